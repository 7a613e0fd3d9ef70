/*
 * Reads and writes bank accounts in EPC_CONTA_BANCARIA, carrying their columns in a Partner.
 * find looks
 * an account up by delivery, code, agency and account number. save inserts or updates it and, on
 * insert only, links the new account to a person in EPC_PESSOA_CONTA_BANCARIA.
 */
package br.com.evvitor.dao;

import br.com.dalviza.modelo.Partner;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import lombok.SneakyThrows;
import org.apache.log4j.Logger;

public class BankAccountDao extends BaseDao {
	private static final Logger logger;
	static {
		logger = Logger.getLogger(BankAccountDao.class.getName());
	}
	private final H2Database database;

	public BankAccountDao(final H2Database database) {
		this.database = database;
	}

	@SneakyThrows
	public final Partner find(final Partner partner) {
		Partner result = null;
	    final String bQuery = "SELECT C.SQ_ENTREGA_PRESTACAO, C.SQ_CONTA_BANCARIA, C.CD_COMPENSACAO, C.NR_AGENCIA, "
	    		+ "       C.DV_AGENCIA, C.NR_CONTA, C.DV_CONTA, C.TP_CONTA_BANCARIA "
	    		+ "FROM ADMSPCE16.EPC_CONTA_BANCARIA C "
	    		+ " WHERE C.SQ_ENTREGA_PRESTACAO = ? "
	    		+ "  AND C.CD_COMPENSACAO = ? "
	    		+ " AND C.NR_AGENCIA = ? "
	    		+ " AND C.NR_CONTA = ? ";
		final Connection connection = this.database.getConnection();
		try (PreparedStatement statement = connection.prepareStatement(bQuery)) {
			connection.setAutoCommit(false);
			// setLong unboxes the Partner's prestacaoId, agencia and conta, so each must be non-null.
			statement.setLong(1, partner.getPrestacaoId());
			statement.setString(2, partner.getCodigoCompensacao());
			statement.setLong(3, partner.getAgencia());
			statement.setLong(4, partner.getConta());
						
			final ResultSet resultSet = statement.executeQuery();
			// Only the first matching account is read; no match returns null.
			if (resultSet.next()) {
				result = new Partner();
				result.setId(resultSet.getLong("SQ_CONTA_BANCARIA"));
				result.setPrestacaoId(resultSet.getLong("SQ_ENTREGA_PRESTACAO"));
				result.setCodigoCompensacao(resultSet.getString("CD_COMPENSACAO"));
				result.setAgencia(resultSet.getLong("NR_AGENCIA"));
				result.setDigitoAgencia(resultSet.getString("DV_AGENCIA"));
				result.setConta(resultSet.getLong("NR_CONTA"));
				result.setDigitoConta(resultSet.getString("DV_CONTA"));
				result.setTipoConta(resultSet.getString("TP_CONTA_BANCARIA"));
			}
		}
		return result;
	}
	
	@SneakyThrows
	public final Partner save(final Partner partner) {
		PreparedStatement statement;

		final Connection connection = this.database.getConnection();

		if (partner.getId() == null) {
			statement = connection
					.prepareStatement(
							"INSERT INTO ADMSPCE16.EPC_CONTA_BANCARIA(SQ_CONTA_BANCARIA, SQ_ENTREGA_PRESTACAO, CD_COMPENSACAO, NR_AGENCIA, DV_AGENCIA, NR_CONTA, DV_CONTA, TP_CONTA_BANCARIA, DT_ABERTURA, ST_CONJUNTA, TP_FONTE_ORIGEM)"
									+ "VALUES(ADMSPCE16.SQ_EPC_CONTA_BANCARIA.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							Statement.RETURN_GENERATED_KEYS);

		} else {
			statement = connection.prepareStatement(
					"UPDATE ADMSPCE16.EPC_CONTA_BANCARIA SET SQ_ENTREGA_PRESTACAO=?, CD_COMPENSACAO=?, NR_AGENCIA=?, DV_AGENCIA=?, NR_CONTA=?, DV_CONTA=?, TP_CONTA_BANCARIA=?, DT_ABERTURA=?, ST_CONJUNTA=?, TP_FONTE_ORIGEM=? WHERE SQ_CONTA_BANCARIA = ?");
		}

		statement.setLong(1, partner.getPrestacaoId());
		statement.setString(2, partner.getCodigoCompensacao());
		statement.setLong(3, partner.getAgencia());
		// The two check digits and the account type are upper-cased without a check, so they must
		// be non-null.
		statement.setString(4, partner.getDigitoAgencia().toUpperCase());
		statement.setLong(5, partner.getConta());
		statement.setString(6, partner.getDigitoConta().toUpperCase());
		statement.setString(7, partner.getTipoConta().toUpperCase());
		setParameter(statement, 8, partner.getDataAbertura());
		statement.setString(9, partner.getConjunta());
		setParameter(statement, 10, partner.getTipoFonteOrigem());

		// Only the UPDATE has an eleventh parameter, the account key in its WHERE.
		if (partner.getId() != null)
			statement.setLong(11, partner.getId());

		statement.executeUpdate();

		// The person link needs the key just generated, so it is inserted after the account, with
		// sqPessoa supplying the person key. On update the link row is left as it is.
		if (partner.getId() == null) {
			final ResultSet generatedKeys = statement.getGeneratedKeys();
			generatedKeys.next();
			partner.setId(generatedKeys.getLong(1));
			statement.close();

			statement = connection.prepareStatement(
					"INSERT INTO ADMSPCE16.EPC_PESSOA_CONTA_BANCARIA(SQ_CONTA_BANCARIA, SQ_ENTREGA_PRESTACAO, SQ_PESSOA)"
							+ "VALUES(?, ?, ?)");
			statement.setLong(1, partner.getId());
			statement.setLong(2, partner.getPrestacaoId());
			statement.setLong(3, partner.getSqPessoa());

			statement.executeUpdate();
		}
		statement.close();
		return partner;
	}
}
