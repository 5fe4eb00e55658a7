/*
 * Receives instance ID token refresh callbacks and does nothing with them.
 */
package com.renririo.tripeaks.solitaire;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GS60_Android_InstanceIDListenerService extends InstanceIDListenerService {
	@Override
	public void onTokenRefresh()
	{
	}
}
