/*
 * Turns raw JSON replies from the app's interface calls into typed body objects, choosing the
 * target class from a request code, and adds a few Gson helpers for user and message values.
 * getResponseBodyFromJson and getResultBodyFromJson each look the code up in their own switch
 * table and parse with a new Gson. They then pass the header to processResult from the base class,
 * which tags it with the code and raw text, fills in missing info text and may raise a dialog.
 * Both return null for empty input, an unlisted code or a parse failure, so callers must
 * null-check. The remaining helpers convert a UserVo or MsgVo to and from JSON and swallow errors.
 */
package com.torbetra.longtutu.base.jsonparser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.global.InterfaceUrlDefine;
import com.torbetra.longtutu.vo.MonthRank.MonthRankListBody;
import com.torbetra.longtutu.vo.activity_vo.ActivityBody;
import com.torbetra.longtutu.vo.apply_dream.ApplyDreamBody;
import com.torbetra.longtutu.vo.banner.BannerListBody;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.brokerage.BrokerageListBody;
import com.torbetra.longtutu.vo.car_vo.CarListBody;
import com.torbetra.longtutu.vo.collet.ColletBody;
import com.torbetra.longtutu.vo.deposit.DepositBody;
import com.torbetra.longtutu.vo.destination_vo.DestinationListBody;
import com.torbetra.longtutu.vo.dream.DreamBody;
import com.torbetra.longtutu.vo.dream.DreamListBody;
import com.torbetra.longtutu.vo.dream.DreamNoticeBody;
import com.torbetra.longtutu.vo.dream.dreamDetail_vo.DreamDetailBody;
import com.torbetra.longtutu.vo.dream.dreamDetail_vo.DreamDetailListBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicListBody;
import com.torbetra.longtutu.vo.focus.FocusActionBody;
import com.torbetra.longtutu.vo.gift_vo.GiftListBody;
import com.torbetra.longtutu.vo.goods.GoodsBody;
import com.torbetra.longtutu.vo.goods.GoodsListBody;
import com.torbetra.longtutu.vo.hobby.HobbyListBody;
import com.torbetra.longtutu.vo.imToken_vo.ImTokenBody;
import com.torbetra.longtutu.vo.income_vo.IncomeListBody;
import com.torbetra.longtutu.vo.indetication_vo.IndeticationBody;
import com.torbetra.longtutu.vo.interact_vo.InteractBody;
import com.torbetra.longtutu.vo.interact_vo.InteractListBody;
import com.torbetra.longtutu.vo.lbs_vo.UploadLBSBody;
import com.torbetra.longtutu.vo.mine_qudian.MineQudianBody;
import com.torbetra.longtutu.vo.msg_vo.MsgBody;
import com.torbetra.longtutu.vo.msg_vo.MsgListBody;
import com.torbetra.longtutu.vo.msg_vo.MsgNotificationSetBody;
import com.torbetra.longtutu.vo.msg_vo.MsgVo;
import com.torbetra.longtutu.vo.order_vo.OrderBody;
import com.torbetra.longtutu.vo.pay_vo.PayBody;
import com.torbetra.longtutu.vo.photo.PhotoListBody;
import com.torbetra.longtutu.vo.praised_share_comment_vo.PraiseShareCommentBody;
import com.torbetra.longtutu.vo.privilega_vo.PrivilegeListBody;
import com.torbetra.longtutu.vo.schedule_vo.ScheduleListBody;
import com.torbetra.longtutu.vo.service.ServiceListBody;
import com.torbetra.longtutu.vo.service_comment.CommentListBody;
import com.torbetra.longtutu.vo.soft_vo.SoftVoBody;
import com.torbetra.longtutu.vo.trip_vo.TripListBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceListBody;
import com.torbetra.longtutu.vo.update_psw_vo.UpdatePasswordBody;
import com.torbetra.longtutu.vo.uploadpic_vo.UpLoadPicBody;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserListBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.video.hearBeat_vo.HeartBeatBody;
import com.torbetra.longtutu.vo.video.quit_vo.QuitLiveBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoListBody;

import java.lang.reflect.Type;
import java.util.HashMap;

public class InterfaceResultParser extends InterfaceResultParserBase implements InterfaceUrlDefine {

    /**
     * Parses a reply whose code is listed in this method's switch. Returns null when string is
     * empty per StringUtil.isEmpty, when requestType matches no case, or when parsing throws or
     * yields null. A null requestType makes the String switch throw NullPointerException before
     * any lookup.
     */
    public static ResponseBodyBase getResponseBodyFromJson(Context context, String requestType, String string) {
        ResponseBodyBase responseBodyBase;
        if (StringUtil.isEmpty(string)) {
            return null;
        }
        // Stays null unless a case matches; that null is the only signal of an unknown code, which
        // returns null below without any log line.
        Type type = null;
        Gson gson = new Gson();
        // Each case names the class Gson should build for one code; codes sharing a class are
        // either listed separately or fall through. Example: "F00.12" selects VideoListBody here,
        // but getResultBodyFromJson has no such case and returns null for it, so a caller must use
        // the method whose table holds its code.
        switch (requestType) {
            case "F00.08":
                type = new TypeToken<DynamicListBody>() {
                }.getType();//动态列表
                break;
            case "F00.09":
                type = new TypeToken<DynamicListBody>() {
                }.getType();
                break;
            case "F00.16":
                type = new TypeToken<DynamicListBody>() {
                }.getType();
                break;
            case "F00.23":
                type = new TypeToken<DynamicListBody>() {
                }.getType();
                break;
            case "F00.13":
                type = new TypeToken<DynamicListBody>() {
                }.getType();
                break;
            // Eleven codes in this method end at UserListBody, spread over separate cases here and
            // below.
            case "F00.31":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.19":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            // F00.96 and F00.105 also appear in getResultBodyFromJson with the same UserListBody
            // target; a change to either table should be mirrored in the other.
            case "F00.96":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.80":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.84":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.97":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.105":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.93":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.119":
                type = new TypeToken<TTServiceListBody>() {
                }.getType();
                break;
            case "F00.121":
                type = new TypeToken<TTServiceListBody>() {
                }.getType();
                break;
            case "F00.63":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.116":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.123":
                type = new TypeToken<CommentListBody>() {
                }.getType();//服务评论
                break;
            // Fall-through: all three codes share TTServiceListBody, the same target as F00.119
            // and F00.121 above.
            case "F00.132":
            case "F00.133":
            case "F00.124":
                type = new TypeToken<TTServiceListBody>() {
                }.getType();
                break;
            // F00.28 is mapped to DreamListBody in both tables.
            case "F00.28":
                type = new TypeToken<DreamListBody>() {
                }.getType();//圆梦列表
                break;
            case "F00.85":
                type = new TypeToken<DestinationListBody>() {
                }.getType();//目的地列表
                break;
            // F00.20 parses to DestinationListBody in both tables, as does F00.85 here.
            case "F00.20":
                type = new TypeToken<DestinationListBody>() {
                }.getType();//目的地
                break;
            // F00.36 maps to VideoListBody in both tables; F00.12 only in this one.
            case "F00.36":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.12":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.69":
                type = new TypeToken<TripListBody>() {
                }.getType();
                break;
            // F00.42 and F00.43 map to MsgListBody in both tables, though here they are separate
            // cases rather than a fall-through.
            case "F00.42":
                type = new TypeToken<MsgListBody>() {
                }.getType();
                break;
            case "F00.43":
                type = new TypeToken<MsgListBody>() {
                }.getType();
                break;
            case "F00.45":
                type = new TypeToken<ServiceListBody>() {
                }.getType();
                break;
            case "F00.52":
                type = new TypeToken<DepositBody>() {
                }.getType();
                break;
            case "F00.103":
                type = new TypeToken<CarListBody>() {
                }.getType();
                break;
            case "F00.106":
                type = new TypeToken<InteractListBody>() {
                }.getType();//所有互动列表接口
                break;
            case "F00.89":
                type = new TypeToken<TripListBody>() {
                }.getType();
                break;
            case "F00.100":
                type = new TypeToken<PrivilegeListBody>() {
                }.getType();
                break;
            // F00.90 maps to PhotoListBody in both tables.
            case "F00.90":
                type = new TypeToken<PhotoListBody>() {
                }.getType();//列出所有的图片
                break;
            case "F00.68":
                type = new TypeToken<DreamDetailListBody>() {
                }.getType();
                break;
            case "F00.62":
                type = new TypeToken<TripListBody>() {
                }.getType();
                break;
            case "F00.101":
                type = new TypeToken<IncomeListBody>() {
                }.getType();//收入信息
                break;
            case "F00.61":
                type = new TypeToken<TripListBody>() {
                }.getType();
                break;

        }
        // An unmatched code ends here without parsing, so no header processing and no dialog
        // happen for it.
        if (type == null) {
            return null;
        }

        responseBodyBase = null;

        // Any exception from Gson, or from assigning its result to the ResponseBodyBase variable,
        // is caught here, logged with the code and the raw reply, and leaves the result null.
        try {
            responseBodyBase = gson.fromJson(string, type);
        } catch (Exception e) {
            e.printStackTrace();
            LogApp.e("error", "解析异常:" + requestType + "_" + string);
        }

        // Covers both a caught failure and a reply Gson reads as null, so processResult is never
        // handed a null body.
        if (responseBodyBase == null) {
            return null;
        }

        // processResult stores the code and raw reply on the header and fills in missing info
        // text; a body without a header gets null back and keeps a null header.
        ResultHeaderVo resultHeaderVo = processResult(context, responseBodyBase.getHeader(), requestType, string);
        responseBodyBase.setHeader(resultHeaderVo);

        return responseBodyBase;
    }


    /**
     * Same pipeline as getResponseBodyFromJson but with its own code table and CommonResultBody as
     * the declared result; empty input, an unlisted code or a parse failure each give null.
     */
    public static CommonResultBody getResultBodyFromJson(Context context, String requestType, String string) {
        CommonResultBody responseBodyBase;
        if (StringUtil.isEmpty(string)) {
            return null;
        }
        Type type = null;
        Gson gson = new Gson();
        // Codes here that also appear in the other table (F00.20, F00.28, F00.36, F00.42, F00.43,
        // F00.90, F00.96, F00.105) map to the same classes there; keep both tables in step when
        // editing.
        switch (requestType) {
            case "F00.01":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.136":
                type = new TypeToken<DynamicBody>() {
                }.getType();
                break;
            case "F00.04":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.05":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            // Codes mapped to CommonResultBody itself are read only for the fields that class
            // declares; Gson ignores any other fields in the reply.
            case "F00.115":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.118":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.102": //月榜排名
                type = new TypeToken<MonthRankListBody>() {
                }.getType();
                break;
            // Six codes fall through to UserListBody.
            case "F00.18":
            case "F00.11":
            case "F00.14":
            case "F00.96":
            case "F00.105":
            case "F00.22":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.07":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.06":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            // Six more codes fall through to CommonResultBody; many other single cases in this
            // table use it too.
            case "F00.78":
            case "F00.79":
            case "F00.75":
            case "F00.130":
            case "F00.131":
            case "F00.03":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.98":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.91":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.29":
                type = new TypeToken<DynamicListBody>() {
                }.getType();
                break;
            case "F00.90":
            case "F00.88":
                type = new TypeToken<PhotoListBody>() {
                }.getType();
                break;
            case "F00.92":
                type = new TypeToken<IndeticationBody>() {
                }.getType();
                break;
            case "F00.113":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.112":
                type = new TypeToken<TTServiceListBody>() {
                }.getType();
                break;
            case "F00.25":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.94":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.95":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.20":
            case "F00.21":
                type = new TypeToken<DestinationListBody>() {
                }.getType();
                break;
            case "F00.99":
                type = new TypeToken<PrivilegeListBody>() {
                }.getType();
                break;
            case "F00.110":
                type = new TypeToken<ApplyDreamBody>() {
                }.getType();
                break;
            case "F00.111":
                type = new TypeToken<ApplyDreamBody>() {
                }.getType();
                break;
            case "F00.109":
                type = new TypeToken<DreamNoticeBody>() {
                }.getType();
                break;
            case "F00.114": //活动中心 查询
                type = new TypeToken<ActivityBody>() {
                }.getType();
                break;
            case "F00.86":
                type = new TypeToken<ColletBody>() {
                }.getType();
                break;
            case "F00.107":
                type = new TypeToken<InteractBody>() {
                }.getType();
                break;
            case "F00.108":
                type = new TypeToken<InteractBody>() {
                }.getType();
                break;
            case "F00.74":
                type = new TypeToken<ScheduleListBody>() {
                }.getType();//获取日程列表
                break;
            case "F00.48":
                type = new TypeToken<PayBody>() {
                }.getType();
                break;
            case "F00.122":
                type = new TypeToken<PayBody>() {
                }.getType();
                break;
            case "F00.50":
                type = new TypeToken<PayBody>() {
                }.getType();
                break;
            case "F00.51":
                type = new TypeToken<PayBody>() {
                }.getType();
                break;
            case "F00.53":
                type = new TypeToken<MineQudianBody>() {
                }.getType();
                break;
            case "F00.65":
                type = new TypeToken<HobbyListBody>() {
                }.getType();//请求爱好标签
                break;
            case "F00.67":
                type = new TypeToken<BrokerageListBody>() {
                }.getType();//请求佣金详情
                break;
            case "F00.54":
                type = new TypeToken<UpdatePasswordBody>() {
                }.getType();//修改密码
                break;
            case "F00.58":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.47":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.73":
                type = new TypeToken<OrderBody>() {
                }.getType();//订单接口
                break;
            case "F00.56":
                type = new TypeToken<MsgNotificationSetBody>() {
                }.getType();//消息免打扰设置
                break;
            case "F00.55":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.24":
                type = new TypeToken<UpLoadPicBody>() {
                }.getType();//上传图片
                break;
            case "F00.71":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.134":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.125":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            // F00.129 and F00.127 parse to one GoodsBody, while F00.126 and F00.128 below parse to
            // a GoodsListBody.
            case "F00.129":
            case "F00.127":
                type = new TypeToken<GoodsBody>() {
                }.getType();
                break;
            case "F00.126":
            case "F00.128":
                type = new TypeToken<GoodsListBody>() {
                }.getType();
                break;
            case "F00.120":
                type = new TypeToken<TTServiceBody>() {
                }.getType();
                break;
            case "F00.135":
                type = new TypeToken<MsgBody>() {
                }.getType();
                break;
            case "F00.77":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.104":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.76":
                type = new TypeToken<SoftVoBody>() {
                }.getType();//app升级
                break;
            case "F00.70":
                type = new TypeToken<DreamDetailBody>() {
                }.getType();
                break;
            case "F00.46":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.26":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.117":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.10":
                type = new TypeToken<VideoListBody>() {
                }.getType();//视频列表
                break;
            case "F00.83":
                type = new TypeToken<ImTokenBody>() {
                }.getType();
                break;
            // Three codes fall through to UserBody, the same target as F00.01, F00.04 and other
            // single cases in this table.
            case "F00.17":
            case "F00.87":
            case "F00.27":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.59":
                type = new TypeToken<DynamicBody>() {
                }.getType();
                break;
            case "F00.60":
                type = new TypeToken<DynamicBody>() {
                }.getType();
                break;
            case "F00.30":
                type = new TypeToken<TripListBody>() {
                }.getType();
                break;
            case "F00.28":
                type = new TypeToken<DreamListBody>() {
                }.getType();
                break;
            case "F00.64":
                type = new TypeToken<DreamBody>() {
                }.getType();
                break;
            case "F00.39":
                type = new TypeToken<PraiseShareCommentBody>() {
                }.getType();//对视频做点赞评论分享操作
                break;
            case "F00.32": //点击关注 取消关注
                type = new TypeToken<FocusActionBody>() {
                }.getType();
                break;
            case "F00.42":
            case "F00.43":
                type = new TypeToken<MsgListBody>() {
                }.getType();
                break;
            case "F00.81":
                type = new TypeToken<BannerListBody>() {
                }.getType();
                break;
            case "F00.44":
                type = new TypeToken<GiftListBody>() {
                }.getType();
                break;
            case "F00.40":
                type = new TypeToken<QuitLiveBody>() {
                }.getType();//主播退出开播
                break;
            case "F00.41":
                type = new TypeToken<HeartBeatBody>() {
                }.getType();//定时心跳节点
                break;
            case "F00.02":
                type = new TypeToken<UploadLBSBody>() {
                }.getType();
                break;
            case "F00.33":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.34":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.35":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.38":
                type = new TypeToken<VideoBody>() {
                }.getType();
                break;
            case "F00.37":
                type = new TypeToken<VideoBody>() {
                }.getType();
                break;
            // F00.36 and F00.15 share VideoListBody, as does F00.10 above.
            case "F00.36":
            case "F00.15":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;

        }
        if (type == null) {
            return null;
        }

        responseBodyBase = null;

        // As in getResponseBodyFromJson, a Gson or assignment exception is caught, logged with the
        // code and raw reply, and leaves the result null.
        try {
            responseBodyBase = gson.fromJson(string, type);
        } catch (Exception e) {
            e.printStackTrace();
            LogApp.e("error", "解析异常:" + requestType + "_" + string);
        }

        if (responseBodyBase == null) {
            return null;
        }

        // Header handling, including the result-code dialog, runs only after parsing succeeds; a
        // reply that fails to parse never reaches processResult and shows no dialog.
        ResultHeaderVo resultHeaderVo = processResult(context, responseBodyBase.getHeader(), requestType, string);
        responseBodyBase.setHeader(resultHeaderVo);

        return responseBodyBase;
    }

    /**
     * 根据userVo获得更完整的用户信息接口请求parse map
     */
    public static HashMap<String, String> getCompleteUserInfoBodyMap(UserVo userVo) {
        // A null userVo throws NullPointerException at the first getter. Only non-empty nickname
        // and sex are put, under those literal keys, so if both are empty the map is empty.
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtil.isEmpty(userVo.getNickname()))
            map.put("nickname", userVo.getNickname());
        if (!StringUtil.isEmpty(userVo.getSex()))
            map.put("sex", userVo.getSex());
        return map;
    }

    /**
     * Parses a JSON string into a UserVo; empty input returns null, and a parse exception is
     * swallowed without logging, so it also returns null.
     */
    public static UserVo getInviteVoFromJson(String jsonStr) {
        UserVo inviteVo = null;
        if (StringUtil.isEmpty(jsonStr)) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<UserVo>() {
        }.getType();
        try {
            inviteVo = gson.fromJson(jsonStr, type);
        } catch (Exception e) {
        }

        return inviteVo;
    }

    /**
     * Serializes a UserVo with Gson; null input returns null, and so does any exception during
     * serialization.
     */
    public static String getJsonFromInviteVo(UserVo mInviteVo) {
        String jsonStr = null;

        if (mInviteVo == null) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<UserVo>() {
        }.getType();
        try {
            jsonStr = gson.toJson(mInviteVo, type);
        } catch (Exception e) {
        }

        return jsonStr;
    }

    /**
     * Parses a MsgVo the same way getInviteVoFromJson parses a UserVo: empty input and parse
     * failures both give null, with nothing logged.
     */
    public static MsgVo getMsgVoFromJson(String jsonStr) {
        MsgVo msgVo = null;
        if (StringUtil.isEmpty(jsonStr)) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<MsgVo>() {
        }.getType();
        try {
            msgVo = gson.fromJson(jsonStr, type);
        } catch (Exception e) {
        }

        return msgVo;
    }

    /**
     * Same steps as getInviteVoFromJson: it parses into UserVo, not MsgVo, whatever the variable
     * is called.
     */
    public static UserVo getTencentChatFromJson(String jsonStr) {
        UserVo msgVo = null;
        if (StringUtil.isEmpty(jsonStr)) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<UserVo>() {
        }.getType();
        try {
            msgVo = gson.fromJson(jsonStr, type);
        } catch (Exception e) {
        }

        return msgVo;
    }

    /**
     * Unlike getJsonFromInviteVo, a null MsgVo returns an empty string rather than null.
     */
    public static String getJsonFromMsgVo(MsgVo mMsgVo) {
        String jsonStr = "";

        if (mMsgVo == null) {
            return jsonStr;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<MsgVo>() {
        }.getType();
        // Reset so that a serialization exception returns null, not the empty string used for null
        // input; callers may see either value for no result.
        jsonStr = null;
        try {
            jsonStr = gson.toJson(mMsgVo, type);
        } catch (Exception e) {
        }

        return jsonStr;
    }
}
