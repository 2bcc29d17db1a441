/*
 * Binds one Chat message to a row of an easyrecyclerview list. The constructor caches the root
 * layout, avatar, status image and text views. setData first chooses the row's layout direction by
 * comparing the message's uid1 with the signed-in user's id from CurrentUser, so own and other
 * messages sit on opposite sides. It then loads the avatar and sets the text fields.
 */
package com.mivolia.goforawalk.view.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.Chat;
import com.mivolia.goforawalk.utils.CircleImageView;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ChatViewHolder extends BaseViewHolder<Chat> {
    private final static String TAG = "ChatViewHolder";

    private RelativeLayout rootLayout;
    private CircleImageView head;
    private ImageView status;
    private TextView content;
    private TextView create;

    public ChatViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);

        rootLayout = $(R.id.chat_root_layout);
        head = $(R.id.item_chat_head);
        status = $(R.id.item_chat_status);
        content = $(R.id.item_chat_content);
        create = $(R.id.item_chat_create);
    }

    @Override
    public void setData(Chat data) {

        // 判断是否为自己的消息
        if (data.getUid1() == CurrentUser.getCurrentUser().getId()) {
            // The signed-in user's own messages are mirrored right-to-left. The else branch must
            // reset the direction to left-to-right, because a recycled row may still carry the
            // mirrored setting from an earlier message.
            rootLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        } else {
            rootLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
        }

        // 执行Glide缓存加载
        if (data.getHead() == null) {
            // With no head, the default avatar is loaded instead, which also replaces any image
            // left over from a recycled row.
            Glide.with(getContext()).load(R.drawable.default_head).into(head);
        } else {
            Glide.with(getContext()).load(data.getHead()).into(head);
        }

        // The status image view is looked up in the constructor but is not changed here.
        content.setText(data.getContent());
        create.setText(data.getCreate());
    }
}
