/*
 * An engine part; its saved line is "engine,<speed>,<fuel>", for example "engine,3,200".
 */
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
        // Three fields are needed; field 0 is the tag and is not checked.
        String[] f = OkeHard.fields(s, 3);
        speed = Integer.parseInt(f[1]);
        fuel = Integer.parseInt(f[2]);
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
