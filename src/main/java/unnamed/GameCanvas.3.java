/*
 * Sets up the state of a full-screen game canvas. The constructor sizes fixed-length arrays for
 * several kinds of slotted objects and per-level flags, and fills lookup tables with constants. It
 * then creates blank mutable images with their Graphics, loads pictures and opens a data resource.
 * Arrays of the same length form parallel groups, where one slot index picks the same object in
 * every array. Per-level tables get one row for each index from 0 through LEVEL_IDS.length. Every
 * field is public, so any holder of the canvas reads and changes the state directly.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.GameEnter;
import java.io.DataInputStream;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends the Nokia UI FullCanvas, so it covers the whole display; all instance arrays below are
 * null until the constructor assigns them.
 */
public final class GameCanvas extends FullCanvas {
    public static final int[] ITEM_TABLE;
    public static final int[] TILE_TABLE;
    /**
     * Allocated in the constructor as 4 rows of 100 ints, all starting at zero.
     */
    private int[][] mapRowsButton;
    public Timer timer;
    private boolean buttonLocked;
    private GameEnter game;
    /**
     * Its length fixes the size of chapterShown, so chapterShown[i] pairs with storyChapters[i].
     */
    private static final String[] storyChapters;
    public Image progressMarkImage;
    public Image barCapImage;
    public boolean blankScreen;
    public Image backImage;
    public DataInputStream input;
    /**
     * Ten entries whose index 0 stays 0 and whose values rise with the index, e.g. choiceTable[7]
     * is 18 and choiceTable[9] is 200.
     */
    public int[] choiceTable;
    public Image[][] buttonImages2;
    public String[] pauseMenuTexts;
    public boolean leavingScreen;
    public Image[] buttonImages;
    public Image[] buttonIcons;
    public int menuSelection;
    /**
     * Both cost tables have 21 entries, the same length as itemImages, and are indexed alike.
     */
    public int[] costTableA;
    public int[] costTableB;
    /**
     * One row per level index and 30 columns, matching the 30-slot arrays that follow.
     */
    public boolean[][] spriteAlive;
    /**
     * Thirty-slot parallel group through keyColor: slot i in each array refers to the same object.
     */
    public boolean[] active;
    public boolean[] enemyHit;
    public boolean[] spriteSolid;
    public boolean[] spriteHostile;
    public boolean[] spriteTimed;
    public int[] blockLeft;
    public int[] blockTop;
    public int[] itemType;
    public int[] enemyDir;
    public int[] enemyTimer;
    public int[] spriteLifeTime;
    public int[] keyColor;
    public Image[] itemImages;
    /**
     * Ten-slot group; platformPath gives each of the 10 slots 20 ints.
     */
    public boolean[] platformActive;
    public int[][] platformPath;
    public int[] platformStep;
    public int[] platformX;
    public int[] platformY;
    public int[] tableLengths;
    public int[] animHitFrames;
    /**
     * The combo frame tables and altBodySlots hold values from 0 to 17, all valid indices into
     * the 18-slot partImages.
     */
    public int[] comboFrames0;
    public int[] comboFrames1;
    public int[] comboFrames2;
    public int[] comboFrames3;
    public int[] comboFrames4;
    /**
     * Nineteen x and y offsets indexed together; slots never assigned stay 0.
     */
    public int[] frameOffsetX;
    public int[] frameOffsetY;
    public int[] bodySlots;
    public int[] altBodySlots;
    public Image[] partImages;
    public Image[] trailFrames;
    /**
     * Three entries, parallel to the three trailFrames.
     */
    public int[] altOffsetX;
    public int[] altOffsetY;
    public int[] deathOffsetsA;
    public int[] deathOffsetsB;
    public int[] rowOffsets;
    public int[] roomEnemyBlock;
    /**
     * Per-level rows of 20, matching the 20-slot group below.
     */
    public boolean[][] stageEnemies;
    /**
     * Twenty-slot parallel group through enemyCounter: slot i in each array describes the same
     * object.
     */
    public boolean[] enemyAlive;
    public boolean[] enemyAttacking;
    public boolean[] enemyHurt;
    public int[] enemyType;
    public int[] nextAction;
    public int[] enemyX;
    public int[] enemyY;
    public int[] animFrame;
    public int[] enemyPendingDamage;
    /**
     * Holds only 16 values, so indices 16 to 19, valid in the 20-slot arrays around it, are
     * outside this array.
     */
    public int[] enemyMaxHealth;
    public int[] dropType;
    public int[] decisionTimer;
    public boolean[] enemyJumping;
    public boolean[] enemyRunning;
    public int[] direction;
    public int[] enemyJumpTime;
    public boolean[] airborne;
    public boolean[] hitImmune;
    public boolean[] enemyDead;
    public boolean[] enemyAlerted;
    public int[] cooldown;
    public int[] enemyHitType;
    public int[] enemyCounter;
    /**
     * Thirty-slot group through projectileRange; projectileSpeeds and projectileImages have 15 slots instead.
     */
    public boolean[] projectileActive;
    public int[] projectileX;
    public int[] projectileY;
    public int[] projectileKind;
    public int[] projectileHoldTimer;
    public int[] projectileDir;
    public int[] projectileRange;
    public int[] projectileSpeeds;
    public Image[] projectileImages;
    /**
     * Ten-slot group through doorKey, indexed by one shared slot number.
     */
    public boolean[] doorActive;
    public boolean[][] doorStillLocked;
    public int[] doorX;
    public int[] doorY;
    public int[] doorTarget;
    public int[] doorSpawnX;
    public int[] doorSpawnY;
    public int[] doorType;
    public int[] doorKey;
    /**
     * The three screenEvent tables share one shape, a row per level and 10 columns, so [level][i]
     * in each describes the same event slot.
     */
    public boolean[][] screenEventActive;
    public int[][] screenEventType;
    public int[][] screenEventX;
    public int[][] screenEventY;
    public Image[] iconImages;
    public boolean[][] triggerArmed;
    public boolean[] triggerActive;
    public int[] triggerType;
    public int[] triggerX;
    public int[] triggerY;
    public String[] hintTexts;
    public Image[] playerFrames;
    public Image[] playerFramesAlt;
    public Image[] barrelImages;
    public Image[] armImages;
    public Image[] bulletImages;
    public int[] bulletOffsets;
    public Image[] enemyImages;
    public Image[][] enemyFrameImages;
    public Image[][] enemyAltImages;
    public Image[] itemImages2;
    public Image[] powerImages;
    public Image[][] enemyMoveImages;
    public Image[] coinImages;
    public Image[] explosionImages;
    public Image[] bulletSprites;
    public Image[] arrowImages;
    public Image[] effectImages2;
    /**
     * Mutable 60x90 images; each frameGraphics field below draws into the matching animalFrame
     * image.
     */
    public Image animalFrame1;
    public Image animalFrame2;
    public Image animalFrame3;
    public Graphics frameGraphics1;
    public Graphics frameGraphics2;
    public Graphics frameGraphics3;
    /**
     * Static, so it is set during class initialization, before any constructor can read its
     * length.
     */
    public static final int[] LEVEL_IDS;
    public Image bushImage;
    public Image flagTopImage;
    public Image bushAltImage;
    public Image flagPoleImage;
    public Image flagTopAltImage;
    public Image pillarImage;
    public Image flagTopBlueImage;
    public Image flagBaseImage;
    public Image floatingPlatformImage;
    public Image hangingSignImage;
    public Image hangingSignLowImage;
    public Image stumpImage;
    public Image spikeImage;
    public Image pipeLowImage;
    public Image pipeMidImage;
    public Image bushSmallImage;
    public Image bushLargeImage;
    public Image wallImage;
    public Image rockLargeImage;
    public Image rockSmallImage;
    public boolean[] flags;
    public String[] colorNames;
    public Image[] slotImages;
    /**
     * Twenty-slot parallel group.
     */
    public int[] rainX;
    public int[] rainY;
    public boolean[] particleActive;
    public int routeMode;
    /**
     * Flat arrays of (first, second) int pairs, seven pairs each.
     */
    public int[] routePicksA;
    public int[] routePicksB;
    /**
     * Seven rows of (first, second) pairs; the A and B tables differ only in rows 0 to 4.
     */
    public int[][] routeBlocksA;
    public int[][] routeBlocksB;
    public boolean[] chapterShown;
    public int mapX;
    public int mapY;
    public int mapWidth;
    public int mapHeight;
    public int mapUpperRowY;
    public int mapMidRowY;
    public int mapBottomRowY;
    public int[] barriersGround;
    public int[] barriersMid;
    public int[] barriersUpper;
    public int[] barriersHighest;
    public int field0;
    public int field1;
    public int field2;
    public int field3;
    public int field4;
    public int field5;
    public int field6;
    public int parsedNumber;
    public int[] argBuffer;
    public int[] decorData;
    public Image[] bonusImages;

    /**
     * Assigns every field before storing the game reference; reads of LEVEL_IDS.length and
     * storyChapters.length are valid here because both are static finals set when the class
     * initializes.
     */
    public GameCanvas(GameEnter game) {
        choiceTable = new int[10];
        // Index 0 keeps Java's default 0, so the table reads 0, 2, 4, 6, 8, 10, 12, 18, 40, 200.
        choiceTable[1] = 2;
        choiceTable[2] = 4;
        choiceTable[3] = 6;
        choiceTable[4] = 8;
        choiceTable[5] = 10;
        choiceTable[6] = 12;
        choiceTable[7] = 18;
        choiceTable[8] = 40;
        choiceTable[9] = 200;
        buttonImages2 = new Image[6][2];
        pauseMenuTexts = new String[]{"\u8fd4\u56de\u6e38\u620f", "\u5e2e\u52a9\u624b\u518c", "\u6e38\u620f\u8bbe\u7f6e",
                "\u56de\u4e3b\u83dc\u5355", "\u9000\u51fa\u6e38\u620f"};
        buttonImages = new Image[2];
        buttonIcons = new Image[2];
        menuSelection = 0;
        costTableA = new int[21];
        // Only some slots are assigned; indices 0, 12, 13 and 17 to 19 stay 0 in both cost tables.
        costTableA[1] = 0x0010;
        costTableA[2] = 0x0010;
        costTableA[3] = 0x001B;
        costTableA[4] = 0x0015;
        costTableA[5] = 0x0023;
        costTableA[6] = 0x0027;
        costTableA[7] = 0x001B;
        costTableA[8] = 0x003C;
        costTableA[9] = 0x000F;
        costTableA[10] = 0x0017;
        costTableA[11] = 0x0014;
        costTableA[14] = 0x000D;
        costTableA[15] = 0x0019;
        costTableA[16] = 0x001B;
        costTableA[20] = 0x0011;
        costTableB = new int[21];
        costTableB[1] = 0x0010;
        costTableB[2] = 0x0011;
        costTableB[3] = 0x0036;
        costTableB[4] = 0x000C;
        costTableB[5] = 0x0037;
        costTableB[6] = 0x003C;
        costTableB[7] = 0x001C;
        costTableB[8] = 0x0019;
        costTableB[9] = 0x0027;
        costTableB[10] = 0x0014;
        costTableB[11] = 0x0014;
        costTableB[14] = 0x000D;
        costTableB[15] = 0x0018;
        costTableB[16] = 0x0032;
        costTableB[20] = 0x000E;
        // The + 1 lets a level number equal to LEVEL_IDS.length index a valid row; with n level
        // ids, rows 0 through n exist.
        spriteAlive = new boolean[LEVEL_IDS.length + 1][30];
        active = new boolean[30];
        enemyHit = new boolean[30];
        spriteSolid = new boolean[30];
        spriteHostile = new boolean[30];
        spriteTimed = new boolean[30];
        blockLeft = new int[30];
        blockTop = new int[30];
        itemType = new int[30];
        enemyDir = new int[30];
        enemyTimer = new int[30];
        spriteLifeTime = new int[30];
        keyColor = new int[30];
        itemImages = new Image[21];
        platformActive = new boolean[10];
        platformPath = new int[10][20];
        platformStep = new int[10];
        platformX = new int[10];
        platformY = new int[10];
        tableLengths = new int[6];
        // Seven entries, the same count as flags, iconImages and slotImages.
        animHitFrames = new int[]{2, 2, 2, 4, 7, 2, 2};
        comboFrames0 = new int[6];
        // Unset index 0 stays 0, so the table reads {0, 1, 2, 4, 5, 5}.
        comboFrames0[1] = 1;
        comboFrames0[2] = 2;
        comboFrames0[3] = 4;
        comboFrames0[4] = 5;
        comboFrames0[5] = 5;
        comboFrames1 = new int[]{5, 6, 6, 8, 9, 9};
        comboFrames2 = new int[]{9, 10, 11, 12, 13, 13};
        comboFrames3 = new int[]{13, 14, 14, 14, 15, 15, 15, 16, 17, 17, 17};
        // Same first eleven values as comboFrames3, extended by five more 17s to a length of 16.
        comboFrames4 = new int[]{13, 14, 14, 14, 15, 15, 15, 16, 17, 17, 17, 17, 17, 17, 17, 17};
        frameOffsetX = new int[19];
        // Index 3 is never set in either offset table, so segment 3 gets (0, 0); segment 1, for
        // example, gets (-9, -48).
        frameOffsetX[0] = 1;
        frameOffsetX[1] = -9;
        frameOffsetX[2] = 1;
        frameOffsetX[4] = 1;
        frameOffsetX[5] = 1;
        frameOffsetX[6] = -4;
        frameOffsetX[7] = -4;
        frameOffsetX[8] = -4;
        frameOffsetX[9] = -5;
        frameOffsetX[10] = 1;
        frameOffsetX[11] = -3;
        frameOffsetX[12] = 1;
        frameOffsetX[13] = 1;
        frameOffsetX[14] = -4;
        frameOffsetY = new int[19];
        // Indices 3 and 18 stay 0 here; every other entry is a negative y offset between -54 and
        // -36.
        frameOffsetY[0] = -40;
        frameOffsetY[1] = -48;
        frameOffsetY[2] = -44;
        frameOffsetY[4] = -37;
        frameOffsetY[5] = -39;
        frameOffsetY[6] = -38;
        frameOffsetY[7] = -38;
        frameOffsetY[8] = -38;
        frameOffsetY[9] = -39;
        frameOffsetY[10] = -40;
        frameOffsetY[11] = -48;
        frameOffsetY[12] = -48;
        frameOffsetY[13] = -48;
        frameOffsetY[14] = -40;
        frameOffsetY[15] = -54;
        frameOffsetY[16] = -36;
        frameOffsetY[17] = -36;
        // bodySlots and altBodySlots both have 13 entries, so one index into either stays in
        // range.
        bodySlots = new int[]{9, 10, 10, 10, 10, 10, 10, 10, 11, 11, 11, 12, 13};
        altBodySlots = new int[]{14, 14, 14, 15, 15, 15, 15, 16, 17, 17, 17, 17, 17};
        partImages = new Image[18];
        trailFrames = new Image[3];
        // Entry i pairs with trailFrames[i]; entry 0 sits at (-5, -39).
        altOffsetX = new int[]{-5, 1, -4};
        altOffsetY = new int[]{-39, -40, -40};
        deathOffsetsA = new int[7];
        // Index 3 stays 0, giving {6, 3, 1, 0, -1, -3, -6}, mirrored around the middle slot.
        deathOffsetsA[0] = 6;
        deathOffsetsA[1] = 3;
        deathOffsetsA[2] = 1;
        deathOffsetsA[4] = -1;
        deathOffsetsA[5] = -3;
        deathOffsetsA[6] = -6;
        deathOffsetsB = new int[5];
        // Index 2 stays 0, giving the symmetric {2, 1, 0, -1, -2}.
        deathOffsetsB[0] = 2;
        deathOffsetsB[1] = 1;
        deathOffsetsB[3] = -1;
        deathOffsetsB[4] = -2;
        rowOffsets = new int[5];
        // Reads {0, 0, 0, 5, 5}: only the last two rows are shifted.
        rowOffsets[3] = 5;
        rowOffsets[4] = 5;
        roomEnemyBlock = new int[LEVEL_IDS.length + 1];
        stageEnemies = new boolean[LEVEL_IDS.length + 1][20];
        enemyAlive = new boolean[20];
        enemyAttacking = new boolean[20];
        enemyHurt = new boolean[20];
        enemyType = new int[20];
        nextAction = new int[20];
        enemyX = new int[20];
        enemyY = new int[20];
        animFrame = new int[20];
        enemyPendingDamage = new int[20];
        // Sixteen values.
        enemyMaxHealth = new int[]{5, 5, 4, 8, 6, 15, 15, 12, 18, 20, 14, 14, 14, 14, 14, 14};
        dropType = new int[20];
        decisionTimer = new int[20];
        enemyJumping = new boolean[20];
        enemyRunning = new boolean[20];
        direction = new int[20];
        enemyJumpTime = new int[20];
        airborne = new boolean[20];
        hitImmune = new boolean[20];
        enemyDead = new boolean[20];
        enemyAlerted = new boolean[20];
        cooldown = new int[20];
        enemyHitType = new int[20];
        enemyCounter = new int[20];
        projectileActive = new boolean[30];
        projectileX = new int[30];
        projectileY = new int[30];
        projectileKind = new int[30];
        projectileHoldTimer = new int[30];
        projectileDir = new int[30];
        projectileRange = new int[30];
        projectileSpeeds = new int[15];
        projectileImages = new Image[15];
        doorActive = new boolean[10];
        // Per-level rows of 10, the same shape as screenEventActive, triggerArmed and the screenEvent
        // tables.
        doorStillLocked = new boolean[LEVEL_IDS.length + 1][10];
        doorX = new int[10];
        doorY = new int[10];
        doorTarget = new int[10];
        doorSpawnX = new int[10];
        doorSpawnY = new int[10];
        doorType = new int[10];
        doorKey = new int[10];
        screenEventActive = new boolean[LEVEL_IDS.length + 1][10];
        screenEventType = new int[LEVEL_IDS.length + 1][10];
        screenEventX = new int[LEVEL_IDS.length + 1][10];
        screenEventY = new int[LEVEL_IDS.length + 1][10];
        iconImages = new Image[7];
        triggerArmed = new boolean[LEVEL_IDS.length + 1][10];
        triggerActive = new boolean[10];
        triggerType = new int[10];
        triggerX = new int[10];
        triggerY = new int[10];
        hintTexts = new String[]{"\u6ce8\u610f\u5de1\u903b\u7684\u58eb\u5175\uff0c\u5c3d\u91cf\u4e0d\u8981\u88ab\u4eba\u53d1\u73b0\u3002",
                "\u5de6\u8fb9\u662f\u7ba1\u5bb6\u7684\u697c\u623f\uff0c\u51fa\u53e3\u5728\u53f3\u8fb9\u3002",
                "\u524d\u9762\u58eb\u5175\u592a\u591a\uff0c\u4e0d\u80fd\u8d70\u5927\u95e8\u51fa\u53bb\uff0c\u6539\u4ece\u540e\u82b1\u56ed\u8d70\u3002",
                "\u901a\u5f80\u540e\u82b1\u56ed\u7684\u94a5\u5319\u5f52\u7ba1\u5bb6\u638c\u7ba1\uff0c\u53bb\u7ba1\u5bb6\u623f\u95f4\u627e\u3002",
                "\u7bb1\u5b50\u91cc\u53ef\u80fd\u6709\u94a5\u5319\u3002",
                "\u7528\u51b2\u523a\u8df3\u80fd\u8df3\u5f97\u66f4\u8fdc\u3002",
                "\u53ef\u4ee5\u63a8\u52a8\u77f3\u5934\u7838\u654c\u4eba\u3002",
                "\u4ece\u56f4\u5899\u8df3\u51fa\u53bb\u5c31\u662f\u8857\u9053\u3002",
                "\u57ce\u5899\u592a\u9ad8\uff0c\u957f\u5b89\u5ba2\u6808\u53e6\u4e00\u4e2a\u95e8\u901a\u5f80\u8c6a\u5b85\u533a\uff0c\u4ece\u90a3\u91cc\u7684\u697c\u9876\u8df3\u8dc3\u3002",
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
                "\u501f\u52a9\u53e0\u8d77\u6765\u7684\u67dc\u5b50\u548c\u77f3\u5934\uff0c\u80fd\u8df3\u8dc3\u5230\u66f4\u9ad8\u5904\u3002",
                "\u5185\u5916\u90fd\u662f\u654c\u4eba\uff0c\u53ea\u80fd\u4ece\u524d\u5802\u5927\u95e8\u51fa\u53bb\u3002",
                "\u6768\u7d20\u623f\u95f4\u7684\u94a5\u5319\uff0c\u4e5f\u7531\u7ba1\u5bb6\u638c\u7ba1\uff0c\u53bb\u7ba1\u5bb6\u623f\u95f4\u627e\u3002",
                "\u5bc6\u9053\u7684\u94a5\u5319\u53ef\u80fd\u5728\u4e66\u623f\u91cc\u3002",
                "\u4ece\u5b88\u536b\u8eab\u4e0a\u83b7\u5f97\u94a5\u5319\u3002",
                "\u5916\u9762\u7684\u5b88\u536b\u5df2\u7ecf\u88ab\u60ca\u52a8\uff0c\u76f4\u63a5\u4ece\u524d\u5802\u5927\u95e8\u6740\u51fa\u53bb",
                "\u5c0f\u5fc3\u673a\u5173\u6697\u5668\uff0c\u53ef\u4ee5\u5148\u7834\u574f\u673a\u5173\u3002",
                "\u4e91\u96fe\u4e2d\u9690\u7ea6\u9732\u51fa\u53ef\u4ee5\u843d\u811a\u7684\u5730\u65b9\u3002",
                "\u9ed1\u96fe\u91cd\u91cd\uff0c\u4e0d\u8fa8\u65b9\u5411\uff0c\u66f4\u8981\u5c0f\u5fc3\u811a\u4e0b\u3002",
                "\u670d\u7528\u7075\u829d\u540e\uff0c\u4f7f\u7528\u7a81\u523a\uff0c\u53ef\u4ee5\u8df3\u5f97\u66f4\u8fdc\u3002",
                "\u91d1\u9635\uff0c\u5c0f\u5fc3\u8eb2\u907f\u98de\u5200\u673a\u5173\u3002",
                "\u6728\u9635\uff0c\u501f\u52a9\u79fb\u52a8\u7684\u6811\u6728\u8df3\u8dc3\u3002",
                "\u6c34\u9635\uff0c\u501f\u52a9\u6f02\u6d6e\u7684\u6811\u6728\u8df3\u8dc3\u3002",
                "\u706b\u9635\uff0c\u5c0f\u5fc3\u71c3\u70e7\u7684\u706b\u7130\u3002",
                "\u571f\u9635\uff0c\u501f\u52a9\u5ca9\u77f3\u8df3\u8dc3\uff0c\u5c0f\u5fc3\u5760\u5165\u6df1\u8c37\u3002",
                "\u4e0d\u8981\u8d2a\u5a6a\uff0c\u4e0d\u8981\u8fc7\u591a\u7d22\u53d6\u8865\u7ed9\u7269\u54c1\u3002",
                "\u4e0d\u8d2a\u4e0d\u6740\uff0c\u53ef\u5165\u5929\u9053\u3002",
                "\u6d6a\u8d39\u4e86\u4e0d\u5fc5\u8981\u7684\u8865\u7ed9\u7269\u54c1\uff0c\u624d\u5815\u5165\u997f\u9b3c\u9053\u3002",
                "\u6740\u622e\u8fc7\u91cd\uff0c\u624d\u5815\u5165\u963f\u4fee\u7f57\u9053\u3002",
                "\u8eab\u4e0d\u7531\u5df1\uff0c\u7686\u56e0\u4e0d\u542c\u529d\u544a\u3002",
                "\u8d2a\u5a6a\uff0c\u6740\u622e\uff0c\u5c06\u5728\u5730\u72f1\u6c38\u8fdc\u6c89\u6ca6\u3002",
                "\u5730\u4e0b\u7adf\u6709\u5982\u6b64\u5b8f\u4f1f\u7684\u5bab\u6bbf\uff01\u5b9d\u85cf\u4e00\u5b9a\u5728\u5176\u4e2d\u3002",
                "\u5c0f\u5fc3\uff0c\u91cc\u9762\u5fc5\u6709\u5389\u5bb3\u7684\u5b88\u536b\u3002",
                "\u5b9d\u85cf\u5728\u95e8\u540e\u7684\u5b9d\u5e93\u5185\uff0c\u94a5\u5319\u5728\u5b88\u536b\u8eab\u4e0a\u3002",
                "\u654c\u4eba\u88ab\u60ca\u52a8\u4e86\uff0c\u5fc5\u987b\u5c3d\u5feb\u901a\u8fc7\uff01",
                "\u673a\u5173\u88ab\u89e6\u52a8\u4e86\uff0c\u5fc5\u987b\u5c3d\u5feb\u901a\u8fc7\uff01"};
        playerFrames = new Image[6];
        playerFramesAlt = new Image[6];
        barrelImages = new Image[6];
        armImages = new Image[4];
        bulletImages = new Image[6];
        bulletOffsets = new int[5];
        // Reads {0, 0, 10, 10, 10}; only the first two indices get no offset.
        bulletOffsets[2] = 10;
        bulletOffsets[3] = 10;
        bulletOffsets[4] = 10;
        enemyImages = new Image[15];
        enemyFrameImages = new Image[15][4];
        enemyAltImages = new Image[15][6];
        itemImages2 = new Image[2];
        powerImages = new Image[2];
        enemyMoveImages = new Image[15][3];
        coinImages = new Image[2];
        explosionImages = new Image[3];
        bulletSprites = new Image[2];
        arrowImages = new Image[2];
        effectImages2 = new Image[6];
        // Image.createImage(width, height) gives blank mutable images, and getGraphics works only
        // on mutable images, so these Graphics can draw into the frames later.
        animalFrame1 = Image.createImage(60, 90);
        animalFrame2 = Image.createImage(60, 90);
        animalFrame3 = Image.createImage(60, 90);
        frameGraphics1 = animalFrame1.getGraphics();
        frameGraphics2 = animalFrame2.getGraphics();
        frameGraphics3 = animalFrame3.getGraphics();
        // Further blank mutable 60-pixel-wide images, with heights from 12 to 100; no Graphics is
        // kept for them.
        bushImage = Image.createImage(60, 80);
        flagTopImage = Image.createImage(60, 12);
        bushAltImage = Image.createImage(60, 80);
        flagPoleImage = Image.createImage(60, 80);
        flagTopAltImage = Image.createImage(60, 12);
        pillarImage = Image.createImage(60, 80);
        flagTopBlueImage = Image.createImage(60, 12);
        flagBaseImage = Image.createImage(60, 18);
        floatingPlatformImage = Image.createImage(60, 91);
        hangingSignImage = Image.createImage(60, 98);
        hangingSignLowImage = Image.createImage(60, 91);
        stumpImage = Image.createImage(60, 100);
        spikeImage = Image.createImage(60, 98);
        pipeLowImage = Image.createImage(60, 82);
        pipeMidImage = Image.createImage(60, 91);
        bushSmallImage = Image.createImage(60, 80);
        bushLargeImage = Image.createImage(60, 73);
        wallImage = Image.createImage(60, 60);
        rockLargeImage = Image.createImage(60, 80);
        rockSmallImage = Image.createImage(60, 60);
        flags = new boolean[7];
        // Six strings, one per index 0 to 5.
        colorNames = new String[]{"\u9ec4", "\u767d", "\u7ea2", "\u84dd", "\u7eff", "\u9ed1"};
        slotImages = new Image[7];
        rainX = new int[20];
        rainY = new int[20];
        particleActive = new boolean[20];
        routeMode = 1;
        // Each array is seven (first, second) pairs; the two arrays list the same seven first
        // values in a different order.
        routePicksA = new int[]{522, 1, 532, 2, 534, 2, 535, 2, 531, 2, 533, 2, 520, 2};
        routePicksB = new int[]{522, 3, 533, 2, 534, 2, 531, 2, 532, 2, 535, 2, 520, 2};
        // Row 0 has one pair, rows 1 to 5 have five pairs and row 6 has six; rows 5 and 6 are
        // identical in both tables.
        routeBlocksA = new int[][]{{532, 1},
                {523, 6, 523, 4, 531, 2, 533, 2, 535, 2},
                {523, 6, 523, 5, 531, 2, 532, 2, 533, 2},
                {523, 3, 523, 6, 532, 2, 533, 2, 534, 2},
                {523, 2, 523, 6, 532, 2, 534, 2, 535, 2},
                {523, 1, 523, 2, 523, 3, 523, 4, 523, 5},
        {524, 1, 524, 3, 524, 4, 524, 5, 524, 6, 524, 7}};
        routeBlocksB = new int[][]{{533, 1},
                {523, 1, 523, 6, 531, 2, 532, 2, 535, 2},
                {523, 5, 523, 6, 532, 2, 533, 2, 535, 2},
                {523, 2, 523, 6, 533, 2, 534, 2, 535, 2},
                {523, 4, 523, 6, 531, 2, 533, 2, 534, 2},
                {523, 1, 523, 2, 523, 3, 523, 4, 523, 5},
        {524, 1, 524, 3, 524, 4, 524, 5, 524, 6, 524, 7}};
        // One flag per storyChapters entry, all false at start.
        chapterShown = new boolean[storyChapters.length];
        // Fixed map and movement constants; any change here alters the starting state before any
        // other code runs.
        mapX = 10;
        mapY = 5;
        mapWidth = 50;
        mapHeight = 12;
        mapUpperRowY = 2;
        mapMidRowY = 8;
        mapBottomRowY = 14;
        barriersGround = new int[60];
        barriersMid = new int[60];
        barriersUpper = new int[60];
        barriersHighest = new int[60];
        // These are explicitly reset to zero, matching Java's default for int fields.
        field0 = 0;
        field1 = 0;
        field2 = 0;
        field3 = 0;
        field4 = 0;
        field5 = 0;
        field6 = 0;
        parsedNumber = 0;
        argBuffer = new int[20];
        decorData = new int[60];
        bonusImages = new Image[25];
        // The game reference is stored only after every table exists.
        this.game = game;

        mapRowsButton = new int[4][100];
        buttonLocked = false;
        // Runs after all arrays are built and before the pictures load.
        initFonts();

        // Slots 0, 6 to 10 and 14 keep a speed of 0; the rest get 10, except slot 2 with 20.
        projectileSpeeds[1] = 10;
        projectileSpeeds[2] = 20;
        projectileSpeeds[3] = 10;
        projectileSpeeds[4] = 10;
        projectileSpeeds[5] = 10;
        projectileSpeeds[11] = 10;
        projectileSpeeds[12] = 10;
        projectileSpeeds[13] = 10;
        leavingScreen = false;

        // Set to true before any picture is loaded.
        blankScreen = true;
        // Every loadPicture call sits between reopenPicStream and closePicStream, keeping that
        // pairing intact.
        reopenPicStream();
        progressMarkImage = loadPicture(80, true);
        barCapImage = loadPicture(81, true);

        loadPicture(147, true);
        loadPicture(148, true);
        backImage = loadPicture(216, true);

        closePicStream();
        // A missing data resource is tolerated; the stream then stays unset
        try {
            // The stream is the constructor's last step, so both paths end construction here, and
            // the stream is left open on the canvas.
            input = new DataInputStream(getClass().getResourceAsStream("/qoq.txt"));
            return;
        } catch (Exception e) {
            return;
        }
    }

}
