/*
 * Collects analytics events, groups them into batches and posts each batch as JSON to a logging
 * server. flush moves events from an EventContext into its own queue and decides whether to send.
 * It splits the events into batches of at most batchSize, and buildEventData turns each batch into
 * a JSON array. Each array entry is built from the event's settings registry plus the event's own
 * string and long parameters. sendLogs wraps the serialized batch in a form body and starts an
 * asynchronous request. Inside flush, lock keeps one flush at a time using events, pendingBatches
 * and postBuffer.
 */
package com.renririo.tripeaks.solitaire;

import com.amazon.aps.ads.c_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public final class EventLogger {

    /**
     * Events taken from the context but not yet batched. flush reads and writes it only while
     * holding lock.
     */
    public final Vector events = new Vector();

    /**
     * Batches built by a flush. The same flush drains them, so it is empty whenever flush returns
     * normally.
     */
    public final Vector pendingBatches = new Vector();

    /**
     * Reused by sendLogs to build the server address and then the request body. It is preallocated
     * to 1048576 (1024 × 1024) chars so large bodies need no regrowth.
     */
    public final StringBuffer scratchBuffer = new StringBuffer(1048576);

    /**
     * Holds one batch's JSON at a time and is cleared before each batch is written.
     */
    public final StringBuffer postBuffer = new StringBuffer(1048576);

    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Set at construction, so the first time-based flush can happen a minute after the logger is
     * created.
     */
    public long lastFlushTime;

    public final int batchSize;

    public EventLogger() {

        this.lastFlushTime = System.currentTimeMillis();
        this.batchSize = 50;
    }

    /** How long events may wait before a batch smaller than batchSize is sent: a minute. */
    public static final long FLUSH_INTERVAL = 60000L;

    /**
     * Called by the applet once a frame, and with force when the game goes to the background. The
     * events the game sent (context's items) move, under the context's lock, to events. When
     * batchSize of them wait, or FLUSH_INTERVAL has passed since lastFlushTime with any waiting,
     * or force is set, all of them go out in batches of at most batchSize (pendingBatches): each
     * batch a VectorHolder that buildEventData turns into the JSON array, written into postBuffer
     * and posted by sendLogs.
     */
    public final void flush(EventContext context, boolean force) {
        // This logger's lock is taken before the context's lock. Any other code that holds both
        // must take them in the same order, or two threads can deadlock.
        this.lock.lock();
        try {
            context.lock.lock();
            try {
                this.events.addAll(context.items);
                // Clearing inside the context lock means no event the game adds can slip in
                // between the copy and the clear and be lost.
                context.items.removeAllElements();
            } finally {
                context.lock.unlock();
            }
            long now = System.currentTimeMillis();
            // Example with force false: 30 events 20 s after the last flush are kept. The same 30
            // events at 61 s are sent. Reaching 50 sends at once.
            if (this.events.isEmpty() || !force && this.events.size() < this.batchSize && now - this.lastFlushTime < FLUSH_INTERVAL) {
                return;
            }
            // The timer restarts only when events are actually sent.
            this.lastFlushTime = now;
            while (!this.events.isEmpty()) {
                VectorHolder batch = new VectorHolder();
                while (batch.items.size() < this.batchSize && !this.events.isEmpty()) {
                    // Taking from index 0 keeps events in arrival order. For example, 120 events
                    // become batches of 50, 50 and 20.
                    batch.items.addElement(this.events.remove(0));
                }
                this.pendingBatches.addElement(batch);
            }
            while (!this.pendingBatches.isEmpty()) {
                VectorHolder batch = (VectorHolder) this.pendingBatches.remove(0);
                // Each post carries exactly one batch, not leftovers from the previous one.
                this.postBuffer.setLength(0);
                buildEventData(batch).writeJson(this.postBuffer, 0);
                sendLogs(this.postBuffer);
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Reads the registry's map (field c), so paramName must be present. A missing name yields null
     * from the HashMap, and the getTimestamp call then throws NullPointerException, which stops
     * the whole batch.
     */
    public static JsonNode buildLongParam(String key, c_2 data, String paramName) {
        PlayState param = (PlayState) ((HashMap) data.c).get(paramName);
        long value = param.getTimestamp();
        JsonNode node = new JsonNode(4, key);
        node.longValue = value;
        return node;
    }

    /**
     * Same lookup as buildLongParam, with the same requirement that paramName exists. It uses the
     * entry's getLabel and puts it in a text node.
     */
    public static JsonNode buildStringParam(String key, c_2 data, String paramName) {
        PlayState param = (PlayState) ((HashMap) data.c).get(paramName);
        String value = param.getLabel();
        JsonNode node = new JsonNode(3, key);
        node.text = value;
        return node;
    }

    /**
     * Gives one child object per non-null event in the batch. Null entries are logged and skipped,
     * so the array can be shorter than the batch.
     */
    public static JsonNode buildEventData(VectorHolder someVector) {

        JsonNode analyticsEventsNode = new JsonNode(2);

        int size = someVector.items.size();
        for (int idx = 0; idx < size; idx++) {

            AdSlotState analyticsEvent = (AdSlotState) someVector.items.elementAt(idx);

            JsonNode eventNode = null;

            if (analyticsEvent == null ? true : false) {
                GS60_Android_Application.Loge("GS60", "CreateEventData: analyticsEvent is null");
            } else {

                c_2 registry = analyticsEvent.settings;

                // The time is read separately for each event while the JSON is being built, not
                // when the event happened. seq_num comes from the event's lastLoadTime.
                long time = System.currentTimeMillis();

                eventNode = new JsonNode(1);
                JsonNode node = new JsonNode(3, "event");
                node.text = analyticsEvent.slotId;
                eventNode.addChild(node);

                node = new JsonNode(4, "time");
                node.longValue = time;
                eventNode.addChild(node);

                node = new JsonNode(4, "seq_num");
                node.longValue = analyticsEvent.lastLoadTime;
                eventNode.addChild(node);

                node = buildLongParam("session_number", registry, "session_number");
                eventNode.addChild(node);

                // Output names can differ from registry names. user_id here carries
                // client_install_key and room carries route, while user_state.id below carries the
                // registry's user_id.
                node = buildStringParam("user_id", registry, "client_install_key");
                eventNode.addChild(node);

                node = buildStringParam("room", registry, "route");
                eventNode.addChild(node);

                node = new JsonNode(1, "user_state");
                node.addChild(buildStringParam("id", registry, "user_id"));
                node.addChild(buildStringParam("is_dev", registry, "is_dev"));
                node.addChild(buildLongParam("created", registry, "created_at"));
                node.addChild(buildLongParam("created_cik", registry, "created_cik"));
                node.addChild(buildLongParam("rnd", registry, "rnd"));
                node.addChild(buildStringParam("idfa", registry, "idfa"));
                node.addChild(buildStringParam("udid", registry, "udid"));
                node.addChild(buildStringParam("idfv", registry, "idfv"));
                node.addChild(buildStringParam("is_sandbox", registry, "is_sandbox"));
                node.addChild(buildStringParam("app_version", registry, "app_version"));
                node.addChild(buildStringParam("build_num", registry, "build_num"));
                node.addChild(buildStringParam("os_version", registry, "os_version"));
                node.addChild(buildStringParam("device_model", registry, "device_model"));
                node.addChild(buildStringParam("tracking_system", registry, "tracking_system"));
                node.addChild(buildStringParam("tracking_id", registry, "tracking_id"));
                node.addChild(buildStringParam("tracking_campaign", registry, "tracking_campaign"));
                node.addChild(buildStringParam("tracking_partner", registry, "tracking_partner"));
                node.addChild(buildStringParam("auth_platform", registry, "auth_platform"));
                node.addChild(buildStringParam("auth_id", registry, "auth_id"));
                eventNode.addChild(node);

                node = new JsonNode(1, "params");
                node.addChild(buildStringParam("network_enabled", registry, "network_enabled"));
                node.addChild(buildLongParam("coins", registry, "coins"));
                node.addChild(buildLongParam("round_num", registry, "round_num"));
                node.addChild(buildLongParam("level_num", registry, "level_num"));
                node.addChild(buildLongParam("level_progress_bar", registry, "level_progress_bar"));
                node.addChild(buildLongParam("xp", registry, "xp"));
                node.addChild(buildStringParam("game_type", registry, "game_type"));
                node.addChild(buildLongParam("play_style", registry, "play_style"));
                node.addChild(buildLongParam("is_winnable", registry, "is_winnable"));
                node.addChild(buildLongParam("deck_id", registry, "deck_id"));
                node.addChild(buildLongParam("attempt_num", registry, "attempt_num"));
                node.addChild(buildStringParam("customization_params", registry, "customization_params"));
                node.addChild(buildLongParam("abtest_odeeo", registry, "abtest_odeeo"));

                // isFinished is read as a flag and written as 1 or 0. Like every other lookup
                // here, it requires the key to be in the registry.
                boolean isNoAds = ((PlayState) ((HashMap) registry.c).get("is_no_ads")).isFinished();
                JsonNode noAdsNode = new JsonNode(5, "is_no_ads");
                noAdsNode.longValue = isNoAds ? 1 : 0;
                node.addChild(noAdsNode);

                boolean isPayer = ((PlayState) ((HashMap) registry.c).get("is_payer")).isFinished();
                JsonNode payerNode = new JsonNode(5, "is_payer");
                payerNode.longValue = isPayer ? 1 : 0;
                node.addChild(payerNode);

                node.addChild(buildStringParam("config_split_ids", registry, "config_split_ids"));

                // The event's own string parameters (entries) and then its long parameters
                // (pending) are appended after the registry fields in the same params object.
                // Nothing here checks whether a key repeats an earlier one.
                for (Map.Entry entry : (Set<Map.Entry>) analyticsEvent.entries.entrySet()) {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    JsonNode paramNode = new JsonNode(3, key);
                    paramNode.text = value;
                    node.addChild(paramNode);
                }

                for (Map.Entry entry : (Set<Map.Entry>) analyticsEvent.pending.entrySet()) {
                    String key = (String) entry.getKey();
                    Long value = (Long) entry.getValue();
                    JsonNode paramNode = new JsonNode(4, key);
                    paramNode.longValue = value;
                    node.addChild(paramNode);
                }

                eventNode.addChild(node);
            }

            if (eventNode != null) {
                analyticsEventsNode.addChild(eventNode);
            }
        }

        return analyticsEventsNode;
    }

    // Posts the serialized events as a form-encoded body to the logging server.
    public final void sendLogs(StringBuffer postData) {
        final String GS60_LOGGING_SERVER_USA = "https://logging.analytics.example/releases/stable/api.php";

        StringBuffer scratch = this.scratchBuffer;

        scratch.setLength(0);
        scratch.append(GS60_Android_Main.applet.lookupValue("GS60_LOGGING_SERVER_USA", ""));
        String apiUrl = scratch.toString();
        // Its address is the server setting's (GameApplet.initUrls); without one nothing is sent.
        if (apiUrl.length() == 0) {
            return;
        }

        scratch.setLength(0);
        // The body is game=mdxtripeaks&platform=android&docs= followed by the batch JSON exactly
        // as writeJson produced it.
        String[] strings =
                {
                        "game=",
                        "mdxtripeaks",
                        "&platform=",
                        "android",
                        "&docs=",
                        postData.toString()
                };

        for (String string : strings)
            scratch.append(string);
        String postDataUrl = scratch.toString();

        NetRequest netRequest = new NetRequest();
        netRequest.setUrl(2, apiUrl);
        netRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        netRequest.addHeader("Content-Language", "en-US");
        netRequest.addHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
        netRequest.addHeader("Connection", "close");
        netRequest.setBody(postDataUrl);

        // No result reaches the caller, so flush moves on to the next batch however this request
        // fares.
        netRequest.getFileAsync(30, 0, null);
    }
}
