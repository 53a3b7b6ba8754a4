/*
 * Draws every screen of a 176x208 full-screen canvas: a loading bar, a slot menu, two scrolling
 * text screens and an options panel laid over the game layers. Phase counters (introPhase,
 * helpPhase, optionsTimer, dialogPhase) are advanced outside these methods, and each paint draws
 * one animation frame from them. For values 0 to 6 a cream panel grows or shrinks in sixths of its
 * full size, and larger values draw the finished screen. Text screens use scrollRow as the first line
 * to show and set hasMoreText when more text remains below. directGraphics is assigned here only in
 * drawBlankBackground, so that method must run before any method that draws through it.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas {

    public static final int[] TILE_TABLE;
    public static final int[] ITEM_TABLE;
    public Image backgroundImage, bottomEdgeImage, stripeImage, sideEdgeImage, sideTile, cornerImage, markerImage, indicatorImage, pointerImage, buttonImage, moreArrow;
    public Image softKeyRightImage;
    public Image softKeyLeftImage;
    public String[] actionTexts;
    public Font smallFont;
    public Font largeFont;
    public int elapsedTicks;
    /**
     * Row of the options pointer, 0 to 4, matching the five action labels from top to bottom.
     */
    public int optionIndex;
    /**
     * Selects the help page: 0 intro, 1 rules, 2 controls; any other value draws only the buttons.
     */
    public int helpPageIndex;
    /**
     * Animation step of the options panel; 0 to 6 animate it and larger values show the finished
     * panel.
     */
    public int optionsTimer;
    /**
     * Animation step of the help page; read together with closingPanel.
     */
    public int helpPhase;
    /**
     * First line to show on the text screens: 1-based for wrapped text, a 0-based index into
     * controlHints on the controls page.
     */
    public int scrollRow;
    public int currentScene;
    public boolean closingPanel;
    /**
     * Count of control hints drawn in the last help paint.
     */
    public int visibleCount;
    public int frameCount;
    /**
     * Index into storyChapters of the text shown by drawTextPage.
     */
    public int chapterIndex;
    public Timer timer;
    /**
     * Half of this value moves both top button images toward the centre.
     */
    public int buttonOffset;
    /**
     * When true, drawTextPage covers everything with the black credits screen.
     */
    public boolean showSplash;
    /**
     * Slot under the indicator, 0 to 5, right to left; see the worked positions in drawSlotMenu.
     */
    public int menuIndex = 0;
    /**
     * Shows the yes/no box over the finished slot menu.
     */
    public boolean dialogVisible;
    /**
     * Set by the text screens when text runs past the bottom margin and a more arrow was drawn.
     */
    public boolean hasMoreText;
    /**
     * Chooses the highlighted dialog answer: true lights the left one, false the right one.
     */
    public boolean promptYes;

    public Image barCapImage;
    public Image backImage;
    public Image progressMarkImage;
    /**
     * Nokia DirectGraphics for the current Graphics, used for flipped drawing.
     */
    public DirectGraphics directGraphics;
    /**
     * Number of characters per wrapped text line; every text offset is a multiple of it.
     */
    public int charsPerLine;
    public int lineHeight;
    /**
     * Character width used to size the dialog box, which is 12 such widths wide.
     */
    public int bubbleCharWidth;
    /**
     * While true, drawSlotMenu draws nothing at all.
     */
    public boolean leavingScreen;
    /**
     * Selects the closing animation of the slot menu, in which the panel and buttons leave.
     */
    public boolean enteringScreen;
    /**
     * Slot button frames; [n][0] is the resting frame and [n][1] the frame shown first as button n
     * appears.
     */
    public Image[][] buttonImages2;
    /**
     * Loading progress in pixels; the bar is drawn only while this is at most 100.
     */
    public int loadingProgress = 3;
    /**
     * Animation step of the slot menu: 0 to 6 move the panel, 7 to 18 bring in the buttons, and
     * anything above shows the finished menu.
     */
    public int introPhase;
    /**
     * Colours of the bar track, one horizontal line per entry starting at y=124.
     */
    private static final int[] checkValues;
    /**
     * Only entries 1 and 2 are read; they are shown as one continuous wrapped text.
     */
    private static final String[] introTexts;
    private static final String[] helpTexts;
    /**
     * One control hint per screen line, not wrapped.
     */
    private static final String[] controlHints;
    public boolean blankScreen;
    /**
     * Selects the collapsing animation of the options panel.
     */
    public boolean closingDialog;
    /**
     * Selects the collapsing animation of the text screen.
     */
    public boolean closingTextPage;
    /**
     * Animation step of the text screen, read with closingTextPage.
     */
    public int dialogPhase;
    /**
     * Texts shown by drawTextPage, chosen by chapterIndex.
     */
    private static final String[] storyChapters;

    // 推进加载进度并重绘
    private void advanceLoading(int step) {
        // The value added here is the bar length read by drawLoadingScreen; the whole 176x208
        // screen is then marked and repainted so the new length appears.
        loadingProgress += step;
        markDirty(0, 0, 176, 208);
        repaint();
    }

    /**
     * Draws one frame of the slot menu. The opening state fills the lower band from the right,
     * adds buttons one at a time and then shows the full menu; the closing state runs the fill
     * back out.
     */
    private void drawSlotMenu(Graphics g) {
        if (!this.leavingScreen) {
            if (!this.enteringScreen) {
                if (this.introPhase <= 6) {
                    g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(235, 226, 209);
                    // The band grows leftward from the right edge in sixths, e.g. introPhase 3
                    // gives width 88 starting at x=88.
                    g.fillRect(176 - 176 * this.introPhase / 6, 113, 176 * this.introPhase / 6, 90);

                    int i;
                    // Stripe tiles are 12 px apart from the right edge and cover the filled width.
                    // The lower tile is flipped vertically and bottom-anchored at y=203, so it
                    // mirrors the top tile at y=113.
                    for (i = 0; i * 12 < 176 * this.introPhase / 6; ++i) {
                        this.directGraphics.drawImage(this.stripeImage, 176 - i * 12, 113, Graphics.TOP | Graphics.LEFT, 0);
                        this.directGraphics.drawImage(this.stripeImage, 176 - i * 12, 203, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
                    }

                    // One edge piece is flipped and pinned to the bottom-right corner; the other
                    // follows the left end of the band as it grows.
                    this.directGraphics.drawImage(this.bottomEdgeImage, 176, 208, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    this.directGraphics.drawImage(this.bottomEdgeImage, 176 - 176 * this.introPhase / 6, 208, Graphics.BOTTOM | Graphics.LEFT, 0);

                } else if (this.introPhase == 7) {
                    // Phases 7 to 18 each draw only one button, first in its [1] frame and then in
                    // its [0] frame, moving from x=150 down to x=26.
                    g.drawImage(this.buttonImages2[0][1], 176 - 26, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else if (this.introPhase == 8) {
                    g.drawImage(this.buttonImages2[0][0], 176 - 26, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else if (this.introPhase == 9) {
                    g.drawImage(this.buttonImages2[1][1], 176 - 51, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else if (this.introPhase == 10) {
                    g.drawImage(this.buttonImages2[1][0], 176 - 51, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else if (this.introPhase == 11) {
                    g.drawImage(this.buttonImages2[2][1], 176 - 76, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else if (this.introPhase == 12) {
                    g.drawImage(this.buttonImages2[2][0], 176 - 76, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else if (this.introPhase == 13) {
                    g.drawImage(this.buttonImages2[3][1], 176 - 100, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else if (this.introPhase == 14) {
                    g.drawImage(this.buttonImages2[3][0], 176 - 100, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else if (this.introPhase == 15) {
                    g.drawImage(this.buttonImages2[4][1], 176 - 125, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else if (this.introPhase == 16) {
                    g.drawImage(this.buttonImages2[4][0], 176 - 125, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else if (this.introPhase == 17) {
                    g.drawImage(this.buttonImages2[5][1], 176 - 150, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else if (this.introPhase == 18) {
                    g.drawImage(this.buttonImages2[5][0], 176 - 150, 158, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    // Finished menu: full band, all six buttons and the indicator, redrawn in full
                    // each paint.
                    g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(235, 226, 209);
                    g.fillRect(0, 113, 176, 90);

                    int i;
                    for (i = 0; i * 12 < 176; ++i) {
                        this.directGraphics.drawImage(this.stripeImage, 176 - i * 12, 113, Graphics.TOP | Graphics.LEFT, 0);
                        this.directGraphics.drawImage(this.stripeImage, 176 - i * 12, 203, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
                    }

                    this.directGraphics.drawImage(this.bottomEdgeImage, 176, 208, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    this.directGraphics.drawImage(this.bottomEdgeImage, 0, 208, Graphics.BOTTOM | Graphics.LEFT, 0);

                    g.drawImage(this.buttonImages2[0][0], 150, 158, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(this.buttonImages2[1][0], 125, 158, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(this.buttonImages2[2][0], 100, 158, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(this.buttonImages2[3][0], 76, 158, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(this.buttonImages2[4][0], 51, 158, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(this.buttonImages2[5][0], 26, 158, Graphics.VCENTER | Graphics.HCENTER);

                    // menuIndex 0 to 5 lands on the buttons: 0 gives 88+750/12=150, 1 gives 125,
                    // 2 gives 100, 3 gives 88-12=76, 4 gives 51, and 5 gives 88-62=26, since Java
                    // integer division truncates toward zero.
                    g.drawImage(this.indicatorImage, 88 + 150 * (5 - 2 * this.menuIndex) / 12, 158, Graphics.VCENTER | Graphics.HCENTER);

                    if (this.dialogVisible) {
                        g.setColor(0, 0, 0);
                        // 绘制对话框
                        g.setFont(this.smallFont);
                        // The box is centred on (88,104), 12 bubbleCharWidth wide and three lines
                        // tall, with rounded corners of 3.
                        g.fillRoundRect(88 - this.bubbleCharWidth * 6, 104 - this.lineHeight * 3 / 2,
                                this.bubbleCharWidth * 12, this.lineHeight * 3, 3, 3);

                        g.setColor(255, 255, 255);
                        g.drawRoundRect(88 - this.bubbleCharWidth * 6, 104 - this.lineHeight * 3 / 2,
                                this.bubbleCharWidth * 12, this.lineHeight * 3, 3, 3);

                        // The question sits one line above the centre; the two answers are drawn
                        // on the centre line at a quarter and three quarters of the width.
                        g.drawString("是否创建新存档", 88, 104 - this.lineHeight, Graphics.TOP | Graphics.HCENTER);

                        if (this.promptYes) {
                            g.setColor(255, 255, 255);
                            g.drawString("是", 44, 104, Graphics.TOP | Graphics.HCENTER);
                            g.setColor(100, 100, 100);
                            g.drawString("否", 132, 104, Graphics.TOP | Graphics.HCENTER);
                        } else {
                            g.setColor(100, 100, 100);
                            g.drawString("是", 44, 104, Graphics.TOP | Graphics.HCENTER);
                            g.setColor(255, 255, 255);
                            g.drawString("否", 132, 104, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                }

            } else if (this.enteringScreen) {
                g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (this.introPhase <= 6) {
                    g.setColor(235, 226, 209);
                    // The band shrinks toward the right edge, e.g. introPhase 2 leaves width
                    // 176*4/6=117 starting at x=59.
                    g.fillRect(176 - 176 * (6 - this.introPhase) / 6, 113, 176 * (6 - this.introPhase) / 6, 90);

                    // Cases fall through, so fewer buttons remain as the phase rises: phase 0
                    // draws six, 1 draws five, 2 draws four, 3 draws three, 4 draws only the
                    // rightmost, and 5 or 6 draw none.
                    switch (this.introPhase) {
                        case 0:
                            g.drawImage(this.buttonImages2[5][0], 26, 158, Graphics.VCENTER | Graphics.HCENTER);
                        case 1:
                            g.drawImage(this.buttonImages2[4][0], 51, 158, Graphics.VCENTER | Graphics.HCENTER);
                        case 2:
                            g.drawImage(this.buttonImages2[3][0], 76, 158, Graphics.VCENTER | Graphics.HCENTER);
                        case 3:
                            g.drawImage(this.buttonImages2[2][0], 100, 158, Graphics.VCENTER | Graphics.HCENTER);
                            g.drawImage(this.buttonImages2[1][0], 125, 158, Graphics.VCENTER | Graphics.HCENTER);
                        case 4:
                            g.drawImage(this.buttonImages2[0][0], 150, 158, Graphics.VCENTER | Graphics.HCENTER);
                            break;
                        default:
                    }

                    int i;
                    for (i = 0; i * 12 < 176 * (6 - this.introPhase) / 6; ++i) {
                        this.directGraphics.drawImage(this.stripeImage, 176 - i * 12, 113, Graphics.TOP | Graphics.LEFT, 0);
                        this.directGraphics.drawImage(this.stripeImage, 176 - i * 12, 203, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
                    }

                    this.directGraphics.drawImage(this.bottomEdgeImage, 176, 208, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                    this.directGraphics.drawImage(this.bottomEdgeImage, 176 - 176 * (6 - this.introPhase) / 6, 208, Graphics.BOTTOM | Graphics.LEFT, 0);
                } else {
                    // Past phase 6 the closing state shows only the background drawn above.
                    return;
                }
            }
        }
    }

    /**
     * Draws one frame of the three help pages. A tall panel unrolls downward, text is revealed
     * through a clip that lags the panel, and the two corner labels are drawn under that same
     * clip.
     */
    private void drawHelpPage(Graphics g) {
        // Resets the clip so a clip left over from the previous paint does not cut off the panel.
        g.setClip(0, 0, 176, 208);

        // ==================== 上半部分：绘制色块内容 ====================
        if (!closingPanel) {
            if (helpPhase <= 6) {
                // 绘制背景
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                // 绘制内容区背景
                g.setColor(235, 226, 209);
                // The panel grows from the top in sixths, e.g. helpPhase 3 gives 104 px.
                g.fillRect(5, 0, 166, 208 * helpPhase / 6);

                // 绘制左右边条
                int i = 0;
                // Side tiles repeat every 12 px. The right-hand tile is flipped horizontally and
                // anchored by its top-right corner at x=171.
                for (; i * 12 < 208 * helpPhase / 6; i++) {
                    directGraphics.drawImage(sideTile, 5, i * 12, Graphics.TOP | Graphics.LEFT, 0);
                    directGraphics.drawImage(sideTile, 171, i * 12, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                }

                // 绘制顶部和底部装饰
                directGraphics.drawImage(sideEdgeImage, 0, 0, Graphics.TOP | Graphics.LEFT, 0);
                // The lower edge is flipped vertically and bottom-anchored at the panel's current
                // bottom, so it moves down with the panel.
                directGraphics.drawImage(sideEdgeImage, 0, 208 * helpPhase / 6, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
            } else {
                // 绘制空白内容区
                g.setColor(235, 226, 209);
                // Once open, only the inner text area is refilled, which wipes the previous page's
                // text before it is redrawn.
                g.fillRect(10, 20, 156, 168);
            }
        } else if (closingPanel) {
            if (helpPhase <= 6) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(235, 226, 209);
                g.fillRect(5, 0, 166, 208 * (6 - helpPhase) / 6);

                int i = 0;
                for (; i * 12 < 208 * (6 - helpPhase) / 6; i++) {
                    directGraphics.drawImage(sideTile, 5, i * 12, Graphics.TOP | Graphics.LEFT, 0);
                    directGraphics.drawImage(sideTile, 171, i * 12, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                }
                directGraphics.drawImage(sideEdgeImage, 0, 0, Graphics.TOP | Graphics.LEFT, 0);
                directGraphics.drawImage(sideEdgeImage, 0, 208 * (6 - helpPhase) / 6, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
            } else {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
        }

        // ==================== 中间部分：设置剪裁区域 ====================
        if (!closingPanel) {
            // While opening, text is revealed in sevenths, one step behind the panel. While
            // closing it goes in fifths, e.g. helpPhase 2 leaves 208*3/5=124 rows, so the text is
            // gone at phase 5, before the panel at 6.
            if (helpPhase <= 7) {
                g.setClip(0, 0, 176, 208 * helpPhase / 7);
            } else {
                g.setClip(0, 0, 176, 208);
            }
        } else if (closingPanel) {
            if (helpPhase <= 5) {
                g.setClip(0, 0, 176, 208 * (5 - helpPhase) / 5);
            } else {
                g.setClip(0, 0, 176, 208);
            }
        }

        // Late closing frames draw no text or labels at all.
        if (closingPanel && helpPhase > 5) {
            return;
        }

        // Cleared so hasMoreText is true only when this paint actually ran out of room.
        hasMoreText = false;

        int i = 0;
        int tailLen = 0;

        g.setColor(0);
        g.setFont(smallFont);

        // ==================== 绘制标题 ====================
        switch (helpPageIndex) {
            case 0:
                g.setFont(largeFont);
                g.setColor(0, 0, 0);
                g.drawString("游戏介绍", 88, 20, Graphics.TOP | Graphics.HCENTER);

                // 绘制标题下的分隔符
                g.setFont(smallFont);
                // The marker is drawn twice at x=88, once right-anchored and once flipped and
                // left-anchored, which gives a symmetric ornament under the title.
                int sepY = 20 + lineHeight + 4;
                directGraphics.drawImage(markerImage, 88, sepY, Graphics.TOP | Graphics.RIGHT, 0);
                directGraphics.drawImage(markerImage, 88, sepY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

                // 绘制正文
                int yPos = sepY + lineHeight + 4;
                String text = introTexts[1];
                int pos = 0;
                int len = text.length();

                // Line count of the first text is ceil(len/charsPerLine), e.g. len 50 with 12 per
                // line gives 5. The first text is drawn only when the start line scrollRow falls
                // inside it.
                if (scrollRow - 1 < (len - 1) / charsPerLine + 1) {
                    // Character offset of line scrollRow, e.g. scrollRow 3 with 12 per line starts at
                    // 24; scrollRow 0 gives a negative offset that the loop clamps to 0.
                    pos = (scrollRow - 1) * charsPerLine;

                    // Full lines are drawn only while at least one more character follows them;
                    // the last, possibly short line is drawn separately below.
                    if (pos + charsPerLine < len) {
                        do {
                            if (pos < 0) pos = 0;
                            g.drawSubstring(text, pos, charsPerLine, 16, yPos, Graphics.TOP | Graphics.LEFT);
                            yPos += lineHeight + 1;

                            // The bottom limit 208-lineHeight-6 keeps text above the label row.
                            // Reaching it draws the more arrow under the last line and stops
                            // early.
                            if (yPos + lineHeight + 6 > 208 - lineHeight - 6) {
                                g.drawImage(moreArrow, 85, yPos + 2, Graphics.TOP | Graphics.LEFT);
                                hasMoreText = true;
                                break;
                            }
                            pos += charsPerLine;
                        } while (pos + charsPerLine < len);
                    }

                    if (yPos + lineHeight + 6 < 208 - lineHeight - 6) {
                        // Steps back one line if the offset has passed the end, keeping the
                        // remaining length from going negative.
                        if (pos > len) {
                            pos -= charsPerLine;
                        }
                        tailLen = len - pos;
                        g.drawSubstring(text, pos, tailLen, 16, yPos, Graphics.TOP | Graphics.LEFT);
                        yPos += lineHeight + 1;
                    }

                    // Also flags overflow when the final short line was the one that filled the
                    // page.
                    if (yPos + lineHeight + 6 > 208 - lineHeight - 6) {
                        g.drawImage(moreArrow, 85, yPos + 2, Graphics.TOP | Graphics.LEFT);
                        hasMoreText = true;
                    }
                }

                if (yPos + lineHeight + 6 < 208 - lineHeight - 6) {
                    String text2 = introTexts[2];
                    int len2 = text2.length();
                    // Turns scrollRow into a line offset inside the second text, counted after the
                    // first text's lines. For example, with 5 lines in the first text and scrollRow
                    // 8, pos2 = (8-1-5)*charsPerLine, so drawing starts at the third line of text2.
                    int pos2 = (scrollRow - 1 - ((len - 1) / charsPerLine + 1)) * charsPerLine;

                    if (pos2 + charsPerLine < len2) {
                        do {
                            if (pos2 < 0) pos2 = 0;
                            g.drawSubstring(text2, pos2, charsPerLine, 16, yPos, Graphics.TOP | Graphics.LEFT);
                            yPos += lineHeight + 1;

                            if (yPos + lineHeight + 6 > 208 - lineHeight - 6) {
                                g.drawImage(moreArrow, 85, yPos + 2, Graphics.TOP | Graphics.LEFT);
                                hasMoreText = true;
                                break;
                            }
                            pos2 += charsPerLine;
                        } while (pos2 + charsPerLine < len2);
                    }

                    if (yPos + lineHeight + 6 < 208 - lineHeight - 6) {
                        if (pos2 > len2) {
                            pos2 -= charsPerLine;
                        }
                        tailLen = len2 - pos2;
                        g.drawSubstring(text2, pos2, tailLen, 16, yPos, Graphics.TOP | Graphics.LEFT);
                        // Reaching the end of the second text means nothing is left below, so the
                        // overflow flag is cleared.
                        hasMoreText = false;
                    }
                }
                break;

            case 1:
                g.setFont(largeFont);
                g.setColor(0, 0, 0);
                g.drawString("游戏规则", 88, 20, Graphics.TOP | Graphics.HCENTER);

                g.setFont(smallFont);
                sepY = 20 + lineHeight + 4;
                directGraphics.drawImage(markerImage, 88, sepY, Graphics.TOP | Graphics.RIGHT, 0);
                directGraphics.drawImage(markerImage, 88, sepY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

                yPos = sepY + lineHeight + 4;
                visibleCount = 0;
                text = helpTexts[1];
                pos = 0;
                len = text.length();

                if (scrollRow - 1 < (len - 1) / charsPerLine + 1) {
                    pos = (scrollRow - 1) * charsPerLine;

                    if (pos + charsPerLine < len) {
                        do {
                            if (pos < 0) pos = 0;
                            g.drawSubstring(text, pos, charsPerLine, 16, yPos, Graphics.TOP | Graphics.LEFT);
                            yPos += lineHeight + 1;

                            if (yPos + lineHeight + 6 > 208 - lineHeight - 6) {
                                g.drawImage(moreArrow, 85, yPos + 2, Graphics.TOP | Graphics.LEFT);
                                hasMoreText = true;
                                break;
                            }
                            pos += charsPerLine;
                        } while (pos + charsPerLine < len);
                    }

                    if (yPos + lineHeight + 6 < 208 - lineHeight - 6) {
                        if (pos > len) {
                            pos -= charsPerLine;
                        }
                        tailLen = len - pos;
                        g.drawSubstring(text, pos, tailLen, 16, yPos, Graphics.TOP | Graphics.LEFT);
                        yPos += lineHeight + 1;
                    }

                    if (yPos + lineHeight + 6 > 208 - lineHeight - 6) {
                        g.drawImage(moreArrow, 85, yPos + 2, Graphics.TOP | Graphics.LEFT);
                        hasMoreText = true;
                    }
                }

                if (yPos + lineHeight + 6 < 208 - lineHeight - 6) {
                    String text2 = helpTexts[2];
                    int len2 = text2.length();
                    // Uses the same line count of helpTexts[1] as len, so the second text follows
                    // straight on from the first.
                    int pos2 = (scrollRow - 2 - ((helpTexts[1].length() - 1) / charsPerLine + 1)) * charsPerLine;

                    if (pos2 + charsPerLine < len2) {
                        do {
                            if (pos2 < 0) pos2 = 0;
                            g.drawSubstring(text2, pos2, charsPerLine, 16, yPos, Graphics.TOP | Graphics.LEFT);
                            yPos += lineHeight + 1;

                            if (yPos + lineHeight + 6 > 208 - lineHeight - 6) {
                                g.drawImage(moreArrow, 85, yPos + 2, Graphics.TOP | Graphics.LEFT);
                                hasMoreText = true;
                                break;
                            }
                            pos2 += charsPerLine;
                        } while (pos2 + charsPerLine < len2);
                    }

                    if (yPos + lineHeight + 6 < 208 - lineHeight - 6) {
                        if (pos2 > len2) {
                            pos2 -= charsPerLine;
                        }
                        tailLen = len2 - pos2;
                        g.drawSubstring(text2, pos2, tailLen, 16, yPos, Graphics.TOP | Graphics.LEFT);
                        hasMoreText = false;
                    }
                }
                break;

            case 2:
                g.setFont(largeFont);
                g.setColor(0, 0, 0);
                g.drawString("按键操作", 88, 20, Graphics.TOP | Graphics.HCENTER);

                g.setFont(smallFont);
                sepY = 20 + lineHeight + 4;
                directGraphics.drawImage(markerImage, 88, sepY, Graphics.TOP | Graphics.RIGHT, 0);
                directGraphics.drawImage(markerImage, 88, sepY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

                yPos = sepY + lineHeight + 4;
                visibleCount = 0;
                // On the controls page scrollRow counts whole hints, not wrapped lines.
                i = scrollRow;

                while (i < controlHints.length) {
                    g.drawString(controlHints[i], 21, yPos, Graphics.TOP | Graphics.LEFT);
                    yPos += lineHeight + 1;
                    visibleCount++;

                    if (yPos + lineHeight + 6 > 208 - lineHeight - 6) {
                        // The arrow appears only if hints remain beyond the ones drawn, e.g.
                        // scrollRow 2 with 4 drawn out of 8 hints.
                        if (scrollRow + visibleCount < controlHints.length) {
                            g.drawImage(moreArrow, 85, yPos + 2, Graphics.TOP | Graphics.LEFT);
                            hasMoreText = true;
                        }
                        break;
                    }
                    i++;
                }
                break;
        }

        // ==================== 下半部分：绘制返回和确认按钮 ====================
        directGraphics.drawImage(buttonImage, 10 + buttonOffset / 2, 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(buttonImage, 166 - buttonOffset / 2, 20, Graphics.TOP | Graphics.RIGHT, 0);
        // The labels are drawn under the current clip, so during the animation they appear only
        // once the reveal reaches the bottom.
        g.drawString("确认", 22, 208 - lineHeight - 20, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", 154, 208 - lineHeight - 20, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Order matters: each later call paints over the earlier ones. This is the backdrop behind the
     * options panel and the text screen.
     */
    private void drawLayers(Graphics g) {
        drawScene(g);
        paintWorld(g);
        drawActorsAndHud(g);
    }

    private void drawBlankBackground(Graphics g) {
        // Must run before the other draw methods, which use directGraphics for flipped images.
        directGraphics = DirectUtils.getDirectGraphics(g);
        if (blankScreen) {
            g.setColor(16777215);
            g.fillRect(0, 0, 176, 208);
        } else if (!blankScreen) {
            g.setColor(16777215);
            g.fillRect(0, 0, 176, 208);
        }
    }

    /**
     * Draws the loading bar: the track spans x 27 to 143, with one line per checkValues colour
     * from y=124, and end caps at both sides. The left cap is flipped horizontally.
     */
    private void drawLoadingScreen(Graphics g) {
        if (loadingProgress > 100) {
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        g.drawImage(backImage, 88, 99, Graphics.BOTTOM | Graphics.HCENTER);
        directGraphics.drawImage(barCapImage, 17, 124, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        g.drawImage(barCapImage, 154, 124, Graphics.TOP | Graphics.RIGHT);
        for (int i = 0; i < checkValues.length; i++) {
            g.setColor(checkValues[i]);
            g.drawLine(27, 124 + i, 143, 124 + i);
        }
        g.setColor(16777215);
        // The white progress line runs from x=27 for loadingProgress pixels, and the marker is centred just
        // past its end, e.g. loadingProgress 50 draws to x=77 with the marker at x=79.
        g.drawLine(27, 127, 27 + loadingProgress, 127);
        g.drawImage(progressMarkImage, 29 + loadingProgress, 128, Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * Draws one frame of the options panel over the game layers: it grows downward from y=34, then
     * shows five labels and a pointer.
     */
    private void drawOptionPanel(Graphics g) {
        if (!closingDialog) {
            if (optionsTimer <= 6) {
                drawLayers(g);
                g.setColor(235, 226, 209);
                // Panel height grows in sixths up to 140, e.g. optionsTimer 3 gives 70.
                g.fillRect(43, 34, 90, 140 * optionsTimer / 6);

                int i = 0;
                // Uses (i+1) so a side tile is drawn only when a whole tile fits above the panel's
                // current bottom.
                for (; (i + 1) * 12 < 140 * optionsTimer / 6; i++) {
                    directGraphics.drawImage(sideTile, 43, 34 + i * 12, Graphics.TOP | Graphics.LEFT, 0);
                    directGraphics.drawImage(sideTile, 133, 34 + i * 12, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                }

                directGraphics.drawImage(cornerImage, 38, 34, Graphics.TOP | Graphics.LEFT, 0);
                directGraphics.drawImage(cornerImage, 38, 34 + 140 * optionsTimer / 6, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
            } else {
                g.setColor(235, 226, 209);
                g.fillRect(46, 46, 84, 116);

                g.setFont(smallFont);
                g.setColor(0, 0, 0);
                // Labels are 22 px apart and anchored bottom-centre at x=88, half a line below
                // rows 60, 82, 104, 126 and 148.
                g.drawString(actionTexts[0], 88, 60 + lineHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(actionTexts[1], 88, 82 + lineHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(actionTexts[2], 88, 104 + lineHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(actionTexts[3], 88, 126 + lineHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(actionTexts[4], 88, 148 + lineHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);

                // optionIndex 0 gives 104-220/5=60 and 4 gives 104+44=148, putting the pointer on
                // the first and fifth rows.
                g.drawImage(pointerImage, 88, 104 - (2 - optionIndex) * 110 / 5, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(softKeyRightImage, 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
                g.drawImage(softKeyLeftImage, 0, 208, Graphics.BOTTOM | Graphics.LEFT);
            }
        } else if (closingDialog) {
            if (optionsTimer <= 6) {
                drawLayers(g);
                g.setColor(235, 226, 209);
                g.fillRect(43, 34, 90, 140 * (6 - optionsTimer) / 6);

                int i = 0;
                for (; i * 12 < 140 * (6 - optionsTimer) / 6; i++) {
                    directGraphics.drawImage(sideTile, 43, 34 + i * 12, Graphics.TOP | Graphics.LEFT, 0);
                    directGraphics.drawImage(sideTile, 133, 34 + i * 12, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                }

                directGraphics.drawImage(cornerImage, 38, 34, Graphics.TOP | Graphics.LEFT, 0);
                // At phase 6 the panel height is 0, so the lower corner is left out.
                if (optionsTimer < 6) {
                    directGraphics.drawImage(cornerImage, 38, 34 + 140 * (6 - optionsTimer) / 6, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
                }
            } else {
                // After closing, only the game layers are drawn.
                drawLayers(g);
            }
        }
    }

    /**
     * Draws one frame of a full-height text screen over the game layers. The panel and clip timing
     * match drawHelpPage, but it shows storyChapters[chapterIndex] with no title, starts at y=20 and can
     * end with a credits overlay.
     */
    private void drawTextPage(Graphics g) {
        g.setClip(0, 0, 176, 208);

        // ==================== 上半部分：绘制色块内容（无文字） ====================
        if (!closingTextPage) {
            if (dialogPhase <= 6) {
                // The background goes first so the game layers drawn next sit on top of it.
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                drawLayers(g);
                g.setColor(235, 226, 209);
                g.fillRect(5, 0, 166, 208 * dialogPhase / 6);

                int i = 0;
                for (; i * 12 < 208 * dialogPhase / 6; i++) {
                    directGraphics.drawImage(sideTile, 5, i * 12, Graphics.TOP | Graphics.LEFT, 0);
                    directGraphics.drawImage(sideTile, 171, i * 12, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                }
                directGraphics.drawImage(sideEdgeImage, 0, 0, Graphics.TOP | Graphics.LEFT, 0);
                directGraphics.drawImage(sideEdgeImage, 0, 208 * dialogPhase / 6, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
            } else {
                g.setColor(235, 226, 209);
                g.fillRect(10, 20, 156, 168);
            }
        } else if (closingTextPage) {
            if (dialogPhase <= 6) {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawLayers(g);
                g.setColor(235, 226, 209);
                g.fillRect(5, 0, 166, 208 * (6 - dialogPhase) / 6);

                int i = 0;
                for (; i * 12 < 208 * (6 - dialogPhase) / 6; i++) {
                    directGraphics.drawImage(sideTile, 5, i * 12, Graphics.TOP | Graphics.LEFT, 0);
                    directGraphics.drawImage(sideTile, 171, i * 12, Graphics.TOP | Graphics.RIGHT, DirectGraphics.FLIP_HORIZONTAL);
                }
                directGraphics.drawImage(sideEdgeImage, 0, 0, Graphics.TOP | Graphics.LEFT, 0);
                directGraphics.drawImage(sideEdgeImage, 0, 208 * (6 - dialogPhase) / 6, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
            } else {
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawLayers(g);
            }
        }

        // ==================== 中间部分：设置剪裁区域 ====================
        if (!closingTextPage) {
            if (dialogPhase <= 7) {
                g.setClip(0, 0, 176, 208 * dialogPhase / 7);
            } else {
                g.setClip(0, 0, 176, 208);
            }
        } else if (closingTextPage) {
            if (dialogPhase <= 5) {
                g.setClip(0, 0, 176, 208 * (5 - dialogPhase) / 5);
            } else {
                g.setClip(0, 0, 176, 208);
            }
        }

        if (closingTextPage && dialogPhase > 5) {
            return;
        }

        hasMoreText = false;

        // ==================== 绘制文字内容 ====================
        g.setColor(0);
        g.setFont(smallFont);
        int yPos = 20;
        visibleCount = 0;

        String text = storyChapters[chapterIndex];
        int totalLen = text.length();

        // Same rule as the help pages: scrollRow is a 1-based start line, drawn only if it falls
        // within ceil(totalLen/charsPerLine) lines.
        if (scrollRow - 1 < (totalLen - 1) / charsPerLine + 1) {
            int pageStart;
            // The header clamps a negative start to 0 inside the body and advances one line per
            // pass; the loop ends when no full line plus one more character remains.
            for (pageStart = (scrollRow - 1) * charsPerLine; pageStart + charsPerLine < totalLen; pageStart += charsPerLine) {
                if (pageStart < 0) pageStart = 0;

                g.drawSubstring(text, pageStart, charsPerLine, 16, yPos, Graphics.TOP | Graphics.LEFT);
                yPos += lineHeight + 1;

                // 检查是否需要显示下一页指示
                if (yPos + lineHeight + 6 > 208 - lineHeight - 6) {
                    g.drawImage(moreArrow, 85, yPos + 2, Graphics.TOP | Graphics.LEFT);
                    hasMoreText = true;
                    break;
                }
            }

            // 绘制剩余文字
            if (yPos + lineHeight + 6 < 208 - lineHeight - 6) {
                // Keeps the remaining length totalLen-pageStart from going negative.
                if (pageStart > totalLen) {
                    pageStart -= charsPerLine;
                }

                g.drawSubstring(text, pageStart, totalLen - pageStart, 16, yPos, Graphics.TOP | Graphics.LEFT);
                yPos += lineHeight + 1;
            }

            // Flags overflow even when the final short line was the one that filled the page.
            if (yPos + lineHeight + 6 > 208 - lineHeight - 6) {
                g.drawImage(moreArrow, 85, yPos + 2, Graphics.TOP | Graphics.LEFT);
                hasMoreText = true;
            }
        }

        // ==================== 绘制返回和确认按钮（固定在最底部） ====================
        g.drawString("确认", 22, 208 - lineHeight - 12, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", 154, 208 - lineHeight - 12, Graphics.TOP | Graphics.RIGHT);

        // 全屏覆盖显示出品信息
        if (showSplash) {
            // Resets the clip so the overlay covers the whole screen even during the reveal
            // animation.
            g.setClip(0, 0, 176, 208);
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 176, 208);
            // The image is anchored bottom-centre at the screen middle, and the two centred credit
            // lines start just below it.
            g.drawImage(backImage, 88, 104, Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(255, 255, 255);
            g.setFont(smallFont);
            g.drawString("示例工作室荣誉出品", 88, 104 + 5, Graphics.TOP | Graphics.HCENTER);
            g.drawString("www.studio.example", 88, 104 + lineHeight + 5, Graphics.TOP | Graphics.HCENTER);
        }
    }

}
