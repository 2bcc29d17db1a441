/*
 * Declares the failure callback a view gets when a request fails, with its exception.
 */
package com.mivolia.goforawalk.view.iview;

public interface BaseIView {
    void requestFail(Throwable exception);
}
