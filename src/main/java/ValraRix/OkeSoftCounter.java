/*
 * Runs and edits a chip that does arithmetic on one of an Oke's six named counters. exec reads the
 * chip parameter as three comma-separated fields: target counter, operator and operand. It turns
 * the operand into a number and writes the result back through set_counter. edit shows a modal
 * dialog filled from the same parameter and, on OK, stores the chosen green arrow and rebuilds the
 * parameter in the same three-field form, so both methods share one text format.
 */
package ValraRix;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Arrays;

class OkeSoftCounter
	implements OkeSoftExec {

	/**
	 * Counter names accepted as a target or as an operand; the operand loop in exec compares
	 * against exactly these six.
	 */
	static final String[] counter =
		new String[]{"A", "B", "C", "D", "E", "F"};

	/**
	 * Each operator's index is its switch case in exec, so this order must match cases 0 to 5.
	 */
	static final String[] op =
		new String[]{"=", "+", "-", "*", "/", "%"};

	public boolean exec(OkeDungeon dungeon, Oke oke, String param)
	{
		int i, num;

		String[] a = CHutil.split(param, ',');
		num = 0;
		// An operand equal to a counter name takes that counter's current value. Otherwise i
		// reaches 6 and the field is parsed as an integer, with unparseable text counting as 0.
		// For example, with counter B at 4, "A,+,B" uses 4 and "A,+,x" uses 0.
		for(i=0; i<6; i++)
		{
			if(a[2].equals(counter[i]) == true)
			{
				num = oke.get_counter(a[2]);
				break;
			}
		}
		if(i == 6)
		{
			try{
				num = Integer.parseInt(a[2]);
			}catch(NumberFormatException e){
				num = 0;
			}
		}

		for(i=0; i<6; i++)
		{
			if(a[1].equals(op[i]) == true)
			{
				break;
			}
		}
		// An operator not in op leaves i at 6, which matches no case, so the counter stays
		// unchanged. Worked: with A at 10, "A,-,3" gives 10 - 3 = 7 and "A,%,3" gives 1.
		switch(i)
		{
		case 0:
			oke.set_counter(a[0], num);
			break;

		case 1:
			oke.set_counter(a[0], num + oke.get_counter(a[0]));
			break;
		case 2:
			oke.set_counter(a[0], oke.get_counter(a[0]) - num);
			break;
		case 3:
			oke.set_counter(a[0], num * oke.get_counter(a[0]));
			break;
		case 4:
			oke.set_counter(a[0], oke.get_counter(a[0]) / num);
			break;
		case 5:
			oke.set_counter(a[0], oke.get_counter(a[0]) % num);
			break;
		}
		// exec returns false on every path.
		return false;
	}

	public boolean edit(OkeSoftChip c,
		int x, int y, OkeSoftData d, String param)
	{
		String num;
		String[] a = CHutil.split(param, ',');
		// A third field that is neither an integer nor a counter name is shown as 0.
		try{
			num = Integer.toString(Integer.parseInt(a[2]));
		}catch(NumberFormatException e){
			num = Arrays.asList(counter).contains(a[2]) ? a[2] : "0";
		}

		Dialog dialog = new Dialog(ValraRix.getFrame(),
			ValraRix.resource.getString("chipTitleCOUNTER"), true);
		dialog.setResizable(false);
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		dialog.setLayout(layout);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;

		gbc.gridwidth = 2;
		gbc.gridheight = 6;

		OkeSoftChoiseEditPane choise =
			new OkeSoftChoiseEditPane(6, counter);
		choise.set(a[0]);
		layout.setConstraints(choise, gbc);
		dialog.add(choise);

		OkeSoftChoiseEditPane ochoise =
			new OkeSoftChoiseEditPane(6, op);
		ochoise.set(a[1]);
		layout.setConstraints(ochoise, gbc);
		dialog.add(ochoise);

		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		OkeSoftInputEditPane iedit = new OkeSoftInputEditPane(
			ValraRix.resource.getString("counterNum"));
		iedit.set(num);
		layout.setConstraints(iedit, gbc);
		dialog.add(iedit);

		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 2;
		gbc.gridheight = 3;
		gbc.fill = GridBagConstraints.NONE;
		OkeSoftArrowEditPane arrowedit =
			new OkeSoftArrowEditPane(x, y, d,
				ValraRix.resource.getString("greenArrow"));
		arrowedit.set(c.get_green_arrow());
		layout.setConstraints(arrowedit, gbc);
		dialog.add(arrowedit);

		gbc.gridx = 1;
		gbc.gridy = 9;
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
		// The modal dialog blocks setVisible until it is closed, so isok is read only after the
		// user has chosen.
		if(cb.isok() == true)
		{
			c.set_green_arrow(arrowedit.get());
			c.set_param(choise.get() + "," +
				ochoise.get() + "," + iedit.get());
			return true;
		}
		return false;
	}
}
