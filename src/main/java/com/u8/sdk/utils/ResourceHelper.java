/*
 * getIdentifier resolves a dotted name to an id in the app's own package. The string, view and
 * color helpers each pass that id on to the matching platform lookup.
 */
package com.u8.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Looks resources up by their "R.type.name" name.
 */
public class ResourceHelper {

    public static int getIdentifier(Context context, String name) {
        // "R.id.u8_rn_btn_ok" splits into [R, id, u8_rn_btn_ok], giving type id and entry
        // u8_rn_btn_ok. A name with fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name));
    }

    public static View getView(Activity activity, String name) {
        return activity.findViewById(getIdentifier(activity, name));
    }

    public static int getResource(Context context, String name) {
        // Answers a color value, despite the method's name. This getColor overload needs API level
        // 23 or later.
        return context.getResources().getColor(getIdentifier(context, name), context.getTheme());
    }
}
