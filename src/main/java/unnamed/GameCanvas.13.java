/*
 * Simulates the collision and motion rules of a side-view platform stage: a player box, up to 30
 * block sprites that can be pushed and can fall, 20 enemies, 10 moving platforms that follow
 * waypoint paths, and three floor lines at y 170, 90 and 10, each built from terrain segment
 * triples. Y grows downward, and both playerY and blockTop hold a lower edge, so the surface on
 * top of a sprite lies at blockTop minus its cell height. Upward player moves are clipped by
 * isCeilingBlocked and downward ones by landOnPlatform, while landSprite and tryMoveSprite run the
 * same surface and wall searches for sprites. The sprite, trigger, screen-event, platform and
 * door pools share one allocation pattern: take the first free slot, and reuse the last slot
 * when all are taken. Several checks call landSprite, which snaps a sprite down onto a surface as
 * a side effect, so the order of collision calls changes where sprites end up.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;

public final class GameCanvas extends FullCanvas {

    private static final int ACTION_HURT = 1007;
    /**
     * Number of trigger slots searched by addTrigger; the other pools write their last index as a
     * literal (9 or 29) instead.
     */
    private static final int EFFECT_LIMIT = 10;

    /**
     * Direction codes shared by enemyDir, direction and the hitEnemy calls; an enemyDir of 0
     * means the sprite is not being pushed.
     */
    private static final int DIR_RIGHT = 5;
    private static final int DIR_LEFT = 2;

    public static final int[] TILE_TABLE;
    public static final int[] ITEM_TABLE;
    public int frameIndex;
    public int index;
    public boolean hasMoreText;
    public Font font;
    public int pointerA;
    public int pointerB;
    public int scrollHoldTicks = 0;
    public boolean promptYes;
    public boolean blankScreen;
    public int chapterIndex;
    public boolean dead;
    public int[] menuOptions;
    public int[] frameIndices;
    public boolean dialogVisible;
    public boolean cameraSnap;
    public boolean cameraLocked;
    /**
     * Indexed [stageIndex][sprite slot]; updateSpriteLifetime clears the entry when that sprite
     * expires.
     */
    public boolean[][] spriteAlive;
    /**
     * One flag per sprite slot (30 slots); spawnSprite sets it and updateSpriteLifetime clears it.
     */
    public boolean[] active;
    public boolean[] enemyHit;
    public boolean[] spriteSolid;
    public boolean[] spriteHostile;
    public boolean[] spriteTimed;
    /**
     * Left x of each sprite; blockTop below is the sprite's lower edge, because its standing
     * surface is computed as blockTop minus getCellHeight.
     */
    public int[] blockLeft;
    public int[] blockTop;
    public int[] itemType;
    /**
     * enemyDir is the direction a sprite is being pushed and enemyTimer the push distance still to
     * travel, in pixels; spriteLifeTime loses one per contact in updateSpriteLifetime.
     */
    public int[] enemyDir;
    public int[] enemyTimer;
    public int[] spriteLifeTime;
    public int[] keyColor;
    /**
     * Moving platform pool of 10: each platform is 50 wide, and platformY is its standing surface.
     */
    public boolean[] platformActive;
    /**
     * platformPath[i] holds x,y waypoint pairs for platform i, and platformStep[i] is the index of
     * the pair it last reached.
     */
    public int[][] platformPath;
    public int[] platformStep;
    public int[] platformX;
    public int[] platformY;
    public int actionFrame;
    public int playerWidth;
    public int playerHeight;
    public boolean dashing;
    public int facing;
    public int knockbackDir;
    public int invulnTicks;
    public int attackFrame;
    public int cancelTimer;
    public boolean dashAttacking;
    public int action;
    public int pendingDamage;
    public int hurtFrame;
    public boolean knockedBack;
    public boolean blocked;
    public boolean skillActive;
    public boolean poweredUp;
    public boolean crouched;
    public boolean autoRepeat;
    public int autoRepeatCount;
    public int powerTimer;
    public int playerX;
    public int playerY;
    /**
     * applyScreenEvent caps this at 140.
     */
    public int health;
    /**
     * Enemy pool of 20; collision code treats each enemy as 28 wide and compares sprite lower
     * edges with enemyY.
     */
    public boolean[] enemyAlive;
    public int[] enemyX;
    public int[] enemyY;
    public int[] direction;
    public boolean[] doorActive;
    public boolean[][] doorStillLocked;
    public int[] doorX;
    public int[] doorY;
    public int[] doorTarget;
    public int[] doorSpawnX;
    public int[] doorSpawnY;
    public int[] doorType;
    public int[] doorKey;
    /**
     * Per-stage pool of 10 screen events, indexed [stageIndex][slot]; addScreenEvent fills it and
     * applyScreenEvent empties a slot.
     */
    public boolean[][] screenEventActive;
    public int[][] screenEventType;
    public int[][] screenEventX;
    public int[][] screenEventY;
    public int lingzhiCount;
    /**
     * Trigger pool: triggerActive marks a slot as used, and the type and position are kept in the three
     * arrays after it.
     */
    public boolean[] triggerActive;
    public int[] triggerType;
    public int[] triggerX;
    public int[] triggerY;
    public int stageIndex;
    public static final int[] LEVEL_IDS;
    public boolean[] flags;
    public boolean energyFull;
    public int[] barriersGround;
    public int[] barriersMid;
    public int[] barriersUpper;
    public int[] barriersHighest;
    public int soundIndex;
    /**
     * Right bound for sprite movement; tryMoveSprite stops a sprite at levelWidth minus its cell
     * width.
     */
    public int levelWidth;

    /**
     * Clips an upward move of dy pixels. Returns true when the head (playerY minus playerHeight)
     * can rise freely, and false after snapping playerY so the head rests just under the blocking
     * edge. Example: playerY 135, height 40, dy 10 moves the head from 95 to 85, which crosses 90,
     * so an even barriersUpper segment under the player sets playerY to 130.
     */
    private boolean isCeilingBlocked(int dy) {
        int obstacles;
        // Only runs for feet in the band above 170 and below 90's line, and it tests
        // barriersUpper, the same list that isStandingOnPlatform uses for the floor at 10.
        if ((this.playerY <= 170) && (this.playerY > 90) && ((this.playerY - this.playerHeight - dy) < 90)) { // head reaches the floor at 90
            for (obstacles = 0; obstacles < this.barriersUpper.length / 3; obstacles++) {
                if (this.barriersUpper[obstacles * 3 + 0] % 2 == 0) {
                    // Strict comparisons on both sides, so a player whose edge only touches a
                    // segment end passes by.
                    if ((this.playerX > this.barriersUpper[obstacles * 3 + 1] - this.playerWidth) && (this.playerX < this.barriersUpper[obstacles * 3 + 2])) {
                        this.playerY = 90 + this.playerHeight;
                        return false;
                    }
                }
            }
        }
        if ((this.playerY <= 90) && (this.playerY > 10) && ((this.playerY - this.playerHeight - dy) < 10)) { // head reaches the floor at 10
            for (obstacles = 0; obstacles < this.barriersHighest.length / 3; obstacles++) {
                if (this.barriersHighest[obstacles * 3 + 0] % 2 == 0) {
                    if ((this.playerX > this.barriersHighest[obstacles * 3 + 1] - this.playerWidth) && (this.playerX < this.barriersHighest[obstacles * 3 + 2])) {
                        this.playerY = 10 + this.playerHeight;
                        return false;
                    }
                }
            }
        }
        // Sprites act as ceilings too: only active solid ones are tested, and their lower edge
        // (blockTop) is the blocking line.
        for (obstacles = 0; obstacles < 30; obstacles++) {
            if (this.active[obstacles]) {
                if (this.spriteSolid[obstacles]) {
                    // A sprite that is not resting is matched with a 10-pixel inset on each side,
                    // while a resting sprite uses its full width. landSprite is evaluated inside
                    // this test and may move the sprite's blockTop onto a surface before the y
                    // test below reads it.
                    if ((!landSprite(obstacles))
                            && (this.playerX >= this.blockLeft[obstacles] - this.playerWidth + 10)
                            && (this.playerX <= this.blockLeft[obstacles] + getCellWidth(this.itemType[obstacles]) - 10)
                            || (landSprite(obstacles))
                            && (this.playerX > this.blockLeft[obstacles] - this.playerWidth)
                            && (this.playerX < this.blockLeft[obstacles] + getCellWidth(this.itemType[obstacles]))) { // if it x-kisses another object
                        // The head must start at or below the sprite's lower edge and pass it in
                        // this step; if it is already above, no clip happens.
                        if ((this.playerY - this.playerHeight >= this.blockTop[obstacles])
                                && (this.playerY - this.playerHeight - dy < this.blockTop[obstacles])) { // and y-kisses another object
                            this.playerY = this.blockTop[obstacles] + this.playerHeight;
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Support requires playerY to equal a floor line or a sprite's top surface exactly, so callers
     * must keep the player snapped to surfaces, as landOnPlatform does. Moving platforms are not
     * part of this test.
     */
    private boolean isStandingOnPlatform() { // true when nothing is under the player
        int obstacles;
        // The overlap test playerX + playerWidth > left is the same as playerX > left -
        // playerWidth used elsewhere; touching edges do not count.
        if (this.playerY == 170) {
            for (obstacles = 0; obstacles < this.barriersGround.length / 3; obstacles++) {
                if (this.barriersGround[obstacles * 3 + 0] % 2 == 0) {
                    if ((this.playerX + this.playerWidth > this.barriersGround[obstacles * 3 + 1])
                            && (this.playerX < this.barriersGround[obstacles * 3 + 2])) {
                        return false;
                    }
                }
            }
        }
        if (this.playerY == 90) {
            for (obstacles = 0; obstacles < this.barriersMid.length / 3; obstacles++) {
                if (this.barriersMid[obstacles * 3 + 0] % 2 == 0) {
                    if (this.playerX + this.playerWidth > this.barriersMid[obstacles * 3 + 1]) {
                        if (this.playerX < this.barriersMid[obstacles * 3 + 2]) {
                            return false;
                        }
                    }
                }
            }
        }
        if (this.playerY == 10) {
            for (obstacles = 0; obstacles < this.barriersUpper.length / 3; obstacles++) {
                if (this.barriersUpper[obstacles * 3 + 0] % 2 == 0) {
                    if (this.playerX + this.playerWidth > this.barriersUpper[obstacles * 3 + 1]) {
                        if (this.playerX < this.barriersUpper[obstacles * 3 + 2]) {
                            return false;
                        }
                    }
                }
            }
        }
        // A solid sprite supports the player when playerY equals its blockTop minus its cell
        // height and the x ranges overlap.
        for (obstacles = 0; obstacles < 30; obstacles++) {
            if (this.active[obstacles]) {
                if (this.spriteSolid[obstacles]) {
                    if (this.playerY == this.blockTop[obstacles] - getCellHeight(this.itemType[obstacles])) {
                        if (this.playerX + this.playerWidth > this.blockLeft[obstacles]) {
                            if (this.playerX < this.blockLeft[obstacles]
                                    + getCellWidth(this.itemType[obstacles])) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean landOnPlatform(int dy) {
        int obstacles;
        int found = 0;
        // 208 is the starting value, so only surfaces with y below 208 can be chosen.
        int bestY = 208;
        // A surface counts only if the feet start at or above it and reach or pass it, so a player
        // already below a surface falls through it.
        for (obstacles = 0; obstacles < 30; obstacles++) {
            if (this.active[obstacles] && this.spriteSolid[obstacles]
                    && this.playerX > this.blockLeft[obstacles] - this.playerWidth
                    && this.playerX < this.blockLeft[obstacles]
                            + getCellWidth(this.itemType[obstacles])
                    && this.playerY + dy >= this.blockTop[obstacles]
                            - getCellHeight(this.itemType[obstacles])
                    && this.playerY <= this.blockTop[obstacles]
                            - getCellHeight(this.itemType[obstacles])
                    && this.blockTop[obstacles]
                            - getCellHeight(this.itemType[obstacles]) < bestY) {
                found = 1;
                bestY = this.blockTop[obstacles]
                        - getCellHeight(this.itemType[obstacles]);
            }
        }
        // Moving platforms count as 50 pixels wide, and their surface is platformY itself.
        for (obstacles = 0; obstacles < 10; obstacles++) {
            if (this.platformActive[obstacles]
                    && this.playerX > this.platformX[obstacles] - this.playerWidth
                    && this.playerX < this.platformX[obstacles] + 50
                    && this.playerY + dy >= this.platformY[obstacles]
                    && this.playerY <= this.platformY[obstacles] && this.platformY[obstacles] < bestY) {
                bestY = this.platformY[obstacles];
                found = 1;
            }
        }
        // Floor lines are tested only when the step crosses them; segments whose first value is
        // below 90 support landing, which is a different rule from the even test used for walls
        // and standing.
        if (this.playerY + dy >= 170
                && this.playerY <= 170) {
            for (obstacles = 0; obstacles < this.barriersGround.length / 3; obstacles++) {
                if (this.barriersGround[obstacles * 3 + 0] < 90
                        && this.playerX > this.barriersGround[obstacles * 3 + 1] - this.playerWidth
                        && this.playerX < this.barriersGround[obstacles * 3 + 2]
                        && 170 < bestY) {
                    bestY = 170;
                    found = 1;
                }
            }
        }
        if (this.playerY + dy >= 90
                && this.playerY <= 90) {
            for (obstacles = 0; obstacles < this.barriersMid.length / 3; obstacles++) {
                if (this.barriersMid[obstacles * 3 + 0] < 90
                        && this.playerX > this.barriersMid[obstacles * 3 + 1] - this.playerWidth
                        && this.playerX < this.barriersMid[obstacles * 3 + 2]
                        && 90 < bestY) {
                    bestY = 90;
                    found = 1;
                }
            }
        }
        if (this.playerY + dy >= 10 && this.playerY <= 10) {
            for (obstacles = 0; obstacles < this.barriersUpper.length / 3; obstacles++) {
                if (this.barriersUpper[obstacles * 3 + 0] < 90) {
                    if (this.playerX > this.barriersUpper[obstacles * 3 + 1] - this.playerWidth) {
                        if (this.playerX < this.barriersUpper[obstacles * 3 + 2]
                                && 10 < bestY) {
                            bestY = 10;
                            found = 1;
                        }
                    }
                }
            }
        }
        // Snapping playerY exactly onto the surface is what lets the equality tests in
        // isStandingOnPlatform and findPlatformUnderPlayer match on later ticks.
        if (found != 0) {
            this.playerY = bestY;
            return true;
        }
        return false;
    }

    /**
     * Returns the slot of the moving platform whose surface equals the player's feet and whose
     * 50-pixel span overlaps the player, or -1 if there is none. The match uses position alone,
     * and the lowest slot wins.
     */
    private int findPlatformUnderPlayer() {
        int obstacles;
        for (obstacles = 0; obstacles < 10; obstacles++) {
            if (this.playerX > this.platformX[obstacles] - this.playerWidth
                    && this.playerX < this.platformX[obstacles] + 50
                    && this.playerY == this.platformY[obstacles]) {
                return obstacles;
            }
        }
        return -1;
    }

    /**
     * Starts the hurt action: it sets the action code, empties actionFrame, picks pendingDamage from
     * the message id and knockbackDir from the presentation id, and clears the attack, camera and
     * combo state.
     */
    private void hurtPlayer(int messageId, int presentationId) {
        // While invulnTicks is positive, calls are ignored; applyScreenEvent type 7 sets it to
        // 500, which blocks hits for that long.
        if (this.invulnTicks > 0) {
            return;
        }
        // After the early return invulnTicks is at most 0, so this always sets it to 10.
        if (this.invulnTicks < 10) {
            this.invulnTicks = 10;
        }
        this.action = ACTION_HURT;
        this.actionFrame = 0;
        // Ids below 50 are reduced to their last digit: 14 becomes 4 and gives pendingDamage 7. Ids
        // of 50 and above are kept, so 100 gives 140, and any other id gives the default of 5.
        if (messageId < 50) {
            messageId %= 10;
        }
        switch (messageId) {
            case 1:
                this.pendingDamage = 5;
                break;
            case 2:
                this.pendingDamage = 5;
                break;
            case 4:
                this.pendingDamage = 7;
                break;
            case 9:
                this.pendingDamage = 30;
                break;
            case 100:
                this.pendingDamage = 70 * 2;
                break;
            default:
                this.pendingDamage = 5;
                break;
        }
        // Presentation ids 1 and 6 are replaced by 7 minus facing, so facing 2 gives 5;
        // every other id is stored as given.
        if (presentationId != 1 && presentationId != 6) {
            this.knockbackDir = presentationId;
        } else {
            this.knockbackDir = 7 - this.facing;
        }
        this.cameraSnap = true;
        this.knockedBack = true;
        this.blocked = false;
        this.dashAttacking = false;
        this.dashing = false;
        this.crouched = false;
        this.skillActive = false;
        this.cancelTimer = 0;
        this.attackFrame = 0;
        this.hurtFrame = 0;
        this.autoRepeat = false;
        this.cameraLocked = false;
        this.autoRepeatCount = 0;
        this.autoRepeat = false;
    }

    /**
     * Advances a hostile sprite by one tick. A sprite that is not resting and not flagged enemyHit
     * first pushes away any enemy it lands on, then falls 20. After that it slides in enemyDir at
     * a speed that shrinks as its push distance runs out.
     */
    private void updateSpriteMotion(int idx) {
        int temp;
        if (!this.spriteHostile[idx]) {
            return;
        }
        // landSprite runs first and may snap the sprite onto a surface, in which case it does not
        // fall this tick.
        if ((!this.enemyHit[idx]) && (!landSprite(idx))) {
            for (temp = 0; temp < 20; temp++) {
                // The enemy is taken as 28 wide, and the sprite's lower edge must lie at most 20
                // pixels above enemyY minus 38, the band the next 20-pixel fall would reach.
                if (this.enemyAlive[temp])
                    if (this.blockLeft[idx] + getCellWidth(this.itemType[idx]) >= this.enemyX[temp])
                        if (this.blockLeft[idx] <= this.enemyX[temp] + 28)
                            if (this.blockTop[idx] <= this.enemyY[temp] - 38)
                                if (this.blockTop[idx] + 20 >= this.enemyY[temp] - 38) {
                                    // The struck enemy is sent the opposite way to its facing
                                    // through hitEnemy with 10, and the sprite loses one
                                    // lifetime point for each enemy it hits.
                                    if (this.direction[temp] == DIR_LEFT) {
                                        hitEnemy(temp, 10, DIR_RIGHT);
                                    } else if (this.direction[temp] == DIR_RIGHT) {
                                        hitEnemy(temp, 10, DIR_LEFT);
                                    }
                                    updateSpriteLifetime(idx);
                                }
            }
            // The fall step equals landSprite's 20-pixel lookahead, so on the next call the sprite
            // is caught by any surface it would otherwise pass.
            this.blockTop[idx] += 20;//gravity
        }
        // Speed is max(2, 6 * enemyTimer / 40) in integer math: a timer of 40 gives 6, 20 gives 3,
        // and 10 gives 1, which is raised to 2.
        int speed = 6 * this.enemyTimer[idx] / 40 > 2
                ? 6 * this.enemyTimer[idx] / 40 : 2; // speed

        // enemyTimer is the distance left to push. Motion stops when tryMoveSprite refuses the
        // step (it has already placed the sprite flush against the blocker) or when the distance
        // runs out. A left-moving sprite never ends up with DIR_RIGHT, so only one branch moves it
        // per call.
        if (this.enemyDir[idx] == DIR_LEFT) {
            if (!tryMoveSprite(idx, speed)) {
                this.enemyTimer[idx] = 0;
                this.enemyDir[idx] = 0;
            } else {
                this.blockLeft[idx] -= speed;
                this.enemyTimer[idx] = this.enemyTimer[idx] - speed;
                if (this.enemyTimer[idx] <= 0) {
                    this.enemyDir[idx] = 0;
                }
            }
        }
        if (this.enemyDir[idx] == DIR_RIGHT) {
            if (!tryMoveSprite(idx, speed)) {
                this.enemyTimer[idx] = 0;
                this.enemyDir[idx] = 0;
            } else {
                this.blockLeft[idx] += speed;
                this.enemyTimer[idx] = this.enemyTimer[idx] - speed;
                if (this.enemyTimer[idx] <= 0) {
                    this.enemyDir[idx] = 0;
                }
            }
        }
    }

    /**
     * Returns true if sprite idx can move dis pixels in enemyDir. Otherwise it places the sprite
     * flush against the first blocker and returns false. Blockers are checked in this order: other
     * solid sprites, live enemies, terrain segment ends in the sprite's height band, and the level
     * edges.
     */
    private boolean tryMoveSprite(int idx, int dis) { // idx == sprite's index
        int other;
        for (other = 0; other < 30; other++) {
            if ((this.active[other]) && (this.spriteSolid[other])) {
                if (other != idx) {
                    // The pair of >= and <= tests means the other sprite must have exactly the
                    // same blockTop; sprites on different rows never block each other.
                    if (this.blockTop[idx] >= this.blockTop[other]) {
                        // Example: blockLeft 100, dis 6, width 20 and the other sprite at 124 give
                        // 106 >= 104 and 100 <= 104, so the sprite is placed at 104.
                        if (this.blockTop[idx] <= this.blockTop[other])
                            if (this.blockLeft[idx] + dis >= this.blockLeft[other] - getCellWidth(this.itemType[idx]))
                                if (this.blockLeft[idx] <= this.blockLeft[other] - getCellWidth(this.itemType[idx]))
                                    if (this.enemyDir[idx] == DIR_RIGHT) {
                                        this.blockLeft[idx] = this.blockLeft[other] - getCellWidth(this.itemType[idx]);
                                        return false;
                                    }
                    }
                    if (this.blockTop[idx] >= this.blockTop[other]) {
                        if (this.blockTop[idx] <= this.blockTop[other])
                            if (this.blockLeft[idx] - dis <= this.blockLeft[other] + getCellWidth(this.itemType[other]))
                                if (this.blockLeft[idx] >= this.blockLeft[other] + getCellWidth(this.itemType[other]))
                                    if (this.enemyDir[idx] == DIR_LEFT) {
                                        this.blockLeft[idx] = this.blockLeft[other] + getCellWidth(this.itemType[other]);
                                        return false;
                                    }
                    }
                }
            }
        }
        // An enemy at exactly the same y also stops the sprite; the enemy is pushed on in the
        // sprite's direction and the sprite loses a lifetime point.
        for (other = 0; other < 20; other++) {
            if (this.enemyAlive[other]) {
                if (this.blockTop[idx] >= this.enemyY[other]) {
                    if (this.blockTop[idx] <= this.enemyY[other])
                        if (this.blockLeft[idx] + dis >= this.enemyX[other] - getCellWidth(this.itemType[idx]))
                            if (this.blockLeft[idx] <= this.enemyX[other] - getCellWidth(this.itemType[idx]))
                                if (this.enemyDir[idx] == DIR_RIGHT) {
                                    this.blockLeft[idx] = this.enemyX[other] - getCellWidth(this.itemType[idx]);
                                    updateSpriteLifetime(idx);
                                    hitEnemy(other, 10, DIR_RIGHT);
                                    return false;
                                }
                }
                if (this.blockTop[idx] >= this.enemyY[other]) {
                    if (this.blockTop[idx] <= this.enemyY[other])
                        if (this.blockLeft[idx] - dis <= this.enemyX[other] + 28)
                            if (this.blockLeft[idx] >= this.enemyX[other] + 28)
                                if (this.enemyDir[idx] == DIR_LEFT) {
                                    this.blockLeft[idx] = this.enemyX[other] + 28;
                                    updateSpriteLifetime(idx);
                                    hitEnemy(other, 10, DIR_LEFT);
                                    return false;
                                }
                }
            }
        }
        // The band is chosen from blockTop: above 90 and up to 208 uses barriersMid, above 10 and up
        // to 90 uses barriersUpper, and above -150 and up to 10 uses barriersHighest.
        if (this.blockTop[idx] <= 208) {
            if (this.blockTop[idx] > 90) {
                for (other = 0; other < this.barriersMid.length / 3; other++) {
                    // A segment's left x acts as a wall for rightward motion and its right x for
                    // leftward motion; only segments with an even first value block.
                    if (this.blockLeft[idx] + dis >= this.barriersMid[other * 3 + 1] - getCellWidth(this.itemType[idx]))
                        if (this.blockLeft[idx] <= this.barriersMid[other * 3 + 1] - getCellWidth(this.itemType[idx]))
                            if (this.enemyDir[idx] == DIR_RIGHT)
                                if (this.barriersMid[other * 3 + 0] % 2 == 0) {
                                    this.blockLeft[idx] = this.barriersMid[other * 3 + 1] - getCellWidth(this.itemType[idx]);
                                    return false;
                                }
                    if (this.blockLeft[idx] - dis <= this.barriersMid[other * 3 + 2])
                        if (this.blockLeft[idx] >= this.barriersMid[other * 3 + 2])
                            if (this.enemyDir[idx] == DIR_LEFT)
                                if (this.barriersMid[other * 3 + 0] % 2 == 0) {
                                    this.blockLeft[idx] = this.barriersMid[other * 3 + 2];
                                    return false;
                                }
                }
            }
        }
        if (this.blockTop[idx] <= 90) {
            if (this.blockTop[idx] > 10) {
                for (other = 0; other < this.barriersUpper.length / 3; other++) {
                    if (this.blockLeft[idx] + dis >= this.barriersUpper[other * 3 + 1] - getCellWidth(this.itemType[idx]))
                        if (this.blockLeft[idx] <= this.barriersUpper[other * 3 + 1] - getCellWidth(this.itemType[idx]))
                            if (this.enemyDir[idx] == DIR_RIGHT)
                                if (this.barriersUpper[other * 3 + 0] % 2 == 0) {
                                    this.blockLeft[idx] = this.barriersUpper[other * 3 + 1] - getCellWidth(this.itemType[idx]);
                                    return false;
                                }
                    if (this.blockLeft[idx] - dis <= this.barriersUpper[other * 3 + 2])
                        if (this.blockLeft[idx] >= this.barriersUpper[other * 3 + 2])
                            if (this.enemyDir[idx] == DIR_LEFT)
                                if (this.barriersUpper[other * 3 + 0] % 2 == 0) {
                                    this.blockLeft[idx] = this.barriersUpper[other * 3 + 2];
                                    return false;
                                }
                }
            }
        }
        if (this.blockTop[idx] <= 10) {
            if (this.blockTop[idx] > -150) {
                for (other = 0; other < this.barriersHighest.length / 3; other++) {
                    if (this.blockLeft[idx] + dis >= this.barriersHighest[other * 3 + 1] - getCellWidth(this.itemType[idx]))
                        if (this.blockLeft[idx] <= this.barriersHighest[other * 3 + 1] - getCellWidth(this.itemType[idx]))
                            if (this.enemyDir[idx] == DIR_RIGHT)
                                if (this.barriersHighest[other * 3 + 0] % 2 == 0) {
                                    this.blockLeft[idx] = this.barriersHighest[other * 3 + 1] - getCellWidth(this.itemType[idx]);
                                    return false;
                                }
                    if (this.blockLeft[idx] - dis <= this.barriersHighest[other * 3 + 2])
                        if (this.blockLeft[idx] >= this.barriersHighest[other * 3 + 2])
                            if (this.enemyDir[idx] == DIR_LEFT)
                                if (this.barriersHighest[other * 3 + 0] % 2 == 0) {
                                    this.blockLeft[idx] = this.barriersHighest[other * 3 + 2];
                                    return false;
                                }
                }
            }
        }
        // The level spans x from 0 to levelWidth; a sprite moving toward an edge is clamped onto
        // it.
        if (this.blockLeft[idx] - dis <= 0)
            if (this.blockLeft[idx] >= 0)
                if (this.enemyDir[idx] == DIR_LEFT) {
                    this.blockLeft[idx] = 0;
                    return false;
                }
        if (this.blockLeft[idx] + dis >= this.levelWidth - getCellWidth(this.itemType[idx]))
            if (this.blockLeft[idx] <= this.levelWidth - getCellWidth(this.itemType[idx]))
                if (this.enemyDir[idx] == DIR_RIGHT) {
                    this.blockLeft[idx] = this.levelWidth - getCellWidth(this.itemType[idx]);
                    return false;
                }
        return true;
    }

    /**
     * Sprite version of landOnPlatform with a fixed 20-pixel lookahead. It finds the highest
     * surface within 20 pixels at or below the sprite's lower edge (moving platforms, other solid
     * sprites, or floor segments with a first value below 90), snaps blockTop onto it and returns
     * true. Because of that snap, every caller that only asks whether a sprite is resting can also
     * move it.
     */
    private boolean landSprite(int idx) {
        int found = 0;
        int bestY = 208;
        for (int i = 0; i < 10; i++)
            if (this.platformActive[i] && this.blockLeft[idx] > this.platformX[i] - getCellWidth(this.itemType[idx]) && this.blockLeft[idx] < this.platformX[i] + 50 && this.blockTop[idx] + 20 >= this.platformY[i] && this.blockTop[idx] <= this.platformY[i] && this.platformY[i] < bestY) {
                bestY = this.platformY[i]; found = 1;
            }
        // This loop does not skip i == idx; the sprite's own surface lies above its lower edge, so
        // the blockTop <= test rules it out.
        for (int i = 0; i < 30; i++)
            if (this.active[i])
                if (this.spriteSolid[i])
                    if (this.blockLeft[idx] > this.blockLeft[i] - getCellWidth(this.itemType[idx]))
                        if (this.blockLeft[idx] < this.blockLeft[i] + getCellWidth(this.itemType[i]))
                            if (this.blockTop[idx] + 20 >= this.blockTop[i] - getCellHeight(this.itemType[i]))
                                if (this.blockTop[idx] <= this.blockTop[i] - getCellHeight(this.itemType[i]))
                                    if (this.blockTop[i] - getCellHeight(this.itemType[i]) < bestY) {
                                        bestY = this.blockTop[i] - getCellHeight(this.itemType[i]); found = 1;
                                    }
        if (this.blockTop[idx] + 20 >= 170)
            if (this.blockTop[idx] <= 170)
                for (int i = 0; i < this.barriersGround.length / 3; i++)
                    if (this.barriersGround[i*3+0] < 90)
                        if (this.blockLeft[idx] > this.barriersGround[i*3+1] - getCellWidth(this.itemType[idx]))
                            if (this.blockLeft[idx] < this.barriersGround[i*3+2])
                                if (170 < bestY) {
                                    bestY = 170; found = 1;
                                }
        if (this.blockTop[idx] + 20 >= 90)
            if (this.blockTop[idx] <= 90)
                for (int i = 0; i < this.barriersMid.length / 3; i++)
                    if (this.barriersMid[i*3+0] < 90)
                        if (this.blockLeft[idx] > this.barriersMid[i*3+1] - getCellWidth(this.itemType[idx]))
                            if (this.blockLeft[idx] < this.barriersMid[i*3+2])
                                if (90 < bestY) {
                                    bestY = 90; found = 1;
                                }
        if (this.blockTop[idx] + 20 >= 10)
            if (this.blockTop[idx] <= 10)
                for (int i = 0; i < this.barriersUpper.length / 3; i++)
                    if (this.barriersUpper[i*3+0] < 90)
                        if (this.blockLeft[idx] > this.barriersUpper[i*3+1] - getCellWidth(this.itemType[idx]))
                            if (this.blockLeft[idx] < this.barriersUpper[i*3+2])
                                if (10 < bestY) {
                                    bestY = 10; found = 1;
                                }
        if (found != 0) {
            this.blockTop[idx] = bestY;
            return true;
        }
        else
            return false;
    }

    /**
     * Spends one lifetime point of a timed sprite. When the count reaches zero the sprite is
     * removed, and if it is resting and has a positive keyColor, a screen event of that type is
     * dropped where it stood.
     */
    private void updateSpriteLifetime(int idx) {
        if (!this.spriteTimed[idx])
            return;
        // For types 51 to 59, clearing enemyHit lets updateSpriteMotion apply gravity to the
        // sprite again, if it is also hostile.
        if (this.itemType[idx] > 50 && this.itemType[idx] < 60)
            this.enemyHit[idx] = false;
        this.spriteLifeTime[idx]--;
        if (this.spriteLifeTime[idx] <= 0) {
            // landSprite here also snaps the sprite, so the dropped event is placed on the surface
            // under it.
            if (landSprite(idx) && this.keyColor[idx] > 0) {
                addScreenEvent(this.keyColor[idx], this.blockLeft[idx], this.blockTop[idx]);
            }
            this.active[idx] = false;
            this.spriteAlive[this.stageIndex][idx] = false;
        }
    }

    /**
     * Note the argument order: y comes before x. A slot of -1 asks for the first free slot; any
     * other value overwrites that slot.
     */
    private void spawnSprite(int type, int y, int x, int key, int slot) {
        int idx = 0;
        // Searches slots 0 to 29. When all are active, the loop reaches 29, clears it and stops,
        // so the last slot is overwritten.
        if (slot == -1) {
            while (this.active[idx]) {
                if (idx < 29) { idx++; continue; }
                this.active[idx] = false;
            }
        }
        else
            idx = slot;
        this.blockLeft[idx] = x;
        this.blockTop[idx] = y;
        this.active[idx] = true;
        // The type range sets the flags: 1-20 are solid, hostile and timed; 21-29 solid and timed;
        // 51-53 timed only; 55-59 solid and hostile; 81-99 solid but never expire. Types 61-79 are
        // stored minus 60 (65 becomes 5) but get non-solid flags. Any other type (0, 30-50, 54,
        // 60, 80, above 99) keeps the previous occupant's flags and itemType.
        if (type > 0 && type <= 20) {
            this.enemyHit[idx] = false; this.spriteSolid[idx] = true;
            this.spriteHostile[idx] = true; this.spriteTimed[idx] = true;
            this.itemType[idx] = type;
        } else if (type > 60 && type < 80) {
            this.enemyHit[idx] = true;  this.spriteSolid[idx] = false;
            this.spriteHostile[idx] = false; this.spriteTimed[idx] = true;
            this.itemType[idx] = type - 60;
        } else if (type > 20 && type < 30) {
            this.enemyHit[idx] = false; this.spriteSolid[idx] = true;
            this.spriteHostile[idx] = false; this.spriteTimed[idx] = true;
            this.itemType[idx] = type;
        } else if (type > 50 && type < 54) {
            this.enemyHit[idx] = true;  this.spriteSolid[idx] = false;
            this.spriteHostile[idx] = false; this.spriteTimed[idx] = true;
            this.itemType[idx] = type;
        } else if (type > 54 && type < 60) {
            this.enemyHit[idx] = true;  this.spriteSolid[idx] = true;
            this.spriteHostile[idx] = true;  this.spriteTimed[idx] = true;
            this.itemType[idx] = type;
        } else if (type > 80 && type <= 99) {
            this.enemyHit[idx] = true;  this.spriteSolid[idx] = true;
            this.spriteHostile[idx] = false; this.spriteTimed[idx] = false;
            this.itemType[idx] = type;
        }
        // keyColor becomes the screen event type that updateSpriteLifetime drops when the sprite
        // expires.
        this.keyColor[idx] = key;
    }

    /**
     * Adds to the trigger pool with the same rules as spawnSprite: a slot of -1 takes the first
     * free of 10 slots and reuses slot 9 when all are in use.
     */
    private void addTrigger(int type, int x, int y, int slot) {
        int idx = 0;
        if (slot == -1) {
            while (this.triggerActive[idx]) {
                if (idx < EFFECT_LIMIT - 1) { idx++; continue; }
                this.triggerActive[idx] = false;
            }
        }
        else
            idx = slot;
        this.triggerX[idx] = x;
        this.triggerY[idx] = y;
        this.triggerType[idx] = type;
        this.triggerActive[idx] = true;
    }

    /**
     * Adds an event to the current stage's 10 slots and reuses slot 9 when all are full. Events
     * placed while stageIndex changes stay with the stage they were added to.
     */
    private void addScreenEvent(int type, int x, int y) {
        int idx = 0;
        while (this.screenEventActive[this.stageIndex][idx]) {
            if (idx < 9) { idx++; continue; }
            this.screenEventActive[this.stageIndex][idx] = false;
        }
        this.screenEventX[this.stageIndex][idx] = x;
        this.screenEventY[this.stageIndex][idx] = y;
        this.screenEventType[this.stageIndex][idx] = type;
        this.screenEventActive[this.stageIndex][idx] = true;
    }

    /**
     * Applies the event in slot idx and then frees it. Types 1-4 heal, 5 adds a continue, 6 and 7
     * start timers, and 11-17 set a flag.
     */
    private void applyScreenEvent(int idx) {
        switch (this.screenEventType[this.stageIndex][idx]) {
            case 1:
                // energyFull is set only when health was already at the 140 cap before the pickup;
                // the clamp below removes any overflow, for example 130 + 50 becomes 140.
                if (this.health == 140)
                    this.energyFull = true;
                this.health += 20;
                break;
            case 2:
                if (this.health == 140)
                    this.energyFull = true;
                this.health += 50;
                break;
            case 3:
                if (this.health == 140)
                    this.energyFull = true;
                this.health += 140;
                break;
            case 4:
                if (this.health == 140)
                    this.energyFull = true;
                this.health += 40;
                break;
            case 5:
                this.lingzhiCount++;
                break;
            case 6:
                this.poweredUp = true;
                this.powerTimer = 500;
                break;
            case 7:
                this.invulnTicks = 500;
                break;
            default:
                //do nothing
        }
        // Types 11 to 17 map to flags[0] to flags[6].
        if (this.screenEventType[this.stageIndex][idx] >= 11 && this.screenEventType[this.stageIndex][idx] <= 17)
            this.flags[this.screenEventType[this.stageIndex][idx] - 11] = true;
        if (this.health > 140)
            this.health = 140;
        // Continues are capped at 3.
        if (this.lingzhiCount >= 3)
            this.lingzhiCount = 3;

        // Freeing the slot stops the same event from being applied again.
        this.screenEventActive[this.stageIndex][idx] = false;
    }

    /**
     * Moves each active platform 2 pixels per call toward its next waypoint and carries the player
     * when they stand on it. A segment with equal x moves only vertically, one with equal y moves
     * only horizontally, and any other segment moves 2 on both axes.
     */
    private void updatePlatformPaths() {
        for (int i = 0; i < 10; i++) {
            if (this.platformActive[i]) {
                if (this.platformPath[i][this.platformStep[i]*2] == this.platformPath[i][this.platformStep[i]*2+2]) {
                    if (this.platformPath[i][this.platformStep[i]*2+1] < this.platformPath[i][this.platformStep[i]*2+3]) {
                        // findPlatformUnderPlayer is checked before the platform moves, so player
                        // and platform shift by the same 2 and the feet stay equal to platformY.
                        if (findPlatformUnderPlayer() == i) this.playerY += 2;
                        this.platformY[i] += 2;
                    } else {
                        if (findPlatformUnderPlayer() == i) this.playerY -= 2;
                        this.platformY[i] -= 2;
                    }
                } else if (this.platformPath[i][this.platformStep[i]*2+1] == this.platformPath[i][this.platformStep[i]*2+3]) {
                    if (this.platformPath[i][this.platformStep[i]*2] < this.platformPath[i][this.platformStep[i]*2+2]) {
                        // On purely horizontal segments the player is carried only if tryMove
                        // allows the step; the platform moves either way.
                        if ((findPlatformUnderPlayer() == i) && tryMove(2, DIR_RIGHT)) this.playerX += 2;
                        this.platformX[i] += 2;
                    } else {
                        if ((findPlatformUnderPlayer() == i) && tryMove(2, DIR_LEFT)) this.playerX -= 2;
                        this.platformX[i] -= 2;
                    }
                } else {
                    // Diagonal segments step 2 on each axis, so for the equality check below to
                    // ever match, waypoint coordinates must differ by multiples of 2 and a
                    // diagonal needs equal x and y distances.
                    if (this.platformPath[i][this.platformStep[i]*2+1] < this.platformPath[i][this.platformStep[i]*2+3]) {
                        if (findPlatformUnderPlayer() == i) this.playerY += 2;
                        this.platformY[i] += 2;
                    } else {
                        if (findPlatformUnderPlayer() == i) this.playerY -= 2;
                        this.platformY[i] -= 2;
                    }
                    if (this.platformPath[i][this.platformStep[i]*2] < this.platformPath[i][this.platformStep[i]*2+2]) {
                        if (findPlatformUnderPlayer() == i) this.playerX += 2;
                        this.platformX[i] += 2;
                    }
                    else {
                        if (findPlatformUnderPlayer() == i) this.playerX -= 2;
                        this.platformX[i] -= 2;
                    }
                }
                // The platform moves on to the next waypoint only when it lands exactly on the
                // target.
                if (this.platformX[i] == this.platformPath[i][this.platformStep[i]*2+2] && this.platformY[i] == this.platformPath[i][this.platformStep[i]*2+3])
                    this.platformStep[i]++;
                // A next waypoint with x of 0 ends the path: the platform jumps back to the first
                // waypoint, and a player standing on it is not moved by that jump.
                if (this.platformPath[i][this.platformStep[i]*2+2] == 0) { // check if it is end-point
                    this.platformStep[i] = 0;
                    this.platformX[i] = this.platformPath[i][0];
                    this.platformY[i] = this.platformPath[i][1];
                }
            }
        }
    }

    /**
     * Puts a path into the first free platform slot (slot 9 is reused when all are in use) and
     * starts the platform at the first waypoint.
     */
    private void loadPlatformPath(int[] path) {
        int slot = 0;
        while (this.platformActive[slot]) {
            if (slot < 9) { slot++; continue; }
            this.platformActive[slot] = false;
        }
        this.platformActive[slot] = true;
        // The path ends at the first pair whose x is 0, so every path needs one. The terminator is
        // copied too, for updatePlatformPaths to detect the end.
        int j = 0;
        for (; path[j*2] != 0; j++) {
            this.platformPath[slot][j*2] = path[j*2]; // x
            this.platformPath[slot][j*2+1] = path[j*2+1]; // y
        }
        this.platformPath[slot][j*2] = 0;
        this.platformX[slot] = this.platformPath[slot][0];
        this.platformY[slot] = this.platformPath[slot][1];
        this.platformStep[slot] = 0;
    }

    /**
     * Fills the first free door slot of 10 (slot 9 is reused when all are in use) and decides
     * which key the door carries.
     */
    private void addDoor(int x, int y, int damage, int dir, int frame, int speed, int effect) {
        int slot = 0;
        while (this.doorActive[slot]) {
            if (slot < 9) { slot++; continue; }
            this.doorActive[slot] = false;
        }
        this.doorActive[slot] = true;
        this.doorX[slot] = x;
        this.doorY[slot] = y;
        this.doorTarget[slot] = damage;
        this.doorType[slot] = dir;
        this.doorSpawnX[slot] = frame;
        this.doorSpawnY[slot] = speed;
        // stageIndex must be at least 1 because LEVEL_IDS is read at stageIndex - 1. The effect is
        // kept only if this slot's doorStillLocked entry is set for the stage or the level id is
        // special; otherwise it is 0.
        if (this.doorStillLocked[this.stageIndex][slot] || isSpecialId(LEVEL_IDS[this.stageIndex - 1]))
            this.doorKey[slot] = effect;
        else
            this.doorKey[slot] = 0;
        // This check runs last, so effect 9 overrides either result above.
        if (isActionBlocked(LEVEL_IDS[this.stageIndex - 1], slot + 1))
            this.doorKey[slot] = 9;
    }

}
