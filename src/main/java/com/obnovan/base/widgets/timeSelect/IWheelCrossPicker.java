/*
 * Declares one method, for setting a wheel picker's orientation.
 */
package com.obnovan.base.widgets.timeSelect;

/**
 * Interface Cross
 */
interface IWheelCrossPicker {

    void setOrientation(int orientation);

}
