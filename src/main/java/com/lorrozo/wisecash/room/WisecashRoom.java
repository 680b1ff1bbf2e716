package com.lorrozo.wisecash.room;

import android.app.Activity;
import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.lorrozo.wisecash.room.converter.DateConverter;
import com.lorrozo.wisecash.room.dao.ContaDao;
import com.lorrozo.wisecash.room.dao.GrupoDao;
import com.lorrozo.wisecash.room.dao.LancamentoDao;
import com.lorrozo.wisecash.room.dao.MetaDao;
import com.lorrozo.wisecash.room.dao.ParametroDao;
import com.lorrozo.wisecash.room.dao.UsuarioDao;
import com.lorrozo.wisecash.room.model.Conta;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.model.Meta;
import com.lorrozo.wisecash.room.model.Parametro;
import com.lorrozo.wisecash.room.model.Usuario;

/**
 * The app's single Room database, file "wisecashroom" (the name BackupService zips and restores).
 * Screens and receivers query it on the main thread.
 */
@Database(entities = {Lancamento.class, Meta.class, Conta.class, Grupo.class, Usuario.class, Parametro.class}, version = 1, exportSchema = false)
@TypeConverters({DateConverter.class})
public abstract class WisecashRoom extends RoomDatabase {

    private static volatile WisecashRoom INSTANCE;

    public abstract LancamentoDao lancamentoDao();

    public abstract MetaDao metaDao();

    public abstract ContaDao contaDao();

    public abstract GrupoDao grupoDao();

    public abstract UsuarioDao usuarioDao();

    public abstract ParametroDao parametroDao();

    public static WisecashRoom getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (WisecashRoom.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), WisecashRoom.class, "wisecashroom")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Closes the open database, so the next getDatabase opens the file again (after a restore).
     */
    public static synchronized void anularInstancia() {
        if (INSTANCE != null) {
            INSTANCE.close();
            INSTANCE = null;
        }
    }

    /**
     * Erases the user's entries and goals as the app deletes them: inactive and marked as changed,
     * so the next sync also erases them on the server. Groups and accounts stay.
     */
    public static void apagarTudo(Activity activity) {
        WisecashRoom db = getDatabase(activity);
        db.lancamentoDao().inativeAll();
        db.metaDao().inativeAll();
    }
}
