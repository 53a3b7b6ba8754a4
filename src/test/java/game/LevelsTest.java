package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.LevelScreen;

/** Levels: new game, doors, locks, save rooms, death, the ending and the countdown, played through the MIDlet. */
public class LevelsTest
{
  interface Cond
  {
    boolean ok();
  }

  static void await(String what, Cond cond, long ms) throws InterruptedException
  {
    long end = System.currentTimeMillis() + ms;
    while (!cond.ok())
    {
      if (System.currentTimeMillis() > end)
      {
        throw new AssertionError("timed out waiting for " + what + "; uncaught: " + Emulator.uncaught);
      }
      Thread.sleep(10);
    }
  }

  static LevelScreen canvas(GameEnter midlet) throws InterruptedException
  {
    final LevelScreen canvas = (LevelScreen) Emulator.current(midlet, LevelScreen.class);
    await("main menu", new Cond() { public boolean ok() { return canvas.scene == 1; } }, 3000);
    return canvas;
  }

  /** Picks main menu entry 0 (new game) or 1 (continue) as a user does; entry 0 asks to confirm. */
  static void menu(GameEnter midlet, final LevelScreen canvas, int entry) throws InterruptedException
  {
    for (int i = 0; i < 6 && canvas.menuIndex != entry; i++)
    {
      Emulator.press(midlet, Emulator.LEFT);
    }
    if (entry == 0)
    {
      for (int i = 0; i < 5 && !canvas.isPaused; i++)
      {
        Emulator.press(midlet, -21);
      }
      for (int i = 0; i < 5 && !canvas.isActive; i++)
      {
        Emulator.press(midlet, Emulator.LEFT);
      }
    }
    Emulator.press(midlet, -21);
  }

  /** Waits for play, closing each story chapter with a key; returns the chapters shown. */
  static Set<Integer> play(GameEnter midlet, final LevelScreen canvas) throws InterruptedException
  {
    Set<Integer> chapters = new LinkedHashSet<Integer>();
    long end = System.currentTimeMillis() + 8000;
    int calm = 0;
    while (calm < 8)
    {
      if (System.currentTimeMillis() > end)
      {
        throw new AssertionError("no play; scene " + canvas.scene + ", uncaught: " + Emulator.uncaught);
      }
      if (canvas.scene == 12 && !canvas.closingIntro)
      {
        chapters.add(canvas.bonusCount);
        if (canvas.titleProgress > 10)
        {
          Emulator.press(midlet, -21);
        }
      }
      calm = canvas.scene == 3 && !canvas.fading ? calm + 1 : 0;
      Thread.sleep(30);
    }
    return chapters;
  }

  static int[] save() throws Exception
  {
    RecordStore store = RecordStore.openRecordStore("record", true);
    try
    {
      if (store.getNumRecords() == 0)
      {
        return null;
      }
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
      return new int[] {in.readInt(), in.readInt(), in.readInt()};
    }
    finally
    {
      store.closeRecordStore();
    }
  }

  /** A save left by an earlier session on this phone. */
  static void writeSave(int level, int x, int y) throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(level);
    out.writeInt(x);
    out.writeInt(y);
    byte[] data = bytes.toByteArray();
    RecordStore store = RecordStore.openRecordStore("record", true);
    if (store.getNumRecords() > 0)
    {
      store.setRecord(1, data, 0, data.length);
    }
    else
    {
      store.addRecord(data, 0, data.length);
    }
    store.closeRecordStore();
  }

  static int level(LevelScreen canvas)
  {
    return LevelScreen.tileCodes[canvas.levelIndex - 1];
  }

  /** Walks right into the walk-in door at x 330 (the player is put just before it). */
  static void walkRightIntoDoor(GameEnter midlet, final LevelScreen canvas) throws InterruptedException
  {
    canvas.playerX = 300;
    hold(midlet, Emulator.RIGHT);
    try
    {
      await("door fade", new Cond() { public boolean ok() { return canvas.fading || canvas.scene == 12; } }, 3000);
    }
    finally
    {
      release(midlet, Emulator.RIGHT);
    }
  }

  static void hold(GameEnter midlet, int key)
  {
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
  }

  static void release(GameEnter midlet, int key)
  {
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
  }

  static void noUncaught()
  {
    assertEquals("[]", Emulator.uncaught.toString());
  }

  @Test(timeout = 15000)
  public void newGameSavesShowsLevelOneChaptersLoadsImagesAndStandsOnTheFloor() throws Exception
  {
    GameEnter midlet = new Emulator().start();
    final LevelScreen canvas = canvas(midlet);
    final Set<Integer> scenes = new LinkedHashSet<Integer>();
    final Set<Integer> bar = new LinkedHashSet<Integer>();
    Thread watch = new Thread()
    {
      public void run()
      {
        while (!isInterrupted())
        {
          scenes.add(canvas.scene);
          if (canvas.scene == 9)
          {
            bar.add(canvas.lives);
          }
        }
      }
    };
    watch.setDaemon(true);
    watch.start();
    menu(midlet, canvas, 0);
    Set<Integer> chapters = play(midlet, canvas);
    watch.interrupt();
    assertEquals("[1, 0, 0]", Arrays.toString(save()));
    assertTrue("scenes " + scenes, scenes.containsAll(Arrays.asList(1, 9, 3, 12)));
    assertTrue("loading bar " + bar, bar.size() > 1 && canvas.lives > 100 && canvas.resourcesLoaded);
    int n = canvas.collectedFlags.length;
    assertEquals(Arrays.asList(n - 2, n - 1), Arrays.asList(chapters.toArray()));
    assertEquals(1, level(canvas));
    Thread.sleep(300);
    assertEquals(170, canvas.playerY);
    assertEquals(5, canvas.playerX);
    assertFalse(canvas.isLocked);
    noUncaught();
  }

  static LevelScreen continueAt(Emulator emulator, int level, int x) throws Exception
  {
    GameEnter midlet = emulator.start();
    LevelScreen canvas = canvas(midlet);
    if (level > 0)
    {
      writeSave(level, x, 170);
    }
    menu(midlet, canvas, 1);
    play(midlet, canvas);
    return canvas;
  }

  @Test(timeout = 15000)
  public void walkInAndUpKeyDoorsLoadTheirTargetsWithChapterText() throws Exception
  {
    Emulator emulator = new Emulator();
    final LevelScreen canvas = continueAt(emulator, 144, 20);
    GameEnter midlet = (GameEnter) MIDletBridge.getCurrentMIDlet();
    assertEquals(144, level(canvas));
    walkRightIntoDoor(midlet, canvas);
    Set<Integer> chapters = play(midlet, canvas);
    assertEquals("[0, 1]", chapters.toString());
    assertEquals(211, level(canvas));
    assertEquals(20, canvas.playerX);
    canvas.playerX = 330;
    Emulator.press(midlet, Emulator.UP);
    assertTrue(canvas.fading);
    assertEquals("[]", play(midlet, canvas).toString());
    assertEquals(212, level(canvas));
    noUncaught();
  }

  @Test(timeout = 15000)
  public void lockedDoorRefusesWithoutItsKey() throws Exception
  {
    GameEnter midlet = new Emulator().start();
    final LevelScreen canvas = canvas(midlet);
    menu(midlet, canvas, 0);
    play(midlet, canvas);
    walkRightIntoDoorExpectingNothing(midlet, canvas);
    assertTrue(canvas.messageText, canvas.messageText.endsWith("钥匙"));
    assertEquals(1, level(canvas));
    noUncaught();
  }

  static void walkRightIntoDoorExpectingNothing(GameEnter midlet, LevelScreen canvas) throws InterruptedException
  {
    canvas.playerX = 300;
    hold(midlet, Emulator.RIGHT);
    Thread.sleep(600);
    release(midlet, Emulator.RIGHT);
    assertFalse(canvas.fading);
  }

  @Test(timeout = 15000)
  public void saveRoomAboveTheSaveIsSavedAndContinueResumesThereAfterARestart() throws Exception
  {
    Emulator emulator = new Emulator();
    LevelScreen canvas = continueAt(emulator, 142, 20);
    GameEnter midlet = (GameEnter) MIDletBridge.getCurrentMIDlet();
    walkRightIntoDoor(midlet, canvas);
    play(midlet, canvas);
    assertEquals(143, level(canvas));
    assertEquals("[143, 20, 170]", Arrays.toString(save()));
    canvas = continueAt(emulator, 0, 0);
    assertEquals(143, level(canvas));
    assertEquals(20, canvas.playerX);
    noUncaught();
  }

  @Test(timeout = 15000)
  public void fallingBelowTheFloorOffersARestartThatReloadsTheLevel() throws Exception
  {
    Emulator emulator = new Emulator();
    final LevelScreen canvas = continueAt(emulator, 112, 100);
    GameEnter midlet = (GameEnter) MIDletBridge.getCurrentMIDlet();
    int coins = canvas.coins;
    canvas.playerY = 200;
    await("restart dialog", new Cond() { public boolean ok() { return canvas.scene == 11 && canvas.screenTicks >= 8; } }, 3000);
    assertFalse(canvas.alive);
    Emulator.press(midlet, -21);
    play(midlet, canvas);
    assertEquals(112, level(canvas));
    assertEquals(coins - 1, canvas.coins);
    assertTrue(canvas.alive);
    assertEquals(100, canvas.playerX);
    assertEquals(170, canvas.playerY);
    noUncaught();
  }

  @Test(timeout = 15000)
  public void theDoorToZeroShowsTheEndingThenTheMenu() throws Exception
  {
    final LevelScreen canvas = continueAt(new Emulator(), 553, 20);
    GameEnter midlet = (GameEnter) MIDletBridge.getCurrentMIDlet();
    walkRightIntoDoor(midlet, canvas);
    await("ending chapter", new Cond() { public boolean ok() { return canvas.scene == 12 && canvas.titleProgress > 10; } }, 3000);
    assertEquals(12, canvas.bonusCount); // 2 * the index of 0 in colorCodes
    Emulator.press(midlet, -21);
    await("ending shown", new Cond() { public boolean ok() { return canvas.isTransition; } }, 3000);
    Emulator.press(midlet, -21);
    await("menu", new Cond() { public boolean ok() { return canvas.scene == 1; } }, 3000);
    // the images are loaded once: a later continue does not load them again
    int bar = canvas.lives;
    menu(midlet, canvas, 1);
    play(midlet, canvas);
    assertEquals(bar, canvas.lives);
    noUncaught();
  }

  @Test(timeout = 15000)
  public void theCountdownRunsDown() throws Exception
  {
    final LevelScreen canvas = continueAt(new Emulator(), 121, 20);
    assertTrue(canvas.hasExtra);
    final int start = canvas.battleRound;
    await("countdown", new Cond() { public boolean ok() { return canvas.battleRound == start - 2; } }, 3000);
    noUncaught();
  }
}
