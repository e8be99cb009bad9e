// Stand-in for the property-management backend that the app talks to (it can't be had here).
// A small HTTP server on this machine: it answers the ApiService paths (POST forms) with the
// {status, msg, data} envelope, keeping its state in memory, seeded from stubs/backend/seed.json.
// Status 1000 is success, 1001 a refused request, 1002 an unknown or expired ticket.
// The pictures the seed names (paths under /upload/, tile icons under /icon/) are served as plain
// placeholders: one solid circle each, in a colour drawn from the path. The same answers are also given
// over TLS on a second port (secureUrl), where the tile icons are addressed: the app's tile adapters
// move an http icon address to https. Its key and certificate (for 127.0.0.1) are made by the JDK's
// keytool at start; tls trusts that certificate, for the host to hand to the app's connections.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.imageio.ImageIO;

public class BackendServer {

    /** A request the server refuses: answered with this status and message. */
    public static class Fail extends RuntimeException {
        final int status;
        /** the reply's data: [] unless the endpoint's reply type needs another shape */
        JsonElement data = new JsonArray();

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One endpoint: the form fields in, the reply's data out (or a Fail). */
    public interface Handler {
        JsonElement handle(Map<String, String> form) throws Exception;
    }

    private static final String API = "/v20/public/index.php/community/manage_api.v1.";

    private final HttpServer server;
    private final HttpsServer secure;
    /** The TLS of secureUrl: its key, and trust in its certificate. */
    public final SSLContext tls;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** ticket → {account, role} */
    private final Map<String, JsonObject> tickets = new HashMap<>();
    /** uploaded files, served back at /upload/<name> */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** fixed files served at their path, e.g. the app update at /download/app.apk */
    final Map<String, byte[]> files = new HashMap<>();
    public final JsonObject state;

    public BackendServer(int port) throws IOException {
        this(port, new File("stubs/backend/seed.json"));
    }

    public BackendServer(int port, File seed) throws IOException {
        state = read(seed);
        // each endpoint group may keep its own seed data in seed/<group>.json: its keys join the state
        File[] groups = new File(seed.getParentFile(), "seed").listFiles((dir, name) -> name.endsWith(".json"));
        if (groups != null) {
            java.util.Arrays.sort(groups);
            for (File group : groups) {
                for (Map.Entry<String, JsonElement> e : read(group).entrySet()) state.add(e.getKey(), e.getValue());
            }
        }
        pictures(state);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        tls = tls();
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", this::serve);
        LoginEndpoints.register(this);
        HomeEndpoints.register(this);
        MineEndpoints.register(this);
        RoomEndpoints.register(this);
        ReviewEndpoints.register(this);
        WorkOrderEndpoints.register(this);
        CashierEndpoints.register(this);
        DepositEndpoints.register(this);
        VisitorEndpoints.register(this);
        ParkingEndpoints.register(this);
        DoorEndpoints.register(this);
        MeterEndpoints.register(this);
        PatrolEndpoints.register(this);
        StatisticsEndpoints.register(this);
    }

    private static JsonObject read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** Serves each picture path the seed names as a placeholder: /upload/ ones as uploads, /icon/ ones as files. */
    private void pictures(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) pictures(field.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) pictures(item);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/upload/")) {
            uploads.put(e.getAsString().substring(8), placeholder(e.getAsString()));
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/icon/")) {
            files.put(e.getAsString(), placeholder(e.getAsString()));
        }
    }

    /** A plain placeholder picture: one solid circle, its colour drawn from [name] so that pictures differ. */
    static byte[] placeholder(String name) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        int bits = name.hashCode() * 0x9E3779B9;
        int color = java.awt.Color.HSBtoRGB((bits >>> 8) / (float) (1 << 24), 0.4f + (bits & 15) / 27f, 0.55f + ((bits >>> 4) & 15) / 36f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                if ((x - 48) * (x - 48) + (y - 48) * (y - 48) <= 40 * 40) image.setRGB(x, y, color);
            }
        }
        return png(image);
    }

    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A key and a certificate for 127.0.0.1 from the JDK's keytool; the context trusts that certificate. */
    private static SSLContext tls() throws IOException {
        File store = File.createTempFile("backend-stand-in", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] pass = "stand-in".toCharArray();
        try {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(pass)).redirectErrorStream(true).start();
            String out = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + out);
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store.toPath())) {
                keys.load(in, pass);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, pass);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
    }

    public void start() {
        server.start();
        secure.start();
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
    }

    /** The address to save under the app's "switchUrl" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The same server over TLS, where the tile icons are addressed. */
    public String secureUrl() {
        return "https://127.0.0.1:" + secure.getAddress().getPort();
    }

    /** Registers an endpoint under the part of its path after "manage_api.v1.", e.g. "login/check". */
    public void on(String name, Handler handler) {
        handlers.put(name.toLowerCase(), handler);
    }

    // ---- state helpers shared by the endpoint groups ----

    JsonArray array(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    JsonObject find(String arrayName, String key, String value) {
        for (JsonElement e : array(arrayName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    String newTicket(JsonObject account, int role) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("account", account.get("account").getAsString());
        session.addProperty("role", role);
        tickets.put(ticket, session);
        return ticket;
    }

    /** The account behind the form's ticket; an unknown ticket is refused with status 1002. */
    JsonObject session(Map<String, String> form) {
        JsonObject session = tickets.get(form.getOrDefault("ticket", ""));
        if (session == null) throw new Fail(1002, "登录已过期，请重新登录");
        return session;
    }

    JsonObject account(JsonObject session) {
        return find("accounts", "account", session.get("account").getAsString());
    }

    /** The village_id of the ticket's account; a form that names another village is refused with [refusal]. */
    String ownVillage(Map<String, String> form, String refusal) {
        String own = account(session(form)).get("village_id").getAsString();
        String asked = form.getOrDefault("village_id", "").trim();
        if (!asked.isEmpty() && !asked.equals(own)) throw new Fail(1001, refusal);
        return own;
    }

    /** Drops every ticket, as an expired session would. */
    public void expireTickets() {
        tickets.clear();
    }

    static String required(Map<String, String> form, String name, String message) {
        String value = form.get(name);
        if (value == null || value.trim().isEmpty()) throw new Fail(1001, message);
        return value.trim();
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getPath();
        byte[] file = rawPath.startsWith("/upload/") ? uploads.get(rawPath.substring(8)) : files.get(rawPath);
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        JsonObject reply = new JsonObject();
        int code = 200;
        try {
            Map<String, String> form = parseForm(exchange);
            String path = exchange.getRequestURI().getPath();
            String name = path.contains("manage_api.v1.")
                    ? path.substring(path.indexOf("manage_api.v1.") + "manage_api.v1.".length())
                    : path;
            Handler handler = handlers.get(name.toLowerCase());
            // Wherever the app sends a ticket, it must be one this server issued.
            if (form.containsKey("ticket")) session(form);
            if (handler == null) {
                code = 404;
                System.err.println("backend stand-in: no endpoint for " + path);
                reply.addProperty("status", 404);
                reply.addProperty("msg", "接口不存在: " + path);
            } else {
                JsonElement data = handler.handle(form);
                reply.addProperty("status", 1000);
                reply.addProperty("msg", "成功");
                reply.add("data", data);
            }
        } catch (Fail f) {
            reply.addProperty("status", f.status);
            reply.addProperty("msg", f.getMessage());
            reply.add("data", f.data);
        } catch (Exception e) {
            code = 500;
            reply.addProperty("status", 500);
            reply.addProperty("msg", String.valueOf(e));
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) parsePairs(query, form);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(body, StandardCharsets.UTF_8), form);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), form);
        }
        return form;
    }

    /** Text parts become form fields; a file part is stored and its field holds the URL it is served at. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> form) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                String stored = UUID.randomUUID().toString().replace("-", "") + "_" + file.group(1);
                uploads.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                form.put(name.group(1), url() + "/upload/" + stored);
            } else {
                form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parsePairs(String text, Map<String, String> form) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Runs the stand-in alone: java backend.BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("backend stand-in at " + server.url() + " (over TLS at " + server.secureUrl() + ")");
    }
}
