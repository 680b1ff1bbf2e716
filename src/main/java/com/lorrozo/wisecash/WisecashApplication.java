/*
 * Prepares the whole process at startup: it installs MultiDex, starts ActiveAndroid database setup
 * on a background AsyncTask, and registers default icon sets, a lifecycle callback and a
 * screen-off receiver. It also records in shared preferences when the app's UI is hidden or the
 * app moves to the background.
 */
package com.lorrozo.wisecash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.lorrozo.wisecash.receiver.TelaDesligadaReceiver;
import com.lorrozo.wisecash.util.SharedUtil;

public class WisecashApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // application startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        new IniciarBanco().execute("");
        TypefaceProvider.registerDefaultIconSets();
        registerActivityLifecycleCallbacks(new ApplicationLifecycle());
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver mReceiver = new TelaDesligadaReceiver();
        registerReceiver(mReceiver, filter);
        super.onCreate();
    }

    @Override public void onTrimMemory(final int level) {
        // Either level sets USUARIO_SAIU_APP to true, and nothing in this class clears it.
        if(level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_BACKGROUND) {
            SharedUtil.putBoolean(getApplicationContext(), "USUARIO_SAIU_APP", true);
        }
        super.onTrimMemory(level);
    }

    public class IniciarBanco extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String...params) {
            // An ActiveAndroid cache that is initialized but has no table info is disposed, so the
            // following initialize rebuilds it instead of keeping the empty state.
            if(Cache.isInitialized() && Cache.getTableInfos().isEmpty()) {
                ActiveAndroid.dispose();
            }
            ActiveAndroid.initialize(getApplicationContext());
            return "";
        }
    }
}
