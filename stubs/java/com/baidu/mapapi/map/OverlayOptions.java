// Stand-in for Baidu map's com.baidu.mapapi.map.OverlayOptions (not served by Maven Central): the
// description an Overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
