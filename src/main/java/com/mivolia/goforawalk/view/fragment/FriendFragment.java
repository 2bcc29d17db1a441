/*
 * Shows the friend list in an EasyRecyclerView fed by FriendAdapter, which also acts as the
 * pull-to-refresh listener. Once the view exists it wires the adapter, registers with TotalEvent's
 * user observable and runs a first refresh. Each later notification from that observable refreshes
 * the list again, and onDestroy removes the registration. Tapping a friend opens ChatActivity for
 * that friend.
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
import android.widget.Toast;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.utils.TotalEvent;
import com.mivolia.goforawalk.view.activity.ChatActivity;
import com.mivolia.goforawalk.view.adapter.FriendAdapter;
import com.mivolia.goforawalk.view.iview.InfoRequestView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Observable;
import java.util.Observer;

public class FriendFragment extends Fragment implements RecyclerArrayAdapter.OnItemClickListener,InfoRequestView,Observer{

    private static final String TAG = "FriendFragment";
    private EasyRecyclerView easyRecyclerView;
    private FriendAdapter friendAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout root is cast to EasyRecyclerView, so the easyrecyclerview layout must have
        // that widget as its root element.
        easyRecyclerView = (EasyRecyclerView) inflater.inflate(R.layout.easyrecyclerview, container, false);
        return easyRecyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        friendAdapter = new FriendAdapter(getContext());
        friendAdapter.setOnItemClickListener(this);
        easyRecyclerView.setAdapter(friendAdapter);
        easyRecyclerView.setEmptyView(R.layout.empty_friend);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        easyRecyclerView.setRefreshListener(friendAdapter);
        // This registration is matched by deleteObserver in onDestroy; without it the shared
        // java.util.Observable would keep a reference to this fragment and go on calling update
        // after it is destroyed.
        TotalEvent.getUserObservable().addObserver(this);
        friendAdapter.onRefresh();
    }

    //解除绑定
    @Override
    public void onDestroy() {
        super.onDestroy();
        TotalEvent.getUserObservable().deleteObserver(this);
    }

    @Override
    public void onItemClick(int position) {
        // The adapter item at the tapped index is passed under the key "user", so its type must be
        // one that Intent.putExtra accepts.
        startActivity(new Intent(getContext(), ChatActivity.class).putExtra("user", friendAdapter.getItem(position)));
    }

    @Override
    public void requestSuccess(String info) {
        Toast.makeText(getContext(),info,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFail(Throwable e) {
        // The throwable is not shown; the user only sees the generic request_fail string.
        Toast.makeText(getContext(),R.string.request_fail,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void update(Observable observable, Object o) {
        friendAdapter.onRefresh();
    }
}
