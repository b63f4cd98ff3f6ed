/*
 * Shows one earlier feedback read-only. The feedbackId extra and the stored member id are posted
 * to the feedback-info endpoint, and a successful reply fills the content field, the optional
 * reply field, the photo grid and the category grid. The category adapter is created empty in
 * initView and refreshed once tags arrive. Photos are loaded by URL with no add tile or removal,
 * and tapping one opens BigImageActivity on that photo.
 */
package com.wellaro.wobai.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.adapter.FeedBackInfoAdapter;
import com.wellaro.wobai.bean.Datas;
import com.wellaro.wobai.util.GlideUtil;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.ninegride.NineView;
import com.wellaro.wobai.view.ninegride.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：查看反馈信息
 */
public class FeedBackInfoActivity extends BaseActivity implements NineView.NineViewShowCallBack {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.nine)
    NineView nine;

    @BindView(R.id.input)
    EditText input;

    @BindView(R.id.reply)
    EditText replys;

    @BindView(R.id.grid)
    GridView feedGrid;

    /**
     * Read from the "feedbackId" int extra; Bundle.getInt returns 0 when the extra is absent.
     */
    private int feedbackId; //反馈Id

    private boolean hasChecked = false; //是否被选中

    /**
     * Photo URLs from the response; nothing on this screen adds a "default" placeholder.
     */
    private List<String> imageList = new ArrayList<>();

    private FeedBackInfoAdapter feedBackInfoAdapter;

    private List<Datas> feedList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.feed_back_info;
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        if (getIntent() != null && getIntent().getExtras() != null) {
            feedbackId = getIntent().getExtras().getInt("feedbackId");
        }
        // The request starts before the adapter is created below; the response callback runs later
        // and checks the adapter for null before refreshing it.
        getFeedBackTypeInfo();

        title.setText("查看反馈信息");

        // Close buttons are not enabled here, so photos cannot be removed.
        nine.maxCount(9).spacing(3f).setNineViewShowCallBack(this).setUrlList(imageList);

        feedBackInfoAdapter = new FeedBackInfoAdapter(this, feedList);
        feedGrid.setAdapter(feedBackInfoAdapter);

    }

    /**
     * 获得反馈类型信息
     */
    private void getFeedBackTypeInfo() {
        final JsonObject obj = new JsonObject();
        obj.addProperty("member_id", spUtils.getString("member_id"));
        obj.addProperty("feedback_id", feedbackId);

        OkGoNet.getInstance().Post(Url.FEED_BACK_INFO, obj.toString(), "获得反馈类型信息", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // Nothing changes unless status is "1" and the activity is not finishing;
                        // a non-JSON body is only logged.
                        if (object != null && !isFinishing()) {
                            if ("1".equals(object.optString("status"))) {
                                //反馈回复
                                if (StringUtils.isEmpty(object.optJSONObject("data").optString("reply"))) {
                                    replys.setVisibility(View.GONE);
                                } else {
                                    replys.setVisibility(View.VISIBLE);
                                    replys.setText(object.optJSONObject("data").optString("reply"));
                                }
                                //反馈内容
                                input.setText(object.optJSONObject("data").optString("content"));
                                // A scrolling movement method lets long content scroll inside the
                                // field.
                                input.setMovementMethod(ScrollingMovementMethod.getInstance());
                                input.setVisibility(View.VISIBLE);
                                //反馈图片
                                if (imageList != null && imageList.size() > 0) {
                                    imageList.clear();
                                }
                                JSONArray array = object.optJSONObject("data").optJSONArray("photo");
                                // The grid is re-set only when photos exist; with none, it keeps
                                // the list it was given in initView.
                                if (array != null && array.length() > 0) {
                                    for (int x = 0; x < array.length(); x++) {
                                        String photo = array.optString(x);
                                        imageList.add(photo);
                                    }
                                    nine.urlList(imageList);
                                }
                                //反馈标签
                                JSONArray typeArray = object.optJSONObject("data").optJSONArray("feedback_list");
                                if (typeArray.length() > 0) {
                                    for (int x = 0; x < typeArray.length(); x++) {
                                        Datas datas = new Datas();
                                        // Each tag keeps form_id, name and the integer is_check
                                        // flag exactly as the server sent them.
                                        datas.form_id = typeArray.optJSONObject(x).optInt("form_id");
                                        datas.name = typeArray.optJSONObject(x).optString("name");
                                        datas.isChecked = typeArray.optJSONObject(x).optInt("is_check");
                                        feedList.add(datas);
                                    }
                                    //刷新
                                    if (feedBackInfoAdapter != null) {
                                        feedBackInfoAdapter.refresh(feedList);
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
    }

    @Override
    public void onDisplayOneImage(RatioImageView imageView, String url, int parentWidth, Context context) {
        // Each URL is loaded by tagging the view with it and calling GlideUtil.downLoader; a
        // "default" entry draws nothing.
        if (!"default".equals(url)) {
            imageView.setTag(R.id.glide_tag, url);
            imageView = GlideUtil.downLoader(false, imageView, this);
            addImageViewList(imageView);
        }
    }

    @Override
    public void onDisplayImage(RatioImageView imageView, RatioImageView closeImageView, String url, int itemWidth, Context context) {
        if (!"default".equals(url)) {
            imageView.setTag(R.id.glide_tag, url);
            imageView = GlideUtil.downLoader(false, imageView, this);
            addImageViewList(imageView);
        }
    }

    @Override
    public void onClickImage(int position, String url, List<String> urlList, Context context) {
        // Copies the URLs, minus any "default" entry, into an ArrayList, which
        // putStringArrayListExtra requires; the tapped position is passed as the index to open.
        ArrayList<String> imageBeanList = new ArrayList<>();
        for (int y = 0; y < imageList.size(); y++) {
            if (!"default".equals(imageList.get(y))) {
                imageBeanList.add(imageList.get(y));
            }
        }

        Intent intent = new Intent(this, BigImageActivity.class);
        intent.putStringArrayListExtra("data", imageBeanList);
        intent.putExtra("current", position);
        startActivity(intent);
    }

    @Override
    public void onClickImageColse(int position, String url, List<String> urlList, Context context) {

    }

    @Override
    public void onSamePhotos(List<String> url) {

    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
