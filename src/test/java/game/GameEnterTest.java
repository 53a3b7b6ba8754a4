/*
 * Starts the game MIDlet three times in one emulator, whose record stores persist between starts.
 * The first two starts show the game canvas in scene 8, which stays current with nothing thrown
 * uncaught. The third start shows the SMS purchase form instead.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import unnamed.LevelScreen;
import unnamed.SmsPurchaseForm;

public class GameEnterTest
{
  @Test
  public void twoTrialStartsShowTheGameThenThePurchaseForm() throws Exception
  {
    Emulator emulator = new Emulator();
    for (int play = 0; play < 2; play++)
    {
      GameEnter midlet = emulator.start();
      LevelScreen canvas = (LevelScreen) Emulator.current(midlet, LevelScreen.class);
      assertSame(midlet.gameCanvas, canvas);
      assertEquals(8, canvas.scene);
      // The pause gives a later screen switch time to happen before checking that the canvas is
      // still current.
      Thread.sleep(500);
      assertEquals(canvas, Display.getDisplay(midlet).getCurrent());
      assertEquals("[]", Emulator.uncaught.toString());
    }
    GameEnter third = emulator.start();
    Emulator.current(third, SmsPurchaseForm.class);
  }
}
