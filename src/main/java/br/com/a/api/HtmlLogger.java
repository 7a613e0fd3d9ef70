/*
 * Sends each message to log4j and also keeps it in an in-memory list, then rewrites the whole list
 * as HTML into a text pane, so the pane always shows the full history with errors in red. create
 * must run before getInstance, which otherwise returns null. Each create call replaces the shared
 * instance and starts with an empty history.
 */
package br.com.a.api;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;

import org.apache.log4j.Logger;

public class HtmlLogger {
    private final JTextPane pane;
    private final List<LogEntry> entries;
    private static final Logger logger = Logger.getLogger(HtmlLogger.class.getName());
    private static HtmlLogger instance;

    private HtmlLogger(JTextPane logPane) {
        this.pane = logPane;
        this.entries = new ArrayList<>();
    }

    public static HtmlLogger create(JTextPane logPane) {
        instance = new HtmlLogger(logPane);
        return instance;
    }

    public static HtmlLogger getInstance() {
        return instance;
    }

    public final void logInfo(String info) {
        logger.info(info);
        entries.add(new InfoEntry(info));
        refresh();
    }

    public final void logError(String error) {
        logger.error(error);
        entries.add(new ErrorEntry(error));
        refresh();
    }

    public final void logException(String error, Throwable e) {
        logger.error(error, e);
        entries.add(new ErrorEntry(e, error));
        refresh();
    }

    private void refresh() {
        // Rebuilds the whole document on every log call instead of appending, so each refresh
        // takes time in proportion to the entries held. For example, two entries give two
        // paragraphs inside one body.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<html><head></head><body>");
        for (LogEntry entry : entries) {
            if (entry instanceof ErrorEntry) {
                buffer.append("<p style=\"margin-top: 0; color: red\">");
            } else {
                buffer.append("<p style=\"margin-top: 0\">");
            }
            buffer.append(entry.text);
            buffer.append("</p>");
        }
        buffer.append("</body></html>");
        pane.setText(buffer.toString());
    }
}
