/*
 * Adds a no-argument success callback beside the inherited failure callback.
 */
package com.mivolia.goforawalk.view.iview;

public interface BaseRequestView extends BaseIView {
    void requestSuccess();
}
