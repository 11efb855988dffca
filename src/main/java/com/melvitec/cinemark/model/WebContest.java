package com.melvitec.cinemark.model;

import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.utils.Constants;

import java.util.Date;

/**
 * One contest, built by hand from the WebContests data. Its image is named by its id.
 */
public class WebContest {

	private int id;
	private String title;
	private String description;
	private String validUntil;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setValidUntil(String validUntil) {
		this.validUntil = validUntil;
	}

	public String getImageUrl() {
		return Constants.URL_CONTESTS_IMAGE + id + ".png";
	}

	/**
	 * A contest is valid until its date has passed. An unparsable date reads as now, so it is not
	 * valid.
	 */
	public boolean isValid() {
		return CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, validUntil).after(new Date());
	}
}
