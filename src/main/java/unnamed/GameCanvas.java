/*
 * Holds the state of a final, full-screen Nokia canvas as plain fields: counters, flags, fonts,
 * images, Graphics handles, a Timer, a Random, a RecordStore and DataInputStreams, plus many int,
 * boolean and Image arrays. No methods appear here, so all of this state is read and written
 * directly, and because most fields are public any class can change it without going through the
 * canvas. Fields with no initializer start at Java defaults: 0 for int, false for boolean, and
 * null for objects and arrays. Only a handful of instance fields get explicit start values when
 * the canvas is constructed.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import game.GameEnter;
import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * FullCanvas from the Nokia UI API takes the whole display with no system command area, so soft
 * keys reach the canvas as ordinary key codes such as FullCanvas.KEY_SOFTKEY1. Being final, this
 * class cannot be subclassed.
 */
public final class GameCanvas extends FullCanvas {
    /**
     * static final fixes only the array reference; since these tables are public, any class can
     * still overwrite their elements, and every canvas instance sees the same contents.
     */
    public static final int[] TILE_TABLE;
    public static final int[] ITEM_TABLE;
    private int[][] refreshRects;
    public int refreshCount;
    public int counter;
    /**
     * Any TimerTask scheduled on this Timer runs on the Timer's own background thread, not on the
     * thread that delivers paint and key callbacks, so fields touched from both are shared between
     * threads.
     */
    public Timer timer;
    /**
     * Private stream and buffer, both null until assigned; only code inside this class can set
     * them. The public input field further down is a separate stream.
     */
    private DataInputStream dataInput;
    private byte[] dataBuffer;
    private int currentPicIndex;
    private boolean busy2;
    private GameEnter game;
    /**
     * Private static final text tables shared by all instances; unlike the public static tables,
     * their elements can only be changed from inside this class.
     */
    private static final String[] introTexts;
    private static final String[] helpTexts;
    private static final String[] controlHints;
    public int frameCount;
    private static final String[] brandInfo;
    private static final String[] creditNames;
    public int elapsedTicks;
    private static final String[] keyNames;
    public int cursorX;
    public int counter2;
    public int pendingAction;
    public int animTick;
    public boolean paused;
    /**
     * MIDP Font has no public constructor, so these can only hold instances from Font.getFont or
     * Font.getDefaultFont, and they stay null until one is assigned.
     */
    public Font smallFont;
    public Font largeFont;
    public int bubbleCharWidth;
    public int lineHeight;
    public int charsPerLine;
    /**
     * The explicit 0 equals the int default, so this initializer has the same effect as none.
     */
    public int animOffset = 0;
    public boolean dialogVisible;
    public boolean paused2;
    private static final int[] checkValues;
    public int energy;
    public int visibleCount;
    public Image backBuffer;
    public Image backgroundImage2;
    /**
     * Starts at 3, whereas the separate lives field further down has no initializer and so starts
     * at 0.
     */
    public int lives2 = 3;
    public boolean blankScreen;
    public Image backImage;
    public int[] menuOptions;
    public int[] frameIndices;
    public boolean dead;
    public int optionIndex;
    /**
     * Nokia DirectGraphics wraps a Graphics and adds image flipping and rotation plus raw pixel
     * drawing; in that API such an object comes from DirectUtils.getDirectGraphics(Graphics). It
     * is null until assigned.
     */
    public DirectGraphics directGraphics;
    public DataInputStream input;
    /**
     * The explicit null matches the default. If this ever holds an open store, MIDP only really
     * closes it after closeRecordStore has been called once for each openRecordStore on that name.
     */
    public RecordStore recordStore = null;
    /**
     * Starts as "record"; MIDP record store names are case-sensitive and at most 32 characters,
     * and because this field is public and not final, the name can be changed at runtime.
     */
    public String recordName = "record";
    public boolean levelDone;
    public int initCol;
    public int initRow;
    /**
     * No initializer, so this starts at 0, unlike lives2 which starts at 3.
     */
    public int lives;
    public int focusIndex;
    /**
     * Allocated eagerly at construction: 36608 shorts take 73216 bytes of heap for as long as the
     * canvas lives. A short array is the form that DirectGraphics' 16-bit drawPixels and getPixels
     * calls accept.
     */
    public short[] pixelBuf = new short[36608];
    /**
     * Created without an explicit seed, so its number sequence is not meant to repeat from one run
     * to the next.
     */
    public Random random = new Random();
    /**
     * Starts at 1, not 0, so any read before the first assignment sees 1.
     */
    public int animFrame = 1;
    public int sectionIndex;
    public int cameraY;
    /**
     * Starts at 6 rather than the int default. Being public and non-final, it can be overwritten
     * freely after construction.
     */
    public int currentSetting = 6;
    /**
     * Starts at 1 rather than the int default of 0.
     */
    public int difficultyScale = 1;
    public int mapChoice;
    public int sliderPos2;
    public int[] choiceTable;
    public int cursorPos;
    public boolean cameraSnap;
    public boolean cameraLocked;
    public boolean jumped;
    public int cameraLag;
    public int cameraLagY;
    /**
     * A two-dimensional array in Java is an array of row arrays: rows may differ in length, and
     * each row reference is null until that row is allocated.
     */
    public Image[][] buttonImages2;
    public String[] actionTexts;
    public Image softKeyRightImage;
    public Image softKeyLeftImage;
    public Image backgroundImage;
    public Image bottomEdgeImage;
    public Image stripeImage;
    public Image sideEdgeImage;
    public Image sideTile;
    public Image cornerImage;
    public Image markerImage;
    public Image indicatorImage;
    public Image pointerImage;
    public Image sliderKnob;
    public Image iconLeft;
    public Image iconRow2;
    public Image iconRow3;
    public Image checkMark;
    public Image iconMid;
    public Image iconRight;
    public Image buttonImage;
    public Image moreArrow;
    public boolean leavingScreen;
    public boolean enteringScreen;
    public boolean actionLocked;
    public boolean closingPanel;
    public boolean closingAbout;
    public boolean closingOptions;
    public boolean closingDialog;
    public boolean optionsToHelp;
    public boolean bubbleHidden;
    public int introPhase;
    public int helpPhase;
    public int optionsTimer;
    public int aboutTimer;
    public int optionsPanelTimer;
    public int dialogPhase;
    public int buttonOffset;
    public int aboutFlash;
    public Image logoImage;
    public Image sideImage;
    public Image[] buttonImages;
    public Image[] buttonIcons;
    public int helpPage;
    public boolean helpShown;
    public int helpTimer;
    /**
     * Each array stays null until allocated, and its length is fixed from then on; any index at or
     * past that length throws ArrayIndexOutOfBoundsException.
     */
    public int[] costTableA;
    public int[] costTableB;
    /**
     * new boolean[r][c] fills every cell with false, so a freshly allocated grid reports no entry
     * as set.
     */
    public boolean[][] doorOpened;
    public boolean[] active;
    public boolean[] enemyHit;
    public boolean[] platformSolid;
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
    public boolean[] pickupActive;
    public int[][] enemyFrames;
    public int[] enemyTimers;
    public int[] pickupX;
    public int[] pickupY;
    public int tempIndex;
    public int bonusA;
    public int ammo;
    public int bonusC;
    public boolean airborne;
    public int jumpFrames;
    public boolean pendingBonus;
    public boolean landed;
    public boolean justLanded;
    public int boostLevel;
    public int playerWidth;
    public int playerHeight;
    public int barrelIndex;
    public int animFrame2;
    public int effectSubtype;
    public boolean attacking;
    public boolean attacking2;
    public int difficulty;
    public int slideDir;
    public int blinkCounter;
    public int directionIndex;
    public boolean branchA;
    public boolean branchB;
    public boolean branchC;
    public int[] layerCounts;
    public int comboCount;
    public int[] zoneKind;
    public int[] layer0Tiles;
    public int[] layer1Tiles;
    public int[] layer2Tiles;
    public int[] layer3Tiles;
    public int[] layer4Tiles;
    public int[] segmentOffsetX;
    public int[] segmentOffsetY;
    public int[] layer5Tiles;
    public int[] stepPartIndexB;
    public boolean actionPending;
    public Image[] partImages;
    public Image[] wheelImages;
    public int[] wheelOffsetX;
    public int[] wheelOffsetY;
    public int cancelTimer;
    public boolean ballReady;
    public boolean dragging;
    public boolean bonusReady;
    public int command;
    public int countdown;
    public boolean menuTouched;
    public int action;
    public int invulnTimer;
    public int animStep;
    public boolean dialogOpen;
    public int[] deathOffsetsA;
    public int[] deathOffsetsB;
    public boolean bossActive;
    public boolean blocked;
    public boolean dead2;
    public boolean attackBlocked;
    public boolean doubleTapUsed;
    public boolean alertOn;
    public boolean cameraLocked2;
    public int bonusCount;
    public int timeLeft;
    public int alertTimer;
    public int playerX;
    public int playerY;
    public int health;
    public int anchorY;
    public int anchorX;
    public int lastY;
    public int lastX;
    public int prevX2;
    public int prevX;
    public int[] rowOffsets;
    public int[] itemCounts;
    public int scoreB;
    public boolean[][] occupied;
    public boolean[] enemyAlive;
    public boolean[] stunned;
    public boolean[] attacking3;
    public int[] enemyType;
    public int[] nextAction;
    public int decisionInterval;
    public int jumpChance;
    public int attackChance;
    public int friction;
    public int fallSpeed;
    public int highThreshold;
    public int[] enemyType2;
    public int[] animFrame3;
    public int[] actionCount;
    public int[] dropType;
    public int distanceToPlayer;
    public int[] cooldownBase;
    public int focusEnemy;
    public int[] enemyX;
    public int[] enemyY;
    public boolean[] armed;
    public boolean[] charging;
    public int[] direction;
    public int[] decisionTimer;
    public boolean[] moveRight;
    public boolean[] dead3;
    public boolean[] airborne2;
    public boolean[] dropping;
    public int[] chargeTimer;
    public int[] cooldown;
    public int[] animState;
    public boolean[] ballActive;
    public int[] effectX;
    public int[] effectY;
    public int[] effectKind;
    public int[] ballTimers;
    public int[] effectSubKind;
    public int[] objectLife;
    public int[] objectSpeed;
    public Image[] effectImages;
    public boolean[] bulletActive;
    public boolean[][] itemPicked;
    public int[] bulletX;
    public int[] bulletY;
    public int[] bulletDamage;
    public int[] bulletFrame;
    public int[] bulletSpeed;
    public int[] bulletDir;
    public int[] bulletEffect;
    public Image enemyImageA;
    public Image enemyImageB;
    public Image enemyImageC;
    public Image enemyImageD;
    public Image enemyImageE;
    public Image enemyImageF;
    public Image enemyImageG;
    public Image enemyImageH;
    public Image enemyImageI;
    public Image enemyImageJ;
    public Image enemyImageK;
    public Image enemyImageL;
    public Image enemyImageM;
    public Image enemyImageN;
    public Image enemyImageO;
    public boolean[][] doorOpened2;
    /**
     * Three separate int grids whose shapes are set independently; nothing in their declarations
     * forces them to share dimensions.
     */
    public int[][] screenEventType;
    public int[][] screenEventX;
    public int[][] screenEventY;
    public int continueFlag;
    public Image[] lifeIcons;
    public int bubbleX;
    public int bubbleY;
    public boolean[][] chestOpened;
    public boolean[] doorOpen;
    public int[] effectType;
    public int[] effectX2;
    public int[] effectY2;
    public String[] hintTexts;
    public boolean fadeOut;
    public boolean cutscene;
    public boolean bossIntro;
    public int cutsceneTimer;
    public int extraTick;
    public int cutsceneFrame;
    public int stageIndex;
    public Image playerImage;
    public Image[] playerFrames;
    public Image[] playerFramesAlt;
    public Image[] barrelImages;
    public Image[] armImages;
    public Image[] bulletImages;
    public int[] bulletOffsets;
    public Image bossImage;
    public Image[] enemyImages;
    public Image[][] enemyFrameImages;
    public Image[][] enemyAltImages;
    public Image[] itemImages2;
    public Image[] powerImages;
    public Image[][] enemyMoveImages;
    public Image cloudImage;
    public Image[] coinImages;
    public Image[] explosionImages;
    public Image[] bulletSprites;
    public Image[] arrowImages;
    public Image bombImage;
    public Image treeImage;
    public Image groundImage;
    public Image[] effectImages2;
    public Image animalFrame1;
    public Image animalFrame2;
    public Image animalFrame3;
    /**
     * A Graphics obtained from Image.getGraphics draws into that image. MIDP only allows this for
     * mutable images and throws IllegalStateException for immutable ones.
     */
    public Graphics frameGraphics1;
    public Graphics frameGraphics2;
    public Graphics frameGraphics3;
    public boolean buttonA;
    public boolean buttonB;
    public boolean buttonC;
    /**
     * Both names on this declaration share the public static final modifiers, so LEVEL_IDS is as
     * static and final as codes.
     */
    public static final int[] codes,
            LEVEL_IDS;
    public static final String[] locationNames;
    /**
     * All four names here share public static final; as with the other public tables, only the
     * references are fixed, and the elements stay writable from any class.
     */
    public static final int[] BONUS_LEVEL_IDS,
            itemIds,
            bonusIds,
            levelStarts;
    public Image bushImage;
    public Image flagTopImage;
    public Image bushAltImage;
    public Image flagPoleImage;
    public Image flagTopAltImage;
    public Graphics bufferGraphicsA;
    public Graphics bufferGraphicsB;
    public Graphics bufferGraphicsC;
    public Graphics bufferGraphicsD;
    public Graphics bufferGraphicsE;
    public Image pillarImage;
    public Image flagTopBlueImage;
    public Graphics bufferGraphicsF;
    public Graphics bufferGraphicsG;
    public Image flagBaseImage;
    public Graphics bufferGraphicsH;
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
    public Graphics bufferGraphicsI;
    public Graphics bufferGraphicsJ;
    public Graphics bufferGraphicsK;
    public Graphics bufferGraphicsL;
    public Graphics bufferGraphicsM;
    public Graphics bufferGraphicsN;
    public Graphics bufferGraphicsO;
    public Graphics bufferGraphicsP;
    public Graphics tileGraphics;
    public Graphics bufferGraphicsR;
    public Graphics bufferGraphicsS;
    public Graphics bufferGraphicsT;
    public Image mushroomImage;
    public Image spikeImage2;
    public Image sunImage;
    public Image bombImage2;
    public Image spriteImageE;
    public Image bombShadowImage;
    public Image mineImage;
    public Image turretImage;
    public Image spriteImageI;
    public Image turretShadowImage;
    public Image targetImage;
    public boolean isBossLevel;
    public Image spriteImageM;
    public Image spriteImageN;
    public Image spriteImageO;
    public Image spriteImageP;
    public Image spriteImageQ;
    public Image spriteImageR;
    public Image dronImage;
    public Image dronShadowImage;
    public Image spriteImageU;
    public Image spikeImageA;
    public Image flagImage;
    public Image coinImage2;
    public Image spriteImageY;
    public Image spriteImageZ;
    public Image spriteImageAA;
    public Image cactusImage;
    public Image banner;
    public Image cactusStackImage;
    public Image cactusLowImage;
    public Image cloudSmallImage;
    public Image spriteImageAE;
    public Image spriteImageAF;
    public Image bridgeEndImage;
    public Image spriteImageAH;
    public Image spriteImageAI;
    public Image signEndImage;
    public Image spriteImageAK;
    public Image spikeEndImage;
    public Image coinImage;
    public Image arrowImage;
    public Image spriteImageAN;
    public Image spriteImageAO;
    public Image grassImage;
    public Image spriteImageAQ;
    public Image spriteImageAR;
    public Image spriteImageAS;
    public Image spriteImageAT;
    public Image spikeImageB;
    public Image barImage;
    public Image starImage;
    public Image shotImage;
    public Image shotAltImage;
    public Image pickupImage;
    public Image smallSunImage;
    public Image moonImage;
    public Image lowHpFace;
    public Image midHpFace;
    public Image highHpFace;
    public Image bottomBarImage;
    public int lastKeyCode;
    public boolean hasKey;
    public boolean busy;
    public boolean exitFlag;
    public boolean inMenu;
    public boolean messageShown;
    /**
     * Static and not final, so one value is shared by every instance of the canvas and outlives
     * any single instance for as long as the class stays loaded.
     */
    public static int baseHealth;
    public int messageTicks;
    public boolean[] flags;
    public String[] colorNames;
    public Image[] slotImages;
    public String message;
    public int quakeTimer;
    public int comboCount2;
    public int[] barX;
    public int[] barY;
    public boolean[] barHit;
    public int doorLevel;
    public boolean hasShield;
    public int killCount;
    public boolean fadeOut2;
    public boolean dirty;
    public int selectedItem;
    public int[] menuLinksA;
    public int[] menuLinksB;
    public int[][] menuActionsA;
    public int[][] menuActionsB;
    public int exitTimer;
    public int lockIndex;
    public boolean[] unlocked;
    public boolean hasRedKey;
    public boolean hasBlueKey;
    public int targetId;
    public int burstRow;
    public int burstKind;
    public int bestScore;
    public int mapX;
    public int mapY;
    public int mapWidth;
    public int hitRange;
    public int mapRowY1;
    public int jumpHeight;
    public int attackRange;
    /**
     * These twelve flags all start false and are independent fields; nothing in their declarations
     * stops more than one of them from being true at once.
     */
    public boolean inRoomSection;
    public boolean inBlockSectionB;
    public boolean inBlockSectionC;
    public boolean inBlockSectionD;
    public boolean inSpikeSection;
    public boolean inEnemySection;
    public boolean inArraySection;
    public boolean inBlockSectionH;
    public boolean inBlockSectionI;
    public boolean inInfoSection;
    public boolean inBlockSectionK;
    public boolean inBlockSectionL;
    public int[] bottomObstacles;
    public int[] colValues;
    public int[] bottomRowItems;
    public int[] flagValues;
    public int valueIndex;
    public int fieldIndex;
    /**
     * These camera, scroll, shake and fade coordinates all start at 0, so before their first
     * assignment each pair refers to the origin.
     */
    public int cameraX;
    public int cameraY2;
    public int scrollX;
    public int scrollY;
    public int shakeX;
    public int shakeY;
    public int fadeX;
    public int fadeY;
    public int[] argBuffer;
    public int[] effectTimers;
    public Image[] bonusImages;
    public int levelWidth;
}
