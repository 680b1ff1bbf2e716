/*
 * Login reply carrying the token and the user, plus helpers that keep the token and password as
 * strings in the default shared preferences under the keys "token" and "senha".
 */
package com.lorrozo.wisecash.retrofit.dto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorrozo.wisecash.room.model.Usuario;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class TokenResponse {
    String token;
    Usuario usuario;

    public TokenResponse() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static String getTokenSharedPreferences(Context context) {
        // Returns an empty string, not null, when nothing is stored, and RetrofitInicializador
        // treats that as having no token.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("token", "");
    }

    public static void setTokenSharedPreferences(String token, Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply();
    }

    public static String getPassSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("senha", "");
    }

    public void setPassSharedPreferences(String senha, Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("senha", senha);
        editor.apply();
    }
}
