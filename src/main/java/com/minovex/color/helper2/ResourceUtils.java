/*
 * Looks up Android resources by name rather than by generated id, either in a given package or,
 * for drawables, in the app's own package.
 */
package com.minovex.color.helper2;

import android.content.res.Resources;

import com.minovex.color.App;

public class ResourceUtils {

    public static String getStringResource(Resources resources, String packageName, String name){
        String value = null;
        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws; the
            // exception is caught and the method returns null.
            int resourceId = getResourceId(resources, "string", packageName, name);
            value = resources.getString(resourceId);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    public static int getResourceId(Resources resources, String type, String packageName, String name){
        return resources.getIdentifier(name, type, packageName);
    }

    public static int getDrawableId(String name){
        // Returns 0 when the app's package has no drawable of that name.
        return getResourceId(App.appContext.getResources(), "drawable", App.appContext.getPackageName(), name);
    }

}
