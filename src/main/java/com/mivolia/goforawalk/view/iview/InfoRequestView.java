/*
 * Adds a success callback carrying a string beside the inherited failure callback.
 */
package com.mivolia.goforawalk.view.iview;

public interface InfoRequestView extends BaseIView{
    void requestSuccess(String info);
}
