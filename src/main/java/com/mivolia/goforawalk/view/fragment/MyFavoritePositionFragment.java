/*
 * Lists favorite positions using PositionAdapter in FAVORITE mode, with the adapter also handling
 * pull-to-refresh. When nobody is logged in, the empty view's status text is changed before the
 * first refresh. Tapping a row opens QuestionActivity for that position.
 */
package com.mivolia.goforawalk.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.mivolia.goforawalk.view.activity.QuestionActivity;
import com.mivolia.goforawalk.view.adapter.PositionAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class MyFavoritePositionFragment extends Fragment implements RecyclerArrayAdapter.OnItemClickListener {

    private EasyRecyclerView easyRecyclerView;
    private PositionAdapter positionAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        easyRecyclerView = (EasyRecyclerView) inflater.inflate(R.layout.easyrecyclerview, container, false);
        return easyRecyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        positionAdapter = new PositionAdapter(getContext());
        // PositionFragment passes SURROUND to the same adapter and this screen FAVORITE. It must be
        // set before the onRefresh below.
        positionAdapter.setWhich(PositionAdapter.FAVORITE);
        positionAdapter.setOnItemClickListener(this);
        easyRecyclerView.setAdapter(positionAdapter);
        easyRecyclerView.setEmptyView(R.layout.empty_favorite);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        easyRecyclerView.setRefreshListener(positionAdapter);
        // The check runs only once, when the view is created; this fragment registers no observer,
        // so the text stays as set until the view is rebuilt.
        if (CurrentUser.isNotLogin()) {
            ((TextView)easyRecyclerView.getEmptyView().findViewById(R.id.empty_favorite_status)).setText("还未登录");
        }
        positionAdapter.onRefresh();
    }

    @Override
    public void onItemClick(int position) {
        // The selected item is passed under the key "position", the same key PositionFragment uses
        // when it opens QuestionActivity.
        startActivity(new Intent(getContext(), QuestionActivity.class).putExtra("position", positionAdapter.getItem(position)));
    }
}
