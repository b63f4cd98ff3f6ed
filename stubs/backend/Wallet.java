// Stand-in for the app's backend server: wallet (balance, deposit, frozen deposit), balance
// details (each money movement made here, by type), paying a ride from the balance, coupons on
// sale and the member's own coupons, and WeChat/Alipay orders, which are only recorded: nothing
// here ever marks one paid.
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static backend.BackendServer.esc;
import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.money;
import static backend.BackendServer.num;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

/**
 * Requests are answered from the in-memory server.state and change it in place; no money reaches
 * WeChat or Alipay. An order is a recorded State.Order plus fields for the client SDK, signed only
 * with a plain MD5 of those fields. The balance payment is the one path here that takes money for
 * a ride: it subtracts the fare, less an unused coupon, from the balance, marks the coupon used,
 * moves the ride from status 3 to 4 and adds a type 1 trade.
 */
class Wallet {

    private final BackendServer server;

    Wallet(BackendServer server) {
        this.server = server;
        server.on("/Mobile/Member/balance", this::wallet);
        server.on("/Mobile/Member/deposit", this::depositAmount);
        server.on("/mobile/Coupon/into", this::offers);
        server.on("/Mobile/Payment/into", req -> order(req, "WX"));
        server.on("/Mobile/ali_pay/into", req -> order(req, "ALI"));
        server.on("/Mobile/ali_pay/freezeQuery", this::depositQuery);
        server.on("/Mobile/Vehicle/balance", this::payByBalance);
        server.on("/Mobile/member_balance/withdraws", this::refund);
        server.on("/Mobile/member_balance/unfreeze", this::unfreeze);
        server.on("/Mobile/Web/trading_list", this::trades);
        server.on("/Mobile/Web/del_trading", this::deleteTrade);
        server.on("/mobile/Coupon/index", this::couponPage);
        server.on("/mobile/Coupon/details", this::couponDetailsPage);
    }

    private State.Ride unpaidRide(State.Member m) {
        for (State.Ride r : server.state.rides) if (r.member_id == m.id && r.status == 3) return r;
        return null;
    }

    private boolean riding(State.Member m) {
        for (State.Ride r : server.state.rides) if (r.member_id == m.id && r.status <= 3) return true;
        return false;
    }

    private State.Coupon coupon(State.Member m, int id) {
        for (State.Coupon c : server.state.coupons) if (c.id == id && c.member_id == m.id && c.used == 0) return c;
        return null;
    }

    /** The ride's fare less the coupon, never below 0. */
    private static BigDecimal due(State.Ride r, State.Coupon c) {
        BigDecimal due = c == null ? r.money : r.money.subtract(c.money);
        return due.signum() < 0 ? BigDecimal.ZERO : due;
    }

    private Object wallet(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        return ok("", map("balance", money(m.balance), "deposit", money(m.deposit),
                "freeze_deposit", money(m.freeze_deposit), "is_freeze", m.freeze_deposit.signum() > 0 ? "1" : "0"));
    }

    /** The deposit to pay, as a plain string in data. */
    private Object depositAmount(JsonObject req) {
        if (server.member(str(req, "id")) == null) return fail("请先登录");
        return ok("", money(server.state.texts.deposit));
    }

    /** Coupons on sale; this answer alone reports success as status 1000. */
    private Object offers(JsonObject req) {
        List<Object> rows = new ArrayList<>();
        for (State.Offer o : server.state.coupon_offers) {
            rows.add(map("coupon_id", String.valueOf(o.coupon_id), "name", o.name, "describe", o.describe,
                    "picture", server.url(o.picture), "sell_price", money(o.sell_price), "total", String.valueOf(o.total)));
        }
        return map("status", 1000, "message", "", "data", rows);
    }

    /**
     * An order for WeChat (channel WX) or Alipay (ALI). recharge_type: 1 balance recharge (money),
     * 2 deposit, 3 the unpaid ride (less coupon_id), 5 a violation's fine (violation_id),
     * 6 a coupon on sale (coupon_id).
     */
    private Object order(JsonObject req, String channel) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        int type = num(req, "recharge_type"), target = 0;
        BigDecimal amount = null;
        String subject;
        if (type == 1) {
            amount = BackendServer.amount(str(req, "money"));
            if (amount == null || amount.signum() <= 0) return fail("请输入正确的充值金额");
            subject = "余额充值";
        } else if (type == 2) {
            if (Accounts.hasDeposit(m)) return fail("您已缴纳押金");
            amount = server.state.texts.deposit;
            subject = "押金";
        } else if (type == 3) {
            State.Ride r = unpaidRide(m);
            if (r == null) return fail("没有待支付的行程");
            amount = due(r, coupon(m, num(req, "coupon_id")));
            target = r.id;
            subject = "骑行费用";
        } else if (type == 5) {
            for (State.Violation v : server.state.violations) {
                if (v.member_id == m.id && v.id == num(req, "violation_id") && (v.state == 0 || v.state == 2)) {
                    amount = v.money;
                    target = v.id;
                }
            }
            if (amount == null) return fail("该违章无需缴纳罚款");
            subject = "违章罚款";
        } else if (type == 6) {
            for (State.Offer o : server.state.coupon_offers) {
                if (o.coupon_id == num(req, "coupon_id") && o.total > 0) {
                    amount = o.sell_price;
                    target = o.coupon_id;
                }
            }
            if (amount == null) return fail("该优惠券已售罄");
            subject = "购买优惠券";
        } else {
            return fail("未知的支付类型");
        }
        long now = server.now();
        State.Order o = new State.Order();
        o.order_no = channel + BackendServer.time(now).replaceAll("\\D", "") + (server.state.orders.size() + 1);
        o.channel = channel;
        o.member_id = m.id;
        o.recharge_type = type;
        o.target_id = target;
        o.money = amount;
        o.create_time = BackendServer.time(now);
        server.state.orders.add(o);
        State.Texts t = server.state.texts;
        if ("WX".equals(channel)) {
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String stamp = String.valueOf(now / 1000);
            // WeChat's app payment gets its prepayid from WeChat's own order call and hashes the
            // fields with the merchant key appended. Here the local order number is sent as
            // prepayid, and these fields alone are hashed with no key.
            String signed = "appid=" + t.wx_appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + t.wx_partnerid
                    + "&prepayid=" + o.order_no + "&timestamp=" + stamp;
            return ok("订单已生成", map("appid", t.wx_appid, "partnerid", t.wx_partnerid, "prepayid", o.order_no,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp, "sign", md5(signed), "order_no", o.order_no));
        }
        // Alipay's app payment string is signed with RSA or RSA2 and carries the amount and
        // subject inside biz_content. This one lists them as plain fields and ends with an MD5 of
        // the string.
        String contents = "app_id=" + t.alipay_appid + "&method=alipay.trade.app.pay&charset=utf-8&timestamp="
                + o.create_time.replace(' ', '+') + "&out_trade_no=" + o.order_no + "&total_amount=" + money(amount)
                + "&subject=" + subject;
        return ok("订单已生成", map("contents", contents + "&sign=" + md5(contents), "order_no", o.order_no));
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format(Locale.US, "%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object depositQuery(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        return Accounts.hasDeposit(m) ? ok("押金已缴纳", map()) : fail("押金未支付");
    }

    private void trade(State.Member m, int type, String money, String remark) {
        State.Trade t = new State.Trade();
        t.id = BackendServer.nextId(server.state.trades, x -> x.id);
        t.member_id = m.id;
        t.type = type;
        t.money = money;
        t.remark = remark;
        t.create_time = BackendServer.time(server.now());
        server.state.trades.add(t);
    }

    private Object payByBalance(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        State.Ride r = unpaidRide(m);
        if (r == null) return fail("没有待支付的行程");
        State.Coupon c = coupon(m, num(req, "coupon_id"));
        BigDecimal due = due(r, c);
        if (m.balance.compareTo(due) < 0) return fail("余额不足,请先充值");
        m.balance = m.balance.subtract(due);
        r.status = 4;
        if (c != null) {
            c.used = 1;
            r.coupon_id = c.id;
        }
        trade(m, 1, "-" + money(due), "骑行消费");
        return ok("支付成功", map("mv_id", String.valueOf(r.id), "money", money(due), "balance", money(m.balance)));
    }

    private Object refund(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        if (m.deposit.signum() <= 0) return fail("暂无可退押金");
        if (riding(m)) return fail("您有未结束的行程,暂不能退押金");
        BigDecimal back = m.deposit;
        m.deposit = BigDecimal.ZERO;
        trade(m, 3, "+" + money(back), "退还押金");
        return ok("押金退还申请已提交", map("money", money(back)));
    }

    private Object unfreeze(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        if (m.freeze_deposit.signum() <= 0) return fail("暂无预支付押金");
        if (riding(m)) return fail("您有未结束的行程,暂不能解冻");
        BigDecimal back = m.freeze_deposit;
        m.freeze_deposit = BigDecimal.ZERO;
        trade(m, 3, "+" + money(back), "预支付押金解冻");
        return ok("预支付押金已解冻", map("money", money(back)));
    }

    /** The member's movements, newest first, of the type asked for (1 payments, 2 recharges, 3 refunds; 0 all). */
    private Object trades(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录", new ArrayList<>());
        int type = num(req, "type");
        List<Object> rows = new ArrayList<>();
        for (int i = server.state.trades.size() - 1; i >= 0; i--) {
            State.Trade t = server.state.trades.get(i);
            if (t.member_id == m.id && (type == 0 || t.type == type)) {
                rows.add(map("id", String.valueOf(t.id), "money", t.money, "create_time", t.create_time, "remark", t.remark));
            }
        }
        return BackendServer.paged(rows, req);
    }

    private Object deleteTrade(JsonObject req) {
        State.Member m = server.member(str(req, "member_id"));
        if (m == null) return fail("请先登录");
        boolean removed = server.state.trades.removeIf(t -> t.member_id == m.id && String.valueOf(t.id).equals(str(req, "id")));
        return removed ? ok("删除成功", map()) : fail("记录不存在");
    }

    // ---- pages ----

    /** Coupons on sale (each a link to buy it) and the member's own unused coupons. */
    private Object couponPage(JsonObject req) {
        StringBuilder body = new StringBuilder("<ul>");
        for (State.Offer o : server.state.coupon_offers) {
            // WebviewBuyCouponActivity takes coupon_id and money from the link's parameters by name.
            String href = "/index.php/mobile/Coupon/details?member_id=" + esc(str(req, "member_id")) + "&id=" + o.coupon_id
                    + "&coupon_id=" + o.coupon_id + "&money=" + money(o.sell_price);
            body.append("<li><a href=\"").append(href).append("\">").append(esc(o.name)).append("</a> ￥")
                    .append(money(o.sell_price)).append("<br>").append(esc(o.describe)).append("</li>");
        }
        body.append("</ul><h4>我的优惠券</h4><ul>");
        for (State.Coupon c : server.state.coupons) {
            if (String.valueOf(c.member_id).equals(str(req, "member_id")) && c.used == 0) {
                body.append("<li>").append(esc(c.remark)).append(" ￥").append(money(c.money)).append(" 有效期至 ")
                        .append(esc(c.end_time)).append("</li>");
            }
        }
        return BackendServer.html("限时活动", body.append("</ul>").toString());
    }

    private Object couponDetailsPage(JsonObject req) {
        for (State.Offer o : server.state.coupon_offers) {
            if (String.valueOf(o.coupon_id).equals(str(req, "coupon_id"))) {
                return BackendServer.html(o.name, "<p>" + esc(o.describe) + "</p><p>售价 ￥" + money(o.sell_price)
                        + "</p><p>剩余 " + o.total + " 张</p>");
            }
        }
        return BackendServer.html("卡劵详情", "<p>该优惠券不存在</p>");
    }
}
