/*
 * An unchecked exception holding a message and, optionally, the throwable that caused it.
 */
package br.com.error;

public class ChainedException extends RuntimeException {

    public ChainedException(String message) {
        super(message);
    }

    public ChainedException(String message, Throwable cause) {
        super(message, cause);
    }
}
