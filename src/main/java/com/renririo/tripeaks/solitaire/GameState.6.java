package com.renririo.tripeaks.solitaire;
import com.google.common.collect.gi;

/**
 * Holds the leaderboard window's layout and the state of its four server requests. Each request
 * keeps a pending flag and the time of its last send, so a request is not sent twice and repeats
 * at most every 180 seconds.
 */
public final class GameState extends BaseScreen {

    public ImageAsset windowFillImage2;
    public ImageAsset windowStrokeImage2;
    public ImageAsset avatarImage;

    public int animStartTime2;
    public AnimationState ldbHttp;
    public boolean active;
    public boolean visible;

    public int viewMode;
    public int zoomFactor;
    public int boardWidth;
    public int boardHeight;
    public int unitSize;

    public boolean dayCompleted;
    public AnimationState adjustedRankLabel;
    public ImageAsset congratsRangeImage;
    public final int[][] bonusTable;
    public int lastPreviousTime;
    public int rankCount;
    public final short[][] bestScores3;

    public final String[] bestDates;
    public BaseScreen owner;
    public int focusIndex;
    public int gameType;
    public boolean needsReload;
    public boolean autoExit;
    public boolean intermediateRequested;
    public int lastFullTime;
    public int attemptRank;
    public boolean active3;
    public boolean fetchedFlag;
    /**
     * Time in seconds of the last high-level leaderboard request.
     */
    public int fadeLevel;
    public int tickDuration;
    public int alpha;
    /**
     * Time in seconds of the last intermediate leaderboard request.
     */
    public int tickCounter;
    public boolean active2;
    public int holdNextRank;
    public int buildCode;
    public boolean hasFriends;
    public boolean compact;
    public boolean dirty4;
    public boolean dirty3;
    public boolean hovered;
    public boolean appendTeamLabel;
    public int teamVersion;
    public int dailyEnd;
    public int holdRank;
    public ImageAsset frameImage;
    public ImageAsset frameFill;
    public int mode;
    public ImageAsset frameStroke;
    public boolean fullFresh;
    public boolean highLevelFresh;
    public int height;
    public int row;
    public AnimationState rankLabel;
    public final short[][] rankScores;


    /**
     * Sends whichever leaderboard requests are due and allowed on this call. Nothing is sent while
     * the applet reports dataChanged.
     */
    public final void pollLeaderboards() {
        if(GS60_Android_Main.applet.dataChanged) {
            return;
        }
        if(this.needsReload) {
            int i = (int)(System.currentTimeMillis() / 1000L);
            // The difference is negative if the clock was set back since the last send, and that
            // also counts as due.
            int j = i - this.fadeLevel;
            // True for 5 seconds after a send when a network is present, or for 185 seconds when
            // the network type is 0. For example, a send 3 seconds ago is fresh and one 10 seconds
            // ago is not.
            this.highLevelFresh = j <= ((NetConnector.getNetworkType() != 0) ? 5 : 185);
            // at most one request every 180 seconds
            if((j >= 180 || j < 0) && GS60_Android_Main.applet.lastStatus > 0) {
                if(NetConnector.getNetworkType() != 0) {
                    GS60_Android_Main.applet.cardDeck.getClass();
                    if(!GS60_FacebookConnectMgr.isEnabled() || GS60_Android_Main.applet.cardDeck.getStatus() == 1) {
                        // dirty3 stays set after the send below, so no second high-level request
                        // goes out until something clears it. A rankCount of 0 blocks the request.
                        if(!this.dirty3 && this.rankCount > 0) {
                            GS60_Android_Main.applet.bufferState.status = 0;
                            StringBuffer stringbuffer = new StringBuffer(32767);
                            stringbuffer.setLength(0);
                            stringbuffer.append("&cmd=cq_get_ldb_high_level");
                            appendBlacklist(stringbuffer);
                            appendTeamVersion(stringbuffer);
                            appendTeam(stringbuffer);
                            appendFriendList(stringbuffer);
                            stringbuffer.append("&breakout_id=").append(5);
                            GS60_Android_Main.applet.bufferState.send(3, 23, stringbuffer.toString());
                            this.dirty3 = true;
                            // The timestamp is taken when the request is sent, not when a reply
                            // arrives, so the 180-second spacing counts from the send.
                            this.fadeLevel = i;
                            this.highLevelFresh = false;
                        }
                    }
                }
            }
        }
        if(this.appendTeamLabel && GS60_Android_Main.applet.boardState.buildCode <= 73793792 && !GS60_Android_Main.applet.boardState.autoExit && NetConnector.getNetworkType() != 0 && GS60_Android_Main.applet.lastStatus > 0) {
            GS60_Android_Main.applet.cardDeck.getClass();
            if(!GS60_FacebookConnectMgr.isEnabled() || GS60_Android_Main.applet.cardDeck.getStatus() == 1) {
                if(!this.dirty4) {
                    int i = (int)(System.currentTimeMillis() / 1000L);
                    // Unlike the other requests, a negative difference does not count as due here.
                    // After the clock is set back, this request waits until the difference reaches
                    // 180.
                    if(i - this.lastPreviousTime >= 180) {
                        GS60_Android_Main.applet.bufferState.status = 0;
                        StringBuffer stringbuffer1 = new StringBuffer(32767);
                        stringbuffer1.setLength(0);
                        stringbuffer1.append("&cmd=cq_get_ldb_previous_data");
                        appendBlacklist(stringbuffer1);
                        GS60_Android_Main.applet.bufferState.send(3, 26, stringbuffer1.toString());
                        this.dirty4 = true;
                        this.lastPreviousTime = i;
                    }
                }
            }
        }
        BaseScreen screen = GS60_Android_Main.applet.currentScreen2;
        // && binds tighter than ||, so help mode 2 and !compact apply only to the help screen. The
        // board and background screens qualify on their own.
        if(this.dayCompleted && this.visible && (screen == GS60_Android_Main.applet.boardState || screen == GS60_Android_Main.applet.backgroundRenderer || screen == GS60_Android_Main.applet.helpScreen && GS60_Android_Main.applet.helpScreen.mode == 2 && !this.compact) && GS60_Android_Main.applet.boardState.buildCode <= 73793792 && !GS60_Android_Main.applet.boardState.autoExit) {
            int j = (int)(System.currentTimeMillis() / 1000L);
            int k = j - this.tickCounter;
            this.hovered = k <= ((NetConnector.getNetworkType() != 0) ? 5 : 185);
            if(NetConnector.getNetworkType() != 0 && (k >= 180 || k < 0) && !this.intermediateRequested) {
                GS60_Android_Main.applet.cardDeck.getClass();
                // Here the Facebook session must be enabled and the status must be 1. The
                // high-level and previous-data requests also run when the session is disabled.
                if(GS60_FacebookConnectMgr.isEnabled() && GS60_Android_Main.applet.cardDeck.getStatus() == 1) {
                    GS60_Android_Main.applet.bufferState.status = 0;
                    StringBuffer stringbuffer2 = new StringBuffer(32767);
                    stringbuffer2.setLength(0);
                    stringbuffer2.append("&cmd=cq_get_ldb_intermediate");
                    appendBlacklist(stringbuffer2);
                    // A negative gameType leaves the parameter out.
                    if(this.gameType >= 0) {
                        stringbuffer2.append("&game_type=").append(this.gameType);
                    }
                    appendTeamVersion(stringbuffer2);
                    appendTeam(stringbuffer2);
                    GS60_Android_Main.applet.bufferState.send(3, 25, stringbuffer2.toString());
                    this.intermediateRequested = true;
                    this.tickCounter = j;
                    this.hovered = false;
                }
            }
        }
        // Called on every poll while the help screen shows. requestFullLeaderboard applies its own
        // 180-second limit.
        if(this.active && this.visible && GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.helpScreen)
            requestFullLeaderboard();
    }

    public final void drawLeaderboardWindow(int i, int j) {
        this.viewMode = i;
        if(this.windowFillImage2 == null || !this.windowFillImage2.loaded) {
            if(this.windowFillImage2 == null) {
                this.windowFillImage2 = new ImageAsset();
            }
            this.windowFillImage2.loadImage("/m2_window_outside_fill_color.png");
        }
        if(this.windowStrokeImage2 == null || !this.windowStrokeImage2.loaded) {
            if(this.windowStrokeImage2 == null) {
                this.windowStrokeImage2 = new ImageAsset();
            }
            this.windowStrokeImage2.loadImage("/m2_window_outside_stroke_color.png");
        }
        if(this.avatarImage == null || !this.avatarImage.loaded) {
            if(this.avatarImage == null) {
                this.avatarImage = new ImageAsset();
            }
            this.avatarImage.loadImage("/m2_wallpaper_pattern_1.png");
        }
        int k = this.windowFillImage2.width;
        int l = this.windowFillImage2.height;
        // Border width is 18/180 of the fill texture width, so a 180-wide texture gives 18.
        int i1 = k * 0x12 / 180;
        int sh = GS60_Android_Main.applet.screenHeight;
        int sh2 = GS60_Android_Main.applet.screenHeight2;
        // window inset depends on orientation and on the screen's aspect ratio (22937 is about 1.4 in 14-bit fixed point)
        int k1 = (sh < sh2 ? ((sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2) <= 22937 ? -48 : -31) : -39) * GS60_Android_Main.applet.frameCounter / 2;
        int l1 = (sh < sh2 ? ((sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2) <= 22937 ? -106 : -90) : -89) * GS60_Android_Main.applet.frameCounter / 2;
        // k1 is negative, so the window is wider than the board. With boardWidth 600, frameCounter
        // 2 and k1 -48, the width is 600 + 96 = 696.
        int i3 = this.boardWidth * GS60_Android_Main.applet.frameCounter / 2 - k1 * 2;
        this.unitSize = i3;
        int j3 = this.boardHeight * GS60_Android_Main.applet.frameCounter / 2 - l1 * 2 + i1;
        // the extra height taken by the ad, if shown, is added to the window height
        GS60_Android_Main.applet.drawSpriteAlpha(this.windowFillImage2, k1, l1, i3, j3 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), k, l, k / 3, l / 3, 1, findActiveRank(29));
        GS60_Android_Main.applet.renderer.setScissor(k1 + i1, l1 + i1, i3 - i1 * 2, j3 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0) - i1 * 2, 1);
        // The pattern is drawn at alpha 26 of 255, and full alpha is restored after it.
        GS60_Android_Main.applet.renderer.alpha = 0x1a;
        int k3;
        if(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2)
            k3 = (i3 * 10) / 85;
        else
            k3 = i3 / 15;
        int scaleFactor = GS60_Android_Main.applet.frameCounter;
        k3 = k3 * scaleFactor / 2 << 14;
        int l3 = MathUtil.scaledDivide(this.avatarImage.width, scaleFactor, 2, k3);
        int left = k1 << 14;
        int top = l1 << 14;
        // Paired with the popMatrix call after the quad. Drawing between them uses this transform.
        GS60_Android_Main.applet.renderer.transformAround(l3, l3, left, top, 0);
        // Reciprocal of l3 in 14-bit fixed point. With l3 = 32768 (2.0), scale is 8192 (0.5), so a
        // width of 696 becomes k5 = 348.
        long scale = (int)(0x10000000L / l3);
        int k5 = (int)((i3 << 14) * scale >> 14) >> 14;
        int j7 = (int)((j3 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0) << 14) * scale >> 14) >> 14;
        int right = k1 + k5 << 14;
        int bottom = l1 + j7 << 14;
        GS60_Android_Main.applet.renderer.drawClippedQuad(avatarImage, left, top, right, top, left, bottom, right, bottom, 0, 0, k5 << 14, j7 << 14, findActiveRank(30));
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.alpha = 0xff;
        if(GS60_Android_Main.applet.adManager.canShow) {
            GS60_Android_Main.applet.adManager.getAvailableCount();
            long unusedScale = 0x10000000L / this.zoomFactor;
        }
        // Drawn while the scissor is still set, so the panel is clipped to the window interior.
        drawScorePanel(k1, l1, i3);
        // The stroke is drawn after the scissor is disabled so the border itself is not clipped.
        GS60_Android_Main.applet.renderer.disableScissor();
        GS60_Android_Main.applet.drawSpriteAlpha(this.windowStrokeImage2, k1, l1, i3, j3 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), this.windowStrokeImage2.width, this.windowStrokeImage2.height, this.windowStrokeImage2.width / 3, this.windowStrokeImage2.height / 3, 1, findActiveRank(33));
        if(this.frameImage == null || !this.frameImage.loaded) {
            if(this.frameImage == null) {
                this.frameImage = new ImageAsset();
            }
            this.frameImage.loadImage("/m2_leaderboard_frame_white_outer.png");
        }
        if(this.frameStroke == null || !this.frameStroke.loaded) {
            if(this.frameStroke == null) {
                this.frameStroke = new ImageAsset();
            }
            this.frameStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
        }
        if(this.frameFill == null || !this.frameFill.loaded) {
            if(this.frameFill == null) {
                this.frameFill = new ImageAsset();
            }
            this.frameFill.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
        }
        int w = this.windowFillImage2.width;
        int i4 = w * 9 / 128;
        // k3 becomes the frame's top offset. With unitSize 696, frameCounter 2 and portrait ratio
        // up to 22937, the divisor is 795. That gives 8 for the team panel, 63 for the header
        // layout and 39 otherwise.
        if(this.viewMode == 0 && GS60_Android_Main.applet.achievementManager.state == 1) {
            sh = GS60_Android_Main.applet.screenHeight;
            sh2 = GS60_Android_Main.applet.screenHeight2;
            if(sh < sh2) {
                k3 = (unitSize * 10) /
                        (((sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2) <= 22937 ? 795 * GS60_Android_Main.applet.frameCounter : 765 * GS60_Android_Main.applet.frameCounter) / 2);
            } else {
                k3 = MathUtil.scaledDivide(GS60_Android_Main.applet.frameCounter, 996, 2, unitSize * 10);
            }
        } else if(this.viewMode != 0 || this.compact) {
            sh = GS60_Android_Main.applet.screenHeight;
            sh2 = GS60_Android_Main.applet.screenHeight2;
            if(sh < sh2) {
                k3 = (unitSize * 72) /
                        (((sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2) <= 22937 ? 795 * GS60_Android_Main.applet.frameCounter : 765 * GS60_Android_Main.applet.frameCounter) / 2);
            } else {
                k3 = MathUtil.scaledDivide(GS60_Android_Main.applet.frameCounter, 996, 2, unitSize * 70);
            }
        } else {
            sh = GS60_Android_Main.applet.screenHeight;
            sh2 = GS60_Android_Main.applet.screenHeight2;
            if(sh < sh2) {
                k3 = (unitSize * 45) /
                        (((sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2) <= 22937 ? 795 * GS60_Android_Main.applet.frameCounter : 765 * GS60_Android_Main.applet.frameCounter) / 2);
            } else {
                k3 = MathUtil.scaledDivide(GS60_Android_Main.applet.frameCounter, 996, 2, unitSize * 45);
            }
        }
        k3 *= GS60_Android_Main.applet.frameCounter;
        k3 /= 2;
        this.height = k3;
        int frameScale = GS60_Android_Main.applet.frameCounter;
        int j4 = this.boardWidth * frameScale / 2;
        int l4 = gi.A(w, 18, 128, this.boardHeight * frameScale / 2 - k3, 0);
        // The header is drawn before the frame sprites with 1 - row and after them with row. With
        // row 0 the calls get 1 then 0; with row 1, 0 then 1.
        if(this.viewMode != 0 || this.compact) {
            drawHeader(1 - row);
        }
        GS60_Android_Main.applet.renderer.setScissor(i4 + 0, k3 + i4, j4 - i4 * 2, l4 - i4 * 2 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), 1);
        GS60_Android_Main.applet.activeDeck = findActiveRank(1);
        GS60_Android_Main.applet.drawQuad(0, k3, j4, (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0) + l4);
        GS60_Android_Main.applet.renderer.alpha = 0xff;
        int j5;
        if(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2)
            j5 = (j4 * 10) / 65;
        else
            j5 = j4 / 9;
        int patternScale = GS60_Android_Main.applet.frameCounter;
        j5 = j5 * patternScale / 2 << 14;
        int i6 = MathUtil.scaledDivide(this.avatarImage.width, patternScale, 2, j5);
        int frameTop = k3 << 14;
        GS60_Android_Main.applet.renderer.transformAround(i6, i6, 0, frameTop, 0);
        long scale2 = (int)(0x10000000L / i6);
        int k7 = (int)((j4 << 14) * scale2 >> 14) >> 14;
        int l7 = (int)(((GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0) + l4 << 14) * scale2 >> 14) >> 14;
        l7 += (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0);
        int right2 = k7 + 0 << 14;
        int bottom2 = k3 + l7 << 14;
        GS60_Android_Main.applet.renderer.drawClippedQuad(avatarImage, 0, frameTop, right2, frameTop, 0, bottom2, right2, bottom2, 0, 0, k7 << 14, l7 << 14, findActiveRank(2));
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.alpha = 0xff;
        GS60_Android_Main.applet.renderer.disableScissor();
        GS60_Android_Main.applet.drawSpriteAlpha(this.frameImage, 0, k3, j4, l4 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), this.frameImage.width, this.frameImage.height, this.frameImage.width / 3, this.frameImage.height / 3, 1, findActiveRank(0));
        GS60_Android_Main.applet.drawSpriteAlpha(this.frameStroke, 0, k3, j4, l4 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), this.frameStroke.width, this.frameStroke.height, this.frameStroke.width / 3, this.frameStroke.height / 3, 1, findActiveRank(4));
        // Fill colour index 3 is used for row 0 and 8 otherwise.
        GS60_Android_Main.applet.drawSpriteAlpha(this.frameFill, 0, k3, j4, l4 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), this.frameFill.width, this.frameFill.height, this.frameFill.width / 3, this.frameFill.height / 3, 1, findActiveRank(this.row == 0 ? 3 : 8));
        if(this.viewMode != 0 || this.compact) {
            drawHeader(row);
        }
        drawLeaderboard(j);
        if(this.compact) {
            drawCompactPanel(j);
            if(this.attemptRank != 0) {
                drawPanel(j);
            }
        } else if(this.viewMode == 0 && GS60_Android_Main.applet.achievementManager.state == 1) {
            drawTeamPanel();
        }
        // The spinner shows while a full, high-level or intermediate request is pending. A pending
        // previous-data request does not show it.
        if(this.fetchedFlag || this.dirty3 || this.intermediateRequested) {
            ImageAsset spinner = GS60_Android_Main.applet.backgroundImage2;
            sh = GS60_Android_Main.applet.screenHeight;
            sh2 = GS60_Android_Main.applet.screenHeight2;
            // loading indicator centred in the window, sized from the shorter screen side
            int size = (sh2 > sh ? sh : sh2) * 128 / 1536;
            // With a shorter side of 1080, the size is 90, so the spinner's corner sits 45 up and
            // left of the window centre.
            GameApplet.drawRotatingSprite(spinner, i3 / 2 + k1 - size / 2, j3 / 2 + l1 - size / 2, size, size, 0xffffff);
        }
    }

    public final void requestFullLeaderboard() {
        // The same buildCode and autoExit gate as the other requests.
        if(GS60_Android_Main.applet.boardState.buildCode > 73793792 || GS60_Android_Main.applet.boardState.autoExit) {
            return;
        }
        int i = (int)(System.currentTimeMillis() / 1000L);
        int j = i - this.lastFullTime;
        this.fullFresh = j <= ((NetConnector.getNetworkType() != 0) ? 5 : 185);
        // fetchedFlag stays set after a send, so no second full request goes out until something
        // clears it.
        if((j >= 180 || j < 0) && !this.fetchedFlag) {
            GS60_Android_Main.applet.cardDeck.getClass();
            // Only an enabled session is required here; the cardDeck status is not checked.
            if(GS60_FacebookConnectMgr.isEnabled()) {
                if(NetConnector.getNetworkType() != 0) {
                    GS60_Android_Main.applet.bufferState.status = 0;
                    StringBuffer stringbuffer = new StringBuffer(32767);
                    stringbuffer.setLength(0);
                    stringbuffer.append("&cmd=cq_get_ldb_full");
                    appendBlacklist(stringbuffer);
                    appendTeamVersion(stringbuffer);
                    appendTeam(stringbuffer);
                    GS60_Android_Main.applet.bufferState.send(3, 24, stringbuffer.toString());
                    this.fetchedFlag = true;
                    this.lastFullTime = i;
                    this.fullFresh = false;
                } else {
                    // Offline, lastFullTime is not updated, so the next call tries again.
                    this.active3 = false;
                    this.active2 = true;
                }
            }
        }
    }

}
