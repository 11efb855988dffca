/*
 * Shows the logged-in member's booking history and lets the member view a pickup QR code, resume a
 * purchase, or cancel an order. onCreate leaves at once when no member is set; otherwise doQuery
 * fetches the history through CallWSGetHistory and updateList rebuilds the list from the
 * transactions field. Item actions from HistoryAdapter do one of three things: show a dialog, hand
 * a TransactionContainer to PurchaseActivity through the application object, or cancel through
 * CallWSOrderCancel and then query again. A purchase that ends with RESULT_TRANSACTION_END also
 * triggers a fresh query.
 */
package com.melvitec.cinemark.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.adapters.HistoryAdapter;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.model.Transaction;
import com.melvitec.cinemark.model.TransactionContainer;
import com.melvitec.cinemark.model.UserHistory;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.webservices.CallWSGetHistory;
import com.melvitec.cinemark.webservices.CallWSOrderCancel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AccountActivity extends BaseActivity {

    /**
     * Request code for PurchaseActivity. History is reloaded only when this code comes back with
     * RESULT_TRANSACTION_END.
     */
    private static final int REQUEST_PURCHASE = 29823;

    /**
     * Holds the last history received. It stays as it was when a query fails, so the list then
     * shows the previous result, or the empty text if no result has arrived yet.
     */
    private ArrayList<Transaction> transactions;
    private HistoryAdapter listAdapter;

    @BindView(R.id.user_list_empty)
    TextView emptyText;

    @BindView(R.id.recycler_history)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);

        // Every web call below needs the member, so the screen closes before any query when nobody
        // is logged in.
        if (CoreApplication.getAppContext().getMember() == null) {
            finish();
            return;
        }
        showSubActionBar();
        doQuery();
    }

    /**
     * Each call builds a new adapter and layout manager instead of updating the old adapter.
     * listAdapter must be the adapter in use, because the item actions read positions from it.
     */
    private void updateList() {
        if (transactions != null && transactions.size() > 0) {
            listAdapter = new HistoryAdapter(this, transactions, adapterHandler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(listAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Positions passed to these callbacks index listAdapter, the adapter built by the last
     * updateList.
     */
    HistoryAdapter.OnHistoryItemAction adapterHandler = new HistoryAdapter.OnHistoryItemAction() {
        @Override
        public void onItemQrClick(int position) {
            Transaction trans = listAdapter.getTransaction(position);
            showQR(trans.getStrVistaBookingId());
        }

        @Override
        public void onItemBuyClick(int position) {
            Transaction trans = listAdapter.getTransaction(position);
            // The container copies the cinema, the temporary transaction id and the session time
            // from the history entry, so PurchaseActivity can continue that booking.
            TransactionContainer tc = new TransactionContainer();
            tc.setTransaction(trans);
            tc.setCinemaId(String.valueOf(trans.getCinemaId()));
            tc.setTransIdTemp(String.valueOf(trans.getTransIdTemp()));
            tc.setDtm(trans.getDtmSessionDateTime());

            // The film is looked up by name in the application's catalog. When it is not found, a
            // new Film that holds only the name is used, so tc always carries a film.
            Film f = CoreApplication.getAppContext().getFilmByName(trans.getStrMovieName());
            if (f != null)
                tc.setFilm(f);
            else {
                f = new Film();
                f.setName(trans.getStrMovieName());
                tc.setFilm(f);
            }
            // The container reaches PurchaseActivity through the application object; only the
            // converting flag travels in the intent.
            CoreApplication.getAppContext().setTransactionContainer(tc);
            Intent intent = new Intent(AccountActivity.this, PurchaseActivity.class);
            intent.putExtra(PurchaseActivity.EXTRA_CONVERTING, true);
            startActivityForResult(intent, REQUEST_PURCHASE);
        }

        @Override
        public void onItemCancelClick(int position) {
            // The order id is read when the item is clicked, so confirming the dialog cancels this
            // item's order even if the list is rebuilt while the dialog is open.
            final String orderId = listAdapter.getTransaction(position).getOrderId();
            AlertDialog.Builder builder = new AlertDialog.Builder(AccountActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            builder.setMessage("¿Realmente desea cancelar la reserva realizada?");
            builder.setTitle("Cancelar Reserva");
            builder.setPositiveButton("SÍ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelOrder(orderId);
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    };

    /**
     * Cancels an order for the current member. On success, pressing OK on the confirmation reloads
     * the history. On error, the service's message is shown and the list stays as it is.
     */
    private void cancelOrder(String orderId) {
        showProgress("Cancelando reserva...");
        CallWSOrderCancel webService = new CallWSOrderCancel(new CallWSOrderCancel.OnOrderCancel() {
            @Override
            public void onOrderCancelSuccess(Transaction cancellation) {
                hideProgress();
                showDialog("La reserva ha sido cancelada", "Cancelar Reserva", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doQuery();
                    }
                });
            }

            @Override
            public void onOrderCancelError(String message) {
                hideProgress();
                showDialog(message, "Cancelar Reserva");
            }
        });
        webService.execute(CoreApplication.getAppContext().getMember().getMemberId(), orderId);
    }

    /**
     * hideProgress runs on both the success and the error path, because the user cannot cancel the
     * progress dialog.
     */
    private void doQuery() {
        showProgress("Consultando reservas");

        CallWSGetHistory webService = new CallWSGetHistory(new CallWSGetHistory.OnGetHistoryResult() {
            @Override
            public void onGetHistorySuccess(UserHistory history) {
                hideProgress();
                transactions = history.getHistory();
                updateList();
            }

            @Override
            public void onGetHistoryError(String message) {
                hideProgress();
                updateList();
            }
        });
        webService.execute();
    }


    /**
     * Shows the booking id as text and loads its QR image asynchronously with Picasso from the URL
     * that CinemaUtils.qrURL builds, so the image may appear after the dialog opens.
     */
    public void showQR(String bookingId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setTitle("CODIGO DE RETIRO");
        builder.setMessage(bookingId);

        RelativeLayout qrView = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_qr, null);
        ImageView qrImage = qrView.findViewById(R.id.qr_image);
        String url = CinemaUtils.qrURL(bookingId);

        Picasso.with(this).load(url).into(qrImage);
        builder.setView(qrView);
        builder.setPositiveButton("CERRAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only after a completed purchase, which PurchaseActivity ends with
        // RESULT_TRANSACTION_END. Any other result falls through to the base handling, which
        // covers the login round trip.
        if (requestCode == REQUEST_PURCHASE && resultCode == RESULT_TRANSACTION_END)
            doQuery();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
