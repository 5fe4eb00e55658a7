package com.renririo.tripeaks.solitaire;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131951700;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951737;
        public static int facebook_app_id = 2131951867;
        public static int facebook_client_token = 2131951868;
        public static int facebook_content_provider = 2131951869;
        public static int facebook_custom_tab_activity_scheme = 2131951870;
        public static int fb_login_protocol_scheme = 2131951874;
        public static int gcm_defaultSenderId = 2131951877;
        public static int google_api_key = 2131951879;
        public static int google_app_id = 2131951880;
        public static int google_crash_reporting_api_key = 2131951881;
        public static int google_storage_bucket = 2131951882;
        public static int project_id = 2131952079;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017197;

        private style() {
        }
    }

    public static final class drawable {
        public static int firebase_notification_icon = 2131231136;
        public static int ic_onesignal_large_icon_default = 2131231211;
        public static int ic_stat_onesignal_default = 2131231218;
        public static int icon_app = 2131231219;
        public static int icon_notification = 2131231220;

        private drawable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132148229;
        public static int remote_config_defaults = 2132148230;

        private xml() {
        }
    }
}
