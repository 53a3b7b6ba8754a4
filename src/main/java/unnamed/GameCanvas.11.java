/*
 * Runs one frame of the player's logic in a side-scrolling platformer and keeps a camera following
 * the player on a 176x208 screen. updateGame2 works through a fixed order: pending damage, falling
 * off the level, key and lock unlocks, trigger zones, locked blocks, passage entries, then the
 * current action, jump physics and the camera. Each check that fires returns early, so at most one
 * such event is handled per frame. State is shared through public fields such as action, airborne,
 * jumpFrames and difficulty, which is 2 after moving toward smaller x and 5 after moving toward
 * larger x. updateCamera resumes from the cameraLag and cameraLagY left by its previous call, so
 * it should run once per update after the player has moved.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas {
  public static final int[] ITEM_TABLE;

  public int frameCount;

  public int elapsedTicks;

  /**
   * Only the length is read here: the last two slots of unlocked, at keyNames.length - 2 and - 1,
   * are kept for the red and blue key.
   */
  private static final String[] keyNames;

  public int counter2;

  public boolean paused;

  public int bubbleCharWidth;

  public int lineHeight;

  public int charsPerLine;

  public Image backgroundImage2;

  public int lives2 = 3;

  public boolean blankScreen;

  public Image backImage;

  public int[] menuOptions;

  /**
   * Set true when the player drops below y 230 or when the death sequence in case 1008 finishes.
   */
  public boolean levelDone;

  /**
   * Read only to choose the next scene: 11 while lives remain, 1 when none are left.
   */
  public int lives;

  public Random random = new Random();

  public int animFrame = 1;

  public int cameraX;

  public int cameraY;

  /**
   * Pixels the camera moves per frame while panning, 6 by default. A value above 10 also turns off
   * the slow pan used for actions 1009 and 1010.
   */
  public int currentSetting = 6;

  /**
   * How many player widths the player sits from the trailing screen edge. The value 3 instead
   * centres the player at screen x 88.
   */
  public int difficultyScale = 1;

  /**
   * Set when the facing flips between 2 and 5. The camera then pans from its old offset instead of
   * jumping to the new one.
   */
  public boolean cameraSnap;

  public boolean cameraLocked;

  /**
   * Player x minus camera x, as left by the last updateCamera, so a pan can continue from where it
   * stopped.
   */
  public int cameraLag;

  public int cameraLagY;

  public boolean[][] doorOpened;

  /**
   * The arrays active, blockLeft, blockTop, itemType and keyColor have 30 parallel slots. itemType
   * 99 marks a locked block, and keyColor is a 1-based index into flags and colorNames.
   */
  public boolean[] active;

  public int[] blockLeft;

  public int[] blockTop;

  public int[] itemType;

  public int[] keyColor;

  public int bonusA;

  public boolean airborne;

  /**
   * Positive while rising, counting down from 4. Zero down to -3 while falling, which sets the
   * fall speed.
   */
  public int jumpFrames;

  public boolean pendingBonus;

  public boolean landed;

  public boolean justLanded;

  /**
   * Horizontal drift while airborne: 2 toward smaller x, 5 toward larger x, 0 for a straight fall.
   */
  public int boostLevel;

  public int playerWidth;

  public int playerHeight;

  /**
   * Rises to 5 during the ascent, is set to 5 at the apex, then steps back down to 2 while
   * falling.
   */
  public int barrelIndex;

  public int animFrame2;

  public int effectSubtype;

  public boolean attacking;

  public boolean attacking2;

  public int difficulty;

  public int slideDir;

  public int blinkCounter;

  public int cancelTimer;

  public boolean ballReady;

  public boolean dragging;

  public boolean menuTouched;

  public int action;

  /**
   * Damage still to be applied. It drains 3 per frame together with health, so 9 pending damage
   * costs 9 health over 3 frames.
   */
  public int invulnTimer;

  public int animStep;

  public boolean dialogOpen;

  /**
   * Indexed by animStep - 8 for steps 8 to 14, so it needs at least 7 entries. deathOffsetsB is
   * indexed by animStep - 14 for steps 14 to 18 and needs at least 5.
   */
  public int[] deathOffsetsA;

  public int[] deathOffsetsB;

  public boolean bossActive;

  public boolean blocked;

  public boolean dead2;

  public boolean attackBlocked;

  public boolean alertOn;

  public int playerX;

  public int playerY;

  public int health;

  public boolean[] enemyAlive;

  public int[] enemyX;

  public int[] direction;

  /**
   * The bullet arrays have 10 parallel slots. Entries with bulletDir above 10 are tested against
   * the player as passages, and bulletEffect holds what is needed to pass.
   */
  public boolean[] bulletActive;

  public boolean[][] itemPicked;

  public int[] bulletX;

  public int[] bulletY;

  public int[] bulletDamage;

  public int[] bulletFrame;

  public int[] bulletSpeed;

  public int[] bulletDir;

  public int[] bulletEffect;

  public int bubbleX;

  public int bubbleY;

  public boolean[][] chestOpened;

  /**
   * doorOpen, effectType, effectX2 and effectY2 have 10 parallel slots, one per trigger point in
   * the stage.
   */
  public boolean[] doorOpen;

  public int[] effectType;

  public int[] effectX2;

  public int[] effectY2;

  public boolean fadeOut;

  /**
   * One-based when used with LEVEL_IDS (stageIndex - 1), but used directly as the row of the
   * per-stage 2D arrays.
   */
  public int stageIndex;

  public boolean buttonA;

  public boolean buttonB;

  public static final int[] LEVEL_IDS;

  public boolean busy;

  public boolean exitFlag;

  public boolean messageShown;

  public int messageTicks;

  public boolean[] flags;

  public String[] colorNames;

  public String message;

  public int[] barY;

  public int doorLevel;

  public int exitTimer;

  public int lockIndex;

  /**
   * Slots are used in pairs per lock, 2*lockIndex and 2*lockIndex + 1, with the last two kept for
   * the coloured keys.
   */
  public boolean[] unlocked;

  public boolean hasRedKey;

  public boolean hasBlueKey;

  public int targetId;

  public int burstRow;

  public int burstKind;

  public int levelWidth;

  private void updateGame2() {
    // Pending damage is applied gradually. Death is only flagged once, and only when ballReady
    // holds and dead2 is still false.
    if (invulnTimer > 0) {
      health = health - 3;
      invulnTimer = invulnTimer - 3;
      if (health <= 0 && ballReady && !dead2) {
        dead2 = true;
        animStep = 0;
      }
    }

    // Falling past y 230 ends the attempt at once, with no death animation.
    if (playerY > 230) {
      health = 0;
      ballReady = false;
      levelDone = true;
      if (lives > 0) {
        setScene(11);
      } else {
        setScene(1);
      }
      return;
    }

    // The red key is handled first. The blue key waits until no red key is pending, and
    // elapsedTicks carries the unlocked slot index before scene 12 starts.
    if (hasRedKey && !unlocked[keyNames.length - 2]) {
      unlocked[keyNames.length - 2] = true;
      elapsedTicks = keyNames.length - 2;
      hasRedKey = false;
      setScene(12);
      return;
    }

    if (!hasRedKey && hasBlueKey && !unlocked[keyNames.length - 1]) {
      unlocked[keyNames.length - 1] = true;
      elapsedTicks = keyNames.length - 1;
      hasBlueKey = false;
      setScene(12);
      return;
    }

    // Completes a lock pair: the second slot opens only after the first was set on entering and
    // busy has cleared.
    if (lockIndex >= 0 && !busy && unlocked[2 * lockIndex]
      && !unlocked[2 * lockIndex + 1]) {
      unlocked[2 * lockIndex + 1] = true;
      elapsedTicks = 2 * lockIndex + 1;
      setScene(12);
      return;
    }

    // A trigger fires when the player stands within playerHeight above the point and within
    // playerWidth on either side. Clearing both doorOpen and chestOpened makes it fire only once.
    for (int i = 0; i < 10; ++i) {
      if (doorOpen[i] && playerY <= effectY2[i]
        && playerY >= effectY2[i] - playerHeight
        && playerX >= effectX2[i] - playerWidth
        && playerX <= effectX2[i] + playerWidth) {
        runEvent(effectType[i]);
        doorOpen[i] = false;
        chestOpened[stageIndex][i] = false;
        // Puts the message bubble in the half of the 208-pixel screen the player is not in. For
        // example, playerY - cameraY of 60 places it at y 156.
        if (playerY - cameraY < 104) {
          bubbleX = 88;
          bubbleY = 156;
        } else {
          bubbleX = 88;
          bubbleY = 52;
        }
      }
    }

    // Locked blocks use a fixed 40-pixel vertical window. The horizontal window is widened by the
    // cell width of the item type.
    for (int i = 0; i < 30; ++i) {
      if (itemType[i] == 99 && active[i] && playerY <= blockTop[i]
        && playerY >= blockTop[i] - 40 && playerX >= blockLeft[i] - playerWidth
        && playerX <= blockLeft[i] + playerWidth + getCellWidth(itemType[i])) {
        // Passing consumes the key flag and removes the block for this stage. The return skips the
        // rest of the frame so the player stops.
        if (flags[keyColor[i] - 1]) {
          flags[keyColor[i] - 1] = false;
          active[i] = false;
          doorOpened[stageIndex][i] = false;
          action = 0;
          attacking = false;
          return;
        } else if (!messageShown) {
          messageShown = true;
          messageTicks = 20;
          message = new StringBuffer("需要")
            .append(colorNames[keyColor[i] - 1]).append("色钥匙").toString();
          if (playerY - cameraY < 104) {
            bubbleX = 88;
            bubbleY = 156;
          } else {
            bubbleX = 88;
            bubbleY = 52;
          }
          return;
        }
      }
    }

    // A passage is only tested while the player's health after pending damage stays positive. It
    // spans from bulletX - playerWidth up to bulletX.
    for (int i = 0; i < 10; ++i) {
      if (!blocked && health - invulnTimer > 0 && bulletActive[i]
        && bulletDir[i] > 10 && playerY <= bulletY[i]
        && playerY >= bulletY[i] - playerHeight
        && playerX >= bulletX[i] - playerWidth && playerX <= bulletX[i]) {
        if (bulletEffect[i] > 0) {
          // Effect 9 can never be passed. Other codes consume flags[code - 1], with codes 1 to 6
          // naming a colour and 7 using its own message.
          if (bulletEffect[i] == 9) {
            if (!messageShown) {
              messageShown = true;
              messageTicks = 20;
              message = "门已经被锁死";
              if (playerY - cameraY < 104) {
                bubbleX = 88;
                bubbleY = 156;
              } else {
                bubbleX = 88;
                bubbleY = 52;
              }
              return;
            }
          } else if (flags[bulletEffect[i] - 1]) {
            flags[bulletEffect[i] - 1] = false;
            bulletEffect[i] = 0;
            itemPicked[stageIndex][i] = false;
            action = 0;
            attacking = false;
            return;
          } else if (!messageShown) {
            messageShown = true;
            messageTicks = 20;
            if (bulletEffect[i] <= 6) {
              message = new StringBuffer("需要")
                .append(colorNames[bulletEffect[i] - 1]).append("色钥匙")
                .toString();
            } else if (bulletEffect[i] == 7) {
              message = "需要藏宝图。";
            }

            if (playerY - cameraY < 104) {
              bubbleX = 88;
              bubbleY = 156;
            } else {
              bubbleX = 88;
              bubbleY = 52;
            }
            return;
          }
        } else if (bulletEffect[i] == 0 && (!airborne || bulletDir[i] == 91)) {
          // Because airborne always enters this first branch, types 12, 14 and 16 only match on
          // the ground with action 5. Types 11, 13, 15 and 91 match moving toward smaller x or in
          // the air.
          if (action == 2 || airborne) {
            if (bulletDir[i] == 11 || bulletDir[i] == 13 || bulletDir[i] == 15
              || bulletDir[i] == 91) {
              // targetId 0 also sets exitFlag. busy then blocks the second half of the lock pair
              // until it is cleared.
              targetId = bulletDamage[i];
              lockIndex = findSlotIndex(targetId);
              busy = true;
              if (targetId == 0) {
                exitFlag = true;
              }
              burstRow = bulletFrame[i];
              burstKind = bulletSpeed[i];
              exitTimer = 16;
              // Only in the stage with id 522 do entries 1 and 3 also set doorLevel to 1 and 2.
              if (LEVEL_IDS[stageIndex - 1] == 522) {
                if (i + 1 == 1) {
                  doorLevel = 1;
                }
                if (i + 1 == 3) {
                  doorLevel = 2;
                }
              }
              updateScreenState(LEVEL_IDS[stageIndex - 1], i + 1);
              // Entering sets the first slot of a lock pair once, and scene 12 is shown with that
              // index.
              if (lockIndex >= 0 && !unlocked[2 * lockIndex]) {
                unlocked[2 * lockIndex] = true;
                elapsedTicks = 2 * lockIndex;
                setScene(12);
              }
              return;
            }
          } else if (action == 5 || airborne) {
            if (bulletDir[i] == 12 || bulletDir[i] == 14 || bulletDir[i] == 16
              || bulletDir[i] == 91) {
              targetId = bulletDamage[i];
              lockIndex = findSlotIndex(targetId);
              busy = true;
              if (targetId == 0) {
                exitFlag = true;
              }
              burstRow = bulletFrame[i];
              burstKind = bulletSpeed[i];
              exitTimer = 16;
              if (LEVEL_IDS[stageIndex - 1] == 522) {
                if (i + 1 == 1) {
                  doorLevel = 1;
                }
                if (i + 1 == 3) {
                  doorLevel = 2;
                }
              }
              updateScreenState(LEVEL_IDS[stageIndex - 1], i + 1);
              if (lockIndex >= 0 && !unlocked[2 * lockIndex]) {
                unlocked[2 * lockIndex] = true;
                elapsedTicks = 2 * lockIndex;
                setScene(12);
              }
              return;
            }
          }
        }
      }
    }

    // While alertOn is set and the player is neither blocked nor in action 1011 or 1003, the
    // player is forced into action 6 with a 20-pixel height.
    if (!blocked && action != 1011 && action != 1003 && alertOn) {
      playerHeight = 20;
      action = 6; 
    }

    // Walking off an edge starts a fall with jumpFrames left as it was and no horizontal drift
    // change.
    if (!airborne && !dead2 && !landOnPlatform(0)) {
      airborne = true;
      justLanded = true;
      landed = false;
      justLanded = false;
    }

    // These overrides run in order, so a later one wins: death beats boss, boss beats
    // attackBlocked, and attackBlocked beats dragging.
    if (dragging) {
      action = 1009;
    }
    if (attackBlocked) {
      action = 1010;
    }
    if (bossActive) {
      action = 1007;
    }
    if (dead2) {
      action = 1008;
      blinkCounter = 0;
      fadeOut = true;
    }
    if (action == 0) {
      blocked = false;
    }

    switch (action) {
    // Walks 4 px toward smaller x. effectSubtype cycles 0 to 11 for the walk animation, and a turn
    // from facing 5 starts a camera pan.
    case 2:
      if (!airborne) {
        attacking = false;
        if (difficulty == 5) {
          cameraSnap = true;
        }
        difficulty = 2;
        playerWidth = 29;
        playerHeight = 38;
        animFrame2 = 3;
        effectSubtype = (effectSubtype + 1) % 12;
        if (tryMove(4, 2)) {
          playerX = playerX - 4;
        }
        if (!landOnPlatform(0)) {
          airborne = true;
          jumpFrames = 0;
          justLanded = true;
          landed = false;
          justLanded = false;
          if (difficulty == 5) {
            cameraSnap = true;
          }
          difficulty = 2;
          boostLevel = 2;
        }
      } else {
        playerWidth = 29;
        playerHeight = 38;
        if (difficulty == 5) {
          cameraSnap = true;
        }
        difficulty = 2;
        boostLevel = 2;
      }
      break;

    case 5:
      if (!airborne) {
        attacking = false;
        if (difficulty == 2) {
          cameraSnap = true;
        }
        difficulty = 5;
        playerWidth = 29;
        playerHeight = 38;
        animFrame2 = 2;
        effectSubtype = (effectSubtype + 1) % 12;
        if (tryMove(4, 5)) {
          playerX = playerX + 4;
        }
        if (!landOnPlatform(0)) {
          airborne = true;
          jumpFrames = 0;
          justLanded = true;
          landed = false;
          justLanded = false;
          if (difficulty == 2) {
            cameraSnap = true;
          }
          difficulty = 5;
          boostLevel = 5;
        }
      } else {
        playerWidth = 29;
        playerHeight = 38;
        if (difficulty == 2) {
          cameraSnap = true;
        }
        difficulty = 5;
        boostLevel = 5;
      }
      break;

    // A first press starts a 4-frame rise. One press in the air, while landed is false, restarts
    // the rise once as a second jump and sets landed.
    case 1:
      playerWidth = 29;
      playerHeight = 38;
      if (!airborne) {
        airborne = true;
        jumpFrames = 4;
        justLanded = true;
        landed = false;
        barrelIndex = 0;
        break;
      }

      if (airborne && !landed && !justLanded) {
        landed = true;
        jumpFrames = 4;
        barrelIndex = 0;
      }
      break;

    case 1011:
      if (difficulty == 5) {
        animFrame2 = 16;
      } else if (difficulty == 2) {
        animFrame2 = 17;
      }
      updateState();
      break;

    case 6:
      if (attacking || airborne || attacking2) {
        if (difficulty == 5) {
          animFrame2 = 20;
        } else if (difficulty == 2) {
          animFrame2 = 21;
        }
        attacking2 = true;
        updateState();
        attacking = false;
      } else {
        if (difficulty == 5) {
          animFrame2 = 16;
        } else if (difficulty == 2) {
          animFrame2 = 17;
        }
      }
      break;

    // Nudges the player 1 px down and starts a fall from rest.
    case 1003:
      if (isStandingOnPlatform()) {
        playerY = playerY + 1;
        airborne = true;
        alertOn = false;
        jumpFrames = 0;
        boostLevel = 0;
        justLanded = true;
        landed = false;
        justLanded = false;
      }
      action = 0;
      break;

    // Runs 6 px per frame toward smaller x with attacking set. Case 1004 mirrors it toward larger
    // x.
    case 1002:
      if (!airborne) {
        attacking = true;
        if (difficulty == 5) {
          cameraSnap = true;
        }
        difficulty = 2;
        playerWidth = 29;
        playerHeight = 38;
        animFrame2 = 5;
        effectSubtype = (effectSubtype + 1) % 12;
        if (tryMove(6, 2)) {
          playerX = playerX - 6;
        }
        if (!landOnPlatform(0)) {
          airborne = true;
          jumpFrames = 0;
          justLanded = true;
          landed = false;
          justLanded = false;
          if (difficulty == 5) {
            cameraSnap = true;
          }
          difficulty = 2;
          boostLevel = 2;
        }
      }
      break;

    case 1004:
      if (!airborne) {
        attacking = true;
        if (difficulty == 2) {
          cameraSnap = true;
        }
        difficulty = 5;
        playerWidth = 29;
        playerHeight = 38;
        animFrame2 = 4;
        effectSubtype = (effectSubtype + 1) % 12;
        if (tryMove(6, 5)) {
          playerX = playerX + 6;
        }
        if (!landOnPlatform(0)) {
          airborne = true;
          jumpFrames = 0;
          justLanded = true;
          landed = false;
          justLanded = false;
          if (difficulty == 2) {
            cameraSnap = true;
          }
          difficulty = 5;
          boostLevel = 5;
        }
      }
      break;

    case 8:
      if (difficulty == 5) {
        animFrame2 = 8;
      } else if (difficulty == 2) {
        animFrame2 = 9;
      }
      updateState();
      break;

    case 1006:
      if (difficulty == 5) {
        animFrame2 = 8;
      } else if (difficulty == 2) {
        animFrame2 = 9;
      }
      updateState();
      break;

    case 1001:
    case 1005:
      break;

    // Slides 2 px per frame in slideDir for 6 frames, then returns to action 0 and clears
    // bossActive.
    case 1007:
      cameraSnap = true;
      if (difficulty == 2) {
        animFrame2 = 11;
      } else if (difficulty == 5) {
        animFrame2 = 10;
      }
      if (slideDir == 2) {
        if (tryMove(2, 2)) {
          playerX = playerX - 2;
        }
        animStep++;
        if (animStep >= 6) {
          animStep = 0;
          action = 0;
          bossActive = false;
        }
      } else if (slideDir == 5) {
        if (tryMove(2, 5)) {
          playerX = playerX + 2;
        }
        animStep++;
        if (animStep >= 6) {
          animStep = 0;
          action = 0;
          bossActive = false;
        }
      }
      break;

    // Death sequence: the player drops 20 px per frame until landOnPlatform(20) holds. From step 8
    // the player rises by the offset tables while drifting 1 px against the facing, and after step
    // 20 the scene changes.
    case 1008:
      if (!dialogOpen && !landOnPlatform(20)) {
        playerY = playerY + 20;
      }
      if (difficulty == 2) {
        animFrame2 = 13;
      } else if (difficulty == 5) {
        animFrame2 = 12;
      }
      if (animStep == 7 && landOnPlatform(20)) {
        dialogOpen = true;
      }
      if (animStep >= 8 && animStep <= 14 && dialogOpen) {

        playerY = playerY - deathOffsetsA[animStep - 8];
        if (difficulty == 5) {
          playerX--;
        }
        if (difficulty == 2) {
          playerX++;
        }
      }
      if (animStep >= 14 && animStep <= 18 && dialogOpen) {

        playerY = playerY - deathOffsetsB[animStep - 14];
        if (difficulty == 5) {
          playerX--;
        }
        if (difficulty == 2) {
          playerX++;
        }
      }
      if (animStep == 19 && dialogOpen) {
        dialogOpen = false;
      }
      if (animStep < 20) {
        animStep++;
      } else {
        animStep = 0;
        dead2 = false;
        ballReady = false;
        levelDone = true;
        fadeOut = false;
        if (lives > 0) {
          setScene(11);
        } else {
          setScene(1);
        }
      }
      // Returns early so the jump physics and camera update are skipped during the death sequence.
      markDirty(0, 0, 176, 208);
      return;

    case 1009:
      if (difficulty == 5) {
        animFrame2 = 14;
      } else if (difficulty == 2) {
        animFrame2 = 15;
      }
      updateState();
      break;

    case 1010:
      if (difficulty == 5) {
        animFrame2 = 18;
      } else if (difficulty == 2) {
        animFrame2 = 19;
      }
      updateState();
      break;

    // Idle pose from facing. Frames 9 and 8 are used instead while cancelTimer is positive.
    default:
      if (bonusA != 2 && bonusA != 1002) {
        if (bonusA == 5 || bonusA == 1004) {
          playerWidth = 29;
          playerHeight = 38;
          animFrame2 = 0;
          effectSubtype = 0;
        }
      } else {
        playerWidth = 29;
        playerHeight = 38;
        animFrame2 = 1;
        effectSubtype = 0;
      }
      if (difficulty == 2) {
        animFrame2 = 1;
        effectSubtype = 0;
        if (cancelTimer > 0) {
          animFrame2 = 9;
        }
        break;
      } else if (difficulty == 5) {
        animFrame2 = 0;
        effectSubtype = 0;
        if (cancelTimer > 0) {
          animFrame2 = 8;
        }
      }
      break;
    }
    if (airborne) {
      if (difficulty == 5) {
        if (!blocked && !bossActive) {
          animFrame2 = 6;
        }
      } else if (difficulty == 2 && !blocked && !bossActive) {
        animFrame2 = 7;
      }

      // Rise per frame is 3*(2j - 1) for jumpFrames j, giving 21, 15, 9 and 3 px for j = 4 to 1,
      // which is 48 px in total.
      if (jumpFrames > 0) {
        // vertical displacement for this jump frame
        int step = 3 * jumpFrames * jumpFrames - 3
          * (jumpFrames - 1) * (jumpFrames - 1);
        if (jumpFrames == 0 || isCeilingBlocked(step)) {
          playerY = playerY - step;
        } else {
          jumpFrames = 0;
        }

        --jumpFrames;
        if (barrelIndex < 5) {
          ++barrelIndex;
        }
        // Drift is 6 px per frame, or 10 px while pendingBonus is set, in the boostLevel
        // direction.
        if (boostLevel == 2) {
          if (!pendingBonus) {
            if (tryMove(6, 2)) {
              playerX = playerX - 6;
            }
          } else if (tryMove(10, 2)) {
            playerX = playerX - 10;
          }
        } else if (boostLevel == 5) {
          if (!pendingBonus) {
            if (tryMove(6, 5)) {
              playerX = playerX + 6;
            }
          } else if (tryMove(10, 5)) {
            playerX = playerX + 10;
          }
        }
      } else {
        // The same formula gives a negative step when falling: j = 0 gives -3, -1 gives -9, -2
        // gives -15 and -3 gives -21. So -step is the downward distance passed to landOnPlatform.
        int step = 3 * jumpFrames * jumpFrames - 3
          * (jumpFrames - 1) * (jumpFrames - 1);

        if (!landOnPlatform(-step)) {
          playerY = playerY - step;
          if (jumpFrames == 0) {
            barrelIndex = 5;
          }
          if (barrelIndex > 2) {
            --barrelIndex;
          }
          // Stopping the decrement at -3 caps the fall speed at 21 px per frame.
          if (jumpFrames > -3) {
            --jumpFrames;
          }
          if (boostLevel == 2) {
            if (!pendingBonus) {
              if (tryMove(6, 2)) {
                playerX = playerX - 6;
              }
            } else if (tryMove(10, 2)) {
              playerX = playerX - 10;
            }
          } else if (boostLevel == 5) {
            if (!pendingBonus) {
              if (tryMove(6, 5)) {
                playerX = playerX + 6;
              }
            } else if (tryMove(10, 5)) {
              playerX = playerX + 10;
            }
          }
        } else {
          if (action != 1002 && action != 1004) {
            attacking = false;
          }

          // Landing clears all jump state. A held buttonA or buttonB picks action 2 or 5 so
          // walking continues without a new press.
          tryMove(10, difficulty);
          airborne = false;
          boostLevel = 0;
          jumpFrames = 0;
          if (buttonA) {
            action = 2;
          } else if (buttonB) {
            action = 5;
          }
          pendingBonus = false;
          updateCamera();
          if (cameraX <= 0) {
            cameraX = 0;
          }
          markDirty(0, 0, 176, 208);
          return;
        }
      }
    }

    updateCamera();
    markDirty(0, 0, 176, 208);
  }

  /**
   * The outer loop moves the 20 background bars, and the inner loop tests enemies only on every
   * sixth animFrame.
   */
  private void updateSprites() {
    for (int i = 0; i < 20; ++i) {
      for (int j = 0; j < 20; ++j) {
        // Only enemies whose x lies strictly inside the visible 176-pixel span are started.
        if (enemyAlive[j] && animFrame % 6 == 0 && enemyX[j] > cameraX
          && enemyX[j] < cameraX + 176) {
          startAction(j, 7, direction[j]);
        }
      }
      // Each bar falls a random 20 to 39 px and wraps to the top once past the 208-pixel screen
      // height.
      barY[i] += 20 + Math.abs(random.nextInt()) % 20;
      if (barY[i] > 208) {
        barY[i] = 0;
      }
    }
  }

  /**
   * Horizontal target offset depends on facing, with pans of currentSetting px per frame after a
   * turn. Vertical scrolling keeps cameraY between -150 and 0.
   */
  private void updateCamera() {
    if (difficultyScale == 3) {
      cameraX = playerX - 88;
    } else if (difficulty != 5 && !cameraLocked) {
      // After a turn from facing 5 (offset 29), the offset grows by 6 per frame: 35, 41 and so on,
      // until it reaches 118 and snaps.
      if (cameraSnap) {
        if (playerX - cameraX <= 176 - playerWidth - difficultyScale * playerWidth) {
          cameraX = playerX - cameraLag;
          cameraX -= currentSetting;
        }

        if (playerX - cameraX >= 176 - playerWidth - difficultyScale * playerWidth) {
          cameraSnap = false;
          cameraX = playerX
            - (176 - playerWidth - difficultyScale * playerWidth);
        }
      }

      if (!cameraSnap) {
        // Outside actions 1009 and 1010, the camera locks to the target offset. During them it
        // creeps by currentSetting and only stops the player leaving the left edge.
        if (action != 1010 && action != 1009 || currentSetting > 10) {
          cameraX = playerX
            - (176 - playerWidth - difficultyScale * playerWidth);
        } else {
          if (playerX - cameraX < 176 - playerWidth
            - difficultyScale * playerWidth) {
            cameraX -= currentSetting;
          }

          if (playerX - cameraX < 0) {
            cameraX = playerX;
          }
        }
      }

      cameraLag = playerX - cameraX;
    } else if (difficulty != 2 && !cameraLocked) {
      if (cameraSnap) {
        if (playerX - cameraX >= difficultyScale * playerWidth) {
          cameraX = playerX - cameraLag;
          cameraX += currentSetting;
        }

        if (playerX - cameraX <= difficultyScale * playerWidth) {
          cameraSnap = false;
          cameraX = playerX - difficultyScale * playerWidth;
        }
      }

      if (!cameraSnap) {
        if (action != 1010 && action != 1009 || currentSetting > 10) {
          cameraX = playerX - difficultyScale * playerWidth;
        } else {
          if (playerX - cameraX > difficultyScale * playerWidth) {
            cameraX += currentSetting;
          }

          if (playerX - cameraX > 176 - playerWidth) {
            cameraX = playerX + playerWidth - 176;
          }
        }
      }

      cameraLag = playerX - cameraX;
    }

    // The right clamp runs after the left one, so it decides the result when levelWidth is under
    // 176.
    if (cameraX <= 0) {
      cameraX = 0;
    }

    if (cameraX >= levelWidth - 176) {
      cameraX = levelWidth - 176;
    }

    // Near the top, the view scrolls up by currentSetting per frame. Otherwise it scrolls back
    // down, with cameraLagY tracking the offset.
    if (playerY <= 10 && !menuTouched) {
      cameraY = playerY - cameraLagY;
      cameraY -= currentSetting;
      cameraLagY = playerY - cameraY;
    } else if (playerY > 10 || playerY <= 10 && menuTouched && landOnPlatform(0)
      && !blocked) {
      cameraY = playerY - cameraLagY;
      cameraY += currentSetting;
      cameraLagY = playerY - cameraY;
    }

    // The player may not sit lower than 94 px into the view. For example, playerY 120 with cameraY
    // 0 gives cameraY 26, which the next check resets to 0.
    if (playerY - cameraY >= 94) {
      cameraLagY = 94;
      cameraY = playerY - 104 + 10;
    }

    // The view never scrolls below y 0, and it resets the lag to 10 when it reaches that limit.
    if (cameraY >= 0) {
      cameraLagY = 10;
      cameraY = 0;
    }

    if (cameraY <= -150) {
      cameraY = -150;
    }
  }
}
