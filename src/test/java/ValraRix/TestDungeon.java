/*
 * Builds the fixtures that OkeTest and the dialog tests share. quiet constructs a real OkeDungeon
 * and then strips it, so movement tests see only the OKEs and walls they add. answer has to be
 * started before the code that opens a modal dialog, because showing a modal dialog blocks the
 * calling thread until the dialog closes.
 */
package ValraRix;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.function.Consumer;

/**
 * Test helpers: a dungeon with no inner walls, items or enemies, OKEs with known parts, and a
 * thread that answers the next modal dialog.
 */
class TestDungeon {

    // 命中率100%の武器、速度1のエンジン、装甲0
    static OkeHard hard(int fuel) {
        OkeHardWeapon w = new OkeHardWeapon(0, 20, 100, 10, 11, 50);
        return new OkeHard(w, w, new OkeHardCpu(5), new OkeHardEngine(1, fuel),
            new OkeHardArmor(0), new OkeHardOption(0, 0));
    }

    static Oke oke(int iff, OkeSoftData soft, int x, int y, int dir) {
        // Only IFF 1 gets the name "Player", which save writes out and OkeTest reads back; every
        // OKE starts with 100 hp and 100 fuel.
        Oke p = new Oke(iff, 100, hard(100), soft, iff == 1 ? "Player" : null);
        p.x = x;
        p.y = y;
        p.direction = dir;
        return p;
    }

    static OkeDungeon quiet(Oke pc) {
        // The position is kept here and written back at the end, so the place set by oke survives
        // building the dungeon.
        int x = pc.x, y = pc.y;
        OkeDungeon d = new OkeDungeon(new Dialog((Frame)null), pc);
        d.timertask = new OkeDungeonTimer(d, 1000);
        d.oke.clear();
        d.oke.add(pc);
        DungeonFloor f = d.get_floor(0);
        // Walls are removed from the end of wall_list so that remove(i) never shifts an entry not
        // yet visited. Only points with both coordinates in 1 to 48 go, which keeps the border
        // walls at 0 and 49.
        for (int i = f.wall_list.size() - 1; i >= 0; i--) {
            FloorPoint fp = (FloorPoint)f.wall_list.get(i);
            if (fp.x > 0 && fp.y > 0 && fp.x < 49 && fp.y < 49) {
                f.tile[fp.x][fp.y].set_id(FloorTile.BLANK);
                f.wall_list.remove(i);
            }
        }
        // Items are deleted one at a time through delitem, always taking the first remaining
        // point.
        while (f.item_list.size() > 0) {
            FloorPoint fp = (FloorPoint)f.item_list.get(0);
            f.delitem(fp.x, fp.y);
        }
        pc.x = x;
        pc.y = y;
        return d;
    }

    static OkeSoftChip chip(OkeSoftData d, int x, int y, String kind, String param, int green) {
        OkeSoftChip c = new OkeSoftChip(kind, param);
        c.set_green_arrow(green);
        d.set(x, y, c);
        return c;
    }

    /**
     * Waits on another thread for a modal dialog, lets fill change it on the event thread, then
     * presses the button with command cmd.
     */
    static void answer(String cmd, Consumer<Dialog> fill) {
        // The thread polls every 50 ms up to 200 times, about ten seconds, and stops after the
        // first showing modal dialog or on interrupt.
        new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && ((Dialog)w).isModal() && w.isShowing()) {
                        // fill and the button press both run on the event thread, and the
                        // ActionEvent is dispatched directly instead of waiting for a real click.
                        EventQueue.invokeLater(() -> {
                            fill.accept((Dialog)w);
                            Button b = find(w, Button.class, cmd);
                            b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, cmd));
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
    }

    /**
     * The first component of that type inside c (for a Button, the one with command cmd).
     */
    static <T> T find(Container c, Class<T> type, String cmd) {
        for (Component k : c.getComponents()) {
            // A null cmd matches the first component of that type; a non-null cmd casts to Button,
            // so it fits only when type is Button. The search is depth-first.
            if (type.isInstance(k) && (cmd == null || cmd.equals(((Button)k).getActionCommand()))) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T t = find((Container)k, type, cmd);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
