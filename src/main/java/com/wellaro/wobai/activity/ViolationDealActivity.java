/*
 * Lets the user pick up to nine photos for a violation record and upload them. imageList drives
 * the NineView grid. It holds photo file paths plus a "default" marker, which shows as the
 * add-photo tile and is removed or re-added on every change, so it appears only while fewer than
 * nine photos are picked. NineView calls back into this activity to draw tiles and report taps,
 * and each change is pushed back with nine.urlList. On send, real paths are downsampled,
 * Base64-encoded and posted as JSON; on success two EventBus events are posted and the screen
 * closes.
 */
package com.wellaro.wobai.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.wellaro.MyApplication;
import com.wellaro.wobai.R;
import com.wellaro.wobai.event.violatonInfoChanged;
import com.wellaro.wobai.event.violatonListChanged;
import com.wellaro.wobai.util.BitmapUtils;
import com.wellaro.wobai.util.ConvertUtils;
import com.wellaro.wobai.util.GlideUtil;
import com.wellaro.wobai.util.MyUtil;
import com.wellaro.wobai.util.NoDoubleClickUtils;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.ninegride.NineView;
import com.wellaro.wobai.view.ninegride.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章处理上传资料界面
 */
public class ViolationDealActivity extends BaseActivity implements NineView.NineViewShowCallBack {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.nine)
    NineView nine;

    /**
     * Shown while the upload runs and dismissed in each response branch; onDestroy also dismisses
     * it if it is still showing.
     */
    private ProgressDialog pd;
    /**
     * Holds only the "default" marker after initView, so the grid first shows a single add tile.
     */
    List<String> imageList = new ArrayList<>();
    /**
     * Sent as violation_id; stays null when the activity is started without extras.
     */
    String violations_ids;


    @Override
    public int getContentViewId() {
        return R.layout.activity_report;
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        if (getIntent() != null && getIntent().getExtras() != null) {
            violations_ids = getIntent().getStringExtra("violations_id");
        }
        pd = new ProgressDialog(this);
        title.setText("违章处理上传");
        // The marker must be added before setUrlList so the grid has a tile to tap.
        imageList.add("default");
        // maxCount(9) matches the limit of nine that the photo-pick code keeps on imageList.
        nine.maxCount(9).CloseSize(70).isShowCloseButton(true).spacing(3f).isShowAll(true).
                setNineViewShowCallBack(this).setUrlList(imageList);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send:
                //防止双击事件
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // Text made only of whitespace counts as empty and blocks the upload.
                if (!StringUtils.isEmpty(input.getText().toString().trim())) {
                    violationDeal();
                } else {
                    ToastUtil.showToast("您的建议为空");
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void violationDeal() {
        pd.setMessage(getString(R.string.feedback_submit_txt));
        // Not cancelable, so the user cannot close it and tap send again while the request runs.
        pd.setCancelable(false);
        pd.show();

        final JSONArray jsonarry = new JSONArray();
        for (int i = 0; i < imageList.size(); i++) {
            // The marker is skipped, so with no photos picked "handing" is an empty array.
            if (!"default".equals(imageList.get(i))) {
                // Each file is decoded with sampling bounded by 480 by 960 before encoding, which
                // keeps the Base64 strings and the request body smaller than full-size images
                // would.
                String base64Img = ConvertUtils.bitmapToBase64(BitmapUtils.decodeSampledBitmapFromFile(imageList.get(i), 480, 960));
                jsonarry.put(base64Img);
            }
        }

        try {
            JSONObject params = new JSONObject();
            params.put("member_id", spUtils.getString("member_id"));
            params.put("violation_id", violations_ids);
            params.put("handing", jsonarry);
            // UI updates happen inside this callback, after the server answers.
            OkGoNet.getInstance().Post(Url.HANDING, params.toString(), "", new OkGoNet.XCallBack() {
                @Override
                public void onResponse(String response) {
                    if (!StringUtils.isEmpty(response)) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                            // If the activity is already finishing, the response is ignored and
                            // onDestroy is what hides the dialog.
                            if (json != null && !isFinishing()) {
                                String status = json.optString("status");
                                // Only status "1" counts as success; any other value shows the
                                // server's message and keeps the screen open so the user can send
                                // again.
                                if ("1".equals(status)) {
                                    pd.dismiss();
                                    // Tells any subscribers that violation list and detail data
                                    // changed before this screen closes.
                                    EventBus.getDefault().post(new violatonListChanged());
                                    EventBus.getDefault().post(new violatonInfoChanged());
                                    ToastUtil.showToast(json.optString("message"));
                                    finish();
                                } else {
                                    pd.dismiss();
                                    ToastUtil.showToast(json.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that is not valid JSON is reported with the same busy
                            // message as an empty one.
                            pd.dismiss();
                            ToastUtil.showToast(getString(R.string.network_busy));
                        }
                    } else {
                        pd.dismiss();
                        ToastUtil.showToast(getString(R.string.network_busy));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by NineView for a single tile. The marker draws the add-photo icon; a real path is
     * first stored under glide_tag on the view, because GlideUtil.downLoader receives only the
     * view and not the path.
     */
    @Override
    public void onDisplayOneImage(final RatioImageView imageView, String url, int totalCount, final Context context) {
        //加载默认图
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, imageView, this, R.mipmap.add_photo));
        } else {
            //加载图片
            imageView.setTag(R.id.glide_tag, url);
            //使用自己的方法去加载图片
            addImageViewList(GlideUtil.downLoader(false, imageView, this));//装载加载过的imageView
        }
    }

    @Override
    public void onDisplayImage(final RatioImageView bigImageView, final RatioImageView smallImageView, String url, int totalCount, final Context context) {
        // Same split as onDisplayOneImage. The small view is hidden for the marker and shown for a
        // real photo.
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, bigImageView, this, R.mipmap.add_photo));
            if (smallImageView != null) {
                smallImageView.setVisibility(View.GONE);
            }
        } else {
            //加载图片
            bigImageView.setTag(R.id.glide_tag, url);
            //使用自己的方法去加载图片
            addImageViewList(GlideUtil.downLoader(false, bigImageView, this));//装载加载过的imageView
            if (smallImageView != null) {
                smallImageView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Tapping the add tile opens the photo picker; tapping a photo opens BigImageActivity over the
     * real paths only.
     */
    @Override
    public void onClickImage(int position, String url, List<String> urlList, Context context) {
        //点击默认图片
        if ("default".equals(url)) {
            //判断是否已选择图片
            if (imageList.size() > 1) {
                // More than one entry means photos already exist, so the pick limit is what is
                // left of nine. For example, three photos plus the marker give size 4, and 9 - 4 +
                // 1 = 6 more may be picked, for nine in total.
                MyUtil.createPhotoChooseDialog(0, (9 - imageList.size()) + 1, this, MyApplication.getFunctionConfig(), new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int i, List<PhotoInfo> list) {
                        //得到选择的图片
                        if (list == null || list.size() == 0) {
                            ToastUtil.showToast("照片选择错误");
                            return;
                        }
                        // The marker is dropped before appending so new photos go ahead of it and
                        // it can be re-added last.
                        for (int j = 0; j < imageList.size(); j++) {
                            if ("default".equals(imageList.get(j))) {
                                imageList.remove(j);
                            }
                        }
                        //增加图片
                        for (int j = 0; j < list.size(); j++) {
                            imageList.add(list.get(j).getPhotoPath());
                        }
                        // The marker returns only below nine entries; with exactly nine photos the
                        // add tile disappears.
                        if (imageList.size() < 9) {
                            imageList.add("default");
                        }
                        nine.urlList(imageList);
                    }

                    @Override
                    public void onHanlderFailure(int i, String s) {

                    }
                });
            } else {
                // Only the marker is in the list, so the full nine may be picked.
                MyUtil.createPhotoChooseDialog(0, 9, this, MyApplication.getFunctionConfig(), new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int i, List<PhotoInfo> list) {
                        //得到选择的图片
                        if (list == null || list.size() == 0) {
                            ToastUtil.showToast("照片选择错误");
                            return;
                        }
                        for (int j = 0; j < imageList.size(); j++) {
                            if ("default".equals(imageList.get(j))) {
                                imageList.remove(j);
                            }
                        }

                        //增加图片
                        for (int j = 0; j < list.size(); j++) {
                            imageList.add(list.get(j).getPhotoPath());
                        }
                        if (imageList.size() < 9) {
                            imageList.add("default");
                        }
                        nine.urlList(imageList);
                    }

                    @Override
                    public void onHanlderFailure(int i, String s) {
                    }
                });
            }
        } else {
            //点击已选图片
            List<String> dataList = new ArrayList<>();
            // The viewer gets only real paths. Because the placeholder sits last, position still
            // points at the tapped photo in dataList.
            for (int i = 0; i < imageList.size(); i++) {
                if (!"default".equals(imageList.get(i))) {
                    dataList.add(imageList.get(i));
                }
            }
            // The tapped index goes along with dataList so the viewer opens on that photo.
            startActivity(new Intent(this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) dataList).putExtra("current", position));
        }
    }

    @Override
    public void onSamePhotos(List<String> selectPhotoList) {

    }

    /**
     * A close tap removes that entry and then makes sure a marker exists. For example, nine photos
     * and no marker become eight after one removal, so a marker is appended and the add tile
     * returns.
     */
    @Override
    public void onClickImageColse(int position, String url, List<String> strings, Context context) {
        // position indexes imageList directly, since the grid is built from this same list.
        imageList.remove(position);
        int count = 0;
        for (int i = 0; i < imageList.size(); i++) {
            if ("default".equals(imageList.get(i))) {
                count++;
            }
        }
        if (count == 0) {
            imageList.add("default");
        }
        nine.urlList(imageList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity when it is destroyed during
        // an upload.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

    }
}
