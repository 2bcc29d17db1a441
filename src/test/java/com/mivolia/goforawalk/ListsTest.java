/*
 * Drives the app's list screens against the replacement server: the nearby, favourites and friends
 * tabs of the main screen, all positions, questions, answers, chat and about, plus the request
 * presenter on its own. Each test seeds data by posting to the server as another client would,
 * starts a screen, and waits on the main looper until the adapter or a toast shows the expected
 * result. It then checks the next started screen and the server's recorded requests or stored
 * data. Paged lists count one extra adapter item for the load-more footer, so a count of n+1 means
 * n rows are loaded.
 */
package com.mivolia.goforawalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.LayoutDirection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivolia.goforawalk.model.bean.Position;
import com.mivolia.goforawalk.model.bean.Question;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.model.bean.WrappedPosition;
import com.mivolia.goforawalk.model.bean.WrappedQuestion;
import com.mivolia.goforawalk.model.net.SingleRetrofit;
import com.mivolia.goforawalk.net.NetworkModule;
import com.mivolia.goforawalk.presenter.RequestPresenter;
import com.mivolia.goforawalk.utils.CurrentMarkerOptions;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.mivolia.goforawalk.view.activity.AboutActivity;
import com.mivolia.goforawalk.view.activity.AddPositionActivity;
import com.mivolia.goforawalk.view.activity.AllPositionActivity;
import com.mivolia.goforawalk.view.activity.AnswerActivity;
import com.mivolia.goforawalk.view.activity.ChatActivity;
import com.mivolia.goforawalk.view.activity.MainActivity;
import com.mivolia.goforawalk.view.activity.MapActivity;
import com.mivolia.goforawalk.view.activity.PersonalActivity;
import com.mivolia.goforawalk.view.activity.QuestionActivity;
import com.mivolia.goforawalk.view.iview.InfoRequestView;

import java.lang.reflect.Field;
import java.net.SocketException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.QueueDispatcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTestBase {

    /** Pull to refresh: Robolectric runs no spinner animation, whose end calls the listener, so call it. */
    private static void pull(View easy) throws Exception {
        ((SwipeRefreshLayout) easy).setRefreshing(true);
        // SwipeRefreshLayout keeps its refresh listener in a private field with no getter, so it
        // is read by reflection; a support library without a field of that name makes
        // getDeclaredField throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(easy)).onRefresh();
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        // Down and up both carry event time 0 and land at (1, 1) in the view's own coordinates,
        // which is inside any view that has been laid out.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper's clock by two seconds runs the long-press check the view
        // posted on the down event, so the long-press handling fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the up event queued, such as a popup shown in reaction to the press.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list's footer, at the given row, says there is no more. */
    private static void idleUntilNoMore(RecyclerView list, int footer) throws Exception {
        // The footer's holder is null while that position is not bound, so it is checked before
        // row() is asked for its view; the text sits in the footer's first child.
        idleUntil(() -> list.findViewHolderForAdapterPosition(footer) != null
                && ((TextView) ((ViewGroup) row(list, footer)).getChildAt(0)).getText().toString().equals("没有更多了"));
    }

    private static void toast(String text) throws Exception {
        // Polls because toasts raised from network replies appear only once the looper hands the
        // result over.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Checks the next screen and returns its extra. */
    private static Object screen(Activity from, Class<?> screen, String extra) {
        // When no screen was started next() returns null, and the lines below fail with a
        // NullPointerException rather than an assertion message.
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getExtras().get(extra);
    }

    private static String clipboard(Context context) {
        // Reads the first item of the primary clip as text; with nothing copied yet
        // getPrimaryClip() returns null and this throws.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Bob's position 断桥 with his question 好玩吗, and ann signed in. */
    private static User bobsQuestion() throws Exception {
        // Seeds through the server, not the app: the author registers, adds one position and asks
        // a question on pid 1, which the tests expect to be the id of the only position on the
        // freshly reset server.
        User bob = register("bob");
        addPosition(bob, "断桥", 0, 0);
        post("addQuestion.php", "token", bob.getToken(), "pid", "1", "content", "好玩吗");
        // Signing in a second user makes the author someone else to the app's user, so friend and
        // favourite actions have another user to act on.
        signIn("ann");
        return bob;
    }

    private static Position firstPosition() throws Exception {
        // Fetches up to nine positions from the server and keeps the first, to pass as the
        // parcelable extra a screen expects; an empty server makes get(0) throw.
        return new Gson().fromJson(post("getAllPosition.php", "page", "0", "count", "9"), WrappedPosition.class).getPositions().get(0);
    }

    private static Question firstQuestion() throws Exception {
        // Same as firstPosition, for the questions of position 1.
        return new Gson().fromJson(post("getQuestion.php", "page", "0", "count", "9", "pid", "1"), WrappedQuestion.class).getQuestions().get(0);
    }

    /** Opens the publish dialog, refuses it empty, then sends the text. */
    private static void publish(View fab, String text) throws Exception {
        // Drains earlier traffic first, so the empty-list check below sees only what the empty
        // confirm might send.
        settle();
        requests();
        fab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText detail = (EditText) dialog.findViewById(R.id.dialog_publish_detail);
        // Confirming with an empty field must set the error and send nothing; settle() gives any
        // request sent anyway time to arrive before the check.
        dialog.findViewById(R.id.dialog_publish_confirm).performClick();
        assertEquals("不能为空", detail.getError().toString());
        settle();
        assertEquals(new ArrayList<String>(), requests());
        detail.setText(text);
        // Returns without waiting: callers poll the list or a toast for the result.
        dialog.findViewById(R.id.dialog_publish_confirm).performClick();
    }

    @Test
    public void nearbyListPagesRefreshesAndFeedsTheMap() throws Exception {
        // Twelve positions one thousandth of a degree apart; pages hold ten, so the list needs
        // three requests: page 0 with 10 rows, page 1 with 2, and page 2 with none.
        User ann = register("ann");
        for (int i = 0; i < 12; i++) addPosition(ann, "P" + i, i * 0.001, 0);
        MainActivity main = start(MainActivity.class, new Intent());
        final RecyclerView list = list(tab(main, 0));
        // 11 items are 10 rows plus the footer; every loaded row also becomes a map marker, hence
        // 10 markers.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("P0", text(row(list, 0), R.id.position_item_position));
        assertEquals(10, CurrentMarkerOptions.getMarkerOptionsList().size());
        // Scrolling the footer into view asks for the next page; 10 + 2 rows plus the footer make
        // 13.
        list.scrollToPosition(10);
        awaitRequest("page=1&count=10");
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
        // Page 2 comes back empty, so the footer switches to its no-more text and the marker list
        // holds all 12.
        list.scrollToPosition(12);
        awaitRequest("page=2&count=10");
        idleUntilNoMore(list, 12);
        assertEquals(12, CurrentMarkerOptions.getMarkerOptionsList().size());

        // Back at the top so the footer cannot ask for another page, then settle and drain so that
        // only the pull's request can match below.
        list.scrollToPosition(0);
        settle();
        requests();
        pull(tab(main, 0));
        awaitRequest("page=0&count=10");
        // A refresh replaces rather than appends: rows fall back to 10 plus the footer and markers
        // to 10, not 22, and the spinner is stopped.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(10, CurrentMarkerOptions.getMarkerOptionsList().size());
        assertFalse(((SwipeRefreshLayout) tab(main, 0)).isRefreshing());
    }


    @Test
    public void nearbyRowsOpenQuestionsAndTheOptionsDialogActsOnTheAuthor() throws Exception {
        // One position plus the footer gives 2 items.
        User ann = bobsQuestion();
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = list(tab(main, 0));
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        assertEquals("断桥", ((Position) screen(main, QuestionActivity.class, "position")).getName());

        // Each long click opens the options dialog afresh; of the three options only the
        // information one starts a screen, so the profile is the next started screen after the
        // question screen already taken.
        int[] options = {R.id.dialog_option_position, R.id.dialog_option_friend, R.id.dialog_option_information};
        for (int option : options) {
            row(list, 0).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(option).performClick();
        }
        // The profile screen receives the author's name as a string extra, not a User.
        assertEquals("bob", screen(main, PersonalActivity.class, "user"));
        awaitRequest("addFriend.php");
        // The other two options act only on the server, so their effect is read back with the
        // signed-in user's token.
        String token = CurrentUser.getCurrentUser().getToken();
        assertTrue(post("getFavoritePosition.php", "token", token, "page", "0", "count", "9").contains("断桥"));
        assertTrue(post("getFriend.php", "token", token, "page", "0", "count", "9").contains("bob"));
    }

    @Test
    public void emptyNearbyListOffersTheMap() {
        MainActivity main = start(MainActivity.class, new Intent());
        // With no positions on the reset server the nearby tab shows its empty view, whose button
        // opens the map.
        tab(main, 0).findViewById(R.id.empty_position_map).performClick();
        assertEquals(MapActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void allPositionsListsNewestFirstWithTheSameMenu() throws Exception {
        User bob = bobsQuestion();
        // Added last, this position must be listed first; 2 positions plus the footer give 3
        // items.
        addPosition(bob, "白堤", 9, 9);
        AllPositionActivity all = start(AllPositionActivity.class, new Intent());
        RecyclerView list = list(((ViewGroup) all.findViewById(android.R.id.content)).getChildAt(0));
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // Counting root windows before and after the menu key shows whether a popup or menu window
        // was added.
        int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
        all.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        all.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals("the menu key opens no menu without a long-pressed row", windows, WindowManagerGlobal.getInstance().getViewRootNames().length);
        assertEquals("白堤", text(row(list, 0), R.id.position_item_position));
        row(list, 1).performClick();
        assertEquals("断桥", ((Position) screen(all, QuestionActivity.class, "position")).getName());
        // Here the row's long press arms the activity's menu, and the three items are clicked on
        // the activity rather than on a dialog; each toast is awaited before the next click.
        row(list, 1).performLongClick();
        shadowOf(all).clickMenuItem(R.id.pop_menu_position_add_favorite);
        toast("收藏成功");
        shadowOf(all).clickMenuItem(R.id.pop_menu_position_add_friend);
        toast("已添加好友");
        shadowOf(all).clickMenuItem(R.id.pop_menu_position_show_person_info);
        assertEquals("bob", screen(all, PersonalActivity.class, "user"));
    }

    @Test
    public void favouritesTabListsTheUsersFavourites() throws Exception {
        // The favourite is stored on the server for the signed-in user before the main screen
        // starts, so the favourites tab at index 1 loads it on its first request.
        bobsQuestion();
        post("addFavoritePosition.php", "token", CurrentUser.getCurrentUser().getToken(), "pid", "1");
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = list(tab(main, 1));
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        assertEquals("断桥", ((Position) screen(main, QuestionActivity.class, "position")).getName());
    }

    @Test
    public void questionsOfAPositionArePostedAndReloaded() throws Exception {
        bobsQuestion();
        QuestionActivity questions = start(QuestionActivity.class, new Intent().putExtra("position", firstPosition()));
        // The title bar shows the name of the position passed in the extra.
        assertEquals("断桥", text(questions, R.id.question_bar_title));
        RecyclerView list = list(questions.findViewById(R.id.question_easy_recyclerview));
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Content, asker and position name are joined with spaces so that one assertion covers the
        // three fields of the row.
        assertEquals("好玩吗 bob 断桥", text(row(list, 0), R.id.question_item_content) + " "
                + text(row(list, 0), R.id.qurstion_item_username) + " " + text(row(list, 0), R.id.question_item_position));
        publish(questions.findViewById(R.id.question_fab), "几点关门");
        // The new question is shown at the top, with two questions plus the footer making 3; the
        // older one moves to row 1 and opens the answer screen.
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && text(row(list, 0), R.id.question_item_content).equals("几点关门"));
        row(list, 1).performClick();
        assertEquals("好玩吗", ((Question) screen(questions, AnswerActivity.class, "question")).getContent());
    }

    @Test
    public void questionMenuAddsTheAskerWithoutReloadAndShowsTheProfile() throws Exception {
        bobsQuestion();
        QuestionActivity questions = start(QuestionActivity.class, new Intent().putExtra("position", firstPosition()));
        RecyclerView list = list(questions.findViewById(R.id.question_easy_recyclerview));
        // Waiting for the no-more footer at row 1 (one question) means the list request has
        // finished before draining, so a reload caused by the menu would show up later.
        idleUntilNoMore(list, 1);
        requests();
        // A real long press, unlike performLongClick, also checks that the press opens no screen
        // as a plain click would.
        longPress(row(list, 0));
        assertNull(next(questions));
        shadowOf(questions).clickMenuItem(R.id.pop_menu_add_friend);
        toast("已添加好友");
        settle();
        // Adding a friend must not reload the questions list.
        assertFalse(requests().toString().contains("getQuestion"));
        row(list, 0).performLongClick();
        shadowOf(questions).clickMenuItem(R.id.pop_menu_show_info);
        assertEquals("bob", screen(questions, PersonalActivity.class, "user"));
    }

    @Test
    public void answersShowTheQuestionAndArePostedWithAMenu() throws Exception {
        User bob = bobsQuestion();
        // The author answers his own question on the server, so the answer row names him.
        post("addAnswer.php", "token", bob.getToken(), "qid", "1", "content", "很好玩");
        AnswerActivity answers = start(AnswerActivity.class, new Intent().putExtra("question", firstQuestion()));
        RecyclerView list = list(answers.findViewById(R.id.answer_easy_recyclerview));
        // Row 0 is the question as a header, row 1 the answer and row 2 the footer.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("好玩吗", text(row(list, 0), R.id.question_item_content));
        assertEquals("很好玩 bob", text(row(list, 1), R.id.answer_item_detail) + " " + text(row(list, 1), R.id.answer_item_username));
        publish(answers.findViewById(R.id.answer_fab), "也可以划船");
        // The new answer goes directly under the header, pushing the older answer to row 2.
        idleUntil(() -> list.getAdapter().getItemCount() == 4 && text(row(list, 1), R.id.answer_item_detail).equals("也可以划船"));
        // On this screen a plain click on an answer row arms the menu.
        row(list, 2).performClick();
        shadowOf(answers).clickMenuItem(R.id.pop_menu_add_friend);
        toast("已添加好友");
        shadowOf(answers).clickMenuItem(R.id.pop_menu_show_info);
        assertEquals("bob", screen(answers, PersonalActivity.class, "user"));
    }

    @Test
    public void friendsOpenAChatThatSendsCopiesAndMirrorsOwnMessages() throws Exception {
        // The author registers first and the app's user second; addChat with uid 2 addresses the
        // app's user, as the tests expect the reset server to number users in registration order
        // from 1.
        User bob = register("bob");
        signIn("ann");
        // The friendship is made from the app user's side only, which is enough for the friends
        // tab at index 2 to list the author.
        post("addFriend.php", "token", CurrentUser.getCurrentUser().getToken(), "name", "bob");
        post("addChat.php", "token", bob.getToken(), "uid", "2", "content", "你好");
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView friends = list(tab(main, 2));
        idleUntil(() -> friends.getAdapter().getItemCount() == 2);
        assertEquals("bob", text(row(friends, 0), R.id.item_friend_name));
        row(friends, 0).performClick();
        // The friend comes back as the User extra the chat screen needs, and is handed on
        // unchanged to a freshly started chat screen.
        User friend = (User) screen(main, ChatActivity.class, "user");

        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("user", friend));
        RecyclerView list = list(chat.findViewById(R.id.chat_easy));
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        EditText edit = (EditText) chat.findViewById(R.id.chat_edit);
        // An empty send sets the field error instead of sending.
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals("不能为空", edit.getError().toString());
        edit.setText("在吗");
        chat.findViewById(R.id.chat_send).performClick();
        // Success shows the own message at the top and clears the box: 2 messages plus the footer
        // give 3.
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && edit.getText().length() == 0);
        assertEquals("在吗", text(row(list, 0), R.id.item_chat_content));
        // Own messages are mirrored right to left, while the friend's stay left to right.
        assertEquals(LayoutDirection.RTL, row(list, 0).getLayoutDirection());
        assertEquals(LayoutDirection.LTR, row(list, 1).getLayoutDirection());
        // Long-clicking a message copies its text to the clipboard.
        row(list, 1).performLongClick();
        assertEquals("你好", clipboard(chat));
        chat.findViewById(R.id.chat_person).performClick();
        assertEquals("bob", screen(chat, PersonalActivity.class, "user"));

        // Logging out on the server invalidates the stored token, so the next send fails, and the
        // failed text stays in the box for another try.
        post("logout.php", "token", CurrentUser.getCurrentUser().getToken());
        edit.setText("还在吗");
        chat.findViewById(R.id.chat_send).performClick();
        toast("发送失败");
        assertEquals("还在吗", edit.getText().toString());
    }

    @Test
    public void aboutCopiesLinksAndAsksTheServerForTheStoreAddress() throws Exception {
        AboutActivity about = start(AboutActivity.class, new Intent());
        // This link is copied as it stands, without any request.
        about.findViewById(R.id.about_text_github).performClick();
        assertEquals("https://github.com/example-user/GoForAWalk", clipboard(about));
        about.findViewById(R.id.about_text_store).performClick();
        // The store address comes from the server, so the clipboard is polled until the reply
        // lands.
        idleUntil(() -> APP_URL.equals(clipboard(about)));

        // With no address on the server the reply counts as not found, which has a different toast
        // from a failed request.
        server.appUrl = null;
        about.findViewById(R.id.about_text_store).performClick();
        toast("地址未找到");
        // A queue dispatcher holding a single HTTP 500 answers the next request instead of the
        // server's own handling.
        QueueDispatcher failing = new QueueDispatcher();
        failing.enqueueResponse(new MockResponse().setResponseCode(500));
        server.http.setDispatcher(failing);
        try {
            about.findViewById(R.id.about_text_store).performClick();
            toast("查找失败");
        } finally {
            // The server lives in a static field shared by all tests, so its own dispatcher is put
            // back even when the toast never appears.
            server.http.setDispatcher(server);
        }
    }

    @Test
    public void presenterCallsWithoutAScreenReachTheServer() throws Exception {
        bobsQuestion();
        List<String> told = new ArrayList<>();
        // The presenter is bound to a bare listener with no activity, so each success message or
        // failure message lands in told in call order.
        RequestPresenter presenter = new RequestPresenter();
        presenter.bind(new InfoRequestView() {
            public void requestSuccess(String info) {
                told.add(info);
            }

            public void requestFail(Throwable exception) {
                told.add(exception.getMessage());
            }
        });
        presenter.addFavoriteQuestion(1);
        idleUntil(() -> told.size() == 1);
        // The favourite is read back through the app's own Retrofit interface, blocking on the
        // first emission of its observable.
        NetworkModule network = SingleRetrofit.getRetrofit().create(NetworkModule.class);
        assertEquals("好玩吗", network.getFavoriteQuestion(CurrentUser.getCurrentUser().getToken(), 0, 10)
                .toBlocking().first().getQuestions().get(0).getContent());
        // Two security questions with their answers, paired by index.
        presenter.addSecurity(new String[]{"小学", "宠物"}, new String[]{"一小", "猫"});
        idleUntil(() -> told.size() == 2);
        // No question 9 exists, so the server answers 404 and the failure's message is what the
        // presenter passes on.
        presenter.addFavoriteQuestion(9);
        idleUntil(() -> told.size() == 3);
        assertEquals("[收藏成功, 密保已设置, HTTP 404 Not Found]", told.toString());
        // Form encoding sends each array as a repeated field in order, questions first and then
        // answers, with the UTF-8 text percent-encoded.
        awaitRequest("questions=%E5%B0%8F%E5%AD%A6&questions=%E5%AE%A0%E7%89%A9&answers=%E4%B8%80%E5%B0%8F&answers=%E7%8C%AB");
    }

    @Test
    public void screensTellAMissingTokenFromAnExpiredOne() throws Exception {
        User bob = bobsQuestion();
        // A User with no token: the screen must ask the user to sign in rather than treat the
        // token as expired.
        CurrentUser.saveUser(new User());
        QuestionActivity questions = start(QuestionActivity.class, new Intent().putExtra("position", firstPosition()));
        publish(questions.findViewById(R.id.question_fab), "?");
        toast("请登录");
        // Any other failure, here a socket error passed straight to the screen's callback, falls
        // back to the generic toast.
        questions.requestFail(new SocketException());
        toast("请求失败");

        // A token the server no longer accepts after logout is reported as expired instead.
        CurrentUser.saveUser(bob);
        post("logout.php", "token", bob.getToken());
        AnswerActivity answers = start(AnswerActivity.class, new Intent().putExtra("question", firstQuestion()));
        publish(answers.findViewById(R.id.answer_fab), "?");
        toast("身份过期");
        answers.requestFail(new SocketException());
        toast("请求失败");

        // The add screen takes the picked point as a LatLng extra.
        AddPositionActivity add = start(AddPositionActivity.class, new Intent().putExtra("LatLng", new com.amap.api.maps.model.LatLng(1, 2)));
        ((EditText) add.findViewById(R.id.add_position_name)).setText("n");
        ((EditText) add.findViewById(R.id.add_position_introduction)).setText("i");
        // Lets the address lookup finish, since a save before the address arrives is refused with
        // a different toast.
        settle();
        add.findViewById(R.id.add_position_save).performClick();
        toast("身份过期");
        add.requestFail(new SocketException());
        toast("请求失败");
    }
}
