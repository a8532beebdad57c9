/*
 * Single-method callback, invoked when an update step has finished.
 */
package com.velvonex.core.update;

public interface UpdateListener {
    void updateFinish();
}
