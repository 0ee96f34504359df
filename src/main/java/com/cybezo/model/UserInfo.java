/*
 * Holds account and enterprise flags on top of Contact as plain fields, each with a getter or
 * setter that reads or writes it directly. isAdmin, isAudioPreviewEnable, isShowContactStar and
 * isVideoPreviewEnable compute their results from other fields instead. The last three are marked
 * with fastjson's JSONField(serialize = false), so fastjson leaves them out when it writes the
 * object and they do not appear as extra properties.
 */
package com.cybezo.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.cybezo.model.department.Department;
import com.cybezo.model.user.EnterpriseSettings;

public class UserInfo extends Contact {
    protected boolean can_invite;
    protected boolean department_visible;
    /**
     * May be null; both preview checks treat null as false instead of reading through it.
     */
    protected EnterpriseSettings enterprise_settings;
    protected boolean is_account_synchronize_enabled;
    protected boolean is_collab_related_functions_restricted;
    protected boolean is_demo_user;
    protected boolean is_email_verified;
    protected boolean is_hybrid_storage_plan;
    protected boolean is_new_device_verification_enabled;
    protected boolean is_new_device_verification_enabled_by_enterprise;
    protected boolean is_new_mobile_user;
    protected boolean is_phone_verified;
    protected boolean is_private_storage_enabled;
    protected boolean is_sso_enterprise;
    /**
     * Defaults to 0 when it is never set, and isShowContactStar then returns false.
     */
    protected int plan_id;
    protected Department root_department;
    /**
     * Compared against "admin" by isAdmin.
     */
    protected String user_group;


    public EnterpriseSettings getEnterprise_settings() {
        return enterprise_settings;
    }

    public boolean getIs_email_verified() {
        return is_email_verified;
    }

    public boolean getIs_new_mobile_user() {
        return is_new_mobile_user;
    }

    public boolean getIs_phone_verified() {
        return is_phone_verified;
    }

    public int getPlan_id() {
        return plan_id;
    }

    public Department getRoot_department() {
        return root_department;
    }

    public String getUser_group() {
        return user_group;
    }

    /**
     * The literal is on the left, so a null group gives false instead of throwing; the match is
     * exact and case-sensitive, so "Admin" also gives false.
     */
    public boolean isAdmin() {
        return "admin".equals(user_group);
    }

    /**
     * True only when settings are present and their audio flag is set. The annotation keeps this
     * computed value out of serialized output.
     */
    @JSONField(
            serialize = false
    )
    public boolean isAudioPreviewEnable() {
        return enterprise_settings != null && enterprise_settings.is_audio_enabled;
    }

    public boolean isCan_invite() {
        return can_invite;
    }

    public boolean isDepartment_visible() {
        return department_visible;
    }

    public boolean isIs_demo_user() {
        return is_demo_user;
    }

    public boolean isIs_sso_enterprise() {
        return is_sso_enterprise;
    }

    /**
     * True for plan id 3 or 8 only; every other value, including the default 0, gives false. The
     * annotation keeps this computed value out of serialized output.
     */
    @JSONField(
            serialize = false
    )
    public boolean isShowContactStar() {
        return plan_id == 3 || plan_id == 8;
    }

    /**
     * Same pattern as the audio check, reading the video flag of the settings. A missing settings
     * object gives false.
     */
    @JSONField(
            serialize = false
    )
    public boolean isVideoPreviewEnable() {
        return enterprise_settings != null && enterprise_settings.is_video_enabled;
    }

    /**
     * Named after the field itself, with no get or is prefix, unlike the accessors above it.
     */
    public boolean is_account_synchronize_enabled() {
        return is_account_synchronize_enabled;
    }

    public boolean is_collab_related_functions_restricted() {
        return is_collab_related_functions_restricted;
    }

    public boolean is_hybrid_storage_plan() {
        return is_hybrid_storage_plan;
    }

    public boolean is_new_device_verification_enabled() {
        return is_new_device_verification_enabled;
    }

    public boolean is_new_device_verification_enabled_by_enterprise() {
        return is_new_device_verification_enabled_by_enterprise;
    }

    public boolean is_private_storage_enabled() {
        return is_private_storage_enabled;
    }

    /**
     * The setters below only assign their field and apply no checks, so any value, including null
     * objects, is stored as given.
     */
    public void setCan_invite(boolean flag) {
        can_invite = flag;
    }

    public void setDepartment_visible(boolean flag) {
        department_visible = flag;
    }

    public void setEnterprise_settings(EnterpriseSettings enterpriseSettings) {
        enterprise_settings = enterpriseSettings;
    }

    public void setIs_account_synchronize_enabled(boolean flag) {
        is_account_synchronize_enabled = flag;
    }

    public void setIs_collab_related_functions_restricted(boolean flag) {
        is_collab_related_functions_restricted = flag;
    }

    public void setIs_demo_user(boolean flag) {
        is_demo_user = flag;
    }

    public void setIs_email_verified(boolean flag) {
        is_email_verified = flag;
    }

    public void setIs_hybrid_storage_plan(boolean flag) {
        is_hybrid_storage_plan = flag;
    }

    public void setIs_new_device_verification_enabled(boolean flag) {
        is_new_device_verification_enabled = flag;
    }

    public void setIs_new_device_verification_enabled_by_enterprise(boolean flag) {
        is_new_device_verification_enabled_by_enterprise = flag;
    }

    public void setIs_new_mobile_user(boolean flag) {
        is_new_mobile_user = flag;
    }

    public void setIs_phone_verified(boolean flag) {
        is_phone_verified = flag;
    }

    public void setIs_private_storage_enabled(boolean flag) {
        is_private_storage_enabled = flag;
    }

    public void setIs_sso_enterprise(boolean flag) {
        is_sso_enterprise = flag;
    }

    public void setPlan_id(int i) {
        plan_id = i;
    }

    public void setRoot_department(Department department) {
        root_department = department;
    }

    public void setUser_group(String s) {
        user_group = s;
    }
}
