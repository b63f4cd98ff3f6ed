/*
 * Builds the settings screen: the base class supplies the layout id and lifecycle hooks, initView
 * fills the header, version label and parking-point row, and one click handler routes every
 * tappable row by view id. Every row action except back first asks NoDoubleClickUtils whether the
 * tap is a repeat and does nothing if so. Logging out goes through a confirmation dialog, then
 * clears stored values before opening the login screen. Leaving by the top back icon or by the
 * hardware back key opens OptionsActivity and finishes this screen.
 */
package com.wellaro.wobai.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wellaro.MyApplication;
import com.wellaro.UpdateApp;
import com.wellaro.wobai.R;
import com.wellaro.wobai.dialog.ExitDialog;
import com.wellaro.wobai.event.LoginOut;
import com.wellaro.wobai.event.OpenOrClose;
import com.wellaro.wobai.interfaces.OnAskDialogCallBack;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.NoDoubleClickUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingsActvity extends BaseActivity {

    /**
     * These views are injected by SettingsActvity_ViewBinding, so they are null before binding
     * runs and again after unbind.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_right_img)
    ImageView topRightImg;
    @BindView(R.id.top_right)
    TextView topRight;
    @BindView(R.id.click_about)
    LinearLayout clickAbout;
    @BindView(R.id.click_user)
    LinearLayout clickUser;
    @BindView(R.id.ver)
    TextView ver;
    @BindView(R.id.click_setting_point)
    LinearLayout clickSettingPoint;
    @BindView(R.id.click_operation)
    LinearLayout clickOperation;

    @Override
    public int getContentViewId() {
        return R.layout.setting;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        // 顶部标题栏
        title.setText("设置");
        // 当前版本
        ver.setText("当前版本:" + MyUtil.getAppVersionName(this));
        // 仅 is_account 为 "1" 时显示停车位置设置入口
        if ("1".equals(spUtils.getString("is_account"))) {
            // Any stored value other than "1" hides the row, and GONE rather than INVISIBLE also
            // removes the row's space from the layout.
            clickSettingPoint.setVisibility(View.VISIBLE);
        } else {
            clickSettingPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Each id listed here gets a debounced listener in the binding class that calls this method
     * with the tapped view, and the switch then picks the action from that view's id.
     */
    @OnClick({R.id.back, R.id.click_check, R.id.logout, R.id.click_about, R.id.click_user, R.id.click_despoit, R.id.click_setting_point})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // This opens OptionsActivity directly instead of relying on the back stack, which
                // matches what onKeyDown does for the hardware back key.
                JumpActivitys(OptionsActivity.class);
                finish();
                break;
            case R.id.click_check://检查版本更新
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // This activity is passed in as the context for UpdateApp, and the fixed
                    // arguments are the same on every check.
                    UpdateApp.checkUpdate(
                            SettingsActvity.this, "1",
                            true, true
                    );
                }
                break;
            case R.id.logout://退出账户
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    ExitDialog.createExitDialog(SettingsActvity.this, "你确定要退出账户吗?", new OnAskDialogCallBack() {
                        @Override
                        public void onokey(Dialog dialog) {
                            // The order is LoginOut, then clearing spUtils, then
                            // OpenOrClose(false). EventBus subscribers that run on the posting
                            // thread therefore see LoginOut while the stored values still exist,
                            // and see OpenOrClose after they are gone.
                            dialog.dismiss();
                            EventBus.getDefault().post(new LoginOut());
                            spUtils.clear();
                            EventBus.getDefault().post(new OpenOrClose(false));
                            // A fixed string goes to MyApplication.initJiGuangUser only after the
                            // stored values have been cleared.
                            MyApplication.initJiGuangUser("----------------", SettingsActvity.this);
                            // After LoginActivity opens, finish() closes this screen as well.
                            readyGoThenKill(LoginActivity.class);
                            finish();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            // Cancelling only closes the dialog, and no stored value changes.
                            dialog.dismiss();
                        }
                    });

                }
                break;
            case R.id.click_about://关于我们
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // The value "aboutcar" is passed to WebviewActivity under the "type" extra.
                    Intent mIntent = new Intent(SettingsActvity.this, WebviewActivity.class);
                    mIntent.putExtra("type", "aboutcar");
                    startActivity(mIntent);
                }
                break;
            case R.id.click_user://用户协议
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    JumpActivitys(UserProtocolDetailsActivity.class);
                }
                break;
            case R.id.click_despoit://押金说明
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    JumpActivitys(DespositExplainDetailsActivity.class);
                }
                break;
            case R.id.click_setting_point: //设置停车位置
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    JumpActivitys(SettingStopCarPointActivity.class);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default back handling does not also run,
        // while all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JumpActivitys(OptionsActivity.class);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
