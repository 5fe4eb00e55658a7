// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform),
// which no registry here serves. Only the members the game calls. Whether consent is asked for
// follows debugGeography, as the real SDK's debug geography (ConsentDebugSettings) sets it for a
// test device: DISABLED (the default) is a device outside the EEA, where consent is not required:
// the consent information answers NOT_REQUIRED, loadAndShowConsentFormIfRequired shows nothing and
// answers with no error, and showPrivacyOptionsForm shows nothing and answers with a FormError
// (there are no privacy options to show). EEA is a device inside it: privacy options are REQUIRED,
// the consent status is REQUIRED until a consent form has been dismissed (then OBTAINED, for this
// process), and each form shows as a dialog over the activity (its title and a Close button, no
// choices: the consent choices the game reads, IABTCF_* in the default preferences, stay as they
// are), which answers with no error once it is dismissed (Close or Back). Answers are posted to
// the main Looper, as the real ones come asynchronously.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    /** The error code of a form call that has nothing to show. */
    private static final int INVALID_OPERATION = 3;

    /** ConsentDebugSettings.DebugGeography's values: no debug geography, and the EEA. */
    public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
    public static final int DEBUG_GEOGRAPHY_EEA = 1;

    /** The setting: where the device counts as being (the start's -Dgeography=EEA sets the EEA). */
    public static int debugGeography = DEBUG_GEOGRAPHY_DISABLED;

    /** getConsentStatus's values. */
    private static final int CONSENT_NOT_REQUIRED = 1;
    private static final int CONSENT_REQUIRED = 2;
    private static final int CONSENT_OBTAINED = 3;

    private static ConsentInformation consentInformation;
    private static boolean consentObtained;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new DeviceConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(final Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (debugGeography == DEBUG_GEOGRAPHY_EEA && !consentObtained) {
                    showForm(activity, "Consent", listener);
                } else {
                    listener.onConsentFormDismissed(null);
                }
            }
        });
    }

    public static void showPrivacyOptionsForm(final Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (debugGeography == DEBUG_GEOGRAPHY_EEA) {
                    showForm(activity, "Privacy options", listener);
                } else {
                    listener.onConsentFormDismissed(new FormError(INVALID_OPERATION, "Privacy options form is not required."));
                }
            }
        });
    }

    /** A form as a dialog: once dismissed, consent counts as obtained and the listener is answered. */
    private static void showForm(Activity activity, String title, final ConsentForm.OnConsentFormDismissedListener listener) {
        AlertDialog form = new AlertDialog.Builder(activity).setTitle(title).setPositiveButton("Close", null).create();
        form.setOnDismissListener(dialog -> {
            consentObtained = true;
            listener.onConsentFormDismissed(null);
        });
        form.show();
    }

    /** The consent state of this device, as debugGeography places it. */
    private static final class DeviceConsentInformation implements ConsentInformation {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                final OnConsentInfoUpdateSuccessListener onSuccess,
                OnConsentInfoUpdateFailureListener onFailure) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onSuccess.onConsentInfoUpdateSuccess();
                }
            });
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return debugGeography == DEBUG_GEOGRAPHY_EEA ? PrivacyOptionsRequirementStatus.REQUIRED
                    : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }

        @Override
        public int getConsentStatus() {
            if (debugGeography != DEBUG_GEOGRAPHY_EEA) {
                return CONSENT_NOT_REQUIRED;
            }
            return consentObtained ? CONSENT_OBTAINED : CONSENT_REQUIRED;
        }
    }
}
