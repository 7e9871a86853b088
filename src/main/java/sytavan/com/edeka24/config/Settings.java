/*
 * Reads the settings.properties asset into one shared instance that static lookups then query.
 * init must run before getValue, because getValue reads the instance without checking it and would
 * hit a null reference.
 */
package sytavan.com.edeka24.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Settings {

    private static Settings instance;

    private Properties properties;
    private ApplicationInfo appInfo;

    public static void init(Context context) {
        // Later calls keep the first instance, so the asset is read only once per process.
        if(instance == null) {
            instance = new Settings(context);
        }
    }

    public static String getValue(String key) {
        // An absent key throws instead of returning null; for example, getValue("URL") fails when
        // the file has no URL entry.
        if(!instance.properties.containsKey(key)) {
            throw new RuntimeException("You must set key " + key + " first");
        }
        return instance.properties.getProperty(key);
    }

    public Settings(Context context) {
        try (InputStream rawResource = context.getResources().getAssets().open("settings.properties"))
        {
            this.properties = new Properties();
            properties.load(rawResource);
        }
        catch (IOException e )
        {
            throw new RuntimeException("Unable to open property file settings.properties at assets");
        }

        try {
            // The app's own package info is fetched with its meta data, and a failed lookup aborts
            // construction.
            this.appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("No meta data found. Required \"release\" is missing.");
        }
    }
}
