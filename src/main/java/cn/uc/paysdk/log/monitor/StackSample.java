package cn.uc.paysdk.log.monitor;

/**
 * One sample of the main thread's stack and when it was taken.
 */
public class StackSample {
	/**
	 * Public fields with no checks: a new sample has time 0 and stack null.
	 */
	public long time;
	public String stack;
}
