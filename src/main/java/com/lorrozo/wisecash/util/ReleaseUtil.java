/*
 * release() negates debug(), which returns false, so release() always returns true.
 */
package com.lorrozo.wisecash.util;

public class ReleaseUtil {
    public static boolean release() {
        return !debug();
    }

    private static boolean debug() {
        return false;
    }
}
