/*
 * Callback pair for exiting; neither answer carries any data.
 */
package com.velvonex.core.callback;

public interface ExitListener {
    void exitSuccess();

    void exitCancel();
}
