/*
 * Draws one frame of the game world onto a Nokia full-screen canvas. paintWorld walks sets of
 * parallel arrays held in public fields and draws the matching sprite for each live entry. Each
 * position is shifted by cameraX and cameraY so that world coordinates become screen coordinates.
 * Layers are painted in a fixed order, so later layers cover earlier ones: door-slot sprites,
 * platforms, the three fixed-height marker rows, the decoration list, non-solid blocks, solid blocks,
 * then per-stage screen events. Plain Graphics calls draw unflipped images, while directGraphics
 * handles horizontal flips and rotations.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field is public and paintWorld only reads them, so positions, types and images must be set
 * from outside before a frame is painted.
 */
public final class GameCanvas extends FullCanvas {

    public int state;
    public boolean hasMoreText;
    public Font smallFont;
    /**
     * Used for every flipped or rotated draw. It must be non-null before painting.
     */
    public DirectGraphics directGraphics;
    /**
     * Read only as gameTicks % 10, which slides the arrows of door entries 90 and 91 outward by
     * 0 to 9 pixels.
     */
    public int gameTicks = 1;

    // Camera / world rendering state
    public int cameraX; // camera offset subtracted from world X to get screen X
    public int cameraY; // camera offset subtracted from world Y to get screen Y
    public Image moreArrow; // arrow graphic drawn rotated on both sides of door entries 90 and 91
    /**
     * Block slots 0 to 29; active, spriteSolid, blockLeft, blockTop and itemType are parallel
     * arrays indexed by the same slot.
     */
    public boolean[] active;
    public boolean[] spriteSolid;
    public int[] blockLeft;
    public int[] blockTop;
    public int[] itemType;
    /**
     * Indexed directly by itemType 1 to 20, and by itemType minus 50 for types 52 to 55, so a type
     * of 20 needs an entry at index 20.
     */
    public Image[] itemImages;
    /**
     * Platform slots 0 to 9, parallel by index.
     */
    public boolean[] platformActive;
    public int[] platformX;
    public int[] platformY;
    /**
     * Door slots 0 to 9; doorType picks the sprite set and a nonzero doorKey switches most
     * directions to an alternate image.
     */
    public boolean[] doorActive;
    public int[] doorX;
    public int[] doorY;
    public int[] doorType;
    public int[] doorKey;
    public Image enemyImageA; // sprites drawn for door entries
    public Image enemyImageB;
    public Image enemyImageC;
    public Image enemyImageD;
    public Image enemyImageE;
    public Image enemyImageF;
    public Image enemyImageG;
    public Image enemyImageH;
    public Image enemyImageI;
    public Image enemyImageJ;
    public Image enemyImageK;
    public Image enemyImageL;
    public Image enemyImageM;
    public Image enemyImageN;
    public Image enemyImageO;
    /**
     * Indexed [stageIndex][0 to 9]; an event is drawn only while its screenEventActive flag is true.
     */
    public boolean[][] screenEventActive;
    public int[][] screenEventType;
    public int[][] screenEventX;
    public int[][] screenEventY;
    /**
     * Chosen for screen-event types below 10 as lifeIcons[type - 1].
     */
    public Image[] lifeIcons;
    public int stageIndex;
    public Image bombImage2;
    public Image bombShadowImage;
    public Image mineImage;
    public Image turretImage;
    public Image turretShadowImage;
    public Image dronImage;
    public Image dronShadowImage;
    public Image spikeImageA;
    public Image flagImage;
    public Image coinImage;
    public Image spikeImageB;
    public Image starImage;
    public Image pickupImage;
    /**
     * Chosen for screen-event types of 10 and up as slotImages[type - 11].
     */
    public Image[] slotImages;
    public int[] barriersGround; // three ints per entry, drawn at row y 184
    public int[] barriersMid; // three ints per entry, drawn at row y 104
    public int[] barriersUpper; // three ints per entry, drawn at row y 24
    public int[] decorData; // stride 3: type, worldY, worldX; a type of 0 ends the list
    /**
     * Only entries 4, 11 and 13 are read while painting.
     */
    public Image[] bonusImages;

    // -------------------------------------------------------------------------
    // Rendering
    // -------------------------------------------------------------------------

    private void paintWorld(Graphics graphics) {
        int i;
        // Door slots come first, so everything painted afterwards lies over them; inactive slots
        // and unlisted doorType values draw nothing. The given point is the sprite's lower
        // corner.
        for (i = 0; i < 10; i++) {
            if (doorActive[i]) {
                switch (doorType[i]) {
                    // Directions 1 and 2 draw a sprite plus a horizontally flipped copy 20 pixels
                    // to the right, forming a mirrored pair. With doorX 100 and cameraX 40, the
                    // halves start at screen X 60 and 80.
                    case 1:
                        if (doorKey[i] == 0) {
                            graphics.drawImage(enemyImageB, doorX[i] - cameraX, doorY[i] - 5 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            directGraphics.drawImage(enemyImageB, doorX[i] + 20 - cameraX, doorY[i] - 5 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        } else {
                            // The alternate image is lifted 11 pixels instead of 5.
                            graphics.drawImage(enemyImageH, doorX[i] - cameraX, doorY[i] - 11 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            directGraphics.drawImage(enemyImageH, doorX[i] + 20 - cameraX, doorY[i] - 11 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;
                    case 2:
                        if (doorKey[i] == 0) {
                            graphics.drawImage(enemyImageA, doorX[i] - cameraX, doorY[i] - 5 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            directGraphics.drawImage(enemyImageA, doorX[i] + 20 - cameraX, doorY[i] - 5 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        }
                        // Reached only when doorKey is nonzero, since the zero case breaks
                        // out early; unlike direction 1, this keeps the 5 pixel lift.
                        graphics.drawImage(enemyImageH, doorX[i] - cameraX, doorY[i] - 5 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        directGraphics.drawImage(enemyImageH, doorX[i] + 20 - cameraX, doorY[i] - 5 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    // Directions 3 to 5 draw one unflipped sprite with no mirrored half.
                    case 3:
                        if (doorKey[i] == 0) {
                            graphics.drawImage(enemyImageD, doorX[i] - cameraX, doorY[i] - 5 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        }
                        graphics.drawImage(enemyImageI, doorX[i] - cameraX, doorY[i] - 5 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 4:
                        if (doorKey[i] == 0) {
                            graphics.drawImage(enemyImageC, doorX[i] - cameraX, doorY[i] - 8 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        }
                        graphics.drawImage(enemyImageI, doorX[i] - cameraX, doorY[i] - 8 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 5:
                        if (doorKey[i] == 0) {
                            graphics.drawImage(enemyImageL, doorX[i] - cameraX, doorY[i] - 6 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        }
                        graphics.drawImage(enemyImageM, doorX[i] - cameraX, doorY[i] - 6 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    // Directions 6 and 7 ignore doorKey and always draw the same image.
                    case 6:
                        graphics.drawImage(enemyImageE, doorX[i] - cameraX, doorY[i] - 6 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 7:
                        graphics.drawImage(coinImage, doorX[i] - cameraX, doorY[i] - 4 - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    // Directions 11 to 14 form mirror pairs. The odd case flips the sprite and
                    // anchors its bottom-left at the point; the even case keeps it unflipped and
                    // anchors its bottom-right there. Each sprite therefore sits on the opposite
                    // side of the same point, facing the other way.
                    case 11:
                        if (doorKey[i] == 0) {
                            directGraphics.drawImage(enemyImageJ, doorX[i] - cameraX, doorY[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        }
                        directGraphics.drawImage(enemyImageF, doorX[i] - cameraX, doorY[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 12:
                        if (doorKey[i] == 0) {
                            graphics.drawImage(enemyImageJ, doorX[i] - cameraX, doorY[i] - cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                            break;
                        }
                        graphics.drawImage(enemyImageF, doorX[i] - cameraX, doorY[i] - cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    case 13:
                        if (doorKey[i] == 0) {
                            directGraphics.drawImage(enemyImageK, doorX[i] - cameraX, doorY[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        }
                        directGraphics.drawImage(enemyImageG, doorX[i] - cameraX, doorY[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 14:
                        if (doorKey[i] == 0) {
                            graphics.drawImage(enemyImageK, doorX[i] - cameraX, doorY[i] - cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                            break;
                        }
                        graphics.drawImage(enemyImageG, doorX[i] - cameraX, doorY[i] - cameraY, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    // Directions 15 and 16 apply the same mirror pairing to enemyImageN.
                    case 15:
                        graphics.drawImage(enemyImageN, doorX[i] - cameraX, doorY[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 16:
                        directGraphics.drawImage(enemyImageN, doorX[i] - cameraX, doorY[i] - cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    // Entries 90 and 91 draw identical twin arrows: moreArrow rotated by 90 on the
                    // left and by 270 on the right, each pushed out by gameTicks % 10. At
                    // gameTicks 23 the offset is 3, so the arrows sit at doorX - 13 and doorX
                    // + 13 before the camera shift.
                    case 90:
                        directGraphics.drawImage(moreArrow, doorX[i] - 10 - gameTicks % 10 - cameraX, doorY[i] - 10 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.ROTATE_90);
                        directGraphics.drawImage(moreArrow, doorX[i] + 10 + gameTicks % 10 - cameraX, doorY[i] - 10 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.ROTATE_270);
                        break;
                    case 91:
                        directGraphics.drawImage(moreArrow, doorX[i] - 10 - gameTicks % 10 - cameraX, doorY[i] - 10 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.ROTATE_90);
                        directGraphics.drawImage(moreArrow, doorX[i] + 10 + gameTicks % 10 - cameraX, doorY[i] - 10 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.ROTATE_270);
                        break;
                }
            }
        }
        // Platforms are anchored TOP|LEFT and drawn 3 pixels higher, only when their screen X
        // lies between -50 and 176; blocks below use the same window.
        for (i = 0; i < 10; i++) {
            if (platformActive[i] && platformX[i] - cameraX > -50 && platformX[i] - cameraX <= 176) {
                graphics.drawImage(pickupImage, platformX[i] - cameraX, platformY[i] - cameraY - 3, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Each row array holds triples, and only types above 50 are drawn. The culling window of
        // -70 to 236 always tests the second value. Types 51 and 53 draw unflipped at the third
        // value with right-side anchors. Types 61 and 63 draw flipped at the second value with
        // left-side anchors, shifted 1 or 2 pixels left.
        for (i = 0; i < barriersGround.length / 3; i++) {
            if (barriersGround[i * 3] > 50 && barriersGround[i * 3 + 1] - cameraX >= -70 && barriersGround[i * 3 + 1] - cameraX <= 236) {
                switch (barriersGround[i * 3]) {
                    case 51:
                        // The flag is anchored TOP|RIGHT at the same point where the base is
                        // anchored BOTTOM|RIGHT, so it hangs directly below the base, both 1
                        // pixel right of the stored X.
                        directGraphics.drawImage(bonusImages[11], (barriersGround[i * 3 + 2] + 1) - cameraX, 184 - cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        directGraphics.drawImage(flagImage, (barriersGround[i * 3 + 2] + 1) - cameraX, 184 - cameraY, Graphics.TOP | Graphics.RIGHT, 0);
                        break;
                    case 53:
                        // Types 53 and 63 sit 6 pixels lower than the row's other markers.
                        directGraphics.drawImage(bonusImages[13], barriersGround[i * 3 + 2] - cameraX, 190 - cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        break;
                    case 61:
                        // Mirrored form of type 51: the base is anchored BOTTOM|LEFT and the flag
                        // TOP|LEFT, both flipped, with the base one pixel further left.
                        directGraphics.drawImage(bonusImages[11], (barriersGround[i * 3 + 1] - cameraX) - 2, 184 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        directGraphics.drawImage(flagImage, (barriersGround[i * 3 + 1] - cameraX) - 1, 184 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 63:
                        directGraphics.drawImage(bonusImages[13], (barriersGround[i * 3 + 1] - cameraX) - 1, 190 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                }
            }
        }
        // Same triple layout and cases as the previous row; only the fixed Y values differ.
        for (i = 0; i < barriersMid.length / 3; i++) {
            if (barriersMid[i * 3] > 50 && barriersMid[i * 3 + 1] - cameraX >= -70 && barriersMid[i * 3 + 1] - cameraX <= 236) {
                switch (barriersMid[i * 3]) {
                    case 51:
                        directGraphics.drawImage(bonusImages[11], (barriersMid[i * 3 + 2] + 1) - cameraX, 104 - cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        directGraphics.drawImage(flagImage, (barriersMid[i * 3 + 2] + 1) - cameraX, 104 - cameraY, Graphics.TOP | Graphics.RIGHT, 0);
                        break;
                    case 53:
                        directGraphics.drawImage(bonusImages[13], barriersMid[i * 3 + 2] - cameraX, 110 - cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        break;
                    case 61:
                        directGraphics.drawImage(bonusImages[11], (barriersMid[i * 3 + 1] - cameraX) - 2, 104 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        directGraphics.drawImage(flagImage, (barriersMid[i * 3 + 1] - cameraX) - 1, 104 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 63:
                        directGraphics.drawImage(bonusImages[13], (barriersMid[i * 3 + 1] - cameraX) - 1, 110 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                }
            }
        }
        // Third copy of the row logic, again differing only in its fixed Y values.
        for (i = 0; i < barriersUpper.length / 3; i++) {
            if (barriersUpper[i * 3] > 50 && barriersUpper[i * 3 + 1] - cameraX >= -70 && barriersUpper[i * 3 + 1] - cameraX <= 236) {
                switch (barriersUpper[i * 3]) {
                    case 51:
                        directGraphics.drawImage(bonusImages[11], (barriersUpper[i * 3 + 2] + 1) - cameraX, 24 - cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        directGraphics.drawImage(flagImage, (barriersUpper[i * 3 + 2] + 1) - cameraX, 24 - cameraY, Graphics.TOP | Graphics.RIGHT, 0);
                        break;
                    case 53:
                        directGraphics.drawImage(bonusImages[13], barriersUpper[i * 3 + 2] - cameraX, 30 - cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        break;
                    case 61:
                        directGraphics.drawImage(bonusImages[11], (barriersUpper[i * 3 + 1] - cameraX) - 2, 24 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        directGraphics.drawImage(flagImage, (barriersUpper[i * 3 + 1] - cameraX) - 1, 24 - cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 63:
                        directGraphics.drawImage(bonusImages[13], (barriersUpper[i * 3 + 1] - cameraX) - 1, 30 - cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                }
            }
        }
        // The decoration list is read until an entry of type 0 or until 19 entries have been visited.
        // The type is tested before the count, so index i * 3 is read at each step, up to 57.
        i = 0;
        while (decorData[i * 3] != 0 && i < 19) {
            // The window here is wider, -100 to 236, and exclusive at both ends.
            if (decorData[i * 3 + 2] - cameraX > -100 && decorData[i * 3 + 2] - cameraX < 236) {
                switch (decorData[i * 3]) {
                    case 4:
                        graphics.drawImage(bonusImages[4], decorData[i * 3 + 2] - cameraX, decorData[i * 3 + 1] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 21:
                        // The spike is centred on its X and its bottom sits 2 pixels above its
                        // stored Y.
                        directGraphics.drawImage(spikeImageA, decorData[i * 3 + 2] - cameraX, (decorData[i * 3 + 1] - 2) - cameraY, Graphics.BOTTOM | Graphics.HCENTER, 0);
                        break;
                    case 22:
                        directGraphics.drawImage(spikeImageB, decorData[i * 3 + 2] - cameraX, (decorData[i * 3 + 1] - 2) - cameraY, Graphics.BOTTOM | Graphics.HCENTER, 0);
                        break;
                }
            }
            i++;
        }
        // Blocks are drawn in two passes over slots 0 to 29, non-solid first and solid second, so
        // solid blocks cover non-solid ones wherever they overlap.
        for (i = 0; i < 30; i++) {
            if (active[i] && !spriteSolid[i] && blockLeft[i] - cameraX > -50 && blockLeft[i] - cameraX <= 176) {
                // Types 1 to 20 index itemImages directly, while the switch below only handles
                // types above 50, so the two lookups never both fire for one block.
                if (itemType[i] > 0 && itemType[i] <= 20) {
                    graphics.drawImage(itemImages[itemType[i]], blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                }
                // This pass recognises only types 51 to 54. Types 52 to 54 subtract 50, so type 52
                // reuses itemImages[2], the same image as type 2.
                switch (itemType[i]) {
                    case 51:
                        graphics.drawImage(starImage, blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 52:
                        graphics.drawImage(itemImages[itemType[i] - 50], blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 53:
                        graphics.drawImage(itemImages[itemType[i] - 50], blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 54:
                        graphics.drawImage(itemImages[itemType[i] - 50], blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                }
            }
        }
        for (i = 0; i < 30; i++) {
            if (active[i] && spriteSolid[i] && blockLeft[i] - cameraX > -50 && blockLeft[i] - cameraX <= 176) {
                if (itemType[i] > 0 && itemType[i] <= 20) {
                    graphics.drawImage(itemImages[itemType[i]], blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                }
                // The solid pass recognises more types: 55 and the 80s and 90s are skipped
                // entirely for non-solid blocks.
                switch (itemType[i]) {
                    case 51:
                        graphics.drawImage(starImage, blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 52:
                        graphics.drawImage(itemImages[itemType[i] - 50], blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 53:
                        graphics.drawImage(itemImages[itemType[i] - 50], blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 54:
                        graphics.drawImage(itemImages[itemType[i] - 50], blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 55:
                        graphics.drawImage(itemImages[itemType[i] - 50], blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    // Types 81, 83, 85 and 87 draw only a base image. Each following even type
                    // adds a second image, raised above the block's bottom by getCellHeight of
                    // that type.
                    case 81:
                        graphics.drawImage(bombImage2, blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 82:
                        graphics.drawImage(bombImage2, blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bombShadowImage, blockLeft[i] - cameraX, (blockTop[i] - getCellHeight(82)) - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 83:
                        graphics.drawImage(turretImage, blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 84:
                        graphics.drawImage(turretImage, blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(turretShadowImage, blockLeft[i] - cameraX, (blockTop[i] - getCellHeight(84)) - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 85:
                        graphics.drawImage(bombImage2, blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 86:
                        graphics.drawImage(bombImage2, blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(mineImage, blockLeft[i] - cameraX, (blockTop[i] - getCellHeight(86)) - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 87:
                        graphics.drawImage(dronImage, blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 88:
                        graphics.drawImage(dronImage, blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(dronShadowImage, blockLeft[i] - cameraX, (blockTop[i] - getCellHeight(88)) - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    // Two copies of bombImage2 are stacked, the upper one 20 pixels above the
                    // lower.
                    case 98:
                        graphics.drawImage(bombImage2, blockLeft[i] - cameraX, (blockTop[i] - cameraY) - 20, Graphics.BOTTOM | Graphics.LEFT);
                        graphics.drawImage(bombImage2, blockLeft[i] - cameraX, blockTop[i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 99:
                        // This image's top edge is 40 pixels above blockTop and it starts 3
                        // pixels right of blockLeft.
                        graphics.drawImage(enemyImageO, (blockLeft[i] - cameraX) + 3, (blockTop[i] - 40) - cameraY, Graphics.TOP | Graphics.LEFT);
                        break;
                }
            }
        }
        // Screen events of the current stage are drawn last, on top of everything, and are not
        // culled by screen X.
        for (i = 0; i < 10; i++) {
            if (screenEventActive[stageIndex][i]) {
                // Types below 10 map to lifeIcons starting at type 1 = index 0; the others map to
                // slotImages starting at type 11 = index 0, so type 12 draws slotImages[1].
                if (screenEventType[stageIndex][i] < 10) {
                    graphics.drawImage(lifeIcons[screenEventType[stageIndex][i] - 1], screenEventX[stageIndex][i] - cameraX, screenEventY[stageIndex][i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    graphics.drawImage(slotImages[screenEventType[stageIndex][i] - 11], screenEventX[stageIndex][i] - cameraX, screenEventY[stageIndex][i] - cameraY, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
    }
}
