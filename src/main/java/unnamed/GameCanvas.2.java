/*
 * Holds the game's fixed data as static fields of a final FullCanvas subclass, all filled once by
 * the static initializer when the class is first loaded, so every table is ready before anything
 * reads it. Two numeric tables form a running offset and length chain. The string arrays hold the
 * intro, help, control, credit and story texts. The level lists share one ascending id space, and
 * the smaller lists take their ids from LEVEL_IDS. The arrays are final references, but their
 * contents can still be written; only baseHealth and cameraX can be reassigned.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

/*
 * Static data of the game canvas: numeric tables, help, credit and story texts,
 * location names and level id lists.
 */
public final class GameCanvas extends FullCanvas {
    /**
     * Running sum of TILE_TABLE: entry 0 is 0, and each later entry is the previous entry plus the
     * TILE_TABLE entry at the previous index, e.g. 0+7974=7974, 7974+145=8119, 8119+118=8237.
     * Changing one TILE_TABLE value means shifting every later ITEM_TABLE entry by the same
     * amount, or the chain no longer adds up.
     */
    public static final int[] ITEM_TABLE;
    /**
     * Lengths that feed the ITEM_TABLE chain: ITEM_TABLE[i] + TILE_TABLE[i] gives ITEM_TABLE[i+1],
     * e.g. 92962 + 429 = 93391 near the end of both tables.
     */
    public static final int[] TILE_TABLE;
    /**
     * Index 0 holds an empty string, so the two real paragraphs sit at indexes 1 and 2; helpTexts
     * follows the same layout.
     */
    private static final String[] introTexts;
    private static final String[] helpTexts;
    /**
     * Shown one entry per line in order; single-space entries are blank spacer lines separating
     * the basic controls block from the move list.
     */
    private static final String[] controlHints;
    private static final String[] brandInfo;
    /**
     * Entries are display lines in order, using the same single-space spacer lines as controlHints
     * between role headings and names.
     */
    private static final String[] creditNames;
    /**
     * Despite the name, holds fifteen story paragraphs rather than key labels.
     */
    private static final String[] storyChapters;
    /**
     * Seven values mirrored around the middle entry: the first three repeat in reverse after
     * 394755.
     */
    private static final int[] checkValues;
    /**
     * Alternates a small number with a value in the 2000s, giving four pairs.
     */
    public static final int[] codes;
    /**
     * Ascending ids with 88 entries, the same count as locationNames, and equal indexes carry
     * matching names. For example, index 0 (id 1) and index 40 (id 411) both map to 红拂卧室.
     */
    public static final int[] LEVEL_IDS;
    public static final String[] locationNames;
    /**
     * Each filled slot is an id that also appears in LEVEL_IDS, in ascending order.
     */
    public static final int[] levelStarts;
    /**
     * Every id here also appears in LEVEL_IDS and is in ascending order, starting with the first
     * level id, 1; itemIds and bonusIds follow the same rule.
     */
    public static final int[] BONUS_LEVEL_IDS;
    public static final int[] itemIds;
    public static final int[] bonusIds;
    /**
     * Non-final and static, so one value is shared by every instance and any code may reassign it
     * after the initializer sets it.
     */
    public static int baseHealth;
    /**
     * The only per-instance field; it starts at 0 by Java default since nothing here assigns it.
     */
    public int cameraX;

    static {
        ITEM_TABLE = new int[]{0, 7974, 8119, 8237, 8364, 8504, 9035, 9214, 9650, 9970, 10151, 10636, 11105, 11488,
                11803, 12014, 12307, 12538, 12707, 13104, 13425, 13630, 13902, 14338, 14753, 15254, 15711, 16182, 16704,
                17234, 17598, 18137, 18658, 19053, 19610, 20098, 20478, 21061, 21568, 21974, 22524, 23064, 23657, 24285,
                24880, 25387, 25955, 26500, 27022, 27547, 28065, 28591, 29218, 29815, 30384, 30864, 31395, 31998, 32591,
                33110, 33652, 34250, 34858, 35370, 35809, 36303, 36741, 37277, 37821, 38355, 38889, 39371, 39798, 40278,
                40689, 41278, 41880, 42464, 43065, 43183, 43288, 43602, 43725, 43884, 44003, 44149, 44344, 44513, 44766,
                45002, 45183, 45514, 45875, 46231, 46587, 47333, 47707, 47855, 47976, 48110, 48336, 48469, 48672, 48807,
                49064, 49240, 49575, 50071, 50258, 50365, 50454, 50619, 50860, 51002, 51113, 51926, 52032, 52243, 52529,
                52817, 53128, 53283, 53472, 53616, 53713, 54047, 54385, 54613, 55143, 55735, 56236, 56674, 57121, 57648,
                58161, 58675, 59181, 59689, 60174, 60669, 61458, 62095, 62618, 63102, 63590, 64229, 64749, 65208, 66055,
                67831, 68044, 68320, 68383, 68712, 68771, 69055, 69211, 69519, 69840, 70053, 70370, 70504, 70735, 71062,
                71407, 71647, 71775, 71882, 71971, 72241, 72468, 72617, 72985, 73237, 73425, 73560, 73640, 74097, 74552,
                75048, 75559, 76029, 76507, 76658, 76967, 77111, 77268, 77466, 77778, 77910, 78158, 78305, 78486, 78558,
                78629, 78708, 79052, 79655, 79723, 79797, 80007, 80263, 80474, 81006, 81662, 82097, 82362, 82534, 82679,
                82932, 83178, 83392, 83630, 83720, 84050, 84186, 84372, 84601, 85152, 85468, 85789, 85956, 86449, 86910,
                87413, 87576, 87739, 87858, 87964, 88079, 88260, 88440, 88603, 88753, 88914, 89131, 89290, 89610, 89930,
                90102, 90275, 90676, 90895, 91218, 91658, 92086, 92520, 92962, 93391};
        TILE_TABLE = new int[]{7974, 145, 118, 127, 140, 531, 179, 436, 320, 181, 485, 469, 383, 315, 211, 293, 231, 169, 397,
                321, 205, 272, 436, 415, 501, 457, 471, 522, 530, 364, 539, 521, 395, 557, 488, 380, 583, 507, 406, 550,
                540, 593, 628, 595, 507, 568, 545, 522, 525, 518, 526, 627, 597, 569, 480, 531, 603, 593, 519, 542, 598,
                608, 512, 439, 494, 438, 536, 544, 534, 534, 482, 427, 480, 411, 589, 602, 584, 601, 118, 105, 314, 123,
                159, 119, 146, 195, 169, 253, 236, 181, 331, 361, 356, 356, 746, 374, 148, 121, 134, 226, 133, 203, 135,
                257, 176, 335, 496, 187, 107, 89, 165, 241, 142, 111, 813, 106, 211, 286, 288, 311, 155, 189, 144, 97,
                334, 338, 228, 530, 592, 501, 438, 447, 527, 513, 514, 506, 508, 485, 495, 789, 637, 523, 484, 488, 639,
                520, 459, 847, 1776, 213, 276, 63, 329, 59, 284, 156, 308, 321, 213, 317, 134, 231, 327, 345, 240, 128,
                107, 89, 270, 227, 149, 368, 252, 188, 135, 80, 457, 455, 496, 511, 470, 478, 151, 309, 144, 157, 198,
                312, 132, 248, 147, 181, 72, 71, 79, 344, 603, 68, 74, 210, 256, 211, 532, 656, 435, 265, 172, 145, 253,
                246, 214, 238, 90, 330, 136, 186, 229, 551, 316, 321, 167, 493, 461, 503, 163, 163, 119, 106, 115, 181,
                180, 163, 150, 161, 217, 159, 320, 320, 172, 173, 401, 219, 323, 440, 428, 434, 442, 429, 424};
        // The Chinese texts are stored as literals, so any edit changes what is shown directly,
        // with no lookup in between.
        introTexts = new String[]{"",
                "隋末年间，隋炀帝穷兵黩武，致使天下纷乱，民不聊生，群雄并起起兵反隋。在这乱世之中，有三位英雄，凭着超群的武艺和非凡的谋略胆识，除暴安良，拯救生灵，成就了彪炳千秋的伟大事业，他们就是后人传颂的风尘三侠——虬髯客、李靖和红拂女。在游戏中，你将扮演聪慧机敏的红拂女，她慧眼识英雄，尽显一代女侠的柔情本色，为大唐的统一和强盛立下汗马功劳。",
                "游戏采用横版卷轴，细致展现出楼台亭阁、中原山川、雄关要塞、繁华城镇、皇家宫廷等精美的游戏场景。游戏具有灵活多变的动作组合，绚丽的连续技，精巧的机关设置，巧妙的道具运用，将极大地考验玩家的手指和头脑。游戏的更多秘密，还等待你去发现。"};
        helpTexts = new String[]{"",
                "《红拂女》是一款紧张刺激的动作冒险游戏，玩家操纵游戏角色行走、奔跑、跳跃，躲避致命的机关，消灭敌人，直到目的地。游戏中可以利用各种道具，触动机关或者被敌人攻击，都会损失生命，直至角色死亡。游戏有丰富的连招设定，玩家可以使用不同的攻击手段连续攻击敌人。",
                "敌人既有使用刀枪剑的近战攻击方式，也有使用弓箭飞刀的远程攻击手段，需要区别对付。内力模式下，角色的攻击力大增，还能发出剑气远程攻击。蓄力攻击能将敌人的飞刀打回去，内力下可发出绝招，威力巨大，要在关键时刻使用。活用道具，不但获得补给，还能用重物攻击敌人、破解机关，或者搭建跳跃的跳板。这一切，就看玩家的智慧了。"};
        controlHints = new String[]{"基本操作", " ", "[4]/[左]：向左移动",
                "[6]/[右]：向右移动", "[2]/[上]：跳跃",
                "[8]/[下]：蹲下", "[5]/[确认]：攻击，获得道具",
                "[*]：使用灵芝",
                "[左软键]：调出菜单，确认",
                "[右软键]：取消", " ", "出招表", " ",
                "→（前）：[4]/[6]/[左]/[右]", "↑（上）：[2]/[上]",
                "↓（下）：[8]/[下]", "Ａ（攻）：[5]/[确认]", " ",
                "→→：奔跑", "↑↑：二连跳",
                "↓↓：跳到下层", "↑↓：飞腿",
                "↑Ａ：跳杀", "↓Ａ：蹲杀",
                "长按Ａ：蓄力，绝招", "→→↑：冲刺跳",
                "→→↓：冲刺铲", "→→Ａ：冲刺杀"};
        brandInfo = new String[]{"示例工作室荣誉出品", "www.studio.example", " "};
        creditNames = new String[]{"制作群", " ", "制作人", " ", "刘安", " ",
                "产品经理", " ", "刘安", " ", "项目经理", " ", "吴迪",
                " ", "执行策划", " ", "何子健", "罗海燕", " ", "程序",
                " ", "马骏", " ", "美术设计", " ", "郑丽", "欧阳雪梅",
                "谢婷", "高雯雯", "林静", " ", "质量保证", " ",
                "钱永亮", "黄莉莉", "杜娟"};
        storyChapters = new String[]{"红拂成功见到李靖，二人两情相悦，共结连理。为躲避杨府追兵，两人决定离开长安，前往太原。",
                "杨府追兵追至，李靖、红拂奋力杀开一条血路，逃离长安。",
                "红拂和李靖成功摆脱杨府追兵，离开西京长安城。",
                "李靖和红拂在灵石旅舍遇见胸怀大志的虬髯客，三人惺惺相惜，结为知己，共同前往太原。",
                "三人一路行侠仗义，惩治强盗和欺压百姓的隋兵，渐渐“风尘三侠”的名声为人所称颂。三人来到太原，见到李世民。虬髯客被李世民折服，称之为“真天子”，不再有与之争夺天下之心。",
                "杨素老死的消息传来，虬髯客探知杨素府中藏有宝藏秘密，遂与二人商议，前往杨素府中盗取藏宝图。红拂以自己熟悉杨府地形，自告奋勇打头阵，李靖和虬髯客从旁策应。",
                "红拂成功取得藏宝图，宝藏正藏在秘密建造的地下皇陵内。三人决定进入皇陵，取得宝藏。",
                "三人按照藏宝图进入埋藏宝藏的地下皇陵。地下皇陵机关重重，步步杀机，但三人毫不畏惧，凭着敏捷的身手顺利潜入。",
                "藏宝图所示：“五行生克，生死两难”，可见两门都非绝路。进入生门，须遵循“五行相生”原理：木生火，火生土，土生金，金生水。进入死门，须遵循“五行相克”原理：水克火，火克金，金克木，木克土。如此方可通行无阻。",
                "生门对应的是五行之木阵，牢记“五行相生”原理：木生火，火生土，土生金，金生水。死门对应的是五行之水阵，牢记“五行相克”原理：水克火，火克金，金克木，木克土。",
                "藏宝图所示：“五行易过，六道难脱”。要脱离六道轮回，须坚守“不贪不杀”戒律，方可从天道脱出，否则必堕轮回，经受无尽苦难。",
                "坚守“不贪不杀”戒律，这是脱离六道的不二法门。不贪者，不可浪费补给物品。不杀者，不可杀戮。",
                "三人成功取得宝藏。虬髯客将得来的巨资，包括自己的家产，全数赠与李靖二人，嘱其用之辅佐李世民平定天下。而虬髯客自己则远遁海外，另谋发展。李靖夫妇辅佐李世民统一天下，并击败南侵的突厥。李靖有功被封为卫国公，红拂也被封为一品夫人。虬髯客后来以海船千艘，甲兵十万，入海外扶余国称王。“风尘三侠”的传奇故事，从此千古流传。",
                "隋末，隋炀帝穷兵黩武，致使天下纷乱，民不聊生。在这乱世之中，有三位英雄，凭着超群的武艺和非凡的胆识，在民间除暴安良、拯救生灵，他们就是后人传颂的风尘三侠——虬髯客、李靖和红拂女。红拂女原本江南人氏，由于南朝战乱，随父母流落长安，迫于生计，卖入司空杨素府中成为歌妓，因喜手执红色拂尘，故称作红拂女。红拂聪慧过人，她利用收拾书库的机会，暗中修炼书库中发现的秘藏武功秘籍，拥有了不为人知的高超武艺。",
                "红拂遇见向杨素献策的李靖，慧眼识英雄，认定是值得自己托付一生的人。杨素虽然不采纳李靖的进谏，却嫉妒李靖的才干，准备派人除掉李靖。红拂得知消息，连夜逃出杨府投奔李靖。"};
        // Exactly seven values; any code that reads by position depends on this order and count.
        checkValues = new int[]{23446, 164308, 3779059, 394755, 3779059, 164308, 23446};
        codes = new int[]{2, 2004, 6, 2003, 5, 2001, 1, 2002};
        LEVEL_IDS = new int[]{1, 112, 113, 121, 122, 123, 124, 131, 132, 133, 141, 142, 143, 144, 211, 212, 221, 222,
                223, 231, 232, 233, 241, 242, 311, 312, 321, 322, 323, 324, 331, 332, 333, 334, 335, 341, 342, 343, 344,
                345, 411, 412, 413, 421, 422, 423, 424, 431, 432, 433, 441, 442, 451, 452, 453, 454, 461, 462, 463, 500,
                510, 512, 513, 514, 515, 516, 517, 518, 519, 520, 521, 522, 523, 524, 531, 532, 533, 534, 535, 541, 542,
                543, 544, 545, 546, 551, 552, 553};
        // Order must follow LEVEL_IDS entry by entry, so inserting a level id means inserting its
        // name at the same index here. Repeated names such as 客栈外 and 密道 are separate slots for
        // different ids.
        locationNames = new String[]{"红拂卧室", "走廊", "红拂楼厅", "内宅庭院", "管家楼厅", "左厢房", "右厢房", "中厅",
                "前庭院", "前厅", "后堂", "后花园", "杨府外", "客栈外", "客栈房间", "长安客栈", "客栈外", "民宅区",
                "城门内", "豪宅区", "豪宅高楼", "城墙内", "长安城墙", "长安城外", "灵石旅舍", "旅舍外", "野地", "山地",
                "山岭", "山洞", "强盗山寨", "强盗房间", "强盗房间", "强盗密洞", "强盗仓库", "后山", "山腰", "山洞",
                "野外", "太原城外", "红拂卧室", "走廊", "红拂楼厅", "内宅庭院", "管家楼厅", "左厢房", "右厢房", "中厅",
                "前庭院", "前厅", "后堂", "后花园", "内堂", "杨素卧室", "暖阁", "书房", "密道", "密道", "密室",
                "八卦山", "黄泉路", "离位", "坎位", "兑位", "巽位", "震位", "艮位", "坤位", "乾位", "九幽入口", "地宫甬道",
                "生死门", "五行", "六道轮回", "金阵", "木阵", "水阵", "火阵", "土阵", "天道", "人道", "阿修罗道",
                "畜牲道", "饿鬼道", "地狱道", "地下宫殿", "宫殿内", "藏宝库"};
        // the last slot stays 0
        int[] starts = new int[7];
        // The local array is fully filled before it is published through the final levelStarts
        // field at the end of these assignments.
        starts[0] = 211;
        starts[1] = 311;
        starts[2] = 442;
        starts[3] = 500;
        starts[4] = 522;
        starts[5] = 524;
        levelStarts = starts;
        BONUS_LEVEL_IDS = new int[]{1, 143, 211, 242, 311, 442, 461, 500, 510, 520, 551};
        itemIds = new int[]{521, 531, 532, 533, 534, 535, 541, 542, 543, 544, 545, 546};
        bonusIds = new int[]{343, 516, 517, 518, 520, 521, 544, 545, 546};
        // Starting value for the shared health base; it is set here when the class loads and not
        // again by any shown code.
        baseHealth = 50;
    }
}
