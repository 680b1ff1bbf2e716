/*
 * Carries one user's profile, preferences and account-status values as a plain serializable bean,
 * with a Lombok getter for every field and setters either generated by field-level @Setter or
 * written out below. Jackson maps it to and from JSON: unknown properties are skipped instead of
 * failing deserialization, and the birth date is left out in both directions.
 */
package com.lorrozo.wisecash.room.model;

import com.lorrozo.wisecash.model.enumeration.TipoLogin;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class Usuario implements Serializable {

    private String id;
    private String email;

    private String password;
    private String nome;
    private String sobrenome;
    @JsonIgnore
    private Date dataNascimento;
    private String somaNoSaldo;

    /**
     * Both flags start true, so a new instance, or a JSON payload that omits them, keeps true
     * until a setter changes it.
     */
    private boolean consideraSobra = true;
    private boolean criarDadosIniciais = true;
    private String language;
    private String image;

    @Setter
    private boolean alterado;
    private boolean protegerComSenha;
    private String uid;
    private String statusCompra;
    @Setter
    private Date dataExpiracaoOld;
    private TipoLogin tipoLogin;
    @Deprecated
    private String imei;
    @Deprecated
    private String fcmToken;
    @Setter private String origemAssinatura;
    @Setter private String tokenAssinaturaGoogle;
    @Setter private String idAssinaturaGoogle;
    @Setter private String dataExpiracao;
    @Setter private String dataExpiracaoUsuarioFree;
    @Setter private String manage_url;
    private Long versaoTermos;

    public void setConsideraSobra(boolean consideraSobra) {
        this.consideraSobra = consideraSobra;
    }

    public void setCriarDadosIniciais(boolean criarDadosIniciais) {
        this.criarDadosIniciais = criarDadosIniciais;
    }

    @JsonIgnore
    public void setDataNascimento(Date dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Deprecated
    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Deprecated
    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProtegerComSenha(boolean protegerComSenha) {
        this.protegerComSenha = protegerComSenha;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public void setSomaNoSaldo(String somaNoSaldo) {
        this.somaNoSaldo = somaNoSaldo;
    }

    public void setStatusCompra(String statusCompra) {
        this.statusCompra = statusCompra;
    }

    public void setTipoLogin(TipoLogin tipoLogin) {
        this.tipoLogin = tipoLogin;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersaoTermos(Long versaoTermos) {
        this.versaoTermos = versaoTermos;
    }
}
