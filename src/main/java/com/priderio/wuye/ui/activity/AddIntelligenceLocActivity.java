/*
 * Lets the user add or edit a Bluetooth door-access device and then submit it to the server. It
 * takes the device from the launching intent and collects a name, a location and an on/off switch.
 * After a confirm dialog it changes the device password in one of two ways: through BlueLockPub
 * for devices typed "05" or "0C", or through raw GATT writes over the bound BluetoothLeService for
 * any other device. Steps are chained through Handler message codes and shared flags (faildTimes,
 * isUpdatePasswordSuccess, isModefyPsw, connect_status_bit). Message 11 ends the flow by sending
 * the add or edit request to the presenter.
 */
package com.priderio.wuye.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.StringUtils;
import com.priderio.wuye.R;
import com.priderio.wuye.base.BaseActivity;
import com.priderio.wuye.ble.BlueLockUtil;
import com.priderio.wuye.ble.BluetoothLeService;
import com.priderio.wuye.common.Constants;
import com.priderio.wuye.mvp.contract.AddOrEditBDoorContract;
import com.priderio.wuye.mvp.model.bean.AddBleDoorBean;
import com.priderio.wuye.mvp.model.bean.BlueDoorInfoBean;
import com.priderio.wuye.mvp.presenter.AddOrEditBDoorPresenter;
import com.priderio.wuye.utils.JsonUtil;
import com.priderio.wuye.view.InteractiveDialog;
import com.priderio.wuye.view.dialog.OnDialogClickListener;
import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

/**
 * 智能门禁接入页面
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AddIntelligenceLocActivity extends BaseActivity implements AddOrEditBDoorContract.View, View.OnClickListener, BlueLockPubCallBack {

    /**
     * Milliseconds passed twice as a timing argument to oneKeyConfigDevice. Half of it (4000 ms)
     * is the delay before the follow-up messages 23 and 24.
     */
    private static final int disConectTime = 8000;
    private EditText name = null;
    private EditText password;
    private Switch switch_show = null;
    private TextView tv_location = null;
    private LinearLayout ll_select_location;
    private TextView tv_save = null;

    // 接入时提交的地址等信息
    private String single_id;
    private String single_name;
    private String floor_id;
    private String floor_name;
    /**
     * 0 makes the location label show building plus floor; any other value shows only the floor
     * name. The add request sends it as a string, for example 1 becomes "1".
     */
    private int is_public;
    private BluetoothLeService mBleService;
    /**
     * Request code for SelectLocationActivity; onActivityResult ignores results that carry any
     * other code.
     */
    private final int TO_SELECT_LOCATION = 333;
    private BluetoothDevice bluetoothDevice;
    /**
     * Target of every BlueLockPub call and source of the address for GATT reconnects. It stays
     * null when the intent carries no usable device, and onDestroy clears it.
     */
    private LEDevice device;
    /**
     * Copied from device in initView and sent both to the lock library and in the add request.
     */
    private String deviceId;

    /**
     * Current password given for the first library password change. checkInfoToComfirm falls back
     * to the same literal for Constants.lock_pwd.
     */
    private static final String oldPassword = "12345678";
    private String updateName;

    private BlueLockPub blueLockPub;
    private AddOrEditBDoorPresenter mPresenter = new AddOrEditBDoorPresenter();
    private BlueLockUtil blueLockUtil;
    private InteractiveDialog interactiveDialog;
    /**
     * Set by modifyDevicePasswordCallBack and displayData; message 12 reads it to choose between a
     * name change and a password change.
     */
    boolean isUpdatePasswordSuccess = false;
    boolean isUpdateNameSuccess = false;
    boolean isConnectionStatus = false;
    private String door_id;
    /**
     * Read from the "door_id" extra, default 0, and used by start to fetch the door details in
     * edit mode.
     */
    private int doorId;
    private boolean isEdit;
    /**
     * Door details returned by the presenter in edit mode. Location results and message 11 modify
     * it, and message 11 sends the whole bean back as the edit request.
     */
    private BlueDoorInfoBean info;

    /**
     * mBleService stays null until onServiceConnected runs, so the GATT path in onOk needs this
     * binding to have completed first.
     */
    private void doBindService() {
        Intent gattServiceIntent = new Intent(AddIntelligenceLocActivity.this, BluetoothLeService.class);
        bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Builds an LEDevice from a BluetoothDevice, starting with an id made of the address without
     * colons plus "BLOCK", e.g. "AA:BB:CC:DD:EE:FF" gives "AABBCCDDEEFFBLOCK". Names starting "05"
     * or "0C" replace that id with Constants.getDeviceId(address) and take that type. Other names
     * get type "03" or no type, and either choice sends the device down the GATT path in onOk.
     */
    private LEDevice getLEDivce(BluetoothDevice device) {
        if (device != null) {
            LEDevice leDevice = new LEDevice();
            leDevice.setDeviceId(device.getAddress().replaceAll(":", "") + "BLOCK");
            String deviceName = device.getName();
            if (deviceName.startsWith("05")) {
                leDevice.setDeviceType("05");
                leDevice.setDeviceId(Constants.getDeviceId(device.getAddress()));
            } else if (deviceName.startsWith("0C")) {
                leDevice.setDeviceType("0C");
                leDevice.setDeviceId(Constants.getDeviceId(device.getAddress()));
            } else if (deviceName.length() == 17 && deviceName.contains("BLOCK")){
                leDevice.setDeviceType("03");
            }
            leDevice.setDeviceName(device.getName());
            leDevice.setDeviceAddr(device.getAddress());
            leDevice.setBondState(device.getBondState());
            return leDevice;
        } else {
            return null;
        }
    }

    /**
     * The dialog is built once and cached, so its summary text follows the isEdit value at first
     * display; isEdit is already set in initView before any click.
     */
    private void showDialog() {
        if (interactiveDialog == null) {
            interactiveDialog = new InteractiveDialog(this);
            interactiveDialog.setTitle("温馨提示");
            if (isEdit) {
                interactiveDialog.setSummary("确定编辑此门禁设备？");
            } else {
                interactiveDialog.setSummary("确定添加此门禁设备？");
            }
            interactiveDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onOk() {
                    if (device != null) {
                        showProgressDialog("正在添加设备...", true);
                        // Library path: reset the retry counter and flag, then change the password
                        // from oldPassword to Constants.lock_pwd. modifyDevicePasswordCallBack
                        // handles the library's password result.
                        if ("0C".equals(device.getDeviceType()) || "05".equals(device.getDeviceType())) {
                            faildTimes = 0;
                            isUpdatePasswordSuccess = false;
                            blueLockPub.oneKeyChangeDevPsw(device, deviceId, oldPassword, Constants.lock_pwd);
                        } else {
                            // GATT path: clearing isModefyPsw lets the next service discovery
                            // queue message 70. Message 100 retries the connection unless
                            // displayGattServices cancels it first.
                            String address = device.getDeviceAddr();
                            faildTimes = 0;
                            isModefyPsw = false;
                            mBleService.connect(address);
                            handler.sendEmptyMessageDelayed(100, 2000);   // 2s后检查连接状态
                        }
                    } else {
                        Toast("请先选择设备！");
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (!interactiveDialog.isShowing()) {
            interactiveDialog.show();
        }
    }

    /**
     * The library callback is registered again here because onPause removes it. The receiver also
     * lives only between resume and pause, so GATT broadcasts that arrive while paused are lost.
     * On Android 13 and above, RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (blueLockPub != null) {
            blueLockPub.setResultCallBack(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }

    }

    /**
     * Only the connected, disconnected, services-discovered and data-available actions trigger
     * work in the receiver. The other actions listed here are received and ignored.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.priderio.wuye.ACTION_BLUETOOTH_DEVICE");
        intentFilter.addAction("com.priderio.wuye.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.priderio.wuye.ACTION_SCAN_FINISHED");
        intentFilter.addAction("ERRORMAC"); //mac地址错误
        intentFilter.addAction("com.priderio.wuye.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.priderio.wuye.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.priderio.wuye.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.priderio.wuye.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }


    /**
     * Handles reply text from the GATT device. A reply containing "EEB101" submits the door via
     * message 11 and disconnects. The first reply containing "EEB100" resends the password write
     * through message 69 after 500 ms and raises faildTimes to 1; a second one gives up. Replies
     * with neither marker are ignored.
     */
    private void displayData(String data) {
        if (data.contains("EEB101")) {
            handler.sendEmptyMessage(11);
            mBleService.disconnect();
            isUpdatePasswordSuccess = true;
        } else if (data.contains("EEB100")) {
            if (faildTimes == 0) {
                updateProgressContent("修改密码中...");
                faildTimes++;
                handler.sendEmptyMessageDelayed(69, 500);
            } else {
                dismissLoading();
                mBleService.disconnect();
                Toast("修改设备密码失败，请重试！");
                isUpdatePasswordSuccess = false;
            }
        }
    }

    /**
     * A status of 2 or more from get_connected_status counts as ready. If a GATT_CONNECTED
     * broadcast was seen, the write sequence starts; otherwise a reconnect is scheduled.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return;
        if (gattServices.size() > 0) {
            int state_servive = mBleService.get_connected_status(gattServices);
            if (state_servive >= 2) {
                if (connect_status_bit) {
                    mConnected = true;
                    // Services can be discovered more than once per connection. isModefyPsw makes
                    // sure the write sequence in message 70 is queued only once. Each save in onOk
                    // clears it again, as does message 40.
                    if (isModefyPsw) return;
                    isModefyPsw = true;
                    // Once connected, pending reconnect attempts are cancelled so they don't open
                    // a second connection during the write.
                    handler.removeMessages(100);
                    handler.removeMessages(104);
                    updateProgressContent("蓝牙连接成功！正在修改密码...");
                    handler.sendEmptyMessageDelayed(70, 500);
                } else {
                    isModefyPsw = false;
                    handler.sendEmptyMessageDelayed(100, 500);//检测到 有断开情况。 /重连接
                }
            }
        }
    }

    /**
     * Pairs with onResume; unregistering a receiver that was not registered would throw, so the
     * two must stay symmetric.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
        if (blueLockPub != null) {
            blueLockPub.removeResultCallBack(this);
        }
    }


    /**
     * The handler is cleared before device is nulled, so no delayed message can call
     * device.getDeviceAddr() afterwards. The GATT connection is closed before the service is
     * unbound.
     */
    @Override
    public void onDestroy() {
        if (device != null) {
            blueLockPub.disconnectDevice(device);
        }
        handler.removeCallbacksAndMessages(null);
        device = null;
        mBleService.disconnect();
        handler.removeCallbacksAndMessages(null);
        unbindService(serviceConnection);
        mBleService = null;
        super.onDestroy();
        mPresenter.detachView();
    }


    /**
     * Of the BlueLockPub callbacks in this class, only modifyDevicePasswordCallBack and
     * setDeviceConfigCallBack do any work; the rest are empty.
     */
    @Override
    public void onBleInit(int i) {

    }

    @Override
    public void scanDeviceEndCallBack(int i) {

    }

    @Override
    public void scanDeviceCallBack(LEDevice leDevice, int i, int i1) {

    }

    @Override
    public void connectingDeviceCallBack(int i) {

    }

    @Override
    public void modifyDeviceNamCallBack(int i) {

    }

    /**
     * A result of 0 means success: after 8 s, message 21 configures the device. On the first
     * failure, message 22 retries after 4 s, passing Constants.lock_pwd as both the current and
     * the new password instead of oldPassword. A second failure ends the flow with a toast.
     */
    @Override
    public void modifyDevicePasswordCallBack(int i) {
        if (i == 0) {
            updateProgressContent("修改密码成功，正在设置门禁参数！");
            isUpdatePasswordSuccess = true;
            handler.sendEmptyMessageDelayed(21, 8000);
        } else {
            if (faildTimes == 0) {
                updateProgressContent("修改密码中...");
                faildTimes++;
                handler.sendEmptyMessageDelayed(22, 4000);
            } else {
                dismissLoading();
                Toast("修改设备密码失败，请重试！");
                isUpdatePasswordSuccess = false;
            }
        }

    }

    @Override
    public void setLoraLockConfCallBack(int i) {

    }

    @Override
    public void readLoraLockConfCallBack(int i, int i1, int i2, int i3, int i4, int i5) {

    }

    @Override
    public void setLoraSlaveListCallBack(int i) {

    }

    @Override
    public void setDefaultDeviceCallBack(int i) {

    }

    @Override
    public void readDeviceInfoCallBack(int i, String s, int i1) {

    }

    @Override
    public void servicefoundCallBack(int i, int i1) {

    }

    /**
     * Success submits the door at once through message 11, which also cancels the pending 23/24
     * messages. A nonzero result is ignored, which leaves the retry in 23 and the close in 24 to
     * run.
     */
    @Override
    public void setDeviceConfigCallBack(int i) {
        if (i == 0) {
            updateProgressContent("门禁设置成功...");
            handler.sendEmptyMessage(11);
        }
    }

    @Override
    public void readDeviceUnitCallBack(int i, String s, String s1) {

    }

    @Override
    public void setClockCallBack(int i) {

    }

    @Override
    public void readClockCallBack(int i, int i1, int i2, int i3, int i4, int i5, int i6) {

    }

    @Override
    public void delLockRecordCallBack(int i) {

    }

    @Override
    public void readLockRecordCallBack(int i, int i1, int i2, List list) {

    }

    @Override
    public void disconnectDeviceCallBack(int i, int i1) {

    }

    @Override
    public void connectDeviceCallBack(int i, int i1) {

    }

    @Override
    public void factoryTestCallBack(int i) {

    }

    @Override
    public void readDeviceConfigCallBack(int i, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void setCustomCallBack(int i) {

    }

    @Override
    public void initLockCallBack(int i, int i1, String... strings) {

    }

    @Override
    public void initDevicePasswordCallBack(int i) {

    }

    @Override
    public void resetDeviceCallBack(int i) {

    }

    @Override
    public void readPaswdAndCardKeyCallBack(int i, int i1, int i2, String s, int i3) {

    }

    @Override
    public void addPaswdAndCardKeyCallBack(int i) {

    }

    @Override
    public void deletePaswdAndCardKeyCallBack(int i) {

    }

    @Override
    public void readGPRSAPNCallBack(int i, String s) {

    }

    @Override
    public void setGPRSAPNCallBack(int i) {

    }

    @Override
    public void readDeviceConfigCallBack(int i, int i1, int i2, int i3, int i4, int i5) {

    }


    @Override
    public void flashAddKeyCallBack(int i) {

    }

    @Override
    public void flashDeleteKeyCallBack(int i) {

    }

    @Override
    public void flashReadKeyWithIndexCallBack(int i) {

    }

    @Override
    public void readVerInfoCallBack(int i, String s, String s1, int i1) {

    }


    @Override
    public void readDeviceUnitCallBack(int i, String s, String s1, String s2, String s3, String s4) {

    }

    @Override
    public void confCommunityUnitCallBack(int i) {

    }

    @Override
    public void delCommunityUnitCallBack(int i) {

    }

    @Override
    public void adjustSensitivityCallBack(int i) {

    }

    @Override
    public void confDeviceIdAndUnitCallBack(int i) {

    }

    @Override
    public void configServerCallBack(int i) {

    }

    @Override
    public void configWifiCallBack(int i) {

    }

    @Override
    public void configWifiHeartBeatCallBack(int i) {

    }

    /**
     * floor_id arrives as an int and is stored as text, e.g. 12 becomes "12", and a missing extra
     * becomes "0". In edit mode the values are copied into info so that message 11 sends them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_SELECT_LOCATION && resultCode == RESULT_OK && data != null) {
            single_id = data.getStringExtra("single_id");
            single_name = data.getStringExtra("single_name");
            floor_id = data.getIntExtra("floor_id", 0) + "";
            floor_name = data.getStringExtra("floor_name");
            is_public = data.getIntExtra("is_public", 0);
            if (is_public == 0) {
                // is_public 为 1 表示公共
                tv_location.setText(single_name + " " + floor_name);
            } else {
                tv_location.setText(floor_name);
            }
            if (isEdit && (info != null)) {
                info.set_public(is_public);
                info.setSingle_id(single_id);
                info.setFloor_id(floor_id);
            }
        }

    }

    /**
     * The extra may be a BluetoothDevice, which is converted, or an LEDevice, which is used as is.
     * Any other type, or no extra, leaves device null, and onOk then only shows a toast.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        Parcelable leDevice = intent.getParcelableExtra("extra_leDevice_obj");
        if (leDevice instanceof BluetoothDevice) {
            bluetoothDevice = (BluetoothDevice) leDevice;
            device = getLEDivce(bluetoothDevice);
        } else if (leDevice instanceof LEDevice) {
            device = (LEDevice) leDevice;
        }
    }

    /**
     * Reads device to prefill the name and deviceId, so initData must already have filled it.
     */
    @Override
    public void initView() {
        mPresenter.attachView(this);
        name = findViewById(R.id.et_name);
        switch_show = findViewById(R.id.switch_show);
        tv_location = findViewById(R.id.tv_location);
        ll_select_location = findViewById(R.id.ll_select_location);
        tv_save = findViewById(R.id.tv_save);

        ll_select_location.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // The same BlueLockPub instance is used for every lock call in this activity.
        blueLockPub = BlueLockPub.bleLockInit(this);
        blueLockPub.setResultCallBack(this);

        if (device != null) {
            name.setText(device.getDeviceName());
            deviceId = device.getDeviceId();
        }
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        doorId = getIntent().getIntExtra("door_id", 0);
        doBindService();

    }

    /**
     * Only edit mode fetches details; the result comes back through getBlueDoorDetailResult.
     */
    @Override
    public void start() {
        if (isEdit) {
            mPresenter.getBlueDoorDetailData(Constants.village_id, "" + doorId);
        }

    }

    /**
     * door_status 0 or 1 sets the switch; any other value leaves it as it was. The stored address
     * text replaces the location label.
     */
    @Override
    public void getBlueDoorDetailResult(@NotNull BlueDoorInfoBean info) {
        if (info != null) {
            this.info = info;
            this.name.setText(info.getDoor_name());
            this.tv_location.setText(info.getAddress());
            if (info.getDoor_status() == 0) {
                switch_show.setChecked(false);
            } else if (info.getDoor_status() == 1) {
                switch_show.setChecked(true);
            }
        }
    }

    /**
     * The activity closes after a successful edit whether or not a message came back;
     * addBlueDoorSuccess below does the same.
     */
    @Override
    public void editBlueDoorSuccess(@Nullable String msg) {
        if (!StringUtils.isEmpty(msg)) {
            Toast(msg);
        }
        finish();
    }

    @Override
    public void addBlueDoorSuccess(@Nullable String msg) {
        if (!StringUtils.isEmpty(msg)) {
            Toast(msg);
        }
        finish();
    }


    /**
     * Forces Constants.lock_pwd to exactly 8 characters because messages 69 and 70 read
     * substring(i, i + 1) for i from 0 to 7, so a shorter value would throw. This changes the
     * shared static for the whole app, and the dialog opens only once a name and a location are
     * present.
     */
    private void checkInfoToComfirm() {
        if (Constants.lock_pwd == null || Constants.lock_pwd.isEmpty()) {
            Constants.lock_pwd = "12345678";
        }
        if (Constants.lock_pwd.length() != 8) {
            Constants.lock_pwd = "12345678";
        }
        if (name.getText().toString().isEmpty()) {
            Toast("请输入设备名称");
            return;
        }
        if (tv_location.getText().toString().isEmpty()) {
            Toast("请选择位置");
            return;
        }
        showDialog();

    }

    /**
     * The one-argument form passes false as the second flag; onOk uses true.
     */
    @Override
    public void showProgressDialog(String msg) {
        showProgressDialog(msg, false);
    }


    /**
     * The same title is returned in add and edit mode.
     */
    @Override
    @Nullable
    public String getTitleContent() {
        return "编辑门禁设备";
    }


    public void Toast(String ss) {
        Toast.makeText(this, ss, Toast.LENGTH_SHORT).show();

    }

    /**
     * Counts failed password attempts on both paths. At 0 one retry is allowed; any later failure
     * ends the flow.
     */
    int faildTimes;
    /**
     * Message codes: 11 submits the door; 21 and 23 configure the lock and 24 closes loading; 22
     * retries the library password change; 70 sends the first GATT write and 69 resends it; 100
     * and 104 reconnect GATT; 40 resets loading and the write flag. Handler() binds to the looper
     * of the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    blueLockPub.modifyDeviceName(device, deviceId, oldPassword, "东大门1号");
                    break;
                case 2:
                    Toast("无法建立连接,请确认是否已经打开设备");
                    dismissLoading();
                    break;
                case 10:
                    updateProgressContent("正在修改设备名称...");
                    blueLockPub.oneKeyChangeDevName(device, deviceId, Constants.lock_pwd, updateName);
                    break;
                case 11:
                    handler.removeMessages(111);
                    handler.removeMessages(23);
                    handler.removeMessages(24);
                    // Clears every pending message, including the 21/23/24 timers and reconnects,
                    // so no step runs again after submission.
                    handler.removeCallbacksAndMessages(null);
                    // In edit mode the fetched info bean is sent back with the edited fields. If
                    // the detail request has not returned yet, info is null, nothing is sent and
                    // the loading dialog is closed.
                    if (isEdit) {
                        updateProgressContent("正在更新门禁...");
                        if (info != null) {
                            info.setDoor_name(name.getText().toString());
                            info.setAddress(tv_location.getText().toString());
                            info.setDoor_status(switch_show.isChecked() ? 1 : 0);
                            try {
                                Map<String, String> hashMap = JsonUtil.jsonToMapStr(JsonUtil.jsonFromObject(info));
                                mPresenter.editBlueDoor(hashMap);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dismissLoading();
                            Toast("获取门禁信息失败，请重试！");
                        }

                    } else {
                        updateProgressContent("正在添加门禁...");
                        if (device != null) {
                            // Built from deviceId, is_public, floor_id, the name, the switch as
                            // "1" or "0" and the password, followed by four empty fields;
                            // single_id is not sent. The bean is turned into a string map through
                            // a JSON round trip.
                            AddBleDoorBean doorConfigInfo = new AddBleDoorBean(
                                    deviceId,
                                    is_public + "",
                                    floor_id,
                                    name.getText().toString(),
                                    switch_show.isChecked() ? "1" : "0",
                                    Constants.lock_pwd,
                                    "",
                                    "",
                                    "",
                                    ""
                            );
                            Map<String, String> hashMap = null;
                            try {
                                hashMap = JsonUtil.jsonToMapStr(JsonUtil.jsonFromObject(doorConfigInfo));
                                mPresenter.addBlueDoor(hashMap);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // After a successful password change the new password is used to rename the
                // device; otherwise the password change is retried starting from oldPassword.
                case 12:
                    if (isUpdatePasswordSuccess) {
                        blueLockPub.modifyDeviceName(device, deviceId, Constants.lock_pwd, updateName);
                    } else {
                        blueLockPub.modifyDevicePassword(device, deviceId, oldPassword, Constants.lock_pwd);
                    }
                    break;
                case 21:
                    // First configuration attempt. Message 23 repeats it after 4000 ms, and
                    // message 24 closes loading 4000 ms after that, unless message 11 cancels them
                    // first.
                    blueLockPub.oneKeyConfigDevice(device, device.getDeviceId(), Constants.lock_pwd, 1, disConectTime, 2, disConectTime);
                    handler.sendEmptyMessageDelayed(23, disConectTime / 2);
                    break;
                case 22:
                    blueLockPub.oneKeyChangeDevPsw(device, deviceId, Constants.lock_pwd, Constants.lock_pwd);
                    break;
                case 23:
                    blueLockPub.oneKeyConfigDevice(device, device.getDeviceId(), Constants.lock_pwd, 1, disConectTime, 2, disConectTime);
                    handler.sendEmptyMessageDelayed(24, disConectTime / 2);
                    break;
                case 24:
                    dismissLoading();
                    break;
                case 69:
                    // Each password character gets a leading "0", e.g. "12345678" becomes
                    // "0102030405060708". The frame is "EEA1" followed by that value twice and
                    // then "00ED".
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < 8; i++) {
                        sb.append("0").append(Constants.lock_pwd.substring(i, i + 1));
                    }
                    if (mBleService != null) {
                        String strsend = "EEA1" + sb.toString() + sb.toString() + "00ED";
                        mBleService.sendText(strsend);
                    }
                    break;
                case 70:
                    // The steps are separated by 100 ms sleeps on the handler's thread. The fixed
                    // first field is the same per-digit encoding applied to "12345678", followed
                    // by the encoded new password.
                    mBleService.enable_JDY_ble(true);
                    try {
                        Thread.currentThread();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    byte[] ga = new byte[2];
                    ga[0] = (byte) 0xe7;
                    ga[1] = (byte) 0xf6;
                    mBleService.function_data(ga);
                    try {
                        Thread.currentThread();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    StringBuffer lpwd = new StringBuffer();
                    for (int i = 0; i < 8; i++) {
                        lpwd.append("0").append(Constants.lock_pwd.substring(i, i + 1));
                    }
                    if (mBleService != null) {
                        String strsend = "EEA10102030405060708" + lpwd.toString() + "00ED";
                        mBleService.sendText(strsend);
                    }
                    break;
                // Reconnects to the device address, and message 104 connects again one second
                // later. Both stop once displayGattServices sees a connection and removes them.
                case 100:
                    String address100 = device.getDeviceAddr();
                    mBleService.connect(address100);
                    handler.sendEmptyMessageDelayed(104, 1000);
                    break;
                case 104:
                    String address104 = device.getDeviceAddr();
                    mBleService.connect(address104);
                    mBleService.connect(address104);
                    break;
                case 111:
                    dismissLoading();
                    Toast("添加超时，请重新添加设备！");
                    break;
                case 40:
                    dismissLoading();
                    isModefyPsw = false;
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public int layoutId() {
        return R.layout.activity_add_or_edit_blue_door;
    }

    @Override
    public void readInputStatusCallBack(int i, int i1) {

    }

    @Override
    public void readCommunityUnitCallBack(int i, int i1, int i2, List list) {

    }

    /**
     * 将服务连接到BLEService
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            // If initialize fails the service reference is still kept and only a toast appears;
            // Bluetooth is enabled only after a successful initialize.
            mBleService = ((BluetoothLeService.LocalBinder) iBinder).getService();
            // 初始化蓝牙
            if (!mBleService.initialize()) {
                Toast("该设备不支持ble蓝牙！");
            } else {
                mBleService.enableBluetooth(true);

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so that code which null-checks mBleService, such as messages 69 and 70,
            // skips the send.
            mBleService = null;
        }
    };


    boolean connect_status_bit = false; //为了判断广播发送的连接是什么连接
    private boolean mConnected = false;

    /**
     * CONNECTED and DISCONNECTED only update connect_status_bit. Work starts on
     * SERVICES_DISCOVERED, which may begin the write, and on DATA_AVAILABLE, which checks the
     * reply.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (intent.getAction().equals("com.priderio.wuye.ACTION_BLUETOOTH_DEVICE")) {
                // 扫描到设备时不做处理
            } else if ("com.priderio.wuye.ACTION_GATT_CONNECTED".equals(action)) {
                //连接mac地址为蓝牙地址成功。
                connect_status_bit = true;
            } else if ("com.priderio.wuye.ACTION_GATT_DISCONNECTED".equals(action)) {
                //mac地址为服蓝牙地址断开连接
                mConnected = false;

                connect_status_bit = false;
            } else if ("com.priderio.wuye.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                //获取所有gatt节点
                // Show all the supported services and characteristics on the user interface.
                displayGattServices(mBleService.getSupportedGattServices());//显示所有的服务
            } else if ("com.priderio.wuye.ACTION_DATA_AVAILABLE".equals(action)) {
                //发现所有数据。需要process_data 处理数据
                displayData(intent.getStringExtra("com.priderio.wuye.EXTRA_DATA"));
            }
        }
    };

    private boolean isModefyPsw = false;

    /**
     * Location selection returns through onActivityResult; save runs the validation and the
     * confirm dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_location:
                Intent it = new Intent(this, SelectLocationActivity.class);
                startActivityForResult(it, TO_SELECT_LOCATION);
                break;
            case R.id.tv_save:
                checkInfoToComfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void registeDeviceCallBack(int i) {

    }

    @Override
    public void openCloseDeviceCallBack(int i, int i1, String... strings) {

    }

}
