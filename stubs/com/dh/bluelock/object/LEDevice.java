// Stand-in for the DH Bluetooth lock SDK com.dh.bluelock (not served): a lock device as scanned.
package com.dh.bluelock.object;

import android.os.Parcel;
import android.os.Parcelable;

public class LEDevice implements Parcelable {

    private String deviceId;
    private String deviceName;
    private String deviceAddr;
    private String deviceType;
    private String devicePsw;
    private int rssi;
    private int bondState;

    public LEDevice() {
    }

    protected LEDevice(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceAddr = in.readString();
        deviceType = in.readString();
        devicePsw = in.readString();
        rssi = in.readInt();
        bondState = in.readInt();
    }

    public static final Creator<LEDevice> CREATOR = new Creator<LEDevice>() {
        @Override
        public LEDevice createFromParcel(Parcel in) {
            return new LEDevice(in);
        }

        @Override
        public LEDevice[] newArray(int size) {
            return new LEDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceAddr);
        dest.writeString(deviceType);
        dest.writeString(devicePsw);
        dest.writeInt(rssi);
        dest.writeInt(bondState);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDevicePsw() {
        return devicePsw;
    }

    public void setDevicePsw(String devicePsw) {
        this.devicePsw = devicePsw;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getBondState() {
        return bondState;
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }
}
