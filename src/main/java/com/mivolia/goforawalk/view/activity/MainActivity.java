package com.mivolia.goforawalk.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.service.LocationService;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.mivolia.goforawalk.utils.Utils;
import com.mivolia.goforawalk.view.fragment.FriendFragment;
import com.mivolia.goforawalk.view.fragment.MyFavoritePositionFragment;
import com.mivolia.goforawalk.view.fragment.PositionFragment;
import com.mivolia.goforawalk.view.fragment.RankFragment;

/**
 * 主界面：附近、收藏、好友、排行四个标签页，全部常驻（PositionFragment 要一直绑定在 CurrentMarkerOptions 上）
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final String[] tabs = getResources().getStringArray(R.array.tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
        pager.setOffscreenPageLimit(tabs.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new PositionFragment();
                    case 1:
                        return new MyFavoritePositionFragment();
                    case 2:
                        return new FriendFragment();
                    default:
                        return new RankFragment();
                }
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        //定位需要权限，得到后重新启动定位服务
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, LocationService.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_map:
                startActivity(new Intent(this, MapActivity.class));
                break;
            case R.id.main_all:
                startActivity(new Intent(this, AllPositionActivity.class));
                break;
            case R.id.main_me:
                startActivity(new Intent(this, CurrentUser.isNotLogin() ? LoginActivity.class : PersonalActivity.class));
                break;
            case R.id.main_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.main_share:
                Utils.shareApp(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
