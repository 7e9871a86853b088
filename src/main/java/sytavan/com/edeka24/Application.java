/*
 * Loads the settings file first, then starts Flurry analytics with its key, because that key comes
 * from those settings.
 */
package sytavan.com.edeka24;

import com.flurry.android.FlurryAgent;

import sytavan.com.edeka24.config.Settings;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Settings.init(this);
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this, Settings.getValue("FLURRY_API_KEY"));
    }
}
