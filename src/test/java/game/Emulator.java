package game;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

import unnamed.BaseScreen;
import unnamed.LevelScreen;

/** Test helper: runs game.GameEnter inside MicroEmulator without a window, as org.microemu.app.Headless does. */
final class Emulator
{
  static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

  /** What any thread threw and did not catch since the last start. */
  static final Vector<Throwable> uncaught = new Vector<Throwable>();

  final Common common;
  private final NoUiDisplayComponent displayComponent = new NoUiDisplayComponent();

  Emulator()
  {
    EmulatorContext context = new EmulatorContext()
    {
      private final InputMethod inputMethod = new J2SEInputMethod();
      private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
      private final FontManager fontManager = new J2SEFontManager();

      public DisplayComponent getDisplayComponent() { return displayComponent; }
      public InputMethod getDeviceInputMethod() { return inputMethod; }
      public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
      public FontManager getDeviceFontManager() { return fontManager; }
      public InputStream getResourceAsStream(String name) { return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name); }
      public boolean platformRequest(String url) { return false; }
    };
    common = new Common(context);
    common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
        "--device", "org/microemu/device/default/softkeys.xml", "--propertiesjad", "game.jad", "game.GameEnter")),
        new DeviceEntry("Soft keys", null, "org/microemu/device/default/softkeys.xml", true, false), J2SEDevice.class);
  }

  /** Starts the MIDlet (again: the record stores stay) and returns it. */
  GameEnter start()
  {
    uncaught.clear();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
    {
      public void uncaughtException(Thread thread, Throwable thrown)
      {
        uncaught.add(thrown);
      }
    });
    common.initMIDlet(true);
    return (GameEnter) MIDletBridge.getCurrentMIDlet();
  }

  static Displayable current(MIDlet midlet, Class<?> type) throws InterruptedException
  {
    for (int i = 0; i < 100; i++)
    {
      Displayable shown = Display.getDisplay(midlet).getCurrent();
      if (type.isInstance(shown))
      {
        return shown;
      }
      Thread.sleep(20);
    }
    throw new AssertionError("not shown: " + type.getName() + ", current: " + Display.getDisplay(midlet).getCurrent());
  }

  /** Chooses the command of the displayable with this label, as the soft button that shows it does. */
  static void command(MIDlet midlet, Displayable shown, String label) throws Exception
  {
    Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
    getCommands.setAccessible(true);
    for (Object command : (Vector<?>) getCommands.invoke(shown))
    {
      if (((Command) command).getLabel().equals(label))
      {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction((Command) command, shown);
        return;
      }
    }
    throw new AssertionError("no command " + label);
  }

  /** Waits until the emulator's event thread has handled the keys and commands posted so far. */
  static void sync(MIDlet midlet) throws InterruptedException
  {
    final CountDownLatch done = new CountDownLatch(1);
    Display.getDisplay(midlet).callSerially(new Runnable() { public void run() { done.countDown(); } });
    if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("event thread stuck");
  }

  private Timer stopped;
  private MIDlet quit;

  /** Runs n frames of the canvas, each after the events posted before it, as its timer would; stops that timer first.
   * None runs after the exit scene's frame, which quits the MIDlet. */
  void tick(MIDlet midlet, BaseScreen canvas, int n) throws Exception
  {
    Field field = BaseScreen.class.getDeclaredField("timer");
    field.setAccessible(true);
    for (int i = 0; i < n && quit != midlet; i++)
    {
      Timer timer = (Timer) field.get(canvas);
      if (timer != null && timer != stopped)
      {
        timer.cancel();
        stopped = timer;
        Thread.sleep(100);
      }
      sync(midlet);
      if (canvas.scene == 7)
      {
        // its repaint may wait for a display that the quit has already closed
        quit = midlet;
        Thread frame = new Thread(() -> BaseScreen.tickScene(canvas));
        frame.setDaemon(true);
        frame.start();
        return;
      }
      BaseScreen.tickScene(canvas);
    }
  }

  /** Runs frames until the condition holds, at most the given number; says whether it holds. */
  boolean until(MIDlet midlet, BaseScreen canvas, int frames, BooleanSupplier condition) throws Exception
  {
    for (int i = 0; i < frames && !condition.getAsBoolean(); i++)
    {
      tick(midlet, canvas, 1);
    }
    return condition.getAsBoolean();
  }

  /** Waits for the canvas, then runs frames until the main menu has its buttons in place. */
  LevelScreen menu(MIDlet midlet) throws Exception
  {
    LevelScreen canvas = (LevelScreen) current(midlet, LevelScreen.class);
    if (!until(midlet, canvas, 40, () -> canvas.scene == 1 && canvas.animStep > 18))
    {
      throw new AssertionError("no main menu; scene " + canvas.scene + ", uncaught: " + uncaught);
    }
    return canvas;
  }

  /** The scenes the last play() ran through. */
  final Set<Integer> scenes = new LinkedHashSet<Integer>();

  /** Runs frames through the chapter texts, each closed with a key, and the loading until the level plays on
   * undisturbed; returns the chapters shown. */
  Set<Integer> play(MIDlet midlet, LevelScreen canvas) throws Exception
  {
    scenes.clear();
    Set<Integer> chapters = new LinkedHashSet<Integer>();
    int calm = 0;
    for (int i = 0; i < 2000 && calm < 8; i++)
    {
      scenes.add(canvas.scene);
      if (canvas.scene == 12 && !canvas.closingChapter)
      {
        chapters.add(canvas.chapterIndex);
        if (canvas.chapterProgress > 10)
        {
          key(midlet, -21);
        }
      }
      tick(midlet, canvas, 1);
      calm = canvas.scene == 3 && !canvas.fading ? calm + 1 : 0;
    }
    if (canvas.scene != 3)
    {
      throw new AssertionError("no play; scene " + canvas.scene + ", uncaught: " + uncaught);
    }
    return chapters;
  }

  /** Presses a key and holds it, once the canvas has handled the press. */
  static void hold(MIDlet midlet, int key) throws InterruptedException
  {
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
    sync(midlet);
  }

  static void release(MIDlet midlet, int key) throws InterruptedException
  {
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
    sync(midlet);
  }

  /** Waits until the emulator has dropped the MIDlet that quit for its launcher. */
  static boolean quitted(MIDlet midlet) throws InterruptedException
  {
    for (int i = 0; i < 250 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
    {
      Thread.sleep(20);
    }
    return MIDletBridge.getCurrentMIDlet() != midlet;
  }

  /** Presses and releases a key, and waits until the canvas has handled both. */
  static void key(MIDlet midlet, int key) throws InterruptedException
  {
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
    sync(midlet);
  }

  /** The screen as last painted. */
  BufferedImage screen()
  {
    return (BufferedImage) ((J2SEMutableImage) displayComponent.getDisplayImage()).getImage();
  }
}
