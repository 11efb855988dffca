/*
 * Builds a single-choice cinema dialog and hands the tapped cinema to the host, which onAttach
 * takes as the listener and onDetach drops. A list given through setCinemas before the dialog is
 * created is shown as it is. Otherwise every billboard cinema is measured from the last known
 * location and sorted by distance.
 */
package com.melvitec.cinemark.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.adapters.CinemaAdapter;
import com.melvitec.cinemark.model.Cinema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists cinemas with their distance and hands the tapped one to the host activity, which must
 * implement CinemasDialogListener. Without a list, every cinema is shown, nearest first.
 */
public class CinemasDialogFragment extends DialogFragment {

	private CinemasDialogListener listener;
	private ArrayList<Cinema> cinemas;

	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {

		// A list passed in is neither measured nor sorted, so it keeps whatever distances it
		// already carries.
		if (cinemas == null) {
			cinemas = new ArrayList<>();
			for (Cinema cinema : CoreApplication.getAppContext().getCinemas()) {
				cinemas.add(CoreApplication.getAppContext().getCinemaWithDistance(cinema.getId()));
			}
			// An unknown distance is -1, so it sorts ahead of known ones: comparing -1 with 850.0
			// is negative. Without a location every cinema is -1, and the stable sort keeps the
			// billboard order.
			Collections.sort(cinemas, new Comparator<Cinema>() {
				@Override
				public int compare(Cinema o1, Cinema o2) {
					return Double.compare(o1.getDistance(), o2.getDistance());
				}
			});
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
		builder.setTitle("SELECCIONE UN CINE");
		builder.setNegativeButton("CANCELAR", null);
		builder.setAdapter(new CinemaAdapter(getActivity(), cinemas), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the row index into the same list the adapter shows, so the two must
				// stay one list.
				listener.onCinemaDialogItemClick(cinemas.get(which));
			}
		});

		return builder.create();
	}

	public void setCinemas(ArrayList<Cinema> cinemas) {
		this.cinemas = cinemas;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException when the host does not implement CinemasDialogListener.
		listener = (CinemasDialogListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	public interface CinemasDialogListener {

		void onCinemaDialogItemClick(Cinema selectedItem);

	}
}
