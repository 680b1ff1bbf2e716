package com.lorrozo.wisecash;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrozo.wisecash.alarm.ConfiguraAlarm;
import com.lorrozo.wisecash.service.MigracaoService;
import com.lorrozo.wisecash.util.LogReportUtil;

/**
 * The launcher: schedules the reminders, sends a pending crash log, moves the old database to the
 * new one when a migration is pending (showing its progress), then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    private TextView textViewStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        textViewStatus = findViewById(R.id.textViewStatus);

        ConfiguraAlarm.configuraTodosOsLembretes(this);
        LogReportUtil.verificarEnvioDeLog(this);
        // AsyncTask runs its tasks one at a time, so this starts after WisecashApplication's
        // IniciarBanco has opened the old database.
        new Migrar().execute();
    }

    private class Migrar extends AsyncTask<Void, String, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            MigracaoService migracaoService = new MigracaoService(getApplication(), this::publishProgress);
            if (migracaoService.temMigracaoPendente()) {
                migracaoService.migrarParaNovaVersao();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... status) {
            textViewStatus.setText(status[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }
}
