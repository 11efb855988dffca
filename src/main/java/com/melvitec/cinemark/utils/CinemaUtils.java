/*
 * Static helpers that turn server date strings, cent amounts and version strings into values and
 * display text, and build image and QR addresses from ids. Dates go through SimpleDateFormat with
 * the pattern fields below. isValidBookingDate chains parseDate with the long pattern and the
 * clock, and parsePricePoints builds on parsePrice. The pattern fields are public and not final,
 * so any caller can reassign one, and that changes every later call.
 */
package com.melvitec.cinemark.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CinemaUtils {
    
    /**
     * Pattern for timestamps with a literal T between the date and the time; isValidBookingDate
     * parses with it.
     */
    public static String DATE_FORMAT_LONG = "yyyy-MM-dd'T'HH:mm:ss";
    public static String DATE_FORMAT_DATE = "yyyy-MM-dd";
    
    public static String DATE_FORMAT_TIME = "HH:mm";
    public static String DATE_FORMAT_MIN  = "EEE dd/MM";
    public static String DATE_FORMAT_CAL  = "dd/MM/yyyy";
    public static String DATE_FORMAT_SESSION  = "dd-MM-yyyy, HH:mm";
    
    
    /**
     * Returns false when latestVersion is greater than version, comparing the dot-separated parts
     * from the first: the first part that differs decides. A null argument, or one with fewer than
     * three parts or a part that is no number, ends in the catch and yields true.
     */
    public static boolean checkVersion(String version, String latestVersion) {
        
        try {
            String[] versionParts = version.split("\\.");
            String[] latestParts = latestVersion.split("\\.");
            
            Log.i("VERSION", "Comparing " + version + "\n" + latestVersion);
            
            if (Integer.parseInt(latestParts[0]) != Integer.parseInt(versionParts[0]))
                return Integer.parseInt(latestParts[0]) < Integer.parseInt(versionParts[0]);
            
            if (Integer.parseInt(latestParts[1]) != Integer.parseInt(versionParts[1]))
                return Integer.parseInt(latestParts[1]) < Integer.parseInt(versionParts[1]);
            
            // Only a greater third part returns false. An equal or smaller one falls through, so
            // equal versions give true and parts after the third are ignored. Example: comparing
            // 1.2.3 with 1.3.0 first differs at the second part, 3 < 2 is false, so the result is
            // false.
            if (Integer.parseInt(latestParts[2]) > Integer.parseInt(versionParts[2]))
                return false;
            
        } catch (NullPointerException | IndexOutOfBoundsException | NumberFormatException e) {
            return true;
        }
        return true;
    }
    
    
    /**
     * A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
     * shared. A string that fails to parse yields the current time instead of null, so a malformed
     * value reads as now.
     */
    public static Date parseDate(String format, String date) {
        DateFormat df = new SimpleDateFormat(format);
        Date result = null;
        try {
            result = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            result = new Date();
        }
        
        return result;
    }
    
    /**
     * A null date prints the placeholder --:-- instead of failing.
     */
    public static String formatDate(String format, Date date) {
        if (date != null) {
            DateFormat df = new SimpleDateFormat(format);
            return df.format(date);
        }
        else 
            return "--:--";
    }

    
    /**
     * price is in hundredths: 1250 becomes 12.5 and prints $12.50 when english is true.
     * String.format uses the default locale, so the separator may be a comma. Both checks below
     * strip a zero fraction, turning 1200 into $12 or 12.
     */
    public static String parsePrice(int price, boolean english) {
        String result = "";
        
        double value = price/100.0;
        if (english) 
            result = String.format("$%.2f", value);
        else 
            result = String.format("%.2f", value);
        
        if (result.endsWith(".00"))
            result = result.substring(0, result.indexOf("."));
        if (result.endsWith(",00"))
            result = result.substring(0, result.indexOf(","));
        
        return result;
    }

    public static String parsePricePoints(int price, boolean english, int points) {
        StringBuffer result = new StringBuffer();
        
        // Zero or negative amounts and points are left out, so both at zero give an empty string;
        // 1500 with 200 points gives $15 + 200pts.
        if (price > 0) {
            result.append(parsePrice(price, english));
        }

        if (points > 0) {
            if (result.length() > 0) 
                result.append(" + ");
            result.append(points + "pts.");
        }

        return result.toString();
    }
    
    public static boolean isValidBookingDate(String theDate) {
        Date booking = parseDate(DATE_FORMAT_LONG, theDate);
        Calendar now = Calendar.getInstance();
        // A booking counts as valid only if it starts more than one hour from now. An unparseable
        // date becomes now in parseDate and so is rejected.
        now.add(Calendar.HOUR, 1);
        Log.d("DATE", "cal: " + now.getTime().getTime() + " - " + booking.getTime());
        return now.getTime().getTime() < booking.getTime();
    }
    
    public static String resourceURL(String resourceID) {
        return Constants.URL_RES_TICKET_TYPE + resourceID + ".png";
    }

    public static String resourceCandyURL(String resourceID) {
        return Constants.URL_RES_CANDY + resourceID + ".png";
    }
    
    public static String qrURL(String code) {
        return Constants.URL_QR + code;
    }
    
    public static String formatCountdownTime(long milliseconds) {

        // Integer division drops partial seconds: 125999 ms is 125 s and 2 minutes, and prints
        // 02:05. Minutes are not capped, so a full hour prints 60:00.
        long seconds = milliseconds/1000;
        long minutes = seconds/60;
        return String.format("%02d:%02d", minutes, (seconds - 60*minutes));
        
    }

    public static long getRemainingCountdown(long endTime) {
        Date now = new Date();
        // endTime is in epoch milliseconds; the result turns negative once that moment has passed.
        return endTime - now.getTime();
    }
    
    
    public static CharSequence[] listToSequence(ArrayList<?> list) {
        // The array keeps the list's order and size; each entry is the element's toString.
        CharSequence[] value = new CharSequence[list.size()];
        for (int x = 0; x < list.size(); x++)
            value[x] = list.get(x).toString();
        
        return value;
    }
    
    
    
}
