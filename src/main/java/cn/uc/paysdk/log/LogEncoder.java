package cn.uc.paysdk.log;

/**
 * Encodes formatted text before an appender writes it.
 */
public interface LogEncoder {
    /**
     * DefaultLogEncoder returns "" when the text can't be encoded, null included.
     */
    String encode(String content);
}
