/*
 * Base screen for the app's activities. It sets up a custom action bar, a fading drawer menu,
 * progress and message dialogs, a login round trip and a location lookup. navigate and
 * onLoginSuccess share pendingLoginTarget, so a target that needs login opens after LoginActivity
 * returns RESULT_OK. The menu is added to rootView, which showActionBar or showSubActionBar look
 * up in the layout, so a subclass calls one of them after setContentView. queryLocation checks
 * permissions, listens on the passive provider and passes each fix to onLocationUpdated, which
 * stores it in the application object.
 */
package com.melvitec.cinemark.activities;

import android.Manifest;
import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.MainActivity;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.BillboardItem;
import com.melvitec.cinemark.views.DrawerMenuView;

import java.util.Date;

public class BaseActivity extends AppCompatActivity {

    /**
     * Module ids; currentNavModule starts at MODULE_BILLBOARD.
     */
    public static int MODULE_USER = 1;
    public static int MODULE_CANDY = 2;
    public static int MODULE_CINEFAN = 3;
    public static int MODULE_BILLBOARD = 0;

    /**
     * Request and result codes. AccountActivity compares results with RESULT_TRANSACTION_END to
     * reload its history after a finished purchase.
     */
    public static int REQUEST_LOGIN = 932;
    static final int REQUEST_TRANSACTION = 11111;
    public static int RESULT_TRANSACTION_END = 88329;


    protected boolean isPendingAccount = false;
    /**
     * Id of the view to open once login succeeds; 0 means nothing is pending.
     */
    protected int pendingLoginTarget = 0;
    protected int currentNavModule = MODULE_BILLBOARD;


    /**
     * The open progress dialog, or null when none is open; showProgress and hideProgress keep at
     * most one.
     */
    ProgressDialog progress;
    /**
     * Container that the drawer menu is added to; showActionBar or showSubActionBar set it.
     */
    ViewGroup rootView;
    /**
     * The drawer menu while it is shown or fading out; null once it is closed.
     */
    DrawerMenuView menuView;

    protected LocationManager locationManager;
    /**
     * Listener of the latest queryLocation, kept so it can be removed on a repeated query or in
     * onDestroy.
     */
    private LocationListener locationListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The location updates of a closed screen are of no use, and would hold the screen.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When CoreApplication.wasInBackground is set at start, the application object restarts
        // the app from this activity.
        if (CoreApplication.wasInBackground)
            CoreApplication.getAppContext().restartApp(this);
    }

    /**
     * Replaces the action bar with a custom view that holds the menu and user buttons. It must run
     * after setContentView, because rootView is looked up in the layout.
     */
    protected void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        View v = LayoutInflater.from(this).inflate(R.layout.view_actionbar, null);
        actionBar.setCustomView(v);

        rootView = findViewById(R.id.view_activity);

        ImageButton button = v.findViewById(R.id.button_menu);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });

        button = v.findViewById(R.id.button_user);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user button needs login: with no member logged in, login runs first and the
                // profile opens afterwards.
                navigate(R.id.button_user, true);
            }
        });
    }

    /**
     * Opens the screen for target. When requireLogin is set and no member is logged in, it stores
     * target and starts LoginActivity instead. Example: the candy menu item with no member stores
     * menu_button_candy_home; on RESULT_OK, onLoginSuccess calls navigate again, which now opens
     * CandyActivity, or starts login again if the member is still unset. Only the user button and
     * candy ids open a screen; any other target just clears the pending target.
     */
    protected void navigate(int target, boolean requireLogin) {
        if (requireLogin && CoreApplication.getAppContext().getMember() == null) {
            pendingLoginTarget = target;
            login();
            return;
        }
        if (target == R.id.button_user) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (target == R.id.menu_button_candy_home) {
            startActivity(new Intent(this, CandyActivity.class));
        }
        pendingLoginTarget = 0;
    }

    /**
     * Same action bar setup as showActionBar, but the custom view has a back button that finishes
     * the activity.
     */
    protected void showSubActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        View v = LayoutInflater.from(this).inflate(R.layout.view_actionbar_sub, null);
        actionBar.setCustomView(v);

        rootView = findViewById(R.id.view_activity);

        ImageButton button = v.findViewById(R.id.button_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * The first call opens the menu and the next call closes it. Opening inflates the menu, fades
     * it in from fully transparent and adds it to rootView. Closing fades it out, and only when
     * the animation ends does it remove the view and set menuView to null, so menuView stays set
     * during the fade-out.
     */
    protected void toggleMenu() {
        if (menuView == null) {
            menuView = (DrawerMenuView) LayoutInflater.from(this).inflate(R.layout.layout_menu, null, false);
            menuView.setAlpha(0f);

            menuView.setOnDrawerOptionClick(drawerListener);
            menuView.animate().alpha(1f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(null);

            try {
                rootView.addView(menuView);
            } catch (NullPointerException ex) {
            }

        } else {
            menuView.animate().alpha(0f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rootView.removeView(menuView);
                    menuView = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Only the first call shows a dialog; a call made while one is open keeps the existing
     * message. The user cannot cancel the dialog, so each showProgress needs a matching
     * hideProgress on every result path.
     */
    protected void showProgress(String text) {
        if (progress == null) {
            progress = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            progress.setMessage(text);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        }
    }

    protected void hideProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    /**
     * Message dialog whose OK button only closes it.
     */
    protected void showDialog(String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Same dialog, but listener runs on OK, so a step can follow once the user confirms.
     */
    protected void showDialog(String msg, String title, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton("OK", listener);
        builder.show();
    }

    /** Refuses a choice that needs more points than the member has. */
    protected void showPointsDialog(int availablePoints, int missingPoints) {
        showDialog("Dispones de " + availablePoints + " puntos. Necesitas " + missingPoints + " puntos adicionales", "Puntos Insuficientes");
    }

    /**
     * The result comes back through onActivityResult with REQUEST_LOGIN.
     */
    protected void login() {
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
    }

    /**
     * Subclasses can override this hook; by default it resumes a navigation that was waiting for
     * login.
     */
    protected void onLoginSuccess() {
        if (pendingLoginTarget != 0)
            navigate(pendingLoginTarget, true);
    }

    /**
     * Empty by default; a subclass overrides it to react when login returns any result other than
     * RESULT_OK.
     */
    protected void onLoginCancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login result is handled before super, and only for REQUEST_LOGIN. Other codes pass
        // through.
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK)
                onLoginSuccess();
            else
                onLoginCancel();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and keeps the activity open.
        if (menuView != null) {
            toggleMenu();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Handles drawer menu choices. A billboard item opens MainActivity filtered by that item and
     * finishes this screen. Other options open a web page in WebActivity or another screen and
     * then close the menu. The candy home option goes through navigate, so it may ask for login
     * first.
     */
    DrawerMenuView.OnDrawerMenuViewClick drawerListener = new DrawerMenuView.OnDrawerMenuViewClick() {
        @Override
        public void onDrawerBillboardClick(BillboardItem item) {
            Log.d("DRAWER", "CLICK EN " + item.getTitle());
            Intent intent = new Intent(BaseActivity.this, MainActivity.class);
            intent.putExtra(MainActivity.EXTRA_FILTER_BILLBOARD, item);
            startActivity(intent);
            finish();
        }

        @Override
        public void onDrawerOptionClick(int option) {
            // This check is a separate if, so the else-if chain below still runs after it; the ids
            // differ, so at most one branch acts.
            if (option == R.id.menu_button_complejos) {
                Intent intent = new Intent(BaseActivity.this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_URL, "https://www.movietheater.example/cines?App=1");
                startActivity(intent);
                toggleMenu();
            }
            if (option == R.id.menu_button_formatos) {
                Intent intent = new Intent(BaseActivity.this, FormatsActivity.class);
                startActivity(intent);
                toggleMenu();
            } else if (option == R.id.menu_button_cinefan_home) {
                Intent intent = new Intent(BaseActivity.this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_URL, "https://www.movietheater.example/cinefan?App=1");
                startActivity(intent);
                toggleMenu();
            } else if (option == R.id.menu_button_cinefan_how) {
                Intent intent = new Intent(BaseActivity.this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_URL, "https://www.movietheater.example/comofunciona?App=1");
                startActivity(intent);
                toggleMenu();
            } else if (option == R.id.menu_button_cinefan_plus) {
                Intent intent = new Intent(BaseActivity.this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_URL, "https://www.movietheater.example/suscribite?App=1");
                startActivity(intent);
                toggleMenu();
            } else if (option == R.id.menu_button_cinefan_contests) {
                Intent intent = new Intent(BaseActivity.this, ContestsActivity.class);
                startActivity(intent);
                toggleMenu();
            } else if (option == R.id.menu_button_cinefan_exchanges) {
                Intent intent = new Intent(BaseActivity.this, ExchangesActivity.class);
                startActivity(intent);
                toggleMenu();
            } else if (option == R.id.menu_button_cinefan_faqs) {
                Intent intent = new Intent(BaseActivity.this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_URL, "https://www.movietheater.example/preguntasfrecuentes?App=1");
                startActivity(intent);
                toggleMenu();
            } else if (option == R.id.menu_button_promos) {
                Intent intent = new Intent(BaseActivity.this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_URL, "https://movietheater.example/promociones/?App=1");
                startActivity(intent);
                toggleMenu();
            } else if (option == R.id.menu_button_candy_home) {
                // navigate may start LoginActivity instead; the menu closes either way.
                navigate(option, true);
                toggleMenu();
            } else if (option == R.id.menu_button_candy_premium) {
                Intent intent = new Intent(BaseActivity.this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_URL, "https://www.movietheater.example/premiumclass?App=1");
                startActivity(intent);
                toggleMenu();
            } else if (option == R.id.menu_button_candy_lounge) {
                Intent intent = new Intent(BaseActivity.this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_URL, "https://www.movietheater.example/premiumclass?App=1");
                startActivity(intent);
                toggleMenu();
            }
        }
    };

    /**
     * Request code that onRequestPermissionsResult matches.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 1340;

    /**
     * With both location permissions granted, reports the last known passive fix at once and then
     * listens for passive updates. Otherwise it asks for both permissions, and
     * onRequestPermissionsResult calls back here once they are granted.
     */
    public void queryLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // A repeated query replaces the listener of the one before.
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    long updatedAt = location.getTime();
                    Date now = new Date();

                    onLocationUpdated(location);

                    // Stop listening once a fix younger than a minute arrives
                    if (now.getTime() - updatedAt < 60000) {
                        locationManager.removeUpdates(this);
                    }
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {
                }

                @Override
                public void onProviderEnabled(String s) {
                }

                @Override
                public void onProviderDisabled(String s) {
                }
            };
            try {
                // getLastKnownLocation may return null when there is no fix; onLocationUpdated
                // ignores null.
                onLocationUpdated(locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER));
                // Uses the passive provider with a 5 ms minimum interval and a 0 m minimum
                // distance, so it receives each fix that other location requests on the device
                // produce.
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 5, 0, locationListener);
            } catch (SecurityException sex) {
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Both results, coarse and fine location, must be granted, since queryLocation asks
            // again for both otherwise.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                queryLocation();
            } else
                showDialog("La ubicación es necesaria para una mejor experiencia de uso, por favor considere aceptar los permisos", "Acceso a ubicación", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        queryLocation();
                    }
                });
        }
    }

    /**
     * Null fixes are dropped, so the stored location keeps its last value.
     */
    protected void onLocationUpdated(Location location) {
        if (location != null)
            CoreApplication.getAppContext().setCurrentLocation(location);
    }
}
