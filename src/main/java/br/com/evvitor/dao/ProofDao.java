/*
 * Stores uploaded proof files and the items that tie each file to a revenue or expense. The files
 * go in the header table EPC_ARQUIVO_COMPROVANTE and the items in EPC_ITEM_ARQ_COMPROVANTE, joined
 * on SQ_ARQUIVO_COMPROVANTE. A Payment carries the file columns itself and the item columns in the
 * Category returned by getItem. save writes the header and then the item in
 * one transaction, find reads one joined row back, and both delete methods remove item rows before
 * their header rows. Every statement runs on the database's single shared connection.
 */
package br.com.evvitor.dao;

import br.com.dalviza.modelo.Category;
import br.com.dalviza.modelo.Payment;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import lombok.SneakyThrows;
import org.apache.log4j.Logger;

public class ProofDao extends BaseDao {
	private static final Logger logger;
	static {
		logger = Logger.getLogger(ProofDao.class.getName());
	}
	private final H2Database database;

	public ProofDao(final H2Database database) {
		this.database = database;
	}

	@SneakyThrows
	public final void save(final Payment payment) {
		Connection connection = this.database.getConnection();
		// With auto-commit off, both inserts become visible together at the commit below, or
		// neither after the rollback; the caller's auto-commit setting is restored either way.
		final boolean autoCommit = connection.getAutoCommit();
		connection.setAutoCommit(false);

		try {
			// The header goes first because the item row needs the key generated for it, which
			// insertProof stores in the Payment's id.
			final Payment file = insertProof(connection, payment);
			insertItem(connection, file, file.getItem());
			connection.commit();
		} catch (Exception e) {
			connection.rollback();
			throw e;
		} finally {
			connection.setAutoCommit(autoCommit);
		}
	}

	@SneakyThrows
	public final Payment find(final Payment payment) {
		Payment item = null;
		final Connection connection = this.database.getConnection();
		final String sql = "SELECT * FROM ADMSPCE16.EPC_ITEM_ARQ_COMPROVANTE I JOIN ADMSPCE16.EPC_ARQUIVO_COMPROVANTE A on (A.SQ_ARQUIVO_COMPROVANTE = I.SQ_ARQUIVO_COMPROVANTE) WHERE A.SQ_ENTREGA_PRESTACAO = ? AND (I.SQ_RECEITA = ? OR I.SQ_DESPESA = ?)";
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setLong(1, payment.getPrestacaoId());
			// An item matches when either its revenue id or its expense id equals the Category's
			// value.
			setParameter(statement, 2, payment.getItem().getSqReceita());
			setParameter(statement, 3, payment.getItem().getSqDespesa());

			statement.execute();
			final ResultSet resultSet = statement.getResultSet();

			// Only the first joined row is read; with no match the method returns null.
			if (resultSet.next()) {
				item = new Payment();
				item.setId(resultSet.getLong("SQ_ARQUIVO_COMPROVANTE"));
				item.setPrestacaoId(resultSet.getLong("SQ_ENTREGA_PRESTACAO"));
				item.setItem(new Category());
				item.getItem().setId(resultSet.getLong("SQ_ITEM_ARQ_COMPROVANTE"));
				item.getItem().setNomeArquivo(resultSet.getString("NM_ARQUIVO_COMPROVANTE"));
				item.getItem().setSqReceita(resultSet.getLong("SQ_RECEITA"));
				item.getItem().setSqDespesa(resultSet.getLong("SQ_DESPESA"));
				item.getItem().setTipoArquivo(resultSet.getLong("CD_TIPO_ARQUIVO_COMPROVANTE"));
			}
		}

		return item;
	}

	@SneakyThrows
	private static Payment insertProof(final Connection connection, final Payment item) {

		final String insert = "INSERT INTO ADMSPCE16.EPC_ARQUIVO_COMPROVANTE (SQ_ARQUIVO_COMPROVANTE, SQ_ENTREGA_PRESTACAO, NM_ARQUIVO_ORIGINAL, DS_HASH, DT_INCLUSAO_DIRETORIO) \n" + 
				"VALUES (ADMSPCE16.SQ_EPC_ARQUIVO_COMPROVANTE.nextval, ?, ?, ?, ?);";
		try (PreparedStatement statement = connection.prepareStatement(insert, Statement.RETURN_GENERATED_KEYS)) {
			statement.setLong(1, item.getPrestacaoId());
			// The inclusion date is reduced to a java.sql.Date.
			statement.setString(2, item.getNomeOriginal());
			statement.setString(3, item.getMd5());
			statement.setDate(4, new Date(item.getDataInclusao().getTime()));

			statement.executeUpdate();

			// The key comes from the sequence's nextval in the INSERT and is read back through the
			// generated keys.
			try (ResultSet keys = statement.getGeneratedKeys()) {
				keys.next();
				item.setId(keys.getLong(1));
			}
		}

		return item;
	}

	@SneakyThrows
	private Category insertItem(final Connection connection, final Payment file, final Category entity) {
		
		final String insert = "INSERT INTO ADMSPCE16.EPC_ITEM_ARQ_COMPROVANTE (SQ_ITEM_ARQ_COMPROVANTE, SQ_ENTREGA_PRESTACAO, SQ_ARQUIVO_COMPROVANTE, "
				+ "CD_TIPO_ARQUIVO_COMPROVANTE, NM_ARQUIVO_COMPROVANTE, SQ_RECEITA, SQ_DESPESA) \n" + "VALUES (ADMSPCE16.SQ_EPC_ITEM_ARQ_COMPROVANTE.nextval, ?, ?, ?, ?, ?, ?);";
		
		try (PreparedStatement statement = connection.prepareStatement(insert, Statement.RETURN_GENERATED_KEYS)) {
			statement.setLong(1, file.getPrestacaoId());
			statement.setLong(2, file.getId());
			statement.setLong(3, entity.getTipoArquivo());
			statement.setString(4, entity.getNomeArquivo());
			setParameter(statement, 5, entity.getSqReceita());
			setParameter(statement, 6, entity.getSqDespesa());

			statement.executeUpdate();
			// The item key goes to the Category's id; the Payment's id keeps the header key.
			try (ResultSet keys = statement.getGeneratedKeys()) {
				keys.next();
				entity.setId(keys.getLong(1));
			}
		}

		return entity;
	}

	@SneakyThrows
	public final void delete(final Payment payment) {
		// The item row is removed before the header row it points to, each in its own statement
		// that try-with-resources closes.
		try (PreparedStatement statement = this.database.getConnection().prepareStatement(
				"DELETE FROM ADMSPCE16.EPC_ITEM_ARQ_COMPROVANTE WHERE SQ_ENTREGA_PRESTACAO = ? AND SQ_ITEM_ARQ_COMPROVANTE = ?")) {
			statement.setLong(1, payment.getPrestacaoId());
			statement.setLong(2, payment.getItem().getId());
			statement.executeUpdate();
		}

		try (PreparedStatement statement = this.database.getConnection().prepareStatement(
				"DELETE FROM ADMSPCE16.EPC_ARQUIVO_COMPROVANTE WHERE SQ_ENTREGA_PRESTACAO = ? AND SQ_ARQUIVO_COMPROVANTE = ?")) {
			statement.setLong(1, payment.getPrestacaoId());
			statement.setLong(2, payment.getId());
			statement.executeUpdate();
		}
	}

	@SneakyThrows
	public final void deleteByDeliveryAndExpense(final Long deliveryId, final Long expenseId) {
		final Connection connection = this.database.getConnection();
		try (Statement statement = connection.createStatement();
				ResultSet rsArquivoComprovante = statement.executeQuery(
				"select SQ_ARQUIVO_COMPROVANTE from ADMSPCE16.EPC_ITEM_ARQ_COMPROVANTE where SQ_ENTREGA_PRESTACAO = " + deliveryId + " AND SQ_DESPESA = " + expenseId)) {

			// Each selected file id triggers both deletes. Because the item delete matches by delivery
			// and expense, the first pass removes every matching item row and later passes remove no
			// item rows. With items pointing at files 10 and 11, pass one deletes both items and file
			// 10, and pass two deletes only file 11.
			while (rsArquivoComprovante.next()) {
				try (PreparedStatement st = this.database.getConnection()
						.prepareStatement("delete from ADMSPCE16.EPC_ITEM_ARQ_COMPROVANTE where SQ_ENTREGA_PRESTACAO = ? AND SQ_DESPESA = ?")) {
					st.setLong(1, deliveryId);
					st.setLong(2, expenseId);
					st.executeUpdate();
				}

				try (PreparedStatement st = this.database.getConnection()
						.prepareStatement("delete from ADMSPCE16.EPC_ARQUIVO_COMPROVANTE where SQ_ENTREGA_PRESTACAO = ? AND SQ_ARQUIVO_COMPROVANTE = ?")) {
					st.setLong(1, deliveryId);
					st.setLong(2, rsArquivoComprovante.getLong("SQ_ARQUIVO_COMPROVANTE"));
					st.executeUpdate();
				}
			}
		}
	}
}
