/*
 * Callback with one argument-less method, run when an announcement closes.
 */
package com.velvonex.core.announcement;

public interface AnnouncementListener {
    void onAnnouncementClosed();
}
