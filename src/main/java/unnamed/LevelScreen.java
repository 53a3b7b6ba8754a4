/*
 * Holds the whole state of a game screen as plain fields. It has static tables of display text, a
 * gradient colour table, and public instance fields for fonts, text layout, menu and option
 * toggles, scrolling, images, key flags, save-record handles, and arrays for objects, traps,
 * enemies and effects. Instance fields without an initializer start
 * at zero, false or null, so each array and image must be assigned before it is indexed or drawn,
 * or the access throws NullPointerException. Only menuIndex, lives, recordStore, recordName,
 * random, stage, maxHealth and speedFactor get starting values here.
 */
package unnamed;

import game.GameEnter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * Declared final, so it cannot be subclassed. Its starting values come only from the field
 * initializers below, which run after the BaseScreen constructor has finished.
 */
public final class LevelScreen extends BaseScreen {

    // strings
    private static final String[] introText = {"",
            "\u968b\u672b\u4e71\u4e16\u4e4b\u4e2d\uff0c\u6709\u4e09\u4f4d\u82f1\u96c4\u9664\u66b4\u5b89\u826f\u3001\u62ef\u6551\u751f\u7075\uff0c\u4ed6\u4eec\u5c31\u662f\u540e\u4eba\u4f20\u9882\u7684\u98ce\u5c18\u4e09\u4fa0--\u866c\u9aef\u5ba2\u3001\u674e\u9756\u548c\u7ea2\u62c2\u5973\u3002\u5728\u6e38\u620f\u4e2d\uff0c\u4f60\u5c06\u626e\u6f14\u806a\u6167\u673a\u654f\u7684\u7ea2\u62c2\u5973\uff0c\u5979\u6167\u773c\u8bc6\u82f1\u96c4\uff0c\u5c3d\u663e\u4e00\u4ee3\u5973\u4fa0\u7684\u67d4\u60c5\u672c\u8272\uff0c\u4e3a\u5927\u5510\u7684\u7edf\u4e00\u548c\u5f3a\u76db\u7acb\u4e0b\u6c57\u9a6c\u529f\u52b3\u3002\u6e38\u620f\u5177\u6709\u7075\u6d3b\u591a\u53d8\u7684\u52a8\u4f5c\u7ec4\u5408\uff0c\u7eda\u4e3d\u7684\u8fde\u7eed\u6280\uff0c\u7cbe\u5de7\u7684\u673a\u5173\u8bbe\u7f6e\uff0c\u5c06\u6781\u5927\u5730\u8003\u9a8c\u73a9\u5bb6\u7684\u624b\u6307\u548c\u5934\u8111\u3002\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000",
            " "};

    /**
     * Laid out like introText: an empty string at index 0, one long paragraph at index 1 and a
     * single space at index 2. Every index from 0 to 2 therefore holds a non-null string, with the
     * outer two blank.
     */
    private static final String[] helpText = {"",
            "\u73a9\u5bb6\u64cd\u7eb5\u6e38\u620f\u89d2\u8272\u884c\u8d70\u3001\u5954\u8dd1\u3001\u8df3\u8dc3\uff0c\u8eb2\u907f\u81f4\u547d\u7684\u673a\u5173\uff0c\u6d88\u706d\u654c\u4eba\uff0c\u76f4\u5230\u76ee\u7684\u5730\u3002\u89e6\u52a8\u673a\u5173\u6216\u8005\u88ab\u654c\u4eba\u653b\u51fb\uff0c\u90fd\u4f1a\u635f\u5931\u751f\u547d\uff0c\u76f4\u81f3\u89d2\u8272\u6b7b\u4ea1\u3002\u6e38\u620f\u6709\u4e30\u5bcc\u7684\u8fde\u62db\u8bbe\u5b9a\uff0c\u84c4\u529b\u653b\u51fb\u80fd\u53d1\u51fa\u5251\u6c14\u51fb\u98de\u6697\u5668\uff0c\u5185\u529b\u4e0b\u53ef\u53d1\u51fa\u7edd\u62db\uff0c\u8981\u5728\u5173\u952e\u65f6\u523b\u4f7f\u7528\u3002\u6d3b\u7528\u9053\u5177\uff0c\u4e0d\u4f46\u83b7\u5f97\u8865\u7ed9\uff0c\u8fd8\u80fd\u7528\u91cd\u7269\u653b\u51fb\u654c\u4eba\u3001\u7834\u89e3\u673a\u5173\u3002\u8fd9\u4e00\u5207\uff0c\u5c31\u770b\u73a9\u5bb6\u7684\u667a\u6167\u4e86\u3002\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000",
            " "};

    /**
     * Twenty-eight lines, valid indices 0 to 27, each meant to be shown as its own row. The
     * single-space entries act as blank spacer rows between groups. The bracketed keypad labels
     * such as [4], [6], [2], [8], [5] and [*] are literal text inside the strings, not key codes.
     */
    private static final String[] controlHelpText = {"\u57fa\u672c\u64cd\u4f5c",
            " ",
            "[4][\u5de6]:\u5411\u5de6\u79fb\u52a8",
            "[6][\u53f3]:\u5411\u53f3\u79fb\u52a8",
            "[2][\u4e0a]:\u8df3\u8dc3",
            "[8][\u4e0b]:\u8e72\u4e0b",
            "[5][\u786e\u8ba4]:\u653b\u51fb,\u9053\u5177",
            "[*]:\u4f7f\u7528\u7075\u829d",
            "[\u5de6\u8f6f\u952e]:\u83dc\u5355,\u786e\u8ba4",
            "[\u53f3\u8f6f\u952e]:\u53d6\u6d88",
            " ",
            "\u51fa\u62db\u8868",
            " ",
            "\u2192(\u524d):[4][6][\u5de6][\u53f3]",
            "\u2191(\u4e0a):[2][\u4e0a]",
            "\u2193(\u4e0b):[8][\u4e0b]",
            "\uff21(\u653b):[5][\u786e\u8ba4]",
            " ",
            "\u2192\u2192:\u5954\u8dd1",
            "\u2191\u2191:\u4e8c\u8fde\u8df3",
            "\u2193\u2193:\u8df3\u5230\u4e0b\u5c42",
            "\u2191\u2193:\u98de\u817f",
            "\u2191\uff21:\u8df3\u6740",
            "\u2193\uff21:\u8e72\u6740",
            "\u957f\u6309\uff21:\u84c4\u529b,\u7edd\u62db",
            "\u2192\u2192\u2191:\u51b2\u523a\u8df3",
            "\u2192\u2192\u2193:\u51b2\u523a\u94f2",
            "\u2192\u2192\uff21:\u51b2\u523a\u6740"
    };

    /**
     * Starts at 0, and no code here advances it.
     */
    public int animTick;

    /**
     * Single-space entries separate groups. A group can hold several consecutive non-blank
     * entries, so the number of rows per group is not fixed.
     */
    private static final String[] creditsList = {"\u5236\u4f5c\u7fa4", " ", "\u5236\u4f5c\u4eba", " ", "\u8d75\u6587",
            " ", "\u4ea7\u54c1\u7ecf\u7406", " ", "\u8d75\u6587", " ", "\u9879\u76ee\u7ecf\u7406", " ", "\u94b1\u534e",
            " ", "\u6267\u884c\u7b56\u5212", " ", "\u5b59\u7acb", "\u5434\u6d9b", " ", "\u7a0b\u5e8f", " ",
            "\u90d1\u96f7", " ", "\u7f8e\u672f\u8bbe\u8ba1", " ", "\u51af\u96ea",
            "\u536b\u4e1c", "\u848b\u4e91",
            "\u6c88\u8fdc", "\u97e9\u6885", " ", "\u8d28\u91cf\u4fdd\u8bc1",
            " ", "\u8bb8\u8bfa",
            "\u4f55\u5e73",
            "\u5415\u65b9"};

    public int bonusCount;

    /**
     * Fifteen entries, valid indices 0 to 14, each a whole paragraph. Unlike introText and
     * helpText, it has no blank padding entries at either end.
     */
    private static final String[] storyChapters = {
            "\u7ea2\u62c2\u6210\u529f\u89c1\u5230\u674e\u9756\uff0c\u4e8c\u4eba\u4e24\u60c5\u76f8\u60a6\uff0c\u5171\u7ed3\u8fde\u7406\u3002\u4e3a\u8eb2\u907f\u6768\u5e9c\u8ffd\u5175\uff0c\u4e24\u4eba\u51b3\u5b9a\u79bb\u5f00\u957f\u5b89\uff0c\u524d\u5f80\u592a\u539f\u3002",
            "\u6768\u5e9c\u8ffd\u5175\u8ffd\u81f3\uff0c\u674e\u9756\u3001\u7ea2\u62c2\u594b\u529b\u6740\u5f00\u4e00\u6761\u8840\u8def\uff0c\u9003\u79bb\u957f\u5b89\u3002",
            "\u7ea2\u62c2\u548c\u674e\u9756\u6210\u529f\u6446\u8131\u6768\u5e9c\u8ffd\u5175\uff0c\u79bb\u5f00\u897f\u4eac\u957f\u5b89\u57ce\u3002",
            "\u674e\u9756\u548c\u7ea2\u62c2\u5728\u7075\u77f3\u65c5\u820d\u9047\u89c1\u80f8\u6000\u5927\u5fd7\u7684\u866c\u9aef\u5ba2\uff0c\u4e09\u4eba\u60fa\u60fa\u76f8\u60dc\uff0c\u7ed3\u4e3a\u77e5\u5df1\uff0c\u5171\u540c\u524d\u5f80\u592a\u539f\u3002",
            "\u4e09\u4eba\u4e00\u8def\u884c\u4fa0\u4ed7\u4e49\uff0c\u60e9\u6cbb\u5f3a\u76d7\u548c\u6b3a\u538b\u767e\u59d3\u7684\u968b\u5175\uff0c\u6e10\u6e10\u201c\u98ce\u5c18\u4e09\u4fa0\u201d\u7684\u540d\u58f0\u4e3a\u4eba\u6240\u79f0\u9882\u3002\u4e09\u4eba\u6765\u5230\u592a\u539f\uff0c\u89c1\u5230\u674e\u4e16\u6c11\u3002\u866c\u9aef\u5ba2\u88ab\u674e\u4e16\u6c11\u6298\u670d\uff0c\u79f0\u4e4b\u4e3a\u201c\u771f\u5929\u5b50\u201d\uff0c\u4e0d\u518d\u6709\u4e0e\u4e4b\u4e89\u593a\u5929\u4e0b\u4e4b\u5fc3\u3002",
            "\u6768\u7d20\u8001\u6b7b\u7684\u6d88\u606f\u4f20\u6765\uff0c\u866c\u9aef\u5ba2\u63a2\u77e5\u6768\u7d20\u5e9c\u4e2d\u85cf\u6709\u5b9d\u85cf\u79d8\u5bc6\uff0c\u9042\u4e0e\u4e8c\u4eba\u5546\u8bae\uff0c\u524d\u5f80\u6768\u7d20\u5e9c\u4e2d\u76d7\u53d6\u85cf\u5b9d\u56fe\u3002\u7ea2\u62c2\u4ee5\u81ea\u5df1\u719f\u6089\u6768\u5e9c\u5730\u5f62\uff0c\u81ea\u544a\u594b\u52c7\u6253\u5934\u9635\uff0c\u674e\u9756\u548c\u866c\u9aef\u5ba2\u4ece\u65c1\u7b56\u5e94\u3002",
            "\u7ea2\u62c2\u6210\u529f\u53d6\u5f97\u85cf\u5b9d\u56fe\uff0c\u5b9d\u85cf\u6b63\u85cf\u5728\u79d8\u5bc6\u5efa\u9020\u7684\u5730\u4e0b\u7687\u9675\u5185\u3002\u4e09\u4eba\u51b3\u5b9a\u8fdb\u5165\u7687\u9675\uff0c\u53d6\u5f97\u5b9d\u85cf\u3002",
            "\u4e09\u4eba\u6309\u7167\u85cf\u5b9d\u56fe\u8fdb\u5165\u57cb\u85cf\u5b9d\u85cf\u7684\u5730\u4e0b\u7687\u9675\u3002\u5730\u4e0b\u7687\u9675\u673a\u5173\u91cd\u91cd\uff0c\u6b65\u6b65\u6740\u673a\uff0c\u4f46\u4e09\u4eba\u6beb\u4e0d\u754f\u60e7\uff0c\u51ed\u7740\u654f\u6377\u7684\u8eab\u624b\u987a\u5229\u6f5c\u5165\u3002",
            "\u85cf\u5b9d\u56fe\u6240\u793a\uff1a\u201c\u4e94\u884c\u751f\u514b\uff0c\u751f\u6b7b\u4e24\u96be\u201d\uff0c\u53ef\u89c1\u4e24\u95e8\u90fd\u975e\u7edd\u8def\u3002\u8fdb\u5165\u751f\u95e8\uff0c\u987b\u9075\u5faa\u201c\u4e94\u884c\u76f8\u751f\u201d\u539f\u7406\uff1a\u6728\u751f\u706b\uff0c\u706b\u751f\u571f\uff0c\u571f\u751f\u91d1\uff0c\u91d1\u751f\u6c34\u3002\u8fdb\u5165\u6b7b\u95e8\uff0c\u987b\u9075\u5faa\u201c\u4e94\u884c\u76f8\u514b\u201d\u539f\u7406\uff1a\u6c34\u514b\u706b\uff0c\u706b\u514b\u91d1\uff0c\u91d1\u514b\u6728\uff0c\u6728\u514b\u571f\u3002\u5982\u6b64\u65b9\u53ef\u901a\u884c\u65e0\u963b\u3002",
            "\u751f\u95e8\u5bf9\u5e94\u7684\u662f\u4e94\u884c\u4e4b\u6728\u9635\uff0c\u7262\u8bb0\u201c\u4e94\u884c\u76f8\u751f\u201d\u539f\u7406\uff1a\u6728\u751f\u706b\uff0c\u706b\u751f\u571f\uff0c\u571f\u751f\u91d1\uff0c\u91d1\u751f\u6c34\u3002\u6b7b\u95e8\u5bf9\u5e94\u7684\u662f\u4e94\u884c\u4e4b\u6c34\u9635\uff0c\u7262\u8bb0\u201c\u4e94\u884c\u76f8\u514b\u201d\u539f\u7406\uff1a\u6c34\u514b\u706b\uff0c\u706b\u514b\u91d1\uff0c\u91d1\u514b\u6728\uff0c\u6728\u514b\u571f\u3002",
            "\u85cf\u5b9d\u56fe\u6240\u793a\uff1a\u201c\u4e94\u884c\u6613\u8fc7\uff0c\u516d\u9053\u96be\u8131\u201d\u3002\u8981\u8131\u79bb\u516d\u9053\u8f6e\u56de\uff0c\u987b\u575a\u5b88\u201c\u4e0d\u8d2a\u4e0d\u6740\u201d\u6212\u5f8b\uff0c\u65b9\u53ef\u4ece\u5929\u9053\u8131\u51fa\uff0c\u5426\u5219\u5fc5\u5815\u8f6e\u56de\uff0c\u7ecf\u53d7\u65e0\u5c3d\u82e6\u96be\u3002",
            "\u575a\u5b88\u201c\u4e0d\u8d2a\u4e0d\u6740\u201d\u6212\u5f8b\uff0c\u8fd9\u662f\u8131\u79bb\u516d\u9053\u7684\u4e0d\u4e8c\u6cd5\u95e8\u3002\u4e0d\u8d2a\u8005\uff0c\u4e0d\u53ef\u6d6a\u8d39\u8865\u7ed9\u7269\u54c1\u3002\u4e0d\u6740\u8005\uff0c\u4e0d\u53ef\u6740\u622e\u3002",
            "\u4e09\u4eba\u6210\u529f\u53d6\u5f97\u5b9d\u85cf\u3002\u866c\u9aef\u5ba2\u5c06\u5f97\u6765\u7684\u5de8\u8d44\uff0c\u5305\u62ec\u81ea\u5df1\u7684\u5bb6\u4ea7\uff0c\u5168\u6570\u8d60\u4e0e\u674e\u9756\u4e8c\u4eba\uff0c\u5631\u5176\u7528\u4e4b\u8f85\u4f50\u674e\u4e16\u6c11\u5e73\u5b9a\u5929\u4e0b\u3002\u800c\u866c\u9aef\u5ba2\u81ea\u5df1\u5219\u8fdc\u9041\u6d77\u5916\uff0c\u53e6\u8c0b\u53d1\u5c55\u3002\u674e\u9756\u592b\u5987\u8f85\u4f50\u674e\u4e16\u6c11\u7edf\u4e00\u5929\u4e0b\uff0c\u5e76\u51fb\u8d25\u5357\u4fb5\u7684\u7a81\u53a5\u3002\u674e\u9756\u6709\u529f\u88ab\u5c01\u4e3a\u536b\u56fd\u516c\uff0c\u7ea2\u62c2\u4e5f\u88ab\u5c01\u4e3a\u4e00\u54c1\u592b\u4eba\u3002\u866c\u9aef\u5ba2\u540e\u6765\u4ee5\u6d77\u8239\u5343\u8258\uff0c\u7532\u5175\u5341\u4e07\uff0c\u5165\u6d77\u5916\u6276\u4f59\u56fd\u79f0\u738b\u3002\u201c\u98ce\u5c18\u4e09\u4fa0\u201d\u7684\u4f20\u5947\u6545\u4e8b\uff0c\u4ece\u6b64\u5343\u53e4\u6d41\u4f20\u3002",
            "\u968b\u672b\uff0c\u968b\u7080\u5e1d\u7a77\u5175\u9ee9\u6b66\uff0c\u81f4\u4f7f\u5929\u4e0b\u7eb7\u4e71\uff0c\u6c11\u4e0d\u804a\u751f\u3002\u5728\u8fd9\u4e71\u4e16\u4e4b\u4e2d\uff0c\u6709\u4e09\u4f4d\u82f1\u96c4\uff0c\u51ed\u7740\u8d85\u7fa4\u7684\u6b66\u827a\u548c\u975e\u51e1\u7684\u80c6\u8bc6\uff0c\u5728\u6c11\u95f4\u9664\u66b4\u5b89\u826f\u3001\u62ef\u6551\u751f\u7075\uff0c\u4ed6\u4eec\u5c31\u662f\u540e\u4eba\u4f20\u9882\u7684\u98ce\u5c18\u4e09\u4fa0:\u866c\u9aef\u5ba2\u3001\u674e\u9756\u548c\u7ea2\u62c2\u5973\u3002\u7ea2\u62c2\u5973\u539f\u672c\u6c5f\u5357\u4eba\u6c0f\uff0c\u7531\u4e8e\u5357\u671d\u6218\u4e71\uff0c\u968f\u7236\u6bcd\u6d41\u843d\u957f\u5b89\uff0c\u8feb\u4e8e\u751f\u8ba1\uff0c\u5356\u5165\u53f8\u7a7a\u6768\u7d20\u5e9c\u4e2d\u6210\u4e3a\u6b4c\u5993\uff0c\u56e0\u559c\u624b\u6267\u7ea2\u8272\u62c2\u5c18\uff0c\u6545\u79f0\u4f5c\u7ea2\u62c2\u5973\u3002\u7ea2\u62c2\u806a\u6167\u8fc7\u4eba\uff0c\u5979\u5229\u7528\u6536\u62fe\u4e66\u5e93\u7684\u673a\u4f1a\uff0c\u6697\u4e2d\u4fee\u70bc\u4e66\u5e93\u4e2d\u53d1\u73b0\u7684\u79d8\u85cf\u6b66\u529f\u79d8\u7c4d\uff0c\u62e5\u6709\u4e86\u4e0d\u4e3a\u4eba\u77e5\u7684\u9ad8\u8d85\u6b66\u827a\u3002",
            "\u7ea2\u62c2\u9047\u89c1\u5411\u6768\u7d20\u732e\u7b56\u7684\u674e\u9756\uff0c\u6167\u773c\u8bc6\u82f1\u96c4\uff0c\u8ba4\u5b9a\u662f\u503c\u5f97\u81ea\u5df1\u6258\u4ed8\u4e00\u751f\u7684\u4eba\u3002\u6768\u7d20\u867d\u7136\u4e0d\u91c7\u7eb3\u674e\u9756\u7684\u8fdb\u8c0f\uff0c\u5374\u5ac9\u5992\u674e\u9756\u7684\u624d\u5e72\uff0c\u51c6\u5907\u6d3e\u4eba\u9664\u6389\u674e\u9756\u3002\u7ea2\u62c2\u5f97\u77e5\u6d88\u606f\uff0c\u8fde\u591c\u9003\u51fa\u6768\u5e9c\u6295\u5954\u674e\u9756\u3002"};
    public int direction;
    public int level;
    /**
     * Starts at 0 like the other counters in this block, so a countdown read before it is set is
     * already at zero.
     */
    public int fireCooldown;
    /**
     * Starts false, so a new instance is not paused.
     */
    public boolean paused;

        // objects
    public Font smallFont;
    /**
     * Both this and smallFont are null until assigned, so measuring or drawing text before then
     * throws NullPointerException.
     */
    public Font font;

    /**
     * charWidth, lineHeight and charsPerLine all start at 0, so any layout step that divides by
     * one of them must run after they are set, or it throws ArithmeticException.
     */
    public int charWidth;
    public int lineHeight;
    public int charsPerLine;
    /**
     * The explicit 0 matches the default value, so the first menu entry is the selected one on a
     * new instance.
     */
    public int menuIndex = 0;
    /**
     * soundEnabled and vibrationEnabled both start false, so both options are off until something
     * turns them on.
     */
    public boolean soundEnabled;
    public boolean vibrationEnabled;

    // packed RGB colours, symmetric around the middle entry
    private static final int[] gradientColors = {23446, 164308, 3779059, 394755, 3779059, 164308, 23446};

    /**
     * scrollOffset and scrollLimit both start at 0, so a new instance starts with no scroll
     * distance and no range to scroll through.
     */
    public int scrollOffset;
    public int scrollLimit;
    public Image logoImage;
    public Image splashImage;
    /**
     * Starts at 3, separate from maxHealth (6), so lives and health are counted independently.
     */
    public int lives = 3;
    public Image backgroundImage;
    /**
     * tileMap and tileFlags are both null until assigned, and nothing here sizes them to match
     * each other.
     */
    public int[] tileMap;
    public int[] tileFlags;
    /**
     * loaded starts false and loadProgress starts at 0, so a new instance reports that nothing has
     * loaded yet.
     */
    public boolean loaded;
    public int loadProgress;
    public DataInputStream dataInput;
    /**
     * The explicit null matches the default value, and the store's handle stays null until it is
     * opened. recordName holds the fixed string "record".
     */
    public RecordStore recordStore = null;
    public String recordName = "record";
    public int screenWidth;
    public int screenHeight;
    /**
     * gameState and nextState both start at 0, so before any transition they hold the same value.
     */
    public int gameState;
    public int nextState;
    /**
     * Created with the no-argument constructor, so each run gets its own seed and a different
     * sequence of values.
     */
    public Random random = new Random();
    /**
     * Starts at 1, while level starts at 0. Any code that uses stage as an array index has to
     * subtract one.
     */
    public int stage = 1;
    public int highScore;
    public int maxHealth = 6;
    /**
     * Starts at 1 rather than 0, unlike the other numeric settings around it.
     */
    public int speedFactor = 1;
    public int cameraX;
    public int cameraY;
    /**
     * Null until assigned, so its length comes from wherever it is created, not from this class.
     */
    public int[] stageScores;
    public int timer;
    public boolean keyLocked;
    public boolean saveExists;
    public boolean storyShown;
    public int selectedOption;
    public int optionCount;
    /**
     * A two-level array. Both the outer array and each row start null, so every row needs its own
     * assignment before an image inside it is read.
     */
    public Image[][] frameImages;
    public boolean menuActive;
    public Image barImage;
    public Image hpBarImage;
    public Image mpBarImage;
    public Image numberImage;
    public Image iconImage;
    public Image itemImage;
    public Image arrowImage;
    public Image frameImage;
    public Image imageAd;
    public Image dialogImage;
    public Image cursorImage;
    public Image softKeyImage;
    public Image faceImage;
    public Image bossImage;
    public Image effectImage;
    public Image bulletImage;
    public Image shadowImage;
    public Image doorImage;
    /**
     * These nine key flags all start false, so a new instance sees no key held down.
     */
    public boolean leftPressed;
    public boolean rightPressed;
    public boolean upPressed;
    public boolean downPressed;
    public boolean firePressed;
    public boolean starPressed;
    public boolean leftSoftPressed;
    public boolean rightSoftPressed;
    public boolean anyKeyPressed;
    /**
     * keyHoldTime, lastKey, keyTimer, comboTimer, chargeTime and chargeLevel all start at 0.
     */
    public int keyHoldTime;
    public int lastKey;
    public int keyTimer;
    public int comboTimer;
    public int chargeTime;
    public int chargeLevel;
    /**
     * innerPower and maxInnerPower both start at 0, so a ratio of the two would divide by zero
     * until maxInnerPower is set.
     */
    public int innerPower;
    public int maxInnerPower;
    public Image hudImage;
    public int itemSlot;
    public boolean itemHeld;
    /**
     * objectCount starts at 0 while every object array below starts null, so the count and the
     * arrays have to be set up together before they are walked.
     */
    public int objectCount;
    /**
     * A two-level array. Its rows start null, just as frameImages does.
     */
    public boolean[][] collisionGrid;
    
    public boolean[] objectVisible;
    public boolean[] objectBroken;
    public boolean[] objectCarried;
    public int[] objectFrame;
    public int[] objectWidth;
    public int[] objectHeight;
    public int[] objectSpeed;
    public Image[] objectImages;
    public boolean[] trapActive;
    /**
     * trapData is two-level, while trapX, trapY, trapTimer and trapActive are single arrays. All
     * of them start null and trapCount starts at 0.
     */
    public int[][] trapData;
    public int[] trapX;
    public int[] trapY;
    public int[] trapTimer;
    public int trapCount;
    public int enemyCount;
    /**
     * bossHp and bossMaxHp both start at 0, so a health fraction computed from them is undefined
     * until bossMaxHp is given a value.
     */
    public int bossHp;
    public int bossMaxHp;
    public boolean isLocked;
    public int jumpPhase;
    public boolean fastJump;
    
    public boolean crouching;
    public int animState;
    /**
     * fallThreshold starts at 0, like every other counter in this block.
     */
    public int fallThreshold;
    public int safeOutput;
    public int animFrame;
    public int drawState;
    public int animStep2;
    public boolean dashing;
    public boolean bounce;
    public int difficulty2;
    public int climbDir;
    public int blinkTick2;
    public int comboLevel;
    public boolean comboToSecond;
    public boolean comboToThird;
    public boolean chargeReady;
    /**
     * Null until assigned, as are the enemy and effect arrays that follow.
     */
    public int[] effectFrames;
    public int dragStartFrame;
    
    public int[] enemyState;
    public int[] enemyHp;
    public int[] enemyFrame;
    public int[] enemyTimer;
    public int[] enemyDir;
    public int[] enemySpeed;
    public boolean attackConnected;
    /**
     * enemyImages and effectImages are arrays of Image references. Each slot stays null until its
     * own image is stored, even after the array itself is created.
     */
    public Image[] enemyImages;
    public int effectCount;
    /**
     * shaking and flashing start false, and particleTicks and flashTimer start at 0, so a new
     * instance begins with neither effect running.
     */
    public boolean shaking;
    public boolean flashing;
    public boolean cleared;
    public int particleTicks;
    public int flashTimer;

    /**
     * Level ids in ascending order; roomNames holds each id's name at the same index, and the
     * per-room tables keep one row per id plus one.
     */
    public static final int[] tileCodes;
    public static final String[] roomNames;

    static {
        tileCodes = new int[]{1, 112, 113, 121, 122, 123, 124, 131, 132, 133, 141, 142, 143, 144, 211, 212, 221, 222,
                223, 231, 232, 233, 241, 242, 311, 312, 321, 322, 323, 324, 331, 332, 333, 334, 335, 341, 342, 343, 344,
                345, 411, 412, 413, 421, 422, 423, 424, 431, 432, 433, 441, 442, 451, 452, 453, 454, 461, 462, 463, 500,
                510, 512, 513, 514, 515, 516, 517, 518, 519, 520, 521, 522, 523, 524, 531, 532, 533, 534, 535, 541, 542,
                543, 544, 545, 546, 551, 552, 553};
        roomNames = new String[]{"红拂卧室", "走廊", "红拂楼厅", "内宅庭院", "管家楼厅", "左厢房", "右厢房", "中厅",
                "前庭院", "前厅", "后堂", "后花园", "杨府外", "客栈外", "客栈房间", "长安客栈", "客栈外", "民宅区",
                "城门内", "豪宅区", "豪宅高楼", "城墙内", "长安城墙", "长安城外", "灵石旅舍", "旅舍外", "野地", "山地",
                "山岭", "山洞", "强盗山寨", "强盗房间", "强盗房间", "强盗密洞", "强盗仓库", "后山", "山腰", "山洞",
                "野外", "太原城外", "红拂卧室", "走廊", "红拂楼厅", "内宅庭院", "管家楼厅", "左厢房", "右厢房", "中厅",
                "前庭院", "前厅", "后堂", "后花园", "内堂", "杨素卧室", "暖阁", "书房", "密道", "密道", "密室",
                "八卦山", "黄泉路", "离位", "坎位", "兑位", "巽位", "震位", "艮位", "坤位", "乾位", "九幽入口", "地宫甬道",
                "生死门", "五行", "六道轮回", "金阵", "木阵", "水阵", "火阵", "土阵", "天道", "人道", "阿修罗道",
                "畜牲道", "饿鬼道", "地狱道", "地下宫殿", "宫殿内", "藏宝库"};
        // entering colorCodes[c] first shows story chapters 2c and 2c+1; the last 0 is the ending
        colorCodes = new int[]{211, 311, 442, 500, 522, 524, 0};
        shopRooms = new int[]{1, 143, 211, 242, 311, 442, 461, 500, 510, 520, 551};
        bossRooms = new int[]{521, 531, 532, 533, 534, 535, 541, 542, 543, 544, 545, 546};
    }

/*
 * Holds the state of a level play screen in a large set of fixed-size parallel arrays, one index
 * per slot, for objects, enemies, doors, spawners, drops, bullets and effects. Several
 * two-dimensional arrays keep one row per entry of the inherited tileCodes plus one extra row, so
 * per-row data lives side by side. The constructor passes the game entry to the parent screen and
 * calls resetState. It then sets the starting flags and effect animation indices, and loads every
 * image it keeps while the picture stream is open, closing the stream afterwards. Lookup tables
 * for sprite sizes, drawing offsets, animation frame ranges and number pairs are fixed at
 * declaration.
 */
/**
 * Declared final, so it cannot be subclassed, and every field is public, so other classes can read
 * and change this state directly.
 */

	public int aboutButtonOffset;
	public int actionDelay;
	public int frameIndex;
	public Image titleImage;
	public Image backgroundImage2;
	public boolean blankScreen;
	public int[] frameDelays;
	/**
	 * Ten ascending values from 0 to 200, so any index into it must stay within 0..9.
	 */
	public int[] choices = {0, 2, 4, 6, 8, 10, 12, 18, 40, 200};
	/**
	 * Six rows of two images; the constructor stores the same Image object in both columns of
	 * every row, so either column draws the same picture unless one entry is later replaced.
	 */
	public Image[][] buttonImages = new Image[6][2];
	/**
	 * Five labels, so a valid index is 0..4.
	 */
	public String[] menuLabels = {"\u8fd4\u56de\u6e38\u620f", "\u5e2e\u52a9\u624b\u518c", "\u6e38\u620f\u8bbe\u7f6e",
		"\u56de\u4e3b\u83dc\u5355", "\u9000\u51fa\u6e38\u620f"};
	public boolean finished;
	public Image bottomStrip;
	public Image tileImage;
	public Image frameTopImage;
	public Image bannerImage;
	public Image leftOptionImage;
	public Image secondLabelImage;
	public Image rightOptionImage;
	public Image dialogCursor;
	public Image thirdLabelImage;
	public Image firstLabelImage;
	public Image buttonImage;
	public boolean hasAltar;
	public int screenTicks = 0;
	// width and height of each entry in sprites
	public int[] spriteWidths =
		{0, 16, 16, 27, 21, 35, 39, 27, 60, 15, 23, 20, 0, 0, 13, 25, 27, 0, 0, 0, 17};
	/**
	 * Runs parallel to spriteWidths index for index, with 21 entries to match sprites; slots
	 * 0, 12, 13, 17, 18 and 19 have both width and height set to 0.
	 */
	public int[] spriteHeights =
		{0, 16, 17, 54, 12, 55, 60, 28, 25, 39, 20, 20, 0, 0, 13, 24, 50, 0, 0, 0, 14};
	/**
	 * Has one row per tileCodes entry plus one extra, each with 30 flags matching the 30 object
	 * slots; tileCodes is read when the instance initializers run, after the super constructor
	 * returns, so it must be set by then.
	 */
	public boolean[][] spriteAlive = new boolean[tileCodes.length + 1][30];
	/**
	 * The 30-element arrays from here through spriteDrop are parallel: index i describes object
	 * slot i in every one of them.
	 */
	public boolean[] slotActive = new boolean[30];
	public boolean[] alertedCells = new boolean[30];
	public boolean[] spriteSolid = new boolean[30];
	public boolean[] spriteFalls = new boolean[30];
	public boolean[] spriteBreakable = new boolean[30];
	public int[] spriteX = new int[30];
	public int[] spriteY = new int[30];
	public int[] spriteType = new int[30];
	public int[] spritePushDir = new int[30];
	public int[] spritePushDistance = new int[30];
	public int[] spriteHealth = new int[30];
	public int[] spriteDrop = new int[30];
	/**
	 * Has 21 entries, indexed the same way as spriteWidths and spriteHeights.
	 */
	public Image[] sprites = new Image[21];
	/**
	 * Ten spawner slots; each slot has a 20-int row in platformPath plus its own x, y and timer at
	 * the same index.
	 */
	public boolean[] platformActive = new boolean[10];
	public int[][] platformPath = new int[10][20];
	public int[] platformX = new int[10];
	public int[] platformY = new int[10];
	public int[] platformStep = new int[10];
	public int[] tableLengths = new int[6];
	public int[] animHitFrames = {2, 2, 2, 4, 7, 2, 2};
	/**
	 * Together with comboFrames1 and comboFrames2, it forms three parallel six-entry tables
	 * where start <= mid <= end at every index; index 3, for example, gives 4, 8 and 12, while
	 * indexes 4 and 5 give the same triple 5, 9, 13.
	 */
	public int[] comboFrames0 = {0, 1, 2, 4, 5, 5};
	public int[] comboFrames1 = {5, 6, 6, 8, 9, 9};
	public int[] comboFrames2 = {9, 10, 11, 12, 13, 13};
	/**
	 * Eleven entries; comboFrames4 repeats these same eleven and pads with 17 up to sixteen, so
	 * any index valid here reads the same value from either array.
	 */
	public int[] comboFrames3 = {14, 14, 14, 14, 15, 15, 15, 16, 17, 17, 17};
	public int[] comboFrames4 =
		{14, 14, 14, 14, 15, 15, 15, 16, 17, 17, 17, 17, 17, 17, 17, 17};
	/**
	 * frameOffsetX and frameOffsetY are parallel with 19 entries each, giving one x and y pair per
	 * index; every y value is negative, between -36 and -54.
	 */
	public int[] frameOffsetX =
		{1, 1, 1, 1, 1, 1, -4, -4, -4, -5, -5, 1, 1, 1, 0, 0, 0, 0, 0};
	public int[] frameOffsetY =
		{-40, -44, -44, -38, -38, -38, -38, -38, -39, -39, -39, -48, -48, -48, -40, -54, -54, -36, -36};
	/**
	 * bodySlots and altBodySlots both have 13 entries and are meant to be read as a pair at
	 * the same index.
	 */
	public int[] bodySlots =
		{9, 10, 10, 10, 10, 10, 10, 10, 11, 12, 13, 14, 14};
	public int[] altBodySlots =
		{14, 14, 14, 15, 15, 15, 15, 16, 17, 17, 17, 17, 17};
	public Image[] doorImages = new Image[18];
	public Image[] alternateSprites = new Image[3];
	/**
	 * Three x offsets, the same length as alternateSprites, paired with altOffsetY at the same
	 * index.
	 */
	public int[] altOffsetX = {-5, 1, -4};
	public int[] altOffsetY = {-39, -40, -40};
	/**
	 * Seven values symmetric about zero, so the middle index 3 maps to 0 and indexes 0 and 6 give
	 * the extremes 6 and -6.
	 */
	public int[] cellTypes = {6, 3, 1, 0, -1, -3, -6};
	/**
	 * Five values running from 2 down to -2, with index 2 giving 0; dropOffsets below also has
	 * five entries.
	 */
	public int[] cellStates = {2, 1, 0, -1, -2};
	public int[] dropOffsets = {0, 0, 0, 5, 5};
	/**
	 * Holds one count per tileCodes row plus one; enemyAlive keeps 20 flags per row, matching the
	 * 20 enemy slots.
	 */
	public int[] enemyCounts = new int[tileCodes.length + 1];
	public boolean[][] enemyAlive = new boolean[tileCodes.length + 1][20];
	/**
	 * The 20-element arrays from here through enemyKind2 are per-slot data indexed by the same
	 * enemy slot number.
	 */
	public boolean[] enemyActive = new boolean[20];
	public boolean[] doorLocked = new boolean[20];
	public boolean[] chestOpened = new boolean[20];
	public int[] animState2 = new int[20];
	public int[] cooldownFrame = new int[20];
	public int[] enemyAnim = new int[20];
	public int[] enemyHealth = new int[20];
	public int[] hopCount = new int[20];
	public int[] itemStates = new int[20];
	/**
	 * Sixteen entries, and indexes 10 to 15 all give 14.
	 */
	public int[] enemyMaxHealth =
		{5, 5, 4, 8, 6, 15, 15, 12, 18, 20, 14, 14, 14, 14, 14, 14};
	public int[] enemyX = new int[20];
	public int[] enemyY = new int[20];
	public boolean[] itemCollected = new boolean[20];
	public boolean[] alertFlag = new boolean[20];
	public int[] enemyKind = new int[20];
	public int[] cooldown2 = new int[20];
	public boolean[] attacking = new boolean[20];
	public boolean[] disabled = new boolean[20];
	public boolean[] marked = new boolean[20];
	public boolean[] locked = new boolean[20];
	public int[] npcIds = new int[20];
	public int[] npcX = new int[20];
	public int[] enemyKind2 = new int[20];
	/**
	 * The 30-element arrays from spriteActive through animTimers share one slot index.
	 */
	public boolean[] spriteActive = new boolean[30];
	public int[] dialogIds = new int[30];
	public int[] dialogPos = new int[30];
	public int[] dialogLength = new int[30];
	public int[] animFrames = new int[30];
	public int[] animDelays = new int[30];
	public int[] animTimers = new int[30];
	/**
	 * Fifteen entries, matching effectImages; the constructor gives some of them nonzero starting
	 * values.
	 */
	public int[] animIndex = new int[15];
	public Image[] effectImages = new Image[15];
	/**
	 * The ten-element door arrays through doorTarget describe door slot i at the same index.
	 */
	public boolean[] doorActive = new boolean[10];
	/**
	 * doorUnlocked, the effect arrays and itemSpawned all use tileCodes.length + 1 rows of ten, so
	 * each tileCodes row keeps its own ten flags or values.
	 */
	public boolean[][] doorUnlocked = new boolean[tileCodes.length + 1][10];
	public int[] doorY = new int[10];
	public int[] doorX = new int[10];
	public int[] doorSpawnX = new int[10];
	public int[] doorSpawnY = new int[10];
	public int[] doorType = new int[10];
	public int[] doorKey = new int[10];
	public int[] doorTarget = new int[10];
	public boolean[][] effectActive = new boolean[tileCodes.length + 1][10];
	public int[][] effectFrame = new int[tileCodes.length + 1][10];
	public int[][] effectX = new int[tileCodes.length + 1][10];
	public int[][] effectY = new int[tileCodes.length + 1][10];
	public Image[] banners = new Image[7];
	public boolean[][] itemSpawned = new boolean[tileCodes.length + 1][10];
	public boolean[] dropped = new boolean[10];
	public int[] dropX = new int[10];
	public int[] dropY = new int[10];
	public int[] dropTimer = new int[10];
	/**
	 * Each element is one hint; where two literals are joined with +, they are constant
	 * expressions folded into a single string, so the join adds no element and the indexes stay
	 * one per hint.
	 */
	public String[] hintTexts =
		  { "\u6ce8\u610f\u5de1\u903b\u7684\u58eb\u5175\uff0c"
		   + "\u5c3d\u91cf\u4e0d\u8981\u88ab\u4eba\u53d1\u73b0\u3002",
		  "\u5de6\u8fb9\u662f\u7ba1\u5bb6\u7684\u697c\u623f\uff0c"
		   + "\u51fa\u53e3\u5728\u53f3\u8fb9\u3002",
		  "\u524d\u9762\u58eb\u5175\u592a\u591a\uff0c\u4e0d\u80fd\u8d70\u5927\u95e8\u51fa\u53bb\uff0c"
		   + "\u6539\u4ece\u540e\u82b1\u56ed\u8d70\u3002",
		  "\u901a\u5f80\u540e\u82b1\u56ed\u7684\u94a5\u5319\u5f52\u7ba1\u5bb6\u638c\u7ba1\uff0c"
		   + "\u53bb\u7ba1\u5bb6\u623f\u95f4\u627e\u3002",
		  "\u7bb1\u5b50\u91cc\u53ef\u80fd\u6709\u94a5\u5319\u3002",
		  "\u7528\u51b2\u523a\u8df3\u80fd\u8df3\u5f97\u66f4\u8fdc\u3002",
		  "\u53ef\u4ee5\u63a8\u52a8\u77f3\u5934\u7838\u654c\u4eba\u3002",
		  "\u4ece\u56f4\u5899\u8df3\u51fa\u53bb\u5c31\u662f\u8857\u9053\u3002",
		  "\u57ce\u5899\u592a\u9ad8\uff0c\u957f\u5b89\u5ba2\u6808\u53e6\u4e00\u4e2a\u95e8\u901a\u5f80\u8c6a\u5b85\u533a\uff0c"
		   + "\u4ece\u90a3\u91cc\u7684\u697c\u9876\u8df3\u8dc3\u3002",
		  "\u94a5\u5319\u53ef\u80fd\u5728\u67dc\u5b50\u91cc\u3002",
		  "\u4ece\u8fd9\u91cc\u53ef\u4ee5\u8df3\u4e0a\u57ce\u5899\u3002",
		  "\u5c0f\u5fc3\u8df3\u4e0b\u57ce\u5899\uff0c\u51fa\u57ce\u5c31\u5b89\u5168\u4e86\u3002",
		  "\u8df3\u8fc7\u62a4\u57ce\u6cb3\uff0c\u524d\u5f80\u592a\u539f\u3002",
		  "\u501f\u52a9\u6f02\u6d6e\u7684\u6811\u6728\u6e21\u8fc7\u6cb3\u6d41\u3002",
		  "\u5c71\u6d1e\u5185\u53ef\u80fd\u4f1a\u85cf\u6709\u597d\u4e1c\u897f\u3002",
		  "\u524d\u9762\u662f\u5f3a\u76d7\u5c71\u5be8\uff0c\u8981\u5c0f\u5fc3\u3002",
		  "\u67dc\u5b50\u540e\u9690\u85cf\u7740\u6697\u95e8\u3002",
		  "\u501f\u52a9\u4e0b\u843d\u7684\u6811\u6728\u8df3\u8dc3\uff0c\u8981\u53ca\u65f6\u8df3\u5f00\u3002",
		  "\u94a5\u5319\u53ef\u80fd\u5728\u67d0\u4e2a\u5f3a\u76d7\u8eab\u4e0a\u3002",
		  "\u501f\u52a9\u53e0\u8d77\u6765\u7684\u67dc\u5b50\u548c\u77f3\u5934\uff0c"
		   + "\u80fd\u8df3\u8dc3\u5230\u66f4\u9ad8\u5904\u3002",
		  "\u5185\u5916\u90fd\u662f\u654c\u4eba\uff0c\u53ea\u80fd\u4ece\u524d\u5802\u5927\u95e8\u51fa\u53bb\u3002",
		  "\u6768\u7d20\u623f\u95f4\u7684\u94a5\u5319\uff0c\u4e5f\u7531\u7ba1\u5bb6\u638c\u7ba1\uff0c"
		   + "\u53bb\u7ba1\u5bb6\u623f\u95f4\u627e\u3002",
		  "\u5bc6\u9053\u7684\u94a5\u5319\u53ef\u80fd\u5728\u4e66\u623f\u91cc\u3002",
		  "\u4ece\u5b88\u536b\u8eab\u4e0a\u83b7\u5f97\u94a5\u5319\u3002",
		  "\u5916\u9762\u7684\u5b88\u536b\u5df2\u7ecf\u88ab\u60ca\u52a8\uff0c"
		   + "\u76f4\u63a5\u4ece\u524d\u5802\u5927\u95e8\u6740\u51fa\u53bb",
		  "\u5c0f\u5fc3\u673a\u5173\u6697\u5668\uff0c\u53ef\u4ee5\u5148\u7834\u574f\u673a\u5173\u3002",
		  "\u4e91\u96fe\u4e2d\u9690\u7ea6\u9732\u51fa\u53ef\u4ee5\u843d\u811a\u7684\u5730\u65b9\u3002",
		  "\u9ed1\u96fe\u91cd\u91cd\uff0c\u4e0d\u8fa8\u65b9\u5411\uff0c\u66f4\u8981\u5c0f\u5fc3\u811a\u4e0b\u3002",
		  "\u670d\u7528\u7075\u829d\u540e\uff0c\u4f7f\u7528\u7a81\u523a\uff0c"+"\u53ef\u4ee5\u8df3\u5f97\u66f4\u8fdc\u3002",
		  "\u91d1\u9635\uff0c\u5c0f\u5fc3\u8eb2\u907f\u98de\u5200\u673a\u5173\u3002",
		  "\u6728\u9635\uff0c\u501f\u52a9\u79fb\u52a8\u7684\u6811\u6728\u8df3\u8dc3\u3002",
		  "\u6c34\u9635\uff0c\u501f\u52a9\u6f02\u6d6e\u7684\u6811\u6728\u8df3\u8dc3\u3002",
		  "\u706b\u9635\uff0c\u5c0f\u5fc3\u71c3\u70e7\u7684\u706b\u7130\u3002",
		  "\u571f\u9635\uff0c\u501f\u52a9\u5ca9\u77f3\u8df3\u8dc3\uff0c"+"\u5c0f\u5fc3\u5760\u5165\u6df1\u8c37\u3002",
		  "\u4e0d\u8981\u8d2a\u5a6a\uff0c\u4e0d\u8981\u8fc7\u591a\u7d22\u53d6\u8865\u7ed9\u7269\u54c1\u3002",
		  "\u4e0d\u8d2a\u4e0d\u6740\uff0c\u53ef\u5165\u5929\u9053\u3002",
		  "\u6d6a\u8d39\u4e86\u4e0d\u5fc5\u8981\u7684\u8865\u7ed9\u7269\u54c1\uff0c\u624d\u5815\u5165\u997f\u9b3c\u9053\u3002",
		  "\u6740\u622e\u8fc7\u91cd\uff0c\u624d\u5815\u5165\u963f\u4fee\u7f57\u9053\u3002",
		  "\u8eab\u4e0d\u7531\u5df1\uff0c\u7686\u56e0\u4e0d\u542c\u529d\u544a\u3002",
		  "\u8d2a\u5a6a\uff0c\u6740\u622e\uff0c\u5c06\u5728\u5730\u72f1\u6c38\u8fdc\u6c89\u6ca6\u3002",
		  "\u5730\u4e0b\u7adf\u6709\u5982\u6b64\u5b8f\u4f1f\u7684\u5bab\u6bbf\uff01"
		   + "\u5b9d\u85cf\u4e00\u5b9a\u5728\u5176\u4e2d\u3002",
		  "\u5c0f\u5fc3\uff0c\u91cc\u9762\u5fc5\u6709\u5389\u5bb3\u7684\u5b88\u536b\u3002",
		  "\u5b9d\u85cf\u5728\u95e8\u540e\u7684\u5b9d\u5e93\u5185\uff0c\u94a5\u5319\u5728\u5b88\u536b\u8eab\u4e0a\u3002",
		  "\u654c\u4eba\u88ab\u60ca\u52a8\u4e86\uff0c\u5fc5\u987b\u5c3d\u5feb\u901a\u8fc7\uff01",
		  "\u673a\u5173\u88ab\u89e6\u52a8\u4e86\uff0c\u5fc5\u987b\u5c3d\u5feb\u901a\u8fc7\uff01" };
	public Image[] frameHeroes    = new Image[4];
	public Image[] backFrames     = new Image[6];
	public Image[] frameItems     = new Image[6];
	public Image[] bowImages      = new Image[4];
	public Image[] bannerSprites = new Image[6];
	/**
	 * Five counts; the first two start at 0 and the last three at 10.
	 */
	public int[] ammoCounts       = {0, 0, 10, 10, 10};
	public Image[] enemyFrames = new Image[15];
	public Image[][] doorSprites  = new Image[15][4];
	public Image[][] enemyWalkFrames = new Image[15][6];
	public Image[] doorOpenImages   = new Image[2];
	public Image[] doorCloseImages   = new Image[2];
	public Image[][] bombFrames   = new Image[15][3];
	public Image[] alarmImages   = new Image[2];
	public Image[]	fireImages   = new Image[3];
	public Image[] imagePanels = new Image[2];
	public Image[] altarSprites   = new Image[2];
	public Image[] imageExtras = new Image[6];
	/**
	 * Created once, as a 60 by 80 image, when the screen is built; getGraphics works here only
	 * because createImage with a width and height yields a mutable image.
	 */
	public Image bufferImage = Image.createImage(60, 80);
	public Graphics bufferGraphics = bufferImage.getGraphics();
	public boolean[] colorUnlocked  = new boolean[7];
	/**
	 * Six names, one fewer than the seven slots of colorUnlocked and badgeImages, so an index into
	 * this array must stay within 0..5.
	 */
	public String[] colorNames    = {"黄", "白", "红", "蓝", "绿", "黑"};
	public Image[] badgeImages     = new Image[7];
	public int[] shakeX    = new int[20];
	public int[] shakeY    = new int[20];
	public boolean[] particleActive = new boolean[20];
	/**
	 * Starts at 1 rather than the default 0.
	 */
	public int panelIndex = 1;
	/**
	 * Seven pairs flattened into one array: even indexes hold the first number of a pair and odd
	 * indexes the second, so it is walked in steps of two; partyLevels uses the same layout with
	 * the same first numbers in a different order.
	 */
	public int[] partyIds ={522,1,532,2,534,2,535,2,531,2,533,2,520,2};
	public int[] partyLevels ={522,3,533,2,534,2,531,2,532,2,535,2,520,2};
	/**
	 * Each row is a flattened pair list like partyIds: row 0 holds one pair, rows 1 to 5 hold
	 * five, and row 6 holds six, so each row's length must be read rather than assumed.
	 */
	public int[][] itemGrid =
		{{532, 1},
		 {523, 6, 523, 4, 531, 2, 533, 2, 535, 2},
		 {523, 6, 523, 5, 531, 2, 532, 2, 533, 2},
		 {523, 3, 523, 6, 532, 2, 533, 2, 534, 2},
		 {523, 2, 523, 6, 532, 2, 534, 2, 535, 2},
		 {523, 1, 523, 2, 523, 3, 523, 4, 523, 5},
		 {524, 1, 524, 3, 524, 4, 524, 5, 524, 6, 524, 7}};
	/**
	 * Has the same shape as itemGrid, row for row, with different pairs in rows 0 to 4.
	 */
	public int[][] equipGrid =
		{{533, 1},
		 {523, 1, 523, 6, 531, 2, 532, 2, 535, 2},
		 {523, 5, 523, 6, 532, 2, 533, 2, 535, 2},
		 {523, 2, 523, 6, 533, 2, 534, 2, 535, 2},
		 {523, 4, 523, 6, 531, 2, 533, 2, 534, 2},
		 {523, 1, 523, 2, 523, 3, 523, 4, 523, 5},
		 {524, 1, 524, 3, 524, 4, 524, 5, 524, 6, 524, 7}};
	/**
	 * Sized from storyChapters.length when the instance initializers run, like the tileCodes-sized
	 * arrays above.
	 */
	public boolean[] collectedFlags = new boolean[storyChapters.length];
	public int elapsedTime = 10;
	public int hudY = 5;
	public int hudWidth = 50;
	public int critRoll = 12;
	public int dodgeRoll = 2;
	public int lineY2 = 8;
	public int lineY3 = 14;
	/**
	 * Four 60-entry arrays of the same length, so one index reaches all four.
	 */
	public int[] barriersTop    = new int[60];
	public int[] barriersMid    = new int[60];
	public int[] barriersLow    = new int[60];
	public int[] barriersBase   = new int[60];
	/**
	 * The counters from here to bonus start at 0 through Java default initialization.
	 */
	public int coinsCollected;
	public int keysCollected;
	public int alarms;
	public int deathCount;
	public int hits;
	public int chestCount;
	public int combo;
	public int bonus;
	public int[] itemPrices = new int[20];
	public int[] eventData = new int[60];

	/**
	 * super(e) runs first, then every field initializer above (including bufferImage and the
	 * tileCodes-sized arrays), then this body; finished is assigned after resetState, so the
	 * screen starts unfinished whatever resetState did.
	 */
	public LevelScreen(GameEnter e) {
		super(e);
		initPngHeader();
		int[][] emptyRows = {new int[0], new int[0], new int[0]};
		int[] rgbValues = {51, 150, 144};
		resetState();
		finished = false;
		// default animation indices for the effect slots
		this.animIndex[1] = 10;
		// Slots 1, 3, 4, 5, 11, 12 and 13 start at 10 and slot 2 at 20; slots 0, 6 to 10 and 14
		// keep the default 0.
		this.animIndex[2] = 20;
		this.animIndex[3] = 10;
		this.animIndex[4] = 10;
		this.animIndex[5] = 10;
		this.animIndex[11] = 10;
		this.animIndex[12] = 10;
		this.animIndex[13] = 10;
		this.hasAltar = false;
		this.blankScreen = true;
		// Every loadImage call below sits between openPicStream and closePicStream, so any new
		// load belongs inside this bracket, before the stream is closed.
		this.openPicStream();
		this.backgroundImage = this.loadImage(0, true);
		this.buttonImage = this.loadImage(1, true);
		this.effectImage = this.loadImage(2, true);
		this.titleImage = this.loadImage(40, true);
		this.backgroundImage2 = this.loadImage(41, true);
		this.bannerImage2 = this.loadImage(77, true);
		this.loadImage(78, true);
		// Each buttonImages row gets one loaded image stored in both of its columns.
		this.buttonImages[4][0] = this.loadImage(79, true);
		this.buttonImages[4][1] = this.buttonImages[4][0];
		this.bottomStrip = this.loadImage(80, true);
		this.tileImage = this.loadImage(81, true);
		this.frameTopImage = this.loadImage(82, true);
		this.imageAd = this.loadImage(83, true);
		// Not loaded separately: it refers to the same Image object as bottomStrip, and
		// reassigning either field later leaves the other unchanged.
		this.bannerImage = this.bottomStrip;
		this.cursorImage = this.loadImage(84, true);
		this.buttonImages[1][0] = this.loadImage(85, true);
		this.buttonImages[1][1] = this.buttonImages[1][0];
		this.buttonImages[5][0] = this.loadImage(86, true);
		this.buttonImages[5][1] = this.buttonImages[5][0];
		this.buttonImages[2][0] = this.loadImage(87, true);
		this.buttonImages[2][1] = this.buttonImages[2][0];
		this.frameImage = this.loadImage(88, true);
		this.buttonImages[3][0] = this.loadImage(89, true);
		this.buttonImages[3][1] = this.buttonImages[3][0];
		this.buttonImages[0][0] = this.loadImage(90, true);
		this.buttonImages[0][1] = this.buttonImages[0][0];
		this.firstLabelImage = this.loadImage(100, true);
		this.secondLabelImage = this.loadImage(101, true);
		this.thirdLabelImage = this.loadImage(102, true);
		this.dialogCursor = this.loadImage(103, true);
		this.leftOptionImage = this.loadImage(104, true);
		this.rightOptionImage = this.loadImage(105, true);
		this.iconImage = this.loadImage(106, true);
		this.logoImage = this.loadImage(122, true);
		// Closed after the last load; frameDelays below needs no stream.
		this.closePicStream();
		// Six delays, 0 through 5, one per index.
		this.frameDelays = new int[]{0, 1, 2, 3, 4, 5};
	}


/*
 * Draws a menu on a 176 by 204 pixel area and loads the game's images while counting loading
 * progress. loadResources does the loading: between openPicStream and closePicStream it fills image
 * fields and array slots, and calls advanceProgress between groups so the counter in lives grows
 * and a repaint is requested. drawMenu paints one frame of the menu animation. That frame is
 * chosen by animStep, closingMenu and isHidden, and the pause dialog adds menuIndex, isPaused and
 * isActive. drawMenu reads backgroundImage, tileImage, bottomStrip, cursorImage and buttonImages,
 * none of which loadResources assigns. initPngHeader builds the fonts and text metrics that size the
 * dialog.
 */
/**
 * Calls loadImage, openPicStream, closePicStream, setRefreshRect2 and repaint, which come from
 * BaseScreen or its ancestors rather than being declared here.
 */

    public int xSign;
    public int xOffset;

    /**
     * isPaused overlays the two-choice dialog on the static menu; isActive true highlights the
     * left choice, false the right one.
     */
    public boolean isPaused, isActive;

    public Image tilesetImage;

    /**
     * Filled by loadResources with the values 0 to 4 in order.
     */
    public int[] frameSequence;

    /**
     * loadResources sets this true only as its last statement, after closePicStream, so it turns true
     * once every load step has run.
     */
    public boolean resourcesLoaded;
    public Image headerImage;

    /**
     * When true, drawMenu returns at once and draws nothing.
     */
    public boolean isHidden;
    /**
     * Chooses the closing animation over the opening or static menu in drawMenu.
     */
    public boolean closingMenu;
    /**
     * Drives drawMenu. While opening, steps 0 to 6 slide the band in, 7 to 18 reveal buttons one
     * at a time, and anything above 18 shows the full menu. While closing, 0 to 6 shrink the band
     * and higher steps show only the background.
     */
    public int animStep;

    public Image dividerImage;
    public int stepCount;
    public Image buttonPressed;
    public Image decorative;
    public Image button;
    public Image cell;
    public Image flag;
    public Image cannon;
    public Image effect;
    public Image shadow;
    public Image barrel;
    public Image cursorImage2;
    public Image bigIcon;
    public Image archImage;
    public Image groundImage;
    public Image coinImage;
    public Image gridTile;
    public Image imageSelect;
    public Image imageArrow;
    public Image checkImage;
    public Image imageMenuBg;

    public Image imageBuffer;
    public Image cellAlt;
    public Image bulletSprite;
    public Image crossImage;
    public Image cancelImage;
    public Image imageGameOver;
    public Image imageCredits;
    public Image imageSmoke;
    public Image hintIcon;
    public Image helpIcon;

    /**
     * Creates both fonts and derives the text metrics from smallFont. Width is measured on a wide
     * CJK glyph; a font that reports 0 for it falls back to twice the width of "w". drawMenu's
     * dialog sizes its box from charWidth and lineHeight, so this needs to have run before
     * isPaused is set.
     */
    private void initPngHeader()
    {
        this.smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        this.charWidth = this.smallFont.stringWidth("藏");
        // A zero width would make the dialog box zero pixels wide.
        if (this.charWidth == 0)
        {
            this.charWidth = this.smallFont.stringWidth("w") * 2;
        }
        this.lineHeight = this.smallFont.getHeight();
        // Integer division drops the remainder; with charWidth 12 this gives 146 / 12 = 12 glyphs
        // per line.
        this.charsPerLine = 146 / this.charWidth;
    }

    /**
     * Loads the images in a fixed order, with advanceProgress between groups so progress shows
     * during the load. Many slots are not loaded but point at an Image already loaded, so one
     * object serves several indices. Every target array must already be allocated and large
     * enough, or the stores throw. For example, doorImages needs 18 slots, sprites 16,
     * effectImages 14, and bombFrames, enemyWalkFrames and doorSprites need 10 rows.
     */
    private void loadResources()
    {
        // Five steps before any image is loaded move the counter 15 up first.
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);

        // Asks the VM to collect garbage before the bulk of the image loads; the VM may ignore it.
        System.gc();

        advanceProgress(3);
        // Every loadImage call below falls between this and closePicStream at the end of the
        // method.
        openPicStream();
        // PLTE chunk data, built but not used
        byte[] basePalette = new byte[60];
        basePalette[3] = 48;
        basePalette[4] = 80;
        basePalette[5] = 76;
        basePalette[6] = 84;
        basePalette[7] = 69;
        basePalette[11] = -114;
        basePalette[12] = -114;
        basePalette[13] = -98;
        basePalette[14] = 118;
        basePalette[15] = 5;
        basePalette[16] = 2;
        basePalette[17] = -128;
        basePalette[19] = -1;
        basePalette[20] = 32;
        basePalette[21] = 12;
        basePalette[22] = 126;
        basePalette[23] = -128;
        basePalette[24] = -128;
        basePalette[25] = -128;
        basePalette[26] = -8;
        basePalette[27] = -48;
        basePalette[28] = -112;
        basePalette[29] = -84;
        basePalette[30] = 77;
        basePalette[31] = 14;
        basePalette[32] = 96;
        basePalette[33] = 32;
        basePalette[35] = -24;
        basePalette[36] = -96;
        basePalette[37] = 88;
        basePalette[38] = -66;
        basePalette[39] = -66;
        basePalette[40] = -1;
        basePalette[41] = -1;
        basePalette[42] = -1;
        basePalette[43] = -1;
        basePalette[44] = -72;
        basePalette[45] = 104;
        basePalette[46] = 40;
        basePalette[47] = 41;
        basePalette[48] = 30;
        basePalette[49] = 37;
        basePalette[50] = -120;
        basePalette[51] = 56;
        basePalette[52] = 16;
        basePalette[53] = -1;
        basePalette[54] = -1;
        basePalette[55] = -1;
        basePalette[56] = 64;
        basePalette[57] = -113;
        basePalette[58] = 64;
        basePalette[59] = -16;
        byte[] greyPalette = new byte[30];
        greyPalette[3] = 18;
        greyPalette[4] = 80;
        greyPalette[5] = 76;
        greyPalette[6] = 84;
        greyPalette[7] = 69;
        greyPalette[8] = 111;
        greyPalette[9] = 111;
        greyPalette[10] = 111;
        greyPalette[11] = -75;
        greyPalette[12] = -75;
        greyPalette[13] = -75;
        greyPalette[14] = -16;
        greyPalette[15] = -16;
        greyPalette[16] = -16;
        greyPalette[17] = 123;
        greyPalette[18] = 123;
        greyPalette[19] = 123;
        greyPalette[20] = -58;
        greyPalette[21] = -58;
        greyPalette[22] = -58;
        greyPalette[23] = -1;
        greyPalette[24] = -1;
        greyPalette[25] = -1;
        greyPalette[26] = 25;
        greyPalette[27] = 25;
        greyPalette[28] = 103;
        greyPalette[29] = 29;
        byte[] redPalette = new byte[30];
        redPalette[3] = 18;
        redPalette[4] = 80;
        redPalette[5] = 76;
        redPalette[6] = 84;
        redPalette[7] = 69;
        redPalette[8] = -58;
        redPalette[9] = 25;
        redPalette[10] = 31;
        redPalette[11] = -25;
        redPalette[12] = -115;
        redPalette[13] = -124;
        redPalette[14] = -1;
        redPalette[15] = -30;
        redPalette[16] = -26;
        redPalette[17] = -75;
        redPalette[18] = 66;
        redPalette[19] = 70;
        redPalette[20] = -12;
        redPalette[21] = -104;
        redPalette[22] = -91;
        redPalette[23] = -1;
        redPalette[24] = -1;
        redPalette[25] = -1;
        redPalette[26] = -63;
        redPalette[27] = 21;
        redPalette[28] = 73;
        redPalette[29] = 82;
        byte[] greenPalette = new byte[30];
        greenPalette[3] = 18;
        greenPalette[4] = 80;
        greenPalette[5] = 76;
        greenPalette[6] = 84;
        greenPalette[7] = 69;
        greenPalette[8] = 63;
        greenPalette[9] = -58;
        greenPalette[10] = 25;
        greenPalette[11] = -115;
        greenPalette[12] = -25;
        greenPalette[13] = -124;
        greenPalette[14] = -21;
        greenPalette[15] = -1;
        greenPalette[16] = -30;
        greenPalette[17] = 91;
        greenPalette[18] = -75;
        greenPalette[19] = 66;
        greenPalette[20] = -75;
        greenPalette[21] = -12;
        greenPalette[22] = -104;
        greenPalette[23] = -1;
        greenPalette[24] = -1;
        greenPalette[25] = -1;
        greenPalette[26] = -16;
        greenPalette[27] = -101;
        greenPalette[28] = 20;
        greenPalette[29] = -126;
        byte[] bluePalette = new byte[30];
        bluePalette[3] = 18;
        bluePalette[4] = 80;
        bluePalette[5] = 76;
        bluePalette[6] = 84;
        bluePalette[7] = 69;
        bluePalette[8] = 25;
        bluePalette[9] = 54;
        bluePalette[10] = -58;
        bluePalette[11] = -124;
        bluePalette[12] = -120;
        bluePalette[13] = -25;
        bluePalette[14] = -30;
        bluePalette[15] = -22;
        bluePalette[16] = -1;
        bluePalette[17] = 66;
        bluePalette[18] = 85;
        bluePalette[19] = -75;
        bluePalette[20] = -104;
        bluePalette[21] = -79;
        bluePalette[22] = -12;
        bluePalette[23] = -1;
        bluePalette[24] = -1;
        bluePalette[25] = -1;
        bluePalette[26] = -6;
        bluePalette[27] = -72;
        bluePalette[28] = 42;
        bluePalette[29] = -118;
        byte[] darkPalette = new byte[30];
        darkPalette[3] = 18;
        darkPalette[4] = 80;
        darkPalette[5] = 76;
        darkPalette[6] = 84;
        darkPalette[7] = 69;
        darkPalette[8] = 56;
        darkPalette[9] = 56;
        darkPalette[10] = 56;
        darkPalette[11] = 82;
        darkPalette[12] = 82;
        darkPalette[13] = 82;
        darkPalette[14] = -76;
        darkPalette[15] = -76;
        darkPalette[16] = -76;
        darkPalette[17] = 64;
        darkPalette[18] = 64;
        darkPalette[19] = 64;
        darkPalette[20] = -127;
        darkPalette[21] = -127;
        darkPalette[22] = -127;
        darkPalette[23] = -1;
        darkPalette[24] = -1;
        darkPalette[25] = -1;
        darkPalette[26] = 31;
        darkPalette[27] = 60;
        darkPalette[28] = -48;
        darkPalette[29] = -58;
        advanceProgress(3);
        advanceProgress(3);
        // Every load in this method passes true as the second argument; the first is a resource
        // index that is not contiguous, since 40, 41, 77 to 90, 100 to 106 and 122 are never
        // requested.
        this.alarmImages[0] = this.loadImage(3, true);
        this.alarmImages[1] = this.loadImage(4, true);
        this.imageSelect = this.loadImage(5, true);
        this.cursorImage2 = this.loadImage(6, true);
        // Slots 3, 4 and 11 hold the same object as slot 1, so effectImages needs at least 12
        // slots here and 14 once slot 13 is loaded.
        this.effectImages[1] = this.loadImage(7, true);
        this.effectImages[3] = this.effectImages[1];
        this.effectImages[4] = this.effectImages[1];
        this.effectImages[11] = this.effectImages[1];
        // bowImages reads 8, 9, 9, 10 by load index across slots 0 to 3.
        this.bowImages[0] = this.loadImage(8, true);
        this.bowImages[1] = this.loadImage(9, true);
        this.bowImages[2] = this.bowImages[1];
        this.bowImages[3] = this.loadImage(10, true);
        this.barrel = this.loadImage(11, true);
        this.shadow = this.loadImage(12, true);
        this.effect = this.loadImage(13, true);
        // button is the same object as effect, and buttonPressed the same as decorative.
        this.button = this.effect;
        this.decorative = this.loadImage(14, true);
        this.buttonPressed = this.decorative;
        // Three images fill six slots: slot 3 repeats slot 2, and slots 4 and 5 repeat slot 0.
        this.bannerSprites[0] = this.loadImage(15, true);
        this.bannerSprites[1] = this.loadImage(16, true);
        this.bannerSprites[2] = this.loadImage(17, true);
        this.bannerSprites[3] = this.bannerSprites[2];
        this.bannerSprites[4] = this.bannerSprites[0];
        this.bannerSprites[5] = this.bannerSprites[4];
        advanceProgress(3);
        // Rows 2, 6 and 1 each get two loaded frames, with column 2 repeating column 1. Rows 7 to
        // 9 then point at row 6's three frames, so the array needs 10 rows of at least 3 columns.
        this.bombFrames[2][0] = this.loadImage(18, true);
        this.bombFrames[2][1] = this.loadImage(19, true);
        this.bombFrames[2][2] = this.bombFrames[2][1];
        this.bombFrames[6][0] = this.loadImage(20, true);
        this.bombFrames[6][1] = this.loadImage(21, true);
        this.bombFrames[6][2] = this.bombFrames[6][1];
        this.bombFrames[7][0] = this.bombFrames[6][0];
        this.bombFrames[8][0] = this.bombFrames[6][0];
        this.bombFrames[9][0] = this.bombFrames[6][0];
        this.bombFrames[7][1] = this.bombFrames[6][1];
        this.bombFrames[8][1] = this.bombFrames[6][1];
        this.bombFrames[9][1] = this.bombFrames[6][1];
        this.bombFrames[7][2] = this.bombFrames[6][2];
        this.bombFrames[8][2] = this.bombFrames[6][2];
        this.bombFrames[9][2] = this.bombFrames[6][2];
        this.bombFrames[1][0] = this.loadImage(22, true);
        this.bombFrames[1][1] = this.loadImage(23, true);
        this.bombFrames[1][2] = this.bombFrames[1][1];
        advanceProgress(3);
        // Both close slots share one image.
        this.doorCloseImages[0] = this.loadImage(24, true);
        this.doorCloseImages[1] = this.doorCloseImages[0];
        // Row 2 shows the same image for frames 0 to 2 and a second image for frame 3.
        this.enemyWalkFrames[2][0] = this.loadImage(25, true);
        this.enemyWalkFrames[2][1] = this.enemyWalkFrames[2][0];
        this.enemyWalkFrames[2][2] = this.enemyWalkFrames[2][0];
        this.enemyWalkFrames[2][3] = this.loadImage(26, true);
        // Row 6 uses two images, frame 0 and then frame 1 repeated in frames 2 and 3. Both
        // doorOpenImages slots reuse frame 0, and rows 7 to 9 copy all four of row 6's frames.
        this.enemyWalkFrames[6][0] = this.loadImage(27, true);
        this.enemyWalkFrames[6][1] = this.loadImage(28, true);
        this.enemyWalkFrames[6][2] = this.enemyWalkFrames[6][1];
        this.enemyWalkFrames[6][3] = this.enemyWalkFrames[6][1];
        this.doorOpenImages[0] = this.enemyWalkFrames[6][0];
        this.doorOpenImages[1] = this.enemyWalkFrames[6][0];
        this.enemyWalkFrames[9][0] = this.enemyWalkFrames[6][0];
        this.enemyWalkFrames[7][0] = this.enemyWalkFrames[6][0];
        this.enemyWalkFrames[8][0] = this.enemyWalkFrames[6][0];
        this.enemyWalkFrames[9][1] = this.enemyWalkFrames[6][1];
        this.enemyWalkFrames[7][1] = this.enemyWalkFrames[6][1];
        this.enemyWalkFrames[8][1] = this.enemyWalkFrames[6][1];
        this.enemyWalkFrames[9][2] = this.enemyWalkFrames[6][2];
        this.enemyWalkFrames[7][2] = this.enemyWalkFrames[6][2];
        this.enemyWalkFrames[8][2] = this.enemyWalkFrames[6][2];
        this.enemyWalkFrames[9][3] = this.enemyWalkFrames[6][3];
        this.enemyWalkFrames[7][3] = this.enemyWalkFrames[6][3];
        this.enemyWalkFrames[8][3] = this.enemyWalkFrames[6][3];
        // Every column of row 1 ends up holding the one image loaded here.
        this.enemyWalkFrames[1][0] = this.loadImage(29, true);
        this.enemyWalkFrames[1][1] = this.enemyWalkFrames[1][0];
        this.enemyWalkFrames[1][2] = this.enemyWalkFrames[1][1];
        this.enemyWalkFrames[1][3] = this.enemyWalkFrames[1][0];
        advanceProgress(3);
        // Slots 6 to 9 share one image and slot 1 has its own. Slot 2 is filled a few lines later
        // from doorSprites, so enemyFrames needs at least 10 slots.
        this.enemyFrames[6] = this.loadImage(30, true);
        this.enemyFrames[7] = this.enemyFrames[6];
        this.enemyFrames[8] = this.enemyFrames[6];
        this.enemyFrames[9] = this.enemyFrames[6];
        this.enemyFrames[1] = this.loadImage(31, true);
        advanceProgress(3);
        // Row 2 alternates two images across its four columns as 0, 1, 0, 1, and row 1 below
        // follows the same pattern.
        this.doorSprites[2][0] = this.loadImage(32, true);
        this.doorSprites[2][1] = this.loadImage(33, true);
        this.doorSprites[2][2] = this.doorSprites[2][0];
        this.doorSprites[2][3] = this.doorSprites[2][1];
        this.enemyFrames[2] = this.doorSprites[2][1];
        // Row 6 also alternates two images, as 0, 1, 0, 1. Rows 7 to 9 copy all four of row 6's
        // columns.
        this.doorSprites[6][0] = this.loadImage(34, true);
        this.doorSprites[7][0] = this.doorSprites[6][0];
        this.doorSprites[8][0] = this.doorSprites[6][0];
        this.doorSprites[9][0] = this.doorSprites[6][0];
        this.doorSprites[6][1] = this.loadImage(35, true);
        this.doorSprites[7][1] = this.doorSprites[6][1];
        this.doorSprites[8][1] = this.doorSprites[6][1];
        this.doorSprites[9][1] = this.doorSprites[6][1];
        this.doorSprites[6][2] = this.doorSprites[6][0];
        this.doorSprites[7][2] = this.doorSprites[6][2];
        this.doorSprites[8][2] = this.doorSprites[6][2];
        this.doorSprites[9][2] = this.doorSprites[6][2];
        this.doorSprites[6][3] = this.doorSprites[6][1];
        this.doorSprites[7][3] = this.doorSprites[6][3];
        this.doorSprites[8][3] = this.doorSprites[6][3];
        this.doorSprites[9][3] = this.doorSprites[6][3];
        this.doorSprites[1][0] = this.loadImage(36, true);
        this.doorSprites[1][1] = this.loadImage(37, true);
        this.doorSprites[1][2] = this.doorSprites[1][0];
        this.doorSprites[1][3] = this.doorSprites[1][1];
        advanceProgress(3);
        this.crossImage = this.loadImage(38, true);
        this.bulletSprite = this.loadImage(39, true);
        advanceProgress(3);
        this.headerImage = this.loadImage(42, true);
        advanceProgress(3);
        // Slot 13 is the highest effectImages index written anywhere here.
        this.effectImages[13] = this.loadImage(43, true);
        // Seven distinct images are stored out of index order, covering slots 0 to 6 of banners.
        this.banners[1] = this.loadImage(44, true);
        this.banners[3] = this.loadImage(45, true);
        this.banners[0] = this.loadImage(46, true);
        this.banners[5] = this.loadImage(47, true);
        this.banners[6] = this.loadImage(48, true);
        this.banners[4] = this.loadImage(49, true);
        this.banners[2] = this.loadImage(50, true);
        this.imageCredits = this.loadImage(51, true);
        // imageSmoke and imageCredits refer to the same object.
        this.imageSmoke = this.imageCredits;
        this.hintIcon = this.loadImage(52, true);
        this.helpIcon = this.loadImage(53, true);
        this.arrowImage = this.loadImage(54, true);
        this.imageMenuBg = this.loadImage(55, true);
        this.checkImage = this.loadImage(56, true);
        // fireImages takes the two panel images in the pattern 1, 0, 1.
        this.imagePanels[0] = this.loadImage(57, true);
        this.imagePanels[1] = this.loadImage(58, true);
        this.fireImages[0] = this.imagePanels[1];
        this.fireImages[1] = this.imagePanels[0];
        this.fireImages[2] = this.imagePanels[1];
        // Seven distinct badges are stored out of index order, covering slots 0 to 6.
        this.badgeImages[6] = this.loadImage(59, true);
        this.badgeImages[5] = this.loadImage(60, true);
        this.badgeImages[2] = this.loadImage(61, true);
        this.badgeImages[0] = this.loadImage(62, true);
        this.badgeImages[1] = this.loadImage(63, true);
        this.badgeImages[3] = this.loadImage(64, true);
        this.badgeImages[4] = this.loadImage(65, true);
        this.altarSprites[0] = this.loadImage(66, true);
        this.altarSprites[1] = this.loadImage(67, true);
        this.bigIcon = this.loadImage(68, true);
        // doorImages slots share objects in groups: 1 and 2, 3 to 5, 6 and 7, 8 to 10, 11 to 13,
        // then 14, 15 and 16, and 17. alternateSprites 0 and 1 reuse slot 8 and alternateSprites 2
        // reuses slot 14. Slot 0 is loaded further down.
        this.doorImages[2] = this.loadImage(69, true);
        this.doorImages[1] = this.doorImages[2];
        this.doorImages[5] = this.loadImage(70, true);
        this.doorImages[3] = this.doorImages[5];
        this.doorImages[4] = this.doorImages[5];
        this.doorImages[6] = this.loadImage(71, true);
        this.doorImages[7] = this.doorImages[6];
        this.doorImages[8] = this.loadImage(72, true);
        this.doorImages[9] = this.doorImages[8];
        this.alternateSprites[0] = this.doorImages[8];
        this.doorImages[10] = this.doorImages[8];
        this.alternateSprites[1] = this.doorImages[8];
        this.doorImages[11] = this.loadImage(73, true);
        this.doorImages[12] = this.doorImages[11];
        this.doorImages[13] = this.doorImages[11];
        this.doorImages[14] = this.loadImage(74, true);
        this.alternateSprites[2] = this.doorImages[14];
        this.doorImages[15] = this.loadImage(75, true);
        this.doorImages[16] = this.doorImages[15];
        this.doorImages[17] = this.loadImage(76, true);
        advanceProgress(3);
        this.doorImage = this.loadImage(91, true);
        this.cancelImage = this.loadImage(92, true);
        this.dividerImage = this.loadImage(93, true);
        // backFrames gets six separate images in slots 0 to 5.
        this.backFrames[0] = this.loadImage(94, true);
        this.backFrames[1] = this.loadImage(95, true);
        this.backFrames[2] = this.loadImage(96, true);
        this.backFrames[3] = this.loadImage(97, true);
        this.backFrames[4] = this.loadImage(98, true);
        this.backFrames[5] = this.loadImage(99, true);
        // Only sprites slots 1, 2, 3, 6, 7, 10, 14 and 15 are written in this method.
        this.sprites[2] = this.loadImage(107, true);
        this.imageBuffer = this.loadImage(108, true);
        this.loadImage(109, true);
        this.sprites[7] = this.loadImage(110, true);
        this.cellAlt = this.loadImage(111, true);
        this.sprites[3] = this.loadImage(112, true);
        this.sprites[6] = this.loadImage(113, true);
        this.sprites[1] = this.loadImage(114, true);
        this.loadImage(115, true);
        this.archImage = this.loadImage(116, true);
        this.cell = this.loadImage(117, true);
        this.cannon = this.loadImage(118, true);
        this.groundImage = this.loadImage(119, true);
        this.sprites[10] = this.loadImage(120, true);
        this.flag = this.loadImage(121, true);
        this.doorImages[0] = this.loadImage(123, true);
        this.sprites[14] = this.loadImage(124, true);
        this.sprites[15] = this.loadImage(125, true);
        this.loadImage(126, true);
        // frameItems slots 4 and 5 share one image, and slots 0 to 3 share another.
        this.frameItems[4] = this.loadImage(127, true);
        this.frameItems[5] = this.frameItems[4];
        this.frameItems[2] = this.loadImage(128, true);
        this.frameItems[3] = this.frameItems[2];
        this.frameItems[0] = this.frameItems[2];
        this.frameItems[1] = this.frameItems[0];
        this.gridTile = this.loadImage(129, true);
        // Draws gridTile with a TOP|LEFT anchor at x 0, 20, 40 and y 0, 20, 40, 60: three
        // columns by four rows, twelve draws in all.
        for (int column = 0; column < 3; column++)
        {
            for (int row = 0; row < 4; row++)
            {
                this.bufferGraphics.drawImage(this.gridTile, column * 20, row * 20, Graphics.TOP | Graphics.LEFT);
            }
        }

        advanceProgress(3);
        advanceProgress(3);
        this.imageExtras[0] = this.loadImage(130, true);
        this.imageExtras[1] = this.loadImage(131, true);
        this.imageExtras[2] = this.loadImage(132, true);
        advanceProgress(3);
        this.coinImage = this.loadImage(133, true);
        this.imageArrow = this.loadImage(134, true);
        this.imageGameOver = this.loadImage(135, true);
        advanceProgress(3);
        // Three images give the four-slot cycle 0, 1, 2, 1.
        this.frameHeroes[0] = this.loadImage(136, true);
        this.frameHeroes[1] = this.loadImage(137, true);
        this.frameHeroes[2] = this.loadImage(138, true);
        this.frameHeroes[3] = this.frameHeroes[1];
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        // An identity sequence: entry i holds i for i from 0 to 4.
        this.frameSequence = new int[5];
        this.frameSequence[0] = 0;
        this.frameSequence[1] = 1;
        this.frameSequence[2] = 2;
        this.frameSequence[3] = 3;
        this.frameSequence[4] = 4;
        advanceProgress(3);
        this.closePicStream();
        this.resourcesLoaded = true;
    }

    /**
     * Adds the argument to lives, which serves as the loading counter. It then passes the whole
     * 176 by 204 area to setRefreshRect2 and asks for a repaint. loadResources calls this 33 times with
     * 3, so from the initial value of 3 the counter ends at 3 + 99 = 102.
     */
    private void advanceProgress(int currentProgress)
    {
        this.lives += currentProgress;
        this.setRefreshRect2(0, 0, 176, 204);
        this.repaint();
    }

    /**
     * Paints one frame of the menu from the current fields; advancing animStep between calls is
     * left to the caller.
     */
    public final void drawMenu(Graphics g) {
        // Checked before anything else, so a hidden menu ignores all other state.
        if (this.isHidden) return;
        if (!this.closingMenu)
        {
            // Opening slide: a beige band 90 pixels tall from y 109 grows leftward from the right
            // edge. Its width is 176 * animStep / 6, so step 3 gives 88 pixels starting at x 88,
            // and step 6 the full 176. Steps 0 and below give no band.
            if (animStep <= 6)
            {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(235, 226, 209);
                g.fillRect(176 - 176 * animStep / 6, 109, 176 * animStep / 6, 90);
                // Tiles sit at x 176, 164, 152 and so on while tile * 12 stays below the band
                // width. A width of 88 draws tiles 0 to 7, eight in all, since 7 * 12 = 84.
                for (int tile = 0; tile * 12 < 176 * animStep / 6; tile++)
                {
                    g.drawImage(tileImage, 176 - tile * 12, 109, Graphics.TOP | Graphics.LEFT);
                    // Bottom edge: the same tile rotated 180 degrees and bottom-anchored at y 199,
                    // the band's lower edge.
                    g.drawRegion(tileImage, 0, 0, tileImage.getWidth(), tileImage.getHeight(), Sprite.TRANS_ROT180, 176 - tile * 12, 199, Graphics.BOTTOM | Graphics.LEFT);
                }

                // The strip's left end follows the band's left edge, while a mirrored copy stays
                // right-aligned at x 176; both rest on y 204.
                g.drawImage(bottomStrip, 176 - 176 * animStep / 6, 204, Graphics.BOTTOM | Graphics.LEFT);
                g.drawRegion(bottomStrip, 0, 0, bottomStrip.getWidth(), bottomStrip.getHeight(), Sprite.TRANS_MIRROR, 176, 204, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            }

            // Steps 7 to 18 reveal one button per pair of steps, right to left. The odd step shows
            // variant 1 and the even step variant 0 at the same centre. Each case returns without
            // redrawing the background, so this call paints only that one button.
            switch (this.animStep)
            {
                case 7:
                    g.drawImage(buttonImages[0][1], 150, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                case 8:
                    g.drawImage(buttonImages[0][0], 150, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                case 9:
                    g.drawImage(buttonImages[1][1], 125, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                case 10:
                    g.drawImage(buttonImages[1][0], 125, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                case 11:
                    g.drawImage(buttonImages[2][1], 100, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                case 12:
                    g.drawImage(buttonImages[2][0], 100, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                case 13:
                    g.drawImage(buttonImages[3][1], 76, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                case 14:
                    g.drawImage(buttonImages[3][0], 76, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                case 15:
                    g.drawImage(buttonImages[4][1], 51, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                case 16:
                    g.drawImage(buttonImages[4][0], 51, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                case 17:
                    g.drawImage(buttonImages[5][1], 26, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                case 18:
                    g.drawImage(buttonImages[5][0], 26, 154, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                default:
                    // Steps above 18 reach this branch: the background, then the full static menu.
                    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(235, 226, 209);

            // Full-width band; the bottom tile row here is mirrored rather than
            // rotated.
            g.fillRect(0, 109, 176, 90);
            for (int tile = 0; tile * 12 < 176; tile++)
            {
                g.drawImage(tileImage, 176 - tile * 12, 109, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(tileImage, 0, 0, tileImage.getWidth(), tileImage.getHeight(), Sprite.TRANS_MIRROR, 176 - tile * 12, 199, Graphics.BOTTOM | Graphics.LEFT);
            }

            // Bottom strip: a mirrored copy right-aligned at 176 and the plain image left-aligned
            // at 0.
            g.drawRegion(bottomStrip, 0, 0, bottomStrip.getWidth(), bottomStrip.getHeight(), Sprite.TRANS_MIRROR, 176, 204, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(bottomStrip, 0, 204, Graphics.BOTTOM | Graphics.LEFT);
            // All six buttons in variant 0, centred at y 154 at x 150, 125, 100, 76, 51 and 26.
            g.drawImage(buttonImages[0][0], 150, 154, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(buttonImages[1][0], 125, 154, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(buttonImages[2][0], 100, 154, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(buttonImages[3][0], 76, 154, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(buttonImages[4][0], 51, 154, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(buttonImages[5][0], 26, 154, Graphics.VCENTER | Graphics.HCENTER);
            // Integer division truncates toward zero, so the cursor x matches the button centres.
            // menuIndex 0 gives 88 + 750 / 12 = 150, 1 gives 88 + 37 = 125, 2 gives 88 + 12 = 100,
            // 3 gives 76, 4 gives 51 and 5 gives 88 - 62 = 26.
            g.drawImage(cursorImage, 88 + 150 * (5 - 2 * menuIndex) / 12, 154, Graphics.VCENTER | Graphics.HCENTER);
            // The dialog is a black rounded box with a white outline, centred on 88,102 and sized
            // 12 charWidth by 3 lineHeight. Its prompt sits one line above the centre and its two
            // choices at x 44 and 132.
            if (this.isPaused)
            {
                g.setColor(0, 0, 0);
                g.setFont(smallFont);
                g.fillRoundRect(88 - charWidth * 6, 102 - lineHeight * 3 / 2, charWidth * 12, lineHeight * 3, 3, 3);
                g.setColor(255, 255, 255);
                g.drawRoundRect(88 - charWidth * 6, 102 - lineHeight * 3 / 2, charWidth * 12, lineHeight * 3, 3, 3);
                g.drawString("是否创建新存档", 88, 102 - lineHeight, Graphics.TOP | Graphics.HCENTER);
                // The highlighted choice is white and the other grey (100,100,100).
                if (this.isActive)
                {
                    g.setColor(255, 255, 255);
                    g.drawString("是", 44, 102, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(100, 100, 100);
                    g.drawString("否", 132, 102, Graphics.TOP | Graphics.HCENTER);
                }
                else
                {
                    g.setColor(100, 100, 100);
                    g.drawString("是", 44, 102, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(255, 255, 255);
                    g.drawString("否", 132, 102, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        else if (this.closingMenu)
        {
            // The background is redrawn first on every closing frame; once animStep passes 6
            // nothing else is drawn.
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            if (this.animStep <= 6)
            {
                g.setColor(235, 226, 209);
                // The band shrinks as the step rises: width 176 * (6 - animStep) / 6 gives 176 at
                // step 0, 88 at step 3 and 0 at step 6.
                g.fillRect(176 - 176 * (6 - this.animStep) / 6, 109, 176 * (6 - this.animStep) / 6, 90);
                // Cases fall through so that every remaining button is drawn
                switch (this.animStep)
                {
                    // Entry point sets how many buttons remain: step 0 draws all six, 1 five, 2
                    // four, 3 three, 4 only the rightmost, and 5 or 6 none.
                    case 0:
                        g.drawImage(buttonImages[5][0], 26, 154, Graphics.VCENTER | Graphics.HCENTER);

                    case 1:
                        g.drawImage(buttonImages[4][0], 51, 154, Graphics.VCENTER | Graphics.HCENTER);

                    case 2:
                        g.drawImage(buttonImages[3][0], 76, 154, Graphics.VCENTER | Graphics.HCENTER);

                    case 3:
                        g.drawImage(buttonImages[2][0], 100, 154, Graphics.VCENTER | Graphics.HCENTER);
                        g.drawImage(buttonImages[1][0], 125, 154, Graphics.VCENTER | Graphics.HCENTER);

                    case 4:
                        g.drawImage(buttonImages[0][0], 150, 154, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                }

                // Same tiling as the opening slide, bounded by the shrinking band width.
                for (int tile = 0; tile * 12 < 176 * (6 - this.animStep) / 6; tile++)
                {
                    g.drawImage(tileImage, 176 - tile * 12, 109, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(tileImage, 0, 0, tileImage.getWidth(), tileImage.getHeight(), Sprite.TRANS_ROT180, 176 - tile * 12, 199, Graphics.BOTTOM | Graphics.LEFT);
                }

                // The strip's left end follows the shrinking band; the right-aligned copy is
                // mirrored, as in the opening.
                g.drawImage(bottomStrip, 176 - 176 * (6 - this.animStep) / 6, 204, Graphics.BOTTOM | Graphics.LEFT);
                g.drawRegion(bottomStrip, 0, 0, bottomStrip.getWidth(), bottomStrip.getHeight(), Sprite.TRANS_MIRROR, 176, 204, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            }

        }
    }


/*
 * Draws the non-gameplay screens on a fixed 176 by 204 canvas: a beige panel that unrolls and
 * rolls up for the help, about, chapter-text and level-result screens, plus the loading bar, the
 * white intro fill and the restart dialog. Each draw method only reads public fields for its
 * state: a progress counter and a closing flag per panel, actionDelay as the first visible text
 * row, and page and selection indexes. The text methods write paused and linesShown back so a
 * caller can tell whether text was cut off. Panels drawn over gameplay call drawPlay first, so the
 * scene stays visible around them.
 */
/**
 * Screen drawing for the help, about, loading, result, text and restart screens.
 */
           // 0 = about lines, 1 = credits list
    /**
     * The third entry is a single space, which gives one blank centred row after the two text
     * lines when animTick is 0.
     */
    private static final String[] aboutLines = {"示例工作室荣誉出品", "www.studio.example", " "};
    
    public int exitTimer;
    // Colours of the loading bar rows, top to bottom
    private static final int[] collisionMasks = {23446, 164308, 3779059, 394755, 3779059, 164308, 23446};        // First text line shown (scroll position)
    /**
     * Rows drawn by the list-style pages (keys page, about page). Added to actionDelay, it tells
     * whether any entries remain below the cut.
     */
    public int linesShown;
    /**
     * Selected row of the five-entry result menu. drawResult places the cursor at y = 102 -
     * 110*(2-backIndex)/5, which gives 58, 80, 102, 124 and 146 for rows 0 to 4, matching the
     * label rows.
     */
    public int backIndex;
    
    

    // ── Panel open/close animation ──────────────────────────────────────
    public boolean closingHelp;
    public boolean closingRules;
    public boolean closingAbout;
    public boolean closingIntro;
    /**
     * For each panel, 0 to 6 are animation frames. When opening, the panel height is 204*p/6. When
     * closing, it is 204*(6-p)/6. Values past 6 mean the animation is over.
     */
    public int helpProgress;
    public int rulesProgress;
    public int aboutProgress;
    public int titleProgress;
    /**
     * Half of this value moves the two heading buttons toward the centre. For example, 8 puts the
     * left one at x 14 and the right one's edge at x 162.
     */
    public int cancelButtonOffset;
    
    /**
     * 1 puts the dialog cursor on the left "yes" choice; any other value puts it on "no".
     */
    public int confirmSelection;
    public boolean isTransition;

    // ── Draw help/instructions screen ───────────────────────────────────
    // Scrolling paginated text display.
    // Three pages: intro, rules and key controls.
    public final void drawHelp(Graphics g) {
        // Start from the full screen, because the clip set for the text further down in this
        // method may still be in effect from the last frame.
        g.setClip(0, 0, 176, 204);
        if (!closingHelp) {
            if (helpProgress <= 6) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(235,226,209);
                // The panel grows down from the top. At helpProgress 3 it is 204*3/6 = 102 pixels
                // tall, and the loop below places edge tiles at y 0 to 96 (i up to 8).
                g.fillRect(5, 0, 166 , 204*helpProgress / 6);
                for(int i = 0; i * 12 < 204*helpProgress/6 ; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Anchored at its bottom, the rotated frame edge sits on the
                // current lower edge of the panel and moves down as it opens.
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204*helpProgress/6, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.setColor(235,226,209);
                // Once opening is done, only the inner area is repainted, leaving the frame around
                // it as it was. This relies on the earlier frames having drawn that frame.
                g.fillRect(10, 20, 156, 164);
            }
        } else if (closingHelp) {
            if (helpProgress <= 6) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(235,226,209);
                // Closing reverses the opening: at helpProgress 2 the panel is 204*4/6 = 136
                // pixels tall.
                g.fillRect(5, 0, 166 , 204*(6-helpProgress) / 6);
                for(int i = 0; i * 12 < 204*(6-helpProgress)/6; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204*(6-helpProgress)/6, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                // After the roll-up, only the background remains.
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }

        }
        if (!closingHelp) {
            if (helpProgress <= 7) {
                // The text clip grows over seven steps while the panel uses six, so the text is
                // revealed slightly behind the panel edge. At step 3 the clip is 204*3/7 = 87
                // pixels against a 102-pixel panel.
                g.setClip(0, 0, 176, 204*helpProgress/7);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        } else if (closingHelp) {
            if (helpProgress <= 5) {
                // When closing, the text clip shrinks to zero by step 5, one step before the panel
                // has fully rolled up. At step 2 it is 204*3/5 = 122 pixels.
                g.setClip(0, 0, 176, 204*(5-helpProgress)/5);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        }
        // Past step 5 of closing, the clip is restored to full, so the text and buttons must be
        // skipped here or they would appear over the bare background.
        if (closingHelp && (helpProgress > 5)) return;
        // Cleared on every frame; only a page that runs out of room sets it again.
        paused = false;
        int j3 = 0;
        int l = 0;
        int i1 = 0;
        g.setColor(0);
        g.setFont(smallFont);
        switch (fireCooldown) {
        case 0:
            g.setFont(font);
            g.setColor(0,0,0);
            
            g.drawString("游戏介绍", 88, 20, Graphics.HCENTER|Graphics.TOP);
            g.setFont(smallFont);
            // The divider sits one heading row below the title, and the body text starts one more
            // row below that.
            j3 = 20 + (lineHeight+4);
            g.drawImage(frameImage, 88, j3, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, j3, Graphics.TOP | Graphics.LEFT);
            
            j3 = j3 + (lineHeight+4) ;
            l = introText[1].length();
            // The number of rows in a string is (l-1)/charsPerLine + 1. For example, 50 characters
            // at 12 per row give 5 rows. The first string is drawn only while actionDelay still
            // falls within those rows.
            if (actionDelay - 1 < (l - 1) / charsPerLine + 1) {
                int start;
                // Full rows are drawn while a whole row still fits before the end of the string.
                // With l = 50 and charsPerLine 12 this draws from 0, 12, 24 and 36, then leaves
                // start at 48 for the short tail. An actionDelay of 0 gives -12, which the check
                // below clamps to 0.
                for (start = (actionDelay - 1) * charsPerLine; start + charsPerLine < l; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(introText[1], start, charsPerLine, 16, j3, Graphics.TOP | Graphics.LEFT);
                    // j3 is advanced and tested in one step. If the next row would cross the
                    // bottom stop, the page is cut, the more-marker is drawn, and the loop exits
                    // with start still on the row just drawn.
                    if ((j3+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(effectImage, 85, j3+2, Graphics.TOP | Graphics.LEFT);
                        paused = true;
                        break;
                    }
                }

                if (j3+lineHeight+6 < 204-lineHeight-6) {
                    if (start > l)
                        start -= charsPerLine;

                    // The tail row holds the last l-start characters: 2 in the 50-character
                    // example.
                    g.drawSubstring(introText[1], start, l-start, 16, j3, Graphics.TOP | Graphics.LEFT);
                    j3+=(lineHeight+1);
                }

                // The tail can push j3 past the stop, so the cut-off is checked again here.
                if (j3+lineHeight+6 > 204-lineHeight-6) {
                    g.drawImage(effectImage, 85, j3+2, Graphics.TOP | Graphics.LEFT);
                    paused = true;
                }
            }
            // The second string continues only if room remains after the first.
            if (j3+lineHeight+6 < 204-lineHeight-6) {
                int start;

                l = introText[2].length();
                // The second string's row index is counted after the first string's rows, as the
                // first string's is from actionDelay - 1. It starts scrolling only once actionDelay
                // goes past rows1 + 1, and smaller values clamp to its first character.
                for (start = Math.max(0, (actionDelay - 1 - ((introText[1].length() - 1) / charsPerLine + 1)) * charsPerLine); start + charsPerLine < l; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(introText[2], start, charsPerLine, 16, j3, Graphics.TOP | Graphics.LEFT);
                    if ((j3+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(effectImage, 85, j3+ 2, Graphics.TOP | Graphics.LEFT);
                        paused = true;
                        break;
                    }
                }

                if (j3+lineHeight+6 < 204-lineHeight-6) {
                    if (start > l)
                        start -= charsPerLine;
                    g.drawSubstring(introText[2], start, l-start, 16, j3, Graphics.TOP | Graphics.LEFT);
                    // Reaching the tail of the second string means the whole page has been shown,
                    // so the marker state is cleared even if the first string set it.
                    paused = false;
                }
            }
            break;

        case 1:
            g.setFont(font);
            g.setColor(0,0,0);
            
            g.drawString("游戏规则", 88, 20, Graphics.HCENTER|Graphics.TOP);
            g.setFont(smallFont);
            j3 = 20 + (lineHeight+4);
            g.drawImage(frameImage, 88, j3, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, j3, Graphics.TOP | Graphics.LEFT);
            
            j3 = j3 + lineHeight+4 ;
            // Reset here even though this page's wrapped-text loops never count rows; only the
            // list loops increase it.
            linesShown = 0;
            l = helpText[1].length();
            if (actionDelay - 1 < (l - 1) / charsPerLine + 1) {
                int start;
                for (start = (actionDelay - 1) * charsPerLine; start + charsPerLine < l; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(helpText[1], start, charsPerLine, 16, j3, Graphics.TOP | Graphics.LEFT);
                    if ((j3+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(effectImage, 85, j3+2, Graphics.TOP | Graphics.LEFT);
                        paused = true;
                        break;
                    }
                }

                if (j3+lineHeight+6 < 204-lineHeight-6) {
                    if (start > l)
                        start -= charsPerLine;

                    g.drawSubstring(helpText[1], start, l-start, 16, j3, Graphics.TOP | Graphics.LEFT);
                    j3+=(lineHeight+1);
                }

                if (j3+lineHeight+6 > 204-lineHeight-6) {
                    g.drawImage(effectImage, 85, j3+2, Graphics.TOP | Graphics.LEFT);
                    paused = true;
                }
            }
            if (j3+lineHeight+6 < 204-lineHeight-6) {
                int start;

                l = helpText[2].length();
                for (start = Math.max(0, (actionDelay - 1 - ((helpText[1].length() - 1) / charsPerLine + 1)) * charsPerLine); start + charsPerLine < l; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(helpText[2], start, charsPerLine, 16, j3, Graphics.TOP | Graphics.LEFT);
                    if ((j3+=lineHeight+1)+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(effectImage, 85, j3+ 2, Graphics.TOP | Graphics.LEFT);
                        paused = true;
                        break;
                    }
                }

                if (j3+lineHeight+6 < 204-lineHeight-6) {
                    if (start > l)
                        start -= charsPerLine;
                    
                    g.drawSubstring(helpText[2], start, l-start, 16, j3, Graphics.TOP | Graphics.LEFT);
                    paused = false;
                }
            }
            break;

        case 2:
            g.setFont(font);
            g.setColor(0,0,0);
            g.drawString("按键操作", 88, 20, Graphics.HCENTER|Graphics.TOP);
            
            g.setFont(smallFont);
            j3 = 20 + (lineHeight+4);
            g.drawImage(frameImage, 88, j3, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, j3, Graphics.TOP | Graphics.LEFT);
            j3 = j3 + (lineHeight+4) ;
            linesShown = 0;
            // Key lines are fixed strings drawn one per row, starting at the actionDelay entry,
            // with no wrapping.
            for (int j1 = actionDelay; j1 < controlHelpText.length; j1++) {
                g.drawString(controlHelpText[j1], 21, j3, Graphics.TOP | Graphics.LEFT);
                j3 += (lineHeight+1);
                linesShown++;
                if ((j3+lineHeight+6 > 204-lineHeight-6)){
                    // The marker is shown only if entries remain past the last one drawn. A list
                    // that ends exactly at the bottom stop breaks without setting paused.
                    if (actionDelay + linesShown < controlHelpText.length){
                        g.drawImage(effectImage, 85, j3+2, Graphics.TOP | Graphics.LEFT);
                        paused = true;
                    }
                    break;
                }
            }
            break;
        }
        // The mirrored button goes at the left, anchored TOP|LEFT; the plain one goes at the
        // right, anchored TOP|RIGHT. This keeps the pair symmetric about the centre.
        g.drawRegion(buttonImage, 0, 0, buttonImage.getWidth(), buttonImage.getHeight(), Sprite.TRANS_MIRROR, 10+cancelButtonOffset/2, 20,  Graphics.TOP | Graphics.LEFT);
        g.drawImage(buttonImage,166-cancelButtonOffset/2,20, Graphics.TOP | Graphics.RIGHT);
        // Softkey labels: "确认" (confirm) is anchored left at x 22, and "返回" (back) is anchored
        // right at x 154 by the value 24.
        g.drawString("确认", 22, 204-lineHeight-20+5, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", 154, 204-lineHeight-20+5, Graphics.TOP | Graphics.RIGHT);
    }

    // ── Draw gameplay screen ────────────────────────────────────────────
    public final void drawPlay(Graphics g) {
        // The order matters: each later call paints over the earlier ones.
        drawScene(g);
        drawEntities(g);
        drawScene2(g);
    }

    // ── Draw intro screen ───────────────────────────────────────────────
    // Fills the whole screen white.
    public final void drawIntro(Graphics gg) {

        // Either value of blankScreen gives the same full white fill.
        if (blankScreen) {
            gg.setColor(0xffffff);
            gg.fillRect(0, 0, 176, 204);
            return;
        }
        if (!blankScreen) {
            gg.setColor(0xffffff);
            gg.fillRect(0, 0, 176, 204);
            return;
        }
    }

    // ── Draw loading screen ─────────────────────────────────────────────
    // Shows logo and the progress bar.
    public final void drawLoading(Graphics graphics) {
        // Checked before anything is painted, so a value above 100 leaves whatever was on screen
        // before.
        if(lives>100) return;
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 176, 204);
        if(logoImage != null) {
            // Anchor 33 is HCENTER|BOTTOM, so the logo's bottom edge rests at y 97, above the bar.
            // A missing logo is simply skipped.
            graphics.drawImage(logoImage, 88, 97, Graphics.BOTTOM | Graphics.HCENTER);
        }
        // The end-cap image is drawn mirrored at the left end (TOP|LEFT at x 17) and plain at the
        // right end (TOP|RIGHT at x 154), framing the bar that spans x 27 to 143.
        graphics.drawRegion(backgroundImage2, 0, 0, backgroundImage2.getWidth(), backgroundImage2.getHeight(), Sprite.TRANS_MIRROR, 27-10, 122, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(backgroundImage2, 143+11,122, Graphics.TOP | Graphics.RIGHT);
        for(int i=0 ;i<collisionMasks.length ;i++) {
            graphics.setColor(collisionMasks[i]);
            graphics.drawLine(27,122+i,143,122+i);
        }
        graphics.setColor(0xffffff);
        // The white progress line runs from x 27 for lives pixels. At 50 it ends at 77, and at the
        // 100 maximum it ends at 127, still inside the bar.
        graphics.drawLine(27,125,27+lives,125);
        // Anchor 3 centres the marker image on the line end, two pixels ahead of it. At 50 that is
        // x 79.
        graphics.drawImage(titleImage,29+lives,126,Graphics.VCENTER | Graphics.HCENTER);
    }

    // ── Draw level result screen ────────────────────────────────────────
    // A panel unrolls over the play screen (progress 1-6), then the
    // five menu entries are shown with the cursor.
    public final void drawResult(Graphics g) {
        if (!closingRules) {
            if (rulesProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                // This panel is narrower (x 43 to 133) and hangs from y 32, growing to 140 pixels
                // at step 6.
                g.fillRect(43, 32, 90 , 140*rulesProgress / 6);

                // Unlike the closing loop, this one uses (i+1)*12, so an edge tile is drawn only
                // when it fits fully inside the current height.
                for(int i = 0; (i + 1) * 12 < 140*rulesProgress/6 ; i ++){
                    g.drawImage(imageAd, 43, 32+ i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 133, 32+ i* 12, Graphics.TOP | Graphics.RIGHT);
                }

                g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT90, 38, 32, Graphics.TOP | Graphics.LEFT);
                // The 90° and 270° copies of the banner cap the panel's top edge and its moving
                // bottom edge. LEFT|BOTTOM keeps the lower cap on the growing edge.
                g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT270, 38, 32+ 140*rulesProgress/6, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.setColor(235,226,209);
                // This fill does not call drawPlay again, so the scene and the panel frame from
                // the last animation frame stay around the menu.
                g.fillRect(46, 44, 84, 116);
                g.setFont(smallFont);
                g.setColor(0,0,0);
                // Anchor 33 is HCENTER|BOTTOM. The rows are 22 pixels apart, and each is moved
                // down by half a line so the text sits around y 58, 80, 102, 124 and 146.
                g.drawString(menuLabels[0], 88, 58+lineHeight/2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(menuLabels[1], 88, 80+lineHeight/2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(menuLabels[2], 88, 102+lineHeight/2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(menuLabels[3], 88, 124+lineHeight/2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(menuLabels[4], 88, 146+lineHeight/2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawImage(headerImage, 88, 102-110*(2-backIndex)/5, Graphics.VCENTER | Graphics.HCENTER);
            }
        } else if(closingRules) {
            if (rulesProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                g.fillRect(43, 32, 90, 140*(6-rulesProgress)/6);
                for(int i = 0; i * 12 < 140*(6-rulesProgress)/6 ; i ++){
                    g.drawImage(imageAd, 43, 32+ i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 133, 32+ i* 12, Graphics.TOP | Graphics.RIGHT);
                }

                g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT90, 38, 32, Graphics.TOP | Graphics.LEFT);
                // At step 6 the panel height is 0, so the lower cap is skipped rather than drawn
                // on top of the upper one.
                if (rulesProgress<6) g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT270, 38, 32+ 140*(6-rulesProgress)/6, Graphics.LEFT | Graphics.BOTTOM);

            } else {
                // Once closing has finished, only the gameplay screen is drawn.
                drawPlay(g);
           }

        }
    }

    // ── Draw chapter text screen ────────────────────────────────────────
    // A panel unrolls over the play screen and shows the current chapter
    // text; the splash with the maker's name can be drawn over it.
    public final void drawTitle(Graphics g) {
        g.setClip(0, 0, 176, 204);
        if (!closingIntro) {
            if (titleProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                g.fillRect(5, 0, 166 , 204*titleProgress / 6);
                for(int i = 0; i * 12 < 204*titleProgress/6 ; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Here the lower frame edge is only mirrored, while the help and about panels
                // rotate it by 180°.
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_MIRROR, 0, 204*titleProgress/6, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.setColor(235,226,209);
                g.fillRect(10, 20, 156, 164);
            }
        } else if (closingIntro) {
            if (titleProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                g.fillRect(5, 0, 166 , 204*(6-titleProgress) / 6);
                for(int i = 0; i * 12 < 204*(6-titleProgress)/6; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_MIRROR, 0, 204*(6-titleProgress)/6, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                // After closing, only the gameplay screen is left; the text is then skipped by the
                // return below.
                drawPlay(g);
            }
        }
        if (!closingIntro) {
            if (titleProgress <= 7) {
                g.setClip(0, 0, 176, 204*titleProgress/7);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        } else if (closingIntro) {
            if (titleProgress <= 5) {
                g.setClip(0, 0, 176, 204*(5-titleProgress)/5);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        }
        if (closingIntro && (titleProgress > 5)) return;
        paused = false;
        g.setColor(0);
        g.setFont(smallFont);
        // The chapter text has no heading, so its first row starts at y 20.
        int j3 = 20;
        int l = 0;
        int i1 = 0;
        linesShown = 0;
        // bonusCount chooses the string, and it is wrapped and cut off with the same row rules
        // as the help pages.
        l = storyChapters[bonusCount].length();
        if (actionDelay - 1 < (l - 1) / charsPerLine + 1) {
            int start;
            for (start = (actionDelay - 1) * charsPerLine; start + charsPerLine < l; start += charsPerLine) {
                if (start < 0)
                    start = 0;
                g.drawSubstring(storyChapters[bonusCount], start, charsPerLine, 16, j3, Graphics.TOP | Graphics.LEFT);
                if ((j3+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                    g.drawImage(effectImage, 85, j3+2, Graphics.TOP | Graphics.LEFT);
                    paused = true;
                    break;
                }
            }

            if (j3+lineHeight+6 < 204-lineHeight-6) {
                if (start > l)
                    start -= charsPerLine;

                g.drawSubstring(storyChapters[bonusCount], start, l-start, 16, j3, Graphics.TOP | Graphics.LEFT);
                j3+=(lineHeight+1);
            }

            if (j3+lineHeight+6 > 204-lineHeight-6) {
                g.drawImage(effectImage, 85, j3+2, Graphics.TOP | Graphics.LEFT);
                paused = true;
            }
        }
        // These labels sit two pixels lower than on the help page (-18 instead of -20+5 = -15 on
        // help, -20 on about).
        g.drawString("确认", 22, 204-lineHeight-18, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", 154, 204-lineHeight-18, Graphics.TOP | Graphics.RIGHT);
        if (isTransition) {
            // The splash must cover the whole screen, so the clip left by the text reveal is
            // widened first. Otherwise the black fill would be cut at the panel's edge.
            g.setClip(0, 0, 176, 204);
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 176, 204);
            g.setColor(255, 255, 255);
            g.setFont(smallFont);
            g.drawString("示例工作室荣誉出品", 88, 87, Graphics.HCENTER|Graphics.TOP);
            // The second line is lowered by lineHeight - 5 pixels below y 102 so that it follows
            // the first line at the font's size.
            g.drawString("www.studio.example", 88, 102+lineHeight-5, Graphics.HCENTER|Graphics.TOP);
        }
    }

    // ── Draw about screen ───────────────────────────────────────────────
    public final void drawOver(Graphics g) {
        // Same unrolling panel over the background as drawHelp, driven by aboutProgress and
        // closingAbout.
        g.setClip(0, 0, 176, 204);
        if (!closingAbout) {
            if (aboutProgress <= 6) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(235,226,209);
                g.fillRect(5, 0, 166 , 204*aboutProgress / 6);
                for(int i = 0; i * 12 < 204*aboutProgress/6 ; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204*aboutProgress/6, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.setColor(235,226,209);
                g.fillRect(10, 20, 156, 164);
            }
        } else if (closingAbout) {
            if (aboutProgress <= 6) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(235,226,209);
                g.fillRect(5, 0, 166 , 204*(6-aboutProgress) / 6);
                for(int i = 0; i * 12 < 204*(6-aboutProgress)/6; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204*(6-aboutProgress)/6, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }

        }
        if (!closingAbout) {
            if (aboutProgress <= 7) {
                g.setClip(0, 0, 176, 204*aboutProgress/7);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        } else if (closingAbout) {
            if (aboutProgress <= 5) {
                g.setClip(0, 0, 176, 204*(5-aboutProgress)/5);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        }
        // As in drawHelp, nothing is drawn over the bare background during the last closing step.
        if (closingAbout && (aboutProgress > 5)) return;
    paused = false;
    int j3 = 0;
    int i1 = 0;
    g.setColor(0);
    g.setFont(smallFont);
    g.setFont(font);
    g.setColor(0,0,0);
    
    g.drawString("关于", 88, 20, Graphics.HCENTER|Graphics.TOP);
    g.setFont(smallFont);
    // The divider is placed three pixels higher than on the help pages, so the centred lines start
    // slightly higher.
    j3 = 20 + (lineHeight+4-3);
    g.drawImage(frameImage, 88, j3, Graphics.TOP | Graphics.RIGHT);
    g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, j3, Graphics.TOP | Graphics.LEFT);
    
    j3 = j3 + (lineHeight+4) ;
    linesShown = 0;
    // animTick selects the list: aboutLines for 0 and creditsList for 1. Any other value draws
    // only the heading, the buttons and the labels.
    if(animTick==0){
    for (int j1 = actionDelay; j1 < aboutLines.length; j1++) {
        g.drawString(aboutLines[j1], 88, j3, Graphics.TOP | Graphics.HCENTER);
        j3 += (lineHeight+1);
        linesShown++;
        if ((j3+lineHeight+6 > 204-lineHeight-6)){
            // With the three aboutLines and actionDelay 0, all entries usually fit, so no marker
            // is drawn.
            if (actionDelay + linesShown < aboutLines.length){
                g.drawImage(effectImage, 85, j3+2, Graphics.TOP | Graphics.LEFT);
                paused = true;
            }
            break;
        }
    }
    } else if(animTick==1){
    for (int j1 = actionDelay; j1 < creditsList.length; j1++) {
        g.drawString(creditsList[j1], 88, j3, Graphics.TOP | Graphics.HCENTER);
        j3 += (lineHeight+1);
        linesShown++;
        if ((j3+lineHeight+6 > 204-lineHeight-6)){
            if (actionDelay + linesShown < creditsList.length){
                g.drawImage(effectImage, 85, j3+2, Graphics.TOP | Graphics.LEFT);
                paused = true;
            }
            break;
        }
    }
    }
    // The button pair is moved inward by aboutButtonOffset, set apart from the help page's
    // cancelButtonOffset.
    g.drawRegion(buttonImage, 0, 0, buttonImage.getWidth(), buttonImage.getHeight(), Sprite.TRANS_MIRROR, 10+aboutButtonOffset/2, 20,  Graphics.TOP | Graphics.LEFT);
    g.drawImage(buttonImage,166-aboutButtonOffset/2,20, Graphics.TOP | Graphics.RIGHT);
    g.drawString("确认", 22, 204-lineHeight-20, Graphics.TOP | Graphics.LEFT);
    g.drawString("返回", 154, 204-lineHeight-20, Graphics.TOP | Graphics.RIGHT);
}

    // ── Draw restart-level confirmation ─────────────────────────────────
    public final void drawPause(Graphics g) {
        // The dialog is painted straight over whatever is already on screen, with no background
        // call of its own.
        if(screenTicks > 8) {
        g.setColor(235,226,209);
        g.fillRect(23, 77, 130, 50);
        // i runs from 0 to 11 (132 < 140), giving 12 centred tiles along the top edge at y 77 and
        // the bottom edge at y 127.
        for(int i = 0; i * 12 < 140; i ++){
            g.drawImage(tileImage, 23 + i * 12, 77, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(tileImage, 23 + i* 12, 127, Graphics.VCENTER | Graphics.HCENTER);
        }
        // The dividers are centred on each side end at mid-height y 102.
        g.drawImage(dividerImage, 18,102,Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(dividerImage, 158,102,Graphics.VCENTER | Graphics.HCENTER);
        g.setColor(0,0,0);
        g.setFont(smallFont);
        g.drawString("是否重玩本关", 88, 90-lineHeight/2, Graphics.HCENTER|Graphics.TOP);
        // Anchor 17 is HCENTER|TOP, the same as the "否" choice at x 136. The dialog cursor is
        // centred on these same x values.
        g.drawString("是", 40, 114-lineHeight/2, Graphics.TOP | Graphics.HCENTER);
        g.drawString("否", 136, 114-lineHeight/2, Graphics.HCENTER|Graphics.TOP);
        if(confirmSelection==1){
            g.drawImage(dialogCursor, 40, 114, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.drawImage(dialogCursor, 136, 114, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
    // Runs whether or not the dialog was drawn, so every call leaves the full screen as the clip.
    g.setClip(0, 0, 176, 204);
    }

/*
 * Runs the per-tick logic, key handling and settings drawing for a 176x204 screen, moving between
 * scenarios through gotoScenario. Each screen pairs an update method with a progress counter that
 * counts up, and most stop at 2500. A key handler sets a closing flag and resets that counter. The
 * update method acts once the counter reaches 10, so each exit waits ten ticks for its closing
 * animation. fromPauseMenu is set when a screen is opened from the pause submenu, and it sends
 * that screen back to scenario 5 instead of 1. runMenuAction and runSubmenuAction turn the
 * selected index into an action through a lookup table, and the main menu can save or load a
 * three-int record.
 */
/**
 * Keeps all state in public fields, which the update, key and draw methods here share with the
 * rest of the screen code.
 */

    public int mode;
    public int nextMode;
    
    public int scrollX;
    public int scrollY;
    public boolean dirty;
    public int textHeight;
    public int startLives = 3;
    public Image loadingImage;
    public boolean fromPauseMenu;
    public int entryX;
    public int entryY;
    public int coins;
    public int gameTicks = 1;
    /**
     * Matched against choices to find the brightness index when the settings screen opens.
     */
    public int lastHeight = 6;
    public int difficulty = 1;
    /**
     * Set to 3 - difficulty before settings opens and drawn as a slider knob at 80 + 80 *
     * killCount / 3, so values 0 to 3 span x 80 to 160.
     */
    public int killCount;
    /**
     * Index into choices; drawn at 80 + 80 * brightness / 9, so index 9 reaches the line end at x
     * 160.
     */
    public int brightness;
    /**
     * Settings row holding the selection marker: 0, 1 and 2 put the button at y 80, 110 and 150.
     */
    public int cursorRow;
    public boolean cameraLocked;
    
    
    
    
    
    
    
    
    
    public boolean closingSettings;
    /**
     * Set only when key -22 closes the result screen, so updateResult goes straight to scenario 3
     * instead of running the submenu action.
     */
    public boolean resumeGame;
    /**
     * Picks the option that the settings cursor sits on: x 88 when false, x 132 when true.
     */
    public boolean alternateLayout;
    
    /**
     * Tick count of the settings screen, which drives both the panel wipe in drawMenu and the exit
     * delay in updateCredits.
     */
    public int closeTimer;
    
    public boolean blinkEnabled;
    public int endTick;
    public int actionType;
    public int actionFrame;
    public int idleTicks;
    public int baseY;
    
    
    public int fallTimer;
    public boolean alive;
    public boolean bossAlive;
    public boolean specialLaunched;
    public int cooldown;
    public int actionState;
    public int cursorY;
    public int actionFrame2;
    public boolean bossDefeated;
    public boolean actionLocked;
    public boolean specialActive;
    public boolean bossMode;
    public boolean fallTrigger;
    public boolean autoRepeat;
    public int autoRepeatCount;
    public int animDelay;
    public int cursorDelay;
    public int playerX;
    public int playerY;
    public int energy;
    public int enemyIndex;
    
    
    
    public int extraLives;
    public boolean isFrozen;
    public boolean hasExtra;
    public int battleRound;
    public int battleTick;
    public boolean fading;
    public boolean endLevel;
    
    public boolean bubbleVisible;
    public int messageTimer;
    public String messageText;
    
    
    
    
    public int cursorRow2;
    public boolean isUpHeld;
    /**
     * Draws the settings panel. While opening, the panel unrolls downward over closeTimer 0 to 6
     * and its contents are revealed over 7 ticks. While closingSettings is set, the panel rolls
     * back up over 6 ticks and the contents hide over 5.
     */
    public final void drawEnd(Graphics graphics) {
        // Starts with a full-screen clip because the content clip set further down narrows it.
        graphics.setClip(0, 0, 176, 204);
        if (!closingSettings) {
            if (closeTimer <= 6) {
                graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(235, 226, 209);
                // Panel height grows in sixths of the screen; closeTimer 3 gives 204 * 3 / 6 = 102
                // pixels.
                graphics.fillRect(5, 0, 166, 204 * closeTimer / 6);

                // Tiles 12-pixel border pieces until they cover the filled height; at 102 pixels
                // rows 0 to 8 are drawn, since 8 * 12 = 96 < 102 and 9 * 12 = 108 is not.
                for(int row = 0; row * 12 < 204 * closeTimer / 6; ++row) {
                    graphics.drawImage(this.imageAd, 5, row * 12, Graphics.TOP | Graphics.LEFT);
                    // The mirrored border, anchored top-right at x 171, sits on
                    // the right edge, matching the left piece at x 5.
                    graphics.drawRegion(this.imageAd, 0, 0, this.imageAd.getWidth(), this.imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, row * 12, Graphics.TOP | Graphics.RIGHT);
                }

                graphics.drawImage(this.frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // The frame top is drawn again rotated 180 degrees with a
                // bottom-left anchor at the panel's current bottom, so this edge travels down as
                // the panel opens.
                graphics.drawRegion(this.frameTopImage, 0, 0, this.frameTopImage.getWidth(), this.frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204 * closeTimer / 6, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                // After tick 6 the panel is fully open, so only its inner area is repainted.
                graphics.setColor(235, 226, 209);
                graphics.fillRect(10, 20, 156, 164);
            }
        } else if (closingSettings) {
            if (closeTimer <= 6) {
                graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(235, 226, 209);
                // The closing height counts down instead; closeTimer 6 gives 204 * 0 / 6 = 0,
                // leaving only the background.
                graphics.fillRect(5, 0, 166, 204 * (6 - closeTimer) / 6);

                for(int row = 0; row * 12 < 204 * (6 - closeTimer) / 6; ++row) {
                    graphics.drawImage(this.imageAd, 5, row * 12, Graphics.TOP | Graphics.LEFT);
                    graphics.drawRegion(this.imageAd, 0, 0, this.imageAd.getWidth(), this.imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, row * 12, Graphics.TOP | Graphics.RIGHT);
                }

                graphics.drawImage(this.frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.drawRegion(this.frameTopImage, 0, 0, this.frameTopImage.getWidth(), this.frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204 * (6 - closeTimer) / 6, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
        }

        if (!closingSettings) {
            if (closeTimer <= 7) {
                // Content is revealed in sevenths; closeTimer 3 clips to 204 * 3 / 7 = 87 pixels.
                graphics.setClip(0, 0, 176, 204 * closeTimer / 7);
            } else {
                graphics.setClip(0, 0, 176, 204);
            }
        } else if (closingSettings) {
            if (closeTimer <= 5) {
                // At closeTimer 5 this gives a zero-height clip. Past 5 the clip goes back to
                // full, which is why the check below skips drawing the contents in that case.
                graphics.setClip(0, 0, 176, 204 * (5 - closeTimer) / 5);
            } else {
                graphics.setClip(0, 0, 176, 204);
            }
        }

        // Contents are drawn whenever the screen is opening, but during closing only up to tick 5.
        if (!closingSettings || closeTimer <= 5) {
            graphics.setFont(this.font);
            graphics.setColor(0, 0, 0);
            graphics.drawString("\u8bbe\u7f6e", 88, 20, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(this.smallFont);
            graphics.drawImage(this.frameImage, 88, 24 + this.lineHeight, Graphics.TOP | Graphics.RIGHT);
            // The mirrored copy is anchored top-left at the same center point as the top-right
            // original, so the two halves form one symmetric frame.
            graphics.drawRegion(this.frameImage, 0, 0, this.frameImage.getWidth(), this.frameImage.getHeight(), Sprite.TRANS_MIRROR, 88, 24 + this.lineHeight, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.firstLabelImage, 44, 80, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(this.leftOptionImage, 88, 80, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(this.rightOptionImage, 132, 80, Graphics.VCENTER | Graphics.HCENTER);
            int cursorQuarter;
            // Quarter positions line up with the option images: 176 * 2 / 4 = 88 (left option) and
            // 176 * 3 / 4 = 132 (right option).
            if (!alternateLayout) {
                cursorQuarter = 2;
            } else {
                cursorQuarter = 3;
            }

            graphics.drawImage(this.dialogCursor, 176 * cursorQuarter / 4, 80, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(this.secondLabelImage, 44, 110, Graphics.VCENTER | Graphics.HCENTER);
            graphics.setColor(0, 0, 0);
            graphics.drawLine(80, 110, 160, 110);
            // difficulty 1 gives killCount 2, which places the knob at 80 + 160 / 3 = 133.
            graphics.drawImage(this.iconImage, 80 + 80 * killCount / 3, 110, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(this.thirdLabelImage, 44, 150, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawLine(80, 150, 160, 150);
            graphics.drawImage(this.iconImage, 80 + 80 * brightness / 9, 150, Graphics.VCENTER | Graphics.HCENTER);
            // Any cursorRow outside 0 to 2 draws no selection marker.
            if (cursorRow == 0) {
                graphics.drawImage(this.buttonImage, 20, 80, Graphics.VCENTER | Graphics.HCENTER);
            } else if (cursorRow == 1) {
                graphics.drawImage(this.buttonImage, 20, 110, Graphics.VCENTER | Graphics.HCENTER);
            } else if (cursorRow == 2) {
                graphics.drawImage(this.buttonImage, 20, 150, Graphics.VCENTER | Graphics.HCENTER);
            }

            graphics.setFont(this.smallFont);
            // Both labels sit 14 pixels plus one line height above the bottom; the second is
            // right-anchored at x 154.
            graphics.drawString("\u786e\u8ba4", 22, 204 - this.lineHeight - 14, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("\u8fd4\u56de", 154, 204 - this.lineHeight - 14, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Counts frames for the main menu and, ten ticks after a confirm, runs the chosen action.
     */
    public final void updateMenu() {
        // animStep wraps back to 0 on reaching 2500, so this branch runs on every tick and
        // asks for a full redraw each time.
        if (animStep < 2500) {
            ++animStep;
            setRefreshRect2(0, 0, 176, 204);
            if (animStep == 2500) {
                animStep = 0;
            }
        }

        // onMenuKey resets animStep to 0 when it sets closingMenu, so the action runs on the
        // tenth update after the confirm.
        if (closingMenu && animStep >= 10) {
            closingMenu = false;
            animStep = 0;
            this.runMenuAction();
        }

    }

    /**
     * A nonzero direction below 8 counts up once per tick; from 8 on, moveCursor runs every tick,
     * and 0 leaves the cursor idle.
     */
    public final void updateHelp() {
        if (direction > 0 && direction < 8) {
            ++direction;
        } else if (direction >= 8) {
            this.moveCursor();
        }

        ++cancelButtonOffset;
        // The top 40-pixel strip is redrawn every tick for the 10-tick blink cycle; the whole
        // screen is redrawn only during the first 20 ticks.
        setRefreshRect2(0, 0, 176, 40);
        if (cancelButtonOffset == 10) {
            cancelButtonOffset = 0;
        }

        if (helpProgress < 2500) {
            ++helpProgress;
        }

        if (closingHelp && helpProgress >= 10) {
            helpProgress = 0;
            closingHelp = false;
            actionDelay = 0;
            // Clearing the flag before leaving makes the next visit return to scenario 1 by
            // default.
            if (fromPauseMenu) {
                fromPauseMenu = false;
                System.gc();
                gotoScenario(5);
            } else {
                gotoScenario(1);
            }
        }

        if (helpProgress <= 20) {
            setRefreshRect2(0, 0, 176, 204);
        }
    }

    /**
     * Advances one gameplay tick. A fade blocks everything else; after that come timers, enemies,
     * the player, items and markers, in that order.
     */
    public final void updatePlay() {
        if (fading) {
            if (cursorRow2 > 0) {
                --cursorRow2;
            }

            // Only the tick that brings cursorRow2 down to 7 spawns the effect, so a fade that
            // starts below 8 spawns nothing.
            if (cursorRow2 == 7) {
                loadLevel(doorTargetId, frameTicks, fpsCounter);
            }

            if (cursorRow2 == 0) {
                fading = false;
            }

            setRefreshRect2(0, 0, 176, 204);
            // Returning here keeps enemies, the player and all timers still for the whole fade.
            return;
        }

        if (actionFrame < 2500) {
            ++actionFrame;
            // While boosted, actionFrame is held at animDelay / 10; for example, animDelay 45
            // caps it at 4. Blinking forces it back to 0.
            if (bossMode && actionFrame >= animDelay / 10) {
                actionFrame = animDelay / 10;
            }

            if (actionLocked) {
                actionFrame = 0;
            }
        }

        if (particleTicks > 0) {
            animateScene();
            --particleTicks;
            if (particleTicks == 0) {
                // When the last particle tick ends, all 20 slots are reset to evenly spaced
                // columns; index 10 lands at x 176 * 10 / 20 = 88.
                for (int index = 0; index < 20; ++index) {
                    particleActive[index] = false;
                    shakeY[index] = 0;
                    shakeX[index] = 176 * index / 20;
                }
            }
        }

        if (messageTimer > 0) {
            --messageTimer;
            if (messageTimer <= 0) {
                bubbleVisible = false;
            }
        }

        // battleRound drops by one every 17 ticks and calls runLevelEvent at zero; the value 100
        // set on continue lasts 1700 ticks.
        if (hasExtra) {
            ++battleTick;
            if (battleTick == 17) {
                battleTick = 0;
                if (battleRound > 0) {
                    --battleRound;
                    if (battleRound == 0) {
                        runLevelEvent(battleHeal);
                    }
                }
            }
        }

        // The shield countdown pauses during actionState 1011 or while actionLocked. On expiry it sets
        // pose 38 and clears actionState.
        if (cursorDelay > 0 && actionState != 1011 && !actionLocked) {
            --cursorDelay;
            if (cursorDelay <= 0) {
                fallTrigger = false;
                baseY = 38;
                actionState = 0;
            }
        }

        if (blinkTick2 > 0) {
            --blinkTick2;
        }

        if (idleTicks < 2500) {
            ++idleTicks;
        }

        // Unlike idleTicks, which stops at 2500, gameTicks wraps back to 0.
        if (gameTicks < 2500) {
            ++gameTicks;
        } else {
            gameTicks = 0;
        }

        // A freeze stops spawning and the updates of enemies, items and markers, but the player is
        // still updated each tick.
        if (!isFrozen) {
            movePlatforms();
            for (int index = 0; index < 20; ++index) {
                if (enemyActive[index]) {
                    updateEnemy(index);
                }
            }
        }

        updateState();
        if (!isFrozen) {
            for (int index = 0; index < 30; ++index) {
                if (slotActive[index]) {
                    updateSprite(index);
                }
            }

            for (int index = 0; index < 30; ++index) {
                // A marker whose timer runs out is cleared before the active check, so it gets no
                // update on that tick; an active marker with a zero timer never expires here.
                if (animFrames[index] > 0) {
                    --animFrames[index];
                    if (animFrames[index] <= 0) {
                        spriteActive[index] = false;
                        animFrames[index] = 0;
                    }
                }

                if (spriteActive[index]) {
                    updateSpriteCollisions(index);
                }
            }
        }

        // When fallTimer runs out, the combo and drag state are cleared together so no partial
        // drag carries over.
        if (fallTimer > 0) {
            --fallTimer;
            if (fallTimer == 0) {
                comboLevel = 0;
                dragStartFrame = 0;
                comboToSecond = false;
                comboToThird = false;
                attackConnected = false;
            }
        }

        if (cooldown > 0) {
            --cooldown;
            // The item stays usable only until cooldown reaches zero.
            if (cooldown == 0) {
                specialLaunched = false;
            }
        }

        if (bossMode) {
            --animDelay;
            if (animDelay <= 0) {
                bossMode = false;
            }
        }
    }

    /**
     * Exits the submenu ten ticks after a close. resumeGame picks scenario 3 directly; otherwise
     * runSubmenuAction runs on the selected entry.
     */
    public final void updateResult() {
        if (rulesProgress < 2500) {
            ++rulesProgress;
        }

        if (closingRules && rulesProgress >= 10) {
            rulesProgress = 0;
            closingRules = false;
            if (!resumeGame) {
                this.runSubmenuAction();
            } else if (resumeGame) {
                this.gotoScenario(3);
            }

            // Cleared after either branch so the next close defaults to the submenu action.
            resumeGame = false;
        }

        // The whole screen is redrawn only while the opening transition runs.
        if (rulesProgress <= 10) {
            setRefreshRect2(0, 0, 176, 204);
        }

    }

    /**
     * Moves on to scenario 1 on its first tick.
     */
    public final void updateIntro() {
        this.gotoScenario(1);
    }

    /**
     * Ten ticks after closingIntro, goes to scenario 3, unless endLevel is set; in that case it
     * stays on this scenario and only sets isTransition.
     */
    public final void updateTitle() {
        if (titleProgress < 2500) {
            ++titleProgress;
        }

        if (closingIntro && titleProgress >= 10) {
            titleProgress = 0;
            closingIntro = false;
            actionDelay = 0;
            if (!endLevel) {
                gotoScenario(3);
            } else if (endLevel) {
                endLevel = false;
                isTransition = true;
            }
        }

        setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * Finishes within a single tick: loads resources the first time, otherwise only asks for
     * garbage collection. In both cases it drops the loading image and enters scenario 3.
     */
    public final void updateLoading() {
        if (!resourcesLoaded) {
            loadResources();
        } else {
            System.gc();
        }

        loadingImage = null;
        gotoScenario(3);
    }

    /**
     * Unlike updateStory, the else branch here also calls moveCursor when direction is 0 or
     * negative.
     */
    public final void updateOver() {
        if (direction > 0 && direction < 8) {
            ++direction;
        } else {
            this.moveCursor();
        }

        ++aboutButtonOffset;
        if (aboutButtonOffset == 10) {
            aboutButtonOffset = 0;
        }

        if (aboutProgress < 2500) {
            ++aboutProgress;
        }

        if (closingAbout && aboutProgress >= 10) {
            aboutProgress = 0;
            closingAbout = false;
            actionDelay = 0;
            if (this.fromPauseMenu) {
                this.fromPauseMenu = false;
                gotoScenario(5);
            } else {
                this.gotoScenario(1);
            }
        }

        this.setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * screenTicks stops at 100; on tick 8 the default choice becomes 1, and onPauseKey ignores a
     * confirm before then.
     */
    public final void updatePause() {
        if (screenTicks < 100) {
            ++screenTicks;
            if (screenTicks == 8) {
                confirmSelection = 1;
            }
        }

        setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * endTick cycles from 0 to 299 only while blinkEnabled is set.
     */
    public final void updateEnd() {
        if (this.blinkEnabled) {
            ++this.endTick;
            if (this.endTick == 300) {
                this.endTick = 0;
            }
        }

        this.setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * Drives closeTimer for drawMenu. Ten ticks after closingSettings, it returns to scenario 5
     * when opened from the pause submenu, otherwise to scenario 1.
     */
    public final void updateCredits() {
        if (closeTimer < 2500) {
            ++closeTimer;
        }

        if (closingSettings && closeTimer >= 10) {
            closeTimer = 0;
            closingSettings = false;
            if (this.fromPauseMenu) {
                this.fromPauseMenu = false;
                System.gc();
                gotoScenario(5);
            } else {
                this.gotoScenario(1);
            }
        }

        if (closeTimer <= 20) {
            this.setRefreshRect2(0, 0, 176, 204);
        }

    }

    /**
     * Key code -21 counts as action 8. Actions 2 and 5 move the selection with wraparound, unless
     * entry 0's sub-choice is open, in which case they toggle isActive.
     */
    public final void onMenuKey(int keyCode) {
        int action;
        if (keyCode == -21) {
            action = 8;
        } else {
            action = this.getGameAction(keyCode);
        }

        int next;
        switch (action) {
            case 2:
                if (isPaused) {
                    isActive = !isActive;
                    return;
                }

                // Moving from index 5 wraps to 0; moving back from 0 (action 5) wraps to 5.
                if (menuIndex <= 5) {
                    if (menuIndex == 5) {
                        next = 0;
                    } else {
                        next = menuIndex + 1;
                    }

                    menuIndex = next;
                    setRefreshRect2(0, 0, 176, 204);
                }
                break;
            case 5:
                if (isPaused) {
                    isActive = !isActive;
                    return;
                }

                if (menuIndex >= 0) {
                    if (menuIndex == 0) {
                        next = 5;
                    } else {
                        next = menuIndex - 1;
                    }

                    menuIndex = next;
                    setRefreshRect2(0, 0, 176, 204);
                }
                break;
            case 8:
                // Entry 0 confirms in two steps: the first press opens the sub-choice with
                // isActive false. A second press closes the menu only if isActive is true;
                // otherwise it just closes the sub-choice.
                if (menuIndex == 0 && isActive && isPaused || menuIndex != 0) {
                    screenTicks = 0;
                    animStep = 0;
                    closingMenu = true;
                    isPaused = false;
                } else if (menuIndex == 0) {
                    isPaused = !isPaused;
                    if (isPaused) {
                        isActive = false;
                    }
                }
        }

    }

    /**
     * Key code -21 counts as action 8. Action 5 selects choice 0 and action 2 selects choice 1,
     * and a confirm is accepted only from tick 8 on.
     */
    public final void onPauseKey(int keyCode) {
        int action;
        if (keyCode == -21) {
            action = 8;
        } else {
            action = this.getGameAction(keyCode);
        }

        if (confirmSelection == 1 && action == 5) {
            confirmSelection = 0;
        } else if (this.confirmSelection == 0 && action == 2) {
            confirmSelection = 1;
        }

        // Choice 0 goes back to scenario 1; choice 1 continues play in scenario 3 after resetting
        // the player.
        if ((action == 8 || keyCode == -6) && this.screenTicks >= 8) {
            if (this.confirmSelection == 0) {
                screenTicks = 0;
                System.gc();
                this.gotoScenario(1);
            } else if (this.confirmSelection == 1) {
                screenTicks = 0;
                // The respawn position is taken from entryX and entryY, one coin is spent
                // and extraLives is set to 1.
                this.playerX = this.entryX;
                this.playerY = this.entryY;
                --this.coins;
                this.extraLives = 1;
                if (hasExtra) {
                    battleRound = 100;
                }

                actionType = 0;
                actionFrame = 0;
                idleTicks = 0;
                comboLevel = 0;
                dragStartFrame = 0;
                comboToSecond = false;
                comboToThird = false;
                attackConnected = false;
                specialLaunched = false;
                cooldown = 0;
                actionLocked = false;
                animState = 0;
                bossDefeated = false;
                actionFrame2 = 0;
                actionState = 0;
                // Energy restarts at 140 on every continue.
                energy = 140;
                alive = true;
                cursorY = 0;
                fallTimer = 0;
                bossAlive = false;
                specialActive = false;
                dragStartFrame = 0;
                isLocked = false;
                dashing = false;
                cameraLocked = false;
                autoRepeatCount = 0;
                autoRepeat = false;
                enemyIndex = 0;
                bubbleVisible = false;
                messageText = "";
                // drawState is 1 only when difficulty2 is 2.
                if (difficulty2 == 2) {
                    drawState = 1;
                } else {
                    drawState = 0;
                }

                this.gotoScenario(3);
            }
        }

        // Redraws after every key, including ignored ones.
        this.setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * Ignores keys during the first 10 ticks and while closing. Key -22 closes straight to
     * scenario 3, action 8 closes through the selected submenu entry, and actions 1 and 6 move
     * backIndex.
     */
    public final void onResultKey(int keyCode) {
        if (!closingRules && rulesProgress > 10) {
            int action;
            if (keyCode == -21) {
                action = 8;
            } else if (keyCode == -22) {
                closingRules = true;
                rulesProgress = 0;
                resumeGame = true;
                return;
            } else {
                action = this.getGameAction(keyCode);
            }

            switch (action) {
                case 1:
                    // keyCode is reused as a temporary here; moving up from entry 0 wraps to 4.
                    if (backIndex >= 0) {
                        if (backIndex == 0) {
                            keyCode = 4;
                        } else {
                            keyCode = backIndex - 1;
                        }

                        backIndex = keyCode;
                        setRefreshRect2(0, 30, 176, 210);
                    }
                    break;
                case 6:
                    if (backIndex <= 4) {
                        // Moving down from entry 4 wraps to 0.
                        if (backIndex == 4) {
                            keyCode = 0;
                        } else {
                            keyCode = backIndex + 1;
                        }

                        backIndex = keyCode;
                        setRefreshRect2(0, 30, 176, 210);
                    }
                    break;
                case 8:
                    screenTicks = 0;
                    closingRules = true;
                    rulesProgress = 0;
            }

        }
    }

    /** Closes the save store the last open returned; one that is not open is left as it is. */
    private void closeSave() {
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the action that frameDelays maps menuIndex to: 0 starts a new game, 1 loads the saved
     * one, and 2 to 5 open other scenarios.
     */
    private void runMenuAction() {
        int entry;
        switch (entry = this.frameDelays[menuIndex]) {
            case 0:
                // Before a new game starts, record 1 is overwritten with 1, 0, 0, or the record is
                // added when the store is empty. A failure is swallowed, and the new game still
                // starts.
                writeRecord: {
                    // Overwrite the save record with the initial values.
                    try {
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        DataOutputStream dataStream;
                        (dataStream = new DataOutputStream(byteStream)).writeInt(1);
                        dataStream.writeInt(0);
                        dataStream.writeInt(0);
                        dataStream.close();
                        byte[] data = byteStream.toByteArray();
                        this.recordStore = RecordStore.openRecordStore(this.recordName, true);
                        if (this.recordStore.getNumRecords() > 0) {
                            this.recordStore.setRecord(1, data, 0, data.length);
                            // Breaking out of the labelled block skips addRecord once an existing
                            // record has been replaced.
                            break writeRecord;
                        }

                        this.recordStore.addRecord(data, 0, data.length);
                    } catch (Exception ignored) {
                    }
                }
                closeSave();

                resetLevel(1, 0, 0);
                blinkEnabled = true;
                isUpHeld = true;
                // A new game clears the last two collectedFlags, while loading clears only the
                // last one.
                collectedFlags[storyChapters.length - 1] = false;
                collectedFlags[storyChapters.length - 2] = false;
                gotoScenario(9);
                break;
            case 1:
                try {
                    this.recordStore = RecordStore.openRecordStore(this.recordName, true);
                    if (this.recordStore.getNumRecords() > 0) {
                        byte[] data = this.recordStore.getRecord(1);
                        DataInputStream dataStream;
                        // The three ints are read in the order they were written and passed
                        // straight to resetLevel; an empty store falls back to 1, 0, 0.
                        resetLevel((dataStream = new DataInputStream(new ByteArrayInputStream(data))).readInt(), dataStream.readInt(), dataStream.readInt());
                    } else {
                        resetLevel(1, 0, 0);
                    }

                    collectedFlags[storyChapters.length - 1] = false;
                    this.gotoScenario(9);
                    return;
                } catch (Exception e) {
                    return;
                } finally {
                    closeSave();
                }
            case 2:
                actionDelay = 0;
                this.gotoScenario(2);
                break;
            case 3:
                // difficulty 1 gives killCount 2. brightness becomes the last index whose choice
                // equals lastHeight, and it keeps its old value if none matches.
                killCount = 3 - difficulty;

                for(entry = 0; entry < choices.length; ++entry) {
                    if (choices[entry] == lastHeight) {
                        brightness = entry;
                    }
                }

                this.gotoScenario(15);
                break;
            case 4:
                actionDelay = 0;
                gotoScenario(10);
                break;
            case 5:
                this.gotoScenario(7);
        }

    }

    /**
     * Runs the action that frameSequence maps backIndex to; entries 1 and 2 set fromPauseMenu so
     * the opened screen later returns to scenario 5.
     */
    private void runSubmenuAction() {
        int entry;
        switch (entry = frameSequence[backIndex]) {
            case 0:
                this.gotoScenario(3);
                break;
            case 1:
                fromPauseMenu = true;
                System.gc();
                this.gotoScenario(2);
                break;
            case 2:
                fromPauseMenu = true;
                // Same settings preparation as runMenuAction entry 3, with entry reused as the
                // loop counter.
                killCount = 3 - difficulty;

                for(entry = 0; entry < choices.length; ++entry) {
                    if (choices[entry] == lastHeight) {
                        brightness = entry;
                    }
                }

                System.gc();
                this.gotoScenario(15);
                break;
            case 3:
                System.gc();
                gotoScenario(1);
                break;
            case 4:
                gotoScenario(7);
        }

    }


/*
 * Turns key presses and releases into state changes for a MIDP canvas game, with one pair of
 * handlers for each screen: play, intro, title, help, over and end. On the play screen, onPlayKey
 * records the pressed game action in actionType, actionFrame and actionState, and
 * onPlayKeyReleased settles that state when the same key comes up; lastKey and hasPass link the
 * two calls. The menu handlers set level to 1 or 2 and call moveCursor, or they set a closing
 * flag, and the matching release handler sets level back to -1. Sprite size lookups and two static
 * table searches support door and pickup handling.
 */

	public boolean isReady;
	public boolean logoShown;
	
	
	
	
	
	public int attackKind;
	public boolean exitOpen;
	public boolean bossActive;
	
	
	
	
	public int trailX1;
	public int trailY1;
	public int dragLastY;
	public int dragLastX;
	public int dragPrevY;
	public int dragPrevX;
	
	public int messageX;
	public int messageY;
	public int levelIndex;
	public boolean isSoundOn;
	public boolean doorOpen;
	public boolean fireHeld;
	public static final int[] colorCodes;
	/**
	 * True while a play key is held; it is cleared only by a release of the same key code.
	 */
	public boolean hasPass;
	
	public int lastActionFrame;
	public int bonusType;
	
	public int cursorCol;
	public int doorTargetId;
	public int frameTicks;
	public int fpsCounter;

	public final void onPlayKey(final int n) {
		// Checked before the fading guard, so key -21 still leaves the screen during a door fade.
		if (n == -21) {
			this.backIndex = 0;
			this.gotoScenario(5);
			return;
		}
		if (this.fading) {
			return;
		}
		final int gameAction = this.getGameAction(n);
		// Only one key is tracked: a new press first runs the held key's release logic.
		if (this.hasPass) {
			this.onPlayKeyReleased(this.lastKey);
		}
		this.hasPass = true;
		this.lastKey = n;
		// Key 42 ('*') spends one extra life to enter boss mode; the bossMode guard stops a
		// second press from spending another.
		if (n == 42 && extraLives > 0 && !bossMode) {
			actionFrame=0;
			 bossMode = true;
			 animDelay=500;
			--extraLives;
		}
		if (gameAction != 8) {
			autoRepeatCount=0;
			autoRepeat = false;
		}
		// While actionLocked, keys only record the action and combo flags, and no movement state is
		// set.
		if (actionLocked) {
			actionType = gameAction;
			if (gameAction == 8) {
				if (canUseItem && attackKind == 1) {
					autoRepeat = true;
				}
				else if (actionState == 8) {
					autoRepeatCount++;
					autoRepeat = true;
				}
				fireHeld = true;
			}
			else {
				autoRepeat = false;
			}
			return;
		}
		// A non-fire press while idle with fallTimer running cancels any drag or burst in
		// progress.
		if (actionState == 0 && fallTimer > 0 && gameAction != 8) {
			fallTimer=0;
			comboLevel=0;
			dragStartFrame=0;
			comboToSecond = false;
			comboToThird = false;
			attackConnected = false;
		}
		switch (gameAction) {
			case 2: {
				isSoundOn = true;
				// Leaving fallTrigger always resets cursorDelay to -1 and baseY to 38; RIGHT and
				// UP do the same.
				if (fallTrigger) {
					cursorDelay = -1;
					fallTrigger = false;
					baseY = 38;
				}
				isSoundOn = true;
				// Pressing left again at frame 3 gives 1002 and forces actionFrame to 5; a third
				// press at exactly frame 5 matches neither branch, so the state is kept.
				if (actionType == 2 && actionFrame < 5) {
					actionType = 2;
					actionFrame = 5;
					actionState = 1002;
				}
				else if (actionType != 2 || actionFrame > 5) {
					actionType=2;
					actionFrame = 0;
					actionState = 2;
				}
				break;
			}
			case 5: {
				this.doorOpen = true;
				if (fallTrigger) {
					cursorDelay = -1;
					fallTrigger = false;
					baseY = 38;
				}
				doorOpen = true;
				if (actionType == 5 && actionFrame < 5) {
					actionType = 5;
					actionFrame = 5;
					actionState = 1004;
				}
				else if (actionType != 5 || actionFrame > 5) {
					actionType=5;
					actionFrame = 0;
					actionState = 5;
				}
				break;
			}
			case 1: {
				if (fallTrigger) {
					cursorDelay = -1;
					fallTrigger = false;
					baseY = 38;
				}
				int idx=0;
				// Scans all ten doors, and the first door whose box holds the player wins: playerY
				// in [doorX-10, doorX] and playerX in [doorY-5, doorY+15].
				while(idx<10) {
					if(doorActive[idx] && playerY<= doorX[idx] && playerY>= doorX[idx] - 10 && playerX>= doorY[idx]-5 && playerX<= doorY[idx] +15) {
						if(doorKey[idx] > 0 ) {
							if(doorKey[idx] == 9) {
								bubbleVisible = true;
								messageTimer = 20;
								messageText = "门已经被锁死";
								// The bubble goes at y 153 when the player is within 102 pixels of
								// cameraY and at y 51 otherwise, so it sits in the other half of
								// the screen.
								if (playerY - cameraY < 102) {
									messageX = 88;
									messageY = 153;
								}
								else {
									messageX = 88;
									messageY = 51;
								}
								actionType = 1;
								actionFrame = 0;
								return;
							}
							// A held key is used up: its flag is cleared and the door is opened
							// for this level, so one key opens one door.
							if(colorUnlocked[doorKey[idx]-1]) {
								colorUnlocked[doorKey[idx]-1] = false;
								doorKey[idx]=0;
								doorUnlocked[levelIndex][idx] = false;
								actionType = 1;
								actionFrame = 0;
								return;
							}
							bubbleVisible = true;
							messageTimer = 20;
							// Only keys 1..6 and 7 set new text; any other value shows the
							// previous messageText.
							if (doorKey[idx] <= 6) {
								messageText = new StringBuffer().append("需要").append(
										colorNames[doorKey[idx] - 1]).append("色钥匙").toString();
							}
							else if (doorKey[idx] == 7) {
								messageText = "需要藏宝图。";
							}
							if (playerY - cameraY < 102) {
								messageX = 88;
								messageY = 153;
							}
							else {
								messageX = 88;
								messageY = 51;
							}
							actionType = 1;
							actionFrame = 0;
							return;
						}
						else {
							// An open door starts a fade and records the target and the spawn
							// point; further play keys are ignored until fading clears.
							fading=true;
							cursorRow2=16;
							doorTargetId = doorTarget[idx];
							frameTicks=doorSpawnX[idx];
							fpsCounter=doorSpawnY[idx];
							cursorCol=indexOfColor(doorTargetId);
							// Reads tileCodes[levelIndex-1], so levelIndex must be at least 1
							// here.
							if(tileCodes[levelIndex-1]==522) {
								if(idx+1==1) { bonusType = 1;}
								if(idx+1==3) {	bonusType = 2;}
							}
							stepRouteState(LevelScreen.tileCodes[levelIndex - 1], idx + 1);
							// The first visit to a target found in colorCodes marks the even slot
							// 2*index and shows scenario 12; -1 skips this.
							if(cursorCol>=0 && !collectedFlags[2*cursorCol]) {
								collectedFlags[2*cursorCol]=true;
								bonusCount = 2*cursorCol;
								gotoScenario(12);
							}
							return;
						}
					}
					idx++;
				}
				// With no door in reach, the pose comes from a left or right press within 5 idle
				// ticks, and a queued 1002 or 1004 state forces fastJump.
				if(actionType==2 && idleTicks<=5) {
					animState=2;
				}
				else if(actionType ==5 && idleTicks<=5) {
					animState=5;
				}
				else if(!isLocked) {
					animState=0;
				}
				if(actionState == 1002) {
					fastJump=true;
					animState=2;
				}
				else if(actionState == 1004) {
					fastJump=true;
					animState=5;
				}
				actionType = 1;
				actionFrame = 0;
				actionState = 1;
				break;
			}
			case 6: {
				// A second DOWN within 5 frames gives 1003; otherwise fallTrigger turns on and the
				// state becomes 1003 only if it was already on.
				if (actionType == 6 && actionFrame <= 5) {
					actionFrame = 0;
					actionState = 1003;
				} else {
					exitOpen = true;
					actionType = 6;
					actionFrame = 0;
					if (fallTrigger) {
						actionState = 1003;
					} else {
						actionState = 6;
					}
					fallTrigger = true;
					cursorDelay = -1;
					return;
				}
				break;
			}
			case Canvas.FIRE:{
				this.fireHeld = true;
				// FIRE follows one of three paths: start a drag or boss strike, pick up an effect,
				// or, during fallTrigger, set state 1011.
				if(dashing && !canUseItem) {
					actionFrame=0;
					if(!bossMode) {
						actionState = 1009;
						canUseItem=true;
						if(specialLaunched) {attackKind=2;}
						else {attackKind=1;}
						dragStartFrame=0;
						// The dragY fields take playerX and the dragX fields take playerY, the
						// same pairing the door test uses.
						dragPrevY=dragLastY=trailX1=playerX;
						dragPrevX=dragLastX=trailY1=playerY;
					}
					else {
						actionState = 1010;
						animDelay -= 100;
						bossAlive = true;
					}
				}
				else if(!fallTrigger) {
					for(int idx=0;idx<10;++idx) {
						// Pickup box: playerY in [effectY, effectY+baseY] and playerX in
						// [effectX-fallThreshold, effectX+10]; a match returns without touching
						// actionState.
						if(effectActive[levelIndex][idx] && playerY>=effectY[levelIndex][idx] && playerY-baseY<=effectY[levelIndex][idx] && playerX + fallThreshold>=effectX[levelIndex][idx] && playerX<=effectX[levelIndex][idx]+10) {
							collectPickup(idx);
							actionType = 8;
							actionFrame = 0;
							return;
						}
					}
					actionType = 8;
					actionFrame = 0;
					actionState = 8;
				}
				else {
					actionState=1011;
					cursorDelay=10;
				}
				 actionType = 8;
			}
			 break;
		}
	}

	public final void onIntroKey() {
		// After a blank screen the first key only clears it, sets screenTicks to 10 and repaints the
		// full 176x204 area; the next key moves on to scenario 1.
		if (blankScreen) {
			blankScreen = false;
			screenTicks=10;
			setRefreshRect2(0, 0, 176, 204);
		}
		else {
			screenTicks=0;
			gotoScenario(1);
		}
	}

	public final void onTitleKey(final int n) {
		if (isTransition) {
			isTransition=false;
			titleProgress=0;
			System.gc();
			gotoScenario(1);
			return;
		}
		if (closingIntro) {
			return;
		}
		int gameAction;
		if (n == -21 || n == -22) {
			gameAction = 8;
		}
		else {
			gameAction = this.getGameAction(n);
		}
		// Fire counts only after titleProgress passes 10, so a press carried over from the last
		// screen does not close the title at once.
		if ((n == -21 || n == -22 || gameAction == 8) && titleProgress > 10) {
			level=-1;
			titleProgress=0;
			closingIntro = true;
			return;
		}
		switch (gameAction) {
			case 1: {//向上
				level=1;
				moveCursor();
				break;
			}
			case 6: {//向下
				level=2;
				moveCursor();
				break;
			}
		}
		// Stays 1 until a release handler resets it to 0.
		direction = 1;
	}
	public final void onHelpKey(final int n) {
		if (closingHelp) {
			return;
		}
		final int gameAction = this.getGameAction(n);
		int gameAction2;
		if (n == -21 || n == -22) {
			gameAction2 = 8;
		}
		else {
			gameAction2 = this.getGameAction(n);
		}
		if ((n == -21 || n == -22 || gameAction2 == 8)) {
			level=-1;
			helpProgress=0;
			closingHelp = true;
			return;
		}
		switch (gameAction2) {
			case 1: {//向上
				level=1;
				moveCursor();
				break;
			}
			case 2: {//向左
				// Left and right cycle fireCooldown through 0..2 in both directions: left from 0
				// gives 2, right from 2 gives (1+2)%3 = 0.
				actionDelay = 0;
				if (fireCooldown == 0) {
					fireCooldown = 2;
				}
				else {
					fireCooldown--;
				}
				setRefreshRect2(0, 0, 176, 204);
				break;
			}
			case 5: {//向右
				actionDelay = 0;
				fireCooldown = (1 + fireCooldown) % 3;
				setRefreshRect2(0, 0, 176, 204);
				break;
			}
			case 6: {//向下
				level=2;
				moveCursor();
				break;
			}
		}
		direction = 1;
	}
	/**
	 * Level 1 lowers actionDelay but never below 0; level 2 raises it only while paused, with no
	 * upper bound here.
	 */
	private void moveCursor() {
		if (level == 1) {
			if (actionDelay > 0) {
				actionDelay--;
				setRefreshRect2(0, 0, 176, 204);
			}
		}
		else if (level == 2 && paused) {
			actionDelay++;
			setRefreshRect2(0, 0, 176, 204);
		}
	}
	public final void onOverKey(final int n) {
		int gameAction;
		if (n != -21 && n != -22) {
			gameAction = this.getGameAction(n);
		}
		else {
			gameAction = 8;
		}
		if (n == -21 || n == -22) {
			gameAction = 8;
		}
		// Key -7 closes the screen the same way fire does.
		if(n==-7) {
			level=-1;
			aboutProgress=0;
			closingAbout =true;
			return;
		}
		switch (gameAction) {
			case 8: {
				level=-1;
				aboutProgress=0;
				closingAbout =true;
				return;
			}
			case 1: {//向上
				level=1;
				moveCursor();
				break;
			}
			case 2: {//向左
				actionDelay = 0;
				// Toggles animTick between 0 and 1.
				animTick=1 - animTick;
				setRefreshRect2(0, 0, 176, 204);
				break;
			}
			case 5: {//向右
				actionDelay = 0;
				animTick = 1 - animTick;
				setRefreshRect2(0, 0, 176, 204);
				break;
			}
			case 6: {//向下
				level=2;
				moveCursor();
				break;
			}
		}
	}
	public final void onEndKey(final int n) {
		int gameAction;
		if (n == -21) {
			gameAction = 8;
		}
		else if (n == -22) {
			// Key -22 closes the screen without applying any setting.
			level=-1;
			closeTimer=0;
			closingSettings = true;
			return;
		}
		else {
			gameAction = this.getGameAction(n);
		}
		switch (gameAction) {
			case 8: {
				this.screenTicks = 0;
				// Applies the chosen settings: with killCount 1 and brightness 4, difficulty
				// becomes 2 and lastHeight becomes choices[4].
				difficulty=3-killCount;
				lastHeight=choices[brightness];
				updateCamera();
				closeTimer=0;
				closingSettings = true;
				break;
			}
			case 1: {
				// Rows wrap in 0..2, so UP from row 0 goes to row 2.
				cursorRow=cursorRow == 0 ? 2 : (cursorRow-1);
				setRefreshRect2(0, 0, 176, 204);
				break;
			}
			case 6: {
				cursorRow=cursorRow == 2 ? 0 : (cursorRow+1);
				setRefreshRect2(0, 0, 176, 204);
				break;
			}
			case 2: {
				if (cursorRow == 0) {
					alternateLayout = !alternateLayout;
				}
				else if (cursorRow == 1) {
					if(killCount>0) {--killCount;}
				}
				else if (cursorRow == 2 && brightness > 0) {
					--brightness;
				}
				setRefreshRect2(0, 0, 176, 204);
				break;
			}
			case 5: {
				if (cursorRow == 0) {
					alternateLayout = !alternateLayout;
				}
				else if (cursorRow == 1) {
					if(killCount<3) {++killCount;}
				}
				else if (cursorRow == 2 && brightness < 9) {
					++brightness;
				}
				setRefreshRect2(0, 0, 176, 204);
				break;
			}
		}
	}
	public final void onPlayKeyReleased(final int n) {
		// Ignores releases of any key other than the last one pressed, and clears all
		// held-direction flags.
		if (lastKey != n) return;
		hasPass = false;
		idleTicks=0;
		isSoundOn = false;
		doorOpen=false;
		fireHeld=false;
		exitOpen=false;
		// Fire held for 10 frames or more becomes 1006; in boss mode, 12 frames take 120 from
		// animDelay.
		if (actionType == 8 && actionFrame >= 10) {
			actionState = 1006;
			if (bossMode) {
				lastActionFrame = actionFrame;
				animDelay -= actionFrame * 10;
			}
		}
		else if(actionState == 1001 || actionState ==1002 || actionState ==1003 || actionState ==1004) {
			// a queued double-tap move keeps its state
		}
		else if (actionType == 1) {
			// Releasing up returns to idle unless fire state 8 or actionLocked is active.
			flagBP=false;
			if (actionState == 8 || actionLocked) return;
				actionState = 0;
		}
		else if(actionType==6 && fallTrigger) {
			// Releasing down during fallTrigger starts a 10-tick cursorDelay instead of going
			// idle.
			cursorDelay=10;
		}
		else if (!bossDefeated && !actionLocked && !bossActive && !fallTrigger && !autoRepeat) {
				actionState = 0;
		}
	}

	public final void onHelpKeyReleased() {
		// Stops cursor movement by clearing level.
		direction = 0;
		level=-1;
	}
	public final void onTitleKeyReleased() {
		direction = 0;
		level=-1;
	}
	public final void onOverKeyReleased() {
		direction = 0;
		level=-1;
	}
	private int getWidthFor(final int n) {
		// Codes 1..20 index spriteWidths directly, so the array needs at least 21 entries; codes
		// 81..90 are 20 wide, and codes not listed give 0. For example, 34 gives 39.
		if (n > 0 && n <= 20) {
			return this.spriteWidths[n];
		}
		if (n > 80 && n <= 90) {
			return 20;
		}
		switch (n) {
			default: {
				return 0;
			}
			case 55: {
				return 20;
			}
			case 52: {
				return 20;
			}
			case 43: {
				return 35;
			}
			case 53:
			case 54: {
				return 27;
			}
			case 46: {
				return 16;
			}
			case 31: {
				return 27;
			}
			case 47: {
				return 16;
			}
			case 44: {
				return 16;
			}
			case 45: {
				return 23;
			}
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 41: {
				return 39;
			}
			case 42: {
				return 16;
			}
			case 51: {
				return 16;
			}
			case 98: {
				return 20;
			}
			case 99: {
				return 20;
			}
		}
	}
	private int getHeightFor(final int n) {
		// Matches getWidthFor: codes 1..20 come from spriteHeights and codes 81..90 are 20 high;
		// for example, 41 gives 60 and codes not listed give 0.
		if (n > 0 && n <= 20) {
			return this.spriteHeights[n];
		}
		if (n > 80 && n <= 90) {
			return 20;
		}
		switch (n) {
			default: {
				return 0;
			}
			case 55: {
				return 20;
			}
			case 52: {
				return 20;
			}
			case 43: {
				return 55;
			}
			case 53:
			case 54: {
				return 50;
			}
			case 46: {
				return 16;
			}
			case 47: {
				return 16;
			}
			case 44: {
				return 16;
			}
			case 45: {
				return 20;
			}
			case 41: {
				return 60;
			}
			case 42: {
				return 17;
			}
			case 51: {
				return 16;
			}
			case 98: {
				return 40;
			}
			case 99: {
				return 40;
			}
		}
	}
	/**
	 * Returns a 1-based position, matching the levelIndex-1 indexing used above, or 0 when the
	 * code is absent.
	 */
	private static int findLevelIndex(final int n) {
		for (int i = 0; i < LevelScreen.tileCodes.length; ++i) {
			if (n == LevelScreen.tileCodes[i]) {
				return i+1;
			}
		}
		return 0;
	}
	/**
	 * Returns a 0-based index or -1; onPlayKey checks for -1 before using the result.
	 */
	private static int indexOfColor(final int n) {
		for (int i = 0; i < LevelScreen.colorCodes.length; ++i) {
			if (n == LevelScreen.colorCodes[i]) {
				return i;
			}
		}
		return -1;
	}

/*
 * Draws one frame of a side-scrolling level onto a 176 by 204 pixel Graphics area, shifting every
 * world coordinate by the camera position in cameraX and cameraY. drawScene first fills a
 * background chosen by mapType, some of which scroll at a fraction of the camera's speed. It then
 * walks four int arrays of barrier triplets and draws each entry as a row of 60-pixel tiles at a
 * fixed height per array. Odd type codes are drawn in one group of passes and even codes in a
 * later group, so even entries cover odd ones, and the level's left and right walls are painted
 * last. All images, the arrays, levelWidth and the flags must be set before drawScene runs,
 * because it reads them with no null or length checks.
 */
/**
 * Keeps the screen's drawing state in public fields that drawScene reads. Only random and
 * gameTicks get values here, so the images and barrier arrays must be filled in elsewhere
 * before a frame is drawn.
 */


    public int state;

    public int subState;

    public int selection;

    /**
     * Distant layer for maps 1, 8 and 10, the ten fixed decorations of map 10, and the single
     * image of type 35 entries, which is shifted 5 pixels left of the tile start.
     */
    public Image bannerImage2;

    /**
     * Selects the background in drawScene. Maps 0 and 2 are black, 1 is a banded horizon with
     * moving lines, 8 and 10 are a flat fill, 3 and 9 are a starfield, and 4 to 7 are brown. Only
     * 4 to 7 also get edge walls, and any other value paints no background.
     */
    public int mapType;

    

    /**
     * When true, every visible Low, Mid and Top tile is first given six imagePanels, 10 pixels
     * apart and bottom-centred on the tile's row line. Base tiles never get panels.
     */
    public boolean dialogShown;

    /**
     * World width in pixels. The right wall stands at levelWidth - 13, and the right edge is drawn
     * once cameraX reaches levelWidth - 226, for example 774 in a 1000-pixel level.
     */
    public int levelWidth;

    /**
     * Paints one frame back to front: the background, Base type-91 columns, odd codes of Low, Mid
     * and Top, even codes of Top, Mid, Low and Base, and finally the edge walls. Changing the
     * order of these passes changes which layer covers which. Tiles are culled only by the screen
     * x of their left edge and never by y, so draws that fall off screen are simply discarded by
     * Graphics clipping.
     */
    private void drawScene(Graphics graphics) {
            switch (mapType) {
                // Maps 0 and 2 clear the whole 176 by 204 area to black.
                case 0 -> {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, 176, 204);
                }
                // Maps 1, 8 and 10 share the banner layer drawn after the inner if. Map 1 adds a
                // banded horizon with moving lines, and maps 8 and 10 use a flat fill.
                case 1, 8, 10 -> {
                    if (mapType == 1) {
                        graphics.setColor(140, 202, 255);
                        // The horizon sits at 100 - cameraY * 2 / 3, so the background moves at
                        // two thirds of the camera's vertical speed. With cameraY 30 the sky ends
                        // at 80, the two thin bands cover 80 to 89, and the last band fills 89 to
                        // the bottom at 204.
                        graphics.fillRect(0, 0, 176, 100 - cameraY * 2 / 3);
                        graphics.setColor(36, 148, 214);
                        graphics.fillRect(0, 100 - cameraY * 2 / 3, 176, 4);
                        graphics.setColor(37, 179, 234);
                        graphics.fillRect(0, 100 - cameraY * 2 / 3 + 4, 176, 5);
                        graphics.setColor(65, 184, 220);
                        graphics.fillRect(0, 100 - cameraY * 2 / 3 + 9, 176,
                                204 - (100 - cameraY * 2 / 3 + 9));
                        graphics.setColor(158, 214, 255);
                        // Each line moves left from x 176 as cameraX grows and jumps back when
                        // cameraX passes a multiple of its modulus. For example, cameraX 200 gives
                        // 200 * 180 / 400 = 90, so this line starts at 86 and is 60 pixels long.
                        // The different divisors give the lines different speeds.
                        graphics.drawLine(176 - (cameraX % 700) * 180 / 400,
                                110 - cameraY * 2 / 3, 176 - (cameraX % 700) * 180 / 400 + 60,
                                110 - cameraY * 2 / 3);
                        graphics.drawLine(176 - (cameraX % 500) * 180 / 300,
                                140 - cameraY * 2 / 3, 176 - (cameraX % 500) * 180 / 300 + 40,
                                140 - cameraY * 2 / 3);
                        graphics.drawLine(176 - (cameraX % 500) * 180 / 200,
                                130 - cameraY * 2 / 3, 176 - (cameraX % 500) * 180 / 200 + 50,
                                130 - cameraY * 2 / 3);
                        // Moves at the same speed as the line above but sits 104 pixels further
                        // right, so a second copy is on screen while the first one wraps.
                        graphics.drawLine(280 - (cameraX % 500) * 180 / 200,
                                130 - cameraY * 2 / 3, 280 - (cameraX % 500) * 180 / 200 + 50,
                                130 - cameraY * 2 / 3);
                        graphics.drawLine(176 - (cameraX % 400) * 180 / 200,
                                120 - cameraY * 2 / 3, 176 - (cameraX % 400) * 180 / 200 + 20,
                                120 - cameraY * 2 / 3);
                        graphics.drawLine(280 - (cameraX % 400) * 180 / 200,
                                120 - cameraY * 2 / 3, 280 - (cameraX % 400) * 180 / 200 + 20,
                                120 - cameraY * 2 / 3);
                    } else if (mapType == 8 || mapType == 10) {
                        graphics.setColor(140, 202, 255);
                        graphics.fillRect(0, 0, 176, 204);
                    }
                    // Moves 180 pixels per 500 of camera travel and restarts at x 176 every 800.
                    // For example, cameraX 500 gives x -4, and cameraX 800 gives x 176 again.
                    graphics.drawImage(bannerImage2,
                                       176 - (cameraX % 800) * 180 / 500,
                            10 - cameraY * 2 / 3, Graphics.TOP | Graphics.LEFT);
                    // Map 10 adds ten bottom-anchored banners at fixed x positions. They move only
                    // vertically, using the same two-thirds parallax as the horizon.
                    if (mapType == 10) {
                        graphics.drawImage(bannerImage2, 120,
                                100 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 180,
                                130 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 140,
                                120 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 110,
                                140 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 70,
                                160 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 60,
                                110 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 20,
                                140 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, -60,
                                130 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, -10,
                                100 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 0,
                                160 - cameraY * 2 / 3, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                case 2 -> {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, 176, 204);
                }
                // Starfield: the stars move at half the camera's vertical speed and never
                // sideways. Three groups switch between 1 and 2 pixel squares on periods of 30, 40
                // and 50 frames, so they blink out of step.
                case 3, 9 -> {
                    graphics.setColor(16, 8, 56);
                    graphics.fillRect(0, 0, 176, 204);
                    graphics.setColor(0, 0, 0);
                    graphics.setColor(204, 212, 241);
                    // For gameTicks % 30 from 16 to 29 these stars are 1 pixel, otherwise 2.
                    // For example, gameTicks 20 gives the small size and 40 (remainder 10) the
                    // large one.
                    if (gameTicks % 30 > 15) {
                        graphics.fillRect(140, -50 - cameraY / 2, 1, 1);
                        graphics.fillRect(30, -10 - cameraY / 2, 1, 1);
                    } else {
                        graphics.fillRect(140, -50 - cameraY / 2, 2, 2);
                        graphics.fillRect(30, -10 - cameraY / 2, 2, 2);
                    }
                    if (gameTicks % 40 > 20) {
                        graphics.fillRect(70, 120 - cameraY / 2, 1, 1);
                        graphics.fillRect(110, 10 - cameraY / 2, 1, 1);
                        graphics.fillRect(20, 40 - cameraY / 2, 1, 1);
                    } else {
                        graphics.fillRect(70, 120 - cameraY / 2, 2, 2);
                        graphics.fillRect(110, 10 - cameraY / 2, 2, 2);
                        graphics.fillRect(20, 40 - cameraY / 2, 2, 2);
                    }
                    if (gameTicks % 50 > 25) {
                        graphics.fillRect(150, -20 - cameraY / 2, 1, 1);
                        graphics.fillRect(90, 50 - cameraY / 2, 1, 1);
                        graphics.fillRect(170, -60 - cameraY / 2, 1, 1);
                    } else {
                        graphics.fillRect(150, -20 - cameraY / 2, 2, 2);
                        graphics.fillRect(90, 50 - cameraY / 2, 2, 2);
                        graphics.fillRect(170, -60 - cameraY / 2, 2, 2);
                    }
                    // The door moves 180 pixels per 2000 of camera travel, so cameraX 1000 places
                    // it at 86. There is no modulus here, so once it leaves the left side it does
                    // not come back.
                    graphics.drawImage(doorImage, 176 - cameraX * 180 / 2000,
                            10 - cameraY / 2, Graphics.TOP | Graphics.LEFT);
                }
                // Map 4 lays imageBuffer strips centred on y 90 and 170 minus cameraY, in the nine
                // fixed slots.
                case 4 -> {
                    graphics.setColor(108, 103, 75);
                    graphics.fillRect(0, 0, 176, 204);
                    for (int i = 0; i < 9; i++) {
                        graphics.drawImage(imageBuffer, i * 20,
                                90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                        graphics.drawImage(imageBuffer, i * 20,
                                170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                    }
                }
                // Map 5 is a plain brown fill; its mirrored ground image is added in the wall
                // section at the end of the method.
                case 5 -> {
                    graphics.setColor(108, 103, 75);
                    graphics.fillRect(0, 0, 176, 204);
                }
                // Maps 6 and 7 draw posts every 120 pixels of world x. For non-negative cameraX,
                // -cameraX % 120 lies in -119 to 0, so offsets +0, +120 and +240 keep posts across
                // the 176-pixel width. For example, cameraX 130 gives posts at -10, 110 and 230.
                case 6, 7 -> {
                    graphics.setColor(108, 103, 75);
                    graphics.fillRect(0, 0, 176, 204);
                    graphics.setColor(74, 55, 31);
                    graphics.fillRect(-cameraX % 120, 58, 5, 112);
                    graphics.fillRect(-cameraX % 120 + 120, 58, 5, 112);
                    graphics.fillRect(-cameraX % 120 + 240, 58, 5, 112);

                    // This band and the posts above it ignore cameraY, so they stay at the same
                    // screen height however the camera moves vertically.
                    graphics.setColor(78, 9, 9);
                    graphics.fillRect(0, 58, 176, 8);

                    for (int i = 0; i < 9; i++) {
                        graphics.drawImage(imageBuffer, i * 20,
                                170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                    }
                }
                default -> {
                }
            }
        // Base type-91 entries are drawn before any other barrier, as two rows of 20-pixel
        // columns. The column count is (end - start) / 20, so 100 to 180 gives 4 columns, and the
        // screen-x range of -20 to 176 lets a partly visible column still draw.
        for (int i = 0; i < barriersBase.length/3; i++) {
            if (barriersBase[i * 3] == 91) {
                for (int j = 0; j < (barriersBase[i * 3 + 2] - barriersBase[i * 3 + 1])/20; j++) {
                    if (barriersBase[i * 3 + 1] + j * 20 - cameraX >= -20 &&
                            barriersBase[i * 3 + 1] + j * 20 - cameraX <= 176) {
                        for (int k = 0; k < 2; k++) {
                            // Row k uses frame (gameTicks + k) % 3, so the two rows show
                            // different frames and both advance as gameTicks changes.
                            graphics.drawImage(imageExtras[(gameTicks + k) % 3],
                                    barriersBase[i * 3 + 1] + j * 20 - cameraX,
                                    -30 - cameraY + k * 20,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }
        // Odd-code pass for Low, covering odd codes below 100. Tiles are 60 pixels wide and
        // counted with integer division, so a span of 150 gives two tiles and a span under 60
        // gives none. A tile draws when its screen x is from -60 up to, but not including, 176.
        for (int i = 0; i < barriersLow.length/3; i++) {
            if (barriersLow[i * 3] < 100 && barriersLow[i * 3] % 2 == 1) {
                for (int j = 0; j < (barriersLow[i * 3 + 2] - barriersLow[i * 3 + 1])/60; j++) {
                    if (barriersLow[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                                barriersLow[i * 3 + 1] + j * 60 - cameraX < 176) {
                        // Panels are drawn before the tile's own images, so those images cover
                        // them.
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                // random.nextInt() % 2 is -1, 0 or 1, and Math.abs turns that into
                                // index 0 or 1, chosen afresh for each panel.
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersLow[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        10 - cameraY,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        // The type code selects the image. Three-image cases fill the 60-pixel
                        // tile in 20-pixel steps, the single-image cases 29 and 35 draw once at
                        // the tile start, and odd codes not listed draw nothing but the optional
                        // panels.
                        switch (barriersLow[i * 3]) {
                            case 1 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }

                            case 3, 5 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }

                            case 7 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            // Codes 11 and 13 hang 11 pixels above the row line and codes 21 and
                            // 23 hang 5 pixels above it. Both pairs get crossImage end caps
                            // further down.
                            case 11, 13 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(checkImage,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            -1 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 21, 23 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(checkImage,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            5 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 29 ->
                                graphics.drawImage(coinImage,
                                        barriersLow[i * 3 + 1] + j * 60 - cameraX,
                                        6 - cameraY,
                                        Graphics.TOP | Graphics.LEFT);
                            case 35 ->
                                graphics.drawImage(bannerImage2,
                                        barriersLow[i * 3 + 1] + j * 60 - 5 - cameraX,
                                        -10 - cameraY, Graphics.TOP | Graphics.LEFT);
                            // Type 91 in Low fills the tile with a block of 20-pixel cells, three
                            // across and four deep, going down from the row line. Each cell row is
                            // offset one animation frame by its k.
                            case 91 -> {
                                for (int k = 0; k < 4; k++) {
                                    graphics.drawImage(imageExtras[(gameTicks + k) % 3],
                                            barriersLow[i * 3 + 1] + j * 60 - cameraX,
                                            10 + k * 20 - cameraY,
                                            Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(gameTicks + k) % 3],
                                            barriersLow[i * 3 + 1] + j * 60 + 20 - cameraX,
                                            10 + k * 20 - cameraY,
                                            Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(gameTicks + k) % 3],
                                            barriersLow[i * 3 + 1] + j * 60 + 40 - cameraX,
                                            10 + k * 20 - cameraY,
                                            Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                    // The cap checks sit inside the tile loop but outside the visibility test, so
                    // caps are issued even for off-screen tiles and left to clipping. The first
                    // tile gets crossImage right-anchored at start + 1, so it hangs just left of
                    // the span.
                    if ((barriersLow[i * 3] == 11 || barriersLow[i * 3] == 13) && j == 0) {
                        graphics.drawImage(crossImage,
                                barriersLow[i * 3 + 1] + j * 60 + 1 - cameraX,
                                -4 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    // The last tile index is (end - start) / 60 - 1, and its mirrored cap is
                    // left-anchored at start + (j + 1) * 60 - 2. For example, start 100 and end
                    // 280 give j 2 and a cap at world x 278; when the span is not a multiple of
                    // 60, this tiled end falls short of end.
                    if ((barriersLow[i * 3] == 11 || barriersLow[i * 3] == 13) && j ==
                            (barriersLow[i * 3 + 2] - barriersLow[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(crossImage, 0, 0, crossImage.getWidth(),
                                crossImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersLow[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                -4 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    // Caps for 21 and 23 follow the same x rules, 6 pixels lower, to match their
                    // lower checkImage row.
                    if ((barriersLow[i * 3] == 21 || barriersLow[i * 3] == 23) && j == 0) {
                        graphics.drawImage(crossImage,
                                barriersLow[i * 3 + 1] + j * 60 + 1 - cameraX,
                                2 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersLow[i * 3] == 21 || barriersLow[i * 3] == 23) && j ==
                            (barriersLow[i * 3 + 2] - barriersLow[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(crossImage, 0, 0, crossImage.getWidth(),
                                crossImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersLow[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                2 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        for (int i = 0; i < barriersMid.length/3; i++) {
            if (barriersMid[i * 3] < 100 && barriersMid[i * 3] % 2 == 1) {
                for (int j = 0; j < (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1])/60; j++) {
                    if (barriersMid[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersMid[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersMid[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        90 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        switch (barriersMid[i * 3]) {
                            case 1 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 3, 5 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 7 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 11, 13 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(checkImage,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            79 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 21, 23 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(checkImage,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            85 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 29 ->
                                graphics.drawImage(coinImage,
                                        barriersMid[i * 3 + 1] + j * 60 - cameraX,
                                        86 - cameraY, Graphics.TOP | Graphics.LEFT);
                            case 35 ->
                                graphics.drawImage(bannerImage2,
                                        barriersMid[i * 3 + 1] + j * 60 - 5 - cameraX,
                                        70 - cameraY,
                                        Graphics.TOP | Graphics.LEFT);
                            case 91 -> {
                                for (int k = 0; k < 4; k++) {
                                    graphics.drawImage(imageExtras[(gameTicks + k) % 3],
                                            barriersMid[i * 3 + 1] + j * 60 - cameraX,
                                            90 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(gameTicks + k) % 3],
                                            barriersMid[i * 3 + 1] + j * 60 + 20 - cameraX,
                                            90 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(gameTicks + k) % 3],
                                            barriersMid[i * 3 + 1] + j * 60 + 40 - cameraX,
                                            90 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                    // Mid caps use the same x rules as Low, at world y 76 for codes 11 and 13 and
                    // 82 for codes 21 and 23.
                    if ((barriersMid[i * 3] == 11 || barriersMid[i * 3] == 13) && j == 0) {
                        graphics.drawImage(crossImage,
                                           barriersMid[i * 3 + 1] + j * 60 + 1 - cameraX,
                                76 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersMid[i * 3] == 11 || barriersMid[i * 3] == 13) && j ==
                            (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(crossImage, 0, 0, crossImage.getWidth(),
                                crossImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersMid[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                76 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((barriersMid[i * 3] == 21 || barriersMid[i * 3] == 23) && j == 0) {
                        graphics.drawImage(crossImage,
                                           barriersMid[i * 3 + 1] + j * 60 + 1 - cameraX,
                                82 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersMid[i * 3] == 21 || barriersMid[i * 3] == 23) && j ==
                            (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(crossImage, 0, 0, crossImage.getWidth(),
                                            crossImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersMid[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                82 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        for (int i = 0; i < barriersTop.length/3; i++) {
            if (barriersTop[i * 3] < 100 && barriersTop[i * 3] % 2 == 1) {
                for (int j = 0; j < (barriersTop[i * 3 + 2] - barriersTop[i * 3 + 1])/60; j++) {
                    if (barriersTop[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersTop[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersTop[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        170 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        switch (barriersTop[i * 3]) {
                            case 1 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 3, 5 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 7 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 11, 13 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(checkImage,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            159 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 29 ->
                                graphics.drawImage(coinImage,
                                        barriersTop[i * 3 + 1] + j * 60 - cameraX,
                                        166 - cameraY, Graphics.TOP | Graphics.LEFT);
                            case 35 ->
                                graphics.drawImage(bannerImage2,
                                        barriersTop[i * 3 + 1] + j * 60 - 5 - cameraX,
                                        150 - cameraY,
                                        Graphics.TOP | Graphics.LEFT);
                            case 91 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageExtras[(gameTicks + k) % 3],
                                            barriersTop[i * 3 + 1] + j * 60 - cameraX,
                                            170 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(gameTicks + k) % 3],
                                            barriersTop[i * 3 + 1] + j * 60 + 20 - cameraX,
                                            170 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(gameTicks + k) % 3],
                                            barriersTop[i * 3 + 1] + j * 60 + 40 - cameraX,
                                            170 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                    if ((barriersTop[i * 3] == 11 || barriersTop[i * 3] == 13) && j == 0) {
                        graphics.drawImage(crossImage,
                                           barriersTop[i * 3 + 1] + j * 60 + 1 - cameraX,
                                156 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersTop[i * 3] == 11 || barriersTop[i * 3] == 13) && j ==
                            (barriersTop[i * 3 + 2] - barriersTop[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(crossImage, 0, 0, crossImage.getWidth(),
                                crossImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersTop[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                156 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        // The even-code passes begin here, after all odd passes, in the order Top, Mid, Low, then
        // Base, so even entries overlap odd ones. Only even codes below 50 qualify.
        for (int i = 0; i < barriersTop.length/3; i++) {
            if (barriersTop[i * 3] < 50 && barriersTop[i * 3] % 2 == 0) {
                for (int j = 0; j < (barriersTop[i * 3 + 2] - barriersTop[i * 3 + 1])/60; j++) {
                    if (barriersTop[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersTop[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersTop[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        170 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        // In Top, even codes 2 to 8 first get a solid 60 by 60 fill starting at
                        // the row line. Mid and Low draw bufferImage at this step instead.
                        if (barriersTop[i * 3] > 0 && barriersTop[i * 3] < 10) {
                            graphics.setColor(92, 104, 117);
                            graphics.fillRect(barriersTop[i * 3 + 1] + j * 60 - cameraX,
                                    170 - cameraY, 60, 60);
                        }
                        // Each even code uses the same image as the odd code one below it: 2 like
                        // 1, 4 and 6 like 3 and 5, and 8 like 7.
                        switch (barriersTop[i * 3]) {
                            case 2 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 4, 6 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 8 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < barriersMid.length/3; i++) {
            if (barriersMid[i * 3] < 50 && barriersMid[i * 3] % 2 == 0) {
                for (int j = 0; j < (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1])/60; j++) {
                    if (barriersMid[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersMid[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersMid[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        90 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        if (barriersMid[i * 3] > 0 && barriersMid[i * 3] < 10) {
                            graphics.drawImage(bufferImage,
                                    barriersMid[i * 3 + 1] + j * 60 - cameraX,
                                    90 - cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                        switch (barriersMid[i * 3]) {
                            case 2 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 4, 6 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 8 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < barriersLow.length/3; i++) {
            if (barriersLow[i * 3] < 50 && barriersLow[i * 3] % 2 == 0) {
                for (int j = 0; j < (barriersLow[i * 3 + 2] - barriersLow[i * 3 + 1])/60; j++) {
                    if (barriersLow[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersLow[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersLow[i * 3 + 1] + j * 60 +  k * 10 - cameraX,
                                        10 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        if (barriersLow[i * 3] > 0 && barriersLow[i * 3] < 10) {
                            graphics.drawImage(bufferImage,
                                    barriersLow[i * 3 + 1] + j * 60 - cameraX,
                                    10 - cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                        switch (barriersLow[i * 3]) {
                            case 2 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 4, 6 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 8 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                }
            }
        }
        // The Base even-code pass draws no panels and no type images. Codes 2 to 8 only stack two
        // bufferImage copies at -70 and -150, and other even codes draw nothing.
        for (int i = 0; i < barriersBase.length/3; i++) {
            if (barriersBase[i * 3] < 50 && barriersBase[i * 3] % 2 == 0) {
                for (int j = 0; j < (barriersBase[i * 3 + 2] - barriersBase[i * 3 + 1])/60; j++) {
                    if (barriersBase[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersBase[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (barriersBase[i * 3] > 0 && barriersBase[i * 3] < 10) {
                            graphics.drawImage(bufferImage,
                                    barriersBase[i * 3 + 1] + j * 60 - cameraX,
                                    -70 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bufferImage,
                                    barriersBase[i * 3 + 1] + j * 60 - cameraX,
                                    -150 - cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }
        // The left edge is drawn while cameraX is 50 or less, and the right edge once cameraX is
        // within 50 of levelWidth - 176. Because of the else-if, only the left branch runs when a
        // short level meets both tests, for example levelWidth 250 with cameraX 20.
        if (cameraX <= 50) {
            graphics.setColor(78, 73, 49);
            // Maps 4 to 7 get a wall 13 pixels wide and 300 tall, starting at world y -135 and
            // world x 0, so it slides off the screen as cameraX grows.
            if (mapType == 4 || mapType == 5 || mapType == 6 || mapType == 7) {
                graphics.fillRect(0 - cameraX, -135 - cameraY, 13, 300);
            }
            // The left-edge images use Sprite.TRANS_MIRROR, so they face the opposite way from the
            // unmirrored copies at the right edge.
            if (mapType == 5) {
                graphics.drawRegion(groundImage, 0, 0, groundImage.getWidth(),
                        groundImage.getHeight(), Sprite.TRANS_MIRROR,
                        0 - cameraX, 155 - cameraY, Graphics.TOP | Graphics.LEFT);
            }
            if (mapType == 6) {
                graphics.drawRegion(archImage, 0, 0, archImage.getWidth(),
                        archImage.getHeight(), Sprite.TRANS_MIRROR,
                        0 - cameraX, 58 - cameraY, Graphics.TOP | Graphics.LEFT);
                graphics.drawRegion(groundImage, 0, 0, groundImage.getWidth(),
                        groundImage.getHeight(), Sprite.TRANS_MIRROR,
                        0 - cameraX, 155 - cameraY, Graphics.TOP | Graphics.LEFT);
            }
            if (mapType == 7) {
                graphics.drawRegion(archImage, 0, 0, archImage.getWidth(),
                        archImage.getHeight(), Sprite.TRANS_MIRROR,
                        0 - cameraX, 58 - cameraY, Graphics.TOP | Graphics.LEFT);
                graphics.drawRegion(groundImage, 0, 0, groundImage.getWidth(),
                        groundImage.getHeight(), Sprite.TRANS_MIRROR,
                        0 - cameraX, 155 - cameraY, Graphics.TOP | Graphics.LEFT);
            }
        }
        else if (cameraX >= levelWidth - 176 - 50) {
            // The right wall matches the left one: its rectangle ends at levelWidth, and the
            // images are right-anchored at levelWidth - cameraX. For example, levelWidth 1000 and
            // cameraX 824 put that edge at screen x 176.
            graphics.setColor(78, 73, 49);
            if (mapType == 4 || mapType == 5 || mapType == 6 || mapType == 7) {
                graphics.fillRect(levelWidth - 13 - cameraX, -135 - cameraY, 13, 300);
                // On the right, groundImage is drawn for all of maps 4 to 7, including map 4,
                // which gets no ground image on the left. Maps 6 and 7 then draw the arch and the
                // ground again at the same positions.
                graphics.drawImage(groundImage, levelWidth - cameraX,
                        155 - cameraY, Graphics.TOP | Graphics.RIGHT);
            }
            if (mapType == 6) {
                graphics.drawImage(archImage, levelWidth - cameraX,
                        58 - cameraY, Graphics.TOP | Graphics.RIGHT);
                graphics.drawImage(groundImage, levelWidth - cameraX,
                        155 - cameraY, Graphics.TOP | Graphics.RIGHT);
            }
            if (mapType == 7) {
                graphics.drawImage(archImage, levelWidth - cameraX,
                        58 - cameraY, Graphics.TOP | Graphics.RIGHT);
                graphics.drawImage(groundImage, levelWidth - cameraX,
                        155 - cameraY, Graphics.TOP | Graphics.RIGHT);
            }
        }
    }

/*
 * Draws every world object of the current level onto a MIDP Graphics in a fixed back-to-front
 * order: fixtures from the door arrays, then the platformActive markers, then the 30 item slots in two
 * passes, and last the effect entries of the current level. Each position becomes a screen
 * position by subtracting cameraX horizontally and cameraY vertically. All state is held in public
 * parallel arrays that other code must size and fill before drawing: at least 10 door, marker and
 * effect entries and 30 item slots. Each image a drawn type uses must also be loaded.
 */
/**
 * Экран уровня.
 * Все игровые объекты.
 */

    public int counter = 0;
    
    
    
    
    
    
    
    
    
    
    
    public Image grid;
    
    
    
    
    
    public Image wall;
    
    
    public Image pedestal;
    public Image campfire;
    
    public Image death;
    public Image tiles;
    

    /**
     * Later draws cover earlier ones, so the loop order sets the layering: fixtures at the back,
     * effects in front. Anchor 36 is BOTTOM|LEFT, 40 is BOTTOM|RIGHT and 20 is TOP|LEFT.
     */
    private void drawEntities(Graphics g) {
        // Doors
        int i;
        // Unlike the later loops, fixtures have no horizontal visibility test and are drawn
        // whatever their screen position.
        for (i = 0; i < 10; i++) {
            if (this.doorActive[i]) {
                switch (this.doorType[i]) {
                    // Draws the image plus a mirrored copy 20
                    // pixels further right, both anchored bottom-left. This forms a symmetric
                    // pair, raised 5 pixels.
                    case 1:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.cell, this.doorY[i] - this.cameraX, this.doorX[i] - 5 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawRegion(this.cell, 0, 0, this.cell.getWidth(), this.cell.getHeight(), Sprite.TRANS_MIRROR, this.doorY[i] + 20 - this.cameraX, this.doorX[i] - 5 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(this.cannon, this.doorY[i] - this.cameraX, this.doorX[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawRegion(this.cannon, 0, 0, this.cannon.getWidth(), this.cannon.getHeight(), Sprite.TRANS_MIRROR, this.doorY[i] + 20 - this.cameraX, this.doorX[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    // Same mirrored pair as case 1, using cellAlt with no vertical lift.
                    case 2:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.cellAlt, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawRegion(this.cellAlt, 0, 0, this.cellAlt.getWidth(), this.cellAlt.getHeight(), Sprite.TRANS_MIRROR, this.doorY[i] + 20 - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(this.cannon, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawRegion(this.cannon, 0, 0, this.cannon.getWidth(), this.cannon.getHeight(), Sprite.TRANS_MIRROR, this.doorY[i] + 20 - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    // Cases 3 and 4 draw a single unmirrored image, lifted by 5 and 8 pixels
                    // respectively.
                    case 3:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.cell, this.doorY[i] - this.cameraX, this.doorX[i] - 5 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(this.cannon, this.doorY[i] - this.cameraX, this.doorX[i] - 5 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 4:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.cellAlt, this.doorY[i] - this.cameraX, this.doorX[i] - 8 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(this.cannon, this.doorY[i] - this.cameraX, this.doorX[i] - 8 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    // doorKey zero shows wall, and any other value shows shadow, at the exact
                    // position.
                    case 5:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.wall, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(this.shadow, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 6:
                        g.drawImage(this.grid, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    // Case 11 draws the image mirrored and extending right of the point, because
                    // it is anchored bottom-left. Case 12 draws it unmirrored and extending left,
                    // because it is anchored bottom-right. The two types therefore face each other
                    // across the same x.
                    case 11:
                        if (this.doorKey[i] == 0) {
                            g.drawRegion(this.effect, 0, 0, this.effect.getWidth(), this.effect.getHeight(), Sprite.TRANS_MIRROR, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawRegion(this.decorative, 0, 0, this.decorative.getWidth(), this.decorative.getHeight(), Sprite.TRANS_MIRROR, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 12:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.effect, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            g.drawImage(this.decorative, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                    // Same facing pair as cases 11 and 12, using button when doorKey is zero and
                    // buttonPressed otherwise.
                    case 13:
                        if (this.doorKey[i] == 0) {
                            g.drawRegion(this.button, 0, 0, this.button.getWidth(), this.button.getHeight(), Sprite.TRANS_MIRROR, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawRegion(this.buttonPressed, 0, 0, this.buttonPressed.getWidth(), this.buttonPressed.getHeight(), Sprite.TRANS_MIRROR, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 14:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.button, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            g.drawImage(this.buttonPressed, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                    // Type 15 extends right unmirrored. Type 16 is mirrored and anchored
                    // bottom-right, so it extends left of the point.
                    case 15:
                        g.drawImage(this.barrel, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 16:
                        g.drawRegion(this.barrel, 0, 0, this.barrel.getWidth(), this.barrel.getHeight(), Sprite.TRANS_MIRROR, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    // Draws effectImage rotated 270 degrees and 90 degrees at the same
                    // spot, 10 pixels up. With gameTicks 13 both land at doorY +
                    // 13, so the pair drifts right by 0 to 9 pixels and then snaps back.
                    case 90:
                        g.drawRegion(this.effectImage, 0, 0, this.effectImage.getWidth(), this.effectImage.getHeight(), Sprite.TRANS_ROT270, this.doorY[i] + 10 + gameTicks % 10 - this.cameraX, this.doorX[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawRegion(this.effectImage, 0, 0, this.effectImage.getWidth(), this.effectImage.getHeight(), Sprite.TRANS_ROT90, this.doorY[i] + 10 + gameTicks % 10 - this.cameraX, this.doorX[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    // The two rotated copies move apart instead. With gameTicks 13 the
                    // 270-degree copy sits at doorY - 13 and the 90-degree copy at doorY + 13.
                    case 91:
                        g.drawRegion(this.effectImage, 0, 0, this.effectImage.getWidth(), this.effectImage.getHeight(), Sprite.TRANS_ROT270, this.doorY[i] - 10 - gameTicks % 10 - this.cameraX, this.doorX[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawRegion(this.effectImage, 0, 0, this.effectImage.getWidth(), this.effectImage.getHeight(), Sprite.TRANS_ROT90, this.doorY[i] + 10 + gameTicks % 10 - this.cameraX, this.doorX[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                }
            }
        }

        for (i = 0; i < 10; i++) {
            // Only the horizontal range is checked. The image is anchored top-left and raised 3
            // pixels.
            if (platformActive[i] && platformX[i] - this.cameraX > -50 && platformX[i] - this.cameraX <= 176) {
                g.drawImage(this.imageGameOver, platformX[i] - this.cameraX, platformY[i] - this.cameraY - 3, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Objects without the hit flag first
        for (i = 0; i < 30; i++) {
            // The first pass draws active slots without the hit flag, so flagged slots drawn in
            // the next loop appear over them.
            if (this.slotActive[i] && !this.spriteSolid[i] && this.spriteX[i] - this.cameraX > -50 && this.spriteX[i] - this.cameraX <= 176) {
                // Types 1 to 20 map straight to sprites[type]. Type 0 and any type not handled
                // below draw nothing.
                if (this.spriteType[i] > 0 && this.spriteType[i] <= 20) {
                    g.drawImage(this.sprites[this.spriteType[i]], this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                }

                switch (this.spriteType[i]) {
                    // Type 51 uses tiles. Types 52 to 54 reuse sprites[type - 50], so type 53
                    // draws sprites[3].
                    case 51:
                        g.drawImage(this.tiles, this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 52:
                        g.drawImage(this.sprites[this.spriteType[i] - 50], this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 53:
                        g.drawImage(this.sprites[this.spriteType[i] - 50], this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 54:
                        g.drawImage(this.sprites[this.spriteType[i] - 50], this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                }
            }
        }

        // Then the flagged ones on top
        for (i = 0; i < 30; i++) {
            // The second pass draws flagged slots. It also handles types 55, 82, 84, 86 and 88,
            // which the first pass skips, so those types appear only while their hit flag is set.
            if (this.slotActive[i] && this.spriteSolid[i] && this.spriteX[i] - this.cameraX > -50 && this.spriteX[i] - this.cameraX <= 176) {
                if (this.spriteType[i] > 0 && this.spriteType[i] <= 20) {
                    g.drawImage(this.sprites[this.spriteType[i]], this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                }

                switch (this.spriteType[i]) {
                    case 51:
                        g.drawImage(this.tiles, this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 52:
                        g.drawImage(this.sprites[this.spriteType[i] - 50], this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 53:
                        g.drawImage(this.sprites[this.spriteType[i] - 50], this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 54:
                        g.drawImage(this.sprites[this.spriteType[i] - 50], this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 55:
                        g.drawImage(this.sprites[this.spriteType[i] - 50], this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    // Draws a pedestal and then stacks campfire on it, raised by the value
                    // getHeightFor returns for 82.
                    case 82:
                        g.drawImage(this.pedestal, this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(this.campfire, this.spriteX[i] - this.cameraX, this.spriteY[i] - this.getHeightFor(82) - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    // Both types draw flag at the height getHeightFor gives for 84.
                    case 84:
                    case 86:
                        g.drawImage(this.pedestal, this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(this.flag, this.spriteX[i] - this.cameraX, this.spriteY[i] - this.getHeightFor(84) - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 88:
                        g.drawImage(this.pedestal, this.spriteX[i] - this.cameraX, this.spriteY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(this.death, this.spriteX[i] - this.cameraX, this.spriteY[i] - this.getHeightFor(88) - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                }
            }
        }

        // Effects are drawn last, so they cover all fixtures, markers and items.
        for (i = 0; i < 10; i++) {
            if (this.effectActive[this.levelIndex][i]) {
                // Values 1 to 9 select banners[value - 1], so 3 draws banners[2]. Values from 11
                // select badgeImages[value - 11], so 13 draws badgeImages[2].
                if (this.effectFrame[this.levelIndex][i] < 10) {
                    g.drawImage(this.banners[this.effectFrame[this.levelIndex][i] - 1], this.effectX[this.levelIndex][i] - this.cameraX, this.effectY[this.levelIndex][i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    g.drawImage(this.badgeImages[this.effectFrame[this.levelIndex][i] - 11], this.effectX[this.levelIndex][i] - this.cameraX, this.effectY[this.levelIndex][i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }

    }

/*
 * Draws one frame of a side-scrolling level and its HUD onto a MIDP Graphics. World objects are
 * shifted by cameraX/cameraY; the HUD is drawn at fixed screen positions. The draw order is
 * enemies and pickups, then the player, projectiles, shake particles, event markers, the minimap,
 * the status gauges, the boss gauge, badges, the speech bubble and the curtain overlay. Each later
 * layer paints over the earlier ones. All input comes from public fields that are filled
 * elsewhere. The drawing only reads them, except tempIndex, which it uses as scratch space during
 * a frame.
 */
/**
 * All state lives in public mutable fields, and drawScene2 dereferences most of the arrays and
 * images without null checks. Every field it reaches for the current poses must therefore be set
 * before a repaint, or the JVM throws NullPointerException or ArrayIndexOutOfBoundsException.
 */

   public int experience;
   /**
    * Scratch value overwritten during the trail and flash poses; it carries no meaning from one
    * frame to the next.
    */
   public int tempIndex;
   
   
   
   
   
   
   
   
   /**
    * Slot of the boss enemy. A negative value hides the boss gauge and portrait.
    */
   public int bossIndex;
   

    /**
     * Paints the whole level view for one repaint. It reads the current field state and writes
     * only tempIndex.
     */
    private void drawScene2(Graphics graphics) {
        // enemies within the visible range
        for (int i = 0; i < 20; i++) {
            // Culls slots by screen-relative x from -176 to 352, one 176-pixel screen width on
            // each side of the view. For example, enemyX 500 with cameraX 200 gives 300, which is
            // drawn. The enemyAnim < 50 test keeps alarm and special codes out of this switch.
            if (this.enemyActive[i] && this.enemyAnim[i] < 50 && this.enemyX[i] - this.cameraX > -176 && this.enemyX[i] - this.cameraX < 352) {
                switch (this.animState2[i]) {
                    case 0:
                        // Unmirrored standing frame, bottom-left anchored at the enemy position.
                        // The ones digit of enemyAnim picks the set, so a code of 23 uses
                        // enemyFrames[3].
                        graphics.drawImage(this.enemyFrames[this.enemyAnim[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 1:
                        // Mirrored copy of pose 0. It is anchored bottom-right at enemyX + 28, so
                        // it covers the same area as pose 0 when the frame is 28 pixels wide.
                        graphics.drawRegion(this.enemyFrames[this.enemyAnim[i] % 10], 0, 0, this.enemyFrames[this.enemyAnim[i] % 10].getWidth(), this.enemyFrames[this.enemyAnim[i] % 10].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    case 2:
                        // Uses doorSprites frame npcX / 2, so each frame is held for two counts;
                        // npcX 5 shows frame 2.
                        graphics.drawImage(this.doorSprites[this.enemyAnim[i] % 10][this.npcX[i] / 2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 3:
                        graphics.drawRegion(this.doorSprites[this.enemyAnim[i] % 10][this.npcX[i] / 2], 0, 0, this.doorSprites[this.enemyAnim[i] % 10][this.npcX[i] / 2].getWidth(), this.doorSprites[this.enemyAnim[i] % 10][this.npcX[i] / 2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    case 4:
                        // Walk frames follow npcX directly, and from 4 onward the pose holds frame
                        // 3.
                        if (this.npcX[i] <= 3) {
                            graphics.drawImage(this.enemyWalkFrames[this.enemyAnim[i] % 10][this.npcX[i]], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            graphics.drawImage(this.enemyWalkFrames[this.enemyAnim[i] % 10][3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 5:
                        if (this.npcX[i] <= 3) {
                            graphics.drawRegion(this.enemyWalkFrames[this.enemyAnim[i] % 10][this.npcX[i]], 0, 0, this.enemyWalkFrames[this.enemyAnim[i] % 10][this.npcX[i]].getWidth(), this.enemyWalkFrames[this.enemyAnim[i] % 10][this.npcX[i]].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            graphics.drawRegion(this.enemyWalkFrames[this.enemyAnim[i] % 10][3], 0, 0, this.enemyWalkFrames[this.enemyAnim[i] % 10][3].getWidth(), this.enemyWalkFrames[this.enemyAnim[i] % 10][3].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                    case 6:
                        // In this pair the even pose 6 is the mirrored one, drawn bottom-left at
                        // enemyX. Pose 7 is the plain image, drawn bottom-right at enemyX + 28.
                        graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][0], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][0].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 7:
                        graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    case 8:
                        // Maps the counter to 25 - npcX / 2. Counts 0-11 show door frame 0, and
                        // 12-33 fall to the default frame 2 on the ground. Then 34-35 lift by 10,
                        // 36-37 by 15, 38-43 by 20, 44-45 by 15 and 46-47 by 10. Finally 48-49
                        // show frame 1 and 50-51 show frame 0; anything above 51 gives a negative
                        // case and the default.
                        switch (25 - this.npcX[i] / 2) {
                            default:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 0:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][0], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][0].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 1:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][1], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][1].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][1].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 2:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 3:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 4:
                            case 5:
                            case 6:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 20, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 7:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 8:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawRegion(this.doorSprites[this.enemyAnim[i] % 10][0], 0, 0, this.doorSprites[this.enemyAnim[i] % 10][0].getWidth(), this.doorSprites[this.enemyAnim[i] % 10][0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                        }
                        break;
                    case 9:
                        // Same arc as pose 8, but the frames are drawn unmirrored and anchored
                        // bottom-right at enemyX + 28.
                        switch (25 - this.npcX[i] / 2) {
                            default:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 0:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 1:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 3:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                            case 6:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 20, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 7:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 8:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawImage(this.doorSprites[this.enemyAnim[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        break;
                    case 10:
                        if (this.npcX[i] <= 4) {
                            // For npcX up to 4, uses frame npcX / 2 lifted by dropOffsets of the
                            // same index. From 5 to 8 it holds frame 2 with the lift from
                            // dropOffsets[2..4]. Above 8, frame 2 rests on the ground; for
                            // example, npcX 7 uses dropOffsets[3].
                            graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][this.npcX[i] / 2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][this.npcX[i] / 2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][this.npcX[i] / 2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.dropOffsets[this.npcX[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else if (this.npcX[i] <= 8) {
                            graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.dropOffsets[this.npcX[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 11:
                        if (this.npcX[i] <= 4) {
                            // Unmirrored variant of pose 10, anchored bottom-right at enemyX + 28.
                            graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][this.npcX[i] / 2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.dropOffsets[this.npcX[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else if (this.npcX[i] <= 8) {
                            graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.dropOffsets[this.npcX[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                    case 12:
                        // A shorter sequence than pose 8. npcX 50-51 show frame 0 and 48-49 show
                        // frame 1 raised 10. Then 46-47 raise frame 2 by 15, 44-45 by 10, 42-43
                        // not at all, 40-41 by 10 and 38-39 not at all. Counts 0-11 show door
                        // frame 0, and the rest fall to the default frame 2 on the ground.
                        switch (25 - this.npcX[i] / 2) {
                            case 0:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][0], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][0].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 1:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][1], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][1].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][1].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 2:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 3:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 4:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 5:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 6:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            default:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawRegion(this.doorSprites[this.enemyAnim[i] % 10][0], 0, 0, this.doorSprites[this.enemyAnim[i] % 10][0].getWidth(), this.doorSprites[this.enemyAnim[i] % 10][0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                        }
                        break;
                    case 13:
                        // Matches pose 12 unmirrored, except that the case-0 count draws frame 0
                        // and also frame 1 raised 10 pixels, one on top of the other.
                        switch (25 - this.npcX[i] / 2) {
                            default:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 0:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 1:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 3:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 5:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 6:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawImage(this.doorSprites[this.enemyAnim[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        break;
                    case 14:
                        // npcX 0-3 shows doorOpenImages[0] and 4-5 shows doorOpenImages[1]. After
                        // that the enemy's normal standing frame appears.
                        if (this.npcX[i] <= 3) {
                            graphics.drawImage(this.doorOpenImages[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else if (this.npcX[i] <= 5) {
                            graphics.drawImage(this.doorOpenImages[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            graphics.drawImage(this.enemyFrames[this.enemyAnim[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 15:
                        if (this.npcX[i] <= 3) {
                            graphics.drawRegion(this.doorOpenImages[0], 0, 0, this.doorOpenImages[0].getWidth(), this.doorOpenImages[0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else if (this.npcX[i] <= 5) {
                            graphics.drawRegion(this.doorOpenImages[1], 0, 0, this.doorOpenImages[1].getWidth(), this.doorOpenImages[1].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            graphics.drawRegion(this.enemyFrames[this.enemyAnim[i] % 10], 0, 0, this.enemyFrames[this.enemyAnim[i] % 10].getWidth(), this.enemyFrames[this.enemyAnim[i] % 10].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                    case 16:
                        // Poses 16 to 19 are single still images from doorCloseImages. The odd
                        // poses are the mirrored copies anchored at enemyX + 28.
                        graphics.drawImage(this.doorCloseImages[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 17:
                        graphics.drawRegion(this.doorCloseImages[0], 0, 0, this.doorCloseImages[0].getWidth(), this.doorCloseImages[0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    case 18:
                        graphics.drawImage(this.doorCloseImages[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 19:
                        graphics.drawRegion(this.doorCloseImages[1], 0, 0, this.doorCloseImages[1].getWidth(), this.doorCloseImages[1].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    case 20:
                        // Walk frame 4 is shown for npcX 0-3, then the normal standing frame.
                        if (this.npcX[i] <= 3) {
                            graphics.drawImage(this.enemyWalkFrames[this.enemyAnim[i] % 10][4], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            graphics.drawImage(this.enemyFrames[this.enemyAnim[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 21:
                        if (this.npcX[i] <= 3) {
                            graphics.drawRegion(this.enemyWalkFrames[this.enemyAnim[i] % 10][4], 0, 0, this.enemyWalkFrames[this.enemyAnim[i] % 10][4].getWidth(), this.enemyWalkFrames[this.enemyAnim[i] % 10][4].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            graphics.drawRegion(this.enemyFrames[this.enemyAnim[i] % 10], 0, 0, this.enemyFrames[this.enemyAnim[i] % 10].getWidth(), this.enemyFrames[this.enemyAnim[i] % 10].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                }
            }

            // These overlay codes are checked for every slot with no culling, and the codes are
            // above 50, so they never overlap the sprite switch. The alarm frame is enemyX / 4 %
            // 2, so it changes every 4 pixels of horizontal travel and stays still while the
            // object is stationary.
            if (this.enemyAnim[i] == 51 && this.enemyActive[i]) {
                graphics.drawImage(this.alarmImages[this.enemyX[i] / 4 % 2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
            } else if (this.enemyAnim[i] == 52 && this.enemyActive[i]) {
                graphics.drawRegion(this.alarmImages[this.enemyX[i] / 4 % 2], 0, 0, this.alarmImages[this.enemyX[i] / 4 % 2].getWidth(), this.alarmImages[this.enemyX[i] / 4 % 2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
            } else if ((this.enemyAnim[i] == 81 || this.enemyAnim[i] == 84) && this.enemyActive[i]) {
                // Orientation comes from the tens digit of npcX[i], using Sprite
                // transforms 6 (ROT270), 0 (none), 5 (ROT90), 7 (MIRROR_ROT90) and 3 (ROT180). For
                // example, 35 gives 3, which draws altarSprites[1] untransformed; values of 80 and
                // above draw nothing.
                switch (this.npcX[i] / 10) {
                    case 0:
                        graphics.drawRegion(this.altarSprites[0], 0, 0, this.altarSprites[0].getWidth(), this.altarSprites[0].getHeight(), Sprite.TRANS_ROT270, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 1:
                        graphics.drawRegion(this.altarSprites[1], 0, 0, this.altarSprites[1].getWidth(), this.altarSprites[1].getHeight(), Sprite.TRANS_ROT270, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 2:
                        graphics.drawRegion(this.altarSprites[0], 0, 0, this.altarSprites[0].getWidth(), this.altarSprites[0].getHeight(), 0, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 3:
                        graphics.drawRegion(this.altarSprites[1], 0, 0, this.altarSprites[1].getWidth(), this.altarSprites[1].getHeight(), 0, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 4:
                        graphics.drawRegion(this.altarSprites[0], 0, 0, this.altarSprites[0].getWidth(), this.altarSprites[0].getHeight(), Sprite.TRANS_ROT90, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 5:
                        graphics.drawRegion(this.altarSprites[1], 0, 0, this.altarSprites[1].getWidth(), this.altarSprites[1].getHeight(), Sprite.TRANS_MIRROR_ROT90, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 6:
                        graphics.drawRegion(this.altarSprites[0], 0, 0, this.altarSprites[0].getWidth(), this.altarSprites[0].getHeight(), Sprite.TRANS_ROT180, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 7:
                        graphics.drawRegion(this.altarSprites[1], 0, 0, this.altarSprites[1].getWidth(), this.altarSprites[1].getHeight(), Sprite.TRANS_ROT180, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                }
            } else if ((this.enemyAnim[i] == 82 || this.enemyAnim[i] == 85) && this.enemyActive[i]) {
                // Codes 82 and 85 draw bigIcon mirrored so it extends left of enemyX. Codes 83 and
                // 86 draw it plain so it extends to the right.
                graphics.drawRegion(this.bigIcon, 0, 0, this.bigIcon.getWidth(), this.bigIcon.getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
            } else if ((this.enemyAnim[i] == 83 || this.enemyAnim[i] == 86) && this.enemyActive[i]) {
                graphics.drawImage(this.bigIcon, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
            } else if (this.enemyAnim[i] == 87 && this.enemyActive[i]) {
                // Each fire frame lasts three ticks; gameTicks 7 shows fireImages[2].
                graphics.drawImage(this.fireImages[this.gameTicks / 3 % 3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.HCENTER);
            } else if (this.enemyAnim[i] == 89 && this.enemyActive[i] && this.gameTicks % 30 < 15) {
                graphics.drawImage(this.fireImages[this.gameTicks / 3 % 3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }

        // player, skipped on odd ticks so it blinks
        if (this.blinkTick2 % 2 == 0) {
            // drawState picks the pose. In each pair, the odd value uses the same images mirrored
            // and anchored bottom-right at playerX + fallThreshold. Values above 21 draw no
            // player.
            switch (this.drawState) {
                case 0:
                    switch (this.animStep2) {
                        case 0:
                            // Only animStep2 == 0 draws in this pose; any other step leaves the
                            // player undrawn for that frame.
                            graphics.drawImage(this.doorImages[0], this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    switch (this.animStep2) {
                        case 0:
                            graphics.drawRegion(this.doorImages[0], 0, 0, this.doorImages[0].getWidth(), this.doorImages[0].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // Each hero frame lasts two steps: animStep2 5 shows frameHeroes[2].
                    graphics.drawImage(this.frameHeroes[this.animStep2 / 2], this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 3:
                    graphics.drawRegion(this.frameHeroes[this.animStep2 / 2], 0, 0, this.frameHeroes[this.animStep2 / 2].getWidth(), this.frameHeroes[this.animStep2 / 2].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 4:
                    graphics.drawImage(this.backFrames[this.animStep2 / 2], this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 5:
                    graphics.drawRegion(this.backFrames[this.animStep2 / 2], 0, 0, this.backFrames[this.animStep2 / 2].getWidth(), this.backFrames[this.animStep2 / 2].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 6:
                    // The plain item pose is shifted 13 pixels left. The mirrored pose 7 uses the
                    // usual right-edge anchor with no shift.
                    graphics.drawImage(this.frameItems[this.animFrame], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 7:
                    graphics.drawRegion(this.frameItems[this.animFrame], 0, 0, this.frameItems[this.animFrame].getWidth(), this.frameItems[this.animFrame].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 8:
                    // The comboLevel table entry at dragStartFrame names a doorImages frame. The
                    // matching frameOffsetX and frameOffsetY place that frame's top-left corner
                    // relative to the player origin.
                    if (this.comboLevel == 0) {
                        graphics.drawImage(this.doorImages[this.comboFrames0[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.comboFrames0[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames0[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (this.comboLevel == 1) {
                        graphics.drawImage(this.doorImages[this.comboFrames1[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.comboFrames1[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames1[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (this.comboLevel == 2) {
                        graphics.drawImage(this.doorImages[this.comboFrames2[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.comboFrames2[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames2[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (this.comboLevel == 3) {
                        graphics.drawImage(this.doorImages[this.comboFrames3[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.comboFrames3[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames3[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (this.comboLevel == 4) {
                        graphics.drawImage(this.doorImages[this.comboFrames4[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.comboFrames4[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames4[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 9:
                    if (this.comboLevel == 0) {
                        // Mirrored combo frames subtract the x offset and anchor top-right at
                        // playerX + fallThreshold. This reflects the offset about the player box:
                        // an offset of 5 puts the right edge 5 pixels inside the box's right edge.
                        graphics.drawRegion(this.doorImages[this.comboFrames0[this.dragStartFrame]], 0, 0, this.doorImages[this.comboFrames0[this.dragStartFrame]].getWidth(), this.doorImages[this.comboFrames0[this.dragStartFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.comboFrames0[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames0[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    } else if (this.comboLevel == 1) {
                        graphics.drawRegion(this.doorImages[this.comboFrames1[this.dragStartFrame]], 0, 0, this.doorImages[this.comboFrames1[this.dragStartFrame]].getWidth(), this.doorImages[this.comboFrames1[this.dragStartFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.comboFrames1[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames1[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    } else if (this.comboLevel == 2) {
                        graphics.drawRegion(this.doorImages[this.comboFrames2[this.dragStartFrame]], 0, 0, this.doorImages[this.comboFrames2[this.dragStartFrame]].getWidth(), this.doorImages[this.comboFrames2[this.dragStartFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.comboFrames2[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames2[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    } else if (this.comboLevel == 3) {
                        graphics.drawRegion(this.doorImages[this.comboFrames3[this.dragStartFrame]], 0, 0, this.doorImages[this.comboFrames3[this.dragStartFrame]].getWidth(), this.doorImages[this.comboFrames3[this.dragStartFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.comboFrames3[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames3[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    } else if (this.comboLevel == 4) {
                        graphics.drawRegion(this.doorImages[this.comboFrames4[this.dragStartFrame]], 0, 0, this.doorImages[this.comboFrames4[this.dragStartFrame]].getWidth(), this.doorImages[this.comboFrames4[this.dragStartFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.comboFrames4[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames4[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    break;
                case 10:
                    graphics.drawImage(this.bowImages[0], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 11:
                    graphics.drawRegion(this.bowImages[0], 0, 0, this.bowImages[0].getWidth(), this.bowImages[0].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 12:
                    // Bow frames 0 to 3 last two counts each, and the pose holds frame 3 from
                    // actionFrame2 7 onward; actionFrame2 4 shows bowImages[2].
                    if (this.actionFrame2 <= 6) {
                        graphics.drawImage(this.bowImages[this.actionFrame2 / 2], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        graphics.drawImage(this.bowImages[3], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    break;
                case 13:
                    if (this.actionFrame2 <= 6) {
                        graphics.drawRegion(this.bowImages[this.actionFrame2 / 2], 0, 0, this.bowImages[this.actionFrame2 / 2].getWidth(), this.bowImages[this.actionFrame2 / 2].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    } else {
                        graphics.drawRegion(this.bowImages[3], 0, 0, this.bowImages[3].getWidth(), this.bowImages[3].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                    break;
                case 14:
                    // This starting value survives only when dragStartFrame is above 12, and in
                    // that case no trail uses it.
                    this.tempIndex = this.dragStartFrame;
                    // The first trail shows up to step 10. Its frame is dragStartFrame - 2 clamped
                    // to 0..1, so steps 0 to 2 use frame 0 and steps 3 and later use frame 1.
                    if (this.dragStartFrame <= 10) {
                        this.tempIndex = this.dragStartFrame - 2;
                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawImage(this.alternateSprites[0 + this.tempIndex], this.dragLastY + this.altOffsetX[0 + this.tempIndex] - this.cameraX, this.dragLastX + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                        } else if (this.attackKind == 2) {
                            graphics.drawImage(this.alternateSprites[2], this.dragLastY + this.altOffsetX[2] - this.cameraX, this.dragLastX + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    // The second trail lags one step behind and lasts until step 12. Its frame is
                    // dragStartFrame - 3 clamped to 0..1, so steps 0 to 3 use frame 0 and steps 4
                    // and later use frame 1.
                    if (this.dragStartFrame <= 12) {
                        this.tempIndex = this.dragStartFrame - 3;
                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawImage(this.alternateSprites[0 + this.tempIndex], this.dragPrevY + this.altOffsetX[0 + this.tempIndex] - this.cameraX, this.dragPrevX + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                        } else if (this.attackKind == 2) {
                            graphics.drawImage(this.alternateSprites[2], this.dragPrevY + this.altOffsetX[2] - this.cameraX, this.dragPrevX + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    // The body is drawn after both trails so it covers them. Its doorImages frame
                    // comes from the per-step slot table for the current attackKind.
                    if (this.attackKind == 1) {
                        graphics.drawImage(this.doorImages[this.bodySlots[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.bodySlots[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.bodySlots[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (this.attackKind == 2) {
                        graphics.drawImage(this.doorImages[this.altBodySlots[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.altBodySlots[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.altBodySlots[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 15:
                    this.tempIndex = this.dragStartFrame;
                    // Mirrored copy of pose 14. Every trail and body offset is subtracted and
                    // anchored top-right at the position plus fallThreshold, using the same step
                    // ranges.
                    if (this.dragStartFrame <= 10) {
                        this.tempIndex = this.dragStartFrame - 2;
                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawRegion(this.alternateSprites[0 + this.tempIndex], 0, 0, this.alternateSprites[0 + this.tempIndex].getWidth(), this.alternateSprites[0 + this.tempIndex].getHeight(), Sprite.TRANS_MIRROR, this.dragLastY - this.altOffsetX[0 + this.tempIndex] + this.fallThreshold - this.cameraX, this.dragLastX + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                        } else if (this.attackKind == 2) {
                            graphics.drawRegion(this.alternateSprites[2], 0, 0, this.alternateSprites[2].getWidth(), this.alternateSprites[2].getHeight(), Sprite.TRANS_MIRROR, this.dragLastY - this.altOffsetX[2] + this.fallThreshold - this.cameraX, this.dragLastX + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                        }
                    }

                    if (this.dragStartFrame <= 12) {
                        this.tempIndex = this.dragStartFrame - 3;
                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawRegion(this.alternateSprites[0 + this.tempIndex], 0, 0, this.alternateSprites[0 + this.tempIndex].getWidth(), this.alternateSprites[0 + this.tempIndex].getHeight(), Sprite.TRANS_MIRROR, this.dragPrevY - this.altOffsetX[0 + this.tempIndex] + this.fallThreshold - this.cameraX, this.dragPrevX + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                        } else if (this.attackKind == 2) {
                            graphics.drawRegion(this.alternateSprites[2], 0, 0, this.alternateSprites[2].getWidth(), this.alternateSprites[2].getHeight(), Sprite.TRANS_MIRROR, this.dragPrevY - this.altOffsetX[2] + this.fallThreshold - this.cameraX, this.dragPrevX + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                        }
                    }

                    if (this.attackKind == 1) {
                        graphics.drawRegion(this.doorImages[this.bodySlots[this.dragStartFrame]], 0, 0, this.doorImages[this.bodySlots[this.dragStartFrame]].getWidth(), this.doorImages[this.bodySlots[this.dragStartFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.bodySlots[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.bodySlots[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    } else if (this.attackKind == 2) {
                        graphics.drawRegion(this.doorImages[this.altBodySlots[this.dragStartFrame]], 0, 0, this.doorImages[this.altBodySlots[this.dragStartFrame]].getWidth(), this.doorImages[this.altBodySlots[this.dragStartFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.altBodySlots[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.altBodySlots[this.dragStartFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    break;
                case 16:
                    // The banner is shifted left by ammoCounts for the current step. The mirrored
                    // pose 17 shifts it right by the same amount, so the two facings stay
                    // symmetric.
                    graphics.drawImage(this.bannerSprites[this.dragStartFrame], this.playerX - this.ammoCounts[this.dragStartFrame] - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 17:
                    graphics.drawRegion(this.bannerSprites[this.dragStartFrame], 0, 0, this.bannerSprites[this.dragStartFrame].getWidth(), this.bannerSprites[this.dragStartFrame].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.fallThreshold + this.ammoCounts[this.dragStartFrame] - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 18:
                    // The flash at the drag start shows during steps 0 to 8. It is skipped on
                    // steps 5 and 7, which makes it flicker before it ends.
                    if (this.dragStartFrame <= 8 && this.dragStartFrame != 5 && this.dragStartFrame != 7) {
                        graphics.drawImage(this.doorImages[4], this.trailX1 + this.frameOffsetX[4] - this.cameraX, this.trailY1 + this.frameOffsetY[4] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    }

                    // From step 9 onward the player shows doorImages 6, 7 and then 8: step 9 gives
                    // 6, step 10 gives 7, and steps 11 and later hold 8. Earlier steps give a
                    // negative value and draw nothing here.
                    this.tempIndex = this.dragStartFrame - 9;
                    if (this.tempIndex > 2) {
                        this.tempIndex = 2;
                    }

                    if (this.tempIndex >= 0) {
                        graphics.drawImage(this.doorImages[6 + this.tempIndex], this.playerX + this.frameOffsetX[6 + this.tempIndex] - this.cameraX, this.playerY + this.frameOffsetY[6 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 19:
                    if (this.dragStartFrame <= 8 && this.dragStartFrame != 5 && this.dragStartFrame != 7) {
                        graphics.drawRegion(this.doorImages[4], 0, 0, this.doorImages[4].getWidth(), this.doorImages[4].getHeight(), Sprite.TRANS_MIRROR, this.trailX1 - this.frameOffsetX[4] + this.fallThreshold - this.cameraX, this.trailY1 + this.frameOffsetY[4] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    }

                    this.tempIndex = this.dragStartFrame - 9;
                    if (this.tempIndex > 2) {
                        this.tempIndex = 2;
                    }

                    if (this.tempIndex >= 0) {
                        graphics.drawRegion(this.doorImages[6 + this.tempIndex], 0, 0, this.doorImages[6 + this.tempIndex].getWidth(), this.doorImages[6 + this.tempIndex].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[6 + this.tempIndex] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[6 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    break;
                case 20:
                    graphics.drawImage(this.cursorImage2, this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 21:
                    graphics.drawRegion(this.cursorImage2, 0, 0, this.cursorImage2.getWidth(), this.cursorImage2.getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

        // projectiles and effects
        for (int i = 0; i < 30; i++) {
            if (this.spriteActive[i]) {
                // Kinds 0, 1, 3 and 4 use effectImages[kind], and kind 2 is never drawn here.
                // Direction code 5 draws the image plain and 2 draws it mirrored; any other code
                // draws nothing.
                if (this.dialogLength[i] < 5 && this.dialogLength[i] != 2) {
                    if (this.animDelays[i] == 5) {
                        graphics.drawImage(this.effectImages[this.dialogLength[i]], this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    } else if (this.animDelays[i] == 2) {
                        graphics.drawRegion(this.effectImages[this.dialogLength[i]], 0, 0, this.effectImages[this.dialogLength[i]].getWidth(), this.effectImages[this.dialogLength[i]].getHeight(), Sprite.TRANS_MIRROR, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                } else if (this.dialogLength[i] >= 5 && this.dialogLength[i] <= 11) {
                    // Kinds 5 to 11 share bulletSprite, and the direction code picks the
                    // transform. Code 1 gives MIRROR_ROT90, 2 gives MIRROR, 5 gives none and 6
                    // gives MIRROR_ROT270. Codes 2001 to 2004 use cancelImage with none, ROT270,
                    // ROT90 and ROT180. A centre anchor keeps rotated images on the same point.
                    switch (this.animDelays[i]) {
                        case 1:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), Sprite.TRANS_MIRROR_ROT90, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 2:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), Sprite.TRANS_MIRROR, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 5:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), 0, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 6:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), Sprite.TRANS_MIRROR_ROT270, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 2001:
                            graphics.drawRegion(this.cancelImage, 0, 0, this.cancelImage.getWidth(), this.cancelImage.getHeight(), 0, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 2002:
                            graphics.drawRegion(this.cancelImage, 0, 0, this.cancelImage.getWidth(), this.cancelImage.getHeight(), Sprite.TRANS_ROT270, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 2003:
                            graphics.drawRegion(this.cancelImage, 0, 0, this.cancelImage.getWidth(), this.cancelImage.getHeight(), Sprite.TRANS_ROT90, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 2004:
                            graphics.drawRegion(this.cancelImage, 0, 0, this.cancelImage.getWidth(), this.cancelImage.getHeight(), Sprite.TRANS_ROT180, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        default:
                            break;
                    }
                } else if (this.dialogLength[i] == 12) {
                    // With animFrames at 0, panel 0 is drawn centred. Otherwise a random panel is
                    // bottom-centred. Math.abs is needed because nextInt() % 2 returns -1 for
                    // negative values, so the index is always 0 or 1.
                    if (this.animFrames[i] == 0) {
                        graphics.drawImage(this.imagePanels[0], this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        graphics.drawImage(this.imagePanels[Math.abs(this.random.nextInt() % 2)], this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                } else if (this.dialogLength[i] == 13) {
                    // The plain kind-13 image is anchored bottom-right, so it extends left of x.
                    // The mirrored one is anchored bottom-left, so it extends right of x.
                    if (this.animDelays[i] == 5) {
                        graphics.drawImage(this.effectImages[this.dialogLength[i]], this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    } else if (this.animDelays[i] == 2) {
                        graphics.drawRegion(this.effectImages[this.dialogLength[i]], 0, 0, this.effectImages[this.dialogLength[i]].getWidth(), this.effectImages[this.dialogLength[i]].getHeight(), Sprite.TRANS_MIRROR, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
        }

        // Particles use raw screen coordinates with no camera offset, so they stay fixed on screen
        // while particleTicks is positive. shakeX and shakeY each need twenty entries.
        if (this.particleTicks > 0) {
            for (int i = 0; i < 20; i++) {
                graphics.drawImage(this.imagePanels[0], this.shakeX[i], this.shakeY[i], Graphics.VCENTER | Graphics.HCENTER);
            }
        }

        // level events are stored as triples: type, y, x
        for (int i = 0; this.eventData[i * 3] != 0 && i < 19; i++) {
            // Type 25 draws imageMenuBg bottom-left with its bottom 8 pixels below the stored y.
            // Type 26 draws it mirrored, bottom-right at the same x. Culling uses a narrower
            // window, -100 to 236, than the enemies do.
            if (this.eventData[i * 3] == 25 && this.eventData[i * 3 + 2] - this.cameraX > -100 && this.eventData[i * 3 + 2] - this.cameraX < 236) {
                graphics.drawImage(this.imageMenuBg, this.eventData[i * 3 + 2] - this.cameraX, this.eventData[i * 3 + 1] + 8 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
            }

            if (this.eventData[i * 3] == 26 && this.eventData[i * 3 + 2] - this.cameraX > -100 && this.eventData[i * 3 + 2] - this.cameraX < 236) {
                graphics.drawRegion(this.imageMenuBg, 0, 0, this.imageMenuBg.getWidth(), this.imageMenuBg.getHeight(), Sprite.TRANS_MIRROR, this.eventData[i * 3 + 2] - this.cameraX, this.eventData[i * 3 + 1] + 8 - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

        // minimap
        if (this.mapType == 1 || this.mapType == 8 || this.mapType == 10) {
            // Brown outline for map types 1, 8 and 10, grey otherwise. Barrier lines reuse this
            // colour, because the next colour change comes with the enemy dots.
            graphics.setColor(114, 43, 4);
        } else {
            graphics.setColor(200, 200, 200);
        }

        // The outline is drawn slightly larger than the area into which world points are scaled.
        graphics.drawRect(this.elapsedTime, this.hudY, this.hudWidth + 2, this.critRoll + 4);
        graphics.setFont(this.smallFont);
        // The caption is centred below the box, 6 pixels under its plotted height. It is skipped
        // when levelIndex is 0 or less, which keeps roomNames from being read at index -1.
        if (this.levelIndex - 1 >= 0) {
            graphics.drawString(new StringBuffer().append(" ").append(roomNames[this.levelIndex - 1]).toString(), this.elapsedTime + this.hudWidth / 2, this.hudY + this.critRoll + 6, Graphics.TOP | Graphics.HCENTER);
        }

        // Low barrier row. Even kinds draw a floor segment at dodgeRoll plus a vertical at each
        // end reaching to lineY2; odd kinds draw only the segment. The x scaling multiplies before
        // dividing so the ratio doesn't truncate to zero: x 400 with hudWidth 60 and levelWidth
        // 1200 maps to 20.
        for (int i = 0; i < this.barriersLow.length / 3; i++) {
            if (this.barriersLow[i * 3] < 90 && this.barriersLow[i * 3] % 2 == 0) {
                graphics.drawLine(this.elapsedTime + this.barriersLow[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll, this.elapsedTime + this.barriersLow[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll);
                graphics.drawLine(this.elapsedTime + this.barriersLow[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll, this.elapsedTime + this.barriersLow[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2);
                graphics.drawLine(this.elapsedTime + this.barriersLow[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll, this.elapsedTime + this.barriersLow[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2);
            }

            if (this.barriersLow[i * 3] < 90 && this.barriersLow[i * 3] % 2 == 1) {
                graphics.drawLine(this.elapsedTime + this.barriersLow[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll, this.elapsedTime + this.barriersLow[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll);
            }
        }

        // Middle row, built the same way one level up: segments at lineY2, with even kinds adding
        // verticals up to lineY3.
        for (int i = 0; i < this.barriersMid.length / 3; i++) {
            if (this.barriersMid[i * 3] < 90 && this.barriersMid[i * 3] % 2 == 0) {
                graphics.drawLine(this.elapsedTime + this.barriersMid[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2, this.elapsedTime + this.barriersMid[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2);
                graphics.drawLine(this.elapsedTime + this.barriersMid[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2, this.elapsedTime + this.barriersMid[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3);
                graphics.drawLine(this.elapsedTime + this.barriersMid[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2, this.elapsedTime + this.barriersMid[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3);
            }

            if (this.barriersMid[i * 3] < 90 && this.barriersMid[i * 3] % 2 == 1) {
                graphics.drawLine(this.elapsedTime + this.barriersMid[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2, this.elapsedTime + this.barriersMid[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2);
            }
        }

        // Top row. Both parities draw the same single segment at lineY3, with no verticals.
        for (int i = 0; i < this.barriersTop.length / 3; i++) {
            if (this.barriersTop[i * 3] < 90 && this.barriersTop[i * 3] % 2 == 0) {
                graphics.drawLine(this.elapsedTime + this.barriersTop[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3, this.elapsedTime + this.barriersTop[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3);
            }

            if (this.barriersTop[i * 3] < 90 && this.barriersTop[i * 3] % 2 == 1) {
                graphics.drawLine(this.elapsedTime + this.barriersTop[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3, this.elapsedTime + this.barriersTop[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3);
            }
        }

        // Red dots mark active enemies with codes below 90. The y value is scaled by critRoll /
        // 170, treating 170 as the world height: with critRoll 12, y 85 maps to 6.
        for (int i = 0; i < 20; i++) {
            if (this.enemyActive[i] && this.enemyAnim[i] < 90) {
                graphics.setColor(255, 0, 0);
                graphics.drawRect(this.elapsedTime + this.enemyX[i] * this.hudWidth / this.levelWidth, this.hudY + this.enemyY[i] * this.critRoll / 170, 2, 2);
            }
        }

        // Yellow dots for active markers, scaled the same way as enemies, with doorY as x and
        // doorX as y.
        for (int i = 0; i < 10; i++) {
            if (this.doorActive[i]) {
                graphics.setColor(255, 255, 0);
                graphics.drawRect(this.elapsedTime + this.doorY[i] * this.hudWidth / this.levelWidth, this.hudY + this.doorX[i] * this.critRoll / 170, 2, 2);
            }
        }

        graphics.setColor(0, 255, 0);
        // Green dot for the player. Above the world (y below 0) it is pinned to the top edge.
        // Below 170 it is pinned at the fixed offset 12 rather than at a critRoll-scaled position.
        if (this.playerY >= 0 && this.playerY <= 170) {
            graphics.drawRect(this.elapsedTime + this.playerX * this.hudWidth / this.levelWidth, this.hudY + this.playerY * this.critRoll / 170, 2, 2);
        }

        if (this.playerY < 0) {
            graphics.drawRect(this.elapsedTime + this.playerX * this.hudWidth / this.levelWidth, this.hudY, 2, 2);
        }

        if (this.playerY > 170) {
            graphics.drawRect(this.elapsedTime + this.playerX * this.hudWidth / this.levelWidth, this.hudY + 12, 2, 2);
        }

        if (this.hasExtra) {
            graphics.setColor(255, 255, 255);
            graphics.setFont(this.smallFont);
            // Round number centred at x 88, the middle of the 176-pixel view used by the curtain
            // code.
            graphics.drawString(new StringBuffer().append(this.battleRound).toString(), 88, 0, Graphics.TOP | Graphics.HCENTER);
        }

        // status bars
        graphics.setColor(255, 255, 255);
        graphics.setFont(this.smallFont);
        // Coin count text sits bottom-left at (80, 183), just above the upper gauge.
        graphics.drawString(new StringBuffer().append("x ").append(this.coins).toString(), 80, 183, Graphics.BOTTOM | Graphics.LEFT);
        // The upper gauge is built from a black outline and three stacked blue strips of shrinking
        // height, giving a bevelled 90-pixel bar. Each fill below repeats the same three-strip
        // pattern.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(32, 183, 90, 7);
        graphics.fillRect(32, 184, 91, 5);
        graphics.setColor(0, 0, 151);
        graphics.fillRect(32, 184, 90, 5);
        graphics.setColor(10, 10, 215);
        graphics.fillRect(32, 185, 90, 3);
        graphics.setColor(45, 45, 226);
        graphics.fillRect(32, 186, 90, 1);
        // Outside boss mode, the charge fill appears only while fireHeld and grows by 9/5 pixels
        // per actionFrame count: 20 gives 36 pixels. From 51 on it is drawn full, since 50 already
        // fills the 90-pixel bar.
        if (!this.bossMode) {
            if (this.fireHeld) {
                if (this.actionFrame <= 50) {
                    graphics.setColor(2, 100, 2);
                    graphics.fillRect(32, 184, this.actionFrame * 9 / 5, 5);
                    graphics.setColor(2, 145, 2);
                    graphics.fillRect(32, 185, this.actionFrame * 9 / 5, 3);
                    graphics.setColor(10, 185, 10);
                    graphics.fillRect(32, 186, this.actionFrame * 9 / 5, 1);
                } else {
                    graphics.setColor(2, 100, 2);
                    graphics.fillRect(32, 184, 90, 5);
                    graphics.setColor(2, 145, 2);
                    graphics.fillRect(32, 185, 90, 3);
                    graphics.setColor(10, 185, 10);
                    graphics.fillRect(32, 186, 90, 1);
                }
            }
        } else {
            // In boss mode the green fill is animDelay * 9 / 50, so 250 gives 45 pixels. While
            // fireHeld, a red charge fill of actionFrame * 9 / 5 is drawn over it.
            graphics.setColor(2, 100, 2);
            graphics.fillRect(32, 184, this.animDelay * 9 / 50, 5);
            graphics.setColor(2, 145, 2);
            graphics.fillRect(32, 185, this.animDelay * 9 / 50, 3);
            graphics.setColor(10, 185, 10);
            graphics.fillRect(32, 186, this.animDelay * 9 / 50, 1);
            if (this.fireHeld) {
                graphics.setColor(157, 8, 13);
                graphics.fillRect(32, 184, this.actionFrame * 9 / 5, 5);
                graphics.setColor(196, 20, 27);
                graphics.fillRect(32, 185, this.actionFrame * 9 / 5, 3);
                graphics.setColor(237, 27, 35);
                graphics.fillRect(32, 186, this.actionFrame * 9 / 5, 1);
            }
        }

        // Life icons start at x 125 and step 17 pixels. Their bottoms rest at y 190, where the
        // lower bar begins.
        for (int i = 1; i <= this.extraLives; i++) {
            graphics.drawImage(this.banners[4], 108 + i * 17, 190, Graphics.BOTTOM | Graphics.LEFT);
        }

        graphics.setColor(0, 0, 0);
        // The lower bar uses the same bevel pattern, 140 pixels wide: a red background first, then
        // a yellow fill energy pixels wide.
        graphics.fillRect(32, 190, 140, 7);
        graphics.fillRect(32, 191, 141, 5);
        graphics.setColor(157, 8, 13);
        graphics.fillRect(32, 191, 140, 5);
        graphics.setColor(196, 20, 27);
        graphics.fillRect(32, 192, 140, 3);
        graphics.setColor(237, 27, 35);
        graphics.fillRect(32, 193, 140, 1);
        graphics.setColor(169, 147, 0);
        graphics.fillRect(32, 191, this.energy, 5);
        graphics.setColor(235, 204, 2);
        graphics.fillRect(32, 192, this.energy, 3);
        graphics.setColor(255, 229, 55);
        graphics.fillRect(32, 193, this.energy, 1);
        // Anchored bottom-left at y 204, the bottom edge of the screen.
        graphics.drawImage(this.helpIcon, 0, 204, Graphics.BOTTOM | Graphics.LEFT);
        // boss health, drawn in three colored layers of ten points each
        if (this.bossIndex >= 0 && this.enemyActive[this.bossIndex]) {
            // The black backing is drawn only for non-negative health. At negative health only the
            // portrait remains.
            if (this.enemyHealth[this.bossIndex] >= 0) {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(99, 1, 71, 5);
            }

            // Each tier is ten points at 7 pixels per point, and the bar drains from the left. At
            // health 25 the background is blue and a green strip starts at 100 + 5 * 7 = 135 with
            // width 5 * 7 = 35, ending at pixel 170.
            if (this.enemyHealth[this.bossIndex] > 20) {
                graphics.setColor(0, 0, 151);
                graphics.fillRect(100, 1, 70, 5);
                graphics.setColor(10, 10, 215);
                graphics.fillRect(100, 2, 70, 3);
                graphics.setColor(45, 45, 226);
                graphics.fillRect(100, 3, 70, 1);
                graphics.setColor(2, 100, 2);
                graphics.fillRect(100 + (30 - this.enemyHealth[this.bossIndex]) * 7, 1, (this.enemyHealth[this.bossIndex] - 20) * 7, 5);
                graphics.setColor(2, 145, 2);
                graphics.fillRect(100 + (30 - this.enemyHealth[this.bossIndex]) * 7, 2, (this.enemyHealth[this.bossIndex] - 20) * 7, 3);
                graphics.setColor(10, 185, 10);
                graphics.fillRect(100 + (30 - this.enemyHealth[this.bossIndex]) * 7, 3, (this.enemyHealth[this.bossIndex] - 20) * 7, 1);
            } else if (this.enemyHealth[this.bossIndex] > 10) {
                graphics.setColor(169, 147, 0);
                graphics.fillRect(100, 1, 70, 5);
                graphics.setColor(235, 204, 2);
                graphics.fillRect(100, 2, 70, 3);
                graphics.setColor(255, 229, 55);
                graphics.fillRect(100, 3, 70, 1);
                graphics.setColor(0, 0, 151);
                graphics.fillRect(100 + (20 - this.enemyHealth[this.bossIndex]) * 7, 1, (this.enemyHealth[this.bossIndex] - 10) * 7, 5);
                graphics.setColor(10, 10, 215);
                graphics.fillRect(100 + (20 - this.enemyHealth[this.bossIndex]) * 7, 2, (this.enemyHealth[this.bossIndex] - 10) * 7, 3);
                graphics.setColor(45, 45, 226);
                graphics.fillRect(100 + (20 - this.enemyHealth[this.bossIndex]) * 7, 3, (this.enemyHealth[this.bossIndex] - 10) * 7, 1);
            } else if (this.enemyHealth[this.bossIndex] >= 0) {
                graphics.setColor(157, 8, 13);
                graphics.fillRect(100, 1, 70, 5);
                graphics.setColor(196, 20, 27);
                graphics.fillRect(100, 2, 70, 3);
                graphics.setColor(237, 27, 35);
                graphics.fillRect(100, 3, 70, 1);
                graphics.setColor(169, 147, 0);
                graphics.fillRect(100 + (10 - this.enemyHealth[this.bossIndex]) * 7, 1, this.enemyHealth[this.bossIndex] * 7, 5);
                graphics.setColor(235, 204, 2);
                graphics.fillRect(100 + (10 - this.enemyHealth[this.bossIndex]) * 7, 2, this.enemyHealth[this.bossIndex] * 7, 3);
                graphics.setColor(255, 229, 55);
                graphics.fillRect(100 + (10 - this.enemyHealth[this.bossIndex]) * 7, 3, this.enemyHealth[this.bossIndex] * 7, 1);
            }

            // The portrait is anchored top-right at the screen edge, chosen by the ones digit of
            // the boss code. Digits 0 to 2 use imageCredits, 6 to 9 use hintIcon, and 3 to 5 use
            // imageSmoke.
            if (this.enemyAnim[this.bossIndex] % 10 <= 2) {
                graphics.drawImage(this.imageCredits, 176, 0, Graphics.TOP | Graphics.RIGHT);
            } else if (this.enemyAnim[this.bossIndex] % 10 >= 6) {
                graphics.drawImage(this.hintIcon, 176, 0, Graphics.TOP | Graphics.RIGHT);
            } else {
                graphics.drawImage(this.imageSmoke, 176, 0, Graphics.TOP | Graphics.RIGHT);
            }
        }

        // Badges stack down the left edge, 15 pixels apart, starting at y 50.
        for (int i = 0; i < 7; i++) {
            if (this.colorUnlocked[i]) {
                graphics.drawImage(this.badgeImages[i], 0, 50 + i * 15, Graphics.TOP | Graphics.LEFT);
            }
        }

        // speech bubble, up to three lines of ten characters
        if (this.bubbleVisible && !this.alternateLayout) {
            graphics.setColor(0, 0, 0);
            graphics.setFont(this.smallFont);
            // The box is charWidth * 12 wide and centred on messageX, leaving a character's room
            // on each side of a ten-character line. Its height is one lineHeight more than the
            // number of text lines.
            if (this.messageText.length() <= 10) {
                graphics.fillRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight, this.charWidth * 12, this.lineHeight * 2, 3, 3);
                graphics.setColor(255, 255, 255);
                graphics.drawRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight, this.charWidth * 12, this.lineHeight * 2, 3, 3);
                graphics.drawString(this.messageText, this.messageX, this.messageY - this.lineHeight / 2, Graphics.TOP | Graphics.HCENTER);
            } else if (this.messageText.length() <= 20) {
                graphics.fillRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight * 3 / 2, this.charWidth * 12, this.lineHeight * 3, 3, 3);
                graphics.setColor(255, 255, 255);
                graphics.drawRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight * 3 / 2, this.charWidth * 12, this.lineHeight * 3, 3, 3);
                graphics.drawSubstring(this.messageText, 0, 10, this.messageX, this.messageY - this.lineHeight, Graphics.TOP | Graphics.HCENTER);
                // drawSubstring takes an offset and a length, so the second line starts at
                // character 10 and takes the rest: a 16-character message puts 6 characters there.
                graphics.drawSubstring(this.messageText, 10, this.messageText.length() - 10, this.messageX, this.messageY, Graphics.TOP | Graphics.HCENTER);
            } else if (this.messageText.length() <= 30) {
                graphics.fillRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight * 2, this.charWidth * 12, this.lineHeight * 4, 3, 3);
                graphics.setColor(255, 255, 255);
                graphics.drawRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight * 2, this.charWidth * 12, this.lineHeight * 4, 3, 3);
                graphics.drawSubstring(this.messageText, 0, 10, this.messageX, this.messageY - this.lineHeight * 3 / 2, Graphics.TOP | Graphics.HCENTER);
                graphics.drawSubstring(this.messageText, 10, 10, this.messageX, this.messageY - this.lineHeight / 2, Graphics.TOP | Graphics.HCENTER);
                // A message longer than 30 characters draws nothing. A 25-character message gives
                // a third line of 5 characters. messageText must be non-null whenever the bubble
                // is shown.
                graphics.drawSubstring(this.messageText, 20, this.messageText.length() - 20, this.messageX, this.messageY + this.lineHeight / 2, Graphics.TOP | Graphics.HCENTER);
            }
        }

        // loading transition: curtains close and open again
        if (this.fading) {
            // From step 8 to 16, side panels 11 * (16 - cursorRow2) wide close in from both edges.
            // At step 8 each panel is 88 pixels, together covering all 176; at step 12 each is 44.
            if (this.cursorRow2 >= 8) {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 11 * (16 - this.cursorRow2), 204);
                graphics.fillRect(176 - 11 * (16 - this.cursorRow2), 0, 11 * (16 - this.cursorRow2), 204);
            }

            // From step 0 to 8, bands 12 * cursorRow2 tall close in from the top and bottom. At
            // step 4 each band is 48 pixels, and at step 8 each is 96.
            if (this.cursorRow2 <= 8) {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 176, 12 * this.cursorRow2);
                graphics.fillRect(0, 204 - 12 * this.cursorRow2, 176, 12 * this.cursorRow2);
            }

            // At step 8 both effects apply and the screen is fully black, so the white text is
            // drawn at the centre point (88, 102).
            if (this.cursorRow2 == 8) {
                graphics.setColor(255, 255, 255);
                graphics.drawString("载入中  ...", 88, 102, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }

/*
 * Runs the per-tick player logic of a side-scrolling level shown in a 176 by 204 pixel view.
 * updateState is the main step. It drains energy, checks for a fatal fall and fires one-shot
 * scenario triggers. It then handles item pickups, colored locks and doors, and lets priority
 * flags override actionState before a switch applies walking, running, dropping, pushing or the
 * ending sequence. A shared airborne block then advances the jump or fall, and updateCamera ends
 * the tick by following the player horizontally by facing and vertically within a clamped band.
 * animateScene separately drives visible enemy slots and the shakeY offsets; all state lives in
 * public fields shared with BaseScreen.
 */
/**
 * playerX and playerY are world coordinates and cameraX/cameraY the world position of the view's
 * top-left corner, so playerY - cameraY is the player's height on screen.
 */

    public int effectTimer;
    public int shopItemCount;
    public boolean fullScreen;
    public int[] routeState;
    public int[] frameTable;
    public DataInputStream input;
    /**
     * Set whenever the facing flips, so updateCamera slides the view by lastHeight per tick
     * instead of snapping.
     */
    public boolean cameraCatchUp;
    /**
     * Player offset from the view's left edge at the end of the last camera update; catch-up
     * continues from it.
     */
    public int cameraLag;
    /**
     * Player's vertical screen offset carried between camera updates; the clamps reset it to 92 or
     * 10.
     */
    public int bgOffsetPrev;
    
    
    
    
    
    
    public boolean flagBO;
    public boolean flagBP;
    public boolean effectStarted;
    
    
    
    
    public boolean initialized;

    /**
     * Advances the player one tick. Death and scenario triggers return before any movement, and
     * pickups, locks and doors may also end the tick early. The override flags come last, with
     * bossActive winning, and only then do the switch and air physics run. Early returns skip
     * updateCamera; case 1008 refreshes without moving the camera.
     */
    private void updateState() {
        int i;

        // Moves pending damage out 3 at a time, so cursorY 9 costs 9 energy over three ticks
        // and 10 costs 12. Running out while alive sets bossActive, which starts the 1008
        // sequence.
        if (cursorY > 0) {
            energy -= 3;
            cursorY -= 3;

            if ((energy <= 0) && alive && !bossActive) {
                bossActive = true;
                actionFrame2 = 0;
            }

        }

        // Falling below y 230 ends the run at once without the 1008 sequence: scenario 11 while
        // coins remain, otherwise scenario 1 after a gc hint.
        if (playerY > 230) {
            energy = 0;
            alive = false;
            if (coins > 0) {
                gotoScenario(11);
            } else {
                System.gc();
                gotoScenario(1);
            }
            return;
        }

        // The last two collectedFlags entries fire once each, the first when isUpHeld is set and
        // the second when it is clear but initialized is set. Each clears its own input flag,
        // stores the index in bonusCount and switches to scenario 12.
        if (isUpHeld && !collectedFlags[storyChapters.length - 2]) {
            collectedFlags[storyChapters.length - 2] = true;
            bonusCount = storyChapters.length - 2;
            isUpHeld = false;
            gotoScenario(12);
            return;
        }

        if (!isUpHeld && initialized && !collectedFlags[storyChapters.length - 1]) {
            collectedFlags[storyChapters.length - 1] = true;
            bonusCount = storyChapters.length - 1;
            initialized = false;
            gotoScenario(12);
            return;
        }

        // Second flag of the current column: a door entry sets flag 2c, and this sets 2c+1 on the
        // first tick with fading clear. For example cursorCol 3 sets collectedFlags[7] and
        // bonusCount 7. A negative cursorCol skips both.
        if ((cursorCol >= 0) && !fading && collectedFlags[2 * cursorCol] && !collectedFlags[2 * cursorCol + 1]) {
            collectedFlags[2 * cursorCol + 1] = true;
            bonusCount = 2 * cursorCol + 1;
            gotoScenario(12);
            return;
        }

        for(i = 0; i < 10; ++i) {
            // The box spans dropTimer[i]-baseY to dropTimer[i] vertically and fallThreshold
            // either side of dropY[i]; with 38 and 29 that is 38 by 58 px. Every matching slot
            // is taken in the same tick.
            if (dropped[i] && (playerY <= dropTimer[i]) && (playerY >= dropTimer[i] - baseY) && (playerX >= dropY[i] - fallThreshold) && (playerX <= dropY[i] + fallThreshold)) {
                runLevelEvent(this.dropX[i]);
                dropped[i] = false;

                // Records the pickup for this levelIndex.
                this.itemSpawned[levelIndex][i] = false;
                // Puts the message in the half of the 204 px screen away from the player: text at
                // y 153 when the player is above screen y 102, otherwise at y 51.
                if (playerY - cameraY < 102) {
                    this.messageX = 88;
                    this.messageY = 153;
                } else {
                    this.messageX = 88;
                    this.messageY = 51;
                }
            }
        }


        for(i = 0; i < 30; ++i) {
            // Only type-99 locks block. Their box reaches 40 px above spriteY and its right edge
            // grows by getWidthFor the lock type; spriteDrop is 1-based.
            if ((spriteType[i]  == 99) && slotActive[i] && (playerY <= spriteY[i]) && (playerY >= spriteY[i] - 40) && (playerX >= spriteX[i] - fallThreshold) && (playerX <= spriteX[i] + fallThreshold + getWidthFor(spriteType[i]))) {
                // A matching color is consumed and the lock opens; actionState and dashing reset
                // so the walk into it stops this tick.
                if (this.colorUnlocked[this.spriteDrop[i] - 1]) {
                    this.colorUnlocked[this.spriteDrop[i] - 1] = false;
                    this.slotActive[i] = false;

                    this.spriteAlive[levelIndex][i] = false;
                    actionState = 0;
                    dashing = false;

                    return;
                }

                // Without the color a message shows for 20 ticks; while a bubble is already up
                // nothing new is set and the scan goes on.
                if (!bubbleVisible) {
                    bubbleVisible = true;
                    messageTimer = 20;
                    messageText = new StringBuffer("需要").append(colorNames[spriteDrop[i] - 1]).append("色钥匙").toString();

                    if (playerY - cameraY < 102) {
                        this.messageX = 88;
                        this.messageY = 153;
                    } else {
                        this.messageX = 88;
                        this.messageY = 51;
                    }
                    return;
                }
            }
        }

        for(i = 0; i < 10; ++i) {
            // Door boxes reach only fallThreshold px left of doorY and baseY above doorX. They
            // need a type above 10, no actionLocked, and energy left after the pending cursorY
            // drain.
            if (!actionLocked && energy - cursorY > 0 && doorActive[i] && doorType[i] > 10 && (playerY <= doorX[i]) && (playerY >= doorX[i] - baseY) && (playerX >= doorY[i] - fallThreshold) && (playerX <= doorY[i])) {
                // Value 9 only ever shows the sealed message; other nonzero values are consumed
                // from colorUnlocked[doorKey-1] like lock colors.
                if (doorKey[i] > 0) {
                    if (doorKey[i] == 9) {
                        if (!bubbleVisible) {
                            bubbleVisible = true;
                            messageTimer = 20;
                            messageText = "门已经被锁死";

                            if (playerY - cameraY < 102) {
                                this.messageX = 88;
                                this.messageY = 153;
                            } else {
                                this.messageX = 88;
                                this.messageY = 51;
                            }
                            return;
                        }
                    } else {
                        if (colorUnlocked[doorKey[i] - 1]) {
                            colorUnlocked[doorKey[i] - 1] = false;
                            // Zeroing doorKey leaves the door open for later passes, and
                            // doorUnlocked records it per level.
                            doorKey[i] = 0;

                            doorUnlocked[levelIndex][i] = false;
                            actionState = 0;
                            dashing = false;
                            return;
                        }

                        if (!bubbleVisible) {
                            bubbleVisible = true;
                            messageTimer = 20;

                            // Values 1 to 6 name a color through colorNames; 7 uses a fixed text.
                            if (doorKey[i] <= 6) {
                                messageText = new StringBuffer("需要").append(colorNames[doorKey[i] - 1]).append("色钥匙").toString();
                            } else if (doorKey[i] == 7) {
                                messageText = "需要藏宝图。";
                            }

                            if (playerY - cameraY < 102) {
                                this.messageX = 88;
                                this.messageY = 153;
                            } else {
                                this.messageX = 88;
                                this.messageY = 51;
                            }
                            return;
                        }
                    }
                } else if ((doorKey[i] == 0) && (!isLocked || (doorType[i] == 91)) && ((actionState == 2 || isLocked) && (doorType[i] == 11 || doorType[i] == 13 || doorType[i] == 15 || doorType[i] == 91) || (actionState == 5 || isLocked) && (doorType[i] == 12 || doorType[i] == 14 || doorType[i] == 16 || doorType[i] == 91))) {
                    // doorTargetId picks the destination and 0 ends the level; cursorCol from
                    // indexOfColor selects the collectedFlags pair.
                    doorTargetId = doorTarget[i];
                    cursorCol = indexOfColor(doorTargetId);
                    fading = true;

                    if (doorTargetId == 0) {
                        endLevel = true;
                    }

                    // doorSpawnX/Y are copied into frameTicks and fpsCounter.
                    frameTicks = doorSpawnX[i];
                    fpsCounter = doorSpawnY[i];
                    cursorRow2 = 16;

                    // tileCodes is read at levelIndex-1, so this path needs levelIndex of at least
                    // 1. In the level whose code is 522, door 1 sets bonusType 1 and door 3 sets
                    // 2.
                    if (tileCodes[levelIndex - 1] == 522) {
                        if (i + 1 == 1) {
                            bonusType = 1;
                        }

                        if (i + 1 == 3) {
                            bonusType = 2;
                        }
                    }

                    // Doors are numbered from 1 here.
                    stepRouteState(tileCodes[levelIndex - 1], i + 1);

                    // The first entry into a column sets its flag 2c; flag 2c+1 follows once
                    // fading is clear.
                    if (cursorCol >= 0 && !collectedFlags[2 * cursorCol]) {
                        collectedFlags[2 * cursorCol] = true;
                        bonusCount = 2 * cursorCol;
                        gotoScenario(12);
                    }

                    return;
                }
            }
        }

        // fallTrigger forces action 6 with the shorter 20 px reach, except in states 1011 and
        // 1003.
        if (!actionLocked && actionState != 1011 && actionState != 1003 && fallTrigger) {
            baseY = 20;
            actionState = 6;
        }

        // Standing with nothing under the player starts a fall: isLocked turns on with the current
        // jumpPhase, so the air block descends. This is skipped during 1008, which moves the
        // player itself.
        if (!isLocked && !bossActive && !landOnSurface(0)) {
            isLocked = true;
            flagBP = true;
            flagBO = false;
            flagBP = false;
        }

        // Overrides are applied in rising priority, each replacing actionState: bossActive (1008)
        // beats bossDefeated (1007), which beats bossAlive (1010) and canUseItem (1009). They
        // repeat every tick until their flag is cleared.
        if (canUseItem) {
            actionState = 1009;
        }

        if (bossAlive) {
            actionState = 1010;
        }

        if (bossDefeated) {
            actionState = 1007;
        }

        if (bossActive) {
            actionState = 1008;
            blinkTick2 = 0;
            isFrozen = true;
        }

        if (actionState == 0) {
            actionLocked = false;
        }

        switch (actionState) {
            // On the ground the jump starts a rise with jumpPhase 4, 21+15+9+3 = 48 px in total.
            // In the air a second rise is granted only while flagBO and flagBP are both clear, and
            // flagBO then blocks another.
            case 1:
                fallThreshold = 29;
                baseY = 38;
                if (!isLocked) {
                    isLocked = true;
                    jumpPhase = 4;
                    flagBP = true;
                    flagBO = false;
                    animFrame = 0;
                } else if (isLocked && !flagBO && !flagBP) {
                    flagBO = true;
                    jumpPhase = 4;
                    animFrame = 0;
                }
                break;

            case 2:
                // Walks left 4 px when tryMove allows. Turning from facing 5 sets cameraCatchUp,
                // and animStep2 cycles 0 to 7.
                if (!isLocked) {
                    dashing = false;
                    if (difficulty2 == 5) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 2;
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 3;
                    animStep2 = (animStep2 + 1) % 8;
                    if (tryMove(4, 2)) {
                        playerX -= 4;
                    }

                    // Walking off an edge makes the player airborne with jumpPhase 0 and animState
                    // 2, so the fall drifts left.
                    if (!landOnSurface(0)) {
                        isLocked = true;
                        jumpPhase = 0;
                        flagBP = true;
                        flagBO = false;
                        flagBP = false;
                        if (difficulty2 == 5) {
                            cameraCatchUp = true;
                        }

                        difficulty2 = 2;
                        animState = 2;
                    }
                } else {
                    // In the air a walk only turns the player and sets the drift direction used by
                    // the air block.
                    fallThreshold = 29;
                    baseY = 38;
                    if (difficulty2 == 5) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 2;
                    animState = 2;
                }
                break;

            case 5:
                // Mirror of case 2 for facing 5, moving right.
                if (!isLocked) {
                    dashing = false;
                    if (difficulty2 == 2) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 5;
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 2;
                    animStep2 = (animStep2 + 1) % 8;
                    if (tryMove(4, 5)) {
                        playerX += 4;
                    }

                    if (!landOnSurface(0)) {
                        isLocked = true;
                        jumpPhase = 0;
                        flagBP = true;
                        flagBO = false;
                        flagBP = false;
                        if (difficulty2 == 2) {
                            cameraCatchUp = true;
                        }

                        difficulty2 = 5;
                        animState = 5;
                    }
                } else {
                    fallThreshold = 29;
                    baseY = 38;
                    if (difficulty2 == 2) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 5;
                    animState = 5;
                }
                break;

            case 6:
                // On the ground with neither dashing nor bounce set, this shows 16/17. Otherwise
                // it switches to 20/21, sets bounce and advances updateAction, and keeps taking that
                // branch while bounce stays set.
                if (!dashing && !isLocked && !bounce) {
                    if (difficulty2 == 5) {
                        drawState = 16;
                    } else if (difficulty2 == 2) {
                        drawState = 17;
                    }
                } else {
                    if (difficulty2 == 5) {
                        drawState = 20;
                    } else if (difficulty2 == 2) {
                        drawState = 21;
                    }

                    bounce = true;
                    updateAction();
                    dashing = false;
                }
                break;

            case 8:
                // Shares drawState 8/9 and updateAction with 1006.
                if (difficulty2 == 5) {
                    drawState = 8;
                } else if (difficulty2 == 2) {
                    drawState = 9;
                }

                updateAction();
                break;

            // No action here; the air block and the camera still run.
            case 1001:
            case 1005:
                break;

            case 1002:
                // Runs left 6 px per step with dashing set and a 12-step cycle. Unlike walking it
                // has no airborne branch.
                if (!isLocked) {
                    dashing = true;
                    if (difficulty2 == 5) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 2;
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 5;
                    animStep2 = (animStep2 + 1) % 12;
                    if (tryMove(6, 2)) {
                        playerX -= 6;
                    }

                    if (!landOnSurface(0)) {
                        isLocked = true;
                        jumpPhase = 0;
                        flagBP = true;
                        flagBO = false;
                        flagBP = false;
                        if (difficulty2 == 5) {
                            cameraCatchUp = true;
                        }

                        difficulty2 = 2;
                        animState = 2;
                    }
                }
                break;

            case 1003:
                // A 1 px nudge down with jumpPhase 0 starts a fall when canDropDown allows.
                // actionState resets either way, so each request tries the drop once.
                if (canDropDown()) {
                    ++playerY;
                    isLocked = true;
                    fallTrigger = false;
                    jumpPhase = 0;
                    animState = 0;
                    flagBP = true;
                    flagBO = false;
                    flagBP = false;
                }

                actionState = 0;
                break;

            case 1004:
                // Mirror of 1002, moving right.
                if (!isLocked) {
                    dashing = true;
                    if (difficulty2 == 2) {
                        cameraCatchUp = true;
                    }

                    difficulty2 = 5;
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 4;
                    animStep2 = (animStep2 + 1) % 12;
                    if (tryMove(6, 5)) {
                        playerX += 6;
                    }

                    if (!landOnSurface(0)) {
                        isLocked = true;
                        jumpPhase = 0;
                        flagBP = true;
                        flagBO = false;
                        flagBP = false;
                        if (difficulty2 == 2) {
                            cameraCatchUp = true;
                        }

                        difficulty2 = 5;
                        animState = 5;
                    }
                }
                break;

            case 1006:
                if (difficulty2 == 5) {
                    drawState = 8;
                } else if (difficulty2 == 2) {
                    drawState = 9;
                }

                updateAction();
                break;

            case 1007:
                // Moves 2 px per tick in climbDir for 6 ticks (12 px) while the bossDefeated
                // override holds 1007, then clears the flag and goes idle.
                cameraCatchUp = true;
                if (difficulty2 == 2) {
                    drawState = 11;
                } else if (difficulty2 == 5) {
                    drawState = 10;
                }

                if (climbDir == 2) {
                    if (tryMove(2, 2)) {
                        playerX -= 2;
                    }

                    ++actionFrame2;
                    if (actionFrame2 >= 6) {
                        actionFrame2 = 0;
                        actionState = 0;
                        bossDefeated = false;
                    }
                } else if (climbDir == 5) {
                    if (tryMove(2, 5)) {
                        playerX += 2;
                    }

                    ++actionFrame2;
                    if (actionFrame2 >= 6) {
                        actionFrame2 = 0;
                        actionState = 0;
                        bossDefeated = false;
                    }
                }
                break;

            case 1008:
                // Over actionFrame2 0 to 20 the player drops 20 px per tick until
                // landOnSurface(20) holds. Landing at frame 7 starts a rise through cellTypes and
                // cellStates over frames 8 to 18, stepping 1 px against the facing. Frame 20 ends
                // the run like a fatal fall.
                if (!effectStarted && !landOnSurface(20)) {
                    playerY += 20;
                }

                if (difficulty2 == 2) {
                    drawState = 13;
                } else if (difficulty2 == 5) {
                    drawState = 12;
                }

                if ((actionFrame2 == 7) && landOnSurface(20)) {
                    effectStarted = true;
                }

                if ((actionFrame2 >= 8) && (actionFrame2 <= 14) && effectStarted) {
                    playerY -= cellTypes[actionFrame2 - 8];
                    if (difficulty2 == 5) {
                        --playerX;
                    }
                    if (difficulty2 == 2) {
                        ++playerX;
                    }
                }

                if ((actionFrame2 >= 14) && (actionFrame2 <= 18) && effectStarted) {
                    playerY -= cellStates[actionFrame2 - 14];
                    if (difficulty2 == 5) {
                        --playerX;
                    }

                    if (difficulty2 == 2) {
                        ++playerX;
                    }
                }

                if ((actionFrame2 == 19) && effectStarted) {
                    effectStarted = false;
                }

                if (actionFrame2 < 20) {
                    ++actionFrame2;
                } else {
                    actionFrame2 = 0;
                    bossActive = false;
                    alive = false;
                    isFrozen = false;
                    if (coins > 0) {
                        gotoScenario(11);
                    } else {
                        System.gc();
                        gotoScenario(1);
                    }
                }

                // Returns early, so neither air physics nor camera movement happen during the
                // sequence.
                setRefreshRect2(0, 0, 176, 204);
                return;

            case 1009:
                if (difficulty2 == 5) {
                    drawState = 14;
                } else if (difficulty2 == 2) {
                    drawState = 15;
                }

                updateAction();
                break;

            case 1010:
                if (difficulty2 == 5) {
                    drawState = 18;
                } else if (difficulty2 == 2) {
                    drawState = 19;
                }

                updateAction();
                break;

            case 1011:
                if (difficulty2 == 5) {
                    drawState = 16;
                } else if (difficulty2 == 2) {
                    drawState = 17;
                }

                updateAction();
                break;

            default:
                // Idle shows drawState 1 facing 2 and 0 facing 5, or 9/8 while fallTimer is
                // positive; resetting animStep2 restarts the walk cycle.
                if ((actionType == 2) || (actionType == 1002)) {
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 1;
                    animStep2 = 0;
                } else if ((actionType == 5) || (actionType == 1004)) {
                    fallThreshold = 29;
                    baseY = 38;
                    drawState = 0;
                    animStep2 = 0;
                }

                if (difficulty2 == 2) {
                    drawState = 1;
                    animStep2 = 0;
                    if (fallTimer > 0) {
                        drawState = 9;
                    }
                } else if (difficulty2 == 5) {
                    drawState = 0;
                    animStep2 = 0;
                    if (fallTimer > 0) {
                        drawState = 8;
                    }
                }
                break;
        }

        // Airborne sprites are 6/7 unless actionLocked or in the push.
        if (isLocked) {
            if (difficulty2 == 5) {
                if (!actionLocked && !bossDefeated) {
                    drawState = 6;
                }
            } else if (difficulty2 == 2) {
                if (!actionLocked && !bossDefeated) {
                    drawState = 7;
                }
            }

            // Rising: phases 4 to 1 move up 21, 15, 9 and 3 px. If blockedRight refuses the step,
            // jumpPhase goes to 0 and then -1, so the fall starts next tick with a 9 px step.
            if (jumpPhase > 0) {
                // vertical step of the parabolic jump for the current phase
                i = 3 * jumpPhase * jumpPhase - 3 * (jumpPhase - 1) * (jumpPhase - 1);
                if (jumpPhase == 0 || blockedRight(i)) {
                    playerY -= i;
                } else {
                    jumpPhase = 0;
                }

                --jumpPhase;

                // animFrame climbs to 5 while rising.
                if (animFrame < 5) {
                    ++animFrame;
                }

                // Drift follows animState: 6 px per tick, or 10 with fastJump, each gated by
                // tryMove.
                if (animState == 2) {
                    if (!fastJump) {
                        if (tryMove(6, 2)) {
                            playerX -= 6;
                        }
                    } else {
                        if (tryMove(10, 2)) {
                            playerX -= 10;
                        }
                    }
                } else if (animState == 5) {
                    if (!fastJump) {
                        if (tryMove(6, 5)) {
                            playerX += 6;
                        }
                    } else {
                        if (tryMove(10, 5)) {
                            playerX += 10;
                        }
                    }
                }
            } else {
                // Falling: phases 0 to -3 move down 3, 9, 15 and 21 px. Since jumpPhase stops at
                // -3, 21 px per tick is the top speed; landOnSurface gets the positive drop
                // distance.
                i = 3 * jumpPhase * jumpPhase - 3 * (jumpPhase - 1) * (jumpPhase - 1);
                if (landOnSurface(-i)) {
                    if ((actionState != 1002) && (actionState != 1004)) {
                        dashing = false;
                    }

                    // Landing ignores the tryMove result; a held direction restarts a walk,
                    // isSoundOn giving 2 and otherwise doorOpen giving 5.
                    tryMove(10, difficulty2);
                    isLocked = false;
                    animState = 0;
                    jumpPhase = 0;
                    if (isSoundOn) {
                        actionState = 2;
                    } else if (doorOpen) {
                        actionState = 5;
                    }

                    fastJump = false;
                    // The camera is updated here because the return skips the update at the end.
                    updateCamera();
                    if (cameraX <= 0) {
                        cameraX = 0;
                    }

                    setRefreshRect2(0, 0, 176, 204);
                    return;
                }

                playerY -= i;
                // At the apex animFrame jumps to 5, then steps down to 2 while falling.
                if (jumpPhase == 0) {
                    animFrame = 5;
                }

                if (animFrame > 2) {
                    --animFrame;
                }

                if (jumpPhase > -3) {
                    --jumpPhase;
                }

                if (animState == 2) {
                    if (!fastJump) {
                        if (tryMove(6, 2)) {
                            playerX -= 6;
                        }
                    } else {
                        if (tryMove(10, 2)) {
                            playerX -= 10;
                        }
                    }
                } else if (animState == 5) {
                    if (!fastJump) {
                        if (tryMove(6, 5)) {
                            playerX += 6;
                        }
                    } else {
                        if (tryMove(10, 5)) {
                            playerX += 10;
                        }
                    }
                }
            }
        }

        // The camera follows only after every position change of this tick.
        updateCamera();
        setRefreshRect2(0, 0, 176, 204);
    }

    /**
     * On every sixth gameTicks value, calls applyAction(i2, 7, enemyKind) for each active slot
     * strictly inside the 176 px view. The check sits inside the 20-pass shakeY loop, so such a
     * slot gets that call 20 times in one tick.
     */
    private void animateScene() {
        int i;
        int i2;

        for(i = 0; i < 20; ++i) {
            for(i2 = 0; i2 < 20; ++i2) {
                if (enemyActive[i2] && gameTicks % 6 == 0 && enemyX[i2] > cameraX && enemyX[i2] < cameraX + 176) {
                    applyAction(i2, 7, enemyKind[i2]);
                }
            }

            // Each entry moves down 20 plus a random remainder, normally 0 to 19, and wraps to 0
            // after passing 204.
            shakeY[i] += 20 + Math.abs(random.nextInt()) % 20;
            if (shakeY[i] > 204) {
                shakeY[i] = 0;
            }
        }
    }

    /**
     * Places the view horizontally by facing and vertically in a band, then clamps it. It relies
     * on the cameraLag and bgOffsetPrev values left by the previous call.
     */
    private void updateCamera() {
        // Mode 3 keeps the player centred: 88 px from the left edge.
        if (difficulty == 3) {
            cameraX = playerX - 88;
        } else if (difficulty2 != 5 && !cameraLocked) {
            // Catch-up grows the offset from last tick's cameraLag by lastHeight per tick. After
            // turning left from 29 it goes 35, 41 and so on until it reaches 118, where it snaps
            // to the target and catch-up ends.
            if (cameraCatchUp) {
                if (playerX - cameraX <= 176 - fallThreshold - difficulty * fallThreshold) {
                    cameraX = playerX - cameraLag;
                    cameraX -= lastHeight;
                }

                if (playerX - cameraX >= 176 - fallThreshold - difficulty * fallThreshold) {
                    cameraCatchUp = false;
                    cameraX = playerX - (176 - fallThreshold - difficulty * fallThreshold);
                }
            }

            if (!cameraCatchUp) {
                // In 1009/1010 with a step of at most 10, the view pans left by lastHeight only
                // while the player is inside the margin, and never lets the player leave the left
                // edge. Otherwise it locks to the target.
                if ((actionState == 1010 || actionState == 1009) && lastHeight <= 10) {
                    if (playerX - cameraX < 176 - fallThreshold - difficulty * fallThreshold) {
                        cameraX -= lastHeight;
                    }

                    if (playerX - cameraX < 0) {
                        cameraX = playerX;
                    }
                } else {
                    cameraX = playerX - (176 - fallThreshold - difficulty * fallThreshold);
                }
            }

            // The saved offset seeds the next catch-up.
            cameraLag = playerX - cameraX;
        } else if (difficulty2 != 2 && !cameraLocked) {
            if (cameraCatchUp) {
                if (playerX - cameraX >= difficulty * fallThreshold) {
                    cameraX = playerX - cameraLag;
                    cameraX += lastHeight;
                }

                if (playerX - cameraX <= difficulty * fallThreshold) {
                    cameraCatchUp = false;
                    cameraX = playerX - difficulty * fallThreshold;
                }
            }

            if (!cameraCatchUp) {
                if ((actionState == 1010 || actionState == 1009) && lastHeight <= 10) {
                    if (playerX - cameraX > difficulty * fallThreshold) {
                        cameraX += lastHeight;
                    }

                    // Keeps the player at least fallThreshold px inside the right edge.
                    if (playerX - cameraX > 176 - fallThreshold) {
                        cameraX = playerX + fallThreshold - 176;
                    }
                } else {
                    cameraX = playerX - difficulty * fallThreshold;
                }
            }

            cameraLag = playerX - cameraX;
        }

        // Keeps the view within the level, from 0 to levelWidth - 176.
        if (cameraX <= 0) {
            cameraX = 0;
        }

        if (cameraX >= levelWidth - 176) {
            cameraX = levelWidth - 176;
        }

        // While playerY is at most 10 and exitOpen is clear, the player's screen offset grows by
        // lastHeight per tick. Otherwise it shrinks by lastHeight; for example an offset of 50
        // with step 6 becomes 44.
        if ((playerY <= 10) && !exitOpen) {
            cameraY = playerY - bgOffsetPrev;
            cameraY -= lastHeight;
            bgOffsetPrev = playerY - cameraY;
        } else if ((playerY > 10) || ((playerY <= 10) && exitOpen && landOnSurface(0) && !actionLocked)) {
            cameraY = playerY - bgOffsetPrev;
            cameraY += lastHeight;
            bgOffsetPrev = playerY - cameraY;
        }

        // Caps the offset at 92, so the player never sits lower on screen than that.
        if (playerY - cameraY >= 92) {
            bgOffsetPrev = 92;
            cameraY = playerY - 102 + 10;
        }

        // cameraY stays between -150 and 0; at the top limit the stored offset is reset to 10
        // rather than recomputed.
        if (cameraY >= 0) {
            bgOffsetPrev = 10;
            cameraY = 0;
        }

        if (cameraY <= -150) {
            cameraY = -150;
        }
    }

/*
 * Runs one tick of the player's current actionState on a side-scrolling level and moves the player
 * against solid objects, walls and the map edges. updateAction chooses a branch by the actionState
 * code. Each branch advances dragStartFrame, tests hit boxes against the enemy, object and projectile
 * arrays, and moves the player by asking tryMove first. tryMove either allows a step, which the
 * caller then applies to playerX, or snaps the player against the first obstacle and refuses.
 * Every method reads and writes the same public fields, so any code that sets actionState, comboLevel or
 * dragStartFrame must leave them in a pairing that the branches below expect.
 */

    public int gameMode;
    public int stageIndex;
    public int tickCount;
    public int score = 0;
    public int stageTimer;
    public int keyState;
    
    
    /**
     * Records that the heavy-attack lunge really moved the player 32 pixels, so that the end of
     * animation 3 moves back only when the lunge happened.
     */
    public boolean lungeStepped;
    
    
    
    
    
    
    
    
    public boolean pushing;
    
    
    
    public boolean comboToPowered;
    
    
    
    
    public boolean canUseItem;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    

    /**
     * Advances the current actionState by one tick, so it must be called once per frame; every branch
     * returns early and leaves actionLocked true until its last frame.
     */
    private void updateAction() {
        fallTimer = 0;
        actionLocked = true;

        // combo attack
        if (actionState == 8) {
            // Recomputed on every combo tick, and true only during frames 1..5 of step 4.
            isFrozen = false;

            // is running
            if (comboLevel == 4 && dragStartFrame > 0 && dragStartFrame < 6) {
                isFrozen = true;
            }

            // lunge forward with the heavy attacks
            if ((comboLevel == 3 || comboLevel == 4) && dragStartFrame == 3) {
                cameraLocked = true;

                if (difficulty2 == 5) {
                    if (tryMove(32, 5)) {
                        playerX += 32;
                        lungeStepped = true;
                    }
                } else if (difficulty2 == 2 && tryMove(32, 2)) {
                    playerX -= 32;
                    lungeStepped = true;
                }
            }

            // attacking
            for (int i = 0; i < 20; i++) {
                if (difficulty2 == 5) { // right
                    if (enemyActive[i] && enemyAnim[i] < 87 && dragStartFrame == animHitFrames[comboLevel]
                            && enemyX[i] >= playerX - 14
                            && enemyX[i] <= playerX + fallThreshold + 30
                            && enemyY[i] <= playerY + 38
                            && enemyY[i] > playerY - baseY) {

                        // guarded enemies of these types only take the heavy attacks
                        if (doorLocked[i] && (enemyKind2[i] == 13 || enemyKind2[i] == 23)) {
                            if (comboLevel == 3 || comboLevel == 4) {
                                applyAction(i, comboLevel, 5);
                                bossIndex = i;
                                attackConnected = true;
                            }
                        } else {
                            applyAction(i, comboLevel, 5);
                            bossIndex = i;
                            attackConnected = true;
                        }
                    }
                } else if (difficulty2 == 2 && enemyActive[i] && enemyAnim[i] < 87 // left
                        && dragStartFrame == animHitFrames[comboLevel]
                        && enemyX[i] <= playerX + 14
                        && enemyX[i] >= playerX - 28 - 30
                        && enemyY[i] <= playerY + 38
                        && enemyY[i] > playerY - baseY) {

                    if (doorLocked[i] && (enemyKind2[i] == 13 || enemyKind2[i] == 23)) {
                        if (comboLevel == 3 || comboLevel == 4) {
                            applyAction(i, comboLevel, 2);
                            bossIndex = i;
                            attackConnected = true;
                        }
                    } else {
                        applyAction(i, comboLevel, 2);
                        bossIndex = i;
                        attackConnected = true;
                    }
                }
            }

            // Objects are struck on the same hit frame as enemies; when difficulty2 left, the object's
            // width counts, so an object whose right edge reaches 30 pixels behind the player is
            // still hit.
            for (int i = 0; i < 30; i++) {
                if (difficulty2 == 5) {
                    if (slotActive[i] && dragStartFrame == animHitFrames[comboLevel]
                            && spriteX[i] >= playerX
                            && spriteX[i] <= playerX + fallThreshold + 30
                            && spriteY[i] <= playerY && spriteY[i] >= playerY - baseY) {
                        damageSprite(i);
                    }
                } else if (difficulty2 == 2 && slotActive[i] && dragStartFrame == animHitFrames[comboLevel]
                        && spriteX[i] <= playerX
                        && spriteX[i] + getWidthFor(spriteType[i]) >= playerX - 30
                        && spriteY[i] <= playerY
                        && spriteY[i] >= playerY - baseY) {
                    damageSprite(i);
                }
            }

            // float bullet
            if (bossMode && dragStartFrame == 3) {
                if (difficulty2 == 5) {
                    spawnSprite(playerX + 15, playerY, difficulty2, 3);
                } else {
                    spawnSprite(playerX, playerY, difficulty2, 3);
                }
            }

            // reflect enemy projectiles
            if (bossMode) {
                for (int i = 0; i < 30; i++) {
                    // Projectiles of kind 11 or more are always removed; only kind 11 with one of
                    // the listed types spawns a replacement at the same spot.
                    if (spriteActive[i] && dialogLength[i] >= 11) {
                        if (difficulty2 == 5
                                && dialogPos[i] <= playerY
                                && dialogPos[i] >= playerY - baseY
                                && dialogIds[i] >= playerX
                                && dialogIds[i] <= playerX + fallThreshold + 30) {
                            spriteActive[i] = false;

                            // Facing right turns type 2002 into 2003, 2004 into 2001 and 2 into 5,
                            // each spawned with kind 5.
                            if (animDelays[i] == 2002 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 2003, 5);
                            } else if (animDelays[i] == 2004 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 2001, 5);
                            } else if (animDelays[i] == 2 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 5, 5);
                            }
                        } else if (difficulty2 == 2
                                && dialogPos[i] <= playerY
                                && dialogPos[i] >= playerY - baseY
                                && dialogIds[i] <= playerX + fallThreshold
                                && dialogIds[i] >= playerX - 30) {
                            spriteActive[i] = false;

                            if (animDelays[i] == 2001 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 2004, 5);
                            } else if (animDelays[i] == 2003 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 2002, 5);
                            } else if (animDelays[i] == 5 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 2, 5);
                            }
                        }
                    }
                }
            }

            // Until the last frame the step only advances and returns; the chain logic below runs
            // once per pass, on the tick after frame count - 1 is reached.
            if (dragStartFrame < tableLengths[comboLevel] - 1) {
                dragStartFrame++;
                return;
            }

            // Cleared before the step-back so that those tryMove calls may step up onto a low
            // object.
            actionLocked = false;

            if (comboLevel == 3) {
                comboToThird = false;
                autoRepeatCount = 0;
                autoRepeat = false;
                cameraLocked = false;

                // step back after the lunge once landed
                if (landOnSurface(0) && lungeStepped) {
                    if (difficulty2 == 5) {
                        if (tryMove(32, 2)) {
                            playerX -= 32;
                        }
                    } else if (difficulty2 == 2 && tryMove(32, 5)) {
                        playerX += 32;
                    }
                    lungeStepped = false;
                }
            }

            // The step-back here depends only on landOnSurface(0), not on lungeStepped.
            if (comboLevel == 4) {
                comboToPowered = false;
                cameraLocked = true;
                autoRepeatCount = 0;
                autoRepeat = false;
                cameraLocked = false;

                if (landOnSurface(0)) {
                    if (difficulty2 == 5) {
                        if (tryMove(32, 2)) {
                            playerX -= 32;
                        }
                    } else if (difficulty2 == 2 && tryMove(32, 5)) {
                        playerX += 32;
                    }
                }
            }

            if (attackConnected) {
                // With fireHeld true, actionState stays as it was and no new combo flag is set, so the
                // chain below relies on flags already set.
                if (!fireHeld) {
                    fallTimer = 10;
                    actionState = 0;

                    // Example: step 1 ends with a hit, so comboToSecond is set and the branch
                    // below moves to step 2 at frame 0; step 2 picks 3 or 4 by bossMode.
                    if (comboLevel == 1) {
                        comboToSecond = true;
                    } else if (comboLevel == 2) {
                        if (!bossMode) {
                            comboToThird = true;
                        } else if (bossMode) {
                            comboToPowered = true;
                        }
                    }
                }

                // Step 0 always chains to step 1 after a hit; the later steps need their combo
                // flag.
                if (comboLevel < 1) {
                    comboLevel++; // next combo step
                    dragStartFrame = 0; // reset frame

                    // Example: autoRepeatCount 2 restarts actionState 8 with count 1 and autoRepeat
                    // still true; the next chain drops the count to 0 and turns autoRepeat off.
                    if (autoRepeat) {
                        actionState = 8;
                        actionLocked = true;
                        autoRepeatCount--;
                        if (autoRepeatCount <= 0) {
                            autoRepeat = false;
                        }
                    }
                } else {
                    // Clearing comboToSecond here keeps it from carrying into a later pass of step
                    // 1.
                    if (comboLevel == 2) {
                        comboToSecond = false;
                    }

                    if (comboLevel == 1 && comboToSecond) {
                        comboLevel = 2;
                        dragStartFrame = 0;
                        if (autoRepeat) {
                            actionState = 8;
                            actionLocked = true;
                            autoRepeatCount--;
                            if (autoRepeatCount <= 0) {
                                autoRepeat = false;
                            }
                        }
                    } else if (comboLevel == 2 && comboToThird) {
                        comboLevel = 3;
                        dragStartFrame = 0;
                        if (autoRepeat) {
                            actionState = 8;
                            actionLocked = true;
                            autoRepeatCount--;
                            if (autoRepeatCount <= 0) {
                                autoRepeat = false;
                            }
                        }
                    } else if (comboLevel == 2 && comboToPowered) {
                        comboLevel = 4;
                        dragStartFrame = 0;
                        if (autoRepeat) {
                            actionState = 8;
                            actionLocked = true;
                            autoRepeatCount--;
                            if (autoRepeatCount <= 0) {
                                autoRepeat = false;
                            }
                        }
                    } else {
                        // Steps 3 and 4, or a step without its flag, return to step 0; actionState is
                        // left as it was.
                        comboLevel = 0;
                        dragStartFrame = 0;
                    }
                }
            } else {
                // A pass with no hit ends the combo: back to step 0 and actionState 0, with auto repeat
                // cancelled.
                dragStartFrame = 0;
                comboLevel = 0;
                actionState = 0;
                autoRepeatCount = 0;
                autoRepeat = false;
            }

            // Cleared after every pass, so each step must earn its own chain with a new hit.
            attackConnected = false;
            return;
        }

        // Hits on frame 2 only, in a box that starts at the feet line and runs baseY below
        // it, reaching 15 pixels past the right edge or 43 pixels left of playerX.
        if (actionState == 1011) {
            for (int i = 0; i < 20; i++) {
                if (difficulty2 == 5) {
                    if (enemyActive[i] && enemyAnim[i] < 87 && dragStartFrame == 2
                            && enemyX[i] >= playerX
                            && enemyX[i] <= playerX + fallThreshold + 15
                            && enemyY[i] >= playerY
                            && enemyY[i] <= playerY + baseY) {
                        bossIndex = i;
                        applyAction(i, 1, 5);
                    }
                } else if (difficulty2 == 2 && enemyActive[i] && enemyAnim[i] < 87 && dragStartFrame == 2
                        && enemyX[i] <= playerX
                        && enemyX[i] >= playerX - 28 - 15
                        && enemyY[i] >= playerY
                        && enemyY[i] <= playerY + baseY) {
                    bossIndex = i;
                    applyAction(i, 1, 2);
                }
            }

            dragStartFrame++;

            // The frame is checked after the increment, so the actionState lasts five ticks and then
            // frees the player.
            if (dragStartFrame == 5) {
                dragStartFrame = 0;
                actionState = 0;
                actionLocked = false;
                return;
            }
            return;
        }

        // special dash attack
        if (actionState == 1009) {
            // Any attackKind other than 1 or 2 leaves comboLevel unchanged and never reaches the
            // end test below.
            if (attackKind == 1) {
                comboLevel = 2;
            } else if (attackKind == 2) {
                comboLevel = 1;
            }

            dragStartFrame++;

            // Both types end when dragStartFrame equals tableLengths[5], counted after the
            // increment.
            if (attackKind == 1 && dragStartFrame == tableLengths[5] || attackKind == 2 && dragStartFrame == tableLengths[5]) {
                actionState = 0;
                actionLocked = false;

                // Type 1 leads straight into heavy step 3 with cooldown 10; with autoRepeat set,
                // it restarts actionState 8 at once, and the drawState follows difficulty2 (8 right, 9 left).
                if (attackKind == 1) {
                    comboLevel = 3;
                    fallTimer = 10;
                    if (autoRepeat) {
                        actionState = 8;
                        actionLocked = true;
                        autoRepeat = false;
                    }
                    if (difficulty2 == 5) {
                        drawState = 8;
                    } else if (difficulty2 == 2) {
                        drawState = 9;
                    }
                } else if (attackKind == 2) {
                    specialLaunched = false;
                }

                dragStartFrame = 0;
                cameraCatchUp = true;
                dashing = false;
                canUseItem = false;
                return;
            }

            // shift the afterimage trail
            dragPrevY = dragLastY;
            dragPrevX = dragLastX;
            dragLastY = trailX1;
            dragLastX = trailY1;
            trailX1 = playerX;
            trailY1 = playerY;

            if (actionState == 1009 && difficulty2 == 2) {
                for (int i = 0; i < 20; i++) {
                    // Reach is up to 30 pixels behind playerX, from the feet line to baseY
                    // below it.
                    if (enemyActive[i] && enemyAnim[i] < 87
                            && enemyY[i] >= playerY
                            && enemyY[i] <= playerY + baseY
                            && playerX - enemyX[i] >= 0
                            && playerX - enemyX[i] <= 30) {
                        // Before frame 8, actionState 7 is applied on every tick, so an enemy that
                        // stays in reach is hit repeatedly.
                        if (attackKind == 1) {
                            if (dragStartFrame < 8) {
                                bossIndex = i;
                                applyAction(i, 7, 2);
                            }

                            if (dragStartFrame == 8) {
                                bossIndex = i;
                                // Integer half of full health: with full health 40, health 20 gets
                                // the finisher and 21 gets actionState 7; with 41 the limit is 20.
                                if (enemyHealth[i] <= enemyMaxHealth[enemyAnim[i] % 10] / 2) {
                                    applyAction(i, 2, 2);
                                } else {
                                    applyAction(i, 7, 2);
                                }
                                // The launch and its 20-tick timer are set only when an enemy was
                                // in reach on frame 8.
                                specialLaunched = true;
                                cooldown = 20;
                            }
                        } else if (attackKind == 2) {
                            if (dragStartFrame < 8) {
                                bossIndex = i;
                                applyAction(i, 7, 2);
                            }

                            if (dragStartFrame == 8) {
                                bossIndex = i;
                                if (enemyHealth[i] <= enemyMaxHealth[enemyAnim[i] % 10] / 2) {
                                    applyAction(i, 3, 2);
                                } else {
                                    applyAction(i, 7, 2);
                                }
                            }
                        }
                    }
                }

                // Moves 12 pixels on frames 1..7, at most 84 pixels in all, and stops early where
                // tryMove snaps the player to an obstacle.
                if (dragStartFrame < 8 && actionState == 1009 && tryMove(12, 2)) {
                    playerX -= 12;
                    return;
                }
                return;
            }

            // Mirror of the left-difficulty2 case: enemies up to 30 pixels ahead of playerX, moving
            // right by 12.
            if (actionState == 1009 && difficulty2 == 5) {
                for (int i = 0; i < 20; i++) {
                    if (enemyActive[i] && enemyAnim[i] < 87
                            && enemyY[i] >= playerY
                            && enemyY[i] <= playerY + baseY
                            && playerX - enemyX[i] <= 0
                            && playerX - enemyX[i] >= -30) {
                        if (attackKind == 1) {
                            if (dragStartFrame < 8) {
                                bossIndex = i;
                                applyAction(i, 7, 5);
                            }

                            if (dragStartFrame == 8) {
                                bossIndex = i;
                                if (enemyHealth[i] <= enemyMaxHealth[enemyAnim[i] % 10] / 2) {
                                    applyAction(i, 2, 5);
                                } else {
                                    applyAction(i, 7, 5);
                                }
                                specialLaunched = true;
                                cooldown = 20;
                            }
                        } else if (attackKind == 2) {
                            if (dragStartFrame < 8) {
                                bossIndex = i;
                                applyAction(i, 7, 5);
                            }

                            if (dragStartFrame == 8) {
                                bossIndex = i;
                                if (enemyHealth[i] <= enemyMaxHealth[enemyAnim[i] % 10] / 2) {
                                    applyAction(i, 3, 5);
                                } else {
                                    applyAction(i, 7, 5);
                                }
                            }
                        }
                    }
                }

                if (dragStartFrame < 8 && actionState == 1009 && tryMove(12, 5)) {
                    playerX += 12;
                    return;
                }
                return;
            }
        } else if (actionState == 1010) { // skill
            // Lasts 15 ticks: the dash moves on frames 1..4, the shot comes on frame 5, and the
            // actionState ends on frame 15.
            comboLevel = 1;
            dragStartFrame++;

            // Frame 1 records the start point before the first move, so the frame-5 shot spawns
            // where the skill began, not where the player ended up.
            if (dragStartFrame == 1) {
                trailX1 = playerX;
                trailY1 = playerY;
            }

            // On ending, the drawState follows difficulty2, 0 for right and 1 for left; actionState 0 also stops
            // the move tests below on this tick.
            if (dragStartFrame == 15) {
                comboLevel = 0;
                dragStartFrame = 0; // reset frame
                cameraCatchUp = true;
                actionState = 0;
                actionLocked = false;
                dashing = false;
                bossAlive = false;

                if (difficulty2 == 5) {
                    drawState = 0;
                } else if (difficulty2 == 2) {
                    drawState = 1;
                }
            }

            if (dragStartFrame == 5) {
                spawnSprite(trailX1, trailY1, difficulty2, 2);
            }

            // Up to 30 pixels on each of frames 1..4, so at most 120 pixels when nothing blocks.
            if (actionState == 1010 && dragStartFrame <= 4 && difficulty2 == 5 && tryMove(30, 5)) {
                playerX += 30;
                return;
            }

            if (actionState == 1010 && dragStartFrame <= 4 && difficulty2 == 2 && tryMove(30, 2)) {
                playerX -= 30;
                return;
            }
        } else {
            if (actionState == 1006) {
                // start the rain effect
                if (bossMode && particleTicks <= 0) {
                    particleTicks = lastActionFrame;
                    for (int i = 0; i < 20; i++) {
                        particleActive[i] = true;
                        // nextInt() % 204 lies in -203..203, so each drop starts 0 to 203 pixels
                        // above the top.
                        shakeY[i] = -Math.abs(random.nextInt() % 204);
                        // Spreads the 20 drops across 176 pixels with integer division: drop 1 at
                        // 8, drop 10 at 88, drop 19 at 167.
                        shakeX[i] = 176 * i / 20;
                    }
                }

                comboLevel = 0; // sword
                dragStartFrame++;

                // One shot per use, on the first tick, offset 15 pixels when difficulty2 right as in
                // the combo shot.
                if (dragStartFrame == 1) {
                    if (difficulty2 == 5) {
                        spawnSprite(playerX + 15, playerY, difficulty2, 1);
                    } else {
                        spawnSprite(playerX, playerY, difficulty2, 1);
                    }
                }

                // reflect enemy projectiles
                for (int i = 0; i < 30; i++) {
                    if (spriteActive[i] && dialogLength[i] >= 11) {
                        if (difficulty2 == 5
                                && dialogPos[i] <= playerY
                                && dialogPos[i] >= playerY - baseY
                                && dialogIds[i] >= playerX
                                && dialogIds[i] <= playerX + fallThreshold + 30) {
                            spriteActive[i] = false;

                            if (animDelays[i] == 2002 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 2003, 5);
                            } else if (animDelays[i] == 2004 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 2001, 5);
                            } else if (animDelays[i] == 2 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 5, 5);
                            }
                        } else if (difficulty2 == 2
                                && dialogPos[i] <= playerY
                                && dialogPos[i] >= playerY - baseY
                                && dialogIds[i] <= playerX + fallThreshold
                                && dialogIds[i] >= playerX - 30) {
                            spriteActive[i] = false;

                            if (animDelays[i] == 2001 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 2004, 5);
                            } else if (animDelays[i] == 2003 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 2002, 5);
                            } else if (animDelays[i] == 5 && dialogLength[i] == 11) {
                                spawnSprite(dialogIds[i], dialogPos[i], 2, 5);
                            }
                        }
                    }
                }

                // Ends after five ticks, counted after the increment.
                if (dragStartFrame == 5) {
                    actionState = 0;
                    dragStartFrame = 0;
                    actionLocked = false;
                    return;
                }
                return;
            }

            // push attack
            if (actionState == 6) {
                // Each tick marks every loose object whose vertical span holds the feet line and
                // whose right edge lies within 16 pixels of playerX.
                if (difficulty2 == 2) { // close left
                    for (int i = 0; i < 30; i++) {
                        if (slotActive[i] && !alertedCells[i]
                                && spriteY[i] >= playerY
                                && spriteY[i] - getHeightFor(spriteType[i]) < playerY
                                && spriteX[i] >= playerX - getWidthFor(spriteType[i]) - 16
                                && spriteX[i] <= playerX - getWidthFor(spriteType[i]) + 16) {
                            spritePushDir[i] = 2;
                            spritePushDistance[i] = 40;
                        }
                    }

                    // Enemies are struck only on frame 2, in a box from playerX - 58 to playerX +
                    // 15 and from the feet line to 38 below it.
                    for (int i = 0; i < 20; i++) {
                        if (difficulty2 == 2 && enemyActive[i] && enemyAnim[i] < 87 && dragStartFrame == 2
                                && enemyX[i] <= playerX + 15
                                && enemyX[i] >= playerX - 28 - 30
                                && enemyY[i] >= playerY
                                && enemyY[i] <= playerY + 38) {
                            applyAction(i, 6, 2);
                            bossIndex = i;
                        }
                    }

                    // The player creeps 4 pixels per tick; a refused step leaves them wherever
                    // tryMove placed them.
                    if (tryMove(4, 2)) {
                        playerX -= 4;
                    }
                } else if (difficulty2 == 5) { // close right
                    // Here the object's left edge must lie within 16 pixels of the player's right
                    // edge.
                    for (int i = 0; i < 30; i++) {
                        if (slotActive[i] && !alertedCells[i]
                                && spriteY[i] >= playerY
                                && spriteY[i] - getHeightFor(spriteType[i]) < playerY
                                && spriteX[i] >= playerX + fallThreshold - 16
                                && spriteX[i] <= playerX + fallThreshold + 16) {
                            spritePushDir[i] = 5;
                            spritePushDistance[i] = 40;
                        }
                    }

                    for (int i = 0; i < 20; i++) {
                        if (difficulty2 == 5 && enemyActive[i] && enemyAnim[i] < 87 && dragStartFrame == 2
                                && enemyX[i] >= playerX - 15
                                && enemyX[i] <= playerX + fallThreshold + 30
                                && enemyY[i] >= playerY
                                && enemyY[i] <= playerY + 38) {
                            applyAction(i, 6, 5);
                            bossIndex = i;
                        }
                    }

                    if (tryMove(4, 5)) {
                        playerX += 4;
                    }
                }

                // Cleared on every push tick, so a push always ends any dash.
                dashing = false;

                // The frame is tested before the increment, so the push runs seven ticks (frames
                // 0..6); on ending it also restores baseY to 38.
                if (dragStartFrame == 6) {
                    dragStartFrame = 0;
                    actionState = 0;
                    pushing = false;
                    actionLocked = false;
                    cursorDelay = -1;
                    fallTrigger = false;
                    baseY = 38;
                    return;
                }

                dragStartFrame++;
            }
        }
    }

    /**
     * Checks whether the player can move moveDistance in the given direction
     * (5 right, 2 left). Returns true if the path is clear; on a collision the
     * player is placed against the obstacle and false is returned.
     */
    private boolean tryMove(int moveDistance, int direction) {
        // solid objects; a low enough object is stepped onto
        for (int i = 0; i < 30; i++) {
            // Only solid active objects block; vertical overlap needs the feet below the object's
            // top and the head at or above its bottom.
            if (slotActive[i] && spriteSolid[i]) {
                // Moving right is blocked when this step would carry the player's right edge to
                // the object's left side.
                if (playerY > spriteY[i] - getHeightFor(spriteType[i])
                        && playerY - baseY <= spriteY[i]
                        && playerX + moveDistance >= spriteX[i] - fallThreshold
                        && playerX <= spriteX[i] - fallThreshold
                        && direction == 5) {
                    // A ledge at most 20 pixels above the feet is climbed when grounded, not
                    // bossDefeated and not locked: with the top at 180 and feet at 195, 15 <= 20 lifts
                    // the player to 180.
                    if (playerY - (spriteY[i] - getHeightFor(spriteType[i])) <= 20
                            && !isLocked && !bossDefeated && !actionLocked) {
                        // Placed one pixel over the object's left side so that the player is
                        // standing on it; false is still returned, so the caller does not add
                        // moveDistance on top.
                        playerX = spriteX[i] - fallThreshold + 1;
                        playerY = spriteY[i] - getHeightFor(spriteType[i]);
                    } else {
                        // Otherwise the player stops flush with the object, right edge against it.
                        playerX = spriteX[i] - fallThreshold;
                    }
                    return false;
                }

                if (playerY > spriteY[i] - getHeightFor(spriteType[i])
                        && playerY - baseY <= spriteY[i]
                        && playerX + moveDistance >= spriteX[i] - fallThreshold
                        && playerX <= spriteX[i] - fallThreshold
                        && isLocked
                        && direction == 5) {
                    playerX = spriteX[i] - fallThreshold;
                    return false;
                }

                // Moving left is blocked when this step would carry playerX to or past the
                // object's right edge, which is spriteX plus its width.
                if (playerY > spriteY[i] - getHeightFor(spriteType[i])
                        && playerY - baseY <= spriteY[i]
                        && playerX - moveDistance <= spriteX[i] + getWidthFor(spriteType[i])
                        && playerX >= spriteX[i] + getWidthFor(spriteType[i])
                        && direction == 2) {
                    if (playerY - (spriteY[i] - getHeightFor(spriteType[i])) <= 20
                            && !isLocked && !bossDefeated && !actionLocked) {
                        // Mirror of the right step-up: one pixel inside the right edge, feet set
                        // on the top.
                        playerX = spriteX[i] + getWidthFor(spriteType[i]) - 1;
                        playerY = spriteY[i] - getHeightFor(spriteType[i]);
                    } else {
                        playerX = spriteX[i] + getWidthFor(spriteType[i]);
                    }
                    return false;
                }

                if (playerY > spriteY[i] - getHeightFor(spriteType[i])
                        && playerY - baseY <= spriteY[i]
                        && playerX - moveDistance <= spriteX[i] + getWidthFor(spriteType[i])
                        && playerX >= spriteX[i] + getWidthFor(spriteType[i])
                        && isLocked
                        && direction == 2) {
                    playerX = spriteX[i] + getWidthFor(spriteType[i]);
                    return false;
                }
            }
        }

        // walls of the lowest band; each wall is {kind, left, right}, even kinds block
        if (playerY <= 204 && playerY > 90) {
            // Walls only block when crossing a wall's left edge while moving right or its right
            // edge while moving left; a player already between the edges passes freely.
            for (int i = 0; i < barriersMid.length / 3; i++) {
                // Example: left edge 100, fallThreshold 20, playerX 70, a 12-pixel step: 82 >= 80
                // and 70 <= 80, so the player snaps to 80 and false is returned.
                if (playerX + moveDistance >= barriersMid[i * 3 + 1] - fallThreshold
                        && playerX <= barriersMid[i * 3 + 1] - fallThreshold
                        && direction == 5
                        && barriersMid[i * 3] % 2 == 0) { // moving right and blocked
                    playerX = barriersMid[i * 3 + 1] - fallThreshold;
                    // Hitting a wall during a dash that is not locked cancels it by setting actionState
                    // 0; locked actions keep running.
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX + moveDistance >= barriersMid[i * 3 + 1] - fallThreshold
                        && playerX <= barriersMid[i * 3 + 1] - fallThreshold
                        && isLocked
                        && direction == 5
                        && barriersMid[i * 3] % 2 == 0) {
                    playerX = barriersMid[i * 3 + 1] - fallThreshold;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                // Moving left stops flush at the wall's right edge.
                if (playerX - moveDistance <= barriersMid[i * 3 + 2]
                        && playerX >= barriersMid[i * 3 + 2]
                        && direction == 2
                        && barriersMid[i * 3] % 2 == 0) { // moving left blocked
                    playerX = barriersMid[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= barriersMid[i * 3 + 2]
                        && playerX >= barriersMid[i * 3 + 2]
                        && isLocked
                        && direction == 2
                        && barriersMid[i * 3] % 2 == 0) {
                    playerX = barriersMid[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }
            }
        }

        // walls of the middle band
        if (playerY <= 90 && playerY > 10) {
            // Same tests as the lowest band, for feet between 11 and 90; a feet line at exactly 90
            // uses this band.
            for (int i = 0; i < barriersLow.length / 3; i++) {
                if (playerX + moveDistance >= barriersLow[i * 3 + 1] - fallThreshold
                        && playerX <= barriersLow[i * 3 + 1] - fallThreshold
                        && direction == 5
                        && barriersLow[i * 3] % 2 == 0) { // moving right and blocked
                    playerX = barriersLow[i * 3 + 1] - fallThreshold;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX + moveDistance >= barriersLow[i * 3 + 1] - fallThreshold
                        && playerX <= barriersLow[i * 3 + 1] - fallThreshold
                        && isLocked
                        && direction == 5
                        && barriersLow[i * 3] % 2 == 0) {
                    playerX = barriersLow[i * 3 + 1] - fallThreshold;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= barriersLow[i * 3 + 2]
                        && playerX >= barriersLow[i * 3 + 2]
                        && direction == 2
                        && barriersLow[i * 3] % 2 == 0) { // moving left blocked
                    playerX = barriersLow[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= barriersLow[i * 3 + 2]
                        && playerX >= barriersLow[i * 3 + 2]
                        && isLocked
                        && direction == 2
                        && barriersLow[i * 3] % 2 == 0) {
                    playerX = barriersLow[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }
            }
        }

        // walls of the highest band
        if (playerY <= 10 && playerY > -150) {
            // Same tests for feet from -149 to 10; above -150 or below 204 no walls are checked at
            // all.
            for (int i = 0; i < barriersBase.length / 3; i++) {
                if (playerX + moveDistance >= barriersBase[i * 3 + 1] - fallThreshold
                        && playerX <= barriersBase[i * 3 + 1] - fallThreshold
                        && direction == 5
                        && barriersBase[i * 3] % 2 == 0) { // moving right and blocked
                    playerX = barriersBase[i * 3 + 1] - fallThreshold;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX + moveDistance >= barriersBase[i * 3 + 1] - fallThreshold
                        && playerX <= barriersBase[i * 3 + 1] - fallThreshold
                        && isLocked
                        && direction == 5
                        && barriersBase[i * 3] % 2 == 0) {
                    playerX = barriersBase[i * 3 + 1] - fallThreshold;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= barriersBase[i * 3 + 2]
                        && playerX >= barriersBase[i * 3 + 2]
                        && direction == 2
                        && barriersBase[i * 3] % 2 == 0) { // moving left blocked
                    playerX = barriersBase[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= barriersBase[i * 3 + 2]
                        && playerX >= barriersBase[i * 3 + 2]
                        && isLocked
                        && direction == 2
                        && barriersBase[i * 3] % 2 == 0) {
                    playerX = barriersBase[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }
            }
        }

        // block movement at the map's left edge
        if (playerX - moveDistance <= 0 && playerX >= 0 && direction == 2) {
            playerX = 0;
            if (dashing && !actionLocked) {
                dashing = false;
                actionState = 0;
            }
            return false;
        }

        // block movement at the map's right edge
        if (playerX + moveDistance >= levelWidth - fallThreshold
                && playerX <= levelWidth - fallThreshold
                && direction == 5) {
            playerX = levelWidth - fallThreshold;
            if (dashing && !actionLocked) {
                dashing = false;
                actionState = 0;
            }
            return false;
        }

        // True only when nothing blocks; tryMove never moves the player on success, so the caller
        // must add or subtract moveDistance itself.
        return true;
    }

/*
 * Runs the per-frame physics of a side-on level built from three floor lines at y 170, 90 and 10
 * (y grows downward and 204 is the lowest surface), 30 sprite slots, 10 moving platforms, 20 enemy
 * slots and small pools of pickups, drops and door entries, all kept in parallel arrays indexed by
 * slot. Player movement uses blockedRight for head clearance, landOnSurface for landing and
 * canDropDown for falling through. Sprites use the matching pair moveSprite and snapToSurface,
 * driven by updateSprite. Each spawn or add method fills the first free slot of its pool and
 * reuses the pool's last slot when all are taken. Barrier arrays hold (flag, left x, right x)
 * triples: an even flag blocks sideways, upward and drop-through movement, and a flag below 90
 * lets bodies land on that floor line.
 */

    public DataInputStream dataReader;
    

    
    
    
    
    
    
    
    
    
    
    

    
    
    
    
    
    /**
     * Set only when an energy pickup is collected while energy is already 140.
     */
    public boolean energyFull;

    /**
     * Checks whether the player can rise by width px without hitting a ceiling; playerY is the
     * feet line and playerY - baseY the head. On the first hit it places the head just
     * under the obstacle and returns false. Example: with baseY 40, playerY 135 and width
     * 10, the head would move from 95 to 85 and cross 90, so an even barriersLow entry spanning
     * playerX sets playerY to 130.
     */
    private boolean blockedRight(int width) {
        if (playerY <= 170 && playerY > 90 && playerY - baseY - width < 90) {
            for (int i = 0; i < barriersLow.length / 3; i++) {
                if (barriersLow[i * 3] % 2 == 0 && playerX > barriersLow[i * 3 + 1] - fallThreshold && playerX < barriersLow[i * 3 + 2]) {
                    playerY = 90 + baseY;
                    return false;
                }
            }
        }
        // Same check against the ceiling at y 10, using barriersBase.
        if (playerY <= 90 && playerY > 10 && playerY - baseY - width < 10) {
            for (int i = 0; i < barriersBase.length / 3; i++) {
                if (barriersBase[i * 3] % 2 == 0 && playerX > barriersBase[i * 3 + 1] - fallThreshold && playerX < barriersBase[i * 3 + 2]) {
                    playerY = 10 + baseY;
                    return false;
                }
            }
        }
        // Solid sprites act as ceilings at their spriteY. A sprite that snapToSurface finds
        // resting is matched on any overlap; any other sprite matches only when the player is at
        // least 10 px inside each edge. snapToSurface also moves the sprite onto the surface it
        // finds, so this test can shift sprites.
        for (int i = 0; i < 30; i++) {
            if (!slotActive[i] || !spriteSolid[i]) {
                continue;
            }
            if ((!snapToSurface(i) && playerX >= spriteX[i] - fallThreshold + 10 && playerX <= spriteX[i] + getWidthFor(spriteType[i]) - 10) || (snapToSurface(i) && playerX > spriteX[i] - fallThreshold && playerX < spriteX[i] + getWidthFor(spriteType[i]))) {
                if (playerY - baseY >= spriteY[i] && playerY - baseY - width < spriteY[i]) {
                    playerY = spriteY[i] + baseY;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false when the player stands exactly on a floor line over an even-flag barrier, or
     * exactly on top of a solid sprite, and true otherwise. Because the test needs exact equality,
     * it only blocks a player whose y was set to that surface, as landOnSurface does.
     */
    private boolean canDropDown() {
        if (playerY == 170) {
            for (int i = 0; i < barriersTop.length / 3; i++) {
                if (barriersTop[i * 3] % 2 == 0 && playerX + fallThreshold > barriersTop[i * 3 + 1] && playerX < barriersTop[i * 3 + 2]) {
                    return false;
                }
            }
        }
        if (playerY == 90) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (barriersMid[i * 3] % 2 == 0 && playerX + fallThreshold > barriersMid[i * 3 + 1] && playerX < barriersMid[i * 3 + 2]) {
                    return false;
                }
            }
        }
        if (playerY == 10) {
            for (int i = 0; i < barriersLow.length / 3; i++) {
                if (barriersLow[i * 3] % 2 == 0 && playerX + fallThreshold > barriersLow[i * 3 + 1] && playerX < barriersLow[i * 3 + 2]) {
                    return false;
                }
            }
        }
        for (int i = 0; i < 30; i++) {
            if (!slotActive[i] || !spriteSolid[i]) {
                continue;
            }
            if (playerY == spriteY[i] - getHeightFor(spriteType[i]) && playerX + fallThreshold > spriteX[i] && playerX < spriteX[i] + getWidthFor(spriteType[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the highest surface (smallest y) that the feet cross during a fall of fall px,
     * choosing among solid sprite tops, 50 px wide platforms and the floor lines, then sets
     * playerY onto it. Example: with playerY 165 and fall 10, the floor at 170 qualifies, but a
     * platform at y 168 found earlier keeps highestY at 168, because 170 >= 168 skips the floor.
     */
    private boolean landOnSurface(int fall) {
        boolean onTop = false;
        int highestY = 204;
        for (int i = 0; i < 30; i++) {
            if (!slotActive[i] || !spriteSolid[i]) {
                continue;
            }
            if (playerX > spriteX[i] - fallThreshold && playerX < spriteX[i] + getWidthFor(spriteType[i]) && playerY + fall >= spriteY[i] - getHeightFor(spriteType[i]) && playerY <= spriteY[i] - getHeightFor(spriteType[i]) && spriteY[i] - getHeightFor(spriteType[i]) < highestY) {
                highestY = spriteY[i] - getHeightFor(spriteType[i]);
                onTop = true;
            }
        }
        for (int i = 0; i < 10; i++) {
            if (platformActive[i] && playerX > platformX[i] - fallThreshold && playerX < platformX[i] + 50 && playerY + fall >= platformY[i] && playerY <= platformY[i] && platformY[i] < highestY) {
                highestY = platformY[i];
                onTop = true;
            }
        }
        // A floor line counts only where a barrier flag is below 90 and the player's x overlaps
        // that barrier.
        if (playerY + fall >= 170 && playerY <= 170) {
            for (int i = 0; i < barriersTop.length / 3; i++) {
                if (barriersTop[i * 3] >= 90 || playerX <= barriersTop[i * 3 + 1] - fallThreshold || playerX >= barriersTop[i * 3 + 2] || 170 >= highestY) {
                    continue;
                }
                highestY = 170;
                onTop = true;
            }
        }
        if (playerY + fall >= 90 && playerY <= 90) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (barriersMid[i * 3] >= 90 || playerX <= barriersMid[i * 3 + 1] - fallThreshold || playerX >= barriersMid[i * 3 + 2] || 90 >= highestY) {
                    continue;
                }
                highestY = 90;
                onTop = true;
            }
        }
        if (playerY + fall >= 10 && playerY <= 10) {
            for (int i = 0; i < barriersLow.length / 3; i++) {
                if (barriersLow[i * 3] >= 90 || playerX <= barriersLow[i * 3 + 1] - fallThreshold || playerX >= barriersLow[i * 3 + 2] || 10 >= highestY) {
                    continue;
                }
                highestY = 10;
                onTop = true;
            }
        }
        if (onTop) {
            playerY = highestY;
            return true;
        }
        return false;
    }

    /**
     * Matches on exact y, so a rider counts only while its feet equal the platform's y;
     * movePlatforms keeps that equality by moving both by the same 2 px.
     */
    private int platformUnderPlayer() {
        for (int i = 0; i < 10; i++) {
            if (playerX > platformX[i] - fallThreshold && playerX < platformX[i] + 50 && playerY == platformY[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts action 1007 and resets the action flags, but returns at once while blinkTick2 is
     * positive. When it runs, blinkTick2 is 0 or below, so it is always raised to 10. Types under
     * 50 are cut to their last digit, so type 12 gives cursorY 5 and type 100 gives 140. A speed
     * of 6 or 1 takes climbDir from difficulty2; for example, difficulty2 2 gives 5.
     */
    private void showMessage(int type, int speed) {
        if (blinkTick2 > 0) {
            return;
        }
        if (blinkTick2 < 10) {
            blinkTick2 = 10;
        }
        actionState = 1007;
        actionFrame = 0;
        if (type < 50) {
            type = type % 10;
        }
        switch (type) {
            case 1:
                cursorY = 5;
                break;
            case 2:
                cursorY = 10 - 5;
                break;
            case 4:
                cursorY = 10 - 3;
                break;
            case 9:
                cursorY = 30;
                break;
            case 100:
                cursorY = 200 - 10 - 50;
                break;
            default:
                cursorY = 10 - 5;
                break;
        }
        if (speed == 6 || speed == 1) {
            climbDir = 7 - difficulty2;
        } else {
            climbDir = speed;
        }
        cameraCatchUp = true;
        bossDefeated = true;
        actionLocked = false;
        canUseItem = false;
        dashing = false;
        fallTrigger = false;
        bossAlive = false;
        fallTimer = 0;
        dragStartFrame = 0;
        actionFrame2 = 0;
        autoRepeat = false;
        cameraLocked = false;
        autoRepeatCount = 0;
        autoRepeat = false;
    }

    /**
     * Per-call step for a falling sprite: gravity is applied first, then any pending push.
     */
    private void updateSprite(int slot) {
        if (!spriteFalls[slot]) {
            return;
        }
        // A sprite that is neither held nor resting falls 20 px. Before it falls, every enemy its
        // 20 px tall box touches is handled: kinds 2 and 5 go to applyAction with different last
        // arguments, and the sprite takes one damage per touching enemy of any kind. It still
        // falls even if that damage destroyed it.
        if (!alertedCells[slot] && !snapToSurface(slot)) {
            for (int i = 0; i < 20; i++) {
                if (!enemyActive[i]) {
                    continue;
                }
                if (spriteX[slot] + getWidthFor(spriteType[slot]) < enemyX[i] || spriteX[slot] > enemyX[i] + 50 - 22 || spriteY[slot] > enemyY[i] - 50 + 12 || spriteY[slot] + 20 < enemyY[i] - 50 + 12) {
                    continue;
                }
                if (enemyKind[i] == 2) {
                    applyAction(i, 10, 5);
                } else if (enemyKind[i] == 5) {
                    applyAction(i, 10, 2);
                }
                damageSprite(slot);
            }
            spriteY[slot] = spriteY[slot] + 20; // GRAVITY
        }
        // The step is 6/40 of the remaining push, with a floor of 2: a 40 px push starts at 6 px,
        // and any push below 20 px moves 2 px. moveSprite is asked first; on a block it has
        // already placed the sprite at the contact point, so the push is cancelled. The remaining
        // distance can end below zero, so the total move can exceed the push by a pixel.
        int speed = 6 * spritePushDistance[slot] / 40 > 2 ? 6 * spritePushDistance[slot] / 40 : 2;
        if (spritePushDir[slot] == 2) {
            if (!moveSprite(slot, speed)) {
                spritePushDistance[slot] = 0;
                spritePushDir[slot] = 0;
                return;
            }
            spriteX[slot] = spriteX[slot] - speed;
            spritePushDistance[slot] = spritePushDistance[slot] - speed;
            if (spritePushDistance[slot] <= 0) {
                spritePushDir[slot] = 0;
            }
        }
        if (spritePushDir[slot] == 5) {
            if (!moveSprite(slot, speed)) {
                spritePushDistance[slot] = 0;
                spritePushDir[slot] = 0;
                return;
            }
            spriteX[slot] = spriteX[slot] + speed;
            spritePushDistance[slot] = spritePushDistance[slot] - speed;
            if (spritePushDistance[slot] <= 0) {
                spritePushDir[slot] = 0;
            }
        }
    }

    /**
     * Returns false and places the sprite flush against the first obstacle that a move of distance
     * px in spritePushDir would reach or cross, checking other solid sprites, then enemies, then
     * barrier walls, then the level edges. A true result means the path is clear and the caller
     * applies the move. Sprite and enemy contacts need exactly equal y, because the paired >= and
     * <= tests reduce to equality.
     */
    private boolean moveSprite(int slot, int distance) {
        for (int i = 0; i < 30; i++) {
            if (!slotActive[i] || !spriteSolid[i] || i == slot) {
                continue;
            }
            // Moving right, the wall is at the obstacle's left edge minus this sprite's width;
            // moving left, it is at the obstacle's right edge. Example: a sprite 20 px wide at x
            // 75 pushing right by 6 toward a sprite at x 100 gives 81 >= 80 and 75 <= 80, so it is
            // placed at x 80.
            if (spriteY[slot] >= spriteY[i] && spriteY[slot] <= spriteY[i] && spriteX[slot] + distance >= spriteX[i] - getWidthFor(spriteType[slot]) && spriteX[slot] <= spriteX[i] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5) {
                spriteX[slot] = spriteX[i] - getWidthFor(spriteType[slot]);
                return false;
            }
            if (spriteY[slot] >= spriteY[i] && spriteY[slot] <= spriteY[i] && spriteX[slot] - distance <= spriteX[i] + getWidthFor(spriteType[i]) && spriteX[slot] >= spriteX[i] + getWidthFor(spriteType[i]) && spritePushDir[slot] == 2) {
                spriteX[slot] = spriteX[i] + getWidthFor(spriteType[i]);
                return false;
            }
        }
        for (int i = 0; i < 20; i++) {
            if (!enemyActive[i]) {
                continue;
            }
            // Running into an enemy also costs the pushed sprite one damage and sends the enemy to
            // applyAction with the push's own direction code.
            if (spriteY[slot] >= enemyY[i] && spriteY[slot] <= enemyY[i] && spriteX[slot] + distance >= enemyX[i] - getWidthFor(spriteType[slot]) && spriteX[slot] <= enemyX[i] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5) {
                spriteX[slot] = enemyX[i] - getWidthFor(spriteType[slot]);
                damageSprite(slot);
                applyAction(i, 10, 5);
                return false;
            }
            if (spriteY[slot] >= enemyY[i] && spriteY[slot] <= enemyY[i] && spriteX[slot] - distance <= enemyX[i] + 50 - 22 && spriteX[slot] >= enemyX[i] + 50 - 22 && spritePushDir[slot] == 2) {
                spriteX[slot] = enemyX[i] + 50 - 22;
                damageSprite(slot);
                applyAction(i, 10, 2);
                return false;
            }
        }
        // Walls are chosen by y band: 90–204 reads barriersMid, 10–90 reads barriersLow and
        // -150–10 reads barriersBase, and only even flags block.
        if (spriteY[slot] <= 204 && spriteY[slot] > 90) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (spriteX[slot] + distance >= barriersMid[i * 3 + 1] - getWidthFor(spriteType[slot]) && spriteX[slot] <= barriersMid[i * 3 + 1] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5 && barriersMid[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersMid[i * 3 + 1] - getWidthFor(spriteType[slot]);
                    return false;
                }
                if (spriteX[slot] - distance <= barriersMid[i * 3 + 2] && spriteX[slot] >= barriersMid[i * 3 + 2] && spritePushDir[slot] == 2 && barriersMid[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersMid[i * 3 + 2];
                    return false;
                }
            }
        }
        if (spriteY[slot] <= 90 && spriteY[slot] > 10) {
            for (int i = 0; i < barriersLow.length / 3; i++) {
                if (spriteX[slot] + distance >= barriersLow[i * 3 + 1] - getWidthFor(spriteType[slot]) && spriteX[slot] <= barriersLow[i * 3 + 1] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5 && barriersLow[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersLow[i * 3 + 1] - getWidthFor(spriteType[slot]);
                    return false;
                }
                if (spriteX[slot] - distance <= barriersLow[i * 3 + 2] && spriteX[slot] >= barriersLow[i * 3 + 2] && spritePushDir[slot] == 2 && barriersLow[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersLow[i * 3 + 2];
                    return false;
                }
            }
        }
        if (spriteY[slot] <= 10 && spriteY[slot] > -150) {
            for (int i = 0; i < barriersBase.length / 3; i++) {
                if (spriteX[slot] + distance >= barriersBase[i * 3 + 1] - getWidthFor(spriteType[slot]) && spriteX[slot] <= barriersBase[i * 3 + 1] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5 && barriersBase[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersBase[i * 3 + 1] - getWidthFor(spriteType[slot]);
                    return false;
                }
                if (spriteX[slot] - distance <= barriersBase[i * 3 + 2] && spriteX[slot] >= barriersBase[i * 3 + 2] && spritePushDir[slot] == 2 && barriersBase[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersBase[i * 3 + 2];
                    return false;
                }
            }
        }
        // The left edge is x 0; the right edge is levelWidth minus the sprite's width.
        if (spriteX[slot] - distance <= 0 && spriteX[slot] >= 0 && spritePushDir[slot] == 2) {
            spriteX[slot] = 0;
            return false;
        }
        if (spriteX[slot] + distance >= levelWidth - getWidthFor(spriteType[slot]) && spriteX[slot] <= levelWidth - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5) {
            spriteX[slot] = levelWidth - getWidthFor(spriteType[slot]);
            return false;
        }
        return true;
    }

    /**
     * Sprite version of landOnSurface with a fixed 20 px reach. If a platform top, a solid sprite
     * top or a floor line with a barrier flag below 90 lies between spriteY and spriteY + 20, it
     * moves the sprite onto the highest one and returns true. Callers also use the result as an
     * is-resting test, so every such test can move the sprite.
     */
    private boolean snapToSurface(int slot) {
        boolean snapped = false;
        int highestY = 204;
        for (int i = 0; i < 10; i++) {
            if (!platformActive[i]) {
                continue;
            }
            if (spriteX[slot] > platformX[i] - getWidthFor(spriteType[slot]) && spriteX[slot] < platformX[i] + 50 && spriteY[slot] + 20 >= platformY[i] && spriteY[slot] <= platformY[i] && platformY[i] < highestY) {
                highestY = platformY[i];
                snapped = true;
            }
        }
        for (int i = 0; i < 30; i++) {
            if (!slotActive[i] || !spriteSolid[i]) {
                continue;
            }
            if (spriteX[slot] > spriteX[i] - getWidthFor(spriteType[slot]) && spriteX[slot] < spriteX[i] + getWidthFor(spriteType[i]) && spriteY[slot] + 20 >= spriteY[i] - getHeightFor(spriteType[i]) && spriteY[slot] <= spriteY[i] - getHeightFor(spriteType[i]) && spriteY[i] - getHeightFor(spriteType[i]) < highestY) {
                highestY = spriteY[i] - getHeightFor(spriteType[i]);
                snapped = true;
            }
        }
        if (spriteY[slot] + 20 >= 170 && spriteY[slot] <= 170) {
            for (int i = 0; i < barriersTop.length / 3; i++) {
                if (barriersTop[i * 3] >= 90 || spriteX[slot] <= barriersTop[i * 3 + 1] - getWidthFor(spriteType[slot]) || spriteX[slot] >= barriersTop[i * 3 + 2] || 170 >= highestY) {
                    continue;
                }
                highestY = 170;
                snapped = true;
            }
        }
        if (spriteY[slot] + 20 >= 90 && spriteY[slot] <= 90) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (barriersMid[i * 3] >= 90 || spriteX[slot] <= barriersMid[i * 3 + 1] - getWidthFor(spriteType[slot]) || spriteX[slot] >= barriersMid[i * 3 + 2] || 90 >= highestY) {
                    continue;
                }
                highestY = 90;
                snapped = true;
            }
        }
        if (spriteY[slot] + 20 >= 10 && spriteY[slot] <= 10) {
            for (int i = 0; i < barriersLow.length / 3; i++) {
                if (barriersLow[i * 3] >= 90 || spriteX[slot] <= barriersLow[i * 3 + 1] - getWidthFor(spriteType[slot]) || spriteX[slot] >= barriersLow[i * 3 + 2] || 10 >= highestY) {
                    continue;
                }
                highestY = 10;
                snapped = true;
            }
        }
        if (snapped) {
            spriteY[slot] = highestY;
            return true;
        }
        return false;
    }

    /**
     * Only breakable sprites lose health. A destroyed sprite drops its pickup only if
     * snapToSurface finds it resting, and the pickup appears at the snapped position; the
     * level-wide alive flag is cleared along with the slot.
     */
    private void damageSprite(int slot) {
        if (!spriteBreakable[slot]) {
            return;
        }
        // Types 51–59 stop being held when hit, which lets the falling ones (55–59) start dropping
        // in updateSprite.
        if (spriteType[slot] > 50 && spriteType[slot] < 60) {
            alertedCells[slot] = false;
        }
        spriteHealth[slot]--;
        if (spriteHealth[slot] <= 0) {
            if (snapToSurface(slot) && spriteDrop[slot] > 0) {
                spawnPickup(spriteDrop[slot], spriteX[slot], spriteY[slot]);
            }
            slotActive[slot] = false;
            spriteAlive[levelIndex][slot] = false;
        }
    }

    /**
     * Parameters come in (type, y, x) order. The type chooses the flag set: 1–20 solid and
     * falling; 21–29 solid and fixed; 51–53 non-solid and fixed; 55–59 solid and falling but held
     * until hit; 61–79 non-solid and fixed, stored as type - 60; 81–99 solid, fixed and the only
     * unbreakable band. Any other type activates the slot but keeps the flags and type of its
     * previous occupant.
     */
    private void spawnSprite(int type, int y, int x, int itemType, int slot) {
        int index = 0;
        if (slot == -1) {
            // take the first free slot; when all are taken the last one is reused
            while (slotActive[index]) {
                if (index < 29) {
                    index++;
                    continue;
                }
                slotActive[index] = false;
            }
        } else {
            index = slot;
        }
        spriteX[index] = x;
        spriteY[index] = y;
        slotActive[index] = true;
        if (type > 0 && type <= 20) {
            alertedCells[index] = false;
            spriteSolid[index] = true;
            spriteFalls[index] = true;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 60 && type < 80) {
            alertedCells[index] = true;
            spriteSolid[index] = false;
            spriteFalls[index] = false;
            spriteBreakable[index] = true;
            spriteType[index] = type - 60;
        } else if (type > 20 && type < 30) {
            alertedCells[index] = false;
            spriteSolid[index] = true;
            spriteFalls[index] = false;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 50 && type < 54) {
            alertedCells[index] = true;
            spriteSolid[index] = false;
            spriteFalls[index] = false;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 54 && type < 60) {
            alertedCells[index] = true;
            spriteSolid[index] = true;
            spriteFalls[index] = true;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 80 && type <= 99) {
            alertedCells[index] = true;
            spriteSolid[index] = true;
            spriteFalls[index] = false;
            spriteBreakable[index] = false;
            spriteType[index] = type;
        }
        spriteDrop[index] = itemType;
    }

    /**
     * Uses the same first-free scheme over the 10 drop slots, reusing slot 9 when all are taken; z
     * becomes the drop's timer. An index other than -1 overwrites that slot whether or not it is
     * in use.
     */
    private void spawnParticle(int x, int y, int z, int index) {
        int idx = 0;
        if (index == -1) {
            while (dropped[idx]) {
                if (idx < 9) {
                    idx++;
                    continue;
                }
                dropped[idx] = false;
            }
        } else {
            idx = index;
        }
        dropY[idx] = y;
        dropTimer[idx] = z;
        dropX[idx] = x;
        dropped[idx] = true;
    }

    /**
     * Stores a pickup in the current level's 10-entry pool, reusing entry 9 when the pool is full.
     */
    private void spawnPickup(int type, int x, int y) {
        int i = 0;
        while (effectActive[levelIndex][i]) {
            if (i < 9) {
                i++;
                continue;
            }
            effectActive[levelIndex][i] = false;
        }
        effectX[levelIndex][i] = x;
        effectY[levelIndex][i] = y;
        effectFrame[levelIndex][i] = type;
        effectActive[levelIndex][i] = true;
    }

    /**
     * Applies the current level's pickup in slot, then removes it. Energy types add 20, 50, 140 or
     * 40 and the total is clamped to 140 afterwards, so energy 130 plus a type-2 pickup ends at
     * 140; energyFull is set only when energy was already 140 before the add. Type 7 sets
     * blinkTick2 to 500, which mutes showMessage while it stays positive. Types 11–17 unlock
     * colorUnlocked[0..6]; unknown types are just removed.
     */
    private void collectPickup(int slot) {
        switch (effectFrame[levelIndex][slot]) {
            case 1:
                if (energy == 140) {
                    energyFull = true;
                }
                energy = energy + 20;
                break;

            case 2:
                if (energy == 140) {
                    energyFull = true;
                }
                energy = energy + 50;
                break;

            case 3:
                if (energy == 140) {
                    energyFull = true;
                }
                energy = energy + 140;
                break;

            case 4:
                if (energy == 140) {
                    energyFull = true;
                }
                energy = energy + 40;
                break;

            case 5:
                extraLives = extraLives + 1;
                break;

            case 6:
                bossMode = true;
                animDelay = 500;
                break;

            case 7:
                blinkTick2 = 500;
                break;
            default:
                break;
        }
        if (effectFrame[levelIndex][slot] >= 11 && effectFrame[levelIndex][slot] <= 17) {
            colorUnlocked[effectFrame[levelIndex][slot] - 11] = true;
        }
        if (energy > 140) {
            energy = 140;
        }
        // Both clamps run after every pickup type, not only the ones that change these values.
        if (extraLives >= 3) {
            extraLives = 3;
        }
        effectActive[levelIndex][slot] = false;
    }

    /**
     * Moves every active platform 2 px per call along its current segment, from waypoint
     * platformStep to the next. The direction comes from comparing the two waypoints, not the
     * current position, and a segment ends only when x and y both land exactly on the target. So
     * coordinate differences must be even, and a diagonal segment needs equal x and y distances,
     * or one axis overshoots and never matches.
     */
    private void movePlatforms() {
        for (int i = 0; i < 10; i++) {
            if (!platformActive[i]) {
                continue;
            }
            // Equal x means a vertical segment. The rider found by platformUnderPlayer moves by
            // the same 2 px, so its y stays equal to the platform's.
            if (platformPath[i][platformStep[i] * 2] == platformPath[i][platformStep[i] * 2 + 2]) {
                if (platformPath[i][platformStep[i] * 2 + 1] < platformPath[i][platformStep[i] * 2 + 3]) {
                    if (platformUnderPlayer() == i) {
                        playerY = playerY + 2;
                    }
                    platformY[i] = platformY[i] + 2;
                } else {
                    if (platformUnderPlayer() == i) {
                        playerY = playerY - 2;
                    }
                    platformY[i] = platformY[i] - 2;
                }
            } else if (platformPath[i][platformStep[i] * 2 + 1] == platformPath[i][platformStep[i] * 2 + 3]) {
                if (platformPath[i][platformStep[i] * 2] < platformPath[i][platformStep[i] * 2 + 2]) {
                    if (platformUnderPlayer() == i && tryMove(2, 5)) {
                        playerX = playerX + 2;
                    }
                    platformX[i] = platformX[i] + 2;
                } else {
                    if (platformUnderPlayer() == i && tryMove(2, 2)) {
                        playerX = playerX - 2;
                    }
                    platformX[i] = platformX[i] - 2;
                }
            } else {
                if (platformPath[i][platformStep[i] * 2 + 1] < platformPath[i][platformStep[i] * 2 + 3]) {
                    if (platformUnderPlayer() == i) {
                        playerY = playerY + 2;
                    }
                    platformY[i] = platformY[i] + 2;
                } else {
                    if (platformUnderPlayer() == i) {
                        playerY = playerY - 2;
                    }
                    platformY[i] = platformY[i] - 2;
                }
                if (platformPath[i][platformStep[i] * 2] < platformPath[i][platformStep[i] * 2 + 2]) {
                    if (platformUnderPlayer() == i) {
                        playerX = playerX + 2;
                    }
                    platformX[i] = platformX[i] + 2;
                } else {
                    if (platformUnderPlayer() == i) {
                        playerX = playerX - 2;
                    }
                    platformX[i] = platformX[i] - 2;
                }
            }
            if (platformX[i] == platformPath[i][platformStep[i] * 2 + 2] && platformY[i] == platformPath[i][platformStep[i] * 2 + 3]) {
                platformStep[i]++;
            }
            // When the pair after the current step has x 0, the platform jumps back to its first
            // waypoint instead of travelling back. Example: for the path (100,50),(200,50),0 it
            // slides from x 100 to 200, step becomes 1 and path[4] is 0, so it resets to (100,50)
            // at step 0. The jump does not move the rider.
            if (platformPath[i][platformStep[i] * 2 + 2] == 0) {
                platformStep[i] = 0;
                platformX[i] = platformPath[i][0];
                platformY[i] = platformPath[i][1];
            }
        }
    }

    /**
     * Claims the first free platform, reusing slot 9 when all 10 are taken, and starts it at its
     * first waypoint. The terminating x of 0 is copied too, for movePlatforms to wrap. A points
     * array without an x of 0 runs past its end.
     */
    private void addPlatform(int points[]) {
        int i = 0;
        while (platformActive[i]) {
            if (i < 9) {
                i++;
                continue;
            }
            platformActive[i] = false;
        }

        platformActive[i] = true;
        // the path is a list of x/y pairs ending at an x of 0
        int j = 0;
        for (; points[j * 2] != 0; j++) {
            platformPath[i][j * 2] = points[j * 2];
            platformPath[i][j * 2 + 1] = points[j * 2 + 1];
        }
        platformPath[i][j * 2] = 0;
        platformX[i] = platformPath[i][0];
        platformY[i] = platformPath[i][1];
        platformStep[i] = 0;
    }

    /**
     * Fills the first free of 10 door entries, reusing entry 9 when all are full; y goes to
     * doorTarget, speed to doorType and tx/ty to doorSpawnX/Y. doorKey gets delay only if this
     * entry is already unlocked for the level or containsSpecialId accepts the level's tile codes,
     * and otherwise 0. isRouteBlocked, given the 1-based entry number, can then override it with
     * 9. tileCodes is read at levelIndex - 1, so levelIndex must be at least 1.
     */
    private void addProjectile(int posY, int x, int y, int speed, int tx, int ty, int delay) {
        int idx = 0;
        while (doorActive[idx]) {
            if (idx < 9) {
                idx++;
                continue;
            }
            doorActive[idx] = false;
        }

        doorActive[idx] = true;
        doorY[idx] = posY;
        doorX[idx] = x;
        doorTarget[idx] = y;
        doorType[idx] = speed;
        doorSpawnX[idx] = tx;
        doorSpawnY[idx] = ty;
        if (!doorUnlocked[levelIndex][idx] && !containsSpecialId(tileCodes[levelIndex - 1])) {
            doorKey[idx] = 0;
        } else {
            doorKey[idx] = delay;
        }
        if (isRouteBlocked(tileCodes[levelIndex - 1], idx + 1)) {
            doorKey[idx] = 9;
        }
    }

/*
 * Loads one level by finding its numbered block in the /qoq.txt resource and parsing it byte by
 * byte into barrier arrays, spawn calls and level settings. Before that, it saves progress to the
 * record store when the level is a shop room beyond the saved one. loadLevel drives everything: it
 * clears per-level state through resetState, scans for the block, then hands each letter byte to
 * toggleFlag, which flips the section flags that decide where each comma-terminated number goes.
 * The two methods share parsing state in fields: bonus builds the current number, mapParam
 * indexes list sections and highScore counts fields within a record.
 */


	public int h1;
	public int h2;
	public int h3;
	public int h4;
	public int h5;
	public Font fonResized;
	public boolean winterScreen;
	public boolean isVisible;
	
	
	
	
	
	
	
	public int stepValue;
	public int cooldownTicks;
	public int roomHeight;
	public int mapOffsetX;
	public int mapOffsetY;
	public int rollSplitHigh;
	public int rollMax;
	
	
	/**
	 * Level numbers that trigger the progress save in loadLevel.
	 */
	public static final int[] shopRooms;
	public boolean isPoisoned;
	public int comboCount2;
	public boolean isDodged;
	/**
	 * This flag and the boolean fields after it through isPortrait serve as section flags while
	 * loadLevel parses, each toggled by its own letter in toggleFlag.
	 */
	public boolean isMusicOn;
	public boolean isSfxOn;
	public boolean isTutorial;
	public boolean isAutoSave;
	public boolean isHardMode;
	public boolean isPaidVersion;
	public boolean isDebug;
	public boolean isQuit;
	public boolean isRestart;
	public boolean isPortrait;
	public int mapParam;

	/**
	 * The level block is found by its number, not by position, so levels may appear in the
	 * resource in any order; x and y become the player start unless the block's 'h' section
	 * overrides them.
	 */
	private void loadLevel(final int level,final int x, final int y) {

		if(level == tileCodes[0]){
			initialized = true;
		}
		entryX = x;
		entryY = y;

		boolean shopFlag = false;
		for (int i = 0; i < shopRooms.length; i++) {
			if (level == shopRooms[i]) {
				shopFlag = true;
			}
		}
		// save progress when a shop room beyond the stored one is reached
		if (shopFlag) {
			try {
				// With an empty store rd stays 0, so any positive shop level is saved.
				int rd = 0;
				recordStore = RecordStore.openRecordStore(recordName, true);
				if(recordStore.getNumRecords() > 0) {
					byte[] data = recordStore.getRecord(1);
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
					rd = dis.readInt();
				}
				recordStore.closeRecordStore();

				// Saving only a higher level keeps revisiting an earlier shop from lowering the
				// stored progress; any store failure is silently ignored and loading continues.
				if(level > rd) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					dos.writeInt(level);
					dos.writeInt(x);
					dos.writeInt(y);
					dos.close();
					byte[] data = baos.toByteArray();
					recordStore = RecordStore.openRecordStore(recordName, true);
					if (recordStore.getNumRecords() > 0) recordStore.setRecord(1, data, 0, data.length);
					else recordStore.addRecord(data, 0, data.length);
					recordStore.closeRecordStore();
				}
			} catch(Exception e) {
				closeSave();
			}
		}

		playerX = x;
		playerY = y;
		bossIndex = -1;
		bossDefeated = false;
		// n, j and i count enemy, 'f' and 'l' records, indexing the per-level visibility tables so
		// each spawned object keeps its slot.
		int n = 0;
		int j = 0;

		int i = 0;
		// The lookup must come before parsing, since spriteAlive, itemSpawned, enemyAlive and
		// enemyCounts are all indexed by levelIndex, and the code also reads tileCodes[levelIndex
		// - 1].
		levelIndex = findLevelIndex(level);
		resetState();

		try {
			dataReader = new DataInputStream(this.getClass().getResourceAsStream("/qoq.txt"));

			byte encData = dataReader.readByte();
			bonus = 0;
			mapParam = 0;
			int variable = 0;
			coinsCollected = 0;
			keysCollected = 0;
			alarms = 0;
			deathCount = 0;
			hits = 0;
			chestCount = 0;
			combo = 0;

			for (int al = 0; al < 20; al++) {
				itemPrices[al] = 0;
			}

			int levelIndexKey = 0;

			// skip to the block of this level, marked by 'z' + level number + 'z'
			while ((levelIndexKey != level) || (encData != 122)) {

				encData = dataReader.readByte();
				if ((variable != 0) && ((encData >= 48) && (encData <= 57))) {
					levelIndexKey = (levelIndexKey * 10) + encData - 48;
				}

				if (variable == 0) {
					if (encData == 122) {
						variable = 1;
						levelIndexKey = 0;
					}
				} else if ((variable != 0) && (encData == 122)) {
					variable = 0;
					bonus = 0;
				}
			}

			// read sections up to 'x'; text between '/' is skipped, letters a..l open and close sections
			boolean flag = true;
			while (encData != 120) {
				encData = dataReader.readByte();

				if ((flag == true) && (encData == 47)) {
					flag = false;
				} else if ((flag == false) && (encData == 47)) {
					flag = true;
				}

				if (flag == false) {
					continue;
				}

				// toggleFlag runs before the digit and comma checks, so a closing letter has
				// already reset mapParam when the next value arrives; for example, a3,7,a stores
				// barriersTop[0]=3 and barriersTop[1]=7.
				toggleFlag(encData);

				if ((encData >= '0') && (encData <= '9')) {
					bonus = (bonus * 10) + encData - '0';
				}

				if ((encData == ',') && (isMusicOn == true)) {
					barriersTop[mapParam] = bonus;
					mapParam++;
					bonus = 0;
				}
				if ((encData == ',') && (isSfxOn == true)) {
					barriersMid[mapParam] = bonus;
					mapParam++;
					bonus = 0;
				}
				if ((encData == ',') && (dirty == true)) {
					barriersLow[mapParam] = bonus;
					mapParam++;
					bonus = 0;
				}
				if ((encData == ',') && (isTutorial == true)) {
					barriersBase[mapParam] = bonus;
					mapParam++;
					bonus = 0;
				}
				if ((encData == ',') && (isAutoSave == true)) {
					// highScore is not cleared when sections other than 'g' close, so each record
					// here must have exactly four fields or later records shift.
					if (highScore == 0) {
						coinsCollected = bonus;
						bonus = 0;
					} else if (highScore == 1) {
						keysCollected = bonus;
						bonus = 0;
					} else if (highScore == 2) {
						alarms = bonus;
						bonus = 0;
					} else if (highScore == 3) {
						deathCount = bonus;
						bonus = 0;
					}
					highScore++;
					if (highScore >= 4) {
						highScore = 0;
						if (spriteAlive[levelIndex][j]
								|| containsSpecialId(tileCodes[levelIndex - 1])) {
							spawnSprite(coinsCollected, keysCollected, alarms, deathCount, j);
						}
						j++;
					}
				}
				if ((encData == ',') && (isPortrait == true)) {
					if (highScore == 0) {
						coinsCollected = bonus;
						bonus = 0;
					} else if (highScore == 1) {
						keysCollected = bonus;
						bonus = 0;
					} else if (highScore == 2) {
						alarms = bonus;
						bonus = 0;
					}
					highScore++;
					if (highScore >= 3) {
						highScore = 0;
						// Fields are read in order but passed as fields 0, 2, 1; l4,5,6, gives
						// spawn(4, 6, 5, 0).
						if (itemSpawned[levelIndex][i]) {
							spawnParticle(coinsCollected, alarms, keysCollected, i);
						}
						i++;
					}
				}
				if ((encData == ',') && (isHardMode == true)) {
					// Only the enemy block whose ordinal (counted by closing 'e' letters) equals
					// enemyCounts[levelIndex] is used; values in every other 'e' block are
					// discarded by resetting bonus.
					if (enemyIndex == enemyCounts[levelIndex]) {
						if (highScore == 0) {
							coinsCollected = bonus;
							bonus = 0;
						} else if (highScore == 1) {
							keysCollected = bonus;
							bonus = 0;
						} else if (highScore == 2) {
							alarms = bonus;
							bonus = 0;
						} else if (highScore == 3) {
							deathCount = bonus;
							bonus = 0;
						}
						highScore++;
						if (highScore >= 4) {
							highScore = 0;
							if (enemyAlive[levelIndex][n]
									|| containsSpecialId(tileCodes[levelIndex - 1])) {
								spawn(coinsCollected, keysCollected, alarms, deathCount, n);
							}
							n++;
						}
					} else {
						bonus = 0;
					}
				}
				if ((encData == ',') && (isReady == true)) {
					if (highScore == 0) {
						coinsCollected = bonus;
						bonus = 0;
					} else if (highScore == 1) {
						keysCollected = bonus;
						bonus = 0;
					} else if (highScore == 2) {
						alarms = bonus;
						bonus = 0;
					} else if (highScore == 3) {
						deathCount = bonus;
						bonus = 0;
					} else if (highScore == 4) {
						hits = bonus;
						bonus = 0;
					} else if (highScore == 5) {
						chestCount = bonus;
						bonus = 0;
					} else if (highScore == 6) {
						combo = bonus;
						bonus = 0;
					}
					highScore++;
					if (highScore >= 7) {
						highScore = 0;
						// The seven fields are passed in the order 2, 1, 3, 0, 5, 4, 6 of how they
						// were read.
						addProjectile(alarms, keysCollected, deathCount, coinsCollected, chestCount,
								hits, combo);
					}
				}
				if ((encData == ',') && (isPaidVersion == true)) {
					// highScore indexes itemPrices here, so a 'g' section holds at most 20 values;
					// toggleFlag hands the array on and clears it when the section closes.
					itemPrices[highScore] = bonus;
					bonus = 0;
					highScore++;
				}
				if ((encData == ',') && (isDebug == true)) {
					// The first value is the Y coordinate and the second the X, the reverse of the
					// loadLevel parameters.
					if (mapParam == 0) {
						playerY = bonus;
						bonus = 0;
						mapParam++;
					} else if (mapParam == 1) {
						playerX = bonus;
						mapParam++;
						bonus = 0;
					}
				}
				if ((encData == ',') && (isQuit == true)) {
					if (mapParam == 0) {
						mapType = bonus;
						bonus = 0;
						mapParam++;
					} else if (mapParam == 1) {
						levelWidth = bonus;
						bonus = 0;
						mapParam++;
					} else if (mapParam == 2) {
						// Only a third value of exactly 1 sets hasExtra; any other value leaves
						// it as resetState cleared it.
						if (bonus == 1) {
							hasExtra = true;
							battleRound = 100;
						}
						bonus = 0;
						mapParam++;
					}
					// These fixed values are rewritten on every comma in a 'j' section, so any
					// level with that section gets the same settings.
					cooldownTicks = 5;
					roomHeight = 30;
					mapOffsetX = 40;
					mapOffsetY = 50;
					rollSplitHigh = 70;
					rollMax = 90;
				}
				if ((encData == ',') && (isRestart == true)) {
					eventData[mapParam] = bonus;
					mapParam++;
					bonus = 0;
				}
			}

			fallThreshold = 29;
			cameraCatchUp = false;
			updateCamera();
			dataReader.close();
			if (hasExtra) battleRound = 100;
			// On the level matching tileCodes[0], playerX of 0 after parsing means no 'h' section
			// gave a position, so a default start and camera origin are used.
			if (level == tileCodes[0] && playerX == 0) {
				playerX = 5;
				playerY = 170;
				cameraX = 0;
				cameraY = 0;
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears every per-level array and flag before parsing; the loops assume enemyActive and
	 * enemyAnim hold at least 20 entries, slotActive and spriteActive 30, and the group, door and
	 * dropped arrays 10.
	 */
	private void resetState() {
		for (int j = 0; j < barriersTop.length; j++) {
			barriersTop[j] = 0;
			barriersMid[j] = 0;
			barriersLow[j] = 0;
			barriersBase[j] = 0;
		}

		for (int j = 0; j < 20; j++) {
			enemyActive[j] = false;
			enemyAnim[j] = 0;
		}

		for (int j = 0; j < 30; j++) {
			slotActive[j] = false;
		}

		for (int j = 0; j < 10; j++) {
			platformActive[j] = false;
			platformStep[j] = 0;
			for (int k = 0; k < 20; k++) {
				platformPath[j][k] = 0;
			}
		}

		for (int j2 = 0; j2 < 10; j2++) {
			doorActive[j2] = false;
		}

		for (int j2 = 0; j2 < 30; j2++) {
			spriteActive[j2] = false;
		}

		for (int j2 = 0; j2 < 10; j2++) {
			dropped[j2] = false;
		}
		for (int j2 = 0; j2 < eventData.length; j2++) {
			eventData[j2] = 0;
		}
		hasExtra = false;
		gameTicks = 0;
		actionType = 0;
		actionFrame = 0;
		idleTicks = 0;
		isSoundOn = false;
		doorOpen = false;
		fireHeld = false;
		exitOpen = false;
		actionState = 0;
		canUseItem = false;
		bossAlive = false;
		dragStartFrame = 0;
		isLocked = false;
		dashing = false;
		actionLocked = false;
		animState = 0;
		bossDefeated = false;
		cameraLocked = false;
		autoRepeatCount = 0;
		autoRepeat = false;
		enemyIndex = 0;
		bubbleVisible = false;
		messageText = "";
		isDodged = false;
		energyFull = false;
		isPoisoned = false;
		comboCount2 = 0;
		dialogShown = false;
		// drawState is the one value here taken from a setting instead of being cleared: 1 when
		// difficulty2 is 2, otherwise 0.
		if (difficulty2 == 2) {
			drawState = 1;
		} else {
			drawState = 0;
		}
	}

	/**
	 * Each letter a to l opens its section on the first occurrence and closes it on the next;
	 * several sections could be open at once, and a comma then stores the same value into each.
	 */
	private void toggleFlag(byte b) {
		switch (b) {
			case 'a' : {
				if (!isMusicOn) isMusicOn = true;
				else {
					isMusicOn = false;
					mapParam = 0;
				}
				break;
			}
			case 'b' : {
				if (!isSfxOn) isSfxOn = true;
				else {
					isSfxOn = false;
					mapParam = 0;
				}
				break;
			}
			case 'c' : {
				if (!dirty) dirty = true;
				else {
					dirty = false;
					mapParam = 0;
				}
				break;
			}
			case 'd' : {
				if (!isTutorial) isTutorial = true;
				else {
					isTutorial = false;
					mapParam = 0;
				}
				break;
			}
			case 'e' : {
				if (!isHardMode) isHardMode = true;
				else {
					isHardMode = false;
					// Closing an 'e' section advances enemyIndex, which loadLevel compares against
					// enemyCounts to pick which enemy block to keep.
					enemyIndex += 1;
					mapParam = 0;
				}
				break;
			}
			case 'f' : {
				if (!isAutoSave) isAutoSave = true;
				else {
					isAutoSave = false;
					mapParam = 0;
				}
				break;
			}
			case 'g' : {
				if (!isPaidVersion) isPaidVersion = true;
				else {
					isPaidVersion = false;
					// The collected values go out to addPlatform before the clear, and highScore
					// is reset so the next 'g' record fills from index 0.
					addPlatform(itemPrices);
					for (int i = 0; i < 20; i++) {
						itemPrices[i] = 0;
					}
					mapParam = 0;
					highScore = 0;
				}
				break;
			}
			case 'h' : {
				if (!isDebug) isDebug = true;
				else {
					isDebug = false;
					mapParam = 0;
				}
				break;
			}
			case 'i' : {
				if (!isReady) isReady = true;
				else {
					isReady = false;
					mapParam = 0;
				}
				break;
			}
			case 'j' : {
				if (!isQuit) isQuit = true;
				else {
					isQuit = false;
					mapParam = 0;
				}
				break;
			}
			case 'k' : {
				if (!isRestart) isRestart = true;
				else {
					isRestart = false;
					mapParam = 0;
				}
				break;
			}
			case 'l' : {
				if (!isPortrait) isPortrait = true;
				else {
					isPortrait = false;
					mapParam = 0;
				}
				break;
			}
		}
	}

/*
 * Runs one frame of behaviour for up to 20 level actors kept in parallel per-slot arrays, where
 * enemyAnim picks the family: fixed emitters (81–86), spawners (91, 93, 95), bouncing fliers (51,
 * 52), proximity triggers (87, 89) and walkers that move, jump, fire sprites and run timed
 * reactions. updateEnemy first applies pending damage and handles death, the death fall and
 * leaving the level. It then handles the special families, and last the walker state machine. The
 * walker's states share npcX as a frame counter and are told apart by the flags marked, alertFlag,
 * chestOpened and doorLocked. Player position and box come from playerX, playerY, fallThreshold
 * and baseY, and every effect goes out through spawnSprite, showMessage and spawnPickup.
 */

    /**
     * Eight sprite ids that the 81 and 84 emitters read in order as npcX climbs by tens. In this
     * method 2 and 5 go with leftward and rightward moves, 6 and 1 with a player at larger and
     * smaller Y, and the 200x ids with the diagonals, so the table steps round all eight
     * directions.
     */
    public static final int[] pieceIds = new int[]{2, 2004, 6, 2003, 5, 2001, 1, 2002};

    /**
     * Order matters: damage is drained before the death test, and the death fall returns early so
     * nothing else moves a dying slot. The Y > 230 test also runs before any behaviour.
     */
    private void updateEnemy(int index) {
    if (hopCount[index] > 0) {
        enemyHealth[index]--;
        hopCount[index]--;
    }
    // Codes above 50 are removed at once with no fall, and that includes emitters and spawners.
    if (enemyHealth[index] <= 0 && enemyActive[index] && !disabled[index]) {
        if (enemyAnim[index] > 50) {
            enemyActive[index] = false;
            enemyAlive[levelIndex][index] = false;
            return;
        } else {
            disabled[index] = true;
            // npcX restarts so the fall can count to 20.
            npcX[index] = 0;
        }
    }
    // Death animation: fall for 20 frames, then drop the carried item
    if (disabled[index]) {
        npcX[index]++;
        if (!hitsBarrier(index, 20))
            enemyY[index] += 20;
        if (enemyKind[index] == 2) animState2[index] = 10;
        else if (enemyKind[index] == 5) animState2[index] = 11;
        // After 20 frames the slot is cleared whether or not it has landed.
        if (npcX[index] == 20) {
            npcX[index] = 0;
            disabled[index] = false;
            enemyActive[index] = false;
            // A pickup spawns only if hitsBarrier(index, 0) holds at that moment, so a body still
            // in the air after 20 frames drops nothing.
            if (hitsBarrier(index, 0) && itemStates[index] > 0)
                spawnPickup(itemStates[index], enemyX[index], enemyY[index]);
            enemyAlive[levelIndex][index] = false;
            // Every finished death fall adds to comboCount2; from the eighth on, isPoisoned is
            // set.
            isDodged = true;
            comboCount2++;
            if (comboCount2 >= 8)
                isPoisoned = true;
        }
        return;
    }
    // Below Y 230 the slot is cleared with no pickup and no combo count.
    if (enemyY[index] > 230) {
        enemyHealth[index] = 0;
        enemyActive[index] = false;
        enemyAlive[levelIndex][index] = false;
        return;
    }
    // Emitters never move. npcX cycles 0..79 and a shot can only fire on multiples of 10; for
    // example, at npcX 30 an 81 fires pieceIds[3], 2003, with type 11, and an 84 uses type 12.
    // Codes 82/83/85/86 fire one fixed direction only at npcX 0 and 40, so once every 40 frames.
    if (enemyAnim[index] >= 81 && enemyAnim[index] <= 86) {
        doorLocked[index] = false;
        npcX[index]++;
        if (npcX[index] >= 80) npcX[index] = 0;
        if (npcX[index] % 10 == 0) {
            if (enemyAnim[index] == 81) {
                spawnSprite(enemyX[index], enemyY[index], pieceIds[npcX[index] / 10], 11);
            } else if (enemyAnim[index] == 84) {
                spawnSprite(enemyX[index], enemyY[index], pieceIds[npcX[index] / 10], 12);
            } else if (enemyAnim[index] == 82 && (npcX[index] % 40 == 0)) {
                spawnSprite(enemyX[index], enemyY[index], 2, 11);
            } else if (enemyAnim[index] == 83 && (npcX[index] % 40 == 0)) {
                spawnSprite(enemyX[index], enemyY[index], 5, 11);
            } else if (enemyAnim[index] == 85 && (npcX[index] % 40 == 0)) {
                spawnSprite(enemyX[index], enemyY[index], 2, 12);
            } else if (enemyAnim[index] == 86 && (npcX[index] % 40 == 0)) {
                spawnSprite(enemyX[index], enemyY[index], 5, 12);
            }
        }
        return;
    } else if ((enemyAnim[index] == 91) || (enemyAnim[index] == 93) || (enemyAnim[index] == 95)) {
        // Spawner: activates idle enemies at its position while the player is near
        if (enemyX[index] >= playerX - 176 && enemyX[index] <= playerX + 176) {
            int j = 0;
            for (int k = 0; k < 20; k = k + 1) {
                if (enemyActive[k] == true) {
                    j = j + 1;
                }
            }
            // With fewer than 10 active slots, every idle slot whose code is non-zero and below 90
            // is revived here in the same pass, so the active count can rise past 10. Each revived
            // slot gets all of its flags and counters reset, and its health is refilled from
            // enemyMaxHealth[code % 10]; for example, code 23 gets enemyMaxHealth[3].
            if (j < 10) {
                for (int i = 0; i < 20; i = i + 1) {
                    if (enemyAnim[i] != 0 && enemyAnim[i] < 90 && enemyActive[i] == false) {
                        enemyActive[i] = true;
                        enemyX[i] = enemyX[index];
                        enemyY[i] = enemyY[index];
                        marked[i] = false;
                        itemCollected[i] = false;
                        disabled[i] = false;
                        doorLocked[i] = false;
                        hopCount[i] = 0;
                        chestOpened[i] = false;
                        cooldownFrame[i] = 0;
                        npcX[i] = 0;
                        locked[i] = false;
                        itemStates[i] = 0;
                        enemyHealth[i] = enemyMaxHealth[enemyAnim[i] % 10];
                    }
                }
            }
        }
        return;
    } else if (enemyAnim[index] == 51 || enemyAnim[index] == 52) {
        // Fliers move 4 px a frame: a 51 stops at 0 and becomes a 52, and a 52 becomes a 51 once
        // past levelWidth.
        if (enemyAnim[index] == 51) {
            enemyX[index] -= 4;
            if (enemyX[index] < 0) {
                enemyX[index] = 0;
                enemyAnim[index] = 52;
            }
        } else if (enemyAnim[index] == 52) {
            enemyX[index] += 4;
            if (enemyX[index] > levelWidth) {
                enemyAnim[index] = 51;
            }
        }
        // Adds (gameTicks % 25) - 12, which runs from -12 to +12. Over 25 consecutive counter
        // values these sum to zero, so the flier bobs without drifting.
        enemyY[index] = enemyY[index] + (gameTicks % 25) - 12;
        // Overlap means X strictly between playerX and playerX + fallThreshold and Y between
        // playerY - baseY and playerY. The second showMessage argument follows the flight
        // direction.
        if (enemyX[index] > playerX && enemyX[index] < playerX + fallThreshold && enemyY[index] > playerY - baseY && enemyY[index] < playerY && !bossDefeated) {
            if (enemyAnim[index] == 51) {
                showMessage(4, 2);
            } else if (enemyAnim[index] == 52) {
                showMessage(4, 5);
            }
        }
        return;
    } else if (enemyAnim[index] == 87) {
        // Stationary trigger: while overlapping, it calls showMessage every frame with 7 -
        // difficulty2, unless bossDefeated or bossMode is set.
        if (enemyX[index] > playerX && enemyX[index] < playerX + fallThreshold && enemyY[index] > playerY - baseY && enemyY[index] <= playerY && !bossDefeated && !bossMode) {
            showMessage(4, 7 - difficulty2);
        }
        return;
    } else if (enemyAnim[index] == 89) {
        if (enemyX[index] > playerX && enemyX[index] < playerX + fallThreshold && enemyY[index] > playerY - baseY && enemyY[index] <= playerY && !bossDefeated && !bossMode) {
            // Same test as 87 but active only on the first 15 of every 30 counter values.
            if ((gameTicks % 30) < 15) {
                showMessage(4, 7 - difficulty2);
            }
        }
        return;
    }
    // Ends the rise once npcIds has run out.
    if (alertFlag[index] && npcIds[index] <= 0) {
        alertFlag[index] = false;
    }
    if (!marked[index] && !hitsBarrier(index, 0))
        marked[index] = true;
    // An airborne slot drops 20 px a frame until hitsBarrier(index, 20) stops it, and it does not
    // drop while rising.
    if (marked[index] && !alertFlag[index]) {
        if (!hitsBarrier(index, 20)) {
            enemyY[index] += 20;
        } else {
            marked[index] = false;
        }
    }
    // Walking state: a new move is picked only on the ground, so a slot in the air keeps its last
    // direction.
    if (!doorLocked[index] && !chestOpened[index]) {
        if (!marked[index])
            cooldownFrame[index] = chooseMove(index);
        // Move codes other than 2 and 5 leave the slot standing.
        switch (cooldownFrame[index]) {
            case 2:
                animState2[index] = 3;
                // npcX loops 0..5 as the walk cycle.
                npcX[index]++;
                if (npcX[index] == 6) {
                    npcX[index] = 0;
                }
                // A step happens only if resolveCollision allows it, and an attacking slot that is
                // blocked at 6 px takes no smaller step.
                if (attacking[index] && resolveCollision(index, 6, 2)) {
                    enemyX[index] -= 6;
                } else {
                    if (!attacking[index])
                        if (resolveCollision(index, 2, 2))
                            enemyX[index] -= 2;
                }
                // In the air the slot also drifts 6 px. For example, a non-attacking slot moving
                // left shifts 2 + 6 = 8 px a frame when both checks pass. Codes ending in 6–9 show
                // jump frames.
                if (marked[index]) {
                    if (enemyAnim[index] % 10 >= 6 && enemyAnim[index] % 10 <= 9) {
                        animState2[index] = 19;
                    }
                    if (resolveCollision(index, 6, 2))
                        enemyX[index] -= 6;
                    if (alertFlag[index]) {
                        if (enemyAnim[index] % 10 >= 6 && enemyAnim[index] % 10 <= 9) {
                            animState2[index] = 17;
                        }
                        enemyY[index] -= 20;
                        npcIds[index]--;
                    }
                }
                break;
            // Mirror of case 2 toward larger X, using frames 2, 18 and 16.
            case 5:
                animState2[index] = 2;
                npcX[index]++;
                if (npcX[index] == 6) {
                    npcX[index] = 0;
                }
                if (attacking[index] && resolveCollision(index, 6, 5)) {
                    enemyX[index] += 6;
                } else {
                    if (!attacking[index])
                        if (resolveCollision(index, 2, 5))
                            enemyX[index] += 2;
                }
                if (marked[index]) {
                    if (enemyAnim[index] % 10 >= 6 && enemyAnim[index] % 10 <= 9) {
                        animState2[index] = 18;
                    }
                    if (resolveCollision(index, 6, 5))
                        enemyX[index] += 6;
                    if (alertFlag[index]) {
                        if (enemyAnim[index] % 10 >= 6 && enemyAnim[index] % 10 <= 9) {
                            animState2[index] = 16;
                        }
                        enemyY[index] -= 20;
                        npcIds[index]--;
                    }
                }
                break;
        }
    } else if (chestOpened[index] && !doorLocked[index]) {
        npcX[index]++;
        if (enemyKind[index] == 2) {
            animState2[index] = 5;
            // Codes ending in 1, 3 or 6 with itemCollected lunge 16 px per frame over frames 1–3.
            // They rise 16 px on frame 1, and frame 3 ends any rise.
            if (enemyAnim[index] % 10 == 1 || enemyAnim[index] % 10 == 3 || enemyAnim[index] % 10 == 6) {
                if (itemCollected[index]) {
                    if (npcX[index] == 1) {
                        if (resolveCollision(index, 16, 2))
                            enemyX[index] -= 16;
                        enemyY[index] = enemyY[index] - 16;
                    } else if (npcX[index] == 2) {
                        if (resolveCollision(index, 16, 2))
                            enemyX[index] -= 16;
                    } else if (npcX[index] == 3) {
                        if (resolveCollision(index, 16, 2))
                            enemyX[index] -= 16;
                        alertFlag[index] = false;
                    }
                }
            }
            // Codes below 50 make their close call only on frame 4, and only when no boss is alive
            // and the player is from 38 px above to baseY below the slot and up to 16 +
            // fallThreshold px to its left. On every other frame, and for codes of 50 and up, the
            // else branch runs.
            if (enemyAnim[index] < 50 && npcX[index] == 4) {
                if (!bossAlive && playerY <= enemyY[index] + baseY && playerY >= enemyY[index] - 38 && playerX <= enemyX[index] && playerX >= enemyX[index] - 16 - fallThreshold) {
                    showMessage(enemyAnim[index], 2);
                }
            } else {
                if ((enemyAnim[index] % 10 == 4) || (enemyAnim[index] % 10 == 7)) {
                    if (enemyAnim[index] % 10 == 4) animState2[index] = 21;
                    if (enemyAnim[index] % 10 == 7) animState2[index] = 15;
                    // Aims on frame 2 by comparing the player's Y offset with the horizontal gap.
                    // For example, with the slot at (100, 100) and the player at (60, 150), 50 >
                    // 40 picks the larger-Y shot; the gap of 40 > 10 makes it 2004, while a player
                    // at (95, 150) would get 6.
                    if (npcX[index] == 2) {
                        if (playerY - enemyY[index] > enemyX[index] - playerX) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 6, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 2004, 11);
                            }
                        } else if (enemyY[index] - playerY > enemyX[index] - playerX) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 1, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 2002, 11);
                            }
                        } else {
                            // Neither case holds, so it fires a flat shot at one of three heights,
                            // chosen by 0–33, 34–66 or 67–99. A negative value also lands in the
                            // first band.
                            int j = Math.abs(random.nextInt()) % 100;
                            if (j <= 33) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 2, 11);
                            } else if (j <= 66) {
                                spawnSprite(enemyX[index], enemyY[index] - 30, 2, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 40, 2, 11);
                            }
                        }
                    }
                } else if ((enemyAnim[index] % 10 == 2)) {
                    // Ending in 2: one type 13 shot on frame 2, and only while enemyX is at least
                    // playerX.
                    if (npcX[index] == 2 && enemyX[index] >= playerX) {
                        spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2, 13);
                    }
                } else if ((enemyAnim[index] % 10 == 5) || (enemyAnim[index] % 10 == 8) || (enemyAnim[index] % 10 == 9)) {
                    if (enemyX[index] >= playerX) {
                        if (playerY <= enemyY[index] && playerY >= enemyY[index] - 38 && playerX >= enemyX[index] - 16 - fallThreshold) {
                            showMessage(enemyAnim[index], 2);
                        } else {
                            if (enemyAnim[index] % 10 == 5) animState2[index] = 21;
                            if ((enemyAnim[index] % 10 == 8) || (enemyAnim[index] % 10 == 9)) animState2[index] = 15;
                            if ((enemyAnim[index] % 10 == 9) && npcX[index] >= 1 && npcX[index] <= 3) {
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2004, 11);
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2002, 11);
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2, 11);
                            }
                            if ((enemyAnim[index] % 10 == 5) && (npcX[index] == 2)) {
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2, 11);
                            }
                            if ((enemyAnim[index] % 10 == 8) && (npcX[index] == 2)) {
                                spawnSprite(enemyX[index] - 6, enemyY[index] - 30, 2, 11);
                            }
                        }
                    }
                }
            }
        } else if (enemyKind[index] == 5) {
            animState2[index] = 4;
            if (enemyAnim[index] % 10 == 1 || enemyAnim[index] % 10 == 3 || enemyAnim[index] % 10 == 6) {
                if (itemCollected[index]) {
                    if (npcX[index] == 1) {
                        if (resolveCollision(index, 16, 5))
                            enemyX[index] += 16;
                        enemyY[index] = enemyY[index] - 16;
                    } else if (npcX[index] == 2) {
                        if (resolveCollision(index, 16, 5))
                            enemyX[index] += 16;
                    } else if (npcX[index] == 3) {
                        if (resolveCollision(index, 16, 5))
                            enemyX[index] += 16;
                        alertFlag[index] = false;
                    }
                }
            }
            if (enemyAnim[index] < 50 && npcX[index] == 4) {
                if (!bossAlive && playerY <= enemyY[index] + baseY && playerY >= enemyY[index] - 38 && playerX >= enemyX[index] && playerX <= enemyX[index] + 28 + 16) {
                    showMessage(enemyAnim[index], 5);
                }
            } else {
                if ((enemyAnim[index] % 10 == 4) || (enemyAnim[index] % 10 == 7)) {
                    if (enemyAnim[index] % 10 == 4) animState2[index] = 20;
                    if (enemyAnim[index] % 10 == 7) animState2[index] = 14;
                    if (npcX[index] == 2) {
                        // Aims as in the kind 2 case, but measures the horizontal gap as playerX -
                        // enemyX.
                        if (playerY - enemyY[index] > playerX - enemyX[index]) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 6, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 2003, 11);
                            }
                        } else if (enemyY[index] - playerY > playerX - enemyX[index]) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 1, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 2001, 11);
                            }
                        } else {
                            int j = Math.abs(random.nextInt()) % 100;
                            if (j <= 33) {
                                spawnSprite(enemyX[index], enemyY[index] - 10, 5, 11);
                            } else if (j <= 66) {
                                spawnSprite(enemyX[index], enemyY[index] - 30, 5, 11);
                            } else {
                                spawnSprite(enemyX[index], enemyY[index] - 40, 5, 11);
                            }
                        }
                    }
                } else if ((enemyAnim[index] % 10 == 2)) {
                    if (npcX[index] == 2 && enemyX[index] <= playerX) {
                        spawnSprite(enemyX[index] + 35, enemyY[index] - 30, 5, 13);
                    }
                } else if ((enemyAnim[index] % 10 == 5) || (enemyAnim[index] % 10 == 8) || (enemyAnim[index] % 10 == 9)) {
                    if (enemyX[index] <= playerX) {
                        if (playerY <= enemyY[index] && playerY >= enemyY[index] - 38 && playerX <= enemyX[index] + 28 + 16) {
                            showMessage(enemyAnim[index], 5);
                        } else {
                            if (enemyAnim[index] % 10 == 5) animState2[index] = 20;
                            if ((enemyAnim[index] % 10 == 8) || (enemyAnim[index] % 10 == 9)) animState2[index] = 14;
                            if ((enemyAnim[index] % 10 == 9) && npcX[index] >= 1 && npcX[index] <= 3) {
                                spawnSprite(enemyX[index] + 35, enemyY[index] - 30, 2003, 11);
                                spawnSprite(enemyX[index] + 35, enemyY[index] - 30, 2001, 11);
                                spawnSprite(enemyX[index] + 35, enemyY[index] - 30, 5, 11);
                            }
                            if ((enemyAnim[index] % 10 == 5) && (npcX[index] == 2)) {
                                spawnSprite(enemyX[index] + 35, enemyY[index] - 30, 5, 11);
                            }
                            if ((enemyAnim[index] % 10 == 8) && (npcX[index] == 2)) {
                                spawnSprite(enemyX[index] + 35, enemyY[index] - 30, 5, 11);
                            }
                        }
                    }
                }
            }
        }
        // At frame 20 the action ends: the idle frame is reset by facing and the lunge flag is
        // cleared.
        if (npcX[index] == 20) {
            npcX[index] = 0;
            if (enemyKind[index] == 5) {
                animState2[index] = 0;
            } else {
                animState2[index] = 1;
            }
            itemCollected[index] = false;
            chestOpened[index] = false;
        }
    } else if (doorLocked[index]) {
        switch (enemyKind2[index]) {
            // 11 and 12 push 1 px toward larger X while npcX is at least 7, and show frame 6 while
            // it is at least 2.
            case 11:
                animState2[index] = 1;
                npcX[index]--;
                if (npcX[index] >= 7 && resolveCollision(index, 1, 5)) {
                    enemyX[index]++;
                }
                if (npcX[index] >= 2) {
                    animState2[index] = 6;
                }
                break;
            case 12:
                animState2[index] = 1;
                npcX[index]--;
                if (npcX[index] >= 7 && resolveCollision(index, 1, 5)) {
                    enemyX[index]++;
                }
                if (npcX[index] >= 2) {
                    animState2[index] = 6;
                }
                break;
            // 13–15 push 2 px a frame while npcX is 30 or more; 16 only counts down.
            case 13:
                animState2[index] = 8;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 5)) {
                    enemyX[index] += 2;
                }
                break;
            case 14:
                animState2[index] = 12;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 5)) {
                    enemyX[index] += 2;
                }
                break;
            case 15:
                animState2[index] = 12;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 5)) {
                    enemyX[index] += 2;
                }
                break;
            case 16:
                animState2[index] = 6;
                npcX[index]--;
                break;
            // 21–26 mirror 11–16 toward smaller X.
            case 21:
                animState2[index] = 0;
                npcX[index]--;
                if (npcX[index] >= 7 && resolveCollision(index, 1, 2)) {
                    enemyX[index]--;
                }
                if (npcX[index] >= 2) {
                    animState2[index] = 7;
                }
                break;
            case 22:
                animState2[index] = 0;
                npcX[index]--;
                if (npcX[index] >= 7 && resolveCollision(index, 1, 2)) {
                    enemyX[index]--;
                }
                if (npcX[index] >= 2) {
                    animState2[index] = 7;
                }
                break;
            case 23:
                animState2[index] = 9;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 2)) {
                    enemyX[index] -= 2;
                }
                break;
            case 24:
                animState2[index] = 13;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 2)) {
                    enemyX[index] -= 2;
                }
                break;
            case 25:
                animState2[index] = 13;
                npcX[index]--;
                if (npcX[index] >= 30 && resolveCollision(index, 2, 2)) {
                    enemyX[index] -= 2;
                }
                break;
            case 26:
                animState2[index] = 7;
                npcX[index]--;
                break;
        }
        // At npcX 5, a locked slot whose code ends in 9 fires once in all eight pieceIds
        // directions.
        if (npcX[index] == 5 && doorLocked[index] && locked[index] && enemyAnim[index] % 10 == 9) {
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 2004, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 2002, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 2, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 2003, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 2001, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 5, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 6, 11);
            spawnSprite(enemyX[index] + 14, enemyY[index] - 30, 1, 11);
        }
        // Clearing both flags lets the walking state resume on the next frame.
        if (npcX[index] == 0 && doorLocked[index]) {
            doorLocked[index] = false;
            locked[index] = false;
        }
    }
    }

/*
 * Runs the enemies of a side-scrolling level, with each enemy kept in a numbered slot across
 * parallel arrays for position, facing, health and flags. chooseMove rolls a random 0 to 99 and
 * weighs it, with the enemy's facing, health ratio and distance to the player, against tunable
 * thresholds to pick walking, idling or an attack. It calls isSupported to test whether the player
 * is within reach. applyAction records an incoming action against a slot. resolveCollision and
 * hitsBarrier clip horizontal and vertical steps against 30 obstacle slots, three floor bands of
 * barrier triples and the level edges. spawn fills a slot and resets its state.
 */


// Picks the next move for an enemy slot: 2 and 5 are the two walking directions, 8 an attack, 0 standing still.
private int chooseMove(int slot) {
    // A fresh decision is made only when this countdown is empty; in between, the stored
    // cooldownFrame value is returned. For example, with cooldownTicks 3 one call decides and the
    // next three repeat that frame.
    if (this.cooldown2[slot] > 0) {
        int[] cooldown2 = this.cooldown2;
        cooldown2[slot] = cooldown2[slot] - 1;
        return this.cooldownFrame[slot];
    }
    this.cooldown2[slot] = this.cooldownTicks;
    // One roll drives every threshold test below, all compared against 0 to 99.
    int rolledNumber = Math.abs(this.random.nextInt()) % 100;
    if (this.enemyKind[slot] == 2) {
        // Runs only when the roll reaches mapOffsetX and the player is outside the short box in
        // front of an enemy facing 2 (38 high above enemyY, from enemyX-16-fallThreshold to
        // enemyX). A roll under mapOffsetX skips straight to the reach and approach tests.
        if (rolledNumber >= this.mapOffsetX && (this.playerY > this.enemyY[slot] || this.playerY < this.enemyY[slot] - 38 || this.playerX > this.enemyX[slot] || this.playerX < (this.enemyX[slot] - 16) - this.fallThreshold)) {
            this.gapDistance = (this.enemyX[slot] - this.playerX >= 0 ? this.enemyX[slot] - this.playerX : -(this.enemyX[slot] - this.playerX));
            // The score adds health as tenths of the type's maximum, the gap as tenths of 200
            // pixels, and the roll, minus 20. For example, health 20 of 40 gives 5, a gap of 100
            // gives 5 and a roll of 60 adds 60, for 50. With mapOffsetY 40 the enemy wanders;
            // otherwise it moves away from the player.
            if ((((this.enemyHealth[slot] * 10) / this.enemyMaxHealth[this.enemyAnim[slot] % 10]) + ((this.gapDistance * 10) / 200)) + rolledNumber - 20 > this.mapOffsetY) {
                // The roll is split into bands. [mapOffsetY, rollSplitHigh] walks toward 2,
                // (rollSplitHigh, rollMax] walks toward 5, and anything else idles. With
                // rollSplitHigh 70, a roll of 60 picks 2.
                if (rolledNumber >= this.mapOffsetY && rolledNumber <= this.rollSplitHigh) {
                    this.attacking[slot] = false;
                    this.enemyKind[slot] = 2;
                    return 2;
                } else if (rolledNumber <= this.rollSplitHigh || rolledNumber > this.rollMax) {
                    this.attacking[slot] = false;
                    return 0;
                } else {
                    this.attacking[slot] = false;
                    this.enemyKind[slot] = 5;
                    return 5;
                }
            } else if (this.playerX >= this.enemyX[slot]) {
                this.attacking[slot] = true;
                this.enemyKind[slot] = 2;
                // Type 9 also sets marked, alertFlag and npcIds. It reverses toward 5 when the
                // player is in the left third of levelWidth, so the retreat does not continue
                // toward the left edge.
                if (this.enemyAnim[slot] % 10 == 9) {
                    this.marked[slot] = true;
                    this.alertFlag[slot] = true;
                    this.npcIds[slot] = 5;
                    if (this.playerX < this.levelWidth / 3) {
                        return 5;
                    }
                }
                return 2;
            } else {
                this.attacking[slot] = true;
                this.enemyKind[slot] = 5;
                if (this.enemyAnim[slot] % 10 == 9) {
                    this.marked[slot] = true;
                    this.alertFlag[slot] = true;
                    this.npcIds[slot] = 5;
                    if (this.playerX > (this.levelWidth * 2) / 3) {
                        return 2;
                    }
                }
                return 5;
            }
        } else if (isSupported(slot, 2)) {
            this.npcX[slot] = 0;
            this.chestOpened[slot] = true;
            if (this.enemyAnim[slot] % 10 == 9 && rolledNumber < this.mapOffsetX / 2) {
                this.attacking[slot] = true;
                if (this.playerX <= this.enemyX[slot]) {
                    return 2;
                }
                return 5;
            }
            return 8;
        } else if (this.playerX <= this.enemyX[slot]) {
            if (rolledNumber < this.roomHeight) {
                this.attacking[slot] = true;
            } else {
                this.attacking[slot] = false;
            }
            this.enemyKind[slot] = 2;
            return 2;
        } else if (this.playerX >= this.enemyX[slot]) {
            if (rolledNumber < this.roomHeight) {
                this.attacking[slot] = true;
            } else {
                this.attacking[slot] = false;
            }
            this.enemyKind[slot] = 5;
            return 5;
        } else {
            return 0;
        }
    } else if (this.enemyKind[slot] == 5) {
        // Mirror of the facing-2 branch. The short box for facing 5 runs from enemyX to enemyX+44.
        if (rolledNumber >= this.mapOffsetX && (this.playerY > this.enemyY[slot] || this.playerY < this.enemyY[slot] - 38 || this.playerX < this.enemyX[slot] || this.playerX > (this.enemyX[slot] + 28) + 16)) {
            this.gapDistance = (this.enemyX[slot] - this.playerX >= 0 ? this.enemyX[slot] - this.playerX : -(this.enemyX[slot] - this.playerX));
            if ((((this.enemyHealth[slot] * 10) / this.enemyMaxHealth[this.enemyAnim[slot] % 10]) + ((this.gapDistance * 10) / 200)) + rolledNumber - 20 > this.mapOffsetY) {
                if (rolledNumber >= this.mapOffsetY && rolledNumber <= this.rollSplitHigh) {
                    this.attacking[slot] = false;
                    this.enemyKind[slot] = 2;
                    return 2;
                } else if (rolledNumber <= this.rollSplitHigh || rolledNumber > this.rollMax) {
                    this.attacking[slot] = false;
                    return 0;
                } else {
                    this.attacking[slot] = false;
                    this.enemyKind[slot] = 5;
                    return 5;
                }
            } else if (this.playerX >= this.enemyX[slot]) {
                this.attacking[slot] = true;
                this.enemyKind[slot] = 2;
                if (this.enemyAnim[slot] % 10 == 9) {
                    this.marked[slot] = true;
                    this.alertFlag[slot] = true;
                    this.npcIds[slot] = 5;
                    if (this.playerX < this.levelWidth / 3) {
                        return 5;
                    }
                }
                return 2;
            } else {
                this.attacking[slot] = true;
                this.enemyKind[slot] = 5;
                if (this.enemyAnim[slot] % 10 == 9) {
                    this.marked[slot] = true;
                    this.alertFlag[slot] = true;
                    this.npcIds[slot] = 5;
                    if (this.playerX > (this.levelWidth * 2) / 3) {
                        return 2;
                    }
                }
                return 5;
            }
        } else if (isSupported(slot, 5)) {
            this.npcX[slot] = 0;
            this.chestOpened[slot] = true;
            if (this.enemyAnim[slot] % 10 == 9 && rolledNumber < this.mapOffsetX / 2) {
                this.attacking[slot] = true;
                if (this.playerX <= this.enemyX[slot]) {
                    return 2;
                }
                return 5;
            }
            return 8;
        } else if (this.playerX <= this.enemyX[slot]) {
            if (rolledNumber < this.roomHeight) {
                this.attacking[slot] = true;
            } else {
                this.attacking[slot] = false;
            }
            this.enemyKind[slot] = 2;
            return 2;
        } else if (this.playerX >= this.enemyX[slot]) {
            if (rolledNumber < this.roomHeight) {
                this.attacking[slot] = true;
            } else {
                this.attacking[slot] = false;
            }
            this.enemyKind[slot] = 5;
            return 5;
        } else {
            return 0;
        }
    } else {
        return 0;
    }
}

private void applyAction(int i, int j, int k)
{
    // Disabled, inactive or locked slots ignore the action. Because the 3, 4 and 6 cases set
    // locked, later actions do nothing until spawn clears the flag.
    if(disabled[i] || !enemyActive[i] || locked[i])
        return;
    // 7-k maps 5 to 2 and 2 to 5, so the enemy turns to face the side opposite k.
    enemyKind[i] = 7 - k;
    // With doorLocked set, resolveCollision skips the ledge-span checks, so after any action the
    // enemy is no longer held on its platform.
    doorLocked[i] = true;
    chestOpened[i] = false;
    alertFlag[i] = false;
    switch(j)
    {
    case 0: // '\0'
        // The state code's tens digit gives the direction (1 for k 5, 2 for k 2) and its units
        // give the action. Action types not listed here only get the common resets above, a zero
        // npcX and the updateEnemy call.
        hopCount[i]++;
        if(k == 5 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
            enemyKind2[i] = 11;
        else
        if(k == 2 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
            enemyKind2[i] = 21;
        npcX[i] = 10;
        break;

    case 2: // '\002'
        hopCount[i]++;
        if(k == 5)
            enemyKind2[i] = 13;
        else
        if(k == 2)
            enemyKind2[i] = 23;
        npcX[i] = 50;
        break;

    case 1: // '\001'
        hopCount[i]++;
        if(k == 5 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
            enemyKind2[i] = 12;
        else
        if(k == 2 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
            enemyKind2[i] = 22;
        npcX[i] = 10;
        break;

    case 3: // '\003'
    case 4: // '\004'
        // Actions 3 and 4 add 3 to hopCount and action 5 adds 15; every other listed action adds
        // 1.
        hopCount[i] += 3;
        locked[i] = true;
        if(k == 5)
            enemyKind2[i] = 14;
        else
        if(k == 2)
            enemyKind2[i] = 24;
        npcX[i] = 50;
        break;

    case 5: // '\005'
        hopCount[i] += 15;
        if(k == 5)
        {
            enemyKind2[i] = 12;
            animState2[i] = 1;
        } else
        if(k == 2)
        {
            enemyKind2[i] = 22;
            animState2[i] = 0;
        }
        npcX[i] = 30;
        break;

    case 10: // '\n'
        hopCount[i]++;
        if(k == 5 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
        {
            enemyKind2[i] = 12;
            animState2[i] = 1;
        } else
        if(k == 2 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
        {
            enemyKind2[i] = 22;
            animState2[i] = 0;
        }
        npcX[i] = 10;
        break;

    case 7: // '\007'
        hopCount[i]++;
        if(k == 5)
        {
            enemyKind2[i] = 16;
        } else
        if(k == 2)
            enemyKind2[i] = 26;
        npcX[i] = 20;
        break;

    case 6: // '\006'
        hopCount[i]++;
        locked[i] = true;
        if(k == 5)
        {
            enemyKind2[i] = 15;
            animState2[i] = 12;
        } else
        if(k == 2)
        {
            enemyKind2[i] = 25;
            animState2[i] = 13;
        }
        npcX[i] = 50;
        break;

    default:
        npcX[i] = 0;
        break;
    }
    updateEnemy(i);
}

// Returns false and snaps the enemy to the obstacle when a horizontal step of j in direction k is blocked.
private boolean resolveCollision(int i, int j, int k)
{
    // Obstacle slots come first. An obstacle fills y from spriteY minus its height, exclusive,
    // up to spriteY. The enemy's right side is taken as enemyX+28. Example moving 5: enemyX 100,
    // j 6, spriteX 132 gives 106 >= 104 and 100 <= 104, so enemyX becomes 104 and the result is
    // false.
    for(int l = 0; l < 30; l++)
        if(slotActive[l] && spriteSolid[l])
        {
            if(enemyY[i] > spriteY[l] - getHeightFor(spriteType[l]) && enemyY[i] <= spriteY[l] && enemyX[i] + j >= spriteX[l] - 28 && enemyX[i] <= spriteX[l] - 28 && k == 5)
            {
                enemyX[i] = spriteX[l] - 28;
                return false;
            }
            if(enemyY[i] > spriteY[l] - getHeightFor(spriteType[l]) && enemyY[i] <= spriteY[l] && enemyX[i] - j <= spriteX[l] + getWidthFor(spriteType[l]) && enemyX[i] >= spriteX[l] + getWidthFor(spriteType[l]) && k == 2)
            {
                enemyX[i] = spriteX[l] + getWidthFor(spriteType[l]);
                return false;
            }
        }

    // Each band uses its own walls: entries of the matching barrier array whose first value is
    // even.
    if(enemyY[i] <= 170 && enemyY[i] > 90)
    {
        for(int i1 = 0; i1 < barriersMid.length / 3; i1++)
        {
            if(enemyX[i] + j >= barriersMid[i1 * 3 + 1] - 28 && enemyX[i] <= barriersMid[i1 * 3 + 1] - 28 && k == 5 && barriersMid[i1 * 3] % 2 == 0)
            {
                enemyX[i] = barriersMid[i1 * 3 + 1] - 28;
                return false;
            }
            if(enemyX[i] - j <= barriersMid[i1 * 3 + 2] && enemyX[i] >= barriersMid[i1 * 3 + 2] && k == 2 && barriersMid[i1 * 3] % 2 == 0)
            {
                enemyX[i] = barriersMid[i1 * 3 + 2];
                return false;
            }
        }

        // While doorLocked is clear, the enemy is also kept inside the span of each entry of the
        // band-above array whose first value is below 30. Moving 5 it stops at the right end minus
        // 28; moving 2 it stops at the left end.
        if(!doorLocked[i])
        {
            for(int j1 = 0; j1 < barriersTop.length / 3; j1++)
            {
                if(barriersTop[j1 * 3] < 30 && enemyX[i] + j >= barriersTop[j1 * 3 + 2] - 28 && enemyX[i] <= barriersTop[j1 * 3 + 2] - 28 && k == 5)
                {
                    enemyX[i] = barriersTop[j1 * 3 + 2] - 28;
                    return false;
                }
                if(barriersTop[j1 * 3] < 30 && enemyX[i] - j <= barriersTop[j1 * 3 + 1] && enemyX[i] >= barriersTop[j1 * 3 + 1] && k == 2)
                {
                    enemyX[i] = barriersTop[j1 * 3 + 1];
                    return false;
                }
            }

        }
    }
    // The same wall and span checks for the band from 10 exclusive to 90, using barriersLow walls
    // and barriersMid spans.
    if(enemyY[i] <= 90 && enemyY[i] > 10)
    {
        for(int k1 = 0; k1 < barriersLow.length / 3; k1++)
        {
            if(enemyX[i] + j >= barriersLow[k1 * 3 + 1] - 28 && enemyX[i] <= barriersLow[k1 * 3 + 1] - 28 && k == 5 && barriersLow[k1 * 3] % 2 == 0)
            {
                enemyX[i] = barriersLow[k1 * 3 + 1] - 28;
                return false;
            }
            if(enemyX[i] - j <= barriersLow[k1 * 3 + 2] && enemyX[i] >= barriersLow[k1 * 3 + 2] && k == 2 && barriersLow[k1 * 3] % 2 == 0)
            {
                enemyX[i] = barriersLow[k1 * 3 + 2];
                return false;
            }
        }

        if(!doorLocked[i])
        {
            for(int l1 = 0; l1 < barriersMid.length / 3; l1++)
            {
                if(barriersMid[l1 * 3] < 30 && enemyX[i] + j >= barriersMid[l1 * 3 + 2] - 28 && enemyX[i] <= barriersMid[l1 * 3 + 2] - 28 && k == 5)
                {
                    enemyX[i] = barriersMid[l1 * 3 + 2] - 28;
                    return false;
                }
                if(barriersMid[l1 * 3] < 30 && enemyX[i] - j <= barriersMid[l1 * 3 + 1] && enemyX[i] >= barriersMid[l1 * 3 + 1] && k == 2)
                {
                    enemyX[i] = barriersMid[l1 * 3 + 1];
                    return false;
                }
            }

        }
    }
    // The lowest band, from -150 exclusive to 10, uses barriersBase walls and barriersLow spans.
    if(enemyY[i] <= 10 && enemyY[i] > -150)
    {
        for(int j2 = 0; j2 < barriersBase.length / 3; j2++)
        {
            if(enemyX[i] + j >= barriersBase[j2 * 3 + 1] - 28 && enemyX[i] <= barriersBase[j2 * 3 + 1] - 28 && k == 5 && barriersBase[j2 * 3] % 2 == 0)
            {
                enemyX[i] = barriersBase[j2 * 3 + 1] - 28;
                return false;
            }
            if(enemyX[i] - j <= barriersBase[j2 * 3 + 2] && enemyX[i] >= barriersBase[j2 * 3 + 2] && k == 2 && barriersBase[j2 * 3] % 2 == 0)
            {
                enemyX[i] = barriersBase[j2 * 3 + 2];
                return false;
            }
        }

        if(!doorLocked[i])
        {
            for(int k2 = 0; k2 < barriersLow.length / 3; k2++)
            {
                if(barriersLow[k2 * 3] < 30 && enemyX[i] + j >= barriersLow[k2 * 3 + 2] - 28 && enemyX[i] <= barriersLow[k2 * 3 + 2] - 28 && k == 5)
                {
                    enemyX[i] = barriersLow[k2 * 3 + 2] - 28;
                    return false;
                }
                if(barriersLow[k2 * 3] < 30 && enemyX[i] - j <= barriersLow[k2 * 3 + 1] && enemyX[i] >= barriersLow[k2 * 3 + 1] && k == 2)
                {
                    enemyX[i] = barriersLow[k2 * 3 + 1];
                    return false;
                }
            }

        }
    }
    // The level edges come last. The left edge is x 0 and the right edge is levelWidth-28, so the
    // box never leaves 0 to levelWidth.
    if(enemyX[i] - j <= 0 && enemyX[i] >= 0 && k == 2)
    {
        enemyX[i] = 0;
        return false;
    }
    if(enemyX[i] + j >= levelWidth - 28 && enemyX[i] <= levelWidth - 28 && k == 5)
    {
        enemyX[i] = levelWidth - 28;
        return false;
    } else
    {
        return true;
    }
}

private boolean isSupported(int i, int j)
{
    // A roll is drawn on every call, even when unused, so this method also advances the random
    // sequence shared with chooseMove.
    int k = Math.abs(random.nextInt()) % 100;
    // Reach depends on enemyAnim mod 10. Types 0 and any other values are never in reach.
    switch(enemyAnim[i] % 10)
    {
    // Type 3 checks the same 38-high vertical band and short box as types 1 and 6. It also has a
    // second box 64 pixels further out, taken when the roll is at most 50 (51 of 100 rolls), which
    // sets itemCollected and alertFlag.
    case 3: // '\003'
        if(playerY <= enemyY[i] && playerY >= enemyY[i] - 38)
        {
            // Facing 5 far box: for enemyX 100 the player must be between x 164 and 208.
            if(k <= 50 && j == 5 && playerX >= enemyX[i] + 64 && playerX <= (enemyX[i] + 28) + 16 + 64)
            {
                itemCollected[i] = true;
                alertFlag[i] = true;
                return true;
            }
            if(k <= 50 && j == 2 && playerX <= enemyX[i] - 64 && playerX >= (enemyX[i] - 16) - fallThreshold - 64)
            {
                itemCollected[i] = true;
                alertFlag[i] = true;
                return true;
            }
            if(j == 5 && playerX >= enemyX[i] && playerX <= (enemyX[i] + 28) + 16)
            {
                return true;
            }
            if(j == 2 && playerX <= enemyX[i] && playerX >= (enemyX[i] - 16) - fallThreshold)
            {
                return true;
            }
        }
        break;

    case 1: // '\001'
    case 6: // '\006'
        if(playerY <= enemyY[i] && playerY >= enemyY[i] - 38)
        {
            if(j == 5 && playerX >= enemyX[i] && playerX <= (enemyX[i] + 28) + 16)
            {
                return true;
            }
            if(j == 2 && playerX <= enemyX[i] && playerX >= (enemyX[i] - 16) - fallThreshold)
            {
                return true;
            }
        }
        break;

    // Type 2 keeps the vertical band but reaches 88 pixels past the enemy's side instead of 16.
    case 2: // '\002'
        if(playerY <= enemyY[i] && playerY >= enemyY[i] - 38)
        {
            if(j == 5 && playerX >= enemyX[i] && playerX <= (enemyX[i] + 28) + 88)
            {
                return true;
            }
            if(j == 2 && playerX <= enemyX[i] && playerX >= (enemyX[i] - 88) - fallThreshold)
            {
                return true;
            }
        }
        break;

    // These types use the 88-pixel reach with no vertical check, so the player's height does not
    // matter.
    case 5: // '\005'
    case 8: // '\b'
    case 9: // '\t'
        if(j == 5 && playerX >= enemyX[i] && playerX <= (enemyX[i] + 28) + 88)
        {
            return true;
        }
        if(j == 2 && playerX <= enemyX[i] && playerX >= (enemyX[i] - 88) - fallThreshold)
        {
            return true;
        }
        break;

    case 4: // '\004'
    case 7: // '\007'
        if(j == 5 && playerX >= enemyX[i] && playerX <= (enemyX[i] + 28) + 88)
        {
            return true;
        }
        if(j == 2 && playerX <= enemyX[i] && playerX >= (enemyX[i] - 88) - fallThreshold)
        {
            return true;
        }
        break;
    }
    return false;
}

// Returns true and lands the enemy on a floor or obstacle when a vertical step of j reaches one.
private boolean hitsBarrier(int i, int j)
{
    // The enemy lands only when the step crosses a surface from above: it starts at or above it
    // and ends on or past it. The x test is strict on both sides of the span from left minus 28 to
    // right.
    for(int k = 0; k < 30; k++)
    {
        if(!slotActive[k] || !spriteSolid[k] || enemyX[i] <= spriteX[k] - 28 || enemyX[i] >= spriteX[k] + getWidthFor(spriteType[k]) || enemyY[i] + j < spriteY[k] - getHeightFor(spriteType[k]) || enemyY[i] > spriteY[k] - getHeightFor(spriteType[k]))
            continue;
        enemyY[i] = spriteY[k] - getHeightFor(spriteType[k]);
        return true;
    }

    // Floors sit at y 170, 90 and 10, taken from barriersTop, barriersMid and barriersLow entries
    // whose first value is below 90. Example: enemyY 85, j 8 and a barriersMid entry spanning 80
    // to 200 with enemyX 100 gives 93 >= 90, so enemyY becomes 90 and the result is true.
    if(enemyY[i] + j < 170 || enemyY[i] > 170)
        ;
    else
    {
        for(int l = 0; l < barriersTop.length / 3; l++)
            if(barriersTop[l * 3] < 90 && enemyX[i] > barriersTop[l * 3 + 1] - 28 && enemyX[i] < barriersTop[l * 3 + 2])
            {
                enemyY[i] = 170;
                return true;
            }

    }
    if(enemyY[i] + j >= 90 && enemyY[i] <= 90)
    {
        for(int i1 = 0; i1 < barriersMid.length / 3; i1++)
            if(barriersMid[i1 * 3] < 90 && enemyX[i] > barriersMid[i1 * 3 + 1] - 28 && enemyX[i] < barriersMid[i1 * 3 + 2])
            {
                enemyY[i] = 90;
                return true;
            }

    }
    if(enemyY[i] + j >= 10 && enemyY[i] <= 10)
    {
        for(int j1 = 0; j1 < barriersLow.length / 3; j1++)
            if(barriersLow[j1 * 3] < 90 && enemyX[i] > barriersLow[j1 * 3 + 1] - 28 && enemyX[i] < barriersLow[j1 * 3 + 2])
            {
                enemyY[i] = 10;
                return true;
            }

        return false;
    } else
    {
        return false;
    }
}

// Places an enemy in slot i1, or in the first free slot when i1 is -1 (the last slot is reused when all are taken).
private void spawn(int i, int j, int k, int l, int i1)
{
    int j1 = 0;
    if(i1 == -1)
    {
        // Scans slots 0 to 19 for an inactive one. If slot 19 is also active it is cleared, the
        // next pass breaks on it, and the scan always ends on a slot.
        do
        {
            if(!enemyActive[j1])
            {
				break;
            }
            if(j1 < 19)
                j1++;
            else
                enemyActive[j1] = false;
        } while(true);
    } else
    {
        j1 = i1;
    }
    enemyActive[j1] = true;
    marked[j1] = false;
    itemCollected[j1] = false;
    disabled[j1] = false;
    doorLocked[j1] = false;
    hopCount[j1] = 0;
    chestOpened[j1] = false;
    alertFlag[j1] = false;
    enemyAnim[j1] = i;
    // Types below 50 scale with the tens digit: type 23 gets enemyMaxHealth[3]+10. Type 50 reads
    // enemyMaxHealth[13], so that table needs at least 14 entries, and types from 51 start at 1.
    if(i < 50)
        enemyHealth[j1] = enemyMaxHealth[i % 10] + 5 * (i / 10);
    else
    if(i >= 51)
        enemyHealth[j1] = 1;
    else
        enemyHealth[j1] = enemyMaxHealth[13];
    enemyX[j1] = k;
    npcX[j1] = 0;
    enemyY[j1] = j;
    // New enemies start facing 5.
    enemyKind[j1] = 5;
    itemStates[j1] = l;
    locked[j1] = false;
    setRefreshRect2(0, 188, 176, 204);
}









public int obstaclePointer = 0;

/**
 * Last absolute x distance between an enemy and the player, as written by chooseMove.
 */
public int gapDistance;

public int deathCounter;


/*
 * Runs the play state of a level: resetLevel clears player, room and pickup state and then loads a
 * level, and runLevelEvent reacts to numbered level events with hint bubbles, enemy revivals and
 * spawns. spawnSprite and updateSpriteCollisions fire and advance up to 30 projectiles, kept in
 * parallel arrays that share a slot index. Each update, a projectile tests blocks, enemies, the
 * player and three bands of barriers against its next position before it moves by a speed set per
 * type. stepRouteState and isRouteBlocked share bonusType and lastDamage: the first chooses a
 * state from an item id and a second value, and the second then answers whether a given pair is
 * refused in that state.
 */
/**
 * Keeps all level, player and projectile state in public fields, most of them parallel arrays
 * where one index selects the same slot in each; per-room tables are indexed [room][slot].
 */

    public int stateValue;
    public int frameCount;
    public int timerValue;
    public boolean ready;
    public int offset = 0;
    public int[] values;
    public boolean visible;
    public int step;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public int battleHeal;
    public static final int[] bossRooms;
    public int lastDamage;

    // Moves sprite i one step and removes it when it hits a block, an enemy, the player or a barrier.
    // Sprites of type 12 stick where they hit instead of disappearing.
    private void updateSpriteCollisions(int i)
    {
        // Block pass: each of the 30 block slots that is both active and collidable is tested
        // against the projectile's next position, so a hit is found before the move that would
        // carry it into the block.
        for (int dialogShowFrame = 0; dialogShowFrame < 30; dialogShowFrame++)
        {
            if (slotActive[dialogShowFrame])
            {
                if (spriteSolid[dialogShowFrame])
                {
                    // Rightward hit, for directions 5, 2001 and 2003 (the codes the move switch
                    // adds speed to x for): y lies inside the block's vertical span and x plus
                    // speed reaches spriteX while x is still at or left of it. Type 2 is never
                    // removed here.
                    if (dialogPos[i] >= spriteY[dialogShowFrame] - getHeightFor(spriteType[dialogShowFrame]) && dialogPos[i] <= spriteY[dialogShowFrame] && dialogIds[i] + animIndex[dialogLength[i]] >= spriteX[dialogShowFrame] && dialogIds[i] <= spriteX[dialogShowFrame])
                    {
                        if (animDelays[i] == 5 || animDelays[i] == 2003 || animDelays[i] == 2001)
                        {
                            if (dialogLength[i] != 2)
                            {
                                if (dialogLength[i] == 12)
                                {
                                    if (animFrames[i] == 0)
                                    {
                                        // Snaps 5 short of the block's left edge and starts a
                                        // 50-count hold; the animFrames == 0 test keeps a
                                        // projectile already held from being moved and re-timed.
                                        dialogIds[i] = spriteX[dialogShowFrame] - 5;
                                        animFrames[i] = 50;
                                    }
                                }
                                else
                                {
                                    spriteActive[i] = false;
                                }
                            }
                        }
                    }

                    // Leftward mirror for directions 2, 2002 and 2004: x minus speed reaches the
                    // block's right edge while x is still at or right of it. A held type 12 is set
                    // exactly on that edge, with no 5 offset.
                    if (dialogPos[i] >= spriteY[dialogShowFrame] - getHeightFor(spriteType[dialogShowFrame]) && dialogPos[i] <= spriteY[dialogShowFrame] && dialogIds[i] - animIndex[dialogLength[i]] <= spriteX[dialogShowFrame] + getWidthFor(spriteType[dialogShowFrame]) && dialogIds[i] >= spriteX[dialogShowFrame] + getWidthFor(spriteType[dialogShowFrame]) && (animDelays[i] == 2 || animDelays[i] == 2004 || animDelays[i] == 2002) && dialogLength[i] != 2)
                    {
                        if (dialogLength[i] == 12)
                        {
                            if (animFrames[i] == 0)
                            {
                                dialogIds[i] = spriteX[dialogShowFrame] + getWidthFor(spriteType[dialogShowFrame]);
                                animFrames[i] = 50;
                            }
                        }
                        else
                        {
                            spriteActive[i] = false;
                        }
                    }

                    // Only types above 10 test a block's top and bottom; lower types meet blocks
                    // only from the side.
                    if (dialogLength[i] > 10)
                    {
                        // Moving up (1, 2001, 2002, the codes that subtract from y): crossing
                        // spriteY from below always removes the projectile, type 12 included, so it
                        // never sticks to a block's underside.
                        if (dialogIds[i] >= spriteX[dialogShowFrame] && dialogIds[i] <= spriteX[dialogShowFrame] + getWidthFor(spriteType[dialogShowFrame]) && dialogPos[i] - animIndex[dialogLength[i]] <= spriteY[dialogShowFrame] && dialogPos[i] >= spriteY[dialogShowFrame] && (animDelays[i] == 1 || animDelays[i] == 2002 || animDelays[i] == 2001))
                        {
                            spriteActive[i] = false;
                        }

                        // Moving down (6, 2003, 2004): y plus speed reaches the block's top at
                        // spriteY minus its height. E.g. with a top of 120, y 115 and speed 8, 123
                        // ≥ 120 and 115 ≤ 120, so a type 12 gets y 120 and holds.
                        if (dialogIds[i] >= spriteX[dialogShowFrame] && dialogIds[i] <= spriteX[dialogShowFrame] + getWidthFor(spriteType[dialogShowFrame]) && dialogPos[i] + animIndex[dialogLength[i]] >= spriteY[dialogShowFrame] - getHeightFor(spriteType[dialogShowFrame]) && dialogPos[i] <= spriteY[dialogShowFrame] - getHeightFor(spriteType[dialogShowFrame]) && (animDelays[i] == 6 || animDelays[i] == 2004 || animDelays[i] == 2003))
                        {
                            if (dialogLength[i] == 12)
                            {
                                dialogPos[i] = spriteY[dialogShowFrame] - getHeightFor
                                               (spriteType[dialogShowFrame]);
                                if (animFrames[i] == 0)
                                {
                                    animFrames[i] = 50;
                                }
                            }
                            else
                            {
                                spriteActive[i] = false;
                            }
                        }
                    }
                }
            }
        }

        // Enemy pass, types below 10 only: of the 20 enemy slots, those that are inactive, have
        // enemyAnim 87 or more, or are flagged in doorLocked are skipped.
        if (dialogLength[i] < 10)
        {
            for (int dialogShowFrame = 0; dialogShowFrame < 20; dialogShowFrame++)
            {
                if (enemyActive[dialogShowFrame] && enemyAnim[dialogShowFrame] < 87 && !doorLocked[dialogShowFrame])
                {
                    // Only directions with a rightward part count in this test and leftward ones
                    // in the next, so purely vertical projectiles (1 and 6) never hit enemies.
                    if (dialogPos[i] >= enemyY[dialogShowFrame] - 38 && dialogPos[i] <= enemyY[dialogShowFrame] && dialogIds[i] <= enemyX[dialogShowFrame] + 28 && dialogIds[i] >= enemyX[dialogShowFrame]
                            && (animDelays[i] == 5 || animDelays[i] == 2001 || animDelays[i] == 2003))
                    {
                        // The second applyAction argument depends on type: types 1 and 5 pass 2,
                        // type 2 passes 5 and type 3 passes 1. Type 4 strikes without calling
                        // anything. The third argument is the horizontal direction, 5 here.
                        // bossIndex records the last enemy struck.
                        if (dialogLength[i] == 1)
                        {
                            applyAction(dialogShowFrame, 2, 5);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 2)
                        {
                            applyAction(dialogShowFrame, 5, 5);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 3)
                        {
                            applyAction(dialogShowFrame, 1, 5);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 5)
                        {
                            applyAction(dialogShowFrame, 2, 5);
                            bossIndex = dialogShowFrame;
                        }

                        // Type 2 carries on through the enemy and can strike any enemy it overlaps
                        // on later updates; every other type ends at the first hit.
                        if (dialogLength[i] != 2)
                        {
                            spriteActive[i] = false;
                        }
                    }

                    // Same box for the leftward directions, with 2 passed as the direction.
                    if (dialogPos[i] >= enemyY[dialogShowFrame] - 38 && dialogPos[i] <= enemyY[dialogShowFrame] && dialogIds[i] <= enemyX[dialogShowFrame] + 28 && dialogIds[i] >= enemyX[dialogShowFrame]
                            && (animDelays[i] == 2 || animDelays[i] == 2002 || animDelays[i] == 2004))
                    {
                        if (dialogLength[i] == 1)
                        {
                            applyAction(dialogShowFrame, 2, 2);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 2)
                        {
                            applyAction(dialogShowFrame, 5, 2);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 3)
                        {
                            applyAction(dialogShowFrame, 1, 2);
                            bossIndex = dialogShowFrame;
                        }
                        else if (dialogLength[i] == 5)
                        {
                            applyAction(dialogShowFrame, 2, 2);
                            bossIndex = dialogShowFrame;
                        }

                        if (dialogLength[i] != 2)
                        {
                            spriteActive[i] = false;
                        }
                    }
                }
            }
        }

        // Player pass, types above 10 only, ignored while actionState is 1010. Horizontal
        // directions need playerX within 30 to the left of x and y between playerY minus baseY and
        // playerY; e.g. with playerY 102 and baseY 38, y from 64 to 102 hits.
        if (dialogLength[i] > 10)
        {
            if ((animDelays[i] == 5 || animDelays[i] == 2003 || animDelays[i] == 2001) && playerX >= dialogIds[i] - 30 && playerX <= dialogIds[i])
            {
                if (actionState != 1010 && playerY >= dialogPos[i] && playerY - baseY <= dialogPos[i])
                {
                    // The diagonal codes are folded into the horizontal branches, so showMessage
                    // receives 5 or 2 for them.
                    showMessage(4, 5);
                    spriteActive[i] = false;
                }
            }
            else if ((animDelays[i] == 2 || animDelays[i] == 2004 || animDelays[i] == 2002) && playerX >= dialogIds[i] - 30 && playerX <= dialogIds[i])
            {
                if (actionState != 1010 && playerY >= dialogPos[i] && playerY - baseY <= dialogPos[i])
                {
                    showMessage(4, 2);
                    spriteActive[i] = false;
                }
            }
            else if (animDelays[i] == 1 && dialogIds[i] > playerX && dialogIds[i] < playerX + 29)
            {
                // Only pure vertical codes 1 and 6 reach these branches; they need x strictly
                // between playerX and playerX + 29. Upward, the next y must pass above playerY
                // while y is still at or below it.
                if (actionState != 1010 && dialogPos[i] >= playerY && dialogPos[i] - animIndex[dialogLength[i]] < playerY)
                {
                    showMessage(4, 1);
                    spriteActive[i] = false;
                }
            }
            else if (animDelays[i] == 6 && dialogIds[i] > playerX && dialogIds[i] < playerX + 29)
            {
                // Downward, the next y must pass playerY minus baseY while y is at or above
                // playerY.
                if (actionState != 1010 && dialogPos[i] <= playerY && dialogPos[i] + animIndex[dialogLength[i]] > playerY - baseY)
                {
                    showMessage(4, 6);
                    spriteActive[i] = false;
                }
            }
        }

        // Side hits on barriers are chosen by height band: y in (90, 170] tests barriersMid, (10,
        // 90] barriersLow and (-150, 10] barriersBase; outside these ranges no side test runs.
        if (dialogPos[i] <= 170 && dialogPos[i] > 90)
        {
            for (int dialogShowFrame = 0; dialogShowFrame < barriersMid.length / 3; dialogShowFrame++)
            {
                // The rightward face is taken at the triple's left value minus 28, not at left
                // itself; a held type 12 is then moved to left minus 5.
                if (dialogIds[i] + animIndex[dialogLength[i]] >= barriersMid[dialogShowFrame * 3 + 1] - 28 && dialogIds[i] <= barriersMid[dialogShowFrame * 3 + 1] - 28)
                {
                    if ((animDelays[i] == 5 || animDelays[i] == 2003 || animDelays[i] == 2001) && barriersMid[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogLength[i] == 12)
                        {
                            if (animFrames[i] == 0)
                            {
                                dialogIds[i] = barriersMid[dialogShowFrame * 3 + 1] - 5;
                                animFrames[i] = 50;
                            }
                        }
                        else
                        {
                            spriteActive[i] = false;
                        }
                    }
                }
                // The leftward face is the triple's right value, and a held type 12 lands exactly
                // on it.
                if (dialogIds[i] - animIndex[dialogLength[i]] <= barriersMid[dialogShowFrame * 3 + 2] && dialogIds[i] >= barriersMid[dialogShowFrame * 3 + 2] && (animDelays[i] == 2 || animDelays[i] == 2004 || animDelays[i] == 2002) && barriersMid[dialogShowFrame * 3] % 2 == 0)
                {
                    if (dialogLength[i] == 12)
                    {
                        if (animFrames[i] == 0)
                        {
                            dialogIds[i] = barriersMid[dialogShowFrame * 3 + 2];
                            animFrames[i] = 50;
                        }
                    }
                    else
                    {
                        spriteActive[i] = false;
                    }
                }
            }
        }

        // Same two side tests against barriersLow; this if has no braces, so it governs only the
        // for loop that follows.
        if (dialogPos[i] <= 90 && dialogPos[i] > 10)

            for (int dialogShowFrame = 0; dialogShowFrame < barriersLow.length / 3; dialogShowFrame++)
            {
                if (dialogIds[i] + animIndex[dialogLength[i]] >= barriersLow[dialogShowFrame * 3 + 1] - 28 && dialogIds[i] <= barriersLow[dialogShowFrame * 3 + 1] - 28 && (animDelays[i] == 5 || animDelays[i] == 2003 || animDelays[i] == 2001) && barriersLow[dialogShowFrame * 3] % 2 == 0)
                {
                    if (dialogLength[i] == 12)
                    {
                        if (animFrames[i] == 0)
                        {
                            dialogIds[i] = barriersLow[dialogShowFrame * 3 + 1] - 5;
                            animFrames[i] = 50;
                        }
                    }
                    else
                    {
                        spriteActive[i] = false;
                    }
                }
                if (dialogIds[i] - animIndex[dialogLength[i]] <= barriersLow[dialogShowFrame * 3 + 2] && dialogIds[i] >= barriersLow[dialogShowFrame * 3 + 2] && (animDelays[i] == 2 || animDelays[i] == 2004 || animDelays[i] == 2002) && barriersLow[dialogShowFrame * 3] % 2 == 0)
                {
                    if (dialogLength[i] == 12)
                    {
                        if (animFrames[i] == 0)
                        {
                            dialogIds[i] = barriersLow[dialogShowFrame * 3 + 2];
                            animFrames[i] = 50;
                        }
                    }
                    else
                    {
                        spriteActive[i] = false;
                    }
                }
            }

        // The base band reaches down to -150, so projectiles well below 10 are still tested
        // against barriersBase.
        if (dialogPos[i] <= 10 && dialogPos[i] > -150)
            for (int dialogShowFrame = 0; dialogShowFrame < barriersBase.length / 3; dialogShowFrame++)
            {
                if (dialogIds[i] + animIndex[dialogLength[i]] >= barriersBase[dialogShowFrame * 3 + 1] - 28 && dialogIds[i] <= barriersBase[dialogShowFrame * 3 + 1] - 28)
                {
                    if ((animDelays[i] == 5 || animDelays[i] == 2003 || animDelays[i] == 2001) && barriersBase[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogLength[i] == 12)
                        {
                            if (animFrames[i] == 0)
                            {
                                dialogIds[i] = barriersBase[dialogShowFrame * 3 + 1] - 5;
                                animFrames[i] = 50;
                            }
                        }
                        else
                        {
                            spriteActive[i] = false;
                        }
                    }
                }
                if (dialogIds[i] - animIndex[dialogLength[i]] <= barriersBase[dialogShowFrame * 3 + 2] && dialogIds[i] >= barriersBase[dialogShowFrame * 3 + 2] && (animDelays[i] == 2 || animDelays[i] == 2004 || animDelays[i] == 2002) && barriersBase[dialogShowFrame * 3] % 2 == 0)
                {
                    if (dialogLength[i] == 12)
                    {
                        if (animFrames[i] == 0)
                        {
                            dialogIds[i] = barriersBase[dialogShowFrame * 3 + 2];
                            animFrames[i] = 50;
                        }
                    }
                    else
                    {
                        spriteActive[i] = false;
                    }
                }
            }


        // Vertical barrier crossings, types above 10 only: crossing y = 10, 90 or 170 in a given
        // direction tests one list, and x must fall inside a triple's [left, right] with an even
        // state.
        if (dialogLength[i] > 10)
        {
            // Upward through 90 tests barriersLow and upward through 10 tests barriersBase; upward
            // hits always remove the projectile, type 12 included.
            if ((animDelays[i] == 1 || animDelays[i] == 2002 || animDelays[i] == 2001) && dialogPos[i] >= 90 && dialogPos[i] - animIndex[dialogLength[i]] <= 90)
            {
                for (int dialogShowFrame = 0; dialogShowFrame < barriersLow.length / 3; dialogShowFrame++)
                {
                    if (barriersLow[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogIds[i] >= barriersLow[dialogShowFrame * 3 + 1] && dialogIds[i] <= barriersLow[dialogShowFrame * 3 + 2])
                        {
                            spriteActive[i] = false;
                        }
                    }
                }

            }
            if ((animDelays[i] == 1 || animDelays[i] == 2002 || animDelays[i] == 2001) && dialogPos[i] >= 10 && dialogPos[i] - animIndex[dialogLength[i]] <= 10)
            {
                for (int dialogShowFrame = 0; dialogShowFrame < barriersBase.length / 3; dialogShowFrame++)
                {
                    if (barriersBase[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogIds[i] >= barriersBase[dialogShowFrame * 3 + 1] && dialogIds[i] <= barriersBase[dialogShowFrame * 3 + 2])
                        {
                            spriteActive[i] = false;
                        }
                    }
                }

            }
            // Downward through 10 tests barriersLow, through 90 barriersMid and through 170
            // barriersTop, and a type 12 is set onto that line and held. E.g. y 85 at speed 8
            // gives 93 ≥ 90, so over an even mid barrier y becomes 90.
            if ((animDelays[i] == 6 || animDelays[i] == 2004 || animDelays[i] == 2003) && dialogPos[i] <= 10 && dialogPos[i] + animIndex[dialogLength[i]] >= 10)
            {
                for (int dialogShowFrame = 0; dialogShowFrame < barriersLow.length / 3; dialogShowFrame++)
                {
                    if (barriersLow[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogIds[i] >= barriersLow[dialogShowFrame * 3 + 1] && dialogIds[i] <= barriersLow[dialogShowFrame * 3 + 2])
                        {
                            if (dialogLength[i] == 12)
                            {
                                dialogPos[i] = 10;
                                if (animFrames[i] == 0)
                                {
                                    animFrames[i] = 50;
                                }
                            }
                            else
                            {
                                spriteActive[i] = false;
                            }
                        }
                    }
                }
            }
            if ((animDelays[i] == 6 || animDelays[i] == 2004 || animDelays[i] == 2003) && dialogPos[i] <= 90 && dialogPos[i] + animIndex[dialogLength[i]] >= 90)
            {
                for (int dialogShowFrame = 0; dialogShowFrame < barriersMid.length / 3; dialogShowFrame++)
                {
                    if (barriersMid[dialogShowFrame * 3] % 2 == 0)
                    {
                        if (dialogIds[i] >= barriersMid[dialogShowFrame * 3 + 1] && dialogIds[i] <= barriersMid[dialogShowFrame * 3 + 2])
                        {
                            if (dialogLength[i] == 12)
                            {
                                dialogPos[i] = 90;
                                if (animFrames[i] == 0)
                                {
                                    animFrames[i] = 50;
                                }
                            }
                            else
                            {
                                spriteActive[i] = false;
                            }
                        }
                    }
                }
            }
            if ((animDelays[i] == 6 || animDelays[i] == 2004 || animDelays[i] == 2003) && dialogPos[i] <= 170 && dialogPos[i] + animIndex[dialogLength[i]] >= 170)
            {
                for (int dialogShowFrame = 0; dialogShowFrame < barriersTop.length / 3; dialogShowFrame++)
                {
                    if (barriersTop[dialogShowFrame * 3] % 2 == 0 && dialogIds[i] >= barriersTop[dialogShowFrame * 3 + 1] && dialogIds[i] <= barriersTop[dialogShowFrame * 3 + 2])
                    {
                        if (dialogLength[i] == 12)
                        {
                            dialogPos[i] = 170;
                            if (animFrames[i] == 0)
                            {
                                animFrames[i] = 50;
                            }
                        }
                        else
                        {
                            spriteActive[i] = false;
                        }
                    }
                }

            }
        }

        // The range check comes before this call's move, so range used up on an earlier move
        // deactivates the projectile here while the move below still runs once.
        if (animTimers[i] <= 0)
        {
            spriteActive[i] = false;
        }

        // A stuck type-12 sprite does not move while its hold counter runs
        if ((dialogLength[i] != 12 || animFrames[i] <= 0))
            switch (animDelays[i])
            {
                // Code 1 subtracts speed from y, 6 adds it, 2 subtracts it from x and 5 adds it;
                // 2001 to 2004 combine one vertical and one horizontal step. Any other code leaves
                // the projectile still and its range unspent.
                default:
                    break;
                case 1:
                    dialogPos[i] -= animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 2:
                    dialogIds[i] -= animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 5:
                    dialogIds[i] += animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 6:
                    dialogPos[i] += animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                // Diagonals move by the full speed on both axes but spend range once; e.g. speed 4
                // and range 80 last 20 updates and cover 80 along each axis.
                case 2001:
                    dialogPos[i] -= animIndex[dialogLength[i]];
                    dialogIds[i] += animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 2002:
                    dialogPos[i] -= animIndex[dialogLength[i]];
                    dialogIds[i] -= animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 2003:
                    dialogPos[i] += animIndex[dialogLength[i]];
                    dialogIds[i] += animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;

                case 2004:
                    dialogPos[i] += animIndex[dialogLength[i]];
                    dialogIds[i] -= animIndex[dialogLength[i]];
                    animTimers[i] -= animIndex[dialogLength[i]];
                    break;
            }
    }

    // Takes the first free sprite slot; when all 30 are busy the last one is reused.
    private void spawnSprite(int x, int y, int direction, int type)
    {
        // The loop only advances while the slot is taken; at slot 29 it clears the flag instead,
        // which ends the scan with slot 29 chosen.
        int slot;
        for (slot = 0; spriteActive[slot]; )
            if (slot < 29)
                slot++;
            else
                spriteActive[slot] = false;

        spriteActive[slot] = true;
        dialogLength[slot] = type;
        dialogIds[slot] = x;
        dialogPos[slot] = y;
        // Clearing the hold counter lets a reused slot of type 12 start moving at once.
        animFrames[slot] = 0;
        // Movement only happens for the codes handled by the switch in updateSpriteCollisions (1,
        // 2, 5, 6 and 2001 to 2004).
        animDelays[slot] = direction;
        // Range for type 1 is 30 plus actionFrame while actionFrame is below 50 (actionFrame 20
        // gives 50) and 80 from there on; types 2 and 3 get 80 and all others 200. Each move
        // spends the type's speed from it.
        if (type == 1)
            if (actionFrame < 50)
                animTimers[slot] = 30 + actionFrame;
            else
                animTimers[slot] = 80;
        else if (type == 2)
            animTimers[slot] = 80;
        else if (type == 3)
            animTimers[slot] = 80;
        else if (type == 4)
            animTimers[slot] = 200;
        else
            animTimers[slot] = 200;
    }

    /**
     * Puts the level back to its starting state before loading level i with j and k: player at 88,
     * 102, energy 140, coins 9, one extra life, bonusType 0 and lastDamage -1 so no grid row
     * applies in isRouteBlocked.
     */
    private void resetLevel(int i, int j, int k)
    {
        playerX = 88;
        playerY = 102;
        fallThreshold = 29;
        baseY = 38;
        cameraX = 0;
        cameraY = 0;
        isTransition = false;
        isLocked = false;
        actionState = 0;
        coins = 9;
        lastDamage = -1;
        actionType = 0;
        actionFrame = 0;
        idleTicks = 0;
        difficulty2 = 5;
        energy = 140;
        cursorY = 0;
        bossDefeated = false;
        actionLocked = false;
        canUseItem = false;
        bossAlive = false;
        dragStartFrame = 0;
        bossActive = false;
        effectStarted = false;
        alive = true;
        bossMode = false;
        extraLives = 1;
        hasPass = false;
        fading = false;
        cursorRow2 = 0;
        bonusType = 0;
        // Every flag is cleared first; then each colorCodes entry n sets flags 2n and 2n+1
        // together when it is positive and no greater than i. E.g. entries 3, 0, 7 with i 5 set
        // flags 0 and 1 only.
        for (int idx = 0; idx < collectedFlags.length; idx++)
            collectedFlags[idx] = false;

        for (int idx = 0; idx < colorCodes.length; idx++)
            if (colorCodes[idx] <= i && colorCodes[idx] > 0)
            {
                collectedFlags[idx * 2] = true;
                collectedFlags[idx * 2 + 1] = true;
            }
            else
            {
                collectedFlags[idx * 2] = false;
                collectedFlags[idx * 2 + 1] = false;
            }

        // Rooms run up to tileCodes.length inclusive, so the per-room arrays need tileCodes.length
        // + 1 rows; each row gets 20 enemies, 30 blocks, 10 items and 10 doors restored, 10
        // effects cleared and its enemy count zeroed.
        for (int room = 0; room < tileCodes.length + 1; room++)
        {
            enemyCounts[room] = 0;
            for (int slot = 0; slot < 20; slot++)
                enemyAlive[room][slot] = true;

            for (int slot = 0; slot < 30; slot++)
                spriteAlive[room][slot] = true;

            for (int slot = 0; slot < 10; slot++)
                itemSpawned[room][slot] = true;

            for (int slot = 0; slot < 10; slot++)
                doorUnlocked[room][slot] = true;

            for (int slot = 0; slot < 10; slot++)
                effectActive[room][slot] = false;

        }

        for (int room = 0; room < tileCodes.length; room++)
        {
            for (int slot = 0; slot < 10; slot++)
                effectActive[room][slot] = false;

        }

        for (int room = 0; room < colorUnlocked.length; room++)
            colorUnlocked[room] = false;

        // resetState runs before loadLevel, and the six lengths are read only after loadLevel, so
        // they match what the tables hold once the level is loaded.
        resetState();
        loadLevel(i, j, k);
        tableLengths[0] = comboFrames0.length;
        tableLengths[1] = comboFrames1.length;
        tableLengths[2] = comboFrames2.length;
        tableLengths[3] = comboFrames3.length;
        tableLengths[4] = comboFrames4.length;
        tableLengths[5] = bodySlots.length;
    }

    /**
     * Ids 1 to 45 show hintTexts[i - 1] in the bubble with messageTimer 20, so event 3 shows entry
     * 2; the switch then adds its own work, and ids it does not list do nothing more.
     */
    private void runLevelEvent(int i)
    {
        if (i >= 1 && i <= 45)
        {
            bubbleVisible = true;
            messageTimer = 20;
            messageText = hintTexts[i - 1];
        }
        switch (i)
        {
            // Reuses hint entry 2, revives all 20 enemy slots in the rooms findLevelIndex gives for
            // 121, 131 and 132, and calls spawn twice, with third argument 5 and then levelWidth
            // minus 45.
            case 51:
                bubbleVisible = true;
                messageTimer = 20;
                messageText = hintTexts[2];
                for (int j = 0; j < 20; j++)
                {
                    enemyAlive[findLevelIndex(121)][j] = true;
                    enemyAlive[findLevelIndex(131)][j] = true;
                    enemyAlive[findLevelIndex(132)][j] = true;
                }

                spawn(91, 170, 5, 0, -1);
                spawn(91, 170, levelWidth - 45, 0, -1);
                break;

            case 52:
                bubbleVisible = true;
                messageTimer = 20;
                messageText = hintTexts[8];
                for (int j = 0; j < 20; j++)
                {
                    enemyAlive[findLevelIndex(221)][j] = true;
                    enemyAlive[findLevelIndex(222)][j] = true;
                }

                break;

            // Also sets the enemy count of findLevelIndex(441)'s room to 1 before reviving six rooms.
            case 53:
                bubbleVisible = true;
                messageTimer = 20;
                messageText = hintTexts[24];
                enemyCounts[findLevelIndex(441)] = 1;
                for (int j = 0; j < 20; j++)
                {
                    enemyAlive[findLevelIndex(431)][j] = true;
                    enemyAlive[findLevelIndex(432)][j] = true;
                    enemyAlive[findLevelIndex(433)][j] = true;
                    enemyAlive[findLevelIndex(441)][j] = true;
                    enemyAlive[findLevelIndex(451)][j] = true;
                    enemyAlive[findLevelIndex(452)][j] = true;
                }

                break;

            // Events 54 and 55 differ only in battleHeal, 64 or 65.
            case 54:
                hasExtra = true;
                battleRound = 100;
                battleHeal = 64;
                break;

            case 55:
                hasExtra = true;
                battleRound = 100;
                battleHeal = 65;
                break;

            // Same spawn pair as event 51, but the second call uses levelWidth minus 33, and there
            // is no hint or revival.
            case 64:
                spawn(91, 170, 5, 0, -1);
                spawn(91, 170, levelWidth - 28 - 5, 0, -1);
                break;

            case 65:
                // dialogShown lets this message show only once; resetLevel does not clear the
                // flag.
                if (!dialogShown)
                {
                    dialogShown = true;
                    showMessage(100, difficulty2);
                }
                break;
        }
    }

    /**
     * Updates lastDamage and bonusType from an (itemId, rui) pair. In states 0 and 1 the pair is
     * looked up in partyIds, in state 2 in partyLevels; pairs with id 0 are skipped, the last
     * match wins and its pair index becomes lastDamage. With no match lastDamage keeps its value.
     */
    private void stepRouteState(int itemId, int rui)
    {
        if (bonusType == 1 || bonusType == 0)
            for (int i = 0; i < partyIds.length / 2; i++)
                if (partyIds[i * 2] != 0 && itemId == partyIds[i * 2] && rui == partyIds[i * 2 + 1])
                    lastDamage = i;

        if (bonusType == 2)
            for (int j = 0; j < partyLevels.length / 2; j++)
                if (partyLevels[j * 2] != 0)
                    if (itemId == partyLevels[j * 2] && rui == partyLevels[j * 2 + 1])
                        lastDamage = j;

        // The transitions below fire only with rui 2 and key on itemId rather than the current
        // bonusType; each tests a different itemId, so at most one applies per call. 541 moves to
        // 542 when energyFull, otherwise to 600.
        if (itemId == 541 && rui == 2)
            if (energyFull)
                bonusType = 542;
            else
                bonusType = 600;
        // From 542: neither energyFull nor isDodged gives 541, energyFull with isPoisoned gives
        // 546, then isPoisoned gives 543, energyFull 544 and anything else 545; e.g. isDodged
        // alone gives 545.
        if (itemId == 542 && rui == 2)
            if (!energyFull && !isDodged)
                bonusType = 541;
            else if (energyFull && isPoisoned)
                bonusType = 546;
            else if (isPoisoned)
                bonusType = 543;
            else if (energyFull)
                bonusType = 544;
            else
                bonusType = 545;
        // 545 tests energyFull with isPoisoned first, and its not-full, not-dodged case goes to
        // 542 where 542's goes to 541.
        if (itemId == 545 && rui == 2)
            if (energyFull && isPoisoned)
                bonusType = 546;
            else if (!energyFull && !isDodged)
                bonusType = 542;
            else if (energyFull)
                bonusType = 544;
            else if (isPoisoned)
                bonusType = 543;
            else
                bonusType = 545;
        if (itemId == 543 && rui == 2)
            if (energyFull && isPoisoned)
                bonusType = 546;
            else if (!energyFull && !isDodged)
                bonusType = 541;
            else if (energyFull)
                bonusType = 544;
            else if (isPoisoned)
                bonusType = 543;
            else
                bonusType = 542;
        // 544 never stays at 544: not dodged and not full gives 542, poisoned 546, otherwise 543.
        // From 546, neither full nor dodged gives 543, dodged with neither full nor poisoned gives
        // 544, and every other case stays at 546.
        if (itemId == 544 && rui == 2)
        {
            if (!isDodged && !energyFull)
                bonusType = 542;
            else if (isPoisoned)
                bonusType = 546;
            else
                bonusType = 543;
        }
        else if (itemId == 546 && rui == 2)
            if (!energyFull && !isDodged)
                bonusType = 543;
            else if (energyFull)
                bonusType = 546;
            else if (isPoisoned)
                bonusType = 546;
            else
                bonusType = 544;
    }

    /**
     * Answers whether (itemId, rui) is refused. When lastDamage has picked a row, state 0 or 1
     * refuses any pair listed in itemGrid[lastDamage] and state 2 any pair in
     * equipGrid[lastDamage]; with lastDamage -1, as resetLevel leaves it, this step is skipped.
     */
    private boolean isRouteBlocked(int itemId, int rui)
    {
        if (lastDamage >= 0)
        {
            if (bonusType == 1 || bonusType == 0)
                for (int i = 0; i < itemGrid[lastDamage].length / 2; i++)
                    if (itemId == itemGrid[lastDamage][i * 2] && rui == itemGrid[lastDamage][i * 2 + 1])
                        return true;

            if (bonusType == 2)
                for (int j = 0; j < equipGrid[lastDamage].length / 2; j++)
                    if (itemId == equipGrid[lastDamage][j * 2] && rui == equipGrid[lastDamage][j * 2 + 1])
                        return true;

        }
        // In states 541 to 546 and 600, item 524 is allowed with one rui only: 541 takes 1, 542
        // takes 2, 543 takes 3, 545 takes 4, 544 takes 5, 546 takes 6 and 600 takes 7. E.g. state
        // 545 with rui 4 gives false and with rui 2 true; other items and states give false.
        if (bonusType == 541 && itemId == 524 && rui != 1)
            return true;
        if (bonusType == 542 && itemId == 524 && rui != 2)
            return true;
        if (bonusType == 545 && itemId == 524 && rui != 4)
            return true;
        if (bonusType == 543 && itemId == 524 && rui != 3)
            return true;
        if (bonusType == 544 && itemId == 524 && rui != 5)
            return true;
        if (bonusType == 546 && itemId == 524 && rui != 6)
            return true;
        return (bonusType == 600 && itemId == 524 && rui != 7);
    }

    /**
     * Linear search of bossRooms for an exact match; an empty table gives false.
     */
    private static boolean containsSpecialId(int itemId)
    {
        for (int i = 0; i < bossRooms.length; i++)
            if (itemId == bossRooms[i])
                return true;

        return false;
    }
}
