/*
 * Shared OK and CANCEL listener for the chip edit dialogs: it records which button closed the
 * dialog and disposes it. The caller reads isok after the modal setVisible call returns.
 */
package ValraRix;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkeSoftEditCommonButton implements ActionListener {

	boolean ok;
	Dialog dialog;
	OkeSoftUpdateInputField ifield;

	OkeSoftEditCommonButton(Dialog d)
	{
		dialog = d;
		ifield = null;
		ok = false;
	}

	OkeSoftEditCommonButton(Dialog d, OkeSoftUpdateInputField input)
	{
		dialog = d;
		ifield = input;
		ok = false;
	}

	public void actionPerformed(ActionEvent e)
	{
		String wk = e.getActionCommand();
		if(wk.equals("OK") == true)
		{
			ok = true;
			// On OK, the optional input pane's update_component runs before dispose; a dialog
			// closed without OK leaves ok false.
			if(ifield != null)
			{
				ifield.update_component();
			}
			dialog.dispose();
		}
		else if(wk.equals("CANCEL") == true)
		{
			ok = false;
			dialog.dispose();
		}
	}

	public boolean isok()
	{
		return ok;
	}

}
