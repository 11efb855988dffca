/*
 * Robolectric tests that drive the home screen and its navigation against the SOAP server
 * replacement started by AppTestSupport. Most tests reach MainActivity through startApp, act on
 * views, and then check the next started intent, read through nextStarted, instead of running the
 * target activity. The static helpers latestDialog, pick and listTexts operate on list dialogs.
 * MemberTest reuses these helpers. Some tests change global state: the package name, the installed
 * version name, location permissions and shared preferences. The package name is restored in a
 * finally block, and the base class resets the server address after each test.
 */
package com.melvitec.cinemark;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitec.cinemark.activities.BaseActivity;
import com.melvitec.cinemark.activities.CinemasActivity;
import com.melvitec.cinemark.activities.ContestsActivity;
import com.melvitec.cinemark.activities.ExchangesActivity;
import com.melvitec.cinemark.activities.FormatsActivity;
import com.melvitec.cinemark.activities.LoginActivity;
import com.melvitec.cinemark.activities.MovieActivity;
import com.melvitec.cinemark.activities.WebActivity;
import com.melvitec.cinemark.adapters.HighlightsAdapter;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home and navigation jobs: J2 to J9 and J31. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Idles the main looper first, so that a dialog posted by the preceding click exists before
     * ShadowDialog reports the newest one. The cast assumes that dialog is a support AlertDialog.
     */
    static AlertDialog latestDialog() {
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The row view comes from the adapter rather than from the list's children, so the click works
     * whether or not the dialog's list has been laid out. Idling afterwards runs the dismissal and
     * whatever the dialog's listener posted.
     */
    static void pick(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Each row's text is trimmed and followed by ";", so three cinemas give
     * "Palermo;Abasto;Quilmes;" and an empty list gives "". Only the ends are trimmed, so a line
     * break inside a row stays, as in "Quilmes\n4.2km.".
     */
    static String listTexts(AlertDialog dialog) {
        StringBuilder sb = new StringBuilder();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            sb.append(StartTest.texts(list.getAdapter().getView(i, null, list)).trim()).append(";");
        return sb.toString();
    }

    @Test
    public void oldPackageShowsDeprecatedActivityWithTheStoreLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package name the app sees is held in the base context's package info. Changing it
        // there makes SplashActivity treat the install as the old package during setup.
        Object loadedApk = ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        ReflectionHelpers.setField(loadedApk, "mPackageName", "com.melvitec.cinemark");
        try {
            splash.setup();
        } finally {
            // Restored in finally, even if setup throws, so the other tests in the class see the
            // current package name.
            ReflectionHelpers.setField(loadedApk, "mPackageName", Constants.packageName);
        }
        // For the old package, the splash finishes at once and starts DeprecatedActivity instead
        // of going on to the home screen.
        assertTrue(splash.get().isFinishing());
        Intent intent = nextStarted();
        assertEquals(DeprecatedActivity.class.getName(), intent.getComponent().getClassName());

        DeprecatedActivity deprecated = launch(intent);
        deprecated.findViewById(R.id.button_store).performClick();
        // The store button starts an intent whose data string is the store URL, not an activity
        // component.
        assertEquals(Constants.urlPlayStore, nextStarted().getDataString());
    }

    @Test
    public void highlightsAdvanceEveryFiveSecondsAndWrap() throws Exception {
        MainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.highlights_layout);
        assertEquals(3, pager.getAdapter().getCount());

        // Starting from page 0, each five-second step moves one page and wraps after the last: 0
        // to 1, 1 to 2, and 2 back to 0.
        int[] expected = {1, 2, 0};
        for (int page : expected) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(page, pager.getCurrentItem());
        }
        // A rotation destroys the screen, and its carousel stops with it.
        main.recreate();
        // The pager still referenced is the destroyed screen's. It stays on 0, which shows its
        // timer no longer advances it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void highlightActionsOpenAFilmAWebPageOrNothing() throws Exception {
        MainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.highlights_layout);
        HighlightsAdapter adapter = (HighlightsAdapter) pager.getAdapter();

        ((View) adapter.instantiateItem(pager, 0)).findViewById(R.id.highlight_image).performClick();
        Intent film = nextStarted();
        assertEquals(MovieActivity.class.getName(), film.getComponent().getClassName());
        assertEquals("El Padrino", ((Film) film.getSerializableExtra(MovieActivity.EXTRA_FILM)).getName());

        ((View) adapter.instantiateItem(pager, 1)).findViewById(R.id.highlight_image).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.cinemas.example/promociones?App=1", web.getStringExtra(WebActivity.EXTRA_URL));
        assertFalse(web.getBooleanExtra(WebActivity.EXTRA_ALLOW_LOGIN, true));

        ((View) adapter.instantiateItem(pager, 2)).findViewById(R.id.highlight_image).performClick();
        // The third highlight has no action, so tapping it starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void cinemaThenFilmOrFilmThenCinemaOpensTheMovie() throws Exception {
        MainActivity main = startApp();

        // Cinema first: picking the first cinema writes its name onto the button. Then picking the
        // second film opens it with that cinema's id, "1".
        main.findViewById(R.id.button_cinema).performClick();
        AlertDialog cinemas = latestDialog();
        assertEquals("Palermo;Abasto;Quilmes;", listTexts(cinemas));
        pick(cinemas, 0);
        assertEquals("Palermo", ((TextView) main.findViewById(R.id.button_cinema)).getText().toString());

        main.findViewById(R.id.button_movie).performClick();
        AlertDialog films = latestDialog();
        assertEquals("El Padrino;Viaje a las Estrellas;Tormenta 4D;", listTexts(films));
        pick(films, 1);
        Intent movie = nextStarted();
        assertEquals("Viaje a las Estrellas", ((Film) movie.getSerializableExtra(MovieActivity.EXTRA_FILM)).getName());
        assertEquals("1", movie.getStringExtra(MovieActivity.EXTRA_CINEMA));

        // Film first: the film list shown this time is not checked. Picking index 2 leads to a
        // second dialog that lists only two cinemas. Its second entry opens the film with cinema
        // id "3".
        main.findViewById(R.id.button_movie).performClick();
        pick(latestDialog(), 2);
        AlertDialog filmCinemas = latestDialog();
        assertEquals("Abasto;Quilmes;", listTexts(filmCinemas));
        pick(filmCinemas, 1);
        movie = nextStarted();
        assertEquals("La Risa del Lunes", ((Film) movie.getSerializableExtra(MovieActivity.EXTRA_FILM)).getName());
        assertEquals("3", movie.getStringExtra(MovieActivity.EXTRA_CINEMA));
    }

    @Test
    public void filmToBeConfirmedOpensWithoutACinema() throws Exception {
        MainActivity main = startApp();
        ViewGroup mainContainer = main.findViewById(R.id.main_container);
        // The last section of the home container is taken to be the one whose first grid tile is a
        // film without a cinema.
        ViewGroup soonGrid = mainContainer.getChildAt(mainContainer.getChildCount() - 1).findViewById(R.id.grid_layout);
        soonGrid.getChildAt(0).performClick();

        Intent movie = nextStarted();
        assertEquals("Los Invisibles", ((Film) movie.getSerializableExtra(MovieActivity.EXTRA_FILM)).getName());
        // The intent carries no cinema extra at all, rather than an empty one.
        assertFalse(movie.hasExtra(MovieActivity.EXTRA_CINEMA));
    }

    @Test
    public void drawerFiltersTheBillboardAndRoutesItsOptions() throws Exception {
        MainActivity main = startApp();
        // The menu button lives in the action bar's custom view, not in the activity layout.
        View bar = main.getSupportActionBar().getCustomView();
        bar.findViewById(R.id.button_menu).performClick();
        ViewGroup options = main.findViewById(R.id.menu_billboard_options);
        assertEquals(3, options.getChildCount());
        assertEquals("3D Y 4D", ((TextView) options.getChildAt(2)).getText().toString());

        // A billboard filter finishes this home screen and starts a new MainActivity, which the
        // test launches from the started intent.
        options.getChildAt(2).performClick();
        assertTrue(main.isFinishing());
        MainActivity filtered = launch(nextStarted());
        String home = StartTest.texts(filtered.findViewById(R.id.main_container));
        // The filtered home shows only the two films of that format and no coming-soon section,
        // and it hides the cinema picker.
        assertTrue(home, home.contains("3D Y 4D") && home.contains("Viaje a las Estrellas") && home.contains("Tormenta 4D"));
        assertFalse(home, home.contains("El Padrino") || home.contains("PROXIMAMENTE"));
        assertEquals(View.GONE, filtered.findViewById(R.id.button_cinema).getVisibility());

        // The two arrays are paired by index: each drawer option id with the activity it must
        // start. Each round opens the drawer, idles a second for the drawer to settle, taps the
        // option, and idles again before reading the started intent.
        int[] optionIds = {R.id.menu_button_formatos, R.id.menu_button_cinefan_contests, R.id.menu_button_cinefan_exchanges,
                R.id.menu_button_cinefan_plus, R.id.menu_button_candy_home};
        String[] targets = {FormatsActivity.class.getName(), ContestsActivity.class.getName(), ExchangesActivity.class.getName(),
                WebActivity.class.getName(), LoginActivity.class.getName()};
        for (int i = 0; i < optionIds.length; i++) {
            filtered.getSupportActionBar().getCustomView().findViewById(R.id.button_menu).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            filtered.findViewById(optionIds[i]).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(targets[i], nextStarted().getComponent().getClassName());
            assertNull(filtered.findViewById(R.id.menu_billboard_options));
        }

        filtered.getSupportActionBar().getCustomView().findViewById(R.id.button_menu).performClick();
        // With the drawer open, back closes the drawer instead of finishing the screen.
        filtered.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(filtered.findViewById(R.id.menu_billboard_options));
        assertFalse(filtered.isFinishing());
    }

    @Test
    public void locationSortsTheCinemasByDistance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted, and the passive provider's last fix is placed near
        // Quilmes. It is stamped with the current time, so it is recent when the home screen reads
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location quilmes = new Location(LocationManager.PASSIVE_PROVIDER);
        quilmes.setLatitude(-34.72);
        quilmes.setLongitude(-58.26);
        quilmes.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, quilmes);

        MainActivity main = startApp();
        main.findViewById(R.id.button_cinema).performClick();
        String cinemas = listTexts(latestDialog());
        // Cinemas are ordered nearest first. Each row is the name, a line break and a one-decimal
        // distance in km. The nearest must fall between 4.0 and 4.9 km.
        assertTrue(cinemas, cinemas.matches("Quilmes\n4\\.\\dkm\\.;Abasto\n\\d+\\.\\dkm\\.;Palermo\n\\d+\\.\\dkm\\.;"));

        // A repeated query keeps one listener.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Querying again must reuse the registered update listener, leaving exactly one.
        main.queryLocation();
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());

        // Coarse location alone is not enough: the user is told, not asked again at once.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Simulates the system result with coarse location granted and fine location denied.
        main.onRequestPermissionsResult(BaseActivity.REQUEST_LOCATION_PERMISSION,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("La ubicación es necesaria para una mejor experiencia de uso, por favor considere aceptar los permisos", alert());
    }

    @Test
    public void olderVersionThanTheMinimumAsksForTheUpdate() throws Exception {
        // Above (3.1.0) and equal to the minimum (3.0.5) ask for nothing.
        MainActivity current = startApp();
        Application app = RuntimeEnvironment.getApplication();
        // The version name is changed in the package manager's record, and a new MainActivity is
        // launched so it compares that name with the minimum. The variables current and equal are
        // only there to run those launches.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.0.5";
        MainActivity equal = launch(new Intent(app, MainActivity.class));
        assertNull(ShadowDialog.getLatestDialog());

        // A version below the minimum shows the dialog, and its positive button opens the store
        // URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.9.9";
        MainActivity older = launch(new Intent(app, MainActivity.class));
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Constants.urlPlayStore, nextStarted().getDataString());
    }

    @Test
    public void comingBackFromTheBackgroundRestartsAtTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built directly, without the splash, so the test controls every lifecycle step of both
        // screens.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();

        // Moving to another screen of the app and back does not restart.
        ActivityController<CinemasActivity> cinemas = Robolectric.buildActivity(CinemasActivity.class).setup();
        // Home stops while another screen of the app is running. Restarting home afterwards must
        // not send it back to the splash.
        home.pause().stop();
        cinemas.pause().stop().destroy();
        home.restart().resume();
        assertFalse(home.get().isFinishing());

        // Ten minutes and more in the background restart it.
        home.pause().stop();
        // Stopping stores the time the app went to the background. The test moves that time back
        // by the restart threshold plus one second, so the elapsed time exceeds the threshold
        // without waiting. If the stored time is T, it becomes T - BACKGROUND_RESTART_TIME - 1000.
        long stoppedAt = app.getSharedPreferences(Constants.FILE_NAME, Context.MODE_PRIVATE).getLong(Constants.KEY_BACKGROUND_TIME, 0);
        assertTrue(stoppedAt > 0);
        app.getSharedPreferences(Constants.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putLong(Constants.KEY_BACKGROUND_TIME, stoppedAt - CoreApplication.BACKGROUND_RESTART_TIME - 1000).commit();
        home.restart();
        assertTrue(home.get().isFinishing());
        Intent restart = nextStarted();
        while (restart != null && !SplashActivity.class.getName().equals(restart.getComponent().getClassName())) restart = nextStarted();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The background flag is cleared once the restart is triggered.
        assertFalse(CoreApplication.wasInBackground);
    }

    @Test
    public void cinemasActivityListsEveryCinema() throws Exception {
        startApp();
        // startApp runs first so the cinema data has been loaded before CinemasActivity is built.
        CinemasActivity activity = Robolectric.buildActivity(CinemasActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_cinemas);
        assertEquals(3, list.getAdapter().getCount());
        String second = StartTest.texts(list.getAdapter().getView(1, null, list));
        // A row shows the name and then the address, each followed by a line break from texts.
        assertEquals("Abasto\nAv. Corrientes 3247, CABA\n", second);
    }
}
