/*
 * Static helpers that build an intent or an SDK request and hand it off; none of them wait for a
 * result. SMS, email and contact creation go through start, which turns a missing handler app into
 * a false return instead of an exception. Each share method wraps the URL and title in a webpage
 * message and passes it to an SDK object the caller has already set up.
 */
package com.cybezo.baseutils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.cybezo.model.item.BaseItem;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Hands a message or a contact to another app, or a share link to the WeChat, QQ and DingTalk
 * SDKs.
 */
public class ThirdPartyRedirect {

    /**
     * A null recipient gives a bare "smsto:" URI, so the messaging app opens with only the body
     * filled in.
     */
    public static void sendSms(Activity activity, String to, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (to != null ? to : "")));
        // sms_body is the extra key messaging apps read for the prefilled text.
        intent.putExtra("sms_body", body);
        start(activity, intent);
    }

    /**
     * Null recipient is handled as in sendSms; ACTION_SENDTO with a mailto: URI limits the choice
     * to email apps.
     */
    public static void sendEmail(Activity activity, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to != null ? to : "")));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(activity, intent);
    }

    /**
     * Opens the system's new-contact screen filled in. Returns false when no app takes it.
     */
    public static boolean saveContact(Activity activity, String name, String phone, String email, String company,
                                      String title, Bitmap photo) {
        // Insert.ACTION with the raw-contact type opens a contacts app's new-contact editor with
        // these fields prefilled.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, title);
        // The photo is not a plain extra: it goes in as a Photo data row inside the Insert.DATA
        // list.
        if (photo != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the bytes.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            ContentValues row = new ContentValues();
            row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            row.put(ContactsContract.CommonDataKinds.Photo.PHOTO, out.toByteArray());
            ArrayList<ContentValues> data = new ArrayList<>();
            data.add(row);
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }
        return start(activity, intent);
    }

    /**
     * Catches only ActivityNotFoundException; any other failure still propagates to the caller.
     */
    private static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void shareToWeChat(Activity activity, IWXAPI api, String url, String title, BaseItem item) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction id labels the request; two calls in the same millisecond get
        // the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WXSceneSession sends the link to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void shareToQQ(Activity activity, Tencent api, String url, String title, BaseItem item, IUiListener listener) {
        Bundle params = new Bundle();
        // The default type is a link share, which uses the title and target URL set below.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        // The listener receives the QQ SDK's complete, error and cancel callbacks.
        api.shareToQQ(activity, params, listener);
    }

    /**
     * Unlike the WeChat request, no transaction id or scene is set; the request carries only the
     * link message.
     */
    public static void shareToDingDing(Activity activity, IDDShareApi api, String url, String title, BaseItem item) {
        DDWebpageMessage page = new DDWebpageMessage();
        page.mUrl = url;
        DDMediaMessage message = new DDMediaMessage();
        message.mMediaObject = page;
        message.mTitle = title;
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = message;
        api.sendReq(req);
    }
}
