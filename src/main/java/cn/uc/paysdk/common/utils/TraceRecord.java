/*
 * A JSON object that describes one trace point. It keeps the thread id, thread name, time and sid
 * both as fields and as entries under the keys tid, tname, time and sid. Static flags and limits
 * for sending and recording such points sit alongside.
 */
package cn.uc.paysdk.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TraceRecord extends JSONObject {
    public static boolean SEND = false;// 是否发送

    public static final boolean RECORD = true;// 是否记录点点

    public static final int RECORD_NUM = 30;// 记录点数量

    public static final int REMARK_LENGTH = 1024;

    private static final String TID_KEY = "tid";
    private static final String TNAME_KEY = "tname";
    private static final String TIME_KEY = "time";
    private static final String SID_KEY = "sid";

    // tid
    private String tid;
    private String tname;
    private String time;
    // 当前点点的sid
    private String sid;

    /**
     * Each setter changes the field first and then the matching JSON entry, so the getters and the
     * serialized object agree; a JSONException from put leaves the field already changed.
     */
    public void setSid(String sid) throws JSONException {
        this.sid = sid;
        put(SID_KEY, sid);
    }

    public void setTid(String tid) throws JSONException {
        this.tid = tid;
        put(TID_KEY, tid);
    }

    public void setTname(String tname) throws JSONException {
        this.tname = tname;
        put(TNAME_KEY, tname);
    }

    public void setTime(String time) throws JSONException {
        this.time = time;
        put(TIME_KEY, time);
    }

    public String getSid() {
        return this.sid;
    }

    public String getTid() {
        return this.tid;
    }

    public String getTime() {
        return this.time;
    }

    public String getTname() {
        return this.tname;
    }

    /**
     * @return tname的哈希值加上固定偏移
     */
    @Override
    public int hashCode() {
        // tname must be set before this is called; for example, a tname whose String hash is 5
        // gives 10091.
        return this.tname.hashCode() + 10086;
    }
}
