/*
 * Callback with one method for agreement and one for disagreement.
 */
package com.velvonex.core.privacy;

public interface PrivacyListener {
    void agree();

    void disagree();
}
