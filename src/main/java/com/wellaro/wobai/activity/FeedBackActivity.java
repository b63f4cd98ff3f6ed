/*
 * Collects a fault report: the user picks one or more feedback categories from a grid loaded from
 * the server, types a description and attaches up to nine photos, then submits everything in one
 * POST. initView loads the categories and seeds the photo grid. NineView then calls back into the
 * display and click methods, which keep imageList as the photo paths followed by a "default"
 * placeholder for the add tile. On submit, report turns the selected category ids and the
 * downscaled, Base64-encoded photos into JSON, and on success posts a refresh event and closes the
 * screen.
 */
package com.wellaro.wobai.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.wellaro.MyApplication;
import com.wellaro.wobai.R;
import com.wellaro.wobai.adapter.FeedBackAdapter;
import com.wellaro.wobai.bean.Data;
import com.wellaro.wobai.bean.FeedBackTypeBean;
import com.wellaro.wobai.event.TravelDetailsRrfesh;
import com.wellaro.wobai.util.BitmapUtils;
import com.wellaro.wobai.util.ConvertUtils;
import com.wellaro.wobai.util.GlideUtil;
import com.wellaro.wobai.util.GsonUtil;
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
 * description：反馈
 */
public class FeedBackActivity extends BaseActivity implements NineView.NineViewShowCallBack {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.nine)
    NineView nine;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.grid)
    GridView feed_grid;

    /**
     * Local photo paths chosen from the gallery, followed by the "default" placeholder while fewer
     * than nine entries are held; NineView draws its tiles from this list and report skips the
     * placeholder.
     */
    List<String> imageList = new ArrayList<>();
    /**
     * Feedback categories from the server; grid click positions index into this list.
     */
    List<Data> feed_list = new ArrayList<>();
    /**
     * form_id values of the categories currently selected, in the order they were picked; a second
     * click on the same category removes it again, and report sends this list as the form_id
     * array.
     */
    List<String> idList = new ArrayList<>();

    /**
     * Toggled on each grid click and used to choose the colors painted onto the clicked cell.
     */
    private boolean hasChecked = false;

    ProgressDialog pd;

    FeedBackAdapter feedBackAdapter;

    /**
     * Value of the "mv_id" intent extra, sent unchanged with the report; stays null when the
     * activity is started without extras.
     */
    private String mvId;

    /**
     * form_id of the most recently clicked category.
     */
    private String form_id;

    Gson gson = new Gson();

    @Override
    public int getContentViewId() {
        return R.layout.feed_back;
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mvId = getIntent().getExtras().getString("mv_id");
        }
        pd = new ProgressDialog(this);
        title.setText(getString(R.string.feedback_titles));
        // Starts the asynchronous category request and registers the grid click handler; the grid
        // stays empty until the response arrives.
        getFeedBackType();
        // Seeds the list with the placeholder so the grid opens with only the add tile.
        imageList.add("default");
        // Caps the grid at nine tiles, shows close buttons on tiles, and registers this activity
        // as the callback that draws and handles every tile.
        nine.maxCount(9).CloseSize(70).isShowCloseButton(true).spacing(3f).
                setNineViewShowCallBack(this).setUrlList(imageList);
    }

    /**
     * 获得反馈类型
     */
    private void getFeedBackType() {
        // Posts an empty body; the response is parsed with Gson into FeedBackTypeBean and ignored
        // when empty, unparsable, or arriving after the activity has started finishing.
        OkGoNet.getInstance().Post(Url.GETFEEDBACKTYPE, "", "获得反馈类型", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    FeedBackTypeBean feedBackTypeBean = GsonUtil.parseJsonToBean(response, FeedBackTypeBean.class);
                    if (feedBackTypeBean != null && !isFinishing()) {
                        feed_list = feedBackTypeBean.getData();
                        // The adapter is created on the first non-empty result; an empty category
                        // list leaves the grid without an adapter.
                        if (feed_list.size() > 0) {
                            if (feedBackAdapter == null) {
                                feedBackAdapter = new FeedBackAdapter(FeedBackActivity.this, feed_list);
                                feed_grid.setAdapter(feedBackAdapter);
                            } else {
                                feedBackAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        // Registered immediately rather than in the response callback; clicks can only arrive once
        // the adapter has items.
        feed_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Colors are changed directly on the clicked cell's own views here, while the
                // checked flag on the Data item is set below before the adapter redraws.
                LinearLayout choose_layout = view.findViewById(R.id.choose_layout);
                TextView feed_name = view.findViewById(R.id.feed_name);

                if (hasChecked) {
                    hasChecked = false;
                    choose_layout.setBackgroundResource(R.color.white);
                    feed_name.setTextColor(getResources().getColor(R.color.black));
                } else {
                    hasChecked = true;
                    choose_layout.setBackgroundResource(R.color.mainColor);
                    feed_name.setTextColor(getResources().getColor(R.color.btn_click));
                }

                Data data = feed_list.get(position);
                form_id = data.getForm_id();
                // Membership in idList decides the new state: clicking a category with form_id "3"
                // adds "3" and marks it checked, and clicking it again removes "3" and unmarks it.
                if (!idList.contains(form_id)) {
                    idList.add(form_id);
                    data.setChecked(true);
                } else {
                    data.setChecked(false);
                    idList.remove(form_id);
                }

                feedBackAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.sub_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sub_feedback:
                // Taps that NoDoubleClickUtils treats as repeats are dropped, so one press sends
                // one report; photos are optional, but a non-blank description is required.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if (!StringUtils.isEmpty(input.getText().toString().trim())) {
                        report();
                    } else {
                        ToastUtil.showToast("请输入你的故障描述");
                    }
                }
                break;
        }
    }

    @Override
    public void onDisplayOneImage(RatioImageView imageView, String url, int parentWidth, Context context) {
        // The placeholder draws the add-photo image instead of loading a path.
        if ("default".equals(url)) {//显示默认加号图片
            imageView = GlideUtil.glideLoad(false, imageView, this, R.mipmap.add_photo);
            addImageViewList(imageView);
        } else {
            // The path is stored under glide_tag before GlideUtil.downLoader is called with the
            // view, and the returned view is recorded through addImageViewList.
            imageView.setTag(R.id.glide_tag, url);
            imageView = GlideUtil.downLoader(false, imageView, this);
            addImageViewList(imageView);
        }
    }

    @Override
    public void onDisplayImage(RatioImageView imageView, RatioImageView closeImageView, String url, int itemWidth, Context context) {
        // Same rendering as onDisplayOneImage, except the close button is hidden on the add tile
        // so only real photos can be removed.
        if ("default".equals(url)) {//显示默认加号图片
            imageView = GlideUtil.glideLoad(false, imageView, this, R.mipmap.add_photo);
            addImageViewList(imageView);
            if (closeImageView != null) {
                closeImageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setTag(R.id.glide_tag, url);
            imageView = GlideUtil.downLoader(false, imageView, this);
            addImageViewList(imageView);
            if (closeImageView != null) {
                closeImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickImage(int position, String url, List<String> urlList, Context context) {
        // Only the add tile reacts, opening the gallery picker with the number of photos still
        // allowed: with two photos imageList is [a, b, default], size 3, so the limit is 9 - 3 + 1
        // = 7; with only the placeholder the limit is 9. Tapping a photo does nothing here.
        if ("default".equals(url)) {
            //跳转相册选择
            MyUtil.createPhotoChooseDialog(0, imageList.size() > 1 ? 9 - imageList.size() + 1 : 9,
                    this, MyApplication.getFunctionConfig(),
                    new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int i, List<PhotoInfo> list) {
                            // A cancelled or empty pick leaves the grid unchanged.
                            if (list == null || list.size() == 0) return;
                            // The placeholder is taken out first so the new paths append after the
                            // existing photos and the add tile can be put back last.
                            for (int j = 0; j < imageList.size(); j++) {
                                if ("default".equals(imageList.get(j))) {
                                    imageList.remove(j);
                                }
                            }
                            for (int j = 0; j < list.size(); j++) {
                                imageList.add(list.get(j).getPhotoPath());
                            }
                            // The add tile returns only while fewer than nine photos are held, so
                            // a full grid shows nine photos and no add tile.
                            if (imageList.size() < 9) {
                                imageList.add("default");
                            }
                            // Handing the list back to NineView redraws the tiles through the
                            // display callbacks.
                            nine.urlList(imageList);
                        }

                        @Override
                        public void onHanlderFailure(int i, String s) {
                        }
                    });
        }
    }

    @Override
    public void onClickImageColse(int position, String url, List<String> urlList, Context context) {
        // position indexes imageList directly, since the grid is drawn from it.
        imageList.remove(position);

        // Checks whether the placeholder is still present: with nine photos and no add tile,
        // removing one leaves eight, num stays 0, and the placeholder is appended so photos can be
        // added again.
        int num = 0;//数量
        for (int x = 0; x < imageList.size(); x++) {
            if ("default".equals(imageList.get(x))) {
                num++;
                break;
            }
        }
        if (num == 0) imageList.add("default");
        nine.urlList(imageList);
    }

    @Override
    public void onSamePhotos(List<String> url) {

    }

    /**
     * 反馈的网络请求
     */
    private void report() {
        // The user cannot cancel the dialog; it stays up until a response, a parse error or an
        // empty response dismisses it, or until onDestroy runs.
        pd.setMessage(getString(R.string.feedback_submit_txt));
        pd.setCancelable(false);
        pd.show();

        JSONArray photoArray = new JSONArray();
        for (int x = 0; x < imageList.size(); x++) {
            if (!"default".equals(imageList.get(x))) {
                String path = imageList.get(x);
                // Each photo is decoded through BitmapUtils.decodeSampledBitmapFromFile with 480
                // and 960 as the target size and Base64-encoded for the body; the placeholder is
                // skipped.
                String base64 = ConvertUtils.bitmapToBase64(BitmapUtils.decodeSampledBitmapFromFile(path, 480, 960));
                photoArray.put(base64);
            }
        }

        JSONArray idArray = new JSONArray();
        for (int x = 0; x < idList.size(); x++) {
            idArray.put(idList.get(x));
        }

        JSONObject object = null;
        try {
            object = new JSONObject();
            // Body fields: member id read through spUtils, mv_id, the trimmed description, the
            // photo strings and the selected category ids.
            object.put("member_id", spUtils.getString("member_id"));
            object.put("mv_id", mvId);
            object.put("content", input.getText().toString().trim());
            object.put("photo", photoArray);
            object.put("form_id", idArray);
            OkGoNet.getInstance().Post(Url.FEEDBACK, object.toString(), "故障反馈",
                    new OkGoNet.XCallBack() {
                        @Override
                        public void onResponse(String response) {
                            if (!StringUtils.isEmpty(response)) {
                                JSONObject responseObject;
                                try {
                                    responseObject = new JSONObject(response);
                                    if (responseObject != null && !isFinishing()) {
                                        // Status "1" means success: the server message is shown,
                                        // TravelDetailsRrfesh is posted on the default EventBus,
                                        // and the screen closes. Any other status keeps the form
                                        // open and shows the server message.
                                        if ("1".equals(responseObject.optString("status"))) {
                                            pd.dismiss();
                                            ToastUtil.showToast(responseObject.optString("message"));
                                            EventBus.getDefault().post(new TravelDetailsRrfesh());
                                            finish();
                                        } else {
                                            pd.dismiss();
                                            ToastUtil.showToast(responseObject.optString("message"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A response that is not JSON is reported with the
                                    // busy-network text, as is an empty one below.
                                    e.printStackTrace();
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

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing, for example when the screen closes while a
        // report is in flight, so it is not left attached to a destroyed window.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
