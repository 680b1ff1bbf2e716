/*
 * Settings screen: onCreateView inflates the layout, binds every view into fields, attaches click
 * handlers and then fills the views from values stored through SharedUtil. Reminder settings live
 * under fixed string keys: the reminder hour (HORA_LEMBRETE), one flag per weekday
 * (LEMBRETE_DOMINGO to LEMBRETE_SABADO) and the expense reminder flag (LEMBRETE_GASTO). Changing
 * the hour or the expense flag also calls ConfiguraAlarm to schedule the matching alarm again. The
 * weekday dialog saves each tick as it happens and rebuilds the summary text when it closes. The
 * share row sends the share intent and also logs the attempt through FirestoreDB.
 */
package com.lorrozo.wisecash.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.TutorialActivity;
import com.lorrozo.wisecash.UsuarioActivity;
import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.alarm.ConfiguraAlarm;
import com.lorrozo.wisecash.dialog.ConfiguracaoAvancadaDialog;
import com.lorrozo.wisecash.firebase.FirestoreDB;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.ConexaoUtil;
import com.lorrozo.wisecash.util.DialogUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.util.Calendar;

public class ConfiguracaoFragment extends Fragment {

    /**
     * All view fields are assigned in initComponents and stay null until onCreateView has run, so
     * every handler depends on that call having happened first.
     */
    private TextView textViewHorarioAviso, textViewDiasAviso, textViewVersao, textViewLabelAvanacadas;
    private Switch switchAvisoGasto;
    private LinearLayout viewUsuario, viewDuvidasFrequentes, viewAvaliacao, viewVersao;
    private LinearLayout viewWebSite, viewHorarioLembrete, viewDiasLembrete, viewLembretePagamento;
    private LinearLayout viewReverTutorial, viewTermosDeUso, viewCompartilhar, viewConfiguracaoAvancada;

    /**
     * Counts taps on the version row; it goes back to 0 after the hidden message is shown.
     */
    private int contadorEasterEgg = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_configuracao, container, false);
        // The order matters: initEvents and initValues use the fields that initComponents sets.
        // Because the switch listener is attached before initValues, restoring a changed saved
        // state also runs the switch handler, which writes that same value back.
        initComponents(rootView);
        initEvents();
        initValues();

        //Verifico qual é o release que está em vigencia e ajusto o texto de acordo
        configurarTelaPeloRelease();
        return rootView;
    }

    /**
     * O texto varia de acordo com o release que está em vigência
     */
    private void configurarTelaPeloRelease() {
        textViewLabelAvanacadas.setText(R.string.saldo_e_seguranca);
    }

    private void initEvents() {
        viewUsuario.setOnClickListener(v -> startActivity(new Intent(getActivity(), UsuarioActivity.class)));
        viewDuvidasFrequentes.setOnClickListener(v -> abrirDuvidasFrequentes());
        viewAvaliacao.setOnClickListener(v -> AndroidUtil.abrirGooglePlay(getContext()));
        viewWebSite.setOnClickListener(v -> abrirSite());
        viewVersao.setOnClickListener(v -> {
            //Easter egg
            contadorEasterEgg++;
            // Taps 1 to 4 do nothing; the fifth shows the API URL, the login state and the
            // paid-subscription flag, then the counter restarts, so the next message needs five
            // more taps.
            if (contadorEasterEgg >=5) {
                DialogUtil.showMessage(getContext(), "Conectado á: \n"+ConexaoUtil.getUrlApi() +"\n\nLogado: "+UsuarioLogado.isLogado(getContext())+"\n\nAssinatura paga: "+UsuarioLogado.isVersaoProWeb(getContext()));
                contadorEasterEgg = 0;
            }
        });
        viewHorarioLembrete.setOnClickListener(v -> showDialogHorarioAviso());
        viewDiasLembrete.setOnClickListener(v -> showDialogDiasAviso());
        // A row click goes through the same method as the switch, but with false so that the
        // method flips the switch itself first.
        viewLembretePagamento.setOnClickListener(v -> alterarConfigLembretePagamento(false));
        switchAvisoGasto.setOnCheckedChangeListener((v, checked) -> alterarConfigLembretePagamento(true));
        viewReverTutorial.setOnClickListener(v -> startActivity(new Intent(getActivity(), TutorialActivity.class)));
        viewTermosDeUso.setOnClickListener(v -> abrirTermosDeUso());
        viewConfiguracaoAvancada.setOnClickListener(v -> new ConfiguracaoAvancadaDialog(getContext(), getActivity()).show());
        viewCompartilhar.setOnClickListener(v -> compartilharWisecash());
    }

    private void compartilharWisecash() {
        // The share text is the localized message with the package name appended.
        AndroidUtil.compartilhar(getContext(), getString(R.string.mensagem_compartilhamento)+"com.lorrozo.wisecash");

        //Registra a tentativa de compartilhamento no FIREBASE
        FirestoreDB firestoreDB = new FirestoreDB(getContext());
        // The fully qualified class name is recorded as the origin of the share.
        firestoreDB.gravarLogCompartilhamento(this.getClass().getName());
    }

    private void abrirTermosDeUso() {
        String uri = "http://www.wisecashapp.com.br/termosdeuso.html";
        AndroidUtil.abrirLink(getContext(), uri);
    }

    private void abrirDuvidasFrequentes() {
        String uri = "http://www.wisecashapp.com.br/duvidas.html";
        AndroidUtil.abrirLink(getContext(), uri);
    }

    private void showDialogDiasAviso() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Index order is Sunday to Saturday and must match opcoes below and the case numbers in
        // salvarDiaLembrete, or a tick would save a different day.
        boolean[] valores = new boolean[]{
                SharedUtil.getBoolean(context, "LEMBRETE_DOMINGO")
                , SharedUtil.getBoolean(context, "LEMBRETE_SEGUNDA")
                , SharedUtil.getBoolean(context, "LEMBRETE_TERCA")
                , SharedUtil.getBoolean(context, "LEMBRETE_QUARTA")
                , SharedUtil.getBoolean(context, "LEMBRETE_QUINTA")
                , SharedUtil.getBoolean(context, "LEMBRETE_SEXTA")
                , SharedUtil.getBoolean(context, "LEMBRETE_SABADO")
        };
        String[] opcoes = new String[]{
                context.getString(R.string.domingo)
                , context.getString(R.string.segunda)
                , context.getString(R.string.terca)
                , context.getString(R.string.quarta)
                , context.getString(R.string.quinta)
                , context.getString(R.string.sexta)
                , context.getString(R.string.sabado)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.lembrete_de_lancamento);
        // Each tick or untick is written at once, and the OK button has no listener of its own, so
        // closing the dialog never undoes a change.
        builder.setMultiChoiceItems(opcoes, valores, (dialog, posicao, marcado) -> {
            salvarDiaLembrete(posicao, marcado);
        }).setPositiveButton(R.string.ok, null);

        final AlertDialog dialog = builder.create();
        // The summary is rebuilt on any dismissal, whether by OK, the back key or a tap outside
        // the dialog.
        dialog.setOnDismissListener(dialog1 -> initDiasLembrete());
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        dialog.show();
    }

    /**
     * Grava nas referencias quais dias o lembrete de lançamento ocorrerá
     *
     * @param posicao => Posição em que o usuario clicou
     * @param marcado => Indica se o usuario marcou ou desmarcou o lembrete naquela opção
     */
    private void salvarDiaLembrete(int posicao, boolean marcado) {
        // Positions 0 to 6 map to Sunday to Saturday; any other position writes nothing.
        switch (posicao) {
            case 0:
                SharedUtil.putBoolean(getContext(), "LEMBRETE_DOMINGO", marcado);
                break;
            case 1:
                SharedUtil.putBoolean(getContext(), "LEMBRETE_SEGUNDA", marcado);
                break;
            case 2:
                SharedUtil.putBoolean(getContext(), "LEMBRETE_TERCA", marcado);
                break;
            case 3:
                SharedUtil.putBoolean(getContext(), "LEMBRETE_QUARTA", marcado);
                break;
            case 4:
                SharedUtil.putBoolean(getContext(), "LEMBRETE_QUINTA", marcado);
                break;
            case 5:
                SharedUtil.putBoolean(getContext(), "LEMBRETE_SEXTA", marcado);
                break;
            case 6:
                SharedUtil.putBoolean(getContext(), "LEMBRETE_SABADO", marcado);
                break;
        }
    }

    private void abrirSite() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wisecashapp.com.br/"));
        startActivity(intent);
    }

    private void alterarConfigLembretePagamento(boolean darSuporteAoSwitch) {
        // Setting the switch programmatically also fires its change listener, which calls this
        // method again with true.
        if (!darSuporteAoSwitch) {//Caso seja por linearLayout, eu tenho que alterar o valor do switch agora
            switchAvisoGasto.setChecked(!switchAvisoGasto.isChecked());
        }
        // The flag is saved before ConfiguraAlarm is called, so the alarm setup reads the new
        // value.
        SharedUtil.putBoolean(getContext(), "LEMBRETE_GASTO", switchAvisoGasto.isChecked());
        ConfiguraAlarm.configuraLembreteGastos(getContext());
    }

    private void showDialogHorarioAviso() {
        /*
            INICIO E FIM DOS ALARMES DE LEMBRETE:
            Início: 17h
            Fim: 23h
        */
        final String[] opcoes = new String[]{"17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
        // Only HOUR_OF_DAY is ever changed, and the saving method reads only that field.
        final Calendar calendario = Calendar.getInstance();
        //Começa no primeiro item, que é o marcado por padrão
        calendario.set(Calendar.HOUR_OF_DAY, 17);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.lembrete_de_lancamento);
        // The list position becomes the hour, e.g. which = 3 gives 17 + 3 = 20, which is "20:00".
        builder.setSingleChoiceItems(opcoes, 0, (dialog, which) -> {
            calendario.set(Calendar.HOUR_OF_DAY, (17 + which)); //Acrescento 17 pois o primeiro item é 17h
        }).setPositiveButton(R.string.salvar, (dialog, which) -> {
            alterarHorarioAvisoLancamento(calendario);
        }).setNegativeButton(R.string.cancelar, null);
        final AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        dialog.show();

        //Seleciono o radioButton referente ao horario já definido no textview
        String horarioDefinido = textViewHorarioAviso.getText().toString();
        for (int i = 0; i < opcoes.length; i++) {
            if (horarioDefinido.equals(dialog.getListView().getItemAtPosition(i).toString())) {
                dialog.getListView().setItemChecked(i, true);
                calendario.set(Calendar.HOUR_OF_DAY, (17 + i));
                return;
            }
        }
    }

    private void alterarHorarioAvisoLancamento(Calendar calendar) {
        // Only the hour is saved; minutes are always shown as ":00".
        int hora = calendar.get(Calendar.HOUR_OF_DAY);
        SharedUtil.putInt(getContext(), "HORA_LEMBRETE", hora);
        ConfiguraAlarm.configuraLembreteLancamento(getContext());
        // Runs initValues again, so the hour text changes, the switch is reapplied and the weekday
        // summary is rebuilt.
        initValues();   // recarregar novo valor na tela
    }

    private void initComponents(View view) {
        viewUsuario = view.findViewById(R.id.viewUsuario);
        viewDuvidasFrequentes = view.findViewById(R.id.viewDuvidasFrequentes);
        viewAvaliacao = view.findViewById(R.id.viewAvaliacao);
        viewVersao = view.findViewById(R.id.viewVersao);
        textViewVersao = view.findViewById(R.id.textViewVersao);
        viewWebSite = view.findViewById(R.id.viewWebSite);

        //Mostro a versão atual do app
        Context context = getContext();
        // The version text is set only when the fragment has a Context; otherwise it keeps the
        // text from the layout.
        if (context != null) {
            textViewVersao.setText(String.valueOf(AndroidUtil.getVersionName(context)));
        }

        viewHorarioLembrete = view.findViewById(R.id.viewHorarioLembrete);
        textViewHorarioAviso = view.findViewById(R.id.textViewHorarioAviso);

        viewDiasLembrete = view.findViewById(R.id.viewDiasLembrete);
        textViewDiasAviso = view.findViewById(R.id.textViewDiasAviso);
        viewLembretePagamento = view.findViewById(R.id.viewLembretePagamento);
        switchAvisoGasto = view.findViewById(R.id.switchAvisoGasto);
        viewReverTutorial = view.findViewById(R.id.viewReverTutorial);
        viewTermosDeUso = view.findViewById(R.id.viewTermosDeUso);
        viewConfiguracaoAvancada = view.findViewById(R.id.viewConfiguracaoAvancada);
        textViewLabelAvanacadas = view.findViewById(R.id.textViewLabelAvanacadas);
        viewCompartilhar = view.findViewById(R.id.viewCompartilhar);
    }

    private void initValues() {
        int horaDefinida = SharedUtil.getInt(getContext(), "HORA_LEMBRETE");
        // A stored hour of 0 or less counts as unset and shows "20:00"; any other value is shown
        // as hour plus ":00", e.g. 18 becomes "18:00", which matches an item in the hour dialog.
        textViewHorarioAviso.setText(horaDefinida > 0 ? horaDefinida + ":00" : "20:00");
        switchAvisoGasto.setChecked(SharedUtil.getBoolean(getContext(), "LEMBRETE_GASTO"));
        initDiasLembrete();
    }

    private void initDiasLembrete() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Each day that is on adds its name followed by ", ", always in Sunday to Saturday order.
        String diasDaSemana = "";
        if (SharedUtil.getBoolean(context, "LEMBRETE_DOMINGO")) {
            diasDaSemana = diasDaSemana + context.getString(R.string.domingo) + ", ";
        }
        if (SharedUtil.getBoolean(context, "LEMBRETE_SEGUNDA")) {
            diasDaSemana = diasDaSemana + context.getString(R.string.segunda) + ", ";
        }
        if (SharedUtil.getBoolean(context, "LEMBRETE_TERCA")) {
            diasDaSemana = diasDaSemana + context.getString(R.string.terca) + ", ";
        }
        if (SharedUtil.getBoolean(context, "LEMBRETE_QUARTA")) {
            diasDaSemana = diasDaSemana + context.getString(R.string.quarta) + ", ";
        }
        if (SharedUtil.getBoolean(context, "LEMBRETE_QUINTA")) {
            diasDaSemana = diasDaSemana + context.getString(R.string.quinta) + ", ";
        }
        if (SharedUtil.getBoolean(context, "LEMBRETE_SEXTA")) {
            diasDaSemana = diasDaSemana + context.getString(R.string.sexta) + ", ";
        }
        if (SharedUtil.getBoolean(context, "LEMBRETE_SABADO")) {
            diasDaSemana = diasDaSemana + context.getString(R.string.sabado) + ", ";
        }
        // Anything longer than 2 characters has at least one day, so the trailing ", " is cut,
        // e.g. Monday and Friday give "Segunda, Sexta, " and then "Segunda, Sexta". An empty
        // string falls back to the "nenhum" resource.
        diasDaSemana = diasDaSemana.length() > 2
                ? diasDaSemana.substring(0, diasDaSemana.length() - 2)
                : context.getString(R.string.nenhum);
        textViewDiasAviso.setText(diasDaSemana);
    }

}
