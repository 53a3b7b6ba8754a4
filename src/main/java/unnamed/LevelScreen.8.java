/*
 * Draws every world object of the current level onto a MIDP Graphics in a fixed back-to-front
 * order: fixtures from the door arrays, then the TCOUNT markers, then the 30 item slots in two
 * passes, and last the effect entries of the current level. Each position becomes a screen
 * position by subtracting cameraX horizontally and cameraY vertically. All state is held in public
 * parallel arrays that other code must size and fill before drawing: at least 10 door, marker and
 * effect entries and 30 item slots. Each image a drawn type uses must also be loaded.
 */
package unnamed;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Экран уровня.
 * Все игровые объекты.
 */
public final class LevelScreen extends BaseScreen {
    public int state;
    public int subState;
    public Font font;
    public int selection;
    public int counter = 0;
    /**
     * Starts at 1 and is read here only as frameCounter % 10, which slides the type 90 and 91 coin
     * sprites by 0 to 9 pixels.
     */
    public int frameCounter = 1;
    /**
     * World-to-screen offsets. Items and markers are drawn only when their screen x lies in the
     * range from -50 (exclusive) to 176 (inclusive).
     */
    public int cameraX;
    public int cameraY;
    public Image coinSprite;
    /**
     * slotActive, itemHit, itemX, itemY and itemType are parallel over 30 slots. itemHit decides
     * which of the two item passes draws a slot.
     */
    public boolean[] slotActive;
    public boolean[] itemHit;
    public int[] itemX;
    public int[] itemY;
    public int[] itemType;
    /**
     * Indexed directly by item types 1 to 20 and by type minus 50 for types 52 to 55, so type 20
     * needs at least 21 entries.
     */
    public Image[] sprites;
    /**
     * Parallel over 10 entries: TCOUNT enables an entry, TTYPE is its horizontal world position
     * and TKEY its vertical one.
     */
    public boolean[] TCOUNT;
    public int[] TTYPE;
    public int[] TKEY;
    /**
     * Parallel over 10 entries. doorY is used as the horizontal coordinate and doorX as the
     * vertical one. doorType picks the layout, and doorKey being zero or nonzero picks between two
     * images.
     */
    public boolean[] doorActive;
    public int[] doorY;
    public int[] doorX;
    public int[] doorType;
    public int[] doorKey;
    public Image cellAlt;
    public Image cell;
    public Image grid;
    public Image decorative;
    public Image buttonPressed;
    public Image cannon;
    public Image effect;
    public Image button;
    public Image wall;
    public Image shadow;
    public Image barrel;
    /**
     * Indexed first by levelIndex, then by one of 10 entries. Only the row for the current
     * levelIndex is drawn.
     */
    public boolean[][] effectActive;
    public int[][] effectFrame;
    public int[][] effectX;
    public int[][] effectY;
    public Image[] banners;
    public int levelIndex;
    public Image pedestal;
    public Image campfire;
    public Image flag;
    public Image death;
    public Image tiles;
    public Image gameOver;
    public Image[] badgeImages;

    /**
     * Later draws cover earlier ones, so the loop order sets the layering: fixtures at the back,
     * effects in front. Anchor 36 is BOTTOM|LEFT, 40 is BOTTOM|RIGHT and 20 is TOP|LEFT.
     */
    private void drawEntities(Graphics g) {
        // Doors
        int i;
        // Unlike the later loops, fixtures have no horizontal visibility test and are drawn
        // whatever their screen position.
        for (i = 0; i < 10; i++) {
            if (this.doorActive[i]) {
                switch (this.doorType[i]) {
                    // Draws the image plus a copy flipped by transform 2 (Sprite.TRANS_MIRROR) 20
                    // pixels further right, both anchored bottom-left. This forms a symmetric
                    // pair, raised 5 pixels.
                    case 1:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.cell, this.doorY[i] - this.cameraX, this.doorX[i] - 5 - this.cameraY, 36);
                            g.drawRegion(this.cell, 0, 0, this.cell.getWidth(), this.cell.getHeight(), 2, this.doorY[i] + 20 - this.cameraX, this.doorX[i] - 5 - this.cameraY, 36);
                        } else {
                            g.drawImage(this.cannon, this.doorY[i] - this.cameraX, this.doorX[i] - 10 - this.cameraY, 36);
                            g.drawRegion(this.cannon, 0, 0, this.cannon.getWidth(), this.cannon.getHeight(), 2, this.doorY[i] + 20 - this.cameraX, this.doorX[i] - 10 - this.cameraY, 36);
                        }
                        break;
                    // Same mirrored pair as case 1, using cellAlt with no vertical lift.
                    case 2:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.cellAlt, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 36);
                            g.drawRegion(this.cellAlt, 0, 0, this.cellAlt.getWidth(), this.cellAlt.getHeight(), 2, this.doorY[i] + 20 - this.cameraX, this.doorX[i] - this.cameraY, 36);
                        } else {
                            g.drawImage(this.cannon, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 36);
                            g.drawRegion(this.cannon, 0, 0, this.cannon.getWidth(), this.cannon.getHeight(), 2, this.doorY[i] + 20 - this.cameraX, this.doorX[i] - this.cameraY, 36);
                        }
                        break;
                    // Cases 3 and 4 draw a single unmirrored image, lifted by 5 and 8 pixels
                    // respectively.
                    case 3:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.cell, this.doorY[i] - this.cameraX, this.doorX[i] - 5 - this.cameraY, 36);
                        } else {
                            g.drawImage(this.cannon, this.doorY[i] - this.cameraX, this.doorX[i] - 5 - this.cameraY, 36);
                        }
                        break;
                    case 4:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.cellAlt, this.doorY[i] - this.cameraX, this.doorX[i] - 8 - this.cameraY, 36);
                        } else {
                            g.drawImage(this.cannon, this.doorY[i] - this.cameraX, this.doorX[i] - 8 - this.cameraY, 36);
                        }
                        break;
                    // doorKey zero shows wall, and any other value shows shadow, at the exact
                    // position.
                    case 5:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.wall, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 36);
                        } else {
                            g.drawImage(this.shadow, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 36);
                        }
                        break;
                    case 6:
                        g.drawImage(this.grid, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 36);
                        break;
                    // Case 11 draws the image mirrored and extending right of the point, because
                    // it is anchored bottom-left. Case 12 draws it unmirrored and extending left,
                    // because it is anchored bottom-right. The two types therefore face each other
                    // across the same x.
                    case 11:
                        if (this.doorKey[i] == 0) {
                            g.drawRegion(this.effect, 0, 0, this.effect.getWidth(), this.effect.getHeight(), 2, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 36);
                        } else {
                            g.drawRegion(this.decorative, 0, 0, this.decorative.getWidth(), this.decorative.getHeight(), 2, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 36);
                        }
                        break;
                    case 12:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.effect, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 40);
                        } else {
                            g.drawImage(this.decorative, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 40);
                        }
                        break;
                    // Same facing pair as cases 11 and 12, using button when doorKey is zero and
                    // buttonPressed otherwise.
                    case 13:
                        if (this.doorKey[i] == 0) {
                            g.drawRegion(this.button, 0, 0, this.button.getWidth(), this.button.getHeight(), 2, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 36);
                        } else {
                            g.drawRegion(this.buttonPressed, 0, 0, this.buttonPressed.getWidth(), this.buttonPressed.getHeight(), 2, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 36);
                        }
                        break;
                    case 14:
                        if (this.doorKey[i] == 0) {
                            g.drawImage(this.button, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 40);
                        } else {
                            g.drawImage(this.buttonPressed, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 40);
                        }
                        break;
                    // Type 15 extends right unmirrored. Type 16 is mirrored and anchored
                    // bottom-right, so it extends left of the point.
                    case 15:
                        g.drawImage(this.barrel, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 36);
                        break;
                    case 16:
                        g.drawRegion(this.barrel, 0, 0, this.barrel.getWidth(), this.barrel.getHeight(), 2, this.doorY[i] - this.cameraX, this.doorX[i] - this.cameraY, 40);
                        break;
                    // Draws coinSprite rotated 270 degrees (transform 6) and 90 degrees (transform
                    // 5) at the same spot, 10 pixels up. With frameCounter 13 both land at doorY +
                    // 13, so the pair drifts right by 0 to 9 pixels and then snaps back.
                    case 90:
                        g.drawRegion(this.coinSprite, 0, 0, this.coinSprite.getWidth(), this.coinSprite.getHeight(), 6, this.doorY[i] + 10 + frameCounter % 10 - this.cameraX, this.doorX[i] - 10 - this.cameraY, 36);
                        g.drawRegion(this.coinSprite, 0, 0, this.coinSprite.getWidth(), this.coinSprite.getHeight(), 5, this.doorY[i] + 10 + frameCounter % 10 - this.cameraX, this.doorX[i] - 10 - this.cameraY, 36);
                        break;
                    // The two rotated copies move apart instead. With frameCounter 13 the
                    // 270-degree copy sits at doorY - 13 and the 90-degree copy at doorY + 13.
                    case 91:
                        g.drawRegion(this.coinSprite, 0, 0, this.coinSprite.getWidth(), this.coinSprite.getHeight(), 6, this.doorY[i] - 10 - frameCounter % 10 - this.cameraX, this.doorX[i] - 10 - this.cameraY, 36);
                        g.drawRegion(this.coinSprite, 0, 0, this.coinSprite.getWidth(), this.coinSprite.getHeight(), 5, this.doorY[i] + 10 + frameCounter % 10 - this.cameraX, this.doorX[i] - 10 - this.cameraY, 36);
                        break;
                }
            }
        }

        for (i = 0; i < 10; i++) {
            // Only the horizontal range is checked. The image is anchored top-left and raised 3
            // pixels.
            if (TCOUNT[i] && TTYPE[i] - this.cameraX > -50 && TTYPE[i] - this.cameraX <= 176) {
                g.drawImage(this.gameOver, TTYPE[i] - this.cameraX, TKEY[i] - this.cameraY - 3, 20);
            }
        }

        // Objects without the hit flag first
        for (i = 0; i < 30; i++) {
            // The first pass draws active slots without the hit flag, so flagged slots drawn in
            // the next loop appear over them.
            if (this.slotActive[i] && !this.itemHit[i] && this.itemX[i] - this.cameraX > -50 && this.itemX[i] - this.cameraX <= 176) {
                // Types 1 to 20 map straight to sprites[type]. Type 0 and any type not handled
                // below draw nothing.
                if (this.itemType[i] > 0 && this.itemType[i] <= 20) {
                    g.drawImage(this.sprites[this.itemType[i]], this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                }

                switch (this.itemType[i]) {
                    // Type 51 uses tiles. Types 52 to 54 reuse sprites[type - 50], so type 53
                    // draws sprites[3].
                    case 51:
                        g.drawImage(this.tiles, this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        break;
                    case 52:
                        g.drawImage(this.sprites[this.itemType[i] - 50], this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        break;
                    case 53:
                        g.drawImage(this.sprites[this.itemType[i] - 50], this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        break;
                    case 54:
                        g.drawImage(this.sprites[this.itemType[i] - 50], this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        break;
                }
            }
        }

        // Then the flagged ones on top
        for (i = 0; i < 30; i++) {
            // The second pass draws flagged slots. It also handles types 55, 82, 84, 86 and 88,
            // which the first pass skips, so those types appear only while their hit flag is set.
            if (this.slotActive[i] && this.itemHit[i] && this.itemX[i] - this.cameraX > -50 && this.itemX[i] - this.cameraX <= 176) {
                if (this.itemType[i] > 0 && this.itemType[i] <= 20) {
                    g.drawImage(this.sprites[this.itemType[i]], this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                }

                switch (this.itemType[i]) {
                    case 51:
                        g.drawImage(this.tiles, this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        break;
                    case 52:
                        g.drawImage(this.sprites[this.itemType[i] - 50], this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        break;
                    case 53:
                        g.drawImage(this.sprites[this.itemType[i] - 50], this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        break;
                    case 54:
                        g.drawImage(this.sprites[this.itemType[i] - 50], this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        break;
                    case 55:
                        g.drawImage(this.sprites[this.itemType[i] - 50], this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        break;
                    // Draws a pedestal and then stacks campfire on it, raised by the value
                    // getHeightFor returns for 82.
                    case 82:
                        g.drawImage(this.pedestal, this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        g.drawImage(this.campfire, this.itemX[i] - this.cameraX, this.itemY[i] - this.getHeightFor(82) - this.cameraY, 36);
                        break;
                    // Both types draw flag at the height getHeightFor gives for 84.
                    case 84:
                    case 86:
                        g.drawImage(this.pedestal, this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        g.drawImage(this.flag, this.itemX[i] - this.cameraX, this.itemY[i] - this.getHeightFor(84) - this.cameraY, 36);
                        break;
                    case 88:
                        g.drawImage(this.pedestal, this.itemX[i] - this.cameraX, this.itemY[i] - this.cameraY, 36);
                        g.drawImage(this.death, this.itemX[i] - this.cameraX, this.itemY[i] - this.getHeightFor(88) - this.cameraY, 36);
                        break;
                }
            }
        }

        // Effects are drawn last, so they cover all fixtures, markers and items.
        for (i = 0; i < 10; i++) {
            if (this.effectActive[this.levelIndex][i]) {
                // Values 1 to 9 select banners[value - 1], so 3 draws banners[2]. Values from 11
                // select badgeImages[value - 11], so 13 draws badgeImages[2].
                if (this.effectFrame[this.levelIndex][i] < 10) {
                    g.drawImage(this.banners[this.effectFrame[this.levelIndex][i] - 1], this.effectX[this.levelIndex][i] - this.cameraX, this.effectY[this.levelIndex][i] - this.cameraY, 36);
                } else {
                    g.drawImage(this.badgeImages[this.effectFrame[this.levelIndex][i] - 11], this.effectX[this.levelIndex][i] - this.cameraX, this.effectY[this.levelIndex][i] - this.cameraY, 36);
                }
            }
        }

    }
}
