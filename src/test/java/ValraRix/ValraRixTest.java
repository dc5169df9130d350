/*
 * Checks static setup outside the OKE: the images loaded once a CHviewSplash exists, the saved
 * update timer, and CHutil's split and integer trigonometry.
 */
package ValraRix;

import static org.junit.Assert.*;

import java.awt.Image;
import java.io.File;

import org.junit.Test;

public class ValraRixTest {

    @Test
    public void splashLoadsEveryImage() {
        CHviewSplash splash = new CHviewSplash();
        Image[] all = {splash.banner, CHutil.icon, FloorTile.blank, FloorTile.wall,
            FloorTile.upstairs, FloorTile.downstairs, FloorTile.parts, OkeBullette.assault,
            OkeBullette.laser, OkeBullette.shotgun, OkeBullette.missile, OkeBullette.rocket,
            OkeDungeon.hige, OkeDungeon.explosion, OkeSoftPanel.empty};
        // getWidth returns -1 while an image's size is unknown, so a positive width shows that
        // each image loaded.
        for (Image i : all) {
            assertTrue(i.getWidth(null) > 0);
        }
        for (int i = 0; i < 8; i++) {
            assertEquals(16, OkeDungeon.tsukikage[i].getWidth(null));
            assertEquals(16, OkeDungeon.tsukikage2[i].getWidth(null));
        }
        for (Image i : OkeSoftChipPanel.image) {
            assertEquals(32, i.getWidth(null));
        }
        assertEquals(256, splash.banner.getWidth(null));
    }

    @Test
    public void updateTimerSavedIsReadBack() {
        int old = ValraRix.get_update_timer();
        // The finally block restores the old timer and deletes SETUPFILE, so the test leaves no
        // setup file behind even when an assertion fails.
        try {
            ValraRix.set_update_timer(7);
            ValraRix.save_setup();
            ValraRix.set_update_timer(3);
            ValraRix.load_setup();
            assertEquals(7, ValraRix.get_update_timer());
        } finally {
            new File(ValraRix.SETUPFILE).delete();
            ValraRix.set_update_timer(old);
        }
    }

    @Test
    public void splitKeepsEmptyFieldsAndTheRest() {
        // Empty fields stay in the result, and a limit leaves the tail unsplit: "M:1:a:b" with
        // limit 3 gives "a:b" as its last field.
        assertArrayEquals(new String[]{"+", "1", ""}, CHutil.split("+:1:", ':'));
        assertArrayEquals(new String[]{"M", "1", "a:b"}, CHutil.split("M:1:a:b", ':', 3));
        assertArrayEquals(new String[]{"", ""}, CHutil.split(",", ','));
        assertArrayEquals(new String[]{"x"}, CHutil.split("x", ',', 2));
    }

    @Test
    public void anglesAndDistances() {
        // atan2 takes y before x and returns whole degrees, so (-3, 3) gives -45. sin and cos are
        // scaled by 10000, and calc_deg_delta gives the shorter arc: 20 between 170 and -170, not
        // 340.
        assertEquals(0, CHutil.atan2(0, 5));
        assertEquals(90, CHutil.atan2(5, 0));
        assertEquals(180, CHutil.atan2(0, -5));
        assertEquals(-90, CHutil.atan2(-5, 0));
        assertEquals(-45, CHutil.atan2(-3, 3));
        assertEquals(10000, CHutil.sin(90));
        assertEquals(0, CHutil.cos(90));
        assertEquals(-10000, CHutil.cos(180));
        assertEquals(20, CHutil.calc_deg_delta(170, -170));
        assertEquals(180, CHutil.calc_deg_delta(90, -90));
        assertEquals(45, CHutil.calc_deg_delta(-45, 0));
        assertEquals(5, CHutil.calc_distance(3, -4));
        assertEquals(0, CHutil.calc_distance(0, 0));
    }
}
