package com.renririo.tripeaks.solitaire;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.google.common.collect.gi;

public final class GameState extends BaseScreen {
    public int startTime;
    public int pendingBonus;
    public boolean compact;
    public ImageAsset bannerImage;
    public ImageAsset background;
    public int focusIndex;
    public ImageAsset percentRangeImage;
    public ImageAsset congratsRangeImage;
    public ImageAsset arrowImage;
    public ImageAsset congratsTagImage;
    public ImageAsset percentTagImage;
    public final int[][] bestScore;
    public final int[] cardIndexes;
    public final long[][] cardKeys;
    public final short[][] bestScores3;
    public final int[] rowHeights;
    public final int[] cardHeights;
    public final int[][] altPercentTable;
    public final short[][] altIconTable;
    public final String[] nameCache;
    public boolean dirty3;
    public boolean loaded;
    public int column;
    public int row;
    public boolean decoded;
    public boolean dirty2;
    public int lastStateCount;
    public int fadeLevel;

    public final void drawLeaderboardTag(int x, int y, int width, int height, int resultIndex, boolean extendedMode) {
        StringBuffer buffer = new StringBuffer(1024);

        // The image is created once and reloaded on every draw until its loaded flag is set.
        if (this.percentTagImage == null || !this.percentTagImage.loaded) {
            if (this.percentTagImage == null) {
                this.percentTagImage = new ImageAsset();
            }
            this.percentTagImage.loadImage("/m2_leaderboard_percent_tag.png");
        }

        int innerY = androidx.concurrent.futures.a_2.a(height, 45, 90, y);
        // This is the tag's width, not its height. At height 83 it is 230.
        int innerHeight = height * 230 / 83;
        ImageAsset tagImg = this.percentTagImage;
        int imgW = tagImg.width;
        int imgH = tagImg.height;
        // Keeps the image's aspect ratio: a 200x100 image at width 230 is 115 high.
        int scaledHeight = imgH * innerHeight / imgW;
        int innerX = android.support.v4.media.q_2.d(width, innerHeight, 2, x);
        int contentY = androidx.concurrent.futures.a_2.a(height, 30, 83, innerY);

        int percentVal;
        // Compact or extended mode reads altPercentTable by resultIndex; otherwise bestScore at
        // the current row and column.
        if (!this.compact && !extendedMode) {
            percentVal = this.bestScore[this.row][this.column];
        } else {
            percentVal = this.altPercentTable[this.row][resultIndex];
        }

        // The tag colour is blended between two colours in proportion to percentVal out of 100.
        int fillColor = GameApplet.blendColor(16538125, 11272455, percentVal, 100);

        Renderer renderer = GS60_Android_Main.applet.renderer;
        ImageAsset img = this.percentTagImage;
        // the renderer takes 14-bit fixed-point coordinates
        int x0 = innerX << 14;
        int y0 = contentY << 14;
        int x1 = (innerX + innerHeight) << 14;
        int y1 = (contentY + scaledHeight) << 14;
        renderer.drawClippedQuad(img, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, imgW << 14, imgH << 14, fillColor);

        buffer.setLength(0);
        StringBuffer label = buffer.append("Top ").append(percentVal).append("%");

        // The label fills a band from 32% to 86% of the tag height.
        int labelY = scaledHeight * 32 / 100 + contentY;
        int labelHeight = scaledHeight * 54 / 100;
        GS60_Android_Main.applet.drawBatch.setColor(0, 16777215);
        GameApplet applet = GS60_Android_Main.applet;
        String text = label.toString();
        applet.drawTextInBox(
                androidx.concurrent.futures.a_2.a(innerHeight, 5, 100, innerX),
                labelY,
                innerHeight * 90 / 100,
                labelHeight,
                text,
                1
        );
    }

    public final void sendPendingRequests() {
        if (GS60_FacebookConnectMgr.isLoggedIn()) {
            // With nothing queued, dirty2 is left set, so beginRefresh waits until there is
            // something to send.
            if (this.lastStateCount <= 0) {
                return;
            }
            // At most 50 ids go out per call; the rest stay queued in nameCache for later calls.
            int maxChunk = 50;
            StringBuffer requestIds = new StringBuffer(65535);
            String[] updatedNames = nameCache;
            int itemsToProcess = lastStateCount;
            // build comma-separated ids from cache, up to maxChunk
            int i;
            for (i = 0; i < itemsToProcess && i < maxChunk; ++i) {
                if (i > 0) requestIds.append(",");
                requestIds.append(updatedNames[i]);
                // Each slot is cleared as soon as its name is copied into the request string.
                updatedNames[i] = null;
            }
            int processed = i;
            lastStateCount -= processed;
            // compact remaining
            if (lastStateCount > 0) {
                // Every source slot lies ahead of its destination, so the ascending copy reads
                // each name before that slot is nulled or overwritten, even when more than one
                // chunk is left. With 120 pending, slots 50..119 move to 0..69.
                for (int idx = 0; idx < lastStateCount; ++idx) {
                    updatedNames[idx] = updatedNames[idx + processed];
                    updatedNames[idx + processed] = null;
                }
            }
            decoded = false;
            String idString = requestIds.toString();

            GS60_FacebookConnectMgr fbtools = GS60_Android_Main.applet.cardDeck;
            // Only the first chunk sent after dirty2 is set starts a refresh; dirty2 is cleared
            // below so later chunks don't restart it.
            if (this.dirty2) {
                fbtools.beginRefresh();
            }
            // Each id gets its own Graph request, and all of them go in one batch.
            String[] ids = idString.split(",");
            int count = ids.length;
            if (count > 0) {
                GraphRequestBatch batch = new GraphRequestBatch();
                AccessToken token = AccessToken.getCurrentAccessToken();
                for (int j = 0; j < count; ++j) {
                    GraphRequest request = GraphRequest.newGraphPathRequest(token, "", new FacebookRequestCallback2(fbtools));
                    Bundle params = new Bundle();
                    params.putString("fields", fbtools.requestFields);
                    params.putString("ids", ids[j]);
                    request.setParameters(params);
                    batch.add(request);
                }
                FacebookBatchCallback batchCallback = new FacebookBatchCallback();
                batch.addCallback(batchCallback);
                batch.executeAsync();
            }
            this.dirty2 = false;
        }
    }

    public final void drawCongratsBoard(int x, int y, int width, int height, int percent, int tint, int textColor, int animTime) {
        StringBuffer buffer = new StringBuffer(1024);
        if (this.percentRangeImage == null || !this.percentRangeImage.loaded) {
            if (this.percentRangeImage == null) {
                this.percentRangeImage = new ImageAsset();
            }
            this.percentRangeImage.loadImage("/m2_leaderboard_percentage_range_display.png");
        }

        if (this.congratsRangeImage == null || !this.congratsRangeImage.loaded) {
            if (this.congratsRangeImage == null) {
                this.congratsRangeImage = new ImageAsset();
            }
            this.congratsRangeImage.loadImage("/m2_congrats_lb_percentage_range_display.png");
        }

        ImageAsset img = this.congratsRangeImage;
        int srcW = img.width;
        int srcH = img.height;
        // The nine-patch tiles are thirds of the source, so a 90-pixel-wide image gives 30-pixel
        // corners.
        int tileW = srcW / 3;
        int tileH = srcH / 3;
        GS60_Android_Main.applet.drawNinePatch(img, x, y, width, height, srcW, srcH, tileW, tileH, 9);

        // A percent of zero or less draws only the panel.
        if (percent > 0) {
            int scale;
            // An animTime of -1 means no pulse: 16384 is 1.0 in the renderer's 14-bit fixed point.
            if (animTime != -1) {
                scale = GameApplet.scaledSine(animTime, GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700, 1638);
            } else {
                scale = 16384;
            }

            GameApplet applet = GS60_Android_Main.applet;
            // The congrats screen uses its own tag image; every other screen shares the
            // leaderboard tag.
            if (applet.currentScreen2 == applet.backgroundRenderer) {
                if (this.congratsTagImage == null || !this.congratsTagImage.loaded) {
                    if (this.congratsTagImage == null) {
                        this.congratsTagImage = new ImageAsset();
                    }

                    this.congratsTagImage.loadImage("/m2_congrats_lb_percent_tag.png");
                }

                img = this.congratsTagImage;
            } else {
                if (this.percentTagImage == null || !this.percentTagImage.loaded) {
                    if (this.percentTagImage == null) {
                        this.percentTagImage = new ImageAsset();
                    }

                    this.percentTagImage.loadImage("/m2_leaderboard_percent_tag.png");
                }

                img = this.percentTagImage;
            }

            int barX = androidx.concurrent.futures.a_2.a(width, 20, 360, x);
            int barWidth = width * 320 / 360;
            int tagY = androidx.concurrent.futures.a_2.a(height, 62, 90, y);
            int tagWidth = height * 152 / 90;
            // When logged out on the congrats screen the tag is wider. At height 90 that is 223
            // instead of 152.
            if (!GS60_FacebookConnectMgr.isLoggedIn()) {
                GameApplet currentApplet = GS60_Android_Main.applet;
                if (currentApplet.currentScreen2 == currentApplet.backgroundRenderer) {
                    tagWidth = height * 223 / 90;
                }
            }

            srcW = img.width;
            srcH = img.height;
            // Keeps the image's aspect ratio: a 200x100 image at tagWidth 152 gives tagHeight 76.
            int tagHeight = srcH * tagWidth / srcW;
            // the tag is centred on the percent position along the bar
            int tagCenterX = gi.b(barWidth, percent, 100, barX + barWidth);
            int halfWidth = tagWidth / 2;
            int tagX = tagCenterX - halfWidth;
            int top = tagY << 14;
            // Scales around the tag's horizontal centre and top edge. The transform stays in
            // effect until resetTransform below, so it must come before the quad and the text.
            GS60_Android_Main.applet.renderer.transformAround(scale, scale, halfWidth + tagX << 14, top, 0);
            int left = tagX << 14;
            int right = tagX + tagWidth << 14;
            int bottom = tagY + tagHeight << 14;
            GS60_Android_Main.applet.renderer.drawClippedQuad(
                    img,
                    left,
                    top,
                    right,
                    top,
                    left,
                    bottom,
                    right,
                    bottom,
                    0,
                    0,
                    srcW << 14,
                    srcH << 14,
                    tint
            );
            GS60_Android_Main.applet.drawBatch.setColor(0, textColor);
            buffer.setLength(0);
            StringBuffer label = buffer.append("TOP ").append(percent).append("%");
            GameApplet textApplet = GS60_Android_Main.applet;
            BaseScreen current = textApplet.currentScreen2;
            TriPeaksGameState congrats = textApplet.backgroundRenderer;
            // The congrats screen puts the text in a band from 38% to 88% of the tag height with a
            // 12% side margin. Other screens use 32% to 86% with 5%.
            int labelY = androidx.concurrent.futures.a_2.a(current == congrats ? 38 : 32, tagHeight, 100, tagY);
            int labelHeight = tagHeight * (current == congrats ? 50 : 54) / 100;
            int margin = (current == congrats ? tagWidth * 12 : tagWidth * 5) / 100;
            textApplet.drawTextInBox(tagX + margin, labelY, tagWidth - margin * 2, labelHeight, label.toString(), 1);
            GS60_Android_Main.applet.renderer.resetTransform();
        }

    }
}
