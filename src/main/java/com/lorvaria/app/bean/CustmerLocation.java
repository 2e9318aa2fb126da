/*
 * Parcelable pairing an address text with a Baidu map LatLng and an int position, so a chosen
 * place can be passed between Android components.
 */
package com.lorvaria.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class CustmerLocation implements Parcelable {
    private String address;
    /**
     * The field shares its type's simple name. In expression contexts such as LatLng.class, that
     * name resolves to this field, which is why the Parcel constructor spells out the full class
     * name.
     */
    private LatLng LatLng;
    private int position;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public com.baidu.mapapi.model.LatLng getLatLng() {
        return LatLng;
    }

    public void setLatLng(com.baidu.mapapi.model.LatLng latLng) {
        LatLng = latLng;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CustmerLocation() {
    }

    public CustmerLocation(String address, com.baidu.mapapi.model.LatLng latLng, int position) {
        this.address = address;
        LatLng = latLng;
        this.position = position;
    }

    /**
     * Reads address and then LatLng, the same order that writeToParcel writes them, so the two
     * methods must change together.
     */
    protected CustmerLocation(Parcel in) {
        this.address = in.readString();
        this.LatLng = in.readParcelable(com.baidu.mapapi.model.LatLng.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        // Passes flags straight through, so the nested LatLng is written under the same write
        // flags as this object.
        dest.writeParcelable(this.LatLng, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<CustmerLocation> CREATOR = new Creator<CustmerLocation>() {
        @Override
        public CustmerLocation createFromParcel(Parcel source) {
            return new CustmerLocation(source);
        }

        @Override
        public CustmerLocation[] newArray(int size) {
            return new CustmerLocation[size];
        }
    };
}
