/*
 * Reads Conta rows and per-Conta monthly sums from the ActiveAndroid database: lists use the
 * Select builder, sums run raw SQL over LANCAMENTO. Regular entries join GRUPO so its TIPO decides
 * whether a value counts as R or D; transferred values are summed apart, by origin CONTA and by
 * CONTADESTINO. Rows lacking IDCONTA are what the migration methods return.
 */
package com.lorrozo.wisecash.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.lorrozo.wisecash.data.pattern.BaseData;
import com.lorrozo.wisecash.model.Conta;
import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;

import java.util.List;

public class ContaData extends BaseData<Conta> {

    @Override
    public Class getModelClass() {
        return Conta.class;
    }

    /**
     * Returns a list of at most one row, empty when the table is empty, in no defined order.
     */
    public List<Conta> findOne(){
        return new Select().from(getModelClass()).limit(1).execute();
    }

    public List<Conta> getAllAtivo(){
        return new Select().from(getModelClass()).where("ATIVO = 'S' ").orderBy("DESCRICAO").execute();
    }

    /**
     * Runs one query twice with only the TIPO argument changed, then returns R total minus D
     * total; e.g. R entries of 1500 and D entries of 400 give 1100, a negative result meaning D
     * exceeds R.
     */
    public double getTotalRegularByMesAndAnoAndConta(Mes mes, Long ano, Long conta){
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT SUM(LANCAMENTO.VALOR) AS SOMA FROM LANCAMENTO ");
        sql.append(" INNER JOIN GRUPO ON GRUPO.Id = LANCAMENTO.GRUPO ");
        sql.append(" WHERE LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.CONTA = ? AND GRUPO.TIPO = ? ");
        // A transfer (VALORTRANSFERIDO above zero) is left out even when it names a group.
        sql.append(" AND (LANCAMENTO.VALORTRANSFERIDO IS NULL OR LANCAMENTO.VALORTRANSFERIDO <= 0) ");

        SQLiteDatabase con = ActiveAndroid.getDatabase();

        double debitos = 0;
        double creditos = 0;

        Cursor cur = con.rawQuery(sql.toString(), new String[]{mes.name(), String.valueOf(ano), String.valueOf(conta),TipoLancamento.D.name()});
        // SUM with no GROUP BY returns one row even when nothing matches, so this check passes for
        // an empty month and SOMA is read as NULL.
        if( cur!=null && cur.getCount()>0 ){
            cur.moveToFirst();
            debitos = cur.getDouble(cur.getColumnIndex("SOMA"));
        }
        if( cur!=null ){
            cur.close();
        }

        cur = con.rawQuery(sql.toString(), new String[]{mes.name(), String.valueOf(ano), String.valueOf(conta),TipoLancamento.R.name()});
        if( cur!=null && cur.getCount()>0 ){
            cur.moveToFirst();
            creditos = cur.getDouble(cur.getColumnIndex("SOMA"));
        }
        cur.close();
        ActiveAndroid.clearCache();
        return creditos - debitos;
    }

    /**
     * Sums VALORTRANSFERIDO of every row whose origin is this Conta, whatever its group; rows with
     * NULL VALORTRANSFERIDO add nothing to the SUM.
     */
    public double getTotalTransferidoByMesAndAnoAndContaOrigem(Mes mes, Long ano, Long conta){
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT SUM(LANCAMENTO.VALORTRANSFERIDO) AS SOMA FROM LANCAMENTO ");
        sql.append(" WHERE LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.CONTA = ?  ");

        SQLiteDatabase con = ActiveAndroid.getDatabase();
        Double creditos = 0.0;

        Cursor cur = con.rawQuery(sql.toString(), new String[]{mes.name(), String.valueOf(ano), String.valueOf(conta)});
        if( cur!=null && cur.getCount()>0 ){
            cur.moveToFirst();
            creditos = cur.getDouble(cur.getColumnIndex("SOMA"));
        }

        cur.close();
        return creditos;
    }

    /**
     * Mirror of the origin sum, matched on CONTADESTINO, giving what this Conta received by
     * transfer in the month.
     */
    public double getTotalRecebidoByMesAndAnoAndContaDestino(Mes mes, Long ano, Long conta){
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT SUM(LANCAMENTO.VALORTRANSFERIDO) AS SOMA FROM LANCAMENTO ");
        sql.append(" WHERE LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.CONTADESTINO = ?  ");

        SQLiteDatabase con = ActiveAndroid.getDatabase();
        Double debitos = 0.0;

        Cursor cur = con.rawQuery(sql.toString(), new String[]{mes.name(), String.valueOf(ano), String.valueOf(conta)});
        if( cur!=null && cur.getCount()>0 ){
            cur.moveToFirst();
            debitos = cur.getDouble(cur.getColumnIndex("SOMA"));
        }
        cur.close();
        return debitos;
    }

    @Override
    public List<Conta> getAllPendindMigration() {
        // A row with no IDCONTA has not been given its new identifier yet;
        // countAllPendindMigration uses the same filter, so the two agree.
        return new Select().from(getModelClass()).where("IDCONTA IS NULL").execute();
    }

    @Override
    public int countAllPendindMigration() {
        return new Select().from(getModelClass()).where("IDCONTA IS NULL").count();
    }

}
