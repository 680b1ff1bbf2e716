package com.lorrozo.wisecash.util;

import java.util.Objects;

public class ConexaoUtil {

    private static final String PRODUCAO = "https://api.example";
    private static final String LOCAL = "http://10.0.2.2:8585";

    private static final String PRODUCAO_BACKUP = "http://203.0.113.10:6556/wisecash/backup/";
    private static final String LOCAL_BACKUP = "http://10.0.2.2:6556/wisecash/backup/";

    private static final String VERSAO = "https://wisecash.example/versao";

    private ConexaoUtil() {
    }

    /** The system properties wisecash.url.api and wisecash.url.backup point the app at another server. */
    public static String getUrlApi() {
        return System.getProperty("wisecash.url.api", ReleaseUtil.release() ? PRODUCAO : LOCAL);
    }

    public static String getUrlApiBackup() {
        return System.getProperty("wisecash.url.backup", ReleaseUtil.release() ? PRODUCAO_BACKUP : LOCAL_BACKUP);
    }

    /** With wisecash.url.api set, the version number is read from that server too. */
    public static String getUrlVersao() {
        return System.getProperty("wisecash.url.api") == null ? VERSAO : getUrlApi() + "/versao";
    }

    /** The FTP server for crash logs is named by wisecash.ftp.host (and .port, .usuario, .senha); with none set there is none. */
    public static String getFtpHost() {
        return Objects.requireNonNull(System.getProperty("wisecash.ftp.host"), "wisecash.ftp.host");
    }

    public static int getFtpPorta() {
        return Integer.getInteger("wisecash.ftp.port", 21);
    }

    public static String getFtpUsuario() {
        return System.getProperty("wisecash.ftp.usuario", "anonymous");
    }

    public static String getFtpSenha() {
        return System.getProperty("wisecash.ftp.senha", "");
    }

}
