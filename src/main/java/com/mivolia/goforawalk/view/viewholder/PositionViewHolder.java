/*
 * Binds one Position to a row of an easyrecyclerview list. The constructor caches the image and
 * four text views. setData shows the image only when the photo list has at least one entry, then
 * fills the introduction, name, user and creation-time texts.
 */
package com.mivolia.goforawalk.view.viewholder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.Position;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class PositionViewHolder extends BaseViewHolder<Position> {
    private ImageView imageView;
    private TextView introduction;
    private TextView position;
    private TextView user;
    private TextView date;

    public PositionViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);

        imageView = $(R.id.position_item_icon);
        introduction = $(R.id.position_item_introduction);
        position = $(R.id.position_item_position);
        user = $(R.id.position_item_username);
        date = $(R.id.position_item_time);
    }

    @Override
    public void setData(Position data) {

        // 执行Glide缓存加载
        // 仅加载第一张图片
        if (data.getPhotos() == null || data.getPhotos().size() == 0) {
            // A null or empty photo list removes the image from the layout with GONE, so the row
            // takes no space for it.
            imageView.setVisibility(View.GONE);
        } else {
            // VISIBLE has to be restored here, because a recycled row may have been hidden by an
            // earlier item that had no photos.
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(data.getPhotos().get(0)).into(imageView);
        }

        introduction.setText(data.getIntroduction());
        // The row's position label shows the Position's name field.
        position.setText(data.getName());
        user.setText(data.getUser());
        date.setText(data.getCreate());
    }
}
