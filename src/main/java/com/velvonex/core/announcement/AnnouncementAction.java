/*
 * Fetches the current announcement over HTTP and, when it has both a title and content, opens
 * AnnouncementActivity to show them; otherwise it reports closure to the listener at once. The
 * listener is kept in a static field so the activity can read it through getAnnouncementListener
 * and signal closure when the user dismisses the screen.
 */
package com.velvonex.core.announcement;

import android.content.Context;
import android.content.Intent;

import com.velvonex.base.bean.Announcement;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;

public class AnnouncementAction {

    private static AnnouncementListener mAnnouncementListener;

    public static void getAnnouncement(final Context context,
                                       AnnouncementListener announcementListener){
        // Each call replaces the stored listener, so only the latest caller is notified.
        mAnnouncementListener = announcementListener;
        HttpHelperUtils.getAnnouncement(context, new HttpCallBack<Announcement>() {
            @Override
            public void onFinished(ResponseResult<Announcement> responseResult) {
                Announcement announcement = responseResult.getData();
                // An empty title or content counts the same as no announcement: the listener hears
                // onAnnouncementClosed and no screen opens.
                if(announcement == null || announcement.getContent().isEmpty()
                        || announcement.getTitle().isEmpty()){
                    mAnnouncementListener.onAnnouncementClosed();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(AnnouncementActivity.TITLE,announcement.getTitle());
                intent.putExtra(AnnouncementActivity.CONTENT,announcement.getContent());
                intent.setClass(context, AnnouncementActivity.class);
                context.startActivity(intent);
            }
        });
    }

    static AnnouncementListener getAnnouncementListener(){
        return mAnnouncementListener;
    }
}
