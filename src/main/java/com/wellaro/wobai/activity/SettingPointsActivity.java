/*
 * Collects a name, range, address and description for a new service point, pairs them with
 * coordinates and an area chosen from lists passed in the starting Intent, and posts them all as
 * JSON. initView reads the extras and fills the spinner, whose listener keeps area_id in step with
 * the selection. The submit click runs the empty-field checks before subPoints sends the request.
 * A success status sends the user to MainActivity and closes this screen, while any other status
 * shows the server's message and leaves the form open.
 */
package com.wellaro.wobai.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.wellaro.wobai.R;
import com.wellaro.wobai.util.OkGoNet;
import com.wellaro.wobai.util.StringUtils;
import com.wellaro.wobai.util.ToastUtil;
import com.wellaro.wobai.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPointsActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.choose_area_sp)
    Spinner chooseAreaSp;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.network_ranage)
    EditText networkRanage;
    @BindView(R.id.city_path)
    EditText cityPath;
    @BindView(R.id.slogan)
    EditText slogan;
    @BindView(R.id.sub_points)
    Button subPoints;

    private List<String> listAreaName = new ArrayList<>();
    /**
     * Parallel to listAreaName: the id at index i belongs to the name at index i, so a spinner
     * position can index this list directly. Both lists are replaced from the extras in initView.
     */
    private List<String> listAreaId = new ArrayList<>();
    /**
     * Set only by the spinner listener, so it stays unset if no area is ever selected, for example
     * when the area list is empty.
     */
    private String area_id;
    private double lat;
    private double lng;

    @Override
    public int getContentViewId() {
        return R.layout.settings_points;
    }

    @Override
    public void initView() {
        customInit(true, R.color.mainColor);

        // Without extras, lat and lng stay 0.0, which is also the default used when either key is
        // missing.
        if (getIntent() != null && getIntent().getExtras() != null) {
            lat = getIntent().getExtras().getDouble("lat", 0.0);
            lng = getIntent().getExtras().getDouble("lng", 0.0);
        }

        title.setText("设置网点");

        listAreaId = getIntent().getExtras().getStringArrayList("AreaId");
        listAreaName = getIntent().getExtras().getStringArrayList("AreaName");

        ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, listAreaName);
        regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chooseAreaSp.setAdapter(regionAdapter);
        chooseAreaSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Relies on both lists coming from the starting screen in matching order, so
                // position 2 picks the third id for the third shown name.
                area_id = listAreaId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selects the first entry up front, so area_id takes the first id unless the user picks
        // another.
        chooseAreaSp.setSelection(0, true);

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.sub_points})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sub_points:
                // Checks run in field order and stop at the first empty field, so each click shows
                // at most one toast. A field holding only spaces passes this check.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    ToastUtil.showToast("请输入网点名称");
                } else if (TextUtils.isEmpty(networkRanage.getText().toString())) {
                    ToastUtil.showToast("请输入网点范围");
                } else if (TextUtils.isEmpty(cityPath.getText().toString())) {
                    ToastUtil.showToast("请输入网点地址");
                } else if (TextUtils.isEmpty(slogan.getText().toString())) {
                    ToastUtil.showToast("请输入网点描述");
                } else {
                    subPoints();
                }
                break;
        }
    }

    private void subPoints() {
        JsonObject object = new JsonObject();
        // member_id comes from stored preferences. city_path is sent untrimmed, while name, range
        // and slogan are trimmed.
        object.addProperty("member_id", spUtils.getString("member_id"));
        object.addProperty("network_range", networkRanage.getText().toString().trim());
        object.addProperty("city_path", cityPath.getText().toString());
        object.addProperty("lat", lat);
        object.addProperty("lng", lng);
        object.addProperty("area_id", area_id);
        object.addProperty("slogan", slogan.getText().toString().trim());
        object.addProperty("name", name.getText().toString().trim());
        OkGoNet.getInstance().Post(Url.FIXED, object.toString(), "", new OkGoNet.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty reply does nothing: no toast and no navigation.
                if (!StringUtils.isEmpty(result)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        // Skips the toasts and navigation once the activity is finishing, so a
                        // late response does not start MainActivity from a screen that is closing.
                        if (object != null && !isFinishing()) {
                            if ("1".equals(object.optString("status"))) {
                                ToastUtil.showToast(object.optString("message"));
                                JumpActivitys(MainActivity.class);
                                finish();
                            } else {
                                ToastUtil.showToast(object.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not valid JSON shows the network_busy text instead of a
                        // server message.
                        ToastUtil.showToast(getString(R.string.network_busy));
                    }
                }
            }
        });
    }
}
