/*
 * Runs the per-tick player logic of a side-scrolling level shown in a 176 by 204 pixel view.
 * updateState is the main step. It drains energy, checks for a fatal fall and fires one-shot
 * scenario triggers. It then handles item pickups, colored locks and doors, and lets priority
 * flags override actionState before a switch applies walking, running, dropping, pushing or the
 * ending sequence. A shared airborne block then advances the jump or fall, and updateCamera ends
 * the tick by following the player horizontally by facing and vertically within a clamped band.
 * animateScene separately drives visible enemy slots and the shakeY offsets; all state lives in
 * public fields shared with BaseScreen.
 */
package unnamed;
import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.lcdui.Font;

/**
 * playerX and playerY are world coordinates and cameraX/cameraY the world position of the view's
 * top-left corner, so playerY - cameraY is the player's height on screen.
 */
public final class LevelScreen extends BaseScreen {

    public int charsPerLine;
    public int bonusCount;
    public int backIndex;
    public int effectTimer;
    public int fireCooldown;
    public Font font;
    public int shopItemCount;
    public boolean fullScreen;
    public int cursorY;
    public int frameIndex;
    public int[] routeState;
    public int[] frameTable;
    public boolean loaded;
    public int animTick;
    public DataInputStream input;
    public int coins;
    public Random random = new Random();
    /**
     * Starts at 1; animateScene acts only on ticks where this is a multiple of 6, and it never
     * advances the counter itself.
     */
    public int frameCounter = 1;
    public int cameraX;
    public int cameraY;
    /**
     * Per-tick camera step in pixels, used both for horizontal catch-up and vertical drift; the
     * slow pan in 1009/1010 also requires it to be at most 10.
     */
    public int lastHeight = 6;
    /**
     * Multiplies fallThreshold in the horizontal camera margin; the value 3 instead centres the
     * player.
     */
    public int difficulty = 1;
    /**
     * Set whenever the facing flips, so updateCamera slides the view by lastHeight per tick
     * instead of snapping.
     */
    public boolean cameraCatchUp;
    public boolean cameraLocked;
    /**
     * Player offset from the view's left edge at the end of the last camera update; catch-up
     * continues from it.
     */
    public int cameraLag;
    /**
     * Player's vertical screen offset carried between camera updates; the clamps reset it to 92 or
     * 10.
     */
    public int bgOffsetPrev;
    /**
     * Per level and slot, cleared when a lock opens so that level keeps it open; itemSpawned and
     * doorUnlocked follow the same pattern.
     */
    public boolean[][] lockSpawned;
    public boolean[] lockActive;
    public int[] lockX;
    public int[] lockY;
    public int[] lockType;
    public int[] lockColor;
    public int actionType;
    /**
     * True while airborne: the air block at the end of updateState applies the jump or fall only
     * then, and clears this flag on landing.
     */
    public boolean isLocked;
    /**
     * Counts 4 down to 1 while rising and 0 down to -3 while falling; the vertical step each tick
     * is 6*jumpPhase-3.
     */
    public int jumpPhase;
    /**
     * Widens the airborne drift from 6 to 10 px per tick; landing clears it.
     */
    public boolean fastJump;
    public boolean flagBO;
    public boolean flagBP;
    public int animState;
    /**
     * Horizontal reach of the pickup, lock and door boxes and the camera margin; the movement
     * cases set it to 29.
     */
    public int fallThreshold;
    /**
     * Vertical reach of the pickup and door boxes above the object: 38 after movement, 20 once
     * fallTrigger fires.
     */
    public int baseY;
    public int animFrame;
    public int drawState;
    public int animStep2;
    public boolean canDrag;
    public boolean bounce;
    /**
     * Facing: 2 moves playerX down (left), 5 moves it up (right); it picks the mirrored drawState
     * values and the camera side.
     */
    public int difficulty2;
    public int climbDir;
    public int blinkTick2;
    public int fallTimer;
    public boolean alive;
    public boolean canUseItem;
    public boolean exitOpen;
    /**
     * Current action code, 0 being idle; the override flags in updateState replace it on every
     * tick they are set.
     */
    public int actionState;
    /**
     * Pending energy loss, moved out of energy 3 per tick.
     */
    public int actionDelay;
    public int actionFrame2;
    public boolean effectStarted;
    /**
     * Per-frame upward offsets for the 1008 rise, read at actionFrame2-8 (seven entries) and
     * actionFrame2-14 (five entries).
     */
    public int[] cellTypes;
    public int[] cellStates;
    public boolean bossDefeated;
    public boolean blinking;
    public boolean bossActive;
    public boolean bossAlive;
    public boolean fallTrigger;
    public int playerX;
    public int playerY;
    public int energy;
    public boolean[] enemyActive;
    public int[] enemyX;
    public int[] enemyKind;
    /**
     * Door slots: doorX holds the vertical and doorY the horizontal coordinate; doorKey 0 is open,
     * 1 to 6 a color, 7 its own message, 9 sealed.
     */
    public boolean[] doorActive;
    public boolean[][] doorUnlocked;
    public int[] doorY;
    public int[] doorX;
    public int[] doorTarget;
    public int[] doorSpawnX;
    public int[] doorSpawnY;
    public int[] doorType;
    public int[] doorKey;
    public int messageX;
    public int messageY;
    public boolean[][] itemSpawned;
    /**
     * Item slots: keyDropTimer holds the vertical and keyDropY the horizontal coordinate, while
     * keyDropX is the id passed to runLevelEvent.
     */
    public boolean[] keyDropped;
    public int[] keyDropX;
    public int[] keyDropY;
    public int[] keyDropTimer;
    public boolean isFrozen;
    public int levelIndex;
    public boolean isSoundOn;
    public boolean doorOpen;
    public boolean fading;
    public boolean endLevel;
    public boolean bubbleVisible;
    public int messageTimer;
    /**
     * One entry per color, indexed color-1; opening a matching lock or door consumes it.
     */
    public boolean[] colorUnlocked;
    public String[] colorNames;
    public String messageText;
    /**
     * Twenty vertical offsets kept in 0..204 by animateScene.
     */
    public int[] shakeY;
    public int bonusType;
    public int cursorRow2;
    public int cursorCol;
    /**
     * One-shot scenario flags: a pair 2c and 2c+1 per column c, plus the last two entries for the
     * isUpHeld and initialized triggers.
     */
    public boolean[] collectedFlags;
    public boolean isUpHeld;
    public boolean initialized;
    public int doorTargetId;
    public int frameTicks;
    public int fpsCounter;
    /**
     * World width; cameraX is kept at most levelWidth - 176.
     */
    public int levelWidth;

    /**
     * Advances the player one tick. Death and scenario triggers return before any movement, and
     * pickups, locks and doors may also end the tick early. The override flags come last, with
     * bossActive winning, and only then do the switch and air physics run. Early returns skip
     * updateCamera; case 1008 refreshes without moving the camera.
     */
    private void updateState() {
        int i;

        // Moves pending damage out 3 at a time, so actionDelay 9 costs 9 energy over three ticks
        // and 10 costs 12. Running out while alive sets bossActive, which starts the 1008
        // sequence.
        if (actionDelay > 0) {
            energy -= 3;
            actionDelay -= 3;

            if ((energy <= 0) && alive && !bossActive) {
                bossActive = true;
                actionFrame2 = 0;
            }

        }

        // Falling below y 230 ends the run at once without the 1008 sequence: scenario 11 while
        // coins remain, otherwise scenario 1 after a gc hint.
        if (playerY > 230) {
            energy = 0;
            alive = false;
            if (coins > 0) {
                gotoScenario(11);
            } else {
                System.gc();
                gotoScenario(1);
            }
            return;
        }

        // The last two collectedFlags entries fire once each, the first when isUpHeld is set and
        // the second when it is clear but initialized is set. Each clears its own input flag,
        // stores the index in bonusCount and switches to scenario 12.
        if (isUpHeld && !collectedFlags[storyChapters.length - 2]) {
            collectedFlags[storyChapters.length - 2] = true;
            bonusCount = storyChapters.length - 2;
            isUpHeld = false;
            gotoScenario(12);
            return;
        }

        if (!isUpHeld && initialized && !collectedFlags[storyChapters.length - 1]) {
            collectedFlags[storyChapters.length - 1] = true;
            bonusCount = storyChapters.length - 1;
            initialized = false;
            gotoScenario(12);
            return;
        }

        // Second flag of the current column: a door entry sets flag 2c, and this sets 2c+1 on the
        // first tick with fading clear. For example cursorCol 3 sets collectedFlags[7] and
        // bonusCount 7. A negative cursorCol skips both.
        if ((cursorCol >= 0) && !fading && collectedFlags[2 * cursorCol] && !collectedFlags[2 * cursorCol + 1]) {
            collectedFlags[2 * cursorCol + 1] = true;
            bonusCount = 2 * cursorCol + 1;
            gotoScenario(12);
            return;
        }

        for(i = 0; i < 10; ++i) {
            // The box spans keyDropTimer[i]-baseY to keyDropTimer[i] vertically and fallThreshold
            // either side of keyDropY[i]; with 38 and 29 that is 38 by 58 px. Every matching slot
            // is taken in the same tick.
            if (keyDropped[i] && (playerY <= keyDropTimer[i]) && (playerY >= keyDropTimer[i] - baseY) && (playerX >= keyDropY[i] - fallThreshold) && (playerX <= keyDropY[i] + fallThreshold)) {
                runLevelEvent(this.keyDropX[i]);
                keyDropped[i] = false;

                // Records the pickup for this levelIndex.
                this.itemSpawned[levelIndex][i] = false;
                // Puts the message in the half of the 204 px screen away from the player: text at
                // y 153 when the player is above screen y 102, otherwise at y 51.
                if (playerY - cameraY < 102) {
                    this.messageX = 88;
                    this.messageY = 153;
                } else {
                    this.messageX = 88;
                    this.messageY = 51;
                }
            }
        }


        for(i = 0; i < 30; ++i) {
            // Only type-99 locks block. Their box reaches 40 px above lockY and its right edge
            // grows by getWidthFor the lock type; lockColor is 1-based.
            if ((lockType[i]  == 99) && lockActive[i] && (playerY <= lockY[i]) && (playerY >= lockY[i] - 40) && (playerX >= lockX[i] - fallThreshold) && (playerX <= lockX[i] + fallThreshold + getWidthFor(lockType[i]))) {
                // A matching color is consumed and the lock opens; actionState and canDrag reset
                // so the walk into it stops this tick.
                if (this.colorUnlocked[this.lockColor[i] - 1]) {
                    this.colorUnlocked[this.lockColor[i] - 1] = false;
                    this.lockActive[i] = false;

                    this.lockSpawned[levelIndex][i] = false;
                    actionState = 0;
                    canDrag = false;

                    return;
                }

                // Without the color a message shows for 20 ticks; while a bubble is already up
                // nothing new is set and the scan goes on.
                if (!bubbleVisible) {
                    bubbleVisible = true;
                    messageTimer = 20;
                    messageText = new StringBuffer("需要").append(colorNames[lockColor[i] - 1]).append("色钥匙").toString();

                    if (playerY - cameraY < 102) {
                        this.messageX = 88;
                        this.messageY = 153;
                    } else {
                        this.messageX = 88;
                        this.messageY = 51;
                    }
                    return;
                }
            }
        }

        for(i = 0; i < 10; ++i) {
            // Door boxes reach only fallThreshold px left of doorY and baseY above doorX. They
            // need a type above 10, no blinking, and energy left after the pending actionDelay
            // drain.
            if (!blinking && energy - actionDelay > 0 && doorActive[i] && doorType[i] > 10 && (playerY <= doorX[i]) && (playerY >= doorX[i] - baseY) && (playerX >= doorY[i] - fallThreshold) && (playerX <= doorY[i])) {
                // Value 9 only ever shows the sealed message; other nonzero values are consumed
                // from colorUnlocked[doorKey-1] like lock colors.
                if (doorKey[i] > 0) {
                    if (doorKey[i] == 9) {
                        if (!bubbleVisible) {
                            bubbleVisible = true;
                            messageTimer = 20;
                            messageText = "门已经被锁死";

                            if (playerY - cameraY < 102) {
                                this.messageX = 88;
                                this.messageY = 153;
                            } else {
                                this.messageX = 88;
                                this.messageY = 51;
                            }
                            return;
                        }
                    } else {
                        if (colorUnlocked[doorKey[i] - 1]) {
                            colorUnlocked[doorKey[i] - 1] = false;
                            // Zeroing doorKey leaves the door open for later passes, and
                            // doorUnlocked records it per level.
                            doorKey[i] = 0;

                            doorUnlocked[levelIndex][i] = false;
                            actionState = 0;
                            canDrag = false;
                            return;
                        }

                        if (!bubbleVisible) {
                            bubbleVisible = true;
                            messageTimer = 20;

                            // Values 1 to 6 name a color through colorNames; 7 uses a fixed text.
                            if (doorKey[i] <= 6) {
                                messageText = new StringBuffer("需要").append(colorNames[doorKey[i] - 1]).append("色钥匙").toString();
                            } else if (doorKey[i] == 7) {
                                messageText = "需要藏宝图。";
                            }

                            if (playerY - cameraY < 102) {
                                this.messageX = 88;
                                this.messageY = 153;
                            } else {
                                this.messageX = 88;
                                this.messageY = 51;
                            }
                            return;
                        }
                    }
                } else if ((doorKey[i] == 0) && (!isLocked || (doorType[i] == 91)) && ((actionState == 2 || isLocked) && (doorType[i] == 11 || doorType[i] == 13 || doorType[i] == 15 || doorType[i] == 91) || (actionState == 5 || isLocked) && (doorType[i] == 12 || doorType[i] == 14 || doorType[i] == 16 || doorType[i] == 91))) {
                    // doorTargetId picks the destination and 0 ends the level; cursorCol from
                    // idxCol selects the collectedFlags pair.
                    doorTargetId = doorTarget[i];
                    cursorCol = idxCol(doorTargetId);
                    fading = true;

                    if (doorTargetId == 0) {
                        endLevel = true;
                    }

                    // doorSpawnX/Y are copied into frameTicks and fpsCounter.
                    frameTicks = doorSpawnX[i];
                    fpsCounter = doorSpawnY[i];
                    cursorRow2 = 16;

                    // tileCodes is read at levelIndex-1, so this path needs levelIndex of at least
                    // 1. In the level whose code is 522, door 1 sets bonusType 1 and door 3 sets
                    // 2.
                    if (tileCodes[levelIndex - 1] == 522) {
                        if (i + 1 == 1) {
                            bonusType = 1;
                        }

                        if (i + 1 == 3) {
                            bonusType = 2;
                        }
                    }

                    // Doors are numbered from 1 here.
                    stepRouteState(tileCodes[levelIndex - 1], i + 1);

                    // The first entry into a column sets its flag 2c; flag 2c+1 follows once
                    // fading is clear.
                    if (cursorCol >= 0 && !collectedFlags[2 * cursorCol]) {
                        collectedFlags[2 * cursorCol] = true;
                        bonusCount = 2 * cursorCol;
                        gotoScenario(12);
                    }

                    return;
                }
            }
        }

        // fallTrigger forces action 6 with the shorter 20 px reach, except in states 1011 and
        // 1003.
        if (!blinking && actionState != 1011 && actionState != 1003 && fallTrigger) {
            baseY = 20;
            actionState = 6;
        }

        // Standing with nothing under the player starts a fall: isLocked turns on with the current
        // jumpPhase, so the air block descends. This is skipped during 1008, which moves the
        // player itself.
        if (!isLocked && !bossActive && !landOnSurface(0)) {
            isLocked = true;
            flagBP = true;
            flagBO = false;
            flagBP = false;
        }

        // Overrides are applied in rising priority, each replacing actionState: bossActive (1008)
        // beats bossDefeated (1007), which beats bossAlive (1010) and canUseItem (1009). They
        // repeat every tick until their flag is cleared.
        if (canUseItem) {
            actionState = 1009;
        }

        if (bossAlive) {
            actionState = 1010;
        }

        if (bossDefeated) {
            actionState = 1007;
        }

        if (bossActive) {
            actionState = 1008;
            blinkTick2 = 0;
            isFrozen = true;
        }

        if (actionState == 0) {
            blinking = false;
        }

        switch (actionState) {
            // On the ground the jump starts a rise with jumpPhase 4, 21+15+9+3 = 48 px in total.
            // In the air a second rise is granted only while flagBO and flagBP are both clear, and
            // flagBO then blocks another.
            case 1:
                fallThreshold = 29;
                baseY = 38;
                if (!isLocked) {
                    isLocked = true;
                    jumpPhase = 4;
                    flagBP = true;
                    flagBO = false;
                    animFrame = 0;
                } else if (isLocked && !flagBO && !flagBP) {
                    flagBO = true;
                    jumpPhase = 4;
                    animFrame = 0;
                }
                break;

            case 2:
                // Walks left 4 px when tryMove allows. Turning from facing 5 sets cameraCatchUp,
                // and animStep2 cycles 0 to 7.
                if (!isLocked) {
                    canDrag = false;
                    if (difficulty2 == 5) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 2;
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 3;
                    animStep2 = (animStep2 + 1) % 8;
                    if (tryMove(4, 2)) {
                        playerX -= 4;
                    }

                    // Walking off an edge makes the player airborne with jumpPhase 0 and animState
                    // 2, so the fall drifts left.
                    if (!landOnSurface(0)) {
                        isLocked = true;
                        jumpPhase = 0;
                        flagBP = true;
                        flagBO = false;
                        flagBP = false;
                        if (difficulty2 == 5) {
                            cameraCatchUp = true;
                        }

                        difficulty2 = 2;
                        animState = 2;
                    }
                } else {
                    // In the air a walk only turns the player and sets the drift direction used by
                    // the air block.
                    fallThreshold = 29;
                    baseY = 38;
                    if (difficulty2 == 5) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 2;
                    animState = 2;
                }
                break;

            case 5:
                // Mirror of case 2 for facing 5, moving right.
                if (!isLocked) {
                    canDrag = false;
                    if (difficulty2 == 2) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 5;
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 2;
                    animStep2 = (animStep2 + 1) % 8;
                    if (tryMove(4, 5)) {
                        playerX += 4;
                    }

                    if (!landOnSurface(0)) {
                        isLocked = true;
                        jumpPhase = 0;
                        flagBP = true;
                        flagBO = false;
                        flagBP = false;
                        if (difficulty2 == 2) {
                            cameraCatchUp = true;
                        }

                        difficulty2 = 5;
                        animState = 5;
                    }
                } else {
                    fallThreshold = 29;
                    baseY = 38;
                    if (difficulty2 == 2) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 5;
                    animState = 5;
                }
                break;

            case 6:
                // On the ground with neither canDrag nor bounce set, this shows 16/17. Otherwise
                // it switches to 20/21, sets bounce and advances stepFrame, and keeps taking that
                // branch while bounce stays set.
                if (!canDrag && !isLocked && !bounce) {
                    if (difficulty2 == 5) {
                        drawState = 16;
                    } else if (difficulty2 == 2) {
                        drawState = 17;
                    }
                } else {
                    if (difficulty2 == 5) {
                        drawState = 20;
                    } else if (difficulty2 == 2) {
                        drawState = 21;
                    }

                    bounce = true;
                    stepFrame();
                    canDrag = false;
                }
                break;

            case 8:
                // Shares drawState 8/9 and stepFrame with 1006.
                if (difficulty2 == 5) {
                    drawState = 8;
                } else if (difficulty2 == 2) {
                    drawState = 9;
                }

                stepFrame();
                break;

            // No action here; the air block and the camera still run.
            case 1001:
            case 1005:
                break;

            case 1002:
                // Runs left 6 px per step with canDrag set and a 12-step cycle. Unlike walking it
                // has no airborne branch.
                if (!isLocked) {
                    canDrag = true;
                    if (difficulty2 == 5) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 2;
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 5;
                    animStep2 = (animStep2 + 1) % 12;
                    if (tryMove(6, 2)) {
                        playerX -= 6;
                    }

                    if (!landOnSurface(0)) {
                        isLocked = true;
                        jumpPhase = 0;
                        flagBP = true;
                        flagBO = false;
                        flagBP = false;
                        if (difficulty2 == 5) {
                            cameraCatchUp = true;
                        }

                        difficulty2 = 2;
                        animState = 2;
                    }
                }
                break;

            case 1003:
                // A 1 px nudge down with jumpPhase 0 starts a fall when canDropDown allows.
                // actionState resets either way, so each request tries the drop once.
                if (canDropDown()) {
                    ++playerY;
                    isLocked = true;
                    fallTrigger = false;
                    jumpPhase = 0;
                    animState = 0;
                    flagBP = true;
                    flagBO = false;
                    flagBP = false;
                }

                actionState = 0;
                break;

            case 1004:
                // Mirror of 1002, moving right.
                if (!isLocked) {
                    canDrag = true;
                    if (difficulty2 == 2) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 5;
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 4;
                    animStep2 = (animStep2 + 1) % 12;
                    if (tryMove(6, 5)) {
                        playerX += 6;
                    }

                    if (!landOnSurface(0)) {
                        isLocked = true;
                        jumpPhase = 0;
                        flagBP = true;
                        flagBO = false;
                        flagBP = false;
                        if (difficulty2 == 2) {
                            cameraCatchUp = true;
                        }

                        difficulty2 = 5;
                        animState = 5;
                    }
                }
                break;

            case 1006:
                if (difficulty2 == 5) {
                    drawState = 8;
                } else if (difficulty2 == 2) {
                    drawState = 9;
                }

                stepFrame();
                break;

            case 1007:
                // Moves 2 px per tick in climbDir for 6 ticks (12 px) while the bossDefeated
                // override holds 1007, then clears the flag and goes idle.
                cameraCatchUp = true;
                if (difficulty2 == 2) {
                    drawState = 11;
                } else if (difficulty2 == 5) {
                    drawState = 10;
                }

                if (climbDir == 2) {
                    if (tryMove(2, 2)) {
                        playerX -= 2;
                    }

                    ++actionFrame2;
                    if (actionFrame2 >= 6) {
                        actionFrame2 = 0;
                        actionState = 0;
                        bossDefeated = false;
                    }
                } else if (climbDir == 5) {
                    if (tryMove(2, 5)) {
                        playerX += 2;
                    }

                    ++actionFrame2;
                    if (actionFrame2 >= 6) {
                        actionFrame2 = 0;
                        actionState = 0;
                        bossDefeated = false;
                    }
                }
                break;

            case 1008:
                // Over actionFrame2 0 to 20 the player drops 20 px per tick until
                // landOnSurface(20) holds. Landing at frame 7 starts a rise through cellTypes and
                // cellStates over frames 8 to 18, stepping 1 px against the facing. Frame 20 ends
                // the run like a fatal fall.
                if (!effectStarted && !landOnSurface(20)) {
                    playerY += 20;
                }

                if (difficulty2 == 2) {
                    drawState = 13;
                } else if (difficulty2 == 5) {
                    drawState = 12;
                }

                if ((actionFrame2 == 7) && landOnSurface(20)) {
                    effectStarted = true;
                }

                if ((actionFrame2 >= 8) && (actionFrame2 <= 14) && effectStarted) {
                    playerY -= cellTypes[actionFrame2 - 8];
                    if (difficulty2 == 5) {
                        --playerX;
                    }
                    if (difficulty2 == 2) {
                        ++playerX;
                    }
                }

                if ((actionFrame2 >= 14) && (actionFrame2 <= 18) && effectStarted) {
                    playerY -= cellStates[actionFrame2 - 14];
                    if (difficulty2 == 5) {
                        --playerX;
                    }

                    if (difficulty2 == 2) {
                        ++playerX;
                    }
                }

                if ((actionFrame2 == 19) && effectStarted) {
                    effectStarted = false;
                }

                if (actionFrame2 < 20) {
                    ++actionFrame2;
                } else {
                    actionFrame2 = 0;
                    bossActive = false;
                    alive = false;
                    isFrozen = false;
                    if (coins > 0) {
                        gotoScenario(11);
                    } else {
                        System.gc();
                        gotoScenario(1);
                    }
                }

                // Returns early, so neither air physics nor camera movement happen during the
                // sequence.
                setRefreshRect2(0, 0, 176, 204);
                return;

            case 1009:
                if (difficulty2 == 5) {
                    drawState = 14;
                } else if (difficulty2 == 2) {
                    drawState = 15;
                }

                stepFrame();
                break;

            case 1010:
                if (difficulty2 == 5) {
                    drawState = 18;
                } else if (difficulty2 == 2) {
                    drawState = 19;
                }

                stepFrame();
                break;

            case 1011:
                if (difficulty2 == 5) {
                    drawState = 16;
                } else if (difficulty2 == 2) {
                    drawState = 17;
                }

                stepFrame();
                break;

            default:
                // Idle shows drawState 1 facing 2 and 0 facing 5, or 9/8 while fallTimer is
                // positive; resetting animStep2 restarts the walk cycle.
                if ((actionType == 2) || (actionType == 1002)) {
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 1;
                    animStep2 = 0;
                } else if ((actionType == 5) || (actionType == 1004)) {
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 0;
                    animStep2 = 0;
                }

                if (difficulty2 == 2) {
                    drawState = 1;
                    animStep2 = 0;
                    if (fallTimer > 0) {
                        drawState = 9;
                    }
                } else if (difficulty2 == 5) {
                    drawState = 0;
                    animStep2 = 0;
                    if (fallTimer > 0) {
                        drawState = 8;
                    }
                }
                break;
        }

        // Airborne sprites are 6/7 unless blinking or in the push.
        if (isLocked) {
            if (difficulty2 == 5) {
                if (!blinking && !bossDefeated) {
                    drawState = 6;
                }
            } else if (difficulty2 == 2) {
                if (!blinking && !bossDefeated) {
                    drawState = 7;
                }
            }

            // Rising: phases 4 to 1 move up 21, 15, 9 and 3 px. If blockedRight refuses the step,
            // jumpPhase goes to 0 and then -1, so the fall starts next tick with a 9 px step.
            if (jumpPhase > 0) {
                // vertical step of the parabolic jump for the current phase
                i = 3 * jumpPhase * jumpPhase - 3 * (jumpPhase - 1) * (jumpPhase - 1);
                if (jumpPhase == 0 || blockedRight(i)) {
                    playerY -= i;
                } else {
                    jumpPhase = 0;
                }

                --jumpPhase;

                // animFrame climbs to 5 while rising.
                if (animFrame < 5) {
                    ++animFrame;
                }

                // Drift follows animState: 6 px per tick, or 10 with fastJump, each gated by
                // tryMove.
                if (animState == 2) {
                    if (!fastJump) {
                        if (tryMove(6, 2)) {
                            playerX -= 6;
                        }
                    } else {
                        if (tryMove(10, 2)) {
                            playerX -= 10;
                        }
                    }
                } else if (animState == 5) {
                    if (!fastJump) {
                        if (tryMove(6, 5)) {
                            playerX += 6;
                        }
                    } else {
                        if (tryMove(10, 5)) {
                            playerX += 10;
                        }
                    }
                }
            } else {
                // Falling: phases 0 to -3 move down 3, 9, 15 and 21 px. Since jumpPhase stops at
                // -3, 21 px per tick is the top speed; landOnSurface gets the positive drop
                // distance.
                i = 3 * jumpPhase * jumpPhase - 3 * (jumpPhase - 1) * (jumpPhase - 1);
                if (landOnSurface(-i)) {
                    if ((actionState != 1002) || (actionState != 1004)) {
                        canDrag = false;
                    }

                    // Landing ignores the tryMove result; a held direction restarts a walk,
                    // isSoundOn giving 2 and otherwise doorOpen giving 5.
                    tryMove(10, difficulty2);
                    isLocked = false;
                    animState = 0;
                    jumpPhase = 0;
                    if (isSoundOn) {
                        actionState = 2;
                    } else if (doorOpen) {
                        actionState = 5;
                    }

                    fastJump = false;
                    // The camera is updated here because the return skips the update at the end.
                    updateCamera();
                    if (cameraX <= 0) {
                        cameraX = 0;
                    }

                    setRefreshRect2(0, 0, 176, 204);
                    return;
                }

                playerY -= i;
                // At the apex animFrame jumps to 5, then steps down to 2 while falling.
                if (jumpPhase == 0) {
                    animFrame = 5;
                }

                if (animFrame > 2) {
                    --animFrame;
                }

                if (jumpPhase > -3) {
                    --jumpPhase;
                }

                if (animState == 2) {
                    if (!fastJump) {
                        if (tryMove(6, 2)) {
                            playerX -= 6;
                        }
                    } else {
                        if (tryMove(10, 2)) {
                            playerX -= 10;
                        }
                    }
                } else if (animState == 5) {
                    if (!fastJump) {
                        if (tryMove(6, 5)) {
                            playerX += 6;
                        }
                    } else {
                        if (tryMove(10, 5)) {
                            playerX += 10;
                        }
                    }
                }
            }
        }

        // The camera follows only after every position change of this tick.
        updateCamera();
        setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * On every sixth frameCounter value, calls applyAction(i2, 7, enemyKind) for each active slot
     * strictly inside the 176 px view. The check sits inside the 20-pass shakeY loop, so such a
     * slot gets that call 20 times in one tick.
     */
    private void animateScene() {
        int i;
        int i2;

        for(i = 0; i < 20; ++i) {
            for(i2 = 0; i2 < 20; ++i2) {
                if (enemyActive[i2] && frameCounter % 6 == 0 && enemyX[i2] > cameraX && enemyX[i2] < cameraX + 176) {
                    applyAction(i2, 7, enemyKind[i2]);
                }
            }

            // Each entry moves down 20 plus a random remainder, normally 0 to 19, and wraps to 0
            // after passing 204.
            shakeY[i] += 20 + Math.abs(random.nextInt()) % 20;
            if (shakeY[i] > 204) {
                shakeY[i] = 0;
            }
        }
    }

    /**
     * Places the view horizontally by facing and vertically in a band, then clamps it. It relies
     * on the cameraLag and bgOffsetPrev values left by the previous call.
     */
    private void updateCamera() {
        // Mode 3 keeps the player centred: 88 px from the left edge.
        if (difficulty == 3) {
            cameraX = playerX - 88;
        } else if (difficulty2 != 5 && !cameraLocked) {
            // Catch-up grows the offset from last tick's cameraLag by lastHeight per tick. After
            // turning left from 29 it goes 35, 41 and so on until it reaches 118, where it snaps
            // to the target and catch-up ends.
            if (cameraCatchUp) {
                if (playerX - cameraX <= 176 - fallThreshold - difficulty * fallThreshold) {
                    cameraX = playerX - cameraLag;
                    cameraX -= lastHeight;
                }

                if (playerX - cameraX >= 176 - fallThreshold - difficulty * fallThreshold) {
                    cameraCatchUp = false;
                    cameraX = playerX - (176 - fallThreshold - difficulty * fallThreshold);
                }
            }

            if (!cameraCatchUp) {
                // In 1009/1010 with a step of at most 10, the view pans left by lastHeight only
                // while the player is inside the margin, and never lets the player leave the left
                // edge. Otherwise it locks to the target.
                if ((actionState == 1010 || actionState == 1009) && lastHeight <= 10) {
                    if (playerX - cameraX < 176 - fallThreshold - difficulty * fallThreshold) {
                        cameraX -= lastHeight;
                    }

                    if (playerX - cameraX < 0) {
                        cameraX = playerX;
                    }
                } else {
                    cameraX = playerX - (176 - fallThreshold - difficulty * fallThreshold);
                }
            }

            // The saved offset seeds the next catch-up.
            cameraLag = playerX - cameraX;
        } else if (difficulty2 != 2 && !cameraLocked) {
            if (cameraCatchUp) {
                if (playerX - cameraX >= difficulty * fallThreshold) {
                    cameraX = playerX - cameraLag;
                    cameraX += lastHeight;
                }

                if (playerX - cameraX <= difficulty * fallThreshold) {
                    cameraCatchUp = false;
                    cameraX = playerX - difficulty * fallThreshold;
                }
            }

            if (!cameraCatchUp) {
                if ((actionState == 1010 || actionState == 1009) && lastHeight <= 10) {
                    if (playerX - cameraX > difficulty * fallThreshold) {
                        cameraX += lastHeight;
                    }

                    // Keeps the player at least fallThreshold px inside the right edge.
                    if (playerX - cameraX > 176 - fallThreshold) {
                        cameraX = playerX + fallThreshold - 176;
                    }
                } else {
                    cameraX = playerX - difficulty * fallThreshold;
                }
            }

            cameraLag = playerX - cameraX;
        }

        // Keeps the view within the level, from 0 to levelWidth - 176.
        if (cameraX <= 0) {
            cameraX = 0;
        }

        if (cameraX >= levelWidth - 176) {
            cameraX = levelWidth - 176;
        }

        // While playerY is at most 10 and exitOpen is clear, the player's screen offset grows by
        // lastHeight per tick. Otherwise it shrinks by lastHeight; for example an offset of 50
        // with step 6 becomes 44.
        if ((playerY <= 10) && !exitOpen) {
            cameraY = playerY - bgOffsetPrev;
            cameraY -= lastHeight;
            bgOffsetPrev = playerY - cameraY;
        } else if ((playerY > 10) || ((playerY <= 10) && exitOpen && landOnSurface(0) && !blinking)) {
            cameraY = playerY - bgOffsetPrev;
            cameraY += lastHeight;
            bgOffsetPrev = playerY - cameraY;
        }

        // Caps the offset at 92, so the player never sits lower on screen than that.
        if (playerY - cameraY >= 92) {
            bgOffsetPrev = 92;
            cameraY = playerY - 102 + 10;
        }

        // cameraY stays between -150 and 0; at the top limit the stored offset is reset to 10
        // rather than recomputed.
        if (cameraY >= 0) {
            bgOffsetPrev = 10;
            cameraY = 0;
        }

        if (cameraY <= -150) {
            cameraY = -150;
        }
    }
}
