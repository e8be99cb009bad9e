// Stand-in for the DH Bluetooth lock SDK com.dh.bluelock (not served): the results the lock SDK reports (code 0 = success).
package com.dh.bluelock.callback;

import com.dh.bluelock.object.LEDevice;

import java.util.List;

public interface BlueLockPubCallBack {

    void onBleInit(int code);

    void scanDeviceCallBack(LEDevice device, int code, int type);

    void scanDeviceEndCallBack(int code);

    void connectDeviceCallBack(int code, int type);

    void connectingDeviceCallBack(int code);

    void disconnectDeviceCallBack(int code, int adapterDisabled);

    void openCloseDeviceCallBack(int code, int deviceType, String... params);

    void initLockCallBack(int code, int deviceType, String... params);

    void registeDeviceCallBack(int code);

    void resetDeviceCallBack(int code);

    void setDeviceConfigCallBack(int code);

    void readDeviceConfigCallBack(int code, int a, int b, int c, int d);

    void readDeviceConfigCallBack(int code, int a, int b, int c, int d, int e);

    void configWifiCallBack(int code);

    void configServerCallBack(int code);

    void setClockCallBack(int code);

    void readClockCallBack(int code, int offsetMinute, int year, int month, int day, int hour, int minute);

    void servicefoundCallBack(int code, int type);

    void flashAddKeyCallBack(int code);

    void flashReadKeyWithIndexCallBack(int code);

    void flashDeleteKeyCallBack(int code);

    void readLockRecordCallBack(int code, int a, int b, List<Object> records);

    void delLockRecordCallBack(int code);

    void readDeviceInfoCallBack(int code, String info, int type);

    void readVerInfoCallBack(int code, String a, String b, int c);

    void readDeviceUnitCallBack(int code, String a, String b);

    void readDeviceUnitCallBack(int code, String a, String b, String c, String d, String e);

    void confDeviceIdAndUnitCallBack(int code);

    void delCommunityUnitCallBack(int code);

    void confCommunityUnitCallBack(int code);

    void readCommunityUnitCallBack(int code, int a, int b, List<Object> units);

    void adjustSensitivityCallBack(int code);

    void addPaswdAndCardKeyCallBack(int code);

    void setDefaultDeviceCallBack(int code);

    void deletePaswdAndCardKeyCallBack(int code);

    void initDevicePasswordCallBack(int code);

    void modifyDeviceNamCallBack(int code);

    void modifyDevicePasswordCallBack(int code);

    void readPaswdAndCardKeyCallBack(int code, int a, int b, String c, int d);

    void readInputStatusCallBack(int code, int status);

    void factoryTestCallBack(int code);

    void readGPRSAPNCallBack(int code, String apn);

    void setGPRSAPNCallBack(int code);

    void setCustomCallBack(int code);

    void setLoraLockConfCallBack(int code);

    void readLoraLockConfCallBack(int code, int a, int b, int c, int d, int e);

    void setLoraSlaveListCallBack(int code);

    default void configWifiHeartBeatCallBack(int code) {
    }
}
