/*
 * Announcement screen built on BaseActivity: it finds its close button, title and content views by
 * resource name, fills the text views from the TITLE and CONTENT intent extras that
 * AnnouncementAction puts there, and on the close click finishes itself and notifies the listener
 * stored in AnnouncementAction.
 */
package com.velvonex.core.announcement;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.core.base.BaseActivity;

public class AnnouncementActivity extends BaseActivity {

    /**
     * Intent extra keys shared with AnnouncementAction, which writes the values that initView
     * reads.
     */
    public static final String TITLE = "TITLE";
    public static final String CONTENT = "CONTENT";

    private ImageView mClose;
    private TextView mTitle;
    private TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initVariable() {
        mClose = findViewById(ResourceUtils.getId(this, "jh_close"));
        mTitle = findViewById(ResourceUtils.getId(this, "jh_announcement_title"));
        mContent = findViewById(ResourceUtils.getId(this, "jh_announcement_content"));
    }

    @Override
    public void initListener() {
        mClose.setOnClickListener(this);
    }

    @Override
    public void initView() {
        mTitle.setText(getIntent().getExtras().getString(TITLE));
        mContent.setText(getIntent().getExtras().getString(CONTENT));
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this handler, so any click ends the screen and
        // then reports closure.
        this.finish();
        AnnouncementAction.getAnnouncementListener().onAnnouncementClosed();
    }

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this,"jh_activity_announcement");
    }
}
