/*
 * An option part saved as "option,<type>,<effect>"; effect is the percent chance for type 2 and
 * the damage for type 4.
 */
package ValraRix;

/**
 * The option. type 0 does nothing, 2 jams a homing missile aimed at this OKE with effect % chance
 * while it moves (OkeBullette), 4 hits the four neighbours for effect when this OKE is destroyed
 * (OkeDungeon.turn_end).
 */
class OkeHardOption {

    int type, effect;

    OkeHardOption(int type, int effect) {
        this.type = type;
        this.effect = effect;
    }

    OkeHardOption(String s) {
        // Field 0 is the tag and is skipped; type and effect follow.
        String[] f = OkeHard.fields(s, 3);
        type = Integer.parseInt(f[1]);
        effect = Integer.parseInt(f[2]);
    }

    int get_type() {
        return type;
    }

    int get_effect() {
        return effect;
    }

    String save() {
        return "option," + type + "," + effect;
    }
}
