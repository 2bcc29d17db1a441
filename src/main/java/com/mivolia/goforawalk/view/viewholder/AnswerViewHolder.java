/*
 * Binds one Answer to a row of an easyrecyclerview list. The constructor inflates the given layout
 * resource and looks up the avatar and the three text views once. setData then fills those cached
 * views each time the row is bound to an item, so the lookups are not repeated on every bind.
 */
package com.mivolia.goforawalk.view.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.Answer;
import com.mivolia.goforawalk.utils.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AnswerViewHolder extends BaseViewHolder<Answer> {
    private final static String TAG = "AnswerViewHolder";
    private CircleImageView head;
    private TextView content;
    private TextView user;
    private TextView date;

    public AnswerViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);

        head = $(R.id.answer_item_icon);
        content = $(R.id.answer_item_detail);
        user = $(R.id.answer_item_username);
        date = $(R.id.answer_item_time);
    }

    @Override
    public void setData(Answer data) {

        // A null head falls back to the bundled default avatar. The load is still issued, so a
        // recycled row does not keep the previous answer's picture.
        if (data.getHead() == null) {
            Glide.with(getContext()).load(R.drawable.default_head).into(head);
        } else {
            Glide.with(getContext()).load(data.getHead()).into(head);
        }

        // The content, user and creation time are shown exactly as the bean returns them, with no
        // formatting.
        content.setText(data.getContent());
        user.setText(data.getUser());
        date.setText(data.getCreate());
    }
}
