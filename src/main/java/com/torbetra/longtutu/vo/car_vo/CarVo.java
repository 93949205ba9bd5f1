/*
 * Read-only car entry of five strings (id, name, level, url, levelname), each with a getter and no
 * setter.
 */
package com.torbetra.longtutu.vo.car_vo;

public class CarVo {
    private String id;
    private String name;
    private String level;
    private String url;
    private String levelname;

    public String getLevelname() {
        return levelname;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
