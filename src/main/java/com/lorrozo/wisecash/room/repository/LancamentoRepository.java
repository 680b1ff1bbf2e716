/*
 * Reads and writes Lancamento rows through Room's LancamentoDao and raw SQLite queries, and
 * computes sums and balances over them. Entity reads pass their results through popularLancamento,
 * which attaches the linked account, group and, when present, destination account from ContaDao
 * and GrupoDao. Most queries keep only active rows owned by the logged-in user or by nobody,
 * reading the user id from UsuarioLogado on each call. Deletion is soft: rows are flagged inactive
 * and changed, not removed. getResumoMes combines getSomaByMesAndAnoAndTipo and getSaldoAte into a
 * month summary.
 */
package com.lorrozo.wisecash.room.repository;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.model.representation.ResumoMesTO;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.ContaDao;
import com.lorrozo.wisecash.room.dao.GrupoDao;
import com.lorrozo.wisecash.room.dao.LancamentoDao;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.util.CalendarUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class LancamentoRepository {

    private final Context context;
    private final WisecashRoom database;
    /**
     * The DAOs are taken once from the shared database. The database itself is kept for the raw
     * cursor queries in the sum, balance and date methods.
     */
    private LancamentoDao lancamentoDao;
    private GrupoDao grupoDao;
    private ContaDao contaDao;

    public LancamentoRepository(Context app) {
        this.context = app;
        this.database = WisecashRoom.getDatabase(app);
        this.lancamentoDao = database.lancamentoDao();
        this.grupoDao = database.grupoDao();
        this.contaDao = database.contaDao();
    }

    /**
     * Returns null when no row matches. Otherwise it returns the entity with its temp account and
     * group fields filled.
     */
    public Lancamento findById(String idLancamento) {
        Lancamento l = lancamentoDao.findOne(idLancamento);

        popularLancamento(l);

        return l;
    }

    /**
     * Tolerates null. Each call makes two or three extra lookups, so the list methods cost one
     * query per row for each link.
     */
    private void popularLancamento(Lancamento l) {
        if (l != null){
            l.setContaTemp(contaDao.findOne(l.getIdConta()));
            l.setGrupoTemp(grupoDao.findOne(l.getIdGrupo()));
            // The destination account is fetched only when its id is non-empty, so a null or empty
            // id leaves contaDestinoTemp unset.
            if (StringUtils.isNotEmpty(l.getIdContaDestino())){
                l.setContaDestinoTemp(contaDao.findOne(l.getIdContaDestino()));
            }
        }
    }

    /**
     * A null or empty id means a new row. A random UUID is assigned before the insert, so the
     * caller's object carries the new id afterwards.
     */
    public String save(final Lancamento l) {
        if (StringUtils.isEmpty(l.getId())) {
            l.setId(UUID.randomUUID().toString());
            lancamentoDao.insert(l);
        } else {
            lancamentoDao.update(l);
        }
        return l.getId();
    }

    /**
     * Unlike save, this keeps the id as given and chooses insert or update by looking the row up
     * first. It does not fill the temp fields.
     */
    public void merge(Lancamento lan) {
        if (lancamentoDao.findOne(lan.getId()) != null){
            lancamentoDao.update(lan);
        } else {
            lancamentoDao.insert(lan);
        }
    }

    public List<Lancamento> findAllByCodigoParcela(String codigoParcela) {

        List<Lancamento> ls = lancamentoDao.findAllBy(codigoParcela);

        for (Lancamento l : ls) {
            popularLancamento(l);
        }

        return ls;
    }

    /**
     * Ordering and row limit come from the DAO query. Only the user id is supplied here.
     */
    public List<Lancamento> getLast5() {
        List<Lancamento> ls = lancamentoDao.getLast5(UsuarioLogado.getIdUsuario(context));

        for (Lancamento l : ls) {
            popularLancamento(l);
        }

        return ls;
    }

    /**
     * The row stays in the table. ativo false makes the active-only queries here skip it, and
     * alterado is set to true.
     */
    public void remove(Lancamento l) {
        l.setAtivo(false);
        l.setAlterado(true);
        lancamentoDao.update(l);
    }

    /**
     * The DAO deactivates every installment that shares codigoParcela in one call.
     */
    public void removerTodasParcelas(String codigoParcela) {
        lancamentoDao.desativaLancamentosByParcela(codigoParcela);
    }


    public List<Lancamento> getAllByAnoAndTipoAndPago(long ano, TipoLancamento tipo, Boolean pago) {
        List<Lancamento> ls;

        // The PAGO clause is added only when pago is non-null and tipo is not T. For example, pago
        // false with tipo D gives " AND LANCAMENTO.PAGO = 0 ". The user clause is always appended.
        String sqlPago = (pago != null && !TipoLancamento.T.equals(tipo)) ? " AND LANCAMENTO.PAGO = " + (pago ? '1' : '0') + " " : "";
        sqlPago += " AND (idUsuario = '" + UsuarioLogado.getIdUsuario(context) + "' OR idUsuario IS NULL) ";

        if (tipo != null) {
            // The transfer branch appends no sqlPago, so neither the paid filter nor the user
            // filter applies to it.
            if (tipo.equals(TipoLancamento.T)) {
                String sql = "SELECT * FROM LANCAMENTO ";
                sql += " WHERE LANCAMENTO.ANO = ? ";
                sql += " AND LANCAMENTO.TIPO = 'T' ";
                sql+= " AND LANCAMENTO.ATIVO = 1 ";
                sql += " ORDER BY LANCAMENTO.ANO, LANCAMENTO.MES, LANCAMENTO.DIA ";

                ls = lancamentoDao.query(new SimpleSQLiteQuery(sql, new Object[]{ano}));
            } else {
                String sql = "SELECT * FROM LANCAMENTO ";
                sql += " WHERE LANCAMENTO.ANO = ? ";
                sql += " AND LANCAMENTO.TIPO = ? ";
                sql += sqlPago;
                sql+= " AND LANCAMENTO.ATIVO = 1 ";
                sql += " ORDER BY LANCAMENTO.ANO, LANCAMENTO.MES, LANCAMENTO.DIA ";

                ls = lancamentoDao.query(new SimpleSQLiteQuery(sql, new Object[]{ano, tipo.name()}));
            }
        } else {
            // With a null tipo, rows of all types for the year are returned, still filtered by
            // sqlPago.
            String sql = "SELECT * FROM LANCAMENTO ";
            sql += " WHERE LANCAMENTO.ANO = ? "; sql += sqlPago;
            sql+= " AND LANCAMENTO.ATIVO = 1 ";
            sql += " ORDER BY LANCAMENTO.ANO, LANCAMENTO.MES, LANCAMENTO.DIA ";

            ls = lancamentoDao.query(new SimpleSQLiteQuery(sql, new Object[]{ano}));
        }

        for (Lancamento l : ls) {
            popularLancamento(l);
        }

        return ls;
    }


    public List<Lancamento> getAllByTipoAndPagoAndPeriodo(TipoLancamento tipo, Boolean pago, Calendar inicio, Calendar fim) {
        List<Lancamento> ls;

        // printf zero-pads month and day, so MES 3 and DIA 9 give "-03-09". Text comparison
        // against the yyyy-MM-dd bounds then orders like dates, and both bounds are inclusive.
        String periodo = " ( ";
        periodo += " printf('%s-%.2d-%.2d', LANCAMENTO.ANO, LANCAMENTO.MES, LANCAMENTO.DIA) >= '" + CalendarUtil.getDateByFormat(inicio.getTime(), "yyyy-MM-dd") + "' ";
        periodo += " AND printf('%s-%.2d-%.2d', LANCAMENTO.ANO, LANCAMENTO.MES, LANCAMENTO.DIA) <= '" + CalendarUtil.getDateByFormat(fim.getTime(), "yyyy-MM-dd") + "' ";
        periodo += " ) ";

        String sqlPago = (pago != null && !TipoLancamento.T.equals(tipo)) ? " AND LANCAMENTO.PAGO = " + (pago ? '1' : '0') + " " : "";
        sqlPago += " AND (idUsuario = '" + UsuarioLogado.getIdUsuario(context) + "' OR idUsuario IS NULL) ";

        if (tipo != null) {
            if (tipo.equals(TipoLancamento.T)) {
                String sql = "SELECT * FROM LANCAMENTO ";
                sql += " WHERE LANCAMENTO.TIPO = 'T' ";
                sql += " AND " + periodo;
                sql+= " AND LANCAMENTO.ATIVO = 1 ";
                sql += " ORDER BY LANCAMENTO.ANO, LANCAMENTO.MES, LANCAMENTO.DIA ";

                // No bind arguments are needed, because the period and the 'T' literal are inline.
                ls = lancamentoDao.query(new SimpleSQLiteQuery(sql));
            } else {
                String sql = "SELECT * FROM LANCAMENTO ";
                sql += " WHERE " + periodo;
                sql += " AND LANCAMENTO.TIPO = ? ";
                sql += sqlPago;
                sql+= " AND LANCAMENTO.ATIVO = 1 ";
                sql += " ORDER BY LANCAMENTO.ANO, LANCAMENTO.MES, LANCAMENTO.DIA ";

                ls = lancamentoDao.query(new SimpleSQLiteQuery(sql, new Object[]{ tipo.name()}));
            }
        } else {
            String sql = "SELECT * FROM LANCAMENTO ";
            sql += " WHERE " + periodo + " " + sqlPago;
            sql+= " AND LANCAMENTO.ATIVO = 1 ";
            sql += " ORDER BY LANCAMENTO.ANO, LANCAMENTO.MES, LANCAMENTO.DIA ";

            ls = lancamentoDao.query(new SimpleSQLiteQuery(sql));
        }

        for (Lancamento l : ls) {
            popularLancamento(l);
        }

        return ls;
    }

    public List<Lancamento> getAllByMesAndAnoAndTipoAndPago(int mes, long ano, TipoLancamento tipo, Boolean pago) {
        List<Lancamento> ls;

        String sqlPago = (pago != null && !TipoLancamento.T.equals(tipo)) ? " AND LANCAMENTO.PAGO = " + (pago ? '1' : '0') + " " : "";
        sqlPago += " AND (idUsuario = '" + UsuarioLogado.getIdUsuario(context) + "' OR idUsuario IS NULL) ";

        if (tipo != null) {
            if (tipo.equals(TipoLancamento.T)) {
                String sql = "SELECT * FROM LANCAMENTO ";
                sql += " WHERE LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ? ";
                sql += " AND LANCAMENTO.TIPO = 'T' ";
                sql+= " AND LANCAMENTO.ATIVO = 1 ";
                // Month and year are fixed by the parameters, so only the day orders the rows.
                sql += " ORDER BY LANCAMENTO.DIA ";

                ls = lancamentoDao.query(new SimpleSQLiteQuery(sql, new Object[]{mes, ano}));
            } else {
                String sql = "SELECT * FROM LANCAMENTO ";
                sql += " WHERE LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ? ";
                sql += " AND LANCAMENTO.TIPO = ? ";
                sql += sqlPago;
                sql+= " AND LANCAMENTO.ATIVO = 1 ";
                sql += " ORDER BY LANCAMENTO.DIA ";

                ls = lancamentoDao.query(new SimpleSQLiteQuery(sql, new Object[]{mes, ano, tipo.name()}));
            }

        } else {
            String sql = "SELECT * FROM LANCAMENTO ";
            sql += " WHERE LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ? "; sql += sqlPago;
            sql+= " AND LANCAMENTO.ATIVO = 1 ";
            sql += " ORDER BY LANCAMENTO.DIA ";

            ls = lancamentoDao.query(new SimpleSQLiteQuery(sql, new Object[]{mes, ano}));
        }

        for (Lancamento l : ls) {
            popularLancamento(l);
        }

        return ls;
    }

    public BigDecimal getSaldoAte(int mes, int ano, String contaFiltrada, Boolean apenasPagos, Boolean todosMeses) {
        StringBuilder sql = new StringBuilder();
        // Each value is formatted to two decimals as text. Receipts (R) stay positive, expenses
        // (D) come back negated by "* -1", and all rows are summed in Java.
        sql.append("    SELECT printf(\"%.2f\",LANCAMENTO.VALOR) FROM LANCAMENTO    ");
        sql.append("    WHERE LANCAMENTO.TIPO = 'R' ");
        sql.append("    AND LANCAMENTO.ATIVO = 1 ");
        sql.append("    AND (idUsuario = '" + UsuarioLogado.getIdUsuario(context) + "' OR idUsuario IS NULL) ");
        if (apenasPagos)
            sql.append(" AND LANCAMENTO.PAGO = 1 ");
        if (todosMeses) {
            sql.append(" AND   ( ( LANCAMENTO.MES <= ? AND LANCAMENTO.ANO = ? ) OR ( LANCAMENTO.ANO < ? ) ) ");
        } else {
            sql.append(" AND   ( ( LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.ANO = ? ) ) ");
        }
        if (contaFiltrada != null)
            sql.append(" AND LANCAMENTO.IDCONTA = ? ");
        sql.append("\t  UNION ALL ");
        sql.append("        SELECT printf(\"%.2f\",LANCAMENTO.VALOR) * -1 FROM LANCAMENTO ");
        sql.append("        WHERE LANCAMENTO.TIPO = 'D'  ");
        sql.append("        AND LANCAMENTO.ATIVO = 1 ");
        sql.append("    AND (idUsuario = '" + UsuarioLogado.getIdUsuario(context) + "' OR idUsuario IS NULL) ");
        if (apenasPagos)
            sql.append(" AND LANCAMENTO.PAGO = 1 ");
        if (todosMeses) {
            sql.append(" AND   ( ( LANCAMENTO.MES <= ? AND LANCAMENTO.ANO = ? ) OR ( LANCAMENTO.ANO < ? ) ) ");
        } else {
            sql.append(" AND   ( ( LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.ANO = ? ) ) ");
        }
        if (contaFiltrada != null)
            sql.append(" AND LANCAMENTO.IDCONTA = ? ");
        sql.append("   ");

        // With an account filter, transfers (T) into the account add and transfers out subtract.
        // Without it, no block selects T rows.
        if (contaFiltrada != null) {
            sql.append(" UNION ALL ");
            sql.append("SELECT printf(\"%.2f\",LANCAMENTO.VALOR) FROM LANCAMENTO");
            sql.append(" ");
            sql.append("WHERE LANCAMENTO.IDCONTADESTINO = ?  ");
            sql.append("    AND LANCAMENTO.TIPO = 'T'  ");
            sql.append("    AND LANCAMENTO.ATIVO = 1 ");
            sql.append("    AND (idUsuario = '" + UsuarioLogado.getIdUsuario(context) + "' OR idUsuario IS NULL) ");
            if (todosMeses) {
                sql.append(" AND   ( ( LANCAMENTO.MES <= ? AND LANCAMENTO.ANO = ? ) OR ( LANCAMENTO.ANO < ? ) ) ");
            } else {
                sql.append(" AND   ( ( LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.ANO = ? ) ) ");
            }
            sql.append(" UNION ALL ");
            sql.append("SELECT printf(\"%.2f\",LANCAMENTO.VALOR) * -1 FROM LANCAMENTO");
            sql.append(" ");
            sql.append("WHERE LANCAMENTO.IDCONTA = ?  ");
            sql.append("    AND LANCAMENTO.ATIVO = 1 ");
            sql.append("    AND LANCAMENTO.TIPO = 'T' ");
            if (todosMeses) {
                sql.append(" AND   ( ( LANCAMENTO.MES <= ? AND LANCAMENTO.ANO = ? ) OR ( LANCAMENTO.ANO < ? ) ) ");
            } else {
                sql.append(" AND   ( ( LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.ANO = ? ) ) ");
            }
        }

        // Arguments follow placeholder order. The plain case is two blocks of (mes, ano, ano). The
        // filtered case is (mes, ano, ano, conta) twice, then (conta, mes, ano, ano) twice, 16 in
        // all.
        String[] selectionArgs = new String[]{String.valueOf(mes), String.valueOf(ano), String.valueOf(ano),
                String.valueOf(mes), String.valueOf(ano), String.valueOf(ano)};
        String[] selectionArgsTransferencia = new String[]{String.valueOf(mes), String.valueOf(ano), String.valueOf(ano),
                String.valueOf(contaFiltrada), String.valueOf(mes), String.valueOf(ano), String.valueOf(ano),
                String.valueOf(contaFiltrada), String.valueOf(contaFiltrada), String.valueOf(mes),
                String.valueOf(ano), String.valueOf(ano), String.valueOf(contaFiltrada), String.valueOf(mes),
                String.valueOf(ano), String.valueOf(ano)};

        Cursor cursor;
        if (contaFiltrada != null)
            cursor = database.query(
                    new SimpleSQLiteQuery(sql.toString(), selectionArgsTransferencia));
        else
            cursor = database.query(
                    new SimpleSQLiteQuery(sql.toString(), selectionArgs));

        BigDecimal saldo = new BigDecimal("0.0");

        // For example, R 100.00 and D 30.50 yield "100.00" and -30.5, so saldo is 69.50. Null
        // values are skipped.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String valor = cursor.getString(0);
                if (valor != null) {
                    saldo = saldo.add(new BigDecimal(valor));
                }
            }
        }
        cursor.close();
        return saldo;
    }

    /**
     * ganho and gasto are sums for the given month only. tinha is the cumulative balance through
     * the previous month when considerarSaldo is true, otherwise zero.
     */
    public ResumoMesTO getResumoMes(int mes, int ano, Boolean considerarSaldo, Boolean apenasPagos) {
        ResumoMesTO result = new ResumoMesTO();

        Double ganho = getSomaByMesAndAnoAndTipo(mes, ano, TipoLancamento.R, apenasPagos);
        Double gasto = getSomaByMesAndAnoAndTipo(mes, ano, TipoLancamento.D, apenasPagos);

        // Both sums are rounded to two places (HALF_UP) before the total is computed, so total is
        // exactly ganho minus gasto as shown.
        BigDecimal ganhoBd = new BigDecimal(ganho).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal gastoBd = new BigDecimal(gasto).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal saldoAnterior = BigDecimal.ZERO;

        if (considerarSaldo) {
            // January wraps around, so the balance runs through December of ano - 1.
            int mesAnt = (mes == 1 ? 12 : mes - 1);
            int anoAnt = (mes == 1 ? ano - 1 : ano);
            saldoAnterior = getSaldoAte(mesAnt, anoAnt, null, apenasPagos, true);
        }

        result.setGanho(ganhoBd.doubleValue());
        result.setGasto(gastoBd.doubleValue());
        result.setTotal(ganhoBd.subtract(gastoBd).doubleValue());
        result.setMes(CalendarUtil.nomeMes(context, mes));
        result.setTinha(saldoAnterior.doubleValue());

        return result;
    }

    /**
     * A null apenasPagos is treated as false here, unlike in getSaldoAte.
     */
    public Double getSomaByMesAndAnoAndTipo(int mes, int ano, TipoLancamento tipo, Boolean apenasPagos) {
        Double soma = 0d;

        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT SUM(LANCAMENTO.VALOR) AS SOMA FROM LANCAMENTO ");
        sql.append(" WHERE LANCAMENTO.MES = ? ");
        sql.append(" AND LANCAMENTO.ANO = ? ");
        sql.append(" AND LANCAMENTO.TIPO = ?  ");
        sql.append(" AND LANCAMENTO.ATIVO = 1  ");
        sql.append(" AND (idUsuario = '" + UsuarioLogado.getIdUsuario(context) + "' OR idUsuario IS NULL) ");
        if (apenasPagos != null && apenasPagos) {
            sql.append(" AND LANCAMENTO.PAGO = 1 ");
        }

        String[] selectionArgs = new String[]{String.valueOf(mes), String.valueOf(ano), tipo.name()};

        Cursor cursor = database.query(
                new SimpleSQLiteQuery(sql.toString(), selectionArgs));

        // SUM without GROUP BY always returns one row, whose value is NULL when nothing matches.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            soma = cursor.getDouble(cursor.getColumnIndex("SOMA"));
        }
        cursor.close();

        return soma;
    }

    /**
     * Each year appears once, in ascending order, read as a string.
     */
    public List<String> findAllAnos() {
        List<String> anos = new ArrayList<>();

        Cursor cursor = database.query(
                new SimpleSQLiteQuery(" SELECT DISTINCT LANCAMENTO.ANO AS ANO FROM LANCAMENTO WHERE LANCAMENTO.ATIVO = 1 "
                        + "    AND (idUsuario = '" + UsuarioLogado.getIdUsuario(context) + "' OR idUsuario IS NULL) "
                        + " ORDER BY LANCAMENTO.ANO"));

        while (cursor.moveToNext()) {
            anos.add(cursor.getString(cursor.getColumnIndex("ANO")));
        }
        cursor.close();

        return anos;
    }

    /**
     * Builds a yyyy-MM-dd string per row and takes the minimum. The join matches the account as
     * origin or destination, and the result is passed through CalendarUtil.
     */
    public String getDataMenorLancamentoByConta(String contaAMostrar) {
        // The account description is bound as a parameter instead of concatenated into the SQL
        String sql = "SELECT MIN(printf('%s-%.2d-%.2d', LANCAMENTO.ANO, LANCAMENTO.MES, LANCAMENTO.DIA)) FROM LANCAMENTO"
                + " INNER JOIN CONTA ON CONTA.ID = LANCAMENTO.IDCONTA OR CONTA.ID = LANCAMENTO.IDCONTADESTINO"
                + " WHERE CONTA.DESCRICAO = ? AND CONTA.ATIVA = 1 "
                + "    AND (LANCAMENTO.idUsuario = '" + UsuarioLogado.getIdUsuario(context) + "' OR LANCAMENTO.idUsuario IS NULL) ";

        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, new Object[]{contaAMostrar});

        try (Cursor cursor = database.query(query)) {
            if (cursor.moveToFirst()) {
                return CalendarUtil.getDateByFormat(cursor.getString(0), "yyyy-MM-dd");
            }
        }

        return null;
    }

    public String getDataMenorLancamento() {
        // No ativo or user filter is applied here, so every row in the table counts.
        String sql = "SELECT MIN(printf('%s-%.2d-%.2d', LANCAMENTO.ANO, LANCAMENTO.MES, LANCAMENTO.DIA)) FROM LANCAMENTO";

        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);

        try (Cursor cursor = database.query(query)) {
            if (cursor.moveToFirst()) {
                return CalendarUtil.getDateByFormat(cursor.getString(0), "yyyy-MM-dd");
            }
        }

        return null;
    }

    public void definirUsuario(String idUsuario) {
        lancamentoDao.definirUsuario(idUsuario);
    }

    public void allAlterado() {
        // Sets alterado on every row, whichever user owns it.
        lancamentoDao.query(new SimpleSQLiteQuery("UPDATE Lancamento SET alterado = 1"));
    }
}
