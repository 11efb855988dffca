package com.melvitec.cinemark.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.melvitec.cinemark.model.FormSource;

import java.util.ArrayList;

/**
 * Lists FormSource values by getValue() and hands the tapped one back to the listener.
 */
public class ListDialog extends DialogFragment {
	
	private ListDialogListener listener;
    private ArrayList<FormSource> listSource;
	
	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
		// Expects an ArrayList<FormSource> in the "OPTIONS" argument. Any failure to read it is
		// swallowed, and listSource stays unset.
		try {
            listSource = (ArrayList<FormSource>) getArguments().getSerializable("OPTIONS");
        }
        catch (Exception ex){} 
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
		// Cancel only dismisses; the listener is never called.
		builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		String[] array = new String[listSource.size()];
		for(int i=0; i<listSource.size(); i++){
			array[i] = listSource.get(i).getValue();
		}
		
		// which is the index in array, and array was filled in listSource order, so the same index
		// picks the matching FormSource. A dialog recreated by the system, as on a rotation, has no
		// listener, and a pick then only closes it.
		builder.setItems(array, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
		        	   if (listener != null) listener.onItemSelected(listSource.get(which));
		           }
		    });
		 
		 return builder.create();
	}
	
	public void setListener(ListDialogListener listener){
		this.listener = listener;
	}
	
	@Override
    public void onAttach(Context context){
        super.onAttach(context);
    }
	
	@Override
    public void onDetach() {
		super.onDetach();
		
		// Cleared on detach so the dialog no longer references its caller.
		listener = null;
    }
	
	public interface ListDialogListener{
		
		void onItemSelected(FormSource source);
		
	}

}
