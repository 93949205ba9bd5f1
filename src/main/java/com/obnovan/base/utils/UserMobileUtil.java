package com.obnovan.base.utils;

import android.content.Context;

import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;

public class UserMobileUtil {

    public static String getTelNo(Context cxt,UserInfoPreUtil userInfoUtil) {
        String tel = DeviceInfoUtil.getTelNumber(cxt);
        return tel;
    }

    /**
     * Strips one leading country prefix, for example "+8613800000000" becomes "13800000000". A
     * null tel throws NullPointerException.
     */
    public static String strRemovePrefix(String tel) {
        if(tel.startsWith("86")) {
            tel = tel.substring("86".length());
        } else if(tel.startsWith("0086")) {
            tel = tel.substring("0086".length());
        } else if(tel.startsWith("+86")) {
            tel = tel.substring("+86".length());
        }
        return tel;
    }

    /**
     * 判断MOBILE是否有效
     *
     * @param mobiles
     * @return Boolean
     */
    public static boolean isValidMobile(String mobiles) {
        boolean isValid = true;
        String[] mobilePrfix = {"13", "14", "15", "18", "17"};

        if (StringUtil.isEmpty(mobiles)) {
            isValid = false;
        } else {
            mobiles = mobiles.trim();
            // 11-character numbers are valid with a listed prefix or as the listed number. Any other
            // length is valid only if it equals one of the two listed numbers. Empty input is invalid.
            if (mobiles.length() == 11) {
                isValid = "23800300064".equals(mobiles);
                for (String prefix : mobilePrfix) {
                    if (mobiles.startsWith(prefix)) {
                        isValid = true;
                        break;
                    }
                }
            } else if (!"23800300064".equals(mobiles) && !"10010".equals(mobiles)) {
                // 这两个特殊号码视为有效
                isValid = false;
            }
        }
        return isValid;
    }

}
