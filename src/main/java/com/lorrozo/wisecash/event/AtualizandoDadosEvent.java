/*
 * A value object with three fields about a data update: whether a sync is running, whether a
 * loading indicator should show, and the update type. Equality, hash code and toString all use
 * these three fields, so two events holding the same values are equal.
 */
package com.lorrozo.wisecash.event;

import com.lorrozo.wisecash.model.enumeration.TipoAtualizacaoEnum;

public class AtualizandoDadosEvent {
    private boolean sincronizando;
    private boolean mostrarLoading;
    private TipoAtualizacaoEnum tipoAtualizacao;

    public AtualizandoDadosEvent(final boolean sincronizando, final boolean mostrarLoading,
            final TipoAtualizacaoEnum tipoAtualizacao) {
        super();
        this.sincronizando = sincronizando;
        this.mostrarLoading = mostrarLoading;
        this.tipoAtualizacao = tipoAtualizacao;
    }

    /**
     * Calling canEqual on the other object lets a subclass that overrides it refuse equality with
     * base instances, which keeps equals symmetric. Two null update types count as equal.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AtualizandoDadosEvent)) return false;
        final AtualizandoDadosEvent other = (AtualizandoDadosEvent) o;
        if (!other.canEqual(this)) return false;
        if (this.isSincronizando() != other.isSincronizando()) return false;
        if (this.isMostrarLoading() != other.isMostrarLoading()) return false;
        final Object thisTipoAtualizacao = this.getTipoAtualizacao();
        final Object otherTipoAtualizacao = other.getTipoAtualizacao();
        if (thisTipoAtualizacao == null ? otherTipoAtualizacao != null
                : !thisTipoAtualizacao.equals(otherTipoAtualizacao)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AtualizandoDadosEvent;
    }

    /**
     * The booleans add 79 or 97 and a null type adds 43. For example, both false with a null type
     * gives ((1·59+97)·59+97)·59+43 = 548802.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isSincronizando() ? 79 : 97);
        result = result * PRIME + (this.isMostrarLoading() ? 79 : 97);
        final Object tipoAtualizacao = this.getTipoAtualizacao();
        result = result * PRIME + (tipoAtualizacao == null ? 43 : tipoAtualizacao.hashCode());
        return result;
    }

    public String toString() {
        return "AtualizandoDadosEvent(sincronizando=" + this.isSincronizando() + ", mostrarLoading="
                + this.isMostrarLoading() + ", tipoAtualizacao=" + this.getTipoAtualizacao() + ")";
    }

    /**
     * These setters change fields used by equals and hashCode, so an event must not be modified
     * while it is held in a hash-based collection.
     */
    public void setMostrarLoading(final boolean mostrarLoading) {
        this.mostrarLoading = mostrarLoading;
    }

    public void setSincronizando(final boolean sincronizando) {
        this.sincronizando = sincronizando;
    }

    public void setTipoAtualizacao(final TipoAtualizacaoEnum tipoAtualizacao) {
        this.tipoAtualizacao = tipoAtualizacao;
    }

    public boolean isSincronizando() {
        return this.sincronizando;
    }

    public boolean isMostrarLoading() {
        return this.mostrarLoading;
    }

    public TipoAtualizacaoEnum getTipoAtualizacao() {
        return this.tipoAtualizacao;
    }
}
