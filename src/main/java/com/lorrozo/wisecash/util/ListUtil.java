/*
 * Null-safe list checks: temDados needs a non-null, non-empty list, and naoTemDados negates it, so
 * null counts as empty.
 */
package com.lorrozo.wisecash.util;

import java.util.List;

public class ListUtil {
    public static boolean temDados(List lista) {
        return (lista != null && lista.size() > 0);
    }

    public static boolean naoTemDados(List lista) {
        return !temDados(lista);
    }
}
