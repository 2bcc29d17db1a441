/*
 * Adds a User success overload beside the inherited string success and failure callbacks.
 */
package com.mivolia.goforawalk.view.iview;

import com.mivolia.goforawalk.model.bean.User;

public interface UserView extends InfoRequestView {
    void requestSuccess(User user);
}
