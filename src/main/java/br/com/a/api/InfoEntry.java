/*
 * Log entry that the HTML logger draws in the default colour.
 */
package br.com.a.api;

final class InfoEntry extends LogEntry {
    public InfoEntry(String message) {
        super(message);
    }
}
