/*
 * Handles mouse presses on the dungeon view. The left button edits the update interval. Other
 * buttons turn the pixel into a grid cell from the current view origin, then either pick the Oke
 * to follow (with Shift) or lock the view centred on that cell.
 */
package ValraRix;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// フィールドのマウスイベント処理
// override関数のみ: クリックによるフィールド移動
class OkeDungeonMouseEvent extends MouseAdapter {

    OkeDungeon dungeon;

    OkeDungeonMouseEvent(OkeDungeon p) {
        super();
        dungeon = p;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Dimension winsize;
        int x, y;

        // Left click sets the update interval in tenths of a second. Cancel, or text that is not a
        // number, leaves it unchanged.
        if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
            // 左クリックで更新間隔の設定
            String wk = CHutil.InputBox("Update timer(1/10sec):", "Status window setup", Integer.toString(ValraRix.get_update_timer()), null);
            if (wk != null) {
                try {
                    dungeon.set_update_timer(Integer.parseInt(wk));
                } catch (NumberFormatException ex) {
                    // 数値でなければ変更しない
                }
            }
        } else if ((e.getModifiers() & (MouseEvent.BUTTON2_MASK | MouseEvent.BUTTON3_MASK)) != 0) {
            // Pixel to cell: with origin (10,5), a click at (40,20) and 16-pixel tiles gives cell
            // (12,6).
            x = dungeon.get_basex() + e.getX() / FloorTile.tileBaseX;
            y = dungeon.get_basey() + e.getY() / FloorTile.tileBaseY;
            if (e.isShiftDown()) {
                // Shift+クリックで表示対象のオケを選択
                dungeon.set_lockview(false);
                dungeon.set_viewoke(x, y);
            } else {
                // クリック位置を中心に表示を固定
                winsize = dungeon.getSize();
                // Subtracts half the visible cells so the clicked cell lands mid-view. For
                // example, a 320-pixel-wide view is 20 cells, so x shifts back by 10.
                x = x - (winsize.width / FloorTile.tileBaseX / 2);
                y = y - (winsize.height / FloorTile.tileBaseY / 2);
                dungeon.set_lockview(true);
                dungeon.set_base(x, y);
            }
        }
    }
}
