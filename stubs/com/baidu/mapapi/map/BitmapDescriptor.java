// Stand-in for the Baidu map SDK: a marker or location icon, kept as the resource or view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The drawable resource id, or 0 for an icon made from a view. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view the icon was made from, or null for a resource icon. */
    public View getView() {
        return view;
    }
}
