/*
 * Bottom popup that shows a customer-service phone number and dials it when tapped. setPhoneNumber
 * must run before the popup is created, because onCreate copies the number into the text view only
 * once; a later call changes only the number that gets dialled.
 */
package com.priderio.wuye.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.priderio.wuye.R;
import com.lxj.xpopup.core.BottomPopupView;

import pub.devrel.easypermissions.EasyPermissions;

public class CustomerServiceDialog extends BottomPopupView {
    private String phoneNumber;

    public CustomerServiceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_phone)).setText(phoneNumber);
        findViewById(R.id.tv_phone).setOnClickListener(new OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // Places the call directly instead of opening the dialer, which needs the
                // CALL_PHONE permission already granted; the lint check for it is suppressed
                // above.
                PhoneUtils.call(phoneNumber);
            }
        });
    }

    public void setPhoneNumber(String phoneNumber){
        this.phoneNumber = phoneNumber;
    }

    private void checkPermission() {
        String[] perms = {"android.permission.CALL_PHONE"};
        // Asks the top activity for CALL_PHONE with request code 0 and shows the given rationale
        // text.
        EasyPermissions.requestPermissions(ActivityUtils.getTopActivity(), "应用需要以下权限，请允许", 0, perms);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.customer_servic_popup;
    }
}
