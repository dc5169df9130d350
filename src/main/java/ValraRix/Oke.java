/*
 * A robot's full state (hit points, position, heading, fuel, ammo, heat, counters, backpack, parts
 * and chip program) and its turn logic. exec runs the chip program and leaves a choice in action
 * and action_param. doaction carries that choice out, and movement steps the robot forward one
 * cell when the engine allows. Position, target and attacker are plain fields that the dungeon and
 * the bullets read and change. save and the reader constructor use the same line layout, so a
 * saved robot loads back; status, the chip position and move_count are not written and start at 0
 * after loading.
 */
package ValraRix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

/**
 * A robot in the dungeon. iff 1 is the player, 0 an enemy. direction 0..7 is N NE E SE S SW W NW.
 * status is 0 when it stood still this turn, 1 when it moved, 99 when it overheated.
 */
class Oke {

    static final int MAXTEMPTURE = 100;   // これを超えるとオーバーヒート
    static final int COOLTEMPTURE = 10;   // 10ターン毎に下がる体温
    static final int FIGHTDAMAGE = 30;    // 格闘のダメージ
    // Steps for the eight headings N NE E SE S SW W NW, y grows downwards.
    static final int[] DIRX = {0, 1, 1, 1, 0, -1, -1, -1};
    static final int[] DIRY = {-1, -1, 0, 1, 1, 1, 0, -1};
    // Steps for the arrow codes of OkeSoftData.check_arrow; 0 is no arrow.
    static final int[] ARROWX = {0, 0, 0, 1, -1, 1, 1, -1, -1};
    static final int[] ARROWY = {0, -1, 1, 0, 0, -1, 1, -1, 1};

    /**
     * One chip run: its cell and whether it took its red arrow.
     */
    static class ChipTrace {
        /**
         * The cell of the chip that ran; branch records whether it returned true.
         */
        int x, y;
        boolean branch;

        ChipTrace(int x, int y, boolean branch) {
            this.x = x;
            this.y = y;
            this.branch = branch;
        }

        int get_position_x() {
            return x;
        }

        int get_position_y() {
            return y;
        }

        boolean get_branch() {
            return branch;
        }
    }

    String name;
    int iff, hp, maxhp;
    int x, y, floor, direction;
    int status;
    int fuel, tempture;
    /**
     * Ammo left: slot 0 for the main weapon and slot 1 for the sub weapon, matching action_param
     * in doaction.
     */
    int[] bullette = new int[2];
    /**
     * Six counter values, addressed by the index of a name in OkeSoftCounter.counter.
     */
    int[] counter = new int[6];
    /**
     * Items are strings; ones starting with "+:" are used on pickup and never stored.
     */
    CHArrayList backpack = new CHArrayList();
    /**
     * Set by chips during exec and read by doaction; exec clears action to 0 each turn, so 0 means
     * no action.
     */
    int action, action_param;
    Oke target, attacker;
    int destroycount;
    /**
     * Where the next exec continues in the program grid; the value carries over from one turn to
     * the next.
     */
    int chipx, chipy;
    /**
     * Ticks counted toward the engine speed; it is reset to 0 each time the robot steps.
     */
    int move_count;
    /**
     * The chips run by the last exec, or null when none ran.
     */
    ChipTrace[] trace;
    OkeHard hard;
    OkeSoftData soft;

    Oke(int iff, int hp, OkeHard hard, OkeSoftData soft, String name) {
        this.iff = iff;
        this.hp = maxhp = hp;
        this.hard = hard;
        this.soft = soft;
        this.name = name;
        // Math.random()*8 lies in [0,8), so the cast gives a heading of 0..7.
        direction = (int)(Math.random() * 8);
        // hard is assigned first because refill reads the engine's fuel and the weapons' full ammo
        // from it.
        refill();
    }

    /**
     * Reads what save writes. A missing line throws IOException, a bad number
     * NumberFormatException.
     */
    Oke(BufferedReader r) throws IOException {
        name = line(r);
        // An empty name line means null, which save writes as an empty line, so toString falls
        // back to the enemy name after loading.
        if (name.length() == 0) {
            name = null;
        }
        // The eleven numbers come in the order save writes them: iff, hp, maxhp, x, y, floor,
        // direction, fuel, the two ammo counts, then heat.
        String[] f = OkeHard.fields(line(r), 11);
        int[] v = new int[f.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = Integer.parseInt(f[i]);
        }
        iff = v[0];
        hp = v[1];
        maxhp = v[2];
        x = v[3];
        y = v[4];
        floor = v[5];
        direction = v[6];
        fuel = v[7];
        bullette[0] = v[8];
        bullette[1] = v[9];
        tempture = v[10];
        f = OkeHard.fields(line(r), 6);
        for (int i = 0; i < 6; i++) {
            counter[i] = Integer.parseInt(f[i]);
        }
        // A count line comes first, then that many item lines, each stored as it stands.
        int n = Integer.parseInt(line(r));
        for (int i = 0; i < n; i++) {
            backpack.add(line(r));
        }
        // Java evaluates the arguments left to right, so the six part lines are read in the order
        // save writes them: main, sub, cpu, engine, armor, option.
        hard = new OkeHard(new OkeHardWeapon(line(r)), new OkeHardWeapon(line(r)),
            new OkeHardCpu(line(r)), new OkeHardEngine(line(r)),
            new OkeHardArmor(line(r)), new OkeHardOption(line(r)));
        soft = new OkeSoftData();
        // The program follows the parts directly, so it uses the next lines of the same reader.
        if (!soft.load(r)) {
            throw new IOException("bad program");
        }
    }

    private static String line(BufferedReader r) throws IOException {
        String s = r.readLine();
        if (s == null) {
            throw new IOException("unexpected end of file");
        }
        return s;
    }

    void save(PrintWriter w) {
        w.println(name == null ? "" : name);
        // All eleven values go on one comma-separated line; the reader constructor requires
        // exactly eleven fields.
        w.println(iff + "," + hp + "," + maxhp + "," + x + "," + y + "," + floor + "," + direction
            + "," + fuel + "," + bullette[0] + "," + bullette[1] + "," + tempture);
        w.println(counter[0] + "," + counter[1] + "," + counter[2] + "," + counter[3] + ","
            + counter[4] + "," + counter[5]);
        w.println(backpack.size());
        for (int i = 0; i < backpack.size(); i++) {
            w.println(backpack.get(i));
        }
        w.println(hard.get_mainweapon().save());
        w.println(hard.get_subweapon().save());
        w.println(hard.get_cpu().save());
        w.println(hard.get_engine().save());
        w.println(hard.get_armor().save());
        w.println(hard.get_option().save());
        soft.save(w);
    }

    /**
     * Full hp, fuel and bullets, no heat, status 0, under the new iff.
     */
    void reborn(int newiff) {
        iff = newiff;
        hp = maxhp;
        tempture = 0;
        status = 0;
        // Refill fuel and ammo from the current parts; hp and heat are set above.
        refill();
    }

    // 補給: 燃料と弾を満タンにする
    private void refill() {
        fuel = hard.get_engine().get_fuel();
        bullette[0] = hard.get_mainweapon().get_bullette();
        bullette[1] = hard.get_subweapon().get_bullette();
    }

    public String toString() {
        return name != null ? name : ValraRix.resource.getString("enemyName");
    }

    /**
     * Runs up to the cpu's number of chips from where the last turn stopped, until a chip sets an
     * action. true from a chip follows its red arrow, false its green one. No arrow, a step off the
     * grid or onto an empty cell goes back to (0,0). A chip that throws counts as false.
     */
    void exec(OkeDungeon dungeon) {
        // Clearing the action first means a dead robot, or one whose chips set nothing, does
        // nothing in doaction.
        action = 0;
        trace = null;
        if (isdead()) {
            return;
        }
        CHArrayList list = new CHArrayList();
        // A cpu with 0 chips runs nothing; the loop also ends as soon as a chip sets an action.
        int nmax = hard.get_cpu().get_chips();
        for (int i = 0; i < nmax && action == 0; i++) {
            OkeSoftChip c = soft.get(chipx, chipy);
            // A null or empty chip ends the turn early and leaves chipx and chipy where they were.
            if (c == null || c.nullchip()) {
                break;
            }
            boolean branch;
            try {
                // The chip's result picks the branch; an exception from the chip is treated as
                // false, so the run continues along the green arrow.
                branch = c.exec(dungeon, this);
            } catch (RuntimeException e) {
                branch = false;
            }
            list.add(new ChipTrace(chipx, chipy, branch));
            int a = branch ? c.get_red_arrow() : c.get_green_arrow();
            int nx = 0, ny = 0;
            // Example: at (2,3), arrow 3 leads to (3,3). If that cell is empty, the run goes back
            // to (0,0), as it does for code 0 or a code above 8.
            if (a > 0 && a < ARROWX.length) {
                nx = chipx + ARROWX[a];
                ny = chipy + ARROWY[a];
                OkeSoftChip next = soft.get(nx, ny);
                if (next == null || next.nullchip()) {
                    nx = ny = 0;
                }
            }
            chipx = nx;
            chipy = ny;
        }
        if (list.size() > 0) {
            // The trace lets others see which cells ran this turn and which branches were taken.
            trace = list.toArray(new ChipTrace[list.size()]);
        }
    }

    /**
     * 2 turns one step left (param 0) or right, 3 fires weapon param at the target, 4 hits the live
     * OKE in the cell ahead.
     */
    void doaction(OkeDungeon dungeon) {
        if (isdead()) {
            return;
        }
        switch (action) {
        case 2:
            // Adding 7 modulo 8 is one step anticlockwise: N (0) becomes NW (7). Adding 1 turns
            // clockwise.
            direction = (direction + (action_param == 0 ? 7 : 1)) % 8;
            break;
        case 3:
            // Fires only with a target and ammo left in the chosen slot; otherwise the turn passes
            // with no shot and no ammo spent.
            if (target != null && bullette[action_param] > 0) {
                OkeHardWeapon w = action_param == 0 ? hard.get_mainweapon() : hard.get_subweapon();
                // The bullet gets the shooter, weapon and target, so damage is resolved later as
                // it travels in the dungeon.
                dungeon.addBullette(new OkeBullette(this, w, target));
                bullette[action_param]--;
            }
            break;
        case 4:
            // The cell ahead is found from the heading with DIRX and DIRY, on the same floor.
            Oke t = dungeon.collision_oke(x + DIRX[direction], y + DIRY[direction], floor);
            if (t != null) {
                // The melee hit goes through dec_hp, so the target's armor also lessens
                // FIGHTDAMAGE.
                t.dec_hp(FIGHTDAMAGE, this, 100);
            }
            break;
        }
    }

    /**
     * Steps one cell ahead every engine-speed ticks while it has fuel. A wall or a live OKE in that
     * cell stops it. Entering a cell takes its items; the player also takes the hige and the
     * stairs.
     */
    void movement(OkeDungeon dungeon) {
        // A dead or overheated robot returns before status is reset, so a status of 99 stays in
        // place.
        if (isdead()) {
            return;
        }
        status = 0;
        // With speed 3 the count goes 1 and 2 (return) and then 3 (step and reset), so the robot
        // moves every third call; a speed of 1 or less moves on every call. Fuel is not spent
        // here.
        if (fuel <= 0 || ++move_count < hard.get_engine().get_speed()) {
            return;
        }
        move_count = 0;
        int nx = x + DIRX[direction];
        int ny = y + DIRY[direction];
        if (dungeon.collision_wall(nx, ny, floor)) {
            return;
        }
        int ox = x, oy = y;
        // The move is made first because collision_oke(this) tests this robot's new position; on a
        // hit the old cell is restored.
        x = nx;
        y = ny;
        if (dungeon.collision_oke(this) != null) {
            x = ox;
            y = oy;
            return;
        }
        status = 1;
        DungeonFloor f = dungeon.get_floor(floor);
        CHArrayList items = f.delitem(x, y);
        for (int i = 0; i < items.size(); i++) {
            String s = (String)items.get(i);
            if (s.startsWith("+:")) {
                // A "+:" item refills fuel and ammo instead of going into the backpack.
                refill();
            } else {
                backpack.add(s);
            }
        }
        // Only the player triggers the hige and the stairs. The down stairs are tested first, so a
        // cell that is both leads to the next floor.
        if (this == dungeon.pcOke) {
            if (dungeon.is_hige(x, y, floor)) {
                dungeon.get_hige();
            }
            if (x == f.get_down_stairsx() && y == f.get_down_stairsy()) {
                dungeon.next_floor();
            } else if (x == f.get_up_stairsx() && y == f.get_up_stairsy()) {
                dungeon.prev_floor();
            }
        }
    }

    /**
     * The armor lessens the damage, hp stops at 0, and the attacker is kept.
     */
    void dec_hp(int damage, Oke a, int type) {
        // With 30 damage and defense 10 the robot loses 20 hp; a defense of 30 or more costs no
        // hp, though the attacker is still recorded.
        damage -= hard.get_armor().get_defense();
        if (damage > 0) {
            hp = Math.max(0, hp - damage);
        }
        attacker = a;
    }

    boolean isdead() {
        return hp == 0 || status == 99;
    }

    boolean collision(int tx, int ty, int tfloor) {
        return floor == tfloor && x == tx && y == ty;
    }

    void add_tempture(int n) {
        tempture += n;
        // Heat of exactly 100 is still allowed; 101 sets status 99, which isdead treats as
        // destroyed.
        if (tempture > MAXTEMPTURE) {
            status = 99;
        }
    }

    void cool_tempture() {
        // Each call lowers heat by 10, but never below 0.
        tempture = Math.max(0, tempture - COOLTEMPTURE);
    }

    int get_tempture() {
        return tempture;
    }

    int get_fuel() {
        return fuel;
    }

    void dec_fuel() {
        if (fuel > 0) {
            fuel--;
        }
    }

    int get_degree() {
        // Maps the heading to the -179..180 range of CHutil.atan2: 4 (S) gives 180, 5 gives -135
        // and 7 gives -45.
        return direction <= 4 ? direction * 45 : direction * 45 - 360;
    }

    int get_counter(String s) {
        // An unknown counter name reads as 0, and set_counter ignores it.
        int i = Arrays.asList(OkeSoftCounter.counter).indexOf(s);
        return i >= 0 ? counter[i] : 0;
    }

    void set_counter(String s, int v) {
        int i = Arrays.asList(OkeSoftCounter.counter).indexOf(s);
        if (i >= 0) {
            counter[i] = v;
        }
    }

    int get_backpack_count() {
        return backpack.size();
    }

    // "kind:count:data"
    String get_backpack(int i) {
        return (String)backpack.get(i);
    }

    /**
     * n is the count to take; -1, the only one used, removes entry i whole.
     */
    void remove_backpack(int i, int n) {
        backpack.remove(i);
    }

    void set_action(int n) {
        action = n;
    }

    void set_action(int n, int m) {
        action = n;
        action_param = m;
    }

    void set_target(Oke t) {
        target = t;
    }

    Oke get_attacker() {
        return attacker;
    }

    void inc_destroycount() {
        destroycount++;
    }

    ChipTrace[] get_trace() {
        return trace;
    }

    int get_bullette(int i) {
        return bullette[i];
    }

    OkeHard get_hardware() {
        return hard;
    }

    OkeSoftData get_software() {
        return soft;
    }

    int get_x() {
        return x;
    }

    void set_x(int n) {
        x = n;
    }

    int get_y() {
        return y;
    }

    void set_y(int n) {
        y = n;
    }

    int get_floor() {
        return floor;
    }

    void set_floor(int n) {
        floor = n;
    }

    int get_hp() {
        return hp;
    }

    int get_iff() {
        return iff;
    }

    int get_status() {
        return status;
    }

    int get_direction() {
        return direction;
    }
}
