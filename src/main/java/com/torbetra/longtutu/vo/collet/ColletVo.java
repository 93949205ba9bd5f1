/*
 * Holds two strings, colletstatus and colletnums, kept as text and read only through getters.
 */
package com.torbetra.longtutu.vo.collet;

public class ColletVo {

    private String colletstatus;
    private String colletnums;

    public String getColletstatus() {
        return colletstatus;
    }


    public String getColletnums() {
        return colletnums;
    }

}
