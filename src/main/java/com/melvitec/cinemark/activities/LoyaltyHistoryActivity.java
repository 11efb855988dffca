/*
 * Shows the signed-in member's loyalty points, their expiry date and a list of point transactions
 * fetched from a web service. onCreate leaves at once when no member is set. Otherwise it starts
 * the query and fills the two summary lines from the member's loyalty data while the query runs.
 * Both the success and error callbacks end in updateList, which shows either the list or the
 * empty-state text.
 */
package com.melvitec.cinemark.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.adapters.LoyaltyHistoryAdapter;
import com.melvitec.cinemark.model.LoyaltyHistory;
import com.melvitec.cinemark.model.LoyaltyTransaction;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.webservices.CallWSGetLoyaltyHistory;

import java.util.ArrayList;
import java.util.Date;

public class LoyaltyHistoryActivity extends BaseActivity {

    @BindView(R.id.points_expire) FontTextView expirePoints;
    @BindView(R.id.points_summary) FontTextView summaryPoints;
    @BindView(R.id.user_list_empty) TextView emptyText;
    @BindView(R.id.recycler_history) RecyclerView recyclerView;
    private ArrayList<LoyaltyTransaction> transactions;
    private LoyaltyHistoryAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_history);
        ButterKnife.bind(this);

        // Binding happens first, but everything after this check reads the member, so without one
        // the screen closes before any of it runs.
        if(CoreApplication.getAppContext().getMember() == null){
            finish();
            return;
        }

        showSubActionBar();
        doQuery();
        summaryPoints.setText("TUS PUNTOS ACUMULADOS SON: " + CoreApplication.getAppContext().getMember().getLoyaltyData().getPoints());
        // The stored expiry string is parsed with the long format and printed again in the
        // calendar format.
        Date date = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, CoreApplication.getAppContext().getMember().getLoyaltyData().getExpireDate());
        String expiredText = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_CAL, date);
        expirePoints.setText("Tu membresía y puntos vencen al ".concat(expiredText));
    }

    private void doQuery() {
        showProgress("Consultando movimientos");
        new CallWSGetLoyaltyHistory(new CallWSGetLoyaltyHistory.OnGetLoyaltyHistoryResult() {
            @Override
            public void onGetLoyaltyHistorySuccess(LoyaltyHistory history) {
                hideProgress();
                transactions = history.getHistory();
                updateList();
            }

            @Override
            public void onGetLoyaltyHistoryError(String error) {
                // transactions is still null on this path, so updateList shows the empty text.
                hideProgress();
                updateList();
            }
        }).execute();
    }

    private void updateList() {
        // A null list and an empty one are treated alike; only a non-empty list builds a new
        // adapter and layout manager.
        if(transactions != null && transactions.size() > 0){
            listAdapter = new LoyaltyHistoryAdapter(this, transactions);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(listAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
