/*
 * Runs one frame of the player's logic in a side-scrolling platformer and keeps a camera following
 * the player on a 176x208 screen. updatePlayer works through a fixed order: pending damage, falling
 * off the level, key and lock unlocks, trigger zones, locked blocks, passage entries, then the
 * current action, jump physics and the camera. Each check that fires returns early, so at most one
 * such event is handled per frame. State is shared through public fields such as action, airborne,
 * jumpPhase and facing, which is 2 after moving toward smaller x and 5 after moving toward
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

  public int chapterIndex;

  /**
   * Only the length is read here: the last two slots of chapterShown, at storyChapters.length - 2 and - 1,
   * are kept for the red and blue key.
   */
  private static final String[] storyChapters;

  public int scrollHoldTicks;

  public boolean hasMoreText;

  public int bubbleCharWidth;

  public int lineHeight;

  public int charsPerLine;

  public Image barCapImage;

  public int loadingProgress = 3;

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

  public int gameTicks = 1;

  public int cameraX;

  public int cameraY;

  /**
   * Pixels the camera moves per frame while panning, 6 by default. A value above 10 also turns off
   * the slow pan used for actions 1009 and 1010.
   */
  public int cameraSpeed = 6;

  /**
   * How many player widths the player sits from the trailing screen edge. The value 3 instead
   * centres the player at screen x 88.
   */
  public int cameraLead = 1;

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

  public boolean[][] spriteAlive;

  /**
   * The arrays active, blockLeft, blockTop, itemType and keyColor have 30 parallel slots. itemType
   * 99 marks a locked block, and keyColor is a 1-based index into flags and colorNames.
   */
  public boolean[] active;

  public int[] blockLeft;

  public int[] blockTop;

  public int[] itemType;

  public int[] keyColor;

  public int actionType;

  public boolean airborne;

  /**
   * Positive while rising, counting down from 4. Zero down to -3 while falling, which sets the
   * fall speed.
   */
  public int jumpPhase;

  public boolean fastJump;

  public boolean doubleJumped;

  public boolean jumpHeld;

  /**
   * Horizontal drift while airborne: 2 toward smaller x, 5 toward larger x, 0 for a straight fall.
   */
  public int airDrift;

  public int playerWidth;

  public int playerHeight;

  /**
   * Rises to 5 during the ascent, is set to 5 at the apex, then steps back down to 2 while
   * falling.
   */
  public int jumpFrame;

  public int drawState;

  public int walkFrame;

  public boolean dashing;

  public boolean kicking;

  public int facing;

  public int knockbackDir;

  public int invulnTicks;

  public int cancelTimer;

  public boolean alive;

  public boolean dashAttacking;

  public boolean downHeld;

  public int action;

  /**
   * Damage still to be applied. It drains 3 per frame together with health, so 9 pending damage
   * costs 9 health over 3 frames.
   */
  public int pendingDamage;

  public int hurtFrame;

  public boolean deathBouncing;

  /**
   * Indexed by hurtFrame - 8 for steps 8 to 14, so it needs at least 7 entries. deathOffsetsB is
   * indexed by hurtFrame - 14 for steps 14 to 18 and needs at least 5.
   */
  public int[] deathOffsetsA;

  public int[] deathOffsetsB;

  public boolean knockedBack;

  public boolean blocked;

  public boolean dying;

  public boolean skillActive;

  public boolean crouched;

  public int playerX;

  public int playerY;

  public int health;

  public boolean[] enemyAlive;

  public int[] enemyX;

  public int[] direction;

  /**
   * The door arrays have 10 parallel slots. Entries with doorType above 10 are tested against
   * the player as passages, and doorKey holds what is needed to pass.
   */
  public boolean[] doorActive;

  public boolean[][] doorStillLocked;

  public int[] doorX;

  public int[] doorY;

  public int[] doorTarget;

  public int[] doorSpawnX;

  public int[] doorSpawnY;

  public int[] doorType;

  public int[] doorKey;

  public int bubbleX;

  public int bubbleY;

  public boolean[][] triggerArmed;

  /**
   * triggerActive, triggerType, triggerX and triggerY have 10 parallel slots, one per trigger point in
   * the stage.
   */
  public boolean[] triggerActive;

  public int[] triggerType;

  public int[] triggerX;

  public int[] triggerY;

  public boolean isFrozen;

  /**
   * One-based when used with LEVEL_IDS (stageIndex - 1), but used directly as the row of the
   * per-stage 2D arrays.
   */
  public int stageIndex;

  public boolean leftHeld;

  public boolean rightHeld;

  public static final int[] LEVEL_IDS;

  public boolean busy;

  public boolean exitFlag;

  public boolean messageShown;

  public int messageTicks;

  public boolean[] flags;

  public String[] colorNames;

  public String message;

  public int[] rainY;

  public int routeMode;

  public int exitTimer;

  public int chapterPair;

  /**
   * Slots are used in pairs per lock, 2*chapterPair and 2*chapterPair + 1, with the last two kept for
   * the coloured keys.
   */
  public boolean[] chapterShown;

  public boolean prologuePending;

  public boolean firstLevelEntered;

  public int targetId;

  public int targetSpawnX;

  public int targetSpawnY;

  public int levelWidth;

  private void updatePlayer() {
    // Pending damage is applied gradually. Death is only flagged once, and only when alive
    // holds and dying is still false.
    if (pendingDamage > 0) {
      health = health - 3;
      pendingDamage = pendingDamage - 3;
      if (health <= 0 && alive && !dying) {
        dying = true;
        hurtFrame = 0;
      }
    }

    // Falling past y 230 ends the attempt at once, with no death animation.
    if (playerY > 230) {
      health = 0;
      alive = false;
      levelDone = true;
      if (lives > 0) {
        setScene(11);
      } else {
        setScene(1);
      }
      return;
    }

    // The red key is handled first. The blue key waits until no red key is pending, and
    // chapterIndex carries the chapterShown slot index before scene 12 starts.
    if (prologuePending && !chapterShown[storyChapters.length - 2]) {
      chapterShown[storyChapters.length - 2] = true;
      chapterIndex = storyChapters.length - 2;
      prologuePending = false;
      setScene(12);
      return;
    }

    if (!prologuePending && firstLevelEntered && !chapterShown[storyChapters.length - 1]) {
      chapterShown[storyChapters.length - 1] = true;
      chapterIndex = storyChapters.length - 1;
      firstLevelEntered = false;
      setScene(12);
      return;
    }

    // Completes a lock pair: the second slot opens only after the first was set on entering and
    // busy has cleared.
    if (chapterPair >= 0 && !busy && chapterShown[2 * chapterPair]
      && !chapterShown[2 * chapterPair + 1]) {
      chapterShown[2 * chapterPair + 1] = true;
      chapterIndex = 2 * chapterPair + 1;
      setScene(12);
      return;
    }

    // A trigger fires when the player stands within playerHeight above the point and within
    // playerWidth on either side. Clearing both triggerActive and triggerArmed makes it fire only once.
    for (int i = 0; i < 10; ++i) {
      if (triggerActive[i] && playerY <= triggerY[i]
        && playerY >= triggerY[i] - playerHeight
        && playerX >= triggerX[i] - playerWidth
        && playerX <= triggerX[i] + playerWidth) {
        runEvent(triggerType[i]);
        triggerActive[i] = false;
        triggerArmed[stageIndex][i] = false;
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
          spriteAlive[stageIndex][i] = false;
          action = 0;
          dashing = false;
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
    // spans from doorX - playerWidth up to doorX.
    for (int i = 0; i < 10; ++i) {
      if (!blocked && health - pendingDamage > 0 && doorActive[i]
        && doorType[i] > 10 && playerY <= doorY[i]
        && playerY >= doorY[i] - playerHeight
        && playerX >= doorX[i] - playerWidth && playerX <= doorX[i]) {
        if (doorKey[i] > 0) {
          // Effect 9 can never be passed. Other codes consume flags[code - 1], with codes 1 to 6
          // naming a colour and 7 using its own message.
          if (doorKey[i] == 9) {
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
          } else if (flags[doorKey[i] - 1]) {
            flags[doorKey[i] - 1] = false;
            doorKey[i] = 0;
            doorStillLocked[stageIndex][i] = false;
            action = 0;
            dashing = false;
            return;
          } else if (!messageShown) {
            messageShown = true;
            messageTicks = 20;
            if (doorKey[i] <= 6) {
              message = new StringBuffer("需要")
                .append(colorNames[doorKey[i] - 1]).append("色钥匙")
                .toString();
            } else if (doorKey[i] == 7) {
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
        } else if (doorKey[i] == 0 && (!airborne || doorType[i] == 91)) {
          // Because airborne always enters this first branch, types 12, 14 and 16 only match on
          // the ground with action 5. Types 11, 13, 15 and 91 match moving toward smaller x or in
          // the air.
          if (action == 2 || airborne) {
            if (doorType[i] == 11 || doorType[i] == 13 || doorType[i] == 15
              || doorType[i] == 91) {
              // targetId 0 also sets exitFlag. busy then blocks the second half of the lock pair
              // until it is cleared.
              targetId = doorTarget[i];
              chapterPair = findSlotIndex(targetId);
              busy = true;
              if (targetId == 0) {
                exitFlag = true;
              }
              targetSpawnX = doorSpawnX[i];
              targetSpawnY = doorSpawnY[i];
              exitTimer = 16;
              // Only in the stage with id 522 do entries 1 and 3 also set routeMode to 1 and 2.
              if (LEVEL_IDS[stageIndex - 1] == 522) {
                if (i + 1 == 1) {
                  routeMode = 1;
                }
                if (i + 1 == 3) {
                  routeMode = 2;
                }
              }
              updateScreenState(LEVEL_IDS[stageIndex - 1], i + 1);
              // Entering sets the first slot of a lock pair once, and scene 12 is shown with that
              // index.
              if (chapterPair >= 0 && !chapterShown[2 * chapterPair]) {
                chapterShown[2 * chapterPair] = true;
                chapterIndex = 2 * chapterPair;
                setScene(12);
              }
              return;
            }
          } else if (action == 5 || airborne) {
            if (doorType[i] == 12 || doorType[i] == 14 || doorType[i] == 16
              || doorType[i] == 91) {
              targetId = doorTarget[i];
              chapterPair = findSlotIndex(targetId);
              busy = true;
              if (targetId == 0) {
                exitFlag = true;
              }
              targetSpawnX = doorSpawnX[i];
              targetSpawnY = doorSpawnY[i];
              exitTimer = 16;
              if (LEVEL_IDS[stageIndex - 1] == 522) {
                if (i + 1 == 1) {
                  routeMode = 1;
                }
                if (i + 1 == 3) {
                  routeMode = 2;
                }
              }
              updateScreenState(LEVEL_IDS[stageIndex - 1], i + 1);
              if (chapterPair >= 0 && !chapterShown[2 * chapterPair]) {
                chapterShown[2 * chapterPair] = true;
                chapterIndex = 2 * chapterPair;
                setScene(12);
              }
              return;
            }
          }
        }
      }
    }

    // While crouched is set and the player is neither blocked nor in action 1011 or 1003, the
    // player is forced into action 6 with a 20-pixel height.
    if (!blocked && action != 1011 && action != 1003 && crouched) {
      playerHeight = 20;
      action = 6; 
    }

    // Walking off an edge starts a fall with jumpPhase left as it was and no horizontal drift
    // change.
    if (!airborne && !dying && !landOnPlatform(0)) {
      airborne = true;
      jumpHeld = true;
      doubleJumped = false;
      jumpHeld = false;
    }

    // These overrides run in order, so a later one wins: death beats boss, boss beats
    // skillActive, and skillActive beats dashAttacking.
    if (dashAttacking) {
      action = 1009;
    }
    if (skillActive) {
      action = 1010;
    }
    if (knockedBack) {
      action = 1007;
    }
    if (dying) {
      action = 1008;
      invulnTicks = 0;
      isFrozen = true;
    }
    if (action == 0) {
      blocked = false;
    }

    switch (action) {
    // Walks 4 px toward smaller x. walkFrame cycles 0 to 11 for the walk animation, and a turn
    // from facing 5 starts a camera pan.
    case 2:
      if (!airborne) {
        dashing = false;
        if (facing == 5) {
          cameraSnap = true;
        }
        facing = 2;
        playerWidth = 29;
        playerHeight = 38;
        drawState = 3;
        walkFrame = (walkFrame + 1) % 12;
        if (tryMove(4, 2)) {
          playerX = playerX - 4;
        }
        if (!landOnPlatform(0)) {
          airborne = true;
          jumpPhase = 0;
          jumpHeld = true;
          doubleJumped = false;
          jumpHeld = false;
          if (facing == 5) {
            cameraSnap = true;
          }
          facing = 2;
          airDrift = 2;
        }
      } else {
        playerWidth = 29;
        playerHeight = 38;
        if (facing == 5) {
          cameraSnap = true;
        }
        facing = 2;
        airDrift = 2;
      }
      break;

    case 5:
      if (!airborne) {
        dashing = false;
        if (facing == 2) {
          cameraSnap = true;
        }
        facing = 5;
        playerWidth = 29;
        playerHeight = 38;
        drawState = 2;
        walkFrame = (walkFrame + 1) % 12;
        if (tryMove(4, 5)) {
          playerX = playerX + 4;
        }
        if (!landOnPlatform(0)) {
          airborne = true;
          jumpPhase = 0;
          jumpHeld = true;
          doubleJumped = false;
          jumpHeld = false;
          if (facing == 2) {
            cameraSnap = true;
          }
          facing = 5;
          airDrift = 5;
        }
      } else {
        playerWidth = 29;
        playerHeight = 38;
        if (facing == 2) {
          cameraSnap = true;
        }
        facing = 5;
        airDrift = 5;
      }
      break;

    // A first press starts a 4-frame rise. One press in the air, while doubleJumped is false, restarts
    // the rise once as a second jump and sets doubleJumped.
    case 1:
      playerWidth = 29;
      playerHeight = 38;
      if (!airborne) {
        airborne = true;
        jumpPhase = 4;
        jumpHeld = true;
        doubleJumped = false;
        jumpFrame = 0;
        break;
      }

      if (airborne && !doubleJumped && !jumpHeld) {
        doubleJumped = true;
        jumpPhase = 4;
        jumpFrame = 0;
      }
      break;

    case 1011:
      if (facing == 5) {
        drawState = 16;
      } else if (facing == 2) {
        drawState = 17;
      }
      updateState();
      break;

    case 6:
      if (dashing || airborne || kicking) {
        if (facing == 5) {
          drawState = 20;
        } else if (facing == 2) {
          drawState = 21;
        }
        kicking = true;
        updateState();
        dashing = false;
      } else {
        if (facing == 5) {
          drawState = 16;
        } else if (facing == 2) {
          drawState = 17;
        }
      }
      break;

    // Nudges the player 1 px down and starts a fall from rest.
    case 1003:
      if (isStandingOnPlatform()) {
        playerY = playerY + 1;
        airborne = true;
        crouched = false;
        jumpPhase = 0;
        airDrift = 0;
        jumpHeld = true;
        doubleJumped = false;
        jumpHeld = false;
      }
      action = 0;
      break;

    // Runs 6 px per frame toward smaller x with dashing set. Case 1004 mirrors it toward larger
    // x.
    case 1002:
      if (!airborne) {
        dashing = true;
        if (facing == 5) {
          cameraSnap = true;
        }
        facing = 2;
        playerWidth = 29;
        playerHeight = 38;
        drawState = 5;
        walkFrame = (walkFrame + 1) % 12;
        if (tryMove(6, 2)) {
          playerX = playerX - 6;
        }
        if (!landOnPlatform(0)) {
          airborne = true;
          jumpPhase = 0;
          jumpHeld = true;
          doubleJumped = false;
          jumpHeld = false;
          if (facing == 5) {
            cameraSnap = true;
          }
          facing = 2;
          airDrift = 2;
        }
      }
      break;

    case 1004:
      if (!airborne) {
        dashing = true;
        if (facing == 2) {
          cameraSnap = true;
        }
        facing = 5;
        playerWidth = 29;
        playerHeight = 38;
        drawState = 4;
        walkFrame = (walkFrame + 1) % 12;
        if (tryMove(6, 5)) {
          playerX = playerX + 6;
        }
        if (!landOnPlatform(0)) {
          airborne = true;
          jumpPhase = 0;
          jumpHeld = true;
          doubleJumped = false;
          jumpHeld = false;
          if (facing == 2) {
            cameraSnap = true;
          }
          facing = 5;
          airDrift = 5;
        }
      }
      break;

    case 8:
      if (facing == 5) {
        drawState = 8;
      } else if (facing == 2) {
        drawState = 9;
      }
      updateState();
      break;

    case 1006:
      if (facing == 5) {
        drawState = 8;
      } else if (facing == 2) {
        drawState = 9;
      }
      updateState();
      break;

    case 1001:
    case 1005:
      break;

    // Slides 2 px per frame in knockbackDir for 6 frames, then returns to action 0 and clears
    // knockedBack.
    case 1007:
      cameraSnap = true;
      if (facing == 2) {
        drawState = 11;
      } else if (facing == 5) {
        drawState = 10;
      }
      if (knockbackDir == 2) {
        if (tryMove(2, 2)) {
          playerX = playerX - 2;
        }
        hurtFrame++;
        if (hurtFrame >= 6) {
          hurtFrame = 0;
          action = 0;
          knockedBack = false;
        }
      } else if (knockbackDir == 5) {
        if (tryMove(2, 5)) {
          playerX = playerX + 2;
        }
        hurtFrame++;
        if (hurtFrame >= 6) {
          hurtFrame = 0;
          action = 0;
          knockedBack = false;
        }
      }
      break;

    // Death sequence: the player drops 20 px per frame until landOnPlatform(20) holds. From step 8
    // the player rises by the offset tables while drifting 1 px against the facing, and after step
    // 20 the scene changes.
    case 1008:
      if (!deathBouncing && !landOnPlatform(20)) {
        playerY = playerY + 20;
      }
      if (facing == 2) {
        drawState = 13;
      } else if (facing == 5) {
        drawState = 12;
      }
      if (hurtFrame == 7 && landOnPlatform(20)) {
        deathBouncing = true;
      }
      if (hurtFrame >= 8 && hurtFrame <= 14 && deathBouncing) {

        playerY = playerY - deathOffsetsA[hurtFrame - 8];
        if (facing == 5) {
          playerX--;
        }
        if (facing == 2) {
          playerX++;
        }
      }
      if (hurtFrame >= 14 && hurtFrame <= 18 && deathBouncing) {

        playerY = playerY - deathOffsetsB[hurtFrame - 14];
        if (facing == 5) {
          playerX--;
        }
        if (facing == 2) {
          playerX++;
        }
      }
      if (hurtFrame == 19 && deathBouncing) {
        deathBouncing = false;
      }
      if (hurtFrame < 20) {
        hurtFrame++;
      } else {
        hurtFrame = 0;
        dying = false;
        alive = false;
        levelDone = true;
        isFrozen = false;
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
      if (facing == 5) {
        drawState = 14;
      } else if (facing == 2) {
        drawState = 15;
      }
      updateState();
      break;

    case 1010:
      if (facing == 5) {
        drawState = 18;
      } else if (facing == 2) {
        drawState = 19;
      }
      updateState();
      break;

    // Idle pose from facing. Frames 9 and 8 are used instead while cancelTimer is positive.
    default:
      if (actionType != 2 && actionType != 1002) {
        if (actionType == 5 || actionType == 1004) {
          playerWidth = 29;
          playerHeight = 38;
          drawState = 0;
          walkFrame = 0;
        }
      } else {
        playerWidth = 29;
        playerHeight = 38;
        drawState = 1;
        walkFrame = 0;
      }
      if (facing == 2) {
        drawState = 1;
        walkFrame = 0;
        if (cancelTimer > 0) {
          drawState = 9;
        }
        break;
      } else if (facing == 5) {
        drawState = 0;
        walkFrame = 0;
        if (cancelTimer > 0) {
          drawState = 8;
        }
      }
      break;
    }
    if (airborne) {
      if (facing == 5) {
        if (!blocked && !knockedBack) {
          drawState = 6;
        }
      } else if (facing == 2 && !blocked && !knockedBack) {
        drawState = 7;
      }

      // Rise per frame is 3*(2j - 1) for jumpPhase j, giving 21, 15, 9 and 3 px for j = 4 to 1,
      // which is 48 px in total.
      if (jumpPhase > 0) {
        // vertical displacement for this jump frame
        int step = 3 * jumpPhase * jumpPhase - 3
          * (jumpPhase - 1) * (jumpPhase - 1);
        if (jumpPhase == 0 || isCeilingBlocked(step)) {
          playerY = playerY - step;
        } else {
          jumpPhase = 0;
        }

        --jumpPhase;
        if (jumpFrame < 5) {
          ++jumpFrame;
        }
        // Drift is 6 px per frame, or 10 px while fastJump is set, in the airDrift
        // direction.
        if (airDrift == 2) {
          if (!fastJump) {
            if (tryMove(6, 2)) {
              playerX = playerX - 6;
            }
          } else if (tryMove(10, 2)) {
            playerX = playerX - 10;
          }
        } else if (airDrift == 5) {
          if (!fastJump) {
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
        int step = 3 * jumpPhase * jumpPhase - 3
          * (jumpPhase - 1) * (jumpPhase - 1);

        if (!landOnPlatform(-step)) {
          playerY = playerY - step;
          if (jumpPhase == 0) {
            jumpFrame = 5;
          }
          if (jumpFrame > 2) {
            --jumpFrame;
          }
          // Stopping the decrement at -3 caps the fall speed at 21 px per frame.
          if (jumpPhase > -3) {
            --jumpPhase;
          }
          if (airDrift == 2) {
            if (!fastJump) {
              if (tryMove(6, 2)) {
                playerX = playerX - 6;
              }
            } else if (tryMove(10, 2)) {
              playerX = playerX - 10;
            }
          } else if (airDrift == 5) {
            if (!fastJump) {
              if (tryMove(6, 5)) {
                playerX = playerX + 6;
              }
            } else if (tryMove(10, 5)) {
              playerX = playerX + 10;
            }
          }
        } else {
          if (action != 1002 && action != 1004) {
            dashing = false;
          }

          // Landing clears all jump state. A held leftHeld or rightHeld picks action 2 or 5 so
          // walking continues without a new press.
          tryMove(10, facing);
          airborne = false;
          airDrift = 0;
          jumpPhase = 0;
          if (leftHeld) {
            action = 2;
          } else if (rightHeld) {
            action = 5;
          }
          fastJump = false;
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
   * sixth gameTicks.
   */
  private void updateSprites() {
    for (int i = 0; i < 20; ++i) {
      for (int j = 0; j < 20; ++j) {
        // Only enemies whose x lies strictly inside the visible 176-pixel span are started.
        if (enemyAlive[j] && gameTicks % 6 == 0 && enemyX[j] > cameraX
          && enemyX[j] < cameraX + 176) {
          hitEnemy(j, 7, direction[j]);
        }
      }
      // Each bar falls a random 20 to 39 px and wraps to the top once past the 208-pixel screen
      // height.
      rainY[i] += 20 + Math.abs(random.nextInt()) % 20;
      if (rainY[i] > 208) {
        rainY[i] = 0;
      }
    }
  }

  /**
   * Horizontal target offset depends on facing, with pans of cameraSpeed px per frame after a
   * turn. Vertical scrolling keeps cameraY between -150 and 0.
   */
  private void updateCamera() {
    if (cameraLead == 3) {
      cameraX = playerX - 88;
    } else if (facing != 5 && !cameraLocked) {
      // After a turn from facing 5 (offset 29), the offset grows by 6 per frame: 35, 41 and so on,
      // until it reaches 118 and snaps.
      if (cameraSnap) {
        if (playerX - cameraX <= 176 - playerWidth - cameraLead * playerWidth) {
          cameraX = playerX - cameraLag;
          cameraX -= cameraSpeed;
        }

        if (playerX - cameraX >= 176 - playerWidth - cameraLead * playerWidth) {
          cameraSnap = false;
          cameraX = playerX
            - (176 - playerWidth - cameraLead * playerWidth);
        }
      }

      if (!cameraSnap) {
        // Outside actions 1009 and 1010, the camera locks to the target offset. During them it
        // creeps by cameraSpeed and only stops the player leaving the left edge.
        if (action != 1010 && action != 1009 || cameraSpeed > 10) {
          cameraX = playerX
            - (176 - playerWidth - cameraLead * playerWidth);
        } else {
          if (playerX - cameraX < 176 - playerWidth
            - cameraLead * playerWidth) {
            cameraX -= cameraSpeed;
          }

          if (playerX - cameraX < 0) {
            cameraX = playerX;
          }
        }
      }

      cameraLag = playerX - cameraX;
    } else if (facing != 2 && !cameraLocked) {
      if (cameraSnap) {
        if (playerX - cameraX >= cameraLead * playerWidth) {
          cameraX = playerX - cameraLag;
          cameraX += cameraSpeed;
        }

        if (playerX - cameraX <= cameraLead * playerWidth) {
          cameraSnap = false;
          cameraX = playerX - cameraLead * playerWidth;
        }
      }

      if (!cameraSnap) {
        if (action != 1010 && action != 1009 || cameraSpeed > 10) {
          cameraX = playerX - cameraLead * playerWidth;
        } else {
          if (playerX - cameraX > cameraLead * playerWidth) {
            cameraX += cameraSpeed;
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

    // Near the top, the view scrolls up by cameraSpeed per frame. Otherwise it scrolls back
    // down, with cameraLagY tracking the offset.
    if (playerY <= 10 && !downHeld) {
      cameraY = playerY - cameraLagY;
      cameraY -= cameraSpeed;
      cameraLagY = playerY - cameraY;
    } else if (playerY > 10 || playerY <= 10 && downHeld && landOnPlatform(0)
      && !blocked) {
      cameraY = playerY - cameraLagY;
      cameraY += cameraSpeed;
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
