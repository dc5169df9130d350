/*
 * Closes a dialog on the "OK" command or its close box, first calling force_end on the attached
 * OkeDungeon when one was given. Other commands are ignored, and with a null dungeon the dialog is
 * simply disposed.
 */
package ValraRix;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ValraRixDialogEvent extends WindowAdapter implements ActionListener {

    Dialog dialog;
    OkeDungeon dungeon;

    ValraRixDialogEvent(Dialog dlg, OkeDungeon d) {
        dialog = dlg;
        dungeon = d;
    }

    public void windowClosing(WindowEvent e) {
        if (dungeon != null) {
            dungeon.force_end();
        }
        dialog.dispose();
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("OK")) {
            if (dungeon != null) {
                dungeon.force_end();
            }
            dialog.dispose();
        }
    }

}
