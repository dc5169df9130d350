/*
 * Accepts files whose extension is "chip" in any letter case, and accepts directories only when
 * built with needdir set.
 */
package ValraRix;

import java.io.File;
import java.io.FilenameFilter;

public class OkeSoftFilter
	implements FilenameFilter {

	boolean needdir;

	OkeSoftFilter(boolean dirflag)
	{
		needdir = dirflag;
	}

	public boolean accept(File dir, String name)
	{
		return this.accept(new File(dir, name));
	}

	public boolean accept(File f)
	{
		if(f.isDirectory() == true)
		{
			return needdir;
		}

		String ext = null;
		String wk = f.getName();
		int i = wk.lastIndexOf(".");
		// The dot must be neither first nor last, so "bot.CHIP" passes while ".chip" and "bot." do
		// not.
		if( (i > 0) && (i < (wk.length()-1)) )
		{
			ext = wk.substring(i + 1).toLowerCase();
		}
		return ( (ext != null) && (ext.equals("chip") == true) );
	}

}
