/*
 * Closes a chip dialog by disposing it when the window's close button is pressed.
 */
package ValraRix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a chip dialog disposes it, which counts as cancel.
 */
class OkeSoftDialogEvent extends WindowAdapter {

    @Override
    public void windowClosing(WindowEvent e) {
        e.getWindow().dispose();
    }
}
