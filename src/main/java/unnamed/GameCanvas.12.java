/*
 * Advances the player's current action by one frame and tests horizontal moves against obstacles,
 * with all state kept in public fields shared by both methods. Each updateState call dispatches on
 * action, uses comboCount as the frame counter within a step and directionIndex as the step
 * number, and hits enemies, blocks and effects that lie in reach in front of the player. Before
 * every displacement, updateState calls tryMove. tryMove never applies the step itself. On success
 * the caller adds the distance. On failure tryMove has already snapped playerX, and sometimes
 * playerY, flush against the obstacle.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameCanvas
  extends FullCanvas
{
  public static final int[] table;
  public int zone;
  public int counter;
  public boolean paused;
  public Font smallFont;
  public int counter2;
  public boolean cancelled;
  public Image backImage;
  public Random random = new Random();
  public boolean cameraSnap;
  public boolean cameraLocked;
  public boolean jumped;
  /**
   * Per-slot flags for the 30 block slots. blockLeft, blockTop and itemType share the same index,
   * and a block's size comes from getCellWidth and getCellHeight of its itemType.
   */
  public boolean[] active;
  public boolean[] enemyHit;
  /**
   * Only blocks that are both active and solid stop the player in tryMove. Non-solid blocks are
   * still hit by attacks in updateState.
   */
  public boolean[] platformSolid;
  public int[] blockLeft;
  /**
   * The block spans blockTop minus its cell height down to blockTop, so blockTop is compared
   * against the player's feet at playerY.
   */
  public int[] blockTop;
  public int[] itemType;
  public int[] enemyDir;
  public int[] enemyTimer;
  public boolean airborne;
  public int playerWidth;
  public int playerHeight;
  public int animFrame2;
  public boolean attacking;
  public boolean attacking2;
  public int difficulty;
  /**
   * Step number within action 8, from 0 to 4. It indexes layerCounts (frames per step) and
   * zoneKind (the frame on which that step hits).
   */
  public int directionIndex;
  public boolean branchA;
  public boolean branchB;
  public boolean branchC;
  public int[] layerCounts;
  /**
   * Frame counter inside the current action or step. It is reset to 0 whenever an action ends or a
   * step chains.
   */
  public int comboCount;
  public int[] zoneKind;
  public boolean actionPending;
  public int cancelTimer;
  public boolean dragging;
  public boolean bonusReady;
  public int command;
  public int countdown;
  public int action;
  public boolean bossActive;
  public boolean blocked;
  public boolean attackBlocked;
  public boolean doubleTapUsed;
  public boolean alertOn;
  public boolean cameraLocked2;
  public int bonusCount;
  public int alertTimer;
  public int playerX;
  /**
   * Feet position. The player occupies playerY - playerHeight to playerY vertically and playerX to
   * playerX + playerWidth horizontally.
   */
  public int playerY;
  public int anchorY;
  public int anchorX;
  public int lastY;
  public int lastX;
  public int prevX2;
  public int prevX;
  /**
   * Per-slot enemy state for 20 slots. Every loop in updateState skips enemies whose enemyType2 is
   * 87 or more.
   */
  public boolean[] enemyAlive;
  public boolean[] stunned;
  public int[] enemyType2;
  public int[] animFrame3;
  public int[] cooldownBase;
  public int focusEnemy;
  public int[] enemyX;
  public int[] enemyY;
  public int[] animState;
  /**
   * Per-slot effect state for 30 slots. Only slots whose effectKind is at least 11 can be struck
   * by the player.
   */
  public boolean[] ballActive;
  public int[] effectX;
  public int[] effectY;
  public int[] effectKind;
  public int[] effectSubKind;
  public boolean fadeOut;
  public boolean buttonC;
  public int quakeTimer;
  public int comboCount2;
  public int[] barX;
  public int[] barY;
  public boolean[] barHit;
  /**
   * Wall table read as triples {kind, left x, right x}. tryMove consults it only while playerY is
   * in (90, 208], and only entries with an even kind block.
   */
  public int[] colValues;
  /**
   * Same triple layout as colValues, used while playerY is in (10, 90].
   */
  public int[] bottomRowItems;
  /**
   * Same triple layout, used while playerY is in (-150, 10].
   */
  public int[] flagValues;
  /**
   * Right limit for the player. The furthest playerX allowed is levelWidth - playerWidth, for
   * example 500 - 28 = 472.
   */
  public int levelWidth;

  // Advances the player's current action by one frame; "difficulty" holds the facing (5 right, 2 left).
  private void updateState()
  {
    // Every call starts with blocked set true, and each branch clears it only when its action
    // ends. For an action value that no branch handles, the call leaves blocked true and changes
    // nothing else.
    cancelTimer = 0;
    blocked = true;
    int i;
    // Action 8 is a chained sequence. Each step runs layerCounts[directionIndex] frames, and it
    // chains to the next step only if a hit connected.
    if (action == 8) {
      fadeOut = false;
      // fadeOut is true throughout step 4 except on its first frame (comboCount 0) and on frames 6
      // and later.
      if ((directionIndex == 4) && (comboCount > 0) && (comboCount < 6))
      {
        fadeOut = true;
      }

      // On frame 3 of step 3 or 4, the player lunges 32 px forward if tryMove allows. The jumped
      // flag records this so the end of step 3 can pull back.
      if (((directionIndex == 3) || (directionIndex == 4)) && (comboCount == 3))
      {
        cameraLocked = true;
        if (difficulty == 5) {
          if (tryMove(32, 5)) {
            playerX += 32;
            jumped = true;
          }
        } else if ((difficulty == 2) && 
          (tryMove(32, 2))) {
          playerX -= 32;
          jumped = true;
        }
      }

      // An enemy is hit only on the frame equal to zoneKind for the step, so each step strikes at
      // most once per enemy. Facing right with playerX 100 and width 28, the reach covers enemyX
      // 86 to 158.
      for (i = 0; i < 20; i++) {
        if (difficulty == 5) {
          if ((enemyAlive[i] != false) && (enemyType2[i] < 87) && (comboCount == zoneKind[directionIndex]))
            if ((enemyX[i] >= playerX - 14) && (enemyX[i] <= playerX + playerWidth + 30) && (enemyY[i] <= playerY + 38) && (enemyY[i] > playerY - playerHeight))
            {
              // A stunned enemy in animState 13 or 23 can be hit only by steps 3 and 4. Earlier
              // steps pass over it.
              if ((stunned[i] != false) && ((animState[i] == 13) || (animState[i] == 23))) {
                if ((directionIndex == 3) || (directionIndex == 4)) {
                  startAction(i, directionIndex, 5);
                  focusEnemy = i;
                  actionPending = true;
                }
              }
              else {
                startAction(i, directionIndex, 5);
                focusEnemy = i;
                actionPending = true;
              }
            }
        }
        else if ((difficulty == 2) && (enemyAlive[i] != false) && (enemyType2[i] < 87) && (comboCount == zoneKind[directionIndex]))
          if ((enemyX[i] <= playerX + 14) && (enemyX[i] >= playerX - 28 - 30) && (enemyY[i] <= playerY + 38) && (enemyY[i] > playerY - playerHeight))
          {
            if ((stunned[i] != false) && ((animState[i] == 13) || (animState[i] == 23))) {
              if ((directionIndex == 3) || (directionIndex == 4)) {
                startAction(i, directionIndex, 2);
                focusEnemy = i;
                actionPending = true;
              }
            }
            else {
              startAction(i, directionIndex, 2);
              focusEnemy = i;
              actionPending = true;
            }
          }
      }

      // Blocks in reach on the same hit frame are passed to updateSpriteLifetime. The left-facing
      // test uses the block's right edge, blockLeft + getCellWidth.
      for (i = 0; i < 30; i++)
        if (difficulty == 5) {
          if ((active[i] != false) && (comboCount == zoneKind[directionIndex]) && (blockLeft[i] >= playerX) && (blockLeft[i] <= playerX + playerWidth + 30) && (blockTop[i] <= playerY) && (blockTop[i] >= playerY - playerHeight))
          {
            updateSpriteLifetime(i);
          }
        }
        else if ((difficulty == 2) && (active[i] != false) && (comboCount == zoneKind[directionIndex]) && (blockLeft[i] <= playerX) && (blockLeft[i] + getCellWidth(itemType[i]) >= playerX - 30) && (blockTop[i] <= playerY) && (blockTop[i] >= playerY - playerHeight))
        {
          updateSpriteLifetime(i);
        }
      // With doubleTapUsed, frame 3 spawns an object at the player's front. Facing right, that is
      // 15 px past playerX.
      if ((doubleTapUsed) && (comboCount == 3)) {
        if (difficulty == 5) {
          spawnObject(playerX + 15, playerY, difficulty, 3);
        } else {
          spawnObject(playerX, playerY, difficulty, 3);
        }
      }
      // Effects struck while doubleTapUsed is set are switched off. A kind-11 effect is replaced
      // by a kind-5 spawn whose subtype is remapped: facing right 2002→2003, 2004→2001, 2→5, and
      // facing left the reverse set. Other struck effects just vanish.
      if (doubleTapUsed) {
        for (i = 0; i < 30; i++)
          if ((ballActive[i] != false) && (effectKind[i] >= 11))
            if ((difficulty == 5) && (effectY[i] <= playerY) && (effectY[i] >= playerY - playerHeight) && (effectX[i] >= playerX) && (effectX[i] <= playerX + playerWidth + 30))
            {
              ballActive[i] = false;
              if ((effectSubKind[i] == 2002) && (effectKind[i] == 11)) {
                spawnObject(effectX[i], effectY[i], 2003, 5);
              } else if ((effectSubKind[i] == 2004) && (effectKind[i] == 11)) {
                spawnObject(effectX[i], effectY[i], 2001, 5);
              } else if ((effectSubKind[i] == 2) && (effectKind[i] == 11)) {
                spawnObject(effectX[i], effectY[i], 5, 5);
              }
            }
            else if ((difficulty == 2) && (effectY[i] <= playerY) && (effectY[i] >= playerY - playerHeight) && (effectX[i] <= playerX + playerWidth) && (effectX[i] >= playerX - 30))
            {
              ballActive[i] = false;
              if ((effectSubKind[i] == 2001) && (effectKind[i] == 11)) {
                spawnObject(effectX[i], effectY[i], 2004, 5);
              } else if ((effectSubKind[i] == 2003) && (effectKind[i] == 11)) {
                spawnObject(effectX[i], effectY[i], 2002, 5);
              } else if ((effectSubKind[i] == 5) && (effectKind[i] == 11)) {
                spawnObject(effectX[i], effectY[i], 2, 5);
              }
            }
      }
      // The step ends when comboCount reaches layerCounts - 1. For example, with layerCounts 4 the
      // frames run 0, 1, 2, and then frame 3 finishes the step.
      if (comboCount < layerCounts[directionIndex] - 1) {
        comboCount += 1;
      } else {
        // Step finished, so movement is unblocked unless a chain below sets it back.
        blocked = false;
        if (directionIndex == 3) {
          branchB = false;
          bonusCount = 0;
          cameraLocked2 = false;
          cameraLocked = false;
          // Step 3 undoes its 32 px lunge once landOnPlatform(0) reports ground, but only if the
          // lunge happened. Step 4 pulls back on landing whether or not it lunged.
          if ((landOnPlatform(0)) && (jumped)) {
            if (difficulty == 5) {
              if (tryMove(32, 2)) {
                playerX -= 32;
              }
            } else if ((difficulty == 2) && 
              (tryMove(32, 5))) {
              playerX += 32;
            }

            jumped = false;
          }
        }

        if (directionIndex == 4) {
          branchC = false;
          cameraLocked = true;
          bonusCount = 0;
          cameraLocked2 = false;
          cameraLocked = false;
          if (landOnPlatform(0)) {
            if (difficulty == 5) {
              if (tryMove(32, 2))
                playerX -= 32;
            }
            else if ((difficulty == 2) && 
              (tryMove(32, 5))) {
              playerX += 32;
            }

          }

        }

        // actionPending means some enemy was hit during this step. Without a hit, the whole chain
        // resets below.
        if (actionPending != false)
        {
          // When buttonC is not held, the action is cancelled for 10 frames of cancelTimer. Step 1
          // arms branchA, and step 2 arms branchB or branchC depending on doubleTapUsed. The chain
          // code below can still set action back to 8.
          if (buttonC == false) {
            cancelTimer = 10;
            action = 0;
            if (directionIndex == 1) {
              branchA = true;
            } else if (directionIndex == 2) {
              if (doubleTapUsed == false) {
                branchB = true;
              } else if (doubleTapUsed) {
                branchC = true;
              }
            }
          }
          // Step 0 always chains to step 1. While cameraLocked2 is set, action is forced back to 8
          // and one bonusCount is spent, and reaching zero clears cameraLocked2.
          if (directionIndex < 1) {
            directionIndex += 1;
            comboCount = 0;
            if (cameraLocked2 != false) {
              action = 8;
              blocked = true;
              bonusCount -= 1;
              if (bonusCount <= 0) {
                cameraLocked2 = false;
              }
            }
          }
          else
          {
            // Leaving step 2 disarms branchA, so a later step 1 must earn it again.
            if (directionIndex == 2) {
              branchA = false;
            }
            // Routing: step 1 goes to 2 on branchA, and step 2 goes to 3 on branchB or to 4 on
            // branchC. Anything else, including the end of step 3 or 4, returns to step 0.
            if ((directionIndex == 1) && (branchA != false)) {
              directionIndex = 2;
              comboCount = 0;
              if (cameraLocked2 != false) {
                action = 8;
                blocked = true;
                bonusCount -= 1;
                if (bonusCount <= 0) {
                  cameraLocked2 = false;
                }
              }
            } else if ((directionIndex == 2) && (branchB != false)) {
              directionIndex = 3;
              comboCount = 0;
              if (cameraLocked2 != false) {
                action = 8;
                blocked = true;
                bonusCount -= 1;
                if (bonusCount <= 0) {
                  cameraLocked2 = false;
                }
              }
            }
            else if ((directionIndex == 2) && (branchC != false)) {
              directionIndex = 4;
              comboCount = 0;
              if (cameraLocked2 != false) {
                action = 8;
                blocked = true;
                bonusCount -= 1;
                if (bonusCount <= 0)
                  cameraLocked2 = false;
              }
            }
            else {
              directionIndex = 0;
              comboCount = 0;
            }
          }
        } else { comboCount = 0;
          directionIndex = 0;
          action = 0;
          bonusCount = 0;
          cameraLocked2 = false; }
        // Cleared so the next step must connect on its own to chain again.
        actionPending = false;
      }
    }
    else if (action == 1011) {
      // Action 1011 runs five frames, with comboCount 0 to 4. On frame 2 it calls startAction(i,
      // 1, facing) for enemies in front within playerWidth + 15 whose feet are at most
      // playerHeight below the player's feet.
      for (i = 0; i < 20; i++)
        if (difficulty == 5) {
          if ((enemyAlive[i] != false) && (enemyType2[i] < 87) && (comboCount == 2))
            if ((enemyX[i] >= playerX) && (enemyX[i] <= playerX + playerWidth + 15) && (enemyY[i] >= playerY) && (enemyY[i] <= playerY + playerHeight))
            {
              focusEnemy = i;
              startAction(i, 1, 5);
            }
        }
        else if ((difficulty == 2) && (enemyAlive[i] != false) && (enemyType2[i] < 87) && (comboCount == 2))
          if ((enemyX[i] <= playerX) && (enemyX[i] >= playerX - 28 - 15) && (enemyY[i] >= playerY) && (enemyY[i] <= playerY + playerHeight))
          {
            focusEnemy = i;
            startAction(i, 1, 2);
          }
      // Incremented after the hit test, so the hit lands on the third call.
      comboCount += 1;
      if (comboCount == 5) {
        comboCount = 0;
        action = 0;
        blocked = false;
      }
    } else if (action == 1009) {
      // Action 1009 is a dash. Command 1 uses step pose 2 and command 2 uses pose 1, and the dash
      // ends when comboCount reaches layerCounts[5].
      if (command == 1) {
        directionIndex = 2;
      } else if (command == 2) {
        directionIndex = 1;
      }
      comboCount += 1;
      // Both alternatives compare against layerCounts[5], so the end frame is the same for either
      // command.
      if (((command == 1) && (comboCount == layerCounts[5])) || ((command == 2) && (comboCount == layerCounts[5])))
      {
        action = 0;
        blocked = false;
        // Ending command 1 leaves directionIndex at 3 with a 10-frame cancelTimer. If
        // cameraLocked2 is set, it rolls straight into action 8 with blocked kept true.
        if (command == 1) {
          directionIndex = 3;
          cancelTimer = 10;
          if (cameraLocked2 != false) {
            action = 8;
            blocked = true;
            cameraLocked2 = false;
          }
          if (difficulty == 5) {
            animFrame2 = 8;
          } else if (difficulty == 2) {
            animFrame2 = 9;
          }
        } else if (command == 2) {
          bonusReady = false;
        }
        comboCount = 0;
        cameraSnap = true;
        attacking = false;
        dragging = false;
        // Returning here skips the trail update and the final dash movement on the ending frame.
        return;
      }

      // Keep a short trail of earlier player positions.
      prevX2 = lastY;
      prevX = lastX;
      lastY = anchorY;
      lastX = anchorX;
      anchorY = playerX;
      anchorX = playerY;
      // Facing left, an enemy counts when it is 0 to 30 px to the left of playerX and its feet are
      // at most playerHeight below the player's feet.
      if ((action == 1009) && (difficulty == 2)) {
        for (i = 0; i < 20; i++) {
          if ((enemyAlive[i] == false) || (enemyType2[i] >= 87) || (enemyY[i] < playerY) || (enemyY[i] > playerY + playerHeight) || (playerX - enemyX[i] < 0) || (playerX - enemyX[i] > 30))
            continue;
          if (command == 1) {
            // Frames before 8 use startAction type 7. Frame 8 is the finisher.
            if (comboCount < 8) {
              focusEnemy = i;
              startAction(i, 7, 2);
            }
            if (comboCount == 8) {
              focusEnemy = i;
              // The finisher uses type 2 only when animFrame3 is at most half of cooldownBase for
              // the enemy's type. For example, base 40 gives a threshold of 20, and above that it
              // falls back to type 7.
              if (animFrame3[i] <= cooldownBase[(enemyType2[i] % 10)] / 2)
              {
                startAction(i, 2, 2);
              } else
                startAction(i, 7, 2);
              // Only the command-1 finisher arms bonusReady and starts a 20-frame countdown.
              bonusReady = true;
              countdown = 20;
            }
          } else if (command == 2) {
            if (comboCount < 8) {
              focusEnemy = i;
              startAction(i, 7, 2);
            }
            if (comboCount == 8) {
              focusEnemy = i;
              if (animFrame3[i] <= cooldownBase[(enemyType2[i] % 10)] / 2) {
                startAction(i, 3, 2);
              } else
                startAction(i, 7, 2);
            }
          }
        }
        // The dash moves 12 px on each frame before 8. comboCount is already 1 on the first call,
        // so the longest slide is 7 × 12 = 84 px.
        if ((comboCount < 8) && (action == 1009) && 
          (tryMove(12, 2)))
        {
          playerX -= 12;
        }
        return;
      }

      // Right-facing half. Here the enemy must be 0 to 30 px to the right of playerX.
      if ((action != 1009) || (difficulty != 5)) return;
      for (i = 0; i < 20; i++)
      {
        if ((enemyAlive[i] == false) || (enemyType2[i] >= 87) || (enemyY[i] < playerY) || (enemyY[i] > playerY + playerHeight) || (playerX - enemyX[i] > 0) || (playerX - enemyX[i] < -30))
          continue;
        if (command == 1) {
          if (comboCount < 8) {
            focusEnemy = i;
            startAction(i, 7, 5);
          }
          if (comboCount == 8) {
            focusEnemy = i;
            if (animFrame3[i] <= cooldownBase[(enemyType2[i] % 10)] / 2)
            {
              startAction(i, 2, 5);
            } else
              startAction(i, 7, 5);
            bonusReady = true;
            countdown = 20;
          }
        } else if (command == 2) {
          if (comboCount < 8) {
            focusEnemy = i;
            startAction(i, 7, 5);
          }
          if (comboCount == 8) {
            focusEnemy = i;
            if (animFrame3[i] <= cooldownBase[(enemyType2[i] % 10)] / 2) {
              startAction(i, 3, 5);
            } else
              startAction(i, 7, 5);
          }
        }
      }
      if ((comboCount < 8) && (action == 1009) && 
        (tryMove(12, 5)))
      {
        playerX += 12;
      }

    }
    else if (action == 1010) {
      // Action 1010 lasts 15 frames and holds step pose 1 throughout.
      directionIndex = 1;
      comboCount += 1;
      // On the first frame, anchorY takes playerX and anchorX takes playerY. The spawn on frame 5
      // appears where the move started, not where the player ends up.
      if (comboCount == 1) {
        anchorY = playerX;
        anchorX = playerY;
      }
      // Ending on frame 15 restores animFrame2 to 0 when facing right or 1 when facing left, and
      // unlocks attack and movement.
      if (comboCount == 15) {
        directionIndex = 0;
        comboCount = 0;
        cameraSnap = true;
        action = 0;
        blocked = false;
        attacking = false;
        attackBlocked = false;
        if (difficulty == 5) {
          animFrame2 = 0;
        } else if (difficulty == 2) {
          animFrame2 = 1;
        }
      }
      if (comboCount == 5) {
        spawnObject(anchorY, anchorX, difficulty, 2);
      }
      // Frames 1 to 4 each move 30 px if tryMove allows, so the move covers up to 120 px.
      if ((action == 1010) && (comboCount <= 4) && 
        (difficulty == 5) && (tryMove(30, 5))) {
        playerX += 30;
        return;
      }
      if ((action == 1010) && (comboCount <= 4) && 
        (difficulty == 2) && (tryMove(30, 2))) {
        playerX -= 30;
        return;
      }
    }
    else if (action == 1006) {
      // When doubleTapUsed is set and quakeTimer has run out, quakeTimer is rearmed from
      // comboCount2 and 20 bars are scattered.
      if ((doubleTapUsed) && (quakeTimer <= 0)) {
        quakeTimer = comboCount2;
        for (i = 0; i < 20; i++) {
          barHit[i] = true;
          // Each bar starts at a random height from 0 up to 207 px above zero. Math.abs is applied
          // after the modulo, so the value stays within that range.
          barY[i] = (-Math.abs(random.nextInt() % 208));
          // Bars are spaced evenly across 176 px, at 176 × i / 20: bar 0 at 0, bar 1 at 8, up to
          // bar 19 at 167.
          barX[i] = (176 * i / 20);
        }
      }
      directionIndex = 0;
      comboCount += 1;
      // The object of type 1 is spawned once, on the first frame, using the same 15 px front
      // offset as action 8.
      if (comboCount == 1) {
        if (difficulty == 5) {
          spawnObject(playerX + 15, playerY, difficulty, 1);
        } else {
          spawnObject(playerX, playerY, difficulty, 1);
        }
      }

      // Effects are struck on every frame of this action, without a doubleTapUsed check, using the
      // same subtype remapping as action 8.
      for (i = 0; i < 30; i++)
        if ((ballActive[i] != false) && (effectKind[i] >= 11))
          if ((difficulty == 5) && (effectY[i] <= playerY) && (effectY[i] >= playerY - playerHeight) && (effectX[i] >= playerX) && (effectX[i] <= playerX + playerWidth + 30))
          {
            ballActive[i] = false;
            if ((effectSubKind[i] == 2002) && (effectKind[i] == 11)) {
              spawnObject(effectX[i], effectY[i], 2003, 5);
            } else if ((effectSubKind[i] == 2004) && (effectKind[i] == 11)) {
              spawnObject(effectX[i], effectY[i], 2001, 5);
            } else if ((effectSubKind[i] == 2) && (effectKind[i] == 11)) {
              spawnObject(effectX[i], effectY[i], 5, 5);
            }
          }
          else if ((difficulty == 2) && (effectY[i] <= playerY) && (effectY[i] >= playerY - playerHeight) && (effectX[i] <= playerX + playerWidth) && (effectX[i] >= playerX - 30))
          {
            ballActive[i] = false;
            if ((effectSubKind[i] == 2001) && (effectKind[i] == 11)) {
              spawnObject(effectX[i], effectY[i], 2004, 5);
            } else if ((effectSubKind[i] == 2003) && (effectKind[i] == 11)) {
              spawnObject(effectX[i], effectY[i], 2002, 5);
            } else if ((effectSubKind[i] == 5) && (effectKind[i] == 11))
              spawnObject(effectX[i], effectY[i], 2, 5);
          }
      // The action ends after five calls. Returning immediately makes that frame the last.
      if (comboCount == 5) {
        action = 0;
        comboCount = 0;
        blocked = false;
        return;
      }

    }
    else if (action == 6) {
      // Action 6 nudges blocks that are not already enemyHit. The player's feet must lie within
      // the block's height, and the block's near edge must be within 16 px of the player's front.
      // Such blocks get enemyDir set to the facing and a 40-frame enemyTimer.
      if (difficulty == 2) {
        for (i = 0; i < 30; i++) {
          // Facing left, the near edge is the block's right side. blockLeft + width must fall
          // within playerX ± 16.
          if ((active[i] == false) || (enemyHit[i] != false) || (blockTop[i] < playerY) || (blockTop[i] - getCellHeight(itemType[i]) >= playerY) || (blockLeft[i] < playerX - getCellWidth(itemType[i]) - 16) || (blockLeft[i] > playerX - getCellWidth(itemType[i]) + 16))
            continue;
          enemyDir[i] = 2;
          enemyTimer[i] = 40;
        }

        // Enemies are hit only on frame 2, reaching 30 px beyond the front and down to 38 px below
        // the feet.
        for (i = 0; i < 20; i++)
          if ((difficulty == 2) && (enemyAlive[i] != false) && (enemyType2[i] < 87) && (comboCount == 2))
            if ((enemyX[i] <= playerX + 15) && (enemyX[i] >= playerX - 28 - 30) && (enemyY[i] >= playerY) && (enemyY[i] <= playerY + 38))
            {
              startAction(i, 6, 2);
              focusEnemy = i;
            }
        // The player creeps 4 px per frame in the facing direction for as long as tryMove permits.
        if (tryMove(4, 2))
          playerX -= 4;
      }
      else if (difficulty == 5) {
        for (i = 0; i < 30; i++) {
          // Facing right, blockLeft must fall within 16 px of the player's right edge, playerX +
          // playerWidth.
          if ((active[i] == false) || (enemyHit[i] != false) || (blockTop[i] < playerY) || (blockTop[i] - getCellHeight(itemType[i]) >= playerY) || (blockLeft[i] < playerX + playerWidth - 16) || (blockLeft[i] > playerX + playerWidth + 16))
            continue;
          enemyDir[i] = 5;
          enemyTimer[i] = 40;
        }

        for (i = 0; i < 20; i++)
          if ((difficulty == 5) && (enemyAlive[i] != false) && (enemyType2[i] < 87) && (comboCount == 2))
            if ((enemyX[i] >= playerX - 15) && (enemyX[i] <= playerX + playerWidth + 30) && (enemyY[i] >= playerY) && (enemyY[i] <= playerY + 38))
            {
              startAction(i, 6, 5);
              focusEnemy = i;
            }
        if (tryMove(4, 5)) {
          playerX += 4;
        }

      }

      // attacking is cleared on every frame of this action, not only when it ends.
      attacking = false;
      // The check runs before the increment, so this action takes seven calls (comboCount 0 to 6).
      // The final call restores playerHeight to 38 and turns off the alert.
      if (comboCount == 6) {
        comboCount = 0;
        action = 0;
        attacking2 = false;
        blocked = false;
        alertTimer = -1;
        alertOn = false;
        playerHeight = 38;
        return;
      }comboCount += 1;
    }
  }

  // Returns true if the player may move dist pixels in direction dir (5 right, 2 left);
  // otherwise snaps the player against the obstacle and returns false.
  private boolean tryMove(int dist, int dir) {
    // Solid blocks are checked first. The first blocking block snaps the player and ends the
    // search, so later blocks and the wall tables are never consulted.
    for (int j = 0; j < 30; j++) {
      if ((active[j] == false) || (platformSolid[j] == false))
        continue;
      // Moving right is blocked when the player overlaps the block vertically and the right edge
      // would cross blockLeft. For example, with blockLeft 200, width 28, playerX 170 and dist 5,
      // the test 175 ≥ 172 is true, so the player snaps to 172.
      if ((playerY > blockTop[j] - getCellHeight(itemType[j])) && (playerY - playerHeight <= blockTop[j]) && (playerX + dist >= blockLeft[j] - playerWidth) && (playerX <= blockLeft[j] - playerWidth) && (dir == 5) ) {
        // A block edge no more than 20 px above the feet counts as a step. For example, with
        // blockTop 170 and cell height 20 the top is 150, and feet at 165 are 15 px below it.
        if (playerY - (blockTop[j] - getCellHeight(itemType[j])) <= 20)
        {
          // A grounded, unblocked player without bossActive climbs the step. They are placed on
          // the top edge, one pixel over the block, so later checks see them standing on it.
          if ((airborne == false) && (bossActive == false) && (blocked == false)) {
            playerX = blockLeft[j] - playerWidth + 1;
            playerY = (blockTop[j] - getCellHeight(itemType[j]));
          }
          else {
            playerX = blockLeft[j] - playerWidth;
          }

        }
        else
        {
          playerX = blockLeft[j] - playerWidth;
        }
        return false;
      }if ((playerY > blockTop[j] - getCellHeight(itemType[j])) && (playerY - playerHeight <= blockTop[j]) && (playerX + dist >= blockLeft[j] - playerWidth) && (playerX <= blockLeft[j] - playerWidth) && (airborne != false) && (dir == 5) ) {
        playerX = (blockLeft[j] - playerWidth);
        return false;
      }if ((playerY > blockTop[j] - getCellHeight(itemType[j])) && (playerY - playerHeight <= blockTop[j]) && (playerX - dist <= blockLeft[j] + getCellWidth(itemType[j])) && (playerX >= blockLeft[j] + getCellWidth(itemType[j])) && (dir == 2) ) {
        if (playerY - (blockTop[j] - getCellHeight(itemType[j])) <= 20)
        {
          if ((airborne == false) && (bossActive == false) && (blocked == false)) {
            playerX = (blockLeft[j] + getCellWidth(itemType[j]) - 1);
            playerY = (blockTop[j] - getCellHeight(itemType[j]));
          }
          else {
            playerX = (blockLeft[j] + getCellWidth(itemType[j]));
          }

        }
        else
        {
          playerX = (blockLeft[j] + getCellWidth(itemType[j]));
        }
        return false;
      }if ((playerY <= blockTop[j] - getCellHeight(itemType[j])) || (playerY - playerHeight > blockTop[j]) || (playerX - dist > blockLeft[j] + getCellWidth(itemType[j])) || (playerX < blockLeft[j] + getCellWidth(itemType[j])) || (airborne == false) || (dir != 2))
        continue;
      playerX = (blockLeft[j] + getCellWidth(itemType[j]));
      return false;
    }

    // The player's feet height selects one wall table. Only one band can apply, and each table is
    // read as triples.
    if ((playerY <= 208) && (playerY > 90)) {
      for (int j = 0; j < colValues.length / 3; j++) {
        // The left x of a wall entry stops right-moving players at left - playerWidth. An odd kind
        // value makes the entry passable.
        if ((playerX + dist >= colValues[(j * 3 + 1)] - playerWidth) && (playerX <= colValues[(j * 3 + 1)] - playerWidth) && (dir == 5) && (colValues[(j * 3)] % 2 == 0))
        {
          playerX = (colValues[(j * 3 + 1)] - playerWidth);

          // Hitting a wall cancels a running attack unless the current action has set blocked. In
          // that case the action continues but still stops moving.
          if ((attacking != false) && (blocked == false)) {
            attacking = false;
            action = 0;
          }
          return false;
        }
        if ((playerX + dist >= colValues[(j * 3 + 1)] - playerWidth) && (playerX <= colValues[(j * 3 + 1)] - playerWidth) && (airborne != false) && (dir == 5) && (colValues[(j * 3)] % 2 == 0))
        {
          playerX = (colValues[(j * 3 + 1)] - playerWidth);

          if ((attacking != false) && (blocked == false)) {
            attacking = false;
            action = 0;
          }
          return false;
        }
        // The right x stops left-moving players, placing playerX exactly on it.
        if ((playerX - dist <= colValues[(j * 3 + 2)]) && (playerX >= colValues[(j * 3 + 2)]) && (dir == 2) && (colValues[(j * 3)] % 2 == 0))
        {
          playerX = colValues[(j * 3 + 2)];

          if ((attacking != false) && (blocked == false)) {
            attacking = false;
            action = 0;
          }
          return false;
        }
        if ((playerX - dist > colValues[(j * 3 + 2)]) || (playerX < colValues[(j * 3 + 2)]) || (airborne == false) || (dir != 2) || (colValues[(j * 3)] % 2 != 0))
          continue;
        playerX = colValues[(j * 3 + 2)];

        if ((attacking != false) && (blocked == false)) {
          attacking = false;
          action = 0;
        }
        return false;
      }

    }

    // Same wall rules as above, using bottomRowItems for the middle band.
    if ((playerY <= 90) && (playerY > 10)) {
      for (int j = 0; j < bottomRowItems.length / 3; j++) {
        if ((playerX + dist >= bottomRowItems[(j * 3 + 1)] - playerWidth) && (playerX <= bottomRowItems[(j * 3 + 1)] - playerWidth) && (dir == 5) && (bottomRowItems[(j * 3)] % 2 == 0))
        {
          playerX = (bottomRowItems[(j * 3 + 1)] - playerWidth);

          if ((attacking != false) && (blocked == false)) {
            attacking = false;
            action = 0;
          }
          return false;
        }
        if ((playerX + dist >= bottomRowItems[(j * 3 + 1)] - playerWidth) && (playerX <= bottomRowItems[(j * 3 + 1)] - playerWidth) && (airborne != false) && (dir == 5) && (bottomRowItems[(j * 3)] % 2 == 0))
        {
          playerX = (bottomRowItems[(j * 3 + 1)] - playerWidth);

          if ((attacking != false) && (blocked == false)) {
            attacking = false;
            action = 0;
          }
          return false;
        }
        if ((playerX - dist <= bottomRowItems[(j * 3 + 2)]) && (playerX >= bottomRowItems[(j * 3 + 2)]) && (dir == 2) && (bottomRowItems[(j * 3)] % 2 == 0))
        {
          playerX = bottomRowItems[(j * 3 + 2)];

          if ((attacking != false) && (blocked == false)) {
            attacking = false;
            action = 0;
          }
          return false;
        }
        if ((playerX - dist > bottomRowItems[(j * 3 + 2)]) || (playerX < bottomRowItems[(j * 3 + 2)]) || (airborne == false) || (dir != 2) || (bottomRowItems[(j * 3)] % 2 != 0))
          continue;
        playerX = bottomRowItems[(j * 3 + 2)];

        if ((attacking != false) && (blocked == false)) {
          attacking = false;
          action = 0;
        }
        return false;
      }

    }

    // Same wall rules again, using flagValues for the highest band down to -150.
    if ((playerY <= 10) && (playerY > -150)) {
      for (int j = 0; j < flagValues.length / 3; j++) {
        if ((playerX + dist >= flagValues[(j * 3 + 1)] - playerWidth) && (playerX <= flagValues[(j * 3 + 1)] - playerWidth) && (dir == 5) && (flagValues[(j * 3)] % 2 == 0))
        {
          playerX = (flagValues[(j * 3 + 1)] - playerWidth);

          if ((attacking != false) && (blocked == false)) {
            attacking = false;
            action = 0;
          }
          return false;
        }
        if ((playerX + dist >= flagValues[(j * 3 + 1)] - playerWidth) && (playerX <= flagValues[(j * 3 + 1)] - playerWidth) && (airborne != false) && (dir == 5) && (flagValues[(j * 3)] % 2 == 0))
        {
          playerX = (flagValues[(j * 3 + 1)] - playerWidth);

          if ((attacking != false) && (blocked == false)) {
            attacking = false;
            action = 0;
          }
          return false;
        }
        if ((playerX - dist <= flagValues[(j * 3 + 2)]) && (playerX >= flagValues[(j * 3 + 2)]) && (dir == 2) && (flagValues[(j * 3)] % 2 == 0))
        {
          playerX = flagValues[(j * 3 + 2)];

          if ((attacking != false) && (blocked == false)) {
            attacking = false;
            action = 0;
          }
          return false;
        }
        if ((playerX - dist > flagValues[(j * 3 + 2)]) || (playerX < flagValues[(j * 3 + 2)]) || (airborne == false) || (dir != 2) || (flagValues[(j * 3)] % 2 != 0))
          continue;
        playerX = flagValues[(j * 3 + 2)];

        if ((attacking != false) && (blocked == false)) {
          attacking = false;
          action = 0;
        }
        return false;
      }

    }

    // Level edges are checked last. Moving left stops at 0 and moving right stops at levelWidth -
    // playerWidth, and either one cancels an unblocked attack.
    if ((playerX - dist <= 0) && (playerX >= 0) && (dir == 2)) {
      playerX = 0;

      if ((attacking != false) && (blocked == false)) {
        attacking = false;
        action = 0;
      }
      return false;
    }if ((playerX + dist >= levelWidth - playerWidth) && (playerX <= levelWidth - playerWidth) && (dir == 5) ) {
      playerX = (levelWidth - playerWidth);

      if ((attacking != false) && (blocked == false)) {
        attacking = false;
        action = 0;
      }
      return false;
    }
    // No obstacle lies within dist, so nothing is changed and the caller applies the move itself.
    return true;
  }
}
