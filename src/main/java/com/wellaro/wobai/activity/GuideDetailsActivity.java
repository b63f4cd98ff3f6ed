/*
 * Shows one user-guide article: the "id" extra is posted as {"id": ...} to the guide-details
 * endpoint, and a status of "1" fills the article title and content from the data object. Other
 * statuses show the server message, an empty response shows the busy-network text, and a non-JSON
 * body is only logged.
 */
package com.wellaro.wobai.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：用户指南详情
 */
public class GuideDetailsActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.art_title)
    TextView artTitle;
    @BindView(R.id.art_content)
    TextView artContent;

    private String guideId; //ID

    @Override
    public int getContentViewId() {
        return R.layout.guide_details;
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Stays null when the activity is started without extras.
            guideId = getIntent().getExtras().getString("id");
        }
        title.setText("用户指南详情");
        getGuideDetails();
    }

    private void getGuideDetails() {
        JsonObject obj = new JsonObject();
        obj.addProperty("id", guideId);

        OkGoNet.getInstance().Post(Url.GULIDEDETAILS, obj.toString(), "用户指南详情", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                JSONObject object = null;
                if (!StringUtils.isEmpty(response)) {
                    try {
                        object = new JSONObject(response);
                        // Views are touched only while the activity is not finishing, since the
                        // callback can arrive after the screen has closed.
                        if (object != null && !isFinishing()) {
                            if ("1".equals(object.optString("status"))) {
                                artTitle.setText(object.optJSONObject("data").optString("title"));
                                artContent.setText(object.optJSONObject("data").optString("content"));
                            } else {
                                ToastUtil.showToast(object.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty response counts as a network failure and shows the busy-network
                    // text.
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Bound only to the back button, so it needs no view argument.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
