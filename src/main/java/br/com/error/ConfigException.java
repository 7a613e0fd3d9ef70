package br.com.error;

import br.com.evvitor.exception.DatabaseException;

/*
 * Raised by H2Database.open when the chosen database file does not exist; being a
 * DatabaseException, it reaches the warning Principal shows for it.
 */
public class ConfigException extends DatabaseException {

    public ConfigException(String message) {
        super(message);
    }
}
