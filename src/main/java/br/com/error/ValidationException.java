/*
 * An unchecked exception holding a message and, optionally, the throwable behind it.
 */
package br.com.error;

public class ValidationException extends RuntimeException {

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
