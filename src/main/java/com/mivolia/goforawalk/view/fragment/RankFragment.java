/*
 * Shows the not_implement_yet layout and holds a TotalEvent user-observer registration from
 * onCreateView until onDestroy; update receives those notifications and does nothing with them.
 */
package com.mivolia.goforawalk.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.utils.TotalEvent;

import java.util.Observable;
import java.util.Observer;

public class RankFragment extends Fragment implements Observer{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The registration happens in onCreateView rather than onViewCreated, and the matching
        // removal is in onDestroy.
        TotalEvent.getUserObservable().addObserver(this);
        return inflater.inflate(R.layout.not_implement_yet,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TotalEvent.getUserObservable().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {

    }
}
