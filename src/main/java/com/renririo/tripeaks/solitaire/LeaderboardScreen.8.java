package com.renririo.tripeaks.solitaire;
import com.google.common.collect.gi;

/**
 * Draws two leaderboard panels for the selected team: its favourite games, and its top
 * contributors for the current and previous week. Per-team tables such as contribValues,
 * contribRanks, contribLabels, lastWeekValues and lastWeekRanks are indexed [selectedTeam -
 * 1][row], with rows 0 to 4.
 */
public final class GameState extends BaseScreen {
    public int animState;
    public int animStartTime2;
    public ImageAsset background;
    public int animStartTime3;
    public ImageAsset actionButtonImage;
    public ImageAsset actionButtonImage2;
    public int animTimeA;
    public ImageAsset badgeImage;
    public AnimationState contributorsPanel;
    public AnimationState favoriteGamesPanel;
    public ImageAsset infoButtonImage;
    public final byte[] previewVisible = new byte[3];
    public final int[] gameScores = new int[3];
    public final int[][] cardIndices;
    public final int[][] cardCounts2;
    public final int[][] bonusTable;
    public final int[][] contribValues;
    public final String[][] contribLabels;
    public final short[][] contribRanks;
    public final int[][] lastWeekValues;
    public final short[][] lastWeekRanks;
    public final int[][] altRankScores;
    public final long[][] altScores;
    public final int[][] cellHeights;
    public final int[][][] neighborGroups;
    public final short[][] altIconTable;
    public boolean dirty;
    public boolean dirty2;
    public boolean dirty3;
    public boolean loaded;
    public int selectedTeam;
    public JsonNode teamData;

    /**
     * Draws the favourite-games panel scaled uniformly so its layout "Width" spans size pixels,
     * centred horizontally on x + size / 2 with its top at y. All placement values passed to the
     * renderer use 14 fractional bits.
     */
    public final void drawFavoriteGames(int x, int y, int size) {
        StringBuffer buffer = new StringBuffer(1024);
        // For example, size 480 over a layout width of 240 gives (480 << 14) / 240 = 32768, a
        // scale of 2.0. A layout width of 0 throws, and a size above 131071 overflows the shift.
        int scale = (size << 14) / GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Width", 0);
        Renderer renderer = GS60_Android_Main.applet.renderer;
        int centerX = size / 2 + x;
        // The pivot is the panel's top centre, so every layout offset added to (centerX, y) below
        // stays in unscaled units and the transform scales it.
        renderer.transformAround(scale, scale, centerX << 14, y << 14, 0);
        GS60_Android_Main.applet.animations.drawInstance(favoriteGamesPanel, centerX, y, 3);
        int titleX = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Title_Textbox", 0) + centerX;
        int titleY = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Title_Textbox", 1) + y;
        int titleW = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Title_Textbox", 2);
        int titleH = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Title_Textbox", 3);
        GS60_Android_Main.applet.drawBatch.setColor(0, 11490060);
        buffer.setLength(0);
        // The team name must be non-empty, otherwise charAt(length - 1) throws. Only a lowercase
        // trailing 's' takes the bare apostrophe.
        buffer.append(teamData.getTable("TeamNames").getEntry(selectedTeam).text);
        // Possessive form: names ending in 's' only get an apostrophe
        if (buffer.charAt(buffer.length() - 1) == 's') {
            buffer.append("' Favorite Games");
        } else {
            buffer.append("'s Favorite Games");
        }
        // This is read before the title is drawn because the title box position and width are
        // derived from the button width.
        int buttonW = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Score_By_Game_Info_Button_Image", 2);
        GameApplet applet = GS60_Android_Main.applet;
        String title = buffer.toString();
        applet.drawText(androidx.concurrent.futures.a_2.a(buttonW, 15, 60, titleX), titleY, gi.b(buttonW, 30, 60, titleW), titleH, title, 1);
        // Each slot takes four consecutive layout values (x, y, width, height), so slot 2 reads
        // indices 8 to 11. A negative previewVisible entry leaves that slot empty, with neither
        // preview nor score.
        for (int slot = 0; slot < 3; slot++) {
            byte game = previewVisible[slot];
            if (game >= 0) {
                int base = slot * 4;
                int previewX = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Preview_Images", base) + centerX;
                int previewY = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Preview_Images", base + 1) + y;
                int previewW = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Preview_Images", base + 2);
                int previewH = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Preview_Images", base + 3);
                GS60_Android_Main.applet.drawGamePreview(game, previewX, previewY, previewW, previewH, -1);
                int scoreX = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Score_Textboxes", base) + centerX;
                int scoreY = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Score_Textboxes", base + 1) + y;
                int scoreW = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Score_Textboxes", base + 2);
                int scoreH = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Score_Textboxes", base + 3);
                buffer.setLength(0);
                // gameScores runs parallel to previewVisible: the score in slot n belongs to the
                // game in slot n.
                appendNumber(buffer, gameScores[slot]);
                GS60_Android_Main.applet.drawBatch.setColor(0, 11490060);
                GameApplet scoreOwner = GS60_Android_Main.applet;
                String scoreText = buffer.toString();
                scoreOwner.drawText(scoreX, androidx.concurrent.futures.a_2.a(scoreH, 4, 116, scoreY), scoreW, scoreH, scoreText, 1);
            }
        }
        int buttonX = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Score_By_Game_Info_Button_Image", 0) + centerX;
        int buttonY = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Score_By_Game_Info_Button_Image", 1) + y;
        int buttonH = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Score_By_Game_Info_Button_Image", 3);
        GameApplet buttonOwner = GS60_Android_Main.applet;
        buttonOwner.addTouchRegion(buttonX, buttonY, buttonW, buttonH, buttonX, buttonY, buttonW, buttonH, 74004, 50, 0, 0, buttonOwner.screenWidth * 2, 0, buttonOwner.screenHeight * 2, 792);
        // The info icon is shared by both panels and created lazily. Loading is retried on every
        // draw until isLoaded turns true.
        ImageAsset infoButton = this.infoButtonImage;
        if (infoButton == null || !infoButton.isLoaded) {
            if (infoButton == null) {
                this.infoButtonImage = new ImageAsset();
            }
            this.infoButtonImage.load("/info_icon_button.png");
        }
        Renderer iconRenderer = GS60_Android_Main.applet.renderer;
        ImageAsset icon = this.infoButtonImage;
        int left = buttonX << 14;
        int top = buttonY << 14;
        // + binds tighter than <<, so this is (buttonX + buttonW) << 14, the right edge in fixed
        // point.
        int right = buttonX + buttonW << 14;
        int bottom = buttonY + buttonH << 14;
        // Corners go top-left, top-right, bottom-left, bottom-right, and the source rectangle is
        // the whole image.
        iconRenderer.drawQuad(icon, left, top, right, top, left, bottom, right, bottom, 0, 0, icon.width << 14, icon.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * Draws the top-contributors panel with the same size and centring rule as the favourite-games
     * panel. selectedTeam is 1-based here and must be at least 1. Thumbnails and text are drawn
     * outside the panel transform, so their positions go through LayoutMath scaling instead.
     */
    public final void drawTopContributors(int x, int y, int size) {
        StringBuffer buffer = new StringBuffer(1024);
        int layoutWidth = GS60_Android_Main.applet.animations.getCoord(this.contributorsPanel, "Width", 0);
        int scale = (size << 14) / layoutWidth;
        short[][] previousIcons = lastWeekRanks;
        int[][] currentScores = contribValues;
        short[][] currentIcons = contribRanks;
        for (int row = 0; row < 5; row++) {
            int rowCenterX = size / 2 + x;
            int base = row * 4;
            int thumbX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Thumbnail_Images", base, size, layoutWidth, rowCenterX);
            int thumbY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Thumbnail_Images", base + 1, size, layoutWidth, y);
            int thumbW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Thumbnail_Images", base + 2, size, layoutWidth);
            int thumbH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Thumbnail_Images", base + 3, size, layoutWidth);
            if (row == 0) {
                // The top entry never shows less than the team's best known score
                int team = selectedTeam - 1;
                int[] teamScores = currentScores[team];
                int best = this.cardCounts2[1][team];
                if (teamScores[row] < best) {
                    teamScores[row] = best;
                    // When signed out, the score is still raised but row 0 keeps its old name and
                    // icon.
                    if (GS60_FacebookConnectMgr.isSignedIn()) {
                        int signedTeam = selectedTeam;
                        String[] names = contribLabels[signedTeam - 1];
                        GameApplet applet = GS60_Android_Main.applet;
                        names[row] = applet.playerName;
                        short[] icons = currentIcons[signedTeam - 1];
                        String name = contribLabels[signedTeam - 1][row];
                        // The icon id comes from registering the name just stored, so the name and
                        // icon of row 0 stay paired.
                        icons[row] = (short) applet.cardDeck.registerName(name);
                    }
                }
            }
            short icon = currentIcons[selectedTeam - 1][row];
            // A negative icon id means no player: a blank thumbnail here, and "Solitaire Player"
            // as the name in the text pass.
            if (icon >= 0) {
                GS60_Android_Main.applet.cardDeck.drawPlayerIcon(thumbX, thumbY, false, thumbW, thumbH, 2, icon);
            } else {
                GS60_Android_Main.applet.cardDeck.drawBlankIcon(thumbX, thumbY, thumbW, thumbH);
            }
            // This applies the same scaling as LayoutMath, done inline. The long product avoids
            // int overflow. Offset 100 at scale 32768 gives 1638400 * 32768 = 53687091200, then
            // shifting right by 14 twice yields 200.
            long previousOffsetX = GS60_Android_Main.applet.animations.getCoord(this.contributorsPanel, "Previous_Week_Player_Thumbnail_Images", base) << 14;
            long scaleLong = scale;
            int previousX = ((int) (previousOffsetX * scaleLong >> 14) >> 14) + rowCenterX;
            int previousY = ((int) ((GS60_Android_Main.applet.animations.getCoord(this.contributorsPanel, "Previous_Week_Player_Thumbnail_Images", base + 1)
                    << 14) * scaleLong >> 14) >> 14) + y;
            int previousW = (int) ((GS60_Android_Main.applet.animations.getCoord(this.contributorsPanel, "Previous_Week_Player_Thumbnail_Images", base + 2) << 14)
                    * scaleLong >> 14) >> 14;
            int previousH = (int) ((GS60_Android_Main.applet.animations.getCoord(this.contributorsPanel, "Previous_Week_Player_Thumbnail_Images", base + 3) << 14)
                    * scaleLong >> 14) >> 14;
            short previousIcon = previousIcons[selectedTeam - 1][row];
            if (previousIcon >= 0) {
                GS60_Android_Main.applet.cardDeck.drawPlayerIcon(previousX, previousY, false, previousW, previousH, 2, previousIcon);
            } else {
                GS60_Android_Main.applet.cardDeck.drawBlankIcon(previousX, previousY, previousW, previousH);
            }
        }
        // The panel is drawn after the thumbnails so its artwork covers them where they overlap.
        // The text pass follows, so names and scores sit on top.
        Renderer renderer = GS60_Android_Main.applet.renderer;
        int centerX = size / 2 + x;
        renderer.transformAround(scale, scale, centerX << 14, y << 14, 0);
        GS60_Android_Main.applet.animations.drawInstance(this.contributorsPanel, centerX, y, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        for (int row = 0; row < 5; row++) {
            int team = selectedTeam;
            short icon = currentIcons[team - 1][row];
            short previousIcon = previousIcons[team - 1][row];
            // Row 0 gets its own colours and text style flag (1 instead of 0) in both weeks.
            GS60_Android_Main.applet.drawBatch.setColor(0, row == 0 ? 16718929 : 13567494);
            int base = row * 4;
            int nameX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Names_Textboxes", base, size, layoutWidth, centerX);
            int nameY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Names_Textboxes", base + 1, size, layoutWidth, y);
            int nameW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Names_Textboxes", base + 2, size, layoutWidth);
            int nameH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Names_Textboxes", base + 3, size, layoutWidth);
            if (icon >= 0) {
                GameApplet applet = GS60_Android_Main.applet;
                applet.drawText(nameX, nameY, nameW, nameH, applet.cardDeck.getPlayerName(2, icon), row == 0 ? 1 : 0);
            } else {
                GS60_Android_Main.applet.drawText(nameX, nameY, nameW, nameH, "Solitaire Player", row == 0 ? 1 : 0);
            }
            int scoreX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Scores_Textboxes", base, size, layoutWidth, centerX);
            int scoreY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Scores_Textboxes", base + 1, size, layoutWidth,
                    y);
            int scoreW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Scores_Textboxes", base + 2, size, layoutWidth);
            int scoreH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Scores_Textboxes", base + 3, size, layoutWidth);
            buffer.setLength(0);
            appendNumber(buffer, currentScores[selectedTeam - 1][row]);
            GS60_Android_Main.applet.drawText(scoreX, scoreY, scoreW, scoreH, buffer.toString(), row == 0 ? 1 : 0);
            GS60_Android_Main.applet.drawBatch.setColor(0, row == 0 ? 15618048 : 13567494);
            int previousNameX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Names_Textboxes", base, size, layoutWidth, centerX);
            int previousNameY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Names_Textboxes", base + 1, size, layoutWidth,
                    y);
            int previousNameW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Names_Textboxes", base + 2, size, layoutWidth);
            int previousNameH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Names_Textboxes", base + 3, size, layoutWidth);
            if (previousIcon >= 0) {
                GameApplet applet = GS60_Android_Main.applet;
                applet.drawText(previousNameX, previousNameY, previousNameW, previousNameH, applet.cardDeck.getPlayerName(2, previousIcon), row == 0 ? 1 : 0);
            } else {
                GS60_Android_Main.applet.drawText(previousNameX, previousNameY, previousNameW, previousNameH, "Solitaire Player", row == 0 ? 1 : 0);
            }
            int previousScoreX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Scores_Textboxes", base, size, layoutWidth,
                    centerX);
            int previousScoreY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Scores_Textboxes", base + 1, size, layoutWidth,
                    y);
            int previousScoreW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Scores_Textboxes", base + 2, size, layoutWidth);
            int previousScoreH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Scores_Textboxes", base + 3, size, layoutWidth);
            int previousTeam = selectedTeam - 1;
            // Last week's scores are shown as stored; the best-score floor applies to the current
            // week only.
            int previousScore = lastWeekValues[previousTeam][row];
            buffer.setLength(0);
            appendNumber(buffer, previousScore);
            GS60_Android_Main.applet.drawText(previousScoreX, previousScoreY, previousScoreW, previousScoreH, buffer.toString(), row == 0 ? 1 : 0);
        }
        int buttonX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image", 0, size, layoutWidth, centerX);
        int buttonY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image", 1, size, layoutWidth, y);
        int buttonW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image", 2, size, layoutWidth);
        int buttonH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image", 3, size, layoutWidth);
        // This uses the same lazy creation and retried load as the favourite-games panel, so
        // whichever panel draws first creates the icon.
        ImageAsset infoButton = this.infoButtonImage;
        if (infoButton == null || !infoButton.isLoaded) {
            if (infoButton == null) {
                this.infoButtonImage = new ImageAsset();
            }
            this.infoButtonImage.load("/info_icon_button.png");
        }
        GameApplet buttonOwner = GS60_Android_Main.applet;
        buttonOwner.addTouchRegion(buttonX, buttonY, buttonW, buttonH, buttonX, buttonY, buttonW, buttonH, 74002, 50, 0, 0, buttonOwner.screenWidth * 2, 0, buttonOwner.screenHeight * 2, 792);
        Renderer iconRenderer = GS60_Android_Main.applet.renderer;
        ImageAsset icon = this.infoButtonImage;
        int left = buttonX << 14;
        int top = buttonY << 14;
        int right = buttonX + buttonW << 14;
        int bottom = buttonY + buttonH << 14;
        iconRenderer.drawQuad(icon, left, top, right, top, left, bottom, right, bottom, 0, 0, icon.width << 14, icon.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        GameApplet screenOwner = GS60_Android_Main.applet;
        int screenHeight = screenOwner.screenHeight;
        int screenWidth = screenOwner.screenWidth;
        // Second info button only on screens with an aspect ratio above 1.4 (16.16-style fixed point)
        if ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) > 22937) {
            int secondX = LayoutMath.scaledOffset(screenOwner.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image2", 0, size, layoutWidth, centerX);
            int secondY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image2", 1, size, layoutWidth, y);
            int secondW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image2", 2, size, layoutWidth);
            int secondH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image2", 3, size, layoutWidth);
            GameApplet secondOwner = GS60_Android_Main.applet;
            secondOwner.addTouchRegion(secondX, secondY, secondW, secondH, secondX, secondY, secondW, secondH, 74003, 50, 0, 0, secondOwner.screenWidth * 2, 0, secondOwner.screenHeight * 2, 792);
            Renderer secondRenderer = GS60_Android_Main.applet.renderer;
            ImageAsset secondIcon = this.infoButtonImage;
            int secondLeft = secondX << 14;
            int secondTop = secondY << 14;
            int secondRight = secondX + secondW << 14;
            int secondBottom = secondY + secondH << 14;
            secondRenderer.drawQuad(secondIcon, secondLeft, secondTop, secondRight, secondTop, secondLeft, secondBottom, secondRight, secondBottom, 0, 0, secondIcon.width << 14, secondIcon.height << 14, 16777215);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
    }
}
