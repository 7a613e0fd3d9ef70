/*
 * Shared binding helpers: a null Long, or a null or blank string, is bound as SQL NULL, and a
 * non-blank string is trimmed before binding.
 */
package br.com.evvitor.dao;

import java.sql.PreparedStatement;

import lombok.SneakyThrows;

public class BaseDao {	

	@SneakyThrows
	protected static void setParameter(PreparedStatement p2, int parameterIndex, Long value){		
		if (value != null){
			p2.setLong(parameterIndex, value);				
		}
		else
			p2.setNull(parameterIndex, java.sql.Types.DECIMAL);
	}
	

	@SneakyThrows
	protected static void setParameter(PreparedStatement p2, int parameterIndex, String value){		
		
		// For example, "  " binds NULL and " 12 " binds "12".
		if (value != null && !value.trim().isEmpty())				
			p2.setString(parameterIndex, value.trim());
		else
			p2.setNull(parameterIndex, java.sql.Types.VARCHAR);
				
	}
		
}
