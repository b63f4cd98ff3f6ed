// Stand-in for the app's backend server: the in-memory state, read by Gson from
// stubs/backend/seed.json (same field names) and changed by the requests.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class State {
    List<Member> members = new ArrayList<>();
    List<Bike> bikes = new ArrayList<>();
    List<Station> stations = new ArrayList<>();
    List<Area> areas = new ArrayList<>();
    Price price = new Price();
    Texts texts = new Texts();
    List<Ride> rides = new ArrayList<>();
    List<Trade> trades = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Guide> guides = new ArrayList<>();
    List<Violation> violations = new ArrayList<>();
    List<FeedbackType> feedback_types = new ArrayList<>();
    List<Feedback> feedbacks = new ArrayList<>();
    List<Offer> coupon_offers = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Ad> ads = new ArrayList<>();
    List<Version> versions = new ArrayList<>();

    static class Member {
        int id;
        String mobile = "", username = "", name = "", card = "", face = "", birth = "", sex = "";
        String account = "", is_account = "0", device = "";
        BigDecimal balance = BigDecimal.ZERO, deposit = BigDecimal.ZERO, freeze_deposit = BigDecimal.ZERO;
    }

    static class Point {
        double lat, lng;

        Point() {
        }

        Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** lock "ble": the lock is worked over Bluetooth by the app; member_id is the rider, or 0. */
    static class Bike {
        int id, battery, fixed_id, member_id;
        String number = "", device = "", lock = "net", remark = "";
        double lat, lng;
    }

    /** A station (fixed point) with the area it takes bikes back in. */
    static class Station {
        int id, area_id;
        String name = "", slogan = "", city_path = "", network_range = "";
        double lat, lng;
        List<Point> path = new ArrayList<>();
    }

    static class Area {
        int id;
        String name = "";
        double lat, lng, radius_km;
    }

    /** Fare: start_price covers start_minutes, then unit_price per started unit_minutes. */
    static class Price {
        BigDecimal start_price = BigDecimal.ZERO, unit_price = BigDecimal.ZERO;
        int start_minutes = 1, unit_minutes = 1;
    }

    static class Texts {
        String tips = "", about = "", service_phone = "", start = "", lock = "", unlock = "", stop = "";
        String wx_appid = "", wx_partnerid = "", alipay_appid = "";
        BigDecimal deposit = BigDecimal.ZERO;
    }

    /** status 1 riding, 2 paused (not charged), 3 returned and unpaid, 4 paid. */
    static class Ride {
        int id, member_id, vehicle_id, status, feedback_id, coupon_id;
        String order_code = "", start_time = "", end_time = "", start_path = "", end_path = "";
        long paused_ms, paused_at;
        BigDecimal money = BigDecimal.ZERO;
        List<Point> track = new ArrayList<>();
    }

    /** A money movement; type 1 a payment, 2 a recharge, 3 a refund; money carries its sign, e.g. "-2.00". */
    static class Trade {
        int id, member_id, type = 1;
        String money = "", remark = "", create_time = "";
    }

    /** An order handed to WeChat or Alipay; nothing here marks it paid. */
    static class Order {
        String order_no = "", channel = "", status = "unpaid", create_time = "";
        int member_id, recharge_type, target_id;
        BigDecimal money = BigDecimal.ZERO;
    }

    static class Message {
        int id, member_id, is_read;
        String title = "", content = "", create_time = "";
    }

    /** listed: shown in the guide list; the others are articles opened by id (agreement etc.). */
    static class Guide {
        int id;
        boolean listed;
        String title = "", content = "", create_time = "";
    }

    /** state 0 open, 1 under review, 2 refused, 3 passed, 4 revoked. */
    static class Violation {
        int id, member_id, order_id, state;
        String title = "", remark = "", address = "", create_time = "";
        BigDecimal money = BigDecimal.ZERO;
        List<String> picture = new ArrayList<>();
        List<String> handing = new ArrayList<>();
    }

    static class FeedbackType {
        int form_id;
        String name = "";
    }

    static class Feedback {
        int id, member_id, mv_id;
        String content = "", reply = "", create_time = "";
        List<String> photo = new ArrayList<>();
        List<Integer> form_id = new ArrayList<>();
    }

    /** A coupon on sale (deposit screen, coupon page). */
    static class Offer {
        int coupon_id, total;
        String name = "", describe = "", picture = "";
        BigDecimal sell_price = BigDecimal.ZERO;
    }

    /** A member's coupon, taken off a ride's fare once. */
    static class Coupon {
        int id, member_id, used;
        String remark = "", end_time = "";
        BigDecimal money = BigDecimal.ZERO;
    }

    /** type as the home map's tips line reads it: "1"/"6" a page, "3" real-name check, "4" deposit. */
    static class Ad {
        int id;
        String title = "", slogan = "", type = "1", link = "", picture = "";
    }

    /** A released version of the app for platform type ("1" Android), in release order; url its download path. */
    static class Version {
        String type = "", version = "", content = "", url = "";
    }
}
