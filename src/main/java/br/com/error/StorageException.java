/*
 * An unchecked exception with a message and an optional wrapped cause.
 */
package br.com.error;

public class StorageException extends RuntimeException {

    public StorageException(String message) {
        super(message);
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
