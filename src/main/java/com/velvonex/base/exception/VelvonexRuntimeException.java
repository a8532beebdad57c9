package com.velvonex.base.exception;

/**
 * Thrown for a misuse of the SDK, such as a request built without its context, url or params.
 */
public class VelvonexRuntimeException extends RuntimeException {
    /**
     * Unchecked, so SDK methods can throw it without declaring it.
     */
    public VelvonexRuntimeException(String message) {
        super(message);
    }
}
