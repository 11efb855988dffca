/*
 * Holds one billboard snapshot parsed from JSON by fromJSON and answers lookups over its lists:
 * attribute messages by id, banners by id, films by cinema, and the films left after the app's
 * exchange exclusions. The fields have no annotations, so Gson matches each one to a JSON key
 * spelled exactly like the field, capital letter included.
 */
package com.melvitec.cinemark.model;

import com.google.gson.Gson;
import com.melvitec.cinemark.CoreApplication;

import java.util.ArrayList;

public class Billboard {

	
    private long TimeStamp;
    private ArrayList<Film> Films;
    private ArrayList<Film> ComingSoonFilms;
    private ArrayList<Cinema> Cinemas;
    private ArrayList<BillboardItem> Billboards;
    private ArrayList<Highlights> Highlights;
    private ArrayList<FilmAttribute> FilmsAttributes;
    private ArrayList<FilmBanner> FilmsBanners;
    
    
    /**
     * Any parse failure is swallowed and returns an empty Billboard whose lists are all null; only
     * getFilmBanners checks for null lists.
     */
    public static Billboard fromJSON(String json) {
        
    	try {
            Gson gson = new Gson();

            return gson.fromJson(json, Billboard.class);

        } catch (Exception ex) {
        }

        return new Billboard();
    }
    
    public String getAttributeName(Integer attributeId){
    	
    	for(FilmAttribute at : FilmsAttributes){
    		
    		// The getter returns int, so attributeId is unboxed and compared by value, and a null
    		// id throws NullPointerException. The first match wins, and its poster message may
    		// itself be null.
    		if(at.getAttributeId() == attributeId)
    			return at.getStrPosterMessage();
    	}
    	
    	return "";
    }
    
    public ArrayList<String> getAttributesTitles(ArrayList<Integer> listAttributes){
    	
    	ArrayList<String> listNames = new ArrayList<>();
    	
    	for(Integer attId : listAttributes){

		    // Unknown ids come back as "" and are still added; only a matching attribute whose
		    // poster message is null is left out, so with ids 0 and 99 where only 0 exists the
		    // result is 0's message followed by "".
		    String name = getAttributeName(attId);
		    if (name != null) {
                listNames.add(name);
            }
    	}
    	
    	return listNames;
    }
    
      
    public ArrayList<FilmBanner> getFilmBanners(ArrayList<Integer> listIds){
    	
    	ArrayList<FilmBanner> listBanners = new ArrayList<>();
    	
    	if(FilmsBanners == null || listIds == null)
    		return listBanners;

        for (FilmBanner banner : FilmsBanners) {

            // Output follows the order of FilmsBanners, not listIds, and a repeated id in listIds
            // still adds each matching banner entry once.
            if (listIds.contains(banner.getId())) {
                listBanners.add(banner);
            }
        }
    	
    	
    	
    	return listBanners;
    	
    }
    
    
    public ArrayList<Film> getFilmsForCinema(String cinemaId){
    	
    	ArrayList<Film> listFilm = new ArrayList<>();
    	
    	// Integer.parseInt throws NumberFormatException for a non-numeric id, and Films and each
    	// film's cinema list must be non-null.
    	Integer intCinemaId = Integer.parseInt(cinemaId);

        for (Film film : Films) {

            if (film.getCinemaList().contains(intCinemaId)) {
                listFilm.add(film);
            }
        }
    	
    	return listFilm;
    }
    
    public ArrayList<Film> getExchangeFilms(){
    	
    	ArrayList<Film> listFilmExchange = new ArrayList<>();

        ArrayList<String> listFormats = CoreApplication.getAppContext().getExchangeExcludeFormats();
        ArrayList<Integer> listAttributes = CoreApplication.getAppContext().getExchangeExcludeAttributes();

		for (Film film : Films) {
        	
        	// A film is kept only if none of its formats and none of its attribute ids appear in
        	// the app's exclude lists; one hit in either loop is enough to drop it.
        	boolean exchange = true;

			for (String format : listFormats) {

				if (film.getFormatList().contains(format)) {
                    exchange = false;
                }
            }

			for (int atr : listAttributes) {

                if (film.getAttributeList().contains(atr)) {
                    exchange = false;
                }
            }
        	
        	if(exchange)
        		listFilmExchange.add(film);
        }
    	
    	return listFilmExchange;
    	
    }
    
    public long getTimeStamp() {
		return TimeStamp;
	}
	public void setTimeStamp(long time) {
		TimeStamp = time;
	}
	public ArrayList<Film> getFilms() {
		return Films;
	}
	public void setFilms(ArrayList<Film> Films) {
		this.Films = Films;
	}
	public ArrayList<Film> getComingSoonFilms() {
		return ComingSoonFilms;
	}
	public void setComingSoonFilms(ArrayList<Film> comingSoonFilms) {
		this.ComingSoonFilms = comingSoonFilms;
	}
	public ArrayList<Cinema> getCinemas() {
		return Cinemas;
	}
	public void setCinemas(ArrayList<Cinema> Cinemas) {
		this.Cinemas = Cinemas;
	}
	public ArrayList<BillboardItem> getBillboards() {
		return Billboards;
	}
	public void setBillboards(ArrayList<BillboardItem> Billboards) {
		this.Billboards = Billboards;
	}
	public ArrayList<Highlights> getHighlights() {
		return Highlights;
	}
	public void setHighlights(ArrayList<Highlights> Highlights) {
		this.Highlights = Highlights;
	}
	public ArrayList<FilmAttribute> getFilmsAttributes() {
		return FilmsAttributes;
	}
	public void setFilmsAttributes(ArrayList<FilmAttribute> FilmsAttributes) {
		this.FilmsAttributes = FilmsAttributes;
	}

}
