/*
 * Read-only brokerage entry of seven string fields with getters and no setters; the amounts add,
 * money and paymoney are kept as text.
 */
package com.torbetra.longtutu.vo.brokerage;

public class BrokerageVo {
    private String level;
    private String name;
    /*提成*/
    private String add;
    /*收入*/
    private String money;
    private String paymoney;

    /**
     * checked is a string rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    private String checked;
    private String productid;

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getAdd() {
        return add;
    }

    public String getMoney() {
        return money;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public String getChecked() {
        return checked;
    }

    public String getProductid() {
        return productid;
    }
}
