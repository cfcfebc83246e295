// Stand-in for the app's backend (the school API, the shufa API and the cloud image store): a small
// HTTP server on this machine. It speaks the app's protocol (form fields json, method, timestamp,
// token, sessionID) and keeps its state in memory, seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {
    /** The port; the app reaches it through the weixiao.* settings that WXSetting reads (pom.xml sets them). */
    public static final int PORT = Integer.getInteger("stub.port", 18930);
    private static StubServer instance;

    private final HttpServer http;
    private final Map<String, Api> api = new HashMap<>();
    private final Map<String, Api> shufa = new HashMap<>();
    private final Store store = new Store();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The blocks of block uploads under way, by their ctx. */
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();

    /** Starts the server once per process (later calls return it), seeded and ready. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer(PORT);
        }
        return instance;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT;
    }

    /** An upload token of the cloud store; the SDK reads its third part, a put policy with scope and deadline. */
    static String uploadToken(String user, String scope) {
        String policy = "{\"scope\":\"" + scope + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        return user + ":stub:" + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
    }

    private StubServer(int port) throws IOException {
        MainMethods.register(api, shufa);
        AccountMethods.register(api, shufa);
        DynamicMethods.register(api, shufa);
        PeopleMethods.register(api, shufa);
        SchoolMethods.register(api, shufa);
        FindMethods.register(api, shufa);
        ClassMethods.register(api, shufa);
        CourseMethods.register(api, shufa);
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Drops all state and reloads the seed data: stubs/server/seed*.json, their tables joined. */
    public synchronized void reset() throws IOException {
        JsonObject seed = new JsonObject();
        Path dir = Paths.get(System.getProperty("stub.dir", "stubs/server"));
        try (DirectoryStream<Path> seeds = Files.newDirectoryStream(dir, "seed*.json")) {
            for (Path f : seeds) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> t : part.entrySet()) {
                    if (!seed.has(t.getKey())) {
                        seed.add(t.getKey(), new JsonArray());
                    }
                    seed.getAsJsonArray(t.getKey()).addAll(t.getValue().getAsJsonArray());
                }
            }
        }
        store.load(seed);
        files.clear();
        blocks.clear();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on " + baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith("/release/api/")) {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                reply(ex, 200, "application/json", callApi(path.substring("/release/api/".length()), form).toString());
            } else if (path.startsWith("/shufa/api/")) {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                // the shufa site answers its JSON as a JSON string (the app strips the quotes and backslashes)
                reply(ex, 200, "application/json", new JsonPrimitive(callShufa(path.substring("/shufa/api/".length()), form).toString()).toString());
            } else if (path.equals("/Api/Push/UpLoadImgToken")) {
                // the upload-token service: its JSON as a JSON string, as the shufa site answers
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                reply(ex, 200, "application/json", new JsonPrimitive(CourseMethods.uploadTokens(form).toString()).toString());
            } else if (path.equals("/release/dezhi")) {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                JsonObject out;
                synchronized (this) {
                    out = CourseMethods.dezhiPlayer(store, form);
                }
                reply(ex, 200, "application/json", out.toString());
            } else if (path.startsWith("/upload")) {
                reply(ex, 200, "application/json", upload(ex.getRequestHeaders().getFirst("Content-Type"), body).toString());
            } else if (path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/")) {
                reply(ex, 200, "application/json", block(path, ex.getRequestHeaders().getFirst("Authorization"), body).toString());
            } else if (path.startsWith("/img/") || path.startsWith("/face/") || path.startsWith("/release/Resource/")) {
                byte[] data;
                synchronized (this) {
                    // A size style after the key ("<key>-100", as AllRules.getHeadImageNetPath asks) serves the key.
                    String key = path.substring(path.indexOf('/', 1) + 1);
                    if (path.startsWith("/release/Resource/")) {
                        // a resource's preview (View?id=) and download (Down?id=): the file under its File key
                        JsonObject res = store.find("resources", "ID", parseForm(String.valueOf(ex.getRequestURI().getRawQuery())).get("id"));
                        key = res == null || !res.has("File") ? "" : res.get("File").getAsString();
                    }
                    data = files.containsKey(key) ? files.get(key) : files.get(key.replaceFirst("-\\d+$", ""));
                    // else a file seeded in table "files" (Key, Base64)
                    JsonObject seeded = data == null ? store.find("files", "Key", key) : null;
                    data = seeded == null ? data : java.util.Base64.getDecoder().decode(seeded.get("Base64").getAsString());
                }
                if (data == null) {
                    reply(ex, 404, "text/plain", "not found");
                } else {
                    ex.getResponseHeaders().set("Content-Type", path.startsWith("/release/") ? "application/octet-stream" : "image/jpeg");
                    // a byte range ("bytes=a-b", as the picture saver's download threads ask) gets that part
                    String range = ex.getRequestHeaders().getFirst("Range");
                    if (range != null && range.matches("bytes=\\d+-\\d*")) {
                        String[] ab = range.substring(6).split("-", -1);
                        int a = Math.min(Integer.parseInt(ab[0]), data.length);
                        int b = ab[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(ab[1]), data.length - 1);
                        data = java.util.Arrays.copyOfRange(data, a, Math.max(a, b + 1));
                        ex.sendResponseHeaders(206, data.length == 0 ? -1 : data.length);
                    } else {
                        ex.sendResponseHeaders(200, data.length);
                    }
                    ex.getResponseBody().write(data);
                    ex.close();
                }
            } else {
                reply(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private synchronized JsonObject callApi(String method, Map<String, String> form) {
        JsonObject out = new JsonObject();
        Api m = api.get(method);
        try {
            if (m == null) {
                throw new ApiError(404, "unknown method " + method);
            }
            String json = form.get("json");
            Req req = new Req(method, json == null || json.isEmpty() ? new JsonObject()
                    : JsonParser.parseString(json).getAsJsonObject(), form, store, store.sessionUser(form.get("sessionID")));
            JsonElement result = m.call(req);
            out.addProperty("StatusCode", 1);
            out.add("Result", result == null ? new JsonPrimitive("") : result);
        } catch (ApiError e) {
            out.addProperty("StatusCode", e.code);
            out.addProperty("ErrorText", e.getMessage());
        }
        return out;
    }

    private synchronized JsonObject callShufa(String method, Map<String, String> form) {
        JsonObject out = new JsonObject();
        Api m = shufa.get(method);
        try {
            if (m == null) {
                throw new ApiError(404, "unknown method " + method);
            }
            JsonObject json = new JsonObject();
            form.forEach(json::addProperty);
            JsonElement result = m.call(new Req(method, json, form, store, null));
            out.addProperty("resultCode", 1);
            out.add("data", result == null ? new JsonPrimitive("") : result);
        } catch (ApiError e) {
            out.addProperty("resultCode", e.code);
            out.addProperty("message", e.getMessage());
        }
        return out;
    }

    /** The cloud store's form upload: multipart fields token, key and file; answers key and hash. */
    private synchronized JsonObject upload(String contentType, byte[] body) {
        Map<String, byte[]> parts = Multipart.parse(contentType, body);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "upload" + store.nextId();
        byte[] file = parts.get("file");
        JsonObject out = new JsonObject();
        if (file == null || !parts.containsKey("token")) {
            out.addProperty("error", "file or token missing");
            return out;
        }
        return stored(key, file);
    }

    /**
     * The cloud store's block upload (files over 512 KB; the token in the Authorization header):
     * /mkblk/SIZE opens a block with its first chunk and /bput/CTX/OFFSET adds a chunk, each answering
     * the block's ctx and the chunk's crc32; /mkfile/SIZE/.../key/KEY (URL-safe Base64) joins the blocks
     * its body names (their ctx, comma-separated) into the file it stores under the key.
     */
    private synchronized JsonObject block(String path, String auth, byte[] body) {
        String[] p = path.split("/");
        JsonObject out = new JsonObject();
        if (auth == null || !auth.startsWith("UpToken ")) {
            out.addProperty("error", "token missing");
            return out;
        }
        if (p[1].equals("mkfile")) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                file.writeBytes(blocks.remove(ctx).toByteArray());
            }
            int k = java.util.Arrays.asList(p).indexOf("key");
            return stored(k < 0 ? "upload" + store.nextId() : new String(java.util.Base64.getUrlDecoder().decode(p[k + 1]), StandardCharsets.UTF_8), file.toByteArray());
        }
        String ctx = p[1].equals("mkblk") ? "block" + store.nextId() : p[2];
        blocks.computeIfAbsent(ctx, c -> new ByteArrayOutputStream()).writeBytes(body);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(body);
        out.addProperty("ctx", ctx);
        out.addProperty("crc32", crc.getValue());
        out.addProperty("offset", blocks.get(ctx).size());
        return out;
    }

    /** Stores an uploaded file under its key; answers key, hash and the file's address. */
    private JsonObject stored(String key, byte[] file) {
        JsonObject out = new JsonObject();
        files.put(key, file);
        out.addProperty("key", key);
        out.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        // the stored file's address (the college recordings' tokens ask for it in their returnBody)
        out.addProperty("url", baseUrl() + "/img/" + key);
        return out;
    }

    /** Whether the cloud store holds a file under this key. */
    public synchronized boolean hasFile(String key) {
        return files.containsKey(key);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
