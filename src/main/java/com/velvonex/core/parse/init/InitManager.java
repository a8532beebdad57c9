/*
 * Groups the startup steps and holds a global flag for whether channel init succeeded. initChannel
 * has to run before initProject. ProjectManager.loadProject calls Project.initProject, which reads
 * the channel through ChannelManager.getInstance(), and that returns null until
 * ChannelManager.init has run. Project.channelInit writes the flag through setInitState.
 */
package com.velvonex.core.parse.init;

import android.content.Context;

import com.velvonex.base.plugin.PluginManager;
import com.velvonex.core.parse.channel.ChannelManager;
import com.velvonex.core.parse.project.ProjectManager;

public class InitManager {

    private static InitManager mInitManager;

    /**
     * Written by Project.channelInit. It becomes true when the channel's initSuccess fires and
     * false when initFail fires.
     */
    private boolean initState = false;

    private InitManager() {
    }

    public static InitManager getInstance() {
        if (mInitManager == null) {
            mInitManager = new InitManager();
        }
        return mInitManager;
    }

    public void initChannel(Context context) {
        // Creates or reuses the ChannelManager, which parses its config, and then builds the
        // Channel object.
        ChannelManager.init(context).loadChannel();
    }

    public void initProject(Context context) {
        // Builds the Project object and wires in the Channel, so it depends on initChannel having
        // run.
        ProjectManager.init(context).loadProject();
    }

    public void initPluginInit(Context context) {
        PluginManager.init(context);
    }

    public void setInitState(boolean initState) {
        this.initState = initState;
    }

    public boolean getInitState() {
        return initState;
    }
}
