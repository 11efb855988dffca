/*
 * Holds a named form's field list together with a FormDataSource, and turns a source name string
 * into one of that source's option lists through getSourceList. The Sources object must be set
 * before getSourceList is called with a known name.
 */
package com.melvitec.cinemark.model;

import java.util.ArrayList;

public class FormData {
	private String Name;
    private FormDataSource Sources;
    private ArrayList<Field> fields;
	
    
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public ArrayList<Field> getFields() {
		return fields;
	}
	public void setFields(ArrayList<Field> fields) {
		this.fields = fields;
	}
	
	/**
	 * Compares the name case-sensitively against nine fixed strings and returns the matching
	 * FormDataSource list. For example, "list_generos" returns Sources.getList_generos(). A null
	 * sourceName throws on the first equals call, and a matching name with Sources unset throws as
	 * well.
	 */
	public ArrayList<FormSource> getSourceList(String sourceName){
		
		if(sourceName.equals("list_provincias"))
			return Sources.getList_provincias();
		else if(sourceName.equals("list_localidades"))
			return Sources.getList_localidades();
		else if(sourceName.equals("list_generos"))
			return Sources.getList_generos();
		else if(sourceName.equals("list_peliculaPreferida"))
			return Sources.getList_peliculaPreferida();
		else if(sourceName.equals("list_newsletterCinemas"))
			return Sources.getList_newsletterCinemas();
		else if(sourceName.equals("list_expMonths"))
			return Sources.getList_expMonths();
		else if(sourceName.equals("list_expYears"))
			return Sources.getList_expYears();
		else if(sourceName.equals("list_cardTypes"))
			return Sources.getList_cardTypes();
		else if(sourceName.equals("list_cinemas"))
			return Sources.getList_cinemas();
		
		// Any other name returns null without reading Sources, so callers must check the result.
		return null;
	}
	public FormDataSource getSources() {
		return Sources;
	}
	public void setSources(FormDataSource source) {
		this.Sources = source;
	}
	
}
