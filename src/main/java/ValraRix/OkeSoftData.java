/*
 * Holds a 16 by 16 grid of chips and moves it to and from a line-based text file. get and set
 * ignore coordinates outside the grid, and get returns null there. check_arrow compares an arrow
 * direction with the arrows of the neighbour it points at, so that two adjacent chips do not point
 * at each other. The save and load methods that take a file name show a message box on failure.
 * They keep filename only after a successful transfer and clear it otherwise.
 */
package ValraRix;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class OkeSoftData {

	static final int CHIPMAXX = 16;
	static final int CHIPMAXY = 16;

	/**
	 * Indexed as chips[x][y]; a null entry is an empty cell.
	 */
	protected OkeSoftChip[][] chips;

	String filename;

	OkeSoftData()
	{
		chips = new OkeSoftChip[CHIPMAXX][CHIPMAXY];
		filename = "";
	}

	public OkeSoftChip get(int x, int y)
	{
		if((x < 0) || (x >= CHIPMAXX) || (y < 0) || (y >= CHIPMAXY))
		{
			return null;
		}
		return chips[x][y];
	}

	public void set(int x, int y, OkeSoftChip c)
	{
		if((x < 0) || (x >= CHIPMAXX) || (y < 0) || (y >= CHIPMAXY))
		{
			return;
		}
		chips[x][y] = c;
	}

	// Checks that the neighbouring chip in direction a does not point back at (x, y)
	public boolean check_arrow(int x, int y, int a)
	{
		if((x < 0) || (x >= CHIPMAXX) || (y < 0) || (y >= CHIPMAXY))
		{
			return false;
		}

		// Direction codes map to neighbour offsets: 1 is (x, y-1), 2 is (x, y+1), 3 is (x+1, y), 4
		// is (x-1, y), 5 is (x+1, y-1), 6 is (x+1, y+1), 7 is (x-1, y-1) and 8 is (x-1, y+1). Each
		// branch rejects a neighbour whose green or red arrow is the opposite code. For example,
		// a=3 at (4,5) fails if the chip at (5,5) has arrow 4. A neighbour off the grid, an empty
		// cell or a code outside 1 to 8 passes.
		if(a == 1)
		{
			if(y == 0)
			{
				// On the top row an upward arrow is allowed, as in every other edge case.
				return true;
			}
			else{
				return (chips[x][y-1] == null) || (
					(chips[x][y-1].get_green_arrow() != 2) &&
					(chips[x][y-1].get_red_arrow() != 2) );
			}
		}
		else if(a == 7)
		{
			if((x == 0) || (y == 0))
			{
				return true;
			}
			return (chips[x-1][y-1] == null) || (
				(chips[x-1][y-1].get_green_arrow() != 6) &&
				(chips[x-1][y-1].get_red_arrow() != 6) );
		}
		else if(a == 5)
		{
			if((x == CHIPMAXX-1) || (y == 0))
			{
				return true;
			}
			return (chips[x+1][y-1] == null) || (
				(chips[x+1][y-1].get_green_arrow() != 8) &&
				(chips[x+1][y-1].get_red_arrow() != 8) );
		}
		else if(a == 2)
		{
			if(y == CHIPMAXY-1)
			{
				return true;
			}
			else{
				return (chips[x][y+1] == null) || (
					(chips[x][y+1].get_green_arrow() != 1) &&
					(chips[x][y+1].get_red_arrow() != 1) );
			}
		}
		else if(a == 8)
		{
			if((x == 0) || (y == CHIPMAXY-1))
			{
				return true;
			}
			return (chips[x-1][y+1] == null) || (
				(chips[x-1][y+1].get_green_arrow() != 5) &&
				(chips[x-1][y+1].get_red_arrow() != 5) );
		}
		else if(a == 6)
		{
			if((x == CHIPMAXX-1) || (y == CHIPMAXY-1))
			{
				return true;
			}
			return (chips[x+1][y+1] == null) || (
				(chips[x+1][y+1].get_green_arrow() != 7) &&
				(chips[x+1][y+1].get_red_arrow() != 7) );
		}
		else if(a == 3)
		{
			if(x == CHIPMAXX-1)
			{
				return true;
			}
			else{
				return (chips[x+1][y] == null) || (
					(chips[x+1][y].get_green_arrow() != 4) &&
					(chips[x+1][y].get_red_arrow() != 4) );
			}
		}
		else if(a == 4)
		{
			if(x == 0)
			{
				return true;
			}
			else{
				return (chips[x-1][y] == null) || (
					(chips[x-1][y].get_green_arrow() != 3) &&
					(chips[x-1][y].get_red_arrow() != 3) );
			}
		}
		return true;
	}

	/**
	 * Writes a "16,16" header, then each cell as an "x,y" line in x-major order followed by its
	 * chip data or three blank lines, then "=END=". Returns false if anything throws or a write
	 * fails.
	 */
	public boolean save(PrintWriter w)
	{
		try{
			w.println(CHIPMAXX + "," + CHIPMAXY);

			for(int i=0; i<CHIPMAXX; i++)
			{
				for(int j=0; j<CHIPMAXY; j++)
				{
					w.println(i+","+j);

					if(chips[i][j] != null)
					{
						chips[i][j].save(w);
					}
					else{
						w.println();
						w.println();
						w.println();
					}
				}
			}

			w.println("=END=");
			// PrintWriter keeps write errors to itself; checkError flushes and reports them.
			return !w.checkError();
		}catch(Exception e){
		}
		return false;
	}

	/**
	 * Any exception while opening or writing counts as failure, and so does a false result from
	 * save(PrintWriter); try-with-resources closes the file in every case.
	 */
	public void save(String fname)
	{
		boolean succes = false;
		try(PrintWriter w = new PrintWriter(new BufferedWriter(
			new FileWriter(fname))) )
		{
			succes = save(w);
		}catch(Exception e){
		}

		if(succes == false)
		{
			CHutil.MessageBox(ValraRix.resource.getString("saveSoftErr"),
				ValraRix.resource.getString("saveSoftErrTitle"),
				null, false);
			filename = "";
		}
		else{
			filename = fname;
		}
	}

	public void clear()
	{
		for(int x=0; x<CHIPMAXX; x++)
		{
			for(int y=0; y<CHIPMAXY; y++)
			{
				chips[x][y] = null;
			}
		}
	}

	public boolean load(BufferedReader r)
	{
		int x, y;
		String[] s;
		try{
			String wk = r.readLine();
			s = CHutil.split(wk, ',', 2);
			// The header only has to be no larger than the grid, and its values are not used
			// afterwards. clear runs only after this check, so a rejected header leaves the
			// current chips in place.
			if((Integer.parseInt(s[0]) > CHIPMAXX) ||
			   (Integer.parseInt(s[1]) > CHIPMAXY))
			{
				return false;
			}
			clear();

			for(;;)
			{
				wk = r.readLine();
				if(wk.equals("=END=") == true)
				{
					return true;
				}
				// Each record starts with an "x,y" line. An in-range one gets a fresh chip that
				// reads its own following lines through OkeSoftChip.load, while out-of-range
				// coordinates create no chip. Cells with no record stay null, and a failure part
				// way through leaves the grid cleared and partly filled.
				s = CHutil.split(wk, ',', 2);
				x = Integer.parseInt(s[0]);
				y = Integer.parseInt(s[1]);
				if((x < 0) || (x >= CHIPMAXX) ||
				   (y < 0) || (y >= CHIPMAXY))
					{ continue; }

				chips[x][y] = new OkeSoftChip();
				chips[x][y].load(r);
			}
		}catch(IOException e){
			return false;
		}catch(NumberFormatException e){
			return false;
		}
	}

	public boolean load(String fname)
	{
		boolean succes = false;
		try(BufferedReader r = new BufferedReader(new FileReader(fname)) )
		{
			// Exceptions other than the two that load(BufferedReader) catches also end here as
			// failure.
			succes = load(r);
		}catch(Exception e){
		}

		if(succes == false)
		{
			CHutil.MessageBox(ValraRix.resource.getString("loadSoftErr"),
				ValraRix.resource.getString("loadSoftErrTitle"),
				null, false);
			filename = "";
		}
		else{
			filename = fname;
		}
		return succes;
	}

	public String get_filename()
	{
		return filename;
	}

	public void set_filename(String s)
	{
		filename = s;
	}

}
