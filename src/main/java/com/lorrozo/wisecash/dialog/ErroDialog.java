/*
 * Shows a default-themed dialog with a given error message and an OK button that dismisses it.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorrozo.wisecash.R;

public class ErroDialog extends Dialog {

	private TextView textViewMensagem;
	private Button buttonOk;
	private String mensagem;

	public ErroDialog(@NonNull Context context, String mensagem) {
		super(context);
		this.mensagem = mensagem;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_erro);
		initComponents();
		initEvents();

		// The message is kept from the constructor and applied only once onCreate has inflated the
		// layout.
		textViewMensagem.setText(mensagem);
	}

	private void initEvents() {
		buttonOk.setOnClickListener(view -> dismiss());
	}

	private void initComponents() {
		textViewMensagem = findViewById(R.id.textViewMensagem);
		buttonOk = findViewById(R.id.buttonOk);
	}
}
