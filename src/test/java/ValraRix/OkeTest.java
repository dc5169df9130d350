/*
 * Unit tests drive single Oke objects through their chip program, movement, save format, and heat
 * and armor rules, using the parts and stripped dungeon from TestDungeon. A program is an
 * OkeSoftData grid of chips at (x, y) cells: exec runs chips and records a ChipTrace, and doaction
 * performs the action a run stopped on.
 */
package ValraRix;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class OkeTest {

    @Test
    public void chipsRunInArrowOrderUpToTheCpu() {
        OkeSoftData soft = new OkeSoftData();
        // The anonymous chip always reports true, which sends the run along green arrow 2 to (1,
        // 0); B staying 0 shows that red arrow 3 is never taken.
        OkeSoftChip branch = new OkeSoftChip("COUNTER", "C,+,1") {
            @Override
            boolean exec(OkeDungeon dungeon, Oke oke) {
                return true;
            }
        };
        branch.set_green_arrow(2);
        branch.red_arrow = 3;
        soft.set(0, 0, branch);
        TestDungeon.chip(soft, 1, 0, "COUNTER", "A,+,1", 0);
        TestDungeon.chip(soft, 0, 1, "COUNTER", "B,+,1", 0);
        Oke p = TestDungeon.oke(1, soft, 5, 5, 0);
        assertNull(p.get_trace());
        p.exec(null);
        Oke.ChipTrace[] t = p.get_trace();
        // The five entries match the CPU value 5 from TestDungeon.hard. A reaching 2 means the
        // chip at (1, 0) ran twice, and the second exec starting at x 1 shows that a run resumes
        // where the last one stopped.
        assertEquals(5, t.length);
        assertTrue(t[0].get_branch());
        assertEquals(1, t[1].get_position_x());
        assertEquals(0, t[1].get_position_y());
        assertFalse(t[1].get_branch());
        assertEquals(2, p.get_counter("A"));
        assertEquals(0, p.get_counter("B"));
        p.exec(null);
        assertEquals(1, p.get_trace()[0].get_position_x());
    }

    @Test
    public void aThrowingChipCountsAsFalseAndAnActionStops() {
        OkeSoftData soft = new OkeSoftData();
        // Dividing A by 0 throws inside the chip, so A stays 0 and the run moves on to the TURN
        // action, which ends it after two trace entries.
        TestDungeon.chip(soft, 0, 0, "COUNTER", "A,/,0", 3);
        TestDungeon.chip(soft, 1, 0, "TURN", "1", 3);
        TestDungeon.chip(soft, 2, 0, "COUNTER", "A,+,1", 0);
        Oke p = TestDungeon.oke(1, soft, 5, 5, 7);
        p.exec(null);
        assertEquals(2, p.get_trace().length);
        assertEquals(0, p.get_counter("A"));
        // TURN 1 applied to direction 7 gives 0, so the direction wraps past 7, and the next run
        // starts after the action, at (2, 0).
        p.doaction(null);
        assertEquals(0, p.get_direction());
        p.exec(null);
        assertEquals(2, p.get_trace()[0].get_position_x());
    }

    @Test
    public void stepsIntoFreeCellsOnly() {
        // Direction 2 steps along +x, from (10, 10) to (11, 10), and sets status 1; a refused step
        // sets status 0.
        Oke p = TestDungeon.oke(1, new OkeSoftData(), 10, 10, 2);
        OkeDungeon d = TestDungeon.quiet(p);
        p.movement(d);
        assertEquals(11, p.get_x());
        assertEquals(1, p.get_status());
        DungeonFloor f = d.get_floor(0);
        f.tile[12][10].set_id(FloorTile.WALL);
        f.wall_list.add(new FloorPoint(12, 10));
        p.movement(d);
        assertEquals(11, p.get_x());
        assertEquals(0, p.get_status());
        // With an OKE standing at (11, 11) a direction 4 step leaves y at 10, and with fuel 0 a
        // direction 3 step leaves x at 11.
        d.oke.add(TestDungeon.oke(0, new OkeSoftData(), 11, 11, 0));
        p.direction = 4;
        p.movement(d);
        assertEquals(10, p.get_y());
        p.direction = 3;
        p.fuel = 0;
        p.movement(d);
        assertEquals(11, p.get_x());
    }

    @Test
    public void enteringACellTakesItsItemsAndSupplyRefills() {
        Oke p = TestDungeon.oke(1, new OkeSoftData(), 10, 10, 2);
        OkeDungeon d = TestDungeon.quiet(p);
        // Only the "C" part reaches the backpack, stored as kind:count:params. The "+" supply
        // refills fuel from 3 to 100 and weapon 1 from 0 to 50, the last value the TestDungeon
        // weapon is built with.
        d.get_floor(0).additem(11, 10, "C", "cpu,9", 1);
        d.get_floor(0).additem(11, 10, "+", "", 1);
        p.fuel = 3;
        p.bullette[1] = 0;
        p.movement(d);
        assertEquals(1, p.get_backpack_count());
        assertEquals("C:1:cpu,9", p.get_backpack(0));
        assertEquals(100, p.get_fuel());
        assertEquals(50, p.get_bullette(1));
        assertFalse(d.get_floor(0).isitem(11, 10));
    }

    @Test
    public void savedOkeReadsBackAndRebornRestores() throws Exception {
        OkeSoftData soft = new OkeSoftData();
        TestDungeon.chip(soft, 0, 0, "FIRE_MAIN_WEAPON", "0,90,10", 2);
        TestDungeon.chip(soft, 0, 1, "TURN", "1", 0);
        // With armor 0, hp drops from 100 to 70, and one dec_fuel takes fuel from 100 to 99; the
        // reloaded copy must keep all of this.
        Oke p = TestDungeon.oke(1, soft, 7, 8, 3);
        p.set_counter("F", 42);
        p.backpack.add("S:5:10,30,60,9,11,20");
        p.dec_hp(30, null, 0);
        p.add_tempture(12);
        p.dec_fuel();
        StringWriter out = new StringWriter();
        p.save(new PrintWriter(out));
        Oke q = new Oke(new BufferedReader(new StringReader(out.toString())));
        assertEquals("Player", q.toString());
        assertEquals(70, q.get_hp());
        assertEquals(7, q.get_x());
        assertEquals(8, q.get_y());
        assertEquals(3, q.get_direction());
        assertEquals(99, q.get_fuel());
        assertEquals(12, q.get_tempture());
        assertEquals(42, q.get_counter("F"));
        assertEquals("S:5:10,30,60,9,11,20", q.get_backpack(0));
        assertEquals(p.get_hardware().get_engine().save(), q.get_hardware().get_engine().save());
        assertEquals("FIRE_MAIN_WEAPON", q.get_software().get(0, 0).get_kind());
        assertEquals("0,90,10", q.get_software().get(0, 0).get_param());
        assertEquals(2, q.get_software().get(0, 0).get_green_arrow());
        assertEquals("TURN", q.get_software().get(0, 1).get_kind());
        q.reborn(0);
        assertEquals(0, q.get_iff());
        assertEquals(100, q.get_hp());
        assertEquals(100, q.get_fuel());
        assertEquals(0, q.get_tempture());
        try {
            // A line of only three numbers makes the constructor throw NumberFormatException.
            new Oke(new BufferedReader(new StringReader("Player\n1,2,3\n")));
            fail("a short line is no OKE");
        } catch (NumberFormatException e) {
            // load_bone_file catches it
        }
    }

    @Test
    public void heatAndArmor() {
        Oke p = TestDungeon.oke(0, new OkeSoftData(), 1, 1, 0);
        // Death starts just above MAXTEMPTURE: at the limit, and again after cool_tempture plus
        // COOLTEMPTURE, the OKE lives, but one more degree kills it.
        p.add_tempture(Oke.MAXTEMPTURE);
        assertFalse(p.isdead());
        p.cool_tempture();
        p.add_tempture(Oke.COOLTEMPTURE);
        assertFalse(p.isdead());
        p.add_tempture(1);
        assertTrue(p.isdead());
        // With defaulthard and 50 hp, a 3-point hit is fully absorbed, and a 105-point hit floors
        // hp at 0 and records p as the attacker.
        Oke q = new Oke(0, 50, ValraRix.defaulthard, new OkeSoftData(), null);
        q.dec_hp(3, p, 0);
        assertEquals(50, q.get_hp());
        q.dec_hp(105, p, 0);
        assertEquals(0, q.get_hp());
        assertSame(p, q.get_attacker());
    }
}
