/*
 * Carries a kind code plus a target and payload whose types depend on that code, and run
 * dispatches on the code. Touch events drive the game applet's drag handling, and a string is
 * stored as the applet url. Facebook Graph responses are applied or merged into a friend list, and
 * any other code fetches through the applet's card renderer and hands the result to a StatsWriter.
 * Touch handling and the save-data handoff both hold GS60_Android_Main.gs60_android_main.sync.
 */
package com.renririo.tripeaks.solitaire;

import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.facebook.GraphResponse;

import java.util.Iterator;

import org.json.JSONObject;

public final class MainThreadTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    /**
     * kind fixes the casts run makes. Kind 0 needs a GS60_Android_View target with a MotionEvent,
     * 1 a String payload, 2 a FacebookRequestCallback with a GraphResponse, 3 a
     * FacebookRequestCallback2 with a GraphResponse, and any other kind a StatsWriter with a
     * String. A mismatched pair throws ClassCastException in run.
     */
    public MainThreadTask(int kind, Object target, Object data)
    {
        this.kind = kind;
        this.target = target;
        this.payload = data;
    }

    @Override
    public final void run() {
        switch (this.kind)
        {
		case 2:
       		GS60_FacebookConnectMgr.applyResponse(((FacebookRequestCallback)this.target).session, (GraphResponse)this.payload);
       		break;
 
        case 3:
           	applyFriendsResponse();
           	break;

        default:
            sendSaveData();
            break;
            
        case 0:
			// The shared sync lock keeps touch-driven applet changes from interleaving with other
			// work under the same lock, such as the response handling in sendSaveData.
			synchronized(GS60_Android_Main.gs60_android_main.sync)
			{
				if(((GS60_Android_View)target).keyboard_shown)
				{
					if(((MotionEvent)payload).getAction() == MotionEvent.ACTION_UP)
					{
						int x=(int)((MotionEvent)payload).getX();
						int y=(int)((MotionEvent)payload).getY();
						// A tap inside the keyboard area toggles the soft keyboard.
						if(x>=((GS60_Android_View)target).keyboard_rect_x && y>=((GS60_Android_View)target).keyboard_rect_y && x<((GS60_Android_View)target).keyboard_rect_x+((GS60_Android_View)target).keyboard_rect_w && y<((GS60_Android_View)target).keyboard_rect_y+((GS60_Android_View)target).keyboard_rect_h)
						{
	                        InputMethodManager imm = (InputMethodManager)GS60_Android_Main.gs60_android_main.getSystemService(Context.INPUT_METHOD_SERVICE); 
	                         imm.toggleSoftInput(0, 0); 
						}
					}
				}
				else
				{
					// With no keyboard shown, touches become drags: down starts one, move updates
					// it and up ends it, each at the point the view converts to game coordinates.
					int x=(int)((MotionEvent)payload).getX();
					int y=(int)((MotionEvent)payload).getY();
					switch(((MotionEvent)payload).getAction())
					{
					case MotionEvent.ACTION_DOWN:
						if(GS60_Android_Main.applet!=null) GS60_Android_Main.applet.startDrag(((GS60_Android_View)target).convertTouchX(x), ((GS60_Android_View)target).convertTouchY(y));
						break;
					case MotionEvent.ACTION_MOVE:
						if(GS60_Android_Main.applet!=null)
						{
							GameApplet applet=GS60_Android_Main.applet;
							int x2=((GS60_Android_View)target).convertTouchX(x);
							int y2=((GS60_Android_View)target).convertTouchY(y);
							// While canvasStage is nonzero a move only clears dirty. Otherwise a
							// move counts only while dirty is set and only when the
							// camera-relative point differs from the last one recorded, so a still
							// finger never calls updateDrag.
							if(applet.canvasStage!=0)
							{
							    applet.dirty = false;
							}
							else if(applet.dirty)
							{
								x2-=applet.cameraX;y2-=applet.cameraY;
                                if (applet.lastMouseX != x2 || applet.dirty2 != y2)
                                {
                                    applet.trackTouchDown(x2, y2);
                                    applet.updateDrag(1);
                                }
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						if(GS60_Android_Main.applet!=null) GS60_Android_Main.applet.endDrag(((GS60_Android_View)target).convertTouchX(x), ((GS60_Android_View)target).convertTouchY(y));
						break;
					}
				}
		    }
		    break;
		case 1:
			String url = (String) this.payload;
			GS60_Android_Main.applet.url = url;
			GS60_Android_Application.Logi("GS60", "Adjust: attribution adid ("+GS60_Android_Main.applet.url + ") assigned");
		break;		
		}
    }

    /**
     * On a Graph error the friend list is left alone, but listeners are still notified. Otherwise
     * the values of the response's JSON object are merged into session.entries under
     * GS60_FacebookConnectMgr.lock in two passes, one to size the new array and one to fill it.
     * notifyFriendsUpdated runs in both outcomes.
     */
    private void applyFriendsResponse()
    {
        if (((GraphResponse)this.payload).getError() != null)
            GS60_Android_Main.applet.boardState.notifyFriendsUpdated();
        else
        {
            GS60_FacebookConnectMgr session = ((FacebookRequestCallback2)this.target).session;
            GraphResponse response = (GraphResponse)this.payload;
            synchronized (GS60_FacebookConnectMgr.lock) {
            try
            {
                int originalCount = session.count;
                JSONObject responseJson = response.getJSONObject();
                int newFriendCount = 0;
                Iterator<String> keys = responseJson.keys();
                // First pass: count friends that are not in the list yet.
                while (keys.hasNext()) {
                    Object kv = (Object)(responseJson.get( (String)keys.next()));
                    if (!(kv instanceof JSONObject)) {continue;}
                    JSONObject friend = (JSONObject)kv;
                    String facebookId = friend.getString("id");
                    if (facebookId == null) {continue;}
                    // A friend is new when its id matches the type of none of the entries present
                    // before this call, so an id repeated inside one response is counted, and
                    // later appended, once per occurrence.
                    boolean exists = false;
                    for (int i = 0; i < originalCount; i++) {
                        if (facebookId.equals(session.entries[i].type)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        newFriendCount++;
                    }
                }
                // The old entries are copied aside because session.entries is replaced below, and
                // the second pass checks ids against this copy.
                RequestInfo[] oldEntries = null;
                int combinedCount = newFriendCount + originalCount;
                if (originalCount > 0) {
                    oldEntries = new RequestInfo[originalCount];
                    System.arraycopy(session.entries, 0, oldEntries, 0, originalCount);
                }
                if (combinedCount > 0) {
                    session.entries = new RequestInfo[combinedCount];
                    if (originalCount > 0)
                        System.arraycopy(oldEntries, 0, session.entries, 0, originalCount);
                    newFriendCount = 0;
                    keys = responseJson.keys();
                    // Second pass: append the new friends.
                    while (keys.hasNext()) {
                        Object kv = (Object)(responseJson.get( (String)keys.next()));
                        if (!(kv instanceof JSONObject)) {continue;}
                        JSONObject friend = (JSONObject)kv;
                        String facebookId = friend.getString("id");
                        if (facebookId == null) {continue;}
                        boolean exists = false;
                        for (int i = 0; i < originalCount; i++) {
                            if (facebookId.equals(oldEntries[i].type)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            String friendName = friend.getString("first_name");
                            String lastName = friend.getString("last_name");
                            // The display name is the first name plus the last name's initial,
                            // with a period when the last name is longer: Ann and Smith give "Ann
                            // S.", Ann and X give "Ann X".
                            String displayName = friendName + " " + lastName.substring(0, 1);
                            if (lastName.length() > 1) {
                                displayName = displayName + ".";
                            }
                            String picUrl = friend.getJSONObject("picture").getJSONObject("data")
                                    .getString("url");
                            String cacheKey = "gs60_fb_cached_pic_"
                                    + friend.getJSONObject("picture").getJSONObject("data")
                                            .getString("cache_key")
                                    + ".jpg";
                            session.entries[newFriendCount + originalCount] = new RequestInfo(
                                    displayName, facebookId, picUrl, cacheKey);
                            newFriendCount++;
                            // Stopping once the array is full means the second pass never writes
                            // past the size the first pass counted.
                            if (newFriendCount + originalCount >= combinedCount) {
                                break;
                            }
                        }
                    }
                    // An exception in either pass skips this assignment, so session.count keeps
                    // its previous value even if session.entries was already replaced.
                    session.count = originalCount + newFriendCount;
                } else
                    session.count = 0;
            }
            catch (Exception e)
            {
            }
            }
            GS60_Android_Main.applet.boardState.notifyFriendsUpdated();
        }
    }

    /**
     * Fetches with the payload string through the applet's cardRenderer and turns any exception
     * into result code -8 with a null body and zero bytes. It then passes the code, byte count and
     * body to the target StatsWriter under the shared sync lock.
     */
    private void sendSaveData()
    {
        int v = 0;
        try
        {
            v = GS60_Android_Main.applet.cardRenderer.fetch ((String) this.payload);
        }
        catch (Exception e)
        {
        	try
        	{
	            GS60_Android_Main.applet.cardRenderer.responseBody = null;
	            GS60_Android_Main.applet.cardRenderer.bytesRead = 0;
	            v = -8;
        	}
        	catch (Exception x){return;}
        }
        try
        {
            synchronized(GS60_Android_Main.gs60_android_main.sync)
            {
                ((StatsWriter)this.target).handleResponse(v, GS60_Android_Main.applet.cardRenderer.bytesRead, GS60_Android_Main.applet.cardRenderer.responseBody);
                // The body is released once it is handled, so the next call sees only what its own
                // fetch leaves.
                GS60_Android_Main.applet.cardRenderer.responseBody = null;
            }
        }
        catch (Exception e)
        {
            return;
        }
    }
}
