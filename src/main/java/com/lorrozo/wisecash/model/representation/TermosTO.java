package com.lorrozo.wisecash.model.representation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.Data;

/** Termos de uso e politica de privacidade do aplicativo */
@Data
@JsonIgnoreProperties(ignoreUnknown = true, value = "target")
public class TermosTO implements Serializable {
  private String id;
  private Long versao;
  private String termosDeUso;
  private String politicaDePrivacidade;
  private String dataAlteracao;
}
