// Stand-in for the WiseCash app's own backend, which cannot be had here (see shared/BACKEND.md):
// the in-memory state behind backend.BackendServer, plus the methods tests use to read and change it.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** Users, tokens, synced records, terms and backups. Every method locks the store: thread-safe. */
public final class Store {

    /** The four synced record kinds: list name in WiseSync and the name of the dirty flag. */
    public enum Kind {
        GRUPOS("grupos", "alterado"), CONTAS("contas", "alterada"),
        LANCAMENTOS("lancamentos", "alterado"), METAS("metas", "alterada");
        public final String list;
        public final String dirtyFlag;
        Kind(String list, String dirtyFlag) { this.list = list; this.dirtyFlag = dirtyFlag; }
    }

    /** One stored cloud backup (the uploaded ZIP). */
    public static final class Backup {
        public final String id;
        public final long createdAt;
        public final byte[] bytes;
        Backup(String id, long createdAt, byte[] bytes) { this.id = id; this.createdAt = createdAt; this.bytes = bytes; }
    }

    /** An answer other than 2xx: the server writes {"errors":[code]} with this status. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;
        Fail(int status, String code) { super(code); this.status = status; this.code = code; }
    }

    private static final class Rec {
        final ObjectNode node;
        final long stamp;
        Rec(ObjectNode node, long stamp) { this.node = node; this.stamp = stamp; }
    }

    static final class User {
        final String id;
        final String email;
        String password;
        String uid;
        boolean needsActivation;
        boolean admitted = true;
        final ObjectNode profile = JSON.createObjectNode();
        long stamp;
        Long fullLoadStamp;
        final Map<Kind, Map<String, Rec>> records = new EnumMap<>(Kind.class);
        final List<Backup> backups = new ArrayList<>();
        final Map<String, ObjectNode> devices = new LinkedHashMap<>();
        User(String id, String email) {
            this.id = id;
            this.email = email;
            for (Kind k : Kind.values()) records.put(k, new LinkedHashMap<>());
        }
    }

    static final ObjectMapper JSON = new ObjectMapper();
    static final DateTimeFormatter CURSOR = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    /** Fields a client may change in its own user when it sends alterado = true (BACKEND.md 6.6). */
    private static final String[] CLIENT_FIELDS = {"somaNoSaldo", "consideraSobra", "versaoTermos",
            "protegerComSenha", "language", "nome", "sobrenome", "image"};
    private static final String[] TRANSIENT = {"grupoTemp", "contaTemp", "contaDestinoTemp", "transferencia", "valorGasto"};
    private static final int MAX_BACKUPS = 10;

    private final Map<String, User> usersByEmail = new LinkedHashMap<>();
    private final Map<String, User> tokens = new LinkedHashMap<>();
    private final Map<Kind, Map<String, String>> owners = new EnumMap<>(Kind.class);
    private final List<ObjectNode> termosLog = new ArrayList<>();
    private final List<String> sentMails = new ArrayList<>();
    private ObjectNode termos;
    private boolean compraMobile;
    private String versaoSite = "96";
    private long lastStamp = System.currentTimeMillis();

    Store() {
        for (Kind k : Kind.values()) owners.put(k, new LinkedHashMap<>());
        setTermos(1, "<h1>Termos de uso</h1><p>Ao usar o WiseCash você concorda com estes termos.</p>",
                "<h1>Política de privacidade</h1><p>Seus dados são usados apenas para sincronizar o app.</p>");
    }

    // ------------------------------------------------------------------ used by BackendServer

    synchronized ObjectNode login(ObjectNode body) {
        String email = text(body, "email"), pass = text(body, "password"), uid = text(body, "uid");
        String tipo = text(body, "tipoLogin");
        User u;
        if ("G".equals(tipo)) {
            if (uid == null) throw new Fail(401, "usuario_ou_senha_invalidos");
            u = byUid(uid);
            if (u == null && email != null) u = usersByEmail.get(key(email));
            if (u == null) {
                if (email == null) throw new Fail(400, "email_obrigatorio");
                u = newUser(email, null, body, "G");
            }
            if (u.uid == null) { u.uid = uid; u.profile.put("uid", uid); }
            else if (!u.uid.equals(uid)) throw new Fail(401, "usuario_ou_senha_invalidos");
        } else {
            u = email == null ? null : usersByEmail.get(key(email));
            if (u == null && uid != null) u = byUid(uid);
            boolean ok = u != null && pass != null && pass.equals(u.password);
            if (!ok && u != null && tipo == null && u.uid != null) ok = u.uid.equals(uid) || u.uid.equals(pass);
            if (!ok) throw new Fail(401, "usuario_ou_senha_invalidos");
        }
        if (u.needsActivation) throw new Fail(403, "ativar_conta");
        if (!u.admitted) throw new Fail(403, "nao_e_usuario_free");
        if (tipo != null && body.path("criarDadosIniciais").asBoolean(false)) createDefaults(u);
        String token = "wc" + UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return tokenResponse(token, u);
    }

    synchronized ObjectNode refresh(String token) {
        return tokenResponse(token, authenticate(token));
    }

    synchronized User authenticate(String token) {
        User u = token == null ? null : tokens.get(token);
        if (u == null) throw new Fail(401, "nao_autorizado");
        return u;
    }

    synchronized ObjectNode createAccount(ObjectNode body) {
        String email = text(body, "email"), pass = text(body, "password");
        if (email == null || !email.contains("@") || email.trim().contains(" "))
            throw new Fail(400, "Failed messages: javax.mail.SendFailedException: Invalid Addresses");
        if (usersByEmail.containsKey(key(email))) throw new Fail(409, "conta_ja_existe");
        if (pass == null || pass.length() < 6) throw new Fail(400, "senha_invalida");
        return publicUser(newUser(email, pass, body, "M"));
    }

    synchronized void sendMail(String kind, String email) {
        if (email == null || !usersByEmail.containsKey(key(email))) throw new Fail(404, "email_nao_encontrado");
        sentMails.add(kind + ":" + key(email));
    }

    synchronized ObjectNode updateFromDevice(User u, JsonNode sync) {
        applyUpload(u, sync);
        return publicUser(u);
    }

    synchronized ObjectNode novos(User u, String datahora) {
        long since = parseCursor(datahora);
        ObjectNode out = wiseSync(u, u.stamp > since, lastStamp, 0);
        for (Kind k : Kind.values())
            for (Rec r : u.records.get(k).values())
                if (r.stamp > since) ((ArrayNode) out.get(k.list)).add(r.node.deepCopy());
        return out;
    }

    synchronized ObjectNode dadosEssenciais(User u) {
        createDefaults(u);
        ObjectNode out = wiseSync(u, true, lastStamp, 0);
        for (Kind k : new Kind[]{Kind.GRUPOS, Kind.CONTAS})
            for (Rec r : u.records.get(k).values()) ((ArrayNode) out.get(k.list)).add(r.node.deepCopy());
        return out;
    }

    /** Full load: lancamentos ordered by id are paged; grupos, contas and metas all ride on page 0. */
    synchronized ObjectNode page(User u, int page, int count) {
        if (page == 0 || u.fullLoadStamp == null) u.fullLoadStamp = lastStamp;
        List<Rec> lanc = new ArrayList<>(u.records.get(Kind.LANCAMENTOS).values());
        lanc.sort(Comparator.comparing(r -> r.node.path("id").asText()));
        ObjectNode out = wiseSync(u, true, u.fullLoadStamp, lanc.size());
        if (page == 0)
            for (Kind k : new Kind[]{Kind.GRUPOS, Kind.CONTAS, Kind.METAS})
                for (Rec r : u.records.get(k).values()) ((ArrayNode) out.get(k.list)).add(r.node.deepCopy());
        long from = (long) page * count;
        for (long i = from; i < Math.min(from + count, lanc.size()); i++)
            ((ArrayNode) out.get("lancamentos")).add(lanc.get((int) i).node.deepCopy());
        return out;
    }

    /** Upload of dirty records: every one is echoed clean; the cursor is not advanced. */
    synchronized ObjectNode salvaRegistros(User u, JsonNode sync) {
        applyUpload(u, sync);
        ObjectNode out = wiseSync(u, true, null, 0);
        for (Kind k : Kind.values())
            for (JsonNode el : sync.path(k.list)) {
                ObjectNode rec = upsert(u, k, el);
                if (rec != null) ((ArrayNode) out.get(k.list)).add(rec);
            }
        return out;
    }

    synchronized ObjectNode termosLogAdd(User u, JsonNode body) {
        ObjectNode log = body.isObject() ? ((ObjectNode) body).deepCopy() : JSON.createObjectNode();
        if (text(log, "id") == null) log.put("id", UUID.randomUUID().toString());
        ObjectNode kept = log.deepCopy();
        kept.put("emailUsuario", u.email);
        kept.put("recebidoEm", System.currentTimeMillis());
        termosLog.add(kept);
        return log;
    }

    synchronized ObjectNode backupUpload(User u, byte[] zip) {
        addBackup(u, zip);
        return backupInfo(u);
    }

    synchronized ObjectNode backupInfo(User u) {
        ObjectNode out = JSON.createObjectNode();
        out.put("statusBackup", u.backups.isEmpty() ? "SEM_BACKUP" : "OK");
        out.put("dataUltimoBackup", u.backups.isEmpty() ? null : shown(u.backups.get(0).createdAt));
        ArrayNode list = out.putArray("backupsDisponiveis");
        for (Backup b : u.backups)
            list.addObject().put("idBackup", b.id).put("dataBackup", shown(b.createdAt))
                    .put("tamanho", Math.max(1, (b.bytes.length + 1023) / 1024) + " KB");
        return out;
    }

    synchronized byte[] backupBytes(User u, String id) {
        for (Backup b : u.backups) if (b.id.equals(id)) return b.bytes;
        throw new Fail(404, "backup_nao_encontrado");
    }

    synchronized ObjectNode configuracoes() {
        ObjectNode out = JSON.createObjectNode();
        out.put("compraMobile", compraMobile);
        out.put("podeHabilitarBackup", true);
        return out;
    }

    synchronized String versaoSite() { return versaoSite; }

    // ------------------------------------------------------------------ for tests

    /** Creates an active user with a password (as /api/newUser would); returns its id. */
    public synchronized String createUser(String email, String password, String nome) {
        if (usersByEmail.containsKey(key(email))) throw new IllegalArgumentException("exists: " + email);
        ObjectNode body = JSON.createObjectNode().put("nome", nome);
        return newUser(email, password, body, "M").id;
    }

    public synchronized void setNeedsActivation(String email, boolean needs) { user0(email).needsActivation = needs; }

    /** false = closed beta refuses this account: login answers 403 nao_e_usuario_free. */
    public synchronized void setAdmitted(String email, boolean admitted) { user0(email).admitted = admitted; }

    /** Makes the user pro (BACKEND.md section 10, rule 3): a WEB subscription, paid until {@code until}
     *  (device-local wall time, as the app parses it). Nothing else ever sets this. */
    public synchronized void setPaid(String email, LocalDateTime until) {
        User u = user0(email);
        u.profile.put("statusCompra", "paid");
        u.profile.put("origemAssinatura", "WEB");
        u.profile.put("dataExpiracao", until.format(CURSOR));
        u.profile.put("manage_url", "https://www.financas-app.example/#/login");
        u.stamp = nextStamp();
    }

    public void setPaid(String email, int days) { setPaid(email, LocalDateTime.now().plusDays(days)); }

    /** Back to a free user: no subscription, no expiry. */
    public synchronized void setUnpaid(String email) {
        User u = user0(email);
        u.profile.put("statusCompra", "unpaid");
        u.profile.putNull("origemAssinatura");
        u.profile.putNull("dataExpiracao");
        u.profile.putNull("manage_url");
        u.stamp = nextStamp();
    }

    /** The "selected free user" promotion (section 10, rule 1); null removes it. Also makes the user pro. */
    public synchronized void setFreePromotion(String email, LocalDate until) {
        User u = user0(email);
        if (until == null) u.profile.putNull("dataExpiracaoUsuarioFree");
        else u.profile.put("dataExpiracaoUsuarioFree", until.toString());
        u.stamp = nextStamp();
    }

    /** The user as the server would return it (never the password), or null. */
    public synchronized ObjectNode user(String email) {
        User u = email == null ? null : usersByEmail.get(key(email));
        return u == null ? null : publicUser(u);
    }

    /** Changes user fields server-side (not id, email, password), as another device or the web would. */
    public synchronized void updateUser(String email, ObjectNode fields) {
        User u = user0(email);
        fields.fields().forEachRemaining(e -> {
            if (!e.getKey().equals("id") && !e.getKey().equals("email") && !e.getKey().equals("password"))
                u.profile.set(e.getKey(), e.getValue().deepCopy());
        });
        u.stamp = nextStamp();
    }

    public synchronized List<ObjectNode> records(String email, Kind kind) {
        List<ObjectNode> out = new ArrayList<>();
        for (Rec r : user0(email).records.get(kind).values()) out.add(r.node.deepCopy());
        return out;
    }

    public List<ObjectNode> grupos(String email) { return records(email, Kind.GRUPOS); }
    public List<ObjectNode> contas(String email) { return records(email, Kind.CONTAS); }
    public List<ObjectNode> lancamentos(String email) { return records(email, Kind.LANCAMENTOS); }
    public List<ObjectNode> metas(String email) { return records(email, Kind.METAS); }

    /** Adds or replaces a record server-side (a change the app will get through novos); returns its id. */
    public synchronized String putRecord(String email, Kind kind, ObjectNode record) {
        User u = user0(email);
        ObjectNode n = record.deepCopy();
        if (text(n, "id") == null) n.put("id", UUID.randomUUID().toString());
        String owner = owners.get(kind).get(n.get("id").asText());
        if (owner != null && !owner.equals(u.id)) throw new IllegalArgumentException("id of another user");
        upsert(u, kind, n);
        return n.get("id").asText();
    }

    /** Devices seen in uploads: deviceName, versao, imei, fcmToken. */
    public synchronized List<ObjectNode> devices(String email) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode d : user0(email).devices.values()) out.add(d.deepCopy());
        return out;
    }

    public synchronized ObjectNode termos() { return termos.deepCopy(); }

    public synchronized void setTermos(long versao, String termosDeUsoHtml, String politicaHtml) {
        termos = JSON.createObjectNode();
        termos.put("id", "termos-" + versao);
        termos.put("versao", versao);
        termos.put("termosDeUso", termosDeUsoHtml);
        termos.put("politicaDePrivacidade", politicaHtml);
        termos.put("dataAlteracao", LocalDate.now().toString());
    }

    /** Every terms log received, each with the sender's e-mail in "emailUsuario". */
    public synchronized List<ObjectNode> termosLog() {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode n : termosLog) out.add(n.deepCopy());
        return out;
    }

    /** The user's backups, newest first. */
    public synchronized List<Backup> backups(String email) { return new ArrayList<>(user0(email).backups); }

    /** Stores a backup as if the app had uploaded it; returns its id. */
    public synchronized String addBackup(String email, byte[] zip) { return addBackup(user0(email), zip); }

    public synchronized boolean compraMobile() { return compraMobile; }
    public synchronized void setCompraMobile(boolean compraMobile) { this.compraMobile = compraMobile; }
    public synchronized void setVersaoSite(String versao) { this.versaoSite = versao; }

    /** "confirmacao:<email>" / "senha:<email>" for each e-mail the server would have sent. */
    public synchronized List<String> sentMails() { return new ArrayList<>(sentMails); }

    /** Invalidates the user's tokens, so the app must re-login silently. */
    public synchronized void revokeTokens(String email) {
        User u = user0(email);
        tokens.values().removeIf(t -> t == u);
    }

    /** The newest cursor issued so far (format yyyy-MM-dd'T'HH:mm:ss.SSS). */
    public synchronized String cursor() { return cursorText(lastStamp); }

    // ------------------------------------------------------------------ internals

    private User newUser(String email, String password, JsonNode body, String tipoLogin) {
        User u = new User(UUID.randomUUID().toString(), email.trim());
        u.password = password;
        u.uid = "G".equals(tipoLogin) ? text(body, "uid") : null;
        ObjectNode p = u.profile;
        p.put("nome", text(body, "nome"));
        p.put("sobrenome", text(body, "sobrenome"));
        p.put("image", text(body, "image"));
        p.put("language", text(body, "language") == null ? "pt" : text(body, "language"));
        p.put("somaNoSaldo", text(body, "somaNoSaldo") == null ? "T" : text(body, "somaNoSaldo"));
        p.put("consideraSobra", body.path("consideraSobra").asBoolean(true));
        p.put("protegerComSenha", false);
        p.put("uid", u.uid);
        p.put("tipoLogin", tipoLogin);
        p.put("statusCompra", "unpaid");
        for (String f : new String[]{"origemAssinatura", "tokenAssinaturaGoogle", "idAssinaturaGoogle",
                "dataExpiracao", "dataExpiracaoUsuarioFree", "manage_url", "versaoTermos"}) p.putNull(f);
        u.stamp = nextStamp();
        usersByEmail.put(key(email), u);
        return u;
    }

    private void createDefaults(User u) {
        if (!u.records.get(Kind.GRUPOS).isEmpty() || !u.records.get(Kind.CONTAS).isEmpty()) return;
        String[][] grupos = {{"Alimentação", "D"}, {"Transporte", "D"}, {"Moradia", "D"}, {"Saúde", "D"},
                {"Lazer", "D"}, {"Salário", "R"}, {"Outras receitas", "R"}};
        for (String[] g : grupos) {
            ObjectNode n = JSON.createObjectNode().put("id", UUID.randomUUID().toString())
                    .put("descricao", g[0]).put("tipo", g[1]).put("ativo", true).putNull("valor");
            upsert(u, Kind.GRUPOS, n);
        }
        for (String c : new String[]{"Carteira", "Conta corrente"}) {
            ObjectNode n = JSON.createObjectNode().put("id", UUID.randomUUID().toString())
                    .put("descricao", c).put("ativa", true).put("total", 0).put("showInTodosLancamentos", true);
            upsert(u, Kind.CONTAS, n);
        }
    }

    /** Idempotent upsert; returns the record as echoed (a refused one is echoed clean but not kept). */
    private ObjectNode upsert(User u, Kind k, JsonNode el) {
        String id = text(el, "id");
        if (!el.isObject() || id == null) return null;
        ObjectNode n = ((ObjectNode) el).deepCopy();
        for (String f : TRANSIENT) n.remove(f);
        n.put("idUsuario", u.id);
        n.put(k.dirtyFlag, false);
        String owner = owners.get(k).get(id);
        if (owner != null && !owner.equals(u.id)) return n;
        Rec old = u.records.get(k).get(id);
        if (old == null || !old.node.equals(n)) {
            u.records.get(k).put(id, new Rec(n, nextStamp()));
            owners.get(k).put(id, u.id);
        }
        return u.records.get(k).get(id).node.deepCopy();
    }

    /** What the server takes from an uploaded WiseSync besides the records (BACKEND.md 6.6). */
    private void applyUpload(User u, JsonNode sync) {
        JsonNode cu = sync.path("usuario");
        if (cu.isObject() && cu.path("alterado").asBoolean(false)) {
            boolean changed = false;
            for (String f : CLIENT_FIELDS) {
                JsonNode v = cu.get(f);
                if (v != null && !v.isNull() && !v.equals(u.profile.get(f))) { u.profile.set(f, v.deepCopy()); changed = true; }
            }
            // A Play purchase claim is kept, but grants nothing: nobody can verify it here.
            String token = text(cu, "tokenAssinaturaGoogle");
            if (token != null && "MOBILE".equals(text(cu, "origemAssinatura")) && !token.equals(text(u.profile, "tokenAssinaturaGoogle"))) {
                u.profile.put("tokenAssinaturaGoogle", token);
                u.profile.put("idAssinaturaGoogle", text(cu, "idAssinaturaGoogle"));
                changed = true;
            }
            if (changed) u.stamp = nextStamp();
        }
        ObjectNode d = JSON.createObjectNode();
        for (String f : new String[]{"deviceName", "versao", "imei", "fcmToken"}) d.put(f, text(sync, f));
        d.put("visto", System.currentTimeMillis());
        String dk = text(sync, "imei") != null ? text(sync, "imei") : String.valueOf(text(sync, "deviceName"));
        u.devices.put(dk, d);
    }

    private ObjectNode wiseSync(User u, boolean withUser, Long cursor, long total) {
        ObjectNode out = JSON.createObjectNode();
        for (Kind k : Kind.values()) out.putArray(k.list);
        if (withUser) out.set("usuario", publicUser(u));
        if (cursor != null) out.put("momentoDaUltimaModificacao", cursorText(cursor));
        out.set("dataExpiracaoUsuarioFree", u.profile.path("dataExpiracaoUsuarioFree").deepCopy());
        out.put("totalRegistros", total);
        return out;
    }

    private ObjectNode tokenResponse(String token, User u) {
        ObjectNode out = JSON.createObjectNode();
        out.put("token", token);
        out.set("usuario", publicUser(u));
        return out;
    }

    private ObjectNode publicUser(User u) {
        ObjectNode n = u.profile.deepCopy();
        n.put("id", u.id);
        n.put("email", u.email);
        n.put("alterado", false);
        n.remove("password");
        return n;
    }

    private String addBackup(User u, byte[] zip) {
        Backup b = new Backup(UUID.randomUUID().toString(), System.currentTimeMillis(), zip.clone());
        u.backups.add(0, b);
        while (u.backups.size() > MAX_BACKUPS) u.backups.remove(u.backups.size() - 1);
        return b.id;
    }

    private User byUid(String uid) {
        for (User u : usersByEmail.values()) if (uid.equals(u.uid)) return u;
        return null;
    }

    private User user0(String email) {
        User u = email == null ? null : usersByEmail.get(key(email));
        if (u == null) throw new IllegalArgumentException("no user " + email);
        return u;
    }

    /** Strictly increasing change stamp (epoch ms), at least the current time. */
    private long nextStamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    static String cursorText(long stamp) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(stamp), ZoneOffset.UTC).format(CURSOR);
    }

    /** The stamp a cursor stands for; Long.MIN_VALUE (everything) when empty or unparsable. */
    static long parseCursor(String cursor) {
        try {
            return LocalDateTime.parse(cursor.trim(), CURSOR).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    private static String shown(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(SHOWN);
    }

    private static String key(String email) { return email.trim().toLowerCase(Locale.ROOT); }

    static String text(JsonNode n, String field) {
        JsonNode v = n == null ? null : n.get(field);
        return v == null || v.isNull() || v.asText().isEmpty() ? null : v.asText();
    }
}
