/*
 * Plain holder for one segment of a split download: its index, range bounds and amount.
 */
package com.torbetra.longtutu.pubUse.softupdate;

/**
 * 
 * 文件名:          DownloadBean.java
 * 功能说明:         分段下载的区间信息
 */
public class DownloadBean {
    public int index;
    public int starPos;
    public int endPos;
    public int amount;
}
