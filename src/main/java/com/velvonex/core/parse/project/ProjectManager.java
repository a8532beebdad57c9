/*
 * Loads the project configuration once and builds the Project instance for this app. The first
 * init reads a JSON file from assets and picks the xc file under the same two conditions
 * ChannelManager uses. Gson parses it into a ProjectBean, which loadProject turns into a Project
 * by reflection. loadProject then calls initProject, which takes the Channel from ChannelManager,
 * so the channel must be loaded first.
 */
package com.velvonex.core.parse.project;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.base.channel.ChannelConfig;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.SharedPreferencesKey;
import com.velvonex.core.utils.FileUtils;

import java.io.File;

public class ProjectManager {

    /**
     * Set only by init. getInstance returns null until init has run.
     */
    private static ProjectManager projectManager;

    private ProjectBean mProjectBean;

    private Project mProject;

    /**
     * The same assets subfolder that ChannelManager reads.
     */
    private final String configFileDir = "xc_jh_sdk" + File.separator;

    private ProjectManager(Context context) {
        parse(context);
    }

    /**
     * Only the first call reads the config. Later calls return the existing instance even if they
     * pass a different context.
     */
    public static ProjectManager init(Context context) {
        if (projectManager == null) {
            projectManager = new ProjectManager(context);
        }
        return projectManager;
    }

    private void parse(Context context) {
        String projectConfig = configFileDir + "project_config.json";
        //渠道标识为xc渠道或使用xc登录时，读取xc项目配置
        if (ChannelConfig.XC_CHANNEL_ID.equals(MetaInfo.getChannelId(context)) ||
                SharedPreferencesHelper.getBoolean(context, SharedPreferencesKey.IS_USE_XC_LOGIN)) {
            // The choice is made once, at construction. A later change to the saved xc-login flag
            // has no effect in this process.
            projectConfig = configFileDir + "xc_project_config.json";
        }
        StringBuilder stringBuilderProject = FileUtils.readAssetsFile(context, projectConfig);
        String strProjectInfo = String.valueOf(stringBuilderProject);
        // An empty asset gives "" and takes the blank branch. Only a problem reading the asset or
        // parsing the JSON is logged.
        if (!TextUtils.isEmpty(strProjectInfo)) {
            try {
                mProjectBean = new Gson().fromJson(strProjectInfo, ProjectBean.class);
            } catch (Exception e) {
                // After this log, mProjectBean stays null.
                Log.e(projectConfig + " parse exception: " + e);
            }
        } else {
            Log.e(projectConfig + " parse is blank.");
        }
    }

    public void loadProject() {
        // Each call builds a new Project, which replaces the one getProject returned before.
        mProject = mProjectBean.invokeGetInstance();
        if (mProject != null) {
            // Wires in the Channel from ChannelManager, so InitManager.initChannel must have run
            // before loadProject.
            mProject.initProject();
        }
    }

    public static ProjectManager getInstance() {
        return projectManager;
    }

    public Project getProject() {
        // Null until loadProject has run.
        return mProject;
    }

}
