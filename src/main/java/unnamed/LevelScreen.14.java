/*
 * Runs one frame of behaviour for up to 20 level actors kept in parallel per-slot arrays, where
 * enemyAnim picks the family: fixed emitters (81–86), spawners (91, 93, 95), bouncing fliers (51,
 * 52), proximity triggers (87, 89) and walkers that move, jump, fire sprites and run timed
 * reactions. updateEnemy first applies pending damage and handles death, the death fall and
 * leaving the level. It then handles the special families, and last the walker state machine. The
 * walker's states share npcX as a frame counter and are told apart by the flags marked, alertFlag,
 * chestOpened and doorLocked. Player position and box come from playerX, playerY, fallThreshold
 * and baseY, and every effect goes out through spawnSprite, showMessage and spawnPickup.
 */
package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Image;

public final class LevelScreen extends BaseScreen {
    /**
     * Eight sprite ids that the 81 and 84 emitters read in order as npcX climbs by tens. In this
     * method 2 and 5 go with leftward and rightward moves, 6 and 1 with a player at larger and
     * smaller Y, and the 200x ids with the diagonals, so the table steps round all eight
     * directions.
     */
    public static final int[] pieceIds = new int[]{2, 2004, 6, 2003, 5, 2001, 1, 2002};
    /**
     * Picks the row of enemyAlive that records which slots are gone on the current level.
     */
    public int levelIndex;
    /**
     * Per-slot arrays are indexed by slot 0..19, the range the spawner scans.
     */
    public boolean[] enemyActive;
    /**
     * Behaviour code of the slot. 0 marks an empty slot, 51/52 and 81–95 pick special families,
     * and any other code is a walker whose last digit (code % 10) picks its attack style and its
     * enemyMaxHealth entry.
     */
    public int[] enemyAnim;
    public int[] enemyX;
    public int[] enemyY;
    /**
     * Right edge past which a 52 flier turns back into a 51.
     */
    public int levelWidth;
    public Random random = new Random();
    public int playerX;
    public int playerY;
    public int animTick;
    /**
     * Drives the 51/52 wobble and the 89 blink; this method only reads it.
     */
    public int frameCounter = 1;
    public boolean[] itemCollected;
    public int[] animState2;
    /**
     * Per slot, selects the 6 px walking step over the 2 px one.
     */
    public boolean attacking[];
    /**
     * Horizontal extent of the player box used by every proximity test here.
     */
    public int fallThreshold;
    /**
     * Vertical extent of the player box, measured upward from playerY.
     */
    public int baseY;
    /**
     * Death fall in progress; npcX counts it to 20 before the slot is cleared.
     */
    public boolean disabled[];
    public int[] enemyHealth;

    public boolean bossAlive;
    /**
     * Per level and slot; set false every time a slot is removed.
     */
    public boolean[][] enemyAlive;
    /**
     * Pending damage, moved into enemyHealth one point per frame.
     */
    public int[] hopCount;
    /**
     * Pickup type spawned when a slot ends its death fall on support; 0 drops nothing.
     */
    public int[] itemStates;

    /**
     * Move code from chooseMove: 2 steps toward smaller X, 5 toward larger X; it keeps its old
     * value while the slot is airborne.
     */
    public int[] cooldownFrame;
    /**
     * Chooses the timed reaction run while doorLocked is set: 11–16 push toward larger X, 21–26
     * toward smaller X.
     */
    public int[] enemyKind2;
    public boolean[] chestOpened;
    /**
     * Set while the slot rises 20 px per frame, spending one npcIds step each frame.
     */
    public boolean[] alertFlag;
    /**
     * Facing of the slot: 2 faces smaller X and 5 faces larger X in the action code.
     */
    public int[] enemyKind;
    public int bonusCount;
    public int difficulty2;
    /**
     * General per-slot frame counter, reused by the fall, emitter cycle, walk cycle, action and
     * reaction countdown; each state resets it when it starts or ends.
     */
    public int[] npcX;
    public int[] enemyMaxHealth;
    public boolean bossMode;
    public boolean isDodged;
    /**
     * Airborne flag: set when hitsBarrier(index, 0) is false, cleared when the drop is stopped.
     */
    public boolean marked[];
    public boolean doorLocked[];
    public int[] npcIds;
    public boolean locked[];
    public int direction;
    public boolean isPoisoned;
    public boolean bossDefeated;
    public Image logoImage;
    public int[] frameSequence;
    public int level;
    public int comboCount;
    public int comboCount2;

    /**
     * Order matters: damage is drained before the death test, and the death fall returns early so
     * nothing else moves a dying slot. The Y > 230 test also runs before any behaviour.
     */
    private void updateEnemy(int index) {
    if (hopCount[index] > 0) {
        enemyHealth[index]--;
        hopCount[index]--;
    }
    // Codes above 50 are removed at once with no fall, and that includes emitters and spawners.
    if (enemyHealth[index] <= 0 && enemyActive[index] && !disabled[index]) {
        if (enemyAnim[index] > 50) {
            enemyActive[index] = false;
            enemyAlive[levelIndex][index] = false;
            return;
        } else {
            disabled[index] = true;
            // npcX restarts so the fall can count to 20.
            npcX[index] = 0;
        }
    }
    // Death animation: fall for 20 frames, then drop the carried item
    if (disabled[index]) {
        npcX[index]++;
        if (!hitsBarrier(index, 20))
            enemyY[index] += 20;
        if (enemyKind[index] == 2) animState2[index] = 10;
        else if (enemyKind[index] == 5) animState2[index] = 11;
        // After 20 frames the slot is cleared whether or not it has landed.
        if (npcX[index] == 20) {
            npcX[index] = 0;
            disabled[index] = false;
            enemyActive[index] = false;
            // A pickup spawns only if hitsBarrier(index, 0) holds at that moment, so a body still
            // in the air after 20 frames drops nothing.
            if (hitsBarrier(index, 0) && itemStates[index] > 0)
                spawnPickup(itemStates[index], enemyX[index], enemyY[index]);
            enemyAlive[levelIndex][index] = false;
            // Every finished death fall adds to comboCount2; from the eighth on, isPoisoned is
            // set.
            isDodged = true;
            comboCount2++;
            if (comboCount2 >= 8)
                isPoisoned = true;
        }
        return;
    }
    // Below Y 230 the slot is cleared with no pickup and no combo count.
    if (enemyY[index] > 230) {
        enemyHealth[index] = 0;
        enemyActive[index] = false;
        enemyAlive[levelIndex][index] = false;
        return;
    }
    // Emitters never move. npcX cycles 0..79 and a shot can only fire on multiples of 10; for
    // example, at npcX 30 an 81 fires pieceIds[3], 2003, with type 11, and an 84 uses type 12.
    // Codes 82/83/85/86 fire one fixed direction only at npcX 0 and 40, so once every 40 frames.
    if (enemyAnim[index] >= 81 && enemyAnim[index] <= 86) {
        doorLocked[index] = false;
        npcX[index]++;
        if (npcX[index] >= 80) npcX[index] = 0;
        if (npcX[index] % 10 == 0) {
            if (enemyAnim[index] == 81) {
                spawnSprite(enemyX[index], enemyY[index], pieceIds[npcX[index] / 10], 11);
            } else if (enemyAnim[index] == 84) {
                spawnSprite(enemyX[index], enemyY[index], pieceIds[npcX[index] / 10], 12);
            } else if (enemyAnim[index] == 82 && (npcX[index] % 40 == 0)) {
                spawnSprite(enemyX[index], enemyY[index], 2, 11);
            } else if (enemyAnim[index] == 83 && (npcX[index] % 40 == 0)) {
                spawnSprite(enemyX[index], enemyY[index], 5, 11);
            } else if (enemyAnim[index] == 85 && (npcX[index] % 40 == 0)) {
                spawnSprite(enemyX[index], enemyY[index], 2, 12);
            } else if (enemyAnim[index] == 86 && (npcX[index] % 40 == 0)) {
                spawnSprite(enemyX[index], enemyY[index], 5, 12);
            }
        }
        return;
    } else if ((enemyAnim[index] == 91) || (enemyAnim[index] == 93) || (enemyAnim[index] == 95)) {
        // Spawner: activates idle enemies at its position while the player is near
        if (enemyX[index] >= playerX - 176 && enemyX[index] <= playerX + 176) {
            int j = 0;
            for (int k = 0; k < 20; k = k + 1) {
                if (enemyActive[k] == true) {
                    j = j + 1;
                }
            }
            // With fewer than 10 active slots, every idle slot whose code is non-zero and below 90
            // is revived here in the same pass, so the active count can rise past 10. Each revived
            // slot gets all of its flags and counters reset, and its health is refilled from
            // enemyMaxHealth[code % 10]; for example, code 23 gets enemyMaxHealth[3].
            if (j < 10) {
                for (int i = 0; i < 20; i = i + 1) {
                    if (enemyAnim[i] != 0 && enemyAnim[i] < 90 && enemyActive[i] == false) {
                        enemyActive[i] = true;
                        enemyX[i] = enemyX[index];
                        enemyY[i] = enemyY[index];
                        marked[i] = false;
                        itemCollected[i] = false;
                        disabled[i] = false;
                        doorLocked[i] = false;
                        hopCount[i] = 0;
                        chestOpened[i] = false;
                        cooldownFrame[i] = 0;
                        npcX[i] = 0;
                        locked[i] = false;
                        itemStates[i] = 0;
                        enemyHealth[i] = enemyMaxHealth[enemyAnim[i] % 10];
                    }
                }
            }
        }
        return;
    } else if (enemyAnim[index] == 51 || enemyAnim[index] == 52) {
        // Fliers move 4 px a frame: a 51 stops at 0 and becomes a 52, and a 52 becomes a 51 once
        // past levelWidth.
        if (enemyAnim[index] == 51) {
            enemyX[index] -= 4;
            if (enemyX[index] < 0) {
                enemyX[index] = 0;
                enemyAnim[index] = 52;
            }
        } else if (enemyAnim[index] == 52) {
            enemyX[index] += 4;
            if (enemyX[index] > levelWidth) {
                enemyAnim[index] = 51;
            }
        }
        // Adds (frameCounter % 25) - 12, which runs from -12 to +12. Over 25 consecutive counter
        // values these sum to zero, so the flier bobs without drifting.
        enemyY[index] = enemyY[index] + (frameCounter % 25) - 12;
        // Overlap means X strictly between playerX and playerX + fallThreshold and Y between
        // playerY - baseY and playerY. The second showMessage argument follows the flight
        // direction.
        if (enemyX[index] > playerX && enemyX[index] < playerX + fallThreshold && enemyY[index] > playerY - baseY && enemyY[index] < playerY && !bossDefeated) {
            if (enemyAnim[index] == 51) {
                showMessage(4, 2);
            } else if (enemyAnim[index] == 52) {
                showMessage(4, 5);
            }
        }
        return;
    } else if (enemyAnim[index] == 87) {
        // Stationary trigger: while overlapping, it calls showMessage every frame with 7 -
        // difficulty2, unless bossDefeated or bossMode is set.
        if (enemyX[index] > playerX && enemyX[index] < playerX + fallThreshold && enemyY[index] > playerY - baseY && enemyY[index] <= playerY && !bossDefeated && !bossMode) {
            showMessage(4, 7 - difficulty2);
        }
        return;
    } else if (enemyAnim[index] == 89) {
        if (enemyX[index] > playerX && enemyX[index] < playerX + fallThreshold && enemyY[index] > playerY - baseY && enemyY[index] <= playerY && !bossDefeated && !bossMode) {
            // Same test as 87 but active only on the first 15 of every 30 counter values.
            if ((frameCounter % 30) < 15) {
                showMessage(4, 7 - difficulty2);
            }
        }
        return;
    }
    // Ends the rise once npcIds has run out.
    if (alertFlag[index] && npcIds[index] <= 0) {
        alertFlag[index] = false;
    }
    if (!marked[index] && !hitsBarrier(index, 0))
        marked[index] = true;
    // An airborne slot drops 20 px a frame until hitsBarrier(index, 20) stops it, and it does not
    // drop while rising.
    if (marked[index] && !alertFlag[index]) {
        if (!hitsBarrier(index, 20)) {
            enemyY[index] += 20;
        } else {
            marked[index] = false;
        }
    }
    // Walking state: a new move is picked only on the ground, so a slot in the air keeps its last
    // direction.
    if (!doorLocked[index] && !chestOpened[index]) {
        if (!marked[index])
            cooldownFrame[index] = chooseMove(index);
        // Move codes other than 2 and 5 leave the slot standing.
        switch (cooldownFrame[index]) {
            case 2:
                animState2[index] = 3;
                // npcX loops 0..5 as the walk cycle.
                npcX[index]++;
                if (npcX[index] == 6) {
                    npcX[index] = 0;
                }
                // A step happens only if resolveCollision allows it, and an attacking slot that is
                // blocked at 6 px takes no smaller step.
                if (attacking[index] && resolveCollision(index, 6, 2)) {
                    enemyX[index] -= 6;
                } else {
                    if (!attacking[index])
                        if (resolveCollision(index, 2, 2))
                            enemyX[index] -= 2;
                }
                // In the air the slot also drifts 6 px. For example, a non-attacking slot moving
                // left shifts 2 + 6 = 8 px a frame when both checks pass. Codes ending in 6–9 show
                // jump frames.
                if (marked[index]) {
                    if (enemyAnim[index] % 10 >= 6 && enemyAnim[index] % 10 <= 9) {
                        animState2[index] = 19;
                    }
                    if (resolveCollision(index, 6, 2))
                        enemyX[index] -= 6;
                    if (alertFlag[index]) {
                        if (enemyAnim[index] % 10 >= 6 && enemyAnim[index] % 10 <= 9) {
                            animState2[index] = 17;
                        }
                        enemyY[index] -= 20;
                        npcIds[index]--;
                    }
                }
                break;
            // Mirror of case 2 toward larger X, using frames 2, 18 and 16.
            case 5:
                animState2[index] = 2;
                npcX[index]++;
                if (npcX[index] == 6) {
                    npcX[index] = 0;
                }
                if (attacking[index] && resolveCollision(index, 6, 5)) {
                    enemyX[index] += 6;
                } else {
                    if (!attacking[index])
                        if (resolveCollision(index, 2, 5))
                            enemyX[index] += 2;
                }
                if (marked[index]) {
                    if (enemyAnim[index] % 10 >= 6 && enemyAnim[index] % 10 <= 9) {
                        animState2[index] = 18;
                    }
                    if (resolveCollision(index, 6, 5))
                        enemyX[index] += 6;
                    if (alertFlag[index]) {
                        if (enemyAnim[index] % 10 >= 6 && enemyAnim[index] % 10 <= 9) {
                            animState2[index] = 16;
                        }
                        enemyY[index] -= 20;
                        npcIds[index]--;
                    }
                }
                break;
        }
    } else if (chestOpened[index] && !doorLocked[index]) {
        npcX[index]++;
        if (enemyKind[index] == 2) {
            animState2[index] = 5;
            // Codes ending in 1, 3 or 6 with itemCollected lunge 16 px per frame over frames 1–3.
            // They rise 16 px on frame 1, and frame 3 ends any rise.
            if (enemyAnim[index] % 10 == 1 || enemyAnim[index] % 10 == 3 || enemyAnim[index] % 10 == 6) {
                if (itemCollected[index]) {
                    if (npcX[index] == 1) {
                        if (resolveCollision(index, 16, 2))
                            enemyX[index] -= 16;
                        enemyY[index] = enemyY[index] - 16;
                    } else if (npcX[index] == 2) {
                        if (resolveCollision(index, 16, 2))
                            enemyX[index] -= 16;
                    } else if (npcX[index] == 3) {
                        if (resolveCollision(index, 16, 2))
                            enemyX[index] -= 16;
                        alertFlag[index] = false;
                    }
                }
            }
            // Codes below 50 make their close call only on frame 4, and only when no boss is alive
            // and the player is from 38 px above to baseY below the slot and up to 16 +
            // fallThreshold px to its left. On every other frame, and for codes of 50 and up, the
            // else branch runs.
            if (enemyAnim[index] < 50 && npcX[index] == 4) {
                if (!bossAlive && playerY <= enemyY[index] + baseY && playerY >= enemyY[index] - 38 && playerX <= enemyX[index] && playerX >= enemyX[index] - 16 - fallThreshold) {
                    showMessage(enemyAnim[index], 2);
                }
            } else {
                if ((enemyAnim[index] % 10 == 4) || (enemyAnim[index] % 10 == 7)) {
                    if (enemyAnim[index] % 10 == 4) animState2[index] = 21;
                    if (enemyAnim[index] % 10 == 7) animState2[index] = 15;
                    // Aims on frame 2 by comparing the player's Y offset with the horizontal gap.
                    // For example, with the slot at (100, 100) and the player at (60, 150), 50 >
                    // 40 picks the larger-Y shot; the gap of 40 > 10 makes it 2004, while a player
                    // at (95, 150) would get 6.
                    if (npcX[index] == 2) {
                        if (playerY - enemyY[index] > enemyX[index] - playerX) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 6, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 2004, 11);
                            }
                        } else if (enemyY[index] - playerY > enemyX[index] - playerX) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 1, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 2002, 11);
                            }
                        } else {
                            // Neither case holds, so it fires a flat shot at one of three heights,
                            // chosen by 0–33, 34–66 or 67–99. A negative value also lands in the
                            // first band.
                            int j = Math.abs(random.nextInt()) % 100;
                            if (j <= 33) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 2, 11);
                            } else if (j <= 66) {
                                spawnSprite(enemyX[index], enemyY[index] - 30, 2, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 40, 2, 11);
                            }
                        }
                    }
                } else if ((enemyAnim[index] % 10 == 2)) {
                    // Ending in 2: one type 13 shot on frame 2, and only while enemyX is at least
                    // playerX.
                    if (npcX[index] == 2 && enemyX[index] >= playerX) {
                        spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2, 13);
                    }
                } else if ((enemyAnim[index] % 10 == 5) || (enemyAnim[index] % 10 == 8) || (enemyAnim[index] % 10 == 9)) {
                    if (enemyX[index] >= playerX) {
                        if (playerY <= enemyY[index] && playerY >= enemyY[index] - 38 && playerX >= enemyX[index] - 16 - fallThreshold) {
                            showMessage(enemyAnim[index], 2);
                        } else {
                            if (enemyAnim[index] % 10 == 5) animState2[index] = 21;
                            if ((enemyAnim[index] % 10 == 8) || (enemyAnim[index] % 10 == 9)) animState2[index] = 15;
                            if ((enemyAnim[index] % 10 == 9) && npcX[index] >= 1 && npcX[index] <= 3) {
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2004, 11);
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2002, 11);
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2, 11);
                            }
                            if ((enemyAnim[index] % 10 == 5) && (npcX[index] == 2)) {
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2, 11);
                            }
                            if ((enemyAnim[index] % 10 == 8) && (npcX[index] == 2)) {
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2, 11);
                            }
                        }
                    }
                }
            }
        } else if (enemyKind[index] == 5) {
            animState2[index] = 4;
            if (enemyAnim[index] % 10 == 1 || enemyAnim[index] % 10 == 3 || enemyAnim[index] % 10 == 6) {
                if (itemCollected[index]) {
                    if (npcX[index] == 1) {
                        if (resolveCollision(index, 16, 5))
                            enemyX[index] += 16;
                        enemyY[index] = enemyY[index] - 16;
                    } else if (npcX[index] == 2) {
                        if (resolveCollision(index, 16, 5))
                            enemyX[index] += 16;
                    } else if (npcX[index] == 3) {
                        if (resolveCollision(index, 16, 5))
                            enemyX[index] += 16;
                        alertFlag[index] = false;
                    }
                }
            }
            if (enemyAnim[index] < 50 && npcX[index] == 4) {
                if (!bossAlive && playerY <= enemyY[index] + baseY && playerY >= enemyY[index] - 38 && playerX >= enemyX[index] && playerX <= enemyX[index] + 28 + 16) {
                    showMessage(enemyAnim[index], 5);
                }
            } else {
                if ((enemyAnim[index] % 10 == 4) || (enemyAnim[index] % 10 == 7)) {
                    if (enemyAnim[index] % 10 == 4) animState2[index] = 20;
                    if (enemyAnim[index] % 10 == 7) animState2[index] = 14;
                    if (npcX[index] == 2) {
                        // Aims as in the kind 2 case, but measures the horizontal gap as playerX -
                        // enemyX.
                        if (playerY - enemyY[index] > playerX - enemyX[index]) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 6, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 2003, 11);
                            }
                        } else if (enemyY[index] - playerY > playerX - enemyX[index]) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 1, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 2001, 11);
                            }
                        } else {
                            int j = Math.abs(random.nextInt()) % 100;
                            if (j <= 33) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 5, 11);
                            } else if (j <= 66) {
                                spawnSprite(enemyX[index], enemyY[index] - 30, 5, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 40, 5, 11);
                            }
                        }
                    }
                } else if ((enemyAnim[index] % 10 == 2)) {
                    if (npcX[index] == 2 && enemyX[index] <= playerX) {
                        spawnSprite(enemyX[index] + 35, enemyY[index] - 30, 5, 13);
                    }
                } else if ((enemyAnim[index] % 10 == 5) || (enemyAnim[index] % 10 == 8) || (enemyAnim[index] % 10 == 9)) {
                    if (enemyX[index] <= playerX) {
                        if (playerY <= enemyY[index] && playerY >= enemyY[index] - 38 && playerX <= enemyX[index] + 28 + 16) {
                            showMessage(enemyAnim[index], 5);
                        } else {
                            if (enemyAnim[index] % 10 == 5) animState2[index] = 20;
                            if ((enemyAnim[index] % 10 == 8) || (enemyAnim[index] % 10 == 9)) animState2[index] = 14;
                            if ((enemyAnim[index] % 10 == 9) && npcX[index] >= 1 && npcX[index] <= 3) {
                                spawnSprite(enemyX[index] + 35, enemyY[index] - 30, 2003, 11);
                                spawnSprite(enemyX[index] + 35, enemyY[index] - 30, 2001, 11);
                                spawnSprite(enemyX[index] + 35, enemyY[index] - 30, 5, 11);
                            }
                            if ((enemyAnim[index] % 10 == 5) && (npcX[index] == 2)) {
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 5, 11);
                            }
                            if ((enemyAnim[index] % 10 == 8) && (npcX[index] == 2)) {
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 5, 11);
                            }
                        }
                    }
                }
            }
        }
        // At frame 20 the action ends: the idle frame is reset by facing and the lunge flag is
        // cleared.
        if (npcX[index] == 20) {
            npcX[index] = 0;
            if (enemyKind[index] == 5) {
                animState2[index] = 0;
            } else {
                animState2[index] = 1;
            }
            itemCollected[index] = false;
            chestOpened[index] = false;
        }
    } else if (doorLocked[index]) {
        switch (enemyKind2[index]) {
            // 11 and 12 push 1 px toward larger X while npcX is at least 7, and show frame 6 while
            // it is at least 2.
            case 11:
                animState2[index] = 1;
                npcX[index]--;
                if (npcX[index] >= 7 && resolveCollision(index, 1, 5)) {
                    enemyX[index]++;
                }
                if (npcX[index] >= 2) {
                    animState2[index] = 6;
                }
                break;
            case 12:
                animState2[index] = 1;
                npcX[index]--;
                if (npcX[index] >= 7 && resolveCollision(index, 1, 5)) {
                    enemyX[index]++;
                }
                if (npcX[index] >= 2) {
                    animState2[index] = 6;
                }
                break;
            // 13–15 push 2 px a frame while npcX is 30 or more; 16 only counts down.
            case 13:
                animState2[index] = 8;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 5)) {
                    enemyX[index] += 2;
                }
                break;
            case 14:
                animState2[index] = 12;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 5)) {
                    enemyX[index] += 2;
                }
                break;
            case 15:
                animState2[index] = 12;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 5)) {
                    enemyX[index] += 2;
                }
                break;
            case 16:
                animState2[index] = 6;
                npcX[index]--;
                break;
            // 21–26 mirror 11–16 toward smaller X.
            case 21:
                animState2[index] = 0;
                npcX[index]--;
                if (npcX[index] >= 7 && resolveCollision(index, 1, 2)) {
                    enemyX[index]--;
                }
                if (npcX[index] >= 2) {
                    animState2[index] = 7;
                }
                break;
            case 22:
                animState2[index] = 0;
                npcX[index]--;
                if (npcX[index] >= 7 && resolveCollision(index, 1, 2)) {
                    enemyX[index]--;
                }
                if (npcX[index] >= 2) {
                    animState2[index] = 7;
                }
                break;
            case 23:
                animState2[index] = 9;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 2)) {
                    enemyX[index] -= 2;
                }
                break;
            case 24:
                animState2[index] = 13;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 2)) {
                    enemyX[index] -= 2;
                }
                break;
            case 25:
                animState2[index] = 13;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 2)) {
                    enemyX[index] -= 2;
                }
                break;
            case 26:
                animState2[index] = 7;
                npcX[index]--;
                break;
        }
        // At npcX 5, a locked slot whose code ends in 9 fires once in all eight pieceIds
        // directions.
        if (npcX[index] == 5 && doorLocked[index] && locked[index] && enemyAnim[index] % 10 == 9) {
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 2004, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 2002, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 2, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 2003, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 2001, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 5, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 6, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 1, 11);
        }
        // Clearing both flags lets the walking state resume on the next frame.
        if (npcX[index] == 0 && doorLocked[index]) {
            doorLocked[index] = false;
            locked[index] = false;
        }
    }
    }
}
