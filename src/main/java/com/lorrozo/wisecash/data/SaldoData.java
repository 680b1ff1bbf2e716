/*
 * Computes a net balance with one raw SQL query over LANCAMENTO joined to GRUPO, run through
 * ActiveAndroid's database, and sums the returned amounts as BigDecimal. getSaldoAte appends two
 * to four UNION ALL branches depending on whether an account is given. The placeholder order in
 * the SQL must match the parameter array built afterwards, so any new filter needs a matching
 * value at the same position.
 */
package com.lorrozo.wisecash.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;

import java.math.BigDecimal;

public class SaldoData {

    /**
     * Net balance: non-transfer entries in revenue groups ('R') add, in expense groups ('D')
     * subtract. With todosMeses the period is every month up to numeroMesUltimo in anoUltimo
     * plus all earlier years, so month 3 covers months 1 to 3 and every prior year. Otherwise it
     * is that single month. A null conta covers all accounts.
     */
    public BigDecimal getSaldoAte(Integer numeroMesUltimo, Long anoUltimo, Long conta, boolean apenasPago, boolean todosMeses) {

        StringBuilder sql = new StringBuilder(   );

        // printf gives each value as two-decimal text, so Java parses a decimal string into
        // BigDecimal instead of a floating-point double.
        sql.append("    SELECT printf(\"%.2f\",LANCAMENTO.VALOR) FROM LANCAMENTO    ");
        sql.append("    INNER JOIN GRUPO ON LANCAMENTO.GRUPO = GRUPO.ID ");
        sql.append("    WHERE GRUPO.TIPO = 'R' ");
        // Rows with a positive transferred amount are left out of revenue and expense totals; when
        // conta is given, the transfer branches below count them instead.
        sql.append(" AND (LANCAMENTO.VALORTRANSFERIDO IS NULL OR LANCAMENTO.VALORTRANSFERIDO <= 0) ");

        if(apenasPago){
            sql.append(" AND LANCAMENTO.PAGA = 'S' ");
        }

        if( todosMeses ){
            sql.append(" AND   ( ( LANCAMENTO.CODIGOMES <= ? AND LANCAMENTO.ANO = ? ) OR ( LANCAMENTO.ANO < ? ) ) ");
        }else{
            // ANO is repeated so that the single-month filter also has three placeholders, letting
            // both modes bind month, year, year in the same order.
            sql.append(" AND   ( ( LANCAMENTO.CODIGOMES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.ANO = ? ) ) ");
        }


        if( conta!= null ){
            sql.append(" AND LANCAMENTO.CONTA = ? ");
        }

        sql.append("	  UNION ALL ");
        // Multiplying by -1 turns the formatted text back into a number, and getString later
        // returns its text form with the sign.
        sql.append("        SELECT printf(\"%.2f\",LANCAMENTO.VALOR) * -1 FROM LANCAMENTO ");
        sql.append("        INNER JOIN GRUPO ON LANCAMENTO.GRUPO = GRUPO.ID ");
        sql.append("        WHERE GRUPO.TIPO = 'D'  ");
        sql.append(" AND (LANCAMENTO.VALORTRANSFERIDO IS NULL OR LANCAMENTO.VALORTRANSFERIDO <= 0) ");


        if(apenasPago){
            sql.append(" AND LANCAMENTO.PAGA = 'S' ");
        }

        if( todosMeses ){
            sql.append(" AND   ( ( LANCAMENTO.CODIGOMES <= ? AND LANCAMENTO.ANO = ? ) OR ( LANCAMENTO.ANO < ? ) ) ");
        }else{
            sql.append(" AND   ( ( LANCAMENTO.CODIGOMES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.ANO = ? ) ) ");
        }

        if( conta!= null ){
            sql.append(" AND LANCAMENTO.CONTA = ? ");
        }

        // For one account, transfers into it (CONTADESTINO) add VALORTRANSFERIDO and transfers out
        // of it (CONTA) subtract it. These branches apply neither the apenasPago filter nor the
        // group type.
        if( conta!= null ) {

            sql.append(" UNION ALL ");
            sql.append("SELECT printf(\"%.2f\",LANCAMENTO.VALORTRANSFERIDO) FROM LANCAMENTO ");
            sql.append(" WHERE LANCAMENTO.CONTADESTINO = ?  ");

            if( todosMeses ){
                sql.append(" AND   ( ( LANCAMENTO.CODIGOMES <= ? AND LANCAMENTO.ANO = ? ) OR ( LANCAMENTO.ANO < ? ) ) ");
            }else{
                sql.append(" AND   ( ( LANCAMENTO.CODIGOMES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.ANO = ? ) ) ");
            }

            //entrada
            sql.append("");

            sql.append(" UNION ALL ");
            sql.append(" SELECT printf(\"%.2f\",LANCAMENTO.VALORTRANSFERIDO) * -1 FROM LANCAMENTO ");
            sql.append(" WHERE LANCAMENTO.CONTA = ?  ");

            if( todosMeses ){
                sql.append(" AND   ( ( LANCAMENTO.CODIGOMES <= ? AND LANCAMENTO.ANO = ? ) OR ( LANCAMENTO.ANO < ? ) ) ");
            }else{
                sql.append(" AND   ( ( LANCAMENTO.CODIGOMES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.ANO = ? ) ) ");
            }

            //saida
            sql.append("");

        }


        String[] params;

        // With conta the array holds 16 values. Each of the first two branches binds month, year,
        // year, then conta, while the transfer branches bind conta first because its test comes
        // before the period filter. Without conta the array holds 6 values for the two branches.
        if(conta!=null) {

            params =  new String[]{  String.valueOf(numeroMesUltimo),String.valueOf(anoUltimo),String.valueOf(anoUltimo)
                    , String.valueOf(conta)

                    , String.valueOf(numeroMesUltimo),String.valueOf(anoUltimo),String.valueOf(anoUltimo)
                    , String.valueOf(conta)

                    , String.valueOf(conta), String.valueOf(numeroMesUltimo),String.valueOf(anoUltimo),String.valueOf(anoUltimo)

                    , String.valueOf(conta), String.valueOf(numeroMesUltimo),String.valueOf(anoUltimo),String.valueOf(anoUltimo)
                    };

        } else {

            params =  new String[]{
                    String.valueOf(numeroMesUltimo),String.valueOf(anoUltimo)
                    , String.valueOf(anoUltimo)

                    , String.valueOf(numeroMesUltimo),String.valueOf(anoUltimo)
                    , String.valueOf(anoUltimo)};

        }

        SQLiteDatabase db = ActiveAndroid.getDatabase();
        Cursor cursor = db.rawQuery(sql.toString(),params    );

        // Starts at zero, so a query that matches no rows returns 0.
        BigDecimal totalInicial = new BigDecimal("0.0");

        if ( db.isOpen() && cursor != null &&  !cursor.isClosed() && cursor.getCount()>0 ) {

            // Each row holds one signed amount. For example, a revenue row giving "100.00" and an
            // expense row giving -30.0 sum to 70.00.
            while (cursor.moveToNext()) {

                    String valor = cursor.getString(0);
                    // Null values are skipped rather than passed to the BigDecimal constructor.
                    if (valor != null) {

                        totalInicial = totalInicial.add(new BigDecimal(valor));
                    }

            }
        }
        cursor.close();


        return totalInicial;

    }
}
