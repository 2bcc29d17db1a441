/*
 * Robolectric tests of the app's first start and its main screen. The first test checks what the
 * application's own startup did: the first-use toast, the request for LocationService, and
 * restoring a saved user on a second onCreate. The other tests each open MainActivity through the
 * base class's start. They then read the intent that next(main) returns after a menu click or a
 * tab's view, so each click is checked against exactly one started screen.
 */
package com.mivolia.goforawalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.service.LocationService;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.mivolia.goforawalk.view.activity.AboutActivity;
import com.mivolia.goforawalk.view.activity.AllPositionActivity;
import com.mivolia.goforawalk.view.activity.LoginActivity;
import com.mivolia.goforawalk.view.activity.MainActivity;
import com.mivolia.goforawalk.view.activity.MapActivity;
import com.mivolia.goforawalk.view.activity.PersonalActivity;
import com.mivolia.goforawalk.view.fragment.FriendFragment;
import com.mivolia.goforawalk.view.fragment.MyFavoritePositionFragment;
import com.mivolia.goforawalk.view.fragment.PositionFragment;
import com.mivolia.goforawalk.view.fragment.RankFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    @Test
    public void appShowsFirstUseToastAsksForLocationAndRestoresTheSavedUser() {
        // Robolectric has already created the application and run its onCreate before the test
        // body. So the toast and service intent checked next come from a start with no saved user.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("首次使用请先看指南", ShadowToast.getTextOfLatestToast());
        // getNextStartedService takes the oldest service intent not yet read, so this must be the
        // first one the start requested.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(CurrentUser.isNotLogin());

        // The expected string below pins how these constructor arguments map to name, token, age,
        // sex text and address. Reordering User's constructor breaks it here.
        CurrentUser.saveUser(new User(7, 2, 30, "ann", "t0k", null, "a", "h", "1", "2", "路"));
        // Clearing the first start's toast lets shownToastCount count only what the second
        // onCreate shows. With a saved user, that must be nothing.
        ShadowToast.reset();
        app.onCreate();
        assertEquals(0, ShadowToast.shownToastCount());
        User restored = CurrentUser.getCurrentUser();
        assertEquals("ann t0k 30 女 路", restored.getName() + " " + restored.getToken() + " "
                + restored.getAge() + " " + restored.getSexString() + " " + restored.getAddress());
    }

    @Test
    public void launcherKeepsFourTabsAndItsMenuOpensTheScreens() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        assertEquals("附近 收藏 好友 排行", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1)
                + " " + pager.getAdapter().getPageTitle(2) + " " + pager.getAdapter().getPageTitle(3));
        // Only fragments with a view are counted. The list keeps the manager's order, which must
        // be the tab order.
        List<Class<?>> alive = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) alive.add(fragment.getClass());
        }
        assertEquals(Arrays.<Class<?>>asList(PositionFragment.class, MyFavoritePositionFragment.class,
                FriendFragment.class, RankFragment.class), alive);

        // Menu items and expected screens are paired by index. Before sign-in, main_me leads to
        // LoginActivity.
        int[] items = {R.id.main_map, R.id.main_all, R.id.main_me, R.id.main_about};
        Class<?>[] screens = {MapActivity.class, AllPositionActivity.class, LoginActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
        // After signIn the same main_me entry must open PersonalActivity instead.
        signIn("ann");
        shadowOf(main).clickMenuItem(R.id.main_me);
        assertEquals(PersonalActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void rankTabSaysItIsNotImplementedYet() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Index 3 is the rank tab by the order checked above. The cast needs its root view to be a
        // TextView.
        Fragment rank = main.getSupportFragmentManager().getFragments().get(3);
        assertEquals("排行榜还未实现，敬请期待", ((TextView) rank.getView()).getText().toString());
    }

    @Test
    public void shareEntryOffersTheAppAddress() {
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(main).clickMenuItem(R.id.main_share);
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share entry wraps its share intent in a chooser; the real intent is read back from
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://files.example/GoForAWalk.apk", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
