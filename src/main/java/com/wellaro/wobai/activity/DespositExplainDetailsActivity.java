/*
 * Shows a single explanation article: on start it requests the article with the fixed id 18 and
 * fills the title and content views from the reply's data object. initView sets up the header
 * before initData sends the request, and the back button simply finishes the screen.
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

public class DespositExplainDetailsActivity extends BaseActivity {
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
        return R.layout.despoit_explain_details;
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        title.setText(getString(R.string.explain_titles));
    }

    @Override
    public void initData() {
        getDespositExplainDetails();
    }

    /**
     * Only status "1" fills the views; any other status shows the server's message, and an empty
     * reply is ignored without a toast.
     */
    private void getDespositExplainDetails() {
        JsonObject object=new JsonObject();
        object.addProperty("id", 18);

        OkGoNet.getInstance().Post(Url.GULIDEDETAILS, object.toString(), "获取说明详情", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String body) {
                if (!StringUtils.isEmpty(body)){
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject != null) {
                            // Skips the update when the reply arrives after the screen has started
                            // closing.
                            if (isFinishing()) {
                                return;
                            }
                            if ("1".equals(jsonObject.optString("status"))) {
                                artTitle.setText( jsonObject.optJSONObject("data").optString("title"));
                                artContent.setText( jsonObject.optJSONObject("data").optString("content"));
                            }else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Bound to the back view; the binding class forwards its click here without passing the view.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
