/*
 * A panel for picking one arrow code from a 3x3 grid of radio checkboxes that share one group.
 * Only arrows that check_arrow accepts for the cell get a box; the centre is always "none". set
 * and get convert between the chosen box and its code.
 */
package ValraRix;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Picks an arrow code (0 none, 1..8 as OkeSoftData.check_arrow) on a 3x3 grid around the cell.
 * Only the arrows that check_arrow allows for the cell are offered.
 */
class OkeSoftArrowEditPane extends Panel {

    private static final long serialVersionUID = 1L;
    // 3x3の並び: 左上7 上1 右上5 / 左4 なし0 右3 / 左下8 下2 右下6
    static final int[] LAYOUT = {7, 1, 5, 4, 0, 3, 8, 2, 6};
    CheckboxGroup group = new CheckboxGroup();
    /**
     * Indexed by arrow code, not by grid position; a null entry is an arrow that is not offered.
     */
    Checkbox[] box = new Checkbox[9];

    OkeSoftArrowEditPane(int x, int y, OkeSoftData d, String label) {
        super(new BorderLayout());
        add(new Label(label), BorderLayout.NORTH);
        Panel grid = new Panel(new GridLayout(3, 3));
        for (int a : LAYOUT) {
            if (a == 0 || d.check_arrow(x, y, a)) {
                // Box 0 always exists and starts selected, so a fresh pane reads as no arrow.
                box[a] = new Checkbox(ValraRix.resource.getString("arrow" + a), group, a == 0);
                grid.add(box[a]);
            } else {
                // An empty Label keeps the grid position, so the other boxes stay in their
                // directions.
                grid.add(new Label());
            }
        }
        add(grid, BorderLayout.CENTER);
    }

    /**
     * An arrow that is not offered leaves none chosen.
     */
    void set(int a) {
        group.setSelectedCheckbox(a >= 0 && a < box.length && box[a] != null ? box[a] : box[0]);
    }

    int get() {
        // The first selected box gives the code; with none selected the result is 0.
        for (int a = 0; a < box.length; a++) {
            if (box[a] != null && box[a].getState()) {
                return a;
            }
        }
        return 0;
    }
}
