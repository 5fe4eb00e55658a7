// Stand-in for play-services-iid's InstanceIDListenerService
// (com.google.android.gms:play-services-iid), which no registry here serves. Only what the game
// uses: the service it extends (GS60_Android_InstanceIDListenerService) and onTokenRefresh to
// override. The stand-in never calls onTokenRefresh (no Instance ID service runs here) and binds to
// nothing.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
