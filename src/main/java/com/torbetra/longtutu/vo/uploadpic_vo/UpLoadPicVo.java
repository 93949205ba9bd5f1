/*
 * One upload entry with url, token and key strings, read only through getters. It is Serializable
 * with a fixed serialVersionUID so serialized copies stay compatible.
 */
package com.torbetra.longtutu.vo.uploadpic_vo;

import java.io.Serializable;

/**
 * 上传Vo
 */
public class UpLoadPicVo implements Serializable {

    private static final long serialVersionUID = -5887226819282014994L;

    private String url;
    private String token;
    private String key;

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}
