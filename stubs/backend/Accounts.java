// Stand-in for the app's backend server: accounts (SMS code, login, member data, device check,
// real-name check, avatar and mobile changes).
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.money;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class Accounts {

    private final BackendServer server;
    private final Random random = new Random();

    Accounts(BackendServer server) {
        this.server = server;
        server.on("/Mobile/Sms/into", this::sendCode);
        server.on("/Mobile/login/into", this::login);
        server.on("/Mobile/Member/info", this::info);
        server.on("/Mobile/Login/device_verify", this::deviceVerify);
        server.on("/Mobile/Member/auth", this::auth);
        server.on("/Mobile/Member/set_info", this::setInfo);
    }

    static boolean hasDeposit(State.Member m) {
        return m.deposit.signum() > 0 || m.freeze_deposit.signum() > 0;
    }

    /** What keeps the member from riding, as the unlock answers' data.state: 1 no real-name check, 2 no deposit, 0 nothing. */
    static String state(State.Member m) {
        return m.card.isEmpty() ? "1" : hasDeposit(m) ? "0" : "2";
    }

    /** The member as the app stores it after logging in (MainActivity.loginAgain's keys). */
    Map<String, Object> data(State.Member m) {
        int unread = 0, coupons = 0;
        for (State.Message msg : server.state.messages) if (msg.member_id == m.id && msg.is_read == 0) unread++;
        for (State.Coupon c : server.state.coupons) if (c.member_id == m.id && c.used == 0) coupons++;
        State.Texts t = server.state.texts;
        return map("id", String.valueOf(m.id), "member_id", String.valueOf(m.id), "mobile", m.mobile,
                "username", m.username, "name", m.name, "card", m.card, "account", m.account,
                "is_account", m.is_account, "face", server.url(m.face), "birth", m.birth, "sex", m.sex,
                "is_deposit", hasDeposit(m) ? "1" : "0", "state", state(m), "balance", money(m.balance),
                "message_number", unread, "coupon_number", coupons,
                "start", t.start, "lock", t.lock, "unlock", t.unlock, "stop", t.stop);
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    private Object sendCode(JsonObject req) {
        String mobile = str(req, "mobile");
        if (!isMobile(mobile)) return fail("请输入正确的手机号");
        String code = String.format("%04d", random.nextInt(10000));
        server.smsCodes.put(mobile, code);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return ok("验证码已发送", map());
    }

    /** Takes the code sent to mobile if it matches; a code works once. */
    private boolean takeCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(server.smsCodes.get(mobile))) return false;
        server.smsCodes.remove(mobile);
        return true;
    }

    private Object login(JsonObject req) {
        String mobile = str(req, "mobile");
        String code = str(req, "code").isEmpty() ? str(req, "verify_code") : str(req, "code");
        if (!isMobile(mobile)) return fail("请输入正确的手机号");
        if (code.isEmpty()) return fail("请输入验证码");
        if (!takeCode(mobile, code)) return fail("验证码错误");
        State.Member m = null;
        for (State.Member x : server.state.members) if (x.mobile.equals(mobile)) m = x;
        if (m == null) {
            m = new State.Member();
            m.id = BackendServer.nextId(server.state.members, x -> x.id);
            m.mobile = mobile;
            m.username = mobile.substring(0, 3) + "****" + mobile.substring(7);
            server.state.members.add(m);
        }
        if (!str(req, "device_number").isEmpty()) m.device = str(req, "device_number");
        return ok("登录成功", data(m));
    }

    /** The member's data; a re-login from the start screen (with device_number) only on the device last logged in. */
    private Object info(JsonObject req) {
        State.Member m = server.member(str(req, "id"));
        String device = str(req, "device_number");
        if (m != null && !device.isEmpty() && !m.device.isEmpty() && !m.device.equals(device)) return fail("您的账号已在其他设备登录,请重新登录");
        return m == null ? fail("请先登录") : ok("", data(m));
    }

    private Object deviceVerify(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请重新登录");
        String device = str(req, "device_number");
        if (!m.device.isEmpty() && !m.device.equals(device)) return fail("您的账号已在其他设备登录,请重新登录");
        return ok("", map());
    }

    private Object auth(JsonObject req) {
        State.Member m = server.member(str(req, "member_id").isEmpty() ? str(req, "id") : str(req, "member_id"));
        if (m == null) return fail("请先登录");
        if (!m.card.isEmpty()) return fail("您已完成实名认证");
        String name = str(req, "name"), card = str(req, "card");
        if (name.isEmpty()) return fail("请输入真实姓名");
        if (!card.matches("\\d{17}[\\dXx]")) return fail("请输入正确的身份证号");
        m.name = name;
        m.card = card.toUpperCase();
        return ok("认证成功", data(m));
    }

    /** Changes the avatar ("face", Base64) or the mobile (old_mobile + verify_code + mobile). */
    private Object setInfo(JsonObject req) {
        State.Member m = server.member(str(req, "id"));
        if (m == null) return fail("请先登录");
        if (req.has("face")) {
            String path = server.saveImage(str(req, "face"), "face_" + m.id);
            if (path == null) return fail("头像上传失败");
            m.face = path;
            return ok("头像已更新", map("face", server.url(path)));
        }
        if (req.has("mobile")) {
            String mobile = str(req, "mobile");
            if (!str(req, "old_mobile").equals(m.mobile)) return fail("旧手机号不正确");
            if (!isMobile(mobile)) return fail("请输入正确的手机号");
            for (State.Member x : server.state.members) if (x.mobile.equals(mobile)) return fail("该手机号已被使用");
            if (!takeCode(m.mobile, str(req, "verify_code"))) return fail("验证码错误");
            m.mobile = mobile;
            m.device = "";
            return ok("绑定成功", map("mobile", mobile));
        }
        return fail("没有要修改的资料");
    }
}
