/*
 * Loads one level by finding its numbered block in the /qoq.txt resource and parsing it byte by
 * byte into barrier arrays, spawn calls and level settings. Before that, it saves progress to the
 * record store when the level is a shop room beyond the saved one. loadLevel drives everything: it
 * clears per-level state through resetState, scans for the block, then hands each letter byte to
 * toggleFlag, which flips the section flags that decide where each comma-terminated number goes.
 * The two methods share parsing state in fields: bonus builds the current number, levelWidth
 * indexes list sections and highScore counts fields within a record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

public final class LevelScreen extends BaseScreen {

	public int h1;
	public int h2;
	public int h3;
	public int h4;
	public int h5;
	public Font fonResized;
	public boolean winterScreen;
	public boolean isVisible;
	public int timer;
	public DataInputStream dataReader;
	public RecordStore recordStore = null;
	/**
	 * Record 1 of this store holds three ints (level, x, y), though only the first is read back,
	 * to compare against the level being entered.
	 */
	public String recordName = "record";
	public int entryX;
	public int entryY;
	public int frameCounter = 1;
	public int cameraX;
	public int cameraY;
	public boolean stopped;
	public boolean cameraLocked;
	public boolean[][] spriteVisible;
	public boolean[] slotActive;
	public boolean[] groupActive;
	public int[][] groupValues;
	public int[] groupSize;
	public int actionType;
	public int actionFrame;
	public int idleTicks;
	public boolean isLocked;
	public int animState;
	public int baseY;
	public int stepValue;
	public int drawState;
	public boolean canDrag;
	public int difficulty2;
	public int dragStartFrame;
	public boolean canUseItem;
	public boolean exitOpen;
	public int actionState;
	public boolean bossDefeated;
	public boolean blinking;
	public boolean bossAlive;
	public boolean comboPending;
	public int comboCount;
	public int playerX;
	public int playerY;
	public int[] enemyCounts;
	public int enemyIndex;
	public boolean[][] enemyAlive;
	public boolean[] enemyActive;
	public int cooldownTicks;
	public int roomHeight;
	public int mapOffsetX;
	public int mapOffsetY;
	public int rollSplitHigh;
	public int rollMax;
	public int[] enemyAnim;
	public int activeIndex;
	public boolean[] bulletActive;
	public boolean[] doorActive;
	public boolean[][] pickupVisible;
	public boolean[] dropped;
	public boolean energyFull;
	public boolean dialogShown;
	public int battleRound;
	public int levelIndex;
	public boolean isSoundOn;
	public boolean doorOpen;
	public boolean fireHeld;
	/**
	 * Level numbers that trigger the progress save in loadLevel.
	 */
	public static final int[] shopRooms;
	public boolean bubbleVisible;
	public String messageText;
	public boolean isPoisoned;
	public int comboCount2;
	public boolean effectActive;
	public boolean isDodged;
	public boolean initialized;
	public int mapType;
	/**
	 * This flag and the boolean fields after it through isPortrait serve as section flags while
	 * loadLevel parses, each toggled by its own letter in toggleFlag.
	 */
	public boolean isMusicOn;
	public boolean isSfxOn;
	public boolean dirty;
	public boolean isTutorial;
	public boolean isAutoSave;
	public boolean isHardMode;
	public boolean isPaidVersion;
	public boolean isDebug;
	public boolean isReady;
	public boolean isQuit;
	public boolean isRestart;
	public boolean isPortrait;
	public int[] barriersTop;
	public int[] barriersMid;
	public int[] barriersLow;
	public int[] barriersBase;
	/**
	 * During parsing, the write index into the current list section; toggleFlag resets it to 0
	 * whenever any section closes.
	 */
	public int levelWidth;
	/**
	 * During parsing, the position of the next comma-terminated value within a multi-field record,
	 * wrapping to 0 when the record is complete.
	 */
	public int highScore;
	public int coinsCollected;
	public int keysCollected;
	public int alarms;
	public int deathCount;
	public int hits;
	public int chestCount;
	public int combo;
	/**
	 * During parsing, the decimal number being built from digit bytes; each comma that stores it
	 * resets it to 0.
	 */
	public int bonus;
	public int[] itemPrices;
	public int[] eventData;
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
				}
			} catch(Exception e) {}
		}

		playerX = x;
		playerY = y;
		activeIndex = -1;
		bossDefeated = false;
		// n, j and i count enemy, 'f' and 'l' records, indexing the per-level visibility tables so
		// each spawned object keeps its slot.
		int n = 0;
		int j = 0;

		int i = 0;
		// The lookup must come before parsing, since spriteVisible, pickupVisible, enemyAlive and
		// enemyCounts are all indexed by levelIndex, and the code also reads tileCodes[levelIndex
		// - 1].
		levelIndex = findLevelIndex(level);
		resetState();

		try {
			dataReader = new DataInputStream(this.getClass().getResourceAsStream("/qoq.txt"));

			byte encData = dataReader.readByte();
			bonus = 0;
			levelWidth = 0;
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
				// already reset levelWidth when the next value arrives; for example, a3,7,a stores
				// barriersTop[0]=3 and barriersTop[1]=7.
				toggleFlag(encData);

				if ((encData >= '0') && (encData <= '9')) {
					bonus = (bonus * 10) + encData - '0';
				}

				if ((encData == ',') && (isMusicOn == true)) {
					barriersTop[levelWidth] = bonus;
					levelWidth++;
					bonus = 0;
				}
				if ((encData == ',') && (isSfxOn == true)) {
					barriersMid[levelWidth] = bonus;
					levelWidth++;
					bonus = 0;
				}
				if ((encData == ',') && (dirty == true)) {
					barriersLow[levelWidth] = bonus;
					levelWidth++;
					bonus = 0;
				}
				if ((encData == ',') && (isTutorial == true)) {
					barriersBase[levelWidth] = bonus;
					levelWidth++;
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
						if (spriteVisible[levelIndex][j]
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
						if (pickupVisible[levelIndex][i]) {
							spawn(coinsCollected, alarms, keysCollected, i);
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
								spawnParticle(coinsCollected, keysCollected, alarms, deathCount, n);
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
					if (levelWidth == 0) {
						playerY = bonus;
						bonus = 0;
						levelWidth++;
					} else if (levelWidth == 1) {
						playerX = bonus;
						levelWidth++;
						bonus = 0;
					}
				}
				if ((encData == ',') && (isQuit == true)) {
					if (levelWidth == 0) {
						mapType = bonus;
						bonus = 0;
						levelWidth++;
					} else if (levelWidth == 1) {
						mapParam = bonus;
						bonus = 0;
						levelWidth++;
					} else if (levelWidth == 2) {
						// Only a third value of exactly 1 sets energyFull; any other value leaves
						// it as resetState cleared it.
						if (bonus == 1) {
							energyFull = true;
							battleRound = 100;
						}
						bonus = 0;
						levelWidth++;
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
					eventData[levelWidth] = bonus;
					levelWidth++;
					bonus = 0;
				}
			}

			baseY = 29;
			stopped = false;
			updateCamera();
			dataReader.close();
			if (energyFull) battleRound = 100;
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
	 * enemyAnim hold at least 20 entries, slotActive and bulletActive 30, and the group, door and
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
			groupActive[j] = false;
			groupSize[j] = 0;
			for (int k = 0; k < 20; k++) {
				groupValues[j][k] = 0;
			}
		}

		for (int j2 = 0; j2 < 10; j2++) {
			doorActive[j2] = false;
		}

		for (int j2 = 0; j2 < 30; j2++) {
			bulletActive[j2] = false;
		}

		for (int j2 = 0; j2 < 10; j2++) {
			dropped[j2] = false;
		}
		for (int j2 = 0; j2 < eventData.length; j2++) {
			eventData[j2] = 0;
		}
		energyFull = false;
		frameCounter = 0;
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
		canDrag = false;
		blinking = false;
		animState = 0;
		bossDefeated = false;
		cameraLocked = false;
		comboCount = 0;
		comboPending = false;
		enemyIndex = 0;
		bubbleVisible = false;
		messageText = "";
		isDodged = false;
		effectActive = false;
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
					levelWidth = 0;
				}
				break;
			}
			case 'b' : {
				if (!isSfxOn) isSfxOn = true;
				else {
					isSfxOn = false;
					levelWidth = 0;
				}
				break;
			}
			case 'c' : {
				if (!dirty) dirty = true;
				else {
					dirty = false;
					levelWidth = 0;
				}
				break;
			}
			case 'd' : {
				if (!isTutorial) isTutorial = true;
				else {
					isTutorial = false;
					levelWidth = 0;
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
					levelWidth = 0;
				}
				break;
			}
			case 'f' : {
				if (!isAutoSave) isAutoSave = true;
				else {
					isAutoSave = false;
					levelWidth = 0;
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
					levelWidth = 0;
					highScore = 0;
				}
				break;
			}
			case 'h' : {
				if (!isDebug) isDebug = true;
				else {
					isDebug = false;
					levelWidth = 0;
				}
				break;
			}
			case 'i' : {
				if (!isReady) isReady = true;
				else {
					isReady = false;
					levelWidth = 0;
				}
				break;
			}
			case 'j' : {
				if (!isQuit) isQuit = true;
				else {
					isQuit = false;
					levelWidth = 0;
				}
				break;
			}
			case 'k' : {
				if (!isRestart) isRestart = true;
				else {
					isRestart = false;
					levelWidth = 0;
				}
				break;
			}
			case 'l' : {
				if (!isPortrait) isPortrait = true;
				else {
					isPortrait = false;
					levelWidth = 0;
				}
				break;
			}
		}
	}
}
