package com.velvonex.base.bean;

/**
 * The server's notice; empty title and content mean there is none.
 */
public class Announcement {
    /**
     * Both start as "", so a new object already means no notice.
     */
    private String title = "";
    private String content = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
