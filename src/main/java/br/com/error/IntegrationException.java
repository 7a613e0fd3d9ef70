/*
 * An unchecked exception with a message, plus a constructor that also keeps the cause.
 */
package br.com.error;

public class IntegrationException extends RuntimeException {

    public IntegrationException(String message) {
        super(message);
    }

    public IntegrationException(String message, Throwable cause) {
        super(message, cause);
    }
}
