/*
 * Runs and edits a chip that drops an item from an Oke's backpack onto the tile where the Oke
 * stands. exec turns the parameter into a backpack index, reads that entry and removes it. It then
 * adds a matching item to the Oke's current floor at the Oke's x and y. edit lets the user type
 * the parameter and pick the green arrow.
 */
package ValraRix;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

class OkeSoftDropParts
	implements OkeSoftExec {

	static final String[] counter =
		new String[]{"A", "B", "C", "D", "E", "F"};

	public boolean exec(OkeDungeon dungeon, Oke oke, String param)
	{
		int i, n;
		n = 0;
		// The parameter may name counter A to F, whose value becomes the index, or be an integer;
		// anything else gives index 0.
		for(i=0; i<6; i++)
		{
			if(param.equals(counter[i]) == true)
			{
				n = oke.get_counter(param);
				break;
			}
		}
		if(i == 6)
		{
			try{
				n = Integer.parseInt(param);
			}catch(NumberFormatException e){
				n = 0;
			}
		}

		// The entry text is read before remove_backpack is called. It is split into at most three
		// fields at ':', and the middle field is parsed as an integer and passed last. So "p:5:q"
		// becomes additem(x, y, "p", "q", 5).
		String s = oke.get_backpack(n);
		oke.remove_backpack(n, -1);
		String[] a = CHutil.split(s, ':', 3);
		dungeon.get_floor(oke.get_floor()).additem(oke.get_x(), oke.get_y(),
			a[0], a[2], Integer.parseInt(a[1]));
		return false;
	}

	public boolean edit(OkeSoftChip c,
		int x, int y, OkeSoftData d, String param)
	{
		Dialog dialog = new Dialog(ValraRix.getFrame(),
			ValraRix.resource.getString("chipTitleDROP"), true);
		dialog.setResizable(false);
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		dialog.setLayout(layout);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;

		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		OkeSoftInputEditPane iedit = new OkeSoftInputEditPane(
			ValraRix.resource.getString("backpackNo"));
		// The parameter is shown as stored, without the integer check that the counter chip's
		// editor applies.
		iedit.set(param);
		layout.setConstraints(iedit, gbc);
		dialog.add(iedit);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		OkeSoftArrowEditPane arrowedit =
			new OkeSoftArrowEditPane(x, y, d,
				ValraRix.resource.getString("greenArrow"));
		arrowedit.set(c.get_green_arrow());
		layout.setConstraints(arrowedit, gbc);
		dialog.add(arrowedit);

		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		Panel buttonpanel = new Panel();
		layout.setConstraints(buttonpanel, gbc);
		dialog.add(buttonpanel);

		OkeSoftEditCommonButton cb = new OkeSoftEditCommonButton(dialog, iedit);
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
			c.set_param(iedit.get());
			return true;
		}
		return false;
	}

}
