/*
 * Writes and deletes rows of ADMSPCE16.EPC_PARCELAMENTO, each carried in an Agreement.
 * saveParcelamento inserts when sqParcelamento is null and otherwise updates; after an insert it
 * stores the sequence-generated SQ_PARCELAMENTO back in sqParcelamento. The two delete methods remove the rows of one despesa within one prestacao.
 * resetSequence moves the SQ_EPC_PARCELAMENTO sequence past the ids already in the table.
 */
package br.com.evvitor.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

import br.com.dalviza.modelo.Agreement;
import lombok.SneakyThrows;

public final class ParcelamentoDao extends BaseDao {

    private final H2Database connectionProvider;

    private static final Logger LOGGER = Logger.getLogger(GoodsServiceDao.class.getName());

    public ParcelamentoDao(final H2Database connectionProvider) {
        this.connectionProvider = connectionProvider;
    }

    @SneakyThrows
    public final Agreement saveParcelamento(Agreement parcelamento) {
        final Connection connection = this.connectionProvider.getConnection();
        // Null sqParcelamento selects the insert, where the sequence supplies the
        // id; any other value selects the update.
        PreparedStatement parcelamentoStatment = parcelamento.getSqParcelamento() == null ?
                connection.prepareStatement(
                        "INSERT INTO ADMSPCE16.EPC_PARCELAMENTO(SQ_PARCELAMENTO, SQ_ENTREGA_PRESTACAO, SQ_DESPESA, SQ_CONTA_BANC_ORIGEM," +
                                "CD_ESPECIE_RECURSO, DT_PARCELAMENTO, VR_PARCELAMENTO, NR_DOCUMENTO, TP_FONTE_ORIGEM, ST_PAGA_POSTERIOR_ELEICAO) " +
                                "VALUES(ADMSPCE16.SQ_EPC_PARCELAMENTO.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS):
                connection.prepareStatement(
                "UPDATE ADMSPCE16.EPC_PARCELAMENTO SET SQ_ENTREGA_PRESTACAO=?, SQ_DESPESA=?, SQ_CONTA_BANC_ORIGEM=?," +
                        "CD_ESPECIE_RECURSO=?, DT_PARCELAMENTO=?, VR_PARCELAMENTO=?, NR_DOCUMENTO=?, TP_FONTE_ORIGEM=?, ST_PAGA_POSTERIOR_ELEICAO=? " +
                        " WHERE SQ_PARCELAMENTO=?");

        // The nine placeholders sit in the same positions in both statements. prestacaoId
        // and sqDespesa are unboxed, so both must be non-null. contaOrigemId and especieRecurso go
        // through the inherited setParameter helper.
        parcelamentoStatment.setLong(1, parcelamento.getPrestacaoId());
        parcelamentoStatment.setLong(2, parcelamento.getSqDespesa());
        setParameter(parcelamentoStatment, 3, parcelamento.getContaOrigemId());
        setParameter(parcelamentoStatment, 4, parcelamento.getEspecieRecurso());
        parcelamentoStatment.setString(5, parcelamento.getData());
        parcelamentoStatment.setDouble(6, parcelamento.getValor());
        parcelamentoStatment.setString(7, parcelamento.getNumeroDocumento());
        parcelamentoStatment.setString(8, parcelamento.getTipoFonteOrigem());
        parcelamentoStatment.setString(9, parcelamento.getPagaPosteriorEleicao());

        if(parcelamento.getSqParcelamento()!=null) {
            // The update's WHERE matches the row by its SQ_PARCELAMENTO, held in sqParcelamento.
            setParameter(parcelamentoStatment, 10, parcelamento.getSqParcelamento());
        }


        parcelamentoStatment.executeUpdate();

        if (parcelamento.getSqParcelamento() == null) {
            // Only the insert yields a generated key. Its first column is the new SQ_PARCELAMENTO,
            // stored in sqParcelamento so a later save of the same object updates that row.
            final ResultSet rs = parcelamentoStatment.getGeneratedKeys();
            rs.next();
            parcelamento.setSqParcelamento(rs.getLong(1));
        }
        parcelamentoStatment.close();

        return parcelamento;
    }

    @SneakyThrows
    public final void deleteByPrestacao(Long prestacaoId, Long despesaId) {
        final Connection connection = this.connectionProvider.getConnection();
        try (final PreparedStatement preparedStatement = connection.
                prepareStatement("delete from ADMSPCE16.EPC_PARCELAMENTO where SQ_ENTREGA_PRESTACAO = ? AND SQ_DESPESA = ?")) {

            // Arguments come in prestacao, despesa order, the reverse of deleteByDespesa, though
            // both methods delete the same rows.
            preparedStatement.setLong(1, prestacaoId);
            preparedStatement.setLong(2, despesaId);
            preparedStatement.executeUpdate();
        }
    }

    @SneakyThrows
    public final void deleteByDespesa(Long despesaId, Long prestacaoId) {
        final Connection connection = this.connectionProvider.getConnection();
        try (final PreparedStatement preparedStatement = connection.
                prepareStatement("delete from ADMSPCE16.EPC_PARCELAMENTO where SQ_DESPESA = ? AND SQ_ENTREGA_PRESTACAO = ? ")) {

            // Same delete as deleteByPrestacao, with the arguments in despesa, prestacao order.
            preparedStatement.setLong(1, despesaId);
            preparedStatement.setLong(2, prestacaoId);
            preparedStatement.executeUpdate();
        }
    }

    @SneakyThrows
    public final void resetSequence() {
        // Example: with ids 3, 7 and 41 stored, the next nextval yields 42. With an empty table,
        // coalesce turns the missing maximum into 0 and the sequence restarts at 1.
        final Connection connection = this.connectionProvider.getConnection();

        // restart the sequence right after the highest id in use
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(
                "alter sequence ADMSPCE16.SQ_EPC_PARCELAMENTO restart with (SELECT coalesce(max(SQ_PARCELAMENTO), 0) FROM ADMSPCE16.EPC_PARCELAMENTO) + 1");
        }
    }

}
