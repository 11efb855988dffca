/*
 * Gson-mapped record of one buy option: each field reads the JSON key in its @SerializedName, and
 * the accessors pass values through unchanged. Every field carries @Expose, so the class still
 * maps fully when Gson is built to skip fields without that annotation. Int fields missing from
 * the JSON stay 0 and cssClass stays null.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BuyOption{

	@Expose
	@SerializedName("intRecogId")
	private int recognitionId;
	
	@Expose
	@SerializedName("strCssClass")
	private String cssClass;
	
	@Expose
	@SerializedName("intType")
	private int type;
	
	@Expose
	@SerializedName("intValue")
	private int value;
	
	@Expose
	@SerializedName("intPoints")
	private int points;
	
	@Expose
	@SerializedName("intButtonQty")
	private int buttonQty;
	
	@Expose
	@SerializedName("intMaxQty")
	private int maxQty;

	public int getRecognitionId() {
		return recognitionId;
	}

	public void setRecognitionId(int recognitionId) {
		this.recognitionId = recognitionId;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getButtonQty() {
		return buttonQty;
	}

	public void setButtonQty(int buttonQty) {
		this.buttonQty = buttonQty;
	}

	public int getMaxQty() {
		return maxQty;
	}

	public void setMaxQty(int maxQty) {
		this.maxQty = maxQty;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
