package com.melvitec.cinemark.model;

/**
 * One field of a dynamic form. The whole field, returnValue included, is posted back to the
 * server, so it holds no other state.
 */
public class Field {

	private String label = "";
	private String type = "";
	private String field;
	private String source;
	private String filter = "";
	private boolean required;
	private String regExpToAccomplish = "";
	private String returnValue;

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	public String getField() {
		return field;
	}

	public String getSource() {
		return source;
	}

	/**
	 * The source name of the parent list, or "" when the list has none.
	 */
	public String getFilter() {
		return filter;
	}

	public boolean isRequired() {
		return required;
	}

	/**
	 * "" means the value is not checked.
	 */
	public String getRegExpToAccomplish() {
		return regExpToAccomplish;
	}

	public String getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}
}
