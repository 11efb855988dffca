/*
 * Stores one setting as a name and a raw string value, and parses that value on request either as
 * a JSONObject or, through Gson, as FormData.
 */
package com.melvitec.cinemark.model;

import com.google.gson.Gson;

import org.json.JSONObject;

public class SettingItem {

    private String Name;
    private String Value;

    /**
     * Any parse failure, including a null Value, yields null instead of an exception.
     */
    public JSONObject getJSONValue() {
        try {
            return new JSONObject(Value);
        } catch (Exception e) {
            return null;
        }
    }

    public FormData getAsFormData() {
        return new Gson().fromJson(Value, FormData.class);
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
