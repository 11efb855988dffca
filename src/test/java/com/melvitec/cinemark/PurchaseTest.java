/*
 * Drives the ticket purchase flow end to end under Robolectric: a film's detail screen, the ticket
 * selector, the seat map, candy, the payment or booking form and the summary, plus the trailer
 * player, voucher checks and turning a booking into a paid purchase. The static helpers build on
 * each other: openMovie starts the app and opens a film, openTickets logs in and opens the first
 * session, and chooseTwoSeats and toPurchase walk the later screens. Each screen is reached by
 * taking the Intent the previous one started and launching it with next. Tests that script a
 * service reply with serviceReplies call useServer before going on, so later steps see normal
 * replies.
 */
package com.melvitec.cinemark;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitec.cinemark.activities.CandyActivity;
import com.melvitec.cinemark.activities.MovieActivity;
import com.melvitec.cinemark.activities.PlayerActivity;
import com.melvitec.cinemark.activities.PurchaseActivity;
import com.melvitec.cinemark.activities.SeatsActivity;
import com.melvitec.cinemark.activities.TicketSelectorActivity;
import com.melvitec.cinemark.activities.TicketSummaryActivity;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.model.Seat;
import com.melvitec.cinemark.views.SeatsMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ticket purchase: J10 to J18. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppTestSupport {

    /**
     * startApp runs before the film lookup because the lookup reads the application context. A
     * null cinemaId leaves EXTRA_CINEMA unset; the schedule test shows that this hides the
     * schedule and the cinema button.
     */
    static MovieActivity openMovie(String name, String cinemaId) throws Exception {
        startApp();
        Film film = CoreApplication.getAppContext().getFilmByName(name);
        Intent intent = new Intent(CoreApplication.getAppContext(), MovieActivity.class).putExtra(MovieActivity.EXTRA_FILM, film);
        if (cinemaId != null) intent.putExtra(MovieActivity.EXTRA_CINEMA, cinemaId);
        return launch(intent);
    }

    /** The first session of the first day of the film at the cinema, as a logged-in member. */
    static TicketSelectorActivity openTickets(String user, String password) throws Exception {
        // The film and cinema "1" are fixed. Login comes after the movie screen is open, and the
        // session is picked from that screen's schedule.
        MovieActivity movie = openMovie("El Padrino", "1");
        login(user, password, false);
        ViewGroup schedule = movie.findViewById(R.id.schedule);
        // In the schedule, child 2 holds the session times, while child 0 is the day list used in
        // the schedule test. Child 0 of the times is the first session of the day shown.
        RecyclerView times = schedule.getChildAt(2).findViewById(R.id.schedule_picker_recycler);
        click(times.getChildAt(0));
        // The click only starts an Intent, so the helper checks its target and launches it to get
        // the selector.
        Intent intent = nextStarted();
        assertEquals(TicketSelectorActivity.class.getName(), intent.getComponent().getClassName());
        final TicketSelectorActivity selector = launch(intent);
        final ViewGroup pickers = selector.findViewById(R.id.tickets_picker_container);
        // The pickers fill after launch, and callers index them by position straight away, so the
        // helper waits for at least one child.
        waitFor(() -> pickers.getChildCount() > 0);
        return selector;
    }

    /** A price button of a row of a ticket or candy picker. */
    static View priceButton(android.app.Activity activity, int picker, int row, int buttonId) {
        // Idling the main looper for 100 ms lets pending layout and updates run before rows are
        // read by position. A row not laid out yet would give null here.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup pickers = activity.findViewById(R.id.tickets_picker_container);
        // picker chooses the picker block, row the recycler row and buttonId the price kind
        // (regular, points or regular plus points). The same helper serves the candy screen, which
        // reuses the ticket picker ids.
        RecyclerView list = pickers.getChildAt(picker).findViewById(R.id.ticket_picker_recycler);
        return list.getChildAt(row).findViewById(buttonId);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is absent.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T extends android.app.Activity> T next(android.app.Activity from, final Class<T> type) throws Exception {
        // A one-element array lets the lambda keep the Intent it saw, since lambdas can only read
        // effectively final locals.
        final Intent[] started = new Intent[1];
        // Waits until a screen is started or an alert is shown. Because of the short-circuit,
        // alert() is only checked while no Intent has come.
        waitFor(() -> (started[0] = nextStarted()) != null || alert() != null);
        // The alert text is the assertion message, so an Intent for the wrong screen is reported
        // with whatever dialog is up.
        assertEquals(String.valueOf(alert()), type.getName(), started[0].getComponent().getClassName());
        Intent intent = started[0];
        return launch(intent);
    }

    static void tapSeat(SeatsMapView map, Seat seat) {
        // The map is drawn into a bitmap of at least 1 by 1 pixels, because createBitmap rejects a
        // zero width or height, as for a view not laid out. Drawing comes first so that
        // seat.mapFrame, read next, matches the current drawing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, map.getWidth()), Math.max(1, map.getHeight()), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        Rect frame = seat.mapFrame;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same seat centre, 50 ms apart, form a tap. Idling 500 ms
        // afterwards lets the map handle it before the caller checks the selection.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, frame.exactCenterX(), frame.exactCenterY(), 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, frame.exactCenterX(), frame.exactCenterY(), 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static SeatsActivity chooseTwoSeats(TicketSelectorActivity selector) throws Exception {
        // The selector's next button opens the seat map, and next checks that the started screen
        // is SeatsActivity.
        click(selector.findViewById(R.id.button_summary_next));
        final SeatsActivity seats = next(selector, SeatsActivity.class);
        final SeatsMapView map = seats.findViewById(R.id.seatsMap);
        // The seat map loads its data later. Until then seat() returns null, so the wait ends once
        // a free seat exists.
        waitFor(() -> freeSeat(seats, 0) != null);
        // freeSeat(seats, 0) is asked again before each tap. The first tap changes that seat's
        // status from 0 (selected seats show 5), so the second call finds the next free seat.
        tapSeat(map, freeSeat(seats, 0));
        tapSeat(map, freeSeat(seats, 0));
        return seats;
    }

    /** The n-th free seat of the map, row by row. */
    static Seat freeSeat(SeatsActivity seats, int n) {
        // Status 0 is what these tests treat as free.
        return seat(seats, 0, n);
    }

    /** The n-th seat of the map in this status, row by row. */
    static Seat seat(SeatsActivity seats, int status, int n) {
        // A NullPointerException is caught while the private mapData or its areas are still empty,
        // so callers get null and can poll with waitFor.
        try {
            SeatsMapView map = seats.findViewById(R.id.seatsMap);
            com.melvitec.cinemark.model.MapData data = ReflectionHelpers.getField(map, "mapData");
            // Only area 0 is scanned. The post-decrement in the check means n counts matches. For
            // example, n = 1 lets the first match pass (1 becomes 0) and returns the second.
            for (com.melvitec.cinemark.model.Row row : data.getAreas().get(0).getRows())
                for (Seat seat : row.getSeats())
                    if (seat.getStatus() == status && n-- == 0) return seat;
        } catch (NullPointerException e) {
        }
        // Also reached when fewer than n + 1 seats have the status.
        return null;
    }

    /**
     * Prices traced here: one regular ticket is $250, so two make $500. One candy item adds $320,
     * giving $820 on the purchase form and on the summary.
     */
    @Test
    public void buyTicketsWithSeatsAndCandyByCard() throws Exception {
        TicketSelectorActivity selector = openTickets("laura@example.com", "secreto1");
        View regular = priceButton(selector, 0, 0, R.id.item_ticket_price_reg);
        click(regular);
        // The button is fetched again rather than reusing regular, so the click goes to the view
        // now bound at that row after the first click updated the list.
        click(priceButton(selector, 0, 0, R.id.item_ticket_price_reg));
        assertEquals("$500", text(selector, R.id.summary_total));

        SeatsActivity seats = chooseTwoSeats(selector);
        SeatsMapView map = seats.findViewById(R.id.seatsMap);
        // Both taps selected a seat, and selected seats report status 5.
        assertEquals(2, map.getSelectedSeats().size());
        for (Seat seat : map.getSelectedSeats()) assertEquals(5, seat.getStatus());
        // A taken seat is reported.
        tapSeat(map, seat(seats, 1, 0));
        assertEquals("Butaca no disponible", ShadowToast.getTextOfLatestToast());

        click(seats.findViewById(R.id.button_summary_next));
        final CandyActivity candy = next(seats, CandyActivity.class);
        // The candy pickers fill after launch, like the ticket ones.
        waitFor(() -> ((ViewGroup) candy.findViewById(R.id.tickets_picker_container)).getChildCount() > 0);
        click(priceButton(candy, 0, 0, R.id.item_ticket_price_reg));
        click(candy.findViewById(R.id.button_summary_next));

        final PurchaseActivity purchase = next(candy, PurchaseActivity.class);
        // The email field is filled once the form has loaded, so the wait makes sure the totals
        // below are set.
        waitFor(() -> text(purchase, R.id.edit_email).length() > 0);
        assertEquals("$820", text(purchase, R.id.summary_total));
        ((EditText) purchase.findViewById(R.id.edit_cardnumber)).setText("4111111111111111");
        ((EditText) purchase.findViewById(R.id.edit_expire_month)).setText("12");
        ((EditText) purchase.findViewById(R.id.edit_expire_year)).setText("29");
        ((EditText) purchase.findViewById(R.id.edit_cardcvc)).setText("123");
        // The card type is picked from a dialog, and index 0 takes its first entry.
        click(purchase.findViewById(R.id.button_card_type));
        HomeTest.pick(HomeTest.latestDialog(), 0);
        ((CompoundButton) purchase.findViewById(R.id.switch_menores)).setChecked(true);
        ((CompoundButton) purchase.findViewById(R.id.switch_terms)).setChecked(true);
        // A completion that the service confirms without its data is reported.
        serviceReplies("{\"Code\":0}");
        // alertAfter clicks finish and returns the alert text. The same filled form is then
        // finished again after useServer, so its fields must survive the failed attempt.
        String failed = alertAfter(purchase.findViewById(R.id.button_summary_finish));
        assertTrue(failed, failed.startsWith("Error procesando el pedido"));
        useServer();
        click(purchase.findViewById(R.id.button_summary_finish));

        // The summary repeats the $820 total with a "TOTAL: " prefix.
        TicketSummaryActivity summary = next(purchase, TicketSummaryActivity.class);
        assertEquals("TOTAL: $820", text(summary, R.id.summary_total));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.movie_summary_pickup_code).getVisibility());
        // The pickup code starts with "B", the form the booking test also expects.
        assertTrue(text(summary, R.id.movie_summary_pickup_code).startsWith("B"));
        // Two regular tickets appear as one line with quantity 2. The text itself is the assertion
        // message.
        assertTrue(text(summary, R.id.summary_tickets_text), text(summary, R.id.summary_tickets_text).contains("2 x GENERAL"));

        // A ticket order reopened after its transaction was lost closes with a message.
        CoreApplication.getAppContext().setTransactionContainer(null);
        // Relaunching the candy screen's own Intent, with the shared transaction cleared just
        // before, must close it at once with an error toast.
        CandyActivity reopened = launch(candy.getIntent());
        assertTrue(reopened.isFinishing());
        assertEquals("Ocurrió un error, por favor vuelva a intentar", ShadowToast.getTextOfLatestToast());
    }
    /**
     * Sets the text directly with no key events, so only listeners that react to text changes see
     * it.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Takes whatever tickets the selector holds, chooses two seats, skips candy and opens the
     * purchase form. It waits on the booking email field because that field is filled once the
     * form has loaded.
     */
    static PurchaseActivity toPurchase(TicketSelectorActivity selector) throws Exception {
        SeatsActivity seats = chooseTwoSeats(selector);
        click(seats.findViewById(R.id.button_summary_next));
        final CandyActivity candy = next(seats, CandyActivity.class);
        waitFor(() -> ((ViewGroup) candy.findViewById(R.id.tickets_picker_container)).getChildCount() > 0);
        click(candy.findViewById(R.id.button_summary_next));
        final PurchaseActivity purchase = next(candy, PurchaseActivity.class);
        waitFor(() -> text(purchase, R.id.edit_book_email).length() > 0);
        return purchase;
    }

    /**
     * Both switches must be on; otherwise finish is refused with the terms alert, as the booking
     * test shows.
     */
    static void acceptTerms(PurchaseActivity purchase) {
        ((CompoundButton) purchase.findViewById(R.id.switch_menores)).setChecked(true);
        ((CompoundButton) purchase.findViewById(R.id.switch_terms)).setChecked(true);
    }

    /**
     * Card fields are filled in form order with a fixed holder, expiry 12/29 and a CVC. The card
     * type is then taken from the first dialog entry, as in the card purchase test.
     */
    static void fillCard(PurchaseActivity purchase, String number) {
        type(purchase, R.id.edit_cardholder, "Laura Gomez");
        type(purchase, R.id.edit_cardnumber, number);
        type(purchase, R.id.edit_expire_month, "12");
        type(purchase, R.id.edit_expire_year, "29");
        type(purchase, R.id.edit_cardcvc, "123");
        click(purchase.findViewById(R.id.button_card_type));
        HomeTest.pick(HomeTest.latestDialog(), 0);
    }

    /**
     * Checks the schedule texts per day, format and version, the overnight session note, the
     * description toggle, and what happens with no cinema or a film not shown at the cinema.
     */
    @Test
    public void movieDetailShowsTheScheduleByDayFormatAndVersion() throws Exception {
        MovieActivity movie = openMovie("El Padrino", "1");
        // texts joins the view's texts with newlines, so each version is followed by its session
        // times in order.
        String schedule = StartTest.texts(movie.findViewById(R.id.schedule));
        assertTrue(schedule, schedule.contains("HORARIOS PALERMO PARA"));
        assertTrue(schedule, schedule.contains("SUBTITULADA\n18:30\n21:45\n00:30") && schedule.contains("CASTELLANO\n16:00"));

        ViewGroup scheduleView = movie.findViewById(R.id.schedule);
        // The session at 00:30 is in the early hours of the next day.
        click(((RecyclerView) scheduleView.getChildAt(2).findViewById(R.id.schedule_picker_recycler)).getChildAt(2));
        // Tomorrow is now plus 86,400,000 ms, formatted with the default locale. If the test runs
        // close to midnight it can differ from the date the app computed.
        String tomorrow = new java.text.SimpleDateFormat("EEE dd/MM").format(new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        assertEquals("Madrugada del " + tomorrow, CoreApplication.getAppContext().getTransactionContainer().getOvernightAdvert());
        // Child 1 of the day list is the second day. Its schedule has one subtitled session at
        // 19:00 and no dubbed one.
        click(((RecyclerView) scheduleView.getChildAt(0)).getChildAt(1));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        schedule = StartTest.texts(scheduleView);
        assertTrue(schedule, schedule.contains("SUBTITULADA\n19:00") && !schedule.contains("CASTELLANO"));

        assertEquals(View.VISIBLE, movie.findViewById(R.id.button_more).getVisibility());
        // The description starts cut and ends with "..."; the button swaps between the full and
        // cut text and its two labels.
        assertTrue(text(movie, R.id.movie_description).endsWith("..."));
        click(movie.findViewById(R.id.button_more));
        assertEquals("VER MENOS", text(movie, R.id.button_more));
        assertEquals(CoreApplication.getAppContext().getFilmByName("El Padrino").getDescription(), text(movie, R.id.movie_description));
        click(movie.findViewById(R.id.button_more));
        assertEquals("VER MÁS", text(movie, R.id.button_more));

        // Without EXTRA_CINEMA, the schedule and the cinema button are gone.
        MovieActivity toConfirm = launch(new Intent(movie, MovieActivity.class)
                .putExtra(MovieActivity.EXTRA_FILM, CoreApplication.getAppContext().getFilmByName("Los Invisibles")));
        assertEquals(View.GONE, toConfirm.findViewById(R.id.schedule).getVisibility());
        assertEquals(View.GONE, toConfirm.findViewById(R.id.button_cinema).getVisibility());

        // A film not shown at cinema "1" opens a dialog; its negative button must finish the
        // screen once the looper has run.
        MovieActivity notHere = launch(new Intent(movie, MovieActivity.class)
                .putExtra(MovieActivity.EXTRA_FILM, CoreApplication.getAppContext().getFilmByName("La Risa del Lunes"))
                .putExtra(MovieActivity.EXTRA_CINEMA, "1"));
        android.support.v7.app.AlertDialog dialog = HomeTest.latestDialog();
        assertTrue(alert(), alert().startsWith("LA PELICULA SELECCIONADA NO ESTA DISPONIBLE EN PALERMO"));
        click(dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        shadowOf(getMainLooper()).idle();
        assertTrue(notHere.isFinishing());
    }

    /** The host creates the player's surface. */
    static void createSurface(PlayerActivity player) {
        // Calls surfaceCreated on each callback registered with Robolectric's fake holder, so the
        // player goes on as if its surface had just been made.
        SurfaceView surface = player.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(surface.getHolder());
    }

    @Test
    public void trailerPlaysOpensYoutubeOrIsUnavailable() throws Exception {
        MovieActivity padrino = openMovie("El Padrino", "1");
        click(padrino.findViewById(R.id.button_trailer));
        Intent player = nextStarted();
        assertEquals(com.melvitec.cinemark.activities.PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("videoURL").endsWith("/media/trailer.mp4"));
        String url = player.getStringExtra("videoURL");
        // ShadowMediaPlayer only plays sources it knows. The MediaInfo gives the trailer URL a
        // duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The controller is kept so the screen can be destroyed later and the player's release
        // checked.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, player).setup();
        final PlayerActivity playing = controller.get();
        createSurface(playing);
        // The field is read by reflection until the player exists and reports playing.
        waitFor(() -> ReflectionHelpers.getField(playing, "mediaPlayer") != null
                && ((android.media.MediaPlayer) ReflectionHelpers.getField(playing, "mediaPlayer")).isPlaying());
        // Leaving the screen releases its player; Back before playback starts leaves none.
        android.media.MediaPlayer mediaPlayer = ReflectionHelpers.getField(playing, "mediaPlayer");
        // After destroy, the player must be in the END state, which is where a released
        // MediaPlayer ends up.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        PlayerActivity left = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        createSurface(left);
        // Back is pressed before playback starts. After a real 1.5 s wait and a looper run, no
        // player must be left on the screen.
        left.onBackPressed();
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        assertNull(ReflectionHelpers.getField(left, "mediaPlayer"));

        MovieActivity stars = launch(new Intent(padrino, MovieActivity.class)
                .putExtra(MovieActivity.EXTRA_FILM, CoreApplication.getAppContext().getFilmByName("Viaje a las Estrellas"))
                .putExtra(MovieActivity.EXTRA_CINEMA, "1"));
        // For this film the trailer opens as a VIEW Intent on a YouTube watch URL instead of the
        // player.
        click(stars.findViewById(R.id.button_trailer));
        Intent youtube = nextStarted();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com/watch?v=trailer102", youtube.getDataString());

        MovieActivity storm = launch(new Intent(padrino, MovieActivity.class)
                .putExtra(MovieActivity.EXTRA_FILM, CoreApplication.getAppContext().getFilmByName("Tormenta 4D"))
                .putExtra(MovieActivity.EXTRA_CINEMA, "1"));
        // A film with no trailer shows only a toast.
        click(storm.findViewById(R.id.button_trailer));
        assertEquals("Trailer no disponible", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Traced numbers: one regular ticket is $250 and each points ticket needs 400 points. Three
     * points tickets take 1200 points, so the member holds between 1200 and 1600. A fourth needs
     * 1600, and the alert shows points - 1200 left and 1600 - points still needed.
     */
    @Test
    public void ticketChoicesCheckPointsAndPurchaseLimits() throws Exception {
        TicketSelectorActivity selector = openTickets("laura@example.com", "secreto1");
        click(priceButton(selector, 0, 0, R.id.item_ticket_price_reg));
        click(priceButton(selector, 0, 0, R.id.item_ticket_price_pts));
        assertEquals(2, ((ViewGroup) selector.findViewById(R.id.summary_tickets)).getChildCount());
        assertEquals("$250 + 400pts.", text(selector, R.id.summary_total));

        // Each press needs one ticket's 400 points: 1200 points take three.
        click(priceButton(selector, 0, 0, R.id.item_ticket_price_pts));
        click(priceButton(selector, 0, 0, R.id.item_ticket_price_pts));
        assertEquals("$250 + 1200pts.", text(selector, R.id.summary_total));
        click(priceButton(selector, 0, 0, R.id.item_ticket_price_pts));
        int points = CoreApplication.getAppContext().getMember().getLoyaltyData().getPoints();
        assertEquals("Dispones de " + (points - 1200) + " puntos. Necesitas " + (1600 - points) + " puntos adicionales", alert());
        assertEquals("$250 + 1200pts.", text(selector, R.id.summary_total));
        // The first press of another choice, or a quantity raised in the summary, is checked too.
        click(priceButton(selector, 0, 0, R.id.item_ticket_price_reg_pts));
        // The regular plus points choice needs 200 points per ticket, so its first press needs
        // 1400 in total. The total stays unchanged after each refusal.
        assertEquals("Dispones de " + (points - 1200) + " puntos. Necesitas " + (1400 - points) + " puntos adicionales", alert());
        // Summary row 1 is the points ticket, and its plus button goes through the same points
        // check as the price button.
        click(((ViewGroup) selector.findViewById(R.id.summary_tickets)).getChildAt(1).findViewById(R.id.button_ticket_plus));
        assertEquals("Dispones de " + (points - 1200) + " puntos. Necesitas " + (1600 - points) + " puntos adicionales", alert());
        assertEquals("$250 + 1200pts.", text(selector, R.id.summary_total));

        // Seven presses on row 1's regular price add $1080 in all. The latest toast shows the
        // ticket's purchase limit was reached, so some presses were refused.
        for (int i = 0; i < 7; i++) click(priceButton(selector, 0, 1, R.id.item_ticket_price_reg));
        assertEquals("Has alcanzado el límite de compra para este ticket", ShadowToast.getTextOfLatestToast());
        assertEquals("$1330 + 1200pts.", text(selector, R.id.summary_total));

        // A new order that the service answers without an id, or without its data, is reported.
        serviceReplies("{\"Code\":0,\"Data\":{}}");
        // An empty Data object and a reply with no Data give two different alerts.
        assertEquals("Error desconocido", alertAfter(selector.findViewById(R.id.button_summary_next)));
        serviceReplies("{\"Code\":0}");
        assertEquals("Error obteniendo datos", alertAfter(selector.findViewById(R.id.button_summary_next)));

        // A seat map that can't be had is reported, and its screen closes.
        useServer();
        // The Intent is taken before networkDown, so only the seat map's own request fails. Its
        // positive button then closes the screen.
        click(selector.findViewById(R.id.button_summary_next));
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        networkDown();
        SeatsActivity seats = launch(started[0]);
        waitFor(() -> alert() != null);
        assertEquals("Error conectando al servidor", alert());
        click(HomeTest.latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(seats.isFinishing());
        // So is a map reply without its map.
        serviceReplies("{\"Code\":0}");
        // The same Intent is launched again, now with a scripted reply that has no map.
        launch(started[0]);
        waitFor(() -> alert() != null);
        assertEquals("Error obteniendo datos", alert());
    }

    @Test
    public void voucherCodesAreCheckedAndSpentWithTheirOrder() throws Exception {
        TicketSelectorActivity selector = openTickets("laura@example.com", "secreto1");
        // An empty code is refused with an alert and no wait, while real codes are checked through
        // the service and need waitFor.
        click(selector.findViewById(R.id.button_voucher_validate));
        assertEquals("Ingrese un código para validar", alert());

        type(selector, R.id.edit_voucher, "NOEXISTE");
        click(selector.findViewById(R.id.button_voucher_validate));
        waitFor(() -> "El código ingresado no es válido.".equals(alert()));

        type(selector, R.id.edit_voucher, "VCH12345");
        click(selector.findViewById(R.id.button_voucher_validate));
        final ViewGroup tickets = selector.findViewById(R.id.summary_tickets);
        // A valid code adds one row to the summary, named after the code.
        waitFor(() -> tickets.getChildCount() == 1);
        assertTrue(StartTest.texts(tickets).contains("VOUCHER VCH12345"));

        // Removed from the selection, it stays valid until an order with it completes.
        click(tickets.getChildAt(0).findViewById(R.id.button_ticket_minus));
        assertEquals(0, tickets.getChildCount());
        type(selector, R.id.edit_voucher, "VCH12345");
        click(selector.findViewById(R.id.button_voucher_validate));
        waitFor(() -> tickets.getChildCount() == 1);
        // Completing an order that holds the voucher is what spends it. A new session's selector
        // then reports the code as already used.
        StoreTest.pay(toPurchase(selector), false);

        TicketSelectorActivity again = openTickets("laura@example.com", "secreto1");
        type(again, R.id.edit_voucher, "VCH12345");
        click(again.findViewById(R.id.button_voucher_validate));
        waitFor(() -> "El código ingresado ya fue utilizado.".equals(alert()));
    }

    @Test
    public void bookWithoutPayingThenConvertToAPurchase() throws Exception {
        // Books two regular tickets without paying, then turns the booking into a purchase from
        // its summary.
        TicketSelectorActivity selector = openTickets("laura@example.com", "secreto1");
        click(priceButton(selector, 0, 0, R.id.item_ticket_price_reg));
        click(priceButton(selector, 0, 0, R.id.item_ticket_price_reg));
        final PurchaseActivity purchase = toPurchase(selector);
        click(purchase.findViewById(R.id.button_book));
        // The book button shows the booking form; the wait lets it appear before finish is
        // pressed.
        waitFor(() -> purchase.findViewById(R.id.form_booking).getVisibility() == View.VISIBLE);
        click(purchase.findViewById(R.id.button_summary_finish));
        assertEquals("Para continuar debe aceptar los términos y condiciones", alert());
        acceptTerms(purchase);
        click(purchase.findViewById(R.id.button_summary_finish));

        TicketSummaryActivity summary = next(purchase, TicketSummaryActivity.class);
        assertTrue(text(summary, R.id.movie_summary_pickup_code).startsWith("B"));
        // Only a booking's summary offers the convert button; it is gone once paid.
        assertEquals(View.VISIBLE, summary.findViewById(R.id.button_convert).getVisibility());

        click(summary.findViewById(R.id.button_convert));
        final PurchaseActivity converting = next(summary, PurchaseActivity.class);
        // The converting form hides the toggles, so it can only pay.
        assertEquals(View.GONE, converting.findViewById(R.id.layout_toggles).getVisibility());
        // An 8-digit card number is refused with the card number alert. The full 16-digit number
        // then goes through.
        fillCard(converting, "41111111");
        acceptTerms(converting);
        type(converting, R.id.edit_telephone, "1155550001");
        click(converting.findViewById(R.id.button_summary_finish));
        assertEquals("Verifique el número de tarjeta ingresado", alert());
        type(converting, R.id.edit_cardnumber, "4111111111111111");
        click(converting.findViewById(R.id.button_summary_finish));
        TicketSummaryActivity paid = next(converting, TicketSummaryActivity.class);
        assertEquals(View.GONE, paid.findViewById(R.id.button_convert).getVisibility());

        click(paid.findViewById(R.id.button_account));
        assertEquals(com.melvitec.cinemark.activities.AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Leaving the paid summary for the account screen clears the shared transaction, so the
        // next order starts its own.
        assertEquals(null, CoreApplication.getAppContext().getTransactionContainer());

        // The order has ended: a new one for the same film opens its own transaction.
        TicketSelectorActivity again = openTickets("laura@example.com", "secreto1");
        click(priceButton(again, 0, 0, R.id.item_ticket_price_reg));
        click(priceButton(again, 0, 0, R.id.item_ticket_price_reg));
        chooseTwoSeats(again);
    }

    @Test
    public void bookOnlyTicketsCanOnlyBeBooked() throws Exception {
        // Picker 1 holds tickets that can only be booked. Candy added to them is refused with an
        // alert when going to the purchase form.
        TicketSelectorActivity selector = openTickets("laura@example.com", "secreto1");
        click(priceButton(selector, 1, 0, R.id.item_ticket_price_reg));
        click(priceButton(selector, 1, 0, R.id.item_ticket_price_reg));
        SeatsActivity seats = chooseTwoSeats(selector);
        click(seats.findViewById(R.id.button_summary_next));
        final CandyActivity candy = next(seats, CandyActivity.class);
        StoreTest.waitForPickers(candy);
        click(priceButton(candy, 0, 0, R.id.item_ticket_price_reg));
        click(candy.findViewById(R.id.button_summary_next));
        waitFor(() -> "Una reserva no puede incluir productos.".equals(alert()));
        ShadowDialog.getLatestDialog().dismiss();
        // Without the refused candy, the booking goes on.
        click(((ViewGroup) candy.findViewById(R.id.summary_tickets)).getChildAt(1).findViewById(R.id.button_ticket_minus));
        click(candy.findViewById(R.id.button_summary_next));

        final PurchaseActivity purchase = next(candy, PurchaseActivity.class);
        waitFor(() -> text(purchase, R.id.edit_book_email).length() > 0);
        // With book-only tickets the pay button is disabled, the toggles are hidden and the
        // booking form is shown.
        assertTrue(!purchase.findViewById(R.id.button_pay).isEnabled());
        assertEquals(View.GONE, purchase.findViewById(R.id.layout_toggles).getVisibility());
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.form_booking).getVisibility());
        // Totals that the service confirms without their data close the screen with a message.
        serviceReplies("{\"Code\":0}");
        // A second launch of the form's Intent, with a totals reply that has no data, must finish
        // that screen with a toast. The first form stays open and is finished after useServer.
        PurchaseActivity unpriced = launch(purchase.getIntent());
        waitFor(unpriced::isFinishing);
        assertEquals("Ocurrió un error procesando la solicitud. Por favor vuelva a intentar.", ShadowToast.getTextOfLatestToast());
        useServer();
        acceptTerms(purchase);
        click(purchase.findViewById(R.id.button_summary_finish));
        assertTrue(text(next(purchase, TicketSummaryActivity.class), R.id.movie_summary_pickup_code).startsWith("B"));
    }
}
