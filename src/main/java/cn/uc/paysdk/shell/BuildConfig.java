package cn.uc.paysdk.shell;

public final class BuildConfig {
    /**
     * Release builds log in debug mode only when LogConfig or a debug file says so.
     */
    public static final boolean DEBUG_MODE = false;
}
