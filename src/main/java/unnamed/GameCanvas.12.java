/*
 * Advances the player's current action by one frame and tests horizontal moves against obstacles,
 * with all state kept in public fields shared by both methods. Each updateState call dispatches on
 * action, uses attackFrame as the frame counter within a step and comboLevel as the step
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
  public int currentScene;
  public boolean hasMoreText;
  public Font smallFont;
  public int scrollHoldTicks;
  public boolean cancelled;
  public Image backImage;
  public Random random = new Random();
  public boolean cameraSnap;
  public boolean cameraLocked;
  public boolean lungeStepped;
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
  public boolean[] spriteSolid;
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
  public int drawState;
  public boolean dashing;
  public boolean kicking;
  public int facing;
  /**
   * Step number within action 8, from 0 to 4. It indexes tableLengths (frames per step) and
   * animHitFrames (the frame on which that step hits).
   */
  public int comboLevel;
  public boolean comboToSecond;
  public boolean comboToThird;
  public boolean comboToPowered;
  public int[] tableLengths;
  /**
   * Frame counter inside the current action or step. It is reset to 0 whenever an action ends or a
   * step chains.
   */
  public int attackFrame;
  public int[] animHitFrames;
  public boolean attackConnected;
  public int cancelTimer;
  public boolean dashAttacking;
  public boolean specialLaunched;
  public int attackKind;
  public int countdown;
  public int action;
  public boolean knockedBack;
  public boolean blocked;
  public boolean skillActive;
  public boolean poweredUp;
  public boolean crouched;
  public boolean autoRepeat;
  public int autoRepeatCount;
  public int standUpTimer;
  public int playerX;
  /**
   * Feet position. The player occupies playerY - playerHeight to playerY vertically and playerX to
   * playerX + playerWidth horizontally.
   */
  public int playerY;
  public int trailX1;
  public int trailY1;
  public int trailX2;
  public int trailY2;
  public int trailX3;
  public int trailY3;
  /**
   * Per-slot enemy state for 20 slots. Every loop in updateState skips enemies whose enemyType2 is
   * 87 or more.
   */
  public boolean[] enemyAlive;
  public boolean[] stunned;
  public int[] enemyType2;
  public int[] enemyHealth;
  public int[] enemyMaxHealth;
  public int focusEnemy;
  public int[] enemyX;
  public int[] enemyY;
  public int[] enemyHitType;
  /**
   * Per-slot projectile state for 30 slots. Only slots whose projectileKind is at least 11 can be struck
   * by the player.
   */
  public boolean[] projectileActive;
  public int[] projectileX;
  public int[] projectileY;
  public int[] projectileKind;
  public int[] projectileDir;
  public boolean isFrozen;
  public boolean fireHeld;
  public int particleTicks;
  public int lastActionFrame;
  public int[] rainX;
  public int[] rainY;
  public boolean[] particleActive;
  /**
   * Wall table read as triples {kind, left x, right x}. tryMove consults it only while playerY is
   * in (90, 208], and only entries with an even kind block.
   */
  public int[] barriersMid;
  /**
   * Same triple layout as barriersMid, used while playerY is in (10, 90].
   */
  public int[] barriersUpper;
  /**
   * Same triple layout, used while playerY is in (-150, 10].
   */
  public int[] barriersHighest;
  /**
   * Right limit for the player. The furthest playerX allowed is levelWidth - playerWidth, for
   * example 500 - 28 = 472.
   */
  public int levelWidth;

  // Advances the player's current action by one frame; facing is 5 for right and 2 for left.
  private void updateState()
  {
    // Every call starts with blocked set true, and each branch clears it only when its action
    // ends. For an action value that no branch handles, the call leaves blocked true and changes
    // nothing else.
    cancelTimer = 0;
    blocked = true;
    int i;
    // Action 8 is a chained sequence. Each step runs tableLengths[comboLevel] frames, and it
    // chains to the next step only if a hit connected.
    if (action == 8) {
      isFrozen = false;
      // isFrozen is true throughout step 4 except on its first frame (attackFrame 0) and on frames 6
      // and later.
      if ((comboLevel == 4) && (attackFrame > 0) && (attackFrame < 6))
      {
        isFrozen = true;
      }

      // On frame 3 of step 3 or 4, the player lunges 32 px forward if tryMove allows. The lungeStepped
      // flag records this so the end of step 3 can pull back.
      if (((comboLevel == 3) || (comboLevel == 4)) && (attackFrame == 3))
      {
        cameraLocked = true;
        if (facing == 5) {
          if (tryMove(32, 5)) {
            playerX += 32;
            lungeStepped = true;
          }
        } else if ((facing == 2) && 
          (tryMove(32, 2))) {
          playerX -= 32;
          lungeStepped = true;
        }
      }

      // An enemy is hit only on the frame equal to animHitFrames for the step, so each step strikes at
      // most once per enemy. Facing right with playerX 100 and width 28, the reach covers enemyX
      // 86 to 158.
      for (i = 0; i < 20; i++) {
        if (facing == 5) {
          if ((enemyAlive[i] != false) && (enemyType2[i] < 87) && (attackFrame == animHitFrames[comboLevel]))
            if ((enemyX[i] >= playerX - 14) && (enemyX[i] <= playerX + playerWidth + 30) && (enemyY[i] <= playerY + 38) && (enemyY[i] > playerY - playerHeight))
            {
              // A stunned enemy in enemyHitType 13 or 23 can be hit only by steps 3 and 4. Earlier
              // steps pass over it.
              if ((stunned[i] != false) && ((enemyHitType[i] == 13) || (enemyHitType[i] == 23))) {
                if ((comboLevel == 3) || (comboLevel == 4)) {
                  hitEnemy(i, comboLevel, 5);
                  focusEnemy = i;
                  attackConnected = true;
                }
              }
              else {
                hitEnemy(i, comboLevel, 5);
                focusEnemy = i;
                attackConnected = true;
              }
            }
        }
        else if ((facing == 2) && (enemyAlive[i] != false) && (enemyType2[i] < 87) && (attackFrame == animHitFrames[comboLevel]))
          if ((enemyX[i] <= playerX + 14) && (enemyX[i] >= playerX - 28 - 30) && (enemyY[i] <= playerY + 38) && (enemyY[i] > playerY - playerHeight))
          {
            if ((stunned[i] != false) && ((enemyHitType[i] == 13) || (enemyHitType[i] == 23))) {
              if ((comboLevel == 3) || (comboLevel == 4)) {
                hitEnemy(i, comboLevel, 2);
                focusEnemy = i;
                attackConnected = true;
              }
            }
            else {
              hitEnemy(i, comboLevel, 2);
              focusEnemy = i;
              attackConnected = true;
            }
          }
      }

      // Blocks in reach on the same hit frame are passed to updateSpriteLifetime. The left-facing
      // test uses the block's right edge, blockLeft + getCellWidth.
      for (i = 0; i < 30; i++)
        if (facing == 5) {
          if ((active[i] != false) && (attackFrame == animHitFrames[comboLevel]) && (blockLeft[i] >= playerX) && (blockLeft[i] <= playerX + playerWidth + 30) && (blockTop[i] <= playerY) && (blockTop[i] >= playerY - playerHeight))
          {
            updateSpriteLifetime(i);
          }
        }
        else if ((facing == 2) && (active[i] != false) && (attackFrame == animHitFrames[comboLevel]) && (blockLeft[i] <= playerX) && (blockLeft[i] + getCellWidth(itemType[i]) >= playerX - 30) && (blockTop[i] <= playerY) && (blockTop[i] >= playerY - playerHeight))
        {
          updateSpriteLifetime(i);
        }
      // With poweredUp, frame 3 spawns an object at the player's front. Facing right, that is
      // 15 px past playerX.
      if ((poweredUp) && (attackFrame == 3)) {
        if (facing == 5) {
          spawnProjectile(playerX + 15, playerY, facing, 3);
        } else {
          spawnProjectile(playerX, playerY, facing, 3);
        }
      }
      // Effects struck while poweredUp is set are switched off. A kind-11 effect is replaced
      // by a kind-5 spawn whose subtype is remapped: facing right 2002→2003, 2004→2001, 2→5, and
      // facing left the reverse set. Other struck effects just vanish.
      if (poweredUp) {
        for (i = 0; i < 30; i++)
          if ((projectileActive[i] != false) && (projectileKind[i] >= 11))
            if ((facing == 5) && (projectileY[i] <= playerY) && (projectileY[i] >= playerY - playerHeight) && (projectileX[i] >= playerX) && (projectileX[i] <= playerX + playerWidth + 30))
            {
              projectileActive[i] = false;
              if ((projectileDir[i] == 2002) && (projectileKind[i] == 11)) {
                spawnProjectile(projectileX[i], projectileY[i], 2003, 5);
              } else if ((projectileDir[i] == 2004) && (projectileKind[i] == 11)) {
                spawnProjectile(projectileX[i], projectileY[i], 2001, 5);
              } else if ((projectileDir[i] == 2) && (projectileKind[i] == 11)) {
                spawnProjectile(projectileX[i], projectileY[i], 5, 5);
              }
            }
            else if ((facing == 2) && (projectileY[i] <= playerY) && (projectileY[i] >= playerY - playerHeight) && (projectileX[i] <= playerX + playerWidth) && (projectileX[i] >= playerX - 30))
            {
              projectileActive[i] = false;
              if ((projectileDir[i] == 2001) && (projectileKind[i] == 11)) {
                spawnProjectile(projectileX[i], projectileY[i], 2004, 5);
              } else if ((projectileDir[i] == 2003) && (projectileKind[i] == 11)) {
                spawnProjectile(projectileX[i], projectileY[i], 2002, 5);
              } else if ((projectileDir[i] == 5) && (projectileKind[i] == 11)) {
                spawnProjectile(projectileX[i], projectileY[i], 2, 5);
              }
            }
      }
      // The step ends when attackFrame reaches tableLengths - 1. For example, with tableLengths 4 the
      // frames run 0, 1, 2, and then frame 3 finishes the step.
      if (attackFrame < tableLengths[comboLevel] - 1) {
        attackFrame += 1;
      } else {
        // Step finished, so movement is unblocked unless a chain below sets it back.
        blocked = false;
        if (comboLevel == 3) {
          comboToThird = false;
          autoRepeatCount = 0;
          autoRepeat = false;
          cameraLocked = false;
          // Step 3 undoes its 32 px lunge once landOnPlatform(0) reports ground, but only if the
          // lunge happened. Step 4 pulls back on landing whether or not it lunged.
          if ((landOnPlatform(0)) && (lungeStepped)) {
            if (facing == 5) {
              if (tryMove(32, 2)) {
                playerX -= 32;
              }
            } else if ((facing == 2) && 
              (tryMove(32, 5))) {
              playerX += 32;
            }

            lungeStepped = false;
          }
        }

        if (comboLevel == 4) {
          comboToPowered = false;
          cameraLocked = true;
          autoRepeatCount = 0;
          autoRepeat = false;
          cameraLocked = false;
          if (landOnPlatform(0)) {
            if (facing == 5) {
              if (tryMove(32, 2))
                playerX -= 32;
            }
            else if ((facing == 2) && 
              (tryMove(32, 5))) {
              playerX += 32;
            }

          }

        }

        // attackConnected means some enemy was hit during this step. Without a hit, the whole chain
        // resets below.
        if (attackConnected != false)
        {
          // When fireHeld is not held, the action is cancelled for 10 frames of cancelTimer. Step 1
          // arms comboToSecond, and step 2 arms comboToThird or comboToPowered depending on poweredUp. The chain
          // code below can still set action back to 8.
          if (fireHeld == false) {
            cancelTimer = 10;
            action = 0;
            if (comboLevel == 1) {
              comboToSecond = true;
            } else if (comboLevel == 2) {
              if (poweredUp == false) {
                comboToThird = true;
              } else if (poweredUp) {
                comboToPowered = true;
              }
            }
          }
          // Step 0 always chains to step 1. While autoRepeat is set, action is forced back to 8
          // and one autoRepeatCount is spent, and reaching zero clears autoRepeat.
          if (comboLevel < 1) {
            comboLevel += 1;
            attackFrame = 0;
            if (autoRepeat != false) {
              action = 8;
              blocked = true;
              autoRepeatCount -= 1;
              if (autoRepeatCount <= 0) {
                autoRepeat = false;
              }
            }
          }
          else
          {
            // Leaving step 2 disarms comboToSecond, so a later step 1 must earn it again.
            if (comboLevel == 2) {
              comboToSecond = false;
            }
            // Routing: step 1 goes to 2 on comboToSecond, and step 2 goes to 3 on comboToThird or to 4 on
            // comboToPowered. Anything else, including the end of step 3 or 4, returns to step 0.
            if ((comboLevel == 1) && (comboToSecond != false)) {
              comboLevel = 2;
              attackFrame = 0;
              if (autoRepeat != false) {
                action = 8;
                blocked = true;
                autoRepeatCount -= 1;
                if (autoRepeatCount <= 0) {
                  autoRepeat = false;
                }
              }
            } else if ((comboLevel == 2) && (comboToThird != false)) {
              comboLevel = 3;
              attackFrame = 0;
              if (autoRepeat != false) {
                action = 8;
                blocked = true;
                autoRepeatCount -= 1;
                if (autoRepeatCount <= 0) {
                  autoRepeat = false;
                }
              }
            }
            else if ((comboLevel == 2) && (comboToPowered != false)) {
              comboLevel = 4;
              attackFrame = 0;
              if (autoRepeat != false) {
                action = 8;
                blocked = true;
                autoRepeatCount -= 1;
                if (autoRepeatCount <= 0)
                  autoRepeat = false;
              }
            }
            else {
              comboLevel = 0;
              attackFrame = 0;
            }
          }
        } else { attackFrame = 0;
          comboLevel = 0;
          action = 0;
          autoRepeatCount = 0;
          autoRepeat = false; }
        // Cleared so the next step must connect on its own to chain again.
        attackConnected = false;
      }
    }
    else if (action == 1011) {
      // Action 1011 runs five frames, with attackFrame 0 to 4. On frame 2 it calls hitEnemy(i,
      // 1, facing) for enemies in front within playerWidth + 15 whose feet are at most
      // playerHeight below the player's feet.
      for (i = 0; i < 20; i++)
        if (facing == 5) {
          if ((enemyAlive[i] != false) && (enemyType2[i] < 87) && (attackFrame == 2))
            if ((enemyX[i] >= playerX) && (enemyX[i] <= playerX + playerWidth + 15) && (enemyY[i] >= playerY) && (enemyY[i] <= playerY + playerHeight))
            {
              focusEnemy = i;
              hitEnemy(i, 1, 5);
            }
        }
        else if ((facing == 2) && (enemyAlive[i] != false) && (enemyType2[i] < 87) && (attackFrame == 2))
          if ((enemyX[i] <= playerX) && (enemyX[i] >= playerX - 28 - 15) && (enemyY[i] >= playerY) && (enemyY[i] <= playerY + playerHeight))
          {
            focusEnemy = i;
            hitEnemy(i, 1, 2);
          }
      // Incremented after the hit test, so the hit lands on the third call.
      attackFrame += 1;
      if (attackFrame == 5) {
        attackFrame = 0;
        action = 0;
        blocked = false;
      }
    } else if (action == 1009) {
      // Action 1009 is a dash. attackKind 1 uses step pose 2 and attackKind 2 uses pose 1, and the dash
      // ends when attackFrame reaches tableLengths[5].
      if (attackKind == 1) {
        comboLevel = 2;
      } else if (attackKind == 2) {
        comboLevel = 1;
      }
      attackFrame += 1;
      // Both alternatives compare against tableLengths[5], so the end frame is the same for either
      // attackKind.
      if (((attackKind == 1) && (attackFrame == tableLengths[5])) || ((attackKind == 2) && (attackFrame == tableLengths[5])))
      {
        action = 0;
        blocked = false;
        // Ending attackKind 1 leaves comboLevel at 3 with a 10-frame cancelTimer. If
        // autoRepeat is set, it rolls straight into action 8 with blocked kept true.
        if (attackKind == 1) {
          comboLevel = 3;
          cancelTimer = 10;
          if (autoRepeat != false) {
            action = 8;
            blocked = true;
            autoRepeat = false;
          }
          if (facing == 5) {
            drawState = 8;
          } else if (facing == 2) {
            drawState = 9;
          }
        } else if (attackKind == 2) {
          specialLaunched = false;
        }
        attackFrame = 0;
        cameraSnap = true;
        dashing = false;
        dashAttacking = false;
        // Returning here skips the trail update and the final dash movement on the ending frame.
        return;
      }

      // Keep a short trail of earlier player positions.
      trailX3 = trailX2;
      trailY3 = trailY2;
      trailX2 = trailX1;
      trailY2 = trailY1;
      trailX1 = playerX;
      trailY1 = playerY;
      // Facing left, an enemy counts when it is 0 to 30 px to the left of playerX and its feet are
      // at most playerHeight below the player's feet.
      if ((action == 1009) && (facing == 2)) {
        for (i = 0; i < 20; i++) {
          if ((enemyAlive[i] == false) || (enemyType2[i] >= 87) || (enemyY[i] < playerY) || (enemyY[i] > playerY + playerHeight) || (playerX - enemyX[i] < 0) || (playerX - enemyX[i] > 30))
            continue;
          if (attackKind == 1) {
            // Frames before 8 use hitEnemy type 7. Frame 8 is the finisher.
            if (attackFrame < 8) {
              focusEnemy = i;
              hitEnemy(i, 7, 2);
            }
            if (attackFrame == 8) {
              focusEnemy = i;
              // The finisher uses type 2 only when enemyHealth is at most half of enemyMaxHealth for
              // the enemy's type. For example, base 40 gives a threshold of 20, and above that it
              // falls back to type 7.
              if (enemyHealth[i] <= enemyMaxHealth[(enemyType2[i] % 10)] / 2)
              {
                hitEnemy(i, 2, 2);
              } else
                hitEnemy(i, 7, 2);
              // Only the attackKind-1 finisher arms specialLaunched and starts a 20-frame countdown.
              specialLaunched = true;
              countdown = 20;
            }
          } else if (attackKind == 2) {
            if (attackFrame < 8) {
              focusEnemy = i;
              hitEnemy(i, 7, 2);
            }
            if (attackFrame == 8) {
              focusEnemy = i;
              if (enemyHealth[i] <= enemyMaxHealth[(enemyType2[i] % 10)] / 2) {
                hitEnemy(i, 3, 2);
              } else
                hitEnemy(i, 7, 2);
            }
          }
        }
        // The dash moves 12 px on each frame before 8. attackFrame is already 1 on the first call,
        // so the longest slide is 7 × 12 = 84 px.
        if ((attackFrame < 8) && (action == 1009) && 
          (tryMove(12, 2)))
        {
          playerX -= 12;
        }
        return;
      }

      // Right-facing half. Here the enemy must be 0 to 30 px to the right of playerX.
      if ((action != 1009) || (facing != 5)) return;
      for (i = 0; i < 20; i++)
      {
        if ((enemyAlive[i] == false) || (enemyType2[i] >= 87) || (enemyY[i] < playerY) || (enemyY[i] > playerY + playerHeight) || (playerX - enemyX[i] > 0) || (playerX - enemyX[i] < -30))
          continue;
        if (attackKind == 1) {
          if (attackFrame < 8) {
            focusEnemy = i;
            hitEnemy(i, 7, 5);
          }
          if (attackFrame == 8) {
            focusEnemy = i;
            if (enemyHealth[i] <= enemyMaxHealth[(enemyType2[i] % 10)] / 2)
            {
              hitEnemy(i, 2, 5);
            } else
              hitEnemy(i, 7, 5);
            specialLaunched = true;
            countdown = 20;
          }
        } else if (attackKind == 2) {
          if (attackFrame < 8) {
            focusEnemy = i;
            hitEnemy(i, 7, 5);
          }
          if (attackFrame == 8) {
            focusEnemy = i;
            if (enemyHealth[i] <= enemyMaxHealth[(enemyType2[i] % 10)] / 2) {
              hitEnemy(i, 3, 5);
            } else
              hitEnemy(i, 7, 5);
          }
        }
      }
      if ((attackFrame < 8) && (action == 1009) && 
        (tryMove(12, 5)))
      {
        playerX += 12;
      }

    }
    else if (action == 1010) {
      // Action 1010 lasts 15 frames and holds step pose 1 throughout.
      comboLevel = 1;
      attackFrame += 1;
      // On the first frame, trailX1 takes playerX and trailY1 takes playerY. The spawn on frame 5
      // appears where the move started, not where the player ends up.
      if (attackFrame == 1) {
        trailX1 = playerX;
        trailY1 = playerY;
      }
      // Ending on frame 15 restores drawState to 0 when facing right or 1 when facing left, and
      // unlocks attack and movement.
      if (attackFrame == 15) {
        comboLevel = 0;
        attackFrame = 0;
        cameraSnap = true;
        action = 0;
        blocked = false;
        dashing = false;
        skillActive = false;
        if (facing == 5) {
          drawState = 0;
        } else if (facing == 2) {
          drawState = 1;
        }
      }
      if (attackFrame == 5) {
        spawnProjectile(trailX1, trailY1, facing, 2);
      }
      // Frames 1 to 4 each move 30 px if tryMove allows, so the move covers up to 120 px.
      if ((action == 1010) && (attackFrame <= 4) && 
        (facing == 5) && (tryMove(30, 5))) {
        playerX += 30;
        return;
      }
      if ((action == 1010) && (attackFrame <= 4) && 
        (facing == 2) && (tryMove(30, 2))) {
        playerX -= 30;
        return;
      }
    }
    else if (action == 1006) {
      // When poweredUp is set and particleTicks has run out, particleTicks is rearmed from
      // lastActionFrame and 20 bars are scattered.
      if ((poweredUp) && (particleTicks <= 0)) {
        particleTicks = lastActionFrame;
        for (i = 0; i < 20; i++) {
          particleActive[i] = true;
          // Each bar starts at a random height from 0 up to 207 px above zero. Math.abs is applied
          // after the modulo, so the value stays within that range.
          rainY[i] = (-Math.abs(random.nextInt() % 208));
          // Bars are spaced evenly across 176 px, at 176 × i / 20: bar 0 at 0, bar 1 at 8, up to
          // bar 19 at 167.
          rainX[i] = (176 * i / 20);
        }
      }
      comboLevel = 0;
      attackFrame += 1;
      // The object of type 1 is spawned once, on the first frame, using the same 15 px front
      // offset as action 8.
      if (attackFrame == 1) {
        if (facing == 5) {
          spawnProjectile(playerX + 15, playerY, facing, 1);
        } else {
          spawnProjectile(playerX, playerY, facing, 1);
        }
      }

      // Effects are struck on every frame of this action, without a poweredUp check, using the
      // same subtype remapping as action 8.
      for (i = 0; i < 30; i++)
        if ((projectileActive[i] != false) && (projectileKind[i] >= 11))
          if ((facing == 5) && (projectileY[i] <= playerY) && (projectileY[i] >= playerY - playerHeight) && (projectileX[i] >= playerX) && (projectileX[i] <= playerX + playerWidth + 30))
          {
            projectileActive[i] = false;
            if ((projectileDir[i] == 2002) && (projectileKind[i] == 11)) {
              spawnProjectile(projectileX[i], projectileY[i], 2003, 5);
            } else if ((projectileDir[i] == 2004) && (projectileKind[i] == 11)) {
              spawnProjectile(projectileX[i], projectileY[i], 2001, 5);
            } else if ((projectileDir[i] == 2) && (projectileKind[i] == 11)) {
              spawnProjectile(projectileX[i], projectileY[i], 5, 5);
            }
          }
          else if ((facing == 2) && (projectileY[i] <= playerY) && (projectileY[i] >= playerY - playerHeight) && (projectileX[i] <= playerX + playerWidth) && (projectileX[i] >= playerX - 30))
          {
            projectileActive[i] = false;
            if ((projectileDir[i] == 2001) && (projectileKind[i] == 11)) {
              spawnProjectile(projectileX[i], projectileY[i], 2004, 5);
            } else if ((projectileDir[i] == 2003) && (projectileKind[i] == 11)) {
              spawnProjectile(projectileX[i], projectileY[i], 2002, 5);
            } else if ((projectileDir[i] == 5) && (projectileKind[i] == 11))
              spawnProjectile(projectileX[i], projectileY[i], 2, 5);
          }
      // The action ends after five calls. Returning immediately makes that frame the last.
      if (attackFrame == 5) {
        action = 0;
        attackFrame = 0;
        blocked = false;
        return;
      }

    }
    else if (action == 6) {
      // Action 6 nudges blocks that are not already enemyHit. The player's feet must lie within
      // the block's height, and the block's near edge must be within 16 px of the player's front.
      // Such blocks get enemyDir set to the facing and a 40-frame enemyTimer.
      if (facing == 2) {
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
          if ((facing == 2) && (enemyAlive[i] != false) && (enemyType2[i] < 87) && (attackFrame == 2))
            if ((enemyX[i] <= playerX + 15) && (enemyX[i] >= playerX - 28 - 30) && (enemyY[i] >= playerY) && (enemyY[i] <= playerY + 38))
            {
              hitEnemy(i, 6, 2);
              focusEnemy = i;
            }
        // The player creeps 4 px per frame in the facing direction for as long as tryMove permits.
        if (tryMove(4, 2))
          playerX -= 4;
      }
      else if (facing == 5) {
        for (i = 0; i < 30; i++) {
          // Facing right, blockLeft must fall within 16 px of the player's right edge, playerX +
          // playerWidth.
          if ((active[i] == false) || (enemyHit[i] != false) || (blockTop[i] < playerY) || (blockTop[i] - getCellHeight(itemType[i]) >= playerY) || (blockLeft[i] < playerX + playerWidth - 16) || (blockLeft[i] > playerX + playerWidth + 16))
            continue;
          enemyDir[i] = 5;
          enemyTimer[i] = 40;
        }

        for (i = 0; i < 20; i++)
          if ((facing == 5) && (enemyAlive[i] != false) && (enemyType2[i] < 87) && (attackFrame == 2))
            if ((enemyX[i] >= playerX - 15) && (enemyX[i] <= playerX + playerWidth + 30) && (enemyY[i] >= playerY) && (enemyY[i] <= playerY + 38))
            {
              hitEnemy(i, 6, 5);
              focusEnemy = i;
            }
        if (tryMove(4, 5)) {
          playerX += 4;
        }

      }

      // dashing is cleared on every frame of this action, not only when it ends.
      dashing = false;
      // The check runs before the increment, so this action takes seven calls (attackFrame 0 to 6).
      // The final call restores playerHeight to 38 and turns off the alert.
      if (attackFrame == 6) {
        attackFrame = 0;
        action = 0;
        kicking = false;
        blocked = false;
        standUpTimer = -1;
        crouched = false;
        playerHeight = 38;
        return;
      }attackFrame += 1;
    }
  }

  // Returns true if the player may move dist pixels in direction dir (5 right, 2 left);
  // otherwise snaps the player against the obstacle and returns false.
  private boolean tryMove(int dist, int dir) {
    // Solid blocks are checked first. The first blocking block snaps the player and ends the
    // search, so later blocks and the wall tables are never consulted.
    for (int j = 0; j < 30; j++) {
      if ((active[j] == false) || (spriteSolid[j] == false))
        continue;
      // Moving right is blocked when the player overlaps the block vertically and the right edge
      // would cross blockLeft. For example, with blockLeft 200, width 28, playerX 170 and dist 5,
      // the test 175 ≥ 172 is true, so the player snaps to 172.
      if ((playerY > blockTop[j] - getCellHeight(itemType[j])) && (playerY - playerHeight <= blockTop[j]) && (playerX + dist >= blockLeft[j] - playerWidth) && (playerX <= blockLeft[j] - playerWidth) && (dir == 5) ) {
        // A block edge no more than 20 px above the feet counts as a step. For example, with
        // blockTop 170 and cell height 20 the top is 150, and feet at 165 are 15 px below it.
        if (playerY - (blockTop[j] - getCellHeight(itemType[j])) <= 20)
        {
          // A grounded, unblocked player without knockedBack climbs the step. They are placed on
          // the top edge, one pixel over the block, so later checks see them standing on it.
          if ((airborne == false) && (knockedBack == false) && (blocked == false)) {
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
          if ((airborne == false) && (knockedBack == false) && (blocked == false)) {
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
      for (int j = 0; j < barriersMid.length / 3; j++) {
        // The left x of a wall entry stops right-moving players at left - playerWidth. An odd kind
        // value makes the entry passable.
        if ((playerX + dist >= barriersMid[(j * 3 + 1)] - playerWidth) && (playerX <= barriersMid[(j * 3 + 1)] - playerWidth) && (dir == 5) && (barriersMid[(j * 3)] % 2 == 0))
        {
          playerX = (barriersMid[(j * 3 + 1)] - playerWidth);

          // Hitting a wall cancels a running attack unless the current action has set blocked. In
          // that case the action continues but still stops moving.
          if ((dashing != false) && (blocked == false)) {
            dashing = false;
            action = 0;
          }
          return false;
        }
        if ((playerX + dist >= barriersMid[(j * 3 + 1)] - playerWidth) && (playerX <= barriersMid[(j * 3 + 1)] - playerWidth) && (airborne != false) && (dir == 5) && (barriersMid[(j * 3)] % 2 == 0))
        {
          playerX = (barriersMid[(j * 3 + 1)] - playerWidth);

          if ((dashing != false) && (blocked == false)) {
            dashing = false;
            action = 0;
          }
          return false;
        }
        // The right x stops left-moving players, placing playerX exactly on it.
        if ((playerX - dist <= barriersMid[(j * 3 + 2)]) && (playerX >= barriersMid[(j * 3 + 2)]) && (dir == 2) && (barriersMid[(j * 3)] % 2 == 0))
        {
          playerX = barriersMid[(j * 3 + 2)];

          if ((dashing != false) && (blocked == false)) {
            dashing = false;
            action = 0;
          }
          return false;
        }
        if ((playerX - dist > barriersMid[(j * 3 + 2)]) || (playerX < barriersMid[(j * 3 + 2)]) || (airborne == false) || (dir != 2) || (barriersMid[(j * 3)] % 2 != 0))
          continue;
        playerX = barriersMid[(j * 3 + 2)];

        if ((dashing != false) && (blocked == false)) {
          dashing = false;
          action = 0;
        }
        return false;
      }

    }

    // Same wall rules as above, using barriersUpper for the middle band.
    if ((playerY <= 90) && (playerY > 10)) {
      for (int j = 0; j < barriersUpper.length / 3; j++) {
        if ((playerX + dist >= barriersUpper[(j * 3 + 1)] - playerWidth) && (playerX <= barriersUpper[(j * 3 + 1)] - playerWidth) && (dir == 5) && (barriersUpper[(j * 3)] % 2 == 0))
        {
          playerX = (barriersUpper[(j * 3 + 1)] - playerWidth);

          if ((dashing != false) && (blocked == false)) {
            dashing = false;
            action = 0;
          }
          return false;
        }
        if ((playerX + dist >= barriersUpper[(j * 3 + 1)] - playerWidth) && (playerX <= barriersUpper[(j * 3 + 1)] - playerWidth) && (airborne != false) && (dir == 5) && (barriersUpper[(j * 3)] % 2 == 0))
        {
          playerX = (barriersUpper[(j * 3 + 1)] - playerWidth);

          if ((dashing != false) && (blocked == false)) {
            dashing = false;
            action = 0;
          }
          return false;
        }
        if ((playerX - dist <= barriersUpper[(j * 3 + 2)]) && (playerX >= barriersUpper[(j * 3 + 2)]) && (dir == 2) && (barriersUpper[(j * 3)] % 2 == 0))
        {
          playerX = barriersUpper[(j * 3 + 2)];

          if ((dashing != false) && (blocked == false)) {
            dashing = false;
            action = 0;
          }
          return false;
        }
        if ((playerX - dist > barriersUpper[(j * 3 + 2)]) || (playerX < barriersUpper[(j * 3 + 2)]) || (airborne == false) || (dir != 2) || (barriersUpper[(j * 3)] % 2 != 0))
          continue;
        playerX = barriersUpper[(j * 3 + 2)];

        if ((dashing != false) && (blocked == false)) {
          dashing = false;
          action = 0;
        }
        return false;
      }

    }

    // Same wall rules again, using barriersHighest for the highest band down to -150.
    if ((playerY <= 10) && (playerY > -150)) {
      for (int j = 0; j < barriersHighest.length / 3; j++) {
        if ((playerX + dist >= barriersHighest[(j * 3 + 1)] - playerWidth) && (playerX <= barriersHighest[(j * 3 + 1)] - playerWidth) && (dir == 5) && (barriersHighest[(j * 3)] % 2 == 0))
        {
          playerX = (barriersHighest[(j * 3 + 1)] - playerWidth);

          if ((dashing != false) && (blocked == false)) {
            dashing = false;
            action = 0;
          }
          return false;
        }
        if ((playerX + dist >= barriersHighest[(j * 3 + 1)] - playerWidth) && (playerX <= barriersHighest[(j * 3 + 1)] - playerWidth) && (airborne != false) && (dir == 5) && (barriersHighest[(j * 3)] % 2 == 0))
        {
          playerX = (barriersHighest[(j * 3 + 1)] - playerWidth);

          if ((dashing != false) && (blocked == false)) {
            dashing = false;
            action = 0;
          }
          return false;
        }
        if ((playerX - dist <= barriersHighest[(j * 3 + 2)]) && (playerX >= barriersHighest[(j * 3 + 2)]) && (dir == 2) && (barriersHighest[(j * 3)] % 2 == 0))
        {
          playerX = barriersHighest[(j * 3 + 2)];

          if ((dashing != false) && (blocked == false)) {
            dashing = false;
            action = 0;
          }
          return false;
        }
        if ((playerX - dist > barriersHighest[(j * 3 + 2)]) || (playerX < barriersHighest[(j * 3 + 2)]) || (airborne == false) || (dir != 2) || (barriersHighest[(j * 3)] % 2 != 0))
          continue;
        playerX = barriersHighest[(j * 3 + 2)];

        if ((dashing != false) && (blocked == false)) {
          dashing = false;
          action = 0;
        }
        return false;
      }

    }

    // Level edges are checked last. Moving left stops at 0 and moving right stops at levelWidth -
    // playerWidth, and either one cancels an unblocked attack.
    if ((playerX - dist <= 0) && (playerX >= 0) && (dir == 2)) {
      playerX = 0;

      if ((dashing != false) && (blocked == false)) {
        dashing = false;
        action = 0;
      }
      return false;
    }if ((playerX + dist >= levelWidth - playerWidth) && (playerX <= levelWidth - playerWidth) && (dir == 5) ) {
      playerX = (levelWidth - playerWidth);

      if ((dashing != false) && (blocked == false)) {
        dashing = false;
        action = 0;
      }
      return false;
    }
    // No obstacle lies within dist, so nothing is changed and the caller applies the move itself.
    return true;
  }
}
