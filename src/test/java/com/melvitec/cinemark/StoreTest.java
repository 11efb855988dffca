/*
 * Robolectric tests of the candy store, exchanges, contests, formats and web screens. They reuse
 * PurchaseTest's lookups (next, priceButton, text) and form fillers, HomeTest's dialog picking,
 * and the inherited helpers for starting the app, logging in, waiting, clicking and reading
 * alerts. The candy and exchange tests take an order from price picks through pay to a summary and
 * compare totals at each step. The contest and format tests check the built list and the behaviour
 * without a network. The web test calls the WebViewClient of WebActivity directly and checks where
 * each link goes.
 */
package com.melvitec.cinemark;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melvitec.cinemark.activities.CandyActivity;
import com.melvitec.cinemark.activities.ContestsActivity;
import com.melvitec.cinemark.activities.ExchangesActivity;
import com.melvitec.cinemark.activities.FormatsActivity;
import com.melvitec.cinemark.activities.LoginActivity;
import com.melvitec.cinemark.activities.PurchaseActivity;
import com.melvitec.cinemark.activities.TicketSummaryActivity;
import com.melvitec.cinemark.activities.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.melvitec.cinemark.PurchaseTest.next;
import static com.melvitec.cinemark.PurchaseTest.priceButton;
import static com.melvitec.cinemark.PurchaseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Candy store, exchanges, contests, formats and web pages: J26 to J30. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTestSupport {

    /**
     * Polls until the pickers container has at least one child, so that priceButton lookups by
     * index do not run before the list is built.
     */
    static void waitForPickers(final Activity activity) throws Exception {
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.tickets_picker_container)).getChildCount() > 0);
    }

    /** Pays the order on screen by card and returns its summary. */
    static TicketSummaryActivity pay(final PurchaseActivity purchase, boolean card) throws Exception {
        // The email is never typed here, so the wait is for the screen to fill it before the other
        // fields are set.
        waitFor(() -> text(purchase, R.id.edit_email).length() > 0);
        // With card false, as in the points-only exchange order, no card number is entered.
        if (card) PurchaseTest.fillCard(purchase, "4111111111111111");
        PurchaseTest.acceptTerms(purchase);
        PurchaseTest.type(purchase, R.id.edit_telephone, "1155550001");
        click(purchase.findViewById(R.id.button_summary_finish));
        return next(purchase, TicketSummaryActivity.class);
    }

    @Test
    public void candyStoreAsksForLoginThenOrdersAtTheChosenCinema() throws Exception {
        startApp();
        // The activity is built before any login, so the first intent it starts is expected to be
        // LoginActivity. Its result is then handed back with receiveResult once the login has been
        // made.
        CandyActivity candy = Robolectric.buildActivity(CandyActivity.class).setup().get();
        Intent loginIntent = nextStarted();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        login("laura@example.com", "secreto1", false);
        shadowOf(candy).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertFalse(candy.isFinishing());
        // Any number of points is accepted; only the wording is fixed.
        assertTrue(text(candy, R.id.account_points).matches("Tenés \\d+ Puntos CineFAN"));

        // After the login result a cinema choice dialog is open; index 1 is Abasto in this data.
        AlertDialog cinemas = HomeTest.latestDialog();
        HomeTest.pick(cinemas, 1);
        assertEquals("Abasto", text(candy, R.id.button_cinema));
        waitForPickers(candy);
        click(priceButton(candy, 0, 0, R.id.item_ticket_price_reg));
        assertEquals("$320", text(candy, R.id.summary_total));
        // The chosen price is marked.
        assertEquals(ContextCompat.getColor(candy, R.color.action),
                ((ColorDrawable) priceButton(candy, 0, 0, R.id.item_ticket_price_reg).getBackground()).getColor());

        click(candy.findViewById(R.id.button_cinema));
        HomeTest.pick(HomeTest.latestDialog(), 0);
        // Changing the cinema after a pick asks for confirmation. Once it is accepted, the picks
        // are cleared, so the next button is disabled.
        assertEquals("Si modificás el punto de retiro, se borrarán las selecciones realizadas hasta el momento.", alert());
        click(HomeTest.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Palermo", text(candy, R.id.button_cinema));
        assertFalse(candy.findViewById(R.id.button_summary_next).isEnabled());

        waitForPickers(candy);
        click(priceButton(candy, 0, 0, R.id.item_ticket_price_reg));
        click(priceButton(candy, 0, 1, R.id.item_ticket_price_reg));
        click(priceButton(candy, 1, 0, R.id.item_ticket_price_reg));
        click(priceButton(candy, 1, 0, R.id.item_ticket_price_pts));
        // The member's points, taken at the login, allow a second one.
        click(priceButton(candy, 1, 0, R.id.item_ticket_price_pts));
        // Three regular picks and two points picks give $560 + 300pts. The second points pick is
        // only accepted because of the points read at login.
        assertEquals("$560 + 300pts.", text(candy, R.id.summary_total));
        ViewGroup rows = candy.findViewById(R.id.summary_tickets);
        click(rows.getChildAt(0).findViewById(R.id.button_ticket_plus));
        assertEquals("2 COMBO GRANDE", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.ticket_name)).getText().toString());
        // The plus on the first summary row raises it to two and adds $320 (880 - 560), while the
        // points part stays at 300.
        assertEquals("$880 + 300pts.", text(candy, R.id.summary_total));

        // An order that the service opens without an id is reported.
        serviceReplies("{\"Code\":0,\"Data\":{}}");
        // A reply with Code 0 but an empty Data gives an order with no id, which is reported as
        // "Error desconocido". useServer then restores the normal replies so the next click goes
        // on to payment.
        assertEquals("Error desconocido", alertAfter(candy.findViewById(R.id.button_summary_next)));
        useServer();
        click(candy.findViewById(R.id.button_summary_next));

        TicketSummaryActivity summary = pay(next(candy, PurchaseActivity.class), true);
        // The paid summary repeats the candy screen's last total, $880 + 300pts.
        assertEquals("TOTAL: $880 + 300pts.", text(summary, R.id.summary_total));
        assertTrue(text(summary, R.id.movie_summary_pickup_code).startsWith("B"));
    }

    @Test
    public void exchangesShowRewardsAndFilmsAndExchangeForMembersOnly() throws Exception {
        startApp();
        login("diego@example.com", "clave123", false);
        ExchangesActivity notFan = Robolectric.buildActivity(ExchangesActivity.class).setup().get();
        waitForPickers(notFan);
        // As a logged-in non-member, a pick only shows the members-only alert. The negative button
        // closes it; the positive one starts WebActivity.
        click(priceButton(notFan, 0, 0, R.id.item_ticket_layout));
        assertEquals("OPCIÓN DISPONIBLE SOLO PARA SOCIOS CINE FAN.", alert());
        click(HomeTest.latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        click(priceButton(notFan, 0, 0, R.id.item_ticket_layout));
        click(HomeTest.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("laura@example.com", "secreto1", false);
        // Now a CineFAN member, a pick on the same screen exchanges that item alone.
        ReflectionHelpers.setField(CoreApplication.getAppContext().getMember().getLoyaltyData(), "Points", 600);
        click(priceButton(notFan, 0, 0, R.id.item_ticket_layout));
        CandyActivity fan = next(notFan, CandyActivity.class);
        HomeTest.pick(HomeTest.latestDialog(), 0);
        waitForPickers(fan);
        // The single exchanged item costs 400 points.
        assertEquals("400pts.", text(fan, R.id.summary_total));
        // A quantity raised in the summary is checked against the member's 600 points too.
        click(priceButton(fan, 1, 0, R.id.item_ticket_price_pts));
        // A second points item adds 150, giving 550 of the 600 points.
        assertEquals("550pts.", text(fan, R.id.summary_total));
        click(((ViewGroup) fan.findViewById(R.id.summary_tickets)).getChildAt(1).findViewById(R.id.button_ticket_plus));
        // Raising that item's quantity needs 150 more points while 50 remain (600 - 550), so it is
        // refused with the 100 still missing and the total stays at 550pts.
        assertEquals("Dispones de 50 puntos. Necesitas 100 puntos adicionales", alert());
        assertEquals("550pts.", text(fan, R.id.summary_total));
        // The alert is closed before a new exchanges screen is built.
        ShadowDialog.getLatestDialog().dismiss();
        ExchangesActivity exchanges = Robolectric.buildActivity(ExchangesActivity.class).setup().get();
        String rewards = StartTest.texts(exchanges.findViewById(R.id.exchange_details_layout));
        // Each reward gives its name line and then its price line, in the order shown: points
        // only, money plus points, or points only.
        assertEquals("2D\n500pts.\n3D\n$50 + 700pts.\nCombo\n400pts.\n", rewards);
        String films = StartTest.texts(exchanges.findViewById(R.id.movies_picker_container));
        assertTrue(films, films.contains("ENTRADAS") && films.contains("El Padrino") && films.contains("Viaje a las Estrellas"));
        // The films list must leave out Tormenta 4D while showing the others.
        assertFalse(films, films.contains("Tormenta 4D"));

        waitForPickers(exchanges);
        click(priceButton(exchanges, 0, 0, R.id.item_ticket_layout));
        final CandyActivity candy = next(exchanges, CandyActivity.class);
        HomeTest.pick(HomeTest.latestDialog(), 0);
        waitForPickers(candy);
        assertEquals("400pts.", text(candy, R.id.summary_total));
        click(candy.findViewById(R.id.button_summary_next));

        // This order is paid with points only, so no card is filled and the summary total is
        // "TOTAL: 400pts.".
        TicketSummaryActivity summary = pay(next(candy, PurchaseActivity.class), false);
        assertEquals("TOTAL: 400pts.", text(summary, R.id.summary_total));
        assertTrue(text(summary, R.id.movie_summary_pickup_code).startsWith("B"));
    }

    @Test
    public void contestsListByCategoryAndOpenTheirPage() throws Exception {
        startApp();
        final ContestsActivity contests = Robolectric.buildActivity(ContestsActivity.class).setup().get();
        final ViewGroup root = contests.findViewById(R.id.root_layout);
        // Three children are expected: the month's title and then two contests.
        waitFor(() -> root.getChildCount() == 3);
        assertEquals("CONCURSOS DEL MES\n", StartTest.texts(root.getChildAt(0)));
        // text finds the first button_contest in the layout, which belongs to the first contest;
        // the second contest shows "VER MÁS" and hides its description.
        assertEquals("PARTICIPAR", text(contests, R.id.button_contest));
        assertEquals("VER MÁS", ((android.widget.TextView) root.getChildAt(2).findViewById(R.id.button_contest)).getText().toString());
        assertEquals(View.GONE, root.getChildAt(2).findViewById(R.id.format_description).getVisibility());

        click(root.getChildAt(1).findViewById(R.id.button_contest));
        // Tapping the first contest's button starts an intent whose data ends in /concurso/7.
        assertTrue(nextStarted().getDataString().endsWith("/concurso/7"));

        // Without a connection the progress closes.
        networkDown();
        final ContestsActivity offline = Robolectric.buildActivity(ContestsActivity.class).setup().get();
        // Offline, the test waits until the activity's private progress field is null.
        waitFor(() -> ReflectionHelpers.getField(offline, "progress") == null);
    }

    @Test
    public void formatsListTitleDescriptionAndImage() throws Exception {
        startApp();
        FormatsActivity formats = Robolectric.buildActivity(FormatsActivity.class).setup().get();
        final ViewGroup root = formats.findViewById(R.id.root_layout);
        // Three children are expected; the second holds the 3D title and its description.
        waitFor(() -> root.getChildCount() == 3);
        assertEquals("3D\nImagen en tres dimensiones con anteojos.\n", StartTest.texts(root.getChildAt(1)));

        networkDown();
        Robolectric.buildActivity(FormatsActivity.class).setup();
        // Without a network the formats screen reports the failure in an alert.
        waitFor(() -> alert() != null);
        assertEquals("Ocurrió un error consultando los formatos, por favor vuelva a intentar más tarde", alert());
    }

    @Test
    public void webPagesLoadAndRouteTheirLinks() throws Exception {
        startApp();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, "https://www.movietheater.example/cinefan?App=1");
        WebActivity web = launch(page);
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("https://www.movietheater.example/cinefan?App=1", shadowOf(view).getLastLoadedUrl());

        String[] links = {"https://www.movietheater.example/reglamento.pdf", "https://www.movietheater.example/nsLogin.aspx",
                "https://www.movietheater.example/canjes", "https://www.movietheater.example/concursos",
                "https://www.movietheater.example/nsCandys.aspx"};
        String[] targets = {null, LoginActivity.class.getName(), ExchangesActivity.class.getName(),
                ContestsActivity.class.getName(), CandyActivity.class.getName()};
        // Each link is tried on a fresh WebActivity, so that one link's navigation does not affect
        // the next. A null target means the link must leave the app as a plain intent carrying the
        // link itself; any other target names the activity expected.
        for (int i = 0; i < links.length; i++) {
            WebActivity w = launch(page);
            WebView v = w.findViewById(R.id.web_view);
            shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, links[i]);
            Intent started = nextStarted();
            if (targets[i] == null) assertEquals(links[i], started.getDataString());
            else assertEquals(targets[i], started.getComponent().getClassName());
        }

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.movietheater.example/promociones");
        // Other links load in the same view with App=1 appended, after "?" when the link has no
        // query and after "&" when it has one, as "?id=3" becomes "?id=3&App=1".
        assertEquals("https://www.movietheater.example/promociones?App=1", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.movietheater.example/promociones?id=3");
        assertEquals("https://www.movietheater.example/promociones?id=3&App=1", shadowOf(view).getLastLoadedUrl());

        // A PDF goes to a viewer, and the page stays; with no viewer the user is told.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.movietheater.example/reglamento.pdf"));
        // The PDF link is handled (true) without loading, so the page keeps its last URL.
        assertEquals("https://www.movietheater.example/promociones?id=3&App=1", shadowOf(view).getLastLoadedUrl());
        // With activity checking on, Robolectric finds no activity for the PDF intent, so the user
        // is told by a toast. Checking is turned off again for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.movietheater.example/reglamento.pdf"));
        assertEquals("No hay una aplicación para abrir el PDF", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        login("laura@example.com", "secreto1", false);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.movietheater.example/nsLogin.aspx");
        // When already logged in, the login link shows an alert instead of starting LoginActivity.
        assertTrue(alert(), alert().startsWith("Ya iniciaste sesión como usuario"));
    }
}
