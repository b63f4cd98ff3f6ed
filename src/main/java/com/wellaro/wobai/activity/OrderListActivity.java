/*
 * Shows the member's rides as a paged pull-to-refresh list. initView registers this activity with
 * EventBus, wires the adapter and the pull listeners, and loads page 1. Pull-down and every
 * RfreshOrder event call getTravel(true), while pull-up raises page and calls getTravel(false).
 * getTravel posts member_id and p, and its callback clears or appends to the shared list, hands
 * the list to the adapter and swaps between the list and the empty view. The EventBus registration
 * made in initView is undone in onDestroy.
 */
package com.wellaro.wobai.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.adapter.MyOrderAdapter;
import com.wellaro.wobai.bean.TravelBean;
import com.wellaro.wobai.event.RfreshOrder;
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

/**
 * My rides, paged. MyOrderAdapter opens each row by its status; a posted RfreshOrder (a ride
 * paused, continued, stopped or paid) reloads from page 1.
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Looked up with findViewById in initView; these are null until it has run.
     */
    TextView title;
    PullToRefreshListView listView;
    LinearLayout emptyView;
    /**
     * The one list instance the adapter shows: it is cleared on a reload and appended to on
     * paging, never replaced.
     */
    private List<TravelBean> list = new ArrayList<>();
    private MyOrderAdapter myOrderAdapter;
    /**
     * Page number sent as p. It starts at 1, every reload resets it, and each pull-up raises it by
     * one.
     */
    private int page = 1;

    @Override
    public int getContentViewId() {
        return R.layout.order_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        // The check stops a second register call from throwing if initView runs again while this
        // activity is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        title = findViewById(R.id.title);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        title.setText("我的行程");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        myOrderAdapter = new MyOrderAdapter(this, list);
        listView.setAdapter(myOrderAdapter);
        // BOTH turns on pull-down, which reloads, and pull-up, which fetches the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTravel(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request so getTravel sends the next page; for example, after
                // page 1 a pull-up asks for p=2.
                page++;
                getTravel(false);
            }
        });
        getTravel(true);
    }

    /**
     * Delivered on the main thread, so the reload starts from the UI thread just as the pull
     * listeners do.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshOrder rfreshOrder) {
        getTravel(true);
    }

    /**
     * reload true reloads page 1 and replaces the rows; false appends the current page.
     */
    private void getTravel(final boolean reload) {
        if (reload) {
            // A reload always starts over at page 1, so the rows are rebuilt from the first page.
            page = 1;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("p", page);
        OkGoNet.getInstance().Post(Url.TRVELLIST, jsonObject.toString(), "我的行程", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                // A reply that arrives after the screen has begun finishing is dropped, so no view
                // of a closing activity is touched.
                if (isFinishing()) return;
                // Stops the spinner before parsing, so it also stops when the body is empty or
                // cannot be parsed.
                listView.onRefreshComplete();
                // Clearing happens here in the reply, not when the request is sent, so the old
                // rows stay visible while loading. A reload whose reply is empty or broken still
                // ends with an empty list.
                if (reload) {
                    list.clear();
                }
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only status "1" adds rows. Any other status on a pull-up means there are
                        // no more pages and shows a toast; on a reload it just leaves the list
                        // empty.
                        if ("1".equals(object.optString("status"))) {
                            JSONArray array = object.optJSONArray("data");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.optJSONObject(i);
                                    TravelBean bean = new TravelBean();
                                    // Each field is read with optString, so a missing key does not
                                    // throw.
                                    bean.order_code = item.optString("order_code");
                                    bean.mv_id = item.optString("mv_id");
                                    bean.vehicle_id = item.optString("vehicle_id");
                                    bean.number = item.optString("number");
                                    bean.status = item.optString("status");
                                    bean.status_name = item.optString("status_name");
                                    bean.money = item.optString("money");
                                    bean.start_time = item.optString("start_time");
                                    bean.start_path = item.optString("start_path");
                                    bean.end_path = item.optString("end_path");
                                    list.add(bean);
                                }
                            }
                        } else if (!reload) {
                            ToastUtil.showToast("暂无更多数据");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged; the rows gathered so far still reach the
                        // adapter below.
                        e.printStackTrace();
                    }
                }
                // Reached on every reply path that gets past the finishing check, so the adapter
                // and the empty view always match the list after a reply.
                myOrderAdapter.refresh(list);
                // With no rows, the empty view takes the list's place entirely.
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initView, so the event bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
