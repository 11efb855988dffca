/*
 * Response envelope pairing a status code and message with the MapData payload. Code starts at 0
 * when not set or parsed.
 */
package com.melvitec.cinemark.model;

public class MapResult {
	
	private int Code = 0;
	private String Message;
	private MapData Data;
	
	public int getCode() {
		return Code;
	}
	public void setCode(int code) {
		this.Code = code;
	}

	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		this.Message = message;
	}
	
	public MapData getData() {
		return Data;
	}
	public void setData(MapData data) {
		this.Data = data;
	}
	
	
	
}
