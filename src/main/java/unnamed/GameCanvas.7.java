/*
 * Turns key events from a full-screen Nokia canvas into game state. The in-play handler maps each
 * MIDP game action (up 1, left 2, right 5, down 6, fire 8) onto a code in the action field. Codes
 * from 1000 up mark repeat presses, charged releases or special fire states, and the release
 * handler keeps 1001–1004 after the key goes up. Up also scans ten door slots for one the player
 * stands at, and fire scans ten stage events. Other handlers drive the help, about, dialog and
 * settings screens by moving indices, setting closing flags and repainting the whole 176x208 area.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/** Main gameplay canvas, key input handling and scene navigation. */
public final class GameCanvas extends FullCanvas {
    /** Full canvas area used for repaints. */
    public static final int CANVAS_WIDTH = 176, CANVAS_HEIGHT = 208;

    public static final int[] dataTable;
    public static final int[] LEVEL_IDS; // level id for each level number
    /**
     * Searched by findSlotIndex; the position found, doubled, indexes the chapterShown array when a
     * door leads to that level.
     */
    public static final int[] levelStarts;

    // Values picked by the settings slider.
    public int[] choiceTable;
    // Widths of cells with ids 1 to 20.
    public int[] costTableA;
    // Heights of cells with ids 1 to 20.
    public int[] costTableB;

    /**
     * Stored in scrollDirection; moveSelection reads them to scroll scrollRow down by one (jump) or up
     * by one (run).
     */
    private static final int ACTION_JUMP = 1, ACTION_RUN = 2;

    public Font mainFont, smallFont;
    public Image bufferImage;

    public int aboutPage, chapterIndex, screenTicks, scrollHoldTicks, scrollDirection, helpPageIndex, elapsedTicks, scrollRow, visibleCount;
    public boolean hasMoreText, overlayShown, blankScreen;
    public int pauseIndex, cameraY, cameraSpeed = 6, cameraLead = 1, cameraLeadSlider, cameraSpeedIndex, cursorPos;
    public boolean actionLocked, closingAbout, closingOptions, closingDialog, bubbleHidden;
    public int helpPhase, aboutTimer, optionsPanelTimer, dialogPhase;
    /**
     * actionType holds the last game action pressed, while actionFrame is reset to 0 by most presses and then
     * tested: below 5 means a quick second press of the same key, and at least 10 on fire release
     * means a charged release.
     */
    public int actionType, actionFrame, idleTicks;
    public boolean airborne, fastJump, upHeld;
    public int airDrift, playerWidth, playerHeight;
    public boolean dashing;
    public int comboLevel;
    public boolean comboToSecond, comboToThird;
    public int attackFrame;
    public boolean attackConnected;
    public int cancelTimer;
    public boolean dashAttacking, specialLaunched;
    public int attackKind;
    public boolean downHeld;
    /**
     * Current action code: 0 idle, 1/2/5/6/8 for plain presses, 1002/1003/1004 for second presses,
     * 1006 for a charged fire release and 1009–1011 for the fire variants.
     */
    public int action;
    public boolean knockedBack, blocked, dying, skillActive, poweredUp, crouched, autoRepeat;
    public int autoRepeatCount, powerTimer, standUpTimer, playerX, playerY, trailX3, trailY3, trailX1, trailY1, trailX2, trailY2;
    /**
     * Per-slot door data, ten slots scanned by the up key. doorX/Y give the door position, and
     * doorKey is 0 for an open door, 9 for a sealed one, or else the needed flag index plus
     * one. doorTarget is the target level, and doorSpawnX and doorSpawnY are copied into
     * targetSpawnX and targetSpawnY on exit.
     */
    public boolean[] doorActive;
    public boolean[][] doorStillLocked;
    public int[] doorX, doorY, doorTarget, doorSpawnX, doorSpawnY, doorKey;
    /**
     * Indexed [stageIndex][slot], with ten slots per stage tested by the fire key.
     */
    public boolean[][] screenEventActive;
    public int[][] screenEventX, screenEventY;
    public int lingzhiCount, bubbleX, bubbleY, stageIndex;
    public boolean leftHeld, rightHeld, fireHeld;
    public int lastKeyCode;
    public boolean keyHeld, busy, showSplash, messageShown;
    public int messageTicks;
    public boolean[] flags;
    public String[] colorNames;
    public String message;
    public int releasedCharge, routeMode, exitTimer, chapterPair;
    public boolean[] chapterShown;
    public int targetId, targetSpawnX, targetSpawnY;

	private void handleKeyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // KEY_SOFTKEY1 always opens scene 5 with the pause cursor at 0, even while busy.
        if (keyCode == KEY_SOFTKEY1) {
            pauseIndex = 0;
            setScene(5);
            return;
        }
        // busy is set when a door exit starts, so every other key is ignored until it clears.
        if (busy) {
            return;
        }
        // Only one key is tracked: a new press first releases the held one, so its release logic
        // runs before lastKeyCode is overwritten.
        if (keyHeld) {
            handleKeyReleased(lastKeyCode);
        }
        keyHeld = true;
        lastKeyCode = keyCode;
        // Star spends one continue, once, if any remain: it sets poweredUp and restarts
        // powerTimer at 500.
        if (keyCode == Canvas.KEY_STAR) {
            if (lingzhiCount > 0) {
                if (!poweredUp) {
                    actionFrame = 0;
                    poweredUp = true;
                    powerTimer = 500;
                    --lingzhiCount;
                }
            }
        }
        // Any non-fire press breaks the fire repeat chain.
        if (gameAction != FIRE) {
            autoRepeatCount = 0;
            autoRepeat = false;
        }
        // While blocked, only the action is recorded. Fire keeps autoRepeat set during a
        // attackKind-1 drag or when the current action is already fire, and in that second case it
        // also counts repeats in autoRepeatCount.
        if (blocked) {
            actionType = gameAction;
            if (gameAction == FIRE) {
                if (dashAttacking && attackKind == 1) {
                    autoRepeat = true;
                } else if (this.action == 8) {
                    ++autoRepeatCount;
                    autoRepeat = true;
                }
                fireHeld = true;
            } else {
                autoRepeat = false;
            }
            return;
        }
        // When idle with cancelTimer still running, a non-fire key drops the whole combo state.
        if (this.action == 0) {
            if (cancelTimer > 0) {
				if (gameAction != FIRE) {
					cancelTimer = 0;
					comboLevel = 0;
					attackFrame = 0;
					comboToSecond = false;
					comboToThird = false;
					attackConnected = false;
				}
            }
        }
        switch (gameAction) {
            case UP: {
            	// Up cancels the alert state and restores the standing height of 38.
            	if (crouched) {
                    standUpTimer = -1;
                    crouched = false;
                    playerHeight = 38;
                }
                // Look for a door in front of the player.
                int b0 = 0;
                // Door hit test: the player's y must lie within 10 above the door's y, and x
                // within 5 left to 15 right of it. For a door at (40,100), x 35..55 and y 90..100
                // match.
                do {
                    if (doorActive[b0]) {
						if (playerY <= doorY[b0] && playerY >= doorY[b0] - 10) {
							if (playerX >= doorX[b0] - 5 && playerX <= doorX[b0] + 15) {
								if (doorKey[b0] > 0) {
									// locked door
									if (doorKey[b0] == 9) {
										messageShown = true;
										messageTicks = 20;
										message = "\u95e8\u5df2\u7ecf\u88ab\u9501\u6b7b";
										// The bubble goes on the opposite half of the 208-pixel
										// screen: a player above screen row 104 gets it at y 156,
										// otherwise at y 52.
										if (playerY - cameraY < 104) {
											bubbleX = 88;
											bubbleY = 156;
										} else {
											bubbleX = 88;
											bubbleY = 52;
										}
										actionType = 1;
										actionFrame = 0;
									} else if (flags[doorKey[b0] - 1] == false) {
										// the needed key is missing
										messageShown = true;
										messageTicks = 20;
										// Effects 1–6 build the message around colorNames[effect -
										// 1], and effect 7 uses its own fixed text.
										if (doorKey[b0] <= 6) {
											message = (new StringBuffer()).append("\u9700\u8981")
													.append(colorNames[doorKey[b0] - 1])
													.append("\u8272\u94a5\u5319").toString();
										} else if (doorKey[b0] == 7) {
											message = "\u9700\u8981\u85cf\u5b9d\u56fe\u3002";
										}
										if (playerY - cameraY < 104) {
											bubbleX = 88;
											bubbleY = 156;
										} else {
											bubbleX = 88;
											bubbleY = 52;
										}
										actionType = 1;
										actionFrame = 0;
									} else {
										// use the key and open the door
										flags[doorKey[b0] - 1] = false;
										doorKey[b0] = 0;
										doorStillLocked[stageIndex][b0] = false;
	
										actionType = 1;
										actionFrame = 0;
									}
								} else {
									// open door: leave for the linked level
									busy = true;
									exitTimer = 16;
									targetId = doorTarget[b0];
									targetSpawnX = doorSpawnX[b0];
									targetSpawnY = doorSpawnY[b0];
									// -1 when the target level is not among levelStarts, which
									// skips the unlock below.
									chapterPair = findSlotIndex(targetId);
									// stageIndex is 1-based, hence the -1. In level 522, doors 1
									// and 3 set routeMode to 1 and 2.
									if (LEVEL_IDS[stageIndex - 1] == 522) {
										if (b0 + 1 == 1) {
											routeMode = 1;
										}
										if (b0 + 1 == 3) {
											routeMode = 2;
										}
									}
									// Receives the current level id and the 1-based door number.
									updateScreenState(LEVEL_IDS[stageIndex - 1], b0 + 1);
									// The first entry into a start slot unlocks the even entry
									// 2*chapterPair and shows scene 12 with that entry: chapterPair 3
									// sets chapterShown[6] and chapterIndex 6.
									if (chapterPair >= 0 && chapterShown[2 * chapterPair] == false) {
										chapterShown[2 * chapterPair] = true;
										chapterIndex = 2 * chapterPair;
										setScene(12);
									}
								}
								// The first door in range ends the scan and the whole press.
								return;
							}
						}
					}
					b0++;
                } while (b0 < 10);
                // With no door, up keeps a boost from a recent left or right press if idleTicks is
                // still at most 5. Otherwise it drops the boost on the ground but keeps it while
                // airborne.
                if (actionType == 2 && idleTicks <= 5) {
                    airDrift = 2;
                } else if (actionType == 5 && idleTicks <= 5) {
                    airDrift = 5;
                } else if (!airborne) {
                    airDrift = 0;
                }
                // Up straight after a left or right second press (1002/1004) marks a pending bonus
                // with that direction's boost.
                if (this.action == 1002) {
                    fastJump = true;
                    airDrift = 2;
                }
                else if (this.action == 1004) {
                    fastJump = true;
                    airDrift = 5;
                }
                actionType = 1;
                actionFrame = 0;
                this.action = 1;
                return;
            }

            case LEFT: {
                leftHeld = true;
                if (crouched) {
                    standUpTimer = -1;
                    crouched = false;
                    playerHeight = 38;
                }
                leftHeld = true;
                // A second left press with actionFrame below 5 gives 1002 and sets actionFrame to 5. A third
                // press then meets actionFrame == 5, passes neither test and changes nothing.
                if (actionType == 2 && actionFrame < 5) {
                    actionType = 2;
                    actionFrame = 5;
                    this.action = 1002;
                    return;
                }
                if (actionType != 2 || actionFrame > 5) {
                    actionType = 2;
                    actionFrame = 0;
                    this.action = 2;
                    return;
                }
                return;
            }
            case RIGHT: {
                rightHeld = true;
                if (crouched) {
                    standUpTimer = -1;
                    crouched = false;
                    playerHeight = 38;
                }
                rightHeld = true;
                // Same three-step pattern as left, producing 1004 for right.
                if (actionType == 5 && actionFrame < 5) {
                    actionType = 5;
                    actionFrame = 5;
                    this.action = 1004;
                    return;
                }
                if (actionType != 5 || actionFrame > 5) {
                    actionType = 5;
                    actionFrame = 0;
                    this.action = 5;
                    return;
                }
                return;
            }
            case DOWN: {
                // A quick second down gives 1003. A first down enters the alert state, or gives
                // 1003 if already alert.
                if (actionType == 6 && actionFrame <= 5) {
                    actionFrame = 0;
                    this.action = 1003;
                    return;
                }
                downHeld = true;
                actionType = 6;
                actionFrame = 0;
                if (crouched) {
                    this.action = 1003;
                } else {
                    this.action = 6;
                }
                crouched = true;
                standUpTimer = -1;
                return;
            }
            case FIRE: {
                fireHeld = true;
                // Fire while dashing starts a drag (1009) and pins the anchor, previous and last
                // points to the player. The attackKind is 2 with specialLaunched and 1 without. If the
                // continue was already used it gives 1010 instead and costs 100 time.
                if (dashing && !dashAttacking) {
                    actionFrame = 0;
                    if (!poweredUp) {
                        this.action = 1009;
                        dashAttacking = true;
                        if (specialLaunched) {
                            attackKind = 2;
                        } else {
                            attackKind = 1;
                        }
                        attackFrame = 0;
                        trailX2 = trailX1 = trailX3 = playerX;
                        trailY2 = trailY1 = trailY3 = playerY;
                    } else {
                        this.action = 1010;
                        powerTimer -= 100;
                        skillActive = true;
                    }
                } else if (crouched) {
                    this.action = 1011;
                    standUpTimer = 10;
                } else {
                    // Trigger a stage event the player touches.
                    int b = 0;
                    do {
                        // The player's y is the feet and the body reaches playerHeight upward,
                        // with width playerWidth; each event is a point 10 pixels wide.
                        if (screenEventActive[stageIndex][b] && playerY >= screenEventY[stageIndex][b]
                                && playerY - playerHeight <= screenEventY[stageIndex][b]
                                && playerX + playerWidth >= screenEventX[stageIndex][b]
                                && playerX <= screenEventX[stageIndex][b] + 10) {
                            // A triggered event leaves the action code unchanged.
                            triggerEvent(b);
                            actionType = 8;
                            actionFrame = 0;
                            return;
                        }
                        ++b;
                    } while (b < 10);
                    actionType = 8;
                    actionFrame = 0;
                    this.action = 8;
                }
                actionType = 8;
                return;
            }
        }
    }

    /**
     * The first call after blankScreen only clears it and repaints with screenTicks at 10; the next
     * call resets screenTicks and goes to scene 9.
     */
    private void showTitle() {
        if (blankScreen) {
            blankScreen = false;
            screenTicks = 10;
            markDirty(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
        else {
            screenTicks = 0;
            setScene(9);
        }
    }

    /**
     * Dialog screen input: while showSplash any key returns to scene 1, and input is ignored while
     * closingDialog is set. Once dialogPhase passes 10, soft keys or fire start closing. Up and
     * down scroll through moveSelection, and scrollHoldTicks = 1 marks the key as handled.
     */
    private void onChapterKey(int keyCode) {
        if (showSplash) {
            showSplash = false;
            dialogPhase = 0;
            setScene(1);
            return;
        }
        if (closingDialog) {
            return;
        }

        int gameAction = getGameAction(keyCode);
        if ((keyCode == KEY_SOFTKEY1 || keyCode == KEY_SOFTKEY2 || gameAction == FIRE) && dialogPhase > 10) {
            scrollDirection = -1;
            dialogPhase = 0;
            closingDialog = true;
            return;
        }
        if (gameAction == UP) {
            scrollDirection = ACTION_JUMP;
            moveSelection();
        }
        else if (gameAction == DOWN) {
            scrollDirection = ACTION_RUN;
            moveSelection();
        }
        scrollHoldTicks = 1;
    }

    /**
     * Help screen input, ignored once closing has begun. Left and right cycle helpPageIndex through
     * 0..2 with wrap (0 left gives 2, 2 right gives 0) and reset the scroll.
     */
    private void onHelpKey(int keyCode) {
        if (actionLocked) return;
        int gameAction = getGameAction(keyCode);
        if (keyCode == KEY_SOFTKEY2 || keyCode == KEY_SOFTKEY1 || gameAction == FIRE) {
            scrollDirection = -1;
            helpPhase = 0;
            actionLocked = true;
            return;
        }
        switch (gameAction) {
            case UP:
                scrollDirection = ACTION_JUMP;
                moveSelection();
                break;
            case LEFT:
                scrollRow = 0;
                if (helpPageIndex == 0) {
                    helpPageIndex = 2;
                } else {
                    --helpPageIndex;
                }
                markDirty(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
                break;
            case RIGHT:
                scrollRow = 0;
                helpPageIndex = (helpPageIndex + 1) % 3;
                markDirty(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
                break;
            case DOWN:
                scrollDirection = ACTION_RUN;
                moveSelection();
                break;
        }
        scrollHoldTicks = 1;
    }

    /**
     * scrollRow works as a scroll offset: up lowers it but never below 0, and down raises it only
     * while hasMoreText, with no upper bound here.
     */
    private void moveSelection() {
        if (scrollDirection == ACTION_JUMP) {
            if (scrollRow > 0) {
                --scrollRow;
                markDirty(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
            }
        } else if (scrollDirection == ACTION_RUN && hasMoreText) {
            ++scrollRow;
            markDirty(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
        }
    }

    /**
     * About screen input: both soft keys act as fire and start closing, and left or right
     * flip aboutPage between 0 and 1 and reset the scroll.
     */
    private void onAboutKey(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if (keyCode == KEY_SOFTKEY1 || keyCode == KEY_SOFTKEY2) gameAction = FIRE;
        if (keyCode == KEY_SOFTKEY2) {
            scrollDirection = -1;
            aboutTimer = 0;
            closingAbout = true;
            return;
        }
        switch (gameAction) {
            case UP:
                scrollDirection = ACTION_JUMP;
                moveSelection();
                break;
            case FIRE:
                scrollDirection = -1;
                aboutTimer = 0;
                closingAbout = true;
                break;
            case LEFT:
                scrollRow = 0;
                aboutPage = 1 - aboutPage;
                markDirty(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
                break;
            case RIGHT:
                scrollRow = 0;
                aboutPage = 1 - aboutPage;
                markDirty(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
                break;
            case DOWN:
                scrollDirection = ACTION_RUN;
                moveSelection();
                break;
        }
    }

    /**
     * Settings screen: the cursor cycles rows 0..2. Row 0 toggles bubbleHidden, row 1 moves
     * cameraLeadSlider within 0..3 and row 2 moves cameraSpeedIndex within 0..9. KEY_SOFTKEY2 closes without
     * recomputing the derived values, though the moved choices remain.
     */
    private void onSettingsKey(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if (keyCode == KEY_SOFTKEY1) gameAction = FIRE;

        if (keyCode == KEY_SOFTKEY2) {
            scrollDirection = -1;
            optionsPanelTimer = 0;
            closingOptions = true;
            return;
        }

        switch (gameAction) {
            case UP:
                cursorPos = cursorPos == 0 ? 2 : cursorPos - 1;
                markDirty(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
                break;
            case DOWN:
                cursorPos = cursorPos == 2 ? 0 : cursorPos + 1;
                markDirty(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
                break;
            case LEFT:
                if (cursorPos == 0) {
                    bubbleHidden = !bubbleHidden;
                } else if (cursorPos == 1) {
                    if (cameraLeadSlider > 0) --cameraLeadSlider;
                } else if (cursorPos == 2) {
                    if (cameraSpeedIndex > 0) --cameraSpeedIndex;
                }
                markDirty(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
                break;
            case RIGHT:
                if (cursorPos == 0) {
                    bubbleHidden = !bubbleHidden;
                } else if (cursorPos == 1) {
                    if (cameraLeadSlider < 3) ++cameraLeadSlider;
                } else if (cursorPos == 2) {
                    if (cameraSpeedIndex < 9) ++cameraSpeedIndex;
                }
                markDirty(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
                break;
            case FIRE:
                screenTicks = 0;
                // cameraLeadSlider 0..3 gives cameraLead 3..0, and cameraSpeedIndex reaches index 9, so
                // choiceTable needs at least ten values.
                cameraLead = 3 - cameraLeadSlider;
                cameraSpeed = choiceTable[cameraSpeedIndex];
                updateCamera();
                optionsPanelTimer = 0;
                closingOptions = true;
                break;
        }
    }

    /**
     * Acts only for the key that was last pressed. A fire release with actionFrame of at least 10 gives
     * 1006, and after a used continue it charges actionFrame*10 time (actionFrame 12 costs 120). Codes 1001–1004
     * survive the release.
     */
    private void handleKeyReleased(int keyCode) {
        if (lastKeyCode != keyCode) return;
        keyHeld = false;
        idleTicks = 0;
        leftHeld = false;
        rightHeld = false;
        fireHeld = false;
        downHeld = false;
        if (actionType == 8 && actionFrame >= 10) {
            this.action = 1006;
            if (poweredUp){
				releasedCharge = actionFrame;
                powerTimer -= actionFrame * 10;
            }
            return;
        }
        if (this.action == 1001 || this.action == 1002 || this.action == 1003 || this.action == 1004) {
            return;
        }
        // Releasing up idles unless fire is active or blocked. Releasing down during the alert
        // starts its 10-tick timer. Other keys idle only when no boss, block, death, alert or
        // camera lock holds.
        if (actionType == 1) {
            upHeld = false;
            if (this.action != 8 && !blocked) {
                this.action = 0;
            }
        } else if (actionType == 6 && crouched) {
            standUpTimer = 10;
        } else if (!knockedBack && !blocked && !dying && !crouched && !autoRepeat) {
            this.action = 0;
        }
    }

    /**
     * Marks input unhandled and clears the scroll direction.
     */
    private void clearInput() {
        scrollHoldTicks = 0;
        scrollDirection = -1;
    }

    private void resetInputState() {
        scrollHoldTicks = 0;
        scrollDirection = -1;
    }
    /**
     * Ids 1–20 index costTableA directly, so it needs 21 entries with slot 0 unused. Ids 81–90 are
     * all 20 wide, a few ids are fixed, and any other id gives 0.
     */
    private int getCellWidth(int index) {
        if (index > 0 && index <= 20) return costTableA[index];
        if (index > 80 && index <= 90) return 20;
        switch (index) {
            case 51: return 16;
            case 41: return 39;
            case 44: return 16;
            case 47: return 16;
            case 31: return 27;
            case 46: return 16;
            case 42: return 16;
            case 55: return 20;
            case 52: return 20;
            case 53: return 27;
            case 32: case 33: case 34: case 35: case 36: case 37: return 39;
            case 43: return 35;
            case 45: return 23;
            case 54: return 27;
            case 98: return 20;
            case 99: return 20;
        }
        return 0;
    }

    /**
     * Same id scheme as the widths, with heights read from costTableB.
     */
    private int getCellHeight(int index) {
        if (index > 0 && index <= 20) return costTableB[index];
        if (index > 80 && index <= 90) return 20;
        switch (index) {
            case 51: return 16;
            case 41: return 60;
            case 44: return 16;
            case 47: return 16;
            case 46: return 16;
            case 42: return 17;
            case 55: return 20;
            case 52: return 20;
            case 53: case 54: return 50;
            case 43: return 55;
            case 45: return 20;
            case 98: return 40;
            case 99: return 40;
        }
        return 0;
    }

    /**
     * Returns the 1-based position of the level id, or 0 if absent, which matches the stageIndex -
     * 1 lookups above.
     */
    private static int findStageIndex(int levelId) {
        for (int i = 0; i < LEVEL_IDS.length; i++) {
            if (levelId == LEVEL_IDS[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Returns the 0-based slot, or -1 if absent.
     */
    private static int findSlotIndex(int target) {
        for (int i = 0; i < levelStarts.length; i++) {
            if (target == levelStarts[i]) {
                return i;
            }
        }
        return -1;
    }
}
