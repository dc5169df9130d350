/*
 * Listens to a dialog's buttons and close box, and disposes the dialog on "OK", "CANCEL" or window
 * closing. Only "OK" sets the flag that isok reports, so callers read it after the dialog is gone.
 */
package ValraRix;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CHmessageboxEvent extends WindowAdapter implements ActionListener  {

    Dialog dialog;
    boolean ok;

    CHmessageboxEvent(Dialog p) {
        super();
        dialog = p;
        ok = false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("OK")) {
            ok = true;
            dialog.dispose();
        } else if (cmd.equals("CANCEL")) {
            dialog.dispose();
        }
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.dispose();
    }

    public boolean isok() {
        return ok;
    }
}
