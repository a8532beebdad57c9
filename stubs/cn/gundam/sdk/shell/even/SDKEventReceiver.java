/*
 * Stand-in for the UC game SDK (a channel sign-in and billing service that is not part of this
 * program), with only what com.velvonex.jy.JiuyouChannelAPI uses. See cn.uc.gamesdk.UCGameSdk.
 */
package cn.gundam.sdk.shell.even;

/** Receives the SDK's events through its methods annotated with {@link Subscribe}. */
public abstract class SDKEventReceiver {
}
