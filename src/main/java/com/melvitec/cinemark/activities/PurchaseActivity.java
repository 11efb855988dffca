/*
 * Runs the checkout screen for an order already held in the application's transaction container,
 * where the user either pays for tickets and candy or only books them. On start it picks pay or
 * book mode, and each mode switch asks the server for fresh order totals. The reply replaces the
 * stored transaction and rebuilds the prefilled contact fields, the provider code inputs and the
 * optional loyalty activation form. The finish button validates whatever is visible and sends one
 * completion call: complete the order, or pay an unpaid booking when converting. On success it
 * opens the ticket summary. A countdown shows how long the held order has left.
 */
package com.melvitec.cinemark.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.Card;
import com.melvitec.cinemark.model.Field;
import com.melvitec.cinemark.model.FormData;
import com.melvitec.cinemark.model.JsonProvider;
import com.melvitec.cinemark.model.PayData;
import com.melvitec.cinemark.model.Price;
import com.melvitec.cinemark.model.Transaction;
import com.melvitec.cinemark.model.TransactionContainer;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.views.FieldLayout;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.webservices.CallWSOrderComplete;
import com.melvitec.cinemark.webservices.CallWSOrderGetTotals;
import com.melvitec.cinemark.webservices.CallWSPayUnpaidBooking;

import java.util.ArrayList;

/**
 * Mode state lives in paid (pay or book), requirePay (card data needed) and isConverting (paying
 * an existing booking), and onFinishClick reads all three to choose which fields to check and
 * which service to call.
 */
public class PurchaseActivity extends BaseActivity {

    /**
     * Boolean intent extra; true means the order is an existing unpaid booking being paid, so the
     * pay path calls the pay-booking service instead of completing a new order.
     */
    public static final String EXTRA_CONVERTING = "converting";

    @BindView(R.id.form_activation_layout) LinearLayout activationFormLayout;
    private FormData loyaltyFormData;

    @BindView(R.id.form_booking) LinearLayout bookingForm;
    @BindView(R.id.form_purchase) LinearLayout purchaseForm;

    @BindView(R.id.layout_payment) LinearLayout paymentLayout;
    @BindView(R.id.layout_providers) LinearLayout providersLayout;
    @BindView(R.id.layout_toggles) LinearLayout togglesLayout;

    @BindView(R.id.edit_cardholder) EditText editCardHolder;
    @BindView(R.id.edit_cardnumber) EditText editCardNumber;
    @BindView(R.id.edit_cardcvc) EditText editCardCVC;
    @BindView(R.id.edit_expire_month) EditText editExpireMonth;
    @BindView(R.id.edit_expire_year) EditText editExpireYear;
    @BindView(R.id.edit_email) EditText emailEdit;
    @BindView(R.id.edit_telephone) TextView editTel;

    @BindView(R.id.summary_total) TextView summaryTotal;

    @BindView(R.id.button_pay) AppCompatButton payButton;
    @BindView(R.id.button_book) AppCompatButton bookButton;
    @BindView(R.id.button_card_type) AppCompatButton cardTypeButton;
    @BindView(R.id.button_summary_finish) AppCompatButton finishButton;

    @BindView(R.id.edit_book_email) TextView editBookingMail;
    @BindView(R.id.edit_book_name) TextView editBookingName;
    @BindView(R.id.edit_book_telephone) TextView editBookingTel;

    @BindView(R.id.label_cardholder) FontTextView labelCardHolder;

    @BindView(R.id.switch_menores) Switch menoresSwitch;
    @BindView(R.id.switch_terms) Switch termsSwitch;

    @BindView(R.id.tickets_booking_time) TextView ticketBookingTime;
    @BindView(R.id.tickets_label_user_greeting) TextView labelUserGreeting;

    CountDownTimer timer;

	private TransactionContainer transaction;
    private ArrayList<EditText> providersFields;
    /**
     * True while the pay tab is active, false while the booking tab is active; it is also sent to
     * the totals service as "true" or "false".
     */
    private boolean paid = true;
    /**
     * requirePay turns false only when the summed price is zero, which hides the card section and
     * skips card validation in onFinishClick.
     */
    private boolean isConverting = false, requirePay = true;
    private Card selectedCard;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_purchase);
		ButterKnife.bind(this);

        showSubActionBar();

        // Must be read before choosing the initial mode, because converting skips both the
        // book-only shortcut and the totals request in onPayClick.
        isConverting = getIntent().getBooleanExtra(EXTRA_CONVERTING, false);

		//Cargo la transaccion del singleton
		transaction = CoreApplication.getAppContext().getTransactionContainer();
        // Both mode calls start an asynchronous totals request, so the rest of onCreate runs
        // before the server replies.
        try {
            // A book-only order opens directly on the booking tab with paying disabled, unless it
            // is being converted, in which case paying is the whole point.
            if (transaction.getTransaction().getBitBookOnly() && !isConverting) {
                payButton.setEnabled(false);
                onBookingClick(null);
            } else {
                onPayClick(null);
            }
            // Hides the pay/book toggles whenever only one mode can be used.
            if (transaction.getTransaction().getBitBookOnly() || transaction.getTransaction().getBitBuyOnly() || isConverting) {
                togglesLayout.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            showDialog("Ocurrió un error generando la orden, por favor vuelva a intentar.", "ATENCIÓN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        labelUserGreeting.setText("HOLA " + CoreApplication.getAppContext().getMember().getFirstName() + ",");

		ArrayList<Price> tickets = transaction.getTickets();
        //se suman precios y puntos de las entradas y candys
        int totalPrice = 0, totalPoints = 0;
        // Sums price and points over tickets and then candy; e.g. two tickets at 4000 and 0 pts
        // plus one candy at 0 and 150 pts give totalPrice 8000 and totalPoints 150.
        if (tickets != null) {
            for (int i = 0; i < tickets.size(); i++) {
                Price price = tickets.get(i);
                totalPrice += price.getPurchasePrice();
                totalPoints += price.getPurchasePoints();
            }
        }
        ArrayList<Price> candys = transaction.getCandys();
        if (candys != null) {
            for (int i = 0; i < candys.size(); i++) {
                Price price = candys.get(i);
                totalPrice += price.getPurchasePrice();
                totalPoints += price.getPurchasePoints();
            }
        }
        // A booking converted from the history has no price lists, only the order's own totals.
        if (tickets == null && candys == null) {
            totalPrice = transaction.getTransactionTotal();
            totalPoints = transaction.getTransactionPointsTotal();
        }
        //si el total es cero se ignora la info de tarjetas
        StringBuffer placeHolderText = new StringBuffer();
        // A zero price means the order is covered by points alone, so setRequirePay(false) drops
        // the card fields. Example: price 0 and 300 points show only "300pts.".
        if (totalPrice > 0) {
            placeHolderText.append(CinemaUtils.parsePrice(totalPrice, true));
        } else {
            setRequirePay(false);
        }
        if (totalPoints > 0) {
            // The separator is written only when a price precedes it, giving "<price> + 150pts."
            // or just the points text.
            if (totalPrice > 0) {
                placeHolderText.append(" + ");
            }
            placeHolderText.append(totalPoints + "pts.");
        }
        summaryTotal.setText(placeHolderText.toString());

        // The remaining time is derived from the countdown time stored in the shared container, so
        // reopening the screen continues the same countdown instead of restarting it.
        long left = CinemaUtils.getRemainingCountdown(CoreApplication.getAppContext().getTransactionContainer().getCountdownTime());
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = CinemaUtils.formatCountdownTime(millisUntilFinished);
                ticketBookingTime.setText(time);
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels the ticking timer so it stops updating views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Switches the card-holder field between a payer name and a plain name. The field stays
     * visible either way because onFinishClick reads it only when requirePay is true.
     */
    private void setRequirePay(boolean require) {
        requirePay = require;
        if (!requirePay) {
            paymentLayout.setVisibility(View.GONE);
            labelCardHolder.setTextBold("NOMBRE");
            editCardHolder.setHint("");
        } else {
            paymentLayout.setVisibility(View.VISIBLE);
            labelCardHolder.setTextBold("NOMBRE DEL TITULAR");
            editCardHolder.setHint("Como aparece en la tarjeta");
        }
    }

    private void buildActivationUI() {
        activationFormLayout.removeAllViews();
        // The field list comes from the app settings entry for this form, and the same FormData
        // object is later serialized as the activation body in onFinishClick.
        loyaltyFormData = CoreApplication.getAppContext().getAppSettings().findItem("DynamicFormScheme_OrderComplete.SubscribeCineFan").getAsFormData();
        boolean first = true;
        for (Field field : loyaltyFormData.getFields()) {
            FieldLayout view = (FieldLayout) LayoutInflater.from(this).inflate(R.layout.layout_field, null, false);
            activationFormLayout.addView(view);
            // List fields get their option source looked up by the field's source id before the
            // regular setField call.
            if (field.getType().equals("list")) {
                view.setField(field, loyaltyFormData.getSourceList(field.getSource()));
            }
            view.setField(field);
            // Every field shares one listener, so a change in one list reaches all fields in the
            // form.
            view.setOnFieldLayoutListener(fieldsListener);
            if (first) {
                view.focus();
                first = false;
            }
        }
    }

    /**
     * Shows a progress dialog, then calls the totals service with cinema id, temporary transaction
     * id and the current paid flag. The result decides how the form is rebuilt.
     */
    private void updateOrderTotals() {
        showProgress("Preparando transacción...");
        new CallWSOrderGetTotals(new CallWSOrderGetTotals.OnOrderGetTotal() {
            @Override
            public void onGetTotalsSuccess(Transaction newTransaction) {
                // A null transaction is treated the same as a service error: a toast, then the
                // screen closes.
                if (newTransaction != null) {
                    transaction.setTransaction(newTransaction);
                    updateOnOrderTotals();
                    hideProgress();
                } else {
                    onGetTotalsError();
                }
            }

            @Override
            public void onGetTotalsError() {
                hideProgress();
                Toast.makeText(PurchaseActivity.this, "Ocurrió un error procesando la solicitud. Por favor vuelva a intentar.", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onGetTotalsOnlyBook() {
                hideProgress();
                onBookingClick(null);
                payButton.setEnabled(false);
            }
        }).execute(transaction.getCinemaId(), transaction.getTransIdTemp(), paid ? "true" : "false");
    }

    /**
     * Applies a freshly received transaction to the form. It runs only after a successful totals
     * call, so getTransaction() here is the server's latest version.
     */
    private void updateOnOrderTotals() {

        // A book-only order reached in pay mode is forced onto the booking tab, which triggers
        // another totals request with paid false.
        if (transaction.getTransaction().getBitBookOnly() && paid) {
            onBookingClick(null);
            payButton.setEnabled(false);
        }

        // Booking is blocked for buy-only orders and for orders carrying a loyalty activation.
        if (transaction.getTransaction().getBitBuyOnly() || transaction.getTransaction().getBitLtyActivation()) {
            bookButton.setEnabled(false);
        }

        editBookingName.setText(transaction.getTransaction().getStrMemberFirstName() + " " + transaction.getTransaction().getStrMemberLastName());
        editBookingMail.setText(transaction.getTransaction().getStrEmail());
        editBookingTel.setText(transaction.getTransaction().getStrMemberPhone());

        // The card holder is prefilled with the member's full name; the user can overwrite it if
        // the card belongs to someone else.
        editCardHolder.setText(transaction.getTransaction().getStrMemberFirstName() + " " + transaction.getTransaction().getStrMemberLastName());
        emailEdit.setText(transaction.getTransaction().getStrEmail());
        editTel.setText(transaction.getTransaction().getStrMemberPhone());

        // Rebuilt from scratch on every totals reply so repeated mode switches never duplicate
        // inputs.
        providersLayout.removeAllViews();
        // providersFields is filled in the same order as getJsonProviders(), and onFinishClick
        // relies on index i in one list matching index i in the other.
        providersFields = new ArrayList<EditText>();
        if (transaction.getTransaction().getJsonProviders() != null) {
            for (JsonProvider provider : transaction.getTransaction().getJsonProviders()) {
                FontTextView text = new FontTextView(PurchaseActivity.this);
                text.setText(provider.getClientText());
                providersLayout.addView(text);

                EditText edittext = new EditText(PurchaseActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 12, 0, 24);
                edittext.setLayoutParams(params);
                edittext.setBackgroundResource(R.drawable.background_edittext);
                // The provider id is kept as the view tag; onFinishClick matches inputs to
                // providers by position, not by this tag.
                edittext.setTag(provider.getProviderId());
                providersLayout.addView(edittext);
                providersFields.add(edittext);
            }
            providersLayout.setVisibility(View.VISIBLE);
        } else {
            providersLayout.setVisibility(View.GONE);
        }

        // The loyalty form is built only in pay mode, so switching to booking hides it and
        // onFinishClick skips its validation.
        if (paid && transaction.getTransaction().getBitLtyActivation()) {
            activationFormLayout.setVisibility(View.VISIBLE);
            buildActivationUI();
        } else {
            activationFormLayout.setVisibility(View.GONE);
        }
    }

	@OnClick(R.id.button_summary_finish)
	public void onFinishClick(View view) {

        //validates loyalty form data if needed
        String activationFormBody = "";
        // A visible activation form must pass as a whole. validate() runs on every field without
        // stopping at the first failure, and the body is serialized only when the count of valid
        // fields equals the child count.
        if (activationFormLayout.getVisibility() == View.VISIBLE) {
            int fieldsValid = 0;
            for (int i = 0; i < activationFormLayout.getChildCount(); i++) {
                FieldLayout fieldLayout = (FieldLayout) activationFormLayout.getChildAt(i);
                if (fieldLayout.validate()) {
                    fieldsValid++;
                }
            }
            if (fieldsValid == activationFormLayout.getChildCount()) {
                activationFormBody = new Gson().toJson(loyaltyFormData);
            } else {
                Toast.makeText(PurchaseActivity.this, "Verifique los datos ingresados", Toast.LENGTH_SHORT).show();
                return;
            }
        }

		String counterBody = "";
		// Each non-empty input is stored on the provider at the same index. The first empty one
		// shows that provider's own prompt text and stops the submit.
		if (providersFields != null && providersFields.size() > 0) {
			for (int i = 0; i < providersFields.size(); i++) {
				EditText editText = providersFields.get(i);
				String text = editText.getText().toString().trim();

				if (!text.equals("")) {
					transaction.getTransaction().getJsonProviders().get(i).setCardNumber(text);
				} else {
					showDialog(transaction.getTransaction().getJsonProviders().get(i).getClientText(), "Comprar Tickets");
					return;
				}
			}
		}

        // Both the minors declaration and the terms switch must be on, in pay and booking modes
        // alike.
        if (!menoresSwitch.isChecked() || !termsSwitch.isChecked()) {
            showDialog("Para continuar debe aceptar los términos y condiciones", "Compra o reserva de tickets");
            return;
        }

		try {
			Gson gson = new GsonBuilder().create();
			// Serializes the provider list with any card numbers entered above; if the list is
			// null, Gson writes the JSON literal null.
			counterBody = gson.toJson(transaction.getTransaction().getJsonProviders());
		} catch (Exception e) {
		}

		String telephone;

		String payData = "";
        // Pay mode needs a phone number and, when requirePay is set, complete card data. Booking
        // mode uses the booking phone field and sends no payment or activation data.
        if (paid) {

            telephone = editTel.getText().toString().trim();

            if (telephone.equals("")) {
                showDialog("Ingrese un número de teléfono", "Comprar Tickets");
                return;
            }

            if (requirePay) {
                String cardHolder = editCardHolder.getText().toString().trim();
                String cardNumber = editCardNumber.getText().toString().trim();
                String cardCvc = editCardCVC.getText().toString().trim();
                String month = editExpireMonth.getText().toString().trim();
                String year = editExpireYear.getText().toString().trim();

                if (cardHolder.equals("") || cardNumber.equals("") || cardCvc.equals("") || month.equals("") || year.equals("")) {
                    showDialog("Verifique los datos de la tarjeta ingresada", "Comprar Tickets");
                    return;
                }

                // Only a minimum length is checked here, so any number of 12 or more characters
                // passes.
                if (cardNumber.length() < 12) {
                    showDialog("Verifique el número de tarjeta ingresado", "Comprar Tickets");
                    return;
                }

                // The card type chosen in the dialog supplies the key sent in PayData.
                if (selectedCard == null) {
                    showDialog("Seleccione un medio de pago", "Comprar Tickets");
                    return;
                }

                // The two-digit year is widened by prefixing "20", e.g. "27" becomes "2027".
                PayData toSend = new PayData(cardHolder, selectedCard.getKey(), cardNumber, month, "20" + year, cardCvc);

                try {
                    Gson gson = new GsonBuilder().create();
                    payData = gson.toJson(toSend);
                } catch (Exception e) {
                }
            }

            //creo transaccion de pago

            showProgress("Finalizando compra...");
            // Converting pays the existing order by member id and order id, and sends only the
            // payment data; the phone, provider and activation bodies are not part of that call.
            if (isConverting) {
                new CallWSPayUnpaidBooking(new CallWSPayUnpaidBooking.OnPayBookingComplete() {
                    @Override
                    public void onPayBookingSuccess(Transaction newTransaction) {
                        hideProgress();
                        // Both services replace the shared transaction with the returned one
                        // before TicketSummaryActivity starts, so the summary reads the completed
                        // order.
                        CoreApplication.getAppContext().getTransactionContainer().setTransaction(newTransaction);
                        onTransactionFinish();
                    }

                    @Override
                    public void onPayBookingError(String errorMessage) {
                        hideProgress();
                        showDialog(errorMessage, "Convertir a Compra");
                    }
                }).execute(CoreApplication.getAppContext().getMember().getMemberId(), transaction.getTransaction().getOrderId(), "", "", payData);
            } else {
                new CallWSOrderComplete(new CallWSOrderComplete.OnOrderComplete() {
                    @Override
                    public void onOrderCompleteSuccess(Transaction newTransaction) {
                        hideProgress();
                        CoreApplication.getAppContext().getTransactionContainer().setTransaction(newTransaction);
                        onTransactionFinish();
                    }

                    @Override
                    public void onOrderCompleteError(String errorMessage) {
                        hideProgress();
                        showDialog(errorMessage, "Reserva de Tickets");
                    }
                }).execute(transaction.getCinemaId(), transaction.getTransIdTemp(), "", telephone, "", counterBody, payData, activationFormBody);
            }

        } else {

            telephone = editBookingTel.getText().toString().trim();

            showProgress("Finalizando reserva...");
            // A booking completion passes empty strings in the payment and activation slots,
            // keeping the same argument order as the purchase call.
            new CallWSOrderComplete(new CallWSOrderComplete.OnOrderComplete() {
                @Override
                public void onOrderCompleteSuccess(Transaction newTransaction) {
                    hideProgress();
                    CoreApplication.getAppContext().getTransactionContainer().setTransaction(newTransaction);
                    onTransactionFinish();
                }

                @Override
                public void onOrderCompleteError(String errorMessage) {
                    hideProgress();
                    showDialog(errorMessage, "Reserva de Tickets");
                }
            }).execute(transaction.getCinemaId(), transaction.getTransIdTemp(), "", telephone, "", counterBody, "", "");
        }
    }

    /**
     * Sets RESULT_TRANSACTION_END before finishing so the activity that launched this screen
     * learns the flow ended and can close its own steps too.
     */
    private void onTransactionFinish() {
        startActivity(new Intent(this, TicketSummaryActivity.class));
        setResult(RESULT_TRANSACTION_END);
        finish();
    }

    /**
     * Forwards a list field's new value, with its source id, to every field in the activation
     * form, including the one that changed.
     */
    FieldLayout.OnFieldLayoutListener fieldsListener = new FieldLayout.OnFieldLayoutListener() {
        @Override
        public void onListFieldValueChanged(String sourceId, String value) {
            for (int i = 0; i < activationFormLayout.getChildCount(); i++) {
                FieldLayout view = (FieldLayout) activationFormLayout.getChildAt(i);
                view.notifyOtherListChanged(sourceId, value);
            }
        }
    };

    protected void setSelectedCard(Card card) {
        selectedCard = card;
        cardTypeButton.setText(card.getName());
    }

    @OnClick(R.id.button_card_type)
    public void onCardTypeClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(CinemaUtils.listToSequence(CoreApplication.getAppContext().getCardsList()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picked index maps back to the same card list that built the dialog items, so
                // both must keep the same order.
                setSelectedCard(CoreApplication.getAppContext().getCardsList().get(which));
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Marks the booking tab active, sets paid to false and always refreshes the totals for booking
     * mode.
     */
    @OnClick(R.id.button_book)
    public void onBookingClick(View view) {
        bookButton.setBackgroundResource(R.drawable.background_action_button);
        payButton.setBackgroundResource(R.drawable.background_grey_button);
        purchaseForm.setVisibility(View.GONE);
        bookingForm.setVisibility(View.VISIBLE);
        paid = false;

        updateOrderTotals();
    }

    /**
     * Marks the pay tab active and sets paid to true. When converting it skips the totals request,
     * so providers and the activation form are not rebuilt in that mode.
     */
    @OnClick(R.id.button_pay)
    public void onPayClick(View view) {
        bookButton.setBackgroundResource(R.drawable.background_grey_button);
        payButton.setBackgroundResource(R.drawable.background_action_button);
        purchaseForm.setVisibility(View.VISIBLE);
        bookingForm.setVisibility(View.GONE);
        paid = true;

        if (!isConverting) {
            updateOrderTotals();
        }
    }

    /**
     * Opens the minors form document in an external viewer through ACTION_VIEW.
     */
    @OnClick(R.id.label_menores_legend)
    public void onMenoresLegendClick(View view) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tickets.cinema.example/NSTicketing/StaticContent/FORMULARIO_RESOLUCION_2890.pdf"));
        startActivity(viewIntent);
    }

    @OnClick(R.id.label_terms_legend)
    public void onTermsLegendClick(View view) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tickets.cinema.example/NSTicketing/StaticContent/Terminos_y_Condiciones.pdf"));
        startActivity(viewIntent);
    }
}
