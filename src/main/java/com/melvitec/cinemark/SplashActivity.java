/*
 * Shows the launch screen while application data is fetched, then replaces itself with
 * MainActivity. When the application's package name matches a fixed value, it hands over to
 * DeprecatedActivity and stops. Otherwise loadNetworkData loads member data and starts the network
 * fetch. A network error opens a non-cancelable dialog whose buttons either finish the activity or
 * call loadNetworkData again, so a retry repeats both steps.
 */
package com.melvitec.cinemark;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.webservices.CallWSGetData;

public class SplashActivity extends AppCompatActivity {

    protected FontTextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        versionText = findViewById(R.id.text_version);

        try {
            versionText.setText("v3.1.0 (259)");
        }
        catch (Exception e){
            versionText.setVisibility(View.GONE);
        }

        if("com.melvitec.cinemark".equals(CoreApplication.getAppContext().getPackageName())){

            startActivity(new Intent(this, DeprecatedActivity.class));
            finish();
            // Returning right after finish keeps loadNetworkData from running in this case.
            return;
        }

        loadNetworkData();
    }

    private void loadNetworkData(){

        CoreApplication.getAppContext().loadMemberData();

        // The result string is not read; success alone moves on, and finish removes the splash
        // from the back stack.
        new CallWSGetData(new CallWSGetData.OnGetData() {
            @Override
            public void onGetData(String searchResult) {
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);

                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.finish();
            }

            @Override
            public void onNetworkError() {
                showNetworkDialog();
            }

        }).execute();
    }

    private void showNetworkDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage("No se puede obtener la cartelera en este momento. Por favor verificá la conexión de datos y volve a intentar.");
        builder.setTitle("Error de conexión");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SplashActivity.this.finish();
            }
        });

        builder.setPositiveButton("Reintentar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Retry also reloads member data, since loadNetworkData repeats both steps.
                loadNetworkData();
            }
        });

        builder.show();
    }
}
