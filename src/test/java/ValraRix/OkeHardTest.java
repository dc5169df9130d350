/*
 * Checks that each random part rebuilds from its saved line, that saved lines contain no colon,
 * and that the floor refuses the player's default parts while keeping other generated parts.
 */
package ValraRix;

import static org.junit.Assert.*;

import org.junit.Test;

public class OkeHardTest {

    @Test
    public void partsReadBackFromTheirLine() {
        OkeHard h = ValraRix.makeNewHard();
        // Each part's String constructor must give back every value that save wrote.
        OkeHardWeapon w = new OkeHardWeapon(h.get_mainweapon().save());
        assertEquals(h.get_mainweapon().get_type(), w.get_type());
        assertEquals(h.get_mainweapon().get_damage(), w.get_damage());
        assertEquals(h.get_mainweapon().get_base_rate(), w.get_base_rate());
        assertEquals(h.get_mainweapon().get_max_range(), w.get_max_range());
        assertEquals(h.get_mainweapon().get_speed(), w.get_speed());
        assertEquals(h.get_mainweapon().get_bullette(), w.get_bullette());
        assertEquals(h.get_cpu().get_chips(), new OkeHardCpu(h.get_cpu().save()).get_chips());
        OkeHardEngine e = new OkeHardEngine(h.get_engine().save());
        assertEquals(h.get_engine().get_speed(), e.get_speed());
        assertEquals(h.get_engine().get_fuel(), e.get_fuel());
        assertEquals(h.get_armor().get_defense(), new OkeHardArmor(h.get_armor().save()).get_defense());
        OkeHardOption o = new OkeHardOption(h.get_option().save());
        assertEquals(h.get_option().get_type(), o.get_type());
        assertEquals(h.get_option().get_effect(), o.get_effect());
        for (String s : new String[]{w.save(), h.get_cpu().save(), e.save(), o.save()}) {
            // Part lines sit between colons in "kind:data:count" and in backpack and floor
            // entries, so a colon inside a line would shift the fields.
            assertFalse(s.contains(":"));
        }
        try {
            new OkeHardCpu(w.save());
            fail("a weapon line is no cpu");
        } catch (NumberFormatException ex) {
            // expected
        }
    }

    @Test
    public void defaultPartNeverLiesOnAFloor() {
        DungeonFloor f = new DungeonFloor(0);
        // The cell is cleared first, so only the items added here count.
        f.delitem(5, 5);
        f.additem(5, 5, "M", ValraRix.defaulthard.get_mainweapon().save(), 100);
        f.additem(5, 5, "A", ValraRix.defaulthard.get_armor().save(), 1);
        // additem drops default parts, so neither the weapon nor the armor is placed.
        assertFalse(f.isitem(5, 5));
        String[] g;
        do {
            g = CHutil.split(ValraRix.generate_parts(), ':', 3);
        } while (ValraRix.isdefaultparts(g[0], g[1]));
        f.additem(5, 5, g[0], g[1], Integer.parseInt(g[2]));
        // The floor reorders generate_parts' kind:data:count into kind:count:data.
        assertEquals(g[0] + ":" + g[2] + ":" + g[1], f.tile[5][5].get_item().get(0));
    }
}
