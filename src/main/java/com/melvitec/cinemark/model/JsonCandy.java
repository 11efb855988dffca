/*
 * Mutable bean for one item line with string identifiers, a long RecogID and Points, a title, and
 * int quantity and price. It has one getter and setter pair per field and checks no value.
 */
package com.melvitec.cinemark.model;

public class JsonCandy {
	
	private String ItemId;
	private String MCode;
	/**
	 * These are long, unlike the int RecogID and Points in JsonTicket, so copying one of these
	 * into that class needs a narrowing cast.
	 */
	private long RecogID;
	private long Points;
	private String Title;
	private int Qty;
	private int Price;
	
	public String getItemId() {
		return ItemId;
	}
	public void setItemId(String itemId) {
		this.ItemId = itemId;
	}
	public String getMCode() {
		return MCode;
	}
	public void setMCode(String mCode) {
		this.MCode = mCode;
	}
	public long getRecogID() {
		return RecogID;
	}
	public void setRecogID(long recogId) {
		this.RecogID = recogId;
	}
	public long getPoints() {
		return Points;
	}
	public void setPoints(long points) {
		this.Points = points;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public int getQty() {
		return Qty;
	}
	public void setQty(int qty) {
		this.Qty = qty;
	}
	public int getPrice() {
		return Price;
	}
	public void setPrice(int price) {
		this.Price = price;
	}
	

}
