// Stand-in for Baidu map's com.baidu.mapapi.map.MapPoi (not served by Maven Central): a point of
// interest the user tapped on the map.
package com.baidu.mapapi.map;

public class MapPoi {

    MapPoi() {
    }
}
