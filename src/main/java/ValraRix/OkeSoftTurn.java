/*
 * Turn chip: exec records a turn action for the Oke, and edit opens a modal dialog for choosing
 * the chip's green arrow.
 */
package ValraRix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Panel;

class OkeSoftTurn implements OkeSoftExec {
	static final int RIGHT = 1;
	static final int LEFT = 0;

	public boolean exec(OkeDungeon dungeon, Oke oke, String param) {
		// param must be a decimal integer or parseInt throws; 0 gives LEFT, and any other value,
		// such as 5, gives RIGHT.
		if (Integer.parseInt(param) == LEFT) {
			oke.set_action(2, LEFT);
		} else {
			oke.set_action(2, RIGHT);
		}
		return false;
	}

	public boolean edit(OkeSoftChip c, int x, int y, OkeSoftData d, String param) {
		String title;
		// Unlike exec, values other than 0 and 1 get the unknown title here.
		switch (Integer.parseInt(param)) {
		case LEFT:
			title = ValraRix.resource.getString("chipTurnLEFT");
			break;

		case RIGHT:
			title = ValraRix.resource.getString("chipTurnRIGHT");
			break;

		default:
			title = ValraRix.resource.getString("chipTurnUNKNOWN");
			break;
		}
		Dialog dialog = new Dialog(ValraRix.getFrame(), title + ValraRix.resource.getString("chipTitleTURN"), true);
		dialog.setResizable(false);
		dialog.setLayout(new BorderLayout());
		OkeSoftArrowEditPane arrowedit = new OkeSoftArrowEditPane(x, y, d, ValraRix.resource.getString("greenArrow"));
		arrowedit.set(c.get_green_arrow());
		dialog.add(arrowedit, BorderLayout.CENTER);
		Panel buttonpanel = new Panel();
		dialog.add(buttonpanel, BorderLayout.SOUTH);
		OkeSoftEditCommonButton cb = new OkeSoftEditCommonButton(dialog);
		Button button = new Button(ValraRix.resource.getString("buttonOK"));
		button.addActionListener(cb);
		button.setActionCommand("OK");
		buttonpanel.add(button);
		button = new Button(ValraRix.resource.getString("buttonCANCEL"));
		button.addActionListener(cb);
		button.setActionCommand("CANCEL");
		buttonpanel.add(button);
		dialog.addWindowListener(new OkeSoftDialogEvent());
		dialog.pack();
		dialog.setLocationRelativeTo(c.get_softpanel());
		// The dialog is modal, so this call blocks until it closes; only then is the button choice
		// read.
		dialog.setVisible(true);
		// On OK the edited arrow is stored in the chip and true is returned; on cancel the chip is
		// left unchanged.
		if (cb.isok()) {
			c.set_green_arrow(arrowedit.get());
			return true;
		} else {
			return false;
		}
	}
}
