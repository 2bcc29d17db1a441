/*
 * Lets the user name and describe a map point passed in by the caller and save it as a Position.
 * On start it reads the point from the intent and runs an asynchronous reverse-geocode query;
 * onRegeocodeSearched stores the returned address, which the save button needs. Saving checks the
 * address, then the name, then the introduction, stopping at the first blank one, and hands the
 * filled Position to the RequestPresenter bound in initView. A successful save shows the server
 * message, refreshes the current marker options and closes the screen.
 */
package com.mivolia.goforawalk.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.Position;
import com.mivolia.goforawalk.presenter.RequestPresenter;
import com.mivolia.goforawalk.utils.CurrentMarkerOptions;
import com.mivolia.goforawalk.utils.Utils;
import com.mivolia.goforawalk.view.iview.InfoRequestView;
import com.jude.swipbackhelper.SwipeBackHelper;

public class AddPositionActivity extends AppCompatActivity implements View.OnClickListener, InfoRequestView, GeocodeSearch.OnGeocodeSearchListener {

    private final static String TAG = "AddPositionActivity";
    /**
     * Read from the "LatLng" intent extra. It must be present, because onCreate builds the geocode
     * query from it straight away.
     */
    private LatLng latLng;//地点坐标
    /**
     * Null until a reverse-geocode result arrives; save refuses to go on while it is empty.
     */
    private String address;//地址
    private GeocodeSearch geocodeSearch;
    private EditText name, introduction;//地点名称和详情
    private RequestPresenter presenter;
    private Position position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_position);
        SwipeBackHelper.onCreate(this);
        latLng = getIntent().getParcelableExtra("LatLng");
        initView();
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Queries a radius of 50 around the point with no coordinate type given. The answer
        // arrives later in onRegeocodeSearched, so the address may still be unset when the user
        // first taps save.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 50, null));
    }

    private void initView() {
        name = (EditText) findViewById(R.id.add_position_name);
        introduction = (EditText) findViewById(R.id.add_position_introduction);
        findViewById(R.id.add_position_save).setOnClickListener(this);
        findViewById(R.id.add_position_back).setOnClickListener(this);
        presenter = new RequestPresenter();
        presenter.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_position_back://返回
                SwipeBackHelper.finish(this);
                break;
            case R.id.add_position_save://保存
                if (Utils.isEmpty(address)) {
                    Toast.makeText(this, "地址获取失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    // A new Position is built on each save attempt. If a field turns out blank, it
                    // is left unused and the next tap starts over.
                    position = new Position();
                    if (Utils.isEmpty(name.getText())) {
                        name.setError(getText(R.string.not_null));
                        name.requestFocus();
                    } else {
                        position.setName(name.getText().toString());
                        if (Utils.isEmpty(introduction.getText())) {
                            introduction.setError(getText(R.string.not_null));
                            introduction.requestFocus();
                        } else {
                            position.setIntroduction(introduction.getText().toString());
                            // The coordinates come from the intent point, not from the geocode
                            // result.
                            position.setLatitude(latLng.latitude);
                            position.setLongitude(latLng.longitude);
                            position.setAddress(address);
                            presenter.addPosition(position);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
        presenter.unBind();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void requestSuccess(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        // Runs before the screen closes, once per successfully saved point.
        CurrentMarkerOptions.refresh();
        SwipeBackHelper.finish(this);
    }

    @Override
    public void requestFail(Throwable throwable) {
        // Compares the exact message text of the failure. A missing token and an expired one each
        // get their own prompt, and anything else gets a generic failure toast.
        if ("HTTP 401 NULLToken".equals(throwable.getMessage())) {
            Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
        } else if ("HTTP 401 Unauthorized".equals(throwable.getMessage())) {
            Toast.makeText(this, "身份过期", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Each result replaces the earlier address and shows it under the form. A failed lookup
        // (any code but 1000) leaves the address unset, so saving asks for a retry.
        if (i != 1000) {
            return;
        }
        address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        Log.d(TAG, "onRegeocodeSearched: " + address);
        TextView text = (TextView) findViewById(R.id.add_position_address);
        text.setText(address);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
