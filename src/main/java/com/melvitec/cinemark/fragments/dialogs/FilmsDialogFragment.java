/*
 * Builds a single-choice film dialog and passes the tapped film to the host activity's listener,
 * which is held from onAttach to onDetach. Films come from setFilms when it is called before the
 * dialog is created, and otherwise from the billboard's film list.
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
import com.melvitec.cinemark.adapters.FilmsAdapter;
import com.melvitec.cinemark.model.Film;

import java.util.ArrayList;

/**
 * Lists films and hands the tapped one to the host activity, which must implement
 * FilmDialogListener. Without a list, every film of the billboard is shown.
 */
public class FilmsDialogFragment extends DialogFragment {

	private FilmDialogListener listener;
	private ArrayList<Film> films;

	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {

		// The list is read only here, so a later setFilms call does not change an open dialog.
		if (films == null) films = CoreApplication.getAppContext().getBillboard().getFilms();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
		builder.setTitle("SELECCIONE UNA PELICULA");
		builder.setNegativeButton("CANCELAR", null);
		builder.setAdapter(new FilmsAdapter(getActivity(), films), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which indexes films, the same list handed to FilmsAdapter.
				listener.onFilmDialogItemClick(films.get(which));
			}
		});

		return builder.create();
	}

	public void setFilms(ArrayList<Film> films) {
		this.films = films;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException when the host does not implement FilmDialogListener.
		listener = (FilmDialogListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	public interface FilmDialogListener {

		void onFilmDialogItemClick(Film selectedItem);

	}
}
