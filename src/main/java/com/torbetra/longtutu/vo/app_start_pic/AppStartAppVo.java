/*
 * Holds a single url string, exposed through a getter only.
 */
package com.torbetra.longtutu.vo.app_start_pic;

public class AppStartAppVo {
    private String url;

    public String getUrl() {
        return url;
    }
}
