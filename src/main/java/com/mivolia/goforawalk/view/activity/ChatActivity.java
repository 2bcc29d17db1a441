/*
 * Shows the chat with one user, passed in as a "user" extra, and sends new messages through a
 * RequestPresenter. ChatAdapter holds the messages for that friend, refreshes on pull, and is
 * drawn in a reverse layout. Each successful send reloads the list and clears the input, while a
 * failure only shows a toast and keeps the typed text. Long-pressing a message copies its content
 * to the clipboard.
 */
package com.mivolia.goforawalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.presenter.RequestPresenter;
import com.mivolia.goforawalk.utils.Utils;
import com.mivolia.goforawalk.view.adapter.ChatAdapter;
import com.mivolia.goforawalk.view.iview.InfoRequestView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.swipbackhelper.SwipeBackHelper;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener, RecyclerArrayAdapter.OnItemLongClickListener, InfoRequestView {

    private User user;
    private EasyRecyclerView easyRecyclerView;
    private ChatAdapter chatAdapter;
    private EditText editText;
    private RequestPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        SwipeBackHelper.onCreate(this);
        user = (User) getIntent().getSerializableExtra("user");
        initView();
    }

    private void initView() {
        findViewById(R.id.chat_back).setOnClickListener(this);
        findViewById(R.id.chat_person).setOnClickListener(this);
        findViewById(R.id.chat_send).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.chat_edit);
        easyRecyclerView = (EasyRecyclerView) findViewById(R.id.chat_easy);
        easyRecyclerView.setEmptyView(R.layout.empty_chat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout draws item 0 at the bottom, next to the input box, and later items above
        // it.
        linearLayoutManager.setReverseLayout(true);
        easyRecyclerView.setLayoutManager(linearLayoutManager);
        chatAdapter = new ChatAdapter(this);
        chatAdapter.setOnItemLongClickListener(this);
        // Set before the onRefresh call below, which fills the list.
        chatAdapter.setFriend(user);
        easyRecyclerView.setRefreshListener(chatAdapter);
        easyRecyclerView.setAdapter(chatAdapter);
        presenter = new RequestPresenter();
        presenter.bind(this);
        chatAdapter.onRefresh();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
        presenter.unBind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_back:
                SwipeBackHelper.finish(this);
                break;
            case R.id.chat_person:
                startActivity(new Intent(this, PersonalActivity.class).putExtra("user", user.getName()));
                break;
            case R.id.chat_send:
                // Clears any old error first, so it does not linger once the text is filled in.
                editText.setError(null);
                if (Utils.isEmpty(editText.getText())) {
                    editText.setError(getText(R.string.not_null));
                    editText.requestFocus();
                } else {
                    // The text stays in the box until requestSuccess clears it, so a failed send
                    // can simply be tapped again.
                    presenter.addChat(user.getId(), editText.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // The position from the long press indexes the adapter directly; only the message content
        // is copied.
        Utils.copyToClipboard(this, chatAdapter.getItem(position).getContent());
        return true;
    }

    @Override
    public void requestSuccess(String info) {
        chatAdapter.onRefresh();
        editText.setText(null);
    }

    @Override
    public void requestFail(Throwable throwable) {
        Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
    }
}
