/*
 * Reads and writes expense records in EPC_DESPESA and its child tables over JDBC, mapping each row
 * onto an Invoice with its Beneficiary, Contract items, Agreement instalments and nested transfers.
 * Every method gets its connection from the shared H2Database factory and binds the delivery key
 * SQ_ENTREGA_PRESTACAO, passed as prestacaoId, often together with the expense key SQ_DESPESA, held
 * in Invoice.sqDespesaSpce. save writes the expense row first, so its key exists before child rows are
 * replaced or added in the document-detail, goods, installment, council-person and event tables,
 * partly through GoodsServiceDao and ParcelamentoDao. delete runs the other way, removing child
 * rows before the expense row. SQL exceptions leave every method unchecked through Lombok's
 * SneakyThrows.
 */
package br.com.evvitor.dao;

import br.com.dalviza.modelo.Agreement;
import br.com.dalviza.modelo.Beneficiary;
import br.com.dalviza.modelo.Contract;
import br.com.dalviza.modelo.Invoice;
import br.com.dalviza.modelo.Partner;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import lombok.SneakyThrows;

/**
 * Extends BaseDao, which supplies the setParameter helper that save calls without qualification.
 */
public final class ExpenseDao extends BaseDao {

    /**
     * Connection source handed on to every DAO this class creates, so child rows go through the
     * same factory as the expense row.
     */
    private final H2Database connectionFactory;
    /**
     * Built once in the constructor from the same factory; only delete uses it, through
     * deleteByDeliveryAndExpense.
     */
    private final ProofDao documentTypeDao;


    /**
     * Wires the ProofDao that delete uses to the factory passed in.
     */
    public ExpenseDao(H2Database connectionFactory) {
        this.connectionFactory = connectionFactory;
        this.documentTypeDao = new ProofDao(connectionFactory);
    }

    /**
     * Loads one expense by delivery key and expense key; returns null when no row matches.
     */
    @SneakyThrows
    public Invoice findExpense(Long prestacaoId, Long expenseId) {
        // HAS_BEM_IMOBILIZADO is true when at least one goods row of this expense has its
        // SQ_BEM_SERVICO listed as SQ_BEM_SERVICO_IMOBILIZADO by some goods row of the same
        // delivery; with no such row max yields SQL NULL.
        final String sql = "SELECT D.SQ_DESPESA, D.SQ_ENTREGA_PRESTACAO, D.SQ_PESSOA_FAVORECIDO, D.SQ_CONTA_BANC_ORIGEM, D.SQ_CONTA_BANC_DESTINO, D.DT_LANCAMENTO, D.CD_DRD, D.CD_DRD_ESTIMADO, D.CD_ESPECIE_RECURSO, D.SQ_EVENTO, D.VR_LANCAMENTO, D.DS_LANCAMENTO, D.QT_PARCELA, D.NR_RECIBO_ELEITORAL, D.TP_LANCAMENTO, " +
                " (SELECT max(true) FROM ADMSPCE16.EPC_BEM_SERVICO WHERE SQ_DESPESA = D.SQ_DESPESA " +
                "    AND SQ_BEM_SERVICO in (SELECT SQ_BEM_SERVICO_IMOBILIZADO FROM ADMSPCE16.EPC_BEM_SERVICO where SQ_ENTREGA_PRESTACAO = D.SQ_ENTREGA_PRESTACAO and SQ_BEM_SERVICO_IMOBILIZADO is not null)) as HAS_BEM_IMOBILIZADO " +
                "FROM ADMSPCE16.EPC_DESPESA D LEFT JOIN ADMSPCE16.EPC_PESSOA P ON D.SQ_PESSOA_FAVORECIDO = P.SQ_PESSOA " +
                "WHERE D.SQ_ENTREGA_PRESTACAO = ? AND SQ_DESPESA = ?";
        // Stays null unless the query returns a row; only the first row is read, since the two
        // keys select a single expense.
        Invoice  expense = null;
        Connection connection = this.connectionFactory.getConnection();
        try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
            preparedStatement.setLong(1, prestacaoId);
            preparedStatement.setLong(2, expenseId);
            ResultSet resultSet = preparedStatement.executeQuery();
            if(resultSet.next()) {
                expense = new Invoice();
                // Invoice.number carries SQ_DESPESA and Invoice.id carries SQ_ENTREGA_PRESTACAO; save
                // and delete read the Invoice with the same pairing.
                expense.setSqDespesaSpce(resultSet.getLong( "SQ_DESPESA"));
                expense.setPrestacaoId(resultSet.getLong( "SQ_ENTREGA_PRESTACAO"));
                expense.setBeneficiary(new Beneficiary());
                // getLong returns 0 for SQL NULL, so an expense with no beneficiary gets beneficiary
                // id 0 rather than null; the bank-account and DRD columns below behave the same way.
                expense.getBeneficiary().setBeneficiaryId(resultSet.getLong("SQ_PESSOA_FAVORECIDO"));
                expense.setContaOrigemId(resultSet.getLong("SQ_CONTA_BANC_ORIGEM"));
                expense.setContaDestinoId(resultSet.getLong("SQ_CONTA_BANC_DESTINO"));
                expense.setDataDespesa(resultSet.getString("DT_LANCAMENTO"));
                expense.setDrdCode(resultSet.getLong( "CD_DRD"));
                expense.setValor(resultSet.getDouble("VR_LANCAMENTO"));
                expense.setTipoLancamento(resultSet.getString("TP_LANCAMENTO"));
                // JDBC matches column labels case-insensitively, so the lowercase label finds
                // HAS_BEM_IMOBILIZADO; its SQL NULL comes back from getBoolean as false.
                expense.setBemImobilizado(resultSet.getBoolean("has_bem_imobilizado"));
            }
        }

        return expense;
    }

    /**
     * Lists every expense of one delivery in SQ_DESPESA order, with the beneficiary name and a
     * document number. Both joins are LEFT joins, so an expense with no person or detail row still
     * appears, with a null name or number, while one with several detail rows appears once per
     * detail row.
     */
    @SneakyThrows
    public List findExpensesByDelivery (Long prestacaoId) {
        final String sql = "SELECT D.*, P.NM_PESSOA, T.* FROM ADMSPCE16.EPC_DESPESA D LEFT JOIN ADMSPCE16.EPC_PESSOA P ON D.SQ_PESSOA_FAVORECIDO = P.SQ_PESSOA " +
                "LEFT JOIN ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO T ON D.SQ_DESPESA = T.SQ_DESPESA WHERE D.SQ_ENTREGA_PRESTACAO = ? ORDER BY D.SQ_DESPESA";
        List<Invoice> expenses = new ArrayList<>();
        Connection connection = this.connectionFactory.getConnection();
        try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
            preparedStatement.setLong(1, prestacaoId);
            ResultSet resultSet = preparedStatement.executeQuery();
            // One Invoice per joined row; the list is empty when the delivery has no expenses.
            while(resultSet.next()) {
                Invoice expense = new Invoice();
                expense.setSqDespesaSpce(resultSet.getLong( "SQ_DESPESA"));
                expense.setPrestacaoId(resultSet.getLong( "SQ_ENTREGA_PRESTACAO"));
                expense.setBeneficiary(new Beneficiary());
                expense.getBeneficiary().setBeneficiaryId(resultSet.getLong("SQ_PESSOA_FAVORECIDO"));
                // NM_PESSOA is null when the LEFT JOIN found no matching person.
                expense.getBeneficiary().setName(resultSet.getString("NM_PESSOA"));
                expense.setDataDespesa(resultSet.getString("DT_LANCAMENTO"));
                expense.setValor(resultSet.getDouble("VR_LANCAMENTO"));
                // Takes the first non-null of NR_TIPO_DOCUMENTO and then its CCF, COO and ECF
                // variants; for example, with the first column null and the CCF column holding "123",
                // the document number becomes "123" and the two later checks do nothing.
                expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO"));
                if (expense.getDocumentoNumero() == null)
                    expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO_CCF"));
                if (expense.getDocumentoNumero() == null)
                    expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO_COO"));
                if (expense.getDocumentoNumero() == null)
                    expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO_ECF"));
                expenses.add(expense);
            }
        }

        return expenses;
    }

    /**
     * Inserts the expense when its number is null, otherwise updates the row that matches both
     * number and delivery id. It then brings the child tables in line with the Invoice and returns
     * the same object, whose number has been filled in after an insert.
     */
    @SneakyThrows
    public Invoice save(Invoice expense) {

        // Runs before any SQL, so an Invoice that fails validation changes nothing in the
        // database.
        expense.validate();

        Connection connection = this.connectionFactory.getConnection();

        PreparedStatement preparedStatement = null;
        // INSERT and UPDATE list the same nine columns in the same order, so one binding block
        // serves both; only the UPDATE adds SQ_DESPESA and SQ_ENTREGA_PRESTACAO as parameters 10
        // and 11 for its WHERE clause.
        if (expense.getSqDespesaSpce() == null) {
            // The new SQ_DESPESA comes from the database sequence, not from the Invoice.
            preparedStatement = connection
                    .prepareStatement("INSERT INTO ADMSPCE16.EPC_DESPESA (SQ_DESPESA, SQ_ENTREGA_PRESTACAO, SQ_PESSOA_FAVORECIDO, SQ_CONTA_BANC_ORIGEM, SQ_CONTA_BANC_DESTINO, DT_LANCAMENTO, CD_DRD, VR_LANCAMENTO, TP_LANCAMENTO, QT_PARCELA) \n" +
                            " VALUES (ADMSPCE16.SQ_EPC_DESPESA.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS);
        } else {
            preparedStatement = connection
                    .prepareStatement("UPDATE ADMSPCE16.EPC_DESPESA set SQ_ENTREGA_PRESTACAO=?, SQ_PESSOA_FAVORECIDO=?, SQ_CONTA_BANC_ORIGEM=?, SQ_CONTA_BANC_DESTINO=?, DT_LANCAMENTO=?, CD_DRD=?, VR_LANCAMENTO=?, TP_LANCAMENTO=?, QT_PARCELA=? WHERE SQ_DESPESA=? and SQ_ENTREGA_PRESTACAO=?");
        }
        // setLong takes a primitive, so getPrestacaoId, getDrdCode and getQuantidadeParcelas must be non-null or
        // unboxing throws NullPointerException; the beneficiary and account ids go through
        // setParameter instead.
        preparedStatement.setLong(1, expense.getPrestacaoId());
        // getBeneficiary is dereferenced here, so the Invoice must carry a Beneficiary object even
        // on update.
        setParameter(preparedStatement, 2, expense.getBeneficiary().getBeneficiaryId());
        setParameter(preparedStatement, 3, expense.getContaOrigemId());
        setParameter(preparedStatement, 4, expense.getContaDestinoId());
        preparedStatement.setString(5, expense.getDataDespesa());
        preparedStatement.setLong(6, expense.getDrdCode());
        preparedStatement.setDouble(7, expense.getValor());
        preparedStatement.setString(8, expense.getTipoLancamento());
        // QT_PARCELA receives the value of getQuantidadeParcelas.
        preparedStatement.setLong(9, expense.getQuantidadeParcelas());
        // Only the UPDATE has placeholders 10 and 11; binding them on the INSERT statement would
        // fail.
        if (expense.getSqDespesaSpce() != null) {
            preparedStatement.setLong(10, expense.getSqDespesaSpce());
            preparedStatement.setLong(11, expense.getPrestacaoId());
        }

        preparedStatement.executeUpdate();

        // getSqDespesaSpce is still null here only on the insert path, because it is set just below and
        // every later step reads the new number.
        if (expense.getSqDespesaSpce() == null) {

            // Reads the first column of the first generated-key row as the new SQ_DESPESA, which
            // each child row written after this needs as its reference.
            ResultSet generatedKeys = preparedStatement.getGeneratedKeys();
            generatedKeys.next();
            Long expenseId = generatedKeys.getLong(1);
            expense.setSqDespesaSpce(expenseId);

            // Prints the new key to standard output.
            System.out.println("CREATE " + expenseId);

            // A document-detail row is written only when a document kind is set; the document number is
            // copied into all four document-number columns and the hash into
            // DS_TIPO_DOCUMENTO_OUTROS.
            if (expense.getTipoDocumento() != null) {
                try(PreparedStatement stmt = connection.prepareStatement("INSERT INTO ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO(SQ_DETALHE_TIPO_DOCUMENTO, SQ_ENTREGA_PRESTACAO, SQ_DESPESA, CD_TIPO_DOCUMENTO, NR_TIPO_DOCUMENTO, NR_TIPO_DOCUMENTO_CCF, " +
                        "NR_TIPO_DOCUMENTO_COO, NR_TIPO_DOCUMENTO_ECF, DS_TIPO_DOCUMENTO_OUTROS) VALUES(ADMSPCE16.SQ_EPC_DETALHE_TIPO_DOCUMENTO.nextval, ?, ?, ?, ?, ?, ?, ?, ?)")){
                    stmt.setLong(1, expense.getPrestacaoId());
                    stmt.setLong(2, expense.getSqDespesaSpce());
                    stmt.setLong(3, expense.getTipoDocumento());
                    setParameter(stmt, 4, expense.getDocumentoNumero());
                    setParameter(stmt, 5, expense.getDocumentoNumero());
                    setParameter(stmt, 6, expense.getDocumentoNumero());
                    setParameter(stmt, 7, expense.getDocumentoNumero());
                    setParameter(stmt, 8, expense.getDescricaoDocumento());
                    stmt.executeUpdate();
                }
            }

            // Each goods item is pointed at the new expense through setSqDespesa before
            // GoodsServiceDao saves it.
            if (!expense.getItems().isEmpty()) {
                GoodsServiceDao goodsServiceDao = new GoodsServiceDao(connectionFactory);
                for (Contract goodsServiceDTO : expense.getItems()) {
                    goodsServiceDTO.setSqDespesa(expenseId);
                    goodsServiceDao.save(goodsServiceDTO);
                }
            }

            // Each installment gets the new expense key as its parent id before ParcelamentoDao
            // stores it.
            if (!expense.getParcelas().isEmpty()) {
                ParcelamentoDao parcelamentoDao = new ParcelamentoDao(connectionFactory);
                for (Agreement parcelamentoDTO : expense.getParcelas()) {
                    parcelamentoDTO.setSqDespesa(expenseId);
                    parcelamentoDao.saveParcelamento(parcelamentoDTO);
                }
            }

        } else {

            // On update, installments are replaced, old ones deleted by expense and delivery and
            // then the current list inserted, but only when the list is non-empty; an empty list
            // leaves stored installments as they were.
            if (!expense.getParcelas().isEmpty()) {
                ParcelamentoDao parcelamentoDao = new ParcelamentoDao(connectionFactory);
                parcelamentoDao.deleteByDespesa(expense.getSqDespesaSpce(), expense.getPrestacaoId());

                for (Agreement parcelamentoDTO : expense.getParcelas()) {
                    parcelamentoDTO.setSqDespesa(expense.getSqDespesaSpce());
                    parcelamentoDao.saveParcelamento(parcelamentoDTO);
                }
            }

            // Goods items follow the same rule: a non-empty list causes a delete by expense number
            // and a fresh insert of each item; an empty list keeps the existing rows.
            if (!expense.getItems().isEmpty()) {
                GoodsServiceDao goodsServiceDao = new GoodsServiceDao(connectionFactory);
                goodsServiceDao.deleteByExpense(expense.getSqDespesaSpce());

                for (Contract goodsServiceDTO : expense.getItems()) {
                    goodsServiceDTO.setSqDespesa(expense.getSqDespesaSpce());
                    goodsServiceDao.save(goodsServiceDTO);
                }
            }
            // The detail row is deleted and written again instead of updated; without the delete
            // first, the new sequence value would give the expense a second detail row. With a
            // null document kind any existing detail row is kept unchanged.
            if (expense.getTipoDocumento() != null) {
                try(PreparedStatement stmt = connection.prepareStatement("DELETE FROM ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO  WHERE SQ_ENTREGA_PRESTACAO=? and SQ_DESPESA=?")) {
                    stmt.setLong(1, expense.getPrestacaoId());
                    stmt.setLong(2, expense.getSqDespesaSpce());
                    stmt.executeUpdate();
                }
                try(PreparedStatement stmt = connection.prepareStatement("INSERT INTO ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO(SQ_DETALHE_TIPO_DOCUMENTO, SQ_ENTREGA_PRESTACAO, SQ_DESPESA, CD_TIPO_DOCUMENTO, NR_TIPO_DOCUMENTO, NR_TIPO_DOCUMENTO_CCF, " +
                        "NR_TIPO_DOCUMENTO_COO, NR_TIPO_DOCUMENTO_ECF, DS_TIPO_DOCUMENTO_OUTROS) VALUES(ADMSPCE16.SQ_EPC_DETALHE_TIPO_DOCUMENTO.nextval, ?, ?, ?, ?, ?, ?, ?, ?)")){
                    stmt.setLong(1, expense.getPrestacaoId());
                    stmt.setLong(2, expense.getSqDespesaSpce());
                    stmt.setLong(3, expense.getTipoDocumento());
                    setParameter(stmt, 4, expense.getDocumentoNumero());
                    setParameter(stmt, 5, expense.getDocumentoNumero());
                    setParameter(stmt, 6, expense.getDocumentoNumero());
                    setParameter(stmt, 7, expense.getDocumentoNumero());
                    setParameter(stmt, 8, expense.getDescricaoDocumento());
                    stmt.executeUpdate();
                }
            }
        }

        preparedStatement.close();
        // Runs on both paths once the number is known; council-person links are always cleared and
        // rebuilt from getPessoasConselho, so an empty list removes every link of this expense.
        preparedStatement = connection
                .prepareStatement("DELETE FROM ADMSPCE16.EPC_DESPESA_PES_CONSELHO WHERE SQ_DESPESA=?");
        preparedStatement.setLong(1, expense.getSqDespesaSpce());
        preparedStatement.executeUpdate();
        preparedStatement.close();

        // One INSERT per listed beneficiary, each statement prepared anew inside the loop.
        for (Beneficiary consultative : expense.getPessoasConselho()) {


            preparedStatement = connection
                    .prepareStatement("INSERT INTO ADMSPCE16.EPC_DESPESA_PES_CONSELHO(SQ_DESPESA_PES_CONSELHO, SQ_ENTREGA_PRESTACAO, SQ_DESPESA, SQ_PESSOA)" +
                            "  VALUES (ADMSPCE16.SQ_EPC_DESPESA_PES_CONSELHO.nextval, ?, ?, ?)");

            preparedStatement.setLong(1, expense.getPrestacaoId());
            preparedStatement.setLong(2, expense.getSqDespesaSpce());
            preparedStatement.setLong(3, consultative.getBeneficiaryId());
            preparedStatement.executeUpdate();
            preparedStatement.close();

        }

        // The event link is replaced only when a document id is present; with null, any existing
        // EPC_EVENTO_DESPESA row of the expense is left alone.
        if (expense.getSqEvento() != null) {

            preparedStatement = connection
                    .prepareStatement("DELETE FROM ADMSPCE16.EPC_EVENTO_DESPESA WHERE SQ_DESPESA=?");

            preparedStatement.setLong(1, expense.getSqDespesaSpce());
            preparedStatement.executeUpdate();
            preparedStatement.close();

            preparedStatement = connection
                    .prepareStatement("INSERT INTO ADMSPCE16.EPC_EVENTO_DESPESA(SQ_DESPESA, SQ_EVENTO, SQ_ENTREGA_PRESTACAO)" +
                            "  VALUES (?, ?, ?)");

            preparedStatement.setLong(1, expense.getSqDespesaSpce());
            // getSqEvento fills SQ_EVENTO.
            preparedStatement.setLong(2, expense.getSqEvento());
            preparedStatement.setLong(3, expense.getPrestacaoId());
            preparedStatement.executeUpdate();
            preparedStatement.close();
        }

        return expense;
    }

    /**
     * Removes one expense of a delivery with its dependent rows, each table in its own statement
     * keyed by delivery and expense. Child tables are cleared before EPC_DESPESA, so no step
     * leaves a child row pointing at an expense already removed. Keys that match nothing affect
     * zero rows and raise no error.
     */
    @SneakyThrows
    public void delete(Long prestacaoId, Long expenseId) throws SQLException {

        final String sql = "delete from ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO where SQ_ENTREGA_PRESTACAO = ? AND SQ_DESPESA = ?";
        Connection connection = this.connectionFactory.getConnection();
        try(PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
            preparedStatement.setLong(1, prestacaoId);
            preparedStatement.setLong(2, expenseId);
            preparedStatement.executeUpdate();
        }

        try(PreparedStatement preparedStatement = connection.prepareStatement("delete from ADMSPCE16.EPC_DESPESA_PES_CONSELHO where SQ_ENTREGA_PRESTACAO = ? AND SQ_DESPESA = ?")) {
            preparedStatement.setLong(1, prestacaoId);
            preparedStatement.setLong(2, expenseId);
            preparedStatement.executeUpdate();
        }

        try(PreparedStatement preparedStatement = connection.prepareStatement("delete from ADMSPCE16.EPC_BEM_SERVICO where SQ_ENTREGA_PRESTACAO = ? AND SQ_DESPESA = ?")) {
            preparedStatement.setLong(1, prestacaoId);
            preparedStatement.setLong(2, expenseId);
            preparedStatement.executeUpdate();
        }

        try(PreparedStatement preparedStatement = connection.prepareStatement("delete from ADMSPCE16.EPC_PARCELAMENTO where SQ_ENTREGA_PRESTACAO = ? AND SQ_DESPESA = ?")) {
            preparedStatement.setLong(1, prestacaoId);
            preparedStatement.setLong(2, expenseId);
            preparedStatement.executeUpdate();
        }

        try(PreparedStatement preparedStatement = connection.prepareStatement("delete from ADMSPCE16.EPC_EVENTO_DESPESA where SQ_ENTREGA_PRESTACAO = ? AND SQ_DESPESA = ?")) {
            preparedStatement.setLong(1, prestacaoId);
            preparedStatement.setLong(2, expenseId);
            preparedStatement.executeUpdate();
        }

        // Runs after the direct child-table deletes and before the expense row itself is removed.
        this.documentTypeDao.deleteByDeliveryAndExpense(prestacaoId, expenseId);

        try(PreparedStatement preparedStatement = connection.prepareStatement("delete from ADMSPCE16.EPC_DESPESA where SQ_ENTREGA_PRESTACAO = ? AND SQ_DESPESA = ?")) {
            preparedStatement.setLong(1, prestacaoId);
            preparedStatement.setLong(2, expenseId);
            preparedStatement.executeUpdate();
        }

        // Last step, after the expense row is gone: a fresh ParcelamentoDao receives the same
        // delivery and expense keys.
        ParcelamentoDao parcelamentoDao = new ParcelamentoDao(this.connectionFactory);
        parcelamentoDao.deleteByPrestacao(prestacaoId, expenseId);

    }

    /**
     * Lists a delivery's expenses that are joined to goods rows through
     * SQ_BEM_SERVICO_IMOBILIZADO, grouped to one row per SQ_DESPESA, with beneficiary and UE data.
     * For each expense it runs three more queries, for its goods rows, its installments and its
     * sub items, plus one query per sub item, so n expenses cost at least 1 + 3n round trips.
     */
    @SneakyThrows
    public List findExpensesWithAssets (Long prestacaoId) {
        final String sql = "SELECT DI.SQ_DESPESA, DI.DT_LANCAMENTO, DI.VR_LANCAMENTO, DI.CD_DRD, T.CD_TIPO_DOCUMENTO, T.NR_TIPO_DOCUMENTO, T.NR_TIPO_DOCUMENTO_CCF, T.NR_TIPO_DOCUMENTO_COO, T.NR_TIPO_DOCUMENTO_ECF, T.DS_TIPO_DOCUMENTO_OUTROS, " +
                "P.SQ_PESSOA, P.NM_PESSOA, P.NR_CNPJ, P.NR_CPF, P.CD_CARGO, P.NR_CANDIDATO, P.NR_PARTIDO, P.TP_PESSOA, UE.SG_UE, UE.NM_UE, UE.SG_UE_SUPERIOR, UE.CD_TIPO_UE " +
                " FROM ADMSPCE16.EPC_DESPESA DI " +
                "JOIN ADMSPCE16.EPC_BEM_SERVICO BI on DI.SQ_DESPESA = BI.SQ_DESPESA " +
                "JOIN ADMSPCE16.EPC_BEM_SERVICO B on BI.SQ_BEM_SERVICO = B.SQ_BEM_SERVICO_IMOBILIZADO " +
                "JOIN ADMSPCE16.EPC_PESSOA P on P.SQ_PESSOA = DI.SQ_PESSOA_FAVORECIDO " +
                "LEFT JOIN ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO T ON DI.SQ_DESPESA = T.SQ_DESPESA " +
                "LEFT JOIN ADMSPCE16.UE UE ON UE.SG_UE = P.SG_UE_PESSOA " +
                "WHERE DI.SQ_ENTREGA_PRESTACAO = ? " +
                "GROUP BY DI.SQ_DESPESA";
        List<Invoice> expenses = new ArrayList<>();
        Connection connection = this.connectionFactory.getConnection();
        try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
            preparedStatement.setLong(1, prestacaoId);
            ResultSet resultSet = preparedStatement.executeQuery();
            // One Invoice per grouped expense row.
            while(resultSet.next()) {
                Invoice expense = new Invoice();
                expense.setSqDespesaSpce(resultSet.getLong( "SQ_DESPESA"));
                expense.setDataDespesa(resultSet.getString("DT_LANCAMENTO"));
                expense.setValor(resultSet.getDouble("VR_LANCAMENTO"));
                expense.setDrdCode(resultSet.getLong("CD_DRD"));
                // getLong yields 0 when the LEFT JOIN found no detail row, so tipoDocumento is 0 rather
                // than null in that case.
                expense.setTipoDocumento(resultSet.getLong("CD_TIPO_DOCUMENTO"));
                expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO"));
                // DS_TIPO_DOCUMENTO_OUTROS is read back into hash, the column that save writes the
                // hash to.
                expense.setDescricaoDocumento(resultSet.getString("DS_TIPO_DOCUMENTO_OUTROS"));
                if (expense.getDocumentoNumero() == null)
                    expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO_CCF"));
                if (expense.getDocumentoNumero() == null)
                    expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO_COO"));
                if (expense.getDocumentoNumero() == null)
                    expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO_ECF"));

                expense.setBeneficiary(new Beneficiary());
                expense.getBeneficiary().setBeneficiaryId(resultSet.getLong( "SQ_PESSOA"));
                expense.getBeneficiary().setName(resultSet.getString("NM_PESSOA"));
                // NR_CPF goes to cpf and NR_CNPJ to cnpj, the same mapping findDrdExpenses
                // uses.
                expense.getBeneficiary().setCpf(resultSet.getString("NR_CPF"));
                expense.getBeneficiary().setCnpj(resultSet.getString("NR_CNPJ"));

                expense.getBeneficiary().setCargo(resultSet.getLong("CD_CARGO"));
                expense.getBeneficiary().setNumeroCandidato(resultSet.getLong("NR_CANDIDATO"));
                expense.getBeneficiary().setNumeroPartido(resultSet.getLong("NR_PARTIDO"));
                expense.getBeneficiary().setTypeCode(resultSet.getString("TP_PESSOA"));
                // getInt returns 0 when CD_TIPO_UE is NULL, as when no UE row joined. For code 2
                // estado takes SG_UE; for code 3 estado takes SG_UE_SUPERIOR and municipio takes NM_UE;
                // with 0 or any other code both stay unset.
                int typeId = resultSet.getInt("CD_TIPO_UE");
                switch (typeId) {
                    case 2:
                        expense.getBeneficiary().setEstado(resultSet.getString("SG_UE"));
                        break;
                    case 3:
                        expense.getBeneficiary().setEstado(resultSet.getString("SG_UE_SUPERIOR"));
                        expense.getBeneficiary().setMunicipio(resultSet.getString("NM_UE"));
                        break;
                }

                // Loads every goods row of this expense into items, with id, quantity, unit value and
                // description.
                try (PreparedStatement bemServicoStmt = connection.prepareStatement("select * from ADMSPCE16.EPC_BEM_SERVICO where SQ_DESPESA=?")) {
                    bemServicoStmt.setLong(1, expense.getSqDespesaSpce());
                    final ResultSet bemServicoRs = bemServicoStmt.executeQuery();
                    while (bemServicoRs.next()) {
                        final Contract bemServicoDTO = new Contract();
                        bemServicoDTO.setId(bemServicoRs.getLong("SQ_BEM_SERVICO"));
                        bemServicoDTO.setQuantidade(bemServicoRs.getDouble("QT_BEM_SERVICO"));
                        bemServicoDTO.setValorUnitario(bemServicoRs.getDouble("VR_UNITARIO"));
                        bemServicoDTO.setDescricao(bemServicoRs.getString("DS_BEM_SERVICO"));
                        expense.getItems().add(bemServicoDTO);
                    }
                }

                // Loads installments and joins the bank account on SQ_CONTA_BANC_ORIGEM; a Partner
                // holding account and agency numbers is attached only when that column is non-null, so
                // installments without an origin account carry no details.
                try (PreparedStatement parcelamentoStmt = connection.prepareStatement("select P.*, CB.NR_CONTA, CB.NR_AGENCIA from ADMSPCE16.EPC_PARCELAMENTO P " +
                        "LEFT JOIN ADMSPCE16.EPC_CONTA_BANCARIA CB on P.SQ_CONTA_BANC_ORIGEM = CB.SQ_CONTA_BANCARIA where P.SQ_DESPESA=?")) {
                    parcelamentoStmt.setLong(1, expense.getSqDespesaSpce());
                    final ResultSet parcelamentoRs = parcelamentoStmt.executeQuery();
                    while (parcelamentoRs.next()) {
                        final Agreement parcelamentoDTO = new Agreement();
                        parcelamentoDTO.setValor(parcelamentoRs.getDouble("VR_PARCELAMENTO"));
                        parcelamentoDTO.setData(parcelamentoRs.getString("DT_PARCELAMENTO"));
                        parcelamentoDTO.setNumeroDocumento(parcelamentoRs.getString("NR_DOCUMENTO"));
                        parcelamentoDTO.setTipoFonteOrigem(parcelamentoRs.getString("TP_FONTE_ORIGEM"));
                        parcelamentoDTO.setEspecieRecurso(parcelamentoRs.getLong("CD_ESPECIE_RECURSO"));
                        if (parcelamentoRs.getString("SQ_CONTA_BANC_ORIGEM") != null) {
                            Partner partner = new Partner();
                            partner.setConta(parcelamentoRs.getLong("NR_CONTA"));
                            partner.setAgencia(parcelamentoRs.getLong("NR_AGENCIA"));
                            parcelamentoDTO.setContaOrigem(partner);
                        }
                        expense.getParcelas().add(parcelamentoDTO);
                    }
                }

                // Sub items are expenses whose goods rows reference, through
                // SQ_BEM_SERVICO_IMOBILIZADO, a goods row of the current expense; the inner joins on
                // person and UE drop any whose beneficiary has no person or UE row.
                try (PreparedStatement subItemStmt = connection.prepareStatement("SELECT DISTINCT D.SQ_DESPESA, D.DT_LANCAMENTO, P.SQ_PESSOA, P.NM_PESSOA, P.NR_CNPJ, P.CD_CARGO, P.NR_CANDIDATO, P.NR_PARTIDO, P.TP_PESSOA, UE.SG_UE, UE.NM_UE, UE.SG_UE_SUPERIOR, UE.CD_TIPO_UE " +
                        "FROM ADMSPCE16.EPC_DESPESA DI " +
                        "JOIN ADMSPCE16.EPC_BEM_SERVICO BI on DI.SQ_DESPESA = BI.SQ_DESPESA " +
                        "JOIN ADMSPCE16.EPC_BEM_SERVICO B on BI.SQ_BEM_SERVICO = B.SQ_BEM_SERVICO_IMOBILIZADO " +
                        "JOIN ADMSPCE16.EPC_DESPESA D on D.SQ_DESPESA = B.SQ_DESPESA " +
                        "JOIN ADMSPCE16.EPC_PESSOA P on P.SQ_PESSOA = D.SQ_PESSOA_FAVORECIDO " +
                        "JOIN ADMSPCE16.UE UE ON UE.SG_UE = P.SG_UE_PESSOA " +
                        "WHERE DI.SQ_DESPESA = ?")) {
                    subItemStmt.setLong(1, expense.getSqDespesaSpce());
                    final ResultSet subItemRs = subItemStmt.executeQuery();
                    while (subItemRs.next()) {
                        final Invoice subItem = new Invoice();
                        subItem.setSqDespesaSpce(subItemRs.getLong("SQ_DESPESA"));
                        subItem.setDataDespesa(subItemRs.getString("DT_LANCAMENTO"));
                        subItem.setBeneficiary(new Beneficiary());
                        subItem.getBeneficiary().setBeneficiaryId(subItemRs.getLong("SQ_PESSOA"));
                        subItem.getBeneficiary().setName(subItemRs.getString("NM_PESSOA"));
                        subItem.getBeneficiary().setCnpj(subItemRs.getString("NR_CNPJ"));

                        subItem.getBeneficiary().setCargo(subItemRs.getLong("CD_CARGO"));
                        subItem.getBeneficiary().setNumeroCandidato(subItemRs.getLong("NR_CANDIDATO"));
                        subItem.getBeneficiary().setNumeroPartido(subItemRs.getLong("NR_PARTIDO"));
                        subItem.getBeneficiary().setTypeCode(subItemRs.getString("TP_PESSOA"));
                        // Reuses the typeId variable from the outer row; the same two-case mapping sets
                        // the sub item beneficiary's estado and municipio.
                        typeId = subItemRs.getInt("CD_TIPO_UE");
                        switch (typeId) {
                            case 2:
                                subItem.getBeneficiary().setEstado(subItemRs.getString("SG_UE"));
                                break;
                            case 3:
                                subItem.getBeneficiary().setEstado(subItemRs.getString("SG_UE_SUPERIOR"));
                                subItem.getBeneficiary().setMunicipio(subItemRs.getString("NM_UE"));
                                break;
                        }

                        // Loads each sub item's own goods rows, keeping SQ_BEM_SERVICO_IMOBILIZADO as
                        // bemImobilizadoId, the value that links them back to the current expense's goods.
                        try (PreparedStatement stmt2 = connection.prepareStatement("SELECT B.* FROM ADMSPCE16.EPC_BEM_SERVICO B WHERE B.SQ_DESPESA=?")) {
                            stmt2.setLong(1, subItem.getSqDespesaSpce());
                            final ResultSet subItemBemServicoRs = stmt2.executeQuery();
                            while (subItemBemServicoRs.next()) {
                                final Contract bemServicoDTO = new Contract();
                                bemServicoDTO.setBemImobilizadoId(subItemBemServicoRs.getLong("SQ_BEM_SERVICO_IMOBILIZADO"));
                                bemServicoDTO.setQuantidade(subItemBemServicoRs.getDouble("QT_BEM_SERVICO"));
                                subItem.getItems().add(bemServicoDTO);
                            }
                        }

                        // DISTINCT in the sub-item query adds an expense linked through two goods
                        // rows once.
                        expense.getTransferencias().add(subItem);

                    }
                }

                expenses.add(expense);
            }
        }

        return expenses;
    }

    /**
     * Lists a delivery's expenses whose CD_DRD is the single code in the IN list, in SQ_DESPESA
     * order, with document detail, beneficiary and UE data. The detail join is a LEFT join without
     * grouping, so an expense with several detail rows appears once per row.
     */
    @SneakyThrows
    public List findDrdExpenses (Long prestacaoId) {
        final String sql = "SELECT D.*, T.*, P.NM_PESSOA, P.NR_CPF, P.NR_CNPJ, P.NR_PARTIDO, P.NR_CANDIDATO," +
                " P.TP_PESSOA, P.CD_CARGO, UE.SG_UE, UE.NM_UE, UE.SG_UE_SUPERIOR, UE.CD_TIPO_UE FROM ADMSPCE16.EPC_DESPESA D" +
                " LEFT JOIN ADMSPCE16.EPC_PESSOA P ON D.SQ_PESSOA_FAVORECIDO = P.SQ_PESSOA" +
                " LEFT JOIN ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO T ON D.SQ_DESPESA = T.SQ_DESPESA" +
                " LEFT JOIN ADMSPCE16.UE UE ON UE.SG_UE = P.SG_UE_PESSOA" +
                " WHERE D.CD_DRD in ('20240000') AND D.SQ_ENTREGA_PRESTACAO = ? ORDER BY D.SQ_DESPESA";
        // Filled one Invoice per joined row; empty when nothing matches the code and delivery.
        List<Invoice> expenses = new ArrayList<>();
        Connection connection = this.connectionFactory.getConnection();
        try (PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
            preparedStatement.setLong(1, prestacaoId);
            ResultSet resultSet = preparedStatement.executeQuery();
            while(resultSet.next()) {
                Invoice expense = new Invoice();
                expense.setSqDespesaSpce(resultSet.getLong( "SQ_DESPESA"));
                expense.setPrestacaoId(resultSet.getLong( "SQ_ENTREGA_PRESTACAO"));
                // getLong returns 0 for a missing detail row, so tipoDocumento 0 means no
                // CD_TIPO_DOCUMENTO was found.
                expense.setTipoDocumento(resultSet.getLong( "CD_TIPO_DOCUMENTO"));
                expense.setDataDespesa(resultSet.getString("DT_LANCAMENTO"));
                expense.setValor(resultSet.getDouble("VR_LANCAMENTO"));
                expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO"));
                expense.setDrdCode(resultSet.getLong( "CD_DRD"));
                if (expense.getDocumentoNumero() == null)
                    expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO_CCF"));
                if (expense.getDocumentoNumero() == null)
                    expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO_COO"));
                if (expense.getDocumentoNumero() == null)
                    expense.setDocumentoNumero(resultSet.getString("NR_TIPO_DOCUMENTO_ECF"));

                expense.setBeneficiary(new Beneficiary());
                expense.getBeneficiary().setBeneficiaryId(resultSet.getLong( "SQ_PESSOA_FAVORECIDO"));
                expense.getBeneficiary().setName(resultSet.getString("NM_PESSOA"));
                expense.getBeneficiary().setCpf(resultSet.getString("NR_CPF"));
                expense.getBeneficiary().setCnpj(resultSet.getString("NR_CNPJ"));
                expense.getBeneficiary().setCargo(resultSet.getLong("CD_CARGO"));
                expense.getBeneficiary().setNumeroCandidato(resultSet.getLong("NR_CANDIDATO"));
                expense.getBeneficiary().setNumeroPartido(resultSet.getLong("NR_PARTIDO"));
                expense.getBeneficiary().setTypeCode(resultSet.getString("TP_PESSOA"));
                // Same UE mapping as in findExpensesWithAssets: code 2 sets estado only, code 3 sets
                // estado and municipio, NULL or any other code sets neither.
                int typeId = resultSet.getInt("CD_TIPO_UE");
                switch (typeId) {
                    case 2:
                        expense.getBeneficiary().setEstado(resultSet.getString("SG_UE"));
                        break;
                    case 3:
                        expense.getBeneficiary().setEstado(resultSet.getString("SG_UE_SUPERIOR"));
                        expense.getBeneficiary().setMunicipio(resultSet.getString("NM_UE"));
                        break;
                }

                // Child rows load according to the code just read: 20320000 loads goods items,
                // 20240000 loads installments, and any other value loads neither list.
                if (expense.getDrdCode().equals(20320000l)) {
                    try (PreparedStatement stmt = connection.prepareStatement("select * from ADMSPCE16.EPC_BEM_SERVICO where SQ_DESPESA=?")) {
                        stmt.setLong(1, expense.getSqDespesaSpce());
                        final ResultSet bemServicoRs = stmt.executeQuery();
                        while (bemServicoRs.next()) {
                            final Contract bemServicoDTO = new Contract();
                            bemServicoDTO.setQuantidade(bemServicoRs.getDouble("QT_BEM_SERVICO"));
                            bemServicoDTO.setValorUnitario(bemServicoRs.getDouble("VR_UNITARIO"));
                            bemServicoDTO.setDescricao(bemServicoRs.getString("DS_BEM_SERVICO"));
                            expense.getItems().add(bemServicoDTO);
                        }
                    }
                } else if (expense.getDrdCode().equals(20240000l)) {
                    // Same installment mapping as in findExpensesWithAssets, with a Partner attached
                    // only when SQ_CONTA_BANC_ORIGEM is non-null.
                    try (PreparedStatement stmt = connection.prepareStatement("select P.*, CB.NR_CONTA, CB.NR_AGENCIA from ADMSPCE16.EPC_PARCELAMENTO P " +
                            "LEFT JOIN ADMSPCE16.EPC_CONTA_BANCARIA CB on P.SQ_CONTA_BANC_ORIGEM = CB.SQ_CONTA_BANCARIA where P.SQ_DESPESA=?")) {
                        stmt.setLong(1, expense.getSqDespesaSpce());
                        final ResultSet parcelamentoRs = stmt.executeQuery();
                        while (parcelamentoRs.next()) {
                            final Agreement parcelamentoDTO = new Agreement();
                            parcelamentoDTO.setValor(parcelamentoRs.getDouble("VR_PARCELAMENTO"));
                            parcelamentoDTO.setData(parcelamentoRs.getString("DT_PARCELAMENTO"));
                            parcelamentoDTO.setNumeroDocumento(parcelamentoRs.getString("NR_DOCUMENTO"));
                            parcelamentoDTO.setTipoFonteOrigem(parcelamentoRs.getString("TP_FONTE_ORIGEM"));
                            parcelamentoDTO.setEspecieRecurso(parcelamentoRs.getLong("CD_ESPECIE_RECURSO"));
                            if (parcelamentoRs.getString("SQ_CONTA_BANC_ORIGEM") != null) {
                                Partner partner = new Partner();
                                partner.setConta(parcelamentoRs.getLong("NR_CONTA"));
                                partner.setAgencia(parcelamentoRs.getLong("NR_AGENCIA"));
                                parcelamentoDTO.setContaOrigem(partner);
                            }
                            expense.getParcelas().add(parcelamentoDTO);
                        }
                    }
                }

                expenses.add(expense);
            }
        }

        return expenses;
    }

}
