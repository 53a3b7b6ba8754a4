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
    public int currentScene;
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
    public int chapterIndex;
    private static final String[] storyChapters;
    public int screenTicks;
    public int scrollHoldTicks;
    public int scrollDirection;
    public int helpPageIndex;
    public boolean hasMoreText;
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
    public int menuIndex = 0;
    public boolean dialogVisible;
    public boolean promptYes;
    private static final int[] checkValues;
    public int scrollRow;
    public int visibleCount;
    public Image progressMarkImage;
    public Image barCapImage;
    /**
     * Starts at 3, whereas the separate lives field further down has no initializer and so starts
     * at 0.
     */
    public int loadingProgress = 3;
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
     * No initializer, so this starts at 0, unlike loadingProgress which starts at 3.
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
    public int gameTicks = 1;
    public int sectionIndex;
    public int cameraY;
    /**
     * Starts at 6 rather than the int default. Being public and non-final, it can be overwritten
     * freely after construction.
     */
    public int cameraSpeed = 6;
    /**
     * Starts at 1 rather than the int default of 0.
     */
    public int cameraLead = 1;
    public int cameraLeadSlider;
    public int cameraSpeedIndex;
    public int[] choiceTable;
    public int cursorPos;
    public boolean cameraSnap;
    public boolean cameraLocked;
    public boolean lungeStepped;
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
    public boolean[][] spriteAlive;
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
    public boolean[] platformActive;
    public int[][] platformPath;
    public int[] platformStep;
    public int[] platformX;
    public int[] platformY;
    public int tempIndex;
    public int actionType;
    public int actionFrame;
    public int idleTicks;
    public boolean airborne;
    public int jumpPhase;
    public boolean fastJump;
    public boolean doubleJumped;
    public boolean jumpHeld;
    public int airDrift;
    public int playerWidth;
    public int playerHeight;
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
    public boolean comboToPowered;
    public int[] tableLengths;
    public int attackFrame;
    public int[] animHitFrames;
    public int[] comboFrames0;
    public int[] comboFrames1;
    public int[] comboFrames2;
    public int[] comboFrames3;
    public int[] comboFrames4;
    public int[] frameOffsetX;
    public int[] frameOffsetY;
    public int[] bodySlots;
    public int[] altBodySlots;
    public boolean attackConnected;
    public Image[] partImages;
    public Image[] trailFrames;
    public int[] altOffsetX;
    public int[] altOffsetY;
    public int cancelTimer;
    public boolean alive;
    public boolean dashAttacking;
    public boolean specialLaunched;
    public int attackKind;
    public int countdown;
    public boolean downHeld;
    public int action;
    public int pendingDamage;
    public int hurtFrame;
    public boolean deathBouncing;
    public int[] deathOffsetsA;
    public int[] deathOffsetsB;
    public boolean knockedBack;
    public boolean blocked;
    public boolean dying;
    public boolean skillActive;
    public boolean poweredUp;
    public boolean crouched;
    public boolean autoRepeat;
    public int autoRepeatCount;
    public int powerTimer;
    public int standUpTimer;
    public int playerX;
    public int playerY;
    public int health;
    public int trailX1;
    public int trailY1;
    public int trailX2;
    public int trailY2;
    public int trailX3;
    public int trailY3;
    public int[] rowOffsets;
    public int[] roomEnemyBlock;
    public int enemyBlock;
    public boolean[][] stageEnemies;
    public boolean[] enemyAlive;
    public boolean[] stunned;
    public boolean[] attacking3;
    public int[] enemyType;
    public int[] nextAction;
    public int decisionDelay;
    public int runChance;
    public int attackChance;
    public int retreatThreshold;
    public int walkLeftThreshold;
    public int walkRightThreshold;
    public int[] enemyType2;
    public int[] enemyHealth;
    public int[] enemyPendingDamage;
    public int[] dropType;
    public int distanceToPlayer;
    public int[] enemyMaxHealth;
    public int focusEnemy;
    public int[] enemyX;
    public int[] enemyY;
    public boolean[] enemyLunging;
    public boolean[] enemyJumping;
    public int[] direction;
    public int[] decisionTimer;
    public boolean[] enemyRunning;
    public boolean[] enemyDying;
    public boolean[] enemyAirborne;
    public boolean[] hitImmune;
    public int[] enemyJumpTime;
    public int[] cooldown;
    public int[] enemyHitType;
    public boolean[] projectileActive;
    public int[] projectileX;
    public int[] projectileY;
    public int[] projectileKind;
    public int[] projectileHoldTimer;
    public int[] projectileDir;
    public int[] projectileRange;
    public int[] projectileSpeeds;
    public Image[] projectileImages;
    public boolean[] doorActive;
    public boolean[][] doorStillLocked;
    public int[] doorX;
    public int[] doorY;
    public int[] doorTarget;
    public int[] doorSpawnX;
    public int[] doorSpawnY;
    public int[] doorType;
    public int[] doorKey;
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
    public boolean[][] screenEventActive;
    /**
     * Three separate int grids whose shapes are set independently; nothing in their declarations
     * forces them to share dimensions.
     */
    public int[][] screenEventType;
    public int[][] screenEventX;
    public int[][] screenEventY;
    public int lingzhiCount;
    public Image[] lifeIcons;
    public int bubbleX;
    public int bubbleY;
    public boolean[][] triggerArmed;
    public boolean[] triggerActive;
    public int[] triggerType;
    public int[] triggerX;
    public int[] triggerY;
    public String[] hintTexts;
    public boolean isFrozen;
    public boolean countdownActive;
    public boolean floorsOnFire;
    public int countdownLeft;
    public int extraTick;
    public int countdownEvent;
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
    public boolean leftHeld;
    public boolean rightHeld;
    public boolean fireHeld;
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
    public boolean keyHeld;
    public boolean busy;
    public boolean exitFlag;
    public boolean showSplash;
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
    public int particleTicks;
    public int lastActionFrame;
    public int[] rainX;
    public int[] rainY;
    public boolean[] particleActive;
    public int routeMode;
    public boolean killLimitReached;
    public int killCount;
    public boolean energyFull;
    public boolean enemyKilled;
    public int routeRow;
    public int[] routePicksA;
    public int[] routePicksB;
    public int[][] routeBlocksA;
    public int[][] routeBlocksB;
    public int exitTimer;
    public int chapterPair;
    public boolean[] chapterShown;
    public boolean prologuePending;
    public boolean firstLevelEntered;
    public int targetId;
    public int targetSpawnX;
    public int targetSpawnY;
    public int mapType;
    public int mapX;
    public int mapY;
    public int mapWidth;
    public int mapHeight;
    public int mapUpperRowY;
    public int mapMidRowY;
    public int mapBottomRowY;
    /**
     * These twelve flags all start false and are independent fields; nothing in their declarations
     * stops more than one of them from being true at once.
     */
    public boolean readingBarriersGround;
    public boolean readingBarriersMid;
    public boolean readingBarriersUpper;
    public boolean readingBarriersHighest;
    public boolean readingSprites;
    public boolean readingEnemies;
    public boolean readingPlatformPath;
    public boolean readingStartPos;
    public boolean readingDoors;
    public boolean readingLevelInfo;
    public boolean readingDecorations;
    public boolean readingTriggers;
    public int[] barriersGround;
    public int[] barriersMid;
    public int[] barriersUpper;
    public int[] barriersHighest;
    public int valueIndex;
    public int fieldIndex;
    /**
     * These camera, scroll, shake and fade coordinates all start at 0, so before their first
     * assignment each pair refers to the origin.
     */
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
    public int levelWidth;
}
