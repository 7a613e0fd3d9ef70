/*
 * Log entry that the HTML logger draws in red.
 */
package br.com.a.api;

final class ErrorEntry extends LogEntry {
    public ErrorEntry(String message) {
        super(message);
    }

    public ErrorEntry(Throwable e, String message) {
        super(message);
    }
}
