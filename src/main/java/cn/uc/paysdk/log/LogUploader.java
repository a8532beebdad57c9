package cn.uc.paysdk.log;

/**
 * Sends a finished log file; the library's caller hands one to FileAppender.setUploader.
 */
public interface LogUploader {
    /**
     * Upload files still there past ExpiredFileFilter's age count as lost and may be deleted.
     */
    void upload(String filePath);
}
