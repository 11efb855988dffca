/*
 * Serializable movie entry holding an id, format, version and its CinemaList entries, all set
 * through one constructor. It also has a lookup that finds one cinema entry by id.
 */
package com.melvitec.cinemark.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MovieList implements Serializable {

	private String				Id;
	private String				Format;
	private String				Version;
	private ArrayList<CinemaList>	CinemaList;
	
	public MovieList(String id, String format, String version, ArrayList<CinemaList> cinemaList) {
		Id = id;
		Format = format;
		Version = version;
		CinemaList = cinemaList;
	}

	/**
	 * Scans the list in order and returns the first entry whose getId equals id, or null if none
	 * matches. A null list throws NullPointerException, and so does an entry whose id is null when
	 * it is reached.
	 */
	public CinemaList getCinemaList(String id){
		for(CinemaList cinema: CinemaList){
			if(cinema.getId().equals(id))
				return cinema;
		}
		return null;
	}
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	public String getFormat() {
		return Format;
	}
	public void setFormat(String format) {
		this.Format = format;
	}
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		this.Version = version;
	}
	public ArrayList<CinemaList> getCinemaList() {
		return CinemaList;
	}
	public void setCinemaList(ArrayList<CinemaList> cinemaList) {
		this.CinemaList = cinemaList;
	}

}
