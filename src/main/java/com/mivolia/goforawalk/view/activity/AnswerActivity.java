/*
 * Shows the answers to one question, passed in as a "question" extra, in a pull-to-refresh list
 * run by AnswerAdapter. The floating button opens a reply dialog that is built once and reused;
 * confirming sends the text through a RequestPresenter as an answer to that question. Tapping an
 * answer stores its index and opens the options menu, which can send a friend request to its
 * author or open the author's profile. The friend flag tells requestSuccess whether the reply came
 * from a friend request, in which case the list is not reloaded.
 */
package com.mivolia.goforawalk.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.Question;
import com.mivolia.goforawalk.presenter.RequestPresenter;
import com.mivolia.goforawalk.utils.Utils;
import com.mivolia.goforawalk.view.adapter.AnswerAdapter;
import com.mivolia.goforawalk.view.iview.InfoRequestView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.swipbackhelper.SwipeBackHelper;

public class AnswerActivity extends Activity implements View.OnClickListener, InfoRequestView, RecyclerArrayAdapter.OnItemClickListener {

    private static final String TAG = "AnswerActivity";
    private EasyRecyclerView easyRecyclerView;
    private AnswerAdapter answerAdapter;
    /**
     * Index of the last tapped answer, set in onItemClick before the menu opens; the menu actions
     * read it.
     */
    private int position;
    private RequestPresenter presenter;
    private Dialog dialog;//回复动态dialog
    private EditText dialogAnswerEdit;
    /**
     * Set when a friend request is sent and cleared by either callback, so only the next reply
     * skips the list refresh.
     */
    private boolean friend;//来自添加好友

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        SwipeBackHelper.onCreate(this);
        init();
    }

    private void init() {
        findViewById(R.id.answer_fab).setOnClickListener(this);
        findViewById(R.id.answer_bar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwipeBackHelper.finish(AnswerActivity.this);
            }
        });
        easyRecyclerView = (EasyRecyclerView) findViewById(R.id.answer_easy_recyclerview);
        answerAdapter = new AnswerAdapter(this);
        answerAdapter.setOnItemClickListener(this);
        // The adapter keeps the question; the reply dialog and addAnswer read its content and id
        // back from there.
        answerAdapter.setCurrentQuestion((Question) getIntent().getSerializableExtra("question"));
        easyRecyclerView.setAdapter(answerAdapter);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        easyRecyclerView.setRefreshListener(answerAdapter);
        answerAdapter.onRefresh();
        presenter = new RequestPresenter();
        presenter.bind(this);
    }

    /**
     * Serves the floating button and both dialog buttons, since the dialog's buttons are given
     * this same listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.answer_fab:
                // The dialog and its views are built only on first use. The tip text is set then
                // and is not updated later.
                if (dialog == null) {
                    dialog = new Dialog(this);
                    dialog.setContentView(R.layout.dialog_publish);
                    dialog.setTitle("回复");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.findViewById(R.id.dialog_publish_confirm).setOnClickListener(this);
                    dialog.findViewById(R.id.dialog_publish_cancel).setOnClickListener(this);
                    TextView dialogTip = (TextView) dialog.findViewById(R.id.dialog_publish_tip);
                    dialogTip.setText("回复:" + answerAdapter.getCurrentQuestion().getContent());
                    dialogAnswerEdit = (EditText) dialog.findViewById(R.id.dialog_publish_detail);
                }
                dialog.show();
                break;
            case R.id.dialog_publish_confirm:
                // An empty reply keeps the dialog open with an error on the field. A valid reply
                // is sent, and the dialog closes before the server answers.
                if (Utils.isEmpty(dialogAnswerEdit.getText())) {
                    dialogAnswerEdit.setError("不能为空");
                    dialogAnswerEdit.requestFocus();
                } else {
                    presenter.addAnswer(answerAdapter.getCurrentQuestion().getId(), dialogAnswerEdit.getText().toString());
                    dialog.dismiss();
                }
                break;
            case R.id.dialog_publish_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pop_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.pop_menu_add_friend:
                // Uses the index stored by onItemClick; the flag set next makes requestSuccess
                // skip the list reload.
                presenter.addFriend(answerAdapter.getItem(position).getUser());
                friend = true;
                break;
            case R.id.pop_menu_show_info:
                startActivity(new Intent(this, PersonalActivity.class).putExtra("user", answerAdapter.getItem(position).getUser()));
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the menu key means the menu only opens from an item tap, which sets position
        // first.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void requestSuccess(String info) {
        Toast.makeText(AnswerActivity.this, info, Toast.LENGTH_SHORT).show();
        // A successful answer reloads the list so the new reply shows; a friend request only shows
        // the message. The flag is reset either way.
        if (!friend) {
            answerAdapter.onRefresh();
        }
        friend = false;
    }

    @Override
    public void requestFail(Throwable throwable) {
        friend = false;
        // The two 401 message texts are told apart to prompt for login or report an expired
        // session; other failures get a generic toast.
        if ("HTTP 401 NULLToken".equals(throwable.getMessage())) {
            Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
        } else if ("HTTP 401 Unauthorized".equals(throwable.getMessage())) {
            Toast.makeText(this, "身份过期", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void onBackPressed() {
        SwipeBackHelper.finish(AnswerActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
        presenter.unBind();
    }

    @Override
    public void onItemClick(int position) {
        this.position = position;
        openOptionsMenu();
    }
}
