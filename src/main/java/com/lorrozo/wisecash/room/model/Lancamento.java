/*
 * Room entity for the lancamento table that Jackson also reads, skipping unknown JSON properties.
 * The date is kept as separate dia, mes and ano ints, beside value, paid and repeat flags, links
 * to a group, an account and a destination account, and a tipo string. Three @Ignore fields hold
 * resolved Grupo and Conta objects only in memory. equals and hashCode use a fixed subset of
 * fields, so two rows with different ids can be equal.
 */
package com.lorrozo.wisecash.room.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Entity(tableName = "lancamento")
@JsonIgnoreProperties(ignoreUnknown = true)
@Setter
public class Lancamento implements Serializable, Cloneable {

    /**
     * Non-null primary key, and it is left out of equals and hashCode.
     */
    @PrimaryKey()
    @NonNull
    @Getter
    private String id;
    @Getter
    private String descricao;
    /**
     * Jackson writes and reads this date as a string in the given pattern instead of its default
     * format.
     */
    @Getter
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING)
    private Date dataAlteracao;
    @Getter
    private int dia;
    @Getter
    private int mes;
    @Getter
    private int ano;
    @Getter
    private boolean pago;
    @Getter
    private Double valor;
    @Getter
    private String idGrupo;
    @Getter
    private String idConta;
    @Getter
    private String idContaDestino;
    @Getter
    private boolean ativo;
    /**
     * isTransferencia treats the value "T" as a transfer.
     */
    @Getter
    private String tipo;
    @Getter
    private String parcela;
    @Getter
    private boolean repete = false;
    @Getter
    private String codParcela;
    @Getter
    private boolean alterado;

    @Ignore
    @Getter
    private Grupo grupoTemp;
    @Ignore
    @Getter
    private Conta contaTemp;
    @Ignore
    @Getter
    private Conta contaDestinoTemp;
    @Getter
    private String idUsuario;

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * and keep the check symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Lancamento;
    }

    // Compares date, payment state, value, description, group, accounts and type
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Lancamento)) {
            return false;
        }
        Lancamento other = (Lancamento) o;
        // Returns false when the other object's canEqual rejects this instance.
        if (!other.canEqual(this)) {
            return false;
        }
        // id, dataAlteracao, parcela, codParcela, ativo, alterado, idUsuario and the temporary
        // objects take no part in the comparison.
        if (getDia() != other.getDia()) {
            return false;
        }
        if (getMes() != other.getMes()) {
            return false;
        }
        if (getAno() != other.getAno()) {
            return false;
        }
        if (isPago() != other.isPago()) {
            return false;
        }
        if (isRepete() != other.isRepete()) {
            return false;
        }
        Double thisValor = getValor();
        Double otherValor = other.getValor();
        // Null-safe check: two null values count as equal, and one null against a value does not.
        if (thisValor == null ? otherValor != null : !thisValor.equals(otherValor)) {
            return false;
        }
        String thisDescricao = getDescricao();
        String otherDescricao = other.getDescricao();
        if (thisDescricao == null ? otherDescricao != null : !thisDescricao.equals(otherDescricao)) {
            return false;
        }
        String thisIdGrupo = getIdGrupo();
        String otherIdGrupo = other.getIdGrupo();
        if (thisIdGrupo == null ? otherIdGrupo != null : !thisIdGrupo.equals(otherIdGrupo)) {
            return false;
        }
        String thisIdConta = getIdConta();
        String otherIdConta = other.getIdConta();
        if (thisIdConta == null ? otherIdConta != null : !thisIdConta.equals(otherIdConta)) {
            return false;
        }
        String thisIdContaDestino = getIdContaDestino();
        String otherIdContaDestino = other.getIdContaDestino();
        if (thisIdContaDestino == null ? otherIdContaDestino != null : !thisIdContaDestino.equals(otherIdContaDestino)) {
            return false;
        }
        String thisTipo = getTipo();
        String otherTipo = other.getTipo();
        if (thisTipo == null ? otherTipo != null : !thisTipo.equals(otherTipo)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal objects hash alike; booleans add
        // 79 or 97 and nulls add 43. With dia 5 and mes 3 the result goes 1*59+5 = 64, then
        // 64*59+3 = 3779, and it wraps on int overflow.
        final int prime = 59;
        int result = 1;
        result = result * prime + getDia();
        result = result * prime + getMes();
        result = result * prime + getAno();
        result = result * prime + (isPago() ? 79 : 97);
        result = result * prime + (isRepete() ? 79 : 97);
        Double thisValor = getValor();
        result = result * prime + (thisValor == null ? 43 : thisValor.hashCode());
        String thisDescricao = getDescricao();
        result = result * prime + (thisDescricao == null ? 43 : thisDescricao.hashCode());
        String thisIdGrupo = getIdGrupo();
        result = result * prime + (thisIdGrupo == null ? 43 : thisIdGrupo.hashCode());
        String thisIdConta = getIdConta();
        result = result * prime + (thisIdConta == null ? 43 : thisIdConta.hashCode());
        String thisIdContaDestino = getIdContaDestino();
        result = result * prime + (thisIdContaDestino == null ? 43 : thisIdContaDestino.hashCode());
        String thisTipo = getTipo();
        result = result * prime + (thisTipo == null ? 43 : thisTipo.hashCode());
        return result;
    }

    /**
     * super.clone is shallow, so the copy shares dataAlteracao and the temporary Grupo and Conta
     * objects with the original; the class implements Cloneable, so the declared exception is
     * never thrown here.
     */
    @Override
    public Lancamento clone() throws CloneNotSupportedException {
        return (Lancamento) super.clone();
    }

    /**
     * Checks the constant first, so a null tipo gives false.
     */
    public boolean isTransferencia(){
        return "T".equals(tipo);
    }

}
