// Stand-in for Baidu map's com.baidu.mapapi.map.Overlay (not served by Maven Central): something
// put on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {

    private final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }
}
