/*
 * Purchase screen shown when consumeTrial refuses a play. The message states the trial has ended,
 * gives the price and the number of plays (taken from the static maxTries), and asks whether to
 * send an SMS. The first OK sends smsContent to smsNumber; on success it resets the "try_times"
 * counter to 1, and the next OK calls back into the MIDlet to show the game. Cancel quits the
 * MIDlet. The static fields are set by GameEnter before construction.
 */
package unnamed;

import game.GameEnter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Form shown when the trial plays are used up; offers to buy more plays by SMS.
 */
public final class SmsPurchaseForm
  extends Form
  implements CommandListener
{
  private Command okCommand;
  private Command cancelCommand;
  private GameEnter midlet;
  public boolean sent;
  public static String smsNumber;
  public static String smsContent;
  public static int maxTries;
  private StringItem messageItem;

  public SmsPurchaseForm(GameEnter midlet)
  {
    super("");
    // Types 4 and 2 are Command.OK and Command.BACK.
    okCommand = new Command("确定", 4, 0);
    cancelCommand = new Command("取消", 2, 0);
    sent = false;
    messageItem = new StringItem(
      "",
      "游戏体验次数已到，感谢您试玩本游戏，如果继续体验本游戏需要您发送短信" +
      "进行购买，费用1.5元，购买后您将获得新的" +
      maxTries +
      "次游戏体验机会。是否发送？");
    this.midlet = midlet;
    append(messageItem);
    addCommand(okCommand);
    addCommand(cancelCommand);
    setCommandListener(this);
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == okCommand)
    {
      // sent separates the two roles of OK: the first press sends, and a press after a successful
      // send resumes the game.
      if (!sent)
      {
        messageItem.setText("正在发送短信！");
        if (sendSms())
        {
          messageItem.setText("发送成功！是否开始游戏？");
          try
          {
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            DataOutputStream dataOutput = new DataOutputStream(byteOutput);
            // Writing 1 restarts consumeTrial's count; with maxTries 3 the next starts move it 1→2
            // and 2→3 before the limit is hit again.
            dataOutput.writeInt(1);
            dataOutput.close();
            byte[] encoded = byteOutput.toByteArray();
            RecordStore recordStore = RecordStore.openRecordStore("try_times", true);
            if (recordStore.getNumRecords() > 0)
            {
              recordStore.setRecord(1, encoded, 0, encoded.length);
            }
            else
            {
              recordStore.addRecord(encoded, 0, encoded.length);
            }
          }
          catch (Exception ex) {}

          // Set even when the record write threw, because that exception is swallowed above.
          sent = true;
        }
        else
        {
          // sent stays false, so pressing OK again retries the send.
          messageItem.setText("发送失败，是否继续？");
        }
      }
      else
      {
        // Result 0 makes the MIDlet show the canvas without calling consumeTrial, so this play is
        // not counted.
        midlet.showAfterPurchase(0);
      }
    }
    else if (command == cancelCommand)
    {
      midlet.quit();
    }
  }

  private static boolean sendSms()
  {
    String dest = "sms://" + smsNumber;
    String payload = smsContent;

    try
    {
      MessageConnection connection = (MessageConnection) Connector.open(dest);
      TextMessage message = (TextMessage) connection.newMessage("text");
      message.setAddress(dest);
      message.setPayloadText(payload);
      connection.send(message);
      // A failure to close still counts as success, since the message was already sent.
      try
      {
        connection.close();
      }
      catch (Exception ex) {}
      return true;
    }
    catch (Exception ex)
    {
      return false;
    }
  }
}
