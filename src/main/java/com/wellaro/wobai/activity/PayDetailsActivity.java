/*
 * Shows the member's balance records in three tabs as a paged pull-to-refresh list and lets the
 * user delete single records. selectTab colours the chosen tab, stores its type code and reloads.
 * getTrading posts member_id, type and p, and its reply clears or appends to the shared list. The
 * adapter reports a delete by record id; delTrading posts that id and, on success, removes the row
 * locally instead of reloading. showEmpty swaps the list for the empty view whenever the list has
 * no rows.
 */
package com.wellaro.wobai.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.adapter.PayDetailsAdapter;
import com.wellaro.wobai.bean.PayDetailsModel;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshBase;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Balance details, one tab each for payments, recharges and refunds. Paged like the other lists;
 * a long press on a row opens its delete action.
 */
public class PayDetailsActivity extends BaseActivity {

    /**
     * Filled by ButterKnife from the layout ids named in each annotation, then used without null
     * checks.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.recharge)
    TextView recharge;
    @BindView(R.id.refund)
    TextView refund;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Holds only the current tab's rows; switching tabs reloads and replaces them.
     */
    private List<PayDetailsModel> list = new ArrayList<>();
    private PayDetailsAdapter payDetailsAdapter;
    /**
     * Page sent as p. It is reset to 1 on each reload or tab switch and raised by one on each
     * pull-up.
     */
    private int page = 1;
    /**
     * Trading type sent with the list request: "1" payments, "2" recharges, "3" refunds.
     */
    private String type = "1";

    @Override
    public int getContentViewId() {
        return R.layout.pay_details;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        title.setText("余额明细");
        payDetailsAdapter = new PayDetailsAdapter(this, list);
        // The adapter passes the id of the row whose delete action was chosen.
        payDetailsAdapter.setOnButtonClickListener(new PayDetailsAdapter.PayDetailsClickListenerListener() {
            @Override
            public void onPayDetailsDelete(String id) {
                delTrading(id);
            }
        });
        listview.setAdapter(payDetailsAdapter);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTrading(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getTrading(false);
            }
        });
        // Opens on the payments tab. selectTab also does the first load, so no separate getTrading
        // call is needed here.
        selectTab(pay, "1");
    }

    @OnClick({R.id.back, R.id.pay, R.id.recharge, R.id.refund})
    public void onViewClicked(View view) {
        // A tap on a tab reloads even when that tab is already selected.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pay:
                selectTab(pay, "1");
                break;
            case R.id.recharge:
                selectTab(recharge, "2");
                break;
            case R.id.refund:
                selectTab(refund, "3");
                break;
            default:
                break;
        }
    }

    private void selectTab(TextView tab, String tabType) {
        // Exactly one of the three tabs gets the main colour: the one passed in, matched by
        // reference.
        for (TextView t : new TextView[]{pay, recharge, refund}) {
            t.setTextColor(getResources().getColor(t == tab ? R.color.mainColor : R.color.gray_txt));
        }
        // type is set before the load, so the request carries the new tab's code.
        type = tabType;
        getTrading(true);
    }

    /**
     * reload true reloads page 1 and replaces the rows; false appends the current page.
     */
    private void getTrading(final boolean reload) {
        if (reload) {
            // Both pull-down and tab switches go back to the first page.
            page = 1;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("p", page);
        OkGoNet.getInstance().Post(Url.TRANDING, jsonObject.toString(), "余额明细", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                // A reply that arrives after finish is ignored.
                if (isFinishing()) return;
                listview.onRefreshComplete();
                // The list is cleared only on a reload, and only once the reply is in, so old rows
                // stay on screen while loading.
                if (reload) {
                    list.clear();
                }
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A status other than "1" on a pull-up means there is no further page; a
                        // reload skips the toast.
                        if ("1".equals(object.optString("status"))) {
                            JSONArray array = object.optJSONArray("data");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    PayDetailsModel model = new PayDetailsModel();
                                    // optString does not throw on a missing key, so a record with
                                    // absent fields is still added.
                                    model.id = array.optJSONObject(i).optString("id");
                                    model.money = array.optJSONObject(i).optString("money");
                                    model.create_time = array.optJSONObject(i).optString("create_time");
                                    model.remark = array.optJSONObject(i).optString("remark");
                                    list.add(model);
                                }
                            }
                        } else if (!reload) {
                            ToastUtil.showToast("暂无更多数据");
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged; the adapter and the empty view are still
                        // updated below.
                        e.printStackTrace();
                    }
                }
                // Runs whatever the reply held, so the screen always matches the list.
                payDetailsAdapter.refresh(list);
                showEmpty();
            }
        });
    }

    /**
     * 删除明细
     */
    private void delTrading(final String id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("id", id);
        OkGoNet.getInstance().Post(Url.DEL_TRANDING, jsonObject.toString(), "删除明细", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty reply or a finishing screen ends here with no toast.
                if (StringUtils.isEmpty(result) || isFinishing()) return;
                try {
                    JSONObject object = new JSONObject(result);
                    // The server's message is shown whatever the status is.
                    ToastUtil.showToast(object.optString("message"));
                    if ("1".equals(object.optString("status"))) {
                        // Removes only the first row with a matching id and stops there. If no row
                        // matches, the list is unchanged but is still redrawn.
                        for (int i = 0; i < list.size(); i++) {
                            if (id.equals(list.get(i).id)) {
                                list.remove(i);
                                break;
                            }
                        }
                        // Redrawn locally without a new request, so the page count stays as it
                        // was.
                        payDetailsAdapter.refresh(list);
                        showEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called after both loading and deleting, so deleting the last row also brings up the empty
     * view.
     */
    private void showEmpty() {
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        listview.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
