/*
 * Runs and edits a chip that makes an Oke fire its main weapon at another Oke. exec acts only
 * while get_bullette(0) is above zero. It reads direction, range and distance from the
 * comma-separated parameter and asks the dungeon for a target in that area. If one is found, it
 * sets action 3 and records the target. edit shows the same three values in a range pane and
 * writes them back in the same order on OK.
 */
package ValraRix;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

class OkeSoftFireMain
	implements OkeSoftExec {

	public boolean exec(OkeDungeon dungeon, Oke oke, String param)
	{
		if(oke.get_bullette(0) > 0)
		{
			int direction;
			int range;
			int distance;
			// The parameter must hold three integers; for example, "2,30,4" gives direction 2,
			// range 30 and distance 4. A non-numeric field throws NumberFormatException.
			String[] a = CHutil.split(param, ',');

			direction = Integer.parseInt(a[0]);
			range = Integer.parseInt(a[1]);
			distance = Integer.parseInt(a[2]);

			Oke target =
				dungeon.search_oke(true, oke, direction, range, distance);
			if(target != null)
			{
				oke.set_action(3, 0);
				oke.set_target(target);
			}
		}

		// exec returns false on every path, whatever get_bullette(0) or the search gave.
		return false;
	}

	public boolean edit(OkeSoftChip c,
		int x, int y, OkeSoftData d, String param)
	{
		int direction, range, distance;

		String[] a = CHutil.split(param, ',');
		direction = Integer.parseInt(a[0]);
		range = Integer.parseInt(a[1]);
		distance = Integer.parseInt(a[2]);

		Dialog dialog = new Dialog(ValraRix.getFrame(),
			ValraRix.resource.getString("chipTitleFIRE_MAIN_WEAPON"), true);
		dialog.setResizable(false);
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		dialog.setLayout(layout);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;

		gbc.gridwidth = 2;
		gbc.gridheight = 3;
		OkeSoftRangeEditPane rangeedit = new OkeSoftRangeEditPane();
		rangeedit.set_direction(direction);
		rangeedit.set_range(range);
		rangeedit.set_distance(distance);
		layout.setConstraints(rangeedit, gbc);
		dialog.add(rangeedit);

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.NONE;
		OkeSoftArrowEditPane arrowedit =
			new OkeSoftArrowEditPane(x, y, d,
				ValraRix.resource.getString("greenArrow"));
		arrowedit.set(c.get_green_arrow());
		layout.setConstraints(arrowedit, gbc);
		dialog.add(arrowedit);

		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		Panel buttonpanel = new Panel();
		layout.setConstraints(buttonpanel, gbc);
		dialog.add(buttonpanel);

		// Passing rangeedit makes OK call its update_component before the dialog closes; after
		// that, its getters supply the new parameter.
		OkeSoftEditCommonButton cb = new OkeSoftEditCommonButton(dialog, rangeedit);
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
			c.set_param(rangeedit.get_direction() +
				"," + rangeedit.get_range() + "," + rangeedit.get_distance());
			return true;
		}
		return false;
	}

}
