/*
 * Fetches contest categories from a web service and lists them under headings in a vertical
 * layout. onCreate shows a progress message and starts CallWSWebContests. On success it stores the
 * categories, builds the rows and hides the progress. Each category yields one bold white title
 * followed by one inflated row per contest, in list order.
 */
package com.melvitec.cinemark.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.WebContest;
import com.melvitec.cinemark.model.WebContestCategory;
import com.melvitec.cinemark.views.ContestRowView;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.webservices.CallWSWebContests;

import java.util.ArrayList;

public class ContestsActivity extends BaseActivity {

    private LinearLayout rootLayout;
    /**
     * Set only by the success callback, which calls showContests right after, so showContests
     * never sees it unset.
     */
    private ArrayList<WebContestCategory> contests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contests);

        showSubActionBar();

        rootLayout = findViewById(R.id.root_layout);

        this.showProgress("Obteniendo datos...");
        new CallWSWebContests(new CallWSWebContests.OnWebContests() {
            @Override
            public void onWebContests(ArrayList<WebContestCategory> categories) {
                contests = categories;
                showContests();
                hideProgress();

            }

            // The error text is ignored; only the progress is hidden, so a failed fetch leaves the
            // screen with no rows.
            @Override
            public void onWebContestsError(String error) {
                hideProgress();
            }
        }).execute();
    }

    private void showContests() {
        for(WebContestCategory category : contests) {
            FontTextView titleView = new FontTextView(this);
            titleView.setTextBold(category.getCategory());
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(18);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so 16 here is not scaled by screen density.
            params.setMargins(16, 16, 16, 16 );
            titleView.setLayoutParams(params);
            rootLayout.addView(titleView);
            for(WebContest contest : category.getListWebContest()) {
                // Inflated without a parent, so layout attributes on the row's root are dropped
                // and rootLayout applies its default params when adding it.
                ContestRowView view = (ContestRowView) LayoutInflater.from(this).inflate(R.layout.item_contest, null);
                view.setContest(contest, this);
                rootLayout.addView(view);
            }
        }
    }
}
