/*
 * Holds one record of the terms being shown and accepted, with a text log that grows by one
 * timestamped line per event; Jackson skips unknown fields and the target property.
 */
package com.lorrozo.wisecash.model.representation;

import com.lorrozo.wisecash.util.CalendarUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/** Registro da exibição e aceitação dos termos de uso e política de privacidade do aplicativo */
@Data
@JsonIgnoreProperties(ignoreUnknown = true, value = "target")
public class TermosLogTO implements Serializable {
  private String id;
  private Date dataExibicao;
  private long versaoTermos;
  private Date dataAceitacao;
  private String origem;
  private String log;

  public TermosLogTO() {
    this.dataExibicao = new Date();
  }

  public void registraEvento(String evento) {
    if (log == null) {
      log = "";
    }

    // Each call appends a line like "dd/MM/yyyy HH:mm:ss - evento" ending in a newline, and a null
    // log starts out empty.
    log =
        log
            + CalendarUtil.getDateByFormat(new Date(), "dd/MM/yyyy HH:mm:ss")
            + " - "
            + evento
            + "\n";
  }
}
