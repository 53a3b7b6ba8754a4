/*
 * Holds the whole state of a game screen as plain fields. It has static tables of display text, a
 * gradient colour table, and public instance fields for fonts, text layout, menu and option
 * toggles, scrolling, images, key flags, save-record handles, and arrays for objects, traps,
 * enemies and effects. The class declares no methods, so every value is read and written by direct
 * field access and this code imposes no call order. Instance fields without an initializer start
 * at zero, false or null, so each array and image must be assigned before it is indexed or drawn,
 * or the access throws NullPointerException. Only menuIndex, lives, recordStore, recordName,
 * random, stage, maxHealth and speedFactor get starting values here.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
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
     * Three entries, the last a single space, so a renderer that steps through all of them ends on
     * a blank row rather than a null.
     */
    private static final String[] aboutLines = {"\u661f\u6cb3\u5de5\u4f5c\u5ba4\u8363\u8a89\u51fa\u54c1",
            "www.studio.example",
            " "};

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

        // primitives
    public int itemCount;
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
    public boolean gameOver;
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
    public int score;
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
    public String[] menuItems;
    public boolean menuActive;
    public Image barImage;
    public Image hpBarImage;
    public Image mpBarImage;
    public Image numberImage;
    public Image iconImage;
    public Image itemImage;
    public Image arrowImage;
    public Image frameImage;
    public Image panelImage;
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
    public int[] objectX;
    public int[] objectY;
    /**
     * A two-level array. Its rows start null, just as frameImages does.
     */
    public boolean[][] collisionGrid;
    public boolean[] objectActive;
    public boolean[] objectVisible;
    public boolean[] objectFalling;
    public boolean[] objectBroken;
    public boolean[] objectCarried;
    public int[] objectType;
    public int[] objectState;
    public int[] objectFrame;
    public int[] objectTimer;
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
    public boolean airborne;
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
    public boolean canDrag;
    public boolean bounce;
    public int difficulty2;
    public int climbDir;
    public int blinkTick2;
    public int comboLevel;
    public boolean dragStarted;
    public boolean burstActive;
    public boolean chargeReady;
    /**
     * Null until assigned, as are the enemy and effect arrays that follow.
     */
    public int[] effectFrames;
    public int dragStartFrame;
    /**
     * enemyX through enemySpeed start null and enemyCount starts at 0, so none of them can be
     * indexed until they are allocated.
     */
    public int[] enemyX;
    public int[] enemyY;
    public int[] enemyType;
    public int[] enemyState;
    public int[] enemyHp;
    public int[] enemyFrame;
    public int[] enemyTimer;
    public int[] enemyDir;
    public int[] enemySpeed;
    public int[] altBodySlots;
    public boolean dragLocked;
    /**
     * enemyImages and effectImages are arrays of Image references. Each slot stays null until its
     * own image is stored, even after the array itself is created.
     */
    public Image[] enemyImages;
    public Image[] effectImages;
    /**
     * effectX and effectY start null and effectCount starts at 0.
     */
    public int[] effectX;
    public int[] effectY;
    public int effectCount;
    /**
     * shaking and flashing start false, and shakeTimer and flashTimer start at 0, so a new
     * instance begins with neither effect running.
     */
    public boolean shaking;
    public boolean flashing;
    public boolean cleared;
    public int shakeTimer;
    public int flashTimer;
}
