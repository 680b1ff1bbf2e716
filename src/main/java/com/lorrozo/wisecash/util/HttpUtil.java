package com.lorrozo.wisecash.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET outside Retrofit, and the reading of the backend's status codes.
 */
public class HttpUtil {

    /**
     * The body of a GET on url, its lines joined without line breaks.
     */
    public static String getHtml(String url) throws IOException {
        HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
        try (BufferedReader leitor = new BufferedReader(new InputStreamReader(conexao.getInputStream(), "UTF-8"))) {
            StringBuilder html = new StringBuilder();
            String linha;
            while ((linha = leitor.readLine()) != null) {
                html.append(linha);
            }
            return html.toString();
        } finally {
            conexao.disconnect();
        }
    }

    /**
     * 401: the token or the credentials were refused.
     */
    public static boolean isUsuarioNaoAutorizado(int status) {
        return status == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    /**
     * A fault on the server's side (5xx), as opposed to a refusal of what was sent.
     */
    public static boolean isErro(int status) {
        return status >= HttpURLConnection.HTTP_INTERNAL_ERROR;
    }
}
