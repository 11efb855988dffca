/*
 * Gson fills the history list from the reply's "Data" array; one getter reads it back.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserHistory {
	@SerializedName("Data")
	private ArrayList<Transaction> history;

	/**
	 * Null when the reply has no "Data" key, since the field starts unset.
	 */
	public ArrayList<Transaction> getHistory() {
		return history;
	}

}
