package ValraRix;

/**
 * The engine: ticks per cell moved, and the fuel a full tank holds.
 */
class OkeHardEngine {

    int speed, fuel;

    OkeHardEngine(int speed, int fuel) {
        this.speed = speed;
        this.fuel = fuel;
    }

    OkeHardEngine(String s) {
        this(OkeHard.field(s, 1, 3), OkeHard.field(s, 2, 3));
    }

    int get_speed() {
        return speed;
    }

    int get_fuel() {
        return fuel;
    }

    String save() {
        return "engine," + speed + "," + fuel;
    }
}
