package com.melvitec.cinemark.fragments.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Opens a date picker on today's date and passes the chosen day to the listener.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	
	private OnDatePickerListener listener;
	
	public void setOnDatePickerListener(OnDatePickerListener listener){
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		
		return new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog, this, y, m, d);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		
		// Starts from the current instant, so the Date keeps today's time of day. Only the year,
		// month and day are replaced.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		// DatePicker months are zero-based like Calendar.MONTH, so no offset is needed.
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		
		// setOnDatePickerListener is called before the dialog is shown. A dialog recreated by the
		// system, as on a rotation, has no listener, and a date picked then is not passed on.
		if (listener != null) listener.onDateSelected(cal.getTime());
	}
	
	public interface OnDatePickerListener{
		
		void onDateSelected(Date date);
	}

}
