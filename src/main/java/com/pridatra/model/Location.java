/*
 * Holds a single position fix and provides two great-circle helpers, both taking coordinates in
 * degrees. bearingTo returns the initial bearing in degrees, within 0 to 360. distanceTo returns
 * the haversine distance in metres on a sphere of radius 6371 km. The private helpers use 57.2958
 * degrees per radian: location_rtod divides by it, turning degrees into radians, and location_dtor
 * multiplies by it.
 */
package com.pridatra.model;

public class Location {
    private long time;
    private double latitude;
    private double longitude;
    private float speed;
    private float bearing;
    private float accuracy;
    private float quality;

    public Location(long time,
                    double latitude,
                    double longitude,
                    float speed,
                    float bearing,
                    float accuracy,
                    float quality) {
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.quality = quality;
    }

    /**
     * From (0,0) to (0,1): y = sin(1°)·cos 0 ≈ 0.01745 and x = cos 0·sin 0 − 0 = 0, so atan2 gives
     * π/2, which is 90°. Adding 360 before the modulo maps a negative result, for example −90, to
     * 270.
     */
    public float bearingTo(Location dest) {
        double lat1 = location_rtod(latitude);
        double lon1 = location_rtod(longitude);
        double lat2 = location_rtod(dest.getLatitude());
        double lon2 = location_rtod(dest.getLongitude());

        double y = Math.sin(lon2 - lon1) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) -
                Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1);


        return (float)((location_dtor(Math.atan2(y, x)) + 360) % 360);
    }

    /**
     * From (0,0) to (0,1): dLon ≈ 0.017453 rad, a = sin²(0.0087266) ≈ 7.615e-5, c ≈ 0.017453, so d
     * ≈ 6371 × 0.017453 ≈ 111.19 km, returned as about 111195 m.
     */
    public double distanceTo(Location dest) {
        double lat1 = latitude;
        double lon1 = longitude;
        double lat2 = dest.latitude;
        double lon2 = dest.longitude;

        double R = 6371; // Radius of the earth in km
        double dLat = Math.toRadians(lat2-lat1);
        double dLon = Math.toRadians(lon2-lon1);
        double a =
                Math.sin(dLat/2) * Math.sin(dLat/2) +
                        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                                Math.sin(dLon/2) * Math.sin(dLon/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double d = R * c; // Distance in km
        return d * 1000;

    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getQuality() {
        return quality;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    private double location_rtod(double v) {
        return v / 57.2958;
    }

    private double location_dtor(double v) {
        return v * 57.2958;
    }

    @Override
    public String toString() {
        return "Location{" +
                "time=" + time +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", accuracy=" + accuracy +
                ", quality=" + quality +
                '}';
    }
}
