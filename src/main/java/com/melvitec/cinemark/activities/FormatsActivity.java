/*
 * Downloads the list of formats and shows one inflated row per format in a vertical layout. A
 * progress message is shown during the fetch. Success stores and renders the list, while an error
 * shows a network error dialog whose button closes the screen.
 */
package com.melvitec.cinemark.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.InfoFormat;
import com.melvitec.cinemark.views.FormatRowView;
import com.melvitec.cinemark.webservices.CallWSInfoFormats;

import java.util.ArrayList;

public class FormatsActivity extends BaseActivity {

    private LinearLayout rootLayout;
    /**
     * Set only in the success callback, just before showFormats reads it.
     */
    private ArrayList<InfoFormat> formats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_formats);

        showSubActionBar();

        rootLayout = findViewById(R.id.root_layout);

        this.showProgress("Obteniendo datos...");
        new CallWSInfoFormats(new CallWSInfoFormats.OnInfoFormats() {
            @Override
            public void onInfoFormats(ArrayList<InfoFormat> infoFormats) {
                formats = infoFormats;

                showFormats();

                hideProgress();
            }

            @Override
            public void onInfoFormatsError(String error) {
                // Unlike the success path, failure ends the activity once the user presses the
                // dialog's button.
                hideProgress();
                FormatsActivity.this.showDialog("Ocurrió un error consultando los formatos, por favor vuelva a intentar más tarde", "Error de red", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FormatsActivity.this.finish();
                    }
                });
            }
        }).execute();
    }

    private void showFormats() {
        for(InfoFormat format : formats) {
            // Inflated without a parent, so the row's root layout attributes are dropped and
            // rootLayout applies its default params when adding it.
            FormatRowView view = (FormatRowView) LayoutInflater.from(this).inflate(R.layout.item_info_format, null);
            view.setInfoFormat(format, this);
            rootLayout.addView(view);
        }
    }
}
