/*
 * One available backup from the server, with its date, id and size as text; toString gives only
 * the date, or null when it is missing.
 */
package com.lorrozo.wisecash.retrofit.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BackupDetalheMobile {
  private String dataBackup;
  private String idBackup;
  private String tamanho;

  public String toString() {
    return dataBackup; // exibe apenas a data do backup
  }
}
