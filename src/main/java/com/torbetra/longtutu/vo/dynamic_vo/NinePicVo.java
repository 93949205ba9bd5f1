/*
 * One picture entry of userid, pic and url strings, Serializable so it can sit inside a serialized
 * DynamicVo urls list.
 */
package com.torbetra.longtutu.vo.dynamic_vo;

import java.io.Serializable;

public class NinePicVo implements Serializable {
    String userid;
    String pic;
    String url;

    public String getUserid() {
        return userid;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
