/*
 * A thread samples the main thread's stack roughly every 1.5 seconds into a bounded history, and a
 * broadcast receiver, on a reported block, looks up a sample taken during that block. If the
 * sampled stack mentions "cn.uc.paysdk", the block duration is logged through Logger.logDuration
 * with the top activity's name. The receiver is registered in the constructor, before start(), and
 * shutdown both stops the loop and unregisters it.
 */
package cn.uc.paysdk.log.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.log.Logger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlockMonitor extends Thread{

	private BroadcastReceiver receiver ;
	private Context context ;
	private volatile boolean stopped = false ;
	private long lastSampleTime = 0 ;
	/**
	 * Copy-on-write lets the receiver iterate a snapshot while the sampling thread adds and
	 * removes entries.
	 */
	private CopyOnWriteArrayList<StackSample> samples = new CopyOnWriteArrayList<StackSample>();
	private static final int MAX_SAMPLES = 64;
	
	public BlockMonitor(Context context){
		this.context = context ;
		
		BroadcastHelper manager = BroadcastHelper.getInstance(context);

		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				try{
					// Missing extras default to 0, and a pair of 0s matches only a sample with
					// time 0.
					long endTime = intent.getLongExtra("block_finish_time",0);
					long startTime = intent.getLongExtra("block_happen_time",0);
					StackSample info = findSample(endTime,startTime);
					if(null != info){
						String stack = info.stack ;
						if(!TextUtils.isEmpty(stack) && stack.contains("cn.uc.paysdk")){
							// For a block from 1000 to 4000 ms with a sample at 2500, the logged
							// duration is 3000 ms.
							long duration = endTime - startTime ;
							String className = PackageUtil.getTopActivity(BlockMonitor.this.context);
							Logger.logDuration(className, duration, stack, true, CommonVars.GAME_ID);
						}
					}
					
				}catch(Throwable e){
					e.printStackTrace();
				}
			}
		};

		manager.registerReceiver(receiver, new IntentFilter("com.ninegame.apmsdk.log.blockcanary"));
	}
	
	public void run(){
		super.run();
		while(!stopped){
			try{
				long now = System.currentTimeMillis();
				// Samples are spaced by more than 1500 ms of wall-clock time.
				if(now-lastSampleTime > 1500){
					lastSampleTime = System.currentTimeMillis();
					StackSample info = new StackSample();
					info.time = lastSampleTime;
					info.stack = formatStack(Looper.getMainLooper().getThread().getStackTrace());
					samples.add(info);
				}
				// Once a 65th sample is added the oldest is removed, so at most 64 remain between
				// passes.
				if(samples.size() > MAX_SAMPLES){
					samples.remove(0);
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	private StackSample findSample(long endTime,long startTime){
		synchronized (this) {
			StackSample info = null ;
			Iterator<StackSample> item = samples.iterator();
			while(item.hasNext()){
				info = item.next();
				// The first match, which is the oldest since samples are kept in insertion order,
				// inside the closed range [startTime, endTime] is returned.
				if(info.time >= startTime && info.time <= endTime){
					return info ;
				}
			}
			return null ;
		}
	}
	
	private String formatStack(StackTraceElement[] stack) {

		StringBuilder result = new StringBuilder();
		if (stack != null && stack.length > 0) {
			for (int i = 0; i < stack.length; i++) {
				// Frames are joined with "<br>at " markers.
				result.append("<br>at ");
				result.append(stack[i].toString());
			}
		}
		return result.toString();
    }
	
	public void shutdown(){
		try{
			// stopped is volatile, so the loop sees it on its next check and the thread ends.
			stopped = true ;
			 BroadcastHelper.getInstance(this.context).unregisterReceiver(receiver);
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
}
