/*
 * Builds a member-registration form at runtime from the DynamicFormScheme_CreateMember entry of
 * the app settings, then posts it to the create-member web service. onCreate inflates one
 * FieldLayout per Field into rootLayout and gives each one the shared fieldsListener, so a change
 * in any list field reaches all fields. doRegister validates every field and serialises the form
 * with Gson. On success it shows the server message in a dialog that closes the screen.
 */
package com.melvitec.cinemark.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.Field;
import com.melvitec.cinemark.model.FormData;
import com.melvitec.cinemark.views.FieldLayout;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.webservices.CallWSCreateMember;

public class RegisterActivity extends BaseActivity {
    LinearLayout rootLayout;
    FontButton registerButton;
    FormData formData;

    /**
     * Broadcasts a list field's new value to every FieldLayout in rootLayout, including the one
     * that changed, so dependent fields can react. It assumes every child of rootLayout is a
     * FieldLayout, or the cast throws.
     */
    FieldLayout.OnFieldLayoutListener fieldsListener = new FieldLayout.OnFieldLayoutListener() {
        @Override
        public void onListFieldValueChanged(String field, String value) {

            for(int i=0;i<rootLayout.getChildCount();i++){
                FieldLayout fieldLayout = (FieldLayout)rootLayout.getChildAt(i);
                fieldLayout.notifyOtherListChanged(field,value);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        showSubActionBar();

        rootLayout = findViewById(R.id.register_root);
        registerButton = findViewById(R.id.button_register);

        // A NullPointerException anywhere in this chain, such as a missing settings object or form
        // entry, is treated as the form being unavailable.
        try {
            formData = CoreApplication.getAppContext().getAppSettings()
                    .findItem("DynamicFormScheme_CreateMember")
                    .getAsFormData();

        }catch (NullPointerException e){
            // Starts a settings reload so a later visit may find the form. The screen closes once
            // the dialog is dismissed.
            CoreApplication.getAppContext().loadAppSettings();
            showDialog(
                    "No se pudo obtener el formulario, verifique la conexi\u00f3n y vuelva a ingresar",
                    "Registro de usuario",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }
            );
            // Returns before the field loop, which would dereference the null formData.
            return;
        }


        // Fields appear on screen in the order the scheme lists them.
        for(Field field : formData.getFields()){
            FieldLayout fieldLayout = (FieldLayout) LayoutInflater.from(this)
                    .inflate(R.layout.layout_field,null, false);

            rootLayout.addView(fieldLayout);

            // List fields also receive their options, looked up in formData by the field's source
            // name. A field with a null type would throw on this comparison.
            if(field.getType().equals("list")){
                fieldLayout.setField(field,formData.getSourceList(field.getSource()));
            }else {
                fieldLayout.setField(field);
            }

            fieldLayout.setOnFieldLayoutListener(fieldsListener);

        }


        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRegister();
            }
        });


    }

    private void doRegister() {

        boolean goOn = true;

        for(int i=0;i<rootLayout.getChildCount();i++) {
            FieldLayout fieldLayout = (FieldLayout) rootLayout.getChildAt(i);

            // validate each FieldLayout, but dont stop there

            if(!fieldLayout.validate()){
                goOn = false;
            }
        }

        if(goOn) {
            // The post body carries only the fields and the form name, and no other scheme data.
            FormData postData = new FormData();
            postData.setFields(formData.getFields());
            postData.setName(formData.getName());

            Gson gson = new Gson();
            // Numeric returnValue strings are sent unquoted: "returnValue":"12.5" becomes
            // "returnValue": 12.5, and "-7" becomes -7. Values with more than four integer digits,
            // such as "12345", stay quoted, as do non-numeric ones and those with a leading zero,
            // such as "0123", which are no JSON numbers.
            String jsonData = gson.toJson(postData)
                                  .replaceAll("\\\"returnValue\\\":\\\"(-?(0|[1-9]\\d{0,3})(\\.\\d+)?)\\\"","\"returnValue\": $1");

            // Both callbacks hide the progress indicator before showing their dialog, so it does
            // not outlive the request.
            showProgress("Completando registro...");

            CallWSCreateMember memberWS = new CallWSCreateMember(new CallWSCreateMember.OnMemberCreate() {
                @Override
                public void onMemberCreateSuccess(final String message) {
                    hideProgress();
                    registerSuccess(message);
                }

                @Override
                public void onMemberCreateError(String error) {
                    hideProgress();
                    showDialog(error, "Error");
                }
            });
            memberWS.execute(jsonData);
        }else{
            Toast.makeText(this,"Verifique los datos ingresados",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Closing the dialog finishes the activity, so a successful registration leaves the screen.
     */
    private void registerSuccess(String message){

        showDialog(
                message,
                "Registro de usuario",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }
        );

    }
}
