// Stand-in for Baidu map's com.baidu.mapapi.map.MapStatusUpdate (not served by Maven Central): a
// change of where the map looks; null parts stay as they are.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
