/*
 * Exercises location and map behaviour: fixes simulated through the platform location manager, the
 * map screen's tap handling and walking navigation, and the add-position screen with its address
 * lookup. Fixes travel from the location service into CurrentLocation and the location observable,
 * and the main screen's nearby request carries them. The nearby list in turn fills
 * CurrentMarkerOptions, which the map screen draws. Tests that need a location set CurrentLocation
 * directly instead of going through the service, and open the main screen before the map so that
 * the markers exist.
 */
package com.mivolia.goforawalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.mivolia.goforawalk.model.bean.Position;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.service.LocationService;
import com.mivolia.goforawalk.utils.CurrentLocation;
import com.mivolia.goforawalk.utils.CurrentMarkerOptions;
import com.mivolia.goforawalk.utils.TotalEvent;
import com.mivolia.goforawalk.view.activity.AddPositionActivity;
import com.mivolia.goforawalk.view.activity.MainActivity;
import com.mivolia.goforawalk.view.activity.MapActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTestBase {

    private static void fix(double latitude, double longitude) {
        // A GPS fix stamped with the current wall and elapsed time, handed to the listeners
        // registered with the shadow location manager; idling runs the callbacks posted to the
        // main looper.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float dx, float dy) {
        // Offsets are pixels from the view's centre; down and up at the same point make a tap, not
        // a drag.
        float x = view.getWidth() / 2f + dx, y = view.getHeight() / 2f + dy;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void here(double latitude, double longitude) {
        // Sets the current position directly, bypassing the location service and its permission
        // check.
        Position position = new Position();
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        CurrentLocation.setPosition(position);
    }

    @Test
    public void locationFixesReachCurrentLocationTheObserversAndTheNearbyRequest() throws Exception {
        final List<Object> told = new ArrayList<>();
        TotalEvent.getLocationObservable().addObserver((observable, o) -> told.add(o));
        // The service is created and started once, before any permission is granted.
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        fix(30.5, 120.25);
        // Without the location permission the fix reaches no observer.
        assertTrue("no fixes without the permission", told.isEmpty());

        MainActivity main = start(MainActivity.class, new Intent());
        // Granting the permission and reporting it to the main screen makes it start the service
        // again; Robolectric does not run started services, so the recorded intent is delivered by
        // hand to the same instance.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent restart = shadowOf(main).getNextStartedService();
        assertEquals(LocationService.class.getName(), restart.getComponent().getClassName());
        service.onStartCommand(restart, 0, 2);
        fix(30.5, 120.25);
        // Exactly one event, and it is the very object now held as the current position.
        assertEquals(1, told.size());
        assertTrue(told.get(0) == CurrentLocation.getPosition());
        assertEquals(120.25, CurrentLocation.getPosition().getLongitude(), 0);
        // A fresh main screen asks for nearby positions around the fix, page 0 of 10.
        start(MainActivity.class, new Intent());
        awaitRequest("getPosition.php latitude=30.5&longitude=120.25&page=0&count=10");
    }

    /** Ann's position north of here, loaded by the nearby list, and the map opened. */
    private static View openMap() throws Exception {
        // The position lies 0.01 degrees of latitude north of where the user is put, on the same
        // longitude.
        User ann = register("ann");
        addPosition(ann, "西湖", 30.26, 120.15);
        here(30.25, 120.15);
        start(MainActivity.class, new Intent());
        // Loading the nearby list fills the marker list the map screen reads, so the map is
        // started only once it holds the one marker.
        idleUntil(() -> CurrentMarkerOptions.getMarkerOptionsList().size() == 1);
        return start(MapActivity.class, new Intent()).findViewById(R.id.map_view);
    }

    @Test
    public void mapFollowsTheLocationAndAPickedPointOpensAddPosition() throws Exception {
        View map = openMap();
        // The map is centred on the user: 100 pixels right of the centre picks longitude 120.15 +
        // 0.01 on the user's latitude, and opens the add screen with that point.
        tap(map, 100, 0);
        Intent add = next((MapActivity) map.getContext());
        assertEquals(AddPositionActivity.class.getName(), add.getComponent().getClassName());
        LatLng picked = add.getParcelableExtra("LatLng");
        assertEquals(30.25, picked.latitude, 1e-9);
        assertEquals(120.16, picked.longitude, 1e-9);

        Position moved = new Position();
        moved.setLatitude(31);
        moved.setLongitude(121);
        // A location event recentres the map, so the centre now picks the new latitude.
        TotalEvent.getLocationObservable().updateLocation(moved);
        tap(map, 0, 0);
        picked = next((MapActivity) map.getContext()).getParcelableExtra("LatLng");
        assertEquals(31, picked.latitude, 1e-9);
    }

    @Test
    public void tappingAMarkersInfoWindowWalksThereFromHere() throws Exception {
        View map = openMap();
        // 100 pixels above the centre is the marker 0.01 degrees north; the first tap only shows
        // its info window.
        tap(map, 0, -100);
        assertNull("the first tap shows the info window", next((MapActivity) map.getContext()));
        // The second tap lands on the info window and plans a walk from the current position to
        // the marker, announced by a toast.
        tap(map, 0, -100);
        AMapNaviPath path = AMapNavi.getInstance(map.getContext()).getNaviPath();
        assertEquals(30.25, path.getStartPoint().getLatitude(), 1e-9);
        assertEquals(30.26, path.getEndPoint().getLatitude(), 1e-9);
        assertEquals(1112, path.getAllLength());
        assertEquals("开始步行导航", ShadowToast.getTextOfLatestToast());
    }

    private static AddPositionActivity addAt(String name) throws Exception {
        // Every add uses the same point, so the address text derived from it is known in advance.
        AddPositionActivity add = start(AddPositionActivity.class, new Intent().putExtra("LatLng", new LatLng(30.1, 120.2)));
        ((EditText) add.findViewById(R.id.add_position_name)).setText(name);
        ((EditText) add.findViewById(R.id.add_position_introduction)).setText("湖边");
        return add;
    }

    @Test
    public void addingAPositionSavesItAndRefreshesTheNearbyList() throws Exception {
        signIn("ann");
        start(MainActivity.class, new Intent());
        // The main screen must be running to reload its nearby list after the add; settling lets
        // its first load finish.
        settle();
        AddPositionActivity add = addAt("白堤");
        // A second of looper time lets the address lookup fill the address field from the point,
        // written with five decimals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("纬度30.10000，经度120.20000附近", ((TextView) add.findViewById(R.id.add_position_address)).getText().toString());
        add.findViewById(R.id.add_position_save).performClick();
        // Saving sends the position and closes the screen; the main screen then reloads, and the
        // new position becomes its only marker.
        idleUntil(add::isFinishing);
        assertEquals("地点已添加", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> CurrentMarkerOptions.getMarkerOptionsList().size() == 1);
        assertEquals("白堤", CurrentMarkerOptions.getMarkerOptionsList().get(0).getTitle());
        // The server stores the looked-up address along with the position.
        assertTrue(post("getAllPosition.php", "page", "0", "count", "9").contains("纬度30.10000，经度120.20000附近"));
    }

    @Test
    public void anEmptyNameIsRefusedAndASaveBeforeTheAddressIsRetried() throws Exception {
        signIn("ann");
        AddPositionActivity early = addAt("白堤");
        // A lookup that fails (1804: no network) brings no address.
        early.onRegeocodeSearched(null, 1804);
        // With the lookup failed there is no address, so the save is refused with a retry toast.
        early.findViewById(R.id.add_position_save).performClick();
        assertEquals("地址获取失败，请重试", ShadowToast.getTextOfLatestToast());

        AddPositionActivity add = addAt("");
        // This time the address is filled, so only the empty name can stop the save: the field
        // shows its error, no addPosition request arrives and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        add.findViewById(R.id.add_position_save).performClick();
        assertEquals("不能为空", ((EditText) add.findViewById(R.id.add_position_name)).getError().toString());
        settle();
        assertFalse(requests().toString().contains("addPosition"));
        assertFalse(add.isFinishing());
    }
}
