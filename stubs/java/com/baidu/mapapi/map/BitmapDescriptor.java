// Stand-in for Baidu map's com.baidu.mapapi.map.BitmapDescriptor (not served by Maven Central): the
// picture of a marker or info window, by drawable resource or by view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
