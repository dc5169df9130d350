/*
 * The chip palette, drawn as a single column of 32x32 images. A click picks the entry that
 * new_chip builds. KIND, PARAM and FILE are parallel tables: the two TURN entries differ only by
 * param and image. get_image uses the same tables to choose a picture for any chip. init must load
 * the images before any painting.
 */
package ValraRix;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

/**
 * The chip palette, one 32x32 image a column. A click picks the chip that a click on an empty
 * cell of the OkeSoftPanel puts there.
 */
class OkeSoftChipPanel extends Canvas {

    private static final long serialVersionUID = 1L;
    static final int CHIPSIZE = 32;
    // パレット: 種別, 初期パラメータ, 画像
    static final String[] KIND = {"COUNTER", "DROP", "FIGHT", "FIRE_MAIN_WEAPON", "TURN", "TURN"};
    static final String[] PARAM = {"A,=,0", "0", "", "0,90,10", "0", "1"};
    static final String[] FILE = {"counter", "drop", "fight", "fire", "turnleft", "turnright"};
    static Image[] image = new Image[FILE.length];
    /**
     * The row index of the chosen palette entry; it starts at 0, the COUNTER entry.
     */
    int selected;

    static void init(Object obj, MediaTracker mt) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        for (int i = 0; i < FILE.length; i++) {
            image[i] = tk.getImage(obj.getClass().getResource("chip/" + FILE[i] + ".png"));
            mt.addImage(image[i], 0);
        }
    }

    /**
     * Draws the palette images 32 pixels apart, wrapping once x reaches cx, and returns how many.
     */
    static int startup_image(Graphics g, int x, int y, int cx, ImageObserver obs) {
        for (int i = 0; i < image.length; i++) {
            // With cx 96, the images go at x 0, 32 and 64, and the fourth wraps to x 0 one row
            // lower.
            g.drawImage(image[i], x, y, CHIPSIZE, CHIPSIZE, obs);
            x += CHIPSIZE;
            if (x >= cx) {
                x = 0;
                y += CHIPSIZE;
            }
        }
        return image.length;
    }

    /**
     * The palette image of a chip: the entry of its kind whose param matches, else the last entry
     * of its kind (a TURN other than 0 turns right).
     */
    static Image get_image(OkeSoftChip c) {
        Image img = null;
        // The loop keeps going after a kind match whose param differs, so TURN "1" or "5" gets
        // turnright and only "0" stops at turnleft. An unknown kind gives null.
        for (int i = 0; i < KIND.length; i++) {
            if (KIND[i].equals(c.get_kind())) {
                img = image[i];
                if (PARAM[i].equals(c.get_param())) {
                    break;
                }
            }
        }
        return img;
    }

    OkeSoftChipPanel() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Rows are 32 pixels tall; a click below the last row selects nothing.
                int n = e.getY() / CHIPSIZE;
                if (n < KIND.length) {
                    selected = n;
                    repaint();
                }
            }
        });
    }

    /**
     * A new chip of the picked palette entry.
     */
    OkeSoftChip new_chip() {
        return new OkeSoftChip(KIND[selected], PARAM[selected]);
    }

    public Dimension getPreferredSize() {
        // Four extra pixels of width hold the 2-pixel image offset and the selection frame; the
        // height is six rows, 192 pixels.
        return new Dimension(CHIPSIZE + 4, CHIPSIZE * KIND.length);
    }

    public void paint(Graphics g) {
        for (int i = 0; i < image.length; i++) {
            g.drawImage(image[i], 2, i * CHIPSIZE, CHIPSIZE, CHIPSIZE, this);
        }
        g.setColor(Color.YELLOW);
        // The frame starts 1 pixel left of the image and is 2 pixels wider, so it surrounds the
        // chosen row.
        g.drawRect(1, selected * CHIPSIZE, CHIPSIZE + 1, CHIPSIZE - 1);
    }
}
