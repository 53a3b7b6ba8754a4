/*
 * Runs the per-tick simulation and screen-state rules of a side-view game drawn on a Nokia
 * full-screen canvas, with all state kept in public fields. Projectiles live in parallel slot
 * arrays. spawnObject claims a slot and sets its range. resolveTileCollision then moves one slot a
 * step, stopping it against solid blocks, obstacle rows and row boundaries, hitting enemies or
 * hitting the player. resetLevel clears run state and per-stage tables before loading a stage, and
 * runEvent applies scripted stage events. updateScreenState and isActionBlocked drive a small
 * state machine held in doorLevel and selectedItem.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;
import java.util.Timer;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The private methods read and write the public fields directly rather than passing values, so
 * their effects show up only as field changes.
 */
public final class GameCanvas extends FullCanvas {
    public static final int[] ITEM_TABLE;
    public static final int[] TILE_TABLE;

    public int counter;
    public Timer timer;
    public int frameCount;
    public int elapsedTicks;
    public boolean paused;

    public Font smallFont;
    public Font largeFont;
    public Image backgroundImage2;
    public int lives2 = 3;
    public boolean blankScreen;

    public Image backImage;

    public int optionIndex;

    public int lives;

    public int cameraX;
    public int cameraY;

    /**
     * Per-stage table: the first index is a stage row (LEVEL_IDS.length + 1 rows) and the second
     * one of 30 block slots; resetLevel sets every entry true.
     */
    public boolean[][] doorOpened;
    /**
     * The 30 block slots share one index across active, platformSolid, blockLeft, blockTop and
     * itemType; only slots both active and solid stop projectiles.
     */
    public boolean[] active;
    public boolean[] platformSolid;

    /**
     * A block's box runs from blockLeft to blockLeft + getCellWidth(itemType) across, and from
     * blockTop - getCellHeight(itemType) to blockTop, so blockTop is its largest y.
     */
    public int[] blockLeft;
    public int[] blockTop;
    public int[] itemType;

    public int bonusA;
    /**
     * Besides its own use, ammo lengthens the range of kind-1 projectiles in spawnObject;
     * resetLevel sets it to 0.
     */
    public int ammo;
    public int bonusC;

    public boolean airborne;
    public int playerWidth;
    public int playerHeight;
    public int difficulty;

    /**
     * resetLevel fills this with the current lengths of layer0Tiles to layer5Tiles, in that order.
     */
    public int[] layerCounts;
    public int comboCount;
    public int[] layer0Tiles;
    public int[] layer1Tiles;
    public int[] layer2Tiles;
    public int[] layer3Tiles;
    public int[] layer4Tiles;
    public int[] layer5Tiles;

    public boolean ballReady;
    public boolean dragging;
    /**
     * While action is 1010, hostile projectiles pass the player without a hit in
     * resolveTileCollision.
     */
    public int action;
    public int invulnTimer;
    public boolean dialogOpen;
    public boolean bossActive;
    public boolean blocked;

    public boolean dead2;
    public boolean attackBlocked;
    public boolean doubleTapUsed;

    public int playerX;
    /**
     * playerY is the largest y of the player box; collision tests use playerY - playerHeight as
     * the other edge and a width of 29 from playerX.
     */
    public int playerY;
    public int health;
    public int[] itemCounts;
    public boolean[][] occupied;
    /**
     * There are 20 enemy slots. An enemy's hit box spans enemyX to enemyX + 28 and enemyY - 38 to
     * enemyY, and only live, unstunned slots with enemyType2 below 87 can be struck.
     */
    public boolean[] enemyAlive;
    public boolean[] stunned;
    public int[] enemyType2;
    public int focusEnemy;
    public int[] enemyX;
    public int[] enemyY;

    /**
     * Projectile slots 0 to 29: ballActive marks a slot in use, effectKind selects speedByKind and
     * the collision rules, effectSubKind is the direction code and objectLife the range left.
     */
    public boolean[] ballActive;
    public int[] effectX;
    public int[] effectY;
    public int[] effectKind;
    /**
     * Hold time for kind 12. It is set to 50 when the projectile sticks to an edge, and while it
     * is above zero resolveTileCollision leaves the slot in place.
     */
    public int[] ballTimers;
    /**
     * Direction codes, read from the movement switch: 1 lowers y, 6 raises y, 2 lowers x, 5 raises
     * x, 2001 lowers y and raises x, 2002 lowers both, 2003 raises both, 2004 raises y and lowers
     * x.
     */
    public int[] effectSubKind;
    public int[] objectLife;
    public int[] speedByKind;

    public boolean[][] itemPicked;
    public boolean[][] doorOpened2;
    public int continueFlag;
    public boolean[][] chestOpened;
    /**
     * runEvent shows entry n - 1 for events 1 to 45, so at least 45 entries are needed.
     */
    public String[] hintTexts;

    public boolean cutscene;
    public boolean bossIntro;
    public int cutsceneTimer;
    public int cutsceneFrame;

    public static final int[] LEVEL_IDS;
    /**
     * In resetLevel, entry k unlocks unlocked[2k] and unlocked[2k + 1] when it is positive and not
     * above the requested stage.
     */
    public static final int[] levelStarts;
    public static final int[] itemIds;
    public static final int[] bonusIds;

    public boolean hasKey;
    public boolean busy;
    public boolean inMenu;
    public boolean messageShown;
    public int messageTicks;

    public boolean[] flags;

    public String message;
    /**
     * Screen state: 0, 1 and 2 choose which link and action tables apply, while 541 to 546 and 600
     * are the states updateScreenState moves between and isActionBlocked checks.
     */
    public int doorLevel;
    public boolean hasShield;
    public boolean fadeOut2;
    public boolean dirty;

    /**
     * -1 means no selection; otherwise this is a pair index into menuLinksA or menuLinksB and the
     * row used in menuActionsA or menuActionsB.
     */
    public int selectedItem;
    /**
     * Flat pairs (id, value); a pair whose id is 0 never matches.
     */
    public int[] menuLinksA;
    public int[] menuLinksB;

    public int[][] menuActionsA;
    public int[][] menuActionsB;
    public int exitTimer;
    public boolean[] unlocked;
    /**
     * This and the next three arrays are flat triples (kind, start x, end x), one array per
     * horizontal band; only triples with an even kind block projectiles.
     */
    public int[] bottomObstacles;
    public int[] colValues;
    public int[] bottomRowItems;
    public int[] flagValues;

    public int levelWidth;

    /**
     * Static entry for one tick; all the work happens in updateScene.
     */
    public static void stepGame(GameCanvas canvas) {
        canvas.updateScene();
    }

    /**
     * Advances projectile slot by one step after testing where that step would take it. Each
     * test looks ahead by the kind's speed, so contact is caught before the projectile passes an
     * edge. Most kinds are freed on contact. Kind 12 is instead pinned to the edge and held, and
     * kind 2 ignores block side edges. Clearing ballActive does not end the call: the remaining
     * tests and the move still run this step.
     */
    private void resolveTileCollision(int slot) {
        for (int i1 = 0; i1 < 30; i1++) {
            // Only block slots that are both active and solid take part.
            if (active[i1] && platformSolid[i1]) {
                // Right-moving side hit: y lies within the block's height and x plus speed reaches
                // blockLeft from the left. Example: blockLeft 100, speed 6, x 95 triggers because
                // 101 >= 100 and 95 <= 100.
                if (effectY[slot] >= blockTop[i1] - getCellHeight(itemType[i1]) && effectY[slot] <= blockTop[i1] && effectX[slot] + speedByKind[effectKind[slot]] >= blockLeft[i1] && effectX[slot] <= blockLeft[i1] &&
                    (effectSubKind[slot] == 5 || effectSubKind[slot] == 2003 || effectSubKind[slot] == 2001) && effectKind[slot] != 2) {
                    if (effectKind[slot] == 12) {
                        if (ballTimers[slot] == 0) {
                            // Kind 12 is placed 5 left of blockLeft and starts its 50-tick hold,
                            // but only when it is not already held.
                            effectX[slot] = blockLeft[i1] - 5;
                            ballTimers[slot] = 50;
                        }
                    } else {
                        ballActive[slot] = false;
                    }
                }
                // Mirror test for left-moving directions against the block's right edge, blockLeft
                // plus its cell width.
                if (effectY[slot] >= blockTop[i1] - getCellHeight(itemType[i1]) && effectY[slot] <= blockTop[i1] && effectX[slot] - speedByKind[effectKind[slot]] <= blockLeft[i1] + getCellWidth(itemType[i1]) &&
                    effectX[slot] >= blockLeft[i1] + getCellWidth(itemType[i1]) && (effectSubKind[slot] == 2 || effectSubKind[slot] == 2004 || effectSubKind[slot] == 2002) && effectKind[slot] != 2) {
                    if (effectKind[slot] == 12) {
                        if (ballTimers[slot] == 0) {
                            effectX[slot] = blockLeft[i1] + getCellWidth(itemType[i1]);
                            ballTimers[slot] = 50;
                        }
                    } else {
                        ballActive[slot] = false;
                    }
                }
                // The upper and lower faces of a block stop only kinds above 10.
                if (effectKind[slot] > 10) {
                    // Moving toward smaller y and crossing blockTop from the larger-y side, within
                    // the block's width.
                    if (effectX[slot] >= blockLeft[i1] && effectX[slot] <= blockLeft[i1] + getCellWidth(itemType[i1]) && effectY[slot] - speedByKind[effectKind[slot]] <= blockTop[i1] && effectY[slot] >= blockTop[i1] &&
                        (effectSubKind[slot] == 1 || effectSubKind[slot] == 2002 || effectSubKind[slot] == 2001)) {
                        ballActive[slot] = false;
                    }
                    // Moving toward larger y and reaching blockTop minus the cell height; kind 12
                    // lands on that line and is held.
                    if (effectX[slot] >= blockLeft[i1] && effectX[slot] <= blockLeft[i1] + getCellWidth(itemType[i1]) && effectY[slot] + speedByKind[effectKind[slot]] >= blockTop[i1] - getCellHeight(itemType[i1]) &&
                        effectY[slot] <= blockTop[i1] - getCellHeight(itemType[i1]) && (effectSubKind[slot] == 6 || effectSubKind[slot] == 2004 || effectSubKind[slot] == 2003)) {
                        if (effectKind[slot] == 12) {
                            effectY[slot] = blockTop[i1] - getCellHeight(itemType[i1]);
                            if (ballTimers[slot] == 0) {
                                ballTimers[slot] = 50;
                            }
                        } else {
                            ballActive[slot] = false;
                        }
                    }
                }
            }
        }
        // Only kinds below 10 hurt enemies, and only with a direction that changes x. Kinds other
        // than 1, 2, 3 and 5 are freed on contact without calling startAction.
        if (effectKind[slot] < 10) {
            for (int i1 = 0; i1 < 20; i1++) {
                if (enemyAlive[i1] && enemyType2[i1] < 87 && !stunned[i1]) {
                    if (effectY[slot] >= enemyY[i1] - 38 && effectY[slot] <= enemyY[i1] && effectX[slot] <= enemyX[i1] + 28 && effectX[slot] >= enemyX[i1] && (effectSubKind[slot] == 5 ||
                        effectSubKind[slot] == 2001 || effectSubKind[slot] == 2003)) {
                        if (effectKind[slot] == 1) {
                            // The third argument to startAction is 5 for right-moving and 2 for
                            // left-moving hits. Kinds 1 and 5 pass 2 as the second argument, kind
                            // 2 passes 5 and kind 3 passes 1, and focusEnemy records the enemy
                            // struck.
                            startAction(i1, 2, 5);
                            focusEnemy = i1;
                        } else if (effectKind[slot] == 2) {
                            startAction(i1, 5, 5);
                            focusEnemy = i1;
                        } else if (effectKind[slot] == 3) {
                            startAction(i1, 1, 5);
                            focusEnemy = i1;
                        } else if (effectKind[slot] == 5) {
                            startAction(i1, 2, 5);
                            focusEnemy = i1;
                        }
                        // Kind 2 keeps flying after a hit and can strike more enemies in the same
                        // pass.
                        if (effectKind[slot] != 2) {
                            ballActive[slot] = false;
                        }
                    }
                    if (effectY[slot] >= enemyY[i1] - 38 && effectY[slot] <= enemyY[i1] && effectX[slot] <= enemyX[i1] + 28 && effectX[slot] >= enemyX[i1] && (effectSubKind[slot] == 2 ||
                        effectSubKind[slot] == 2002 || effectSubKind[slot] == 2004)) {
                        if (effectKind[slot] == 1) {
                            startAction(i1, 2, 2);
                            focusEnemy = i1;
                        } else if (effectKind[slot] == 2) {
                            startAction(i1, 5, 2);
                            focusEnemy = i1;
                        } else if (effectKind[slot] == 3) {
                            startAction(i1, 1, 2);
                            focusEnemy = i1;
                        } else if (effectKind[slot] == 5) {
                            startAction(i1, 2, 2);
                            focusEnemy = i1;
                        }
                        if (effectKind[slot] != 2) {
                            ballActive[slot] = false;
                        }
                    }
                }
            }
        }
        // Kinds above 10 hit the player, and at most one branch fires per call. showMessage gets 4
        // and the direction group (5, 2, 1 or 6). Side hits need playerX within 30 behind x and y
        // inside the player's height. Vertical hits need x strictly between playerX and playerX +
        // 29, and this step must cross the player's edge.
        if (effectKind[slot] > 10 && (effectSubKind[slot] == 5 || effectSubKind[slot] == 2003 || effectSubKind[slot] == 2001) && playerX >= effectX[slot] - 30 && playerX <= effectX[slot]) {
            if (action != 1010 && playerY >= effectY[slot] && playerY - playerHeight <= effectY[slot]) {
                showMessage(4, 5);
                ballActive[slot] = false;
            }
        } else if (effectKind[slot] > 10 && (effectSubKind[slot] == 2 || effectSubKind[slot] == 2004 || effectSubKind[slot] == 2002) && playerX >= effectX[slot] - 30 && playerX <= effectX[slot]) {
            if (action != 1010 && playerY >= effectY[slot] && playerY - playerHeight <= effectY[slot]) {
                showMessage(4, 2);
                ballActive[slot] = false;
            }
        } else if (effectKind[slot] > 10 && effectSubKind[slot] == 1 && effectX[slot] > playerX && effectX[slot] < playerX + 29) {
            if (action != 1010 && effectY[slot] >= playerY && effectY[slot] - speedByKind[effectKind[slot]] < playerY) {
                showMessage(4, 1);
                ballActive[slot] = false;
            }
        } else if (effectKind[slot] > 10 && effectSubKind[slot] == 6 && effectX[slot] > playerX && effectX[slot] < playerX + 29 && action != 1010 && effectY[slot] <= playerY && effectY[slot] + speedByKind[effectKind[slot]] > playerY - playerHeight) {
            showMessage(4, 6);
            ballActive[slot] = false;
        }
        int i2;
        // Rows of obstacles: each entry is a triple (kind, start, end)
        if (effectY[slot] <= 170 && effectY[slot] > 90) {
            // The band with y above 90 up to 170 tests the colValues row. Its side edges sit at
            // start - 28 and at end, with the same look-ahead and kind-12 handling as blocks.
            for (i2 = 0; i2 < colValues.length / 3; i2++) {
                // Example: triple (4, 200, 260), speed 6, right-mover at x 168. It triggers
                // because 174 >= 172 and 168 <= 172, and kind 12 is then placed at 195.
                if (effectX[slot] + speedByKind[effectKind[slot]] >= colValues[i2 * 3 + 1] - 28 && effectX[slot] <= colValues[i2 * 3 + 1] - 28 && (effectSubKind[slot] == 5 ||
                    effectSubKind[slot] == 2003 || effectSubKind[slot] == 2001) && colValues[i2 * 3] % 2 == 0) {
                    if (effectKind[slot] == 12) {
                        if (ballTimers[slot] == 0) {
                            effectX[slot] = colValues[i2 * 3 + 1] - 5;
                            ballTimers[slot] = 50;
                        }
                    } else {
                        ballActive[slot] = false;
                    }
                }
                if (effectX[slot] - speedByKind[effectKind[slot]] <= colValues[i2 * 3 + 2] && effectX[slot] >= colValues[i2 * 3 + 2] && (effectSubKind[slot] == 2 || effectSubKind[slot] == 2004 ||
                    effectSubKind[slot] == 2002) && colValues[i2 * 3] % 2 == 0) {
                    if (effectKind[slot] == 12) {
                        if (ballTimers[slot] == 0) {
                            effectX[slot] = colValues[i2 * 3 + 2];
                            ballTimers[slot] = 50;
                        }
                    } else {
                        ballActive[slot] = false;
                    }
                }
            }
        }
        if (effectY[slot] <= 90 && effectY[slot] > 10) {
            // The band with y above 10 up to 90 uses bottomRowItems with the same rules.
            for (i2 = 0; i2 < bottomRowItems.length / 3; i2++) {
                if (effectX[slot] + speedByKind[effectKind[slot]] >= bottomRowItems[i2 * 3 + 1] - 28 && effectX[slot] <= bottomRowItems[i2 * 3 + 1] - 28 && (effectSubKind[slot] == 5
                    || effectSubKind[slot] == 2003 || effectSubKind[slot] == 2001) && bottomRowItems[i2 * 3] % 2 == 0) {
                    if (effectKind[slot] == 12) {
                        if (ballTimers[slot] == 0) {
                            effectX[slot] = bottomRowItems[i2 * 3 + 1] - 5;
                            ballTimers[slot] = 50;
                        }
                    } else {
                        ballActive[slot] = false;
                    }
                }
                if (effectX[slot] - speedByKind[effectKind[slot]] <= bottomRowItems[i2 * 3 + 2] && effectX[slot] >= bottomRowItems[i2 * 3 + 2] && (effectSubKind[slot] == 2 || effectSubKind[slot] == 2004
                    || effectSubKind[slot] == 2002) && bottomRowItems[i2 * 3] % 2 == 0) {
                    if (effectKind[slot] == 12) {
                        if (ballTimers[slot] == 0) {
                            effectX[slot] = bottomRowItems[i2 * 3 + 2];
                            ballTimers[slot] = 50;
                        }
                    } else {
                        ballActive[slot] = false;
                    }
                }
            }
        }
        if (effectY[slot] <= 10 && effectY[slot] > -150) {
            // The band with y above -150 up to 10 uses flagValues.
            for (i2 = 0; i2 < flagValues.length / 3; i2++) {
                if (effectX[slot] + speedByKind[effectKind[slot]] >= flagValues[i2 * 3 + 1] - 28 && effectX[slot] <= flagValues[i2 * 3 + 1] - 28 && (effectSubKind[slot] == 5
                    || effectSubKind[slot] == 2003 || effectSubKind[slot] == 2001) && flagValues[i2 * 3] % 2 == 0) {
                    if (effectKind[slot] == 12) {
                        if (ballTimers[slot] == 0) {
                            effectX[slot] = flagValues[i2 * 3 + 1] - 5;
                            ballTimers[slot] = 50;
                        }
                    } else {
                        ballActive[slot] = false;
                    }
                }
                if (effectX[slot] - speedByKind[effectKind[slot]] <= flagValues[i2 * 3 + 2] && effectX[slot] >= flagValues[i2 * 3 + 2] && (effectSubKind[slot] == 2 || effectSubKind[slot] == 2004
                    || effectSubKind[slot] == 2002) && flagValues[i2 * 3] % 2 == 0) {
                    if (effectKind[slot] == 12) {
                        if (ballTimers[slot] == 0) {
                            effectX[slot] = flagValues[i2 * 3 + 2];
                            ballTimers[slot] = 50;
                        }
                    } else {
                        ballActive[slot] = false;
                    }
                }
            }
        }
        // Vertical crossings of the band lines at 10, 90 and 170 apply only to kinds above 10.
        // Each is tested against the row of the band being entered. Crossing 90 toward smaller y
        // and 10 toward larger y check bottomRowItems, 10 toward smaller y checks flagValues, 90
        // toward larger y colValues, and 170 toward larger y bottomObstacles.
        if (effectKind[slot] > 10) {
            // Crossings toward smaller y always free the projectile, kind 12 included.
            if ((effectSubKind[slot] == 1 || effectSubKind[slot] == 2002 || effectSubKind[slot] == 2001) && effectY[slot] >= 90 && effectY[slot] - speedByKind[effectKind[slot]] <= 90) {
                for (i2 = 0; i2 < bottomRowItems.length / 3; i2++) {
                    if (bottomRowItems[i2 * 3] % 2 == 0 && effectX[slot] >= bottomRowItems[i2 * 3 + 1] && effectX[slot] <= bottomRowItems[i2 * 3 + 2]) {
                        ballActive[slot] = false;
                    }
                }
            }
            if ((effectSubKind[slot] == 1 || effectSubKind[slot] == 2002 || effectSubKind[slot] == 2001) && effectY[slot] >= 10 && effectY[slot] - speedByKind[effectKind[slot]] <= 10) {
                for (i2 = 0; i2 < flagValues.length / 3; i2++) {
                    if (flagValues[i2 * 3] % 2 == 0 && effectX[slot] >= flagValues[i2 * 3 + 1] && effectX[slot] <= flagValues[i2 * 3 + 2]) {
                        ballActive[slot] = false;
                    }
                }
            }
            // Crossings toward larger y pin kind 12 exactly on the line and start its hold; other
            // kinds are freed.
            if ((effectSubKind[slot] == 6 || effectSubKind[slot] == 2004 || effectSubKind[slot] == 2003) && effectY[slot] <= 10 && effectY[slot] + speedByKind[effectKind[slot]] >= 10) {
                for (i2 = 0; i2 < bottomRowItems.length / 3; i2++) {
                    if (bottomRowItems[i2 * 3] % 2 == 0 && effectX[slot] >= bottomRowItems[i2 * 3 + 1] && effectX[slot] <= bottomRowItems[i2 * 3 + 2]) {
                        if (effectKind[slot] == 12) {
                            effectY[slot] = 10;
                            if (ballTimers[slot] == 0) {
                                ballTimers[slot] = 50;
                            }
                        } else {
                            ballActive[slot] = false;
                        }
                    }
                }
            }
            if ((effectSubKind[slot] == 6 || effectSubKind[slot] == 2004 || effectSubKind[slot] == 2003) && effectY[slot] <= 90 && effectY[slot] + speedByKind[effectKind[slot]] >= 90) {
                for (i2 = 0; i2 < colValues.length / 3; i2++) {
                    if (colValues[i2 * 3] % 2 == 0 && effectX[slot] >= colValues[i2 * 3 + 1] && effectX[slot] <= colValues[i2 * 3 + 2]) {
                        if (effectKind[slot] == 12) {
                            effectY[slot] = 90;
                            if (ballTimers[slot] == 0) {
                                ballTimers[slot] = 50;
                            }
                        } else {
                            ballActive[slot] = false;
                        }
                    }
                }
            }
            if ((effectSubKind[slot] == 6 || effectSubKind[slot] == 2004 || effectSubKind[slot] == 2003) && effectY[slot] <= 170 && effectY[slot] + speedByKind[effectKind[slot]] >= 170) {
                for (i2 = 0; i2 < bottomObstacles.length / 3; i2++) {
                    if (bottomObstacles[i2 * 3] % 2 == 0 && effectX[slot] >= bottomObstacles[i2 * 3 + 1] && effectX[slot] <= bottomObstacles[i2 * 3 + 2]) {
                        if (effectKind[slot] == 12) {
                            effectY[slot] = 170;
                            if (ballTimers[slot] == 0) {
                                ballTimers[slot] = 50;
                            }
                        } else {
                            ballActive[slot] = false;
                        }
                    }
                }
            }
        }
        // A spent range frees the slot, yet the move below still runs this step.
        if (objectLife[slot] <= 0) {
            ballActive[slot] = false;
        }
        // A held kind 12 neither moves nor spends range while its timer is above zero.
        if (effectKind[slot] == 12 && ballTimers[slot] > 0) {
            return;
        }
        // Move along the direction and use up range
        switch (effectSubKind[slot]) {
            case 1:
                effectY[slot] -= speedByKind[effectKind[slot]];
                objectLife[slot] -= speedByKind[effectKind[slot]];
                break;
            case 2:
                effectX[slot] -= speedByKind[effectKind[slot]];
                objectLife[slot] -= speedByKind[effectKind[slot]];
                break;
            // Codes outside the eight listed neither move nor spend range, so only a collision
            // frees such a slot.
            default:
                break;
            case 5:
                effectX[slot] += speedByKind[effectKind[slot]];
                objectLife[slot] -= speedByKind[effectKind[slot]];
                break;
            case 6:
                effectY[slot] += speedByKind[effectKind[slot]];
                objectLife[slot] -= speedByKind[effectKind[slot]];
                break;
            // Diagonals move the full speed on both axes but spend range only once per step, the
            // same as a straight move.
            case 2001:
                effectY[slot] -= speedByKind[effectKind[slot]];
                effectX[slot] += speedByKind[effectKind[slot]];
                objectLife[slot] -= speedByKind[effectKind[slot]];
                break;
            case 2002:
                effectY[slot] -= speedByKind[effectKind[slot]];
                effectX[slot] -= speedByKind[effectKind[slot]];
                objectLife[slot] -= speedByKind[effectKind[slot]];
                break;
            case 2003:
                effectY[slot] += speedByKind[effectKind[slot]];
                effectX[slot] += speedByKind[effectKind[slot]];
                objectLife[slot] -= speedByKind[effectKind[slot]];
                break;
            case 2004:
                effectY[slot] += speedByKind[effectKind[slot]];
                effectX[slot] -= speedByKind[effectKind[slot]];
                objectLife[slot] -= speedByKind[effectKind[slot]];
        }
    }

    /**
     * Claims a projectile slot at (x, y) with direction code dirCode and kind kind. It clears the
     * hold timer and sets the range from the kind.
     */
    private void spawnObject(int x, int y, int dirCode, int kind) {
        // Find a free slot; the last slot is reused when all are taken
        int slot;
        // Takes the first free slot. If slots 0 to 29 are all in use, the scan stops at 29 and
        // that slot is overwritten, so the arrays need at least 30 entries.
        for (slot = 0; ballActive[slot]; ++slot) {
            if (slot >= 29) {
                ballActive[slot] = false;
                break;
            }
        }
        ballActive[slot] = true;
        effectKind[slot] = kind;
        effectX[slot] = x;
        effectY[slot] = y;
        ballTimers[slot] = 0;
        effectSubKind[slot] = dirCode;
        // Kind 1 range grows with ammo: 30 + ammo below 50, and 80 from 50 up. Ammo 20 gives 50,
        // ammo 49 gives 79 and ammo 60 gives 80.
        if (kind == 1) {
            if (ammo < 50) {
                objectLife[slot] = 30 + ammo;
            } else {
                objectLife[slot] = 80;
            }
        } else if (kind == 2) {
            objectLife[slot] = 80;
        } else if (kind == 3) {
            objectLife[slot] = 80;
        } else if (kind == 4) {
            objectLife[slot] = 200;
        } else {
            objectLife[slot] = 200;
        }
    }

    /**
     * Starts a fresh run at level levelId. It restores player stats and flags, rebuilds unlocked
     * from levelStarts, refills the per-stage tables, then calls resetState and
     * loadLevel(levelId, spawnX, spawnY).
     */
    private void resetLevel(int levelId, int spawnX, int spawnY) {
        playerX = 88;
        playerY = 104;
        playerWidth = 29;
        playerHeight = 38;
        cameraX = 0;
        cameraY = 0;
        inMenu = false;
        airborne = false;
        action = 0;
        lives = 9;
        selectedItem = -1;
        bonusA = 0;
        ammo = 0;
        bonusC = 0;
        difficulty = 5;
        health = 140;
        invulnTimer = 0;
        bossActive = false;
        blocked = false;
        dragging = false;
        attackBlocked = false;
        comboCount = 0;
        dead2 = false;
        dialogOpen = false;
        ballReady = true;
        doubleTapUsed = false;
        continueFlag = 1;
        hasKey = false;
        busy = false;
        exitTimer = 0;
        doorLevel = 0;
        int i3;
        // All of unlocked is cleared first because the next loop writes only the pairs covered by
        // levelStarts; unlocked needs at least twice levelStarts.length entries.
        for (i3 = 0; i3 < unlocked.length; i3++) {
            unlocked[i3] = false;
        }
        for (i3 = 0; i3 < levelStarts.length; i3++) {
            // Example: with levelId 5, an entry of 3 unlocks its pair, while entries of 0 or 7 leave
            // theirs locked.
            if (levelStarts[i3] <= levelId && levelStarts[i3] > 0) {
                unlocked[i3 * 2] = true;
                unlocked[i3 * 2 + 1] = true;
            } else {
                unlocked[i3 * 2] = false;
                unlocked[i3 * 2 + 1] = false;
            }
        }
        // Rows run one past LEVEL_IDS.length, so these tables need LEVEL_IDS.length + 1 rows.
        // Counts are zeroed; occupied, doorOpened, chestOpened and itemPicked start true, and
        // doorOpened2 starts false.
        for (i3 = 0; i3 < LEVEL_IDS.length + 1; i3++) {
            itemCounts[i3] = 0;
            int i4;
            for (i4 = 0; i4 < 20; i4++) {
                occupied[i3][i4] = true;
            }
            for (i4 = 0; i4 < 30; i4++) {
                doorOpened[i3][i4] = true;
            }
            for (i4 = 0; i4 < 10; i4++) {
                chestOpened[i3][i4] = true;
            }
            for (i4 = 0; i4 < 10; i4++) {
                itemPicked[i3][i4] = true;
            }
            for (i4 = 0; i4 < 10; i4++) {
                doorOpened2[i3][i4] = false;
            }
        }
        for (i3 = 0; i3 < LEVEL_IDS.length; i3++) {
            for (int i4 = 0; i4 < 10; i4++) {
                doorOpened2[i3][i4] = false;
            }
        }
        for (i3 = 0; i3 < flags.length; i3++) {
            flags[i3] = false;
        }
        // These calls run after the defaults above, so any value they assign to these fields takes
        // effect.
        resetState();
        loadLevel(levelId, spawnX, spawnY);
        // Counts are read after loadLevel returns, so they match the tile arrays in place once the
        // stage is loaded.
        layerCounts[0] = layer0Tiles.length;
        layerCounts[1] = layer1Tiles.length;
        layerCounts[2] = layer2Tiles.length;
        layerCounts[3] = layer3Tiles.length;
        layerCounts[4] = layer4Tiles.length;
        layerCounts[5] = layer5Tiles.length;
    }

    /**
     * Applies scripted event eventId. Codes 1 to 45 only show a hint, while higher listed codes also
     * mark stage tables, spawn sprites or start a cutscene; any other code does nothing.
     */
    private void runEvent(int eventId) {
        if (eventId >= 1 && eventId <= 45) {
            messageShown = true;
            messageTicks = 20;
            // Event n shows hintTexts[n - 1] for 20 ticks; event 3 shows hintTexts[2].
            message = hintTexts[eventId - 1];
        }

        switch (eventId) {
            case 51:
                messageShown = true;
                messageTicks = 20;
                message = hintTexts[2];
                // Sets all 20 occupied entries in the rows that findStageIndex returns for 121,
                // 131 and 132.
                for (int i1 = 0; i1 < 20; i1++) {
                    occupied[findStageIndex(121)][i1] = true;
                    occupied[findStageIndex(131)][i1] = true;
                    occupied[findStageIndex(132)][i1] = true;
                }
                // The two spawns differ only in the third argument: 5, and levelWidth - 45.
                spawnSprite2(91, 170, 5, 0, -1);
                spawnSprite2(91, 170, levelWidth - 45, 0, -1);
                return;
            case 52:
                messageShown = true;
                messageTicks = 20;
                message = hintTexts[8];
                for (int i1 = 0; i1 < 20; i1++) {
                    occupied[findStageIndex(221)][i1] = true;
                    occupied[findStageIndex(222)][i1] = true;
                }
                return;
            case 53:
                messageShown = true;
                messageTicks = 20;
                message = hintTexts[24];
                itemCounts[findStageIndex(441)] = 1;
                for (int i1 = 0; i1 < 20; i1++) {
                    occupied[findStageIndex(431)][i1] = true;
                    occupied[findStageIndex(432)][i1] = true;
                    occupied[findStageIndex(433)][i1] = true;
                    occupied[findStageIndex(441)][i1] = true;
                    occupied[findStageIndex(451)][i1] = true;
                    occupied[findStageIndex(452)][i1] = true;
                }
                return;
            // Both cutscene events use a 100-tick timer and differ only in the frame, 64 or 65.
            case 54:
                cutscene = true;
                cutsceneTimer = 100;
                cutsceneFrame = 64;
                return;
            case 55:
                cutscene = true;
                cutsceneTimer = 100;
                cutsceneFrame = 65;
                return;
            // Here the second spawn uses levelWidth - 33. With levelWidth 240 that gives 207,
            // against 195 in event 51.
            case 64:
                spawnSprite2(91, 170, 5, 0, -1);
                spawnSprite2(91, 170, levelWidth - 28 - 5, 0, -1);
                return;
            case 65:
                // Only the first event 65 shows the message. bossIntro stays set afterwards, and
                // resetLevel does not clear it.
                if (!bossIntro) {
                    bossIntro = true;
                    showMessage(100, difficulty);
                    return;
                }
                break;
        }

    }

    /**
     * Reacts to the pair (levelId, doorNumber). In screen states 0, 1 and 2 it selects the link
     * matching the pair. When doorNumber is 2 and levelId is one of 541 to 546, it moves doorLevel
     * to a state chosen from fadeOut2, hasShield and dirty.
     */
    private void updateScreenState(int levelId, int doorNumber) {
        int i2;
        if (doorLevel == 1 || doorLevel == 0) {
            // Every pair is scanned, so among duplicate links the last match wins. selectedItem
            // keeps its old value when nothing matches.
            for (i2 = 0; i2 < menuLinksA.length / 2; i2++) {
                if (menuLinksA[i2 * 2] != 0 && levelId == menuLinksA[i2 * 2] && doorNumber == menuLinksA[i2 * 2 + 1]) {
                    selectedItem = i2;
                }
            }
        }
        if (doorLevel == 2) {
            for (i2 = 0; i2 < menuLinksB.length / 2; i2++) {
                if (menuLinksB[i2 * 2] != 0 && levelId == menuLinksB[i2 * 2] && doorNumber == menuLinksB[i2 * 2 + 1]) {
                    selectedItem = i2;
                }
            }
        }
        // These choices test levelId, not doorLevel, so the result depends only on the pair and the
        // three flags.
        if (levelId == 541 && doorNumber == 2) {
            if (fadeOut2) {
                doorLevel = 542;
            } else {
                doorLevel = 600;
            }
        }
        // Example: levelId 542 with fadeOut2 false, dirty true and hasShield false falls through every
        // test to 545.
        if (levelId == 542 && doorNumber == 2) {
            if (!fadeOut2 && !dirty) {
                doorLevel = 541;
            } else if (fadeOut2 && hasShield) {
                doorLevel = 546;
            } else if (hasShield) {
                doorLevel = 543;
            } else if (fadeOut2) {
                doorLevel = 544;
            } else {
                doorLevel = 545;
            }
        }
        if (levelId == 545 && doorNumber == 2) {
            if (fadeOut2 && hasShield) {
                doorLevel = 546;
            } else if (!fadeOut2 && !dirty) {
                doorLevel = 542;
            } else if (fadeOut2) {
                doorLevel = 544;
            } else if (hasShield) {
                doorLevel = 543;
            } else {
                doorLevel = 545;
            }
        }
        if (levelId == 543 && doorNumber == 2) {
            if (fadeOut2 && hasShield) {
                doorLevel = 546;
            } else if (!fadeOut2 && !dirty) {
                doorLevel = 541;
            } else if (fadeOut2) {
                doorLevel = 544;
            } else if (hasShield) {
                doorLevel = 543;
            } else {
                doorLevel = 542;
            }
        }
        if (levelId == 544 && doorNumber == 2) {
            if (!dirty && !fadeOut2) {
                doorLevel = 542;
            } else if (hasShield) {
                doorLevel = 546;
            } else {
                doorLevel = 543;
            }
        }
        // From 546, fadeOut2 or hasShield alone both keep the state at 546.
        if (levelId == 546 && doorNumber == 2) {
            if (!fadeOut2 && !dirty) {
                doorLevel = 543;
            } else if (fadeOut2) {
                doorLevel = 546;
            } else if (hasShield) {
                doorLevel = 546;
            } else {
                doorLevel = 544;
            }
        }
    }

    /**
     * Returns true when (levelId, doorNumber) is listed for the selected item in the current
     * state's action table. It also returns true when levelId is 524 and doorNumber is not the
     * value tied to doorLevel: 541 needs 1, 542 needs 2, 543 needs 3, 544 needs 5, 545 needs 4,
     * 546 needs 6 and 600 needs 7.
     */
    private boolean isActionBlocked(int levelId, int doorNumber) {
        int i2;
        // With no selection (-1) the tables are skipped; otherwise selectedItem must be a valid
        // row of the table in use.
        if (selectedItem >= 0) {
            if (doorLevel == 1 || doorLevel == 0) {
                for (i2 = 0; i2 < menuActionsA[selectedItem].length / 2; i2++) {
                    if (levelId == menuActionsA[selectedItem][i2 * 2] && doorNumber == menuActionsA[selectedItem][i2 * 2 + 1]) {
                        return true;
                    }
                }
            }
            if (doorLevel == 2) {
                for (i2 = 0; i2 < menuActionsB[selectedItem].length / 2; i2++) {
                    if (levelId == menuActionsB[selectedItem][i2 * 2] && doorNumber == menuActionsB[selectedItem][i2 * 2 + 1]) {
                        return true;
                    }
                }
            }
        }
        // Example: doorLevel 545 and levelId 524 returns false only for doorNumber 4. In states
        // without a rule, 524 is not checked here.
        if (doorLevel == 541 && levelId == 524 && doorNumber != 1) {
            return true;
        }
        if (doorLevel == 542 && levelId == 524 && doorNumber != 2) {
            return true;
        }
        if (doorLevel == 545 && levelId == 524 && doorNumber != 4) {
            return true;
        }
        if (doorLevel == 543 && levelId == 524 && doorNumber != 3) {
            return true;
        }
        if (doorLevel == 544 && levelId == 524 && doorNumber != 5) {
            return true;
        }
        if (doorLevel == 546 && levelId == 524 && doorNumber != 6) {
            return true;
        }
        if (doorLevel == 600 && levelId == 524 && doorNumber != 7) {
            return true;
        }
        return false;
    }

    /**
     * Linear search of itemIds; an empty table gives false.
     */
    private static boolean isSpecialId(int levelId) {
        for (int i1 = 0; i1 < itemIds.length; ++i1)
            if (levelId == itemIds[i1])
                return true;

        return false;
    }

    /**
     * Linear search of bonusIds; an empty table gives false.
     */
    private static boolean isBonusId(int levelId) {
        for (int i1 = 0; i1 < bonusIds.length; ++i1)
            if (levelId == bonusIds[i1])
                return true;

        return false;
    }
}
