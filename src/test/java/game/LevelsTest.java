package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Set;

import javax.microedition.rms.RecordStore;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

import unnamed.LevelScreen;

/** Levels: new game, doors, locks, save rooms, death, the ending and the countdown, played through the MIDlet frame by frame. */
public class LevelsTest
{
  private static final int MENU = -21;

  private final Emulator emulator = new Emulator();
  private GameEnter midlet;
  private LevelScreen canvas;

  private void tick(int frames) throws Exception
  {
    emulator.tick(midlet, canvas, frames);
  }

  private void await(String what, int frames, BooleanSupplier condition) throws Exception
  {
    if (!emulator.until(midlet, canvas, frames, condition))
    {
      throw new AssertionError("no " + what + "; scene " + canvas.scene + ", uncaught: " + Emulator.uncaught);
    }
  }

  private void press(int key) throws Exception
  {
    Emulator.key(midlet, key);
    tick(2);
  }

  /** Starts the MIDlet (again) and waits for the main menu with its buttons in place. */
  private void start() throws Exception
  {
    midlet = emulator.start();
    canvas = emulator.menu(midlet);
  }

  /** Picks main menu entry 0 (new game) or 1 (continue) as a user does; entry 0 asks to confirm. */
  private void menu(int entry) throws Exception
  {
    for (int i = 0; i < 6 && canvas.menuIndex != entry; i++)
    {
      press(Emulator.LEFT);
    }
    if (entry == 0)
    {
      press(MENU);
      assertTrue(canvas.newGamePrompt);
      press(Emulator.LEFT);
      assertTrue(canvas.promptYes);
    }
    press(MENU);
  }

  /** Plays on until the level runs, closing each story chapter with a key; returns the chapters shown. */
  private Set<Integer> play() throws Exception
  {
    return emulator.play(midlet, canvas);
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

  private int level()
  {
    return LevelScreen.tileCodes[canvas.levelIndex - 1];
  }

  /** Walks right into the walk-in door at x 330 (the player is put just before it). */
  private void walkRightIntoDoor() throws Exception
  {
    canvas.playerX = 300;
    hold(Emulator.RIGHT);
    await("door fade", 50, () -> canvas.fading || canvas.scene == 12);
    release(Emulator.RIGHT);
  }

  private void hold(int key) throws Exception
  {
    Emulator.hold(midlet, key);
  }

  private void release(int key) throws Exception
  {
    Emulator.release(midlet, key);
  }

  @After
  public void nothingThrown()
  {
    assertEquals("[]", Emulator.uncaught.toString());
  }

  @Test
  public void newGameSavesShowsLevelOneChaptersLoadsImagesAndStandsOnTheFloor() throws Exception
  {
    start();
    // a one-off load after the constructor's run of loads reads its image from the pack's start
    assertEquals(29, canvas.loadImage(123, false).getWidth());
    menu(0);
    Set<Integer> chapters = play();
    Set<Integer> scenes = emulator.scenes;
    assertEquals("[1, 0, 0]", Arrays.toString(save()));
    assertTrue("scenes " + scenes, scenes.containsAll(Arrays.asList(1, 9, 12)));
    // the loading bar (lives) went up 3 at a time, 33 times, and the images are loaded
    assertEquals(3 + 99, canvas.loadingProgress);
    assertTrue(canvas.resourcesLoaded);
    int n = canvas.chapterShown.length;
    assertEquals(Arrays.asList(n - 2, n - 1), Arrays.asList(chapters.toArray()));
    assertEquals(1, level());
    assertEquals(170, canvas.playerY);
    assertEquals(5, canvas.playerX);
    assertFalse(canvas.airborne);
  }

  /** Continue from the menu, after the save has been set to this level (none: as it is). */
  private void continueAt(int level, int x) throws Exception
  {
    start();
    if (level > 0)
    {
      writeSave(level, x, 170);
    }
    menu(1);
    play();
  }

  @Test
  public void walkInAndUpKeyDoorsLoadTheirTargetsWithChapterText() throws Exception
  {
    continueAt(144, 20);
    assertEquals(144, level());
    walkRightIntoDoor();
    assertEquals("[0, 1]", play().toString());
    assertEquals(211, level());
    assertEquals(20, canvas.playerX);
    canvas.playerX = 330;
    Emulator.key(midlet, Emulator.UP);
    assertTrue(canvas.fading);
    assertEquals("[]", play().toString());
    assertEquals(212, level());
  }

  @Test
  public void lockedDoorRefusesWithoutItsKey() throws Exception
  {
    start();
    menu(0);
    play();
    canvas.playerX = 300;
    hold(Emulator.RIGHT);
    tick(10);
    release(Emulator.RIGHT);
    assertFalse(canvas.fading);
    assertTrue(canvas.messageText, canvas.messageText.endsWith("钥匙"));
    assertEquals(1, level());
  }

  @Test
  public void saveRoomAboveTheSaveIsSavedAndContinueResumesThereAfterARestart() throws Exception
  {
    continueAt(142, 20);
    walkRightIntoDoor();
    play();
    assertEquals(143, level());
    assertEquals("[143, 20, 170]", Arrays.toString(save()));
    continueAt(0, 0);
    assertEquals(143, level());
    assertEquals(20, canvas.playerX);
  }

  /** Holds RIGHT until the player is past x, or the level is left. */
  private void walkRightTo(int x) throws Exception
  {
    hold(Emulator.RIGHT);
    await("x " + x, 200, () -> canvas.playerX >= x || canvas.scene != 3);
    release(Emulator.RIGHT);
  }

  @Test
  public void fallingIntoAHoleOffersRestartsWhileCoinsLastThenTheMenu() throws Exception
  {
    continueAt(113, 20);
    int coins = canvas.livesLeft;
    assertTrue(coins > 0);
    for (int left = coins; left > 0; left--)
    {
      walkRightTo(360); // the floor has a hole at 200..260
      await("restart dialog", 60, () -> canvas.scene == 11 && canvas.screenTicks >= 8);
      assertFalse(canvas.alive);
      press(MENU);
      play();
      assertEquals(113, level());
      assertEquals(left - 1, canvas.livesLeft);
      assertTrue(canvas.alive);
      assertEquals(20, canvas.playerX);
      assertEquals(170, canvas.playerY);
    }
    // no coins left: the fall ends the game
    walkRightTo(360);
    await("menu", 60, () -> canvas.scene == 1);
  }

  @Test
  public void theLevelCountdownRunsDownToZeroAndStopsThere() throws Exception
  {
    continueAt(121, 20);
    assertTrue(canvas.countdownActive);
    int start = canvas.countdownLeft;
    tick(2 * 17);
    assertEquals(start - 2, canvas.countdownLeft);
    await("zero", start * 17, () -> canvas.countdownLeft == 0);
    tick(17 * 2);
    assertEquals(0, canvas.countdownLeft);
    assertEquals(3, canvas.scene);
    assertTrue(canvas.alive);
  }

  @Test
  public void theCountdownOfEvent55EndsInABlowThatTakesAllHealthAndOffersARestart() throws Exception
  {
    continueAt(122, 20);
    assertFalse(canvas.countdownActive);
    walkRightTo(40);
    await("countdown", 10, () -> canvas.countdownActive);
    assertEquals(100, canvas.countdownLeft);
    tick(99 * 17);
    assertEquals(140, canvas.energy);
    await("the blow", 40, () -> canvas.energy < 140);
    await("restart dialog", 100, () -> canvas.scene == 11);
    assertTrue(canvas.energy <= 0);
    assertFalse(canvas.alive);
  }

  @Test
  public void theDoorToZeroShowsTheEndingThenTheMenu() throws Exception
  {
    continueAt(553, 20);
    walkRightIntoDoor();
    await("ending chapter", 100, () -> canvas.scene == 12 && canvas.chapterProgress > 10);
    assertEquals(12, canvas.chapterIndex); // 2 * the index of 0 in chapterLevels
    press(MENU);
    await("ending shown", 60, () -> canvas.showSplash);
    press(MENU);
    await("menu", 60, () -> canvas.scene == 1);
    // the images are loaded once: a later continue does not load them again
    int bar = canvas.loadingProgress;
    menu(1);
    play();
    assertEquals(bar, canvas.loadingProgress);
  }
}
