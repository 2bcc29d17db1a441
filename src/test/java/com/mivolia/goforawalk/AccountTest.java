package com.mivolia.goforawalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.mivolia.goforawalk.view.activity.LoginActivity;
import com.mivolia.goforawalk.view.activity.MainActivity;
import com.mivolia.goforawalk.view.activity.ModifyHeadActivity;
import com.mivolia.goforawalk.view.activity.ModifyInfoActivity;
import com.mivolia.goforawalk.view.activity.PersonalActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    private static LoginActivity login(String name, String pass, int button) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_pass)).setText(pass);
        login.findViewById(button).performClick();
        return login;
    }

    @Test
    public void registerThenLoginSavesTheUserAndReloadsTheLists() throws Exception {
        start(MainActivity.class, new Intent());
        settle();
        requests();
        final LoginActivity register = login("ann", "pw", R.id.login_register);
        idleUntil(register::isFinishing);
        String firstToken = CurrentUser.getCurrentUser().getToken();
        assertEquals("ann", CurrentUser.getCurrentUser().getName());
        awaitRequest("getFriend.php token=" + firstToken);

        final LoginActivity login = login("ann", "pw", R.id.login_login);
        idleUntil(login::isFinishing);
        assertNotEquals(firstToken, CurrentUser.getCurrentUser().getToken());
        assertEquals(CurrentUser.getCurrentUser().getToken(), login.getSharedPreferences("user", 0).getString("token", null));
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() throws Exception {
        register("ann");
        LoginActivity wrong = login("ann", "nope", R.id.login_login);
        idleUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertTrue(CurrentUser.isNotLogin());

        requests();
        LoginActivity empty = login("ann", "", R.id.login_login);
        assertEquals("不能为空", ((EditText) empty.findViewById(R.id.login_pass)).getError().toString());
        settle();
        assertEquals(Arrays.asList(), requests());
    }

    @Test
    public void profileOfAnotherUserIsLoadedByName() throws Exception {
        User bob = register("bob");
        post("updatePersonalInfo.php", "token", bob.getToken(), "sex", "1", "age", "40", "about", "散步达人",
                "hobby", "h", "qq", "q", "phone", "p", "address", "a");
        final PersonalActivity personal = start(PersonalActivity.class, new Intent().putExtra("user", "bob"));
        idleUntil(() -> text(personal, R.id.personal_username).equals("bob"));
        assertEquals("男 40 散步达人", text(personal, R.id.personal_sex) + " " + text(personal, R.id.personal_age)
                + " " + text(personal, R.id.personal_about));
        assertEquals(View.GONE, personal.findViewById(R.id.logout).getVisibility());
    }

    @Test
    public void logoutEmptiesTheUserAndTheServerForgetsTheToken() throws Exception {
        User ann = signIn("ann");
        PersonalActivity personal = start(PersonalActivity.class, new Intent());
        assertEquals("ann", text(personal, R.id.personal_username));
        personal.findViewById(R.id.logout).performClick();
        idleUntil(CurrentUser::isNotLogin);
        assertTrue(personal.isFinishing());
        assertTrue(post("getFriend.php", "token", ann.getToken(), "page", "0", "count", "1").contains("Unauthorized"));

        MainActivity main = start(MainActivity.class, new Intent());
        View favorites = main.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("还未登录", ((TextView) favorites.findViewById(R.id.empty_favorite_status)).getText().toString());
    }

    @Test
    public void anExpiredTokenCountsAsLoggedOut() throws Exception {
        User ann = signIn("ann");
        post("logout.php", "token", ann.getToken());
        PersonalActivity personal = start(PersonalActivity.class, new Intent());
        personal.findViewById(R.id.logout).performClick();
        idleUntil(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CurrentUser.isNotLogin());
        personal.requestFail(new SocketException());
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editInfoSendsTheFormAndUpdatesTheUser() throws Exception {
        signIn("ann");
        final ModifyInfoActivity modify = start(ModifyInfoActivity.class, new Intent());
        assertEquals("0", text(modify, R.id.modify_age));
        ((Spinner) modify.findViewById(R.id.modify_sex)).setSelection(2);
        ((EditText) modify.findViewById(R.id.modify_age)).setText("25");
        ((EditText) modify.findViewById(R.id.modify_hobby)).setText("爬山");
        modify.findViewById(R.id.modify_save).performClick();
        idleUntil(modify::isFinishing);
        assertEquals("资料已更新", ShadowToast.getTextOfLatestToast());
        User me = CurrentUser.getCurrentUser();
        assertEquals("女 25 爬山", me.getSexString() + " " + me.getAge() + " " + me.getHobby());
        assertEquals(25, modify.getSharedPreferences("user", 0).getInt("age", 0));
        assertTrue(post("user.php", "name", "ann").contains("\"hobby\":\"爬山\""));
    }

    @Test
    public void changeHeadFromTheProfileUploadsThePickedPictureAndShowsIt() throws Exception {
        signIn("ann");
        PersonalActivity personal = start(PersonalActivity.class, new Intent());
        personal.findViewById(R.id.personal_head).performClick();
        ModifyHeadActivity modify = start(ModifyHeadActivity.class, next(personal));
        Intent picker = next(modify);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picked = File.createTempFile("head", ".png");
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(modify).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idleUntil(modify::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String key = server.files.keySet().iterator().next();
        assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), server.files.get(key)));
        assertEquals("http://files.example/" + key, CurrentUser.getCurrentUser().getHead());
        idleUntil(() -> post("user.php", "name", "ann").contains(key));
        View head = personal.findViewById(R.id.personal_head);
        idleUntil(() -> {
            Bitmap shown = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
            head.draw(new Canvas(shown));
            return shown.getPixel(head.getWidth() / 2, head.getHeight() / 2) == Color.RED;
        });
    }

    @Test
    public void aHeadUploadThatFailsOrOutlivesItsScreenLeavesTheHeadRight() throws Exception {
        String head = signIn("ann").getHead();
        File picked = File.createTempFile("head", ".png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        Intent pick = new Intent().setData(Uri.fromFile(picked));
        boolean[] drop = {true};
        server.http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The upload host drops the connection, or else answers late.
                if (request.getPath().startsWith("/walk/")) return server.dispatch(request);
                return drop[0] ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                        : server.dispatch(request).setHeadersDelay(1, TimeUnit.SECONDS);
            }
        });
        // Rx hands a failure in a callback to the thread's handler, which on a device ends the app.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<ModifyHeadActivity> failing = Robolectric.buildActivity(ModifyHeadActivity.class).setup();
            shadowOf(failing.get()).receiveResult(next(failing.get()), Activity.RESULT_OK, pick);
            idleUntil(failing.get()::isFinishing);
            assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
            assertEquals(head, CurrentUser.getCurrentUser().getHead());

            // Closed before the key arrives: nothing is uploaded.
            ActivityController<ModifyHeadActivity> closed = Robolectric.buildActivity(ModifyHeadActivity.class).setup();
            shadowOf(closed.get()).receiveResult(next(closed.get()), Activity.RESULT_OK, pick);
            closed.destroy();
            settle();
            assertFalse(requests().toString().contains("modifyFace"));
            assertEquals("[]", crashes.toString());

            // Closed while the file is on its way: the upload still becomes the head.
            drop[0] = false;
            ActivityController<ModifyHeadActivity> left = Robolectric.buildActivity(ModifyHeadActivity.class).setup();
            shadowOf(left.get()).receiveResult(next(left.get()), Activity.RESULT_OK, pick);
            awaitRequest("name=\"file\"");
            left.destroy();
            idleUntil(() -> server.files.size() == 1 && post("user.php", "name", "ann").contains(server.files.keySet().iterator().next()));
        } finally {
            server.http.setDispatcher(server);
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }
}
