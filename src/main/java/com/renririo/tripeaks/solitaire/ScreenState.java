/*
 * Keeps terms and privacy consent state: a saved and a current version number, plus a flag for
 * whether the first-time agreement is still needed, stored in gs60_gdpr.sav. The constructor loads
 * that file, and save writes the same layout back through a temp file. An alert or claimed prompt
 * is due only while currentVersion differs from savedVersion. showConsentAlert and tryClaimPrompt
 * set alertShown or inProgress so each fires once. syncVersion clears both flags and copies
 * currentVersion into savedVersion, which ends the cycle until setLatestVersion changes
 * currentVersion again.
 */
package com.renririo.tripeaks.solitaire;

import com.google.common.collect.gi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ScreenState {
    public int currentVersion;
    /**
     * Stored on disk inverted: the file holds true when agreement is not needed.
     */
    public boolean needsAgreement;
    public int savedVersion;
    /**
     * Neither this nor alertShown is written by save, and the constructor resets both.
     */
    public boolean inProgress = false;
    public boolean alertShown = false;
    
    public ScreenState(final boolean isNewInstall) {
        BufferedInputStream is = null;
        try {
            final String fname = "gs60_gdpr.sav";
            is = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput(fname));
            final GameApplet applet = GS60_Android_Main.applet;
            applet.getClass();
            // A save whose header byte is not 1 is ignored
            if (GameApplet.readByte(is) != 1) {
                is.close();
                is = null;
            }
        }
        catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                }
                catch (Exception ignored) {}
            }
            is = null;
        }
        // The field order matches save: a leading int that is read and discarded, savedVersion,
        // currentVersion, then the inverted agreement flag. A failure stops at that read, and the
        // later fields keep their defaults of 0 or false.
        try {
            final GameApplet applet2 = GS60_Android_Main.applet;
            applet2.getClass();
            GameApplet.readInt(is);
            final GameApplet applet3 = GS60_Android_Main.applet;
            applet3.getClass();
            this.savedVersion = GameApplet.readInt(is);
            final GameApplet applet4 = GS60_Android_Main.applet;
            applet4.getClass();
            this.currentVersion = GameApplet.readInt(is);
            final GameApplet applet5 = GS60_Android_Main.applet;
            applet5.getClass();
            this.needsAgreement = !GameApplet.readBoolean(is);
        }
        catch (Exception ex) {}
        if (is != null) {
            try {
                is.close();
            }
            catch (Exception ex2) {}
        }
        // currentVersion 0 means no usable version was loaded. Both branches set it to 1. Only an
        // existing install also clears needsAgreement, so if the versions differ it gets the
        // updated-terms alert instead of the Agree alert. Saving here writes this starting state
        // at once.
        if (this.currentVersion == 0) {
            if (isNewInstall) {
                this.currentVersion = 1;
            }
            else {
                this.currentVersion = 1;
                this.needsAgreement = false;
            }
            this.save();
        }
        this.inProgress = false;
        this.alertShown = false;
    }
    
    /**
     * Marks the current version as accepted; afterwards showConsentAlert and tryClaimPrompt do
     * nothing until currentVersion changes.
     */
    public final void syncVersion() {
        this.alertShown = false;
        this.inProgress = false;
        this.savedVersion = this.currentVersion;
        this.save();
    }
    
    public final void showConsentAlert() {
        // Shows at most one alert per pending version. It is skipped while a prompt is claimed,
        // once an alert was already shown, or when the versions match.
        if (this.inProgress) {
            return;
        }
        if (this.alertShown) {
            return;
        }
        if (this.currentVersion == this.savedVersion) {
            return;
        }
        this.alertShown = true;
        // A pending first-time agreement gets the Agree text and is used up here; otherwise the
        // updated-terms text is shown.
        if (this.needsAgreement) {
            this.needsAgreement = false;
            final GS60_Android_Main gs60_android_main = GS60_Android_Main.gs60_android_main;
            if (gs60_android_main != null) {
                final String body = "By tapping \"Agree\" you indicate your acceptance and acknowledgement (respectively) of Example Studio's {push c=109,141,230;cf=186,202,248;menu=-33;hs=999}Terms of Service{pop} and {push c=109,141,230;cf=186,202,248;menu=-34;hs=998}Privacy Policy{pop}.";
                final int n2 = 0;
                gs60_android_main.createAlert(n2, null, body, "Agree", n2, n2, -32, null, n2, n2, n2, null, n2, n2, n2);
            }
        }
        else {
            final GS60_Android_Main gs60_android_main2 = GS60_Android_Main.gs60_android_main;
            if (gs60_android_main2 != null) {
                final String body = "Please read our updated {push c=109,141,230;cf=186,202,248;menu=-33;hs=999}Terms of Service{pop} and {push c=109,141,230;cf=186,202,248;menu=-34;hs=998}Privacy Policy{pop}. By clicking the \"Got it!\" button below, you agree to the Terms of Service and acknowledge that the Privacy Policy applies.";
                final int n3 = 0;
                gs60_android_main2.createAlert(n3, null, body, "Got it!", n3, n3, -32, null, n3, n3, n3, null, n3, n3, n3);
            }
        }
    }
    
    /**
     * Example: with current and saved both 1 (or both 3), setLatestVersion(5) makes only current 5,
     * so the updated-terms alert is pending.
     */
    public final void setLatestVersion(final int newVersion) {
        // b ends true only when current and saved are equal and both 1, which forces a save even
        // if newVersion is unchanged; with 3 and 3 and newVersion 3, nothing is written.
        boolean b = this.currentVersion == this.savedVersion;
        if (b) {
            final boolean b2 = this.currentVersion == 1;
            b = b2;
        }
        boolean b3 = b;
        if (this.currentVersion != newVersion) {
            this.currentVersion = newVersion;
            b3 = true;
        }
        if (b3) {
            this.save();
        }
    }
    
    // Writes to a temp file in the cache dir, then moves it over the save file
    public final void save() {
        BufferedOutputStream os = null;
        File createTempFile = null;
        // Set by any write, flush or close failure; it blocks the rename, so a partial file never
        // replaces the save.
        boolean writeFailed = false;
        try {
            final File file = GS60_Android_Main.gs60_android_main.getCacheDir();
            try {
                createTempFile = File.createTempFile("gs60_loadsave__", ".tmp", file);
            }
            catch (IOException ex) {
                GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_loadsave__****.sav for: gs60_gdpr.sav");
                createTempFile = null;
            }
            if (createTempFile != null) {
                final BufferedOutputStream tempStream = new BufferedOutputStream(new FileOutputStream(createTempFile));
                final GameApplet applet = GS60_Android_Main.applet;
                applet.getClass();
                GameApplet.writeByte(tempStream, 1);
                os = tempStream;
            }
        }
        catch (Exception value3) {
            gi.y(value3, new StringBuilder("Exception save opening: gs60_gdpr.sav exception: "), "GS60");
        }
        // The record mirrors what the constructor reads: header byte 1 above, then int 1,
        // savedVersion, currentVersion and !needsAgreement. If no temp file was created, os stays
        // null and the flush, close and rename below are skipped.
        try {
            final GameApplet applet2 = GS60_Android_Main.applet;
            applet2.getClass();
            GameApplet.writeInt(os, 1);
            final GameApplet applet3 = GS60_Android_Main.applet;
            final int fieldRecordValue = this.savedVersion;
            applet3.getClass();
            GameApplet.writeInt(os, fieldRecordValue);
            final GameApplet applet4 = GS60_Android_Main.applet;
            final int fieldRecordValue2 = this.currentVersion;
            applet4.getClass();
            GameApplet.writeInt(os, fieldRecordValue2);
            final GameApplet applet5 = GS60_Android_Main.applet;
            boolean b;
            if (!this.needsAgreement) {
                b = true;
            }
            else {
                b = false;
            }
            applet5.getClass();
            GameApplet.writeBoolean(os, b);
        }
        catch (Exception ex2) {
            writeFailed = true;
        }
        // Flush and close come before the rename, so the bytes have been handed to the file before
        // it is moved over the save.
        if (os != null && createTempFile != null) {
            try {
                os.flush();
            }
            catch (Exception value) {
                writeFailed = true;
                gi.y(value, new StringBuilder("Exception flush: gs60_gdpr.sav exception: "), "GS60");
            }
            try {
                os.close();
            }
            catch (Exception value2) {
                writeFailed = true;
                gi.y(value2, new StringBuilder("Exception close: gs60_gdpr.sav exception: "), "GS60");
            }
            final File fileStreamPath = GS60_Android_Main.gs60_android_main.getFileStreamPath("gs60_gdpr.sav");
            final boolean exists = fileStreamPath.exists();
            // If a write failed or the rename fails the previous save is kept and the delete below
            // removes the leftover temp file. After a successful rename the delete finds nothing.
            if (!writeFailed && !createTempFile.renameTo(fileStreamPath)) {
                gi.u(new StringBuilder("Failed rename save temp file: ").append(createTempFile.getPath()).append(" to: ")
                        .append(fileStreamPath).append(" exist: "), exists, "GS60");
            }
            createTempFile.delete();
        }
    }
    
    /**
     * Uses the same gate as showConsentAlert, but only for a pending first-time agreement.
     * Claiming it clears needsAgreement and sets inProgress, so a second call returns false and
     * showConsentAlert stays silent until syncVersion resets inProgress.
     */
    public final boolean tryClaimPrompt() {
        if (!this.inProgress && !this.alertShown && this.currentVersion != this.savedVersion && this.needsAgreement) {
            this.needsAgreement = false;
            this.inProgress = true;
            return true;
        }
        return false;
    }
}
