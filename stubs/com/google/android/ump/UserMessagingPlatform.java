// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform),
// which no registry here serves. Only the members the game calls; consent is never required here:
// the consent information answers NOT_REQUIRED, loadAndShowConsentFormIfRequired shows nothing and
// answers with no error, and showPrivacyOptionsForm shows nothing and answers with a FormError
// (there are no privacy options to show). Answers are posted to the main Looper, as the real ones
// come asynchronously.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    /** The error code of a form call that has nothing to show. */
    private static final int INVALID_OPERATION = 3;

    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new NotRequiredConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(new FormError(INVALID_OPERATION, "Privacy options form is not required."));
            }
        });
    }

    /** The one consent state here: nothing to ask. */
    private static final class NotRequiredConsentInformation implements ConsentInformation {
        /** getConsentStatus's value for "consent not required". */
        private static final int CONSENT_NOT_REQUIRED = 1;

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
            return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }

        @Override
        public int getConsentStatus() {
            return CONSENT_NOT_REQUIRED;
        }
    }
}
