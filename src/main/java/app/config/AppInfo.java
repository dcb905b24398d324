/*
 * Holds app-wide static values (an icon, fixed and localized names, and a ready flag) next to a
 * shared instance that is created on first use.
 */
package app.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorrinor.Navyphotosuits.R;

public class AppInfo {
    public static Bitmap appIcon;
    public static String appName = "Navy  Photo Suite";
    public static String localizedName;
    public static boolean isReady;
    private static AppInfo instance;

    /**
     * Each call reloads localizedName from the given context, even after the instance already
     * exists.
     */
    public static AppInfo getInstance(Context context){
        localizedName = context.getString(R.string.app_name);
        if(instance == null){
            instance = new AppInfo();
        }
        return instance;
    }
}
