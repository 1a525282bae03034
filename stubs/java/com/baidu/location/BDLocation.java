// Stand-in for Baidu location's com.baidu.location.BDLocation (not served by Maven Central).
// A location report. The stand-in device never gets a fix, so its reports carry what Baidu reports
// for a failed fix: no city and coordinates of 4.9E-324.
package com.baidu.location;

public class BDLocation {

    /** Baidu's location type for "no fix could be made". */
    static final int TYPE_CRITERIA_EXCEPTION = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;

    BDLocation(int locType, double latitude, double longitude, float radius, String city) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
    }

    static BDLocation noFix() {
        return new BDLocation(TYPE_CRITERIA_EXCEPTION, Double.MIN_VALUE, Double.MIN_VALUE, 0f, null);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }
}
