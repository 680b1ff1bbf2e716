package com.lorrozo.wisecash.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.ParseException;

public class DoubleUtil {

    /**
     * Both formats take the default Locale's symbols when the class loads; format groups
     * thousands, e.g. 1234.5 gives 1,234.50 in English.
     */
    private static DecimalFormat formatSimple = new DecimalFormat("0.00");
    private static DecimalFormat format = new DecimalFormat("#,##0.00");

    /**
     * Formats the double as it is, so a tiny value such as 1.0E-4 gives 0.00.
     * @return str nunca dara erro.
     */
    public static String getValorFormatado(Double valor, Context c) {
        // Null is treated as zero.
        valor = valor == null ? 0D : valor;
        String v = valor.toString();
        return format.format(Double.parseDouble(v));
    }

    /**
     * @return decimal, ou 0 quando nao for possivel converter.
     */
    public static Double getValorFormatadoStr(String valor) {
        Number parse = null;
        try {
            valor = valor == null ? "0" : valor;
            // Separators must match the default Locale's; text after a valid leading number is
            // ignored.
            parse = format.parse(valor);
            if (parse != null) {
                return parse.doubleValue();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0D;
    }

    /**
     * Formata com ponto ao invés de vírgula, independente do Locale.
     *
     * @return 234.99
     * nunca dara erro.
     */
    public static String getValorFormatadoJava(Double valor) {
        valor = (valor == null ? 0D : valor);
        String v = valor.toString();
        // The comma becomes a dot so the output is the same in decimal-comma locales, e.g. 234,99
        // becomes 234.99.
        return formatSimple.format(Double.parseDouble(v)).replace(",", ".");
    }

}
