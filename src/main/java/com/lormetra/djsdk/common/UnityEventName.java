/*
 * Holds the event names passed to UnityEventManager.dispatchEvent and sent to Unity as the "event"
 * field of each message. Each value is its constant's name in lower case, the pattern new entries
 * follow. The constants are grouped by feature: image picking, device and layout changes, cloud
 * storage, decompression and push.
 */
package com.lormetra.djsdk.common;

@SuppressWarnings("WeakerAccess")
public class UnityEventName {

    public static final String EVENT_PLATFORM_PICK_IMAGE_FINISH = "event_platform_pick_image_finish";
    public static final String EVENT_PLATFORM_PICK_IMAGE_CANCEL = "event_platform_pick_image_cancel";

    public static final String EVENT_PLATFORM_DEVICE_ORIENTATION = "event_platform_device_orientation";

    public static final String EVENT_PLATFORM_KEY_BACK = "event_platform_key_back";

    public static final String EVENT_PLATFORM_GLOBAL_LAYOUT = "event_platform_global_layout";

    public static final String EVENT_PLATFORM_NET_TYPE_CHANGE = "event_platform_net_type_change";

    /**
     * CloudHelper.createDir sends these, each with serverPath and serverUrl. The success event
     * also carries code, msg and ctime, and the failure event carries code and msg.
     */
    public static final String EVENT_PLATFORM_CREATE_DIR_SUCCESS = "event_platform_create_dir_success";
    public static final String EVENT_PLATFORM_CREATE_DIR_FAILED = "event_platform_create_dir_failed";

    /**
     * CloudHelper.deleteFile sends these, each with serverPath, serverUrl, code and msg.
     */
    public static final String EVENT_PLATFORM_DELETE_FILE_SUCCESS = "event_platform_delete_file_success";
    public static final String EVENT_PLATFORM_DELETE_FILE_FAILED = "event_platform_delete_file_failed";

    /**
     * CloudHelper.uploadFile sends these with serverPath, localPath and serverUrl. Failure and
     * cancel add code and msg, and progress adds a whole-number percent and is sent only when the
     * upload asked for progress.
     */
    public static final String EVENT_PLATFORM_UPLOAD_FILE_SUCCESS = "event_platform_upload_file_success";
    public static final String EVENT_PLATFORM_UPLOAD_FILE_FAILED = "event_platform_upload_file_failed";
    public static final String EVENT_PLATFORM_UPLOAD_FILE_PROGRESS = "event_platform_upload_file_progress";
    public static final String EVENT_PLATFORM_UPLOAD_FILE_CANCEL = "event_platform_upload_file_cancel";

    /**
     * These values are compared as plain strings, so each must stay unique for the receiver to
     * tell them apart.
     */
    public static final String EVENT_PLATFORM_DECOMPRESS_PROGRESS = "event_platform_decompress_progress";
    public static final String EVENT_PLATFORM_DECOMPRESS_COMPLETE = "event_platform_decompress_complete";
    public static final String EVENT_PLATFORM_DECOMPRESS_ERROR = "event_platform_decompress_error";

    /**
     * The push group pairs add and delete names for tags, weighted tags and aliases, alongside
     * names for register, enable, disable, text message, notification, set-alias and get-tag.
     */
    public static final String EVENT_PLATFORM_PUSH_REGISTER = "event_platform_push_register";
    public static final String EVENT_PLATFORM_PUSH_DISABLE = "event_platform_push_disable";
    public static final String EVENT_PLATFORM_PUSH_ENABLE = "event_platform_push_enable";
    public static final String EVENT_PLATFORM_PUSH_TEXT_MESSAGE = "event_platform_push_text_message";
    public static final String EVENT_PLATFORM_PUSH_NOTIFICATION = "event_platform_push_notification";
    public static final String EVENT_PLATFORM_PUSH_SET_ALIAS = "event_platform_push_set_alias";
    public static final String EVENT_PLATFORM_PUSH_GET_TAG = "event_platform_push_get_tag";
    public static final String EVENT_PLATFORM_PUSH_GET_WEIGHTED_TAG = "event_platform_push_get_weighted_tag";
    public static final String EVENT_PLATFORM_PUSH_ADD_TAG = "event_platform_push_add_tag";
    public static final String EVENT_PLATFORM_PUSH_DELETE_TAG = "event_platform_push_delete_tag";
    public static final String EVENT_PLATFORM_PUSH_ADD_WEIGHTED_TAG = "event_platform_push_add_weighted_tag";
    public static final String EVENT_PLATFORM_PUSH_DELETE_WEIGHTED_TAG = "event_platform_push_delete_weighted_tag";
    public static final String EVENT_PLATFORM_PUSH_DELETE_ALIAS = "event_platform_push_delete_alias";
    public static final String EVENT_PLATFORM_PUSH_ADD_ALIAS = "event_platform_push_add_alias";
}
