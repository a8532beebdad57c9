/*
 * Carries a game character's server, level, power and time data, set field by field and read back
 * through getters. The extra parameters come in and go out as a JSONObject but are held as text.
 * This keeps the object Serializable and lets Gson print the text directly.
 */
package com.velvonex.base.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable: roleExtraParams is kept as its JSON text, since an org.json JSONObject does not
 * implement Serializable.
 */
public class Role implements Serializable {
    private String specificServerId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int rebirthLevel;
    private int vipLevel;
    /**
     * combatPower, roleCreateTime and roleUpdateTime are long, while serverStartTime is int.
     */
    private long combatPower;
    private int balance;
    private String partyName;
    private long roleCreateTime;
    private long roleUpdateTime;
    private int serverStartTime;
    /**
     * Holds the JSON text, or null; it is set only through setRoleExtraParams.
     */
    private String roleExtraParams;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRebirthLevel(int rebirthLevel) {
        this.rebirthLevel = rebirthLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setCombatPower(long combatPower) {
        this.combatPower = combatPower;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleUpdateTime(long roleUpdateTime) {
        this.roleUpdateTime = roleUpdateTime;
    }

    public void setSpecificServerId(String specificServerId) {
        this.specificServerId = specificServerId;
    }

    public void setServerStartTime(int serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public void setRoleExtraParams(JSONObject roleExtraParams) {
        // Null is kept as null, and any other object is stored as its toString() text. Later edits
        // to the caller's JSONObject therefore do not reach this Role.
        this.roleExtraParams = roleExtraParams == null ? null : roleExtraParams.toString();
    }

    public int getBalance() {
        return balance;
    }

    public long getCombatPower() {
        return combatPower;
    }

    public String getPartyName() {
        return partyName;
    }

    public int getRebirthLevel() {
        return rebirthLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public JSONObject getRoleExtraParams() {
        try {
            // A new JSONObject is parsed on every call, so changes to the returned object are not
            // written back. Text that fails to parse gives null, the same result as when nothing
            // was set.
            return roleExtraParams == null ? null : new JSONObject(roleExtraParams);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public long getRoleUpdateTime() {
        return roleUpdateTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getServerStartTime() {
        return serverStartTime;
    }

    public String getSpecificServerId() {
        return specificServerId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Gson reflects over the fields, so roleExtraParams appears as its JSON text.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
