/*
 * Reads two saldo settings through ParametroService and turns each stored string into a Boolean.
 * Every call builds a new ParametroService from the context.
 */
package com.lorrozo.wisecash.util;

import android.content.Context;

import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.model.enumeration.SomarSaldoEnum;
import com.lorrozo.wisecash.service.ParametroService;

public class ConfiguracaoUtil {

    public static Boolean somarApenasPagos(final Context context) {
        ParametroService parametroService = new ParametroService(context);
        // The fallback is the name of SomarSaldoEnum.S, so when that fallback comes back the
        // result is true.
        String valor = parametroService.getParametro(ParametroEnum.SOMAR_SALDOS, SomarSaldoEnum.S.name());
        return SomarSaldoEnum.S.name().equals(valor);
    }

    public static Boolean considerarSaldoAnterior(final Context context) {
        ParametroService parametroService = new ParametroService(context);
        // The fallback is SomarSaldoEnum.T's name, but the check is against SimNao.S's name. So
        // only a stored S yields true, and the fallback yields false.
        String valor = parametroService.getParametro(ParametroEnum.CONSIDERAR_SALDO_ANTERIOR, SomarSaldoEnum.T.name());
        return SimNao.S.name().equals(valor);
    }

}
