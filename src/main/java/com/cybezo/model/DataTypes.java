package com.cybezo.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cybezo.model.access.Access;
import com.cybezo.model.collabrole.CollaberRole;
import com.cybezo.model.department.Department;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.user.UserDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's request and response bodies. Field names are the JSON names; fastjson binds the
 * public fields.
 */
public class DataTypes {

    /**
     * The states of a transfer, compared by name with LocalItem.getState().
     */
    public enum Transport_State {
        /**
         * States are matched by constant name, so each name, upload_waitting and download_waitting
         * included, must stay spelled exactly as the stored state text.
         */
        upload_success,
        uploading,
        downloading,
        upload_ready,
        upload_waitting,
        download_ready,
        download_waitting,
        upload_fault,
        download_fault,
        download_success,
        generating,
        generated
    }

    /**
     * Representation.status values.
     */
    public enum Repertation_Status {
        /**
         * newFaultRepresentation writes failed.name(), the text "failed", into status.
         */
        generating,
        failed
    }

    /**
     * Representation.media_status values of audio and video.
     */
    public enum Representation_Media_Sattus {
        analysing,
        waiting
    }

    public enum Representation_Kind {
        image_2048,
        image_1024,
        pdf,
        video,
        audio
    }

    /**
     * The body of calls that only report success or failure in one flag.
     */
    public static class SimpleResponse {
        public boolean success;
    }

    public static class BaseUrl {
        public boolean success;
        public String api_base_url;
    }

    public static class LoginResponse {
        public String auth_token;
        public String refresh_token;
        public UserInfo user;
    }

    public static class RefreshTokenBundle {
        public String auth_token;
        public String refresh_token;
    }

    public static class ContactsItemBundle {
        public ArrayList<Contact> users;
        public ArrayList<Contact> groups;
        public ArrayList<Department> departments;
        public int total_count;
        public int page_count;
    }

    public static class DepartmentContactsBundle {
        public Department department;
        public ArrayList<Contact> users;
        public int total_count;
    }

    public static class GroupMemberListBundle {
        public Contact group;
        public ArrayList<Contact> users;
        public int total_count;
    }

    public static class DepartmentInfoBundle {
        public boolean success;
        public Department department;
    }

    public static class InviteLinkResponse {
        public boolean success;
        public String url;
        public long expire_time;
    }

    public static class UserDetailBundle {
        public UserDetail user;
    }

    public static class UserMarkedListResponse {
        public boolean success;
        public ArrayList<Contact> users;
    }

    public static class FolderItemBundle {
        public List<ItemInfo> items;
        public int children_count;
        public boolean is_invited_collab_folder;
        public boolean is_owned_collab_folder;
        public boolean is_external_collab_folder;
    }

    /**
     * A list of items passed to a screen under "ItemLists".
     */
    public static class BaseItems implements Serializable {
        /**
         * The count is sent by the server and is kept apart from items, so it need not equal
         * items.size().
         */
        public int children_count;
        public List<ItemInfo> items;

        /**
         * The items as files.
         */
        public ArrayList<FileItem> getItems() {
            // A new list on every call. A null items field gives an empty list, not null.
            ArrayList<FileItem> result = new ArrayList<FileItem>();
            if (items != null) {
                for (ItemInfo item : items) {
                    // Every entry, folders included, becomes a FileItem through a JSON round trip.
                    // The results are new objects, so changing them leaves items untouched.
                    result.add(item.convertToFile());
                }
            }
            return result;
        }
    }

    public static class ItemBundle {
        public ItemInfo item;
    }

    public static class ItemMoveResponse {
        public List<ItemInfo> items;
    }

    public static class FolderCreate {
        public String name;
        public long parent_folder_id;
    }

    public static class SearchResultBundle {
        public List<SearchItem> items;
        public int total_count;
        public int page_count;
    }

    public static class CollabEnterpriseBundle {
        public ArrayList<Enterprise> enterprises;
    }

    /**
     * An enterprise or a user outside the own enterprise whose folders are shared with the user.
     */
    public static class ExternalCoactor implements Serializable {
        /**
         * Either field can be null. Equality and hashing handle each mix of null and non-null.
         */
        public Enterprise enterprise;
        public User user;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ExternalCoactor)) {
                return false;
            }
            ExternalCoactor other = (ExternalCoactor) o;
            // The enterprise parts match when both are null or both have the same id. The users
            // must be both null or equal under User.equals. For example, two coactors of
            // enterprise 7 with no user are equal.
            return (enterprise == null ? other.enterprise == null : other.enterprise != null && enterprise.id == other.enterprise.id)
                    && (user == null ? other.user == null : user.equals(other.user));
        }

        @Override
        public int hashCode() {
            // Enterprise 7 hashes to 7. Without an enterprise the user's hash is used, and with
            // neither the hash is 0.
            return enterprise != null ? (int) enterprise.id : user != null ? user.hashCode() : 0;
        }
    }

    public static class Enterprise implements Serializable {
        public long id;
        public String name;
    }

    public static class CollabInfo {
        public long collab_id;
        public String item_name;
        public Contact user;
        public CollaberRole role;
        /**
         * Tells whether the invited person has taken up the collaboration; the inviter and the
         * message describe the invitation.
         */
        public boolean is_accepted;
        public Contact inviter;
        public String invitation_message;
    }

    public static class FolderCollaberBundle {
        public Contact owner;
        public CollaberRole my_role;
        public ArrayList<Collaber> collabs;
    }

    public static class FolderInsideCollaberBundle {
        public ArrayList<Collaber> collabs;
    }

    public static class CollaberEditer {
        public long collab_id;
        public CollaberRole role;
    }

    public static class FileVersionBundle implements Serializable {
        public FileVersion[] file_versions;
        public int size;
    }

    /**
     * One version of a file; file_id is the file's id, id the version's.
     */
    public static class FileVersion implements Serializable {
        public long id;
        public long file_id;
        public String name;
        public long size;
        public long modified_at;
        public String remark;
        public String file_version_key;
        public Contact updater;

        public FileItem convertItem() {
            FileItem file = new FileItem();
            // The file's own id is used, not the version's id, so the FileItem points at the file.
            // Only file_version_key tells the versions apart.
            file.id = file_id;
            file.name = name;
            file.size = size;
            file.modified_at = modified_at;
            file.file_version_key = file_version_key;
            // Fields not set above keep the defaults of a new FileItem.
            return file;
        }
    }

    public static class Representation {
        public String kind;
        public String status;
        public String media_status;
        public int media_left;
        public String representation_fail_reason;

        /**
         * A failed representation of the kind, standing in for one the server did not give.
         */
        public static Representation newFaultRepresentation(String kind) {
            // Only kind, status and the fail reason are set. media_status stays null and
            // media_left stays 0.
            Representation representation = new Representation();
            representation.kind = kind;
            // The status is the text "failed", the same string a server-sent failure carries.
            representation.status = Repertation_Status.failed.name();
            representation.representation_fail_reason = "unknown";
            return representation;
        }
    }

    public static class PreUploadResponse {
        public String upload_url;
        public String upload_token;
        public String method;
    }

    /**
     * A share link. created_at is in seconds; due_time is a number as text, or null for never.
     * access is "open" or "public" for everyone, another value for the enterprise's members. Two
     * links are equal when their ids are.
     */
    public static class SharedLink implements Serializable {
        public long id;
        public String unique_name;
        public long created_at;
        public String due_time;
        public boolean password_protected;
        public String access;
        /**
         * fastjson leaves this initial value when the body has no such key, so a missing field
         * reads as downloads allowed.
         */
        public boolean is_download_allowed = true;
        public boolean is_share_link_public_access_disabled;
        public int view_count;
        public int download_count_total;
        public String customized_page_title;
        public ItemInfo item;
        public String share_link_verification_code;
        public String password;

        public boolean is_share_link_public_access_disabled() {
            return is_share_link_public_access_disabled;
        }

        public boolean couldDownload() {
            return is_download_allowed;
        }

        /**
         * The address of the link's page on the server, e.g. "http://host:8080/link/abc".
         */
        public String getUrl(String serverHost) {
            // The host is joined without a check, so a host ending in "/" gives "//link/". A null
            // unique_name ends the text in "null".
            return serverHost + "/link/" + unique_name;
        }

        /**
         * Makes the link due at time 0, so that it reads as expired.
         */
        public void setExpired() {
            due_time = "0";
        }

        @Override
        public boolean equals(Object o) {
            // Only the id counts, so a link reloaded with new settings still equals the old copy.
            return o instanceof SharedLink && ((SharedLink) o).id == id;
        }

        @Override
        public int hashCode() {
            // The same fold of the 64-bit id as in Contact.hashCode, e.g. id 5 gives 5.
            return (int) (id ^ (id >>> 32));
        }
    }

    public static class ShareLinkResponse {
        public SharedLink share_link;
    }

    public static class GetShareLinksResponse {
        public SharedLink[] share_links;
        public int total_count;
        public int page_number;
        public int page_count;
    }

    /**
     * The settings of a share, sent to /file/share and /folder/share.
     */
    public static class ShareAction implements Serializable {
        public Access access;
        public String due_time;
        /**
         * As with SharedLink, an absent key keeps downloads allowed.
         */
        public boolean is_download_allowed = true;
        public String customized_page_title;
        public long share_link_id;
        public String password;

        /**
         * The settings of an existing link, to edit them.
         */
        public static ShareAction Instanceof(SharedLink link) {
            ShareAction action = new ShareAction();
            // A null access, "public" or "open" maps to Access.open. Any other text, e.g.
            // "company", maps to Access.company.
            action.access = link.access == null || "public".equals(link.access) || Access.open.name().equals(link.access) ? Access.open : Access.company;
            // The due time is copied as text, so a null (never due) stays null.
            action.due_time = link.due_time;
            action.is_download_allowed = link.is_download_allowed;
            action.customized_page_title = link.customized_page_title;
            // The link id tells the server which existing link the edited settings belong to.
            action.share_link_id = link.id;
            action.password = link.password;
            return action;
        }
    }

    public static class ShareResopnse {
        public SharedLink share_link;
    }

    public static class SendReviewAction {
        public String name;
        public String[] item_typed_ids;
        public long[] reviewer_ids;
        /**
         * The review's deadline as a number; ReviewInfoBundle treats 0 or below as unset.
         */
        public long due_time;
    }

    public static class ReviewResponse {
        /**
         * The created or fetched review sits under the "review" key.
         */
        public ReviewInfoBundle review;
    }

    /**
     * A review, passed to screens under "review_detail". due_time is 0 or below when unset.
     */
    public static class ReviewInfoBundle implements Serializable {
        public long id;
        public String name;
        public Contact inviter;
        public Contact[] reviewers;
        public long due_time;
        public boolean is_complete;
        public boolean is_expired;
        public List<ItemInfo> items;
    }

    public static class ReviewInfoComments {
        public Review[] comments;
    }

    public static class CreateReviewResponse {
        public Review comment;
    }

    public static class CommentItemBundle {
        public Review[] comments;

        public static boolean isVoice(Review review) {
            // A null review throws NullPointerException here.
            return review.is_voice;
        }
    }

    public static class MessageBundle {
        /**
         * The messages of one page and the count of unread ones, as listed by the server.
         */
        public List<Message> messages;
        public int unread_count;

        public static MessageBundle readJson(String json) {
            // Keys missing from the text leave their fields at null or 0. For example, a body
            // without "messages" yields a bundle whose list is null.
            return JSON.parseObject(json, MessageBundle.class);
        }
    }

    public static class MessageSearchResponse {
        /**
         * Search hits stay as raw JSON objects rather than Message instances, so callers read
         * their keys by name.
         */
        public List<JSONObject> messages;
        public int page_count;
        public int page_number;
    }

    public static class RegisterDeviceBundle {
        /**
         * The registered device stays as a raw JSON object, read by key.
         */
        public JSONObject device;
    }

    public static class CheckTwoStepResponse {
        /**
         * Two flags: whether two-step login is on for the user, and whether the enterprise
         * requires it.
         */
        public boolean is_two_step_enabled;
        public boolean is_required_by_enterprise;
    }

    public static class DemoAccountBundle {
        public String login;
        public String name;
    }

    public static class MaterialInfo {
        public String name;
        /**
         * The user count of a material, kept apart from its name.
         */
        public int user_count;
    }
}
