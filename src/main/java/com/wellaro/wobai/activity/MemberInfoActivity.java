/*
 * Shows and edits the signed-in member's profile. initView fills the avatar, the mobile number and
 * the verification label from cached preferences, then refreshUserInfo replaces them with the
 * server's copy. Picking a photo first asks for the camera permission on Android 6.0 and later.
 * The photo is then decoded, Base64-encoded and sent through set_info; on success the new face URL
 * is cached, the profile is refetched and a ChangedUserInfo event is posted. The activity
 * registers with EventBus in initView, unregisters in onDestroy, and posts ChangedUserInfo when
 * left through its back button or the Back key.
 */
package com.wellaro.wobai.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.JsonObject;
import com.wellaro.MyApplication;
import com.wellaro.wobai.R;
import com.wellaro.wobai.event.ChangedMemberInfo;
import com.wellaro.wobai.event.ChangedUserInfo;
import com.wellaro.wobai.util.BitmapUtils;
import com.wellaro.wobai.util.ConvertUtils;
import com.wellaro.wobai.util.GlideUtil;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfoActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.show_auth)
    TextView showAuth;
    @BindView(R.id.show_mobile)
    TextView showMobile;
    /**
     * Created once in initView and reused for every upload.
     */
    ProgressDialog pd;
    /**
     * Card number from the last successful refresh. It is null until a refresh with status "1"
     * arrives.
     */
    String cardNumber;

    @Override
    public int getContentViewId() {
        return R.layout.member_info;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The isRegistered check stops a second registration, which EventBus would reject with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true,R.color.mainColor);
        pd = new ProgressDialog(this);
        title.setText("个人信息");
        // Cached values show at once. An empty cache leaves the layout's defaults in place until
        // the server reply arrives.
        if (!StringUtils.isEmpty(spUtils.getString("face"))) {
            GlideUtil.loadUserImageViewSize(getApplicationContext(), spUtils.getString("face"), pic);
        }
        if (!StringUtils.isEmpty(spUtils.getString("mobile"))) {
            showMobile.setText(spUtils.getString("mobile"));
        }

        // The label depends only on whether a card number is cached: empty or missing gives 未认证,
        // and anything else gives 已认证.
        if (StringUtils.isEmpty(spUtils.getString("card"))) {
            showAuth.setText("未认证");
        } else {
            showAuth.setText("已认证");
        }
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangedMemberInfo changedMemberInfo) {
        refreshUserInfo();
    }


    /**
     * Fetches the member record by member_id. Status "1" updates the views and cardNumber, any
     * other status toasts the server message, and an empty result is ignored.
     */
    private void refreshUserInfo() {
        JsonObject jsonObject = new JsonObject();
        // The request body carries only the member id read from preferences.
        jsonObject.addProperty("id", spUtils.getString("member_id"));
        OkGoNet.getInstance().Post(Url.LOGIN_AGAIN, jsonObject.toString(), "", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            // Once the activity is finishing, the reply is dropped so that no view
                            // of a closing screen is touched.
                            if (isFinishing()) {
                                return;
                            }
                            // status is compared as the string "1". A numeric 1 in the JSON also
                            // matches, because optString converts numbers to text.
                            if ("1".equals(jsonObject.optString("status"))) {
                                showMobile.setText(jsonObject.optJSONObject("data").optString("mobile"));
                                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("card"))) {
                                    showAuth.setText("未认证");
                                } else {
                                    showAuth.setText("已认证");
                                }
                                // cardNumber is set only here, from server data, and click_auth
                                // checks it. The cached card read in initView does not affect that
                                // check.
                                cardNumber = jsonObject.optJSONObject("data").optString("card");
                                // On each successful refresh the avatar is reloaded from the
                                // server's face URL, replacing whatever initView loaded from the
                                // cache.
                                GlideUtil.loadUserImageViewSize(getApplicationContext(), jsonObject.optJSONObject("data").optString("face"), pic);

                            } else {
                                // For any other status only the server's message is toasted, and
                                // the views keep their current text.
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }

                    } catch (JSONException e) {
                        // An unparsable reply is only logged, and the screen stays as it was.
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Uploads one member field (e.g. the avatar) to the server.
     *
     * @param key   key of the field to update
     * @param value new value of the field
     */
    private void set_info(String label, String key, String value) {
        // The dialog cannot be cancelled, so no second upload can start while one is in flight. It
        // is dismissed on the success, error-status, unreadable and empty-response paths, and
        // onDestroy dismisses it if it is still showing.
        pd.setMessage("正在上传头像...请稍候");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", spUtils.getString("member_id"));
        // The body is the member id plus the single key/value pair. For an avatar that is id
        // together with face holding the Base64 image.
        jsonObject.addProperty(key, value);

        OkGoNet.getInstance().Post(Url.BIND_MOBILE_NEW_NUMBER, jsonObject.toString(), "", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            if ("1".equals(jsonObject.optString("status"))) {
                                pd.dismiss();
                                // Caches the face value the server returns, not the uploaded
                                // image, so the next initView loads what the server stored.
                                spUtils.put("face", jsonObject.optJSONObject("data").optString("face"));
                                // Refetching after the save updates every view from the server.
                                // The posted ChangedUserInfo lets other screens reload the member.
                                refreshUserInfo();
                                EventBus.getDefault().post(new ChangedUserInfo());
                            } else {
                                pd.dismiss();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                        ToastUtil.showToast("连接服务器失败,请稍候再试");
                    }
                } else {
                    pd.dismiss();
                    ToastUtil.showToast( "连接服务器失败,请稍候再试");
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.click_pic, R.id.click_auth, R.id.click_mobile})
    public void onViewClicked(View view) {
        // Dispatches by view id. These ids are the ones given click listeners in
        // MemberInfoActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.back:
                // ChangedUserInfo is posted before finish so listeners can refresh the member
                // shown elsewhere. The Back key path in onKeyDown does the same.
                EventBus.getDefault().post(new ChangedUserInfo());
                finish();
                break;
            case R.id.click_pic:
                // Runtime permission checks exist only from API 23. Below that the camera
                // permission is granted at install, so the chooser opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(MemberInfoActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 ties the answer to the matching case in
                        // onRequestPermissionsResult, which opens the chooser when the permission
                        // is granted.
                        ActivityCompat.requestPermissions(MemberInfoActivity.this, new String[]{android.Manifest.permission.CAMERA}, 1);
                    } else {
                        choosePicUserImage();
                    }
                } else {
                    choosePicUserImage();
                }
                break;
            case R.id.click_auth:
                if (StringUtils.isEmpty(cardNumber)) {
                    JumpActivitys(AuthsActivity.class);
                } else {
                    JumpActivitys(AuthsActivity.class);
                }
                break;
            case R.id.click_mobile:
                JumpActivitys(ChangMobileTipActivity.class);
                break;
        }
    }

    private void choosePicUserImage() {
        // Opens the photo chooser with the app-wide GalleryFinal config, and the callback below
        // handles the pick.
        MyUtil.createPhotoChooseDialog(0, 1, MemberInfoActivity.this, MyApplication.getFunctionConfig(),
                new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        // A null or empty list counts as no photo. Otherwise only the first photo
                        // is used, even if several come back.
                        if (resultList == null || resultList.size() == 0) {
                            ToastUtil.showToast("照片未选中");
                        } else {
                            // The screen's width and height are passed as the target size for
                            // decoding the chosen file.
                            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(resultList.get(0).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
                            // The decoded bitmap is sent Base64-encoded under the face key, so a
                            // successful upload replaces the avatar.
                            set_info("头像", "face", ConvertUtils.bitmapToBase64(bitmap));
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults means the request was interrupted. A denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePicUserImage();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true after posting ChangedUserInfo and finishing, so the
        // default back handling does not run. Every other key falls through to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                EventBus.getDefault().post(new ChangedUserInfo());
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the window goes away avoids a
        // leaked-window error.
        if (pd != null && pd.isShowing())
            pd.dismiss();
        // Pairs with the registration in initView, so EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
