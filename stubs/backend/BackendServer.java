// Stand-in for the app's backend server: a plain HTTP server on loopback that answers the app's
// JSON posts ({"status","message","data"}) and its few web pages, keeping accounts, bikes, rides,
// wallets and content in memory, seeded from stubs/backend/seed.json. Answers are computed from
// that state and the request; WeChat and Alipay orders are made but never marked paid.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import javax.imageio.ImageIO;

public class BackendServer {

    static final String SEED = "stubs/backend/seed.json";
    static final int PAGE_SIZE = 10;

    private static BackendServer running;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Object> nextAnswers = new HashMap<>();
    State state;
    String host = "";
    private long clockOffset;

    /** Starts the server once per JVM on 127.0.0.1 (port 0 picks a free one) and returns it. */
    public static synchronized BackendServer start(int port) {
        if (running == null) {
            try {
                running = new BackendServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
            if (System.getProperty("wobai.base_url") == null) {
                System.setProperty("wobai.base_url", running.baseUrl());
            }
        }
        return running;
    }

    private BackendServer(int port) throws IOException {
        reset();
        new Accounts(this);
        new Rides(this);
        new Wallet(this);
        new Content(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Throws away every change and reloads the state from the seed file. */
    public synchronized void reset() {
        try (Reader in = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            state = gson.fromJson(in, State.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        uploads.clear();
        smsCodes.clear();
        nextAnswers.clear();
        clockOffset = 0;
        for (State.Violation v : state.violations) {
            for (String p : v.picture) uploads.put(p, placeholderPng());
        }
    }

    public void stop() {
        synchronized (BackendServer.class) {
            http.stop(0);
            if (running == this) running = null;
        }
    }

    /** The last SMS code sent to the mobile and not yet used, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The member's balance as the app shows it, e.g. "50.00". */
    public synchronized String balance(int memberId) {
        return money(member(String.valueOf(memberId)).balance);
    }

    public synchronized String deposit(int memberId) {
        return money(member(String.valueOf(memberId)).deposit);
    }

    /** Passes the member's real-name check, as AuthsActivity would. */
    public synchronized void realName(int memberId, String name, String card) {
        member(String.valueOf(memberId)).name = name;
        member(String.valueOf(memberId)).card = card;
    }

    /** The operator books a deposit and a frozen (prepaid) deposit that the member paid elsewhere. */
    public synchronized void setDeposit(int memberId, String deposit, String freezeDeposit) {
        State.Member m = member(String.valueOf(memberId));
        m.deposit = new BigDecimal(deposit);
        m.freeze_deposit = new BigDecimal(freezeDeposit);
    }

    /** The member's latest WeChat/Alipay order as "channel type money status", e.g. "WX 2 199.00 unpaid", or null. */
    public synchronized String lastOrder(int memberId) {
        String last = null;
        for (State.Order o : state.orders) {
            if (o.member_id == memberId) last = o.channel + " " + o.recharge_type + " " + money(o.money) + " " + o.status;
        }
        return last;
    }

    /** Status of the member's latest ride (1 riding, 2 paused, 3 unpaid, 4 paid), or 0. */
    public synchronized int rideStatus(int memberId) {
        int status = 0;
        for (State.Ride r : state.rides) if (r.member_id == memberId) status = r.status;
        return status;
    }

    /** Sets a bike's battery level (0 to 100), as its lock would report it. */
    public synchronized void setBattery(int bikeId, int battery) {
        for (State.Bike k : state.bikes) if (k.id == bikeId) k.battery = battery;
    }

    /**
     * Gives the member what riding needs and no payment here can bring: a real-name check, the
     * deposit and the given balance, as if paid elsewhere.
     */
    public synchronized void readyToRide(int memberId, String balance) {
        realName(memberId, "测试骑手", "110101199001011234");
        setDeposit(memberId, money(state.texts.deposit), "0");
        member(String.valueOf(memberId)).balance = new BigDecimal(balance);
    }

    /** Moves the server's clock forward, so that ride fares grow without waiting. */
    public synchronized void advanceClock(long seconds) {
        clockOffset += seconds * 1000;
    }

    /** A paid 25-minute ride of the member from station 1 to station 2 (as the seed's ride); returns its id. */
    public synchronized int addRide(int memberId) {
        State.Ride r = new State.Ride();
        r.id = nextId(state.rides, x -> x.id);
        r.member_id = memberId;
        r.vehicle_id = state.bikes.get(0).id;
        r.status = 4;
        r.start_time = time(now() - 25 * 60000);
        r.end_time = time(now());
        r.order_code = "R" + r.start_time.replaceAll("\\D", "") + r.id;
        r.money = state.price.start_price;
        for (State.Station st : state.stations) r.track.add(new State.Point(st.lat, st.lng));
        r.start_path = state.stations.get(0).city_path;
        r.end_path = state.stations.get(1).city_path;
        state.rides.add(r);
        return r.id;
    }

    /** The operator records a violation with one photo on the member's latest ride (made if none); returns its id. */
    public synchronized int addViolation(int memberId, String title, String money) {
        int ride = 0;
        for (State.Ride r : state.rides) if (r.member_id == memberId) ride = r.id;
        State.Violation v = new State.Violation();
        v.id = nextId(state.violations, x -> x.id);
        v.member_id = memberId;
        v.order_id = ride == 0 ? addRide(memberId) : ride;
        v.title = title;
        v.money = new BigDecimal(money);
        v.address = state.stations.get(1).city_path;
        v.create_time = time(now());
        v.picture.add("/upload/violation_" + v.id + ".png");
        uploads.put(v.picture.get(0), placeholderPng());
        state.violations.add(v);
        return v.id;
    }

    /** State of the violation (0 open, 1 under review, 2 refused, 3 passed, 4 revoked), or -1. */
    public synchronized int violationState(int id) {
        for (State.Violation v : state.violations) if (v.id == id) return v.state;
        return -1;
    }

    /** The operator answers the member's latest feedback; returns its id, or 0 when there is none. */
    public synchronized int answerFeedback(int memberId, String reply) {
        State.Feedback last = null;
        for (State.Feedback f : state.feedbacks) if (f.member_id == memberId) last = f;
        if (last == null) return 0;
        last.reply = reply;
        return last.id;
    }

    /** Makes the member an operator account, who may set service points. */
    public synchronized void makeOperator(int memberId) {
        member(String.valueOf(memberId)).is_account = "1";
    }

    /** A notice from the operator to the member, unread, as the backend's admin sends one. */
    public synchronized void sendMessage(int memberId, String title, String content) {
        State.Message msg = new State.Message();
        msg.id = nextId(state.messages, x -> x.id);
        msg.member_id = memberId;
        msg.title = title;
        msg.content = content;
        msg.create_time = time(now());
        state.messages.add(msg);
    }

    /** The operator releases a new version of the app for platform type ("1" Android). */
    public synchronized void release(String type, String version, String content) {
        State.Version v = new State.Version();
        v.type = type;
        v.version = version;
        v.content = content;
        v.url = "/download/wobai-" + version + ".apk";
        state.versions.add(v);
    }

    /**
     * Answers the next request to the app's address (a Url constant) with this reply instead of
     * computing one: a map or JsonObject sent as JSON, or a String sent as it is, as an error
     * page or a broken proxy would.
     */
    public synchronized void answerNext(String url, Object answer) {
        String path = java.net.URI.create(url).getPath().toLowerCase(Locale.ROOT);
        nextAnswers.put(path.startsWith("/index.php") ? path.substring("/index.php".length()) : path, answer);
    }

    void on(String path, Function<JsonObject, Object> handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            if (path.startsWith("/index.php")) path = path.substring("/index.php".length());
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject req = parseBody(new String(body, StandardCharsets.UTF_8));
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    req.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            synchronized (this) {
                host = "http://" + ex.getRequestHeaders().getFirst("Host");
                Function<JsonObject, Object> route = routes.get(path);
                if (uploads.containsKey(path)) {
                    out = uploads.get(path);
                    type = out.length > 1 && out[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
                } else if (route == null) {
                    code = 404;
                    out = gson.toJson(fail("no such path: " + path)).getBytes(StandardCharsets.UTF_8);
                } else {
                    Object answer = nextAnswers.containsKey(path) ? nextAnswers.remove(path) : route.apply(req);
                    if (answer instanceof String) {
                        type = "text/html; charset=utf-8";
                        out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                    } else {
                        out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = gson.toJson(fail("server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject parseBody(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // not JSON: treated as an empty request
        }
        return new JsonObject();
    }

    // ---- answers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message, Object data) {
        return map("status", "1", "message", message, "data", data);
    }

    /** A refusal; data is an empty object so that the app's data.optX() reads find no value. */
    static Map<String, Object> fail(String message) {
        return fail(message, map());
    }

    static Map<String, Object> fail(String message, Object data) {
        return map("status", "0", "message", message, "data", data);
    }

    /** One page (key "p", from 1) of rows; an empty page is refused as "no more data". */
    static Map<String, Object> paged(List<?> rows, JsonObject req) {
        int p = Math.max(1, num(req, "p"));
        int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE);
        List<?> page = rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
        return page.isEmpty() ? fail("暂无更多数据", Collections.emptyList()) : ok("", new ArrayList<>(page));
    }

    // ---- requests ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static int num(JsonObject o, String key) {
        return (int) dbl(o, key);
    }

    static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A "lat,lng" string, or null. */
    static State.Point gps(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new State.Point(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    State.Member member(String id) {
        for (State.Member m : state.members) if (String.valueOf(m.id).equals(id)) return m;
        return null;
    }

    // ---- values ----

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    static long ms(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static <T> int nextId(List<T> list, ToIntFunction<T> id) {
        int max = 0;
        for (T t : list) max = Math.max(max, id.applyAsInt(t));
        return max + 1;
    }

    /** A stored path as the absolute address the app loads ("" stays ""). */
    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : host + path;
    }

    /** Keeps a Base64 image sent by the app and gives the path it is served under. */
    String saveImage(String base64, String name) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String path = "/upload/" + name + "_" + (uploads.size() + 1) + (bytes.length > 1 && bytes[0] == (byte) 0xFF ? ".jpg" : ".png");
        uploads.put(path, bytes);
        return path;
    }

    /** A plain grey picture standing for the seed's photos. */
    private static byte[] placeholderPng() {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, Color.GRAY.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.sin(Math.toRadians(lat2 - lat1) / 2);
        double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double h = a * a + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * b * b;
        return 2 * 6378.137 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /** Whether p lies inside the polygon (ray casting on lat/lng). */
    static boolean inside(State.Point p, List<State.Point> polygon) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            State.Point a = polygon.get(i), b = polygon.get(j);
            if ((a.lat > p.lat) != (b.lat > p.lat)
                    && p.lng < (b.lng - a.lng) * (p.lat - a.lat) / (b.lat - a.lat) + a.lng) {
                in = !in;
            }
        }
        return in;
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
