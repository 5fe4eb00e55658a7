/*
 * Takes a snapshot of consent values from the app's default SharedPreferences and compares
 * snapshots. fromPreferences reads the five IAB TCF keys into a new instance, using 0 for absent
 * integers and an empty string for absent strings. sameAs compares two snapshots field by field,
 * so a fresh snapshot can be checked against an earlier one for any change.
 */
package com.renririo.tripeaks.solitaire;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public final class GdprConsent
{
	public static GdprConsent fromPreferences(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int gdprApplies = prefs.getInt("IABTCF_gdprApplies", 0);
		String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
		String legitimateInterests = prefs.getString("IABTCF_PurposeLegitimateInterests", "");
		int cmpSdkId = prefs.getInt("IABTCF_CmpSdkID", 0);
		int cmpSdkVersion = prefs.getInt("IABTCF_CmpSdkVersion", 0);
		GdprConsent consent = new GdprConsent();
		consent.gdprApplies = gdprApplies;
		consent.purposeConsents = purposeConsents;
		consent.legitimateInterests = legitimateInterests;
		consent.cmpSdkId = cmpSdkId;
		consent.cmpSdkVersion = cmpSdkVersion;
		return consent;
	}

	public final boolean sameAs(GdprConsent other)
	{
		// The same instance is equal at once; otherwise all five fields must match, with the
		// strings compared by content.
		if (this == other)
			return true;
		if (this.gdprApplies != other.gdprApplies
		|| !(this.purposeConsents.equals(other.purposeConsents))
		|| !(this.legitimateInterests.equals(other.legitimateInterests))
		|| this.cmpSdkId != other.cmpSdkId
		|| this.cmpSdkVersion != other.cmpSdkVersion) {
			return false;
		} else {
			return true;
		}
	}

	public int gdprApplies;
	public String purposeConsents;
	public String legitimateInterests;
	public int cmpSdkId;
	public int cmpSdkVersion;
}
