/*
 * Builds the plugin registry once and fans out lifecycle, account and payment events to it. The
 * private constructor reads the plugin config from assets and fills mPluginBeans by plugin name.
 * It then loads each entry into mPluginLists and starts onApplicationOnCreate, whose HTTP callback
 * calls whetherUseSdkReport to reload the reporting flag from SharedPreferences. Every other
 * forwarder skips all plugins while that flag is false. init must run before getInstance returns
 * anything.
 */
package com.velvonex.base.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class PluginManager {

	/**
	 * Loaded instances keyed by plugin_name; filled only by loadPlugin and iterated by every
	 * forwarder.
	 */
	private static final HashMap<String, BasePlugin> mPluginLists = new HashMap<String, BasePlugin>();
	/**
	 * Parsed entries keyed by plugin_name; a duplicate name replaces the earlier entry, so only
	 * the last one is loaded.
	 */
	private static final HashMap<String, PluginBeanList.PluginBean> mPluginBeans = new HashMap<String, PluginBeanList.PluginBean>();
	private static PluginManager pluginManager;

	private static final String CONFIG_FILE_DIR = "xc_jh_sdk" + File.separator;
	private static final String PLUGIN_CONFIG = CONFIG_FILE_DIR + "plugin_config.json";
	/**
	 * Replaced on every init call, while the singleton keeps the context it was built with;
	 * whetherUseSdkReport and loadAllPlugins read this field.
	 */
	private static Context mContext;

	private boolean hasLoaded;
	/**
	 * Starts false and changes only in whetherUseSdkReport, so event forwarding stays off until
	 * that method has run.
	 */
	private boolean mWhetherUseSdkReport;

	private PluginManager(Context context) {
		parse(context);
	}

	/**
	 * Only the first call builds the instance and loads plugins; later calls just replace
	 * mContext.
	 */
	public static PluginManager init(Context context) {
		mContext = context;
		if (pluginManager == null) {
			pluginManager = new PluginManager(context);
		}
		return pluginManager;
	}

	/**
	 * read assets file
	 */
	private static StringBuilder readAssetsFile(Context context) {
		return FileUtils.readAssetsFile(context, PLUGIN_CONFIG);
	}

	private void parse(Context context) {
		StringBuilder pluginContent = readAssetsFile(context);
		String strPluginContent = String.valueOf(pluginContent);
		Gson gson = new Gson();
		// Blank content skips parsing, but loadAllPlugins still runs with an empty map.
		if (!TextUtils.isEmpty(strPluginContent)) {
			try {
				PluginBeanList pluginBeanList = gson.fromJson(strPluginContent, PluginBeanList.class);
				// A missing or empty list leaves mPluginBeans empty; any exception from Gson or
				// from reading the result is logged and swallowed.
				if (pluginBeanList.getPlugin() != null && pluginBeanList.getPlugin().size() != 0) {
					for (PluginBeanList.PluginBean pluginBean : pluginBeanList.getPlugin()) {
						mPluginBeans.put(pluginBean.getPluginName(), pluginBean);
					}
					Log.d(PLUGIN_CONFIG + " parse: \n" + mPluginBeans.toString());
				}else {
					Log.e(PLUGIN_CONFIG + " parse error.");
				}
			} catch (Exception e) {
				Log.e(PLUGIN_CONFIG + " parse exception.");
			}
		} else {
			Log.e(PLUGIN_CONFIG + " parse is blank");
		}
		// Runs after every branch, so a failed parse still ends with an empty, loaded registry.
		loadAllPlugins();
	}

	/**
	 * Guarded by hasLoaded so that a repeat public call neither reloads plugins nor restarts
	 * onApplicationOnCreate.
	 */
	public synchronized void loadAllPlugins() {
		if (hasLoaded){
			return;
		}
		for (String pluginName : mPluginBeans.keySet()) {
			loadPlugin(pluginName);
		}
		Log.d("loadAllPlugins:" + mPluginLists.toString());
		hasLoaded = true;
		// Started once, after loading, so the statistics callback iterates the full mPluginLists.
		onApplicationOnCreate(mContext);
	}

	private void loadPlugin(String pluginName) {
		PluginBeanList.PluginBean pluginBean = mPluginBeans.get(pluginName);
		if (pluginBean == null) {
			Log.e("The plugin [" + pluginName + "] does not exists in " + PLUGIN_CONFIG);
			return;
		}
		// init the plugin, invoke getInstance to get or create a new plugin instance
		BasePlugin plugin = pluginBean.invokeGetInstance();
		// A null instance is already logged by invokeGetInstance and is left out of mPluginLists,
		// so later events never reach it.
		if (plugin != null) {
			plugin.initPlugin();
			mPluginLists.put(pluginName, plugin);
		}
	}

	public void onInit(Context context) {
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			// Every forwarder repeats this loop: each non-null plugin gets the event only while
			// mWhetherUseSdkReport is true, and the order follows HashMap iteration, which is
			// unspecified.
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.onInit(context);
			}
		}
	}

	public void onLoginResponse(Context context, UserInfo userInfo) {
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.onLoginResponse(context, userInfo);
			}
		}
	}

	public void onRegister(Context context, boolean isRegisterSuccess){
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.onRegister(context, isRegisterSuccess);
			}
		}
	}

	public void onPaySuccess(Context context, Order order){
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.onPaySuccess(context, order);
			}
		}
	}

	public void onPayFail(Context context, Order order){
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.onPayFail(context, order);
			}
		}
	}

	public void uploadRoleInfo(Context context, Role role, int roleInfoType){
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.uploadRoleInfo(context, role, roleInfoType);
			}
		}
	}

	public void onExit(Context context){
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.onExit(context);
			}
		}
	}

	public void onCreate(Context context){
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.onCreate(context);
			}
		}
	}

	public void onResume(Context context){
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.onResume(context);
			}
		}
	}

	public void onPause(Context context){
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.onPause(context);
			}
		}
	}

	public void onDestroy(Context context){
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.onDestroy(context);
			}
		}
	}

	/**
	 * Asynchronous: plugins get this hook only inside the HTTP callback, on whatever thread
	 * HttpHelperUtils delivers it.
	 */
	public void onApplicationOnCreate(final Context context){
		Log.d("onApplicationOnCreate start : " + Thread.currentThread().getName());
		HttpHelperUtils.getStatisticsInfo(context, new HttpCallBack<JSONObject>() {
			@Override
			public void onFinished(ResponseResult<JSONObject> responseResult) {
				Log.d("onApplicationOnCreate end : " + Thread.currentThread().getName());
				Set<String> set = mPluginLists.keySet();
				for (String key : set) {
					BasePlugin plugin = mPluginLists.get(key);
					// Groups as (non-null and reporting on) or (non-null and named plugin_msa), so
					// plugin_msa gets the hook even with reporting off. whetherUseSdkReport is
					// re-read for each plugin and updates the flag the other forwarders check;
					// with no plugins it is never called.
					if (plugin != null && whetherUseSdkReport() || plugin != null && "plugin_msa".equals(plugin.mPluginBean.getPluginName())) {
						plugin.onApplicationOnCreate(context);
					}
				}
			}
		});
	}

	public void onRequestPermissionsResult(Context context, int requestCode, String permissions[], int[] grantResults){
		Set<String> set = mPluginLists.keySet();
		for (String key : set) {
			BasePlugin plugin = mPluginLists.get(key);
			if (plugin != null && mWhetherUseSdkReport) {
				plugin.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
			}
		}
	}

	public boolean whetherUseSdkReport(){
		// Reads the statistics settings through mContext and caches the result in
		// mWhetherUseSdkReport as a side effect.
		mWhetherUseSdkReport = SharedPreferencesHelper.getObject(mContext, ConfigInfo.SDKStatisticsInfo.class).whetherUseSdkReport();
		return mWhetherUseSdkReport;
	}

	/**
	 * Null until init has run.
	 */
	public static PluginManager getInstance(){
		return pluginManager;
	}
}
