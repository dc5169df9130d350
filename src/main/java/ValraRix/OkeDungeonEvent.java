/*
 * Places the status window just to the right of the dungeon dialog, with the same top edge. It is
 * shown, moved and hidden along with the dialog, and the position is taken from the component of
 * each event.
 */
package ValraRix;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Keeps the status window beside the dungeon dialog: shown, moved and hidden with it.
 */
class OkeDungeonEvent implements ComponentListener {

    OkeStatusWindow status;

    OkeDungeonEvent(OkeStatusWindow s) {
        status = s;
    }

    private void follow(ComponentEvent e) {
        Component c = e.getComponent();
        // The left edge is the dialog's x plus its width, so the two windows touch without
        // overlapping.
        status.setLocation(c.getX() + c.getWidth(), c.getY());
    }

    public void componentShown(ComponentEvent e) {
        follow(e);
        status.setVisible(true);
    }

    public void componentMoved(ComponentEvent e) {
        follow(e);
    }

    public void componentResized(ComponentEvent e) {
        follow(e);
    }

    public void componentHidden(ComponentEvent e) {
        status.setVisible(false);
    }
}
