/*
 * Identifies the device and app to a game server through request headers, reports a cached coarse
 * network type, and runs one blocking HTTP request per fetch call, returning a numeric status
 * code. addHeaders fills a caller's Hashtable with a persisted hardware id, software ids, the OS
 * level and A/B-test values. fetch sends whatever is in requestHeaders, uploads requestBody if one
 * is set, and stores a 200 response either in responseBody or in a named file in the app's files
 * directory. The static deviceId and networkType caches are shared by all instances, and each
 * instance's idle flag allows only one request at a time.
 */
package com.renririo.tripeaks.solitaire;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.google.common.collect.gi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;

public final class NetConnector {

	/**
	 * -1 means no cached value, and getNetworkType resets it to -1 once the cache ages out.
	 */
	public static int networkType = -1;
	/**
	 * tickCount value at the last real connectivity query.
	 */
	public static int lastNetworkCheck;
	
    /**
     * Null until addHeaders first resolves it, then reused for the rest of the process.
     */
    public static String deviceId;
    public static void addHeaders(Hashtable headers) {
        headers.put("Gs60-Userid", "" + GS60_Android_Main.applet.lastStatus);            
        // The lookup works on a local copy, so the static field is written only once the whole
        // lookup has finished.
        String deviceId = NetConnector.deviceId;
        // The lookup order is the stored Generated_HWID file, then "A:1:" plus ANDROID_ID, then
        // "A:3:" plus a random UUID; a newly made id is written to that file so later runs read it
        // back.
        if (deviceId == null) {
            File generatedHWIDFile = new File(GS60_Android_Main.gs60_android_main.getFilesDir(), "Generated_HWID");
            try {
                RandomAccessFile raf = new RandomAccessFile(generatedHWIDFile, "r");
                // The whole file content, sized by its length cast to int, becomes the id.
                byte[] bytes = new byte[(int) raf.length()]; // read file into bytes[]
                raf.readFully(bytes);
                raf.close();
                deviceId = new String(bytes);
            }
            catch(Exception e) {
                String android_id = Settings.Secure.getString(GS60_Android_Main.gs60_android_main.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (android_id != null)
                    deviceId = ("A:1" + ":") + android_id;
                if (deviceId == null) {
                    deviceId = "A:3" + ":" + UUID.randomUUID().toString();
                }
                // A failed write is ignored; the id is still cached in memory for this process.
                try {
                    FileOutputStream fos = new FileOutputStream(generatedHWIDFile);
                    fos.write(deviceId.getBytes());
                    fos.close();
                }
                catch(Exception e2) {
                }
            }
            NetConnector.deviceId = deviceId;
        }
        if (deviceId != null) {
            headers.put("Gs60-Hwid", deviceId);
        }
        // Swid values 0 and 1 are joined with a hyphen.
        headers.put("Gs60-Swid", GS60_Android_Main.applet.getSwidOrLoad(0) + "-" + GS60_Android_Main.applet.getSwidOrLoad(1));
        headers.put("Gs60-Keychain-Swid", GS60_Android_Main.keychain_swid);
        headers.put("Gs60-Reverse-Url", "com.renririo.tripeaks.solitaire");
        {
            // Stays 0 if reading SDK_INT throws.
            int os = 0;
            try {
                os = Build.VERSION.SDK_INT;
            } catch (Exception e) {
            }
            headers.put("Gs60-Os-Major", "" + os);
        }
        // Builds a comma-separated list of the first abTestCount values; for example, values {3,
        // 7} with a count of 2 give "3,7", and a count of 0 gives an empty string.
        StringBuffer abMgrValues = new StringBuffer(1024);
        if (GS60_Android_Main.applet.abTestCount > 0) {
            for(int i = 0; i < GS60_Android_Main.applet.abTestCount; i++) {
                if (i > 0) {
                    abMgrValues.append(",");
                }
                abMgrValues.append(GS60_Android_Main.applet.abTestValues[i]);
            }
        }
        headers.put("Gs60-Ab-Mgr-Values", abMgrValues.toString());        
    }	
	
	/* 0: no connection, 1: mobile, 2: wifi or ethernet; cached for 2000 ticks */
	public static int getNetworkType() {
		final int nowLoops = GS60_Android_Main.applet.tickCount;
		// The cache expires when ticks move more than 2000 past the last check or go backwards;
		// with a last check of 5000, a tick of 7001 or 4000 forces a new query.
		if (nowLoops - lastNetworkCheck < 0 || nowLoops - lastNetworkCheck > 2000) {
			networkType = -1;
		}
		if (networkType >= 0)
			return networkType;
		lastNetworkCheck = nowLoops;
		ConnectivityManager connectivityManager = (ConnectivityManager) GS60_Android_Main.gs60_android_main.getSystemService(Context.CONNECTIVITY_SERVICE);
		int val = 0;
		NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
		if (allNetworkInfo != null)
		for(NetworkInfo i : allNetworkInfo) {
			if ("WIFI".equalsIgnoreCase(i.getTypeName())) {
				if (i.isConnected()) {
					val = 2;
				}
			} else if ("ETHERNET".equalsIgnoreCase(i.getTypeName())) {
				if (i.isConnected()) {
					val = 2;
				}
			} else if ("MOBILE".equalsIgnoreCase(i.getTypeName())) {
				if (i.isConnected() && val == 0) {
					val = 1;
				}
			}
		}
		networkType = val;
		return val;		
	}	
	
	
	/**
	 * fetch runs only while this is true; because a boolean field starts false, it must be set to
	 * true before the first fetch, or fetch returns 2.
	 */
	public boolean						idle;
	public HttpURLConnection	connection;
	/**
	 * Number of response bytes read by the last fetch.
	 */
	public int					bytesRead;
	public final Hashtable		requestHeaders = new Hashtable();

	public byte[]				responseBody;
	public byte[]				requestBody;
	public int							retryCount;
	public String						tag;
	public String						url;
	public boolean						keepAlive;
	
	
	/**
	 * Runs the request on the calling thread. It returns 0 on success; 2 when busy; -3 when no
	 * connection object exists; -12 to -16 for the upload stage that failed; -10 when no response
	 * code could be read; -7 for 404; 4 when there is no input stream; 5 when a temp file can't be
	 * created or closed or the rename fails; 7 for a body of 3 bytes or fewer; and -8 for a read
	 * exception. Any other HTTP status is returned as is, except those between -20 and 20, which
	 * become -11.
	 */
	public final int fetch(String storeIntoChecksumFile) {
		int idRes;
		if (idle) {
			idle = false;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(45*1000);
				connection.setReadTimeout(30*1000);
				Hashtable rh = requestHeaders;
				for(Enumeration iter = rh.keys();iter.hasMoreElements();) {
					String key = (String) iter.nextElement();
					// A caller-supplied Connection header is never forwarded.
					if (key.equals("Connection"))
						continue;
					connection.setRequestProperty(key, (String) rh.get(key));
				}
				// Headers are cleared once applied, so each request needs them filled again.
				rh.clear();
			} catch (Exception e) {
				GS60_Android_Application.Loge("GS60", "NET: Exception: " + e.getMessage() + " in Connector.open(" + url + ");");
			}
			if (connection == null) {
				idRes = -3;
			} else {
				int stage;
				if (requestBody != null) {
					// negative stage tells where the upload failed
					stage = -12;
					try {
						connection.setUseCaches(false);
						connection.setDoOutput(true);
						connection.setDoInput(true);
						stage = -13;
						connection.setFixedLengthStreamingMode(requestBody.length);
						connection.setRequestProperty("Content-Length", "" + requestBody.length);
						stage = -14;
						connection.connect();
						OutputStream os = connection.getOutputStream();
						stage = -15;
						os.write(requestBody);
						stage = -16;
						os.close();
						// requestBody is cleared only after a complete upload; after a failure it
						// is kept.
						requestBody = null;
						stage = 0;
					} catch (Throwable e) {
						GS60_Android_Application.Logd("GS60", "Net Exception: " + e + ", code:" + stage);
					}
					idRes = stage;
				} else {
					idRes = NETWORK_ERROR_OK;
				}
				if (idRes == NETWORK_ERROR_OK) {
					bytesRead = 0;
					// -10 stays as the result if getResponseCode throws.
					idRes = -10;
					try {
						int responseCode = connection.getResponseCode();
						InputStream is = null;
						switch (responseCode) {
						case 200:
							try {
								is = connection.getInputStream();
							} catch (IOException e) {
							}
							if (is == null) {
								idRes = 4;
								break;
							}
							try {
								// The old destination file is deleted before downloading, so a
								// failed download leaves no stale copy behind.
								if (storeIntoChecksumFile != null)
									GS60_Android_Main.gs60_android_main.deleteFile(storeIntoChecksumFile);
							} catch (Exception e) {
							}
							connection.getContentLength();
							responseBody = null;
							bytesRead = 0;
							// 5 stays as the result when the final rename fails.
							idRes = 5;
							ByteArrayOutputStream bytes = null;
							FileOutputStream file = null;
							File fileToWrite = null;
							stage = 0;
							try {
								if (storeIntoChecksumFile != null) {
									File cacheDirecotry = GS60_Android_Main.gs60_android_main.getCacheDir();
									try {
										// The download goes to a temp file in the cache directory
										// and is renamed into place only on success.
										fileToWrite = File.createTempFile("gs60_net__", ".tmp", cacheDirecotry);
									} catch (IOException e) {
										GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_net__****.tmp for: " + storeIntoChecksumFile);
										stage = 5;
									}
									if (stage == 0)
										file = new FileOutputStream(fileToWrite);
								} else {
									bytes = new ByteArrayOutputStream();
								}
								if (stage == 0) {
									byte[] buffer = new byte[4096];
									int n = 0;
									// Reads in 4096-byte chunks into either the memory buffer or
									// the temp file, yielding the thread after each chunk.
									while(-1 != (n = is.read(buffer))) {
										bytesRead += n;
										if (bytes != null)
											bytes.write(buffer, 0, n);
										else
											file.write(buffer, 0, n);
										Thread.yield();
									}
								}
								if (stage != 9) {
									if (bytes != null)
										responseBody = bytes.toByteArray();
									// too short to be a valid response
									if (bytesRead <= 3)
										stage = 7;
								}
							} catch (Exception e) {
								stage = -8;
							} finally {
								if (file != null) {
									try {
										file.close();
									} catch (Exception e) {
										stage = 5;
									}
								}
							}
							// On any failure, the temp file is removed, responseBody is cleared,
							// and the stage code becomes the result.
							if (stage != 0) {
								try {
									if (storeIntoChecksumFile != null) {
										if (fileToWrite != null)
											fileToWrite.delete();
									}
								} catch (Exception e) {
								}
								responseBody = null;
								idRes = stage;
							} else if (storeIntoChecksumFile != null) {
								// getFileStreamPath resolves the name inside the app's files
								// directory.
								File dest = GS60_Android_Main.gs60_android_main.getFileStreamPath(storeIntoChecksumFile);
								boolean destExists = dest.exists();
								boolean renameResult = fileToWrite.renameTo(dest);
								// After a successful rename the temp path no longer exists, so
								// this removes the temp file only when the rename failed.
								fileToWrite.delete();
								if (!renameResult) {
									gi.u(new StringBuilder("NET: Failed to rename file from ").append(fileToWrite.getPath())
											.append(" to ").append(storeIntoChecksumFile).append(" exist: "), destExists, "GS60");
								} else {
									idRes = stage;
								}
							} else {
								idRes = stage;
							}
							if (is != null)
								try {
									is.close();
								} catch (IOException e) {
								}
							// Makes sure no partial or outdated file remains under the destination
							// name after any non-zero result.
							if (storeIntoChecksumFile != null && idRes != NETWORK_ERROR_OK) {
								try {
									GS60_Android_Main.gs60_android_main.deleteFile(storeIntoChecksumFile);
								} catch (Exception e) {
								}
								responseBody = null;
							}
							break;
						case 404:
							idRes = -7;
							break;
						default:
							idRes = responseCode;
							// For example, 500 is returned as 500, but an out-of-range status such
							// as 0 becomes -11, so it can't be confused with the internal codes.
							if (responseCode >= -20 && responseCode <= 20)
								idRes = -11;
						}
					}  catch (IOException e) {
						// no response code: idRes stays -10
					}
					if (storeIntoChecksumFile == null && idRes == NETWORK_ERROR_OK) {
						String res = new String(responseBody, 0, bytesRead);
					}
				}
				try {
					// Each request uses a fresh connection, so it is dropped here and a new one is
					// opened on the next fetch.
					connection.disconnect();
				} catch (Exception e) {
				}
				connection = null;
			}
			// idle is restored on every path through a started request, including failures.
			idle = true;
		}
		else
			idRes = 2; // a request is already running
		return idRes;
	}
	
	/**
	 * Shared success code for the upload stage, the download stage and the final result.
	 */
	static final int	NETWORK_ERROR_OK				= 0;


}
