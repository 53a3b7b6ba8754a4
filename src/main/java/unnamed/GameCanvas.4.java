/*
 * Full-screen canvas that runs a scene state machine. The integer currentScene picks which update, key
 * and paint routine runs, a 60 ms timer drives updateScene, and setScene switches scenes with a
 * full repaint that finishes before it returns. Every entry point raises busy2, so a timer tick
 * that arrives while a handler is running is dropped. Pictures are rebuilt as PNG images from a
 * packed resource: a shared buffer holds the fixed header, and loadPicture fills in each picture's
 * bytes using offsets from ITEM_TABLE and sizes from TILE_TABLE, then appends the end chunk.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import game.GameEnter;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas {

	/**
	 * Clips the rectangle to the 176x208 screen before queuing it. An inverted rectangle, or one
	 * starting past the right or bottom edge, is dropped. For example (-10, 5, 200, 50) is queued
	 * as (0, 5, 176, 50).
	 */
	private void markDirty(int x1, int y1, int x2, int y2) {
		if (x2 < x1 || y2 < y1) {
			return;
		}
		// A full-screen rectangle covers everything queued so far, so the queue is emptied first.
		if (x1 == 0 && y1 == 0 && x2 == WIDTH && y2 == HEIGHT) {
			refreshCount = 0;
		}
		if (x1 < 0) {
			x1 = 0;
		}
		if (y1 < 0) {
			y1 = 0;
		}
		if (x1 >= WIDTH) {
			return;
		}
		if (y1 >= HEIGHT) {
			return;
		}
		if (x2 > WIDTH) {
			x2 = WIDTH;
		}
		if (y2 > HEIGHT) {
			y2 = HEIGHT;
		}
		addRefreshRect(x1, y1, x2, y2);
	}

	/**
	 * Rows are stored in the order left, right, top, bottom, so row 1 is the right edge and row 2
	 * is the top. At 100 queued rectangles it throws instead of overwriting.
	 */
	private final void addRefreshRect(int left, int top, int right, int bottom) {
		if (refreshCount == 100) {
			throw new ArrayIndexOutOfBoundsException(
					"reach max refresh rect count,change ths max value");
		}
		refreshRects[0][refreshCount] = left;
		refreshRects[1][refreshCount] = right;
		refreshRects[2][refreshCount] = top;
		refreshRects[3][refreshCount] = bottom;
		refreshCount++;
	}

	/**
	 * busy2 makes timer ticks skip during the switch. Selecting the scene that is already current
	 * does nothing.
	 */
	private void setScene(int scene) { /** define the scene */
		busy2 = true;
		if (scene != currentScene) {
			currentScene = scene;
			// Rectangles queued for the old scene are dropped and the whole screen is repainted
			// before returning.
			refreshCount = 0;
			repaint(0, 0, WIDTH, HEIGHT);
			serviceRepaints();
		}
		busy2 = false;
	}

	// Writes the PNG signature and the start of the IHDR chunk; the rest of each picture is read from the pack
	private void initPngHeader() {
		// The buffer size bounds every picture: a picture of size n uses n + 28 bytes, so n can be
		// at most 17972.
		dataBuffer = new byte[18000];
		dataBuffer[0] = -119;
		dataBuffer[1] = 80;
		dataBuffer[2] = 78;
		dataBuffer[3] = 71;
		dataBuffer[4] = 13;
		dataBuffer[5] = 10;
		dataBuffer[6] = 26;
		dataBuffer[7] = 10;
		dataBuffer[8] = 0;
		dataBuffer[9] = 0;
		dataBuffer[10] = 0;
		dataBuffer[11] = 13;
		dataBuffer[12] = 73;
		dataBuffer[13] = 72;
		dataBuffer[14] = 68;
		dataBuffer[15] = 82;
		// -1 means the stream position is unknown, so the next keep-open load skips from the start
		// of the pack.
		currentPicIndex = -1;
	}

	/**
	 * Call this before a run of loadPicture calls with keepOpen true, because those calls reuse
	 * this stream.
	 */
	private void reopenPicStream() {
		try {
			if (dataInput != null) {
				dataInput.close();
				dataInput = null;
			}
			currentPicIndex = -1;
			dataInput = new DataInputStream(getClass().getResourceAsStream(
					"/pic.boq"));
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}

	private void closePicStream() {
		try {
			if (dataInput != null) {
				dataInput.close();
				dataInput = null;
			}
		} catch (IOException _ex) {
		}
	}

	/**
	 * With keepOpen false, the pack is opened and closed on each call and seeking starts at offset
	 * 0. With keepOpen true, the stream stays where the last picture ended, so only the gap is
	 * skipped, and pictures must be requested in increasing offset order. Returns null on any
	 * failure.
	 */
	private Image loadPicture(int picIndex, boolean keepOpen) {
		Image image = null;
		try {
			if (!keepOpen) {
				dataInput = new DataInputStream(getClass().getResourceAsStream(
						"/pic.boq"));
				currentPicIndex = -1;
			}
			if (dataBuffer == null) {
				initPngHeader();
			}
			int toSkip;
			if (currentPicIndex < 0) {
				toSkip = ITEM_TABLE[picIndex];
			} else {
				// For example, a previous picture at offset 500 with size 200 leaves the stream at
				// 700, so a picture at offset 900 needs 200 more bytes skipped.
				toSkip = ITEM_TABLE[picIndex] - ITEM_TABLE[currentPicIndex]
						- TILE_TABLE[currentPicIndex];
			}
			// skipBytes may skip fewer bytes than asked, so it is repeated until the whole
			// distance is covered.
			for (int pos = 0; pos != toSkip; pos += dataInput
					.skipBytes(toSkip - pos)) {
				;
			}
			int size = TILE_TABLE[picIndex];
			// Picture bytes go right after the 16 header bytes, so the image is 16 + size + 12 end
			// bytes = size + 28.
			dataInput.readFully(dataBuffer, 16, size);
			// IEND chunk
			dataBuffer[16 + size] = 0;
			dataBuffer[17 + size] = 0;
			dataBuffer[18 + size] = 0;
			dataBuffer[19 + size] = 0;
			dataBuffer[20 + size] = 73;
			dataBuffer[21 + size] = 69;
			dataBuffer[22 + size] = 78;
			dataBuffer[23 + size] = 68;
			dataBuffer[24 + size] = -82;
			dataBuffer[25 + size] = 66;
			dataBuffer[26 + size] = 96;
			dataBuffer[27 + size] = -126;
			image = Image.createImage(dataBuffer, 0, size + 28);
			if (!keepOpen) {
				dataInput.close();
				dataInput = null;
			} else {
				// Recording the index lets the next keep-open call work out a relative skip.
				currentPicIndex = picIndex;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			if (!keepOpen) {
				closePicStream();
			}
		}
		return image;
	}

	/**
	 * Reuses the buffer as the last loadPicture left it and overwrites bytes from offset 41 with
	 * picData from its offset 8. The copy length is picData[2] * 256 + picData[3] plus 4, both
	 * bytes read unsigned, while the image length still comes from TILE_TABLE[picIndex].
	 */
	private Image buildPicture(int picIndex, byte[] picData) {
		Image image = null;
		try {
			int size = TILE_TABLE[picIndex];
			int len = (picData[2] & 0xFF) * 256 + (picData[3] & 0xFF) + 4;
			for (int idx = 0; idx < len; idx++) {
				dataBuffer[41 + idx] = picData[8 + idx];
			}

			image = Image.createImage(dataBuffer, 0, size + 28);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return image;
	}

	/**
	 * Scene 9 keeps its timer running. In any other scene the timer is cancelled, and a hidden
	 * scene 3 switches to scene 5.
	 */
	public final void hideNotify() {
		if (currentScene != 9) {
			timer.cancel();
			timer = null;
			if (currentScene == 3) {
				setScene(5);
			}
		}
	}

	public final void showNotify() {
		// A timer is created only if none exists, so a timer kept through scene 9 is not
		// duplicated.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				public final void run() {
					updateScene();
				}

			}, 100L, 60L);
		}
	}

	/**
	 * Runs on the timer thread every 60 ms after a 100 ms start delay. The tick is skipped while
	 * another handler holds busy2.
	 */
	private void updateScene() {
		if (busy2) {
			return;
		} else {
			busy2 = true;
		}
		switch (currentScene) {
		case 1:
			updateIntro();
			break;

		case 2:
			updateTransition();
			break;

		case 3:
			updateGame();
			break;

		case 5:
			updateOptionsFade();
			break;

		case 7:
			game.onTick();
			break;

		case 8:
			showPause();
			break;

		case 9:
			exitToMenu();
			break;

		case 10:
			updateResult();
			break;

		case 11:
			updateLoading();
			break;

		case 12:
			updateOptions();
			break;

		case 13:
		default:
			break;

		case 14:
			updateHelp();
			break;

		case 15:
			updateSettings();
			break;
		}
		repaint();
		serviceRepaints();
		// Cleared after painting so that the next frame collects only its own dirty rectangles.
		refreshCount = 0;
		busy2 = false;
	}

	public final void keyPressed(int keyCode) {
		busy2 = true;
		switch (currentScene) {
		case 1:
			handleMenuKey(keyCode);
			break;

		case 2:
			onHelpKey(keyCode);
			break;

		case 3:
			handleKeyPressed(keyCode);
			break;

		case 5:
			handleOptionKey(keyCode);
			break;

		case 8:
			showTitle();
			break;

		case 10:
			onAboutKey(keyCode);
			break;

		case 6:
		case 7:
		case 9:
		case 13:
		case 14:
		default:
			break;

		case 11:
			handleStartKey(keyCode);
			break;

		case 12:
			onChapterKey(keyCode);
			break;

		case 15:
			onSettingsKey(keyCode);
			break;
		}
		busy2 = false;
	}

	public final void keyReleased(int keyCode) {
		busy2 = true;
		switch (currentScene) {
		case 2:
			clearInput();
			break;

		case 3:
			handleKeyReleased(keyCode);
			break;

		case 4:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		default:
			break;

		case 5:
			break;

		case 10:
			resetInputState();
			break;
		}
		busy2 = false;
	}

	public final void paint(Graphics graphics) {
		busy2 = true;
		// Fetched on each paint because it wraps the Graphics passed to this call.
		directGraphics = DirectUtils.getDirectGraphics(graphics);
		switch (currentScene) {
		case 1:
			drawSlotMenu(graphics);
			break;

		case 2:
			drawHelpPage(graphics);
			break;

		case 3:
			drawLayers(graphics);
			break;

		case 5:
			drawOptionPanel(graphics);
			break;

		case 8:
			drawBlankBackground(graphics);
			break;

		case 9:
			drawLoadingScreen(graphics);
			break;

		case 10:
			drawAbout(graphics);
			break;

		case 11:
			drawBackdrop(graphics);
			break;

		case 12:
			drawTextPage(graphics);
			break;

		case 15:
			drawOptions(graphics);
			break;

		case 4:
		case 6:
		case 7:
		case 13:
		case 14:
		default:
			break;
		}
		busy2 = false;
	}

	/**
	 * If the sample character measures 0 wide, twice the width of "w" is used instead.
	 * charsPerLine fits text into 146 pixels, so a 12-pixel character gives 12 per line.
	 */
	private void initFonts() {
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		bubbleCharWidth = smallFont.stringWidth("\u85CF");
		if (bubbleCharWidth == 0) {
			bubbleCharWidth = 2 * smallFont.stringWidth("w");
		}
		lineHeight = smallFont.getHeight();
		charsPerLine = 146 / bubbleCharWidth;
	}

	private int[][] refreshRects;
	public int refreshCount;
	/**
	 * Current scene number, which selects the branch in updateScene, the key handlers and paint.
	 */
	public int currentScene;
	public Timer timer;
	private DataInputStream dataInput;
	private byte dataBuffer[];
	private int currentPicIndex;
	/**
	 * Held by each entry point while it runs, and updateScene returns at once while it is set.
	 */
	private boolean busy2;
	private GameEnter game;

	public int frameCount;
	public int chapterIndex;
	public int screenTicks;
	public int scrollHoldTicks;
	public int scrollDirection;
	public int helpPageIndex;
	public boolean hasMoreText;
	public Font smallFont;
	public Font largeFont;
	public int bubbleCharWidth;
	/**
	 * 行的高度
	 */
	public int lineHeight;
	public int charsPerLine;
	public boolean promptYes;
	public int visibleCount;
	public Image progressMarkImage;
	public DirectGraphics directGraphics;
	public int[] dataTable;
	/**
	 * Per picture number: the byte count read from the pack (TILE_TABLE) and the picture's offset
	 * in the pack (ITEM_TABLE).
	 */
	public static final int TILE_TABLE[];
	public static final int ITEM_TABLE[];

	public static final int WIDTH = 176;

	public static final int HEIGHT = 208;

}
