package com.welnetro.mdm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of ApiInterface.sendData: the stored events and locations, and the installed applications.
 */
public class SendData {

    @SerializedName("events")
    private List<Event> mEvents;
    @SerializedName("locations")
    private List<MdmLocation> mLocations;
    @SerializedName("apps")
    private List<InstalledApplication> mApps;

    public SendData(List<Event> events, List<MdmLocation> locations, List<InstalledApplication> apps) {
        mEvents = events;
        mLocations = locations;
        mApps = apps;
    }
}
