/*
 * Canvas base that runs a 60 ms timer loop and routes every frame tick, key press, key release and
 * paint to abstract per-scene handlers, chosen by the integer in scene. The handling flag makes a
 * timer tick skip its frame while a key handler, paint or scene change is in progress. It also
 * reads images from the packed resource /pic.boq. Each image's byte range comes from the two
 * static tables, and its bytes are wrapped between a fixed 16-byte header and a 12-byte trailer in
 * a shared buffer before Image.createImage decodes them.
 */
package unnamed;

import game.GameEnter;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas base that dispatches frames, keys and painting by the current scene.
 */
public abstract class BaseScreen
  extends Canvas
{
  /**
   * Selects the handler in runFrame, keyPressed, keyReleased and paint; a value with no case there
   * does nothing except the repaint in runFrame.
   */
  public int scene;
  private Timer timer;
  private DataInputStream dataStream;
  private byte[] buffer;
  /**
   * Index of the image last read through a kept-open stream, or -1 when the stream is at its
   * start, so that loadImage knows where the stream currently is.
   */
  private int lastImage;
  /**
   * Set around key handling, painting and scene changes so that runFrame, which runs on the timer
   * thread, drops a tick instead of updating at the same time.
   */
  private boolean handling;
  private GameEnter midlet;
  /**
   * Byte position of each image in /pic.boq; each entry equals the previous offset plus the
   * previous size.
   */
  public static final int[] imageOffsets;
  public static final int[] imageSizes;

  public BaseScreen(GameEnter midlet)
  {
    this.midlet = midlet;
    handling = false;
    setFullScreenMode(true);
  }

  /**
   * Only reports an inverted rectangle on standard output; it changes nothing.
   */
  public final void checkRefreshRect(int x1, int y1, int x2, int y2)
  {
    if (x2 < x1 || y2 < y1)
    {
      System.out.println("error param at setRefreshRect()");
    }
  }

  /**
   * Changing scene repaints the fixed 176x204 area at once and waits for it, so the new scene is
   * drawn before the method returns. Choosing the current scene only runs the gc.
   */
  public final void gotoScenario(int newScene)
  {
    handling = true;
    System.out.println("gotoScenario method gc now");
    System.gc();
    if (newScene != scene)
    {
      scene = newScene;
      repaint(0, 0, 176, 204);
      serviceRepaints();
    }
    handling = false;
  }

  /**
   * Allocates the shared 9000-byte image buffer, fills its first 16 bytes with the fixed header
   * that loadImage keeps in front of every image, and marks the stream as being at its start.
   */
  private void initFonts()
  {
    buffer = new byte[9000];
    buffer[0] = -119;
    buffer[1] = 80;
    buffer[2] = 78;
    buffer[3] = 71;
    buffer[4] = 13;
    buffer[5] = 10;
    buffer[6] = 26;
    buffer[7] = 10;
    buffer[8] = 0;
    buffer[9] = 0;
    buffer[10] = 0;
    buffer[11] = 13;
    buffer[12] = 73;
    buffer[13] = 72;
    buffer[14] = 68;
    buffer[15] = 82;
    lastImage = -1;
  }

  /**
   * Reopens /pic.boq at byte 0 for a run of keepOpen loads. Resetting lastImage makes the next
   * loadImage skip from the start of the file.
   */
  public final void openPicStream()
  {
    try
    {
      if (dataStream != null)
      {
        dataStream.close();
        dataStream = null;
      }

      lastImage = -1;
      dataStream = new DataInputStream(getClass().getResourceAsStream("/pic.boq"));
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Ends a keepOpen run; close errors are ignored and the field may stay set if close throws.
   */
  public final void closePicStream()
  {
    try
    {
      if (dataStream != null)
      {
        dataStream.close();
        dataStream = null;
      }
    }
    catch (IOException ex) {}
  }

  /**
   * Reads image data from /pic.boq and rebuilds a PNG around it:
   * the signature and IHDR start go in front, an IEND chunk is appended.
   */
  public final Image loadImage(int index, boolean keepOpen)
  {
    Image image = null;

    try
    {
      // With keepOpen false each call opens its own stream at byte 0. With keepOpen true the
      // stream from openPicStream is reused and must not be null.
      if (!keepOpen)
      {
        dataStream = new DataInputStream(getClass().getResourceAsStream("/pic.boq"));
        lastImage = -1;
      }

      if (buffer == null)
      {
        initFonts();
      }

      // With a kept-open stream the skip is measured from the end of the last image read. For
      // example, after image 1 (offset 7974, size 145), loading image 3 skips 8237 − 7974 − 145 =
      // 118 bytes. Indices must therefore rise within a run so that the skip is not negative.
      int skipOffset = lastImage < 0 ? imageOffsets[index] : imageOffsets[index] - imageOffsets[lastImage] - imageSizes[lastImage];
      int skipped = 0;
      // skipBytes may skip fewer bytes than asked, so the loop repeats until the whole distance is
      // covered.
      while (skipped != skipOffset)
      {
        skipped += dataStream.skipBytes(skipOffset - skipped);
      }

      int size = imageSizes[index];
      // Image bytes go after the 16-byte header; the largest size, 7974, plus 28 bytes of header
      // and trailer is 8002, which fits in the 9000-byte buffer.
      dataStream.readFully(buffer, 16, size);

      buffer[16 + size] = 0;
      buffer[17 + size] = 0;
      buffer[18 + size] = 0;
      buffer[19 + size] = 0;
      buffer[20 + size] = 73;
      buffer[21 + size] = 69;
      buffer[22 + size] = 78;
      buffer[23 + size] = 68;
      buffer[24 + size] = -82;
      buffer[25 + size] = 66;
      buffer[26 + size] = 96;
      buffer[27 + size] = -126;

      // The decoded length is the header, the data and the trailer: 16 + size + 12.
      image = Image.createImage(buffer, 0, 28 + size);

      if (!keepOpen)
      {
        dataStream.close();
        dataStream = null;
      }
      else
      {
        // Recording the index lets the next kept-open call compute a relative skip.
        lastImage = index;
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      // A failed load returns null. A per-call stream is closed, while a kept-open stream is left
      // for closePicStream.
      if (!keepOpen)
      {
        closePicStream();
      }
    }
    return image;
  }

  public final void hideNotify()
  {
    // The timer is stopped while the canvas is hidden, and showNotify starts a new one when it is
    // shown again.
    timer.cancel();
    timer = null;

    // Leaving scene 3 while hidden switches to scene 5, which the dispatch tables route to the
    // pause-menu handlers.
    if (scene == 3)
    {
      gotoScenario(5);
    }
  }

  public final void showNotify()
  {
    // The null check keeps repeated showNotify calls from starting a second timer.
    if (timer == null)
    {
      timer = new Timer();
      // The first tick comes after 100 ms and then one every 60 ms on the timer's own thread.
      timer.schedule(new TimerTask()
      {
        public final void run()
        {
          tickScene(BaseScreen.this);
        }
      }, 100L, 60L);
    }
  }

  private void runFrame()
  {
    // A tick that arrives while a key, paint or scene change is being handled is dropped, not
    // queued.
    if (handling)
    {
      return;
    }

    handling = true;

    switch (scene)
    {
      case 1:
        updateMenu();
        break;
      case 2:
        updateHelp();
        break;
      case 3:
        updatePlay();
        break;
      case 5:
        updatePauseMenu();
        break;
      case 7:
        // Scene 7 has no update; reaching it on a tick ends the MIDlet.
        midlet.quit();
        break;
      case 8:
        updateIntro();
        break;
      case 9:
        updateLoading();
        break;
      case 10:
        updateAbout();
        break;
      case 11:
        updateRestartDialog();
        break;
      case 12:
        updateChapter();
        break;
      case 14:
        updateEnd();
        break;
      case 15:
        updateSettings();
        break;
    }
    // Every tick repaints the full 176x204 area and blocks until paint has run, so update and draw
    // stay in step.
    repaint(0, 0, 176, 204);
    serviceRepaints();

    handling = false;
  }

  /**
   * Scenes 8 and 12 also receive presses; the scene-8 handler is called without the key code.
   */
  public final void keyPressed(int key)
  {
    handling = true;

    switch (scene)
    {
      case 1:
        onMenuKey(key);
        break;
      case 2:
        onHelpKey(key);
        break;
      case 3:
        onPlayKey(key);
        break;
      case 5:
        onPauseMenuKey(key);
        break;
      case 8:
        onIntroKey();
        break;
      case 10:
        onAboutKey(key);
        break;
      case 11:
        onRestartKey(key);
        break;
      case 12:
        onChapterKey(key);
        break;
      case 15:
        onSettingsKey(key);
        break;
    }
    handling = false;
  }

  /**
   * Release events are routed only for scenes 2, 3, 10 and 12; other scenes ignore them.
   */
  public final void keyReleased(int key)
  {
    handling = true;

    switch (scene)
    {
      case 2:
        onHelpKeyReleased();
        break;
      case 3:
        onPlayKeyReleased(key);
        break;
      case 10:
        onAboutKeyReleased();
        break;
      case 12:
        onChapterKeyReleased();
        break;
    }
    handling = false;
  }

  /**
   * Scene 14 has an update handler in runFrame but no drawing case here, so nothing is painted
   * while it is active.
   */
  public final void paint(Graphics graphics)
  {
    handling = true;

    switch (scene)
    {
      case 1:
        drawMenu(graphics);
        break;
      case 2:
        drawHelp(graphics);
        break;
      case 3:
        drawPlay(graphics);
        break;
      case 5:
        drawPauseMenu(graphics);
        break;
      case 8:
        drawIntro(graphics);
        break;
      case 9:
        drawLoading(graphics);
        break;
      case 10:
        drawAbout(graphics);
        break;
      case 11:
        drawRestartDialog(graphics);
        break;
      case 12:
        drawChapter(graphics);
        break;
      case 15:
        drawSettings(graphics);
        break;
    }
    handling = false;
  }

  public abstract void drawMenu(Graphics graphics);

  public abstract void drawHelp(Graphics graphics);

  public abstract void drawPlay(Graphics graphics);

  public abstract void drawPauseMenu(Graphics graphics);

  public abstract void drawAbout(Graphics graphics);

  public abstract void drawRestartDialog(Graphics graphics);

  public abstract void drawIntro(Graphics graphics);

  public abstract void drawLoading(Graphics graphics);

  public abstract void drawChapter(Graphics graphics);

  public abstract void drawSettings(Graphics graphics);

  public abstract void updateMenu();

  public abstract void updateHelp();

  public abstract void updatePlay();

  public abstract void updatePauseMenu();

  public abstract void updateIntro();

  public abstract void updateLoading();

  public abstract void updateAbout();

  public abstract void updateChapter();

  public abstract void updateRestartDialog();

  public abstract void updateEnd();

  public abstract void updateSettings();

  public abstract void onMenuKey(int key);

  public abstract void onPauseMenuKey(int key);

  public abstract void onRestartKey(int key);

  public abstract void onPlayKey(int key);

  public abstract void onAboutKey(int key);

  public abstract void onHelpKey(int key);

  public abstract void onIntroKey();

  public abstract void onChapterKey(int key);

  public abstract void onSettingsKey(int key);

  public abstract void onPlayKeyReleased(int key);

  public abstract void onHelpKeyReleased();

  public abstract void onAboutKeyReleased();

  public abstract void onChapterKeyReleased();

  /**
   * Static entry used by the anonymous TimerTask to run one frame on the timer thread.
   */
  public static void tickScene(BaseScreen screen)
  {
    screen.runFrame();
  }

  static
  {
    // Byte length of each of the 139 images in /pic.boq, in the same order as imageOffsets.
    imageSizes = new int[] {
      7974, 145, 118, 127, 140, 179, 436, 181, 485, 469,
      383, 231, 397, 321, 272, 436, 415, 501, 539, 395,
      557, 380, 583, 406, 550, 525, 518, 526, 627, 593,
      598, 608, 536, 544, 480, 427, 589, 602, 118, 105,
      314, 123, 159, 119, 146, 195, 169, 253, 236, 181,
      331, 361, 356, 746, 135, 309, 213, 155, 189, 97,
      149, 150, 144, 150, 149, 148, 334, 338, 228, 592,
      447, 527, 514, 789, 484, 639, 459, 847, 1776, 213,
      276, 63, 329, 59, 156, 308, 321, 317, 134, 327,
      345, 270, 227, 252, 457, 455, 496, 511, 470, 478,
      151, 309, 144, 157, 198, 312, 132, 248, 71, 68,
      256, 211, 656, 435, 265, 172, 145, 253, 238, 90,
      330, 136, 229, 551, 316, 321, 167, 461, 503, 163,
      181, 180, 163, 217, 172, 219, 440, 434, 442
    };
  }

  static
  {
    // Entry 0 keeps the default 0, so the first image starts at the beginning of the file; for
    // example, 7974 + 145 = 8119 for entry 2.
    int[] offsets = new int[139];
    offsets[1] = 7974;
    offsets[2] = 8119;
    offsets[3] = 8237;
    offsets[4] = 8364;
    offsets[5] = 8504;
    offsets[6] = 8683;
    offsets[7] = 9119;
    offsets[8] = 9300;
    offsets[9] = 9785;
    offsets[10] = 10254;
    offsets[11] = 10637;
    offsets[12] = 10868;
    offsets[13] = 11265;
    offsets[14] = 11586;
    offsets[15] = 11858;
    offsets[16] = 12294;
    offsets[17] = 12709;
    offsets[18] = 13210;
    offsets[19] = 13749;
    offsets[20] = 14144;
    offsets[21] = 14701;
    offsets[22] = 15081;
    offsets[23] = 15664;
    offsets[24] = 16070;
    offsets[25] = 16620;
    offsets[26] = 17145;
    offsets[27] = 17663;
    offsets[28] = 18189;
    offsets[29] = 18816;
    offsets[30] = 19409;
    offsets[31] = 20007;
    offsets[32] = 20615;
    offsets[33] = 21151;
    offsets[34] = 21695;
    offsets[35] = 22175;
    offsets[36] = 22602;
    offsets[37] = 23191;
    offsets[38] = 23793;
    offsets[39] = 23911;
    offsets[40] = 24016;
    offsets[41] = 24330;
    offsets[42] = 24453;
    offsets[43] = 24612;
    offsets[44] = 24731;
    offsets[45] = 24877;
    offsets[46] = 25072;
    offsets[47] = 25241;
    offsets[48] = 25494;
    offsets[49] = 25730;
    offsets[50] = 25911;
    offsets[51] = 26242;
    offsets[52] = 26603;
    offsets[53] = 26959;
    offsets[54] = 27705;
    offsets[55] = 27840;
    offsets[56] = 28149;
    offsets[57] = 28362;
    offsets[58] = 28517;
    offsets[59] = 28706;
    offsets[60] = 28803;
    offsets[61] = 28952;
    offsets[62] = 29102;
    offsets[63] = 29246;
    offsets[64] = 29396;
    offsets[65] = 29545;
    offsets[66] = 29693;
    offsets[67] = 30027;
    offsets[68] = 30365;
    offsets[69] = 30593;
    offsets[70] = 31185;
    offsets[71] = 31632;
    offsets[72] = 32159;
    offsets[73] = 32673;
    offsets[74] = 33462;
    offsets[75] = 33946;
    offsets[76] = 34585;
    offsets[77] = 35044;
    offsets[78] = 35891;
    offsets[79] = 37667;
    offsets[80] = 37880;
    offsets[81] = 38156;
    offsets[82] = 38219;
    offsets[83] = 38548;
    offsets[84] = 38607;
    offsets[85] = 38763;
    offsets[86] = 39071;
    offsets[87] = 39392;
    offsets[88] = 39709;
    offsets[89] = 39843;
    offsets[90] = 40170;
    offsets[91] = 40515;
    offsets[92] = 40785;
    offsets[93] = 41012;
    offsets[94] = 41264;
    offsets[95] = 41721;
    offsets[96] = 42176;
    offsets[97] = 42672;
    offsets[98] = 43183;
    offsets[99] = 43653;
    offsets[100] = 44131;
    offsets[101] = 44282;
    offsets[102] = 44591;
    offsets[103] = 44735;
    offsets[104] = 44892;
    offsets[105] = 45090;
    offsets[106] = 45402;
    offsets[107] = 45534;
    offsets[108] = 45782;
    offsets[109] = 45853;
    offsets[110] = 45921;
    offsets[111] = 46177;
    offsets[112] = 46388;
    offsets[113] = 47044;
    offsets[114] = 47479;
    offsets[115] = 47744;
    offsets[116] = 47916;
    offsets[117] = 48061;
    offsets[118] = 48314;
    offsets[119] = 48552;
    offsets[120] = 48642;
    offsets[121] = 48972;
    offsets[122] = 49108;
    offsets[123] = 49337;
    offsets[124] = 49888;
    offsets[125] = 50204;
    offsets[126] = 50525;
    offsets[127] = 50692;
    offsets[128] = 51153;
    offsets[129] = 51656;
    offsets[130] = 51819;
    offsets[131] = 52000;
    offsets[132] = 52180;
    offsets[133] = 52343;
    offsets[134] = 52560;
    offsets[135] = 52732;
    offsets[136] = 52951;
    offsets[137] = 53391;
    offsets[138] = 53825;
    imageOffsets = offsets;
  }
}
