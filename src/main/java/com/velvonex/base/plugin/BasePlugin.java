/*
 * Supplies empty default hooks for plugins, each taking a Context, so a subclass overrides only
 * the events it needs while PluginManager calls every hook on each loaded plugin. The
 * package-private initPlugin and mPluginBean are touched only by the plugin loader in this
 * package.
 */
package com.velvonex.base.plugin;

import android.content.Context;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;

public class BasePlugin {
	/**
	 * Set by PluginBeanList.PluginBean.invokeGetInstance to the config entry that built this
	 * instance; PluginManager reads its plugin name from here.
	 */
	PluginBeanList.PluginBean mPluginBean;
	private boolean hasInit = false;

	/**
	 * Synchronized so concurrent callers on a shared instance cannot both pass the check; after
	 * the first call this returns at once.
	 */
	synchronized void initPlugin() {
		if (hasInit) {
			return;
		}
		hasInit = true;
	}

	public void onInit(Context context) {
	}

	public void onLoginResponse(Context context, UserInfo data){
	}

	public void onRegister(Context context, boolean isRegisterSuccess){
	}

	public void onPaySuccess(Context context, Order order){
	}

	public void onPayFail(Context context, Order order){
	}

	public void uploadRoleInfo(Context context, Role role, int roleInfoType){
	}

	public void onExit(Context context){
	}

	public void onCreate(Context context){
	}

	public void onResume(Context context){
	}

	public void onPause(Context context){
	}

	public void onDestroy(Context context){
	}

	public void onApplicationOnCreate(Context context){
	}
	public void onRequestPermissionsResult(Context context, int requestCode, String permissions[], int[] grantResults){
	}

	@Override
	public String toString() {
		return "Plugin{" +
				"pluginMessage=" + mPluginBean +
				", hasInited=" + hasInit +
				'}';
	}
}
