/*
 * Shows the seat map for the current transaction, lets the user pick seats, and sends them to the
 * server before moving on to CandyActivity. onCreate reads the shared TransactionContainer and
 * requests the map, which is drawn when it arrives. It also sums ticket prices and points into the
 * summary line and starts a one-second countdown from the container's stored time. The next button
 * encodes the selected seats. Once the server accepts them, it stores the returned transaction and
 * opens CandyActivity. A RESULT_TRANSACTION_END coming back is passed up and closes this screen as
 * well.
 */
package com.melvitec.cinemark.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.MapData;
import com.melvitec.cinemark.model.Price;
import com.melvitec.cinemark.model.Seat;
import com.melvitec.cinemark.model.Transaction;
import com.melvitec.cinemark.model.TransactionContainer;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.views.SeatsMapView;
import com.melvitec.cinemark.views.TicketItemLayout;
import com.melvitec.cinemark.webservices.CallWSOrderGetMap;
import com.melvitec.cinemark.webservices.CallWSSetSeats;

import java.util.ArrayList;

public class SeatsActivity extends BaseActivity {

  @BindView(R.id.tickets_label_user_greeting)
  TextView labelUserGreeting;

  @BindView(R.id.tickets_booking_time)
  TextView ticketBookingTime;

  @BindView(R.id.seatsMap)
  SeatsMapView mapView;

  @BindView(R.id.summary_total)
  TextView summaryTotal;

  @BindView(R.id.button_summary_next)
  AppCompatButton nextButton;

  /**
   * Updates the booking time label every second and is cancelled in onDestroy.
   */
  CountDownTimer timer;

  /**
   * Shared transaction taken from the application in onCreate. Both web service calls take their
   * ids from it.
   */
  TransactionContainer transaction;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_seats);
    ButterKnife.bind(this);
    showSubActionBar();

    transaction = CoreApplication.getAppContext().getTransactionContainer();

    // Any exception here, such as a missing film, ends the screen before the map request, since
    // the later steps read the same transaction.
    try{
      Crashlytics.setString("Movie",transaction.getFilm().getName());
      Crashlytics.setString("Session",transaction.getSessionId());
      Crashlytics.setString("Dtm",transaction.getDtm());
      Crashlytics.setString("CinemaId",transaction.getCinemaId());
    }catch(Exception e){
      Toast.makeText(this,"No se pudo cargar el mapa de butacas",Toast.LENGTH_LONG).show();
      finish();
      return;
    }

    // The map request runs while the totals are built, and drawMap fills the view when the data
    // arrives.
    callData();

    ArrayList<Price> tickets = transaction.getTickets();

    /// Total price & points

    int priceTotal = 0;
    int pointsTotal = 0;

    for(int i=0;i<tickets.size();i++){

      Price t = tickets.get(i);

      TicketItemLayout layout = (TicketItemLayout) LayoutInflater.from(this)
                                                                 .inflate(R.layout.item_ticket_type,null,false);

      layout.setPrice(t);
      layout.setItemIndex(i);

      // Prices and points are summed as int over all tickets.
      priceTotal  += t.getPurchasePrice();
      pointsTotal += t.getPurchasePoints();

    }

    StringBuffer sb = new StringBuffer();

    // Only non-zero totals appear. Price 0 with points 200 gives "200pts."; both non-zero give the
    // parsed price, then " + ", then the points; both zero leave the label empty.
    if(priceTotal > 0) {
      sb.append(CinemaUtils.parsePrice(priceTotal, true));
    }

    if(pointsTotal > 0){
      if(priceTotal > 0){
        sb.append(" + ");
      }

      sb.append(pointsTotal+"pts.");

    }

    summaryTotal.setText(sb.toString());
    labelUserGreeting.setText("HOLA "+CoreApplication.getAppContext().getMember().getFirstName()+",");

    // The container's countdown is initialised first, and the time left on it then sets the timer
    // length.
    CoreApplication.getAppContext().getTransactionContainer().initCountdown();
    long countdownMs = CinemaUtils.getRemainingCountdown(CoreApplication.getAppContext().getTransactionContainer().getCountdownTime());

    timer = new CountDownTimer(countdownMs, 1000) {

      public void onTick(long millisUntilFinished) {
        String time = CinemaUtils.formatCountdownTime(millisUntilFinished);
        ticketBookingTime.setText(time);
      }

      public void onFinish() {
      }
    };

    timer.start();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // timer is still null if onCreate returned early, hence the check. Cancelling stops ticks from
    // writing to the label of a destroyed screen.
    if(timer != null){
      timer.cancel();
    }
  }

  @OnClick(R.id.button_summary_next)
  public void onNextButtonClick(View view){

    ArrayList<Seat> seats = mapView.getSelectedSeats();

    // data: |cantidad|butaca|butaca|...|
    ArrayList<String> encoded = new ArrayList<>();
    for(Seat s : seats){
      encoded.add(s.getEncodedSeatTuple());
    }

    // For example, two seats encoded as A and B give "|2|A|B|". No selected seats give "|0||",
    // because joining an empty list yields an empty string.
    String seatQuantity =  "|"+encoded.size()+"|";
    String encodedSeats =  TextUtils.join("|",encoded)+"|";

    String all =  seatQuantity+encodedSeats;

    CallWSSetSeats callWS = new CallWSSetSeats(new CallWSSetSeats.OnSetSeats() {

      @Override
      public void onSetSeatsSuccess(Transaction transaction) {
        // The returned transaction replaces the stored one before CandyActivity opens, so the next
        // screen reads it from the container.
        CoreApplication.getAppContext().getTransactionContainer().setTransaction(transaction);

        Intent i = new Intent(SeatsActivity.this,CandyActivity.class);
        i.putExtra(CandyActivity.EXTRA_IS_ORDER,true);
        // Started for a result, so a finished purchase can close this screen too (see
        // onActivityResult).
        startActivityForResult(i, REQUEST_TRANSACTION);
      }

      @Override
      public void onSetSeatsError(String error) {
        Toast.makeText(SeatsActivity.this,error,Toast.LENGTH_LONG).show();
      }
    });


    // Sends the same temporary transaction id that was used to fetch the map.
    callWS.execute(transaction.getCinemaId(),transaction.getTransIdTemp(),all);
  }

  private void callData() {

    String cinemaId = transaction.getCinemaId();
    String transId = transaction.getTransIdTemp();

    CallWSOrderGetMap callWSOrderGetMap = new CallWSOrderGetMap(new CallWSOrderGetMap.OnGetMap() {
      @Override
      public void onGetMapSuccess(MapData mapData) {
        Log.i("MAP", "Recibido");
        drawMap(mapData);
      }

      @Override
      public void onGetMapError(String error) {
        Log.e("MAP", " " + error);
        // No map means no seats to choose, so the screen closes once the message is read.
        showDialog(error, "No se pudo cargar el mapa de butacas", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        });
      }
    });

    callWSOrderGetMap.execute(cinemaId, transId);
  }

  private void drawMap(MapData mapData) {
    mapView.init(mapData);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Only a completed transaction is forwarded. Any other result leaves the user on the seat map.
    if(requestCode == REQUEST_TRANSACTION && resultCode == RESULT_TRANSACTION_END) {
      setResult(resultCode);
      finish();
    }

    super.onActivityResult(requestCode, resultCode, data);
  }
}
