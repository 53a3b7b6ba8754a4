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
package unnamed;

import game.GameEnter;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Declared final, so it cannot be subclassed, and every field is public, so other classes can read
 * and change this state directly.
 */
public final class LevelScreen extends BaseScreen {
	public int blinkTick;
	public int actionDelay;
	public int frameIndex;
	public int direction;
	public int animTick;
	public Image titleImage;
	public Image backgroundImage2;
	public boolean blankScreen;
	public Image logoImage;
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
	public String[] menuItems = {"\u8fd4\u56de\u6e38\u620f", "\u5e2e\u52a9\u624b\u518c", "\u6e38\u620f\u8bbe\u7f6e",
		"\u56de\u4e3b\u83dc\u5355", "\u9000\u51fa\u6e38\u620f"};
	public boolean finished;
	public Image backgroundImage;
	public Image bottomStrip;
	public Image tileImage;
	public Image frameTopImage;
	public Image panelImage;
	public Image bannerImage;
	public Image frameImage;
	public Image cursorImage;
	public Image iconImage;
	public Image menuBoxImage;
	public Image menuTitleImage;
	public Image menuArrowImage;
	public Image dialogCursor;
	public Image menuFrameImage;
	public Image menuBackImage;
	public Image buttonImage;
	public Image effectImage;
	public boolean hasAltar;
	public int itemCount = 0;
	// width and height of each entry in buttonImages2
	public int[] spriteWidths =
		{0, 16, 16, 27, 21, 35, 39, 27, 60, 15, 23, 20, 0, 0, 13, 25, 27, 0, 0, 0, 17};
	/**
	 * Runs parallel to spriteWidths index for index, with 21 entries to match buttonImages2; slots
	 * 0, 12, 13, 17, 18 and 19 have both width and height set to 0.
	 */
	public int[] spriteHeights =
		{0, 16, 17, 54, 12, 55, 60, 28, 25, 39, 20, 20, 0, 0, 13, 24, 50, 0, 0, 0, 14};
	/**
	 * Has one row per tileCodes entry plus one extra, each with 30 flags matching the 30 object
	 * slots; tileCodes is read when the instance initializers run, after the super constructor
	 * returns, so it must be set by then.
	 */
	public boolean[][] objectCleared = new boolean[tileCodes.length + 1][30];
	/**
	 * The 30-element arrays from here through objectState are parallel: index i describes object
	 * slot i in every one of them.
	 */
	public boolean[] slotActive = new boolean[30];
	public boolean[] alertedCells = new boolean[30];
	public boolean[] objectHidden = new boolean[30];
	public boolean[] objectFalling = new boolean[30];
	public boolean[] objectPushed = new boolean[30];
	public int[] objectX = new int[30];
	public int[] objectY = new int[30];
	public int[] objectType = new int[30];
	public int[] objectSpeedX = new int[30];
	public int[] objectSpeedY = new int[30];
	public int[] objectTimer = new int[30];
	public int[] objectState = new int[30];
	/**
	 * Has 21 entries, indexed the same way as spriteWidths and spriteHeights.
	 */
	public Image[] buttonImages2 = new Image[21];
	/**
	 * Ten spawner slots; each slot has a 20-int row in spawnerQueue plus its own x, y and timer at
	 * the same index.
	 */
	public boolean[] spawnerActive = new boolean[10];
	public int[][] spawnerQueue = new int[10][20];
	public int[] spawnerX = new int[10];
	public int[] spawnerY = new int[10];
	public int[] spawnerTimer = new int[10];
	public int[] heroStats = new int[6];
	public int[] frameCounts = {2, 2, 2, 4, 7, 2, 2};
	/**
	 * Together with actionFrameMid and actionFrameEnd, it forms three parallel six-entry tables
	 * where start <= mid <= end at every index; index 3, for example, gives 4, 8 and 12, while
	 * indexes 4 and 5 give the same triple 5, 9, 13.
	 */
	public int[] actionFrameStart = {0, 1, 2, 4, 5, 5};
	public int[] actionFrameMid = {5, 6, 6, 8, 9, 9};
	public int[] actionFrameEnd = {9, 10, 11, 12, 13, 13};
	/**
	 * Eleven entries; bodySlotsLong repeats these same eleven and pads with 17 up to sixteen, so
	 * any index valid here reads the same value from either array.
	 */
	public int[] bodySlots = {14, 14, 14, 14, 15, 15, 15, 16, 17, 17, 17};
	public int[] bodySlotsLong =
		{14, 14, 14, 14, 15, 15, 15, 16, 17, 17, 17, 17, 17, 17, 17, 17};
	/**
	 * bodyOffsetX and bodyOffsetY are parallel with 19 entries each, giving one x and y pair per
	 * index; every y value is negative, between -36 and -54.
	 */
	public int[] bodyOffsetX =
		{1, 1, 1, 1, 1, 1, -4, -4, -4, -5, -5, 1, 1, 1, 0, 0, 0, 0, 0};
	public int[] bodyOffsetY =
		{-40, -44, -44, -38, -38, -38, -38, -38, -39, -39, -39, -48, -48, -48, -40, -54, -54, -36, -36};
	/**
	 * altFrameSlots and altBodySlots both have 13 entries and are meant to be read as a pair at
	 * the same index.
	 */
	public int[] altFrameSlots =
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
	 * The 30-element arrays from bulletActive through animTimers share one slot index.
	 */
	public boolean[] bulletActive = new boolean[30];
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
	 * The ten-element door arrays through doorTimer describe door slot i at the same index.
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
	public int[] doorTimer = new int[10];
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
	public boolean[] pathVisible = new boolean[20];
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
		this.loadImage(77, true);
		this.loadImage(78, true);
		// Each buttonImages row gets one loaded image stored in both of its columns.
		this.buttonImages[4][0] = this.loadImage(79, true);
		this.buttonImages[4][1] = this.buttonImages[4][0];
		this.bottomStrip = this.loadImage(80, true);
		this.tileImage = this.loadImage(81, true);
		this.frameTopImage = this.loadImage(82, true);
		this.panelImage = this.loadImage(83, true);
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
		this.menuBackImage = this.loadImage(100, true);
		this.menuTitleImage = this.loadImage(101, true);
		this.menuFrameImage = this.loadImage(102, true);
		this.dialogCursor = this.loadImage(103, true);
		this.menuBoxImage = this.loadImage(104, true);
		this.menuArrowImage = this.loadImage(105, true);
		this.iconImage = this.loadImage(106, true);
		this.logoImage = this.loadImage(122, true);
		// Closed after the last load; frameDelays below needs no stream.
		this.closePicStream();
		// Six delays, 0 through 5, one per index.
		this.frameDelays = new int[]{0, 1, 2, 3, 4, 5};
	}

}
