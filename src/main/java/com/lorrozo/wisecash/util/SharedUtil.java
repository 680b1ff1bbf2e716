/*
 * Wraps the app's default SharedPreferences in static typed getters and setters, plus helpers
 * built on them for login, the synced-data version, once-a-day checks, the free-user expiration
 * date and JSON-stored objects. Each write opens its own Editor and calls apply(), which updates
 * the in-memory values at once and saves to disk in the background. The daily checks store only
 * the day of the month (1 to 31) as an int and compare it with today's; an absent key reads as 0
 * and so never matches. Public constants are keys for callers; private ones are used only here.
 */
package com.lorrozo.wisecash.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class SharedUtil {

	private static final String USER_LOGIN = "USER_LOGIN";
	private static final String USER_PASSWORD = "USER_PASSWORD";
	private static final String VERSAO_DO_DADO = "versao_do_dado";
	private static final String CRIOU_DADOS_PADROES = "CRIOU_DADOS_PADROES";


	public static final String MOBILE_COMPRADO = "MOBILE_COMPRADO";
	public static final String PERMITE_COMPRAR_PELO_MOBILE = "PERMITE_COMPRAR_PELO_MOBILE";
	public static final String PERMITE_HABILITAR_BACKUP = "PERMITE_HABILITAR_BACKUP";
	public static final String MOSTRA_OPCAO_BACKUP = "MOSTRA_OPCAO_BACKUP";
	public static final String USUARIO_SAIU_APP = "USUARIO_SAIU_APP";
	public static final String MOSTRAR_LOGIN_PRIMEIRA_VEZ = "MOSTRAR_LOGIN_PRIMEIRA_VEZ";
	public static final String TERMOS_LOG = "TERMOS_LOG";
	public static final String DIA_ULTIMA_VERIFICACAO_TERMOS = "DIA_ULTIMA_VERIFICACAO_TERMOS";


	public static final String LEMBRETE_GASTO = "LEMBRETE_GASTO";
	public static final String LEMBRETE_SEGUNDA = "LEMBRETE_SEGUNDA";
	public static final String LEMBRETE_TERCA = "LEMBRETE_TERCA";
	public static final String LEMBRETE_QUARTA = "LEMBRETE_QUARTA";
	public static final String LEMBRETE_QUINTA = "LEMBRETE_QUINTA";
	public static final String LEMBRETE_SEXTA = "LEMBRETE_SEXTA";
	public static final String LEMBRETE_SABADO = "LEMBRETE_SABADO";
	public static final String LEMBRETE_DOMINGO = "LEMBRETE_DOMINGO";
	public static final String HORA_LEMBRETE = "HORA_LEMBRETE";

	public static final String DIA_ULTIMO_LEMBRETE_LANCAMENTO = "DIA_ULTIMO_LEMBRETE_LANCAMENTO";
	public static final String DIA_ULTIMO_LEMBRETE_GASTOS = "DIA_ULTIMO_LEMBRETE_GASTOS";


	public static final String PRECISA_ESTAR_LOGADO = "PRECISA_ESTAR_LOGADO";


	public static final String ISFIRST_MAIN = "ISFIRST_MAIN";


	public static final String ULTIMA_VERSAO_NOVIDADES = "ULTIMA_VERSAO_NOVIDADES";

	public static final String DIA_ULTIMO_BKP_LOCAL = "DIA_ULTIMO_BKP_LOCAL";
	public static final String DIA_ULTIMO_BKP_NUVEM = "DIA_ULTIMO_BKP_NUVEM";

	/**
	 * Each put method writes one key and returns before the disk write finishes.
	 */
	public static void putBoolean(Context ctx, String key, boolean value) {
		Editor editor = getPreferences(ctx).edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
	
	/**
	 * Absent keys read as true here, unlike the three-argument form; callers needing false by
	 * default must pass it.
	 */
	public static boolean getBoolean(Context ctx, String key) {
		return getPreferences(ctx).getBoolean(key, true);
	}

	public static boolean getBoolean(Context ctx, String key, boolean padrao) {
		return getPreferences(ctx).getBoolean(key, padrao);
	}
	
	public static void putInt(Context ctx, String key, int value) {
		Editor editor = getPreferences(ctx).edit();
		editor.putInt(key, value);
		editor.apply();
	}
	
	/**
	 * Absent keys read as 0, which the day checks rely on to mean "never done".
	 */
	public static int getInt(Context ctx, String key) {
		return getPreferences(ctx).getInt(key, 0);
	}
	
	public static void putString(Context ctx, String key, String value) {
		Editor editor = getPreferences(ctx).edit();
		editor.putString(key, value);
		editor.apply();
	}
	
	/**
	 * Absent keys read as "", so callers can test for emptiness instead of null.
	 */
	public static String getString(Context ctx, String key) {
		return getPreferences(ctx).getString(key, "");
	}
	/**
	 * With a null Context this returns def without touching preferences.
	 */
	public static String getString(Context ctx, String key, String def) {
		if(ctx != null) {
			return getPreferences(ctx).getString(key, def);
		} else {
			return def;
		}
	}

	/**
	 * Returns null when ctx is null; only the three-argument getString checks for that before use.
	 */
	private static SharedPreferences getPreferences(Context ctx) {
		if(ctx != null){
			return PreferenceManager.getDefaultSharedPreferences(ctx);
		}else{
			return null;
		}
	}
	
	/**
	 * RETORNA A VERSAO DOS DADOS SINCRONIZADOS
	 */
	public static String getVersaoDadosSincronizados(Context ctx){
		return getPreferences(ctx).getString(VERSAO_DO_DADO, "");
	}
	
	/**
	 * An empty version, whether never saved or cleared by removeVersaoDados, means there is none.
	 */
	public static boolean temVersao(Context ctx){
		return !getVersaoDadosSincronizados(ctx).isEmpty();
	}
	
	/**
	 * SALVA A VERSAO DOS DADOS SINCRONIZADOS
	 */
	public static void salvaVersaoDadosSincronizados(String versao, Context ctx){
		Editor editor = getPreferences(ctx).edit();
		editor.putString(VERSAO_DO_DADO, versao);
		editor.apply();
	}
	
	/**
	 * Writes "" instead of removing the key; temVersao treats both the same.
	 */
	public static void removeVersaoDados(Context ctx){
		salvaVersaoDadosSincronizados("", ctx);
	}
	
	/* LOGIN */
	
	public static void salvaLogin(String login, String password, Context ctx){
		Editor editor = getPreferences(ctx).edit();
		editor.putString(USER_LOGIN, login);
		// The password is not kept in plain text here (nothing reads it back); one kept before is erased.
		editor.remove(USER_PASSWORD);
		editor.apply();
	}

	/**
	 * Only day numbers are compared, not month or year: a value saved on the 5th matches on the
	 * 5th of any month. Pair it with atualizarDiaProcesso using the same key.
	 */
	public static boolean realizouProcessoHoje(String param, Context ctx){
		int diaProcesso = getInt(ctx, param);
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_MONTH) == diaProcesso;
	}

	public static boolean naoRealizouProcessoHoje(String param, Context ctx){
		return !realizouProcessoHoje(param, ctx);
	}

	public static void atualizarDiaProcesso(String param, Context ctx){
		int diaAtual = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		putInt(ctx, param, diaAtual);
	}

	/**
	 * The false default means a fresh install reports that defaults are not yet created, until
	 * setCriouDadosPadroes runs.
	 */
	public static boolean naoCriouDadosPadroes(Context ctx) {
		return !getBoolean(ctx, CRIOU_DADOS_PADROES, false);

	}

	public static void setCriouDadosPadroes(Context ctx) {
		 putBoolean(ctx, CRIOU_DADOS_PADROES, true);
	}

    public static void salvarDataSincronizacaoMobile(Context ctx) {
		// Saved as formatted text, so it is read back for display, not parsed.
		String dataASalvar = CalendarUtil.getDateByFormat(new Date(), "dd/MM/yyyy HH:mm");

		putString(ctx, "DATA_SINC_MOBILE", dataASalvar);
	}

	public static String getDataSincronizacaoMobile(Context ctx) {
		// Placeholder shown when no sync time has been saved yet.
		return getString(ctx, "DATA_SINC_MOBILE", "--/--/---- --:--");
	}

	public static boolean naoMostrouDialogIndicarAmigos(Context ctx) {
		return !getBoolean(ctx, "MOSTROU_DIALOG_INDICAR_AMIGOS", false);
	}

	public static void mostrouDialogIndicarAmigos(Context ctx, boolean mostrou) {
		putBoolean(ctx, "MOSTROU_DIALOG_INDICAR_AMIGOS", mostrou);
	}

	/**
	 * Same day-of-month rule as realizouProcessoHoje, with its own key that
	 * setSincronizouAutomaticoHoje writes.
	 */
	public static boolean naoSincronizouAutomaticoHoje(Context ctx) {
		final int diaAnteriorSincronizacao = getInt(ctx, "DIA_SINCRONIZACAO_AUTOMATICA");
		final int diaAtual = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		return diaAnteriorSincronizacao != diaAtual;
	}

	public static boolean naoVerificouTermosHoje(Context ctx) {
		final int diaAnteriorVerificacao = getInt(ctx, DIA_ULTIMA_VERIFICACAO_TERMOS);
		final int diaAtual = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		return diaAnteriorVerificacao != diaAtual;
	}

	public static void setVerificouTermosHoje(Context ctx) {
		final int diaAtual = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		putInt(ctx, DIA_ULTIMA_VERIFICACAO_TERMOS, diaAtual);
	}

	public static void setSincronizouAutomaticoHoje(Context ctx) {
		final int diaAtual = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		SharedUtil.putInt(ctx, "DIA_SINCRONIZACAO_AUTOMATICA", diaAtual);
	}

	public static void atualizaVersaoSite(Integer versaoAtualizada, Context ctx) {
		putInt(ctx, "CODIGO_VERSAO_SITE", versaoAtualizada);
	}

	public static int getVersaoSite(Context ctx) {
		return SharedUtil.getInt(ctx, "CODIGO_VERSAO_SITE");
	}

	public static void atualizaDataExpiracaoUsuarioFree(String dataExpiracao, Context ctx) {
		putString(ctx, "DATA_EXPIRACAO_USUARIO_FREE", dataExpiracao);
	}

	/**
	 * Returns null when the value is empty, the text "null", or not in yyyy-MM-dd form; a parse
	 * error is only printed.
	 */
	public static Date getDataExpiracaoUsuarioFree(Context ctx) {
		String dataExpiracao = getString(ctx, "DATA_EXPIRACAO_USUARIO_FREE", "");
		if(StringUtils.isNotEmpty(dataExpiracao) && !"null".equals(dataExpiracao)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				return sdf.parse(dataExpiracao);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Verifica se a data de expiracao do usuario FREE eh igual ou posterior a data atual
	 * @return boolean
	 */
	public static boolean dataExpiracaoUsuarioFreeIsValida(Context ctx) {
		String dataExpiracao = getString(ctx, "DATA_EXPIRACAO_USUARIO_FREE", "");
		if (StringUtils.isNotEmpty(dataExpiracao) && !"null".equals(dataExpiracao)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			try {
				Date dataExpiracaoDate = sdf.parse(dataExpiracao);
				// Formatting and then parsing today drops the time of day, so both dates fall at
				// midnight and the comparison is by calendar day: an expiration equal to today is
				// still valid.
				Date dataAtual = sdf.parse(sdf.format(new Date()));

				if (dataExpiracaoDate == null) return false;
				return dataExpiracaoDate.after(dataAtual) || dataExpiracaoDate.equals(dataAtual);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Absent, "null" or unparseable values count as not valid.
		return false;
	}

	/**
	 * Stores the object as Gson JSON text under key; getObj reads it back.
	 */
	public static void putObj(Object obj, String key, Context ctx){
		Gson gson = new Gson();
		Editor editor = getPreferences(ctx).edit();
		editor.putString(key, gson.toJson(obj));
		editor.apply();
	}

	public static Object getObj(Class classe, String key, Context ctx){
		Gson gson = new Gson();
		// A missing key gives a null string, which Gson turns into a null result; callers cast the
		// returned Object to the requested class.
		return gson.fromJson(getPreferences(ctx).getString(key, null), classe);
	}
}
