/*
 * A program cell with a kind index, a text param and two arrow codes. KIND and EXEC are parallel
 * arrays: the kind index selects the OkeSoftExec that runs or edits the chip. save and load write
 * and read three lines per chip, and the loader keeps the same layout.
 */
package ValraRix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * One cell of a program: its kind, param, green and red arrow. A chip with no kind is a null chip.
 * Running and editing go to the kind's OkeSoftExec.
 */
class OkeSoftChip {

    static final String[] KIND = {"COUNTER", "DROP", "FIGHT", "FIRE_MAIN_WEAPON", "TURN"};
    /**
     * EXEC[i] handles KIND[i], so both arrays must keep the same order and length.
     */
    static final OkeSoftExec[] EXEC = {new OkeSoftCounter(), new OkeSoftDropParts(),
        new OkeSoftFight(), new OkeSoftFireMain(), new OkeSoftTurn()};

    int kind;
    String param;
    int green_arrow, red_arrow;
    OkeSoftPanel softpanel;

    OkeSoftChip() {
        // A kind of -1 marks a null chip; exec and edit must not be called on it, because they
        // index EXEC with kind.
        kind = -1;
        param = "";
    }

    OkeSoftChip(String k, String p) {
        kind = find_kind(k);
        param = p;
    }

    /**
     * An unknown or null name gives -1, so the chip loads as a null chip.
     */
    private static int find_kind(String k) {
        for (int i = 0; i < KIND.length; i++) {
            if (KIND[i].equals(k)) {
                return i;
            }
        }
        return -1;
    }

    boolean nullchip() {
        return kind < 0;
    }

    boolean is_condchip() {
        // Any red arrow other than 0 makes the chip a branching one.
        return red_arrow != 0;
    }

    String get_kind() {
        return nullchip() ? "" : KIND[kind];
    }

    String get_param() {
        return param;
    }

    void set_param(String s) {
        param = s;
    }

    int get_green_arrow() {
        return green_arrow;
    }

    void set_green_arrow(int a) {
        green_arrow = a;
    }

    int get_red_arrow() {
        return red_arrow;
    }

    OkeSoftPanel get_softpanel() {
        return softpanel;
    }

    boolean exec(OkeDungeon dungeon, Oke oke) {
        // The chip passes its param text on; what that text means is up to the exec for its kind.
        return EXEC[kind].exec(dungeon, oke, param);
    }

    /**
     * Opens the kind's dialog centred on the panel. True when it ended with OK.
     */
    boolean edit(OkeSoftPanel panel, int x, int y, OkeSoftData d) {
        softpanel = panel;
        // The panel is kept on the chip before the dialog opens, so the edit code can reach it
        // through get_softpanel.
        return EXEC[kind].edit(this, x, y, d, param);
    }

    /**
     * Three lines: kind, param, "green,red".
     */
    void save(PrintWriter w) {
        w.println(get_kind());
        w.println(param);
        w.println(green_arrow + "," + red_arrow);
    }

    /**
     * Reads the three lines save writes; three blank lines give a null chip.
     */
    void load(BufferedReader r) throws IOException {
        String k = r.readLine();
        param = r.readLine();
        String a = r.readLine();
        // Only the last line is checked; since lines are read in order, a non-null third line
        // means the first two were read too.
        if (a == null) {
            throw new IOException("unexpected end of file");
        }
        kind = find_kind(k);
        // An empty arrow line leaves both arrows unchanged, which is 0 on a new chip.
        if (a.length() > 0) {
            // With max 2, "1,2,3" gives "1" and "2,3", so the second parseInt throws.
            String[] f = CHutil.split(a, ',', 2);
            if (f.length != 2) {
                throw new NumberFormatException("not arrows: " + a);
            }
            green_arrow = Integer.parseInt(f[0]);
            red_arrow = Integer.parseInt(f[1]);
        }
    }
}
