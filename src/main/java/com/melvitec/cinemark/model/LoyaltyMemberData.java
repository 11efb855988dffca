package com.melvitec.cinemark.model;

/**
 * Loyalty data of a member. The capitalised field names are the JSON keys.
 */
public class LoyaltyMemberData {

	private int Points;
	private int LoyaltyStatus;
	private String CardNumber;
	private String ExpireDate;

	public int getPoints() {
		return Points;
	}

	/**
	 * 1 or more means the member belongs to the loyalty programme.
	 */
	public int getLoyaltyStatus() {
		return LoyaltyStatus;
	}

	public String getCardNumber() {
		return CardNumber;
	}

	/**
	 * In CinemaUtils.DATE_FORMAT_LONG.
	 */
	public String getExpireDate() {
		return ExpireDate;
	}
}
