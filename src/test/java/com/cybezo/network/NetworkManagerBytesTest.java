/*
 * Checks the NetworkManager calls that move file bytes: presigned uploads, downloads,
 * representations (previews) and profile pictures, all served from the Store inherited from
 * StandInTestBase. Uploads and downloads go over HTTP through CybezoOkHttpClient and NetUtils to
 * URLs built from ServiceConfig, so the routes the Store answers on are covered as well. Results
 * are checked in the returned objects and in the Store's items and versions, and the refusal test
 * reads error codes back through lastError().
 */
package com.cybezo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cybezo.model.DataTypes;
import com.cybezo.stub.server.Store;
import com.serverconfig.ServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerBytesTest extends StandInTestBase {

    /**
     * Fetches the URL with the shared client, fails the test unless the status is 200, and returns
     * the whole body.
     */
    private static byte[] get(String url) throws Exception {
        Response response = CybezoOkHttpClient.getInstance().newCall(new Request.Builder().url(url).build()).execute();
        assertEquals(200, response.code());
        return response.body().bytes();
    }

    /**
     * Posts the data as a multipart form with a single part named file, typed with the client's
     * file media type; name becomes that part's filename.
     */
    private static void upload(String url, String name, byte[] data) throws Exception {
        NetUtils.doPostBody(url, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(CybezoOkHttpClient.fileMediaType, data)).build());
    }

    @Test
    public void presignedUploadsAndDownloads() throws Exception {
        Store.Item folder = store.addFolder(0, "Inbox", alice.id);
        // A file id of -1 asks for a ticket that creates a new file in the folder, and the upload
        // lands there under the filename sent. Passing an existing id, as below, adds a version
        // instead.
        DataTypes.PreUploadResponse ticket = manager.presignUpload(folder.id, -1, callback);
        upload(ticket.upload_url, "hello.txt", "hello".getBytes());
        List<Store.Item> found = store.findItems("hello.txt");
        assertEquals(folder.id, found.get(0).parentId);
        long fileId = found.get(0).id;

        upload(manager.presignUpload(folder.id, fileId, callback).upload_url, "ignored.txt", "hello again".getBytes());
        assertEquals(2, store.item(fileId).versions.size());
        // Downloading by file id returns the bytes of the newest version.
        assertArrayEquals("hello again".getBytes(), get(ServiceConfig.getDownloadBaseUrl() + "/" + fileId));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void representationsAndPictures() throws Exception {
        Store.Item file = store.addFile(0, "notes.txt", "v1".getBytes(), alice.id);
        Store.Version first = file.current();
        // first is kept so that previews of the older version can still be requested after v2
        // becomes current.
        store.addVersion(file, "v2".getBytes(), alice.id, "");

        // Representations are requested by version id, by version key and by default version with
        // a null key, and each must report generated.
        DataTypes.Representation old = manager.getRepresentation(first.id, file.id, "image_2048", callback);
        assertEquals("generated", old.status);
        assertEquals("generated", manager.getFileRepresentation(file.id, first.key, "image_64", 2, callback).status);
        assertEquals("generated", manager.getFileRepresentationDefault(file.id, null, "image_64", callback).status);
        // For this text file the representation download route returns the chosen version's raw
        // bytes.
        assertArrayEquals("v1".getBytes(), get(ServiceConfig.getBaseUrl() + "/file/representation_download/" + file.id + "?file_version_key=" + first.key + "&kind=image_64"));

        // bob reaches alice's file only through a review built directly in the Store, which names
        // him as reviewer and pins the file to its first version.
        signIn("bob");
        Store.Review review = new Store.Review();
        review.id = 9000;
        review.inviterId = alice.id;
        review.name = "Check";
        review.reviewerIds.add(bob.id);
        review.files.put(file.id, first.id);
        store.reviews.put(review.id, review);
        assertEquals("generated", manager.getReviewRepresentation(file.id, review.id, first.key, "image_2048", callback).status);
        assertTrue(errors.isEmpty());

        // Setting the key and the bytes on bob's record is enough for the picture route to serve
        // them when it is given the same key.
        bob.picKey = "k1";
        bob.pic = new byte[]{1, 2, 3};
        assertArrayEquals(bob.pic, get(ServiceConfig.getBaseUrl() + "/user/pic_download/" + bob.id + "?profile_pic_key=k1"));
    }

    @Test
    public void failedRepresentations() {
        Store.Item binary = store.addFile(0, "data.bin", new byte[]{0}, alice.id);
        DataTypes.Representation none = manager.getFileRepresentationDefault(binary.id, null, "image_2048", callback);
        // The fail reason is trimmed before parsing because valueOf needs the exact constant name.
        assertEquals(NetworkException.NetExcep.preview_not_supported, NetworkException.NetExcep.valueOf(none.representation_fail_reason.trim()));

        // An unknown file still gets a Representation carrying the requested kind with reason
        // unknown, while the callback gets resource_not_found.
        DataTypes.Representation missing = manager.getRepresentation(1, 999, "image_64", callback);
        assertEquals("image_64", missing.kind);
        assertEquals(NetworkException.NetExcep.unknown, NetworkException.NetExcep.valueOf(missing.representation_fail_reason));
        assertEquals(NetworkException.NetExcep.resource_not_found, lastError());

        // Outside a review bob has no access to alice's file, so the same call now reports
        // resource_access_denied.
        signIn("bob");
        manager.getFileRepresentationDefault(binary.id, null, "image_64", callback);
        assertEquals(NetworkException.NetExcep.resource_access_denied, lastError());
    }
}
