/*
 * Uploads a locally saved crash trace to an FTP server in the background, then deletes the local
 * copy. The task reads the app-private file stack.trace and goes on only if it has a first line.
 * It then connects, logs in and moves into a per-user folder under erros/, named by the logged-in
 * user's email or sem_email. There it stores the trace under a name built from the current time.
 * Exceptions are ignored, so a failed attempt leaves the file in place for the next call.
 */
package com.lorrozo.wisecash.util;

import android.content.Context;
import android.os.AsyncTask;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.room.model.Usuario;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class LogReportUtil {

	public static void verificarEnvioDeLog(Context context) {
		new VerificaEnvioTask().execute(context);
	}

	private static class VerificaEnvioTask extends AsyncTask<Context, Void, Void> {
		@Override
		protected Void doInBackground(Context... contexts) {
			verificaLogs(contexts[0]);
			return null;
		}

		protected void verificaLogs(Context context) {
			String nomeLog = "stack.trace";

			// Stays false when the file is missing or empty, and then nothing is sent.
			boolean aEnviar = false;
			try {
				FileInputStream in = context.openFileInput(nomeLog);
				try (BufferedReader ler = new BufferedReader(new InputStreamReader(in))) {
					String linha = ler.readLine();
					if (linha != null) {
						aEnviar = true;
					}
				} catch (IOException e) {
				}

			} catch (FileNotFoundException fnfe) {
			}

			if (aEnviar) {
				String nomePasta = "sem_email";
				Usuario usuario = UsuarioLogado.getUsuario(context);
				String email = null;
				if(usuario != null){
					email = usuario.getEmail();
				}

				// isNotEmpty is false for both null and "", so users without an email go to
				// sem_email.
				if (StringUtils.isNotEmpty(email)) {
					nomePasta = email;
				}

				nomePasta = "erros/" + nomePasta;
				FTPClient ftp = new FTPClient();
				try {

					String horaAtual = CalendarUtil.getDateByFormat(new Date(), CalendarUtil.data_format_ftp);

					nomeLog = horaAtual + ".log";

					ftp.connect(ConexaoUtil.getFtpHost(), ConexaoUtil.getFtpPorta());
					ftp.login(ConexaoUtil.getFtpUsuario(), ConexaoUtil.getFtpSenha());
					// The results of these calls are not checked, so an already existing folder
					// does not stop the flow.
					ftp.makeDirectory("erros/");
					ftp.makeDirectory(nomePasta);
					ftp.changeWorkingDirectory(nomePasta);
					// Holds the reply to changeWorkingDirectory. 250 is the FTP success code, so
					// the upload happens only if the folder change worked.
					String reply = ftp.getReplyString();
					if (reply.contains("250")) {

						// Binary mode sends the trace bytes unchanged.
						ftp.setFileType(FTP.BINARY_FILE_TYPE);

						try (BufferedInputStream buff = new BufferedInputStream(context.openFileInput("stack.trace"))) {
							ftp.enterLocalPassiveMode();
							// Any slash produced by the time format becomes a dash, so the name is
							// not read as a subfolder.
							ftp.storeFile(nomeLog.replaceAll("/", "-"), buff);
						}

						ftp.logout();
						ftp.disconnect();

						// The local trace is removed only on this success path.
						context.deleteFile("stack.trace");
					}

				} catch (Exception ioe) {
				} finally {
					// A transfer or logout that failed leaves the connection open.
					if (ftp.isConnected()) {
						try {
							ftp.disconnect();
						} catch (IOException e) {
						}
					}
				}
			}
		}

	}

}
