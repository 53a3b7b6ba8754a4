/*
 * Runs the per-tick simulation and screen-state rules of a side-view game drawn on a Nokia
 * full-screen canvas, with all state kept in public fields. Projectiles live in parallel slot
 * arrays. spawnProjectile claims a slot and sets its range. updateProjectile then moves one slot a
 * step, stopping it against solid blocks, obstacle rows and row boundaries, hitting enemies or
 * hitting the player. resetLevel clears run state and per-stage tables before loading a stage, and
 * runEvent applies scripted stage events. updateScreenState and isActionBlocked drive a small
 * state machine held in routeMode and routeRow.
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

    public int currentScene;
    public Timer timer;
    public int frameCount;
    public int chapterIndex;
    public boolean hasMoreText;

    public Font smallFont;
    public Font largeFont;
    public Image barCapImage;
    public int loadingProgress = 3;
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
    public boolean[][] spriteAlive;
    /**
     * The 30 block slots share one index across active, spriteSolid, blockLeft, blockTop and
     * itemType; only slots both active and solid stop projectiles.
     */
    public boolean[] active;
    public boolean[] spriteSolid;

    /**
     * A block's box runs from blockLeft to blockLeft + getCellWidth(itemType) across, and from
     * blockTop - getCellHeight(itemType) to blockTop, so blockTop is its largest y.
     */
    public int[] blockLeft;
    public int[] blockTop;
    public int[] itemType;

    public int actionType;
    /**
     * Besides its own use, actionFrame lengthens the range of kind-1 projectiles in spawnProjectile;
     * resetLevel sets it to 0.
     */
    public int actionFrame;
    public int idleTicks;

    public boolean airborne;
    public int playerWidth;
    public int playerHeight;
    public int facing;

    /**
     * resetLevel fills this with the current lengths of comboFrames0 to bodySlots, in that order.
     */
    public int[] tableLengths;
    public int attackFrame;
    public int[] comboFrames0;
    public int[] comboFrames1;
    public int[] comboFrames2;
    public int[] comboFrames3;
    public int[] comboFrames4;
    public int[] bodySlots;

    public boolean alive;
    public boolean dashAttacking;
    /**
     * While action is 1010, hostile projectiles pass the player without a hit in
     * updateProjectile.
     */
    public int action;
    public int pendingDamage;
    public boolean deathBouncing;
    public boolean knockedBack;
    public boolean blocked;

    public boolean dying;
    public boolean skillActive;
    public boolean poweredUp;

    public int playerX;
    /**
     * playerY is the largest y of the player box; collision tests use playerY - playerHeight as
     * the other edge and a width of 29 from playerX.
     */
    public int playerY;
    public int health;
    public int[] roomEnemyBlock;
    public boolean[][] stageEnemies;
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
     * Projectile slots 0 to 29: projectileActive marks a slot in use, projectileKind selects projectileSpeeds and
     * the collision rules, projectileDir is the direction code and projectileRange the range left.
     */
    public boolean[] projectileActive;
    public int[] projectileX;
    public int[] projectileY;
    public int[] projectileKind;
    /**
     * Hold time for kind 12. It is set to 50 when the projectile sticks to an edge, and while it
     * is above zero updateProjectile leaves the slot in place.
     */
    public int[] projectileHoldTimer;
    /**
     * Direction codes, read from the movement switch: 1 lowers y, 6 raises y, 2 lowers x, 5 raises
     * x, 2001 lowers y and raises x, 2002 lowers both, 2003 raises both, 2004 raises y and lowers
     * x.
     */
    public int[] projectileDir;
    public int[] projectileRange;
    public int[] projectileSpeeds;

    public boolean[][] doorStillLocked;
    public boolean[][] screenEventActive;
    public int lingzhiCount;
    public boolean[][] triggerArmed;
    /**
     * runEvent shows entry n - 1 for events 1 to 45, so at least 45 entries are needed.
     */
    public String[] hintTexts;

    public boolean countdownActive;
    public boolean floorsOnFire;
    public int countdownLeft;
    public int countdownEvent;

    public static final int[] LEVEL_IDS;
    /**
     * In resetLevel, entry k unlocks chapterShown[2k] and chapterShown[2k + 1] when it is positive and not
     * above the requested stage.
     */
    public static final int[] levelStarts;
    public static final int[] itemIds;
    public static final int[] bonusIds;

    public boolean keyHeld;
    public boolean busy;
    public boolean showSplash;
    public boolean messageShown;
    public int messageTicks;

    public boolean[] flags;

    public String message;
    /**
     * Screen state: 0, 1 and 2 choose which link and action tables apply, while 541 to 546 and 600
     * are the states updateScreenState moves between and isActionBlocked checks.
     */
    public int routeMode;
    public boolean killLimitReached;
    public boolean energyFull;
    public boolean enemyKilled;

    /**
     * -1 means no selection; otherwise this is a pair index into routePicksA or routePicksB and the
     * row used in routeBlocksA or routeBlocksB.
     */
    public int routeRow;
    /**
     * Flat pairs (id, value); a pair whose id is 0 never matches.
     */
    public int[] routePicksA;
    public int[] routePicksB;

    public int[][] routeBlocksA;
    public int[][] routeBlocksB;
    public int exitTimer;
    public boolean[] chapterShown;
    /**
     * This and the next three arrays are flat triples (kind, start x, end x), one array per
     * horizontal band; only triples with an even kind block projectiles.
     */
    public int[] barriersGround;
    public int[] barriersMid;
    public int[] barriersUpper;
    public int[] barriersHighest;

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
     * kind 2 ignores block side edges. Clearing projectileActive does not end the call: the remaining
     * tests and the move still run this step.
     */
    private void updateProjectile(int slot) {
        for (int i1 = 0; i1 < 30; i1++) {
            // Only block slots that are both active and solid take part.
            if (active[i1] && spriteSolid[i1]) {
                // Right-moving side hit: y lies within the block's height and x plus speed reaches
                // blockLeft from the left. Example: blockLeft 100, speed 6, x 95 triggers because
                // 101 >= 100 and 95 <= 100.
                if (projectileY[slot] >= blockTop[i1] - getCellHeight(itemType[i1]) && projectileY[slot] <= blockTop[i1] && projectileX[slot] + projectileSpeeds[projectileKind[slot]] >= blockLeft[i1] && projectileX[slot] <= blockLeft[i1] &&
                    (projectileDir[slot] == 5 || projectileDir[slot] == 2003 || projectileDir[slot] == 2001) && projectileKind[slot] != 2) {
                    if (projectileKind[slot] == 12) {
                        if (projectileHoldTimer[slot] == 0) {
                            // Kind 12 is placed 5 left of blockLeft and starts its 50-tick hold,
                            // but only when it is not already held.
                            projectileX[slot] = blockLeft[i1] - 5;
                            projectileHoldTimer[slot] = 50;
                        }
                    } else {
                        projectileActive[slot] = false;
                    }
                }
                // Mirror test for left-moving directions against the block's right edge, blockLeft
                // plus its cell width.
                if (projectileY[slot] >= blockTop[i1] - getCellHeight(itemType[i1]) && projectileY[slot] <= blockTop[i1] && projectileX[slot] - projectileSpeeds[projectileKind[slot]] <= blockLeft[i1] + getCellWidth(itemType[i1]) &&
                    projectileX[slot] >= blockLeft[i1] + getCellWidth(itemType[i1]) && (projectileDir[slot] == 2 || projectileDir[slot] == 2004 || projectileDir[slot] == 2002) && projectileKind[slot] != 2) {
                    if (projectileKind[slot] == 12) {
                        if (projectileHoldTimer[slot] == 0) {
                            projectileX[slot] = blockLeft[i1] + getCellWidth(itemType[i1]);
                            projectileHoldTimer[slot] = 50;
                        }
                    } else {
                        projectileActive[slot] = false;
                    }
                }
                // The upper and lower faces of a block stop only kinds above 10.
                if (projectileKind[slot] > 10) {
                    // Moving toward smaller y and crossing blockTop from the larger-y side, within
                    // the block's width.
                    if (projectileX[slot] >= blockLeft[i1] && projectileX[slot] <= blockLeft[i1] + getCellWidth(itemType[i1]) && projectileY[slot] - projectileSpeeds[projectileKind[slot]] <= blockTop[i1] && projectileY[slot] >= blockTop[i1] &&
                        (projectileDir[slot] == 1 || projectileDir[slot] == 2002 || projectileDir[slot] == 2001)) {
                        projectileActive[slot] = false;
                    }
                    // Moving toward larger y and reaching blockTop minus the cell height; kind 12
                    // lands on that line and is held.
                    if (projectileX[slot] >= blockLeft[i1] && projectileX[slot] <= blockLeft[i1] + getCellWidth(itemType[i1]) && projectileY[slot] + projectileSpeeds[projectileKind[slot]] >= blockTop[i1] - getCellHeight(itemType[i1]) &&
                        projectileY[slot] <= blockTop[i1] - getCellHeight(itemType[i1]) && (projectileDir[slot] == 6 || projectileDir[slot] == 2004 || projectileDir[slot] == 2003)) {
                        if (projectileKind[slot] == 12) {
                            projectileY[slot] = blockTop[i1] - getCellHeight(itemType[i1]);
                            if (projectileHoldTimer[slot] == 0) {
                                projectileHoldTimer[slot] = 50;
                            }
                        } else {
                            projectileActive[slot] = false;
                        }
                    }
                }
            }
        }
        // Only kinds below 10 hurt enemies, and only with a direction that changes x. Kinds other
        // than 1, 2, 3 and 5 are freed on contact without calling hitEnemy.
        if (projectileKind[slot] < 10) {
            for (int i1 = 0; i1 < 20; i1++) {
                if (enemyAlive[i1] && enemyType2[i1] < 87 && !stunned[i1]) {
                    if (projectileY[slot] >= enemyY[i1] - 38 && projectileY[slot] <= enemyY[i1] && projectileX[slot] <= enemyX[i1] + 28 && projectileX[slot] >= enemyX[i1] && (projectileDir[slot] == 5 ||
                        projectileDir[slot] == 2001 || projectileDir[slot] == 2003)) {
                        if (projectileKind[slot] == 1) {
                            // The third argument to hitEnemy is 5 for right-moving and 2 for
                            // left-moving hits. Kinds 1 and 5 pass 2 as the second argument, kind
                            // 2 passes 5 and kind 3 passes 1, and focusEnemy records the enemy
                            // struck.
                            hitEnemy(i1, 2, 5);
                            focusEnemy = i1;
                        } else if (projectileKind[slot] == 2) {
                            hitEnemy(i1, 5, 5);
                            focusEnemy = i1;
                        } else if (projectileKind[slot] == 3) {
                            hitEnemy(i1, 1, 5);
                            focusEnemy = i1;
                        } else if (projectileKind[slot] == 5) {
                            hitEnemy(i1, 2, 5);
                            focusEnemy = i1;
                        }
                        // Kind 2 keeps flying after a hit and can strike more enemies in the same
                        // pass.
                        if (projectileKind[slot] != 2) {
                            projectileActive[slot] = false;
                        }
                    }
                    if (projectileY[slot] >= enemyY[i1] - 38 && projectileY[slot] <= enemyY[i1] && projectileX[slot] <= enemyX[i1] + 28 && projectileX[slot] >= enemyX[i1] && (projectileDir[slot] == 2 ||
                        projectileDir[slot] == 2002 || projectileDir[slot] == 2004)) {
                        if (projectileKind[slot] == 1) {
                            hitEnemy(i1, 2, 2);
                            focusEnemy = i1;
                        } else if (projectileKind[slot] == 2) {
                            hitEnemy(i1, 5, 2);
                            focusEnemy = i1;
                        } else if (projectileKind[slot] == 3) {
                            hitEnemy(i1, 1, 2);
                            focusEnemy = i1;
                        } else if (projectileKind[slot] == 5) {
                            hitEnemy(i1, 2, 2);
                            focusEnemy = i1;
                        }
                        if (projectileKind[slot] != 2) {
                            projectileActive[slot] = false;
                        }
                    }
                }
            }
        }
        // Kinds above 10 hit the player, and at most one branch fires per call. hurtPlayer gets 4
        // and the direction group (5, 2, 1 or 6). Side hits need playerX within 30 behind x and y
        // inside the player's height. Vertical hits need x strictly between playerX and playerX +
        // 29, and this step must cross the player's edge.
        if (projectileKind[slot] > 10 && (projectileDir[slot] == 5 || projectileDir[slot] == 2003 || projectileDir[slot] == 2001) && playerX >= projectileX[slot] - 30 && playerX <= projectileX[slot]) {
            if (action != 1010 && playerY >= projectileY[slot] && playerY - playerHeight <= projectileY[slot]) {
                hurtPlayer(4, 5);
                projectileActive[slot] = false;
            }
        } else if (projectileKind[slot] > 10 && (projectileDir[slot] == 2 || projectileDir[slot] == 2004 || projectileDir[slot] == 2002) && playerX >= projectileX[slot] - 30 && playerX <= projectileX[slot]) {
            if (action != 1010 && playerY >= projectileY[slot] && playerY - playerHeight <= projectileY[slot]) {
                hurtPlayer(4, 2);
                projectileActive[slot] = false;
            }
        } else if (projectileKind[slot] > 10 && projectileDir[slot] == 1 && projectileX[slot] > playerX && projectileX[slot] < playerX + 29) {
            if (action != 1010 && projectileY[slot] >= playerY && projectileY[slot] - projectileSpeeds[projectileKind[slot]] < playerY) {
                hurtPlayer(4, 1);
                projectileActive[slot] = false;
            }
        } else if (projectileKind[slot] > 10 && projectileDir[slot] == 6 && projectileX[slot] > playerX && projectileX[slot] < playerX + 29 && action != 1010 && projectileY[slot] <= playerY && projectileY[slot] + projectileSpeeds[projectileKind[slot]] > playerY - playerHeight) {
            hurtPlayer(4, 6);
            projectileActive[slot] = false;
        }
        int i2;
        // Rows of obstacles: each entry is a triple (kind, start, end)
        if (projectileY[slot] <= 170 && projectileY[slot] > 90) {
            // The band with y above 90 up to 170 tests the barriersMid row. Its side edges sit at
            // start - 28 and at end, with the same look-ahead and kind-12 handling as blocks.
            for (i2 = 0; i2 < barriersMid.length / 3; i2++) {
                // Example: triple (4, 200, 260), speed 6, right-mover at x 168. It triggers
                // because 174 >= 172 and 168 <= 172, and kind 12 is then placed at 195.
                if (projectileX[slot] + projectileSpeeds[projectileKind[slot]] >= barriersMid[i2 * 3 + 1] - 28 && projectileX[slot] <= barriersMid[i2 * 3 + 1] - 28 && (projectileDir[slot] == 5 ||
                    projectileDir[slot] == 2003 || projectileDir[slot] == 2001) && barriersMid[i2 * 3] % 2 == 0) {
                    if (projectileKind[slot] == 12) {
                        if (projectileHoldTimer[slot] == 0) {
                            projectileX[slot] = barriersMid[i2 * 3 + 1] - 5;
                            projectileHoldTimer[slot] = 50;
                        }
                    } else {
                        projectileActive[slot] = false;
                    }
                }
                if (projectileX[slot] - projectileSpeeds[projectileKind[slot]] <= barriersMid[i2 * 3 + 2] && projectileX[slot] >= barriersMid[i2 * 3 + 2] && (projectileDir[slot] == 2 || projectileDir[slot] == 2004 ||
                    projectileDir[slot] == 2002) && barriersMid[i2 * 3] % 2 == 0) {
                    if (projectileKind[slot] == 12) {
                        if (projectileHoldTimer[slot] == 0) {
                            projectileX[slot] = barriersMid[i2 * 3 + 2];
                            projectileHoldTimer[slot] = 50;
                        }
                    } else {
                        projectileActive[slot] = false;
                    }
                }
            }
        }
        if (projectileY[slot] <= 90 && projectileY[slot] > 10) {
            // The band with y above 10 up to 90 uses barriersUpper with the same rules.
            for (i2 = 0; i2 < barriersUpper.length / 3; i2++) {
                if (projectileX[slot] + projectileSpeeds[projectileKind[slot]] >= barriersUpper[i2 * 3 + 1] - 28 && projectileX[slot] <= barriersUpper[i2 * 3 + 1] - 28 && (projectileDir[slot] == 5
                    || projectileDir[slot] == 2003 || projectileDir[slot] == 2001) && barriersUpper[i2 * 3] % 2 == 0) {
                    if (projectileKind[slot] == 12) {
                        if (projectileHoldTimer[slot] == 0) {
                            projectileX[slot] = barriersUpper[i2 * 3 + 1] - 5;
                            projectileHoldTimer[slot] = 50;
                        }
                    } else {
                        projectileActive[slot] = false;
                    }
                }
                if (projectileX[slot] - projectileSpeeds[projectileKind[slot]] <= barriersUpper[i2 * 3 + 2] && projectileX[slot] >= barriersUpper[i2 * 3 + 2] && (projectileDir[slot] == 2 || projectileDir[slot] == 2004
                    || projectileDir[slot] == 2002) && barriersUpper[i2 * 3] % 2 == 0) {
                    if (projectileKind[slot] == 12) {
                        if (projectileHoldTimer[slot] == 0) {
                            projectileX[slot] = barriersUpper[i2 * 3 + 2];
                            projectileHoldTimer[slot] = 50;
                        }
                    } else {
                        projectileActive[slot] = false;
                    }
                }
            }
        }
        if (projectileY[slot] <= 10 && projectileY[slot] > -150) {
            // The band with y above -150 up to 10 uses barriersHighest.
            for (i2 = 0; i2 < barriersHighest.length / 3; i2++) {
                if (projectileX[slot] + projectileSpeeds[projectileKind[slot]] >= barriersHighest[i2 * 3 + 1] - 28 && projectileX[slot] <= barriersHighest[i2 * 3 + 1] - 28 && (projectileDir[slot] == 5
                    || projectileDir[slot] == 2003 || projectileDir[slot] == 2001) && barriersHighest[i2 * 3] % 2 == 0) {
                    if (projectileKind[slot] == 12) {
                        if (projectileHoldTimer[slot] == 0) {
                            projectileX[slot] = barriersHighest[i2 * 3 + 1] - 5;
                            projectileHoldTimer[slot] = 50;
                        }
                    } else {
                        projectileActive[slot] = false;
                    }
                }
                if (projectileX[slot] - projectileSpeeds[projectileKind[slot]] <= barriersHighest[i2 * 3 + 2] && projectileX[slot] >= barriersHighest[i2 * 3 + 2] && (projectileDir[slot] == 2 || projectileDir[slot] == 2004
                    || projectileDir[slot] == 2002) && barriersHighest[i2 * 3] % 2 == 0) {
                    if (projectileKind[slot] == 12) {
                        if (projectileHoldTimer[slot] == 0) {
                            projectileX[slot] = barriersHighest[i2 * 3 + 2];
                            projectileHoldTimer[slot] = 50;
                        }
                    } else {
                        projectileActive[slot] = false;
                    }
                }
            }
        }
        // Vertical crossings of the band lines at 10, 90 and 170 apply only to kinds above 10.
        // Each is tested against the row of the band being entered. Crossing 90 toward smaller y
        // and 10 toward larger y check barriersUpper, 10 toward smaller y checks barriersHighest, 90
        // toward larger y barriersMid, and 170 toward larger y barriersGround.
        if (projectileKind[slot] > 10) {
            // Crossings toward smaller y always free the projectile, kind 12 included.
            if ((projectileDir[slot] == 1 || projectileDir[slot] == 2002 || projectileDir[slot] == 2001) && projectileY[slot] >= 90 && projectileY[slot] - projectileSpeeds[projectileKind[slot]] <= 90) {
                for (i2 = 0; i2 < barriersUpper.length / 3; i2++) {
                    if (barriersUpper[i2 * 3] % 2 == 0 && projectileX[slot] >= barriersUpper[i2 * 3 + 1] && projectileX[slot] <= barriersUpper[i2 * 3 + 2]) {
                        projectileActive[slot] = false;
                    }
                }
            }
            if ((projectileDir[slot] == 1 || projectileDir[slot] == 2002 || projectileDir[slot] == 2001) && projectileY[slot] >= 10 && projectileY[slot] - projectileSpeeds[projectileKind[slot]] <= 10) {
                for (i2 = 0; i2 < barriersHighest.length / 3; i2++) {
                    if (barriersHighest[i2 * 3] % 2 == 0 && projectileX[slot] >= barriersHighest[i2 * 3 + 1] && projectileX[slot] <= barriersHighest[i2 * 3 + 2]) {
                        projectileActive[slot] = false;
                    }
                }
            }
            // Crossings toward larger y pin kind 12 exactly on the line and start its hold; other
            // kinds are freed.
            if ((projectileDir[slot] == 6 || projectileDir[slot] == 2004 || projectileDir[slot] == 2003) && projectileY[slot] <= 10 && projectileY[slot] + projectileSpeeds[projectileKind[slot]] >= 10) {
                for (i2 = 0; i2 < barriersUpper.length / 3; i2++) {
                    if (barriersUpper[i2 * 3] % 2 == 0 && projectileX[slot] >= barriersUpper[i2 * 3 + 1] && projectileX[slot] <= barriersUpper[i2 * 3 + 2]) {
                        if (projectileKind[slot] == 12) {
                            projectileY[slot] = 10;
                            if (projectileHoldTimer[slot] == 0) {
                                projectileHoldTimer[slot] = 50;
                            }
                        } else {
                            projectileActive[slot] = false;
                        }
                    }
                }
            }
            if ((projectileDir[slot] == 6 || projectileDir[slot] == 2004 || projectileDir[slot] == 2003) && projectileY[slot] <= 90 && projectileY[slot] + projectileSpeeds[projectileKind[slot]] >= 90) {
                for (i2 = 0; i2 < barriersMid.length / 3; i2++) {
                    if (barriersMid[i2 * 3] % 2 == 0 && projectileX[slot] >= barriersMid[i2 * 3 + 1] && projectileX[slot] <= barriersMid[i2 * 3 + 2]) {
                        if (projectileKind[slot] == 12) {
                            projectileY[slot] = 90;
                            if (projectileHoldTimer[slot] == 0) {
                                projectileHoldTimer[slot] = 50;
                            }
                        } else {
                            projectileActive[slot] = false;
                        }
                    }
                }
            }
            if ((projectileDir[slot] == 6 || projectileDir[slot] == 2004 || projectileDir[slot] == 2003) && projectileY[slot] <= 170 && projectileY[slot] + projectileSpeeds[projectileKind[slot]] >= 170) {
                for (i2 = 0; i2 < barriersGround.length / 3; i2++) {
                    if (barriersGround[i2 * 3] % 2 == 0 && projectileX[slot] >= barriersGround[i2 * 3 + 1] && projectileX[slot] <= barriersGround[i2 * 3 + 2]) {
                        if (projectileKind[slot] == 12) {
                            projectileY[slot] = 170;
                            if (projectileHoldTimer[slot] == 0) {
                                projectileHoldTimer[slot] = 50;
                            }
                        } else {
                            projectileActive[slot] = false;
                        }
                    }
                }
            }
        }
        // A spent range frees the slot, yet the move below still runs this step.
        if (projectileRange[slot] <= 0) {
            projectileActive[slot] = false;
        }
        // A held kind 12 neither moves nor spends range while its timer is above zero.
        if (projectileKind[slot] == 12 && projectileHoldTimer[slot] > 0) {
            return;
        }
        // Move along the direction and use up range
        switch (projectileDir[slot]) {
            case 1:
                projectileY[slot] -= projectileSpeeds[projectileKind[slot]];
                projectileRange[slot] -= projectileSpeeds[projectileKind[slot]];
                break;
            case 2:
                projectileX[slot] -= projectileSpeeds[projectileKind[slot]];
                projectileRange[slot] -= projectileSpeeds[projectileKind[slot]];
                break;
            // Codes outside the eight listed neither move nor spend range, so only a collision
            // frees such a slot.
            default:
                break;
            case 5:
                projectileX[slot] += projectileSpeeds[projectileKind[slot]];
                projectileRange[slot] -= projectileSpeeds[projectileKind[slot]];
                break;
            case 6:
                projectileY[slot] += projectileSpeeds[projectileKind[slot]];
                projectileRange[slot] -= projectileSpeeds[projectileKind[slot]];
                break;
            // Diagonals move the full speed on both axes but spend range only once per step, the
            // same as a straight move.
            case 2001:
                projectileY[slot] -= projectileSpeeds[projectileKind[slot]];
                projectileX[slot] += projectileSpeeds[projectileKind[slot]];
                projectileRange[slot] -= projectileSpeeds[projectileKind[slot]];
                break;
            case 2002:
                projectileY[slot] -= projectileSpeeds[projectileKind[slot]];
                projectileX[slot] -= projectileSpeeds[projectileKind[slot]];
                projectileRange[slot] -= projectileSpeeds[projectileKind[slot]];
                break;
            case 2003:
                projectileY[slot] += projectileSpeeds[projectileKind[slot]];
                projectileX[slot] += projectileSpeeds[projectileKind[slot]];
                projectileRange[slot] -= projectileSpeeds[projectileKind[slot]];
                break;
            case 2004:
                projectileY[slot] += projectileSpeeds[projectileKind[slot]];
                projectileX[slot] -= projectileSpeeds[projectileKind[slot]];
                projectileRange[slot] -= projectileSpeeds[projectileKind[slot]];
        }
    }

    /**
     * Claims a projectile slot at (x, y) with direction code dirCode and kind kind. It clears the
     * hold timer and sets the range from the kind.
     */
    private void spawnProjectile(int x, int y, int dirCode, int kind) {
        // Find a free slot; the last slot is reused when all are taken
        int slot;
        // Takes the first free slot. If slots 0 to 29 are all in use, the scan stops at 29 and
        // that slot is overwritten, so the arrays need at least 30 entries.
        for (slot = 0; projectileActive[slot]; ++slot) {
            if (slot >= 29) {
                projectileActive[slot] = false;
                break;
            }
        }
        projectileActive[slot] = true;
        projectileKind[slot] = kind;
        projectileX[slot] = x;
        projectileY[slot] = y;
        projectileHoldTimer[slot] = 0;
        projectileDir[slot] = dirCode;
        // Kind 1 range grows with actionFrame: 30 + actionFrame below 50, and 80 from 50 up. actionFrame 20 gives 50,
        // actionFrame 49 gives 79 and actionFrame 60 gives 80.
        if (kind == 1) {
            if (actionFrame < 50) {
                projectileRange[slot] = 30 + actionFrame;
            } else {
                projectileRange[slot] = 80;
            }
        } else if (kind == 2) {
            projectileRange[slot] = 80;
        } else if (kind == 3) {
            projectileRange[slot] = 80;
        } else if (kind == 4) {
            projectileRange[slot] = 200;
        } else {
            projectileRange[slot] = 200;
        }
    }

    /**
     * Starts a fresh run at level levelId. It restores player stats and flags, rebuilds chapterShown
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
        showSplash = false;
        airborne = false;
        action = 0;
        lives = 9;
        routeRow = -1;
        actionType = 0;
        actionFrame = 0;
        idleTicks = 0;
        facing = 5;
        health = 140;
        pendingDamage = 0;
        knockedBack = false;
        blocked = false;
        dashAttacking = false;
        skillActive = false;
        attackFrame = 0;
        dying = false;
        deathBouncing = false;
        alive = true;
        poweredUp = false;
        lingzhiCount = 1;
        keyHeld = false;
        busy = false;
        exitTimer = 0;
        routeMode = 0;
        int i3;
        // All of chapterShown is cleared first because the next loop writes only the pairs covered by
        // levelStarts; chapterShown needs at least twice levelStarts.length entries.
        for (i3 = 0; i3 < chapterShown.length; i3++) {
            chapterShown[i3] = false;
        }
        for (i3 = 0; i3 < levelStarts.length; i3++) {
            // Example: with levelId 5, an entry of 3 unlocks its pair, while entries of 0 or 7 leave
            // theirs locked.
            if (levelStarts[i3] <= levelId && levelStarts[i3] > 0) {
                chapterShown[i3 * 2] = true;
                chapterShown[i3 * 2 + 1] = true;
            } else {
                chapterShown[i3 * 2] = false;
                chapterShown[i3 * 2 + 1] = false;
            }
        }
        // Rows run one past LEVEL_IDS.length, so these tables need LEVEL_IDS.length + 1 rows.
        // Counts are zeroed; stageEnemies, spriteAlive, triggerArmed and doorStillLocked start true, and
        // screenEventActive starts false.
        for (i3 = 0; i3 < LEVEL_IDS.length + 1; i3++) {
            roomEnemyBlock[i3] = 0;
            int i4;
            for (i4 = 0; i4 < 20; i4++) {
                stageEnemies[i3][i4] = true;
            }
            for (i4 = 0; i4 < 30; i4++) {
                spriteAlive[i3][i4] = true;
            }
            for (i4 = 0; i4 < 10; i4++) {
                triggerArmed[i3][i4] = true;
            }
            for (i4 = 0; i4 < 10; i4++) {
                doorStillLocked[i3][i4] = true;
            }
            for (i4 = 0; i4 < 10; i4++) {
                screenEventActive[i3][i4] = false;
            }
        }
        for (i3 = 0; i3 < LEVEL_IDS.length; i3++) {
            for (int i4 = 0; i4 < 10; i4++) {
                screenEventActive[i3][i4] = false;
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
        tableLengths[0] = comboFrames0.length;
        tableLengths[1] = comboFrames1.length;
        tableLengths[2] = comboFrames2.length;
        tableLengths[3] = comboFrames3.length;
        tableLengths[4] = comboFrames4.length;
        tableLengths[5] = bodySlots.length;
    }

    /**
     * Applies scripted event eventId. Codes 1 to 45 only show a hint, while higher listed codes also
     * mark stage tables, spawn sprites or start a countdown; any other code does nothing.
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
                // Sets all 20 stageEnemies entries in the rows that findStageIndex returns for 121,
                // 131 and 132.
                for (int i1 = 0; i1 < 20; i1++) {
                    stageEnemies[findStageIndex(121)][i1] = true;
                    stageEnemies[findStageIndex(131)][i1] = true;
                    stageEnemies[findStageIndex(132)][i1] = true;
                }
                // The two spawns differ only in the third argument: 5, and levelWidth - 45.
                spawnEnemy(91, 170, 5, 0, -1);
                spawnEnemy(91, 170, levelWidth - 45, 0, -1);
                return;
            case 52:
                messageShown = true;
                messageTicks = 20;
                message = hintTexts[8];
                for (int i1 = 0; i1 < 20; i1++) {
                    stageEnemies[findStageIndex(221)][i1] = true;
                    stageEnemies[findStageIndex(222)][i1] = true;
                }
                return;
            case 53:
                messageShown = true;
                messageTicks = 20;
                message = hintTexts[24];
                roomEnemyBlock[findStageIndex(441)] = 1;
                for (int i1 = 0; i1 < 20; i1++) {
                    stageEnemies[findStageIndex(431)][i1] = true;
                    stageEnemies[findStageIndex(432)][i1] = true;
                    stageEnemies[findStageIndex(433)][i1] = true;
                    stageEnemies[findStageIndex(441)][i1] = true;
                    stageEnemies[findStageIndex(451)][i1] = true;
                    stageEnemies[findStageIndex(452)][i1] = true;
                }
                return;
            // Both countdown events use a 100-tick timer and differ only in the frame, 64 or 65.
            case 54:
                countdownActive = true;
                countdownLeft = 100;
                countdownEvent = 64;
                return;
            case 55:
                countdownActive = true;
                countdownLeft = 100;
                countdownEvent = 65;
                return;
            // Here the second spawn uses levelWidth - 33. With levelWidth 240 that gives 207,
            // against 195 in event 51.
            case 64:
                spawnEnemy(91, 170, 5, 0, -1);
                spawnEnemy(91, 170, levelWidth - 28 - 5, 0, -1);
                return;
            case 65:
                // Only the first event 65 shows the message. floorsOnFire stays set afterwards, and
                // resetLevel does not clear it.
                if (!floorsOnFire) {
                    floorsOnFire = true;
                    hurtPlayer(100, facing);
                    return;
                }
                break;
        }

    }

    /**
     * Reacts to the pair (levelId, doorNumber). In screen states 0, 1 and 2 it selects the link
     * matching the pair. When doorNumber is 2 and levelId is one of 541 to 546, it moves routeMode
     * to a state chosen from energyFull, killLimitReached and enemyKilled.
     */
    private void updateScreenState(int levelId, int doorNumber) {
        int i2;
        if (routeMode == 1 || routeMode == 0) {
            // Every pair is scanned, so among duplicate links the last match wins. routeRow
            // keeps its old value when nothing matches.
            for (i2 = 0; i2 < routePicksA.length / 2; i2++) {
                if (routePicksA[i2 * 2] != 0 && levelId == routePicksA[i2 * 2] && doorNumber == routePicksA[i2 * 2 + 1]) {
                    routeRow = i2;
                }
            }
        }
        if (routeMode == 2) {
            for (i2 = 0; i2 < routePicksB.length / 2; i2++) {
                if (routePicksB[i2 * 2] != 0 && levelId == routePicksB[i2 * 2] && doorNumber == routePicksB[i2 * 2 + 1]) {
                    routeRow = i2;
                }
            }
        }
        // These choices test levelId, not routeMode, so the result depends only on the pair and the
        // three flags.
        if (levelId == 541 && doorNumber == 2) {
            if (energyFull) {
                routeMode = 542;
            } else {
                routeMode = 600;
            }
        }
        // Example: levelId 542 with energyFull false, enemyKilled true and killLimitReached false falls through every
        // test to 545.
        if (levelId == 542 && doorNumber == 2) {
            if (!energyFull && !enemyKilled) {
                routeMode = 541;
            } else if (energyFull && killLimitReached) {
                routeMode = 546;
            } else if (killLimitReached) {
                routeMode = 543;
            } else if (energyFull) {
                routeMode = 544;
            } else {
                routeMode = 545;
            }
        }
        if (levelId == 545 && doorNumber == 2) {
            if (energyFull && killLimitReached) {
                routeMode = 546;
            } else if (!energyFull && !enemyKilled) {
                routeMode = 542;
            } else if (energyFull) {
                routeMode = 544;
            } else if (killLimitReached) {
                routeMode = 543;
            } else {
                routeMode = 545;
            }
        }
        if (levelId == 543 && doorNumber == 2) {
            if (energyFull && killLimitReached) {
                routeMode = 546;
            } else if (!energyFull && !enemyKilled) {
                routeMode = 541;
            } else if (energyFull) {
                routeMode = 544;
            } else if (killLimitReached) {
                routeMode = 543;
            } else {
                routeMode = 542;
            }
        }
        if (levelId == 544 && doorNumber == 2) {
            if (!enemyKilled && !energyFull) {
                routeMode = 542;
            } else if (killLimitReached) {
                routeMode = 546;
            } else {
                routeMode = 543;
            }
        }
        // From 546, energyFull or killLimitReached alone both keep the state at 546.
        if (levelId == 546 && doorNumber == 2) {
            if (!energyFull && !enemyKilled) {
                routeMode = 543;
            } else if (energyFull) {
                routeMode = 546;
            } else if (killLimitReached) {
                routeMode = 546;
            } else {
                routeMode = 544;
            }
        }
    }

    /**
     * Returns true when (levelId, doorNumber) is listed for the selected item in the current
     * state's action table. It also returns true when levelId is 524 and doorNumber is not the
     * value tied to routeMode: 541 needs 1, 542 needs 2, 543 needs 3, 544 needs 5, 545 needs 4,
     * 546 needs 6 and 600 needs 7.
     */
    private boolean isActionBlocked(int levelId, int doorNumber) {
        int i2;
        // With no selection (-1) the tables are skipped; otherwise routeRow must be a valid
        // row of the table in use.
        if (routeRow >= 0) {
            if (routeMode == 1 || routeMode == 0) {
                for (i2 = 0; i2 < routeBlocksA[routeRow].length / 2; i2++) {
                    if (levelId == routeBlocksA[routeRow][i2 * 2] && doorNumber == routeBlocksA[routeRow][i2 * 2 + 1]) {
                        return true;
                    }
                }
            }
            if (routeMode == 2) {
                for (i2 = 0; i2 < routeBlocksB[routeRow].length / 2; i2++) {
                    if (levelId == routeBlocksB[routeRow][i2 * 2] && doorNumber == routeBlocksB[routeRow][i2 * 2 + 1]) {
                        return true;
                    }
                }
            }
        }
        // Example: routeMode 545 and levelId 524 returns false only for doorNumber 4. In states
        // without a rule, 524 is not checked here.
        if (routeMode == 541 && levelId == 524 && doorNumber != 1) {
            return true;
        }
        if (routeMode == 542 && levelId == 524 && doorNumber != 2) {
            return true;
        }
        if (routeMode == 545 && levelId == 524 && doorNumber != 4) {
            return true;
        }
        if (routeMode == 543 && levelId == 524 && doorNumber != 3) {
            return true;
        }
        if (routeMode == 544 && levelId == 524 && doorNumber != 5) {
            return true;
        }
        if (routeMode == 546 && levelId == 524 && doorNumber != 6) {
            return true;
        }
        if (routeMode == 600 && levelId == 524 && doorNumber != 7) {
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
