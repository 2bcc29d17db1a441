/*
 * Binds one User to a row of a friend list built on easyrecyclerview. The constructor caches the
 * avatar, name and about views. setData logs the head value, loads either the user's avatar or the
 * default one, and sets the name and about texts.
 */
package com.mivolia.goforawalk.view.viewholder;

import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.utils.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class FriendViewHolder extends BaseViewHolder<User> {
    private final static String TAG = "FriendViewHolder";

    private CircleImageView head;
    private TextView name;
    private TextView about;

    public FriendViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);

        head = $(R.id.item_friend_head);
        name = $(R.id.item_friend_name);
        about = $(R.id.item_friend_about);
    }

    @Override
    public void setData(User data) {

        // Logs the raw head value on every bind, including null.
        Log.d(TAG, "setData: Head:" + data.getHead());

        // 执行Glide缓存加载
        if (data.getHead() == null) {
            // A null head shows the default avatar, so a recycled row never keeps another friend's
            // picture.
            Glide.with(getContext()).load(R.drawable.default_head).into(head);
        } else {
            Glide.with(getContext()).load(data.getHead()).into(head);
        }

        name.setText(data.getName());
        about.setText(data.getAbout());
    }
}
