package com.renririo.tripeaks.solitaire;

import com.google.common.collect.gi;

/**
 * Screen state for the team view: window, divider and flag images loaded on first use, one flag
 * image per team, and the text data holding team names and facts.
 */
public final class GameState extends BaseScreen {
    public int additionalFactIndex;
    public ImageAsset windowFillImage;
    public ImageAsset windowStrokeImage;
    public int panelAreaHeight;
    public int unitSize;
    public int screenState;
    public ImageAsset flagStrokeImage;
    public ImageAsset auxImage;
    public int secondaryIndex;
    public int selectedTeamIndex;
    public ImageAsset dividerImage;
    public int allGamesRank;
    public int zoomFactor;
    public AnimationState animation;
    public boolean initialized;
    public final int[][][] layoutTable;
    public final short[][] codeTable;
    public final ImageAsset[] teamFlagImages;
    public boolean visible;
    public boolean active;
    public boolean pending;
    public boolean enabled;
    public JsonNode textData;

    /**
     * Draws the team screen in order. First the team window and team name, then the rank panel
     * with the rank, a divider and a fact sized to fit. Last come the flag and either the joined
     * badge or the join button. Portrait means width below height; square and wider screens take
     * the landscape values.
     */
    public final void drawTeamPanel() {
        // One buffer serves every string; each use clears it first with setLength(0).
        StringBuffer buffer = new StringBuffer(1024);
        ImageAsset fillAsset = windowFillImage;
        // Loads on first use, and again whenever the existing asset reports it is not loaded. The
        // stroke, divider and flag stroke images follow the same pattern.
        if (fillAsset == null || !fillAsset.isLoaded()) {
            if (windowFillImage == null) {
                windowFillImage = new ImageAsset();
            }
            windowFillImage.loadImage("/m2_window_inside_fill_color.png");
        }
        ImageAsset strokeAsset = windowStrokeImage;
        if (strokeAsset == null || !strokeAsset.isLoaded()) {
            if (windowStrokeImage == null) {
                windowStrokeImage = new ImageAsset();
            }
            windowStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
        }
        int fillWidth = windowFillImage.getWidth();
        int fillHeight = windowFillImage.getHeight();
        GameApplet applet = GS60_Android_Main.applet;
        int screenWidth = applet.screenWidth;
        int screenHeight = applet.screenHeight;
        int unit = unitSize;
        int xNumerator;
        int xDenominator;
        // aspect ratio in 14-bit fixed point; 22937 is about 1.4
        if (screenWidth < screenHeight) {
            xNumerator = unit * 11;
            // Portrait uses 795 up to the 1.4 aspect ratio and 765 beyond it; landscape uses 996.
            // Every layout value below repeats this three-way choice, so a change here must be
            // made in each of them.
            xDenominator = (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? applet.scale * 795 : applet.scale * 765;
        } else {
            xNumerator = unit * 12;
            xDenominator = applet.scale * 996;
        }
        // Dividing by half the denominator truncates before scaling back, so results step in whole
        // units. Landscape with unitSize 1000 and scale 2 gives 12000 / 996 = 12, then 12 * 2 / 2
        // = 12. A scale of zero makes the divisor zero and throws.
        int xUnits = xNumerator / (xDenominator / 2);
        int scale = applet.scale;
        int panelX = xUnits * scale / 2;
        int unitValue = unitSize;
        int panelY = LayoutMath.scaledLength(screenWidth < screenHeight ? (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? scale * 795 : scale * 765
                : scale * 996, 2, unitValue * 21, scale, 2);
        int widthNumerator;
        int widthDenominator;
        if (screenWidth < screenHeight) {
            widthNumerator = unitValue * 680;
            widthDenominator = (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? scale * 795 : scale * 765;
        } else {
            widthNumerator = unitValue * 344;
            widthDenominator = scale * 996;
        }
        int panelWidth = LayoutMath.scaledLength(widthDenominator, 2, widthNumerator, scale, 2);
        // Portrait height is a fixed number of units; landscape passes on the height left in
        // panelAreaHeight below panelY.
        int panelHeight = screenWidth < screenHeight
                ? LayoutMath.scaledLength((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? scale * 795 : scale * 765, 2, unitValue * 385,
                scale, 2) : gi.A(fillWidth, 9, 128, panelAreaHeight * scale / 2 - panelY, 0);
        applet.renderer.setClip(panelX, panelY, panelWidth, panelHeight, 70122, 280);
        GameApplet fillApplet = GS60_Android_Main.applet;
        // 178 of 255 is about 70 percent opacity for the fill. Alpha stays set on the shared
        // renderer, so it goes back to 255 before the stroke and every later draw.
        fillApplet.renderer.alpha = 178;
        ImageAsset panelFill = windowFillImage;
        // In landscape with a visible banner, the fill and stroke reach below panelHeight by twice
        // the banner height divided by zoomFactor in 14-bit fixed point. 268435456 is 1 << 28, so
        // with zoomFactor 16384 a 50 px banner adds 100 px, and with 32768 it adds 50. zoomFactor
        // must not be zero.
        int fillPanelHeight = panelHeight + (fillApplet.screenWidth > fillApplet.screenHeight && fillApplet.banner.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.banner.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0);
        // Nine-patch corners are a third of the source image on each side; a 90 by 90 image gives
        // 30 px corners.
        fillApplet.drawNinePatch(panelFill, panelX, panelY, panelWidth, fillPanelHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 1, paletteColor(0));
        GS60_Android_Main.applet.renderer.alpha = 255;
        int strokeWidth = windowStrokeImage.getWidth();
        int strokeHeight = windowStrokeImage.getHeight();
        GameApplet strokeApplet = GS60_Android_Main.applet;
        strokeApplet.drawNinePatch(windowStrokeImage, panelX, panelY, panelWidth,
                panelHeight + (strokeApplet.screenWidth > strokeApplet.screenHeight && strokeApplet.banner.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.banner.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 1, paletteColor(0));
        // Team ids are 1-based. The same value keys TeamNames and the fact lists, picks the flag
        // and is compared with joinedTeamId.
        int teamId = selectedTeamIndex + 1;
        GameApplet nameApplet = GS60_Android_Main.applet;
        int nameScreenWidth = nameApplet.screenWidth;
        int nameScreenHeight = nameApplet.screenHeight;
        int nameUnit = unitSize;
        int nameHeightNumerator;
        int nameHeightDenominator;
        if (nameScreenWidth < nameScreenHeight) {
            nameHeightNumerator = nameUnit * 63;
            nameHeightDenominator = (nameScreenHeight > nameScreenWidth ? (nameScreenHeight << 14) / nameScreenWidth : (nameScreenWidth << 14) / nameScreenHeight) <= 22937 ? nameApplet.scale * 795 : nameApplet.scale * 765;
        } else {
            nameHeightNumerator = nameUnit * 54;
            nameHeightDenominator = nameApplet.scale * 996;
        }
        int nameHeightUnits = nameHeightNumerator / (nameHeightDenominator / 2);
        int nameScale = nameApplet.scale;
        int nameHeight = nameHeightUnits * nameScale / 2;
        int nameWidthNumerator;
        int nameWidthDenominator;
        if (nameScreenWidth < nameScreenHeight) {
            nameWidthNumerator = unitSize * 602;
            nameWidthDenominator = (nameScreenHeight > nameScreenWidth ? (nameScreenHeight << 14) / nameScreenWidth : (nameScreenWidth << 14) / nameScreenHeight) <= 22937 ? nameScale * 795 : nameScale * 765;
        } else {
            nameWidthNumerator = unitSize * 293;
            nameWidthDenominator = nameScale * 996;
        }
        int nameWidth = LayoutMath.scaledLength(nameWidthDenominator, 2, nameWidthNumerator, nameScale, 2);
        int nameX = android.support.v4.media.q_2.d(panelWidth, nameWidth, 2, panelX);
        int nameY = androidx.concurrent.futures.a_2.a(nameScreenWidth < nameScreenHeight
                ? unitSize * 20 / (((nameScreenHeight > nameScreenWidth ? (nameScreenHeight << 14) / nameScreenWidth : (nameScreenWidth << 14) / nameScreenHeight) <= 22937 ? nameScale * 795 : nameScale * 765) / 2)
                : LayoutMath.unitsPerScale(nameScale, 996, 2, unitSize * 21), nameScale, 2, panelY);
        nameApplet.font.setColor(0, paletteColor(21));
        buffer.setLength(0);
        JsonNode teamNames = textData.getChild("TeamNames");
        long teamKey = teamId;
        buffer.append(teamNames.getChildAt(teamKey).getText());
        GS60_Android_Main.applet.drawFittedText(nameX, nameY, nameWidth, nameHeight, buffer.toString(), 1);
        int rankFillWidth = windowFillImage.getWidth();
        int rankFillHeight = windowFillImage.getHeight();
        GameApplet rankApplet = GS60_Android_Main.applet;
        int rankScreenWidth = rankApplet.screenWidth;
        int rankScreenHeight = rankApplet.screenHeight;
        int rankUnit = unitSize;
        int rankXNumerator;
        int rankXDenominator;
        if (rankScreenWidth < rankScreenHeight) {
            rankXNumerator = rankUnit * 36;
            rankXDenominator = (rankScreenHeight > rankScreenWidth ? (rankScreenHeight << 14) / rankScreenWidth : (rankScreenWidth << 14) / rankScreenHeight) <= 22937 ? rankApplet.scale * 795 : rankApplet.scale * 765;
        } else {
            rankXNumerator = rankUnit * 21;
            rankXDenominator = rankApplet.scale * 996;
        }
        int rankXUnits = rankXNumerator / (rankXDenominator / 2);
        int rankScale = rankApplet.scale;
        int rankPanelX = rankXUnits * rankScale / 2;
        int rankYNumerator;
        int rankYDenominator;
        if (rankScreenWidth < rankScreenHeight) {
            rankYNumerator = unitSize * 93;
            rankYDenominator = (rankScreenHeight > rankScreenWidth ? (rankScreenHeight << 14) / rankScreenWidth : (rankScreenWidth << 14) / rankScreenHeight) <= 22937 ? rankScale * 795 : rankScale * 765;
        } else {
            rankYNumerator = unitSize * 274;
            rankYDenominator = rankScale * 996;
        }
        int rankPanelY = LayoutMath.scaledLength(rankYDenominator, 2, rankYNumerator, rankScale, 2);
        int rankWidthNumerator;
        int rankWidthDenominator;
        if (rankScreenWidth < rankScreenHeight) {
            rankWidthNumerator = unitSize * 425;
            rankWidthDenominator = (rankScreenHeight > rankScreenWidth ? (rankScreenHeight << 14) / rankScreenWidth : (rankScreenWidth << 14) / rankScreenHeight) <= 22937 ? rankScale * 795 : rankScale * 765;
        } else {
            rankWidthNumerator = unitSize * 321;
            rankWidthDenominator = rankScale * 996;
        }
        int rankPanelWidth = LayoutMath.scaledLength(rankWidthDenominator, 2, rankWidthNumerator, rankScale, 2);
        int rankPanelHeight;
        if (rankScreenWidth < rankScreenHeight) {
            int rankHeightNumerator = unitSize * 287;
            rankPanelHeight = LayoutMath.scaledLength((rankScreenHeight > rankScreenWidth ? (rankScreenHeight << 14) / rankScreenWidth : (rankScreenWidth << 14) / rankScreenHeight) <= 22937 ? rankScale * 795 : rankScale * 765, 2, rankHeightNumerator,
                    rankScale, 2);
        } else {
            // Landscape lets the rank panel run to the bottom of the team panel, leaving a bottom
            // gap of half the width difference; widths 400 and 360 leave 20.
            rankPanelHeight = panelY + panelHeight - rankPanelY - (panelWidth - rankPanelWidth) / 2;
        }
        int rankCenterX = rankPanelWidth / 2 + rankPanelX;
        int flagCenterX;
        // Landscape centers the flag on the rank panel; portrait derives its center from the
        // midpoint of the two panels' right edges.
        if (rankScreenWidth < rankScreenHeight) {
            flagCenterX = gi.b(rankFillWidth, 8, 90, (panelX + panelWidth + rankPanelX + rankPanelWidth) / 2);
        } else {
            flagCenterX = rankCenterX;
        }
        rankApplet.renderer.alpha = 178;
        rankApplet.drawNinePatch(windowFillImage, rankPanelX, rankPanelY, rankPanelWidth,
                rankPanelHeight + (rankScreenWidth > rankScreenHeight && rankApplet.banner.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.banner.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                rankFillWidth, rankFillHeight, rankFillWidth / 3, rankFillHeight / 3, 1, paletteColor(0));
        GS60_Android_Main.applet.renderer.alpha = 255;
        int rankStrokeWidth = windowStrokeImage.getWidth();
        int rankStrokeHeight = windowStrokeImage.getHeight();
        GameApplet rankStrokeApplet = GS60_Android_Main.applet;
        rankStrokeApplet.drawNinePatch(windowStrokeImage, rankPanelX, rankPanelY, rankPanelWidth,
                rankPanelHeight + (rankStrokeApplet.screenWidth > rankStrokeApplet.screenHeight && rankStrokeApplet.banner.isVisible()
                ? (int) ((long) (GS60_Android_Main.applet.banner.getHeight() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                rankStrokeWidth, rankStrokeHeight, rankStrokeWidth / 3, rankStrokeHeight / 3, 1, paletteColor(0));
        GameApplet rankTextApplet = GS60_Android_Main.applet;
        int textScreenWidth = rankTextApplet.screenWidth;
        int textScreenHeight = rankTextApplet.screenHeight;
        int textUnit = unitSize;
        int textHeightNumerator;
        int textHeightDenominator;
        if (textScreenWidth < textScreenHeight) {
            textHeightNumerator = textUnit * 40;
            textHeightDenominator = (textScreenHeight > textScreenWidth ? (textScreenHeight << 14) / textScreenWidth : (textScreenWidth << 14) / textScreenHeight) <= 22937 ? rankTextApplet.scale * 795 : rankTextApplet.scale * 765;
        } else {
            textHeightNumerator = textUnit * 30;
            textHeightDenominator = rankTextApplet.scale * 996;
        }
        int textHeightUnits = textHeightNumerator / (textHeightDenominator / 2);
        int textScale = rankTextApplet.scale;
        int rankTextHeight = textHeightUnits * textScale / 2;
        int rankTextWidthNumerator;
        int rankTextWidthDenominator;
        if (textScreenWidth < textScreenHeight) {
            rankTextWidthNumerator = unitSize * 378;
            rankTextWidthDenominator = (textScreenHeight > textScreenWidth ? (textScreenHeight << 14) / textScreenWidth : (textScreenWidth << 14) / textScreenHeight) <= 22937 ? textScale * 795 : textScale * 765;
        } else {
            rankTextWidthNumerator = unitSize * 213;
            rankTextWidthDenominator = textScale * 996;
        }
        int rankTextWidth = LayoutMath.scaledLength(rankTextWidthDenominator, 2, rankTextWidthNumerator, textScale, 2);
        int rankTextX = rankCenterX - rankTextWidth / 2;
        int rankTextY = androidx.concurrent.futures.a_2.a(textScreenWidth < textScreenHeight
                ? unitSize * 23 / (((textScreenHeight > textScreenWidth ? (textScreenHeight << 14) / textScreenWidth : (textScreenWidth << 14) / textScreenHeight) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                : LayoutMath.unitsPerScale(textScale, 996, 2, unitSize * 23), textScale, 2, rankPanelY);
        rankTextApplet.font.setColor(0, paletteColor(21));
        buffer.setLength(0);
        GameApplet orientationApplet = GS60_Android_Main.applet;
        if (orientationApplet.screenWidth < orientationApplet.screenHeight) {
            buffer.append("All Games Rank: #");
            buffer.append(this.allGamesRank);
            GS60_Android_Main.applet.drawFittedText(rankTextX, rankTextY, rankTextWidth, rankTextHeight, buffer.toString(), 1);
        } else {
            buffer.append("All Games Rank:");
            GS60_Android_Main.applet.drawFittedText(rankTextX, rankTextY, rankTextWidth, rankTextHeight, buffer.toString(), 1);
            // Landscape splits the rank over two lines; advancing rankTextY here also pushes the
            // divider below the second line.
            rankTextY += rankTextHeight;
            buffer.setLength(0);
            buffer.append("#");
            buffer.append(this.allGamesRank);
            GS60_Android_Main.applet.drawFittedText(rankTextX, rankTextY, rankTextWidth, rankTextHeight, buffer.toString(), 1);
        }
        ImageAsset divider = this.dividerImage;
        if (divider == null || !divider.isLoaded()) {
            if (this.dividerImage == null) {
                this.dividerImage = new ImageAsset();
            }
            this.dividerImage.loadImage("/m2_leaderboard_jointeam_divider.png");
        }
        GameApplet dividerApplet = GS60_Android_Main.applet;
        int dividerScreenWidth = dividerApplet.screenWidth;
        int dividerScreenHeight = dividerApplet.screenHeight;
        // From here rankTextHeight holds the gap above the divider, not the text height. It is 1.2
        // times in portrait, 1.4 times in landscape up to the 1.4 aspect ratio, and unchanged on
        // wider landscape screens; 30 becomes 36 or 42.
        int spacingNumerator;
        if (dividerScreenWidth < dividerScreenHeight) {
            spacingNumerator = rankTextHeight * 12;
            rankTextHeight = spacingNumerator / 10;
        } else if ((dividerScreenHeight > dividerScreenWidth ? (dividerScreenHeight << 14) / dividerScreenWidth : (dividerScreenWidth << 14) / dividerScreenHeight) <= 22937) {
            spacingNumerator = rankTextHeight * 14;
            rankTextHeight = spacingNumerator / 10;
        }
        int dividerY = rankTextY + rankTextHeight;
        int dividerWidthUnits;
        if (dividerScreenWidth < dividerScreenHeight) {
            int portraitWidthNumerator = unitSize * 280;
            int portraitAspect = dividerScreenHeight > dividerScreenWidth ? (dividerScreenHeight << 14) / dividerScreenWidth : (dividerScreenWidth << 14) / dividerScreenHeight;
            int portraitScale = dividerApplet.scale;
            dividerWidthUnits = portraitWidthNumerator / ((portraitAspect <= 22937 ? portraitScale * 795 : portraitScale * 765) / 2);
        } else {
            int landscapeWidthNumerator = unitSize * 240;
            dividerWidthUnits = LayoutMath.unitsPerScale(dividerApplet.scale, 996, 2, landscapeWidthNumerator);
        }
        int dividerWidth = dividerWidthUnits * dividerApplet.scale / 2;
        // Keeps the divider image's aspect ratio at the computed width; a 200 by 10 image drawn
        // 300 wide is 15 high. The image width must not be zero.
        int dividerHeight = this.dividerImage.getHeight() * dividerWidth / this.dividerImage.getWidth();
        int dividerX = rankCenterX - dividerWidth / 2;
        Renderer dividerRenderer = GS60_Android_Main.applet.renderer;
        ImageAsset dividerAsset = this.dividerImage;
        int dividerLeft = dividerX << 14;
        int dividerTop = dividerY << 14;
        // Addition binds tighter than the shift, so this is (dividerX + dividerWidth) << 14. The
        // draw call takes the four corners (top-left, top-right, bottom-left, bottom-right) and
        // the source rectangle, all shifted by 14 bits.
        int dividerRight = dividerX + dividerWidth << 14;
        int dividerBottom = dividerHeight + dividerY << 14;
        dividerRenderer.drawImage(dividerAsset, dividerLeft, dividerTop, dividerRight, dividerTop, dividerLeft, dividerBottom, dividerRight, dividerBottom, 0, 0, dividerAsset.getWidth() << 14, this.dividerImage.getHeight() << 14, paletteColor(34));
        GS60_Android_Main.applet.font.setColor(0, paletteColor(21));
        buffer.setLength(0);
        // additionalFactIndex 0 shows the main fact; a value n above zero shows item n - 1 of the
        // team's additional facts.
        if (additionalFactIndex == 0) {
            buffer.append(textData.getChild("TeamFacts").getChildAt(teamKey).getText());
        } else {
            buffer.append(textData.getChild("TeamAdditionalFacts").getChildAt(teamKey).getItem(additionalFactIndex - 1).getText());
        }
        GameApplet factsApplet = GS60_Android_Main.applet;
        int factsScreenWidth = factsApplet.screenWidth;
        int factsScreenHeight = factsApplet.screenHeight;
        int factsUnit = unitSize;
        int factsWidthNumerator;
        int factsWidthDenominator;
        if (factsScreenWidth < factsScreenHeight) {
            factsWidthNumerator = factsUnit * 342;
            factsWidthDenominator = (factsScreenHeight > factsScreenWidth ? (factsScreenHeight << 14) / factsScreenWidth : (factsScreenWidth << 14) / factsScreenHeight) <= 22937 ? factsApplet.scale * 795 : factsApplet.scale * 765;
        } else {
            factsWidthNumerator = factsUnit * 245;
            factsWidthDenominator = factsApplet.scale * 996;
        }
        int factsWidthUnits = factsWidthNumerator / (factsWidthDenominator / 2);
        int factsScale = factsApplet.scale;
        int factsWidth = factsWidthUnits * factsScale / 2;
        int fontSizeNumerator;
        int fontSizeDenominator;
        if (factsScreenWidth < factsScreenHeight) {
            fontSizeNumerator = unitSize * 33;
            fontSizeDenominator = (factsScreenHeight > factsScreenWidth ? (factsScreenHeight << 14) / factsScreenWidth : (factsScreenWidth << 14) / factsScreenHeight) <= 22937 ? factsScale * 795 : factsScale * 765;
        } else {
            // Landscape text size uses 28 units up to the 1.4 aspect ratio and 24 on wider
            // screens.
            fontSizeNumerator = ((factsScreenHeight > factsScreenWidth ? (factsScreenHeight << 14) / factsScreenWidth : (factsScreenWidth << 14) / factsScreenHeight) <= 22937 ? 28 : 24) * unitSize;
            fontSizeDenominator = factsScale * 996;
        }
        int fontSize = LayoutMath.scaledLength(fontSizeDenominator, 2, fontSizeNumerator, factsScale, 2);
        int factsX = rankCenterX - factsWidth / 2;
        // The facts start below the divider, with a landscape gap of 18 units up to the 1.4 aspect
        // ratio and 8 on wider screens.
        int factsY = androidx.concurrent.futures.a_2.a(factsScreenWidth < factsScreenHeight
                ? unitSize * 10 / (((factsScreenHeight > factsScreenWidth ? (factsScreenHeight << 14) / factsScreenWidth : (factsScreenWidth << 14) / factsScreenHeight) <= 22937 ? factsScale * 795 : factsScale * 765) / 2)
                : LayoutMath.unitsPerScale(factsScale, 996, 2, ((factsScreenHeight > factsScreenWidth ? (factsScreenHeight << 14) / factsScreenWidth : (factsScreenWidth << 14) / factsScreenHeight) <= 22937 ? 18 : 8) * unitSize),
                factsScale, 2, dividerY);
        int attempt = 0;
        // shrink the facts text until it fits inside the rank panel
        while (true) {
            // The wrap width gets one extra space, measured at the target size by scaling the
            // space width by fontSize over the current font height.
            int wrapWidth = GS60_Android_Main.applet.stringWidth(" ") * fontSize / GS60_Android_Main.applet.fontHeight() + factsWidth;
            GameApplet measureApplet = GS60_Android_Main.applet;
            String factsText = buffer.toString();
            GameApplet measureLimitApplet = GS60_Android_Main.applet;
            // The measuring call passes the same arguments as the drawing call below, apart from
            // the first flag. Keep them in step or the measured height will not match what is
            // drawn.
            int textHeight = measureApplet.drawWrappedText(false, factsText, factsX, factsY, wrapWidth, measureLimitApplet.screenHeight, -measureLimitApplet.fontHeight() >> 4, 0, 0, fontSize);
            if (rankPanelY + rankPanelHeight >= windowFillImage.getHeight() * 10 / 90 + (textHeight + factsY)) {
                GameApplet factsDrawApplet = GS60_Android_Main.applet;
                String drawnText = buffer.toString();
                GameApplet factsLimitApplet = GS60_Android_Main.applet;
                factsDrawApplet.drawWrappedText(true, drawnText, factsX, factsY, wrapWidth, factsLimitApplet.screenHeight, -factsLimitApplet.fontHeight() >> 4, 0, 0, fontSize);
                GameApplet flagApplet = GS60_Android_Main.applet;
                int flagScreenWidth = flagApplet.screenWidth;
                int flagScreenHeight = flagApplet.screenHeight;
                int flagUnit = unitSize;
                int flagYNumerator;
                int flagYDenominator;
                if (flagScreenWidth < flagScreenHeight) {
                    flagYNumerator = flagUnit * 137;
                    flagYDenominator = (flagScreenHeight > flagScreenWidth ? (flagScreenHeight << 14) / flagScreenWidth : (flagScreenWidth << 14) / flagScreenHeight) <= 22937 ? flagApplet.scale * 795
                            : flagApplet.scale * 765;
                } else {
                    flagYNumerator = flagUnit * 98;
                    flagYDenominator = flagApplet.scale * 996;
                }
                int flagYUnits = flagYNumerator / (flagYDenominator / 2);
                int flagScale = flagApplet.scale;
                int flagY = flagYUnits * flagScale / 2;
                int flagHeight = (flagScreenWidth < flagScreenHeight
                        ? unitSize * 124
                        / (((flagScreenHeight > flagScreenWidth ? (flagScreenHeight << 14) / flagScreenWidth : (flagScreenWidth << 14) / flagScreenHeight) <= 22937 ? flagScale * 795 : flagScale * 765) / 2)
                        : LayoutMath.unitsPerScale(flagScale, 996, 2, unitSize * 124)) * flagScale / 2;
                int flagIndex = flagImageIndex(teamId);
                ImageAsset[] flags = this.teamFlagImages;
                // Flag width follows the flag image's aspect ratio at the computed height; the
                // image height must not be zero.
                int flagWidth = flags[flagIndex].getWidth() * flagHeight / flags[flagIndex].getHeight();
                int flagX = flagCenterX - flagWidth / 2;
                Renderer flagRenderer = GS60_Android_Main.applet.renderer;
                ImageAsset flagImage = flags[flagIndex];
                int flagLeft = flagX << 14;
                int flagTop = flagY << 14;
                int flagRight = flagX + flagWidth << 14;
                int flagBottom = flagY + flagHeight << 14;
                flagRenderer.drawImage(flagImage, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom, 0, 0, flagImage.getWidth() << 14, flags[flagIndex].getHeight() << 14, 16777215);
                // The stroke image is drawn over exactly the same rectangle as the flag.
                ImageAsset flagStroke = this.flagStrokeImage;
                if (flagStroke == null || !flagStroke.isLoaded()) {
                    if (this.flagStrokeImage == null) {
                        this.flagStrokeImage = new ImageAsset();
                    }
                    this.flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
                }
                Renderer strokeRenderer = GS60_Android_Main.applet.renderer;
                ImageAsset flagStrokeAsset = this.flagStrokeImage;
                strokeRenderer.drawImage(flagStrokeAsset, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom, 0, 0, flagStrokeAsset.getWidth() << 14, this.flagStrokeImage.getHeight() << 14, blendColor(0, 9));
                GameApplet buttonApplet = GS60_Android_Main.applet;
                int buttonScreenWidth = buttonApplet.screenWidth;
                int buttonScreenHeight = buttonApplet.screenHeight;
                int buttonUnit = unitSize;
                int buttonWidthNumerator;
                int buttonWidthDenominator;
                if (buttonScreenWidth < buttonScreenHeight) {
                    buttonWidthNumerator = buttonUnit * 196;
                    buttonWidthDenominator = (buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? buttonApplet.scale * 795
                            : buttonApplet.scale * 765;
                } else {
                    buttonWidthNumerator = buttonUnit * 299;
                    buttonWidthDenominator = buttonApplet.scale * 996;
                }
                int buttonWidthUnits = buttonWidthNumerator / (buttonWidthDenominator / 2);
                int buttonScale = buttonApplet.scale;
                int buttonWidth = buttonWidthUnits * buttonScale / 2;
                int landscapeLabelPercent = 66;
                int buttonHeightNumerator;
                int buttonHeightDenominator;
                if (buttonScreenWidth < buttonScreenHeight) {
                    buttonHeightNumerator = unitSize * 81;
                    buttonHeightDenominator = (buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? buttonScale * 795 : buttonScale * 765;
                } else {
                    buttonHeightNumerator = unitSize * 66;
                    buttonHeightDenominator = buttonScale * 996;
                }
                int buttonHeight = LayoutMath.scaledLength(buttonHeightDenominator, 2, buttonHeightNumerator, buttonScale, 2);
                int buttonX = flagCenterX - buttonWidth / 2;
                int buttonY = (buttonScreenWidth < buttonScreenHeight
                        ? unitSize * 261
                        / (((buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? buttonScale * 795 : buttonScale * 765) / 2)
                        : LayoutMath.unitsPerScale(buttonScale, 996, 2, unitSize * 220)) * buttonScale / 2;
                // A team already joined gets a framed "My Team" badge instead of the join button.
                // The badge starts a tenth of the button height down and is 80 percent as tall, so
                // a 50 px button gives a 40 px badge 5 px down.
                if (buttonApplet.joinedTeamId == teamId) {
                    int badgeY = buttonHeight / 10 + buttonY;
                    int badgeHeight = buttonHeight * 8 / 10;
                    buttonApplet.renderer.alpha = 178;
                    int badgeFillWidth = windowFillImage.getWidth();
                    int badgeFillHeight = windowFillImage.getHeight();
                    GS60_Android_Main.applet.drawNinePatch(windowFillImage, buttonX, badgeY, buttonWidth, badgeHeight, badgeFillWidth, badgeFillHeight, badgeFillWidth / 3, badgeFillHeight / 3, 1, paletteColor(0));
                    GS60_Android_Main.applet.renderer.alpha = 255;
                    int badgeStrokeWidth = windowStrokeImage.getWidth();
                    int badgeStrokeHeight = windowStrokeImage.getHeight();
                    GS60_Android_Main.applet.drawNinePatch(windowStrokeImage, buttonX, badgeY, buttonWidth, badgeHeight, badgeStrokeWidth, badgeStrokeHeight, badgeStrokeWidth / 3, badgeStrokeHeight / 3, 1, paletteColor(0));
                    GameApplet labelApplet = GS60_Android_Main.applet;
                    // The label is 56 percent of the badge height in portrait and 66 percent in
                    // landscape.
                    int labelHeight = (labelApplet.screenWidth < labelApplet.screenHeight ? 56 : landscapeLabelPercent) * badgeHeight / 100;
                    labelApplet.drawFittedText(androidx.concurrent.futures.a_2.a(buttonWidth, 10, 100, buttonX),
                            android.support.v4.media.q_2.d(badgeHeight, labelHeight, 2, badgeY), buttonWidth * 82 / 100, labelHeight, "My Team", 1);
                } else {
                    // The font color is set before drawButton so the label uses it.
                    buttonApplet.font.setColor(0, 5251842);
                    GS60_Android_Main.applet.drawButton("Join Team", 70017, 50, buttonX, buttonY, buttonWidth, buttonHeight, buttonWidth * 85 / 100,
                            buttonHeight * 56 / 100, 0, true, true);
                }
                // The only exit from the method.
                return;
            }
            // The first miss widens the text box by one font size and moves it left by half, so it
            // stays centered (font size 20: x moves 10 left, width grows 20). Every later miss
            // shrinks the font to 95 percent, truncated, so 20 becomes 19 and then 18.
            if (attempt == 0) {
                factsX -= fontSize / 2;
                factsWidth += fontSize;
            } else {
                fontSize = fontSize * 95 / 100;
            }
            attempt++;
        }
    }
}
