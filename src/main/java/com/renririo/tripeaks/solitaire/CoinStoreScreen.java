/*
 * Draws and runs the coin store screen. Each onUpdate frame loads the background images for
 * whichever of screenHeight and screenHeight2 is larger, derives the 14-bit scales from them, and
 * draws the bankroll box, the product and rewarded-ad buttons, the labels and the decorative tiles
 * from per-slot layout arrays on the shared applet. toScreenX, toScreenY, drawTile and drawLabel
 * read the scales that onUpdate stores, so they place things correctly only after onUpdate has run
 * for the current orientation. Touch ids 17410 plus a slot start a rewarded ad or a purchase, and
 * ids 17400 and 2 return to returnScreen.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

public final class CoinStoreScreen extends BaseScreen {
    // Scale factors are 14-bit fixed point values
    public int widthScale;
    /**
     * Set equal to widthScale on every onUpdate; drawTile scales image heights by it while
     * widthScale scales widths.
     */
    public int heightScale;
    /**
     * widthScale multiplied by the ratio bgWidth / refWidth, both in 14-bit form; toScreenX,
     * drawLabel and the button sizes use it to turn layout units into pixels. Example: widthScale
     * 16384 (1.0), bgWidth 2048 and refWidth 1024 give 32768, so 100 layout units become 200
     * pixels.
     */
    public int xScale;
    /**
     * Always assigned the same value as xScale; toScreenY scales vertical layout positions with
     * it.
     */
    public int yScale;
    /**
     * Screen shown by the back button, by touch 2 and after a store-data failure; when it is
     * applet.actionState the back button reads "Home".
     */
    public BaseScreen returnScreen;
    /**
     * Loaded lazily by the first onUpdate that finds it null or not loaded, and released by
     * releaseImages.
     */
    public ImageAsset bankrollBox;
    /**
     * Coins offered for a rewarded ad: slotValue(47) read in onTick, replaced by 100 when that is
     * zero or negative; passed to showRewardedAd and drawn in labels whose notAllowedFlags entry
     * is set.
     */
    public int offerAmount;
    /**
     * Picks not_enough_coins over by_user as the analytics reason for the open, click and close
     * events; onKeyDown clears it after logging the close.
     */
    public boolean notEnoughCoins = false;
    /**
     * Uptime of the last accepted purchase click, truncated to int; 0 means no click yet, which
     * lets the next click pass the 5-second check.
     */
    public int lastClickMillis;

    @Override
    public final void onPause() {
        GS60_Android_Main.applet.boardStateScreen.ready = false;
    }

    @Override
    public final void onKeyDown(int key) {
        // The close is logged with the current reason before notEnoughCoins is reset, so a store
        // opened later reports by_user unless the flag is set again.
        if (this.notEnoughCoins) {
            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:closed", "feature", "store");
            event.i("reason", "not_enough_coins");
            event.i("sale_mechanic", "buy_menu");
            event.c();
        } else {
            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:closed", "feature", "store");
            event.i("reason", "by_user");
            event.i("sale_mechanic", "buy_menu");
            event.c();
        }
        this.notEnoughCoins = false;
        // Only key 1 releases the store images; other keys just log the close and reset the flag.
        if (key == 1) {
            releaseImages();
        }

        GS60_Android_Main.applet.updateTimer();
    }

    @Override
    public final void onKeyUp(int key) {
    }

    @Override
    public final void onTouch(int touch) {

        // While the achievement tracker is active it takes every touch, and none of the store
        // buttons react.
        if (GS60_Android_Main.applet.achievementTracker.isActive()) {
            if (GS60_Android_Main.applet.achievementTracker.isActive()) {
                GS60_Android_Main.applet.achievementTracker.handleEvent(touch);
            }

        } else if (touch == 17400 || touch == 2) {

            // 17400 is the id given to drawBackButton in onUpdate; touch 2 is treated as the same
            // back action.
            GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.backSound, 1);
            GS60_Android_Main.applet.startTransition(5, 300, 1);
            GS60_Android_Main.applet.showScreen(this.returnScreen);

        } else if (touch >= 17410 && touch <= 17499) {
            // Button ids are 17410 plus the slot, as drawn in onUpdate, so 17412 maps to slot 2;
            // the 17499 bound allows at most 90 slots.
            int index = touch - 17410;
            GameApplet applet = GS60_Android_Main.applet;
            String buttonServer = applet.extraProductIds[index];
            // A null product id marks a rewarded-ad slot; that slot's rvPlacementIds entry names
            // the placement, and offerAmount is the reward shown on screen.
            if (buttonServer == null) {
                String placementId = applet.rvPlacementIds[index];
                com.amazon.aps.ads.c_2 event = gi.e(applet.analytics, "button:clicked", "feature", "game");
                event.i("popup_type", placementId);
                event.i("action", "watch_ad");
                event.c();
                GS60_Android_Main.applet.showRewardedAd(this.offerAmount, 3, placementId);
            } else if (!applet.purchaseManager.isBusy() && NetConnector.getNetworkType() != 0) {
                if (GS60_Android_Main.applet.purchaseManager.skuDetailsCache != null) {
                    int now = (int) SystemClock.uptimeMillis();
                    int lastClick = this.lastClickMillis;
                    int delta = now - lastClick;
                    // A click passes when there was none before, when the int-truncated uptime has
                    // gone backwards, or when more than 5000 ms have passed. Example: after a
                    // click accepted at 10000, one at 12000 (delta 2000) is dropped and one at
                    // 15001 is accepted; dropped clicks do not move lastClickMillis.
                    if (lastClick == 0 || delta < 0 || delta > 5000) {
                        this.lastClickMillis = now;
                        StringBuffer skuLine = new StringBuffer(1024);
                        skuLine.append(buttonServer);
                        // sku holds the same text as buttonServer and is used only as the
                        // analytics sku value.
                        String sku = skuLine.toString();
                        int scanIndex = 37;

                        // The coin amount is the run of digits starting at offset 37 of the product id
                        int coins;
                        for (coins = 0; scanIndex < buttonServer.length(); ++scanIndex) {
                            char chWork = buttonServer.charAt(scanIndex);
                            if (chWork < '0' || chWork > '9') {
                                break;
                            }

                            // Subtracting 48 turns the character into its digit. For example, if
                            // "250" starts at offset 37, coins is 250. If the id is 37 characters
                            // or shorter, or has a non-digit there, coins stays 0.
                            coins = coins * 10 + (chWork - 48);
                        }

                        // rewardJson is built by hand, e.g. {"coins":250}, or {"coins":0} when no
                        // digits were found.
                        StringBuffer coinLine = new StringBuffer(1024);
                        coinLine.append("{\"coins\":");
                        coinLine.append(coins);
                        coinLine.append("}");
                        String rewardJson = coinLine.toString();
                        // Price and currency are looked up for the same product id and are only
                        // logged; the purchase itself starts with launchPurchaseFlow below.
                        String priceDecimal = GS60_Android_Main.applet.purchaseManager.getPriceDecimal(buttonServer);
                        String currencyCode = GS60_Android_Main.applet.purchaseManager.getCurrencyCode(buttonServer);
                        // The two branches differ only in the reason value.
                        if (this.notEnoughCoins) {
                            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:clicked", "feature", "store");
                            event.i("reason", "not_enough_coins");
                            event.i("reward", rewardJson);
                            event.i("price", priceDecimal);
                            event.i("currency", currencyCode);
                            event.i("sale_mechanic", "coins");
                            event.i("sku", sku);
                            event.c();
                        } else {
                            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:clicked", "feature", "store");
                            event.i("reason", "by_user");
                            event.i("reward", rewardJson);
                            event.i("price", priceDecimal);
                            event.i("currency", currencyCode);
                            event.i("sale_mechanic", "coins");
                            event.i("sku", sku);
                            event.c();
                        }

                        // The purchase starts only after the click event has been logged.
                        GS60_Android_Main.applet.purchaseManager.launchPurchaseFlow(buttonServer);
                        return;
                    }
                }
            }
        }

    }

    @Override
    public final void onUpdate() {
        // savedState keeps what setDrawMode(0, false) returned; it is passed back with true at the
        // end of the frame to restore the previous mode.
        int savedState = GS60_Android_Main.applet.setDrawMode(0, false);
        // Release the background images of the other orientation
        if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2) {
            // The case where screenHeight exceeds screenHeight2 uses coinStoreBg and
            // overlayImageA, so the B and C images are released here, and the A images in the
            // other case.
            if (GS60_Android_Main.applet.overlayImageB != null) {
                GS60_Android_Main.applet.overlayImageB.releaseTiles();
            }

            if (GS60_Android_Main.applet.overlayImageC != null) {
                GS60_Android_Main.applet.overlayImageC.releaseTiles();
            }
        } else {
            if (GS60_Android_Main.applet.coinStoreBg != null) {
                GS60_Android_Main.applet.coinStoreBg.releaseTiles();
            }

            if (GS60_Android_Main.applet.overlayImageA != null) {
                GS60_Android_Main.applet.overlayImageA.releaseTiles();
            }
        }

        // The existence of the downloaded landscape-left image alone switches both orientations to
        // the dl_ file set; otherwise the bundled files are used.
        boolean downloadedBg = AssetChecker.exists("/dl_coin_store_bg_landscape_l.png") || AssetChecker.exists("/dl_coin_store_bg_landscape_l.jpg");
        if (downloadedBg) {
            if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2) {
                // Each image is created when null and loaded when not marked loaded, so a frame
                // whose images are already loaded does no file work here.
                if (GS60_Android_Main.applet.coinStoreBg == null || !GS60_Android_Main.applet.coinStoreBg.loaded) {
                    if (GS60_Android_Main.applet.coinStoreBg == null) {
                        GS60_Android_Main.applet.coinStoreBg = new ImageAsset();
                    }

                    GS60_Android_Main.applet.coinStoreBg.loadImage("/dl_coin_store_bg_landscape_l.png");
                }

                if (GS60_Android_Main.applet.overlayImageA == null || !GS60_Android_Main.applet.overlayImageA.loaded) {
                    if (GS60_Android_Main.applet.overlayImageA == null) {
                        GS60_Android_Main.applet.overlayImageA = new ImageAsset();
                    }

                    GS60_Android_Main.applet.overlayImageA.loadImage("/dl_coin_store_bg_landscape_r.png");
                }
            } else {
                if (GS60_Android_Main.applet.overlayImageB == null || !GS60_Android_Main.applet.overlayImageB.loaded) {
                    if (GS60_Android_Main.applet.overlayImageB == null) {
                        GS60_Android_Main.applet.overlayImageB = new ImageAsset();
                    }

                    GS60_Android_Main.applet.overlayImageB.loadImage("/dl_coin_store_bg_portrait_b.png");
                }

                if (GS60_Android_Main.applet.overlayImageC == null || !GS60_Android_Main.applet.overlayImageC.loaded) {
                    if (GS60_Android_Main.applet.overlayImageC == null) {
                        GS60_Android_Main.applet.overlayImageC = new ImageAsset();
                    }

                    GS60_Android_Main.applet.overlayImageC.loadImage("/dl_coin_store_bg_portrait_t.png");
                }
            }
        } else {
            // The bundled set uses the same four names without the dl_ prefix.
            if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2) {
                if (GS60_Android_Main.applet.coinStoreBg == null || !GS60_Android_Main.applet.coinStoreBg.loaded) {
                    if (GS60_Android_Main.applet.coinStoreBg == null) {
                        GS60_Android_Main.applet.coinStoreBg = new ImageAsset();
                    }

                    GS60_Android_Main.applet.coinStoreBg.loadImage("/coin_store_bg_landscape_l.png");
                }

                if (GS60_Android_Main.applet.overlayImageA == null || !GS60_Android_Main.applet.overlayImageA.loaded) {
                    if (GS60_Android_Main.applet.overlayImageA == null) {
                        GS60_Android_Main.applet.overlayImageA = new ImageAsset();
                    }

                    GS60_Android_Main.applet.overlayImageA.loadImage("/coin_store_bg_landscape_r.png");
                }
            } else {
                if (GS60_Android_Main.applet.overlayImageB == null || !GS60_Android_Main.applet.overlayImageB.loaded) {
                    if (GS60_Android_Main.applet.overlayImageB == null) {
                        GS60_Android_Main.applet.overlayImageB = new ImageAsset();
                    }

                    GS60_Android_Main.applet.overlayImageB.loadImage("/coin_store_bg_portrait_b.png");
                }

                if (GS60_Android_Main.applet.overlayImageC == null || !GS60_Android_Main.applet.overlayImageC.loaded) {
                    if (GS60_Android_Main.applet.overlayImageC == null) {
                        GS60_Android_Main.applet.overlayImageC = new ImageAsset();
                    }

                    GS60_Android_Main.applet.overlayImageC.loadImage("/coin_store_bg_portrait_t.png");
                }
            }
        }

        GS60_Android_Main.applet.activeDeck = 0;
        GS60_Android_Main.applet.drawQuad(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenHeight2);
        GS60_Android_Main.applet.hintCount = 0;
        int bgWidth;
        if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2) {
            // bgWidth is the width of the image that sets the horizontal layout: coinStoreBg when
            // screenHeight exceeds screenHeight2, otherwise overlayImageC.
            bgWidth = GS60_Android_Main.applet.coinStoreBg.width;
            this.widthScale = GameApplet.fitImagesToScreen(
                    GS60_Android_Main.applet.coinStoreBg, GS60_Android_Main.applet.overlayImageA);
        } else {
            bgWidth = GS60_Android_Main.applet.overlayImageC.width;
            // The result is unused; the call throws NullPointerException if overlayImageB is null,
            // before fitImagesToScreen receives it.
            GS60_Android_Main.applet.overlayImageB.getClass();
            this.widthScale = GameApplet.fitImagesToScreen(
                    GS60_Android_Main.applet.overlayImageC, GS60_Android_Main.applet.overlayImageB);
        }

        this.heightScale = this.widthScale;
        long scale = this.heightScale;
        // (bgWidth << 14) / refWidth gives the background width as a 14-bit ratio to refWidth;
        // multiplying by widthScale in long and shifting by 14 keeps the product in 14-bit form
        // without int overflow.
        this.yScale = this.xScale = (int) (scale * ((bgWidth << 14) / GS60_Android_Main.applet.refWidth) >> 14);
        // panelState keeps the mode returned by setDrawMode(60, false) for the XP panel, the back
        // button and the bankroll box; it is restored before the buttons are drawn.
        int panelState = GS60_Android_Main.applet.setDrawMode(60, false);
        GS60_Android_Main.applet.drawXpPanel(false, false);
        String btnLabel = (this.returnScreen == GS60_Android_Main.applet.actionState) ? "Home" : "Back";
        GS60_Android_Main.applet.drawBackButton(17400, btnLabel);
        if (this.bankrollBox == null || !this.bankrollBox.loaded) {
            if (this.bankrollBox == null) {
                this.bankrollBox = new ImageAsset();
            }

            this.bankrollBox.loadImage("/m2_shop_bankroll_box.png");
        }

        ImageAsset box = this.bankrollBox;
        int boxImageWidth = box.width;
        int boxImageHeight = box.height;
        GameApplet app = GS60_Android_Main.applet;
        int panelHeight = app.panelHeight;
        int screenHeight2 = app.screenHeight2;
        int screenHeight = app.screenHeight;
        // Taller boxes on screens with an aspect ratio up to about 1.4
        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
        // Example: a 1024 by 768 screen gives 1024 * 16384 / 768 = 21845, which is at most 22937,
        // so the box is 84% of panelHeight; 1920 by 1080 gives 29127 and 70%.
        int boxHeight = (aspect <= 22937 ? 84 : 70) * panelHeight / 100;
        // The width follows the image's aspect ratio: a 340 by 100 image at boxHeight 70 is 238
        // wide.
        int boxWidth = boxImageWidth * boxHeight / boxImageHeight;
        int boxY = android.support.v4.media.q_2.d(panelHeight, boxHeight, 2, app.margin);
        // The box sits against the right edge, minus a gap of 277 thousandths of its height when
        // screenHeight is less than screenHeight2 and 658 otherwise. Example: screenHeight 1920,
        // boxHeight 70, boxWidth 238 gives 1920 - 46 - 238 = 1636.
        int boxX = screenHeight - (screenHeight < screenHeight2 ? 277 : 658) * boxHeight / 1000 - boxWidth;
        // The box never starts left of the midpoint between screenHeight and the integer part of
        // xScale, so on narrow screens it stops about halfway across.
        int minBoxX = (screenHeight + (this.xScale >> 14)) / 2;
        if (boxX < minBoxX) {
            boxX = minBoxX;
        }

        // The destination is given as four 14-bit corners (top-left, top-right, bottom-left,
        // bottom-right), and the whole image is the source rectangle.
        app.renderer.drawClippedQuad(box, boxX << 14, boxY << 14, boxX + boxWidth << 14, boxY << 14, boxX << 14, boxY + boxHeight << 14, boxX + boxWidth << 14, boxY + boxHeight << 14, 0, 0, boxImageWidth << 14, boxImageHeight << 14, 16777215);
        // achievementBits.get(0) supplies the number shown in the box before any count animation
        // is applied.
        int coins = (int) GS60_Android_Main.applet.achievementBits.get(0);
        if (GS60_Android_Main.applet.animDirection != 0) {
            // frameDelay is capped at 16 for as long as the count animates.
            if (16 < GS60_Android_Main.applet.frameDelay) {
                GS60_Android_Main.applet.frameDelay = 16;
            }

            int now = (int) SystemClock.uptimeMillis();
            int elapsed = now - GS60_Android_Main.applet.animStartTime2;
            int duration = GS60_Android_Main.applet.animDuration;
            // Example: animDirection 500, duration 1000, elapsed 250 lowers the shown value by 750
            // * 500 / 1000 = 375; the reduction shrinks to 0 as elapsed nears duration, and from
            // then on the full value is drawn.
            if (elapsed >= duration) {
                GS60_Android_Main.applet.animDirection = 0;
            } else {
                // Count the displayed balance towards its new value
                coins -= (duration - elapsed) * GS60_Android_Main.applet.animDirection / duration;
            }
        }

        StringBuffer coinText = new StringBuffer(1024);
        GameApplet.appendWithCommas(coinText, coins);
        // The text area is 224/340 of the box width and 439/1000 of its height, e.g. 156 by 30 for
        // a 238 by 70 box.
        int textWidth = boxWidth * 224 / 340;
        int textHeight = boxHeight * 439 / 1000;
        int textX = androidx.concurrent.futures.a_2.a(boxWidth, 17, 340, boxX);
        int textY = gi.x(boxHeight, textHeight, 55, 100, boxY);
        GS60_Android_Main.applet.drawBatch.tint(0, 2826530);
        GS60_Android_Main.applet.drawText(textX, textY, textWidth, textHeight, coinText.toString(), 2);
        GS60_Android_Main.applet.setDrawMode(panelState, true);
        // Packs the three channels as 0xRRGGBB; R 255, G 128, B 0 gives 16744448.
        int priceColor = (GS60_Android_Main.applet.priceColorR << 16) + (GS60_Android_Main.applet.priceColorG << 8) + GS60_Android_Main.applet.priceColorB;

        // Set when any product slot cannot show a price; the screen is still drawn for this frame
        // and is then left at the end of onUpdate.
        boolean showFailDialog = false;
        // buttonIndex is the number of button slots; each slot's touch id is 17410 plus its index,
        // matching onTouch.
        for (int buttonSlot = 0; buttonSlot < GS60_Android_Main.applet.buttonIndex; ++buttonSlot) {
            GameApplet info = GS60_Android_Main.applet;
            String productId = info.extraProductIds[buttonSlot];
            boolean isProduct = productId != null;
            if (isProduct) {
                boolean priceLoaded = info.purchaseManager.getFormattedPrice2(productId) != null;
                // A product without a formatted price, or any product while the network type is 0,
                // is not drawn at all.
                if (!priceLoaded || NetConnector.getNetworkType() == 0) {
                    // Store data is missing, the screen is closed below
                    showFailDialog = true;
                    continue;
                }
            }

            int buttonX;
            int buttonY;
            int buttonWidth;
            int buttonHeight;
            // Button rectangles come from different per-slot arrays for each orientation;
            // positions go through toScreenX/Y and sizes through xScale.
            if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2) {
                buttonX = toScreenX(GS60_Android_Main.applet.cardSlotNodeF[buttonSlot]);
                buttonY = toScreenY(GS60_Android_Main.applet.cardSlotNodeG[buttonSlot]);
                long rawWidth = GS60_Android_Main.applet.cardSlotNodeH[buttonSlot] << 14;
                buttonWidth = (int) (rawWidth * this.xScale >> 14) >> 14;
                buttonHeight = GS60_Android_Main.applet.cardSlotNodeI[buttonSlot];
            } else {
                buttonX = toScreenX(GS60_Android_Main.applet.cardStackCounts[buttonSlot]);
                buttonY = toScreenY(GS60_Android_Main.applet.cardPlacementOrder[buttonSlot]);
                long rawWidth = GS60_Android_Main.applet.cardSuitOrder[buttonSlot] << 14;
                buttonWidth = (int) (rawWidth * this.xScale >> 14) >> 14;
                buttonHeight = GS60_Android_Main.applet.cardSlotNodeA[buttonSlot];
            }

            // The height is also scaled by xScale, so buttons keep their layout proportions; e.g.
            // 80 units at xScale 24576 (1.5) become 120 pixels.
            buttonHeight = (int) ((long) (buttonHeight << 14) * this.xScale >> 14) >> 14;
            int touchId = buttonSlot + 17410;
            // touchId is the value onTouch maps back to this slot.
            GS60_Android_Main.applet.drawSpriteFull(buttonX, buttonY, buttonWidth, buttonHeight, buttonX, buttonY, buttonWidth, buttonHeight, touchId, 50, 0);
            GS60_Android_Main.applet.renderer.popMatrix();
            GameApplet iconApp = GS60_Android_Main.applet;
            int iconX;
            int iconY;
            int iconImage;
            if (iconApp.screenHeight < iconApp.screenHeight2) {
                iconX = iconApp.cardSlotFaces[buttonSlot];
                iconY = iconApp.cardSlotGroups[buttonSlot];
                iconImage = iconApp.cardSlotDepths[buttonSlot];
            } else {
                iconX = iconApp.cardSlotTiers[buttonSlot];
                iconY = iconApp.cardSlotOffsets[buttonSlot];
                iconImage = iconApp.cardSlotAnchors[buttonSlot];
            }

            // Layout image numbers are 1-based, so 1 selects buttonImages[0].
            int imageIndex = iconImage - 1;
            // For a rewarded-ad slot whose placement adManager.wouldShow rejects, the alternate
            // image number from cardSlotFlipStates is drawn instead.
            if (!isProduct && !iconApp.adManager.wouldShow(iconApp.rvPlacementIds[buttonSlot])) {
                imageIndex = GS60_Android_Main.applet.cardSlotFlipStates[buttonSlot] - 1;
            }

            ImageAsset icon = GS60_Android_Main.applet.buttonImages[imageIndex];
            int iconWidth = icon.width;
            int iconHeight = icon.height;
            int iconScreenX = toScreenX(iconX);
            int iconScreenY = toScreenY(iconY);
            GS60_Android_Main.applet.drawSpriteFull(iconScreenX, iconScreenY, iconWidth, iconHeight, iconScreenX, iconScreenY, iconWidth, iconHeight, touchId, 50, 0);
            drawTile(imageIndex, iconX, iconY);
            // Only product slots get a price label, drawn in priceColor with alignment 1.
            if (isProduct) {
                GameApplet priceApp = GS60_Android_Main.applet;
                int priceX;
                int priceY;
                int priceWidth;
                int priceHeight;
                if (priceApp.screenHeight < priceApp.screenHeight2) {
                    priceX = priceApp.cardSlotNodeB[buttonSlot];
                    priceY = priceApp.cardSlotNodeC[buttonSlot];
                    priceWidth = priceApp.cardSlotNodeD[buttonSlot];
                    priceHeight = priceApp.cardSlotNodeE[buttonSlot];
                } else {
                    priceX = priceApp.cardSlotNodeJ[buttonSlot];
                    priceY = priceApp.cardSlotNodeK[buttonSlot];
                    priceWidth = priceApp.cardSlotNodeL[buttonSlot];
                    priceHeight = priceApp.cardSlotNodeM[buttonSlot];
                }

                // drawLabel takes x before the string and y after it, hence priceX, the price
                // text, then priceY.
                drawLabel(2, priceColor, 1, priceX, priceApp.purchaseManager.getFormattedPrice2(priceApp.extraProductIds[buttonSlot]), priceY, priceWidth, priceHeight);
            }

            GS60_Android_Main.applet.renderer.popMatrix();
        }

        // cardTotal text labels follow; the pile id picks the alignment, keeping 0 and 1 and
        // turning any other value into 2.
        for (int cardIndex = 0; cardIndex < GS60_Android_Main.applet.cardTotal; ++cardIndex) {
            GameApplet labelApp = GS60_Android_Main.applet;
            int role = labelApp.cardPileIds[cardIndex];
            int align;
            if (role == 0) {
                align = 0;
            } else if (role == 1) {
                align = 1;
            } else {
                align = 2;
            }

            int labelX;
            int labelY;
            int labelWidth;
            int labelHeight;
            if (labelApp.screenHeight < labelApp.screenHeight2) {
                labelX = labelApp.labelXPortrait[cardIndex];
                labelY = labelApp.labelYPortrait[cardIndex];
                labelWidth = labelApp.labelWidthPortrait[cardIndex];
                labelHeight = labelApp.labelHeightPortrait[cardIndex];
            } else {
                labelX = labelApp.labelXLandscape[cardIndex];
                labelY = labelApp.labelYLandscape[cardIndex];
                labelWidth = labelApp.labelWidthLandscape[cardIndex];
                labelHeight = labelApp.labelHeightLandscape[cardIndex];
            }

            if (labelApp.notAllowedFlags[cardIndex]) {
                // This label shows the rewarded offer amount
                StringBuffer offerText = new StringBuffer(1024).append(this.offerAmount);
                GameApplet textApp = GS60_Android_Main.applet;
                // The offer is written as plain digits with no separators, unlike the bankroll
                // count.
                drawLabel(textApp.labelFonts[cardIndex], textApp.labelColors[cardIndex], align, labelX, offerText.toString(), labelY, labelWidth, labelHeight);
            } else {
                drawLabel(labelApp.labelFonts[cardIndex], labelApp.labelColors[cardIndex], align, labelX, labelApp.cardLabelNames[cardIndex], labelY, labelWidth, labelHeight);
            }
        }

        // cardStackTotal decorative tiles, again placed from orientation-specific arrays.
        for (int tileIndex = 0; tileIndex < GS60_Android_Main.applet.cardStackTotal; ++tileIndex) {
            GameApplet tileApp = GS60_Android_Main.applet;
            int tileX;
            int tileY;
            int tileImage;
            if (tileApp.screenHeight < tileApp.screenHeight2) {
                tileX = tileApp.cardDepthsX[tileIndex];
                tileY = tileApp.cardDepthsY[tileIndex];
                tileImage = tileApp.cardGroupsA[tileIndex];
            } else {
                tileX = tileApp.cardDepthsX2[tileIndex];
                tileY = tileApp.cardDepthsY2[tileIndex];
                tileImage = tileApp.cardGroupsB[tileIndex];
            }

            // Subtracts 1 because layout image numbers are 1-based while drawTile takes the array
            // index.
            drawTile(tileImage - 1, tileX, tileY);
        }

        // A pending ad flagged on adManager is shown after the store contents are drawn.
        if (GS60_Android_Main.applet.adManager.hasPendingFlag) {
            GS60_Android_Main.applet.showPendingAd();
        }

        if (showFailDialog) {
            // When busy2 is set, showMessageAlert is given fbAccessToken instead of the generic
            // network alert; the generic alert appears only if gs60_android_main exists.
            if (GS60_Android_Main.applet.busy2.get()) {
                GS60_Android_Main.applet.showMessageAlert(GS60_Android_Main.applet.fbAccessToken);
            } else if (GS60_Android_Main.gs60_android_main != null) {
                GS60_Android_Main.gs60_android_main.createAlert(0, "Coin Store", "Failed to load coin store data. Please check your network connection and try again.", "Okay", 0, 0, 0, null, 0, 0, 0, null, 0, 0, 0);
            }

            // The store is left whenever a product price was missing, whichever alert was shown.
            GS60_Android_Main.applet.showScreen(this.returnScreen);
        }

        // The achievement overlay is drawn last so it sits above the store, then the draw mode
        // saved at the start is restored before updateBuffer.
        GS60_Android_Main.applet.achievementTracker.draw();
        GS60_Android_Main.applet.setDrawMode(savedState, true);
        GS60_Android_Main.applet.updateBuffer();
        this.checkCommercialBreak();
    }

    @Override
    public final void onTick(int wparam) {
        this.resetIdleTimer();
        GS60_Android_Main.applet.updateTimer();
        int offer;
        // wparam 1 prepares the store as it opens: the buy-coin layout, the offer amount and the
        // open analytics events.
        if (wparam == 1) {
            GS60_Android_Main.applet.loadBuyCoinLayout();
            offer = GS60_Android_Main.applet.slotValue(47);
            this.offerAmount = offer;
            // Zero or negative slot values fall back to 100; e.g. slotValue(47) returning -5
            // leaves offerAmount at 100.
            if (offer <= 0) {
                this.offerAmount = 100;
            }

            boolean notEnough = this.notEnoughCoins;
            if (notEnough) {
                com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:opened", "feature", "store");
                event.i("reason", "not_enough_coins");
                event.i("sale_mechanic", "buy_menu");
                event.c();
            } else {
                com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:opened", "feature", "store");
                event.i("reason", "by_user");
                event.i("sale_mechanic", "buy_menu");
                event.c();
            }

            // The rewarded offer pop-up is logged with adManager.getAdState() as ads_ready.
            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "pop-up:opened", "feature", "game");
            event.i("popup_type", "rewarded_CS_offer");
            event.h(GS60_Android_Main.applet.adManager.getAdState(), "ads_ready");
            event.c();
        }

        // deckCount 1 marks menu music as playing; any other value stops the current music and
        // starts /menu_music, so reopening the store does not restart music that is already
        // playing.
        offer = GS60_Android_Main.applet.deckCount;
        if (offer != 1) {
            GS60_Android_Main.applet.soundPlayer.stopMusic();
            GS60_Android_Main.applet.deckCount = 1;
            GS60_Android_Main.applet.soundPlayer.playMusic("/menu_music");
        }
    }

    @Override
    public final void onBack(int x) {

        // Back input reaches only the achievement tracker, and only while it is active; otherwise
        // this screen ignores it.
        if (GS60_Android_Main.applet.achievementTracker.isActive()) {
            GS60_Android_Main.applet.achievementTracker.forwardInput(x);
        }

    }

    /**
     * Draws buttonImages[index] at a layout position, sized by widthScale and heightScale rather
     * than xScale. Example: a 200 by 100 image at widthScale 8192 (0.5) is drawn 100 by 50.
     */
    public final void drawTile(int index, int x, int y) {
        ImageAsset tile = GS60_Android_Main.applet.buttonImages[index];
        int imgWidth = tile.width;
        int imgHeight = tile.height;
        x = toScreenX(x);
        y = toScreenY(y);
        int scaledWidth = (int) ((long) (imgWidth << 14) * widthScale >> 14) >> 14;
        int scaledHeight = (int) ((long) (imgHeight << 14) * heightScale >> 14) >> 14;
        GS60_Android_Main.applet.renderer.drawClippedQuad(GS60_Android_Main.applet.buttonImages[index], x << 14, y << 14, x + scaledWidth << 14, y << 14, x << 14, y + scaledHeight << 14, x + scaledWidth << 14, y + scaledHeight << 14, 0, 0, imgWidth << 14, imgHeight << 14, 16777215);
    }

    public final void drawLabel(int font, int color, int align, int x, String str, int y, int width, int height) {
        // Font and colour are applied before the text is placed; the box is positioned by
        // toScreenX/Y and scaled by xScale in both directions.
        GameApplet.drawFlashByIndex(font, color);
        x = toScreenX(x);
        y = toScreenY(y);
        int scale = xScale;
        // (width << 14) * scale >> 14 >> 14 equals width * scale / 16384; 100 units at xScale
        // 24576 give 150.
        int scaledWidth = (int) ((long) (width << 14) * scale >> 14) >> 14;
        int scaledHeight = (int) ((long) (height << 14) * scale >> 14) >> 14;
        GS60_Android_Main.applet.drawText(x, y, scaledWidth, scaledHeight, str, align);
    }

    /**
     * When screenHeight exceeds screenHeight2, refWidth in layout units lands at the centre
     * screenHeight / 2; e.g. x = refWidth + 100 at xScale 16384 gives screenHeight / 2 + 100.
     */
    public final int toScreenX(int x) {
        if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2) {
            x = (int) ((long) (x - GS60_Android_Main.applet.refWidth << 14) * xScale >> 14) >> 14;
            return GS60_Android_Main.applet.screenHeight / 2 + x;
        } else {
            x = (int) ((long) (x << 14) * xScale >> 14) >> 14;
            // Otherwise x is scaled from 0 and shifted left by half of how far the scaled
            // overlayImageC width exceeds screenHeight, centring that image: a scaled width of
            // 1200 on 1080 shifts by 60, and a narrower image shifts right.
            int originXScaled = (int) ((long) (GS60_Android_Main.applet.overlayImageC.width << 14) * widthScale >> 14) >> 14;
            return x - (originXScaled - GS60_Android_Main.applet.screenHeight) / 2;
        }
    }

    /**
     * Mirrors toScreenX for the vertical axis with the test reversed: when screenHeight is below
     * screenHeight2, refWidth is placed at screenHeight2 / 2.
     */
    public final int toScreenY(int y) {
        if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) {
            y = (int) ((long) (y - GS60_Android_Main.applet.refWidth << 14) * yScale >> 14) >> 14;
            return GS60_Android_Main.applet.screenHeight2 / 2 + y;
        } else {
            y = (int) ((long) (y << 14) * yScale >> 14) >> 14;
            // Otherwise y is centred on coinStoreBg's scaled height; onUpdate loads coinStoreBg
            // only when screenHeight exceeds screenHeight2.
            int originBottomScaled = (int) ((long) (GS60_Android_Main.applet.coinStoreBg.height << 14) * widthScale >> 14) >> 14;
            return y - (originBottomScaled - GS60_Android_Main.applet.screenHeight2) / 2;
        }
    }

    /**
     * Releases the tiles of both orientations' backgrounds, the bankroll box and the first
     * buttonImageCount button images, skipping nulls, while the ImageAsset objects stay assigned;
     * onKeyDown calls it for key 1.
     */
    public final void releaseImages() {
        // Landscape / portrait wallpaper variants
        if (GS60_Android_Main.applet.coinStoreBg != null) {
            GS60_Android_Main.applet.coinStoreBg.releaseTiles();
        }
        if (GS60_Android_Main.applet.overlayImageA != null) {
            GS60_Android_Main.applet.overlayImageA.releaseTiles();
        }
        if (GS60_Android_Main.applet.overlayImageB != null) {
            GS60_Android_Main.applet.overlayImageB.releaseTiles();
        }
        if (GS60_Android_Main.applet.overlayImageC != null) {
            GS60_Android_Main.applet.overlayImageC.releaseTiles();
        }

        // Bankroll box image
        if (this.bankrollBox != null) {
            this.bankrollBox.releaseTiles();
        }

        // Button tile images
        if (GS60_Android_Main.applet.buttonImages != null) {
            for (int i = 0; i < GS60_Android_Main.applet.buttonImageCount; i++) {
                ImageAsset btn = GS60_Android_Main.applet.buttonImages[i];
                if (btn != null) {
                    btn.releaseTiles();
                }
            }
        }
    }
}
