/*
 * Holds the plugin list that Gson fills from the plugin config JSON, matching the field names
 * plugin, plugin_name and class_name. Each entry can build its plugin instance by reflection and
 * then link itself to that instance.
 */
package com.velvonex.base.plugin;

import android.text.TextUtils;

import com.velvonex.base.utils.Log;

import java.lang.reflect.Method;
import java.util.List;

public class PluginBeanList {

    private static final String DONTFIND = "do not find ";
    /**
     * Null when the JSON has no plugin array; PluginManager checks for both null and empty.
     */
    private List<PluginBean> plugin;

    public List<PluginBean> getPlugin() {
        return plugin;
    }

    public static class PluginBean {
        private String plugin_name;
        private String class_name;

        /**
         * Returns null when class_name is blank or the class cannot be loaded or built; otherwise
         * returns the instance, with its mPluginBean set to this entry.
         */
        @SuppressWarnings("unchecked")
        public BasePlugin invokeGetInstance() {
            BasePlugin plugin = null;
            if (TextUtils.isEmpty(class_name)) {
                Log.e("invokeGetInstance: the class_name is blank");
                return plugin;
            }
            Class<?> pluginClass = null;
            // If loading fails, pluginClass stays null, so the reflective call below throws, lands
            // in the generic catch and the method returns null.
            try {
                //noinspection unchecked
                pluginClass = Class.forName(class_name);
            } catch (ClassNotFoundException e) {
                Log.e("invokeGetInstance: " + DONTFIND + class_name);
            }
            try {
                // A static no-argument getInstance, even a private one, is preferred so a
                // singleton plugin is reused; only when no such method is declared does it fall
                // back to newInstance, which needs an accessible no-argument constructor.
                Method m = pluginClass.getDeclaredMethod("getInstance");
                m.setAccessible(true);//打开访问权限
                plugin = (BasePlugin) m.invoke(null);//调用方法
            } catch (NoSuchMethodException e) {
                try {
                    plugin = (BasePlugin) pluginClass.newInstance();
                } catch (Exception e1) {
                    Log.e("pluginClass.newInstance(): " + DONTFIND + class_name);
                }
            } catch (Exception e) {
                Log.e("pluginClass.getInstance(): " + DONTFIND + class_name);
            }
            if (plugin == null) {
                Log.e(class_name + " is empty.");
            }else {
                // This back-link lets PluginManager read the plugin_name from the instance.
                plugin.mPluginBean = this;
            }
            return plugin;
        }

        public String getClassName() {
            return class_name;
        }

        public String getPluginName() {
            return plugin_name;
        }

        @Override
        public String toString() {
            return "PluginBean{" +
                    " plugin_name='" + plugin_name + '\'' +
                    ", class_name='" + class_name + '\'' +
                    '}';
        }
    }
}
