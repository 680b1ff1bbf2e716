/*
 * Shows the cloud backups listed in a BackupMobile and restores the one the user taps. onCreate
 * builds the list from backupMobile.getBackupsDisponiveis, and a tap goes through onClickBackup to
 * restaurar. restaurar first checks for network access and, when online, asks for confirmation
 * with a message that includes the account email from UsuarioGoogleUtil. Only after confirmation
 * does restaurarBackupFirebase call BackupNuvemService, whose success and error callbacks each
 * show a toast and dismiss this dialog.
 */
package com.lorrozo.wisecash.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.adapter.AdapterBackup;
import com.lorrozo.wisecash.interfaces.WiseCallback;
import com.lorrozo.wisecash.retrofit.dto.BackupDetalheMobile;
import com.lorrozo.wisecash.retrofit.dto.BackupMobile;
import com.lorrozo.wisecash.service.backup.BackupNuvemService;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.ListViewUtil;
import com.lorrozo.wisecash.util.UsuarioGoogleUtil;

import java.util.List;

public class ListaBackupsToRestoreDialog extends Dialog {

    /**
     * Set once in the constructor; it is the only source of the backups shown in the list.
     */
    private final BackupMobile backupMobile;

    private ListView listViewBackupsDisponiveis;

    public ListaBackupsToRestoreDialog(Context context, BackupMobile backupMobile) {
        super(context);
        this.backupMobile = backupMobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lista_backups_to_restore);
        initComponents();
        // Runs after initComponents, because the list view must exist before its adapter is set.
        showListaBackups();
        // getWindow can return null, so the animation is set only when a window exists.
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
    }

    private void initComponents() {

        Button buttonCancelar = findViewById(R.id.buttonCancelar);
        buttonCancelar.setOnClickListener(view -> dismiss());

        listViewBackupsDisponiveis = findViewById(R.id.listViewBackupsDisponiveis);
        listViewBackupsDisponiveis.setOnItemClickListener((adapterView, view, i, l) -> {
            AdapterBackup adapter = (AdapterBackup) listViewBackupsDisponiveis.getAdapter();
            // The adapter maps the tapped position to the backup detail whose id is restored.
            BackupDetalheMobile bkp = adapter.getItem(i);
            onClickBackup(bkp);
        });

    }

    private void onClickBackup(BackupDetalheMobile bkp) {
        restaurar(bkp.getIdBackup());
    }

    private void showListaBackups() {

        List<BackupDetalheMobile> backupsDisponiveis = backupMobile.getBackupsDisponiveis();

        AdapterBackup adapter = new AdapterBackup(backupsDisponiveis, getContext());
        listViewBackupsDisponiveis.setAdapter(adapter);
        ListViewUtil.setListViewHeightBasedOnChildren(listViewBackupsDisponiveis);
    }

    /* Restaurar Backup na Nuvem */

    public void restaurar(String idBackup) {

        // Public, so callers can start a restore by id directly; without network it only shows an
        // alert and does not restore anything.
        if (!AndroidUtil.isNetworkAvaliable(getContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.nao_encontrei_nenhuma_conexao_internet)
                    .setPositiveButton(R.string.ok, null);
            builder.show();

        } else {
            Resources resources = getContext().getResources();
            String mensagem = resources.getString(R.string.mensagem_restaurar_backup_nuvem);
            // Fills the [email] placeholder in the translated message with the account email, so
            // the user sees it before confirming.
            mensagem = mensagem.replace("[email]", UsuarioGoogleUtil.getEmailUsuario(getContext()));

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The restore starts only from the positive button; cancel leaves everything as it
            // was.
            builder.setTitle(R.string.restaurar_backup)
                    .setMessage(mensagem)
                    .setPositiveButton(R.string.restaurar,
                            (dialogInterface, i) -> restaurarBackupFirebase(idBackup))

                    .setNegativeButton(R.string.cancelar, null);
            builder.show();
        }
    }

    private void restaurarBackupFirebase(String idBackup) {
        // A new service instance is created for each restore attempt.
        BackupNuvemService backupNuvemService = new BackupNuvemService(getContext());
        // Both outcomes close this dialog, so the list never stays open after a restore attempt
        // ends.
        backupNuvemService.restaurarBackup(new WiseCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getContext(),
                        "Sucesso", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onError() {
                Toast.makeText(getContext(),
                        "Erro", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }, idBackup);
    }
}
