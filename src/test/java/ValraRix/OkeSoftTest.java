/*
 * Tests what each chip kind does when it runs, the editor's OK and cancel paths, saving and
 * loading a program file, and how the arrow check refuses arrows, on OKEs and dungeons built by
 * TestDungeon.
 */
package ValraRix;

import static org.junit.Assert.*;

import java.awt.TextField;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;

import org.junit.Test;

public class OkeSoftTest {

    static void counter(Oke p, String param, String name, int expected) {
        // The counter chip returns false, and its result lands in the named counter.
        assertFalse(new OkeSoftCounter().exec(null, p, param));
        assertEquals(expected, p.get_counter(name));
    }

    @Test
    public void counterOperators() {
        Oke p = TestDungeon.oke(1, new OkeSoftData(), 1, 1, 0);
        // Trace: A=5, +2 gives 7, -1 gives 6, B=2, A*B gives 12, A/5 gives 2 by integer division,
        // A%B is 2%2=0, a non-number operand gives 0, the unknown operator ^ gives 0, and B-A is
        // 2-0=2. An operand is either a number or a counter name.
        counter(p, "A,=,5", "A", 5);
        counter(p, "A,+,2", "A", 7);
        counter(p, "A,-,1", "A", 6);
        counter(p, "B,=,2", "B", 2);
        counter(p, "A,*,B", "A", 12);
        counter(p, "A,/,5", "A", 2);
        counter(p, "A,%,B", "A", 0);
        counter(p, "C,=,x", "C", 0);
        counter(p, "A,^,9", "A", 0);
        counter(p, "B,-,A", "B", 2);
    }

    @Test
    public void dropPutsTheBackpackEntryOnTheFloor() {
        Oke p = TestDungeon.oke(1, new OkeSoftData(), 10, 10, 0);
        OkeDungeon d = TestDungeon.quiet(p);
        p.backpack.add("C:1:cpu,7");
        p.backpack.add("A:1:armor,9");
        p.backpack.add("E:1:engine,3,400");
        p.set_counter("B", 1);
        // The parameter is a counter name or a number. B holds 1, so index 1 (armor) is dropped;
        // then "1" drops index 1 of the shortened list (engine), leaving only the cpu. Drops are
        // appended to the tile in order.
        new OkeSoftDropParts().exec(d, p, "B");
        new OkeSoftDropParts().exec(d, p, "1");
        assertEquals(1, p.get_backpack_count());
        assertEquals("C:1:cpu,7", p.get_backpack(0));
        CHArrayList items = d.get_floor(0).tile[10][10].get_item();
        assertEquals("A:1:armor,9", items.get(0));
        assertEquals("E:1:engine,3,400", items.get(1));
    }

    @Test
    public void fireMainAimsOnlyAtAnEnemyInRangeWithBullets() {
        Oke p = TestDungeon.oke(1, new OkeSoftData(), 10, 10, 2);
        OkeDungeon d = TestDungeon.quiet(p);
        Oke e = TestDungeon.oke(0, new OkeSoftData(), 15, 10, 0);
        d.oke.add(e);
        // With the enemy 5 cells ahead, the chip sets action 3 on the main weapon with that enemy
        // as target. Direction 180, distance 4 or an empty main weapon leave action 0.
        new OkeSoftFireMain().exec(d, p, "0,90,10");
        assertEquals(3, p.action);
        assertEquals(0, p.action_param);
        assertSame(e, p.target);
        p.set_action(0);
        new OkeSoftFireMain().exec(d, p, "180,90,10");
        new OkeSoftFireMain().exec(d, p, "0,90,4");
        assertEquals(0, p.action);
        p.bullette[0] = 0;
        new OkeSoftFireMain().exec(d, p, "0,90,10");
        assertEquals(0, p.action);
    }

    @Test
    public void fightHitsTheOkeAheadAndTurnTurns() {
        Oke p = TestDungeon.oke(1, new OkeSoftData(), 10, 10, 0);
        OkeDungeon d = TestDungeon.quiet(p);
        Oke e = TestDungeon.oke(0, new OkeSoftData(), 10, 9, 0);
        d.oke.add(e);
        // Fight needs an OKE on the next cell toward y-1; doaction then deals FIGHTDAMAGE.
        new OkeSoftFight().exec(d, p, "");
        assertEquals(4, p.action);
        p.doaction(d);
        assertEquals(100 - Oke.FIGHTDAMAGE, e.get_hp());
        assertSame(p, e.get_attacker());
        new OkeSoftTurn().exec(d, p, "0");
        p.doaction(d);
        // Turn "0" from 0 gives 7, and turn "1" needs two doaction calls for 7, 0, 1, so each
        // doaction turns one step and wraps within 0..7.
        assertEquals(7, p.get_direction());
        new OkeSoftTurn().exec(d, p, "1");
        p.doaction(d);
        p.doaction(d);
        assertEquals(1, p.get_direction());
        p.set_action(0);
        // After facing 1, the enemy is no longer ahead, so fight sets no action.
        new OkeSoftFight().exec(d, p, "");
        assertEquals(0, p.action);
    }

    @Test
    public void editorPutsAChipOnlyOnOk() {
        OkeSoftData data = new OkeSoftData();
        OkeSoftChipPanel palette = new OkeSoftChipPanel();
        // Palette index 3 makes a FIRE_MAIN_WEAPON chip. The first text field found is the
        // direction, so "45" replaces 0 while range 90 and distance 10 keep their preset values.
        palette.selected = 3;
        OkeSoftPanel panel = new OkeSoftPanel(data, palette);
        String[] title = new String[1];
        TestDungeon.answer("OK", dlg -> {
            title[0] = dlg.getTitle();
            TestDungeon.find(dlg, TextField.class, null).setText("45");
            TestDungeon.find(dlg, OkeSoftArrowEditPane.class, null).set(3);
        });
        panel.click(0, 0, false);
        OkeSoftChip c = data.get(0, 0);
        assertEquals(ValraRix.resource.getString("chipTitleFIRE_MAIN_WEAPON"), title[0]);
        assertEquals("FIRE_MAIN_WEAPON", c.get_kind());
        assertEquals("45,90,10", c.get_param());
        assertEquals(3, c.get_green_arrow());
        // Cancel throws away the pane's new arrow, so the chip keeps 3.
        TestDungeon.answer("CANCEL", dlg -> TestDungeon.find(dlg, OkeSoftArrowEditPane.class, null).set(2));
        panel.click(0, 0, false);
        assertEquals(3, c.get_green_arrow());
        palette.selected = 4;
        // A new chip cancelled on an empty cell is never stored.
        TestDungeon.answer("CANCEL", dlg -> { });
        panel.click(1, 0, false);
        assertNull(data.get(1, 0));
        panel.click(0, 0, true);
        assertNull(data.get(0, 0));
        OkeSoftChip k = TestDungeon.chip(data, 2, 0, "COUNTER", "A,+,B", 0);
        // OK with nothing typed keeps the chip's parameter as it was.
        TestDungeon.answer("OK", dlg -> { });
        panel.click(2, 0, false);
        assertEquals("A,+,B", k.get_param());
    }

    @Test
    public void programSavedToAFileLoadsBack() throws Exception {
        OkeSoftData d = new OkeSoftData();
        TestDungeon.chip(d, 0, 0, "COUNTER", "A,+,1", 2);
        TestDungeon.chip(d, 0, 1, "DROP", "", 0);
        File f = File.createTempFile("prog", ".chip");
        try {
            d.save(f.getPath());
            OkeSoftData e = new OkeSoftData();
            assertTrue(e.load(f.getPath()));
            assertEquals("COUNTER", e.get(0, 0).get_kind());
            assertEquals("A,+,1", e.get(0, 0).get_param());
            assertEquals(2, e.get(0, 0).get_green_arrow());
            assertEquals("DROP", e.get(0, 1).get_kind());
            assertEquals("", e.get(0, 1).get_param());
            assertTrue(e.get(5, 5).nullchip());
            // The loader rejects this input and returns false, and the program loaded before stays
            // as it was.
            assertFalse(e.load(new BufferedReader(new StringReader("17,16\n=END=\n"))));
            assertEquals("COUNTER", e.get(0, 0).get_kind());
        } finally {
            f.delete();
        }
    }

    @Test
    public void checkArrowRefusesAnArrowMeetingItsOpposite() {
        OkeSoftData d = new OkeSoftData();
        TestDungeon.chip(d, 1, 0, "FIGHT", "", 4);
        TestDungeon.chip(d, 1, 1, "FIGHT", "", 7);
        // The chips at (1,0) with arrow 4 and at (1,1) with arrow 7 make arrows 3 and 6 from (0,0)
        // refused and 2 allowed. An arrow pane built on the same data turns a refused set into 0.
        assertFalse(d.check_arrow(0, 0, 3));
        assertFalse(d.check_arrow(0, 0, 6));
        assertTrue(d.check_arrow(0, 0, 2));
        OkeSoftArrowEditPane pane = new OkeSoftArrowEditPane(0, 0, d, "");
        pane.set(3);
        assertEquals(0, pane.get());
        pane.set(2);
        assertEquals(2, pane.get());
    }
}
