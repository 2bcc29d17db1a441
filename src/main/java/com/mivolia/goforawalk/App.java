/*
 * Application entry point: on process start it initialises Config and then CurrentUser, and
 * afterwards starts LocationService so location tracking begins together with the app.
 */
package com.mivolia.goforawalk;

import android.app.Application;
import android.content.Intent;

import com.mivolia.goforawalk.config.Config;
import com.mivolia.goforawalk.service.LocationService;
import com.mivolia.goforawalk.utils.CurrentUser;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Config.init(this);
        CurrentUser.init(this);
        //启动定位服务
        startService(new Intent(this, LocationService.class));
    }
}
