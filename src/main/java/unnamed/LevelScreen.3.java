/*
 * Draws a menu on a 176 by 204 pixel area and loads the game's images while counting loading
 * progress. runFrame does the loading: between openPicStream and closePicStream it fills image
 * fields and array slots, and calls advanceProgress between groups so the counter in lives grows
 * and a repaint is requested. drawMenu paints one frame of the menu animation. That frame is
 * chosen by animStep, isClosing and isHidden, and the pause dialog adds menuIndex, isPaused and
 * isActive. drawMenu reads backgroundImage, tileImage, bottomStrip, cursorImage and buttonImages,
 * none of which runFrame assigns. initPngHeader builds the fonts and text metrics that size the
 * dialog.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Calls loadImage, openPicStream, closePicStream, setRefreshRect2 and repaint, which come from
 * BaseScreen or its ancestors rather than being declared here.
 */
public final class LevelScreen extends BaseScreen
{
    public int animTick;
    public int xSign;
    public int xOffset;

    /**
     * System face, plain style, small size; the pause dialog draws its text with it, and charWidth
     * and lineHeight are measured from it.
     */
    public Font smallFont;
    /**
     * Same face and style as smallFont but large size.
     */
    public Font font;
    /**
     * Pixel width of one wide glyph in smallFont; the pause dialog box is twelve of these wide.
     */
    public int charWidth;
    /**
     * Pixel height of a smallFont line; the pause dialog box is three of these tall.
     */
    public int lineHeight;
    /**
     * Number of wide glyphs that fit in 146 pixels, computed once in initPngHeader.
     */
    public int charsPerLine;

    /**
     * Cursor position from 0 to 5. Index 0 puts the cursor over the rightmost button at x 150 and
     * index 5 over the leftmost at x 26.
     */
    public int menuIndex = 0;

    /**
     * isPaused overlays the two-choice dialog on the static menu; isActive true highlights the
     * left choice, false the right one.
     */
    public boolean isPaused, isActive;

    public Image titleImage, tilesetImage;

    // Loading progress, advanced by advanceProgress()
    public int lives = 3;

    /**
     * Filled by runFrame with the values 0 to 4 in order.
     */
    public int[] frameSequence;

    /**
     * Indexed as [button][variant] for six buttons, 0 rightmost to 5 leftmost. Variant 1 is shown
     * on the odd animation steps 7 to 17, and variant 0 on the step after each and in the static
     * menu.
     */
    public Image[][] buttonImages;

    /**
     * runFrame sets this true only as its last statement, after closePicStream, so it turns true
     * once every load step has run.
     */
    public boolean hasSavedGame;

    /**
     * Full-screen image drawn with its top-left corner at 0,0 behind every menu frame except the
     * single-button steps.
     */
    public Image backgroundImage;
    public Image bottomStrip;
    /**
     * Border tile repeated every 12 pixels along the top and bottom edges of the beige band.
     */
    public Image tileImage;
    public Image cursorImage;
    public Image headerImage;

    /**
     * When true, drawMenu returns at once and draws nothing.
     */
    public boolean isHidden;
    /**
     * Chooses the closing animation over the opening or static menu in drawMenu.
     */
    public boolean isClosing;
    /**
     * Drives drawMenu. While opening, steps 0 to 6 slide the band in, 7 to 18 reveal buttons one
     * at a time, and anything above 18 shows the full menu. While closing, 0 to 6 shrink the band
     * and higher steps show only the background.
     */
    public int animStep;

    public Image dividerImage;
    public Image[] buttonImages2;
    public int stepCount;
    public Image[] doorImages;
    public Image[] alternateSprites;
    public Image[] effectImages;
    public Image hintImage;
    public Image imageHeroBack;
    public Image centerImage;
    public Image dropImage;
    public Image flagImage;
    public Image cannonImage;
    public Image imageStairs;
    public Image imageShadow;
    public Image barrelImage;
    public Image[] banners;
    public Image[] frameHeroes;
    public Image[] backFrames;
    public Image[] frameItems;
    public Image[] bowImages;
    public Image[] bannerSprites;
    public Image cursorImage2;
    public Image[] enemyFrames;
    public Image[][] doorSprites;
    public Image[][] enemyWalkFrames;
    public Image[] doorOpenImages;
    public Image[] doorCloseImages;
    public Image[][] bombFrames;
    public Image doorImage;
    public Image[] alarmImages;
    public Image[] fireImages;
    public Image[] imagePanels;
    public Image[] altarSprites;
    public Image bigIcon;
    public Image archImage;
    public Image groundImage;
    public Image[] imageExtras;
    public Image coinImage;
    public Image gridTile;
    public Image imageSelect;
    public Image imageArrow;
    public Image arrowImage;
    public Image checkImage;
    public Image crossMarkImage;

    /**
     * runFrame tiles gridTile into this, so it must be non-null before runFrame runs.
     */
    public Graphics bufferGraphics;

    public Image imageBuffer;
    public Image imageMap;
    public Image bulletSprite;
    public Image crossImage;
    public Image cancelImage;
    public Image imageGameOver;
    public Image imageCredits;
    public Image imageSmoke;
    public Image hintIcon;
    public Image helpIcon;

    public Image[] badgeImages;

    /**
     * Creates both fonts and derives the text metrics from smallFont. Width is measured on a wide
     * CJK glyph; a font that reports 0 for it falls back to twice the width of "w". drawMenu's
     * dialog sizes its box from charWidth and lineHeight, so this needs to have run before
     * isPaused is set.
     */
    private void initPngHeader()
    {
        // In the MIDP Font constants, face 0 is system and style 0 is plain; size 8 is small and
        // 16 is large.
        this.smallFont = Font.getFont(0, 0, 8);
        this.font = Font.getFont(0, 0, 16);
        this.charWidth = this.smallFont.stringWidth("藏");
        // A zero width would make the dialog box zero pixels wide.
        if (this.charWidth == 0)
        {
            this.charWidth = this.smallFont.stringWidth("w") * 2;
        }
        this.lineHeight = this.smallFont.getHeight();
        // Integer division drops the remainder; with charWidth 12 this gives 146 / 12 = 12 glyphs
        // per line.
        this.charsPerLine = 146 / this.charWidth;
    }

    /**
     * Loads the images in a fixed order, with advanceProgress between groups so progress shows
     * during the load. Many slots are not loaded but point at an Image already loaded, so one
     * object serves several indices. Every target array must already be allocated and large
     * enough, or the stores throw. For example, doorImages needs 18 slots, buttonImages2 16,
     * effectImages 14, and bombFrames, enemyWalkFrames and doorSprites need 10 rows.
     */
    private void runFrame()
    {
        // Five steps before any image is loaded move the counter 15 up first.
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);

        // Asks the VM to collect garbage before the bulk of the image loads; the VM may ignore it.
        System.gc();

        advanceProgress(3);
        // Every loadImage call below falls between this and closePicStream at the end of the
        // method.
        openPicStream();
        // PLTE chunk data, built but not used
        byte[] basePalette = new byte[60];
        basePalette[3] = 48;
        basePalette[4] = 80;
        basePalette[5] = 76;
        basePalette[6] = 84;
        basePalette[7] = 69;
        basePalette[11] = -114;
        basePalette[12] = -114;
        basePalette[13] = -98;
        basePalette[14] = 118;
        basePalette[15] = 5;
        basePalette[16] = 2;
        basePalette[17] = -128;
        basePalette[19] = -1;
        basePalette[20] = 32;
        basePalette[21] = 12;
        basePalette[22] = 126;
        basePalette[23] = -128;
        basePalette[24] = -128;
        basePalette[25] = -128;
        basePalette[26] = -8;
        basePalette[27] = -48;
        basePalette[28] = -112;
        basePalette[29] = -84;
        basePalette[30] = 77;
        basePalette[31] = 14;
        basePalette[32] = 96;
        basePalette[33] = 32;
        basePalette[35] = -24;
        basePalette[36] = -96;
        basePalette[37] = 88;
        basePalette[38] = -66;
        basePalette[39] = -66;
        basePalette[40] = -1;
        basePalette[41] = -1;
        basePalette[42] = -1;
        basePalette[43] = -1;
        basePalette[44] = -72;
        basePalette[45] = 104;
        basePalette[46] = 40;
        basePalette[47] = 41;
        basePalette[48] = 30;
        basePalette[49] = 37;
        basePalette[50] = -120;
        basePalette[51] = 56;
        basePalette[52] = 16;
        basePalette[53] = -1;
        basePalette[54] = -1;
        basePalette[55] = -1;
        basePalette[56] = 64;
        basePalette[57] = -113;
        basePalette[58] = 64;
        basePalette[59] = -16;
        byte[] greyPalette = new byte[30];
        greyPalette[3] = 18;
        greyPalette[4] = 80;
        greyPalette[5] = 76;
        greyPalette[6] = 84;
        greyPalette[7] = 69;
        greyPalette[8] = 111;
        greyPalette[9] = 111;
        greyPalette[10] = 111;
        greyPalette[11] = -75;
        greyPalette[12] = -75;
        greyPalette[13] = -75;
        greyPalette[14] = -16;
        greyPalette[15] = -16;
        greyPalette[16] = -16;
        greyPalette[17] = 123;
        greyPalette[18] = 123;
        greyPalette[19] = 123;
        greyPalette[20] = -58;
        greyPalette[21] = -58;
        greyPalette[22] = -58;
        greyPalette[23] = -1;
        greyPalette[24] = -1;
        greyPalette[25] = -1;
        greyPalette[26] = 25;
        greyPalette[27] = 25;
        greyPalette[28] = 103;
        greyPalette[29] = 29;
        byte[] redPalette = new byte[30];
        redPalette[3] = 18;
        redPalette[4] = 80;
        redPalette[5] = 76;
        redPalette[6] = 84;
        redPalette[7] = 69;
        redPalette[8] = -58;
        redPalette[9] = 25;
        redPalette[10] = 31;
        redPalette[11] = -25;
        redPalette[12] = -115;
        redPalette[13] = -124;
        redPalette[14] = -1;
        redPalette[15] = -30;
        redPalette[16] = -26;
        redPalette[17] = -75;
        redPalette[18] = 66;
        redPalette[19] = 70;
        redPalette[20] = -12;
        redPalette[21] = -104;
        redPalette[22] = -91;
        redPalette[23] = -1;
        redPalette[24] = -1;
        redPalette[25] = -1;
        redPalette[26] = -63;
        redPalette[27] = 21;
        redPalette[28] = 73;
        redPalette[29] = 82;
        byte[] greenPalette = new byte[30];
        greenPalette[3] = 18;
        greenPalette[4] = 80;
        greenPalette[5] = 76;
        greenPalette[6] = 84;
        greenPalette[7] = 69;
        greenPalette[8] = 63;
        greenPalette[9] = -58;
        greenPalette[10] = 25;
        greenPalette[11] = -115;
        greenPalette[12] = -25;
        greenPalette[13] = -124;
        greenPalette[14] = -21;
        greenPalette[15] = -1;
        greenPalette[16] = -30;
        greenPalette[17] = 91;
        greenPalette[18] = -75;
        greenPalette[19] = 66;
        greenPalette[20] = -75;
        greenPalette[21] = -12;
        greenPalette[22] = -104;
        greenPalette[23] = -1;
        greenPalette[24] = -1;
        greenPalette[25] = -1;
        greenPalette[26] = -16;
        greenPalette[27] = -101;
        greenPalette[28] = 20;
        greenPalette[29] = -126;
        byte[] bluePalette = new byte[30];
        bluePalette[3] = 18;
        bluePalette[4] = 80;
        bluePalette[5] = 76;
        bluePalette[6] = 84;
        bluePalette[7] = 69;
        bluePalette[8] = 25;
        bluePalette[9] = 54;
        bluePalette[10] = -58;
        bluePalette[11] = -124;
        bluePalette[12] = -120;
        bluePalette[13] = -25;
        bluePalette[14] = -30;
        bluePalette[15] = -22;
        bluePalette[16] = -1;
        bluePalette[17] = 66;
        bluePalette[18] = 85;
        bluePalette[19] = -75;
        bluePalette[20] = -104;
        bluePalette[21] = -79;
        bluePalette[22] = -12;
        bluePalette[23] = -1;
        bluePalette[24] = -1;
        bluePalette[25] = -1;
        bluePalette[26] = -6;
        bluePalette[27] = -72;
        bluePalette[28] = 42;
        bluePalette[29] = -118;
        byte[] darkPalette = new byte[30];
        darkPalette[3] = 18;
        darkPalette[4] = 80;
        darkPalette[5] = 76;
        darkPalette[6] = 84;
        darkPalette[7] = 69;
        darkPalette[8] = 56;
        darkPalette[9] = 56;
        darkPalette[10] = 56;
        darkPalette[11] = 82;
        darkPalette[12] = 82;
        darkPalette[13] = 82;
        darkPalette[14] = -76;
        darkPalette[15] = -76;
        darkPalette[16] = -76;
        darkPalette[17] = 64;
        darkPalette[18] = 64;
        darkPalette[19] = 64;
        darkPalette[20] = -127;
        darkPalette[21] = -127;
        darkPalette[22] = -127;
        darkPalette[23] = -1;
        darkPalette[24] = -1;
        darkPalette[25] = -1;
        darkPalette[26] = 31;
        darkPalette[27] = 60;
        darkPalette[28] = -48;
        darkPalette[29] = -58;
        advanceProgress(3);
        advanceProgress(3);
        // Every load in this method passes true as the second argument; the first is a resource
        // index that is not contiguous, since 40, 41, 77 to 90, 100 to 106 and 122 are never
        // requested.
        this.alarmImages[0] = this.loadImage(3, true);
        this.alarmImages[1] = this.loadImage(4, true);
        this.imageSelect = this.loadImage(5, true);
        this.cursorImage2 = this.loadImage(6, true);
        // Slots 3, 4 and 11 hold the same object as slot 1, so effectImages needs at least 12
        // slots here and 14 once slot 13 is loaded.
        this.effectImages[1] = this.loadImage(7, true);
        this.effectImages[3] = this.effectImages[1];
        this.effectImages[4] = this.effectImages[1];
        this.effectImages[11] = this.effectImages[1];
        // bowImages reads 8, 9, 9, 10 by load index across slots 0 to 3.
        this.bowImages[0] = this.loadImage(8, true);
        this.bowImages[1] = this.loadImage(9, true);
        this.bowImages[2] = this.bowImages[1];
        this.bowImages[3] = this.loadImage(10, true);
        this.barrelImage = this.loadImage(11, true);
        this.imageShadow = this.loadImage(12, true);
        this.imageStairs = this.loadImage(13, true);
        // centerImage is the same object as imageStairs, and hintImage the same as imageHeroBack.
        this.centerImage = this.imageStairs;
        this.imageHeroBack = this.loadImage(14, true);
        this.hintImage = this.imageHeroBack;
        // Three images fill six slots: slot 3 repeats slot 2, and slots 4 and 5 repeat slot 0.
        this.bannerSprites[0] = this.loadImage(15, true);
        this.bannerSprites[1] = this.loadImage(16, true);
        this.bannerSprites[2] = this.loadImage(17, true);
        this.bannerSprites[3] = this.bannerSprites[2];
        this.bannerSprites[4] = this.bannerSprites[0];
        this.bannerSprites[5] = this.bannerSprites[4];
        advanceProgress(3);
        // Rows 2, 6 and 1 each get two loaded frames, with column 2 repeating column 1. Rows 7 to
        // 9 then point at row 6's three frames, so the array needs 10 rows of at least 3 columns.
        this.bombFrames[2][0] = this.loadImage(18, true);
        this.bombFrames[2][1] = this.loadImage(19, true);
        this.bombFrames[2][2] = this.bombFrames[2][1];
        this.bombFrames[6][0] = this.loadImage(20, true);
        this.bombFrames[6][1] = this.loadImage(21, true);
        this.bombFrames[6][2] = this.bombFrames[6][1];
        this.bombFrames[7][0] = this.bombFrames[6][0];
        this.bombFrames[8][0] = this.bombFrames[6][0];
        this.bombFrames[9][0] = this.bombFrames[6][0];
        this.bombFrames[7][1] = this.bombFrames[6][1];
        this.bombFrames[8][1] = this.bombFrames[6][1];
        this.bombFrames[9][1] = this.bombFrames[6][1];
        this.bombFrames[7][2] = this.bombFrames[6][2];
        this.bombFrames[8][2] = this.bombFrames[6][2];
        this.bombFrames[9][2] = this.bombFrames[6][2];
        this.bombFrames[1][0] = this.loadImage(22, true);
        this.bombFrames[1][1] = this.loadImage(23, true);
        this.bombFrames[1][2] = this.bombFrames[1][1];
        advanceProgress(3);
        // Both close slots share one image.
        this.doorCloseImages[0] = this.loadImage(24, true);
        this.doorCloseImages[1] = this.doorCloseImages[0];
        // Row 2 shows the same image for frames 0 to 2 and a second image for frame 3.
        this.enemyWalkFrames[2][0] = this.loadImage(25, true);
        this.enemyWalkFrames[2][1] = this.enemyWalkFrames[2][0];
        this.enemyWalkFrames[2][2] = this.enemyWalkFrames[2][0];
        this.enemyWalkFrames[2][3] = this.loadImage(26, true);
        // Row 6 uses two images, frame 0 and then frame 1 repeated in frames 2 and 3. Both
        // doorOpenImages slots reuse frame 0, and rows 7 to 9 copy all four of row 6's frames.
        this.enemyWalkFrames[6][0] = this.loadImage(27, true);
        this.enemyWalkFrames[6][1] = this.loadImage(28, true);
        this.enemyWalkFrames[6][2] = this.enemyWalkFrames[6][1];
        this.enemyWalkFrames[6][3] = this.enemyWalkFrames[6][1];
        this.doorOpenImages[0] = this.enemyWalkFrames[6][0];
        this.doorOpenImages[1] = this.enemyWalkFrames[6][0];
        this.enemyWalkFrames[9][0] = this.enemyWalkFrames[6][0];
        this.enemyWalkFrames[7][0] = this.enemyWalkFrames[6][0];
        this.enemyWalkFrames[8][0] = this.enemyWalkFrames[6][0];
        this.enemyWalkFrames[9][1] = this.enemyWalkFrames[6][1];
        this.enemyWalkFrames[7][1] = this.enemyWalkFrames[6][1];
        this.enemyWalkFrames[8][1] = this.enemyWalkFrames[6][1];
        this.enemyWalkFrames[9][2] = this.enemyWalkFrames[6][2];
        this.enemyWalkFrames[7][2] = this.enemyWalkFrames[6][2];
        this.enemyWalkFrames[8][2] = this.enemyWalkFrames[6][2];
        this.enemyWalkFrames[9][3] = this.enemyWalkFrames[6][3];
        this.enemyWalkFrames[7][3] = this.enemyWalkFrames[6][3];
        this.enemyWalkFrames[8][3] = this.enemyWalkFrames[6][3];
        // Every column of row 1 ends up holding the one image loaded here.
        this.enemyWalkFrames[1][0] = this.loadImage(29, true);
        this.enemyWalkFrames[1][1] = this.enemyWalkFrames[1][0];
        this.enemyWalkFrames[1][2] = this.enemyWalkFrames[1][1];
        this.enemyWalkFrames[1][3] = this.enemyWalkFrames[1][0];
        advanceProgress(3);
        // Slots 6 to 9 share one image and slot 1 has its own. Slot 2 is filled a few lines later
        // from doorSprites, so enemyFrames needs at least 10 slots.
        this.enemyFrames[6] = this.loadImage(30, true);
        this.enemyFrames[7] = this.enemyFrames[6];
        this.enemyFrames[8] = this.enemyFrames[6];
        this.enemyFrames[9] = this.enemyFrames[6];
        this.enemyFrames[1] = this.loadImage(31, true);
        advanceProgress(3);
        // Row 2 alternates two images across its four columns as 0, 1, 0, 1, and row 1 below
        // follows the same pattern.
        this.doorSprites[2][0] = this.loadImage(32, true);
        this.doorSprites[2][1] = this.loadImage(33, true);
        this.doorSprites[2][2] = this.doorSprites[2][0];
        this.doorSprites[2][3] = this.doorSprites[2][1];
        this.enemyFrames[2] = this.doorSprites[2][1];
        // Row 6 also alternates two images, as 0, 1, 0, 1. Rows 8 and 9 copy all four of row 6's
        // columns.
        this.doorSprites[6][0] = this.loadImage(34, true);
        this.doorSprites[7][0] = this.doorSprites[6][0];
        this.doorSprites[8][0] = this.doorSprites[6][0];
        this.doorSprites[9][0] = this.doorSprites[6][0];
        this.doorSprites[6][1] = this.loadImage(35, true);
        this.doorSprites[7][1] = this.doorSprites[6][1];
        this.doorSprites[8][1] = this.doorSprites[6][1];
        this.doorSprites[9][1] = this.doorSprites[6][1];
        this.doorSprites[6][2] = this.doorSprites[6][0];
        this.doorSprites[7][2] = this.doorSprites[6][2];
        this.doorSprites[8][2] = this.doorSprites[6][2];
        this.doorSprites[9][2] = this.doorSprites[6][2];
        this.doorSprites[6][3] = this.doorSprites[6][1];
        this.doorSprites[7][0] = this.doorSprites[6][3];
        this.doorSprites[8][3] = this.doorSprites[6][3];
        this.doorSprites[9][3] = this.doorSprites[6][3];
        this.doorSprites[1][0] = this.loadImage(36, true);
        this.doorSprites[1][1] = this.loadImage(37, true);
        this.doorSprites[1][2] = this.doorSprites[1][0];
        this.doorSprites[1][3] = this.doorSprites[1][1];
        advanceProgress(3);
        this.crossImage = this.loadImage(38, true);
        this.bulletSprite = this.loadImage(39, true);
        advanceProgress(3);
        this.headerImage = this.loadImage(42, true);
        advanceProgress(3);
        // Slot 13 is the highest effectImages index written anywhere here.
        this.effectImages[13] = this.loadImage(43, true);
        // Seven distinct images are stored out of index order, covering slots 0 to 6 of banners.
        this.banners[1] = this.loadImage(44, true);
        this.banners[3] = this.loadImage(45, true);
        this.banners[0] = this.loadImage(46, true);
        this.banners[5] = this.loadImage(47, true);
        this.banners[6] = this.loadImage(48, true);
        this.banners[4] = this.loadImage(49, true);
        this.banners[2] = this.loadImage(50, true);
        this.imageCredits = this.loadImage(51, true);
        // imageSmoke and imageCredits refer to the same object.
        this.imageSmoke = this.imageCredits;
        this.hintIcon = this.loadImage(52, true);
        this.helpIcon = this.loadImage(53, true);
        this.arrowImage = this.loadImage(54, true);
        this.crossMarkImage = this.loadImage(55, true);
        this.checkImage = this.loadImage(56, true);
        // fireImages takes the two panel images in the pattern 1, 0, 1.
        this.imagePanels[0] = this.loadImage(57, true);
        this.imagePanels[1] = this.loadImage(58, true);
        this.fireImages[0] = this.imagePanels[1];
        this.fireImages[1] = this.imagePanels[0];
        this.fireImages[2] = this.imagePanels[1];
        // Seven distinct badges are stored out of index order, covering slots 0 to 6.
        this.badgeImages[6] = this.loadImage(59, true);
        this.badgeImages[5] = this.loadImage(60, true);
        this.badgeImages[2] = this.loadImage(61, true);
        this.badgeImages[0] = this.loadImage(62, true);
        this.badgeImages[1] = this.loadImage(63, true);
        this.badgeImages[3] = this.loadImage(64, true);
        this.badgeImages[4] = this.loadImage(65, true);
        this.altarSprites[0] = this.loadImage(66, true);
        this.altarSprites[1] = this.loadImage(67, true);
        this.bigIcon = this.loadImage(68, true);
        // doorImages slots share objects in groups: 1 and 2, 3 to 5, 6 and 7, 8 to 10, 11 to 13,
        // then 14, 15 and 16, and 17. alternateSprites 0 and 1 reuse slot 8 and alternateSprites 2
        // reuses slot 14. Slot 0 is loaded further down.
        this.doorImages[2] = this.loadImage(69, true);
        this.doorImages[1] = this.doorImages[2];
        this.doorImages[5] = this.loadImage(70, true);
        this.doorImages[3] = this.doorImages[5];
        this.doorImages[4] = this.doorImages[5];
        this.doorImages[6] = this.loadImage(71, true);
        this.doorImages[7] = this.doorImages[6];
        this.doorImages[8] = this.loadImage(72, true);
        this.doorImages[9] = this.doorImages[8];
        this.alternateSprites[0] = this.doorImages[8];
        this.doorImages[10] = this.doorImages[8];
        this.alternateSprites[1] = this.doorImages[8];
        this.doorImages[11] = this.loadImage(73, true);
        this.doorImages[12] = this.doorImages[11];
        this.doorImages[13] = this.doorImages[11];
        this.doorImages[14] = this.loadImage(74, true);
        this.alternateSprites[2] = this.doorImages[14];
        this.doorImages[15] = this.loadImage(75, true);
        this.doorImages[16] = this.doorImages[15];
        this.doorImages[17] = this.loadImage(76, true);
        advanceProgress(3);
        this.doorImage = this.loadImage(91, true);
        this.cancelImage = this.loadImage(92, true);
        this.dividerImage = this.loadImage(93, true);
        // backFrames gets six separate images in slots 0 to 5.
        this.backFrames[0] = this.loadImage(94, true);
        this.backFrames[1] = this.loadImage(95, true);
        this.backFrames[2] = this.loadImage(96, true);
        this.backFrames[3] = this.loadImage(97, true);
        this.backFrames[4] = this.loadImage(98, true);
        this.backFrames[5] = this.loadImage(99, true);
        // Only buttonImages2 slots 1, 2, 3, 6, 7, 10, 14 and 15 are written in this method.
        this.buttonImages2[2] = this.loadImage(107, true);
        this.imageBuffer = this.loadImage(108, true);
        this.loadImage(109, true);
        this.buttonImages2[7] = this.loadImage(110, true);
        this.imageMap = this.loadImage(111, true);
        this.buttonImages2[3] = this.loadImage(112, true);
        this.buttonImages2[6] = this.loadImage(113, true);
        this.buttonImages2[1] = this.loadImage(114, true);
        this.loadImage(115, true);
        this.archImage = this.loadImage(116, true);
        this.dropImage = this.loadImage(117, true);
        this.cannonImage = this.loadImage(118, true);
        this.groundImage = this.loadImage(119, true);
        this.buttonImages2[10] = this.loadImage(120, true);
        this.flagImage = this.loadImage(121, true);
        this.doorImages[0] = this.loadImage(123, true);
        this.buttonImages2[14] = this.loadImage(124, true);
        this.buttonImages2[15] = this.loadImage(125, true);
        this.loadImage(126, true);
        // frameItems slots 4 and 5 share one image, and slots 0 to 3 share another.
        this.frameItems[4] = this.loadImage(127, true);
        this.frameItems[5] = this.frameItems[4];
        this.frameItems[2] = this.loadImage(128, true);
        this.frameItems[3] = this.frameItems[2];
        this.frameItems[0] = this.frameItems[2];
        this.frameItems[1] = this.frameItems[0];
        this.gridTile = this.loadImage(129, true);
        // Draws gridTile with a TOP|LEFT anchor (20) at x 0, 20, 40 and y 0, 20, 40, 60: three
        // columns by four rows, twelve draws in all.
        for (int column = 0; column < 3; column++)
        {
            for (int row = 0; row < 4; row++)
            {
                this.bufferGraphics.drawImage(this.gridTile, column * 20, row * 20, 20);
            }
        }

        advanceProgress(3);
        advanceProgress(3);
        this.imageExtras[0] = this.loadImage(130, true);
        this.imageExtras[1] = this.loadImage(131, true);
        this.imageExtras[2] = this.loadImage(132, true);
        advanceProgress(3);
        this.coinImage = this.loadImage(133, true);
        this.imageArrow = this.loadImage(134, true);
        this.imageGameOver = this.loadImage(135, true);
        advanceProgress(3);
        // Three images give the four-slot cycle 0, 1, 2, 1.
        this.frameHeroes[0] = this.loadImage(136, true);
        this.frameHeroes[1] = this.loadImage(137, true);
        this.frameHeroes[2] = this.loadImage(138, true);
        this.frameHeroes[3] = this.frameHeroes[1];
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        // An identity sequence: entry i holds i for i from 0 to 4.
        this.frameSequence = new int[5];
        this.frameSequence[0] = 0;
        this.frameSequence[1] = 1;
        this.frameSequence[2] = 2;
        this.frameSequence[3] = 3;
        this.frameSequence[4] = 4;
        advanceProgress(3);
        this.closePicStream();
        this.hasSavedGame = true;
    }

    /**
     * Adds the argument to lives, which serves as the loading counter. It then passes the whole
     * 176 by 204 area to setRefreshRect2 and asks for a repaint. runFrame calls this 33 times with
     * 3, so from the initial value of 3 the counter ends at 3 + 99 = 102.
     */
    private void advanceProgress(int currentProgress)
    {
        this.lives += currentProgress;
        this.setRefreshRect2(0, 0, 176, 204);
        this.repaint();
    }

    /**
     * Paints one frame of the menu from the current fields; advancing animStep between calls is
     * left to the caller. Anchors follow MIDP Graphics: 20 is TOP|LEFT, 36 BOTTOM|LEFT, 40
     * BOTTOM|RIGHT, 3 centred both ways and 17 TOP|HCENTER. In drawRegion, transform 2 mirrors the
     * image and 3 rotates it 180 degrees.
     */
    public final void drawMenu(Graphics g) {
        // Checked before anything else, so a hidden menu ignores all other state.
        if (this.isHidden) return;
        if (!this.isClosing)
        {
            // Opening slide: a beige band 90 pixels tall from y 109 grows leftward from the right
            // edge. Its width is 176 * animStep / 6, so step 3 gives 88 pixels starting at x 88,
            // and step 6 the full 176. Steps 0 and below give no band.
            if (animStep <= 6)
            {
                g.drawImage(backgroundImage, 0, 0, 20);
                g.setColor(235, 226, 209);
                g.fillRect(176 - 176 * animStep / 6, 109, 176 * animStep / 6, 90);
                // Tiles sit at x 176, 164, 152 and so on while tile * 12 stays below the band
                // width. A width of 88 draws tiles 0 to 7, eight in all, since 7 * 12 = 84.
                for (int tile = 0; tile * 12 < 176 * animStep / 6; tile++)
                {
                    g.drawImage(tileImage, 176 - tile * 12, 109, 20);
                    // Bottom edge: the same tile rotated 180 degrees and bottom-anchored at y 199,
                    // the band's lower edge.
                    g.drawRegion(tileImage, 0, 0, tileImage.getWidth(), tileImage.getHeight(), 0x3, 176 - tile * 12, 199, 36);
                }

                // The strip's left end follows the band's left edge, while a mirrored copy stays
                // right-aligned at x 176; both rest on y 204.
                g.drawImage(bottomStrip, 176 - 176 * animStep / 6, 204, 36);
                g.drawRegion(bottomStrip, 0, 0, bottomStrip.getWidth(), bottomStrip.getHeight(), 0x2, 176, 204, 40);
                return;
            }

            // Steps 7 to 18 reveal one button per pair of steps, right to left. The odd step shows
            // variant 1 and the even step variant 0 at the same centre. Each case returns without
            // redrawing the background, so this call paints only that one button.
            switch (this.animStep)
            {
                case 7:
                    g.drawImage(buttonImages[0][1], 150, 154, 3);
                    return;
                case 8:
                    g.drawImage(buttonImages[0][0], 150, 154, 3);
                    return;
                case 9:
                    g.drawImage(buttonImages[1][1], 125, 154, 3);
                    return;
                case 10:
                    g.drawImage(buttonImages[1][0], 125, 154, 3);
                    return;
                case 11:
                    g.drawImage(buttonImages[2][1], 100, 154, 3);
                    return;
                case 12:
                    g.drawImage(buttonImages[2][0], 100, 154, 3);
                    return;
                case 13:
                    g.drawImage(buttonImages[3][1], 76, 154, 3);
                    return;
                case 14:
                    g.drawImage(buttonImages[3][0], 76, 154, 3);
                    return;
                case 15:
                    g.drawImage(buttonImages[4][1], 51, 154, 3);
                    return;
                case 16:
                    g.drawImage(buttonImages[4][0], 51, 154, 3);
                    return;
                case 17:
                    g.drawImage(buttonImages[5][1], 26, 154, 3);
                    return;
                case 18:
                    g.drawImage(buttonImages[5][0], 26, 154, 3);
                    return;
                default:
                    // Steps above 18 reach this branch: the background, then the full static menu.
                    g.drawImage(backgroundImage, 0, 0, 20);
            }
            g.setColor(235, 226, 209);

            // Full-width band; the bottom tile row here is mirrored (transform 2) rather than
            // rotated.
            g.fillRect(0, 109, 176, 90);
            for (int tile = 0; tile * 12 < 176; tile++)
            {
                g.drawImage(tileImage, 176 - tile * 12, 109, 20);
                g.drawRegion(tileImage, 0, 0, tileImage.getWidth(), tileImage.getHeight(), 0x2, 176 - tile * 12, 199, 36);
            }

            // Bottom strip: a mirrored copy right-aligned at 176 and the plain image left-aligned
            // at 0.
            g.drawRegion(bottomStrip, 0, 0, bottomStrip.getWidth(), bottomStrip.getHeight(), 0x2, 176, 204, 40);
            g.drawImage(bottomStrip, 0, 204, 36);
            // All six buttons in variant 0, centred at y 154 at x 150, 125, 100, 76, 51 and 26.
            g.drawImage(buttonImages[0][0], 150, 154, 3);
            g.drawImage(buttonImages[1][0], 125, 154, 3);
            g.drawImage(buttonImages[2][0], 100, 154, 3);
            g.drawImage(buttonImages[3][0], 76, 154, 3);
            g.drawImage(buttonImages[4][0], 51, 154, 3);
            g.drawImage(buttonImages[5][0], 26, 154, 3);
            // Integer division truncates toward zero, so the cursor x matches the button centres.
            // menuIndex 0 gives 88 + 750 / 12 = 150, 1 gives 88 + 37 = 125, 2 gives 88 + 12 = 100,
            // 3 gives 76, 4 gives 51 and 5 gives 88 - 62 = 26.
            g.drawImage(cursorImage, 88 + 150 * (5 - 2 * menuIndex) / 12, 154, 3);
            // The dialog is a black rounded box with a white outline, centred on 88,102 and sized
            // 12 charWidth by 3 lineHeight. Its prompt sits one line above the centre and its two
            // choices at x 44 and 132.
            if (this.isPaused)
            {
                g.setColor(0, 0, 0);
                g.setFont(smallFont);
                g.fillRoundRect(88 - charWidth * 6, 102 - lineHeight * 3 / 2, charWidth * 12, lineHeight * 3, 3, 3);
                g.setColor(255, 255, 255);
                g.drawRoundRect(88 - charWidth * 6, 102 - lineHeight * 3 / 2, charWidth * 12, lineHeight * 3, 3, 3);
                g.drawString("是否创建新存档", 88, 102 - lineHeight, 17);
                // The highlighted choice is white and the other grey (100,100,100).
                if (this.isActive)
                {
                    g.setColor(255, 255, 255);
                    g.drawString("是", 44, 102, 17);
                    g.setColor(100, 100, 100);
                    g.drawString("否", 132, 102, 17);
                }
                else
                {
                    g.setColor(100, 100, 100);
                    g.drawString("是", 44, 102, 17);
                    g.setColor(255, 255, 255);
                    g.drawString("否", 132, 102, 17);
                }
            }
        }
        else if (this.isClosing)
        {
            // The background is redrawn first on every closing frame; once animStep passes 6
            // nothing else is drawn.
            g.drawImage(backgroundImage, 0, 0, 20);

            if (this.animStep <= 6)
            {
                g.setColor(235, 226, 209);
                // The band shrinks as the step rises: width 176 * (6 - animStep) / 6 gives 176 at
                // step 0, 88 at step 3 and 0 at step 6.
                g.fillRect(176 - 176 * (6 - this.animStep) / 6, 109, 176 * (6 - this.animStep) / 6, 90);
                // Cases fall through so that every remaining button is drawn
                switch (this.animStep)
                {
                    // Entry point sets how many buttons remain: step 0 draws all six, 1 five, 2
                    // four, 3 three, 4 only the rightmost, and 5 or 6 none.
                    case 0:
                        g.drawImage(buttonImages[5][0], 26, 154, 3);

                    case 1:
                        g.drawImage(buttonImages[4][0], 51, 154, 3);

                    case 2:
                        g.drawImage(buttonImages[3][0], 76, 154, 3);

                    case 3:
                        g.drawImage(buttonImages[2][0], 100, 154, 3);
                        g.drawImage(buttonImages[1][0], 125, 154, 3);

                    case 4:
                        g.drawImage(buttonImages[0][0], 150, 154, 3);
                        break;
                }

                // Same tiling as the opening slide, bounded by the shrinking band width.
                for (int tile = 0; tile * 12 < 176 * (6 - this.animStep) / 6; tile++)
                {
                    g.drawImage(tileImage, 176 - tile * 12, 109, 20);
                    g.drawRegion(tileImage, 0, 0, tileImage.getWidth(), tileImage.getHeight(), 0x3, 176 - tile * 12, 199, 36);
                }

                // The strip's left end follows the shrinking band; the right-aligned copy here is
                // rotated 180 degrees (transform 3).
                g.drawImage(bottomStrip, 176 - 176 * (6 - this.animStep) / 6, 204, 36);
                g.drawRegion(bottomStrip, 0, 0, bottomStrip.getWidth(), bottomStrip.getHeight(), 0x3, 176, 204, 40);
                return;
            }

        }
    }

}
