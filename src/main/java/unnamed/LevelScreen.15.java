/*
 * Runs the enemies of a side-scrolling level, with each enemy kept in a numbered slot across
 * parallel arrays for position, facing, health and flags. chooseMove rolls a random 0 to 99 and
 * weighs it, with the enemy's facing, health ratio and distance to the player, against tunable
 * thresholds to pick walking, idling or an attack. It calls isSupported to test whether the player
 * is within reach. applyAction records an incoming action against a slot. resolveCollision and
 * hitsBarrier clip horizontal and vertical steps against 30 obstacle slots, three floor bands of
 * barrier triples and the level edges. spawn fills a slot and resets its state.
 */
package unnamed;

import java.util.Random;
import javax.microedition.lcdui.Image;

public final class LevelScreen extends BaseScreen
{

// Picks the next move for an enemy slot: 2 and 5 are the two walking directions, 8 an attack, 0 standing still.
private int chooseMove(int slot) {
    // A fresh decision is made only when this countdown is empty; in between, the stored
    // cooldownFrame value is returned. For example, with cooldownTicks 3 one call decides and the
    // next three repeat that frame.
    if (this.cooldown2[slot] > 0) {
        int[] cooldown2 = this.cooldown2;
        cooldown2[slot] = cooldown2[slot] - 1;
        return this.cooldownFrame[slot];
    }
    this.cooldown2[slot] = this.cooldownTicks;
    // One roll drives every threshold test below, all compared against 0 to 99.
    int rolledNumber = Math.abs(this.random.nextInt()) % 100;
    if (this.enemyKind[slot] == 2) {
        // Runs only when the roll reaches mapOffsetX and the player is outside the short box in
        // front of an enemy facing 2 (38 high above enemyY, from enemyX-16-fallThreshold to
        // enemyX). A roll under mapOffsetX skips straight to the reach and approach tests.
        if (rolledNumber >= this.mapOffsetX && (this.playerY > this.enemyY[slot] || this.playerY < this.enemyY[slot] - 38 || this.playerX > this.enemyX[slot] || this.playerX < (this.enemyX[slot] - 16) - this.fallThreshold)) {
            this.gapDistance = (this.enemyX[slot] - this.playerX >= 0 ? this.enemyX[slot] - this.playerX : -(this.enemyX[slot] - this.playerX));
            // The score adds health as tenths of the type's maximum, the gap as tenths of 200
            // pixels, and the roll, minus 20. For example, health 20 of 40 gives 5, a gap of 100
            // gives 5 and a roll of 60 adds 60, for 50. With mapOffsetY 40 the enemy wanders;
            // otherwise it moves away from the player.
            if ((((this.enemyHealth[slot] * 10) / this.enemyMaxHealth[this.enemyAnim[slot] % 10]) + ((this.gapDistance * 10) / 200)) + rolledNumber - 20 > this.mapOffsetY) {
                // The roll is split into bands. [mapOffsetY, rollSplitHigh] walks toward 2,
                // (rollSplitHigh, rollMax] walks toward 5, and anything else idles. With
                // rollSplitHigh 70, a roll of 60 picks 2.
                if (rolledNumber >= this.mapOffsetY && rolledNumber <= this.rollSplitHigh) {
                    this.attacking[slot] = false;
                    this.enemyKind[slot] = 2;
                    return 2;
                } else if (rolledNumber <= this.rollSplitHigh || rolledNumber > this.rollMax) {
                    this.attacking[slot] = false;
                    return 0;
                } else {
                    this.attacking[slot] = false;
                    this.enemyKind[slot] = 5;
                    return 5;
                }
            } else if (this.playerX >= this.enemyX[slot]) {
                this.attacking[slot] = true;
                this.enemyKind[slot] = 2;
                // Type 9 also sets marked, alertFlag and npcIds. It reverses toward 5 when the
                // player is in the left third of levelWidth, so the retreat does not continue
                // toward the left edge.
                if (this.enemyAnim[slot] % 10 == 9) {
                    this.marked[slot] = true;
                    this.alertFlag[slot] = true;
                    this.npcIds[slot] = 5;
                    if (this.playerX < this.levelWidth / 3) {
                        return 5;
                    }
                }
                return 2;
            } else {
                this.attacking[slot] = true;
                this.enemyKind[slot] = 5;
                if (this.enemyAnim[slot] % 10 == 9) {
                    this.marked[slot] = true;
                    this.alertFlag[slot] = true;
                    this.npcIds[slot] = 5;
                    if (this.playerX > (this.levelWidth * 2) / 3) {
                        return 2;
                    }
                }
                return 5;
            }
        } else if (isSupported(slot, 2)) {
            this.npcX[slot] = 0;
            this.chestOpened[slot] = true;
            if (this.enemyAnim[slot] % 10 == 9 && rolledNumber < this.mapOffsetX / 2) {
                this.attacking[slot] = true;
                if (this.playerX <= this.enemyX[slot]) {
                    return 2;
                }
                return 5;
            }
            return 8;
        } else if (this.playerX <= this.enemyX[slot]) {
            if (rolledNumber < this.roomHeight) {
                this.attacking[slot] = true;
            } else {
                this.attacking[slot] = false;
            }
            this.enemyKind[slot] = 2;
            return 2;
        } else if (this.playerX >= this.enemyX[slot]) {
            if (rolledNumber < this.roomHeight) {
                this.attacking[slot] = true;
            } else {
                this.attacking[slot] = false;
            }
            this.enemyKind[slot] = 5;
            return 5;
        } else {
            return 0;
        }
    } else if (this.enemyKind[slot] == 5) {
        // Mirror of the facing-2 branch. The short box for facing 5 runs from enemyX to enemyX+44.
        if (rolledNumber >= this.mapOffsetX && (this.playerY > this.enemyY[slot] || this.playerY < this.enemyY[slot] - 38 || this.playerX < this.enemyX[slot] || this.playerX > (this.enemyX[slot] + 28) + 16)) {
            this.gapDistance = (this.enemyX[slot] - this.playerX >= 0 ? this.enemyX[slot] - this.playerX : -(this.enemyX[slot] - this.playerX));
            if ((((this.enemyHealth[slot] * 10) / this.enemyMaxHealth[this.enemyAnim[slot] % 10]) + ((this.gapDistance * 10) / 200)) + rolledNumber - 20 > this.mapOffsetY) {
                if (rolledNumber >= this.mapOffsetY && rolledNumber <= this.rollSplitHigh) {
                    this.attacking[slot] = false;
                    this.enemyKind[slot] = 2;
                    return 2;
                } else if (rolledNumber <= this.rollSplitHigh || rolledNumber > this.rollMax) {
                    this.attacking[slot] = false;
                    return 0;
                } else {
                    this.attacking[slot] = false;
                    this.enemyKind[slot] = 5;
                    return 5;
                }
            } else if (this.playerX >= this.enemyX[slot]) {
                this.attacking[slot] = true;
                this.enemyKind[slot] = 2;
                if (this.enemyAnim[slot] % 10 == 9) {
                    this.marked[slot] = true;
                    this.alertFlag[slot] = true;
                    this.npcIds[slot] = 5;
                    if (this.playerX < this.levelWidth / 3) {
                        return 5;
                    }
                }
                return 2;
            } else {
                this.attacking[slot] = true;
                this.enemyKind[slot] = 5;
                if (this.enemyAnim[slot] % 10 == 9) {
                    this.marked[slot] = true;
                    this.alertFlag[slot] = true;
                    this.npcIds[slot] = 5;
                    if (this.playerX > (this.levelWidth * 2) / 3) {
                        return 2;
                    }
                }
                return 5;
            }
        } else if (isSupported(slot, 5)) {
            this.npcX[slot] = 0;
            this.chestOpened[slot] = true;
            if (this.enemyAnim[slot] % 10 == 9 && rolledNumber < this.mapOffsetX / 2) {
                this.attacking[slot] = true;
                if (this.playerX <= this.enemyX[slot]) {
                    return 2;
                }
                return 5;
            }
            return 8;
        } else if (this.playerX <= this.enemyX[slot]) {
            if (rolledNumber < this.roomHeight) {
                this.attacking[slot] = true;
            } else {
                this.attacking[slot] = false;
            }
            this.enemyKind[slot] = 2;
            return 2;
        } else if (this.playerX >= this.enemyX[slot]) {
            if (rolledNumber < this.roomHeight) {
                this.attacking[slot] = true;
            } else {
                this.attacking[slot] = false;
            }
            this.enemyKind[slot] = 5;
            return 5;
        } else {
            return 0;
        }
    } else {
        return 0;
    }
}

private void applyAction(int i, int j, int k)
{
    // Disabled, inactive or locked slots ignore the action. Because the 3, 4 and 6 cases set
    // locked, later actions do nothing until spawn clears the flag.
    if(disabled[i] || !enemyActive[i] || locked[i])
        return;
    // 7-k maps 5 to 2 and 2 to 5, so the enemy turns to face the side opposite k.
    enemyKind[i] = 7 - k;
    // With doorLocked set, resolveCollision skips the ledge-span checks, so after any action the
    // enemy is no longer held on its platform.
    doorLocked[i] = true;
    chestOpened[i] = false;
    alertFlag[i] = false;
	npcX[i] = 0;
    switch(j)
    {
    case 0: // '\0'
        // The state code's tens digit gives the direction (1 for k 5, 2 for k 2) and its units
        // give the action. Action types not listed here only get the common resets above and the
        // updateSlot call.
        hopCount[i]++;
        if(k == 5 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
            enemyKind2[i] = 11;
        else
        if(k == 2 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
            enemyKind2[i] = 21;
        npcX[i] = 10;
        break;

    case 2: // '\002'
        hopCount[i]++;
        if(k == 5)
            enemyKind2[i] = 13;
        else
        if(k == 2)
            enemyKind2[i] = 23;
        npcX[i] = 50;
        break;

    case 1: // '\001'
        hopCount[i]++;
        if(k == 5 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
            enemyKind2[i] = 12;
        else
        if(k == 2 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
            enemyKind2[i] = 22;
        npcX[i] = 10;
        break;

    case 3: // '\003'
    case 4: // '\004'
        // Actions 3 and 4 add 3 to hopCount and action 5 adds 15; every other listed action adds
        // 1.
        hopCount[i] += 3;
        locked[i] = true;
        if(k == 5)
            enemyKind2[i] = 14;
        else
        if(k == 2)
            enemyKind2[i] = 24;
        npcX[i] = 50;
        break;

    case 5: // '\005'
        hopCount[i] += 15;
        if(k == 5)
        {
            enemyKind2[i] = 12;
            animState2[i] = 1;
        } else
        if(k == 2)
        {
            enemyKind2[i] = 22;
            animState2[i] = 0;
        }
        npcX[i] = 30;
        break;

    case 10: // '\n'
        hopCount[i]++;
        if(k == 5 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
        {
            enemyKind2[i] = 12;
            animState2[i] = 1;
        } else
        if(k == 2 && (enemyKind2[i] != 13 && enemyKind2[i] != 23 && enemyKind2[i] != 14 && enemyKind2[i] != 24 || npcX[i] <= 5))
        {
            enemyKind2[i] = 22;
            animState2[i] = 0;
        }
        npcX[i] = 10;
        break;

    case 7: // '\007'
        hopCount[i]++;
        if(k == 5)
        {
            enemyKind2[i] = 16;
        } else
        if(k == 2)
            enemyKind2[i] = 26;
        npcX[i] = 20;
        break;

    case 6: // '\006'
        hopCount[i]++;
        locked[i] = true;
        if(k == 5)
        {
            enemyKind2[i] = 15;
            animState2[i] = 12;
        } else
        if(k == 2)
        {
            enemyKind2[i] = 25;
            animState2[i] = 13;
        }
        npcX[i] = 50;
        break;
    }
    updateSlot(i);
}

// Returns false and snaps the enemy to the obstacle when a horizontal step of j in direction k is blocked.
private boolean resolveCollision(int i, int j, int k)
{
    // Obstacle slots come first. An obstacle fills y from obstacleY minus its height, exclusive,
    // up to obstacleY. The enemy's right side is taken as enemyX+28. Example moving 5: enemyX 100,
    // j 6, obstacleX 132 gives 106 >= 104 and 100 <= 104, so enemyX becomes 104 and the result is
    // false.
    for(int l = 0; l < 30; l++)
        if(slotActive[l] && obstacleSolid[l])
        {
            if(enemyY[i] > obstacleY[l] - getHeightFor(obstacleType[l]) && enemyY[i] <= obstacleY[l] && enemyX[i] + j >= obstacleX[l] - 28 && enemyX[i] <= obstacleX[l] - 28 && k == 5)
            {
                enemyX[i] = obstacleX[l] - 28;
                return false;
            }
            if(enemyY[i] > obstacleY[l] - getHeightFor(obstacleType[l]) && enemyY[i] <= obstacleY[l] && enemyX[i] - j <= obstacleX[l] + getWidthFor(obstacleType[l]) && enemyX[i] >= obstacleX[l] + getWidthFor(obstacleType[l]) && k == 2)
            {
                enemyX[i] = obstacleX[l] + getWidthFor(obstacleType[l]);
                return false;
            }
        }

    // Each band uses its own walls: entries of the matching barrier array whose first value is
    // even.
    if(enemyY[i] <= 170 && enemyY[i] > 90)
    {
        for(int i1 = 0; i1 < barriersMid.length / 3; i1++)
        {
            if(enemyX[i] + j >= barriersMid[i1 * 3 + 1] - 28 && enemyX[i] <= barriersMid[i1 * 3 + 1] - 28 && k == 5 && barriersMid[i1 * 3] % 2 == 0)
            {
                enemyX[i] = barriersMid[i1 * 3 + 1] - 28;
                return false;
            }
            if(enemyX[i] - j <= barriersMid[i1 * 3 + 2] && enemyX[i] >= barriersMid[i1 * 3 + 2] && k == 2 && barriersMid[i1 * 3] % 2 == 0)
            {
                enemyX[i] = barriersMid[i1 * 3 + 2];
                return false;
            }
        }

        // While doorLocked is clear, the enemy is also kept inside the span of each entry of the
        // band-above array whose first value is below 30. Moving 5 it stops at the right end minus
        // 28; moving 2 it stops at the left end.
        if(!doorLocked[i])
        {
            for(int j1 = 0; j1 < barriersTop.length / 3; j1++)
            {
                if(barriersTop[j1 * 3] < 30 && enemyX[i] + j >= barriersTop[j1 * 3 + 2] - 28 && enemyX[i] <= barriersTop[j1 * 3 + 2] - 28 && k == 5)
                {
                    enemyX[i] = barriersTop[j1 * 3 + 2] - 28;
                    return false;
                }
                if(barriersTop[j1 * 3] < 30 && enemyX[i] - j <= barriersTop[j1 * 3 + 1] && enemyX[i] >= barriersTop[j1 * 3 + 1] && k == 2)
                {
                    enemyX[i] = barriersTop[j1 * 3 + 1];
                    return false;
                }
            }

        }
    }
    // The same wall and span checks for the band from 10 exclusive to 90, using barriersLow walls
    // and barriersMid spans.
    if(enemyY[i] <= 90 && enemyY[i] > 10)
    {
        for(int k1 = 0; k1 < barriersLow.length / 3; k1++)
        {
            if(enemyX[i] + j >= barriersLow[k1 * 3 + 1] - 28 && enemyX[i] <= barriersLow[k1 * 3 + 1] - 28 && k == 5 && barriersLow[k1 * 3] % 2 == 0)
            {
                enemyX[i] = barriersLow[k1 * 3 + 1] - 28;
                return false;
            }
            if(enemyX[i] - j <= barriersLow[k1 * 3 + 2] && enemyX[i] >= barriersLow[k1 * 3 + 2] && k == 2 && barriersLow[k1 * 3] % 2 == 0)
            {
                enemyX[i] = barriersLow[k1 * 3 + 2];
                return false;
            }
        }

        if(!doorLocked[i])
        {
            for(int l1 = 0; l1 < barriersMid.length / 3; l1++)
            {
                if(barriersMid[l1 * 3] < 30 && enemyX[i] + j >= barriersMid[l1 * 3 + 2] - 28 && enemyX[i] <= barriersMid[l1 * 3 + 2] - 28 && k == 5)
                {
                    enemyX[i] = barriersMid[l1 * 3 + 2] - 28;
                    return false;
                }
                if(barriersMid[l1 * 3] < 30 && enemyX[i] - j <= barriersMid[l1 * 3 + 1] && enemyX[i] >= barriersMid[l1 * 3 + 1] && k == 2)
                {
                    enemyX[i] = barriersMid[l1 * 3 + 1];
                    return false;
                }
            }

        }
    }
    // The lowest band, from -150 exclusive to 10, uses barriersBase walls and barriersLow spans.
    if(enemyY[i] <= 10 && enemyY[i] > -150)
    {
        for(int j2 = 0; j2 < barriersBase.length / 3; j2++)
        {
            if(enemyX[i] + j >= barriersBase[j2 * 3 + 1] - 28 && enemyX[i] <= barriersBase[j2 * 3 + 1] - 28 && k == 5 && barriersBase[j2 * 3] % 2 == 0)
            {
                enemyX[i] = barriersBase[j2 * 3 + 1] - 28;
                return false;
            }
            if(enemyX[i] - j <= barriersBase[j2 * 3 + 2] && enemyX[i] >= barriersBase[j2 * 3 + 2] && k == 2 && barriersBase[j2 * 3] % 2 == 0)
            {
                enemyX[i] = barriersBase[j2 * 3 + 2];
                return false;
            }
        }

        if(!doorLocked[i])
        {
            for(int k2 = 0; k2 < barriersLow.length / 3; k2++)
            {
                if(barriersLow[k2 * 3] < 30 && enemyX[i] + j >= barriersLow[k2 * 3 + 2] - 28 && enemyX[i] <= barriersLow[k2 * 3 + 2] - 28 && k == 5)
                {
                    enemyX[i] = barriersLow[k2 * 3 + 2] - 28;
                    return false;
                }
                if(barriersLow[k2 * 3] < 30 && enemyX[i] - j <= barriersLow[k2 * 3 + 1] && enemyX[i] >= barriersLow[k2 * 3 + 1] && k == 2)
                {
                    enemyX[i] = barriersLow[k2 * 3 + 1];
                    return false;
                }
            }

        }
    }
    // The level edges come last. The left edge is x 0 and the right edge is levelWidth-28, so the
    // box never leaves 0 to levelWidth.
    if(enemyX[i] - j <= 0 && enemyX[i] >= 0 && k == 2)
    {
        enemyX[i] = 0;
        return false;
    }
    if(enemyX[i] + j >= levelWidth - 28 && enemyX[i] <= levelWidth - 28 && k == 5)
    {
        enemyX[i] = levelWidth - 28;
        return false;
    } else
    {
        return true;
    }
}

private boolean isSupported(int i, int j)
{
    // A roll is drawn on every call, even when unused, so this method also advances the random
    // sequence shared with chooseMove.
    int k = Math.abs(random.nextInt()) % 100;
    // Reach depends on enemyAnim mod 10. Types 0 and any other values are never in reach.
    switch(enemyAnim[i] % 10)
    {
    // Type 3 checks the same 38-high vertical band and short box as types 1 and 6. It also has a
    // second box 64 pixels further out, taken when the roll is at most 50 (51 of 100 rolls), which
    // sets itemCollected and alertFlag.
    case 3: // '\003'
        if(playerY <= enemyY[i] && playerY >= enemyY[i] - 38)
        {
            // Facing 5 far box: for enemyX 100 the player must be between x 164 and 208.
            if(k <= 50 && j == 5 && playerX >= enemyX[i] + 64 && playerX <= (enemyX[i] + 28) + 16 + 64)
            {
                itemCollected[i] = true;
                alertFlag[i] = true;
                return true;
            }
            if(k <= 50 && j == 2 && playerX <= enemyX[i] - 64 && playerX >= (enemyX[i] - 16) - fallThreshold - 64)
            {
                itemCollected[i] = true;
                alertFlag[i] = true;
                return true;
            }
            if(j == 5 && playerX >= enemyX[i] && playerX <= (enemyX[i] + 28) + 16)
            {
                return true;
            }
            if(j == 2 && playerX <= enemyX[i] && playerX >= (enemyX[i] - 16) - fallThreshold)
            {
                return true;
            }
        }
        break;

    case 1: // '\001'
    case 6: // '\006'
        if(playerY <= enemyY[i] && playerY >= enemyY[i] - 38)
        {
            if(j == 5 && playerX >= enemyX[i] && playerX <= (enemyX[i] + 28) + 16)
            {
                return true;
            }
            if(j == 2 && playerX <= enemyX[i] && playerX >= (enemyX[i] - 16) - fallThreshold)
            {
                return true;
            }
        }
        break;

    // Type 2 keeps the vertical band but reaches 88 pixels past the enemy's side instead of 16.
    case 2: // '\002'
        if(playerY <= enemyY[i] && playerY >= enemyY[i] - 38)
        {
            if(j == 5 && playerX >= enemyX[i] && playerX <= (enemyX[i] + 28) + 88)
            {
                return true;
            }
            if(j == 2 && playerX <= enemyX[i] && playerX >= (enemyX[i] - 88) - fallThreshold)
            {
                return true;
            }
        }
        break;

    // These types use the 88-pixel reach with no vertical check, so the player's height does not
    // matter.
    case 5: // '\005'
    case 8: // '\b'
    case 9: // '\t'
        if(j == 5 && playerX >= enemyX[i] && playerX <= (enemyX[i] + 28) + 88)
        {
            return true;
        }
        if(j == 2 && playerX <= enemyX[i] && playerX >= (enemyX[i] - 88) - fallThreshold)
        {
            return true;
        }
        break;

    case 4: // '\004'
    case 7: // '\007'
        if(j == 5 && playerX >= enemyX[i] && playerX <= (enemyX[i] + 28) + 88)
        {
            return true;
        }
        if(j == 2 && playerX <= enemyX[i] && playerX >= (enemyX[i] - 88) - fallThreshold)
        {
            return true;
        }
        break;
    }
    return false;
}

// Returns true and lands the enemy on a floor or obstacle when a vertical step of j reaches one.
private boolean hitsBarrier(int i, int j)
{
    // The enemy lands only when the step crosses a surface from above: it starts at or above it
    // and ends on or past it. The x test is strict on both sides of the span from left minus 28 to
    // right.
    for(int k = 0; k < 30; k++)
    {
        if(!slotActive[k] || !obstacleSolid[k] || enemyX[i] <= obstacleX[k] - 28 || enemyX[i] >= obstacleX[k] + getWidthFor(obstacleType[k]) || enemyY[i] + j < obstacleY[k] - getHeightFor(obstacleType[k]) || enemyY[i] > obstacleY[k] - getHeightFor(obstacleType[k]))
            continue;
        enemyY[i] = obstacleY[k] - getHeightFor(obstacleType[k]);
        return true;
    }

    // Floors sit at y 170, 90 and 10, taken from barriersTop, barriersMid and barriersLow entries
    // whose first value is below 90. Example: enemyY 85, j 8 and a barriersMid entry spanning 80
    // to 200 with enemyX 100 gives 93 >= 90, so enemyY becomes 90 and the result is true.
    if(enemyY[i] + j < 170 || enemyY[i] > 170)
        ;
    else
    {
        for(int l = 0; l < barriersTop.length / 3; l++)
            if(barriersTop[l * 3] < 90 && enemyX[i] > barriersTop[l * 3 + 1] - 28 && enemyX[i] < barriersTop[l * 3 + 2])
            {
                enemyY[i] = 170;
                return true;
            }

    }
    if(enemyY[i] + j >= 90 && enemyY[i] <= 90)
    {
        for(int i1 = 0; i1 < barriersMid.length / 3; i1++)
            if(barriersMid[i1 * 3] < 90 && enemyX[i] > barriersMid[i1 * 3 + 1] - 28 && enemyX[i] < barriersMid[i1 * 3 + 2])
            {
                enemyY[i] = 90;
                return true;
            }

    }
    if(enemyY[i] + j >= 10 && enemyY[i] <= 10)
    {
        for(int j1 = 0; j1 < barriersLow.length / 3; j1++)
            if(barriersLow[j1 * 3] < 90 && enemyX[i] > barriersLow[j1 * 3 + 1] - 28 && enemyX[i] < barriersLow[j1 * 3 + 2])
            {
                enemyY[i] = 10;
                return true;
            }

        return false;
    } else
    {
        return false;
    }
}

// Places an enemy in slot i1, or in the first free slot when i1 is -1 (the last slot is reused when all are taken).
private void spawn(int i, int j, int k, int l, int i1)
{
    int j1 = 0;
    if(i1 == -1)
    {
        // Scans slots 0 to 19 for an inactive one. If slot 19 is also active it is cleared, the
        // next pass breaks on it, and the scan always ends on a slot.
        do
        {
            if(!enemyActive[j1])
            {
				break;
            }
            if(j1 < 19)
                j1++;
            else
                enemyActive[j1] = false;
        } while(true);
    } else
    {
        j1 = i1;
    }
    enemyActive[j1] = true;
    marked[j1] = false;
    itemCollected[j1] = false;
    disabled[j1] = false;
    doorLocked[j1] = false;
    hopCount[j1] = 0;
    chestOpened[j1] = false;
    enemyAnim[j1] = i;
    // Types below 50 scale with the tens digit: type 23 gets enemyMaxHealth[3]+10. Type 50 reads
    // enemyMaxHealth[13], so that table needs at least 14 entries, and types from 51 start at 1.
    if(i < 50)
        enemyHealth[j1] = enemyMaxHealth[i % 10] + 5 * (i / 10);
    else
    if(i >= 51)
        enemyHealth[j1] = 1;
    else
        enemyHealth[j1] = enemyMaxHealth[13];
    enemyX[j1] = k;
    npcX[j1] = 0;
    enemyY[j1] = j;
    // New enemies start facing 5.
    enemyKind[j1] = 5;
    itemStates[j1] = l;
    locked[j1] = false;
    setRefreshRect2(0, 188, 176, 204);
}

public int level;

public int charsPerLine;

public int itemCount;

/**
 * Obstacle slot arrays are indexed 0 to 29. Only slots that are both active and solid block
 * movement.
 */
public boolean[] obstacleSolid;

public boolean[] slotActive;

public int[] obstacleX;

public int[] obstacleY;

public int[] obstacleType;

/**
 * Enemy slot arrays are indexed 0 to 19, the range spawn fills.
 */
public boolean[] enemyActive;

public int obstaclePointer = 0;

public int[] enemyX;

public int[] enemyY;

/**
 * Facing of each enemy: 5 toward larger x, 2 toward smaller x.
 */
public int[] enemyKind;

public int[] enemyAnim;

public int[] itemStates;

public int[] enemyHealth;

public boolean[] marked;

public boolean[] disabled;

public boolean[] locked;

public boolean[] doorLocked;

public boolean[] alertFlag;

public boolean[] itemCollected;

public boolean[] chestOpened;

public int[] npcX;

public int[] npcIds;

public int[] hopCount;

public int[] enemyKind2;

public int[] animState2;

public int[] enemyMaxHealth;

/**
 * The number of calls chooseMove repeats cooldownFrame between two fresh decisions.
 */
public int cooldownTicks;

public int[] cooldown2;

public int[] cooldownFrame;

public boolean[] attacking;

public int levelWidth;

/**
 * Barrier arrays hold triples of a kind value, a left x and a right x. An even kind is a wall, a
 * kind below 30 bounds a ledge span, and a kind below 90 is a floor.
 */
public int[] barriersTop;

public int[] barriersMid;

public int[] barriersLow;

public int[] barriersBase;

/**
 * Extra reach added on the facing-2 side of every box in chooseMove and isSupported.
 */
public int fallThreshold;

public int roomHeight;

/**
 * chooseMove thresholds on its 0 to 99 roll: mapOffsetX gates the wander/retreat test, mapOffsetY
 * is the score cutoff and the start of the walk-2 band, and rollSplitHigh and rollMax bound the
 * walk bands.
 */
public int mapOffsetX;

public int mapOffsetY;

public int rollSplitHigh;

public int rollMax;

/**
 * Last absolute x distance between an enemy and the player, as written by chooseMove.
 */
public int gapDistance;

public int playerX;

public int playerY;

public int frameSequence[];

public Image logoImage;

public int menuIndex;

public int deathCounter;

public Random random = new Random();

}
