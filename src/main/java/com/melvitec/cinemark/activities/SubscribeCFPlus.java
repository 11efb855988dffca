/*
 * Runs a subscription form for the logged-in member. It first asks a web service whether the
 * account may subscribe, logging in first if no member is stored. It then builds one FieldLayout
 * per field of a form scheme read from app settings, prefilling names from the member. On submit
 * it validates every row, serializes the form with Gson and posts it with the member id. A failed
 * post keeps the returned transaction id so the next attempt sends it, and a successful one
 * refreshes member data and closes the screen with RESULT_OK.
 */
package com.melvitec.cinemark.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.Field;
import com.melvitec.cinemark.model.FormData;
import com.melvitec.cinemark.model.Member;
import com.melvitec.cinemark.views.FieldLayout;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.webservices.CallWSGetSubscribeCFPlus;
import com.melvitec.cinemark.webservices.CallWSSubscribeCFPlus;

public class SubscribeCFPlus extends BaseActivity {

    @BindView(R.id.register_root)
    LinearLayout rootLayout;

    @BindView(R.id.button_register)
    FontButton registerButton;

    @BindView(R.id.register_legend)
    FontTextView legendText;

    FormData formData;

    /**
     * Sent as the third argument of every subscribe call. It starts at "0" and is replaced by the
     * transaction id reported by a failed attempt, so a retry sends that id.
     */
    String transIdTemp = "0";
    /**
     * Text returned by the access check. It is shown as the legend and also set as the return
     * value of the field labelled ###AcceptPayment_NS.
     */
    String acceptPaymentString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_cfplus);
        showSubActionBar();
        ButterKnife.bind(this);

        // Without a stored member there is no id to check, so login runs first and onLoginSuccess
        // resumes the same flow. A cancelled login closes the screen.
        if (CoreApplication.getAppContext().getMember() != null) {
            callGetAccess();
        } else {
            login();
        }
    }

    @Override
    protected void onLoginSuccess() {
        callGetAccess();
    }

    @Override
    protected void onLoginCancel() {
        finish();
    }

    private void callGetAccess() {
        // Falls back to an empty id instead of failing when no member is stored.
        String memberId = CoreApplication.getAppContext().getMember() != null ? CoreApplication.getAppContext().getMember().getMemberId() : "";
        showProgress("Validando datos...");
        new CallWSGetSubscribeCFPlus(
                new CallWSGetSubscribeCFPlus.OnSubscribeCFPlus() {
                    @Override
                    public void onGetAccessSuccess(String acceptPayment) {
                        hideProgress();
                        acceptPaymentString = acceptPayment;
                        buildUI();
                    }

                    @Override
                    public void onGetAccessError(String message, int code) {
                        hideProgress();
                        // A failed check closes the screen once the dialog is dismissed, so the
                        // form is never built.
                        showDialog(message, "Validación de cuenta", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                    }
                }
        ).execute(memberId);
    }

    private void buildUI() {
        legendText.setText(acceptPaymentString);
        // The field order of this scheme decides the order of rows in rootLayout, which doRegister
        // later walks in the same order.
        formData = CoreApplication.getAppContext().getAppSettings().findItem("DynamicFormScheme_SubscribeCineFanPlus").getAsFormData();
        Member member = CoreApplication.getAppContext().getMember();

        for (Field field : formData.getFields()) {
            // Each field gets its own inflated row. List fields also receive their options, looked
            // up by the field's source name.
            FieldLayout fieldLayout = (FieldLayout) LayoutInflater.from(this).inflate(R.layout.layout_field, null, false);
            rootLayout.addView(fieldLayout);
            if (field.getType().equals("list")) {
                fieldLayout.setField(field, formData.getSourceList(field.getSource()));
            } else {
                fieldLayout.setField(field);
            }

            // The payment marker label is matched exactly and gets a return value instead of
            // visible text. The name labels are matched after lowercasing, so "Nombre" and
            // "NOMBRE" both match. Any label containing "titular" gets the first and last name
            // joined by a space.
            if (field.getLabel().equals("###AcceptPayment_NS")) {
                field.setReturnValue(acceptPaymentString);
            } else if (member != null && field.getLabel().toLowerCase().equals("nombre")) {
                fieldLayout.getTextField().setText(member.getFirstName());
            } else if (member != null && field.getLabel().toLowerCase().equals("apellido")) {
                fieldLayout.getTextField().setText(member.getLastName());
            } else if (member != null && field.getLabel().toLowerCase().contains("titular")) {
                fieldLayout.getTextField().setText(member.getFirstName()+" "+member.getLastName());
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


    /**
     * Passes a list selection to every row, so other list fields can react to it. Every child of
     * rootLayout must be a FieldLayout for the cast to work.
     */
    FieldLayout.OnFieldLayoutListener fieldsListener = new FieldLayout.OnFieldLayoutListener() {
        @Override
        public void onListFieldValueChanged(String fieldName, String fieldValue) {
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                ((FieldLayout) rootLayout.getChildAt(i)).notifyOtherListChanged(fieldName, fieldValue);
            }
        }
    };

    private void doRegister() {
        boolean dataOk = true;

        // Validation continues past ordinary failures, so dataOk ends false if any row fails. A
        // failing terms or promotions row instead stops the loop at once with its own dialog, and
        // nothing is sent.
        for (int t = 0; t < rootLayout.getChildCount(); t++) {
            FieldLayout field = (FieldLayout) rootLayout.getChildAt(t);
            if (!field.validate()) {
                if (field.getFieldData().getField().equals("bitAcceptTermsAndConditions")) {
                    showDialog("Debes aceptar los términos y condiciones", "CineFAN+");
                    return;
                } else if (field.getFieldData().getField().equals("bitAcceptPromotionsAndBenefits")) {
                    showDialog("Debes aceptar las promociones y beneficios del programa para continuar", "CineFAN+");
                    return;
                }
                dataOk = false;
            }
        }

        if (dataOk) {

            // The request body carries only the scheme's name and its field list, the same list
            // the rows were built from.
            FormData data = new FormData();
            data.setFields(formData.getFields());
            data.setName(formData.getName());
            // For example, "returnValue":"1" becomes "returnValue": 1, while values such as "12"
            // stay quoted.
            String postData = new Gson().toJson(data);

            // Single-digit return values are sent as numbers instead of strings
            postData = postData.replaceAll("\\\"returnValue\\\":\\\"([0-9]\\d{0})\\\"", "\"returnValue\": $1");
            showProgress("Completando registro...");

            // Sends the member id, the JSON body and transIdTemp. After an error the stored id is
            // what the next press sends.
            new CallWSSubscribeCFPlus(
                    new CallWSSubscribeCFPlus.OnSubscribeCFPlus() {
                        @Override
                        public void onSubscribeCFPlusSuccess(String transId) {
                            hideProgress();
                            registerSuccess("¡Felicitaciones!\nAhora sos usuario CineFAN+, ya podés acceder a todos los beneficios.");
                        }

                        @Override
                        public void onSubscribeCFPlusError(String message, String transId) {
                            hideProgress();
                            transIdTemp = transId;
                            showDialog(message, "Error");
                        }
                    }
            ).execute(CoreApplication.getAppContext().getMember().getMemberId(), postData, transIdTemp);

        } else {
            Toast.makeText(this, "Verifique los datos ingresados", Toast.LENGTH_SHORT).show();
        }
    }

    private void registerSuccess(String message) {

        // Refreshes the stored member data as soon as the service reports success, before the
        // welcome dialog appears.
        CoreApplication.getAppContext().loadMemberData();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage("A la brevedad recibirás un email con toda la información de los beneficios exclusivos que ya podés disfrutar.");
        builder.setTitle("Bienvenido a CineFAN+");
        builder.setPositiveButton("VOLVER AL INICIO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // RESULT_OK is set only on this success path.
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.show();
    }

}
