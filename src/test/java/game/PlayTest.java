package game;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.LevelScreen;

/** Play on level 1 through the keys the help text lists (issue 5). */
public class PlayTest
{
  interface Cond { boolean ok(); }

  private Emulator emulator;
  private GameEnter m;
  private LevelScreen s;

  static boolean waitFor(long ms, Cond c) throws InterruptedException
  {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end)
    {
      if (c.ok()) return true;
      Thread.sleep(10);
    }
    return c.ok();
  }

  private void down(int key) { MIDletBridge.getMIDletAccess(m).getDisplayAccess().keyPressed(key); }
  private void up(int key) { MIDletBridge.getMIDletAccess(m).getDisplayAccess().keyReleased(key); }

  /** A quick press and release, as a finger taps. */
  private void tap(int key) throws InterruptedException
  {
    down(key);
    Thread.sleep(70);
    up(key);
    Thread.sleep(70);
  }

  /** New game from the menu to the first level (scene 3). */
  private void play() throws Exception
  {
    emulator = new Emulator();
    m = emulator.start();
    s = (LevelScreen) Emulator.current(m, LevelScreen.class);
    assertTrue(waitFor(5000, new Cond() { public boolean ok() { return s.scene == 8; } }));
    for (int i = 0; i < 20 && s.scene == 8; i++) Emulator.press(m, Emulator.FIRE);
    assertEquals(1, s.scene);
    Emulator.press(m, Emulator.FIRE);
    Emulator.press(m, Emulator.LEFT);
    Emulator.press(m, Emulator.FIRE);
    assertTrue("scene " + s.scene, waitFor(5000, new Cond() { public boolean ok() { return s.scene == 12; } }));
    // The chapter text (scene 12) comes again on the first play tick (the level's own chapter).
    long end = System.currentTimeMillis() + 15000;
    long inPlay = 0;
    while (System.currentTimeMillis() < end && (s.scene != 3 || System.currentTimeMillis() - inPlay < 300))
    {
      if (s.scene != 3) inPlay = System.currentTimeMillis();
      if (s.scene == 12 && s.titleProgress > 10 && !s.closingIntro) { down(Emulator.FIRE); up(Emulator.FIRE); }
      Thread.sleep(20);
    }
    assertEquals(3, s.scene);
    assertEquals(1, s.levelIndex);
  }

  /** Holds RIGHT until the player has reached x (pressing again if the press was lost in a tick). */
  private void walkRightTo(final int x) throws InterruptedException
  {
    waitFor(2000, new Cond() { public boolean ok() { return s.actionState == 0 && !s.actionLocked; } });
    long end = System.currentTimeMillis() + 6000;
    while (s.playerX < x && System.currentTimeMillis() < end)
    {
      down(Emulator.RIGHT);
      final int from = s.playerX;
      waitFor(400, new Cond() { public boolean ok() { return s.playerX >= x || s.playerX > from + 12; } });
      if (s.playerX > from + 12) waitFor(6000, new Cond() { public boolean ok() { return s.playerX >= x || s.actionState != 5; } });
      up(Emulator.RIGHT);
      if (s.playerX < x) Thread.sleep(400);
    }
    assertTrue("x " + s.playerX, s.playerX >= x);
    Thread.sleep(60);
  }

  /** The painted screen's colour at (x, y), as 0xRRGGBB. */
  private int pixel(int x, int y)
  {
    return emulator.screen().getRGB(x, y) & 0xFFFFFF;
  }

  private boolean painted(final int x, final int y, final int rgb) throws InterruptedException
  {
    return waitFor(500, new Cond() { public boolean ok() { return pixel(x, y) == rgb; } });
  }

  /** Taps FIRE until cond holds. */
  private boolean fireUntil(long ms, Cond cond) throws InterruptedException
  {
    long end = System.currentTimeMillis() + ms;
    while (!cond.ok() && System.currentTimeMillis() < end)
    {
      down(Emulator.FIRE);
      Thread.sleep(60);
      up(Emulator.FIRE);
      Thread.sleep(60);
    }
    return cond.ok();
  }

  /** Runs (RIGHT RIGHT, the second held) until the player has reached x. */
  private void runRightTo(final int x) throws InterruptedException
  {
    tap(Emulator.RIGHT);
    down(Emulator.RIGHT);
    assertTrue("x " + s.playerX, waitFor(5000, new Cond() { public boolean ok() { return s.playerX >= x; } }));
    up(Emulator.RIGHT);
    assertTrue("still " + s.actionState, waitFor(1000, new Cond() { public boolean ok() { return s.actionState != 1004; } }));
  }

  /** Taps FIRE, facing the first enemy, until cond holds. */
  private boolean fightUntil(long ms, Cond cond) throws InterruptedException
  {
    long end = System.currentTimeMillis() + ms;
    while (!cond.ok() && System.currentTimeMillis() < end)
    {
      if (s.actionState == 0 && s.enemyActive[0] && (s.enemyX[0] < s.playerX - 10 ? s.difficulty2 != 2 : s.enemyX[0] > s.playerX + 10 && s.difficulty2 != 5))
      {
        tap(s.enemyX[0] < s.playerX ? Emulator.LEFT : Emulator.RIGHT);
      }
      down(Emulator.FIRE);
      Thread.sleep(60);
      up(Emulator.FIRE);
      Thread.sleep(60);
    }
    return cond.ok();
  }

  /** Keeps close to the first enemy, left of it, until it has struck the player. */
  private void meetEnemy() throws InterruptedException
  {
    long end = System.currentTimeMillis() + 10000;
    int held = 0;
    long released = 0;
    while (s.blinkTick2 == 0 && System.currentTimeMillis() < end)
    {
      int gap = s.enemyX[0] - s.playerX;
      int want = gap > 36 ? Emulator.RIGHT : gap < 0 ? Emulator.LEFT : 0;
      if (want != held)
      {
        if (held != 0) { up(held); released = System.currentTimeMillis(); held = 0; }
        // a second press within 5 ticks would be a double tap (a run)
        else if (System.currentTimeMillis() - released > 400) { down(want); held = want; }
      }
      Thread.sleep(20);
    }
    if (held != 0) up(held);
    assertTrue("not struck, energy " + s.energy, s.blinkTick2 > 0);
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
    down(Emulator.RIGHT);
    assertTrue(waitFor(1000, new Cond() { public boolean ok() { return s.playerX >= 45; } }));
    assertEquals(5, s.actionState);
    assertEquals(2, s.drawState);
    assertFalse(s.dashing);
    up(Emulator.RIGHT);
    assertTrue(waitFor(500, new Cond() { public boolean ok() { return s.actionState == 0; } }));
    assertTrue("camera " + s.cameraX, s.cameraX > 0);
    final int walked = s.playerX;
    Thread.sleep(200);
    assertEquals(walked, s.playerX);
    // jump: UP, back on the floor after a 48 px rise
    tap(Emulator.UP);
    int top = 170;
    long end = System.currentTimeMillis() + 3000;
    do { top = Math.min(top, s.playerY); Thread.sleep(5); } while ((s.isLocked || s.playerY != 170) && System.currentTimeMillis() < end);
    assertEquals(170, s.playerY);
    assertEquals(122, top);
    // double jump: UP UP goes higher
    tap(Emulator.UP);
    Thread.sleep(60);
    tap(Emulator.UP);
    int top2 = 170;
    end = System.currentTimeMillis() + 3000;
    do { top2 = Math.min(top2, s.playerY); Thread.sleep(5); } while ((s.isLocked || s.playerY != 170) && System.currentTimeMillis() < end);
    assertTrue("double jump top " + top2, top2 < top);
    assertEquals(170, s.playerY);
    // crouch: DOWN held, the reach shrinks to 20 px
    down(Emulator.DOWN);
    assertTrue(waitFor(500, new Cond() { public boolean ok() { return s.actionState == 6 && s.baseY == 20; } }));
    up(Emulator.DOWN);
    assertTrue(waitFor(2000, new Cond() { public boolean ok() { return s.actionState == 0 && s.baseY == 38; } }));
    // run: RIGHT RIGHT (the second held)
    tap(Emulator.RIGHT);
    down(Emulator.RIGHT);
    assertTrue(waitFor(500, new Cond() { public boolean ok() { return s.actionState == 1004 && s.dashing; } }));
    assertEquals(4, s.drawState);
    final int x0 = s.playerX;
    assertTrue(waitFor(500, new Cond() { public boolean ok() { return s.playerX >= x0 + 12; } }));
    assertEquals(0, (s.playerX - x0) % 6);
    up(Emulator.RIGHT);
  }

  @Test
  public void movingPlatformCarriesThePlayerAndDownDownDropsToTheFloor() throws Exception
  {
    play();
    walkRightTo(117);
    Thread.sleep(400); // idle, so the jump goes straight up
    final int x = s.playerX;
    // jump while the platform (y 130, x 100..160) is over the player
    assertTrue(waitFor(5000, new Cond() { public boolean ok() { return s.platformStep[0] == 1 && s.platformX[0] >= 130 && s.platformX[0] <= 140; } }));
    tap(Emulator.UP);
    assertTrue("y " + s.playerY + " x " + s.playerX + " plat " + s.platformX[0] + " locked " + s.isLocked + " st " + s.actionState, waitFor(3000, new Cond() { public boolean ok() { return s.playerY == 130 && !s.isLocked; } }));
    // carried: the player keeps its offset to the platform
    final int offset = s.playerX - s.platformX[0];
    final int px = s.platformX[0];
    assertTrue(waitFor(3000, new Cond() { public boolean ok() { return Math.abs(s.platformX[0] - px) >= 8; } }));
    assertEquals(offset, s.playerX - s.platformX[0]);
    assertEquals(130, s.playerY);
    assertTrue(s.playerX != x);
    // DOWN DOWN drops through to the floor below
    tap(Emulator.DOWN);
    tap(Emulator.DOWN);
    assertTrue("y " + s.playerY + " x " + s.playerX + " locked " + s.isLocked + " jp " + s.jumpPhase + " st " + s.actionState + " plat " + s.platformX[0] + " spr " + s.spriteX[0] + "," + s.spriteY[0] + " " + s.slotActive[0], waitFor(3000, new Cond() { public boolean ok() { return s.playerY == 170 && !s.isLocked; } }));
  }

  @Test
  public void attacksChainOnRepeatedFireAndJumpCrouchAndChargedAttacksRun() throws Exception
  {
    play();
    // crouch attack: DOWN held, then FIRE
    down(Emulator.DOWN);
    assertTrue(waitFor(500, new Cond() { public boolean ok() { return s.actionState == 6; } }));
    tap(Emulator.FIRE);
    assertTrue(waitFor(300, new Cond() { public boolean ok() { return s.actionState == 1011 && s.drawState == 16; } }));
    up(Emulator.DOWN);
    assertTrue(waitFor(2000, new Cond() { public boolean ok() { return s.actionState == 0 && !s.actionLocked; } }));
    // jump attack: UP, then FIRE in the air
    tap(Emulator.UP);
    down(Emulator.FIRE);
    assertTrue(waitFor(300, new Cond() { public boolean ok() { return s.actionState == 8 && s.isLocked; } }));
    up(Emulator.FIRE);
    assertTrue(waitFor(3000, new Cond() { public boolean ok() { return s.actionState == 0 && !s.isLocked && s.playerY == 170; } }));
    // charged attack: FIRE held fills the charge gauge; the release throws the wave
    down(Emulator.FIRE);
    assertTrue(waitFor(2000, new Cond() { public boolean ok() { return s.actionFrame >= 12; } }));
    assertTrue(painted(33, 186, 0x0AB90A));
    up(Emulator.FIRE);
    assertTrue(waitFor(300, new Cond() { public boolean ok() { return s.actionState == 1006; } }));
    assertTrue(waitFor(300, new Cond() { public boolean ok() { for (boolean b : s.spriteActive) if (b) return true; return false; } }));
    assertTrue(waitFor(3000, new Cond() { public boolean ok() { return s.actionState == 0; } }));
    // the combo: repeated FIRE at the enemy goes up the chain while it connects
    walkRightTo(185);
    final int hp = s.enemyHealth[0];
    assertTrue("combo " + s.comboLevel, fightUntil(5000, new Cond() { public boolean ok() { return s.comboLevel >= 2; } }));
    assertTrue(s.enemyHealth[0] <= hp - 2);
    assertEquals(0, s.bossIndex);
  }

  @Test
  public void enemyWalksNoticesAttacksTakesHitsDiesAndLeavesAndTheBossGaugeFollowsIt() throws Exception
  {
    play();
    final int x0 = s.enemyX[0];
    assertTrue(s.enemyActive[0]);
    assertTrue(waitFor(2000, new Cond() { public boolean ok() { return s.enemyX[0] != x0; } }));
    // it comes at the player and strikes (knock-back state 1007)
    meetEnemy();
    assertEquals(-1, s.bossIndex);
    // hit it: the HUD's boss gauge shows its health
    assertTrue(fightUntil(5000, new Cond() { public boolean ok() { return s.bossIndex == 0 && s.enemyHealth[0] < 5; } }));
    final int h = s.enemyHealth[0];
    if (h > 0) assertTrue("gauge", painted(101 + (10 - h) * 7, 3, 0xFFE537) || s.enemyHealth[0] != h);
    assertTrue(fightUntil(8000, new Cond() { public boolean ok() { return s.enemyHealth[0] <= 0; } }));
    // dies: falls for 20 ticks, then leaves the level for good
    assertTrue(waitFor(3000, new Cond() { public boolean ok() { return !s.enemyActive[0]; } }));
    assertFalse(s.enemyAlive[s.levelIndex][0]);
    Thread.sleep(200);
    assertTrue("gauge gone", pixel(101, 3) != 0xED1B23);
  }

  @Test
  public void hintEventShowsItsBubbleWhichClosesAfterItsTime() throws Exception
  {
    play();
    assertFalse(s.bubbleVisible);
    walkRightTo(41);
    assertTrue(waitFor(500, new Cond() { public boolean ok() { return s.bubbleVisible; } }));
    assertTrue(s.messageTimer > 10);
    assertNotNull(s.messageText);
    assertTrue(waitFor(2500, new Cond() { public boolean ok() { return !s.bubbleVisible; } }));
    assertEquals(0, s.messageTimer);
    // one shot: walking back over the zone shows nothing again
    down(Emulator.LEFT);
    assertTrue(waitFor(2000, new Cond() { public boolean ok() { return s.playerX < 30; } }));
    up(Emulator.LEFT);
    assertFalse(s.bubbleVisible);
  }

  @Test
  public void takingDamageDrainsEnergyBlinksKnocksBackAndTheGaugeShowsIt() throws Exception
  {
    play();
    assertTrue(painted(32 + 140 - 2, 193, 0xFFE537));
    meetEnemy();
    final int x = s.playerX;
    assertEquals(1007, s.actionState);
    assertTrue(waitFor(1000, new Cond() { public boolean ok() { return s.energy <= 140 - 5 && s.cursorY <= 0; } }));
    assertTrue("knocked back", s.playerX < x || s.playerX < 185);
    // the energy bar ends at the new energy
    final int e = s.energy;
    assertTrue(painted(32 + e - 2, 193, 0xFFE537));
    assertEquals(0xED1B23, pixel(32 + e + 2, 193));
    // blinking ends and, meanwhile, no second hit lands
    assertTrue(waitFor(2000, new Cond() { public boolean ok() { return s.blinkTick2 == 0; } }));
  }

  /** Walks up to the object (slot 0) at x 150 and strikes it until it breaks. */
  private void breakObject() throws InterruptedException
  {
    walkRightTo(117);
    assertEquals(170, s.playerY);
    assertTrue(s.slotActive[0]);
    final int health = s.spriteHealth[0];
    assertTrue(fireUntil(8000, new Cond() { public boolean ok() { return s.spriteHealth[0] < health; } }));
    assertTrue(fireUntil(8000, new Cond() { public boolean ok() { return !s.slotActive[0]; } }));
  }

    @Test
  public void keyPickupIsCollectedShownInTheHudAndOpensTheLockedDoor() throws Exception
  {
    play();
    final int badge = pixel(2, 52);
    breakObject();
    assertFalse(s.colorUnlocked[0]);
    walkRightTo(133);
    assertTrue(fireUntil(3000, new Cond() { public boolean ok() { return !s.effectActive[s.levelIndex][0]; } }));
    assertTrue(s.colorUnlocked[0]);
    assertTrue(waitFor(500, new Cond() { public boolean ok() { return pixel(2, 52) != badge; } }));
    // the red key opens the door at x 330 (key 1), which leads on to level 112
    assertEquals(1, s.doorKey[0]);
    // set next to the door (past the enemy), then walk into it
    waitFor(2000, new Cond() { public boolean ok() { return s.actionState == 0 && !s.actionLocked; } });
    s.playerX = 290;
    Thread.sleep(400);
    down(Emulator.RIGHT);
    assertTrue("x " + s.playerX, waitFor(8000, new Cond() { public boolean ok() { return s.doorKey[0] == 0; } }));
    assertFalse(s.colorUnlocked[0]);
    up(Emulator.RIGHT);
    Thread.sleep(400);
    down(Emulator.RIGHT);
    assertTrue(waitFor(8000, new Cond() { public boolean ok() { return s.levelIndex != 1 && !s.fading; } }));
    up(Emulator.RIGHT);
    assertEquals(112, LevelScreen.tileCodes[s.levelIndex - 1]);
  }
}
