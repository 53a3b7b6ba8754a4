/*
 * Runs one tick of the player's current action on a side-scrolling level and moves the player
 * against solid objects, walls and the map edges. updateAction chooses a branch by the action
 * code. Each branch advances animFrame, tests hit boxes against the enemy, object and projectile
 * arrays, and moves the player by asking tryMove first. tryMove either allows a step, which the
 * caller then applies to playerX, or snaps the player against the first obstacle and refuses.
 * Every method reads and writes the same public fields, so any code that sets action, animIndex or
 * animFrame must leave them in a pairing that the branches below expect.
 */
package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Font;

public final class LevelScreen extends BaseScreen {
    public int gameMode;
    public int menuIndex;
    public int stageIndex;
    public Font font;
    public int tickCount;
    public int score = 0;
    public int stageTimer;
    public int lives = 3;
    public int keyState;
    public Random random = new Random();
    /**
     * Set to true when a special dash or a skill reaches its last frame; nothing in this class
     * clears it.
     */
    public boolean actionFinished;
    public boolean lunging;
    /**
     * Records that the heavy-attack lunge really moved the player 32 pixels, so that the end of
     * animation 3 moves back only when the lunge happened.
     */
    public boolean lungeStepped;
    /**
     * The object arrays are walked with indices 0..29, so each must hold at least 30 entries;
     * objectFixed objects are never pushed and objectSolid objects block tryMove.
     */
    public boolean[] objectActive;
    public boolean[] objectFixed;
    public boolean[] objectSolid;
    /**
     * objectY is the bottom of an object; its top is objectY minus getHeightFor(objectType).
     */
    public int[] objectX;
    public int[] objectY;
    public int[] objectType;
    /**
     * Set to 2 or 5 with a timer of 40 while the player pushes against an object; it is reset to
     * 40 on every push tick that still touches the object.
     */
    public int[] objectPushDir;
    public int[] objectPushTimer;
    public boolean airborne;
    public int playerWidth;
    public int playerHeight;
    public int pose;
    public boolean dashing;
    public boolean pushing;
    /**
     * 5 means right and 2 means left throughout: facing 5 moves playerX up and facing 2 moves it
     * down.
     */
    public int facing;
    /**
     * Selects the combo step and indexes animFrameCounts and animHitFrames; steps 3 and 4 are the
     * heavy attacks that lunge and break guards.
     */
    public int animIndex;
    /**
     * Set when a combo step ends with a hit so that the step can chain into the next one: 1 to 2,
     * 2 to 3, or 2 to 4 when powered up.
     */
    public boolean comboToSecond;
    public boolean comboToThird;
    public boolean comboToPowered;
    /**
     * Frame count for each animIndex; index 5 also gives the length of the special dash, whatever
     * its type.
     */
    public int[] animFrameCounts;
    public int animFrame;
    /**
     * The one frame of each combo step on which enemies and objects in reach are hit, so each
     * target is struck at most once per pass.
     */
    public int[] animHitFrames;
    public boolean attackConnected;
    /**
     * Zeroed at the start of every updateAction call; a combo step that ends with a hit and no
     * holdCombo leaves it at 10.
     */
    public int attackCooldown;
    public boolean specialCharging;
    public boolean specialLaunched;
    public int specialType;
    public int specialTimer;
    /**
     * Branch code read by updateAction: 8 combo, 1011 a short hit, 1009 special dash, 1010 skill,
     * 1006 sword shot, 6 push; 0 means no action.
     */
    public int action;
    public boolean climbing;
    /**
     * Set to true on every updateAction call and cleared only when an action ends; while it is
     * true, tryMove neither steps up onto objects nor cancels a dash.
     */
    public boolean actionLocked;
    public boolean skillActive;
    public boolean poweredUp;
    public boolean pushHeld;
    /**
     * While autoRepeat is true, each chained combo step restarts action 8 and decrements
     * autoRepeatCount; when the count reaches 0 or less, autoRepeat is switched off.
     */
    public boolean autoRepeat;
    public int autoRepeatCount;
    public int pushTarget;
    /**
     * playerX is the left edge and playerY the feet line; the body spans playerY - playerHeight up
     * to playerY, so a smaller Y is higher on screen.
     */
    public int playerX;
    public int playerY;
    /**
     * Afterimage positions, newest first, shifted by one on each special dash tick; the skill also
     * reuses trailX1/trailY1 as its starting point.
     */
    public int trailX1;
    public int trailY1;
    public int trailX2;
    public int trailY2;
    public int trailX3;
    public int trailY3;
    /**
     * The enemy arrays are walked with indices 0..19; only enemies whose enemyState is below 87
     * can be hit.
     */
    public boolean[] enemyActive;
    public boolean[] enemyGuarded;
    public int[] enemyState;
    public int[] enemyHealth;
    /**
     * Indexed by enemyState % 10, which gives the full health that the special dash finisher
     * compares against.
     */
    public int[] enemyMaxHealth;
    public int lastHitEnemy;
    public int[] enemyX;
    public int[] enemyY;
    public int[] enemyType;
    /**
     * The projectile arrays are walked with indices 0..29; projectiles whose kind is 11 or more
     * can be cut or reflected by the player.
     */
    public boolean[] projectileActive;
    public int[] projectileX;
    public int[] projectileY;
    public int[] projectileKind;
    public int[] projectileType;
    public boolean dashAttack;
    public boolean holdCombo;
    public int rainTimer;
    public int rainDuration;
    /**
     * 20 drops, each placed at a fixed column and a random height above the screen when the rain
     * starts.
     */
    public int[] rainX;
    public int[] rainY;
    public boolean[] rainActive;
    /**
     * Flat triples of {kind, left, right}; tryMove picks the array by the band that playerY falls
     * in.
     */
    public int[] wallsLow;
    public int[] wallsMid;
    public int[] wallsHigh;
    /**
     * Right bound used by tryMove: playerX never passes levelWidth - playerWidth when moving
     * right.
     */
    public int levelWidth;

    /**
     * Advances the current action by one tick, so it must be called once per frame; every branch
     * returns early and leaves actionLocked true until its last frame.
     */
    private void updateAction() {
        attackCooldown = 0;
        actionLocked = true;

        // combo attack
        if (action == 8) {
            // Recomputed on every combo tick, and true only during frames 1..5 of step 4.
            dashAttack = false;

            // is running
            if (animIndex == 4 && animFrame > 0 && animFrame < 6) {
                dashAttack = true;
            }

            // lunge forward with the heavy attacks
            if ((animIndex == 3 || animIndex == 4) && animFrame == 3) {
                lunging = true;

                if (facing == 5) {
                    if (tryMove(32, 5)) {
                        playerX += 32;
                        lungeStepped = true;
                    }
                } else if (facing == 2 && tryMove(32, 2)) {
                    playerX -= 32;
                    lungeStepped = true;
                }
            }

            // attacking
            for (int i = 0; i < 20; i++) {
                if (facing == 5) { // right
                    if (enemyActive[i] && enemyState[i] < 87 && animFrame == animHitFrames[animIndex]
                            && enemyX[i] >= playerX - 14
                            && enemyX[i] <= playerX + playerWidth + 30
                            && enemyY[i] <= playerY + 38
                            && enemyY[i] > playerY - playerHeight) {

                        // guarded enemies of these types only take the heavy attacks
                        if (enemyGuarded[i] && (enemyType[i] == 13 || enemyType[i] == 23)) {
                            if (animIndex == 3 || animIndex == 4) {
                                applyAction(i, animIndex, 5);
                                lastHitEnemy = i;
                                attackConnected = true;
                            }
                        } else {
                            applyAction(i, animIndex, 5);
                            lastHitEnemy = i;
                            attackConnected = true;
                        }
                    }
                } else if (facing == 2 && enemyActive[i] && enemyState[i] < 87 // left
                        && animFrame == animHitFrames[animIndex]
                        && enemyX[i] <= playerX + 14
                        && enemyX[i] >= playerX - 28 - 30
                        && enemyY[i] <= playerY + 38
                        && enemyY[i] > playerY - playerHeight) {

                    if (enemyGuarded[i] && (enemyType[i] == 13 || enemyType[i] == 23)) {
                        if (animIndex == 3 || animIndex == 4) {
                            applyAction(i, animIndex, 2);
                            lastHitEnemy = i;
                            attackConnected = true;
                        }
                    } else {
                        applyAction(i, animIndex, 2);
                        lastHitEnemy = i;
                        attackConnected = true;
                    }
                }
            }

            // Objects are struck on the same hit frame as enemies; when facing left, the object's
            // width counts, so an object whose right edge reaches 30 pixels behind the player is
            // still hit.
            for (int i = 0; i < 30; i++) {
                if (facing == 5) {
                    if (objectActive[i] && animFrame == animHitFrames[animIndex]
                            && objectX[i] >= playerX
                            && objectX[i] <= playerX + playerWidth + 30
                            && objectY[i] <= playerY && objectY[i] >= playerY - playerHeight) {
                        damageSprite(i);
                    }
                } else if (facing == 2 && objectActive[i] && animFrame == animHitFrames[animIndex]
                        && objectX[i] <= playerX
                        && objectX[i] + getWidthFor(objectType[i]) >= playerX - 30
                        && objectY[i] <= playerY
                        && objectY[i] >= playerY - playerHeight) {
                    damageSprite(i);
                }
            }

            // float bullet
            if (poweredUp && animFrame == 3) {
                if (facing == 5) {
                    spawnSprite(playerX + 15, playerY, facing, 3);
                } else {
                    spawnSprite(playerX, playerY, facing, 3);
                }
            }

            // reflect enemy projectiles
            if (poweredUp) {
                for (int i = 0; i < 30; i++) {
                    // Projectiles of kind 11 or more are always removed; only kind 11 with one of
                    // the listed types spawns a replacement at the same spot.
                    if (projectileActive[i] && projectileKind[i] >= 11) {
                        if (facing == 5
                                && projectileY[i] <= playerY
                                && projectileY[i] >= playerY - playerHeight
                                && projectileX[i] >= playerX
                                && projectileX[i] <= playerX + playerWidth + 30) {
                            projectileActive[i] = false;

                            // Facing right turns type 2002 into 2003, 2004 into 2001 and 2 into 5,
                            // each spawned with kind 5.
                            if (projectileType[i] == 2002 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 2003, 5);
                            } else if (projectileType[i] == 2004 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 2001, 5);
                            } else if (projectileType[i] == 2 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 5, 5);
                            }
                        } else if (facing == 2
                                && projectileY[i] <= playerY
                                && projectileY[i] >= playerY - playerHeight
                                && projectileX[i] <= playerX + playerWidth
                                && projectileX[i] >= playerX - 30) {
                            projectileActive[i] = false;

                            if (projectileType[i] == 2001 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 2004, 5);
                            } else if (projectileType[i] == 2003 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 2002, 5);
                            } else if (projectileType[i] == 5 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 2, 5);
                            }
                        }
                    }
                }
            }

            // Until the last frame the step only advances and returns; the chain logic below runs
            // once per pass, on the tick after frame count - 1 is reached.
            if (animFrame < animFrameCounts[animIndex] - 1) {
                animFrame++;
                return;
            }

            // Cleared before the step-back so that those tryMove calls may step up onto a low
            // object.
            actionLocked = false;

            if (animIndex == 3) {
                comboToThird = false;
                autoRepeatCount = 0;
                autoRepeat = false;
                lunging = false;

                // step back after the lunge once landed
                if (landOnSurface(0) && lungeStepped) {
                    if (facing == 5) {
                        if (tryMove(32, 2)) {
                            playerX -= 32;
                        }
                    } else if (facing == 2 && tryMove(32, 5)) {
                        playerX += 32;
                    }
                    lungeStepped = false;
                }
            }

            // The step-back here depends only on landOnSurface(0), not on lungeStepped.
            if (animIndex == 4) {
                comboToPowered = false;
                lunging = true;
                autoRepeatCount = 0;
                autoRepeat = false;
                lunging = false;

                if (landOnSurface(0)) {
                    if (facing == 5) {
                        if (tryMove(32, 2)) {
                            playerX -= 32;
                        }
                    } else if (facing == 2 && tryMove(32, 5)) {
                        playerX += 32;
                    }
                }
            }

            if (attackConnected) {
                // With holdCombo true, action stays as it was and no new combo flag is set, so the
                // chain below relies on flags already set.
                if (!holdCombo) {
                    attackCooldown = 10;
                    action = 0;

                    // Example: step 1 ends with a hit, so comboToSecond is set and the branch
                    // below moves to step 2 at frame 0; step 2 picks 3 or 4 by poweredUp.
                    if (animIndex == 1) {
                        comboToSecond = true;
                    } else if (animIndex == 2) {
                        if (!poweredUp) {
                            comboToThird = true;
                        } else if (poweredUp) {
                            comboToPowered = true;
                        }
                    }
                }

                // Step 0 always chains to step 1 after a hit; the later steps need their combo
                // flag.
                if (animIndex < 1) {
                    animIndex++; // next combo step
                    animFrame = 0; // reset frame

                    // Example: autoRepeatCount 2 restarts action 8 with count 1 and autoRepeat
                    // still true; the next chain drops the count to 0 and turns autoRepeat off.
                    if (autoRepeat) {
                        action = 8;
                        actionLocked = true;
                        autoRepeatCount--;
                        if (autoRepeatCount <= 0) {
                            autoRepeat = false;
                        }
                    }
                } else {
                    // Clearing comboToSecond here keeps it from carrying into a later pass of step
                    // 1.
                    if (animIndex == 2) {
                        comboToSecond = false;
                    }

                    if (animIndex == 1 && comboToSecond) {
                        animIndex = 2;
                        animFrame = 0;
                        if (autoRepeat) {
                            action = 8;
                            actionLocked = true;
                            autoRepeatCount--;
                            if (autoRepeatCount <= 0) {
                                autoRepeat = false;
                            }
                        }
                    } else if (animIndex == 2 && comboToThird) {
                        animIndex = 3;
                        animFrame = 0;
                        if (autoRepeat) {
                            action = 8;
                            actionLocked = true;
                            autoRepeatCount--;
                            if (autoRepeatCount <= 0) {
                                autoRepeat = false;
                            }
                        }
                    } else if (animIndex == 2 && comboToPowered) {
                        animIndex = 4;
                        animFrame = 0;
                        if (autoRepeat) {
                            action = 8;
                            actionLocked = true;
                            autoRepeatCount--;
                            if (autoRepeatCount <= 0) {
                                autoRepeat = false;
                            }
                        }
                    } else {
                        // Steps 3 and 4, or a step without its flag, return to step 0; action is
                        // left as it was.
                        animIndex = 0;
                        animFrame = 0;
                    }
                }
            } else {
                // A pass with no hit ends the combo: back to step 0 and action 0, with auto repeat
                // cancelled.
                animFrame = 0;
                animIndex = 0;
                action = 0;
                autoRepeatCount = 0;
                autoRepeat = false;
            }

            // Cleared after every pass, so each step must earn its own chain with a new hit.
            attackConnected = false;
            return;
        }

        // Hits on frame 2 only, in a box that starts at the feet line and runs playerHeight below
        // it, reaching 15 pixels past the right edge or 43 pixels left of playerX.
        if (action == 1011) {
            for (int i = 0; i < 20; i++) {
                if (facing == 5) {
                    if (enemyActive[i] && enemyState[i] < 87 && animFrame == 2
                            && enemyX[i] >= playerX
                            && enemyX[i] <= playerX + playerWidth + 15
                            && enemyY[i] >= playerY
                            && enemyY[i] <= playerY + playerHeight) {
                        lastHitEnemy = i;
                        applyAction(i, 1, 5);
                    }
                } else if (facing == 2 && enemyActive[i] && enemyState[i] < 87 && animFrame == 2
                        && enemyX[i] <= playerX
                        && enemyX[i] >= playerX - 28 - 15
                        && enemyY[i] >= playerY
                        && enemyY[i] <= playerY + playerHeight) {
                    lastHitEnemy = i;
                    applyAction(i, 1, 2);
                }
            }

            animFrame++;

            // The frame is checked after the increment, so the action lasts five ticks and then
            // frees the player.
            if (animFrame == 5) {
                animFrame = 0;
                action = 0;
                actionLocked = false;
                return;
            }
            return;
        }

        // special dash attack
        if (action == 1009) {
            // Any specialType other than 1 or 2 leaves animIndex unchanged and never reaches the
            // end test below.
            if (specialType == 1) {
                animIndex = 2;
            } else if (specialType == 2) {
                animIndex = 1;
            }

            animFrame++;

            // Both types end when animFrame equals animFrameCounts[5], counted after the
            // increment.
            if (specialType == 1 && animFrame == animFrameCounts[5] || specialType == 2 && animFrame == animFrameCounts[5]) {
                action = 0;
                actionLocked = false;

                // Type 1 leads straight into heavy step 3 with cooldown 10; with autoRepeat set,
                // it restarts action 8 at once, and the pose follows facing (8 right, 9 left).
                if (specialType == 1) {
                    animIndex = 3;
                    attackCooldown = 10;
                    if (autoRepeat) {
                        action = 8;
                        actionLocked = true;
                        autoRepeat = false;
                    }
                    if (facing == 5) {
                        pose = 8;
                    } else if (facing == 2) {
                        pose = 9;
                    }
                } else if (specialType == 2) {
                    specialLaunched = false;
                }

                animFrame = 0;
                actionFinished = true;
                dashing = false;
                specialCharging = false;
                return;
            }

            // shift the afterimage trail
            trailX3 = trailX2;
            trailY3 = trailY2;
            trailX2 = trailX1;
            trailY2 = trailY1;
            trailX1 = playerX;
            trailY1 = playerY;

            if (action == 1009 && facing == 2) {
                for (int i = 0; i < 20; i++) {
                    // Reach is up to 30 pixels behind playerX, from the feet line to playerHeight
                    // below it.
                    if (enemyActive[i] && enemyState[i] < 87
                            && enemyY[i] >= playerY
                            && enemyY[i] <= playerY + playerHeight
                            && playerX - enemyX[i] >= 0
                            && playerX - enemyX[i] <= 30) {
                        // Before frame 8, action 7 is applied on every tick, so an enemy that
                        // stays in reach is hit repeatedly.
                        if (specialType == 1) {
                            if (animFrame < 8) {
                                lastHitEnemy = i;
                                applyAction(i, 7, 2);
                            }

                            if (animFrame == 8) {
                                lastHitEnemy = i;
                                // Integer half of full health: with full health 40, health 20 gets
                                // the finisher and 21 gets action 7; with 41 the limit is 20.
                                if (enemyHealth[i] <= enemyMaxHealth[enemyState[i] % 10] / 2) {
                                    applyAction(i, 2, 2);
                                } else {
                                    applyAction(i, 7, 2);
                                }
                                // The launch and its 20-tick timer are set only when an enemy was
                                // in reach on frame 8.
                                specialLaunched = true;
                                specialTimer = 20;
                            }
                        } else if (specialType == 2) {
                            if (animFrame < 8) {
                                lastHitEnemy = i;
                                applyAction(i, 7, 2);
                            }

                            if (animFrame == 8) {
                                lastHitEnemy = i;
                                if (enemyHealth[i] <= enemyMaxHealth[enemyState[i] % 10] / 2) {
                                    applyAction(i, 3, 2);
                                } else {
                                    applyAction(i, 7, 2);
                                }
                            }
                        }
                    }
                }

                // Moves 12 pixels on frames 1..7, at most 84 pixels in all, and stops early where
                // tryMove snaps the player to an obstacle.
                if (animFrame < 8 && action == 1009 && tryMove(12, 2)) {
                    playerX -= 12;
                    return;
                }
                return;
            }

            // Mirror of the left-facing case: enemies up to 30 pixels ahead of playerX, moving
            // right by 12.
            if (action == 1009 && facing == 5) {
                for (int i = 0; i < 20; i++) {
                    if (enemyActive[i] && enemyState[i] < 87
                            && enemyY[i] >= playerY
                            && enemyY[i] <= playerY + playerHeight
                            && playerX - enemyX[i] <= 0
                            && playerX - enemyX[i] >= -30) {
                        if (specialType == 1) {
                            if (animFrame < 8) {
                                lastHitEnemy = i;
                                applyAction(i, 7, 5);
                            }

                            if (animFrame == 8) {
                                lastHitEnemy = i;
                                if (enemyHealth[i] <= enemyMaxHealth[enemyState[i] % 10] / 2) {
                                    applyAction(i, 2, 5);
                                } else {
                                    applyAction(i, 7, 5);
                                }
                                specialLaunched = true;
                                specialTimer = 20;
                            }
                        } else if (specialType == 2) {
                            if (animFrame < 8) {
                                lastHitEnemy = i;
                                applyAction(i, 7, 5);
                            }

                            if (animFrame == 8) {
                                lastHitEnemy = i;
                                if (enemyHealth[i] <= enemyMaxHealth[enemyState[i] % 10] / 2) {
                                    applyAction(i, 3, 5);
                                } else {
                                    applyAction(i, 7, 5);
                                }
                            }
                        }
                    }
                }

                if (animFrame < 8 && action == 1009 && tryMove(12, 5)) {
                    playerX += 12;
                    return;
                }
                return;
            }
        } else if (action == 1010) { // skill
            // Lasts 15 ticks: the dash moves on frames 1..4, the shot comes on frame 5, and the
            // action ends on frame 15.
            animIndex = 1;
            animFrame++;

            // Frame 1 records the start point before the first move, so the frame-5 shot spawns
            // where the skill began, not where the player ended up.
            if (animFrame == 1) {
                trailX1 = playerX;
                trailY1 = playerY;
            }

            // On ending, the pose follows facing, 0 for right and 1 for left; action 0 also stops
            // the move tests below on this tick.
            if (animFrame == 15) {
                animIndex = 0;
                animFrame = 0; // reset frame
                actionFinished = true;
                action = 0;
                actionLocked = false;
                dashing = false;
                skillActive = false;

                if (facing == 5) {
                    pose = 0;
                } else if (facing == 2) {
                    pose = 1;
                }
            }

            if (animFrame == 5) {
                spawnSprite(trailX1, trailY1, facing, 2);
            }

            // Up to 30 pixels on each of frames 1..4, so at most 120 pixels when nothing blocks.
            if (action == 1010 && animFrame <= 4 && facing == 5 && tryMove(30, 5)) {
                playerX += 30;
                return;
            }

            if (action == 1010 && animFrame <= 4 && facing == 2 && tryMove(30, 2)) {
                playerX -= 30;
                return;
            }
        } else {
            if (action == 1006) {
                // start the rain effect
                if (poweredUp && rainTimer <= 0) {
                    rainTimer = rainDuration;
                    for (int i = 0; i < 20; i++) {
                        rainActive[i] = true;
                        // nextInt() % 204 lies in -203..203, so each drop starts 0 to 203 pixels
                        // above the top.
                        rainY[i] = -Math.abs(random.nextInt() % 204);
                        // Spreads the 20 drops across 176 pixels with integer division: drop 1 at
                        // 8, drop 10 at 88, drop 19 at 167.
                        rainX[i] = 176 * i / 20;
                    }
                }

                animIndex = 0; // sword
                animFrame++;

                // One shot per use, on the first tick, offset 15 pixels when facing right as in
                // the combo shot.
                if (animFrame == 1) {
                    if (facing == 5) {
                        spawnSprite(playerX + 15, playerY, facing, 1);
                    } else {
                        spawnSprite(playerX, playerY, facing, 1);
                    }
                }

                // reflect enemy projectiles
                for (int i = 0; i < 30; i++) {
                    if (projectileActive[i] && projectileKind[i] >= 11) {
                        if (facing == 5
                                && projectileY[i] <= playerY
                                && projectileY[i] >= playerY - playerHeight
                                && projectileX[i] >= playerX
                                && projectileX[i] <= playerX + playerWidth + 30) {
                            projectileActive[i] = false;

                            if (projectileType[i] == 2002 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 2003, 5);
                            } else if (projectileType[i] == 2004 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 2001, 5);
                            } else if (projectileType[i] == 2 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 5, 5);
                            }
                        } else if (facing == 2
                                && projectileY[i] <= playerY
                                && projectileY[i] >= playerY - playerHeight
                                && projectileX[i] <= playerX + playerWidth
                                && projectileX[i] >= playerX - 30) {
                            projectileActive[i] = false;

                            if (projectileType[i] == 2001 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 2004, 5);
                            } else if (projectileType[i] == 2003 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 2002, 5);
                            } else if (projectileType[i] == 5 && projectileKind[i] == 11) {
                                spawnSprite(projectileX[i], projectileY[i], 2, 5);
                            }
                        }
                    }
                }

                // Ends after five ticks, counted after the increment.
                if (animFrame == 5) {
                    action = 0;
                    animFrame = 0;
                    actionLocked = false;
                    return;
                }
                return;
            }

            // push attack
            if (action == 6) {
                // Each tick marks every loose object whose vertical span holds the feet line and
                // whose right edge lies within 16 pixels of playerX.
                if (facing == 2) { // close left
                    for (int i = 0; i < 30; i++) {
                        if (objectActive[i] && !objectFixed[i]
                                && objectY[i] >= playerY
                                && objectY[i] - getHeightFor(objectType[i]) < playerY
                                && objectX[i] >= playerX - getWidthFor(objectType[i]) - 16
                                && objectX[i] <= playerX - getWidthFor(objectType[i]) + 16) {
                            objectPushDir[i] = 2;
                            objectPushTimer[i] = 40;
                        }
                    }

                    // Enemies are struck only on frame 2, in a box from playerX - 58 to playerX +
                    // 15 and from the feet line to 38 below it.
                    for (int i = 0; i < 20; i++) {
                        if (facing == 2 && enemyActive[i] && enemyState[i] < 87 && animFrame == 2
                                && enemyX[i] <= playerX + 15
                                && enemyX[i] >= playerX - 28 - 30
                                && enemyY[i] >= playerY
                                && enemyY[i] <= playerY + 38) {
                            applyAction(i, 6, 2);
                            lastHitEnemy = i;
                        }
                    }

                    // The player creeps 4 pixels per tick; a refused step leaves them wherever
                    // tryMove placed them.
                    if (tryMove(4, 2)) {
                        playerX -= 4;
                    }
                } else if (facing == 5) { // close right
                    // Here the object's left edge must lie within 16 pixels of the player's right
                    // edge.
                    for (int i = 0; i < 30; i++) {
                        if (objectActive[i] && !objectFixed[i]
                                && objectY[i] >= playerY
                                && objectY[i] - getHeightFor(objectType[i]) < playerY
                                && objectX[i] >= playerX + playerWidth - 16
                                && objectX[i] <= playerX + playerWidth + 16) {
                            objectPushDir[i] = 5;
                            objectPushTimer[i] = 40;
                        }
                    }

                    for (int i = 0; i < 20; i++) {
                        if (facing == 5 && enemyActive[i] && enemyState[i] < 87 && animFrame == 2
                                && enemyX[i] >= playerX - 15
                                && enemyX[i] <= playerX + playerWidth + 30
                                && enemyY[i] >= playerY
                                && enemyY[i] <= playerY + 38) {
                            applyAction(i, 6, 5);
                            lastHitEnemy = i;
                        }
                    }

                    if (tryMove(4, 5)) {
                        playerX += 4;
                    }
                }

                // Cleared on every push tick, so a push always ends any dash.
                dashing = false;

                // The frame is tested before the increment, so the push runs seven ticks (frames
                // 0..6); on ending it also restores playerHeight to 38.
                if (animFrame == 6) {
                    animFrame = 0;
                    action = 0;
                    pushing = false;
                    actionLocked = false;
                    pushTarget = -1;
                    pushHeld = false;
                    playerHeight = 38;
                    return;
                }

                animFrame++;
            }
        }
    }

    /**
     * Checks whether the player can move moveDistance in the given direction
     * (5 right, 2 left). Returns true if the path is clear; on a collision the
     * player is placed against the obstacle and false is returned.
     */
    private boolean tryMove(int moveDistance, int direction) {
        // solid objects; a low enough object is stepped onto
        for (int i = 0; i < 30; i++) {
            // Only solid active objects block; vertical overlap needs the feet below the object's
            // top and the head at or above its bottom.
            if (objectActive[i] && objectSolid[i]) {
                // Moving right is blocked when this step would carry the player's right edge to
                // the object's left side.
                if (playerY > objectY[i] - getHeightFor(objectType[i])
                        && playerY - playerHeight <= objectY[i]
                        && playerX + moveDistance >= objectX[i] - playerWidth
                        && playerX <= objectX[i] - playerWidth
                        && direction == 5) {
                    // A ledge at most 20 pixels above the feet is climbed when grounded, not
                    // climbing and not locked: with the top at 180 and feet at 195, 15 <= 20 lifts
                    // the player to 180.
                    if (playerY - (objectY[i] - getHeightFor(objectType[i])) <= 20
                            && !airborne && !climbing && !actionLocked) {
                        // Placed one pixel over the object's left side so that the player is
                        // standing on it; false is still returned, so the caller does not add
                        // moveDistance on top.
                        playerX = objectX[i] - playerWidth + 1;
                        playerY = objectY[i] - getHeightFor(objectType[i]);
                    } else {
                        // Otherwise the player stops flush with the object, right edge against it.
                        playerX = objectX[i] - playerWidth;
                    }
                    return false;
                }

                if (playerY > objectY[i] - getHeightFor(objectType[i])
                        && playerY - playerHeight <= objectY[i]
                        && playerX + moveDistance >= objectX[i] - playerWidth
                        && playerX <= objectX[i] - playerWidth
                        && airborne
                        && direction == 5) {
                    playerX = objectX[i] - playerWidth;
                    return false;
                }

                // Moving left is blocked when this step would carry playerX to or past the
                // object's right edge, which is objectX plus its width.
                if (playerY > objectY[i] - getHeightFor(objectType[i])
                        && playerY - playerHeight <= objectY[i]
                        && playerX - moveDistance <= objectX[i] + getWidthFor(objectType[i])
                        && playerX >= objectX[i] + getWidthFor(objectType[i])
                        && direction == 2) {
                    if (playerY - (objectY[i] - getHeightFor(objectType[i])) <= 20
                            && !airborne && !climbing && !actionLocked) {
                        // Mirror of the right step-up: one pixel inside the right edge, feet set
                        // on the top.
                        playerX = objectX[i] + getWidthFor(objectType[i]) - 1;
                        playerY = objectY[i] - getHeightFor(objectType[i]);
                    } else {
                        playerX = objectX[i] + getWidthFor(objectType[i]);
                    }
                    return false;
                }

                if (playerY > objectY[i] - getHeightFor(objectType[i])
                        && playerY - playerHeight <= objectY[i]
                        && playerX - moveDistance <= objectX[i] + getWidthFor(objectType[i])
                        && playerX >= objectX[i] + getWidthFor(objectType[i])
                        && airborne
                        && direction == 2) {
                    playerX = objectX[i] + getWidthFor(objectType[i]);
                    return false;
                }
            }
        }

        // walls of the lowest band; each wall is {kind, left, right}, even kinds block
        if (playerY <= 204 && playerY > 90) {
            // Walls only block when crossing a wall's left edge while moving right or its right
            // edge while moving left; a player already between the edges passes freely.
            for (int i = 0; i < wallsLow.length / 3; i++) {
                // Example: left edge 100, playerWidth 20, playerX 70, a 12-pixel step: 82 >= 80
                // and 70 <= 80, so the player snaps to 80 and false is returned.
                if (playerX + moveDistance >= wallsLow[i * 3 + 1] - playerWidth
                        && playerX <= wallsLow[i * 3 + 1] - playerWidth
                        && direction == 5
                        && wallsLow[i * 3] % 2 == 0) { // moving right and blocked
                    playerX = wallsLow[i * 3 + 1] - playerWidth;
                    // Hitting a wall during a dash that is not locked cancels it by setting action
                    // 0; locked actions keep running.
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }

                if (playerX + moveDistance >= wallsLow[i * 3 + 1] - playerWidth
                        && playerX <= wallsLow[i * 3 + 1] - playerWidth
                        && airborne
                        && direction == 5
                        && wallsLow[i * 3] % 2 == 0) {
                    playerX = wallsLow[i * 3 + 1] - playerWidth;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }

                // Moving left stops flush at the wall's right edge.
                if (playerX - moveDistance <= wallsLow[i * 3 + 2]
                        && playerX >= wallsLow[i * 3 + 2]
                        && direction == 2
                        && wallsLow[i * 3] % 2 == 0) { // moving left blocked
                    playerX = wallsLow[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= wallsLow[i * 3 + 2]
                        && playerX >= wallsLow[i * 3 + 2]
                        && airborne
                        && direction == 2
                        && wallsLow[i * 3] % 2 == 0) {
                    playerX = wallsLow[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }
            }
        }

        // walls of the middle band
        if (playerY <= 90 && playerY > 10) {
            // Same tests as the lowest band, for feet between 11 and 90; a feet line at exactly 90
            // uses this band.
            for (int i = 0; i < wallsMid.length / 3; i++) {
                if (playerX + moveDistance >= wallsMid[i * 3 + 1] - playerWidth
                        && playerX <= wallsMid[i * 3 + 1] - playerWidth
                        && direction == 5
                        && wallsMid[i * 3] % 2 == 0) { // moving right and blocked
                    playerX = wallsMid[i * 3 + 1] - playerWidth;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }

                if (playerX + moveDistance >= wallsMid[i * 3 + 1] - playerWidth
                        && playerX <= wallsMid[i * 3 + 1] - playerWidth
                        && airborne
                        && direction == 5
                        && wallsMid[i * 3] % 2 == 0) {
                    playerX = wallsMid[i * 3 + 1] - playerWidth;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= wallsMid[i * 3 + 2]
                        && playerX >= wallsMid[i * 3 + 2]
                        && direction == 2
                        && wallsMid[i * 3] % 2 == 0) { // moving left blocked
                    playerX = wallsMid[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= wallsMid[i * 3 + 2]
                        && playerX >= wallsMid[i * 3 + 2]
                        && airborne
                        && direction == 2
                        && wallsMid[i * 3] % 2 == 0) {
                    playerX = wallsMid[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }
            }
        }

        // walls of the highest band
        if (playerY <= 10 && playerY > -150) {
            // Same tests for feet from -149 to 10; above -150 or below 204 no walls are checked at
            // all.
            for (int i = 0; i < wallsHigh.length / 3; i++) {
                if (playerX + moveDistance >= wallsHigh[i * 3 + 1] - playerWidth
                        && playerX <= wallsHigh[i * 3 + 1] - playerWidth
                        && direction == 5
                        && wallsHigh[i * 3] % 2 == 0) { // moving right and blocked
                    playerX = wallsHigh[i * 3 + 1] - playerWidth;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }

                if (playerX + moveDistance >= wallsHigh[i * 3 + 1] - playerWidth
                        && playerX <= wallsHigh[i * 3 + 1] - playerWidth
                        && airborne
                        && direction == 5
                        && wallsHigh[i * 3] % 2 == 0) {
                    playerX = wallsHigh[i * 3 + 1] - playerWidth;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= wallsHigh[i * 3 + 2]
                        && playerX >= wallsHigh[i * 3 + 2]
                        && direction == 2
                        && wallsHigh[i * 3] % 2 == 0) { // moving left blocked
                    playerX = wallsHigh[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= wallsHigh[i * 3 + 2]
                        && playerX >= wallsHigh[i * 3 + 2]
                        && airborne
                        && direction == 2
                        && wallsHigh[i * 3] % 2 == 0) {
                    playerX = wallsHigh[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        action = 0;
                    }
                    return false;
                }
            }
        }

        // block movement at the map's left edge
        if (playerX - moveDistance <= 0 && playerX >= 0 && direction == 2) {
            playerX = 0;
            if (dashing && !actionLocked) {
                dashing = false;
                action = 0;
            }
            return false;
        }

        // block movement at the map's right edge
        if (playerX + moveDistance >= levelWidth - playerWidth
                && playerX <= levelWidth - playerWidth
                && direction == 5) {
            playerX = levelWidth - playerWidth;
            if (dashing && !actionLocked) {
                dashing = false;
                action = 0;
            }
            return false;
        }

        // True only when nothing blocks; tryMove never moves the player on success, so the caller
        // must add or subtract moveDistance itself.
        return true;
    }
}
