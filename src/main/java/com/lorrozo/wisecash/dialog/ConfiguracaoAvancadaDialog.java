/*
 * Shows and edits the app's advanced settings: how balances are summed, whether the previous
 * balance counts, password protection, automatic backup frequency, cloud backup and restore,
 * syncing, and wiping all data. Each setting is read from and written to ParametroService as a
 * string, and the balance settings are followed by a Sincronizador run. onCreate must look up
 * views and create the services before initValues, which fills every label and switch and starts
 * the asynchronous cloud backup lookup. initValues runs again after several changes, after a
 * backup or restore, and on each update event, so it is the one place that redraws the screen
 * state.
 */
package com.lorrozo.wisecash.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.SplashActivity;
import com.lorrozo.wisecash.UsuarioActivity;
import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.event.AtualizaConfiguracaoAvancadaEvent;
import com.lorrozo.wisecash.interfaces.WiseCallback;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.model.enumeration.SomarSaldoEnum;
import com.lorrozo.wisecash.retrofit.dto.BackupMobile;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.service.ParametroService;
import com.lorrozo.wisecash.service.backup.BackupNuvemService;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.DialogUtil;
import com.lorrozo.wisecash.util.LoaderUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Advanced settings screen. It is on the default EventBus while shown, and any
 * AtualizaConfiguracaoAvancadaEvent reloads every value shown.
 */
public class ConfiguracaoAvancadaDialog extends Dialog {

	private LinearLayout viewSomarSaldos;
	private TextView textViewInfoSomarSaldos;
	private LinearLayout viewConsiderarSaldoAnterior;
	private SwitchCompat switchConsiderarSaldoAnterior;
	private LinearLayout viewConfigurarSenha;
	private SwitchCompat switchUsarSenhaDeProtecao;
	private Button buttonVoltar;
	private Button buttonBackupNuvem;
	private Button buttonRestaurarNuvem;
	/**
	 * Labels for the automatic backup choices, indexed by the stored BACKUP_AUTOMATICO value (0 to
	 * 3) and filled in initValues before any click can read them.
	 */
	private final String[] opcoesBackupAutomatico = new String[4];
	private LinearLayout viewSessaoBackup;
	private LinearLayout viewBackupAutomatico;
	private TextView textViewBackUpAutomatico;
	private TextView textViewUltimoBackupNuvem;
	private BackupNuvemService backupNuvemService;
	private ParametroService parametroService;
	private LinearLayout viewApagarDados;
	private LinearLayout viewSincronizar;
	private TextView textViewUltimaSincronizacao;
	private final FragmentActivity activity;
	private LinearLayout viewLoadingBackupNuvem;
	private LinearLayout viewBackupNuvem;
	/**
	 * Result of the latest cloud lookup, handed to the restore dialog; a later lookup that finds
	 * nothing leaves the earlier result in place.
	 */
	private BackupMobile backupMobileEncontrado;

	/**
	 * The context backs the dialog window and theme, while activity hosts the sync, the backup
	 * service, the other dialogs and the activities started from here.
	 */
	public ConfiguracaoAvancadaDialog(Context context, FragmentActivity activity) {
		super(context, R.style.tema_tela_principal);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_configuracao_avancada);
		// Order matters: initValues reads parametroService, which initComponents creates, and the
		// listeners from initEvents are already live when initValues sets the switches.
		initComponents();
		initEvents();
		initValues();
		registrarEventBus();

		if (getWindow() != null) {
			getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onCreate runs only on the first show, so a dialog shown again registers here.
		registrarEventBus();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A dismissed dialog no longer reloads its views on events.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Web Pro users see no backup section at all. For everyone else the backup controls sit behind
	 * a loading view until the cloud lookup answers, and a null answer is treated as a failed
	 * lookup that hides the backup and restore buttons.
	 */
	private void verificarBackups() {
		if (UsuarioLogado.isVersaoProWeb(getContext())) {
			viewSessaoBackup.setVisibility(View.GONE);
		} else {
			viewSessaoBackup.setVisibility(View.VISIBLE);
			viewBackupNuvem.setVisibility(View.GONE);
			viewLoadingBackupNuvem.setVisibility(View.VISIBLE);
			backupNuvemService.verificaSeExisteBackupNaNuvem(backupMobileEncontrado -> {
				viewBackupNuvem.setVisibility(View.VISIBLE);
				viewLoadingBackupNuvem.setVisibility(View.GONE);

				if (backupMobileEncontrado != null) {
					this.backupMobileEncontrado = backupMobileEncontrado;
					// Shown again after an earlier lookup failed and hid them.
					buttonBackupNuvem.setVisibility(View.VISIBLE);
					buttonRestaurarNuvem.setVisibility(View.VISIBLE);

					// For example, a backup with a date shows the ultimo label followed by that
					// date, while a backup without one leaves the text empty, so the nenhum label
					// is shown instead.
					String mensagem = "";
					if (backupMobileEncontrado.getDataUltimoBackup() != null) {
						mensagem = getContext().getString(R.string.ultimo) + " " +
								backupMobileEncontrado.getDataUltimoBackup();
					}

					if (mensagem.length() <= 0) {
						mensagem = getContext().getString(R.string.nenhum);
					}
					textViewUltimoBackupNuvem.setText(mensagem);
				} else {
					buttonBackupNuvem.setVisibility(View.GONE);
					buttonRestaurarNuvem.setVisibility(View.GONE);
					textViewUltimoBackupNuvem.setText(R.string.nao_foi_possivel_carregar_informacoes_backup);
				}
			});
		}
	}

	private void initValues() {
		String somar = parametroService.getParametro(ParametroEnum.SOMAR_SALDOS, SomarSaldoEnum.T.name());
		textViewInfoSomarSaldos.setText(SomarSaldoEnum.T.name().equals(somar) ?
				R.string.todos_os_lancamentos : R.string.somente_recebidos_e_pagos);

		// An unset previous-balance option defaults to on (S) and password protection to off (N);
		// any value other than S reads as off.
		String considerarSaldoAnterior = parametroService.getParametro(ParametroEnum.CONSIDERAR_SALDO_ANTERIOR, SimNao.S.name());
		switchConsiderarSaldoAnterior.setChecked(SimNao.S.name().equals(considerarSaldoAnterior));

		String protegerComSenha = parametroService.getParametro(ParametroEnum.PROTEGER_COM_SENHA, SimNao.N.name());
		// Because initEvents ran first, this setChecked fires the switch's change listener, which
		// saves the value just read back to the same parameter.
		switchUsarSenhaDeProtecao.setChecked(SimNao.S.name().equals(protegerComSenha));

		opcoesBackupAutomatico[0] = getContext().getString(R.string.nunca);
		opcoesBackupAutomatico[1] = getContext().getString(R.string.diario);
		opcoesBackupAutomatico[2] = getContext().getString(R.string.semanal);
		opcoesBackupAutomatico[3] = getContext().getString(R.string.mensal);

		// The stored value is the list position picked in showDialogBackupAutomatico, defaulting
		// to 1; for example, a stored "3" shows opcoesBackupAutomatico[3], the mensal label.
		String escolhido = parametroService.getParametro(ParametroEnum.BACKUP_AUTOMATICO, String.valueOf(1));
		textViewBackUpAutomatico.setText(opcoesBackupAutomatico[Integer.parseInt(escolhido)]);

		String sincronizacao = activity.getString(R.string.ultima_sincronizacao) + " " + SharedUtil.getDataSincronizacaoMobile(activity);
		textViewUltimaSincronizacao.setText(sincronizacao);

		verificarBackups();
	}

	private void initComponents() {
		viewSomarSaldos = findViewById(R.id.viewSomarSaldos);
		textViewInfoSomarSaldos = findViewById(R.id.textViewInfoSomarSaldos);
		viewConsiderarSaldoAnterior = findViewById(R.id.viewConsiderarSaldoAnterior);
		switchConsiderarSaldoAnterior = findViewById(R.id.switchConsiderarSaldoAnterior);
		viewConfigurarSenha = findViewById(R.id.viewConfigurarSenha);
		switchUsarSenhaDeProtecao = findViewById(R.id.switchUsarSenhaDeProtecao);
		buttonVoltar = findViewById(R.id.buttonVoltar);
		viewSessaoBackup = findViewById(R.id.viewSessaoBackup);
		viewBackupAutomatico = findViewById(R.id.viewBackupAutomatico);
		textViewBackUpAutomatico = findViewById(R.id.textViewBackUpAutomatico);
		buttonRestaurarNuvem = findViewById(R.id.buttonRestaurarNuvem);
		buttonBackupNuvem = findViewById(R.id.buttonBackupNuvem);
		textViewUltimoBackupNuvem = findViewById(R.id.textViewUltimoBackupNuvem);
		// Both services are created here, so initComponents must run before initValues or any
		// listener that uses them.
		backupNuvemService = new BackupNuvemService(activity);
		parametroService = new ParametroService(getContext());
		viewApagarDados = findViewById(R.id.viewApagarDados);
		viewSincronizar = findViewById(R.id.viewSincronizar);
		textViewUltimaSincronizacao = findViewById(R.id.textViewUltimaSincronizacao);
		viewBackupNuvem = findViewById(R.id.viewBackupNuvem);
		viewLoadingBackupNuvem = findViewById(R.id.viewLoadingBackupNuvem);
	}

	private void initEvents() {
		viewSomarSaldos.setOnClickListener(view -> showDialogSomarNaTelaPrincipal());
		// Tapping the row flips the switch and then saves, because setChecked does not fire click
		// listeners. Tapping the switch flips it by itself, so its own listener only saves.
		viewConsiderarSaldoAnterior.setOnClickListener(view -> {
			switchConsiderarSaldoAnterior.setChecked(!switchConsiderarSaldoAnterior.isChecked());
			alterarConfigConsiderarSaldoAnterior();
		});
		switchConsiderarSaldoAnterior.setOnClickListener(view -> alterarConfigConsiderarSaldoAnterior());
		// The password setting is saved by the switch's change listener, so a row tap only needs
		// to flip the switch.
		viewConfigurarSenha.setOnClickListener(view -> switchUsarSenhaDeProtecao.setChecked(!switchUsarSenhaDeProtecao.isChecked()));
		switchUsarSenhaDeProtecao.setOnCheckedChangeListener((buttonView, isChecked) -> configurarSenhaProtecao());
		buttonVoltar.setOnClickListener(view -> dismiss());
		buttonBackupNuvem.setOnClickListener(view -> showDialogConfirmaBackupNuvem());
		buttonRestaurarNuvem.setOnClickListener(view -> showDialogConfirmaRestauracaoNuvem());
		viewBackupAutomatico.setOnClickListener(view -> showDialogBackupAutomatico());
		viewApagarDados.setOnClickListener(view -> apagarDadosERecomecar());

		viewSincronizar.setOnClickListener(view -> sincronizarTudo(false));
		// Long press offers a full resynchronization of all data
		viewSincronizar.setOnLongClickListener(view -> {
			new AlertDialog.Builder(getContext())
					.setTitle(R.string.atencao)
					.setMessage(R.string.sincronizar_todos_dados_novamente)
					.setPositiveButton(R.string.sincronizar, (di, i) -> sincronizarTudo(true))
					.setNegativeButton(R.string.cancelar, null)
					.show();
			return true;
		});
	}

	/**
	 * A normal sync runs here without a loader. The long-press variant first calls
	 * removeVersaoDados, the step the prompt offers as syncing all data again, and shows a loader.
	 */
	private void sincronizarTudo(boolean limparSincronizacaoAntesDeSincronizar) {
		if (UsuarioLogado.isDeslogado(activity)) {
			DialogUtil.showMessage(activity, activity.getString(R.string.e_necessario_estar_logado_para_sincronizar_os_dados));
			return;
		}

		Sincronizador sincronizador = new Sincronizador(activity.getApplication());

		if (limparSincronizacaoAntesDeSincronizar) {
			sincronizador.removeVersaoDados();
			LoaderUtil.getInstance().create(activity, activity.getString(R.string.sincronizando_tres_pontos));
		}

		sincronizador.sincronizar();
	}

	private void apagarDadosERecomecar() {
		@SuppressLint("InflateParams") View checkBoxView = View.inflate(getContext(), R.layout.checkbox_view, null);
		CheckBox checkbox = checkBoxView.findViewById(R.id.checkbox);
		checkbox.setText(R.string.confirmo_a_exclusao_dos_dados);

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.apagar_tudo_e_recomecar_pergunta)
				.setView(checkBoxView)
				.setMessage(R.string.atencao_isso_ira_apagar_tudo)
				.setPositiveButton(R.string.apagar_tudo, (di, i) -> {
					// Checked again here even though the button stays disabled until the box is
					// ticked. After the wipe a sync runs and the splash screen starts before the
					// success message appears.
					if (checkbox.isChecked()) {
						WisecashRoom.apagarTudo(activity);
						new Sincronizador(activity).sincronizar();
						activity.startActivity(new Intent(activity, SplashActivity.class));
						DialogUtil.showMessage(activity, activity.getString(R.string.dados_apagados_com_sucesso));
					} else {
						Toast.makeText(activity, R.string.voce_nao_confirmou_a_exclusao_dos_dados, Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton(R.string.cancelar, null)
				.create();
		dialog.show();

		// The confirm button is only enabled once the checkbox is ticked
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isChecked));
	}

	private void configurarSenhaProtecao() {
		boolean sim = switchUsarSenhaDeProtecao.isChecked();
		// Stored as S or N, the same form that initValues reads.
		parametroService.saveParametro(ParametroEnum.PROTEGER_COM_SENHA, (sim ? SimNao.S:SimNao.N).name());
	}

	private void showDialogSomarNaTelaPrincipal() {
		String[] opcoes = {activity.getString(R.string.todos_os_lancamentos), activity.getString(R.string.somente_recebidos_e_pagos)};
		// Position 0 maps to T and position 1 to S. A pick saves, syncs and redraws this screen at
		// once, and the list stays open until OK is pressed.
		String somar = parametroService.getParametro(ParametroEnum.SOMAR_SALDOS, SomarSaldoEnum.S.name());
		int itemPosition = SomarSaldoEnum.T.name().equals(somar) ? 0 : 1;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.somar_nos_saldos);
		builder.setSingleChoiceItems(opcoes, itemPosition, (di, i) -> {
			SomarSaldoEnum somarSaldo = i == 0 ? SomarSaldoEnum.T : SomarSaldoEnum.S;
			alterarConfiguracaoSomaSaldo(somarSaldo);
			initValues();
		});
		builder.setPositiveButton(R.string.ok, null);

		AlertDialog dialog = builder.create();

		Window window = dialog.getWindow();
		if (window != null) {
			window.getAttributes().windowAnimations = R.style.dialog_animation;
		}

		dialog.show();
	}

	private void alterarConfiguracaoSomaSaldo(SomarSaldoEnum somarSaldoEnum) {
		parametroService.saveParametro(ParametroEnum.SOMAR_SALDOS, somarSaldoEnum.name());
		// Each save is followed by a sync run, just as for the previous-balance option.
		new Sincronizador(activity.getApplication()).sincronizar();
	}

	private void alterarConfigConsiderarSaldoAnterior() {
		String simNao = (switchConsiderarSaldoAnterior.isChecked() ? SimNao.S:SimNao.N).name();
		parametroService.saveParametro(ParametroEnum.CONSIDERAR_SALDO_ANTERIOR, simNao);
		new Sincronizador(activity.getApplication()).sincronizar();
	}

	private void showDialogBackupAutomatico() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.backup_automatico);
		// The list opens with position 0 checked, and the saved choice is checked once the dialog
		// is shown. Each pick saves and redraws the screen immediately.
		builder.setSingleChoiceItems(opcoesBackupAutomatico, 0, (di, i) -> agendarBackupAutomatico(i))
				.setPositiveButton(R.string.ok, null);
		AlertDialog dialog = builder.create();

		Window window = dialog.getWindow();
		if (window != null) {
			window.getAttributes().windowAnimations = R.style.dialog_animation;
		}

		dialog.show();

		String escolhido = parametroService.getParametro(ParametroEnum.BACKUP_AUTOMATICO, String.valueOf(1));
		dialog.getListView().setItemChecked(Integer.parseInt(escolhido), true);
	}

	private void agendarBackupAutomatico(int tipoDeBackup) {
		parametroService.saveParametro(ParametroEnum.BACKUP_AUTOMATICO, String.valueOf(tipoDeBackup));
		initValues();
	}

	private void showDialogConfirmaRestauracaoNuvem() {
		ListaBackupsToRestoreDialog dialog = new ListaBackupsToRestoreDialog(getContext(), backupMobileEncontrado);
		// Redrawn after the restore dialog closes so the backup info is refreshed.
		dialog.setOnDismissListener(di -> initValues());
		dialog.show();
	}

	private void fazerBackupNuvem() {
		// Returns without opening a loader when poucosLancamentosParaFazerBackup is true.
		if (backupNuvemService.poucosLancamentosParaFazerBackup()) {
			return;
		}

		try {
			// The loader opened here is closed on every outcome: success, the error callback, or
			// an IOException thrown while starting the backup.
			LoaderUtil.getInstance().create(getContext(), getContext().getString(R.string.fazendo_backup_tres_pontos));
			backupNuvemService.fazerBackup(new WiseCallback() {
				@Override
				public void onSuccess() {
					DialogUtil.showMessage(getContext(), getContext().getString(R.string.backup_realizado_com_sucesso));
					// Reloading refreshes the last-backup date shown in the section.
					initValues();
					LoaderUtil.getInstance().close();
				}

				@Override
				public void onError() {
					DialogUtil.showMessage(getContext(), getContext().getString(R.string.problema_ao_realizar_backup));
					LoaderUtil.getInstance().close();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			DialogUtil.showMessage(getContext(), getContext().getString(R.string.problema_ao_realizar_backup));
			LoaderUtil.getInstance().close();
		}
	}

	private boolean podeFazerBackupNuvem() {
		// Logged-out users get a prompt whose button opens UsuarioActivity, and the caller stops
		// either way.
		if (!UsuarioLogado.isLogado(getContext())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.mensagem_utilizar_backup_nuvem)
					.setPositiveButton(R.string.configurar_email, (di, i) -> activity.startActivity(new Intent(activity, UsuarioActivity.class)));
			builder.show();
			return false;
		} else {
			return true;
		}
	}

	private void showDialogConfirmaBackupNuvem() {
		// Checks run in order: login, then network, then a confirmation before fazerBackupNuvem.
		if (!podeFazerBackupNuvem()) {
			return;
		}
		if (AndroidUtil.isNetworkAvaliable(getContext())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.fazer_backup)
					.setMessage(R.string.fazer_novo_backup_nuvem)
					.setPositiveButton(R.string.fazer_backup, (di, i) -> fazerBackupNuvem())
					.setNegativeButton(R.string.cancelar, null);
			builder.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.nao_encontrei_nenhuma_conexao_internet)
					.setPositiveButton(R.string.ok, null);
			builder.show();
		}
	}

	private void registrarEventBus() {
		EventBus eventBus = EventBus.getDefault();
		// onCreate and onStart both call this on the first show, and EventBus rejects registering
		// the same subscriber twice, hence the check.
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
	}

	/**
	 * Delivered on the main thread because initValues touches views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void atualizaDadosEvent(AtualizaConfiguracaoAvancadaEvent event) {
		initValues();
	}
}
