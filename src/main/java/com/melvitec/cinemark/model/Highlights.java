package com.melvitec.cinemark.model;

/**
 * One item of the highlights carousel. The capitalised field names are the JSON keys.
 */
public class Highlights {

    private String UrlImage;
    private String ButtonAction;

    public String getUrlImage() {
        return UrlImage;
    }

    /**
     * Null or "#" for no action, "/pelicula/<slug>" for a film, or any other path of the web site.
     */
    public String getButtonAction() {
        return ButtonAction;
    }
}
