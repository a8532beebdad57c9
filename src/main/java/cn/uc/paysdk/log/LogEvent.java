package cn.uc.paysdk.log;

import cn.uc.paysdk.log.util.LogFileUtil;

import java.util.Date;

/**
 * Value holder for one log record. Appenders and serializers read it through the getters, and some
 * of them fill an empty gameId in place with CommonVars.GAME_ID, so an instance can change after
 * it is handed over.
 */
public class LogEvent {

	/**
	 * 日志打印时间
	 */
	private String time;
	
	/**
	 * 日志级别
	 */
	private int level;
	
	/**
	 * 日志类型
	 */
	private int type;
	
	/**
	 * 提示信息
	 */
	private String tag;
	
	/**
	 * 所属模块
	 */
	private String module;
	
	/**
	 * 错误代码
	 */
	private String code;
	
	/**
	 * 日志内容
	 */
	private String msg;
	
	/**
	 * 日志详情
	 */
	private String detail;
	
	/**
	 * 是否立即发送
	 */
	private boolean sendNow;
	
	/**
     * 结果状态码
     */
	private String status;
	
	/**
	 * 持续时长
	 */
	private long duration;
	
	/**
	 * 类名
	 */
	private String className ;
	
	/**
	 * 网络类型
	 */
	private String network ;
	
	/**
	 * 游戏id
	 */
	private String gameId;
	
	/**
	 * Captures the creation time through LogFileUtil.formatDate, so time reflects when the event
	 * was built, not when it is written or sent. className and network are not set here and stay
	 * null until their setters are called.
	 */
	public LogEvent(int level, int type, String tag, String module,
			String code, String msg, String detail, boolean sendNow,
			String status, long duration,String gameID){
		this.time = LogFileUtil.formatDate(new Date());
		this.level = level;
		this.type = type;
		this.tag = tag;
		this.module = module;
		this.code = code;
		this.msg = msg;
		this.detail = detail;
		this.sendNow = sendNow;
		this.status = status;
		this.duration = duration;
		this.gameId = gameID ;
	}
	
	/**
	 * Leaves every field at its default: null strings, zero level, type and duration, and sendNow
	 * false; time stays null unless setTime is called.
	 */
	public LogEvent(){
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * @param module the module to set
	 */
	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @param detail the detail to set
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * @param sendNow the sendNow to set
	 */
	public void setSendNow(boolean sendNow) {
		this.sendNow = sendNow;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @return the module
	 */
	public String getModule() {
		return module;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @return the detail
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * @return the sendNow
	 */
	public boolean isSendNow() {
		return sendNow;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @param network the network to set
	 */
	public void setNetwork(String network) {
		this.network = network;
	}

	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @return the network
	 */
	public String getNetwork() {
		return network;
	}

	/**
	 * Serializers and FileAppender overwrite an empty gameId with CommonVars.GAME_ID when
	 * integration mode is 1, so this value may be replaced later.
	 */
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameId() {
		return gameId;
	}

}
