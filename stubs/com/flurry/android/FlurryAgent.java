// Stand-in for the Flurry analytics SDK: logs each event with android.util.Log instead of sending it.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

    private static String apiKey;

    public static void logEvent(String event) {
        Log.i("FlurryAgent", apiKey + ": " + event);
    }

    public static class Builder {

        /**
         * Ignores the flag; real Flurry toggles its SDK logging.
         */
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.apiKey = apiKey;
        }
    }
}
