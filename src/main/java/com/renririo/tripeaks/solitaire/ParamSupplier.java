/*
 * Each ParamSupplier is fixed to one mode at construction, and get() reads that mode's value from
 * the applet each time it is called. Numeric values come back boxed as Long, names and composed
 * text as String, and flags as Boolean. Most modes that depend on a game fall back to 0 or an
 * empty text when no current game exists.
 */
package com.renririo.tripeaks.solitaire;

/**
 * The suppliers of the analytics parameters: get() reads the value that the mode names from the
 * applet. Moved here from com.google.android.exoplayer2.source.chunk.b, the merged class they sat
 * in, whose other parts need SDK internals.
 */
public final class ParamSupplier implements GS60_Android_Supplier {
    /** Selects which value get() reads. */
    public final int b;

    public ParamSupplier(int mode) {
        this.b = mode;
    }

    public Object get() {
        switch (b){
            // The value is narrowed to int and then widened, so get() boxes it as a Long; case 8
            // does the same with entry 0.
            case 0: return (long) (int) GS60_Android_Main.applet.achievementBits.get(6);
            case 1: {
                // Short code of the current game variant.
                String name = "";
                if (GS60_Android_Main.applet.currentGame != null) {
                    // Types 1 to 16 each map to their own code; any other type, like no game,
                    // leaves the empty name.
                    switch (GS60_Android_Main.applet.currentGame.gameType) {
                        case 1: name = "klon"; break;
                        case 2: name = "spdr"; break;
                        case 3: name = "fc"; break;
                        case 4: name = "pyr"; break;
                        case 5: name = "tri"; break;
                        case 6: name = "chn"; break;
                        case 7: name = "kc"; break;
                        case 8: name = "scor"; break;
                        case 9: name = "yuk"; break;
                        case 10: name = "golf"; break;
                        case 11: name = "can"; break;
                        case 12: name = "van"; break;
                        case 13: name = "rus"; break;
                        case 14: name = "harp"; break;
                        case 15: name = "spet"; break;
                        case 16: name = "pokr"; break;
                        default: break;
                    }
                }
                return name;
            }
            // The first options byte is sign-extended to a long; a null options array or no game
            // gives 0.
            case 2: if(GS60_Android_Main.applet.currentGame != null) { byte[] sb = GS60_Android_Main.applet.currentGame.options; return sb != null ? (long)sb[0] : 0L;} else return 0L;
            case 3: return (GS60_Android_Main.applet.currentGame != null) ? ((GS60_Android_Main.applet.sortByRank) ? 1L : 0L) : 0L;
            case 4: return (GS60_Android_Main.applet.currentGame != null) ? GS60_Android_Main.applet.currentGame.extraStat : 0L;
            case 5: return (GS60_Android_Main.applet.currentGame != null) ? GS60_Android_Main.applet.bonusPoints3 : 0L;
            case 6:
                    // For field values 3, 5 and 7 this gives
                    // {"background":3,"card_front":5,"card_back":7}.
                    return "{" + (("\"background\":" + GS60_Android_Main.applet.centerSavedId + ",") + "\"card_front\":" + GS60_Android_Main.applet.comboStreakCount + ",") + "\"card_back\":" + GS60_Android_Main.applet.bonusCounter +"}";
            case 7: return (long)-99;
            case 8: return (long) (int) GS60_Android_Main.applet.achievementBits.get(0);
            // Nothing sets the tag in the tree; no tag is an empty text, as no ad manager is.
            case 9: return GS60_Android_Main.applet.adManager != null && GS60_Android_Main.applet.adManager.savedTag != null ? GS60_Android_Main.applet.adManager.savedTag : "";
            case 10: int result = NetConnector.getNetworkType();
                // Types 2 and 3 share the code "2"; a type outside 0 to 3 gives an empty text.
                switch (result) {
                    case 0: return "0";
                    case 1: return "1";
                    case 2:
                    case 3: return "2";
                default: return "";
                }
            case 11: return (GS60_Android_Main.applet.adFree || GS60_Android_Main.applet.slotValue(7) == 1) ? Boolean.TRUE : Boolean.FALSE;
            // True under case 11's condition, and also when slot 52 holds 1.
            case 12: return (((GS60_Android_Main.applet.adFree || GS60_Android_Main.applet.slotValue(7) == 1) ? (byte)1 : (byte)0 ) == 1) ? Boolean.TRUE :
                    (GS60_Android_Main.applet.slotValue(52) == 1) ? Boolean.TRUE : Boolean.FALSE;
            // Any mode outside 0 to 12 reads the config split ids.
            default: return GS60_Android_Main.gs60_android_main.getConfigSplitIds();
        }
    }
}
