/*
 * Stand-in for the UC game SDK (a channel sign-in and billing service that is not part of this
 * program), with only what com.velvonex.jy.JiuyouChannelAPI uses. See cn.uc.gamesdk.UCGameSdk.
 */
package cn.gundam.sdk.shell.open;

/** The game's parameters for initSdk. */
public class ParamInfo {
    private int gameId;
    private boolean enablePayHistory;
    private boolean enableUserChange;
    private UCOrientation orientation;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setEnablePayHistory(boolean enablePayHistory) {
        this.enablePayHistory = enablePayHistory;
    }

    public void setEnableUserChange(boolean enableUserChange) {
        this.enableUserChange = enableUserChange;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

}
