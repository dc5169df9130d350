/*
 * Draws an Oke program's chip grid and its execution trace on an AWT canvas. set_trace takes the
 * trace and software from an Oke and calls repaint. paint then draws into an offscreen image in
 * three layers: a yellow outline per cell, a fill per non-empty chip, and a fill per trace step,
 * with the last step in a brighter focus color. Cell size is static, so setViewChipSize affects
 * every panel.
 */
package ValraRix;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class OkeSoftTracePanel extends Canvas {
    static final Color baseColor = new Color(0, 0, 0);
    static final Color greenChipColor = new Color(0, 127, 0);
    static final Color redChipColor = new Color(127, 0, 0);
    static final Color greenFocusChipColor = new Color(0, 255, 0);
    static final Color redFocusChipColor = new Color(255, 0, 0);
    static final Color normalCodeColor = new Color(0, 0, 127);
    static final Color condCodeColor = new Color(127, 0, 127);

    /**
     * Cell size in pixels, shared by all instances.
     */
    static int viewChipWidth = 16;
    static int viewChipHeight = 16;

    Oke.ChipTrace[] traceData = null;
    OkeSoftData software = null;

    /**
     * Clamps each side to at least 8, so 5x20 becomes 8x20 and the fills, two pixels smaller than
     * a cell, stay visible.
     */
    static void setViewChipSize(int w, int h) {
	if (w < 8)
	    w = 8;
	if (h < 8)
	    h = 8;
	viewChipWidth = w;
	viewChipHeight = h;
    }

    OkeSoftTracePanel() {
	super();
    }

    public Dimension getPreferredSize() {
	return new Dimension(OkeSoftData.CHIPMAXX * viewChipWidth + 4, OkeSoftData.CHIPMAXY * viewChipHeight + 4);
    }

    public Dimension getMinimumSize() {
	return new Dimension(OkeSoftData.CHIPMAXX * viewChipWidth + 4, OkeSoftData.CHIPMAXY * viewChipHeight + 4);
    }

    public void update(Graphics g) {
	// Skips the default background clear, since paint covers the whole area from its offscreen
	// image.
	paint(g);
    }

    public void paint(Graphics g) {
	int y, x;
	int nwidth = OkeSoftData.CHIPMAXX * viewChipWidth + 4;
	int nheight = OkeSoftData.CHIPMAXY * viewChipHeight + 4;
	Image offscreen = createImage(nwidth, nheight);
	Graphics offg = offscreen.getGraphics();
	offg.setColor(baseColor);
	offg.fillRect(0, 0, nwidth, nheight);
	offg.setColor(Color.YELLOW);
	for (y = 0; y < OkeSoftData.CHIPMAXY; y++) {
	    for (x = 0; x < OkeSoftData.CHIPMAXX; x++) {
		offg.drawRect(x * viewChipWidth + 2, y * viewChipHeight + 2, viewChipWidth, viewChipHeight);
	    }
	}
	if (software != null) {
	    for (y = 0; y < OkeSoftData.CHIPMAXY; y++) {
		for (x = 0; x < OkeSoftData.CHIPMAXX; x++) {
		    OkeSoftChip chip = software.get(x, y);
		    if (chip != null && !chip.nullchip()) {
			offg.setColor(chip.is_condchip() ? condCodeColor : normalCodeColor);
			// Fills one pixel inside the outline: with 16-pixel cells, cell (3,1) has its outline
			// at (50,18) and its fill at (51,19), 14 by 14.
			offg.fillRect(x * viewChipWidth + 2 + 1, y * viewChipHeight + 2
				+ 1, viewChipWidth - 2, viewChipHeight - 2);
		    }
		}
	    }
	}
	if (traceData != null) {
	    int i;
	    int nmax = traceData.length - 1;
	    // Each step before the last gets the dark color, red when get_branch is true; after the
	    // loop i is the last index, which the next block paints in the focus color.
	    for (i = 0; i < nmax; i++) {
		offg.setColor(traceData[i].get_branch() ? redChipColor : greenChipColor);
		offg.fillRect(traceData[i].get_position_x() * viewChipWidth + 2 + 1,
			traceData[i].get_position_y() * viewChipHeight + 2 + 1,
			viewChipWidth - 2, viewChipHeight - 2);
	    }
	    if (traceData[i] != null) {
		offg.setColor(traceData[i].get_branch() ? redFocusChipColor : greenFocusChipColor);
		offg.fillRect(traceData[i].get_position_x() * viewChipWidth + 2 + 1,
			traceData[i].get_position_y() * viewChipHeight + 2 + 1,
			viewChipWidth - 2, viewChipHeight - 2);
	    }
	}
	g.drawImage(offscreen, 0, 0, this);
    }

    public void set_trace(Oke p) {
	if (p != null) {
	    traceData = p.get_trace();
	    software = p.get_software();
	} else {
	    // software is kept, so the chips are still drawn without a trace.
	    traceData = null;
	}
	repaint();
    }
}
