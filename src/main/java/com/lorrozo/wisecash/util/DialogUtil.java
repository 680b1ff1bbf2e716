/*
 * Shows simple one-button AlertDialogs. Each overload builds a dialog with a message and a single
 * positive button, and makes it non-cancelable so it closes only through that button. The
 * two-argument and connection-error forms delegate with a null listener.
 */
package com.lorrozo.wisecash.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorrozo.wisecash.R;

public class DialogUtil {

	public static void showMessage(Context c, String message) {
		// With a null listener the OK button only dismisses the dialog.
		showMessage(c, message, null);
	}

	public static void showMessage(Context c, String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(c)
                .setMessage(message)
                .setPositiveButton(R.string.ok, onClickListener)
                .setCancelable(false)
                .show();
	}
	
	/**
	 * Same as the OK version, but with caller-supplied button text instead of R.string.ok.
	 */
	public static void showMessage(Context c, String message, String buttonText, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(c)
                .setMessage(message)
                .setPositiveButton(buttonText, onClickListener)
                .setCancelable(false)
                .show();
	}

	public static void showMensagemErroConexao(Context c) {
		showMessage(c, c.getString(R.string.ops_tivemos_um_problema_tente_novamente_mais_tarde));
	}
}
