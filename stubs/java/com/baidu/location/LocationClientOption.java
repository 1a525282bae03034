// Stand-in for Baidu location's com.baidu.location.LocationClientOption (not served by Maven
// Central). The request settings; the stand-in device keeps them but they change nothing.
package com.baidu.location;

public class LocationClientOption {

    /** Priority: network location first, then GPS. */
    public static final int NetWorkFirst = 2;

    private String coorType;
    private String serviceName;
    private String addrType;
    private int scanSpan;
    private boolean needAddress;
    private int priority;
    private boolean openGps;
    private boolean cacheDisabled;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpanMillis) {
        this.scanSpan = scanSpanMillis;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }
}
