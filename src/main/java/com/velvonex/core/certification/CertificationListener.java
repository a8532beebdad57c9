/*
 * Outcome of the certification flow, given through two methods that take no arguments.
 */
package com.velvonex.core.certification;

public interface CertificationListener {
    void onLogout();

    void onCertified();
}
