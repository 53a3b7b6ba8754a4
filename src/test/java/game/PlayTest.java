package game;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

import unnamed.LevelScreen;

/** Play on level 1 through the keys the help text lists (issue 5), one game frame at a time. */
public class PlayTest
{
  private static final int FIRE = Emulator.FIRE, UP = Emulator.UP, DOWN = Emulator.DOWN, LEFT = Emulator.LEFT, RIGHT = Emulator.RIGHT;

  private Emulator emulator;
  private GameEnter m;
  private LevelScreen s;

  private void tick(int frames) throws Exception
  {
    emulator.tick(m, s, frames);
  }

  /** Runs frames until the condition holds, at most the given number. */
  private boolean until(int frames, BooleanSupplier c) throws Exception
  {
    return emulator.until(m, s, frames, c);
  }

  private void down(int key) throws Exception
  {
    Emulator.hold(m, key);
  }

  private void up(int key) throws Exception
  {
    Emulator.release(m, key);
  }

  /** A quick press and release, as a finger taps: one frame each. */
  private void tap(int key) throws Exception
  {
    down(key);
    tick(1);
    up(key);
    tick(1);
  }

  /** Starts the MIDlet and waits for the main menu with its buttons in place. */
  private void start() throws Exception
  {
    emulator = new Emulator();
    m = emulator.start();
    s = emulator.menu(m);
  }

  /** New game from the menu to the first level (scene 3). */
  private void play() throws Exception
  {
    start();
    tap(FIRE);
    tap(LEFT);
    tap(FIRE);
    toPlay();
    assertEquals(1, s.levelIndex);
  }

  /** Continue from the menu, the save set to this level. */
  private void continueAt(int level, int x) throws Exception
  {
    start();
    LevelsTest.writeSave(level, x, 170);
    while (s.menuIndex != 1) tap(LEFT);
    tap(-21);
    toPlay();
    assertEquals(level, LevelScreen.tileCodes[s.levelIndex - 1]);
  }

  /** Through the chapter text and loading to play. */
  private void toPlay() throws Exception
  {
    emulator.play(m, s);
    s.random.setSeed(1); // the enemies' choices, the same on every run
  }

  /** Holds RIGHT until the player has reached x. */
  private void walkRightTo(int x) throws Exception
  {
    assertTrue(until(40, () -> s.actionState == 0 && !s.actionLocked));
    down(RIGHT);
    assertTrue("x " + s.playerX, until(150, () -> s.playerX >= x));
    up(RIGHT);
    tick(1);
  }

  /** The painted screen's colour at (x, y), as 0xRRGGBB. */
  private int pixel(int x, int y)
  {
    return emulator.screen().getRGB(x, y) & 0xFFFFFF;
  }

  /** Taps FIRE, first turning to face the first enemy when it is alive, until cond holds. */
  private boolean fightUntil(int frames, BooleanSupplier cond) throws Exception
  {
    for (int i = 0; i < frames && !cond.getAsBoolean(); i += 2)
    {
      if (s.actionState == 0 && s.enemyActive[0] && (s.enemyX[0] < s.playerX - 10 ? s.facing != 2 : s.enemyX[0] > s.playerX + 10 && s.facing != 5))
      {
        tap(s.enemyX[0] < s.playerX ? LEFT : RIGHT);
      }
      tap(FIRE);
    }
    return cond.getAsBoolean();
  }

  /** Waits next to the first enemy, left of it, until it has struck the player. */
  private void meetEnemy() throws Exception
  {
    int held = 0;
    for (int i = 0; i < 300 && s.invulnTicks == 0; i++)
    {
      int gap = s.enemyX[0] - s.playerX;
      int want = gap > 36 ? RIGHT : gap < 0 ? LEFT : 0;
      if (want != held)
      {
        if (held != 0) up(held);
        held = want;
        // a second press within 5 frames would be a double tap (a run)
        if (until(6, () -> s.invulnTicks > 0)) break;
        if (held != 0) down(held);
      }
      tick(1);
    }
    if (held != 0) up(held);
    assertTrue("not struck, energy " + s.energy, s.invulnTicks > 0);
  }

  /** Lands after a jump and returns the highest point (smallest y) reached. */
  private int landed() throws Exception
  {
    int top = s.playerY;
    for (int i = 0; i < 80 && (i < 2 || s.airborne || s.playerY != 170); i++)
    {
      tick(1);
      top = Math.min(top, s.playerY);
    }
    assertEquals(170, s.playerY);
    return top;
  }

  @After
  public void nothingThrown()
  {
    assertEquals("[]", Emulator.uncaught.toString());
  }

  @Test
  public void movesWalkRunJumpCrouchAndDropWithTheirPosesAndTheCameraFollows() throws Exception
  {
    play();
    assertEquals(5, s.playerX);
    assertEquals(0, s.cameraX);
    // walk: RIGHT held
    down(RIGHT);
    assertTrue(until(40, () -> s.playerX >= 45));
    assertEquals(5, s.actionState);
    assertEquals(2, s.drawState);
    assertFalse(s.dashing);
    up(RIGHT);
    assertTrue(until(5, () -> s.actionState == 0));
    assertTrue("camera " + s.cameraX, s.cameraX > 0);
    int walked = s.playerX;
    tick(5);
    assertEquals(walked, s.playerX);
    // jump: UP, back on the floor after a 48 px rise
    tap(UP);
    int top = landed();
    assertEquals(122, top);
    // double jump: UP again in the air goes higher
    tap(UP);
    tick(2);
    tap(UP);
    assertTrue("double jump", landed() < top);
    // crouch: DOWN held, the reach shrinks to 20 px
    down(DOWN);
    assertTrue(until(5, () -> s.actionState == 6 && s.playerHeight == 20));
    up(DOWN);
    assertTrue(until(30, () -> s.actionState == 0 && s.playerHeight == 38));
    // run: RIGHT RIGHT (the second held)
    tap(RIGHT);
    down(RIGHT);
    assertTrue(until(5, () -> s.actionState == 1004 && s.dashing));
    assertEquals(4, s.drawState);
    int x0 = s.playerX;
    assertTrue(until(5, () -> s.playerX >= x0 + 12));
    assertEquals(0, (s.playerX - x0) % 6);
    up(RIGHT);
    // UP while LEFT is held: the press first releases LEFT, so the jump carries on to the left
    assertTrue(until(20, () -> s.actionState == 0 && !s.airborne));
    down(LEFT);
    tick(7);
    int from = s.playerX;
    tap(UP);
    tick(1);
    assertTrue("x " + s.playerX, s.playerX <= from - 12);
    up(LEFT);
  }

  @Test
  public void movingPlatformCarriesThePlayerAndDownDownDropsToTheFloor() throws Exception
  {
    play();
    walkRightTo(117);
    tick(7); // idle, so the jump goes straight up
    int x = s.playerX;
    // jump while the platform (y 130, x 100..160) is over the player
    assertTrue(until(200, () -> s.platformStep[0] == 1 && s.platformX[0] >= 130 && s.platformX[0] <= 140));
    tap(UP);
    assertTrue("y " + s.playerY, until(60, () -> s.playerY == 130 && !s.airborne));
    // carried: the player keeps its offset to the platform
    int offset = s.playerX - s.platformX[0];
    int px = s.platformX[0];
    assertTrue(until(60, () -> Math.abs(s.platformX[0] - px) >= 8));
    assertEquals(offset, s.playerX - s.platformX[0]);
    assertEquals(130, s.playerY);
    assertTrue(s.playerX != x);
    // DOWN DOWN drops through to the floor below
    tap(DOWN);
    tap(DOWN);
    assertTrue("y " + s.playerY, until(60, () -> s.playerY == 170 && !s.airborne));
  }

  @Test
  public void attacksChainOnRepeatedFireAndJumpCrouchAndChargedAttacksRun() throws Exception
  {
    play();
    // crouch attack: DOWN held, then FIRE
    down(DOWN);
    assertTrue(until(5, () -> s.actionState == 6));
    down(FIRE);
    assertTrue(until(3, () -> s.actionState == 1011 && s.drawState == 16));
    up(FIRE);
    up(DOWN);
    assertTrue(until(40, () -> s.actionState == 0 && !s.actionLocked));
    // jump attack: UP, then FIRE in the air
    tap(UP);
    down(FIRE);
    assertTrue(until(3, () -> s.actionState == 8 && s.airborne));
    up(FIRE);
    assertTrue(until(60, () -> s.actionState == 0 && !s.airborne && s.playerY == 170));
    // charged attack: FIRE held fills the charge gauge; the release throws the wave
    down(FIRE);
    assertTrue(until(30, () -> s.actionFrame >= 12));
    assertEquals(0x0AB90A, pixel(33, 186));
    up(FIRE);
    assertTrue(until(3, () -> s.actionState == 1006));
    assertTrue(until(5, () -> { for (boolean b : s.projectileActive) if (b) return true; return false; }));
    assertTrue(until(60, () -> s.actionState == 0));
    // the combo: repeated FIRE at the enemy goes up the chain while it connects
    walkRightTo(185);
    int hp = s.enemyHealth[0];
    assertTrue("combo " + s.comboLevel, fightUntil(100, () -> s.comboLevel >= 2));
    assertTrue(s.enemyHealth[0] <= hp - 2);
    assertEquals(0, s.lastHitEnemy);
  }

  @Test
  public void enemyWalksNoticesAttacksTakesHitsDiesAndLeavesAndTheBossGaugeFollowsIt() throws Exception
  {
    play();
    int x0 = s.enemyX[0];
    assertTrue(s.enemyActive[0]);
    assertTrue(until(30, () -> s.enemyX[0] != x0));
    // it comes at the player and strikes (knock-back state 1007)
    meetEnemy();
    assertEquals(-1, s.lastHitEnemy);
    // hit it: the HUD's boss gauge shows its health
    assertTrue(fightUntil(100, () -> s.lastHitEnemy == 0 && s.enemyHealth[0] < 5));
    assertEquals(0xFFE537, pixel(101 + (10 - s.enemyHealth[0]) * 7, 3));
    assertTrue(fightUntil(200, () -> s.enemyHealth[0] <= 0));
    // dies: falls for 20 frames, then leaves the level for good
    assertTrue(until(40, () -> !s.enemyActive[0]));
    assertFalse(s.enemyAlive[s.levelIndex][0]);
    tick(2);
    assertTrue("gauge gone", pixel(101, 3) != 0xED1B23);
  }

  @Test
  public void aLightHitDoesNotCutAHeavyHitShort() throws Exception
  {
    play();
    Method hit = LevelScreen.class.getDeclaredMethod("hitEnemy", int.class, int.class, int.class);
    hit.setAccessible(true);
    hit.invoke(s, 0, 2, 5); // the combo's heavy step
    tick(5);
    hit.invoke(s, 0, 0, 5); // a light one while the enemy still reels from it
    assertEquals(13, s.enemyHitType[0]);
    assertTrue(until(60, () -> s.enemyTicks[0] <= 5));
    hit.invoke(s, 0, 0, 5);
    assertEquals(11, s.enemyHitType[0]);
  }

  @Test
  public void hintEventShowsItsBubbleWhichClosesAfterItsTime() throws Exception
  {
    play();
    assertFalse(s.bubbleVisible);
    walkRightTo(41);
    assertTrue(until(5, () -> s.bubbleVisible));
    assertTrue(s.messageTimer > 10);
    assertNotNull(s.messageText);
    assertTrue(until(40, () -> !s.bubbleVisible));
    assertEquals(0, s.messageTimer);
    // one shot: walking back over the zone shows nothing again
    down(LEFT);
    assertTrue(until(30, () -> s.playerX < 30));
    up(LEFT);
    assertFalse(s.bubbleVisible);
  }

  @Test
  public void takingDamageDrainsEnergyBlinksKnocksBackAndTheGaugeShowsIt() throws Exception
  {
    play();
    assertEquals(0xFFE537, pixel(32 + 140 - 2, 193));
    meetEnemy();
    int x = s.playerX;
    assertEquals(1007, s.actionState);
    assertTrue(until(10, () -> s.actionState != 1007));
    assertTrue("knocked back", s.playerX < x);
    assertTrue(until(15, () -> s.energy <= 140 - 5 && s.pendingDamage <= 0));
    // the energy bar ends at the new energy
    tick(1);
    assertEquals(0xFFE537, pixel(32 + s.energy - 2, 193));
    assertEquals(0xED1B23, pixel(32 + s.energy + 2, 193));
    // blinking ends and, meanwhile, no second hit lands
    assertTrue(until(30, () -> s.invulnTicks == 0));
  }

  @Test
  public void objectIsStoodOnBrokenAndDropsTheKeyWhichTheHudShowsAndWhichOpensTheLockedDoor() throws Exception
  {
    play();
    int badge = pixel(2, 52);
    walkRightTo(117);
    assertTrue(s.slotActive[0]);
    int health = s.spriteHealth[0];
    assertTrue(fightUntil(100, () -> s.spriteHealth[0] < health));
    assertTrue(fightUntil(100, () -> !s.slotActive[0]));
    assertFalse(s.keysHeld[0]);
    walkRightTo(133);
    assertTrue(fightUntil(50, () -> !s.pickupActive[s.levelIndex][0]));
    assertTrue(s.keysHeld[0]);
    tick(1);
    assertTrue(pixel(2, 52) != badge);
    // the red key opens the door at x 330 (key 1), which leads on to level 112
    assertEquals(1, s.doorKey[0]);
    assertTrue(until(40, () -> s.actionState == 0 && !s.actionLocked));
    s.playerX = 290; // past the enemy
    tick(6);
    down(RIGHT);
    assertTrue("x " + s.playerX, until(100, () -> s.doorKey[0] == 0));
    assertFalse(s.keysHeld[0]);
    up(RIGHT);
    tick(6);
    down(RIGHT);
    assertTrue(until(100, () -> s.levelIndex != 1 && !s.fading));
    up(RIGHT);
    assertEquals(112, LevelScreen.tileCodes[s.levelIndex - 1]);
  }

  /** The index of a level id in the per-level tables. */
  private static int room(int level)
  {
    for (int i = 0; i < LevelScreen.tileCodes.length; i++) if (LevelScreen.tileCodes[i] == level) return i + 1;
    return 0;
  }

  @Test
  public void objectsAreStoodOnPushedByTheSlidingKickAndFallWhereNothingHoldsThem() throws Exception
  {
    continueAt(113, 20); // objects at x 100 and 170, a hole in the floor at 200..260
    // walking onto the low object steps up on it
    down(RIGHT);
    assertTrue("y " + s.playerY, until(60, () -> s.playerY == 170 - 16));
    assertTrue(until(60, () -> s.playerX > 100 + 16 && s.playerY == 170));
    up(RIGHT);
    assertTrue(until(20, () -> s.actionState == 0 && !s.airborne));
    // run, then DOWN: the sliding kick pushes the object in front 40 px, over the hole, and it falls
    tap(RIGHT);
    down(RIGHT);
    assertTrue(until(10, () -> s.dashing && s.playerX + 29 >= 170 - 16));
    down(DOWN);
    assertTrue("x " + s.spriteX[1], until(30, () -> s.spriteX[1] >= 200));
    assertTrue("y " + s.spriteY[1], until(10, () -> s.spriteY[1] > 170));
    up(DOWN);
    up(RIGHT);
    // once the kick is over, DOWN crouches again
    assertTrue(until(30, () -> s.actionState == 0 && !s.airborne));
    tick(10);
    down(DOWN);
    assertTrue("pose " + s.drawState, until(5, () -> s.actionState == 6 && s.drawState == 16));
    up(DOWN);
  }

  @Test
  public void pickupsRestoreHealthAndAddALifeShownInTheHudAndTheSpecialMoveSpendsIt() throws Exception
  {
    continueAt(113, 20);
    walkRightTo(60);
    assertTrue(fightUntil(60, () -> !s.slotActive[0]));
    assertTrue(s.pickupActive[s.levelIndex][0]);
    assertEquals(1, s.pickupType[s.levelIndex][0]);
    // wounded, the player takes the health pickup with FIRE: 20 more, and the bar shows it
    s.energy = 100;
    walkRightTo(80);
    tap(FIRE);
    assertFalse(s.pickupActive[s.levelIndex][0]);
    assertEquals(120, s.energy);
    assertEquals(0xFFE537, pixel(32 + 120 - 2, 193));
    assertEquals(0xED1B23, pixel(32 + 120 + 2, 193));
    // the second object holds a life (lingzhi): one more icon in the HUD
    assertEquals(1, s.lingzhiCount);
    int icon = pixel(108 + 2 * 17 + 4, 185);
    walkRightTo(130);
    assertTrue(fightUntil(60, () -> !s.slotActive[1]));
    walkRightTo(145);
    tap(FIRE);
    assertEquals(2, s.lingzhiCount);
    assertTrue(pixel(108 + 2 * 17 + 4, 185) != icon);
    // '*' spends a life on the special move: boss mode, whose gauge fills the charge bar
    tap(42);
    assertTrue(s.poweredUp);
    assertEquals(1, s.lingzhiCount);
    tick(1);
    assertEquals(0x0AB90A, pixel(32 + s.powerTimer * 9 / 50 - 2, 186));
    tap(42);
    assertEquals(1, s.lingzhiCount);
    // FIRE while running left in boss mode: the skill, whose last frames mirror the body onto the player's box
    tap(LEFT);
    down(LEFT);
    assertTrue(until(5, () -> s.dashing));
    tap(FIRE);
    up(LEFT);
    assertTrue(until(20, () -> s.drawState == 19 && s.attackFrame >= 11));
    int[] body = new int[1];
    s.playerFrames[8].getRGB(body, 0, 1, 0, 0, 1, 1);
    int right = s.playerX - s.frameOffsetX[8] + s.playerWidth - s.cameraX, top = s.playerY + s.frameOffsetY[8] - s.cameraY;
    assertEquals(body[0] & 0xFFFFFF, pixel(right - s.playerFrames[8].getWidth() + 1, top + 1));
    assertEquals(body[0] & 0xFFFFFF, pixel(right - 1, top + 1));
    assertTrue(until(600, () -> !s.poweredUp));
  }

  @Test
  public void aRangedEnemyShootsThePlayerFromAfar() throws Exception
  {
    continueAt(212, 20); // enemy type 7 at x 250
    int[] gap = {0};
    assertTrue(until(600, () -> {
      for (int i = 0; i < 30; i++) if (s.projectileActive[i] && s.projectileKind[i] == 11) { gap[0] = s.enemyX[0] - s.playerX; return true; }
      return false;
    }));
    assertTrue("gap " + gap[0], gap[0] > 60);
    assertTrue(until(100, () -> s.invulnTicks > 0));
    assertTrue("gap " + (s.enemyX[0] - s.playerX), s.enemyX[0] - s.playerX > 60);
    assertTrue(until(20, () -> s.energy < 140));
  }

  private int enemies(int type)
  {
    int n = 0;
    for (int i = 0; i < 20; i++) if (s.enemyActive[i] && s.enemyType[i] == type) n++;
    return n;
  }

  @Test
  public void specialEventsDoWhatTheirCodeSays() throws Exception
  {
    // 51: hint 3, enemies back in rooms 121, 131 and 132, two enemies at the level's ends
    continueAt(124, 20);
    s.enemyAlive[room(131)][0] = false;
    walkRightTo(40);
    assertTrue(until(5, () -> s.bubbleVisible));
    assertSame(s.hintTexts[2], s.messageText);
    assertTrue(s.enemyAlive[room(131)][0]);
    assertEquals(2, enemies(91));
    // 52 and 53: hints 9 and 25, and the enemies of their rooms back
    continueAt(131, 20);
    s.enemyAlive[room(222)][3] = false;
    walkRightTo(40);
    assertTrue(until(5, () -> s.bubbleVisible));
    assertSame(s.hintTexts[8], s.messageText);
    assertTrue(s.enemyAlive[room(222)][3]);
    continueAt(132, 20);
    s.enemyAlive[room(452)][5] = false;
    walkRightTo(40);
    assertTrue(until(5, () -> s.bubbleVisible));
    assertSame(s.hintTexts[24], s.messageText);
    assertTrue(s.enemyAlive[room(452)][5]);
    assertEquals(1, s.roomEnemyBlock[room(441)]);
    // 64: the two spawners (type 91, which bring back the level's fallen enemies) at its ends, at once
    continueAt(133, 20);
    walkRightTo(40);
    assertTrue(until(5, () -> enemies(91) == 2));
    java.util.Set<Integer> at = new java.util.TreeSet<Integer>();
    for (int i = 0; i < 20; i++) if (s.enemyActive[i] && s.enemyType[i] == 91) at.add(s.enemyX[i]);
    assertEquals("[5, " + (s.levelWidth - 33) + "]", at.toString());
    // 54: a countdown whose end brings the two enemies of 64
    continueAt(123, 20);
    walkRightTo(40);
    assertTrue(until(5, () -> s.countdownActive && s.countdownLeft == 100));
    assertEquals(0, enemies(91));
    assertTrue(until(100 * 17 + 20, () -> enemies(91) == 2));
    assertEquals(0, s.countdownLeft);
    // 65: a blow that takes all health, once
    continueAt(141, 20);
    walkRightTo(40);
    assertTrue(until(5, () -> s.actionState == 1007));
    assertTrue(until(100, () -> s.scene == 11));
    assertFalse(s.alive);
  }
}
