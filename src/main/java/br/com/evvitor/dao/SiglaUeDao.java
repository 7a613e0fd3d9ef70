/*
 * Looks up a unit's acronym in ADMSPCE16.UE by the unit's name and its superior unit's acronym,
 * matching case-insensitively.
 */
package br.com.evvitor.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import lombok.SneakyThrows;

public class SiglaUeDao extends BaseDao {
	private final H2Database connectionManager;
	public SiglaUeDao(H2Database connectionManager) {
		this.connectionManager = connectionManager;
	}
	
	@SneakyThrows
	public final String findSiglaUe(String ueName, String sgUeSuperior) {
		String sigla = null;
		
		Connection connection = connectionManager.getConnection();
		PreparedStatement ps = connection.prepareStatement("SELECT SG_UE FROM ADMSPCE16.UE  WHERE UPPER(NM_UE) = UPPER(?) AND UPPER(SG_UE_SUPERIOR) = UPPER(?)");  		
		ps.setString(1, ueName.trim());
		ps.setString(2, sgUeSuperior.trim());
		ResultSet rs = ps.executeQuery();
		if(rs.next()) {			
		     sigla = rs.getString(1);
		}
		ps.close();
		return sigla;
	}
		
}
