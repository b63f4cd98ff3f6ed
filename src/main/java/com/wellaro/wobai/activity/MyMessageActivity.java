/*
 * Shows the signed-in member's messages in a pull-to-refresh list, page by page. A row can be
 * opened, which marks it read, or swiped open and deleted. initView registers for EventBus, builds
 * the adapter over the shared list, loads the first page, and wires pull-down to reload from page
 * 1 and pull-up to append the next page. getMessageList, readSystemMessage and delMessage each
 * post a JSON body carrying the stored member_id. Each acts on the reply only when the activity is
 * not finishing. The shared page counter and list tie the three together: a delete reloads from
 * page 1, and read and delete post events so other screens refresh their unread counts.
 */
package com.wellaro.wobai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.adapter.SSS_Adapter;
import com.wellaro.wobai.adapter.SSS_HolderHelper;
import com.wellaro.wobai.bean.MessageModel;
import com.wellaro.wobai.event.ChangeReadMsg;
import com.wellaro.wobai.event.ChangedUserInfo;
import com.wellaro.wobai.event.RfreshMsgList;
import com.wellaro.wobai.event.RfreshUnread;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshBase;
import com.wellaro.wobai.view.PulltoRefresh.PullToRefreshListView;
import com.wellaro.wobai.view.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 我的消息
 * StartActivity: 个人页
 */
public class MyMessageActivity extends BaseActivity {
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    /**
     * Backing store handed to the adapter. getMessageList appends to it or clears it, and
     * delMessage removes from it, so every change must be followed by setList or
     * notifyDataSetChanged to reach the screen.
     */
    private List<MessageModel> list = new ArrayList<>();
    private SSS_Adapter<MessageModel> messageAdapter;
    /**
     * 1-based number of the page last requested. A reload resets it to 1, pull-up raises it, and a
     * failed append lowers it again.
     */
    private int page = 1;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);
        // The isRegistered guard stops a repeated initView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        title.setText(getString(R.string.message_title));
        initAdapter();
        // The first load passes false, so page stays 1 and the results are appended to the
        // still-empty list.
        getMessageList(false);
        // BOTH enables pulling in both directions; the two callbacks below handle each one.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMessageList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request and stepped back when that page fails or
                // is empty, so the next pull-up asks for it again.
                page++;
                getMessageList(false);
            }
        });
    }

    private void initAdapter() {
        // Each row binds one MessageModel to item_message. Text is black when is_read is 0 and
        // uses the nav colour for any other value.
        messageAdapter = new SSS_Adapter<MessageModel>(this, R.layout.item_message, list) {
            @Override
            protected void setView(SSS_HolderHelper helper, int position, final MessageModel bean,final SSS_Adapter adapter) {
                helper.setText(R.id.title, bean.title);
                helper.setText(R.id.content, bean.content);
                helper.setText(R.id.time, bean.create_time);
                if (bean.is_read == 0) {
                    helper.setTextColor(R.id.title, getResources().getColor(R.color.black));
                    helper.setTextColor(R.id.content, getResources().getColor(R.color.black));
                    helper.setTextColor(R.id.time, getResources().getColor(R.color.black));
                } else {
                    helper.setTextColor(R.id.title, getResources().getColor(R.color.nav_color_txt));
                    helper.setTextColor(R.id.content, getResources().getColor(R.color.nav_color_txt));
                    helper.setTextColor(R.id.time, getResources().getColor(R.color.nav_color_txt));
                }
                helper.getView(R.id.click_message).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a row whose swipe menu is open only closes the menu. A tap on a
                        // closed row sends the read request, posts RfreshUnread at once without
                        // waiting for that reply, and opens MessageDetails with the message id
                        // under "id".
                        if (!((SwipeMenuLayout) helper.getView(R.id.scoll)).isExpand) {
                            readSystemMessage(bean.message_id, bean);
                            EventBus.getDefault().post(new RfreshUnread());
                            startActivity(new Intent(MyMessageActivity.this, MessageDetails.class).putExtra("id", bean.message_id));
                        } else {
                            ((SwipeMenuLayout) helper.getView(R.id.scoll)).smoothClose();
                        }
                    }
                });
                // A long press opens the swipe menu without swiping. Returning true consumes the
                // gesture, so the click listener above does not also run on release.
                helper.getView(R.id.click_message).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ((SwipeMenuLayout) helper.getView(R.id.scoll)).smoothExpand();
                        return true;
                    }
                });
                helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SwipeMenuLayout) helper.getView(R.id.scoll)).smoothClose();
                        // delMessage removes this row's message from list, wherever it is by then.
                        delMessage(bean.message_id, bean);
                    }
                });
            }

            // Every row listener is set in setView, so this hook is left empty.
            @Override
            protected void setItemListener(SSS_HolderHelper helper) {
            }
        };
        listview.setAdapter(messageAdapter);
    }

    /**
     * Other screens post RfreshMsgList to make this list reload from page 1. MAIN thread mode lets
     * the handler touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshMsgList events) {
        getMessageList(true);
    }

    /**
     * reload true reloads from page 1 and replaces the list; false appends the current page.
     */
    private void getMessageList(final boolean reload) {
        if (reload) {
            page = 1;
        }
        // The body looks like {"member_id":"…","p":2}, where p is the current page.
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("p", page);
        OkGoNet.getInstance().Post(Url.MSGLIST, object.toString(), "获取消息列表", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                // The null check covers a reply that arrives after unbind has cleared listview.
                if (listview != null) {
                    listview.onRefreshComplete();
                }
                // On a reload the list is cleared as soon as a reply arrives, before its status or
                // contents are checked.
                if (reload) {
                    list.clear();
                }
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object != null) {
                            if (!isFinishing()) {
                                // Only status "1" counts as success. Any other status shows a
                                // toast, and on a pull-up it steps page back: a pull from page 3
                                // asks for 4, and a failure leaves page at 3.
                                if ("1".equals(object.optString("status"))) {
                                    JSONArray array = object.optJSONArray("data");
                                    // A success with a missing or empty data array adds no rows,
                                    // skips setList and leaves page unchanged.
                                    if (array != null && array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            MessageModel bean = new MessageModel();
                                            // The server's "id" is kept as message_id and sent
                                            // back later by readSystemMessage and delMessage.
                                            bean.message_id = array.optJSONObject(i).optString("id");
                                            bean.title = array.optJSONObject(i).optString("title");
                                            bean.content = array.optJSONObject(i).optString("content");
                                            bean.create_time = array.optJSONObject(i).optString("create_time");
                                            bean.is_read = array.optJSONObject(i).optInt("is_read");
                                            list.add(bean);
                                        }
                                        messageAdapter.setList(list);
                                    }
                                } else {
                                    if (!reload) {
                                        page--;
                                    }
                                    ToastUtil.showToast("暂无更多数据");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed steps an append's page back, the same as a
                        // non-success status.
                        if (!reload) {
                            page--;
                        }
                    }
                    // The empty view and the list swap on the total row count, which includes rows
                    // from earlier pages.
                    if (list.size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty response only stops the refresh indicator and steps a pull-up's page
                    // back. The list and the empty view keep their state.
                    if (listview != null) {
                        listview.onRefreshComplete();
                    }
                    if (!reload) {
                        page--;
                    }
                }
            }
        });
    }

    /**
     * Posts member_id and message_id to the read endpoint. On status "1" it flips the flag on the
     * same bean the row was drawn from, so no reload is needed. Any other reply or a parse failure
     * is ignored without a message.
     */
    private void readSystemMessage(String messageId, final MessageModel bean) {
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("message_id", messageId);
        OkGoNet.getInstance().Post(Url.READMESSAGE, object.toString(), "点击消息发动已读", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object != null) {
                            if (!isFinishing()) {
                                if ("1".equals(object.optString("status"))) {
                                    // The message is marked read, and whichever row shows it is
                                    // redrawn in the read colours.
                                    bean.is_read = 1;
                                    messageAdapter.notifyDataSetChanged();
                                    // OptionsActivity subscribes to ChangedUserInfo and refetches
                                    // the user info, which includes the unread count shown there.
                                    EventBus.getDefault().post(new ChangedUserInfo());
                                    EventBus.getDefault().post(new ChangeReadMsg());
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

    /**
     * Unlike the read request, this body sends the message id under "id". On status "1" the
     * message is removed, the list reloads, and the server's message is shown. Any other status
     * shows only the server's message, and the list is left as it was.
     */
    private void delMessage(String messageId, final MessageModel bean) {
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("id", messageId);
        OkGoNet.getInstance().Post(Url.DELMESSAGE, object.toString(), "", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    listview.onRefreshComplete();
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object != null) {
                            if (!isFinishing()) {
                                if ("1".equals(object.optString("status"))) {
                                    list.remove(bean);
                                    // setList redraws at once without the removed row.
                                    // getMessageList(true) then resets page to 1 and replaces the
                                    // rows with the server's first page.
                                    messageAdapter.setList(list);
                                    getMessageList(true);
                                    EventBus.getDefault().post(new RfreshUnread());
                                    ToastUtil.showToast(object.optString("message"));
                                } else {
                                    ToastUtil.showToast(object.optString("message"));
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

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so a destroyed screen no longer receives
        // RfreshMsgList.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.my_message;
    }

}
