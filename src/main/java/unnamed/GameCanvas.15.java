/*
 * Runs the per-frame behaviour of up to twenty enemy slots in a side-scrolling action game, with
 * all enemy state held in parallel public arrays indexed by slot number. updateEnemy advances one
 * slot each call: it applies damage over time, plays death, and then dispatches on enemyType to
 * turret, hazard, flyer, spawner or walker logic. Walkers ask chooseAction for a move whenever
 * they stand on ground, and chooseAction in turn uses canHitPlayer to start attacks. Both methods
 * read the shared player fields, random, frameCount and stage, and report through hurtPlayer,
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
     * Starts at 1 and is read only as a clock here: type 89 hazards are live while frameCount % 30
     * is below 15, and flyers bob by frameCount % 25 - 12.
     */
    public int frameCount = 1;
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
     * attack variant and the maxHealth entry, and 0 marks an empty slot for the spawner.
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
    public int[] maxHealth;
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
    private void updateEnemy(int i) {
        // Damage over time removes one health point per frame for as many frames as
        // enemyDamageTime holds.
        if (enemyDamageTime[i] > 0) {
            enemyHealth[i]--;
            enemyDamageTime[i]--;
        }
        // Types above 50 skip the death animation: they vanish at once, never drop an item and
        // never count as kills.
        if (enemyHealth[i] <= 0 && enemyActive[i] && !enemyDying[i]) {
            if (enemyType[i] > 50) {
                enemyActive[i] = false;
                stageEnemies[stage][i] = false;
                return;
            }
            enemyDying[i] = true;
            enemyTimer[i] = 0;
        }
        // A dying enemy keeps falling 20 pixels per frame while hasGroundBelow finds nothing
        // within 20. It shows death frame 10 when facing left and 11 when facing right, and the
        // early return below freezes all other behaviour.
        if (enemyDying[i]) {
            enemyTimer[i]++;
            if (!hasGroundBelow(i, 20)) {
                enemyY[i] += 20;
            }
            if (enemyFacing[i] == 2) {
                enemyFrame[i] = 10;
            } else if (enemyFacing[i] == 5) {
                enemyFrame[i] = 11;
            }
            // At frame 20 the slot is released. An item drops only if the enemy ended on ground
            // and enemyDrop is positive, and each finished death adds one kill.
            if (enemyTimer[i] == 20) {
                enemyTimer[i] = 0;
                enemyDying[i] = false;
                enemyActive[i] = false;
                if (hasGroundBelow(i, 0) && enemyDrop[i] > 0) {
                    dropItem(enemyDrop[i], enemyX[i], enemyY[i]);
                }
                stageEnemies[stage][i] = false;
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
        if (enemyY[i] > 230) {
            enemyHealth[i] = 0;
            enemyActive[i] = false;
            stageEnemies[stage][i] = false;
            return;
        }
        // Turrets (types 81..86) fire on a fixed rhythm
        if (enemyType[i] >= 81 && enemyType[i] <= 86) {
            // Turrets never stay in the hit state. Their timer cycles 1 to 79 and then 0, and they
            // act only when it is a multiple of 10.
            enemyHit[i] = false;
            enemyTimer[i]++;
            if (enemyTimer[i] >= 80) {
                enemyTimer[i] = 0;
            }
            // Types 81 and 84 fire every 10 frames, turning through SHOT_DIRECTIONS (timer 30 uses
            // entry 3). Types 82, 83, 85 and 86 fire only at timer 0 and 40, in a fixed direction
            // of 2 or 5. The last argument is 11 for 81 to 83 and 12 for 84 to 86.
            if (enemyTimer[i] % 10 == 0) {
                if (enemyType[i] == 81) {
                    spawnShot(enemyX[i], enemyY[i], SHOT_DIRECTIONS[enemyTimer[i] / 10], 11);
                    return;
                }
                if (enemyType[i] == 84) {
                    spawnShot(enemyX[i], enemyY[i], SHOT_DIRECTIONS[enemyTimer[i] / 10], 12);
                    return;
                }
                if (enemyType[i] == 82 && enemyTimer[i] % 40 == 0) {
                    spawnShot(enemyX[i], enemyY[i], 2, 11);
                    return;
                }
                if (enemyType[i] == 83 && enemyTimer[i] % 40 == 0) {
                    spawnShot(enemyX[i], enemyY[i], 5, 11);
                    return;
                }
                if (enemyType[i] == 85 && enemyTimer[i] % 40 == 0) {
                    spawnShot(enemyX[i], enemyY[i], 2, 12);
                    return;
                }
                if (enemyType[i] == 86 && enemyTimer[i] % 40 == 0) {
                    spawnShot(enemyX[i], enemyY[i], 5, 12);
                }
            }
            return;
        }
        // Dispatch order: anything that is not a spawner or a flyer falls into the hazard and
        // walker code, and that code always ends with the return further down.
        if (enemyType[i] != 91 && enemyType[i] != 93 && enemyType[i] != 95) {
            if (enemyType[i] != 51 && enemyType[i] != 52) {
                // Static hazards hurt the player on contact
                if (enemyType[i] == 87) {
                    // Contact needs the hazard's point to lie strictly inside the player's x span
                    // and within the player's height, with the player neither invulnerable nor
                    // airborne. A contact damages the player by 4 and pushes them opposite to
                    // their facing.
                    if (enemyX[i] > playerX && enemyX[i] < playerX + playerWidth && enemyY[i] > playerY - playerHeight && enemyY[i] <= playerY && !playerInvulnerable && !playerAirborne) {
                        hurtPlayer(4, 7 - playerDirection);
                    }
                    return;
                }
                if (enemyType[i] == 89) {
                    // Same test as type 87, but live only for frames 0 to 14 of each 30-frame
                    // cycle of frameCount.
                    if (enemyX[i] > playerX && enemyX[i] < playerX + playerWidth && enemyY[i] > playerY - playerHeight && enemyY[i] <= playerY && !playerInvulnerable && !playerAirborne && frameCount % 30 < 15) {
                        hurtPlayer(4, 7 - playerDirection);
                    }
                    return;
                }
                // A jump ends once enemyJumpTime has run down to zero. After that, gravity below
                // takes over.
                if (enemyJumping[i] && enemyJumpTime[i] <= 0) {
                    enemyJumping[i] = false;
                }
                // Gravity drops the enemy 20 pixels per frame until ground lies within 20 pixels.
                // It does not apply while a jump is in progress, so a jumping enemy only rises.
                if (!enemyFalling[i] && !hasGroundBelow(i, 0)) {
                    enemyFalling[i] = true;
                }
                if (enemyFalling[i] && !enemyJumping[i]) {
                    if (!hasGroundBelow(i, 20)) {
                        enemyY[i] += 20;
                    } else {
                        enemyFalling[i] = false;
                    }
                }
                // A free enemy (neither hit nor attacking) picks a new action only while it stands
                // on ground. In the air it keeps its last action, so it keeps drifting the same
                // way.
                if (!enemyHit[i] && !enemyAttacking[i]) {
                    if (!enemyFalling[i]) {
                        enemyAction[i] = chooseAction(i);
                    }
                    // Action 2 moves left by 6 pixels when running or 2 when walking, each step
                    // only if canMove allows it. While airborne it adds another 6 pixels, so a
                    // running jump covers up to 12 per frame. Variants 6 to 9 swap in falling and
                    // jumping frames.
                    switch (enemyAction[i]) {
                        case 2:
                            enemyFrame[i] = 3;
                            enemyTimer[i]++;
                            if (enemyTimer[i] == 6) {
                                enemyTimer[i] = 0;
                            }
                            if (enemyRunning[i] && canMove(i, 6, 2)) {
                                enemyX[i] -= 6;
                            } else if (!enemyRunning[i] && canMove(i, 2, 2)) {
                                enemyX[i] -= 2;
                            }
                            if (enemyFalling[i]) {
                                if (enemyType[i] % 10 >= 6 && enemyType[i] % 10 <= 9) {
                                    enemyFrame[i] = 19;
                                }
                                if (canMove(i, 6, 2)) {
                                    enemyX[i] -= 6;
                                }
                                if (enemyJumping[i]) {
                                    if (enemyType[i] % 10 >= 6 && enemyType[i] % 10 <= 9) {
                                        enemyFrame[i] = 17;
                                    }
                                    // Each jumping frame rises 20 pixels. A jump started by
                                    // chooseAction with enemyJumpTime 5 therefore climbs 100
                                    // pixels before the check above ends it.
                                    enemyY[i] -= 20;
                                    enemyJumpTime[i]--;
                                    return;
                                }
                            }
                            return;
                        // Mirror of action 2 moving right. Actions 0 and 8 reach default and do
                        // not move, and an 8 leaves the already set enemyAttacking flag to take
                        // over on the next frame.
                        case 5:
                            enemyFrame[i] = 2;
                            enemyTimer[i]++;
                            if (enemyTimer[i] == 6) {
                                enemyTimer[i] = 0;
                            }
                            if (enemyRunning[i] && canMove(i, 6, 5)) {
                                enemyX[i] += 6;
                            } else if (!enemyRunning[i] && canMove(i, 2, 5)) {
                                enemyX[i] += 2;
                            }
                            if (enemyFalling[i]) {
                                if (enemyType[i] % 10 >= 6 && enemyType[i] % 10 <= 9) {
                                    enemyFrame[i] = 18;
                                }
                                if (canMove(i, 6, 5)) {
                                    enemyX[i] += 6;
                                }
                                if (enemyJumping[i]) {
                                    if (enemyType[i] % 10 >= 6 && enemyType[i] % 10 <= 9) {
                                        enemyFrame[i] = 16;
                                    }
                                    enemyY[i] -= 20;
                                    enemyJumpTime[i]--;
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
                if (enemyAttacking[i] && !enemyHit[i]) {
                    enemyTimer[i]++;
                    if (enemyFacing[i] == 2) {
                        enemyFrame[i] = 5;
                        // Variants 1, 3 and 6 with enemyLunging set leap forward during attack
                        // frames 1 to 3, 16 pixels per frame (48 in total, where canMove allows).
                        // They rise 16 pixels on frame 1 and clear enemyJumping on frame 3.
                        if ((enemyType[i] % 10 == 1 || enemyType[i] % 10 == 3 || enemyType[i] % 10 == 6) && enemyLunging[i]) {
                            if (enemyTimer[i] == 1) {
                                if (canMove(i, 16, 2)) {
                                    enemyX[i] -= 16;
                                }
                                enemyY[i] -= 16;
                            } else if (enemyTimer[i] == 2) {
                                if (canMove(i, 16, 2)) {
                                    enemyX[i] -= 16;
                                }
                            } else if (enemyTimer[i] == 3) {
                                if (canMove(i, 16, 2)) {
                                    enemyX[i] -= 16;
                                }
                                enemyJumping[i] = false;
                            }
                        }
                        // Types below 50 land a single melee check on frame 4. It hits only if the
                        // player is not blocking and stands within 16 + playerWidth to the left of
                        // the enemy and between 38 above and playerHeight below its y.
                        if (enemyType[i] < 50 && enemyTimer[i] == 4) {
                            if (!playerBlocking && playerY <= enemyY[i] + playerHeight && playerY >= enemyY[i] - 38 && playerX <= enemyX[i] && playerX >= enemyX[i] - 16 - playerWidth) {
                                hurtPlayer(enemyType[i], 2);
                            }
                        } else if (enemyType[i] % 10 != 4 && enemyType[i] % 10 != 7) {
                            // Variant 2 throws one kind-13 shot on frame 2, and only if the player
                            // is not to its right.
                            if (enemyType[i] % 10 == 2 && enemyTimer[i] == 2) {
                                if (enemyX[i] >= playerX) {
                                    spawnShot(enemyX[i] - 6, enemyY[i] - 30, 2, 13);
                                }
                            } else if ((enemyType[i] % 10 == 5 || enemyType[i] % 10 == 8 || enemyType[i] % 10 == 9) && enemyX[i] >= playerX) {
                                if (playerY <= enemyY[i] && playerY >= enemyY[i] - 38 && playerX >= enemyX[i] - 16 - playerWidth) {
                                    hurtPlayer(enemyType[i], 2);
                                } else {
                                    if (enemyType[i] % 10 == 5) {
                                        enemyFrame[i] = 21;
                                    }
                                    if (enemyType[i] % 10 == 8 || enemyType[i] % 10 == 9) {
                                        enemyFrame[i] = 15;
                                    }
                                    if (enemyType[i] % 10 == 9 && enemyTimer[i] >= 1 && enemyTimer[i] <= 3) {
                                        spawnShot(enemyX[i] - 6, enemyY[i] - 30, 2004, 11);
                                        spawnShot(enemyX[i] - 6, enemyY[i] - 30, 2002, 11);
                                        spawnShot(enemyX[i] - 6, enemyY[i] - 30, 2, 11);
                                    }
                                    if (enemyType[i] % 10 == 5 && enemyTimer[i] == 2) {
                                        spawnShot(enemyX[i] - 6, enemyY[i] - 30, 2, 11);
                                    }
                                    if (enemyType[i] % 10 == 8 && enemyTimer[i] == 2) {
                                        spawnShot(enemyX[i] - 6, enemyY[i] - 30, 2, 11);
                                    }
                                }
                            }
                        } else {
                            // Variants 4 and 7 aim on frame 2 by comparing the vertical and
                            // horizontal offsets. Example: enemy at (100, 150) and player at (60,
                            // 200) gives 50 against 40, so the first branch fires, and because the
                            // gap of 40 exceeds 10 it uses 2004 instead of 6.
                            if (enemyType[i] % 10 == 4) {
                                enemyFrame[i] = 21;
                            }
                            if (enemyType[i] % 10 == 7) {
                                enemyFrame[i] = 15;
                            }
                            if (enemyTimer[i] == 2) {
                                if (playerY - enemyY[i] > enemyX[i] - playerX) {
                                    if (Math.abs(enemyX[i] - playerX) <= 10) {
                                        spawnShot(enemyX[i], enemyY[i] - 10, 6, 11);
                                    } else {
                                        spawnShot(enemyX[i], enemyY[i] - 10, 2004, 11);
                                    }
                                } else if (enemyY[i] - playerY > enemyX[i] - playerX) {
                                    if (Math.abs(enemyX[i] - playerX) <= 10) {
                                        spawnShot(enemyX[i], enemyY[i] - 10, 1, 11);
                                    } else {
                                        spawnShot(enemyX[i], enemyY[i] - 10, 2002, 11);
                                    }
                                } else {
                                    // When neither vertical offset wins, the shot height is
                                    // random: rolls 0 to 33 fire from 10 above the enemy's y, 34
                                    // to 66 from 30 above, and 67 to 99 from 40 above.
                                    int roll;
                                    if ((roll = Math.abs(random.nextInt()) % 100) <= 33) {
                                        spawnShot(enemyX[i], enemyY[i] - 10, 2, 11);
                                    } else if (roll <= 66) {
                                        spawnShot(enemyX[i], enemyY[i] - 30, 2, 11);
                                    } else {
                                        spawnShot(enemyX[i], enemyY[i] - 40, 2, 11);
                                    }
                                }
                            }
                        }
                    } else if (enemyFacing[i] == 5) {
                        // Facing right mirrors the left-facing attack: reach runs from enemyX to
                        // enemyX + 44, and shots start at enemyX + 35.
                        enemyFrame[i] = 4;
                        if ((enemyType[i] % 10 == 1 || enemyType[i] % 10 == 3 || enemyType[i] % 10 == 6) && enemyLunging[i]) {
                            if (enemyTimer[i] == 1) {
                                if (canMove(i, 16, 5)) {
                                    enemyX[i] += 16;
                                }
                                enemyY[i] -= 16;
                            } else if (enemyTimer[i] == 2) {
                                if (canMove(i, 16, 5)) {
                                    enemyX[i] += 16;
                                }
                            } else if (enemyTimer[i] == 3) {
                                if (canMove(i, 16, 5)) {
                                    enemyX[i] += 16;
                                }
                                enemyJumping[i] = false;
                            }
                        }
                        if (enemyType[i] < 50 && enemyTimer[i] == 4) {
                            if (!playerBlocking && playerY <= enemyY[i] + playerHeight && playerY >= enemyY[i] - 38 && playerX >= enemyX[i] && playerX <= enemyX[i] + 28 + 16) {
                                hurtPlayer(enemyType[i], 5);
                            }
                        } else if (enemyType[i] % 10 != 4 && enemyType[i] % 10 != 7) {
                            if (enemyType[i] % 10 == 2 && enemyTimer[i] == 2) {
                                if (enemyX[i] <= playerX) {
                                    spawnShot(enemyX[i] + 35, enemyY[i] - 30, 5, 13);
                                }
                            } else if ((enemyType[i] % 10 == 5 || enemyType[i] % 10 == 8 || enemyType[i] % 10 == 9) && enemyX[i] <= playerX) {
                                if (playerY <= enemyY[i] && playerY >= enemyY[i] - 38 && playerX <= enemyX[i] + 28 + 16) {
                                    hurtPlayer(enemyType[i], 5);
                                } else {
                                    if (enemyType[i] % 10 == 5) {
                                        enemyFrame[i] = 20;
                                    }
                                    if (enemyType[i] % 10 == 8 || enemyType[i] % 10 == 9) {
                                        enemyFrame[i] = 14;
                                    }
                                    if (enemyType[i] % 10 == 9 && enemyTimer[i] >= 1 && enemyTimer[i] <= 3) {
                                        spawnShot(enemyX[i] + 35, enemyY[i] - 30, 2003, 11);
                                        spawnShot(enemyX[i] + 35, enemyY[i] - 30, 2001, 11);
                                        spawnShot(enemyX[i] + 35, enemyY[i] - 30, 5, 11);
                                    }
                                    if (enemyType[i] % 10 == 5 && enemyTimer[i] == 2) {
                                        spawnShot(enemyX[i] + 35, enemyY[i] - 30, 5, 11);
                                    }
                                    if (enemyType[i] % 10 == 8 && enemyTimer[i] == 2) {
                                        spawnShot(enemyX[i] + 35, enemyY[i] - 30, 5, 11);
                                    }
                                }
                            }
                        } else {
                            if (enemyType[i] % 10 == 4) {
                                enemyFrame[i] = 20;
                            }
                            if (enemyType[i] % 10 == 7) {
                                enemyFrame[i] = 14;
                            }
                            if (enemyTimer[i] == 2) {
                                // Same aiming as facing left, with the horizontal offset measured
                                // as playerX - enemyX so that it stays positive when the player is
                                // ahead.
                                if (playerY - enemyY[i] > playerX - enemyX[i]) {
                                    if (Math.abs(enemyX[i] - playerX) <= 10) {
                                        spawnShot(enemyX[i], enemyY[i] - 10, 6, 11);
                                    } else {
                                        spawnShot(enemyX[i], enemyY[i] - 10, 2003, 11);
                                    }
                                } else if (enemyY[i] - playerY > playerX - enemyX[i]) {
                                    if (Math.abs(enemyX[i] - playerX) <= 10) {
                                        spawnShot(enemyX[i], enemyY[i] - 10, 1, 11);
                                    } else {
                                        spawnShot(enemyX[i], enemyY[i] - 10, 2001, 11);
                                    }
                                } else {
                                    int roll;
                                    if ((roll = Math.abs(random.nextInt()) % 100) <= 33) {
                                        spawnShot(enemyX[i], enemyY[i] - 10, 5, 11);
                                    } else if (roll <= 66) {
                                        spawnShot(enemyX[i], enemyY[i] - 30, 5, 11);
                                    } else {
                                        spawnShot(enemyX[i], enemyY[i] - 40, 5, 11);
                                    }
                                }
                            }
                        }
                    }
                    // After 20 frames the attack ends. The idle frame is set from the facing (0
                    // right, 1 left), and both lunge and attack flags clear so chooseAction runs
                    // again.
                    if (enemyTimer[i] == 20) {
                        enemyTimer[i] = 0;
                        if (enemyFacing[i] == 5) {
                            enemyFrame[i] = 0;
                        } else {
                            enemyFrame[i] = 1;
                        }
                        enemyLunging[i] = false;
                        enemyAttacking[i] = false;
                        return;
                    }
                } else if (enemyHit[i]) {
                    // Knockback animation depends on how the enemy was hit
                    switch (enemyHitType[i]) {
                        // Hit types 11 to 16 push the enemy right and 21 to 26 push it left, each
                        // while enemyTimer counts down. Light hits (11, 12, 21, 22) slide 1 pixel
                        // per frame while the timer is at least 7 and show the stagger frame while
                        // it is at least 2. Heavy hits (13 to 15, 23 to 25) slide 2 pixels while
                        // it is at least 30. Types 16 and 26 do not move the enemy.
                        case 11:
                            enemyFrame[i] = 1;
                            enemyTimer[i]--;
                            if (enemyTimer[i] >= 7 && canMove(i, 1, 5)) {
                                enemyX[i]++;
                            }
                            if (enemyTimer[i] >= 2) {
                                enemyFrame[i] = 6;
                            }
                            break;
                        case 12:
                            enemyFrame[i] = 1;
                            enemyTimer[i]--;
                            if (enemyTimer[i] >= 7 && canMove(i, 1, 5)) {
                                enemyX[i]++;
                            }
                            if (enemyTimer[i] >= 2) {
                                enemyFrame[i] = 6;
                            }
                            break;
                        case 13:
                            enemyFrame[i] = 8;
                            enemyTimer[i]--;
                            if (enemyTimer[i] >= 30 && canMove(i, 2, 5)) {
                                enemyX[i] += 2;
                            }
                            break;
                        case 14:
                            enemyFrame[i] = 12;
                            enemyTimer[i]--;
                            if (enemyTimer[i] >= 30 && canMove(i, 2, 5)) {
                                enemyX[i] += 2;
                            }
                            break;
                        case 15:
                            enemyFrame[i] = 12;
                            enemyTimer[i]--;
                            if (enemyTimer[i] >= 30 && canMove(i, 2, 5)) {
                                enemyX[i] += 2;
                            }
                            break;
                        case 16:
                            enemyFrame[i] = 6;
                            enemyTimer[i]--;
                            break;
                        case 21:
                            enemyFrame[i] = 0;
                            enemyTimer[i]--;
                            if (enemyTimer[i] >= 7 && canMove(i, 1, 2)) {
                                enemyX[i]--;
                            }
                            if (enemyTimer[i] >= 2) {
                                enemyFrame[i] = 7;
                            }
                            break;
                        case 22:
                            enemyFrame[i] = 0;
                            enemyTimer[i]--;
                            if (enemyTimer[i] >= 7 && canMove(i, 1, 2)) {
                                enemyX[i]--;
                            }
                            if (enemyTimer[i] >= 2) {
                                enemyFrame[i] = 7;
                            }
                            break;
                        case 23:
                            enemyFrame[i] = 9;
                            enemyTimer[i]--;
                            if (enemyTimer[i] >= 30 && canMove(i, 2, 2)) {
                                enemyX[i] -= 2;
                            }
                            break;
                        case 24:
                            enemyFrame[i] = 13;
                            enemyTimer[i]--;
                            if (enemyTimer[i] >= 30 && canMove(i, 2, 2)) {
                                enemyX[i] -= 2;
                            }
                            break;
                        case 25:
                            enemyFrame[i] = 13;
                            enemyTimer[i]--;
                            if (enemyTimer[i] >= 30 && canMove(i, 2, 2)) {
                                enemyX[i] -= 2;
                            }
                            break;
                        case 26:
                            enemyFrame[i] = 7;
                            enemyTimer[i]--;
                            break;
                        default:
                            break;
                    }
                    // A variant-9 enemy with enemyBurst set fires eight shots at once, in every
                    // direction code it uses, when its hit countdown reaches 5.
                    if (enemyTimer[i] == 5 && enemyHit[i] && enemyBurst[i] && enemyType[i] % 10 == 9) {
                        spawnShot(enemyX[i] + 14, enemyY[i] - 30, 2004, 11);
                        spawnShot(enemyX[i] + 14, enemyY[i] - 30, 2002, 11);
                        spawnShot(enemyX[i] + 14, enemyY[i] - 30, 2, 11);
                        spawnShot(enemyX[i] + 14, enemyY[i] - 30, 2003, 11);
                        spawnShot(enemyX[i] + 14, enemyY[i] - 30, 2001, 11);
                        spawnShot(enemyX[i] + 14, enemyY[i] - 30, 5, 11);
                        spawnShot(enemyX[i] + 14, enemyY[i] - 30, 6, 11);
                        spawnShot(enemyX[i] + 14, enemyY[i] - 30, 1, 11);
                    }
                    // The hit state, and the burst flag with it, ends when the countdown reaches
                    // exactly 0.
                    if (enemyTimer[i] == 0 && enemyHit[i]) {
                        enemyHit[i] = false;
                        enemyBurst[i] = false;
                    }
                }
                return;
            }
            // Flyers (types 51, 52) sweep back and forth across the level
            if (enemyType[i] == 51) {
                // Type 51 flies left 4 pixels per frame and turns into 52 at x 0, clamped there.
                // Type 52 flies right until it passes levelWidth and then turns back without
                // clamping.
                enemyX[i] -= 4;
                if (enemyX[i] < 0) {
                    enemyX[i] = 0;
                    enemyType[i] = 52;
                }
            } else if (enemyType[i] == 52) {
                enemyX[i] += 4;
                if (enemyX[i] > levelWidth) {
                    enemyType[i] = 51;
                }
            }
            // The bob adds between -12 and +12 each frame, and over 25 consecutive frame counts
            // these offsets sum to zero, so the flyer keeps returning to the same height.
            enemyY[i] += frameCount % 25 - 12;
            // Contact excludes the player's bottom edge, unlike the hazards, and it ignores
            // playerAirborne. The push direction follows the flight direction.
            if (enemyX[i] > playerX && enemyX[i] < playerX + playerWidth && enemyY[i] > playerY - playerHeight && enemyY[i] < playerY && !playerInvulnerable) {
                if (enemyType[i] == 51) {
                    hurtPlayer(4, 2);
                    return;
                }
                if (enemyType[i] == 52) {
                    hurtPlayer(4, 5);
                }
            }
            return;
        }
        // Spawners (types 91, 93, 95) release the waiting enemies once the player is near
        if (enemyX[i] >= playerX - 176 && enemyX[i] <= playerX + 176) {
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
            // Health is refilled from maxHealth and the drop is cleared, so spawned enemies never
            // drop items.
            if (activeCount < 10) {
                for (int j = 0; j < 20; j++) {
                    if (enemyType[j] != 0 && enemyType[j] < 90 && !enemyActive[j]) {
                        enemyActive[j] = true;
                        enemyX[j] = enemyX[i];
                        enemyY[j] = enemyY[i];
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
                        enemyHealth[j] = maxHealth[enemyType[j] % 10];
                    }
                }
                return;
            }
            return;
        }
    }

    // Picks the next action of a walking enemy: 0 idle, 2 move left, 5 move right, 8 attack.
    private int chooseAction(int i) {
        // While the decision timer runs, the previous action is returned unchanged. With
        // decisionDelay 10, a fresh decision happens on every eleventh call, because the first
        // call rolls and the next ten only count down.
        if (enemyDecisionTimer[i] > 0) {
            enemyDecisionTimer[i]--;
            return enemyAction[i];
        }
        enemyDecisionTimer[i] = decisionDelay;
        int roll = Math.abs(random.nextInt()) % 100;
        if (enemyFacing[i] == 2) {
            // The enemy wanders or retreats only when the roll is at least attackChance and the
            // player is outside its frontal reach (38 above its y down to its y, and up to 16 +
            // playerWidth to its left). Otherwise it tries to attack.
            if (roll >= attackChance && (playerY > enemyY[i] || playerY < enemyY[i] - 38 || playerX > enemyX[i] || playerX < enemyX[i] - 16 - playerWidth)) {
                distance = enemyX[i] - playerX >= 0 ? enemyX[i] - playerX : -(enemyX[i] - playerX);
                // Weak and close enemies tend to run away from the player
                if (enemyHealth[i] * 10 / maxHealth[enemyType[i] % 10] + distance * 10 / 200 + roll - 20 <= retreatThreshold) {
                    // A retreat runs away from the player, whose position is compared with x.
                    // Variant 9 also starts a 5-frame jump, but it returns the opposite move when
                    // the player is in the outer third on that side, while its facing stays as
                    // set.
                    if (playerX >= enemyX[i]) {
                        enemyRunning[i] = true;
                        enemyFacing[i] = 2;
                        if (enemyType[i] % 10 == 9) {
                            enemyFalling[i] = true;
                            enemyJumping[i] = true;
                            enemyJumpTime[i] = 5;
                            if (playerX < levelWidth / 3) {
                                return 5;
                            }
                        }
                        return 2;
                    }
                    enemyRunning[i] = true;
                    enemyFacing[i] = 5;
                    if (enemyType[i] % 10 == 9) {
                        enemyFalling[i] = true;
                        enemyJumping[i] = true;
                        enemyJumpTime[i] = 5;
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
                    enemyRunning[i] = false;
                    enemyFacing[i] = 2;
                    return 2;
                }
                if (roll > walkLeftThreshold && roll <= walkRightThreshold) {
                    enemyRunning[i] = false;
                    enemyFacing[i] = 5;
                    return 5;
                }
                enemyRunning[i] = false;
                return 0;
            }
            // Starting an attack sets enemyAttacking and resets enemyTimer, so updateEnemy begins
            // counting attack frames from 1 on the next frame. Variant 9 with a roll below half of
            // attackChance still sets the flag, but first takes one running step toward the
            // player.
            if (canHitPlayer(i, 2)) {
                enemyTimer[i] = 0;
                enemyAttacking[i] = true;
                if (enemyType[i] % 10 == 9 && roll < attackChance / 2) {
                    enemyRunning[i] = true;
                    if (playerX <= enemyX[i]) {
                        return 2;
                    }
                    return 5;
                }
                return 8;
            }
            // Otherwise the enemy turns toward the player and runs with a chance of runChance
            // percent, or walks. When playerX equals enemyX it goes left.
            if (playerX <= enemyX[i]) {
                if (roll < runChance) {
                    enemyRunning[i] = true;
                } else {
                    enemyRunning[i] = false;
                }
                enemyFacing[i] = 2;
                return 2;
            }
            if (playerX >= enemyX[i]) {
                if (roll < runChance) {
                    enemyRunning[i] = true;
                } else {
                    enemyRunning[i] = false;
                }
                enemyFacing[i] = 5;
                return 5;
            }
        } else if (enemyFacing[i] == 5) {
            // Facing right mirrors the left-facing logic, with the frontal reach running from
            // enemyX to enemyX + 44.
            if (roll >= attackChance && (playerY > enemyY[i] || playerY < enemyY[i] - 38 || playerX < enemyX[i] || playerX > enemyX[i] + 28 + 16)) {
                distance = enemyX[i] - playerX >= 0 ? enemyX[i] - playerX : -(enemyX[i] - playerX);
                if (enemyHealth[i] * 10 / maxHealth[enemyType[i] % 10] + distance * 10 / 200 + roll - 20 <= retreatThreshold) {
                    if (playerX >= enemyX[i]) {
                        enemyRunning[i] = true;
                        enemyFacing[i] = 2;
                        if (enemyType[i] % 10 == 9) {
                            enemyFalling[i] = true;
                            enemyJumping[i] = true;
                            enemyJumpTime[i] = 5;
                            if (playerX < levelWidth / 3) {
                                return 5;
                            }
                        }
                        return 2;
                    }
                    enemyRunning[i] = true;
                    enemyFacing[i] = 5;
                    if (enemyType[i] % 10 == 9) {
                        enemyFalling[i] = true;
                        enemyJumping[i] = true;
                        enemyJumpTime[i] = 5;
                        if (playerX > levelWidth * 2 / 3) {
                            return 2;
                        }
                    }
                    return 5;
                }
                if (roll >= retreatThreshold && roll <= walkLeftThreshold) {
                    enemyRunning[i] = false;
                    enemyFacing[i] = 2;
                    return 2;
                }
                if (roll > walkLeftThreshold && roll <= walkRightThreshold) {
                    enemyRunning[i] = false;
                    enemyFacing[i] = 5;
                    return 5;
                }
                enemyRunning[i] = false;
                return 0;
            }
            if (canHitPlayer(i, 5)) {
                enemyTimer[i] = 0;
                enemyAttacking[i] = true;
                if (enemyType[i] % 10 == 9 && roll < attackChance / 2) {
                    enemyRunning[i] = true;
                    if (playerX <= enemyX[i]) {
                        return 2;
                    }
                    return 5;
                }
                return 8;
            }
            if (playerX <= enemyX[i]) {
                if (roll < runChance) {
                    enemyRunning[i] = true;
                } else {
                    enemyRunning[i] = false;
                }
                enemyFacing[i] = 2;
                return 2;
            }
            if (playerX >= enemyX[i]) {
                if (roll < runChance) {
                    enemyRunning[i] = true;
                } else {
                    enemyRunning[i] = false;
                }
                enemyFacing[i] = 5;
                return 5;
            }
        }
        // Reached only when the facing is neither 2 nor 5. The enemy then idles, and the decision
        // delay already set at the top still applies.
        return 0;
    }
}
