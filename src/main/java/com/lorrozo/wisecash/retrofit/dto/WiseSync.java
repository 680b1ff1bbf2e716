/*
 * Carries one synchronization payload in both directions: EnviaDados fills it with the logged-in
 * user's changed records, the user, device identifiers and the app version and sends it, and the
 * server returns it from the fetch endpoints. The four record lists start empty, and
 * temDadosParaEnviar decides whether a send is worth making. CargaInicial reads totalRegistros
 * from the first page it receives to work out how many pages to request.
 */
package com.lorrozo.wisecash.retrofit.dto;

import com.lorrozo.wisecash.room.model.Conta;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.model.Meta;
import com.lorrozo.wisecash.room.model.Usuario;
import com.lorrozo.wisecash.util.ListUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields in the server's JSON that have no matching property here are skipped instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WiseSync {
    private String deviceName;
    private String versao;
    private String imei;
    private String fcmToken;

    private Usuario usuario;

    /**
     * Lists start empty, so a WiseSync built with new has empty lists until a setter replaces
     * them; the setters store whatever reference they are given.
     */
    private List<Grupo> grupos = new ArrayList<>();
    private List<Conta> contas = new ArrayList<>();
    private List<Lancamento> lancamentos = new ArrayList<>();
    private List<Meta> metas = new ArrayList<>();

    private String dataExpiracaoUsuarioFree;

    private String momentoDaUltimaModificacao;

    /**
     * Total record count reported by the server; CargaInicial divides it by its page size to know
     * how many pages to fetch.
     */
    private long totalRegistros;

    public void setContas(final List<Conta> contas) {

        this.contas = contas;
    }

    public void setDataExpiracaoUsuarioFree(final String dataExpiracaoUsuarioFree) {

        this.dataExpiracaoUsuarioFree = dataExpiracaoUsuarioFree;
    }

    public void setDeviceName(final String deviceName) {

        this.deviceName = deviceName;
    }

    public void setFcmToken(final String fcmToken) {

        this.fcmToken = fcmToken;
    }

    public void setGrupos(final List<Grupo> grupos) {

        this.grupos = grupos;
    }

    public void setImei(final String imei) {

        this.imei = imei;
    }

    public void setLancamentos(final List<Lancamento> lancamentos) {

        this.lancamentos = lancamentos;
    }

    public void setMetas(final List<Meta> metas) {

        this.metas = metas;
    }

    public void setMomentoDaUltimaModificacao(final String momentoDaUltimaModificacao) {

        this.momentoDaUltimaModificacao = momentoDaUltimaModificacao;
    }

    public void setTotalRegistros(final long totalRegistros) {

        this.totalRegistros = totalRegistros;
    }

    public void setUsuario(final Usuario usuario) {

        this.usuario = usuario;
    }

    public void setVersao(final String versao) {

        this.versao = versao;
    }

    public List<Grupo> getGrupos() {

        return this.grupos;
    }

    public List<Conta> getContas() {

        return this.contas;
    }

    public List<Lancamento> getLancamentos() {

        return this.lancamentos;
    }

    public List<Meta> getMetas() {

        return this.metas;
    }

    public Usuario getUsuario() {

        return this.usuario;
    }

    public String getImei() {

        return this.imei;
    }

    public String getFcmToken() {

        return this.fcmToken;
    }

    public String getDeviceName() {

        return this.deviceName;
    }

    public String getVersao() {

        return this.versao;
    }

    public String getDataExpiracaoUsuarioFree() {

        return this.dataExpiracaoUsuarioFree;
    }

    public String getMomentoDaUltimaModificacao() {

        return this.momentoDaUltimaModificacao;
    }

    public long getTotalRegistros() {

        return this.totalRegistros;
    }

    public boolean temDadosParaEnviar() {

        // True when ListUtil.temDados reports data in any of the four lists, or the user is
        // present and flagged as altered; && binds tighter than ||, so the null check only guards
        // the isAlterado call. Example: four empty lists and a null user give false.
        return ListUtil.temDados(this.grupos) || ListUtil.temDados(this.contas) || ListUtil.temDados(this.lancamentos) || ListUtil.temDados(this.metas) || this.usuario != null && this.usuario.isAlterado();
    }

    public boolean naoTemDadosParaEnviar() {

        return !this.temDadosParaEnviar();
    }
}
