/*
 * Tests dungeon turns, stairs, bone files, drops, the timer setting and the cone searches on
 * dungeons built by TestDungeon helpers. Each test builds its own Oke and dungeon, but bone files
 * and the settings file live in the working folder and the timer is static, so cleanup and restore
 * steps keep one test from changing the next.
 */
package ValraRix;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.After;
import org.junit.Test;

public class OkeDungeonTest {

    /**
     * A bone left behind would be read by the next dungeon built in any test. The constructor
     * consumes a bone, as aRunsBoneIsMetAndRemovedByTheNextRun shows.
     */
    @After
    public void deleteBones() {
        File[] bones = new File(".").listFiles((dir, name) -> name.matches("CH2boneB\\d+\\.dgn"));
        for (File f : bones) {
            f.delete();
        }
        new File(ValraRix.SETUPFILE).delete();
    }

    @Test
    public void playerFiresAtAnEnemyAheadElseTurnsAndMoves() {
        OkeSoftData soft = new OkeSoftData();
        // The last argument is the chip's green arrow, and 3 leads from (0,0) to the TURN chip at
        // (1,0).
        TestDungeon.chip(soft, 0, 0, "FIRE_MAIN_WEAPON", "0,90,10", 3);
        TestDungeon.chip(soft, 1, 0, "TURN", "1", 0);
        Oke pc = TestDungeon.oke(1, soft, 10, 10, 2);
        OkeDungeon d = TestDungeon.quiet(pc);
        // Facing 2 moves the player along x+1 (its x goes from 10 to 11), so the enemy at (15,10)
        // lies five cells ahead.
        Oke e = TestDungeon.oke(0, new OkeSoftData(), 15, 10, 0);
        e.fuel = 0;
        d.oke.add(e);
        d.action();
        assertEquals(1, d.bullette.size());
        assertEquals(1, pc.get_status());
        assertEquals(11, pc.get_x());
        // The four further turns give the bullet time to cover the distance; the enemy's hp then
        // drops and the player is recorded as its attacker.
        for (int i = 0; i < 4; i++) {
            d.action();
        }
        assertTrue(e.get_hp() < 100);
        assertSame(pc, e.get_attacker());
        assertNotEquals(2, pc.get_direction());
        assertNotEquals(10, pc.get_y());
    }

    @Test
    public void stairsLeadDownAndUpPastB1FIsTheGoal() {
        Oke pc = TestDungeon.oke(1, new OkeSoftData(), 1, 1, 2);
        OkeDungeon d = TestDungeon.quiet(pc);
        DungeonFloor f = d.get_floor(0);
        // Standing one cell before the down stairs while facing x+1, one movement step reaches the
        // stairs. Floor index 0 is B1F, so descending gives index 1, a maximum floor of 2 and the
        // title B2F.
        pc.x = f.get_down_stairsx() - 1;
        pc.y = f.get_down_stairsy();
        pc.movement(d);
        assertEquals(2, d.get_maximum_floor());
        assertEquals(1, pc.get_floor());
        assertEquals("OKE Dungeon B2F", d.dialog.getTitle());
        assertEquals(d.get_floor(1).get_up_stairsx(), pc.get_x());
        pc.x = f.get_up_stairsx() - 1;
        pc.y = f.get_up_stairsy();
        // The player is put back on floor 0 by hand. Going up from index 0 is the goal, and it
        // stops the timer task.
        pc.floor = 0;
        d.current_floor = 0;
        pc.movement(d);
        assertTrue(d.get_goalin());
        assertFalse(d.timertask.running);
    }

    @Test
    public void aRunsBoneIsMetAndRemovedByTheNextRun() {
        Oke pc = TestDungeon.oke(1, new OkeSoftData(), 10, 10, 2);
        TestDungeon.chip(pc.soft, 0, 0, "TURN", "0", 0);
        OkeDungeon d = TestDungeon.quiet(pc);
        d.oke.add(TestDungeon.oke(0, new OkeSoftData(), 20, 20, 0));
        File bone = new File("CH2boneB0.dgn");
        // The loop stops as soon as the bone exists, after at most 200 forced ends, so the test
        // cannot hang.
        for (int i = 0; i < 200 && !bone.exists(); i++) {
            d.force_end();
        }
        assertTrue(bone.exists());
        Oke next = TestDungeon.oke(1, new OkeSoftData(), 1, 1, 0);
        // Building the next dungeon reads the bone and deletes it. The old player returns at index
        // 1 as an iff 0 enemy that keeps its TURN program, on a floor 0 with the same stairs and
        // wall count.
        OkeDungeon d2 = new OkeDungeon(new Dialog((Frame)null), next);
        assertFalse(bone.exists());
        assertEquals(3, d2.oke.size());
        Oke old = (Oke)d2.oke.get(1);
        assertEquals("Player", old.toString());
        assertEquals(0, old.get_iff());
        assertEquals("TURN", old.get_software().get(0, 0).get_kind());
        assertEquals(d.get_floor(0).get_up_stairsx(), d2.get_floor(0).get_up_stairsx());
        assertEquals(d.get_floor(0).wall_list.size(), d2.get_floor(0).wall_list.size());
        d2.close_status();
    }

    @Test
    public void anUnreadableBoneGivesAFreshFloor() throws Exception {
        File bone = new File("CH2boneB0.dgn");
        try (FileOutputStream out = new FileOutputStream(bone)) {
            // These bytes are no valid bone, so the dungeon deletes the file and builds a new
            // first floor with enemies.
            out.write("not a bone".getBytes());
        }
        OkeDungeon d = new OkeDungeon(new Dialog((Frame)null), TestDungeon.oke(1, new OkeSoftData(), 1, 1, 0));
        assertFalse(bone.exists());
        assertEquals(1, d.get_maximum_floor());
        assertTrue(d.oke.size() > 1);
        d.close_status();
    }

    @Test
    public void aDestroyedOkesBackpackLiesOnItsCell() {
        Oke pc = TestDungeon.oke(1, new OkeSoftData(), 10, 10, 2);
        OkeDungeon d = TestDungeon.quiet(pc);
        Oke e = TestDungeon.oke(0, new OkeSoftData(), 20, 20, 0);
        // Backpack entries use the kind:count:data form. 500 damage is more than the 100 hp these
        // test OKEs have, so turn_end removes the OKE, counts it for the player and puts the entry
        // on tile [20][20], indexed [x][y].
        e.backpack.add("C:1:cpu,9");
        e.dec_hp(500, pc, 0);
        d.oke.add(e);
        d.turn_end();
        assertFalse(d.oke.contains(e));
        assertEquals(1, pc.destroycount);
        assertTrue(d.get_floor(0).tile[20][20].get_item().contains("C:1:cpu,9"));
        // The sub weapon drops with its own bullets, also when the main weapon is empty.
        OkeHardWeapon sub = new OkeHardWeapon(10, 30, 90, 8, 11, 7);
        String item = "S:7:" + sub.save();
        CHArrayList items = d.get_floor(0).tile[30][30].get_item();
        // The loop retries with new OKEs at (30,30), at most 100 times, until the sub weapon entry
        // appears. Its count 7 is the OKE's remaining sub bullets, set just below.
        for (int i = 0; i < 100 && !items.contains(item); i++) {
            Oke f = TestDungeon.oke(0, new OkeSoftData(), 30, 30, 0);
            OkeHard h = f.get_hardware();
            f.hard = new OkeHard(h.get_mainweapon(), sub, h.get_cpu(), h.get_engine(), h.get_armor(), h.get_option());
            f.bullette[0] = 0;
            f.bullette[1] = 7;
            f.dec_hp(500, pc, 0);
            d.oke.add(f);
            d.turn_end();
        }
        assertTrue(items.contains(item));
    }

    @Test
    public void updateTimerBelowOneKeepsOne() {
        Oke pc = TestDungeon.oke(1, new OkeSoftData(), 10, 10, 2);
        OkeDungeon d = TestDungeon.quiet(pc);
        int old = ValraRix.get_update_timer();
        d.set_update_timer(0);
        assertEquals(1, d.update_timer);
        assertEquals(1, ValraRix.get_update_timer());
        // The static timer is restored because it is shared by every test.
        ValraRix.set_update_timer(old);
    }

    @Test
    public void searchesFindOnlyWhatLiesInTheirConeAndRange() {
        Oke pc = TestDungeon.oke(1, new OkeSoftData(), 25, 25, 0);
        OkeDungeon d = TestDungeon.quiet(pc);
        DungeonFloor f = d.get_floor(0);
        Oke e = TestDungeon.oke(0, new OkeSoftData(), 25, 20, 0);
        d.oke.add(e);
        // These searches show the angles: 0 points toward y-1, 90 toward x+1, -90 toward x-1 and
        // 180 backward. The enemy 5 cells ahead is found within distance 10 but not within 4.
        assertSame(e, d.search_oke(true, pc, 0, 90, 10));
        assertNull(d.search_oke(true, pc, 180, 90, 10));
        assertNull(d.search_oke(true, pc, 0, 90, 4));
        e.iff = 1;
        // Passing true finds the enemy only while its iff differs from the player's; passing false
        // still finds it at iff 1.
        assertNull(d.search_oke(true, pc, 0, 90, 10));
        assertSame(e, d.search_oke(false, pc, 0, 90, 10));
        // A wall 3 cells ahead is found within 5 but not within 2, and not at 90.
        f.tile[25][22].set_id(FloorTile.WALL);
        f.wall_list.add(new FloorPoint(25, 22));
        assertTrue(d.search_wall(pc, 0, 90, 5));
        assertFalse(d.search_wall(pc, 90, 90, 5));
        assertFalse(d.search_wall(pc, 0, 90, 2));
        // The item 3 cells to the x+1 side is found only at 90.
        f.additem(28, 25, "C", "cpu,9", 1);
        assertTrue(d.search_parts(pc, 90, 90, 5));
        assertFalse(d.search_parts(pc, 0, 90, 5));
        assertFalse(d.search_parts(pc, 90, 90, 2));
        // The up stairs lie 3 cells to the x-1 side, so only -90 within 5 finds them.
        pc.x = f.get_up_stairsx() + 3;
        pc.y = f.get_up_stairsy();
        assertTrue(d.search_stairs(pc, -90, 90, 5, true));
        assertFalse(d.search_stairs(pc, 90, 90, 5, true));
        assertFalse(d.search_stairs(pc, -90, 90, 2, true));
        pc.x = 25;
        pc.y = 25;
        d.addBullette(new OkeBullette(e, e.get_hardware().get_mainweapon(), pc));
        assertNotNull(d.search_bullette(pc, 0, 90, 10));
        assertNull(d.search_bullette(pc, 0, 90, 4));
        assertNull(d.search_bullette(pc, 180, 90, 10));
        d.bullette.clear();
        // The same shooter aiming at another OKE, placed at (25,10), gives null.
        d.addBullette(new OkeBullette(e, e.get_hardware().get_mainweapon(), TestDungeon.oke(0, null, 25, 10, 0)));
        assertNull(d.search_bullette(pc, 0, 90, 10));
    }

    @Test
    public void floorSavedReadsBack() throws Exception {
        // Floor 3 is written as text and read back with the same number, and all 50 by 50 tiles
        // are compared.
        DungeonFloor f = new DungeonFloor(3);
        f.additem(7, 9, "A", "armor,3", 2);
        StringWriter out = new StringWriter();
        PrintWriter w = new PrintWriter(out);
        assertTrue(f.save(w));
        w.flush();
        DungeonFloor g = new DungeonFloor(new BufferedReader(new StringReader(out.toString())), 3);
        assertEquals(f.get_up_stairsx(), g.get_up_stairsx());
        assertEquals(f.get_down_stairsy(), g.get_down_stairsy());
        assertEquals(f.wall_list.size(), g.wall_list.size());
        assertEquals(f.item_list.size(), g.item_list.size());
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 50; y++) {
                assertEquals(f.iswall(x, y), g.iswall(x, y));
                assertEquals(f.tile[x][y].get_item(), g.tile[x][y].get_item());
            }
        }
    }
}
