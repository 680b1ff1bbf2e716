/*
 * Holds the context and file names shared by the local and cloud backup services, along with
 * checks and steps around them. deveFazerBackupAutomatico requires at least five recent entries
 * for the logged-in user, and poucosLancamentosParaFazerBackup shows an alert when that test
 * fails. executarTarefasPosRestauracaoBackup closes both database layers and relaunches the app
 * after a restore.
 */
package com.lorrozo.wisecash.service.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.activeandroid.ActiveAndroid;
import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.model.Lancamento;

import java.util.List;

public abstract class BackupService {

	protected Context context;

	/**
	 * SQLite in WAL mode keeps the "-shm" and "-wal" companion files beside the main file, so all
	 * three are backed up together.
	 */
	static final String DB_ROOM_NAME = "wisecashroom";
	static final String DB_ROOM_NAME_SHM = DB_ROOM_NAME + "-shm";
	static final String DB_ROOM_NAME_WAL = DB_ROOM_NAME + "-wal";

	static final String DB_BKP_NAME = "wisecash.rbkp";

	/**
	 * Package-private, so only subclasses in this package can construct it.
	 */
	BackupService(Context context){
		this.context = context;
	}



	/**
	 * Returns true when the alert was shown, meaning there are too few entries to back up.
	 */
	public boolean poucosLancamentosParaFazerBackup(){
		if (!deveFazerBackupAutomatico()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.atencao);
			builder.setMessage(R.string.mensagem_nao_fazer_backup_nuvem);
			builder.setPositiveButton(R.string.entendi, null);

			builder.show();
			return true;
		}

		return false;
	}

	public boolean deveFazerBackupAutomatico() {
		// o banco de dados deve ter no minimo 5 lançamentos
		List<Lancamento> ultimosLancamentos = WisecashRoom.getDatabase(context).lancamentoDao()
				.getLast5(UsuarioLogado.getIdUsuario(context));
		// For example, four returned entries give false, and five give true.
		return ultimosLancamentos != null && ultimosLancamentos.size() >= 5;
	}


	/**
	 * após restaurar o backup, o processo de inicialização do banco deve ser realizado novamente
	 * */
	public void executarTarefasPosRestauracaoBackup() {

		if (ActiveAndroid.getDatabase().isOpen())
			ActiveAndroid.getDatabase().close();

		WisecashRoom.anularInstancia();

		// A rotina abaixo vai fazer com que o aplicativo reinicie
		Intent intent = context
				.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			// CLEAR_TOP, together with finishing the current activity below, leaves the relaunched
			// entry activity in place of the old screens.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
		if (context instanceof Activity){
			((Activity) context).finish();
		}
	}
}
