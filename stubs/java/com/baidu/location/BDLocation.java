// Stand-in for Baidu location's com.baidu.location.BDLocation (not served by Maven Central).
// A location report: a fix at the position that the system properties uo.location.lat, uo.location.lon
// and uo.location.city give (see current()), or, when lat or lon is unset, what Baidu reports for a
// failed fix: no city and coordinates of 4.9E-324.
package com.baidu.location;

public class BDLocation {

    /** Baidu's location type for "no fix could be made". */
    static final int TYPE_CRITERIA_EXCEPTION = 62;
    /** Baidu's location type for a satellite fix. */
    static final int TYPE_GPS_LOCATION = 61;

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

    /** The stand-in device's position: an exact fix where uo.location.lat and uo.location.lon are set, else no fix. */
    static BDLocation current() {
        String lat = System.getProperty("uo.location.lat");
        String lon = System.getProperty("uo.location.lon");
        if (lat == null || lon == null) {
            return noFix();
        }
        // The radius is always 0 here; a real fix carries an accuracy radius in metres.
        return new BDLocation(TYPE_GPS_LOCATION, Double.parseDouble(lat), Double.parseDouble(lon), 0f,
                System.getProperty("uo.location.city"));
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
