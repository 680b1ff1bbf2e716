/*
 * Server reply on backups: the current status, the last backup date and the list of available
 * backups.
 */
package com.lorrozo.wisecash.retrofit.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class BackupMobile {
  private String statusBackup;
  private String dataUltimoBackup;
  private List<BackupDetalheMobile> backupsDisponiveis;
}
