/*
 * Robolectric tests of the start flow. The first test builds the splash activity and waits for it
 * to finish. It then checks that the next started intent names MainActivity, launches that intent
 * and searches the home screen's collected text for section titles and films. The second test
 * clears the app's held settings and points the ws.base system property at an unreachable address,
 * so the splash shows an error dialog. It restores the property before pressing the positive
 * button, so the retry reaches MainActivity and loads the settings again.
 */
package com.melvitec.cinemark;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: splash, member and billboard load, home; the network error dialog and its retry. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /**
     * Flattens a view tree into one string by walking it depth-first in child order. Each TextView
     * adds its text and a newline and is not looked into further. Any other ViewGroup adds its
     * children's texts, and any other view adds "". For example, a group holding a TextView "A"
     * and an inner group holding "B" gives "A\nB\n".
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void splashLoadsTheBillboardAndOpensHome() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The started intent is read only after the splash is finishing, so it is the one the
        // splash started.
        waitFor(splash::isFinishing);

        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = launch(intent);

        String home = texts(main.findViewById(R.id.main_container));
        // Passing the collected text as the message shows the whole screen when a title is
        // missing.
        assertTrue(home, home.contains("TODAS LAS PELICULAS"));
        assertTrue(home, home.contains("El Padrino"));
        assertTrue(home, home.contains("PROXIMAMENTE"));
        assertTrue(home, home.contains("Los Invisibles"));
    }

    @Test
    public void networkErrorOffersARetry() throws Exception {
        // As a start without connection: no settings held.
        waitFor(() -> CoreApplication.getAppContext().getAppSettings() != null);
        // Waiting first and then clearing the field by reflection makes the splash start with no
        // settings held.
        ReflectionHelpers.setField(CoreApplication.getAppContext(), "appSettings", null);
        // The old value is kept so it can be restored before the retry; the loopback address with
        // port 1 is expected to refuse connections.
        String base = System.getProperty("ws.base");
        System.setProperty("ws.base", "http://127.0.0.1:1");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Error de conexión", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());

        // System.setProperty throws NullPointerException on a null value, so this test needs
        // ws.base to be set.
        System.setProperty("ws.base", base);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The retry must load the settings again, not merely move on to MainActivity.
        waitFor(() -> CoreApplication.getAppContext().getAppSettings() != null);
    }
}
