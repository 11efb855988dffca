/*
 * Bean holding nine separate lists of FormSource options, one for each named source, each read and
 * replaced only through its own getter and setter. FormData.getSourceList chooses among these
 * getters by source name, so a list added here can be reached by name only if a matching branch is
 * also added there. Every list is null until its setter is called.
 */
package com.melvitec.cinemark.model;

import java.util.ArrayList;

public class FormDataSource {
	
	/**
	 * Each field is null until set. The setters store the given list reference, not a copy, so
	 * later changes to the caller's list show up here.
	 */
	private ArrayList<FormSource> list_provincias;
	private ArrayList<FormSource> list_localidades;
	private ArrayList<FormSource> list_peliculaPreferida;
	private ArrayList<FormSource> list_newsletterCinemas;
	private ArrayList<FormSource> list_generos;
	private ArrayList<FormSource> list_expMonths;
	private ArrayList<FormSource> list_expYears;
	private ArrayList<FormSource> list_cardTypes;
	private ArrayList<FormSource> list_cinemas;


	/**
	 * Each getter returns the stored list itself, so changes made through it change this object's
	 * data.
	 */
	public ArrayList<FormSource> getList_provincias() {
		return list_provincias;
	}

	public void setList_provincias(ArrayList<FormSource> list_provincias) {
		this.list_provincias = list_provincias;
	}

	public ArrayList<FormSource> getList_localidades() {
		return list_localidades;
	}

	public void setList_localidades(ArrayList<FormSource> list_localidades) {
		this.list_localidades = list_localidades;
	}

	public ArrayList<FormSource> getList_peliculaPreferida() {
		return list_peliculaPreferida;
	}

	public void setList_peliculaPreferida(ArrayList<FormSource> list_peliculaPreferida) {
		this.list_peliculaPreferida = list_peliculaPreferida;
	}

	public ArrayList<FormSource> getList_newsletterCinemas() {
		return list_newsletterCinemas;
	}

	public void setList_newsletterCinemas(
			ArrayList<FormSource> list_newsletterCinemas) {
		this.list_newsletterCinemas = list_newsletterCinemas;
	}

	public ArrayList<FormSource> getList_generos() {
		return list_generos;
	}

	public void setList_generos(ArrayList<FormSource> list_generos) {
		this.list_generos = list_generos;
	}

	public ArrayList<FormSource> getList_expMonths() {
		return list_expMonths;
	}

	public void setList_expMonths(ArrayList<FormSource> list_expMonths) {
		this.list_expMonths = list_expMonths;
	}

	public ArrayList<FormSource> getList_expYears() {
		return list_expYears;
	}

	public void setList_expYears(ArrayList<FormSource> list_expYears) {
		this.list_expYears = list_expYears;
	}

	public ArrayList<FormSource> getList_cardTypes() {
		return list_cardTypes;
	}

	public void setList_cardTypes(ArrayList<FormSource> list_cardTypes) {
		this.list_cardTypes = list_cardTypes;
	}

	public ArrayList<FormSource> getList_cinemas() {
		return list_cinemas;
	}

	/**
	 * An empty list and a null list stay different here: a null field is returned as null, not as
	 * an empty list.
	 */
	public void setList_cinemas(ArrayList<FormSource> list_cinemas) {
		this.list_cinemas = list_cinemas;
	}
	
}
