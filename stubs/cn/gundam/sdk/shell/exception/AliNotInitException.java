/*
 * Stand-in for the UC game SDK (a channel sign-in and billing service that is not part of this
 * program), with only what com.velvonex.jy.JiuyouChannelAPI uses. See cn.uc.gamesdk.UCGameSdk.
 */
package cn.gundam.sdk.shell.exception;

/** Thrown when a call is made before initSdk. */
public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
