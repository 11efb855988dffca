/*
 * Holds one projection format, filled field by field through its setters. Title, description and
 * image URL are read back, while formatId can only be set.
 */
package com.melvitec.cinemark.model;

/**
 * One projection format, built by hand from the InfoFormats data.
 */
public class InfoFormat {

	private int formatId;
	private String title;
	private String description;
	private String urlImage;

	public void setFormatId(int formatId) {
		this.formatId = formatId;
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

	public String getUrlImage() {
		return urlImage;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
}
