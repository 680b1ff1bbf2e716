package com.lorrozo.wisecash.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.DecimalFormat;

/** Values shown and summed by the screens: a tiny value is zero, whatever its exponent. */
public class DoubleUtilTest {

    @Test
    public void valorMuitoPequenoSaiComoZero() {
        assertEquals(new DecimalFormat("#,##0.00").format(0), DoubleUtil.getValorFormatado(0.0001, null));
        assertEquals("0.00", DoubleUtil.getValorFormatadoJava(0.0001));
    }
}
