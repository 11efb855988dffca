/*
 * Holds a timestamped list of named settings and looks them up by name. Each of the two getters
 * reads one fixed setting and turns its value into a string or a list of ExchangeItem.
 */
package com.melvitec.cinemark.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Setting {

    private long TimeStamp;
    private ArrayList<SettingItem> Settings;

    public long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        TimeStamp = timeStamp;
    }

    public ArrayList<SettingItem> getSettings() {
        return Settings;
    }

    public void setSettings(ArrayList<SettingItem> settings) {
        Settings = settings;
    }

    /**
     * Scans the list in order and returns the first item whose name equals the argument, or null
     * when none does. Duplicate names resolve to the earliest entry.
     */
    public SettingItem findItem(String name) {
        SettingItem found = null;

        for (SettingItem settingItem : Settings) {
            if (settingItem.getName().equals(name)) {
                found = settingItem;
                break;
            }
        }

        return found;
    }

    /**
     * Returns the value of the minimum_version_android setting. A missing setting makes findItem
     * return null, and this call then throws NullPointerException.
     */
    public String getCurrentAppVersion() {
        SettingItem s = findItem("minimum_version_android");
        return s.getValue();
    }

    /**
     * Reads the ListFormats array from the items_tickets_candy_exchange value and maps each
     * element to an ExchangeItem. Missing keys take defaults, so an element holding only format
     * and points gets money 0.
     */
    public ArrayList<ExchangeItem> getExchangeListFormats() {
        ArrayList<ExchangeItem> exchangeItems = new ArrayList<ExchangeItem>();

        SettingItem s = findItem("items_tickets_candy_exchange");
        JSONObject value = s.getJSONValue();
        JSONArray jsonList = value.optJSONArray("ListFormats");

        for( int i=0; i<jsonList.length(); i++ ) {

            JSONObject rowItem = jsonList.optJSONObject(i);

            ExchangeItem item = new ExchangeItem();
            item.setFormat(rowItem.optString("format",""));
            item.setPoints(rowItem.optInt("points",0));
            item.setMoney(rowItem.optInt("money", 0));

            exchangeItems.add(item);

        }

        return exchangeItems;
    }
}
