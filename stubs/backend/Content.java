// Stand-in for the app's backend server: messages, guides and articles, the home map's tips and
// tips line, violations, feedback, and the plain web pages some screens load.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.esc;
import static backend.BackendServer.fail;
import static backend.BackendServer.html;
import static backend.BackendServer.map;
import static backend.BackendServer.money;
import static backend.BackendServer.num;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class Content {

    static final String[] VIOLATION_STATES = {"待处理", "审核中", "未通过", "已通过", "已撤销"};

    private final BackendServer server;

    Content(BackendServer server) {
        this.server = server;
        server.on("/Mobile/Web/messages_list", this::messages);
        server.on("/Mobile/Web/read_message", this::readMessage);
        server.on("/Mobile/Web/del_msg", this::deleteMessage);
        server.on("/Mobile/Web/msg_show", this::message);
        server.on("/Mobile/Web/guide_list", this::guides);
        server.on("/Mobile/web/guide_show", this::guide);
        server.on("/Mobile/web/tips", req -> ok("", map("contents", server.state.texts.tips)));
        server.on("/Mobile/Ad/into", this::ads);
        server.on("/Mobile/Violation/into", this::violations);
        server.on("/Mobile/Violation/details", this::violation);
        server.on("/Mobile/Violation/handing", this::handing);
        server.on("/Mobile/member/feedback_from", this::feedbackTypes);
        server.on("/Mobile/Member/feedback", this::feedback);
        server.on("/Mobile/feedback/into", this::feedbackInfo);
        server.on("/Mobile/Api/version", this::version);
        server.on("/Mobile/Web/about", req -> html("关于我们", paragraphs(server.state.texts.about)));
        server.on("/Mobile/Web/user", req -> articlePage(16));
        server.on("/Mobile/Web/deposit", req -> articlePage(18));
        server.on("/Mobile/Web/details", req -> articlePage(num(req, "id")));
        server.on("/Mobile/Web/service", req -> html("联系客服", "<p>客服电话: <a href=\"tel:" + esc(server.state.texts.service_phone)
                + "\">" + esc(server.state.texts.service_phone) + "</a></p>"));
    }

    private static List<String> strings(JsonObject req, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = req.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
        }
        return out;
    }

    private List<String> urls(List<String> paths) {
        List<String> out = new ArrayList<>();
        for (String p : paths) out.add(server.url(p));
        return out;
    }

    // ---- messages ----

    private State.Message ownMessage(JsonObject req, String idKey) {
        for (State.Message msg : server.state.messages) {
            if (String.valueOf(msg.member_id).equals(str(req, "member_id")) && String.valueOf(msg.id).equals(str(req, idKey))) return msg;
        }
        return null;
    }

    private static Map<String, Object> messageData(State.Message msg) {
        return map("id", String.valueOf(msg.id), "message_id", String.valueOf(msg.id), "title", msg.title,
                "content", msg.content, "create_time", msg.create_time, "is_read", msg.is_read);
    }

    private Object messages(JsonObject req) {
        if (server.member(str(req, "member_id")) == null) return fail("请先登录", new ArrayList<>());
        List<Object> rows = new ArrayList<>();
        for (int i = server.state.messages.size() - 1; i >= 0; i--) {
            State.Message msg = server.state.messages.get(i);
            if (String.valueOf(msg.member_id).equals(str(req, "member_id"))) rows.add(messageData(msg));
        }
        return BackendServer.paged(rows, req);
    }

    private Object message(JsonObject req) {
        State.Message msg = ownMessage(req, "id");
        return msg == null ? fail("消息不存在") : ok("", messageData(msg));
    }

    private Object readMessage(JsonObject req) {
        State.Message msg = ownMessage(req, "message_id");
        if (msg == null) return fail("消息不存在");
        msg.is_read = 1;
        return ok("", map());
    }

    private Object deleteMessage(JsonObject req) {
        State.Message msg = ownMessage(req, "id");
        if (msg == null) return fail("消息不存在");
        server.state.messages.remove(msg);
        return ok("删除成功", map());
    }

    // ---- the app's versions ----

    /** The newest (last released) version for the platform type asked about. */
    private Object version(JsonObject req) {
        State.Version newest = null;
        for (State.Version v : server.state.versions) if (v.type.equals(str(req, "type"))) newest = v;
        return newest == null ? fail("没有该平台的版本") : ok("", map("version", newest.version, "content", newest.content, "url", server.url(newest.url)));
    }

    // ---- guides, articles, tips line ----

    private State.Guide guide(int id) {
        for (State.Guide g : server.state.guides) if (g.id == id) return g;
        return null;
    }

    private Object guides(JsonObject req) {
        List<Object> rows = new ArrayList<>();
        for (State.Guide g : server.state.guides) {
            if (g.listed) rows.add(map("id", String.valueOf(g.id), "title", g.title, "create_time", g.create_time));
        }
        return BackendServer.paged(rows, req);
    }

    private Object guide(JsonObject req) {
        State.Guide g = guide(num(req, "id"));
        if (g == null) return fail("内容不存在");
        return ok("", map("id", String.valueOf(g.id), "title", g.title, "content", g.content, "create_time", g.create_time));
    }

    private static String paragraphs(String text) {
        StringBuilder out = new StringBuilder();
        for (String line : text.split("\n")) out.append("<p>").append(esc(line)).append("</p>");
        return out.toString();
    }

    private String articlePage(int id) {
        State.Guide g = guide(id);
        if (g == null) return html("内容不存在", "");
        String extra = id == 18 ? "<p>押金金额: ￥" + money(server.state.texts.deposit) + "</p>" : "";
        return html(g.title, paragraphs(g.content) + extra);
    }

    /** The tips line: the seed's notices, then what still keeps the member from riding. */
    private Object ads(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录", new ArrayList<>());
        List<Object> rows = new ArrayList<>();
        for (State.Ad a : server.state.ads) {
            rows.add(map("id", a.id, "title", a.title, "slogan", a.slogan, "type", a.type, "link_url", server.url(a.link),
                    "picture", server.url(a.picture)));
        }
        if (!Accounts.hasDeposit(m)) rows.add(map("id", 0, "title", "缴纳押金后即可用车", "slogan", "", "type", "4", "link_url", "", "picture", ""));
        if (m.card.isEmpty()) rows.add(map("id", 0, "title", "完成实名认证后即可用车", "slogan", "", "type", "3", "link_url", "", "picture", ""));
        return ok("", rows);
    }

    // ---- violations ----

    private State.Violation ownViolation(JsonObject req) {
        for (State.Violation v : server.state.violations) {
            if (String.valueOf(v.member_id).equals(str(req, "member_id")) && String.valueOf(v.id).equals(str(req, "violation_id"))) return v;
        }
        return null;
    }

    private Map<String, Object> violationData(State.Violation v) {
        String orderCode = "", number = "";
        for (State.Ride r : server.state.rides) {
            if (r.id != v.order_id) continue;
            orderCode = r.order_code;
            for (State.Bike k : server.state.bikes) if (k.id == r.vehicle_id) number = k.number;
        }
        return map("violation_id", String.valueOf(v.id), "order_id", String.valueOf(v.order_id), "order_code", orderCode,
                "vehicle_number", number, "title", v.title, "remark", v.remark, "address", v.address, "money", money(v.money),
                "create_time", v.create_time, "state", v.state, "status_name", VIOLATION_STATES[v.state],
                "picture", urls(v.picture));
    }

    private Object violations(JsonObject req) {
        if (server.member(str(req, "member_id")) == null) return fail("请先登录", new ArrayList<>());
        List<Object> rows = new ArrayList<>();
        for (int i = server.state.violations.size() - 1; i >= 0; i--) {
            State.Violation v = server.state.violations.get(i);
            if (String.valueOf(v.member_id).equals(str(req, "member_id"))) rows.add(violationData(v));
        }
        return BackendServer.paged(rows, req);
    }

    private Object violation(JsonObject req) {
        State.Violation v = ownViolation(req);
        return v == null ? fail("违章记录不存在") : ok("", violationData(v));
    }

    /** The member's handling of a violation, with photos: it goes under review. */
    private Object handing(JsonObject req) {
        State.Violation v = ownViolation(req);
        if (v == null) return fail("违章记录不存在");
        if (v.state != 0 && v.state != 2) return fail("该违章已" + VIOLATION_STATES[v.state]);
        for (String photo : strings(req, "handing")) {
            String path = server.saveImage(photo, "violation_" + v.id);
            if (path != null) v.handing.add(path);
        }
        v.state = 1;
        return ok("提交成功,请等待审核", map());
    }

    // ---- feedback ----

    private Object feedbackTypes(JsonObject req) {
        List<Object> rows = new ArrayList<>();
        for (State.FeedbackType t : server.state.feedback_types) rows.add(map("form_id", t.form_id, "name", t.name));
        return ok("", rows);
    }

    private Object feedback(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        List<String> forms = strings(req, "form_id");
        if (str(req, "content").isEmpty() && forms.isEmpty()) return fail("请选择反馈类型或填写反馈内容");
        State.Feedback f = new State.Feedback();
        f.id = BackendServer.nextId(server.state.feedbacks, x -> x.id);
        f.member_id = m.id;
        f.content = str(req, "content");
        f.create_time = BackendServer.time(server.now());
        for (String id : forms) {
            if (!id.matches("\\d+")) return fail("反馈类型有误");
            f.form_id.add(Integer.parseInt(id));
        }
        for (String photo : strings(req, "photo")) {
            String path = server.saveImage(photo, "feedback_" + f.id);
            if (path != null) f.photo.add(path);
        }
        for (State.Ride r : server.state.rides) {
            if (r.member_id == m.id && String.valueOf(r.id).equals(str(req, "mv_id"))) {
                r.feedback_id = f.id;
                f.mv_id = r.id;
            }
        }
        server.state.feedbacks.add(f);
        return ok("反馈成功,感谢您的反馈", map("feedback_id", f.id));
    }

    private Object feedbackInfo(JsonObject req) {
        State.Feedback f = null;
        for (State.Feedback x : server.state.feedbacks) {
            if (String.valueOf(x.member_id).equals(str(req, "member_id")) && String.valueOf(x.id).equals(str(req, "feedback_id"))) f = x;
        }
        if (f == null) return fail("反馈不存在");
        List<Object> types = new ArrayList<>();
        for (State.FeedbackType t : server.state.feedback_types) {
            types.add(map("form_id", t.form_id, "name", t.name, "is_check", f.form_id.contains(t.form_id) ? 1 : 0));
        }
        return ok("", map("feedback_id", f.id, "mv_id", String.valueOf(f.mv_id), "content", f.content, "reply", f.reply,
                "create_time", f.create_time, "photo", urls(f.photo), "feedback_list", types));
    }
}
