/*
 * Runs the program and holds its shared state. main loads the settings, shows a splash for 1.5
 * seconds, then builds the frame with the program editor, the palette and menus for load, save and
 * entering the dungeon. The editor, the file menus and enter_dungeon all work on the one static
 * software grid. The part and program generators build random hardware and enemy programs from
 * dice.
 */
package ValraRix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The start and the program-wide statics: texts, the main window, the settings, dice, random
 * parts and programs, the bone file cipher.
 */
public class ValraRix {

    /**
     * This is a relative path, so the file is read and written in the working folder.
     */
    static final String SETUPFILE = "ValraRix.ini";
    static final int PLAYERHP = 1000;
    /**
     * The index order here is shared with the switch in generate_parts and with the def array in
     * isdefaultparts: M main weapon, S sub weapon, C cpu, E engine, A armor, O option.
     */
    static final String[] PARTS = {"M", "S", "C", "E", "A", "O"};
    // 骨ファイルの鍵
    private static final byte[] BONEKEY = "ValraRix-bone-16".getBytes(StandardCharsets.US_ASCII);
    static ResourceBundle resource = ResourceBundle.getBundle("ValraRix.resource");
    static Frame frame;
    /**
     * Holds 10 until load_setup reads the settings file; save_setup writes it back.
     */
    static int update_timer = 10;
    /**
     * The grid edited in the main window, loaded and saved through the file menu and passed to
     * each player Oke.
     */
    static OkeSoftData software = new OkeSoftData();
    static OkeSoftPanel softpanel;
    // プレイヤーの初期装備
    static final OkeHard defaulthard = new OkeHard(
        new OkeHardWeapon(0, 20, 80, 8, 12, 100),
        new OkeHardWeapon(10, 50, 70, 12, 11, 10),
        new OkeHardCpu(5), new OkeHardEngine(2, 500),
        new OkeHardArmor(5), new OkeHardOption(0, 0));

    static Frame getFrame() {
        return frame;
    }

    static int get_update_timer() {
        return update_timer;
    }

    static void set_update_timer(int n) {
        update_timer = n;
    }

    /**
     * Reads the settings file of the working folder; a missing or bad one keeps the default.
     */
    static void load_setup() {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(SETUPFILE)) {
            p.load(in);
            // A missing key gives "10", and a value that is not a number throws before the
            // assignment, so update_timer keeps what it had.
            update_timer = Integer.parseInt(p.getProperty("update_timer", "10"));
        } catch (IOException | NumberFormatException e) {
            System.out.println("no setup, use default");
        }
    }

    static void save_setup() {
        Properties p = new Properties();
        p.setProperty("update_timer", Integer.toString(update_timer));
        // This overwrites any existing file; a failure is only printed.
        try (OutputStream out = new FileOutputStream(SETUPFILE)) {
            p.store(out, "ValraRix");
        } catch (IOException e) {
            System.out.println("fail save setup");
        }
    }

    // 0..99
    static int dice100() {
        return dice(100);
    }

    private static int dice(int n) {
        // Math.random lies in [0,1), so the result runs from 0 to n-1; for example, dice(5) gives
        // 0..4.
        return (int)(Math.random() * n);
    }

    /**
     * One random part as "kind:data:count": count is a weapon's full load, else 1.
     */
    static String generate_parts() {
        // A whole random hardware set is built and only the part picked by k is kept.
        OkeHard h = makeNewHard();
        int k = dice(PARTS.length);
        String data;
        int count = 1;
        switch (k) {
        case 0:
            data = h.get_mainweapon().save();
            // Only weapons carry a count: their full bullet load, so a dropped weapon comes with
            // its ammunition.
            count = h.get_mainweapon().get_bullette();
            break;
        case 1:
            data = h.get_subweapon().save();
            count = h.get_subweapon().get_bullette();
            break;
        case 2:
            data = h.get_cpu().save();
            break;
        case 3:
            data = h.get_engine().save();
            break;
        case 4:
            data = h.get_armor().save();
            break;
        default:
            data = h.get_option().save();
            break;
        }
        // Example: "C:<cpu line>:1". The floor stores items in a different order, kind:count:data,
        // as the tests show.
        return PARTS[k] + ":" + data + ":" + count;
    }

    /**
     * True for the player's default part of that kind.
     */
    static boolean isdefaultparts(String kind, String data) {
        // def is built in PARTS order on every call, so index i of PARTS matches index i of def.
        String[] def = {defaulthard.get_mainweapon().save(), defaulthard.get_subweapon().save(),
            defaulthard.get_cpu().save(), defaulthard.get_engine().save(),
            defaulthard.get_armor().save(), defaulthard.get_option().save()};
        for (int i = 0; i < PARTS.length; i++) {
            if (PARTS[i].equals(kind)) {
                // The part's saved line is compared as a string; an unknown kind letter falls
                // through to false.
                return def[i].equals(data);
            }
        }
        return false;
    }

    static OkeHard makeNewHard() {
        // Ranges: cpu value 2..9, engine values 1..4 and 200..699, armor 0..14, option first value
        // 0, 2 or 4 and second 10..59.
        return new OkeHard(random_weapon(), random_weapon(),
            new OkeHardCpu(dice(8) + 2), new OkeHardEngine(dice(4) + 1, dice(500) + 200),
            new OkeHardArmor(dice(15)), new OkeHardOption(new int[]{0, 2, 4}[dice(3)], dice(50) + 10));
    }

    private static OkeHardWeapon random_weapon() {
        int type = new int[]{0, 1, 2, 10, 11}[dice(5)];
        // Type 1 gets speed 15, type 0 gets 12, and types 2, 10 and 11 get 11. The other values
        // range over 10..49, 50..95, 5..14 and 10..109.
        int speed = type == 1 ? 15 : (type == 0 ? 12 : 11);
        return new OkeHardWeapon(type, dice(40) + 10, dice(46) + 50, dice(10) + 5, speed, dice(100) + 10);
    }

    /**
     * An enemy's program: the five chip kinds in a random order along row 0, each green arrow to
     * the next, the last one back to (0,0).
     */
    static OkeSoftData makeNewSoft(OkeDungeon dungeon) {
        OkeSoftData d = new OkeSoftData();
        // The clone keeps the shuffle from reordering OkeSoftChip.KIND itself.
        String[] kind = OkeSoftChip.KIND.clone();
        // Entry i must belong to KIND's entry i before the shuffle. There are five entries, so
        // KIND must have exactly five kinds. The fourth entry becomes "0,<30..119>,<5..14>" and
        // the fifth "0" or "1".
        String[] param = {"A,+,1", "0", "", "0," + (dice(90) + 30) + "," + (dice(10) + 5),
            Integer.toString(dice(2))};
        // A Fisher–Yates shuffle: i runs from 4 down to 1 and j is drawn from 0..i. Kind and
        // parameter are swapped with the same j, so every chip keeps its own parameter.
        for (int i = kind.length - 1; i > 0; i--) {
            int j = dice(i + 1);
            String k = kind[i];
            kind[i] = kind[j];
            kind[j] = k;
            String p = param[i];
            param[i] = param[j];
            param[j] = p;
        }
        for (int i = 0; i < kind.length; i++) {
            OkeSoftChip c = new OkeSoftChip(kind[i], param[i]);
            // Chips 0 to 3 get arrow 3 and the last gets 0, which draw_arrow leaves undrawn.
            c.set_green_arrow(i < kind.length - 1 ? 3 : 0);
            d.set(i, 0, c);
        }
        return d;
    }

    /**
     * The cipher of the bone files, with the key held here.
     */
    static Cipher generateCipher(int mode) {
        try {
            // A new Cipher is made on each call because a Cipher keeps state between calls. mode
            // is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(BONEKEY, "AES"));
            return c;
        } catch (GeneralSecurityException e) {
            // A checked failure becomes unchecked, so callers need no handler.
            throw new IllegalStateException(e);
        }
    }

    static void load_soft() {
        FileDialog fd = new FileDialog(frame, resource.getString("menuLoad"), FileDialog.LOAD);
        fd.setFilenameFilter(new OkeSoftFilter(true));
        fd.setVisible(true);
        // FileDialog returns a null file when the user cancels, so nothing is loaded.
        if (fd.getFile() != null) {
            // load's result is ignored, and the editor is repainted either way.
            software.load(new File(fd.getDirectory(), fd.getFile()).getPath());
            softpanel.repaint();
        }
    }

    static void save_soft() {
        FileDialog fd = new FileDialog(frame, resource.getString("menuSave"), FileDialog.SAVE);
        fd.setFilenameFilter(new OkeSoftFilter(true));
        fd.setVisible(true);
        if (fd.getFile() != null) {
            software.save(new File(fd.getDirectory(), fd.getFile()).getPath());
        }
    }

    /**
     * A run: a modal dialog holding the dungeon and an OK button, then a box telling how it ended.
     */
    static void enter_dungeon() {
        // The dialog is modal, so setVisible at the end blocks until the dialog is hidden, and
        // everything after it runs once the run is over.
        Dialog dialog = new Dialog(frame, "OKE Dungeon", true);
        Oke pc = new Oke(1, PLAYERHP, defaulthard, software, resource.getString("playerName"));
        OkeDungeon dungeon = new OkeDungeon(dialog, pc);
        ValraRixDialogEvent ev = new ValraRixDialogEvent(dialog, dungeon);
        dialog.add(dungeon, BorderLayout.CENTER);
        Button button = new Button(resource.getString("buttonOK"));
        button.setActionCommand("OK");
        button.addActionListener(ev);
        dialog.add(button, BorderLayout.SOUTH);
        dialog.addWindowListener(ev);
        dialog.pack();
        // The timer must start before setVisible, because setVisible does not return while the
        // dialog is open.
        dungeon.start_timer();
        dialog.setVisible(true);
        dungeon.close_status();
        String msg;
        if (dungeon.get_goalin()) {
            msg = resource.getString(dungeon.is_havehige() ? "goalHige" : "goalNoHige");
        } else {
            // MessageFormat puts the deepest floor reached into the "lost" text.
            msg = MessageFormat.format(resource.getString("lost"), dungeon.get_maximum_floor());
        }
        CHutil.MessageBox(msg, resource.getString("resultTitle"), null, false);
    }

    public static void main(String[] args) {
        // The settings are read first, so update_timer is set before any dungeon starts.
        load_setup();
        CHviewSplash splash = new CHviewSplash();
        // An ownerless window shows the splash; an interrupt only cuts the 1.5-second wait short.
        Window splashwin = new Window((Frame)null);
        splashwin.add(splash);
        splashwin.pack();
        splashwin.setLocationRelativeTo(null);
        splashwin.setVisible(true);
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            // そのまま進む
        }
        splashwin.dispose();

        frame = new Frame("ValraRix");
        OkeSoftChipPanel palette = new OkeSoftChipPanel();
        softpanel = new OkeSoftPanel(software, palette);
        frame.add(softpanel, BorderLayout.CENTER);
        frame.add(palette, BorderLayout.EAST);
        MenuBar bar = new MenuBar();
        Menu menu = new Menu(resource.getString("menuFile"));
        MenuItem item = new MenuItem(resource.getString("menuLoad"));
        item.addActionListener(e -> load_soft());
        menu.add(item);
        item = new MenuItem(resource.getString("menuSave"));
        item.addActionListener(e -> save_soft());
        menu.add(item);
        bar.add(menu);
        menu = new Menu(resource.getString("menuDungeon"));
        item = new MenuItem(resource.getString("menuEnter"));
        item.addActionListener(e -> enter_dungeon());
        menu.add(item);
        bar.add(menu);
        frame.setMenuBar(bar);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the main window ends the whole program.
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}
