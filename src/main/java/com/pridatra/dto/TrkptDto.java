package com.pridatra.dto;

/**
 * One GPX track point: position as written in the file, time, elevation and speed.
 */
public class TrkptDto {
    private final String lat;
    private final String lon;
    private final String time;
    private final float ele;
    private final float speed;

    public TrkptDto(String lat, String lon, String time, float ele, float speed) {
        this.lat = lat;
        this.lon = lon;
        this.time = time;
        this.ele = ele;
        this.speed = speed;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getTime() {
        return time;
    }

    public float getEle() {
        return ele;
    }

    public float getSpeed() {
        return speed;
    }
}
