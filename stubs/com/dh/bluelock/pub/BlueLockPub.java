// Stand-in for the DH Bluetooth lock SDK com.dh.bluelock (not served): talks to simulated locks instead of
// Bluetooth. A test fills the simulated devices with addSimulatedDevice(LEDevice) (id, address,
// type, name and password); scanDevice reports them, and open/rename/change-password/config
// succeed (code 0) only when the password given matches the simulated device's, changing it.
// Results go to the current result callback on the main looper.
package com.dh.bluelock.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueLockPub {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;

    private static BlueLockPub instance;
    private static final List<LEDevice> simulatedDevices = new ArrayList<>();
    private static final Map<String, int[]> simulatedConfigs = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object scanToken = new Object();
    private BlueLockPubCallBack callBack;

    private BlueLockPub() {
    }

    public static synchronized BlueLockPub bleLockInit(Context context) {
        if (instance == null) {
            instance = new BlueLockPub();
        }
        return instance;
    }

    /** Test hook: a lock the stand-in can find, open and change. */
    public static synchronized void addSimulatedDevice(LEDevice device) {
        simulatedDevices.add(device);
    }

    /** Test hook: removes all simulated locks and their configs. */
    public static synchronized void clearSimulatedDevices() {
        simulatedDevices.clear();
        simulatedConfigs.clear();
    }

    /** Test hook: the simulated locks (live objects, changed by rename/password calls). */
    public static synchronized List<LEDevice> getSimulatedDevices() {
        return new ArrayList<>(simulatedDevices);
    }

    /** Test hook: the last config written by oneKeyConfigDevice to a lock, or null. */
    public static synchronized int[] getSimulatedConfig(String deviceId) {
        return deviceId == null ? null : simulatedConfigs.get(deviceId.toUpperCase());
    }

    public void setResultCallBack(BlueLockPubCallBack callBack) {
        this.callBack = callBack;
    }

    public void removeResultCallBack(BlueLockPubCallBack callBack) {
        if (this.callBack == callBack) {
            this.callBack = null;
        }
    }

    private interface Delivery {
        void deliver(BlueLockPubCallBack cb);
    }

    private void post(Object token, final Delivery delivery) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    delivery.deliver(callBack);
                }
            }
        };
        if (token == null) {
            handler.post(r);
        } else {
            handler.postAtTime(r, token, android.os.SystemClock.uptimeMillis());
        }
    }

    private static int typeCode(String deviceType) {
        try {
            return deviceType == null ? 0 : Integer.parseInt(deviceType, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The simulated lock with this id (or, failing that, the device's id or address). */
    private static synchronized LEDevice find(LEDevice device, String id) {
        for (LEDevice d : simulatedDevices) {
            if (id != null && id.equalsIgnoreCase(d.getDeviceId())) {
                return d;
            }
        }
        if (device != null) {
            for (LEDevice d : simulatedDevices) {
                if (device.getDeviceId() != null && device.getDeviceId().equalsIgnoreCase(d.getDeviceId())) {
                    return d;
                }
                if (device.getDeviceAddr() != null && device.getDeviceAddr().equalsIgnoreCase(d.getDeviceAddr())) {
                    return d;
                }
            }
        }
        return null;
    }

    private static boolean passwordMatches(LEDevice lock, String psw) {
        return lock != null && lock.getDevicePsw() != null && lock.getDevicePsw().equals(psw);
    }

    /** Reports each simulated lock (without its password), then the end of the scan. */
    public void scanDevice(int timeMillis) {
        handler.removeCallbacksAndMessages(scanToken);
        for (LEDevice d : getSimulatedDevices()) {
            final LEDevice found = new LEDevice();
            found.setDeviceId(d.getDeviceId());
            found.setDeviceName(d.getDeviceName());
            found.setDeviceAddr(d.getDeviceAddr());
            found.setDeviceType(d.getDeviceType());
            found.setRssi(d.getRssi());
            found.setBondState(d.getBondState());
            post(scanToken, new Delivery() {
                @Override
                public void deliver(BlueLockPubCallBack cb) {
                    cb.scanDeviceCallBack(found, RESULT_SUCCESS, typeCode(found.getDeviceType()));
                }
            });
        }
        post(scanToken, new Delivery() {
            @Override
            public void deliver(BlueLockPubCallBack cb) {
                cb.scanDeviceEndCallBack(RESULT_SUCCESS);
            }
        });
    }

    /** Drops the scan results not delivered yet. */
    public void stopScanDevice() {
        handler.removeCallbacksAndMessages(scanToken);
    }

    public void oneKeyOpenDevice(LEDevice device, String id, String psw) {
        LEDevice lock = find(device, id);
        final int code = passwordMatches(lock, psw) ? RESULT_SUCCESS : RESULT_FAILED;
        final int type = typeCode(lock != null ? lock.getDeviceType() : device == null ? null : device.getDeviceType());
        post(null, new Delivery() {
            @Override
            public void deliver(BlueLockPubCallBack cb) {
                cb.openCloseDeviceCallBack(code, type);
            }
        });
    }

    public void disconnectDevice(LEDevice device) {
        post(null, new Delivery() {
            @Override
            public void deliver(BlueLockPubCallBack cb) {
                cb.disconnectDeviceCallBack(RESULT_SUCCESS, 0);
            }
        });
    }

    public void modifyDeviceName(LEDevice device, String id, String psw, String name) {
        final int code = rename(device, id, psw, name);
        post(null, new Delivery() {
            @Override
            public void deliver(BlueLockPubCallBack cb) {
                cb.modifyDeviceNamCallBack(code);
            }
        });
    }

    public void oneKeyChangeDevName(LEDevice device, String id, String psw, String name) {
        modifyDeviceName(device, id, psw, name);
    }

    public void modifyDevicePassword(LEDevice device, String id, String oldPsw, String newPsw) {
        final int code = changePassword(device, id, oldPsw, newPsw);
        post(null, new Delivery() {
            @Override
            public void deliver(BlueLockPubCallBack cb) {
                cb.modifyDevicePasswordCallBack(code);
            }
        });
    }

    public void oneKeyChangeDevPsw(LEDevice device, String id, String oldPsw, String newPsw) {
        modifyDevicePassword(device, id, oldPsw, newPsw);
    }

    /** Writes the four config values to the lock; answered through setDeviceConfigCallBack. */
    public void oneKeyConfigDevice(LEDevice device, String id, String psw, int a, int b, int c, int d) {
        LEDevice lock = find(device, id);
        int result = RESULT_FAILED;
        if (passwordMatches(lock, psw)) {
            synchronized (BlueLockPub.class) {
                simulatedConfigs.put(String.valueOf(lock.getDeviceId()).toUpperCase(), new int[]{a, b, c, d});
            }
            result = RESULT_SUCCESS;
        }
        final int code = result;
        post(null, new Delivery() {
            @Override
            public void deliver(BlueLockPubCallBack cb) {
                cb.setDeviceConfigCallBack(code);
            }
        });
    }

    private static int rename(LEDevice device, String id, String psw, String name) {
        LEDevice lock = find(device, id);
        if (!passwordMatches(lock, psw)) {
            return RESULT_FAILED;
        }
        lock.setDeviceName(name);
        return RESULT_SUCCESS;
    }

    private static int changePassword(LEDevice device, String id, String oldPsw, String newPsw) {
        LEDevice lock = find(device, id);
        if (!passwordMatches(lock, oldPsw)) {
            return RESULT_FAILED;
        }
        lock.setDevicePsw(newPsw);
        return RESULT_SUCCESS;
    }
}
