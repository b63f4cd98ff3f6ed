/*
 * Shows the real-name form, or, when spUtils already holds a card number, the stored name and card
 * read-only. Submitting checks that both fields are non-blank, then posts member_id, name and card
 * to Url.AUTH. On status "1" it writes card and name back into spUtils, posts ChangedMemberInfo on
 * the EventBus and closes. The stored card is the only switch between the two modes, so after a
 * successful submit the next visit opens read-only.
 */
package com.wellaro.wobai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.event.ChangedMemberInfo;
import com.wellaro.wobai.util.NoDoubleClickUtils;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name check: posts the name and id card number. A member already verified (a stored card)
 * sees the stored name and card read-only instead of the form.
 */
public class AuthsActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.card)
    EditText card;

    @Override
    public int getContentViewId() {
        return R.layout.auths;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        // Only the stored card decides the mode; the stored name is not checked here.
        if (StringUtils.isEmpty(spUtils.getString("card"))) {
            title.setText("实名认证");
        } else {
            title.setText("认证信息");
            name.setText(spUtils.getString("name"));
            card.setText(spUtils.getString("card"));
            name.setEnabled(false);
            card.setEnabled(false);
            // Hiding the submit button is what makes the screen read-only, since its click handler
            // would otherwise still post the disabled fields' values.
            findViewById(R.id.click_yes).setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.back, R.id.click_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.click_yes:
                // Both fields are trimmed for the blank checks and trimmed again when sent, so a
                // value of only spaces counts as empty and surrounding spaces never reach the
                // server.
                if (StringUtils.isEmpty(name.getText().toString().trim())) {
                    ToastUtil.showToast("请输入真实姓名");
                    return;
                }
                if (StringUtils.isEmpty(card.getText().toString().trim())) {
                    ToastUtil.showToast("请输入身份证号");
                    return;
                }
                // A click that isDoubleClick flags is dropped with no toast.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    auth(name.getText().toString().trim(), card.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 实名认证
     */
    private void auth(final String realName, final String cardNumber) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("name", realName);
        jsonObject.addProperty("card", cardNumber);
        OkGoNet.getInstance().Post(Url.AUTH, jsonObject.toString(), "实名认证", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty response is treated as a connection failure, and this toast is shown
                // even while the screen is closing, because the isFinishing check comes later.
                if (StringUtils.isEmpty(result)) {
                    ToastUtil.showToast("连接服务器失败,请稍候再试");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // Checked after parsing: if the screen is already closing, nothing is shown or
                    // stored, even when the result is a success.
                    if (isFinishing()) return;
                    // The server's message is shown for success and failure alike; only status "1"
                    // goes on to store the values.
                    ToastUtil.showToast(object.optString("message"));
                    if ("1".equals(object.optString("status"))) {
                        // "card" is the key MemberInfoActivity reads for the verified state.
                        spUtils.put("card", cardNumber);
                        spUtils.put("name", realName);
                        // Posted after the new values are stored and before finish, so subscribers
                        // that refresh read the name and card just written.
                        EventBus.getDefault().post(new ChangedMemberInfo());
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
