package com.melvitec.cinemark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.melvitec.cinemark.activities.LoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import soapserver.SoapServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the SOAP server replacement on a free port for each test class and points the app at it;
 * the app's AsyncTask replies are waited for by idling the main looper.
 */
public abstract class AppTestSupport {

    protected static SoapServer server;
    private static HttpServer faulty;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SoapServer.start(0);
        System.setProperty("ws.base", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("ws.base");
    }

    /**
     * Runs what the test left on the main looper, such as ButterKnife's re-enabling of clicks
     * after the last one, so the next test starts with clicks enabled.
     */
    @After
    public void settle() {
        shadowOf(getMainLooper()).idle();
        useServer();
    }

    /** Points the app back at the server replacement. */
    static void useServer() {
        if (faulty != null) faulty.stop(0);
        faulty = null;
        System.setProperty("ws.base", "http://127.0.0.1:" + server.getPort());
    }

    /** Points the app at a port where nothing listens, as with no connection, until the test ends. */
    static void networkDown() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("ws.base", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Points the app at a service that answers every call with this reply, until the test ends. */
    static void serviceReplies(String reply) throws Exception {
        if (faulty != null) faulty.stop(0);
        faulty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        faulty.createContext("/", exchange -> {
            byte[] xml = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                    + "<soap:Body><Response xmlns=\"urn:reply\"><Result>" + reply + "</Result></Response></soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
            exchange.sendResponseHeaders(200, xml.length);
            exchange.getResponseBody().write(xml);
            exchange.close();
        });
        faulty.start();
        System.setProperty("ws.base", "http://127.0.0.1:" + faulty.getAddress().getPort());
    }

    /** Taps the view and lets the frame that follows run, as between a person's taps. */
    public static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper, drawing frames, until the condition holds, for 20 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, or null; the location permission requests are skipped. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && intent.getData() == null);
        return intent;
    }

    /** Starts the app at its splash and follows it to the home screen once the billboard is in. */
    public static MainActivity startApp() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        waitFor(() -> CoreApplication.getAppContext().getAppSettings() != null);
        return launch(nextStarted());
    }

    /** The message of the alert dialog on screen, or null. */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) return null;
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /** Taps the view and returns the message of the alert that follows, closing the alert. */
    static String alertAfter(View view) throws Exception {
        click(view);
        waitFor(() -> alert() != null);
        String message = alert();
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    /** Logs in through LoginActivity, as the app's login() does. */
    public static void login(String user, String password, boolean remember) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        ((CompoundButton) login.findViewById(R.id.login_remember)).setChecked(remember);
        click(login.findViewById(R.id.button_login));
        waitFor(() -> login.isFinishing() || alert() != null);
    }

    /** Creates and shows the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }
}
