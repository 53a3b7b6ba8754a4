/*
 * Key-driven tests of the LevelScreen canvas's non-play scenes: intro, main menu, chapter text,
 * help, settings, about, pause menu and the restart dialog. Each test starts the MIDlet through an
 * Emulator, sends key codes and advances game frames with tick or until. It then reads the
 * canvas's scene number and state fields to confirm each transition. The helpers build on each
 * other: menu starts the game, choose moves the cursor, newGame and play walk from the menu into
 * gameplay, and clean asserts that the emulator caught no exception during the run.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.LevelScreen;

/** The non-play scenes of BaseScreen's dispatch, reached by keys as a user reaches them. */
public class ScreensTest
{
  /**
   * Negative key codes passed to Emulator.key; MENU confirms a choice and BACK closes a scene.
   */
  private static final int MENU = -21, BACK = -22, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

  /**
   * JUnit creates a new test instance per method, so each test gets its own emulator, and midlet
   * and canvas are set by whichever helper starts the MIDlet.
   */
  private final Emulator emulator = new Emulator();
  private GameEnter midlet;
  private LevelScreen canvas;

  /** Runs game frames until the condition holds. */
  private void waitFor(String what, BooleanSupplier condition) throws Exception
  {
    // until runs at most 300 frames checking the condition; on timeout the message appends the
    // exceptions the emulator collected, so a crash inside a frame shows as the cause.
    if (!emulator.until(midlet, canvas, 300, condition))
    {
      throw new AssertionError("no " + what + "; uncaught: " + Emulator.uncaught);
    }
  }

  private void scene(int scene) throws Exception
  {
    // The message string is built before waiting, so "now" reports the scene at the start of the
    // wait, not at the timeout.
    waitFor("scene " + scene + " (now " + canvas.scene + ")", () -> canvas.scene == scene);
  }

  private void press(int... keys) throws Exception
  {
    for (int key : keys)
    {
      Emulator.key(midlet, key);
      // Two frames after each key let the canvas consume it before the next key or assertion.
      emulator.tick(midlet, canvas, 2);
    }
  }

  private static void loaded(Image... images)
  {
    for (int i = 0; i < images.length; i++)
    {
      assertNotNull("image " + i, images[i]);
    }
  }

  private void clean()
  {
    // The uncaught list is compared by its string form, where an empty list prints as []; any
    // caught exception fails the test with its text.
    assertEquals("[]", Emulator.uncaught.toString());
  }

  /** Starts the MIDlet and waits for the main menu with its buttons in place. */
  private void menu() throws Exception
  {
    midlet = emulator.start();
    canvas = emulator.menu(midlet);
  }

  /** Moves the menu cursor to an entry with RIGHT/LEFT and confirms it. */
  private void choose(int entry) throws Exception
  {
    while (canvas.menuIndex != entry)
    {
      // LEFT raises menuIndex and RIGHT lowers it; the loop stops only on an exact match, so entry
      // must be a valid menu index.
      press(canvas.menuIndex < entry ? LEFT : RIGHT); // buttons run right to left
    }
    press(MENU);
  }

  /** New game from the menu: 是/否 asked first, then loading, play and the first chapter text. */
  private void newGame() throws Exception
  {
    menu();
    choose(0);
    // Entry 0 asks a yes/no question first; LEFT then MENU answers it and chapter text scene 12
    // follows.
    assertTrue(canvas.newGamePrompt);
    press(LEFT, MENU);
    scene(12);
  }

  /** Closes the chapter text and waits for play. */
  private void play() throws Exception
  {
    newGame();
    boolean[] seen = canvas.chapterShown;
    int last = seen.length - 1;
    // At most two texts are closed: if the last chapterShown flag is set after one closes, no
    // further text follows and the loop stops early.
    for (int text = 0; text < 2; text++)
    {
      // the first level's own chapter text follows the opening one
      scene(12);
      // chapterProgress above 10 is taken as the text having opened far enough to take keys.
      waitFor("text open", () -> canvas.chapterProgress > 10);
      press(MENU);
      scene(3);
      if (seen[last])
      {
        break;
      }
      waitFor("second text", () -> canvas.scene == 12);
    }
  }

  @Test
  public void introKeyLeavesForTheMenu() throws Exception
  {
    midlet = emulator.start();
    // Right after start the intro runs on the LevelScreen canvas, before the menu.
    canvas = (LevelScreen) Emulator.current(midlet, LevelScreen.class);
    press(FIRE);
    // FIRE must not leave the screen blank, and scene 1 then confirms the menu.
    assertFalse(canvas.blankScreen);
    scene(1);
    clean();
  }

  @Test
  public void chapterTextUnrollsScrollsAndClosesToPlay() throws Exception
  {
    newGame();
    loaded(canvas.panelSideImage, canvas.frameTopImage, canvas.arrowMarkImage);
    waitFor("text open", () -> canvas.chapterProgress > 10);
    // hasMoreText must be true, or the DOWN/UP scroll checks below would have nothing to scroll.
    assertTrue("text cut off", canvas.hasMoreText);
    press(DOWN);
    assertEquals(1, canvas.scrollRow);
    press(UP);
    assertEquals(0, canvas.scrollRow);
    press(MENU);
    assertTrue(canvas.closingChapter);
    scene(3);
    clean();
  }

  @Test
  public void mainMenuAnimatesMovesAndRunsEachEntry() throws Exception
  {
    menu();
    loaded(canvas.backgroundImage, canvas.tileImage, canvas.bottomStrip, canvas.cursorImage);
    for (Image[] button : canvas.buttonImages)
    {
      loaded(button);
    }
    press(RIGHT);
    // From index 0, RIGHT wraps to 5 and LEFT returns to 0, so the six entries form a ring.
    assertEquals(5, canvas.menuIndex);
    press(LEFT);
    assertEquals(0, canvas.menuIndex);
    press(LEFT);
    assertEquals(1, canvas.menuIndex);
    // help (2), settings (15) and about (10) each close back to the menu; exit quits (continue: restart test)
    int[] scenes = {2, 15, 10};
    // Entry 2 maps to scenes[0], 3 to scenes[1] and 4 to scenes[2]; waiting for animStep past 18
    // lets the buttons settle before choose moves the cursor again.
    for (int entry = 2; entry <= 4; entry++)
    {
      choose(entry);
      scene(scenes[entry - 2]);
      press(BACK);
      scene(1);
      waitFor("menu buttons", () -> canvas.animStep > 18);
    }
    choose(5);
    waitFor("exit", () -> canvas.scene == 7);
    // One more frame after exit scene 7 lets the quit take effect before quitted is checked.
    emulator.tick(midlet, canvas, 1);
    assertTrue(Emulator.quitted(midlet));
    clean();
  }

  @Test
  public void helpOpensFromMenuAndPauseScrollsAndClosesBack() throws Exception
  {
    menu();
    choose(2);
    scene(2);
    loaded(canvas.panelSideImage, canvas.frameTopImage, canvas.frameImage, canvas.arrowMarkImage, canvas.buttonImage);
    waitFor("help open", () -> canvas.helpProgress > 10);
    press(RIGHT);
    assertEquals(1, canvas.helpPage);
    press(DOWN);
    int down = canvas.scrollRow;
    press(UP);
    // Math.max covers a page that does not scroll: down 1 expects 0 after UP, and down 0 also
    // expects 0.
    assertEquals(Math.max(0, down - 1), canvas.scrollRow);
    press(MENU);
    scene(1);
    clean();
  }

  @Test
  public void settingsChangeWithKeysAndCloseBack() throws Exception
  {
    menu();
    choose(3);
    scene(15);
    loaded(canvas.firstLabelImage, canvas.secondLabelImage, canvas.thirdLabelImage, canvas.leftOptionImage,
        canvas.rightOptionImage, canvas.dialogCursor, canvas.iconImage);
    boolean layout = canvas.bubbleHidden;
    // RIGHT on the first row flips bubbleHidden; LEFT on the second row lowers cameraLeadSlider by
    // one.
    press(RIGHT);
    assertEquals(!layout, canvas.bubbleHidden);
    press(DOWN);
    int kills = canvas.cameraLeadSlider;
    press(LEFT);
    assertEquals(kills - 1, canvas.cameraLeadSlider);
    press(DOWN, RIGHT);
    int brightness = canvas.cameraSpeedIndex;
    press(MENU);
    // cameraLead is checked against 4 minus the slider value read before LEFT: a slider of 2 goes
    // to 1 and cameraLead is expected to be 2.
    assertEquals(4 - kills, canvas.cameraLead);
    // cameraSpeed must equal the cameraSpeeds entry at the index read after DOWN and RIGHT.
    assertEquals(canvas.cameraSpeeds[brightness], canvas.cameraSpeed);
    scene(1);
    clean();
  }

  @Test
  public void aboutShowsTheMakerSwitchesPagesAndCloses() throws Exception
  {
    menu();
    choose(4);
    scene(10);
    waitFor("about open", () -> canvas.aboutProgress > 10);
    assertEquals(0, canvas.aboutPage);
    // The first about page starts with three lines shown.
    assertEquals(3, canvas.linesShown);
    press(RIGHT);
    assertEquals(1, canvas.aboutPage);
    press(LEFT);
    assertEquals(0, canvas.aboutPage);
    press(MENU);
    scene(1);
    clean();
  }

  @Test
  public void pauseMenuByKeyAndByHidingRunsItsEntries() throws Exception
  {
    play();
    press(MENU);
    scene(5);
    waitFor("pause open", () -> canvas.pauseMenuProgress > 10);
    loaded(canvas.menuHighlightImage, canvas.bannerImage);
    press(MENU); // back to game
    scene(3);
    Display display = Display.getDisplay(midlet);
    // Making another Displayable current hides the canvas, which must send it to pause scene 5.
    display.setCurrent(new Form("call"));
    scene(5);
    display.setCurrent(canvas);
    waitFor("pause open", () -> canvas.pauseMenuProgress > 10);
    press(DOWN, MENU); // help, back to the pause menu
    scene(2);
    waitFor("help open", () -> canvas.helpProgress > 10);
    press(BACK);
    scene(5);
    waitFor("pause open", () -> canvas.pauseMenuProgress > 10);
    press(DOWN, MENU); // settings, back to the pause menu
    scene(15);
    press(BACK);
    scene(5);
    waitFor("pause open", () -> canvas.pauseMenuProgress > 10);
    press(DOWN, MENU); // main menu
    scene(1);
    clean();
  }

  @Test
  public void pauseMenuExitQuits() throws Exception
  {
    play();
    press(MENU);
    scene(5);
    waitFor("pause open", () -> canvas.pauseMenuProgress > 10);
    // UP from the freshly opened pause menu selects the exit entry.
    press(UP, MENU);
    waitFor("exit", () -> canvas.scene == 7);
    emulator.tick(midlet, canvas, 1);
    assertTrue(Emulator.quitted(midlet));
    clean();
  }

  @Test
  public void restartDialogYesRestartsNoGoesToMenuThenContinue() throws Exception
  {
    play();
    int coins = canvas.livesLeft;
    // Moving the player down to y 300 must bring up restart dialog scene 11.
    canvas.playerY = 300;
    scene(11);
    loaded(canvas.tileImage, canvas.dialogCapImage, canvas.dialogCursor);
    waitFor("dialog shown", () -> canvas.screenTicks >= 8);
    // MENU on the default answer restarts play: one life is spent and the player is alive again
    // above y 230.
    press(MENU);
    scene(3);
    assertEquals(coins - 1, canvas.livesLeft);
    assertTrue(canvas.alive && canvas.playerY < 230);
    canvas.playerY = 300;
    scene(11);
    waitFor("dialog shown", () -> canvas.screenTicks >= 8);
    // RIGHT selects the other answer, which returns to the menu; entry 1 then resumes the saved
    // game in play scene 3.
    press(RIGHT, MENU);
    scene(1);
    waitFor("menu buttons", () -> canvas.animStep > 18);
    choose(1); // continue the saved game
    scene(3);
    clean();
  }
}
