/*
 * Gson-mapped record of one loyalty transaction: an id, a time string, a complex name, points
 * earned and redeemed, the resulting balance, a movie code and an item name. Each is bound to a
 * prefixed JSON key such as "intPointsEarned". Values are stored as received.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.SerializedName;

public class LoyaltyTransaction {
	/**
	 * A long, so ids beyond the int range still parse.
	 */
	@SerializedName("TransactionID")
	private long transactionId;
	
	/**
	 * Kept as the raw JSON string, and no date parsing is done here.
	 */
	@SerializedName("strTime")
	private String time;
	
	@SerializedName("strComplexName")
	private String complexName;
	
	@SerializedName("intPointsEarned")
	private int pointsEarned;
	
	@SerializedName("intPointsRedeemed")
	private int pointsRedeemed;
	
	/**
	 * Stored as sent. Nothing here checks it against pointsEarned and pointsRedeemed, and missing
	 * numeric keys leave 0.
	 */
	@SerializedName("intCurrentBalance")
	private int currentBalance;
	
	@SerializedName("strMovieCode")
	private String movieCode;
	
	@SerializedName("strItemName")
	private String itemName;

	public int getPointsEarned() {
		return pointsEarned;
	}

	public void setPointsEarned(int pointsEarned) {
		this.pointsEarned = pointsEarned;
	}

	public int getPointsRedeemed() {
		return pointsRedeemed;
	}

	public void setPointsRedeemed(int pointsRedeemed) {
		this.pointsRedeemed = pointsRedeemed;
	}

	public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getComplexName() {
		return complexName;
	}

	public void setComplexName(String complexName) {
		this.complexName = complexName;
	}

	public int getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(int currentBalance) {
		this.currentBalance = currentBalance;
	}

	public String getMovieCode() {
		return movieCode;
	}

	public void setMovieCode(String movieCode) {
		this.movieCode = movieCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	
}
