/*
 * Static helpers shared by every class, grouped as field splitting, integer trigonometry and the
 * modal message and input boxes. The trigonometry works in whole degrees and keeps sine and cosine
 * as longs scaled by 10000. MessageBox and InputBox each build their text panel and then hand the
 * dialog to show_box. show_box adds the icon and buttons and blocks until the dialog closes. The
 * icon is loaded once by init, which must run before any box is shown.
 */
package ValraRix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;

/**
 * Helpers shared by every class: field splitting, whole-degree angles on the screen (0 north, 90
 * east), and the modal message and input boxes.
 */
class CHutil {

    static Image icon;  // メッセージボックスのアイコン

    /**
     * The image is registered with the tracker under id 0, so the caller can wait for it before
     * the first box paints.
     */
    static void init(Object obj, MediaTracker mt) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        icon = tk.getImage(obj.getClass().getResource("icon/message.png"));
        mt.addImage(icon, 0);
    }

    static String[] split(String s, char c) {
        return split(s, c, 0);
    }

    /**
     * Empty fields are kept: "+:1:" gives "+", "1", "". With max above 0 the last of max fields
     * takes the rest of the string.
     */
    static String[] split(String s, char c, int max) {
        CHArrayList list = new CHArrayList();
        int start = 0;
        int i;
        // With max 2, "a,b,c" stops after "a" because the list already holds max-1 fields, and the
        // tail "b,c" becomes the second field.
        while ((max <= 0 || list.size() < max - 1) && (i = s.indexOf(c, start)) >= 0) {
            list.add(s.substring(start, i));
            start = i + 1;
        }
        // The rest is always added, so an empty string or one with no separator gives one field
        // holding the whole string.
        list.add(s.substring(start));
        return list.toArray(new String[list.size()]);
    }

    /**
     * Heading from the origin to (dx, dy) in whole degrees, -179..180: 0 for dy > 0 with dx = 0,
     * 90 for dx > 0 with dy = 0.
     */
    static int atan2(int dx, int dy) {
        // The arguments go to Math.atan2 swapped, so the angle is measured from the +dy axis
        // toward +dx: (1,1) gives 45 and (0,-1) gives 180.
        int deg = (int)Math.round(Math.toDegrees(Math.atan2(dx, dy)));
        // Rounding can reach -180: (-1,-100000) is about -179.9994 and rounds to -180, which
        // becomes 180 to keep the range -179..180.
        return deg <= -180 ? deg + 360 : deg;
    }

    // 1セル=10000
    static long sin(int deg) {
        // sin(30) gives 5000 and sin(90) gives 10000; rounding after scaling hides floating error
        // such as 0.49999999999999994.
        return Math.round(Math.sin(Math.toRadians(deg)) * 10000);
    }

    static long cos(int deg) {
        return Math.round(Math.cos(Math.toRadians(deg)) * 10000);
    }

    /**
     * The angle between two headings, 0..180.
     */
    static int calc_deg_delta(int a, int b) {
        // 170 and -170 differ by 340, which is more than 180, so the result is 20; -179 and 180
        // give 359, which becomes 1.
        int d = Math.abs(a - b) % 360;
        return d > 180 ? 360 - d : d;
    }

    static int calc_distance(int dx, int dy) {
        // The squares are taken in double so large deltas cannot overflow int; (3,4) gives 5.
        return (int)Math.round(Math.sqrt((double)dx * dx + (double)dy * dy));
    }

    /**
     * Modal box with the message and OK (and CANCEL when cancel is set). True only on OK. A null
     * owner means the main window.
     */
    static boolean MessageBox(String msg, String title, Frame owner, boolean cancel) {
        Dialog dialog = new Dialog(owner != null ? owner : ValraRix.getFrame(), title, true);
        Panel text = new Panel(new GridLayout(0, 1));
        // Each newline-separated piece gets its own Label in the one-column grid, because a Label
        // shows a single line.
        for (String line : split(msg, '\n')) {
            text.add(new Label(line));
        }
        dialog.add(text, BorderLayout.CENTER);
        return show_box(dialog, cancel);
    }

    /**
     * Modal box asking for one line of text. Gives the text on OK and null on cancel.
     */
    static String InputBox(String prompt, String title, String text, Frame owner) {
        Dialog dialog = new Dialog(owner != null ? owner : ValraRix.getFrame(), title, true);
        Panel input = new Panel(new GridLayout(0, 1));
        input.add(new Label(prompt));
        TextField field = new TextField(text, 20);
        input.add(field);
        dialog.add(input, BorderLayout.CENTER);
        // The field is read after the modal dialog has closed; the component still holds the typed
        // text.
        return show_box(dialog, true) ? field.getText() : null;
    }

    /**
     * Adds the icon at the west and the OK and optional CANCEL buttons at the south, all sharing
     * one CHmessageboxEvent that also listens to the window. The answer is read from that
     * listener.
     */
    private static boolean show_box(Dialog dialog, boolean cancel) {
        CHmessageboxEvent ev = new CHmessageboxEvent(dialog);
        dialog.add(new Canvas() {
            private static final long serialVersionUID = 1L;

            public Dimension getPreferredSize() {
                // A fixed 40x40 canvas leaves a 4-pixel margin around the 32x32 icon drawn by
                // paint.
                return new Dimension(40, 40);
            }

            public void paint(Graphics g) {
                g.drawImage(icon, 4, 4, 32, 32, this);
            }
        }, BorderLayout.WEST);
        Panel buttonpanel = new Panel();
        Button button = new Button(ValraRix.resource.getString("buttonOK"));
        button.setActionCommand("OK");
        button.addActionListener(ev);
        buttonpanel.add(button);
        if (cancel) {
            button = new Button(ValraRix.resource.getString("buttonCANCEL"));
            button.setActionCommand("CANCEL");
            button.addActionListener(ev);
            buttonpanel.add(button);
        }
        dialog.add(buttonpanel, BorderLayout.SOUTH);
        dialog.addWindowListener(ev);
        dialog.pack();
        // pack must come before centring so the dialog's size is known when it is placed over the
        // owner.
        dialog.setLocationRelativeTo(dialog.getOwner());
        // On a modal Dialog this call blocks until the dialog is hidden or disposed, so isok is
        // read only after the user has answered.
        dialog.setVisible(true);
        return ev.isok();
    }
}
