/*
 * Base log entry; its text becomes one paragraph of the HTML log.
 */
package br.com.a.api;

class LogEntry {
    String text;

    public LogEntry(String text) {
        this.text = text;
    }
}
