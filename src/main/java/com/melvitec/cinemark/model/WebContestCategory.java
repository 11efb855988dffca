/*
 * Groups WebContest entries under a category label; the getters and setters store and return the
 * list reference as given.
 */
package com.melvitec.cinemark.model;

import java.util.ArrayList;

public class WebContestCategory {

	private String category;
	private ArrayList<WebContest> listWebContest;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public ArrayList<WebContest> getListWebContest() {
		return listWebContest;
	}

	public void setListWebContest(ArrayList<WebContest> listWebContest) {
		this.listWebContest = listWebContest;
	}

}
