/*
 * Shared binding helpers: a null Long, or a null or blank string, is bound as SQL NULL, and a
 * non-blank string is trimmed before binding.
 */
package br.com.evvitor.dao;

import java.sql.PreparedStatement;

import lombok.SneakyThrows;

public class BaseDao {	

	@SneakyThrows
	protected static void setParameter(PreparedStatement statement, int parameterIndex, Long value){		
		if (value != null){
			statement.setLong(parameterIndex, value);				
		}
		else
			statement.setNull(parameterIndex, java.sql.Types.DECIMAL);
	}
	

	@SneakyThrows
	protected static void setParameter(PreparedStatement statement, int parameterIndex, String value){		
		
		// For example, "  " binds NULL and " 12 " binds "12".
		if (value != null && !value.trim().isEmpty())				
			statement.setString(parameterIndex, value.trim());
		else
			statement.setNull(parameterIndex, java.sql.Types.VARCHAR);
				
	}
		
}
