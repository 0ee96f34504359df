/*
 * Wraps the client's REST API in one blocking call per server action: contacts, folders and items,
 * trash, bookmarks, messages, reviews, comments, collaborations, share links, login and session.
 * Most request methods build a parameter map, send it through NetUtils as query parameters or a
 * JSON body, and parse the reply string with fastjson into a DataTypes or model class. Failures do
 * not throw to the caller in the usual case: a NetworkException goes to the caller's
 * ExceptionHandleCallBack, and most methods turn any other exception into an exception_parse_json
 * NetworkException before returning null, false or a fallback value. Session state lives outside
 * the instance, in BaseHttpCall's auth token and SettingProvider's stored "Auth-Token" and
 * "refresh_token". saveSession and refreshAuthToken read the Context held by the shared instance,
 * so initInstance must run before them.
 */
package com.cybezo.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.model.Collaber;
import com.cybezo.model.DataTypes;
import com.cybezo.model.Folder;
import com.cybezo.model.ItemInfo;
import com.cybezo.model.UpdateResponse;
import com.cybezo.model.UserInfo;
import com.cybezo.model.access.Access;
import com.cybezo.model.access.AccessSerializer;
import com.cybezo.model.collabrole.CollaberRole;
import com.cybezo.model.collabrole.CollaberRoleDeserializer;
import com.cybezo.model.department.Department;
import com.cybezo.model.messagetype.MessageType;
import com.cybezo.network.base.BaseHttpCall;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;
import com.serverconfig.ServiceConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NetworkManager {

    /**
     * Sent as the "api_key" NameValuePair by getBaseUrl and login. It is public and static, so it
     * is shared by every instance and must hold the right value before either call runs.
     */
    public static String apiKey = "YOUR_API_KEY";

    /**
     * Field names the server is asked to include for each listed item. joinFields turns them into
     * one comma-separated "fields" value for listFolderItems, listExternalFolderItems and
     * getTrashList, and getBookmarkList builds the same string inline. searchItemsByParams does
     * not use this array and sends its own shorter fixed list instead.
     */
    private String[] defaultFields = {
            "size",
            "created_at",
            "modified_at",
            "parent_folder_id",
            "shared",
            "in_trash",
            "permissions",
            "extension_category",
            "tags",
            "user_id",
            "description",
            "is_external_collab_folder",
            "lock_user",
            "comments_count",
            "owned_by",
            "deleted_at",
            "is_share_disabled",
            "is_share_link_public_access_disabled",
            "is_share_link_download_disabled"};


    /**
     * The constructor is public, so code can make instances other than the shared one. saveSession
     * and refreshAuthToken read this context, so it must be usable for SettingProvider.
     */
    public NetworkManager(Context context) {
        this.context = context;
    }

    /**
     * The shared instance that initInstance creates and getInstance returns.
     */
    private static NetworkManager instance = null;

    private Context context;

    /**
     * Returns null until initInstance has run at least once, so callers of getInstance must handle
     * null or make sure initialization came first.
     */
    public static NetworkManager getInstance() {
        return instance != null ? instance : null;
    }

    /**
     * The first call creates the instance. Every later call keeps that same object and only swaps
     * in the new context, so saveSession and refreshAuthToken always use the context from the most
     * recent call.
     */
    public static NetworkManager initInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * Joins the names with a comma between neighbours and none at the end. For example
     * {"size","tags","user_id"} becomes "size,tags,user_id", a one-element array gives just that
     * name, and an empty array gives an empty string.
     */
    private String joinFields(String[] mFields) {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < mFields.length; index++) {
            builder.append(mFields[index]);
            if (index < mFields.length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * The new token goes into BaseHttpCall first, and only then is NetUtils notified, so NetUtils
     * is told of the change after the value is in place. A null token is passed through the same
     * way, which is how logout clears it.
     */
    public static void setSessionToken(String authToken) {
        BaseHttpCall.setAuthToken(authToken);
        NetUtils.onSessionTokenChanged();
    }

    /**
     * Reads the in-memory token held by BaseHttpCall. It is null after logout and before any token
     * has been set or restored.
     */
    public static String getAuthToken() {
        return BaseHttpCall.getAuthToken();
    }

    /**
     * Clears the local session in a fixed order: the NetUtils session, the stored user data, the
     * in-memory token, the two stored token strings, and last the HTTP client state. No server
     * call is made here. logoutFromServer calls this only after the server logout request has
     * returned.
     */
    public static void logout(Context mContext) {
        NetUtils.clearSession();
        SettingProvider.clearUserData(mContext);
        setSessionToken(null);
        SettingProvider.putString(mContext, "Auth-Token", "");
        SettingProvider.putString(mContext, "refresh_token", "");
        CybezoOkHttpClient.clear(mContext);

    }


    /**
     * Restores the saved token only when the in-memory token is null. A token already in memory is
     * kept, even if the saved one differs from it.
     */
    public static void ensureToken(Context mContext) {
        if (getAuthToken() == null) {
            setSessionToken(SettingProvider.getSavedToken(mContext));
        }
    }


    /**
     * Asks the server for the base URL and returns the parsed BaseUrl only when its success flag
     * is true. Otherwise it returns null.
     */
    public DataTypes.BaseUrl getBaseUrl(ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.BaseUrl baseUrl = null;
        try {
            NameValuePair apiKeyPair = new NameValuePair("api_key", apiKey);
            // This request goes to the fixed ServiceConfig.defaultServerUrl and not to
            // getApiBaseUrl(). The body is null, and the API key travels as an extra
            // NameValuePair.
            String result = NetUtils.doPost(ServiceConfig.defaultServerUrl + "api/v1/client/get_base_url", null, apiKeyPair);
            baseUrl = JSON.parseObject(result, DataTypes.BaseUrl.class);
            // A reply that parses to null, or whose success is false, falls through to return null
            // without calling the callback. The caller sees null with no error reported.
            if (baseUrl != null) {
                if (baseUrl.success) {
                    return baseUrl;
                }
            }

        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            // Any failure other than NetworkException, such as a malformed JSON reply, is reported
            // as exception_parse_json.
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }


    /**
     * Searches users only. Departments and groups are not asked for. The caller's map is modified
     * by searchContacts.
     */
    public DataTypes.ContactsItemBundle searchUsers(HashMap<String, Object> params, String query, boolean excludeInActive, int pageNumber, ExceptionHandleCallBack exceptionCallBack) {
        return searchContacts(params, query, true, false, false, excludeInActive, pageNumber, exceptionCallBack);
    }

    /**
     * Lists users only, with no search string or page number. loadContacts writes into the given
     * map, so params must not be null.
     */
    public DataTypes.ContactsItemBundle listUsers(Map<String, Object> params, boolean excludeInActive, ExceptionHandleCallBack exceptionCallBack) {
        return loadContacts(params, true, false, false, excludeInActive, exceptionCallBack);
    }

    /**
     * Passes a new empty map, because loadContacts puts its flags into whatever map it is given.
     */
    public DataTypes.ContactsItemBundle listUsersDefault(boolean excludeInActive, ExceptionHandleCallBack exceptionCallBack) {
        return listUsers(new HashMap<String, Object>(), excludeInActive, exceptionCallBack);
    }

    /**
     * Shared search path for the contact searches. It fills params with the search string, page
     * and include flags, then sends one GET to /user/contacts and returns the parsed bundle, or
     * null when anything fails.
     */
    private DataTypes.ContactsItemBundle searchContacts(HashMap<String, Object> params, String query, boolean isIncludeUsers, boolean isIncludeDepartments, boolean isIncludeGroups, boolean excludeInActive, int pageNumber, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.ContactsItemBundle result = null;
        try {
            // A null map is replaced with a new one. A non-null map is changed in place, so a map
            // reused across calls keeps keys from earlier calls, such as an old search_string or
            // an include flag.
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            // A null or empty query leaves search_string out, but any search_string already in a
            // reused map is still sent.
            if (query != null && !"".equals(query)) {
                params.put("search_string", query);
            }
            // The page number is sent as a string. For example, page 2 becomes "2".
            params.put("page_number", pageNumber + "");
            // Each include flag is added only when true, as the string "true". A false flag leaves
            // the key unset rather than sending false, unlike loadContacts.
            if (isIncludeUsers) {
                params.put("include_users", "true");
            }
            if (isIncludeGroups) {
                params.put("include_groups", "true");
            }
            if (isIncludeDepartments) {
                params.put("include_departments", "true");
            }
            if (excludeInActive) {
                params.put("exclude_inactive", "true");
            }
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/user/contacts", params);
            // An empty reply can parse to null. That null is returned without a callback, unlike
            // loadContacts, which turns it into an empty bundle.
            result = JSON.parseObject(response, DataTypes.ContactsItemBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    /**
     * 获取联系人 包含用户、部门、群组
     */

    public DataTypes.ContactsItemBundle searchAllContacts(HashMap<String, Object> params, String query, boolean excludeInActive, int pageNumber, ExceptionHandleCallBack exceptionCallBack) {
        // Searches users, departments and groups together in one request.
        return searchContacts(params, query, true, true, true, excludeInActive, pageNumber, exceptionCallBack);
    }

    public DataTypes.ContactsItemBundle listAllContacts(Map<String, Object> params, boolean excludeInActive, ExceptionHandleCallBack exceptionCallBack) {
        // Lists users, departments and groups together, without a query or page number.
        return loadContacts(params, true, true, true, excludeInActive, exceptionCallBack);
    }


    public DataTypes.ContactsItemBundle searchDepartments(HashMap<String, Object> params, String query, boolean excludeInActive, int pageNumber, ExceptionHandleCallBack exceptionCallBack) {
        // Searches departments only.
        return searchContacts(params, query, false, true, false, excludeInActive, pageNumber, exceptionCallBack);
    }


    public DataTypes.ContactsItemBundle listDepartments(Map<String, Object> params, boolean excludeInActive, ExceptionHandleCallBack exceptionCallBack) {
        // Lists departments only.
        return loadContacts(params, false, true, false, excludeInActive, exceptionCallBack);
    }


    public DataTypes.ContactsItemBundle searchGroups(HashMap<String, Object> params, String query, boolean excludeInActive, int pageNumber, ExceptionHandleCallBack exceptionCallBack) {
        // Searches groups only.
        return searchContacts(params, query, false, false, true, excludeInActive, pageNumber, exceptionCallBack);
    }

    public DataTypes.ContactsItemBundle listGroups(Map<String, Object> params, boolean excludeInActive, ExceptionHandleCallBack exceptionCallBack) {
        // Lists groups only.
        return loadContacts(params, false, false, true, excludeInActive, exceptionCallBack);
    }

    /**
     * Listing path shared by the list methods. It always sends all four flags as Boolean values,
     * false included, then GETs /user/contacts. It returns an empty bundle in place of a null
     * parse and returns null only after reporting a failure.
     */
    private DataTypes.ContactsItemBundle loadContacts(Map<String, Object> params, boolean isIncludeUsers, boolean isIncludeDepartments, boolean isIncludeGroups, boolean excludeInActive, ExceptionHandleCallBack exceptionCallBack) {
        String urlStr = ServiceConfig.getApiBaseUrl() + "/user/contacts";
        DataTypes.ContactsItemBundle result = null;
        try {
            // If params is null, this put throws NullPointerException. The generic catch below
            // reports it as exception_parse_json and the method returns null.
            params.put("include_users", isIncludeUsers);
            params.put("include_departments", isIncludeDepartments);
            params.put("include_groups", isIncludeGroups);
            params.put("exclude_inactive", excludeInActive);
            String response = NetUtils.doGet(urlStr, params);
            result = JSON.parseObject(response, DataTypes.ContactsItemBundle.class);
            // Replacing a null parse with an empty bundle means a null result from this method
            // always comes with a callback.
            if (result == null) {
                result = new DataTypes.ContactsItemBundle();
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    /**
     * POSTs a JSON body with the department id and the direct flag as given. no_pagination is
     * always false, so the server's paging rules apply to the reply.
     */
    public DataTypes.DepartmentContactsBundle getDepartmentUsers(long departmentId, boolean direct, ExceptionHandleCallBack exceptionCallBack) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("direct", direct);
            params.put("no_pagination", false);
            params.put("department_id", departmentId);
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/department/user_list", JSON.toJSONString(params));
            // The parsed bundle is returned as is, so an empty reply gives null without a
            // callback.
            return JSON.parseObject(response, DataTypes.DepartmentContactsBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    /**
     * group_id is sent as a string. For example, 17 becomes "17". from_collab_context is sent as a
     * Boolean.
     */
    public DataTypes.GroupMemberListBundle getGroupMembers(long groupId, boolean fromCollabContext, String query, ExceptionHandleCallBack exceptionCallBack) {
        String urlStr = ServiceConfig.getApiBaseUrl() + "/group/user_list";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("group_id", String.valueOf(groupId));
        params.put("from_collab_context", fromCollabContext);
        // TextUtils.isEmpty treats null and "" the same, so either one leaves search_string out.
        if (!TextUtils.isEmpty(query)) {
            params.put("search_string", query);
        }
        try {
            String response = NetUtils.doPost(urlStr, JSON.toJSONString(params));
            DataTypes.GroupMemberListBundle result = JSON.parseObject(response, DataTypes.GroupMemberListBundle.class);
            // A null parse becomes an empty bundle, so null is returned only after an error has
            // been reported.
            if (result == null) {
                result = new DataTypes.GroupMemberListBundle();
            }
            return result;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    /* 编辑用户名 */

    public boolean updateUserName(String username, ExceptionHandleCallBack exceptionCallBack) {
        // The result is true as soon as the POST returns without a NetworkException. The reply
        // body is not read. Only NetworkException is caught, so other runtime exceptions reach the
        // caller.
        boolean result = false;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", username);
        String postData = JSON.toJSONString(params);
        try {
            NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/user/edit", postData);
            result = true;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }
        return result;
    }

    /**
     * Sends the user ids as a JSON array under "users" and returns the server's success flag.
     */
    public boolean deleteUsers(long[] userIds, ExceptionHandleCallBack exceptionCallBack) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("users", userIds);
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/user/delete", JSON.toJSONString(params));
            DataTypes.SimpleResponse result = JSON.parseObject(response, DataTypes.SimpleResponse.class);
            if (result != null) {
                // A reply that parses to null falls through to return false without a callback.
                return result.success;
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return false;
    }

    public UserInfo getAccountInfo(ExceptionHandleCallBack exceptionCallBack) {
        try {
            // The cast to Map selects the doGet overload that takes a parameter map. Here no
            // parameters are sent.
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/user/account_info", (Map<String, Object>) null);
            UserInfo info = JSON.parseObject(response, UserInfo.class);
            // A null parse falls through to return null without calling the callback.
            if (info != null) {
                return info;
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    /**
     * invite friends
     */

    public DataTypes.InviteLinkResponse createInviteLink(long linkExpirationTime, ExceptionHandleCallBack exceptionCallBack) {
        // expire_time is sent exactly as given. Its unit is whatever the server expects, and no
        // conversion is done here.
        DataTypes.InviteLinkResponse result = null;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("expire_time", linkExpirationTime);
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/user/invite", JSON.toJSONString(params));
            result = JSON.parseObject(response, DataTypes.InviteLinkResponse.class);
            if (result != null) {
                // A parsed reply whose success is false is treated like a failure and gives null,
                // but the callback is not called.
                if (result.success) {
                    return result;
                }
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    public DataTypes.InviteLinkResponse getEnterpriseInviteLink(ExceptionHandleCallBack exceptionCallBack) {
        try {
            // Returns the parsed reply without checking its success flag, unlike createInviteLink.
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/enterprise/get_invite_link", (Map<String, Object>) null);
            return JSON.parseObject(response, DataTypes.InviteLinkResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    /**
     * Turns a zero-based start index into the server's page_number by adding one. For example,
     * startIndex 0 asks for page 1 and startIndex 3 asks for page 4. count becomes page_size.
     */
    public DataTypes.FolderItemBundle listFolderItems(long folderId, String itemKind, int startIndex, int count, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fields", joinFields(defaultFields));
        params.put("page_number", startIndex + 1);
        params.put("page_size", count);
        // The value "all" leaves folder_type out so that every kind is listed. Any other value is
        // sent as folder_type unchanged.
        if (!"all".equals(itemKind)) {
            params.put("folder_type", itemKind);
        }
        // Delegates to listFolderFiles, which sends exactly the params map built here.
        return listFolderFiles(folderId, defaultFields, params, exceptionCallBack);
    }

    public DataTypes.FolderItemBundle listFolderFiles(long folderId, String[] fields, Map<String, Object> params, ExceptionHandleCallBack exceptionCallBack) {
        // The folder id goes in the path and the URL ends with "?". For example, folder 42 gives
        // ".../folder/file_list/42?".
        String urlStr = ServiceConfig.getApiBaseUrl() + "/folder/file_list/" + folderId + "?";
        DataTypes.FolderItemBundle result = null;
        try {
            String response = NetUtils.doGet(urlStr, params);
            // The parsed bundle is returned as is. A null parse gives null with no callback.
            result = JSON.parseObject(response, DataTypes.FolderItemBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            // The stack trace is printed before the exception is reported as exception_parse_json.
            e1.printStackTrace();
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }


    /**
     * GETs the list of external enterprises with no parameters and returns the parsed bundle, or
     * null after reporting a failure.
     */
    public DataTypes.CollabEnterpriseBundle getExternalEnterprises(ExceptionHandleCallBack exceptionCallBack) {
        String urlStr = ServiceConfig.getApiBaseUrl() + "/enterprise/get_external_enterprises";
        DataTypes.CollabEnterpriseBundle result = null;
        try {
            String response = NetUtils.doGet(urlStr, (Map<String, Object>) null);
            result = JSON.parseObject(response, DataTypes.CollabEnterpriseBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            e1.printStackTrace();
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }


    /**
     * enterprise_id and user_id are each sent only when positive, so 0 or -1 leaves that filter
     * off.
     */
    public DataTypes.FolderItemBundle listExternalFolderItems(long enterpriseId, long userId, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fields", joinFields(defaultFields));
        if (enterpriseId > 0) {
            params.put("enterprise_id", enterpriseId);
        }
        if (userId > 0) {
            params.put("user_id", userId);
        }
        // This uses its own endpoint rather than listFolderFiles, and it sends no paging
        // parameters.
        String listFileFolderUrl = ServiceConfig.getApiBaseUrl() + "/folder/file_list_for_external_enterprise";
        DataTypes.FolderItemBundle result = null;
        try {
            String response = NetUtils.doGet(listFileFolderUrl, params);
            result = JSON.parseObject(response, DataTypes.FolderItemBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            e1.printStackTrace();
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    /**
     * Fetches the trash list with the default fields and fills children_count from the number of
     * items returned.
     */
    public DataTypes.FolderItemBundle getTrashList(ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fields", joinFields(defaultFields));
        DataTypes.FolderItemBundle result = null;
        // Only NetworkException is caught here, so a malformed reply throws to the caller instead
        // of reaching the callback.
        try {
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/item/trash_list", params);
            result = JSON.parseObject(response, DataTypes.FolderItemBundle.class);
            if (result != null) {
                if (result.items != null) {
                    // children_count is taken from the list size. For example, 3 items give
                    // children_count 3. When items is null, children_count keeps whatever value
                    // the parser left.
                    result.children_count = result.items.size();
                }
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }
        return result;
    }

    /**
     * book mark
     */

    public DataTypes.FolderItemBundle getBookmarkList(ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.FolderItemBundle result = null;
        try {
            // Here the fields list is written straight into the URL query as "?fields=..." rather
            // than put in a params map. The loop below matches joinFields: items are separated by
            // commas, with no comma after the last one.
            StringBuilder url = new StringBuilder(ServiceConfig.getApiBaseUrl() + "/bookmark/get_list?fields=");

            for (int index = 0; index < defaultFields.length; index++) {
                url.append(defaultFields[index]);
                if (index < defaultFields.length - 1) {
                    url.append(",");
                }
            }
            // Null parameters, since the only query value is already in the URL.
            String response = NetUtils.doGet(url.toString(), (Map<String, Object>) null);
            result = JSON.parseObject(response, DataTypes.FolderItemBundle.class);
            if (result != null) {
                if (result.items != null) {
                    // As in getTrashList, children_count is set from items.size() when items is
                    // present.
                    result.children_count = result.items.size();
                }
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }


    /* 用户设置bookmark */

    public boolean addBookmark(String itemTypedId, ExceptionHandleCallBack exceptionCallBack) {
        // The result is the body's "success" flag. Only NetworkException is caught.
        boolean result = false;
        Map<String, Object> params = new HashMap<String, Object>();
        // The item is identified by its typed-id string, which is passed through unchanged.
        params.put("item_typed_id", itemTypedId);
        try {
            String postData = JSON.toJSONString(params);
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/bookmark/add", postData);
            // If the reply parses to null, reading success throws NullPointerException. That
            // exception is not a NetworkException, so it reaches the caller.
            if (JSON.parseObject(response, DataTypes.SimpleResponse.class).success) {
                result = true;
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }
        return result;
    }


    public boolean removeBookmark(String itemTypedId, ExceptionHandleCallBack exceptionCallBack) {
        // The same test as addBookmark, against the delete endpoint.
        boolean result = false;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("item_typed_id", itemTypedId);
        try {
            String postData = JSON.toJSONString(params);
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/bookmark/delete", postData);
            if (JSON.parseObject(response, DataTypes.SimpleResponse.class).success) {
                result = true;
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }
        return result;
    }


    /**
     * get messages by type
     */
    public DataTypes.MessageBundle listMessages(MessageType messageType, int pageNumber, ExceptionHandleCallBack exceptionCallBack) {
        // Fetches one page of messages, optionally filtered by type, and parses the reply with
        // MessageBundle.readJson instead of the generic fastjson call.
        DataTypes.MessageBundle result = null;
        Map<String, Object> params = new HashMap<String, Object>();
        // A null type and MessageType.all both leave "type" out. Any other type is sent by its
        // enum constant name.
        if (messageType != null) {
            if (messageType != MessageType.all) {
                params.put("type", messageType.name());
            }
        }
        // The page size is fixed at 100. Both this value and the page number are sent as strings.
        // For example, page 3 becomes "3".
        params.put("messages_per_page", "100");
        params.put("page_number", pageNumber + "");
        try {
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/message/get_list", params);
            result = DataTypes.MessageBundle.readJson(response);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e2) {
            e2.printStackTrace();
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }


    /**
     * Full-text message search, always sorted by score, highest first. query_words is always put,
     * even when null. A null messageType leaves doc_search_type out.
     */
    public DataTypes.MessageSearchResponse searchMessages(String queryWords, String messageType, int pageNumber, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.MessageSearchResponse result = null;
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            if (messageType != null) {
                params.put("doc_search_type", messageType);
            }
            params.put("query_words", queryWords);
            params.put("sort_by", "score");
            params.put("sort_direction", "desc");
            // Unlike listMessages, the page number is put here as an int and not as a string.
            params.put("page_number", pageNumber);
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/message/search", params);
            result = JSON.parseObject(response, DataTypes.MessageSearchResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e) {
            e.printStackTrace();
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public boolean deleteMessages(long[] messageIds, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The ids are sent as a JSON array under "messages". For example, {5, 9} becomes [5,9].
        params.put("messages", messageIds);
        String postData = JSON.toJSONString(params);
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/message/delete", postData);
            // A null parse makes reading success throw. The generic catch reports that as
            // exception_parse_json and the method returns false.
            return JSON.parseObject(response, DataTypes.SimpleResponse.class).success;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return false;
    }


    public boolean markMessageRead(long messageId, ExceptionHandleCallBack exceptionCallBack) {
        // A single id is wrapped in a one-element array so the body matches the shape of the batch
        // endpoint.
        long[] messageIds = {messageId};
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("messages", messageIds);
        String postData = JSON.toJSONString(params);
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/message/mark_read", postData);
            return JSON.parseObject(response, DataTypes.SimpleResponse.class).success;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return false;
    }

    public boolean markAllMessagesRead(ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Uses the same endpoint as markMessageRead, but sends mark_all_read true in place of a
        // messages array.
        params.put("mark_all_read", true);
        String postData = JSON.toJSONString(params);
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/message/mark_read", postData);
            return JSON.parseObject(response, DataTypes.SimpleResponse.class).success;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return false;
    }


    /**
     * The context parameter is used only to read the app version name. token_register_required is
     * always sent as true.
     */
    public DataTypes.RegisterDeviceBundle registerDevice(Context context, String deviceToken, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.RegisterDeviceBundle result = null;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("device_token", deviceToken);
        params.put("current_app_version", SystemHelper.getVersionName(context));
        params.put("token_register_required", true);
        try {
            String postData = JSON.toJSONString(params);
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/user/device_register", postData);
            // A null reply skips parsing, and the method returns null without calling the
            // callback.
            if (response != null) {
                result = JSON.parseObject(response, DataTypes.RegisterDeviceBundle.class);
            }
        } catch (NetworkException e) {
            // This method checks the callback for null, so callers may pass null here, unlike most
            // other methods in this class.
            if (exceptionCallBack != null) {
                exceptionCallBack.handleException(e);
            }
        } catch (Exception e1) {
            if (exceptionCallBack != null) {
                exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
            }
        }
        return result;
    }


    /**
     * Asks for one representation kind of a specific file version. The file id and version id are
     * sent as strings in the query.
     */
    public DataTypes.Representation getRepresentation(long fileVersion, long fileId, String kind, ExceptionHandleCallBack exceptionCallBack) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("kind", kind);
            params.put("file_id", fileId + "");
            params.put("file_version_id", fileVersion + "");
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/file/representation_info", params);
            return JSON.parseObject(response, DataTypes.Representation.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }

        // On failure this returns a fault representation for the requested kind instead of null. A
        // successful call can still return null if the body parses to null.
        return DataTypes.Representation.newFaultRepresentation(kind);
    }


    /**
     * The file id goes in the path. The review id is sent as a string in from_review_id, and
     * file_version_key is added only when it is non-null.
     */
    public DataTypes.Representation getReviewRepresentation(long fileId, long reviewId, String fileVersionKey, String kind, ExceptionHandleCallBack exceptionCallBack) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("kind", kind);
            params.put("from_review_id", String.valueOf(reviewId));
            if (fileVersionKey != null) {
                params.put("file_version_key", fileVersionKey);
            }
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/file/representation_info/" + fileId, params);
            return JSON.parseObject(response, DataTypes.Representation.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }

        // As in getRepresentation, a failure yields a fault representation for the kind rather
        // than null.
        return DataTypes.Representation.newFaultRepresentation(kind);
    }

    /**
     * Same endpoint as getReviewRepresentation, but with page_number, sent as an int, in place of
     * the review id.
     */
    public DataTypes.Representation getFileRepresentation(long fileId, String fileVersionKey, String kind, int pageNumber, ExceptionHandleCallBack exceptionCallBack) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("kind", kind);
            params.put("page_number", pageNumber);
            if (fileVersionKey != null) {
                params.put("file_version_key", fileVersionKey);
            }
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/file/representation_info/" + fileId, params);
            return JSON.parseObject(response, DataTypes.Representation.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }

        return DataTypes.Representation.newFaultRepresentation(kind);
    }


    /**
     * Asks for page 0 of the representation.
     */
    public DataTypes.Representation getFileRepresentationDefault(long fileId, String fileVersionKey, String kind, ExceptionHandleCallBack exceptionCallBack) {
        return getFileRepresentation(fileId, fileVersionKey, kind, 0, exceptionCallBack);
    }


    /**
     * Only NetworkException is caught, so a malformed reply throws to the caller. page_number is
     * sent as an int.
     */
    public DataTypes.GetShareLinksResponse getFolderShareLinks(long folderId, int pageNumber, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.GetShareLinksResponse result = null;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_number", pageNumber);
        try {
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/folder/share_links/" + folderId, params);
            result = JSON.parseObject(response, DataTypes.GetShareLinksResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }
        return result;
    }


    /**
     * Same as getFolderShareLinks, but for a file. Parse failures here also reach the caller.
     */
    public DataTypes.GetShareLinksResponse getFileShareLinks(long fileId, int pageNumber, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.GetShareLinksResponse result = null;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_number", pageNumber);
        try {
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/file/share_links/" + fileId, params);
            result = JSON.parseObject(response, DataTypes.GetShareLinksResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }
        return result;
    }


    /**
     * @return return item info object
     */
    public ItemInfo getFileInfo(long itemId, ExceptionHandleCallBack exceptionCallBack) {
        try {
            // POST with a null body. The item id in the path is the only input.
            String result = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/file/info/" + itemId, null);
            ItemInfo item = JSON.parseObject(result, ItemInfo.class);
            return item;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    public Folder getFolderInfo(long itemId, ExceptionHandleCallBack exceptionCallBack) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            // The id is sent twice: as a number in the path and as a string under item_typed_id in
            // the JSON body.
            params.put("item_typed_id", String.valueOf(itemId));
            String postData = JSON.toJSONString(params);
            String result = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/folder/info/" + itemId, postData);
            Folder item = JSON.parseObject(result, Folder.class);
            return item;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;

    }

    /**
     * folderId is taken as a string and added to the path, followed by "?". For example, "8" gives
     * ".../folder/update/8?". Only the new name is in the body.
     */
    public DataTypes.ItemBundle renameFolder(String folderId, String name, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        String urlStr = ServiceConfig.getApiBaseUrl() + "/folder/update";
        try {
            String response = NetUtils.doPost(urlStr + "/" + folderId + "?", JSON.toJSONString(params));
            return JSON.parseObject(response, DataTypes.ItemBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    public DataTypes.ItemBundle renameFile(String fileId, String name, ExceptionHandleCallBack exceptionCallBack) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", name);
            String urlStr = ServiceConfig.getApiBaseUrl() + "/file/update";
            // Same as renameFolder, but for files, and no "?" is added after the id.
            String response = NetUtils.doPost(urlStr + "/" + fileId, JSON.toJSONString(params));
            return JSON.parseObject(response, DataTypes.ItemBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    /**
     * user_id is always sent. folder_id is sent only when parentFileId is 0 or more, so -1 leaves
     * it out.
     */
    public DataTypes.UserDetailBundle getUserDetail(long itemId, long parentFileId, ExceptionHandleCallBack exceptionCallBack) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("user_id", itemId);
            if (parentFileId >= 0) {
                params.put("folder_id", parentFileId);
            }
            String postData = JSON.toJSONString(params);
            String result = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/user/detail", postData);
            DataTypes.UserDetailBundle item = JSON.parseObject(result, DataTypes.UserDetailBundle.class);

            return item;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }


    public DataTypes.UserDetailBundle getUserDetailById(long userId, ExceptionHandleCallBack exceptionCallBack) {
        // Passes -1 as the parent so that no folder_id is sent.
        return getUserDetail(userId, -1, exceptionCallBack);
    }

    public Department getDepartmentInfo(long departmentId, ExceptionHandleCallBack exceptionCallBack) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("department_id", departmentId);
            String postData = JSON.toJSONString(params);
            String result = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/department/info", postData);
            DataTypes.DepartmentInfoBundle department = JSON.parseObject(result, DataTypes.DepartmentInfoBundle.class);
            // Only the department inside a successful reply is returned. A null parse or success
            // false gives null without calling the callback.
            if (department != null && department.success) {
                return department.department;
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    /* 添加收藏的用户 bookmark user*/

    public DataTypes.SimpleResponse addBookmarkUser(long userId, ExceptionHandleCallBack exceptionCallBack) {
        // Returns the parsed reply as is, so the caller must check its success flag. A null parse
        // gives null without a callback.
        DataTypes.SimpleResponse result = null;
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("user_id", userId);
            String postData = JSON.toJSONString(params);
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/bookmark_user/add", postData);
            result = JSON.parseObject(response, DataTypes.SimpleResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            e1.printStackTrace();
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.SimpleResponse removeBookmarkUser(long userId, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.SimpleResponse result = null;
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("user_id", userId);
            String postData = JSON.toJSONString(params);
            // Same as addBookmarkUser, sent to the delete endpoint.
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/bookmark_user/delete", postData);
            result = JSON.parseObject(response, DataTypes.SimpleResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            e1.printStackTrace();
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }


    /************
     * review
     *************/

    public DataTypes.ReviewResponse sendReviewAction(DataTypes.SendReviewAction reqParams, ExceptionHandleCallBack exceptionCallBack) {
        // The whole request object is serialized as the body. Serialization runs before the try
        // block, so a failure there reaches the caller rather than the callback.
        DataTypes.ReviewResponse result = null;
        String postData = JSON.toJSONString(reqParams);
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/item/review", postData);
            result = JSON.parseObject(response, DataTypes.ReviewResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception ex) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.ReviewInfoBundle getReviewInfo(long reviewId, long fileId, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.ReviewInfoBundle result = null;
        Map<String, Object> params = new HashMap<String, Object>();
        // The review id goes in the path, and fileId is sent as a string under from_review_id.
        params.put("from_review_id", fileId + "");
        try {
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/review/info/" + reviewId, params);
            result = JSON.parseObject(response, DataTypes.ReviewInfoBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public boolean completeReview(long reviewId, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // A GET with an empty parameter map. A null parse makes reading success throw, which
            // is reported as exception_parse_json and gives false.
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/review/complete/" + reviewId, params);
            return JSON.parseObject(response, DataTypes.SimpleResponse.class).success;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e2) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return false;
    }

    public DataTypes.ReviewInfoComments getReviewCommentList(long reviewId, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.ReviewInfoComments result = null;
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // A GET with an empty parameter map. The parsed comment list is returned as is.
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/review/comment_list/" + reviewId, params);
            result = JSON.parseObject(response, DataTypes.ReviewInfoComments.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    /**
     * Each argument that is null is left out of the body, so only the fields being changed are
     * sent. For example, passing only a name sends just {"name":...}.
     */
    public DataTypes.ReviewInfoBundle editReview(long reviewId, String reviewName, Long[] addedReviewers, Long[] deletedReviewers, String deadline, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.ReviewInfoBundle result = null;
        Map<String, Object> params = new HashMap<String, Object>();
        if (reviewName != null) {
            params.put("name", reviewName);
        }
        if (addedReviewers != null) {
            params.put("added_reviewers", addedReviewers);
        }

        if (deletedReviewers != null) {
            params.put("deleted_reviewers", deletedReviewers);
        }
        if (deadline != null) {
            // The deadline string is sent as due_date unchanged, and its format is not checked
            // here.
            params.put("due_date", deadline);
        }
        String postData = JSON.toJSONString(params);
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/review/edit/" + reviewId, postData);
            result = JSON.parseObject(response, DataTypes.ReviewInfoBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e2) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.CreateReviewResponse createReviewComment(long reviewId, String content, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.CreateReviewResponse result = null;
        FormBody requestBody;
        try {
            // The text is encoded with the platform default charset and then decoded as UTF-8. A
            // null content throws NullPointerException, which the generic catch reports as
            // exception_parse_json.
            String newContent = new String(content.getBytes(), "UTF-8");
            // Sent as a form-encoded body rather than JSON. is_voice "0" marks a text comment.
            requestBody = new FormBody.Builder().add("content", newContent)
                    .add("review_id", reviewId + "")
                    .add("is_voice", "0")
                    .build();

            // doPostBody sends the ready-made OkHttp body as it is.
            String response = NetUtils.doPostBody(ServiceConfig.getApiBaseUrl() + "/review_comment/create", requestBody);
            result = JSON.parseObject(response, DataTypes.CreateReviewResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.CreateReviewResponse createVoiceReviewComment(long reviewId, String filePath, long length, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.CreateReviewResponse result = null;
        try {
            // The voice file is read from the given path.
            File voiceFile = new File(filePath);
            // Multipart form with an empty content field, is_voice "1", the length as a decimal
            // string, and the file part under voice_data, named after the file and typed with
            // CybezoOkHttpClient.fileMediaType.
            MultipartBody body = new MultipartBody.Builder()
                    .addFormDataPart("content", "")
                    .addFormDataPart("review_id", reviewId + "")
                    .addFormDataPart("is_voice", 1 + "")
                    .addFormDataPart("voice_length", "" + length)
                    .addFormDataPart("voice_data", voiceFile.getName(), RequestBody.create(CybezoOkHttpClient.fileMediaType, voiceFile))
                    .setType(MultipartBody.FORM)
                    .build();
            // Posts to the same endpoint as text review comments. Only the body differs.
            String response = NetUtils.doPostBody(ServiceConfig.getApiBaseUrl() + "/review_comment/create", body);
            result = JSON.parseObject(response, DataTypes.CreateReviewResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }


    public boolean deleteReviewComment(long reviewCommentId, ExceptionHandleCallBack exceptionCallBack) {
        try {
            // POST with a null body. The comment id is in the path.
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/review_comment/delete/" + reviewCommentId, null);
            return JSON.parseObject(response, DataTypes.SimpleResponse.class).success;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            // Unlike most methods here, other failures, including a null parse, are reported as
            // unknown rather than exception_parse_json.
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.unknown));
        }
        return false;
    }

    /* 文件评论 */

    public DataTypes.CreateReviewResponse createFileComment(Long itemId, String content, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.CreateReviewResponse result = null;
        FormBody requestBody;
        try {
            // Same charset round trip as createReviewComment. Here only
            // UnsupportedEncodingException is caught besides NetworkException, so a null content
            // throws to the caller.
            String newContent = new String(content.getBytes(), "UTF-8");
            // item_type is always "file", and is_voice "0" marks a text comment.
            requestBody = new FormBody.Builder().add("item_id", itemId + "")
                    .add("item_type", "file")
                    .add("content", newContent)
                    .add("is_voice", "0")
                    .build();

            String response = NetUtils.doPostBody(ServiceConfig.getApiBaseUrl() + "/comment/create", requestBody);
            result = JSON.parseObject(response, DataTypes.CreateReviewResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (UnsupportedEncodingException e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.CreateReviewResponse createVoiceFileComment(Long itemId, String filePath, long length, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.CreateReviewResponse result = null;
        try {
            File voiceFile = new File(filePath);
            // Same multipart layout as createVoiceReviewComment, but keyed by item_id with
            // item_type "file".
            MultipartBody body = new MultipartBody.Builder()
                    .addFormDataPart("content", "")
                    .addFormDataPart("item_id", itemId + "")
                    .addFormDataPart("item_type", "file")
                    .addFormDataPart("is_voice", "1")
                    .addFormDataPart("voice_length", "" + length)
                    .addFormDataPart("voice_data", voiceFile.getName(), RequestBody.create(CybezoOkHttpClient.fileMediaType, voiceFile))
                    .setType(MultipartBody.FORM)
                    .build();
            String response = NetUtils.doPostBody(ServiceConfig.getApiBaseUrl() + "/comment/create", body);
            result = JSON.parseObject(response, DataTypes.CreateReviewResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.CommentItemBundle getFileComments(long fileId, ExceptionHandleCallBack exceptionCallBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Empty parameter map and a URL ending in "?" after the file id, as in listFolderFiles.
        String urlStr = ServiceConfig.getApiBaseUrl() + "/file/comments/" + fileId + "?";
        DataTypes.CommentItemBundle result = null;
        try {
            String response = NetUtils.doGet(urlStr, params);
            result = JSON.parseObject(response, DataTypes.CommentItemBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public boolean deleteComment(long commentId, ExceptionHandleCallBack exceptionCallBack) {
        try {
            // Failures other than NetworkException are reported as unknown, as in
            // deleteReviewComment.
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/comment/delete/" + commentId, null);
            return JSON.parseObject(response, DataTypes.SimpleResponse.class).success;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.unknown));
        }
        return false;
    }

    public DataTypes.FolderInsideCollaberBundle inviteCollaborators(long folderId, String invitedUsers, String invitedGroups, String invitationMessage, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.FolderInsideCollaberBundle result = null;
        // folder_id is always sent. invited_users and invited_groups are passed as given strings
        // and left out when null. An empty or null invitation message is also left out.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("folder_id", folderId);
        if (invitedUsers != null) {
            params.put("invited_users", invitedUsers);
        }
        if (invitedGroups != null) {
            params.put("invited_groups", invitedGroups);
        }
        if (invitationMessage != null && !"".equals(invitationMessage)) {
            params.put("invitation_message", invitationMessage);
        }
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/collab/invite", JSON.toJSONString(params));
            // Registers CollaberRoleDeserializer on fastjson's global ParserConfig before parsing,
            // so CollaberRole values in this reply are decoded through it. The registration is
            // process-wide, affects every later parse, and is repeated on each call.
            ParserConfig.getGlobalInstance().putDeserializer(CollaberRole.class, new CollaberRoleDeserializer());
            result = JSON.parseObject(response, DataTypes.FolderInsideCollaberBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e2) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.FolderCollaberBundle inviteExternalUser(long folderId, String text, String pwd, String invitationMessage, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.FolderCollaberBundle result = null;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("folder_id", folderId);
        // Joins the address and password with a colon into one invited_users value. For example,
        // "guest" and "1234" become "guest:1234". resend is always false.
        params.put("invited_users", text + ":" + pwd);
        params.put("resend", false);
        if (invitationMessage != null && !"".equals(invitationMessage)) {
            params.put("invitation_message", invitationMessage);
        }
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/collab/invite_external_user_by_email", JSON.toJSONString(params));

            result = JSON.parseObject(response, DataTypes.FolderCollaberBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
            // Returns null right away after reporting, which matches what the final return gives
            // on this path.
            return null;
        } catch (Exception e2) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.CollabInfo getCollabInfo(long collabId, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.CollabInfo result = null;
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/collab/get/" + collabId, params);
            result = JSON.parseObject(response, DataTypes.CollabInfo.class);
        } catch (NetworkException e) {
            // action_validation_error is not passed to the callback. The method returns null with
            // no report, so the caller must treat a silent null as that case.
            if (e.getExceptionType() != NetworkException.NetExcep.action_validation_error) {
                exceptionCallBack.handleException(e);
            }
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public boolean acceptCollab(long collabId, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // Accepting uses a GET with an empty parameter map and the collaboration id in the
            // path. It returns the reply's success flag.
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/collab/accept/" + collabId, params);
            return JSON.parseObject(response, DataTypes.SimpleResponse.class).success;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e2) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return false;
    }

    public boolean deleteCollab(long collabId, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        // A single id is wrapped in a one-element collab_ids array.
        params.put("collab_ids", new long[]{collabId});
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/collab/delete", JSON.toJSONString(params));
            return JSON.parseObject(response, DataTypes.SimpleResponse.class).success;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return false;
    }

    public DataTypes.FileVersionBundle getFileVersions(long fileId, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/file/versions/" + fileId, params);
            DataTypes.FileVersionBundle result = JSON.parseObject(response, DataTypes.FileVersionBundle.class);
            if (result != null) {
                // size is copied from the version array's length. For example, 4 versions give
                // size 4. A null file_versions throws, and that is reported as
                // exception_parse_json with null returned.
                result.size = result.file_versions.length;
                return result;
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }

        // Reached after a failure or a null parse. The null-parse case gives null without a
        // callback.
        return null;
    }

    public DataTypes.FolderCollaberBundle getFolderCollabInfo(long itemTypedId, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.FolderCollaberBundle result = null;
        String urlStr = ServiceConfig.getApiBaseUrl() + "/folder/get_collab_info_on_item/" + itemTypedId;
        try {
            String response = NetUtils.doGet(urlStr, (Map<String, Object>) null);
            result = JSON.parseObject(response, DataTypes.FolderCollaberBundle.class);
            // A null parse becomes an empty bundle, so null is returned only after an error has
            // been reported.
            if (result == null) {
                result = new DataTypes.FolderCollaberBundle();
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.SharedLink getSharedLink(long shareLinkId, String password, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The password is sent only when non-null. An empty string is still sent.
        if (password != null) {
            params.put("password", password);
        }
        DataTypes.SharedLink result = null;
        try {
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/share_link/get/" + shareLinkId, params);
            result = JSON.parseObject(response, DataTypes.SharedLink.class);
            return result;
        } catch (NetworkException e) {
            // These four error types mean the link cannot be used. They are turned into a returned
            // placeholder rather than reported through the callback.
            if (e.getExceptionType() == NetworkException.NetExcep.share_link_access_denied
                    || e.getExceptionType() == NetworkException.NetExcep.share_link_expired
                    || e.getExceptionType() == NetworkException.NetExcep.share_link_not_found
                    || e.getExceptionType() == NetworkException.NetExcep.share_link_item_not_found) {
                DataTypes.SharedLink shareLink = new DataTypes.SharedLink();
                // The placeholder is marked expired, and share_link_verification_code holds the
                // error's enum name, for example "share_link_expired", so the caller can tell the
                // four cases apart.
                shareLink.setExpired();
                shareLink.share_link_verification_code = e.getExceptionType().name();
                return shareLink;
            } else if (e.getExceptionType() != NetworkException.NetExcep.share_link_password_required
                    && e.getExceptionType() != NetworkException.NetExcep.share_link_invalid_password) {
                exceptionCallBack.handleException(e);
            }
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;

    }


    public DataTypes.SharedLink getFileShareInfo(long itemTypedId, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.SharedLink item = null;
        String urlStr = ServiceConfig.getApiBaseUrl() + "/file/share_info/" + itemTypedId;
        try {
            // POST with a null body. Only the share_link inside the reply is returned. A null
            // parse makes that unwrap throw, which is reported as exception_parse_json.
            String response = NetUtils.doPost(urlStr, null);
            item = JSON.parseObject(response, DataTypes.ShareLinkResponse.class).share_link;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return item;
    }

    public DataTypes.SharedLink getFolderShareInfo(long itemTypedId, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.SharedLink item = null;
        String urlStr = ServiceConfig.getApiBaseUrl() + "/folder/share_info/" + itemTypedId;
        try {
            // Same as getFileShareInfo, but for a folder.
            String response = NetUtils.doPost(urlStr, null);
            item = JSON.parseObject(response, DataTypes.ShareLinkResponse.class).share_link;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return item;
    }

    public boolean updateCollaboratorRole(Collaber collaber, ExceptionHandleCallBack exceptionCallBack) {
        boolean result = false;
        Map<String, Object> params = new HashMap<String, Object>();
        // Copies the collaborator's collab_id and final_role into one editor entry and sends it as
        // a one-element collabs_roles array.
        DataTypes.CollaberEditer cEditer = new DataTypes.CollaberEditer();
        cEditer.collab_id = collaber.collab_id;
        cEditer.role = collaber.final_role;
        params.put("collabs_roles", new DataTypes.CollaberEditer[]{cEditer});
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/collab/edit", JSON.toJSONString(params));
            // Registers the global CollaberRole deserializer again, as inviteCollaborators does,
            // before parsing the reply.
            ParserConfig.getGlobalInstance().putDeserializer(CollaberRole.class, new CollaberRoleDeserializer());
            // A null parse makes reading success throw. That is reported as exception_parse_json,
            // and result stays false.
            result = JSON.parseObject(response, DataTypes.SimpleResponse.class).success;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    /* 用户登陆 */

    public Boolean login(String username, String password, ExceptionHandleCallBack exceptionCallBack) {
        // Returns a boxed Boolean: true after a parsed login reply has been saved as the session,
        // false otherwise.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("login", username);
        // A null or empty password sends is_from_demo_login true instead of a password key, so an
        // empty password never goes to the server as a password.
        if (password == null || "".equals(password)) {
            params.put("is_from_demo_login", true);
        } else {
            params.put("password", password);
        }
        // The API key travels as an extra NameValuePair with the JSON body, as in getBaseUrl.
        NameValuePair apiKeyPair = new NameValuePair("api_key", apiKey);
        try {
            String result = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/user/auth", JSON.toJSONString(params), apiKeyPair);
            DataTypes.LoginResponse response = JSON.parseObject(result, DataTypes.LoginResponse.class);
            if (response != null) {
                // Any non-null parsed reply is saved as the session, and its token fields are used
                // as they are.
                saveSession(response.auth_token, response.refresh_token, response.user);
                return true;
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return false;
    }

    public void saveSession(String authToken, String refreshToken, UserInfo userInfo) {
        // The token is set in memory first. The next line reads it back through getAuthToken and
        // stores it, so that the stored "Auth-Token" matches what BaseHttpCall holds.
        setSessionToken(authToken);
        SettingProvider.putString(context, "Auth-Token", getAuthToken());
        SettingProvider.putString(context, "refresh_token", refreshToken);
        // The user info is saved through the instance's context last, after both tokens.
        SettingProvider.saveUserInfo(context, userInfo);
    }

    public boolean sendShareLinkToUsers(long shareLinkId, ArrayList<Long> userIds, ArrayList<Long> groupIds, String message, ExceptionHandleCallBack exceptionCallBack) {
        boolean result = false;
        Map<String, Object> params = new HashMap<String, Object>();
        // share_link_id is always sent. A null user or group list leaves that key out.
        // message_description is always put, even when null.
        params.put("share_link_id", shareLinkId);
        if (userIds != null) {
            params.put("receiver_ids", userIds);
        }
        if (groupIds != null) {
            params.put("group_ids", groupIds);
        }
        params.put("message_description", message);
        String postData = JSON.toJSONString(params);

        try {
            NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/share_link/send_to_users", postData);
            // Success means only that no NetworkException was thrown. The reply body is not read.
            result = true;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }

        return result;
    }

    public boolean logoutFromServer(Context context, ExceptionHandleCallBack exceptionCallBack) {
        boolean result = false;
        try {
            // The server logout request is sent first. The local session is cleared only if it
            // returns without a NetworkException, so a failed request leaves the local token and
            // stored data in place and gives false.
            NetUtils.doPost(ServiceConfig.getLogoutUrl(), null);
            SettingProvider.putString(context, "Auth-Token", "");
            // logout also empties "Auth-Token", so the stored token is cleared twice on this path.
            logout(context);

            result = true;

        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public boolean unshareLink(DataTypes.SharedLink shareLink, ExceptionHandleCallBack exceptionCallBack) {
        // Wraps one link in a one-element array and reuses the batch call.
        DataTypes.SharedLink[] shareLinks = new DataTypes.SharedLink[]{shareLink};
        return unshareLinks(shareLinks, exceptionCallBack);
    }

    public boolean unshareLinks(DataTypes.SharedLink[] shareLinks, ExceptionHandleCallBack exceptionCallBack) {
        boolean result = false;

        try {
            // Copies each link's id into a primitive array. Only NetworkException is caught, so a
            // null array or a null element throws to the caller.
            long[] share_link_ids = new long[shareLinks.length];
            for (int index = 0; index < shareLinks.length; index++) {
                share_link_ids[index] = shareLinks[index].id;
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("share_link_ids", share_link_ids);
            String postData = JSON.toJSONString(params);
            NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/share_link/multi_unshare", postData);
            // Success means the POST returned without a NetworkException. The reply body is not
            // read.
            result = true;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }
        return result;
    }


    // 移到回收框
    public boolean deleteItems(String[] items, ExceptionHandleCallBack exceptionCallBack) {
        // Sends the typed-id strings under "items". The result is true when no NetworkException is
        // thrown, and the reply body is not read.
        boolean result = false;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("items", items);
        try {
            NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/item/delete", JSON.toJSONString(params));
            result = true;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }
        return result;
    }

    // 从回收框中恢复到指定folder
    public boolean restoreItemsToFolder(String[] itemIds, long targetFolderId, ExceptionHandleCallBack exceptionCallBack) {
        boolean result = false;
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // restore_all false limits the restore to the listed items. recovery_folder_id sets
            // where they go.
            params.put("items", itemIds);
            params.put("recovery_folder_id", targetFolderId);
            params.put("restore_all", false);
            String postData = JSON.toJSONString(params);
            NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/item/restore_from_trash", postData);
            result = true;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }
        return result;
    }

    // 从回收框中恢复到原始folder
    public boolean restoreItemsFromTrash(String[] itemIds, ExceptionHandleCallBack exceptionCallBack) {
        boolean result = false;
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // Same call as restoreItemsToFolder but without recovery_folder_id, so the server
            // picks the destination.
            params.put("items", itemIds);
            params.put("restore_all", false);
            String postData = JSON.toJSONString(params);
            NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/item/restore_from_trash", postData);
            result = true;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }
        return result;
    }

    public boolean deleteItemsFromTrash(String[] itemIds, ExceptionHandleCallBack exceptionCallBack) {
        boolean result = false;
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            // clear_trash false limits the permanent delete to the listed items rather than the
            // whole trash.
            params.put("items", itemIds);
            params.put("clear_trash", false);
            String postData = JSON.toJSONString(params);
            NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/item/delete_from_trash", postData);
            result = true;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        }
        return result;
    }

    public DataTypes.DemoAccountBundle fetchUnusedDemoUser(ExceptionHandleCallBack exceptionCallBack) {
        // GETs an unused demo account with no parameters and returns the parsed bundle, or null
        // after reporting a failure.
        String urlStr = ServiceConfig.getApiBaseUrl() + "/user/fetch_unused_demo_user";
        DataTypes.DemoAccountBundle result = null;
        try {
            String response = NetUtils.doGet(urlStr, (Map<String, Object>) null);
            result = JSON.parseObject(response, DataTypes.DemoAccountBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public boolean confirmLogout(ExceptionHandleCallBack exceptionCallBack) {
        try {
            // This URL is built from ServiceConfig.getServerUrl() with an "sso/api" path, not from
            // getApiBaseUrl(). Only NetworkException is caught, so a malformed reply throws to the
            // caller.
            String response = NetUtils.doPost(ServiceConfig.getServerUrl() + "sso/api/confirm_logout", null);
            DataTypes.SimpleResponse result = JSON.parseObject(response, DataTypes.SimpleResponse.class);
            if (result != null) {
                // A null parse falls through to false without a callback.
                return result.success;
            }
        } catch (NetworkException e1) {
            exceptionCallBack.handleException(e1);
        }
        return false;
    }

    public boolean disinviteUser(ExceptionHandleCallBack exceptionCallBack) {
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/user/disinvite", null);
            DataTypes.SimpleResponse result = JSON.parseObject(response, DataTypes.SimpleResponse.class);
            // True only for a parsed reply with success set. Otherwise the result is false, and a
            // null parse is not reported.
            if (result != null && result.success) {
                return true;
            }
        } catch (NetworkException e1) {
            exceptionCallBack.handleException(e1);
        } catch (Exception e) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }

        return false;
    }

    public DataTypes.RefreshTokenBundle refreshAuthToken(ExceptionHandleCallBack exceptionCallBack) {
        String urlStr = ServiceConfig.getApiBaseUrl() + "/user/refresh_auth_token";
        DataTypes.RefreshTokenBundle result = null;

        Map<String, Object> params = new HashMap<String, Object>();
        // The refresh token is read from the instance's stored settings. A stored empty value is
        // sent as it is.
        params.put("refresh_token", SettingProvider.getString(context, "refresh_token"));
        try {
            String response = NetUtils.doPost(urlStr, JSON.toJSONString(params));
            result = JSON.parseObject(response, DataTypes.RefreshTokenBundle.class);
            if (result != null) {
                // The bundle is persisted first, and then its auth_token becomes the in-memory
                // token, so later requests use the new token.
                SettingProvider.saveRefreshTokenBundle(context, result);
                setSessionToken(result.auth_token);
                System.out.println("================================>>>>>> update token");
            } else {
                // A null parse is reported as a default NetworkException, and null is returned.
                exceptionCallBack.handleException(new NetworkException());
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public Folder createFolder(DataTypes.FolderCreate reqParams, ExceptionHandleCallBack exceptionCallBack) {
        // The request object is serialized before the try block, so a serialization failure
        // reaches the caller.
        String postData = JSON.toJSONString(reqParams);
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/folder/create", postData);
            return JSON.parseObject(response, Folder.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }


    /* check if token exists */
    public boolean hasValidSession(Context mContext) {
        // When SettingProvider reports a login, the stored "Auth-Token" replaces the in-memory
        // token. Otherwise the in-memory token is kept as it is.
        if (SettingProvider.isLoggedIn(mContext)) {
            setSessionToken(SettingProvider.getString(mContext, "Auth-Token"));
        }
        String token = getAuthToken();
        // Only a non-null, non-empty token counts as a session. The token is not checked with the
        // server.
        return token != null && !"".equals(token);
    }

    public DataTypes.SimpleResponse preMoveItems(String[] itemTypedIds, long targetFolderId, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.SimpleResponse result;
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            // Takes the same typed ids and target as moveItems, but goes to the pre_move endpoint
            // and returns its reply as a SimpleResponse.
            params.put("item_typed_ids", itemTypedIds);
            params.put("target_folder_id", targetFolderId);
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/item/pre_move", JSON.toJSONString(params));
            result = JSON.parseObject(response, DataTypes.SimpleResponse.class);
            return result;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            // The stack trace is printed before the exception is reported as exception_parse_json.
            e1.printStackTrace();
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    public DataTypes.ItemMoveResponse moveItems(String[] itemTypedIds, long targetFolderId, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends the typed ids as a JSON array with the target folder id. The parsed move response
        // is returned as is.
        params.put("item_typed_ids", itemTypedIds);
        params.put("target_folder_id", targetFolderId);
        DataTypes.ItemMoveResponse result = null;
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/item/move", JSON.toJSONString(params));
            result = JSON.parseObject(response, DataTypes.ItemMoveResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.ItemMoveResponse copyItems(String[] itemTypedIds, long targetFolderId, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Same body as moveItems, sent to the copy endpoint.
        params.put("item_typed_ids", itemTypedIds);
        params.put("target_folder_id", targetFolderId);
        DataTypes.ItemMoveResponse result = null;
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/item/copy", JSON.toJSONString(params));
            result = JSON.parseObject(response, DataTypes.ItemMoveResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.SearchResultBundle searchItems(String queryContent, int pageNumber, long fileId, ExceptionHandleCallBack exceptionCallBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The page number is sent as a string. A fileId of 0 or more limits the search to that
        // folder through search_in_folder, and a negative id searches everywhere.
        params.put("keywords", queryContent);
        params.put("page_number", pageNumber + "");
        if (fileId >= 0) {
            params.put("search_in_folder", fileId);
        }
        return searchItemsByParams(params, exceptionCallBack);
    }


    public DataTypes.SearchResultBundle searchItemsByParams(Map<String, Object> searchParam, ExceptionHandleCallBack exceptionCallBack) {
        // Always overwrites any "fields" the caller set, and does so in the caller's own map. The
        // list is fixed here and is shorter than defaultFields.
        searchParam.put("fields", "size,created_at,modified_at,parent_folder_id,shared,in_trash,permissions,description,extension_category,tags,user_id,lock_user,comments_count");
        DataTypes.SearchResultBundle result = null;
        try {
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/item/search", searchParam);
            result = JSON.parseObject(response, DataTypes.SearchResultBundle.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.PreUploadResponse presignUpload(long folderId, long modifiedFileId, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.PreUploadResponse result = null;
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("folder_id", folderId);
            // target_file_id is sent only when modifiedFileId is 0 or more, so a negative id asks
            // for a new-file upload slot.
            if (modifiedFileId >= 0) {
                params.put("target_file_id", modifiedFileId);
            }
            String postData = JSON.toJSONString(params);
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/file/presign_upload", postData);
            result = JSON.parseObject(response, DataTypes.PreUploadResponse.class);
            if (result != null) {
                return result;
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            e1.printStackTrace();
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));

        }

        // Reached only after a failure, or when the reply parsed to null. In both cases result is
        // null.
        return result;
    }


    public DataTypes.ShareResopnse shareFile(long fileId, DataTypes.ShareAction shareMode, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.ShareResopnse result = null;
        // A new SerializeConfig is made for each call, so the custom Access serializer applies
        // only to this request body and not to fastjson's global settings.
        SerializeConfig config = new SerializeConfig();
        config.put(Access.class, new AccessSerializer());
        // AccessSerializer writes the access open as "public".
        String postData = JSON.toJSONString(shareMode, config);
        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/file/share/" + fileId, postData);
            result = JSON.parseObject(response, DataTypes.ShareResopnse.class);
            // The parsed reply is returned as is, without checking its success flag.
            return result;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    public DataTypes.ShareResopnse shareFolder(long folderId, DataTypes.ShareAction shareMode, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.ShareResopnse result = null;
        // Same serializer setup as shareFile, so the folder share body encodes Access the same
        // way.
        SerializeConfig config = new SerializeConfig();
        config.put(Access.class, new AccessSerializer());
        String postData = JSON.toJSONString(shareMode, config);

        try {
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/folder/share/" + folderId, postData);
            result = JSON.parseObject(response, DataTypes.ShareResopnse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.MaterialInfo getMaterialInfo(long enterpriseId, ExceptionHandleCallBack exceptionCallBack) {
        String urlStr = ServiceConfig.getApiBaseUrl() + "/enterprise/get_material_info";
        Map<String, Object> params = new HashMap<String, Object>();
        // enterprise_id is sent as a string. For example, 12 becomes "12".
        params.put("enterprise_id", String.valueOf(enterpriseId));
        DataTypes.MaterialInfo result = null;
        try {
            String response = NetUtils.doGet(urlStr, params);
            result = JSON.parseObject(response, DataTypes.MaterialInfo.class);
            if (result != null) {
                return result;
            } else {
                // A null parse is reported as a default NetworkException, and null is returned.
                exceptionCallBack.handleException(new NetworkException());
            }
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }

    public DataTypes.CheckTwoStepResponse checkTwoStep(ExceptionHandleCallBack exceptionCallBack) {
        String urlStr = ServiceConfig.getApiBaseUrl() + "/user/check_two_step";
        DataTypes.CheckTwoStepResponse result = null;
        try {
            // GET with no parameters. The parsed two-step status is returned as is.
            String response = NetUtils.doGet(urlStr, (Map<String, Object>) null);
            result = JSON.parseObject(response, DataTypes.CheckTwoStepResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            e1.printStackTrace();
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.SimpleResponse setLanguage(String language, String deviceToken, ExceptionHandleCallBack exceptionCallBack) {
        DataTypes.SimpleResponse result = null;
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("language", language);
            // A null or empty device token is left out, so only the language is sent.
            if (!TextUtils.isEmpty(deviceToken)) {
                params.put("device_token", deviceToken);
            }
            String postData = JSON.toJSONString(params);
            String response = NetUtils.doPost(ServiceConfig.getApiBaseUrl() + "/user/language_setting", postData);
            result = JSON.parseObject(response, DataTypes.SimpleResponse.class);
            return result;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return result;
    }

    public DataTypes.UserMarkedListResponse getBookmarkedUsers(ExceptionHandleCallBack exceptionCallBack) {
        try {
            // GET with no parameters. The parsed list is returned, or null after a failure.
            String response = NetUtils.doGet(ServiceConfig.getApiBaseUrl() + "/bookmark_user/get_list", (Map<String, Object>) null);
            return JSON.parseObject(response, DataTypes.UserMarkedListResponse.class);
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            e1.printStackTrace();
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }


    public UpdateResponse checkAppVersion(int versionCode, String versionName, String oldMd5, ExceptionHandleCallBack exceptionCallBack) {
        // POSTs the version details as JSON and returns the parsed UpdateResponse, or null after
        // reporting a failure.
        String urlStr = ServiceConfig.getApiBaseUrl() + "/device/version_check";
        Map<String, Object> params = new HashMap<String, Object>();
        UpdateResponse response;

        params.put("version_name", versionName);
        params.put("version_code", versionCode);
        // The channel comes from CybezoConfiguration, not from the caller. The version and checksum
        // are sent as given.
        params.put("channel", CybezoConfiguration.channel);
        params.put("old_md5", oldMd5);

        try {
            String rep = NetUtils.doPost(urlStr, JSON.toJSONString(params));
            response = JSON.parseObject(rep, UpdateResponse.class);
            return response;
        } catch (NetworkException e) {
            exceptionCallBack.handleException(e);
        } catch (Exception e1) {
            exceptionCallBack.handleException(new NetworkException(NetworkException.NetExcep.exception_parse_json));
        }
        return null;
    }
}
