/*
 * Holds one 50×50 dungeon level as a grid of FloorTile objects, plus side lists of wall points and
 * item-bearing points. A level is either generated at random by init (border walls, random inner
 * walls, stairs, item stacks) or read back from the text format that save writes. A read that
 * fails on I/O, a bad number or a truncated file falls back to a fresh random level. Items on a
 * tile are strings of the form t:count:s. additem and delitem keep item_list holding one point for
 * each tile whose item list is non-empty.
 */
package ValraRix;

import java.awt.Component;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

public class DungeonFloor {

    /**
     * Grid size, so valid coordinates run from 0 to 49 on each axis.
     */
    public static final int FLOOR_X = 50, FLOOR_Y = 50;
    /**
     * One shared tile, drawn for every screen cell that falls outside the grid.
     */
    static FloorTile wall;  // 範囲外描画用
    /**
     * Points of wall tiles. save writes them out and the reader constructor rebuilds the list from
     * the file.
     */
    public CHArrayList wall_list;   // 壁リスト
    /**
     * One point per tile that holds items: additem adds it when the tile's first item arrives and
     * delitem removes it.
     */
    public CHArrayList item_list;   // アイテムリスト
    FloorTile[][] tile;
    FloorPoint upstairs;    // 上り階段位置
    FloorPoint downstairs;  // 下り階段位置

    static {
        wall = new FloorTile(FloorTile.WALL);
    }

    DungeonFloor(int n) {
        init(n);
    }

    /**
     * Parses the format written by save: an up-stairs "x,y" line, a down-stairs line, and a
     * "walls,items" count line. Then come that many wall points and item points, and finally
     * per-tile records "x,y,id,itemcount", each followed by itemcount item lines, until =END=. For
     * example, the record "3,4,1,2" sets tile (3,4) to WALL and reads the next two lines as its
     * items.
     */
    DungeonFloor(BufferedReader r, int nfloor) {
        String wk;
        String[] field;
        int n1, n2, i;

        wall_list = new CHArrayList();
        item_list = new CHArrayList();
        // フロア初期化(タイルクラス)
        tile = new FloorTile[FLOOR_X][FLOOR_Y];
        for (i = 0; i < FLOOR_X; i++) {
            for (int j = 0; j < FLOOR_Y; j++) {
                tile[i][j] = new FloorTile();
            }
        }
        try {
            wk = r.readLine();
            field = CHutil.split(wk, ',');
            upstairs = new FloorPoint(Integer.parseInt(field[0]), Integer.parseInt(field[1]));
            wk = r.readLine();
            field = CHutil.split(wk, ',');
            downstairs = new FloorPoint(Integer.parseInt(field[0]), Integer.parseInt(field[1]));
            wk = r.readLine();
            field = CHutil.split(wk, ',');
            n1 = Integer.parseInt(field[0]);
            n2 = Integer.parseInt(field[1]);
            for (i = 0; i < n1; i++) {
                wk = r.readLine();
                field = CHutil.split(wk, ',');
                wall_list.add(new FloorPoint(Integer.parseInt(field[0]), Integer.parseInt(field[1])));
            }
            for (i = 0; i < n2; i++) {
                wk = r.readLine();
                field = CHutil.split(wk, ',');
                item_list.add(new FloorPoint(Integer.parseInt(field[0]), Integer.parseInt(field[1])));
            }
            // Tile records run until the =END= marker. If the file ends before it, readLine
            // returns null and the resulting NullPointerException is caught below.
            while (true) {
                wk = r.readLine();
                if (wk.equals("=END=")) {
                    break;
                }
                field = CHutil.split(wk, ',');
                n1 = Integer.parseInt(field[0]);
                n2 = Integer.parseInt(field[1]);
                tile[n1][n2].set_id(Integer.parseInt(field[2]));
                // Item lines are added straight into the tile's own list returned by get_item, so
                // nothing has to be stored back.
                CHArrayList item = tile[n1][n2].get_item();
                int nmax = Integer.parseInt(field[3]);
                for (i = 0; i < nmax; i++) {
                    wk = r.readLine();
                    item.add(wk);
                }
            }
        } catch (IOException e) {
            // On any read failure the partly read level is discarded and init rebuilds every field
            // as a random level for this floor number. The reader is left wherever the failure
            // happened.
            init(nfloor);
        } catch (NumberFormatException e) {
            init(nfloor);
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            // 途中で切れたファイル: readLine が null か途中までの行を返した
            init(nfloor);
        }
    }

    /**
     * Builds a random level for floor index n, where 0 is printed as B1F. It walls the whole
     * border, adds random inner walls, places both stairs on blank interior tiles, then scatters
     * items. Walls come before stairs so the stairs search only settles on tiles still BLANK.
     */
    private void init(int n) {
        // フロア初期化
        System.out.println("make Floor B" + (n + 1) + "F");

        wall_list = new CHArrayList();
        item_list = new CHArrayList();
        tile = new FloorTile[FLOOR_X][FLOOR_Y];
        for (int i = 0; i < FLOOR_X; i++) {
            for (int j = 0; j < FLOOR_Y; j++) {
                tile[i][j] = new FloorTile();
            }
        }
        // フィールド外壁の作成
        tile[0][0].set_id(FloorTile.WALL);
        wall_list.add(new FloorPoint(0,0));
        tile[FLOOR_X - 1][0].set_id(FloorTile.WALL);
        wall_list.add(new FloorPoint(FLOOR_X - 1,0));
        tile[0][FLOOR_Y - 1].set_id(FloorTile.WALL);
        wall_list.add(new FloorPoint(0,FLOOR_Y - 1));
        tile[FLOOR_X - 1][FLOOR_Y - 1].set_id(FloorTile.WALL);
        wall_list.add(new FloorPoint(FLOOR_X - 1,FLOOR_Y - 1));

        // Edges run from 1 to size-2 because the four corners were set above, so no border point
        // is listed twice. A 50×50 grid gives 4+48*2+48*2=196 border walls.
        for (int i = 1; i < FLOOR_X - 1; i++) {
            tile[i][0].set_id(FloorTile.WALL);
            wall_list.add(new FloorPoint(i,0));
            tile[i][FLOOR_Y - 1].set_id(FloorTile.WALL);
            wall_list.add(new FloorPoint(i,FLOOR_Y - 1));
        }

        for (int i = 1; i < FLOOR_Y - 1; i++) {
            tile[0][i].set_id(FloorTile.WALL);
            wall_list.add(new FloorPoint(0,i));
            tile[FLOOR_X - 1][i].set_id(FloorTile.WALL);
            wall_list.add(new FloorPoint(FLOOR_X - 1,i));
        }
        plot_wall();

        // upstairs, downstirs
        upstairs = plot_stairs(FloorTile.UPSTAIRS);
        // plot_stairs only accepts a BLANK tile, and the up stairs are already set, so the two
        // stairs never share a tile.
        downstairs = plot_stairs(FloorTile.DOWNSTAIRS);

        plot_parts(n);
    }

    /**
     * Writes the level in the format the reader constructor parses, including a record for each of
     * the 2500 tiles even when blank. It returns false if anything throws, in which case the
     * output is left partly written.
     */
    public boolean save(PrintWriter w) {
        boolean ret;
        int i, j, k;
        CHArrayList item;
        FloorPoint fp;

        try {
            w.println(upstairs.x + "," + upstairs.y);
            w.println(downstairs.x + "," + downstairs.y);
            w.println(wall_list.size() + "," + item_list.size());
            // wall_list, item_list
            for (i = 0; i < wall_list.size(); i++) {
                fp = (FloorPoint)wall_list.get(i);
                w.println(fp.x + "," + fp.y);
            }
            for (i = 0; i < item_list.size(); i++) {
                fp = (FloorPoint)item_list.get(i);
                w.println(fp.x + "," + fp.y);
            }
            for (i = 0; i < FLOOR_X; i++) {
                for (j = 0; j < FLOOR_Y; j++) {
                    item = tile[i][j].get_item();
                    // Record line "x,y,id,count", followed by the count item strings, each on its
                    // own line.
                    w.println(i + "," + j + "," + tile[i][j].get_id() + "," + item.size());
                    for (k = 0; k < item.size(); k++) {
                        w.println(item.get(k));
                    }
                }
            }
            w.println("=END=");
            ret = true;
        } catch (Exception e) {
            System.out.println("fail save map.");
            ret = false;
        }
        return ret;
    }

    /**
     * Turns the down-stairs tile back to BLANK and stores -1,-1, which get_down_stairsx/y then
     * report. The current downstairs must still hold grid coordinates when this is called.
     */
    public void clear_downstairs() {
        tile[downstairs.x][downstairs.y].set_id(FloorTile.BLANK);
        downstairs.x = -1;
        downstairs.y = -1;
    }

    void plot_wall() {
        // 壁作成
        int n, x, y;

        // Wall count is a random multiple of ten from 0 to 90: floor(10*r) gives 0..9, then ×10.
        // For example, r=0.37 gives 30 walls.
        n = (int)Math.floor(10.0 * Math.random()) * 10;
        if (n > 0) {
            for (int i = 0; i < n; ++i) {
                // Retries until it lands on a BLANK tile, so new walls never overwrite border
                // walls or each other. x and y range over 0..49 here.
                do {
                    x = (int)(FLOOR_X * Math.random());
                    y = (int)(FLOOR_Y * Math.random());
                } while (tile[x][y].get_id() != FloorTile.BLANK);
                tile[x][y].set_id(FloorTile.WALL);
                wall_list.add(new FloorPoint(x,y));
            }
        }
    }

    FloorPoint plot_stairs(int n) {
        // 階段作成
        int x, y;
        do {
            // x and y fall in 1..48, the interior inside the border, and the loop retries until
            // the tile is BLANK.
            x = (int)Math.floor(48.0 * Math.random()) + 1;
            y = (int)Math.floor(48.0 * Math.random()) + 1;
        } while (tile[x][y].get_id() != FloorTile.BLANK);
        tile[x][y].set_id(n);
        return new FloorPoint(x,y);
    }

    void plot_parts(int n) {
        // アイテム作成
        int x, y, nmax;
        // Item spots = floor((n/5+1)*2*r)+1, with n/5 integer division. Floors 0-4 get 1-2 spots
        // and floors 5-9 get 1-4. For example, n=7 and r=0.6 give (1+1)*2*0.6=2.4, then 2+1=3
        // spots.
        nmax = (int)Math.floor((n/5+1) * 2.0 * Math.random()) + 1;
        for (int i = 0; i < nmax; i++) {
            // Picks an interior tile with no items yet, so each spot starts a new stack.
            do {
                x = (int)Math.floor(48.0 * Math.random()) + 1;
                y = (int)Math.floor(48.0 * Math.random()) + 1;
            } while (tile[x][y].get_item().size() > 0);

            plot_parts_one(x, y, n);
        }
    }

    /**
     * Fills one tile with items: one generated part normally, or one to five parts when dice100
     * exceeds 70. After that it may add one supply item "+".
     */
    void plot_parts_one(int x, int y, int nfloor) {
        String[] field;
        int nmax;

        if (ValraRix.dice100() > 70) {
            nmax = (int)Math.floor(5.0 * Math.random()) + 1;
        } else {
            nmax = 1;
        }
        for (int i = 0; i < nmax; i++) {
            // generate_parts gives fields in the order t:s:count, which are passed on here as t, s
            // and count. additem then stores them in the order t:count:s.
            field = CHutil.split(ValraRix.generate_parts(), ':', 3);
            additem(x, y, field[0], field[1], Integer.parseInt(field[2], 10));
        }
        // 深い階ほど補給アイテムの出現率が高い
        int rsupply;
        // rsupply is the value dice100 must reach. nfloor 1 gives 100, nfloor 5 gives 80, nfloor
        // 10 gives 55, and anything above 10 gives 50.
        if (nfloor > 10) {
            rsupply = 50;
        } else {
            rsupply = 100 - ((nfloor-1) * 5);
        }
        if (ValraRix.dice100() >= rsupply) {
            additem(x, y, "+", "", 1);
        }
    }

    /**
     * Coordinates off the grid return false instead of indexing the array; isitem below follows
     * the same rule.
     */
    public boolean iswall(int x, int y) {
        // 壁チェック
        if (x >= 0 && x < FLOOR_X && y >= 0 && y < FLOOR_Y) {
            return tile[x][y].get_id() == FloorTile.WALL;
        } else {
            return false;
        }
    }

    public int get_up_stairsx() {
        return upstairs.x;
    }

    public int get_up_stairsy() {
        return upstairs.y;
    }

    public int get_down_stairsx() {
        return downstairs.x;
    }

    public int get_down_stairsy() {
        return downstairs.y;
    }

    public boolean isitem(int x, int y) {
        // アイテム有無チェック
        if (x >= 0 && x < FLOOR_X && y >= 0 && y < FLOOR_Y) {
            return tile[x][y].get_item().size() > 0;
        } else {
            return false;
        }
    }

    /**
     * Merges by the third field: if a stored item's s matches, its count is raised by n in place,
     * so "A:2:x" plus 3 becomes "A:5:x". Otherwise a new t:n:s entry is appended. The match
     * ignores t, and coordinates off the grid are ignored.
     */
    public void additem(int x, int y, String t, String s, int n) {
        // アイテム追加
        int nmax, i;

        if (ValraRix.isdefaultparts(t, s)) {
            // デフォルトパーツはダンジョンに落ちない
            return;
        }
        if (x >= 0 && x < FLOOR_X && y >= 0 && y < FLOOR_Y) {
            CHArrayList item = tile[x][y].get_item();
            nmax = item.size();
            for (i = 0; i < nmax; i++) {
                String wk = (String)item.get(i);
                String[] field = CHutil.split(wk, ':', 3);
                if (field[2].equals(s)) {
                    // 既存アイテム
                    int nwk = Integer.parseInt(field[1]);
                    nwk += n;
                    item.set(i, field[0] + ":" + nwk + ":" + field[2]);
                    return;
                }
            }
            // A tile's first item also registers the tile in item_list, keeping one point per
            // non-empty tile.
            if (nmax == 0) {
                item_list.add(new FloorPoint(x,y));
            }
            item.add(t + ":" + n + ":" + s);
        }
    }

    /**
     * Takes all items off a tile. It returns a new CHArrayList constructed from the tile's list,
     * clears that list, and drops the tile's point from item_list. It returns null for coordinates
     * off the grid.
     */
    public CHArrayList delitem(int x, int y) {
        // アイテム削除
        int i, nmax;

        if (x >= 0 && x < FLOOR_X && y >= 0 && y < FLOOR_Y) {
            CHArrayList item = tile[x][y].get_item();
            CHArrayList ret = new CHArrayList(item);
            item.clear();
            FloorPoint fp;
            nmax = item_list.size();
            for (i = 0; i < nmax; i++) {
                fp = (FloorPoint)item_list.get(i);
                if (fp.x == x && fp.y == y) {
                    item_list.remove(i);
                    // Only one point per tile is expected, and stopping here avoids continuing the
                    // index after remove has shifted later entries.
                    break;
                }
            }
            return ret;
        }
        return null;
    }

    /**
     * Draws a cx×cy block of cells whose top-left grid cell is (bx,by), placing it at screen cell
     * (0,0). Cells outside the grid, and cells in grid row or column 0, use the shared wall tile;
     * the border walls already sit there.
     */
    public void draw_floor(Graphics g, Component compo, int bx, int by, int cx, int cy) {
        // replace blank into wall
        for (int x = 0; x < cx; x++) {
            for (int y = 0; y < cy; y++) {
                if (x+bx > 0 && x+bx < FLOOR_X && y+by > 0 && y+by < FLOOR_Y) {
                    tile[x+bx][y+by].draw(g, x * FloorTile.tileBaseX, y * FloorTile.tileBaseY, compo);
                } else {
                    wall.draw(g, x * FloorTile.tileBaseX, y * FloorTile.tileBaseY, compo);
                }
            }
        }
    }
}
