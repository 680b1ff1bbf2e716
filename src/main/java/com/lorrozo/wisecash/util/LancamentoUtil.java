/*
 * Builds the confirmation dialog for deleting a Lancamento and runs the chosen deletion on a
 * background thread. getDialogExcluirLancamento picks the dialog layout by whether the entry has a
 * parcel code, and each delete button starts one of two AsyncTasks. Each task shows a progress
 * dialog, calls the repository on a worker thread, then dismisses the dialog and closes the held
 * activity when it is a LancamentoActivity. The builder comes back unshown, so the caller must
 * call show() on it.
 */
package com.lorrozo.wisecash.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.lorrozo.wisecash.LancamentoActivity;
import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.dialog.PacProgress;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.repository.LancamentoRepository;

public class LancamentoUtil {

    /**
     * Used to build both the confirmation dialog and the progress dialogs, and to read strings.
     */
    private Context context;
    /**
     * Supplies the Application for the repository and is the screen that gets closed after a
     * deletion.
     */
    private Activity activity;
    private LancamentoRepository lancamentoRepository;

    public LancamentoUtil(Context context, Activity activity) {
        this.context=context;
        this.activity=activity;
        // Built once here and shared by both tasks through the private helpers below.
        this.lancamentoRepository = new LancamentoRepository(activity.getApplication());
    }

    /**
     * A non-null parcel code means the entry belongs to a parcel set. In that case the dialog has
     * three buttons: all parcels (positive), only this one (negative) and cancel (neutral).
     * Otherwise it is a plain delete/cancel confirmation. Cancel buttons get a null listener, so
     * they just close the dialog.
     */
    public AlertDialog.Builder getDialogExcluirLancamento(final Lancamento lancamento) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (lancamento.getCodParcela() != null) {
            builder.setTitle(context.getString(R.string.opcoes));
            builder.setMessage(R.string.mensagem_exclusao_parcela);

            builder.setPositiveButton(R.string.todas, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes every entry that shares this entry's parcel code.
                    new ExcluiParcelasLancamento().execute(lancamento);
                }
            });

            builder.setNegativeButton(R.string.esta, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Removes only this entry and leaves its sibling parcels in place.
                    new ExcluiLancamento().execute(lancamento);
                }
            });

            builder.setNeutralButton(R.string.cancelar, null);

        } else {
            builder.setMessage(context.getString(R.string.excluir_lancamento))
                    .setPositiveButton(context.getString(R.string.excluir), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            new ExcluiLancamento().execute(lancamento);
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancelar), null);
        }
        return builder;
    }

    /**
     * Called only from ExcluiLancamento.doInBackground, so the removal runs on the worker thread.
     */
    private void deletaLancamento(Lancamento lancamento) {
        lancamentoRepository.remove(lancamento);
    }

    /**
     * Receives the parcel code rather than the entry, so every entry with that code is affected.
     */
    private void excluirTodasAsParcelas(String codigoParcela) {
        lancamentoRepository.removerTodasParcelas(codigoParcela);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread between them.
     */
    private class ExcluiParcelasLancamento extends AsyncTask<Lancamento, Void, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        PacProgress dialog;

        protected void onPreExecute() {
            dialog = new PacProgress(context, context.getString(R.string.apagando));
            dialog.show();
        }

        @Override
        protected Void doInBackground(Lancamento... lancs) {
            // Only the first argument is read; the dialog always executes the task with exactly
            // one entry.
            excluirTodasAsParcelas(lancs[0].getCodParcela());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Dismisses only a dialog that was created and is still on screen.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Only a LancamentoActivity is closed after the deletion; any other host stays as it
            // is. instanceof is already false for null.
            if (activity != null && activity instanceof LancamentoActivity) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Same flow as ExcluiParcelasLancamento, but it removes just the given entry.
     */
    private class ExcluiLancamento extends AsyncTask<Lancamento, Void, Void> {
        PacProgress dialog;

        protected void onPreExecute() {
            dialog = new PacProgress(context, context.getString(R.string.apagando));
            dialog.show();
        }

        @Override
        protected Void doInBackground(Lancamento... lancs) {
            deletaLancamento(lancs[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (activity != null && activity instanceof LancamentoActivity) {
                activity.onBackPressed();
            }
        }
    }

}
