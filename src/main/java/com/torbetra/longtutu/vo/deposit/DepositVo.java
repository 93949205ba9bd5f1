package com.torbetra.longtutu.vo.deposit;

/*
* var param={curpage:cur,month:month};
         * month:2017-01,2017-02
         * money:
         * state:1审核中 2成功 3失败
         * type:1余额 2押金
         * pmoney:充值金额
         * mobile:
         * remark:
         * createtime:申请时间
         * audittime:审核时间
         * }

* */
public class DepositVo {

    private String money;//提现金额
    /**
     * State and type are string codes; compare them as strings, e.g. "2", not as ints.
     */
    private String state;//1：提现中  2：成功 3：失败
    private String type;//1：普通订单  2：海外订单
    private String pmoney;//累计提现
    private String mobile;//充值手机号
    private String id;//申请编号   提现编号
    private String remark;
    private String createtime;//申请时间
    private String audittime;//审核时间

    /*消耗记录*/
    private String month;//-消耗时间
    /**
     * Month and param carry consumption records in the same object that carries withdrawals.
     */
    private String param;//消耗产品名称

    public String getMonth() {
        return month;
    }

    public String getParam() {
        return param;
    }

    public String getAudittime() {
        return audittime;
    }

    public String getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getId() {
        return id;
    }

    /**
     * Id is the only field here with a setter; every other field is read-only through this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getPmoney() {
        return pmoney;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getMoney() {
        return money;
    }

    public String getCreatetime() {
        return createtime;
    }

}
