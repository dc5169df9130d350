package ValraRix;

/**
 * A main or sub weapon. type: 0 assault, 1 laser, 2 shotgun, 10 missile (homing), 11 rocket.
 * speed follows OkeBullette.move: above 10 a bullet crosses speed-10 cells a tick, below that one
 * cell every speed+1 ticks.
 */
class OkeHardWeapon {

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
        this(OkeHard.field(s, 0, 6), OkeHard.field(s, 1, 6), OkeHard.field(s, 2, 6),
            OkeHard.field(s, 3, 6), OkeHard.field(s, 4, 6), OkeHard.field(s, 5, 6));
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
