/*
 * Serializable title paired with a showPoint flag; the no-argument constructor leaves the title
 * null and the flag false.
 */
package com.torbetra.longtutu.vo;

import java.io.Serializable;

public class TitleVo implements Serializable{

	private static final long serialVersionUID = 8456765446602251201L;
	private String title;
	/**
	 * Package-visible, and false unless the two-argument constructor or setShowPoint sets it.
	 */
	boolean showPoint  = false;
	
	public TitleVo() {
		
	}
	
	public TitleVo(String title,boolean showPoint) {
        this .title = title;
        this.showPoint = showPoint;
    }
	
	public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this .title = title;
    }

	public void setShowPoint(boolean showPoint) {
		this.showPoint = showPoint;
	}

	public boolean isShowPoint() {
		return showPoint;
	}
	
}
