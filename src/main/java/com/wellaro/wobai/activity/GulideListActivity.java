/*
 * Loads the guide list page by page from Url.GULIDELIST into two parallel lists, ids and titles,
 * and titles backs a plain ArrayAdapter. Pull-down reloads page 1 and replaces the rows; pull-up
 * raises page and appends. A tap looks up the id at the same index as the tapped row and opens
 * GuideDetailsActivity with it. After every response the empty view and the list swap visibility
 * depending on whether any title is loaded.
 */
package com.wellaro.wobai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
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
 * description：用户指南列表, paged; a row opens GuideDetailsActivity with the guide's "id".
 */
public class GulideListActivity extends BaseActivity {

    TextView title;
    PullToRefreshListView listView;
    LinearLayout emptyView;
    /**
     * ids and titles must stay the same length and order, because a row's index is used to read
     * both.
     */
    private List<String> ids = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private int page = 1;

    @Override
    public int getContentViewId() {
        return R.layout.gulide_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        title = findViewById(R.id.title);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        title.setText("用户指南");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter wraps the titles list itself, so rows change by editing titles and then
        // calling notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getGuideList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page goes up before the request and stays up whatever the answer; only a reload
                // sets it back to 1.
                page++;
                getGuideList(false);
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A header row, if the list has one, shifts the positions.
                int index = position - ((ListView) parent).getHeaderViewsCount();
                if (index >= 0 && index < ids.size()) {
                    startActivity(new Intent(GulideListActivity.this, GuideDetailsActivity.class).putExtra("id", ids.get(index)));
                }
            }
        });
        // The first load is a reload of page 1.
        getGuideList(true);
    }

    /**
     * reload true reloads page 1 and replaces the rows; false appends the current page.
     */
    private void getGuideList(final boolean reload) {
        if (reload) {
            page = 1;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("p", page);
        OkGoNet.getInstance().Post(Url.GULIDELIST, jsonObject.toString(), "用户指南列表", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                // A response that arrives once the screen is closing is dropped before any view is
                // touched.
                if (isFinishing()) return;
                listView.onRefreshComplete();
                // Rows are cleared only when the reload's response arrives, so the old rows stay
                // visible while it loads; they are cleared even when that response is empty or
                // fails.
                if (reload) {
                    ids.clear();
                    titles.clear();
                }
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if ("1".equals(object.optString("status"))) {
                            JSONArray array = object.optJSONArray("data");
                            // A missing data array adds nothing. Example: with 10 rows loaded and
                            // no header, a page of 3 items makes 13 rows, and tapping position 11
                            // opens ids.get(11).
                            for (int i = 0; array != null && i < array.length(); i++) {
                                ids.add(array.optJSONObject(i).optString("id"));
                                titles.add(array.optJSONObject(i).optString("title"));
                            }
                        } else if (!reload) {
                            ToastUtil.showToast("暂无更多数据");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // After a reload this also leaves the list empty, since the rows were already
                    // cleared.
                    ToastUtil.showToast(getString(R.string.network_busy));
                }
                adapter.notifyDataSetChanged();
                // Runs after every response, successful or not, so the empty view matches what is
                // actually loaded.
                emptyView.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
                listView.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }
}
