/*
 * Loads one game level from a bundled text resource into the canvas's fields after wiping the
 * previous level's runtime state. loadLevel may first save progress to a record store, then calls
 * resetState. It then skips to the level's number between 'z' markers and reads comma-ended
 * numbers up to 'x'. handleLevelTag turns letter tags into section flags, and whichever flag is
 * open decides which array or spawn call each number feeds. Parse state lives in shared fields
 * (parsedNumber, valueIndex, fieldIndex and the section flags), so these methods depend on each other's
 * side effects and call order.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Timer;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends FullCanvas
{
	public static final int[] ITEM_TABLE;
	public static final int[] TILE_TABLE;
	public Timer timer;
	public int currentScene;
	public Font font;
	public boolean blankScreen;
	public Image backImage;
	public int optionIndex;
	public DataInputStream input;
	public RecordStore recordStore = null;
	/**
	 * Name of the record store whose first record holds the saved level id followed by the spawn
	 * column and row.
	 */
	public String recordName = "record";
	public int initCol;
	public int initRow;
	/**
	 * Set to 1 here, but resetState puts it back to 0 on every level load.
	 */
	public int gameTicks = 1;
	public int cameraX;
	public int cameraY;
	public boolean cameraSnap;
	public boolean cameraLocked;
	/**
	 * Indexed by stage, then by the ordinal of a four-number group in the 'f' section; a true
	 * entry lets that group call spawnSprite.
	 */
	public boolean[][] spriteAlive;
	public boolean[] active;
	public boolean[] platformActive;
	public int[][] platformPath;
	public int[] platformStep;
	public int[] itemValues;
	public int actionType;
	public int actionFrame;
	public int idleTicks;
	public boolean airborne;
	public int airDrift;
	public int playerWidth;
	public int drawState;
	public boolean dashing;
	public int facing;
	public int attackFrame;
	public boolean dashAttacking;
	public boolean downHeld;
	public int action;
	public int hurtFrame;
	public boolean knockedBack;
	public boolean blocked;
	public boolean skillActive;
	public boolean stageFlag;
	public int autoRepeatCount;
	public int playerX;
	public int playerY;
	/**
	 * Per-stage selector: only the 'e' block whose ordinal equals this value is parsed for that
	 * stage.
	 */
	public int[] roomEnemyBlock;
	/**
	 * Counts closed 'e' blocks during parsing; resetState zeroes it so counting starts from the
	 * first block.
	 */
	public int enemyBlock;
	/**
	 * Per-stage gate for groups in the selected 'e' block, indexed like spriteAlive.
	 */
	public boolean[][] stageEnemies;
	public boolean[] enemyAlive;
	public int decisionDelay;
	public int runChance;
	public int attackChance;
	public int retreatThreshold;
	public int walkLeftThreshold;
	public int walkRightThreshold;
	public int[] enemyType2;
	public int focusEnemy;
	public boolean[] projectileActive;
	public boolean[] doorActive;
	/**
	 * Per-stage gate for three-number groups in the 'l' section.
	 */
	public boolean[][] triggerArmed;
	public boolean[] triggerActive;
	public boolean countdownActive;
	public boolean floorsOnFire;
	public int countdownLeft;
	public int stageIndex;
	public boolean leftHeld;
	public boolean rightHeld;
	public boolean fireHeld;
	public static final int[] LEVEL_IDS;
	public static final int[] BONUS_LEVEL_IDS;
	public boolean isBossLevel;
	public boolean messageShown;
	public String message;
	public boolean killLimitReached;
	public int killCount;
	public boolean energyFull;
	public boolean enemyKilled;
	public boolean firstLevelEntered;
	public int mapType;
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
	/**
	 * Next slot in the array of the open simple section; it is shared by all sections and reset to
	 * 0 whenever a section closes.
	 */
	public int valueIndex;
	/**
	 * Position inside the current fixed-size group of the 'f', 'l', 'e', 'i' or 'g' sections.
	 */
	public int fieldIndex;
	public int field0;
	public int field1;
	public int field2;
	public int field3;
	public int field4;
	public int field5;
	/**
	 * Together with field0 through field5, scratch storage that holds one group's numbers until
	 * the group is complete.
	 */
	public int field6;
	/**
	 * Accumulator for the decimal number being read. For example, "1","5" gives 1*10+5 = 15, which
	 * a following comma stores.
	 */
	public int parsedNumber;
	/**
	 * Collects the numbers of one 'g' section for loadPlatformPath; at least 20 entries are
	 * assumed because callers clear 20.
	 */
	public int[] argBuffer;
	public int[] decorData;
	public int levelWidth;

		/**
		 * spawnX and spawnY become the player position unless an 'h' section overrides them.
		 * Errors while reading the resource are printed and leave the level partly loaded.
		 */
		private void loadLevel(int levelId, int spawnX, int spawnY)
	{
		if (levelId == LEVEL_IDS[0])
		{
			firstLevelEntered = true;
		}
		this.initCol = spawnX;
		this.initRow = spawnY;
		boolean isBonusLevel = false;
		// The loop has no early exit, so duplicate ids in BONUS_LEVEL_IDS are harmless.
		for (int i = 0; i < BONUS_LEVEL_IDS.length; i++)
		{
			if (levelId == BONUS_LEVEL_IDS[i])
			{
				isBonusLevel = true;
			}
		}
		// Progress is saved only for bonus levels and only if the level id is higher than the
		// stored one, so replaying an earlier level never lowers it. Any record-store error is
		// ignored and loading continues.
		if (isBonusLevel)
		{
			try
			{
				int savedLevel = 0;
				this.recordStore = RecordStore.openRecordStore(this.recordName, true);
				if (this.recordStore.getNumRecords() > 0)
				{
					byte[] data = this.recordStore.getRecord(1);
					DataInputStream dais = new DataInputStream(new ByteArrayInputStream(data));
					// Only the first int (the level id) is needed for the comparison; the spawn
					// ints are skipped.
					savedLevel = dais.readInt();
				}
				this.recordStore.closeRecordStore();
				if (levelId > savedLevel)
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					dos.writeInt(levelId);
					dos.writeInt(spawnX);
					dos.writeInt(spawnY);
					dos.close();
					byte[] data = baos.toByteArray();
					this.recordStore = RecordStore.openRecordStore(this.recordName, true);
					if (this.recordStore.getNumRecords() > 0)
					{
						// Record 1 is overwritten in place so the store keeps a single progress
						// record.
						this.recordStore.setRecord(1, data, 0, data.length);
					}
					else
					{
						this.recordStore.addRecord(data, 0, data.length);
					}
					this.recordStore.closeRecordStore();
				}
			}
			catch (Exception e)
			{
				try
				{
					this.recordStore.closeRecordStore();
				}
				catch (Exception notOpen)
				{
				}
			}
		}
		if (isBonusId(levelId))
		{
			this.isBossLevel = true;
		}
		else
		{
			this.isBossLevel = false;
		}
		this.playerX = spawnX;
		this.playerY = spawnY;
		// -1 clears the focus, since no enemy exists before the sections below spawn them.
		this.focusEnemy = -1;
		this.knockedBack = false;
		int enemyOrdinal = 0;
		int spriteOrdinal = 0;
		int effectOrdinal = 0;
		this.stageIndex = findStageIndex(levelId);
		// Must run before parsing because parsing writes into the arrays and counters this clears,
		// notably enemyBlock, which selects the 'e' block.
		this.resetState();
		try
		{
			this.input = new DataInputStream(this.getClass().getResourceAsStream("/qoq.txt"));
			byte ch = this.input.readByte();
			this.parsedNumber = 0;
			this.valueIndex = 0;
			boolean inBlockId = false;
			this.field0 = 0;
			this.field1 = 0;
			this.field2 = 0;
			this.field3 = 0;
			this.field4 = 0;
			this.field5 = 0;
			this.field6 = 0;
			for (int i = 0; i < 20; i++)
			{
				this.argBuffer[i] = 0;
			}
			// Digits are accumulated only between an opening and closing 'z'. Each opening 'z'
			// restarts the count, and the loop exits right after a closing 'z' whose number equals
			// levelId. For example, with levelId 12, "z3z...z12z" skips block 3 and stops after
			// "12". If no block matches, readByte reaches the end of the stream and throws, which
			// the outer catch prints.
			int currentLevel = 0;
			// skip ahead to the level number enclosed in 'z' markers that matches levelId
			while (currentLevel != levelId || ch != 122)
			{
				ch = this.input.readByte();
				if (inBlockId && ch >= 48 && ch <= 57)
				{
					currentLevel = currentLevel * 10 + ch - 48;
				}
				if (!inBlockId)
				{
					if (ch == 122)
					{
						inBlockId = true;
						currentLevel = 0;
					}
				}
				else if (inBlockId && ch == 122)
				{
					inBlockId = false;
					this.parsedNumber = 0;
				}
			}
			// read the level data up to 'x'; '/' toggles skipped text, letters toggle sections, ',' ends a number
			boolean outsideComment = true;
			while (ch != 120)
			{
				ch = this.input.readByte();
				if (outsideComment && ch == 47)
				{
					outsideComment = false;
				}
				else if (!outsideComment && ch == 47)
				{
					outsideComment = true;
				}
				if (!outsideComment)
				{
					continue;
				}
				// Tags are handled before the digit and comma checks, so a closing tag resets
				// valueIndex before any later number is stored.
				this.handleLevelTag(ch);
				if (ch >= 48 && ch <= 57)
				{
					this.parsedNumber = this.parsedNumber * 10 + ch - 48;
				}
				// A comma in a simple section stores the finished number at valueIndex and starts
				// a new one. For example, "a3,15,a" fills barriersGround[0]=3 and [1]=15.
				if (ch == 44 && this.readingBarriersGround)
				{
					this.barriersGround[this.valueIndex] = this.parsedNumber;
					this.valueIndex++;
					this.parsedNumber = 0;
				}
				if (ch == 44 && this.readingBarriersMid)
				{
					this.barriersMid[this.valueIndex] = this.parsedNumber;
					this.valueIndex++;
					this.parsedNumber = 0;
				}
				if (ch == 44 && this.readingBarriersUpper)
				{
					this.barriersUpper[this.valueIndex] = this.parsedNumber;
					this.valueIndex++;
					this.parsedNumber = 0;
				}
				if (ch == 44 && this.readingBarriersHighest)
				{
					this.barriersHighest[this.valueIndex] = this.parsedNumber;
					this.valueIndex++;
					this.parsedNumber = 0;
				}
				// 'f' numbers come in groups of four. After the fourth, spawnSprite gets them with
				// the group ordinal spriteOrdinal, which advances even when the gate blocks the
				// spawn, so ordinals stay aligned with spriteAlive.
				if (ch == 44 && this.readingSprites)
				{
					if (this.fieldIndex == 0)
					{
						this.field0 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					else if (this.fieldIndex == 1)
					{
						this.field1 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					else if (this.fieldIndex == 2)
					{
						this.field2 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					else if (this.fieldIndex == 3)
					{
						this.field3 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					this.fieldIndex++;
					if (this.fieldIndex >= 4)
					{
						this.fieldIndex = 0;
						if (this.spriteAlive[this.stageIndex][spriteOrdinal] || isSpecialId(LEVEL_IDS[this.stageIndex - 1]))
						{
							this.spawnSprite(this.field0, this.field1, this.field2, this.field3, spriteOrdinal);
						}
						spriteOrdinal++;
					}
				}
				// 'l' numbers come in groups of three. addTrigger receives them in the order first,
				// third, second, with ordinal effectOrdinal counted whether or not the triggerArmed flag
				// allows the trigger.
				if (ch == 44 && this.readingTriggers)
				{
					if (this.fieldIndex == 0)
					{
						this.field0 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					else if (this.fieldIndex == 1)
					{
						this.field1 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					else if (this.fieldIndex == 2)
					{
						this.field2 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					this.fieldIndex++;
					if (this.fieldIndex >= 3)
					{
						this.fieldIndex = 0;
						if (this.triggerArmed[this.stageIndex][effectOrdinal])
						{
							this.addTrigger(this.field0, this.field2, this.field1, effectOrdinal);
						}
						effectOrdinal++;
					}
				}
				if (ch == 44 && this.readingEnemies)
				{
					// Only the block whose ordinal matches this stage's roomEnemyBlock entry is read.
					// For example, with a value of 1 the first block's numbers are discarded and
					// the second block's groups spawn. Discarded numbers are zeroed at each comma.
					if (this.enemyBlock == this.roomEnemyBlock[this.stageIndex])
					{
						if (this.fieldIndex == 0)
						{
							this.field0 = this.parsedNumber;
							this.parsedNumber = 0;
						}
						else if (this.fieldIndex == 1)
						{
							this.field1 = this.parsedNumber;
							this.parsedNumber = 0;
						}
						else if (this.fieldIndex == 2)
						{
							this.field2 = this.parsedNumber;
							this.parsedNumber = 0;
						}
						else if (this.fieldIndex == 3)
						{
							this.field3 = this.parsedNumber;
							this.parsedNumber = 0;
						}
						this.fieldIndex++;
						if (this.fieldIndex >= 4)
						{
							this.fieldIndex = 0;
							if (this.stageEnemies[this.stageIndex][enemyOrdinal] || isSpecialId(LEVEL_IDS[this.stageIndex - 1]))
							{
								this.spawnEnemy(this.field0, this.field1, this.field2, this.field3, enemyOrdinal);
							}
							enemyOrdinal++;
						}
					}
					else
					{
						this.parsedNumber = 0;
					}
				}
				// 'i' groups have seven numbers and always spawn. addDoor receives them
				// reordered as fields 2, 1, 3, 0, 5, 4, 6.
				if (ch == 44 && this.readingDoors)
				{
					if (this.fieldIndex == 0)
					{
						this.field0 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					else if (this.fieldIndex == 1)
					{
						this.field1 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					else if (this.fieldIndex == 2)
					{
						this.field2 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					else if (this.fieldIndex == 3)
					{
						this.field3 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					else if (this.fieldIndex == 4)
					{
						this.field4 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					else if (this.fieldIndex == 5)
					{
						this.field5 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					else if (this.fieldIndex == 6)
					{
						this.field6 = this.parsedNumber;
						this.parsedNumber = 0;
					}
					this.fieldIndex++;
					if (this.fieldIndex >= 7)
					{
						this.fieldIndex = 0;
						this.addDoor(this.field2, this.field1, this.field3, this.field0, this.field5, this.field4, this.field6);
					}
				}
				// Numbers are buffered in order; the closing 'g' tag passes the buffer to
				// loadPlatformPath.
				if (ch == 44 && this.readingPlatformPath)
				{
					this.argBuffer[this.fieldIndex] = this.parsedNumber;
					this.parsedNumber = 0;
					this.fieldIndex++;
				}
				// The first number is the row (playerY) and the second the column (playerX), the
				// reverse of loadLevel's parameter order.
				if (ch == 44 && this.readingStartPos)
				{
					if (this.valueIndex == 0)
					{
						this.playerY = this.parsedNumber;
						this.parsedNumber = 0;
						this.valueIndex++;
					}
					else if (this.valueIndex == 1)
					{
						this.playerX = this.parsedNumber;
						this.valueIndex++;
						this.parsedNumber = 0;
					}
				}
				// Holds three numbers in order: mapType, levelWidth, and a flag where 1 starts
				// the countdown.
				if (ch == 44 && this.readingLevelInfo)
				{
					if (this.valueIndex == 0)
					{
						this.mapType = this.parsedNumber;
						this.parsedNumber = 0;
						this.valueIndex++;
					}
					else if (this.valueIndex == 1)
					{
						this.levelWidth = this.parsedNumber;
						this.parsedNumber = 0;
						this.valueIndex++;
					}
					else if (this.valueIndex == 2)
					{
						if (this.parsedNumber == 1)
						{
							this.countdownActive = true;
							this.countdownLeft = 100;
						}
						this.parsedNumber = 0;
						this.valueIndex++;
					}
					// These tuning values are reassigned at every comma of the 'j' section, so
					// they are fixed constants rather than read from the resource.
					this.decisionDelay = 5;
					this.runChance = 30;
					this.attackChance = 40;
					this.retreatThreshold = 50;
					this.walkLeftThreshold = 70;
					this.walkRightThreshold = 90;
				}
				if (ch == 44 && this.readingDecorations)
				{
					this.decorData[this.valueIndex] = this.parsedNumber;
					this.valueIndex++;
					this.parsedNumber = 0;
				}
			}
			// The camera is recomputed only after parsing, because 'h' may have moved the player.
			this.playerWidth = 29;
			this.cameraSnap = false;
			this.updateCamera();
			this.input.close();
			if (this.countdownActive)
			{
				this.countdownLeft = 100;
			}
			// A first level that sets no column falls back to a fixed start at (5, 170) with zero
			// offsets.
			if (levelId == LEVEL_IDS[0] && this.playerX == 0)
			{
				this.playerX = 5;
				this.playerY = 170;
				this.cameraX = 0;
				this.cameraY = 0;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only per-level runtime state is cleared. Persistent per-stage tables such as spriteAlive,
	 * triggerArmed, stageEnemies and roomEnemyBlock are left alone so earlier progress survives a reload.
	 * barriersMid, barriersUpper and barriersHighest must be at least as long as barriersGround.
	 */
	private void resetState()
	{
		for (int i = 0; i < this.barriersGround.length; i++)
		{
			this.barriersGround[i] = 0;
			this.barriersMid[i] = 0;
			this.barriersUpper[i] = 0;
			this.barriersHighest[i] = 0;
		}
		for (int i = 0; i < 20; i++)
		{
			this.enemyAlive[i] = false;
			this.enemyType2[i] = 0;
		}
		for (int i = 0; i < 30; i++)
		{
			this.active[i] = false;
		}
		for (int i = 0; i < 10; i++)
		{
			this.platformActive[i] = false;
			this.platformStep[i] = 0;
			for (int j = 0; j < 20; j++)
			{
				this.platformPath[i][j] = 0;
			}
		}
		for (int i = 0; i < 10; i++)
		{
			this.doorActive[i] = false;
		}
		for (int i = 0; i < 30; i++)
		{
			this.projectileActive[i] = false;
		}
		for (int i = 0; i < 10; i++)
		{
			this.triggerActive[i] = false;
		}
		for (int i = 0; i < this.decorData.length; i++)
		{
			this.decorData[i] = 0;
		}
		// Cleared so that only a 'j' section with flag 1 can start a countdown.
		this.countdownActive = false;
		this.gameTicks = 0;
		this.actionType = 0;
		this.actionFrame = 0;
		this.idleTicks = 0;
		this.leftHeld = false;
		this.rightHeld = false;
		this.fireHeld = false;
		this.downHeld = false;
		this.action = 0;
		this.dashAttacking = false;
		this.skillActive = false;
		this.attackFrame = 0;
		this.airborne = false;
		this.dashing = false;
		this.blocked = false;
		this.airDrift = 0;
		this.knockedBack = false;
		this.hurtFrame = 0;
		this.cameraLocked = false;
		this.autoRepeatCount = 0;
		this.stageFlag = false;
		this.enemyBlock = 0;
		this.messageShown = false;
		this.message = "";
		this.enemyKilled = false;
		this.energyFull = false;
		this.killLimitReached = false;
		this.killCount = 0;
		this.floorsOnFire = false;
		// facing 2 starts drawState at 1; every other facing starts it at 0.
		if (this.facing == 2)
		{
			this.drawState = 1;
		}
		else
		{
			this.drawState = 0;
		}
	}

	// each letter 'a'..'l' opens its section the first time and closes it the second time
	private void handleLevelTag(byte tag)
	{
		// Bytes 97 to 108 are the ASCII letters 'a' to 'l'; any other byte, including digits,
		// commas and 'x', falls through unchanged.
		switch (tag)
		{
			case 97:
				if (!this.readingBarriersGround)
				{
					this.readingBarriersGround = true;
				}
				else
				{
					this.readingBarriersGround = false;
					this.valueIndex = 0;
				}
				break;
			case 98:
				if (!this.readingBarriersMid)
				{
					this.readingBarriersMid = true;
				}
				else
				{
					this.readingBarriersMid = false;
					this.valueIndex = 0;
				}
				break;
			case 99:
				if (!this.readingBarriersUpper)
				{
					this.readingBarriersUpper = true;
				}
				else
				{
					this.readingBarriersUpper = false;
					this.valueIndex = 0;
				}
				break;
			case 100:
				if (!this.readingBarriersHighest)
				{
					this.readingBarriersHighest = true;
				}
				else
				{
					this.readingBarriersHighest = false;
					this.valueIndex = 0;
				}
				break;
			case 101:
				if (!this.readingEnemies)
				{
					this.readingEnemies = true;
				}
				else
				{
					// Closing an 'e' block advances the block ordinal that loadLevel compares with
					// roomEnemyBlock.
					this.readingEnemies = false;
					this.enemyBlock++;
					this.valueIndex = 0;
				}
				break;
			case 102:
				if (!this.readingSprites)
				{
					this.readingSprites = true;
				}
				else
				{
					this.readingSprites = false;
					this.valueIndex = 0;
				}
				break;
			case 103:
				if (!this.readingPlatformPath)
				{
					this.readingPlatformPath = true;
				}
				else
				{
					// The closing 'g' flushes the buffered numbers, then clears the buffer and
					// both indices so the next 'g' block starts empty.
					this.readingPlatformPath = false;
					this.loadPlatformPath(this.argBuffer);
					for (int j = 0; j < 20; j++)
					{
						this.argBuffer[j] = 0;
					}
					this.valueIndex = 0;
					this.fieldIndex = 0;
				}
				break;
			case 104:
				if (!this.readingStartPos)
				{
					this.readingStartPos = true;
				}
				else
				{
					this.readingStartPos = false;
					this.valueIndex = 0;
				}
				break;
			case 105:
				if (!this.readingDoors)
				{
					this.readingDoors = true;
				}
				else
				{
					this.readingDoors = false;
					this.valueIndex = 0;
				}
				break;
			case 106:
				if (!this.readingLevelInfo)
				{
					this.readingLevelInfo = true;
				}
				else
				{
					this.readingLevelInfo = false;
					this.valueIndex = 0;
				}
				break;
			case 107:
				if (!this.readingDecorations)
				{
					this.readingDecorations = true;
				}
				else
				{
					this.readingDecorations = false;
					this.valueIndex = 0;
				}
				break;
			case 108:
				if (!this.readingTriggers)
				{
					this.readingTriggers = true;
				}
				else
				{
					this.readingTriggers = false;
					this.valueIndex = 0;
				}
				break;
			default:
				break;
		}
	}

}
