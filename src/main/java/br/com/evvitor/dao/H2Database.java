/*
 * Holds one process-wide H2 handle and a single cached connection to it. open checks that the file
 * exists, throwing ConfigException otherwise, and replaces the shared instance that getInstance
 * returns; that instance is null before any open.
 */
package br.com.evvitor.dao;

import br.com.error.ConfigException;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import lombok.SneakyThrows;

public final class H2Database {
	private final String path;
	private Connection connection = null;
	private static H2Database instance;

	@SneakyThrows
	private H2Database(final String path) {
		final File file = new File(path);
		if(!file.exists())
			throw new ConfigException("Não foi possível conectar ao banco informado.");
		this.path = path;
	}

	public static H2Database open(final String path) {
		instance = new H2Database(path);
		return instance;
	}

	public static H2Database getInstance() {
		return instance;
	}

	@SneakyThrows
	public final Connection getConnection() {
		// A missing or closed connection is reopened. The ".mv.db" suffix is dropped because the
		// H2 URL takes the base path.
		if (this.connection == null || connection.isClosed()) {
			this.connection = DriverManager.getConnection("jdbc:h2:" + this.path.replace(".mv.db", "") + ";AUTO_RECONNECT=TRUE;MODE=LEGACY;CIPHER=AES", "sa", br.com.a.api.AppConfig.getInstance().getProperty("H2_DATABASE_PASSWORD"));
		}
		return this.connection;
	}

	public final String getPath() {
		return this.path;
	}
}
