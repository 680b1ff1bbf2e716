/*
 * Small file checks built on java.io.File: a formatted last-modified time and an existence test.
 */
package com.lorrozo.wisecash.util;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class FileUtil {

    /**
     * @return Data de atualizacao no formato dd/MM/yyyy HH:mm
     */
    public static String getDataModificao(final String nomeArquivo) {
        File arquivo = new File(nomeArquivo);
        // A missing file gives an empty string rather than a date; otherwise the time is formatted
        // with data_format_bkp.
        if (arquivo.exists()) {
            return CalendarUtil.getDateByFormat(new Date(arquivo.lastModified()), CalendarUtil.data_format_bkp);
        }
        return "";
    }

    public static boolean arquivoExiste(String pathArquivo) {
        // Null or empty paths and directories both count as absent.
        if (StringUtils.isEmpty(pathArquivo)) {
            return false;
        }
        File arquivo = new File(pathArquivo);
        return arquivo.exists() && !arquivo.isDirectory();
    }
}
