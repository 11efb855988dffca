/*
 * Robolectric tests of the member flows against the SOAP server replacement: login, including a
 * social login whose account comes from system properties; the server-built registration form; the
 * profile; the booking and points histories; and the subscription form reached from a web page
 * link. Registration and subscription forms are lists of FieldLayout children under register_root.
 * The tests address fields by position, so the asserted indexes follow the order the server sends.
 * Most steps tap through click, which idles 100 ms afterwards, and wait for server replies with
 * waitFor.
 */
package com.melvitec.cinemark;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitec.cinemark.activities.AccountActivity;
import com.melvitec.cinemark.activities.LoginActivity;
import com.melvitec.cinemark.activities.LoyaltyHistoryActivity;
import com.melvitec.cinemark.activities.ProfileActivity;
import com.melvitec.cinemark.activities.PurchaseActivity;
import com.melvitec.cinemark.activities.RegisterActivity;
import com.melvitec.cinemark.activities.SubscribeCFPlus;
import com.melvitec.cinemark.activities.TicketSummaryActivity;
import com.melvitec.cinemark.activities.WebActivity;
import com.melvitec.cinemark.utils.Constants;
import com.melvitec.cinemark.views.FieldLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.melvitec.cinemark.PurchaseTest.text;
import static com.melvitec.cinemark.PurchaseTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member jobs: J19 to J25. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest extends AppTestSupport {

    /**
     * Child index is the field's position in the form, starting at 0. Both RegisterActivity and
     * SubscribeCFPlus use this layout.
     */
    static FieldLayout field(android.app.Activity activity, int index) {
        return (FieldLayout) ((ViewGroup) activity.findViewById(R.id.register_root)).getChildAt(index);
    }

    /**
     * Sets the text directly, without key events.
     */
    static void typeIn(FieldLayout field, int id, String text) {
        ((EditText) field.findViewById(id)).setText(text);
    }

    /**
     * The option must be in the list: its index is found by splitting the dialog's texts on ";"
     * and passed straight to pick.
     */
    static void pickOption(FieldLayout field, String option) {
        click(field.findViewById(R.id.field_button));
        AlertDialog dialog = HomeTest.latestDialog();
        String options = HomeTest.listTexts(dialog);
        HomeTest.pick(dialog, java.util.Arrays.asList(options.split(";")).indexOf(option));
    }

    @Test
    public void loginWithEmailAndPasswordIsRememberedForTheNextStart() throws Exception {
        startApp();
        // With both fields empty, the tap neither finishes the screen nor shows an alert.
        LoginActivity empty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(empty.findViewById(R.id.button_login));
        assertFalse(empty.isFinishing());
        assertNull(alert());

        login("laura@example.com", "equivocada", true);
        assertEquals("Usuario o contraseña incorrectos.", alert());
        assertNull(CoreApplication.getAppContext().getMember());
        // A reply that the service confirms without the member is reported too.
        serviceReplies("{\"Code\":0}");
        login("laura@example.com", "secreto1", true);
        assertEquals("Error desconocido", alert());
        assertNull(CoreApplication.getAppContext().getMember());
        useServer();

        login("laura@example.com", "secreto1", true);
        assertEquals("Laura", CoreApplication.getAppContext().getMember().getFirstName());

        // The member is cleared in memory only. Because the login asked to be remembered, the next
        // start restores the member from stored data.
        CoreApplication.getAppContext().setMember(null);
        startApp();
        assertEquals("9001", CoreApplication.getAppContext().getMember().getMemberId());
    }

    @Test
    public void facebookLoginSignsInTheAccountOfTheSetting() throws Exception {
        startApp();
        // Without the account properties, the social login button logs no one in.
        final LoginActivity noAccount = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(noAccount.findViewById(R.id.login_button));
        assertFalse(noAccount.isFinishing());
        assertNull(CoreApplication.getAppContext().getMember());

        System.setProperty("fb.id", "fb-777");
        System.setProperty("fb.email", "diego@example.com");
        try {
            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login.findViewById(R.id.login_button));
            waitFor(login::isFinishing);
            assertEquals("Diego", CoreApplication.getAppContext().getMember().getFirstName());
        } finally {
            // Cleared in finally, so later tests start with no social account configured.
            System.clearProperty("fb.id");
            System.clearProperty("fb.email");
        }
    }

    @Test
    public void registerThroughTheDynamicForm() throws Exception {
        startApp();
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The form is built with ten fields from the server's definition.
        assertEquals(10, ((ViewGroup) register.findViewById(R.id.register_root)).getChildCount());

        // Submitting the empty form shows a toast and an error under each required field. The date
        // field (5) and the option field (6) have their own messages.
        click(register.findViewById(R.id.button_register));
        assertEquals("Verifique los datos ingresados", ShadowToast.getTextOfLatestToast());
        assertEquals("Rellene este campo.", ((TextView) field(register, 0).findViewById(R.id.field_error)).getText().toString());
        assertEquals("Seleccione una fecha.", ((TextView) field(register, 5).findViewById(R.id.field_error)).getText().toString());
        assertEquals("Seleccione una opción.", ((TextView) field(register, 6).findViewById(R.id.field_error)).getText().toString());

        typeIn(field(register, 0), R.id.field_text, "Ana");
        typeIn(field(register, 1), R.id.field_text, "Paz");
        typeIn(field(register, 2), R.id.field_text, "laura@example.com");
        typeIn(field(register, 3), R.id.field_text, "123");
        typeIn(field(register, 4), R.id.field_text, "32111222");
        click(field(register, 5).findViewById(R.id.field_button));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 3 is April, and the field shows "20/04/1995".
        date.updateDate(1995, 3, 20);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("20/04/1995", ((TextView) field(register, 5).findViewById(R.id.field_button)).getText().toString());

        // The city list (field 7) is empty until a province is chosen in field 6.
        click(field(register, 7).findViewById(R.id.field_button));
        assertEquals("", HomeTest.listTexts(HomeTest.latestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        pickOption(field(register, 6), "Buenos Aires");
        click(field(register, 7).findViewById(R.id.field_button));
        assertEquals("Quilmes;La Plata;", HomeTest.listTexts(HomeTest.latestDialog()));
        HomeTest.pick(HomeTest.latestDialog(), 0);
        pickOption(field(register, 8), "Abasto");
        ((CompoundButton) field(register, 9).findViewById(R.id.field_switch)).setChecked(true);

        // The three-character password in field 3 fails the password rule, so the form is not
        // sent.
        click(register.findViewById(R.id.button_register));
        assertTrue(((TextView) field(register, 3).findViewById(R.id.field_error)).getText().toString().startsWith("Las contraseñas deben tener"));
        // Another province clears the city chosen for the first.
        pickOption(field(register, 6), "Córdoba");
        click(register.findViewById(R.id.button_register));
        assertEquals("Seleccione una opción.", ((TextView) field(register, 7).findViewById(R.id.field_error)).getText().toString());
        // The cleared city shows its error, not just the error's text.
        assertEquals(View.VISIBLE, field(register, 7).findViewById(R.id.field_error).getVisibility());
        pickOption(field(register, 6), "Buenos Aires");
        pickOption(field(register, 7), "Quilmes");

        // With a valid password, the server rejects the email as already registered and answers
        // with an alert.
        typeIn(field(register, 3), R.id.field_text, "clave1234");
        click(register.findViewById(R.id.button_register));
        waitFor(() -> alert() != null);
        assertEquals("El email ingresado ya está registrado.", alert());

        ShadowDialog.getLatestDialog().dismiss();
        typeIn(field(register, 2), R.id.field_text, "ana@example.com");
        click(register.findViewById(R.id.button_register));
        waitFor(() -> alert() != null);
        assertEquals("Tu cuenta fue creada. Ya podés iniciar sesión.", alert());

        // The new account logs in. The cinema chosen in field 8 comes back as preference "2", and
        // the profile shows the chosen city and province.
        login("ana@example.com", "clave1234", false);
        assertEquals("Paz", CoreApplication.getAppContext().getMember().getLastName());
        assertEquals("2", CoreApplication.getAppContext().getMember().getCinemaPreference());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Quilmes", text(profile, R.id.profile_city));
        assertEquals("Buenos Aires", text(profile, R.id.profile_province));
    }

    @Test
    public void registerListAndDateLeftOpenAcrossARotation() throws Exception {
        startApp();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        // A list dialog left open across a recreate must still accept a pick. The date dialog is
        // then opened and confirmed after another recreate. The test passes if nothing throws and
        // the screen stays open.
        click(field(controller.get(), 6).findViewById(R.id.field_button));
        controller.recreate();
        HomeTest.pick(HomeTest.latestDialog(), 0);
        click(field(controller.get(), 5).findViewById(R.id.field_button));
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void profileShowsTheMemberAndClosesTheSession() throws Exception {
        startApp();
        login("laura@example.com", "secreto1", true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The profile formats the member's data: the full name, the points with their label, the
        // birthday as dd/MM/yyyy, the level name and the card number.
        assertEquals("Laura Gómez", text(profile, R.id.account_user_name));
        assertEquals("1200 Puntos CineFAN", text(profile, R.id.account_points));
        assertEquals("14/05/1990", text(profile, R.id.profile_birthday));
        assertEquals("Socio CineFAN", text(profile, R.id.profile_member_type));
        assertEquals("Abasto", text(profile, R.id.profile_cinema));
        assertEquals("6001000100020003", text(profile, R.id.profile_cinefan_cardnumber));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.button_loyalty_history).getVisibility());

        // Closing the session finishes the profile, clears the member in memory and removes the
        // stored member data.
        click(profile.findViewById(R.id.button_close_session));
        assertTrue(profile.isFinishing());
        assertNull(CoreApplication.getAppContext().getMember());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(Constants.FILE_NAME, Context.MODE_PRIVATE).contains(Constants.KEY_MEMBER_DATA));
    }

    /** The row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView has holders only for rows it has laid out. Scrolling and idling lay the
        // row out first, or findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(RecyclerView list) {
        // Counts 0 while the adapter is not set yet, so waitFor can poll before the server's reply
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String historyTexts(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Each row's text is followed by "|".
        for (int i = 0; i < rows(list); i++) sb.append(StartTest.texts(row(list, i))).append("|");
        return sb.toString();
    }

    @Test
    public void bookingHistoryShowsQrCancelsAndConvertsBookings() throws Exception {
        startApp();
        login("laura@example.com", "secreto1", false);
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        final AccountActivity account = controller.get();
        final RecyclerView list = account.findViewById(R.id.recycler_history);
        // The history loads after the screen opens, so the test waits for its three bookings.
        waitFor(() -> rows(list) == 3);
        String bookings = historyTexts(list);
        // (?s) lets . match line breaks. The whole text must contain ", sala " with a number,
        // followed by a line break.
        assertTrue(bookings, bookings.matches("(?s).*, sala \\d+\n.*"));

        // The QR button of the first booking shows a dialog with the pickup title and a QR image.
        click(row(list, 0).findViewById(R.id.button_qr));
        AlertDialog qr = HomeTest.latestDialog();
        assertEquals("CODIGO DE RETIRO", ((TextView) qr.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertNotNull(qr.findViewById(R.id.qr_image));
        qr.dismiss();

        // Cancelling asks for confirmation, reports success, and after that alert is accepted the
        // history reloads with two rows.
        click(row(list, 1).findViewById(R.id.button_cancel));
        assertEquals("¿Realmente desea cancelar la reserva realizada?", alert());
        click(HomeTest.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "La reserva ha sido cancelada".equals(alert()));
        click(HomeTest.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> rows(list) == 2);

        // After the removal, row 1 is a booking whose button starts a purchase with the
        // "converting" flag. Paying it ends at the ticket summary.
        click(row(list, 1).findViewById(R.id.button_qr));
        Intent intent = nextStarted();
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("converting", false));
        PurchaseActivity purchase = launch(intent);
        PurchaseTest.fillCard(purchase, "4111111111111111");
        PurchaseTest.acceptTerms(purchase);
        type(purchase, R.id.edit_telephone, "1155550001");
        click(purchase.findViewById(R.id.button_summary_finish));
        waitFor(purchase::isFinishing);
        assertEquals(TicketSummaryActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The purchase's result code is handed back to the account screen by hand, as the system
        // would on return. The history then reloads without any row offering conversion, still
        // with two rows.
        shadowOf(account).receiveResult(intent, shadowOf(purchase).getResultCode(), null);
        waitFor(() -> !historyTexts(list).contains("CONVERTIR A COMPRA"));
        assertEquals(2, rows(list));
    }

    @Test
    public void loyaltyHistoryListsThePoints() throws Exception {
        startApp();
        login("laura@example.com", "secreto1", false);
        LoyaltyHistoryActivity history = Robolectric.buildActivity(LoyaltyHistoryActivity.class).setup().get();
        // The summary and expiry come from the member. The single points row names the cinema, the
        // points and the date.
        assertEquals("TUS PUNTOS ACUMULADOS SON: 1200", text(history, R.id.points_summary));
        assertEquals("Tu membresía y puntos vencen al 31/12/2027", text(history, R.id.points_expire));
        final RecyclerView list = history.findViewById(R.id.recycler_history);
        waitFor(() -> rows(list) == 1);
        String row = historyTexts(list);
        assertTrue(row, row.contains("Palermo") && row.contains("300") && row.contains("20/11/2026"));
    }

    @Test
    public void subscribeToCineFanPlusFromItsWebPageLink() throws Exception {
        startApp();
        login("diego@example.com", "clave123", true);
        WebActivity web = launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, "https://www.movietheater.example/suscribite?App=1"));
        android.webkit.WebView webView = web.findViewById(R.id.web_view);
        // The web client intercepts the payment URL and opens SubscribeCFPlus instead of loading
        // the page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.movietheater.example/nsCineFanPayment.aspx");
        Intent intent = nextStarted();
        assertEquals(SubscribeCFPlus.class.getName(), intent.getComponent().getClassName());

        final SubscribeCFPlus subscribe = launch(intent);
        // The subscription form is built from a server reply, so the test waits for its first
        // field.
        waitFor(() -> ((ViewGroup) subscribe.findViewById(R.id.register_root)).getChildCount() > 0);
        assertTrue(text(subscribe, R.id.register_legend).startsWith("Autorizo el débito mensual"));
        // The card holder field (3) comes filled with the member's full name.
        assertEquals("Diego Fernández", ((EditText) field(subscribe, 3).findViewById(R.id.field_text)).getText().toString());
        pickOption(field(subscribe, 4), "Visa");
        typeIn(field(subscribe, 5), R.id.field_text, "4111111111111111");

        // Without the terms switch in field 6, the form is not sent and an alert explains why.
        click(subscribe.findViewById(R.id.button_register));
        assertEquals("Debes aceptar los términos y condiciones", alert());
        ShadowDialog.getLatestDialog().dismiss();

        ((CompoundButton) field(subscribe, 6).findViewById(R.id.field_switch)).setChecked(true);
        click(subscribe.findViewById(R.id.button_register));
        waitFor(() -> alert() != null);
        AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bienvenido a CineFAN+", ((TextView) welcome.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The member's loyalty level becomes 3 once the subscription is recorded. The welcome
        // dialog may appear before that.
        waitFor(() -> CoreApplication.getAppContext().getMember().getLoyaltyLevel() == 3);
        // The hidden acceptance field is sent with the legend's text.
        assertEquals(text(subscribe, R.id.register_legend), field(subscribe, 0).getFieldData().getReturnValue());
        // Accepting the welcome closes the subscription screen.
        click(welcome.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(subscribe.isFinishing());

        // Opening the form again for a member who is already subscribed only shows an alert saying
        // so.
        final SubscribeCFPlus again = Robolectric.buildActivity(SubscribeCFPlus.class).setup().get();
        waitFor(() -> alert() != null);
        assertEquals("Ya sos socio CineFAN+.", alert());
    }
}
