/*
 * Holds the six parts of a robot together and gives access to each one. fields checks the length
 * of a saved line for every part reader and for Oke's number lines.
 */
package ValraRix;

/**
 * The six parts of an OKE.
 */
class OkeHard {

    OkeHardWeapon mainweapon, subweapon;
    OkeHardCpu cpu;
    OkeHardEngine engine;
    OkeHardArmor armor;
    OkeHardOption option;

    OkeHard(OkeHardWeapon mainweapon, OkeHardWeapon subweapon, OkeHardCpu cpu,
        OkeHardEngine engine, OkeHardArmor armor, OkeHardOption option) {
        this.mainweapon = mainweapon;
        this.subweapon = subweapon;
        this.cpu = cpu;
        this.engine = engine;
        this.armor = armor;
        this.option = option;
    }

    /**
     * The n comma separated fields of a line (a part's save() line, an OKE's numbers). A line of
     * another length throws NumberFormatException, as parsing a field that is no number does.
     */
    static String[] fields(String s, int n) {
        // Empty fields are kept by split, so "engine,3," gives three fields and the empty one
        // fails in parseInt.
        String[] f = CHutil.split(s, ',');
        if (f.length != n) {
            throw new NumberFormatException("not a part: " + s);
        }
        return f;
    }

    OkeHardWeapon get_mainweapon() {
        return mainweapon;
    }

    OkeHardWeapon get_subweapon() {
        return subweapon;
    }

    OkeHardCpu get_cpu() {
        return cpu;
    }

    OkeHardEngine get_engine() {
        return engine;
    }

    OkeHardArmor get_armor() {
        return armor;
    }

    OkeHardOption get_option() {
        return option;
    }
}
