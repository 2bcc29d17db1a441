/*
 * Lists surrounding positions with PositionAdapter in SURROUND mode and lets the user act on them.
 * A tap opens QuestionActivity for the position. A long press stores the row index and shows an
 * option dialog whose three buttons add the position to favorites, add its user as a friend or
 * open that user's PersonalActivity. RequestPresenter sends the favorite and friend requests and
 * reports back through requestSuccess and requestFail as toasts. The presenter binding, the
 * CurrentMarkerOptions adapter binding and the TotalEvent user observer are all set up in
 * onViewCreated and released together in onDestroy.
 */
package com.mivolia.goforawalk.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.presenter.RequestPresenter;
import com.mivolia.goforawalk.utils.CurrentMarkerOptions;
import com.mivolia.goforawalk.utils.TotalEvent;
import com.mivolia.goforawalk.view.activity.MapActivity;
import com.mivolia.goforawalk.view.activity.PersonalActivity;
import com.mivolia.goforawalk.view.activity.QuestionActivity;
import com.mivolia.goforawalk.view.adapter.PositionAdapter;
import com.mivolia.goforawalk.view.iview.InfoRequestView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Observable;
import java.util.Observer;

public class PositionFragment extends Fragment implements RecyclerArrayAdapter.OnItemClickListener,
        RecyclerArrayAdapter.OnItemLongClickListener, InfoRequestView, View.OnClickListener,Observer{

    private static final String TAG = "PositionFragment";
    private EasyRecyclerView easyRecyclerView;
    private PositionAdapter positionAdapter;
    private RequestPresenter presenter;
    private Dialog dialog;
    /**
     * Index of the last long-pressed row; onClick reads the adapter item at this index when a
     * dialog option is chosen.
     */
    private int currentPosition;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        easyRecyclerView = (EasyRecyclerView) inflater.inflate(R.layout.easyrecyclerview, container, false);
        return easyRecyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        positionAdapter = new PositionAdapter(getContext());
        positionAdapter.setWhich(PositionAdapter.SURROUND);
        positionAdapter.setOnItemClickListener(this);
        positionAdapter.setOnItemLongClickListener(this);
        easyRecyclerView.setAdapter(positionAdapter);
        easyRecyclerView.setEmptyView(R.layout.empty_position);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        easyRecyclerView.setRefreshListener(positionAdapter);
        //注册位置
        easyRecyclerView.findViewById(R.id.empty_position_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), MapActivity.class));
            }
        });

        presenter = new RequestPresenter();
        // Binding makes this fragment the InfoRequestView that receives the outcome of the
        // presenter's requests; unBind in onDestroy undoes it.
        presenter.bind(this);
        // Hands this adapter to CurrentMarkerOptions; CurrentMarkerOptions.unBind in onDestroy is
        // the matching release.
        CurrentMarkerOptions.bindAdapter(positionAdapter);
        TotalEvent.getUserObservable().addObserver(this);
        positionAdapter.onRefresh();
    }

    @Override
    public void onItemClick(int position) {//点击时进入地点
        startActivity(new Intent(getContext(), QuestionActivity.class).putExtra("position", positionAdapter.getItem(position)));
    }

    @Override
    public boolean onItemLongClick(int position) {
        Log.d(TAG, "onItemLongClick: openOptionsMenu");
        currentPosition = position;
        // The dialog is built and wired once, then reused for every long press; all three buttons
        // use this fragment as their listener, so onClick handles every option.
        if (dialog == null){
            dialog=new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_position_option);
            dialog.findViewById(R.id.dialog_option_position).setOnClickListener(this);
            dialog.findViewById(R.id.dialog_option_friend).setOnClickListener(this);
            dialog.findViewById(R.id.dialog_option_information).setOnClickListener(this);
        }
        dialog.show();
        // Asks the hosting activity to rebuild its options menu; returning true marks the long
        // press as consumed so no plain click follows.
        getActivity().supportInvalidateOptionsMenu();
        return true;
    }


    @Override
    public void requestSuccess(String info) {
        Toast.makeText(getContext(),info,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFail(Throwable e) {
        Toast.makeText(getContext(),R.string.request_fail,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unBind();
        CurrentMarkerOptions.unBind();
        TotalEvent.getUserObservable().deleteObserver(this);
    }


    @Override
    public void onClick(View view) {
            // Each case looks up the item at currentPosition when the option is tapped, so the
            // action applies to whichever item sits at that index at that moment.
            switch (view.getId()){
                case R.id.dialog_option_position:
                    presenter.addFavoritePosition(positionAdapter.getItem(currentPosition).getId());
                    break;
                case R.id.dialog_option_friend:
                    presenter.addFriend(positionAdapter.getItem(currentPosition).getUser());
                    break;
                case R.id.dialog_option_information:
                    startActivity(new Intent(getContext(),PersonalActivity.class).putExtra("user",positionAdapter.getItem(currentPosition).getUser()));
                    break;
            }
            // The dialog closes after any click, including an id that matches no case.
            dialog.dismiss();
    }

    @Override
    public void update(Observable observable, Object o) {
        // A change on the user observable reloads the list, the same reaction FriendFragment has.
        positionAdapter.onRefresh();
    }
}
