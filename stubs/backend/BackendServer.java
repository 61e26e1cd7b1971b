// Stand-in for the app's backend server: a small HTTPS server on 127.0.0.1 that answers the app's
// requests from its own accounts data (accounts.json) with a self-signed certificate (backend.p12).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /endpoint answers the actions "signin" (user + password, checked against the SHA-256 hashes
 * of the accounts), "signup" (host token + secure of a registered host) and, sent as a form,
 * "lock"/"unlock" (webserver name, user + password of an account); /licence always
 * refuses; /update answers the app version of the accounts data; POST /upload (with a bearer token
 * from signin) stores each multipart form part in the upload directory.
 */
public final class BackendServer {
    /** Folder of the stand-in, relative to the project directory. */
    public static final File HOME = new File("stubs/backend");
    public static final File KEYSTORE = new File(HOME, "backend.p12");
    public static final File ACCOUNTS = new File(HOME, "accounts.json");
    private static final char[] STORE_PASSWORD = "backend".toCharArray();
    private static final String EXPIRY_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final JSONObject accounts;
    private final File uploadDir;
    private final byte[] signingKey = new byte[32];
    private final Set<String> devices = new HashSet<>();
    private final List<File> uploads = new ArrayList<>();
    private final Map<String, Boolean> locks = new HashMap<>();
    /** Version the update request answers; taken from the accounts data. */
    public String appVersion;
    public String appSdk;
    private HttpsServer server;
    private ExecutorService executor;

    /** uploadDir: where POST /upload stores the form parts it receives. */
    public BackendServer(File uploadDir) throws IOException, JSONException {
        this.uploadDir = uploadDir;
        this.accounts = new JSONObject(new String(Files.readAllBytes(ACCOUNTS.toPath()), StandardCharsets.UTF_8));
        this.appVersion = accounts.getJSONObject("app").getString("version");
        this.appSdk = accounts.getJSONObject("app").getString("sdk");
        new SecureRandom().nextBytes(signingKey);
    }

    /** Starts on 127.0.0.1 at a free port; returns "host:port" for the app's host preference. */
    public String start() throws Exception {
        KeyStore store = loadKeyStore();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/endpoint", this::endpoint);
        server.createContext("/licence", this::licence);
        server.createContext("/update", this::update);
        server.createContext("/upload", this::upload);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Files stored by POST /upload, in the order received. */
    public synchronized List<File> uploads() {
        return new ArrayList<>(uploads);
    }

    /** Whether the webserver of that name was last locked (false until a lock request). */
    public synchronized boolean locked(String name) {
        return locks.getOrDefault(name, false);
    }

    /** Fingerprints of the devices that signed up. */
    public synchronized Set<String> devices() {
        return new HashSet<>(devices);
    }

    /** Makes this JVM's HTTPS connections (and so Volley's) trust the stand-in's certificate. */
    public static void trust() throws Exception {
        KeyStore store = loadKeyStore();
        Certificate cert = store.getCertificate("backend");
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("backend", cert);
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, factory.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        final HostnameVerifier fallback = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) ->
                "localhost".equals(host) || "127.0.0.1".equals(host) || fallback.verify(host, session));
    }

    private static KeyStore loadKeyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            store.load(in, STORE_PASSWORD);
        }
        return store;
    }

    // ---- handlers

    private void endpoint(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, status("error", "method not allowed"));
            return;
        }
        byte[] body = readBody(exchange);
        Map<String, String> form = formParts(exchange, body);
        JSONObject request;
        try {
            if (form == null) {
                request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            } else {
                // a form (the webserver lock) carries its action beside its data fields
                JSONObject fields = new JSONObject(form);
                request = new JSONObject().put("action", fields.remove("action")).put("data", fields);
            }
        } catch (JSONException e) {
            reply(exchange, 400, status("error", "malformed json"));
            return;
        }
        JSONObject data = request.optJSONObject("data");
        if (data == null) {
            reply(exchange, 400, status("error", "missing data"));
            return;
        }
        try {
            switch (request.optString("action")) {
                case "signin":
                    reply(exchange, 200, signIn(data.optString("user"), data.optString("secure")));
                    return;
                case "signup":
                    reply(exchange, 200, signUp(data));
                    return;
                case "lock":
                case "unlock":
                    reply(exchange, 200, lock(data, request.getString("action").equals("lock")));
                    return;
                default:
                    reply(exchange, 400, status("error", "unknown action"));
            }
        } catch (Exception e) {
            reply(exchange, 500, status("error", String.valueOf(e.getMessage())));
        }
    }

    /** The employee of that user and password, or null. */
    private JSONObject employee(String user, String secure) throws Exception {
        JSONArray employees = accounts.getJSONArray("employees");
        for (int i = 0; i < employees.length(); i++) {
            JSONObject employee = employees.getJSONObject(i);
            if (employee.getString("user").equals(user)) {
                return employee.getString("password_sha256").equals(sha256Hex(secure)) ? employee : null;
            }
        }
        return null;
    }

    private JSONObject signIn(String user, String secure) throws Exception {
        JSONObject employee = employee(user, secure);
        if (employee == null) {
            return status("failure", "wrong user or password");
        }
        JSONObject settings = new JSONObject()
                .put("employee", new JSONObject()
                        .put("name", employee.getString("name"))
                        .put("short", employee.getString("short"))
                        .put("permissions", employee.getJSONArray("permissions")))
                .put("company", accounts.getJSONObject("company"));
        return status("success", "signed in").put("data", new JSONObject()
                .put("token", issueToken(user))
                .put("session", UUID.randomUUID().toString())
                .put("settings", settings));
    }

    /** Locks or unlocks the webserver of that name for an employee's user and password. */
    private JSONObject lock(JSONObject data, boolean lock) throws Exception {
        if (employee(data.optString("user"), data.optString("secure")) == null) {
            return status("failure", "wrong user or password");
        }
        synchronized (this) {
            locks.put(data.optString("name"), lock);
        }
        return status("success", lock ? "locked" : "unlocked");
    }

    private JSONObject signUp(JSONObject data) throws JSONException {
        JSONArray hosts = accounts.getJSONArray("hosts");
        for (int i = 0; i < hosts.length(); i++) {
            JSONObject host = hosts.getJSONObject(i);
            if (host.getString("token").equals(data.optString("token"))) {
                if (!host.getString("secure").equals(data.optString("secure"))) {
                    return status("error", "wrong secure");
                }
                synchronized (this) {
                    devices.add(data.optString("fingerprint"));
                }
                return status("success", "device registered");
            }
        }
        return status("error", "invalid token");
    }

    private void licence(HttpExchange exchange) throws IOException {
        readBody(exchange);
        reply(exchange, 200, status("failure", "licence refused"));
    }

    private void update(HttpExchange exchange) throws IOException {
        readBody(exchange);
        try {
            reply(exchange, 200, new JSONObject().put("sdk", appSdk).put("version", appVersion));
        } catch (JSONException e) {
            reply(exchange, 500, status("error", "no version"));
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = readBody(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, status("error", "method not allowed"));
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !validToken(auth.substring(7).trim())) {
            reply(exchange, 401, status("failure", "invalid token"));
            return;
        }
        Map<String, String> parts = formParts(exchange, body);
        if (parts == null) {
            reply(exchange, 400, status("error", "multipart expected"));
            return;
        }
        JSONArray stored = new JSONArray();
        for (Map.Entry<String, String> part : parts.entrySet()) {
            String fileName = new File(part.getKey()).getName();
            if (fileName.isEmpty() || fileName.equals("..")) {
                continue;
            }
            uploadDir.mkdirs();
            File target = new File(uploadDir, fileName);
            Files.write(target.toPath(), part.getValue().getBytes(StandardCharsets.ISO_8859_1));
            synchronized (this) {
                uploads.add(target);
            }
            stored.put(fileName);
        }
        try {
            reply(exchange, 200, status("success", "stored").put("data", new JSONObject().put("files", stored)));
        } catch (JSONException e) {
            reply(exchange, 500, status("error", "reply failed"));
        }
    }

    // ---- tokens: base64(header).base64({"sub","exp"}).base64(HMAC-SHA256), as the app reads "exp"

    private String issueToken(String user) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(EXPIRY_FORMAT, Locale.GERMANY);
        String exp = format.format(new Date(System.currentTimeMillis() + 8 * 3600 * 1000L));
        Base64.Encoder encoder = Base64.getEncoder();
        String head = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encoder.encodeToString(new JSONObject().put("sub", user).put("exp", exp).toString()
                .getBytes(StandardCharsets.UTF_8));
        return head + "." + payload + "." + encoder.encodeToString(sign(head + "." + payload));
    }

    /** True for an unexpired token that this server signed. */
    public boolean validToken(String token) {
        try {
            String[] parts = token.split("\\.");
            if (parts.length != 3 || !MessageDigest.isEqual(sign(parts[0] + "." + parts[1]),
                    Base64.getDecoder().decode(parts[2]))) {
                return false;
            }
            JSONObject payload = new JSONObject(new String(Base64.getDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            Date exp = new SimpleDateFormat(EXPIRY_FORMAT, Locale.GERMANY).parse(payload.getString("exp"));
            return exp.after(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    private byte[] sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    private static String sha256Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * The parts of a multipart/form-data body, by file name (or by name where a part has none), each
     * byte kept as one ISO-8859-1 char; null when the body is no multipart form.
     */
    private static Map<String, String> formParts(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type == null || !type.startsWith("multipart/form-data") || !boundary.find()) {
            return null;
        }
        Map<String, String> parts = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find() || (name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers)).find()) {
                parts.put(name.group(1), content);
            }
        }
        return parts;
    }

    private static JSONObject status(String status, String message) {
        try {
            return new JSONObject().put("status", status).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void reply(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
