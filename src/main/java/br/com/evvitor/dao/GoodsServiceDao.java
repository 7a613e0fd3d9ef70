/*
 * Writes goods-and-services rows of EPC_BEM_SERVICO from a Contract and deletes them by revenue or
 * expense id. save picks an INSERT when the Contract has no id and an UPDATE otherwise. Both
 * statements share parameters 1 to 12 in the same column order, so one block of setters serves
 * both.
 */
package br.com.evvitor.dao;

import br.com.dalviza.modelo.Contract;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import lombok.SneakyThrows;
import org.apache.log4j.Logger;

public class GoodsServiceDao extends BaseDao {
	private static final Logger logger;

	static {
		logger = Logger.getLogger(GoodsServiceDao.class.getName());
	}
	private final H2Database database;

	public GoodsServiceDao(final H2Database database) {
		this.database = database;
	}

	@SneakyThrows
	public final Contract save(final Contract contract) {
		final Connection connection = this.database.getConnection();

		PreparedStatement statement;

		// On insert the key comes from the sequence's nextval and is read back into the Contract's
		// id after execution.
		if (contract.getId() == null) {
			statement = connection.prepareStatement(
					"INSERT INTO ADMSPCE16.EPC_BEM_SERVICO(SQ_BEM_SERVICO, SQ_ENTREGA_PRESTACAO, SQ_RECEITA, SQ_DESPESA, CD_DRD_BEM_SERVICO, CD_FONTE_AVALIACAO, QT_BEM_SERVICO, VR_UNITARIO, DS_BEM_SERVICO, ST_INTEGRA_PATRIMONIO, ST_CONJUGE, NR_PLACA_VEICULO, DS_FONTE_AVALIACAO_OUTRA)"
							+ " VALUES(ADMSPCE16.SQ_EPC_BEM_SERVICO.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					Statement.RETURN_GENERATED_KEYS);
		} else
			statement = connection.prepareStatement(
					"UPDATE ADMSPCE16.EPC_BEM_SERVICO SET SQ_ENTREGA_PRESTACAO=?, SQ_RECEITA=?, SQ_DESPESA=?, CD_DRD_BEM_SERVICO=?, CD_FONTE_AVALIACAO=?, QT_BEM_SERVICO=?, VR_UNITARIO=?, DS_BEM_SERVICO=?, "
							+ "ST_INTEGRA_PATRIMONIO=?, ST_CONJUGE=?, NR_PLACA_VEICULO=?, DS_FONTE_AVALIACAO_OUTRA=? WHERE SQ_BEM_SERVICO=?");

		statement.setLong(1, contract.getPrestacaoId());
		setParameter(statement, 2, contract.getSqReceita());
		setParameter(statement, 3, contract.getSqDespesa());
		setParameter(statement, 4, contract.getDrdCode());
		setParameter(statement, 5, contract.getFonteAvaliacao());
		statement.setDouble(6, contract.getQuantidade());
		statement.setDouble(7, contract.getValorUnitario());
		// The description must be non-null, since it is upper-cased without a check; the plate is
		// upper-cased only when present.
		statement.setString(8, contract.getDescricao().toUpperCase());
		statement.setString(9, contract.getIntegraPatrimonio());
		statement.setString(10, contract.getConjuge());
		setParameter(statement, 11, contract.getPlacaVeiculo() != null ? contract.getPlacaVeiculo().toUpperCase() : null);
		setParameter(statement, 12, contract.getOutraFonteAvaliacao());

		// The UPDATE's WHERE matches the row by its SQ_BEM_SERVICO, the Contract's id.
		if (contract.getId() != null) {
			setParameter(statement, 13, contract.getId());
		}

		statement.executeUpdate();

		if (contract.getId() == null) {
			final ResultSet generatedKeys = statement.getGeneratedKeys();
			generatedKeys.next();
			contract.setId(generatedKeys.getLong(1));
		}
		statement.close();

		return contract;
	}

	@SneakyThrows
	public final void deleteByRevenue(final Long revenueId) {
		final Connection connection = this.database.getConnection();

		try (PreparedStatement statement = connection.prepareStatement("delete from ADMSPCE16.EPC_BEM_SERVICO where SQ_RECEITA = ?")) {
			statement.setLong(1, revenueId);

			statement.executeUpdate();
		}
	}

	@SneakyThrows
	public final void deleteByExpense(final Long expenseId) {
		final Connection connection = this.database.getConnection();

		try (PreparedStatement statement = connection.prepareStatement("delete from ADMSPCE16.EPC_BEM_SERVICO where SQ_DESPESA = ?")) {
			statement.setLong(1, expenseId);

			statement.executeUpdate();
		}
	}
}
