/*
 * Serializable bean pairing a type string with a name, both stored as given without checks.
 */
package com.melvitec.cinemark.model;

import java.io.Serializable;

public class MovieActor implements Serializable{
	private String Type;
	private String Name;
	
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		this.Type = type;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	
	
}
