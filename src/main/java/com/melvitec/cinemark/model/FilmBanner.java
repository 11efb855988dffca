package com.melvitec.cinemark.model;

/**
 * Banner of a film, matched by id against Film.getFilmBannerList(). The capitalised field names
 * are the JSON keys.
 */
public class FilmBanner {

    private int Id;
    private String UrlImagePath;

    public int getId() {
        return Id;
    }

    public String getUrlImagePath() {
        return UrlImagePath;
    }
}
