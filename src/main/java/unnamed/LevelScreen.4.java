/*
 * Draws the non-gameplay screens on a fixed 176 by 204 canvas: a beige panel that unrolls and
 * rolls up for the help, about, chapter-text and level-result screens, plus the loading bar, the
 * white intro fill and the restart dialog. Each draw method only reads public fields for its
 * state: a progress counter and a closing flag per panel, actionDelay as the first visible text
 * row, and page and selection indexes. The text methods write paused and linesShown back so a
 * caller can tell whether text was cut off. Panels drawn over gameplay call drawPlay first, so the
 * scene stays visible around them.
 */
package unnamed;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen drawing for the help, about, loading, result, text and restart screens.
 */
public final class LevelScreen extends BaseScreen {

    public int animTick;           // 0 = about lines, 1 = credits list
    /**
     * The third entry is a single space, which gives one blank centred row after the two text
     * lines when animTick is 0.
     */
    private static final String[] aboutLines = {"示例工作室荣誉出品", "www.studio.example", " "};
    public int chapterIndex;       // Which chapter text the text screen shows
    /**
     * drawPause draws its dialog only when this is greater than 8; otherwise that method just
     * resets the clip.
     */
    public int itemCount;
    public int frameIndex;
    public int exitTimer;
    public int fireCooldown;       // Help page: 0 = intro, 1 = rules, 2 = keys
    public boolean paused;         // Set while more text follows below the visible lines
    /**
     * Body text, list rows and softkey labels use smallFont; font is used only for the page
     * headings, and the methods switch back to smallFont right after each heading.
     */
    public Font smallFont;
    public Font font;
    /**
     * Every text row advances by lineHeight + 1 pixels, and the bottom stop for the text pages is
     * also derived from this value. With lineHeight 12, a page stops once the next row's top would
     * pass 168.
     */
    public int lineHeight;
    /**
     * Text is wrapped by character count, not by measured width. Each full row is a drawSubstring
     * of exactly this many characters, so the value must keep a row of smallFont glyphs inside the
     * panel.
     */
    public int charsPerLine;
    public int menuIndex = 0;
    // Colours of the loading bar rows, top to bottom
    private static final int[] collisionMasks = {23446, 164308, 3779059, 394755, 3779059, 164308, 23446};
    public int actionDelay;        // First text line shown (scroll position)
    /**
     * Rows drawn by the list-style pages (keys page, about page). Added to actionDelay, it tells
     * whether any entries remain below the cut.
     */
    public int linesShown;
    public Image titleImage;
    public Image backgroundImage2;
    /**
     * In this file it is read only by drawLoading, as the length in pixels of the progress line.
     * Any value above 100 makes drawLoading draw nothing.
     */
    public int lives = 3;
    public boolean blankScreen;
    public Image logoImage;
    /**
     * Selected row of the five-entry result menu. drawResult places the cursor at y = 102 -
     * 110*(2-backIndex)/5, which gives 58, 80, 102, 124 and 146 for rows 0 to 4, matching the
     * label rows.
     */
    public int backIndex;
    /**
     * drawResult reads indices 0 to 4, so the array needs at least five labels.
     */
    public String[] menuLabels;

    // ── Panel and frame images ──────────────────────────────────────────
    public Image backgroundImage;
    /**
     * Edge tile repeated every 12 pixels along the top and bottom borders of the restart dialog.
     */
    public Image tileImage;
    public Image frameTopImage;
    /**
     * Side-edge tile, assumed 12 pixels tall by the loops that step it down both edges of each
     * unrolling panel. It is drawn as-is on the left and mirrored on the right.
     */
    public Image imageAd;
    public Image bannerImage;
    /**
     * Heading divider, drawn once right-anchored and once mirrored left-anchored at x 88, so the
     * two halves meet at the screen centre.
     */
    public Image frameImage;
    public Image headerImage;
    public Image dialogCursor;
    public Image buttonImage;
    /**
     * Marker drawn at x 85, just under the last visible row, whenever a text page stops with rows
     * still left to show.
     */
    public Image effectImage;

    // ── Panel open/close animation ──────────────────────────────────────
    public boolean closingHelp;
    public boolean closingRules;
    public boolean closingAbout;
    public boolean closingIntro;
    /**
     * For each panel, 0 to 6 are animation frames. When opening, the panel height is 204*p/6. When
     * closing, it is 204*(6-p)/6. Values past 6 mean the animation is over.
     */
    public int helpProgress;
    public int rulesProgress;
    public int aboutProgress;
    public int titleProgress;
    /**
     * Half of this value moves the two heading buttons toward the centre. For example, 8 puts the
     * left one at x 14 and the right one's edge at x 162.
     */
    public int cancelButtonOffset;
    public int aboutButtonOffset;
    public Image dividerImage;
    /**
     * 1 puts the dialog cursor on the left "yes" choice; any other value puts it on "no".
     */
    public int confirmSelection;
    public boolean showSplash;

    // ── Draw help/instructions screen ───────────────────────────────────
    // Scrolling paginated text display.
    // Three pages: intro, rules and key controls.
    public final void drawHelp(Graphics g) {
        // Start from the full screen, because the clip set for the text further down in this
        // method may still be in effect from the last frame.
        g.setClip(0, 0, 176, 204);
        if (!closingHelp) {
            if (helpProgress <= 6) {
                g.drawImage(backgroundImage, 0, 0, 20);
                g.setColor(235,226,209);
                // The panel grows down from the top. At helpProgress 3 it is 204*3/6 = 102 pixels
                // tall, and the loop below places edge tiles at y 0 to 96 (i up to 8).
                g.fillRect(5, 0, 166 , 204*helpProgress / 6);
                for(int i = 0; i * 12 < 204*helpProgress/6 ; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, 20);
                // 0x024 is LEFT|BOTTOM, so the rotated frame edge sits with its bottom on the
                // current lower edge of the panel and moves down as it opens.
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204*helpProgress/6, 0x024);
            } else {
                g.setColor(235,226,209);
                // Once opening is done, only the inner area is repainted, leaving the frame around
                // it as it was. This relies on the earlier frames having drawn that frame.
                g.fillRect(10, 20, 156, 164);
            }
        } else if (closingHelp) {
            if (helpProgress <= 6) {
                g.drawImage(backgroundImage, 0, 0, 20);
                g.setColor(235,226,209);
                // Closing reverses the opening: at helpProgress 2 the panel is 204*4/6 = 136
                // pixels tall.
                g.fillRect(5, 0, 166 , 204*(6-helpProgress) / 6);
                for(int i = 0; i * 12 < 204*(6-helpProgress)/6; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, 20);
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204*(6-helpProgress)/6, 0x024);
            } else {
                // After the roll-up, only the background remains.
                g.drawImage(backgroundImage, 0, 0, 20);
            }

        }
        if (!closingHelp) {
            if (helpProgress <= 7) {
                // The text clip grows over seven steps while the panel uses six, so the text is
                // revealed slightly behind the panel edge. At step 3 the clip is 204*3/7 = 87
                // pixels against a 102-pixel panel.
                g.setClip(0, 0, 176, 204*helpProgress/7);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        } else if (closingHelp) {
            if (helpProgress <= 5) {
                // When closing, the text clip shrinks to zero by step 5, one step before the panel
                // has fully rolled up. At step 2 it is 204*3/5 = 122 pixels.
                g.setClip(0, 0, 176, 204*(5-helpProgress)/5);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        }
        // Past step 5 of closing, the clip is restored to full, so the text and buttons must be
        // skipped here or they would appear over the bare background.
        if (closingHelp && (helpProgress > 5)) return;
        // Cleared on every frame; only a page that runs out of room sets it again.
        paused = false;
        int j3 = 0;
        int l = 0;
        int i1 = 0;
        g.setColor(0);
        g.setFont(smallFont);
        switch (fireCooldown) {
        case 0:
            g.setFont(font);
            g.setColor(0,0,0);
            
            g.drawString("游戏介绍", 88, 20, Graphics.HCENTER|Graphics.TOP);
            g.setFont(smallFont);
            // The divider sits one heading row below the title, and the body text starts one more
            // row below that.
            j3 = 20 + (lineHeight+4);
            g.drawImage(frameImage, 88, j3, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, j3, 20);
            
            j3 = j3 + (lineHeight+4) ;
            l = introText[1].length();
            // The number of rows in a string is (l-1)/charsPerLine + 1. For example, 50 characters
            // at 12 per row give 5 rows. The first string is drawn only while actionDelay still
            // falls within those rows.
            if (actionDelay - 1 < (l - 1) / charsPerLine + 1) {
                int start;
                // Full rows are drawn while a whole row still fits before the end of the string.
                // With l = 50 and charsPerLine 12 this draws from 0, 12, 24 and 36, then leaves
                // start at 48 for the short tail. An actionDelay of 0 gives -12, which the check
                // below clamps to 0.
                for (start = (actionDelay - 1) * charsPerLine; start + charsPerLine < l; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(introText[1], start, charsPerLine, 16, j3, 20);
                    // j3 is advanced and tested in one step. If the next row would cross the
                    // bottom stop, the page is cut, the more-marker is drawn, and the loop exits
                    // with start still on the row just drawn.
                    if ((j3+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(effectImage, 85, j3+2, 20);
                        paused = true;
                        break;
                    }
                }

                if (j3+lineHeight+6 < 204-lineHeight-6) {
                    if (start > l)
                        start -= charsPerLine;

                    // The tail row holds the last l-start characters: 2 in the 50-character
                    // example.
                    g.drawSubstring(introText[1], start, l-start, 16, j3, 20);
                    j3+=(lineHeight+1);
                }

                // The tail can push j3 past the stop, so the cut-off is checked again here.
                if (j3+lineHeight+6 > 204-lineHeight-6) {
                    g.drawImage(effectImage, 85, j3+2, 20);
                    paused = true;
                }
            }
            // The second string continues only if room remains after the first.
            if (j3+lineHeight+6 < 204-lineHeight-6) {
                int start;

                l = introText[2].length();
                // The second string's row index is counted after the first string's rows plus 2.
                // It starts scrolling only once actionDelay goes past rows1 + 2, and smaller
                // values clamp to its first character.
                for (start = (actionDelay - 2 - ((introText[1].length() - 1) / charsPerLine + 1)) * charsPerLine; start + charsPerLine < l; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(introText[2], start, charsPerLine, 16, j3, 20);
                    if ((j3+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(effectImage, 85, j3+ 2, 20);
                        paused = true;
                        break;
                    }
                }

                if (j3+lineHeight+6 < 204-lineHeight-6) {
                    if (start > l)
                        start -= charsPerLine;
                    g.drawSubstring(introText[2], start, l-start, 16, j3, 20);
                    // Reaching the tail of the second string means the whole page has been shown,
                    // so the marker state is cleared even if the first string set it.
                    paused = false;
                }
            }
            break;

        case 1:
            g.setFont(font);
            g.setColor(0,0,0);
            
            g.drawString("游戏规则", 88, 20, Graphics.HCENTER|Graphics.TOP);
            g.setFont(smallFont);
            j3 = 20 + (lineHeight+4);
            g.drawImage(frameImage, 88, j3, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, j3, 20);
            
            j3 = j3 + lineHeight+4 ;
            // Reset here even though this page's wrapped-text loops never count rows; only the
            // list loops increase it.
            linesShown = 0;
            l = helpText[1].length();
            if (actionDelay - 1 < (l - 1) / charsPerLine + 1) {
                int start;
                for (start = (actionDelay - 1) * charsPerLine; start + charsPerLine < l; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(helpText[1], start, charsPerLine, 16, j3, 20);
                    if ((j3+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(effectImage, 85, j3+2, 20);
                        paused = true;
                        break;
                    }
                }

                if (j3+lineHeight+6 < 204-lineHeight-6) {
                    if (start > l)
                        start -= charsPerLine;

                    g.drawSubstring(helpText[1], start, l-start, 16, j3, 20);
                    j3+=(lineHeight+1);
                }

                if (j3+lineHeight+6 > 204-lineHeight-6) {
                    g.drawImage(effectImage, 85, j3+2, 20);
                    paused = true;
                }
            }
            if (j3+lineHeight+6 < 204-lineHeight-6) {
                int start;

                l = helpText[2].length();
                for (start = (actionDelay - 2 - ((helpText[1].length() - 1) / charsPerLine + 1)) * charsPerLine; start + charsPerLine < l; start += charsPerLine) {
                    if (start < 0)
                        start = 0;
                    g.drawSubstring(helpText[2], start, charsPerLine, 16, j3, 20);
                    if ((j3+=lineHeight+1)+lineHeight+6 > 204-lineHeight-6) {
                        g.drawImage(effectImage, 85, j3+ 2, 20);
                        paused = true;
                        break;
                    }
                }

                if (j3+lineHeight+6 < 204-lineHeight-6) {
                    if (start > l)
                        start -= charsPerLine;
                    
                    g.drawSubstring(helpText[2], start, l-start, 16, j3, 20);
                    paused = false;
                }
            }
            break;

        case 2:
            g.setFont(font);
            g.setColor(0,0,0);
            g.drawString("按键操作", 88, 20, Graphics.HCENTER|Graphics.TOP);
            
            g.setFont(smallFont);
            j3 = 20 + (lineHeight+4);
            g.drawImage(frameImage, 88, j3, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, j3, 20);
            j3 = j3 + (lineHeight+4) ;
            linesShown = 0;
            // Key lines are fixed strings drawn one per row, starting at the actionDelay entry,
            // with no wrapping.
            for (int j1 = actionDelay; j1 < controlHelpText.length; j1++) {
                g.drawString(controlHelpText[j1], 21, j3, Graphics.TOP | Graphics.LEFT);
                j3 += (lineHeight+1);
                linesShown++;
                if ((j3+lineHeight+6 > 204-lineHeight-6)){
                    // The marker is shown only if entries remain past the last one drawn. A list
                    // that ends exactly at the bottom stop breaks without setting paused.
                    if (actionDelay + linesShown < controlHelpText.length){
                        g.drawImage(effectImage, 85, j3+2, 20);
                        paused = true;
                    }
                    break;
                }
            }
            break;
        }
        // The mirrored button goes at the left, anchored TOP|LEFT; the plain one goes at the
        // right, anchored TOP|RIGHT (24). This keeps the pair symmetric about the centre.
        g.drawRegion(buttonImage, 0, 0, buttonImage.getWidth(), buttonImage.getHeight(), Sprite.TRANS_MIRROR, 10+cancelButtonOffset/2, 20,  20);
        g.drawImage(buttonImage,166-cancelButtonOffset/2,20, 24);
        // Softkey labels: "确认" (confirm) is anchored left at x 22, and "返回" (back) is anchored
        // right at x 154 by the value 24.
        g.drawString("确认", 22, 204-lineHeight-20+5, 20);
        g.drawString("返回", 154, 204-lineHeight-20+5, 24);
    }

    // ── Draw gameplay screen ────────────────────────────────────────────
    public final void drawPlay(Graphics g) {
        // The order matters: each later call paints over the earlier ones.
        drawScene(g);
        drawEntities(g);
        drawScene2(g);
    }

    // ── Draw intro screen ───────────────────────────────────────────────
    // Fills the whole screen white.
    public final void drawIntro(Graphics gg) {

        // Either value of blankScreen gives the same full white fill.
        if (blankScreen) {
            gg.setColor(0xffffff);
            gg.fillRect(0, 0, 176, 204);
            return;
        }
        if (!blankScreen) {
            gg.setColor(0xffffff);
            gg.fillRect(0, 0, 176, 204);
            return;
        }
    }

    // ── Draw loading screen ─────────────────────────────────────────────
    // Shows logo and the progress bar.
    public final void drawLoading(Graphics graphics) {
        // Checked before anything is painted, so a value above 100 leaves whatever was on screen
        // before.
        if(lives>100) return;
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 176, 204);
        if(logoImage != null) {
            // Anchor 33 is HCENTER|BOTTOM, so the logo's bottom edge rests at y 97, above the bar.
            // A missing logo is simply skipped.
            graphics.drawImage(logoImage, 88, 97, 33);
        }
        // The end-cap image is drawn mirrored at the left end (TOP|LEFT at x 17) and plain at the
        // right end (TOP|RIGHT at x 154), framing the bar that spans x 27 to 143.
        graphics.drawRegion(backgroundImage2, 0, 0, backgroundImage2.getWidth(), backgroundImage2.getHeight(), Sprite.TRANS_MIRROR, 27-10, 122, 20);
        graphics.drawImage(backgroundImage2, 143+11,122, 24);
        for(int i=0 ;i<collisionMasks.length ;i++) {
            graphics.setColor(collisionMasks[i]);
            graphics.drawLine(27,122+i,143,122+i);
        }
        graphics.setColor(0xffffff);
        // The white progress line runs from x 27 for lives pixels. At 50 it ends at 77, and at the
        // 100 maximum it ends at 127, still inside the bar.
        graphics.drawLine(27,125,27+lives,125);
        // Anchor 3 centres the marker image on the line end, two pixels ahead of it. At 50 that is
        // x 79.
        graphics.drawImage(titleImage,29+lives,126,3);
    }

    // ── Draw level result screen ────────────────────────────────────────
    // A panel unrolls over the play screen (progress 1-6), then the
    // five menu entries are shown with the cursor.
    public final void drawResult(Graphics g) {
        if (!closingRules) {
            if (rulesProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                // This panel is narrower (x 43 to 133) and hangs from y 32, growing to 140 pixels
                // at step 6.
                g.fillRect(43, 32, 90 , 140*rulesProgress / 6);

                // Unlike the closing loop, this one uses (i+1)*12, so an edge tile is drawn only
                // when it fits fully inside the current height.
                for(int i = 0; (i + 1) * 12 < 140*rulesProgress/6 ; i ++){
                    g.drawImage(imageAd, 43, 32+ i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 133, 32+ i* 12, 24);
                }

                g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT90, 38, 32, Graphics.TOP | Graphics.LEFT);
                // The 90° and 270° copies of the banner cap the panel's top edge and its moving
                // bottom edge. LEFT|BOTTOM keeps the lower cap on the growing edge.
                g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT270, 38, 32+ 140*rulesProgress/6, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.setColor(235,226,209);
                // This fill does not call drawPlay again, so the scene and the panel frame from
                // the last animation frame stay around the menu.
                g.fillRect(46, 44, 84, 116);
                g.setFont(smallFont);
                g.setColor(0,0,0);
                // Anchor 33 is HCENTER|BOTTOM. The rows are 22 pixels apart, and each is moved
                // down by half a line so the text sits around y 58, 80, 102, 124 and 146.
                g.drawString(menuLabels[0], 88, 58+lineHeight/2, 33);
                g.drawString(menuLabels[1], 88, 80+lineHeight/2, 33);
                g.drawString(menuLabels[2], 88, 102+lineHeight/2, 33);
                g.drawString(menuLabels[3], 88, 124+lineHeight/2, 33);
                g.drawString(menuLabels[4], 88, 146+lineHeight/2, 33);
                g.drawImage(headerImage, 88, 102-110*(2-backIndex)/5, 3);
            }
        } else if(closingRules) {
            if (rulesProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                g.fillRect(43, 32, 90, 140*(6-rulesProgress)/6);
                for(int i = 0; i * 12 < 140*(6-rulesProgress)/6 ; i ++){
                    g.drawImage(imageAd, 43, 32+ i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 133, 32+ i* 12, 24);
                }

                g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT90, 38, 32, Graphics.TOP | Graphics.LEFT);
                // At step 6 the panel height is 0, so the lower cap is skipped rather than drawn
                // on top of the upper one.
                if (rulesProgress<6) g.drawRegion(bannerImage, 0, 0, bannerImage.getWidth(),bannerImage.getHeight(), Sprite.TRANS_ROT270, 38, 32+ 140*(6-rulesProgress)/6, Graphics.LEFT | Graphics.BOTTOM);

            } else {
                // Once closing has finished, only the gameplay screen is drawn.
                drawPlay(g);
           }

        }
    }

    // ── Draw chapter text screen ────────────────────────────────────────
    // A panel unrolls over the play screen and shows the current chapter
    // text; the splash with the maker's name can be drawn over it.
    public final void drawTitle(Graphics g) {
        g.setClip(0, 0, 176, 204);
        if (!closingIntro) {
            if (titleProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                g.fillRect(5, 0, 166 , 204*titleProgress / 6);
                for(int i = 0; i * 12 < 204*titleProgress/6 ; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, 20);
                // Here the lower frame edge is only mirrored, while the help and about panels
                // rotate it by 180°.
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_MIRROR, 0, 204*titleProgress/6, 0x024);
            } else {
                g.setColor(235,226,209);
                g.fillRect(10, 20, 156, 164);
            }
        } else if (closingIntro) {
            if (titleProgress <= 6) {
                drawPlay(g);
                g.setColor(235,226,209);
                g.fillRect(5, 0, 166 , 204*(6-titleProgress) / 6);
                for(int i = 0; i * 12 < 204*(6-titleProgress)/6; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(frameTopImage, 0, 0, 20);
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_MIRROR, 0, 204*(6-titleProgress)/6, 0x024);
            } else {
                // After closing, only the gameplay screen is left; the text is then skipped by the
                // return below.
                drawPlay(g);
            }
        }
        if (!closingIntro) {
            if (titleProgress <= 7) {
                g.setClip(0, 0, 176, 204*titleProgress/7);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        } else if (closingIntro) {
            if (titleProgress <= 5) {
                g.setClip(0, 0, 176, 204*(5-titleProgress)/5);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        }
        if (closingIntro && (titleProgress > 5)) return;
        paused = false;
        g.setColor(0);
        g.setFont(smallFont);
        // The chapter text has no heading, so its first row starts at y 20.
        int j3 = 20;
        int l = 0;
        int i1 = 0;
        linesShown = 0;
        // chapterIndex chooses the string, and it is wrapped and cut off with the same row rules
        // as the help pages.
        l = chapterTitles[chapterIndex].length();
        if (actionDelay - 1 < (l - 1) / charsPerLine + 1) {
            int start;
            for (start = (actionDelay - 1) * charsPerLine; start + charsPerLine < l; start += charsPerLine) {
                if (start < 0)
                    start = 0;
                g.drawSubstring(chapterTitles[chapterIndex], start, charsPerLine, 16, j3, 20);
                if ((j3+=(lineHeight+1))+lineHeight+6 > 204-lineHeight-6) {
                    g.drawImage(effectImage, 85, j3+2, 20);
                    paused = true;
                    break;
                }
            }

            if (j3+lineHeight+6 < 204-lineHeight-6) {
                if (start > l)
                    start -= charsPerLine;

                g.drawSubstring(chapterTitles[chapterIndex], start, l-start, 16, j3, 20);
                j3+=(lineHeight+1);
            }

            if (j3+lineHeight+6 > 204-lineHeight-6) {
                g.drawImage(effectImage, 85, j3+2, 20);
                paused = true;
            }
        }
        // These labels sit two pixels lower than on the help page (-18 instead of -20+5 = -15 on
        // help, -20 on about).
        g.drawString("确认", 22, 204-lineHeight-18, 20);
        g.drawString("返回", 154, 204-lineHeight-18, 24);
        if (showSplash) {
            // The splash must cover the whole screen, so the clip left by the text reveal is
            // widened first. Otherwise the black fill would be cut at the panel's edge.
            g.setClip(0, 0, 176, 204);
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 176, 204);
            g.setColor(255, 255, 255);
            g.setFont(smallFont);
            g.drawString("示例工作室荣誉出品", 88, 87, Graphics.HCENTER|Graphics.TOP);
            // The second line is lowered by lineHeight - 5 pixels below y 102 so that it follows
            // the first line at the font's size.
            g.drawString("www.studio.example", 88, 102+lineHeight-5, Graphics.HCENTER|Graphics.TOP);
        }
    }

    // ── Draw about screen ───────────────────────────────────────────────
    public final void drawOver(Graphics g) {
        // Same unrolling panel over the background as drawHelp, driven by aboutProgress and
        // closingAbout.
        g.setClip(0, 0, 176, 204);
        if (!closingAbout) {
            if (aboutProgress <= 6) {
                g.drawImage(backgroundImage, 0, 0, 20);
                g.setColor(235,226,209);
                g.fillRect(5, 0, 166 , 204*aboutProgress / 6);
                for(int i = 0; i * 12 < 204*aboutProgress/6 ; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, 24);
                }
                g.drawImage(frameTopImage, 0, 0, 20);
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204*aboutProgress/6, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.setColor(235,226,209);
                g.fillRect(10, 20, 156, 164);
            }
        } else if (closingAbout) {
            if (aboutProgress <= 6) {
                g.drawImage(backgroundImage, 0, 0, 20);
                g.setColor(235,226,209);
                g.fillRect(5, 0, 166 , 204*(6-aboutProgress) / 6);
                for(int i = 0; i * 12 < 204*(6-aboutProgress)/6; i ++){
                    g.drawImage(imageAd, 5, 0 + i* 12, Graphics.TOP | Graphics.LEFT);
                    g.drawRegion(imageAd, 0, 0, imageAd.getWidth(), imageAd.getHeight(), Sprite.TRANS_MIRROR, 171, 0+ i*12, 24);
                }
                g.drawImage(frameTopImage, 0, 0, 20);
                g.drawRegion(frameTopImage, 0, 0, frameTopImage.getWidth(), frameTopImage.getHeight(), Sprite.TRANS_ROT180, 0, 204*(6-aboutProgress)/6, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.drawImage(backgroundImage, 0, 0, 20);
            }

        }
        if (!closingAbout) {
            if (aboutProgress <= 7) {
                g.setClip(0, 0, 176, 204*aboutProgress/7);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        } else if (closingAbout) {
            if (aboutProgress <= 5) {
                g.setClip(0, 0, 176, 204*(5-aboutProgress)/5);
            } else {
                g.setClip(0, 0, 176, 204);
            }
        }
        // As in drawHelp, nothing is drawn over the bare background during the last closing step.
        if (closingAbout && (aboutProgress > 5)) return;
    paused = false;
    int j3 = 0;
    int i1 = 0;
    g.setColor(0);
    g.setFont(smallFont);
    g.setFont(font);
    g.setColor(0,0,0);
    
    g.drawString("关于", 88, 20, Graphics.HCENTER|Graphics.TOP);
    g.setFont(smallFont);
    // The divider is placed three pixels higher than on the help pages, so the centred lines start
    // slightly higher.
    j3 = 20 + (lineHeight+4-3);
    g.drawImage(frameImage, 88, j3, Graphics.TOP | Graphics.RIGHT);
    g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,88, j3, 20);
    
    j3 = j3 + (lineHeight+4) ;
    linesShown = 0;
    // animTick selects the list: aboutLines for 0 and creditsList for 1. Any other value draws
    // only the heading, the buttons and the labels.
    if(animTick==0){
    for (int j1 = actionDelay; j1 < aboutLines.length; j1++) {
        g.drawString(aboutLines[j1], 88, j3, Graphics.TOP | Graphics.HCENTER);
        j3 += (lineHeight+1);
        linesShown++;
        if ((j3+lineHeight+6 > 204-lineHeight-6)){
            // With the three aboutLines and actionDelay 0, all entries usually fit, so no marker
            // is drawn.
            if (actionDelay + linesShown < aboutLines.length){
                g.drawImage(effectImage, 85, j3+2, 20);
                paused = true;
            }
            break;
        }
    }
    } else if(animTick==1){
    for (int j1 = actionDelay; j1 < creditsList.length; j1++) {
        g.drawString(creditsList[j1], 88, j3, Graphics.TOP | Graphics.HCENTER);
        j3 += (lineHeight+1);
        linesShown++;
        if ((j3+lineHeight+6 > 204-lineHeight-6)){
            if (actionDelay + linesShown < creditsList.length){
                g.drawImage(effectImage, 85, j3+2, 20);
                paused = true;
            }
            break;
        }
    }
    }
    // The button pair is moved inward by aboutButtonOffset, set apart from the help page's
    // cancelButtonOffset.
    g.drawRegion(buttonImage, 0, 0, buttonImage.getWidth(), buttonImage.getHeight(), Sprite.TRANS_MIRROR, 10+aboutButtonOffset/2, 20,  20);
    g.drawImage(buttonImage,166-aboutButtonOffset/2,20, 24);
    g.drawString("确认", 22, 204-lineHeight-20, 20);
    g.drawString("返回", 154, 204-lineHeight-20, 24);
}

    // ── Draw restart-level confirmation ─────────────────────────────────
    public final void drawPause(Graphics g) {
        // The dialog is painted straight over whatever is already on screen, with no background
        // call of its own.
        if(itemCount > 8) {
        g.setColor(235,226,209);
        g.fillRect(23, 77, 130, 50);
        // i runs from 0 to 11 (132 < 140), giving 12 centred tiles along the top edge at y 77 and
        // the bottom edge at y 127.
        for(int i = 0; i * 12 < 140; i ++){
            g.drawImage(tileImage, 23 + i * 12, 77, 3);
            g.drawImage(tileImage, 23 + i* 12, 127, 3);
        }
        // The dividers are centred on each side end at mid-height y 102.
        g.drawImage(dividerImage, 18,102,3);
        g.drawImage(dividerImage, 158,102,3);
        g.setColor(0,0,0);
        g.setFont(smallFont);
        g.drawString("是否重玩本关", 88, 90-lineHeight/2, Graphics.HCENTER|Graphics.TOP);
        // Anchor 17 is HCENTER|TOP, the same as the "否" choice at x 136. The dialog cursor is
        // centred on these same x values.
        g.drawString("是", 40, 114-lineHeight/2, 17);
        g.drawString("否", 136, 114-lineHeight/2, Graphics.HCENTER|Graphics.TOP);
        if(confirmSelection==1){
            g.drawImage(dialogCursor, 40, 114, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.drawImage(dialogCursor, 136, 114, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
    // Runs whether or not the dialog was drawn, so every call leaves the full screen as the clip.
    g.setClip(0, 0, 176, 204);
    }
}
