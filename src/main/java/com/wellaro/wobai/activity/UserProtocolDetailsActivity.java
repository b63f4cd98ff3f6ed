/*
 * Runs the same request-and-fill cycle as the privacy screen but asks for article 16 and sets its
 * own header. The header is written as soon as initView runs. The article title and content stay
 * empty until a reply arrives with status "1" while the activity is still open. A blank reply does
 * nothing, and malformed JSON is only logged.
 */
package com.wellaro.wobai.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议详情页面
 * Shows the user agreement article fetched by id, using the same layout as
 * UsePrivacyDetailsActivity.
 */
public class UserProtocolDetailsActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.art_title)
    TextView artTitle;
    @BindView(R.id.art_time)
    TextView artTime;
    @BindView(R.id.art_content)
    TextView artContent;


    @Override
    public int getContentViewId() {
        return R.layout.user_protocol_details;
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        title.setText("用户协议");
    }

    @Override
    public void initData() {
        getUserProtocolDetails();
    }

    private void getUserProtocolDetails() {
        JsonObject jsonObject = new JsonObject();
        // The id 16 selects the agreement article, so changing it changes which text this screen
        // shows.
        jsonObject.addProperty("id", 16);
        OkGoNet.getInstance().
                Post(Url.GULIDEDETAILS, jsonObject.toString(), "获取说明详情", new OkGoNet.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        // StringUtils.isEmpty rejects a blank reply before parsing, so that reply
                        // never reaches the JSON parser.
                        if (!StringUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // The isFinishing check keeps a reply that arrives after the user
                                // left from touching the views.
                                if (jsonObject != null && !UserProtocolDetailsActivity.this.isFinishing()) {
                                    // A reply such as
                                    // {"status":"1","data":{"title":"A","content":"B"}} sets the
                                    // two views to "A" and "B", while status "0" leaves them
                                    // empty.
                                    if ("1".equals(jsonObject.getString("status"))) {
                                        artTitle.setText(jsonObject.optJSONObject("data").
                                                optString("title"));

                                        artContent.setText(jsonObject.optJSONObject("data").
                                                optString("content"));
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
