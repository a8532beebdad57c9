package cn.uc.paysdk.common.security;

/**
 * Thrown when data can't be turned into or out of Base64.
 */
public class Base64DecoderException extends Exception {
    /**
     * SecurityUtil.encryptM9 also throws this for null text, before any encoding.
     */
    public Base64DecoderException(String message) {
        super(message);
    }
}
