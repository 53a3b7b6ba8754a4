/*
 * Runs the per-frame behaviour of up to twenty enemy slots in a side-scrolling action game, with
 * all enemy state held in parallel public arrays indexed by slot number. updateEnemy advances one
 * slot each call: it applies damage over time, plays death, and then dispatches on enemyType to
 * turret, hazard, flyer, spawner or walker logic. Walkers ask chooseAction for a move whenever
 * they stand on ground, and chooseAction in turn uses canHitPlayer to start attacks. Both methods
 * read the shared player fields, random, gameTicks and stage, and report through hurtPlayer,
 * spawnShot, dropItem, killCount and stageCleared.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas {
    public static final int[] PRIMARY_TABLE;
    public static final int[] SECONDARY_TABLE;
    public int mode;
    public Timer timer;
    public int phase;
    public Image image;
    /**
     * The single source of rolls for chooseAction and for the aimed shooters, always reduced with
     * Math.abs(nextInt()) % 100 so that the usual range is 0 to 99.
     */
    public Random random = new Random();
    /**
     * Starts at 1 and is read only as a clock here: type 89 hazards are live while gameTicks % 30
     * is below 15, and flyers bob by gameTicks % 25 - 12.
     */
    public int gameTicks = 1;
    /**
     * Player box as the contact checks use it: x runs from playerX to playerX + playerWidth, and y
     * runs from playerY - playerHeight up to playerY, so playerY is the bottom edge.
     */
    public int playerWidth;
    public int playerHeight;
    /**
     * Holds 2 or 5 like the enemy facings, and hazards push the player by 7 - playerDirection,
     * which turns 2 into 5 and 5 into 2.
     */
    public int playerDirection;
    /**
     * Hazards and flyers skip their contact damage while this is set, but the melee checks test
     * playerBlocking instead and ignore this flag.
     */
    public boolean playerInvulnerable;
    public boolean playerBlocking;
    public boolean playerAirborne;
    public int playerX;
    public int playerY;
    /**
     * Indexed [stage][slot]. A slot's entry is cleared every time that enemy dies, vanishes or
     * drops out of the level, so each stage keeps a record of which enemies remain.
     */
    public boolean[][] stageEnemies;
    public boolean[] enemyActive;
    public boolean[] enemyHit;
    public boolean[] enemyAttacking;
    public int[] enemyFrame;
    public int[] enemyAction;
    /**
     * Number of extra calls during which chooseAction repeats its last answer before it rolls
     * again.
     */
    public int decisionDelay;
    /**
     * The chooseAction thresholds below are all compared against the same roll of 0 to 99, so they
     * work as percentage bands.
     */
    public int runChance;
    public int attackChance;
    public int retreatThreshold;
    public int walkLeftThreshold;
    public int walkRightThreshold;
    /**
     * The value picks the behaviour. 51 and 52 are flyers, 81 to 86 turrets, 87 and 89 hazards,
     * and 91, 93 and 95 spawners. The rest are walkers, whose last digit (type % 10) selects the
     * attack variant and the enemyMaxHealth entry, and 0 marks an empty slot for the spawner.
     */
    public int[] enemyType;
    public int[] enemyHealth;
    public int[] enemyDamageTime;
    public int[] enemyDrop;
    /**
     * Scratch value written by chooseAction just before it computes the retreat score.
     */
    public int distance;
    /**
     * Indexed by type % 10, so it needs ten entries. The spawner also reads it to refill health.
     */
    public int[] enemyMaxHealth;
    public int[] enemyX;
    public int[] enemyY;
    public boolean[] enemyLunging;
    public boolean[] enemyJumping;
    /**
     * 2 means facing left (x decreases) and 5 means facing right. These are the same codes
     * chooseAction returns as move actions.
     */
    public int[] enemyFacing;
    public int[] enemyDecisionTimer;
    public boolean[] enemyRunning;
    public boolean[] enemyDying;
    public boolean[] enemyFalling;
    public boolean[] enemyBurst;
    public int[] enemyJumpTime;
    /**
     * Serves several purposes, one at a time. It counts the 20 frames of dying, the turret cycle 0
     * to 79, the walk animation 0 to 5 and the 20 frames of an attack, and it counts down during a
     * hit.
     */
    public int[] enemyTimer;
    public int[] enemyHitType;
    public int stage;
    /**
     * Turrets of types 81 and 84 index this array with enemyTimer / 10, which is 0 to 7, so it
     * must hold at least eight entries.
     */
    public static final int[] SHOT_DIRECTIONS;
    public boolean stageCleared;
    /**
     * Incremented only when a dying walker finishes its 20-frame animation. Reaching 8 sets
     * stageCleared.
     */
    public int killCount;
    public boolean enemyKilled;
    /**
     * Flyers turn around at this x, and retreating jumpers compare the player's x against its
     * thirds.
     */
    public int levelWidth;

    // Advances one enemy slot by a frame: damage over time, dying, turrets, hazards, flyers, spawners and walkers.
    private void updateEnemy(int slot) {
        // Damage over time removes one health point per frame for as many frames as
        // enemyDamageTime holds.
        if (enemyDamageTime[slot] > 0) {
            enemyHealth[slot]--;
            enemyDamageTime[slot]--;
        }
        // Types above 50 skip the death animation: they vanish at once, never drop an item and
        // never count as kills.
        if (enemyHealth[slot] <= 0 && enemyActive[slot] && !enemyDying[slot]) {
            if (enemyType[slot] > 50) {
                enemyActive[slot] = false;
                stageEnemies[stage][slot] = false;
                return;
            }
            enemyDying[slot] = true;
            enemyTimer[slot] = 0;
        }
        // A dying enemy keeps falling 20 pixels per frame while hasGroundBelow finds nothing
        // within 20. It shows death frame 10 when facing left and 11 when facing right, and the
        // early return below freezes all other behaviour.
        if (enemyDying[slot]) {
            enemyTimer[slot]++;
            if (!hasGroundBelow(slot, 20)) {
                enemyY[slot] += 20;
            }
            if (enemyFacing[slot] == 2) {
                enemyFrame[slot] = 10;
            } else if (enemyFacing[slot] == 5) {
                enemyFrame[slot] = 11;
            }
            // At frame 20 the slot is released. An item drops only if the enemy ended on ground
            // and enemyDrop is positive, and each finished death adds one kill.
            if (enemyTimer[slot] == 20) {
                enemyTimer[slot] = 0;
                enemyDying[slot] = false;
                enemyActive[slot] = false;
                if (hasGroundBelow(slot, 0) && enemyDrop[slot] > 0) {
                    dropItem(enemyDrop[slot], enemyX[slot], enemyY[slot]);
                }
                stageEnemies[stage][slot] = false;
                enemyKilled = true;
                killCount++;
                if (killCount >= 8) {
                    stageCleared = true;
                }
            }
            return;
        }
        // An enemy that has fallen below y 230 is removed outright, with no drop and no kill
        // counted.
        if (enemyY[slot] > 230) {
            enemyHealth[slot] = 0;
            enemyActive[slot] = false;
            stageEnemies[stage][slot] = false;
            return;
        }
        // Turrets (types 81..86) fire on a fixed rhythm
        if (enemyType[slot] >= 81 && enemyType[slot] <= 86) {
            // Turrets never stay in the hit state. Their timer cycles 1 to 79 and then 0, and they
            // act only when it is a multiple of 10.
            enemyHit[slot] = false;
            enemyTimer[slot]++;
            if (enemyTimer[slot] >= 80) {
                enemyTimer[slot] = 0;
            }
            // Types 81 and 84 fire every 10 frames, turning through SHOT_DIRECTIONS (timer 30 uses
            // entry 3). Types 82, 83, 85 and 86 fire only at timer 0 and 40, in a fixed direction
            // of 2 or 5. The last argument is 11 for 81 to 83 and 12 for 84 to 86.
            if (enemyTimer[slot] % 10 == 0) {
                if (enemyType[slot] == 81) {
                    spawnShot(enemyX[slot], enemyY[slot], SHOT_DIRECTIONS[enemyTimer[slot] / 10], 11);
                    return;
                }
                if (enemyType[slot] == 84) {
                    spawnShot(enemyX[slot], enemyY[slot], SHOT_DIRECTIONS[enemyTimer[slot] / 10], 12);
                    return;
                }
                if (enemyType[slot] == 82 && enemyTimer[slot] % 40 == 0) {
                    spawnShot(enemyX[slot], enemyY[slot], 2, 11);
                    return;
                }
                if (enemyType[slot] == 83 && enemyTimer[slot] % 40 == 0) {
                    spawnShot(enemyX[slot], enemyY[slot], 5, 11);
                    return;
                }
                if (enemyType[slot] == 85 && enemyTimer[slot] % 40 == 0) {
                    spawnShot(enemyX[slot], enemyY[slot], 2, 12);
                    return;
                }
                if (enemyType[slot] == 86 && enemyTimer[slot] % 40 == 0) {
                    spawnShot(enemyX[slot], enemyY[slot], 5, 12);
                }
            }
            return;
        }
        // Dispatch order: anything that is not a spawner or a flyer falls into the hazard and
        // walker code, and that code always ends with the return further down.
        if (enemyType[slot] != 91 && enemyType[slot] != 93 && enemyType[slot] != 95) {
            if (enemyType[slot] != 51 && enemyType[slot] != 52) {
                // Static hazards hurt the player on contact
                if (enemyType[slot] == 87) {
                    // Contact needs the hazard's point to lie strictly inside the player's x span
                    // and within the player's height, with the player neither invulnerable nor
                    // airborne. A contact damages the player by 4 and pushes them opposite to
                    // their facing.
                    if (enemyX[slot] > playerX && enemyX[slot] < playerX + playerWidth && enemyY[slot] > playerY - playerHeight && enemyY[slot] <= playerY && !playerInvulnerable && !playerAirborne) {
                        hurtPlayer(4, 7 - playerDirection);
                    }
                    return;
                }
                if (enemyType[slot] == 89) {
                    // Same test as type 87, but live only for frames 0 to 14 of each 30-frame
                    // cycle of gameTicks.
                    if (enemyX[slot] > playerX && enemyX[slot] < playerX + playerWidth && enemyY[slot] > playerY - playerHeight && enemyY[slot] <= playerY && !playerInvulnerable && !playerAirborne && gameTicks % 30 < 15) {
                        hurtPlayer(4, 7 - playerDirection);
                    }
                    return;
                }
                // A jump ends once enemyJumpTime has run down to zero. After that, gravity below
                // takes over.
                if (enemyJumping[slot] && enemyJumpTime[slot] <= 0) {
                    enemyJumping[slot] = false;
                }
                // Gravity drops the enemy 20 pixels per frame until ground lies within 20 pixels.
                // It does not apply while a jump is in progress, so a jumping enemy only rises.
                if (!enemyFalling[slot] && !hasGroundBelow(slot, 0)) {
                    enemyFalling[slot] = true;
                }
                if (enemyFalling[slot] && !enemyJumping[slot]) {
                    if (!hasGroundBelow(slot, 20)) {
                        enemyY[slot] += 20;
                    } else {
                        enemyFalling[slot] = false;
                    }
                }
                // A free enemy (neither hit nor attacking) picks a new action only while it stands
                // on ground. In the air it keeps its last action, so it keeps drifting the same
                // way.
                if (!enemyHit[slot] && !enemyAttacking[slot]) {
                    if (!enemyFalling[slot]) {
                        enemyAction[slot] = chooseAction(slot);
                    }
                    // Action 2 moves left by 6 pixels when running or 2 when walking, each step
                    // only if canMove allows it. While airborne it adds another 6 pixels, so a
                    // running jump covers up to 12 per frame. Variants 6 to 9 swap in falling and
                    // jumping frames.
                    switch (enemyAction[slot]) {
                        case 2:
                            enemyFrame[slot] = 3;
                            enemyTimer[slot]++;
                            if (enemyTimer[slot] == 6) {
                                enemyTimer[slot] = 0;
                            }
                            if (enemyRunning[slot] && canMove(slot, 6, 2)) {
                                enemyX[slot] -= 6;
                            } else if (!enemyRunning[slot] && canMove(slot, 2, 2)) {
                                enemyX[slot] -= 2;
                            }
                            if (enemyFalling[slot]) {
                                if (enemyType[slot] % 10 >= 6 && enemyType[slot] % 10 <= 9) {
                                    enemyFrame[slot] = 19;
                                }
                                if (canMove(slot, 6, 2)) {
                                    enemyX[slot] -= 6;
                                }
                                if (enemyJumping[slot]) {
                                    if (enemyType[slot] % 10 >= 6 && enemyType[slot] % 10 <= 9) {
                                        enemyFrame[slot] = 17;
                                    }
                                    // Each jumping frame rises 20 pixels. A jump started by
                                    // chooseAction with enemyJumpTime 5 therefore climbs 100
                                    // pixels before the check above ends it.
                                    enemyY[slot] -= 20;
                                    enemyJumpTime[slot]--;
                                    return;
                                }
                            }
                            return;
                        // Mirror of action 2 moving right. Actions 0 and 8 reach default and do
                        // not move, and an 8 leaves the already set enemyAttacking flag to take
                        // over on the next frame.
                        case 5:
                            enemyFrame[slot] = 2;
                            enemyTimer[slot]++;
                            if (enemyTimer[slot] == 6) {
                                enemyTimer[slot] = 0;
                            }
                            if (enemyRunning[slot] && canMove(slot, 6, 5)) {
                                enemyX[slot] += 6;
                            } else if (!enemyRunning[slot] && canMove(slot, 2, 5)) {
                                enemyX[slot] += 2;
                            }
                            if (enemyFalling[slot]) {
                                if (enemyType[slot] % 10 >= 6 && enemyType[slot] % 10 <= 9) {
                                    enemyFrame[slot] = 18;
                                }
                                if (canMove(slot, 6, 5)) {
                                    enemyX[slot] += 6;
                                }
                                if (enemyJumping[slot]) {
                                    if (enemyType[slot] % 10 >= 6 && enemyType[slot] % 10 <= 9) {
                                        enemyFrame[slot] = 16;
                                    }
                                    enemyY[slot] -= 20;
                                    enemyJumpTime[slot]--;
                                    break;
                                }
                            }
                            return;
                        default:
                            break;
                    }
                    return;
                }
                // An attack runs for 20 frames, counted up from the 0 that chooseAction set. The
                // first branch handles enemies facing left, the second those facing right.
                if (enemyAttacking[slot] && !enemyHit[slot]) {
                    enemyTimer[slot]++;
                    if (enemyFacing[slot] == 2) {
                        enemyFrame[slot] = 5;
                        // Variants 1, 3 and 6 with enemyLunging set leap forward during attack
                        // frames 1 to 3, 16 pixels per frame (48 in total, where canMove allows).
                        // They rise 16 pixels on frame 1 and clear enemyJumping on frame 3.
                        if ((enemyType[slot] % 10 == 1 || enemyType[slot] % 10 == 3 || enemyType[slot] % 10 == 6) && enemyLunging[slot]) {
                            if (enemyTimer[slot] == 1) {
                                if (canMove(slot, 16, 2)) {
                                    enemyX[slot] -= 16;
                                }
                                enemyY[slot] -= 16;
                            } else if (enemyTimer[slot] == 2) {
                                if (canMove(slot, 16, 2)) {
                                    enemyX[slot] -= 16;
                                }
                            } else if (enemyTimer[slot] == 3) {
                                if (canMove(slot, 16, 2)) {
                                    enemyX[slot] -= 16;
                                }
                                enemyJumping[slot] = false;
                            }
                        }
                        // Types below 50 land a single melee check on frame 4. It hits only if the
                        // player is not blocking and stands within 16 + playerWidth to the left of
                        // the enemy and between 38 above and playerHeight below its y.
                        if (enemyType[slot] < 50 && enemyTimer[slot] == 4) {
                            if (!playerBlocking && playerY <= enemyY[slot] + playerHeight && playerY >= enemyY[slot] - 38 && playerX <= enemyX[slot] && playerX >= enemyX[slot] - 16 - playerWidth) {
                                hurtPlayer(enemyType[slot], 2);
                            }
                        } else if (enemyType[slot] % 10 != 4 && enemyType[slot] % 10 != 7) {
                            // Variant 2 throws one kind-13 shot on frame 2, and only if the player
                            // is not to its right.
                            if (enemyType[slot] % 10 == 2 && enemyTimer[slot] == 2) {
                                if (enemyX[slot] >= playerX) {
                                    spawnShot(enemyX[slot] - 6, enemyY[slot] - 30, 2, 13);
                                }
                            } else if ((enemyType[slot] % 10 == 5 || enemyType[slot] % 10 == 8 || enemyType[slot] % 10 == 9) && enemyX[slot] >= playerX) {
                                if (playerY <= enemyY[slot] && playerY >= enemyY[slot] - 38 && playerX >= enemyX[slot] - 16 - playerWidth) {
                                    hurtPlayer(enemyType[slot], 2);
                                } else {
                                    if (enemyType[slot] % 10 == 5) {
                                        enemyFrame[slot] = 21;
                                    }
                                    if (enemyType[slot] % 10 == 8 || enemyType[slot] % 10 == 9) {
                                        enemyFrame[slot] = 15;
                                    }
                                    if (enemyType[slot] % 10 == 9 && enemyTimer[slot] >= 1 && enemyTimer[slot] <= 3) {
                                        spawnShot(enemyX[slot] - 6, enemyY[slot] - 30, 2004, 11);
                                        spawnShot(enemyX[slot] - 6, enemyY[slot] - 30, 2002, 11);
                                        spawnShot(enemyX[slot] - 6, enemyY[slot] - 30, 2, 11);
                                    }
                                    if (enemyType[slot] % 10 == 5 && enemyTimer[slot] == 2) {
                                        spawnShot(enemyX[slot] - 6, enemyY[slot] - 30, 2, 11);
                                    }
                                    if (enemyType[slot] % 10 == 8 && enemyTimer[slot] == 2) {
                                        spawnShot(enemyX[slot] - 6, enemyY[slot] - 30, 2, 11);
                                    }
                                }
                            }
                        } else {
                            // Variants 4 and 7 aim on frame 2 by comparing the vertical and
                            // horizontal offsets. Example: enemy at (100, 150) and player at (60,
                            // 200) gives 50 against 40, so the first branch fires, and because the
                            // gap of 40 exceeds 10 it uses 2004 instead of 6.
                            if (enemyType[slot] % 10 == 4) {
                                enemyFrame[slot] = 21;
                            }
                            if (enemyType[slot] % 10 == 7) {
                                enemyFrame[slot] = 15;
                            }
                            if (enemyTimer[slot] == 2) {
                                if (playerY - enemyY[slot] > enemyX[slot] - playerX) {
                                    if (Math.abs(enemyX[slot] - playerX) <= 10) {
                                        spawnShot(enemyX[slot], enemyY[slot] - 10, 6, 11);
                                    } else {
                                        spawnShot(enemyX[slot], enemyY[slot] - 10, 2004, 11);
                                    }
                                } else if (enemyY[slot] - playerY > enemyX[slot] - playerX) {
                                    if (Math.abs(enemyX[slot] - playerX) <= 10) {
                                        spawnShot(enemyX[slot], enemyY[slot] - 10, 1, 11);
                                    } else {
                                        spawnShot(enemyX[slot], enemyY[slot] - 10, 2002, 11);
                                    }
                                } else {
                                    // When neither vertical offset wins, the shot height is
                                    // random: rolls 0 to 33 fire from 10 above the enemy's y, 34
                                    // to 66 from 30 above, and 67 to 99 from 40 above.
                                    int roll;
                                    if ((roll = Math.abs(random.nextInt()) % 100) <= 33) {
                                        spawnShot(enemyX[slot], enemyY[slot] - 10, 2, 11);
                                    } else if (roll <= 66) {
                                        spawnShot(enemyX[slot], enemyY[slot] - 30, 2, 11);
                                    } else {
                                        spawnShot(enemyX[slot], enemyY[slot] - 40, 2, 11);
                                    }
                                }
                            }
                        }
                    } else if (enemyFacing[slot] == 5) {
                        // Facing right mirrors the left-facing attack: reach runs from enemyX to
                        // enemyX + 44, and shots start at enemyX + 35.
                        enemyFrame[slot] = 4;
                        if ((enemyType[slot] % 10 == 1 || enemyType[slot] % 10 == 3 || enemyType[slot] % 10 == 6) && enemyLunging[slot]) {
                            if (enemyTimer[slot] == 1) {
                                if (canMove(slot, 16, 5)) {
                                    enemyX[slot] += 16;
                                }
                                enemyY[slot] -= 16;
                            } else if (enemyTimer[slot] == 2) {
                                if (canMove(slot, 16, 5)) {
                                    enemyX[slot] += 16;
                                }
                            } else if (enemyTimer[slot] == 3) {
                                if (canMove(slot, 16, 5)) {
                                    enemyX[slot] += 16;
                                }
                                enemyJumping[slot] = false;
                            }
                        }
                        if (enemyType[slot] < 50 && enemyTimer[slot] == 4) {
                            if (!playerBlocking && playerY <= enemyY[slot] + playerHeight && playerY >= enemyY[slot] - 38 && playerX >= enemyX[slot] && playerX <= enemyX[slot] + 28 + 16) {
                                hurtPlayer(enemyType[slot], 5);
                            }
                        } else if (enemyType[slot] % 10 != 4 && enemyType[slot] % 10 != 7) {
                            if (enemyType[slot] % 10 == 2 && enemyTimer[slot] == 2) {
                                if (enemyX[slot] <= playerX) {
                                    spawnShot(enemyX[slot] + 35, enemyY[slot] - 30, 5, 13);
                                }
                            } else if ((enemyType[slot] % 10 == 5 || enemyType[slot] % 10 == 8 || enemyType[slot] % 10 == 9) && enemyX[slot] <= playerX) {
                                if (playerY <= enemyY[slot] && playerY >= enemyY[slot] - 38 && playerX <= enemyX[slot] + 28 + 16) {
                                    hurtPlayer(enemyType[slot], 5);
                                } else {
                                    if (enemyType[slot] % 10 == 5) {
                                        enemyFrame[slot] = 20;
                                    }
                                    if (enemyType[slot] % 10 == 8 || enemyType[slot] % 10 == 9) {
                                        enemyFrame[slot] = 14;
                                    }
                                    if (enemyType[slot] % 10 == 9 && enemyTimer[slot] >= 1 && enemyTimer[slot] <= 3) {
                                        spawnShot(enemyX[slot] + 35, enemyY[slot] - 30, 2003, 11);
                                        spawnShot(enemyX[slot] + 35, enemyY[slot] - 30, 2001, 11);
                                        spawnShot(enemyX[slot] + 35, enemyY[slot] - 30, 5, 11);
                                    }
                                    if (enemyType[slot] % 10 == 5 && enemyTimer[slot] == 2) {
                                        spawnShot(enemyX[slot] + 35, enemyY[slot] - 30, 5, 11);
                                    }
                                    if (enemyType[slot] % 10 == 8 && enemyTimer[slot] == 2) {
                                        spawnShot(enemyX[slot] + 35, enemyY[slot] - 30, 5, 11);
                                    }
                                }
                            }
                        } else {
                            if (enemyType[slot] % 10 == 4) {
                                enemyFrame[slot] = 20;
                            }
                            if (enemyType[slot] % 10 == 7) {
                                enemyFrame[slot] = 14;
                            }
                            if (enemyTimer[slot] == 2) {
                                // Same aiming as facing left, with the horizontal offset measured
                                // as playerX - enemyX so that it stays positive when the player is
                                // ahead.
                                if (playerY - enemyY[slot] > playerX - enemyX[slot]) {
                                    if (Math.abs(enemyX[slot] - playerX) <= 10) {
                                        spawnShot(enemyX[slot], enemyY[slot] - 10, 6, 11);
                                    } else {
                                        spawnShot(enemyX[slot], enemyY[slot] - 10, 2003, 11);
                                    }
                                } else if (enemyY[slot] - playerY > playerX - enemyX[slot]) {
                                    if (Math.abs(enemyX[slot] - playerX) <= 10) {
                                        spawnShot(enemyX[slot], enemyY[slot] - 10, 1, 11);
                                    } else {
                                        spawnShot(enemyX[slot], enemyY[slot] - 10, 2001, 11);
                                    }
                                } else {
                                    int roll;
                                    if ((roll = Math.abs(random.nextInt()) % 100) <= 33) {
                                        spawnShot(enemyX[slot], enemyY[slot] - 10, 5, 11);
                                    } else if (roll <= 66) {
                                        spawnShot(enemyX[slot], enemyY[slot] - 30, 5, 11);
                                    } else {
                                        spawnShot(enemyX[slot], enemyY[slot] - 40, 5, 11);
                                    }
                                }
                            }
                        }
                    }
                    // After 20 frames the attack ends. The idle frame is set from the facing (0
                    // right, 1 left), and both lunge and attack flags clear so chooseAction runs
                    // again.
                    if (enemyTimer[slot] == 20) {
                        enemyTimer[slot] = 0;
                        if (enemyFacing[slot] == 5) {
                            enemyFrame[slot] = 0;
                        } else {
                            enemyFrame[slot] = 1;
                        }
                        enemyLunging[slot] = false;
                        enemyAttacking[slot] = false;
                        return;
                    }
                } else if (enemyHit[slot]) {
                    // Knockback animation depends on how the enemy was hit
                    switch (enemyHitType[slot]) {
                        // Hit types 11 to 16 push the enemy right and 21 to 26 push it left, each
                        // while enemyTimer counts down. Light hits (11, 12, 21, 22) slide 1 pixel
                        // per frame while the timer is at least 7 and show the stagger frame while
                        // it is at least 2. Heavy hits (13 to 15, 23 to 25) slide 2 pixels while
                        // it is at least 30. Types 16 and 26 do not move the enemy.
                        case 11:
                            enemyFrame[slot] = 1;
                            enemyTimer[slot]--;
                            if (enemyTimer[slot] >= 7 && canMove(slot, 1, 5)) {
                                enemyX[slot]++;
                            }
                            if (enemyTimer[slot] >= 2) {
                                enemyFrame[slot] = 6;
                            }
                            break;
                        case 12:
                            enemyFrame[slot] = 1;
                            enemyTimer[slot]--;
                            if (enemyTimer[slot] >= 7 && canMove(slot, 1, 5)) {
                                enemyX[slot]++;
                            }
                            if (enemyTimer[slot] >= 2) {
                                enemyFrame[slot] = 6;
                            }
                            break;
                        case 13:
                            enemyFrame[slot] = 8;
                            enemyTimer[slot]--;
                            if (enemyTimer[slot] >= 30 && canMove(slot, 2, 5)) {
                                enemyX[slot] += 2;
                            }
                            break;
                        case 14:
                            enemyFrame[slot] = 12;
                            enemyTimer[slot]--;
                            if (enemyTimer[slot] >= 30 && canMove(slot, 2, 5)) {
                                enemyX[slot] += 2;
                            }
                            break;
                        case 15:
                            enemyFrame[slot] = 12;
                            enemyTimer[slot]--;
                            if (enemyTimer[slot] >= 30 && canMove(slot, 2, 5)) {
                                enemyX[slot] += 2;
                            }
                            break;
                        case 16:
                            enemyFrame[slot] = 6;
                            enemyTimer[slot]--;
                            break;
                        case 21:
                            enemyFrame[slot] = 0;
                            enemyTimer[slot]--;
                            if (enemyTimer[slot] >= 7 && canMove(slot, 1, 2)) {
                                enemyX[slot]--;
                            }
                            if (enemyTimer[slot] >= 2) {
                                enemyFrame[slot] = 7;
                            }
                            break;
                        case 22:
                            enemyFrame[slot] = 0;
                            enemyTimer[slot]--;
                            if (enemyTimer[slot] >= 7 && canMove(slot, 1, 2)) {
                                enemyX[slot]--;
                            }
                            if (enemyTimer[slot] >= 2) {
                                enemyFrame[slot] = 7;
                            }
                            break;
                        case 23:
                            enemyFrame[slot] = 9;
                            enemyTimer[slot]--;
                            if (enemyTimer[slot] >= 30 && canMove(slot, 2, 2)) {
                                enemyX[slot] -= 2;
                            }
                            break;
                        case 24:
                            enemyFrame[slot] = 13;
                            enemyTimer[slot]--;
                            if (enemyTimer[slot] >= 30 && canMove(slot, 2, 2)) {
                                enemyX[slot] -= 2;
                            }
                            break;
                        case 25:
                            enemyFrame[slot] = 13;
                            enemyTimer[slot]--;
                            if (enemyTimer[slot] >= 30 && canMove(slot, 2, 2)) {
                                enemyX[slot] -= 2;
                            }
                            break;
                        case 26:
                            enemyFrame[slot] = 7;
                            enemyTimer[slot]--;
                            break;
                        default:
                            break;
                    }
                    // A variant-9 enemy with enemyBurst set fires eight shots at once, in every
                    // direction code it uses, when its hit countdown reaches 5.
                    if (enemyTimer[slot] == 5 && enemyHit[slot] && enemyBurst[slot] && enemyType[slot] % 10 == 9) {
                        spawnShot(enemyX[slot] + 14, enemyY[slot] - 30, 2004, 11);
                        spawnShot(enemyX[slot] + 14, enemyY[slot] - 30, 2002, 11);
                        spawnShot(enemyX[slot] + 14, enemyY[slot] - 30, 2, 11);
                        spawnShot(enemyX[slot] + 14, enemyY[slot] - 30, 2003, 11);
                        spawnShot(enemyX[slot] + 14, enemyY[slot] - 30, 2001, 11);
                        spawnShot(enemyX[slot] + 14, enemyY[slot] - 30, 5, 11);
                        spawnShot(enemyX[slot] + 14, enemyY[slot] - 30, 6, 11);
                        spawnShot(enemyX[slot] + 14, enemyY[slot] - 30, 1, 11);
                    }
                    // The hit state, and the burst flag with it, ends when the countdown reaches
                    // exactly 0.
                    if (enemyTimer[slot] == 0 && enemyHit[slot]) {
                        enemyHit[slot] = false;
                        enemyBurst[slot] = false;
                    }
                }
                return;
            }
            // Flyers (types 51, 52) sweep back and forth across the level
            if (enemyType[slot] == 51) {
                // Type 51 flies left 4 pixels per frame and turns into 52 at x 0, clamped there.
                // Type 52 flies right until it passes levelWidth and then turns back without
                // clamping.
                enemyX[slot] -= 4;
                if (enemyX[slot] < 0) {
                    enemyX[slot] = 0;
                    enemyType[slot] = 52;
                }
            } else if (enemyType[slot] == 52) {
                enemyX[slot] += 4;
                if (enemyX[slot] > levelWidth) {
                    enemyType[slot] = 51;
                }
            }
            // The bob adds between -12 and +12 each frame, and over 25 consecutive frame counts
            // these offsets sum to zero, so the flyer keeps returning to the same height.
            enemyY[slot] += gameTicks % 25 - 12;
            // Contact excludes the player's bottom edge, unlike the hazards, and it ignores
            // playerAirborne. The push direction follows the flight direction.
            if (enemyX[slot] > playerX && enemyX[slot] < playerX + playerWidth && enemyY[slot] > playerY - playerHeight && enemyY[slot] < playerY && !playerInvulnerable) {
                if (enemyType[slot] == 51) {
                    hurtPlayer(4, 2);
                    return;
                }
                if (enemyType[slot] == 52) {
                    hurtPlayer(4, 5);
                }
            }
            return;
        }
        // Spawners (types 91, 93, 95) release the waiting enemies once the player is near
        if (enemyX[slot] >= playerX - 176 && enemyX[slot] <= playerX + 176) {
            // The scan assumes the slot arrays hold at least 20 entries.
            int activeCount = 0;
            for (int j = 0; j < 20; j++) {
                if (enemyActive[j]) {
                    activeCount++;
                }
            }
            // Below 10 active enemies, every inactive slot with a nonzero type under 90 is
            // activated at once at the spawner's position, including turrets, hazards and flyers,
            // so the total can pass 10. A slot that died keeps its type, so it is eligible again.
            // Health is refilled from enemyMaxHealth and the drop is cleared, so spawned enemies never
            // drop items.
            if (activeCount < 10) {
                for (int j = 0; j < 20; j++) {
                    if (enemyType[j] != 0 && enemyType[j] < 90 && !enemyActive[j]) {
                        enemyActive[j] = true;
                        enemyX[j] = enemyX[slot];
                        enemyY[j] = enemyY[slot];
                        enemyFalling[j] = false;
                        enemyLunging[j] = false;
                        enemyDying[j] = false;
                        enemyHit[j] = false;
                        enemyDamageTime[j] = 0;
                        enemyAttacking[j] = false;
                        enemyAction[j] = 0;
                        enemyTimer[j] = 0;
                        enemyBurst[j] = false;
                        enemyDrop[j] = 0;
                        enemyHealth[j] = enemyMaxHealth[enemyType[j] % 10];
                    }
                }
                return;
            }
            return;
        }
    }

    // Picks the next action of a walking enemy: 0 idle, 2 move left, 5 move right, 8 attack.
    private int chooseAction(int slot) {
        // While the decision timer runs, the previous action is returned unchanged. With
        // decisionDelay 10, a fresh decision happens on every eleventh call, because the first
        // call rolls and the next ten only count down.
        if (enemyDecisionTimer[slot] > 0) {
            enemyDecisionTimer[slot]--;
            return enemyAction[slot];
        }
        enemyDecisionTimer[slot] = decisionDelay;
        int roll = Math.abs(random.nextInt()) % 100;
        if (enemyFacing[slot] == 2) {
            // The enemy wanders or retreats only when the roll is at least attackChance and the
            // player is outside its frontal reach (38 above its y down to its y, and up to 16 +
            // playerWidth to its left). Otherwise it tries to attack.
            if (roll >= attackChance && (playerY > enemyY[slot] || playerY < enemyY[slot] - 38 || playerX > enemyX[slot] || playerX < enemyX[slot] - 16 - playerWidth)) {
                distance = enemyX[slot] - playerX >= 0 ? enemyX[slot] - playerX : -(enemyX[slot] - playerX);
                // Weak and close enemies tend to run away from the player
                if (enemyHealth[slot] * 10 / enemyMaxHealth[enemyType[slot] % 10] + distance * 10 / 200 + roll - 20 <= retreatThreshold) {
                    // A retreat runs away from the player, whose position is compared with x.
                    // Variant 9 also starts a 5-frame jump, but it returns the opposite move when
                    // the player is in the outer third on that side, while its facing stays as
                    // set.
                    if (playerX >= enemyX[slot]) {
                        enemyRunning[slot] = true;
                        enemyFacing[slot] = 2;
                        if (enemyType[slot] % 10 == 9) {
                            enemyFalling[slot] = true;
                            enemyJumping[slot] = true;
                            enemyJumpTime[slot] = 5;
                            if (playerX < levelWidth / 3) {
                                return 5;
                            }
                        }
                        return 2;
                    }
                    enemyRunning[slot] = true;
                    enemyFacing[slot] = 5;
                    if (enemyType[slot] % 10 == 9) {
                        enemyFalling[slot] = true;
                        enemyJumping[slot] = true;
                        enemyJumpTime[slot] = 5;
                        if (playerX > levelWidth * 2 / 3) {
                            return 2;
                        }
                    }
                    return 5;
                }
                // Rolls that do not retreat fall into bands: retreatThreshold to walkLeftThreshold
                // walks left, above that up to walkRightThreshold walks right, and anything else
                // idles.
                if (roll >= retreatThreshold && roll <= walkLeftThreshold) {
                    enemyRunning[slot] = false;
                    enemyFacing[slot] = 2;
                    return 2;
                }
                if (roll > walkLeftThreshold && roll <= walkRightThreshold) {
                    enemyRunning[slot] = false;
                    enemyFacing[slot] = 5;
                    return 5;
                }
                enemyRunning[slot] = false;
                return 0;
            }
            // Starting an attack sets enemyAttacking and resets enemyTimer, so updateEnemy begins
            // counting attack frames from 1 on the next frame. Variant 9 with a roll below half of
            // attackChance still sets the flag, but first takes one running step toward the
            // player.
            if (canHitPlayer(slot, 2)) {
                enemyTimer[slot] = 0;
                enemyAttacking[slot] = true;
                if (enemyType[slot] % 10 == 9 && roll < attackChance / 2) {
                    enemyRunning[slot] = true;
                    if (playerX <= enemyX[slot]) {
                        return 2;
                    }
                    return 5;
                }
                return 8;
            }
            // Otherwise the enemy turns toward the player and runs with a chance of runChance
            // percent, or walks. When playerX equals enemyX it goes left.
            if (playerX <= enemyX[slot]) {
                if (roll < runChance) {
                    enemyRunning[slot] = true;
                } else {
                    enemyRunning[slot] = false;
                }
                enemyFacing[slot] = 2;
                return 2;
            }
            if (playerX >= enemyX[slot]) {
                if (roll < runChance) {
                    enemyRunning[slot] = true;
                } else {
                    enemyRunning[slot] = false;
                }
                enemyFacing[slot] = 5;
                return 5;
            }
        } else if (enemyFacing[slot] == 5) {
            // Facing right mirrors the left-facing logic, with the frontal reach running from
            // enemyX to enemyX + 44.
            if (roll >= attackChance && (playerY > enemyY[slot] || playerY < enemyY[slot] - 38 || playerX < enemyX[slot] || playerX > enemyX[slot] + 28 + 16)) {
                distance = enemyX[slot] - playerX >= 0 ? enemyX[slot] - playerX : -(enemyX[slot] - playerX);
                if (enemyHealth[slot] * 10 / enemyMaxHealth[enemyType[slot] % 10] + distance * 10 / 200 + roll - 20 <= retreatThreshold) {
                    if (playerX >= enemyX[slot]) {
                        enemyRunning[slot] = true;
                        enemyFacing[slot] = 2;
                        if (enemyType[slot] % 10 == 9) {
                            enemyFalling[slot] = true;
                            enemyJumping[slot] = true;
                            enemyJumpTime[slot] = 5;
                            if (playerX < levelWidth / 3) {
                                return 5;
                            }
                        }
                        return 2;
                    }
                    enemyRunning[slot] = true;
                    enemyFacing[slot] = 5;
                    if (enemyType[slot] % 10 == 9) {
                        enemyFalling[slot] = true;
                        enemyJumping[slot] = true;
                        enemyJumpTime[slot] = 5;
                        if (playerX > levelWidth * 2 / 3) {
                            return 2;
                        }
                    }
                    return 5;
                }
                if (roll >= retreatThreshold && roll <= walkLeftThreshold) {
                    enemyRunning[slot] = false;
                    enemyFacing[slot] = 2;
                    return 2;
                }
                if (roll > walkLeftThreshold && roll <= walkRightThreshold) {
                    enemyRunning[slot] = false;
                    enemyFacing[slot] = 5;
                    return 5;
                }
                enemyRunning[slot] = false;
                return 0;
            }
            if (canHitPlayer(slot, 5)) {
                enemyTimer[slot] = 0;
                enemyAttacking[slot] = true;
                if (enemyType[slot] % 10 == 9 && roll < attackChance / 2) {
                    enemyRunning[slot] = true;
                    if (playerX <= enemyX[slot]) {
                        return 2;
                    }
                    return 5;
                }
                return 8;
            }
            if (playerX <= enemyX[slot]) {
                if (roll < runChance) {
                    enemyRunning[slot] = true;
                } else {
                    enemyRunning[slot] = false;
                }
                enemyFacing[slot] = 2;
                return 2;
            }
            if (playerX >= enemyX[slot]) {
                if (roll < runChance) {
                    enemyRunning[slot] = true;
                } else {
                    enemyRunning[slot] = false;
                }
                enemyFacing[slot] = 5;
                return 5;
            }
        }
        // Reached only when the facing is neither 2 nor 5. The enemy then idles, and the decision
        // delay already set at the top still applies.
        return 0;
    }
}
