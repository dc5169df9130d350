/*
 * Canvas that loads the game images through one shared MediaTracker in its constructor and blocks
 * until they finish. It then paints a preview of the loaded tiles and chips, followed by the
 * banner.
 */
package ValraRix;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

// スプラッシュ画面
class CHviewSplash extends Canvas {

    Image banner;
    private static final long serialVersionUID = 99L;

    CHviewSplash() {
        super();

        MediaTracker mt = new MediaTracker(this);

        // タイトルバナー読み込み
        Toolkit tk = Toolkit.getDefaultToolkit();
        banner = tk.getImage(getClass().getResource("icon/banner.png"));
        mt.addImage(banner, 0);

        // Each class registers its images on this same tracker under ID 0, so the single
        // waitForAll below waits for all of them.
        CHutil.init(this, mt);
        FloorTile.init(this, mt);
        OkeBullette.init(this, mt);
        OkeDungeon.init(this, mt);
        OkeSoftChipPanel.init(this, mt);
        OkeSoftPanel.init(this, mt);

        try {
            mt.waitForAll();
        } catch (Exception e) {
            System.out.println("Intterupted while loading image.");
        }

        setSize(256,256);
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        int n;
        int y = 0;
        // FloorTile.startup_image is drawn first because it resets tileBaseX/tileBaseY from the
        // loaded image size, and the row arithmetic below uses those values.
        n = FloorTile.startup_image(g, 0, y, 256, this);
        int cx = 256 / FloorTile.tileBaseX;
        // Each block moves y down by the rows its n images filled, plus one. For example, 5 tiles
        // at 16 pixels give cx=16 and (5/16+1)=1 row, so y advances 16.
        y += (n / cx + 1) * FloorTile.tileBaseY;
        n = OkeDungeon.startup_image(g, 0, y, 256, this);
        y += (n / cx + 1) * FloorTile.tileBaseY;
        n = OkeSoftChipPanel.startup_image(g, 0, y, 256, this);
        y += (n / 8 + 1) * OkeSoftChipPanel.CHIPSIZE;
        g.drawImage(banner, 0, y, this);
    }
}
