/*
 * Holds one category's header fields (desid, url, name, text, content) together with a list of
 * DestinationVo entries, which getDetail and getDataList both return.
 */
package com.torbetra.longtutu.vo.destination_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DestinationListVo extends CommonResultList implements Serializable {

    //        -url：分类图片
//            -name:分类名称
    private String desid;
    private String url;
    private String name;
    private String text;
    private String content;

    /**
     * The entries listed under this header; the same reference is handed out by getDetail and
     * getDataList without copying.
     */
    private ArrayList<DestinationVo> detail;

    public String getDesid() {
        return desid;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {return text;}


    public ArrayList<DestinationVo> getDetail() {
        return detail;
    }


    /**
     * Returns detail as an untyped List, so a null detail gives callers of the base type a null
     * list.
     */
    @Override
    public List getDataList() {
        return detail;
    }

}
