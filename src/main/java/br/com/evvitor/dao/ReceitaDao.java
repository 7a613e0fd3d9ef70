/*
 * Reads, writes and deletes rows of ADMSPCE16.EPC_RECEITA, mapping each row onto a Document whose
 * Beneficiary doador carries the donor id. Every method takes its Connection from the shared
 * H2Database. When the resource kind is 2, the document number is kept in EPC_DETALHE_TIPO_DOCUMENTO
 * rather than in the receita row, and listByPrestacao reads it back through a left join. save
 * passes the Contract items to GoodsServiceDao once the receita id is known. deleteReceita
 * clears dependent tables and attached receipt files before removing the receita row.
 */
package br.com.evvitor.dao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import br.com.a.api.Entidade;
import br.com.dalviza.modelo.Beneficiary;
import br.com.dalviza.modelo.Contract;
import br.com.dalviza.modelo.Document;
import lombok.SneakyThrows;

public final class ReceitaDao extends BaseDao {
	
	/**
	 * Supplies every Connection used here; its getPath also anchors the folder where deleteReceita
	 * looks for receipt files.
	 */
	private final H2Database connectionManager;
	public ReceitaDao(H2Database connectionManager) {
		this.connectionManager = connectionManager;
	}
	
	@SneakyThrows
	public final Document findReceita(Long prestacao, Long receita) {
		Document document = null;
		
		Connection connection = connectionManager.getConnection();
		PreparedStatement ps = connection.prepareStatement("SELECT R.* FROM ADMSPCE16.EPC_RECEITA R WHERE R.SQ_ENTREGA_PRESTACAO = ? AND R.SQ_RECEITA = ?");  		
		ps.setLong(1, prestacao);
		ps.setLong(2, receita);
		ps.execute();		
		
		ResultSet rs = ps.getResultSet();
		if (rs.next()) {
			document = new Document();
			document.setSqReceitaSpce(rs.getLong("SQ_RECEITA"));
			document.setDoador(new Beneficiary());
			document.getDoador().setBeneficiaryId(rs.getLong("SQ_PESSOA_DOADOR"));
			document.setPrestacaoId(rs.getLong("SQ_ENTREGA_PRESTACAO"));
			document.setContaDestinoId(rs.getLong("SQ_CONTA_BANC_DESTINO"));
			document.setContaOrigemId(rs.getLong("SQ_CONTA_BANC_ORIGEM"));
			document.setDrdCode(rs.getLong("CD_DRD"));
			document.setHash(rs.getString("NR_HASH"));
			document.setDataRecebimento(rs.getString("DT_LANCAMENTO"));
			document.setValor(rs.getDouble("VR_LANCAMENTO"));
			document.setNumDocumento(rs.getString("NR_DOCUMENTO"));
			document.setReciboEleitoral(rs.getString("NR_RECIBO_ELEITORAL"));
			document.setEmprestimo(rs.getString("ST_EMPRESTIMO"));
			document.setTipoLancamento(rs.getString("TP_LANCAMENTO"));
			document.setTipoFonteOrigem(rs.getString("TP_FONTE_ORIGEM"));
		}
		ps.close();
		return document;
	}
	
	@SneakyThrows
	public final List listByPrestacao(Long prestacao) {
		List list = new ArrayList();
		
		Connection connection = connectionManager.getConnection();
		PreparedStatement ps = connection.prepareStatement("SELECT R.*, P.NM_PESSOA, T.* FROM ADMSPCE16.EPC_RECEITA R LEFT JOIN ADMSPCE16.EPC_PESSOA P ON R.SQ_PESSOA_DOADOR = P.SQ_PESSOA LEFT JOIN ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO T ON R.SQ_RECEITA = T.SQ_RECEITA WHERE R.SQ_ENTREGA_PRESTACAO = ? ORDER BY R.SQ_RECEITA");  		
		ps.setLong(1, prestacao);
		
		ResultSet rs = ps.executeQuery();
		while(rs.next()) {			
			Document document = new Document();
			document.setSqReceitaSpce(rs.getLong("SQ_RECEITA"));
			document.setPrestacaoId(rs.getLong("SQ_ENTREGA_PRESTACAO"));
			document.setDoador(new Beneficiary());
			document.getDoador().setBeneficiaryId(rs.getLong("SQ_PESSOA_DOADOR"));
			document.getDoador().setName(rs.getString("NM_PESSOA"));
			document.setContaDestinoId(rs.getLong("SQ_CONTA_BANC_DESTINO"));
			document.setContaOrigemId(rs.getLong("SQ_CONTA_BANC_ORIGEM"));
			document.setDrdCode(rs.getLong("CD_DRD"));			
			document.setDataRecebimento(rs.getString("DT_LANCAMENTO"));
			document.setValor(rs.getDouble("VR_LANCAMENTO"));
			document.setReciboEleitoral(rs.getString("NR_RECIBO_ELEITORAL"));
			document.setNumDocumento(rs.getString("NR_DOCUMENTO"));
			
			// NR_DOCUMENTO is null for records saved with resource kind 2, so the number is taken
			// from the detail row, trying NR_TIPO_DOCUMENTO, then the CCF, COO and ECF columns in
			// that order. For example, NR_DOCUMENTO null and NR_TIPO_DOCUMENTO "123" gives number
			// "123", and the later checks change nothing.
			if (document.getNumDocumento() == null)
				document.setNumDocumento(rs.getString("NR_TIPO_DOCUMENTO"));
			
			if (document.getNumDocumento() == null)
				document.setNumDocumento(rs.getString("NR_TIPO_DOCUMENTO_CCF"));
			
			if (document.getNumDocumento() == null)
				document.setNumDocumento(rs.getString("NR_TIPO_DOCUMENTO_COO"));
			
			if (document.getNumDocumento() == null)
				document.setNumDocumento(rs.getString("NR_TIPO_DOCUMENTO_ECF"));
			
			list.add(document);
		}			
		ps.close();
		
		return list;
	}
		
	@SneakyThrows
	public final Document save(Document document) {
		Connection connection = connectionManager.getConnection();
		
		PreparedStatement ps;
		
		if (document.getSqReceitaSpce() == null) {
			// SQ_RECEITA comes from the database sequence, so the insert has 15 placeholders;
			// RETURN_GENERATED_KEYS lets the new id be read back.
			ps = connection.prepareStatement("INSERT INTO ADMSPCE16.EPC_RECEITA(SQ_RECEITA, SQ_ENTREGA_PRESTACAO, SQ_PESSOA_DOADOR, SQ_CONTA_BANC_DESTINO, SQ_CONTA_BANC_ORIGEM, CD_DRD, CD_ESPECIE_RECURSO, NR_HASH, DT_LANCAMENTO, VR_LANCAMENTO, NR_DOCUMENTO, NR_RECIBO_ELEITORAL, ST_EMPRESTIMO, TP_LANCAMENTO, TP_FONTE_ORIGEM, SQ_EVENTO) VALUES(ADMSPCE16.SQ_EPC_RECEITA.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS);			
		}
		else {
			ps = connection.prepareStatement("UPDATE ADMSPCE16.EPC_RECEITA set SQ_ENTREGA_PRESTACAO=?, SQ_PESSOA_DOADOR=?, SQ_CONTA_BANC_DESTINO=?, SQ_CONTA_BANC_ORIGEM=?, CD_DRD=?, CD_ESPECIE_RECURSO=?, NR_HASH=?, DT_LANCAMENTO=?, VR_LANCAMENTO=?, NR_DOCUMENTO=?, NR_RECIBO_ELEITORAL=?, ST_EMPRESTIMO=?, TP_LANCAMENTO=?, TP_FONTE_ORIGEM=?, SQ_EVENTO=? WHERE SQ_RECEITA=? and SQ_ENTREGA_PRESTACAO=?");
		}
		
		// Placeholders 1 to 15 follow the same column order in both statements, so one set of
		// bindings serves insert and update. The donor is read through getDoador, so a donor must
		// be set.
		ps.setLong(1, document.getPrestacaoId());
		ps.setLong(2, document.getDoador().getBeneficiaryId());	
		
		// Bank account ids go through setParameter, which binds SQL NULL for a null id.
		setParameter(ps, 3, document.getContaDestinoId());
		setParameter(ps, 4, document.getContaOrigemId());
		
		ps.setLong(5, document.getDrdCode());
		ps.setLong(6, document.getEspecieRecurso());
		ps.setString(7, document.getHash());
		ps.setString(8, document.getDataRecebimento());
		ps.setDouble(9, document.getValor());		
		
		// With resource kind 2 the number is not kept in EPC_RECEITA; it goes to the detail table
		// further down, so NR_DOCUMENTO is bound as NULL.
		if (document.getEspecieRecurso() != 2) {
			ps.setString(10, document.getNumDocumento());
		}
		else {
			ps.setNull(10, Types.VARCHAR);
		}
		
		setParameter(ps, 11, document.getReciboEleitoral());
		ps.setString(12, document.getEmprestimo());
		ps.setString(13, document.getTipoLancamento());
		ps.setString(14, document.getTipoFonteOrigem());				
		setParameter(ps, 15, document.getSqEvento());
		
		// Only the update has placeholders 16 and 17, its WHERE keys; because the prestacao id must
		// also match, an SPCE id belonging to another delivery updates no row.
		if (document.getSqReceitaSpce() != null) {
			ps.setLong(16, document.getSqReceitaSpce());	
			ps.setLong(17, document.getPrestacaoId());	
			
			System.out.println("UPDATE " + document.getSqReceitaSpce());
		}
		
		ps.executeUpdate();
		
		// A null SPCE id here means the insert ran; the generated key becomes the SPCE id before
		// any child rows need it.
		if (document.getSqReceitaSpce() == null) {
			ResultSet rs = ps.getGeneratedKeys();
			rs.next();
			
			Long sqReceita = rs.getLong(1);			
			document.setSqReceitaSpce(sqReceita);
			
			System.out.println("CREATE " + sqReceita);
			
			// Each Contract item is linked to the new receita by setting its sqReceita to the
			// generated key before GoodsServiceDao saves it.
			if (!document.getItems().isEmpty()) {
				GoodsServiceDao gsd = new GoodsServiceDao(connectionManager);
				
				for(Contract item : document.getItems()) {
					item.setSqReceita(sqReceita);
					gsd.save(item);
				}					
			}	

			// One detail row is added, with the same trimmed number in all four number columns;
			// setParameter turns a blank number into NULL.
			if (document.getEspecieRecurso() == 2) {	
				try (PreparedStatement p2 = connection.prepareStatement("INSERT INTO ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO(SQ_DETALHE_TIPO_DOCUMENTO, SQ_ENTREGA_PRESTACAO,SQ_RECEITA, CD_TIPO_DOCUMENTO, DS_TIPO_DOCUMENTO_OUTROS, NR_TIPO_DOCUMENTO, NR_TIPO_DOCUMENTO_CCF, NR_TIPO_DOCUMENTO_COO, NR_TIPO_DOCUMENTO_ECF) VALUES(ADMSPCE16.SQ_EPC_DETALHE_TIPO_DOCUMENTO.nextval, ?, ?, ?, ?, ?, ?, ?, ?)");){
					
					p2.setLong(1, document.getPrestacaoId());
					p2.setLong(2, document.getSqReceitaSpce());
					p2.setLong(3, document.getTipoDocumento());				
					setParameter(p2, 4, document.getDescricaoDocumento());
					setParameter(p2, 5, document.getNumDocumento());
					setParameter(p2, 6, document.getNumDocumento());
					setParameter(p2, 7, document.getNumDocumento());
					setParameter(p2, 8, document.getNumDocumento());														
					
					p2.executeUpdate();
				}
			}				
		}
		else {			
			// Stored goods and services of this receita are deleted and saved again from the
			// items; when the items list is empty, the stored ones are left as they are.
			if (!document.getItems().isEmpty()) {
				GoodsServiceDao gsd = new GoodsServiceDao(connectionManager);
				gsd.deleteByRevenue(document.getSqReceitaSpce());
				
				for(Contract item : document.getItems()) {
					item.setSqReceita(document.getSqReceitaSpce());
					gsd.save(item);
				}					
			}	

			// The detail row is replaced rather than updated: old rows for this delivery and
			// receita are deleted, then one row is inserted with the current values.
			if (document.getEspecieRecurso() == 2) {	
				try (PreparedStatement p2 = connection.prepareStatement("DELETE FROM ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO  WHERE SQ_ENTREGA_PRESTACAO=? and SQ_RECEITA=?");){					
					p2.setLong(1, document.getPrestacaoId());
					p2.setLong(2, document.getSqReceitaSpce());
					p2.executeUpdate();
				}
				
				try (PreparedStatement p2 = connection.prepareStatement("INSERT INTO ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO(SQ_DETALHE_TIPO_DOCUMENTO, SQ_ENTREGA_PRESTACAO,SQ_RECEITA, CD_TIPO_DOCUMENTO, DS_TIPO_DOCUMENTO_OUTROS, NR_TIPO_DOCUMENTO, NR_TIPO_DOCUMENTO_CCF, NR_TIPO_DOCUMENTO_COO, NR_TIPO_DOCUMENTO_ECF) VALUES(ADMSPCE16.SQ_EPC_DETALHE_TIPO_DOCUMENTO.nextval, ?, ?, ?, ?, ?, ?, ?, ?)");){
					
					p2.setLong(1, document.getPrestacaoId());
					p2.setLong(2, document.getSqReceitaSpce());
					p2.setLong(3, document.getTipoDocumento());				
					setParameter(p2, 4, document.getDescricaoDocumento());
					setParameter(p2, 5, document.getNumDocumento());
					setParameter(p2, 6, document.getNumDocumento());
					setParameter(p2, 7, document.getNumDocumento());
					setParameter(p2, 8, document.getNumDocumento());														
					
					p2.executeUpdate();
				}				
			}			
		}		
		ps.close();
			
		return document;
	}
	
	@SneakyThrows
	public final void deleteReceita(Long prestacao, Long receita, Entidade en) {
		Connection connection = connectionManager.getConnection();
		
		try (PreparedStatement ps = connection.prepareStatement("delete from ADMSPCE16.EPC_DETALHE_TIPO_DOCUMENTO where SQ_ENTREGA_PRESTACAO = ? AND SQ_RECEITA = ?")) {
	  		ps.setLong(1, prestacao);
	  		ps.setLong(2, receita);
	  		ps.executeUpdate();
		}
  		
		try (PreparedStatement ps = connection.prepareStatement("delete from ADMSPCE16.EPC_BEM_SERVICO where SQ_ENTREGA_PRESTACAO = ? AND SQ_RECEITA = ?")) {
	  		ps.setLong(1, prestacao);
	  		ps.setLong(2, receita);
	  		ps.executeUpdate();
		}
  		
		try (PreparedStatement ps = connection.prepareStatement("delete from ADMSPCE16.EPC_PESSOA_RATEIO where SQ_ENTREGA_PRESTACAO = ? AND SQ_RECEITA = ?")) {
	  		ps.setLong(1, prestacao);
	  		ps.setLong(2, receita);
	  		ps.executeUpdate();
		}
  		  		
		try (PreparedStatement query = connection.prepareStatement("SELECT * FROM ADMSPCE16.EPC_ITEM_ARQ_COMPROVANTE I JOIN ADMSPCE16.EPC_ARQUIVO_COMPROVANTE A on (A.SQ_ARQUIVO_COMPROVANTE = I.SQ_ARQUIVO_COMPROVANTE) WHERE A.SQ_ENTREGA_PRESTACAO = ? AND I.SQ_RECEITA = ?")) {
	  		query.setLong(1, prestacao);
	  		query.setLong(2, receita);
	  		ResultSet rs = query.executeQuery();  	
	  		  		  		
	  		while(rs.next()) {
	  			// The path starts two parents above getPath, followed by comprovantes, the
	  			// description, RECEITAS and the file name. For example, path /app/db/data with
	  			// description X gives /app/comprovantes/X/RECEITAS plus the name. A file that does
	  			// not exist is skipped.
	  			File file = new File(new File(this.connectionManager.getPath()).getParentFile().getParentFile(), "comprovantes/" + en.getDescricao() + "/RECEITAS/" + rs.getString("NM_ARQUIVO_COMPROVANTE"));
	  	  		if (file.exists())
	  	  			file.delete();
	  			
	  	  		try (PreparedStatement ps = connection.prepareStatement("delete from ADMSPCE16.EPC_ITEM_ARQ_COMPROVANTE where SQ_ENTREGA_PRESTACAO = ? AND SQ_RECEITA = ?")) {
	  	  	  		ps.setLong(1, prestacao);
	  	  	  		ps.setLong(2, receita);
	  	  	  		System.out.println(ps.executeUpdate());
	  	  		}
	  	  		
	  	  		try (PreparedStatement ps = connection.prepareStatement("delete from ADMSPCE16.EPC_ITEM_ARQ_COMPROVANTE where SQ_ENTREGA_PRESTACAO = ? AND SQ_RECEITA = ?")) {
	  	  	  		ps.setLong(1, prestacao);
	  	  	  		ps.setLong(2, receita);
	  	  	  		System.out.println(ps.executeUpdate());
	  	  		}
	  	  		
	  	  		try {
	  	  			// The file header row is removed by its own id, read from the current result
	  	  			// row; the printed value is the count of deleted rows.
	  	  			try (PreparedStatement ps = connection.prepareStatement("delete from ADMSPCE16.EPC_ARQUIVO_COMPROVANTE where SQ_ENTREGA_PRESTACAO = ? AND SQ_ARQUIVO_COMPROVANTE = ?")) {
	  	  	  	  		ps.setLong(1, prestacao);
	  	  	  	  		ps.setLong(2, rs.getLong("SQ_ARQUIVO_COMPROVANTE"));
	  	  	  	  		System.out.println(ps.executeUpdate());
	  	  			}
	  	  		}
	  	  		catch(Exception ex) {
	  	  			// a failure removing the file record does not stop the deletion
	  	  		}  	  		  	  		  	  		
	  		}
		}
  		
		try (PreparedStatement ps = connection.prepareStatement("delete from ADMSPCE16.EPC_RECEITA where SQ_ENTREGA_PRESTACAO = ? AND SQ_RECEITA = ?")) {
	  		ps.setLong(1, prestacao);
	  		ps.setLong(2, receita);
	  		ps.executeUpdate();
		}
  		
	}	
}
