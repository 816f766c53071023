/*
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not served): one fix as
 * com.baidu.location.LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String province;
    private final String city;
    private final String district;
    private final String street;

    /**
     * Only code in this package, here LocationClient, can make a fix, unlike the Baidu SDK, whose
     * BDLocation has a public constructor and setters.
     */
    BDLocation(int locType, double latitude, double longitude, float radius,
               String province, String city, String district, String street) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    /** TypeGpsLocation for a fix, TypeCriteriaException when there is none. */
    public int getLocType() {
        return locType;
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

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
