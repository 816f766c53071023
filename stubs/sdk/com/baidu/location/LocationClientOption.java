/* Stand-in for the Baidu location SDK's LocationClientOption (the SDK is not served). */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    int scanSpan;
    boolean needAddress;

    /** Milliseconds between fixes; below 1000 a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Whether fixes carry province, city, district and street. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
