/*
 * Runs the play state of a level: resetLevel clears player, room and pickup state and then loads a
 * level, and runLevelEvent reacts to numbered level events with hint bubbles, enemy revivals and
 * spawns. spawnSprite and updateSpriteCollisions fire and advance up to 30 projectiles, kept in
 * parallel arrays that share a slot index. Each update, a projectile tests blocks, enemies, the
 * player and three bands of barriers against its next position before it moves by a speed set per
 * type. stepRouteState and isRouteBlocked share bonusType and lastDamage: the first chooses a
 * state from an item id and a second value, and the second then answers whether a given pair is
 * refused in that state.
 */
package unnamed;

/**
 * Keeps all level, player and projectile state in public fields, most of them parallel arrays
 * where one index selects the same slot in each; per-room tables are indexed [room][slot].
 */
public final class LevelScreen extends BaseScreen
{
    public int stateValue;
    public int subState;
    public int frameCount;
    public int tickCount;
    public int timerValue;
    public boolean ready;
    public int selection;
    public int offset = 0;
    public boolean paused;
    public int[] values;
    public boolean visible;
    public int mode;
    public int step;
    public int coins;
    public int cameraX;
    public int cameraY;
    /**
     * Indexed [room][block slot] with 30 slots per room; resetLevel sets every entry true.
     */
    public boolean[][] blockAlive;
    public boolean[] slotActive;
    public boolean[] blockCollides;
    /**
     * Collision tests take a block's box as blockX to blockX plus getWidthFor(blockType) across,
     * and blockY minus getHeightFor(blockType) to blockY down.
     */
    public int[] blockX;
    public int[] blockY;
    public int[] blockType;
    public int actionType;
    public int actionFrame;
    public int idleTicks;
    public boolean isLocked;
    public int barrierHeight;
    /**
     * Subtracted from playerY to get the other end of the player's vertical span in projectile hit
     * tests; resetLevel sets it to 38.
     */
    public int baseY;
    public int difficulty2;
    /**
     * Holds the lengths of the six tables below in order; filled at the end of resetLevel.
     */
    public int[] tableLengths;
    public int dragStartFrame;
    public int[] firstTable;
    public int[] secondTable;
    public int[] thirdTable;
    public int[] fourthTable;
    public int[] fifthTable;
    public int[] sixthTable;
    public boolean alive;
    public boolean canUseItem;
    public int actionState;
    public int cursorY;
    public boolean effectStarted;
    public boolean bossDefeated;
    public boolean blinking;
    public boolean bossActive;
    public boolean bossAlive;
    public boolean bossMode;
    public int playerX;
    public int playerY;
    public int energy;
    public int[] enemyCounts;
    /**
     * Indexed [room][enemy slot] with 20 slots per room, all revived by resetLevel and by some
     * level events.
     */
    public boolean[][] enemyAlive;
    public boolean[] enemyActive;
    public boolean[] doorLocked;
    /**
     * Enemies whose value here is 87 or more are skipped by projectile hit tests.
     */
    public int[] enemyAnim;
    public int bossIndex;
    /**
     * An enemy's hit box runs 28 to the right of enemyX and 38 up from enemyY.
     */
    public int[] enemyX;
    public int[] enemyY;
    /**
     * Marks the 30 projectile slots in use; dialogIds holds x, dialogPos y, dialogLength the type,
     * animFrames the type-12 hold counter, animDelays the direction code and animTimers the
     * remaining range, all at the same index.
     */
    public boolean[] spriteActive;
    public int[] dialogIds;
    public int[] dialogPos;
    public int[] dialogLength;
    public int[] animFrames;
    public int[] animDelays;
    public int[] animTimers;
    /**
     * Indexed by projectile type, not by slot: the distance moved per update, which is also
     * subtracted from the remaining range.
     */
    public int[] animIndex;
    public boolean[][] doorUnlocked;
    public boolean[][] effectActive;
    public int extraLives;
    public boolean[][] itemSpawned;
    public String[] hintTexts;
    public boolean hasExtra;
    public boolean dialogShown;
    public int battleRound;
    public int battleHeal;
    /**
     * Entry n decides collectedFlags 2n and 2n+1 in resetLevel.
     */
    public static final int[] colorCodes;
    public static final int[] bossRooms;
    public boolean hasPass;
    public boolean fading;
    public boolean isTransition;
    public boolean bubbleVisible;
    public int messageTimer;
    public boolean[] colorUnlocked;
    public String messageText;
    public int bonusType;
    public boolean isPoisoned;
    public boolean energyFull;
    public boolean isDodged;
    public int lastDamage;
    /**
     * Both are flat (id, value) pairs; the index of a matching pair becomes lastDamage and selects
     * a row of itemGrid or equipGrid.
     */
    public int[] partyIds;
    public int[] partyLevels;
    /**
     * Each row is a flat list of (id, value) pairs that isRouteBlocked refuses.
     */
    public int[][] itemGrid;
    public int[][] equipGrid;
    public int cursorRow2;
    /**
     * Needs at least twice as many entries as colorCodes, since resetLevel writes two flags per
     * code.
     */
    public boolean[] collectedFlags;
    /**
     * Each barrier list is a flat run of [state, left, right] triples, and only a triple with an
     * even state blocks projectiles.
     */
    public int[] barriersTop;
    public int[] barriersMid;
    public int[] barriersLow;
    public int[] barriersBase;
    public int levelWidth;

    // Moves sprite i one step and removes it when it hits a block, an enemy, the player or a barrier.
    // Sprites of type 12 stick where they hit instead of disappearing.
    private void updateSpriteCollisions(int i)
    {
        // Block pass: each of the 30 block slots that is both active and collidable is tested
        // against the projectile's next position, so a hit is found before the move that would
        // carry it into the block.
        for (int dialogShowFrame = 0; dialogShowFrame < 30; dialogShowFrame++)
        {
            if (slotActive[dialogShowFrame])
            {
                if (blockCollides[dialogShowFrame])
                {
                    // Rightward hit, for directions 5, 2001 and 2003 (the codes the move switch
                    // adds speed to x for): y lies inside the block's vertical span and x plus
                    // speed reaches blockX while x is still at or left of it. Type 2 is never
                    // removed here.
                    if (dialogPos[i] >= blockY[dialogShowFrame] - getHeightFor(blockType[dialogShowFrame]) && dialogPos[i] <= blockY[dialogShowFrame] && dialogIds[i] + animIndex[dialogLength[i]] >= blockX[dialogShowFrame] && dialogIds[i] <= blockX[dialogShowFrame])
                    {
                        if (animDelays[i] == 5 || animDelays[i] == 2003 || animDelays[i] == 2001)
                        {
                            if (dialogLength[i] != 2)
                            {
                                if (dialogLength[i] == 12)
                                {
                                    if (animFrames[i] == 0)
                                    {
                                        // Snaps 5 short of the block's left edge and starts a
                                        // 50-count hold; the animFrames == 0 test keeps a
                                        // projectile already held from being moved and re-timed.
                                        dialogIds[i] = blockX[dialogShowFrame] - 5;
                                        animFrames[i] = 50;
                                    }
                                }
                                else
                                {
                                    spriteActive[i] = false;
                                }
                            }
                        }
                    }

                    // Leftward mirror for directions 2, 2002 and 2004: x minus speed reaches the
                    // block's right edge while x is still at or right of it. A held type 12 is set
                    // exactly on that edge, with no 5 offset.
                    if (dialogPos[i] >= blockY[dialogShowFrame] - getHeightFor(blockType[dialogShowFrame]) && dialogPos[i] <= blockY[dialogShowFrame] && dialogIds[i] - animIndex[dialogLength[i]] <= blockX[dialogShowFrame] + getWidthFor(blockType[dialogShowFrame]) && dialogIds[i] >= blockX[dialogShowFrame] + getWidthFor(blockType[dialogShowFrame]) && (animDelays[i] == 2 || animDelays[i] == 2004 || animDelays[i] == 2002) && dialogLength[i] != 2)
                    {
                        if (dialogLength[i] == 12)
                        {
                            if (animFrames[i] == 0)
                            {
                                dialogIds[i] = blockX[dialogShowFrame] + getWidthFor(blockType[dialogShowFrame]);
                                animFrames[i] = 50;
                            }
                        }
                        else
                        {
                            spriteActive[i] = false;
                        }
                    }

                    // Only types above 10 test a block's top and bottom; lower types meet blocks
                    // only from the side.
                    if (dialogLength[i] > 10)
                    {
                        // Moving up (1, 2001, 2002, the codes that subtract from y): crossing
                        // blockY from below always removes the projectile, type 12 included, so it
                        // never sticks to a block's underside.
                        if (dialogIds[i] >= blockX[dialogShowFrame] && dialogIds[i] <= blockX[dialogShowFrame] + getWidthFor(blockType[dialogShowFrame]) && dialogPos[i] - animIndex[dialogLength[i]] <= blockY[dialogShowFrame] && dialogPos[i] >= blockY[dialogShowFrame] && (animDelays[i] == 1 || animDelays[i] == 2002 || animDelays[i] == 2001))
                        {
                            spriteActive[i] = false;
                        }

                        // Moving down (6, 2003, 2004): y plus speed reaches the block's top at
                        // blockY minus its height. E.g. with a top of 120, y 115 and speed 8, 123
                        // ≥ 120 and 115 ≤ 120, so a type 12 gets y 120 and holds.
                        if (dialogIds[i] >= blockX[dialogShowFrame] && dialogIds[i] <= blockX[dialogShowFrame] + getWidthFor(blockType[dialogShowFrame]) && dialogPos[i] + animIndex[dialogLength[i]] >= blockY[dialogShowFrame] - getHeightFor(blockType[dialogShowFrame]) && dialogPos[i] <= blockY[dialogShowFrame] - getHeightFor(blockType[dialogShowFrame]) && (animDelays[i] == 6 || animDelays[i] == 2004 || animDelays[i] == 2003))
                        {
                            if (dialogLength[i] == 12)
                            {
                                dialogPos[i] = blockY[dialogShowFrame] - getHeightFor
                                               (blockType[dialogShowFrame]);
                                if (animFrames[i] == 0)
                                {
                                    animFrames[i] = 50;
                                }
                            }
                            else
                            {
                                spriteActive[i] = false;
                            }
                        }
                    }
                }
            }
        }

        // Enemy pass, types below 10 only: of the 20 enemy slots, those that are inactive, have
        // enemyAnim 87 or more, or are flagged in doorLocked are skipped.
        if (dialogLength[i] < 10)
        {
            for (int dialogShowFrame = 0; dialogShowFrame < 20; dialogShowFrame++)
            {
                if (enemyActive[dialogShowFrame] && enemyAnim[dialogShowFrame] < 87 && !doorLocked[dialogShowFrame])
                {
                    // Only directions with a rightward part count in this test and leftward ones
                    // in the next, so purely vertical projectiles (1 and 6) never hit enemies.
                    if (dialogPos[i] >= enemyY[dialogShowFrame] - 38 && dialogPos[i] <= enemyY[dialogShowFrame] && dialogIds[i] <= enemyX[dialogShowFrame] + 28 && dialogIds[i] >= enemyX[dialogShowFrame]
                            && (animDelays[i] == 5 || animDelays[i] == 2001 || animDelays[i] == 2003))
                    {
                        // The second applyAction argument depends on type: types 1 and 5 pass 2,
                        // type 2 passes 5 and type 3 passes 1. Type 4 strikes without calling
                        // anything. The third argument is the horizontal direction, 5 here.
                        // bossIndex records the last enemy struck.
                        if (dialogLength[i] == 1)
                        {
                            applyAction(dialogShowFrame, 2, 5);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 2)
                        {
                            applyAction(dialogShowFrame, 5, 5);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 3)
                        {
                            applyAction(dialogShowFrame, 1, 5);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 5)
                        {
                            applyAction(dialogShowFrame, 2, 5);
                            bossIndex = dialogShowFrame;
                        }

                        // Type 2 carries on through the enemy and can strike any enemy it overlaps
                        // on later updates; every other type ends at the first hit.
                        if (dialogLength[i] != 2)
                        {
                            spriteActive[i] = false;
                        }
                    }

                    // Same box for the leftward directions, with 2 passed as the direction.
                    if (dialogPos[i] >= enemyY[dialogShowFrame] - 38 && dialogPos[i] <= enemyY[dialogShowFrame] && dialogIds[i] <= enemyX[dialogShowFrame] + 28 && dialogIds[i] >= enemyX[dialogShowFrame]
                            && (animDelays[i] == 2 || animDelays[i] == 2002 || animDelays[i] == 2004))
                    {
                        if (dialogLength[i] == 1)
                        {
                            applyAction(dialogShowFrame, 2, 2);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 2)
                        {
                            applyAction(dialogShowFrame, 5, 2);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 3)
                        {
                            applyAction(dialogShowFrame, 1, 2);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 5)
                        {
                            applyAction(dialogShowFrame, 2, 2);
                            bossIndex = dialogShowFrame;
                        }

                        if (dialogLength[i] != 2)
                        {
                            spriteActive[i] = false;
                        }
                    }
                }
            }
        }

        // Player pass, types above 10 only, ignored while actionState is 1010. Horizontal
        // directions need playerX within 30 to the left of x and y between playerY minus baseY and
        // playerY; e.g. with playerY 102 and baseY 38, y from 64 to 102 hits.
        if (dialogLength[i] > 10)
        {
            if ((animDelays[i] == 5 || animDelays[i] == 2003 || animDelays[i] == 2001) && playerX >= dialogIds[i] - 30 && playerX <= dialogIds[i])
            {
                if (actionState != 1010 && playerY >= dialogPos[i] && playerY - baseY <= dialogPos[i])
                {
                    // The diagonal codes are folded into the horizontal branches, so showMessage
                    // receives 5 or 2 for them.
                    showMessage(4, 5);
                    spriteActive[i] = false;
                }
            }
            else if ((animDelays[i] == 2 || animDelays[i] == 2004 || animDelays[i] == 2002) && playerX >= dialogIds[i] - 30 && playerX <= dialogIds[i])
            {
                if (actionState != 1010 && playerY >= dialogPos[i] && playerY - baseY <= dialogPos[i])
                {
                    showMessage(4, 2);
                    spriteActive[i] = false;
                }
            }
            else if (animDelays[i] == 1 && dialogIds[i] > playerX && dialogIds[i] < playerX + 29)
            {
                // Only pure vertical codes 1 and 6 reach these branches; they need x strictly
                // between playerX and playerX + 29. Upward, the next y must pass above playerY
                // while y is still at or below it.
                if (actionState != 1010 && dialogPos[i] >= playerY && dialogPos[i] - animIndex[dialogLength[i]] < playerY)
                {
                    showMessage(4, 1);
                    spriteActive[i] = false;
                }
            }
            else if (animDelays[i] == 6 && dialogIds[i] > playerX && dialogIds[i] < playerX + 29)
            {
                // Downward, the next y must pass playerY minus baseY while y is at or above
                // playerY.
                if (actionState != 1010 && dialogPos[i] <= playerY && dialogPos[i] + animIndex[dialogLength[i]] > playerY - baseY)
                {
                    showMessage(4, 6);
                    spriteActive[i] = false;
                }
            }
        }

        // Side hits on barriers are chosen by height band: y in (90, 170] tests barriersMid, (10,
        // 90] barriersLow and (-150, 10] barriersBase; outside these ranges no side test runs.
        if (dialogPos[i] <= 170 && dialogPos[i] > 90)
        {
            for (int dialogShowFrame = 0; dialogShowFrame < barriersMid.length / 3; dialogShowFrame++)
            {
                // The rightward face is taken at the triple's left value minus 28, not at left
                // itself; a held type 12 is then moved to left minus 5.
                if (dialogIds[i] + animIndex[dialogLength[i]] >= barriersMid[dialogShowFrame * 3 + 1] - 28 && dialogIds[i] <= barriersMid[dialogShowFrame * 3 + 1] - 28)
                {
                    if ((animDelays[i] == 5 || animDelays[i] == 2003 || animDelays[i] == 2001) && barriersMid[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogLength[i] == 12)
                        {
                            if (animFrames[i] == 0)
                            {
                                dialogIds[i] = barriersMid[dialogShowFrame * 3 + 1] - 5;
                                animFrames[i] = 50;
                            }
                        }
                        else
                        {
                            spriteActive[i] = false;
                        }
                    }
                }
                // The leftward face is the triple's right value, and a held type 12 lands exactly
                // on it.
                if (dialogIds[i] - animIndex[dialogLength[i]] <= barriersMid[dialogShowFrame * 3 + 2] && dialogIds[i] >= barriersMid[dialogShowFrame * 3 + 2] && (animDelays[i] == 2 || animDelays[i] == 2004 || animDelays[i] == 2002) && barriersMid[dialogShowFrame * 3] % 2 == 0)
                {
                    if (dialogLength[i] == 12)
                    {
                        if (animFrames[i] == 0)
                        {
                            dialogIds[i] = barriersMid[dialogShowFrame * 3 + 2];
                            animFrames[i] = 50;
                        }
                    }
                    else
                    {
                        spriteActive[i] = false;
                    }
                }
            }
        }

        // Same two side tests against barriersLow; this if has no braces, so it governs only the
        // for loop that follows.
        if (dialogPos[i] <= 90 && dialogPos[i] > 10)

            for (int dialogShowFrame = 0; dialogShowFrame < barriersLow.length / 3; dialogShowFrame++)
            {
                if (dialogIds[i] + animIndex[dialogLength[i]] >= barriersLow[dialogShowFrame * 3 + 1] - 28 && dialogIds[i] <= barriersLow[dialogShowFrame * 3 + 1] - 28 && (animDelays[i] == 5 || animDelays[i] == 2003 || animDelays[i] == 2001) && barriersLow[dialogShowFrame * 3] % 2 == 0)
                {
                    if (dialogLength[i] == 12)
                    {
                        if (animFrames[i] == 0)
                        {
                            dialogIds[i] = barriersLow[dialogShowFrame * 3 + 1] - 5;
                            animFrames[i] = 50;
                        }
                    }
                    else
                    {
                        spriteActive[i] = false;
                    }
                }
                if (dialogIds[i] - animIndex[dialogLength[i]] <= barriersLow[dialogShowFrame * 3 + 2] && dialogIds[i] >= barriersLow[dialogShowFrame * 3 + 2] && (animDelays[i] == 2 || animDelays[i] == 2004 || animDelays[i] == 2002) && barriersLow[dialogShowFrame * 3] % 2 == 0)
                {
                    if (dialogLength[i] == 12)
                    {
                        if (animFrames[i] == 0)
                        {
                            dialogIds[i] = barriersLow[dialogShowFrame * 3 + 2];
                            animFrames[i] = 50;
                        }
                    }
                    else
                    {
                        spriteActive[i] = false;
                    }
                }
            }

        // The base band reaches down to -150, so projectiles well below 10 are still tested
        // against barriersBase.
        if (dialogPos[i] <= 10 && dialogPos[i] > -150)
            for (int dialogShowFrame = 0; dialogShowFrame < barriersBase.length / 3; dialogShowFrame++)
            {
                if (dialogIds[i] + animIndex[dialogLength[i]] >= barriersBase[dialogShowFrame * 3 + 1] - 28 && dialogIds[i] <= barriersBase[dialogShowFrame * 3 + 1] - 28)
                {
                    if ((animDelays[i] == 5 || animDelays[i] == 2003 || animDelays[i] == 2001) && barriersBase[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogLength[i] == 12)
                        {
                            if (animFrames[i] == 0)
                            {
                                dialogIds[i] = barriersBase[dialogShowFrame * 3 + 1] - 5;
                                animFrames[i] = 50;
                            }
                        }
                        else
                        {
                            spriteActive[i] = false;
                        }
                    }
                }
                if (dialogIds[i] - animIndex[dialogLength[i]] <= barriersBase[dialogShowFrame * 3 + 2] && dialogIds[i] >= barriersBase[dialogShowFrame * 3 + 2] && (animDelays[i] == 2 || animDelays[i] == 2004 || animDelays[i] == 2002) && barriersBase[dialogShowFrame * 3] % 2 == 0)
                {
                    if (dialogLength[i] == 12)
                    {
                        if (animFrames[i] == 0)
                        {
                            dialogIds[i] = barriersBase[dialogShowFrame * 3 + 2];
                            animFrames[i] = 50;
                        }
                    }
                    else
                    {
                        spriteActive[i] = false;
                    }
                }
            }


        // Vertical barrier crossings, types above 10 only: crossing y = 10, 90 or 170 in a given
        // direction tests one list, and x must fall inside a triple's [left, right] with an even
        // state.
        if (dialogLength[i] > 10)
        {
            // Upward through 90 tests barriersLow and upward through 10 tests barriersBase; upward
            // hits always remove the projectile, type 12 included.
            if ((animDelays[i] == 1 || animDelays[i] == 2002 || animDelays[i] == 2001) && dialogPos[i] >= 90 && dialogPos[i] - animIndex[dialogLength[i]] <= 90)
            {
                for (int dialogShowFrame = 0; dialogShowFrame < barriersLow.length / 3; dialogShowFrame++)
                {
                    if (barriersLow[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogIds[i] >= barriersLow[dialogShowFrame * 3 + 1] && dialogIds[i] <= barriersLow[dialogShowFrame * 3 + 2])
                        {
                            spriteActive[i] = false;
                        }
                    }
                }

            }
            if ((animDelays[i] == 1 || animDelays[i] == 2002 || animDelays[i] == 2001) && dialogPos[i] >= 10 && dialogPos[i] - animIndex[dialogLength[i]] <= 10)
            {
                for (int dialogShowFrame = 0; dialogShowFrame < barriersBase.length / 3; dialogShowFrame++)
                {
                    if (barriersBase[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogIds[i] >= barriersBase[dialogShowFrame * 3 + 1] && dialogIds[i] <= barriersBase[dialogShowFrame * 3 + 2])
                        {
                            spriteActive[i] = false;
                        }
                    }
                }

            }
            // Downward through 10 tests barriersLow, through 90 barriersMid and through 170
            // barriersTop, and a type 12 is set onto that line and held. E.g. y 85 at speed 8
            // gives 93 ≥ 90, so over an even mid barrier y becomes 90.
            if ((animDelays[i] == 6 || animDelays[i] == 2004 || animDelays[i] == 2003) && dialogPos[i] <= 10 && dialogPos[i] + animIndex[dialogLength[i]] >= 10)
            {
                for (int dialogShowFrame = 0; dialogShowFrame < barriersLow.length / 3; dialogShowFrame++)
                {
                    if (barriersLow[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogIds[i] >= barriersLow[dialogShowFrame * 3 + 1] && dialogIds[i] <= barriersLow[dialogShowFrame * 3 + 2])
                        {
                            if (dialogLength[i] == 12)
                            {
                                dialogPos[i] = 10;
                                if (animFrames[i] == 0)
                                {
                                    animFrames[i] = 50;
                                }
                            }
                            else
                            {
                                spriteActive[i] = false;
                            }
                        }
                    }
                }
            }
            if ((animDelays[i] == 6 || animDelays[i] == 2004 || animDelays[i] == 2003) && dialogPos[i] <= 90 && dialogPos[i] + animIndex[dialogLength[i]] >= 90)
            {
                for (int dialogShowFrame = 0; dialogShowFrame < barriersMid.length / 3; dialogShowFrame++)
                {
                    if (barriersMid[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogIds[i] >= barriersMid[dialogShowFrame * 3 + 1] && dialogIds[i] <= barriersMid[dialogShowFrame * 3 + 2])
                        {
                            if (dialogLength[i] == 12)
                            {
                                dialogPos[i] = 90;
                                if (animFrames[i] == 0)
                                {
                                    animFrames[i] = 50;
                                }
                            }
                            else
                            {
                                spriteActive[i] = false;
                            }
                        }
                    }
                }
            }
            if ((animDelays[i] == 6 || animDelays[i] == 2004 || animDelays[i] == 2003) && dialogPos[i] <= 170 && dialogPos[i] + animIndex[dialogLength[i]] >= 170)
            {
                for (int dialogShowFrame = 0; dialogShowFrame < barriersTop.length / 3; dialogShowFrame++)
                {
                    if (barriersTop[dialogShowFrame * 3] % 2 == 0 && dialogIds[i] >= barriersTop[dialogShowFrame * 3 + 1] && dialogIds[i] <= barriersTop[dialogShowFrame * 3 + 2])
                    {
                        if (dialogLength[i] == 12)
                        {
                            dialogPos[i] = 170;
                            if (animFrames[i] == 0)
                            {
                                animFrames[i] = 50;
                            }
                        }
                        else
                        {
                            spriteActive[i] = false;
                        }
                    }
                }

            }
        }

        // The range check comes before this call's move, so range used up on an earlier move
        // deactivates the projectile here while the move below still runs once.
        if (animTimers[i] <= 0)
        {
            spriteActive[i] = false;
        }

        // A stuck type-12 sprite does not move while its hold counter runs
        if ((dialogLength[i] != 12 || animFrames[i] <= 0))
            switch (animDelays[i])
            {
                // Code 1 subtracts speed from y, 6 adds it, 2 subtracts it from x and 5 adds it;
                // 2001 to 2004 combine one vertical and one horizontal step. Any other code leaves
                // the projectile still and its range unspent.
                default:
                    break;
                case 1:
                    dialogPos[i] -= animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 2:
                    dialogIds[i] -= animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 5:
                    dialogIds[i] += animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 6:
                    dialogPos[i] += animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                // Diagonals move by the full speed on both axes but spend range once; e.g. speed 4
                // and range 80 last 20 updates and cover 80 along each axis.
                case 2001:
                    dialogPos[i] -= animIndex[dialogLength[i]];
                    dialogIds[i] += animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 2002:
                    dialogPos[i] -= animIndex[dialogLength[i]];
                    dialogIds[i] -= animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 2003:
                    dialogPos[i] += animIndex[dialogLength[i]];
                    dialogIds[i] += animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 2004:
                    dialogPos[i] += animIndex[dialogLength[i]];
                    dialogIds[i] -= animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;
            }
    }

    // Takes the first free sprite slot; when all 30 are busy the last one is reused.
    private void spawnSprite(int x, int y, int direction, int type)
    {
        // The loop only advances while the slot is taken; at slot 29 it clears the flag instead,
        // which ends the scan with slot 29 chosen.
        int slot;
        for (slot = 0; spriteActive[slot]; )
            if (slot < 29)
                slot++;
            else
                spriteActive[slot] = false;

        spriteActive[slot] = true;
        dialogLength[slot] = type;
        dialogIds[slot] = x;
        dialogPos[slot] = y;
        // Clearing the hold counter lets a reused slot of type 12 start moving at once.
        animFrames[slot] = 0;
        // Movement only happens for the codes handled by the switch in updateSpriteCollisions (1,
        // 2, 5, 6 and 2001 to 2004).
        animDelays[slot] = direction;
        // Range for type 1 is 30 plus actionFrame while actionFrame is below 50 (actionFrame 20
        // gives 50) and 80 from there on; types 2 and 3 get 80 and all others 200. Each move
        // spends the type's speed from it.
        if (type == 1)
            if (actionFrame < 50)
                animTimers[slot] = 30 + actionFrame;
            else
                animTimers[slot] = 80;
        else if (type == 2)
            animTimers[slot] = 80;
        else if (type == 3)
            animTimers[slot] = 80;
        else if (type == 4)
            animTimers[slot] = 200;
        else
            animTimers[slot] = 200;
    }

    /**
     * Puts the level back to its starting state before loading level i with j and k: player at 88,
     * 102, energy 140, coins 9, one extra life, bonusType 0 and lastDamage -1 so no grid row
     * applies in isRouteBlocked.
     */
    private void resetLevel(int i, int j, int k)
    {
        playerX = 88;
        playerY = 102;
        barrierHeight = 29;
        baseY = 38;
        cameraX = 0;
        cameraY = 0;
        isTransition = false;
        isLocked = false;
        actionState = 0;
        coins = 9;
        lastDamage = -1;
        actionType = 0;
        actionFrame = 0;
        idleTicks = 0;
        difficulty2 = 5;
        energy = 140;
        cursorY = 0;
        bossDefeated = false;
        blinking = false;
        canUseItem = false;
        bossAlive = false;
        dragStartFrame = 0;
        bossActive = false;
        effectStarted = false;
        alive = true;
        bossMode = false;
        extraLives = 1;
        hasPass = false;
        fading = false;
        cursorRow2 = 0;
        bonusType = 0;
        // Every flag is cleared first; then each colorCodes entry n sets flags 2n and 2n+1
        // together when it is positive and no greater than i. E.g. entries 3, 0, 7 with i 5 set
        // flags 0 and 1 only.
        for (int idx = 0; idx < collectedFlags.length; idx++)
            collectedFlags[idx] = false;

        for (int idx = 0; idx < colorCodes.length; idx++)
            if (colorCodes[idx] <= i && colorCodes[idx] > 0)
            {
                collectedFlags[idx * 2] = true;
                collectedFlags[idx * 2 + 1] = true;
            }
            else
            {
                collectedFlags[idx * 2] = false;
                collectedFlags[idx * 2 + 1] = false;
            }

        // Rooms run up to tileCodes.length inclusive, so the per-room arrays need tileCodes.length
        // + 1 rows; each row gets 20 enemies, 30 blocks, 10 items and 10 doors restored, 10
        // effects cleared and its enemy count zeroed.
        for (int room = 0; room < tileCodes.length + 1; room++)
        {
            enemyCounts[room] = 0;
            for (int slot = 0; slot < 20; slot++)
                enemyAlive[room][slot] = true;

            for (int slot = 0; slot < 30; slot++)
                blockAlive[room][slot] = true;

            for (int slot = 0; slot < 10; slot++)
                itemSpawned[room][slot] = true;

            for (int slot = 0; slot < 10; slot++)
                doorUnlocked[room][slot] = true;

            for (int slot = 0; slot < 10; slot++)
                effectActive[room][slot] = false;

        }

        for (int room = 0; room < tileCodes.length; room++)
        {
            for (int slot = 0; slot < 10; slot++)
                effectActive[room][slot] = false;

        }

        for (int room = 0; room < colorUnlocked.length; room++)
            colorUnlocked[room] = false;

        // resetState runs before loadLevel, and the six lengths are read only after loadLevel, so
        // they match what the tables hold once the level is loaded.
        resetState();
        loadLevel(i, j, k);
        tableLengths[0] = firstTable.length;
        tableLengths[1] = secondTable.length;
        tableLengths[2] = thirdTable.length;
        tableLengths[3] = fourthTable.length;
        tableLengths[4] = fifthTable.length;
        tableLengths[5] = sixthTable.length;
    }

    /**
     * Ids 1 to 45 show hintTexts[i - 1] in the bubble with messageTimer 20, so event 3 shows entry
     * 2; the switch then adds its own work, and ids it does not list do nothing more.
     */
    private void runLevelEvent(int i)
    {
        if (i >= 1 && i <= 45)
        {
            bubbleVisible = true;
            messageTimer = 20;
            messageText = hintTexts[i - 1];
        }
        switch (i)
        {
            // Reuses hint entry 2, revives all 20 enemy slots in the rooms getColumn gives for
            // 121, 131 and 132, and calls spawn twice, with third argument 5 and then levelWidth
            // minus 45.
            case 51:
                bubbleVisible = true;
                messageTimer = 20;
                messageText = hintTexts[2];
                for (int j = 0; j < 20; j++)
                {
                    enemyAlive[getColumn(121)][j] = true;
                    enemyAlive[getColumn(131)][j] = true;
                    enemyAlive[getColumn(132)][j] = true;
                }

                spawn(91, 170, 5, 0, -1);
                spawn(91, 170, levelWidth - 45, 0, -1);
                break;

            case 52:
                bubbleVisible = true;
                messageTimer = 20;
                messageText = hintTexts[8];
                for (int j = 0; j < 20; j++)
                {
                    enemyAlive[getColumn(221)][j] = true;
                    enemyAlive[getColumn(222)][j] = true;
                }

                break;

            // Also sets the enemy count of getColumn(441)'s room to 1 before reviving six rooms.
            case 53:
                bubbleVisible = true;
                messageTimer = 20;
                messageText = hintTexts[24];
                enemyCounts[getColumn(441)] = 1;
                for (int j = 0; j < 20; j++)
                {
                    enemyAlive[getColumn(431)][j] = true;
                    enemyAlive[getColumn(432)][j] = true;
                    enemyAlive[getColumn(433)][j] = true;
                    enemyAlive[getColumn(441)][j] = true;
                    enemyAlive[getColumn(451)][j] = true;
                    enemyAlive[getColumn(452)][j] = true;
                }

                break;

            // Events 54 and 55 differ only in battleHeal, 64 or 65.
            case 54:
                hasExtra = true;
                battleRound = 100;
                battleHeal = 64;
                break;

            case 55:
                hasExtra = true;
                battleRound = 100;
                battleHeal = 65;
                break;

            // Same spawn pair as event 51, but the second call uses levelWidth minus 33, and there
            // is no hint or revival.
            case 64:
                spawn(91, 170, 5, 0, -1);
                spawn(91, 170, levelWidth - 28 - 5, 0, -1);
                break;

            case 65:
                // dialogShown lets this message show only once; resetLevel does not clear the
                // flag.
                if (!dialogShown)
                {
                    dialogShown = true;
                    showMessage(100, difficulty2);
                }
                break;
        }
    }

    /**
     * Updates lastDamage and bonusType from an (itemId, rui) pair. In states 0 and 1 the pair is
     * looked up in partyIds, in state 2 in partyLevels; pairs with id 0 are skipped, the last
     * match wins and its pair index becomes lastDamage. With no match lastDamage keeps its value.
     */
    private void stepRouteState(int itemId, int rui)
    {
        if (bonusType == 1 || bonusType == 0)
            for (int i = 0; i < partyIds.length / 2; i++)
                if (partyIds[i * 2] != 0 && itemId == partyIds[i * 2] && rui == partyIds[i * 2 + 1])
                    lastDamage = i;

        if (bonusType == 2)
            for (int j = 0; j < partyLevels.length / 2; j++)
                if (partyLevels[j * 2] != 0)
                    if (itemId == partyLevels[j * 2] && rui == partyLevels[j * 2 + 1])
                        lastDamage = j;

        // The transitions below fire only with rui 2 and key on itemId rather than the current
        // bonusType; each tests a different itemId, so at most one applies per call. 541 moves to
        // 542 when energyFull, otherwise to 600.
        if (itemId == 541 && rui == 2)
            if (energyFull)
                bonusType = 542;
            else
                bonusType = 600;
        // From 542: neither energyFull nor isDodged gives 541, energyFull with isPoisoned gives
        // 546, then isPoisoned gives 543, energyFull 544 and anything else 545; e.g. isDodged
        // alone gives 545.
        if (itemId == 542 && rui == 2)
            if (!energyFull && !isDodged)
                bonusType = 541;
            else if (energyFull && isPoisoned)
                bonusType = 546;
            else if (isPoisoned)
                bonusType = 543;
            else if (energyFull)
                bonusType = 544;
            else
                bonusType = 545;
        // 545 tests energyFull with isPoisoned first, and its not-full, not-dodged case goes to
        // 542 where 542's goes to 541.
        if (itemId == 545 && rui == 2)
            if (energyFull && isPoisoned)
                bonusType = 546;
            else if (!energyFull && !isDodged)
                bonusType = 542;
            else if (energyFull)
                bonusType = 544;
            else if (isPoisoned)
                bonusType = 543;
            else
                bonusType = 545;
        if (itemId == 543 && rui == 2)
            if (energyFull && isPoisoned)
                bonusType = 546;
            else if (!energyFull && !isDodged)
                bonusType = 541;
            else if (energyFull)
                bonusType = 544;
            else if (isPoisoned)
                bonusType = 543;
            else
                bonusType = 542;
        // 544 never stays at 544: not dodged and not full gives 542, poisoned 546, otherwise 543.
        // From 546, neither full nor dodged gives 543, dodged with neither full nor poisoned gives
        // 544, and every other case stays at 546.
        if (itemId == 544 && rui == 2)
        {
            if (!isDodged && !energyFull)
                bonusType = 542;
            else if (isPoisoned)
                bonusType = 546;
            else
                bonusType = 543;
        }
        else if (itemId == 546 && rui == 2)
            if (!energyFull && !isDodged)
                bonusType = 543;
            else if (energyFull)
                bonusType = 546;
            else if (isPoisoned)
                bonusType = 546;
            else
                bonusType = 544;
    }

    /**
     * Answers whether (itemId, rui) is refused. When lastDamage has picked a row, state 0 or 1
     * refuses any pair listed in itemGrid[lastDamage] and state 2 any pair in
     * equipGrid[lastDamage]; with lastDamage -1, as resetLevel leaves it, this step is skipped.
     */
    private boolean isRouteBlocked(int itemId, int rui)
    {
        if (lastDamage >= 0)
        {
            if (bonusType == 1 || bonusType == 0)
                for (int i = 0; i < itemGrid[lastDamage].length / 2; i++)
                    if (itemId == itemGrid[lastDamage][i * 2] && rui == itemGrid[lastDamage][i * 2 + 1])
                        return true;

            if (bonusType == 2)
                for (int j = 0; j < equipGrid[lastDamage].length / 2; j++)
                    if (itemId == equipGrid[lastDamage][j * 2] && rui == equipGrid[lastDamage][j * 2 + 1])
                        return true;

        }
        // In states 541 to 546 and 600, item 524 is allowed with one rui only: 541 takes 1, 542
        // takes 2, 543 takes 3, 545 takes 4, 544 takes 5, 546 takes 6 and 600 takes 7. E.g. state
        // 545 with rui 4 gives false and with rui 2 true; other items and states give false.
        if (bonusType == 541 && itemId == 524 && rui != 1)
            return true;
        if (bonusType == 542 && itemId == 524 && rui != 2)
            return true;
        if (bonusType == 545 && itemId == 524 && rui != 4)
            return true;
        if (bonusType == 543 && itemId == 524 && rui != 3)
            return true;
        if (bonusType == 544 && itemId == 524 && rui != 5)
            return true;
        if (bonusType == 546 && itemId == 524 && rui != 6)
            return true;
        return (bonusType == 600 && itemId == 524 && rui != 7);
    }

    /**
     * Linear search of bossRooms for an exact match; an empty table gives false.
     */
    private static boolean containsSpecialId(int itemId)
    {
        for (int i = 0; i < bossRooms.length; i++)
            if (itemId == bossRooms[i])
                return true;

        return false;
    }

}
