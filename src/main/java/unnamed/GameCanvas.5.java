/*
 * Holds the game's images and the Graphics contexts used to pre-draw composite pictures, on a
 * Nokia full-screen canvas. buildImages fills them in one fixed pass: progress steps,
 * beginLoading, then numbered picture resources loaded into single fields, arrays and grids, often
 * with one Image stored in several slots. It then recolours resource 122 with five byte tables and
 * tiles loaded pictures into mutable buffer images through cached Graphics objects, ending with
 * finishLoading. The arrays, buffer images and three stack Graphics must already exist beforehand,
 * because the method only assigns elements and draws into them.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * FullCanvas is the Nokia UI canvas that covers the whole screen, including the soft-key area.
 * Every field is public and mutable, so any class can read or replace an Image between frames.
 * buildImages writes into most of them without allocating the containers.
 */
public final class GameCanvas extends FullCanvas {
    public static final int[] ITEM_TABLE;
    public static final int[] TILE_TABLE;
    public int status;
    public int currentScene;
    public int[] shortOrder;
    public int[] longOrder;
    /**
     * buildImages fills rows 0 to 5, and in each row both columns refer to the same Image object,
     * so [r][0] and [r][1] always draw the same picture. The outer array and each two-element row
     * must be allocated before buildImages runs, or the first store throws NullPointerException.
     */
    public Image[][] spritePairs;
    public Image sprite158;
    public Image sprite161;
    public Image sprite0;
    public Image sprite150;
    public Image sprite151;
    public Image sprite152;
    public Image sprite153;
    public Image sprite154;
    public Image sprite160;
    public Image sprite155;
    public Image sprite82;
    public Image sprite188;
    public Image sprite186;
    public Image sprite183;
    public Image sprite187;
    public Image sprite185;
    public Image sprite184;
    public Image sprite182;
    public Image sprite1;
    public Image sprite2;
    public Image sprite171;
    public Image sprite172;
    public Image[] spriteSet233;
    public Image[] spriteSet170;
    /**
     * Sparse slots: buildImages sets only indices 1, 2, 3, 5, 6, 7, 10, 14 and 15, and the array
     * must be at least 16 long. The other indices keep whatever they held before the call.
     */
    public Image[] spriteSlots189;
    public int[] slotValues;
    public Image[] spriteSet127;
    public Image[] spriteSet136;
    /**
     * Indices 1, 3, 4 and 11 share one Image from resource 9, and index 13 holds resource 83;
     * other indices are left as they were.
     */
    public Image[] spriteSlots9;
    public Image sprite20;
    public Image sprite21;
    public Image sprite14;
    public Image sprite15;
    public Image sprite13;
    public Image sprite208;
    public Image sprite209;
    public Image sprite214;
    public Image sprite215;
    public Image sprite211;
    public Image sprite210;
    public Image sprite19;
    public Image sprite18;
    public Image sprite16;
    public Image sprite17;
    public Image[] spriteSet84;
    public Image sprite217;
    public Image[] spriteSet243;
    public Image[] spriteSet176;
    public Image[] spriteSet221;
    /**
     * Four entries, where index 2 is the same object as index 1, so slots 1 and 2 always show
     * resource 11.
     */
    public Image[] spriteSet10;
    /**
     * Six entries; index 5 reuses the index 4 Image from resource 26.
     */
    public Image[] spriteSet22;
    public Image sprite7;
    /**
     * Indices 1 to 9 are filled and index 0 is never touched by buildImages. Slots 3 to 5 share
     * resource 58 and slots 6 to 9 share resource 60.
     */
    public Image[] spriteSet58;
    /**
     * Rows 1 to 9, each with four columns. Rows 3 to 5 alias one set of images and rows 6 to 9
     * alias another, so replacing an element in row 4 changes only that slot, not the shared
     * Image.
     */
    public Image[][] spriteGrid62;
    /**
     * Rows 3 to 5 use five columns (resources 41 to 45), while rows 1, 2 and 6 to 9 use four. Each
     * row array must be long enough for the columns buildImages writes.
     */
    public Image[][] spriteGrid41;
    public Image[] spriteSet54;
    public Image[] spriteSet39;
    /**
     * Rows 1 to 9 with three columns each. Row 0 is not written by buildImages.
     */
    public Image[][] spriteGrid27;
    public Image sprite168;
    public Image[] spriteSet3;
    public Image[] spriteSet117;
    public Image[] spriteSet120;
    public Image[] spriteSet124;
    public Image sprite126;
    public Image sprite207;
    public Image sprite212;
    /**
     * Six images: indices 0 to 2 form the top of each pre-drawn stack, and indices 3 to 5 are the
     * repeating bands below them.
     */
    public Image[] spriteSet226;
    /**
     * These three contexts are drawn into by buildImages but never obtained by it. They must
     * already point at mutable images at least 60 pixels wide before the call.
     */
    public Graphics stackGraphicsFirst;
    public Graphics stackGraphicsSecond;
    public Graphics stackGraphicsThird;
    /**
     * Buffer images that buildImages paints into through getGraphics. In MIDP, getGraphics on an
     * immutable Image throws IllegalStateException, so these must be created with
     * Image.createImage(width, height) beforehand.
     */
    public Image fill224;
    public Image row6;
    public Image fill236;
    public Image fill237;
    public Image row238;
    public Graphics fill224Graphics;
    public Graphics row6Graphics;
    public Graphics fill236Graphics;
    public Graphics fill237Graphics;
    public Graphics row238Graphics;
    public Image fill225;
    public Image row220;
    public Graphics fill225Graphics;
    public Graphics row220Graphics;
    public Image row102;
    public Graphics row102Graphics;
    public Image column109;
    public Image column108;
    public Image column110;
    public Image fill101;
    public Image column167;
    public Image column175;
    public Image column107;
    public Image block196;
    public Image column191;
    /**
     * buildImages paints this buffer as a 60x60 block: a solid fill, a row of sprite104 at y=10
     * and a black bottom line at y=59.
     */
    public Image brownPanel;
    public Image column196;
    public Image column194;
    public Graphics column109Graphics;
    public Graphics column108Graphics;
    public Graphics column110Graphics;
    public Graphics fill101Graphics;
    public Graphics column167Graphics;
    public Graphics column175Graphics;
    public Graphics block196Graphics;
    public Graphics column191Graphics;
    public Graphics brownPanelGraphics;
    public Graphics column196Graphics;
    public Graphics column107Graphics;
    public Graphics column194Graphics;
    public Image sprite234;
    public Image sprite235;
    public Image sprite240;
    public Image sprite224;
    public Image sprite225;
    public Image sprite6;
    public Image sprite220;
    public Image sprite236;
    public Image sprite237;
    public Image sprite238;
    public Image sprite5;
    public Image sprite108;
    public Image sprite109;
    public Image sprite110;
    public Image sprite99;
    public Image sprite104;
    public Image sprite100;
    public Image sprite101;
    public Image sprite102;
    public Image sprite103;
    public Image sprite116;
    public Image sprite96;
    public Image sprite98;
    public Image sprite112;
    public Image sprite115;
    public Image sprite113;
    public Image sprite111;
    /**
     * Replaced with a new 176x56 mutable image on every buildImages call, so references taken
     * before a call keep the old picture.
     */
    public Image groundStrip;
    public Image sprite114;
    /**
     * Also recreated on each call, at 96x59 pixels, and filled with two rows of tiles.
     */
    public Image blockStrip;
    public Image sprite165;
    public Image sprite167;
    public Image sprite166;
    public Image sprite164;
    public Image sprite175;
    public Image sprite174;
    public Image sprite173;
    public Image sprite107;
    public Image sprite105;
    public Image sprite106;
    public Image sprite196;
    public Image sprite190;
    public Image sprite198;
    public Image sprite193;
    public Image sprite191;
    public Image sprite197;
    public Image sprite194;
    public Image sprite199;
    public Image sprite195;
    public Image sprite201;
    public Image sprite79;
    public Image sprite78;
    public Image sprite169;
    public Image sprite241;
    public Image sprite242;
    public Image sprite91;
    public Image sprite92;
    public Image sprite93;
    public Image sprite94;
    /**
     * Seven entries: index 0 is resource 122 as loaded, indices 1 to 5 are recoloured copies of
     * it, and index 6 is resource 123.
     */
    public Image[] paletteVariants;
    /**
     * Only indices 11, 13 and 21 are set by buildImages, so the array must have at least 22
     * elements.
     */
    public Image[] spriteSlots95;

    /**
     * Loads pictures in a fixed order and interleaves advanceProgress calls. Each picture is
     * loaded before any line that aliases or tiles it, which is why the composition code comes
     * after the loads it uses. If a load throws, the exception leaves the method at once: later
     * fields keep their earlier values and finishLoading is not reached, since nothing catches it.
     */
    private void buildImages() {
        // Every progress call passes the same step of 3. Moving, adding or removing one changes
        // how many steps fall before each load group and in total.
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        // This comes after six progress steps and before any picture is loaded. finishLoading at
        // the end is its counterpart.
        beginLoading();
        // PNG "PLTE" chunks used to recolour resource 122
        // Five 30-byte tables of equal layout follow. Entries 3 to 7 match in all of them and only
        // entries 8 to 29 differ, while entries 0 to 2 are never assigned and keep Java's default
        // 0. Each table is passed once, to loadRecoloredPicture for resource 122.
        byte[] grayPalette = new byte[30];
        grayPalette[3] = 18;
        grayPalette[4] = 80;
        grayPalette[5] = 76;
        grayPalette[6] = 84;
        grayPalette[7] = 69;
        grayPalette[8] = 111;
        grayPalette[9] = 111;
        grayPalette[10] = 111;
        grayPalette[11] = -75;
        grayPalette[12] = -75;
        grayPalette[13] = -75;
        grayPalette[14] = -16;
        grayPalette[15] = -16;
        grayPalette[16] = -16;
        grayPalette[17] = 123;
        grayPalette[18] = 123;
        grayPalette[19] = 123;
        grayPalette[20] = -58;
        grayPalette[21] = -58;
        grayPalette[22] = -58;
        grayPalette[23] = -1;
        grayPalette[24] = -1;
        grayPalette[25] = -1;
        grayPalette[26] = 25;
        grayPalette[27] = 25;
        grayPalette[28] = 103;
        grayPalette[29] = 29;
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
        // From here, each loadPicture(n, true) result goes to a field or slot whose name carries
        // n. When a slot is then set to an earlier slot, both hold the same Image object, so no
        // second load happens and the two slots cannot diverge.
        sprite0 = loadPicture(0, true);
        advanceProgress(3);
        advanceProgress(3);
        sprite1 = loadPicture(1, true);
        sprite2 = loadPicture(2, true);
        spriteSet3[0] = loadPicture(3, true);
        spriteSet3[1] = loadPicture(4, true);
        sprite5 = loadPicture(5, true);
        sprite6 = loadPicture(6, true);
        sprite7 = loadPicture(7, true);
        // The aliases must follow the load. Reversed, they would copy the slot's previous value
        // instead of the new Image.
        spriteSlots9[1] = loadPicture(9, true);
        spriteSlots9[3] = spriteSlots9[1];
        spriteSlots9[4] = spriteSlots9[1];
        spriteSlots9[11] = spriteSlots9[1];
        spriteSet10[0] = loadPicture(10, true);
        spriteSet10[1] = loadPicture(11, true);
        spriteSet10[2] = spriteSet10[1];
        spriteSet10[3] = loadPicture(12, true);
        sprite13 = loadPicture(13, true);
        sprite14 = loadPicture(14, true);
        sprite15 = loadPicture(15, true);
        sprite16 = loadPicture(16, true);
        sprite17 = loadPicture(17, true);
        sprite18 = loadPicture(18, true);
        sprite19 = loadPicture(19, true);
        sprite20 = loadPicture(20, true);
        sprite21 = loadPicture(21, true);
        spriteSet22[0] = loadPicture(22, true);
        spriteSet22[1] = loadPicture(23, true);
        spriteSet22[2] = loadPicture(24, true);
        spriteSet22[3] = loadPicture(25, true);
        spriteSet22[4] = loadPicture(26, true);
        spriteSet22[5] = spriteSet22[4];
        advanceProgress(3);
        // The grid is filled by columns. Resources 27, 28 and 29 become columns 0 to 2 of rows 3,
        // 4 and 5, while row 2 gets its own resources 30 to 32.
        spriteGrid27[3][0] = loadPicture(27, true);
        spriteGrid27[4][0] = spriteGrid27[3][0];
        spriteGrid27[5][0] = spriteGrid27[3][0];
        spriteGrid27[3][1] = loadPicture(28, true);
        spriteGrid27[4][1] = spriteGrid27[3][1];
        spriteGrid27[5][1] = spriteGrid27[3][1];
        spriteGrid27[3][2] = loadPicture(29, true);
        spriteGrid27[4][2] = spriteGrid27[3][2];
        spriteGrid27[5][2] = spriteGrid27[3][2];
        spriteGrid27[2][0] = loadPicture(30, true);
        spriteGrid27[2][1] = loadPicture(31, true);
        spriteGrid27[2][2] = loadPicture(32, true);
        // Rows 6 to 9 share resources 33 to 35; only row 6 loads them, and rows 7 to 9 are copied
        // from it just below.
        spriteGrid27[6][0] = loadPicture(33, true);
        spriteGrid27[6][1] = loadPicture(34, true);
        spriteGrid27[6][2] = loadPicture(35, true);
        spriteGrid27[7][0] = spriteGrid27[6][0];
        spriteGrid27[8][0] = spriteGrid27[6][0];
        spriteGrid27[9][0] = spriteGrid27[6][0];
        spriteGrid27[7][1] = spriteGrid27[6][1];
        spriteGrid27[8][1] = spriteGrid27[6][1];
        spriteGrid27[9][1] = spriteGrid27[6][1];
        spriteGrid27[7][2] = spriteGrid27[6][2];
        spriteGrid27[8][2] = spriteGrid27[6][2];
        spriteGrid27[9][2] = spriteGrid27[6][2];
        spriteGrid27[1][0] = loadPicture(36, true);
        spriteGrid27[1][1] = loadPicture(37, true);
        spriteGrid27[1][2] = loadPicture(38, true);
        advanceProgress(3);
        spriteSet39[0] = loadPicture(39, true);
        spriteSet39[1] = loadPicture(40, true);
        // Rows 3 to 5 get five columns here, from resources 41 to 45. Rows 2 and 6 get four
        // columns, from 46 to 49 and 50 to 53.
        spriteGrid41[3][0] = loadPicture(41, true);
        spriteGrid41[4][0] = spriteGrid41[3][0];
        spriteGrid41[5][0] = spriteGrid41[3][0];
        spriteGrid41[3][1] = loadPicture(42, true);
        spriteGrid41[4][1] = spriteGrid41[3][1];
        spriteGrid41[5][1] = spriteGrid41[3][1];
        spriteGrid41[3][2] = loadPicture(43, true);
        spriteGrid41[4][2] = spriteGrid41[3][2];
        spriteGrid41[5][2] = spriteGrid41[3][2];
        spriteGrid41[3][3] = loadPicture(44, true);
        spriteGrid41[4][3] = spriteGrid41[3][3];
        spriteGrid41[5][3] = spriteGrid41[3][3];
        spriteGrid41[3][4] = loadPicture(45, true);
        spriteGrid41[4][4] = spriteGrid41[3][4];
        spriteGrid41[5][4] = spriteGrid41[3][4];
        spriteGrid41[2][0] = loadPicture(46, true);
        spriteGrid41[2][1] = loadPicture(47, true);
        spriteGrid41[2][2] = loadPicture(48, true);
        spriteGrid41[2][3] = loadPicture(49, true);
        spriteGrid41[6][0] = loadPicture(50, true);
        spriteGrid41[6][1] = loadPicture(51, true);
        spriteGrid41[6][2] = loadPicture(52, true);
        spriteGrid41[6][3] = loadPicture(53, true);
        // spriteSet54 is loaded between grid rows because the loads follow resource numbers: 54
        // and 55 fall between 53 and 56.
        spriteSet54[0] = loadPicture(54, true);
        spriteSet54[1] = loadPicture(55, true);
        // Copies all four columns of row 6 into rows 7, 8 and 9. Row 6 must be filled first, at
        // the loads above.
        spriteGrid41[9][0] = spriteGrid41[6][0];
        spriteGrid41[7][0] = spriteGrid41[6][0];
        spriteGrid41[8][0] = spriteGrid41[6][0];
        spriteGrid41[9][1] = spriteGrid41[6][1];
        spriteGrid41[7][1] = spriteGrid41[6][1];
        spriteGrid41[8][1] = spriteGrid41[6][1];
        spriteGrid41[9][2] = spriteGrid41[6][2];
        spriteGrid41[7][2] = spriteGrid41[6][2];
        spriteGrid41[8][2] = spriteGrid41[6][2];
        spriteGrid41[9][3] = spriteGrid41[6][3];
        spriteGrid41[7][3] = spriteGrid41[6][3];
        spriteGrid41[8][3] = spriteGrid41[6][3];
        spriteGrid41[1][0] = loadPicture(56, true);
        spriteGrid41[1][1] = loadPicture(57, true);
        // Row 1 mirrors itself: column 2 reuses column 1 and column 3 reuses column 0. Resource 56
        // therefore appears at columns 0 and 3, and resource 57 at columns 1 and 2.
        spriteGrid41[1][2] = spriteGrid41[1][1];
        spriteGrid41[1][3] = spriteGrid41[1][0];
        advanceProgress(3);
        // Index 0 stays untouched. Indices 3 to 5 share resource 58, index 2 is resource 59,
        // indices 6 to 9 share resource 60, and index 1 is resource 61.
        spriteSet58[3] = loadPicture(58, true);
        spriteSet58[4] = spriteSet58[3];
        spriteSet58[5] = spriteSet58[3];
        spriteSet58[2] = loadPicture(59, true);
        spriteSet58[6] = loadPicture(60, true);
        spriteSet58[7] = spriteSet58[6];
        spriteSet58[8] = spriteSet58[6];
        spriteSet58[9] = spriteSet58[6];
        spriteSet58[1] = loadPicture(61, true);
        // Same row layout as spriteGrid41 but four columns in every row. Here each row-6 alias is
        // made right after its load instead of in a later block.
        spriteGrid62[3][0] = loadPicture(62, true);
        spriteGrid62[4][0] = spriteGrid62[3][0];
        spriteGrid62[5][0] = spriteGrid62[3][0];
        spriteGrid62[3][1] = loadPicture(63, true);
        spriteGrid62[4][1] = spriteGrid62[3][1];
        spriteGrid62[5][1] = spriteGrid62[3][1];
        spriteGrid62[3][2] = loadPicture(64, true);
        spriteGrid62[4][2] = spriteGrid62[3][2];
        spriteGrid62[5][2] = spriteGrid62[3][2];
        spriteGrid62[3][3] = loadPicture(65, true);
        spriteGrid62[4][3] = spriteGrid62[3][3];
        spriteGrid62[5][3] = spriteGrid62[3][3];
        advanceProgress(3);
        spriteGrid62[2][0] = loadPicture(66, true);
        spriteGrid62[2][1] = loadPicture(67, true);
        spriteGrid62[2][2] = loadPicture(68, true);
        spriteGrid62[2][3] = loadPicture(69, true);
        spriteGrid62[6][0] = loadPicture(70, true);
        spriteGrid62[7][0] = spriteGrid62[6][0];
        spriteGrid62[8][0] = spriteGrid62[6][0];
        spriteGrid62[9][0] = spriteGrid62[6][0];
        spriteGrid62[6][1] = loadPicture(71, true);
        spriteGrid62[7][1] = spriteGrid62[6][1];
        spriteGrid62[8][1] = spriteGrid62[6][1];
        spriteGrid62[9][1] = spriteGrid62[6][1];
        spriteGrid62[6][2] = loadPicture(72, true);
        spriteGrid62[7][2] = spriteGrid62[6][2];
        spriteGrid62[8][2] = spriteGrid62[6][2];
        spriteGrid62[9][2] = spriteGrid62[6][2];
        spriteGrid62[6][3] = loadPicture(73, true);
        spriteGrid62[7][3] = spriteGrid62[6][3];
        spriteGrid62[8][3] = spriteGrid62[6][3];
        spriteGrid62[9][3] = spriteGrid62[6][3];
        spriteGrid62[1][0] = loadPicture(74, true);
        spriteGrid62[1][1] = loadPicture(75, true);
        spriteGrid62[1][2] = loadPicture(76, true);
        spriteGrid62[1][3] = loadPicture(77, true);
        advanceProgress(3);
        sprite78 = loadPicture(78, true);
        sprite79 = loadPicture(79, true);
        advanceProgress(3);
        sprite82 = loadPicture(82, true);
        advanceProgress(3);
        // Completes spriteSlots9: index 13 comes from resource 83, unlike the shared image in
        // slots 1, 3, 4 and 11.
        spriteSlots9[13] = loadPicture(83, true);
        // Slots are filled out of order. Resources 84 to 90 go to indices 1, 3, 0, 5, 6, 4 and 2,
        // so an index is not the resource number minus 84.
        spriteSet84[1] = loadPicture(84, true);
        spriteSet84[3] = loadPicture(85, true);
        spriteSet84[0] = loadPicture(86, true);
        spriteSet84[5] = loadPicture(87, true);
        spriteSet84[6] = loadPicture(88, true);
        spriteSet84[4] = loadPicture(89, true);
        spriteSet84[2] = loadPicture(90, true);
        sprite91 = loadPicture(91, true);
        sprite92 = loadPicture(92, true);
        sprite93 = loadPicture(93, true);
        sprite94 = loadPicture(94, true);
        // spriteSlots95 gets index 13 now, and indices 11 and 21 later from sprite103 and
        // sprite116.
        spriteSlots95[13] = loadPicture(95, true);
        sprite96 = loadPicture(96, true);
        loadPicture(97, true);
        sprite98 = loadPicture(98, true);
        sprite99 = loadPicture(99, true);
        sprite100 = loadPicture(100, true);
        sprite101 = loadPicture(101, true);
        sprite102 = loadPicture(102, true);
        sprite103 = loadPicture(103, true);
        sprite104 = loadPicture(104, true);
        sprite105 = loadPicture(105, true);
        sprite106 = loadPicture(106, true);
        sprite107 = loadPicture(107, true);
        sprite108 = loadPicture(108, true);
        sprite109 = loadPicture(109, true);
        sprite110 = loadPicture(110, true);
        sprite111 = loadPicture(111, true);
        sprite112 = loadPicture(112, true);
        sprite113 = loadPicture(113, true);
        sprite114 = loadPicture(114, true);
        sprite115 = loadPicture(115, true);
        sprite116 = loadPicture(116, true);
        spriteSet117[0] = loadPicture(117, true);
        spriteSet117[1] = loadPicture(118, true);
        spriteSet117[2] = loadPicture(119, true);
        spriteSet120[0] = loadPicture(120, true);
        spriteSet120[1] = loadPicture(121, true);
        // Resource 122 in its own colours and recoloured with each palette
        paletteVariants[0] = loadPicture(122, true);
        // Each call passes one table together with resource 122. Index 3 receives the table named
        // bluePalette and index 4 the one named greenPalette, so array positions do not follow the
        // order the tables are declared in.
        paletteVariants[1] = loadRecoloredPicture(122, grayPalette);
        paletteVariants[2] = loadRecoloredPicture(122, redPalette);
        paletteVariants[3] = loadRecoloredPicture(122, bluePalette);
        paletteVariants[4] = loadRecoloredPicture(122, greenPalette);
        paletteVariants[5] = loadRecoloredPicture(122, darkPalette);
        // Index 6 is a separate resource, not a recolouring of 122.
        paletteVariants[6] = loadPicture(123, true);
        spriteSet124[0] = loadPicture(124, true);
        spriteSet124[1] = loadPicture(125, true);
        sprite126 = loadPicture(126, true);
        // Indices 1 to 17 come from resources 127 to 146, with 136, 138 and 143 going to
        // spriteSet136 instead. For example, resource 137 lands at index 10 and 139 at 11. Index 0
        // is set much later, from sprite217.
        spriteSet127[1] = loadPicture(127, true);
        spriteSet127[2] = loadPicture(128, true);
        spriteSet127[3] = loadPicture(129, true);
        spriteSet127[4] = loadPicture(130, true);
        spriteSet127[5] = loadPicture(131, true);
        spriteSet127[6] = loadPicture(132, true);
        spriteSet127[7] = loadPicture(133, true);
        spriteSet127[8] = loadPicture(134, true);
        spriteSet127[9] = loadPicture(135, true);
        spriteSet136[0] = loadPicture(136, true);
        spriteSet127[10] = loadPicture(137, true);
        spriteSet136[1] = loadPicture(138, true);
        spriteSet127[11] = loadPicture(139, true);
        spriteSet127[12] = loadPicture(140, true);
        spriteSet127[13] = loadPicture(141, true);
        spriteSet127[14] = loadPicture(142, true);
        spriteSet136[2] = loadPicture(143, true);
        spriteSet127[15] = loadPicture(144, true);
        spriteSet127[16] = loadPicture(145, true);
        spriteSet127[17] = loadPicture(146, true);
        advanceProgress(3);
        // Rows are filled out of order: resource 149 goes to row 4, 156 to row 1, 157 to row 5,
        // 159 to row 2, 162 to row 3 and 163 to row 0. Each row gets the same Image in both
        // columns.
        spritePairs[4][0] = loadPicture(149, true);
        spritePairs[4][1] = spritePairs[4][0];
        sprite150 = loadPicture(150, true);
        sprite151 = loadPicture(151, true);
        sprite152 = loadPicture(152, true);
        sprite153 = loadPicture(153, true);
        sprite154 = loadPicture(154, true);
        sprite155 = loadPicture(155, true);
        spritePairs[1][0] = loadPicture(156, true);
        spritePairs[1][1] = spritePairs[1][0];
        spritePairs[5][0] = loadPicture(157, true);
        spritePairs[5][1] = spritePairs[5][0];
        sprite158 = loadPicture(158, true);
        spritePairs[2][0] = loadPicture(159, true);
        spritePairs[2][1] = spritePairs[2][0];
        sprite160 = loadPicture(160, true);
        sprite161 = loadPicture(161, true);
        spritePairs[3][0] = loadPicture(162, true);
        spritePairs[3][1] = spritePairs[3][0];
        spritePairs[0][0] = loadPicture(163, true);
        spritePairs[0][1] = spritePairs[0][0];
        sprite164 = loadPicture(164, true);
        sprite165 = loadPicture(165, true);
        sprite166 = loadPicture(166, true);
        sprite167 = loadPicture(167, true);
        sprite168 = loadPicture(168, true);
        sprite169 = loadPicture(169, true);
        spriteSet170[0] = loadPicture(170, true);
        sprite171 = loadPicture(171, true);
        sprite172 = loadPicture(172, true);
        sprite173 = loadPicture(173, true);
        sprite174 = loadPicture(174, true);
        sprite175 = loadPicture(175, true);
        spriteSet176[0] = loadPicture(176, true);
        spriteSet176[1] = loadPicture(177, true);
        spriteSet176[2] = loadPicture(178, true);
        spriteSet176[3] = loadPicture(179, true);
        spriteSet176[4] = loadPicture(180, true);
        spriteSet176[5] = loadPicture(181, true);
        sprite182 = loadPicture(182, true);
        sprite183 = loadPicture(183, true);
        sprite184 = loadPicture(184, true);
        sprite185 = loadPicture(185, true);
        sprite186 = loadPicture(186, true);
        sprite187 = loadPicture(187, true);
        sprite188 = loadPicture(188, true);
        // Sparse fill: 189 goes to index 2, 200 to 7, 202 to 5, 203 to 3, 204 to 6, 205 to 1, 213
        // to 10, 218 to 14 and 219 to 15.
        spriteSlots189[2] = loadPicture(189, true);
        sprite190 = loadPicture(190, true);
        sprite191 = loadPicture(191, true);
        loadPicture(192, true);
        sprite193 = loadPicture(193, true);
        sprite194 = loadPicture(194, true);
        sprite195 = loadPicture(195, true);
        sprite196 = loadPicture(196, true);
        sprite197 = loadPicture(197, true);
        sprite198 = loadPicture(198, true);
        sprite199 = loadPicture(199, true);
        spriteSlots189[7] = loadPicture(200, true);
        sprite201 = loadPicture(201, true);
        spriteSlots189[5] = loadPicture(202, true);
        spriteSlots189[3] = loadPicture(203, true);
        spriteSlots189[6] = loadPicture(204, true);
        spriteSlots189[1] = loadPicture(205, true);
        loadPicture(206, true);
        sprite207 = loadPicture(207, true);
        sprite208 = loadPicture(208, true);
        sprite209 = loadPicture(209, true);
        sprite210 = loadPicture(210, true);
        sprite211 = loadPicture(211, true);
        sprite212 = loadPicture(212, true);
        spriteSlots189[10] = loadPicture(213, true);
        sprite214 = loadPicture(214, true);
        sprite215 = loadPicture(215, true);
        sprite217 = loadPicture(217, true);
        // This must stay after the load of sprite217 on the line above. Earlier, it would store
        // the field's previous value, possibly null.
        spriteSet127[0] = sprite217;
        spriteSlots189[14] = loadPicture(218, true);
        spriteSlots189[15] = loadPicture(219, true);
        sprite220 = loadPicture(220, true);
        // Consecutive pairs share one Image: 0 and 1 are resource 221, 2 and 3 are 223, and 4 and
        // 5 are 222.
        spriteSet221[0] = loadPicture(221, true);
        spriteSet221[1] = spriteSet221[0];
        spriteSet221[4] = loadPicture(222, true);
        spriteSet221[5] = spriteSet221[4];
        spriteSet221[2] = loadPicture(223, true);
        spriteSet221[3] = spriteSet221[2];
        sprite224 = loadPicture(224, true);
        sprite225 = loadPicture(225, true);
        advanceProgress(3);
        advanceProgress(3);
        // These six images feed the three stack contexts below, so this group must stay before
        // that composition loop.
        spriteSet226[0] = loadPicture(226, true);
        spriteSet226[1] = loadPicture(227, true);
        spriteSet226[2] = loadPicture(228, true);
        spriteSet226[3] = loadPicture(229, true);
        spriteSet226[4] = loadPicture(230, true);
        spriteSet226[5] = loadPicture(231, true);
        advanceProgress(3);
        spriteSet233[0] = loadPicture(233, true);
        sprite234 = loadPicture(234, true);
        sprite235 = loadPicture(235, true);
        sprite236 = loadPicture(236, true);
        sprite237 = loadPicture(237, true);
        sprite238 = loadPicture(238, true);
        sprite240 = loadPicture(240, true);
        sprite241 = loadPicture(241, true);
        sprite242 = loadPicture(242, true);
        // Caches one Graphics per buffer so later tiling does not call getGraphics again. Every
        // buffer must be non-null and mutable here.
        fill224Graphics = fill224.getGraphics();
        row6Graphics = row6.getGraphics();
        fill236Graphics = fill236.getGraphics();
        fill237Graphics = fill237.getGraphics();
        row238Graphics = row238.getGraphics();
        row102Graphics = row102.getGraphics();
        fill225Graphics = fill225.getGraphics();
        row220Graphics = row220.getGraphics();
        column109Graphics = column109.getGraphics();
        column108Graphics = column108.getGraphics();
        column110Graphics = column110.getGraphics();
        fill101Graphics = fill101.getGraphics();
        column167Graphics = column167.getGraphics();
        column175Graphics = column175.getGraphics();
        block196Graphics = block196.getGraphics();
        column191Graphics = column191.getGraphics();
        brownPanelGraphics = brownPanel.getGraphics();
        column196Graphics = column196.getGraphics();
        column107Graphics = column107.getGraphics();
        column194Graphics = column194.getGraphics();
        // The brown fill covers the full 60x60 area first, so the sprite104 row drawn in the loop
        // below sits on top of it.
        brownPanelGraphics.setColor(102, 51, 25);
        brownPanelGraphics.fillRect(0, 0, 60, 60);
        // Pre-render tiled blocks, 3 columns of 20 pixels each
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                // With i = 0..2 and j = 0..3, tiles land at x 0, 20, 40 and y 0, 20, 40, 60, a 3
                // by 4 grid.
                fill224Graphics.drawImage(sprite224, i * 20, j * 20, Graphics.TOP | Graphics.LEFT);
                fill236Graphics.drawImage(sprite236, i * 20, j * 20, Graphics.TOP | Graphics.LEFT);
                fill237Graphics.drawImage(sprite237, i * 20, j * 20, Graphics.TOP | Graphics.LEFT);
                fill101Graphics.drawImage(sprite101, i * 20, j * 20, Graphics.TOP | Graphics.LEFT);
                // This draw does not use j, so each of the four passes repeats the same three
                // placements at y=80. The result is one extra row below the grid.
                fill101Graphics.drawImage(sprite101, i * 20, 80, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Single rows at y=0 across x 0, 20 and 40.
        for (int i = 0; i < 3; i++) {
            row6Graphics.drawImage(sprite6, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            row238Graphics.drawImage(sprite238, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            row102Graphics.drawImage(sprite102, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            // sprite100's bottom edge sits at y=18.
            row102Graphics.drawImage(sprite100, i * 20, 18, Graphics.BOTTOM | Graphics.LEFT);
        }
        // Same 3 by 4 grid as fill224, written into its own buffer.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                fill225Graphics.drawImage(sprite225, i * 20, j * 20, Graphics.TOP | Graphics.LEFT);
            }
        }
        for (int i = 0; i < 3; i++) {
            row220Graphics.drawImage(sprite220, i * 20, 0, Graphics.TOP | Graphics.LEFT);
        }
        // Each column buffer gets a top-anchored sprite at y=0 plus bottom-anchored sprites whose
        // lower edge sits at the given y, for example sprite104 ending at y=91. Later draws cover
        // earlier ones where they overlap. In column167, sprite167 at y=0 is drawn after sprite166
        // at y=25, and in column196, sprite194 at y=0 is drawn last over sprite196.
        for (int i = 0; i < 3; i++) {
            column109Graphics.drawImage(sprite109, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            column109Graphics.drawImage(sprite104, i * 20, 91, Graphics.BOTTOM | Graphics.LEFT);
            column108Graphics.drawImage(sprite108, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            column108Graphics.drawImage(sprite99, i * 20, 98, Graphics.BOTTOM | Graphics.LEFT);
            column110Graphics.drawImage(sprite110, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            column110Graphics.drawImage(sprite104, i * 20, 91, Graphics.BOTTOM | Graphics.LEFT);
            column167Graphics.drawImage(sprite166, i * 20, 25, Graphics.TOP | Graphics.LEFT);
            column167Graphics.drawImage(sprite167, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            column167Graphics.drawImage(sprite165, i * 20, 38, Graphics.TOP | Graphics.LEFT);
            column167Graphics.drawImage(sprite166, i * 20, 98, Graphics.BOTTOM | Graphics.LEFT);
            column175Graphics.drawImage(sprite175, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            column175Graphics.drawImage(sprite174, i * 20, 82, Graphics.BOTTOM | Graphics.LEFT);
            column107Graphics.drawImage(sprite107, i * 20, 91, Graphics.BOTTOM | Graphics.LEFT);
            column107Graphics.drawImage(sprite109, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            column191Graphics.drawImage(sprite196, i * 20, 60, Graphics.BOTTOM | Graphics.LEFT);
            column191Graphics.drawImage(sprite191, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            column191Graphics.drawImage(sprite197, i * 20, 60, Graphics.BOTTOM | Graphics.LEFT);
            column191Graphics.drawImage(sprite193, i * 20, 73, Graphics.BOTTOM | Graphics.LEFT);
            brownPanelGraphics.drawImage(sprite104, i * 20, 10, Graphics.TOP | Graphics.LEFT);
            column196Graphics.drawImage(sprite196, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            column196Graphics.drawImage(sprite197, i * 20, 67, Graphics.BOTTOM | Graphics.LEFT);
            column196Graphics.drawImage(sprite193, i * 20, 80, Graphics.BOTTOM | Graphics.LEFT);
            column196Graphics.drawImage(sprite194, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            column194Graphics.drawImage(sprite196, i * 20, 60, Graphics.BOTTOM | Graphics.LEFT);
            column194Graphics.drawImage(sprite194, i * 20, 0, Graphics.TOP | Graphics.LEFT);
        }
        // The black line uses row 59, the last pixel row of the 60-high panel. It is drawn after
        // the loop, so it stays over any sprite that reaches that row.
        brownPanelGraphics.setColor(0, 0, 0);
        brownPanelGraphics.drawLine(0, 59, 60, 59);
        // The block is laid out by hand: sprite196 at x 0, 20 and 40, sprite190 only at x 0 and 30
        // with its top at y=50, then sprite194 over the top row. Finally sprite193 is placed
        // bottom-anchored so its lower edge is at y=80.
        block196Graphics.drawImage(sprite196, 0, 0, Graphics.TOP | Graphics.LEFT);
        block196Graphics.drawImage(sprite196, 20, 0, Graphics.TOP | Graphics.LEFT);
        block196Graphics.drawImage(sprite196, 40, 0, Graphics.TOP | Graphics.LEFT);
        block196Graphics.drawImage(sprite190, 0, 50, Graphics.TOP | Graphics.LEFT);
        block196Graphics.drawImage(sprite190, 30, 50, Graphics.TOP | Graphics.LEFT);
        block196Graphics.drawImage(sprite194, 0, 0, Graphics.TOP | Graphics.LEFT);
        block196Graphics.drawImage(sprite194, 20, 0, Graphics.TOP | Graphics.LEFT);
        block196Graphics.drawImage(sprite194, 40, 0, Graphics.TOP | Graphics.LEFT);
        block196Graphics.drawImage(sprite193, 0, 80, Graphics.BOTTOM | Graphics.LEFT);
        block196Graphics.drawImage(sprite193, 20, 80, Graphics.BOTTOM | Graphics.LEFT);
        block196Graphics.drawImage(sprite193, 40, 80, Graphics.BOTTOM | Graphics.LEFT);
        advanceProgress(3);
        // Each stack draws its own top (spriteSet226 index 0, 1 or 2) at y=0, then four bands at y
        // 10, 30, 50 and 70 from indices 3 to 5 in a rotated cycle. First uses 3, 4, 5, 3; Second
        // uses 4, 5, 3, 4; Third uses 5, 3, 4, 5.
        for (int i = 0; i < 3; i++) {
            stackGraphicsFirst.drawImage(spriteSet226[0], i * 20, 0, Graphics.TOP | Graphics.LEFT);
            stackGraphicsFirst.drawImage(spriteSet226[3], i * 20, 10, Graphics.TOP | Graphics.LEFT);
            stackGraphicsFirst.drawImage(spriteSet226[4], i * 20, 30, Graphics.TOP | Graphics.LEFT);
            stackGraphicsFirst.drawImage(spriteSet226[5], i * 20, 50, Graphics.TOP | Graphics.LEFT);
            stackGraphicsFirst.drawImage(spriteSet226[3], i * 20, 70, Graphics.TOP | Graphics.LEFT);
            stackGraphicsSecond.drawImage(spriteSet226[1], i * 20, 0, Graphics.TOP | Graphics.LEFT);
            stackGraphicsSecond.drawImage(spriteSet226[4], i * 20, 10, Graphics.TOP | Graphics.LEFT);
            stackGraphicsSecond.drawImage(spriteSet226[5], i * 20, 30, Graphics.TOP | Graphics.LEFT);
            stackGraphicsSecond.drawImage(spriteSet226[3], i * 20, 50, Graphics.TOP | Graphics.LEFT);
            stackGraphicsSecond.drawImage(spriteSet226[4], i * 20, 70, Graphics.TOP | Graphics.LEFT);
            stackGraphicsThird.drawImage(spriteSet226[2], i * 20, 0, Graphics.TOP | Graphics.LEFT);
            stackGraphicsThird.drawImage(spriteSet226[5], i * 20, 10, Graphics.TOP | Graphics.LEFT);
            stackGraphicsThird.drawImage(spriteSet226[3], i * 20, 30, Graphics.TOP | Graphics.LEFT);
            stackGraphicsThird.drawImage(spriteSet226[4], i * 20, 50, Graphics.TOP | Graphics.LEFT);
            stackGraphicsThird.drawImage(spriteSet226[5], i * 20, 70, Graphics.TOP | Graphics.LEFT);
        }
        // Indices 0 to 5 come from resources 243 to 248. These are loaded after the stacks are
        // drawn, since the stack code does not use them.
        spriteSet243[0] = loadPicture(243, true);
        spriteSet243[1] = loadPicture(244, true);
        spriteSet243[2] = loadPicture(245, true);
        spriteSet243[3] = loadPicture(246, true);
        spriteSet243[4] = loadPicture(247, true);
        spriteSet243[5] = loadPicture(248, true);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        // Both aliases rely on sprite103 and sprite116 having been loaded earlier in this method.
        // Without that, they would copy previous or null values.
        spriteSlots95[11] = sprite103;
        spriteSlots95[21] = sprite116;
        advanceProgress(3);
        advanceProgress(3);
        advanceProgress(3);
        // createImage(width, height) returns a mutable image, which is why getGraphics works on
        // it. A new strip is made every time buildImages runs.
        groundStrip = Image.createImage(176, 56);
        Graphics stripGraphics = groundStrip.getGraphics();
        blockStrip = Image.createImage(96, 59);
        Graphics blockGraphics = blockStrip.getGraphics();
        // Nine tiles at x = i * 20 reach x=160, so a tile wider than 16 pixels covers the strip's
        // 176-pixel width. sprite113 is bottom-anchored at y=56, the strip's height, so it lines
        // up with the lower edge.
        for (int i = 0; i < 9; i++) {
            stripGraphics.drawImage(sprite175, i * 20, 0, Graphics.TOP | Graphics.LEFT);
            stripGraphics.drawImage(sprite113, i * 20, 56, Graphics.BOTTOM | Graphics.LEFT);
        }
        // Six copies 16 pixels apart, at x 0 to 80, span 80 + 16 = 96 pixels, the strip's width.
        // The second row starts at y=25.
        blockGraphics.drawImage(sprite115, 0, 0, Graphics.TOP | Graphics.LEFT);
        blockGraphics.drawImage(sprite115, 16, 0, Graphics.TOP | Graphics.LEFT);
        blockGraphics.drawImage(sprite115, 32, 0, Graphics.TOP | Graphics.LEFT);
        blockGraphics.drawImage(sprite115, 48, 0, Graphics.TOP | Graphics.LEFT);
        blockGraphics.drawImage(sprite115, 64, 0, Graphics.TOP | Graphics.LEFT);
        blockGraphics.drawImage(sprite115, 80, 0, Graphics.TOP | Graphics.LEFT);
        blockGraphics.drawImage(sprite112, 0, 25, Graphics.TOP | Graphics.LEFT);
        blockGraphics.drawImage(sprite112, 16, 25, Graphics.TOP | Graphics.LEFT);
        blockGraphics.drawImage(sprite112, 32, 25, Graphics.TOP | Graphics.LEFT);
        blockGraphics.drawImage(sprite112, 48, 25, Graphics.TOP | Graphics.LEFT);
        blockGraphics.drawImage(sprite112, 64, 25, Graphics.TOP | Graphics.LEFT);
        blockGraphics.drawImage(sprite112, 80, 25, Graphics.TOP | Graphics.LEFT);
        advanceProgress(3);
        advanceProgress(3);
        // Both arrays are replaced with fresh identity orders, 0 to 5 and 0 to 4. Any earlier
        // reordering is dropped on each call.
        longOrder = new int[6];
        longOrder[0] = 0;
        longOrder[1] = 1;
        longOrder[2] = 2;
        longOrder[3] = 3;
        longOrder[4] = 4;
        longOrder[5] = 5;
        shortOrder = new int[5];
        shortOrder[0] = 0;
        shortOrder[1] = 1;
        shortOrder[2] = 2;
        shortOrder[3] = 3;
        shortOrder[4] = 4;
        advanceProgress(3);
        // This is reached only if every load and draw above succeeded, since no step is wrapped in
        // a try block.
        finishLoading();
    }
}
