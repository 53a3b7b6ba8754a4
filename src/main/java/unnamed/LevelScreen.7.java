/*
 * Draws one frame of a side-scrolling level onto a 176 by 204 pixel Graphics area, shifting every
 * world coordinate by the camera position in cameraX and cameraY. drawScene first fills a
 * background chosen by mapType, some of which scroll at a fraction of the camera's speed. It then
 * walks four int arrays of barrier triplets and draws each entry as a row of 60-pixel tiles at a
 * fixed height per array. Odd type codes are drawn in one group of passes and even codes in a
 * later group, so even entries cover odd ones, and the level's left and right walls are painted
 * last. All images, the arrays, levelWidth and the flags must be set before drawScene runs,
 * because it reads them with no null or length checks.
 */
package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Keeps the screen's drawing state in public fields that drawScene reads. Only random and
 * frameCounter get values here, so the images and barrier arrays must be filled in elsewhere
 * before a frame is drawn.
 */
public final class LevelScreen extends BaseScreen {

    public int state;

    public int subState;

    public Font font;

    public int selection;

    /**
     * Drawn once in the starfield backgrounds (maps 3 and 9). It moves 180 screen pixels per 2000
     * of camera travel.
     */
    public Image doorImage;

    /**
     * Must hold at least two images, because index 0 or 1 is picked at random for each panel while
     * dialogShown is true.
     */
    public Image[] imagePanels;

    /**
     * Edge decoration for maps 6 and 7 at world y 58. It is mirrored on the left wall and
     * right-anchored, unmirrored, on the right wall.
     */
    public Image archImage;

    /**
     * Drawn at world y 155 on the walls: mirrored on the left for maps 5 to 7, and right-anchored
     * on the right for maps 4 to 7.
     */
    public Image groundImage;

    /**
     * Must hold at least three frames, because type 91 entries pick (frameCounter + k) % 3, which
     * puts neighbouring rows one frame apart.
     */
    public Image[] imageExtras;

    /**
     * Drawn as a single image per tile for type 29, 4 pixels above the row line of its array.
     */
    public Image coinImage;

    /**
     * Drawn three times per tile, 20 pixels apart and vertically centred on the row line, for odd
     * type 1 and even type 2.
     */
    public Image imageSelect;

    /**
     * Drawn in the same three-per-tile layout as imageSelect, for odd types 3 and 5 and even types
     * 4 and 6.
     */
    public Image imageArrow;

    /**
     * Drawn in the same three-per-tile layout, for odd type 7 and even type 8.
     */
    public Image arrowImage;

    /**
     * Drawn three per tile, top-anchored 11 pixels above the row line for types 11 and 13, and 5
     * pixels above it for types 21 and 23.
     */
    public Image checkImage;

    /**
     * End caps for types 11, 13, 21 and 23. The plain image sits at the start edge and the
     * Sprite.TRANS_MIRROR copy at the end edge, 3 pixels above the matching checkImage row.
     */
    public Image crossImage;

    /**
     * Drawn once per tile for even codes 2 to 8 in Mid and Low. For even codes 2 to 8 in Base it
     * is drawn twice, at world y -70 and -150.
     */
    public Image bufferImage;

    /**
     * Ground strip repeated every 20 pixels in nine slots from x 0 to 160. The x positions are
     * fixed, so it never scrolls sideways and only follows cameraY.
     */
    public Image imageBuffer;

    /**
     * Distant layer for maps 1, 8 and 10, the ten fixed decorations of map 10, and the single
     * image of type 35 entries, which is shifted 5 pixels left of the tile start.
     */
    public Image bannerImage2;

    /**
     * World-to-screen offset: a world point is drawn at x - cameraX, y - cameraY, while
     * backgrounds scale the camera down to scroll more slowly. cameraX is also compared with 50
     * and with levelWidth - 226 to decide which edge wall to paint.
     */
    public int cameraX;
    public int cameraY;

    /**
     * Picks imagePanels[0] or imagePanels[1] for each panel while dialogShown is true. The picks
     * change every frame, and each drawScene call advances the sequence by six values per visible
     * tile in each panel pass.
     */
    public Random random = new Random();

    /**
     * Selects the background in drawScene. Maps 0 and 2 are black, 1 is a banded horizon with
     * moving lines, 8 and 10 are a flat fill, 3 and 9 are a starfield, and 4 to 7 are brown. Only
     * 4 to 7 also get edge walls, and any other value paints no background.
     */
    public int mapType;

    /**
     * Animation phase that drawScene only reads. (frameCounter + k) % 3 cycles imageExtras, and
     * the tests modulo 30, 40 and 50 switch star sizes. It starts at 1.
     */
    public int frameCounter = 1;

    /**
     * When true, every visible Low, Mid and Top tile is first given six imagePanels, 10 pixels
     * apart and bottom-centred on the tile's row line. Base tiles never get panels.
     */
    public boolean dialogShown;

    /**
     * World width in pixels. The right wall stands at levelWidth - 13, and the right edge is drawn
     * once cameraX reaches levelWidth - 226, for example 774 in a 1000-pixel level.
     */
    public int levelWidth;

    /**
     * Flat triplet arrays: element 3i is a type code, 3i+1 the start x and 3i+2 the end x, in
     * world pixels, and leftover elements beyond a multiple of three are ignored. Row lines are
     * world y 10 for Low, 90 for Mid and 170 for Top, while Base draws from -30 up to -150, always
     * minus cameraY.
     */
    public int[] barriersTop;
    public int[] barriersMid;
    public int[] barriersLow;
    public int[] barriersBase;

    /**
     * Paints one frame back to front: the background, Base type-91 columns, odd codes of Low, Mid
     * and Top, even codes of Top, Mid, Low and Base, and finally the edge walls. Changing the
     * order of these passes changes which layer covers which. Tiles are culled only by the screen
     * x of their left edge and never by y, so draws that fall off screen are simply discarded by
     * Graphics clipping.
     */
    private void drawScene(Graphics graphics) {
            switch (mapType) {
                // Maps 0 and 2 clear the whole 176 by 204 area to black.
                case 0 -> {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, 176, 204);
                }
                // Maps 1, 8 and 10 share the banner layer drawn after the inner if. Map 1 adds a
                // banded horizon with moving lines, and maps 8 and 10 use a flat fill.
                case 1, 8, 10 -> {
                    if (mapType == 1) {
                        graphics.setColor(140, 202, 255);
                        // The horizon sits at 100 - cameraY * 2 / 3, so the background moves at
                        // two thirds of the camera's vertical speed. With cameraY 30 the sky ends
                        // at 80, the two thin bands cover 80 to 89, and the last band fills 89 to
                        // the bottom at 204.
                        graphics.fillRect(0, 0, 176, 100 - cameraY * 2 / 3);
                        graphics.setColor(36, 148, 214);
                        graphics.fillRect(0, 100 - cameraY * 2 / 3, 176, 4);
                        graphics.setColor(37, 179, 234);
                        graphics.fillRect(0, 100 - cameraY * 2 / 3 + 4, 176, 5);
                        graphics.setColor(65, 184, 220);
                        graphics.fillRect(0, 100 - cameraY * 2 / 3 + 9, 176,
                                204 - (100 - cameraY * 2 / 3 + 9));
                        graphics.setColor(158, 214, 255);
                        // Each line moves left from x 176 as cameraX grows and jumps back when
                        // cameraX passes a multiple of its modulus. For example, cameraX 200 gives
                        // 200 * 180 / 400 = 90, so this line starts at 86 and is 60 pixels long.
                        // The different divisors give the lines different speeds.
                        graphics.drawLine(176 - (cameraX % 700) * 180 / 400,
                                110 - cameraY * 2 / 3, 176 - (cameraX % 700) * 180 / 400 + 60,
                                110 - cameraY * 2 / 3);
                        graphics.drawLine(176 - (cameraX % 500) * 180 / 300,
                                140 - cameraY * 2 / 3, 176 - (cameraX % 500) * 180 / 300 + 40,
                                140 - cameraY * 2 / 3);
                        graphics.drawLine(176 - (cameraX % 500) * 180 / 200,
                                130 - cameraY * 2 / 3, 176 - (cameraX % 500) * 180 / 200 + 50,
                                130 - cameraY * 2 / 3);
                        // Moves at the same speed as the line above but sits 104 pixels further
                        // right, so a second copy is on screen while the first one wraps.
                        graphics.drawLine(280 - (cameraX % 500) * 180 / 200,
                                130 - cameraY * 2 / 3, 280 - (cameraX % 500) * 180 / 200 + 50,
                                130 - cameraY * 2 / 3);
                        graphics.drawLine(176 - (cameraX % 400) * 180 / 200,
                                120 - cameraY * 2 / 3, 176 - (cameraX % 400) * 180 / 200 + 20,
                                120 - cameraY * 2 / 3);
                        graphics.drawLine(280 - (cameraX % 400) * 180 / 200,
                                120 - cameraY * 2 / 3, 280 - (cameraX % 400) * 180 / 200 + 20,
                                120 - cameraY * 2 / 3);
                    } else if (mapType == 8 || mapType == 10) {
                        graphics.setColor(140, 202, 255);
                        graphics.fillRect(0, 0, 176, 204);
                    }
                    // Moves 180 pixels per 500 of camera travel and restarts at x 176 every 800.
                    // For example, cameraX 500 gives x -4, and cameraX 800 gives x 176 again.
                    graphics.drawImage(bannerImage2,
                                       176 - (cameraX % 800) * 180 / 500,
                            10 - cameraY * 2 / 3, Graphics.TOP | Graphics.LEFT);
                    // Map 10 adds ten bottom-anchored banners at fixed x positions. They move only
                    // vertically, using the same two-thirds parallax as the horizon.
                    if (mapType == 10) {
                        graphics.drawImage(bannerImage2, 120,
                                100 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 180,
                                130 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 140,
                                120 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 110,
                                140 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 70,
                                160 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 60,
                                110 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 20,
                                140 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, -60,
                                130 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, -10,
                                100 - cameraY * 2 / 3,
                                Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bannerImage2, 0,
                                160 - cameraY * 2 / 3, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                case 2 -> {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, 176, 204);
                }
                // Starfield: the stars move at half the camera's vertical speed and never
                // sideways. Three groups switch between 1 and 2 pixel squares on periods of 30, 40
                // and 50 frames, so they blink out of step.
                case 3, 9 -> {
                    graphics.setColor(16, 8, 56);
                    graphics.fillRect(0, 0, 176, 204);
                    graphics.setColor(0, 0, 0);
                    graphics.setColor(204, 212, 241);
                    // For frameCounter % 30 from 16 to 29 these stars are 1 pixel, otherwise 2.
                    // For example, frameCounter 20 gives the small size and 40 (remainder 10) the
                    // large one.
                    if (frameCounter % 30 > 15) {
                        graphics.fillRect(140, -50 - cameraY / 2, 1, 1);
                        graphics.fillRect(30, -10 - cameraY / 2, 1, 1);
                    } else {
                        graphics.fillRect(140, -50 - cameraY / 2, 2, 2);
                        graphics.fillRect(30, -10 - cameraY / 2, 2, 2);
                    }
                    if (frameCounter % 40 > 20) {
                        graphics.fillRect(70, 120 - cameraY / 2, 1, 1);
                        graphics.fillRect(110, 10 - cameraY / 2, 1, 1);
                        graphics.fillRect(20, 40 - cameraY / 2, 1, 1);
                    } else {
                        graphics.fillRect(70, 120 - cameraY / 2, 2, 2);
                        graphics.fillRect(110, 10 - cameraY / 2, 2, 2);
                        graphics.fillRect(20, 40 - cameraY / 2, 2, 2);
                    }
                    if (frameCounter % 50 > 25) {
                        graphics.fillRect(150, -20 - cameraY / 2, 1, 1);
                        graphics.fillRect(90, 50 - cameraY / 2, 1, 1);
                        graphics.fillRect(170, -60 - cameraY / 2, 1, 1);
                    } else {
                        graphics.fillRect(150, -20 - cameraY / 2, 2, 2);
                        graphics.fillRect(90, 50 - cameraY / 2, 2, 2);
                        graphics.fillRect(170, -60 - cameraY / 2, 2, 2);
                    }
                    // The door moves 180 pixels per 2000 of camera travel, so cameraX 1000 places
                    // it at 86. There is no modulus here, so once it leaves the left side it does
                    // not come back.
                    graphics.drawImage(doorImage, 176 - cameraX * 180 / 2000,
                            10 - cameraY / 2, Graphics.TOP | Graphics.LEFT);
                }
                // Map 4 lays imageBuffer strips centred on y 90 and 170 minus cameraY, in the nine
                // fixed slots.
                case 4 -> {
                    graphics.setColor(108, 103, 75);
                    graphics.fillRect(0, 0, 176, 204);
                    for (int i = 0; i < 9; i++) {
                        graphics.drawImage(imageBuffer, i * 20,
                                90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                        graphics.drawImage(imageBuffer, i * 20,
                                170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                    }
                }
                // Map 5 is a plain brown fill; its mirrored ground image is added in the wall
                // section at the end of the method.
                case 5 -> {
                    graphics.setColor(108, 103, 75);
                    graphics.fillRect(0, 0, 176, 204);
                }
                // Maps 6 and 7 draw posts every 120 pixels of world x. For non-negative cameraX,
                // -cameraX % 120 lies in -119 to 0, so offsets +0, +120 and +240 keep posts across
                // the 176-pixel width. For example, cameraX 130 gives posts at -10, 110 and 230.
                case 6, 7 -> {
                    graphics.setColor(108, 103, 75);
                    graphics.fillRect(0, 0, 176, 204);
                    graphics.setColor(74, 55, 31);
                    graphics.fillRect(-cameraX % 120, 58, 5, 112);
                    graphics.fillRect(-cameraX % 120 + 120, 58, 5, 112);
                    graphics.fillRect(-cameraX % 120 + 240, 58, 5, 112);

                    // This band and the posts above it ignore cameraY, so they stay at the same
                    // screen height however the camera moves vertically.
                    graphics.setColor(78, 9, 9);
                    graphics.fillRect(0, 58, 176, 8);

                    for (int i = 0; i < 9; i++) {
                        graphics.drawImage(imageBuffer, i * 20,
                                170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                    }
                }
                default -> {
                }
            }
        // Base type-91 entries are drawn before any other barrier, as two rows of 20-pixel
        // columns. The column count is (end - start) / 20, so 100 to 180 gives 4 columns, and the
        // screen-x range of -20 to 176 lets a partly visible column still draw.
        for (int i = 0; i < barriersBase.length/3; i++) {
            if (barriersBase[i * 3] == 91) {
                for (int j = 0; j < (barriersBase[i * 3 + 2] - barriersBase[i * 3 + 1])/20; j++) {
                    if (barriersBase[i * 3 + 1] + j * 20 - cameraX >= -20 &&
                            barriersBase[i * 3 + 1] + j * 20 - cameraX <= 176) {
                        for (int k = 0; k < 2; k++) {
                            // Row k uses frame (frameCounter + k) % 3, so the two rows show
                            // different frames and both advance as frameCounter changes.
                            graphics.drawImage(imageExtras[(frameCounter + k) % 3],
                                    barriersBase[i * 3 + 1] + j * 20 - cameraX,
                                    -30 - cameraY + k * 20,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }
        // Odd-code pass for Low, covering odd codes below 100. Tiles are 60 pixels wide and
        // counted with integer division, so a span of 150 gives two tiles and a span under 60
        // gives none. A tile draws when its screen x is from -60 up to, but not including, 176.
        for (int i = 0; i < barriersLow.length/3; i++) {
            if (barriersLow[i * 3] < 100 && barriersLow[i * 3] % 2 == 1) {
                for (int j = 0; j < (barriersLow[i * 3 + 2] - barriersLow[i * 3 + 1])/60; j++) {
                    if (barriersLow[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                                barriersLow[i * 3 + 1] + j * 60 - cameraX < 176) {
                        // Panels are drawn before the tile's own images, so those images cover
                        // them.
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                // random.nextInt() % 2 is -1, 0 or 1, and Math.abs turns that into
                                // index 0 or 1, chosen afresh for each panel.
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersLow[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        10 - cameraY,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        // The type code selects the image. Three-image cases fill the 60-pixel
                        // tile in 20-pixel steps, the single-image cases 29 and 35 draw once at
                        // the tile start, and odd codes not listed draw nothing but the optional
                        // panels.
                        switch (barriersLow[i * 3]) {
                            case 1 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }

                            case 3, 5 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }

                            case 7 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            // Codes 11 and 13 hang 11 pixels above the row line and codes 21 and
                            // 23 hang 5 pixels above it. Both pairs get crossImage end caps
                            // further down.
                            case 11, 13 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(checkImage,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            -1 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 21, 23 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(checkImage,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            5 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 29 ->
                                graphics.drawImage(coinImage,
                                        barriersLow[i * 3 + 1] + j * 60 - cameraX,
                                        6 - cameraY,
                                        Graphics.TOP | Graphics.LEFT);
                            case 35 ->
                                graphics.drawImage(bannerImage2,
                                        barriersLow[i * 3 + 1] + j * 60 - 5 - cameraX,
                                        -10 - cameraY, Graphics.TOP | Graphics.LEFT);
                            // Type 91 in Low fills the tile with a block of 20-pixel cells, three
                            // across and four deep, going down from the row line. Each cell row is
                            // offset one animation frame by its k.
                            case 91 -> {
                                for (int k = 0; k < 4; k++) {
                                    graphics.drawImage(imageExtras[(frameCounter + k) % 3],
                                            barriersLow[i * 3 + 1] + j * 60 - cameraX,
                                            10 + k * 20 - cameraY,
                                            Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(frameCounter + k) % 3],
                                            barriersLow[i * 3 + 1] + j * 60 + 20 - cameraX,
                                            10 + k * 20 - cameraY,
                                            Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(frameCounter + k) % 3],
                                            barriersLow[i * 3 + 1] + j * 60 + 40 - cameraX,
                                            10 + k * 20 - cameraY,
                                            Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                    // The cap checks sit inside the tile loop but outside the visibility test, so
                    // caps are issued even for off-screen tiles and left to clipping. The first
                    // tile gets crossImage right-anchored at start + 1, so it hangs just left of
                    // the span.
                    if ((barriersLow[i * 3] == 11 || barriersLow[i * 3] == 13) && j == 0) {
                        graphics.drawImage(crossImage,
                                barriersLow[i * 3 + 1] + j * 60 + 1 - cameraX,
                                -4 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    // The last tile index is (end - start) / 60 - 1, and its mirrored cap is
                    // left-anchored at start + (j + 1) * 60 - 2. For example, start 100 and end
                    // 280 give j 2 and a cap at world x 278; when the span is not a multiple of
                    // 60, this tiled end falls short of end.
                    if ((barriersLow[i * 3] == 11 || barriersLow[i * 3] == 13) && j ==
                            (barriersLow[i * 3 + 2] - barriersLow[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(crossImage, 0, 0, crossImage.getWidth(),
                                crossImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersLow[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                -4 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    // Caps for 21 and 23 follow the same x rules, 6 pixels lower, to match their
                    // lower checkImage row.
                    if ((barriersLow[i * 3] == 21 || barriersLow[i * 3] == 23) && j == 0) {
                        graphics.drawImage(crossImage,
                                barriersLow[i * 3 + 1] + j * 60 + 1 - cameraX,
                                2 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersLow[i * 3] == 21 || barriersLow[i * 3] == 23) && j ==
                            (barriersLow[i * 3 + 2] - barriersLow[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(crossImage, 0, 0, crossImage.getWidth(),
                                crossImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersLow[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                2 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        for (int i = 0; i < barriersMid.length/3; i++) {
            if (barriersMid[i * 3] < 100 && barriersMid[i * 3] % 2 == 1) {
                for (int j = 0; j < (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1])/60; j++) {
                    if (barriersMid[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersMid[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersMid[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        90 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        switch (barriersMid[i * 3]) {
                            case 1 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 3, 5 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 7 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 11, 13 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(checkImage,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            79 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 21, 23 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(checkImage,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            85 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 29 ->
                                graphics.drawImage(coinImage,
                                        barriersMid[i * 3 + 1] + j * 60 - cameraX,
                                        86 - cameraY, Graphics.TOP | Graphics.LEFT);
                            case 35 ->
                                graphics.drawImage(bannerImage2,
                                        barriersMid[i * 3 + 1] + j * 60 - 5 - cameraX,
                                        70 - cameraY,
                                        Graphics.TOP | Graphics.LEFT);
                            case 91 -> {
                                for (int k = 0; k < 4; k++) {
                                    graphics.drawImage(imageExtras[(frameCounter + k) % 3],
                                            barriersMid[i * 3 + 1] + j * 60 - cameraX,
                                            90 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(frameCounter + k) % 3],
                                            barriersMid[i * 3 + 1] + j * 60 + 20 - cameraX,
                                            90 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(frameCounter + k) % 3],
                                            barriersMid[i * 3 + 1] + j * 60 + 40 - cameraX,
                                            90 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                    // Mid caps use the same x rules as Low, at world y 76 for codes 11 and 13 and
                    // 82 for codes 21 and 23.
                    if ((barriersMid[i * 3] == 11 || barriersMid[i * 3] == 13) && j == 0) {
                        graphics.drawImage(crossImage,
                                           barriersMid[i * 3 + 1] + j * 60 + 1 - cameraX,
                                76 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersMid[i * 3] == 11 || barriersMid[i * 3] == 13) && j ==
                            (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(crossImage, 0, 0, crossImage.getWidth(),
                                crossImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersMid[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                76 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((barriersMid[i * 3] == 21 || barriersMid[i * 3] == 23) && j == 0) {
                        graphics.drawImage(crossImage,
                                           barriersMid[i * 3 + 1] + j * 60 + 1 - cameraX,
                                82 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersMid[i * 3] == 21 || barriersMid[i * 3] == 23) && j ==
                            (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(crossImage, 0, 0, crossImage.getWidth(),
                                            crossImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersMid[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                82 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        for (int i = 0; i < barriersTop.length/3; i++) {
            if (barriersTop[i * 3] < 100 && barriersTop[i * 3] % 2 == 1) {
                for (int j = 0; j < (barriersTop[i * 3 + 2] - barriersTop[i * 3 + 1])/60; j++) {
                    if (barriersTop[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersTop[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersTop[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        170 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        switch (barriersTop[i * 3]) {
                            case 1 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 3, 5 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 7 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 11, 13 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(checkImage,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            159 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            case 29 ->
                                graphics.drawImage(coinImage,
                                        barriersTop[i * 3 + 1] + j * 60 - cameraX,
                                        166 - cameraY, Graphics.TOP | Graphics.LEFT);
                            case 35 ->
                                graphics.drawImage(bannerImage2,
                                        barriersTop[i * 3 + 1] + j * 60 - 5 - cameraX,
                                        150 - cameraY,
                                        Graphics.TOP | Graphics.LEFT);
                            case 91 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageExtras[(frameCounter + k) % 3],
                                            barriersTop[i * 3 + 1] + j * 60 - cameraX,
                                            170 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(frameCounter + k) % 3],
                                            barriersTop[i * 3 + 1] + j * 60 + 20 - cameraX,
                                            170 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                    graphics.drawImage(imageExtras[(frameCounter + k) % 3],
                                            barriersTop[i * 3 + 1] + j * 60 + 40 - cameraX,
                                            170 + k * 20 - cameraY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                    if ((barriersTop[i * 3] == 11 || barriersTop[i * 3] == 13) && j == 0) {
                        graphics.drawImage(crossImage,
                                           barriersTop[i * 3 + 1] + j * 60 + 1 - cameraX,
                                156 - cameraY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if ((barriersTop[i * 3] == 11 || barriersTop[i * 3] == 13) && j ==
                            (barriersTop[i * 3 + 2] - barriersTop[i * 3 + 1])/60 - 1) {
                        graphics.drawRegion(crossImage, 0, 0, crossImage.getWidth(),
                                crossImage.getHeight(), Sprite.TRANS_MIRROR,
                                barriersTop[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX,
                                156 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        // The even-code passes begin here, after all odd passes, in the order Top, Mid, Low, then
        // Base, so even entries overlap odd ones. Only even codes below 50 qualify.
        for (int i = 0; i < barriersTop.length/3; i++) {
            if (barriersTop[i * 3] < 50 && barriersTop[i * 3] % 2 == 0) {
                for (int j = 0; j < (barriersTop[i * 3 + 2] - barriersTop[i * 3 + 1])/60; j++) {
                    if (barriersTop[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersTop[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersTop[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        170 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        // In Top, even codes 2 to 8 first get a solid 60 by 60 fill starting at
                        // the row line. Mid and Low draw bufferImage at this step instead.
                        if (barriersTop[i * 3] > 0 && barriersTop[i * 3] < 10) {
                            graphics.setColor(92, 104, 117);
                            graphics.fillRect(barriersTop[i * 3 + 1] + j * 60 - cameraX,
                                    170 - cameraY, 60, 60);
                        }
                        // Each even code uses the same image as the odd code one below it: 2 like
                        // 1, 4 and 6 like 3 and 5, and 8 like 7.
                        switch (barriersTop[i * 3]) {
                            case 2 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 4, 6 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 8 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersTop[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            170 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < barriersMid.length/3; i++) {
            if (barriersMid[i * 3] < 50 && barriersMid[i * 3] % 2 == 0) {
                for (int j = 0; j < (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1])/60; j++) {
                    if (barriersMid[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersMid[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersMid[i * 3 + 1] + j * 60 + k * 10 - cameraX,
                                        90 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        if (barriersMid[i * 3] > 0 && barriersMid[i * 3] < 10) {
                            graphics.drawImage(bufferImage,
                                    barriersMid[i * 3 + 1] + j * 60 - cameraX,
                                    90 - cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                        switch (barriersMid[i * 3]) {
                            case 2 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 4, 6 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 8 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersMid[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            90 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < barriersLow.length/3; i++) {
            if (barriersLow[i * 3] < 50 && barriersLow[i * 3] % 2 == 0) {
                for (int j = 0; j < (barriersLow[i * 3 + 2] - barriersLow[i * 3 + 1])/60; j++) {
                    if (barriersLow[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersLow[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (dialogShown) {
                            for (int k = 0; k < 6; k++) {
                                graphics.drawImage(imagePanels[Math.abs(random.nextInt() % 2)],
                                        barriersLow[i * 3 + 1] + j * 60 +  k * 10 - cameraX,
                                        10 - cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        if (barriersLow[i * 3] > 0 && barriersLow[i * 3] < 10) {
                            graphics.drawImage(bufferImage,
                                    barriersLow[i * 3 + 1] + j * 60 - cameraX,
                                    10 - cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                        switch (barriersLow[i * 3]) {
                            case 2 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageSelect,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 4, 6 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(imageArrow,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            case 8 -> {
                                for (int k = 0; k < 3; k++) {
                                    graphics.drawImage(arrowImage,
                                            barriersLow[i * 3 + 1] + j * 60 + k * 20 - cameraX,
                                            10 - cameraY,
                                            Graphics.VCENTER | Graphics.LEFT);
                                }
                            }
                            default -> {
                            }
                        }
                    }
                }
            }
        }
        // The Base even-code pass draws no panels and no type images. Codes 2 to 8 only stack two
        // bufferImage copies at -70 and -150, and other even codes draw nothing.
        for (int i = 0; i < barriersBase.length/3; i++) {
            if (barriersBase[i * 3] < 50 && barriersBase[i * 3] % 2 == 0) {
                for (int j = 0; j < (barriersBase[i * 3 + 2] - barriersBase[i * 3 + 1])/60; j++) {
                    if (barriersBase[i * 3 + 1] + j * 60 - cameraX >= -60 &&
                            barriersBase[i * 3 + 1] + j * 60 - cameraX <= 176) {
                        if (barriersBase[i * 3] > 0 && barriersBase[i * 3] < 10) {
                            graphics.drawImage(bufferImage,
                                    barriersBase[i * 3 + 1] + j * 60 - cameraX,
                                    -70 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bufferImage,
                                    barriersBase[i * 3 + 1] + j * 60 - cameraX,
                                    -150 - cameraY, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }
        // The left edge is drawn while cameraX is 50 or less, and the right edge once cameraX is
        // within 50 of levelWidth - 176. Because of the else-if, only the left branch runs when a
        // short level meets both tests, for example levelWidth 250 with cameraX 20.
        if (cameraX <= 50) {
            graphics.setColor(78, 73, 49);
            // Maps 4 to 7 get a wall 13 pixels wide and 300 tall, starting at world y -135 and
            // world x 0, so it slides off the screen as cameraX grows.
            if (mapType == 4 || mapType == 5 || mapType == 6 || mapType == 7) {
                graphics.fillRect(0 - cameraX, -135 - cameraY, 13, 300);
            }
            // The left-edge images use Sprite.TRANS_MIRROR, so they face the opposite way from the
            // unmirrored copies at the right edge.
            if (mapType == 5) {
                graphics.drawRegion(groundImage, 0, 0, groundImage.getWidth(),
                        groundImage.getHeight(), Sprite.TRANS_MIRROR,
                        0 - cameraX, 155 - cameraY, Graphics.TOP | Graphics.LEFT);
            }
            if (mapType == 6) {
                graphics.drawRegion(archImage, 0, 0, archImage.getWidth(),
                        archImage.getHeight(), Sprite.TRANS_MIRROR,
                        0 - cameraX, 58 - cameraY, Graphics.TOP | Graphics.LEFT);
                graphics.drawRegion(groundImage, 0, 0, groundImage.getWidth(),
                        groundImage.getHeight(), Sprite.TRANS_MIRROR,
                        0 - cameraX, 155 - cameraY, Graphics.TOP | Graphics.LEFT);
            }
            if (mapType == 7) {
                graphics.drawRegion(archImage, 0, 0, archImage.getWidth(),
                        archImage.getHeight(), Sprite.TRANS_MIRROR,
                        0 - cameraX, 58 - cameraY, Graphics.TOP | Graphics.LEFT);
                graphics.drawRegion(groundImage, 0, 0, groundImage.getWidth(),
                        groundImage.getHeight(), Sprite.TRANS_MIRROR,
                        0 - cameraX, 155 - cameraY, Graphics.TOP | Graphics.LEFT);
            }
        }
        else if (cameraX >= levelWidth - 176 - 50) {
            // The right wall matches the left one: its rectangle ends at levelWidth, and the
            // images are right-anchored at levelWidth - cameraX. For example, levelWidth 1000 and
            // cameraX 824 put that edge at screen x 176.
            graphics.setColor(78, 73, 49);
            if (mapType == 4 || mapType == 5 || mapType == 6 || mapType == 7) {
                graphics.fillRect(levelWidth - 13 - cameraX, -135 - cameraY, 13, 300);
                // On the right, groundImage is drawn for all of maps 4 to 7, including map 4,
                // which gets no ground image on the left. Maps 6 and 7 then draw the arch and the
                // ground again at the same positions.
                graphics.drawImage(groundImage, levelWidth - cameraX,
                        155 - cameraY, Graphics.TOP | Graphics.RIGHT);
            }
            if (mapType == 6) {
                graphics.drawImage(archImage, levelWidth - cameraX,
                        58 - cameraY, Graphics.TOP | Graphics.RIGHT);
                graphics.drawImage(groundImage, levelWidth - cameraX,
                        155 - cameraY, Graphics.TOP | Graphics.RIGHT);
            }
            if (mapType == 7) {
                graphics.drawImage(archImage, levelWidth - cameraX,
                        58 - cameraY, Graphics.TOP | Graphics.RIGHT);
                graphics.drawImage(groundImage, levelWidth - cameraX,
                        155 - cameraY, Graphics.TOP | Graphics.RIGHT);
            }
        }
    }
}
