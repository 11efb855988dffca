/*
 * Gson wrapper that reads the "Data" array of a response into a list of LoyaltyTransaction. The
 * list stays null when that key is missing.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoyaltyHistory {
	@SerializedName("Data")
	private ArrayList<LoyaltyTransaction> history;

	public ArrayList<LoyaltyTransaction> getHistory() {
		return history;
	}

	public void setHistory(ArrayList<LoyaltyTransaction> history) {
		this.history = history;
	}
	
}
