// Part of the backend replacement server for tests and local runs: the server itself (HTTP/1.1 + WebSocket on one port).
package tomato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend on this machine: every placeholder host (Retrofit API, both
 * SignalR hubs, media, messenger downloads) maps onto this one port. Data lives in memory, loaded
 * from a seed file. Start with {@link #start(int, Path)} in tests, or {@code run.sh} / {@link #main}.
 */
public final class TomatoServer {
    /**
     * Matches the default name of the ASP.NET Core Identity application cookie, but here its value
     * is only the key into the in-memory sessions map, not the data-protected authentication
     * ticket that ASP.NET Core Identity writes.
     */
    public static final String AUTH_COOKIE = ".AspNetCore.Identity.Application";

    interface Handler {
        Object handle(Ctx c) throws Exception;
    }

    private static final class Route {
        final Handler handler;
        final boolean anon;

        Route(Handler handler, boolean anon) {
            this.handler = handler;
            this.anon = anon;
        }
    }

    private static final Object[][] WRITE_PERMISSIONS = {
            {"/api/menucategory/", 1}, {"/api/menu/", 1}, {"/api/etiquettecategory/", 2}, {"/api/etiquette/", 2},
            {"/api/customcategory/", 3}, {"/api/customquestion/", 3}, {"/api/dailyspecial/", 4}, {"/api/ingredient/", 5},
            {"/api/personnel/", 6}, {"/api/restaurant/", 7}, {"/api/permissions/save", 8}, {"/api/security/upsertgeo", 22},
            {"/api/security/", 10}, {"/api/scheduling/addshift", 11}, {"/api/scheduling/edit", 11}, {"/api/scheduling/deleteshift", 11},
            {"/api/quiz/save", 15}, {"/api/certification/", 17}, {"/api/checklist/", 18}, {"/api/winecategory/", 20},
            {"/api/alcoholicitem/", 20}, {"/api/feed/createcustom", 14}, {"/api/feed/removecustom", 14}, {"/api/feed/editcustom", 14}};
    private static final Set<String> ALLOWED_WHEN_DISABLED = Set.of("/api/user/getcurrentuserinfo", "/api/user/setlanguagepreference",
            "/api/user/agreewithtermsandcondition", "/api/notification/enablepushnotificationsfordevice");

    private final Store store;
    private final Path uploads;
    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "tomato-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    final Map<String, String> restoreCodes = new ConcurrentHashMap<>();
    final List<JsonObject> pushes = new ArrayList<>();
    final Hubs hubs;
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private volatile boolean running = true;

    private TomatoServer(int port, Store store, Path uploads) throws IOException {
        this.store = store;
        this.uploads = uploads;
        Files.createDirectories(uploads);
        this.hubs = new Hubs((from, target, args) -> {
            synchronized (store) {
                if (Hubs.MESSENGER.equals(from.hub)) MessengerApi.invoke(this, from, target, args);
            }
        });
        CoreApi.register(this);
        ContentApi.register(this);
        QuizApi.register(this);
        OpsApi.register(this);
        MessengerApi.register(this);
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(this::acceptLoop, "tomato-accept");
        accept.setDaemon(true);
        accept.start();
    }

    // ---------------------------------------------------------------- public API (tests, main)

    /** Starts on port (0 = a free port) with data from seed; uploads go to a fresh temp directory. */
    public static TomatoServer start(int port, Path seed) throws IOException {
        return new TomatoServer(port, Store.load(seed), Files.createTempDirectory("tomato-uploads"));
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** "http://127.0.0.1:PORT/" — what the app's placeholder hosts are rewritten to (the server listens on loopback only). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        running = false;
        hubs.stop();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : sockets) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /**
     * Tests: the store back to the seed, every session ended and every hub connection closed, so that the clients of
     * earlier tests can neither reconnect nor take the pushes meant for the next one.
     */
    public void reset() {
        synchronized (store) {
            store.reset();
            for (JsonObject role : store.all("roles")) CoreApi.expandPermissions(role);
        }
        sessions.clear();
        restoreCodes.clear();
        synchronized (pushes) {
            pushes.clear();
        }
        for (Hubs.Conn c : hubs.conns) c.close();
    }

    /** Invokes method on every client connected to hub ("applicationHub" or "messenger"); returns how many got it. */
    public int sendToAll(String hub, String method, Object... args) {
        return hubs.send(hubName(hub), null, method, J.arr(List.of(args)));
    }

    public int sendToUser(String hub, int userId, String method, Object... args) {
        return hubs.send(hubName(hub), userId, method, J.arr(List.of(args)));
    }

    /** Waits until at least one client has finished the handshake on hub. */
    public boolean awaitConnection(String hub, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (hubs.count(hubName(hub)) == 0) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
        return true;
    }

    public int connections(String hub) {
        return hubs.count(hubName(hub));
    }

    /** Push registrations as posted to EnablePushNotificationsForDevice ({userId, token, isActive, deviceType}). */
    public List<JsonObject> devices() {
        return store.all("devices");
    }

    /** Pushes the server would have sent through FCM: {userId, token, data:{EventType, Title, Body, Token, Payload}}. */
    public List<JsonObject> pushes() {
        synchronized (pushes) {
            return new ArrayList<>(pushes);
        }
    }

    /** The code ForgotPassword made for email (what the e-mail would have carried). */
    public String restoreCode(String email) {
        return restoreCodes.get(email.toLowerCase());
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = 8080;
        Path seed = Paths.get("stubs/server/seed.json");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--seed")) seed = Paths.get(args[++i]);
        }
        TomatoServer s = start(port, seed);
        System.out.println("Backend replacement listening on " + s.baseUrl() + " (seed " + seed + ")");
        new java.util.concurrent.CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- routing

    void route(String method, String path, Handler h) {
        routes.put(method + " " + path.toLowerCase(), new Route(h, false));
    }

    void anon(String method, String path, Handler h) {
        routes.put(method + " " + path.toLowerCase(), new Route(h, true));
    }

    void get(String path, Handler h) {
        route("GET", path, h);
    }

    void post(String path, Handler h) {
        route("POST", path, h);
    }

    private static String hubName(String hub) {
        String h = hub.startsWith("/") ? hub : "/" + hub;
        String n = Hubs.hubOf(h);
        if (n == null) throw new IllegalArgumentException("no hub " + hub);
        return n;
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = serverSocket.accept();
                sockets.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (running) System.err.println("accept: " + e);
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (running) {
                Http.Request r = Http.read(in, out);
                if (r == null) return;
                String hub = Hubs.hubOf(r.path);
                if (hub != null && "websocket".equalsIgnoreCase(r.header("upgrade"))) {
                    Integer uid = sessions.get(token(r) == null ? "" : token(r));
                    hubs.upgrade(hub, r, s, in, out, uid == null ? 0 : uid);
                    return;
                }
                Http.Response resp = handle(r);
                boolean keep = !"close".equalsIgnoreCase(r.header("connection"));
                Http.write(out, resp, keep);
                if (!keep) return;
            }
        } catch (SocketException | java.io.EOFException e) {
            // client went away
        } catch (IOException e) {
            if (running) System.err.println("connection: " + e);
        } finally {
            sockets.remove(s);
        }
    }

    Http.Response handle(Http.Request r) {
        String path = r.path.toLowerCase();
        try {
            if (r.method.equals("GET") && path.startsWith("/uploads/")) return serveFile(r.path.substring(9), 0, 0);
            if (r.method.equals("GET") && path.equals("/api/images/getimage")) {
                String f = r.q("fileName");
                return serveFile(f == null ? "" : f, parseInt(r.q("width")), parseInt(r.q("height")));
            }
            String hub = path.endsWith("/negotiate") ? Hubs.hubOf(r.path.substring(0, r.path.length() - 10)) : null;
            Route route = hub != null ? null : routes.get(r.method + " " + path);
            if (hub == null && route == null) return Http.Response.status(404);
            checkVersion(r);
            Ctx c = new Ctx(this, r);
            String tok = token(r);
            Integer uid = tok == null ? null : sessions.get(tok);
            if (uid != null) c.user = store.get("users", uid);
            if (route == null || !route.anon) {
                synchronized (store) {
                    checkSession(c, uid, path);
                }
            }
            if (hub != null) return hubs.negotiate(hub, r, c.userId());
            Object result;
            synchronized (store) {
                result = route.handler.handle(c);
            }
            if (result instanceof Http.Response) return (Http.Response) result;
            if (result == null) return Http.Response.status(200);
            return Http.Response.json(200, J.tree(result));
        } catch (Http.ApiError e) {
            Http.Response resp = e.body == null ? Http.Response.status(e.status) : Http.Response.json(e.status, e.body);
            if (e.status == 302) resp.header("Location", "/");
            return resp;
        } catch (Exception e) {
            System.err.println(r.method + " " + r.path + ": " + e);
            e.printStackTrace();
            return Http.Response.json(500, J.o("description", String.valueOf(e)));
        }
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void checkVersion(Http.Request r) {
        String v = r.header("client_version");
        double min = J.d(store.config, "minClientVersion", 0);
        if (v == null || min <= 0) return;
        try {
            if (Double.parseDouble(v.trim()) < min) throw Http.error(412);
        } catch (NumberFormatException e) {
            throw Http.error(412);
        }
    }

    private void checkSession(Ctx c, Integer uid, String path) {
        if (uid == null) throw Http.error(401);
        if (c.user == null || J.b(c.user, "deleted")) throw Http.error(302);
        if (J.b(c.user, "isDisabled") && !ALLOWED_WHEN_DISABLED.contains(path)) throw Http.error(423);
        JsonObject role = c.role();
        String key = c.req.header("permissions_key");
        if (key != null && !key.isEmpty() && role != null && !key.equals(CoreApi.permissionsKey(role, c.user))) {
            throw new Http.ApiError(460, CoreApi.userInfo(store, c.user));
        }
        String lang = c.req.header("language");
        if (J.b(store.config, "enforceLanguage") && lang != null && !lang.isEmpty() && !lang.equals(J.s(c.user, "language"))) {
            throw new Http.ApiError(461, CoreApi.userInfo(store, c.user));
        }
        if (!path.equals("/api/notification/enablepushnotificationsfordevice")) OpsApi.checkSecurity(c);
        if (c.req.method.equals("POST")) {
            String action = path.substring(path.lastIndexOf('/') + 1);
            boolean writes = action.matches("(add|edit|delete|upsert|remove|create|save|update).*");
            for (Object[] wp : WRITE_PERMISSIONS) {
                if (path.startsWith((String) wp[0])) {
                    if (writes && !CoreApi.can(role, (Integer) wp[1], true)) throw Http.error(403);
                    break;
                }
            }
        }
    }

    /** The session token from the auth cookie, or from "Authorization: Bearer" (what the SignalR client sends). */
    static String token(Http.Request r) {
        String t = cookieToken(r.header("cookie"));
        if (t == null) {
            String a = r.header("authorization");
            if (a != null && a.regionMatches(true, 0, "Bearer ", 0, 7)) {
                String v = a.substring(7).trim();
                t = v.contains("=") ? cookieToken(v) : v;
            }
        }
        if (t == null) t = r.q("access_token");
        return t == null || t.isEmpty() || t.equals("null") ? null : t;
    }

    private static String cookieToken(String header) {
        if (header == null) return null;
        for (String c : header.split(";")) {
            String p = c.trim();
            if (p.startsWith(AUTH_COOKIE + "=")) return p.substring(AUTH_COOKIE.length() + 1);
        }
        return null;
    }

    /** Starts a session for userId and returns the Set-Cookie value (token first, then "; expires"). */
    String newSession(int userId) {
        String token = Hubs.token() + Hubs.token();
        sessions.put(token, userId);
        // A session here lasts until reset or endSessions removes it, and the cookie carries a
        // fixed far-off expiry, unlike ASP.NET Core cookie authentication, whose cookie expires
        // after a set time (fourteen days by default).
        return AUTH_COOKIE + "=" + token + "; expires=Fri, 31 Dec 2099 23:59:59 GMT; path=/; samesite=lax; httponly";
    }

    void endSessions(int userId) {
        sessions.values().removeIf(v -> v == userId);
    }

    // ---------------------------------------------------------------- media

    /** Stores an uploaded part under uploads/ and returns {id, fileName, mimeType}. */
    JsonObject saveUpload(Http.Part p) {
        String original = p.filename == null || p.filename.isBlank() ? "file" : Paths.get(p.filename).getFileName().toString();
        String mime = p.contentType == null ? "application/octet-stream" : p.contentType;
        int dot = original.lastIndexOf('.');
        String ext = dot >= 0 ? original.substring(dot) : mime.startsWith("image/") ? ".jpg" : mime.startsWith("video/") ? ".mp4" : "";
        if (mime.endsWith("/*") || mime.equals("application/octet-stream")) {
            String guess = java.net.URLConnection.guessContentTypeFromName(original);
            if (guess == null && ext.equalsIgnoreCase(".mp4")) guess = "video/mp4";
            if (guess != null) mime = guess;
        }
        String fileName = UUID.randomUUID().toString().replace("-", "") + ext.toLowerCase();
        try {
            Files.write(uploads.resolve(fileName), p.data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject rec = store.put("media", J.o("fileName", fileName, "mimeType", mime, "name", original, "length", p.data.length));
        return J.o("id", J.i(rec, "id", 0), "fileName", fileName, "mimeType", mime);
    }

    Path uploadPath(String fileName) {
        Path p = uploads.resolve(Paths.get(fileName).getFileName().toString());
        return Files.isRegularFile(p) ? p : null;
    }

    private Http.Response serveFile(String fileName, int width, int height) throws IOException {
        Path p = uploadPath(fileName);
        if (p == null) return Http.Response.status(404);
        String mime = Files.probeContentType(p);
        JsonObject rec = store.first("media", m -> fileName.equals(J.s(m, "fileName")));
        if (rec != null) mime = J.s(rec, "mimeType");
        byte[] data = Files.readAllBytes(p);
        if ((width > 0 || height > 0) && mime != null && mime.startsWith("image/")) data = Images.resize(data, width, height, mime);
        return Http.Response.bytes(mime == null ? "application/octet-stream" : mime, data);
    }

    // ---------------------------------------------------------------- push

    /** Records a data push for every active device of userId, in the form the app's messaging service reads. */
    void push(int userId, int eventType, String title, String body, JsonObject payload) {
        for (JsonObject d : store.where("devices", d -> J.i(d, "userId", 0) == userId && J.b(d, "isActive"))) {
            JsonObject data = J.o("EventType", String.valueOf(eventType), "Title", title, "Body", body, "Token", J.s(d, "token"),
                    "Payload", J.GSON.toJson(payload == null ? new JsonObject() : payload));
            synchronized (pushes) {
                pushes.add(J.o("userId", userId, "token", J.s(d, "token"), "data", data));
            }
        }
    }

    void pushToRestaurant(int restaurantId, int exceptUser, int eventType, String title, String body, JsonObject payload) {
        for (JsonObject u : store.where("users", u -> J.i(u, "restaurantId", 0) == restaurantId && !J.b(u, "deleted"))) {
            if (J.i(u, "id", 0) != exceptUser) push(J.i(u, "id", 0), eventType, title, body, payload);
        }
    }

    static JsonElement nul() {
        return com.google.gson.JsonNull.INSTANCE;
    }
}
