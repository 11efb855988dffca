/*
 * Serializable film record; inside Billboard.fromJSON a default Gson fills it, so each field name
 * is also its JSON key. parseFeatures turns attribute ids into boolean flags and must run after
 * AttributeList is set for the flags to reflect it. getSessionDays walks MovieList for one cinema,
 * collects the distinct session dates and labels each one for display. getActors and getDirector
 * split PersonList by type, and getCinemasList resolves cinema ids through the application context
 * and orders the cinemas by distance.
 */
package com.melvitec.cinemark.model;

import android.text.TextUtils;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.utils.CinemaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Film implements Serializable {

    private String Id;
    private String FilmCode;
    private String Name;
    private String Description;
    private String Rating;
    private String Category;
    private String OpeningDate;
    private String URLPoster;
    private String URLTrailerAmazon;
    private String URLTrailerYoutube;
    private String TWHashTag;
    /**
     * urlAmazon, genre, estreno_date and hashtag are spelled differently from the capitalized
     * fields, and Gson reads each from a key spelled exactly the same way.
     */
    private String urlAmazon;
    private String genre;
    private String estreno_date;
    private String hashtag;
    private ArrayList<Integer> AttributeList;
    private ArrayList<String> FormatList;
    /**
     * Holds integer cinema ids; getCinemasList resolves them, and Billboard.getFilmsForCinema
     * searches them for its parsed id.
     */
    private ArrayList<Integer> CinemaList;
    private String Duration;
    /**
     * Per-movie entries; getSessionDays asks each one for the CinemaList that matches a cinema id,
     * and an entry may have none.
     */
    private ArrayList<MovieList> MovieList;
    private ArrayList<MovieActor> PersonList;
    private ArrayList<Integer> BillboardTagList;
    private ArrayList<Integer> FilmBannerList;
    private boolean isEstreno;
    private boolean isAlternative;
    private boolean isForwardSale;
    /**
     * parseFeatures never sets isFeatured.
     */
    private boolean isFeatured;
    private boolean isFestival;

    /**
     * These public static ints are not final, and no method of Film reads them.
     */
    public static int TYPE_SOON = 1;
    public static int TYPE_FESTIVAL = 2;
    public static int TYPE_PRESALE = 3;
    public static int TYPE_ALTERNATE = 4;
    public static int TYPE_NORMAL = -1;
    public static int TYPE_NEW = 0;

    public void parseFeatures() {

        // A null or empty attribute list leaves every flag as it was.
        if (getAttributeList() != null && getAttributeList().size() > 0) {

            for (Integer attId : getAttributeList()) {

                // Each attId is unboxed to compare with the literal, so a null element throws
                // NullPointerException. Ids 0, 2, 4 and 3 set isEstreno, isAlternative,
                // isForwardSale and isFestival, while 6, 8 and any other id change nothing. Flags
                // are only ever set to true, so calling this again after ids are removed does not
                // clear them.
                if (attId == 0) {
                    //Estrenos
                    setIsEstreno(true);
                } else if (attId == 2) {
                    //Alternativo
                    setAlternative(true);
                } else if (attId == 4) {
                    //Preventa
                    setForwardSale(true);
                } else if (attId == 3) {
                    //Festival
                    setFestival(true);
                } else if (attId == 6) {
                    //no flag for this attribute
                } else if (attId == 8) {
                    //no flag for this attribute
                }
            }
        }

    }

    public ArrayList<ScheduleDayInfo> getSessionDays(String cinemaId) {

        // MovieList must be non-null. Dates are the first ten characters of each session's
        // getDtm(), kept once each in first-seen order across all movie entries, so the same day
        // in two entries gives one label.
        ArrayList<String> listDates = new ArrayList<>();

        for (MovieList movie : MovieList) {

            CinemaList cinema = movie.getCinemaList(cinemaId);

            if (cinema != null) {
                for (SessionList session : cinema.getSessionList()) {

                    String date = session.getDtm().substring(0, 10);
                    if (!listDates.contains(date))
                        listDates.add(date);
                }
            }
        }


        ArrayList<ScheduleDayInfo> listDays = new ArrayList<>();
        Date today = new Date();


        // Today and tomorrow are formatted with the same DATE_FORMAT_DATE pattern used for the
        // parse below and matched as strings, so HOY and MAÑANA appear only when that pattern
        // yields the same ten-character form as the getDtm() prefix.
        String todayString = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_DATE, today);

        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day, which fits in an int before it is added
        // to the long time.
        Date tomorrow = new Date(today.getTime() + (1000 * 60 * 60 * 24));
        String tomorrowString = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_DATE, tomorrow);

        for (String date : listDates) {

            String formatDate;

            // Example: a session date equal to today's string becomes HOY, one equal to tomorrow's
            // becomes MAÑANA, and any other date is parsed back and reformatted with
            // DATE_FORMAT_MIN; the raw date string is kept beside the label in each
            // ScheduleDayInfo.
            if (todayString.equals(date))
                formatDate = "HOY";
            else if (tomorrowString.equals(date))
                formatDate = "MAÑANA";
            else {

                Date tempDate = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_DATE, date);
                formatDate = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_MIN, tempDate);
            }

            listDays.add(new ScheduleDayInfo(formatDate, date));
        }

        return listDays;
    }

    public String getActors() {

        try {
            ArrayList<String> actorsList = new ArrayList<>();

            for (MovieActor actor : getPersonList()) {

                // A person whose type is exactly "D" goes only to getDirector, and every other
                // type goes here; a null list or a null type lands in the catch, and the whole
                // result is "".
                if (!actor.getType().equals("D"))
                    actorsList.add(actor.getName());
            }

            // TextUtils.join gives the names separated by ", ", or "" when no one qualified.
            return TextUtils.join(", ", actorsList);
        } catch (Exception ex) {
        }

        return "";
    }

    public String getDirector() {

        try {
            ArrayList<String> directorsList = new ArrayList<>();

            for (MovieActor actor : getPersonList()) {

                // Mirror of getActors: the same split on type "D", and the same "" when anything
                // throws.
                if (actor.getType().equals("D"))
                    directorsList.add(actor.getName());
            }

            return TextUtils.join(", ", directorsList);
        } catch (Exception ex) {
        }

        return "";
    }


    public ArrayList<Cinema> getCinemasList() {

        ArrayList<Cinema> listCinemas = new ArrayList<>();

        if (getCinemaList() != null) {

            for (Integer cinemaId : getCinemaList()) {

                // Ids are looked up as their decimal strings, and ids for which the context
                // returns null are skipped.
                Cinema cinema = CoreApplication.getAppContext().getCinemaWithDistance(String.valueOf(cinemaId));
                if (cinema != null)
                    listCinemas.add(cinema);
            }

            // Sorted by ascending distance with Double.compare; Collections.sort is stable, so
            // cinemas at equal distance keep the order of their ids in CinemaList. A null
            // CinemaList gives an empty list.
            Collections.sort(listCinemas, new Comparator<Cinema>() {

                @Override
                public int compare(Cinema o1, Cinema o2) {
                    return Double.compare(o1.getDistance(), o2.getDistance());
                }
            });
        }


        return listCinemas;
    }

    @Override
    public String toString() {
        return getName();
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFilmCode() {
        return FilmCode;
    }

    public void setFilmCode(String filmCode) {
        FilmCode = filmCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getOpeningDate() {
        return OpeningDate;
    }

    public void setOpeningDate(String openingDate) {
        OpeningDate = openingDate;
    }

    public String getURLPoster() {
        return URLPoster;
    }

    public void setURLPoster(String uRLPoster) {
        URLPoster = uRLPoster;
    }

    public String getURLTrailerAmazon() {
        return URLTrailerAmazon;
    }

    public void setURLTrailerAmazon(String uRLTrailerAmazon) {
        URLTrailerAmazon = uRLTrailerAmazon;
    }

    public String getURLTrailerYoutube() {
        return URLTrailerYoutube;
    }

    public void setURLTrailerYoutube(String uRLTrailerYoutube) {
        URLTrailerYoutube = uRLTrailerYoutube;
    }

    public String getTWHashTag() {
        return TWHashTag;
    }

    public void setTWHashTag(String tWHashTag) {
        TWHashTag = tWHashTag;
    }

    public String getUrlAmazon() {
        return urlAmazon;
    }

    public void setUrlAmazon(String urlAmazon) {
        this.urlAmazon = urlAmazon;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getEstreno_date() {
        return estreno_date;
    }

    public void setEstreno_date(String estreno_date) {
        this.estreno_date = estreno_date;
    }

    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public ArrayList<Integer> getAttributeList() {
        return AttributeList;
    }

    public void setAttributeList(ArrayList<Integer> attributeList) {
        AttributeList = attributeList;
    }

    public ArrayList<String> getFormatList() {
        return FormatList;
    }

    public void setFormatList(ArrayList<String> formatList) {
        FormatList = formatList;
    }

    public ArrayList<Integer> getCinemaList() {
        return CinemaList;
    }

    public void setCinemaList(ArrayList<Integer> cinemaList) {
        CinemaList = cinemaList;
    }

    public boolean isEstreno() {
        return isEstreno;
    }

    public void setIsEstreno(boolean isEstreno) {
        this.isEstreno = isEstreno;
    }

    public boolean isAlternative() {
        return isAlternative;
    }

    public void setAlternative(boolean isAlternative) {
        this.isAlternative = isAlternative;
    }

    public boolean isForwardSale() {
        return isForwardSale;
    }

    public void setForwardSale(boolean isForwardSale) {
        this.isForwardSale = isForwardSale;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean isFeatured) {
        this.isFeatured = isFeatured;
    }

    public boolean isFestival() {
        return isFestival;
    }

    public void setFestival(boolean isFestival) {
        this.isFestival = isFestival;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public ArrayList<MovieList> getMovieList() {
        return MovieList;
    }

    public void setMovieList(ArrayList<MovieList> movieList) {
        MovieList = movieList;
    }

    public ArrayList<MovieActor> getPersonList() {
        return PersonList;
    }

    public void setPersonList(ArrayList<MovieActor> personList) {
        PersonList = personList;
    }

    public ArrayList<Integer> getBillboardTagList() {
        return BillboardTagList;
    }

    public void setBillboardTagList(ArrayList<Integer> billTagList) {
        BillboardTagList = billTagList;
    }

    public ArrayList<Integer> getFilmBannerList() {
        return FilmBannerList;
    }

    public void setFilmBannerList(ArrayList<Integer> filmBannerList) {
        FilmBannerList = filmBannerList;
    }
}
