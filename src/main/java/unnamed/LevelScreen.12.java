/*
 * Runs the per-frame physics of a side-on level built from three floor lines at y 170, 90 and 10
 * (y grows downward and 204 is the lowest surface), 30 sprite slots, 10 moving platforms, 20 enemy
 * slots and small pools of pickups, drops and door entries, all kept in parallel arrays indexed by
 * slot. Player movement uses blockedRight for head clearance, landOnSurface for landing and
 * canDropDown for falling through. Sprites use the matching pair moveSprite and snapToSurface,
 * driven by updateSprite. Each spawn or add method fills the first free slot of its pool and
 * reuses the pool's last slot when all are taken. Barrier arrays hold (flag, left x, right x)
 * triples: an even flag blocks sideways, upward and drop-through movement, and a flag below 90
 * lets bodies land on that floor line.
 */
package unnamed;
import java.io.DataInputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class LevelScreen extends BaseScreen {

    public int direction;
    public int animTick;
    public int bonusCount;
    public int itemCount;
    public boolean paused;
    public Font font;
    public int charsPerLine;
    public int menuIndex = 0;
    public int actionDelay;
    public int frameIndex;
    public Image titleImage;
    public Image backgroundImage2;
    public int lives = 3;
    public boolean blankScreen;
    public int backIndex;
    public DataInputStream dataReader;
    public RecordStore recordStore = null;
    public String recordName = "record";
    public boolean actionStarted;
    public boolean cameraLocked;

    /**
     * Indexed by level, then sprite slot; damageSprite clears the entry when it destroys the
     * sprite, so the destruction is remembered for that level.
     */
    public boolean[][] spriteAlive;
    /**
     * There are 30 sprite slots, and every sprite array below uses the same slot index; all loops
     * skip slots whose flag here is false.
     */
    public boolean slotActive[];
    /**
     * While this is false on a falling sprite, updateSprite drops it 20 px per call and lets it
     * hit the enemies it overlaps; damageSprite clears it for types 51–59, which releases the held
     * falling types 55–59.
     */
    public boolean alertedCells[];
    /**
     * Solid sprites act as ceilings and floors for the player, block pushed sprites, and can be
     * stood on.
     */
    public boolean spriteSolid[];
    /**
     * Only sprites with this set get gravity and pushing in updateSprite.
     */
    public boolean spriteFalls[];
    public boolean spriteBreakable[];
    public int spriteX[];
    public int spriteY[];
    /**
     * Key passed to getWidthFor and getHeightFor; for spawn types 61–79 the stored value has 60
     * subtracted.
     */
    public int spriteType[];
    /**
     * A value of 2 moves left, 5 moves right and 0 stops; these are the same codes movePlatforms
     * passes to tryMove.
     */
    public int spritePushDir[];
    /**
     * Pixels still to travel in the current push; updateSprite also derives the step size from it.
     */
    public int spritePushDistance[];
    public int spriteHealth[];
    /**
     * Pickup type spawned when the sprite is destroyed while resting on a surface; 0 means no
     * pickup.
     */
    public int spriteDrop[];

    public boolean platformActive[];
    /**
     * Waypoints as x/y pairs per platform; the pair after the last waypoint must have x 0 to end
     * the path.
     */
    public int platformPath[][];
    /**
     * Index of the waypoint the platform is leaving; the current segment runs from this pair to
     * the next one.
     */
    public int platformStep[];
    public int platformX[];
    public int platformY[];

    public int actionFrame;
    public int playerWidth;
    public int playerHeight;
    public boolean canDrag;
    public int difficulty2;
    public int climbDir;
    /**
     * While this is positive, showMessage does nothing; pickup type 7 sets it to 500.
     */
    public int blinkTick2;
    public int dragStartFrame;
    public int fallTimer;
    public boolean canUseItem;
    public int actionState;
    public int cursorY;
    public int actionFrame2;
    public boolean bossDefeated;
    public boolean blinking;
    public boolean bossAlive;
    public boolean bossMode;
    public boolean fallTrigger;
    public boolean comboPending;
    public int comboCount;
    public int animDelay;
    public int playerX;
    public int playerY;
    /**
     * collectPickup caps this at 140.
     */
    public int energy;
    /**
     * There are 20 enemy slots; collision treats an enemy as 28 px wide (50 - 22), with its feet
     * at enemyY.
     */
    public boolean enemyActive[];
    public int enemyX[];
    public int enemyY[];
    public int enemyKind[];
    /**
     * Ten entries filled by addProjectile, where doorKey is chosen from the level's unlock state.
     */
    public boolean doorActive[];
    /**
     * Indexed by levelIndex, then entry.
     */
    public boolean doorUnlocked[][];
    public int doorY[];
    public int doorX[];
    public int doorTarget[];
    public int doorSpawnX[];
    public int doorSpawnY[];
    public int doorType[];
    public int doorKey[];
    /**
     * Each level has its own pool of 10 pickups; effectFrame holds the pickup type that
     * collectPickup switches on.
     */
    public boolean effectActive[][];
    public int effectFrame[][];
    public int effectX[][];
    public int effectY[][];
    /**
     * collectPickup caps this at 3.
     */
    public int extraLives;
    /**
     * Ten entries filled by spawnParticle.
     */
    public boolean dropped[];
    public int dropX[];
    public int dropY[];
    public int dropTimer[];
    public int levelIndex;
    /**
     * Pickup types 11–17 set entries 0–6.
     */
    public boolean[] colorUnlocked;
    /**
     * Set only when an energy pickup is collected while energy is already 140.
     */
    public boolean energyFull;
    /**
     * Each barrier list is read in triples, so a length not divisible by 3 leaves its tail unread.
     * Top sets the floor at 170 and drop-through there. Mid sets the floor at 90 and the sprite
     * walls below 90. Low sets the floor at 10, the ceiling at 90 and the walls between 10 and 90.
     * Base sets the ceiling at 10 and the walls above 10.
     */
    public int[] barriersTop;
    public int[] barriersMid;
    public int[] barriersLow;
    public int[] barriersBase;
    /**
     * Right edge for pushed sprites; the left edge is x 0.
     */
    public int levelWidth;

    /**
     * Checks whether the player can rise by width px without hitting a ceiling; playerY is the
     * feet line and playerY - playerHeight the head. On the first hit it places the head just
     * under the obstacle and returns false. Example: with playerHeight 40, playerY 135 and width
     * 10, the head would move from 95 to 85 and cross 90, so an even barriersLow entry spanning
     * playerX sets playerY to 130.
     */
    private boolean blockedRight(int width) {
        if (playerY <= 170 && playerY > 90 && playerY - playerHeight - width < 90) {
            for (int i = 0; i < barriersLow.length / 3; i++) {
                if (barriersLow[i * 3] % 2 == 0 && playerX > barriersLow[i * 3 + 1] - playerWidth && playerX < barriersLow[i * 3 + 2]) {
                    playerY = 90 + playerHeight;
                    return false;
                }
            }
        }
        // Same check against the ceiling at y 10, using barriersBase.
        if (playerY <= 90 && playerY > 10 && playerY - playerHeight - width < 10) {
            for (int i = 0; i < barriersBase.length / 3; i++) {
                if (barriersBase[i * 3] % 2 == 0 && playerX > barriersBase[i * 3 + 1] - playerWidth && playerX < barriersBase[i * 3 + 2]) {
                    playerY = 10 + playerHeight;
                    return false;
                }
            }
        }
        // Solid sprites act as ceilings at their spriteY. A sprite that snapToSurface finds
        // resting is matched on any overlap; any other sprite matches only when the player is at
        // least 10 px inside each edge. snapToSurface also moves the sprite onto the surface it
        // finds, so this test can shift sprites.
        for (int i = 0; i < 30; i++) {
            if (!slotActive[i] || !spriteSolid[i]) {
                continue;
            }
            if ((!snapToSurface(i) && playerX >= spriteX[i] - playerWidth + 10 && playerX <= spriteX[i] + getWidthFor(spriteType[i]) - 10) || (snapToSurface(i) && playerX > spriteX[i] - playerWidth && playerX < spriteX[i] + getWidthFor(spriteType[i]))) {
                if (playerY - playerHeight >= spriteY[i] && playerY - playerHeight - width < spriteY[i]) {
                    playerY = spriteY[i] + playerHeight;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false when the player stands exactly on a floor line over an even-flag barrier, or
     * exactly on top of a solid sprite, and true otherwise. Because the test needs exact equality,
     * it only blocks a player whose y was set to that surface, as landOnSurface does.
     */
    private boolean canDropDown() {
        if (playerY == 170) {
            for (int i = 0; i < barriersTop.length / 3; i++) {
                if (barriersTop[i * 3] % 2 == 0 && playerX + playerWidth > barriersTop[i * 3 + 1] && playerX < barriersTop[i * 3 + 2]) {
                    return false;
                }
            }
        }
        if (playerY == 90) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (barriersMid[i * 3] % 2 == 0 && playerX + playerWidth > barriersMid[i * 3 + 1] && playerX < barriersMid[i * 3 + 2]) {
                    return false;
                }
            }
        }
        if (playerY == 10) {
            for (int i = 0; i < barriersLow.length / 3; i++) {
                if (barriersLow[i * 3] % 2 == 0 && playerX + playerWidth > barriersLow[i * 3 + 1] && playerX < barriersLow[i * 3 + 2]) {
                    return false;
                }
            }
        }
        for (int i = 0; i < 30; i++) {
            if (!slotActive[i] || !spriteSolid[i]) {
                continue;
            }
            if (playerY == spriteY[i] - getHeightFor(spriteType[i]) && playerX + playerWidth > spriteX[i] && playerX < spriteX[i] + getWidthFor(spriteType[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the highest surface (smallest y) that the feet cross during a fall of fall px,
     * choosing among solid sprite tops, 50 px wide platforms and the floor lines, then sets
     * playerY onto it. Example: with playerY 165 and fall 10, the floor at 170 qualifies, but a
     * platform at y 168 found earlier keeps highestY at 168, because 170 >= 168 skips the floor.
     */
    private boolean landOnSurface(int fall) {
        boolean onTop = false;
        int highestY = 204;
        for (int i = 0; i < 30; i++) {
            if (!slotActive[i] || !spriteSolid[i]) {
                continue;
            }
            if (playerX > spriteX[i] - playerWidth && playerX < spriteX[i] + getWidthFor(spriteType[i]) && playerY + fall >= spriteY[i] - getHeightFor(spriteType[i]) && playerY <= spriteY[i] - getHeightFor(spriteType[i]) && spriteY[i] - getHeightFor(spriteType[i]) < highestY) {
                highestY = spriteY[i] - getHeightFor(spriteType[i]);
                onTop = true;
            }
        }
        for (int i = 0; i < 10; i++) {
            if (platformActive[i] && playerX > platformX[i] - playerWidth && playerX < platformX[i] + 50 && playerY + fall >= platformY[i] && playerY <= platformY[i] && platformY[i] < highestY) {
                highestY = platformY[i];
                onTop = true;
            }
        }
        // A floor line counts only where a barrier flag is below 90 and the player's x overlaps
        // that barrier.
        if (playerY + fall >= 170 && playerY <= 170) {
            for (int i = 0; i < barriersTop.length / 3; i++) {
                if (barriersTop[i * 3] >= 90 || playerX <= barriersTop[i * 3 + 1] - playerWidth || playerX >= barriersTop[i * 3 + 2] || 170 >= highestY) {
                    continue;
                }
                highestY = 170;
                onTop = true;
            }
        }
        if (playerY + fall >= 90 && playerY <= 90) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (barriersMid[i * 3] >= 90 || playerX <= barriersMid[i * 3 + 1] - playerWidth || playerX >= barriersMid[i * 3 + 2] || 90 >= highestY) {
                    continue;
                }
                highestY = 90;
                onTop = true;
            }
        }
        if (playerY + fall >= 10 && playerY <= 10) {
            for (int i = 0; i < barriersLow.length / 3; i++) {
                if (barriersLow[i * 3] >= 90 || playerX <= barriersLow[i * 3 + 1] - playerWidth || playerX >= barriersLow[i * 3 + 2] || 10 >= highestY) {
                    continue;
                }
                highestY = 10;
                onTop = true;
            }
        }
        if (onTop) {
            playerY = highestY;
            return true;
        }
        return false;
    }

    /**
     * Matches on exact y, so a rider counts only while its feet equal the platform's y;
     * movePlatforms keeps that equality by moving both by the same 2 px.
     */
    private int platformUnderPlayer() {
        for (int i = 0; i < 10; i++) {
            if (playerX > platformX[i] - playerWidth && playerX < platformX[i] + 50 && playerY == platformY[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts action 1007 and resets the action flags, but returns at once while blinkTick2 is
     * positive. When it runs, blinkTick2 is 0 or below, so it is always raised to 10. Types under
     * 50 are cut to their last digit, so type 12 gives cursorY 5 and type 100 gives 140. A speed
     * of 6 or 1 takes climbDir from difficulty2; for example, difficulty2 2 gives 5.
     */
    private void showMessage(int type, int speed) {
        if (blinkTick2 > 0) {
            return;
        }
        if (blinkTick2 < 10) {
            blinkTick2 = 10;
        }
        actionState = 1007;
        actionFrame = 0;
        if (type < 50) {
            type = type % 10;
        }
        switch (type) {
            case 1:
                cursorY = 5;
                break;
            case 2:
                cursorY = 10 - 5;
                break;
            case 4:
                cursorY = 10 - 3;
                break;
            case 9:
                cursorY = 30;
                break;
            case 100:
                cursorY = 200 - 10 - 50;
                break;
            default:
                cursorY = 10 - 5;
                break;
        }
        if (speed == 6 || speed == 1) {
            climbDir = 7 - difficulty2;
        } else {
            climbDir = speed;
        }
        actionStarted = true;
        bossDefeated = true;
        blinking = false;
        canUseItem = false;
        canDrag = false;
        fallTrigger = false;
        bossAlive = false;
        fallTimer = 0;
        dragStartFrame = 0;
        actionFrame2 = 0;
        comboPending = false;
        cameraLocked = false;
        comboCount = 0;
        comboPending = false;
    }

    /**
     * Per-call step for a falling sprite: gravity is applied first, then any pending push.
     */
    private void updateSprite(int slot) {
        if (!spriteFalls[slot]) {
            return;
        }
        // A sprite that is neither held nor resting falls 20 px. Before it falls, every enemy its
        // 20 px tall box touches is handled: kinds 2 and 5 go to applyAction with different last
        // arguments, and the sprite takes one damage per touching enemy of any kind. It still
        // falls even if that damage destroyed it.
        if (!alertedCells[slot] && !snapToSurface(slot)) {
            for (int i = 0; i < 20; i++) {
                if (!enemyActive[i]) {
                    continue;
                }
                if (spriteX[slot] + getWidthFor(spriteType[slot]) < enemyX[i] || spriteX[slot] > enemyX[i] + 50 - 22 || spriteY[slot] > enemyY[i] - 50 + 12 || spriteY[slot] + 20 < enemyY[i] - 50 + 12) {
                    continue;
                }
                if (enemyKind[i] == 2) {
                    applyAction(i, 10, 5);
                } else if (enemyKind[i] == 5) {
                    applyAction(i, 10, 2);
                }
                damageSprite(slot);
            }
            spriteY[slot] = spriteY[slot] + 20; // GRAVITY
        }
        // The step is 6/40 of the remaining push, with a floor of 2: a 40 px push starts at 6 px,
        // and any push below 20 px moves 2 px. moveSprite is asked first; on a block it has
        // already placed the sprite at the contact point, so the push is cancelled. The remaining
        // distance can end below zero, so the total move can exceed the push by a pixel.
        int speed = 6 * spritePushDistance[slot] / 40 > 2 ? 6 * spritePushDistance[slot] / 40 : 2;
        if (spritePushDir[slot] == 2) {
            if (!moveSprite(slot, speed)) {
                spritePushDistance[slot] = 0;
                spritePushDir[slot] = 0;
                return;
            }
            spriteX[slot] = spriteX[slot] - speed;
            spritePushDistance[slot] = spritePushDistance[slot] - speed;
            if (spritePushDistance[slot] <= 0) {
                spritePushDir[slot] = 0;
            }
        }
        if (spritePushDir[slot] == 5) {
            if (!moveSprite(slot, speed)) {
                spritePushDistance[slot] = 0;
                spritePushDir[slot] = 0;
                return;
            }
            spriteX[slot] = spriteX[slot] + speed;
            spritePushDistance[slot] = spritePushDistance[slot] - speed;
            if (spritePushDistance[slot] <= 0) {
                spritePushDir[slot] = 0;
            }
        }
    }

    /**
     * Returns false and places the sprite flush against the first obstacle that a move of distance
     * px in spritePushDir would reach or cross, checking other solid sprites, then enemies, then
     * barrier walls, then the level edges. A true result means the path is clear and the caller
     * applies the move. Sprite and enemy contacts need exactly equal y, because the paired >= and
     * <= tests reduce to equality.
     */
    private boolean moveSprite(int slot, int distance) {
        for (int i = 0; i < 30; i++) {
            if (!slotActive[i] || !spriteSolid[i] || i == slot) {
                continue;
            }
            // Moving right, the wall is at the obstacle's left edge minus this sprite's width;
            // moving left, it is at the obstacle's right edge. Example: a sprite 20 px wide at x
            // 75 pushing right by 6 toward a sprite at x 100 gives 81 >= 80 and 75 <= 80, so it is
            // placed at x 80.
            if (spriteY[slot] >= spriteY[i] && spriteY[slot] <= spriteY[i] && spriteX[slot] + distance >= spriteX[i] - getWidthFor(spriteType[slot]) && spriteX[slot] <= spriteX[i] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5) {
                spriteX[slot] = spriteX[i] - getWidthFor(spriteType[slot]);
                return false;
            }
            if (spriteY[slot] >= spriteY[i] && spriteY[slot] <= spriteY[i] && spriteX[slot] - distance <= spriteX[i] + getWidthFor(spriteType[i]) && spriteX[slot] >= spriteX[i] + getWidthFor(spriteType[i]) && spritePushDir[slot] == 2) {
                spriteX[slot] = spriteX[i] + getWidthFor(spriteType[i]);
                return false;
            }
        }
        for (int i = 0; i < 20; i++) {
            if (!enemyActive[i]) {
                continue;
            }
            // Running into an enemy also costs the pushed sprite one damage and sends the enemy to
            // applyAction with the push's own direction code.
            if (spriteY[slot] >= enemyY[i] && spriteY[slot] <= enemyY[i] && spriteX[slot] + distance >= enemyX[i] - getWidthFor(spriteType[slot]) && spriteX[slot] <= enemyX[i] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5) {
                spriteX[slot] = enemyX[i] - getWidthFor(spriteType[slot]);
                damageSprite(slot);
                applyAction(i, 10, 5);
                return false;
            }
            if (spriteY[slot] >= enemyY[i] && spriteY[slot] <= enemyY[i] && spriteX[slot] - distance <= enemyX[i] + 50 - 22 && spriteX[slot] >= enemyX[i] + 50 - 22 && spritePushDir[slot] == 2) {
                spriteX[slot] = enemyX[i] + 50 - 22;
                damageSprite(slot);
                applyAction(i, 10, 2);
                return false;
            }
        }
        // Walls are chosen by y band: 90–204 reads barriersMid, 10–90 reads barriersLow and
        // -150–10 reads barriersBase, and only even flags block.
        if (spriteY[slot] <= 204 && spriteY[slot] > 90) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (spriteX[slot] + distance >= barriersMid[i * 3 + 1] - getWidthFor(spriteType[slot]) && spriteX[slot] <= barriersMid[i * 3 + 1] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5 && barriersMid[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersMid[i * 3 + 1] - getWidthFor(spriteType[slot]);
                    return false;
                }
                if (spriteX[slot] - distance <= barriersMid[i * 3 + 2] && spriteX[slot] >= barriersMid[i * 3 + 2] && spritePushDir[slot] == 2 && barriersMid[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersMid[i * 3 + 2];
                    return false;
                }
            }
        }
        if (spriteY[slot] <= 90 && spriteY[slot] > 10) {
            for (int i = 0; i < barriersLow.length / 3; i++) {
                if (spriteX[slot] + distance >= barriersLow[i * 3 + 1] - getWidthFor(spriteType[slot]) && spriteX[slot] <= barriersLow[i * 3 + 1] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5 && barriersLow[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersLow[i * 3 + 1] - getWidthFor(spriteType[slot]);
                    return false;
                }
                if (spriteX[slot] - distance <= barriersLow[i * 3 + 2] && spriteX[slot] >= barriersLow[i * 3 + 2] && spritePushDir[slot] == 2 && barriersLow[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersLow[i * 3 + 2];
                    return false;
                }
            }
        }
        if (spriteY[slot] <= 10 && spriteY[slot] > -150) {
            for (int i = 0; i < barriersBase.length / 3; i++) {
                if (spriteX[slot] + distance >= barriersBase[i * 3 + 1] - getWidthFor(spriteType[slot]) && spriteX[slot] <= barriersBase[i * 3 + 1] - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5 && barriersBase[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersBase[i * 3 + 1] - getWidthFor(spriteType[slot]);
                    return false;
                }
                if (spriteX[slot] - distance <= barriersBase[i * 3 + 2] && spriteX[slot] >= barriersBase[i * 3 + 2] && spritePushDir[slot] == 2 && barriersBase[i * 3] % 2 == 0) {
                    spriteX[slot] = barriersBase[i * 3 + 2];
                    return false;
                }
            }
        }
        // The left edge is x 0; the right edge is levelWidth minus the sprite's width.
        if (spriteX[slot] - distance <= 0 && spriteX[slot] >= 0 && spritePushDir[slot] == 2) {
            spriteX[slot] = 0;
            return false;
        }
        if (spriteX[slot] + distance >= levelWidth - getWidthFor(spriteType[slot]) && spriteX[slot] <= levelWidth - getWidthFor(spriteType[slot]) && spritePushDir[slot] == 5) {
            spriteX[slot] = levelWidth - getWidthFor(spriteType[slot]);
            return false;
        }
        return true;
    }

    /**
     * Sprite version of landOnSurface with a fixed 20 px reach. If a platform top, a solid sprite
     * top or a floor line with a barrier flag below 90 lies between spriteY and spriteY + 20, it
     * moves the sprite onto the highest one and returns true. Callers also use the result as an
     * is-resting test, so every such test can move the sprite.
     */
    private boolean snapToSurface(int slot) {
        boolean snapped = false;
        int highestY = 204;
        for (int i = 0; i < 10; i++) {
            if (!platformActive[i]) {
                continue;
            }
            if (spriteX[slot] > platformX[i] - getWidthFor(spriteType[slot]) && spriteX[slot] < platformX[i] + 50 && spriteY[slot] + 20 >= platformY[i] && spriteY[slot] <= platformY[i] && platformY[i] < highestY) {
                highestY = platformY[i];
                snapped = true;
            }
        }
        for (int i = 0; i < 30; i++) {
            if (!slotActive[i] || !spriteSolid[i]) {
                continue;
            }
            if (spriteX[slot] > spriteX[i] - getWidthFor(spriteType[slot]) && spriteX[slot] < spriteX[i] + getWidthFor(spriteType[i]) && spriteY[slot] + 20 >= spriteY[i] - getHeightFor(spriteType[i]) && spriteY[slot] <= spriteY[i] - getHeightFor(spriteType[i]) && spriteY[i] - getHeightFor(spriteType[i]) < highestY) {
                highestY = spriteY[i] - getHeightFor(spriteType[i]);
                snapped = true;
            }
        }
        if (spriteY[slot] + 20 >= 170 && spriteY[slot] <= 170) {
            for (int i = 0; i < barriersTop.length / 3; i++) {
                if (barriersTop[i * 3] >= 90 || spriteX[slot] <= barriersTop[i * 3 + 1] - getWidthFor(spriteType[slot]) || spriteX[slot] >= barriersTop[i * 3 + 2] || 170 >= highestY) {
                    continue;
                }
                highestY = 170;
                snapped = true;
            }
        }
        if (spriteY[slot] + 20 >= 90 && spriteY[slot] <= 90) {
            for (int i = 0; i < barriersMid.length / 3; i++) {
                if (barriersMid[i * 3] >= 90 || spriteX[slot] <= barriersMid[i * 3 + 1] - getWidthFor(spriteType[slot]) || spriteX[slot] >= barriersMid[i * 3 + 2] || 90 >= highestY) {
                    continue;
                }
                highestY = 90;
                snapped = true;
            }
        }
        if (spriteY[slot] + 20 >= 10 && spriteY[slot] <= 10) {
            for (int i = 0; i < barriersLow.length / 3; i++) {
                if (barriersLow[i * 3] >= 90 || spriteX[slot] <= barriersLow[i * 3 + 1] - getWidthFor(spriteType[slot]) || spriteX[slot] >= barriersLow[i * 3 + 2] || 10 >= highestY) {
                    continue;
                }
                highestY = 10;
                snapped = true;
            }
        }
        if (snapped) {
            spriteY[slot] = highestY;
            return true;
        }
        return false;
    }

    /**
     * Only breakable sprites lose health. A destroyed sprite drops its pickup only if
     * snapToSurface finds it resting, and the pickup appears at the snapped position; the
     * level-wide alive flag is cleared along with the slot.
     */
    private void damageSprite(int slot) {
        if (!spriteBreakable[slot]) {
            return;
        }
        // Types 51–59 stop being held when hit, which lets the falling ones (55–59) start dropping
        // in updateSprite.
        if (spriteType[slot] > 50 && spriteType[slot] < 60) {
            alertedCells[slot] = false;
        }
        spriteHealth[slot]--;
        if (spriteHealth[slot] <= 0) {
            if (snapToSurface(slot) && spriteDrop[slot] > 0) {
                spawnPickup(spriteDrop[slot], spriteX[slot], spriteY[slot]);
            }
            slotActive[slot] = false;
            spriteAlive[levelIndex][slot] = false;
        }
    }

    /**
     * Parameters come in (type, y, x) order. The type chooses the flag set: 1–20 solid and
     * falling; 21–29 solid and fixed; 51–53 non-solid and fixed; 55–59 solid and falling but held
     * until hit; 61–79 non-solid and fixed, stored as type - 60; 81–99 solid, fixed and the only
     * unbreakable band. Any other type activates the slot but keeps the flags and type of its
     * previous occupant.
     */
    private void spawnSprite(int type, int y, int x, int itemType, int slot) {
        int index = 0;
        if (slot == -1) {
            // take the first free slot; when all are taken the last one is reused
            while (slotActive[index]) {
                if (index < 29) {
                    index++;
                    continue;
                }
                slotActive[index] = false;
            }
        } else {
            index = slot;
        }
        spriteX[index] = x;
        spriteY[index] = y;
        slotActive[index] = true;
        if (type > 0 && type <= 20) {
            alertedCells[index] = false;
            spriteSolid[index] = true;
            spriteFalls[index] = true;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 60 && type < 80) {
            alertedCells[index] = true;
            spriteSolid[index] = false;
            spriteFalls[index] = false;
            spriteBreakable[index] = true;
            spriteType[index] = type - 60;
        } else if (type > 20 && type < 30) {
            alertedCells[index] = false;
            spriteSolid[index] = true;
            spriteFalls[index] = false;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 50 && type < 54) {
            alertedCells[index] = true;
            spriteSolid[index] = false;
            spriteFalls[index] = false;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 54 && type < 60) {
            alertedCells[index] = true;
            spriteSolid[index] = true;
            spriteFalls[index] = true;
            spriteBreakable[index] = true;
            spriteType[index] = type;
        } else if (type > 80 && type <= 99) {
            alertedCells[index] = true;
            spriteSolid[index] = true;
            spriteFalls[index] = false;
            spriteBreakable[index] = false;
            spriteType[index] = type;
        }
        spriteDrop[index] = itemType;
    }

    /**
     * Uses the same first-free scheme over the 10 drop slots, reusing slot 9 when all are taken; z
     * becomes the drop's timer. An index other than -1 overwrites that slot whether or not it is
     * in use.
     */
    private void spawnParticle(int x, int y, int z, int index) {
        int idx = 0;
        if (index == -1) {
            while (dropped[idx]) {
                if (idx < 9) {
                    idx++;
                    continue;
                }
                dropped[idx] = false;
            }
        } else {
            idx = index;
        }
        dropY[idx] = y;
        dropTimer[idx] = z;
        dropX[idx] = x;
        dropped[idx] = true;
    }

    /**
     * Stores a pickup in the current level's 10-entry pool, reusing entry 9 when the pool is full.
     */
    private void spawnPickup(int type, int x, int y) {
        int i = 0;
        while (effectActive[levelIndex][i]) {
            if (i < 9) {
                i++;
                continue;
            }
            effectActive[levelIndex][i] = false;
        }
        effectX[levelIndex][i] = x;
        effectY[levelIndex][i] = y;
        effectFrame[levelIndex][i] = type;
        effectActive[levelIndex][i] = true;
    }

    /**
     * Applies the current level's pickup in slot, then removes it. Energy types add 20, 50, 140 or
     * 40 and the total is clamped to 140 afterwards, so energy 130 plus a type-2 pickup ends at
     * 140; energyFull is set only when energy was already 140 before the add. Type 7 sets
     * blinkTick2 to 500, which mutes showMessage while it stays positive. Types 11–17 unlock
     * colorUnlocked[0..6]; unknown types are just removed.
     */
    private void collectPickup(int slot) {
        switch (effectFrame[levelIndex][slot]) {
            case 1:
                if (energy == 140) {
                    energyFull = true;
                }
                energy = energy + 20;
                break;

            case 2:
                if (energy == 140) {
                    energyFull = true;
                }
                energy = energy + 50;
                break;

            case 3:
                if (energy == 140) {
                    energyFull = true;
                }
                energy = energy + 140;
                break;

            case 4:
                if (energy == 140) {
                    energyFull = true;
                }
                energy = energy + 40;
                break;

            case 5:
                extraLives = extraLives + 1;
                break;

            case 6:
                bossMode = true;
                animDelay = 500;
                break;

            case 7:
                blinkTick2 = 500;
                break;
            default:
                break;
        }
        if (effectFrame[levelIndex][slot] >= 11 && effectFrame[levelIndex][slot] <= 17) {
            colorUnlocked[effectFrame[levelIndex][slot] - 11] = true;
        }
        if (energy > 140) {
            energy = 140;
        }
        // Both clamps run after every pickup type, not only the ones that change these values.
        if (extraLives >= 3) {
            extraLives = 3;
        }
        effectActive[levelIndex][slot] = false;
    }

    /**
     * Moves every active platform 2 px per call along its current segment, from waypoint
     * platformStep to the next. The direction comes from comparing the two waypoints, not the
     * current position, and a segment ends only when x and y both land exactly on the target. So
     * coordinate differences must be even, and a diagonal segment needs equal x and y distances,
     * or one axis overshoots and never matches.
     */
    private void movePlatforms() {
        for (int i = 0; i < 10; i++) {
            if (!platformActive[i]) {
                continue;
            }
            // Equal x means a vertical segment. The rider found by platformUnderPlayer moves by
            // the same 2 px, so its y stays equal to the platform's.
            if (platformPath[i][platformStep[i] * 2] == platformPath[i][platformStep[i] * 2 + 2]) {
                if (platformPath[i][platformStep[i] * 2 + 1] < platformPath[i][platformStep[i] * 2 + 3]) {
                    if (platformUnderPlayer() == i) {
                        playerY = playerY + 2;
                    }
                    platformY[i] = platformY[i] + 2;
                } else {
                    if (platformUnderPlayer() == i) {
                        playerY = playerY - 2;
                    }
                    platformY[i] = platformY[i] - 2;
                }
            } else if (platformPath[i][platformStep[i] * 2 + 1] == platformPath[i][platformStep[i] * 2 + 3]) {
                if (platformPath[i][platformStep[i] * 2] < platformPath[i][platformStep[i] * 2 + 2]) {
                    if (platformUnderPlayer() == i && tryMove(2, 5)) {
                        playerX = playerX + 2;
                    }
                    platformX[i] = platformX[i] + 2;
                } else {
                    if (platformUnderPlayer() == i && tryMove(2, 2)) {
                        playerX = playerX - 2;
                    }
                    platformX[i] = platformX[i] - 2;
                }
            } else {
                if (platformPath[i][platformStep[i] * 2 + 1] < platformPath[i][platformStep[i] * 2 + 3]) {
                    if (platformUnderPlayer() == i) {
                        playerY = playerY + 2;
                    }
                    platformY[i] = platformY[i] + 2;
                } else {
                    if (platformUnderPlayer() == i) {
                        playerY = playerY - 2;
                    }
                    platformY[i] = platformY[i] - 2;
                }
                if (platformPath[i][platformStep[i] * 2] < platformPath[i][platformStep[i] * 2 + 2]) {
                    if (platformUnderPlayer() == i) {
                        playerX = playerX + 2;
                    }
                    platformX[i] = platformX[i] + 2;
                } else {
                    if (platformUnderPlayer() == i) {
                        playerX = playerX - 2;
                    }
                    platformX[i] = platformX[i] - 2;
                }
            }
            if (platformX[i] == platformPath[i][platformStep[i] * 2 + 2] && platformY[i] == platformPath[i][platformStep[i] * 2 + 3]) {
                platformStep[i]++;
            }
            // When the pair after the current step has x 0, the platform jumps back to its first
            // waypoint instead of travelling back. Example: for the path (100,50),(200,50),0 it
            // slides from x 100 to 200, step becomes 1 and path[4] is 0, so it resets to (100,50)
            // at step 0. The jump does not move the rider.
            if (platformPath[i][platformStep[i] * 2 + 2] == 0) {
                platformStep[i] = 0;
                platformX[i] = platformPath[i][0];
                platformY[i] = platformPath[i][1];
            }
        }
    }

    /**
     * Claims the first free platform, reusing slot 9 when all 10 are taken, and starts it at its
     * first waypoint. The terminating pair is not copied, so the entry after the last pair in
     * platformPath[i] must already be 0 for movePlatforms to wrap. A points array without an x of
     * 0 runs past its end.
     */
    private void addPlatform(int points[]) {
        int i = 0;
        while (platformActive[i]) {
            if (i < 9) {
                i++;
                continue;
            }
            platformActive[i] = false;
        }

        platformActive[i] = true;
        // the path is a list of x/y pairs ending at an x of 0
        for (int j = 0; points[j * 2] != 0; j++) {
            platformPath[i][j * 2] = points[j * 2];
            platformPath[i][j * 2 + 1] = points[j * 2 + 1];
        }
        platformX[i] = platformPath[i][0];
        platformY[i] = platformPath[i][1];
        platformStep[i] = 0;
    }

    /**
     * Fills the first free of 10 door entries, reusing entry 9 when all are full; y goes to
     * doorTarget, speed to doorType and tx/ty to doorSpawnX/Y. doorKey gets delay only if this
     * entry is already unlocked for the level or containsSpecialId accepts the level's tile codes,
     * and otherwise 0. isRouteBlocked, given the 1-based entry number, can then override it with
     * 9. tileCodes is read at levelIndex - 1, so levelIndex must be at least 1.
     */
    private void addProjectile(int posY, int x, int y, int speed, int tx, int ty, int delay) {
        int idx = 0;
        while (doorActive[idx]) {
            if (idx < 9) {
                idx++;
                continue;
            }
            doorActive[idx] = false;
        }

        doorActive[idx] = true;
        doorY[idx] = posY;
        doorX[idx] = x;
        doorTarget[idx] = y;
        doorType[idx] = speed;
        doorSpawnX[idx] = tx;
        doorSpawnY[idx] = ty;
        if (!doorUnlocked[levelIndex][idx] && !containsSpecialId(tileCodes[levelIndex - 1])) {
            doorKey[idx] = 0;
        } else {
            doorKey[idx] = delay;
        }
        if (isRouteBlocked(tileCodes[levelIndex - 1], idx + 1)) {
            doorKey[idx] = 9;
        }
    }
}
