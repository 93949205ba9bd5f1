/*
 * Callback through which an emoji grid reports the clicked resource's entry name.
 */
package com.torbetra.longtutu.pubUse.keyboard;

public interface OnItemImageViewCheckedListener {
    void OnItemImageViewChecked(String itemResName);
}
