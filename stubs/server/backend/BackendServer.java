// Stand-in for the WiseCash app's own backend, which cannot be had here (see shared/BACKEND.md):
// a small HTTP server on 127.0.0.1 serving the main API and the backup API from one port.
package backend;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final String BACKUP = "/wisecash/backup/";
    private static final Pattern PAGE = Pattern.compile("/rest/mobile/(\\d+)/(\\d+)");
    private static final Pattern DOWNLOAD = Pattern.compile(BACKUP + "download/([^/]+)");
    private static final int MAX_UPLOAD = 20 * 1024 * 1024;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private volatile long ultimaResposta;
    private volatile int erro;

    private BackendServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "wisecash-backend");
                t.setDaemon(true);
                return t;
            });
            BackendServer server = new BackendServer(http, pool);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** When the last answer went out (System.currentTimeMillis), so a test can wait for the app's calls to end. */
    public long ultimaResposta() { return ultimaResposta; }
    public String apiUrl() { return "http://127.0.0.1:" + port(); }
    public String backupUrl() { return apiUrl() + BACKUP; }
    public Store store() { return store; }

    /** From a test's own call: until it is set back to 0, every request gets this error status. */
    public void responderComErro(int status) { erro = status; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8585);
        System.out.println("wisecash.url.api=" + s.apiUrl());
        System.out.println("wisecash.url.backup=" + s.backupUrl());
    }

    // ------------------------------------------------------------------ HTTP

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private void handle(HttpExchange ex) {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            reply = erro != 0 ? error(erro, "erro_de_teste")
                    : route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), body);
        } catch (Store.Fail f) {
            reply = error(f.status, f.code);
        } catch (JsonProcessingException e) {
            reply = error(400, "json_invalido");
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "erro_interno");
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
            ultimaResposta = System.currentTimeMillis();
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        switch (method + " " + path) {
            // --- no authentication
            case "POST /api/auth":
                return json(store.login(object(body)));
            case "POST /api/refresh":
                return json(store.refresh(token(ex)));
            case "POST /api/sendEmailConfirmation":
                store.sendMail("confirmacao", text(body));
                return text("ok");
            case "POST /api/newUser":
                return json(store.createAccount(object(body)));
            case "POST /api/forgotPassword":
                store.sendMail("senha", text(body));
                return text("ok");
            case "GET /rest/mobile/configuracoes":
                return json(store.configuracoes());
            case "GET /versao":
                return text(store.versaoSite());
            // --- authenticated main API
            case "PUT /rest/mobile/usuario":
                return json(store.updateFromDevice(user(ex), object(body)));
            case "GET /rest/mobile/novos": {
                String datahora = ex.getRequestHeaders().getFirst("datahora");
                return json(store.novos(user(ex), datahora == null ? "" : datahora));
            }
            case "GET /rest/mobile/dados-essenciais":
                return json(store.dadosEssenciais(user(ex)));
            case "PUT /rest/mobile/salva_registros":
                return json(store.salvaRegistros(user(ex), object(body)));
            case "GET /rest/mobile/termos":
                user(ex);
                return json(store.termos());
            case "PUT /rest/mobile/termos-log":
                return json(store.termosLogAdd(user(ex), object(body)));
            // --- authenticated backup API
            case "POST " + BACKUP + "upload": {
                Store.User u = user(ex);
                if (body.length > MAX_UPLOAD) throw new Store.Fail(413, "arquivo_grande_demais");
                byte[] file = filePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                if (file == null) throw new Store.Fail(400, "arquivo_ausente");
                return json(store.backupUpload(u, file));
            }
            case "GET " + BACKUP + "informacao":
                return json(store.backupInfo(user(ex)));
            default:
                break;
        }
        Matcher m = PAGE.matcher(path);
        if (method.equals("GET") && m.matches()) {
            Store.User u = user(ex);
            int count = Integer.parseInt(m.group(2));
            return json(store.page(u, Integer.parseInt(m.group(1)), count > 0 ? count : 300));
        }
        m = DOWNLOAD.matcher(path);
        if (method.equals("GET") && m.matches())
            return new Reply(200, "application/zip", store.backupBytes(user(ex), m.group(1)));
        return error(404, "nao_encontrado");
    }

    /** The caller, from the Authorization header (verbatim, an optional "Bearer " tolerated). */
    private Store.User user(HttpExchange ex) {
        return store.authenticate(token(ex));
    }

    private static String token(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("Authorization");
        if (t == null) return null;
        t = t.trim();
        return t.regionMatches(true, 0, "Bearer ", 0, 7) ? t.substring(7).trim() : t;
    }

    private static ObjectNode object(byte[] body) throws IOException {
        JsonNode n = Store.JSON.readTree(body);
        if (n == null || !n.isObject()) throw new Store.Fail(400, "json_invalido");
        return (ObjectNode) n;
    }

    private static String text(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static Reply json(JsonNode node) throws JsonProcessingException {
        return new Reply(200, "application/json; charset=UTF-8", Store.JSON.writeValueAsBytes(node));
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** Error body {"errors":[code]}: the marker sits within the first 64 characters, no tabs. */
    private static Reply error(int status, String code) {
        ObjectNode n = Store.JSON.createObjectNode();
        n.putArray("errors").add(code);
        try {
            return new Reply(status, "application/json; charset=UTF-8", Store.JSON.writeValueAsBytes(n));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of the multipart part named "file", or null. */
    static byte[] filePart(String contentType, byte[] body) {
        if (contentType == null) return null;
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return null;
        byte[] delim = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // the first delimiter may open the body, without a CRLF before it
        int pos = indexOf(body, java.util.Arrays.copyOfRange(delim, 2, delim.length), 0);
        int after = pos < 0 ? -1 : pos + delim.length - 2;
        while (after >= 0 && after + 2 <= body.length && !(body[after] == '-' && body[after + 1] == '-')) {
            int headEnd = indexOf(body, crlf2, after);
            if (headEnd < 0) return null;
            String headers = new String(body, after, headEnd - after, StandardCharsets.ISO_8859_1);
            int end = indexOf(body, delim, headEnd + 4);
            if (end < 0) return null;
            if (Pattern.compile("(?i)content-disposition:[^\r\n]*\\bname=\"?file\"?(;|\\s|$)").matcher(headers).find())
                return java.util.Arrays.copyOfRange(body, headEnd + 4, end);
            after = end + delim.length;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
