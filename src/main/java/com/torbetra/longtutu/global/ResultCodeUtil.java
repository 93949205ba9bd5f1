/*
 * Maps the string result codes carried by a ResultHeaderVo to Chinese tip messages for users. The
 * class declares one public String constant per code: "1" for success, "-1" through "-98" for
 * failures, and "-199". getCommonResult turns a header's code into a message with a switch on
 * string literals. Callers get a shared object from getInstance and then call getCommonResult; the
 * class keeps no per-call state, so the result depends only on the header passed in. The constants
 * and the switch are kept in step only by hand, because the switch never reads the constants.
 */
package com.torbetra.longtutu.global;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;

public class ResultCodeUtil {
    /**
     * Success code. When a header reports it, getCommonResult returns this same string rather than
     * a message, so a caller can compare the returned tip with SUCCESS to tell success from
     * failure.
     */
    public static final String SUCCESS = "1";
    /**
     * 无效请求
     */
    public final static String REQUEST_JSON_ERROR = "-1";
    /**
     * Failure codes are negative integers written as strings, running without gaps from -1 to -98.
     * getCommonResult matches them by exact string equality, so a value such as "-02" or " -2"
     * matches no case and falls to the generic failure text.
     */
    public final static String REQUEST_TYPE_ERROR = "-2";
    public final static String REQUEST_EXEC_ERROR = "-3";
    public final static String REQUEST_USERID_ERROR = "-4";
    public final static String REQUEST_PARAM_TYPE_EMPTY = "-5";
    public final static String REQUEST_USER_NOT_EXISTS = "-6";
    public final static String REQUEST_FRIENDID_ERROR = "-7";
    public final static String REQUEST_TIMES_USED = "-8";
    public final static String REQUEST_USER_DELETE = "-9";
    /**
     * 密码
     */
    public final static String REQUEST_PASSWORD_ERROR = "-10";
    public final static String REQUEST_MOBILE_ERROR = "-11";
    public final static String REQUEST_TOKEN_EMPTY = "-12";
    public final static String REQUEST_FRIEND_IN_BLACKE_LIST = "-13";
    public final static String REQUEST_CODE_ERROR = "-14";
    public final static String REQUEST_SRC_ERROR = "-15";
    public final static String REQUEST_MOBILE_HAD_BOUND = "-16";
    public final static String REQUEST_MOBILE_CHECK_OUTTIME = "-17";
    public final static String REQUEST_TOKEN_OUTTIME = "-18";
    public final static String REQUEST_REQUEST_NO_ACCESS = "-19";
    public final static String REQUEST_USERID_MOBILE_HAD_BOUND = "-20";
    public final static String REQUEST_REQUEST_CONTENT_ERROR = "-21";
    public final static String REQUEST_MOBILE_NO_REGISTER = "-22";
    public final static String REQUEST_SHOW_ID_ERROR = "-23";
    /**
     * 直播类型错误
     */
    public final static String REQUEST_SHOW_JOINTYPE_ERROR = "-24";
    /**
     * 直播结束
     */
    public final static String REQUEST_SHOW_OVER = "-25";
    /**
     * 网络状态错误
     */
    public final static String REQUEST_NETWORK_ERROR = "-26";
    /**
     * 第三方信息验证失败
     */
    public final static String REQUEST_APP_TOKEN_ERROR = "-27";
    public final static String REQUEST_APP_UID_EMPTY_ERROR = "-28";
    public final static String REQUEST_APP_TYPE_ERROR = "-29";
    public final static String REQUEST_SYS_DATETIME_ERROR = "-30";
    /**
     * 验证码已过期
     */
    public final static String REQUEST_SMS_CODE_OUTTIME = "-31";
    public final static String REQUEST_LABELID_ERROR = "-32";
    public final static String REQUEST_COMMENT_ERROR = "-33";
    public final static String REQUEST_RAISE_ERROR = "-34";
    public final static String REQUEST_NICKNAME_REPEAT_ERROR = "-35";
    /**
     * 视频已被删除
     */
    public final static String REQUEST_SHOW_DELETE = "-36";
    public final static String REQUEST_LABELID_NOT_EXIST_ERROR = "-37";
    /**
     * 活动非进行中
     */
    public final static String REQUEST_LABEL_NOT_ACTIVED_ERROR = "-38";
    /**
     * 评论id错误
     */
    public final static String REQUEST_SHOW_DETAIL_ID_ERROR = "-39";
    /**
     * 产品id错误
     */
    public final static String REQUEST_PRODUCTID_ERROR = "-40";
    /**
     * 购买产品金额异常
     */
    public final static String REQUEST_PRODUCT_MONEY_ERROR = "-41";
    /**
     * 购买产品余额不足
     */
    public final static String REQUEST_ACCOUNT_NOT_ENOUGH = "-42";
    /**
     * 订单id错误
     */
    public final static String REQUEST_ORDERID_ERROR = "-43";
    public final static String REQUEST_PAY_RESULT_ERROR = "-44";
    public final static String REQUEST_MONEY_ERROR = "-45";
    public final static String REQUEST_SIGN_ERROR = "-46";
    public final static String REQUEST_CASH_APPLY_ACCOUNT_ERROR = "-47";
    public final static String REQUEST_CASH_APPLY_ACCOUNTNAME_ERROR = "-48";
    public final static String REQUEST_CASH_APPLY_BALANCE_ERROR = "-49";
    public final static String REQUEST_PAYTYPE_ERROR = "-50";
    public final static String REQUEST_VIP_CARDID_ERROR = "-51";
    public final static String REQUEST_CASH_APPLY_ING_ERROR = "-52";
    public final static String REQUEST_VIP_ITEM_CODE_ERROR = "-53";
    public final static String REQUEST_CASH_APPLY_TIMES_OUT = "-54";
    public final static String REQUEST_SHOW_COMMENT_REPEAT_ERROR = "-55";
    public final static String REQUEST_VIP_CARD_USED = "-56";
    public final static String REQUEST_VIP_CARD_OUTTIME = "-57";
    public final static String REQUEST_SHOW_LABEL_INITIATE = "-58";
    public final static String REQUEST_QUBO_STAR_TO_MYSELF = "-59";
    public final static String REQUEST_LOTTERY_NOT_ENOUGH = "-60";
    public final static String REQUEST_STAR_NUMS_ERROR = "-61";
    public final static String REQUEST_STAR_NUMS_NOT_ENOUGH = "-62";
    public final static String REQUEST_PUSH_EMPTY = "-63";
    public final static String REQUEST_FORECAST_ID_EMPTY = "-64";
    public final static String REQUEST_GIFT_ID_ERROR = "-65";
    public final static String REQUEST_PHOTO_EMPTY = "-66";
    /**
     * 活动ID为空
     */
    public final static String REQUEST_ACTIVITY_ID_EMPTY = "-67";
    /**
     * 活动ID错误
     */
    public final static String REQUEST_ACTIVITY_ID_ERROR = "-68";
    /**
     * 已经通过审核不能修改
     */

    public final static String REQUEST_ACTIVITY_HAD_PASS = "-69";
    /**
     * 已经绑定了第三方帐号
     */
    public final static String REQUEST_OPENID_HAD_BOUND = "-70";
    /**
     * 已经已经被其他帐号绑定
     */
    public final static String REQUEST_OPENID_BOUND_BY_OTHER = "-71";
    /**
     * 动态类型错误
     */
    public final static String REQUEST_FEED_TYPE_ERR = "-72";
    /**
     * 动态缺少url
     */
    public final static String REQUEST_FEED_URL_ERR = "-73";
    /**
     * 缺少ID
     */
    public final static String REQUEST_FEED_ID_ERR = "-74";
    /**
     * 动态不存在
     */
    public final static String REQUEST_FEED_NOT_FOUND = "-75";
    /**
     * 目的地ID错误
     */
    public final static String REQUEST_DESTINATION_DETAIL_NOT_FOUND = "-76";
    /**
     * 评论或点赞ID不存在
     */
    public final static String REQUEST_REC_ID_NOT_FOUND = "-77";
    /**
     * nums参数错误
     */
    public final static String REQUEST_NUMS_ERR = "-78";
    /**
     * 七牛KEY错误
     */
    public final static String REQUEST_QINIU_KEY_ERR = "-79";
    /**
     * 评论ID错误
     */
    public final static String REQUEST_COMMENT_NOT_FOUND = "-80";
    /**
     * 内容错误
     */
    public final static String REQUEST_UPDATE_CONTENT_ERR = "-81";
    /**
     * 照片错误
     */
    public final static String REQUEST_PHOTO_URL_ERROR = "-82";
    /**
     * 日期有误
     */
    public final static String REQUEST_DATE_ERROR = "-83";
    /**
     * The message shown for a code comes from the switch, not from the constant name. Code -84
     * here is reported with a general parameter-error text, not one about names.
     */
    public final static String REQUEST_NAME_ERR = "-84";
    public final static String REQUEST_DESCRIBE_ERR = "-85";
    public final static String REQUEST_DREAM_ID_ERR = "-86";
    public final static String REQUEST_DESTINATION_ERR = "-87";
    public final static String REQUEST_ORDER_DAYS_ERR = "-88";
    public final static String REQUEST_ORDER_STATUS_ERR = "-89";
    public final static String REQUEST_REC_IS_REPETITION = "-90";
    public final static String REQUEST_DESTINATION_USER_DETAIL_ID_ERR = "-91";

    /**
     * Codes -92 through -98 cover dreams, assistants and a red-packet interaction. After -98 the
     * next defined code is -199, so any value between them has no case and gets the default text.
     */
    public final static String REQUEST_DREAM_NOT_FOUND = "-92";
    public final static String REQUEST_ASSISTANT_ID_ERR = "-93";
    public final static String REQUEST_ASSISTANT_NOT_FOUND = "-94";
    public final static String REQUEST_ASSISTANT_ALREADY_EXISTS = "-95";
    public final static String REQUEST_GAME_OVER = "-96";
    public final static String REQUEST_RED_ALL_GET = "-97";
    public final static String REQUEST_RED_HAVE_GET = "-98";

    /**
     * 您还未登录或登录信息已失效，请重新登录
     */
    public final static String REQUEST_NOT_LOGIN = "-199";


    /**
     * Shared object returned by getInstance; it stays null until the first call.
     */
    private static ResultCodeUtil instance;

    /**
     * Creates the object on the first call and returns that same object on later calls.
     * ResultCodeUtil keeps its implicit public constructor and has no other field, so an object
     * built with new gives the same results from getCommonResult.
     */
    public static ResultCodeUtil getInstance() {
        if (instance == null) {
            instance = new ResultCodeUtil();
        }
        return instance;
    }


    /**
     * Returns the tip for resultVo's result code. Each listed failure code gets its Chinese
     * message, success gets the code "1" itself, and three cases get the generic "request failed,
     * please retry" text: a null header, an empty code, or a code without a case. For example, a
     * header whose result is "-42" yields the insufficient-balance message, while "-99" yields the
     * generic text.
     */
    public String getCommonResult(ResultHeaderVo resultVo) {
        // Default text, returned unchanged by the early exit below.
        String tip = "请求失败，请重试";
        // The null check comes first and || short-circuits, so getResult is never called on a null
        // header.
        if (resultVo == null || StringUtil.isEmpty(resultVo.getResult())) {
            return tip;
        }
        // Read once into a local, so the switch and every case see the same value.
        String result = resultVo.getResult();
        // A String switch compares with equals, so matching is case- and whitespace-sensitive. The
        // case labels are literals, so changing a constant's value above does not change which
        // message that value gets.
        switch (result) {
            //无效请求
            case "-1":
                tip = "无效请求";
                break;
            // Codes -1, -2, -3 and -5 all produce the same invalid-request text, so the tip cannot
            // tell them apart; a caller that needs the difference must read the code itself.
            case "-2":
                tip = "无效请求";
                break;
            case "-3":
                tip = "无效请求";
                break;
            case "-4":
                tip = "用户ID为空";
                break;
            case "-5":
                tip = "无效请求";
                break;
            //用户不存在
            case "-6":
                tip = "用户不存在";
                break;
            case "-7":
                tip = "好友ID不存在";
                break;
            case "-8":
                tip = "今日摇的次数已用光";
                break;
            //已被封号
            case "-9":
                tip = "已被封号";
                break;
            case "-10":
                tip = "错误的手机密码";
                break;
            case "-11":
                tip = "错误的手机号";
                break;
            // Code -12 (REQUEST_TOKEN_EMPTY) is shown as a data-exception message, not one about a
            // missing token.
            case "-12":
                tip = "数据异常";
                break;
            case "-13":
                tip = "对方已经被封号";
                break;
            case "-14":
                tip = "错误的验证码";
                break;
            case "-15":
                tip = "来源错误";
                break;
            case "-16":
                tip = "手机号已经被绑定";
                break;
            // Code -17 (REQUEST_MOBILE_CHECK_OUTTIME) is shown as the message that today's
            // verification-code sends have exceeded the allowed count. The expired-code message
            // belongs to -31.
            case "-17":
                tip = "今日发送验证码已经超出条数";
                break;
            case "-18":
                tip = "登录信息已失效，请重新登录";
                break;
            case "-19":
                tip = "无权限";
                break;
            case "-20":
                tip = "已经绑定手机号";
                break;
            case "-21":
                tip = "评价内容为空";
                break;
            case "-22":
                tip = "手机号未注册";
                break;
            case "-23":
                tip = "直播ID错误";
                break;
            case "-24":
                tip = "直播类型错误";
                break;
            case "-25":
                tip = "直播已结束";
                break;
            case "-26":
                tip = "网络状态错误";
                break;
            case "-27":
                tip = "第三方信息验证失败";
                break;
            // Codes -27 and -28 share the third-party verification failure text, although the
            // constant for -28 names an empty third-party uid.
            case "-28":
                tip = "第三方信息验证失败";
                break;
            case "-29":
                tip = "第三方类型错误";
                break;
            case "-30":
                tip = "无效的 时间";
                break;
            case "-31":
                tip = "验证码已过期";
                break;
            case "-32":
                tip = "分类ID错误";
                break;
            case "-33":
                tip = "评论被禁言";
                break;
            case "-34":
                tip = "每一天只能戳一次";
                break;
            case "-35":
                tip = "昵称重复";
                break;
            case "-36":
                tip = "视频已被删除";
                break;
            case "-37":
                tip = "活动不存在";
                break;
            case "-38":
                tip = "活动非进行中";
                break;
            case "-39":
                tip = "评论id错误";
                break;
            case "-40":
                tip = "产品id错误";
                break;
            case "-41":
                tip = "购买产品金额异常";
                break;
            case "-42":
                tip = "购买余额不足";
                break;
            case "-43":
                tip = "订单ID错误";
                break;
            case "-44":
                tip = "支付结果错误";
                break;
            case "-45":
                tip = "金额错误";
                break;
            case "-46":
                tip = "签名错误";
                break;
            case "-47":
                tip = "提现账户错误";
                break;
            case "-48":
                tip = "提现账户姓名错误";
                break;
            case "-49":
                tip = "提现账户余额不足";
                break;
            case "-50":
                tip = "支付类型错误";
                break;
            case "-51":
                tip = "会员体验卡id错误";
                break;
            case "-52":
                tip = "正在提现申请中";
                break;
            case "-53":
                tip = "会员特效编码为空";
                break;
            case "-54":
                tip = "提现超过次数限制";
                break;
            case "-55":
                tip = "直播重复评论";
                break;
            case "-56":
                tip = "体验卡已使用";
                break;
            case "-57":
                tip = "体验卡已过期";
                break;
            case "-58":
                tip = "已经提交了活动";
                break;
            case "-59":
                tip = "福星不能送自己";
                break;
            case "-60":
                tip = "抽奖次数不足";
                break;
            case "-61":
                tip = "福星数量错误";
                break;
            case "-62":
                tip = "福星数量不足";
                break;
            case "-63":
                tip = "push字段为空";
                break;
            case "-64":
                tip = "预告ID为空";
                break;
            case "-65":
                tip = "礼物ID错误";
                break;
            case "-66":
                tip = "照片为空";
                break;
            case "-67":
                tip = "活动ID为空";
                break;
            case "-68":
                tip = "活动ID错误";
                break;
            case "-69":
                tip = "已经通过审核不能修改";
                break;
            case "-70":
                tip = "已经绑定了第三方帐号";
                break;
            case "-71":
                tip = "已经已经被其他帐号绑定";
                break;
            case "-72":
                tip = "动态类型错误";
                break;
            case "-73":
                tip = "动态缺少url";
                break;
            case "-74":
                tip = "缺少ID";
                break;
            case "-75":
                tip = "动态不存在";
                break;
            case "-76":
                tip = "目的地ID错误";
                break;
            case "-77":
                tip = "评论或点赞ID不存在";
                break;
            case "-78":
                tip = "nums参数错误";
                break;
            case "-79":
                tip = "七牛KEY错误";
                break;
            case "-80":
                tip = "评论ID错误";
                break;
            case "-81":
                tip = "内容错误";
                break;
            case "-82":
                tip = "照片url错误";
                break;
            case "-83":
                tip = "日期有误";
                break;
            case "-84":
                tip = "参数错误";
                break;
            case "-85":
                tip = "描述参数错误";
                break;
            case "-86":
                tip = "梦想id错误";
                break;
            case "-87":
                tip = "目的地错误";
                break;
            case "-88":
                tip = "订单天数错误";
                break;
            // Code -89 (REQUEST_ORDER_STATUS_ERR) is reported as the order having been cancelled,
            // so every order-status failure reaches the user as that text.
            case "-89":
                tip = "订单已经取消";
                break;
            case "-90":
                tip = "重复点赞";
                break;
            case "-91":
                tip = "梦想景点id错误";
                break;
            case "-92":
                tip = "梦想不存在";
                break;
            case "-93":
                tip = "助理id错误";
                break;
            case "-94":
                tip = "助理不存在";
                break;
            case "-95":
                tip = "助理已存在";
                break;
            case "-96":
                tip = "互动已过期";
                break;
            case "-97":
                tip = "红包已抢光";
                break;
            case "-98":
                tip = "已参与过互动";
                break;
            // The only code outside the -1 to -98 run. Its text covers both not being logged in
            // and expired login information, while -18 speaks only of expired login information.
            case "-199":
                tip = "您还未登录或登录信息已失效，请重新登录";
                break;
            // Success returns SUCCESS, that is "1", rather than a message, so showing the return
            // value directly would display "1".
            case "1":
                tip = SUCCESS;
                break;
            // Any code without a case gets the same text as the null and empty cases above. That
            // includes -99 through -198, any positive value other than "1", and any non-numeric
            // string.
            default:
                tip = "请求失败，请重试";
                break;
        }

        // Every path ends here with a non-null tip, since each case and the default assign a
        // string literal or SUCCESS.
        return tip;
    }
}
