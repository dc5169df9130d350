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
        this(OkeHard.field(s, 1, 2));
    }

    int get_defense() {
        return defense;
    }

    String save() {
        return "armor," + defense;
    }
}
