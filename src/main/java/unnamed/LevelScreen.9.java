/*
 * Draws one frame of a side-scrolling level and its HUD onto a MIDP Graphics. World objects are
 * shifted by cameraX/cameraY; the HUD is drawn at fixed screen positions. The draw order is
 * enemies and pickups, then the player, projectiles, shake particles, event markers, the minimap,
 * the status gauges, the boss gauge, badges, the speech bubble and the curtain overlay. Each later
 * layer paints over the earlier ones. All input comes from public fields that are filled
 * elsewhere. The drawing only reads them, except tempIndex, which it uses as scratch space during
 * a frame.
 */
package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All state lives in public mutable fields, and drawScene2 dereferences most of the arrays and
 * images without null checks. Every field it reaches for the current poses must therefore be set
 * before a repaint, or the JVM throws NullPointerException or ArrayIndexOutOfBoundsException.
 */
public final class LevelScreen extends BaseScreen {
   public int itemCount;
   public int direction;
   public Font smallFont;
   public Font font;
   public int charWidth;
   public int lineHeight;
   public int menuIndex = 0;
   public int coins;
   public int experience;
   /**
    * Used here only to pick between two panel images for effect kind 12, so that choice changes on
    * every repaint.
    */
   public Random random = new Random();
   /**
    * Starts at 1 and drives the fire animation: the frame is frameCounter / 3 % 3, and kind-89
    * fires are shown only while frameCounter % 30 is below 15.
    */
   public int frameCounter = 1;
   /**
    * World-to-screen offset. It is subtracted from every world coordinate; HUD elements never use
    * it.
    */
   public int cameraX;
   public int cameraY;
   /**
    * When true, the speech bubble stays hidden even if bubbleVisible is set.
    */
   public boolean alternateLayout;
   /**
    * Scratch value overwritten during the trail and flash poses; it carries no meaning from one
    * frame to the next.
    */
   public int tempIndex;
   public int actionFrame;
   /**
    * Added to playerX to give the right-edge anchor for mirrored player poses, so it acts as the
    * width of the player box.
    */
   public int fallThreshold;
   /**
    * Index into frameItems for poses 6 and 7.
    */
   public int animFrame;
   /**
    * Selects the player pose. In each even/odd pair the odd value draws the same images mirrored.
    */
   public int drawState;
   /**
    * Poses 0 and 1 draw only when this is 0. Poses 2 to 5 use half of it, so each image lasts two
    * steps.
    */
   public int animStep2;
   public int blinkTick2;
   /**
    * Chooses which of comboFrames0 to comboFrames4 drives poses 8 and 9. Any other value leaves
    * the player undrawn in those poses.
    */
   public int comboLevel;
   /**
    * Step counter for the multi-part player poses. It indexes comboFrames0-4, bodySlots,
    * altBodySlots, bannerSprites and ammoCounts, so each of those needs an entry for every value
    * it reaches.
    */
   public int dragStartFrame;
   public int[] comboFrames0;
   public int[] comboFrames1;
   public int[] comboFrames2;
   public int[] comboFrames3;
   public int[] comboFrames4;
   /**
    * Per-image offsets from the player origin, indexed by the same number as doorImages.
    */
   public int[] frameOffsetX;
   public int[] frameOffsetY;
   /**
    * Per-step doorImages index for the body in poses 14 and 15 when attackKind is 1. altBodySlots
    * plays the same role for attackKind 2.
    */
   public int[] bodySlots;
   public int[] altBodySlots;
   public Image[] doorImages;
   /**
    * Trail images: entries 0 and 1 serve attackKind 1 and entry 2 serves attackKind 2. altOffsetX
    * and altOffsetY hold their matching offsets.
    */
   public Image[] alternateSprites;
   public int[] altOffsetX;
   public int[] altOffsetY;
   /**
    * In poses 14 and 15 only the values 1 and 2 draw anything.
    */
   public int attackKind;
   /**
    * Frame counter for the bow poses 12 and 13.
    */
   public int actionFrame2;
   /**
    * Switches the upper gauge. When false it is a charge bar shown only while fireHeld. When true
    * it shows a green animDelay bar with a red charge overlay.
    */
   public boolean bossMode;
   /**
    * Read only in boss mode, scaled by 9/50; 500 fills the 90-pixel gauge.
    */
   public int animDelay;
   public int playerX;
   public int playerY;
   /**
    * Width in pixels of the yellow fill of the lower bar; 140 fills it.
    */
   public int energy;
   /**
    * Position of the flash in poses 18 and 19. dragStartY is used as the x coordinate and
    * dragStartX as the y coordinate.
    */
   public int dragStartY;
   public int dragStartX;
   /**
    * Position of the first trail in poses 14 and 15, with the same swapped use: dragLastY is x and
    * dragLastX is y.
    */
   public int dragLastY;
   public int dragLastX;
   /**
    * Position of the second trail, again with dragPrevY as x and dragPrevX as y.
    */
   public int dragPrevY;
   public int dragPrevX;
   /**
    * Vertical lift for enemy poses 10 and 11, indexed by npcX / 2 while npcX is at most 8, so it
    * needs at least five entries.
    */
   public int[] dropOffsets;
   /**
    * Twenty enemy slots. An inactive slot is drawn neither in the world nor on the minimap.
    */
   public boolean[] enemyActive;
   /**
    * Per-enemy pose from 0 to 21. For most pairs the odd value is the mirrored one; the 6/7 pair
    * is the other way round.
    */
   public int[] animState2;
   /**
    * Per-enemy type code. Below 50, the ones digit picks the sprite set. The values 51 and 52 are
    * alarms and 81 to 89 are special objects. Anything below 90 gets a minimap dot.
    */
   public int[] enemyAnim;
   /**
    * Only the boss slot is read here. Its value runs through three tiers of ten points each, with
    * 30 as the full gauge.
    */
   public int[] enemyHealth;
   /**
    * Slot of the boss enemy. A negative value hides the boss gauge and portrait.
    */
   public int bossIndex;
   public int[] enemyX;
   public int[] enemyY;
   /**
    * Per-enemy frame counter within the current pose. The altar branch also reads the entry at
    * index experience.
    */
   public int[] npcX;
   /**
    * Thirty projectile slots. dialogIds holds x, dialogPos holds y, dialogLength holds the kind,
    * animDelays holds the direction code and animFrames is a flag for kind 12.
    */
   public boolean[] bulletActive;
   public int[] dialogIds;
   public int[] dialogPos;
   public int[] dialogLength;
   public int[] animFrames;
   public int[] animDelays;
   public Image[] effectImages;
   /**
    * Ten minimap markers. doorY supplies the x coordinate and doorX the y coordinate.
    */
   public boolean[] doorActive;
   public int[] doorY;
   public int[] doorX;
   /**
    * Each life adds one banners[4] icon, stepping 17 pixels to the right.
    */
   public int extraLives;
   public Image[] banners;
   public int messageX;
   public int messageY;
   /**
    * When set, battleRound is printed at the top centre of the screen.
    */
   public boolean hasExtra;
   public int battleRound;
   /**
    * One-based index into roomNames for the minimap caption; 0 shows no caption.
    */
   public int levelIndex;
   public Image[] frameHeroes;
   public Image[] backFrames;
   public Image[] frameItems;
   public Image[] bowImages;
   public Image[] bannerSprites;
   /**
    * Horizontal shift for each step of poses 16 and 17, indexed by dragStartFrame.
    */
   public int[] ammoCounts;
   public Image cursorImage2;
   public Image[] enemyFrames;
   public Image[][] doorSprites;
   public Image[][] enemyWalkFrames;
   public Image[] doorOpenImages;
   public Image[] doorCloseImages;
   public Image[][] bombFrames;
   public Image[] alarmImages;
   public Image[] fireImages;
   public Image[] imagePanels;
   public Image[] altarSprites;
   public Image bigIcon;
   public boolean fireHeld;
   public Image imageMenuBg;
   public Image bulletSprite;
   public Image cancelImage;
   public Image imageCredits;
   public Image imageSmoke;
   public Image hintIcon;
   public Image helpIcon;
   /**
    * Turns on the curtain overlay, which is drawn last, over everything else.
    */
   public boolean fading;
   public boolean bubbleVisible;
   /**
    * Seven flags; each set flag shows the matching badgeImages entry.
    */
   public boolean[] colorUnlocked;
   public Image[] badgeImages;
   public String messageText;
   /**
    * While positive, twenty imagePanels[0] particles are drawn at shakeX/shakeY in screen
    * coordinates.
    */
   public int shakeTimer;
   public int[] shakeX;
   public int[] shakeY;
   /**
    * Curtain step, meaningful from 0 to 16; 8 is the fully closed frame.
    */
   public int cursorRow2;
   /**
    * Types 1, 8 and 10 draw the minimap outline in brown; all others use grey.
    */
   public int mapType;
   /**
    * Used as the left x of the minimap box. hudY is its top, hudWidth its plotted width and
    * critRoll its plotted height.
    */
   public int elapsedTime;
   public int hudY;
   public int hudWidth;
   public int critRoll;
   /**
    * Vertical offset of the low barrier row inside the minimap. lineY2 and lineY3 are the offsets
    * of the middle and top rows.
    */
   public int dodgeRoll;
   public int lineY2;
   public int lineY3;
   /**
    * Barrier lists stored as triples of kind, start x and end x. Kinds of 90 and above are not
    * shown.
    */
   public int[] barriersTop;
   public int[] barriersMid;
   public int[] barriersLow;
   /**
    * Event triples of type, y and x. A type of 0 ends the list.
    */
   public int[] eventData;
   /**
    * World width used to scale x onto the minimap. It must not be zero, or the integer division
    * throws ArithmeticException.
    */
   public int levelWidth;

    /**
     * Paints the whole level view for one repaint. It reads the current field state and writes
     * only tempIndex. Each numeric anchor is a Graphics constant combination: 36 is BOTTOM|LEFT,
     * 40 is BOTTOM|RIGHT, 20 is TOP|LEFT, 24 is TOP|RIGHT, 3 is the centre, 33 is BOTTOM|HCENTER
     * and 17 is TOP|HCENTER. Transform 2 is Sprite.TRANS_MIRROR.
     */
    private void drawScene2(Graphics graphics) {
        // enemies within the visible range
        for (int i = 0; i < 20; i++) {
            // Culls slots by screen-relative x from -176 to 352, one 176-pixel screen width on
            // each side of the view. For example, enemyX 500 with cameraX 200 gives 300, which is
            // drawn. The enemyAnim < 50 test keeps alarm and special codes out of this switch.
            if (this.enemyActive[i] && this.enemyAnim[i] < 50 && this.enemyX[i] - this.cameraX > -176 && this.enemyX[i] - this.cameraX < 352) {
                switch (this.animState2[i]) {
                    case 0:
                        // Unmirrored standing frame, bottom-left anchored at the enemy position.
                        // The ones digit of enemyAnim picks the set, so a code of 23 uses
                        // enemyFrames[3].
                        graphics.drawImage(this.enemyFrames[this.enemyAnim[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        break;
                    case 1:
                        // Mirrored copy of pose 0. It is anchored bottom-right at enemyX + 28, so
                        // it covers the same area as pose 0 when the frame is 28 pixels wide.
                        graphics.drawRegion(this.enemyFrames[this.enemyAnim[i] % 10], 0, 0, this.enemyFrames[this.enemyAnim[i] % 10].getWidth(), this.enemyFrames[this.enemyAnim[i] % 10].getHeight(), 2, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        break;
                    case 2:
                        // Uses doorSprites frame npcX / 2, so each frame is held for two counts;
                        // npcX 5 shows frame 2.
                        graphics.drawImage(this.doorSprites[this.enemyAnim[i] % 10][this.npcX[i] / 2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        break;
                    case 3:
                        graphics.drawRegion(this.doorSprites[this.enemyAnim[i] % 10][this.npcX[i] / 2], 0, 0, this.doorSprites[this.enemyAnim[i] % 10][this.npcX[i] / 2].getWidth(), this.doorSprites[this.enemyAnim[i] % 10][this.npcX[i] / 2].getHeight(), 2, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        break;
                    case 4:
                        // Walk frames follow npcX directly, and from 4 onward the pose holds frame
                        // 3.
                        if (this.npcX[i] <= 3) {
                            graphics.drawImage(this.enemyWalkFrames[this.enemyAnim[i] % 10][this.npcX[i]], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        } else {
                            graphics.drawImage(this.enemyWalkFrames[this.enemyAnim[i] % 10][3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        }
                        break;
                    case 5:
                        if (this.npcX[i] <= 3) {
                            graphics.drawRegion(this.enemyWalkFrames[this.enemyAnim[i] % 10][this.npcX[i]], 0, 0, this.enemyWalkFrames[this.enemyAnim[i] % 10][this.npcX[i]].getWidth(), this.enemyWalkFrames[this.enemyAnim[i] % 10][this.npcX[i]].getHeight(), 2, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        } else {
                            graphics.drawRegion(this.enemyWalkFrames[this.enemyAnim[i] % 10][3], 0, 0, this.enemyWalkFrames[this.enemyAnim[i] % 10][3].getWidth(), this.enemyWalkFrames[this.enemyAnim[i] % 10][3].getHeight(), 2, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        }
                        break;
                    case 6:
                        // In this pair the even pose 6 is the mirrored one, drawn bottom-left at
                        // enemyX. Pose 7 is the plain image, drawn bottom-right at enemyX + 28.
                        graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][0], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][0].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][0].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        break;
                    case 7:
                        graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        break;
                    case 8:
                        // Maps the counter to 25 - npcX / 2. Counts 0-11 show door frame 0, and
                        // 12-33 fall to the default frame 2 on the ground. Then 34-35 lift by 10,
                        // 36-37 by 15, 38-43 by 20, 44-45 by 15 and 46-47 by 10. Finally 48-49
                        // show frame 1 and 50-51 show frame 0; anything above 51 gives a negative
                        // case and the default.
                        switch (25 - this.npcX[i] / 2) {
                            default:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                                break;
                            case 0:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][0], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][0].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][0].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                                break;
                            case 1:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][1], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][1].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][1].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                                break;
                            case 2:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, 36);
                                break;
                            case 3:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, 36);
                                break;
                            case 4:
                            case 5:
                            case 6:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 20, 36);
                                break;
                            case 7:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, 36);
                                break;
                            case 8:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, 36);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawRegion(this.doorSprites[this.enemyAnim[i] % 10][0], 0, 0, this.doorSprites[this.enemyAnim[i] % 10][0].getWidth(), this.doorSprites[this.enemyAnim[i] % 10][0].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                                break;
                        }
                        break;
                    case 9:
                        // Same arc as pose 8, but the frames are drawn unmirrored and anchored
                        // bottom-right at enemyX + 28.
                        switch (25 - this.npcX[i] / 2) {
                            default:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                                break;
                            case 0:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                                break;
                            case 1:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                                break;
                            case 2:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, 40);
                                break;
                            case 3:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, 40);
                                break;
                            case 4:
                            case 5:
                            case 6:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 20, 40);
                                break;
                            case 7:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, 40);
                                break;
                            case 8:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, 40);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawImage(this.doorSprites[this.enemyAnim[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                                break;
                        }
                        break;
                    case 10:
                        if (this.npcX[i] <= 4) {
                            // For npcX up to 4, uses frame npcX / 2 lifted by dropOffsets of the
                            // same index. From 5 to 8 it holds frame 2 with the lift from
                            // dropOffsets[2..4]. Above 8, frame 2 rests on the ground; for
                            // example, npcX 7 uses dropOffsets[3].
                            graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][this.npcX[i] / 2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][this.npcX[i] / 2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][this.npcX[i] / 2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.dropOffsets[this.npcX[i] / 2] - this.cameraY, 36);
                        } else if (this.npcX[i] <= 8) {
                            graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.dropOffsets[this.npcX[i] / 2] - this.cameraY, 36);
                        } else {
                            graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        }
                        break;
                    case 11:
                        if (this.npcX[i] <= 4) {
                            // Unmirrored variant of pose 10, anchored bottom-right at enemyX + 28.
                            graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][this.npcX[i] / 2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.dropOffsets[this.npcX[i] / 2] - this.cameraY, 40);
                        } else if (this.npcX[i] <= 8) {
                            graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.dropOffsets[this.npcX[i] / 2] - this.cameraY, 40);
                        } else {
                            graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        }
                        break;
                    case 12:
                        // A shorter sequence than pose 8. npcX 50-51 show frame 0 and 48-49 show
                        // frame 1 raised 10. Then 46-47 raise frame 2 by 15, 44-45 by 10, 42-43
                        // not at all, 40-41 by 10 and 38-39 not at all. Counts 0-11 show door
                        // frame 0, and the rest fall to the default frame 2 on the ground.
                        switch (25 - this.npcX[i] / 2) {
                            case 0:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][0], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][0].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][0].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                                break;
                            case 1:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][1], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][1].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][1].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, 36);
                                break;
                            case 2:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 15, 36);
                                break;
                            case 3:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, 36);
                                break;
                            case 4:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                                break;
                            case 5:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY - 10, 36);
                                break;
                            case 6:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                                break;
                            default:
                                graphics.drawRegion(this.bombFrames[this.enemyAnim[i] % 10][2], 0, 0, this.bombFrames[this.enemyAnim[i] % 10][2].getWidth(), this.bombFrames[this.enemyAnim[i] % 10][2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawRegion(this.doorSprites[this.enemyAnim[i] % 10][0], 0, 0, this.doorSprites[this.enemyAnim[i] % 10][0].getWidth(), this.doorSprites[this.enemyAnim[i] % 10][0].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                                break;
                        }
                        break;
                    case 13:
                        // Matches pose 12 unmirrored, except that the case-0 count draws frame 0
                        // and also frame 1 raised 10 pixels, one on top of the other.
                        switch (25 - this.npcX[i] / 2) {
                            default:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                                break;
                            case 0:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, 40);
                                break;
                            case 1:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][1], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, 40);
                                break;
                            case 2:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 15, 40);
                                break;
                            case 3:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, 40);
                                break;
                            case 4:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                                break;
                            case 5:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY - 10, 40);
                                break;
                            case 6:
                                graphics.drawImage(this.bombFrames[this.enemyAnim[i] % 10][2], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                graphics.drawImage(this.doorSprites[this.enemyAnim[i] % 10][0], this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                                break;
                        }
                        break;
                    case 14:
                        // npcX 0-3 shows doorOpenImages[0] and 4-5 shows doorOpenImages[1]. After
                        // that the enemy's normal standing frame appears.
                        if (this.npcX[i] <= 3) {
                            graphics.drawImage(this.doorOpenImages[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        } else if (this.npcX[i] <= 5) {
                            graphics.drawImage(this.doorOpenImages[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        } else {
                            graphics.drawImage(this.enemyFrames[this.enemyAnim[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        }
                        break;
                    case 15:
                        if (this.npcX[i] <= 3) {
                            graphics.drawRegion(this.doorOpenImages[0], 0, 0, this.doorOpenImages[0].getWidth(), this.doorOpenImages[0].getHeight(), 2, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        } else if (this.npcX[i] <= 5) {
                            graphics.drawRegion(this.doorOpenImages[1], 0, 0, this.doorOpenImages[1].getWidth(), this.doorOpenImages[1].getHeight(), 2, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        } else {
                            graphics.drawRegion(this.enemyFrames[this.enemyAnim[i] % 10], 0, 0, this.enemyFrames[this.enemyAnim[i] % 10].getWidth(), this.enemyFrames[this.enemyAnim[i] % 10].getHeight(), 2, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        }
                        break;
                    case 16:
                        // Poses 16 to 19 are single still images from doorCloseImages. The odd
                        // poses are the mirrored copies anchored at enemyX + 28.
                        graphics.drawImage(this.doorCloseImages[0], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        break;
                    case 17:
                        graphics.drawRegion(this.doorCloseImages[0], 0, 0, this.doorCloseImages[0].getWidth(), this.doorCloseImages[0].getHeight(), 2, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        break;
                    case 18:
                        graphics.drawImage(this.doorCloseImages[1], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        break;
                    case 19:
                        graphics.drawRegion(this.doorCloseImages[1], 0, 0, this.doorCloseImages[1].getWidth(), this.doorCloseImages[1].getHeight(), 2, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        break;
                    case 20:
                        // Walk frame 4 is shown for npcX 0-3, then the normal standing frame.
                        if (this.npcX[i] <= 3) {
                            graphics.drawImage(this.enemyWalkFrames[this.enemyAnim[i] % 10][4], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        } else {
                            graphics.drawImage(this.enemyFrames[this.enemyAnim[i] % 10], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
                        }
                        break;
                    case 21:
                        if (this.npcX[i] <= 3) {
                            graphics.drawRegion(this.enemyWalkFrames[this.enemyAnim[i] % 10][4], 0, 0, this.enemyWalkFrames[this.enemyAnim[i] % 10][4].getWidth(), this.enemyWalkFrames[this.enemyAnim[i] % 10][4].getHeight(), 2, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        } else {
                            graphics.drawRegion(this.enemyFrames[this.enemyAnim[i] % 10], 0, 0, this.enemyFrames[this.enemyAnim[i] % 10].getWidth(), this.enemyFrames[this.enemyAnim[i] % 10].getHeight(), 2, this.enemyX[i] + 28 - this.cameraX, this.enemyY[i] - this.cameraY, 40);
                        }
                        break;
                }
            }

            // These overlay codes are checked for every slot with no culling, and the codes are
            // above 50, so they never overlap the sprite switch. The alarm frame is enemyX / 4 %
            // 2, so it changes every 4 pixels of horizontal travel and stays still while the
            // object is stationary.
            if (this.enemyAnim[i] == 51 && this.enemyActive[i]) {
                graphics.drawImage(this.alarmImages[this.enemyX[i] / 4 % 2], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 3);
            } else if (this.enemyAnim[i] == 52 && this.enemyActive[i]) {
                graphics.drawRegion(this.alarmImages[this.enemyX[i] / 4 % 2], 0, 0, this.alarmImages[this.enemyX[i] / 4 % 2].getWidth(), this.alarmImages[this.enemyX[i] / 4 % 2].getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 3);
            } else if ((this.enemyAnim[i] == 81 || this.enemyAnim[i] == 84) && this.enemyActive[i]) {
                // Orientation comes from the tens digit of npcX[experience], using Sprite
                // transforms 6 (ROT270), 0 (none), 5 (ROT90), 7 (MIRROR_ROT90) and 3 (ROT180). For
                // example, 35 gives 3, which draws altarSprites[1] untransformed; values of 80 and
                // above draw nothing.
                switch (this.npcX[this.experience] / 10) {
                    case 0:
                        graphics.drawRegion(this.altarSprites[0], 0, 0, this.altarSprites[0].getWidth(), this.altarSprites[0].getHeight(), 6, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 3);
                        break;
                    case 1:
                        graphics.drawRegion(this.altarSprites[1], 0, 0, this.altarSprites[1].getWidth(), this.altarSprites[1].getHeight(), 6, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 3);
                        break;
                    case 2:
                        graphics.drawRegion(this.altarSprites[0], 0, 0, this.altarSprites[0].getWidth(), this.altarSprites[0].getHeight(), 0, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 3);
                        break;
                    case 3:
                        graphics.drawRegion(this.altarSprites[1], 0, 0, this.altarSprites[1].getWidth(), this.altarSprites[1].getHeight(), 0, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 3);
                        break;
                    case 4:
                        graphics.drawRegion(this.altarSprites[0], 0, 0, this.altarSprites[0].getWidth(), this.altarSprites[0].getHeight(), 5, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 3);
                        break;
                    case 5:
                        graphics.drawRegion(this.altarSprites[1], 0, 0, this.altarSprites[1].getWidth(), this.altarSprites[1].getHeight(), 7, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 3);
                        break;
                    case 6:
                        graphics.drawRegion(this.altarSprites[0], 0, 0, this.altarSprites[0].getWidth(), this.altarSprites[0].getHeight(), 3, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 3);
                        break;
                    case 7:
                        graphics.drawRegion(this.altarSprites[1], 0, 0, this.altarSprites[1].getWidth(), this.altarSprites[1].getHeight(), 3, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 3);
                        break;
                }
            } else if ((this.enemyAnim[i] == 82 || this.enemyAnim[i] == 85) && this.enemyActive[i]) {
                // Codes 82 and 85 draw bigIcon mirrored so it extends left of enemyX. Codes 83 and
                // 86 draw it plain so it extends to the right.
                graphics.drawRegion(this.bigIcon, 0, 0, this.bigIcon.getWidth(), this.bigIcon.getHeight(), 2, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 40);
            } else if ((this.enemyAnim[i] == 83 || this.enemyAnim[i] == 86) && this.enemyActive[i]) {
                graphics.drawImage(this.bigIcon, this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 36);
            } else if (this.enemyAnim[i] == 87 && this.enemyActive[i]) {
                // Each fire frame lasts three ticks; frameCounter 7 shows fireImages[2].
                graphics.drawImage(this.fireImages[this.frameCounter / 3 % 3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 33);
            } else if (this.enemyAnim[i] == 89 && this.enemyActive[i] && this.frameCounter % 30 < 15) {
                graphics.drawImage(this.fireImages[this.frameCounter / 3 % 3], this.enemyX[i] - this.cameraX, this.enemyY[i] - this.cameraY, 33);
            }
        }

        // player, skipped on odd ticks so it blinks
        if (this.blinkTick2 % 2 == 0) {
            // drawState picks the pose. In each pair, the odd value uses the same images mirrored
            // and anchored bottom-right at playerX + fallThreshold. Values above 21 draw no
            // player.
            switch (this.drawState) {
                case 0:
                    switch (this.animStep2) {
                        case 0:
                            // Only animStep2 == 0 draws in this pose; any other step leaves the
                            // player undrawn for that frame.
                            graphics.drawImage(this.doorImages[0], this.playerX - this.cameraX, this.playerY - this.cameraY, 36);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    switch (this.animStep2) {
                        case 0:
                            graphics.drawRegion(this.doorImages[0], 0, 0, this.doorImages[0].getWidth(), this.doorImages[0].getHeight(), 2, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, 40);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // Each hero frame lasts two steps: animStep2 5 shows frameHeroes[2].
                    graphics.drawImage(this.frameHeroes[this.animStep2 / 2], this.playerX - this.cameraX, this.playerY - this.cameraY, 36);
                    break;
                case 3:
                    graphics.drawRegion(this.frameHeroes[this.animStep2 / 2], 0, 0, this.frameHeroes[this.animStep2 / 2].getWidth(), this.frameHeroes[this.animStep2 / 2].getHeight(), 2, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, 40);
                    break;
                case 4:
                    graphics.drawImage(this.backFrames[this.animStep2 / 2], this.playerX - this.cameraX, this.playerY - this.cameraY, 36);
                    break;
                case 5:
                    graphics.drawRegion(this.backFrames[this.animStep2 / 2], 0, 0, this.backFrames[this.animStep2 / 2].getWidth(), this.backFrames[this.animStep2 / 2].getHeight(), 2, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, 40);
                    break;
                case 6:
                    // The plain item pose is shifted 13 pixels left. The mirrored pose 7 uses the
                    // usual right-edge anchor with no shift.
                    graphics.drawImage(this.frameItems[this.animFrame], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, 36);
                    break;
                case 7:
                    graphics.drawRegion(this.frameItems[this.animFrame], 0, 0, this.frameItems[this.animFrame].getWidth(), this.frameItems[this.animFrame].getHeight(), 2, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, 40);
                    break;
                case 8:
                    // The comboLevel table entry at dragStartFrame names a doorImages frame. The
                    // matching frameOffsetX and frameOffsetY place that frame's top-left corner
                    // relative to the player origin.
                    if (this.comboLevel == 0) {
                        graphics.drawImage(this.doorImages[this.comboFrames0[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.comboFrames0[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames0[this.dragStartFrame]] - this.cameraY, 20);
                    } else if (this.comboLevel == 1) {
                        graphics.drawImage(this.doorImages[this.comboFrames1[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.comboFrames1[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames1[this.dragStartFrame]] - this.cameraY, 20);
                    } else if (this.comboLevel == 2) {
                        graphics.drawImage(this.doorImages[this.comboFrames2[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.comboFrames2[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames2[this.dragStartFrame]] - this.cameraY, 20);
                    } else if (this.comboLevel == 3) {
                        graphics.drawImage(this.doorImages[this.comboFrames3[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.comboFrames3[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames3[this.dragStartFrame]] - this.cameraY, 20);
                    } else if (this.comboLevel == 4) {
                        graphics.drawImage(this.doorImages[this.comboFrames4[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.comboFrames4[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames4[this.dragStartFrame]] - this.cameraY, 20);
                    }
                    break;
                case 9:
                    if (this.comboLevel == 0) {
                        // Mirrored combo frames subtract the x offset and anchor top-right at
                        // playerX + fallThreshold. This reflects the offset about the player box:
                        // an offset of 5 puts the right edge 5 pixels inside the box's right edge.
                        graphics.drawRegion(this.doorImages[this.comboFrames0[this.dragStartFrame]], 0, 0, this.doorImages[this.comboFrames0[this.dragStartFrame]].getWidth(), this.doorImages[this.comboFrames0[this.dragStartFrame]].getHeight(), 2, this.playerX - this.frameOffsetX[this.comboFrames0[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames0[this.dragStartFrame]] - this.cameraY, 24);
                    } else if (this.comboLevel == 1) {
                        graphics.drawRegion(this.doorImages[this.comboFrames1[this.dragStartFrame]], 0, 0, this.doorImages[this.comboFrames1[this.dragStartFrame]].getWidth(), this.doorImages[this.comboFrames1[this.dragStartFrame]].getHeight(), 2, this.playerX - this.frameOffsetX[this.comboFrames1[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames1[this.dragStartFrame]] - this.cameraY, 24);
                    } else if (this.comboLevel == 2) {
                        graphics.drawRegion(this.doorImages[this.comboFrames2[this.dragStartFrame]], 0, 0, this.doorImages[this.comboFrames2[this.dragStartFrame]].getWidth(), this.doorImages[this.comboFrames2[this.dragStartFrame]].getHeight(), 2, this.playerX - this.frameOffsetX[this.comboFrames2[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames2[this.dragStartFrame]] - this.cameraY, 24);
                    } else if (this.comboLevel == 3) {
                        graphics.drawRegion(this.doorImages[this.comboFrames3[this.dragStartFrame]], 0, 0, this.doorImages[this.comboFrames3[this.dragStartFrame]].getWidth(), this.doorImages[this.comboFrames3[this.dragStartFrame]].getHeight(), 2, this.playerX - this.frameOffsetX[this.comboFrames3[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames3[this.dragStartFrame]] - this.cameraY, 24);
                    } else if (this.comboLevel == 4) {
                        graphics.drawRegion(this.doorImages[this.comboFrames4[this.dragStartFrame]], 0, 0, this.doorImages[this.comboFrames4[this.dragStartFrame]].getWidth(), this.doorImages[this.comboFrames4[this.dragStartFrame]].getHeight(), 2, this.playerX - this.frameOffsetX[this.comboFrames4[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.comboFrames4[this.dragStartFrame]] - this.cameraY, 24);
                    }
                    break;
                case 10:
                    graphics.drawImage(this.bowImages[0], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, 36);
                    break;
                case 11:
                    graphics.drawRegion(this.bowImages[0], 0, 0, this.bowImages[0].getWidth(), this.bowImages[0].getHeight(), 2, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, 40);
                    break;
                case 12:
                    // Bow frames 0 to 3 last two counts each, and the pose holds frame 3 from
                    // actionFrame2 7 onward; actionFrame2 4 shows bowImages[2].
                    if (this.actionFrame2 <= 6) {
                        graphics.drawImage(this.bowImages[this.actionFrame2 / 2], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, 36);
                    } else {
                        graphics.drawImage(this.bowImages[3], this.playerX - this.cameraX - 13, this.playerY - this.cameraY, 36);
                    }
                    break;
                case 13:
                    if (this.actionFrame2 <= 6) {
                        graphics.drawRegion(this.bowImages[this.actionFrame2 / 2], 0, 0, this.bowImages[this.actionFrame2 / 2].getWidth(), this.bowImages[this.actionFrame2 / 2].getHeight(), 2, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, 40);
                    } else {
                        graphics.drawRegion(this.bowImages[3], 0, 0, this.bowImages[3].getWidth(), this.bowImages[3].getHeight(), 2, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, 40);
                    }
                    break;
                case 14:
                    // This starting value survives only when dragStartFrame is above 12, and in
                    // that case no trail uses it.
                    this.tempIndex = this.dragStartFrame;
                    // The first trail shows up to step 10. Its frame is dragStartFrame - 2 clamped
                    // to 0..1, so steps 0 to 2 use frame 0 and steps 3 and later use frame 1.
                    if (this.dragStartFrame <= 10) {
                        this.tempIndex = this.dragStartFrame - 2;
                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawImage(this.alternateSprites[0 + this.tempIndex], this.dragLastY + this.altOffsetX[0 + this.tempIndex] - this.cameraX, this.dragLastX + this.altOffsetY[0 + this.tempIndex] - this.cameraY, 20);
                        } else if (this.attackKind == 2) {
                            graphics.drawImage(this.alternateSprites[2], this.dragLastY + this.altOffsetX[2] - this.cameraX, this.dragLastX + this.altOffsetY[2] - this.cameraY, 20);
                        }
                    }

                    // The second trail lags one step behind and lasts until step 12. Its frame is
                    // dragStartFrame - 3 clamped to 0..1, so steps 0 to 3 use frame 0 and steps 4
                    // and later use frame 1.
                    if (this.dragStartFrame <= 12) {
                        this.tempIndex = this.dragStartFrame - 3;
                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawImage(this.alternateSprites[0 + this.tempIndex], this.dragPrevY + this.altOffsetX[0 + this.tempIndex] - this.cameraX, this.dragPrevX + this.altOffsetY[0 + this.tempIndex] - this.cameraY, 20);
                        } else if (this.attackKind == 2) {
                            graphics.drawImage(this.alternateSprites[2], this.dragPrevY + this.altOffsetX[2] - this.cameraX, this.dragPrevX + this.altOffsetY[2] - this.cameraY, 20);
                        }
                    }

                    // The body is drawn after both trails so it covers them. Its doorImages frame
                    // comes from the per-step slot table for the current attackKind.
                    if (this.attackKind == 1) {
                        graphics.drawImage(this.doorImages[this.bodySlots[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.bodySlots[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.bodySlots[this.dragStartFrame]] - this.cameraY, 20);
                    } else if (this.attackKind == 2) {
                        graphics.drawImage(this.doorImages[this.altBodySlots[this.dragStartFrame]], this.playerX + this.frameOffsetX[this.altBodySlots[this.dragStartFrame]] - this.cameraX, this.playerY + this.frameOffsetY[this.altBodySlots[this.dragStartFrame]] - this.cameraY, 20);
                    }
                    break;
                case 15:
                    this.tempIndex = this.dragStartFrame;
                    // Mirrored copy of pose 14. Every trail and body offset is subtracted and
                    // anchored top-right at the position plus fallThreshold, using the same step
                    // ranges.
                    if (this.dragStartFrame <= 10) {
                        this.tempIndex = this.dragStartFrame - 2;
                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawRegion(this.alternateSprites[0 + this.tempIndex], 0, 0, this.alternateSprites[0 + this.tempIndex].getWidth(), this.alternateSprites[0 + this.tempIndex].getHeight(), 2, this.dragLastY - this.altOffsetX[0 + this.tempIndex] + this.fallThreshold - this.cameraX, this.dragLastX + this.altOffsetY[0 + this.tempIndex] - this.cameraY, 24);
                        } else if (this.attackKind == 2) {
                            graphics.drawRegion(this.alternateSprites[2], 0, 0, this.alternateSprites[2].getWidth(), this.alternateSprites[2].getHeight(), 2, this.dragLastY - this.altOffsetX[2] + this.fallThreshold - this.cameraX, this.dragLastX + this.altOffsetY[2] - this.cameraY, 24);
                        }
                    }

                    if (this.dragStartFrame <= 12) {
                        this.tempIndex = this.dragStartFrame - 3;
                        if (this.tempIndex < 0) {
                            this.tempIndex = 0;
                        }

                        if (this.tempIndex > 1) {
                            this.tempIndex = 1;
                        }

                        if (this.attackKind == 1) {
                            graphics.drawRegion(this.alternateSprites[0 + this.tempIndex], 0, 0, this.alternateSprites[0 + this.tempIndex].getWidth(), this.alternateSprites[0 + this.tempIndex].getHeight(), 2, this.dragPrevY - this.altOffsetX[0 + this.tempIndex] + this.fallThreshold - this.cameraX, this.dragPrevX + this.altOffsetY[0 + this.tempIndex] - this.cameraY, 24);
                        } else if (this.attackKind == 2) {
                            graphics.drawRegion(this.alternateSprites[2], 0, 0, this.alternateSprites[2].getWidth(), this.alternateSprites[2].getHeight(), 2, this.dragPrevY - this.altOffsetX[2] + this.fallThreshold - this.cameraX, this.dragPrevX + this.altOffsetY[2] - this.cameraY, 24);
                        }
                    }

                    if (this.attackKind == 1) {
                        graphics.drawRegion(this.doorImages[this.bodySlots[this.dragStartFrame]], 0, 0, this.doorImages[this.bodySlots[this.dragStartFrame]].getWidth(), this.doorImages[this.bodySlots[this.dragStartFrame]].getHeight(), 2, this.playerX - this.frameOffsetX[this.bodySlots[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.bodySlots[this.dragStartFrame]] - this.cameraY, 24);
                    } else if (this.attackKind == 2) {
                        graphics.drawRegion(this.doorImages[this.altBodySlots[this.dragStartFrame]], 0, 0, this.doorImages[this.altBodySlots[this.dragStartFrame]].getWidth(), this.doorImages[this.altBodySlots[this.dragStartFrame]].getHeight(), 2, this.playerX - this.frameOffsetX[this.altBodySlots[this.dragStartFrame]] + this.fallThreshold - this.cameraX, this.playerY + this.frameOffsetY[this.altBodySlots[this.dragStartFrame]] - this.cameraY, 24);
                    }
                    break;
                case 16:
                    // The banner is shifted left by ammoCounts for the current step. The mirrored
                    // pose 17 shifts it right by the same amount, so the two facings stay
                    // symmetric.
                    graphics.drawImage(this.bannerSprites[this.dragStartFrame], this.playerX - this.ammoCounts[this.dragStartFrame] - this.cameraX, this.playerY - this.cameraY, 36);
                    break;
                case 17:
                    graphics.drawRegion(this.bannerSprites[this.dragStartFrame], 0, 0, this.bannerSprites[this.dragStartFrame].getWidth(), this.bannerSprites[this.dragStartFrame].getHeight(), 2, this.playerX + this.fallThreshold + this.ammoCounts[this.dragStartFrame] - this.cameraX, this.playerY - this.cameraY, 40);
                    break;
                case 18:
                    // The flash at the drag start shows during steps 0 to 8. It is skipped on
                    // steps 5 and 7, which makes it flicker before it ends.
                    if (this.dragStartFrame <= 8 && this.dragStartFrame != 5 && this.dragStartFrame != 7) {
                        graphics.drawImage(this.doorImages[4], this.dragStartY + this.frameOffsetX[4] - this.cameraX, this.dragStartX + this.frameOffsetY[4] - this.cameraY, 20);
                    }

                    // From step 9 onward the player shows doorImages 6, 7 and then 8: step 9 gives
                    // 6, step 10 gives 7, and steps 11 and later hold 8. Earlier steps give a
                    // negative value and draw nothing here.
                    this.tempIndex = this.dragStartFrame - 9;
                    if (this.tempIndex > 2) {
                        this.tempIndex = 2;
                    }

                    if (this.tempIndex >= 0) {
                        graphics.drawImage(this.doorImages[6 + this.tempIndex], this.playerX + this.frameOffsetX[6 + this.tempIndex] - this.cameraX, this.playerY + this.frameOffsetY[6 + this.tempIndex] - this.cameraY, 20);
                    }
                    break;
                case 19:
                    if (this.dragStartFrame <= 8 && this.dragStartFrame != 5 && this.dragStartFrame != 7) {
                        graphics.drawRegion(this.doorImages[4], 0, 0, this.doorImages[4].getWidth(), this.doorImages[4].getHeight(), 2, this.dragStartY - this.frameOffsetX[4] + this.fallThreshold - this.cameraX, this.dragStartX + this.frameOffsetY[4] - this.cameraY, 24);
                    }

                    this.tempIndex = this.dragStartFrame - 9;
                    if (this.tempIndex > 2) {
                        this.tempIndex = 2;
                    }

                    if (this.tempIndex >= 0) {
                        graphics.drawRegion(this.doorImages[6 + this.tempIndex], 0, 0, this.doorImages[6 + this.tempIndex].getWidth(), this.doorImages[6 + this.tempIndex].getHeight(), 2, this.playerX - this.frameOffsetX[6 + this.tempIndex] - this.cameraX, this.playerY + this.frameOffsetY[6 + this.tempIndex] - this.cameraY, 20);
                    }
                    break;
                case 20:
                    graphics.drawImage(this.cursorImage2, this.playerX - this.cameraX, this.playerY - this.cameraY, 36);
                    break;
                case 21:
                    graphics.drawRegion(this.cursorImage2, 0, 0, this.cursorImage2.getWidth(), this.cursorImage2.getHeight(), 2, this.playerX + this.fallThreshold - this.cameraX, this.playerY - this.cameraY, 40);
            }
        }

        // projectiles and effects
        for (int i = 0; i < 30; i++) {
            if (this.bulletActive[i]) {
                // Kinds 0, 1, 3 and 4 use effectImages[kind], and kind 2 is never drawn here.
                // Direction code 5 draws the image plain and 2 draws it mirrored; any other code
                // draws nothing.
                if (this.dialogLength[i] < 5 && this.dialogLength[i] != 2) {
                    if (this.animDelays[i] == 5) {
                        graphics.drawImage(this.effectImages[this.dialogLength[i]], this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 36);
                    } else if (this.animDelays[i] == 2) {
                        graphics.drawRegion(this.effectImages[this.dialogLength[i]], 0, 0, this.effectImages[this.dialogLength[i]].getWidth(), this.effectImages[this.dialogLength[i]].getHeight(), 2, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 36);
                    }
                } else if (this.dialogLength[i] >= 5 && this.dialogLength[i] <= 11) {
                    // Kinds 5 to 11 share bulletSprite, and the direction code picks the
                    // transform. Code 1 gives MIRROR_ROT90, 2 gives MIRROR, 5 gives none and 6
                    // gives MIRROR_ROT270. Codes 2001 to 2004 use cancelImage with none, ROT270,
                    // ROT90 and ROT180. A centre anchor keeps rotated images on the same point.
                    switch (this.animDelays[i]) {
                        case 1:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), 7, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 3);
                            break;
                        case 2:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), 2, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 3);
                            break;
                        case 5:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), 0, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 3);
                            break;
                        case 6:
                            graphics.drawRegion(this.bulletSprite, 0, 0, this.bulletSprite.getWidth(), this.bulletSprite.getHeight(), 4, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 3);
                            break;
                        case 2001:
                            graphics.drawRegion(this.cancelImage, 0, 0, this.cancelImage.getWidth(), this.cancelImage.getHeight(), 0, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 3);
                            break;
                        case 2002:
                            graphics.drawRegion(this.cancelImage, 0, 0, this.cancelImage.getWidth(), this.cancelImage.getHeight(), 6, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 3);
                            break;
                        case 2003:
                            graphics.drawRegion(this.cancelImage, 0, 0, this.cancelImage.getWidth(), this.cancelImage.getHeight(), 5, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 3);
                            break;
                        case 2004:
                            graphics.drawRegion(this.cancelImage, 0, 0, this.cancelImage.getWidth(), this.cancelImage.getHeight(), 3, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 3);
                            break;
                        default:
                            break;
                    }
                } else if (this.dialogLength[i] == 12) {
                    // With animFrames at 0, panel 0 is drawn centred. Otherwise a random panel is
                    // bottom-centred. Math.abs is needed because nextInt() % 2 returns -1 for
                    // negative values, so the index is always 0 or 1.
                    if (this.animFrames[i] == 0) {
                        graphics.drawImage(this.imagePanels[0], this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 3);
                    } else {
                        graphics.drawImage(this.imagePanels[Math.abs(this.random.nextInt() % 2)], this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 33);
                    }
                } else if (this.dialogLength[i] == 13) {
                    // The plain kind-13 image is anchored bottom-right, so it extends left of x.
                    // The mirrored one is anchored bottom-left, so it extends right of x.
                    if (this.animDelays[i] == 5) {
                        graphics.drawImage(this.effectImages[this.dialogLength[i]], this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 40);
                    } else if (this.animDelays[i] == 2) {
                        graphics.drawRegion(this.effectImages[this.dialogLength[i]], 0, 0, this.effectImages[this.dialogLength[i]].getWidth(), this.effectImages[this.dialogLength[i]].getHeight(), 2, this.dialogIds[i] - this.cameraX, this.dialogPos[i] - this.cameraY, 36);
                    }
                }
            }
        }

        // Particles use raw screen coordinates with no camera offset, so they stay fixed on screen
        // while shakeTimer is positive. shakeX and shakeY each need twenty entries.
        if (this.shakeTimer > 0) {
            for (int i = 0; i < 20; i++) {
                graphics.drawImage(this.imagePanels[0], this.shakeX[i], this.shakeY[i], 3);
            }
        }

        // level events are stored as triples: type, y, x
        for (int i = 0; this.eventData[i * 3] != 0 && i < 19; i++) {
            // Type 25 draws imageMenuBg bottom-left with its bottom 8 pixels below the stored y.
            // Type 26 draws it mirrored, bottom-right at the same x. Culling uses a narrower
            // window, -100 to 236, than the enemies do.
            if (this.eventData[i * 3] == 25 && this.eventData[i * 3 + 2] - this.cameraX > -100 && this.eventData[i * 3 + 2] - this.cameraX < 236) {
                graphics.drawImage(this.imageMenuBg, this.eventData[i * 3 + 2] - this.cameraX, this.eventData[i * 3 + 1] + 8 - this.cameraY, 36);
            }

            if (this.eventData[i * 3] == 26 && this.eventData[i * 3 + 2] - this.cameraX > -100 && this.eventData[i * 3 + 2] - this.cameraX < 236) {
                graphics.drawRegion(this.imageMenuBg, 0, 0, this.imageMenuBg.getWidth(), this.imageMenuBg.getHeight(), 2, this.eventData[i * 3 + 2] - this.cameraX, this.eventData[i * 3 + 1] + 8 - this.cameraY, 40);
            }
        }

        // minimap
        if (this.mapType == 1 || this.mapType == 8 || this.mapType == 10) {
            // Brown outline for map types 1, 8 and 10, grey otherwise. Barrier lines reuse this
            // colour, because the next colour change comes with the enemy dots.
            graphics.setColor(114, 43, 4);
        } else {
            graphics.setColor(200, 200, 200);
        }

        // The outline is drawn slightly larger than the area into which world points are scaled.
        graphics.drawRect(this.elapsedTime, this.hudY, this.hudWidth + 2, this.critRoll + 4);
        graphics.setFont(this.smallFont);
        // The caption is centred below the box, 6 pixels under its plotted height. It is skipped
        // when levelIndex is 0 or less, which keeps roomNames from being read at index -1.
        if (this.levelIndex - 1 >= 0) {
            graphics.drawString(new StringBuffer().append(" ").append(roomNames[this.levelIndex - 1]).toString(), this.elapsedTime + this.hudWidth / 2, this.hudY + this.critRoll + 6, 17);
        }

        // Low barrier row. Even kinds draw a floor segment at dodgeRoll plus a vertical at each
        // end reaching to lineY2; odd kinds draw only the segment. The x scaling multiplies before
        // dividing so the ratio doesn't truncate to zero: x 400 with hudWidth 60 and levelWidth
        // 1200 maps to 20.
        for (int i = 0; i < this.barriersLow.length / 3; i++) {
            if (this.barriersLow[i * 3] < 90 && this.barriersLow[i * 3] % 2 == 0) {
                graphics.drawLine(this.elapsedTime + this.barriersLow[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll, this.elapsedTime + this.barriersLow[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll);
                graphics.drawLine(this.elapsedTime + this.barriersLow[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll, this.elapsedTime + this.barriersLow[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2);
                graphics.drawLine(this.elapsedTime + this.barriersLow[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll, this.elapsedTime + this.barriersLow[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2);
            }

            if (this.barriersLow[i * 3] < 90 && this.barriersLow[i * 3] % 2 == 1) {
                graphics.drawLine(this.elapsedTime + this.barriersLow[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll, this.elapsedTime + this.barriersLow[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.dodgeRoll);
            }
        }

        // Middle row, built the same way one level up: segments at lineY2, with even kinds adding
        // verticals up to lineY3.
        for (int i = 0; i < this.barriersMid.length / 3; i++) {
            if (this.barriersMid[i * 3] < 90 && this.barriersMid[i * 3] % 2 == 0) {
                graphics.drawLine(this.elapsedTime + this.barriersMid[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2, this.elapsedTime + this.barriersMid[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2);
                graphics.drawLine(this.elapsedTime + this.barriersMid[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2, this.elapsedTime + this.barriersMid[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3);
                graphics.drawLine(this.elapsedTime + this.barriersMid[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2, this.elapsedTime + this.barriersMid[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3);
            }

            if (this.barriersMid[i * 3] < 90 && this.barriersMid[i * 3] % 2 == 1) {
                graphics.drawLine(this.elapsedTime + this.barriersMid[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2, this.elapsedTime + this.barriersMid[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY2);
            }
        }

        // Top row. Both parities draw the same single segment at lineY3, with no verticals.
        for (int i = 0; i < this.barriersTop.length / 3; i++) {
            if (this.barriersTop[i * 3] < 90 && this.barriersTop[i * 3] % 2 == 0) {
                graphics.drawLine(this.elapsedTime + this.barriersTop[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3, this.elapsedTime + this.barriersTop[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3);
            }

            if (this.barriersTop[i * 3] < 90 && this.barriersTop[i * 3] % 2 == 1) {
                graphics.drawLine(this.elapsedTime + this.barriersTop[i * 3 + 1] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3, this.elapsedTime + this.barriersTop[i * 3 + 2] * this.hudWidth / this.levelWidth, this.hudY + this.lineY3);
            }
        }

        // Red dots mark active enemies with codes below 90. The y value is scaled by critRoll /
        // 170, treating 170 as the world height: with critRoll 12, y 85 maps to 6.
        for (int i = 0; i < 20; i++) {
            if (this.enemyActive[i] && this.enemyAnim[i] < 90) {
                graphics.setColor(255, 0, 0);
                graphics.drawRect(this.elapsedTime + this.enemyX[i] * this.hudWidth / this.levelWidth, this.hudY + this.enemyY[i] * this.critRoll / 170, 2, 2);
            }
        }

        // Yellow dots for active markers, scaled the same way as enemies, with doorY as x and
        // doorX as y.
        for (int i = 0; i < 10; i++) {
            if (this.doorActive[i]) {
                graphics.setColor(255, 255, 0);
                graphics.drawRect(this.elapsedTime + this.doorY[i] * this.hudWidth / this.levelWidth, this.hudY + this.doorX[i] * this.critRoll / 170, 2, 2);
            }
        }

        graphics.setColor(0, 255, 0);
        // Green dot for the player. Above the world (y below 0) it is pinned to the top edge.
        // Below 170 it is pinned at the fixed offset 12 rather than at a critRoll-scaled position.
        if (this.playerY >= 0 && this.playerY <= 170) {
            graphics.drawRect(this.elapsedTime + this.playerX * this.hudWidth / this.levelWidth, this.hudY + this.playerY * this.critRoll / 170, 2, 2);
        }

        if (this.playerY < 0) {
            graphics.drawRect(this.elapsedTime + this.playerX * this.hudWidth / this.levelWidth, this.hudY, 2, 2);
        }

        if (this.playerY > 170) {
            graphics.drawRect(this.elapsedTime + this.playerX * this.hudWidth / this.levelWidth, this.hudY + 12, 2, 2);
        }

        if (this.hasExtra) {
            graphics.setColor(255, 255, 255);
            graphics.setFont(this.smallFont);
            // Round number centred at x 88, the middle of the 176-pixel view used by the curtain
            // code.
            graphics.drawString(new StringBuffer().append(this.battleRound).toString(), 88, 0, 17);
        }

        // status bars
        graphics.setColor(255, 255, 255);
        graphics.setFont(this.smallFont);
        // Coin count text sits bottom-left at (80, 183), just above the upper gauge.
        graphics.drawString(new StringBuffer().append("x ").append(this.coins).toString(), 80, 183, 36);
        // The upper gauge is built from a black outline and three stacked blue strips of shrinking
        // height, giving a bevelled 90-pixel bar. Each fill below repeats the same three-strip
        // pattern.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(32, 183, 90, 7);
        graphics.fillRect(32, 184, 91, 5);
        graphics.setColor(0, 0, 151);
        graphics.fillRect(32, 184, 90, 5);
        graphics.setColor(10, 10, 215);
        graphics.fillRect(32, 185, 90, 3);
        graphics.setColor(45, 45, 226);
        graphics.fillRect(32, 186, 90, 1);
        // Outside boss mode, the charge fill appears only while fireHeld and grows by 9/5 pixels
        // per actionFrame count: 20 gives 36 pixels. From 51 on it is drawn full, since 50 already
        // fills the 90-pixel bar.
        if (!this.bossMode) {
            if (this.fireHeld) {
                if (this.actionFrame <= 50) {
                    graphics.setColor(2, 100, 2);
                    graphics.fillRect(32, 184, this.actionFrame * 9 / 5, 5);
                    graphics.setColor(2, 145, 2);
                    graphics.fillRect(32, 185, this.actionFrame * 9 / 5, 3);
                    graphics.setColor(10, 185, 10);
                    graphics.fillRect(32, 186, this.actionFrame * 9 / 5, 1);
                } else {
                    graphics.setColor(2, 100, 2);
                    graphics.fillRect(32, 184, 90, 5);
                    graphics.setColor(2, 145, 2);
                    graphics.fillRect(32, 185, 90, 3);
                    graphics.setColor(10, 185, 10);
                    graphics.fillRect(32, 186, 90, 1);
                }
            }
        } else {
            // In boss mode the green fill is animDelay * 9 / 50, so 250 gives 45 pixels. While
            // fireHeld, a red charge fill of actionFrame * 9 / 5 is drawn over it.
            graphics.setColor(2, 100, 2);
            graphics.fillRect(32, 184, this.animDelay * 9 / 50, 5);
            graphics.setColor(2, 145, 2);
            graphics.fillRect(32, 185, this.animDelay * 9 / 50, 3);
            graphics.setColor(10, 185, 10);
            graphics.fillRect(32, 186, this.animDelay * 9 / 50, 1);
            if (this.fireHeld) {
                graphics.setColor(157, 8, 13);
                graphics.fillRect(32, 184, this.actionFrame * 9 / 5, 5);
                graphics.setColor(196, 20, 27);
                graphics.fillRect(32, 185, this.actionFrame * 9 / 5, 3);
                graphics.setColor(237, 27, 35);
                graphics.fillRect(32, 186, this.actionFrame * 9 / 5, 1);
            }
        }

        // Life icons start at x 125 and step 17 pixels. Their bottoms rest at y 190, where the
        // lower bar begins.
        for (int i = 1; i <= this.extraLives; i++) {
            graphics.drawImage(this.banners[4], 108 + i * 17, 190, 36);
        }

        graphics.setColor(0, 0, 0);
        // The lower bar uses the same bevel pattern, 140 pixels wide: a red background first, then
        // a yellow fill energy pixels wide.
        graphics.fillRect(32, 190, 140, 7);
        graphics.fillRect(32, 191, 141, 5);
        graphics.setColor(157, 8, 13);
        graphics.fillRect(32, 191, 140, 5);
        graphics.setColor(196, 20, 27);
        graphics.fillRect(32, 192, 140, 3);
        graphics.setColor(237, 27, 35);
        graphics.fillRect(32, 193, 140, 1);
        graphics.setColor(169, 147, 0);
        graphics.fillRect(32, 191, this.energy, 5);
        graphics.setColor(235, 204, 2);
        graphics.fillRect(32, 192, this.energy, 3);
        graphics.setColor(255, 229, 55);
        graphics.fillRect(32, 193, this.energy, 1);
        // Anchored bottom-left at y 204, the bottom edge of the screen.
        graphics.drawImage(this.helpIcon, 0, 204, 36);
        // boss health, drawn in three colored layers of ten points each
        if (this.bossIndex >= 0 && this.enemyActive[this.bossIndex]) {
            // The black backing is drawn only for non-negative health. At negative health only the
            // portrait remains.
            if (this.enemyHealth[this.bossIndex] >= 0) {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(99, 1, 71, 5);
            }

            // Each tier is ten points at 7 pixels per point, and the bar drains from the left. At
            // health 25 the background is blue and a green strip starts at 100 + 5 * 7 = 135 with
            // width 5 * 7 = 35, ending at pixel 170.
            if (this.enemyHealth[this.bossIndex] > 20) {
                graphics.setColor(0, 0, 151);
                graphics.fillRect(100, 1, 70, 5);
                graphics.setColor(10, 10, 215);
                graphics.fillRect(100, 2, 70, 3);
                graphics.setColor(45, 45, 226);
                graphics.fillRect(100, 3, 70, 1);
                graphics.setColor(2, 100, 2);
                graphics.fillRect(100 + (30 - this.enemyHealth[this.bossIndex]) * 7, 1, (this.enemyHealth[this.bossIndex] - 20) * 7, 5);
                graphics.setColor(2, 145, 2);
                graphics.fillRect(100 + (30 - this.enemyHealth[this.bossIndex]) * 7, 2, (this.enemyHealth[this.bossIndex] - 20) * 7, 3);
                graphics.setColor(10, 185, 10);
                graphics.fillRect(100 + (30 - this.enemyHealth[this.bossIndex]) * 7, 3, (this.enemyHealth[this.bossIndex] - 20) * 7, 1);
            } else if (this.enemyHealth[this.bossIndex] > 10) {
                graphics.setColor(169, 147, 0);
                graphics.fillRect(100, 1, 70, 5);
                graphics.setColor(235, 204, 2);
                graphics.fillRect(100, 2, 70, 3);
                graphics.setColor(255, 229, 55);
                graphics.fillRect(100, 3, 70, 1);
                graphics.setColor(0, 0, 151);
                graphics.fillRect(100 + (20 - this.enemyHealth[this.bossIndex]) * 7, 1, (this.enemyHealth[this.bossIndex] - 10) * 7, 5);
                graphics.setColor(10, 10, 215);
                graphics.fillRect(100 + (20 - this.enemyHealth[this.bossIndex]) * 7, 2, (this.enemyHealth[this.bossIndex] - 10) * 7, 3);
                graphics.setColor(45, 45, 226);
                graphics.fillRect(100 + (20 - this.enemyHealth[this.bossIndex]) * 7, 3, (this.enemyHealth[this.bossIndex] - 10) * 7, 1);
            } else if (this.enemyHealth[this.bossIndex] >= 0) {
                graphics.setColor(157, 8, 13);
                graphics.fillRect(100, 1, 70, 5);
                graphics.setColor(196, 20, 27);
                graphics.fillRect(100, 2, 70, 3);
                graphics.setColor(237, 27, 35);
                graphics.fillRect(100, 3, 70, 1);
                graphics.setColor(169, 147, 0);
                graphics.fillRect(100 + (10 - this.enemyHealth[this.bossIndex]) * 7, 1, this.enemyHealth[this.bossIndex] * 7, 5);
                graphics.setColor(235, 204, 2);
                graphics.fillRect(100 + (10 - this.enemyHealth[this.bossIndex]) * 7, 2, this.enemyHealth[this.bossIndex] * 7, 3);
                graphics.setColor(255, 229, 55);
                graphics.fillRect(100 + (10 - this.enemyHealth[this.bossIndex]) * 7, 3, this.enemyHealth[this.bossIndex] * 7, 1);
            }

            // The portrait is anchored top-right at the screen edge, chosen by the ones digit of
            // the boss code. Digits 0 to 2 use imageCredits, 6 to 9 use hintIcon, and 3 to 5 use
            // imageSmoke.
            if (this.enemyAnim[this.bossIndex] % 10 <= 2) {
                graphics.drawImage(this.imageCredits, 176, 0, 24);
            } else if (this.enemyAnim[this.bossIndex] % 10 >= 6) {
                graphics.drawImage(this.hintIcon, 176, 0, 24);
            } else {
                graphics.drawImage(this.imageSmoke, 176, 0, 24);
            }
        }

        // Badges stack down the left edge, 15 pixels apart, starting at y 50.
        for (int i = 0; i < 7; i++) {
            if (this.colorUnlocked[i]) {
                graphics.drawImage(this.badgeImages[i], 0, 50 + i * 15, 20);
            }
        }

        // speech bubble, up to three lines of ten characters
        if (this.bubbleVisible && !this.alternateLayout) {
            graphics.setColor(0, 0, 0);
            graphics.setFont(this.smallFont);
            // The box is charWidth * 12 wide and centred on messageX, leaving a character's room
            // on each side of a ten-character line. Its height is one lineHeight more than the
            // number of text lines.
            if (this.messageText.length() <= 10) {
                graphics.fillRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight, this.charWidth * 12, this.lineHeight * 2, 3, 3);
                graphics.setColor(255, 255, 255);
                graphics.drawRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight, this.charWidth * 12, this.lineHeight * 2, 3, 3);
                graphics.drawString(this.messageText, this.messageX, this.messageY - this.lineHeight / 2, 17);
            } else if (this.messageText.length() <= 20) {
                graphics.fillRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight * 3 / 2, this.charWidth * 12, this.lineHeight * 3, 3, 3);
                graphics.setColor(255, 255, 255);
                graphics.drawRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight * 3 / 2, this.charWidth * 12, this.lineHeight * 3, 3, 3);
                graphics.drawSubstring(this.messageText, 0, 10, this.messageX, this.messageY - this.lineHeight, 17);
                // drawSubstring takes an offset and a length, so the second line starts at
                // character 10 and takes the rest: a 16-character message puts 6 characters there.
                graphics.drawSubstring(this.messageText, 10, this.messageText.length() - 10, this.messageX, this.messageY, 17);
            } else if (this.messageText.length() <= 30) {
                graphics.fillRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight * 2, this.charWidth * 12, this.lineHeight * 4, 3, 3);
                graphics.setColor(255, 255, 255);
                graphics.drawRoundRect(this.messageX - this.charWidth * 6, this.messageY - this.lineHeight * 2, this.charWidth * 12, this.lineHeight * 4, 3, 3);
                graphics.drawSubstring(this.messageText, 0, 10, this.messageX, this.messageY - this.lineHeight * 3 / 2, 17);
                graphics.drawSubstring(this.messageText, 10, 10, this.messageX, this.messageY - this.lineHeight / 2, 17);
                // A message longer than 30 characters draws nothing. A 25-character message gives
                // a third line of 5 characters. messageText must be non-null whenever the bubble
                // is shown.
                graphics.drawSubstring(this.messageText, 20, this.messageText.length() - 20, this.messageX, this.messageY + this.lineHeight / 2, 17);
            }
        }

        // loading transition: curtains close and open again
        if (this.fading) {
            // From step 8 to 16, side panels 11 * (16 - cursorRow2) wide close in from both edges.
            // At step 8 each panel is 88 pixels, together covering all 176; at step 12 each is 44.
            if (this.cursorRow2 >= 8) {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 11 * (16 - this.cursorRow2), 204);
                graphics.fillRect(176 - 11 * (16 - this.cursorRow2), 0, 11 * (16 - this.cursorRow2), 204);
            }

            // From step 0 to 8, bands 12 * cursorRow2 tall close in from the top and bottom. At
            // step 4 each band is 48 pixels, and at step 8 each is 96.
            if (this.cursorRow2 <= 8) {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 176, 12 * this.cursorRow2);
                graphics.fillRect(0, 204 - 12 * this.cursorRow2, 176, 12 * this.cursorRow2);
            }

            // At step 8 both effects apply and the screen is fully black, so the white text is
            // drawn at the centre point (88, 102).
            if (this.cursorRow2 == 8) {
                graphics.setColor(255, 255, 255);
                graphics.drawString("载入中  ...", 88, 102, 33);
            }
        }
    }
}
