/*
 * Stand-in for the UC game SDK (a channel sign-in and billing service that is not part of this
 * program), with only what com.velvonex.jy.JiuyouChannelAPI uses. See cn.uc.gamesdk.UCGameSdk.
 */
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a receiver method as the handler of one event id. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}
