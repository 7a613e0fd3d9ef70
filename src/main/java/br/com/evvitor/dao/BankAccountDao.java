/*
 * Reads and writes bank accounts in EPC_CONTA_BANCARIA, carrying their columns in a Partner:
 * partnerId is the delivery, name the compensation code, fiscalId the agency, address its check
 * digit, cityId the account number, zipCode its check digit and phone the account type. find looks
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
			// setLong unboxes the Partner's partnerId, fiscalId and cityId, so each must be non-null.
			statement.setLong(1, partner.getPartnerId());
			statement.setString(2, partner.getName());
			statement.setLong(3, partner.getFiscalId());
			statement.setLong(4, partner.getCityId());
						
			final ResultSet resultSet = statement.executeQuery();
			// Only the first matching account is read; no match returns null.
			if (resultSet.next()) {
				result = new Partner();
				result.setId(resultSet.getLong("SQ_CONTA_BANCARIA"));
				result.setPartnerId(resultSet.getLong("SQ_ENTREGA_PRESTACAO"));
				result.setName(resultSet.getString("CD_COMPENSACAO"));
				result.setFiscalId(resultSet.getLong("NR_AGENCIA"));
				result.setAddress(resultSet.getString("DV_AGENCIA"));
				result.setCityId(resultSet.getLong("NR_CONTA"));
				result.setZipCode(resultSet.getString("DV_CONTA"));
				result.setPhone(resultSet.getString("TP_CONTA_BANCARIA"));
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

		statement.setLong(1, partner.getPartnerId());
		statement.setString(2, partner.getName());
		statement.setLong(3, partner.getFiscalId());
		// Address, zip code and phone are upper-cased without a check, so they must be non-null.
		// Email, website and notes fill the opening date, joint flag and source type columns.
		statement.setString(4, partner.getAddress().toUpperCase());
		statement.setLong(5, partner.getCityId());
		statement.setString(6, partner.getZipCode().toUpperCase());
		statement.setString(7, partner.getPhone().toUpperCase());
		setParameter(statement, 8, partner.getEmail());
		statement.setString(9, partner.getWebsite());
		setParameter(statement, 10, partner.getNotes());

		// Only the UPDATE has an eleventh parameter, the account key in its WHERE.
		if (partner.getId() != null)
			statement.setLong(11, partner.getId());

		statement.executeUpdate();

		// The person link needs the key just generated, so it is inserted after the account, with
		// lotId supplying the person key. On update the link row is left as it is.
		if (partner.getId() == null) {
			final ResultSet generatedKeys = statement.getGeneratedKeys();
			generatedKeys.next();
			partner.setId(generatedKeys.getLong(1));
			statement.close();

			statement = connection.prepareStatement(
					"INSERT INTO ADMSPCE16.EPC_PESSOA_CONTA_BANCARIA(SQ_CONTA_BANCARIA, SQ_ENTREGA_PRESTACAO, SQ_PESSOA)"
							+ "VALUES(?, ?, ?)");
			statement.setLong(1, partner.getId());
			statement.setLong(2, partner.getPartnerId());
			statement.setLong(3, partner.getLotId());

			statement.executeUpdate();
		}
		statement.close();
		return partner;
	}
}
