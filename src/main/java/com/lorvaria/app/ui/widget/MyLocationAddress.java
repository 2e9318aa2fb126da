/*
 * A Parcelable holder for a map coordinate and an address string, so one location can travel
 * inside an Intent or Bundle.
 */
package com.lorvaria.app.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class MyLocationAddress implements Parcelable {

    private LatLng latLng;
    private String address;

    protected MyLocationAddress(Parcel in) {
        // Fields are read back in the order writeToParcel writes them, latLng then address;
        // changing one order without the other corrupts the data.
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(latLng, flags);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework uses this creator to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Creator<MyLocationAddress> CREATOR = new Creator<MyLocationAddress>() {
        @Override
        public MyLocationAddress createFromParcel(Parcel in) {
            return new MyLocationAddress(in);
        }

        @Override
        public MyLocationAddress[] newArray(int size) {
            return new MyLocationAddress[size];
        }
    };

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public MyLocationAddress(LatLng latLng, String address) {
        this.latLng = latLng;
        this.address = address;
    }

    /**
     * Both fields stay null until the setters are called.
     */
    public MyLocationAddress() {

    }
}
