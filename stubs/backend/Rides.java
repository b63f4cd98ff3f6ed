// Stand-in for the app's backend server: bikes, stations and their areas, unlocking, pausing,
// returning, fares and ride history. A bike with lock "ble" is worked over Bluetooth: the server
// asks for that (data.type 1) until the app reports the Bluetooth step with type 1.
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.dbl;
import static backend.BackendServer.fail;
import static backend.BackendServer.gps;
import static backend.BackendServer.km;
import static backend.BackendServer.map;
import static backend.BackendServer.money;
import static backend.BackendServer.ms;
import static backend.BackendServer.num;
import static backend.BackendServer.ok;
import static backend.BackendServer.round;
import static backend.BackendServer.str;

class Rides {

    static final double BIKE_RADIUS_KM = 3, STATION_RADIUS_KM = 5, FULL_RANGE_KM = 60;
    static final String[] STATUS_NAMES = {"", "骑行中", "临时锁车", "待支付", "已完成"};

    private final BackendServer server;

    Rides(BackendServer server) {
        this.server = server;
        server.on("/Mobile/Vehicle/nearby", this::nearby);
        server.on("/Mobile/Vehicle/network", this::stations);
        server.on("/Mobile/Vehicle/network_vehicle", this::stationBikes);
        server.on("/Mobile/Vehicle/detection", this::check);
        server.on("/Mobile/Vehicle/unlocks", this::unlock);
        server.on("/Mobile/Api/locks", req -> pauseOrContinue(req, 1, 2));
        server.on("/Mobile/Api/unlocks", req -> pauseOrContinue(req, 2, 1));
        server.on("/Mobile/Vehicle/isset_network", this::area);
        server.on("/Mobile/Vehicle/locks", this::stop);
        server.on("/Mobile/Vehicle/current", this::current);
        server.on("/Mobile/Vehicle/using", this::using);
        server.on("/Mobile/Vehicle/journey", this::journeys);
        server.on("/Mobile/Vehicle/one_journey", this::journey);
        server.on("/Mobile/Api/area", this::areas);
        server.on("/Mobile/Api/fixed", this::fixed);
    }

    // ---- lookups ----

    private State.Bike bike(int id) {
        for (State.Bike k : server.state.bikes) if (k.id == id) return k;
        return null;
    }

    /**
     * The bike named by vehicle_id (its id or, from a Bluetooth scan, its lock's IMEI) or, from
     * the number input, by number.
     */
    private State.Bike bike(JsonObject req) {
        String id = str(req, "vehicle_id"), number = str(req, "number");
        for (State.Bike k : server.state.bikes) {
            if (!id.isEmpty() && (String.valueOf(k.id).equals(id) || k.device.equals(id)) || !number.isEmpty() && k.number.equals(number)) return k;
        }
        return null;
    }

    /** The member's latest ride whose status is one of the given ones, or null. */
    State.Ride ride(int memberId, int... statuses) {
        State.Ride found = null;
        for (State.Ride r : server.state.rides) {
            for (int st : statuses) if (r.member_id == memberId && r.status == st) found = r;
        }
        return found;
    }

    /** The station whose area holds p, or null. */
    private State.Station stationAt(State.Point p) {
        for (State.Station st : server.state.stations) {
            if (st.path.size() >= 3 && BackendServer.inside(p, st.path)) return st;
        }
        return null;
    }

    private String place(State.Point p) {
        State.Station st = stationAt(p);
        return st != null ? st.city_path : String.format(Locale.US, "%.6f,%.6f", p.lat, p.lng);
    }

    private Map<String, Object> bikeData(State.Bike k, State.Point from) {
        return map("id", k.id, "vehicle_id", k.id, "number", k.number, "remark", k.remark, "lat", k.lat, "lng", k.lng,
                "device", k.device, "member_id", "", "fixed_id", k.fixed_id,
                "distance", from == null ? 0 : round(km(from.lat, from.lng, k.lat, k.lng), 3),
                "battery", String.valueOf(k.battery), "journey", String.valueOf(Math.round(k.battery * FULL_RANGE_KM / 100)),
                "low_voltage", k.battery <= 20 ? 1 : 0, "lock_type", "ble".equals(k.lock) ? 1 : 0);
    }

    private Map<String, Object> stationData(State.Station st, State.Point from) {
        int count = 0;
        for (State.Bike k : server.state.bikes) if (k.fixed_id == st.id && k.member_id == 0) count++;
        return map("id", st.id, "fixed_id", st.id, "name", st.name, "slogan", st.slogan, "blat", st.lat, "blng", st.lng,
                "vehicle_number", String.valueOf(count), "city_path", st.city_path, "area_id", String.valueOf(st.area_id),
                "network_range", st.network_range, "fixed_type", st.path.size() >= 3 ? "1" : "0", "bfixed_path", st.path,
                "distance", from == null ? 0 : round(km(from.lat, from.lng, st.lat, st.lng), 3));
    }

    // ---- map ----

    private Object nearby(JsonObject req) {
        State.Point p = gps(str(req, "gps"));
        if (p == null) return fail("定位失败", new ArrayList<>());
        List<State.Bike> near = new ArrayList<>();
        for (State.Bike k : server.state.bikes) {
            if (k.member_id == 0 && km(p.lat, p.lng, k.lat, k.lng) <= BIKE_RADIUS_KM) near.add(k);
        }
        near.sort(Comparator.comparingDouble(k -> km(p.lat, p.lng, k.lat, k.lng)));
        List<Object> rows = new ArrayList<>();
        for (State.Bike k : near) rows.add(bikeData(k, p));
        return ok("", rows);
    }

    private Object stations(JsonObject req) {
        State.Point p = gps(str(req, "gps"));
        if (p == null) return fail("定位失败", new ArrayList<>());
        List<State.Station> near = new ArrayList<>();
        for (State.Station st : server.state.stations) if (km(p.lat, p.lng, st.lat, st.lng) <= STATION_RADIUS_KM) near.add(st);
        near.sort(Comparator.comparingDouble(st -> km(p.lat, p.lng, st.lat, st.lng)));
        List<Object> rows = new ArrayList<>();
        for (State.Station st : near) rows.add(stationData(st, p));
        return ok("", rows);
    }

    private Object stationBikes(JsonObject req) {
        int fixedId = num(req, "fixed_id");
        List<Object> rows = new ArrayList<>();
        for (State.Bike k : server.state.bikes) if (k.fixed_id == fixedId && k.member_id == 0) rows.add(bikeData(k, null));
        return ok("", rows);
    }

    // ---- unlocking ----

    /** Why the member may not take a bike (data.state as the app branches on it), or null. */
    private Object refusal(State.Member m) {
        if (m == null) return fail("请先登录", map("state", "0"));
        String state = Accounts.state(m);
        if ("1".equals(state)) return fail("请先完成实名认证", map("state", "1"));
        if ("2".equals(state)) return fail("请先缴纳押金", map("state", "2"));
        State.Ride r = ride(m.id, 1, 2, 3);
        if (r != null) return fail(r.status == 3 ? "您有未支付的行程,请先支付" : "您有正在进行的行程", map("state", "0"));
        return null;
    }

    private Object bikeRefusal(State.Bike k) {
        if (k == null) return fail("车辆不存在", map("state", "0"));
        if (k.member_id != 0) return fail("该车辆正在使用中", map("state", "0"));
        if (k.battery <= 0) return fail("车辆电量不足", map("state", "0"));
        return null;
    }

    private Object check(JsonObject req) {
        Object refused = refusal(server.member(str(req, "member_id")));
        if (refused == null) refused = bikeRefusal(bike(req));
        return refused != null ? refused : ok("车辆可用", bikeData(bike(req), null));
    }

    private Object unlock(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        State.Bike k = bike(req);
        Object refused = refusal(m);
        if (refused == null) refused = bikeRefusal(k);
        if (refused != null) return refused;
        if ("ble".equals(k.lock) && num(req, "type") != 1) {
            return fail("该车为蓝牙锁,请打开蓝牙开锁", map("type", 1, "device", k.device, "state", "0"));
        }
        long now = server.now();
        State.Ride r = new State.Ride();
        r.id = BackendServer.nextId(server.state.rides, x -> x.id);
        r.member_id = m.id;
        r.vehicle_id = k.id;
        r.status = "2".equals(str(req, "is_remote")) ? 2 : 1;
        r.paused_at = r.status == 2 ? now : 0;
        r.start_time = BackendServer.time(now);
        r.order_code = "R" + r.start_time.replaceAll("\\D", "") + r.id;
        State.Point at = new State.Point(k.lat, k.lng);
        r.track.add(at);
        r.start_path = place(at);
        server.state.rides.add(r);
        k.member_id = m.id;
        return ok("开锁成功", map("mv_id", String.valueOf(r.id), "vehicle_id", String.valueOf(k.id), "device", k.device,
                "vehicle_status", String.valueOf(r.status)));
    }

    // ---- riding ----

    BigDecimal fare(State.Ride r, long end) {
        long paused = r.paused_ms + (r.paused_at > 0 ? end - r.paused_at : 0);
        long minutes = (Math.max(0, end - ms(r.start_time) - paused) + 59999) / 60000;
        State.Price p = server.state.price;
        BigDecimal fare = p.start_price;
        if (minutes > p.start_minutes) {
            long units = (minutes - p.start_minutes + p.unit_minutes - 1) / p.unit_minutes;
            fare = fare.add(p.unit_price.multiply(BigDecimal.valueOf(units)));
        }
        return fare;
    }

    /** Pause (from riding 1 to paused 2) or continue (2 to 1). */
    private Object pauseOrContinue(JsonObject req, int from, int to) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        State.Ride r = ride(m.id, 1, 2);
        if (r == null) return fail("没有进行中的行程");
        State.Bike k = bike(r.vehicle_id);
        String asked = str(req, "vehicle_id");
        if (!asked.isEmpty() && bike(req) != k) return fail("车辆信息不符");
        if (r.status != from) {
            return fail(to == 2 ? "车辆已是临时锁车状态" : "车辆已在骑行中", map("vehicle_status", String.valueOf(r.status)));
        }
        if ("ble".equals(k.lock) && num(req, "type") != 1) {
            return fail("该车为蓝牙锁,请打开蓝牙" + (to == 2 ? "锁车" : "开锁"), map("type", 1, "device", k.device));
        }
        long now = server.now();
        if (to == 2) {
            r.paused_at = now;
        } else {
            r.paused_ms += now - r.paused_at;
            r.paused_at = 0;
        }
        r.status = to;
        return ok(to == 2 ? "临时锁车成功,暂停计费" : "开锁成功,继续计费",
                map("vehicle_status", String.valueOf(to), "vehicle_id", String.valueOf(k.id), "device", k.device));
    }

    private Object area(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        State.Point p = gps(str(req, "gps"));
        State.Station st = p == null ? null : stationAt(p);
        if (st == null) return fail("请在站点范围内还车");
        return ok("", map("vehicle_id", str(req, "vehicle_id"), "gps", str(req, "gps"), "member_id", String.valueOf(m.id),
                "fixed_id", st.id, "name", st.name));
    }

    private Object stop(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        State.Ride r = ride(m.id, 1, 2);
        if (r == null) return fail("没有进行中的行程");
        State.Bike k = bike(r.vehicle_id);
        State.Point p = gps(str(req, "gps"));
        State.Station st = p == null ? null : stationAt(p);
        if (st == null) return fail("请在站点范围内还车");
        if ("ble".equals(k.lock) && num(req, "type") != 1) {
            return fail("该车为蓝牙锁,请打开蓝牙还车", map("type", 1, "device", k.device));
        }
        long now = server.now();
        r.money = fare(r, now);
        if (r.paused_at > 0) {
            r.paused_ms += now - r.paused_at;
            r.paused_at = 0;
        }
        r.end_time = BackendServer.time(now);
        r.status = 3;
        r.track.add(p);
        r.end_path = st.city_path;
        k.lat = p.lat;
        k.lng = p.lng;
        k.fixed_id = st.id;
        k.member_id = 0;
        return ok("还车成功", map("mv_id", String.valueOf(r.id), "money", money(r.money), "vehicle_id", String.valueOf(k.id)));
    }

    private Object current(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        State.Ride r = m == null ? null : ride(m.id, 1, 2);
        if (r == null) return fail("没有进行中的行程");
        long now = server.now();
        int seconds = (int) Math.max(0, (now - ms(r.start_time)) / 1000);
        return ok("", map("run_times", seconds,
                "run_time", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60),
                "money", money(fare(r, now)), "number", bike(r.vehicle_id).number, "vehicle_id", String.valueOf(r.vehicle_id),
                "vehicle_status", String.valueOf(r.status), "mv_id", String.valueOf(r.id)));
    }

    /** The ride that is not over (riding, paused, or returned and unpaid). */
    private Object using(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        State.Ride r = m == null ? null : ride(m.id, 1, 2, 3);
        if (r == null) return fail("没有进行中的行程");
        return ok("", map("vehicle_status", String.valueOf(r.status), "vehicle_id", String.valueOf(r.vehicle_id),
                "mv_id", String.valueOf(r.id)));
    }

    // ---- history ----

    private BigDecimal fareSoFar(State.Ride r) {
        return r.status <= 2 ? fare(r, server.now()) : r.money;
    }

    private Object journeys(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录", new ArrayList<>());
        List<Object> rows = new ArrayList<>();
        for (int i = server.state.rides.size() - 1; i >= 0; i--) {
            State.Ride r = server.state.rides.get(i);
            if (r.member_id != m.id) continue;
            rows.add(map("mv_id", String.valueOf(r.id), "order_code", r.order_code, "vehicle_id", String.valueOf(r.vehicle_id),
                    "number", bike(r.vehicle_id).number, "status", String.valueOf(r.status), "status_name", STATUS_NAMES[r.status],
                    "money", money(fareSoFar(r)), "start_time", r.start_time, "end_time", r.end_time,
                    "start_path", r.start_path, "end_path", r.end_path));
        }
        return BackendServer.paged(rows, req);
    }

    private Object journey(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        State.Ride r = null;
        for (State.Ride x : server.state.rides) if (x.member_id == m.id && String.valueOf(x.id).equals(str(req, "mv_id"))) r = x;
        if (r == null) return fail("行程不存在");
        long end = r.status <= 2 ? server.now() : ms(r.end_time);
        long minutes = Math.max(0, end - ms(r.start_time)) / 60000;
        int coupons = 0;
        for (State.Coupon c : server.state.coupons) if (c.member_id == m.id && c.used == 0) coupons++;
        return ok("", map("mv_id", String.valueOf(r.id), "order_code", r.order_code, "vehicle_id", String.valueOf(r.vehicle_id),
                "vehicle_number", bike(r.vehicle_id).number, "status", String.valueOf(r.status), "money", money(fareSoFar(r)),
                "start_time", r.start_time, "end_time", r.end_time,
                "duration", (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟",
                "start_path", r.start_path, "end_path", r.end_path, "gps", r.track, "coupon_number", coupons,
                "feedback_id", r.feedback_id));
    }

    // ---- service points ----

    private Object areas(JsonObject req) {
        double lat = dbl(req, "lat"), lng = dbl(req, "lng");
        List<Object> rows = new ArrayList<>();
        for (State.Area a : server.state.areas) {
            if (km(lat, lng, a.lat, a.lng) <= a.radius_km) rows.add(map("area_id", String.valueOf(a.id), "area_name", a.name));
        }
        return ok("", rows);
    }

    /** A new station, its area a square of network_range metres around the point. */
    private Object fixed(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        if (!"1".equals(m.is_account)) return fail("没有设置网点的权限");
        State.Area area = null;
        for (State.Area a : server.state.areas) if (String.valueOf(a.id).equals(str(req, "area_id"))) area = a;
        if (area == null) return fail("请选择区域");
        if (str(req, "name").isEmpty()) return fail("请输入网点名称");
        double range;
        try {
            range = Double.parseDouble(str(req, "network_range"));
        } catch (NumberFormatException e) {
            return fail("网点范围请填写米数");
        }
        State.Station st = new State.Station();
        st.id = BackendServer.nextId(server.state.stations, x -> x.id);
        st.area_id = area.id;
        st.name = str(req, "name");
        st.slogan = str(req, "slogan");
        st.city_path = str(req, "city_path");
        st.network_range = str(req, "network_range");
        st.lat = dbl(req, "lat");
        st.lng = dbl(req, "lng");
        double dLat = range / 111320, dLng = range / (111320 * Math.cos(Math.toRadians(st.lat)));
        st.path.add(new State.Point(st.lat - dLat, st.lng - dLng));
        st.path.add(new State.Point(st.lat - dLat, st.lng + dLng));
        st.path.add(new State.Point(st.lat + dLat, st.lng + dLng));
        st.path.add(new State.Point(st.lat + dLat, st.lng - dLng));
        server.state.stations.add(st);
        return ok("网点设置成功", map("fixed_id", st.id));
    }
}
