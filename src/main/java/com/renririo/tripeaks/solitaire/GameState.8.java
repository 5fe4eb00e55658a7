package com.renririo.tripeaks.solitaire;
import com.google.common.collect.gi;

public final class GameState extends BaseScreen
{
    public boolean weeklyScores;
    public int gameType;
    public int friendRank;
    public int worldPercentile;
    public int lastTeamScore;
    public int friendsPlaying;
    public boolean defaultedIndex;
    public int wipeY;
    public int boardLeft;
    public int boardTop;
    public int savedScale;
    public int affineB;
    public int flagScrollA;
    public int resetCounter;
    public ImageAsset portraitTopImage;
    public ImageAsset portraitBotImage;
    public ImageAsset portraitBotLoggedInImage;
    public ImageAsset landscapeImage;
    public ImageAsset landscapeLoggedInImage;
    public ImageAsset infoButtonImage;
    public ImageAsset actionButtonImage2;
    public ImageAsset facebookButtonImage;
    public ImageAsset bulletImage;
    public ImageAsset flagStrokeImage;
    public ImageAsset percentRangeImage;
    public ImageAsset congratsRangeImage;
    public boolean percentileAnimating;
    public ImageAsset panelImage;
    public boolean active;
    public ImageAsset frameImage;
    public ImageAsset badgeImage;
    public final int[] rankValues;
    public final int[][] scoreTable;
    public final int[] lastVisitTime;
    public final short[][] nameChars;
    public final int[][] rankTable;
    public final int[][] cardGrid;
    public final int[] rowOffsets;
    public final int[] columnOffsets;
    public final int[][][] pageEntries;
    public final short[][] labelChars;
    public final int[][] entryTable;
    public final ImageAsset[] flagImages;
    public boolean ready;
    public boolean loading;
    public boolean modal;
    public boolean shown;
    public boolean valid;
    public int lastRow;
    public BaseScreen parentScreen;
    public int scrollX;
    public int scrollY;
    public final Object lock;

    public final void drawLeaderboard()
    {
        final StringBuffer scoreBuffer = new StringBuffer(1024);
        // Loaded before any drawing because the second pass reads this image's size for the World
        // tab. Each lazy load in this method creates its asset once and asks for the file again
        // while isLoaded() is false.
        if (this.percentRangeImage == null || !this.percentRangeImage.isLoaded()) {
            if (this.percentRangeImage == null) {
                this.percentRangeImage = new ImageAsset();
            }
            this.percentRangeImage.loadImage("/m2_leaderboard_percentage_range_display.png");
        }
        if (this.congratsRangeImage == null || !this.congratsRangeImage.isLoaded()) {
            if (this.congratsRangeImage == null) {
                this.congratsRangeImage = new ImageAsset();
            }
            this.congratsRangeImage.loadImage("/m2_congrats_lb_percentage_range_display.png");
        }
        // Read once, so this frame is translated and scaled by the value stored at the end of the
        // previous call.
        int _savedScale = this.savedScale;
        GS60_Android_Main.applet.renderer.pushMatrix();
        // Page origin and scale are in 14-bit fixed point, where 16384 is 1.0. The product term is
        // zero, so the x offset comes out as boardLeft.
        GS60_Android_Main.applet.renderer.translate(this.boardLeft + ((int) ((long) 0 * (16384 - _savedScale) >> 14) >> 14) << 14, this.boardTop << 14);
        GS60_Android_Main.applet.renderer.scale(_savedScale, _savedScale);
        // The portrait layout is used when screenHeight < screenHeight2, and every later ternary
        // on this test lists the portrait value first. Portrait stacks two 1024 × 1024 images into
        // a 1024 × 2048 page; landscape is one 1152 × 1024 image.
        if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) {
            if (this.portraitTopImage == null || !this.portraitTopImage.isLoaded()) {
                if (this.portraitTopImage == null) {
                    this.portraitTopImage = new ImageAsset();
                }
                this.portraitTopImage.loadImage("/m2_leaderboard_select_portrait_top.png");
            }
            ImageAsset portraitBotImageName = null;
            if (GS60_FacebookConnectMgr.isLoggedIn()) {
                if (this.portraitBotLoggedInImage == null || !this.portraitBotLoggedInImage.isLoaded()) {
                    if (this.portraitBotLoggedInImage == null) {
                        this.portraitBotLoggedInImage = new ImageAsset();
                    }
                    this.portraitBotLoggedInImage.loadImage("/m2_leaderboard_select_portrait_bot_logged_in.png");
                }
                portraitBotImageName = this.portraitBotLoggedInImage;
            }
            else {
                if (this.portraitBotImage == null || !this.portraitBotImage.isLoaded()) {
                    if (this.portraitBotImage == null) {
                        this.portraitBotImage = new ImageAsset();
                    }
                    this.portraitBotImage.loadImage("/m2_leaderboard_select_portrait_bot_not_logged_in.png");
                }
                portraitBotImageName = this.portraitBotImage;
            }
            // Corners go top-left, top-right, bottom-left, bottom-right, each in 14-bit fixed
            // point; 0x1000000 is 1024 << 14.
            GS60_Android_Main.applet.renderer.drawQuad(this.portraitTopImage, 0, 0, 0x1000000, 0, 0, 0x1000000, 0x1000000, 0x1000000, 0, 0, this.portraitTopImage.getWidth() << 14, this.portraitTopImage.getHeight() << 14, 16777215);
            GS60_Android_Main.applet.renderer.addTouchArea(80, 594, 868, 396, 70004, 280);
            GS60_Android_Main.applet.renderer.drawQuad(portraitBotImageName, 0, 0x1000000, 0x1000000, 0x1000000, 0, 0x2000000, 0x1000000, 0x2000000, 0, 0, portraitBotImageName.getWidth() << 14, portraitBotImageName.getHeight() << 14, 16777215);
            // The height is doubled: 198 becomes 396 when logged in, matching the other rows, and
            // 409 becomes 818 when logged out.
            final int _h = (GS60_FacebookConnectMgr.isLoggedIn() ? 198 : 409) * 1024 / 512;
            // When logged out this row shares id 70011 with the Log In button.
            GS60_Android_Main.applet.renderer.addTouchArea(80, 1018, 868, _h, (GS60_FacebookConnectMgr.isLoggedIn() ? 70005 : 70011), 280);
            if (GS60_FacebookConnectMgr.isLoggedIn()) {
                GS60_Android_Main.applet.renderer.addTouchArea(80, 1438, 868, 396, 70006, 280);
            }
            else {
                GS60_Android_Main.applet.renderer.addTouchArea(148, 1206, 724, 208, 90003, 280);
            }
        }
        else {
            ImageAsset leaderboardPage = null;
            if (GS60_FacebookConnectMgr.isLoggedIn()) {
                if (this.landscapeLoggedInImage == null || !this.landscapeLoggedInImage.isLoaded()) {
                    if (this.landscapeLoggedInImage == null) {
                        this.landscapeLoggedInImage = new ImageAsset();
                    }
                    this.landscapeLoggedInImage.loadImage("/m2_leaderboard_select_landscape_logged_in.png");
                }
                leaderboardPage = this.landscapeLoggedInImage;
            }
            else {
                if (this.landscapeImage == null || !this.landscapeImage.isLoaded()) {
                    if (this.landscapeImage == null) {
                        this.landscapeImage = new ImageAsset();
                    }
                    this.landscapeImage.loadImage("/m2_leaderboard_select_landscape_not_logged_in.png");
                }
                leaderboardPage = this.landscapeImage;
            }
            GS60_Android_Main.applet.renderer.drawQuad(leaderboardPage, 0, 0, 0x1200000, 0, 0, 0x1000000, 0x1200000, 0x1000000, 0, 0, leaderboardPage.getWidth() << 14, leaderboardPage.getHeight() << 14, 16777215);
            GS60_Android_Main.applet.renderer.addTouchArea(33, 118, 1080, 246, 70004, 280);
            // Same doubling in landscape: 246 when logged in, 506 when logged out.
            final int _h = (GS60_FacebookConnectMgr.isLoggedIn() ? 123 : 253) * 1024 / 512;
            GS60_Android_Main.applet.renderer.addTouchArea(33, 374, 1080, _h, GS60_FacebookConnectMgr.isLoggedIn() ? 70005 : 70011, 280);
            if (GS60_FacebookConnectMgr.isLoggedIn()) {
                GS60_Android_Main.applet.renderer.addTouchArea(33, 636, 1080, 246, 70006, 280);
            }
            else {
                GS60_Android_Main.applet.renderer.addTouchArea(432, 406, 643, 208, 90003, 280);
            }
        }
        final int team_leaderboard_color_regular_palette_index = findRank(0, 30);
        final int team_leaderboard_color_glow_palette_index = findRank(0, 31);
        final int world_and_friends_leaderboard_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 109 : 95;
        final int world_and_friends_leaderboard_text_distance_from_left_edge_of_the_screen = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 65 : 177;
        final int world_and_friends_leaderboard_text_distance_from_top_of_the_screen = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 456 : 11;
        final int world_and_friends_leaderboard_text_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 813 : 749;
        GS60_Android_Main.applet.drawBatch.setTextColors(team_leaderboard_color_regular_palette_index, team_leaderboard_color_glow_palette_index);
        GS60_Android_Main.applet.drawText(world_and_friends_leaderboard_text_distance_from_left_edge_of_the_screen, world_and_friends_leaderboard_text_distance_from_top_of_the_screen, world_and_friends_leaderboard_text_width, world_and_friends_leaderboard_font_size, "Select Leaderboard", 1);
        if (this.infoButtonImage == null || !this.infoButtonImage.isLoaded()) {
            if (this.infoButtonImage == null) {
                this.infoButtonImage = new ImageAsset();
            }
            this.infoButtonImage.loadImage("/m2_info_btn.png");
        }
        final int info_button_min_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 893 : 941;
        final int info_button_min_y = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 469 : 13;
        final int info_button_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 85 : 80;
        final int info_button_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 85 : 80;
        GS60_Android_Main.applet.addButtonArea(info_button_min_x, info_button_min_y, info_button_width, info_button_height, info_button_min_x, info_button_min_y, info_button_width, info_button_height, 70018, 50, 0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenHeight2 * 2, 280);
        GS60_Android_Main.applet.renderer.drawQuad(this.infoButtonImage, info_button_min_x << 14, info_button_min_y << 14, info_button_min_x + info_button_width << 14, info_button_min_y << 14, info_button_min_x << 14, info_button_min_y + info_button_height << 14, info_button_min_x + info_button_width << 14, info_button_min_y + info_button_height << 14, 0, 0, this.infoButtonImage.getWidth() << 14, this.infoButtonImage.getHeight() << 14, 16777215);
        // Restores the transform that was active before the page translate and scale.
        GS60_Android_Main.applet.renderer.popMatrix();
        // Logged in shows three tabs (Teams, World, Friends). Logged out shows two, with World and
        // Friends sharing the second.
        final int number_of_leaderboard_tabs_per_running_orientation = GS60_FacebookConnectMgr.isLoggedIn() ? 3 : 2;
        // Left x of the rank text; moved further left when the text does not fit.
        int leaderboard_page_row_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 180 : 441;
        for (int j = 0; j < number_of_leaderboard_tabs_per_running_orientation; ++j) {
            // Rows are 422 units apart in portrait and 258 in landscape, so portrait row 2 starts
            // at 844.
            final int row_top_y = ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 422 : 258) * j;
            if (j == 0) {
                // The flag scroll only advances while highScore ≥ 2. A value of -1 restarts it at
                // 0, any other negative value holds it, and a non-negative value grows by
                // eventCount each frame. Negative values are drawn as 0.
                if (GS60_Android_Main.applet.highScore >= 2) {
                    if (this.flagScrollA < 0) {
                        if (this.flagScrollA == -1) {
                            this.flagScrollA = 0;
                        }
                    }
                    else {
                        this.flagScrollA += GS60_Android_Main.applet.eventCount;
                    }
                }
                final int __country_flag = this.loadMenuImage(GS60_Android_Main.applet.buildRevision);
                final int __country_flag_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 92 : 35;
                final int __country_flag_top_y = row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 610 : 120);
                final int __country_flag_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 175 : 115;
                // Keeps the flag's aspect ratio at the chosen width, so the flag image must report
                // a nonzero width.
                final int __country_flag_height = this.flagImages[__country_flag].getHeight() * __country_flag_width / this.flagImages[__country_flag].getWidth();
                if (this.flagStrokeImage == null || !this.flagStrokeImage.isLoaded()) {
                    if (this.flagStrokeImage == null) {
                        this.flagStrokeImage = new ImageAsset();
                    }
                    this.flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
                }
                GameApplet.drawLayeredSprite(this.flagImages[__country_flag], this.flagStrokeImage, __country_flag_left_x << 14, __country_flag_top_y << 14, __country_flag_width << 14, __country_flag_height << 14, 15117585, 65, this.flagScrollA > 0 ? this.flagScrollA : 0, 3500);
            }
            else if (j == 1) {
                if (!GS60_FacebookConnectMgr.isLoggedIn()) {
                    // Logged out, the shared tab shows both the player and opponent avatars.
                    // Logged in, World shows the player and Friends the opponent.
                    this.drawPlayerAvatar((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 168 : 84, row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 686 : 173), (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 176 : 120, GS60_Android_Main.applet.highScore >= 2);
                    this.drawOpponentAvatar((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 860 : 79, row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 684 : 320), (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 148 : 110, GS60_Android_Main.applet.highScore >= 2);
                }
                else {
                    this.drawPlayerAvatar((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 164 : 86, row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 687 : 167), (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 179 : 120, GS60_Android_Main.applet.highScore >= 2);
                }
            }
            else if (j == 2) {
                this.drawOpponentAvatar((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 166 : 79, row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 687 : 168), (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 161 : 110, GS60_Android_Main.applet.highScore >= 2);
            }
            final int orange_congrats_type_primary_palette_index = findRank(j, 8);
            final int red_leaderboard_title_regular_palette_index = findRank(0, 0);
            final int leaderboard_tab_section_title_top_offset = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 630 : 135;
            final int leaderboard_tab_section_title_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 70 : 66;
            // In the landscape arm the orientation test is always true, so this gives 160 for
            // World and Friends and 170 for Teams.
            final int leaderboard_tab_section_title_text_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 274 : ((j > 0 && GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenHeight2) ? 160 : 170);
            final int leaderboard_tab_section_title_width_of_the_text_bounding_box = (j != 0 && !GS60_FacebookConnectMgr.isLoggedIn()) ? ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 480 : 269) : ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 333 : 269);
            GS60_Android_Main.applet.drawBatch.setTextColors(orange_congrats_type_primary_palette_index, red_leaderboard_title_regular_palette_index);
            final String leaderboard_tab_section_title;
            if (j == 0) {
                leaderboard_tab_section_title = "Teams";
            }
            else if (j == 1) {
                if (!GS60_FacebookConnectMgr.isLoggedIn()) {
                    // Portrait fits "World and Friends" on one line. Landscape writes "World" here
                    // and "Friends" 154 units lower.
                    leaderboard_tab_section_title = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? "World and Friends" : "World";
                }
                else {
                    leaderboard_tab_section_title = "World";
                }
            }
            else {
                leaderboard_tab_section_title = "Friends";
            }
            GS60_Android_Main.applet.drawText(leaderboard_tab_section_title_text_left_x, row_top_y + leaderboard_tab_section_title_top_offset, leaderboard_tab_section_title_width_of_the_text_bounding_box, leaderboard_tab_section_title_font_size, leaderboard_tab_section_title, (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 1 : 0);
            if (!GS60_FacebookConnectMgr.isLoggedIn() && j == 1) {
                if (GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenHeight2) {
                    GS60_Android_Main.applet.drawText(leaderboard_tab_section_title_text_left_x, row_top_y + leaderboard_tab_section_title_top_offset + 154, leaderboard_tab_section_title_width_of_the_text_bounding_box, leaderboard_tab_section_title_font_size, "Friends", (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 1 : 0);
                }
            }
            final int leaderboard_tab_section_subtitle_top_offset = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 702 : (GS60_FacebookConnectMgr.isLoggedIn() ? 216 : ((j == 0) ? 218 : 224));
            final int leaderboard_tab_section_subtitle_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 34 : 40;
            final int leaderboard_tab_section_subtitle_text_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? leaderboard_tab_section_title_text_left_x : 80;
            final int leaderboard_tab_section_subtitle_width_of_the_text_bounding_box = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? leaderboard_tab_section_title_width_of_the_text_bounding_box : 317;
            // One buffer is reused for every string in the frame, so each use clears it first.
            scoreBuffer.setLength(0);
            scoreBuffer.append("(");
            // Teams counts lastTeamScore, World resetCounter and Friends friendsPlaying.
            appendScore(scoreBuffer, (j == 0) ? this.lastTeamScore : ((j == 1) ? this.resetCounter : this.friendsPlaying));
            // Only the team count is pluralised, and only above 1, so a count of 0 reads "(0 team
            // playing)".
            if (j == 0) {
                if (this.lastTeamScore > 1) {
                    scoreBuffer.append(" teams playing)");
                }
                else {
                    scoreBuffer.append(" team playing)");
                }
            }
            else {
                scoreBuffer.append(" playing)");
            }
            GS60_Android_Main.applet.drawBatch.setTextColors(orange_congrats_type_primary_palette_index, red_leaderboard_title_regular_palette_index);
            GS60_Android_Main.applet.drawText(leaderboard_tab_section_subtitle_text_left_x, row_top_y + leaderboard_tab_section_subtitle_top_offset, leaderboard_tab_section_subtitle_width_of_the_text_bounding_box, leaderboard_tab_section_subtitle_font_size, scoreBuffer.toString(), 1);
            final int leaderboard_tab_see_more_button_distance_from_left_edge_of_the_leaderboard_page = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 617 : 116;
            final int leaderboard_tab_see_more_button_distance_from_top_of_the_leaderboard_page = row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 633 : 255);
            final int leaderboard_tab_see_more_button_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 285 : 237;
            final int leaderboard_tab_see_more_button_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 113 : 97;
            // Only Teams, or any tab when logged in, gets a See More button. Button ids run 70004
            // + tab index, matching the touch areas set above.
            if (j == 0 || GS60_FacebookConnectMgr.isLoggedIn()) {
                GS60_Android_Main.applet.drawBatch.setTextColors(0, 5251842);
                int a = 16384;
                // lastRow 7/11 pulses the Teams button, 8/12 World and 9/13 Friends. 16384 is a
                // scale of 1.0 in 14-bit fixed point, and 1638 is one tenth of it.
                if (((this.lastRow == 7 || this.lastRow == 11) && j == 0) || ((this.lastRow == 8 || this.lastRow == 12) && j == 1) || ((this.lastRow == 9 || this.lastRow == 13) && j == 2)) {
                    final int z2 = this.affineB - this.wipeY;
                    if (GS60_FacebookConnectMgr.isLoggedIn()) {
                        a = GameApplet.scaledSine(z2, 600, 1638);
                    }
                    else {
                        a = GameApplet.scaledSine(z2, 700, 1638);
                    }
                }
                // `+` binds tighter than `<<`, so the pivot is the button centre, shifted as a
                // whole: in portrait 285 / 2 + 617 = 759. The popMatrix after the button undoes
                // this scale.
                GS60_Android_Main.applet.renderer.pushScale(a, a, leaderboard_tab_see_more_button_width / 2 + leaderboard_tab_see_more_button_distance_from_left_edge_of_the_leaderboard_page << 14, leaderboard_tab_see_more_button_height / 2 + leaderboard_tab_see_more_button_distance_from_top_of_the_leaderboard_page << 14, 0);
                GS60_Android_Main.applet.drawButton("See More", j + 70004, 50, leaderboard_tab_see_more_button_distance_from_left_edge_of_the_leaderboard_page, leaderboard_tab_see_more_button_distance_from_top_of_the_leaderboard_page, leaderboard_tab_see_more_button_width, leaderboard_tab_see_more_button_height, leaderboard_tab_see_more_button_width * 75 / 100, leaderboard_tab_see_more_button_height * 6 / 10, 0, true, true);
                GS60_Android_Main.applet.renderer.popMatrix();
            }
            // Teams always has rank index 0. World and Friends get -1 when defaultedIndex is set,
            // which sends them to the "No scores posted" text; otherwise they use gameType or
            // friendRank.
            final int leaderboard_description_rank_index;
            if (j == 0) {
                leaderboard_description_rank_index = 0;
            }
            else if (this.defaultedIndex) {
                leaderboard_description_rank_index = -1;
            }
            else {
                leaderboard_description_rank_index = ((j == 1) ? this.gameType : this.friendRank);
            }
            if (leaderboard_description_rank_index >= 0) {
                int leaderboard_user_rank_text_max_x;
                // This branch is the World tab; Teams and Friends draw a team bar instead.
                if (j != 0 && j != 2) {
                    int percentile = this.worldPercentile;
                    int percentile_animation_time;
                    if (this.percentileAnimating) {
                        // lastRow below 3 passes -1 for both percentile and time. Above 4, or when
                        // not animating, the time is 0 and worldPercentile is shown unchanged.
                        if (this.lastRow < 3) {
                            percentile = -1;
                            percentile_animation_time = -1;
                        }
                        else if (this.lastRow <= 4) {
                            // Caps frameDelay at 16 while the animation runs.
                            if (16 < GS60_Android_Main.applet.frameDelay) {
                                GS60_Android_Main.applet.frameDelay = 16;
                            }
                            final int elapsed = this.affineB - this.wipeY;
                            // lastRow 3 starts the countdown from the beginning; lastRow 4 starts
                            // it one duration in, halfway through.
                            final int start_offset = (this.lastRow == 3) ? 0 : (GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700);
                            percentile_animation_time = elapsed + start_offset;
                            // Only the upper end is clamped, at twice the duration. A negative
                            // elapsed time passes through and gives a percentile above 99.
                            if (percentile_animation_time > (GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700) * 2) {
                                percentile_animation_time = (GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700) * 2;
                            }
                            final int base_percentile = this.worldPercentile;
                            // The shown percentile counts down from 99 at time 0 to
                            // worldPercentile at twice the duration. The duration is 600 when
                            // logged in and 700 otherwise. For example, logged in, worldPercentile
                            // 40, lastRow 3, elapsed 300: (1200 - 300) × 59 / 1200 = 44, so 84 is
                            // shown.
                            final int remaining = ((GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700) * 2 - percentile_animation_time) * (99 - base_percentile);
                            percentile = remaining / ((GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700) * 2) + base_percentile;
                        }
                        else {
                            percentile_animation_time = 0;
                        }
                    }
                    else {
                        percentile_animation_time = 0;
                    }
                    final int percent_bar_left_x;
                    final int percent_bar_top_y;
                    final int percent_bar_width;
                    final int percent_bar_height;
                    if (GS60_FacebookConnectMgr.isLoggedIn()) {
                        percent_bar_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 607 : 794;
                        percent_bar_top_y = row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 817 : 203);
                        percent_bar_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 290 : 264;
                        percent_bar_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 100 : 90;
                        // The rank text must end just left of the bar: in portrait 607 - 100 / 32
                        // = 604, in landscape 794 - 90 / 32 = 792.
                        leaderboard_user_rank_text_max_x = percent_bar_left_x - percent_bar_height / 32;
                    }
                    else {
                        percent_bar_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 286 : 496;
                        percent_bar_top_y = row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 855 : 220);
                        percent_bar_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 448 : 516;
                        percent_bar_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 95 : 93;
                        // This 0 is never used for measuring, because the overflow check below
                        // skips the World tab when logged out.
                        leaderboard_user_rank_text_max_x = 0;
                    }
                    // The colour is blended between two colours by percentile out of 100.
                    // Percentile is -1 here when lastRow is below 3.
                    this.drawPercentileBar(percent_bar_left_x, percent_bar_top_y, percent_bar_width, percent_bar_height, percentile, GameApplet.blendColor(16538125, 11272455, percentile, 100), this.paletteColor(0), percentile_animation_time);
                }
                else {
                    // Teams reads lastVisitTime[1], so that array needs at least two entries.
                    // Friends splits friendRank into rows of 17: friendRank 40 reads
                    // cardGrid[2][6].
                    final int e = (j == 0) ? 1 : (this.friendRank / 17);
                    final int i = (j == 0) ? this.lastVisitTime[e] : this.cardGrid[e][this.friendRank % 17];
                    leaderboard_user_rank_text_max_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 614 : 797;
                    final int leaderboard_bar_top_y = row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 735 : 130);
                    final int leaderboard_bar_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 310 : 286;
                    int v;
                    // lastRow 1 or 2 animates the Teams bar, and 5 or 6 the Friends bar. The
                    // elapsed time drops back to 0 once it reaches the duration. Otherwise the bar
                    // uses 16384, a scale of 1.0.
                    if (((this.lastRow == 1 || this.lastRow == 2) && j == 0) || ((this.lastRow == 5 || this.lastRow == 6) && j == 2)) {
                        if (16 < GS60_Android_Main.applet.frameDelay) {
                            GS60_Android_Main.applet.frameDelay = 16;
                        }
                        v = this.affineB - this.wipeY;
                        if (v >= (GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700)) {
                            v = 0;
                        }
                        v = GameApplet.scaledSine(v, GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700, 1638);
                    }
                    else {
                        v = 16384;
                    }
                    this.drawTeamBar(leaderboard_user_rank_text_max_x, leaderboard_bar_top_y, leaderboard_bar_width, i, e, v);
                }
                // The logged-out World tab shows a "Your ... Rank:" notice instead, so its text is
                // not measured.
                if (GS60_FacebookConnectMgr.isLoggedIn() || j != 1) {
                    // The width budget is the bar's left edge minus the text's left x, plus 20 or
                    // 30 for Teams. For portrait Teams that is 614 - 180 + 20 = 454.
                    int leaderboard_user_rank_text_max_width = leaderboard_user_rank_text_max_x - leaderboard_page_row_height;
                    if (j == 0) {
                        leaderboard_user_rank_text_max_width += (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 20 : 30;
                    }
                    final int leaderboard_user_rank_text_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 90 : 75;
                    scoreBuffer.setLength(0);
                    this.appendRank(scoreBuffer, j, leaderboard_description_rank_index, true);
                    if (GS60_Android_Main.applet.measureText(GS60_Android_Main.applet.screenHeight, leaderboard_user_rank_text_font_size, scoreBuffer.toString()) > leaderboard_user_rank_text_max_width) {
                        // Moving the left edge here lasts for the rest of the frame. Every later
                        // tab and the whole drawing pass then start their rank text at 140
                        // (portrait) or 420 (landscape) instead of 180 or 441, which gives 40 or
                        // 21 more units of width.
                        leaderboard_page_row_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 140 : 420;
                    }
                }
            }
            else {
                final int leaderboard_team_separator_and_scroll_text_color = findRank(j, 3);
                final int leaderboard_user_position_text_color = findRank(j, 5);
                GS60_Android_Main.applet.drawBatch.setTextColors(leaderboard_team_separator_and_scroll_text_color, leaderboard_user_position_text_color);
                final int leaderboard_user_status_text_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 130 : 490;
                final int leaderboard_user_status_text_top_offset = GS60_FacebookConnectMgr.isLoggedIn() ? ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 802 : 175) : ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 818 : 186);
                final int leaderboard_user_status_text_distance_from_top_of_the_leaderboard_page = row_top_y + leaderboard_user_status_text_top_offset;
                final int leaderboard_user_status_text_max_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 763 : 540;
                final int leaderboard_user_status_text_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 57 : 54;
                GS60_Android_Main.applet.drawText(leaderboard_user_status_text_left_x, leaderboard_user_status_text_distance_from_top_of_the_leaderboard_page, leaderboard_user_status_text_max_width, leaderboard_user_status_text_font_size, !this.weeklyScores ? "No scores posted" : "No scores posted this week", 1);
                final int leaderboard_user_position_text_top_y = androidx.concurrent.futures.a_2.a(leaderboard_user_status_text_font_size, 5, 4, leaderboard_user_status_text_distance_from_top_of_the_leaderboard_page);
                final int leaderboard_user_position_text_left_x = androidx.concurrent.futures.a_2.a(leaderboard_user_status_text_font_size, 25, 53, leaderboard_user_status_text_left_x);
                final int leaderboard_user_position_text_start_x = android.support.v4.media.q_2.d(leaderboard_user_status_text_max_width,
                        GS60_Android_Main.applet.drawText(leaderboard_user_position_text_left_x, leaderboard_user_position_text_top_y, leaderboard_user_status_text_max_width, leaderboard_user_status_text_font_size,
                        (j == 1) ? "PLAY now to join the fun!" : "PLAY now to take the lead!", 1), 2, leaderboard_user_position_text_left_x);
                // The bullet scales with the font: portrait 57 × 49 / 53 = 52, landscape 54 × 49 /
                // 53 = 49.
                final int team_leaderboard_bullet_width = leaderboard_user_status_text_font_size * 49 / 53;
                final int team_leaderboard_bullet_distance_from_left_of_the_screen = gi.b(team_leaderboard_bullet_width, 13, 10, leaderboard_user_position_text_start_x);
                // Drops the bullet a tenth of its width below the text top.
                final int team_leaderboard_bullet_distance_from_top_of_the_screen = team_leaderboard_bullet_width / 10 + leaderboard_user_position_text_top_y;
                if (this.bulletImage == null || !this.bulletImage.isLoaded()) {
                    if (this.bulletImage == null) {
                        this.bulletImage = new ImageAsset();
                    }
                    this.bulletImage.loadImage("/m2_leaderboard_text_bullet.png");
                }
                // Keeps the bullet image's aspect ratio.
                final int team_leaderboard_bullet_height = this.bulletImage.getHeight() * team_leaderboard_bullet_width / this.bulletImage.getWidth();
                GS60_Android_Main.applet.renderer.drawQuad(this.bulletImage, team_leaderboard_bullet_distance_from_left_of_the_screen << 14, team_leaderboard_bullet_distance_from_top_of_the_screen << 14, team_leaderboard_bullet_distance_from_left_of_the_screen + team_leaderboard_bullet_width << 14, team_leaderboard_bullet_distance_from_top_of_the_screen << 14, team_leaderboard_bullet_distance_from_left_of_the_screen << 14, team_leaderboard_bullet_distance_from_top_of_the_screen + team_leaderboard_bullet_height << 14, team_leaderboard_bullet_distance_from_left_of_the_screen + team_leaderboard_bullet_width << 14, team_leaderboard_bullet_distance_from_top_of_the_screen + team_leaderboard_bullet_height << 14, 0, 0, this.bulletImage.getWidth() << 14, this.bulletImage.getHeight() << 14, findRank(j, 34));
            }
        }
        // Second pass draws the rank text. It must run after the first pass, because the left x it
        // uses is only final once every tab has been measured. Its choice of rank index has to
        // match the first pass.
        for (int k = 0; k < number_of_leaderboard_tabs_per_running_orientation; ++k) {
            int rank_index;
            if (k == 0) {
                rank_index = 0;
            }
            else if (this.defaultedIndex) {
                rank_index = -1;
            }
            else if (k == 1) {
                rank_index = this.gameType;
            }
            else {
                rank_index = this.friendRank;
            }
            if (rank_index >= 0) {
                final int page_row_top = ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 422 : 258) * k;
                final int leaderboard_description_text_color = findRank(k, 5);
                GS60_Android_Main.applet.drawBatch.setTextColors(0, leaderboard_description_text_color);
                final int leaderboard_user_rank_text_top_y = page_row_top + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 822 : 208);
                int leaderboard_user_rank_text_max_x;
                if (k != 0 && k != 2) {
                    // The World tab's right edge comes from the percent range image scaled to 370
                    // or 359 wide. A scaled height of 96 gives 600 - 3 = 597 in portrait.
                    final int percent_range_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 370 : 359;
                    final int percent_range_image_width = this.percentRangeImage.getWidth();
                    final int percent_range_height = this.percentRangeImage.getHeight() * percent_range_width / percent_range_image_width;
                    leaderboard_user_rank_text_max_x = ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 600 : 787) - percent_range_height / 32;
                }
                else {
                    leaderboard_user_rank_text_max_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 617 : 774;
                }
                // This is the rank text's width budget, built the same way as in the first pass.
                // For portrait Friends it is 617 - 180 = 437, or 477 once the left x has moved to
                // 140.
                int leaderboard_description_distance_from_top_of_the_page = leaderboard_user_rank_text_max_x - leaderboard_page_row_height;
                if (k == 0) {
                    leaderboard_description_distance_from_top_of_the_page += (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 20 : 30;
                }
                final int leaderboard_user_rank_text_top_leading = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 90 : 75;
                // For the logged-out World tab this writes "Your <rank> Rank:", passing false as
                // appendRank's last argument.
                if (!GS60_FacebookConnectMgr.isLoggedIn() && k == 1) {
                    final int leaderboard_user_rank_notice_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 60 : 65;
                    final int leaderboard_user_rank_notice_width_of_the_text_bounding_box = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 660 : 617;
                    final int leaderboard_user_rank_notice_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 182 : 446;
                    final int leaderboard_user_rank_notice_top_y = page_row_top + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 800 : 160);
                    scoreBuffer.setLength(0);
                    scoreBuffer.append("Your ");
                    this.appendRank(scoreBuffer, k, rank_index, false);
                    scoreBuffer.append(" Rank:");
                    GS60_Android_Main.applet.drawText(leaderboard_user_rank_notice_left_x, leaderboard_user_rank_notice_top_y, leaderboard_user_rank_notice_width_of_the_text_bounding_box, leaderboard_user_rank_notice_font_size, scoreBuffer.toString(), 1);
                }
                else {
                    scoreBuffer.setLength(0);
                    this.appendRank(scoreBuffer, k, rank_index, true);
                    // Text wider than the budget goes to drawText with the budget as its box. Text
                    // that fits is laid out twice so it can be centred.
                    if (GS60_Android_Main.applet.measureText(GS60_Android_Main.applet.screenHeight, leaderboard_user_rank_text_top_leading, scoreBuffer.toString()) > leaderboard_description_distance_from_top_of_the_page) {
                        GS60_Android_Main.applet.drawText(leaderboard_page_row_height, leaderboard_user_rank_text_top_y, leaderboard_description_distance_from_top_of_the_page, leaderboard_user_rank_text_top_leading, scoreBuffer.toString(), 0);
                    }
                    else {
                        // Overwrites the local scale with leading divided by the layout gap in
                        // 14-bit fixed point, e.g. (90 << 14) / 60 = 24576 (1.5). The end of the
                        // method stores this into savedScale, so whenever this branch runs it sets
                        // the page scale for the next frame.
                        _savedScale = (leaderboard_user_rank_text_top_leading << 14) / GS60_Android_Main.applet.getLayoutGap();
                        final int leaderboard_user_rank_text_top_height_of_the_text_bounding_box = GS60_Android_Main.applet.getLayoutGap() * leaderboard_description_distance_from_top_of_the_page / leaderboard_user_rank_text_top_leading;
                        // Measure first, then draw vertically centred on the row.
                        final int leaderboard_user_rank_text_centered_y = leaderboard_user_rank_text_top_y - (GS60_Android_Main.applet.layoutText(false, scoreBuffer.toString(), 0, 0, leaderboard_description_distance_from_top_of_the_page, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap() >> 4, 0, 0, leaderboard_user_rank_text_top_leading) - leaderboard_user_rank_text_top_leading) / 2;
                        // The y is lowered by half the extra height: with a measured height of 180
                        // and leading 90, the text starts 45 units above the row's text top. The
                        // minus applies before the arithmetic shift, so a gap of 60 gives -4.
                        GS60_Android_Main.applet.layoutText(true, scoreBuffer.toString(), leaderboard_page_row_height, leaderboard_user_rank_text_centered_y, leaderboard_description_distance_from_top_of_the_page, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap() >> 4, 0, 0, leaderboard_user_rank_text_top_leading);
                    }
                }
            }
        }
        if (!GS60_FacebookConnectMgr.isLoggedIn()) {
            if (this.facebookButtonImage == null || !this.facebookButtonImage.isLoaded()) {
                if (this.facebookButtonImage == null) {
                    this.facebookButtonImage = new ImageAsset();
                }
                this.facebookButtonImage.loadImage("/m2_home_facebook_button2.png");
            }
            if (this.actionButtonImage2 == null || !this.actionButtonImage2.isLoaded()) {
                if (this.actionButtonImage2 == null) {
                    this.actionButtonImage2 = new ImageAsset();
                }
                this.actionButtonImage2.loadImage("/m2_action_dark_btn.png");
            }
            final int leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 280 : 55;
            final int leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 1660 : 749;
            final int leaderboard_log_in_button_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 475 : 349;
            final int leaderboard_log_in_button_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 149 : 115;
            GS60_Android_Main.applet.renderer.addTouchArea(leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page, leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page, leaderboard_log_in_button_width, leaderboard_log_in_button_height, 70011, 792);
            // promptShown is true only while dirty is set and the pointer lies inside the Log In
            // button, compared in screen coordinates (page position minus camera). mouseX is the
            // horizontal coordinate and killSwitchId the vertical one.
            GS60_Android_Main.applet.promptShown = (GS60_Android_Main.applet.dirty && GS60_Android_Main.applet.mouseX >= leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page - GS60_Android_Main.applet.cameraX && GS60_Android_Main.applet.mouseX <= leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page - GS60_Android_Main.applet.cameraX + leaderboard_log_in_button_width && GS60_Android_Main.applet.killSwitchId >= leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page - GS60_Android_Main.applet.cameraY && GS60_Android_Main.applet.killSwitchId <= leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page - GS60_Android_Main.applet.cameraY + leaderboard_log_in_button_height);
            // 15564 is 95% of 16384, so the focused button is drawn slightly smaller.
            int a2 = (GS60_Android_Main.applet.focusIndex == 70011) ? 15564 : 16384;
            if (this.lastRow == 8 || this.lastRow == 12) {
                final int z3 = this.affineB - this.wipeY;
                // Inside this logged-out block the test is always false, so the 700 duration
                // applies.
                if (GS60_FacebookConnectMgr.isLoggedIn()) {
                    a2 = (int) ((long) a2 * GameApplet.scaledSine(z3, 600, 1638) >> 14);
                }
                else {
                    a2 = (int) ((long) a2 * GameApplet.scaledSine(z3, 700, 1638) >> 14);
                }
            }
            GS60_Android_Main.applet.renderer.pushScale(a2, a2, leaderboard_log_in_button_width / 2 + leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page << 14, leaderboard_log_in_button_height / 2 + leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page << 14, 0);
            final int buttonFg = this.actionButtonImage2.getHeight();
            // The button art is stretched only when it is at most 60 tall and shorter than the
            // button. Height 50 in a 115-high button gives (115 << 14) / 50 = 37683, which the
            // next line caps at 32768 (2.0).
            final int facebookNativeButtonWidthScale = (buttonFg > 60 || leaderboard_log_in_button_height <= buttonFg) ? 16384 : (leaderboard_log_in_button_height << 14) / buttonFg;
            final int log_in_button_image_width_scale = (facebookNativeButtonWidthScale > 32768) ? 32768 : facebookNativeButtonWidthScale;
            GS60_Android_Main.applet.drawStretchedImage(this.actionButtonImage2, leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page, leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page, leaderboard_log_in_button_width, leaderboard_log_in_button_height, this.actionButtonImage2.getWidth(), this.actionButtonImage2.getHeight(), this.actionButtonImage2.getWidth() / 3, this.actionButtonImage2.getHeight() / 2, 0, 1, 16777215, log_in_button_image_width_scale);
            final int facebook_image_size = this.facebookButtonImage.getWidth();
            final long log_in_button_facebook_image_x_scale_for_equal_height = this.actionButtonImage2.getWidth() * 29 / 60 << 14;
            final long width_scale = log_in_button_image_width_scale;
            // The icon side is the button height minus 29/60 of the button image width at this
            // scale: a 120-wide image at 1.0 leaves 115 - 58 = 57. The first shift removes the
            // scale's fixed point and the second removes the value's own.
            final int log_in_button_facebook_width = leaderboard_log_in_button_height - ((int) (log_in_button_facebook_image_x_scale_for_equal_height * width_scale >> 14) >> 14);
            // The icon starts 10/60 of the image width in from the left, 20 for a 120-wide image
            // at 1.0.
            final int log_in_button_facebook_min_x = leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page + ((int) ((this.actionButtonImage2.getWidth() * 10 / 60 << 14) * width_scale >> 14) >> 14);
            final int log_in_button_facebook_min_y = android.support.v4.media.q_2.d(leaderboard_log_in_button_height, log_in_button_facebook_width, 2, leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page);
            final int log_in_button_facebook_x_offset = leaderboard_log_in_button_height * 20 / 100;
            // The icon is drawn square, and its source rectangle uses the image width for both
            // sides.
            GS60_Android_Main.applet.renderer.drawQuad(this.facebookButtonImage, log_in_button_facebook_min_x << 14, log_in_button_facebook_min_y << 14, (log_in_button_facebook_min_x << 14) + (log_in_button_facebook_width << 14), log_in_button_facebook_min_y << 14, log_in_button_facebook_min_x << 14, (log_in_button_facebook_min_y << 14) + (log_in_button_facebook_width << 14), (log_in_button_facebook_min_x << 14) + (log_in_button_facebook_width << 14), (log_in_button_facebook_min_y << 14) + (log_in_button_facebook_width << 14), 0, 0, facebook_image_size << 14, facebook_image_size << 14, 16777215);
            GS60_Android_Main.applet.drawBatch.setTextColors(0, 16777215);
            // At scale 1.0 with a 115-high button this offset is 17, the top buffer 28, and the
            // text box height 115 - 56 = 59.
            final int log_in_button_views_center_offset_x = (int) ((leaderboard_log_in_button_height * 15 / 100 << 14) * width_scale >> 14) >> 14;
            final int log_in_button_views_center_buffer_top = leaderboard_log_in_button_height * 25 / 100;
            // The text gets the button width minus the icon, 18/60 of the image width and both
            // offsets. In landscape with a 120-wide image at 1.0: 349 - 57 - 36 - 34 = 222.
            final int log_in_button_text_width = leaderboard_log_in_button_width - log_in_button_facebook_width - ((int) ((this.actionButtonImage2.getWidth() * 18 / 60 << 14) * width_scale >> 14) >> 14) - log_in_button_views_center_offset_x * 2;
            GS60_Android_Main.applet.drawText(log_in_button_facebook_min_x + log_in_button_facebook_width + log_in_button_views_center_offset_x, leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page + log_in_button_views_center_buffer_top, log_in_button_text_width, leaderboard_log_in_button_height - log_in_button_views_center_buffer_top * 2, "Log In!", 1);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        // See Previous Scores appears only when highScore ≥ 2; lastRow 10 or 14 pulses it.
        if (GS60_Android_Main.applet.highScore >= 2) {
            final int see_previous_scores_button_distance_from_left_edge_of_the_leaderboard_page = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 156 : 252;
            final int see_previous_scores_button_distance_from_top_of_the_leaderboard_page = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 1879 : 894;
            final int see_previous_scores_button_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 712 : 642;
            final int see_previous_scores_button_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 139 : 110;
            int a3 = 16384;
            if (this.lastRow == 10 || this.lastRow == 14) {
                final int z4 = this.affineB - this.wipeY;
                if (GS60_FacebookConnectMgr.isLoggedIn()) {
                    a3 = GameApplet.scaledSine(z4, 600, 1638);
                }
                else {
                    a3 = GameApplet.scaledSine(z4, 700, 1638);
                }
            }
            GS60_Android_Main.applet.drawBatch.setTextColors(0, 5251842);
            GS60_Android_Main.applet.renderer.pushScale(a3, a3, see_previous_scores_button_width / 2 + see_previous_scores_button_distance_from_left_edge_of_the_leaderboard_page << 14, see_previous_scores_button_height / 2 + see_previous_scores_button_distance_from_top_of_the_leaderboard_page << 14, 0);
            GS60_Android_Main.applet.drawButton("See Previous Scores", 70014, 50, see_previous_scores_button_distance_from_left_edge_of_the_leaderboard_page, see_previous_scores_button_distance_from_top_of_the_leaderboard_page, see_previous_scores_button_width, see_previous_scores_button_height, see_previous_scores_button_width * 90 / 100, see_previous_scores_button_height * 7 / 10, 0, true, true);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        // Stores the scale for the next frame's page transform. It equals the value read on entry
        // unless the centred rank-text path replaced it.
        this.savedScale = _savedScale;
        GS60_Android_Main.applet.renderer.popMatrix();
    }

}
