/*
 * Serializable record of one billboard entry: an id, a title, a list of integer tag ids and a list
 * of format strings, set through the constructor or the setters. The constructor stores the given
 * lists themselves, so later changes to those lists show through the getters.
 */
package com.melvitec.cinemark.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BillboardItem implements Serializable {	

	private int BillboardId;
	private String Title;
	private ArrayList<Integer> jsonTagsId;
	private ArrayList<String> Formats;
	
	public BillboardItem(int billboardId, String title,
			ArrayList<Integer> jsonTagsId, ArrayList<String> formats) {
		super();
		BillboardId = billboardId;
		Title = title;
		this.jsonTagsId = jsonTagsId;
		Formats = formats;
	}
	public int getBillboardId() {
		return BillboardId;
	}
	public void setBillboardId(int billboardId) {
		BillboardId = billboardId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public ArrayList<Integer> getJsonTagsId() {
		return jsonTagsId;
	}
	public void setJsonTagsId(ArrayList<Integer> jsonTagsId) {
		this.jsonTagsId = jsonTagsId;
	}
	public ArrayList<String> getFormats() {
		return Formats;
	}
	public void setFormats(ArrayList<String> formats) {
		Formats = formats;
	}
}
