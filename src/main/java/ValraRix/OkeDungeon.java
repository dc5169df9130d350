/*
 * Runs one dungeon session of OKE units on a Canvas. Each call to action has every OKE decide and
 * then act, moves bullets and OKEs, and then settles the turn: spent bullets and dead OKEs are
 * removed, and dead OKEs drop loot. Floors sit in the floor list, indexed by depth, and next_floor
 * creates them on demand, either from a saved bone file or fresh with random enemies. The oke and
 * bullette lists are shared by the search and collision queries that OKE logic calls back into.
 * When the session ends, the current floor may be written out as an encrypted bone file for a
 * later game to load.
 */
package ValraRix;

import java.awt.Canvas;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public class OkeDungeon extends Canvas {
	/**
	 * Every loot drop, bone save and periodic respawn happens only when dice100 returns more than
	 * this value.
	 */
	static final int BONERATE = 70;		//骨を生成する確率の閾値(%)
	/**
	 * Passed to OkeDungeonTimer by start_timer as its tick setting.
	 */
	static final long TICKCOUNT = 100;
	/**
	 * A direction index from 0 to 7 picks the image-name suffix here, and the same index picks the
	 * icon in paint, so get_direction must stay in that range.
	 */
	static final String[] dir_word = new String[]{"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
	/**
	 * Shared tile images filled by init; paint draws tsukikage for OKEs whose iff is 1 and
	 * tsukikage2 for every other OKE.
	 */
	static Image hige;
	static Image[] tsukikage;
	static Image[] tsukikage2;
	static Image explosion;
	/**
	 * Initial canvas size in pixels; paint works from the actual size, so resizing changes how
	 * many tiles are shown.
	 */
	public static int Width = 400;
	public static int Height = 400;
	/**
	 * Live bullets on all floors; turn_end prunes those whose max_range has reached 0.
	 */
	CHArrayList bullette;
	/**
	 * Every OKE on every floor, including the player; list order decides which match wins in the
	 * collision and search queries.
	 */
	CHArrayList oke;
	/**
	 * One DungeonFloor per depth, where the index equals the floor number; entries are only ever
	 * appended.
	 */
	CHArrayList floor;
	int current_floor;
	int turn_count;
	/**
	 * The status window is refreshed once every update_timer turns, and update_count counts turns
	 * toward that.
	 */
	int update_timer;
	int update_count;
	/**
	 * Position of the hige pickup; higefloor is fixed in the constructor, while higex and higey
	 * are set only when that floor is generated.
	 */
	int higex;
	int higey;
	int higefloor;
	Dialog dialog;
	boolean goalin;
	boolean havehige;
	Oke pcOke;
	OkeDungeonTimer timertask;
	OkeStatusWindow status;
	/**
	 * Top-left tile of the view; paint recomputes it on every draw unless lockview is set.
	 */
	int basex;
	int basey;
	/**
	 * lockview stops paint from recentring, so values given to set_base stay; nowdraw is true
	 * while the off-screen image is being built; viewBaseOke is the OKE the view follows.
	 */
	volatile boolean lockview;
	volatile boolean nowdraw;
	volatile Oke viewBaseOke;
	static final private long serialVersionUID = 31;

	/**
	 * Registers all 18 images with the tracker under id 0; the caller must wait on the tracker
	 * before paint or startup_image can draw them fully.
	 */
	static void init(Object obj, MediaTracker mt) {
		Toolkit tk = Toolkit.getDefaultToolkit();
		hige = tk.getImage(obj.getClass().getResource("tile/hige.png"));
		mt.addImage(hige, 0);
		tsukikage = new Image[8];
		tsukikage2 = new Image[8];
		for (int i = 0; i < 8; i++) {
			tsukikage[i] = tk.getImage(obj.getClass().getResource("tile/tsukikage" + dir_word[i] + ".png"));
			mt.addImage(tsukikage[i], 0);
			tsukikage2[i] = tk.getImage(obj.getClass().getResource("tile/tsukikage2" + dir_word[i] + ".png"));
			mt.addImage(tsukikage2[i], 0);
		}
		explosion = tk.getImage(obj.getClass().getResource("tile/explosion.png"));
		mt.addImage(explosion, 0);
	}
	/**
	 * Lays the same 18 images out left to right in tile-sized cells, wrapping to a new row once x
	 * reaches cx, and always returns 18.
	 */
	public static int startup_image(Graphics g, int x, int y, int cx, ImageObserver obs) {
		int n = 0;
		g.drawImage(hige, x, y, FloorTile.tileBaseX, FloorTile.tileBaseY, obs);
		x += FloorTile.tileBaseX;
		if (x >= cx) {
			x = 0;
			y += FloorTile.tileBaseY;
		}
		n++;
		g.drawImage(explosion, x, y, FloorTile.tileBaseX, FloorTile.tileBaseY, obs);
		x += FloorTile.tileBaseX;
		if (x >= cx) {
			x = 0;
			y += FloorTile.tileBaseY;
		}
		n++;
		int i;
		for (i = 0; i < 8; i++) {
			g.drawImage(tsukikage[i], x, y, FloorTile.tileBaseX, FloorTile.tileBaseY, obs);
			x += FloorTile.tileBaseX;
			if (x >= cx) {
				x = 0;
				y += FloorTile.tileBaseY;
			}
			n++;
		}
		for (i = 0; i < 8; i++) {
			g.drawImage(tsukikage2[i], x, y, FloorTile.tileBaseX, FloorTile.tileBaseY, obs);
			x += FloorTile.tileBaseX;
			if (x >= cx) {
				x = 0;
				y += FloorTile.tileBaseY;
			}
			n++;
		}
		return n;
	}
	//コンストラクタ
	OkeDungeon(Dialog d, Oke pc) {
		// Only floor 0 is built here; deeper floors are created later by next_floor.
		this.setSize(Width, Height);
		current_floor = 0;
		turn_count = 0;
		basex = basey = 0;
		lockview = false;
		// Picks a depth from 20 to 29, which the title bar shows as B21F to B30F.
		higefloor = (int)Math.floor(Math.random() * 10) + 20;
		dialog = d;
		goalin = false;
		havehige = false;
		bullette = new CHArrayList();
		oke = new CHArrayList();
		floor = new CHArrayList();
		boolean usebone = true;
		// A bone floor arrives with its OKEs already added to oke, so random enemies are plotted
		// only on a fresh floor.
		DungeonFloor dungeon = load_bone_file();
		if (dungeon == null) {
			dungeon = new DungeonFloor(current_floor);
			usebone = false;
		}
		floor.add(dungeon);
		if (usebone == false)
			plot_init_enemy(current_floor);

		pcOke = pc;
		viewBaseOke = pcOke;
		// The player is added after any bone OKEs and starts on the up stairs.
		oke.add(pcOke);
		pcOke.set_x(dungeon.get_up_stairsx());
		pcOke.set_y(dungeon.get_up_stairsy());
		pcOke.set_floor(current_floor);
		dialog.setTitle("OKE Dungeon B" + (current_floor + 1) + "F");
		update_timer = ValraRix.get_update_timer();
		update_count = 0;
		status = new OkeStatusWindow(pcOke);
		addMouseListener(new OkeDungeonMouseEvent(this));
		dialog.addComponentListener(new OkeDungeonEvent(status));
		nowdraw = false;
	}

	//メソッド
	public void start_timer() {
		// The timer must be started only after construction, because turn_end and prev_floor call
		// timertask.end and would otherwise meet a null timer.
		timertask = new OkeDungeonTimer(this, TICKCOUNT);
		timertask.start();
	}
	/**
	 * Values below 1 are raised to 1, so the status window refreshes at most once per turn; the
	 * value is also saved through ValraRix.
	 */
	public void set_update_timer(int n) {
		update_timer = n;
		if (update_timer < 1)
			update_timer = 1;
		ValraRix.set_update_timer(update_timer);
		ValraRix.save_setup();
	}
	public void set_base(int x, int y) {
		basex = x;
		basey = y;
		invalidate();
	}
	public int get_basex() {
		return basex;
	}
	public int get_basey() {
		return basey;
	}
	public void set_lockview(boolean b) {
		lockview = b;
	}

	/**
	 * Takes tile coordinates and follows the living OKE standing there, or the player when that
	 * tile is empty.
	 */
	public void set_viewoke(int x, int y) {
		viewBaseOke = search_oke(x, y);
		if (viewBaseOke == null)
			viewBaseOke = pcOke;
		status.set_oke(viewBaseOke);
	}

	public boolean isnowdraw() {
		return nowdraw;
	}

	@Override
	public void update(Graphics g) {
		paint(g);
	}

	@Override
	public void paint(Graphics orgg) {
		Dimension winsize = getSize();
		int view_x = winsize.width / FloorTile.tileBaseX;
		int view_y = winsize.height / FloorTile.tileBaseY;
		// Drawing goes to an off-screen image that is copied in one step at the end; update is
		// overridden to skip the usual clear, which together avoid flicker.
		Image offscreen = createImage(winsize.width, winsize.height);
		Graphics g = offscreen.getGraphics();
		nowdraw = true;
		if (lockview == false) {
			if (viewBaseOke == null)
				viewBaseOke = pcOke;
			// A followed OKE that has died or left the shown floor is dropped in favour of the
			// player.
			if (viewBaseOke != pcOke) {
				if (viewBaseOke.isdead() || viewBaseOke.get_floor() != current_floor)
					viewBaseOke = pcOke;
			}
			//表示範囲がダンジョンより狭い時は表示基準のOKEを中心にする
			if (view_x < DungeonFloor.FLOOR_X) {
				// Centres the followed OKE: with 25 tiles across and the OKE at x = 10, basex
				// becomes 10 - 12 = -2, so near an edge the base can be negative.
				basex = viewBaseOke.get_x() - view_x / 2;
			} else {
				basex = 0;
			}
			if (view_y < DungeonFloor.FLOOR_Y) {
				basey = viewBaseOke.get_y() - view_y / 2;
			} else {
				basey = 0;
			}

		}

		DungeonFloor dungeon = (DungeonFloor)floor.get(current_floor);
		dungeon.draw_floor(g, this, basex, basey, view_x, view_y);
		int nmax = oke.size();
		int i;
		for (i = 0; i < nmax; i++) {
			Oke target = (Oke)oke.get(i);
			if (target.get_floor() != current_floor)
				continue;
			int x, y;
			Image icon;
			// An OKE with 0 hp, or with status 99, is drawn as an explosion for as long as it
			// remains in the list, until turn_end removes it.
			if (target.get_hp() == 0 || target.get_status() == 99) {
				icon = explosion;
			} else {
				int dir = target.get_direction();
				if (target.get_iff() == 1) {
					//味方
					icon = tsukikage[dir];
				} else {
					//敵
					icon = tsukikage2[dir];
				}
			}
			x = target.get_x();
			y = target.get_y();
			// Only OKEs inside the visible tile window are drawn; screen position is the tile
			// offset from the base times the tile size.
			if (x >= basex && x < basex + view_x
				&&	y >= basey && y < basey + view_y)
				g.drawImage(icon, (x - basex) * FloorTile.tileBaseX, (y - basey) * FloorTile.tileBaseY, FloorTile.tileBaseX, FloorTile.tileBaseY, this);
		}
		nmax = bullette.size();
		for (i = 0; i < nmax; i++) {
			OkeBullette p = (OkeBullette)bullette.get(i);
			if (p.get_floor() != current_floor)
				continue;
			int x = p.get_x();
			int y = p.get_y();
			if (x >= basex && x < basex + view_x
				&&	y >= basey && y < basey + view_y)
				p.draw(g, this, basex, basey);
		}
		// The hige is drawn until havehige is set through get_hige.
		if (havehige == false && higefloor == current_floor)
			g.drawImage(hige, (higex - basex) * FloorTile.tileBaseX, (higey - basey) * FloorTile.tileBaseY, FloorTile.tileBaseX, FloorTile.tileBaseY, this);
		g.dispose();
		nowdraw = false;
		orgg.drawImage(offscreen, 0, 0, this);
	}
	/**
	 * The order matters: all OKEs act before anything moves, and cleanup and game-over checks run
	 * only after movement.
	 */
	public void action() {
		exec();
		move();
		turn_end();
		repaint();
	}
	public boolean is_hige(int x, int y, int f) {
		if (f == higefloor && x == higex && y == higey)
			return true;
		return false;
	}
	public int prev_floor() {
		// Climbing from floor 0 leaves the dungeon: goalin is set, the timer stops and the dialog
		// closes, and 0 is returned.
		if (current_floor == 0) {
			goalin = true;
			timertask.end();
			dialog.dispose();
			ValraRix.save_setup();
		} else {
			current_floor--;
			DungeonFloor dungeon = (DungeonFloor)floor.get(current_floor);
			// Going up places the player on the down stairs of the upper floor.
			pcOke.set_x(dungeon.get_down_stairsx());
			pcOke.set_y(dungeon.get_down_stairsy());
			pcOke.set_floor(current_floor);
			dialog.setTitle("OKE Dungeon B" + (current_floor + 1) + "F");
			repaint();
		}
		return current_floor;
	}
	public int generate_floor() {
		// The new index is always floor.size(). next_floor has already raised current_floor to
		// that same value, so load_bone_file looks for the matching file name.
		int new_floor = floor.size();
		boolean usebone = true;
		DungeonFloor dungeon = load_bone_file();
		if (dungeon == null) {
			dungeon = new DungeonFloor(new_floor);
			usebone = false;
		}
		floor.add(dungeon);
		if (usebone == false)
			plot_init_enemy(new_floor);
		// On the hige floor the pickup goes on a random non-wall tile with coordinates from 1 to
		// 48, and the down stairs are cleared.
		if (higefloor == new_floor) {
			do {
				higex = (int)(Math.random() * 48) + 1;
				higey = (int)(Math.random() * 48) + 1;
			} while (dungeon.iswall(higex, higey));
			dungeon.clear_downstairs();
		}
		return new_floor;
	}
	public int next_floor() {
		// Revisiting a floor reuses the stored DungeonFloor; only a depth not yet reached is
		// generated.
		current_floor++;
		if (current_floor >= floor.size()) {
			current_floor = generate_floor();
		}
		DungeonFloor dungeon = (DungeonFloor)floor.get(current_floor);
		pcOke.set_x(dungeon.get_up_stairsx());
		pcOke.set_y(dungeon.get_up_stairsy());
		pcOke.set_floor(current_floor);
		dialog.setTitle("OKE Dungeon B" + (current_floor + 1) + "F");
		repaint();
		return current_floor;
	}
	public DungeonFloor get_floor(int n) {
		if (n >= 0 && n < floor.size())
			return (DungeonFloor)floor.get(n);
		return null;
	}
	public int get_maximum_floor() {
		return floor.size();
	}
	//OKEとの衝突判定
	public Oke collision_oke(int x, int y, int floor) {
		// Returns the first living OKE, in list order, that reports a collision at the tile.
		int nmax = oke.size();
		for (int i = 0; i < nmax; i++) {
			Oke target = (Oke)oke.get(i);
			if (target.get_hp() > 0 && target.collision(x, y, floor))
				return target;
		}
		return null;
	}
	//OKEとの衝突判定(自身以外を対象にチェック)
	public Oke collision_oke(Oke p) {
		// Same as the tile version but tests p's own position and skips p itself, so an OKE can
		// check whether it overlaps another.
		int nmax = oke.size();
		int x = p.get_x();
		int y = p.get_y();
		int nfloor = p.get_floor();
		for (int i = 0; i < nmax; i++) {
			Oke target = (Oke)oke.get(i);
			if (target == p)
				continue;
			if (target.get_hp() > 0 && target.collision(x, y, nfloor))
				return target;
		}
		return null;
	}
	//弾との衝突判定(orgbは自身)
	public OkeBullette collision_bullette(OkeBullette orgb, int x, int y, int floor) {
		// Skips orgb and bullets that are already spent.
		int nmax = bullette.size();
		for (int i = 0; i < nmax; i++) {
			OkeBullette p = (OkeBullette)bullette.get(i);
			if (p == orgb)
				continue;
			if (p.get_max_range() > 0 && p.collision(x, y, floor))
				return p;
		}
		return null;
	}
	//壁との衝突判定
	public boolean collision_wall(int x, int y, int f) {
		// Linear scan of the floor's wall list; the cost grows with the number of walls.
		DungeonFloor dungeon = (DungeonFloor)floor.get(f);
		int nmax = dungeon.wall_list.size();
		for (int i = 0; i < nmax; i++) {
			FloorPoint fp = (FloorPoint)dungeon.wall_list.get(i);
			if (x == fp.x && y == fp.y)
				return true;
		}
		return false;
	}

	/**
	 * Cone search for the nearest living OKE on p's floor. The cone points p's heading plus dir,
	 * and range is its full width, split half to each side. When biff is true, OKEs with p's own
	 * iff are skipped.
	 */
	public Oke search_oke(boolean biff, Oke p, int dir, int range, int distance) {
		int nmax = oke.size();
		int okex = p.get_x();
		int okey = p.get_y();
		int okefloor = p.get_floor();
		int srange = range / 2;
		int basedeg = p.get_degree() + dir;
		Oke mostnear = null;
		// Starting at distance + 1 lets a target exactly at distance qualify; the strict < keeps
		// the earlier list entry on ties.
		int neardistance = distance + 1;
		// A single wrap into -179..180, enough for a sum within one turn of that range.
		if (basedeg < -179)
			basedeg += 360;
		else if (basedeg > 180)
			basedeg -= 360;
		for (int i = 0; i < nmax; i++) {
			Oke target = (Oke)oke.get(i);

			if (target == p)
				continue;
			if (target.get_floor() != okefloor)
				continue;
			if (target.get_hp() == 0)
				continue;
			if (biff == true) {
				if (target.get_iff() == p.get_iff()) {
					continue;
				}
			}

			int d = CHutil.calc_distance(target.get_x() - okex, target.get_y() - okey);
			if (d < neardistance) {
				// The y difference is negated because tile y grows downward.
				int deg = CHutil.atan2(target.get_x() - okex, -(target.get_y() - okey));
				int d1 = CHutil.calc_deg_delta(deg, basedeg);
				if (d1 <= srange) {
					mostnear = target;
					neardistance = d;
				}
			}
		}
		return mostnear;
	}
	/**
	 * Nearest bullet on p's floor that lies in p's search cone and whose direction points at p
	 * within 45 degrees either way. Bullets on p's tile are ignored.
	 */
	public OkeBullette search_bullette(Oke p, int dir, int range, int distance) {
		int nmax = bullette.size();
		int okex = p.get_x();
		int okey = p.get_y();
		int okefloor = p.get_floor();
		int srange = range / 2;
		int basedeg = p.get_degree() + dir;
		OkeBullette mostnear = null;
		int neardistance = distance + 1;
		if (basedeg < -179)
			basedeg += 360;
		else if (basedeg > 180)
			basedeg -= 360;
		for (int i = 0; i < nmax; i++) {
			OkeBullette target = (OkeBullette)bullette.get(i);

			// check bullette is in the same floor
			if (target.get_floor() != okefloor)
				continue;
			// check bullette is alive
			if (target.get_max_range() == 0)
				continue;
			// check bullette position is not same position
			if (target.get_x() == okex && target.get_y() == okey)
				continue;

			// check distance between p and target is in the distance
			int d = CHutil.calc_distance(target.get_x() - okex, target.get_y() - okey);
			if (d > 0 && d < neardistance) {
				// check target bullette is heading toward p
				int deg = CHutil.atan2(okex - target.get_x(), -(okey - target.get_y()));
				int tdeg = target.get_direction();
				if (tdeg < -179)
					tdeg += 360;
				else if (tdeg > 180)
					tdeg -= 360;
				int d1 = CHutil.calc_deg_delta(deg, tdeg);
				if (d1 <= 45) {
					// check target bullette is in myrange
					deg = CHutil.atan2(target.get_x() - okex, -(target.get_y() - okey));
					d1 = CHutil.calc_deg_delta(deg, basedeg);
					if (d1 <= srange) {
						mostnear = target;
						neardistance = d;
					}
				}
			}
		}
		return mostnear;
	}
	/**
	 * Returns true for any wall within distance that lies inside the cone, not only the nearest
	 * one.
	 */
	public boolean search_wall(Oke p, int dir, int range, int distance) {
		DungeonFloor dungeon = (DungeonFloor)floor.get(p.get_floor());
		int nmax = dungeon.wall_list.size();
		int okex = p.get_x();
		int okey = p.get_y();
		int srange = range / 2;
		int basedeg = p.get_degree() + dir;
		if (basedeg < -179)
			basedeg += 360;
		else if (basedeg > 180)
			basedeg -= 360;
		for (int i = 0; i < nmax; i++) {
			FloorPoint fp = (FloorPoint)dungeon.wall_list.get(i);
			int d = CHutil.calc_distance(fp.x - okex, fp.y - okey);
			if (d <= distance) {
				int deg = CHutil.atan2(fp.x - okex, -(fp.y - okey));
				int d1 = CHutil.calc_deg_delta(deg, basedeg);
				if (d1 <= srange)
					return true;
			}
		}
		return false;
	}
	public boolean search_parts(Oke p, int dir, int range, int distance) {
		DungeonFloor dungeon = (DungeonFloor)floor.get(p.get_floor());
		int nmax = dungeon.item_list.size();
		int okex = p.get_x();
		int okey = p.get_y();
		int srange = range / 2;
		int basedeg = p.get_degree() + dir;
		if (basedeg < -179)
			basedeg += 360;
		else if (basedeg > 180)
			basedeg -= 360;
		for (int i = 0; i < nmax; i++) {
			FloorPoint fp = (FloorPoint)dungeon.item_list.get(i);
			// An item on p's own tile counts whatever the cone says.
			if (okex == fp.x && okey == fp.y)
				return true;
			int d = CHutil.calc_distance(fp.x - okex, fp.y - okey);
			if (d <= distance) {
				int deg = CHutil.atan2(fp.x - okex, -(fp.y - okey));
				int d1 = CHutil.calc_deg_delta(deg, basedeg);
				if (d1 <= srange)
					return true;
			}
		}

		// The uncollected hige counts as a part on its floor, tested the same way as items.
		if (havehige == false && higefloor == p.get_floor()) {
			if (okex == higex && okey == higey)
				return true;
			int d = CHutil.calc_distance(higex - okex, higey - okey);
			if (d <= distance) {
				int deg = CHutil.atan2(higex - okex, -(higey - okey));
				int d1 = CHutil.calc_deg_delta(deg, basedeg);
				if (d1 <= srange)
					return true;
			}
		}
		return false;
	}
	/**
	 * Tests whether the up stairs (upstairs true) or the down stairs lie on p's tile or within
	 * distance inside the cone.
	 */
	public boolean search_stairs(Oke p, int dir, int range, int distance, boolean upstairs) {
		DungeonFloor dungeon = (DungeonFloor)floor.get(p.get_floor());
		int okex = p.get_x();
		int okey = p.get_y();
		int srange = range / 2;
		int basedeg = p.get_degree() + dir;
		if (basedeg < -179)
			basedeg += 360;
		else if (basedeg > 180)
			basedeg -= 360;

		int tx, ty;
		if (upstairs == true) {
			tx = dungeon.get_up_stairsx();
			ty = dungeon.get_up_stairsy();
		} else {
			tx = dungeon.get_down_stairsx();
			ty = dungeon.get_down_stairsy();
		}

		if (okex == tx && okey == ty) {
			return true;
		}
		int d = CHutil.calc_distance(tx - okex, ty - okey);
		if (d == 0)
			return true;
		if (d <= distance) {
			int deg = CHutil.atan2(tx - okex, -(ty - okey));
			int d1 = CHutil.calc_deg_delta(deg, basedeg);
			if (d1 <= srange)
				return true;
		}
		return false;
	}
	/**
	 * Returns the first living OKE in list order standing on the tile, or null.
	 */
	public Oke search_oke(int x, int y) {
		int nmax = oke.size();
		for (int i = 0; i < nmax; i++) {
			Oke p = (Oke)oke.get(i);
			if (p.get_hp() > 0 && p.get_x() == x && p.get_y() == y)
				return p;
		}
		return null;
	}

	/**
	 * Two passes: every OKE runs exec before any runs doaction, so each decides from the same
	 * state. nmax is read once, so OKEs added during a pass wait for the next turn.
	 */
	public void exec() {
		int nmax = oke.size();
		int i;
		for (i = 0; i < nmax; i++) {
			Oke p = (Oke)oke.get(i);
			p.exec(this);
		}
		for (i = 0; i < nmax; i++) {
			Oke p = (Oke)oke.get(i);
			p.doaction(this);
		}
	}
	/**
	 * Bullets move before OKEs each turn.
	 */
	public void move() {
		int nmax = bullette.size();
		int i;
		for (i = 0; i < nmax; i++) {
			OkeBullette p = (OkeBullette)bullette.get(i);
			p.move(this);
		}
		nmax = oke.size();
		for (i = 0; i < nmax; i++) {
			Oke p = (Oke)oke.get(i);
			p.movement(this);
		}
	}
	public void turn_end() {
		int nmax = bullette.size();
		turn_count++;
		// True on every tenth turn, when heat and fuel upkeep runs.
		boolean bsecond = (turn_count % 10 == 0);
		update_count++;
		if (update_count >= update_timer) {
			update_count = 0;
			status.update();
		}
		int i;
		// Removing at i shifts later entries down, so i is stepped back and the size reread.
		for (i = 0; i < nmax; i++) {
			OkeBullette p = (OkeBullette)bullette.get(i);
			if (p.get_max_range() == 0) {
				bullette.remove(i);
				i--;
				nmax = bullette.size();
			}
		}
		nmax = oke.size();
		for (i = 0; i < nmax; i++) {
			Oke p = (Oke)oke.get(i);
			if (p.isdead()) {

				DungeonFloor dungeon = (DungeonFloor)floor.get(p.get_floor());
				int okex = p.get_x();
				int okey = p.get_y();
				//死んだOKEの荷物を作成する
				Oke attacker = p.get_attacker();
				if (attacker != null)
					attacker.inc_destroycount();
				System.out.print(p);
				System.out.print(" is killed by ");
				System.out.println(attacker);
				if (p.get_backpack_count() > 0) {
					int nbackpack = p.get_backpack_count();
					for (int j = 0; j < nbackpack; j++) {
						// Each entry splits into at most 3 fields: kind, count, data; "M:12:abc"
						// adds kind "M" with data "abc" and count 12. A non-numeric count throws
						// NumberFormatException out of turn_end.
						String[] field = CHutil.split(p.get_backpack(j), ':', 3);
						System.out.println(p.get_backpack(j));
						dungeon.additem(okex, okey, field[0], field[2], Integer.parseInt(field[1]));
					}
				}
				// Each equipment piece is rolled for separately; a weapon drops only with ammo
				// left, and the remaining ammo becomes its count.
				if (ValraRix.dice100() > BONERATE) {
					int b = p.get_bullette(0);
					if (b > 0) {
						dungeon.additem(okex, okey, "M", p.get_hardware().get_mainweapon().save(), b);
					}
				}
				if (ValraRix.dice100() > BONERATE) {
					int b = p.get_bullette(1);
					if (b > 0) {
						dungeon.additem(okex, okey, "S", p.get_hardware().get_subweapon().save(), b);
					}
				}
				if (ValraRix.dice100() > BONERATE) {
					dungeon.additem(okex, okey, "C", p.get_hardware().get_cpu().save(), 1);
				}
				if (ValraRix.dice100() > BONERATE) {
					dungeon.additem(okex, okey, "E", p.get_hardware().get_engine().save(), 1);
				}
				if (ValraRix.dice100() > BONERATE) {
					dungeon.additem(okex, okey, "A", p.get_hardware().get_armor().save(), 1);
				}
				if (ValraRix.dice100() > BONERATE) {
					dungeon.additem(okex, okey, "O", p.get_hardware().get_option().save(), 1);
				}
				//オプション種別4は撃破時に隣接するOKEへダメージを与える
				if (p.get_hardware().get_option().get_type() == 4) {
					// Damage equals the option effect and heat is a tenth of it; effect 250 gives
					// each of the four side-adjacent OKEs 250 damage and 25 heat.
					int d = p.get_hardware().get_option().get_effect();
					Oke target;
					target = collision_oke(okex - 1, okey, p.get_floor());
					if (target != null) {
						target.dec_hp(d, p, 101);
						target.add_tempture(d / 10);
					}
					target = collision_oke(okex + 1, okey, p.get_floor());
					if (target != null) {
						target.dec_hp(d, p, 101);
						target.add_tempture(d / 10);
					}
					target = collision_oke(okex, okey - 1, p.get_floor());
					if (target != null) {
						target.dec_hp(d, p, 101);
						target.add_tempture(d / 10);
					}
					target = collision_oke(okex, okey + 1, p.get_floor());
					if (target != null) {
						target.dec_hp(d, p, 101);
						target.add_tempture(d / 10);
					}
				}

				// Removal uses the same step-back as the bullet loop.
				oke.remove(i);
				i--;
				nmax = oke.size();
			} else {
				// Living OKEs cool on every tenth turn, and burn fuel then if their status is not
				// 0.
				if (p.get_hp() > 0) {
					if (bsecond) {
						p.cool_tempture();
						if (p.status != 0) {
							p.dec_fuel();
						}
					}
				}
			}
		}
		// turn_count wraps at 1800, a multiple of 10, so the tenth-turn upkeep keeps its rhythm;
		// at each wrap new enemies may appear on the shown floor.
		if (turn_count == 1800) {
			turn_count = 0;
			if (ValraRix.dice100() > BONERATE) {
				plot_init_enemy(current_floor);
			}
		}

		// The game ends when the player dies or runs out of fuel; a bone may then be saved for the
		// floor the player was on.
		if (pcOke.isdead()
		|| pcOke.get_fuel() == 0) {
			timertask.end();
			dialog.dispose();
			ValraRix.save_setup();
			check_generate_bone();
		}
	}
	public void close_status() {
		status.dispose();
	}

	public void addBullette(OkeBullette b) {
		bullette.add(b);
	}
	/**
	 * Places p on a random non-wall tile with both coordinates from 1 to 48 on floor n, then
	 * appends it to oke.
	 */
	public void addOke(Oke p, int n) {
		DungeonFloor dungeon = (DungeonFloor)floor.get(n);
		int x, y;
		do {
			x = (int)(Math.random() * 48) + 1;
			y = (int)(Math.random() * 48) + 1;
		} while(dungeon.iswall(x, y));
		p.set_x(x);
		p.set_y(y);
		p.set_floor(n);
		oke.add(p);
	}
	/**
	 * The second argument grows with depth: for n = 4 it is a random part below 500 plus 100,
	 * giving 100 to 599; for n = 5 it is below 600 plus 200, giving 200 to 799.
	 */
	public void makeNewOke(int n) {
		Oke p = new Oke(0,
						(int)(Math.random() * (n + 1) *   100) + (n / 5 + 1) * 100,
						ValraRix.makeNewHard(),
						ValraRix.makeNewSoft(this),
						null
			);

		addOke(p, n);
	}

	public boolean get_goalin() {
		return goalin;
	}
	public void get_hige() {
		havehige = true;
	}
	public boolean is_havehige() {
		return havehige;
	}
	/**
	 * Unlike the normal end paths it leaves the dialog open.
	 */
	public void force_end() {
		timertask.end();
		ValraRix.save_setup();
		check_generate_bone();
	}

	/**
	 * Spawns 1 to 3 enemies on floors 0 to 4, 1 to 6 on floors 5 to 9, and so on.
	 */
	private void plot_init_enemy(int f) {
		int n = (int)(Math.random() * (f / 5 + 1) * 3) + 1;
		for (int i = 0; i < n; i++) {
			makeNewOke(f);
		}
	}
	/**
	 * The file holds the floor, an OKE count, then that many OKEs, added to oke once all are read.
	 * It is deleted after any read attempt, so each bone is used at most once.
	 */
	private DungeonFloor load_bone_file() {
		DungeonFloor dungeon = null;
		// The name uses current_floor, matching the name check_generate_bone writes for the same
		// depth.
		File ifile = new File("CH2boneB" + current_floor + ".dgn");
		if (ifile.exists()) {
			System.out.println("load B" + (current_floor + 1) + " bone");
			try (FileInputStream in = new FileInputStream(ifile)) {
				//骨ファイルは暗号化されている
				Cipher ci = ValraRix.generateCipher(Cipher.DECRYPT_MODE);
				CipherInputStream is = new CipherInputStream(in, ci);
				BufferedReader r = new BufferedReader(new InputStreamReader(is));
				dungeon = new DungeonFloor(r, current_floor);
				String wk = r.readLine();
				int nmax = Integer.parseInt(wk);
				CHArrayList boneoke = new CHArrayList();
				for (int i = 0; i < nmax; i++) {
					Oke p = new Oke(r);
					boneoke.add(p);
				}
				oke.addAll(boneoke);
				r.close();
				is.close();
				System.out.println("success load bone");
				ifile.delete();
			} catch (IOException e) {
				dungeon = null;
				System.out.println("fail load bone");
				ifile.delete();
			} catch (NumberFormatException e) {
				dungeon = null;
				System.out.println("fail load bone");
				ifile.delete();
			}
		}
		return dungeon;
	}

	/**
	 * Writes, in this order: the current floor, a count, the living iff-0 OKEs on that floor, and
	 * then the player. This is the layout load_bone_file reads back.
	 */
	void check_generate_bone() {
		//骨ファイルは一定確率で生成
		//higefloor==current_floorは骨生成を行わない
		if (current_floor == higefloor)
			return;

		if(ValraRix.dice100() > BONERATE) {
			DungeonFloor dungeon = (DungeonFloor)floor.get(current_floor);
			String filename = "CH2boneB" + current_floor + ".dgn";
			File ofile = new File(filename);
			System.out.println("generate B" + (current_floor + 1) + " bone");
			try (FileOutputStream out = new FileOutputStream(ofile)) {
				//骨ファイルも暗号化する
				Cipher ci = ValraRix.generateCipher(Cipher.ENCRYPT_MODE);
				CipherOutputStream os = new CipherOutputStream(out, ci);
				PrintWriter w = new PrintWriter(new BufferedWriter(new OutputStreamWriter(os)));

				dungeon.save(w);
				// The count starts at 1 to include the player, which is written after the NPCs.
				int nmax = 1;
				int i;
				for (i = 0; i < oke.size(); i++) {
					Oke p = (Oke)oke.get(i);
					if (p.get_iff() != 0)
						continue;
					if (p.get_hp() <= 0)
						continue;
					if (p.get_floor() != current_floor)
						continue;
					nmax++;
				}
				w.println(nmax);
				System.out.println("OKE count = " + nmax);
				for (i = 0; i < oke.size(); i++) {
					Oke p = (Oke)oke.get(i);
					if (p.get_iff() != 0)
						continue;
					if (p.get_hp() <= 0)
						continue;
					if (p.get_floor() != current_floor)
						continue;
					System.out.println("NPC OKE" + i);
					p.save(w);
				}
				System.out.println("PC OKE");
				// The player is passed through reborn(0) before saving, so it enters a later game
				// as one of the floor's OKEs.
				pcOke.reborn(0);
				pcOke.save(w);
				w.close();
				System.out.println("done");
			} catch (Exception e) {
				// Any failure deletes the partly written file, so a half-written bone is never
				// loaded.
				ofile.delete();
				System.out.println("fail to generate bone");
			}
		}
	}
}
