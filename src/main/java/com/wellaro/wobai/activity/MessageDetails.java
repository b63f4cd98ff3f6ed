/*
 * Shows a single message. initView reads the message id from the intent, and requestMessageDetails
 * posts it together with the member id. When the reply's status is "1", the title, time and
 * content are filled from it. Leaving through the back button posts RfreshUnread before finishing,
 * so listeners can update their unread state.
 */
package com.wellaro.wobai.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.event.RfreshUnread;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetails extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.art_title)
    TextView artTitle;
    @BindView(R.id.art_time)
    TextView artTime;
    @BindView(R.id.art_content)
    TextView artContent;
    private String messageId;

    @Override
    public int getContentViewId() {
        return R.layout.message_details;

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        // Without extras, messageId stays null and the request is still sent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            messageId = getIntent().getStringExtra("id");
        }
        title.setText("消息详情");
        requestMessageDetails();
    }


    /**
     * 消息详情
     */
    private void requestMessageDetails() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        // With no id extra this is null. Gson's addProperty then stores a JSON null rather than
        // omitting the key.
        jsonObject.addProperty("id", messageId);

        OkGoNet.getInstance().Post(Url.MESSAGEINFO, jsonObject.toString(), "消息详情", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            // A reply arriving after the screen started finishing is dropped, so
                            // no view of a closing screen is written.
                            if (isFinishing()) return;
                            // Only status "1" fills the views. Any other status leaves the
                            // layout's default text, with no toast.
                            if ("1".equals(jsonObject.optString("status"))) {
                                artTitle.setText(jsonObject.optJSONObject("data").optString("title"));
                                artTime.setText(jsonObject.optJSONObject("data").optString("create_time"));
                                artContent.setText(jsonObject.optJSONObject("data").optString("content"));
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
        // RfreshUnread is posted before finish so that screens showing unread counts can refresh
        // after this message is read.
        EventBus.getDefault().post(new RfreshUnread());
        finish();
    }
}
