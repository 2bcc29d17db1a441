package com.mivolia.goforawalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.Position;
import com.mivolia.goforawalk.utils.CurrentLocation;
import com.mivolia.goforawalk.utils.CurrentMarkerOptions;
import com.mivolia.goforawalk.utils.TotalEvent;

import java.util.Observable;
import java.util.Observer;

/**
 * 地图：显示已加载地点的标记并跟随当前位置；点选一点添加地点，点击标记的信息窗口步行导航过去。
 */
public class MapActivity extends AppCompatActivity implements AMap.OnMapClickListener,
        AMap.OnInfoWindowClickListener, AMapNaviListener, Observer {

    private MapView mapView;
    private AMap aMap;
    private AMapNavi aMapNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        aMapNavi.addAMapNaviListener(this);
        update(null, CurrentLocation.getPosition());
        TotalEvent.getLocationObservable().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        //地点可能刚刚刷新过，重新画标记
        aMap.clear();
        for (MarkerOptions options : CurrentMarkerOptions.getMarkerOptionsList()) {
            aMap.addMarker(options);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        aMapNavi.removeAMapNaviListener(this);
        TotalEvent.getLocationObservable().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        Position position = (Position) o;
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(position.getLatitude(), position.getLongitude())));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        startActivity(new Intent(this, AddPositionActivity.class).putExtra("LatLng", latLng));
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        aMapNavi.calculateWalkRoute(new NaviLatLng(CurrentLocation.getPosition().getLatitude(),
                        CurrentLocation.getPosition().getLongitude()),
                new NaviLatLng(marker.getPosition().latitude, marker.getPosition().longitude));
    }

    @Override
    public void onCalculateRouteSuccess() {
        aMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        Toast.makeText(this, "路线规划失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStartNavi(int type) {
        Toast.makeText(this, "开始步行导航", Toast.LENGTH_SHORT).show();
    }
}
