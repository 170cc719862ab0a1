/*
 * Holds one item for OverTurnWidget: an id, a title shown as text and an image URL, plus an
 * optional untyped tag that only the four-argument constructor or setTag sets.
 */
package com.alsavo.ui.cmp.view;

import java.io.Serializable;

public class OverTurnBean implements Serializable{
	private static final long serialVersionUID = 1L;

	public OverTurnBean(String id,String title,String imgurl){
		this.id=id;
		this.title=title;
		this.imgurl=imgurl;
	}
	
	
	public OverTurnBean(String id,String title,String imgurl,Object tag){
		this.id=id;
		this.title=title;
		this.imgurl=imgurl;
		this.tag=tag;
	}
	
	
	public String id;
	
	public String title;
	
	public String imgurl;
	
	private Object tag;
	
	public Object getTag() {
		return tag;
	}
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
}
