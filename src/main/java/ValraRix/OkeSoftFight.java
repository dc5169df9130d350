/*
 * Runs and edits a chip that switches an Oke into action 4 when search_oke finds another Oke for
 * it. exec passes the fixed values 0, 45 and 3 in the direction, range and distance positions that
 * OkeSoftFireMain fills from its parameter. Unlike that chip, it does not store the found target.
 * edit only changes the green arrow and leaves the parameter as it is.
 */
package ValraRix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Panel;

class OkeSoftFight
	implements OkeSoftExec {

	public boolean exec(OkeDungeon dungeon, Oke oke, String param)
	{
		Oke target =
			dungeon.search_oke(true, oke, 0, 45, 3);
		if(target != null)
		{
			oke.set_action(4);
		}

		// exec returns false whether or not a target was found.
		return false;
	}

	public boolean edit(OkeSoftChip c,
		int x, int y, OkeSoftData d, String param)
	{
		Dialog dialog = new Dialog(ValraRix.getFrame(),
			ValraRix.resource.getString("chipTitleFIGHT"), true);
		dialog.setResizable(false);
		dialog.setLayout(new BorderLayout() );
		OkeSoftArrowEditPane arrowedit =
			new OkeSoftArrowEditPane(x, y, d,
				ValraRix.resource.getString("greenArrow"));
		arrowedit.set(c.get_green_arrow());
		dialog.add(arrowedit, "Center");
		Panel buttonpanel = new Panel();
		dialog.add(buttonpanel, "South");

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
		dialog.setVisible(true);
		if(cb.isok() == true)
		{
			c.set_green_arrow(arrowedit.get());
			return true;
		}
		return false;
	}

}
