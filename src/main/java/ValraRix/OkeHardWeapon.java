/*
 * A weapon's numbers. Its saved line is six bare numbers with no leading tag, unlike the other
 * parts. A speed of 12 moves a bullet 2 cells each tick, and a speed of 3 moves it one cell every
 * 4 ticks.
 */
package ValraRix;

/**
 * A main or sub weapon. type: 0 assault, 1 laser, 2 shotgun, 10 missile (homing), 11 rocket.
 * speed follows OkeBullette.move: above 10 a bullet crosses speed-10 cells a tick, below that one
 * cell every speed+1 ticks.
 */
class OkeHardWeapon {

    /**
     * bullette is the full load; the ammo left in use is kept in Oke.bullette.
     */
    int type, damage, base_rate, max_range, speed, bullette;

    OkeHardWeapon(int type, int damage, int base_rate, int max_range, int speed, int bullette) {
        this.type = type;
        this.damage = damage;
        this.base_rate = base_rate;
        this.max_range = max_range;
        this.speed = speed;
        this.bullette = bullette;
    }

    /**
     * Reads the line save() writes. A bad field throws NumberFormatException.
     */
    OkeHardWeapon(String s) {
        // The field order matches save, so the line save writes reads back into the same weapon.
        String[] f = OkeHard.fields(s, 6);
        type = Integer.parseInt(f[0]);
        damage = Integer.parseInt(f[1]);
        base_rate = Integer.parseInt(f[2]);
        max_range = Integer.parseInt(f[3]);
        speed = Integer.parseInt(f[4]);
        bullette = Integer.parseInt(f[5]);
    }

    int get_type() {
        return type;
    }

    int get_damage() {
        return damage;
    }

    // 命中率(%)
    int get_base_rate() {
        return base_rate;
    }

    int get_max_range() {
        return max_range;
    }

    int get_speed() {
        return speed;
    }

    // 満載時の弾数
    int get_bullette() {
        return bullette;
    }

    String save() {
        return type + "," + damage + "," + base_rate + "," + max_range + "," + speed + "," + bullette;
    }
}
