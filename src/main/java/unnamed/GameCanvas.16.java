/*
 * Enemy behaviour for a side-scrolling canvas, with each enemy's state held in a set of parallel
 * per-slot arrays. spawnEnemy fills an enemy slot. hitEnemy reacts to a hit by setting the
 * slot's action code, cooldown and flags, then calls updateEnemy. hitTest decides whether the
 * player is within an enemy's reach. clipMovement and resolveFall check horizontal and downward
 * steps against solid sprites and against three floor levels at y = 170, 90 and 10, each stored as
 * triplets of kind, left edge and right edge. Neither method adds dx or dy itself: each only snaps
 * the coordinate on contact and returns whether the full step is free.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/*
 * Enemy logic of the game canvas: starting enemy actions, moving enemies
 * against platforms and obstacles, testing hits on the player, and spawning
 * new enemies into free slots.
 */
public final class GameCanvas extends FullCanvas {
    public static final int[] FIRST_TABLE;
    public static final int[] SECOND_TABLE;
    public Font smallFont;
    /**
     * Per visible sprite, whether it blocks enemies; read together with active, blockLeft,
     * blockTop and itemType for indices 0 to 29.
     */
    public boolean[] spriteSolid;
    public int[] itemType;
    public Timer timer;
    public int currentScene;

    /**
     * Shared generator; hitTest draws one value from it on every call, whatever the enemy kind.
     */
    public Random random = new Random();

    // Enemies
    public boolean[] enemyAlive;
    public int[] enemyType;
    public boolean[] enemyDying;
    public boolean[] attacking3;
    /**
     * Set by hitEnemy; while it is set, clipMovement skips the floor-edge checks, so an enemy
     * in this state can be moved past the end of the segment it stands on.
     */
    public boolean[] stunned;
    public int[] cooldown;
    /**
     * Kind code of each slot; hitTest uses only its last decimal digit, and spawnEnemy derives
     * the starting enemyHealth from it.
     */
    public int[] enemyType2;
    /**
     * Two-digit action code set by hitEnemy: the tens digit is 1 when hitEnemy's dir was
     * RIGHT and 2 when it was LEFT, and the units digit is the action kind.
     */
    public int[] enemyHitType;
    public int[] enemyPendingDamage;
    public int[] enemyHealth;
    public boolean[] enemyJumping;
    public int[] dropType;
    public int[] enemyX;
    public int[] enemyY;
    /**
     * Holds Canvas.LEFT or Canvas.RIGHT; spawnEnemy starts every slot facing RIGHT.
     */
    public int[] direction;
    public boolean[] enemyLunging;
    /**
     * Set by hitEnemy for items 3, 4 and 6; while it is true, further hitEnemy calls on the
     * slot return at once.
     */
    public boolean[] hitImmune;
    public boolean[] enemyAirborne;
    /**
     * Indexed by typeIndex % 10 for kinds below 50 and at index 13 for kind 50, so it needs at
     * least 14 entries.
     */
    public int[] enemyMaxHealth;

    // Level Data
    public int levelWidth;
    public int playerWidth;
    /**
     * Triplets of kind, left edge and right edge for the floor at y = 90; resolveFall lands on an
     * entry whose kind is below 90, and an even kind also acts as a wall for enemies in the band
     * below it.
     */
    public int[] barriersMid;
    /**
     * Same triplet layout, for the floor at y = 10.
     */
    public int[] barriersGround;
    /**
     * Triplets read only by clipMovement, as walls (even kind) for enemies between y = -150 and
     * 10.
     */
    public int[] barriersHighest;
    /**
     * Same triplet layout, for the floor at y = 170, the lowest level.
     */
    public int[] barriersUpper;
    public int visibleCount;
    public boolean hasMoreText;
    public boolean[] active;
    public int playerY;
    public int playerX;
    public int[] blockLeft;
    public int[] blockTop;

    public static final int MAX_VISIBLE_SPRITES = 30;
    /**
     * Width of the player box; clipMovement also uses it as the enemy width when placing an enemy
     * against an edge.
     */
    public static final int PLAYER_W = 28;
    /**
     * Height of the hit box: hitTest accepts a playerY from enemyY - 38 up to enemyY.
     */
    public static final int PLAYER_H = 38;

    /**
     * Checks a horizontal step of dx in direction dir for enemy index without moving it. On the
     * first edge the step would reach or cross, it snaps enemyX flush against that edge and
     * returns false; it returns true only when nothing is in the way. Example: moving RIGHT with
     * enemyX 88, dx 8 and a wall whose left edge is 120, the contact x is 120 - 28 = 92; 96 >= 92
     * and 88 <= 92, so enemyX becomes 92 and the result is false.
     */
    private boolean clipMovement(int index, int dx, int dir) {
        for (int i = 0; i < MAX_VISIBLE_SPRITES; i++) {
            // Inactive sprites and sprites not marked solid never block.
            if (!active[i] || !spriteSolid[i]) continue;
            // A solid sprite blocks only while the enemy's y lies within the sprite's height,
            // above blockTop by less than the cell height of its item type.
            if (enemyY[index] > blockTop[i] - getCellHeight(itemType[i])
                    && enemyY[index] <= blockTop[i]
                    && enemyX[index] + dx >= blockLeft[i] - PLAYER_W
                    && enemyX[index] <= blockLeft[i] - PLAYER_W && dir == Canvas.RIGHT) {
                enemyX[index] = blockLeft[i] - PLAYER_W;
                return false;
            }
            if (enemyY[index] > blockTop[i] - getCellHeight(itemType[i])
                    && enemyY[index] <= blockTop[i]
                    && enemyX[index] - dx <= blockLeft[i] + getCellWidth(itemType[i])
                    && enemyX[index] >= blockLeft[i] + getCellWidth(itemType[i]) && dir == Canvas.LEFT) {
                enemyX[index] = blockLeft[i] + getCellWidth(itemType[i]);
                return false;
            }
        }
        // Band between the y = 90 and y = 170 floors: walls come from the level above (barriersMid
        // entries with an even kind), and segment ends come from the floor underneath
        // (barriersUpper).
        if (enemyY[index] <= 10 * 17 && enemyY[index] > 10 * 9) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (enemyX[index] + dx >= barriersMid[i * 3 + 1] - PLAYER_W
                        && enemyX[index] <= barriersMid[i * 3 + 1] - PLAYER_W && dir == Canvas.RIGHT
                        && barriersMid[i * 3] % 2 == 0) {
                    enemyX[index] = barriersMid[i * 3 + 1] - PLAYER_W;
                    return false;
                }
                if (enemyX[index] - dx <= barriersMid[i * 3 + 2]
                        && enemyX[index] >= barriersMid[i * 3 + 2] && dir == Canvas.LEFT
                        && barriersMid[i * 3] % 2 == 0) {
                    enemyX[index] = barriersMid[i * 3 + 2];
                    return false;
                }
            }
            // Enemies that are not stunned also stop at both ends of any floor segment with kind
            // below 30, which keeps them between its left edge and its right edge minus PLAYER_W.
            if (stunned[index] == false) {
                for (int i = 0; i < barriersUpper.length / 3; i++) {
                    if (barriersUpper[i * 3] < 3 * 10
                            && enemyX[index] + dx >= barriersUpper[i * 3 + 2] - PLAYER_W
                            && enemyX[index] <= barriersUpper[i * 3 + 2] - PLAYER_W && dir == Canvas.RIGHT) {
                        enemyX[index] = barriersUpper[i * 3 + 2] - PLAYER_W;
                        return false;
                    }
                    if (barriersUpper[i * 3] < 3 * 10 && enemyX[index] - dx <= barriersUpper[i * 3 + 1]
                            && enemyX[index] >= barriersUpper[i * 3 + 1] && dir == Canvas.LEFT) {
                        enemyX[index] = barriersUpper[i * 3 + 1];
                        return false;
                    }
                }
            }
        }
        // Band above y = 90: walls come from barriersGround and segment ends from barriersMid.
        if (enemyY[index] <= 10 * 9 && enemyY[index] > 10 * 1) {
            for (int i = 0; i < barriersGround.length / 3; i++) {
                if (enemyX[index] + dx >= barriersGround[i * 3 + 1] - PLAYER_W
                        && enemyX[index] <= barriersGround[i * 3 + 1] - PLAYER_W && dir == Canvas.RIGHT
                        && barriersGround[i * 3] % 2 == 0) {
                    enemyX[index] = barriersGround[i * 3 + 1] - PLAYER_W;
                    return false;
                }
                if (enemyX[index] - dx <= barriersGround[i * 3 + 2]
                        && enemyX[index] >= barriersGround[i * 3 + 2] && dir == Canvas.LEFT
                        && barriersGround[i * 3] % 2 == 0) {
                    enemyX[index] = barriersGround[i * 3 + 2];
                    return false;
                }
            }
            if (stunned[index] == false) {
                for (int i = 0; i < barriersMid.length / 3; i++) {
                    if (barriersMid[i * 3] < 10 * 3
                            && enemyX[index] + dx >= barriersMid[i * 3 + 2] - PLAYER_W
                            && enemyX[index] <= barriersMid[i * 3 + 2] - PLAYER_W && dir == Canvas.RIGHT) {
                        enemyX[index] = barriersMid[i * 3 + 2] - PLAYER_W;
                        return false;
                    }
                    if (barriersMid[i * 3] < 10 * 3 && enemyX[index] - dx <= barriersMid[i * 3 + 1]
                            && enemyX[index] >= barriersMid[i * 3 + 1] && dir == Canvas.LEFT) {
                        enemyX[index] = barriersMid[i * 3 + 1];
                        return false;
                    }
                }
            }
        }
        // Top band, down to y = -150: walls come from barriersHighest and segment ends from
        // barriersGround.
        if (enemyY[index] <= 10 && enemyY[index] > 10 * -15) {
            for (int i = 0; i < barriersHighest.length / 3; i++) {
                if (enemyX[index] + dx >= barriersHighest[i * 3 + 1] - PLAYER_W
                        && enemyX[index] <= barriersHighest[i * 3 + 1] - PLAYER_W && dir == Canvas.RIGHT
                        && barriersHighest[i * 3] % 2 == 0) {
                    enemyX[index] = barriersHighest[i * 3 + 1] - PLAYER_W;
                    return false;
                }
                if (enemyX[index] - dx <= barriersHighest[i * 3 + 2]
                        && enemyX[index] >= barriersHighest[i * 3 + 2] && dir == Canvas.LEFT
                        && barriersHighest[i * 3] % 2 == 0) {
                    enemyX[index] = barriersHighest[i * 3 + 2];
                    return false;
                }
            }
            if (stunned[index] == false) {
                for (int i = 0; i < barriersGround.length / 3; i++) {
                    if (barriersGround[i * 3] < 3 * 10
                            && enemyX[index] + dx >= barriersGround[i * 3 + 2] - PLAYER_W
                            && enemyX[index] <= barriersGround[i * 3 + 2] - PLAYER_W && dir == Canvas.RIGHT) {
                        enemyX[index] = barriersGround[i * 3 + 2] - PLAYER_W;
                        return false;
                    }
                    if (barriersGround[i * 3] < 3 * 10 && enemyX[index] - dx <= barriersGround[i * 3 + 1]
                            && enemyX[index] >= barriersGround[i * 3 + 1] && dir == Canvas.LEFT) {
                        enemyX[index] = barriersGround[i * 3 + 1];
                        return false;
                    }
                }
            }
        }
        // Level bounds are checked last, in every band: a step that starts inside the level stops
        // at 0 or at levelWidth - PLAYER_W.
        if (enemyX[index] - dx <= 0 && enemyX[index] >= 0 && dir == Canvas.LEFT) {
            enemyX[index] = 0;
            return false;
        }
        if (enemyX[index] + dx >= levelWidth - PLAYER_W
                && enemyX[index] <= levelWidth - PLAYER_W && dir == Canvas.RIGHT) {
            enemyX[index] = levelWidth - PLAYER_W;
            return false;
        }
        return true;
    }

    // Enemy Logic
    private boolean hitTest(int index, int dir) {
        // Only kind 3 uses this value, comparing it against 50.
        int roll = Math.abs(this.random.nextInt()) % 100;
        // Only the last digit picks the reach, so kinds 3, 13 and 23 behave alike here.
        int kindDigit = enemyType2[index] % 10;
        switch (kindDigit) {
            case 1:
            case 6:
                // Short reach: the player must be within the enemy's height and, on the facing
                // side, within 44 pixels to the right of enemyX (28 + 16) or within 16 +
                // playerWidth to the left.
                if (this.playerY <= this.enemyY[index]
                        && this.playerY >= this.enemyY[index] - PLAYER_H) {
                    if (dir == Canvas.RIGHT
                            && this.playerX >= this.enemyX[index]
                            && this.playerX <= this.enemyX[index] + PLAYER_W + 16) {
                        return true;
                    }
                    if (dir == Canvas.LEFT
                            && this.playerX <= this.enemyX[index]
                            && this.playerX >= this.enemyX[index] - 16 - this.playerWidth) {
                        return true;
                    }
                }
                break;
            // Besides the short reach, roll <= 50 (51 of the 100 possible values) lets a player 64
            // pixels further out count as a hit, and that far hit also sets enemyLunging and enemyJumping for
            // the slot.
            case 3:
                if (this.playerY <= this.enemyY[index]
                        && this.playerY >= this.enemyY[index] - PLAYER_H) {
                    // Half of the time a far hit starts a charge
                    if (roll <= 50 && dir == Canvas.RIGHT
                            && this.playerX >= this.enemyX[index] + 64
                            && this.playerX <= this.enemyX[index] + PLAYER_W + 16 + 64) {
                        this.enemyLunging[index] = true;
                        this.enemyJumping[index] = true;
                        return true;
                    } else if (roll <= 50 && dir == Canvas.LEFT
                            && this.playerX <= this.enemyX[index] - 64
                            && this.playerX >= this.enemyX[index] - 16 - this.playerWidth - 64) {
                        this.enemyLunging[index] = true;
                        this.enemyJumping[index] = true;
                        return true;
                    } else if (dir == Canvas.RIGHT
                            && this.playerX >= this.enemyX[index]
                            && this.playerX <= this.enemyX[index] + PLAYER_W + 16) {
                        return true;
                    } else if (dir == Canvas.LEFT
                            && this.playerX <= this.enemyX[index]
                            && this.playerX >= this.enemyX[index] - 16 - this.playerWidth) {
                        return true;
                    }
                }
                break;
            // Long reach of 28 + 88 = 116 pixels to the right or 88 + playerWidth to the left,
            // with the same vertical check.
            case 2:
                if (this.playerY <= this.enemyY[index]
                        && this.playerY >= this.enemyY[index] - PLAYER_H) {
                    if (dir == Canvas.RIGHT
                            && this.playerX >= this.enemyX[index]
                            && this.playerX <= this.enemyX[index] + PLAYER_W + 88) {
                        return true;
                    }
                    if (dir == Canvas.LEFT
                            && this.playerX <= this.enemyX[index]
                            && this.playerX >= this.enemyX[index] - 88 - this.playerWidth) {
                        return true;
                    }
                }
                break;
            // Same long reach but with no vertical check, so the player's height is ignored.
            case 4:
            case 7:
                if (dir == Canvas.RIGHT
                        && this.playerX >= this.enemyX[index]
                        && this.playerX <= this.enemyX[index] + PLAYER_W + 88) {
                    return true;
                }
                if (dir == Canvas.LEFT
                        && this.playerX <= this.enemyX[index]
                        && this.playerX >= this.enemyX[index] - 88 - this.playerWidth) {
                    return true;
                }
                break;
            // Same test as kinds 4 and 7.
            case 5:
            case 8:
            case 9:
                if (dir == Canvas.RIGHT
                        && this.playerX >= this.enemyX[index]
                        && this.playerX <= this.enemyX[index] + PLAYER_W + 88) {
                    return true;
                }
                if (dir == Canvas.LEFT
                        && this.playerX <= this.enemyX[index]
                        && this.playerX >= this.enemyX[index] - 88 - this.playerWidth) {
                    return true;
                }
                break;
        }
        // A kind digit of 0, or a facing other than LEFT or RIGHT, never hits.
        return false;
    }

    /**
     * Fills one enemy slot: slot -1 asks for a search, and any other value overwrites that slot
     * whatever it holds. All per-slot flags and counters are reset, the position is set from px
     * and py, and itemIndex is stored in dropType.
     */
    private void spawnEnemy(int typeIndex, int py, int px, int itemIndex, int slot) {
        int idx = 0;
        if (slot == -1) {
            // Take the first free slot; when all are taken, slot 19 is reused
            while (this.enemyAlive[idx]) {
                if (idx < 19) {
                    idx++;
                    continue;
                }
                this.enemyAlive[idx] = false;
            }
        } else {
            idx = slot;
        }
        this.enemyAlive[idx] = true;
        this.enemyAirborne[idx] = false;
        this.enemyLunging[idx] = false;
        this.enemyDying[idx] = false;
        this.stunned[idx] = false;
        this.enemyPendingDamage[idx] = 0;
        this.attacking3[idx] = false;
        this.enemyJumping[idx] = false;
        this.enemyType2[idx] = typeIndex;
        // Starting enemyHealth: for kinds below 50 it is enemyMaxHealth of the last digit plus 5 per
        // tens step, so kind 23 gives enemyMaxHealth[3] + 10; kind 50 uses enemyMaxHealth[13], and
        // kinds 51 and up start at 1.
        if (typeIndex < 50) {
            this.enemyHealth[idx] = this.enemyMaxHealth[typeIndex % 10] + 5 * (typeIndex / 10);
        } else if (typeIndex >= 51) {
            this.enemyHealth[idx] = 1;
        } else {
            this.enemyHealth[idx] = this.enemyMaxHealth[13];
        }
        this.enemyX[idx] = px;
        this.cooldown[idx] = 0;
        this.enemyY[idx] = py;
        this.direction[idx] = Canvas.RIGHT;
        this.dropType[idx] = itemIndex;
        this.hitImmune[idx] = false;
        markDirty(0, 192, 176, 208);
    }

    /**
     * Reacts to item hitting enemy idx from direction dir. A dead, removed or hitImmune enemy
     * ignores it. Otherwise the enemy turns to the mirrored direction (Canvas.LEFT is 2 and RIGHT
     * is 5, so 7 - dir swaps them), becomes stunned and loses its attack and charge state. The
     * item then picks the action code, how much enemyPendingDamage grows and the new cooldown, and
     * updateEnemy runs on the result.
     */
    private void hitEnemy(int idx, int item, int dir) {
        if (this.enemyDying[idx] || !this.enemyAlive[idx] || this.hitImmune[idx]) {
            return;
        }
        // Mirror the given direction (LEFT <-> RIGHT)
        this.direction[idx] = 7 - dir;
        // Being stunned lifts the floor-edge limits in clipMovement for this slot.
        this.stunned[idx] = true;
        this.attacking3[idx] = false;
        this.enemyJumping[idx] = false;
        // Items 0, 1 and 10 are light hits (one count, cooldown 10), 2 is heavier (cooldown 50), 3
        // and 4 add three counts and set hitImmune, 5 adds fifteen counts, 6 sets hitImmune with
        // cooldown 50, and 7 uses cooldown 20.
        switch (item) {
            case 0:
                this.enemyPendingDamage[idx]++;
                if (dir == Canvas.RIGHT && (this.enemyHitType[idx] != 13 && this.enemyHitType[idx] != 23
                        && this.enemyHitType[idx] != 14 && this.enemyHitType[idx] != 24
                        || this.cooldown[idx] <= 5)) {
                    this.enemyHitType[idx] = 11;
                } else if (dir == Canvas.LEFT && (this.enemyHitType[idx] != 13 && this.enemyHitType[idx] != 23
                        && this.enemyHitType[idx] != 14 && this.enemyHitType[idx] != 24
                        || this.cooldown[idx] <= 5)) {
                    this.enemyHitType[idx] = 21;
                }
                this.cooldown[idx] = 10;
                break;
            case 1:
                this.enemyPendingDamage[idx]++;
                if (dir == Canvas.RIGHT && (this.enemyHitType[idx] != 13 && this.enemyHitType[idx] != 23
                        && this.enemyHitType[idx] != 14 && this.enemyHitType[idx] != 24
                        || this.cooldown[idx] <= 5)) {
                    this.enemyHitType[idx] = 12;
                } else if (dir == Canvas.LEFT && (this.enemyHitType[idx] != 13 && this.enemyHitType[idx] != 23
                        && this.enemyHitType[idx] != 14 && this.enemyHitType[idx] != 24
                        || this.cooldown[idx] <= 5)) {
                    this.enemyHitType[idx] = 22;
                }
                this.cooldown[idx] = 10;
                break;
            case 2:
                this.enemyPendingDamage[idx]++;
                if (dir == Canvas.RIGHT) {
                    this.enemyHitType[idx] = 13;
                } else if (dir == Canvas.LEFT) {
                    this.enemyHitType[idx] = 23;
                }
                this.cooldown[idx] = 50;
                break;
            // Setting hitImmune here blocks every later hitEnemy on this slot for as long as it
            // stays set.
            case 3:
            case 4:
                this.enemyPendingDamage[idx] += 3;
                this.hitImmune[idx] = true;
                if (dir == Canvas.RIGHT) {
                    this.enemyHitType[idx] = 14;
                } else if (dir == Canvas.LEFT) {
                    this.enemyHitType[idx] = 24;
                }
                this.cooldown[idx] = 50;
                break;
            // Items 5 and 10 also set enemyType, to 1 when dir is RIGHT and to 0 when it is LEFT;
            // item 6 sets 12 or 13.
            case 5:
                this.enemyPendingDamage[idx] += 15;
                if (dir == Canvas.RIGHT) {
                    this.enemyHitType[idx] = 12;
                    this.enemyType[idx] = 1;
                } else if (dir == Canvas.LEFT) {
                    this.enemyHitType[idx] = 22;
                    this.enemyType[idx] = 0;
                }
                this.cooldown[idx] = 30;
                break;
            case 6:
                this.enemyPendingDamage[idx]++;
                this.hitImmune[idx] = true;
                if (dir == Canvas.RIGHT) {
                    this.enemyHitType[idx] = 15;
                    this.enemyType[idx] = 12;
                } else if (dir == Canvas.LEFT) {
                    this.enemyHitType[idx] = 25;
                    this.enemyType[idx] = 13;
                }
                this.cooldown[idx] = 50;
                break;
            case 7:
                this.enemyPendingDamage[idx]++;
                if (dir == Canvas.RIGHT) {
                    this.enemyHitType[idx] = 16;
                } else if (dir == Canvas.LEFT) {
                    this.enemyHitType[idx] = 26;
                }
                this.cooldown[idx] = 20;
                break;
            case 10:
                this.enemyPendingDamage[idx]++;
                if (dir == Canvas.RIGHT && (this.enemyHitType[idx] != 13 && this.enemyHitType[idx] != 23
                        && this.enemyHitType[idx] != 14 && this.enemyHitType[idx] != 24
                        || this.cooldown[idx] <= 5)) {
                    this.enemyHitType[idx] = 12;
                    this.enemyType[idx] = 1;
                } else if (dir == Canvas.LEFT && (this.enemyHitType[idx] != 13 && this.enemyHitType[idx] != 23
                        && this.enemyHitType[idx] != 14 && this.enemyHitType[idx] != 24
                        || this.cooldown[idx] <= 5)) {
                    this.enemyHitType[idx] = 22;
                    this.enemyType[idx] = 0;
                }
                this.cooldown[idx] = 10;
                break;
            // Unlisted items get a zero cooldown besides the common changes made before the switch.
            default:
                this.cooldown[idx] = 0;
                break;
        }
        // Runs for every accepted call, unlisted items included, after the cooldown and flags are
        // set.
        updateEnemy(idx);
    }

    /**
     * Checks a downward step of dy for enemy index. On the first surface the step would reach or
     * cross, enemyY is snapped onto it and the result is true; false means the fall continues.
     * Solid sprites are checked first, then the floors at y = 170, 90 and 10, in that order.
     */
    private boolean resolveFall(int index, int dy) {
        for (int i = 0; i < MAX_VISIBLE_SPRITES; i++) {
            if (!active[i] || !spriteSolid[i]) continue;
            // The enemy must overlap the sprite horizontally, and its step must pass the sprite's
            // top, which is blockTop minus the cell height of its item type.
            if (this.enemyX[index] > this.blockLeft[i] - PLAYER_W
                    && this.enemyX[index] < this.blockLeft[i] + getCellWidth(itemType[i])
                    && this.enemyY[index] + dy >= this.blockTop[i] - getCellHeight(itemType[i])
                    && this.enemyY[index] <= this.blockTop[i] - getCellHeight(itemType[i])) {
                this.enemyY[index] = this.blockTop[i] - getCellHeight(itemType[i]);
                return true;
            }
        }
        // Lands on y = 170 only when some barriersUpper segment with kind below 90 spans the
        // enemy's x, strictly between left - PLAYER_W and right.
        if (this.enemyY[index] + dy >= 10 * 17 && this.enemyY[index] <= 10 * 17) {
            for (int i = 0; i < barriersUpper.length / 3; i++) {
                if (barriersUpper[i * 3] < 10 * 9
                        && this.enemyX[index] > barriersUpper[i * 3 + 1] - PLAYER_W
                        && this.enemyX[index] < barriersUpper[i * 3 + 2]) {
                    this.enemyY[index] = 10 * 17;
                    return true;
                }
            }
        }
        // Same test for the y = 90 floor: for example, enemyY 88 with dy 6 reaches 94, so enemyY
        // is set to 90 if a barriersMid segment lies under it.
        if (this.enemyY[index] + dy >= 10 * 9 && this.enemyY[index] <= 10 * 9) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (barriersMid[i * 3] < 10 * 9
                        && this.enemyX[index] > barriersMid[i * 3 + 1] - PLAYER_W
                        && this.enemyX[index] < barriersMid[i * 3 + 2]) {
                    this.enemyY[index] = 10 * 9;
                    return true;
                }
            }
        }
        // The y = 10 floor uses barriersGround; a step that crosses no floor line returns false.
        if (this.enemyY[index] + dy >= 10 && this.enemyY[index] <= 10) {
            for (int i = 0; i < barriersGround.length / 3; i++) {
                if (barriersGround[i * 3] < 10 * 9
                        && this.enemyX[index] > barriersGround[i * 3 + 1] - PLAYER_W
                        && this.enemyX[index] < barriersGround[i * 3 + 2]) {
                    this.enemyY[index] = 10;
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }
}
