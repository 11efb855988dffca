/*
 * Gson-mapped attribute record with an id, a title and a poster message;
 * Billboard.getAttributeName matches on attributeId and returns the message through
 * getStrPosterMessage, which reads the field named strMessage.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.SerializedName;

public class FilmAttribute{

	@SerializedName("intAttributeId")
	private int attributeId;
	
	@SerializedName("strTitle")
	private String title;
	
	@SerializedName("strPosterMessage")
	private String strMessage;

	public int getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(int attributeId) {
		this.attributeId = attributeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStrPosterMessage() {
		return strMessage;
	}

	public void setStrPosterMessage(String strPosterMessage) {
		this.strMessage = strPosterMessage;
	}
}
