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

    public void setId(int id) {
        Id = id;
    }

    public String getUrlImagePath() {
        return UrlImagePath;
    }

    public void setUrlImagePath(String urlImagePath) {
        UrlImagePath = urlImagePath;
    }
}
