/*
 * Runs the frame's search when Enter is pressed in the search field, so typing on its own does not
 * filter the table.
 */
package br.com.mellador.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SearchKeyListener extends KeyAdapter {
    private EntityListFrame frame;

    SearchKeyListener(EntityListFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) frame.search();
    }
}
