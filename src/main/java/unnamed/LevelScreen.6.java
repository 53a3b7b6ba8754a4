/*
 * Turns key presses and releases into state changes for a MIDP canvas game, with one pair of
 * handlers for each screen: play, intro, title, help, over and end. On the play screen, onPlayKey
 * records the pressed game action in actionType, actionFrame and actionState, and
 * onPlayKeyReleased settles that state when the same key comes up; lastKey and hasPass link the
 * two calls. The menu handlers set level to 1 or 2 and call moveCursor, or they set a closing
 * flag, and the matching release handler sets level back to -1. Sprite size lookups and two static
 * table searches support door and pickup handling.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class LevelScreen extends BaseScreen
{
	public int animTick;
	public int bonusCount;
	public int itemCount;
	public int direction;
	public int level;
	public int fireCooldown;
	public boolean paused;
	public Font smallFont;
	public Font font;
	public int charWidth;
	public int charsPerLine;
	public int menuIndex = 0;
	public boolean isActive;
	public boolean isReady;
	public int actionDelay;
	public boolean blankScreen;
	public Image logoImage;
	public boolean logoShown;
	public int fileManager;
	public int cameraY;
	/**
	 * Overwritten with choices[brightness] when the end screen is confirmed.
	 */
	public int lastHeight = 6;
	/**
	 * Set to 3 - killCount on confirm, so it ranges from 3 down to 0.
	 */
	public int difficulty = 1;//难度值
	public int killCount;
	public int brightness;
	/**
	 * Indexed by brightness, which stays in 0..9, so it needs at least ten entries.
	 */
	public int[] choices;
	public int cursorRow;
	public boolean closingIntro;
	public boolean closingAbout;
	public boolean closingSettings;
	public boolean closingHelp;
	public boolean alternateLayout;
	public int actionTimer;
	public int aboutProgress;
	public int closeTimer;
	public int titleTicks;
	public int[] spriteWidths;
	public int[] spriteHeights;
	public int actionType;
	public int actionFrame;
	public int idleTicks;
	public boolean isLocked;
	public boolean fastJump;
	public boolean upPressed;
	public int animState;
	public int fallThreshold;
	public int baseY;
	public boolean canDrag;
	public int comboLevel;
	public boolean dragStarted;
	public boolean burstActive;
	public int dragStartFrame;
	public boolean dragLocked;
	public int fallTimer;
	public boolean canUseItem;
	public boolean chargedAttack;
	public int attackKind;
	public boolean exitOpen;
	/**
	 * Codes 1001 to 1004 mark a quick repeat of the same direction, 1006 a held fire release, and
	 * 1009 to 1011 the fire variants.
	 */
	public int actionState;
	public boolean bossDefeated;
	public boolean blinking;
	public boolean bossActive;
	public boolean bossAlive;
	public boolean isBossMode;
	public boolean fallTrigger;
	public boolean comboPending;
	public int comboCount;
	public int animDelay;
	public int cursorDelay;
	public int playerX;
	public int playerY;
	public int dragStartY;
	public int dragStartX;
	public int dragLastY;
	public int dragLastX;
	public int dragPrevY;
	public int dragPrevX;
	public boolean[] doorActive;
	public boolean[][] doorUnlocked;
	public int[] doorY;
	public int[] doorX;
	public int[] doorTarget;
	public int[] doorSpawnX;
	public int[] doorSpawnY;
	/**
	 * 0 means open, 1..6 names a colour key (index key-1), 7 needs the treasure map and 9 is
	 * locked for good.
	 */
	public int[] doorKey;
	public boolean[][] effectActive;
	public int[][] effectX;
	public int[][] effectY;
	public int extraLives;
	public int messageX;
	public int messageY;
	public int levelIndex;
	public boolean isSoundOn;
	public boolean doorOpen;
	public boolean fireHeld;
	public static final int[] colorCodes;//颜色的代码
	public int lastKey;
	/**
	 * True while a play key is held; it is cleared only by a release of the same key code.
	 */
	public boolean hasPass;//按键忙值
	public boolean fading;
	public boolean isTransition;
	public boolean bubbleVisible;
	public int messageTimer;
	public boolean[] colorUnlocked;
	public String[] colorNames;
	public String messageText;
	public int lastActionFrame;
	public int bonusType;
	public int cursorRow2;
	public int cursorCol;
	public boolean[] collectedFlags;
	public int doorTargetId;
	public int frameTicks;
	public int fpsCounter;

	public final void onPlayKey(final int n) {
		// Checked before the fading guard, so key -21 still leaves the screen during a door fade.
		if (n == -21) {
			this.fileManager = 0;
			this.gotoScenario(5);
			return;
		}
		if (this.fading) {
			return;
		}
		final int gameAction = this.getGameAction(n);
		// A repeat press of the held key first runs its release logic; onPlayKeyReleased ignores
		// any other code because lastKey differs.
		if (this.hasPass) {
			this.onPlayKeyReleased(n);
		}
		this.hasPass = true;
		this.lastKey = n;
		// Key 42 ('*') spends one extra life to enter boss mode; the isBossMode guard stops a
		// second press from spending another.
		if (n == 42 && extraLives > 0 && !isBossMode) {
			actionFrame=0;
			 isBossMode = true;
			 animDelay=500;
			--extraLives;
		}
		if (gameAction != 8) {
			comboCount=0;
			comboPending = false;
		}
		// While blinking, keys only record the action and combo flags, and no movement state is
		// set.
		if (blinking) {
			actionType = gameAction;
			if (gameAction == 8) {
				if (canUseItem && attackKind == 1) {
					comboPending = true;
				}
				else if (actionState == 8) {
					comboCount++;
					comboPending = true;
				}
				fireHeld = true;
			}
			else {
				comboPending = false;
			}
			return;
		}
		// A non-fire press while idle with fallTimer running cancels any drag or burst in
		// progress.
		if (actionState == 0 && fallTimer > 0 && gameAction != 8) {
			fallTimer=0;
			comboLevel=0;
			dragStartFrame=0;
			dragStarted = false;
			burstActive = false;
			dragLocked = false;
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
				if(canDrag && !canUseItem) {
					actionFrame=0;
					if(!isBossMode) {
						actionState = 1009;
						canUseItem=true;
						if(chargedAttack) {attackKind=2;}
						else {attackKind=1;}
						dragStartFrame=0;
						// The dragY fields take playerX and the dragX fields take playerY, the
						// same pairing the door test uses.
						dragPrevY=dragLastY=dragStartY=playerX;
						dragPrevX=dragLastX=dragStartX=playerY;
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
		// After a blank screen the first key only clears it, sets itemCount to 10 and repaints the
		// full 176x204 area; the next key moves on to scenario 1.
		if (blankScreen) {
			blankScreen = false;
			itemCount=10;
			setRefreshRect2(0, 0, 176, 204);
		}
		else {
			itemCount=0;
			gotoScenario(1);
		}
	}

	public final void onTitleKey(final int n) {
		if (isTransition) {
			isTransition=false;
			titleTicks=0;
			System.gc();
			gotoScenario(1);
			return;
		}
		if (closingHelp) {
			return;
		}
		int gameAction;
		if (n == -21 || n == -22) {
			gameAction = 8;
		}
		else {
			gameAction = this.getGameAction(n);
		}
		// Fire counts only after titleTicks passes 10, so a press carried over from the last
		// screen does not close the title at once.
		if ((n == -21 || n == -22 || gameAction == 8) && titleTicks > 10) {
			level=-1;
			titleTicks=0;
			closingHelp = true;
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
		if (closingIntro) {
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
			actionTimer=0;
			closingIntro = true;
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
				this.itemCount = 0;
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
			if (isBossMode) {
				lastActionFrame = actionFrame;
				animDelay -= actionFrame * 10;
			}
		}
		else if(actionState == 1001 || actionState ==1002 || actionState ==1003 || actionState ==1004) {
			// a queued double-tap move keeps its state
		}
		else if (actionType == 1) {
			// Releasing up returns to idle unless fire state 8 or blinking is active.
			upPressed=false;
			if (actionState == 8 || blinking) return;
				actionState = 0;
		}
		else if(actionType==6 && fallTrigger) {
			// Releasing down during fallTrigger starts a 10-tick cursorDelay instead of going
			// idle.
			cursorDelay=10;
		}
		else if (!bossDefeated && !blinking && !bossActive && !fallTrigger && !comboPending) {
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
}
