/*
 * Keeps the signed-in Google account's email, name and UID as strings in the default preferences
 * through SharedUtil, each under the name of a ParametroEnum constant. Signing out writes empty
 * strings, and since getString returns "" for absent keys, a never-saved account and a removed one
 * read the same.
 */
package com.lorrozo.wisecash.util;

import android.content.Context;

import com.lorrozo.wisecash.model.enumeration.ParametroEnum;

import org.apache.commons.lang.StringUtils;

public class UsuarioGoogleUtil {
    
    /**
     * Three separate writes, each applied on its own.
     */
    public static void salvarUsuario(Context c, String email, String nome, String uid) {
        salvarEmailUsuario(c, email);
        salvarNomeUsuario(c, nome);
        salvarUIDUsuario(c, uid);
    }
    
    public static void salvarEmailUsuario(Context c, String email) {
        SharedUtil.putString(c, ParametroEnum.EMAIL_GOOGLE.name(), email);
    }
    
    public static void salvarNomeUsuario(Context c, String nome) {
        SharedUtil.putString(c, ParametroEnum.NOME_GOOGLE.name(), nome);
    }
    
    public static void salvarUIDUsuario(Context c, String uid) {
        SharedUtil.putString(c, ParametroEnum.UID_GOOGLE.name(), uid);
    }
    
    public static void removerUsuario(Context c) {
        SharedUtil.putString(c, ParametroEnum.EMAIL_GOOGLE.name(), "");
        SharedUtil.putString(c, ParametroEnum.NOME_GOOGLE.name(), "");
        SharedUtil.putString(c, ParametroEnum.UID_GOOGLE.name(), "");
    }
    
    /**
     * Logged in means both name and UID are non-empty; the email is not checked.
     */
    public static boolean usuarioEstaLogado(Context c) {
        String nomeUsuario = getNomeUsuario(c);
        String uidUsuario = getUIDUsuario(c);
        
        return StringUtils.isNotEmpty(nomeUsuario) && StringUtils.isNotEmpty(uidUsuario);
        
    }
    
    public static String getEmailUsuario(Context c) {
        return SharedUtil.getString(c, ParametroEnum.EMAIL_GOOGLE.name());
    }
    
    public static String getNomeUsuario(Context c) {
        return SharedUtil.getString(c, ParametroEnum.NOME_GOOGLE.name());
    }
    
    public static String getUIDUsuario(Context c) {
        return SharedUtil.getString(c, ParametroEnum.UID_GOOGLE.name());
    }
}
