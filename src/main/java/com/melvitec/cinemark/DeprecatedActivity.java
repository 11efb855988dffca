package com.melvitec.cinemark;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melvitec.cinemark.utils.Constants;

/**
 * Shown to an install under the old package name: the app has moved, and the button opens the
 * store page of the new one. It loads no data.
 */
public class DeprecatedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deprecated);

        findViewById(R.id.button_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.urlPlayStore)));
            }
        });
    }
}
