/*
 * Adds nothing to the push receiver it extends, so all behaviour is inherited.
 */
package com.lormetra.djsdk.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
