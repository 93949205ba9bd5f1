/*
 * Receives notice when a vertical drag settles past its top or bottom threshold.
 */
package com.obnovan.base.widgets.Live;

public interface DragCallBack {

    void DragToTopEnd();
    void DragToBottonEnd();
    int  getVideoNumbers();
}
