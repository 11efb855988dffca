/*
 * Signs a member in either with a typed username and password or through Facebook, and both routes
 * end in the same login method. The Facebook button reports back through onActivityResult to the
 * callback manager. Its success handler asks the Graph API for the user's id and email and passes
 * them on. login sends username, password and Facebook id to the member web service and stores the
 * returned member on the application context, then closes with RESULT_OK. A failure shows a dialog
 * and, on the Facebook route, clears the token.
 */
package com.melvitec.cinemark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.Member;
import com.melvitec.cinemark.webservices.CallWSGetMember;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity{

    /**
     * Request code passed when opening the registration screen.
     */
    private final int REQUEST_REGISTER = 900;

    @BindView(R.id.edit_username) protected EditText userField;
    @BindView(R.id.edit_password) protected EditText passField;
    @BindView(R.id.login_remember) SwitchCompat rememberSwitch;

    /**
     * Created in onCreate and handed every activity result, which is how the Facebook login button
     * learns its outcome.
     */
    CallbackManager callbackManager;
    LoginButton fbLoginButton;
    AccessToken fbAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        showSubActionBar();

        // Clears any Facebook session left from an earlier visit, so each opening of this screen
        // starts without a current token.
        AccessToken.setCurrentAccessToken(null);
        fbLoginButton = findViewById(R.id.login_button);
        fbLoginButton.setReadPermissions("email");
        callbackManager = CallbackManager.Factory.create();
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only success continues the flow; cancel and error just log and leave the form as
                // it is.
                readFacebookUser(loginResult.getAccessToken());
                Log.i("FACEBOOK", "Login completo");
            }

            @Override
            public void onCancel() {
                Log.i("FACEBOOK", "Login cancelado");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.i("FACEBOOK", "Login error");
            }
        });
    }

    private void readFacebookUser(AccessToken accessToken) {
        this.fbAccessToken = accessToken;

        GraphRequest request = GraphRequest.newMeRequest(fbAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A user who withholds the email permission gets an empty username here, the
                // password is always empty on this route, and the Facebook id fills the third
                // slot.
                login(object.optString("email",""), "", object.optString("id",""));
                Log.i("FB", object.toString());
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @OnClick(R.id.button_login)
    public void onLoginClick(View v){
        String username = userField.getText().toString();
        String pass = passField.getText().toString();

        // An empty username or password ends the click with no request and no message.
        if(username.equals("") || pass.equals(""))
            return;

        login(username, pass, "");
    }

    private void login(String username, String pass, final String fbId) {
        showProgress("Autenticando");
        // Order matters: the array is both the web service argument and, read back by index, the
        // credentials saved on success.
        final String[] params = {username, pass, fbId};

        new CallWSGetMember(new CallWSGetMember.OnGetMemberResult() {
            @Override
            public void onGetMemberSuccess(Member member, String message) {
                Log.i("MEMBER", member.toString());
                hideProgress();
                CoreApplication.getAppContext().setMember(member);
                Answers.getInstance().logLogin(new LoginEvent()
                        .putSuccess(true));
                // With the switch on, the service message and the three params are saved, so a
                // Facebook login saves an empty password and a typed login saves an empty Facebook
                // id.
                if(rememberSwitch.isChecked()){
                    CoreApplication.getAppContext().saveMemberData(message, params[0], params[1], params[2]);
                }

                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onGetMemberError(String error) {
                hideProgress();
                showDialog(error, "Autenticación");

                // Only the Facebook route clears the token, so a refused Facebook login does not
                // leave a session behind.
                if(!fbId.equals("")){
                    AccessToken.setCurrentAccessToken(null);
                }
            }
        }).execute(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the registration screen's, to the Facebook callback
        // manager after the normal handling.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, closes the screen.
        finish();
        return true;
    }

    @OnClick(R.id.register_button)
    public void onRegisterClick(View v){
        Intent i = new Intent(this, RegisterActivity.class);
        startActivityForResult(i, REQUEST_REGISTER);
    }
}
