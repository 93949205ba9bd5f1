/*
 * Serializable row of a dream detail list: a user's profile, dates, amounts, order number,
 * creation time, usertype, name, comment, car name, url and unsubscribe text, plus an integer
 * status compared against the TRAVEL_ constants declared in the class.
 */
package com.torbetra.longtutu.vo.dream.dreamDetail_vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing a field changes it.
 */
public class DreamDetailVo implements Serializable {
    private String userid;
    private String nickname;
    private String photo;
    private String sex;
    private String level;
    private String address;
    private String date;

    private String begindate;
    private String enddate;
    private String money;
    private String lmoney;

    private String opt1;

    private String orderno;

    private String createtime;

    /**
     * The only int field; read its value against the TRAVEL_ constants rather than as a count.
     */
    private int status;
    private String usertype;
    private String name;
    private String comment;

    private String carname;
    private String url;
    /**
     * A string kept apart from status, so a refund or cancellation status code and this text are
     * read independently.
     */
    private String unsubscribe;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    /**
     * setCarname and setOrderno are the only setters, so carname and orderno are the only fields
     * that can change after loading.
     */
    public void setCarname(String carname) {
        this.carname = carname;
    }

    public String getCarname() {
        return carname;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    public String getLevel() {
        return level;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getBegindate() {
        return begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getMoney() {
        return money;
    }

    public String getLmoney() {
        return lmoney;
    }

    public String getOpt1() {
        return opt1;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getCreatetime() {
        return createtime;
    }


    /**
     * Negative codes, -4 to -1, cover cancellation and refund outcomes; positive codes 1 to 5
     * follow the trip from unpaid balance through completion, as the labels beside each constant
     * show.
     */
    public final static int TRAVEL_UNSUNSCRIBE_OVER = -4;  //旅行取消
    public final static int TRAVEL_UNSUNSCRIBE_ERR = -3;  //取消异常
    public final static int TRAVEL_UNSUNSCRIBE = -2;  //退款中
    public final static int TRAVEL_CLOSE = -1;  //已退款
    public final static int TRAVEL_TODO = 1;  //代付尾款
    public final static int TRAVEL_HAVEDO = 2;  //已付尾款 代旅行
    public final static int TRAVEL_ING = 3;  //旅行中
    public final static int TRAVEL_SUCCESS = 4;  //旅行成功
    public final static int TRAVEL_OVER = 5;  //订单完成


    /**
     * Returns 0 when status was never set, since an int field defaults to 0 and no TRAVEL_
     * constant equals 0.
     */
    public int getStatus() {
        return status;
    }

    public String getUnsubscribe() {
        return unsubscribe;
    }
}
