/*
 * An unchecked exception carrying a message and, when given, the underlying cause.
 */
package br.com.error;

public class ProcessingException extends RuntimeException {

    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
