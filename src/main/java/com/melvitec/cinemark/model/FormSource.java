package com.melvitec.cinemark.model;

import java.io.Serializable;

/**
 * One option of a form list. Options whose parent key is "" are listed until a parent value
 * is chosen. Serializable, because the options travel in a Bundle.
 */
public class FormSource implements Serializable {

	private String key;
	private String value;
	private String fatherKeyReference = "";

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getFatherKeyReference() {
		return fatherKeyReference;
	}
}
