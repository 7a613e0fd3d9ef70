package br.com.evvitor.exception;

/*
 * Raised when the SPCE database cannot be used; Principal catches it to show its message.
 */
public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
