/*
 * Carries one user's profile, relationship flags and counters as strings, along with lists of
 * friends, interests, labels and photos, and a pager for the friend list. The object is
 * Serializable, and the friend list holds further UserVo objects, each of which can carry its own
 * lists. The no-argument constructor leaves every field null. The five-argument constructor fills
 * only the identity fields kept in local storage. Getters hand back fields as they are; only a
 * subset of the fields has setters.
 */
package com.torbetra.longtutu.vo.user_vo;

import com.obnovan.base.paging.vo.PagerVo;
import com.torbetra.longtutu.vo.hobby.HobbyVo;
import com.torbetra.longtutu.vo.photo.PhotoVo;

import java.io.Serializable;
import java.util.ArrayList;

public class UserVo implements Serializable {

	private String account; // 龙币余额
	private String age;
	private String assistantid;
	private String audit; // 实名认证：0未认证，1审核中，2已认证
	private String birthday;
	private String black; // 1已被我拉黑
	private String bra;
	private String card; // 1已实名认证
	private String character;
	private String city1; // 省份
	private String city2; // 城市
	/**
	 * Both "1" and "2" mean followed, so a follow check must accept either value, not just "1".
	 */
	private String contact; // 与我的关系：0未关注，1、2已关注
	private String contactnums;
	private String content;
	private String createtime;
	private String date;
	private String dreamid;
	private String fans;
	private String feed;
	private String finish;
	private String friends;
	private String height;
	private String id;
	private String job;
	private String label;
	private String level; // 会员等级
	private String logourl;
	/**
	 * This field holds either a real number or the marker "1" after a third-party login, so code
	 * that shows it as a phone number must first rule out the marker.
	 */
	private String mobile; // 手机号；第三方登录后为1表示已绑定
	private String nickname;
	private String nums;
	private String partnerphoto;
	private String partneruserid;
	private String photo;
	/**
	 * The name is kept as spelled because the getter name getPrecent follows it.
	 */
	private String precent; // 资料完整度
	private String push; // 推送开关0/1
	private String qq;
	private String qurl;
	private String reason;
	private String remark; // 个性签名
	private String salerid;
	/**
	 * The sex codes are text, so compare with "1" or "2" as strings.
	 */
	private String sex; // 1女，2男
	private String shareurl;
	private String showcoin;
	private String token; // 登录凭证
	private String top;
	private String type;
	private String userInfo; // 个人介绍
	private String userid;
	private String usertype; // 2追梦人
	private String webchat;
	private String weight;
	/**
	 * Each friend is a full UserVo, but friends built from local storage carry only the five
	 * fields set by the short constructor.
	 */
	private ArrayList<UserVo> friend;
	private ArrayList<HobbyVo> interests;
	private ArrayList<HobbyVo> labels;
	private ArrayList<PhotoVo> photos;
	private PagerVo pager; // F00.17返回的好友分页

	/**
	 * Every field, including the four lists and the pager, starts as null, so callers must check
	 * the list getters for null before iterating.
	 */
	public UserVo() {
	}

	/**
	 * 本地数据库（UserInfosDao）读出的用户
	 */
	public UserVo(String userid, String nickname, String photo, String sex, String level) {
		// Only these five fields are set; token, mobile, the counters and the lists stay null on a
		// user built this way.
		this.userid = userid;
		this.nickname = nickname;
		this.photo = photo;
		this.sex = sex;
		this.level = level;
	}

	public String getAccount() {
		return account;
	}

	public String getAge() {
		return age;
	}

	public String getAssistantid() {
		return assistantid;
	}

	public void setAssistantid(String assistantid) {
		this.assistantid = assistantid;
	}

	public String getAudit() {
		return audit;
	}

	public void setAudit(String audit) {
		this.audit = audit;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBlack() {
		return black;
	}

	public void setBlack(String black) {
		this.black = black;
	}

	public String getBra() {
		return bra;
	}

	public String getCard() {
		return card;
	}

	public String getCharacter() {
		return character;
	}

	public String getCity1() {
		return city1;
	}

	public String getCity2() {
		return city2;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContactnums() {
		return contactnums;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDate() {
		return date;
	}

	public String getDreamid() {
		return dreamid;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getFeed() {
		return feed;
	}

	public String getFinish() {
		return finish;
	}

	public String getFriends() {
		return friends;
	}

	public String getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public String getJob() {
		return job;
	}

	public String getLabel() {
		return label;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLogourl() {
		return logourl;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNums() {
		return nums;
	}

	public String getPartnerphoto() {
		return partnerphoto;
	}

	public String getPartneruserid() {
		return partneruserid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPrecent() {
		return precent;
	}

	public String getPush() {
		return push;
	}

	public void setPush(String push) {
		this.push = push;
	}

	public String getQq() {
		return qq;
	}

	public String getQurl() {
		return qurl;
	}

	public String getReason() {
		return reason;
	}

	public String getRemark() {
		return remark;
	}

	public String getSalerid() {
		return salerid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getShareurl() {
		return shareurl;
	}

	public String getShowcoin() {
		return showcoin;
	}

	public String getToken() {
		return token;
	}

	public String getTop() {
		return top;
	}

	/**
	 * Type can be written here but has no getter in this class.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsertype() {
		return usertype;
	}

	public String getWebchat() {
		return webchat;
	}

	public String getWeight() {
		return weight;
	}

	/**
	 * Like the other list getters, this returns the held list itself, so the caller and this
	 * object share changes to it.
	 */
	public ArrayList<UserVo> getFriend() {
		return friend;
	}

	public ArrayList<HobbyVo> getInterests() {
		return interests;
	}

	public ArrayList<HobbyVo> getLabels() {
		return labels;
	}

	public ArrayList<PhotoVo> getPhotos() {
		return photos;
	}

	public PagerVo getPager() {
		return pager;
	}
}
