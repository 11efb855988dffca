/*
 * Renders one form field from a Field model and reads it back as a string. setField binds the
 * child views and then shows a text box, a button that opens an option list or a date picker, or a
 * switch, or it hides the whole row. Picks from the dialogs come back through onItemSelected and
 * onDateSelected. They are kept in selectedListItem and selectedDate until getValue turns them
 * into a string and stores it on the Field. validate calls getValue, checks the required and
 * pattern rules, and shows a message under the field; dependent lists are chained through
 * OnFieldLayoutListener and notifyOtherListChanged, which share currentFilter.
 */
package com.melvitec.cinemark.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.fragments.dialogs.DatePickerDialogFragment;
import com.melvitec.cinemark.fragments.dialogs.ListDialog;
import com.melvitec.cinemark.model.Field;
import com.melvitec.cinemark.model.FormSource;
import com.melvitec.cinemark.utils.CinemaUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Layout que define cada uno de los campos de texto para ingresar datos
 */
public class FieldLayout extends LinearLayout implements ListDialog.ListDialogListener, DatePickerDialogFragment.OnDatePickerListener {

    /**
     * Last value produced by getValue. For a date with nothing picked, or a type getValue does not
     * handle, it keeps whatever it held before, starting as null.
     */
    private String preValue;
    Field fieldData;
    ArrayList<FormSource> listSource;
    private Date selectedDate;
    private FormSource selectedListItem;

    /**
     * Parent key that list options must match. "-1" shows every option. "", the start value for a
     * list that has a filter, shows only options whose parent key is empty until
     * notifyOtherListChanged sets a real key.
     */
    private String currentFilter = "";

    @BindView(R.id.field_label)
    FontTextView label;
    @BindView(R.id.field_text)
    EditText textField;
    @BindView(R.id.field_error)
    FontTextView errorText;
    @BindView(R.id.field_button)
    FontButton buttonField;
    @BindView(R.id.field_switch)
    SwitchCompat switchField;

    private OnFieldLayoutListener fieldListener;

    /**
     * Told of each list pick with this field's source name and the chosen key, so the holder can
     * forward the pair to notifyOtherListChanged on the other fields.
     */
    public interface OnFieldLayoutListener {
        void onListFieldValueChanged(String listName, String newValue);
    }

    public FieldLayout(Context context) {
        super(context);
    }

    public FieldLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FieldLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public FieldLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnFieldLayoutListener(OnFieldLayoutListener listener) {
        fieldListener = listener;
    }

    /**
     * List fields need this form, because showListOptions reads listSource when the button is
     * clicked and filtering a null list would throw.
     */
    public void setField(Field field, ArrayList<FormSource> formSources) {

        setField(field);
        this.listSource = formSources;
    }

    public Field getFieldData() {
        return fieldData;
    }

    public void focus() {
        textField.requestFocus();
    }

    /**
     * Must run before any other method that touches the views or fieldData. The bind here needs
     * child views with those ids already inside this layout.
     */
    public void setField(Field field) {

        ButterKnife.bind(this);

        this.fieldData = field;

        label.setText(fieldData.getLabel().toUpperCase());

        // Hidden fields and the payment acceptance field are not shown
        if (fieldData.getType().equals("hidden") || fieldData.getLabel().equals("###AcceptPayment_NS")) {
            // Hides the whole row, not just the input; getValue still returns a value for it.
            setVisibility(GONE);
        }

        // Set input type for password
        if (field.getType().equals("password")) {
            textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // If the field is list related we create the button instead of the text field
        if (field.getType().equals("list")) {

            // Si el filtro esta vacio reemplazamos por -1
            if (field.getFilter().equals("")) {
                currentFilter = "-1";
            }

            // The button replaces the text box, and its text stays as the layout sets it until a
            // pick calls onItemSelected.
            textField.setVisibility(GONE);
            buttonField.setVisibility(VISIBLE);
            buttonField.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showListOptions();
                }
            });
        }

        if (field.getType().equals("date")) {

            textField.setVisibility(GONE);
            buttonField.setVisibility(VISIBLE);
            buttonField.setText("SELECCIONAR FECHA");
            buttonField.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
        }

        if (field.getType().equals("checkbox")) {
            label.setVisibility(GONE);
            textField.setVisibility(GONE);
            switchField.setVisibility(VISIBLE);
            // The switch shows the label as given, while the row label set above is upper-cased
            // and is hidden here.
            switchField.setText(field.getLabel());
        }
    }

    private void showDatePicker() {
        DatePickerDialogFragment datePicker = new DatePickerDialogFragment();
        datePicker.setOnDatePickerListener(this);
        try {
            // Needs the view's context to be an AppCompatActivity; with any other context the
            // failure is logged and no picker opens.
            datePicker.show(((AppCompatActivity) getContext()).getFragmentManager(), "DIALOGO");
        } catch (ClassCastException error) {
            Log.d("DIALOG", "Can't get the fragment manager with this");
        }
    }

    private void showListOptions() {

        ListDialog dialog = new ListDialog();
        Bundle data = new Bundle();

        // Example: with currentFilter "12", only options whose parent key equals "12" are passed
        // to the dialog; with "-1", the whole listSource goes through unfiltered.
        if (currentFilter.equals("-1")) {
            data.putSerializable("OPTIONS", listSource);
        } else {
            // Filtramos las opciones
            ArrayList<FormSource> options = new ArrayList<>();
            for (FormSource option : listSource) {
                if (option.getFatherKeyReference().equals(currentFilter)) {
                    options.add(option);
                }
            }
            data.putSerializable("OPTIONS", options);
        }

        dialog.setArguments(data);
        dialog.setListener(this);

        try {
            dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "DIALOGO");
        } catch (ClassCastException error) {
            Log.d("DIALOG", "Can't get the fragment manager with this");
        }
    }

    public String getValue() {

        // Text-like fields return the trimmed text, so a value of only spaces becomes "" and fails
        // the required check in validate.
        if (fieldData.getType().equals("text") || fieldData.getType().equals("password") || fieldData.getType().equals("number")) {
            preValue = textField.getText().toString().trim();
        } else if (fieldData.getType().equals("list")) {
            // A selection cleared by a change of its parent list leaves no value.
            preValue = (selectedListItem != null) ? selectedListItem.getKey() : null;
        } else if (fieldData.getType().equals("date")) {
            if (selectedDate != null) {
                preValue = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_DATE, selectedDate);
            }
        } else if (fieldData.getType().equals("checkbox")) {
            // The switch maps to "1" or "0". The payment acceptance field always reports "1",
            // since its row is hidden and cannot be toggled.
            preValue = (switchField.isChecked()) ? "1" : "0";
            if (fieldData.getLabel().equals("###AcceptPayment_NS")) {
                preValue = "1";
            }
        } else if (fieldData.getType().equals("hidden")) {
            // A hidden field keeps the return value preset by its screen, or sends "".
            preValue = (fieldData.getReturnValue() == null) ? "" : fieldData.getReturnValue();
        }


        // The computed value, possibly null, is written back to the Field on every call, so
        // getReturnValue on the Field reflects the latest read.
        fieldData.setReturnValue(preValue);
        return preValue;
    }

    // Error handling

    private void setError(String text) {
        errorText.setText(text);
        errorText.setVisibility(VISIBLE);
    }

    private void clearError() {
        errorText.setVisibility(GONE);
    }

    // Validation

    public boolean validate() {

        // Clears any earlier message so that a field that is now valid shows none.
        clearError();

        // Get the value from the field
        getValue();

        if (fieldData.isRequired()) {

            // Validate text
            if (fieldData.getType().equals("text") || fieldData.getType().equals("password") || fieldData.getType().equals("number")) {
                // Only "" fails here, because getValue has already trimmed the text.
                if (getValue().equals("")) {
                    setError("Rellene este campo.");
                    return false;
                }
            } else if (fieldData.getType().equals("list")) {
                if (getValue() == null) {
                    setError("Seleccione una opción.");
                    return false;
                }
            } else if (fieldData.getType().equals("date")) {
                if (getValue() == null) {
                    setError("Seleccione una fecha.");
                    return false;
                }
            } else if (fieldData.getType().equals("checkbox")) {
                // A required switch left off fails without setting an error text.
                if (getValue().equals("0")) return false;
            }
        }

        // The pattern must match the whole value, as String.matches requires. An optional text
        // field left empty still has "" tested, so it passes only if the pattern accepts an empty
        // string; a null value, such as an unpicked list or date, skips this check.
        if (!"".equals(fieldData.getRegExpToAccomplish()) && getValue() != null) {
            if (!getValue().matches(fieldData.getRegExpToAccomplish())) {

                if (fieldData.getType().equals("password"))
                    setError("Las contraseñas deben tener entre 6 y 16 caracteres como mínimo y contener al menos dos de los siguientes elementos: mayúsculas, minúsculas, números y símbolos.");
                else setError("Verifique el dato ingresado.");

                return false;
            }
        }

        return true;
    }

    @Override
    public void onItemSelected(FormSource selection) {
        // Shows the label of the pick but keeps the whole FormSource, whose key is what getValue
        // returns.
        buttonField.setText(selection.getValue());
        this.selectedListItem = selection;

        if (fieldListener != null) {
            // Passes this field's source name, which a dependent list holds as its filter,
            // together with the chosen key as the new parent value.
            fieldListener.onListFieldValueChanged(fieldData.getSource(), selection.getKey());
        }
    }

    @Override
    public void onDateSelected(Date date) {
        buttonField.setText(CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_CAL, date));
        // The button shows the calendar format, while getValue formats the same date with
        // DATE_FORMAT_DATE.
        this.selectedDate = date;
    }

    public void notifyOtherListChanged(String source, String newValue) {

        // Ver si somos dependientes de este campo
        if (fieldData.getType().equals("list") && source.equals(fieldData.getFilter())) {

            // Si el cambio es significativo, reseteamos el valor
            if (!newValue.equals(this.currentFilter)) {
                // Example: if the parent was "12" and becomes "15", the old pick is dropped and
                // getValue returns null. Sending "12" again keeps the pick.
                buttonField.setText("SELECCIONE UNA OPCIÓN");
                selectedListItem = null;
            }

            // Stored even when unchanged, so the next showListOptions filters by the latest parent
            // key.
            this.currentFilter = newValue;
        }
    }

    /**
     * Exposes the text box itself, so callers can read or change it outside getValue.
     */
    public EditText getTextField() {
        return textField;
    }
}
