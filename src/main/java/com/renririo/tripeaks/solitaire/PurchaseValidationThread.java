/*
 * Runs off the UI thread, POSTing the signature and signed data as a form to the URL configured
 * under IAP_VALIDATE_URL. Markers in the response decide whether the outcome is validated, finally
 * rejected, or retryable. It then takes the main sync lock, turns purchaseState and the validation
 * flag into a result code, notifies partners, and posts exactly one PurchaseResultRunnable per
 * run.
 */
package com.renririo.tripeaks.solitaire;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONObject;

// Validates a purchase signature on the server and posts the result to the UI thread.
public final class PurchaseValidationThread extends Thread {
    public final BillingManager billingManager;
    public final String signature;
    public final String signedData;
    public final JSONObject purchaseData;
    public final boolean suppressReport;
    public final String purchaseKey;

    public PurchaseValidationThread(BillingManager billingmanager, String s, String s1,
                                    JSONObject json, String s2) {
        billingManager = billingmanager;
        signature = s;
        signedData = s1;
        purchaseData = json;
        suppressReport = false;
        purchaseKey = s2;
    }

    @Override
    public final void run() {
        // Becomes 1 only when the response holds the success marker.
        int validated = 0;
        int result = 1;
        boolean retryable;
        HttpURLConnection connection = null;
        try {
            // An empty or malformed configured URL throws here, leaving connection null.
            connection = (HttpURLConnection) new URL(GS60_Android_Main.applet.lookupValue("IAP_VALIDATE_URL", ""))
                    .openConnection();
        } catch (Exception exception) {
            // handled below as a failed connection
        }
        // No connection means no answer, so the outcome stays retryable.
        if (connection == null) {
            retryable = true;
        } else {
            try {
                byte body[] = ("app_ver=4.66.1&signature=" + signature + "&signed_data=" + signedData).getBytes();
                Hashtable hashtable = new Hashtable();
                // NetConnector.addHeaders fills the table with shared headers, which are copied
                // onto the request one by one.
                NetConnector.addHeaders(hashtable);
                Enumeration enumeration = hashtable.keys();
                while (enumeration.hasMoreElements()) {
                    String key = (String) enumeration.nextElement();
                    connection.setRequestProperty(key, (String) hashtable.get(key));
                }
                hashtable.clear();
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Iap-Provider", "google");
                connection.setUseCaches(false);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                // Fixed-length streaming needs the exact byte count, which also goes into
                // Content-Length below.
                connection.setFixedLengthStreamingMode(body.length);
                connection.setRequestProperty("Content-Length", "" + body.length);
                connection.connect();
                OutputStream outputstream = connection.getOutputStream();
                outputstream.write(body);
                outputstream.close();
                InputStream inputstream = connection.getInputStream();
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                byte buffer[] = new byte[1024];
                // Reads in 1 KB chunks until read returns -1, yielding between chunks.
                while (true) {
                    int read = inputstream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    bytearrayoutputstream.write(buffer, 0, read);
                    Thread.yield();
                }
                String response = new String(bytearrayoutputstream.toByteArray());
                // The success marker wins over the others; "retry=0~~~" means a final rejection.
                // Any other body, or an exception such as an HTTP error thrown by getInputStream,
                // stays retryable.
                if (response.indexOf("success=1~~~") >= 0) {
                    retryable = false;
                    validated = 1;
                } else if (response.indexOf("retry=0~~~") >= 0) {
                    retryable = false;
                } else {
                    retryable = true;
                }
            } catch (Exception exception) {
                retryable = true;
            }
            try {
                connection.disconnect();
            } catch (Exception exception) {
            }
        }

        // Reading the applet and reporting to partners happen under the shared lock.
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            GameApplet gameapplet = GS60_Android_Main.applet;
            // Without an applet, purchase manager or board layout, result 3 is posted and nothing
            // is reported.
            if (gameapplet == null || gameapplet.purchaseManager == null || gameapplet.boardLayout == null) {
                GS60_Android_Main.gs60_android_main.runOnUiThread(new PurchaseResultRunnable(this, 3, retryable));
                return;
            }
            try {
                // a failure before the success report leaves result 3
                result = 3;
                int state = purchaseData.getInt("purchaseState");
                String productId = purchaseData.getString("productId");
                // Example: validated 1 with purchaseState 0 gives result 1 and a success report.
                // validated 0 with state 1 gives 4. Any other final failure reports to partners
                // and keeps 3.
                if (validated == 0 || state != 0) {
                    if (state == 1) {
                        result = 4;
                    } else if (!retryable) {
                        GS60_Android_Main.gs60_android_main.reportMicrotransactionFailureToPartners(productId, 1);
                    }
                } else {
                    result = 1;
                    if (!suppressReport) {
                        GS60_Android_Main.gs60_android_main.reportMicrotransactionSuccessToPartners(productId, 1);
                    } else {
                        result = 2;
                    }
                }
            } catch (Exception exception) {
                GS60_Android_Application.Loge("GS60", "MtMgr: SSV: exception: " + exception.getMessage());
            } finally {
                // Posting in finally means a JSON error still yields one result, code 3.
                GS60_Android_Main.gs60_android_main.runOnUiThread(new PurchaseResultRunnable(this, result, retryable));
            }
        }
    }
}
