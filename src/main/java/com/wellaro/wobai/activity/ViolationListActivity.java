/*
 * Shows the signed-in member's violation records as a paged list: pulling down reloads from page 1
 * and pulling up appends the next page. Every load goes through getViolation. It posts the member
 * id and the page number to the violation-list endpoint, then replaces or extends the shared row
 * list, hands it to the adapter and switches between the list and the empty view. The page counter
 * is shared state: pull-up advances it before the request, and a failed append steps it back. A
 * violatonListChanged event from elsewhere forces a full reload; the subscription is made in
 * initView and dropped in onDestroy.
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
import com.wellaro.wobai.adapter.ViolationListAdapter;
import com.wellaro.wobai.bean.ViolationModel;
import com.wellaro.wobai.event.violatonListChanged;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshBase;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViolationListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listView)
    PullToRefreshListView listView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    /**
     * Rows shown by the list. The adapter receives this same instance at construction and again
     * through refresh after rows are added.
     */
    private List<ViolationModel> list = new ArrayList<>();
    private ViolationListAdapter violationListAdapter;
    /**
     * 1-based number of the last page requested; any reload sets it back to 1.
     */
    private int page = 1;

    @Override
    public int getContentViewId() {
        return R.layout.violation_list;
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        // The guard keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        title.setText("违章记录");
        violationListAdapter = new ViolationListAdapter(this, list);
        listView.setAdapter(violationListAdapter);
        // BOTH enables both gestures: pull-down for the reload and pull-up for the append handled
        // by the listener below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getViolation(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request, so the call asks for the page after the last one
                // loaded; stepped back when that page fails or is empty.
                page++;
                getViolation(false);

            }
        });
        // First load. The list is empty and page is 1 here, so appending page 1 gives the same
        // result as a refresh.
        getViolation(false);
    }

    @Override
    public void initData() {

    }

    /**
     * Delivered on the main thread. Any such event reloads from page 1, replacing all rows once
     * the reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(violatonListChanged content) {
        getViolation(true);
    }

    /**
     * reload true resets to page 1 and replaces the rows when the reply arrives. reload false
     * appends the current page to the current rows.
     */
    private void getViolation(final boolean reload) {

        if (reload) {
            page = 1;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("p", page);
        OkGoNet.getInstance().Post(Url.VIOLATIONLIST, jsonObject.toString(), "", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Stops the pull indicator first, whatever the reply holds.
                listView.onRefreshComplete();
                // On reload the rows are dropped before the reply is parsed. So a reload whose
                // reply is empty or fails leaves the list empty and shows the empty view.
                if (reload) {
                    list.clear();
                }
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Once the activity is finishing, the reply makes no change to rows or
                        // page.
                        if (object != null && !isFinishing()) {
                            if (object.optInt("status") == 1) {
                                JSONArray array = object.optJSONArray("data");
                                // A status 1 reply with no rows adds nothing and keeps page as it
                                // is. Each field is read with optString, so a missing field
                                // becomes an empty string.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        ViolationModel model = new ViolationModel();
                                        model.violation_id = array.optJSONObject(i).optString("violation_id");
                                        model.order_code = array.optJSONObject(i).optString("order_code");
                                        model.vehicle_number = array.optJSONObject(i).optString("vehicle_number");
                                        model.title = array.optJSONObject(i).optString("title");
                                        model.create_time = array.optJSONObject(i).optString("create_time");
                                        model.state = array.optJSONObject(i).optString("state");
                                        model.status_name = array.optJSONObject(i).optString("status_name");
                                        list.add(model);
                                    }
                                    if (violationListAdapter != null) {
                                        violationListAdapter.refresh(list);
                                    }
                                }
                            } else {
                                // Example: after pages 1 and 2, a pull-up sets page to 3. A reply
                                // with any status other than 1 brings it back to 2, so the next
                                // pull-up asks for page 3 again.
                                if (!reload) {
                                    page--;
                                }
                                ToastUtil.showToast(getString(R.string.no_violation));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!reload) {
                            page--;
                        }
                    }
                } else if (!reload) {
                    page--;
                }
                // Visibility follows the row count after this reply, so success, failure and a
                // cleared reload all end here.
                if (list.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs the registration in initView, so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
