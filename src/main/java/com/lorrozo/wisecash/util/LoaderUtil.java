/*
 * Shares one indeterminate progress dialog through a lazily created singleton. create shows a
 * dialog and remembers it, and close dismisses the one remembered last.
 */
package com.lorrozo.wisecash.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorrozo.wisecash.R;

public class LoaderUtil {

    private static LoaderUtil instance;
    /**
     * Holds only the latest dialog from create, so close cannot reach an earlier one.
     */
    private ProgressDialog dialog = null;

    private LoaderUtil(){

    }

    public static LoaderUtil getInstance(){
        if(instance == null){
            instance = new LoaderUtil();
        }
        return instance;
    }

    public ProgressDialog create(final Context c, final String message){

        // A null message falls back to the standard loading text; the title is always the wait
        // string.
        if(message == null){
            dialog = ProgressDialog.show(c,c.getString(R.string.aguarde), c.getString(R.string.carregando), true);
        }else{
            dialog = ProgressDialog.show(c,c.getString(R.string.aguarde), message, true);
        }
        dialog.show();
       return dialog;
    }

    public void close(){
        if(dialog!= null && dialog.isShowing()){
            dialog.dismiss();
        }
    }


}
