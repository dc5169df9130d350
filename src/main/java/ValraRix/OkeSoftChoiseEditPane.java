/*
 * Shows a list with n visible rows for choosing a string. set selects the matching item and keeps
 * the value as a fallback. get falls back to that value when nothing is selected.
 */
package ValraRix;

import java.awt.BorderLayout;
import java.awt.List;
import java.awt.Panel;

/**
 * A list of items shown n high; get gives the chosen one.
 */
class OkeSoftChoiseEditPane extends Panel {

    private static final long serialVersionUID = 1L;
    List list;
    String value;

    OkeSoftChoiseEditPane(int n, String[] items) {
        super(new BorderLayout());
        list = new List(n);
        for (String s : items) {
            list.add(s);
        }
        add(list, BorderLayout.CENTER);
    }

    void set(String s) {
        // The value is kept even if no item matches, so get still returns it.
        value = s;
        for (int i = 0; i < list.getItemCount(); i++) {
            // Every match is selected in turn; in a single-select List, the last match stays
            // chosen.
            if (list.getItem(i).equals(s)) {
                list.select(i);
            }
        }
    }

    // 選択が外れた時は最後にsetした値
    String get() {
        String s = list.getSelectedItem();
        return s != null ? s : value;
    }
}
