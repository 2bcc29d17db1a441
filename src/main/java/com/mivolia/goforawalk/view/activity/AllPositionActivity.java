/*
 * Lists every position in a pull-to-refresh list backed by PositionAdapter in its ALL layout, with
 * an empty view whose button opens the map. Tapping a row opens QuestionActivity for that
 * position. A long press records the row index and opens the options menu, whose items add the
 * position to favorites, send a friend request to its user, or open that user's profile. The
 * RequestPresenter serves only those menu actions, and its replies just show a toast.
 */
package com.mivolia.goforawalk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.presenter.RequestPresenter;
import com.mivolia.goforawalk.view.adapter.PositionAdapter;
import com.mivolia.goforawalk.view.iview.InfoRequestView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.swipbackhelper.SwipeBackHelper;

public class AllPositionActivity extends Activity implements RecyclerArrayAdapter.OnItemClickListener
        , RecyclerArrayAdapter.OnItemLongClickListener, InfoRequestView {

    private static final String TAG = "AllPositionActivity";
    private EasyRecyclerView easyRecyclerView;//地点列表
    private PositionAdapter positionAdapter;//适配器
    private RequestPresenter presenter;
    /**
     * Adapter index of the last long-pressed row, which the menu actions read. It keeps its old
     * value (0 at start) until the next long press.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easyrecyclerview);
        //获取视图
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        // The layout root is the EasyRecyclerView itself, so it is taken as the first child of the
        // window's content frame rather than looked up by id.
        FrameLayout content = (FrameLayout) viewGroup.findViewById(android.R.id.content);
        easyRecyclerView = (EasyRecyclerView) content.getChildAt(0);
        init();
        SwipeBackHelper.onCreate(this);
    }

    //初始化
    private void init() {
        positionAdapter = new PositionAdapter(this);
        positionAdapter.setWhich(PositionAdapter.ALL);//设置位置格式2
        positionAdapter.setOnItemClickListener(this);
        positionAdapter.setOnItemLongClickListener(this);
        easyRecyclerView.setAdapter(positionAdapter);//设置适配器
        easyRecyclerView.setEmptyView(R.layout.empty_position);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter handles pull-to-refresh itself; the onRefresh call at the end of init loads
        // the first data the same way.
        easyRecyclerView.setRefreshListener(positionAdapter);
        // Looked up through easyRecyclerView, which holds the empty view set just above.
        easyRecyclerView.findViewById(R.id.empty_position_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AllPositionActivity.this, MapActivity.class));
            }
        });
        // List loading goes through the adapter's onRefresh, not through this presenter.
        presenter = new RequestPresenter();
        presenter.bind(this);
        positionAdapter.onRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pop_menu_position, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.pop_menu_position_add_favorite:
                // The menu actions work on currentPosition, set by the long press that opened the
                // menu; the menu key is swallowed in onKeyDown.
                presenter.addFavoritePosition(positionAdapter.getItem(currentPosition).getId());
                break;
            case R.id.pop_menu_position_add_friend:
                presenter.addFriend(positionAdapter.getItem(currentPosition).getUser());
                break;
            case R.id.pop_menu_position_show_person_info:
                startActivity(new Intent(this, PersonalActivity.class).putExtra("user", positionAdapter.getItem(currentPosition).getUser()));
                break;
            default:
                break;
        }
        // Returns true for every item, including unknown ones, so the selection always counts as
        // handled.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu opens only through a long press, which sets currentPosition first.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(int position) {
        // The whole item is passed as the "position" extra rather than just its id.
        startActivity(new Intent(this, QuestionActivity.class).putExtra("position", positionAdapter.getItem(position)));
    }

    @Override
    public boolean onItemLongClick(int position) {
        Log.d(TAG, "onItemLongClick: openOptionsMenu");
        // Stored before the menu opens because onOptionsItemSelected reads it to pick the row.
        currentPosition = position;
        openOptionsMenu();
        return true;
    }

    @Override
    public void requestSuccess(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFail(Throwable throwable) {
        Toast.makeText(this, R.string.request_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unBind();
        SwipeBackHelper.onDestroy(this);
    }
}
