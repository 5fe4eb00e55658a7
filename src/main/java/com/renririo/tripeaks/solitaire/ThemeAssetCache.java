package com.renririo.tripeaks.solitaire;

/**
 * The theme assets (card backs, card fronts, backgrounds) that the settings screen and the card
 * picker draw from applet.themeImages, by the handle applet.indexOfStored gives for an asset id
 * (applet.textCache). Each is the store asset file of that id, as the picker names its own card
 * images: dl_rs_asset__<id>.jpg when AssetChecker lists it, otherwise rs_asset__<id>.jpg.
 */
public final class ThemeAssetCache {

    /** Makes sure applet.themeImages[handle] is loaded; a negative handle means none. */
    public final void preload(int handle) {
        GameApplet applet = GS60_Android_Main.applet;
        if (handle < 0) {
            return;
        }
        // The table grows to the highest handle asked for.
        if (applet.themeImages == null || applet.themeImages.length <= handle) {
            ImageAsset[] images = new ImageAsset[handle + 1];
            if (applet.themeImages != null) {
                System.arraycopy(applet.themeImages, 0, images, 0, applet.themeImages.length);
            }
            applet.themeImages = images;
        }
        String path = "dl_rs_asset__" + handle + ".jpg";
        if (!AssetChecker.contains(path)) {
            path = "rs_asset__" + handle + ".jpg";
        }
        applet.themeImages[handle] = GameApplet.reload(applet.themeImages[handle], path);
    }
}
