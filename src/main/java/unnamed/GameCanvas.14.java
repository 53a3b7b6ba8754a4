/*
 * Loads one game level from a bundled text resource into the canvas's fields after wiping the
 * previous level's runtime state. loadLevel may first save progress to a record store, then calls
 * resetState. It then skips to the level's number between 'z' markers and reads comma-ended
 * numbers up to 'x'. handleLevelTag turns letter tags into section flags, and whichever flag is
 * open decides which array or spawn call each number feeds. Parse state lives in shared fields
 * (fadeY, valueIndex, fieldIndex and the section flags), so these methods depend on each other's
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
	public int counter;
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
	public int animFrame = 1;
	public int startOffsetX;
	public int startOffsetY;
	public boolean cameraSnap;
	public boolean cameraLocked;
	/**
	 * Indexed by stage, then by the ordinal of a four-number group in the 'f' section; a true
	 * entry lets that group call spawnSprite.
	 */
	public boolean[][] doorOpened;
	public boolean[] active;
	public boolean[] pickupActive;
	public int[][] enemyFrames;
	public int[] enemyTimers;
	public int[] itemValues;
	public int bonusA;
	public int ammo;
	public int bonusC;
	public boolean airborne;
	public int boostLevel;
	public int playerWidth;
	public int animFrame2;
	public boolean attacking;
	public int difficulty;
	public int comboCount;
	public boolean dragging;
	public boolean menuTouched;
	public int action;
	public int animStep;
	public boolean bossActive;
	public boolean blocked;
	public boolean attackBlocked;
	public boolean stageFlag;
	public int bonusCount;
	public int playerX;
	public int playerY;
	/**
	 * Per-stage selector: only the 'e' block whose ordinal equals this value is parsed for that
	 * stage.
	 */
	public int[] itemCounts;
	/**
	 * Counts closed 'e' blocks during parsing; resetState zeroes it so counting starts from the
	 * first block.
	 */
	public int scoreB;
	/**
	 * Per-stage gate for groups in the selected 'e' block, indexed like doorOpened.
	 */
	public boolean[][] occupied;
	public boolean[] enemyAlive;
	public int decisionInterval;
	public int jumpChance;
	public int attackChance;
	public int friction;
	public int fallSpeed;
	public int highThreshold;
	public int[] enemyType2;
	public int focusEnemy;
	public boolean[] ballActive;
	public boolean[] bulletActive;
	/**
	 * Per-stage gate for three-number groups in the 'l' section.
	 */
	public boolean[][] chestOpened;
	public boolean[] doorOpen;
	public boolean cutscene;
	public boolean bossIntro;
	public int cutsceneTimer;
	public int stageIndex;
	public boolean buttonA;
	public boolean buttonB;
	public boolean buttonC;
	public static final int[] LEVEL_IDS;
	public static final int[] BONUS_LEVEL_IDS;
	public boolean isBossLevel;
	public boolean messageShown;
	public String message;
	public boolean hasShield;
	public int killCount;
	public boolean fadeOut2;
	public boolean dirty;
	public boolean hasBlueKey;
	public int bestScore;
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
	/**
	 * Next slot in the array of the open simple section; it is shared by all sections and reset to
	 * 0 whenever a section closes.
	 */
	public int valueIndex;
	/**
	 * Position inside the current fixed-size group of the 'f', 'l', 'e', 'i' or 'g' sections.
	 */
	public int fieldIndex;
	public int cameraX;
	public int cameraY2;
	public int scrollX;
	public int scrollY;
	public int shakeX;
	public int shakeY;
	/**
	 * Together with cameraX through shakeY, scratch storage that holds one group's numbers until
	 * the group is complete.
	 */
	public int fadeX;
	/**
	 * Accumulator for the decimal number being read. For example, "1","5" gives 1*10+5 = 15, which
	 * a following comma stores.
	 */
	public int fadeY;
	/**
	 * Collects the numbers of one 'g' section for loadPlatformPath; at least 20 entries are
	 * assumed because callers clear 20.
	 */
	public int[] argBuffer;
	public int[] effectTimers;
	public int levelWidth;

		/**
		 * spawnX and spawnY become the player position unless an 'h' section overrides them.
		 * Errors while reading the resource are printed and leave the level partly loaded.
		 */
		private void loadLevel(int levelId, int spawnX, int spawnY)
	{
		if (levelId == LEVEL_IDS[0])
		{
			hasBlueKey = true;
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
		this.bossActive = false;
		int enemyOrdinal = 0;
		int spriteOrdinal = 0;
		int effectOrdinal = 0;
		this.stageIndex = findStageIndex(levelId);
		// Must run before parsing because parsing writes into the arrays and counters this clears,
		// notably scoreB, which selects the 'e' block.
		this.resetState();
		try
		{
			this.input = new DataInputStream(this.getClass().getResourceAsStream("/qoq.txt"));
			byte ch = this.input.readByte();
			this.fadeY = 0;
			this.valueIndex = 0;
			boolean insideComment = false;
			this.cameraX = 0;
			this.cameraY2 = 0;
			this.scrollX = 0;
			this.scrollY = 0;
			this.shakeX = 0;
			this.shakeY = 0;
			this.fadeX = 0;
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
				if (insideComment && ch >= 48 && ch <= 57)
				{
					currentLevel = currentLevel * 10 + ch - 48;
				}
				if (!insideComment)
				{
					if (ch == 122)
					{
						insideComment = true;
						currentLevel = 0;
					}
				}
				else if (insideComment && ch == 122)
				{
					insideComment = false;
					this.fadeY = 0;
				}
			}
			// read the level data up to 'x'; '/' toggles skipped text, letters toggle sections, ',' ends a number
			boolean canReadNextInt = true;
			while (ch != 120)
			{
				ch = this.input.readByte();
				if (canReadNextInt && ch == 47)
				{
					canReadNextInt = false;
				}
				else if (!canReadNextInt && ch == 47)
				{
					canReadNextInt = true;
				}
				if (!canReadNextInt)
				{
					continue;
				}
				// Tags are handled before the digit and comma checks, so a closing tag resets
				// valueIndex before any later number is stored.
				this.handleLevelTag(ch);
				if (ch >= 48 && ch <= 57)
				{
					this.fadeY = this.fadeY * 10 + ch - 48;
				}
				// A comma in a simple section stores the finished number at valueIndex and starts
				// a new one. For example, "a3,15,a" fills bottomObstacles[0]=3 and [1]=15.
				if (ch == 44 && this.inRoomSection)
				{
					this.bottomObstacles[this.valueIndex] = this.fadeY;
					this.valueIndex++;
					this.fadeY = 0;
				}
				if (ch == 44 && this.inBlockSectionB)
				{
					this.colValues[this.valueIndex] = this.fadeY;
					this.valueIndex++;
					this.fadeY = 0;
				}
				if (ch == 44 && this.inBlockSectionC)
				{
					this.bottomRowItems[this.valueIndex] = this.fadeY;
					this.valueIndex++;
					this.fadeY = 0;
				}
				if (ch == 44 && this.inBlockSectionD)
				{
					this.flagValues[this.valueIndex] = this.fadeY;
					this.valueIndex++;
					this.fadeY = 0;
				}
				// 'f' numbers come in groups of four. After the fourth, spawnSprite gets them with
				// the group ordinal spriteOrdinal, which advances even when the gate blocks the
				// spawn, so ordinals stay aligned with doorOpened.
				if (ch == 44 && this.inSpikeSection)
				{
					if (this.fieldIndex == 0)
					{
						this.cameraX = this.fadeY;
						this.fadeY = 0;
					}
					else if (this.fieldIndex == 1)
					{
						this.cameraY2 = this.fadeY;
						this.fadeY = 0;
					}
					else if (this.fieldIndex == 2)
					{
						this.scrollX = this.fadeY;
						this.fadeY = 0;
					}
					else if (this.fieldIndex == 3)
					{
						this.scrollY = this.fadeY;
						this.fadeY = 0;
					}
					this.fieldIndex++;
					if (this.fieldIndex >= 4)
					{
						this.fieldIndex = 0;
						if (this.doorOpened[this.stageIndex][spriteOrdinal] || isSpecialId(LEVEL_IDS[this.stageIndex - 1]))
						{
							this.spawnSprite(this.cameraX, this.cameraY2, this.scrollX, this.scrollY, spriteOrdinal);
						}
						spriteOrdinal++;
					}
				}
				// 'l' numbers come in groups of three. addEffect receives them in the order first,
				// third, second, with ordinal effectOrdinal counted whether or not the chest flag
				// allows the effect.
				if (ch == 44 && this.inBlockSectionL)
				{
					if (this.fieldIndex == 0)
					{
						this.cameraX = this.fadeY;
						this.fadeY = 0;
					}
					else if (this.fieldIndex == 1)
					{
						this.cameraY2 = this.fadeY;
						this.fadeY = 0;
					}
					else if (this.fieldIndex == 2)
					{
						this.scrollX = this.fadeY;
						this.fadeY = 0;
					}
					this.fieldIndex++;
					if (this.fieldIndex >= 3)
					{
						this.fieldIndex = 0;
						if (this.chestOpened[this.stageIndex][effectOrdinal])
						{
							this.addEffect(this.cameraX, this.scrollX, this.cameraY2, effectOrdinal);
						}
						effectOrdinal++;
					}
				}
				if (ch == 44 && this.inEnemySection)
				{
					// Only the block whose ordinal matches this stage's itemCounts entry is read.
					// For example, with a value of 1 the first block's numbers are discarded and
					// the second block's groups spawn. Discarded numbers are zeroed at each comma.
					if (this.scoreB == this.itemCounts[this.stageIndex])
					{
						if (this.fieldIndex == 0)
						{
							this.cameraX = this.fadeY;
							this.fadeY = 0;
						}
						else if (this.fieldIndex == 1)
						{
							this.cameraY2 = this.fadeY;
							this.fadeY = 0;
						}
						else if (this.fieldIndex == 2)
						{
							this.scrollX = this.fadeY;
							this.fadeY = 0;
						}
						else if (this.fieldIndex == 3)
						{
							this.scrollY = this.fadeY;
							this.fadeY = 0;
						}
						this.fieldIndex++;
						if (this.fieldIndex >= 4)
						{
							this.fieldIndex = 0;
							if (this.occupied[this.stageIndex][enemyOrdinal] || isSpecialId(LEVEL_IDS[this.stageIndex - 1]))
							{
								this.spawnSprite2(this.cameraX, this.cameraY2, this.scrollX, this.scrollY, enemyOrdinal);
							}
							enemyOrdinal++;
						}
					}
					else
					{
						this.fadeY = 0;
					}
				}
				// 'i' groups have seven numbers and always spawn. spawnBullet receives them
				// reordered as fields 2, 1, 3, 0, 5, 4, 6.
				if (ch == 44 && this.inBlockSectionI)
				{
					if (this.fieldIndex == 0)
					{
						this.cameraX = this.fadeY;
						this.fadeY = 0;
					}
					else if (this.fieldIndex == 1)
					{
						this.cameraY2 = this.fadeY;
						this.fadeY = 0;
					}
					else if (this.fieldIndex == 2)
					{
						this.scrollX = this.fadeY;
						this.fadeY = 0;
					}
					else if (this.fieldIndex == 3)
					{
						this.scrollY = this.fadeY;
						this.fadeY = 0;
					}
					else if (this.fieldIndex == 4)
					{
						this.shakeX = this.fadeY;
						this.fadeY = 0;
					}
					else if (this.fieldIndex == 5)
					{
						this.shakeY = this.fadeY;
						this.fadeY = 0;
					}
					else if (this.fieldIndex == 6)
					{
						this.fadeX = this.fadeY;
						this.fadeY = 0;
					}
					this.fieldIndex++;
					if (this.fieldIndex >= 7)
					{
						this.fieldIndex = 0;
						this.spawnBullet(this.scrollX, this.cameraY2, this.scrollY, this.cameraX, this.shakeY, this.shakeX, this.fadeX);
					}
				}
				// Numbers are buffered in order; the closing 'g' tag passes the buffer to
				// loadPlatformPath.
				if (ch == 44 && this.inArraySection)
				{
					this.argBuffer[this.fieldIndex] = this.fadeY;
					this.fadeY = 0;
					this.fieldIndex++;
				}
				// The first number is the row (playerY) and the second the column (playerX), the
				// reverse of loadLevel's parameter order.
				if (ch == 44 && this.inBlockSectionH)
				{
					if (this.valueIndex == 0)
					{
						this.playerY = this.fadeY;
						this.fadeY = 0;
						this.valueIndex++;
					}
					else if (this.valueIndex == 1)
					{
						this.playerX = this.fadeY;
						this.valueIndex++;
						this.fadeY = 0;
					}
				}
				// Holds three numbers in order: bestScore, levelWidth, and a flag where 1 starts
				// the cutscene.
				if (ch == 44 && this.inInfoSection)
				{
					if (this.valueIndex == 0)
					{
						this.bestScore = this.fadeY;
						this.fadeY = 0;
						this.valueIndex++;
					}
					else if (this.valueIndex == 1)
					{
						this.levelWidth = this.fadeY;
						this.fadeY = 0;
						this.valueIndex++;
					}
					else if (this.valueIndex == 2)
					{
						if (this.fadeY == 1)
						{
							this.cutscene = true;
							this.cutsceneTimer = 100;
						}
						this.fadeY = 0;
						this.valueIndex++;
					}
					// These tuning values are reassigned at every comma of the 'j' section, so
					// they are fixed constants rather than read from the resource.
					this.decisionInterval = 5;
					this.jumpChance = 30;
					this.attackChance = 40;
					this.friction = 50;
					this.fallSpeed = 70;
					this.highThreshold = 90;
				}
				if (ch == 44 && this.inBlockSectionK)
				{
					this.effectTimers[this.valueIndex] = this.fadeY;
					this.valueIndex++;
					this.fadeY = 0;
				}
			}
			// The camera is recomputed only after parsing, because 'h' may have moved the player.
			this.playerWidth = 29;
			this.cameraSnap = false;
			this.updateCamera();
			this.input.close();
			if (this.cutscene)
			{
				this.cutsceneTimer = 100;
			}
			// A first level that sets no column falls back to a fixed start at (5, 170) with zero
			// offsets.
			if (levelId == LEVEL_IDS[0] && this.playerX == 0)
			{
				this.playerX = 5;
				this.playerY = 170;
				this.startOffsetX = 0;
				this.startOffsetY = 0;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only per-level runtime state is cleared. Persistent per-stage tables such as doorOpened,
	 * chestOpened, occupied and itemCounts are left alone so earlier progress survives a reload.
	 * colValues, bottomRowItems and flagValues must be at least as long as bottomObstacles.
	 */
	private void resetState()
	{
		for (int i = 0; i < this.bottomObstacles.length; i++)
		{
			this.bottomObstacles[i] = 0;
			this.colValues[i] = 0;
			this.bottomRowItems[i] = 0;
			this.flagValues[i] = 0;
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
			this.pickupActive[i] = false;
			this.enemyTimers[i] = 0;
			for (int j = 0; j < 20; j++)
			{
				this.enemyFrames[i][j] = 0;
			}
		}
		for (int i = 0; i < 10; i++)
		{
			this.bulletActive[i] = false;
		}
		for (int i = 0; i < 30; i++)
		{
			this.ballActive[i] = false;
		}
		for (int i = 0; i < 10; i++)
		{
			this.doorOpen[i] = false;
		}
		for (int i = 0; i < this.effectTimers.length; i++)
		{
			this.effectTimers[i] = 0;
		}
		// Cleared so that only a 'j' section with flag 1 can start a cutscene.
		this.cutscene = false;
		this.animFrame = 0;
		this.bonusA = 0;
		this.ammo = 0;
		this.bonusC = 0;
		this.buttonA = false;
		this.buttonB = false;
		this.buttonC = false;
		this.menuTouched = false;
		this.action = 0;
		this.dragging = false;
		this.attackBlocked = false;
		this.comboCount = 0;
		this.airborne = false;
		this.attacking = false;
		this.blocked = false;
		this.boostLevel = 0;
		this.bossActive = false;
		this.animStep = 0;
		this.cameraLocked = false;
		this.bonusCount = 0;
		this.stageFlag = false;
		this.scoreB = 0;
		this.messageShown = false;
		this.message = "";
		this.dirty = false;
		this.fadeOut2 = false;
		this.hasShield = false;
		this.killCount = 0;
		this.bossIntro = false;
		// Difficulty 2 starts animFrame2 at 1; every other difficulty starts it at 0.
		if (this.difficulty == 2)
		{
			this.animFrame2 = 1;
		}
		else
		{
			this.animFrame2 = 0;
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
				if (!this.inRoomSection)
				{
					this.inRoomSection = true;
				}
				else
				{
					this.inRoomSection = false;
					this.valueIndex = 0;
				}
				break;
			case 98:
				if (!this.inBlockSectionB)
				{
					this.inBlockSectionB = true;
				}
				else
				{
					this.inBlockSectionB = false;
					this.valueIndex = 0;
				}
				break;
			case 99:
				if (!this.inBlockSectionC)
				{
					this.inBlockSectionC = true;
				}
				else
				{
					this.inBlockSectionC = false;
					this.valueIndex = 0;
				}
				break;
			case 100:
				if (!this.inBlockSectionD)
				{
					this.inBlockSectionD = true;
				}
				else
				{
					this.inBlockSectionD = false;
					this.valueIndex = 0;
				}
				break;
			case 101:
				if (!this.inEnemySection)
				{
					this.inEnemySection = true;
				}
				else
				{
					// Closing an 'e' block advances the block ordinal that loadLevel compares with
					// itemCounts.
					this.inEnemySection = false;
					this.scoreB++;
					this.valueIndex = 0;
				}
				break;
			case 102:
				if (!this.inSpikeSection)
				{
					this.inSpikeSection = true;
				}
				else
				{
					this.inSpikeSection = false;
					this.valueIndex = 0;
				}
				break;
			case 103:
				if (!this.inArraySection)
				{
					this.inArraySection = true;
				}
				else
				{
					// The closing 'g' flushes the buffered numbers, then clears the buffer and
					// both indices so the next 'g' block starts empty.
					this.inArraySection = false;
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
				if (!this.inBlockSectionH)
				{
					this.inBlockSectionH = true;
				}
				else
				{
					this.inBlockSectionH = false;
					this.valueIndex = 0;
				}
				break;
			case 105:
				if (!this.inBlockSectionI)
				{
					this.inBlockSectionI = true;
				}
				else
				{
					this.inBlockSectionI = false;
					this.valueIndex = 0;
				}
				break;
			case 106:
				if (!this.inInfoSection)
				{
					this.inInfoSection = true;
				}
				else
				{
					this.inInfoSection = false;
					this.valueIndex = 0;
				}
				break;
			case 107:
				if (!this.inBlockSectionK)
				{
					this.inBlockSectionK = true;
				}
				else
				{
					this.inBlockSectionK = false;
					this.valueIndex = 0;
				}
				break;
			case 108:
				if (!this.inBlockSectionL)
				{
					this.inBlockSectionL = true;
				}
				else
				{
					this.inBlockSectionL = false;
					this.valueIndex = 0;
				}
				break;
			default:
				break;
		}
	}

}
