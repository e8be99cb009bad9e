/*
 * Lets the user switch the server base URL the app uses, from a bottom sheet that lists the stored
 * URL and five fixed presets and offers a text field for a custom address. Choosing a preset, or
 * entering an address that parses as an http or https URL, opens a confirmation dialog. Confirming
 * writes the URL to preferences under "switchUrl", relaunches the app's launch activity and exits
 * the process. The outer class builds the labelled rows and handles row taps; the nested dialog
 * draws the rows and handles the custom-address button itself. Each showDialog call refreshes the
 * first row from currentUrl.
 */
package com.dormetix.tools.apiSwitch;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dormetix.tools.R;
import com.dormetix.tools.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.HttpUrl;

public class ApiSwitchUtils {

    /**
     * Used both to build the confirmation dialog and to restart the app after a row tap.
     */
    private Context mContext;

    private FragmentManager fragmentManager;

    /**
     * Read once in the constructor and never updated, because confirming a switch ends the process
     * and the next launch reads the stored value again.
     */
    private String currentUrl;

    /**
     * The five presets are matched to list rows 1 to 5 in showDialog by position, so their order
     * must match the order of the items added in the constructor.
     */
    private final String RELEASE_PATH = "https://demo.shop.example";

    private final String DEV_PATH = "https://test.shop.example";

    private final String QA_PATH = "https://takeout.shop.example";

    private final String HYM_PATH = "http://dev1.shop.example";

    private final String ZT_PATH = "http://dev2.shop.example";

    //缓存选择数据数据集合
    private LinkedList<String> items = new LinkedList<>();


    /**
     * Row 0 is a placeholder for the current environment; showDialog replaces it, and rows 1 to 5
     * follow the preset constants in order.
     */
    public ApiSwitchUtils(Context context, FragmentManager fragmentManager) {
        this.mContext = context;
        this.fragmentManager = fragmentManager;
        currentUrl = SPUtils.getInstance().getString("switchUrl");
        items.add("当前环境(" + currentUrl + ")");
        items.add("演示(" + RELEASE_PATH + ")");
        items.add("测试(" + DEV_PATH + ")");
        items.add("外卖(" + QA_PATH + ")");
        items.add("李明(" + HYM_PATH + ")");
        items.add("王芳(" + ZT_PATH + ")");
    }


    /**
     * 重新启动应用
     *
     * @param context
     */
    private static void restart(Context context) {
        // The package's launch intent names the entry activity; makeRestartActivityTask starts it
        // in a fresh task with the old one cleared.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent restartIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(restartIntent);
        // Killing the process drops every in-memory value, so the next start reads the newly saved
        // URL from preferences.
        System.exit(0);
    }

    public void showDialog(){
        final ApiDialog apiDialog = ApiDialog.getInstance();
        // Row 0 is replaced rather than added to, so repeated calls keep the list at six rows;
        // this relies on the constructor having added a first entry.
        items.removeFirst();
        items.addFirst("当前环境(" + currentUrl + ")");
        // The dialog gets this same list object, not a copy of its contents.
        apiDialog.setItems(items);
        apiDialog.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // Dismissed first so the sheet closes whether or not a switch follows.
                apiDialog.dismiss();
                if (pos == 0) { //当前环境，无需切换
                    return;
                }
                // The tapped position picks the preset directly: tapping row 3 yields QA_PATH, and
                // row 5 yields ZT_PATH.
                String path = null;
                if (pos == 1) {
                    path = RELEASE_PATH;
                } else if (pos == 2) {
                    path = DEV_PATH;
                } else if (pos == 3) {
                    path = QA_PATH;
                } else if (pos == 4) {
                    path = HYM_PATH;
                } else if (pos == 5) {
                    path = ZT_PATH;
                }
                // Copied into a final local because the anonymous listener below can only capture
                // effectively final variables.
                final String finalPath = path;
                new NormalDialog.Builder(mContext)
                        .title("提示")
                        .content("切换环境后需要退出账号，并重新启动应用！")
                        .setOnSureClickListener(new NormalDialog.OnSureClickListener() {
                            @Override
                            public void onSure(Dialog dialog) {
                                // The true flag commits synchronously, so the value is on disk
                                // before restart calls System.exit.
                                SPUtils.getInstance().put("switchUrl", finalPath, true);
                                ApiSwitchUtils.restart(mContext);
                            }
                        })
                        .create()
                        .show();

            }
        });
        apiDialog.show(fragmentManager, "ApiDialog");
    }

    /**
     * 判断是否为Http请求协议
     *
     * @param url 地址
     * @return
     */
    private static boolean isHttpUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        return !(httpUrl == null);
    }

    /**
     * Items and the click listener must be set before show, because they are only read when the
     * view is created in initView.
     */
    public static class ApiDialog extends BottomSheetDialogFragment {
        private Context context;

        private BaseQuickAdapter adapter;

        private List<String> items = new ArrayList<>();

        private BaseQuickAdapter.OnItemClickListener onItemClickListener;

        public static ApiDialog getInstance() {
            ApiDialog bottomSheetDialog = new ApiDialog();
            return bottomSheetDialog;
        }

        public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
            this.onItemClickListener = listener;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        @Nullable
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            //初始化view
            View view = inflater.inflate(R.layout.tools_view_api_list, null);
            initView(view);
            return view;
        }



        /**
         * Without a context the method returns early, leaving the inflated layout with no adapter
         * or button handler.
         */
        protected void initView(View decorView) {
            context = getContext();
            if (context == null){
                return;
            }
            RecyclerView recyclerView = decorView.findViewById(R.id.recycler_view);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.tools_item_api_list) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, String s) {
                    baseViewHolder.setText(R.id.text, s);
                    TextView textView = baseViewHolder.getView(R.id.text);
                    // Row 0, the current environment, is drawn in red and all other rows in black.
                    if (baseViewHolder.getLayoutPosition() == 0) {
                        textView.setTextColor(Color.parseColor("#ff0000"));
                    } else {
                        textView.setTextColor(getResources().getColor(android.R.color.black));
                    }
                    textView.setText(s);
                }
            };
            adapter.setNewData(items);
            // The listener from showDialog receives the adapter position, which is what showDialog
            // maps to a preset.
            adapter.setOnItemClickListener(onItemClickListener);
            recyclerView.setAdapter(adapter);

            final EditText editText = decorView.findViewById(R.id.et_api);
            Button button = decorView.findViewById(R.id.btn_setting);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read before dismiss so the value survives the sheet closing.
                    final String url = editText.getText().toString();
                    // The sheet closes before validation, so invalid input leaves only the toast
                    // on screen.
                    dismiss();
                    if (context == null){
                        return;
                    }
                    // The emptiness check short-circuits, so an empty field is rejected without
                    // being parsed.
                    if (TextUtils.isEmpty(url) || !isHttpUrl(url)) {
                        ToastUtils.showShort("请输入正确的地址！");
                    } else {
                        new NormalDialog.Builder(context)
                                .title("提示")
                                .content("切换环境后需要重新启动应用！")
                                .setOnSureClickListener(new NormalDialog.OnSureClickListener() {
                                    @Override
                                    public void onSure(Dialog dialog) {
                                        // Committed synchronously for the same reason as in
                                        // showDialog: the process exits right after.
                                        SPUtils.getInstance().put("switchUrl", url, true);
                                        //保存新地址后重启应用
                                        ApiSwitchUtils.restart(context);
                                    }
                                })
                                .create()
                                .show();
                    }

                }
            });
        }


    }

}
