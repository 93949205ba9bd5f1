/*
 * Banner list payload that plugs into the paging base. It also carries a user list and two URL
 * strings.
 */
package com.torbetra.longtutu.vo.banner;

import com.torbetra.longtutu.vo.base.CommonResultList;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.List;

public class BannerListVo extends CommonResultList{
    /**
     * Backs both getBanner and getDataList, so the paging base sees the banner entries; user,
     * homeurl and ruleurl are not part of paging.
     */
    private ArrayList<BannerVo> detail;
    private ArrayList<UserVo> user;
    private String homeurl;
    private String ruleurl;

    public String getRuleurl() {
        return ruleurl;
    }

    public ArrayList<BannerVo> getBanner() {
        return detail;
    }

    @Override
    public List getDataList() {
        return detail;
    }

    public ArrayList<UserVo> getUser() {
        return user;
    }

    public String getHomeurl() {
        return homeurl;
    }
}
