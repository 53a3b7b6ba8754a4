/*
 * Runs the per-tick logic, key handling and settings drawing for a 176x204 screen, moving between
 * scenarios through gotoScenario. Each screen pairs an update method with a progress counter that
 * counts up, and most stop at 2500. A key handler sets a closing flag and resets that counter. The
 * update method acts once the counter reaches 10, so each exit waits ten ticks for its closing
 * animation. fromPauseMenu is set when a screen is opened from the pause submenu, and it sends
 * that screen back to scenario 5 instead of 1. runMenuAction and runSubmenuAction turn the
 * selected index into an action through a lookup table, and the main menu can save or load a
 * three-int record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Keeps all state in public fields, which the update, key and draw methods here share with the
 * rest of the screen code.
 */
public final class LevelScreen extends BaseScreen {
    public int mode;
    public int nextMode;
    public int screenTicks;
    public int direction;
    public int scrollX;
    public int scrollY;
    public boolean dirty;
    public Font smallFont;
    public Font font;
    public int textHeight;
    public int lineHeight;
    /**
     * Main-menu selection from 0 to 5, wrapping at both ends in onMenuKey, and used as an index
     * into frameDelays.
     */
    public int menuIndex = 0;
    public boolean isPaused;
    public boolean isActive;
    public int actionDelay;
    public Image splashImage;
    public Image logoImage;
    public int startLives = 3;
    public boolean soundEnabled;
    public Image loadingImage;
    /**
     * Maps backIndex (0 to 4) to the action number that runSubmenuAction switches on.
     */
    public int[] frameSequence;
    /**
     * Maps menuIndex (0 to 5) to the action number that runMenuAction switches on, so the menu
     * order can differ from the action numbering.
     */
    public int[] frameDelays;
    public boolean fromPauseMenu;
    /**
     * Submenu selection from 0 to 4, wrapping in onResultKey.
     */
    public int backIndex;
    /**
     * Opened on demand in runMenuAction; record 1 holds three ints that are written and read in
     * the same order.
     */
    public RecordStore recordStore = null;
    public String recordName = "record";
    public int deathTimer;
    public int attackPower;
    public int coins;
    public int gameTicks = 1;
    /**
     * Matched against choices to find the brightness index when the settings screen opens.
     */
    public int lastHeight = 6;
    public int difficulty = 1;
    /**
     * Set to 3 - difficulty before settings opens and drawn as a slider knob at 80 + 80 *
     * killCount / 3, so values 0 to 3 span x 80 to 160.
     */
    public int killCount;
    /**
     * Index into choices; drawn at 80 + 80 * brightness / 9, so index 9 reaches the line end at x
     * 160.
     */
    public int brightness;
    public int[] choices;
    /**
     * Settings row holding the selection marker: 0, 1 and 2 put the button at y 80, 110 and 150.
     */
    public int cursorRow;
    public boolean cameraLocked;
    public boolean resourcesLoaded;
    public Image backgroundImage;
    public Image frameTopImage;
    public Image borderImage;
    public Image frameImage;
    public Image iconImage;
    public Image firstLabelImage;
    public Image secondLabelImage;
    public Image thirdLabelImage;
    public Image dialogCursor;
    public Image leftOptionImage;
    public Image rightOptionImage;
    public Image buttonImage;
    /**
     * Each closing flag starts its screen's exit; the matching update method clears it and changes
     * scenario ten ticks later.
     */
    public boolean closingMenu;
    public boolean closingStory;
    public boolean closingRules;
    public boolean closingAbout;
    public boolean closingSettings;
    public boolean closingHelp;
    /**
     * Set only when key -21 closes the result screen, so updateResult goes straight to scenario 3
     * instead of running the submenu action.
     */
    public boolean frameTicks;
    /**
     * Picks the option that the settings cursor sits on: x 88 when false, x 132 when true.
     */
    public boolean alternateLayout;
    public int frameCounter;
    public int storyProgress;
    public int rulesProgress;
    public int aboutProgress;
    /**
     * Tick count of the settings screen, which drives both the panel wipe in drawMenu and the exit
     * delay in updateCredits.
     */
    public int closeTimer;
    public int helpProgress;
    public int storyBlinkTick;
    public int blinkTick;
    /**
     * Pause-screen choice, either 0 or 1; updatePause sets it to 1 on tick 8.
     */
    public int confirmSelection;
    public boolean blinkEnabled;
    public int endTick;
    /**
     * Thirty enemy slots; updateGame updates only the active ones.
     */
    public boolean[] enemyActive;
    public int actionType;
    public int actionFrame;
    public int idleTicks;
    public boolean isLocked;
    public int animState;
    public int poseIndex;
    public int playerDrawState;
    public boolean canDrag;
    public int difficulty2;
    public int hitCooldown;
    public int comboLevel;
    public boolean dragStarted;
    public boolean burstActive;
    public int dragStartFrame;
    public boolean dragLocked;
    public int fallTimer;
    public boolean alive;
    public boolean bossAlive;
    public boolean canUseItem;
    public int cooldown;
    public int actionState;
    public int cursorY;
    public int actionFrame2;
    public boolean bossDefeated;
    public boolean blinking;
    public boolean specialActive;
    public boolean boostActive;
    public boolean shielded;
    public boolean comboPending;
    public int comboCount;
    public int boostTimer;
    public int shieldTimer;
    public int playerX;
    public int playerY;
    public int energy;
    public int enemyIndex;
    public boolean[] itemActive;
    /**
     * Marker slots paired with markerTimers; a nonzero timer removes the marker when it runs out.
     */
    public boolean[] markerActive;
    public int[] markerTimers;
    public int extraLives;
    public boolean isFrozen;
    public boolean hasExtra;
    public int battleRound;
    public int battleTick;
    public int battleTarget;
    public boolean fading;
    public boolean endLevel;
    public boolean isTransition;
    public boolean bubbleVisible;
    public int bubbleTimer;
    public String messageText;
    public int particleTicks;
    /**
     * Twenty particle slots; when a particle burst ends, x is reset to evenly spaced columns and y
     * to 0.
     */
    public int[] particleX;
    public int[] particleY;
    public boolean[] particleActive;
    public int fadeTimer;
    public boolean[] collectedFlags;
    public boolean isUpHeld;
    /**
     * Position and value saved for spawnEffect, which fires part-way through a fade.
     */
    public int pendingX;
    public int pendingY;
    public int pendingValue;
    public boolean finished;

    /**
     * Draws the settings panel. While opening, the panel unrolls downward over closeTimer 0 to 6
     * and its contents are revealed over 7 ticks. While closingSettings is set, the panel rolls
     * back up over 6 ticks and the contents hide over 5.
     */
    public final void drawMenu(Graphics graphics) {
        // Starts with a full-screen clip because the content clip set further down narrows it.
        graphics.setClip(0, 0, 176, 204);
        if (!closingSettings) {
            if (closeTimer <= 6) {
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
                graphics.setColor(235, 226, 209);
                // Panel height grows in sixths of the screen; closeTimer 3 gives 204 * 3 / 6 = 102
                // pixels.
                graphics.fillRect(5, 0, 166, 204 * closeTimer / 6);

                // Tiles 12-pixel border pieces until they cover the filled height; at 102 pixels
                // rows 0 to 8 are drawn, since 8 * 12 = 96 < 102 and 9 * 12 = 108 is not.
                for(int row = 0; row * 12 < 204 * closeTimer / 6; ++row) {
                    graphics.drawImage(this.borderImage, 5, row * 12, 20);
                    // Transform 2 mirrors the border and anchor 24 (top-right) at x 171 puts it on
                    // the right edge, matching the left piece at x 5.
                    graphics.drawRegion(this.borderImage, 0, 0, this.borderImage.getWidth(), this.borderImage.getHeight(), 2, 171, row * 12, 24);
                }

                graphics.drawImage(this.frameTopImage, 0, 0, 20);
                // The frame top is drawn again rotated 180 degrees (transform 3) with a
                // bottom-left anchor at the panel's current bottom, so this edge travels down as
                // the panel opens.
                graphics.drawRegion(this.frameTopImage, 0, 0, this.frameTopImage.getWidth(), this.frameTopImage.getHeight(), 3, 0, 204 * closeTimer / 6, 36);
            } else {
                // After tick 6 the panel is fully open, so only its inner area is repainted.
                graphics.setColor(235, 226, 209);
                graphics.fillRect(10, 20, 156, 164);
            }
        } else if (closingSettings) {
            if (closeTimer <= 6) {
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
                graphics.setColor(235, 226, 209);
                // The closing height counts down instead; closeTimer 6 gives 204 * 0 / 6 = 0,
                // leaving only the background.
                graphics.fillRect(5, 0, 166, 204 * (6 - closeTimer) / 6);

                for(int row = 0; row * 12 < 204 * (6 - closeTimer) / 6; ++row) {
                    graphics.drawImage(this.borderImage, 5, row * 12, 20);
                    graphics.drawRegion(this.borderImage, 0, 0, this.borderImage.getWidth(), this.borderImage.getHeight(), 2, 171, row * 12, 24);
                }

                graphics.drawImage(this.frameTopImage, 0, 0, 20);
                graphics.drawRegion(this.frameTopImage, 0, 0, this.frameTopImage.getWidth(), this.frameTopImage.getHeight(), 3, 0, 204 * (6 - closeTimer) / 6, 36);
            } else {
                graphics.drawImage(this.backgroundImage, 0, 0, 20);
            }
        }

        if (!closingSettings) {
            if (closeTimer <= 7) {
                // Content is revealed in sevenths; closeTimer 3 clips to 204 * 3 / 7 = 87 pixels.
                graphics.setClip(0, 0, 176, 204 * closeTimer / 7);
            } else {
                graphics.setClip(0, 0, 176, 204);
            }
        } else if (closingSettings) {
            if (closeTimer <= 5) {
                // At closeTimer 5 this gives a zero-height clip. Past 5 the clip goes back to
                // full, which is why the check below skips drawing the contents in that case.
                graphics.setClip(0, 0, 176, 204 * (5 - closeTimer) / 5);
            } else {
                graphics.setClip(0, 0, 176, 204);
            }
        }

        // Contents are drawn whenever the screen is opening, but during closing only up to tick 5.
        if (!closingSettings || closeTimer <= 5) {
            graphics.setFont(this.font);
            graphics.setColor(0, 0, 0);
            graphics.drawString("\u8bbe\u7f6e", 88, 20, 17);
            graphics.setFont(this.smallFont);
            graphics.drawImage(this.frameImage, 88, 24 + this.lineHeight, 24);
            // The mirrored copy is anchored top-left at the same center point as the top-right
            // original, so the two halves form one symmetric frame.
            graphics.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), 2, 88, 24 + this.lineHeight, 20);
            graphics.drawImage(this.firstLabelImage, 44, 80, 3);
            graphics.drawImage(this.leftOptionImage, 88, 80, 3);
            graphics.drawImage(this.rightOptionImage, 132, 80, 3);
            int cursorQuarter;
            // Quarter positions line up with the option images: 176 * 2 / 4 = 88 (left option) and
            // 176 * 3 / 4 = 132 (right option).
            if (!alternateLayout) {
                cursorQuarter = 2;
            } else {
                cursorQuarter = 3;
            }

            graphics.drawImage(this.dialogCursor, 176 * cursorQuarter / 4, 80, 3);
            graphics.drawImage(this.secondLabelImage, 44, 110, 3);
            graphics.setColor(0, 0, 0);
            graphics.drawLine(80, 110, 160, 110);
            // difficulty 1 gives killCount 2, which places the knob at 80 + 160 / 3 = 133.
            graphics.drawImage(this.iconImage, 80 + 80 * killCount / 3, 110, 3);
            graphics.drawImage(this.thirdLabelImage, 44, 150, 3);
            graphics.drawLine(80, 150, 160, 150);
            graphics.drawImage(this.iconImage, 80 + 80 * brightness / 9, 150, 3);
            // Any cursorRow outside 0 to 2 draws no selection marker.
            if (cursorRow == 0) {
                graphics.drawImage(this.buttonImage, 20, 80, 3);
            } else if (cursorRow == 1) {
                graphics.drawImage(this.buttonImage, 20, 110, 3);
            } else if (cursorRow == 2) {
                graphics.drawImage(this.buttonImage, 20, 150, 3);
            }

            graphics.setFont(this.smallFont);
            // Both labels sit 14 pixels plus one line height above the bottom; the second is
            // right-anchored at x 154.
            graphics.drawString("\u786e\u8ba4", 22, 204 - this.lineHeight - 14, 20);
            graphics.drawString("\u8fd4\u56de", 154, 204 - this.lineHeight - 14, 24);
        }
    }

    /**
     * Counts frames for the main menu and, ten ticks after a confirm, runs the chosen action.
     */
    public final void updateMenu() {
        // frameCounter wraps back to 0 on reaching 2500, so this branch runs on every tick and
        // asks for a full redraw each time.
        if (frameCounter < 2500) {
            ++frameCounter;
            setRefreshRect2(0, 0, 176, 204);
            if (frameCounter == 2500) {
                frameCounter = 0;
            }
        }

        // onMenuKey resets frameCounter to 0 when it sets closingMenu, so the action runs on the
        // tenth update after the confirm.
        if (closingMenu && frameCounter >= 10) {
            closingMenu = false;
            frameCounter = 0;
            this.runMenuAction();
        }

    }

    /**
     * A nonzero direction below 8 counts up once per tick; from 8 on, moveCursor runs every tick,
     * and 0 leaves the cursor idle.
     */
    public final void updateStory() {
        if (direction > 0 && direction < 8) {
            ++direction;
        } else if (direction >= 8) {
            this.moveCursor();
        }

        ++storyBlinkTick;
        // The top 40-pixel strip is redrawn every tick for the 10-tick blink cycle; the whole
        // screen is redrawn only during the first 20 ticks.
        setRefreshRect2(0, 0, 176, 40);
        if (storyBlinkTick == 10) {
            storyBlinkTick = 0;
        }

        if (storyProgress < 2500) {
            ++storyProgress;
        }

        if (closingStory && storyProgress >= 10) {
            storyProgress = 0;
            closingStory = false;
            actionDelay = 0;
            // Clearing the flag before leaving makes the next visit return to scenario 1 by
            // default.
            if (fromPauseMenu) {
                fromPauseMenu = false;
                System.gc();
                gotoScenario(5);
            } else {
                gotoScenario(1);
            }
        }

        if (storyProgress <= 20) {
            setRefreshRect2(0, 0, 176, 204);
        }
    }

    /**
     * Advances one gameplay tick. A fade blocks everything else; after that come timers, enemies,
     * the player, items and markers, in that order.
     */
    public final void updateGame() {
        if (fading) {
            if (fadeTimer > 0) {
                --fadeTimer;
            }

            // Only the tick that brings fadeTimer down to 7 spawns the effect, so a fade that
            // starts below 8 spawns nothing.
            if (fadeTimer == 7) {
                spawnEffect(pendingX, pendingY, pendingValue);
            }

            if (fadeTimer == 0) {
                fading = false;
            }

            setRefreshRect2(0, 0, 176, 204);
            // Returning here keeps enemies, the player and all timers still for the whole fade.
            return;
        }

        if (actionFrame < 2500) {
            ++actionFrame;
            // While boosted, actionFrame is held at boostTimer / 10; for example, boostTimer 45
            // caps it at 4. Blinking forces it back to 0.
            if (boostActive && actionFrame >= boostTimer / 10) {
                actionFrame = boostTimer / 10;
            }

            if (blinking) {
                actionFrame = 0;
            }
        }

        if (particleTicks > 0) {
            updateParticles();
            --particleTicks;
            if (particleTicks == 0) {
                // When the last particle tick ends, all 20 slots are reset to evenly spaced
                // columns; index 10 lands at x 176 * 10 / 20 = 88.
                for (int index = 0; index < 20; ++index) {
                    particleActive[index] = false;
                    particleY[index] = 0;
                    particleX[index] = 176 * index / 20;
                }
            }
        }

        if (bubbleTimer > 0) {
            --bubbleTimer;
            if (bubbleTimer <= 0) {
                bubbleVisible = false;
            }
        }

        // battleRound drops by one every 17 ticks and calls triggerEvent at zero; the value 100
        // set on continue lasts 1700 ticks.
        if (hasExtra) {
            ++battleTick;
            if (battleTick == 17) {
                battleTick = 0;
                if (battleRound > 0) {
                    --battleRound;
                    if (battleRound == 0) {
                        triggerEvent(battleTarget);
                    }
                }
            }
        }

        // The shield countdown pauses during actionState 1011 or while blinking. On expiry it sets
        // pose 38 and clears actionState.
        if (shieldTimer > 0 && actionState != 1011 && !blinking) {
            --shieldTimer;
            if (shieldTimer <= 0) {
                shielded = false;
                poseIndex = 38;
                actionState = 0;
            }
        }

        if (hitCooldown > 0) {
            --hitCooldown;
        }

        if (idleTicks < 2500) {
            ++idleTicks;
        }

        // Unlike idleTicks, which stops at 2500, gameTicks wraps back to 0.
        if (gameTicks < 2500) {
            ++gameTicks;
        } else {
            gameTicks = 0;
        }

        // A freeze stops spawning and the updates of enemies, items and markers, but the player is
        // still updated each tick.
        if (!isFrozen) {
            spawnEnemies();
            for (int index = 0; index < 30; ++index) {
                if (enemyActive[index]) {
                    updateEnemy(index);
                }
            }
        }

        updatePlayer();
        if (!isFrozen) {
            for (int index = 0; index < 20; ++index) {
                if (itemActive[index]) {
                    updateItem(index);
                }
            }

            for (int index = 0; index < 30; ++index) {
                // A marker whose timer runs out is cleared before the active check, so it gets no
                // update on that tick; an active marker with a zero timer never expires here.
                if (markerTimers[index] > 0) {
                    --markerTimers[index];
                    if (markerTimers[index] <= 0) {
                        markerActive[index] = false;
                        markerTimers[index] = 0;
                    }
                }

                if (markerActive[index]) {
                    updateMarker(index);
                }
            }
        }

        // When fallTimer runs out, the combo and drag state are cleared together so no partial
        // drag carries over.
        if (fallTimer > 0) {
            --fallTimer;
            if (fallTimer == 0) {
                comboLevel = 0;
                dragStartFrame = 0;
                dragStarted = false;
                burstActive = false;
                dragLocked = false;
            }
        }

        if (cooldown > 0) {
            --cooldown;
            // The item stays usable only until cooldown reaches zero.
            if (cooldown == 0) {
                canUseItem = false;
            }
        }

        if (boostActive) {
            --boostTimer;
            if (boostTimer <= 0) {
                boostActive = false;
            }
        }
    }

    /**
     * Exits the submenu ten ticks after a close. frameTicks picks scenario 3 directly; otherwise
     * runSubmenuAction runs on the selected entry.
     */
    public final void updateResult() {
        if (rulesProgress < 2500) {
            ++rulesProgress;
        }

        if (closingRules && rulesProgress >= 10) {
            rulesProgress = 0;
            closingRules = false;
            if (!frameTicks) {
                this.runSubmenuAction();
            } else if (frameTicks) {
                this.gotoScenario(3);
            }

            // Cleared after either branch so the next close defaults to the submenu action.
            frameTicks = false;
        }

        // The whole screen is redrawn only while the opening transition runs.
        if (rulesProgress <= 10) {
            setRefreshRect2(0, 0, 176, 204);
        }

    }

    /**
     * Moves on to scenario 1 on its first tick.
     */
    public final void updateIntro() {
        this.gotoScenario(1);
    }

    /**
     * Ten ticks after closingHelp, goes to scenario 3, unless endLevel is set; in that case it
     * stays on this scenario and only sets isTransition.
     */
    public final void updateTitle() {
        if (helpProgress < 2500) {
            ++helpProgress;
        }

        if (closingHelp && helpProgress >= 10) {
            helpProgress = 0;
            closingHelp = false;
            actionDelay = 0;
            if (!endLevel) {
                gotoScenario(3);
            } else if (endLevel) {
                endLevel = false;
                isTransition = true;
            }
        }

        setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * Finishes within a single tick: loads resources the first time, otherwise only asks for
     * garbage collection. In both cases it drops the loading image and enters scenario 3.
     */
    public final void updateLoading() {
        if (!resourcesLoaded) {
            loadResources();
        } else {
            System.gc();
        }

        loadingImage = null;
        gotoScenario(3);
    }

    /**
     * Unlike updateStory, the else branch here also calls moveCursor when direction is 0 or
     * negative.
     */
    public final void updateOver() {
        if (direction > 0 && direction < 8) {
            ++direction;
        } else {
            this.moveCursor();
        }

        ++blinkTick;
        if (blinkTick == 10) {
            blinkTick = 0;
        }

        if (aboutProgress < 2500) {
            ++aboutProgress;
        }

        if (closingAbout && aboutProgress >= 10) {
            aboutProgress = 0;
            closingAbout = false;
            actionDelay = 0;
            if (this.fromPauseMenu) {
                this.fromPauseMenu = false;
                gotoScenario(5);
            } else {
                this.gotoScenario(1);
            }
        }

        this.setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * screenTicks stops at 100; on tick 8 the default choice becomes 1, and onPauseKey ignores a
     * confirm before then.
     */
    public final void updatePause() {
        if (screenTicks < 100) {
            ++screenTicks;
            if (screenTicks == 8) {
                confirmSelection = 1;
            }
        }

        setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * endTick cycles from 0 to 299 only while blinkEnabled is set.
     */
    public final void updateEnd() {
        if (this.blinkEnabled) {
            ++this.endTick;
            if (this.endTick == 300) {
                this.endTick = 0;
            }
        }

        this.setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * Drives closeTimer for drawMenu. Ten ticks after closingSettings, it returns to scenario 5
     * when opened from the pause submenu, otherwise to scenario 1.
     */
    public final void updateCredits() {
        if (closeTimer < 2500) {
            ++closeTimer;
        }

        if (closingSettings && closeTimer >= 10) {
            closeTimer = 0;
            closingSettings = false;
            if (this.fromPauseMenu) {
                this.fromPauseMenu = false;
                System.gc();
                gotoScenario(5);
            } else {
                this.gotoScenario(1);
            }
        }

        if (closeTimer <= 20) {
            this.setRefreshRect2(0, 0, 176, 204);
        }

    }

    /**
     * Key code -22 counts as action 8. Actions 2 and 5 move the selection with wraparound, unless
     * entry 0's sub-choice is open, in which case they toggle isActive.
     */
    public final void onMenuKey(int keyCode) {
        int action;
        if (keyCode == -22) {
            action = 8;
        } else {
            action = this.getGameAction(keyCode);
        }

        int next;
        switch (action) {
            case 2:
                if (isPaused) {
                    isActive = !isActive;
                    return;
                }

                // Moving from index 5 wraps to 0; moving back from 0 (action 5) wraps to 5.
                if (menuIndex <= 5) {
                    if (menuIndex == 5) {
                        next = 0;
                    } else {
                        next = menuIndex + 1;
                    }

                    menuIndex = next;
                    setRefreshRect2(0, 0, 176, 204);
                }
                break;
            case 5:
                if (isPaused) {
                    isActive = !isActive;
                    return;
                }

                if (menuIndex >= 0) {
                    if (menuIndex == 0) {
                        next = 5;
                    } else {
                        next = menuIndex - 1;
                    }

                    menuIndex = next;
                    setRefreshRect2(0, 0, 176, 204);
                }
                break;
            case 8:
                // Entry 0 confirms in two steps: the first press opens the sub-choice with
                // isActive false. A second press closes the menu only if isActive is true;
                // otherwise it just closes the sub-choice.
                if (menuIndex == 0 && isActive && isPaused || menuIndex != 0) {
                    screenTicks = 0;
                    frameCounter = 0;
                    closingMenu = true;
                    isPaused = false;
                } else if (menuIndex == 0) {
                    isPaused = !isPaused;
                    if (isPaused) {
                        isActive = false;
                    }
                }
        }

    }

    /**
     * Key code -21 counts as action 8. Action 5 selects choice 0 and action 2 selects choice 1,
     * and a confirm is accepted only from tick 8 on.
     */
    public final void onPauseKey(int keyCode) {
        int action;
        if (keyCode == -21) {
            action = 8;
        } else {
            action = this.getGameAction(keyCode);
        }

        if (confirmSelection == 1 && action == 5) {
            confirmSelection = 0;
        } else if (this.confirmSelection == 0 && action == 2) {
            confirmSelection = 1;
        }

        // Choice 0 goes back to scenario 1; choice 1 continues play in scenario 3 after resetting
        // the player.
        if ((action == 8 || keyCode == -6) && this.screenTicks >= 8) {
            if (this.confirmSelection == 0) {
                screenTicks = 0;
                System.gc();
                this.gotoScenario(1);
            } else if (this.confirmSelection == 1) {
                screenTicks = 0;
                // The respawn position is taken from deathTimer and attackPower, one coin is spent
                // and extraLives is set to 1.
                this.playerX = this.deathTimer;
                this.playerY = this.attackPower;
                --this.coins;
                this.extraLives = 1;
                if (hasExtra) {
                    battleRound = 100;
                }

                actionType = 0;
                actionFrame = 0;
                idleTicks = 0;
                comboLevel = 0;
                dragStartFrame = 0;
                dragStarted = false;
                burstActive = false;
                dragLocked = false;
                canUseItem = false;
                cooldown = 0;
                blinking = false;
                animState = 0;
                bossDefeated = false;
                actionFrame2 = 0;
                actionState = 0;
                // Energy restarts at 140 on every continue.
                energy = 140;
                alive = true;
                cursorY = 0;
                fallTimer = 0;
                bossAlive = false;
                specialActive = false;
                dragStartFrame = 0;
                isLocked = false;
                canDrag = false;
                cameraLocked = false;
                comboCount = 0;
                comboPending = false;
                enemyIndex = 0;
                bubbleVisible = false;
                messageText = "";
                // playerDrawState is 1 only when difficulty2 is 2.
                if (difficulty2 == 2) {
                    playerDrawState = 1;
                } else {
                    playerDrawState = 0;
                }

                this.gotoScenario(3);
            }
        }

        // Redraws after every key, including ignored ones.
        this.setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * Ignores keys during the first 10 ticks and while closing. Key -21 closes straight to
     * scenario 3, action 8 closes through the selected submenu entry, and actions 1 and 6 move
     * backIndex.
     */
    public final void onResultKey(int keyCode) {
        if (!closingRules && rulesProgress > 10) {
            int action;
            if (keyCode == -22) {
                action = 8;
            } else if (keyCode == -21) {
                closingRules = true;
                rulesProgress = 0;
                frameTicks = true;
                return;
            } else {
                action = this.getGameAction(keyCode);
            }

            switch (action) {
                case 1:
                    // keyCode is reused as a temporary here; moving up from entry 0 wraps to 4.
                    if (backIndex >= 0) {
                        if (backIndex == 0) {
                            keyCode = 4;
                        } else {
                            keyCode = backIndex - 1;
                        }

                        backIndex = keyCode;
                        setRefreshRect2(0, 30, 176, 210);
                    }
                    break;
                case 6:
                    if (backIndex <= 4) {
                        // Moving down from entry 4 wraps to 0.
                        if (backIndex == 4) {
                            keyCode = 0;
                        } else {
                            keyCode = backIndex + 1;
                        }

                        backIndex = keyCode;
                        setRefreshRect2(0, 30, 176, 210);
                    }
                    break;
                case 8:
                    screenTicks = 0;
                    closingRules = true;
                    rulesProgress = 0;
            }

        }
    }

    /**
     * Runs the action that frameDelays maps menuIndex to: 0 starts a new game, 1 loads the saved
     * one, and 2 to 5 open other scenarios.
     */
    private void runMenuAction() {
        int entry;
        switch (entry = this.frameDelays[menuIndex]) {
            case 0:
                // Before a new game starts, record 1 is overwritten with 1, 0, 0, or the record is
                // added when the store is empty. A failure is swallowed, and the new game still
                // starts.
                writeRecord: {
                    // Overwrite the save record with the initial values.
                    try {
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        DataOutputStream dataStream;
                        (dataStream = new DataOutputStream(byteStream)).writeInt(1);
                        dataStream.writeInt(0);
                        dataStream.writeInt(0);
                        dataStream.close();
                        byte[] data = byteStream.toByteArray();
                        this.recordStore = RecordStore.openRecordStore(this.recordName, true);
                        if (this.recordStore.getNumRecords() > 0) {
                            this.recordStore.setRecord(1, data, 0, data.length);
                            // Breaking out of the labelled block skips addRecord once an existing
                            // record has been replaced.
                            break writeRecord;
                        }

                        this.recordStore.addRecord(data, 0, data.length);
                    } catch (Exception ignored) {
                    }
                }

                resetLevel(1, 0, 0);
                blinkEnabled = true;
                isUpHeld = true;
                // A new game clears the last two collectedFlags, while loading clears only the
                // last one.
                collectedFlags[storyChapters.length - 1] = false;
                collectedFlags[storyChapters.length - 2] = false;
                gotoScenario(9);
                break;
            case 1:
                try {
                    this.recordStore = RecordStore.openRecordStore(this.recordName, true);
                    if (this.recordStore.getNumRecords() > 0) {
                        byte[] data = this.recordStore.getRecord(1);
                        DataInputStream dataStream;
                        // The three ints are read in the order they were written and passed
                        // straight to resetLevel; an empty store falls back to 1, 0, 0.
                        resetLevel((dataStream = new DataInputStream(new ByteArrayInputStream(data))).readInt(), dataStream.readInt(), dataStream.readInt());
                    } else {
                        resetLevel(1, 0, 0);
                    }

                    collectedFlags[storyChapters.length - 1] = false;
                    this.gotoScenario(9);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
                actionDelay = 0;
                this.gotoScenario(2);
                break;
            case 3:
                // difficulty 1 gives killCount 2. brightness becomes the last index whose choice
                // equals lastHeight, and it keeps its old value if none matches.
                killCount = 3 - difficulty;

                for(entry = 0; entry < choices.length; ++entry) {
                    if (choices[entry] == lastHeight) {
                        brightness = entry;
                    }
                }

                this.gotoScenario(15);
                break;
            case 4:
                actionDelay = 0;
                gotoScenario(10);
                break;
            case 5:
                this.gotoScenario(7);
        }

    }

    /**
     * Runs the action that frameSequence maps backIndex to; entries 1 and 2 set fromPauseMenu so
     * the opened screen later returns to scenario 5.
     */
    private void runSubmenuAction() {
        int entry;
        switch (entry = frameSequence[backIndex]) {
            case 0:
                this.gotoScenario(3);
                break;
            case 1:
                fromPauseMenu = true;
                System.gc();
                this.gotoScenario(2);
                break;
            case 2:
                fromPauseMenu = true;
                // Same settings preparation as runMenuAction entry 3, with entry reused as the
                // loop counter.
                killCount = 3 - difficulty;

                for(entry = 0; entry < choices.length; ++entry) {
                    if (choices[entry] == lastHeight) {
                        brightness = entry;
                    }
                }

                System.gc();
                this.gotoScenario(15);
                break;
            case 3:
                System.gc();
                gotoScenario(1);
                break;
            case 4:
                gotoScenario(7);
        }

    }

}
