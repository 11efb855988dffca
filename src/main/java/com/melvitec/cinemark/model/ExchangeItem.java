package com.melvitec.cinemark.model;

import com.melvitec.cinemark.utils.CinemaUtils;

/**
 * One row of the exchange table: a format and what it costs in points and money (hundredths).
 */
public class ExchangeItem {

	private String format;
	private int points;
	private int money;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	/**
	 * Money and points as the ticket buttons show them, e.g. "$15 + 200pts.".
	 */
	public String formattedValue() {
		return CinemaUtils.parsePricePoints(money, true, points);
	}
}
