/*
 * Paints one frame of a side-scrolling level onto a 176 by 208 screen. drawScene fills a backdrop
 * chosen by mapType, offsetting its layers by a fraction of cameraY and by cameraX modulo a
 * repeat length. It then walks four int arrays of [type, startX, endX] triples, tiling each span
 * into 60-pixel segments at a fixed row line: barriersHighest above y=10, barriersUpper at 10,
 * barriersMid at 90 and barriersGround at 170. Last it draws walls at either end of levelWidth. All
 * inputs are public fields that other code sets before a frame, and because each pass paints over
 * the previous ones, the order of the passes decides what appears in front.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Nokia full-screen canvas whose public fields hold the scene state. Other code writes the level
 * arrays, images and view offsets, and drawScene reads them. The one thing drawScene changes is
 * the sequence of random, which it draws from.
 */
public final class GameCanvas extends FullCanvas {
public int scrollHoldTicks;
public int helpPageIndex;
/**
 * Used for every mirrored draw, for the coin images and for the bullet sprites. drawScene
 * dereferences it on several paths, such as every mapType 3 frame and every frame with floorsOnFire
 * set and a visible segment, so it must be assigned before such a frame is painted.
 */
public DirectGraphics directGraphics;
/**
 * Read only when floorsOnFire is true. Each bullet sprite takes one nextInt(), so every visible
 * segment costs six calls per row pass and the sprite choice changes on every frame.
 */
public Random random = new Random();
/**
 * Frame counter that drawScene reads but never changes. Its remainder mod 3 picks one of the three
 * animal frames, and its remainders mod 30, 40 and 50 time the star groups in the mapType 3 and
 * 9 backdrops.
 */
public int gameTicks = 1;
/**
 * Horizontal view offset in level pixels. Every level object is drawn at its level x minus
 * cameraX, so a span starting at 300 appears at screen x 50 when cameraX is 250. Backdrop layers
 * instead use cameraX modulo a repeat length.
 */
public int cameraX;
/**
 * Vertical view offset. The level rows and the end walls subtract all of it. Backdrop layers
 * subtract only a fraction of it (2/3, 1/2, 3/5 or 4/5), so they move less than the rows when the
 * camera moves.
 */
public int cameraY;
/**
 * When true, every visible 60-pixel segment in the rows at y=10, 90 and 170 first gets six bullet
 * sprites, 10 pixels apart and standing on the row line, with the tile images drawn over them. The
 * barriersHighest pass never adds them.
 */
public boolean floorsOnFire;
/**
 * Every image field below is drawn by drawScene on some path. MIDP's Graphics.drawImage throws
 * NullPointerException for a null image, so each image must be loaded before a frame whose
 * mapType, row types or floorsOnFire reaches it.
 */
public Image cloudImage;
/**
 * Only indexes 0 and 1 are ever read, so the array needs at least two entries whenever floorsOnFire
 * is true.
 */
public Image[] bulletSprites;
public Image treeImage;
public Image groundImage;
/**
 * The three animal frames rotate through gameTicks % 3. They are used for type 91 in barriersHighest
 * and in all three rows, each at its own y.
 */
public Image animalFrame1;
public Image animalFrame2;
public Image animalFrame3;
public Image bushImage;
public Image flagTopImage;
public Image bushAltImage;
public Image flagPoleImage;
public Image flagTopAltImage;
public Image pillarImage;
public Image flagTopBlueImage;
public Image flagBaseImage;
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
public Image mushroomImage;
/**
 * Drawn only in the mapType 1 backdrop, as four copies along the horizon line.
 */
public Image sunImage;
/**
 * Drawn for two span types above 50 found in barriersUpper: mirrored at the span start for one
 * type, and plain just past the span end for the other.
 */
public Image coinImage2;
public Image cactusImage;
/**
 * Drawn only in the mapType 3 backdrop. It uses the full cameraY, so it moves with the level
 * rows and not with the slower backdrop layers.
 */
public Image banner;
public Image cactusStackImage;
public Image cactusLowImage;
public Image cloudSmallImage;
public Image bridgeEndImage;
public Image signEndImage;
public Image spikeEndImage;
/**
 * Placed beside barriersMid spans of types 32 and 34, mirrored for one type and plain for the other.
 */
public Image arrowImage;
/**
 * Tiled in the mapType 4, 5 and 6 backdrops as strips of three copies, every 120 or 130 pixels.
 */
public Image grassImage;
public Image smallSunImage;
/**
 * Used in three ways: as a sprite drifting in the mapType 1, 8 and 10 backdrops, as a fixed
 * cluster for mapType 10, and as the row image for type 35 in every row.
 */
public Image moonImage;
/**
 * Chooses the backdrop in drawScene. Values 0 and 2 give a black fill. Values 1, 8 and 10 give a
 * light blue sky. Values 3 and 9 give a dark blue fill with stars. Values 4 to 7 give a brownish
 * fill with tiled layers, and only these four get the level end walls. Any other value draws no
 * backdrop, and the rows are drawn straight onto the screen.
 */
public int mapType;
// Level rows stored as triples: [type, startX, endX]
public int[] barriersGround;
/**
 * Holds the row drawn at the y=90 line. It is the only array whose types 32 and 34 add an arrow
 * image beside the span.
 */
public int[] barriersMid;
/**
 * Holds the row drawn at the y=10 line. Types above 50 are also checked for the two coin types, so
 * one array carries both the tiles and the coins of that row.
 */
public int[] barriersUpper;
/**
 * Drawn above the y=10 row. Type 91 spans become animals at y -30, and even types below 50 become
 * stacked images at -70 and -150. All other types are ignored.
 */
public int[] barriersHighest;
/**
 * Total level width in pixels. It places the right-hand wall and decides when the view is close
 * enough to that wall to draw it.
 */
public int levelWidth;

/**
 * Paints in a fixed order: backdrop, coins and animals, the odd-type passes for rows 10, 90 and
 * 170, the even-type passes for rows 170, 90 and 10, the barriersHighest stacks, and finally the end
 * walls. Later draws cover earlier ones where they overlap. The arrays must be non-null, and
 * trailing entries beyond a multiple of three are ignored because every loop runs to length / 3.
 */
private void drawScene(Graphics graphics) {
    switch(mapType) {
        case 0:
            // Cases 0 and 2 draw the same plain black fill over the whole screen.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 176, 208);
            break;
        case 1:
        case 8:
        case 10:
            if (mapType == 1) {
                // The horizon sits at 100 - cameraY*2/3, so the bands move two pixels for every
                // three the camera moves. With cameraY 30 it is at y 80. Integer division
                // truncates toward zero, so cameraY -3 gives 100 - (-2) = 102.
                graphics.setColor(140, 202, 255);
                graphics.fillRect(0, 0, 176, 100 - cameraY*2/3);
                
                graphics.setColor(36, 148, 214);
                graphics.fillRect(0, 100 - cameraY*2/3, 176, 4);
                
                graphics.setColor(37, 179, 234);
                graphics.fillRect(0, 100 - cameraY*2/3 + 4, 176, 5);
                
                graphics.setColor(65, 184, 220);
                // The height is chosen so the last band always reaches the screen bottom at 208.
                // With cameraY 0 it runs from y 109 to 208, which is 99 pixels.
                graphics.fillRect(0, 100 - cameraY*2/3 + 9, 176, 208 - (100 - cameraY*2/3 + 9));
                
                // Scrolling light streaks
                graphics.setColor(158, 214, 255);
                // Each streak starts at the right edge and moves left as cameraX grows, then the
                // remainder sends it back. For this streak, cameraX 350 gives 350 * 180 / 400 =
                // 157, so x 19. At remainder 699 the streak is at -138, fully off screen, and it
                // jumps back to 176 at the next wrap.
                graphics.drawLine(176 - (cameraX % 700) * 180/400, 110 - cameraY*2/3, 176 - (cameraX % 700) * 180/400 + 60, 110 - cameraY*2/3);
                graphics.drawLine(176 - (cameraX % 500) * 180/300, 140 - cameraY*2/3, 176 - (cameraX % 500) * 180/300 + 40, 140 - cameraY*2/3);
                graphics.drawLine(176 - (cameraX % 500) * 180/200, 130 - cameraY*2/3, 176 - (cameraX % 500) * 180/200 + 50, 130 - cameraY*2/3);
                // This line has the same speed and repeat as the one above it, but it starts 104
                // pixels further right (280 against 176), so two copies share that height. The
                // pair at y 120 works the same way.
                graphics.drawLine(280 - (cameraX % 500) * 180/200, 130 - cameraY*2/3, 280 - (cameraX % 500) * 180/200 + 50, 130 - cameraY*2/3);
                graphics.drawLine(176 - (cameraX % 400) * 180/200, 120 - cameraY*2/3, 176 - (cameraX % 400) * 180/200 + 20, 120 - cameraY*2/3);
                graphics.drawLine(280 - (cameraX % 400) * 180/200, 120 - cameraY*2/3, 280 - (cameraX % 400) * 180/200 + 20, 120 - cameraY*2/3);
            } else {
                // Values 8 and 10 skip the bands and fill the whole screen with the top colour.
                // The drifting sprites that follow are drawn for all three cases.
                if (mapType == 8 || mapType == 10) {
                    graphics.setColor(140, 202, 255);
                    graphics.fillRect(0, 0, 176, 208);
                }
            }
            
            // Each sprite drifts left at its own rate. The moon image repeats every 500 scroll
            // pixels at scale 180/200, and the small sun every 800 at 180/500. Both rise and fall
            // with cameraY*2/3, like the bands.
            graphics.drawImage(moonImage, 176 - (cameraX % 500) * 180/200, 50 - cameraY*2/3, Graphics.TOP | Graphics.LEFT);
            
            graphics.drawImage(smallSunImage, 176 - (cameraX % 800) * 180/500, 10 - cameraY*2/3, Graphics.TOP | Graphics.LEFT);
            
            if (mapType == 10) {
                // A fixed cluster drawn only for mapType 10. No x here uses cameraX, so the
                // cluster stays in place while the view scrolls. With BOTTOM anchors, each y is
                // the lower edge of its sprite.
                graphics.drawImage(moonImage, 120, 100 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(smallSunImage, 180, 130 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(moonImage, 140, 120 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(moonImage, 110, 140 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(moonImage, 70, 160 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(moonImage, 60, 110 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(moonImage, 20, 140 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(moonImage, -60, 130 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(smallSunImage, -10, 100 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(smallSunImage, 0, 160 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
            }
            
            if (mapType == 1) {
                // Four copies 70 pixels apart shift left by (cameraX % 280)/4, which runs from 0
                // to 69. When the remainder wraps from 279 to 0, the shift drops from 69 to 0, and
                // each copy lands within a pixel of where its right neighbour was, so the row
                // appears to scroll without a jump.
                graphics.drawImage(sunImage, 210 - (cameraX % 280)/4, 100 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(sunImage, 140 - (cameraX % 280)/4, 100 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(sunImage, 70 - (cameraX % 280)/4, 100 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(sunImage, 0 - (cameraX % 280)/4, 100 - cameraY*2/3, Graphics.BOTTOM | Graphics.LEFT);
            }
            break;
        case 2:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 176, 208);
            break;
        case 3:
        case 9:
            // A dark fill, then dots whose y moves with cameraY/2. Some dots start above the
            // screen: the one at -50 only appears once -50 - cameraY/2 is at least 0, which needs
            // cameraY of -100 or lower.
            graphics.setColor(0x10, 0x08, 0x38);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(0, 0, 0);
            graphics.setColor(0xCC, 0xD4, 0xF1);
            // Twinkling stars
            if (gameTicks % 30 > 15) {
                // Each group switches between 1-pixel and 2-pixel dots on its own period. For this
                // pair, gameTicks % 30 from 16 to 29 gives 1 pixel and from 0 to 15 gives 2. The
                // periods of 30, 40 and 50 keep the three groups out of step.
                graphics.fillRect(140, -50 - cameraY/2, 1, 1);
                graphics.fillRect(30, -10 - cameraY/2, 1, 1);
            } else {
                graphics.fillRect(140, -50 - cameraY/2, 2, 2);
                graphics.fillRect(30, -10 - cameraY/2, 2, 2);
            }
            if (gameTicks % 40 > 20) {
                graphics.fillRect(70, 120 - cameraY/2, 1, 1);
                graphics.fillRect(110, 10 - cameraY/2, 1, 1);
                graphics.fillRect(20, 40 - cameraY/2, 1, 1);
            } else {
                graphics.fillRect(70, 120 - cameraY/2, 2, 2);
                graphics.fillRect(110, 10 - cameraY/2, 2, 2);
                graphics.fillRect(20, 40 - cameraY/2, 2, 2);
            }
            if (gameTicks % 50 > 25) {
                graphics.fillRect(150, -20 - cameraY/2, 1, 1);
                graphics.fillRect(90, 50 - cameraY/2, 1, 1);
                graphics.fillRect(170, -60 - cameraY/2, 1, 1);
            } else {
                graphics.fillRect(150, -20 - cameraY/2, 2, 2);
                graphics.fillRect(90, 50 - cameraY/2, 2, 2);
                graphics.fillRect(170, -60 - cameraY/2, 2, 2);
            }
            // There is no modulo here, so the cloud crosses the screen only once and never comes
            // back. It reaches x 0 at cameraX 1956 (1956 * 180 / 2000 = 176) and keeps moving left
            // after that.
            graphics.drawImage(cloudImage, 176 - (cameraX * 180/2000), 10 - cameraY/2, Graphics.TOP | Graphics.LEFT);
            
            if (mapType == 3) {
                // Four copies of one image at the same x, 44 pixels apart vertically, form a
                // column. It repeats every 700 scroll pixels at scale 180/400 and moves with 3/5
                // of cameraY.
                graphics.drawImage(cactusStackImage, 176 - (cameraX % 700) * 180/400, 170 - cameraY*3/5, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(cactusStackImage, 176 - (cameraX % 700) * 180/400, 126 - cameraY*3/5, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(cactusStackImage, 176 - (cameraX % 700) * 180/400, 82 - cameraY*3/5, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(cactusStackImage, 176 - (cameraX % 700) * 180/400, 38 - cameraY*3/5, Graphics.BOTTOM | Graphics.LEFT);
                // A nearer layer at 4/5 of cameraY. cactusLowImage starts at x, one cactusImage is
                // right-anchored so it ends at x, and a mirrored copy starts at x + 95, so the low
                // image sits between the two.
                graphics.drawImage(cactusLowImage, 176 - (cameraX % 500) * 180/300, 138 - cameraY*4/5, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(cactusImage, 176 - (cameraX % 500) * 180/300, 135 - cameraY*4/5, Graphics.BOTTOM | Graphics.RIGHT);
                directGraphics.drawImage(cactusImage, 176 - (cameraX % 500) * 180/300 + 96 - 1, 135 - cameraY*4/5, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                graphics.drawImage(banner, 0, 170 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            }
            break;
        case 4:
            // Cases 4 to 7 share this fill and tile images every 60 pixels. (-cameraX) % 60 runs
            // from 0 to -59 for non-negative cameraX. With cameraX 75 the four copies sit at -15,
            // 45, 105 and 165, so the wrap moves each copy onto the next one's place.
            graphics.setColor(108, 103, 75);
            graphics.fillRect(0, 0, 176, 208);
            graphics.drawImage(bushLargeImage, -cameraX%60, 98 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(bushLargeImage, -cameraX%60+60, 98 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(bushLargeImage, -cameraX%60+120, 98 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(bushLargeImage, -cameraX%60+180, 98 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(bushSmallImage, -cameraX%60, 98 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(bushSmallImage, -cameraX%60+60, 98 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(bushSmallImage, -cameraX%60+120, 98 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(bushSmallImage, -cameraX%60+180, 98 - cameraY, Graphics.TOP | Graphics.LEFT);
            
            // Grass repeats every 120 pixels, with three copies at (-cameraX) % 120 plus 0, 120
            // and 240, so at least two copies cover the 176-pixel width.
            graphics.drawImage(grassImage, -cameraX%120, 106 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%120+120, 106 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%120+240, 106 - cameraY, Graphics.TOP | Graphics.LEFT);
            break;
        case 5:
            graphics.setColor(108, 103, 75);
            graphics.fillRect(0, 0, 176, 208);
            // Two rock strips use the same 60-pixel repeat. The large rocks hang from a bottom
            // edge at 175 and the small ones at 130, both minus cameraY.
            graphics.drawImage(rockLargeImage, -cameraX%60, 175 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(rockLargeImage, -cameraX%60+60, 175 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(rockLargeImage, -cameraX%60+120, 175 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(rockLargeImage, -cameraX%60+180, 175 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(rockSmallImage, -cameraX%60, 130 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(rockSmallImage, -cameraX%60+60, 130 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(rockSmallImage, -cameraX%60+120, 130 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(rockSmallImage, -cameraX%60+180, 130 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            
            // Four small clouds 20 pixels apart enter at x 180 and reach -79 before the 260-pixel
            // remainder wraps them back to the right edge.
            graphics.drawImage(cloudSmallImage, -cameraX%260+180, 110 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(cloudSmallImage, -cameraX%260+180+20, 110 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(cloudSmallImage, -cameraX%260+180+40, 110 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(cloudSmallImage, -cameraX%260+180+60, 110 - cameraY, Graphics.TOP | Graphics.LEFT);
            
            // Two grass strips at y 103 and y 73 share a 130-pixel repeat and are shifted 25
            // pixels right of the remainder.
            graphics.drawImage(grassImage, -cameraX%130+25, 103 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%130+25+130, 103 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%130+25+260, 103 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%130+25, 73 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%130+25+130, 73 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%130+25+260, 73 - cameraY, Graphics.TOP | Graphics.LEFT);
            
            break;
        case 6:
            graphics.setColor(108, 103, 75);
            graphics.fillRect(0, 0, 176, 208);
            
            // In this case the bush and rock strips are TOP-anchored, so each y is the strip's
            // upper edge. In cases 4 and 7 the large strips are BOTTOM-anchored instead.
            graphics.drawImage(bushSmallImage, -cameraX%60, 98 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(bushSmallImage, -cameraX%60+60, 98 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(bushSmallImage, -cameraX%60+120, 98 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(bushSmallImage, -cameraX%60+180, 98 - cameraY, Graphics.TOP | Graphics.LEFT);
            
            graphics.drawImage(rockSmallImage, -cameraX%60, 48 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(rockSmallImage, -cameraX%60+60, 48 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(rockSmallImage, -cameraX%60+120, 48 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(rockSmallImage, -cameraX%60+180, 48 - cameraY, Graphics.TOP | Graphics.LEFT);
            
            graphics.drawImage(grassImage, -cameraX%120, 106 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%120+120, 106 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%120+240, 106 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%120, 56 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%120+120, 56 - cameraY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(grassImage, -cameraX%120+240, 56 - cameraY, Graphics.TOP | Graphics.LEFT);
            
            break;
        case 7:
            graphics.setColor(108, 103, 75);
            graphics.fillRect(0, 0, 176, 208);
            
            // Small rocks hang from a bottom edge at 118 and large bushes from 178, both on the
            // shared 60-pixel repeat.
            graphics.drawImage(rockSmallImage, -cameraX%60, 118 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(rockSmallImage, -cameraX%60+60, 118 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(rockSmallImage, -cameraX%60+120, 118 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(rockSmallImage, -cameraX%60+180, 118 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            
            graphics.drawImage(bushLargeImage, -cameraX%60, 178 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(bushLargeImage, -cameraX%60+60, 178 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(bushLargeImage, -cameraX%60+120, 178 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(bushLargeImage, -cameraX%60+180, 178 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
            break;
    }

    // Coins above the top row
    int i;
    // Only types above 50 are checked here. The cull tests the span start against -50..176 on
    // screen, even for the type that is drawn at the span end.
    for (i = 0; i < barriersUpper.length / 3; i++) {
        if (barriersUpper[i * 3] > 50 && barriersUpper[i * 3 + 1] - cameraX >= -50 && barriersUpper[i * 3 + 1] - cameraX <= 176) {
            switch (barriersUpper[i * 3]) {
                case 63:
                    // This type draws a mirrored image with its left edge at the span start.
                    directGraphics.drawImage(coinImage2, barriersUpper[i * 3 + 1] - cameraX, 30 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    break;
                case 53:
                    // This type draws the plain image with its right edge one pixel past the span
                    // end. The two types face opposite ways.
                    directGraphics.drawImage(coinImage2, barriersUpper[i * 3 + 2] + 1 - cameraX, 30 - cameraY, Graphics.TOP | Graphics.RIGHT, 0);
                    break;
            }
        }
    }

    // Animals above the top row
    for (i = 0; i < barriersHighest.length / 3; i++) {
        // Only type 91 is drawn from this array in this pass. Each full 60 pixels of the span gets
        // one animal at y -30.
        if (barriersHighest[i * 3] == 91) {
            // The segment count is (endX - startX) / 60, truncated. A span from 120 to 310 gives 3
            // segments at 120, 180 and 240, and the last 10 pixels get nothing. If endX is at or
            // before startX, the count is 0 or negative and nothing is drawn.
            for (int j = 0; j < (barriersHighest[i * 3 + 2] - barriersHighest[i * 3 + 1]) / 60; j++) {
                // A segment is drawn only if its screen x lies from -60 to 176, which means some
                // part of its 60-pixel width can fall on the 176-pixel screen.
                if (barriersHighest[i * 3 + 1] + j * 60 - cameraX >= -60 && barriersHighest[i * 3 + 1] + j * 60 - cameraX <= 176) {
                    // gameTicks % 3 cycles through the three frames as the counter grows. A
                    // negative gameTicks gives a negative remainder, so none of the three branches
                    // draws.
                    if (gameTicks % 3 == 0) {
                        graphics.drawImage(animalFrame1, barriersHighest[i * 3 + 1] + j * 60 - cameraX, -30 - cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (gameTicks % 3 == 1) {
                        graphics.drawImage(animalFrame2, barriersHighest[i * 3 + 1] + j * 60 - cameraX, -30 - cameraY, Graphics.TOP | Graphics.LEFT);
                    } else if (gameTicks % 3 == 2) {
                        graphics.drawImage(animalFrame3, barriersHighest[i * 3 + 1] + j * 60 - cameraX, -30 - cameraY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
    }

    // Top row, odd types (y=10)
    for (i = 0; i < barriersUpper.length / 3; i++) {
        // Only odd types below 100 pass this test. A negative odd type has remainder -1 and is
        // skipped. Types 53 and 63 are odd, so their spans also pass; no case matches them, but
        // they still get bullet sprites when floorsOnFire is set.
        if (barriersUpper[i * 3] < 100 && barriersUpper[i * 3] % 2 == 1) {
            for (int j = 0; j < (barriersUpper[i * 3 + 2] - barriersUpper[i * 3 + 1]) / 60; j++) {
                // This row's cull uses < 176, so a segment starting exactly at screen x 176 is
                // skipped here, while the other rows include it.
                if (barriersUpper[i * 3 + 1] + j * 60 - cameraX >= -60 && barriersUpper[i * 3 + 1] + j * 60 - cameraX < 176) {
                    if (floorsOnFire) {
                        // Six sprites at 10-pixel steps from the segment start, bottom-centred on
                        // the row line. nextInt() % 2 is -1, 0 or 1, and Math.abs turns that into
                        // index 0 or 1.
                        for (int k = 0; k < 6; k++) {
                            directGraphics.drawImage(bulletSprites[Math.abs(random.nextInt() % 2)], barriersUpper[i * 3 + 1] + j * 60 + k * 10 - cameraX, 10 - cameraY, Graphics.BOTTOM | Graphics.HCENTER, 0);
                        }
                    }
                    // Each odd type draws one image per segment, offset from the row line at 10.
                    // Types 1, 3 and 5 also repeat their column image at 90 and 170, so a column
                    // that starts in this row runs down through both lower rows. The three types
                    // differ only in the cap image centred 2 pixels above the line.
                    switch (barriersUpper[i * 3]) {
                        case 1:
                            graphics.drawImage(pillarImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 10 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(pillarImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(pillarImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 8 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 3:
                            graphics.drawImage(flagPoleImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 10 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagPoleImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagPoleImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopAltImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 8 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 5:
                            graphics.drawImage(pillarImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 10 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(pillarImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(pillarImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopBlueImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 8 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 11:
                            // The floating platform's upper edge is 12 pixels above the row line.
                            // The lower rows keep the same 12-pixel offset (78 and 158).
                            graphics.drawImage(floatingPlatformImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, -2 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 21:
                            // Heights above the row line differ by type: 21 draws 12 pixels up, 23
                            // draws 2 up, and 15 and 17 draw 20 up.
                            graphics.drawImage(pipeMidImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 10 - cameraY - 12, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 23:
                            graphics.drawImage(pipeLowImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 10 - cameraY - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 15:
                        case 17:
                            graphics.drawImage(spikeImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 10 - cameraY - 20, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 13:
                            // Type 13 puts one image 30 pixels above the row line and a second one
                            // 68 pixels below it. The bottom row keeps only the upper image.
                            graphics.drawImage(hangingSignImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, -20 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(hangingSignLowImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 78 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 29:
                            graphics.drawImage(mushroomImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 6 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 35:
                            // Only type 35 is shifted 5 pixels left of the segment start. Its
                            // upper edge is 20 pixels above the row line.
                            graphics.drawImage(moonImage, barriersUpper[i * 3 + 1] + j * 60 - 5 - cameraX, -10 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 91:
                            if (gameTicks % 3 == 0) {
                                graphics.drawImage(animalFrame1, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 0 - cameraY, Graphics.TOP | Graphics.LEFT);
                            } else if (gameTicks % 3 == 1) {
                                graphics.drawImage(animalFrame2, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 0 - cameraY, Graphics.TOP | Graphics.LEFT);
                            } else if (gameTicks % 3 == 2) {
                                graphics.drawImage(animalFrame3, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 0 - cameraY, Graphics.TOP | Graphics.LEFT);
                            }
                            break;
                    }
                }
                // End pieces of the first and last segment
                if (barriersUpper[i * 3] == 15 && j == 0) graphics.drawImage(bridgeEndImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 88 - cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                // The last segment is number count - 1. The mirrored end piece starts at startX +
                // (j+1)*60 - 1, one pixel inside the segment's right edge: for a span from 120 to
                // 300, j 2 puts it at 299 - cameraX. A one-segment span gets both ends at j 0.
                // These checks sit outside the cull test, so they run for every segment, visible
                // or not.
                if (barriersUpper[i * 3] == 15 && j == (barriersUpper[i * 3 + 2] - barriersUpper[i * 3 + 1]) / 60 - 1) directGraphics.drawImage(bridgeEndImage, barriersUpper[i * 3 + 1] + (j + 1) * 60 - 1 - cameraX, 88 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                // Type 21 end pieces have their upper edge at -7, 17 pixels above the line. The
                // left piece is right-anchored one pixel past the start, and the mirrored right
                // piece starts two pixels before the next 60-pixel boundary.
                if (barriersUpper[i * 3] == 21 && j == 0) graphics.drawImage(spikeEndImage, barriersUpper[i * 3 + 1] + j * 60 + 1 - cameraX, -7 - cameraY, Graphics.TOP | Graphics.RIGHT);
                if (barriersUpper[i * 3] == 21 && j == (barriersUpper[i * 3 + 2] - barriersUpper[i * 3 + 1]) / 60 - 1) directGraphics.drawImage(spikeEndImage, barriersUpper[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX, -7 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                // Type 23 end pieces have their upper edge 2 pixels above the line. Their
                // placement matches type 15's one-pixel offsets.
                if (barriersUpper[i * 3] == 23 && j == 0) graphics.drawImage(signEndImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 8 - cameraY, Graphics.TOP | Graphics.RIGHT);
                if (barriersUpper[i * 3] == 23 && j == (barriersUpper[i * 3 + 2] - barriersUpper[i * 3 + 1]) / 60 - 1) directGraphics.drawImage(signEndImage, barriersUpper[i * 3 + 1] + (j + 1) * 60 - 1 - cameraX, 8 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            }
        }
    }

    // Middle row, odd types (y=90)
    for (i = 0; i < barriersMid.length / 3; i++) {
        // Same filter as the y=10 pass, with every offset moved down by 80: caps at 88, platform
        // at 78, animals at 80, end pieces at 168, 73 and 88.
        if (barriersMid[i * 3] < 100 && barriersMid[i * 3] % 2 == 1) {
            for (int j = 0; j < (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1]) / 60; j++) {
                if (barriersMid[i * 3 + 1] + j * 60 - cameraX >= -60 && barriersMid[i * 3 + 1] + j * 60 - cameraX <= 176) {
                    if (floorsOnFire) {
                        for (int k = 0; k < 6; k++) {
                            directGraphics.drawImage(bulletSprites[Math.abs(random.nextInt() % 2)], barriersMid[i * 3 + 1] + j * 60 + k * 10 - cameraX, 90 - cameraY, Graphics.BOTTOM | Graphics.HCENTER, 0);
                        }
                    }
                    // Columns that start in this row repeat only at 90 and 170. Type 19 exists
                    // only in this row and hangs a wall image from a bottom edge at 167.
                    switch (barriersMid[i * 3]) {
                        case 1:
                            graphics.drawImage(pillarImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(pillarImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 88 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 3:
                            graphics.drawImage(flagPoleImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagPoleImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopAltImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 88 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 5:
                            graphics.drawImage(pillarImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(pillarImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopBlueImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 88 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 11:
                            graphics.drawImage(floatingPlatformImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 78 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 13:
                            graphics.drawImage(hangingSignImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 60 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(hangingSignLowImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 158 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 21:
                            graphics.drawImage(pipeMidImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY - 12, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 23:
                            graphics.drawImage(pipeLowImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 15:
                        case 17:
                            graphics.drawImage(spikeImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY - 20, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 19:
                            graphics.drawImage(wallImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 167 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 29:
                            graphics.drawImage(mushroomImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 86 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 35:
                            graphics.drawImage(moonImage, barriersMid[i * 3 + 1] + j * 60 - 5 - cameraX, 70 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 91:
                            if (gameTicks % 3 == 0) {
                                graphics.drawImage(animalFrame1, barriersMid[i * 3 + 1] + j * 60 - cameraX, 80 - cameraY, Graphics.TOP | Graphics.LEFT);
                            } else if (gameTicks % 3 == 1) {
                                graphics.drawImage(animalFrame2, barriersMid[i * 3 + 1] + j * 60 - cameraX, 80 - cameraY, Graphics.TOP | Graphics.LEFT);
                            } else if (gameTicks % 3 == 2) {
                                graphics.drawImage(animalFrame3, barriersMid[i * 3 + 1] + j * 60 - cameraX, 80 - cameraY, Graphics.TOP | Graphics.LEFT);
                            }
                            break;
                    }
                }
                // End pieces of the first and last segment
                if (barriersMid[i * 3] == 15 && j == 0) graphics.drawImage(bridgeEndImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 168 - cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                if (barriersMid[i * 3] == 15 && j == (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1]) / 60 - 1) directGraphics.drawImage(bridgeEndImage, barriersMid[i * 3 + 1] + (j + 1) * 60 - 1 - cameraX, 168 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                if (barriersMid[i * 3] == 21 && j == 0) graphics.drawImage(spikeEndImage, barriersMid[i * 3 + 1] + j * 60 + 1 - cameraX, 73 - cameraY, Graphics.TOP | Graphics.RIGHT);
                if (barriersMid[i * 3] == 21 && j == (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1]) / 60 - 1) directGraphics.drawImage(spikeEndImage, barriersMid[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX, 73 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                if (barriersMid[i * 3] == 23 && j == 0) graphics.drawImage(signEndImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 88 - cameraY, Graphics.TOP | Graphics.RIGHT);
                if (barriersMid[i * 3] == 23 && j == (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1]) / 60 - 1) directGraphics.drawImage(signEndImage, barriersMid[i * 3 + 1] + (j + 1) * 60 - 1 - cameraX, 88 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            }
        }
    }

    // Bottom row, odd types (y=170)
    for (i = 0; i < barriersGround.length / 3; i++) {
        // Offsets move down another 80 from the middle pass. The column types 1, 3 and 5 draw only
        // their caps at 168, and type 13 draws only its upper image at 140.
        if (barriersGround[i * 3] < 100 && barriersGround[i * 3] % 2 == 1) {
            for (int j = 0; j < (barriersGround[i * 3 + 2] - barriersGround[i * 3 + 1]) / 60; j++) {
                if (barriersGround[i * 3 + 1] + j * 60 - cameraX >= -60 && barriersGround[i * 3 + 1] + j * 60 - cameraX <= 176) {
                    if (floorsOnFire) {
                        for (int k = 0; k < 6; k++) {
                            directGraphics.drawImage(bulletSprites[Math.abs(random.nextInt() % 2)], barriersGround[i * 3 + 1] + j * 60 + k * 10 - cameraX, 170 - cameraY, Graphics.BOTTOM | Graphics.HCENTER, 0);
                        }
                    }
                    switch (barriersGround[i * 3]) {
                        case 1:
                            graphics.drawImage(flagTopImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 168 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 3:
                            graphics.drawImage(flagTopAltImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 168 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 5:
                            graphics.drawImage(flagTopBlueImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 168 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 11:
                            graphics.drawImage(floatingPlatformImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 158 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 13:
                            graphics.drawImage(hangingSignImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 140 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 21:
                            graphics.drawImage(pipeMidImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY - 12, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 23:
                            graphics.drawImage(pipeLowImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY - 2, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 15:
                        case 17:
                            graphics.drawImage(spikeImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY - 20, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 29:
                            graphics.drawImage(mushroomImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 166 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 35:
                            graphics.drawImage(moonImage, barriersGround[i * 3 + 1] + j * 60 - 5 - cameraX, 150 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 91:
                            if (gameTicks % 3 == 0) {
                                graphics.drawImage(animalFrame1, barriersGround[i * 3 + 1] + j * 60 - cameraX, 160 - cameraY, Graphics.TOP | Graphics.LEFT);
                            } else if (gameTicks % 3 == 1) {
                                graphics.drawImage(animalFrame2, barriersGround[i * 3 + 1] + j * 60 - cameraX, 160 - cameraY, Graphics.TOP | Graphics.LEFT);
                            } else if (gameTicks % 3 == 2) {
                                graphics.drawImage(animalFrame3, barriersGround[i * 3 + 1] + j * 60 - cameraX, 160 - cameraY, Graphics.TOP | Graphics.LEFT);
                            }
                            break;
                    }
                }
                // End pieces of the first and last segment
                if (barriersGround[i * 3] == 15 && j == 0) graphics.drawImage(bridgeEndImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 248 - cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                if (barriersGround[i * 3] == 15 && j == (barriersGround[i * 3 + 2] - barriersGround[i * 3 + 1]) / 60 - 1) directGraphics.drawImage(bridgeEndImage, barriersGround[i * 3 + 1] + (j + 1) * 60 - 1 - cameraX, 248 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                if (barriersGround[i * 3] == 21 && j == 0) graphics.drawImage(spikeEndImage, barriersGround[i * 3 + 1] + j * 60 + 1 - cameraX, 153 - cameraY, Graphics.TOP | Graphics.RIGHT);
                if (barriersGround[i * 3] == 21 && j == (barriersGround[i * 3 + 2] - barriersGround[i * 3 + 1]) / 60 - 1) directGraphics.drawImage(spikeEndImage, barriersGround[i * 3 + 1] + (j + 1) * 60 - 2 - cameraX, 153 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                if (barriersGround[i * 3] == 23 && j == 0) graphics.drawImage(signEndImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 168 - cameraY, Graphics.TOP | Graphics.RIGHT);
                if (barriersGround[i * 3] == 23 && j == (barriersGround[i * 3 + 2] - barriersGround[i * 3 + 1]) / 60 - 1) directGraphics.drawImage(signEndImage, barriersGround[i * 3 + 1] + (j + 1) * 60 - 1 - cameraX, 168 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            }
        }
    }

    // Bottom row, even types (y=170)
    for (i = 0; i < barriersGround.length / 3; i++) {
        // Even types below 50 get their own later pass, so they paint over the odd objects of
        // every row. Each one draws a body image from the row line downward and a cap centred 2
        // pixels above the line; type 8 centres its cap 3 pixels below the line.
        if (barriersGround[i * 3] < 50 && barriersGround[i * 3] % 2 == 0) {
            for (int j = 0; j < (barriersGround[i * 3 + 2] - barriersGround[i * 3 + 1]) / 60; j++) {
                if (barriersGround[i * 3 + 1] + j * 60 - cameraX >= -60 && barriersGround[i * 3 + 1] + j * 60 - cameraX <= 176) {
                    if (floorsOnFire) {
                        for (int k = 0; k < 6; k++) {
                            directGraphics.drawImage(bulletSprites[Math.abs(random.nextInt() % 2)], barriersGround[i * 3 + 1] + j * 60 + k * 10 - cameraX, 170 - cameraY, Graphics.BOTTOM | Graphics.HCENTER, 0);
                        }
                    }
                    switch (barriersGround[i * 3]) {
                        case 2:
                            graphics.drawImage(bushImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 168 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 4:
                            graphics.drawImage(bushAltImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopAltImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 168 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 6:
                            graphics.drawImage(bushImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopBlueImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 168 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 8:
                            graphics.drawImage(stumpImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 170 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagBaseImage, barriersGround[i * 3 + 1] + j * 60 - cameraX, 173 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                    }
                }
            }
        }
    }

    // Middle row, even types (y=90), and arrows
    for (i = 0; i < barriersMid.length / 3; i++) {
        // Same cases and offsets as the bottom pass, moved up to the y=90 line. This pass runs
        // after the bottom one, so it covers any overlapping part of those bodies.
        if (barriersMid[i * 3] < 50 && barriersMid[i * 3] % 2 == 0) {
            for (int j = 0; j < (barriersMid[i * 3 + 2] - barriersMid[i * 3 + 1]) / 60; j++) {
                if (barriersMid[i * 3 + 1] + j * 60 - cameraX >= -60 && barriersMid[i * 3 + 1] + j * 60 - cameraX <= 176) {
                    if (floorsOnFire) {
                        for (int k = 0; k < 6; k++) {
                            directGraphics.drawImage(bulletSprites[Math.abs(random.nextInt() % 2)], barriersMid[i * 3 + 1] + j * 60 + k * 10 - cameraX, 90 - cameraY, Graphics.BOTTOM | Graphics.HCENTER, 0);
                        }
                    }
                    switch (barriersMid[i * 3]) {
                        case 2:
                            graphics.drawImage(bushImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 88 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 4:
                            graphics.drawImage(bushAltImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopAltImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 88 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 6:
                            graphics.drawImage(bushImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopBlueImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 88 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 8:
                            graphics.drawImage(stumpImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 90 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagBaseImage, barriersMid[i * 3 + 1] + j * 60 - cameraX, 93 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                    }
                }
            }
        }
        // The arrow checks sit outside the type filter and the cull, so they run for every triple.
        // Type 32 draws the mirrored arrow with its right edge 7 pixels past endX. Type 34 draws
        // the plain arrow with its left edge 7 pixels before startX. Both have their upper edge 15
        // pixels above the line.
        if (barriersMid[i * 3] == 32) directGraphics.drawImage(arrowImage, barriersMid[i * 3 + 2] + 7 - cameraX, 75 - cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
        if (barriersMid[i * 3] == 34) graphics.drawImage(arrowImage, barriersMid[i * 3 + 1] - 7 - cameraX, 75 - cameraY, Graphics.TOP | Graphics.LEFT);
    }

    // Top row, even types (y=10)
    for (i = 0; i < barriersUpper.length / 3; i++) {
        // This pass runs after the middle one, so even objects at y=10 cover the bodies of the
        // y=90 pass where they overlap.
        if (barriersUpper[i * 3] < 50 && barriersUpper[i * 3] % 2 == 0) {
            for (int j = 0; j < (barriersUpper[i * 3 + 2] - barriersUpper[i * 3 + 1]) / 60; j++) {
                if (barriersUpper[i * 3 + 1] + j * 60 - cameraX >= -60 && barriersUpper[i * 3 + 1] + j * 60 - cameraX <= 176) {
                    if (floorsOnFire) {
                        for (int k = 0; k < 6; k++) {
                            directGraphics.drawImage(bulletSprites[Math.abs(random.nextInt() % 2)], barriersUpper[i * 3 + 1] + j * 60 + k * 10 - cameraX, 10 - cameraY, Graphics.BOTTOM | Graphics.HCENTER, 0);
                        }
                    }
                    switch (barriersUpper[i * 3]) {
                        case 2:
                            graphics.drawImage(bushImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 10 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 8 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 4:
                            graphics.drawImage(bushAltImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 10 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopAltImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 8 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 6:
                            graphics.drawImage(bushImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 10 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagTopBlueImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 8 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                        case 8:
                            graphics.drawImage(stumpImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 10 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(flagBaseImage, barriersUpper[i * 3 + 1] + j * 60 - cameraX, 13 - cameraY, Graphics.VCENTER | Graphics.LEFT);
                            break;
                    }
                }
            }
        }
    }

    // Pieces above the top row, even types
    for (i = 0; i < barriersHighest.length / 3; i++) {
        // Types 2, 4 and 6 all draw bushImage twice, at -70 and -150, which is 80 pixels apart
        // like the row spacing. Type 8 stacks stumpImage the same way. Other even types below 50
        // draw nothing, and no bullet sprites are added in this pass.
        if (barriersHighest[i * 3] < 50 && barriersHighest[i * 3] % 2 == 0) {
            for (int j = 0; j < (barriersHighest[i * 3 + 2] - barriersHighest[i * 3 + 1]) / 60; j++) {
                if (barriersHighest[i * 3 + 1] + j * 60 - cameraX >= -60 && barriersHighest[i * 3 + 1] + j * 60 - cameraX <= 176) {
                    switch (barriersHighest[i * 3]) {
                        case 2:
                        case 4:
                        case 6:
                            graphics.drawImage(bushImage, barriersHighest[i * 3 + 1] + j * 60 - cameraX, -70 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bushImage, barriersHighest[i * 3 + 1] + j * 60 - cameraX, -150 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 8:
                            graphics.drawImage(stumpImage, barriersHighest[i * 3 + 1] + j * 60 - cameraX, -70 - cameraY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(stumpImage, barriersHighest[i * 3 + 1] + j * 60 - cameraX, -150 - cameraY, Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                }
            }
        }
    }

    // Walls at the level ends
    if (cameraX <= 50) {
        // Start of level
        graphics.setColor(78, 73, 49);
        // Only mapType 4 to 7 get the 13-pixel-wide wall, 300 pixels tall from y -135. Its x is
        // 0 - cameraX, so it slides off the left edge once cameraX passes 13. Once cameraX passes
        // 50, this branch stops running.
        if (mapType == 4 || mapType == 5 || mapType == 6 || mapType == 7) {
            graphics.fillRect(0 - cameraX, -135 - cameraY, 13, 300);
        }

        // Values 5, 6 and 7 add mirrored ground, and 6 and 7 also add a mirrored tree, all
        // left-anchored at the level's left edge. The end branch draws the same images plain and
        // right-anchored at levelWidth, so the two ends mirror each other.
        if (mapType == 5) {
            directGraphics.drawImage(groundImage, 0 - cameraX, 155 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        }
        if (mapType == 6) {
            directGraphics.drawImage(treeImage, 0 - cameraX, 48 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            directGraphics.drawImage(groundImage, 0 - cameraX, 155 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        }
        if (mapType == 7) {
            directGraphics.drawImage(treeImage, 0 - cameraX, 58 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            directGraphics.drawImage(groundImage, 0 - cameraX, 155 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        }
    } else if (cameraX >= levelWidth - 176 - 50) {
        // End of level
        graphics.setColor(78, 73, 49);
        // The end branch starts once the view is within 50 pixels of showing the right edge: with
        // levelWidth 1000 it applies from cameraX 774. Because it is an else-if, when levelWidth
        // is 276 or less and both conditions hold, only the start wall is drawn.
        if (mapType == 4 || mapType == 5 || mapType == 6 || mapType == 7) {
            // The wall covers the last 13 pixels before levelWidth. Unlike the start branch, this
            // branch also draws the ground image for mapType 4.
            graphics.fillRect(levelWidth - 13 - cameraX, -135 - cameraY, 13, 300);
            graphics.drawImage(groundImage, levelWidth - cameraX, 155 - cameraY, Graphics.TOP | Graphics.RIGHT);
        }
        // The tree's upper edge is at 48 for mapType 6 and at 58 for mapType 7, the same
        // heights used at the start of the level.
        if (mapType == 6) {
            graphics.drawImage(treeImage, levelWidth - cameraX, 48 - cameraY, Graphics.TOP | Graphics.RIGHT);
            graphics.drawImage(groundImage, levelWidth - cameraX, 155 - cameraY, Graphics.TOP | Graphics.RIGHT);
        }
        if (mapType == 7) {
            graphics.drawImage(treeImage, levelWidth - cameraX, 58 - cameraY, Graphics.TOP | Graphics.RIGHT);
            graphics.drawImage(groundImage, levelWidth - cameraX, 155 - cameraY, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
}
