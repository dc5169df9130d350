/*
 * Represents one dungeon grid cell: an id for blank, wall, up stairs or down stairs, plus a list
 * of item strings. init registers the static images on a MediaTracker, and draw paints the parts
 * image whenever the cell holds items, whatever its id. tileBaseX/tileBaseY start at 16, and
 * startup_image resets them to the blank image's size. Every pixel position computed from them
 * elsewhere therefore follows that image.
 */
package ValraRix;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

class FloorTile {

    public static final int BLANK = 0;
    public static final int WALL = 1;
    public static final int UPSTAIRS = 2;
    public static final int DOWNSTAIRS = 3;
    static Image blank, wall, upstairs, downstairs, parts;
    public static int tileBaseX = 16;
    public static int tileBaseY = 16;
    int id;
    CHArrayList item;

    public static void init(Object obj, MediaTracker mt) {
        // 画像準備
        Toolkit tk = Toolkit.getDefaultToolkit();
        blank = tk.getImage(obj.getClass().getResource("tile/tileblank.png"));
        mt.addImage(blank, 0);
        wall = tk.getImage(obj.getClass().getResource("tile/wall.png"));
        mt.addImage(wall, 0);
        upstairs = tk.getImage(obj.getClass().getResource("tile/upstairs.png"));
        mt.addImage(upstairs, 0);
        downstairs = tk.getImage(obj.getClass().getResource("tile/downstairs.png"));
        mt.addImage(downstairs, 0);
        parts = tk.getImage(obj.getClass().getResource("tile/parts.png"));
        mt.addImage(parts, 0);
    }

    /**
     * Draws the five tile images left to right, wrapping to a new row when x reaches cx, and
     * returns the count drawn, which is 5. getWidth/getHeight return -1 while the size is still
     * unknown, and in that case the previous tile size is kept.
     */
    public static int startup_image(Graphics g, int x, int y, int cx, ImageObserver obs) {
        int n = 0;
        int basex = blank.getWidth(obs);
        int basey = blank.getHeight(obs);
        if (basex != -1) {
            tileBaseX = basex;
        }
        if (basey != -1) {
            tileBaseY = basey;
        }
        g.drawImage(blank, x, y, obs);
        x += tileBaseX;
        if (x >= cx) {
            x = 0;
            y += tileBaseY;
        }
        n++;
        g.drawImage(wall, x, y, obs);
        x += tileBaseX;
        if (x >= cx) {
            x = 0;
            y += tileBaseY;
        }
        n++;
        g.drawImage(upstairs, x, y, obs);
        x += tileBaseX;
        if (x >= cx) {
            x = 0;
            y += tileBaseY;
        }
        n++;
        g.drawImage(downstairs, x, y, obs);
        x += tileBaseX;
        if (x >= cx) {
            x = 0;
            y += tileBaseY;
        }
        n++;
        g.drawImage(parts, x, y, obs);
        n++;
        return n;
    }

    FloorTile() {
        item = new CHArrayList();
        id = BLANK;
    }

    FloorTile(int n) {
        item = new CHArrayList();
        id = n;
    }

    public int get_id() {
        return id;
    }

    public void set_id(int n) {
        id = n;
    }

    public CHArrayList get_item() {
        return item;
    }

    /**
     * Items take priority over the id, so a wall or stairs cell holding items shows the parts
     * image. An unknown id draws nothing.
     */
    public void draw(Graphics g, int x, int y, Component compo) {
        Image icon;
        if (item.size() > 0) {
            icon = parts;
        } else {
            switch (id) {
                case BLANK:
                    icon = blank;
                    break;
                case WALL:
                    icon = wall;
                    break;
                case UPSTAIRS:
                    icon = upstairs;
                    break;
                case DOWNSTAIRS:
                    icon = downstairs;
                    break;
                default:
                    icon = null;
                    break;
            }
        }
        if (icon != null) {
            // Every icon is scaled to the current tile size, whatever its pixel size.
            g.drawImage(icon, x, y, FloorTile.tileBaseX, FloorTile.tileBaseY, compo);
        }
    }

}
