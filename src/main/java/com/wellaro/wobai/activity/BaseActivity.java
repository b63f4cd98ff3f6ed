/*
 * Base for activities that hides the title bar, inflates the subclass's layout, opens private
 * preferences and binds annotated views before calling initView. It also registers a connectivity
 * receiver that shows an error toast when offline and otherwise calls initData, which this class
 * calls from nowhere else. On destroy it unregisters that receiver, clears Glide loads for the
 * ImageViews gathered through addImageViewList, and cancels all OkGo requests. When the app goes
 * to the background it posts a RfreshUnread event.
 */
package com.wellaro.wobai.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.wellaro.Constant;
import com.wellaro.wobai.R;
import com.wellaro.wobai.event.RfreshUnread;
import com.wellaro.wobai.util.GlideUtil;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.SPUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.view.Immersion.Eyes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends SwipeBackActivity {
    public abstract int getContentViewId();

    public abstract void initView();

    public abstract void initData();

    private List<ImageView> imageViewList = new ArrayList<>();
    public SPUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // comes before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(getContentViewId());
        spUtils = new SPUtils(this, Constant.cfgFileName, Context.MODE_PRIVATE);
        // Binding must follow setContentView so the views exist, and must precede initView so the
        // subclass sees filled fields.
        ButterKnife.bind(this);

        initView();

        netWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(netWorkStateReceiver, filter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JPushInterface.resumePush(getApplicationContext());
    }

    public void customInit(boolean swipeBackEnable, int color) {
        setSwipeBackEnable(swipeBackEnable);
        // A value of -1 skips status-bar tinting; any other value is a color resource id that is
        // resolved through ContextCompat.
        if (-1 != color) {
            Eyes.setStatusBarLightMode(this, ContextCompat.getColor(getBaseContext(), color));
        }
    }

    public void addImageViewList(ImageView imageView) {
        // clearImageViewList sets the list to null, so images added after that are dropped.
        if (null != imageViewList) {
            imageViewList.add(imageView);
        }
    }


    protected void JumpActivitys(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 跳转到其他Activity并且关闭当前
     */
    public void readyGoThenKill(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The event is posted only when the whole app has left the foreground, not when switching
        // between this app's activities.
        if (MyUtil.isAppIsInBackground(this)) {
            EventBus.getDefault().post(new RfreshUnread());
        }
    }

    public void clearImageViewList() {
        if (null != imageViewList) {
            // Each non-null entry has its Glide load cleared and its slot nulled before the list
            // itself is emptied.
            for (int i = 0; i < imageViewList.size(); i++) {
                if (null != imageViewList.get(i)) {
                    GlideUtil.clearImg(imageViewList.get(i));
                    imageViewList.set(i, null);
                }
            }
            if (null != imageViewList) {
                imageViewList.clear();
            }
            // With the list null, later calls to addImageViewList and clearImageViewList do
            // nothing.
            imageViewList = null;
        }
    }


    NetWorkStateReceiver netWorkStateReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(netWorkStateReceiver);

        /*清除图片引用*/
        clearImageViewList();

        /*取消网络请求*/
        OkGo.getInstance().cancelAll();
    }

    /*
     * 网络状态监听广播接收器
     * */
    class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // When online, data is loaded again each time a connectivity broadcast arrives.
            if (!MyUtil.isNetworkAvalible(context)) {
                ToastUtil.showToast(getString(R.string.net_error));
            } else {
                initData();
            }
        }
    }


}
