/*
 * Renders one frame of a side-scrolling action scene onto a 176 by 208 pixel area, reading game
 * state that other code keeps in the public fields of the canvas. World objects are drawn first,
 * each shifted by cameraX and cameraY into screen space: enemy and pickup slots, the player pose,
 * projectiles and hazards. Later layers therefore always cover them: the darkness mask, minimap,
 * status bars, speech bubble and curtain. Sprites that need mirroring or rotation go through
 * directGraphics with a DirectGraphics manipulation, and plain ones sometimes use g directly, so
 * directGraphics must be set before drawing. Nothing here changes game state apart from the
 * scratch field tempIndex.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia UI canvas whose public fields form the shared game state. Parallel arrays
 * describe fixed pools of 20 enemy or pickup slots, 30 projectile or effect slots and 10 door
 * slots. Scalar fields hold the player, camera, HUD and transition values that drawActorsAndHud reads.
 */
public final class GameCanvas extends FullCanvas {
    public int index;
    /**
     * Font used for all text here: the stage name, the countdown, the lives count and the
     * speech bubble.
     */
    public Font smallFont;
    /**
     * Width unit for the speech bubble; the box is always 12 of these units wide, 6 on each side
     * of bubbleX.
     */
    public int bubbleCharWidth;
    /**
     * Vertical unit for the bubble; a box holding n text lines is n + 1 line heights tall.
     */
    public int lineHeight;
    /**
     * Used for every flipped or rotated sprite. It must be non-null before drawActorsAndHud runs.
     */
    public DirectGraphics directGraphics;
    /**
     * Shown as "x n" text in the status area.
     */
    public int lives;
    /**
     * Slot whose cooldown sets the rotation of every arrow pickup (kinds 81 and 84) drawn in the
     * same frame.
     */
    public int focusIndex;
    /**
     * Picks one of two frames for kind-12 effects on every repaint, so those effects flicker.
     */
    public Random random = new Random();
    /**
     * Frame counter behind the explosion frames (gameTicks / 3 % 3) and the blinking of kind-89
     * objects (gameTicks % 30 < 15).
     */
    public int gameTicks = 1;
    /**
     * World x of the left screen edge; subtracted from every world x before drawing.
     */
    public int cameraX;
    /**
     * World y of the top screen edge; subtracted from every world y before drawing.
     */
    public int cameraY;
    /**
     * Suppresses the speech bubble even while messageShown is true.
     */
    public boolean bubbleHidden;
    /**
     * Scratch field used by poses 14, 15, 18 and 19 of drawActorsAndHud, each of which assigns it before
     * reading it.
     */
    public int tempIndex;
    /**
     * Drives the gauge on the upper bar at 9/5 pixel per unit; while poweredUp is false,
     * values above 50 draw the full 90 pixels.
     */
    public int actionFrame;
    /**
     * Added to playerX for right-anchored, mirrored player sprites, so their right edge lands on
     * the player box's right edge. It is also halved to find the player's centre for the mask and
     * the target image.
     */
    public int playerWidth;
    /**
     * Halved and subtracted from playerY to get the vertical centre of the player, because playerY
     * is the bottom edge in the bottom-anchored draws.
     */
    public int playerHeight;
    public int jumpFrame;
    /**
     * Player pose. An even value draws the sprite one way at playerX, and the next odd value draws
     * the same art mirrored at playerX + playerWidth. Values outside 0 to 21 draw nothing.
     */
    public int drawState;
    /**
     * Step within a pose: poses 0 and 1 draw only when it is 0, and poses 2 to 5 show frame
     * walkFrame / 2.
     */
    public int walkFrame;
    /**
     * The player sprite is skipped while this is odd, so counting it up each frame makes the
     * player flash.
     */
    public int invulnTicks;
    /**
     * Chooses which of comboFrames0 to comboFrames4 maps attackFrame to a part image in poses 8 and
     * 9; values other than 0 to 4 draw nothing.
     */
    public int comboLevel;
    /**
     * Step within a multi-part move. It indexes the step tables, bulletImages and bulletOffsets,
     * and decides how long the trailing images of poses 14, 15, 18 and 19 stay visible.
     */
    public int attackFrame;
    /**
     * Step tables mapping a attackFrame value to an index shared by partImages, frameOffsetX and
     * frameOffsetY, one table per comboLevel.
     */
    public int[] comboFrames0;
    public int[] comboFrames1;
    public int[] comboFrames2;
    public int[] comboFrames3;
    public int[] comboFrames4;
    /**
     * Offset of each part image from the player origin. Mirrored poses subtract the x offset from
     * playerX + playerWidth and keep the y offset unchanged.
     */
    public int[] frameOffsetX;
    public int[] frameOffsetY;
    /**
     * Step table for poses 14 and 15 when attackKind is 1; altBodySlots plays the same role when
     * attackKind is 2.
     */
    public int[] bodySlots;
    public int[] altBodySlots;
    /**
     * Indexed through the step tables, and directly by poses 18 and 19, which use entries 4 and 6
     * to 8.
     */
    public Image[] partImages;
    /**
     * Images for the trailing copies in poses 14 and 15: entries 0 and 1 when attackKind is 1, entry
     * 2 when attackKind is 2. Each entry has its own offset in altOffsetX and altOffsetY.
     */
    public Image[] trailFrames;
    public int[] altOffsetX;
    public int[] altOffsetY;
    /**
     * Picks the image set for poses 14 and 15; values other than 1 and 2 draw nothing in those
     * poses.
     */
    public int attackKind;
    /**
     * Frame source for poses 12 and 13: armImages[hurtFrame / 2] up to a step of 6, then frame 3.
     */
    public int hurtFrame;
    /**
     * Switches the upper bar between the actionFrame-only display and a green powerTimer gauge with a red
     * actionFrame overlay.
     */
    public boolean poweredUp;
    /**
     * Drawn at 9/50 pixel per unit, so 500 fills the 90-pixel bar.
     */
    public int powerTimer;
    /**
     * World position of the player's bottom-left corner in the bottom-anchored draws; also plotted
     * on the minimap.
     */
    public int playerX;
    public int playerY;
    /**
     * Used directly as the pixel width of the yellow fill in the 140-pixel lower bar.
     */
    public int health;
    /**
     * Three stored positions for the trailing copies in poses 14 and 15, each pair giving world x
     * then world y: trailX1 with trailY1, trailX2 with trailY2, and trailX3 with trailY3. Poses 18 and 19
     * also use trailX1 and trailY1.
     */
    public int trailX1;
    public int trailY1;
    public int trailX2;
    public int trailY2;
    public int trailX3;
    public int trailY3;
    /**
     * Hop heights for enemy poses 10 and 11, indexed by cooldown / 2 for cooldown up to 8, so the
     * array needs at least five entries.
     */
    public int[] rowOffsets;
    /**
     * A slot is drawn, and plotted on the minimap, only while its entry here is true.
     */
    public boolean[] enemyAlive;
    /**
     * Pose of a slot; each even and odd pair shows the same art facing opposite ways.
     */
    public int[] enemyType;
    /**
     * Kind of a slot. Below 50 it is a posed sprite whose art set is the value modulo 10. Specific
     * values from 51 to 89 select coins, arrows, bombs and explosions, and every value below 90 is
     * marked on the minimap.
     */
    public int[] enemyType2;
    /**
     * Bar value of a slot, shown when that slot is focusEnemy; 0 to 30 spread over three coloured
     * layers at 7 pixels per point.
     */
    public int[] enemyHealth;
    /**
     * Slot whose bar and face are drawn at the top right; a negative value hides them.
     */
    public int focusEnemy;
    /**
     * World x of a slot; besides placing the sprite it picks the coin frame and the minimap dot.
     */
    public int[] enemyX;
    public int[] enemyY;
    /**
     * Per-slot timer that picks animation frames and hop heights for the enemy poses and pickups.
     */
    public int[] cooldown;
    /**
     * Thirty projectile slots: projectileKind picks the image family, and projectileDir picks the anchor,
     * flip or rotation.
     */
    public boolean[] projectileActive;
    public int[] projectileX;
    public int[] projectileY;
    public int[] projectileKind;
    /**
     * For kind-12 effects, 0 shows a steady centred frame and any other value a flickering
     * bottom-anchored one.
     */
    public int[] projectileHoldTimer;
    public int[] projectileDir;
    public Image[] projectileImages;
    /**
     * Ten door slots that appear here only as yellow minimap dots.
     */
    public boolean[] doorActive;
    public int[] doorX;
    public int[] doorY;
    /**
     * Number of lifeIcons[4] copies drawn in a row, 17 pixels apart starting at x 125.
     */
    public int lingzhiCount;
    public Image[] lifeIcons;
    public int bubbleX;
    public int bubbleY;
    /**
     * While set, countdownLeft is printed as a counter at the top centre.
     */
    public boolean countdownActive;
    public int countdownLeft;
    public int stageIndex;
    public Image playerImage;
    public Image[] playerFrames;
    public Image[] playerFramesAlt;
    public Image[] barrelImages;
    public Image[] armImages;
    public Image[] bulletImages;
    /**
     * Horizontal shift of bulletImages for each attackFrame step: subtracted from playerX for pose
     * 16, and added past the right edge for pose 17.
     */
    public int[] bulletOffsets;
    public Image bossImage;
    public Image[] enemyImages;
    /**
     * Indexed by art set then frame; poses 2 and 3 read frame cooldown / 2, and the hop poses read
     * frame 0.
     */
    public Image[][] enemyFrameImages;
    /**
     * Indexed by art set then frame; poses 4 and 5 use frames 0 to 3, and poses 20 and 21 use
     * frame 4.
     */
    public Image[][] enemyAltImages;
    public Image[] itemImages2;
    public Image[] powerImages;
    /**
     * Indexed by art set then frame; the move and hop poses use frames 0 to 2.
     */
    public Image[][] enemyMoveImages;
    public Image[] coinImages;
    public Image[] explosionImages;
    /**
     * Two frames, shared by kind-12 effects and the quake overlay.
     */
    public Image[] bulletSprites;
    public Image[] arrowImages;
    public Image bombImage;
    public boolean fireHeld;
    /**
     * Indexed by stageIndex - 1 for the label under the minimap.
     */
    public static final String[] stageNames;
    public Image spikeImage2;
    public Image targetImage;
    /**
     * Turns on the target image and the dark mask around the player.
     */
    public boolean isBossLevel;
    public Image barImage;
    public Image shotImage;
    public Image shotAltImage;
    public Image lowHpFace;
    public Image midHpFace;
    public Image highHpFace;
    public Image bottomBarImage;
    /**
     * Enables the curtain transition driven by exitTimer.
     */
    public boolean busy;
    public boolean messageShown;
    /**
     * Seven indicator slots; each true entry draws its flagIcons image down the left edge.
     */
    public boolean[] flags;
    public Image[] flagIcons;
    /**
     * Must be non-null while messageShown is true and bubbleHidden is false.
     */
    public String message;
    /**
     * While positive, bulletSprites[0] is drawn at the 20 screen positions held in rainX and rainY.
     */
    public int particleTicks;
    public int[] rainX;
    public int[] rainY;
    /**
     * Curtain step: values 8 to 16 draw side panels and 0 to 8 draw top and bottom bands. Exactly
     * 8 covers the whole screen and shows the loading text.
     */
    public int exitTimer;
    /**
     * Values 1, 8 and 10 switch the minimap colour to brown; any other value gives light grey.
     */
    public int mapType;
    /**
     * Screen position of the minimap's top-left corner, together with mapY.
     */
    public int mapX;
    public int mapY;
    /**
     * Minimap width in pixels; world x is scaled by mapWidth / levelWidth.
     */
    public int mapWidth;
    /**
     * Minimap height in pixels; world y is scaled by mapHeight / 170.
     */
    public int mapHeight;
    /**
     * mapUpperRowY, mapMidRowY and mapBottomRowY are the three row offsets inside the minimap used by
     * barriersUpper, barriersMid and barriersGround.
     */
    public int mapUpperRowY;
    public int mapMidRowY;
    public int mapBottomRowY;
    /**
     * Records of three ints (kind, start x, end x) drawn on the minimap; only kinds below 90
     * appear.
     */
    public int[] barriersGround;
    public int[] barriersMid;
    public int[] barriersUpper;
    public int[] decorData;
    /**
     * Must be non-zero, since every minimap x is divided by it.
     */
    public int levelWidth;

    /**
     * Needs directGraphics set and every image array indexed by the current state loaded. An index
     * outside an array, such as a cooldown past the frame count, throws
     * ArrayIndexOutOfBoundsException and stops the rest of the frame.
     */
    private void drawActorsAndHud(Graphics g) {
        int i;
        int frame;

        // enemies and pickups
        for (i = 0; i < 20; ++i) {
            // Slots below kind 50 are culled to screen x between -176 and 352, one 176-pixel view
            // width either side of the screen. Kinds 51 and up are handled after this switch and
            // are not culled.
            if (this.enemyAlive[i] && this.enemyType2[i] < 50 && this.enemyX[i] - this.cameraX > -176 && this.enemyX[i] - this.cameraX < 352) {
                // Even poses anchor the bottom-left corner at enemyX; odd poses anchor the
                // bottom-right at enemyX + 28 with the opposite flip, so the two mirror each
                // other. Unknown pose values draw nothing.
                switch (this.enemyType[i]) {
                    case 0:
                        // The art set is enemyType2 % 10, so kinds 3, 13 and 23 share
                        // enemyImages[3].
                        this.directGraphics.drawImage(this.enemyImages[this.enemyType2[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                        break;
                    case 1:
                        this.directGraphics.drawImage(this.enemyImages[this.enemyType2[i] % 10], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 2:
                        // Frame cooldown / 2 holds each image for two ticks; cooldown 5 shows
                        // frame 2.
                        this.directGraphics.drawImage(this.enemyFrameImages[this.enemyType2[i] % 10][this.cooldown[i] / 2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                        break;
                    case 3:
                        this.directGraphics.drawImage(this.enemyFrameImages[this.enemyType2[i] % 10][this.cooldown[i] / 2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 4:
                        // The frame is cooldown itself, held at the last frame 3 once cooldown
                        // passes 3.
                        if (this.cooldown[i] <= 3) {
                            this.directGraphics.drawImage(this.enemyAltImages[this.enemyType2[i] % 10][this.cooldown[i]], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                        } else {
                            this.directGraphics.drawImage(this.enemyAltImages[this.enemyType2[i] % 10][3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                        }
                        break;
                    case 5:
                        if (this.cooldown[i] <= 3) {
                            this.directGraphics.drawImage(this.enemyAltImages[this.enemyType2[i] % 10][this.cooldown[i]], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        } else {
                            this.directGraphics.drawImage(this.enemyAltImages[this.enemyType2[i] % 10][3], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;
                    case 6:
                        // Here the left-anchored pose is the mirrored one, the reverse of poses 0
                        // to 5.
                        this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 7:
                        this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        break;
                    case 8:
                        // The key 25 - cooldown / 2 rises as cooldown falls. Cooldown 51 or 50
                        // gives key 0 (frame 0), cooldown 46 gives key 2, and cooldown 0 to 11
                        // gives keys 25 down to 20.
                        frame = this.cooldown[i] / 2;
                        switch (25 - frame) {
                            case 0:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 1:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 2:
                                // Keys 2 to 8 lift the sprite by 10, 15, 20, 20, 20, 15 and 10
                                // pixels, a hop arc lasting 14 ticks of cooldown.
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 3:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 4:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 20, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 5:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 20, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 6:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 20, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 7:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 8:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                // The last 12 ticks (cooldown 0 to 11) show standing frame 0 from
                                // enemyFrameImages.
                                this.directGraphics.drawImage(this.enemyFrameImages[this.enemyType2[i] % 10][0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            default:
                                // Keys 9 to 19, and any key produced by a cooldown outside 0 to
                                // 51, fall back to frame 2 on the ground.
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;
                    case 9:
                        frame = this.cooldown[i] / 2;
                        // Mirror of pose 8: the same key and hop heights, anchored at enemyX + 28
                        // and unflipped.
                        switch (25 - frame) {
                            case 0:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 1:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 2:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 3:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 4:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 20, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 5:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 20, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 6:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 20, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 7:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 8:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                this.directGraphics.drawImage(this.enemyFrameImages[this.enemyType2[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            default:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        }
                        break;
                    case 10:
                        if (this.cooldown[i] <= 4) {
                            // For cooldown 0 to 4, both the frame and the hop height come from
                            // cooldown / 2; cooldown 3 shows frame 1 raised by rowOffsets[1].
                            this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][this.cooldown[i] / 2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.rowOffsets[this.cooldown[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (this.cooldown[i] <= 8) {
                            // Cooldown 5 to 8 holds frame 2 while the height keeps following
                            // rowOffsets[2] to rowOffsets[4]; above 8 the sprite sits on the
                            // ground.
                            this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.rowOffsets[this.cooldown[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        } else {
                            this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;
                    case 11:
                        if (this.cooldown[i] <= 4) {
                            this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][this.cooldown[i] / 2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.rowOffsets[this.cooldown[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        } else if (this.cooldown[i] <= 8) {
                            this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.rowOffsets[this.cooldown[i] / 2] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        } else {
                            this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        }
                        break;
                    case 12:
                        // Uses the same key as pose 8 but gives two short hops: keys 1 to 6 lift
                        // by 10, 15, 10, 0, 10 and 0 pixels.
                        switch (25 - this.cooldown[i] / 2) {
                            case 0:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 1:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 2:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 3:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 4:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 5:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 6:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                this.directGraphics.drawImage(this.enemyFrameImages[this.enemyType2[i] % 10][0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                break;
                            default:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;
                    case 13:
                        // Mirror of pose 12.
                        switch (25 - this.cooldown[i] / 2) {
                            case 0:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 1:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 2:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 3:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 4:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 5:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 6:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                this.directGraphics.drawImage(this.enemyFrameImages[this.enemyType2[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                                break;
                            default:
                                this.directGraphics.drawImage(this.enemyMoveImages[this.enemyType2[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                        }
                        break;
                    case 14:
                        if (this.cooldown[i] <= 3) {
                            // Itemimages2 frame 0 shows for cooldown up to 3 and frame 1 for
                            // cooldown 4 and 5; after that the slot's own image is shown.
                            g.drawImage(this.itemImages2[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else if (this.cooldown[i] <= 5) {
                            g.drawImage(this.itemImages2[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            g.drawImage(this.enemyImages[this.enemyType2[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        break;
                    case 15:
                        if (this.cooldown[i] <= 3) {
                            this.directGraphics.drawImage(this.itemImages2[0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        } else if (this.cooldown[i] <= 5) {
                            this.directGraphics.drawImage(this.itemImages2[1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        } else {
                            this.directGraphics.drawImage(this.enemyImages[this.enemyType2[i] % 10], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                        break;
                    case 16:
                        // Poses 16 to 19 are static: 16 and 17 show powerImages[0], 18 and 19 show
                        // powerImages[1].
                        g.drawImage(this.powerImages[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 17:
                        this.directGraphics.drawImage(this.powerImages[0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 18:
                        g.drawImage(this.powerImages[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 19:
                        this.directGraphics.drawImage(this.powerImages[1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        break;
                    case 20:
                        if (this.cooldown[i] <= 3) {
                            // Alt frame 4 shows for cooldown up to 3, the plain image after that.
                            this.directGraphics.drawImage(this.enemyAltImages[this.enemyType2[i] % 10][4], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                        } else {
                            this.directGraphics.drawImage(this.enemyImages[this.enemyType2[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                        }
                        break;
                    case 21:
                        if (this.cooldown[i] <= 3) {
                            this.directGraphics.drawImage(this.enemyAltImages[this.enemyType2[i] % 10][4], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        } else {
                            this.directGraphics.drawImage(this.enemyImages[this.enemyType2[i] % 10], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                }
            }

            // These kinds are checked for every alive slot regardless of the culling window above.
            if (this.enemyType2[i] == 51 && this.enemyAlive[i]) {
                // The coin frame alternates with x: x 100 gives 100 / 4 % 2 = 1 and x 104 gives 0,
                // so a moving coin changes frame every 4 pixels.
                g.drawImage(this.coinImages[this.enemyX[i] / 4 % 2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER);
            } else if (this.enemyType2[i] == 52 && this.enemyAlive[i]) {
                this.directGraphics.drawImage(this.coinImages[this.enemyX[i] / 4 % 2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
            } else if ((this.enemyType2[i] == 81 || this.enemyType2[i] == 84) && this.enemyAlive[i]) {
                // Every arrow reads cooldown[focusIndex], not its own slot. Each 10 ticks steps
                // through image 0 then image 1 at rotations 270, 0, 90 and 180, and values of 80
                // and above draw nothing.
                switch (this.cooldown[this.focusIndex] / 10) {
                    case 0:
                        this.directGraphics.drawImage(this.arrowImages[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.ROTATE_270);
                        break;
                    case 1:
                        this.directGraphics.drawImage(this.arrowImages[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.ROTATE_270);
                        break;
                    case 2:
                        this.directGraphics.drawImage(this.arrowImages[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, 0);
                        break;
                    case 3:
                        this.directGraphics.drawImage(this.arrowImages[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, 0);
                        break;
                    case 4:
                        this.directGraphics.drawImage(this.arrowImages[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.ROTATE_90);
                        break;
                    case 5:
                        this.directGraphics.drawImage(this.arrowImages[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.ROTATE_90);
                        break;
                    case 6:
                        this.directGraphics.drawImage(this.arrowImages[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.ROTATE_180);
                        break;
                    case 7:
                        this.directGraphics.drawImage(this.arrowImages[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.ROTATE_180);
                }
            } else if ((this.enemyType2[i] == 82 || this.enemyType2[i] == 85) && this.enemyAlive[i]) {
                // Kinds 82 and 85 draw the bomb mirrored and right-anchored; 83 and 86 draw it
                // unmirrored and left-anchored. Both put the bottom edge at enemyY.
                this.directGraphics.drawImage(this.bombImage, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
            } else if ((this.enemyType2[i] == 83 || this.enemyType2[i] == 86) && this.enemyAlive[i]) {
                g.drawImage(this.bombImage, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
            } else if (this.enemyType2[i] == 87 && this.enemyAlive[i]) {
                // Explosion frames cycle 0, 1, 2, changing every three gameTicks ticks, anchored
                // at the bottom centre.
                this.directGraphics.drawImage(this.explosionImages[this.gameTicks / 3 % 3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.HCENTER, 0);
            } else if (this.enemyType2[i] == 89 && this.enemyAlive[i] && this.gameTicks % 30 < 15) {
                this.directGraphics.drawImage(this.explosionImages[this.gameTicks / 3 % 3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, Graphics.BOTTOM | Graphics.HCENTER, 0);
            }
        }

        // player sprite, hidden on odd blink frames
        if (this.invulnTicks % 2 == 0) {
            // As with the enemies, most even poses draw at playerX and most odd poses draw at
            // playerX + playerWidth with FLIP_HORIZONTAL.
            switch (this.drawState) {
                case 0:
                    // Poses 0 and 1 show playerImage only when walkFrame is 0; any other value
                    // leaves the player invisible for that frame.
                    switch (this.walkFrame) {
                        case 0:
                            this.directGraphics.drawImage(this.playerImage, this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    switch (this.walkFrame) {
                        case 0:
                            this.directGraphics.drawImage(this.playerImage, this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // Frame walkFrame / 2 holds each image for two steps, so walkFrame
                    // must stay below twice the array length.
                    this.directGraphics.drawImage(this.playerFrames[this.walkFrame / 2], this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                    break;
                case 3:
                    this.directGraphics.drawImage(this.playerFrames[this.walkFrame / 2], this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    break;
                case 4:
                    this.directGraphics.drawImage(this.playerFramesAlt[this.walkFrame / 2], this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                    break;
                case 5:
                    this.directGraphics.drawImage(this.playerFramesAlt[this.walkFrame / 2], this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    break;
                case 6:
                    // The unmirrored barrel and arm poses start 13 pixels left of playerX; the
                    // mirrored ones end at the right edge with no shift.
                    this.directGraphics.drawImage(this.barrelImages[this.jumpFrame], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                    break;
                case 7:
                    this.directGraphics.drawImage(this.barrelImages[this.jumpFrame], this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    break;
                case 8:
                    if (this.comboLevel == 0) {
                        // attackFrame picks an entry of the table for comboLevel, and that
                        // entry picks both the image and its offset, drawn from the top-left. If
                        // comboFrames0[attackFrame] is 3, partImages[3] is drawn at playerX +
                        // frameOffsetX[3].
                        this.directGraphics.drawImage(this.partImages[this.comboFrames0[this.attackFrame]], this.playerX + this.frameOffsetX[this.comboFrames0[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames0[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                    } else if (this.comboLevel == 1) {
                        this.directGraphics.drawImage(this.partImages[this.comboFrames1[this.attackFrame]], this.playerX + this.frameOffsetX[this.comboFrames1[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames1[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                    } else if (this.comboLevel == 2) {
                        this.directGraphics.drawImage(this.partImages[this.comboFrames2[this.attackFrame]], this.playerX + this.frameOffsetX[this.comboFrames2[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames2[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                    } else if (this.comboLevel == 3) {
                        this.directGraphics.drawImage(this.partImages[this.comboFrames3[this.attackFrame]], this.playerX + this.frameOffsetX[this.comboFrames3[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames3[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                    } else if (this.comboLevel == 4) {
                        this.directGraphics.drawImage(this.partImages[this.comboFrames4[this.attackFrame]], this.playerX + this.frameOffsetX[this.comboFrames4[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames4[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                    }
                    break;
                case 9:
                    if (this.comboLevel == 0) {
                        // The mirrored part measures its offset leftwards from playerX +
                        // playerWidth, and the top-right anchor makes the flipped image end there.
                        this.directGraphics.drawImage(this.partImages[this.comboFrames0[this.attackFrame]], this.playerX - this.frameOffsetX[this.comboFrames0[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames0[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    } else if (this.comboLevel == 1) {
                        this.directGraphics.drawImage(this.partImages[this.comboFrames1[this.attackFrame]], this.playerX - this.frameOffsetX[this.comboFrames1[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames1[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    } else if (this.comboLevel == 2) {
                        this.directGraphics.drawImage(this.partImages[this.comboFrames2[this.attackFrame]], this.playerX - this.frameOffsetX[this.comboFrames2[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames2[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    } else if (this.comboLevel == 3) {
                        this.directGraphics.drawImage(this.partImages[this.comboFrames3[this.attackFrame]], this.playerX - this.frameOffsetX[this.comboFrames3[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames3[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    } else if (this.comboLevel == 4) {
                        this.directGraphics.drawImage(this.partImages[this.comboFrames4[this.attackFrame]], this.playerX - this.frameOffsetX[this.comboFrames4[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames4[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    break;
                case 10:
                    this.directGraphics.drawImage(this.armImages[0], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                    break;
                case 11:
                    this.directGraphics.drawImage(this.armImages[0], this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    break;
                case 12:
                    if (this.hurtFrame <= 6) {
                        // hurtFrame 0 to 6 gives frames 0 to 3, two steps each (6 gives 3); higher
                        // values hold frame 3.
                        g.drawImage(this.armImages[this.hurtFrame / 2], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        g.drawImage(this.armImages[3], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    break;
                case 13:
                    if (this.hurtFrame <= 6) {
                        this.directGraphics.drawImage(this.armImages[this.hurtFrame / 2], this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    } else {
                        this.directGraphics.drawImage(this.armImages[3], this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    break;
                case 14:
                    // Three trailing copies follow the move, each at a stored position. They
                    // vanish in turn after attackFrame 8, 10 and 12. Each copy's image index is its
                    // lagged step clamped to 0 or 1; attackFrame 2 gives 1, 0 and 0, the last
                    // clamped up from -1.
                    this.tempIndex = this.attackFrame;

                    if (this.attackFrame <= 8) {
                        this.tempIndex = this.attackFrame - 1;
                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.attackKind == 1) {
                            // The first copy uses trailX1 as x and trailY1 as y, plus the chosen
                            // image's wheel offset.
                            this.directGraphics.drawImage(this.trailFrames[0 + this.tempIndex], this.trailX1 + this.altOffsetX[0 + this.tempIndex] - this.cameraX, this.trailY1 + this.altOffsetY[0 + this.tempIndex] - this.cameraY,
                                    Graphics.TOP | Graphics.LEFT, 0);
                        } else if (this.attackKind == 2) {
                            this.directGraphics.drawImage(this.trailFrames[2], this.trailX1 + this.altOffsetX[2] - this.cameraX, this.trailY1 + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                        }
                    }

                    // The second copy, at trailX2 and trailY2, lags one step behind the first.
                    if (this.attackFrame <= 10) {
                        this.tempIndex = this.attackFrame - 2;
                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.attackKind == 1) {
                            this.directGraphics.drawImage(this.trailFrames[0 + this.tempIndex], this.trailX2 + this.altOffsetX[0 + this.tempIndex] - this.cameraX, this.trailY2 + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                        } else if (this.attackKind == 2) {
                            this.directGraphics.drawImage(this.trailFrames[2], this.trailX2 + this.altOffsetX[2] - this.cameraX, this.trailY2 + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                        }
                    }

                    // The third copy, at trailX3 and trailY3, lags two steps behind the first.
                    if (this.attackFrame <= 12) {
                        this.tempIndex = this.attackFrame - 3;
                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.attackKind == 1) {
                            this.directGraphics.drawImage(this.trailFrames[0 + this.tempIndex], this.trailX3 + this.altOffsetX[0 + this.tempIndex] - this.cameraX, this.trailY3 + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.LEFT,
                                    0);
                        } else if (this.attackKind == 2) {
                            this.directGraphics.drawImage(this.trailFrames[2], this.trailX3 + this.altOffsetX[2] - this.cameraX, this.trailY3 + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                        }
                    }

                    // The body part is drawn after the copies so it overlays them; attackKind 1 reads
                    // bodySlots and attackKind 2 reads altBodySlots, both at attackFrame.
                    if (this.attackKind == 1) {
                        this.directGraphics.drawImage(this.partImages[this.bodySlots[this.attackFrame]], this.playerX + this.frameOffsetX[this.bodySlots[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.bodySlots[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT,
                                0);
                    } else if (this.attackKind == 2) {
                        this.directGraphics.drawImage(this.partImages[this.altBodySlots[this.attackFrame]], this.playerX + this.frameOffsetX[this.altBodySlots[this.attackFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.altBodySlots[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                    }
                    break;
                case 15:
                    this.tempIndex = this.attackFrame;

                    if (this.attackFrame <= 8) {
                        this.tempIndex = this.attackFrame - 1;
                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.attackKind == 1) {
                            // Mirrored copies subtract the wheel offset from position +
                            // playerWidth and use the top-right anchor, the same rule as pose 9.
                            this.directGraphics.drawImage(this.trailFrames[0 + this.tempIndex], this.trailX1 - this.altOffsetX[0 + this.tempIndex] + this.playerWidth - this.cameraX, this.trailY1 + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.RIGHT,
                                    DirectGraphics.FLIP_HORIZONTAL);
                        } else if (this.attackKind == 2) {
                            this.directGraphics.drawImage(this.trailFrames[2], this.trailX1 - this.altOffsetX[2] + this.playerWidth - this.cameraX, this.trailY1 + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }

                    if (this.attackFrame <= 10) {
                        this.tempIndex = this.attackFrame - 2;
                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.attackKind == 1) {
                            this.directGraphics.drawImage(this.trailFrames[0 + this.tempIndex], this.trailX2 - this.altOffsetX[0 + this.tempIndex] + this.playerWidth - this.cameraX, this.trailY2 + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.RIGHT,
                                    DirectGraphics.FLIP_HORIZONTAL);
                        } else if (this.attackKind == 2) {
                            this.directGraphics.drawImage(this.trailFrames[2], this.trailX2 - this.altOffsetX[2] + this.playerWidth - this.cameraX, this.trailY2 + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }

                    if (this.attackFrame <= 12) {
                        this.tempIndex = this.attackFrame - 3;
                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.attackKind == 1) {
                            this.directGraphics.drawImage(this.trailFrames[0 + this.tempIndex], this.trailX3 - this.altOffsetX[0 + this.tempIndex] + this.playerWidth - this.cameraX, this.trailY3 + this.altOffsetY[0 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.RIGHT,
                                    DirectGraphics.FLIP_HORIZONTAL);
                        } else if (this.attackKind == 2) {
                            this.directGraphics.drawImage(this.trailFrames[2], this.trailX3 - this.altOffsetX[2] + this.playerWidth - this.cameraX, this.trailY3 + this.altOffsetY[2] - this.cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }

                    if (this.attackKind == 1) {
                        this.directGraphics.drawImage(this.partImages[this.bodySlots[this.attackFrame]], this.playerX - this.frameOffsetX[this.bodySlots[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.bodySlots[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT,
                                DirectGraphics.FLIP_HORIZONTAL);
                    } else if (this.attackKind == 2) {
                        this.directGraphics.drawImage(this.partImages[this.altBodySlots[this.attackFrame]], this.playerX - this.frameOffsetX[this.altBodySlots[this.attackFrame]] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[this.altBodySlots[this.attackFrame]] - this.cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    break;
                case 16:
                    // Unmirrored bullet art sits bulletOffsets[attackFrame] pixels left of playerX;
                    // pose 17 puts it that far right of the player's right edge.
                    this.directGraphics.drawImage(this.bulletImages[this.attackFrame], this.playerX - this.bulletOffsets[this.attackFrame] - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                    break;
                case 17:
                    this.directGraphics.drawImage(this.bulletImages[this.attackFrame], this.playerX + this.playerWidth + this.bulletOffsets[this.attackFrame] - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    break;
                case 18:
                    // The part-4 image at trailX1 and trailY1 shows through step 8 but is skipped
                    // on steps 5 and 7, which makes it blink.
                    if (this.attackFrame <= 8 && this.attackFrame != 5 && this.attackFrame != 7) {
                        this.directGraphics.drawImage(this.partImages[4], this.trailX1 + this.frameOffsetX[4] - this.cameraX, this.trailY1 + this.frameOffsetY[4] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                    }

                    // From step 9 on, steps 9, 10 and 11 pick partImages 6, 7 and 8, and later
                    // steps hold 8. Earlier steps give a negative index and skip the draw.
                    this.tempIndex = this.attackFrame - 9;
                    if (this.tempIndex > 2) {
                        this.tempIndex = 2;
                    }

                    if (this.tempIndex >= 0) {
                        this.directGraphics.drawImage(this.partImages[6 + this.tempIndex], this.playerX + this.frameOffsetX[6 + this.tempIndex] - this.cameraX, this.playerY + this.frameOffsetY[6 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.LEFT, 0);
                    }
                    break;
                case 19:
                    if (this.attackFrame <= 8 && this.attackFrame != 5 && this.attackFrame != 7) {
                        this.directGraphics.drawImage(this.partImages[4], this.trailX1 - this.frameOffsetX[4] + this.playerWidth - this.cameraX, this.trailY1 + this.frameOffsetY[4] - this.cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    }

                    this.tempIndex = this.attackFrame - 9;
                    if (this.tempIndex > 2) {
                        this.tempIndex = 2;
                    }

                    if (this.tempIndex >= 0) {
                        this.directGraphics.drawImage(this.partImages[6 + this.tempIndex], this.playerX - this.frameOffsetX[6 + this.tempIndex] + this.playerWidth - this.cameraX, this.playerY + this.frameOffsetY[6 + this.tempIndex] - this.cameraY, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    break;
                case 20:
                    // Poses 20 and 21 draw bossImage in place of the player sprite.
                    this.directGraphics.drawImage(this.bossImage, this.playerX - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                    break;
                case 21:
                    this.directGraphics.drawImage(this.bossImage, this.playerX + this.playerWidth - this.cameraX, this.playerY - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    break;
                default:
                    break;
            }
        }

        // projectiles and effects
        for (i = 0; i < 30; ++i) {
            // An active slot is drawn according to projectileKind. Kind 2 and kinds above 13 draw
            // nothing, as does any subkind that no branch matches.
            if (this.projectileActive[i]) {
                // Kinds 0, 1, 3 and 4 use projectileImages[kind] with the bottom-left anchor: subkind
                // 5 draws it unflipped and subkind 2 mirrored.
                if (this.projectileKind[i] < 5 && this.projectileKind[i] != 2) {
                    if (this.projectileDir[i] == 5) {
                        this.directGraphics.drawImage(this.projectileImages[this.projectileKind[i]], this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                    } else if (this.projectileDir[i] == 2) {
                        this.directGraphics.drawImage(this.projectileImages[this.projectileKind[i]], this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                } else if (this.projectileKind[i] >= 5 && this.projectileKind[i] <= 11) {
                    // Kinds 5 to 11 share one shot image centred on the point, turned by the
                    // subkind: 1 gives 90, 2 gives a mirror, 5 gives none and 6 gives 270.
                    switch (this.projectileDir[i]) {
                        case 1:
                            this.directGraphics.drawImage(this.shotImage, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.ROTATE_90);
                            break;
                        case 2:
                            this.directGraphics.drawImage(this.shotImage, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
                            break;
                        case 5:
                            this.directGraphics.drawImage(this.shotImage, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, 0);
                            break;
                        case 6:
                            this.directGraphics.drawImage(this.shotImage, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.ROTATE_270);
                            break;
                        // Subkinds 2001 to 2004 switch to shotAltImage with rotations 0, 90, 270
                        // and 180.
                        case 2001:
                            this.directGraphics.drawImage(this.shotAltImage, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, 0);
                            break;
                        case 2002:
                            this.directGraphics.drawImage(this.shotAltImage, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.ROTATE_90);
                            break;
                        case 2003:
                            this.directGraphics.drawImage(this.shotAltImage, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.ROTATE_270);
                            break;
                        case 2004:
                            this.directGraphics.drawImage(this.shotAltImage, this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.ROTATE_180);
                    }
                } else if (this.projectileKind[i] == 12) {
                    // projectileHoldTimer 0 draws frame 0 centred; any other value draws a random frame
                    // anchored at the bottom centre.
                    if (this.projectileHoldTimer[i] == 0) {
                        this.directGraphics.drawImage(this.bulletSprites[0], this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.VCENTER | Graphics.HCENTER, 0);
                    } else {
                        // Math.abs of nextInt() % 2 is always 0 or 1, because a negative remainder
                        // is -1, so the index stays in range.
                        this.directGraphics.drawImage(this.bulletSprites[Math.abs(this.random.nextInt() % 2)], this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.BOTTOM | Graphics.HCENTER, 0);
                    }
                } else if (this.projectileKind[i] == 13) {
                    if (this.projectileDir[i] == 5) {
                        // Subkind 5 is anchored at its bottom-right, unlike the mirrored subkind
                        // 2, which is anchored at its bottom-left.
                        this.directGraphics.drawImage(this.projectileImages[this.projectileKind[i]], this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                    } else if (this.projectileDir[i] == 2) {
                        this.directGraphics.drawImage(this.projectileImages[this.projectileKind[i]], this.projectileX[i] - this.cameraX, this.projectileY[i] - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                }
            }
        }

        if (this.particleTicks > 0) {
            for (i = 0; i < 20; ++i) {
                // These are screen coordinates; no camera offset is applied.
                this.directGraphics.drawImage(this.bulletSprites[0], this.rainX[i], this.rainY[i], Graphics.VCENTER | Graphics.HCENTER, 0);
            }
        }

        // records of three ints: kind, y, x
        for (i = 0; this.decorData[i * 3] != 0 && i < 19; ++i) {
            // The loop stops at the first record whose kind is 0, or after 19 records. A record is
            // drawn only while its screen x lies strictly between -100 and 236.
            if (this.decorData[i * 3] == 51 && this.decorData[i * 3 + 2] - this.cameraX > -100 && this.decorData[i * 3 + 2] - this.cameraX < 236) {
                // Kind 51 draws barImage twice, the second 51 pixels further right and mirrored,
                // so the halves form one symmetric object. Both have their bottom edge 8 pixels
                // below the stored y.
                this.directGraphics.drawImage(this.barImage, this.decorData[i * 3 + 2] - this.cameraX, this.decorData[i * 3 + 1] + 8 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
                this.directGraphics.drawImage(this.barImage, this.decorData[i * 3 + 2] + 51 - this.cameraX, this.decorData[i * 3 + 1] + 8 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            }

            // Kind 25 draws the spike left-anchored and unflipped; kind 26 draws it right-anchored
            // and mirrored at the same point.
            if (this.decorData[i * 3] == 25 && this.decorData[i * 3 + 2] - this.cameraX > -100 && this.decorData[i * 3 + 2] - this.cameraX < 236) {
                this.directGraphics.drawImage(this.spikeImage2, this.decorData[i * 3 + 2] - this.cameraX, this.decorData[i * 3 + 1] + 8 - this.cameraY, Graphics.BOTTOM | Graphics.LEFT, 0);
            }

            if (this.decorData[i * 3] == 26 && this.decorData[i * 3 + 2] - this.cameraX > -100 && this.decorData[i * 3 + 2] - this.cameraX < 236) {
                this.directGraphics.drawImage(this.spikeImage2, this.decorData[i * 3 + 2] - this.cameraX, this.decorData[i * 3 + 1] + 8 - this.cameraY, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
            }
        }

        // darken everything outside a window around the player
        if (this.isBossLevel) {
            // The target image is drawn twice at the player's centre: once with its right edge
            // there and once mirrored with its left edge there, so the halves meet.
            g.drawImage(this.targetImage, this.playerX + this.playerWidth / 2 - this.cameraX, this.playerY - this.playerHeight / 2 - this.cameraY, Graphics.VCENTER | Graphics.RIGHT);
            this.directGraphics.drawImage(this.targetImage, this.playerX + this.playerWidth / 2 - this.cameraX, this.playerY - this.playerHeight / 2 - this.cameraY, Graphics.VCENTER | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            g.setColor(0, 0, 0);
            // Four black rectangles leave a 148 by 148 window centred on the player. With the
            // centre at screen (88, 104), the top band is 30 pixels tall, the left band is 14
            // wide, and the bottom and right bands start at y 178 and x 162. A non-positive width
            // or height draws nothing, so a band disappears when the window reaches the screen
            // edge.
            g.fillRect(0, 0, 176, this.playerY - this.playerHeight / 2 - 74 - this.cameraY);
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.playerX + this.playerWidth / 2 - 74 - this.cameraX, 208);
            g.setColor(0, 0, 0);
            g.fillRect(0, this.playerY - this.playerHeight / 2 + 74 - this.cameraY, 176, 208);
            g.setColor(0, 0, 0);
            g.fillRect(this.playerX + this.playerWidth / 2 + 74 - this.cameraX, 0, 176, 208);
        }

        // minimap
        if (this.mapType == 1 || this.mapType == 8 || this.mapType == 10) {
            // This colour stays set for the frame, the stage name and the terrain lines that
            // follow.
            g.setColor(114, 43, 4);
        } else {
            g.setColor(200, 200, 200);
        }

        // The frame is 2 pixels wider and 4 pixels taller than the scaled map area.
        g.drawRect(this.mapX, this.mapY, this.mapWidth + 2, this.mapHeight + 4);
        g.setFont(this.smallFont);
        // stageIndex 0 has no name; stage n shows stageNames[n - 1], top-centred at mapY +
        // mapHeight + 8.
        if (this.stageIndex - 1 >= 0) {
            g.drawString(" " + stageNames[this.stageIndex - 1], this.mapX + this.mapWidth / 2, this.mapY + this.mapHeight + 8, Graphics.TOP | Graphics.HCENTER);
        }

        // World x is scaled as x * mapWidth / levelWidth, truncated: with mapWidth 44 and
        // levelWidth 1760, x 880 maps to 22. Even kinds below 90 draw a segment on the mapUpperRowY
        // row with vertical ticks to the mapMidRowY row at both ends. Odd kinds draw the segment
        // alone, and kinds 90 and up are left off.
        for (i = 0; i < this.barriersUpper.length / 3; ++i) {
            if (this.barriersUpper[i * 3] < 90 && this.barriersUpper[i * 3] % 2 == 0) {
                g.drawLine(this.mapX + this.barriersUpper[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY, this.mapX + this.barriersUpper[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY);
                g.drawLine(this.mapX + this.barriersUpper[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY, this.mapX + this.barriersUpper[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY);
                g.drawLine(this.mapX + this.barriersUpper[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY, this.mapX + this.barriersUpper[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY);
            }

            if (this.barriersUpper[i * 3] < 90 && this.barriersUpper[i * 3] % 2 == 1) {
                g.drawLine(this.mapX + this.barriersUpper[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY, this.mapX + this.barriersUpper[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapUpperRowY);
            }
        }

        // Same scheme on the next row: segments on the mapMidRowY row, with ticks reaching the
        // mapBottomRowY row.
        for (i = 0; i < this.barriersMid.length / 3; ++i) {
            if (this.barriersMid[i * 3] < 90 && this.barriersMid[i * 3] % 2 == 0) {
                g.drawLine(this.mapX + this.barriersMid[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY, this.mapX + this.barriersMid[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY);
                g.drawLine(this.mapX + this.barriersMid[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY, this.mapX + this.barriersMid[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY);
                g.drawLine(this.mapX + this.barriersMid[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY, this.mapX + this.barriersMid[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY);
            }

            if (this.barriersMid[i * 3] < 90 && this.barriersMid[i * 3] % 2 == 1) {
                g.drawLine(this.mapX + this.barriersMid[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY, this.mapX + this.barriersMid[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapMidRowY);
            }
        }

        // The last row draws segments only, on the mapBottomRowY row, so even and odd kinds look the
        // same.
        for (i = 0; i < this.barriersGround.length / 3; ++i) {
            if (this.barriersGround[i * 3] < 90 && this.barriersGround[i * 3] % 2 == 0) {
                g.drawLine(this.mapX + this.barriersGround[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY, this.mapX + this.barriersGround[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY);
            }

            if (this.barriersGround[i * 3] < 90 && this.barriersGround[i * 3] % 2 == 1) {
                g.drawLine(this.mapX + this.barriersGround[i * 3 + 1] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY, this.mapX + this.barriersGround[i * 3 + 2] * this.mapWidth / this.levelWidth, this.mapY + this.mapBottomRowY);
            }
        }

        // Every alive slot below kind 90, pickups included, becomes a red dot. Y is scaled as y *
        // mapHeight / 170, so y 85 on a 12-pixel map lands 6 pixels down.
        for (i = 0; i < 20; ++i) {
            if (this.enemyAlive[i] && this.enemyType2[i] < 90) {
                g.setColor(255, 0, 0);
                g.drawRect(this.mapX + this.enemyX[i] * this.mapWidth / this.levelWidth, this.mapY + this.enemyY[i] * this.mapHeight / 170, 2, 2);
            }
        }

        for (i = 0; i < 10; ++i) {
            if (this.doorActive[i]) {
                g.setColor(255, 255, 0);
                g.drawRect(this.mapX + this.doorX[i] * this.mapWidth / this.levelWidth, this.mapY + this.doorY[i] * this.mapHeight / 170, 2, 2);
            }
        }

        g.setColor(0, 255, 0);
        // The player dot is clamped. A negative playerY puts it on the top edge, and a playerY
        // above 170 puts it at mapY + 12, a fixed offset rather than one based on mapHeight.
        if (this.playerY >= 0 && this.playerY <= 170) {
            g.drawRect(this.mapX + this.playerX * this.mapWidth / this.levelWidth, this.mapY + this.playerY * this.mapHeight / 170, 2, 2);
        }

        if (this.playerY < 0) {
            g.drawRect(this.mapX + this.playerX * this.mapWidth / this.levelWidth, this.mapY, 2, 2);
        }

        if (this.playerY > 170) {
            g.drawRect(this.mapX + this.playerX * this.mapWidth / this.levelWidth, this.mapY + 12, 2, 2);
        }

        // The counter is drawn top-centred on the 176-pixel width.
        if (this.countdownActive) {
            g.setColor(255, 255, 255);
            g.setFont(this.smallFont);
            g.drawString(this.countdownLeft + "", 88, 0, Graphics.TOP | Graphics.HCENTER);
        }

        // status bars
        g.setColor(255, 255, 255);
        // The lives text anchors its bottom-left at x 80, y 187, just above the upper bar.
        g.setFont(this.smallFont);
        g.drawString("x " + this.lives, 80, 187, Graphics.BOTTOM | Graphics.LEFT);
        // Two black rectangles, the second a pixel wider and two shorter, give the 90-pixel bar a
        // dark edge. The three blue rectangles then shade it from dark to light toward the middle
        // row.
        g.setColor(0, 0, 0);
        g.fillRect(32, 187, 90, 7);
        g.fillRect(32, 188, 91, 5);
        g.setColor(0, 0, 151);
        g.fillRect(32, 188, 90, 5);
        g.setColor(10, 10, 215);
        g.fillRect(32, 189, 90, 3);
        g.setColor(45, 45, 226);
        g.fillRect(32, 190, 90, 1);
        // Without poweredUp, actionFrame shows in green only while fireHeld is set. actionFrame 25 fills 25 *
        // 9 / 5 = 45 pixels, and anything above 50 is drawn as the full 90.
        if (!this.poweredUp) {
            if (this.fireHeld) {
                if (this.actionFrame <= 50) {
                    g.setColor(2, 100, 2);
                    g.fillRect(32, 188, this.actionFrame * 9 / 5, 5);
                    g.setColor(2, 145, 2);
                    g.fillRect(32, 189, this.actionFrame * 9 / 5, 3);
                    g.setColor(10, 185, 10);
                    g.fillRect(32, 190, this.actionFrame * 9 / 5, 1);
                } else {
                    g.setColor(2, 100, 2);
                    g.fillRect(32, 188, 90, 5);
                    g.setColor(2, 145, 2);
                    g.fillRect(32, 189, 90, 3);
                    g.setColor(10, 185, 10);
                    g.fillRect(32, 190, 90, 1);
                }
            }
        } else {
            // With poweredUp, the green gauge shows powerTimer (250 gives 45 pixels). While
            // fireHeld is set, a red actionFrame gauge is drawn over it with no cap at 50.
            g.setColor(2, 100, 2);
            g.fillRect(32, 188, this.powerTimer * 9 / 50, 5);
            g.setColor(2, 145, 2);
            g.fillRect(32, 189, this.powerTimer * 9 / 50, 3);
            g.setColor(10, 185, 10);
            g.fillRect(32, 190, this.powerTimer * 9 / 50, 1);
            if (this.fireHeld) {
                g.setColor(157, 8, 13);
                g.fillRect(32, 188, this.actionFrame * 9 / 5, 5);
                g.setColor(196, 20, 27);
                g.fillRect(32, 189, this.actionFrame * 9 / 5, 3);
                g.setColor(237, 27, 35);
                g.fillRect(32, 190, this.actionFrame * 9 / 5, 1);
            }
        }

        // Icons run right from x 125 in 17-pixel steps, with their bottom edge on y 194; a
        // lingzhiCount of 0 or less draws none.
        for (i = 1; i <= this.lingzhiCount; ++i) {
            g.drawImage(this.lifeIcons[4], 108 + i * 17, 194, Graphics.BOTTOM | Graphics.LEFT);
        }

        // The lower bar is 140 pixels wide with the same outline scheme; it is red underneath, so
        // lost health shows as red on the right.
        g.setColor(0, 0, 0);
        g.fillRect(32, 194, 140, 7);
        g.fillRect(32, 195, 141, 5);
        g.setColor(157, 8, 13);
        g.fillRect(32, 195, 140, 5);
        g.setColor(196, 20, 27);
        g.fillRect(32, 196, 140, 3);
        g.setColor(237, 27, 35);
        g.fillRect(32, 197, 140, 1);
        g.setColor(169, 147, 0);
        // A health of 70 covers half the bar, and 0 or less leaves it all red.
        g.fillRect(32, 195, this.health, 5);
        g.setColor(235, 204, 2);
        g.fillRect(32, 196, this.health, 3);
        g.setColor(255, 229, 55);
        g.fillRect(32, 197, this.health, 1);
        // Drawn last in this block, with its bottom on y 208, the bottom edge of the drawing area.
        g.drawImage(this.bottomBarImage, 0, 208, Graphics.BOTTOM | Graphics.LEFT);

        // health bar of the focused enemy, three layered colours of 10 points each
        if (this.focusEnemy >= 0 && this.enemyAlive[this.focusEnemy]) {
            // A black backing 71 pixels wide sits behind any non-negative value; a negative value
            // shows only the face image.
            if (this.enemyHealth[this.focusEnemy] >= 0) {
                g.setColor(0, 0, 0);
                g.fillRect(99, 1, 71, 5);
            }

            // Above 20, the bar is blue underneath with a green segment ending at x 170. Value 25
            // gives a 35-pixel segment from x 135 to 170.
            if (this.enemyHealth[this.focusEnemy] > 20) {
                g.setColor(0, 0, 151);
                g.fillRect(100, 1, 70, 5);
                g.setColor(10, 10, 215);
                g.fillRect(100, 2, 70, 3);
                g.setColor(45, 45, 226);
                g.fillRect(100, 3, 70, 1);
                g.setColor(2, 100, 2);
                g.fillRect(100 + (30 - this.enemyHealth[this.focusEnemy]) * 7, 1, (this.enemyHealth[this.focusEnemy] - 20) * 7, 5);
                g.setColor(2, 145, 2);
                g.fillRect(100 + (30 - this.enemyHealth[this.focusEnemy]) * 7, 2, (this.enemyHealth[this.focusEnemy] - 20) * 7, 3);
                g.setColor(10, 185, 10);
                g.fillRect(100 + (30 - this.enemyHealth[this.focusEnemy]) * 7, 3, (this.enemyHealth[this.focusEnemy] - 20) * 7, 1);
            } else if (this.enemyHealth[this.focusEnemy] > 10) {
                g.setColor(169, 147, 0);
                g.fillRect(100, 1, 70, 5);
                g.setColor(235, 204, 2);
                g.fillRect(100, 2, 70, 3);
                g.setColor(255, 229, 55);
                g.fillRect(100, 3, 70, 1);
                g.setColor(0, 0, 151);
                g.fillRect(100 + (20 - this.enemyHealth[this.focusEnemy]) * 7, 1, (this.enemyHealth[this.focusEnemy] - 10) * 7, 5);
                g.setColor(10, 10, 215);
                g.fillRect(100 + (20 - this.enemyHealth[this.focusEnemy]) * 7, 2, (this.enemyHealth[this.focusEnemy] - 10) * 7, 3);
                g.setColor(45, 45, 226);
                g.fillRect(100 + (20 - this.enemyHealth[this.focusEnemy]) * 7, 3, (this.enemyHealth[this.focusEnemy] - 10) * 7, 1);
            } else if (this.enemyHealth[this.focusEnemy] >= 0) {
                g.setColor(157, 8, 13);
                g.fillRect(100, 1, 70, 5);
                g.setColor(196, 20, 27);
                g.fillRect(100, 2, 70, 3);
                g.setColor(237, 27, 35);
                g.fillRect(100, 3, 70, 1);
                g.setColor(169, 147, 0);
                g.fillRect(100 + (10 - this.enemyHealth[this.focusEnemy]) * 7, 1, this.enemyHealth[this.focusEnemy] * 7, 5);
                g.setColor(235, 204, 2);
                g.fillRect(100 + (10 - this.enemyHealth[this.focusEnemy]) * 7, 2, this.enemyHealth[this.focusEnemy] * 7, 3);
                g.setColor(255, 229, 55);
                g.fillRect(100 + (10 - this.enemyHealth[this.focusEnemy]) * 7, 3, this.enemyHealth[this.focusEnemy] * 7, 1);
            }

            // The face is chosen from the slot's art set, enemyType2 % 10, not from the bar value,
            // and is anchored top-right against x 176.
            if (this.enemyType2[this.focusEnemy] % 10 <= 2) {
                g.drawImage(this.lowHpFace, 176, 0, Graphics.TOP | Graphics.RIGHT);
            } else if (this.enemyType2[this.focusEnemy] % 10 >= 6) {
                g.drawImage(this.highHpFace, 176, 0, Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawImage(this.midHpFace, 176, 0, Graphics.TOP | Graphics.RIGHT);
            }
        }

        for (i = 0; i < 7; ++i) {
            if (this.flags[i]) {
                // Top-left anchor at the left edge, 15 pixels apart from y 50; an unset flag
                // leaves a gap in the column.
                g.drawImage(this.flagIcons[i], 0, 50 + i * 15, Graphics.TOP | Graphics.LEFT);
            }
        }

        // speech bubble, up to three lines of 10 characters
        if (this.messageShown && !this.bubbleHidden) {
            g.setColor(0, 0, 0);
            g.setFont(this.smallFont);
            // The box and the text share bubbleX as their centre. Text lines are top-centred a
            // line apart, starting half a line below the box top.
            if (this.message.length() <= 10) {
                g.fillRoundRect(this.bubbleX - this.bubbleCharWidth * 6, this.bubbleY - this.lineHeight, this.bubbleCharWidth * 12, this.lineHeight * 2, 3, 3);
                g.setColor(255, 255, 255);
                g.drawRoundRect(this.bubbleX - this.bubbleCharWidth * 6, this.bubbleY - this.lineHeight, this.bubbleCharWidth * 12, this.lineHeight * 2, 3, 3);
                g.drawString(this.message, this.bubbleX, this.bubbleY - this.lineHeight / 2, Graphics.TOP | Graphics.HCENTER);
            } else if (this.message.length() <= 20) {
                g.fillRoundRect(this.bubbleX - this.bubbleCharWidth * 6, this.bubbleY - this.lineHeight * 3 / 2, this.bubbleCharWidth * 12, this.lineHeight * 3, 3, 3);
                g.setColor(255, 255, 255);
                g.drawRoundRect(this.bubbleX - this.bubbleCharWidth * 6, this.bubbleY - this.lineHeight * 3 / 2, this.bubbleCharWidth * 12, this.lineHeight * 3, 3, 3);
                g.drawSubstring(this.message, 0, 10, this.bubbleX, this.bubbleY - this.lineHeight, Graphics.TOP | Graphics.HCENTER);
                g.drawSubstring(this.message, 10, this.message.length() - 10, this.bubbleX, this.bubbleY, Graphics.TOP | Graphics.HCENTER);
            } else if (this.message.length() <= 30) {
                g.fillRoundRect(this.bubbleX - this.bubbleCharWidth * 6, this.bubbleY - this.lineHeight * 2, this.bubbleCharWidth * 12, this.lineHeight * 4, 3, 3);
                g.setColor(255, 255, 255);
                g.drawRoundRect(this.bubbleX - this.bubbleCharWidth * 6, this.bubbleY - this.lineHeight * 2, this.bubbleCharWidth * 12, this.lineHeight * 4, 3, 3);
                g.drawSubstring(this.message, 0, 10, this.bubbleX, this.bubbleY - this.lineHeight * 3 / 2, Graphics.TOP | Graphics.HCENTER);
                g.drawSubstring(this.message, 10, 10, this.bubbleX, this.bubbleY - this.lineHeight / 2, Graphics.TOP | Graphics.HCENTER);
                g.drawSubstring(this.message, 20, this.message.length() - 20, this.bubbleX, this.bubbleY + this.lineHeight / 2, Graphics.TOP | Graphics.HCENTER);
            }
        }

        // curtain transition with loading text
        if (this.busy) {
            // Side panels are 11 pixels per step below 16: exitTimer 16 gives width 0, 12 gives 44
            // each, and 8 gives 88 each, which meet in the middle of the 176-pixel width.
            if (this.exitTimer >= 8) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 11 * (16 - this.exitTimer), 208);
                g.fillRect(176 - 11 * (16 - this.exitTimer), 0, 11 * (16 - this.exitTimer), 208);
            }

            // Top and bottom bands are 13 pixels per step: 8 gives 104 each and covers the full
            // 208 height, and 0 draws nothing.
            if (this.exitTimer <= 8) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 13 * this.exitTimer);
                g.fillRect(0, 208 - 13 * this.exitTimer, 176, 13 * this.exitTimer);
            }

            // Only at exactly 8, when both curtain sets cover the screen, the text is drawn white
            // and bottom-centred on the screen's centre point.
            if (this.exitTimer == 8) {
                g.setColor(255, 255, 255);
                g.drawString("载入中" + "  ...", 88, 104, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }
}
