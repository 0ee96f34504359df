/*
 * Carries a failure from NetUtils to callers as a NetExcep type plus an optional message.
 * NetUtils.call parses a non-2xx body into ErrorMsg with fastjson and maps its error string to a
 * type with NetExcep.valueOf, and throws exception_know_host for any IOException. NetUtils.execute
 * checks getExceptionType against auth_token_expired to decide whether to refresh the token and
 * resend once.
 */
package com.cybezo.network;

/**
 * A failed request. The type comes from the server's error body (see NetUtils) or from the
 * client itself; the message is the text to show, and may be null.
 */
public class NetworkException extends Exception {
    /**
     * Set only by a constructor and never changed afterwards, so a caller's switch on
     * getExceptionType sees the same type the exception was thrown with.
     */
    private NetExcep exceptionType;
    /**
     * Shadows Throwable's own detail message: no constructor passes text to super, so setMessage
     * is the only way this gets filled. NetUtils fills it from the body's "message" field, which
     * stays null when the body didn't parse.
     */
    private String message;

    /**
     * Leaves the type unknown.
     */
    public NetworkException() {
        this(NetExcep.unknown);
    }

    public NetworkException(NetExcep type) {
        exceptionType = type;
    }

    public NetExcep getExceptionType() {
        return exceptionType;
    }

    /**
     * Returns the field above rather than Throwable's message, so Throwable's getLocalizedMessage
     * and toString show this text, and toString prints just the class name while it is null.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String s) {
        message = s;
    }

    /**
     * Constant names are matched to the server's "error" strings by NetExcep.valueOf, which
     * compares exact, case-sensitive names. Renaming or removing a constant sends that error to
     * unknown instead.
     */
    public enum NetExcep {
      department_not_found,

      service_not_found,

      invalid_login_info,

      invalid_request_data,

      invalid_refresh_token,

      resource_not_found,

      resource_access_denied,

      register_device_token_denied,

      service_error,

      refresh_auth_token_denied,

      bad_api_resource,

      bad_api_resource_action,

      bad_resource_id,

      authentication_failed,

      /**
       * Makes NetUtils.execute refresh the token once and resend the request. If the refresh
       * fails, this type is rethrown.
       */
      auth_token_expired,

      bad_api_query_param,

      failed_to_process_request,

      user_input_validation_error,

      item_name_conflicted,


      action_permission_denied,

      nothing_to_update,

      action_validation_error,

      share_link_alias_exists,

      share_link_invalid_due_time,

      comment_invalid_mentioned_users,

      user_profile_pic_upload_failure,

      user_profile_pic_invalid_type,

      commend_invalid_voice_data,

      preview_not_supported,

      review_name_too_long,

      item_parent_missing,

      share_link_not_found,

      share_link_expired,

      share_link_invalid_password,

      share_link_password_required,

      share_link_access_denied,

      collab_invitation_already_answered,

      invalid_share_link_verification_code,

      user_not_found,

      user_not_active,

      exception_unknow,

      exception_upload_access_denied,

      email_not_verified,

      /**
       * NetUtils.call throws this for every IOException while sending the request or reading the
       * body.
       */
      exception_know_host,

      exception_parse_json,

      refresh_token_error,

      invalid_item_info,

      share_link_item_not_found,

      share_link_not_found_from_item,

      upload_wify_only,

      enterprise_expired,

      collab_operation_denied,

      failed_to_fetch_unused_demo_user,

      cannot_invite_item_owner,

      demo_user_login_disallowed_from_normal_login,

      invalid_demo_account,

      demo_aentication_failed,

      demo_need_gegister,

      generate_timeout,

      upload_file_has_error,

      invalid_email,

      user_email_not_empty,

      user_password_not_empty,

      user_registered,

      registered_as_personal_user,

      enterprise_seats_used_up,

      invite_link_not_exist,

      user_already_deleted,

      invalid_password,

      invalid_user_name,

      incorrect_mobile_number,

      invalid_enterprise_name,

      exceed_receiver_space_limit,

      enterprise_has_been_frozen,

      account_not_exist,

      enterprise_external_collab_used_up,

      file_locked,

      api_version_notsupport,

      special_service_error,

      nomore_free_space,

      cannot_delete_union_admin,

      cannot_delete_department_director,

      cannot_delete_admin,

      item_not_deleted,

      folder_not_deleted,

      copy_to_itself,

      copy_to_subfolders,

      move_item_out_of_collab_boundary,

      items_belong_to_different_folders,

      cross_storage_copy_move_is_forbidden,

      copy_many_items_in_diff_enterprises,

      move_not_allowed_between_two_enterprises,

      exceed_user_space_limit,

      exceed_enterprise_space_limit,

      exceed_collab_user_space_limit,

      exceed_collab_enterprise_space_limit,

      not_support,

      empty,

      extension_not_correct,

      too_large,

      /**
       * The fallback used when the body has no error name or an unlisted one, and the type given
       * by the no-argument constructor.
       */
      unknown,

      repretation_need_long_times,

      not_up_to_date,

      normal_exception,

      special_file_format_download_not_allowed,

      action_not_allowed_between_multi_enterprises,

      cannot_add_more_frequently_used_user,

      need_to_open_two_step_verification,

      force_to_open_two_step_verification,

      cannot_invite_more_external_collab,

      cannot_invite_more_collab,

      share_is_disabled,

      share_link_not_found_or_deleted,

      media_not_support,

      server_error,

      real_name_authentication_not_completed;}

    /**
     * A server error body, e.g. {"success":false,"error":"invalid_login_info","message":"..."}.
     * error is a NetExcep name and message the text to show. Built from a type alone, the message
     * is empty.
     */
    public static class ErrorMsg {
        /**
         * Public fields so fastjson can fill them by JSON key. A body without "error" leaves this
         * null, and valueOf(null) then throws NullPointerException, which NetUtils catches,
         * leaving the type unknown.
         */
        public String error;
        public String message;

        /**
         * Needed by fastjson to create the object before it sets the fields.
         */
        public ErrorMsg() {
        }

        /**
         * Stores type.name(), the exact string valueOf maps back to the same constant.
         */
        public ErrorMsg(NetExcep type) {
            error = type.name();
        }

        public String getMessage() {
            return message;
        }
    }
}
