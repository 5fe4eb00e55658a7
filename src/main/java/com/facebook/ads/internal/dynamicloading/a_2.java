package com.facebook.ads.internal.dynamicloading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renririo.tripeaks.solitaire.GS60_Android_Application;
import com.renririo.tripeaks.solitaire.GS60_Android_Main;
import com.renririo.tripeaks.solitaire.ImageAsset;
import com.renririo.tripeaks.solitaire.MainThreadTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background work of the game (com.renririo.tripeaks.solitaire), kept under the name and package
 * its files use. The mode picks what run does:
 * <ul>
 * <li>2: the Adjust adid arrived before the applet existed (AdjustAdidCallback). It waits for the
 * applet and then hands the adid to the UI thread as the callback would have.</li>
 * <li>3: loads an image from a URL (ImageAsset.loadImage): downloads it, decodes it and uploads
 * the bitmap into target.</li>
 * </ul>
 */
public final class a_2 extends Thread {

    public final int mode;
    public final Object target;
    public final String data;

    public a_2(int mode, Object target, String data) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        if (this.mode == 2) {
            try {
                while (GS60_Android_Main.applet == null) {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                return;
            }
            GS60_Android_Main.gs60_android_main.runOnUiThread(new MainThreadTask(1, this.target, this.data));
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.data).openConnection();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            if (bitmap != null) {
                ((ImageAsset) this.target).uploadBitmap(bitmap);
            }
        } catch (Exception e) {
            GS60_Android_Application.Loge("GS60", "Image download failed: " + this.data + " exception: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
