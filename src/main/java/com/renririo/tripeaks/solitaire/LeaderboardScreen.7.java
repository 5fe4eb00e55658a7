package com.renririo.tripeaks.solitaire;

/**
 * Leaderboard screen state. Most per-mode tables have two rows, indexed 0 or 1, and the label
 * tables hold 17 groups per mode.
 */
public final class GameState extends BaseScreen {

    public int additionalFactIndex;
    public int adjustedRank;
    public int primaryTab;
    public boolean compact;
    public int animState;
    public int contentHeight;
    public int scrollOffsetTenths;
    public ImageAsset badgeImage;
    public int savedSubTab;
    public ImageAsset congratsRangeImage;
    public ImageAsset panelImage;
    public int pendingBonus;
    public ImageAsset flagStrokeImage;
    public ImageAsset titleImage;
    public AnimationState ldbHttp;
    public AnimationState teamStatusAnim;
    public AnimationState allTimeBestAnim;
    public ImageAsset infoButtonImage2;
    /**
     * Indexed by col in drawTeamDetails, which is 0 when compact and 1 otherwise.
     */
    public final int[] rowStamp = new int[2];
    public final long[] flagBits = new long[2];
    public final short[][] avatarImages;
    public final int[][] labelCounts;
    public final String[][][] labelTable;
    public final short[][][] labelIds;
    public final int[][] altNameCounts;
    public final String[][][] altNameTable;
    public final short[][][] altNameIds;
    public final int[] contributorScores;
    public final String[][] contribLabels;
    public final short[][] contribRanks;
    public final int[] altPlayedCounts;
    public final String[][] lastWeekLabels;
    public final short[][] lastWeekRanks;
    public final long[] bestScores;
    public final int[] bestRanks;
    public final String[] bestDates;
    public final String[][][] statusTable;
    public final short[][][] statusIds;
    public final int[][][] neighborGroups;
    public final short[][] altIconTable;
    public final int[][] statusCounts;
    public final int[][] altStatusCounts;
    public final String[][][] altStatusTable;
    public final short[][][] altStatusIds;
    public final ImageAsset[] flagImages;
    public boolean dirty3;
    public boolean dirty4;
    public boolean loaded;
    public boolean decoded;
    public int pendingRequestCount;
    public int rankCount;
    public int columnIndex;
    public JsonNode teamData;

    // While requests are pending they are sent first; afterwards the label strings are resolved to ids once.
    public final void prepareLabels() {
        if (pendingRequestCount > 0) {
            sendPendingRequests();
        } else {
            // Only the first labelCounts/statusCounts entries of each group are resolved. Slots
            // past the count keep their old ids.
            for (int mode = 0; mode < 2; mode++) {
                for (int group = 0; group < 17; group++) {
                    for (int k = 0; k < labelCounts[mode][group]; k++) {
                        // The (short) cast keeps only the low 16 bits, so ids must fit in a short.
                        labelIds[mode][group][k] = (short) GS60_Android_Main.applet.idTable.lookup(labelTable[mode][group][k]);
                    }
                    for (int k = 0; k < statusCounts[mode][group]; k++) {
                        statusIds[mode][group][k] = (short) GS60_Android_Main.applet.idTable.lookup(statusTable[mode][group][k]);
                    }
                }
            }
            // Contributor and last-week labels cover rankCount modes, not the fixed two, and five
            // entries per mode.
            for (int mode = 0; mode < rankCount; mode++) {
                for (int i4 = 0; i4 < 5; i4++) {
                    String label = contribLabels[mode][i4];
                    // Only labels longer than one character that start with a digit are looked up.
                    // For any other label, including null, the previous id stays in contribRanks.
                    if (label != null && label.length() > 1 && label.charAt(0) >= '0' && label.charAt(0) <= '9') {
                        contribRanks[mode][i4] = (short) GS60_Android_Main.applet.idTable.lookup(label);
                    }
                    String lastWeekLabel = lastWeekLabels[mode][i4];
                    if (lastWeekLabel != null && lastWeekLabel.length() > 1 && lastWeekLabel.charAt(0) >= '0' && lastWeekLabel.charAt(0) <= '9') {
                        lastWeekRanks[mode][i4] = (short) GS60_Android_Main.applet.idTable.lookup(lastWeekLabel);
                    }
                }
            }
            for (int mode = 0; mode < 2; mode++) {
                for (int group = 0; group < 17; group++) {
                    for (int k = 0; k < altNameCounts[mode][group]; k++) {
                        altNameIds[mode][group][k] = (short) GS60_Android_Main.applet.idTable.lookup(altNameTable[mode][group][k]);
                    }
                    for (int k = 0; k < altStatusCounts[mode][group]; k++) {
                        altStatusIds[mode][group][k] = (short) GS60_Android_Main.applet.idTable.lookup(altStatusTable[mode][group][k]);
                    }
                }
            }
            // This is set only after every table has been resolved. Moving it earlier would let
            // readers see ids that are not filled in yet.
            decoded = true;
        }
    }

    /**
     * Draws the all-time-best panel scaled to width1 pixels, centred horizontally on x0 + width1 /
     * 2. It reads the best-score arrays at columnIndex - 1, so columnIndex must be at least 1.
     */
    public final void drawPlayerDetails(int x0, int y0, int width1) {
        final StringBuffer str = new StringBuffer(1024);
        int width = GS60_Android_Main.applet.animations.getIntProperty(allTimeBestAnim, "Width", 0);
        // coordinates are 18.14 fixed point
        int xscale = (width1 << 14) / width;
        GS60_Android_Main.applet.renderer.transformAround(xscale, xscale, (x0 + (width1 / 2)) << 14, y0 << 14, 0);
        GS60_Android_Main.applet.animations.draw(allTimeBestAnim, x0 + (width1 / 2), y0, 3);
        GS60_Android_Main.applet.renderer.popMatrix();

        {
            // For each layout box, index 0 is x, 1 is y, 2 is width and 3 is height. Indices 4 to
            // 7 address the second box with the same name.
            int x = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "Top_Score_Textbox", 0, width1, width, x0 + (width1 / 2));
            int y = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "Top_Score_Textbox", 1, width1, width, y0);
            int w = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Top_Score_Textbox", 2, width1, width);
            int h = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Top_Score_Textbox", 3, width1, width);
            str.setLength(0);
            appendScore(str, bestScores[columnIndex - 1]);
            GS60_Android_Main.applet.drawBatch.setColor(0, 0xFFFFFF);
            GS60_Android_Main.applet.drawText(x, y, w, h, str.toString(), 1); 
        }
        
        // Rank and date appear only for a positive best score. Otherwise only the score line is
        // drawn.
        if (bestScores[columnIndex - 1] > 0) {
            int x = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 0, width1, width, x0 + (width1 / 2));
            int y = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 1, width1, width, y0);
            int w = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 2, width1, width);
            int h = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 3, width1, width);
            GS60_Android_Main.applet.drawBatch.setColor(0, 0x62291B);
            GS60_Android_Main.applet.drawText(x, y, w, h, "this score ranked:", 1); 

            str.setLength(0);
            str.append(bestRanks[columnIndex - 1]);
            // Numbers ending in 11, 12 or 13 take "th": 1st, 22nd, 103rd, 111th, 112th. A negative
            // rank has a negative remainder, so it always gets "th".
            if (        (bestRanks[columnIndex - 1] % 10 == 1) 
            		&& !(bestRanks[columnIndex - 1] % 100 == 11)) {
                str.append("st");
            } else if ((bestRanks[columnIndex - 1] % 10 == 2)
            		&& !(bestRanks[columnIndex - 1] % 100 == 12)) {
                str.append("nd");
            } else if ((bestRanks[columnIndex - 1] % 10 == 3)
            		&& !(bestRanks[columnIndex - 1] % 100 == 13)) {
                str.append("rd");
            } else {
                str.append("th" );
            }
            str.append(" place");
            x = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 0, width1, width, x0 + (width1 / 2));
            y = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 1, width1, width, y0);
            w = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 2, width1, width);
            h = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 3, width1, width);
            GS60_Android_Main.applet.drawText(x, y, w, h, str.toString(), 1);

            x = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 4, width1, width, x0 + (width1 / 2));
            y = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 5, width1, width, y0);
            w = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 6, width1, width);
            h = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 7, width1, width);
            GS60_Android_Main.applet.drawText(x, y, w, h, "on:", 1);

            x = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 4, width1, width, x0 + (width1 / 2));
            y = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 5, width1, width, y0);
            w = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 6, width1, width);
            h = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 7, width1, width);
            GS60_Android_Main.applet.drawText(x, y, w, h, bestDates[columnIndex - 1], 1);
        }


        int x = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "AllTime_Best_Info_Button_Image", 0, width1, width, x0 + (width1 / 2));
        int y = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, allTimeBestAnim, "AllTime_Best_Info_Button_Image", 1, width1, width, y0);
        int w = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "AllTime_Best_Info_Button_Image", 2, width1, width);
        int h = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "AllTime_Best_Info_Button_Image", 3, width1, width);
        GS60_Android_Main.applet.drawTile(x, y, w, h, x, y, w, h, 74006, 50, 0, 0, GS60_Android_Main.applet.screenWidth2 * 2, 0, GS60_Android_Main.applet.screenHeight2 * 2, 0x318);

        // The image is created once and load is called again on every draw until it reports ready.
        if (infoButtonImage2 == null || !infoButtonImage2.ready) {
        	if (infoButtonImage2 == null) { 
        		infoButtonImage2 = new ImageAsset(); 
        	};
            infoButtonImage2.load("/info_icon_button.png");
        }
        GS60_Android_Main.applet.renderer.drawClippedQuad(infoButtonImage2,
                x << 14, y << 14, (x + w) << 14, y << 14,
                x << 14, (y + h) << 14, (x + w) << 14, (y + h) << 14,
                0, 0, infoButtonImage2.width << 14, infoButtonImage2.height << 14, 0xFFFFFF);
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * Draws the team panel for columnIndex. It indexes the team arrays at columnIndex - 1 but the
     * TeamFacts JSON arrays at columnIndex itself.
     */
    public final void drawTeamDetails(int x, int y, int width, int slotHeight) {
    
    	final StringBuffer str = new StringBuffer(1024);
        int width1 = GS60_Android_Main.applet.animations.getIntProperty(ldbHttp, "Width", 0);
        // This selects the slot in rowStamp and flagBits, whose length is 2.
        int col = !compact ? 1 : 0;
        
        // The hit area is 210/431 of the slot height. Example: slotHeight 862 gives a height of
        // 420.
        GS60_Android_Main.applet.renderer.registerHitArea(x, androidx.concurrent.futures.a_2.a(slotHeight, 221, 431, y), width, 210 * slotHeight / 431, 70121, 0x318);
        {
            // Same 18.14 fixed-point scale as the player panel. Example: width 450 over a layout
            // Width of 900 gives 8192, which is 0.5.
            int xscale = (width << 14) / width1;
            GS60_Android_Main.applet.renderer.transformAround(xscale, xscale, (x + (width / 2)) << 14, y << 14, 0);
            GS60_Android_Main.applet.animations.draw(ldbHttp, x + (width / 2), y, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        
        {
        	// flags image
            int flagIdx = loadMenuImage(columnIndex);
            int x0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_State_Flag_Image", 0, width, width1, x + (width / 2));
            int y0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_State_Flag_Image", 1, width, width1, y);
            int w0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_State_Flag_Image", 2, width, width1);
            int h0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_State_Flag_Image", 3, width, width1);
	        if (flagStrokeImage == null || !flagStrokeImage.ready) {
	        	if (flagStrokeImage == null) { 
	        		flagStrokeImage = new ImageAsset(); 
	        	};
	            flagStrokeImage.load("/menu__flag_stroke_color.png");
	        }
         	GameApplet.drawLayeredSprite(flagImages[flagIdx], flagStrokeImage, 
                        x0 << 14, y0 << 14, w0 << 14, h0 << 14, 
                        0xFFAF0C, 0, 0, -1);
        }

        {
            int x0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 0, width, width1, x + (width / 2));
            int y0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 1, width, width1, y);
            int w0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 2, width, width1);
            int h0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 3, width, width1);
            GS60_Android_Main.applet.drawBatch.setColor(0, 0xAB4B05);
            str.setLength(0);
            str.append("Rank: ").append(rowStamp[col]);
            GS60_Android_Main.applet.drawText(x0, y0, w0, h0, str.toString(), 0);
        }
        
        {	// adjusted rank 
            int x0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 4, width, width1, x + (width / 2));
            int y0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 5, width, width1, y);
            int w0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 6, width, width1);
            int h0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 7, width, width1);
            GS60_Android_Main.applet.drawBatch.setColor(0, 0xAB4B05);
            str.setLength(0);
            str.append("Adjusted Rank: ");
            appendScore(str, adjustedRank);
            GS60_Android_Main.applet.drawText(x0, y0, w0, h0, str.toString(), 0);
        }
        
        {
        	// playing string
            int x0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 8, width, width1, x + (width / 2));
            int y0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 9, width, width1, y);
            int w0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 10, width, width1);
            int h0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 11, width, width1);
            GS60_Android_Main.applet.drawBatch.setColor(0, 0xAB4B05);
            str.setLength(0);
            // Compact mode counts altPlayedCounts; otherwise contributorScores is shown.
            int played = compact ? altPlayedCounts[columnIndex - 1] : contributorScores[columnIndex - 1];
            // a team with a score counts at least one player
            appendScore(str, played == 0 && flagBits[col] > 0L ? 1 : played);
            str.append(compact ? " played" : " playing");
            GS60_Android_Main.applet.drawText(x0, y0, w0, h0, str.toString(), 0);
        }
        
        {	// score
        	int x0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Score_Textbox", 0, width, width1, x + (width / 2));
    		int y0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Score_Textbox", 1, width, width1, y);
    		int w0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Score_Textbox", 2, width, width1);
    		int h0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Score_Textbox", 3, width, width1);
    		GS60_Android_Main.applet.drawBatch.setColor(0, 0xAB4B05);
            str.setLength(0);
    		appendScore(str, flagBits[col]);
    		GS60_Android_Main.applet.drawText(x0, y0, w0, h0, str.toString(), 1);
        }
        
        {	// fun facts text
	        int x0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Fun_Facts_Text_Box", 0, width, width1, x + (width / 2));
	        int y0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Fun_Facts_Text_Box", 1, width, width1, y);
	        int w0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Fun_Facts_Text_Box", 2, width, width1);
	        int h0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Fun_Facts_Text_Box", 3, width, width1);
	        // The starting text size is 34/155 of the box height. Example: h0 = 310 gives pt = 68.
	        int pt = h0 * 34 / 155;
	        GS60_Android_Main.applet.drawBatch.setColor(0, 0x280A00);
            str.setLength(0);
	        // Index 0 shows the team's main fact. Index n shows entry n - 1 of its additional
	        // facts.
	        str.append(additionalFactIndex == 0 ?
	                teamData.getByKey("TeamFacts").getAt(columnIndex).value
	                : teamData.getByKey("TeamAdditionalFacts").getAt(columnIndex).getAt(additionalFactIndex - 1).value);
	        // The line count starts at baseSize / 8. Example: baseSize 64 gives 8.
	        int lines = GS60_Android_Main.applet.colorScheme.baseSize >> 3;
	        int k6 = 0;
	        int textHeight;
	        // shrink until the text fits the box height
	        while ((textHeight = GS60_Android_Main.applet.drawWrappedText(false, str.toString(), 0, 0, w0, GS60_Android_Main.applet.screenHeight2, lines, 0, 0, pt)) >= h0) {
                // The first two failed fits only halve lines. From the third onward pt also drops
                // by a tenth with truncation, for example 34, then 30, then 27.
                lines/=2;
                if (k6 >= 2) {pt = pt * 9 / 10;} 
                k6++;
            }
	        // The real draw reuses the last measured lines and pt, so textHeight matches what is
	        // drawn and can be used to place the text vertically in the box.
	        GS60_Android_Main.applet.drawWrappedText(true, str.toString(), x0, android.support.v4.media.q_2.d(h0, textHeight, 2, y0), w0, GS60_Android_Main.applet.screenHeight2, lines, 0, 0, pt);
        }
        
        {
    		int x0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_Rank_Info_Button_Image", 0, width, width1, x + (width / 2));
    		int y0 = AnimationLayout.scaledCoordinate(GS60_Android_Main.applet.animations, ldbHttp, "Team_Rank_Info_Button_Image", 1, width, width1, y);
    		int w0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Rank_Info_Button_Image", 2, width, width1);
    		int h0 = AnimationLayout.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Rank_Info_Button_Image", 3, width, width1);

            // Shares the lazily loaded info icon with drawPlayerDetails, so whichever panel draws
            // first creates it.
            if (infoButtonImage2 == null || !infoButtonImage2.ready) {
            	if (infoButtonImage2 == null) { 
            		infoButtonImage2 = new ImageAsset(); 
            	};
                infoButtonImage2.load("/info_icon_button.png");
            }
    		GS60_Android_Main.applet.drawTile(x0, y0, w0, h0, x0, y0, w0, h0, 
                    74001, 50, 0, 0, GS60_Android_Main.applet.screenWidth2 * 2, 0, GS60_Android_Main.applet.screenHeight2 * 2, 0x318);
            GS60_Android_Main.applet.renderer.drawClippedQuad(infoButtonImage2,
            		x0 << 14, y0 << 14, (x0 + w0) << 14, y0 << 14,
            		x0 << 14, (y0 + h0) << 14, (x0 + w0) << 14, (y0 + h0) << 14,
            		0, 0, infoButtonImage2.width << 14, infoButtonImage2.height << 14, 0xFFFFFF);
            GS60_Android_Main.applet.renderer.popMatrix();
        }    	
    }
    
}
