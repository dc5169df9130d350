/*
 * Represents a projectile one Oke fires at another. The constructor copies range, speed, damage,
 * hit rate and type from the weapon and aims at the target's current cell. move advances it in
 * fixed-point steps, re-aiming type-10 shots at a living target on the same floor. It stops the
 * bullet by setting max_range to 0 when it hits a wall, hits an Oke, cancels against another
 * bullet or runs out of range. draw picks the image by type.
 */
package ValraRix;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

public class OkeBullette {

    static Image assault, laser, shotgun, missile, rocket;  // 画像
    int floor;
    int x, y;
    int damage;
    int rate;
    int speed, speed_count;
    int type;
    int max_range;
    boolean homing;
    Oke target;
    Oke owner;
    int direction;
    /**
     * subx/suby collect deltax/deltay once per step, and crossing ±10000 moves the bullet one cell
     * on that axis.
     */
    long deltax, deltay, subx, suby;

    static void init(Object obj, MediaTracker mt) {
        // 画像準備
        Toolkit tk = Toolkit.getDefaultToolkit();
        assault = tk.getImage(obj.getClass().getResource("tile/assault.png"));
        mt.addImage(assault, 0);
        laser = tk.getImage(obj.getClass().getResource("tile/laser.png"));
        mt.addImage(laser, 0);
        shotgun = tk.getImage(obj.getClass().getResource("tile/shotgun.png"));
        mt.addImage(shotgun, 0);
        missile = tk.getImage(obj.getClass().getResource("tile/missile.png"));
        mt.addImage(missile, 0);
        rocket = tk.getImage(obj.getClass().getResource("tile/rocket.png"));
        mt.addImage(rocket, 0);
    }

    OkeBullette(Oke oke, OkeHardWeapon weapon, Oke t) {
        x = oke.get_x();
        y = oke.get_y();
        floor = oke.get_floor();
        rate = weapon.get_base_rate();
        damage = weapon.get_damage();
        max_range = weapon.get_max_range();
        speed = weapon.get_speed();
        speed_count = 0;
        type = weapon.get_type();
        // ミサイル(種別10)は追尾する
        if (weapon.get_type() == 10) {
            homing = true;
            target = t;
        } else {
            homing = false;
        }
        // atan2 takes the x difference and the negated y difference, and deltay uses -cos to undo
        // that negation when stepping.
        direction = CHutil.atan2(t.get_x() - x, -(t.get_y() - y));
        deltax = CHutil.sin(direction);
        deltay = -CHutil.cos(direction);
        subx = 0;
        suby = 0;
        owner = oke;
    }

    public int get_max_range() {
        return max_range;
    }

    public void set_max_range(int n) {
        max_range = n;
    }

    public int get_x() {
        return x;
    }

    public int get_y() {
        return y;
    }

    public int get_floor() {
        return floor;
    }

    public void move(OkeDungeon dungeon) {
        Oke p;
        boolean ismove = false;
        int new_dir, i;

        // max_range 0 marks a spent bullet, so further calls do nothing.
        if (max_range == 0) {
            return;
        }
        if (homing) {
            boolean jammer = false;
            // 標的のオプション(種別2)が有効なら確率で追尾を妨害される
            if (type == 10 && target.get_hardware().get_option().get_type() == 2
                    && target.get_status() == 1 && ValraRix.dice100() < target.get_hardware().get_option().get_effect()) {
                jammer = true;
            }
            // Once the target has no hp or is on another floor, homing turns off for good and the
            // bullet keeps its last heading.
            if (target.get_hp() > 0 && target.get_floor() == floor) {
                if (!jammer) {
                    // ホーミング
                    new_dir = CHutil.atan2(target.get_x() - x, -(target.get_y() - y));
                    // Re-aims only when the new heading is within 90 degrees of the current one,
                    // so a missile that has passed its target keeps flying on.
                    if (CHutil.calc_deg_delta(new_dir, direction) < 90) {
                        direction = new_dir;
                        deltax = CHutil.sin(direction);
                        deltay = -CHutil.cos(direction);
                    }
                }
            } else {
                homing = false;
            }
        }
        int n;
        // Above speed 10, each call takes speed-10 steps, so speed 13 gives 3 steps. At 10 or
        // below, speed_count counts from 0 up to speed first, so there is one step every speed+1
        // calls; speed 2 gives one step every third call.
        if (speed > 10) {
            n = speed - 10;
        } else {
            if (speed_count >= speed) {
                speed_count = 0;
                n = 1;
            } else {
                speed_count++;
                n = 0;
            }
        }
        for (i = 0; i < n; i++) {
            subx += deltax;
            suby += deltay;
            // Each axis can move at most one cell per step. The remainder keeps the fraction so
            // that slanted paths stay accurate.
            if (subx >= 10000) {
                subx = subx - 10000;
                x++;
                ismove = true;
            } else if (subx <= -10000) {
                subx = subx + 10000;
                x--;
                ismove = true;
            }
            if (suby >= 10000) {
                suby = suby - 10000;
                y++;
                ismove = true;
            } else if (suby <= -10000) {
                suby = suby + 10000;
                y--;
                ismove = true;
            }
            // Collisions and range are checked only on steps that entered a new cell, so range
            // counts cells moved, not steps.
            if (ismove) {
                // 壁との接触判定
                if (dungeon.collision_wall(x, y, floor)) {
                    max_range = 0;
                    return;
                }
                // 接触判定(オケ)
                p = dungeon.collision_oke(x, y, floor);
                if (p != null) {
                    // 命中
                    if (ValraRix.dice100() < rate) {
                        p.dec_hp(damage, owner, type);
                        // 弾が命中すると体温がすこしあがる(ダメージの1/10)
                        p.add_tempture(damage / 10);
                        max_range = 0;
                        return;
                    }
                } else {
                    // Type 2 bullets never test other bullets, and the check below never cancels
                    // against a bullet of type 1 or 2.
                    if (type != 2) {   // 散弾のときは弾どうしをすりぬける
                        // 弾同士のかちあい
                        OkeBullette b = dungeon.collision_bullette(this, x, y, floor);
                        if (b != null && (b.type != 2 && b.type != 1)) {
                            // 命中
                            if (ValraRix.dice100() < rate) {
                                max_range = 0;
                                b.set_max_range(0);
                                return;
                            }
                        }
                    }
                }
                // Range drops by one for each cell entered that survived the collision checks.
                max_range--;
                if (max_range == 0) {
                    return;
                } else {
                    // Cleared so the next step only counts if it crosses another cell.
                    ismove = false;
                }
            }
        }
    }

    public boolean collision(int tx, int ty, int tfloor) {
        // 弾との接触判定(階、座標単位でチェック)
        return floor == tfloor && x == tx && y == ty;
    }

    public int get_direction() {
        return direction;
    }

    /**
     * Draws at the cell offset from the view origin (bx,by). Types other than 0, 1, 2, 10 and 11
     * have no image and are not drawn.
     */
    public void draw(Graphics g, Component compo, int bx, int by) {
        Image icon;
        switch (type) {
            case 0:
                icon = assault;
                break;
            case 1:
                icon = laser;
                break;
            case 2:
                icon = shotgun;
                break;
            case 10:
                icon = missile;
                break;
            case 11:
                icon = rocket;
                break;
            default:
                icon = null;
                break;
        }
        if (icon != null) {
            g.drawImage(icon, (x - bx) * FloorTile.tileBaseX, (y - by) * FloorTile.tileBaseY,
                    FloorTile.tileBaseX, FloorTile.tileBaseY, compo);
        }
    }

}
