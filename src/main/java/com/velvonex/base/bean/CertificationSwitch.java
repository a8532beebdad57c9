/*
 * Holds four certification flags, set one at a time through setters and read back through
 * is-getters.
 */
package com.velvonex.base.bean;

/**
 * A new instance has every flag false until a setter runs, which matches the sample values in the
 * field comment.
 */
public class CertificationSwitch {

    /**
     * certificationRegister : false
     * forceCertification : false
     * countryCertification : false
     * strictTourist : false
     */

    private boolean certificationRegister;
    private boolean forceCertification;
    private boolean countryCertification;
    private boolean strictTourist;

    /**
     * The no-argument constructor leaves all four flags false.
     */
    public CertificationSwitch() {

    }

    public void setCertificationRegister(boolean certificationRegister) {
        this.certificationRegister = certificationRegister;
    }

    public void setForceCertification(boolean forceCertification) {
        this.forceCertification = forceCertification;
    }

    public void setCountryCertification(boolean countryCertification) {
        this.countryCertification = countryCertification;
    }

    public void setStrictTourist(boolean strictTourist) {
        this.strictTourist = strictTourist;
    }

    public boolean isCertificationRegister() {
        return certificationRegister;
    }

    public boolean isCountryCertification() {
        return countryCertification;
    }

    public boolean isForceCertification() {
        return forceCertification;
    }

    public boolean isStrictTourist() {
        return strictTourist;
    }

    /**
     * The labels add a "Switch" suffix to each field name, so log text and the getters use
     * different names.
     */
    @Override
    public String toString() {
        return "CertificationSwitch{" +
                "certificationRegisterSwitch=" + certificationRegister +
                ", forceCertificationSwitch=" + forceCertification +
                ", countryCertificationSwitch=" + countryCertification +
                ", strictTouristSwitch=" + strictTourist +
                '}';
    }

}
