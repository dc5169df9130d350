/*
 * A non-modal status dialog owned by the main frame that shows one Oke's state. The constructor
 * builds a two-column label grid and a trace panel, then calls set_oke to fill them. update reads
 * the Oke's getters and the first six counter names again and passes the Oke to the trace panel.
 * Nothing here refreshes by itself, so whoever changes the Oke must call update.
 */
package ValraRix;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Shows one OKE beside the dungeon: hp, fuel, heat, bullets, counters, backpack and its chip
 * trace.
 */
class OkeStatusWindow extends Dialog {

    private static final long serialVersionUID = 1L;
    Oke oke;
    Label hp, fuel, tempture, mainweapon, subweapon, backpack;
    Label[] counter = new Label[6];
    OkeSoftTracePanel tracepanel;

    OkeStatusWindow(Oke p) {
        super(ValraRix.getFrame(), ValraRix.resource.getString("statusTitle"), false);
        Panel info = new Panel(new GridLayout(0, 2));
        hp = new Label();
        fuel = new Label();
        tempture = new Label();
        mainweapon = new Label();
        subweapon = new Label();
        backpack = new Label();
        info.add(hp);
        info.add(fuel);
        info.add(tempture);
        info.add(backpack);
        info.add(mainweapon);
        info.add(subweapon);
        // The six labels line up with indices 0..5 of OkeSoftCounter.counter, which update reads,
        // so that array must hold at least six names.
        for (int i = 0; i < 6; i++) {
            counter[i] = new Label();
            info.add(counter[i]);
        }
        add(info, BorderLayout.NORTH);
        // This is a static call made before the trace panel is built.
        OkeSoftTracePanel.setViewChipSize(8, 8);
        tracepanel = new OkeSoftTracePanel();
        add(tracepanel, BorderLayout.CENTER);
        // The labels are filled before pack, so pack sizes the dialog to their real text.
        set_oke(p);
        pack();
    }

    void set_oke(Oke p) {
        oke = p;
        update();
    }

    void update() {
        setTitle(ValraRix.resource.getString("statusTitle") + " " + oke);
        hp.setText(ValraRix.resource.getString("statusHP") + oke.get_hp());
        fuel.setText(ValraRix.resource.getString("statusFuel") + oke.get_fuel());
        tempture.setText(ValraRix.resource.getString("statusHeat") + oke.get_tempture());
        mainweapon.setText(ValraRix.resource.getString("statusMain") + oke.get_bullette(0));
        subweapon.setText(ValraRix.resource.getString("statusSub") + oke.get_bullette(1));
        backpack.setText(ValraRix.resource.getString("statusBackpack") + oke.get_backpack_count());
        for (int i = 0; i < 6; i++) {
            // Each line shows the counter's name and its current value on this Oke.
            String name = OkeSoftCounter.counter[i];
            counter[i].setText(name + ": " + oke.get_counter(name));
        }
        tracepanel.set_trace(oke);
    }
}
