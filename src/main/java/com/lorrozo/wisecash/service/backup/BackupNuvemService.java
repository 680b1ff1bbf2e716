/*
 * Uploads the zipped local database to a backup server and downloads one back to restore it, using
 * asynchronous Retrofit calls that report through WiseCallback. The upload reuses
 * BackupLocalService.compactarBDRoom. A successful response clears the progress notification, asks
 * for the latest backup and records the day of the last cloud backup. A restore writes the
 * response to a temporary file, passes it to restaurarBanco and then runs the base class's restart
 * step. verificaSeExisteBackupNaNuvem answers through SimpleCallback, with null whenever no backup
 * information is available.
 */
package com.lorrozo.wisecash.service.backup;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.event.AtualizaConfiguracaoAvancadaEvent;
import com.lorrozo.wisecash.interfaces.SimpleCallback;
import com.lorrozo.wisecash.interfaces.WiseCallback;
import com.lorrozo.wisecash.retrofit.RetrofitInicializador;
import com.lorrozo.wisecash.retrofit.dto.BackupMobile;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.ProgressNotificationUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackupNuvemService extends BackupService {

    /**
     * Used only by callEventBus, which posts when the backup check finds no logged-in user.
     */
    private final EventBus eventBus = EventBus.getDefault();

    BackupLocalService backupLocalService;

    public BackupNuvemService(Context context) {
        super(context);
        backupLocalService = new BackupLocalService(context);
    }

    /**
     * Outcomes: with no network, onError is called; when the user is not logged in or
     * isVersaoProWeb is true, the method returns without calling the callback; otherwise the
     * upload is queued and the callback fires when it ends. A FileNotFoundException is shown as a
     * toast, and other IOExceptions reach the caller.
     */
    public void fazerBackup(final WiseCallback callback) throws IOException {
        try {

            if (!AndroidUtil.isNetworkAvaliable(context)) {
                if (callback != null)
                    callback.onError();
                return;
            }

            boolean salvarCompactado = UsuarioLogado.isVersaoProWeb(context);
            if (!UsuarioLogado.isLogado(context) || salvarCompactado)
                return;

            File arquivoBanco = backupLocalService.compactarBDRoom();
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), arquivoBanco);
            // The zip is sent in the form field "file" under its own file name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", arquivoBanco.getName(), requestFile);

            new RetrofitInicializador(context).getBackupRetrofitService().uploadBackup(body).enqueue(new Callback<BackupMobile>() {
                @Override
                public void onResponse(Call<BackupMobile> call, Response<BackupMobile> response) {

                    // An error status stored nothing: it is reported as a failure.
                    if (!response.isSuccessful()) {
                        // Routing through onFailure gives HTTP errors the same onError call and
                        // notification cleanup as network failures.
                        this.onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }

                    if (callback != null)
                        callback.onSuccess();

                    // The callback hears of success before the notification is cleared and the
                    // follow-up tasks run.
                    executarTarefasPosBackupNuvem();
                }

                @Override
                public void onFailure(Call<BackupMobile> call, Throwable t) {

                    if (callback != null)
                        callback.onError();

                    ProgressNotificationUtil.getInstance(context).cancel();
                }
            });
        } catch (FileNotFoundException e) {
            Toast.makeText(context, "Erro: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The check below is given a null callback, so its answer is not used here.
     */
    private void executarTarefasPosBackupNuvem() {
        ProgressNotificationUtil.getInstance(context).cancel();

        // há um verificador se o backup da nuvem está atualizado
        verificaSeExisteBackupNaNuvem(null);

        // atualiza a data do ultimo backup na nuvem
        SharedUtil.atualizarDiaProcesso("DIA_ULTIMO_BKP_NUVEM", context);
    }


    /**
     * =========================
     * ========== RESTORE ======
     * =========================
     */
    public void restaurarBackup(final WiseCallback callback, String idBackup) {

        // With no network it returns without calling the callback.
        if (!AndroidUtil.isNetworkAvaliable(context))
            return;

        new RetrofitInicializador(context).getBackupRetrofitService().downloadBackup(idBackup).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Retrofit leaves the body null for an error status, which ends in onError below.
                if (response.body() != null) {
                    //Se o response tiver algo, escreve em disco;
                    File fileAux = writeResponseBodyToDisk(response.body());

                    // O arquivo será disponibilizado compactado, descompactando
                    if (fileAux != null) {
                        try {
                            backupLocalService.restaurarBanco(fileAux.getAbsolutePath());

                            // Returning here keeps a successful restore from also reaching
                            // onError.
                            onSuccesBackupRestore(callback);
                            return;
                        } catch (IOException e) {
                            // A failed unzip falls through to onError below.
                            e.printStackTrace();
                        }
                    }

                }
                // No body (an error status), or it could not be written or unzipped.
                if (callback != null)
                    callback.onError();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null)
                    callback.onError();
            }
        });

    }

    private File writeResponseBodyToDisk(ResponseBody body) {
        try {
            File arquivoBaixado = File.createTempFile("wisecashbkp", "zip");

            byte[] buffer = new byte[4096];

            // Used only in the progress log; OkHttp gives -1 when the length is unknown.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            try (InputStream inputStream = body.byteStream();
                 OutputStream outputStream = new FileOutputStream(arquivoBaixado)) {
                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("WISECASH_LOG", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();
            }

            return arquivoBaixado;
        } catch (IOException e) {
            Log.e("Erro", e.toString());
            return null;
        }
    }

    /**
     * If the restart steps throw, the error is logged and the callback receives neither onSuccess
     * nor onError.
     */
    private void onSuccesBackupRestore(WiseCallback callback) {
        try {
            executarTarefasPosRestauracaoBackup();
            if (callback != null)
                callback.onSuccess();
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.i("Erro", e.getMessage());
        }
    }

    /**
     * The callback gets null when no one is logged in, after AtualizaConfiguracaoAvancadaEvent is
     * posted. It also gets null with no network and on a failed call.
     */
    public void verificaSeExisteBackupNaNuvem(final SimpleCallback<BackupMobile> callback) {
        if (!UsuarioLogado.isLogado(context)) {
            callEventBus();
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        } else if (!AndroidUtil.isNetworkAvaliable(context)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }


        new RetrofitInicializador(context).getBackupRetrofitService().ultimoBackup().enqueue(new Callback<BackupMobile>() {
            @Override
            public void onResponse(Call<BackupMobile> call, Response<BackupMobile> response) {
                if (callback != null) {
                    // An error status gives a null body, so the callback sees the same null as on
                    // failure.
                    callback.onResult(response.body());
                }
            }

            @Override
            public void onFailure(Call<BackupMobile> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    private void callEventBus() {
        if (this.eventBus != null) {
            this.eventBus.post(new AtualizaConfiguracaoAvancadaEvent());
        }
    }


}
