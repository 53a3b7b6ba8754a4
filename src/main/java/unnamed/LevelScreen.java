/*
 * Holds the whole state of a game screen as plain fields. It has static tables of display text, a
 * gradient colour table, and public instance fields for fonts, text layout, menu and option
 * toggles, scrolling, images, key flags, save-record handles, and arrays for objects, traps,
 * enemies and effects. Instance fields without an initializer start
 * at zero, false or null, so each array and image must be assigned before it is indexed or drawn,
 * or the access throws NullPointerException. Only menuIndex, loadingProgress, recordStore, recordName,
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
     * Starts at 0, and onAboutKey toggles it between 0 and 1.
     */
    public int aboutPage;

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

    public int chapterIndex;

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
    public int scrollHoldTicks;
    public int scrollDirection;
    /**
     * Starts at 0 like the other counters in this block, so the help screen first shows page 0.
     */
    public int helpPage;
    public boolean hasMoreText;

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
    public int loadingProgress = 3;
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
    public int fieldIndex;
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
    public Image tile7Image;
    public Image frameImage;
    public Image panelSideImage;
    public Image dialogImage;
    public Image cursorImage;
    public Image softKeyImage;
    public Image faceImage;
    public Image bossImage;
    public Image arrowMarkImage;
    public Image bulletImage;
    public Image shadowImage;
    public Image starfieldImage;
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
    public boolean airborne;
    public int jumpPhase;
    public boolean fastJump;
    
    public boolean crouching;
    public int airDrift;
    /**
     * playerWidth starts at 0, like every other counter in this block.
     */
    public int playerWidth;
    public int safeOutput;
    public int jumpFrame;
    public int drawState;
    public int walkFrame;
    public boolean dashing;
    public boolean kicking;
    public int facing;
    public int knockbackDir;
    public int invulnTicks;
    public int comboLevel;
    public boolean comboToSecond;
    public boolean comboToThird;
    public boolean chargeReady;
    /**
     * Null until assigned, as are the enemy and effect arrays that follow.
     */
    public int[] effectFrames;
    public int attackFrame;
    
    public int[] enemyState;
    public int[] enemyHp;
    public int[] enemyFrame;
    public int[] enemyTimer;
    public int[] enemyDir;
    public int[] enemySpeed;
    public boolean attackConnected;
    /**
     * enemyImages and projectileImages are arrays of Image references. Each slot stays null until its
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
        // entering chapterLevels[c] first shows story chapters 2c and 2c+1; the last 0 is the ending
        chapterLevels = new int[]{211, 311, 442, 500, 522, 524, 0};
        saveRooms = new int[]{1, 143, 211, 242, 311, 442, 461, 500, 510, 520, 551};
        routeRooms = new int[]{521, 531, 532, 533, 534, 535, 541, 542, 543, 544, 545, 546};
    }

/*
 * Holds the state of a level play screen in a large set of fixed-size parallel arrays, one index
 * per slot, for objects, enemies, doors, platforms, trigger zones, projectiles and pickups. Several
 * two-dimensional arrays keep one row per entry of the inherited tileCodes plus one extra row, so
 * per-row data lives side by side. The constructor passes the game entry to the parent screen and
 * calls resetState. It then sets the starting flags and projectile speeds, and loads every
 * image it keeps while the picture stream is open, closing the stream afterwards. Lookup tables
 * for sprite sizes, drawing offsets, animation frame ranges and number pairs are fixed at
 * declaration.
 */
/**
 * Declared final, so it cannot be subclassed, and every field is public, so other classes can read
 * and change this state directly.
 */

	public int aboutButtonOffset;
	public int scrollRow;
	public int frameIndex;
	public Image progressMarkImage;
	public Image barCapImage;
	public boolean blankScreen;
	public int[] menuActions;
	/**
	 * Ten ascending values from 0 to 200, so any index into it must stay within 0..9.
	 */
	public int[] cameraSpeeds = {0, 2, 4, 6, 8, 10, 12, 18, 40, 200};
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
	public boolean[] spriteFixed = new boolean[30];
	public boolean[] spriteSolid = new boolean[30];
	public boolean[] spriteMovable = new boolean[30];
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
	 * Ten moving-platform slots; each slot has a 20-int row in platformPath plus its own x, y and
	 * waypoint index at the same index.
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
	public Image[] playerFrames = new Image[18];
	public Image[] trailFrames = new Image[3];
	/**
	 * Three x offsets, the same length as trailFrames, paired with altOffsetY at the same
	 * index.
	 */
	public int[] altOffsetX = {-5, 1, -4};
	public int[] altOffsetY = {-39, -40, -40};
	/**
	 * Seven values symmetric about zero, so the middle index 3 maps to 0 and indexes 0 and 6 give
	 * the extremes 6 and -6.
	 */
	public int[] deathBounceDy = {6, 3, 1, 0, -1, -3, -6};
	/**
	 * Five values running from 2 down to -2, with index 2 giving 0; dropOffsets below also has
	 * five entries.
	 */
	public int[] deathReboundDy = {2, 1, 0, -1, -2};
	public int[] dropOffsets = {0, 0, 0, 5, 5};
	/**
	 * Holds one count per tileCodes row plus one; enemyAlive keeps 20 flags per row, matching the
	 * 20 enemy slots.
	 */
	public int[] roomEnemyBlock = new int[tileCodes.length + 1];
	public boolean[][] enemyAlive = new boolean[tileCodes.length + 1][20];
	/**
	 * The 20-element arrays from here through enemyHitType are per-slot data indexed by the same
	 * enemy slot number.
	 */
	public boolean[] enemyActive = new boolean[20];
	public boolean[] enemyStunned = new boolean[20];
	public boolean[] enemyAttacking = new boolean[20];
	public int[] enemyPose = new int[20];
	public int[] enemyMove = new int[20];
	public int[] enemyType = new int[20];
	public int[] enemyHealth = new int[20];
	public int[] enemyPendingDamage = new int[20];
	public int[] enemyDrop = new int[20];
	/**
	 * Sixteen entries, and indexes 10 to 15 all give 14.
	 */
	public int[] enemyMaxHealth =
		{5, 5, 4, 8, 6, 15, 15, 12, 18, 20, 14, 14, 14, 14, 14, 14};
	public int[] enemyX = new int[20];
	public int[] enemyY = new int[20];
	public boolean[] enemyLunging = new boolean[20];
	public boolean[] enemyJumping = new boolean[20];
	public int[] enemyFacing = new int[20];
	public int[] decisionTimer = new int[20];
	public boolean[] enemyRunning = new boolean[20];
	public boolean[] enemyDying = new boolean[20];
	public boolean[] enemyAirborne = new boolean[20];
	public boolean[] hitImmune = new boolean[20];
	public int[] enemyJumpTime = new int[20];
	public int[] enemyTicks = new int[20];
	public int[] enemyHitType = new int[20];
	/**
	 * The 30-element arrays from projectileActive through projectileRange share one slot index.
	 */
	public boolean[] projectileActive = new boolean[30];
	public int[] projectileX = new int[30];
	public int[] projectileY = new int[30];
	public int[] projectileKind = new int[30];
	public int[] projectileHoldTimer = new int[30];
	public int[] projectileDir = new int[30];
	public int[] projectileRange = new int[30];
	/**
	 * Fifteen entries, matching projectileImages; the constructor gives some of them nonzero starting
	 * values.
	 */
	public int[] projectileSpeeds = new int[15];
	public Image[] projectileImages = new Image[15];
	/**
	 * The ten-element door arrays through doorTarget describe door slot i at the same index.
	 */
	public boolean[] doorActive = new boolean[10];
	/**
	 * doorStillLocked, the pickup arrays and triggerArmed all use tileCodes.length + 1 rows of ten, so
	 * each tileCodes row keeps its own ten flags or values.
	 */
	public boolean[][] doorStillLocked = new boolean[tileCodes.length + 1][10];
	public int[] doorX = new int[10];
	public int[] doorY = new int[10];
	public int[] doorSpawnX = new int[10];
	public int[] doorSpawnY = new int[10];
	public int[] doorType = new int[10];
	public int[] doorKey = new int[10];
	public int[] doorTarget = new int[10];
	public boolean[][] pickupActive = new boolean[tileCodes.length + 1][10];
	public int[][] pickupType = new int[tileCodes.length + 1][10];
	public int[][] pickupX = new int[tileCodes.length + 1][10];
	public int[][] pickupY = new int[tileCodes.length + 1][10];
	public Image[] pickupImages = new Image[7];
	public boolean[][] triggerArmed = new boolean[tileCodes.length + 1][10];
	public boolean[] triggerActive = new boolean[10];
	public int[] triggerEvent = new int[10];
	public int[] triggerX = new int[10];
	public int[] triggerY = new int[10];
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
	public Image[] walkFrames    = new Image[4];
	public Image[] runFrames     = new Image[6];
	public Image[] jumpFrames     = new Image[6];
	public Image[] hurtFrames      = new Image[4];
	public Image[] crouchFrames = new Image[6];
	/**
	 * Five counts; the first two start at 0 and the last three at 10.
	 */
	public int[] crouchShiftX       = {0, 0, 10, 10, 10};
	public Image[] enemyFrames = new Image[15];
	public Image[][] enemyMoveFrames  = new Image[15][4];
	public Image[][] enemyAttackFrames = new Image[15][6];
	public Image[] enemyShootFrames   = new Image[2];
	public Image[] enemyJumpFrames   = new Image[2];
	public Image[][] enemyHurtFrames   = new Image[15][3];
	public Image[] flierFrames   = new Image[2];
	public Image[]	fireImages   = new Image[3];
	public Image[] flameImages = new Image[2];
	public Image[] turretImages   = new Image[2];
	public Image[] tile91Frames = new Image[6];
	/**
	 * Created once, as a 60 by 80 image, when the screen is built; getGraphics works here only
	 * because createImage with a width and height yields a mutable image.
	 */
	public Image wallBlockImage = Image.createImage(60, 80);
	public Graphics wallBlockGraphics = wallBlockImage.getGraphics();
	public boolean[] keysHeld  = new boolean[7];
	/**
	 * Six names, one fewer than the seven slots of keysHeld and keyImages, so an index into
	 * this array must stay within 0..5.
	 */
	public String[] colorNames    = {"黄", "白", "红", "蓝", "绿", "黑"};
	public Image[] keyImages     = new Image[7];
	public int[] rainX    = new int[20];
	public int[] rainY    = new int[20];
	public boolean[] particleActive = new boolean[20];
	/**
	 * Starts at 1 rather than the default 0.
	 */
	public int panelIndex = 1;
	/**
	 * Seven pairs flattened into one array: even indexes hold the first number of a pair and odd
	 * indexes the second, so it is walked in steps of two; routePicksB uses the same layout with
	 * the same first numbers in a different order.
	 */
	public int[] routePicksA ={522,1,532,2,534,2,535,2,531,2,533,2,520,2};
	public int[] routePicksB ={522,3,533,2,534,2,531,2,532,2,535,2,520,2};
	/**
	 * Each row is a flattened pair list like routePicksA: row 0 holds one pair, rows 1 to 5 hold
	 * five, and row 6 holds six, so each row's length must be read rather than assumed.
	 */
	public int[][] routeBlocksA =
		{{532, 1},
		 {523, 6, 523, 4, 531, 2, 533, 2, 535, 2},
		 {523, 6, 523, 5, 531, 2, 532, 2, 533, 2},
		 {523, 3, 523, 6, 532, 2, 533, 2, 534, 2},
		 {523, 2, 523, 6, 532, 2, 534, 2, 535, 2},
		 {523, 1, 523, 2, 523, 3, 523, 4, 523, 5},
		 {524, 1, 524, 3, 524, 4, 524, 5, 524, 6, 524, 7}};
	/**
	 * Has the same shape as routeBlocksA, row for row, with different pairs in rows 0 to 4.
	 */
	public int[][] routeBlocksB =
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
	public boolean[] chapterShown = new boolean[storyChapters.length];
	public int mapX = 10;
	public int mapY = 5;
	public int mapWidth = 50;
	public int mapHeight = 12;
	public int mapUpperRowY = 2;
	public int mapMidRowY = 8;
	public int mapBottomRowY = 14;
	/**
	 * Four 60-entry arrays of the same length, so one index reaches all four.
	 */
	public int[] barriersGround    = new int[60];
	public int[] barriersMid    = new int[60];
	public int[] barriersUpper    = new int[60];
	public int[] barriersHighest   = new int[60];
	/**
	 * The counters from here to parsedNumber start at 0 through Java default initialization.
	 */
	public int field0;
	public int field1;
	public int field2;
	public int field3;
	public int field4;
	public int field5;
	public int field6;
	public int parsedNumber;
	public int[] pathPoints = new int[20];
	public int[] decorData = new int[60];

	/**
	 * super(e) runs first, then every field initializer above (including wallBlockImage and the
	 * tileCodes-sized arrays), then this body; finished is assigned after resetState, so the
	 * screen starts unfinished whatever resetState did.
	 */
	public LevelScreen(GameEnter e) {
		super(e);
		initFonts();
		resetState();
		finished = false;
		// per-kind speeds of the projectiles
		this.projectileSpeeds[1] = 10;
		// Slots 1, 3, 4, 5, 11, 12 and 13 start at 10 and slot 2 at 20; slots 0, 6 to 10 and 14
		// keep the default 0.
		this.projectileSpeeds[2] = 20;
		this.projectileSpeeds[3] = 10;
		this.projectileSpeeds[4] = 10;
		this.projectileSpeeds[5] = 10;
		this.projectileSpeeds[11] = 10;
		this.projectileSpeeds[12] = 10;
		this.projectileSpeeds[13] = 10;
		this.hasAltar = false;
		this.blankScreen = true;
		// Every loadImage call below sits between openPicStream and closePicStream, so any new
		// load belongs inside this bracket, before the stream is closed.
		this.openPicStream();
		this.backgroundImage = this.loadImage(0, true);
		this.buttonImage = this.loadImage(1, true);
		this.arrowMarkImage = this.loadImage(2, true);
		this.progressMarkImage = this.loadImage(40, true);
		this.barCapImage = this.loadImage(41, true);
		this.cloudImage = this.loadImage(77, true);
		this.loadImage(78, true);
		// Each buttonImages row gets one loaded image stored in both of its columns.
		this.buttonImages[4][0] = this.loadImage(79, true);
		this.buttonImages[4][1] = this.buttonImages[4][0];
		this.bottomStrip = this.loadImage(80, true);
		this.tileImage = this.loadImage(81, true);
		this.frameTopImage = this.loadImage(82, true);
		this.panelSideImage = this.loadImage(83, true);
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
		// Closed after the last load; menuActions below needs no stream.
		this.closePicStream();
		// Six menu actions, 0 through 5, one per index.
		this.menuActions = new int[]{0, 1, 2, 3, 4, 5};
	}


/*
 * Draws a menu on a 176 by 204 pixel area and loads the game's images while counting loading
 * progress. loadResources does the loading: between openPicStream and closePicStream it fills image
 * fields and array slots, and calls advanceProgress between groups so the counter in loadingProgress grows
 * and a repaint is requested. drawMenu paints one frame of the menu animation. That frame is
 * chosen by animStep, closingMenu and isHidden, and the new-game prompt adds menuIndex, newGamePrompt and
 * promptYes. drawMenu reads backgroundImage, tileImage, bottomStrip, cursorImage and buttonImages,
 * none of which loadResources assigns. initFonts builds the fonts and text metrics that size the
 * dialog.
 */
/**
 * Calls loadImage, openPicStream, closePicStream, checkRefreshRect and repaint, which come from
 * BaseScreen or its ancestors rather than being declared here.
 */

    public int xSign;
    public int xOffset;

    /**
     * newGamePrompt overlays the two-choice dialog on the static menu; promptYes true highlights the
     * left choice, false the right one.
     */
    public boolean newGamePrompt, promptYes;

    public Image tilesetImage;

    /**
     * Filled by loadResources with the values 0 to 4 in order.
     */
    public int[] pauseMenuActions;

    /**
     * loadResources sets this true only as its last statement, after closePicStream, so it turns true
     * once every load step has run.
     */
    public boolean resourcesLoaded;
    public Image menuHighlightImage;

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

    public Image dialogCapImage;
    public int stepCount;
    public Image sideDoorAltLockedImage;
    public Image sideDoorLockedImage;
    public Image sideDoorAltImage;
    public Image upDoorImage;
    public Image flag;
    public Image upDoorLockedImage;
    public Image sideDoorImage;
    public Image door5LockedImage;
    public Image sideDoorPlainImage;
    public Image pushAttackImage;
    public Image fixedTurretImage;
    public Image archImage;
    public Image groundImage;
    public Image tile29Image;
    public Image gridTile;
    public Image tile1Image;
    public Image tile3Image;
    public Image tile11Image;
    public Image decorationImage;

    public Image backdropStripImage;
    public Image upDoorAltImage;
    public Image bulletSprite;
    public Image tile11CapImage;
    public Image diagonalBulletImage;
    public Image platformImage;
    public Image targetPortraitLow;
    public Image targetPortraitMid;
    public Image targetPortraitHigh;
    public Image playerPortrait;

    /**
     * Creates both fonts and derives the text metrics from smallFont. Width is measured on a wide
     * CJK glyph; a font that reports 0 for it falls back to twice the width of "w". drawMenu's
     * dialog sizes its box from charWidth and lineHeight, so this needs to have run before
     * newGamePrompt is set.
     */
    private void initFonts()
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
     * enough, or the stores throw. For example, playerFrames needs 18 slots, sprites 16,
     * projectileImages 14, and enemyHurtFrames, enemyAttackFrames and enemyMoveFrames need 10 rows.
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
        advanceProgress(3);
        advanceProgress(3);
        // Every load in this method passes true as the second argument; the first is a resource
        // index that is not contiguous, since 40, 41, 77 to 90, 100 to 106 and 122 are never
        // requested.
        this.flierFrames[0] = this.loadImage(3, true);
        this.flierFrames[1] = this.loadImage(4, true);
        this.tile1Image = this.loadImage(5, true);
        this.pushAttackImage = this.loadImage(6, true);
        // Slots 3, 4 and 11 hold the same object as slot 1, so projectileImages needs at least 12
        // slots here and 14 once slot 13 is loaded.
        this.projectileImages[1] = this.loadImage(7, true);
        this.projectileImages[3] = this.projectileImages[1];
        this.projectileImages[4] = this.projectileImages[1];
        this.projectileImages[11] = this.projectileImages[1];
        // hurtFrames reads 8, 9, 9, 10 by load index across slots 0 to 3.
        this.hurtFrames[0] = this.loadImage(8, true);
        this.hurtFrames[1] = this.loadImage(9, true);
        this.hurtFrames[2] = this.hurtFrames[1];
        this.hurtFrames[3] = this.loadImage(10, true);
        this.sideDoorPlainImage = this.loadImage(11, true);
        this.door5LockedImage = this.loadImage(12, true);
        this.sideDoorImage = this.loadImage(13, true);
        // sideDoorAltImage is the same object as sideDoorImage, and sideDoorAltLockedImage the same as
        // sideDoorLockedImage.
        this.sideDoorAltImage = this.sideDoorImage;
        this.sideDoorLockedImage = this.loadImage(14, true);
        this.sideDoorAltLockedImage = this.sideDoorLockedImage;
        // Three images fill six slots: slot 3 repeats slot 2, and slots 4 and 5 repeat slot 0.
        this.crouchFrames[0] = this.loadImage(15, true);
        this.crouchFrames[1] = this.loadImage(16, true);
        this.crouchFrames[2] = this.loadImage(17, true);
        this.crouchFrames[3] = this.crouchFrames[2];
        this.crouchFrames[4] = this.crouchFrames[0];
        this.crouchFrames[5] = this.crouchFrames[4];
        advanceProgress(3);
        // Rows 2, 6 and 1 each get two loaded frames, with column 2 repeating column 1. Rows 7 to
        // 9 then point at row 6's three frames, so the array needs 10 rows of at least 3 columns.
        this.enemyHurtFrames[2][0] = this.loadImage(18, true);
        this.enemyHurtFrames[2][1] = this.loadImage(19, true);
        this.enemyHurtFrames[2][2] = this.enemyHurtFrames[2][1];
        this.enemyHurtFrames[6][0] = this.loadImage(20, true);
        this.enemyHurtFrames[6][1] = this.loadImage(21, true);
        this.enemyHurtFrames[6][2] = this.enemyHurtFrames[6][1];
        this.enemyHurtFrames[7][0] = this.enemyHurtFrames[6][0];
        this.enemyHurtFrames[8][0] = this.enemyHurtFrames[6][0];
        this.enemyHurtFrames[9][0] = this.enemyHurtFrames[6][0];
        this.enemyHurtFrames[7][1] = this.enemyHurtFrames[6][1];
        this.enemyHurtFrames[8][1] = this.enemyHurtFrames[6][1];
        this.enemyHurtFrames[9][1] = this.enemyHurtFrames[6][1];
        this.enemyHurtFrames[7][2] = this.enemyHurtFrames[6][2];
        this.enemyHurtFrames[8][2] = this.enemyHurtFrames[6][2];
        this.enemyHurtFrames[9][2] = this.enemyHurtFrames[6][2];
        this.enemyHurtFrames[1][0] = this.loadImage(22, true);
        this.enemyHurtFrames[1][1] = this.loadImage(23, true);
        this.enemyHurtFrames[1][2] = this.enemyHurtFrames[1][1];
        advanceProgress(3);
        // Both close slots share one image.
        this.enemyJumpFrames[0] = this.loadImage(24, true);
        this.enemyJumpFrames[1] = this.enemyJumpFrames[0];
        // Row 2 shows the same image for frames 0 to 2 and a second image for frame 3.
        this.enemyAttackFrames[2][0] = this.loadImage(25, true);
        this.enemyAttackFrames[2][1] = this.enemyAttackFrames[2][0];
        this.enemyAttackFrames[2][2] = this.enemyAttackFrames[2][0];
        this.enemyAttackFrames[2][3] = this.loadImage(26, true);
        // Row 6 uses two images, frame 0 and then frame 1 repeated in frames 2 and 3. Both
        // enemyShootFrames slots reuse frame 0, and rows 7 to 9 copy all four of row 6's frames.
        this.enemyAttackFrames[6][0] = this.loadImage(27, true);
        this.enemyAttackFrames[6][1] = this.loadImage(28, true);
        this.enemyAttackFrames[6][2] = this.enemyAttackFrames[6][1];
        this.enemyAttackFrames[6][3] = this.enemyAttackFrames[6][1];
        this.enemyShootFrames[0] = this.enemyAttackFrames[6][0];
        this.enemyShootFrames[1] = this.enemyAttackFrames[6][0];
        this.enemyAttackFrames[9][0] = this.enemyAttackFrames[6][0];
        this.enemyAttackFrames[7][0] = this.enemyAttackFrames[6][0];
        this.enemyAttackFrames[8][0] = this.enemyAttackFrames[6][0];
        this.enemyAttackFrames[9][1] = this.enemyAttackFrames[6][1];
        this.enemyAttackFrames[7][1] = this.enemyAttackFrames[6][1];
        this.enemyAttackFrames[8][1] = this.enemyAttackFrames[6][1];
        this.enemyAttackFrames[9][2] = this.enemyAttackFrames[6][2];
        this.enemyAttackFrames[7][2] = this.enemyAttackFrames[6][2];
        this.enemyAttackFrames[8][2] = this.enemyAttackFrames[6][2];
        this.enemyAttackFrames[9][3] = this.enemyAttackFrames[6][3];
        this.enemyAttackFrames[7][3] = this.enemyAttackFrames[6][3];
        this.enemyAttackFrames[8][3] = this.enemyAttackFrames[6][3];
        // Every column of row 1 ends up holding the one image loaded here.
        this.enemyAttackFrames[1][0] = this.loadImage(29, true);
        this.enemyAttackFrames[1][1] = this.enemyAttackFrames[1][0];
        this.enemyAttackFrames[1][2] = this.enemyAttackFrames[1][1];
        this.enemyAttackFrames[1][3] = this.enemyAttackFrames[1][0];
        advanceProgress(3);
        // Slots 6 to 9 share one image and slot 1 has its own. Slot 2 is filled a few lines later
        // from enemyMoveFrames, so enemyFrames needs at least 10 slots.
        this.enemyFrames[6] = this.loadImage(30, true);
        this.enemyFrames[7] = this.enemyFrames[6];
        this.enemyFrames[8] = this.enemyFrames[6];
        this.enemyFrames[9] = this.enemyFrames[6];
        this.enemyFrames[1] = this.loadImage(31, true);
        advanceProgress(3);
        // Row 2 alternates two images across its four columns as 0, 1, 0, 1, and row 1 below
        // follows the same pattern.
        this.enemyMoveFrames[2][0] = this.loadImage(32, true);
        this.enemyMoveFrames[2][1] = this.loadImage(33, true);
        this.enemyMoveFrames[2][2] = this.enemyMoveFrames[2][0];
        this.enemyMoveFrames[2][3] = this.enemyMoveFrames[2][1];
        this.enemyFrames[2] = this.enemyMoveFrames[2][1];
        // Row 6 also alternates two images, as 0, 1, 0, 1. Rows 7 to 9 copy all four of row 6's
        // columns.
        this.enemyMoveFrames[6][0] = this.loadImage(34, true);
        this.enemyMoveFrames[7][0] = this.enemyMoveFrames[6][0];
        this.enemyMoveFrames[8][0] = this.enemyMoveFrames[6][0];
        this.enemyMoveFrames[9][0] = this.enemyMoveFrames[6][0];
        this.enemyMoveFrames[6][1] = this.loadImage(35, true);
        this.enemyMoveFrames[7][1] = this.enemyMoveFrames[6][1];
        this.enemyMoveFrames[8][1] = this.enemyMoveFrames[6][1];
        this.enemyMoveFrames[9][1] = this.enemyMoveFrames[6][1];
        this.enemyMoveFrames[6][2] = this.enemyMoveFrames[6][0];
        this.enemyMoveFrames[7][2] = this.enemyMoveFrames[6][2];
        this.enemyMoveFrames[8][2] = this.enemyMoveFrames[6][2];
        this.enemyMoveFrames[9][2] = this.enemyMoveFrames[6][2];
        this.enemyMoveFrames[6][3] = this.enemyMoveFrames[6][1];
        this.enemyMoveFrames[7][3] = this.enemyMoveFrames[6][3];
        this.enemyMoveFrames[8][3] = this.enemyMoveFrames[6][3];
        this.enemyMoveFrames[9][3] = this.enemyMoveFrames[6][3];
        this.enemyMoveFrames[1][0] = this.loadImage(36, true);
        this.enemyMoveFrames[1][1] = this.loadImage(37, true);
        this.enemyMoveFrames[1][2] = this.enemyMoveFrames[1][0];
        this.enemyMoveFrames[1][3] = this.enemyMoveFrames[1][1];
        advanceProgress(3);
        this.tile11CapImage = this.loadImage(38, true);
        this.bulletSprite = this.loadImage(39, true);
        advanceProgress(3);
        this.menuHighlightImage = this.loadImage(42, true);
        advanceProgress(3);
        // Slot 13 is the highest projectileImages index written anywhere here.
        this.projectileImages[13] = this.loadImage(43, true);
        // Seven distinct images are stored out of index order, covering slots 0 to 6 of pickupImages.
        this.pickupImages[1] = this.loadImage(44, true);
        this.pickupImages[3] = this.loadImage(45, true);
        this.pickupImages[0] = this.loadImage(46, true);
        this.pickupImages[5] = this.loadImage(47, true);
        this.pickupImages[6] = this.loadImage(48, true);
        this.pickupImages[4] = this.loadImage(49, true);
        this.pickupImages[2] = this.loadImage(50, true);
        this.targetPortraitLow = this.loadImage(51, true);
        // targetPortraitMid and targetPortraitLow refer to the same object.
        this.targetPortraitMid = this.targetPortraitLow;
        this.targetPortraitHigh = this.loadImage(52, true);
        this.playerPortrait = this.loadImage(53, true);
        this.tile7Image = this.loadImage(54, true);
        this.decorationImage = this.loadImage(55, true);
        this.tile11Image = this.loadImage(56, true);
        // fireImages takes the two panel images in the pattern 1, 0, 1.
        this.flameImages[0] = this.loadImage(57, true);
        this.flameImages[1] = this.loadImage(58, true);
        this.fireImages[0] = this.flameImages[1];
        this.fireImages[1] = this.flameImages[0];
        this.fireImages[2] = this.flameImages[1];
        // Seven distinct badges are stored out of index order, covering slots 0 to 6.
        this.keyImages[6] = this.loadImage(59, true);
        this.keyImages[5] = this.loadImage(60, true);
        this.keyImages[2] = this.loadImage(61, true);
        this.keyImages[0] = this.loadImage(62, true);
        this.keyImages[1] = this.loadImage(63, true);
        this.keyImages[3] = this.loadImage(64, true);
        this.keyImages[4] = this.loadImage(65, true);
        this.turretImages[0] = this.loadImage(66, true);
        this.turretImages[1] = this.loadImage(67, true);
        this.fixedTurretImage = this.loadImage(68, true);
        // playerFrames slots share objects in groups: 1 and 2, 3 to 5, 6 and 7, 8 to 10, 11 to 13,
        // then 15 and 16; 14 and 17 stand alone. trailFrames 0 and 1 reuse slot 8 and trailFrames 2
        // reuses slot 14. Slot 0 is loaded further down.
        this.playerFrames[2] = this.loadImage(69, true);
        this.playerFrames[1] = this.playerFrames[2];
        this.playerFrames[5] = this.loadImage(70, true);
        this.playerFrames[3] = this.playerFrames[5];
        this.playerFrames[4] = this.playerFrames[5];
        this.playerFrames[6] = this.loadImage(71, true);
        this.playerFrames[7] = this.playerFrames[6];
        this.playerFrames[8] = this.loadImage(72, true);
        this.playerFrames[9] = this.playerFrames[8];
        this.trailFrames[0] = this.playerFrames[8];
        this.playerFrames[10] = this.playerFrames[8];
        this.trailFrames[1] = this.playerFrames[8];
        this.playerFrames[11] = this.loadImage(73, true);
        this.playerFrames[12] = this.playerFrames[11];
        this.playerFrames[13] = this.playerFrames[11];
        this.playerFrames[14] = this.loadImage(74, true);
        this.trailFrames[2] = this.playerFrames[14];
        this.playerFrames[15] = this.loadImage(75, true);
        this.playerFrames[16] = this.playerFrames[15];
        this.playerFrames[17] = this.loadImage(76, true);
        advanceProgress(3);
        this.starfieldImage = this.loadImage(91, true);
        this.diagonalBulletImage = this.loadImage(92, true);
        this.dialogCapImage = this.loadImage(93, true);
        // runFrames gets six separate images in slots 0 to 5.
        this.runFrames[0] = this.loadImage(94, true);
        this.runFrames[1] = this.loadImage(95, true);
        this.runFrames[2] = this.loadImage(96, true);
        this.runFrames[3] = this.loadImage(97, true);
        this.runFrames[4] = this.loadImage(98, true);
        this.runFrames[5] = this.loadImage(99, true);
        // Only sprites slots 1, 2, 3, 6, 7, 10, 14 and 15 are written in this method.
        this.sprites[2] = this.loadImage(107, true);
        this.backdropStripImage = this.loadImage(108, true);
        this.loadImage(109, true);
        this.sprites[7] = this.loadImage(110, true);
        this.upDoorAltImage = this.loadImage(111, true);
        this.sprites[3] = this.loadImage(112, true);
        this.sprites[6] = this.loadImage(113, true);
        this.sprites[1] = this.loadImage(114, true);
        this.loadImage(115, true);
        this.archImage = this.loadImage(116, true);
        this.upDoorImage = this.loadImage(117, true);
        this.upDoorLockedImage = this.loadImage(118, true);
        this.groundImage = this.loadImage(119, true);
        this.sprites[10] = this.loadImage(120, true);
        this.flag = this.loadImage(121, true);
        this.playerFrames[0] = this.loadImage(123, true);
        this.sprites[14] = this.loadImage(124, true);
        this.sprites[15] = this.loadImage(125, true);
        this.loadImage(126, true);
        // jumpFrames slots 4 and 5 share one image, and slots 0 to 3 share another.
        this.jumpFrames[4] = this.loadImage(127, true);
        this.jumpFrames[5] = this.jumpFrames[4];
        this.jumpFrames[2] = this.loadImage(128, true);
        this.jumpFrames[3] = this.jumpFrames[2];
        this.jumpFrames[0] = this.jumpFrames[2];
        this.jumpFrames[1] = this.jumpFrames[0];
        this.gridTile = this.loadImage(129, true);
        // Draws gridTile with a TOP|LEFT anchor at x 0, 20, 40 and y 0, 20, 40, 60: three
        // columns by four rows, twelve draws in all.
        for (int column = 0; column < 3; column++)
        {
            for (int row = 0; row < 4; row++)
            {
                this.wallBlockGraphics.drawImage(this.gridTile, column * 20, row * 20, Graphics.TOP | Graphics.LEFT);
            }
        }

        advanceProgress(3);
        advanceProgress(3);
        this.tile91Frames[0] = this.loadImage(130, true);
        this.tile91Frames[1] = this.loadImage(131, true);
        this.tile91Frames[2] = this.loadImage(132, true);
        advanceProgress(3);
        this.tile29Image = this.loadImage(133, true);
        this.tile3Image = this.loadImage(134, true);
        this.platformImage = this.loadImage(135, true);
        advanceProgress(3);
        // Three images give the four-slot cycle 0, 1, 2, 1.
        this.walkFrames[0] = this.loadImage(136, true);
        this.walkFrames[1] = this.loadImage(137, true);
        this.walkFrames[2] = this.loadImage(138, true);
        this.walkFrames[3] = this.walkFrames[1];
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
        this.pauseMenuActions = new int[5];
        this.pauseMenuActions[0] = 0;
        this.pauseMenuActions[1] = 1;
        this.pauseMenuActions[2] = 2;
        this.pauseMenuActions[3] = 3;
        this.pauseMenuActions[4] = 4;
        advanceProgress(3);
        this.closePicStream();
        this.resourcesLoaded = true;
    }

    /**
     * Adds the argument to loadingProgress, the loading counter. It then passes the whole
     * 176 by 204 area to checkRefreshRect and asks for a repaint. loadResources calls this 33 times with
     * 3, so from the initial value of 3 the counter ends at 3 + 99 = 102.
     */
    private void advanceProgress(int step)
    {
        this.loadingProgress += step;
        this.checkRefreshRect(0, 0, 176, 204);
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
            if (this.newGamePrompt)
            {
                g.setColor(0, 0, 0);
                g.setFont(smallFont);
                g.fillRoundRect(88 - charWidth * 6, 102 - lineHeight * 3 / 2, charWidth * 12, lineHeight * 3, 3, 3);
                g.setColor(255, 255, 255);
                g.drawRoundRect(88 - charWidth * 6, 102 - lineHeight * 3 / 2, charWidth * 12, lineHeight * 3, 3, 3);
                g.drawString("是否创建新存档", 88, 102 - lineHeight, Graphics.TOP | Graphics.HCENTER);
                // The highlighted choice is white and the other grey (100,100,100).
                if (this.promptYes)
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
 * rolls up for the help, about, chapter-text and pause-menu screens, plus the loading bar, the
 * white intro fill and the restart dialog. Each draw method only reads public fields for its
 * state: a progress counter and a closing flag per panel, scrollRow as the first visible text
 * row, and page and selection indexes. The text methods write hasMoreText and linesShown back so a
 * caller can tell whether text was cut off. Panels drawn over gameplay call drawPlay first, so the
 * scene stays visible around them.
 */
/**
 * Screen drawing for the help, about, loading, pause-menu, text and restart screens.
 */
    /**
     * The third entry is a single space, which gives one blank centred row after the two text
     * lines when aboutPage is 0.
     */
    private static final String[] aboutLines = {"示例工作室荣誉出品", "www.studio.example", " "};
    
    public int exitTimer;
    // Colours of the loading bar rows, top to bottom
    private static final int[] loadingBarColors = {23446, 164308, 3779059, 394755, 3779059, 164308, 23446};
    /**
     * Rows drawn by the list-style pages (keys page, about page). Added to scrollRow, it tells
     * whether any entries remain below the cut.
     */
    public int linesShown;
    /**
     * Selected row of the five-entry pause menu. drawPauseMenu places the cursor at y = 102 -
     * 110*(2-pauseMenuIndex)/5, which gives 58, 80, 102, 124 and 146 for rows 0 to 4, matching the
     * label rows.
     */
    public int pauseMenuIndex;
    
    

    // ── Panel open/close animation ──────────────────────────────────────
    public boolean closingHelp;
    public boolean closingPauseMenu;
    public boolean closingAbout;
    public boolean closingChapter;
    /**
     * For each panel, 0 to 6 are animation frames. When opening, the panel height is 204*p/6. When
     * closing, it is 204*(6-p)/6. Values past 6 mean the animation is over.
     */
    public int helpProgress;
    public int pauseMenuProgress;
    public int aboutProgress;
    public int chapterProgress;
    /**
     * Half of this value moves the two heading buttons toward the centre. For example, 8 puts the
     * left one at x 14 and the right one's edge at x 162.
     */
    public int helpButtonOffset;
    
    /**
     * 1 puts the dialog cursor on the left "yes" choice; any other value puts it on "no".
     */
    public int confirmSelection;
    public boolean showSplash;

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
                    g.drawImage(panelSideImage, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(panelSideImage, 0, 0, panelSideImage.getWidth(), panelSideImage.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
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
                    g.drawImage(panelSideImage, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(panelSideImage, 0, 0, panelSideImage.getWidth(), panelSideImage.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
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
        hasMoreText = false;
        int textY = 0;
        int textLength = 0;
        g.setColor(0);
        g.setFont(smallFont);
        switch (helpPage) {
        case 0:
            g.setFont(font);
            g.setColor(0,0,0);
            
            g.drawString("游戏介绍", 88, 20, Graphics.HCENTER|Graphics.TOP);
            g.setFont(smallFont);
            // The divider sits one heading row below the title, and the body text starts one more
            // row below that.
            textY = 20 + (lineHeight+4);
            g.drawImage(frameImage, 88, textY, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, textY, Graphics.TOP | Graphics.LEFT);
            
            textY = textY + (lineHeight+4) ;
            textLength = introText[1].length();
            // The number of rows in a string is (textLength-1)/charsPerLine + 1. For example, 50 characters
            // at 12 per row give 5 rows. The first string is drawn only while scrollRow still
            // falls within those rows.
            if (scrollRow - 1 < (textLength - 1) / charsPerLine + 1) {
                int start;
                // Full rows are drawn while a whole row still fits before the end of the string.
                // With textLength = 50 and charsPerLine 12 this draws from 0, 12, 24 and 36, then leaves
                // start at 48 for the short tail. An scrollRow of 0 gives -12, which the check
                // below clamps to 0.
                for (start = (scrollRow - 1) * charsPerLine; start + charsPerLine < textLength; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(introText[1], start, charsPerLine, 16, textY, Graphics.TOP | Graphics.LEFT);
                    // textY is advanced and tested in one step. If the next row would cross the
                    // bottom stop, the page is cut, the more-marker is drawn, and the loop exits
                    // with start still on the row just drawn.
                    if ((textY+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(arrowMarkImage, 85, textY+2, Graphics.TOP | Graphics.LEFT);
                        hasMoreText = true;
                        break;
                    }
                }

                if (textY+lineHeight+6 < 204-lineHeight-6) {
                    if (start > textLength)
                        start -= charsPerLine;

                    // The tail row holds the last textLength-start characters: 2 in the 50-character
                    // example.
                    g.drawSubstring(introText[1], start, textLength-start, 16, textY, Graphics.TOP | Graphics.LEFT);
                    textY+=(lineHeight+1);
                }

                // The tail can push textY past the stop, so the cut-off is checked again here.
                if (textY+lineHeight+6 > 204-lineHeight-6) {
                    g.drawImage(arrowMarkImage, 85, textY+2, Graphics.TOP | Graphics.LEFT);
                    hasMoreText = true;
                }
            }
            // The second string continues only if room remains after the first.
            if (textY+lineHeight+6 < 204-lineHeight-6) {
                int start;

                textLength = introText[2].length();
                // The second string's row index is counted after the first string's rows, as the
                // first string's is from scrollRow - 1. It starts scrolling only once scrollRow
                // goes past rows1 + 1, and smaller values clamp to its first character.
                for (start = Math.max(0, (scrollRow - 1 - ((introText[1].length() - 1) / charsPerLine + 1)) * charsPerLine); start + charsPerLine < textLength; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(introText[2], start, charsPerLine, 16, textY, Graphics.TOP | Graphics.LEFT);
                    if ((textY+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(arrowMarkImage, 85, textY+ 2, Graphics.TOP | Graphics.LEFT);
                        hasMoreText = true;
                        break;
                    }
                }

                if (textY+lineHeight+6 < 204-lineHeight-6) {
                    if (start > textLength)
                        start -= charsPerLine;
                    g.drawSubstring(introText[2], start, textLength-start, 16, textY, Graphics.TOP | Graphics.LEFT);
                    // Reaching the tail of the second string means the whole page has been shown,
                    // so the marker state is cleared even if the first string set it.
                    hasMoreText = false;
                }
            }
            break;

        case 1:
            g.setFont(font);
            g.setColor(0,0,0);
            
            g.drawString("游戏规则", 88, 20, Graphics.HCENTER|Graphics.TOP);
            g.setFont(smallFont);
            textY = 20 + (lineHeight+4);
            g.drawImage(frameImage, 88, textY, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, textY, Graphics.TOP | Graphics.LEFT);
            
            textY = textY + lineHeight+4 ;
            // Reset here even though this page's wrapped-text loops never count rows; only the
            // list loops increase it.
            linesShown = 0;
            textLength = helpText[1].length();
            if (scrollRow - 1 < (textLength - 1) / charsPerLine + 1) {
                int start;
                for (start = (scrollRow - 1) * charsPerLine; start + charsPerLine < textLength; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(helpText[1], start, charsPerLine, 16, textY, Graphics.TOP | Graphics.LEFT);
                    if ((textY+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(arrowMarkImage, 85, textY+2, Graphics.TOP | Graphics.LEFT);
                        hasMoreText = true;
                        break;
                    }
                }

                if (textY+lineHeight+6 < 204-lineHeight-6) {
                    if (start > textLength)
                        start -= charsPerLine;

                    g.drawSubstring(helpText[1], start, textLength-start, 16, textY, Graphics.TOP | Graphics.LEFT);
                    textY+=(lineHeight+1);
                }

                if (textY+lineHeight+6 > 204-lineHeight-6) {
                    g.drawImage(arrowMarkImage, 85, textY+2, Graphics.TOP | Graphics.LEFT);
                    hasMoreText = true;
                }
            }
            if (textY+lineHeight+6 < 204-lineHeight-6) {
                int start;

                textLength = helpText[2].length();
                for (start = Math.max(0, (scrollRow - 1 - ((helpText[1].length() - 1) / charsPerLine + 1)) * charsPerLine); start + charsPerLine < textLength; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(helpText[2], start, charsPerLine, 16, textY, Graphics.TOP | Graphics.LEFT);
                    if ((textY+=lineHeight+1)+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(arrowMarkImage, 85, textY+ 2, Graphics.TOP | Graphics.LEFT);
                        hasMoreText = true;
                        break;
                    }
                }

                if (textY+lineHeight+6 < 204-lineHeight-6) {
                    if (start > textLength)
                        start -= charsPerLine;
                    
                    g.drawSubstring(helpText[2], start, textLength-start, 16, textY, Graphics.TOP | Graphics.LEFT);
                    hasMoreText = false;
                }
            }
            break;

        case 2:
            g.setFont(font);
            g.setColor(0,0,0);
            g.drawString("按键操作", 88, 20, Graphics.HCENTER|Graphics.TOP);
            
            g.setFont(smallFont);
            textY = 20 + (lineHeight+4);
            g.drawImage(frameImage, 88, textY, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, textY, Graphics.TOP | Graphics.LEFT);
            textY = textY + (lineHeight+4) ;
            linesShown = 0;
            // Key lines are fixed strings drawn one per row, starting at the scrollRow entry,
            // with no wrapping.
            for (int j1 = scrollRow; j1 < controlHelpText.length; j1++) {
                g.drawString(controlHelpText[j1], 21, textY, Graphics.TOP | Graphics.LEFT);
                textY += (lineHeight+1);
                linesShown++;
                if ((textY+lineHeight+6 > 204-lineHeight-6)){
                    // The marker is shown only if entries remain past the last one drawn. A list
                    // that ends exactly at the bottom stop breaks without setting hasMoreText.
                    if (scrollRow + linesShown < controlHelpText.length){
                        g.drawImage(arrowMarkImage, 85, textY+2, Graphics.TOP | Graphics.LEFT);
                        hasMoreText = true;
                    }
                    break;
                }
            }
            break;
        }
        // The mirrored button goes at the left, anchored TOP|LEFT; the plain one goes at the
        // right, anchored TOP|RIGHT. This keeps the pair symmetric about the centre.
        g.drawRegion(buttonImage, 0, 0, buttonImage.getWidth(), buttonImage.getHeight(), Sprite.TRANS_MIRROR, 10+helpButtonOffset/2, 20,  Graphics.TOP | Graphics.LEFT);
        g.drawImage(buttonImage,166-helpButtonOffset/2,20, Graphics.TOP | Graphics.RIGHT);
        // Softkey labels: "确认" (confirm) is anchored left at x 22, and "返回" (back) is anchored
        // right at x 154.
        g.drawString("确认", 22, 204-lineHeight-20+5, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", 154, 204-lineHeight-20+5, Graphics.TOP | Graphics.RIGHT);
    }

    // ── Draw gameplay screen ────────────────────────────────────────────
    public final void drawPlay(Graphics g) {
        // The order matters: each later call paints over the earlier ones.
        drawScenery(g);
        drawEntities(g);
        drawActorsAndHud(g);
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
        if(loadingProgress>100) return;
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 176, 204);
        if(logoImage != null) {
            // Anchor 33 is HCENTER|BOTTOM, so the logo's bottom edge rests at y 97, above the bar.
            // A missing logo is simply skipped.
            graphics.drawImage(logoImage, 88, 97, Graphics.BOTTOM | Graphics.HCENTER);
        }
        // The end-cap image is drawn mirrored at the left end (TOP|LEFT at x 17) and plain at the
        // right end (TOP|RIGHT at x 154), framing the bar that spans x 27 to 143.
        graphics.drawRegion(barCapImage, 0, 0, barCapImage.getWidth(), barCapImage.getHeight(), Sprite.TRANS_MIRROR, 27-10, 122, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(barCapImage, 143+11,122, Graphics.TOP | Graphics.RIGHT);
        for(int i=0 ;i<loadingBarColors.length ;i++) {
            graphics.setColor(loadingBarColors[i]);
            graphics.drawLine(27,122+i,143,122+i);
        }
        graphics.setColor(0xffffff);
        // The white progress line runs from x 27 for loadingProgress pixels. At 50 it ends at 77, and at the
        // 100 maximum it ends at 127, still inside the bar.
        graphics.drawLine(27,125,27+loadingProgress,125);
        // Anchor 3 centres the marker image on the line end, two pixels ahead of it. At 50 that is
        // x 79.
        graphics.drawImage(progressMarkImage,29+loadingProgress,126,Graphics.VCENTER | Graphics.HCENTER);
    }

    // ── Draw pause menu ─────────────────────────────────────────────────
    // A panel unrolls over the play screen (progress 1-6), then the
    // five menu entries are shown with the cursor.
    public final void drawPauseMenu(Graphics g) {
        if (!closingPauseMenu) {
            if (pauseMenuProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                // This panel is narrower (x 43 to 133) and hangs from y 32, growing to 140 pixels
                // at step 6.
                g.fillRect(43, 32, 90 , 140*pauseMenuProgress / 6);

                // Unlike the closing loop, this one uses (i+1)*12, so an edge tile is drawn only
                // when it fits fully inside the current height.
                for(int i = 0; (i + 1) * 12 < 140*pauseMenuProgress/6 ; i ++){
                    g.drawImage(panelSideImage, 43, 32+ i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(panelSideImage, 0, 0, panelSideImage.getWidth(), panelSideImage.getHeight(), Sprite.TRANS_MIRROR, 133, 32+ i* 12, Graphics.TOP | Graphics.RIGHT);
                }

                g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT90, 38, 32, Graphics.TOP | Graphics.LEFT);
                // The 90° and 270° copies of the banner cap the panel's top edge and its moving
                // bottom edge. LEFT|BOTTOM keeps the lower cap on the growing edge.
                g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT270, 38, 32+ 140*pauseMenuProgress/6, Graphics.LEFT | Graphics.BOTTOM);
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
                g.drawImage(menuHighlightImage, 88, 102-110*(2-pauseMenuIndex)/5, Graphics.VCENTER | Graphics.HCENTER);
            }
        } else if(closingPauseMenu) {
            if (pauseMenuProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                g.fillRect(43, 32, 90, 140*(6-pauseMenuProgress)/6);
                for(int i = 0; i * 12 < 140*(6-pauseMenuProgress)/6 ; i ++){
                    g.drawImage(panelSideImage, 43, 32+ i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(panelSideImage, 0, 0, panelSideImage.getWidth(), panelSideImage.getHeight(), Sprite.TRANS_MIRROR, 133, 32+ i* 12, Graphics.TOP | Graphics.RIGHT);
                }

                g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT90, 38, 32, Graphics.TOP | Graphics.LEFT);
                // At step 6 the panel height is 0, so the lower cap is skipped rather than drawn
                // on top of the upper one.
                if (pauseMenuProgress<6) g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT270, 38, 32+ 140*(6-pauseMenuProgress)/6, Graphics.LEFT | Graphics.BOTTOM);

            } else {
                // Once closing has finished, only the gameplay screen is drawn.
                drawPlay(g);
           }

        }
    }

    // ── Draw chapter text screen ────────────────────────────────────────
    // A panel unrolls over the play screen and shows the current chapter
    // text; the splash with the maker's name can be drawn over it.
    public final void drawChapter(Graphics g) {
        g.setClip(0, 0, 176, 204);
        if (!closingChapter) {
            if (chapterProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                g.fillRect(5, 0, 166 , 204*chapterProgress / 6);
                for(int i = 0; i * 12 < 204*chapterProgress/6 ; i ++){
                    g.drawImage(panelSideImage, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(panelSideImage, 0, 0, panelSideImage.getWidth(), panelSideImage.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Here the lower frame edge is only mirrored, while the help and about panels
                // rotate it by 180°.
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_MIRROR, 0, 204*chapterProgress/6, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.setColor(235,226,209);
                g.fillRect(10, 20, 156, 164);
            }
        } else if (closingChapter) {
            if (chapterProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                g.fillRect(5, 0, 166 , 204*(6-chapterProgress) / 6);
                for(int i = 0; i * 12 < 204*(6-chapterProgress)/6; i ++){
                    g.drawImage(panelSideImage, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(panelSideImage, 0, 0, panelSideImage.getWidth(), panelSideImage.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_MIRROR, 0, 204*(6-chapterProgress)/6, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                // After closing, only the gameplay screen is left; the text is then skipped by the
                // return below.
                drawPlay(g);
            }
        }
        if (!closingChapter) {
            if (chapterProgress <= 7) {
                g.setClip(0, 0, 176, 204*chapterProgress/7);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        } else if (closingChapter) {
            if (chapterProgress <= 5) {
                g.setClip(0, 0, 176, 204*(5-chapterProgress)/5);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        }
        if (closingChapter && (chapterProgress > 5)) return;
        hasMoreText = false;
        g.setColor(0);
        g.setFont(smallFont);
        // The chapter text has no heading, so its first row starts at y 20.
        int textY = 20;
        int textLength = 0;
        linesShown = 0;
        // chapterIndex chooses the string, and it is wrapped and cut off with the same row rules
        // as the help pages.
        textLength = storyChapters[chapterIndex].length();
        if (scrollRow - 1 < (textLength - 1) / charsPerLine + 1) {
            int start;
            for (start = (scrollRow - 1) * charsPerLine; start + charsPerLine < textLength; start += charsPerLine) {
                if (start < 0)
                    start = 0;
                g.drawSubstring(storyChapters[chapterIndex], start, charsPerLine, 16, textY, Graphics.TOP | Graphics.LEFT);
                if ((textY+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                    g.drawImage(arrowMarkImage, 85, textY+2, Graphics.TOP | Graphics.LEFT);
                    hasMoreText = true;
                    break;
                }
            }

            if (textY+lineHeight+6 < 204-lineHeight-6) {
                if (start > textLength)
                    start -= charsPerLine;

                g.drawSubstring(storyChapters[chapterIndex], start, textLength-start, 16, textY, Graphics.TOP | Graphics.LEFT);
                textY+=(lineHeight+1);
            }

            if (textY+lineHeight+6 > 204-lineHeight-6) {
                g.drawImage(arrowMarkImage, 85, textY+2, Graphics.TOP | Graphics.LEFT);
                hasMoreText = true;
            }
        }
        // These labels sit three pixels higher than on the help page and two lower than on the
        // about page (-18 instead of -20+5 = -15 on help, -20 on about).
        g.drawString("确认", 22, 204-lineHeight-18, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", 154, 204-lineHeight-18, Graphics.TOP | Graphics.RIGHT);
        if (showSplash) {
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
    public final void drawAbout(Graphics g) {
        // Same unrolling panel over the background as drawHelp, driven by aboutProgress and
        // closingAbout.
        g.setClip(0, 0, 176, 204);
        if (!closingAbout) {
            if (aboutProgress <= 6) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(235,226,209);
                g.fillRect(5, 0, 166 , 204*aboutProgress / 6);
                for(int i = 0; i * 12 < 204*aboutProgress/6 ; i ++){
                    g.drawImage(panelSideImage, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(panelSideImage, 0, 0, panelSideImage.getWidth(), panelSideImage.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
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
                    g.drawImage(panelSideImage, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(panelSideImage, 0, 0, panelSideImage.getWidth(), panelSideImage.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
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
    hasMoreText = false;
    int textY = 0;
    g.setColor(0);
    g.setFont(smallFont);
    g.setFont(font);
    g.setColor(0,0,0);
    
    g.drawString("关于", 88, 20, Graphics.HCENTER|Graphics.TOP);
    g.setFont(smallFont);
    // The divider is placed three pixels higher than on the help pages, so the centred lines start
    // slightly higher.
    textY = 20 + (lineHeight+4-3);
    g.drawImage(frameImage, 88, textY, Graphics.TOP | Graphics.RIGHT);
    g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, textY, Graphics.TOP | Graphics.LEFT);
    
    textY = textY + (lineHeight+4) ;
    linesShown = 0;
    // aboutPage selects the list: aboutLines for 0 and creditsList for 1. Any other value draws
    // only the heading, the buttons and the labels.
    if(aboutPage==0){
    for (int j1 = scrollRow; j1 < aboutLines.length; j1++) {
        g.drawString(aboutLines[j1], 88, textY, Graphics.TOP | Graphics.HCENTER);
        textY += (lineHeight+1);
        linesShown++;
        if ((textY+lineHeight+6 > 204-lineHeight-6)){
            // With the three aboutLines and scrollRow 0, all entries usually fit, so no marker
            // is drawn.
            if (scrollRow + linesShown < aboutLines.length){
                g.drawImage(arrowMarkImage, 85, textY+2, Graphics.TOP | Graphics.LEFT);
                hasMoreText = true;
            }
            break;
        }
    }
    } else if(aboutPage==1){
    for (int j1 = scrollRow; j1 < creditsList.length; j1++) {
        g.drawString(creditsList[j1], 88, textY, Graphics.TOP | Graphics.HCENTER);
        textY += (lineHeight+1);
        linesShown++;
        if ((textY+lineHeight+6 > 204-lineHeight-6)){
            if (scrollRow + linesShown < creditsList.length){
                g.drawImage(arrowMarkImage, 85, textY+2, Graphics.TOP | Graphics.LEFT);
                hasMoreText = true;
            }
            break;
        }
    }
    }
    // The button pair is moved inward by aboutButtonOffset, set apart from the help page's
    // helpButtonOffset.
    g.drawRegion(buttonImage, 0, 0, buttonImage.getWidth(), buttonImage.getHeight(), Sprite.TRANS_MIRROR, 10+aboutButtonOffset/2, 20,  Graphics.TOP | Graphics.LEFT);
    g.drawImage(buttonImage,166-aboutButtonOffset/2,20, Graphics.TOP | Graphics.RIGHT);
    g.drawString("确认", 22, 204-lineHeight-20, Graphics.TOP | Graphics.LEFT);
    g.drawString("返回", 154, 204-lineHeight-20, Graphics.TOP | Graphics.RIGHT);
}

    // ── Draw restart-level confirmation ─────────────────────────────────
    public final void drawRestartDialog(Graphics g) {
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
        g.drawImage(dialogCapImage, 18,102,Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(dialogCapImage, 158,102,Graphics.VCENTER | Graphics.HCENTER);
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
    public boolean readingBarriersUpper;
    public int textHeight;
    public int startLives = 3;
    public Image loadingImage;
    public boolean fromPauseMenu;
    public int entryX;
    public int entryY;
    public int livesLeft;
    public int gameTicks = 1;
    /**
     * Matched against cameraSpeeds to find cameraSpeedIndex when the settings screen opens.
     */
    public int cameraSpeed = 6;
    public int cameraLead = 1;
    /**
     * Set to 3 - cameraLead before settings opens and drawn as a slider knob at 80 + 80 *
     * cameraLeadSlider / 3, so values 0 to 3 span x 80 to 160.
     */
    public int cameraLeadSlider;
    /**
     * Index into cameraSpeeds; drawn at 80 + 80 * cameraSpeedIndex / 9, so index 9 reaches the line end at x
     * 160.
     */
    public int cameraSpeedIndex;
    /**
     * Settings row holding the selection marker: 0, 1 and 2 put the button at y 80, 110 and 150.
     */
    public int cursorRow;
    public boolean cameraLocked;
    
    
    
    
    
    
    
    
    
    public boolean closingSettings;
    /**
     * Set only when key -22 closes the pause menu, so updatePauseMenu goes straight to scenario 3
     * instead of running the submenu action.
     */
    public boolean resumeGame;
    /**
     * Picks the option that the settings cursor sits on: x 88 when false, x 132 when true.
     */
    public boolean bubbleHidden;
    
    /**
     * Tick count of the settings screen, which drives both the panel wipe in drawSettings and the exit
     * delay in updateSettings.
     */
    public int settingsProgress;
    
    public boolean blinkEnabled;
    public int endTick;
    public int actionType;
    public int actionFrame;
    public int idleTicks;
    public int playerHeight;
    
    
    public int comboWindow;
    public boolean alive;
    public boolean skillActive;
    public boolean specialLaunched;
    public int cooldown;
    public int actionState;
    public int pendingDamage;
    public int hurtFrame;
    public boolean knockedBack;
    public boolean actionLocked;
    public boolean specialActive;
    public boolean poweredUp;
    public boolean crouched;
    public boolean autoRepeat;
    public int autoRepeatCount;
    public int powerTimer;
    public int standUpTimer;
    public int playerX;
    public int playerY;
    public int energy;
    public int enemyBlock;
    
    
    
    public int lingzhiCount;
    public boolean isFrozen;
    public boolean countdownActive;
    public int countdownLeft;
    public int countdownTick;
    public boolean fading;
    public boolean gameEnding;
    
    public boolean bubbleVisible;
    public int messageTimer;
    public String messageText;
    
    
    
    
    public int fadeTimer;
    public boolean prologuePending;
    /**
     * Draws the settings panel. While opening, the panel unrolls downward over settingsProgress 0 to 6
     * and its contents are revealed over 7 ticks. While closingSettings is set, the panel rolls
     * back up over 6 ticks and the contents hide over 5.
     */
    public final void drawSettings(Graphics graphics) {
        // Starts with a full-screen clip because the content clip set further down narrows it.
        graphics.setClip(0, 0, 176, 204);
        if (!closingSettings) {
            if (settingsProgress <= 6) {
                graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(235, 226, 209);
                // Panel height grows in sixths of the screen; settingsProgress 3 gives 204 * 3 / 6 = 102
                // pixels.
                graphics.fillRect(5, 0, 166, 204 * settingsProgress / 6);

                // Tiles 12-pixel border pieces until they cover the filled height; at 102 pixels
                // rows 0 to 8 are drawn, since 8 * 12 = 96 < 102 and 9 * 12 = 108 is not.
                for(int row = 0; row * 12 < 204 * settingsProgress / 6; ++row) {
                    graphics.drawImage(this.panelSideImage, 5, row * 12, Graphics.TOP | Graphics.LEFT);
                    // The mirrored border, anchored top-right at x 171, sits on
                    // the right edge, matching the left piece at x 5.
                    graphics.drawRegion(this.panelSideImage, 0, 0, this.panelSideImage.getWidth(), this.panelSideImage.getHeight(), Sprite.TRANS_MIRROR, 171, row * 12, Graphics.TOP | Graphics.RIGHT);
                }

                graphics.drawImage(this.frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // The frame top is drawn again rotated 180 degrees with a
                // bottom-left anchor at the panel's current bottom, so this edge travels down as
                // the panel opens.
                graphics.drawRegion(this.frameTopImage, 0, 0, this.frameTopImage.getWidth(), this.frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204 * settingsProgress / 6, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                // After tick 6 the panel is fully open, so only its inner area is repainted.
                graphics.setColor(235, 226, 209);
                graphics.fillRect(10, 20, 156, 164);
            }
        } else if (closingSettings) {
            if (settingsProgress <= 6) {
                graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(235, 226, 209);
                // The closing height counts down instead; settingsProgress 6 gives 204 * 0 / 6 = 0,
                // leaving only the background.
                graphics.fillRect(5, 0, 166, 204 * (6 - settingsProgress) / 6);

                for(int row = 0; row * 12 < 204 * (6 - settingsProgress) / 6; ++row) {
                    graphics.drawImage(this.panelSideImage, 5, row * 12, Graphics.TOP | Graphics.LEFT);
                    graphics.drawRegion(this.panelSideImage, 0, 0, this.panelSideImage.getWidth(), this.panelSideImage.getHeight(), Sprite.TRANS_MIRROR, 171, row * 12, Graphics.TOP | Graphics.RIGHT);
                }

                graphics.drawImage(this.frameTopImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.drawRegion(this.frameTopImage, 0, 0, this.frameTopImage.getWidth(), this.frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204 * (6 - settingsProgress) / 6, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
        }

        if (!closingSettings) {
            if (settingsProgress <= 7) {
                // Content is revealed in sevenths; settingsProgress 3 clips to 204 * 3 / 7 = 87 pixels.
                graphics.setClip(0, 0, 176, 204 * settingsProgress / 7);
            } else {
                graphics.setClip(0, 0, 176, 204);
            }
        } else if (closingSettings) {
            if (settingsProgress <= 5) {
                // At settingsProgress 5 this gives a zero-height clip. Past 5 the clip goes back to
                // full, which is why the check below skips drawing the contents in that case.
                graphics.setClip(0, 0, 176, 204 * (5 - settingsProgress) / 5);
            } else {
                graphics.setClip(0, 0, 176, 204);
            }
        }

        // Contents are drawn whenever the screen is opening, but during closing only up to tick 5.
        if (!closingSettings || settingsProgress <= 5) {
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
            if (!bubbleHidden) {
                cursorQuarter = 2;
            } else {
                cursorQuarter = 3;
            }

            graphics.drawImage(this.dialogCursor, 176 * cursorQuarter / 4, 80, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(this.secondLabelImage, 44, 110, Graphics.VCENTER | Graphics.HCENTER);
            graphics.setColor(0, 0, 0);
            graphics.drawLine(80, 110, 160, 110);
            // cameraLead 1 gives cameraLeadSlider 2, which places the knob at 80 + 160 / 3 = 133.
            graphics.drawImage(this.iconImage, 80 + 80 * cameraLeadSlider / 3, 110, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(this.thirdLabelImage, 44, 150, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawLine(80, 150, 160, 150);
            graphics.drawImage(this.iconImage, 80 + 80 * cameraSpeedIndex / 9, 150, Graphics.VCENTER | Graphics.HCENTER);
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
        // animStep wraps back to 0 on reaching 2500, so this branch runs on every tick.
        if (animStep < 2500) {
            ++animStep;
            checkRefreshRect(0, 0, 176, 204);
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
     * A nonzero scrollHoldTicks below 8 counts up once per tick; from 8 on, scrollText runs every tick,
     * and 0 leaves the cursor idle.
     */
    public final void updateHelp() {
        if (scrollHoldTicks > 0 && scrollHoldTicks < 8) {
            ++scrollHoldTicks;
        } else if (scrollHoldTicks >= 8) {
            this.scrollText();
        }

        ++helpButtonOffset;
        checkRefreshRect(0, 0, 176, 40);
        if (helpButtonOffset == 10) {
            helpButtonOffset = 0;
        }

        if (helpProgress < 2500) {
            ++helpProgress;
        }

        if (closingHelp && helpProgress >= 10) {
            helpProgress = 0;
            closingHelp = false;
            scrollRow = 0;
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
            checkRefreshRect(0, 0, 176, 204);
        }
    }

    /**
     * Advances one gameplay tick. A fade blocks everything else; after that come timers, enemies,
     * the player, objects and projectiles, in that order.
     */
    public final void updatePlay() {
        if (fading) {
            if (fadeTimer > 0) {
                --fadeTimer;
            }

            // Only the tick that brings fadeTimer down to 7 loads the door's target level, so a
            // fade that starts below 8 loads nothing.
            if (fadeTimer == 7) {
                loadLevel(doorTargetId, targetSpawnX, targetSpawnY);
            }

            if (fadeTimer == 0) {
                fading = false;
            }

            checkRefreshRect(0, 0, 176, 204);
            // Returning here keeps enemies, the player and all timers still for the whole fade.
            return;
        }

        if (actionFrame < 2500) {
            ++actionFrame;
            // While powered up, actionFrame is held at powerTimer / 10; for example, powerTimer 45
            // caps it at 4. actionLocked forces it back to 0.
            if (poweredUp && actionFrame >= powerTimer / 10) {
                actionFrame = powerTimer / 10;
            }

            if (actionLocked) {
                actionFrame = 0;
            }
        }

        if (particleTicks > 0) {
            updateRain();
            --particleTicks;
            if (particleTicks == 0) {
                // When the last particle tick ends, all 20 slots are reset to evenly spaced
                // columns; index 10 lands at x 176 * 10 / 20 = 88.
                for (int index = 0; index < 20; ++index) {
                    particleActive[index] = false;
                    rainY[index] = 0;
                    rainX[index] = 176 * index / 20;
                }
            }
        }

        if (messageTimer > 0) {
            --messageTimer;
            if (messageTimer <= 0) {
                bubbleVisible = false;
            }
        }

        // countdownLeft drops by one every 17 ticks and calls runLevelEvent at zero; the value 100
        // set on continue lasts 1700 ticks.
        if (countdownActive) {
            ++countdownTick;
            if (countdownTick == 17) {
                countdownTick = 0;
                if (countdownLeft > 0) {
                    --countdownLeft;
                    if (countdownLeft == 0) {
                        runLevelEvent(countdownEvent);
                    }
                }
            }
        }

        // The crouch's stand-up countdown pauses during actionState 1011 or while actionLocked. On
        // expiry it ends the crouch, sets playerHeight back to 38 and clears actionState.
        if (standUpTimer > 0 && actionState != 1011 && !actionLocked) {
            --standUpTimer;
            if (standUpTimer <= 0) {
                crouched = false;
                playerHeight = 38;
                actionState = 0;
            }
        }

        if (invulnTicks > 0) {
            --invulnTicks;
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

        // A freeze stops the platforms and the updates of enemies, objects and projectiles, but the
        // player is still updated each tick.
        if (!isFrozen) {
            movePlatforms();
            for (int index = 0; index < 20; ++index) {
                if (enemyActive[index]) {
                    updateEnemy(index);
                }
            }
        }

        updatePlayer();
        if (!isFrozen) {
            for (int index = 0; index < 30; ++index) {
                if (slotActive[index]) {
                    updateSprite(index);
                }
            }

            for (int index = 0; index < 30; ++index) {
                // A projectile whose hold timer runs out is cleared before the active check, so it gets
                // no update on that tick; an active projectile with a zero timer never expires here.
                if (projectileHoldTimer[index] > 0) {
                    --projectileHoldTimer[index];
                    if (projectileHoldTimer[index] <= 0) {
                        projectileActive[index] = false;
                        projectileHoldTimer[index] = 0;
                    }
                }

                if (projectileActive[index]) {
                    updateProjectile(index);
                }
            }
        }

        // When comboWindow runs out, the combo step, attack frame and chain flags are cleared
        // together so no partial combo carries over.
        if (comboWindow > 0) {
            --comboWindow;
            if (comboWindow == 0) {
                comboLevel = 0;
                attackFrame = 0;
                comboToSecond = false;
                comboToThird = false;
                attackConnected = false;
            }
        }

        if (cooldown > 0) {
            --cooldown;
            // The follow-up dash attack stays available only until cooldown reaches zero.
            if (cooldown == 0) {
                specialLaunched = false;
            }
        }

        if (poweredUp) {
            --powerTimer;
            if (powerTimer <= 0) {
                poweredUp = false;
            }
        }
    }

    /**
     * Exits the submenu ten ticks after a close. resumeGame picks scenario 3 directly; otherwise
     * runSubmenuAction runs on the selected entry.
     */
    public final void updatePauseMenu() {
        if (pauseMenuProgress < 2500) {
            ++pauseMenuProgress;
        }

        if (closingPauseMenu && pauseMenuProgress >= 10) {
            pauseMenuProgress = 0;
            closingPauseMenu = false;
            if (!resumeGame) {
                this.runSubmenuAction();
            } else if (resumeGame) {
                this.gotoScenario(3);
            }

            // Cleared after either branch so the next close defaults to the submenu action.
            resumeGame = false;
        }

        if (pauseMenuProgress <= 10) {
            checkRefreshRect(0, 0, 176, 204);
        }

    }

    /**
     * Moves on to scenario 1 on its first tick.
     */
    public final void updateIntro() {
        this.gotoScenario(1);
    }

    /**
     * Ten ticks after closingChapter, goes to scenario 3, unless gameEnding is set; in that case it
     * stays on this scenario and only sets showSplash.
     */
    public final void updateChapter() {
        if (chapterProgress < 2500) {
            ++chapterProgress;
        }

        if (closingChapter && chapterProgress >= 10) {
            chapterProgress = 0;
            closingChapter = false;
            scrollRow = 0;
            if (!gameEnding) {
                gotoScenario(3);
            } else if (gameEnding) {
                gameEnding = false;
                showSplash = true;
            }
        }

        checkRefreshRect(0, 0, 176, 204);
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
     * Unlike updateHelp, the else branch here also calls scrollText when scrollHoldTicks is 0 or
     * negative.
     */
    public final void updateAbout() {
        if (scrollHoldTicks > 0 && scrollHoldTicks < 8) {
            ++scrollHoldTicks;
        } else {
            this.scrollText();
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
            scrollRow = 0;
            if (this.fromPauseMenu) {
                this.fromPauseMenu = false;
                gotoScenario(5);
            } else {
                this.gotoScenario(1);
            }
        }

        this.checkRefreshRect(0, 0, 176, 204);
    }

    /**
     * screenTicks stops at 100; on tick 8 the default choice becomes 1, and onRestartKey ignores a
     * confirm before then.
     */
    public final void updateRestartDialog() {
        if (screenTicks < 100) {
            ++screenTicks;
            if (screenTicks == 8) {
                confirmSelection = 1;
            }
        }

        checkRefreshRect(0, 0, 176, 204);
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

        this.checkRefreshRect(0, 0, 176, 204);
    }

    /**
     * Drives settingsProgress for drawSettings. Ten ticks after closingSettings, it returns to scenario 5
     * when opened from the pause submenu, otherwise to scenario 1.
     */
    public final void updateSettings() {
        if (settingsProgress < 2500) {
            ++settingsProgress;
        }

        if (closingSettings && settingsProgress >= 10) {
            settingsProgress = 0;
            closingSettings = false;
            if (this.fromPauseMenu) {
                this.fromPauseMenu = false;
                System.gc();
                gotoScenario(5);
            } else {
                this.gotoScenario(1);
            }
        }

        if (settingsProgress <= 20) {
            this.checkRefreshRect(0, 0, 176, 204);
        }

    }

    /**
     * Key code -21 counts as FIRE. LEFT and RIGHT move the selection with wraparound, unless
     * entry 0's sub-choice is open, in which case they toggle promptYes.
     */
    public final void onMenuKey(int keyCode) {
        int action;
        if (keyCode == -21) {
            action = Canvas.FIRE;
        } else {
            action = this.getGameAction(keyCode);
        }

        switch (action) {
            case Canvas.LEFT:
                if (newGamePrompt) {
                    promptYes = !promptYes;
                    return;
                }

                // Moving from index 5 wraps to 0; moving back from 0 (RIGHT) wraps to 5.
                if (menuIndex <= 5) {
                    if (menuIndex == 5) {
                        menuIndex = 0;
                    } else {
                        menuIndex = menuIndex + 1;
                    }

                    checkRefreshRect(0, 0, 176, 204);
                }
                break;
            case Canvas.RIGHT:
                if (newGamePrompt) {
                    promptYes = !promptYes;
                    return;
                }

                if (menuIndex >= 0) {
                    if (menuIndex == 0) {
                        menuIndex = 5;
                    } else {
                        menuIndex = menuIndex - 1;
                    }

                    checkRefreshRect(0, 0, 176, 204);
                }
                break;
            case Canvas.FIRE:
                // Entry 0 confirms in two steps: the first press opens the sub-choice with
                // promptYes false. A second press closes the menu only if promptYes is true;
                // otherwise it just closes the sub-choice.
                if (menuIndex == 0 && promptYes && newGamePrompt || menuIndex != 0) {
                    screenTicks = 0;
                    animStep = 0;
                    closingMenu = true;
                    newGamePrompt = false;
                } else if (menuIndex == 0) {
                    newGamePrompt = !newGamePrompt;
                    if (newGamePrompt) {
                        promptYes = false;
                    }
                }
        }

    }

    /**
     * Key code -21 counts as FIRE. RIGHT selects choice 0 and LEFT selects choice 1,
     * and a confirm is accepted only from tick 8 on.
     */
    public final void onRestartKey(int keyCode) {
        int action;
        if (keyCode == -21) {
            action = Canvas.FIRE;
        } else {
            action = this.getGameAction(keyCode);
        }

        if (confirmSelection == 1 && action == Canvas.RIGHT) {
            confirmSelection = 0;
        } else if (this.confirmSelection == 0 && action == Canvas.LEFT) {
            confirmSelection = 1;
        }

        // Choice 0 goes back to scenario 1; choice 1 continues play in scenario 3 after resetting
        // the player.
        if ((action == Canvas.FIRE || keyCode == -6) && this.screenTicks >= 8) {
            if (this.confirmSelection == 0) {
                screenTicks = 0;
                System.gc();
                this.gotoScenario(1);
            } else if (this.confirmSelection == 1) {
                screenTicks = 0;
                // The respawn position is taken from entryX and entryY, one coin is spent
                // and lingzhiCount is set to 1.
                this.playerX = this.entryX;
                this.playerY = this.entryY;
                --this.livesLeft;
                this.lingzhiCount = 1;
                if (countdownActive) {
                    countdownLeft = 100;
                }

                actionType = 0;
                actionFrame = 0;
                idleTicks = 0;
                comboLevel = 0;
                attackFrame = 0;
                comboToSecond = false;
                comboToThird = false;
                attackConnected = false;
                specialLaunched = false;
                cooldown = 0;
                actionLocked = false;
                airDrift = 0;
                knockedBack = false;
                hurtFrame = 0;
                actionState = 0;
                // Energy restarts at 140 on every continue.
                energy = 140;
                alive = true;
                pendingDamage = 0;
                comboWindow = 0;
                skillActive = false;
                specialActive = false;
                attackFrame = 0;
                airborne = false;
                dashing = false;
                cameraLocked = false;
                autoRepeatCount = 0;
                autoRepeat = false;
                enemyBlock = 0;
                bubbleVisible = false;
                messageText = "";
                // drawState is 1 only when facing is 2.
                if (facing == 2) {
                    drawState = 1;
                } else {
                    drawState = 0;
                }

                this.gotoScenario(3);
            }
        }

        this.checkRefreshRect(0, 0, 176, 204);
    }

    /**
     * Ignores keys during the first 10 ticks and while closing. Key -22 closes straight to
     * scenario 3, FIRE closes through the selected submenu entry, and UP and DOWN move
     * pauseMenuIndex.
     */
    public final void onPauseMenuKey(int keyCode) {
        if (!closingPauseMenu && pauseMenuProgress > 10) {
            int action;
            if (keyCode == -21) {
                action = Canvas.FIRE;
            } else if (keyCode == -22) {
                closingPauseMenu = true;
                pauseMenuProgress = 0;
                resumeGame = true;
                return;
            } else {
                action = this.getGameAction(keyCode);
            }

            switch (action) {
                case Canvas.UP:
                    // keyCode is reused as a temporary here; moving up from entry 0 wraps to 4.
                    if (pauseMenuIndex >= 0) {
                        if (pauseMenuIndex == 0) {
                            keyCode = 4;
                        } else {
                            keyCode = pauseMenuIndex - 1;
                        }

                        pauseMenuIndex = keyCode;
                        checkRefreshRect(0, 30, 176, 210);
                    }
                    break;
                case Canvas.DOWN:
                    if (pauseMenuIndex <= 4) {
                        // Moving down from entry 4 wraps to 0.
                        if (pauseMenuIndex == 4) {
                            keyCode = 0;
                        } else {
                            keyCode = pauseMenuIndex + 1;
                        }

                        pauseMenuIndex = keyCode;
                        checkRefreshRect(0, 30, 176, 210);
                    }
                    break;
                case Canvas.FIRE:
                    screenTicks = 0;
                    closingPauseMenu = true;
                    pauseMenuProgress = 0;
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
     * Runs the action that menuActions maps menuIndex to: 0 starts a new game, 1 loads the saved
     * one, and 2 to 5 open other scenarios.
     */
    private void runMenuAction() {
        int entry;
        switch (entry = this.menuActions[menuIndex]) {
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

                startRun(1, 0, 0);
                blinkEnabled = true;
                prologuePending = true;
                // A new game clears the last two chapterShown, while loading clears only the
                // last one.
                chapterShown[storyChapters.length - 1] = false;
                chapterShown[storyChapters.length - 2] = false;
                gotoScenario(9);
                break;
            case 1:
                try {
                    this.recordStore = RecordStore.openRecordStore(this.recordName, true);
                    if (this.recordStore.getNumRecords() > 0) {
                        byte[] data = this.recordStore.getRecord(1);
                        DataInputStream dataStream;
                        // The three ints are read in the order they were written and passed
                        // straight to startRun; an empty store falls back to 1, 0, 0.
                        startRun((dataStream = new DataInputStream(new ByteArrayInputStream(data))).readInt(), dataStream.readInt(), dataStream.readInt());
                    } else {
                        startRun(1, 0, 0);
                    }

                    chapterShown[storyChapters.length - 1] = false;
                    this.gotoScenario(9);
                    return;
                } catch (Exception e) {
                    return;
                } finally {
                    closeSave();
                }
            case 2:
                scrollRow = 0;
                this.gotoScenario(2);
                break;
            case 3:
                // cameraLead 1 gives cameraLeadSlider 2. cameraSpeedIndex becomes the last index whose value
                // equals cameraSpeed, and it keeps its old value if none matches.
                cameraLeadSlider = 3 - cameraLead;

                for(entry = 0; entry < cameraSpeeds.length; ++entry) {
                    if (cameraSpeeds[entry] == cameraSpeed) {
                        cameraSpeedIndex = entry;
                    }
                }

                this.gotoScenario(15);
                break;
            case 4:
                scrollRow = 0;
                gotoScenario(10);
                break;
            case 5:
                this.gotoScenario(7);
        }

    }

    /**
     * Runs the action that pauseMenuActions maps pauseMenuIndex to; entries 1 and 2 set fromPauseMenu so
     * the opened screen later returns to scenario 5.
     */
    private void runSubmenuAction() {
        int entry;
        switch (entry = pauseMenuActions[pauseMenuIndex]) {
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
                cameraLeadSlider = 3 - cameraLead;

                for(entry = 0; entry < cameraSpeeds.length; ++entry) {
                    if (cameraSpeeds[entry] == cameraSpeed) {
                        cameraSpeedIndex = entry;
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
 * handlers for each screen: play, intro, chapter, help, about and settings. On the play screen,
 * onPlayKey records the pressed game action in actionType, actionFrame and actionState, and
 * onPlayKeyReleased settles that state when the same key comes up; lastKey and keyHeld link the
 * two calls. The menu handlers set scrollDirection to 1 or 2 and call scrollText, or they set a
 * closing flag, and the matching release handler sets scrollDirection back to -1. Sprite size
 * lookups and two static table searches support door handling and level loading.
 */

	public boolean readingDoors;
	public boolean logoShown;
	
	
	
	
	
	public int attackKind;
	public boolean downHeld;
	public boolean dying;
	
	
	
	
	public int trailX1;
	public int trailY1;
	public int trailX2;
	public int trailY2;
	public int trailX3;
	public int trailY3;
	
	public int messageX;
	public int messageY;
	public int levelIndex;
	public boolean leftHeld;
	public boolean rightHeld;
	public boolean fireHeld;
	public static final int[] chapterLevels;
	/**
	 * True while a play key is held; it is cleared only by a release of the same key code.
	 */
	public boolean keyHeld;
	
	public int lastActionFrame;
	public int routeMode;
	
	public int chapterPair;
	public int doorTargetId;
	public int targetSpawnX;
	public int targetSpawnY;

	public final void onPlayKey(final int keyCode) {
		// Checked before the fading guard, so key -21 still leaves the screen during a door fade.
		if (keyCode == -21) {
			this.pauseMenuIndex = 0;
			this.gotoScenario(5);
			return;
		}
		if (this.fading) {
			return;
		}
		final int gameAction = this.getGameAction(keyCode);
		// Only one key is tracked: a new press first runs the held key's release logic.
		if (this.keyHeld) {
			this.onPlayKeyReleased(this.lastKey);
		}
		this.keyHeld = true;
		this.lastKey = keyCode;
		// Key 42 ('*') spends one lingzhi to enter power mode; the poweredUp guard stops a
		// second press from spending another.
		if (keyCode == Canvas.KEY_STAR && lingzhiCount > 0 && !poweredUp) {
			actionFrame=0;
			 poweredUp = true;
			 powerTimer=500;
			--lingzhiCount;
		}
		if (gameAction != Canvas.FIRE) {
			autoRepeatCount=0;
			autoRepeat = false;
		}
		// While actionLocked, keys only record the action and combo flags, and no movement state is
		// set.
		if (actionLocked) {
			actionType = gameAction;
			if (gameAction == Canvas.FIRE) {
				if (dashAttacking && attackKind == 1) {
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
		// A non-fire press while idle with comboWindow running cancels the pending combo chain.
		if (actionState == 0 && comboWindow > 0 && gameAction != Canvas.FIRE) {
			comboWindow=0;
			comboLevel=0;
			attackFrame=0;
			comboToSecond = false;
			comboToThird = false;
			attackConnected = false;
		}
		switch (gameAction) {
			case Canvas.LEFT: {
				leftHeld = true;
				// Leaving crouched always resets standUpTimer to -1 and playerHeight to 38; RIGHT and
				// UP do the same.
				if (crouched) {
					standUpTimer = -1;
					crouched = false;
					playerHeight = 38;
				}
				leftHeld = true;
				// Pressing left again at frame 3 gives 1002 and forces actionFrame to 5; a third
				// press at exactly frame 5 matches neither branch, so the state is kept.
				if (actionType == Canvas.LEFT && actionFrame < 5) {
					actionType = Canvas.LEFT;
					actionFrame = 5;
					actionState = 1002;
				}
				else if (actionType != Canvas.LEFT || actionFrame > 5) {
					actionType=Canvas.LEFT;
					actionFrame = 0;
					actionState = 2;
				}
				break;
			}
			case Canvas.RIGHT: {
				this.rightHeld = true;
				if (crouched) {
					standUpTimer = -1;
					crouched = false;
					playerHeight = 38;
				}
				rightHeld = true;
				if (actionType == Canvas.RIGHT && actionFrame < 5) {
					actionType = Canvas.RIGHT;
					actionFrame = 5;
					actionState = 1004;
				}
				else if (actionType != Canvas.RIGHT || actionFrame > 5) {
					actionType=Canvas.RIGHT;
					actionFrame = 0;
					actionState = 5;
				}
				break;
			}
			case Canvas.UP: {
				if (crouched) {
					standUpTimer = -1;
					crouched = false;
					playerHeight = 38;
				}
				int idx=0;
				// Scans all ten doors, and the first door whose box holds the player wins: playerY
				// in [doorY-10, doorY] and playerX in [doorX-5, doorX+15].
				while(idx<10) {
					if(doorActive[idx] && playerY<= doorY[idx] && playerY>= doorY[idx] - 10 && playerX>= doorX[idx]-5 && playerX<= doorX[idx] +15) {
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
								actionType = Canvas.UP;
								actionFrame = 0;
								return;
							}
							// A held key is used up: its flag is cleared and the door is opened
							// for this level, so one key opens one door.
							if(keysHeld[doorKey[idx]-1]) {
								keysHeld[doorKey[idx]-1] = false;
								doorKey[idx]=0;
								doorStillLocked[levelIndex][idx] = false;
								actionType = Canvas.UP;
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
							actionType = Canvas.UP;
							actionFrame = 0;
							return;
						}
						else {
							// An open door starts a fade and records the target and the spawn
							// point; further play keys are ignored until fading clears.
							fading=true;
							fadeTimer=16;
							doorTargetId = doorTarget[idx];
							targetSpawnX=doorSpawnX[idx];
							targetSpawnY=doorSpawnY[idx];
							chapterPair=findChapterPair(doorTargetId);
							// Reads tileCodes[levelIndex-1], so levelIndex must be at least 1
							// here.
							if(tileCodes[levelIndex-1]==522) {
								if(idx+1==1) { routeMode = 1;}
								if(idx+1==3) {	routeMode = 2;}
							}
							stepRouteState(LevelScreen.tileCodes[levelIndex - 1], idx + 1);
							// The first visit to a target found in chapterLevels marks the even slot
							// 2*index and shows scenario 12; -1 skips this.
							if(chapterPair>=0 && !chapterShown[2*chapterPair]) {
								chapterShown[2*chapterPair]=true;
								chapterIndex = 2*chapterPair;
								gotoScenario(12);
							}
							return;
						}
					}
					idx++;
				}
				// With no door in reach, the air drift comes from a left or right press within 5 idle
				// ticks, and a queued 1002 or 1004 state forces fastJump.
				if(actionType==Canvas.LEFT && idleTicks<=5) {
					airDrift=2;
				}
				else if(actionType ==Canvas.RIGHT && idleTicks<=5) {
					airDrift=5;
				}
				else if(!airborne) {
					airDrift=0;
				}
				if(actionState == 1002) {
					fastJump=true;
					airDrift=2;
				}
				else if(actionState == 1004) {
					fastJump=true;
					airDrift=5;
				}
				actionType = Canvas.UP;
				actionFrame = 0;
				actionState = 1;
				break;
			}
			case Canvas.DOWN: {
				// A second DOWN within 5 frames gives 1003; otherwise crouched turns on and the
				// state becomes 1003 only if it was already on.
				if (actionType == Canvas.DOWN && actionFrame <= 5) {
					actionFrame = 0;
					actionState = 1003;
				} else {
					downHeld = true;
					actionType = Canvas.DOWN;
					actionFrame = 0;
					if (crouched) {
						actionState = 1003;
					} else {
						actionState = 6;
					}
					crouched = true;
					standUpTimer = -1;
					return;
				}
				break;
			}
			case Canvas.FIRE:{
				this.fireHeld = true;
				// FIRE follows one of three paths: start a dash attack or powered skill, collect a
				// pickup or start the combo, or, during crouched, set state 1011.
				if(dashing && !dashAttacking) {
					actionFrame=0;
					if(!poweredUp) {
						actionState = 1009;
						dashAttacking=true;
						if(specialLaunched) {attackKind=2;}
						else {attackKind=1;}
						attackFrame=0;
						trailX3=trailX2=trailX1=playerX;
						trailY3=trailY2=trailY1=playerY;
					}
					else {
						actionState = 1010;
						powerTimer -= 100;
						skillActive = true;
					}
				}
				else if(!crouched) {
					for(int idx=0;idx<10;++idx) {
						// Pickup box: playerY in [pickupY, pickupY+playerHeight] and playerX in
						// [pickupX-playerWidth, pickupX+10]; a match returns without touching
						// actionState.
						if(pickupActive[levelIndex][idx] && playerY>=pickupY[levelIndex][idx] && playerY-playerHeight<=pickupY[levelIndex][idx] && playerX + playerWidth>=pickupX[levelIndex][idx] && playerX<=pickupX[levelIndex][idx]+10) {
							collectPickup(idx);
							actionType = Canvas.FIRE;
							actionFrame = 0;
							return;
						}
					}
					actionType = Canvas.FIRE;
					actionFrame = 0;
					actionState = 8;
				}
				else {
					actionState=1011;
					standUpTimer=10;
				}
				 actionType = Canvas.FIRE;
			}
			 break;
		}
	}

	public final void onIntroKey() {
		// After a blank screen the first key only clears it and sets screenTicks to 10; the next key
		// moves on to scenario 1.
		if (blankScreen) {
			blankScreen = false;
			screenTicks=10;
			checkRefreshRect(0, 0, 176, 204);
		}
		else {
			screenTicks=0;
			gotoScenario(1);
		}
	}

	public final void onChapterKey(final int keyCode) {
		if (showSplash) {
			showSplash=false;
			chapterProgress=0;
			System.gc();
			gotoScenario(1);
			return;
		}
		if (closingChapter) {
			return;
		}
		int gameAction;
		if (keyCode == -21 || keyCode == -22) {
			gameAction = Canvas.FIRE;
		}
		else {
			gameAction = this.getGameAction(keyCode);
		}
		// Fire counts only after chapterProgress passes 10, so a press carried over from the last
		// screen does not close the chapter text at once.
		if ((keyCode == -21 || keyCode == -22 || gameAction == Canvas.FIRE) && chapterProgress > 10) {
			scrollDirection=-1;
			chapterProgress=0;
			closingChapter = true;
			return;
		}
		switch (gameAction) {
			case Canvas.UP: {
				scrollDirection=1;
				scrollText();
				break;
			}
			case Canvas.DOWN: {
				scrollDirection=2;
				scrollText();
				break;
			}
		}
		// Stays 1 until a release handler resets it to 0.
		scrollHoldTicks = 1;
	}
	public final void onHelpKey(final int keyCode) {
		if (closingHelp) {
			return;
		}
		int gameAction;
		if (keyCode == -21 || keyCode == -22) {
			gameAction = Canvas.FIRE;
		}
		else {
			gameAction = this.getGameAction(keyCode);
		}
		if ((keyCode == -21 || keyCode == -22 || gameAction == Canvas.FIRE)) {
			scrollDirection=-1;
			helpProgress=0;
			closingHelp = true;
			return;
		}
		switch (gameAction) {
			case Canvas.UP: {
				scrollDirection=1;
				scrollText();
				break;
			}
			case Canvas.LEFT: {
				// Left and right cycle helpPage through 0..2 in both directions: left from 0
				// gives 2, right from 2 gives (1+2)%3 = 0.
				scrollRow = 0;
				if (helpPage == 0) {
					helpPage = 2;
				}
				else {
					helpPage--;
				}
				checkRefreshRect(0, 0, 176, 204);
				break;
			}
			case Canvas.RIGHT: {
				scrollRow = 0;
				helpPage = (1 + helpPage) % 3;
				checkRefreshRect(0, 0, 176, 204);
				break;
			}
			case Canvas.DOWN: {
				scrollDirection=2;
				scrollText();
				break;
			}
		}
		scrollHoldTicks = 1;
	}
	/**
	 * scrollDirection 1 lowers scrollRow but never below 0; 2 raises it only while hasMoreText, with no
	 * upper bound here.
	 */
	private void scrollText() {
		if (scrollDirection == 1) {
			if (scrollRow > 0) {
				scrollRow--;
				checkRefreshRect(0, 0, 176, 204);
			}
		}
		else if (scrollDirection == 2 && hasMoreText) {
			scrollRow++;
			checkRefreshRect(0, 0, 176, 204);
		}
	}
	public final void onAboutKey(final int keyCode) {
		int gameAction;
		if (keyCode != -21 && keyCode != -22) {
			gameAction = this.getGameAction(keyCode);
		}
		else {
			gameAction = Canvas.FIRE;
		}
		if (keyCode == -21 || keyCode == -22) {
			gameAction = Canvas.FIRE;
		}
		// Key -7 closes the screen the same way fire does.
		if(keyCode==-7) {
			scrollDirection=-1;
			aboutProgress=0;
			closingAbout =true;
			return;
		}
		switch (gameAction) {
			case Canvas.FIRE: {
				scrollDirection=-1;
				aboutProgress=0;
				closingAbout =true;
				return;
			}
			case Canvas.UP: {
				scrollDirection=1;
				scrollText();
				break;
			}
			case Canvas.LEFT: {
				scrollRow = 0;
				// Toggles aboutPage between 0 and 1.
				aboutPage=1 - aboutPage;
				checkRefreshRect(0, 0, 176, 204);
				break;
			}
			case Canvas.RIGHT: {
				scrollRow = 0;
				aboutPage = 1 - aboutPage;
				checkRefreshRect(0, 0, 176, 204);
				break;
			}
			case Canvas.DOWN: {
				scrollDirection=2;
				scrollText();
				break;
			}
		}
	}
	public final void onSettingsKey(final int keyCode) {
		int gameAction;
		if (keyCode == -21) {
			gameAction = Canvas.FIRE;
		}
		else if (keyCode == -22) {
			// Key -22 closes the screen without applying any setting.
			scrollDirection=-1;
			settingsProgress=0;
			closingSettings = true;
			return;
		}
		else {
			gameAction = this.getGameAction(keyCode);
		}
		switch (gameAction) {
			case Canvas.FIRE: {
				this.screenTicks = 0;
				// Applies the chosen settings: with cameraLeadSlider 1 and cameraSpeedIndex 4, cameraLead
				// becomes 2 and cameraSpeed becomes cameraSpeeds[4].
				cameraLead=3-cameraLeadSlider;
				cameraSpeed=cameraSpeeds[cameraSpeedIndex];
				updateCamera();
				settingsProgress=0;
				closingSettings = true;
				break;
			}
			case Canvas.UP: {
				// Rows wrap in 0..2, so UP from row 0 goes to row 2.
				cursorRow=cursorRow == 0 ? 2 : (cursorRow-1);
				checkRefreshRect(0, 0, 176, 204);
				break;
			}
			case Canvas.DOWN: {
				cursorRow=cursorRow == 2 ? 0 : (cursorRow+1);
				checkRefreshRect(0, 0, 176, 204);
				break;
			}
			case Canvas.LEFT: {
				if (cursorRow == 0) {
					bubbleHidden = !bubbleHidden;
				}
				else if (cursorRow == 1) {
					if(cameraLeadSlider>0) {--cameraLeadSlider;}
				}
				else if (cursorRow == 2 && cameraSpeedIndex > 0) {
					--cameraSpeedIndex;
				}
				checkRefreshRect(0, 0, 176, 204);
				break;
			}
			case Canvas.RIGHT: {
				if (cursorRow == 0) {
					bubbleHidden = !bubbleHidden;
				}
				else if (cursorRow == 1) {
					if(cameraLeadSlider<3) {++cameraLeadSlider;}
				}
				else if (cursorRow == 2 && cameraSpeedIndex < 9) {
					++cameraSpeedIndex;
				}
				checkRefreshRect(0, 0, 176, 204);
				break;
			}
		}
	}
	public final void onPlayKeyReleased(final int keyCode) {
		// Ignores releases of any key other than the last one pressed, and clears all
		// held-direction flags.
		if (lastKey != keyCode) return;
		keyHeld = false;
		idleTicks=0;
		leftHeld = false;
		rightHeld=false;
		fireHeld=false;
		downHeld=false;
		// Fire held for 10 frames or more becomes 1006; in power mode, 12 frames take 120 from
		// powerTimer.
		if (actionType == Canvas.FIRE && actionFrame >= 10) {
			actionState = 1006;
			if (poweredUp) {
				lastActionFrame = actionFrame;
				powerTimer -= actionFrame * 10;
			}
		}
		else if(actionState == 1001 || actionState ==1002 || actionState ==1003 || actionState ==1004) {
			// a queued double-tap move keeps its state
		}
		else if (actionType == Canvas.UP) {
			// Releasing up returns to idle unless fire state 8 or actionLocked is active.
			jumpHeld=false;
			if (actionState == 8 || actionLocked) return;
				actionState = 0;
		}
		else if(actionType==Canvas.DOWN && crouched) {
			// Releasing down during crouched starts a 10-tick standUpTimer instead of going
			// idle.
			standUpTimer=10;
		}
		else if (!knockedBack && !actionLocked && !dying && !crouched && !autoRepeat) {
				actionState = 0;
		}
	}

	public final void onHelpKeyReleased() {
		// Stops cursor movement by clearing scrollHoldTicks and scrollDirection.
		scrollHoldTicks = 0;
		scrollDirection=-1;
	}
	public final void onChapterKeyReleased() {
		scrollHoldTicks = 0;
		scrollDirection=-1;
	}
	public final void onAboutKeyReleased() {
		scrollHoldTicks = 0;
		scrollDirection=-1;
	}
	private int getWidthFor(final int typeCode) {
		// Codes 1..20 index spriteWidths directly, so the array needs at least 21 entries; codes
		// 81..90 are 20 wide, and codes not listed give 0. For example, 34 gives 39.
		if (typeCode > 0 && typeCode <= 20) {
			return this.spriteWidths[typeCode];
		}
		if (typeCode > 80 && typeCode <= 90) {
			return 20;
		}
		switch (typeCode) {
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
	private int getHeightFor(final int typeCode) {
		// Matches getWidthFor: codes 1..20 come from spriteHeights and codes 81..90 are 20 high;
		// for example, 41 gives 60 and codes not listed give 0.
		if (typeCode > 0 && typeCode <= 20) {
			return this.spriteHeights[typeCode];
		}
		if (typeCode > 80 && typeCode <= 90) {
			return 20;
		}
		switch (typeCode) {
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
	private static int findLevelIndex(final int levelId) {
		for (int i = 0; i < LevelScreen.tileCodes.length; ++i) {
			if (levelId == LevelScreen.tileCodes[i]) {
				return i+1;
			}
		}
		return 0;
	}
	/**
	 * Returns a 0-based index or -1; onPlayKey checks for -1 before using the result.
	 */
	private static int findChapterPair(final int levelId) {
		for (int i = 0; i < LevelScreen.chapterLevels.length; ++i) {
			if (levelId == LevelScreen.chapterLevels[i]) {
				return i;
			}
		}
		return -1;
	}

/*
 * Draws one frame of a side-scrolling level onto a 176 by 204 pixel Graphics area, shifting every
 * world coordinate by the camera position in cameraX and cameraY. drawScenery first fills a
 * background chosen by mapType, some of which scroll at a fraction of the camera's speed. It then
 * walks four int arrays of barrier triplets and draws each entry as a row of 60-pixel tiles at a
 * fixed height per array. Odd type codes are drawn in one group of passes and even codes in a
 * later group, so even entries cover odd ones, and the level's left and right walls are painted
 * last. All images, the arrays, levelWidth and the flags must be set before drawScenery runs,
 * because it reads them with no null or length checks.
 */
/**
 * Keeps the screen's drawing state in public fields that drawScenery reads. Only random and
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
    public Image cloudImage;

    /**
     * Selects the background in drawScenery. Maps 0 and 2 are black, 1 is a banded horizon with
     * moving lines, 8 and 10 are a flat fill, 3 and 9 are a starfield, and 4 to 7 are brown. Only
     * 4 to 7 also get edge walls, and any other value paints no background.
     */
    public int mapType;

    

    /**
     * When true, every visible Upper, Mid and Ground tile is first given six flameImages, 10 pixels
     * apart and bottom-centred on the tile's row line. Highest tiles never get panels.
     */
    public boolean floorsOnFire;

    /**
     * World width in pixels. The right wall stands at levelWidth - 13, and the right edge is drawn
     * once cameraX reaches levelWidth - 226, for example 774 in a 1000-pixel level.
     */
    public int levelWidth;

    /**
     * Paints one frame back to front: the background, Highest type-91 columns, odd codes of Upper,
     * Mid and Ground, even codes of Ground, Mid, Upper and Highest, and finally the edge walls. Changing the
     * order of these passes changes which layer covers which. Tiles are culled only by the screen
     * x of their left edge and never by y, so draws that fall off screen are simply discarded by
     * Graphics clipping.
     */
    private void drawScenery(Graphics graphics) {
            switch (mapType) {
                // Maps 0 and 2 clear the whole 176 by 204 area to black.
                case 0 -> {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, 176, 204);
                }
                // Maps 1, 8 and 10 share the cloud layer drawn after the inner if. Map 1 adds a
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
                    graphics.drawImage(cloudImage,
                                       176 - (cameraX % 800) * 180 / 500,
                            10 - cameraY * 2 / 3, Graphics.TOP | Graphics.LEFT);
                    // Map 10 adds ten bottom-anchored cloudImage copies at fixed x positions. They move only
                    // vertically, using the same two-thirds parallax as the horizon.
                    if (mapType == 10) {
                        graphics.drawImage(cloudImage, 120,
                                100 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(cloudImage, 180,
                                130 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(cloudImage, 140,
                                120 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(cloudImage, 110,
                                140 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(cloudImage, 70,
                                160 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(cloudImage, 60,
                                110 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(cloudImage, 20,
                                140 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(cloudImage, -60,
                                130 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(cloudImage, -10,
                                100 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(cloudImage, 0,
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
                    // starfieldImage moves 180 pixels per 2000 of camera travel, so cameraX 1000 places
                    // it at 86. There is no modulus here, so once it leaves the left side it does
                    // not come back.
                    graphics.drawImage(starfieldImage, 176 - cameraX * 180 / 2000,
                            10 - cameraY / 2, Graphics.TOP | Graphics.LEFT);
                }
                // Map 4 lays backdropStripImage strips centred on y 90 and 170 minus cameraY, in the nine
                // fixed slots.
                case 4 -> {
                    graphics.setColor(108, 103, 75);
                    graphics.fillRect(0, 0, 176, 204);
                    for (int i = 0; i < 9; i++) {
                        graphics.drawImage(backdropStripImage, i * 20,
                                90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                        graphics.drawImage(backdropStripImage, i * 20,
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
                        graphics.drawImage(backdropStripImage, i * 20,
                                170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                    }
                }
                default -> {
                }
            }
        // Highest type-91 entries are drawn before any other barrier, as two rows of 20-pixel
        // columns. The column count is (end - start) / 20, so 100 to 180 gives 4 columns, and the
        // screen-x range of -20 to 176 lets a partly visible column still draw.
        for (int i = 0; i < barriersHighest.length/3; i++) {
            if (barriersHighest[i * 3] == 91) {
                for (int j = 0; j < (barriersHighest[i * 3 + 2] - barriersHighest[i * 3 + 1])/20; j++) {
                    if (barriersHighest[i * 3 + 1] + j * 20 - cameraX >= -20 &&
                            barriersHighest[i * 3 + 1] + j * 20 - cameraX <= 176) {
                        for (int k = 0; k < 2; k++) {
                            // Row k uses frame (gameTicks + k) % 3, so the two rows show
                            // different frames and both advance as gameTicks changes.
                            graphics.drawImage(tile91Frames[(gameTicks + k) % 3],
                                    barriersHighest[i * 3 + 1] + j * 20 - cameraX,
                                    -30 - cameraY + k * 20,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }
        // Odd-code pass for Upper, covering odd codes below 100. Tiles are 60 pixels wide and
        // counted with integer division, so a span of 150 gives two tiles and a span under 60
        // gives none. A tile draws when its screen x is from -60 up to, but not including, 176.
        for (int i = 0; i < barriersUpper.length/3; i++) {
            if (barriersUpper[i * 3] < 100 && barriersUpper[i * 3] % 2 == 1) {
                for (int j = 0; j < (barriersUpper[i * 3 + 2] - barriersUpper[i * 3 + 1])/60; j++) {
                    if (barriersUpper[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                                barriersUpper[i * 3 + 1] + j * 60 - cameraX < 176) {
                        // Panels are drawn before the tile's own images, so those images cover
                        // them.
                        if (floorsOnFire) {
                            for (int k = 0; k < 6; k++) {
                                // random.nextInt() % 2 is -1, 0 or 1, and Math.abs turns that into
                                // index 0 or 1, chosen afresh for each panel.
                                graphics.drawImage(flameImages[Math.abs(random.nextInt() % 2)],
                                        barriersUpper[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        10 - cameraY,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        // The type code selects the image. Three-image cases fill the 60-pixel
                        // tile in 20-pixel steps, the single-image cases 29 and 35 draw once at
                        // the tile start, and odd codes not listed draw nothing but the optional
                        // panels.
                        switch (barriersUpper[i * 3]) {
                            case 1 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile1Image,
                                            barriersUpper[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }

                            case 3, 5 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile3Image,
                                            barriersUpper[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }

                            case 7 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile7Image,
                                            barriersUpper[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            // Codes 11 and 13 hang 11 pixels above the row line and codes 21 and
                            // 23 hang 5 pixels above it. Both pairs get tile11CapImage end caps
                            // further down.
                            case 11, 13 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile11Image,
                                            barriersUpper[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            -1 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 21, 23 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile11Image,
                                            barriersUpper[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            5 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 29 ->
                                graphics.drawImage(tile29Image,
                                        barriersUpper[i * 3 + 1] + j * 60 - cameraX,
                                        6 - cameraY,
                                        Graphics.TOP | Graphics.LEFT);
                            case 35 ->
                                graphics.drawImage(cloudImage,
                                        barriersUpper[i * 3 + 1] + j * 60 - 5 - cameraX,
                                        -10 - cameraY, Graphics.TOP | Graphics.LEFT);
                            // Type 91 in Upper fills the tile with a block of 20-pixel cells, three
                            // across and four deep, going down from the row line. Each cell row is
                            // offset one animation frame by its k.
                            case 91 -> {
                                for (int k = 0; k < 4; k++) {
                                    graphics.drawImage(tile91Frames[(gameTicks + k) % 3],
                                            barriersUpper[i * 3 + 1] + j * 60 - cameraX,
                                            10 + k * 20 - cameraY,
                                            Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(tile91Frames[(gameTicks + k) % 3],
                                            barriersUpper[i * 3 + 1] + j * 60 + 20 - cameraX,
                                            10 + k * 20 - cameraY,
                                            Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(tile91Frames[(gameTicks + k) % 3],
                                            barriersUpper[i * 3 + 1] + j * 60 + 40 - cameraX,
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
                    // tile gets tile11CapImage right-anchored at start + 1, so it hangs just left of
                    // the span.
                    if ((barriersUpper[i * 3] == 11 || barriersUpper[i * 3] == 13) && j == 0) {
                        graphics.drawImage(tile11CapImage,
                                barriersUpper[i * 3 + 1] + j * 60 + 1 - cameraX,
                                -4 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    // The last tile index is (end - start) / 60 - 1, and its mirrored cap is
                    // left-anchored at start + (j + 1) * 60 - 2. For example, start 100 and end
                    // 280 give j 2 and a cap at world x 278; when the span is not a multiple of
                    // 60, this tiled end falls short of end.
                    if ((barriersUpper[i * 3] == 11 || barriersUpper[i * 3] == 13) && j ==
                            (barriersUpper[i * 3 + 2] - barriersUpper[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(tile11CapImage, 0, 0, tile11CapImage.getWidth(),
                                tile11CapImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersUpper[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                -4 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    // Caps for 21 and 23 follow the same x rules, 6 pixels lower, to match their
                    // lower tile11Image row.
                    if ((barriersUpper[i * 3] == 21 || barriersUpper[i * 3] == 23) && j == 0) {
                        graphics.drawImage(tile11CapImage,
                                barriersUpper[i * 3 + 1] + j * 60 + 1 - cameraX,
                                2 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersUpper[i * 3] == 21 || barriersUpper[i * 3] == 23) && j ==
                            (barriersUpper[i * 3 + 2] - barriersUpper[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(tile11CapImage, 0, 0, tile11CapImage.getWidth(),
                                tile11CapImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersUpper[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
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
                        if (floorsOnFire) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(flameImages[Math.abs(random.nextInt() % 2)],
                                        barriersMid[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        90 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        switch (barriersMid[i * 3]) {
                            case 1 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile1Image,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 3, 5 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile3Image,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 7 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile7Image,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 11, 13 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile11Image,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            79 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 21, 23 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile11Image,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            85 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 29 ->
                                graphics.drawImage(tile29Image,
                                        barriersMid[i * 3 + 1] + j * 60 - cameraX,
                                        86 - cameraY, Graphics.TOP | Graphics.LEFT);
                            case 35 ->
                                graphics.drawImage(cloudImage,
                                        barriersMid[i * 3 + 1] + j * 60 - 5 - cameraX,
                                        70 - cameraY,
                                        Graphics.TOP | Graphics.LEFT);
                            case 91 -> {
                                for (int k = 0; k < 4; k++) {
                                    graphics.drawImage(tile91Frames[(gameTicks + k) % 3],
                                            barriersMid[i * 3 + 1] + j * 60 - cameraX,
                                            90 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(tile91Frames[(gameTicks + k) % 3],
                                            barriersMid[i * 3 + 1] + j * 60 + 20 - cameraX,
                                            90 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(tile91Frames[(gameTicks + k) % 3],
                                            barriersMid[i * 3 + 1] + j * 60 + 40 - cameraX,
                                            90 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                    // Mid caps use the same x rules as Upper, at world y 76 for codes 11 and 13 and
                    // 82 for codes 21 and 23.
                    if ((barriersMid[i * 3] == 11 || barriersMid[i * 3] == 13) && j == 0) {
                        graphics.drawImage(tile11CapImage,
                                           barriersMid[i * 3 + 1] + j * 60 + 1 - cameraX,
                                76 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersMid[i * 3] == 11 || barriersMid[i * 3] == 13) && j ==
                            (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(tile11CapImage, 0, 0, tile11CapImage.getWidth(),
                                tile11CapImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersMid[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                76 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((barriersMid[i * 3] == 21 || barriersMid[i * 3] == 23) && j == 0) {
                        graphics.drawImage(tile11CapImage,
                                           barriersMid[i * 3 + 1] + j * 60 + 1 - cameraX,
                                82 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersMid[i * 3] == 21 || barriersMid[i * 3] == 23) && j ==
                            (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(tile11CapImage, 0, 0, tile11CapImage.getWidth(),
                                            tile11CapImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersMid[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                82 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        for (int i = 0; i < barriersGround.length/3; i++) {
            if (barriersGround[i * 3] < 100 && barriersGround[i * 3] % 2 == 1) {
                for (int j = 0; j < (barriersGround[i * 3 + 2] - barriersGround[i * 3 + 1])/60; j++) {
                    if (barriersGround[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersGround[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (floorsOnFire) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(flameImages[Math.abs(random.nextInt() % 2)],
                                        barriersGround[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        170 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        switch (barriersGround[i * 3]) {
                            case 1 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile1Image,
                                            barriersGround[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 3, 5 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile3Image,
                                            barriersGround[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 7 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile7Image,
                                            barriersGround[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 11, 13 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile11Image,
                                            barriersGround[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            159 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 29 ->
                                graphics.drawImage(tile29Image,
                                        barriersGround[i * 3 + 1] + j * 60 - cameraX,
                                        166 - cameraY, Graphics.TOP | Graphics.LEFT);
                            case 35 ->
                                graphics.drawImage(cloudImage,
                                        barriersGround[i * 3 + 1] + j * 60 - 5 - cameraX,
                                        150 - cameraY,
                                        Graphics.TOP | Graphics.LEFT);
                            case 91 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile91Frames[(gameTicks + k) % 3],
                                            barriersGround[i * 3 + 1] + j * 60 - cameraX,
                                            170 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(tile91Frames[(gameTicks + k) % 3],
                                            barriersGround[i * 3 + 1] + j * 60 + 20 - cameraX,
                                            170 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(tile91Frames[(gameTicks + k) % 3],
                                            barriersGround[i * 3 + 1] + j * 60 + 40 - cameraX,
                                            170 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                    if ((barriersGround[i * 3] == 11 || barriersGround[i * 3] == 13) && j == 0) {
                        graphics.drawImage(tile11CapImage,
                                           barriersGround[i * 3 + 1] + j * 60 + 1 - cameraX,
                                156 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersGround[i * 3] == 11 || barriersGround[i * 3] == 13) && j ==
                            (barriersGround[i * 3 + 2] - barriersGround[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(tile11CapImage, 0, 0, tile11CapImage.getWidth(),
                                tile11CapImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersGround[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                156 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        // The even-code passes begin here, after all odd passes, in the order Ground, Mid, Upper, then
        // Highest, so even entries overlap odd ones. Only even codes below 50 qualify.
        for (int i = 0; i < barriersGround.length/3; i++) {
            if (barriersGround[i * 3] < 50 && barriersGround[i * 3] % 2 == 0) {
                for (int j = 0; j < (barriersGround[i * 3 + 2] - barriersGround[i * 3 + 1])/60; j++) {
                    if (barriersGround[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersGround[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (floorsOnFire) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(flameImages[Math.abs(random.nextInt() % 2)],
                                        barriersGround[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        170 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        // In Ground, even codes 2 to 8 first get a solid 60 by 60 fill starting at
                        // the row line. Mid and Upper draw wallBlockImage at this step instead.
                        if (barriersGround[i * 3] > 0 && barriersGround[i * 3] < 10) {
                            graphics.setColor(92, 104, 117);
                            graphics.fillRect(barriersGround[i * 3 + 1] + j * 60 - cameraX,
                                    170 - cameraY, 60, 60);
                        }
                        // Each even code uses the same image as the odd code one below it: 2 like
                        // 1, 4 and 6 like 3 and 5, and 8 like 7.
                        switch (barriersGround[i * 3]) {
                            case 2 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile1Image,
                                            barriersGround[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 4, 6 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile3Image,
                                            barriersGround[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 8 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile7Image,
                                            barriersGround[i * 3 + 1] + j * 60 + k * 20 - cameraX,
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
                        if (floorsOnFire) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(flameImages[Math.abs(random.nextInt() % 2)],
                                        barriersMid[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        90 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        if (barriersMid[i * 3] > 0 && barriersMid[i * 3] < 10) {
                            graphics.drawImage(wallBlockImage,
                                    barriersMid[i * 3 + 1] + j * 60 - cameraX,
                                    90 - cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                        switch (barriersMid[i * 3]) {
                            case 2 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile1Image,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 4, 6 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile3Image,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 8 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile7Image,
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
        for (int i = 0; i < barriersUpper.length/3; i++) {
            if (barriersUpper[i * 3] < 50 && barriersUpper[i * 3] % 2 == 0) {
                for (int j = 0; j < (barriersUpper[i * 3 + 2] - barriersUpper[i * 3 + 1])/60; j++) {
                    if (barriersUpper[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersUpper[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (floorsOnFire) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(flameImages[Math.abs(random.nextInt() % 2)],
                                        barriersUpper[i * 3 + 1] + j * 60 +  k * 10 - cameraX,
                                        10 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        if (barriersUpper[i * 3] > 0 && barriersUpper[i * 3] < 10) {
                            graphics.drawImage(wallBlockImage,
                                    barriersUpper[i * 3 + 1] + j * 60 - cameraX,
                                    10 - cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                        switch (barriersUpper[i * 3]) {
                            case 2 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile1Image,
                                            barriersUpper[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 4, 6 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile3Image,
                                            barriersUpper[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 8 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(tile7Image,
                                            barriersUpper[i * 3 + 1] + j * 60 + k * 20 - cameraX,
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
        // The Highest even-code pass draws no panels and no type images. Codes 2 to 8 only stack two
        // wallBlockImage copies at -70 and -150, and other even codes draw nothing.
        for (int i = 0; i < barriersHighest.length/3; i++) {
            if (barriersHighest[i * 3] < 50 && barriersHighest[i * 3] % 2 == 0) {
                for (int j = 0; j < (barriersHighest[i * 3 + 2] - barriersHighest[i * 3 + 1])/60; j++) {
                    if (barriersHighest[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersHighest[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (barriersHighest[i * 3] > 0 && barriersHighest[i * 3] < 10) {
                            graphics.drawImage(wallBlockImage,
                                    barriersHighest[i * 3 + 1] + j * 60 - cameraX,
                                    -70 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(wallBlockImage,
                                    barriersHighest[i * 3 + 1] + j * 60 - cameraX,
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

    public int counter = 0;
    
    
    
    
    
    
    
    
    
    
    
    public Image grid;
    
    
    
    
    
    public Image wall;
    
    
    public Image pedestal;
    public Image campfire;
    
    public Image death;
    public Image tiles;
    

    /**
     * Later draws cover earlier ones, so the loop order sets the layering: fixtures at the back,
     * pickups in front.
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
                    // pair, raised 5 pixels (10 when locked).
                    case 1:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.upDoorImage, this.doorX[i] - this.cameraX, this.doorY[i] - 5 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawRegion(this.upDoorImage, 0, 0, this.upDoorImage.getWidth(), this.upDoorImage.getHeight(), Sprite.TRANS_MIRROR, this.doorX[i] + 20 - this.cameraX, this.doorY[i] - 5 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(this.upDoorLockedImage, this.doorX[i] - this.cameraX, this.doorY[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawRegion(this.upDoorLockedImage, 0, 0, this.upDoorLockedImage.getWidth(), this.upDoorLockedImage.getHeight(), Sprite.TRANS_MIRROR, this.doorX[i] + 20 - this.cameraX, this.doorY[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    // Same mirrored pair as case 1, using upDoorAltImage with no vertical lift.
                    case 2:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.upDoorAltImage, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawRegion(this.upDoorAltImage, 0, 0, this.upDoorAltImage.getWidth(), this.upDoorAltImage.getHeight(), Sprite.TRANS_MIRROR, this.doorX[i] + 20 - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(this.upDoorLockedImage, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawRegion(this.upDoorLockedImage, 0, 0, this.upDoorLockedImage.getWidth(), this.upDoorLockedImage.getHeight(), Sprite.TRANS_MIRROR, this.doorX[i] + 20 - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    // Cases 3 and 4 draw a single unmirrored image, lifted by 5 and 8 pixels
                    // respectively.
                    case 3:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.upDoorImage, this.doorX[i] - this.cameraX, this.doorY[i] - 5 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(this.upDoorLockedImage, this.doorX[i] - this.cameraX, this.doorY[i] - 5 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 4:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.upDoorAltImage, this.doorX[i] - this.cameraX, this.doorY[i] - 8 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(this.upDoorLockedImage, this.doorX[i] - this.cameraX, this.doorY[i] - 8 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    // doorKey zero shows wall, and any other value shows door5LockedImage, at the exact
                    // position.
                    case 5:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.wall, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(this.door5LockedImage, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 6:
                        g.drawImage(this.grid, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    // Case 11 draws the image mirrored and extending right of the point, because
                    // it is anchored bottom-left. Case 12 draws it unmirrored and extending left,
                    // because it is anchored bottom-right. The two types therefore face each other
                    // across the same x.
                    case 11:
                        if (this.doorKey[i] == 0) {
                            g.drawRegion(this.sideDoorImage, 0, 0, this.sideDoorImage.getWidth(), this.sideDoorImage.getHeight(), Sprite.TRANS_MIRROR, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawRegion(this.sideDoorLockedImage, 0, 0, this.sideDoorLockedImage.getWidth(), this.sideDoorLockedImage.getHeight(), Sprite.TRANS_MIRROR, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 12:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.sideDoorImage, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            g.drawImage(this.sideDoorLockedImage, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                    // Same facing pair as cases 11 and 12, using sideDoorAltImage when doorKey is zero and
                    // sideDoorAltLockedImage otherwise.
                    case 13:
                        if (this.doorKey[i] == 0) {
                            g.drawRegion(this.sideDoorAltImage, 0, 0, this.sideDoorAltImage.getWidth(), this.sideDoorAltImage.getHeight(), Sprite.TRANS_MIRROR, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawRegion(this.sideDoorAltLockedImage, 0, 0, this.sideDoorAltLockedImage.getWidth(), this.sideDoorAltLockedImage.getHeight(), Sprite.TRANS_MIRROR, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 14:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.sideDoorAltImage, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            g.drawImage(this.sideDoorAltLockedImage, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                    // Type 15 extends right unmirrored. Type 16 is mirrored and anchored
                    // bottom-right, so it extends left of the point.
                    case 15:
                        g.drawImage(this.sideDoorPlainImage, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 16:
                        g.drawRegion(this.sideDoorPlainImage, 0, 0, this.sideDoorPlainImage.getWidth(), this.sideDoorPlainImage.getHeight(), Sprite.TRANS_MIRROR, this.doorX[i] - this.cameraX, this.doorY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    // Draws arrowMarkImage rotated 270 degrees and 90 degrees at the same
                    // spot, 10 pixels up. With gameTicks 13 both land at doorX +
                    // 13, so the pair drifts right by 0 to 9 pixels and then snaps back.
                    case 90:
                        g.drawRegion(this.arrowMarkImage, 0, 0, this.arrowMarkImage.getWidth(), this.arrowMarkImage.getHeight(), Sprite.TRANS_ROT270, this.doorX[i] + 10 + gameTicks % 10 - this.cameraX, this.doorY[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawRegion(this.arrowMarkImage, 0, 0, this.arrowMarkImage.getWidth(), this.arrowMarkImage.getHeight(), Sprite.TRANS_ROT90, this.doorX[i] + 10 + gameTicks % 10 - this.cameraX, this.doorY[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    // The two rotated copies move apart instead. With gameTicks 13 the
                    // 270-degree copy sits at doorX - 13 and the 90-degree copy at doorX + 13.
                    case 91:
                        g.drawRegion(this.arrowMarkImage, 0, 0, this.arrowMarkImage.getWidth(), this.arrowMarkImage.getHeight(), Sprite.TRANS_ROT270, this.doorX[i] - 10 - gameTicks % 10 - this.cameraX, this.doorY[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawRegion(this.arrowMarkImage, 0, 0, this.arrowMarkImage.getWidth(), this.arrowMarkImage.getHeight(), Sprite.TRANS_ROT90, this.doorX[i] + 10 + gameTicks % 10 - this.cameraX, this.doorY[i] - 10 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                }
            }
        }

        for (i = 0; i < 10; i++) {
            // Only the horizontal range is checked. The image is anchored top-left and raised 3
            // pixels.
            if (platformActive[i] && platformX[i] - this.cameraX > -50 && platformX[i] - this.cameraX <= 176) {
                g.drawImage(this.platformImage, platformX[i] - this.cameraX, platformY[i] - this.cameraY - 3, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Objects without the solid flag first
        for (i = 0; i < 30; i++) {
            // The first pass draws active slots without the solid flag, so flagged slots drawn in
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
            // which the first pass skips, so those types appear only while their solid flag is set.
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

        // Pickups are drawn last, so they cover all doors, platforms and objects.
        for (i = 0; i < 10; i++) {
            if (this.pickupActive[this.levelIndex][i]) {
                // Values 1 to 9 select pickupImages[value - 1], so 3 draws pickupImages[2]. Values from 11
                // select keyImages[value - 11], so 13 draws keyImages[2].
                if (this.pickupType[this.levelIndex][i] < 10) {
                    g.drawImage(this.pickupImages[this.pickupType[this.levelIndex][i] - 1], this.pickupX[this.levelIndex][i] - this.cameraX, this.pickupY[this.levelIndex][i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    g.drawImage(this.keyImages[this.pickupType[this.levelIndex][i] - 11], this.pickupX[this.levelIndex][i] - this.cameraX, this.pickupY[this.levelIndex][i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }

    }

   public int experience;
   /**
    * Scratch value overwritten during the trail and flash poses; it carries no meaning from one
    * frame to the next.
    */
   public int tempIndex;
   
   
   
   
   
   
   
   
   /**
    * Slot of the enemy last hit by the player or a projectile. A negative value hides the enemy
    * gauge and portrait.
    */
   public int lastHitEnemy;
   

    /**
     * Paints the actors and the HUD over what drawScenery and drawEntities drew. It reads the
     * current field state and writes only tempIndex.
     */
    private void drawActorsAndHud(Graphics graphics) {
        // enemies within the visible range
        for (int i = 0; i < 20; i++) {
            // Culls slots by screen-relative x from -176 to 352, one 176-pixel screen width on
            // each side of the view. For example, enemyX 500 with cameraX 200 gives 300, which is
            // drawn. The enemyType < 50 test keeps alarm and special codes out of this switch.
            if (this.enemyActive[i] && this.enemyType[i] < 50 && this.enemyX[i] - this.cameraX > -176 && this.enemyX[i] - this.cameraX < 352) {
                switch (this.enemyPose[i]) {
                    case 0:
                        // Unmirrored standing frame, bottom-left anchored at the enemy position.
                        // The ones digit of enemyType picks the set, so a code of 23 uses
                        // enemyFrames[3].
                        graphics.drawImage(this.enemyFrames[this.enemyType[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 1:
                        // Mirrored copy of pose 0. It is anchored bottom-right at enemyX + 28, so
                        // it covers the same area as pose 0 when the frame is 28 pixels wide.
                        graphics.drawRegion(this.enemyFrames[this.enemyType[i] % 10], 0, 0, this.enemyFrames[this.enemyType[i] % 10].getWidth(), this.enemyFrames[this.enemyType[i] % 10].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    case 2:
                        // Uses enemyMoveFrames frame enemyTicks / 2, so each frame is held for two counts;
                        // enemyTicks 5 shows frame 2.
                        graphics.drawImage(this.enemyMoveFrames[this.enemyType[i] % 10][this.enemyTicks[i] / 2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 3:
                        graphics.drawRegion(this.enemyMoveFrames[this.enemyType[i] % 10][this.enemyTicks[i] / 2], 0, 0, this.enemyMoveFrames[this.enemyType[i] % 10][this.enemyTicks[i] / 2].getWidth(), this.enemyMoveFrames[this.enemyType[i] % 10][this.enemyTicks[i] / 2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    case 4:
                        // Walk frames follow enemyTicks directly, and from 4 onward the pose holds frame
                        // 3.
                        if (this.enemyTicks[i] <= 3) {
                            graphics.drawImage(this.enemyAttackFrames[this.enemyType[i] % 10][this.enemyTicks[i]], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            graphics.drawImage(this.enemyAttackFrames[this.enemyType[i] % 10][3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 5:
                        if (this.enemyTicks[i] <= 3) {
                            graphics.drawRegion(this.enemyAttackFrames[this.enemyType[i] % 10][this.enemyTicks[i]], 0, 0, this.enemyAttackFrames[this.enemyType[i] % 10][this.enemyTicks[i]].getWidth(), this.enemyAttackFrames[this.enemyType[i] % 10][this.enemyTicks[i]].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            graphics.drawRegion(this.enemyAttackFrames[this.enemyType[i] % 10][3], 0, 0, this.enemyAttackFrames[this.enemyType[i] % 10][3].getWidth(), this.enemyAttackFrames[this.enemyType[i] % 10][3].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                    case 6:
                        // In this pair the even pose 6 is the mirrored one, drawn bottom-left at
                        // enemyX. Pose 7 is the plain image, drawn bottom-right at enemyX + 28.
                        graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][0], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][0].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 7:
                        graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    case 8:
                        // Maps the counter to 25 - enemyTicks / 2. Counts 0-11 show move frame 0, and
                        // 12-33 fall to the default frame 2 on the ground. Then 34-35 lift by 10,
                        // 36-37 by 15, 38-43 by 20, 44-45 by 15 and 46-47 by 10. Finally 48-49
                        // show frame 1 and 50-51 show frame 0; anything above 51 gives a negative
                        // case and the default.
                        switch (25 - this.enemyTicks[i] / 2) {
                            default:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 0:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][0], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][0].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 1:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][1], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][1].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][1].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 2:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 3:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 4:
                            case 5:
                            case 6:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 20, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 7:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 8:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawRegion(this.enemyMoveFrames[this.enemyType[i] % 10][0], 0, 0, this.enemyMoveFrames[this.enemyType[i] % 10][0].getWidth(), this.enemyMoveFrames[this.enemyType[i] % 10][0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                        }
                        break;
                    case 9:
                        // Same arc as pose 8, but the frames are drawn unmirrored and anchored
                        // bottom-right at enemyX + 28.
                        switch (25 - this.enemyTicks[i] / 2) {
                            default:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 0:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 1:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 3:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                            case 5:
                            case 6:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 20, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 7:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 8:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawImage(this.enemyMoveFrames[this.enemyType[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        break;
                    case 10:
                        if (this.enemyTicks[i] <= 4) {
                            // For enemyTicks up to 4, uses frame enemyTicks / 2 lifted by dropOffsets of the
                            // same index. From 5 to 8 it holds frame 2 with the lift from
                            // dropOffsets[2..4]. Above 8, frame 2 rests on the ground; for
                            // example, enemyTicks 7 uses dropOffsets[3].
                            graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][this.enemyTicks[i] / 2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][this.enemyTicks[i] / 2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][this.enemyTicks[i] / 2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.dropOffsets[this.enemyTicks[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else if (this.enemyTicks[i] <= 8) {
                            graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.dropOffsets[this.enemyTicks[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 11:
                        if (this.enemyTicks[i] <= 4) {
                            // Unmirrored variant of pose 10, anchored bottom-right at enemyX + 28.
                            graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][this.enemyTicks[i] / 2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.dropOffsets[this.enemyTicks[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else if (this.enemyTicks[i] <= 8) {
                            graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.dropOffsets[this.enemyTicks[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                    case 12:
                        // A shorter sequence than pose 8. enemyTicks 50-51 show frame 0 and 48-49 show
                        // frame 1 raised 10. Then 46-47 raise frame 2 by 15, 44-45 by 10, 42-43
                        // not at all, 40-41 by 10 and 38-39 not at all. Counts 0-11 show move
                        // frame 0, and the rest fall to the default frame 2 on the ground.
                        switch (25 - this.enemyTicks[i] / 2) {
                            case 0:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][0], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][0].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 1:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][1], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][1].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][1].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 2:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 3:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 4:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 5:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 6:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            default:
                                graphics.drawRegion(this.enemyHurtFrames[this.enemyType[i] % 10][2], 0, 0, this.enemyHurtFrames[this.enemyType[i] % 10][2].getWidth(), this.enemyHurtFrames[this.enemyType[i] % 10][2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawRegion(this.enemyMoveFrames[this.enemyType[i] % 10][0], 0, 0, this.enemyMoveFrames[this.enemyType[i] % 10][0].getWidth(), this.enemyMoveFrames[this.enemyType[i] % 10][0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                break;
                        }
                        break;
                    case 13:
                        // Matches pose 12 unmirrored, except that the case-0 count draws frame 0
                        // and also frame 1 raised 10 pixels, one on top of the other.
                        switch (25 - this.enemyTicks[i] / 2) {
                            default:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 0:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 1:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 2:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 3:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 4:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 5:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 6:
                                graphics.drawImage(this.enemyHurtFrames[this.enemyType[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawImage(this.enemyMoveFrames[this.enemyType[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                                break;
                        }
                        break;
                    case 14:
                        // enemyTicks 0-3 shows enemyShootFrames[0] and 4-5 shows enemyShootFrames[1]. After
                        // that the enemy's normal standing frame appears.
                        if (this.enemyTicks[i] <= 3) {
                            graphics.drawImage(this.enemyShootFrames[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else if (this.enemyTicks[i] <= 5) {
                            graphics.drawImage(this.enemyShootFrames[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            graphics.drawImage(this.enemyFrames[this.enemyType[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 15:
                        if (this.enemyTicks[i] <= 3) {
                            graphics.drawRegion(this.enemyShootFrames[0], 0, 0, this.enemyShootFrames[0].getWidth(), this.enemyShootFrames[0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else if (this.enemyTicks[i] <= 5) {
                            graphics.drawRegion(this.enemyShootFrames[1], 0, 0, this.enemyShootFrames[1].getWidth(), this.enemyShootFrames[1].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            graphics.drawRegion(this.enemyFrames[this.enemyType[i] % 10], 0, 0, this.enemyFrames[this.enemyType[i] % 10].getWidth(), this.enemyFrames[this.enemyType[i] % 10].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                    case 16:
                        // Poses 16 to 19 are single still images from enemyJumpFrames. The odd
                        // poses are the mirrored copies anchored at enemyX + 28.
                        graphics.drawImage(this.enemyJumpFrames[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 17:
                        graphics.drawRegion(this.enemyJumpFrames[0], 0, 0, this.enemyJumpFrames[0].getWidth(), this.enemyJumpFrames[0].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    case 18:
                        graphics.drawImage(this.enemyJumpFrames[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 19:
                        graphics.drawRegion(this.enemyJumpFrames[1], 0, 0, this.enemyJumpFrames[1].getWidth(), this.enemyJumpFrames[1].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    case 20:
                        // Walk frame 4 is shown for enemyTicks 0-3, then the normal standing frame.
                        if (this.enemyTicks[i] <= 3) {
                            graphics.drawImage(this.enemyAttackFrames[this.enemyType[i] % 10][4], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            graphics.drawImage(this.enemyFrames[this.enemyType[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 21:
                        if (this.enemyTicks[i] <= 3) {
                            graphics.drawRegion(this.enemyAttackFrames[this.enemyType[i] % 10][4], 0, 0, this.enemyAttackFrames[this.enemyType[i] % 10][4].getWidth(), this.enemyAttackFrames[this.enemyType[i] % 10][4].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        } else {
                            graphics.drawRegion(this.enemyFrames[this.enemyType[i] % 10], 0, 0, this.enemyFrames[this.enemyType[i] % 10].getWidth(), this.enemyFrames[this.enemyType[i] % 10].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        break;
                }
            }

            // These overlay codes are checked for every slot with no culling, and the codes are
            // above 50, so they never overlap the sprite switch. The alarm frame is enemyX / 4 %
            // 2, so it changes every 4 pixels of horizontal travel and stays still while the
            // object is stationary.
            if (this.enemyType[i] == 51 && this.enemyActive[i]) {
                graphics.drawImage(this.flierFrames[this.enemyX[i] / 4 % 2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
            } else if (this.enemyType[i] == 52 && this.enemyActive[i]) {
                graphics.drawRegion(this.flierFrames[this.enemyX[i] / 4 % 2], 0, 0, this.flierFrames[this.enemyX[i] / 4 % 2].getWidth(), this.flierFrames[this.enemyX[i] / 4 % 2].getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
            } else if ((this.enemyType[i] == 81 || this.enemyType[i] == 84) && this.enemyActive[i]) {
                // Orientation comes from the tens digit of enemyTicks[i], using Sprite
                // transforms 6 (ROT270), 0 (none), 5 (ROT90), 7 (MIRROR_ROT90) and 3 (ROT180). For
                // example, 35 gives 3, which draws turretImages[1] untransformed; values of 80 and
                // above draw nothing.
                switch (this.enemyTicks[i] / 10) {
                    case 0:
                        graphics.drawRegion(this.turretImages[0], 0, 0, this.turretImages[0].getWidth(), this.turretImages[0].getHeight(), Sprite.TRANS_ROT270, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 1:
                        graphics.drawRegion(this.turretImages[1], 0, 0, this.turretImages[1].getWidth(), this.turretImages[1].getHeight(), Sprite.TRANS_ROT270, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 2:
                        graphics.drawRegion(this.turretImages[0], 0, 0, this.turretImages[0].getWidth(), this.turretImages[0].getHeight(), 0, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 3:
                        graphics.drawRegion(this.turretImages[1], 0, 0, this.turretImages[1].getWidth(), this.turretImages[1].getHeight(), 0, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 4:
                        graphics.drawRegion(this.turretImages[0], 0, 0, this.turretImages[0].getWidth(), this.turretImages[0].getHeight(), Sprite.TRANS_ROT90, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 5:
                        graphics.drawRegion(this.turretImages[1], 0, 0, this.turretImages[1].getWidth(), this.turretImages[1].getHeight(), Sprite.TRANS_MIRROR_ROT90, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 6:
                        graphics.drawRegion(this.turretImages[0], 0, 0, this.turretImages[0].getWidth(), this.turretImages[0].getHeight(), Sprite.TRANS_ROT180, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                    case 7:
                        graphics.drawRegion(this.turretImages[1], 0, 0, this.turretImages[1].getWidth(), this.turretImages[1].getHeight(), Sprite.TRANS_ROT180, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                        break;
                }
            } else if ((this.enemyType[i] == 82 || this.enemyType[i] == 85) && this.enemyActive[i]) {
                // Codes 82 and 85 draw fixedTurretImage mirrored so it extends left of enemyX. Codes 83 and
                // 86 draw it plain so it extends to the right.
                graphics.drawRegion(this.fixedTurretImage, 0, 0, this.fixedTurretImage.getWidth(), this.fixedTurretImage.getHeight(), Sprite.TRANS_MIRROR, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
            } else if ((this.enemyType[i] == 83 || this.enemyType[i] == 86) && this.enemyActive[i]) {
                graphics.drawImage(this.fixedTurretImage, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
            } else if (this.enemyType[i] == 87 && this.enemyActive[i]) {
                // Each fire frame lasts three ticks; gameTicks 7 shows fireImages[2].
                graphics.drawImage(this.fireImages[this.gameTicks / 3 % 3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.HCENTER);
            } else if (this.enemyType[i] == 89 && this.enemyActive[i] && this.gameTicks % 30 < 15) {
                graphics.drawImage(this.fireImages[this.gameTicks / 3 % 3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }

        // player, skipped while invulnTicks is odd so it blinks after a hit
        if (this.invulnTicks % 2 == 0) {
            // drawState picks the pose. In each pair, the odd value uses the same images mirrored
            // and anchored bottom-right (top-right in 9, 15 and 19) at playerX + playerWidth.
            // Values above 21 draw no player.
            switch (this.drawState) {
                case 0:
                    switch (this.walkFrame) {
                        case 0:
                            // Only walkFrame == 0 draws in this pose; any other step leaves the
                            // player undrawn for that frame.
                            graphics.drawImage(this.playerFrames[0], this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    switch (this.walkFrame) {
                        case 0:
                            graphics.drawRegion(this.playerFrames[0], 0, 0, this.playerFrames[0].getWidth(), this.playerFrames[0].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // Each hero frame lasts two steps: walkFrame 5 shows walkFrames[2].
                    graphics.drawImage(this.walkFrames[this.walkFrame / 2], this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 3:
                    graphics.drawRegion(this.walkFrames[this.walkFrame / 2], 0, 0, this.walkFrames[this.walkFrame / 2].getWidth(), this.walkFrames[this.walkFrame / 2].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 4:
                    graphics.drawImage(this.runFrames[this.walkFrame / 2], this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 5:
                    graphics.drawRegion(this.runFrames[this.walkFrame / 2], 0, 0, this.runFrames[this.walkFrame / 2].getWidth(), this.runFrames[this.walkFrame / 2].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 6:
                    // The plain jump pose is shifted 13 pixels left. The mirrored pose 7 uses the
                    // usual right-edge anchor with no shift.
                    graphics.drawImage(this.jumpFrames[this.jumpFrame], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 7:
                    graphics.drawRegion(this.jumpFrames[this.jumpFrame], 0, 0, this.jumpFrames[this.jumpFrame].getWidth(), this.jumpFrames[this.jumpFrame].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 8:
                    // The comboLevel table entry at attackFrame names a playerFrames frame. The
                    // matching frameOffsetX and frameOffsetY place that frame's top-left corner
                    // relative to the player origin.
                    if (this.comboLevel == 0) {
                        graphics.drawImage(this.playerFrames[this.comboFrames0[this.attackFrame]], this.playerX + this.frameOffsetX[this.comboFrames0[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames0[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (this.comboLevel == 1) {
                        graphics.drawImage(this.playerFrames[this.comboFrames1[this.attackFrame]], this.playerX + this.frameOffsetX[this.comboFrames1[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames1[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (this.comboLevel == 2) {
                        graphics.drawImage(this.playerFrames[this.comboFrames2[this.attackFrame]], this.playerX + this.frameOffsetX[this.comboFrames2[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames2[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (this.comboLevel == 3) {
                        graphics.drawImage(this.playerFrames[this.comboFrames3[this.attackFrame]], this.playerX + this.frameOffsetX[this.comboFrames3[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames3[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (this.comboLevel == 4) {
                        graphics.drawImage(this.playerFrames[this.comboFrames4[this.attackFrame]], this.playerX + this.frameOffsetX[this.comboFrames4[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames4[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 9:
                    if (this.comboLevel == 0) {
                        // Mirrored combo frames subtract the x offset and anchor top-right at
                        // playerX + playerWidth. This reflects the offset about the player box:
                        // an offset of 5 puts the right edge 5 pixels inside the box's right edge.
                        graphics.drawRegion(this.playerFrames[this.comboFrames0[this.attackFrame]], 0, 0, this.playerFrames[this.comboFrames0[this.attackFrame]].getWidth(), this.playerFrames[this.comboFrames0[this.attackFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.comboFrames0[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames0[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    } else if (this.comboLevel == 1) {
                        graphics.drawRegion(this.playerFrames[this.comboFrames1[this.attackFrame]], 0, 0, this.playerFrames[this.comboFrames1[this.attackFrame]].getWidth(), this.playerFrames[this.comboFrames1[this.attackFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.comboFrames1[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames1[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    } else if (this.comboLevel == 2) {
                        graphics.drawRegion(this.playerFrames[this.comboFrames2[this.attackFrame]], 0, 0, this.playerFrames[this.comboFrames2[this.attackFrame]].getWidth(), this.playerFrames[this.comboFrames2[this.attackFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.comboFrames2[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames2[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    } else if (this.comboLevel == 3) {
                        graphics.drawRegion(this.playerFrames[this.comboFrames3[this.attackFrame]], 0, 0, this.playerFrames[this.comboFrames3[this.attackFrame]].getWidth(), this.playerFrames[this.comboFrames3[this.attackFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.comboFrames3[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames3[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    } else if (this.comboLevel == 4) {
                        graphics.drawRegion(this.playerFrames[this.comboFrames4[this.attackFrame]], 0, 0, this.playerFrames[this.comboFrames4[this.attackFrame]].getWidth(), this.playerFrames[this.comboFrames4[this.attackFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.comboFrames4[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames4[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    break;
                case 10:
                    graphics.drawImage(this.hurtFrames[0], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 11:
                    graphics.drawRegion(this.hurtFrames[0], 0, 0, this.hurtFrames[0].getWidth(), this.hurtFrames[0].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 12:
                    // hurtFrames 0 to 3 last two counts each, and the pose holds frame 3 from
                    // hurtFrame 7 onward; hurtFrame 4 shows hurtFrames[2].
                    if (this.hurtFrame <= 6) {
                        graphics.drawImage(this.hurtFrames[this.hurtFrame / 2], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        graphics.drawImage(this.hurtFrames[3], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    break;
                case 13:
                    if (this.hurtFrame <= 6) {
                        graphics.drawRegion(this.hurtFrames[this.hurtFrame / 2], 0, 0, this.hurtFrames[this.hurtFrame / 2].getWidth(), this.hurtFrames[this.hurtFrame / 2].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    } else {
                        graphics.drawRegion(this.hurtFrames[3], 0, 0, this.hurtFrames[3].getWidth(), this.hurtFrames[3].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                    break;
                case 14:
                    // This starting value survives only when attackFrame is above 12, and in
                    // that case no trail uses it.
                    this.tempIndex = this.attackFrame;
                    // The first trail shows up to step 10. Its frame is attackFrame - 2 clamped
                    // to 0..1, so steps 0 to 2 use frame 0 and steps 3 and later use frame 1.
                    if (this.attackFrame <= 10) {
                        this.tempIndex = this.attackFrame - 2;
                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawImage(this.trailFrames[0 + this.tempIndex], this.trailX2 + this.altOffsetX[0 + this.tempIndex] - this.cameraX, this.trailY2 + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                        } else if (this.attackKind == 2) {
                            graphics.drawImage(this.trailFrames[2], this.trailX2 + this.altOffsetX[2] - this.cameraX, this.trailY2 + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    // The second trail lags one step behind and lasts until step 12. Its frame is
                    // attackFrame - 3 clamped to 0..1, so steps 0 to 3 use frame 0 and steps 4
                    // and later use frame 1.
                    if (this.attackFrame <= 12) {
                        this.tempIndex = this.attackFrame - 3;
                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawImage(this.trailFrames[0 + this.tempIndex], this.trailX3 + this.altOffsetX[0 + this.tempIndex] - this.cameraX, this.trailY3 + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                        } else if (this.attackKind == 2) {
                            graphics.drawImage(this.trailFrames[2], this.trailX3 + this.altOffsetX[2] - this.cameraX, this.trailY3 + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    // The body is drawn after both trails so it covers them. Its playerFrames frame
                    // comes from the per-step slot table for the current attackKind.
                    if (this.attackKind == 1) {
                        graphics.drawImage(this.playerFrames[this.bodySlots[this.attackFrame]], this.playerX + this.frameOffsetX[this.bodySlots[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.bodySlots[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (this.attackKind == 2) {
                        graphics.drawImage(this.playerFrames[this.altBodySlots[this.attackFrame]], this.playerX + this.frameOffsetX[this.altBodySlots[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.altBodySlots[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 15:
                    this.tempIndex = this.attackFrame;
                    // Mirrored copy of pose 14. Every trail and body offset is subtracted and
                    // anchored top-right at the position plus playerWidth, using the same step
                    // ranges.
                    if (this.attackFrame <= 10) {
                        this.tempIndex = this.attackFrame - 2;
                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawRegion(this.trailFrames[0 + this.tempIndex], 0, 0, this.trailFrames[0 + this.tempIndex].getWidth(), this.trailFrames[0 + this.tempIndex].getHeight(), Sprite.TRANS_MIRROR, this.trailX2 - this.altOffsetX[0 + this.tempIndex] + this.playerWidth - this.cameraX, this.trailY2 + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                        } else if (this.attackKind == 2) {
                            graphics.drawRegion(this.trailFrames[2], 0, 0, this.trailFrames[2].getWidth(), this.trailFrames[2].getHeight(), Sprite.TRANS_MIRROR, this.trailX2 - this.altOffsetX[2] + this.playerWidth - this.cameraX, this.trailY2 + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                        }
                    }

                    if (this.attackFrame <= 12) {
                        this.tempIndex = this.attackFrame - 3;
                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawRegion(this.trailFrames[0 + this.tempIndex], 0, 0, this.trailFrames[0 + this.tempIndex].getWidth(), this.trailFrames[0 + this.tempIndex].getHeight(), Sprite.TRANS_MIRROR, this.trailX3 - this.altOffsetX[0 + this.tempIndex] + this.playerWidth - this.cameraX, this.trailY3 + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                        } else if (this.attackKind == 2) {
                            graphics.drawRegion(this.trailFrames[2], 0, 0, this.trailFrames[2].getWidth(), this.trailFrames[2].getHeight(), Sprite.TRANS_MIRROR, this.trailX3 - this.altOffsetX[2] + this.playerWidth - this.cameraX, this.trailY3 + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                        }
                    }

                    if (this.attackKind == 1) {
                        graphics.drawRegion(this.playerFrames[this.bodySlots[this.attackFrame]], 0, 0, this.playerFrames[this.bodySlots[this.attackFrame]].getWidth(), this.playerFrames[this.bodySlots[this.attackFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.bodySlots[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.bodySlots[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    } else if (this.attackKind == 2) {
                        graphics.drawRegion(this.playerFrames[this.altBodySlots[this.attackFrame]], 0, 0, this.playerFrames[this.altBodySlots[this.attackFrame]].getWidth(), this.playerFrames[this.altBodySlots[this.attackFrame]].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[this.altBodySlots[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.altBodySlots[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    break;
                case 16:
                    // The crouch frame is shifted left by crouchShiftX for the current step. The mirrored
                    // pose 17 shifts it right by the same amount, so the two facings stay
                    // symmetric.
                    graphics.drawImage(this.crouchFrames[this.attackFrame], this.playerX - this.crouchShiftX[this.attackFrame] - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 17:
                    graphics.drawRegion(this.crouchFrames[this.attackFrame], 0, 0, this.crouchFrames[this.attackFrame].getWidth(), this.crouchFrames[this.attackFrame].getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.playerWidth + this.crouchShiftX[this.attackFrame] - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 18:
                    // The flash at the skill start shows during steps 0 to 8. It is skipped on
                    // steps 5 and 7, which makes it flicker before it ends.
                    if (this.attackFrame <= 8 && this.attackFrame != 5 && this.attackFrame != 7) {
                        graphics.drawImage(this.playerFrames[4], this.trailX1 + this.frameOffsetX[4] - this.cameraX, this.trailY1 + this.frameOffsetY[4] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    }

                    // From step 9 onward the player shows playerFrames 6, 7 and then 8: step 9 gives
                    // 6, step 10 gives 7, and steps 11 and later hold 8. Earlier steps give a
                    // negative value and draw nothing here.
                    this.tempIndex = this.attackFrame - 9;
                    if (this.tempIndex > 2) {
                        this.tempIndex = 2;
                    }

                    if (this.tempIndex >= 0) {
                        graphics.drawImage(this.playerFrames[6 + this.tempIndex], this.playerX + this.frameOffsetX[6 + this.tempIndex] - this.cameraX, this.playerY + this.frameOffsetY[6 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                case 19:
                    if (this.attackFrame <= 8 && this.attackFrame != 5 && this.attackFrame != 7) {
                        graphics.drawRegion(this.playerFrames[4], 0, 0, this.playerFrames[4].getWidth(), this.playerFrames[4].getHeight(), Sprite.TRANS_MIRROR, this.trailX1 - this.frameOffsetX[4] + this.playerWidth - this.cameraX, this.trailY1 + this.frameOffsetY[4] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    }

                    this.tempIndex = this.attackFrame - 9;
                    if (this.tempIndex > 2) {
                        this.tempIndex = 2;
                    }

                    if (this.tempIndex >= 0) {
                        graphics.drawRegion(this.playerFrames[6 + this.tempIndex], 0, 0, this.playerFrames[6 + this.tempIndex].getWidth(), this.playerFrames[6 + this.tempIndex].getHeight(), Sprite.TRANS_MIRROR, this.playerX - this.frameOffsetX[6 + this.tempIndex] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[6 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    break;
                case 20:
                    graphics.drawImage(this.pushAttackImage, this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 21:
                    graphics.drawRegion(this.pushAttackImage, 0, 0, this.pushAttackImage.getWidth(), this.pushAttackImage.getHeight(), Sprite.TRANS_MIRROR, this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

        // projectiles
        for (int i = 0; i < 30; i++) {
            if (this.projectileActive[i]) {
                // Kinds 0, 1, 3 and 4 use projectileImages[kind], and kind 2 is never drawn here.
                // Direction code 5 draws the image plain and 2 draws it mirrored; any other code
                // draws nothing.
                if (this.projectileKind[i] < 5 && this.projectileKind[i] != 2) {
                    if (this.projectileDir[i] == 5) {
                        graphics.drawImage(this.projectileImages[this.projectileKind[i]], this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    } else if (this.projectileDir[i] == 2) {
                        graphics.drawRegion(this.projectileImages[this.projectileKind[i]], 0, 0, this.projectileImages[this.projectileKind[i]].getWidth(), this.projectileImages[this.projectileKind[i]].getHeight(), Sprite.TRANS_MIRROR, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                } else if (this.projectileKind[i] >= 5 && this.projectileKind[i] <= 11) {
                    // Kinds 5 to 11 share bulletSprite, and the direction code picks the
                    // transform. Code 1 gives MIRROR_ROT90, 2 gives MIRROR, 5 gives none and 6
                    // gives MIRROR_ROT270. Codes 2001 to 2004 use diagonalBulletImage with none, ROT270,
                    // ROT90 and ROT180. A centre anchor keeps rotated images on the same point.
                    switch (this.projectileDir[i]) {
                        case 1:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), Sprite.TRANS_MIRROR_ROT90, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 2:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), Sprite.TRANS_MIRROR, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 5:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), 0, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 6:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), Sprite.TRANS_MIRROR_ROT270, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 2001:
                            graphics.drawRegion(this.diagonalBulletImage, 0, 0, this.diagonalBulletImage.getWidth(), this.diagonalBulletImage.getHeight(), 0, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 2002:
                            graphics.drawRegion(this.diagonalBulletImage, 0, 0, this.diagonalBulletImage.getWidth(), this.diagonalBulletImage.getHeight(), Sprite.TRANS_ROT270, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 2003:
                            graphics.drawRegion(this.diagonalBulletImage, 0, 0, this.diagonalBulletImage.getWidth(), this.diagonalBulletImage.getHeight(), Sprite.TRANS_ROT90, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        case 2004:
                            graphics.drawRegion(this.diagonalBulletImage, 0, 0, this.diagonalBulletImage.getWidth(), this.diagonalBulletImage.getHeight(), Sprite.TRANS_ROT180, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        default:
                            break;
                    }
                } else if (this.projectileKind[i] == 12) {
                    // With projectileHoldTimer at 0, panel 0 is drawn centred. Otherwise a random panel is
                    // bottom-centred. Math.abs is needed because nextInt() % 2 returns -1 for
                    // negative values, so the index is always 0 or 1.
                    if (this.projectileHoldTimer[i] == 0) {
                        graphics.drawImage(this.flameImages[0], this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        graphics.drawImage(this.flameImages[Math.abs(this.random.nextInt() % 2)], this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                } else if (this.projectileKind[i] == 13) {
                    // The plain kind-13 image is anchored bottom-right, so it extends left of x.
                    // The mirrored one is anchored bottom-left, so it extends right of x.
                    if (this.projectileDir[i] == 5) {
                        graphics.drawImage(this.projectileImages[this.projectileKind[i]], this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                    } else if (this.projectileDir[i] == 2) {
                        graphics.drawRegion(this.projectileImages[this.projectileKind[i]], 0, 0, this.projectileImages[this.projectileKind[i]].getWidth(), this.projectileImages[this.projectileKind[i]].getHeight(), Sprite.TRANS_MIRROR, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
        }

        // Particles use raw screen coordinates with no camera offset, so they stay fixed on screen
        // while particleTicks is positive. rainX and rainY each need twenty entries.
        if (this.particleTicks > 0) {
            for (int i = 0; i < 20; i++) {
                graphics.drawImage(this.flameImages[0], this.rainX[i], this.rainY[i], Graphics.VCENTER | Graphics.HCENTER);
            }
        }

        // decorations are stored as triples: type, y, x
        for (int i = 0; this.decorData[i * 3] != 0 && i < 19; i++) {
            // Type 25 draws decorationImage bottom-left with its bottom 8 pixels below the stored y.
            // Type 26 draws it mirrored, bottom-right at the same x. Culling uses a narrower
            // window, -100 to 236, than the enemies do.
            if (this.decorData[i * 3] == 25 && this.decorData[i * 3 + 2] - this.cameraX > -100 && this.decorData[i * 3 + 2] - this.cameraX < 236) {
                graphics.drawImage(this.decorationImage, this.decorData[i * 3 + 2] - this.cameraX, this.decorData[i * 3 + 1] + 8 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
            }

            if (this.decorData[i * 3] == 26 && this.decorData[i * 3 + 2] - this.cameraX > -100 && this.decorData[i * 3 + 2] - this.cameraX < 236) {
                graphics.drawRegion(this.decorationImage, 0, 0, this.decorationImage.getWidth(), this.decorationImage.getHeight(), Sprite.TRANS_MIRROR, this.decorData[i * 3 + 2] - this.cameraX, this.decorData[i * 3 + 1] + 8 - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT);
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
        graphics.drawRect(this.mapX, this.mapY, this.mapWidth + 2, this.mapHeight + 4);
        graphics.setFont(this.smallFont);
        // The caption is centred below the box, 6 pixels under its plotted height. It is skipped
        // when levelIndex is 0 or less, which keeps roomNames from being read at index -1.
        if (this.levelIndex - 1 >= 0) {
            graphics.drawString(new StringBuffer().append(" ").append(roomNames[this.levelIndex - 1]).toString(), this.mapX + this.mapWidth / 2, this.mapY + this.mapHeight + 6, Graphics.TOP | Graphics.HCENTER);
        }

        // Upper barrier row. Even kinds draw a floor segment at mapUpperRowY plus a vertical at each
        // end reaching to mapMidRowY; odd kinds draw only the segment. The x scaling multiplies before
        // dividing so the ratio doesn't truncate to zero: x 400 with mapWidth 60 and levelWidth
        // 1200 maps to 20.
        for (int i = 0; i < this.barriersUpper.length / 3; i++) {
            if (this.barriersUpper[i * 3] < 90 && this.barriersUpper[i * 3] % 2 == 0) {
                graphics.drawLine(this.mapX + this.barriersUpper[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY, this.mapX + this.barriersUpper[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY);
                graphics.drawLine(this.mapX + this.barriersUpper[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY, this.mapX + this.barriersUpper[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY);
                graphics.drawLine(this.mapX + this.barriersUpper[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY, this.mapX + this.barriersUpper[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY);
            }

            if (this.barriersUpper[i * 3] < 90 && this.barriersUpper[i * 3] % 2 == 1) {
                graphics.drawLine(this.mapX + this.barriersUpper[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY, this.mapX + this.barriersUpper[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY);
            }
        }

        // Middle row, built the same way one level down: segments at mapMidRowY, with even kinds adding
        // verticals up to mapBottomRowY.
        for (int i = 0; i < this.barriersMid.length / 3; i++) {
            if (this.barriersMid[i * 3] < 90 && this.barriersMid[i * 3] % 2 == 0) {
                graphics.drawLine(this.mapX + this.barriersMid[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY, this.mapX + this.barriersMid[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY);
                graphics.drawLine(this.mapX + this.barriersMid[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY, this.mapX + this.barriersMid[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY);
                graphics.drawLine(this.mapX + this.barriersMid[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY, this.mapX + this.barriersMid[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY);
            }

            if (this.barriersMid[i * 3] < 90 && this.barriersMid[i * 3] % 2 == 1) {
                graphics.drawLine(this.mapX + this.barriersMid[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY, this.mapX + this.barriersMid[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY);
            }
        }

        // Ground row. Both parities draw the same single segment at mapBottomRowY, with no verticals.
        for (int i = 0; i < this.barriersGround.length / 3; i++) {
            if (this.barriersGround[i * 3] < 90 && this.barriersGround[i * 3] % 2 == 0) {
                graphics.drawLine(this.mapX + this.barriersGround[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY, this.mapX + this.barriersGround[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY);
            }

            if (this.barriersGround[i * 3] < 90 && this.barriersGround[i * 3] % 2 == 1) {
                graphics.drawLine(this.mapX + this.barriersGround[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY, this.mapX + this.barriersGround[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY);
            }
        }

        // Red dots mark active enemies with codes below 90. The y value is scaled by mapHeight /
        // 170, treating 170 as the world height: with mapHeight 12, y 85 maps to 6.
        for (int i = 0; i < 20; i++) {
            if (this.enemyActive[i] && this.enemyType[i] < 90) {
                graphics.setColor(255, 0, 0);
                graphics.drawRect(this.mapX + this.enemyX[i] * this.mapWidth / this.levelWidth, this.mapY + this.enemyY[i] * this.mapHeight / 170, 2, 2);
            }
        }

        // Yellow dots for active doors, scaled the same way as enemies, with doorX as x and
        // doorY as y.
        for (int i = 0; i < 10; i++) {
            if (this.doorActive[i]) {
                graphics.setColor(255, 255, 0);
                graphics.drawRect(this.mapX + this.doorX[i] * this.mapWidth / this.levelWidth, this.mapY + this.doorY[i] * this.mapHeight / 170, 2, 2);
            }
        }

        graphics.setColor(0, 255, 0);
        // Green dot for the player. Above the world (y below 0) it is pinned to the top edge.
        // Below 170 it is pinned at the fixed offset 12 rather than at a mapHeight-scaled position.
        if (this.playerY >= 0 && this.playerY <= 170) {
            graphics.drawRect(this.mapX + this.playerX * this.mapWidth / this.levelWidth, this.mapY + this.playerY * this.mapHeight / 170, 2, 2);
        }

        if (this.playerY < 0) {
            graphics.drawRect(this.mapX + this.playerX * this.mapWidth / this.levelWidth, this.mapY, 2, 2);
        }

        if (this.playerY > 170) {
            graphics.drawRect(this.mapX + this.playerX * this.mapWidth / this.levelWidth, this.mapY + 12, 2, 2);
        }

        if (this.countdownActive) {
            graphics.setColor(255, 255, 255);
            graphics.setFont(this.smallFont);
            // Countdown centred at x 88, the middle of the 176-pixel view used by the curtain
            // code.
            graphics.drawString(new StringBuffer().append(this.countdownLeft).toString(), 88, 0, Graphics.TOP | Graphics.HCENTER);
        }

        // status bars
        graphics.setColor(255, 255, 255);
        graphics.setFont(this.smallFont);
        // Lives count text sits bottom-left at (80, 183), just above the upper gauge.
        graphics.drawString(new StringBuffer().append("x ").append(this.livesLeft).toString(), 80, 183, Graphics.BOTTOM | Graphics.LEFT);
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
        // Outside power mode, the charge fill appears only while fireHeld and grows by 9/5 pixels
        // per actionFrame count: 20 gives 36 pixels. From 51 on it is drawn full, since 50 already
        // fills the 90-pixel bar.
        if (!this.poweredUp) {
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
            // In power mode the green fill is powerTimer * 9 / 50, so 250 gives 45 pixels. While
            // fireHeld, a red charge fill of actionFrame * 9 / 5 is drawn over it.
            graphics.setColor(2, 100, 2);
            graphics.fillRect(32, 184, this.powerTimer * 9 / 50, 5);
            graphics.setColor(2, 145, 2);
            graphics.fillRect(32, 185, this.powerTimer * 9 / 50, 3);
            graphics.setColor(10, 185, 10);
            graphics.fillRect(32, 186, this.powerTimer * 9 / 50, 1);
            if (this.fireHeld) {
                graphics.setColor(157, 8, 13);
                graphics.fillRect(32, 184, this.actionFrame * 9 / 5, 5);
                graphics.setColor(196, 20, 27);
                graphics.fillRect(32, 185, this.actionFrame * 9 / 5, 3);
                graphics.setColor(237, 27, 35);
                graphics.fillRect(32, 186, this.actionFrame * 9 / 5, 1);
            }
        }

        // Lingzhi icons start at x 125 and step 17 pixels. Their bottoms rest at y 190, where the
        // lower bar begins.
        for (int i = 1; i <= this.lingzhiCount; i++) {
            graphics.drawImage(this.pickupImages[4], 108 + i * 17, 190, Graphics.BOTTOM | Graphics.LEFT);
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
        graphics.drawImage(this.playerPortrait, 0, 204, Graphics.BOTTOM | Graphics.LEFT);
        // last-hit enemy's health, drawn in three colored layers of ten points each
        if (this.lastHitEnemy >= 0 && this.enemyActive[this.lastHitEnemy]) {
            // The black backing is drawn only for non-negative health. At negative health only the
            // portrait remains.
            if (this.enemyHealth[this.lastHitEnemy] >= 0) {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(99, 1, 71, 5);
            }

            // Each tier is ten points at 7 pixels per point, and the bar drains from the left. At
            // health 25 the background is blue and a green strip starts at 100 + 5 * 7 = 135 with
            // width 5 * 7 = 35, ending at pixel 170.
            if (this.enemyHealth[this.lastHitEnemy] > 20) {
                graphics.setColor(0, 0, 151);
                graphics.fillRect(100, 1, 70, 5);
                graphics.setColor(10, 10, 215);
                graphics.fillRect(100, 2, 70, 3);
                graphics.setColor(45, 45, 226);
                graphics.fillRect(100, 3, 70, 1);
                graphics.setColor(2, 100, 2);
                graphics.fillRect(100 + (30 - this.enemyHealth[this.lastHitEnemy]) * 7, 1, (this.enemyHealth[this.lastHitEnemy] - 20) * 7, 5);
                graphics.setColor(2, 145, 2);
                graphics.fillRect(100 + (30 - this.enemyHealth[this.lastHitEnemy]) * 7, 2, (this.enemyHealth[this.lastHitEnemy] - 20) * 7, 3);
                graphics.setColor(10, 185, 10);
                graphics.fillRect(100 + (30 - this.enemyHealth[this.lastHitEnemy]) * 7, 3, (this.enemyHealth[this.lastHitEnemy] - 20) * 7, 1);
            } else if (this.enemyHealth[this.lastHitEnemy] > 10) {
                graphics.setColor(169, 147, 0);
                graphics.fillRect(100, 1, 70, 5);
                graphics.setColor(235, 204, 2);
                graphics.fillRect(100, 2, 70, 3);
                graphics.setColor(255, 229, 55);
                graphics.fillRect(100, 3, 70, 1);
                graphics.setColor(0, 0, 151);
                graphics.fillRect(100 + (20 - this.enemyHealth[this.lastHitEnemy]) * 7, 1, (this.enemyHealth[this.lastHitEnemy] - 10) * 7, 5);
                graphics.setColor(10, 10, 215);
                graphics.fillRect(100 + (20 - this.enemyHealth[this.lastHitEnemy]) * 7, 2, (this.enemyHealth[this.lastHitEnemy] - 10) * 7, 3);
                graphics.setColor(45, 45, 226);
                graphics.fillRect(100 + (20 - this.enemyHealth[this.lastHitEnemy]) * 7, 3, (this.enemyHealth[this.lastHitEnemy] - 10) * 7, 1);
            } else if (this.enemyHealth[this.lastHitEnemy] >= 0) {
                graphics.setColor(157, 8, 13);
                graphics.fillRect(100, 1, 70, 5);
                graphics.setColor(196, 20, 27);
                graphics.fillRect(100, 2, 70, 3);
                graphics.setColor(237, 27, 35);
                graphics.fillRect(100, 3, 70, 1);
                graphics.setColor(169, 147, 0);
                graphics.fillRect(100 + (10 - this.enemyHealth[this.lastHitEnemy]) * 7, 1, this.enemyHealth[this.lastHitEnemy] * 7, 5);
                graphics.setColor(235, 204, 2);
                graphics.fillRect(100 + (10 - this.enemyHealth[this.lastHitEnemy]) * 7, 2, this.enemyHealth[this.lastHitEnemy] * 7, 3);
                graphics.setColor(255, 229, 55);
                graphics.fillRect(100 + (10 - this.enemyHealth[this.lastHitEnemy]) * 7, 3, this.enemyHealth[this.lastHitEnemy] * 7, 1);
            }

            // The portrait is anchored top-right at the screen edge, chosen by the ones digit of
            // the enemy code. Digits 0 to 2 use targetPortraitLow, 6 to 9 use targetPortraitHigh, and 3 to 5 use
            // targetPortraitMid.
            if (this.enemyType[this.lastHitEnemy] % 10 <= 2) {
                graphics.drawImage(this.targetPortraitLow, 176, 0, Graphics.TOP | Graphics.RIGHT);
            } else if (this.enemyType[this.lastHitEnemy] % 10 >= 6) {
                graphics.drawImage(this.targetPortraitHigh, 176, 0, Graphics.TOP | Graphics.RIGHT);
            } else {
                graphics.drawImage(this.targetPortraitMid, 176, 0, Graphics.TOP | Graphics.RIGHT);
            }
        }

        // Badges stack down the left edge, 15 pixels apart, starting at y 50.
        for (int i = 0; i < 7; i++) {
            if (this.keysHeld[i]) {
                graphics.drawImage(this.keyImages[i], 0, 50 + i * 15, Graphics.TOP | Graphics.LEFT);
            }
        }

        // speech bubble, up to three lines of ten characters
        if (this.bubbleVisible && !this.bubbleHidden) {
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
            // From step 8 to 16, side panels 11 * (16 - fadeTimer) wide close in from both edges.
            // At step 8 each panel is 88 pixels, together covering all 176; at step 12 each is 44.
            if (this.fadeTimer >= 8) {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 11 * (16 - this.fadeTimer), 204);
                graphics.fillRect(176 - 11 * (16 - this.fadeTimer), 0, 11 * (16 - this.fadeTimer), 204);
            }

            // From step 0 to 8, bands 12 * fadeTimer tall close in from the top and bottom. At
            // step 4 each band is 48 pixels, and at step 8 each is 96.
            if (this.fadeTimer <= 8) {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 176, 12 * this.fadeTimer);
                graphics.fillRect(0, 204 - 12 * this.fadeTimer, 176, 12 * this.fadeTimer);
            }

            // At step 8 both effects apply and the screen is fully black, so the white text is
            // drawn at the centre point (88, 102).
            if (this.fadeTimer == 8) {
                graphics.setColor(255, 255, 255);
                graphics.drawString("载入中  ...", 88, 102, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }

/*
 * Runs the per-tick player logic of a side-scrolling level shown in a 176 by 204 pixel view.
 * updatePlayer is the main step. It drains energy, checks for a fatal fall and fires one-shot
 * scenario triggers. It then handles trigger zones, colored locks and doors, and lets priority
 * flags override actionState before a switch applies walking, running, dropping, kicking or the
 * death sequence. A shared airborne block then advances the jump or fall, and updateCamera ends
 * the tick by following the player horizontally by facing and vertically within a clamped band.
 * updateRain separately drives visible enemy slots and the rainY offsets; all state lives in
 * public fields.
 */

    public int effectTimer;
    public int shopItemCount;
    public boolean fullScreen;
    public int[] routeState;
    public int[] frameTable;
    public DataInputStream input;
    /**
     * Set whenever the facing flips, so updateCamera slides the view by cameraSpeed per tick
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
    public int cameraLagY;
    
    
    
    
    
    
    public boolean doubleJumped;
    public boolean jumpHeld;
    public boolean deathBouncing;
    
    
    
    
    public boolean firstLevelEntered;

    /**
     * Advances the player one tick. Death and scenario triggers return before any movement, and
     * pickups, locks and doors may also end the tick early. The override flags come last, with
     * dying winning, and only then do the switch and air physics run. Early returns skip
     * updateCamera; case 1008 refreshes without moving the camera.
     */
    private void updatePlayer() {
        int i;

        // Moves pending damage out 3 at a time, so pendingDamage 9 costs 9 energy over three ticks
        // and 10 costs 12. Running out while alive sets dying, which starts the 1008
        // sequence.
        if (pendingDamage > 0) {
            energy -= 3;
            pendingDamage -= 3;

            if ((energy <= 0) && alive && !dying) {
                dying = true;
                hurtFrame = 0;
            }

        }

        // Falling below y 230 ends the run at once without the 1008 sequence: scenario 11 while
        // livesLeft is above 0, otherwise scenario 1 after a gc hint.
        if (playerY > 230) {
            energy = 0;
            alive = false;
            if (livesLeft > 0) {
                gotoScenario(11);
            } else {
                System.gc();
                gotoScenario(1);
            }
            return;
        }

        // The last two chapterShown entries fire once each, the first when prologuePending is set and
        // the second when it is clear but firstLevelEntered is set. Each clears its own input flag,
        // stores the index in chapterIndex and switches to scenario 12.
        if (prologuePending && !chapterShown[storyChapters.length - 2]) {
            chapterShown[storyChapters.length - 2] = true;
            chapterIndex = storyChapters.length - 2;
            prologuePending = false;
            gotoScenario(12);
            return;
        }

        if (!prologuePending && firstLevelEntered && !chapterShown[storyChapters.length - 1]) {
            chapterShown[storyChapters.length - 1] = true;
            chapterIndex = storyChapters.length - 1;
            firstLevelEntered = false;
            gotoScenario(12);
            return;
        }

        // Second flag of the current column: a door entry sets flag 2c, and this sets 2c+1 on the
        // first tick with fading clear. For example chapterPair 3 sets chapterShown[7] and
        // chapterIndex 7. A negative chapterPair skips both.
        if ((chapterPair >= 0) && !fading && chapterShown[2 * chapterPair] && !chapterShown[2 * chapterPair + 1]) {
            chapterShown[2 * chapterPair + 1] = true;
            chapterIndex = 2 * chapterPair + 1;
            gotoScenario(12);
            return;
        }

        for(i = 0; i < 10; ++i) {
            // The box spans triggerY[i]-playerHeight to triggerY[i] vertically and playerWidth
            // either side of triggerX[i]; with 38 and 29 that is 38 by 58 px. Every matching slot
            // is taken in the same tick.
            if (triggerActive[i] && (playerY <= triggerY[i]) && (playerY >= triggerY[i] - playerHeight) && (playerX >= triggerX[i] - playerWidth) && (playerX <= triggerX[i] + playerWidth)) {
                runLevelEvent(this.triggerEvent[i]);
                triggerActive[i] = false;

                // Marks the trigger as used for this levelIndex.
                this.triggerArmed[levelIndex][i] = false;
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
            if ((spriteType[i]  == 99) && slotActive[i] && (playerY <= spriteY[i]) && (playerY >= spriteY[i] - 40) && (playerX >= spriteX[i] - playerWidth) && (playerX <= spriteX[i] + playerWidth + getWidthFor(spriteType[i]))) {
                // A matching color is consumed and the lock opens; actionState and dashing reset
                // so the walk into it stops this tick.
                if (this.keysHeld[this.spriteDrop[i] - 1]) {
                    this.keysHeld[this.spriteDrop[i] - 1] = false;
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
            // Door boxes reach only playerWidth px left of doorX and playerHeight above doorY. They
            // need a type above 10, no actionLocked, and energy left after the pending pendingDamage
            // drain.
            if (!actionLocked && energy - pendingDamage > 0 && doorActive[i] && doorType[i] > 10 && (playerY <= doorY[i]) && (playerY >= doorY[i] - playerHeight) && (playerX >= doorX[i] - playerWidth) && (playerX <= doorX[i])) {
                // Value 9 only ever shows the sealed message; other nonzero values are consumed
                // from keysHeld[doorKey-1] like lock colors.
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
                        if (keysHeld[doorKey[i] - 1]) {
                            keysHeld[doorKey[i] - 1] = false;
                            // Zeroing doorKey leaves the door open for later passes, and
                            // doorStillLocked records it per level.
                            doorKey[i] = 0;

                            doorStillLocked[levelIndex][i] = false;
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
                } else if ((doorKey[i] == 0) && (!airborne || (doorType[i] == 91)) && ((actionState == 2 || airborne) && (doorType[i] == 11 || doorType[i] == 13 || doorType[i] == 15 || doorType[i] == 91) || (actionState == 5 || airborne) && (doorType[i] == 12 || doorType[i] == 14 || doorType[i] == 16 || doorType[i] == 91))) {
                    // doorTargetId picks the destination and 0 ends the game; chapterPair from
                    // findChapterPair selects the chapterShown pair.
                    doorTargetId = doorTarget[i];
                    chapterPair = findChapterPair(doorTargetId);
                    fading = true;

                    if (doorTargetId == 0) {
                        gameEnding = true;
                    }

                    // doorSpawnX/Y are copied into targetSpawnX and targetSpawnY.
                    targetSpawnX = doorSpawnX[i];
                    targetSpawnY = doorSpawnY[i];
                    fadeTimer = 16;

                    // tileCodes is read at levelIndex-1, so this path needs levelIndex of at least
                    // 1. In the level whose code is 522, door 1 sets routeMode 1 and door 3 sets
                    // 2.
                    if (tileCodes[levelIndex - 1] == 522) {
                        if (i + 1 == 1) {
                            routeMode = 1;
                        }

                        if (i + 1 == 3) {
                            routeMode = 2;
                        }
                    }

                    // Doors are numbered from 1 here.
                    stepRouteState(tileCodes[levelIndex - 1], i + 1);

                    // The first entry into a column sets its flag 2c; flag 2c+1 follows once
                    // fading is clear.
                    if (chapterPair >= 0 && !chapterShown[2 * chapterPair]) {
                        chapterShown[2 * chapterPair] = true;
                        chapterIndex = 2 * chapterPair;
                        gotoScenario(12);
                    }

                    return;
                }
            }
        }

        // crouched forces action 6 with the crouched height of 20 px, except in states 1011 and
        // 1003.
        if (!actionLocked && actionState != 1011 && actionState != 1003 && crouched) {
            playerHeight = 20;
            actionState = 6;
        }

        // Standing with nothing under the player starts a fall: airborne turns on with the current
        // jumpPhase, so the air block descends. This is skipped during 1008, which moves the
        // player itself.
        if (!airborne && !dying && !landOnSurface(0)) {
            airborne = true;
            jumpHeld = true;
            doubleJumped = false;
            jumpHeld = false;
        }

        // Overrides are applied in rising priority, each replacing actionState: dying (1008)
        // beats knockedBack (1007), which beats skillActive (1010) and dashAttacking (1009). They
        // repeat every tick until their flag is cleared.
        if (dashAttacking) {
            actionState = 1009;
        }

        if (skillActive) {
            actionState = 1010;
        }

        if (knockedBack) {
            actionState = 1007;
        }

        if (dying) {
            actionState = 1008;
            invulnTicks = 0;
            isFrozen = true;
        }

        if (actionState == 0) {
            actionLocked = false;
        }

        switch (actionState) {
            // On the ground the jump starts a rise with jumpPhase 4, 21+15+9+3 = 48 px in total.
            // In the air a second rise is granted only while doubleJumped and jumpHeld are both clear, and
            // doubleJumped then blocks another.
            case 1:
                playerWidth = 29;
                playerHeight = 38;
                if (!airborne) {
                    airborne = true;
                    jumpPhase = 4;
                    jumpHeld = true;
                    doubleJumped = false;
                    jumpFrame = 0;
                } else if (airborne && !doubleJumped && !jumpHeld) {
                    doubleJumped = true;
                    jumpPhase = 4;
                    jumpFrame = 0;
                }
                break;

            case 2:
                // Walks left 4 px when tryMove allows. Turning from facing 5 sets cameraCatchUp,
                // and walkFrame cycles 0 to 7.
                if (!airborne) {
                    dashing = false;
                    if (facing == 5) {
                        cameraCatchUp = true;
                    }

                    facing = 2;
                    playerWidth = 29;
                    playerHeight = 38;
                    drawState = 3;
                    walkFrame = (walkFrame + 1) % 8;
                    if (tryMove(4, 2)) {
                        playerX -= 4;
                    }

                    // Walking off an edge makes the player airborne with jumpPhase 0 and airDrift
                    // 2, so the fall drifts left.
                    if (!landOnSurface(0)) {
                        airborne = true;
                        jumpPhase = 0;
                        jumpHeld = true;
                        doubleJumped = false;
                        jumpHeld = false;
                        if (facing == 5) {
                            cameraCatchUp = true;
                        }

                        facing = 2;
                        airDrift = 2;
                    }
                } else {
                    // In the air a walk only turns the player and sets the drift direction used by
                    // the air block.
                    playerWidth = 29;
                    playerHeight = 38;
                    if (facing == 5) {
                        cameraCatchUp = true;
                    }

                    facing = 2;
                    airDrift = 2;
                }
                break;

            case 5:
                // Mirror of case 2 for facing 5, moving right.
                if (!airborne) {
                    dashing = false;
                    if (facing == 2) {
                        cameraCatchUp = true;
                    }

                    facing = 5;
                    playerWidth = 29;
                    playerHeight = 38;
                    drawState = 2;
                    walkFrame = (walkFrame + 1) % 8;
                    if (tryMove(4, 5)) {
                        playerX += 4;
                    }

                    if (!landOnSurface(0)) {
                        airborne = true;
                        jumpPhase = 0;
                        jumpHeld = true;
                        doubleJumped = false;
                        jumpHeld = false;
                        if (facing == 2) {
                            cameraCatchUp = true;
                        }

                        facing = 5;
                        airDrift = 5;
                    }
                } else {
                    playerWidth = 29;
                    playerHeight = 38;
                    if (facing == 2) {
                        cameraCatchUp = true;
                    }

                    facing = 5;
                    airDrift = 5;
                }
                break;

            case 6:
                // On the ground with neither dashing nor kicking set, this shows 16/17. Otherwise
                // it switches to 20/21, sets kicking and advances updateAction, and keeps taking that
                // branch while kicking stays set.
                if (!dashing && !airborne && !kicking) {
                    if (facing == 5) {
                        drawState = 16;
                    } else if (facing == 2) {
                        drawState = 17;
                    }
                } else {
                    if (facing == 5) {
                        drawState = 20;
                    } else if (facing == 2) {
                        drawState = 21;
                    }

                    kicking = true;
                    updateAction();
                    dashing = false;
                }
                break;

            case 8:
                // Shares drawState 8/9 and updateAction with 1006.
                if (facing == 5) {
                    drawState = 8;
                } else if (facing == 2) {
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
                if (!airborne) {
                    dashing = true;
                    if (facing == 5) {
                        cameraCatchUp = true;
                    }

                    facing = 2;
                    playerWidth = 29;
                    playerHeight = 38;
                    drawState = 5;
                    walkFrame = (walkFrame + 1) % 12;
                    if (tryMove(6, 2)) {
                        playerX -= 6;
                    }

                    if (!landOnSurface(0)) {
                        airborne = true;
                        jumpPhase = 0;
                        jumpHeld = true;
                        doubleJumped = false;
                        jumpHeld = false;
                        if (facing == 5) {
                            cameraCatchUp = true;
                        }

                        facing = 2;
                        airDrift = 2;
                    }
                }
                break;

            case 1003:
                // A 1 px nudge down with jumpPhase 0 starts a fall when canDropDown allows.
                // actionState resets either way, so each request tries the drop once.
                if (canDropDown()) {
                    ++playerY;
                    airborne = true;
                    crouched = false;
                    jumpPhase = 0;
                    airDrift = 0;
                    jumpHeld = true;
                    doubleJumped = false;
                    jumpHeld = false;
                }

                actionState = 0;
                break;

            case 1004:
                // Mirror of 1002, moving right.
                if (!airborne) {
                    dashing = true;
                    if (facing == 2) {
                        cameraCatchUp = true;
                    }

                    facing = 5;
                    playerWidth = 29;
                    playerHeight = 38;
                    drawState = 4;
                    walkFrame = (walkFrame + 1) % 12;
                    if (tryMove(6, 5)) {
                        playerX += 6;
                    }

                    if (!landOnSurface(0)) {
                        airborne = true;
                        jumpPhase = 0;
                        jumpHeld = true;
                        doubleJumped = false;
                        jumpHeld = false;
                        if (facing == 2) {
                            cameraCatchUp = true;
                        }

                        facing = 5;
                        airDrift = 5;
                    }
                }
                break;

            case 1006:
                if (facing == 5) {
                    drawState = 8;
                } else if (facing == 2) {
                    drawState = 9;
                }

                updateAction();
                break;

            case 1007:
                // Moves 2 px per tick in knockbackDir for 6 ticks (12 px) while the knockedBack
                // override holds 1007, then clears the flag and goes idle.
                cameraCatchUp = true;
                if (facing == 2) {
                    drawState = 11;
                } else if (facing == 5) {
                    drawState = 10;
                }

                if (knockbackDir == 2) {
                    if (tryMove(2, 2)) {
                        playerX -= 2;
                    }

                    ++hurtFrame;
                    if (hurtFrame >= 6) {
                        hurtFrame = 0;
                        actionState = 0;
                        knockedBack = false;
                    }
                } else if (knockbackDir == 5) {
                    if (tryMove(2, 5)) {
                        playerX += 2;
                    }

                    ++hurtFrame;
                    if (hurtFrame >= 6) {
                        hurtFrame = 0;
                        actionState = 0;
                        knockedBack = false;
                    }
                }
                break;

            case 1008:
                // Over hurtFrame 0 to 20 the player drops 20 px per tick until
                // landOnSurface(20) holds. Landing at frame 7 starts a rise through deathBounceDy and
                // deathReboundDy over frames 8 to 18, stepping 1 px against the facing. Frame 20 ends
                // the run like a fatal fall.
                if (!deathBouncing && !landOnSurface(20)) {
                    playerY += 20;
                }

                if (facing == 2) {
                    drawState = 13;
                } else if (facing == 5) {
                    drawState = 12;
                }

                if ((hurtFrame == 7) && landOnSurface(20)) {
                    deathBouncing = true;
                }

                if ((hurtFrame >= 8) && (hurtFrame <= 14) && deathBouncing) {
                    playerY -= deathBounceDy[hurtFrame - 8];
                    if (facing == 5) {
                        --playerX;
                    }
                    if (facing == 2) {
                        ++playerX;
                    }
                }

                if ((hurtFrame >= 14) && (hurtFrame <= 18) && deathBouncing) {
                    playerY -= deathReboundDy[hurtFrame - 14];
                    if (facing == 5) {
                        --playerX;
                    }

                    if (facing == 2) {
                        ++playerX;
                    }
                }

                if ((hurtFrame == 19) && deathBouncing) {
                    deathBouncing = false;
                }

                if (hurtFrame < 20) {
                    ++hurtFrame;
                } else {
                    hurtFrame = 0;
                    dying = false;
                    alive = false;
                    isFrozen = false;
                    if (livesLeft > 0) {
                        gotoScenario(11);
                    } else {
                        System.gc();
                        gotoScenario(1);
                    }
                }

                // Returns early, so neither air physics nor camera movement happen during the
                // sequence.
                checkRefreshRect(0, 0, 176, 204);
                return;

            case 1009:
                if (facing == 5) {
                    drawState = 14;
                } else if (facing == 2) {
                    drawState = 15;
                }

                updateAction();
                break;

            case 1010:
                if (facing == 5) {
                    drawState = 18;
                } else if (facing == 2) {
                    drawState = 19;
                }

                updateAction();
                break;

            case 1011:
                if (facing == 5) {
                    drawState = 16;
                } else if (facing == 2) {
                    drawState = 17;
                }

                updateAction();
                break;

            default:
                // Idle shows drawState 1 facing 2 and 0 facing 5, or 9/8 while comboWindow is
                // positive; resetting walkFrame restarts the walk cycle.
                if ((actionType == Canvas.LEFT) || (actionType == 1002)) {
                    playerWidth = 29;
                    playerHeight = 38;
                    drawState = 1;
                    walkFrame = 0;
                } else if ((actionType == Canvas.RIGHT) || (actionType == 1004)) {
                    playerWidth = 29;
                    playerHeight = 38;
                    drawState = 0;
                    walkFrame = 0;
                }

                if (facing == 2) {
                    drawState = 1;
                    walkFrame = 0;
                    if (comboWindow > 0) {
                        drawState = 9;
                    }
                } else if (facing == 5) {
                    drawState = 0;
                    walkFrame = 0;
                    if (comboWindow > 0) {
                        drawState = 8;
                    }
                }
                break;
        }

        // Airborne sprites are 6/7 unless actionLocked or in the hit recoil.
        if (airborne) {
            if (facing == 5) {
                if (!actionLocked && !knockedBack) {
                    drawState = 6;
                }
            } else if (facing == 2) {
                if (!actionLocked && !knockedBack) {
                    drawState = 7;
                }
            }

            // Rising: phases 4 to 1 move up 21, 15, 9 and 3 px. If canRise refuses the step,
            // jumpPhase goes to 0 and then -1, so the fall starts next tick with a 9 px step.
            if (jumpPhase > 0) {
                // vertical step of the parabolic jump for the current phase
                i = 3 * jumpPhase * jumpPhase - 3 * (jumpPhase - 1) * (jumpPhase - 1);
                if (jumpPhase == 0 || canRise(i)) {
                    playerY -= i;
                } else {
                    jumpPhase = 0;
                }

                --jumpPhase;

                // jumpFrame climbs to 5 while rising.
                if (jumpFrame < 5) {
                    ++jumpFrame;
                }

                // Drift follows airDrift: 6 px per tick, or 10 with fastJump, each gated by
                // tryMove.
                if (airDrift == 2) {
                    if (!fastJump) {
                        if (tryMove(6, 2)) {
                            playerX -= 6;
                        }
                    } else {
                        if (tryMove(10, 2)) {
                            playerX -= 10;
                        }
                    }
                } else if (airDrift == 5) {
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
                    // leftHeld giving 2 and otherwise rightHeld giving 5.
                    tryMove(10, facing);
                    airborne = false;
                    airDrift = 0;
                    jumpPhase = 0;
                    if (leftHeld) {
                        actionState = 2;
                    } else if (rightHeld) {
                        actionState = 5;
                    }

                    fastJump = false;
                    // The camera is updated here because the return skips the update at the end.
                    updateCamera();
                    if (cameraX <= 0) {
                        cameraX = 0;
                    }

                    checkRefreshRect(0, 0, 176, 204);
                    return;
                }

                playerY -= i;
                // At the apex jumpFrame jumps to 5, then steps down to 2 while falling.
                if (jumpPhase == 0) {
                    jumpFrame = 5;
                }

                if (jumpFrame > 2) {
                    --jumpFrame;
                }

                if (jumpPhase > -3) {
                    --jumpPhase;
                }

                if (airDrift == 2) {
                    if (!fastJump) {
                        if (tryMove(6, 2)) {
                            playerX -= 6;
                        }
                    } else {
                        if (tryMove(10, 2)) {
                            playerX -= 10;
                        }
                    }
                } else if (airDrift == 5) {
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
        checkRefreshRect(0, 0, 176, 204);
    }

    /**
     * On every sixth gameTicks value, calls hitEnemy(i2, 7, enemyFacing) for each active slot
     * strictly inside the 176 px view. The check sits inside the 20-pass rainY loop, so such a
     * slot gets that call 20 times in one tick.
     */
    private void updateRain() {
        int i;
        int i2;

        for(i = 0; i < 20; ++i) {
            for(i2 = 0; i2 < 20; ++i2) {
                if (enemyActive[i2] && gameTicks % 6 == 0 && enemyX[i2] > cameraX && enemyX[i2] < cameraX + 176) {
                    hitEnemy(i2, 7, enemyFacing[i2]);
                }
            }

            // Each entry moves down 20 plus a random remainder, normally 0 to 19, and wraps to 0
            // after passing 204.
            rainY[i] += 20 + Math.abs(random.nextInt()) % 20;
            if (rainY[i] > 204) {
                rainY[i] = 0;
            }
        }
    }

    /**
     * Places the view horizontally by facing and vertically in a band, then clamps it. It relies
     * on the cameraLag and cameraLagY values left by the previous call.
     */
    private void updateCamera() {
        // Mode 3 keeps the player centred: 88 px from the left edge.
        if (cameraLead == 3) {
            cameraX = playerX - 88;
        } else if (facing != 5 && !cameraLocked) {
            // Catch-up grows the offset from last tick's cameraLag by cameraSpeed per tick. After
            // turning left from 29 it goes 35, 41 and so on until it reaches 118, where it snaps
            // to the target and catch-up ends.
            if (cameraCatchUp) {
                if (playerX - cameraX <= 176 - playerWidth - cameraLead * playerWidth) {
                    cameraX = playerX - cameraLag;
                    cameraX -= cameraSpeed;
                }

                if (playerX - cameraX >= 176 - playerWidth - cameraLead * playerWidth) {
                    cameraCatchUp = false;
                    cameraX = playerX - (176 - playerWidth - cameraLead * playerWidth);
                }
            }

            if (!cameraCatchUp) {
                // In 1009/1010 with a step of at most 10, the view pans left by cameraSpeed only
                // while the player is inside the margin, and never lets the player leave the left
                // edge. Otherwise it locks to the target.
                if ((actionState == 1010 || actionState == 1009) && cameraSpeed <= 10) {
                    if (playerX - cameraX < 176 - playerWidth - cameraLead * playerWidth) {
                        cameraX -= cameraSpeed;
                    }

                    if (playerX - cameraX < 0) {
                        cameraX = playerX;
                    }
                } else {
                    cameraX = playerX - (176 - playerWidth - cameraLead * playerWidth);
                }
            }

            // The saved offset seeds the next catch-up.
            cameraLag = playerX - cameraX;
        } else if (facing != 2 && !cameraLocked) {
            if (cameraCatchUp) {
                if (playerX - cameraX >= cameraLead * playerWidth) {
                    cameraX = playerX - cameraLag;
                    cameraX += cameraSpeed;
                }

                if (playerX - cameraX <= cameraLead * playerWidth) {
                    cameraCatchUp = false;
                    cameraX = playerX - cameraLead * playerWidth;
                }
            }

            if (!cameraCatchUp) {
                if ((actionState == 1010 || actionState == 1009) && cameraSpeed <= 10) {
                    if (playerX - cameraX > cameraLead * playerWidth) {
                        cameraX += cameraSpeed;
                    }

                    // Keeps the player at least playerWidth px inside the right edge.
                    if (playerX - cameraX > 176 - playerWidth) {
                        cameraX = playerX + playerWidth - 176;
                    }
                } else {
                    cameraX = playerX - cameraLead * playerWidth;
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

        // While playerY is at most 10 and downHeld is clear, the player's screen offset grows by
        // cameraSpeed per tick. Otherwise it shrinks by cameraSpeed; for example an offset of 50
        // with step 6 becomes 44.
        if ((playerY <= 10) && !downHeld) {
            cameraY = playerY - cameraLagY;
            cameraY -= cameraSpeed;
            cameraLagY = playerY - cameraY;
        } else if ((playerY > 10) || ((playerY <= 10) && downHeld && landOnSurface(0) && !actionLocked)) {
            cameraY = playerY - cameraLagY;
            cameraY += cameraSpeed;
            cameraLagY = playerY - cameraY;
        }

        // Caps the offset at 92, so the player never sits lower on screen than that.
        if (playerY - cameraY >= 92) {
            cameraLagY = 92;
            cameraY = playerY - 102 + 10;
        }

        // cameraY stays between -150 and 0; at the top limit the stored offset is reset to 10
        // rather than recomputed.
        if (cameraY >= 0) {
            cameraLagY = 10;
            cameraY = 0;
        }

        if (cameraY <= -150) {
            cameraY = -150;
        }
    }

/*
 * Runs one tick of the player's current actionState on a side-scrolling level and moves the player
 * against solid objects, walls and the map edges. updateAction chooses a branch by the actionState
 * code. Each branch advances attackFrame, tests hit boxes against the enemy, object and projectile
 * arrays, and moves the player by asking tryMove first. tryMove either allows a step, which the
 * caller then applies to playerX, or snaps the player against the first obstacle and refuses.
 * Every method reads and writes the same public fields, so any code that sets actionState, comboLevel or
 * attackFrame must leave them in a pairing that the branches below expect.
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
    
    
    
    
    
    
    
    
    
    
    
    public boolean comboToPowered;
    
    
    
    
    public boolean dashAttacking;
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    

    /**
     * Advances the current actionState by one tick, so it must be called once per frame; every branch
     * returns early and leaves actionLocked true until its last frame.
     */
    private void updateAction() {
        comboWindow = 0;
        actionLocked = true;

        // combo attack
        if (actionState == 8) {
            // Recomputed on every combo tick, and true only during frames 1..5 of step 4.
            isFrozen = false;

            if (comboLevel == 4 && attackFrame > 0 && attackFrame < 6) {
                isFrozen = true;
            }

            // lunge forward with the heavy attacks
            if ((comboLevel == 3 || comboLevel == 4) && attackFrame == 3) {
                cameraLocked = true;

                if (facing == 5) {
                    if (tryMove(32, 5)) {
                        playerX += 32;
                        lungeStepped = true;
                    }
                } else if (facing == 2 && tryMove(32, 2)) {
                    playerX -= 32;
                    lungeStepped = true;
                }
            }

            // attacking
            for (int i = 0; i < 20; i++) {
                if (facing == 5) { // right
                    if (enemyActive[i] && enemyType[i] < 87 && attackFrame == animHitFrames[comboLevel]
                            && enemyX[i] >= playerX - 14
                            && enemyX[i] <= playerX + playerWidth + 30
                            && enemyY[i] <= playerY + 38
                            && enemyY[i] > playerY - playerHeight) {

                        // guarded enemies of these types only take the heavy attacks
                        if (enemyStunned[i] && (enemyHitType[i] == 13 || enemyHitType[i] == 23)) {
                            if (comboLevel == 3 || comboLevel == 4) {
                                hitEnemy(i, comboLevel, 5);
                                lastHitEnemy = i;
                                attackConnected = true;
                            }
                        } else {
                            hitEnemy(i, comboLevel, 5);
                            lastHitEnemy = i;
                            attackConnected = true;
                        }
                    }
                } else if (facing == 2 && enemyActive[i] && enemyType[i] < 87 // left
                        && attackFrame == animHitFrames[comboLevel]
                        && enemyX[i] <= playerX + 14
                        && enemyX[i] >= playerX - 28 - 30
                        && enemyY[i] <= playerY + 38
                        && enemyY[i] > playerY - playerHeight) {

                    if (enemyStunned[i] && (enemyHitType[i] == 13 || enemyHitType[i] == 23)) {
                        if (comboLevel == 3 || comboLevel == 4) {
                            hitEnemy(i, comboLevel, 2);
                            lastHitEnemy = i;
                            attackConnected = true;
                        }
                    } else {
                        hitEnemy(i, comboLevel, 2);
                        lastHitEnemy = i;
                        attackConnected = true;
                    }
                }
            }

            // Objects are struck on the same hit frame as enemies; when facing left, the object's
            // width counts, so an object whose right edge reaches 30 pixels behind the player is
            // still hit.
            for (int i = 0; i < 30; i++) {
                if (facing == 5) {
                    if (slotActive[i] && attackFrame == animHitFrames[comboLevel]
                            && spriteX[i] >= playerX
                            && spriteX[i] <= playerX + playerWidth + 30
                            && spriteY[i] <= playerY && spriteY[i] >= playerY - playerHeight) {
                        damageSprite(i);
                    }
                } else if (facing == 2 && slotActive[i] && attackFrame == animHitFrames[comboLevel]
                        && spriteX[i] <= playerX
                        && spriteX[i] + getWidthFor(spriteType[i]) >= playerX - 30
                        && spriteY[i] <= playerY
                        && spriteY[i] >= playerY - playerHeight) {
                    damageSprite(i);
                }
            }

            // float bullet
            if (poweredUp && attackFrame == 3) {
                if (facing == 5) {
                    spawnProjectile(playerX + 15, playerY, facing, 3);
                } else {
                    spawnProjectile(playerX, playerY, facing, 3);
                }
            }

            // reflect enemy projectiles
            if (poweredUp) {
                for (int i = 0; i < 30; i++) {
                    // Projectiles of kind 11 or more are always removed; only kind 11 with one of
                    // the listed types spawns a replacement at the same spot.
                    if (projectileActive[i] && projectileKind[i] >= 11) {
                        if (facing == 5
                                && projectileY[i] <= playerY
                                && projectileY[i] >= playerY - playerHeight
                                && projectileX[i] >= playerX
                                && projectileX[i] <= playerX + playerWidth + 30) {
                            projectileActive[i] = false;

                            // Facing right turns type 2002 into 2003, 2004 into 2001 and 2 into 5,
                            // each spawned with kind 5.
                            if (projectileDir[i] == 2002 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 2003, 5);
                            } else if (projectileDir[i] == 2004 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 2001, 5);
                            } else if (projectileDir[i] == 2 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 5, 5);
                            }
                        } else if (facing == 2
                                && projectileY[i] <= playerY
                                && projectileY[i] >= playerY - playerHeight
                                && projectileX[i] <= playerX + playerWidth
                                && projectileX[i] >= playerX - 30) {
                            projectileActive[i] = false;

                            if (projectileDir[i] == 2001 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 2004, 5);
                            } else if (projectileDir[i] == 2003 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 2002, 5);
                            } else if (projectileDir[i] == 5 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 2, 5);
                            }
                        }
                    }
                }
            }

            // Until the last frame the step only advances and returns; the chain logic below runs
            // once per pass, on the tick after frame count - 1 is reached.
            if (attackFrame < tableLengths[comboLevel] - 1) {
                attackFrame++;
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
                    if (facing == 5) {
                        if (tryMove(32, 2)) {
                            playerX -= 32;
                        }
                    } else if (facing == 2 && tryMove(32, 5)) {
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
                    if (facing == 5) {
                        if (tryMove(32, 2)) {
                            playerX -= 32;
                        }
                    } else if (facing == 2 && tryMove(32, 5)) {
                        playerX += 32;
                    }
                }
            }

            if (attackConnected) {
                // With fireHeld true, actionState stays as it was and no new combo flag is set, so the
                // chain below relies on flags already set.
                if (!fireHeld) {
                    comboWindow = 10;
                    actionState = 0;

                    // Example: step 1 ends with a hit, so comboToSecond is set and the branch
                    // below moves to step 2 at frame 0; step 2 picks 3 or 4 by poweredUp.
                    if (comboLevel == 1) {
                        comboToSecond = true;
                    } else if (comboLevel == 2) {
                        if (!poweredUp) {
                            comboToThird = true;
                        } else if (poweredUp) {
                            comboToPowered = true;
                        }
                    }
                }

                // Step 0 always chains to step 1 after a hit; the later steps need their combo
                // flag.
                if (comboLevel < 1) {
                    comboLevel++; // next combo step
                    attackFrame = 0; // reset frame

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
                        attackFrame = 0;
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
                        attackFrame = 0;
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
                        attackFrame = 0;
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
                        attackFrame = 0;
                    }
                }
            } else {
                // A pass with no hit ends the combo: back to step 0 and actionState 0, with auto repeat
                // cancelled.
                attackFrame = 0;
                comboLevel = 0;
                actionState = 0;
                autoRepeatCount = 0;
                autoRepeat = false;
            }

            // Cleared after every pass, so each step must earn its own chain with a new hit.
            attackConnected = false;
            return;
        }

        // Hits on frame 2 only, in a box that starts at the feet line and runs playerHeight below
        // it, reaching 15 pixels past the right edge or 43 pixels left of playerX.
        if (actionState == 1011) {
            for (int i = 0; i < 20; i++) {
                if (facing == 5) {
                    if (enemyActive[i] && enemyType[i] < 87 && attackFrame == 2
                            && enemyX[i] >= playerX
                            && enemyX[i] <= playerX + playerWidth + 15
                            && enemyY[i] >= playerY
                            && enemyY[i] <= playerY + playerHeight) {
                        lastHitEnemy = i;
                        hitEnemy(i, 1, 5);
                    }
                } else if (facing == 2 && enemyActive[i] && enemyType[i] < 87 && attackFrame == 2
                        && enemyX[i] <= playerX
                        && enemyX[i] >= playerX - 28 - 15
                        && enemyY[i] >= playerY
                        && enemyY[i] <= playerY + playerHeight) {
                    lastHitEnemy = i;
                    hitEnemy(i, 1, 2);
                }
            }

            attackFrame++;

            // The frame is checked after the increment, so the actionState lasts five ticks and then
            // frees the player.
            if (attackFrame == 5) {
                attackFrame = 0;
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

            attackFrame++;

            // Both types end when attackFrame equals tableLengths[5], counted after the
            // increment.
            if (attackKind == 1 && attackFrame == tableLengths[5] || attackKind == 2 && attackFrame == tableLengths[5]) {
                actionState = 0;
                actionLocked = false;

                // Type 1 leads straight into heavy step 3 with combo window 10; with autoRepeat set,
                // it restarts actionState 8 at once, and the drawState follows facing (8 right, 9 left).
                if (attackKind == 1) {
                    comboLevel = 3;
                    comboWindow = 10;
                    if (autoRepeat) {
                        actionState = 8;
                        actionLocked = true;
                        autoRepeat = false;
                    }
                    if (facing == 5) {
                        drawState = 8;
                    } else if (facing == 2) {
                        drawState = 9;
                    }
                } else if (attackKind == 2) {
                    specialLaunched = false;
                }

                attackFrame = 0;
                cameraCatchUp = true;
                dashing = false;
                dashAttacking = false;
                return;
            }

            // shift the afterimage trail
            trailX3 = trailX2;
            trailY3 = trailY2;
            trailX2 = trailX1;
            trailY2 = trailY1;
            trailX1 = playerX;
            trailY1 = playerY;

            if (actionState == 1009 && facing == 2) {
                for (int i = 0; i < 20; i++) {
                    // Reach is up to 30 pixels behind playerX, from the feet line to playerHeight
                    // below it.
                    if (enemyActive[i] && enemyType[i] < 87
                            && enemyY[i] >= playerY
                            && enemyY[i] <= playerY + playerHeight
                            && playerX - enemyX[i] >= 0
                            && playerX - enemyX[i] <= 30) {
                        // Before frame 8, actionState 7 is applied on every tick, so an enemy that
                        // stays in reach is hit repeatedly.
                        if (attackKind == 1) {
                            if (attackFrame < 8) {
                                lastHitEnemy = i;
                                hitEnemy(i, 7, 2);
                            }

                            if (attackFrame == 8) {
                                lastHitEnemy = i;
                                // Integer half of full health: with full health 40, health 20 gets
                                // the finisher and 21 gets actionState 7; with 41 the limit is 20.
                                if (enemyHealth[i] <= enemyMaxHealth[enemyType[i] % 10] / 2) {
                                    hitEnemy(i, 2, 2);
                                } else {
                                    hitEnemy(i, 7, 2);
                                }
                                // The launch and its 20-tick timer are set only when an enemy was
                                // in reach on frame 8.
                                specialLaunched = true;
                                cooldown = 20;
                            }
                        } else if (attackKind == 2) {
                            if (attackFrame < 8) {
                                lastHitEnemy = i;
                                hitEnemy(i, 7, 2);
                            }

                            if (attackFrame == 8) {
                                lastHitEnemy = i;
                                if (enemyHealth[i] <= enemyMaxHealth[enemyType[i] % 10] / 2) {
                                    hitEnemy(i, 3, 2);
                                } else {
                                    hitEnemy(i, 7, 2);
                                }
                            }
                        }
                    }
                }

                // Moves 12 pixels on frames 1..7, at most 84 pixels in all, and stops early where
                // tryMove snaps the player to an obstacle.
                if (attackFrame < 8 && actionState == 1009 && tryMove(12, 2)) {
                    playerX -= 12;
                    return;
                }
                return;
            }

            // Mirror of the left-facing case: enemies up to 30 pixels ahead of playerX, moving
            // right by 12.
            if (actionState == 1009 && facing == 5) {
                for (int i = 0; i < 20; i++) {
                    if (enemyActive[i] && enemyType[i] < 87
                            && enemyY[i] >= playerY
                            && enemyY[i] <= playerY + playerHeight
                            && playerX - enemyX[i] <= 0
                            && playerX - enemyX[i] >= -30) {
                        if (attackKind == 1) {
                            if (attackFrame < 8) {
                                lastHitEnemy = i;
                                hitEnemy(i, 7, 5);
                            }

                            if (attackFrame == 8) {
                                lastHitEnemy = i;
                                if (enemyHealth[i] <= enemyMaxHealth[enemyType[i] % 10] / 2) {
                                    hitEnemy(i, 2, 5);
                                } else {
                                    hitEnemy(i, 7, 5);
                                }
                                specialLaunched = true;
                                cooldown = 20;
                            }
                        } else if (attackKind == 2) {
                            if (attackFrame < 8) {
                                lastHitEnemy = i;
                                hitEnemy(i, 7, 5);
                            }

                            if (attackFrame == 8) {
                                lastHitEnemy = i;
                                if (enemyHealth[i] <= enemyMaxHealth[enemyType[i] % 10] / 2) {
                                    hitEnemy(i, 3, 5);
                                } else {
                                    hitEnemy(i, 7, 5);
                                }
                            }
                        }
                    }
                }

                if (attackFrame < 8 && actionState == 1009 && tryMove(12, 5)) {
                    playerX += 12;
                    return;
                }
                return;
            }
        } else if (actionState == 1010) { // skill
            // Lasts 15 ticks: the dash moves on frames 1..4, the shot comes on frame 5, and the
            // actionState ends on frame 15.
            comboLevel = 1;
            attackFrame++;

            // Frame 1 records the start point before the first move, so the frame-5 shot spawns
            // where the skill began, not where the player ended up.
            if (attackFrame == 1) {
                trailX1 = playerX;
                trailY1 = playerY;
            }

            // On ending, the drawState follows facing, 0 for right and 1 for left; actionState 0 also stops
            // the move tests below on this tick.
            if (attackFrame == 15) {
                comboLevel = 0;
                attackFrame = 0; // reset frame
                cameraCatchUp = true;
                actionState = 0;
                actionLocked = false;
                dashing = false;
                skillActive = false;

                if (facing == 5) {
                    drawState = 0;
                } else if (facing == 2) {
                    drawState = 1;
                }
            }

            if (attackFrame == 5) {
                spawnProjectile(trailX1, trailY1, facing, 2);
            }

            // Up to 30 pixels on each of frames 1..4, so at most 120 pixels when nothing blocks.
            if (actionState == 1010 && attackFrame <= 4 && facing == 5 && tryMove(30, 5)) {
                playerX += 30;
                return;
            }

            if (actionState == 1010 && attackFrame <= 4 && facing == 2 && tryMove(30, 2)) {
                playerX -= 30;
                return;
            }
        } else {
            if (actionState == 1006) {
                // start the rain effect
                if (poweredUp && particleTicks <= 0) {
                    particleTicks = lastActionFrame;
                    for (int i = 0; i < 20; i++) {
                        particleActive[i] = true;
                        // nextInt() % 204 lies in -203..203, so each drop starts 0 to 203 pixels
                        // above the top.
                        rainY[i] = -Math.abs(random.nextInt() % 204);
                        // Spreads the 20 drops across 176 pixels with integer division: drop 1 at
                        // 8, drop 10 at 88, drop 19 at 167.
                        rainX[i] = 176 * i / 20;
                    }
                }

                comboLevel = 0; // sword
                attackFrame++;

                // One shot per use, on the first tick, offset 15 pixels when facing right as in
                // the combo shot.
                if (attackFrame == 1) {
                    if (facing == 5) {
                        spawnProjectile(playerX + 15, playerY, facing, 1);
                    } else {
                        spawnProjectile(playerX, playerY, facing, 1);
                    }
                }

                // reflect enemy projectiles
                for (int i = 0; i < 30; i++) {
                    if (projectileActive[i] && projectileKind[i] >= 11) {
                        if (facing == 5
                                && projectileY[i] <= playerY
                                && projectileY[i] >= playerY - playerHeight
                                && projectileX[i] >= playerX
                                && projectileX[i] <= playerX + playerWidth + 30) {
                            projectileActive[i] = false;

                            if (projectileDir[i] == 2002 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 2003, 5);
                            } else if (projectileDir[i] == 2004 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 2001, 5);
                            } else if (projectileDir[i] == 2 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 5, 5);
                            }
                        } else if (facing == 2
                                && projectileY[i] <= playerY
                                && projectileY[i] >= playerY - playerHeight
                                && projectileX[i] <= playerX + playerWidth
                                && projectileX[i] >= playerX - 30) {
                            projectileActive[i] = false;

                            if (projectileDir[i] == 2001 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 2004, 5);
                            } else if (projectileDir[i] == 2003 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 2002, 5);
                            } else if (projectileDir[i] == 5 && projectileKind[i] == 11) {
                                spawnProjectile(projectileX[i], projectileY[i], 2, 5);
                            }
                        }
                    }
                }

                // Ends after five ticks, counted after the increment.
                if (attackFrame == 5) {
                    actionState = 0;
                    attackFrame = 0;
                    actionLocked = false;
                    return;
                }
                return;
            }

            // kick
            if (actionState == 6) {
                // Each tick marks every loose object whose vertical span holds the feet line and
                // whose right edge lies within 16 pixels of playerX.
                if (facing == 2) { // close left
                    for (int i = 0; i < 30; i++) {
                        if (slotActive[i] && !spriteFixed[i]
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
                        if (facing == 2 && enemyActive[i] && enemyType[i] < 87 && attackFrame == 2
                                && enemyX[i] <= playerX + 15
                                && enemyX[i] >= playerX - 28 - 30
                                && enemyY[i] >= playerY
                                && enemyY[i] <= playerY + 38) {
                            hitEnemy(i, 6, 2);
                            lastHitEnemy = i;
                        }
                    }

                    // The player creeps 4 pixels per tick; a refused step leaves them wherever
                    // tryMove placed them.
                    if (tryMove(4, 2)) {
                        playerX -= 4;
                    }
                } else if (facing == 5) { // close right
                    // Here the object's left edge must lie within 16 pixels of the player's right
                    // edge.
                    for (int i = 0; i < 30; i++) {
                        if (slotActive[i] && !spriteFixed[i]
                                && spriteY[i] >= playerY
                                && spriteY[i] - getHeightFor(spriteType[i]) < playerY
                                && spriteX[i] >= playerX + playerWidth - 16
                                && spriteX[i] <= playerX + playerWidth + 16) {
                            spritePushDir[i] = 5;
                            spritePushDistance[i] = 40;
                        }
                    }

                    for (int i = 0; i < 20; i++) {
                        if (facing == 5 && enemyActive[i] && enemyType[i] < 87 && attackFrame == 2
                                && enemyX[i] >= playerX - 15
                                && enemyX[i] <= playerX + playerWidth + 30
                                && enemyY[i] >= playerY
                                && enemyY[i] <= playerY + 38) {
                            hitEnemy(i, 6, 5);
                            lastHitEnemy = i;
                        }
                    }

                    if (tryMove(4, 5)) {
                        playerX += 4;
                    }
                }

                // Cleared on every kick tick, so a kick always ends any dash.
                dashing = false;

                // The frame is tested before the increment, so the kick runs seven ticks (frames
                // 0..6); on ending it also restores playerHeight to 38.
                if (attackFrame == 6) {
                    attackFrame = 0;
                    actionState = 0;
                    kicking = false;
                    actionLocked = false;
                    standUpTimer = -1;
                    crouched = false;
                    playerHeight = 38;
                    return;
                }

                attackFrame++;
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
                        && playerY - playerHeight <= spriteY[i]
                        && playerX + moveDistance >= spriteX[i] - playerWidth
                        && playerX <= spriteX[i] - playerWidth
                        && direction == 5) {
                    // A ledge at most 20 pixels above the feet is climbed when grounded, not
                    // knockedBack and not locked: with the top at 180 and feet at 195, 15 <= 20 lifts
                    // the player to 180.
                    if (playerY - (spriteY[i] - getHeightFor(spriteType[i])) <= 20
                            && !airborne && !knockedBack && !actionLocked) {
                        // Placed one pixel over the object's left side so that the player is
                        // standing on it; false is still returned, so the caller does not add
                        // moveDistance on top.
                        playerX = spriteX[i] - playerWidth + 1;
                        playerY = spriteY[i] - getHeightFor(spriteType[i]);
                    } else {
                        // Otherwise the player stops flush with the object, right edge against it.
                        playerX = spriteX[i] - playerWidth;
                    }
                    return false;
                }

                if (playerY > spriteY[i] - getHeightFor(spriteType[i])
                        && playerY - playerHeight <= spriteY[i]
                        && playerX + moveDistance >= spriteX[i] - playerWidth
                        && playerX <= spriteX[i] - playerWidth
                        && airborne
                        && direction == 5) {
                    playerX = spriteX[i] - playerWidth;
                    return false;
                }

                // Moving left is blocked when this step would carry playerX to or past the
                // object's right edge, which is spriteX plus its width.
                if (playerY > spriteY[i] - getHeightFor(spriteType[i])
                        && playerY - playerHeight <= spriteY[i]
                        && playerX - moveDistance <= spriteX[i] + getWidthFor(spriteType[i])
                        && playerX >= spriteX[i] + getWidthFor(spriteType[i])
                        && direction == 2) {
                    if (playerY - (spriteY[i] - getHeightFor(spriteType[i])) <= 20
                            && !airborne && !knockedBack && !actionLocked) {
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
                        && playerY - playerHeight <= spriteY[i]
                        && playerX - moveDistance <= spriteX[i] + getWidthFor(spriteType[i])
                        && playerX >= spriteX[i] + getWidthFor(spriteType[i])
                        && airborne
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
                // Example: left edge 100, playerWidth 20, playerX 70, a 12-pixel step: 82 >= 80
                // and 70 <= 80, so the player snaps to 80 and false is returned.
                if (playerX + moveDistance >= barriersMid[i * 3 + 1] - playerWidth
                        && playerX <= barriersMid[i * 3 + 1] - playerWidth
                        && direction == 5
                        && barriersMid[i * 3] % 2 == 0) { // moving right and blocked
                    playerX = barriersMid[i * 3 + 1] - playerWidth;
                    // Hitting a wall during a dash that is not locked cancels it by setting actionState
                    // 0; locked actions keep running.
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX + moveDistance >= barriersMid[i * 3 + 1] - playerWidth
                        && playerX <= barriersMid[i * 3 + 1] - playerWidth
                        && airborne
                        && direction == 5
                        && barriersMid[i * 3] % 2 == 0) {
                    playerX = barriersMid[i * 3 + 1] - playerWidth;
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
                        && airborne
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
            for (int i = 0; i < barriersUpper.length / 3; i++) {
                if (playerX + moveDistance >= barriersUpper[i * 3 + 1] - playerWidth
                        && playerX <= barriersUpper[i * 3 + 1] - playerWidth
                        && direction == 5
                        && barriersUpper[i * 3] % 2 == 0) { // moving right and blocked
                    playerX = barriersUpper[i * 3 + 1] - playerWidth;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX + moveDistance >= barriersUpper[i * 3 + 1] - playerWidth
                        && playerX <= barriersUpper[i * 3 + 1] - playerWidth
                        && airborne
                        && direction == 5
                        && barriersUpper[i * 3] % 2 == 0) {
                    playerX = barriersUpper[i * 3 + 1] - playerWidth;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= barriersUpper[i * 3 + 2]
                        && playerX >= barriersUpper[i * 3 + 2]
                        && direction == 2
                        && barriersUpper[i * 3] % 2 == 0) { // moving left blocked
                    playerX = barriersUpper[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= barriersUpper[i * 3 + 2]
                        && playerX >= barriersUpper[i * 3 + 2]
                        && airborne
                        && direction == 2
                        && barriersUpper[i * 3] % 2 == 0) {
                    playerX = barriersUpper[i * 3 + 2];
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
            for (int i = 0; i < barriersHighest.length / 3; i++) {
                if (playerX + moveDistance >= barriersHighest[i * 3 + 1] - playerWidth
                        && playerX <= barriersHighest[i * 3 + 1] - playerWidth
                        && direction == 5
                        && barriersHighest[i * 3] % 2 == 0) { // moving right and blocked
                    playerX = barriersHighest[i * 3 + 1] - playerWidth;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX + moveDistance >= barriersHighest[i * 3 + 1] - playerWidth
                        && playerX <= barriersHighest[i * 3 + 1] - playerWidth
                        && airborne
                        && direction == 5
                        && barriersHighest[i * 3] % 2 == 0) {
                    playerX = barriersHighest[i * 3 + 1] - playerWidth;
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= barriersHighest[i * 3 + 2]
                        && playerX >= barriersHighest[i * 3 + 2]
                        && direction == 2
                        && barriersHighest[i * 3] % 2 == 0) { // moving left blocked
                    playerX = barriersHighest[i * 3 + 2];
                    if (dashing && !actionLocked) {
                        dashing = false;
                        actionState = 0;
                    }
                    return false;
                }

                if (playerX - moveDistance <= barriersHighest[i * 3 + 2]
                        && playerX >= barriersHighest[i * 3 + 2]
                        && airborne
                        && direction == 2
                        && barriersHighest[i * 3] % 2 == 0) {
                    playerX = barriersHighest[i * 3 + 2];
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
        if (playerX + moveDistance >= levelWidth - playerWidth
                && playerX <= levelWidth - playerWidth
                && direction == 5) {
            playerX = levelWidth - playerWidth;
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
 * slots and small pools of pickups, trigger zones and door entries, all kept in parallel arrays indexed by
 * slot. Player movement uses canRise for head clearance, landOnSurface for landing and
 * canDropDown for falling through. Sprites use the matching pair tryMoveSprite and snapToSurface,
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
     * Checks whether the player can rise by rise px without hitting a ceiling; playerY is the
     * feet line and playerY - playerHeight the head. On the first hit it places the head just
     * under the obstacle and returns false. Example: with playerHeight 40, playerY 135 and rise
     * 10, the head would move from 95 to 85 and cross 90, so an even barriersUpper entry spanning
     * playerX sets playerY to 130.
     */
    private boolean canRise(int rise) {
        if (playerY <= 170 && playerY > 90 && playerY - playerHeight - rise < 90) {
            for (int i = 0; i < barriersUpper.length / 3; i++) {
                if (barriersUpper[i * 3] % 2 == 0 && playerX > barriersUpper[i * 3 + 1] - playerWidth && playerX < barriersUpper[i * 3 + 2]) {
                    playerY = 90 + playerHeight;
                    return false;
                }
            }
        }
        // Same check against the ceiling at y 10, using barriersHighest.
        if (playerY <= 90 && playerY > 10 && playerY - playerHeight - rise < 10) {
            for (int i = 0; i < barriersHighest.length / 3; i++) {
                if (barriersHighest[i * 3] % 2 == 0 && playerX > barriersHighest[i * 3 + 1] - playerWidth && playerX < barriersHighest[i * 3 + 2]) {
                    playerY = 10 + playerHeight;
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
            if ((!snapToSurface(i) && playerX >= spriteX[i] - playerWidth + 10 && playerX <= spriteX[i] + getWidthFor(spriteType[i]) - 10) || (snapToSurface(i) && playerX > spriteX[i] - playerWidth && playerX < spriteX[i] + getWidthFor(spriteType[i]))) {
                if (playerY - playerHeight >= spriteY[i] && playerY - playerHeight - rise < spriteY[i]) {
                    playerY = spriteY[i] + playerHeight;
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
            for (int i = 0; i < barriersGround.length / 3; i++) {
                if (barriersGround[i * 3] % 2 == 0 && playerX + playerWidth > barriersGround[i * 3 + 1] && playerX < barriersGround[i * 3 + 2]) {
                    return false;
                }
            }
        }
        if (playerY == 90) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (barriersMid[i * 3] % 2 == 0 && playerX + playerWidth > barriersMid[i * 3 + 1] && playerX < barriersMid[i * 3 + 2]) {
                    return false;
                }
            }
        }
        if (playerY == 10) {
            for (int i = 0; i < barriersUpper.length / 3; i++) {
                if (barriersUpper[i * 3] % 2 == 0 && playerX + playerWidth > barriersUpper[i * 3 + 1] && playerX < barriersUpper[i * 3 + 2]) {
                    return false;
                }
            }
        }
        for (int i = 0; i < 30; i++) {
            if (!slotActive[i] || !spriteSolid[i]) {
                continue;
            }
            if (playerY == spriteY[i] - getHeightFor(spriteType[i]) && playerX + playerWidth > spriteX[i] && playerX < spriteX[i] + getWidthFor(spriteType[i])) {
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
            if (playerX > spriteX[i] - playerWidth && playerX < spriteX[i] + getWidthFor(spriteType[i]) && playerY + fall >= spriteY[i] - getHeightFor(spriteType[i]) && playerY <= spriteY[i] - getHeightFor(spriteType[i]) && spriteY[i] - getHeightFor(spriteType[i]) < highestY) {
                highestY = spriteY[i] - getHeightFor(spriteType[i]);
                onTop = true;
            }
        }
        for (int i = 0; i < 10; i++) {
            if (platformActive[i] && playerX > platformX[i] - playerWidth && playerX < platformX[i] + 50 && playerY + fall >= platformY[i] && playerY <= platformY[i] && platformY[i] < highestY) {
                highestY = platformY[i];
                onTop = true;
            }
        }
        // A floor line counts only where a barrier flag is below 90 and the player's x overlaps
        // that barrier.
        if (playerY + fall >= 170 && playerY <= 170) {
            for (int i = 0; i < barriersGround.length / 3; i++) {
                if (barriersGround[i * 3] >= 90 || playerX <= barriersGround[i * 3 + 1] - playerWidth || playerX >= barriersGround[i * 3 + 2] || 170 >= highestY) {
                    continue;
                }
                highestY = 170;
                onTop = true;
            }
        }
        if (playerY + fall >= 90 && playerY <= 90) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (barriersMid[i * 3] >= 90 || playerX <= barriersMid[i * 3 + 1] - playerWidth || playerX >= barriersMid[i * 3 + 2] || 90 >= highestY) {
                    continue;
                }
                highestY = 90;
                onTop = true;
            }
        }
        if (playerY + fall >= 10 && playerY <= 10) {
            for (int i = 0; i < barriersUpper.length / 3; i++) {
                if (barriersUpper[i * 3] >= 90 || playerX <= barriersUpper[i * 3 + 1] - playerWidth || playerX >= barriersUpper[i * 3 + 2] || 10 >= highestY) {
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
            if (playerX > platformX[i] - playerWidth && playerX < platformX[i] + 50 && playerY == platformY[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts action 1007 and resets the action flags, but returns at once while invulnTicks is
     * positive. When it runs, invulnTicks is 0 or below, so it is always raised to 10. Hit kinds
     * under 50 are cut to their last digit, so kind 12 gives pendingDamage 5 and kind 100 gives 140. A
     * knockDir of 6 or 1 takes knockbackDir from facing; for example, facing 2 gives 5.
     */
    private void hurtPlayer(int hitKind, int knockDir) {
        if (invulnTicks > 0) {
            return;
        }
        if (invulnTicks < 10) {
            invulnTicks = 10;
        }
        actionState = 1007;
        actionFrame = 0;
        if (hitKind < 50) {
            hitKind = hitKind % 10;
        }
        switch (hitKind) {
            case 1:
                pendingDamage = 5;
                break;
            case 2:
                pendingDamage = 10 - 5;
                break;
            case 4:
                pendingDamage = 10 - 3;
                break;
            case 9:
                pendingDamage = 30;
                break;
            case 100:
                pendingDamage = 200 - 10 - 50;
                break;
            default:
                pendingDamage = 10 - 5;
                break;
        }
        if (knockDir == 6 || knockDir == 1) {
            knockbackDir = 7 - facing;
        } else {
            knockbackDir = knockDir;
        }
        cameraCatchUp = true;
        knockedBack = true;
        actionLocked = false;
        dashAttacking = false;
        dashing = false;
        crouched = false;
        skillActive = false;
        comboWindow = 0;
        attackFrame = 0;
        hurtFrame = 0;
        autoRepeat = false;
        cameraLocked = false;
        autoRepeatCount = 0;
        autoRepeat = false;
    }

    /**
     * Per-call step for a falling sprite: gravity is applied first, then any pending push.
     */
    private void updateSprite(int slot) {
        if (!spriteMovable[slot]) {
            return;
        }
        // A sprite that is neither held nor resting falls 20 px. Before it falls, every enemy its
        // 20 px tall box touches is handled: facings 2 and 5 go to hitEnemy with different last
        // arguments, and the sprite takes one damage per touching enemy of any kind. It still
        // falls even if that damage destroyed it.
        if (!spriteFixed[slot] && !snapToSurface(slot)) {
            for (int i = 0; i < 20; i++) {
                if (!enemyActive[i]) {
                    continue;
                }
                if (spriteX[slot] + getWidthFor(spriteType[slot]) < enemyX[i] || spriteX[slot] > enemyX[i] + 50 - 22 || spriteY[slot] > enemyY[i] - 50 + 12 || spriteY[slot] + 20 < enemyY[i] - 50 + 12) {
                    continue;
                }
                if (enemyFacing[i] == 2) {
                    hitEnemy(i, 10, 5);
                } else if (enemyFacing[i] == 5) {
                    hitEnemy(i, 10, 2);
                }
                damageSprite(slot);
            }
            spriteY[slot] = spriteY[slot] + 20; // GRAVITY
        }
        // The step is 6/40 of the remaining push, with a floor of 2: a 40 px push starts at 6 px,
        // and any push below 20 px moves 2 px. tryMoveSprite is asked first; on a block it has
        // already placed the sprite at the contact point, so the push is cancelled. The remaining
        // distance can end below zero, so the total move can exceed the push by a pixel.
        int speed = 6 * spritePushDistance[slot] / 40 > 2 ? 6 * spritePushDistance[slot] / 40 : 2;
        if (spritePushDir[slot] == 2) {
            if (!tryMoveSprite(slot, speed)) {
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
            if (!tryMoveSprite(slot, speed)) {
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
    private boolean tryMoveSprite(int slot, int distance) {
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
            // hitEnemy with the push's own direction code.
            if (spriteY[slot] >= enemyY[i] && spriteY[slot] <= enemyY[i] && spriteX[slot] + distance >= enemyX[i] - getWidthFor(spriteType[slot]) && spriteX[slot] <= enemyX[i] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5) {
                spriteX[slot] = enemyX[i] - getWidthFor(spriteType[slot]);
                damageSprite(slot);
                hitEnemy(i, 10, 5);
                return false;
            }
            if (spriteY[slot] >= enemyY[i] && spriteY[slot] <= enemyY[i] && spriteX[slot] - distance <= enemyX[i] + 50 - 22 && spriteX[slot] >= enemyX[i] + 50 - 22 && spritePushDir[slot] == 2) {
                spriteX[slot] = enemyX[i] + 50 - 22;
                damageSprite(slot);
                hitEnemy(i, 10, 2);
                return false;
            }
        }
        // Walls are chosen by y band: 90–204 reads barriersMid, 10–90 reads barriersUpper and
        // -150–10 reads barriersHighest, and only even flags block.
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
            for (int i = 0; i < barriersUpper.length / 3; i++) {
                if (spriteX[slot] + distance >= barriersUpper[i * 3 + 1] - getWidthFor(spriteType[slot]) && spriteX[slot] <= barriersUpper[i * 3 + 1] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5 && barriersUpper[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersUpper[i * 3 + 1] - getWidthFor(spriteType[slot]);
                    return false;
                }
                if (spriteX[slot] - distance <= barriersUpper[i * 3 + 2] && spriteX[slot] >= barriersUpper[i * 3 + 2] && spritePushDir[slot] == 2 && barriersUpper[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersUpper[i * 3 + 2];
                    return false;
                }
            }
        }
        if (spriteY[slot] <= 10 && spriteY[slot] > -150) {
            for (int i = 0; i < barriersHighest.length / 3; i++) {
                if (spriteX[slot] + distance >= barriersHighest[i * 3 + 1] - getWidthFor(spriteType[slot]) && spriteX[slot] <= barriersHighest[i * 3 + 1] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5 && barriersHighest[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersHighest[i * 3 + 1] - getWidthFor(spriteType[slot]);
                    return false;
                }
                if (spriteX[slot] - distance <= barriersHighest[i * 3 + 2] && spriteX[slot] >= barriersHighest[i * 3 + 2] && spritePushDir[slot] == 2 && barriersHighest[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersHighest[i * 3 + 2];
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
            for (int i = 0; i < barriersGround.length / 3; i++) {
                if (barriersGround[i * 3] >= 90 || spriteX[slot] <= barriersGround[i * 3 + 1] - getWidthFor(spriteType[slot]) || spriteX[slot] >= barriersGround[i * 3 + 2] || 170 >= highestY) {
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
            for (int i = 0; i < barriersUpper.length / 3; i++) {
                if (barriersUpper[i * 3] >= 90 || spriteX[slot] <= barriersUpper[i * 3 + 1] - getWidthFor(spriteType[slot]) || spriteX[slot] >= barriersUpper[i * 3 + 2] || 10 >= highestY) {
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
            spriteFixed[slot] = false;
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
            spriteFixed[index] = false;
            spriteSolid[index] = true;
            spriteMovable[index] = true;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 60 && type < 80) {
            spriteFixed[index] = true;
            spriteSolid[index] = false;
            spriteMovable[index] = false;
            spriteBreakable[index] = true;
            spriteType[index] = type - 60;
        } else if (type > 20 && type < 30) {
            spriteFixed[index] = false;
            spriteSolid[index] = true;
            spriteMovable[index] = false;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 50 && type < 54) {
            spriteFixed[index] = true;
            spriteSolid[index] = false;
            spriteMovable[index] = false;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 54 && type < 60) {
            spriteFixed[index] = true;
            spriteSolid[index] = true;
            spriteMovable[index] = true;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 80 && type <= 99) {
            spriteFixed[index] = true;
            spriteSolid[index] = true;
            spriteMovable[index] = false;
            spriteBreakable[index] = false;
            spriteType[index] = type;
        }
        spriteDrop[index] = itemType;
    }

    /**
     * Uses the same first-free scheme over the 10 trigger slots, reusing slot 9 when all are taken; y
     * becomes the trigger's y. An index other than -1 overwrites that slot whether or not it is
     * in use.
     */
    private void addTrigger(int eventId, int x, int y, int index) {
        int idx = 0;
        if (index == -1) {
            while (triggerActive[idx]) {
                if (idx < 9) {
                    idx++;
                    continue;
                }
                triggerActive[idx] = false;
            }
        } else {
            idx = index;
        }
        triggerX[idx] = x;
        triggerY[idx] = y;
        triggerEvent[idx] = eventId;
        triggerActive[idx] = true;
    }

    /**
     * Stores a pickup in the current level's 10-entry pool, reusing entry 9 when the pool is full.
     */
    private void spawnPickup(int type, int x, int y) {
        int i = 0;
        while (pickupActive[levelIndex][i]) {
            if (i < 9) {
                i++;
                continue;
            }
            pickupActive[levelIndex][i] = false;
        }
        pickupX[levelIndex][i] = x;
        pickupY[levelIndex][i] = y;
        pickupType[levelIndex][i] = type;
        pickupActive[levelIndex][i] = true;
    }

    /**
     * Applies the current level's pickup in slot, then removes it. Energy types add 20, 50, 140 or
     * 40 and the total is clamped to 140 afterwards, so energy 130 plus a type-2 pickup ends at
     * 140; energyFull is set only when energy was already 140 before the add. Type 7 sets
     * invulnTicks to 500, which mutes hurtPlayer while it stays positive. Types 11–17 unlock
     * keysHeld[0..6]; unknown types are just removed.
     */
    private void collectPickup(int slot) {
        switch (pickupType[levelIndex][slot]) {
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
                lingzhiCount = lingzhiCount + 1;
                break;

            case 6:
                poweredUp = true;
                powerTimer = 500;
                break;

            case 7:
                invulnTicks = 500;
                break;
            default:
                break;
        }
        if (pickupType[levelIndex][slot] >= 11 && pickupType[levelIndex][slot] <= 17) {
            keysHeld[pickupType[levelIndex][slot] - 11] = true;
        }
        if (energy > 140) {
            energy = 140;
        }
        // Both clamps run after every pickup type, not only the ones that change these values.
        if (lingzhiCount >= 3) {
            lingzhiCount = 3;
        }
        pickupActive[levelIndex][slot] = false;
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
     * Fills the first free of 10 door entries, reusing entry 9 when all are full; target goes to
     * doorTarget, type to doorType and spawnX/spawnY to doorSpawnX/Y. doorKey gets key only if this
     * entry is already unlocked for the level or isRouteRoom accepts the level's tile codes,
     * and otherwise 0. isRouteBlocked, given the 1-based entry number, can then override it with
     * 9. tileCodes is read at levelIndex - 1, so levelIndex must be at least 1.
     */
    private void addDoor(int x, int y, int target, int type, int spawnX, int spawnY, int key) {
        int idx = 0;
        while (doorActive[idx]) {
            if (idx < 9) {
                idx++;
                continue;
            }
            doorActive[idx] = false;
        }

        doorActive[idx] = true;
        doorX[idx] = x;
        doorY[idx] = y;
        doorTarget[idx] = target;
        doorType[idx] = type;
        doorSpawnX[idx] = spawnX;
        doorSpawnY[idx] = spawnY;
        if (!doorStillLocked[levelIndex][idx] && !isRouteRoom(tileCodes[levelIndex - 1])) {
            doorKey[idx] = 0;
        } else {
            doorKey[idx] = key;
        }
        if (isRouteBlocked(tileCodes[levelIndex - 1], idx + 1)) {
            doorKey[idx] = 9;
        }
    }

/*
 * Loads one level by finding its numbered block in the /qoq.txt resource and parsing it byte by
 * byte into barrier arrays, spawn calls and level settings. Before that, it saves progress to the
 * record store when the level is a save room beyond the saved one. loadLevel drives everything: it
 * clears per-level state through resetState, scans for the block, then hands each letter byte to
 * toggleSection, which flips the section flags that decide where each comma-terminated number goes.
 * The two methods share parsing state in fields: parsedNumber builds the current number, valueIndex
 * indexes list sections and fieldIndex counts fields within a record.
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
	public int decisionDelay;
	public int runChance;
	public int attackChance;
	public int retreatThreshold;
	public int rollSplitHigh;
	public int rollMax;
	
	
	/**
	 * Level numbers that trigger the progress save in loadLevel.
	 */
	public static final int[] saveRooms;
	public boolean killLimitReached;
	public int levelKills;
	public boolean enemyKilled;
	/**
	 * This flag and the boolean fields after it through readingTriggers serve as section flags while
	 * loadLevel parses, each toggled by its own letter in toggleSection.
	 */
	public boolean readingBarriersGround;
	public boolean readingBarriersMid;
	public boolean readingBarriersHighest;
	public boolean readingSprites;
	public boolean readingEnemies;
	public boolean readingPlatformPath;
	public boolean readingStartPos;
	public boolean readingLevelInfo;
	public boolean readingDecorations;
	public boolean readingTriggers;
	public int valueIndex;

	/**
	 * The level block is found by its number, not by position, so levels may appear in the
	 * resource in any order; x and y become the player start unless the block's 'h' section
	 * overrides them.
	 */
	private void loadLevel(final int levelId,final int x, final int y) {

		if(levelId == tileCodes[0]){
			firstLevelEntered = true;
		}
		entryX = x;
		entryY = y;

		boolean isSaveRoom = false;
		for (int eventSlot = 0; eventSlot < saveRooms.length; eventSlot++) {
			if (levelId == saveRooms[eventSlot]) {
				isSaveRoom = true;
			}
		}
		// save progress when a save room beyond the stored one is reached
		if (isSaveRoom) {
			try {
				// With an empty store savedLevel stays 0, so any positive save room is saved.
				int savedLevel = 0;
				recordStore = RecordStore.openRecordStore(recordName, true);
				if(recordStore.getNumRecords() > 0) {
					byte[] data = recordStore.getRecord(1);
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
					savedLevel = dis.readInt();
				}
				recordStore.closeRecordStore();

				// Saving only a higher level keeps revisiting an earlier save room from lowering the
				// stored progress; any store failure is silently ignored and loading continues.
				if(levelId > savedLevel) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					dos.writeInt(levelId);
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
		lastHitEnemy = -1;
		knockedBack = false;
		// enemySlot, objectSlot and eventSlot count enemy, 'f' and 'l' records, indexing the per-level visibility tables so
		// each spawned object keeps its slot.
		int enemySlot = 0;
		int objectSlot = 0;

		int eventSlot = 0;
		// The lookup must come before parsing, since spriteAlive, triggerArmed, enemyAlive and
		// roomEnemyBlock are all indexed by levelIndex, and the code also reads tileCodes[levelIndex
		// - 1].
		levelIndex = findLevelIndex(levelId);
		resetState();

		try {
			dataReader = new DataInputStream(this.getClass().getResourceAsStream("/qoq.txt"));

			byte dataByte = dataReader.readByte();
			parsedNumber = 0;
			valueIndex = 0;
			int inBlockId = 0;
			field0 = 0;
			field1 = 0;
			field2 = 0;
			field3 = 0;
			field4 = 0;
			field5 = 0;
			field6 = 0;

			for (int al = 0; al < 20; al++) {
				pathPoints[al] = 0;
			}

			int blockId = 0;

			// skip to the block of this level, marked by 'z' + level number + 'z'
			while ((blockId != levelId) || (dataByte != 122)) {

				dataByte = dataReader.readByte();
				if ((inBlockId != 0) && ((dataByte >= 48) && (dataByte <= 57))) {
					blockId = (blockId * 10) + dataByte - 48;
				}

				if (inBlockId == 0) {
					if (dataByte == 122) {
						inBlockId = 1;
						blockId = 0;
					}
				} else if ((inBlockId != 0) && (dataByte == 122)) {
					inBlockId = 0;
					parsedNumber = 0;
				}
			}

			// read sections up to 'x'; text between '/' is skipped, letters a..l open and close sections
			boolean outsideComment = true;
			while (dataByte != 120) {
				dataByte = dataReader.readByte();

				if ((outsideComment == true) && (dataByte == 47)) {
					outsideComment = false;
				} else if ((outsideComment == false) && (dataByte == 47)) {
					outsideComment = true;
				}

				if (outsideComment == false) {
					continue;
				}

				// toggleSection runs before the digit and comma checks, so a closing letter has
				// already reset valueIndex when the next value arrives; for example, a3,7,a stores
				// barriersGround[0]=3 and barriersGround[1]=7.
				toggleSection(dataByte);

				if ((dataByte >= '0') && (dataByte <= '9')) {
					parsedNumber = (parsedNumber * 10) + dataByte - '0';
				}

				if ((dataByte == ',') && (readingBarriersGround == true)) {
					barriersGround[valueIndex] = parsedNumber;
					valueIndex++;
					parsedNumber = 0;
				}
				if ((dataByte == ',') && (readingBarriersMid == true)) {
					barriersMid[valueIndex] = parsedNumber;
					valueIndex++;
					parsedNumber = 0;
				}
				if ((dataByte == ',') && (readingBarriersUpper == true)) {
					barriersUpper[valueIndex] = parsedNumber;
					valueIndex++;
					parsedNumber = 0;
				}
				if ((dataByte == ',') && (readingBarriersHighest == true)) {
					barriersHighest[valueIndex] = parsedNumber;
					valueIndex++;
					parsedNumber = 0;
				}
				if ((dataByte == ',') && (readingSprites == true)) {
					// fieldIndex is not cleared when sections other than 'g' close, so each record
					// here must have exactly four fields or later records shift.
					if (fieldIndex == 0) {
						field0 = parsedNumber;
						parsedNumber = 0;
					} else if (fieldIndex == 1) {
						field1 = parsedNumber;
						parsedNumber = 0;
					} else if (fieldIndex == 2) {
						field2 = parsedNumber;
						parsedNumber = 0;
					} else if (fieldIndex == 3) {
						field3 = parsedNumber;
						parsedNumber = 0;
					}
					fieldIndex++;
					if (fieldIndex >= 4) {
						fieldIndex = 0;
						if (spriteAlive[levelIndex][objectSlot]
								|| isRouteRoom(tileCodes[levelIndex - 1])) {
							spawnSprite(field0, field1, field2, field3, objectSlot);
						}
						objectSlot++;
					}
				}
				if ((dataByte == ',') && (readingTriggers == true)) {
					if (fieldIndex == 0) {
						field0 = parsedNumber;
						parsedNumber = 0;
					} else if (fieldIndex == 1) {
						field1 = parsedNumber;
						parsedNumber = 0;
					} else if (fieldIndex == 2) {
						field2 = parsedNumber;
						parsedNumber = 0;
					}
					fieldIndex++;
					if (fieldIndex >= 3) {
						fieldIndex = 0;
						// Fields are read in order but passed as fields 0, 2, 1; l4,5,6, gives
						// addTrigger(4, 6, 5, 0).
						if (triggerArmed[levelIndex][eventSlot]) {
							addTrigger(field0, field2, field1, eventSlot);
						}
						eventSlot++;
					}
				}
				if ((dataByte == ',') && (readingEnemies == true)) {
					// Only the enemy block whose ordinal (counted by closing 'e' letters) equals
					// roomEnemyBlock[levelIndex] is used; values in every other 'e' block are
					// discarded by resetting parsedNumber.
					if (enemyBlock == roomEnemyBlock[levelIndex]) {
						if (fieldIndex == 0) {
							field0 = parsedNumber;
							parsedNumber = 0;
						} else if (fieldIndex == 1) {
							field1 = parsedNumber;
							parsedNumber = 0;
						} else if (fieldIndex == 2) {
							field2 = parsedNumber;
							parsedNumber = 0;
						} else if (fieldIndex == 3) {
							field3 = parsedNumber;
							parsedNumber = 0;
						}
						fieldIndex++;
						if (fieldIndex >= 4) {
							fieldIndex = 0;
							if (enemyAlive[levelIndex][enemySlot]
									|| isRouteRoom(tileCodes[levelIndex - 1])) {
								spawnEnemy(field0, field1, field2, field3, enemySlot);
							}
							enemySlot++;
						}
					} else {
						parsedNumber = 0;
					}
				}
				if ((dataByte == ',') && (readingDoors == true)) {
					if (fieldIndex == 0) {
						field0 = parsedNumber;
						parsedNumber = 0;
					} else if (fieldIndex == 1) {
						field1 = parsedNumber;
						parsedNumber = 0;
					} else if (fieldIndex == 2) {
						field2 = parsedNumber;
						parsedNumber = 0;
					} else if (fieldIndex == 3) {
						field3 = parsedNumber;
						parsedNumber = 0;
					} else if (fieldIndex == 4) {
						field4 = parsedNumber;
						parsedNumber = 0;
					} else if (fieldIndex == 5) {
						field5 = parsedNumber;
						parsedNumber = 0;
					} else if (fieldIndex == 6) {
						field6 = parsedNumber;
						parsedNumber = 0;
					}
					fieldIndex++;
					if (fieldIndex >= 7) {
						fieldIndex = 0;
						// The seven fields are passed in the order 2, 1, 3, 0, 5, 4, 6 of how they
						// were read.
						addDoor(field2, field1, field3, field0, field5,
								field4, field6);
					}
				}
				if ((dataByte == ',') && (readingPlatformPath == true)) {
					// fieldIndex indexes pathPoints here, so a 'g' section holds at most 20 values;
					// toggleSection hands the array on and clears it when the section closes.
					pathPoints[fieldIndex] = parsedNumber;
					parsedNumber = 0;
					fieldIndex++;
				}
				if ((dataByte == ',') && (readingStartPos == true)) {
					// The first value is the Y coordinate and the second the X, the reverse of the
					// loadLevel parameters.
					if (valueIndex == 0) {
						playerY = parsedNumber;
						parsedNumber = 0;
						valueIndex++;
					} else if (valueIndex == 1) {
						playerX = parsedNumber;
						valueIndex++;
						parsedNumber = 0;
					}
				}
				if ((dataByte == ',') && (readingLevelInfo == true)) {
					if (valueIndex == 0) {
						mapType = parsedNumber;
						parsedNumber = 0;
						valueIndex++;
					} else if (valueIndex == 1) {
						levelWidth = parsedNumber;
						parsedNumber = 0;
						valueIndex++;
					} else if (valueIndex == 2) {
						// Only a third value of exactly 1 sets countdownActive; any other value leaves
						// it as resetState cleared it.
						if (parsedNumber == 1) {
							countdownActive = true;
							countdownLeft = 100;
						}
						parsedNumber = 0;
						valueIndex++;
					}
					// These fixed values are rewritten on every comma in a 'j' section, so any
					// level with that section gets the same settings.
					decisionDelay = 5;
					runChance = 30;
					attackChance = 40;
					retreatThreshold = 50;
					rollSplitHigh = 70;
					rollMax = 90;
				}
				if ((dataByte == ',') && (readingDecorations == true)) {
					decorData[valueIndex] = parsedNumber;
					valueIndex++;
					parsedNumber = 0;
				}
			}

			playerWidth = 29;
			cameraCatchUp = false;
			updateCamera();
			dataReader.close();
			if (countdownActive) countdownLeft = 100;
			// On the level matching tileCodes[0], playerX of 0 after parsing means the caller passed
			// x 0 and no 'h' section gave a position, so a default start and camera origin are used.
			if (levelId == tileCodes[0] && playerX == 0) {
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
	 * enemyType hold at least 20 entries, slotActive and projectileActive 30, and the group, door and
	 * triggerActive arrays 10.
	 */
	private void resetState() {
		for (int j = 0; j < barriersGround.length; j++) {
			barriersGround[j] = 0;
			barriersMid[j] = 0;
			barriersUpper[j] = 0;
			barriersHighest[j] = 0;
		}

		for (int j = 0; j < 20; j++) {
			enemyActive[j] = false;
			enemyType[j] = 0;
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
			projectileActive[j2] = false;
		}

		for (int j2 = 0; j2 < 10; j2++) {
			triggerActive[j2] = false;
		}
		for (int j2 = 0; j2 < decorData.length; j2++) {
			decorData[j2] = 0;
		}
		countdownActive = false;
		gameTicks = 0;
		actionType = 0;
		actionFrame = 0;
		idleTicks = 0;
		leftHeld = false;
		rightHeld = false;
		fireHeld = false;
		downHeld = false;
		actionState = 0;
		dashAttacking = false;
		skillActive = false;
		attackFrame = 0;
		airborne = false;
		dashing = false;
		actionLocked = false;
		airDrift = 0;
		knockedBack = false;
		cameraLocked = false;
		autoRepeatCount = 0;
		autoRepeat = false;
		enemyBlock = 0;
		bubbleVisible = false;
		messageText = "";
		enemyKilled = false;
		energyFull = false;
		killLimitReached = false;
		levelKills = 0;
		floorsOnFire = false;
		// drawState is the one value here taken from a setting instead of being cleared: 1 when
		// facing is 2, otherwise 0.
		if (facing == 2) {
			drawState = 1;
		} else {
			drawState = 0;
		}
	}

	/**
	 * Each letter a to l opens its section on the first occurrence and closes it on the next;
	 * several sections could be open at once, and a comma then stores the value into the first
	 * one loadLevel tests and 0 into the others.
	 */
	private void toggleSection(byte dataByte) {
		switch (dataByte) {
			case 'a' : {
				if (!readingBarriersGround) readingBarriersGround = true;
				else {
					readingBarriersGround = false;
					valueIndex = 0;
				}
				break;
			}
			case 'b' : {
				if (!readingBarriersMid) readingBarriersMid = true;
				else {
					readingBarriersMid = false;
					valueIndex = 0;
				}
				break;
			}
			case 'c' : {
				if (!readingBarriersUpper) readingBarriersUpper = true;
				else {
					readingBarriersUpper = false;
					valueIndex = 0;
				}
				break;
			}
			case 'd' : {
				if (!readingBarriersHighest) readingBarriersHighest = true;
				else {
					readingBarriersHighest = false;
					valueIndex = 0;
				}
				break;
			}
			case 'e' : {
				if (!readingEnemies) readingEnemies = true;
				else {
					readingEnemies = false;
					// Closing an 'e' section advances enemyBlock, which loadLevel compares against
					// roomEnemyBlock to pick which enemy block to keep.
					enemyBlock += 1;
					valueIndex = 0;
				}
				break;
			}
			case 'f' : {
				if (!readingSprites) readingSprites = true;
				else {
					readingSprites = false;
					valueIndex = 0;
				}
				break;
			}
			case 'g' : {
				if (!readingPlatformPath) readingPlatformPath = true;
				else {
					readingPlatformPath = false;
					// The collected values go out to addPlatform before the clear, and fieldIndex
					// is reset so the next 'g' record fills from index 0.
					addPlatform(pathPoints);
					for (int i = 0; i < 20; i++) {
						pathPoints[i] = 0;
					}
					valueIndex = 0;
					fieldIndex = 0;
				}
				break;
			}
			case 'h' : {
				if (!readingStartPos) readingStartPos = true;
				else {
					readingStartPos = false;
					valueIndex = 0;
				}
				break;
			}
			case 'i' : {
				if (!readingDoors) readingDoors = true;
				else {
					readingDoors = false;
					valueIndex = 0;
				}
				break;
			}
			case 'j' : {
				if (!readingLevelInfo) readingLevelInfo = true;
				else {
					readingLevelInfo = false;
					valueIndex = 0;
				}
				break;
			}
			case 'k' : {
				if (!readingDecorations) readingDecorations = true;
				else {
					readingDecorations = false;
					valueIndex = 0;
				}
				break;
			}
			case 'l' : {
				if (!readingTriggers) readingTriggers = true;
				else {
					readingTriggers = false;
					valueIndex = 0;
				}
				break;
			}
		}
	}

    /**
     * Eight sprite ids that the 81 and 84 emitters read in order as enemyTicks climbs by tens. In this
     * method 2 and 5 go with leftward and rightward moves, 6 and 1 with a player at larger and
     * smaller Y, and the 200x ids with the diagonals, so the table steps round all eight
     * directions.
     */
    public static final int[] shotDirections = new int[]{2, 2004, 6, 2003, 5, 2001, 1, 2002};

    /**
     * Order matters: damage is drained before the death test, and the death fall returns early so
     * nothing else moves a dying slot. The Y > 230 test also runs before any behaviour.
     */
    private void updateEnemy(int index) {
    if (enemyPendingDamage[index] > 0) {
        enemyHealth[index]--;
        enemyPendingDamage[index]--;
    }
    // Codes above 50 are removed at once with no fall, and that includes emitters and spawners.
    if (enemyHealth[index] <= 0 && enemyActive[index] && !enemyDying[index]) {
        if (enemyType[index] > 50) {
            enemyActive[index] = false;
            enemyAlive[levelIndex][index] = false;
            return;
        } else {
            enemyDying[index] = true;
            // enemyTicks restarts so the fall can count to 20.
            enemyTicks[index] = 0;
        }
    }
    // Death animation: fall for 20 frames, then drop the carried item
    if (enemyDying[index]) {
        enemyTicks[index]++;
        if (!hitsBarrier(index, 20))
            enemyY[index] += 20;
        if (enemyFacing[index] == 2) enemyPose[index] = 10;
        else if (enemyFacing[index] == 5) enemyPose[index] = 11;
        // After 20 frames the slot is cleared whether or not it has landed.
        if (enemyTicks[index] == 20) {
            enemyTicks[index] = 0;
            enemyDying[index] = false;
            enemyActive[index] = false;
            // A pickup spawns only if hitsBarrier(index, 0) holds at that moment, so a body still
            // in the air after 20 frames drops nothing.
            if (hitsBarrier(index, 0) && enemyDrop[index] > 0)
                spawnPickup(enemyDrop[index], enemyX[index], enemyY[index]);
            enemyAlive[levelIndex][index] = false;
            // Every finished death fall adds to levelKills; from the eighth on, killLimitReached is
            // set.
            enemyKilled = true;
            levelKills++;
            if (levelKills >= 8)
                killLimitReached = true;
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
    // Emitters never move. enemyTicks cycles 0..79 and a shot can only fire on multiples of 10; for
    // example, at enemyTicks 30 an 81 fires shotDirections[3], 2003, with type 11, and an 84 uses type 12.
    // Codes 82/83/85/86 fire one fixed direction only at enemyTicks 0 and 40, so once every 40 frames.
    if (enemyType[index] >= 81 && enemyType[index] <= 86) {
        enemyStunned[index] = false;
        enemyTicks[index]++;
        if (enemyTicks[index] >= 80) enemyTicks[index] = 0;
        if (enemyTicks[index] % 10 == 0) {
            if (enemyType[index] == 81) {
                spawnProjectile(enemyX[index], enemyY[index], shotDirections[enemyTicks[index] / 10], 11);
            } else if (enemyType[index] == 84) {
                spawnProjectile(enemyX[index], enemyY[index], shotDirections[enemyTicks[index] / 10], 12);
            } else if (enemyType[index] == 82 && (enemyTicks[index] % 40 == 0)) {
                spawnProjectile(enemyX[index], enemyY[index], 2, 11);
            } else if (enemyType[index] == 83 && (enemyTicks[index] % 40 == 0)) {
                spawnProjectile(enemyX[index], enemyY[index], 5, 11);
            } else if (enemyType[index] == 85 && (enemyTicks[index] % 40 == 0)) {
                spawnProjectile(enemyX[index], enemyY[index], 2, 12);
            } else if (enemyType[index] == 86 && (enemyTicks[index] % 40 == 0)) {
                spawnProjectile(enemyX[index], enemyY[index], 5, 12);
            }
        }
        return;
    } else if ((enemyType[index] == 91) || (enemyType[index] == 93) || (enemyType[index] == 95)) {
        // Spawner: activates idle enemies at its position while the player is near
        if (enemyX[index] >= playerX - 176 && enemyX[index] <= playerX + 176) {
            int activeCount = 0;
            for (int k = 0; k < 20; k = k + 1) {
                if (enemyActive[k] == true) {
                    activeCount = activeCount + 1;
                }
            }
            // With fewer than 10 active slots, every idle slot whose code is non-zero and below 90
            // is revived here in the same pass, so the active count can rise past 10. Each revived
            // slot gets its move, ticks, drop, pending damage and most flags reset; its health comes from
            // enemyMaxHealth[code % 10]; for example, code 23 gets enemyMaxHealth[3].
            if (activeCount < 10) {
                for (int i = 0; i < 20; i = i + 1) {
                    if (enemyType[i] != 0 && enemyType[i] < 90 && enemyActive[i] == false) {
                        enemyActive[i] = true;
                        enemyX[i] = enemyX[index];
                        enemyY[i] = enemyY[index];
                        enemyAirborne[i] = false;
                        enemyLunging[i] = false;
                        enemyDying[i] = false;
                        enemyStunned[i] = false;
                        enemyPendingDamage[i] = 0;
                        enemyAttacking[i] = false;
                        enemyMove[i] = 0;
                        enemyTicks[i] = 0;
                        hitImmune[i] = false;
                        enemyDrop[i] = 0;
                        enemyHealth[i] = enemyMaxHealth[enemyType[i] % 10];
                    }
                }
            }
        }
        return;
    } else if (enemyType[index] == 51 || enemyType[index] == 52) {
        // Fliers move 4 px a frame: a 51 stops at 0 and becomes a 52, and a 52 becomes a 51 once
        // past levelWidth.
        if (enemyType[index] == 51) {
            enemyX[index] -= 4;
            if (enemyX[index] < 0) {
                enemyX[index] = 0;
                enemyType[index] = 52;
            }
        } else if (enemyType[index] == 52) {
            enemyX[index] += 4;
            if (enemyX[index] > levelWidth) {
                enemyType[index] = 51;
            }
        }
        // Adds (gameTicks % 25) - 12, which runs from -12 to +12. Over 25 consecutive counter
        // values these sum to zero, so the flier bobs without drifting.
        enemyY[index] = enemyY[index] + (gameTicks % 25) - 12;
        // Overlap means X strictly between playerX and playerX + playerWidth and Y between
        // playerY - playerHeight and playerY. The second hurtPlayer argument follows the flight
        // direction.
        if (enemyX[index] > playerX && enemyX[index] < playerX + playerWidth && enemyY[index] > playerY - playerHeight && enemyY[index] < playerY && !knockedBack) {
            if (enemyType[index] == 51) {
                hurtPlayer(4, 2);
            } else if (enemyType[index] == 52) {
                hurtPlayer(4, 5);
            }
        }
        return;
    } else if (enemyType[index] == 87) {
        // Stationary trigger: while overlapping, it calls hurtPlayer every frame with 7 -
        // facing, unless knockedBack or poweredUp is set.
        if (enemyX[index] > playerX && enemyX[index] < playerX + playerWidth && enemyY[index] > playerY - playerHeight && enemyY[index] <= playerY && !knockedBack && !poweredUp) {
            hurtPlayer(4, 7 - facing);
        }
        return;
    } else if (enemyType[index] == 89) {
        if (enemyX[index] > playerX && enemyX[index] < playerX + playerWidth && enemyY[index] > playerY - playerHeight && enemyY[index] <= playerY && !knockedBack && !poweredUp) {
            // Same test as 87 but active only on the first 15 of every 30 counter values.
            if ((gameTicks % 30) < 15) {
                hurtPlayer(4, 7 - facing);
            }
        }
        return;
    }
    // Ends the rise once enemyJumpTime has run out.
    if (enemyJumping[index] && enemyJumpTime[index] <= 0) {
        enemyJumping[index] = false;
    }
    if (!enemyAirborne[index] && !hitsBarrier(index, 0))
        enemyAirborne[index] = true;
    // An airborne slot drops 20 px a frame until hitsBarrier(index, 20) stops it, and it does not
    // drop while rising.
    if (enemyAirborne[index] && !enemyJumping[index]) {
        if (!hitsBarrier(index, 20)) {
            enemyY[index] += 20;
        } else {
            enemyAirborne[index] = false;
        }
    }
    // Walking state: a new move is picked only on the ground, so a slot in the air keeps its last
    // direction.
    if (!enemyStunned[index] && !enemyAttacking[index]) {
        if (!enemyAirborne[index])
            enemyMove[index] = chooseMove(index);
        // Move codes other than 2 and 5 leave the slot standing.
        switch (enemyMove[index]) {
            case 2:
                enemyPose[index] = 3;
                // enemyTicks loops 0..5 as the walk cycle.
                enemyTicks[index]++;
                if (enemyTicks[index] == 6) {
                    enemyTicks[index] = 0;
                }
                // A step happens only if resolveCollision allows it, and an enemyRunning slot that is
                // blocked at 6 px takes no smaller step.
                if (enemyRunning[index] && resolveCollision(index, 6, 2)) {
                    enemyX[index] -= 6;
                } else {
                    if (!enemyRunning[index])
                        if (resolveCollision(index, 2, 2))
                            enemyX[index] -= 2;
                }
                // In the air the slot also drifts 6 px. For example, a non-enemyRunning slot moving
                // left shifts 2 + 6 = 8 px a frame when both checks pass. Codes ending in 6–9 show
                // jump frames.
                if (enemyAirborne[index]) {
                    if (enemyType[index] % 10 >= 6 && enemyType[index] % 10 <= 9) {
                        enemyPose[index] = 19;
                    }
                    if (resolveCollision(index, 6, 2))
                        enemyX[index] -= 6;
                    if (enemyJumping[index]) {
                        if (enemyType[index] % 10 >= 6 && enemyType[index] % 10 <= 9) {
                            enemyPose[index] = 17;
                        }
                        enemyY[index] -= 20;
                        enemyJumpTime[index]--;
                    }
                }
                break;
            // Mirror of case 2 toward larger X, using frames 2, 18 and 16.
            case 5:
                enemyPose[index] = 2;
                enemyTicks[index]++;
                if (enemyTicks[index] == 6) {
                    enemyTicks[index] = 0;
                }
                if (enemyRunning[index] && resolveCollision(index, 6, 5)) {
                    enemyX[index] += 6;
                } else {
                    if (!enemyRunning[index])
                        if (resolveCollision(index, 2, 5))
                            enemyX[index] += 2;
                }
                if (enemyAirborne[index]) {
                    if (enemyType[index] % 10 >= 6 && enemyType[index] % 10 <= 9) {
                        enemyPose[index] = 18;
                    }
                    if (resolveCollision(index, 6, 5))
                        enemyX[index] += 6;
                    if (enemyJumping[index]) {
                        if (enemyType[index] % 10 >= 6 && enemyType[index] % 10 <= 9) {
                            enemyPose[index] = 16;
                        }
                        enemyY[index] -= 20;
                        enemyJumpTime[index]--;
                    }
                }
                break;
        }
    } else if (enemyAttacking[index] && !enemyStunned[index]) {
        enemyTicks[index]++;
        if (enemyFacing[index] == 2) {
            enemyPose[index] = 5;
            // Codes ending in 1, 3 or 6 with enemyLunging lunge 16 px per frame over frames 1–3.
            // They rise 16 px on frame 1, and frame 3 ends any rise.
            if (enemyType[index] % 10 == 1 || enemyType[index] % 10 == 3 || enemyType[index] % 10 == 6) {
                if (enemyLunging[index]) {
                    if (enemyTicks[index] == 1) {
                        if (resolveCollision(index, 16, 2))
                            enemyX[index] -= 16;
                        enemyY[index] = enemyY[index] - 16;
                    } else if (enemyTicks[index] == 2) {
                        if (resolveCollision(index, 16, 2))
                            enemyX[index] -= 16;
                    } else if (enemyTicks[index] == 3) {
                        if (resolveCollision(index, 16, 2))
                            enemyX[index] -= 16;
                        enemyJumping[index] = false;
                    }
                }
            }
            // Codes below 50 make their close call only on frame 4, and only when skillActive is clear
            // and the player is from 38 px above to playerHeight below the slot and up to 16 +
            // playerWidth px to its left. On every other frame, and for codes of 50 and up, the
            // else branch runs.
            if (enemyType[index] < 50 && enemyTicks[index] == 4) {
                if (!skillActive && playerY <= enemyY[index] + playerHeight && playerY >= enemyY[index] - 38 && playerX <= enemyX[index] && playerX >= enemyX[index] - 16 - playerWidth) {
                    hurtPlayer(enemyType[index], 2);
                }
            } else {
                if ((enemyType[index] % 10 == 4) || (enemyType[index] % 10 == 7)) {
                    if (enemyType[index] % 10 == 4) enemyPose[index] = 21;
                    if (enemyType[index] % 10 == 7) enemyPose[index] = 15;
                    // Aims on frame 2 by comparing the player's Y offset with the horizontal gap.
                    // For example, with the slot at (100, 100) and the player at (60, 150), 50 >
                    // 40 picks the larger-Y shot; the gap of 40 > 10 makes it 2004, while a player
                    // at (95, 150) would get 6.
                    if (enemyTicks[index] == 2) {
                        if (playerY - enemyY[index] > enemyX[index] - playerX) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnProjectile(enemyX[index], enemyY[index] - 10, 6, 11);
                            } else {
                                spawnProjectile(enemyX[index], enemyY[index] - 10, 2004, 11);
                            }
                        } else if (enemyY[index] - playerY > enemyX[index] - playerX) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnProjectile(enemyX[index], enemyY[index] - 10, 1, 11);
                            } else {
                                spawnProjectile(enemyX[index], enemyY[index] - 10, 2002, 11);
                            }
                        } else {
                            // Neither case holds, so it fires a flat shot at one of three heights,
                            // chosen by 0–33, 34–66 or 67–99. A negative value also lands in the
                            // first band.
                            int heightRoll = Math.abs(random.nextInt()) % 100;
                            if (heightRoll <= 33) {
                                spawnProjectile(enemyX[index], enemyY[index] - 10, 2, 11);
                            } else if (heightRoll <= 66) {
                                spawnProjectile(enemyX[index], enemyY[index] - 30, 2, 11);
                            } else {
                                spawnProjectile(enemyX[index], enemyY[index] - 40, 2, 11);
                            }
                        }
                    }
                } else if ((enemyType[index] % 10 == 2)) {
                    // Ending in 2: one type 13 shot on frame 2, and only while enemyX is at least
                    // playerX.
                    if (enemyTicks[index] == 2 && enemyX[index] >= playerX) {
                        spawnProjectile(enemyX[index] - 6, enemyY[index] - 30, 2, 13);
                    }
                } else if ((enemyType[index] % 10 == 5) || (enemyType[index] % 10 == 8) || (enemyType[index] % 10 == 9)) {
                    if (enemyX[index] >= playerX) {
                        if (playerY <= enemyY[index] && playerY >= enemyY[index] - 38 && playerX >= enemyX[index] - 16 - playerWidth) {
                            hurtPlayer(enemyType[index], 2);
                        } else {
                            if (enemyType[index] % 10 == 5) enemyPose[index] = 21;
                            if ((enemyType[index] % 10 == 8) || (enemyType[index] % 10 == 9)) enemyPose[index] = 15;
                            if ((enemyType[index] % 10 == 9) && enemyTicks[index] >= 1 && enemyTicks[index] <= 3) {
                                spawnProjectile(enemyX[index] - 6, enemyY[index] - 30, 2004, 11);
                                spawnProjectile(enemyX[index] - 6, enemyY[index] - 30, 2002, 11);
                                spawnProjectile(enemyX[index] - 6, enemyY[index] - 30, 2, 11);
                            }
                            if ((enemyType[index] % 10 == 5) && (enemyTicks[index] == 2)) {
                                spawnProjectile(enemyX[index] - 6, enemyY[index] - 30, 2, 11);
                            }
                            if ((enemyType[index] % 10 == 8) && (enemyTicks[index] == 2)) {
                                spawnProjectile(enemyX[index] - 6, enemyY[index] - 30, 2, 11);
                            }
                        }
                    }
                }
            }
        } else if (enemyFacing[index] == 5) {
            enemyPose[index] = 4;
            if (enemyType[index] % 10 == 1 || enemyType[index] % 10 == 3 || enemyType[index] % 10 == 6) {
                if (enemyLunging[index]) {
                    if (enemyTicks[index] == 1) {
                        if (resolveCollision(index, 16, 5))
                            enemyX[index] += 16;
                        enemyY[index] = enemyY[index] - 16;
                    } else if (enemyTicks[index] == 2) {
                        if (resolveCollision(index, 16, 5))
                            enemyX[index] += 16;
                    } else if (enemyTicks[index] == 3) {
                        if (resolveCollision(index, 16, 5))
                            enemyX[index] += 16;
                        enemyJumping[index] = false;
                    }
                }
            }
            if (enemyType[index] < 50 && enemyTicks[index] == 4) {
                if (!skillActive && playerY <= enemyY[index] + playerHeight && playerY >= enemyY[index] - 38 && playerX >= enemyX[index] && playerX <= enemyX[index] + 28 + 16) {
                    hurtPlayer(enemyType[index], 5);
                }
            } else {
                if ((enemyType[index] % 10 == 4) || (enemyType[index] % 10 == 7)) {
                    if (enemyType[index] % 10 == 4) enemyPose[index] = 20;
                    if (enemyType[index] % 10 == 7) enemyPose[index] = 14;
                    if (enemyTicks[index] == 2) {
                        // Aims as in the kind 2 case, but measures the horizontal gap as playerX -
                        // enemyX.
                        if (playerY - enemyY[index] > playerX - enemyX[index]) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnProjectile(enemyX[index], enemyY[index] - 10, 6, 11);
                            } else {
                                spawnProjectile(enemyX[index], enemyY[index] - 10, 2003, 11);
                            }
                        } else if (enemyY[index] - playerY > playerX - enemyX[index]) {
                            if (Math.abs(enemyX[index] - playerX) <= 10) {
                                spawnProjectile(enemyX[index], enemyY[index] - 10, 1, 11);
                            } else {
                                spawnProjectile(enemyX[index], enemyY[index] - 10, 2001, 11);
                            }
                        } else {
                            int heightRoll = Math.abs(random.nextInt()) % 100;
                            if (heightRoll <= 33) {
                                spawnProjectile(enemyX[index], enemyY[index] - 10, 5, 11);
                            } else if (heightRoll <= 66) {
                                spawnProjectile(enemyX[index], enemyY[index] - 30, 5, 11);
                            } else {
                                spawnProjectile(enemyX[index], enemyY[index] - 40, 5, 11);
                            }
                        }
                    }
                } else if ((enemyType[index] % 10 == 2)) {
                    if (enemyTicks[index] == 2 && enemyX[index] <= playerX) {
                        spawnProjectile(enemyX[index] + 35, enemyY[index] - 30, 5, 13);
                    }
                } else if ((enemyType[index] % 10 == 5) || (enemyType[index] % 10 == 8) || (enemyType[index] % 10 == 9)) {
                    if (enemyX[index] <= playerX) {
                        if (playerY <= enemyY[index] && playerY >= enemyY[index] - 38 && playerX <= enemyX[index] + 28 + 16) {
                            hurtPlayer(enemyType[index], 5);
                        } else {
                            if (enemyType[index] % 10 == 5) enemyPose[index] = 20;
                            if ((enemyType[index] % 10 == 8) || (enemyType[index] % 10 == 9)) enemyPose[index] = 14;
                            if ((enemyType[index] % 10 == 9) && enemyTicks[index] >= 1 && enemyTicks[index] <= 3) {
                                spawnProjectile(enemyX[index] + 35, enemyY[index] - 30, 2003, 11);
                                spawnProjectile(enemyX[index] + 35, enemyY[index] - 30, 2001, 11);
                                spawnProjectile(enemyX[index] + 35, enemyY[index] - 30, 5, 11);
                            }
                            if ((enemyType[index] % 10 == 5) && (enemyTicks[index] == 2)) {
                                spawnProjectile(enemyX[index] + 35, enemyY[index] - 30, 5, 11);
                            }
                            if ((enemyType[index] % 10 == 8) && (enemyTicks[index] == 2)) {
                                spawnProjectile(enemyX[index] + 35, enemyY[index] - 30, 5, 11);
                            }
                        }
                    }
                }
            }
        }
        // At frame 20 the action ends: the idle frame is reset by facing and the lunge flag is
        // cleared.
        if (enemyTicks[index] == 20) {
            enemyTicks[index] = 0;
            if (enemyFacing[index] == 5) {
                enemyPose[index] = 0;
            } else {
                enemyPose[index] = 1;
            }
            enemyLunging[index] = false;
            enemyAttacking[index] = false;
        }
    } else if (enemyStunned[index]) {
        switch (enemyHitType[index]) {
            // 11 and 12 push 1 px toward larger X while enemyTicks is at least 7, and show frame 6 while
            // it is at least 2.
            case 11:
                enemyPose[index] = 1;
                enemyTicks[index]--;
                if (enemyTicks[index] >= 7 && resolveCollision(index, 1, 5)) {
                    enemyX[index]++;
                }
                if (enemyTicks[index] >= 2) {
                    enemyPose[index] = 6;
                }
                break;
            case 12:
                enemyPose[index] = 1;
                enemyTicks[index]--;
                if (enemyTicks[index] >= 7 && resolveCollision(index, 1, 5)) {
                    enemyX[index]++;
                }
                if (enemyTicks[index] >= 2) {
                    enemyPose[index] = 6;
                }
                break;
            // 13–15 push 2 px a frame while enemyTicks is 30 or more; 16 only counts down.
            case 13:
                enemyPose[index] = 8;
                enemyTicks[index]--;
                if (enemyTicks[index] >= 30 && resolveCollision(index, 2, 5)) {
                    enemyX[index] += 2;
                }
                break;
            case 14:
                enemyPose[index] = 12;
                enemyTicks[index]--;
                if (enemyTicks[index] >= 30 && resolveCollision(index, 2, 5)) {
                    enemyX[index] += 2;
                }
                break;
            case 15:
                enemyPose[index] = 12;
                enemyTicks[index]--;
                if (enemyTicks[index] >= 30 && resolveCollision(index, 2, 5)) {
                    enemyX[index] += 2;
                }
                break;
            case 16:
                enemyPose[index] = 6;
                enemyTicks[index]--;
                break;
            // 21–26 mirror 11–16 toward smaller X.
            case 21:
                enemyPose[index] = 0;
                enemyTicks[index]--;
                if (enemyTicks[index] >= 7 && resolveCollision(index, 1, 2)) {
                    enemyX[index]--;
                }
                if (enemyTicks[index] >= 2) {
                    enemyPose[index] = 7;
                }
                break;
            case 22:
                enemyPose[index] = 0;
                enemyTicks[index]--;
                if (enemyTicks[index] >= 7 && resolveCollision(index, 1, 2)) {
                    enemyX[index]--;
                }
                if (enemyTicks[index] >= 2) {
                    enemyPose[index] = 7;
                }
                break;
            case 23:
                enemyPose[index] = 9;
                enemyTicks[index]--;
                if (enemyTicks[index] >= 30 && resolveCollision(index, 2, 2)) {
                    enemyX[index] -= 2;
                }
                break;
            case 24:
                enemyPose[index] = 13;
                enemyTicks[index]--;
                if (enemyTicks[index] >= 30 && resolveCollision(index, 2, 2)) {
                    enemyX[index] -= 2;
                }
                break;
            case 25:
                enemyPose[index] = 13;
                enemyTicks[index]--;
                if (enemyTicks[index] >= 30 && resolveCollision(index, 2, 2)) {
                    enemyX[index] -= 2;
                }
                break;
            case 26:
                enemyPose[index] = 7;
                enemyTicks[index]--;
                break;
        }
        // At enemyTicks 5, a hitImmune slot whose code ends in 9 fires once in all eight shotDirections
        // directions.
        if (enemyTicks[index] == 5 && enemyStunned[index] && hitImmune[index] && enemyType[index] % 10 == 9) {
            spawnProjectile(enemyX[index] + 14, enemyY[index] - 30, 2004, 11);
            spawnProjectile(enemyX[index] + 14, enemyY[index] - 30, 2002, 11);
            spawnProjectile(enemyX[index] + 14, enemyY[index] - 30, 2, 11);
            spawnProjectile(enemyX[index] + 14, enemyY[index] - 30, 2003, 11);
            spawnProjectile(enemyX[index] + 14, enemyY[index] - 30, 2001, 11);
            spawnProjectile(enemyX[index] + 14, enemyY[index] - 30, 5, 11);
            spawnProjectile(enemyX[index] + 14, enemyY[index] - 30, 6, 11);
            spawnProjectile(enemyX[index] + 14, enemyY[index] - 30, 1, 11);
        }
        // Clearing both flags lets the walking state resume on the next frame.
        if (enemyTicks[index] == 0 && enemyStunned[index]) {
            enemyStunned[index] = false;
            hitImmune[index] = false;
        }
    }
    }


// Picks the next move for an enemy slot: 2 and 5 are the two walking directions, 8 an attack, 0 standing still.
private int chooseMove(int slot) {
    // A fresh decision is made only when this countdown is empty; in between, the stored
    // enemyMove value is returned. For example, with decisionDelay 3 one call decides and the
    // next three repeat that frame.
    if (this.decisionTimer[slot] > 0) {
        decisionTimer[slot] = decisionTimer[slot] - 1;
        return this.enemyMove[slot];
    }
    this.decisionTimer[slot] = this.decisionDelay;
    // One roll drives every threshold test below, all compared against 0 to 99.
    int rolledNumber = Math.abs(this.random.nextInt()) % 100;
    if (this.enemyFacing[slot] == 2) {
        // Runs only when the roll reaches attackChance and the player is outside the short box in
        // front of an enemy facing 2 (38 high above enemyY, from enemyX-16-playerWidth to
        // enemyX). A roll under attackChance skips straight to the reach and approach tests.
        if (rolledNumber >= this.attackChance && (this.playerY > this.enemyY[slot] || this.playerY < this.enemyY[slot] - 38 || this.playerX > this.enemyX[slot] || this.playerX < (this.enemyX[slot] - 16) - this.playerWidth)) {
            this.gapDistance = (this.enemyX[slot] - this.playerX >= 0 ? this.enemyX[slot] - this.playerX : -(this.enemyX[slot] - this.playerX));
            // The score adds health as tenths of the type's maximum, the gap as tenths of 200
            // pixels, and the roll, minus 20. For example, health 20 of 40 gives 5, a gap of 100
            // gives 5 and a roll of 60 adds 60, for 50. With retreatThreshold 40 the enemy wanders;
            // otherwise it moves away from the player.
            if ((((this.enemyHealth[slot] * 10) / this.enemyMaxHealth[this.enemyType[slot] % 10]) + ((this.gapDistance * 10) / 200)) + rolledNumber - 20 > this.retreatThreshold) {
                // The roll is split into bands. [retreatThreshold, rollSplitHigh] walks toward 2,
                // (rollSplitHigh, rollMax] walks toward 5, and anything else idles. With
                // rollSplitHigh 70, a roll of 60 picks 2.
                if (rolledNumber >= this.retreatThreshold && rolledNumber <= this.rollSplitHigh) {
                    this.enemyRunning[slot] = false;
                    this.enemyFacing[slot] = 2;
                    return 2;
                } else if (rolledNumber <= this.rollSplitHigh || rolledNumber > this.rollMax) {
                    this.enemyRunning[slot] = false;
                    return 0;
                } else {
                    this.enemyRunning[slot] = false;
                    this.enemyFacing[slot] = 5;
                    return 5;
                }
            } else if (this.playerX >= this.enemyX[slot]) {
                this.enemyRunning[slot] = true;
                this.enemyFacing[slot] = 2;
                // Type 9 also sets enemyAirborne, enemyJumping and enemyJumpTime. It reverses toward 5 when the
                // player is in the left third of levelWidth, so the retreat does not continue
                // toward the left edge.
                if (this.enemyType[slot] % 10 == 9) {
                    this.enemyAirborne[slot] = true;
                    this.enemyJumping[slot] = true;
                    this.enemyJumpTime[slot] = 5;
                    if (this.playerX < this.levelWidth / 3) {
                        return 5;
                    }
                }
                return 2;
            } else {
                this.enemyRunning[slot] = true;
                this.enemyFacing[slot] = 5;
                if (this.enemyType[slot] % 10 == 9) {
                    this.enemyAirborne[slot] = true;
                    this.enemyJumping[slot] = true;
                    this.enemyJumpTime[slot] = 5;
                    if (this.playerX > (this.levelWidth * 2) / 3) {
                        return 2;
                    }
                }
                return 5;
            }
        } else if (canReachPlayer(slot, 2)) {
            this.enemyTicks[slot] = 0;
            this.enemyAttacking[slot] = true;
            if (this.enemyType[slot] % 10 == 9 && rolledNumber < this.attackChance / 2) {
                this.enemyRunning[slot] = true;
                if (this.playerX <= this.enemyX[slot]) {
                    return 2;
                }
                return 5;
            }
            return 8;
        } else if (this.playerX <= this.enemyX[slot]) {
            if (rolledNumber < this.runChance) {
                this.enemyRunning[slot] = true;
            } else {
                this.enemyRunning[slot] = false;
            }
            this.enemyFacing[slot] = 2;
            return 2;
        } else if (this.playerX >= this.enemyX[slot]) {
            if (rolledNumber < this.runChance) {
                this.enemyRunning[slot] = true;
            } else {
                this.enemyRunning[slot] = false;
            }
            this.enemyFacing[slot] = 5;
            return 5;
        } else {
            return 0;
        }
    } else if (this.enemyFacing[slot] == 5) {
        // Mirror of the facing-2 branch. The short box for facing 5 runs from enemyX to enemyX+44.
        if (rolledNumber >= this.attackChance && (this.playerY > this.enemyY[slot] || this.playerY < this.enemyY[slot] - 38 || this.playerX < this.enemyX[slot] || this.playerX > (this.enemyX[slot] + 28) + 16)) {
            this.gapDistance = (this.enemyX[slot] - this.playerX >= 0 ? this.enemyX[slot] - this.playerX : -(this.enemyX[slot] - this.playerX));
            if ((((this.enemyHealth[slot] * 10) / this.enemyMaxHealth[this.enemyType[slot] % 10]) + ((this.gapDistance * 10) / 200)) + rolledNumber - 20 > this.retreatThreshold) {
                if (rolledNumber >= this.retreatThreshold && rolledNumber <= this.rollSplitHigh) {
                    this.enemyRunning[slot] = false;
                    this.enemyFacing[slot] = 2;
                    return 2;
                } else if (rolledNumber <= this.rollSplitHigh || rolledNumber > this.rollMax) {
                    this.enemyRunning[slot] = false;
                    return 0;
                } else {
                    this.enemyRunning[slot] = false;
                    this.enemyFacing[slot] = 5;
                    return 5;
                }
            } else if (this.playerX >= this.enemyX[slot]) {
                this.enemyRunning[slot] = true;
                this.enemyFacing[slot] = 2;
                if (this.enemyType[slot] % 10 == 9) {
                    this.enemyAirborne[slot] = true;
                    this.enemyJumping[slot] = true;
                    this.enemyJumpTime[slot] = 5;
                    if (this.playerX < this.levelWidth / 3) {
                        return 5;
                    }
                }
                return 2;
            } else {
                this.enemyRunning[slot] = true;
                this.enemyFacing[slot] = 5;
                if (this.enemyType[slot] % 10 == 9) {
                    this.enemyAirborne[slot] = true;
                    this.enemyJumping[slot] = true;
                    this.enemyJumpTime[slot] = 5;
                    if (this.playerX > (this.levelWidth * 2) / 3) {
                        return 2;
                    }
                }
                return 5;
            }
        } else if (canReachPlayer(slot, 5)) {
            this.enemyTicks[slot] = 0;
            this.enemyAttacking[slot] = true;
            if (this.enemyType[slot] % 10 == 9 && rolledNumber < this.attackChance / 2) {
                this.enemyRunning[slot] = true;
                if (this.playerX <= this.enemyX[slot]) {
                    return 2;
                }
                return 5;
            }
            return 8;
        } else if (this.playerX <= this.enemyX[slot]) {
            if (rolledNumber < this.runChance) {
                this.enemyRunning[slot] = true;
            } else {
                this.enemyRunning[slot] = false;
            }
            this.enemyFacing[slot] = 2;
            return 2;
        } else if (this.playerX >= this.enemyX[slot]) {
            if (rolledNumber < this.runChance) {
                this.enemyRunning[slot] = true;
            } else {
                this.enemyRunning[slot] = false;
            }
            this.enemyFacing[slot] = 5;
            return 5;
        } else {
            return 0;
        }
    } else {
        return 0;
    }
}

private void hitEnemy(int enemySlot, int hitKind, int pushDir)
{
    // Disabled, inactive or hitImmune slots ignore the action. Because the 3, 4 and 6 cases set
    // hitImmune, later actions do nothing until the hit reaction ends and updateEnemy clears the flag.
    if(enemyDying[enemySlot] || !enemyActive[enemySlot] || hitImmune[enemySlot])
        return;
    // 7-pushDir maps 5 to 2 and 2 to 5, so the enemy turns to face the side opposite pushDir.
    enemyFacing[enemySlot] = 7 - pushDir;
    // With enemyStunned set, resolveCollision skips the ledge-span checks, so after any action the
    // enemy is no longer held on its platform.
    enemyStunned[enemySlot] = true;
    enemyAttacking[enemySlot] = false;
    enemyJumping[enemySlot] = false;
    switch(hitKind)
    {
    case 0:
        // The state code's tens digit gives the direction (1 for pushDir 5, 2 for pushDir 2) and its units
        // give the reaction kind. Action types not listed here only get the common resets above, a zero
        // enemyTicks and the updateEnemy call.
        enemyPendingDamage[enemySlot]++;
        if(pushDir == 5 && (enemyHitType[enemySlot] != 13 && enemyHitType[enemySlot] != 23 && enemyHitType[enemySlot] != 14 && enemyHitType[enemySlot] != 24 || enemyTicks[enemySlot] <= 5))
            enemyHitType[enemySlot] = 11;
        else
        if(pushDir == 2 && (enemyHitType[enemySlot] != 13 && enemyHitType[enemySlot] != 23 && enemyHitType[enemySlot] != 14 && enemyHitType[enemySlot] != 24 || enemyTicks[enemySlot] <= 5))
            enemyHitType[enemySlot] = 21;
        enemyTicks[enemySlot] = 10;
        break;

    case 2: // '\002'
        enemyPendingDamage[enemySlot]++;
        if(pushDir == 5)
            enemyHitType[enemySlot] = 13;
        else
        if(pushDir == 2)
            enemyHitType[enemySlot] = 23;
        enemyTicks[enemySlot] = 50;
        break;

    case 1: // '\001'
        enemyPendingDamage[enemySlot]++;
        if(pushDir == 5 && (enemyHitType[enemySlot] != 13 && enemyHitType[enemySlot] != 23 && enemyHitType[enemySlot] != 14 && enemyHitType[enemySlot] != 24 || enemyTicks[enemySlot] <= 5))
            enemyHitType[enemySlot] = 12;
        else
        if(pushDir == 2 && (enemyHitType[enemySlot] != 13 && enemyHitType[enemySlot] != 23 && enemyHitType[enemySlot] != 14 && enemyHitType[enemySlot] != 24 || enemyTicks[enemySlot] <= 5))
            enemyHitType[enemySlot] = 22;
        enemyTicks[enemySlot] = 10;
        break;

    case 3: // '\003'
    case 4: // '\004'
        // Actions 3 and 4 add 3 to enemyPendingDamage and action 5 adds 15; every other listed action adds
        // 1.
        enemyPendingDamage[enemySlot] += 3;
        hitImmune[enemySlot] = true;
        if(pushDir == 5)
            enemyHitType[enemySlot] = 14;
        else
        if(pushDir == 2)
            enemyHitType[enemySlot] = 24;
        enemyTicks[enemySlot] = 50;
        break;

    case 5: // '\005'
        enemyPendingDamage[enemySlot] += 15;
        if(pushDir == 5)
        {
            enemyHitType[enemySlot] = 12;
            enemyPose[enemySlot] = 1;
        } else
        if(pushDir == 2)
        {
            enemyHitType[enemySlot] = 22;
            enemyPose[enemySlot] = 0;
        }
        enemyTicks[enemySlot] = 30;
        break;

    case 10:
        enemyPendingDamage[enemySlot]++;
        if(pushDir == 5 && (enemyHitType[enemySlot] != 13 && enemyHitType[enemySlot] != 23 && enemyHitType[enemySlot] != 14 && enemyHitType[enemySlot] != 24 || enemyTicks[enemySlot] <= 5))
        {
            enemyHitType[enemySlot] = 12;
            enemyPose[enemySlot] = 1;
        } else
        if(pushDir == 2 && (enemyHitType[enemySlot] != 13 && enemyHitType[enemySlot] != 23 && enemyHitType[enemySlot] != 14 && enemyHitType[enemySlot] != 24 || enemyTicks[enemySlot] <= 5))
        {
            enemyHitType[enemySlot] = 22;
            enemyPose[enemySlot] = 0;
        }
        enemyTicks[enemySlot] = 10;
        break;

    case 7: // '\007'
        enemyPendingDamage[enemySlot]++;
        if(pushDir == 5)
        {
            enemyHitType[enemySlot] = 16;
        } else
        if(pushDir == 2)
            enemyHitType[enemySlot] = 26;
        enemyTicks[enemySlot] = 20;
        break;

    case 6: // '\006'
        enemyPendingDamage[enemySlot]++;
        hitImmune[enemySlot] = true;
        if(pushDir == 5)
        {
            enemyHitType[enemySlot] = 15;
            enemyPose[enemySlot] = 12;
        } else
        if(pushDir == 2)
        {
            enemyHitType[enemySlot] = 25;
            enemyPose[enemySlot] = 13;
        }
        enemyTicks[enemySlot] = 50;
        break;

    default:
        enemyTicks[enemySlot] = 0;
        break;
    }
    updateEnemy(enemySlot);
}

// Returns false and snaps the enemy to the obstacle when a horizontal step of stepX in direction moveDir is blocked.
private boolean resolveCollision(int enemySlot, int stepX, int moveDir)
{
    // Obstacle slots come first. An obstacle fills y from spriteY minus its height, exclusive,
    // up to spriteY. The enemy's right side is taken as enemyX+28. Example moving 5: enemyX 100,
    // stepX 6, spriteX 132 gives 106 >= 104 and 100 <= 104, so enemyX becomes 104 and the result is
    // false.
    for(int l = 0; l < 30; l++)
        if(slotActive[l] && spriteSolid[l])
        {
            if(enemyY[enemySlot] > spriteY[l] - getHeightFor(spriteType[l]) && enemyY[enemySlot] <= spriteY[l] && enemyX[enemySlot] + stepX >= spriteX[l] - 28 && enemyX[enemySlot] <= spriteX[l] - 28 && moveDir == 5)
            {
                enemyX[enemySlot] = spriteX[l] - 28;
                return false;
            }
            if(enemyY[enemySlot] > spriteY[l] - getHeightFor(spriteType[l]) && enemyY[enemySlot] <= spriteY[l] && enemyX[enemySlot] - stepX <= spriteX[l] + getWidthFor(spriteType[l]) && enemyX[enemySlot] >= spriteX[l] + getWidthFor(spriteType[l]) && moveDir == 2)
            {
                enemyX[enemySlot] = spriteX[l] + getWidthFor(spriteType[l]);
                return false;
            }
        }

    // Each band uses its own walls: entries of the matching barrier array whose first value is
    // even.
    if(enemyY[enemySlot] <= 170 && enemyY[enemySlot] > 90)
    {
        for(int i1 = 0; i1 < barriersMid.length / 3; i1++)
        {
            if(enemyX[enemySlot] + stepX >= barriersMid[i1 * 3 + 1] - 28 && enemyX[enemySlot] <= barriersMid[i1 * 3 + 1] - 28 && moveDir == 5 && barriersMid[i1 * 3] % 2 == 0)
            {
                enemyX[enemySlot] = barriersMid[i1 * 3 + 1] - 28;
                return false;
            }
            if(enemyX[enemySlot] - stepX <= barriersMid[i1 * 3 + 2] && enemyX[enemySlot] >= barriersMid[i1 * 3 + 2] && moveDir == 2 && barriersMid[i1 * 3] % 2 == 0)
            {
                enemyX[enemySlot] = barriersMid[i1 * 3 + 2];
                return false;
            }
        }

        // While enemyStunned is clear, the enemy is also kept inside the span of each entry of the
        // floor array under the band whose first value is below 30. Moving 5 it stops at the right end minus
        // 28; moving 2 it stops at the left end.
        if(!enemyStunned[enemySlot])
        {
            for(int j1 = 0; j1 < barriersGround.length / 3; j1++)
            {
                if(barriersGround[j1 * 3] < 30 && enemyX[enemySlot] + stepX >= barriersGround[j1 * 3 + 2] - 28 && enemyX[enemySlot] <= barriersGround[j1 * 3 + 2] - 28 && moveDir == 5)
                {
                    enemyX[enemySlot] = barriersGround[j1 * 3 + 2] - 28;
                    return false;
                }
                if(barriersGround[j1 * 3] < 30 && enemyX[enemySlot] - stepX <= barriersGround[j1 * 3 + 1] && enemyX[enemySlot] >= barriersGround[j1 * 3 + 1] && moveDir == 2)
                {
                    enemyX[enemySlot] = barriersGround[j1 * 3 + 1];
                    return false;
                }
            }

        }
    }
    // The same wall and span checks for the band from 10 exclusive to 90, using barriersUpper walls
    // and barriersMid spans.
    if(enemyY[enemySlot] <= 90 && enemyY[enemySlot] > 10)
    {
        for(int k1 = 0; k1 < barriersUpper.length / 3; k1++)
        {
            if(enemyX[enemySlot] + stepX >= barriersUpper[k1 * 3 + 1] - 28 && enemyX[enemySlot] <= barriersUpper[k1 * 3 + 1] - 28 && moveDir == 5 && barriersUpper[k1 * 3] % 2 == 0)
            {
                enemyX[enemySlot] = barriersUpper[k1 * 3 + 1] - 28;
                return false;
            }
            if(enemyX[enemySlot] - stepX <= barriersUpper[k1 * 3 + 2] && enemyX[enemySlot] >= barriersUpper[k1 * 3 + 2] && moveDir == 2 && barriersUpper[k1 * 3] % 2 == 0)
            {
                enemyX[enemySlot] = barriersUpper[k1 * 3 + 2];
                return false;
            }
        }

        if(!enemyStunned[enemySlot])
        {
            for(int l1 = 0; l1 < barriersMid.length / 3; l1++)
            {
                if(barriersMid[l1 * 3] < 30 && enemyX[enemySlot] + stepX >= barriersMid[l1 * 3 + 2] - 28 && enemyX[enemySlot] <= barriersMid[l1 * 3 + 2] - 28 && moveDir == 5)
                {
                    enemyX[enemySlot] = barriersMid[l1 * 3 + 2] - 28;
                    return false;
                }
                if(barriersMid[l1 * 3] < 30 && enemyX[enemySlot] - stepX <= barriersMid[l1 * 3 + 1] && enemyX[enemySlot] >= barriersMid[l1 * 3 + 1] && moveDir == 2)
                {
                    enemyX[enemySlot] = barriersMid[l1 * 3 + 1];
                    return false;
                }
            }

        }
    }
    // The topmost band, from -150 exclusive to 10, uses barriersHighest walls and barriersUpper spans.
    if(enemyY[enemySlot] <= 10 && enemyY[enemySlot] > -150)
    {
        for(int j2 = 0; j2 < barriersHighest.length / 3; j2++)
        {
            if(enemyX[enemySlot] + stepX >= barriersHighest[j2 * 3 + 1] - 28 && enemyX[enemySlot] <= barriersHighest[j2 * 3 + 1] - 28 && moveDir == 5 && barriersHighest[j2 * 3] % 2 == 0)
            {
                enemyX[enemySlot] = barriersHighest[j2 * 3 + 1] - 28;
                return false;
            }
            if(enemyX[enemySlot] - stepX <= barriersHighest[j2 * 3 + 2] && enemyX[enemySlot] >= barriersHighest[j2 * 3 + 2] && moveDir == 2 && barriersHighest[j2 * 3] % 2 == 0)
            {
                enemyX[enemySlot] = barriersHighest[j2 * 3 + 2];
                return false;
            }
        }

        if(!enemyStunned[enemySlot])
        {
            for(int k2 = 0; k2 < barriersUpper.length / 3; k2++)
            {
                if(barriersUpper[k2 * 3] < 30 && enemyX[enemySlot] + stepX >= barriersUpper[k2 * 3 + 2] - 28 && enemyX[enemySlot] <= barriersUpper[k2 * 3 + 2] - 28 && moveDir == 5)
                {
                    enemyX[enemySlot] = barriersUpper[k2 * 3 + 2] - 28;
                    return false;
                }
                if(barriersUpper[k2 * 3] < 30 && enemyX[enemySlot] - stepX <= barriersUpper[k2 * 3 + 1] && enemyX[enemySlot] >= barriersUpper[k2 * 3 + 1] && moveDir == 2)
                {
                    enemyX[enemySlot] = barriersUpper[k2 * 3 + 1];
                    return false;
                }
            }

        }
    }
    // The level edges come last. The left edge is x 0 and the right edge is levelWidth-28, so the
    // box never leaves 0 to levelWidth.
    if(enemyX[enemySlot] - stepX <= 0 && enemyX[enemySlot] >= 0 && moveDir == 2)
    {
        enemyX[enemySlot] = 0;
        return false;
    }
    if(enemyX[enemySlot] + stepX >= levelWidth - 28 && enemyX[enemySlot] <= levelWidth - 28 && moveDir == 5)
    {
        enemyX[enemySlot] = levelWidth - 28;
        return false;
    } else
    {
        return true;
    }
}

private boolean canReachPlayer(int enemySlot, int faceDir)
{
    // A roll is drawn on every call, even when unused, so this method also advances the random
    // sequence shared with chooseMove.
    int reachRoll = Math.abs(random.nextInt()) % 100;
    // Reach depends on enemyType mod 10. Types 0 and any other values are never in reach.
    switch(enemyType[enemySlot] % 10)
    {
    // Type 3 checks the same 38-high vertical band and short box as types 1 and 6. It also has a
    // second box 64 pixels further out, taken when the roll is at most 50 (51 of 100 rolls), which
    // sets enemyLunging and enemyJumping.
    case 3: // '\003'
        if(playerY <= enemyY[enemySlot] && playerY >= enemyY[enemySlot] - 38)
        {
            // Facing 5 far box: for enemyX 100 the player must be between x 164 and 208.
            if(reachRoll <= 50 && faceDir == 5 && playerX >= enemyX[enemySlot] + 64 && playerX <= (enemyX[enemySlot] + 28) + 16 + 64)
            {
                enemyLunging[enemySlot] = true;
                enemyJumping[enemySlot] = true;
                return true;
            }
            if(reachRoll <= 50 && faceDir == 2 && playerX <= enemyX[enemySlot] - 64 && playerX >= (enemyX[enemySlot] - 16) - playerWidth - 64)
            {
                enemyLunging[enemySlot] = true;
                enemyJumping[enemySlot] = true;
                return true;
            }
            if(faceDir == 5 && playerX >= enemyX[enemySlot] && playerX <= (enemyX[enemySlot] + 28) + 16)
            {
                return true;
            }
            if(faceDir == 2 && playerX <= enemyX[enemySlot] && playerX >= (enemyX[enemySlot] - 16) - playerWidth)
            {
                return true;
            }
        }
        break;

    case 1: // '\001'
    case 6: // '\006'
        if(playerY <= enemyY[enemySlot] && playerY >= enemyY[enemySlot] - 38)
        {
            if(faceDir == 5 && playerX >= enemyX[enemySlot] && playerX <= (enemyX[enemySlot] + 28) + 16)
            {
                return true;
            }
            if(faceDir == 2 && playerX <= enemyX[enemySlot] && playerX >= (enemyX[enemySlot] - 16) - playerWidth)
            {
                return true;
            }
        }
        break;

    // Type 2 keeps the vertical band but reaches 88 pixels past the enemy's side instead of 16.
    case 2: // '\002'
        if(playerY <= enemyY[enemySlot] && playerY >= enemyY[enemySlot] - 38)
        {
            if(faceDir == 5 && playerX >= enemyX[enemySlot] && playerX <= (enemyX[enemySlot] + 28) + 88)
            {
                return true;
            }
            if(faceDir == 2 && playerX <= enemyX[enemySlot] && playerX >= (enemyX[enemySlot] - 88) - playerWidth)
            {
                return true;
            }
        }
        break;

    // These types use the 88-pixel reach with no vertical check, so the player's height does not
    // matter.
    case 5: // '\005'
    case 8:
    case 9:
        if(faceDir == 5 && playerX >= enemyX[enemySlot] && playerX <= (enemyX[enemySlot] + 28) + 88)
        {
            return true;
        }
        if(faceDir == 2 && playerX <= enemyX[enemySlot] && playerX >= (enemyX[enemySlot] - 88) - playerWidth)
        {
            return true;
        }
        break;

    case 4: // '\004'
    case 7: // '\007'
        if(faceDir == 5 && playerX >= enemyX[enemySlot] && playerX <= (enemyX[enemySlot] + 28) + 88)
        {
            return true;
        }
        if(faceDir == 2 && playerX <= enemyX[enemySlot] && playerX >= (enemyX[enemySlot] - 88) - playerWidth)
        {
            return true;
        }
        break;
    }
    return false;
}

// Returns true and lands the enemy on a floor or obstacle when a vertical step of stepY reaches one.
private boolean hitsBarrier(int enemySlot, int stepY)
{
    // The enemy lands only when the step crosses a surface from above: it starts at or above it
    // and ends on or past it. The x test is strict on both sides of the span from left minus 28 to
    // right.
    for(int k = 0; k < 30; k++)
    {
        if(!slotActive[k] || !spriteSolid[k] || enemyX[enemySlot] <= spriteX[k] - 28 || enemyX[enemySlot] >= spriteX[k] + getWidthFor(spriteType[k]) || enemyY[enemySlot] + stepY < spriteY[k] - getHeightFor(spriteType[k]) || enemyY[enemySlot] > spriteY[k] - getHeightFor(spriteType[k]))
            continue;
        enemyY[enemySlot] = spriteY[k] - getHeightFor(spriteType[k]);
        return true;
    }

    // Floors sit at y 170, 90 and 10, taken from barriersGround, barriersMid and barriersUpper entries
    // whose first value is below 90. Example: enemyY 85, stepY 8 and a barriersMid entry spanning 80
    // to 200 with enemyX 100 gives 93 >= 90, so enemyY becomes 90 and the result is true.
    if(enemyY[enemySlot] + stepY >= 170 && enemyY[enemySlot] <= 170)
    {
        for(int l = 0; l < barriersGround.length / 3; l++)
            if(barriersGround[l * 3] < 90 && enemyX[enemySlot] > barriersGround[l * 3 + 1] - 28 && enemyX[enemySlot] < barriersGround[l * 3 + 2])
            {
                enemyY[enemySlot] = 170;
                return true;
            }

    }
    if(enemyY[enemySlot] + stepY >= 90 && enemyY[enemySlot] <= 90)
    {
        for(int i1 = 0; i1 < barriersMid.length / 3; i1++)
            if(barriersMid[i1 * 3] < 90 && enemyX[enemySlot] > barriersMid[i1 * 3 + 1] - 28 && enemyX[enemySlot] < barriersMid[i1 * 3 + 2])
            {
                enemyY[enemySlot] = 90;
                return true;
            }

    }
    if(enemyY[enemySlot] + stepY >= 10 && enemyY[enemySlot] <= 10)
    {
        for(int j1 = 0; j1 < barriersUpper.length / 3; j1++)
            if(barriersUpper[j1 * 3] < 90 && enemyX[enemySlot] > barriersUpper[j1 * 3 + 1] - 28 && enemyX[enemySlot] < barriersUpper[j1 * 3 + 2])
            {
                enemyY[enemySlot] = 10;
                return true;
            }

    }
    return false;
}

// Places an enemy in slot requestedSlot, or in the first free slot when it is -1 (the last slot is reused when all are taken).
private void spawnEnemy(int newType, int startY, int startX, int dropId, int requestedSlot)
{
    int chosenSlot = 0;
    if(requestedSlot == -1)
    {
        // Scans slots 0 to 19 for an inactive one. If slot 19 is also active it is cleared, the
        // next pass breaks on it, and the scan always ends on a slot.
        do
        {
            if(!enemyActive[chosenSlot])
            {
				break;
            }
            if(chosenSlot < 19)
                chosenSlot++;
            else
                enemyActive[chosenSlot] = false;
        } while(true);
    } else
    {
        chosenSlot = requestedSlot;
    }
    enemyActive[chosenSlot] = true;
    enemyAirborne[chosenSlot] = false;
    enemyLunging[chosenSlot] = false;
    enemyDying[chosenSlot] = false;
    enemyStunned[chosenSlot] = false;
    enemyPendingDamage[chosenSlot] = 0;
    enemyAttacking[chosenSlot] = false;
    enemyJumping[chosenSlot] = false;
    enemyType[chosenSlot] = newType;
    // Types below 50 scale with the tens digit: type 23 gets enemyMaxHealth[3]+10. Type 50 reads
    // enemyMaxHealth[13], so that table needs at least 14 entries, and types from 51 start at 1.
    if(newType < 50)
        enemyHealth[chosenSlot] = enemyMaxHealth[newType % 10] + 5 * (newType / 10);
    else
    if(newType >= 51)
        enemyHealth[chosenSlot] = 1;
    else
        enemyHealth[chosenSlot] = enemyMaxHealth[13];
    enemyX[chosenSlot] = startX;
    enemyTicks[chosenSlot] = 0;
    enemyY[chosenSlot] = startY;
    // New enemies start facing 5.
    enemyFacing[chosenSlot] = 5;
    enemyDrop[chosenSlot] = dropId;
    hitImmune[chosenSlot] = false;
    checkRefreshRect(0, 188, 176, 204);
}









public int obstaclePointer = 0;

/**
 * Last absolute x distance between an enemy and the player, as written by chooseMove.
 */
public int gapDistance;

public int deathCounter;


/*
 * Runs the play state of a level: startRun clears player, room and pickup state and then loads a
 * level, and runLevelEvent reacts to numbered level events with hint bubbles, enemy revivals and
 * spawns. spawnProjectile and updateProjectile fire and advance up to 30 projectiles, kept in
 * parallel arrays that share a slot index. Each update, a projectile tests blocks, enemies, the
 * player and three bands of barriers against its next position before it moves by a speed set per
 * type. stepRouteState and isRouteBlocked share routeMode and routeRow: the first chooses a
 * state from a room id and a second value, and the second then answers whether a given pair is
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
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public int countdownEvent;
    public static final int[] routeRooms;
    public int routeRow;

    // Moves projectile one step and removes it when it hits a block, an enemy, the player or a barrier.
    // Kind 12 sticks where it hits a block or a barrier (upward hits excepted) instead of disappearing.
    private void updateProjectile(int projectile)
    {
        // Block pass: each of the 30 block slots that is both active and collidable is tested
        // against the projectile's next position, so a hit is found before the move that would
        // carry it into the block.
        for (int obstacleIndex = 0; obstacleIndex < 30; obstacleIndex++)
        {
            if (slotActive[obstacleIndex])
            {
                if (spriteSolid[obstacleIndex])
                {
                    // Rightward hit, for directions 5, 2001 and 2003 (the codes the move switch
                    // adds speed to x for): y lies inside the block's vertical span and x plus
                    // speed reaches spriteX while x is still at or left of it. Type 2 is never
                    // removed here.
                    if (projectileY[projectile] >= spriteY[obstacleIndex] - getHeightFor(spriteType[obstacleIndex]) && projectileY[projectile] <= spriteY[obstacleIndex] && projectileX[projectile] + projectileSpeeds[projectileKind[projectile]] >= spriteX[obstacleIndex] && projectileX[projectile] <= spriteX[obstacleIndex])
                    {
                        if (projectileDir[projectile] == 5 || projectileDir[projectile] == 2003 || projectileDir[projectile] == 2001)
                        {
                            if (projectileKind[projectile] != 2)
                            {
                                if (projectileKind[projectile] == 12)
                                {
                                    if (projectileHoldTimer[projectile] == 0)
                                    {
                                        // Snaps 5 short of the block's left edge and starts a
                                        // 50-count hold; the projectileHoldTimer == 0 test keeps a
                                        // projectile already held from being moved and re-timed.
                                        projectileX[projectile] = spriteX[obstacleIndex] - 5;
                                        projectileHoldTimer[projectile] = 50;
                                    }
                                }
                                else
                                {
                                    projectileActive[projectile] = false;
                                }
                            }
                        }
                    }

                    // Leftward mirror for directions 2, 2002 and 2004: x minus speed reaches the
                    // block's right edge while x is still at or right of it. A held type 12 is set
                    // exactly on that edge, with no 5 offset.
                    if (projectileY[projectile] >= spriteY[obstacleIndex] - getHeightFor(spriteType[obstacleIndex]) && projectileY[projectile] <= spriteY[obstacleIndex] && projectileX[projectile] - projectileSpeeds[projectileKind[projectile]] <= spriteX[obstacleIndex] + getWidthFor(spriteType[obstacleIndex]) && projectileX[projectile] >= spriteX[obstacleIndex] + getWidthFor(spriteType[obstacleIndex]) && (projectileDir[projectile] == 2 || projectileDir[projectile] == 2004 || projectileDir[projectile] == 2002) && projectileKind[projectile] != 2)
                    {
                        if (projectileKind[projectile] == 12)
                        {
                            if (projectileHoldTimer[projectile] == 0)
                            {
                                projectileX[projectile] = spriteX[obstacleIndex] + getWidthFor(spriteType[obstacleIndex]);
                                projectileHoldTimer[projectile] = 50;
                            }
                        }
                        else
                        {
                            projectileActive[projectile] = false;
                        }
                    }

                    // Only types above 10 test a block's top and bottom; lower types meet blocks
                    // only from the side.
                    if (projectileKind[projectile] > 10)
                    {
                        // Moving up (1, 2001, 2002, the codes that subtract from y): crossing
                        // spriteY from below always removes the projectile, type 12 included, so it
                        // never sticks to a block's underside.
                        if (projectileX[projectile] >= spriteX[obstacleIndex] && projectileX[projectile] <= spriteX[obstacleIndex] + getWidthFor(spriteType[obstacleIndex]) && projectileY[projectile] - projectileSpeeds[projectileKind[projectile]] <= spriteY[obstacleIndex] && projectileY[projectile] >= spriteY[obstacleIndex] && (projectileDir[projectile] == 1 || projectileDir[projectile] == 2002 || projectileDir[projectile] == 2001))
                        {
                            projectileActive[projectile] = false;
                        }

                        // Moving down (6, 2003, 2004): y plus speed reaches the block's top at
                        // spriteY minus its height. E.g. with a top of 120, y 115 and speed 8, 123
                        // ≥ 120 and 115 ≤ 120, so a type 12 gets y 120 and holds.
                        if (projectileX[projectile] >= spriteX[obstacleIndex] && projectileX[projectile] <= spriteX[obstacleIndex] + getWidthFor(spriteType[obstacleIndex]) && projectileY[projectile] + projectileSpeeds[projectileKind[projectile]] >= spriteY[obstacleIndex] - getHeightFor(spriteType[obstacleIndex]) && projectileY[projectile] <= spriteY[obstacleIndex] - getHeightFor(spriteType[obstacleIndex]) && (projectileDir[projectile] == 6 || projectileDir[projectile] == 2004 || projectileDir[projectile] == 2003))
                        {
                            if (projectileKind[projectile] == 12)
                            {
                                projectileY[projectile] = spriteY[obstacleIndex] - getHeightFor
                                               (spriteType[obstacleIndex]);
                                if (projectileHoldTimer[projectile] == 0)
                                {
                                    projectileHoldTimer[projectile] = 50;
                                }
                            }
                            else
                            {
                                projectileActive[projectile] = false;
                            }
                        }
                    }
                }
            }
        }

        // Enemy pass, types below 10 only: of the 20 enemy slots, those that are inactive, have
        // enemyType 87 or more, or are flagged in enemyStunned are skipped.
        if (projectileKind[projectile] < 10)
        {
            for (int obstacleIndex = 0; obstacleIndex < 20; obstacleIndex++)
            {
                if (enemyActive[obstacleIndex] && enemyType[obstacleIndex] < 87 && !enemyStunned[obstacleIndex])
                {
                    // Only directions with a rightward part count in this test and leftward ones
                    // in the next, so purely vertical projectiles (1 and 6) never hit enemies.
                    if (projectileY[projectile] >= enemyY[obstacleIndex] - 38 && projectileY[projectile] <= enemyY[obstacleIndex] && projectileX[projectile] <= enemyX[obstacleIndex] + 28 && projectileX[projectile] >= enemyX[obstacleIndex]
                            && (projectileDir[projectile] == 5 || projectileDir[projectile] == 2001 || projectileDir[projectile] == 2003))
                    {
                        // The second hitEnemy argument depends on type: types 1 and 5 pass 2,
                        // type 2 passes 5 and type 3 passes 1. Type 4 strikes without calling
                        // anything. The third argument is the horizontal direction, 5 here.
                        // lastHitEnemy records the last enemy struck.
                        if (projectileKind[projectile] == 1)
                        {
                            hitEnemy(obstacleIndex, 2, 5);
                            lastHitEnemy = obstacleIndex;
                        }
                        else if (projectileKind[projectile] == 2)
                        {
                            hitEnemy(obstacleIndex, 5, 5);
                            lastHitEnemy = obstacleIndex;
                        }
                        else if (projectileKind[projectile] == 3)
                        {
                            hitEnemy(obstacleIndex, 1, 5);
                            lastHitEnemy = obstacleIndex;
                        }
                        else if (projectileKind[projectile] == 5)
                        {
                            hitEnemy(obstacleIndex, 2, 5);
                            lastHitEnemy = obstacleIndex;
                        }

                        // Type 2 carries on through the enemy and can strike any enemy it overlaps
                        // on later updates; every other type ends at the first hit.
                        if (projectileKind[projectile] != 2)
                        {
                            projectileActive[projectile] = false;
                        }
                    }

                    // Same box for the leftward directions, with 2 passed as the direction.
                    if (projectileY[projectile] >= enemyY[obstacleIndex] - 38 && projectileY[projectile] <= enemyY[obstacleIndex] && projectileX[projectile] <= enemyX[obstacleIndex] + 28 && projectileX[projectile] >= enemyX[obstacleIndex]
                            && (projectileDir[projectile] == 2 || projectileDir[projectile] == 2002 || projectileDir[projectile] == 2004))
                    {
                        if (projectileKind[projectile] == 1)
                        {
                            hitEnemy(obstacleIndex, 2, 2);
                            lastHitEnemy = obstacleIndex;
                        }
                        else if (projectileKind[projectile] == 2)
                        {
                            hitEnemy(obstacleIndex, 5, 2);
                            lastHitEnemy = obstacleIndex;
                        }
                        else if (projectileKind[projectile] == 3)
                        {
                            hitEnemy(obstacleIndex, 1, 2);
                            lastHitEnemy = obstacleIndex;
                        }
                        else if (projectileKind[projectile] == 5)
                        {
                            hitEnemy(obstacleIndex, 2, 2);
                            lastHitEnemy = obstacleIndex;
                        }

                        if (projectileKind[projectile] != 2)
                        {
                            projectileActive[projectile] = false;
                        }
                    }
                }
            }
        }

        // Player pass, types above 10 only, ignored while actionState is 1010. Horizontal
        // directions need playerX within 30 to the left of x and y between playerY minus playerHeight and
        // playerY; e.g. with playerY 102 and playerHeight 38, y from 64 to 102 hits.
        if (projectileKind[projectile] > 10)
        {
            if ((projectileDir[projectile] == 5 || projectileDir[projectile] == 2003 || projectileDir[projectile] == 2001) && playerX >= projectileX[projectile] - 30 && playerX <= projectileX[projectile])
            {
                if (actionState != 1010 && playerY >= projectileY[projectile] && playerY - playerHeight <= projectileY[projectile])
                {
                    // The diagonal codes are folded into the horizontal branches, so hurtPlayer
                    // receives 5 or 2 for them.
                    hurtPlayer(4, 5);
                    projectileActive[projectile] = false;
                }
            }
            else if ((projectileDir[projectile] == 2 || projectileDir[projectile] == 2004 || projectileDir[projectile] == 2002) && playerX >= projectileX[projectile] - 30 && playerX <= projectileX[projectile])
            {
                if (actionState != 1010 && playerY >= projectileY[projectile] && playerY - playerHeight <= projectileY[projectile])
                {
                    hurtPlayer(4, 2);
                    projectileActive[projectile] = false;
                }
            }
            else if (projectileDir[projectile] == 1 && projectileX[projectile] > playerX && projectileX[projectile] < playerX + 29)
            {
                // Only pure vertical codes 1 and 6 reach these branches; they need x strictly
                // between playerX and playerX + 29. Upward, the next y must pass above playerY
                // while y is still at or below it.
                if (actionState != 1010 && projectileY[projectile] >= playerY && projectileY[projectile] - projectileSpeeds[projectileKind[projectile]] < playerY)
                {
                    hurtPlayer(4, 1);
                    projectileActive[projectile] = false;
                }
            }
            else if (projectileDir[projectile] == 6 && projectileX[projectile] > playerX && projectileX[projectile] < playerX + 29)
            {
                // Downward, the next y must pass playerY minus playerHeight while y is at or above
                // playerY.
                if (actionState != 1010 && projectileY[projectile] <= playerY && projectileY[projectile] + projectileSpeeds[projectileKind[projectile]] > playerY - playerHeight)
                {
                    hurtPlayer(4, 6);
                    projectileActive[projectile] = false;
                }
            }
        }

        // Side hits on barriers are chosen by height band: y in (90, 170] tests barriersMid, (10,
        // 90] barriersUpper and (-150, 10] barriersHighest; outside these ranges no side test runs.
        if (projectileY[projectile] <= 170 && projectileY[projectile] > 90)
        {
            for (int obstacleIndex = 0; obstacleIndex < barriersMid.length / 3; obstacleIndex++)
            {
                // The rightward face is taken at the triple's left value minus 28, not at left
                // itself; a held type 12 is then moved to left minus 5.
                if (projectileX[projectile] + projectileSpeeds[projectileKind[projectile]] >= barriersMid[obstacleIndex * 3 + 1] - 28 && projectileX[projectile] <= barriersMid[obstacleIndex * 3 + 1] - 28)
                {
                    if ((projectileDir[projectile] == 5 || projectileDir[projectile] == 2003 || projectileDir[projectile] == 2001) && barriersMid[obstacleIndex * 3] % 2 == 0)
                    {
                        if (projectileKind[projectile] == 12)
                        {
                            if (projectileHoldTimer[projectile] == 0)
                            {
                                projectileX[projectile] = barriersMid[obstacleIndex * 3 + 1] - 5;
                                projectileHoldTimer[projectile] = 50;
                            }
                        }
                        else
                        {
                            projectileActive[projectile] = false;
                        }
                    }
                }
                // The leftward face is the triple's right value, and a held type 12 lands exactly
                // on it.
                if (projectileX[projectile] - projectileSpeeds[projectileKind[projectile]] <= barriersMid[obstacleIndex * 3 + 2] && projectileX[projectile] >= barriersMid[obstacleIndex * 3 + 2] && (projectileDir[projectile] == 2 || projectileDir[projectile] == 2004 || projectileDir[projectile] == 2002) && barriersMid[obstacleIndex * 3] % 2 == 0)
                {
                    if (projectileKind[projectile] == 12)
                    {
                        if (projectileHoldTimer[projectile] == 0)
                        {
                            projectileX[projectile] = barriersMid[obstacleIndex * 3 + 2];
                            projectileHoldTimer[projectile] = 50;
                        }
                    }
                    else
                    {
                        projectileActive[projectile] = false;
                    }
                }
            }
        }

        // Same two side tests against barriersUpper; this if has no braces, so it governs only the
        // for loop that follows.
        if (projectileY[projectile] <= 90 && projectileY[projectile] > 10)

            for (int obstacleIndex = 0; obstacleIndex < barriersUpper.length / 3; obstacleIndex++)
            {
                if (projectileX[projectile] + projectileSpeeds[projectileKind[projectile]] >= barriersUpper[obstacleIndex * 3 + 1] - 28 && projectileX[projectile] <= barriersUpper[obstacleIndex * 3 + 1] - 28 && (projectileDir[projectile] == 5 || projectileDir[projectile] == 2003 || projectileDir[projectile] == 2001) && barriersUpper[obstacleIndex * 3] % 2 == 0)
                {
                    if (projectileKind[projectile] == 12)
                    {
                        if (projectileHoldTimer[projectile] == 0)
                        {
                            projectileX[projectile] = barriersUpper[obstacleIndex * 3 + 1] - 5;
                            projectileHoldTimer[projectile] = 50;
                        }
                    }
                    else
                    {
                        projectileActive[projectile] = false;
                    }
                }
                if (projectileX[projectile] - projectileSpeeds[projectileKind[projectile]] <= barriersUpper[obstacleIndex * 3 + 2] && projectileX[projectile] >= barriersUpper[obstacleIndex * 3 + 2] && (projectileDir[projectile] == 2 || projectileDir[projectile] == 2004 || projectileDir[projectile] == 2002) && barriersUpper[obstacleIndex * 3] % 2 == 0)
                {
                    if (projectileKind[projectile] == 12)
                    {
                        if (projectileHoldTimer[projectile] == 0)
                        {
                            projectileX[projectile] = barriersUpper[obstacleIndex * 3 + 2];
                            projectileHoldTimer[projectile] = 50;
                        }
                    }
                    else
                    {
                        projectileActive[projectile] = false;
                    }
                }
            }

        // The base band reaches down to -150, so projectiles well below 10 are still tested
        // against barriersHighest.
        if (projectileY[projectile] <= 10 && projectileY[projectile] > -150)
            for (int obstacleIndex = 0; obstacleIndex < barriersHighest.length / 3; obstacleIndex++)
            {
                if (projectileX[projectile] + projectileSpeeds[projectileKind[projectile]] >= barriersHighest[obstacleIndex * 3 + 1] - 28 && projectileX[projectile] <= barriersHighest[obstacleIndex * 3 + 1] - 28)
                {
                    if ((projectileDir[projectile] == 5 || projectileDir[projectile] == 2003 || projectileDir[projectile] == 2001) && barriersHighest[obstacleIndex * 3] % 2 == 0)
                    {
                        if (projectileKind[projectile] == 12)
                        {
                            if (projectileHoldTimer[projectile] == 0)
                            {
                                projectileX[projectile] = barriersHighest[obstacleIndex * 3 + 1] - 5;
                                projectileHoldTimer[projectile] = 50;
                            }
                        }
                        else
                        {
                            projectileActive[projectile] = false;
                        }
                    }
                }
                if (projectileX[projectile] - projectileSpeeds[projectileKind[projectile]] <= barriersHighest[obstacleIndex * 3 + 2] && projectileX[projectile] >= barriersHighest[obstacleIndex * 3 + 2] && (projectileDir[projectile] == 2 || projectileDir[projectile] == 2004 || projectileDir[projectile] == 2002) && barriersHighest[obstacleIndex * 3] % 2 == 0)
                {
                    if (projectileKind[projectile] == 12)
                    {
                        if (projectileHoldTimer[projectile] == 0)
                        {
                            projectileX[projectile] = barriersHighest[obstacleIndex * 3 + 2];
                            projectileHoldTimer[projectile] = 50;
                        }
                    }
                    else
                    {
                        projectileActive[projectile] = false;
                    }
                }
            }


        // Vertical barrier crossings, types above 10 only: crossing y = 10, 90 or 170 in a given
        // direction tests one list, and x must fall inside a triple's [left, right] with an even
        // state.
        if (projectileKind[projectile] > 10)
        {
            // Upward through 90 tests barriersUpper and upward through 10 tests barriersHighest; upward
            // hits always remove the projectile, type 12 included.
            if ((projectileDir[projectile] == 1 || projectileDir[projectile] == 2002 || projectileDir[projectile] == 2001) && projectileY[projectile] >= 90 && projectileY[projectile] - projectileSpeeds[projectileKind[projectile]] <= 90)
            {
                for (int obstacleIndex = 0; obstacleIndex < barriersUpper.length / 3; obstacleIndex++)
                {
                    if (barriersUpper[obstacleIndex * 3] % 2 == 0)
                    {
                        if (projectileX[projectile] >= barriersUpper[obstacleIndex * 3 + 1] && projectileX[projectile] <= barriersUpper[obstacleIndex * 3 + 2])
                        {
                            projectileActive[projectile] = false;
                        }
                    }
                }

            }
            if ((projectileDir[projectile] == 1 || projectileDir[projectile] == 2002 || projectileDir[projectile] == 2001) && projectileY[projectile] >= 10 && projectileY[projectile] - projectileSpeeds[projectileKind[projectile]] <= 10)
            {
                for (int obstacleIndex = 0; obstacleIndex < barriersHighest.length / 3; obstacleIndex++)
                {
                    if (barriersHighest[obstacleIndex * 3] % 2 == 0)
                    {
                        if (projectileX[projectile] >= barriersHighest[obstacleIndex * 3 + 1] && projectileX[projectile] <= barriersHighest[obstacleIndex * 3 + 2])
                        {
                            projectileActive[projectile] = false;
                        }
                    }
                }

            }
            // Downward through 10 tests barriersUpper, through 90 barriersMid and through 170
            // barriersGround, and a type 12 is set onto that line and held. E.g. y 85 at speed 8
            // gives 93 ≥ 90, so over an even mid barrier y becomes 90.
            if ((projectileDir[projectile] == 6 || projectileDir[projectile] == 2004 || projectileDir[projectile] == 2003) && projectileY[projectile] <= 10 && projectileY[projectile] + projectileSpeeds[projectileKind[projectile]] >= 10)
            {
                for (int obstacleIndex = 0; obstacleIndex < barriersUpper.length / 3; obstacleIndex++)
                {
                    if (barriersUpper[obstacleIndex * 3] % 2 == 0)
                    {
                        if (projectileX[projectile] >= barriersUpper[obstacleIndex * 3 + 1] && projectileX[projectile] <= barriersUpper[obstacleIndex * 3 + 2])
                        {
                            if (projectileKind[projectile] == 12)
                            {
                                projectileY[projectile] = 10;
                                if (projectileHoldTimer[projectile] == 0)
                                {
                                    projectileHoldTimer[projectile] = 50;
                                }
                            }
                            else
                            {
                                projectileActive[projectile] = false;
                            }
                        }
                    }
                }
            }
            if ((projectileDir[projectile] == 6 || projectileDir[projectile] == 2004 || projectileDir[projectile] == 2003) && projectileY[projectile] <= 90 && projectileY[projectile] + projectileSpeeds[projectileKind[projectile]] >= 90)
            {
                for (int obstacleIndex = 0; obstacleIndex < barriersMid.length / 3; obstacleIndex++)
                {
                    if (barriersMid[obstacleIndex * 3] % 2 == 0)
                    {
                        if (projectileX[projectile] >= barriersMid[obstacleIndex * 3 + 1] && projectileX[projectile] <= barriersMid[obstacleIndex * 3 + 2])
                        {
                            if (projectileKind[projectile] == 12)
                            {
                                projectileY[projectile] = 90;
                                if (projectileHoldTimer[projectile] == 0)
                                {
                                    projectileHoldTimer[projectile] = 50;
                                }
                            }
                            else
                            {
                                projectileActive[projectile] = false;
                            }
                        }
                    }
                }
            }
            if ((projectileDir[projectile] == 6 || projectileDir[projectile] == 2004 || projectileDir[projectile] == 2003) && projectileY[projectile] <= 170 && projectileY[projectile] + projectileSpeeds[projectileKind[projectile]] >= 170)
            {
                for (int obstacleIndex = 0; obstacleIndex < barriersGround.length / 3; obstacleIndex++)
                {
                    if (barriersGround[obstacleIndex * 3] % 2 == 0 && projectileX[projectile] >= barriersGround[obstacleIndex * 3 + 1] && projectileX[projectile] <= barriersGround[obstacleIndex * 3 + 2])
                    {
                        if (projectileKind[projectile] == 12)
                        {
                            projectileY[projectile] = 170;
                            if (projectileHoldTimer[projectile] == 0)
                            {
                                projectileHoldTimer[projectile] = 50;
                            }
                        }
                        else
                        {
                            projectileActive[projectile] = false;
                        }
                    }
                }

            }
        }

        // The range check comes before this call's move, so range used up on an earlier move
        // deactivates the projectile here while the move below still runs once.
        if (projectileRange[projectile] <= 0)
        {
            projectileActive[projectile] = false;
        }

        // A stuck type-12 sprite does not move while its hold counter runs
        if ((projectileKind[projectile] != 12 || projectileHoldTimer[projectile] <= 0))
            switch (projectileDir[projectile])
            {
                // Code 1 subtracts speed from y, 6 adds it, 2 subtracts it from x and 5 adds it;
                // 2001 to 2004 combine one vertical and one horizontal step. Any other code leaves
                // the projectile still and its range unspent.
                default:
                    break;
                case 1:
                    projectileY[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    projectileRange[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    break;

                case 2:
                    projectileX[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    projectileRange[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    break;

                case 5:
                    projectileX[projectile] += projectileSpeeds[projectileKind[projectile]];
                    projectileRange[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    break;

                case 6:
                    projectileY[projectile] += projectileSpeeds[projectileKind[projectile]];
                    projectileRange[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    break;

                // Diagonals move by the full speed on both axes but spend range once; e.g. speed 4
                // and range 80 last 20 updates and cover 80 along each axis.
                case 2001:
                    projectileY[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    projectileX[projectile] += projectileSpeeds[projectileKind[projectile]];
                    projectileRange[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    break;

                case 2002:
                    projectileY[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    projectileX[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    projectileRange[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    break;

                case 2003:
                    projectileY[projectile] += projectileSpeeds[projectileKind[projectile]];
                    projectileX[projectile] += projectileSpeeds[projectileKind[projectile]];
                    projectileRange[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    break;

                case 2004:
                    projectileY[projectile] += projectileSpeeds[projectileKind[projectile]];
                    projectileX[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    projectileRange[projectile] -= projectileSpeeds[projectileKind[projectile]];
                    break;
            }
    }

    // Takes the first free projectile slot; when all 30 are busy the last one is reused.
    private void spawnProjectile(int x, int y, int direction, int type)
    {
        // The loop only advances while the slot is taken; at slot 29 it clears the flag instead,
        // which ends the scan with slot 29 chosen.
        int slot;
        for (slot = 0; projectileActive[slot]; )
            if (slot < 29)
                slot++;
            else
                projectileActive[slot] = false;

        projectileActive[slot] = true;
        projectileKind[slot] = type;
        projectileX[slot] = x;
        projectileY[slot] = y;
        // Clearing the hold counter lets a reused slot of type 12 start moving at once.
        projectileHoldTimer[slot] = 0;
        // Movement only happens for the codes handled by the switch in updateProjectile (1,
        // 2, 5, 6 and 2001 to 2004).
        projectileDir[slot] = direction;
        // Range for type 1 is 30 plus actionFrame while actionFrame is below 50 (actionFrame 20
        // gives 50) and 80 from there on; types 2 and 3 get 80 and all others 200. Each move
        // spends the type's speed from it.
        if (type == 1)
            if (actionFrame < 50)
                projectileRange[slot] = 30 + actionFrame;
            else
                projectileRange[slot] = 80;
        else if (type == 2)
            projectileRange[slot] = 80;
        else if (type == 3)
            projectileRange[slot] = 80;
        else if (type == 4)
            projectileRange[slot] = 200;
        else
            projectileRange[slot] = 200;
    }

    /**
     * Puts the level back to its starting state before loading levelId with startX and startY: player at 88,
     * 102, energy 140, livesLeft 9, one lingzhi, routeMode 0 and routeRow -1 so no grid row
     * applies in isRouteBlocked.
     */
    private void startRun(int levelId, int startX, int startY)
    {
        playerX = 88;
        playerY = 102;
        playerWidth = 29;
        playerHeight = 38;
        cameraX = 0;
        cameraY = 0;
        showSplash = false;
        airborne = false;
        actionState = 0;
        livesLeft = 9;
        routeRow = -1;
        actionType = 0;
        actionFrame = 0;
        idleTicks = 0;
        facing = 5;
        energy = 140;
        pendingDamage = 0;
        knockedBack = false;
        actionLocked = false;
        dashAttacking = false;
        skillActive = false;
        attackFrame = 0;
        dying = false;
        deathBouncing = false;
        alive = true;
        poweredUp = false;
        lingzhiCount = 1;
        keyHeld = false;
        fading = false;
        fadeTimer = 0;
        routeMode = 0;
        // Every flag is cleared first; then each chapterLevels entry n sets flags 2n and 2n+1
        // together when it is positive and no greater than levelId. E.g. entries 3, 0, 7 with levelId 5 set
        // flags 0 and 1 only.
        for (int idx = 0; idx < chapterShown.length; idx++)
            chapterShown[idx] = false;

        for (int idx = 0; idx < chapterLevels.length; idx++)
            if (chapterLevels[idx] <= levelId && chapterLevels[idx] > 0)
            {
                chapterShown[idx * 2] = true;
                chapterShown[idx * 2 + 1] = true;
            }
            else
            {
                chapterShown[idx * 2] = false;
                chapterShown[idx * 2 + 1] = false;
            }

        // Rooms run up to tileCodes.length inclusive, so the per-room arrays need tileCodes.length
        // + 1 rows; each row gets 20 enemies, 30 blocks, 10 triggers and 10 doors restored, 10
        // pickups cleared and its enemy count zeroed.
        for (int room = 0; room < tileCodes.length + 1; room++)
        {
            roomEnemyBlock[room] = 0;
            for (int slot = 0; slot < 20; slot++)
                enemyAlive[room][slot] = true;

            for (int slot = 0; slot < 30; slot++)
                spriteAlive[room][slot] = true;

            for (int slot = 0; slot < 10; slot++)
                triggerArmed[room][slot] = true;

            for (int slot = 0; slot < 10; slot++)
                doorStillLocked[room][slot] = true;

            for (int slot = 0; slot < 10; slot++)
                pickupActive[room][slot] = false;

        }

        for (int room = 0; room < tileCodes.length; room++)
        {
            for (int slot = 0; slot < 10; slot++)
                pickupActive[room][slot] = false;

        }

        for (int room = 0; room < keysHeld.length; room++)
            keysHeld[room] = false;

        // resetState runs before loadLevel.
        resetState();
        loadLevel(levelId, startX, startY);
        tableLengths[0] = comboFrames0.length;
        tableLengths[1] = comboFrames1.length;
        tableLengths[2] = comboFrames2.length;
        tableLengths[3] = comboFrames3.length;
        tableLengths[4] = comboFrames4.length;
        tableLengths[5] = bodySlots.length;
    }

    /**
     * Ids 1 to 45 show hintTexts[eventId - 1] in the bubble with messageTimer 20, so event 3 shows entry
     * 2; the switch then adds its own work, and ids it does not list do nothing more.
     */
    private void runLevelEvent(int eventId)
    {
        if (eventId >= 1 && eventId <= 45)
        {
            bubbleVisible = true;
            messageTimer = 20;
            messageText = hintTexts[eventId - 1];
        }
        switch (eventId)
        {
            // Reuses hint entry 2, revives all 20 enemy slots in the rooms findLevelIndex gives for
            // 121, 131 and 132, and calls spawnEnemy twice, with third argument 5 and then levelWidth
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

                spawnEnemy(91, 170, 5, 0, -1);
                spawnEnemy(91, 170, levelWidth - 45, 0, -1);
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
                roomEnemyBlock[findLevelIndex(441)] = 1;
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

            // Events 54 and 55 differ only in countdownEvent, 64 or 65.
            case 54:
                countdownActive = true;
                countdownLeft = 100;
                countdownEvent = 64;
                break;

            case 55:
                countdownActive = true;
                countdownLeft = 100;
                countdownEvent = 65;
                break;

            // Same spawnEnemy pair as event 51, but the second call uses levelWidth minus 33, and there
            // is no hint or revival.
            case 64:
                spawnEnemy(91, 170, 5, 0, -1);
                spawnEnemy(91, 170, levelWidth - 28 - 5, 0, -1);
                break;

            case 65:
                // floorsOnFire lets this hit land only once per level load; resetState clears the
                // flag.
                if (!floorsOnFire)
                {
                    floorsOnFire = true;
                    hurtPlayer(100, facing);
                }
                break;
        }
    }

    /**
     * Updates routeRow and routeMode from a (roomId, doorNumber) pair. In states 0 and 1 the pair is
     * looked up in routePicksA, in state 2 in routePicksB; pairs with id 0 are skipped, the last
     * match wins and its pair index becomes routeRow. With no match routeRow keeps its value.
     */
    private void stepRouteState(int roomId, int doorNumber)
    {
        if (routeMode == 1 || routeMode == 0)
            for (int i = 0; i < routePicksA.length / 2; i++)
                if (routePicksA[i * 2] != 0 && roomId == routePicksA[i * 2] && doorNumber == routePicksA[i * 2 + 1])
                    routeRow = i;

        if (routeMode == 2)
            for (int j = 0; j < routePicksB.length / 2; j++)
                if (routePicksB[j * 2] != 0)
                    if (roomId == routePicksB[j * 2] && doorNumber == routePicksB[j * 2 + 1])
                        routeRow = j;

        // The transitions below fire only with doorNumber 2 and key on roomId rather than the current
        // routeMode; each tests a different roomId, so at most one applies per call. 541 moves to
        // 542 when energyFull, otherwise to 600.
        if (roomId == 541 && doorNumber == 2)
            if (energyFull)
                routeMode = 542;
            else
                routeMode = 600;
        // From 542: neither energyFull nor enemyKilled gives 541, energyFull with killLimitReached gives
        // 546, then killLimitReached gives 543, energyFull 544 and anything else 545; e.g. enemyKilled
        // alone gives 545.
        if (roomId == 542 && doorNumber == 2)
            if (!energyFull && !enemyKilled)
                routeMode = 541;
            else if (energyFull && killLimitReached)
                routeMode = 546;
            else if (killLimitReached)
                routeMode = 543;
            else if (energyFull)
                routeMode = 544;
            else
                routeMode = 545;
        // 545 tests energyFull with killLimitReached first, and its not-full, not-dodged case goes to
        // 542 where 542's goes to 541.
        if (roomId == 545 && doorNumber == 2)
            if (energyFull && killLimitReached)
                routeMode = 546;
            else if (!energyFull && !enemyKilled)
                routeMode = 542;
            else if (energyFull)
                routeMode = 544;
            else if (killLimitReached)
                routeMode = 543;
            else
                routeMode = 545;
        if (roomId == 543 && doorNumber == 2)
            if (energyFull && killLimitReached)
                routeMode = 546;
            else if (!energyFull && !enemyKilled)
                routeMode = 541;
            else if (energyFull)
                routeMode = 544;
            else if (killLimitReached)
                routeMode = 543;
            else
                routeMode = 542;
        // 544 never stays at 544: not dodged and not full gives 542, poisoned 546, otherwise 543.
        // From 546, neither full nor dodged gives 543, dodged with neither full nor poisoned gives
        // 544, and every other case stays at 546.
        if (roomId == 544 && doorNumber == 2)
        {
            if (!enemyKilled && !energyFull)
                routeMode = 542;
            else if (killLimitReached)
                routeMode = 546;
            else
                routeMode = 543;
        }
        else if (roomId == 546 && doorNumber == 2)
            if (!energyFull && !enemyKilled)
                routeMode = 543;
            else if (energyFull)
                routeMode = 546;
            else if (killLimitReached)
                routeMode = 546;
            else
                routeMode = 544;
    }

    /**
     * Answers whether (roomId, doorNumber) is refused. When routeRow has picked a row, state 0 or 1
     * refuses any pair listed in routeBlocksA[routeRow] and state 2 any pair in
     * routeBlocksB[routeRow]; with routeRow -1, as startRun leaves it, this step is skipped.
     */
    private boolean isRouteBlocked(int roomId, int doorNumber)
    {
        if (routeRow >= 0)
        {
            if (routeMode == 1 || routeMode == 0)
                for (int i = 0; i < routeBlocksA[routeRow].length / 2; i++)
                    if (roomId == routeBlocksA[routeRow][i * 2] && doorNumber == routeBlocksA[routeRow][i * 2 + 1])
                        return true;

            if (routeMode == 2)
                for (int j = 0; j < routeBlocksB[routeRow].length / 2; j++)
                    if (roomId == routeBlocksB[routeRow][j * 2] && doorNumber == routeBlocksB[routeRow][j * 2 + 1])
                        return true;

        }
        // In states 541 to 546 and 600, room 524 is allowed with one doorNumber only: 541 takes 1, 542
        // takes 2, 543 takes 3, 545 takes 4, 544 takes 5, 546 takes 6 and 600 takes 7. E.g. state
        // 545 with doorNumber 4 gives false and with doorNumber 2 true; other rooms and states give false.
        if (routeMode == 541 && roomId == 524 && doorNumber != 1)
            return true;
        if (routeMode == 542 && roomId == 524 && doorNumber != 2)
            return true;
        if (routeMode == 545 && roomId == 524 && doorNumber != 4)
            return true;
        if (routeMode == 543 && roomId == 524 && doorNumber != 3)
            return true;
        if (routeMode == 544 && roomId == 524 && doorNumber != 5)
            return true;
        if (routeMode == 546 && roomId == 524 && doorNumber != 6)
            return true;
        return (routeMode == 600 && roomId == 524 && doorNumber != 7);
    }

    /**
     * Linear search of routeRooms for an exact match; an empty table gives false.
     */
    private static boolean isRouteRoom(int roomId)
    {
        for (int i = 0; i < routeRooms.length; i++)
            if (roomId == routeRooms[i])
                return true;

        return false;
    }
}
