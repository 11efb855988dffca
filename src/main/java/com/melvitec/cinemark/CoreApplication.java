package com.melvitec.cinemark;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.melvitec.cinemark.activities.BaseActivity;
import com.melvitec.cinemark.model.Billboard;
import com.melvitec.cinemark.model.Card;
import com.melvitec.cinemark.model.Cinema;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.model.FormData;
import com.melvitec.cinemark.model.FormSource;
import com.melvitec.cinemark.model.Member;
import com.melvitec.cinemark.model.Setting;
import com.melvitec.cinemark.model.SettingItem;
import com.melvitec.cinemark.model.TransactionContainer;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.utils.Constants;
import com.melvitec.cinemark.webservices.CallWSGetMember;
import com.melvitec.cinemark.webservices.CallWSGetSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.Normalizer;
import java.util.ArrayList;

/**
 * Application state shared by every screen: the member, the billboard, the settings, the
 * transaction in progress and the last known location. The member, billboard and settings are
 * kept in the preferences file, so a new process starts with them.
 */
public class CoreApplication extends Application {

    /**
     * Set when the app comes back after more than BACKGROUND_RESTART_TIME in the background;
     * BaseActivity then restarts it from the splash.
     */
    public static boolean wasInBackground;
    /**
     * As long as the purchase countdown, so a trip to another app (Facebook, a PDF, the store)
     * does not lose the flow in progress.
     */
    public static final long BACKGROUND_RESTART_TIME = 10 * 60 * 1000;

    private static CoreApplication instance;

    private Member member;
    private Billboard billboard;
    private Setting appSettings;
    private TransactionContainer transactionContainer;
    private String activeTransId;
    private String activeTransMovie;
    private Location currentLocation;
    private ArrayList<Card> cardsList;
    private int startedActivities;
    private Activity versionCheckActivity;

    public static CoreApplication getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        String settings = getPrefs().getString(Constants.KEY_APPSETTINGS, null);
        if (settings != null) appSettings = new Gson().fromJson(settings, Setting.class);
        loadAppSettings();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Only the app's own screens restart; the splash is where a restart lands.
                if (startedActivities++ == 0 && activity instanceof BaseActivity) {
                    long backgroundTime = getPrefs().getLong(Constants.KEY_BACKGROUND_TIME, 0);
                    wasInBackground = backgroundTime > 0 && System.currentTimeMillis() - backgroundTime > BACKGROUND_RESTART_TIME;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0 && !activity.isChangingConfigurations())
                    getPrefs().edit().putLong(Constants.KEY_BACKGROUND_TIME, System.currentTimeMillis()).apply();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(Constants.FILE_NAME, MODE_PRIVATE);
    }

    /**
     * Drops the purchase in progress and starts again from the splash, as a new task.
     */
    public void restartApp(Activity activity) {
        wasInBackground = false;
        transactionContainer = null;
        activeTransId = null;
        activeTransMovie = null;

        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    // Member

    public Member getMember() {
        return member;
    }

    /**
     * Keeps the member in memory only; saveMemberData stores it.
     */
    public void setMember(Member member) {
        this.member = member;
    }

    public void saveMemberData(String memberJson, String user, String pass, String fbId) {
        getPrefs().edit()
                .putString(Constants.KEY_MEMBER_DATA, memberJson)
                .putString(Constants.KEY_USERNAME, user)
                .putString(Constants.KEY_USERPASS, pass)
                .putString(Constants.KEY_FBID, fbId)
                .apply();
    }

    /**
     * Restores the stored member at once, then asks the server for its current data with the
     * stored credentials. With nothing stored, the member in memory stays.
     */
    public void loadMemberData() {
        final SharedPreferences prefs = getPrefs();
        String json = prefs.getString(Constants.KEY_MEMBER_DATA, null);
        if (json == null) return;

        member = new Gson().fromJson(json, Member.class);

        new CallWSGetMember(new CallWSGetMember.OnGetMemberResult() {
            @Override
            public void onGetMemberSuccess(Member newMember, String jsonString) {
                // A session closed meanwhile stays closed.
                if (member == null) return;
                member = newMember;
                prefs.edit().putString(Constants.KEY_MEMBER_DATA, jsonString).apply();
            }

            @Override
            public void onGetMemberError(String message) {
            }
        }).execute(prefs.getString(Constants.KEY_USERNAME, ""), prefs.getString(Constants.KEY_USERPASS, ""), prefs.getString(Constants.KEY_FBID, ""));
    }

    public void clearMember() {
        member = null;
        getPrefs().edit()
                .remove(Constants.KEY_MEMBER_DATA)
                .remove(Constants.KEY_USERNAME)
                .remove(Constants.KEY_USERPASS)
                .remove(Constants.KEY_FBID)
                .apply();
    }

    // Billboard

    public Billboard getBillboard() {
        return billboard;
    }

    /**
     * Takes the unzipped billboard JSON and keeps it for the next start.
     */
    public void setData(String billboardJson) {
        billboard = parseBillboard(billboardJson);
        getPrefs().edit().putString(Constants.KEY_APPDATA, billboardJson).apply();
        // A start without connection got no settings: they are fetched again with the data.
        if (appSettings == null) loadAppSettings();
    }

    private Billboard parseBillboard(String json) {
        Billboard parsed = Billboard.fromJSON(json);
        if (parsed == null) parsed = new Billboard();
        if (parsed.getFilms() != null) {
            for (Film film : parsed.getFilms()) film.parseFeatures();
        }
        return parsed;
    }

    /**
     * Reloads the stored billboard when none was loaded in this process (an unchanged or failed
     * reply, or a screen restored without the splash).
     */
    public void checkBillboardIntegrity() {
        if (billboard == null || billboard.getFilms() == null) {
            String json = getPrefs().getString(Constants.KEY_APPDATA, null);
            billboard = (json != null) ? parseBillboard(json) : new Billboard();
        }
    }

    /**
     * Tag 1 means every film.
     */
    public ArrayList<Film> getFilmsByTagId(int tagId) {
        ArrayList<Film> films = new ArrayList<>();
        if (billboard == null || billboard.getFilms() == null) return films;

        for (Film film : billboard.getFilms()) {
            if (tagId == 1 || (film.getBillboardTagList() != null && film.getBillboardTagList().contains(tagId)))
                films.add(film);
        }
        return films;
    }

    /**
     * Matches the name ignoring case and accents, among the films and the coming-soon films.
     */
    public Film getFilmByName(String name) {
        if (billboard == null || name == null) return null;

        ArrayList<Film> films = new ArrayList<>();
        if (billboard.getFilms() != null) films.addAll(billboard.getFilms());
        if (billboard.getComingSoonFilms() != null) films.addAll(billboard.getComingSoonFilms());

        for (Film film : films) {
            if (film.getName() != null && plainName(film.getName()).equals(plainName(name)))
                return film;
        }
        return null;
    }

    private static String plainName(String name) {
        return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "").trim().toLowerCase();
    }

    // Cinemas

    public ArrayList<Cinema> getCinemas() {
        if (billboard == null || billboard.getCinemas() == null) return new ArrayList<>();
        return billboard.getCinemas();
    }

    public Cinema getCinema(String id) {
        for (Cinema cinema : getCinemas()) {
            if (cinema.getId() != null && cinema.getId().equals(id)) return cinema;
        }
        return null;
    }

    /**
     * The cinema with its distance in metres from the last known location, or -1 without one.
     */
    public Cinema getCinemaWithDistance(String id) {
        Cinema cinema = getCinema(id);
        if (cinema == null) return null;

        if (currentLocation != null) {
            float[] results = new float[1];
            Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(),
                    cinema.getLatitude(), cinema.getLongitude(), results);
            cinema.setDistance(results[0]);
        } else {
            cinema.setDistance(-1);
        }
        return cinema;
    }

    /**
     * The member's preferred cinema, else the nearest one, else the first one.
     */
    public Cinema getPreferredCinema() {
        if (member != null && member.getCinemaPreference() != null) {
            Cinema preferred = getCinema(member.getCinemaPreference());
            if (preferred != null) return preferred;
        }

        Cinema nearest = null;
        for (Cinema cinema : getCinemas()) {
            Cinema measured = getCinemaWithDistance(cinema.getId());
            if (nearest == null || (measured.getDistance() > -1
                    && (nearest.getDistance() <= -1 || measured.getDistance() < nearest.getDistance())))
                nearest = measured;
        }
        return nearest;
    }

    public void setCurrentLocation(Location location) {
        currentLocation = location;
    }

    // Transaction in progress

    public TransactionContainer getTransactionContainer() {
        return transactionContainer;
    }

    /**
     * Null ends the order: the next one opens a new transaction id.
     */
    public void setTransactionContainer(TransactionContainer transactionContainer) {
        this.transactionContainer = transactionContainer;
        if (transactionContainer == null) {
            activeTransId = null;
            activeTransMovie = null;
        }
    }

    public String getActiveTransId() {
        return activeTransId;
    }

    public void setActiveTransId(String activeTransId) {
        this.activeTransId = activeTransId;
    }

    public String getActiveTransMovie() {
        return activeTransMovie;
    }

    public void setActiveTransMovie(String activeTransMovie) {
        this.activeTransMovie = activeTransMovie;
    }

    // Settings

    public Setting getAppSettings() {
        return appSettings;
    }

    /**
     * Fetches the settings; a status reply ({"code":-2} unchanged, {"code":-1} error) keeps the
     * stored copy.
     */
    public void loadAppSettings() {
        new CallWSGetSettings(new CallWSGetSettings.OnGetSettings() {
            @Override
            public void onGetSettings(String settings) {
                try {
                    Setting parsed = new Gson().fromJson(settings, Setting.class);
                    if (parsed == null || parsed.getSettings() == null) return;
                    appSettings = parsed;
                    cardsList = null;
                    getPrefs().edit().putString(Constants.KEY_APPSETTINGS, settings).apply();
                    if (versionCheckActivity != null && !versionCheckActivity.isFinishing()) checkVersion(versionCheckActivity);
                    versionCheckActivity = null;
                } catch (Exception e) {
                }
            }
        }).execute();
    }

    /**
     * The card brands of the first settings form that lists them. The same list is returned until
     * new settings arrive, so a dialog's indexes stay valid.
     */
    public ArrayList<Card> getCardsList() {
        if (cardsList != null && cardsList.size() > 0) return cardsList;

        cardsList = new ArrayList<>();
        if (appSettings == null || appSettings.getSettings() == null) return cardsList;

        for (SettingItem item : appSettings.getSettings()) {
            if (item.getName() == null || !item.getName().startsWith("DynamicFormScheme_")) continue;
            try {
                FormData form = item.getAsFormData();
                ArrayList<FormSource> cardTypes = form.getSourceList("list_cardTypes");
                if (cardTypes == null || cardTypes.isEmpty()) continue;
                for (FormSource source : cardTypes) cardsList.add(new Card(source.getKey(), source.getValue()));
                break;
            } catch (Exception e) {
            }
        }
        return cardsList;
    }

    public ArrayList<String> getExchangeExcludeFormats() {
        ArrayList<String> formats = new ArrayList<>();
        JSONArray list = getExchangeSetting("ExcludeFormats");
        for (int i = 0; list != null && i < list.length(); i++) formats.add(list.optString(i));
        return formats;
    }

    public ArrayList<Integer> getExchangeExcludeAttributes() {
        ArrayList<Integer> attributes = new ArrayList<>();
        JSONArray list = getExchangeSetting("ExcludeAttributes");
        for (int i = 0; list != null && i < list.length(); i++) attributes.add(list.optInt(i));
        return attributes;
    }

    /**
     * A list of the items_tickets_candy_exchange setting, or null when there is none.
     */
    private JSONArray getExchangeSetting(String key) {
        try {
            JSONObject value = appSettings.findItem("items_tickets_candy_exchange").getJSONValue();
            return value.optJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    // Version

    /**
     * Asks for an update when the installed version is older than the settings'
     * minimum_version_android. Without settings the check waits for them.
     */
    public void checkVersion(final Activity activity) {
        if (appSettings == null) {
            versionCheckActivity = activity;
            return;
        }
        try {
            String installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String minimum = appSettings.getCurrentAppVersion();

            if (CinemaUtils.checkVersion(installed, minimum)) return;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            builder.setTitle("Nueva versión");
            builder.setMessage("Hay una nueva versión de la aplicación. Por favor actualizala para continuar.");
            builder.setCancelable(false);
            builder.setPositiveButton("ACTUALIZAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.urlPlayStore)));
                }
            });
            builder.show();
        } catch (Exception e) {
        }
    }
}
