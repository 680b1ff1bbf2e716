/*
 * Keeps the signed-in user in a static field loaded lazily from the Room user table, so login
 * checks, subscription checks and payment labels all share one cached user read through
 * getUsuario. atualizaUsuario replaces the table contents with one row and reloads the cache, and
 * fazerLogout clears both and restarts at the splash screen. Subscription status combines a
 * free-period expiry kept in shared preferences with the stored origin, purchase status and expiry
 * date of the user.
 */
package com.lorrozo.wisecash;

import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.lorrozo.wisecash.model.enumeration.OrigemAssinaturaEnum;
import com.lorrozo.wisecash.model.enumeration.StatusCompra;
import com.lorrozo.wisecash.retrofit.dto.TokenResponse;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.UsuarioDao;
import com.lorrozo.wisecash.room.model.Usuario;
import com.lorrozo.wisecash.util.CalendarUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.util.Date;

public class UsuarioLogado {

    /**
     * Null means not loaded yet, logged out, or no row in the table.
     */
    private static Usuario usuario;

    private UsuarioLogado() {
        // private constructor
    }

    public static Usuario getUsuario(Context context) {
        // When the table is empty the result stays null, so each call queries the database again
        // until a user is saved.
        if (usuario == null) {
            usuario = carregaUsuarioLogado(context);
        }
        return usuario;
    }

    public static String getIdUsuario(Context context) {
        Usuario usuario = getUsuario(context);
        if (usuario != null) {
            return usuario.getId();
        }
        return null;
    }

    public static boolean isLogado(Context context) {
        if (usuario == null) {
            usuario = getUsuario(context);
        }
        // A user whose id equals "BANCONOVO" in any case counts as logged out even though a row
        // exists.
        return usuario != null && !usuario.getId().equalsIgnoreCase("BANCONOVO");
    }

    public static boolean isDeslogado(Context context) {
        return !isLogado(context);
    }

    private static Usuario carregaUsuarioLogado(Context context) {
        UsuarioDao usuarioDao = WisecashRoom.getDatabase(context).usuarioDao();
        usuario = usuarioDao.findOne();
        // A row named "USER_DEFAULT" is deleted and the lookup repeated, and the recursive call
        // writes the static field, so the cache ends with the next row or null.
        if (usuario != null && "USER_DEFAULT".equals(usuario.getNome())) {
            usuarioDao.delete(usuario);
            carregaUsuarioLogado(context);
        }
        return usuario;
    }

    public static void atualizaUsuario(Usuario usuario, Context context, boolean alterou) {
        if (usuario == null) {
            return;
        }
        UsuarioDao usuarioDao = WisecashRoom.getDatabase(context).usuarioDao();
        // Deleting everything first makes the given user the only row, and the reload afterwards
        // points the cache at the table's current contents.
        usuarioDao.deleteAll();
        usuario.setAlterado(alterou);
        usuarioDao.insert(usuario);
        carregaUsuarioLogado(context);
    }

    public static void fazerLogout(Context context) {
        // Clears the cache and user table, then sets PRECISA_ESTAR_LOGADO so obrigaLogin forces
        // login from now on, and FLAG_ACTIVITY_NEW_TASK is needed because context may not be an
        // Activity.
        usuario = null;
        WisecashRoom.getDatabase(context).usuarioDao().deleteAll();
        removeVariaveisDoUsuario(context);
        SharedUtil.putBoolean(context, "PRECISA_ESTAR_LOGADO", true);
        Intent login = new Intent(context, SplashActivity.class);
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(login);
    }

    private static void removeVariaveisDoUsuario(Context context) {
        TokenResponse.setTokenSharedPreferences(null, context);
        SharedUtil.putObj(null, "TERMOS_LOG", context);
        SharedUtil.putInt(context, "DIA_ULTIMA_VERIFICACAO_TERMOS", 0);
    }

    public static boolean obrigaLogin(Context context) {
        // Login is forced only after a logout has set PRECISA_ESTAR_LOGADO, because the default
        // false lets a logged-out user continue before that.
        return isDeslogado(context) && SharedUtil.getBoolean(context, "PRECISA_ESTAR_LOGADO", false);
    }

    public static boolean isVersaoProWeb(Context context) {
        Usuario usuario = getUsuario(context);
        boolean result = false;
        if (usuario != null) {
            // Precedence is a valid free-period expiry first, then a web subscription pending
            // payment, and only then the stored expiry compared with the current time, inclusive.
            if (dataExpiracaoUsuarioFreeIsValida(context)) {
                return true;
            }
            if (OrigemAssinaturaEnum.WEB.name().equals(usuario.getOrigemAssinatura()) && StatusCompra.pending_payment.name().equals(usuario.getStatusCompra())) {
                return true;
            }
            Long dataExpiracaoTime = CalendarUtil.getLongBy(usuario.getDataExpiracao(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
            result = new Date().getTime() <= dataExpiracaoTime;
        }
        return result;
    }

    public static boolean isVersaoFree(Context context) {
        return !isVersaoProWeb(context);
    }

    public static Date getDataExpiracao(Context context) {
        Usuario usuario = getUsuario(context);
        if (usuario != null) {
            // Uses the same precedence as isVersaoProWeb: the free-period date from preferences,
            // otherwise the user's expiry parsed with the same pattern.
            if (dataExpiracaoUsuarioFreeIsValida(context)) {
                return SharedUtil.getDataExpiracaoUsuarioFree(context);
            }
            return new Date(CalendarUtil.getLongBy(usuario.getDataExpiracao(), "yyyy-MM-dd'T'HH:mm:ss.SSS"));
        }
        return null;
    }

    public static boolean dataExpiracaoUsuarioFreeIsValida(Context context) {
        return SharedUtil.dataExpiracaoUsuarioFreeIsValida(context);
    }

    public static void setAssinaturaValida(Context context, Purchase purchase) {
        Usuario usuario = getUsuario(context);
        if (isLogado(context) && usuario != null) {
            String purchaseToken = purchase.getPurchaseToken();
            // Only the first SKU of the purchase is recorded.
            String sku = purchase.getSkus().get(0);
            // The row is rewritten only when the token or SKU differs, the origin is not MOBILE,
            // or the status is missing, so an already recorded purchase causes no write, but the
            // sync below runs whenever the user is logged in.
            if (!purchaseToken.equals(usuario.getTokenAssinaturaGoogle())
                    || !sku.equals(usuario.getIdAssinaturaGoogle())
                    || !OrigemAssinaturaEnum.MOBILE.name().equals(usuario.getOrigemAssinatura())
                    || usuario.getStatusCompra() == null) {
                usuario.setTokenAssinaturaGoogle(purchaseToken);
                usuario.setIdAssinaturaGoogle(sku);
                usuario.setOrigemAssinatura(OrigemAssinaturaEnum.MOBILE.name());
                usuario.setStatusCompra(StatusCompra.paid.name());
                atualizaUsuario(usuario, context, true);
            }
            Sincronizador sincronizador = new Sincronizador(context);
            sincronizador.sincronizar();
        }
    }

    public static String getStatusPagamento(UsuarioActivity usuarioActivity) {
        Usuario usuario = getUsuario(usuarioActivity);
        if (usuario != null) {
            String statusCompra = usuario.getStatusCompra();
            // Maps trialing, pending_payment and paid to their labels, and any other status or a
            // missing user gives an empty string.
            if (StatusCompra.trialing.name().equals(statusCompra)) {
                return usuarioActivity.getString(R.string.versao_de_testes);
            } else if (StatusCompra.pending_payment.name().equals(statusCompra)) {
                return usuarioActivity.getString(R.string.pagamento_pendente);
            } else if (StatusCompra.paid.name().equals(statusCompra)) {
                return usuarioActivity.getString(R.string.pago);
            }
        }
        return "";
    }
}
