/*
 * Keeps the user's profile, session token, login details, app URLs and filter settings in one
 * SharedPreferences file, with each value under its own string key and a setter and getter pair.
 * One shared instance is created on the first getInstance call, and the int accessors here work on
 * the static preference handle that its constructor opens. saveUserLoginInfo copies a server
 * UserVo into the store, getSpUserInfo rebuilds a UserVo from it, and clearSpUserInfo resets the
 * session and profile keys. String and boolean storage goes through the PrefUtilBase helpers, and
 * getters differ in which default-value helper they use for a missing key.
 */
package com.torbetra.longtutu.base.prefUser;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.publicpref.PrefUtilBase;
import com.torbetra.longtutu.vo.user_vo.UserVo;

public class UserInfoPreUtil extends PrefUtilBase {
	private static final String DEFAULT_PREF_NAME = "lover_userinfo_pref";
	/**
	 * Static, and reassigned by every constructor call, so building an instance directly also
	 * changes the file that the shared instance reads and writes.
	 */
	private static SharedPreferences sp;

	/**
	 * Created once. Later getInstance calls return it whatever name or mode they pass, so only the
	 * first caller's file and mode take effect.
	 */
	private static UserInfoPreUtil instance;

	/**
	 * The public constructor opens the named preference file directly, without going through the
	 * cached instance.
	 */
	public UserInfoPreUtil(Context context, String prefName, int mode) {
		sp = context.getSharedPreferences(prefName, mode);
	}

	@Override
	public int getInt(String key, int defValue) {
		return getSp().getInt(key, defValue);
	}

	@Override
	public void addInt(String key, int value) {
		SharedPreferences.Editor editor = getSp().edit();
		editor.putInt(key, value);
		// commit writes synchronously, so the value is persisted by the time addInt returns.
		editor.commit();
	}

	public static UserInfoPreUtil getInstance(Context context, String prefName, int mode) {
		if (instance == null) {
			instance = new UserInfoPreUtil(context, prefName, mode);
		}
		return instance;
	}

	public static UserInfoPreUtil getInstance(Context context, String prefName) {
		return getInstance(context, prefName, Context.MODE_PRIVATE);
	}

	/**
	 * 获得用户信息的缓存
	 */
	public static UserInfoPreUtil getInstance(Context context) {
		// This one-argument form is the one RequestPageWrap uses to read the token for request
		// headers.
		return getInstance(context, DEFAULT_PREF_NAME);
	}

	@Override
	public SharedPreferences getSp() {
		return sp;
	}

	/**
	 * Only id, nickname, photo, sex, level and type are read back. The token, balance and other
	 * stored fields are not put into the returned UserVo.
	 */
	public UserVo getSpUserInfo() {
		UserVo user = new UserVo();
		user.setUserid(getSpUserId());
		user.setNickname(getSpUserName());
		user.setPhoto(getSpUserPhoto());
		user.setSex(getSpUserSex());
		user.setLevel(getSpUserLevel());
		user.setType(getSpUserType());
		return user;
	}

	/**
	 * 清除登录密码
	 */
	public void clearPsw() {
		// setSpUserPwd and clearSpUserInfo also reset this same password key.
		resetStringToQuote(USER_LOGIN_PASSWORD);
	}

	/**
	 * 登录手机号
	 */
	static final String USER_LOGIN_MOBILE = "user_login_mobile";

	public void setSpUserLoginMobile(String number) {
		addString(USER_LOGIN_MOBILE, number);
	}

	public String getSpUserLoginMobile() {
		// Missing keys are answered with the base class's quote-named default, as for most string
		// getters in this class.
		return getStringWithDefaultValueQuote(USER_LOGIN_MOBILE);
	}

	static final String USER_STAR_MOBILE = "user_star_mobile";

	public void setSpUserMobileNumberStar(String number) {
		addString(USER_STAR_MOBILE, number);
	}

	public String getSpUserMobileNumberStar() {
		return getStringWithDefaultValueQuote(USER_STAR_MOBILE);
	}

	/**
	 * 登录密码：不在本地保存（明文可被读出），只清除此前存下的
	 */
	static final String USER_LOGIN_PASSWORD = "user_login_pwd";

	public void setSpUserPwd(String pwd) {
		clearPsw();
	}

	/**
	 * setSpUserPwd never writes this key, so this returns either a value stored earlier or the
	 * default.
	 */
	public String getSpUserPwd() {
		return getStringWithDefaultValueQuote(USER_LOGIN_PASSWORD);
	}

	/**
	 * 注册手机号
	 */
	static final String REG_PHONENUMBER = "reg_phonenumber";

	public void setRegPhoneNumber(String postion) {
		addString(REG_PHONENUMBER, postion);
	}

	public String getRegPhoneNumber() {
		return getStringWithDefaultValueQuote(REG_PHONENUMBER);
	}

	/**
	 * 用户token
	 */
	static final String USER_ACCESS_TOKEN = "user_access_token";

	public void setSpUserToken(String token) {
		addString(USER_ACCESS_TOKEN, token);
	}

	/**
	 * RequestPageWrap reads this for every request. When it is empty, no token header is sent.
	 */
	public String getSpUserToken() {
		return getStringWithDefaultValueQuote(USER_ACCESS_TOKEN);
	}

	/**
	 * 用户id
	 */
	static final String USER_ACCESS_ID = "user_access_id";

	public void setSpUserId(String userId) {
		addString(USER_ACCESS_ID, userId);
	}

	public String getSpUserId() {
		return getStringWithDefaultValueQuote(USER_ACCESS_ID);
	}

	/**
	 * 用户头像
	 */
	static final String USER_PHOTO_URL = "user_photo_url";

	public void setSpUserPhoto(String photoUrl) {
		addString(USER_PHOTO_URL, photoUrl);
	}

	public String getSpUserPhoto() {
		return getStringWithDefaultValueQuote(USER_PHOTO_URL);
	}

	/**
	 * 用户昵称
	 */
	static final String USER_NICKNAME = "user_nickname";

	public void setSpUserName(String nickName) {
		addString(USER_NICKNAME, nickName);
	}

	public String getSpUserName() {
		return getStringWithDefaultValueQuote(USER_NICKNAME);
	}

	/**
	 * 用户账户
	 */
	static final String USER_BALANCE = "user_balance";

	public void setSpUserAccount(String account) {
		addString(USER_BALANCE, account);
	}

	public String getSpUserAccount() {
		// The balance, coin counts, question URL, location, new-user flag, discover filters and
		// live type are read with the 0-named default helper, unlike most other keys here.
		return getStringWithDefaultValue0(USER_BALANCE);
	}

	/**
	 * 用户钻石数目
	 */
	static final String USER_SHOWCOIN = "user_showcoin";

	public void setSpUserShowCoin(String showcoin) {
		addString(USER_SHOWCOIN, showcoin);
	}

	/**
	 * 用户剩余秀币
	 */
	static final String USER_LEFTCOIN = "user_leftcoin";

	public void setSpUserLeftCoin(String showcoin) {
		addString(USER_LEFTCOIN, showcoin);
	}

	public String getSpUserLeftCoin() {
		// The left-coin key is not reset by clearSpUserInfo, unlike the show-coin key.
		return getStringWithDefaultValue0(USER_LEFTCOIN);
	}

	/**
	 * 问卷调查URL
	 */
	static final String USER_QUESTION_URL = "user_question_normal";

	public String getSpUserQuUrl() {
		return getStringWithDefaultValue0(USER_QUESTION_URL);
	}

	public void setSpUserQuUrl(String url) {
		addString(USER_QUESTION_URL, url);
	}

	/**
	 * This getter belongs to the USER_SHOWCOIN key set above and uses the 0-named default.
	 */
	public String getSpUserShowCoin() {
		return getStringWithDefaultValue0(USER_SHOWCOIN);
	}

	/**
	 * 用户性别
	 */
	static final String USER_SEX = "user_sex";

	public void setSpUserSex(String sex) {
		addString(USER_SEX, sex);
	}

	public String getSpUserSex() {
		return getStringWithDefaultValueQuote(USER_SEX);
	}

	/**
	 * 用户等级
	 */
	static final String USER_LEVEL = "user_level";

	public void setSpUserLevel(String level) {
		addString(USER_LEVEL, level);
	}

	public String getSpUserLevel() {
		return getStringWithDefaultValueQuote(USER_LEVEL);
	}

	/**
	 * 用户类型
	 */
	static final String USER_TYPE = "user_type";

	public void setSpUserType(String type) {
		addString(USER_TYPE, type);
	}

	public String getSpUserType() {
		return getStringWithDefaultValueQuote(USER_TYPE);
	}

	/**
	 * 用户地区1(省)
	 */
	static final String USER_CITY1 = "user_city_1";

	public void setSpUserCity_1(String city_1) {
		addString(USER_CITY1, city_1);
	}

	public String getSpUserCity_1() {
		return getStringWithDefaultValueQuote(USER_CITY1);
	}

	/**
	 * 用户地区2(市)
	 */
	static final String USER_CITY2 = "user_city_2";

	public void setSpUserCity_2(String city_2) {
		addString(USER_CITY2, city_2);
	}

	public String getSpUserCity_2() {
		return getStringWithDefaultValueQuote(USER_CITY2);
	}

	/**
	 * 用户定位信息
	 */
	static final String MENU_USER_POSITION = "menu_user_position";

	public void setSpUserLBS(String postion) {
		addString(MENU_USER_POSITION, postion);
	}

	public String getSpUserLBS() {
		// The location value is kept across clearSpUserInfo.
		return getStringWithDefaultValue0(MENU_USER_POSITION);
	}

	/**
	 * 身份证
	 */
	static final String USER_Id_CARD = "user_id_cardn";

	public String getSpUserIdCard() {
		return getStringWithDefaultValueQuote(USER_Id_CARD);
	}

	public void setSpUserIdCard(String isIndecation) {
		addString(USER_Id_CARD, isIndecation);
	}

	/**
	 * 用户打招呼内容
	 */
	static final String USER_SIGN = "user_sign";

	public void setSpUserSign(String pay) {
		addString(USER_SIGN, pay);
	}

	public String getSpUserSign() {
		return getStringWithDefaultValueQuote(USER_SIGN);
	}

	/**
	 * 用户协议
	 */
	static final String USER_AGREE_MENT_URL = "USER_AGREE_MENT_URL";

	public void setSpUserAgreementUrl(String string) {
		addString(USER_AGREE_MENT_URL, string);
	}

	public String getSpUserAgreementUrl() {
		return getStringWithDefaultValueQuote(USER_AGREE_MENT_URL);
	}

	/**
	 * 帮助信息URL
	 */
	static final String USER_HELP_URL = "USER_HELP_URL";

	public void setSpUserHelpurl(String string) {
		addString(USER_HELP_URL, string);
	}

	public String getSpUserHelpurl() {
		return getStringWithDefaultValueQuote(USER_HELP_URL);
	}

	/**
	 * 开屏信息URL
	 */
	static final String USER_START_PICTURE = "user_incre_infos";

	public void setSpUserStartUrl(String string) {
		addString(USER_START_PICTURE, string);
	}

	public String getSpUserStartUrl() {
		return getStringWithDefaultValueQuote(USER_START_PICTURE);
	}

	/**
	 * 用户是否已设置新手信息
	 */
	static final String USER_ISNEW = "is_new";

	public void setSpUserIsNew(String nickName) {
		addString(USER_ISNEW, nickName);
	}

	public String getSpUserIsNew() {
		// The new-user flag is read with the 0-named default and is not cleared with the profile.
		return getStringWithDefaultValue0(USER_ISNEW);
	}

	/**
	 * 登录账户类型，"1"为手机号登录
	 */
	static final String USER_LOGIN_ACCOUNT = "user_login_account";

	public void setSpUserIsLoginAccount(String number) {
		addString(USER_LOGIN_ACCOUNT, number);
	}

	public boolean isLoginWithPhone() {
		// Only the exact string "1" counts as a phone login; the default or any other value gives
		// false.
		return "1".equals(getSpUserIsLoginAccount());
	}

	public String getSpUserIsLoginAccount() {
		return getStringWithDefaultValueQuote(USER_LOGIN_ACCOUNT);
	}

	/**
	 * 是否绑定手机
	 */
	static final String USER_BIND_MOBILE = "user_bind_mobile";

	public void setSpUserIsBindMobile(String number) {
		addString(USER_BIND_MOBILE, number);
	}

	public String getSpUserIsBindMobile() {
		return getStringWithDefaultValueQuote(USER_BIND_MOBILE);
	}

	public boolean isSpUserIsBindMobile() {
		// Applies the same "1" test as isLoginWithPhone, but to the bind-mobile key.
		return "1".equals(getStringWithDefaultValueQuote(USER_BIND_MOBILE));
	}

	static final String USER_SIGNATURE = "user_signature";

	public void setSpUserSignature(String signature) {
		addString(USER_SIGNATURE, signature);
	}

	public String getSpUserSignature() {
		return getStringWithDefaultValueQuote(USER_SIGNATURE);
	}

	/**
	 * 注销帐号URL
	 */
	static final String user_canceal_url = "user_canceal_url";

	public String getSpUserCancealUrl() {
		return getStringWithDefaultValueQuote(user_canceal_url);
	}

	public void setSpUserCancealUrl(String url) {
		addString(user_canceal_url, url);
	}

	/**
	 * 客服SERVICE
	 */
	static final String user_service_url = "user_service_url";

	public String getSpUserServiceUrl() {
		return getStringWithDefaultValueQuote(user_service_url);
	}

	public void setSpUserServiceUrl(String url) {
		addString(user_service_url, url);
	}

	/**
	 * 缓存的用户头像URL
	 */
	static final String user_logo_url = "user_logo_url";

	public void setSpUserLogoUrl(String logourl) {
		addString(user_logo_url, logourl);
	}

	public String getSpUserLogoUrl() {
		return getStringWithDefaultValueQuote(user_logo_url);
	}

	/**
	 * 缓存的用户分享URL
	 */
	static final String user_share_url = "user_share_url";

	public void setSpUserShareUrl(String shareurl) {
		addString(user_share_url, shareurl);
	}

	public String getSpUserShareUrl() {
		return getStringWithDefaultValueQuote(user_share_url);
	}

	/**
	 * This key and the next are written only by setSpUserExpirationt and setSpUserExpression
	 * below; this class reads neither back.
	 */
	static final String user_exporation = "user_exporation";
	
	static final String user_expression = "user_expression";

	static final String DISCOVE_CITY_VALUE = "discove_city_value";

	public void setSpDiscoveCity(String sd) {
		addString(DISCOVE_CITY_VALUE, sd);
	}

	public String getSpDiscoveCity() {
		return getStringWithDefaultValue0(DISCOVE_CITY_VALUE);
	}

	static final String DISCOVE_SEX_VALUE = "discove_sex_value";

	public void setSpDiscoveSex(String sd) {
		addString(DISCOVE_SEX_VALUE, sd);
	}

	public String getSpDiscoveSex() {
		return getStringWithDefaultValue0(DISCOVE_SEX_VALUE);
	}

	static final String DISCOVE_TYPE_VALUE = "discove_type_value";

	public void setSpDiscoveType(String sd) {
		addString(DISCOVE_TYPE_VALUE, sd);
	}

	public String getSpDiscoveType() {
		return getStringWithDefaultValue0(DISCOVE_TYPE_VALUE);
	}

	public void setSpUserExpression(String expiration) {
		// Stores its argument under the user_expression key, while setSpUserExpirationt uses
		// user_exporation.
		addString(user_expression, expiration);
	}

	public void setSpUserExpirationt(String expiration) {
		addString(user_exporation, expiration);
	}

	//是否开启消息提醒
	static final String CHAT_NOTIFICATION_OPEN = "chat_no_open";

	public void setSpChatNotificationOpen(boolean isOpen) {
		// Stored as a boolean, unlike the string values used by the other keys here.
		addBoolean(CHAT_NOTIFICATION_OPEN, isOpen);
	}

	public boolean isSpChatNotificationOpen() {
		return getBooleanWithDefaultValueTrue(CHAT_NOTIFICATION_OPEN);
	}

	static final String PUBLISHER_START_SELECT_SHARE = "publisher_start_select_share";

	public String getStartPublishShareIndex() {
		return getStringWithDefaultValueQuote(PUBLISHER_START_SELECT_SHARE);
	}

	public void setStartPublishShareIndex(String string) {
		addString(PUBLISHER_START_SELECT_SHARE, string);
	}

	static final String LIVE_TYPE_VALUE = "live_type_value";

	public void setLiveTypeValue(String type) {
		addString(LIVE_TYPE_VALUE, type);
	}

	public String getLiveTypeValue() {
		// The live type shares the 0-named default with the discover filters but is not cleared by
		// clearSpUserInfo.
		return getStringWithDefaultValue0(LIVE_TYPE_VALUE);
	}

	/**
	 * Each field is written only when it is non-empty, so a blank value in the response keeps the
	 * previously stored value. A null userVo writes nothing.
	 */
	public void saveUserLoginInfo(UserVo userVo, Context cxt) {
		if (userVo != null) {
			if (!StringUtil.isEmpty(userVo.getToken())) {
				setSpUserToken(userVo.getToken());
			}
			if (!StringUtil.isEmpty(userVo.getUserid())) {
				setSpUserId(userVo.getUserid());
			}
			if (!StringUtil.isEmpty(userVo.getNickname())) {
				setSpUserName(userVo.getNickname());
			}
			if (!StringUtil.isEmpty(userVo.getPhoto())) {
				setSpUserPhoto(userVo.getPhoto());
			}
			if (!StringUtil.isEmpty(userVo.getLevel())) {
				setSpUserLevel(userVo.getLevel());
			}
			if (!StringUtil.isEmpty(userVo.getSex())) {
				setSpUserSex(userVo.getSex());
			}
			if (!StringUtil.isEmpty(userVo.getUsertype())) {
				// The server's usertype is stored under the key that getSpUserInfo reads back as
				// type.
				setSpUserType(userVo.getUsertype());
			}
			if (!StringUtil.isEmpty(userVo.getAccount())) {
				// The account value goes under USER_BALANCE, the key that getSpUserAccount reads.
				setSpUserAccount(userVo.getAccount());
			}
		}
	}

	/**
	 * Login mobile, left coins, location, new-user flag, the app URLs, the notification switch,
	 * the share index and the live type are left as stored.
	 */
	public void clearSpUserInfo() {
		// 清空用户信息
		resetStringToQuote(USER_ACCESS_TOKEN);
		resetStringToQuote(USER_ACCESS_ID);
		resetStringToQuote(USER_PHOTO_URL);
		resetStringToQuote(USER_NICKNAME);
		resetStringToQuote(USER_SIGNATURE);
		resetStringToQuote(USER_SEX);
		resetStringToQuote(USER_TYPE);
		resetStringToQuote(USER_LEVEL);
		resetStringToQuote(USER_SIGN);
		resetStringToQuote(USER_BALANCE);
		resetStringToQuote(USER_SHOWCOIN);
		resetStringToQuote(REG_PHONENUMBER);
		resetStringToQuote(USER_LOGIN_PASSWORD);
		resetStringToQuote(USER_CITY1);
		resetStringToQuote(USER_CITY2);
		resetStringToQuote(USER_Id_CARD);
		resetStringToQuote(USER_LOGIN_ACCOUNT);
		resetStringToQuote(USER_BIND_MOBILE);
		resetStringToQuote(USER_STAR_MOBILE);
		// 直播中的筛选条件
		resetStringTo0(DISCOVE_TYPE_VALUE);
		resetStringTo0(DISCOVE_SEX_VALUE);
		resetStringTo0(DISCOVE_CITY_VALUE);
	}
}
