/*
 * An armor part; its saved line is "armor,<defense>".
 */
package ValraRix;

/**
 * The armor: how much each hit is lessened.
 */
class OkeHardArmor {

    int defense;

    OkeHardArmor(int defense) {
        this.defense = defense;
    }

    OkeHardArmor(String s) {
        // The first field is the "armor" tag and is not checked; only the second is parsed.
        defense = Integer.parseInt(OkeHard.fields(s, 2)[1]);
    }

    int get_defense() {
        return defense;
    }

    String save() {
        return "armor," + defense;
    }
}
