package com.mivolia.goforawalk.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.mivolia.goforawalk.model.bean.Position;
import com.mivolia.goforawalk.utils.CurrentLocation;
import com.mivolia.goforawalk.utils.TotalEvent;

/**
 * 定位服务：每次定位都更新 CurrentLocation 并通知位置观察者。没有定位权限时不定位，
 * 得到权限后再次启动即可。
 */
public class LocationService extends Service implements LocationListener {

    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationManager.removeUpdates(this);
            for (String provider : locationManager.getProviders(true)) {
                //被动定位只转发其他来源的定位，不重复接收
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, 5000, 5, this);
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Position position = new Position();
        position.setLatitude(location.getLatitude());
        position.setLongitude(location.getLongitude());
        CurrentLocation.setPosition(position);
        TotalEvent.getLocationObservable().updateLocation(position);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
