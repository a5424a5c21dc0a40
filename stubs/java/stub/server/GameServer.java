// Stand-in for the game's server, its traffic collector and its store's version list (none can be
// had here): one MockWebServer on this machine that answers from memory.
//   base          http://localhost:PORT/
//   OAuth2        base + "oauth2/"   (AppConfig.apiBaseUrl)
//   game API      base + "api/"      (AppConfig.apiUrl)
//   uploads       base + "upload/"   (AppConfig.uploadUrl)
//   traffic       ws://localhost:PORT/traffic
//   versions      base + "versions.xml"
//   images        base + "images/..."  (also the attachment host, the "images.url" setting)
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class GameServer {
    /** Held so the level set on it stays: MockWebServer logs every request at INFO. */
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final MockWebServer server = new MockWebServer();
    private final List<Route> routes = new ArrayList<>();
    private final Traffic traffic = new Traffic();
    private World world;
    private AuthApi auth;
    private SocialApi social;
    private String baseUrl;
    /** The version list entry for the app: bad versions (';'-separated) and the two "before" limits. */
    private String badVersion = "", badVersionBefore = "0.0.1", updateVersionBefore = "0.0.1";

    public static GameServer start(int port) throws IOException {
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
        GameServer s = new GameServer();
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.dispatch(request);
            }
        });
        s.server.start(InetAddress.getByName("localhost"), port);
        s.baseUrl = "http://localhost:" + s.server.getPort() + "/";
        s.world = new World(s.baseUrl);
        s.auth = new AuthApi(s.world);
        s.social = new SocialApi(s.world);
        s.auth.register(s);
        new SoloApi(s.world).register(s);
        new DuelApi(s.world).register(s);
        new TournamentApi(s.world).register(s);
        s.social.register(s);
        return s;
    }

    public static void main(String[] args) throws Exception {
        GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Game server stand-in at " + s.url());
        Thread.currentThread().join();
    }

    /** Base URL, e.g. http://localhost:8089/ */
    public String url() {
        return baseUrl;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    // ---------------------------------------------------------------- accessors for tests

    /** Text frames the traffic websocket received, oldest first. */
    public List<String> trafficFrames() {
        return traffic.frames();
    }

    /** E-mail -> password of the accounts held (seeded and registered). */
    public synchronized Map<String, String> accounts() {
        Map<String, String> m = new LinkedHashMap<>();
        for (World.Account a : world.accounts.values()) {
            if (a.email != null) {
                m.put(a.email, a.password);
            }
        }
        return m;
    }

    public synchronized int coins(String email) {
        return world.byEmail(email).coins;
    }

    /** Sets the account's coin balance, as if it had spent or earned the difference. */
    public synchronized void setCoins(String email, int coins) {
        world.byEmail(email).coins = coins;
    }

    /** The right answer's id of the question with this text (the server's own key). */
    public synchronized int correctAnswerId(String questionText) {
        for (World.Question q : world.questions.values()) {
            if (q.text.equals(questionText)) {
                return q.correctAnswerId;
            }
        }
        throw new IllegalArgumentException(questionText);
    }

    /** Makes every access token given so far expired, so the next API call gets TokenExpired. */
    public synchronized void expireAccessTokens() {
        for (World.Session s : world.sessions.values()) {
            s.expiresAt = 0;
        }
    }

    /** Sets what versions.xml says of the app's versions. */
    public synchronized void setVersions(String badVersion, String badVersionBefore, String updateVersionBefore) {
        this.badVersion = badVersion;
        this.badVersionBefore = badVersionBefore;
        this.updateVersionBefore = updateVersionBefore;
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req r);
    }

    private static class Route {
        String method;
        String[] parts;
        boolean open;
        Handler handler;
    }

    /** A game API route under api/; "{}" matches one path segment. Open routes need no token. */
    void api(String method, String pattern, boolean open, Handler handler) {
        Route route = new Route();
        route.method = method;
        route.parts = pattern.split("/");
        route.open = open;
        route.handler = handler;
        routes.add(route);
    }

    void api(String method, String pattern, Handler handler) {
        api(method, pattern, false, handler);
    }

    private MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        if (path.equals("traffic")) {
            return new MockResponse().withWebSocketUpgrade(traffic.listener());
        }
        if (path.equals("versions.xml")) {
            return versions();
        }
        if (path.startsWith("images/")) {
            return image(path.substring("images/".length()));
        }
        String prefix;
        if (path.startsWith("oauth2/")) {
            prefix = "oauth2/";
        } else if (path.startsWith("api/")) {
            prefix = "api/";
        } else if (path.startsWith("upload/")) {
            prefix = "upload/";
        } else {
            return json(404, Reply.error(Codes.NOT_FOUND, "Nie ma takiego adresu"));
        }
        List<String> segments = url.pathSegments().subList(1, url.pathSize());
        Req r = new Req(request, url, segments);
        synchronized (this) {
            Object result;
            try {
                result = route(prefix, r);
            } catch (NumberFormatException e) {
                result = Reply.error(Codes.BAD_REQUEST, "Błędny parametr: " + e.getMessage());
            }
            if (result instanceof MockResponse) {
                return (MockResponse) result;
            }
            return json(result == null ? 404 : 200, result == null
                    ? Reply.error(Codes.NOT_FOUND, "Nie ma takiego adresu") : (Reply) result);
        }
    }

    private Object route(String prefix, Req r) {
        if (prefix.equals("oauth2/")) {
            return auth.oauth2(r);
        }
        if (prefix.equals("upload/")) {
            return r.segments.size() == 1 && r.segments.get(0).equals("attachment") && r.method.equals("POST")
                    ? social.upload(r) : null;
        }
        for (Route route : routes) {
            if (route.method.equals(r.method) && matches(route.parts, r)) {
                if (!route.open) {
                    Reply denied = authorize(r);
                    if (denied != null) {
                        return denied;
                    }
                }
                return route.handler.handle(r);
            }
        }
        return null;
    }

    private static boolean matches(String[] parts, Req r) {
        if (parts.length != r.segments.size()) {
            return false;
        }
        List<String> params = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("{}")) {
                params.add(r.segments.get(i));
            } else if (!parts[i].equals(r.segments.get(i))) {
                return false;
            }
        }
        r.params = params;
        return true;
    }

    /** The token comes in Q-ACCESS-TOKEN (or as "Authorization: Bearer"). */
    private Reply authorize(Req r) {
        String token = r.header("Q-ACCESS-TOKEN");
        String bearer = r.header("Authorization");
        if ((token == null || token.isEmpty()) && bearer != null && bearer.startsWith("Bearer ")) {
            token = bearer.substring("Bearer ".length()).trim();
        }
        World.Session session = token == null ? null : world.sessions.get(token);
        if (session == null) {
            return Reply.error(Codes.UNAUTHORIZED, "Zaloguj się");
        }
        if (session.expiresAt < System.currentTimeMillis()) {
            return Reply.error(Codes.TOKEN_EXPIRED, "Token wygasł");
        }
        r.account = world.accounts.get(session.accountId);
        r.token = token;
        return null;
    }

    static MockResponse json(int status, Reply reply) {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("code", reply.code);
        state.put("message", reply.message);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("state", state);
        body.put("data", reply.data);
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    // ---------------------------------------------------------------- request and reply

    static class Req {
        final String method;
        final HttpUrl url;
        final List<String> segments;
        final RecordedRequest request;
        final byte[] body;
        List<String> params = Collections.emptyList();
        World.Account account;
        String token;
        private HttpUrl form;

        Req(RecordedRequest request, HttpUrl url, List<String> segments) {
            this.request = request;
            this.method = request.getMethod();
            this.url = url;
            this.segments = segments;
            this.body = request.getBody().readByteArray();
        }

        String header(String name) {
            return request.getHeader(name);
        }

        String query(String name) {
            return url.queryParameter(name);
        }

        int queryInt(String name, int fallback) {
            String v = query(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
        }

        /** A field of an application/x-www-form-urlencoded body. */
        String form(String name) {
            if (form == null) {
                form = HttpUrl.get("http://form/?" + new String(body, StandardCharsets.UTF_8));
            }
            return form.queryParameter(name);
        }

        String param(int i) {
            return params.get(i);
        }

        int paramInt(int i) {
            return Integer.parseInt(params.get(i));
        }
    }

    static class Reply {
        int code;
        String message;
        Object data;

        static Reply ok(Object data) {
            Reply r = new Reply();
            r.code = Codes.OK;
            r.message = "OK";
            r.data = data;
            return r;
        }

        static Reply error(int code, String message) {
            Reply r = new Reply();
            r.code = code;
            r.message = message;
            return r;
        }
    }

    /** Builds a JSON object from name, value pairs, keeping their order. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------- version list and images

    private synchronized MockResponse versions() {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<links>\n  <link>\n"
                + "    <title>Quizeirro</title>\n"
                + "    <url>https://play.google.com/store/apps/details?id=pl.obsalix.quizeirro&amp;hl=pl</url>\n"
                + (badVersion.isEmpty() ? "" : "    <badVersion>" + badVersion + "</badVersion>\n")
                + "    <badVersionBefore>" + badVersionBefore + "</badVersionBefore>\n"
                + "    <updateVersionBefore>" + updateVersionBefore + "</updateVersionBefore>\n"
                + "  </link>\n</links>\n";
        return new MockResponse().setHeader("Content-Type", "application/xml; charset=utf-8").setBody(xml);
    }

    /**
     * An uploaded attachment by id, also as "{id}-{image class}.{format}" (the "images.url"
     * setting), else a small PNG whose colour follows the name.
     */
    private MockResponse image(String name) {
        byte[] bytes;
        synchronized (this) {
            bytes = world.attachments.get(name.replaceFirst("-C\\d+\\.\\w+$", ""));
        }
        if (bytes == null) {
            bytes = png(32, 32, name.hashCode());
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(bytes));
    }

    static byte[] png(int width, int height, int seed) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    boolean stripe = ((x + y) / 8) % 2 == 0;
                    raw.write((seed >> 16) & 0xff ^ (stripe ? 0 : 0x40));
                    raw.write((seed >> 8) & 0xff);
                    raw.write(seed & 0xff);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height)
                    .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
