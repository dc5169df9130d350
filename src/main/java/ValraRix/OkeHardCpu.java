/*
 * A CPU part; its saved line is "cpu,<chips>".
 */
package ValraRix;

/**
 * The CPU: how many chips the OKE runs a tick.
 */
class OkeHardCpu {

    int chips;

    OkeHardCpu(int chips) {
        this.chips = chips;
    }

    OkeHardCpu(String s) {
        // The tag field is skipped; exactly two fields are required.
        chips = Integer.parseInt(OkeHard.fields(s, 2)[1]);
    }

    int get_chips() {
        return chips;
    }

    String save() {
        return "cpu," + chips;
    }
}
