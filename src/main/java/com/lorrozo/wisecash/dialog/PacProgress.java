package com.lorrozo.wisecash.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog with a spinner and one message, shown while entries are saved or deleted.
 */
public class PacProgress extends ProgressDialog {

    public PacProgress(Context context, String mensagem) {
        super(context);
        setMessage(mensagem);
    }
}
