// Stand-in for FirebaseUI's sign-in screens, which cannot be had here: the person types an e-mail
// and a name and taps "Entrar"; the activity then signs that user in on FirebaseAuth (uid made
// from the e-mail) and finishes with RESULT_OK. Back leaves it with RESULT_CANCELED. The layout is
// built in code, so the stand-in needs nothing in the app's resources; the views have the ids
// below. It must be declared in the app's manifest with an intent filter for ACTION_ENTRAR.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class EntrarActivity extends Activity {

    public static final String ACTION_ENTRAR = "com.firebase.ui.auth.ENTRAR";

    public static final int ID_EMAIL = 1;
    public static final int ID_NOME = 2;
    public static final int ID_ENTRAR = 3;

    private EditText editTextEmail;
    private EditText editTextNome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int margem = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(margem, margem, margem, margem);

        editTextEmail = new EditText(this);
        editTextEmail.setId(ID_EMAIL);
        editTextEmail.setHint("E-mail");
        editTextEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(editTextEmail);

        editTextNome = new EditText(this);
        editTextNome.setId(ID_NOME);
        editTextNome.setHint("Nome");
        editTextNome.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        layout.addView(editTextNome);

        Button buttonEntrar = new Button(this);
        buttonEntrar.setId(ID_ENTRAR);
        buttonEntrar.setText("Entrar");
        buttonEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrar();
            }
        });
        layout.addView(buttonEntrar);

        setContentView(layout);
    }

    private void entrar() {
        String email = editTextEmail.getText().toString().trim();
        if (email.isEmpty()) {
            editTextEmail.setError("Informe o e-mail");
            return;
        }
        String nome = editTextNome.getText().toString().trim();
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser(uid(email), email, nome.isEmpty() ? null : nome));
        setResult(RESULT_OK);
        finish();
    }

    /** The same e-mail always gives the same uid. */
    private static String uid(String email) {
        byte[] bytes = email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8);
        return UUID.nameUUIDFromBytes(bytes).toString().replace("-", "");
    }
}
