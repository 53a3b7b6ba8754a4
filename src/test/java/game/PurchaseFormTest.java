/*
 * JUnit tests for the SMS purchase form that appears once the trial starts are used up, driving an
 * emulated MIDlet through the form's commands. Each test first calls pastTrial to reach the form.
 * It then issues the OK or cancel command and checks the form's first text item, the current
 * screen or the current MIDlet. The send test swaps the emulator's "sms" connection factory for
 * one returning SentBox, so a sent message is captured into a shared StringBuilder. The factory is
 * unregistered in a finally block.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.util.Date;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

import unnamed.LevelScreen;
import unnamed.SmsPurchaseForm;

public class PurchaseFormTest
{
  /** Plays the two trial starts and returns the third start, which shows the purchase form. */
  private static GameEnter pastTrial(Emulator emulator) throws Exception
  {
    // The first two starts are discarded; only the MIDlet from the third is kept, and
    // Emulator.current is called with the purchase form class for it.
    emulator.start();
    emulator.start();
    GameEnter midlet = emulator.start();
    Emulator.current(midlet, SmsPurchaseForm.class);
    return midlet;
  }

  private static String message(SmsPurchaseForm form)
  {
    // The form's first item is cast to StringItem; its text is the status line every test compares
    // against.
    return ((StringItem) form.get(0)).getText();
  }

  @Test
  public void okFailsToSendOnThisHostAndCanBeRetried() throws Exception
  {
    GameEnter midlet = pastTrial(new Emulator());
    SmsPurchaseForm form = midlet.purchaseForm;
    // With no sms connection registered, sending fails; pressing OK again retries and fails the
    // same way while the form stays current.
    Emulator.command(midlet, form, "确定");
    assertEquals("发送失败，是否继续？", message(form));
    Emulator.command(midlet, form, "确定");
    assertEquals("发送失败，是否继续？", message(form));
    assertEquals(form, Emulator.current(midlet, SmsPurchaseForm.class));
  }

  @Test
  public void cancelQuitsTheMidlet() throws Exception
  {
    GameEnter midlet = pastTrial(new Emulator());
    Emulator.command(midlet, midlet.purchaseForm, "取消");
    // Cancel must leave the bridge with a different current MIDlet, showing this one is no longer
    // running.
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }

  @Test
  public void aSentSmsResetsTheTrialAndOkStartsTheGame() throws Exception
  {
    final StringBuilder sent = new StringBuilder();
    ConnectorAdapter sms = new ConnectorAdapter()
    {
      public Connection open(String name, int mode, boolean timeouts)
      {
        return new SentBox(sent);
      }
    };
    // Registered before pastTrial so the form's send opens a SentBox; the same adapter instance is
    // passed to unregister it below.
    ImplFactory.registerGCF("sms", sms);
    try
    {
      GameEnter midlet = pastTrial(new Emulator());
      SmsPurchaseForm form = midlet.purchaseForm;
      Emulator.command(midlet, form, "确定");
      // SentBox records the address, a space, then the payload, so this one string checks both the
      // number and the text sent.
      assertEquals("sms://10000000 game", sent.toString());
      assertEquals("发送成功！是否开始游戏？", message(form));
      RecordStore store = RecordStore.openRecordStore("try_times", false);
      // Record 1 of the try_times store is read back as a DataInput int; a successful send must
      // leave it at 1.
      assertEquals(1, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt());
      Emulator.command(midlet, form, "确定");
      // OK after a successful send must make the LevelScreen canvas current.
      Emulator.current(midlet, LevelScreen.class);
    }
    finally
    {
      // Unregistering restores the default sms handling for later tests in the same JVM.
      ImplFactory.unregistedGCF("sms", sms);
    }
  }

  /** The test's own SMS connection: it records what is sent. */
  private static final class SentBox implements MessageConnection
  {
    /**
     * Shared with the test, which reads the appended address and payload after send returns.
     */
    private final StringBuilder sent;

    SentBox(StringBuilder sent)
    {
      this.sent = sent;
    }

    /**
     * Both overloads ignore type and address and return an empty Text, so the recorded address is
     * whatever the caller sets on the message.
     */
    public Message newMessage(String type)
    {
      return new Text();
    }

    public Message newMessage(String type, String address)
    {
      return new Text();
    }

    public int numberOfSegments(Message message)
    {
      return 1;
    }

    public Message receive()
    {
      return null;
    }

    public void send(Message message)
    {
      // The cast assumes a text message; any other Message type throws ClassCastException here.
      sent.append(message.getAddress()).append(' ').append(((TextMessage) message).getPayloadText());
    }

    public void setMessageListener(MessageListener listener) {}

    public void close() {}
  }

  private static final class Text implements TextMessage
  {
    private String address;
    private String payload;

    public String getPayloadText() { return payload; }
    public void setPayloadText(String text) { payload = text; }
    public String getAddress() { return address; }
    public void setAddress(String to) { address = to; }
    public Date getTimestamp() { return null; }
  }
}
