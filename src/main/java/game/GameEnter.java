/*
 * Entry MIDlet that builds the game canvas and the SMS purchase form and reads the "num", "con"
 * and "t" properties from the application descriptor. On each startApp, consumeTrial advances a
 * play counter kept in the "try_times" record store. While a play is granted the canvas opens at
 * scene 8; otherwise the purchase form is shown. The form reports back through showAfterPurchase,
 * and quit runs destroyGame, which calls destroyApp.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.BaseScreen;
import unnamed.LevelScreen;
import unnamed.SmsPurchaseForm;
import unnamed.StartupTask;

public class GameEnter
  extends MIDlet
{
  public BaseScreen gameCanvas;
  public Display display;
  public String phoneNumber;
  public String contentCode;
  public int maxTries;
  public SmsPurchaseForm purchaseForm;

  public GameEnter()
  {
    gameCanvas = new LevelScreen(this);
    display = Display.getDisplay(this);

    phoneNumber = getAppProperty("num");
    contentCode = getAppProperty("con");
    String tries = getAppProperty("t");
    SmsPurchaseForm.smsNumber = phoneNumber;
    SmsPurchaseForm.smsContent = contentCode;

    try
    {
      maxTries = Integer.parseInt(tries);
    }
    catch (Exception ex)
    {
      // A missing or non-numeric "t" property makes parseInt throw, so the limit falls back to 3.
      maxTries = 3;
    }

    // This must run before the form is built on the next line, because the form's constructor puts
    // this count into its message text.
    SmsPurchaseForm.maxTries = maxTries;
    purchaseForm = new SmsPurchaseForm(this);
    new StartupTask(this);
  }

  public final void showAfterPurchase(int result)
  {
    if (result == 0)
    {
      display.setCurrent(gameCanvas);
    }
    else
    {
      display.setCurrent(purchaseForm);
    }
  }

  public final void startApp()
  {
    // This runs on every startApp, including a resume after pauseApp, so each start goes back to
    // scene 8 and counts one play.
    gameCanvas.scene = 8;

    if (consumeTrial())
    {
      display.setCurrent(gameCanvas);
    }
    else
    {
      display.setCurrent(purchaseForm);
    }
  }

  public final void pauseApp() {}

  public final void destroyApp(boolean unconditional)
  {
    notifyDestroyed();
    System.gc();
  }

  public final void quit()
  {
    destroyGame();
  }

  public final void destroyGame()
  {
    destroyApp(true);
    notifyDestroyed();
  }

  /**
   * Counts one play in the "try_times" record store.
   * Returns false once the stored count has reached the trial limit.
   */
  public final boolean consumeTrial()
  {
    // This is the starting value when the store has no record. With maxTries 3 it is 1, so a fresh
    // install gets two plays (1→2, then 2→3) before 3 < 3 fails.
    int trialValue = maxTries - 2;

    try
    {
      RecordStore recordStore = RecordStore.openRecordStore("try_times", true);
      
      // The counter is always kept in record 1, the same record that SmsPurchaseForm resets to 1
      // after a purchase.
      if (recordStore.getNumRecords() > 0)
      {
        byte[] record = recordStore.getRecord(1);
        DataInputStream dataInput = new DataInputStream(new ByteArrayInputStream(record));
        trialValue = dataInput.readInt();
      }

      if (trialValue < maxTries)
      {
        ++trialValue;
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream(byteOutput);
        dataOutput.writeInt(trialValue);
        dataOutput.close();
        byte[] encoded = byteOutput.toByteArray();

        recordStore = RecordStore.openRecordStore("try_times", true);
        if (recordStore.getNumRecords() > 0)
        {
          recordStore.setRecord(1, encoded, 0, encoded.length);
        }
        else
        {
          recordStore.addRecord(encoded, 0, encoded.length);
        }
        return true;
      }
    }
    catch (Exception ex) {}

    // Reached when the limit is hit or when any record-store or stream call throws, so an error
    // counts as no play left.
    return false;
  }
}
