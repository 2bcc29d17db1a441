/*
 * Lists the questions posted about one Position, received as the serializable "position" extra;
 * loading and paging are left to QuestionAdapter. The floating button opens a reusable dialog, and
 * its text is posted through RequestPresenter.addQuestion. A tap opens AnswerActivity for that
 * question. A long-press remembers the row and opens the options menu, which can add the poster as
 * a friend or open their profile. The `friend` flag tells requestSuccess whether the reply came
 * from adding a friend, which must not reload the list, or from a new post, which must.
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
import com.mivolia.goforawalk.model.bean.Position;
import com.mivolia.goforawalk.presenter.RequestPresenter;
import com.mivolia.goforawalk.utils.Utils;
import com.mivolia.goforawalk.view.adapter.QuestionAdapter;
import com.mivolia.goforawalk.view.iview.InfoRequestView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.swipbackhelper.SwipeBackHelper;

public class QuestionActivity extends Activity implements View.OnClickListener, InfoRequestView, RecyclerArrayAdapter.OnItemClickListener,
        RecyclerArrayAdapter.OnItemLongClickListener {
    
    private static final String TAG = "QuestionActivity";
    private Dialog dialog;
    private EasyRecyclerView easyRecyclerView;
    private EditText dialogAnswerEdit;
    private QuestionAdapter questionAdapter;
    private RequestPresenter presenter;
    /**
     * Index of the last long-pressed row, read later by onOptionsItemSelected; init and
     * onItemClick use their own local `position` instead.
     */
    private int position;
    /**
     * Set after an add-friend request and cleared by every success or failure callback.
     */
    private boolean friend;
    private TextView title;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        SwipeBackHelper.onCreate(this);
        init();
    }
    
    private void init() {
        // Precondition: the extra must hold a Position; getName is called on it right away.
        Position position = (Position) getIntent().getSerializableExtra("position");
        findViewById(R.id.question_fab).setOnClickListener(this);
        title = (TextView) findViewById(R.id.question_bar_title);
        title.setText(position.getName());
        findViewById(R.id.question_bar_back).setOnClickListener(this);
        easyRecyclerView = (EasyRecyclerView) findViewById(R.id.question_easy_recyclerview);
        questionAdapter = new QuestionAdapter(this);
        // The adapter keeps the Position, and the dialog's confirm step reads its id back from
        // there.
        questionAdapter.setPosition(position);
        easyRecyclerView.setAdapter(questionAdapter);
        easyRecyclerView.setEmptyView(R.layout.empty_layout);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh goes straight to the adapter, which clears and reloads from the first
        // page.
        easyRecyclerView.setRefreshListener(questionAdapter);
        questionAdapter.setOnItemClickListener(this);
        questionAdapter.setOnItemLongClickListener(this);
        presenter = new RequestPresenter();
        presenter.bind(this);
        // Loads the first page when the screen opens.
        questionAdapter.onRefresh();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.question_bar_back:
                SwipeBackHelper.finish(this);
                break;
            case R.id.question_fab:
                // Built once and reused. Its confirm and cancel buttons are routed back into this
                // same onClick, so the switch serves both the activity's ids and the dialog's ids.
                if (dialog == null) {
                    dialog = new Dialog(this);
                    dialog.setTitle("评论");
                    dialog.setContentView(R.layout.dialog_publish);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.findViewById(R.id.dialog_publish_confirm).setOnClickListener(this);
                    dialog.findViewById(R.id.dialog_publish_cancel).setOnClickListener(this);
                    ((TextView) dialog.findViewById(R.id.dialog_publish_tip)).setText("说说你对这个地方的看法吧");
                    // Replaces the title set above, so the dialog shows this one.
                    dialog.setTitle("回复");
                    dialogAnswerEdit = (EditText) dialog.findViewById(R.id.dialog_publish_detail);
                }
                dialog.show();
                break;
            case R.id.dialog_publish_confirm:
                // Empty input shows an inline error and keeps the dialog open; nothing is sent.
                if (Utils.isEmpty(dialogAnswerEdit.getText())) {
                    dialogAnswerEdit.setError("不能为空");
                    dialogAnswerEdit.requestFocus();
                    break;
                }
                // Reached only after the button has built the dialog, so dialogAnswerEdit is set.
                presenter.addQuestion(questionAdapter.getPosition().getId(), dialogAnswerEdit.getText().toString());
                dialog.dismiss();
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
                // Acts on the row saved by the last long-press. Setting `friend` makes the coming
                // success callback skip the list reload.
                presenter.addFriend(questionAdapter.getItem(position).getUser());
                friend = true;
                break;
            case R.id.pop_menu_show_info:
                // PersonalActivity treats a non-null "user" extra as another user's profile and
                // hides its edit and logout controls.
                startActivity(new Intent(this, PersonalActivity.class).putExtra("user", questionAdapter.getItem(position).getUser()));
                break;
            default:
                break;
        }
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key is swallowed, so the options menu opens only through a long-press.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void requestSuccess(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        // Example: after adding a friend, `friend` is true, so the toast shows, no reload happens
        // and the flag resets. After posting a question the flag is false and the list reloads to
        // show the new entry.
        if (!friend)
            questionAdapter.onRefresh();
        friend = false;
    }
    
    @Override
    public void requestFail(Throwable throwable) {
        // Reset first, so a failed add-friend cannot suppress the reload after a later post.
        friend = false;
        // Known 401 messages map to "log in" and "session expired" toasts; anything else is a
        // generic failure.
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
        SwipeBackHelper.finish(this);
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
        presenter.unBind();
    }
    
    @Override
    public void onItemClick(int position) {
        // The whole question object travels as an extra; AnswerActivity shows its answers.
        startActivity(new Intent(this, AnswerActivity.class).putExtra("question", questionAdapter.getItem(position)));
        
    }
    
    @Override
    public boolean onItemLongClick(int position) {
        this.position = position;
        this.openOptionsMenu();
        // Consumed, so the press does not also count as a tap that opens the answers.
        return true;
    }
    
}
