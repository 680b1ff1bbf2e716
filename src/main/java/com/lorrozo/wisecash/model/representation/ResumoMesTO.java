/*
 * Lombok data holder for one month's summary. Numbers start at 0.0 and emBranco at false, so a new
 * instance has no nulls.
 */
package com.lorrozo.wisecash.model.representation;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ResumoMesTO {
    private String mes;
    private Double ganho = 0.0;
    private Double gasto = 0.0;
    private Double total = 0.0;
    private Double tinha = 0.0;
    private Boolean emBranco = false;
}
