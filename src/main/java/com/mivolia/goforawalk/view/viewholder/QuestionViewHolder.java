/*
 * Binds one Question to a row of an easyrecyclerview list. The constructor caches the avatar and
 * the four text views by their layout ids. setData loads the asker's avatar or the default one,
 * then copies content, position, user and creation time into the texts.
 */
package com.mivolia.goforawalk.view.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.Question;
import com.mivolia.goforawalk.utils.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class QuestionViewHolder extends BaseViewHolder<Question> {
    private final static String TAG = "QuestionViewHolder";
    private CircleImageView head;
    private TextView content;
    private TextView position;
    private TextView user;
    private TextView date;

    public QuestionViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);

        head = $(R.id.question_item_icon);
        content = $(R.id.question_item_content);
        position = $(R.id.question_item_position);
        user = $(R.id.qurstion_item_username);
        date = $(R.id.question_item_time);
    }

    @Override
    public void setData(Question data) {

        if (data.getHead() == null) {
            // With a null head, the default avatar is loaded so a recycled row never shows the
            // previous asker's picture.
            Glide.with(getContext()).load(R.drawable.default_head).into(head);
        } else {
            Glide.with(getContext()).load(data.getHead()).into(head);
        }

        content.setText(data.getContent());
        // Here position is read as text from the Question, not as a Position object.
        position.setText(data.getPosition());
        user.setText(data.getUser());
        date.setText(data.getCreate());
    }
}
