/*
 * Reads people of type CA or DP marked with ST_PRESTADOR_CONTA '1' from ADMSPCE16.EPC_PESSOA into
 * Entidade objects, and saves Beneficiary objects into the same table. The two readers share one
 * query, joined with ADMSPCE16.UE to build a DIRETORIO string. They differ only in that
 * findPessoaByCnpj filters by CNPJ and returns one row, while listPessoas returns all rows.
 * savePessoa first looks for an existing person in the same prestacao with the same document and
 * reuses that id when one is found. It then inserts or updates and writes any generated id back
 * into the object.
 */
package br.com.evvitor.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import br.com.a.api.Entidade;
import br.com.dalviza.modelo.Beneficiary;
import lombok.SneakyThrows;

public final class PessoaDao extends BaseDao {
    private final H2Database connectionProvider;

    public PessoaDao(final H2Database connectionProvider) {
        this.connectionProvider = connectionProvider;
    }

    @SneakyThrows
    public final Entidade findPessoaByCnpj(final String cnpj) {
        // Only the statement is closed; the shared connection stays open, so a caller's
        // transaction around this lookup goes on.
        final Connection connection = connectionProvider.getConnection();
        // DIRETORIO is 'ATSEPJE_' followed by NR_CANDIDATO padded to 5 digits, CD_CARGO padded
        // to 2 and SG_UE_PESSOA padded to 5, then the parent UE code. For 123, 1, 7107 and
        // parent SP it gives ATSEPJE_001230107107SP. The inner join drops people whose
        // SG_UE_PESSOA has no UE row.
        try (PreparedStatement ps = connection.prepareStatement(
                    "select P.NM_PESSOA, P.NR_CNPJ, P.SQ_PESSOA, P.SQ_ENTREGA_PRESTACAO, TP_PESSOA, " +
                    		"'ATSEPJE_' || LPAD(NR_CANDIDATO, 5, '0') || LPAD(CD_CARGO, 2, '0') || LPAD(SG_UE_PESSOA, 5, '0') || U.SG_UE_SUPERIOR " +
                    		"DIRETORIO FROM ADMSPCE16.EPC_PESSOA P " +
                    		"JOIN ADMSPCE16.UE U on (U.SG_UE = P.SG_UE_PESSOA) " +
                    		"WHERE ST_PRESTADOR_CONTA = '1' AND TP_PESSOA in ('CA', 'DP') " +
                    		" AND NR_CNPJ = ?")) {
            ps.setString(1, cnpj);
            final ResultSet rs = ps.executeQuery();

            Entidade entidade = null;
            // Only the first matching row is used; when there is none, the method returns null.
            if(rs.next()) {
                entidade = new Entidade();
                entidade.setNome(rs.getString("NM_PESSOA"));
                entidade.setCnpj(rs.getString("NR_CNPJ"));
                entidade.setCodigoSpce(rs.getLong("SQ_PESSOA"));
                entidade.setCodigoJus(rs.getLong("SQ_ENTREGA_PRESTACAO"));
                entidade.setDescricao(rs.getString("DIRETORIO"));
                // The query admits only CA and DP, so any type other than CA is reported as
                // DirecaoPartidaria.
                entidade.setTipo("CA".equals(rs.getString("TP_PESSOA")) ? "Candidato" : "DirecaoPartidaria");
            }

            return entidade;
        }
    }

    @SneakyThrows
    public final List listPessoas() {
        try( Connection connection = connectionProvider.getConnection()) {

            // Holds an empty list when no row qualifies. Each element is built exactly as in
            // findPessoaByCnpj.
            List<Entidade> entidades = new ArrayList<>();
            ResultSet rs = connection.createStatement().executeQuery(
            		"select P.NM_PESSOA, P.NR_CNPJ, P.SQ_PESSOA, P.SQ_ENTREGA_PRESTACAO, TP_PESSOA, " +
            		"'ATSEPJE_' || LPAD(NR_CANDIDATO, 5, '0') || LPAD(CD_CARGO, 2, '0') || LPAD(SG_UE_PESSOA, 5, '0') || U.SG_UE_SUPERIOR " +
            		"DIRETORIO FROM ADMSPCE16.EPC_PESSOA P " +
            		"JOIN ADMSPCE16.UE U on (U.SG_UE = P.SG_UE_PESSOA) " +
            		"WHERE ST_PRESTADOR_CONTA = '1' AND TP_PESSOA in ('CA', 'DP')");

            while(rs.next()) {
                Entidade entidade = new Entidade();
                entidade.setNome(rs.getString("NM_PESSOA"));
                entidade.setCnpj(rs.getString("NR_CNPJ"));
                entidade.setCodigoSpce(rs.getLong("SQ_PESSOA"));
                entidade.setCodigoJus(rs.getLong("SQ_ENTREGA_PRESTACAO"));
                entidade.setDescricao(rs.getString("DIRETORIO"));
                entidade.setTipo("CA".equals(rs.getString("TP_PESSOA")) ? "Candidato" : "DirecaoPartidaria");
                entidades.add(entidade);
            }

            return entidades;
        }
    }

    @SneakyThrows
    public final Beneficiary savePessoa(final Beneficiary pessoa) {
        // reuse the id of a pessoa already stored in the same prestacao with the same document
        if(pessoa.getBeneficiaryId()==null){
	    	final Long prestacaoId = pessoa.getPrestacaoId();
    		// The key is the CPF when present, else the CNPJ, and the query
    		// checks it against both columns. When both are null, the SQL comparison with null
    		// never matches, so the save becomes an insert.
    		final String key = pessoa.getCpf() != null ? pessoa.getCpf() : pessoa.getCnpj();
    		final PreparedStatement findStatement = connectionProvider.getConnection().prepareStatement(
    				"SELECT P.SQ_PESSOA, P.SQ_ENTREGA_PRESTACAO, P.TP_PESSOA, P.NR_CPF, P.NR_CNPJ, P.NM_PESSOA, " +
    				"CD_ORGAO, CD_CARGO, NR_PARTIDO, NR_CANDIDATO, SG_UE_PESSOA, NR_CRC, NR_OAB " +
    				"FROM ADMSPCE16.EPC_PESSOA P  WHERE P.SQ_ENTREGA_PRESTACAO = ?    AND (P.NR_CNPJ = ? or P.NR_CPF = ?);");
    		// prestacaoId is unboxed here, so a new pessoa must carry its prestacao id.
    		findStatement.setLong(1, prestacaoId);
    		findStatement.setString(2, key);
    		findStatement.setString(3, key);
    		final ResultSet found = findStatement.executeQuery();

	    	Beneficiary pessoaTemp = null;
	    	// Only the first match matters and only its SQ_PESSOA is kept. The other columns read
	    	// into pessoaTemp are not copied onto pessoa.
	    	if(found.next()) {
	    		pessoaTemp = new Beneficiary();
	    		pessoaTemp.setBeneficiaryId(found.getLong("SQ_PESSOA"));
	    		pessoaTemp.setTypeCode(found.getString("TP_PESSOA"));
	    		pessoaTemp.setCnpj(found.getString("NR_CNPJ"));
	    		pessoaTemp.setCpf(found.getString("NR_CPF"));
	    		pessoaTemp.setName(found.getString("NM_PESSOA"));
	    		pessoaTemp.setPrestacaoId(found.getLong("SQ_ENTREGA_PRESTACAO"));
	    		pessoaTemp.setStatus(found.getLong("CD_ORGAO"));
	    		pessoaTemp.setCargo(found.getLong("CD_CARGO"));
	    		pessoaTemp.setNumeroPartido(found.getLong("NR_PARTIDO"));
	    		pessoaTemp.setNumeroCandidato(found.getLong("NR_CANDIDATO"));
	    		pessoaTemp.setSiglaUe(found.getString("SG_UE_PESSOA"));
	    		pessoaTemp.setCrc(found.getString("NR_CRC"));
	    		pessoaTemp.setOab(found.getString("NR_OAB"));
	    	}
	    	findStatement.close();
	    	if(pessoaTemp != null){
	    		pessoa.setBeneficiaryId(pessoaTemp.getBeneficiaryId());
	    	}
    	}

        // The insert sets ST_PESSOA to 1 and takes SQ_PESSOA from the sequence. Both statements
        // bind positions 1 to 12 to the same columns, and the update adds SQ_PESSOA as position
        // 13.
        final PreparedStatement ps = pessoa.getBeneficiaryId() == null?
                connectionProvider.getConnection().prepareStatement(
                        "INSERT INTO ADMSPCE16.EPC_PESSOA(SQ_PESSOA, ST_PESSOA, SQ_ENTREGA_PRESTACAO, TP_PESSOA, " +
                                "NR_CPF, NR_CNPJ, NM_PESSOA," +
                                "CD_ORGAO, CD_CARGO, NR_PARTIDO, " +
                                "NR_CANDIDATO, SG_UE_PESSOA, NR_CRC, NR_OAB)" +
                                "VALUES(ADMSPCE16.SQ_EPC_PESSOA.nextval, 1, ?, ?, ?, ?, ?, " +
                                "?, ?, ?, ?, ?, ?, ?)",
                        Statement.RETURN_GENERATED_KEYS):connectionProvider.getConnection().prepareStatement(
                "UPDATE ADMSPCE16.EPC_PESSOA " +
                        "SET SQ_ENTREGA_PRESTACAO=?, TP_PESSOA=?, " +
                        "NR_CPF=?, NR_CNPJ=?, NM_PESSOA=?," +
                        "CD_ORGAO=?, CD_CARGO=?, NR_PARTIDO=?, " +
                        "NR_CANDIDATO=?, SG_UE_PESSOA=?, NR_CRC=?, NR_OAB=? " +
                        "WHERE SQ_PESSOA = ?");

        ps.setLong(1, pessoa.getPrestacaoId());
        ps.setString(2, pessoa.getTypeCode());
        setParameter(ps, 3, pessoa.getCpf());
        setParameter(ps, 4, pessoa.getCnpj());
        // The name is stored upper-cased, so getName() must be non-null.
        ps.setString(5, pessoa.getName().toUpperCase());
        setParameter(ps, 6, pessoa.getStatus());
        setParameter(ps, 7, pessoa.getCargo());
        setParameter(ps, 8, pessoa.getNumeroPartido());
        setParameter(ps, 9, pessoa.getNumeroCandidato());
        setParameter(ps, 10, pessoa.getSiglaUe());
        setParameter(ps, 11, pessoa.getCrc());
        setParameter(ps, 12, pessoa.getOab());

        if(pessoa.getBeneficiaryId() != null) {
        	ps.setLong(13, pessoa.getBeneficiaryId());
        }

        ps.executeUpdate();


        // Reads the new SQ_PESSOA from the first generated-key column and puts it in
        // beneficiaryId, so the caller sees the id and a repeat save updates the row.
        if (pessoa.getBeneficiaryId() == null) {
            final ResultSet rs = ps.getGeneratedKeys();
            rs.next();
            pessoa.setBeneficiaryId(rs.getLong(1));
        }
        ps.close();

        return pessoa;
    }

}
