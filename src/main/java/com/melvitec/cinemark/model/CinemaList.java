/*
 * Serializable pairing of a cinema id with that cinema's sessions, which getSessionList(date)
 * filters down to one day.
 */
package com.melvitec.cinemark.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CinemaList implements Serializable {
	
	private String Id;
	private ArrayList<SessionList> SessionList;
	
	public CinemaList(String id, ArrayList<SessionList> sessionList) {
		super();
		Id = id;
		SessionList = sessionList;
	}
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public ArrayList<SessionList> getSessionList(String date) {
		
		ArrayList<SessionList> listSessions = new ArrayList<>();
		
		for(SessionList session : SessionList){
			
			// date must equal the first ten characters of getDtm() exactly; a getDtm() shorter
			// than ten characters throws StringIndexOutOfBoundsException, and a null SessionList
			// throws at the loop.
			String sessionDate = session.getDtm().substring(0, 10);
			
			if(date.equals(sessionDate))
				listSessions.add(session);
		}
		
		return listSessions;
	}
	public ArrayList<SessionList> getSessionList() {
		return SessionList;
	}
	public void setSessionList(ArrayList<SessionList> sessionList) {
		SessionList = sessionList;
	}
}
