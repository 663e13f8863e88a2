/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: a location
 * fix. fromSettings() reads the fix from Java system properties so a run can move it:
 * amap.latitude, amap.longitude, amap.poiName (default: 台东步行街, 市北区, Qingdao). A latitude or
 * longitude that is not a number (e.g. "none") means there is no fix, and fromSettings() returns null.
 */
package com.amap.api.location;

public class AMapLocation {

    private final double latitude;
    private final double longitude;
    private final String poiName;

    public AMapLocation(double latitude, double longitude, String poiName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.poiName = poiName;
    }

    public static AMapLocation fromSettings() {
        try {
            return new AMapLocation(
                    Double.parseDouble(System.getProperty("amap.latitude", "36.0871")),
                    Double.parseDouble(System.getProperty("amap.longitude", "120.3749")),
                    System.getProperty("amap.poiName", "台东步行街"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPoiName() {
        return poiName;
    }
}
