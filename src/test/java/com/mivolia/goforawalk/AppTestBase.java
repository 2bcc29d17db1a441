package com.mivolia.goforawalk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.utils.CurrentLocation;
import com.mivolia.goforawalk.utils.CurrentMarkerOptions;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.mivolia.goforawalk.utils.TotalEvent;
import com.mivolia.walkserver.WalkServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the replacement server once, and gives every test an empty server and fresh app state.
 * One graphics mode for all, so that all share one sandbox and with it the one server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static final String APP_URL = "http://downloads.example/GoForAWalk.apk";
    protected static WalkServer server;
    private static final OkHttpClient client = new OkHttpClient();

    @Before
    public void freshState() throws Exception {
        if (server == null) {
            server = new WalkServer(APP_URL);
            server.start();
        }
        server.reset();
        server.appUrl = APP_URL;
        requests();
        // App state lives in statics, which outlive the activities of earlier tests.
        TotalEvent.getUserObservable().deleteObservers();
        TotalEvent.getLocationObservable().deleteObservers();
        CurrentMarkerOptions.unBind();
        CurrentMarkerOptions.clear();
        CurrentLocation.setPosition(null);
    }

    /** Runs the main looper while background work (requests, uploads) hands results to it. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!condition.call()) throw new AssertionError("condition not reached");
    }

    /** Lets requests in flight come back. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The requests the server has taken since the last call, by endpoint with their bodies. */
    protected static List<String> requests() throws InterruptedException {
        List<String> taken = new ArrayList<>();
        for (RecordedRequest r; (r = server.http.takeRequest(1, TimeUnit.MILLISECONDS)) != null; ) {
            taken.add(r.getPath().substring(r.getPath().lastIndexOf('/') + 1) + " " + r.getBody().readUtf8());
        }
        return taken;
    }

    /** Waits until the server has taken a request whose endpoint and body read so. */
    protected static void awaitRequest(String part) throws Exception {
        StringBuilder seen = new StringBuilder();
        idleUntil(() -> seen.append(requests()).indexOf(part) >= 0);
    }

    /** Calls the server as another client would, to give a test its data. */
    protected static String post(String endpoint, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        String url = "http://" + System.getProperty("goforawalk.server") + "/walk/" + endpoint;
        return client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string();
    }

    protected static User register(String name) throws Exception {
        return new Gson().fromJson(post("register.php", "name", name, "pass", "pw"), User.class);
    }

    /** Registers and signs in as the app's user. */
    protected static User signIn(String name) throws Exception {
        User user = register(name);
        CurrentUser.saveUser(user);
        return user;
    }

    protected static void addPosition(User by, String name, double latitude, double longitude) throws Exception {
        post("addPosition.php", "token", by.getToken(), "name", name, "latitude", "" + latitude,
                "longitude", "" + longitude, "address", "路" + name, "introduction", "介绍" + name);
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent.setClass(RuntimeEnvironment.getApplication(), activity)).setup().get();
    }

    protected static View tab(Activity main, int index) {
        return ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The list inside an EasyRecyclerView. */
    protected static RecyclerView list(View easyRecyclerView) {
        return ((EasyRecyclerView) easyRecyclerView).getRecyclerView();
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The next screen the app started (the system's permission request not counted). */
    protected static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) ? next(from) : intent;
    }
}
