/*
 * Lists every cinema held by the application context in a ListView through CinemasListAdapter. The
 * layout is set before ButterKnife.bind so that cinemasList can be found.
 */
package com.melvitec.cinemark.activities;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.adapters.CinemasListAdapter;
import com.melvitec.cinemark.model.Cinema;

import java.util.ArrayList;

public class CinemasActivity extends BaseActivity {

    @BindView(R.id.list_cinemas)
    ListView cinemasList;

    /**
     * Intent extra key for an int filter, which is read with a default of 0.
     */
    public static String EXTRA_FILTER = "EXTRA_FILTER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cinemas);
        ButterKnife.bind(this);

        showActionBar();

        // The filter extra is read but every cinema is listed regardless
        if(getIntent().getExtras() != null) {
            getIntent().getExtras().getInt(EXTRA_FILTER, 0);
        }

        // Cinemas come from the application-wide context, not from the intent.
        ArrayList<Cinema> list = CoreApplication.getAppContext().getCinemas();

        CinemasListAdapter adapter = new CinemasListAdapter(this, list);
        cinemasList.setAdapter(adapter);
    }

}
