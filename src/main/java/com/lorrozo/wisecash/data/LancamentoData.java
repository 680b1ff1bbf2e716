/*
 * Queries and updates Lancamento rows through ActiveAndroid's Select and Delete builders and raw
 * SQL. An entry is a transfer when VALORTRANSFERIDO is above zero, otherwise R or D by its GRUPO's
 * TIPO; T selects transfers only. A series of instalments shares CODIGOPARCELA. The executarUpdate
 * methods write new string ids into ID* columns beside the old numeric references.
 */
package com.lorrozo.wisecash.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.lorrozo.wisecash.data.pattern.BaseData;
import com.lorrozo.wisecash.model.Conta;
import com.lorrozo.wisecash.model.Grupo;
import com.lorrozo.wisecash.model.Lancamento;
import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;

import java.util.ArrayList;
import java.util.List;

public class LancamentoData extends BaseData<Lancamento> {

    @Override
    public Class getModelClass() {
        return Lancamento.class;
    }

    public List<Lancamento> getLast5(){
        // Five most recent by DATALANCAMENTO, transfers included.
        return new Select().from(getModelClass()).orderBy("DATALANCAMENTO DESC").limit(5).execute();
    }

    public List<Lancamento> getAllByMesAndAnoAndTipoAndPago(Mes mes, Long ano, TipoLancamento tipo, SimNao pago){
        String paga = "";
        // The PAGA filter is spliced in as text from the enum name and is skipped when tipo is T.
        if(pago != null && !TipoLancamento.T.equals(tipo))
            paga = " AND LANCAMENTO.PAGA = '"+pago.name()+"' ";

        // Three cases: T lists transfers of the month with no group join; R or D joins GRUPO and
        // drops transfers; null lists every row of the month, transfers included. Each is ordered
        // by DIA.
        if(tipo != null ){
            if(tipo.equals(TipoLancamento.T)) {
                return new Select().from(getModelClass())
                        .where("LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ?  AND LANCAMENTO.VALORTRANSFERIDO > 0 ", mes.name(), ano)
                        .orderBy("LANCAMENTO.DIA").execute();
            }else{
                return new Select().from(getModelClass()).innerJoin(Grupo.class).on("GRUPO.TIPO = ? AND LANCAMENTO.GRUPO = GRUPO.Id ", tipo)
                        .where("LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ?  AND ( LANCAMENTO.VALORTRANSFERIDO <= 0 OR  LANCAMENTO.VALORTRANSFERIDO is null ) "+paga ,mes.name(), ano)
                        .orderBy("LANCAMENTO.DIA").execute();
            }
        }else{
            return new Select().from(getModelClass()).where("MES = ? AND ANO = ? "+paga, mes.name(), ano).orderBy("DIA").execute();
        }
    }

    /**
     * Yearly counterpart of the monthly listing with the same three cases, ordered by CODIGOMES
     * then DIA so months run in code order rather than by MES name.
     */
    public List<Lancamento> getAllByAnoAndTipoAndPago(long ano, TipoLancamento tipo, SimNao pago){
        String paga = "";
        if(pago != null && !TipoLancamento.T.equals(tipo))
            paga = " AND LANCAMENTO.PAGA = '"+pago.name()+"' ";

        if(tipo != null ){
            if(tipo.equals(TipoLancamento.T)){
                return new Select().from(getModelClass())
                        .where("LANCAMENTO.ANO = ? AND LANCAMENTO.VALORTRANSFERIDO > 0 ", ano).orderBy("LANCAMENTO.CODIGOMES, LANCAMENTO.DIA").execute();
            }else {
                return new Select().from(getModelClass()).innerJoin(Grupo.class).on("GRUPO.TIPO = ? AND LANCAMENTO.GRUPO = GRUPO.Id ", tipo)
                        .where("LANCAMENTO.ANO = ? AND ( LANCAMENTO.VALORTRANSFERIDO <= 0 OR  LANCAMENTO.VALORTRANSFERIDO is null ) "+paga ,ano)
                        .orderBy("LANCAMENTO.CODIGOMES, LANCAMENTO.DIA").execute();
            }

        }else{
            return new Select().from(getModelClass()).where("ANO = ? "+paga, ano).orderBy("CODIGOMES, DIA").execute();
        }
    }

    public Lancamento getFirstByCodigoParcela(Long codigo){
        // Lowest Id in the series, or null when no row carries that code.
        return new Select().from(getModelClass()).where("CODIGOPARCELA = ? ", codigo ).orderBy("Id").executeSingle();
    }

    public void deleteAllByCodigoParcela(Long codigo){
        // One statement removes the whole series, the head row included.
        new Delete().from(getModelClass()).where("CODIGOPARCELA = ? ", codigo ).execute();
    }

    public List<Lancamento> findAllByCodigoParcela(Long codigo){
        return new Select().from(getModelClass()).where("CODIGOPARCELA = ? ", codigo ).orderBy("Id").execute();
    }

    public Lancamento getLastLancamento(){
        // Ordered by ANO only, so among rows of the latest year the one returned is not fixed by
        // the query.
        return new Select().from(getModelClass()).orderBy("ANO DESC ").executeSingle();
    }

    public Lancamento getFirstLancamento(){
        return new Select().from(getModelClass()).orderBy("ANO ASC ").executeSingle();
    }

    public List<Lancamento> getLast10Ganhos(){
        // Ten most recent R entries by DATALANCAMENTO; rows are not filtered by VALORTRANSFERIDO
        // here.
        return new Select().from(getModelClass())
                .innerJoin(Grupo.class).on("GRUPO.TIPO = ? AND LANCAMENTO.GRUPO = GRUPO.Id ", TipoLancamento.R)
                .orderBy("DATALANCAMENTO DESC ").limit(10).execute();
    }

    /**
     * Reads only the first unpaid D entry of that day, copying just VALOR and DESCRICAO into a
     * new, unsaved Lancamento; returns null when nothing matches or the database is null.
     */
    public Lancamento getAllGastosPendentesByDiaAndMesAndAno(int dia, Mes mes, int ano){

        SQLiteDatabase con = ActiveAndroid.getDatabase();
        if(con != null){

            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT * FROM LANCAMENTO ");
            sql.append("        INNER JOIN GRUPO ");
            sql.append("                ON GRUPO.Id = LANCAMENTO.GRUPO ");
            sql.append(" WHERE ");
            sql.append("                           GRUPO.TIPO = ? ");
            sql.append("   AND LANCAMENTO.DIA  = ? ");
            sql.append("   AND LANCAMENTO.MES  = ? ");
            sql.append("   AND LANCAMENTO.ANO  = ? ");
            sql.append("   AND LANCAMENTO.PAGA = ? ");

            Cursor cur = con.rawQuery(sql.toString(), new String[]{TipoLancamento.D.name(),String.valueOf(dia),String.valueOf(mes),String.valueOf(ano),SimNao.N.name()});
            if( cur!=null && cur.getCount()>0 ){
                cur.moveToFirst();
                Lancamento item = new Lancamento();
                item.setValor(cur.getDouble(cur.getColumnIndex("VALOR")));
                item.setDescricao(cur.getString(cur.getColumnIndex("DESCRICAO")));
                cur.close();
                return item;
            }
            if( cur!=null ){
                cur.close();
            }
        }
        return null;
    }

    public Lancamento getFirstLancamentoByConta(Conta conta){
        // Matches the Conta as origin or destination, so a transfer counts for both sides;
        // ordering by ANO alone leaves ties within a year unresolved.
        return new Select().from(getModelClass()).where("CONTA = ? OR CONTADESTINO = ? ", conta.getId(), conta.getId() ).orderBy("ANO ASC ").executeSingle();
    }

    public Lancamento getLastLancamentoByConta(Conta conta){
        return new Select().from(getModelClass()).where("CONTA = ? OR CONTADESTINO = ? ", conta.getId(), conta.getId() ).orderBy("ANO DESC ").executeSingle();
    }

    public List<Lancamento> getAllByMesAndAnoAndConta(Mes mes, Long ano, Conta conta){
        // Lists every row of the month touching the Conta from either side, ordered by DIA.
        return new Select().from(getModelClass())
                .where("MES = ? AND ANO = ? AND (CONTA = ? OR CONTADESTINO = ? )", mes.name(), ano, conta.getId(), conta.getId()).orderBy("DIA").execute();
    }

    /**
     * Sums VALOR of non-transfer entries whose GRUPO has the given TIPO; paga true keeps only PAGA
     * = 'S', while null or false counts paid and unpaid alike. For example, D entries of 200 paid
     * and 50 unpaid give 250 with paga false and 200 with true.
     */
    public Double getSomaByMesAndAnoAndTipo(Mes mes, Long ano, TipoLancamento tipo, Boolean paga){
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT SUM(LANCAMENTO.VALOR) AS SOMA FROM LANCAMENTO ");
        sql.append(" INNER JOIN GRUPO ON LANCAMENTO.GRUPO = GRUPO.Id  ");
        sql.append(" WHERE LANCAMENTO.MES = ? ");
        sql.append(" AND LANCAMENTO.ANO = ? ");
        sql.append(" AND GRUPO.TIPO = ?  ");
        sql.append(" AND (LANCAMENTO.VALORTRANSFERIDO IS NULL OR LANCAMENTO.VALORTRANSFERIDO <= 0) ");

        if(paga != null && paga) {
            sql.append(" AND LANCAMENTO.PAGA = 'S' ");
        }

        SQLiteDatabase con = ActiveAndroid.getDatabase();
        Double soma = 0.0;

        Cursor cur = con.rawQuery(sql.toString(), new String[]{mes.name(), String.valueOf(ano), tipo.name() });
        if(ActiveAndroid.getDatabase().isOpen() && cur != null && !cur.isClosed() && cur.getCount()>0 ){
            cur.moveToFirst();
            soma = cur.getDouble(cur.getColumnIndex("SOMA"));
        }
        cur.close();
        return soma;
    }

    /**
     * Distinct ANO values as strings in ascending order; an empty table gives an empty list.
     */
    public List<String> getAnos(){
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT DISTINCT LANCAMENTO.ANO AS ANO FROM LANCAMENTO ");
        sql.append("ORDER BY ANO ");

        SQLiteDatabase con = ActiveAndroid.getDatabase();
        Cursor cur = con.rawQuery(sql.toString(), null);
        List<String> anos = new ArrayList<>();

        if( cur != null && cur.getCount()>0 ){
            // A fresh cursor sits before its first row, so moveToNext visits each row once
            // starting from the first.
            while(cur.moveToNext()){
                anos.add(cur.getString(cur.getColumnIndex("ANO")));
            }
        }
        cur.close();
        return anos;
    }

    /**
     * Writes idNovo into IDGRUPO on both LANCAMENTO and META rows that still point at the old
     * numeric GRUPO, keeping the two tables in step.
     */
    public void executarUpdateGrupo(Long idAntigo, String idNovo){
        ActiveAndroid.execSQL("UPDATE LANCAMENTO SET IDGRUPO = ? WHERE LANCAMENTO.GRUPO = ?",
                new String[] {idNovo,String.valueOf(idAntigo)});
        ActiveAndroid.execSQL("UPDATE META SET IDGRUPO = ? WHERE META.GRUPO = ?",
                new String[] {idNovo,String.valueOf(idAntigo)});
    }

    /**
     * Both the origin and destination columns are updated, so transfers to or from the Conta carry
     * the new id on each side.
     */
    public void executarUpdateConta(Long idAntigo, String idNovo){
        ActiveAndroid.execSQL("UPDATE LANCAMENTO SET IDCONTA = ? WHERE LANCAMENTO.CONTA = ?",
                new String[] {idNovo,String.valueOf(idAntigo)});
        ActiveAndroid.execSQL("UPDATE LANCAMENTO SET IDCONTADESTINO = ? WHERE LANCAMENTO.CONTADESTINO = ?",
                new String[] {idNovo,String.valueOf(idAntigo)});
    }

    public void executarUpdateParcela(Long idAntigo, String idNovo){
        ActiveAndroid.execSQL("UPDATE LANCAMENTO SET IDCODIGOPARCELA = ? WHERE LANCAMENTO.CODIGOPARCELA = ?",
                new String[] {idNovo,String.valueOf(idAntigo)});
    }

    @Override
    public List<Lancamento> getAllPendindMigration() {
        // Pending means IDLANCAMENTO is still NULL; the count below uses the same filter.
        return new Select().from(getModelClass()).where("IDLANCAMENTO IS NULL").execute();
    }

    @Override
    public int countAllPendindMigration() {
        return new Select().from(getModelClass()).where("IDLANCAMENTO IS NULL").count();
    }

    public List<Lancamento> getAllParcelasPaiPendingMigration(){
        // The head of a series is the row whose CODIGOPARCELA equals its own Id; only those not
        // yet migrated are returned.
        return new Select().from(getModelClass()).where("CODIGOPARCELA = Id AND IDLANCAMENTO IS NULL").execute();
    }

    public List<Lancamento> getAllParcelasOrfasPendingMigration(){
        // Series members whose own IDLANCAMENTO and IDCODIGOPARCELA are both still NULL.
        return new Select().from(getModelClass()).where("CODIGOPARCELA IS NOT NULL AND IDCODIGOPARCELA IS NULL AND IDLANCAMENTO IS NULL").execute();
    }
}
