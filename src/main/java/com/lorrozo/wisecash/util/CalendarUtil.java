/*
 * Date and month helpers. They format and parse dd/MM/yyyy and other patterns, convert between Mes
 * constants, zero-based Calendar month codes and 1-based month numbers, and look up month names in
 * string resources. All methods are static, and the only shared state is the format field, which
 * each user reassigns to a fresh SimpleDateFormat before use. Parse failures are handled locally:
 * the stack trace is printed and the method falls back to the current date, null or 0, depending
 * on the method.
 */
package com.lorrozo.wisecash.util;

import android.content.Context;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.model.enumeration.Mes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.StringUtils;

public class CalendarUtil {

    /**
     * Pattern strings for SimpleDateFormat. FileUtil uses data_format_bkp for modification times,
     * and convertUltimaSyncMobile uses data_expiracao_format.
     */
    public static final String yyyyMMdd_format = "yyyyMMdd";
    public static final String aaaaMMdd_format = "yyyy-MM-dd";
    public static final String HHmm_format = "HH:mm";
    public static final String data_format = "dd/MM/yyyy HH:mm:ss";
    public static final String data_format_bkp = "dd/MM/yyyy HH:mm";
    public static final String data_format_ftp = "dd-MM-yyyy-HH:mm:ss";
    public static final String data_expiracao_format = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static final String ddMMaaaa_format = "dd/MM/yyyy";
    /**
     * Shared across calls; getCalendarByString and both getDateByFormat overloads replace it
     * before each use.
     */
    private static SimpleDateFormat format;

    /**
     * @return dd/MM/yyyy com o dia de hoje.
     */
    public static String getDataAtualFormatada() {
        Calendar data = Calendar.getInstance();
        return getDataFormatada(data);
    }

    /**
     * @return HH:mm com a hora atual.
     */
    public static String getHoraAtualFormatada() {
        Calendar data = Calendar.getInstance();
        String hora = String.valueOf(data.get(Calendar.HOUR_OF_DAY));
        String minuto = String.valueOf(data.get(Calendar.MINUTE));
        // Single digits are padded by hand, so hour 9 and minute 7 give 09:07.
        hora = hora.length() < 2 ? "0" + hora : hora;
        minuto = minuto.length() < 2 ? "0" + minuto : minuto;
        return hora + ":" + minuto;
    }

    /**
     * Retorna dd/MM/yyyy ao inves do padrao do java, dd/M/yyyy.
     */
    public static String getDataFormatada(Calendar data) {
        String dia = String.valueOf(data.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, hence the +1: MONTH 2 with day 5 gives 05/03 followed by
        // the four-digit year.
        String mes = String.valueOf(data.get(Calendar.MONTH) + 1);
        String ano = String.valueOf(data.get(Calendar.YEAR));
        dia = dia.length() < 2 ? "0" + dia : dia;
        mes = mes.length() < 2 ? "0" + mes : mes;
        return dia + "/" + mes + "/" + ano;
    }

    public static String getDataByFields(String dia, String mes, String ano) {
        // Only one-character values are padded, the year is left untouched, and nothing is
        // validated.
        dia = dia.length() < 2 ? "0" + dia : dia;
        mes = mes.length() < 2 ? "0" + mes : mes;
        return dia + "/" + mes + "/" + ano;
    }

    public static Mes getMesEnumByCodigo(int codigoMes) {
        // Codes are Calendar's zero-based constants, 0 for JANUARY through 11 for DECEMBER; any
        // other value falls through to JAN.
        switch (codigoMes) {
            case Calendar.JANUARY:
                return Mes.JAN;
            case Calendar.FEBRUARY:
                return Mes.FEV;
            case Calendar.MARCH:
                return Mes.MAR;
            case Calendar.APRIL:
                return Mes.ABR;
            case Calendar.MAY:
                return Mes.MAI;
            case Calendar.JUNE:
                return Mes.JUN;
            case Calendar.JULY:
                return Mes.JUL;
            case Calendar.AUGUST:
                return Mes.AGO;
            case Calendar.SEPTEMBER:
                return Mes.SET;
            case Calendar.OCTOBER:
                return Mes.OUT;
            case Calendar.NOVEMBER:
                return Mes.NOV;
            case Calendar.DECEMBER:
                return Mes.DEZ;
        }
        return Mes.JAN;
    }

    public static int getCodigoMesByEnum(final Mes mes) {
        // The code is the constant's position in Mes.values(). Null or an unmatched value also
        // returns 0, the same code as the first constant.
        Mes[] values = Mes.values();
        int codigo = 0;
        for (Mes m : values) {
            if (m.equals(mes)) {
                return codigo;
            }
            codigo++;
        }
        return 0;
    }

    /**
     * @param data no formato dd/MM/yyyy
     */
    public static Date getDataByString(String data) {
        // Relies on fixed positions, so the input must have at least 10 characters laid out as
        // dd/MM/yyyy. Hour, minute and second keep the current time's values.
        String dia = data.substring(0, 2);
        String mes = data.substring(3, 5);
        String ano = data.substring(6, 10);

        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dia));
        c.set(Calendar.MONTH, Integer.parseInt(mes) - 1);
        c.set(Calendar.YEAR, Integer.parseInt(ano));

        return c.getTime();
    }

    /**
     * @param data no formato dd/MM/yyyy
     */
    public static Calendar getCalendarByString(final String data) {
        Calendar dataParam = Calendar.getInstance();
        format = new SimpleDateFormat(ddMMaaaa_format);
        try {
            // On a parse failure the stack trace is printed and a calendar for the current moment
            // is returned.
            dataParam.setTime(format.parse(data));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dataParam;
    }

    public static String getDateByFormat(final Date data, final String formatoDesejado) {
        // A null date gives an empty string.
        if (data == null) {
            return "";
        }
        format = new SimpleDateFormat(formatoDesejado);
        return format.format(data);
    }

    /**
     * @return data no formato dd/MM/yyyy
     */
    public static String getDateByFormat(String data, String formatoData) {
        // Parses data with formatoData and rewrites it as dd/MM/yyyy. Empty input, an empty
        // pattern or a parse failure all return today's date instead. Example: a yyyy-MM-dd value
        // comes back as day/month/year.
        if (StringUtils.isNotEmpty(data) && StringUtils.isNotEmpty(formatoData)) {
            format = new SimpleDateFormat(formatoData);
            try {
                Date dataDB = format.parse(data);
                return getDateByFormat(dataDB, ddMMaaaa_format);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return getDataAtualFormatada();
    }

    public static String getMesNomeByEnum(final Context c, Mes mes) {
        // Resolves the localised name through string resources. Any Mes not matched by the chain,
        // DEZ included, ends at R.string.dez.
        if (c != null && mes != null) {
            if (Mes.JAN.equals(mes)) {
                return c.getString(R.string.jan);
            } else if (Mes.JAN.equals(mes)) {
                return c.getString(R.string.jan);
            } else if (Mes.FEV.equals(mes)) {
                return c.getString(R.string.fev);
            } else if (Mes.MAR.equals(mes)) {
                return c.getString(R.string.mar);
            } else if (Mes.ABR.equals(mes)) {
                return c.getString(R.string.abr);
            } else if (Mes.MAI.equals(mes)) {
                return c.getString(R.string.mai);
            } else if (Mes.JUN.equals(mes)) {
                return c.getString(R.string.jun);
            } else if (Mes.JUL.equals(mes)) {
                return c.getString(R.string.jul);
            } else if (Mes.AGO.equals(mes)) {
                return c.getString(R.string.ago);
            } else if (Mes.SET.equals(mes)) {
                return c.getString(R.string.set);
            } else if (Mes.OUT.equals(mes)) {
                return c.getString(R.string.out);
            } else if (Mes.NOV.equals(mes)) {
                return c.getString(R.string.nov);
            }
        }

        return c.getString(R.string.dez);
    }

    public static String nomeMes(final Context c, int mes) {
        if (c != null) {
            // Unlike getMesEnumByCodigo, mes here runs from 1 to 12; other numbers fall through to
            // the dez string.
            switch (mes) {
                case 1:
                    return c.getString(R.string.jan);
                case 2:
                    return c.getString(R.string.fev);
                case 3:
                    return c.getString(R.string.mar);
                case 4:
                    return c.getString(R.string.abr);
                case 5:
                    return c.getString(R.string.mai);
                case 6:
                    return c.getString(R.string.jun);
                case 7:
                    return c.getString(R.string.jul);
                case 8:
                    return c.getString(R.string.ago);
                case 9:
                    return c.getString(R.string.set);
                case 10:
                    return c.getString(R.string.out);
                case 11:
                    return c.getString(R.string.nov);
                case 12:
                    return c.getString(R.string.dez);
            }
        }

        return c.getString(R.string.dez);
    }

    public static boolean isBissexto(final int ano) {
        GregorianCalendar gc = new GregorianCalendar();
        // The leap-year rule is GregorianCalendar's, using its default Gregorian cutover.
        return gc.isLeapYear(ano);
    }

    /**
     * @return de 1 (janeiro) a 12 (dezembro).
     */
    public static int retornaMes(Calendar data) {
        // A null calendar gives 1, January.
        if (data != null) {
            return data.get(Calendar.MONTH) + 1;
        } else {
            return 1;
        }
    }

    public static boolean isMaiorQueHoje(Calendar menorData) {
        // Compares instants, including time of day, so a moment later today also counts as after
        // now.
        return menorData.getTime().after(new Date());
    }

    public static Date convertUltimaSyncMobile(String data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CalendarUtil.data_expiracao_format);
        Date dataFormatada = null;
        try {
            // Returns null when data does not match data_expiracao_format.
            dataFormatada = simpleDateFormat.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dataFormatada;
    }

    public static Long getLongBy(String dataExpiracao, String formato) {
        // Empty input or a parse failure gives 0. Otherwise the result is milliseconds since the
        // epoch, as parsed with formato.
        if (StringUtils.isEmpty(dataExpiracao)) {
            return 0L;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formato);
        Date dataFormatada = null;
        try {
            dataFormatada = simpleDateFormat.parse(dataExpiracao);
        } catch (ParseException ignored) {
            return 0L;
        }
        return dataFormatada.getTime();
    }

    /**
     * @param mes de 1 (janeiro) a 12 (dezembro).
     */
    public static boolean temTrintaEUmDias(final int mes) {
        // Months 1, 3, 5, 7, 8, 10 and 12 return true; February and the 30-day months return
        // false.
        return mes == 1 || mes == 3 || mes == 5 || mes == 10 || mes == 12 || mes == 7 || mes == 8;
    }
}
