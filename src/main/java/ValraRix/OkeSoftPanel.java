/*
 * Draws and edits a chip program held in an OkeSoftData grid. A mouse press is turned into a cell
 * by integer division by CHIPSIZE and handed to click, which clears the cell, places a new chip
 * from the palette, or reopens an existing chip's dialog, and then repaints. paint reads the same
 * grid in two passes: first every cell image with a grey frame, then the green and red arrows of
 * every chip.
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

/**
 * The 16x16 editor of one program, 32 pixels a cell. A click on an empty cell puts the picked
 * palette chip there once its dialog ends with OK, a click on a chip opens its dialog, a right
 * click clears the cell.
 */
class OkeSoftPanel extends Canvas {

    private static final long serialVersionUID = 1L;
    static final int CHIPSIZE = OkeSoftChipPanel.CHIPSIZE;
    static Image empty;
    OkeSoftData data;
    OkeSoftChipPanel palette;

    /**
     * This must run before the first paint, because paint draws the static empty image for every
     * blank cell; the image is looked up beside the class of obj and registered with the tracker
     * under id 0.
     */
    static void init(Object obj, MediaTracker mt) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        empty = tk.getImage(obj.getClass().getResource("chip/empty.png"));
        mt.addImage(empty, 0);
    }

    OkeSoftPanel(OkeSoftData d, OkeSoftChipPanel p) {
        data = d;
        palette = p;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Any button other than the first clears the cell. Example: a left press at pixel
                // (70,40) gives cell (2,1), because 70/32 is 2 and 40/32 is 1.
                click(e.getX() / CHIPSIZE, e.getY() / CHIPSIZE, e.getButton() != MouseEvent.BUTTON1);
            }
        });
    }

    void click(int x, int y, boolean clear) {
        // Only the upper bounds are checked here; a press past the drawn grid, such as pixel 520
        // giving cell 16, is ignored.
        if (x >= OkeSoftData.CHIPMAXX || y >= OkeSoftData.CHIPMAXY) {
            return;
        }
        OkeSoftChip c = data.get(x, y);
        if (clear) {
            data.set(x, y, null);
        } else if (c == null || c.nullchip()) {
            // The new chip is stored only when its dialog returns true, so a cancelled dialog
            // leaves the cell empty. An existing chip is edited in place and its result is
            // ignored.
            c = palette.new_chip();
            if (c.edit(this, x, y, data)) {
                data.set(x, y, c);
            }
        } else {
            c.edit(this, x, y, data);
        }
        repaint();
    }

    public Dimension getPreferredSize() {
        // With 16 cells of 32 pixels, the canvas asks for 512 by 512.
        return new Dimension(CHIPSIZE * OkeSoftData.CHIPMAXX, CHIPSIZE * OkeSoftData.CHIPMAXY);
    }

    public void paint(Graphics g) {
        int x, y;
        for (x = 0; x < OkeSoftData.CHIPMAXX; x++) {
            for (y = 0; y < OkeSoftData.CHIPMAXY; y++) {
                OkeSoftChip c = data.get(x, y);
                boolean chip = c != null && !c.nullchip();
                g.drawImage(chip ? OkeSoftChipPanel.get_image(c) : empty,
                    x * CHIPSIZE, y * CHIPSIZE, CHIPSIZE, CHIPSIZE, this);
                g.setColor(Color.GRAY);
                g.drawRect(x * CHIPSIZE, y * CHIPSIZE, CHIPSIZE - 1, CHIPSIZE - 1);
            }
        }
        // 矢印は線で描く
        for (x = 0; x < OkeSoftData.CHIPMAXX; x++) {
            for (y = 0; y < OkeSoftData.CHIPMAXY; y++) {
                OkeSoftChip c = data.get(x, y);
                if (c != null && !c.nullchip()) {
                    draw_arrow(g, x, y, c.get_green_arrow(), Color.GREEN);
                    draw_arrow(g, x, y, c.get_red_arrow(), Color.RED);
                }
            }
        }
    }

    private void draw_arrow(Graphics g, int x, int y, int a, Color col) {
        // Index 0, negative values and values past the table draw nothing.
        if (a <= 0 || a >= Oke.ARROWX.length) {
            return;
        }
        int cx = x * CHIPSIZE + CHIPSIZE / 2;
        int cy = y * CHIPSIZE + CHIPSIZE / 2;
        // Multiplying before dividing keeps the length exact. Example: cell x=2 has centre 80; if
        // ARROWX[a] is 1, the end is 80+32*3/4=104, and if it is -1, the end is 56.
        int ex = cx + Oke.ARROWX[a] * CHIPSIZE * 3 / 4;
        int ey = cy + Oke.ARROWY[a] * CHIPSIZE * 3 / 4;
        g.setColor(col);
        g.drawLine(cx, cy, ex, ey);
        g.fillOval(ex - 3, ey - 3, 6, 6);
    }
}
