/*
 * Maps app version codes to the string resource of their release notes. getNovidadesByVersao
 * returns 0 for versions with no entry; Android resource ids are never 0.
 */
package com.lorrozo.wisecash.util;

import com.lorrozo.wisecash.R;

import java.util.HashMap;
import java.util.Map;

public class NovidadesVersaoUtil {

    private Map<Integer, Integer> novidadesVersao = new HashMap();

    public NovidadesVersaoUtil() {
        novidadesVersao.put(22, R.string.novidades_versao_22);
        novidadesVersao.put(23, R.string.novidades_versao_23);
        novidadesVersao.put(87, R.string.novidades_versao_87);
    }

    public int getNovidadesByVersao(int versaoAtual){
        // Checking first keeps get from returning null, which would fail when unboxed to int.
        if(novidadesVersao.containsKey(versaoAtual)){
            return novidadesVersao.get(versaoAtual);
        }

        return 0;
    }
}
