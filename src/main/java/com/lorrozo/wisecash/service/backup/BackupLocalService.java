/*
 * Packs the Room database files into one zip in app-private storage and unpacks such a zip back
 * over them. compactarBDRoom writes the main file and its -shm and -wal companions as entries
 * named after each file. restaurarBanco closes ActiveAndroid and drops the Room instance, then
 * extracts each entry into the databases directory, with newFile throwing for any entry whose
 * canonical path leaves that directory.
 */
package com.lorrozo.wisecash.service.backup;

import android.content.Context;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.lorrozo.wisecash.room.WisecashRoom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BackupLocalService extends BackupService{


	public BackupLocalService(Context context) {
		super(context);
	}

	/**
	 * The entry names in the zip come from these file names, which restaurarBanco reuses as the
	 * files it writes.
	 */
	private File[] obterArquivosBD(){
		File data = context.getDatabasePath(DB_ROOM_NAME);
		File shm = context.getDatabasePath(DB_ROOM_NAME_SHM);
		File wal = context.getDatabasePath(DB_ROOM_NAME_WAL);
		return new File[]{data, shm, wal};
	}

	/**
	 * Compacta o banco de dados em formato zip
	 * */
	public File compactarBDRoom() throws IOException {

		// MODE_PRIVATE truncates any earlier backup file, so each call starts a fresh zip.
		try(FileOutputStream os = this.context.openFileOutput(BackupService.DB_BKP_NAME, Context.MODE_PRIVATE);
				ZipOutputStream zos = new ZipOutputStream(os)) {

			File[] dbFiles = obterArquivosBD();
			for (File file : dbFiles) {
				// A file that cannot be opened gets no entry, and the loop goes on to the next
				// file.
				try(FileInputStream is = new FileInputStream(file)) {
					ZipEntry zipEntry = new ZipEntry(file.getName());
					zos.putNextEntry(zipEntry);
					byte[] bytes = new byte[1024];
					int length;
					while ((length = is.read(bytes)) >= 0) {
						zos.write(bytes, 0, length);
					}
				} catch (Exception e){
					// erro pode acontecer quando o arquivo shm não é encontrado no sistema
					if(e.getMessage().contains("shm")){
						Log.e("Wisecash", "Não encontrado arquivo shm");
					}
				}
			}
		}

		return context.getFileStreamPath(DB_BKP_NAME);
	}

	public void restaurarBanco(String arquivoBkp) throws IOException {
		if (ActiveAndroid.getDatabase().isOpen())
			ActiveAndroid.getDatabase().close();
		// Room's files are replaced below, so its open database is closed first.
		WisecashRoom.anularInstancia();

		// Entries are written into the directory holding the database file, next to its
		// companions.
		File destino = context.getDatabasePath(DB_ROOM_NAME).getParentFile();

		int tamanhoBuffer = 1024;
		byte[] buffer = new byte[tamanhoBuffer];

		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(arquivoBkp))) {
			ZipEntry ze = zis.getNextEntry();
			while (ze != null) {
				File newFile = newFile(destino, ze);

				try (FileOutputStream fos = new FileOutputStream(newFile)) {
					int len;
					// The read returns -1 at the end of the current entry, so each pass copies
					// exactly one entry.
					while ((len = zis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
				}
				ze = zis.getNextEntry();
			}
			zis.closeEntry();
		}
	}

	private File newFile(File destinationDir, ZipEntry zipEntry) throws IOException {
		File destFile = new File(destinationDir, zipEntry.getName());

		String destDirPath = destinationDir.getCanonicalPath();
		String destFilePath = destFile.getCanonicalPath();

		// The separator is appended so that a sibling directory sharing the prefix, such as
		// "databases2" beside "databases", does not pass the check.
		if (!destFilePath.startsWith(destDirPath + File.separator)) {
			throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
		}
		return destFile;
	}

}
