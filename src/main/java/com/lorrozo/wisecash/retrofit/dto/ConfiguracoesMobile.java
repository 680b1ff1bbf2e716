/*
 * Two flags read from server JSON; any other fields the server sends are ignored.
 */
package com.lorrozo.wisecash.retrofit.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class ConfiguracoesMobile {
  private boolean compraMobile;
  private boolean podeHabilitarBackup;
}
