/*
 * Collects the server endpoint addresses as static strings, each formed by appending a path to
 * BASE_URL. All of them are computed once, in declaration order, while the class is being
 * initialised, from whatever BASE_URL holds at that moment. Most are final, but a few lock and
 * unlock entries are plain static fields that other code could reassign. Callers read the fields
 * directly, since the class has no methods.
 */
package com.wellaro.wobai.util;

/**
 * 管理接口URL地址
 */
public class Url {

    /**
     * Read once from the JVM system property wobai.base_url, falling back to the default given
     * here when the property is absent. The other fields are concatenated during class
     * initialisation, so assigning a new value here afterwards leaves every built address
     * unchanged. The property must therefore be set before Url is first touched. This declaration
     * must stay above the others so that it is assigned before they read it.
     */
    public static String BASE_URL = System.getProperty("wobai.base_url", "https://api.example");

    /**
     * 认证接口
     */
    public final static String AUTH = BASE_URL + "/index.php/Mobile/Member/auth";

    /**
     * 登录接口
     */
    public final static String LOGIN = BASE_URL + "/index.php/Mobile/login/into";

    /**
     * 登录接口(已开机登录)
     */
    public final static String LOGIN_AGAIN = BASE_URL + "/index.php/Mobile/Member/info";

    /**
     * Builds exactly the same string as LOGIN_AGAIN, so a request through either name reaches the
     * same endpoint.
     */
    public final static String MEMBER_INFO = BASE_URL + "/index.php/Mobile/Member/info";

    /**
     * 设备验证接口
     */
    public final static String DEVICE_VERIFY = BASE_URL + "/index.php/Mobile/Login/device_verify";

    /**
     * 获取附近车辆
     */
    public final static String GETNEARBY_BIKE = BASE_URL + "/index.php/Mobile/Vehicle/nearby";

    /**
     * 获取网点车辆
     */
    public final static String GETNETWORK_BIKE = BASE_URL + "/index.php/Mobile/Vehicle/network";

    /**
     * 获取反馈类型接口
     */
    public final static String GETFEEDBACKTYPE = BASE_URL + "/index.php/Mobile/member/feedback_from";

    /**
     * 反馈意见接口
     */
    public final static String FEEDBACK = BASE_URL + "/index.php/Mobile/Member/feedback";

    /**
     * 获取车辆信息
     */
    public final static String BIKE_INFO = BASE_URL + "/index.php/Mobile/Vehicle/info";

    /**
     * 检测车辆
     */
    public final static String CHECK_BIKE = BASE_URL + "/index.php/Mobile/Vehicle/detection";

    /**
     * 提现
     */
    public final static String WITH_DRAWS = BASE_URL + "/index.php/Mobile/member_balance/withdraws";

    /**
     * 行程详情
     */
    public final static String JOURNEY_DETAILS = BASE_URL + "/Mobile/Vehicle/journey_details";

    /**
     * 获取当前车辆费用
     */
    public final static String CURRENT_PRICE = BASE_URL + "/index.php/mobile/Vehicle/current";


    /**
     * 余额支付
     */
    public final static String WALLENT_PAY = BASE_URL + "/index.php/Mobile/Vehicle/balance";

    /**
     * 获取微信支付数据
     */
    public final static String GETWX_INFO = BASE_URL + "/index.php/Mobile/Payment/into";

    /**
     * 获取支付宝支付数据
     */
    public final static String GETZFB_INFO = BASE_URL + "/index.php/Mobile/ali_pay/into";

    /**
     * 获取支付宝押金支付宝数据
     */
    public final static String GETZFB_DEPOSIT = BASE_URL + "/index.php/Mobile/ali_pay/freezeQuery";

    /**
     * 检测是否有未结算行程
     */
    public final static String CHECKUSEING = BASE_URL + "/index.php/Mobile/Vehicle/using";

    /**
     * 获取可用优惠卷
     */
    public final static String COUPONLIST = BASE_URL + "/index.php/Mobile/Web/coupon_list";

    /**
     * 压金支付获取orderid
     */
    public final static String DESPOIST = BASE_URL + "/index.php/Mobile/Member/deposit";

    /**
     * 免压金充值（冻结金额充值）
     */
    public final static String RECHANGRE = BASE_URL + "/index.php/Mobile/Api/recharge_ad";

    /**
     * 教程详情
     */
    public final static String GULIDEDETAILS = BASE_URL + "/index.php/Mobile/web/guide_show";

    /**
     * 充值套餐
     */
    public final static String CHECKMONEYPACKAGE = BASE_URL + "/index.php/Mobile/Member/balance";

    /**
     * 广告
     */
    public final static String ADV = BASE_URL + "/index.php/Mobile/Ad/into";

    /**
     * 余额充值
     */
    public final static String RECHANGEMONEY = BASE_URL + "/index.php/Mobile/Recharge/money";

    /**
     * 旅行列表
     */
    public final static String TRVELLIST = BASE_URL + "/index.php/Mobile/Vehicle/journey";

    /**
     * 消息列表界面
     */
    public final static String MSGLIST = BASE_URL + "/index.php/Mobile/Web/messages_list";

    /**
     * 违章列表
     */
    public final static String VIOLATIONLIST = BASE_URL + "/index.php/Mobile/Violation/into";

    /**
     * 获取违章信息
     */
    public final static String VIOLATIONINFO = BASE_URL + "/index.php/Mobile/Violation/details";

    /**
     * 获取行程信息
     */
    public final static String JOURNEYINFO = BASE_URL + "/index.php/Mobile/Vehicle/one_journey";

    /**
     * 获取反馈类型及售后内容
     */
    public final static String FEED_BACK_INFO = BASE_URL + "/index.php/Mobile/feedback/into";

    /**
     * 处理违章
     */
    public final static String HANDING = BASE_URL + "/index.php/Mobile/Violation/handing";

    /**
     * 获取验证码
     */
    public final static String GETCODE = BASE_URL + "/index.php/Mobile/Sms/into";

    /**
     * 附近车辆
     */
    public final static String NEAR_VEHICLE = BASE_URL + "/Mobile/Vehicle/network_vehicle";

    /**
     * 暂停收费
     */
    public static String PAUSE = BASE_URL + "/index.php/Mobile/Api/locks";

    /**
     * 开始收费
     */
    public static String CONTINUES = BASE_URL + "/index.php/Mobile/Api/unlocks";

    /**
     * 开始收费(蓝牙)
     */
    public static String BLUECONTINUES = BASE_URL + "/index.php/Mobile/Api/unlocks";

    /**
     * 暂停收费(蓝牙)
     */
    public static String BLUEPAUSE = BASE_URL + "/index.php/Mobile/Api/locks";
    /**
     * 开锁
     */
    public static String OPEN_LOCKS = BASE_URL + "/index.php/Mobile/Vehicle/unlocks";

    /**
     * 获取消息红点
     */
    public final static String UNREADMESSGAE = BASE_URL + "/index.php/Mobile/Web/message";

    /**
     * 删除消息
     */
    public final static String DELMESSAGE = BASE_URL + "/index.php/Mobile/Web/del_msg";

    /**
     * 消息详情
     */
    public final static String MESSAGEINFO = BASE_URL + "/index.php/Mobile/Web/msg_show";

    /**
     * 阅读消息
     */
    public final static String READMESSAGE = BASE_URL + "/index.php/Mobile/Web/read_message";

    /**
     * Targets Api/isset_area. Compare AREA below, which targets Vehicle/isset_network under a
     * different controller.
     */
    public final static String AREA_ISSET = BASE_URL + "/index.php/Mobile/Api/isset_area";

    /**
     * Targets the Api controller's activitys action. The path text is sent as written, so renaming
     * the field changes nothing on the wire, but editing the string changes the request.
     */
    public final static String Activity_AREA = BASE_URL + "/index.php/Mobile/Api/activitys";

    /**
     * Points at Vehicle/locks, an action separate from the Api/locks address held by PAUSE and
     * BLUEPAUSE. It is also separate from OPEN_LOCKS, which uses Vehicle/unlocks.
     */
    public final static String STOP = BASE_URL + "/index.php/Mobile/Vehicle/locks";

    /**
     * Points at Vehicle/isset_network, which pairs by name with AREA_ISSET above but is served by
     * another controller.
     */
    public final static String AREA = BASE_URL + "/index.php/Mobile/Vehicle/isset_network";

    /**
     * Points at Member/set_info, in the same Member controller as AUTH and MEMBER_INFO.
     */
    public final static String BIND_MOBILE_NEW_NUMBER = BASE_URL + "/index.php/Mobile/Member/set_info";

    /**
     * List counterpart of GULIDEDETAILS: the list uses Web/guide_list, while the detail uses
     * web/guide_show.
     */
    public final static String GULIDELIST = BASE_URL + "/index.php/Mobile/Web/guide_list";

    /**
     * Points at web/tips, written with a lowercase controller segment like GULIDEDETAILS.
     */
    public final static String TIPS = BASE_URL + "/index.php/Mobile/web/tips";

    /**
     * Points at Api/area, a different action from AREA_ISSET's Api/isset_area.
     */
    public final static String AREAS = BASE_URL + "/index.php/Mobile/Api/area";

    /**
     * Points at the Api/fixed action, alongside the other Api controller entries.
     */
    public final static String FIXED = BASE_URL + "/index.php/Mobile/Api/fixed";

    /**
     * Points at Web/trading_list. DEL_TRANDING below targets the same controller.
     */
    public final static String TRANDING = BASE_URL + "/index.php/Mobile/Web/trading_list";

    /**
     * Companion of TRANDING, pointing at Web/del_trading.
     */
    public final static String DEL_TRANDING = BASE_URL + "/index.php/Mobile/Web/del_trading";

    /**
     * Identical string to GETNEARBY_BIKE, so both names address Vehicle/nearby.
     */
    public final static String NEAR = BASE_URL + "/index.php/Mobile/Vehicle/nearby";

    /**
     * Points at member_balance/unfreeze, in the same controller as WITH_DRAWS.
     */
    public final static String FREEZE = BASE_URL + "/index.php/Mobile/member_balance/unfreeze";

    /**
     * Points at Coupon/into under a lowercase mobile segment, which differs from COUPONLIST's
     * Web/coupon_list.
     */
    public final static String COUPON = BASE_URL + "/index.php/mobile/Coupon/into";

    /**
     * 检查版本更新
     */
    public final static String VERSION = BASE_URL + "/index.php/Mobile/Api/version";
}
