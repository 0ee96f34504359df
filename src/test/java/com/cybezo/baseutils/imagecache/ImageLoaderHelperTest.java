/*
 * Checks two paths through ImageLoaderHelper under Robolectric with native graphics. The first is
 * that the file-type icon for an item's extension comes back as the same bitmap on a second
 * request. The second is that a profile picture stored on a local server is fetched with alice's
 * token and ends up in an ImageView. The second test points ServiceConfig at the server and sets
 * the auth token before it asks for the picture.
 */
package com.cybezo.baseutils.imagecache;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cybezo.TestWait;
import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.base.BaseHttpCall;
import com.cybezo.stub.server.StandInServer;
import com.serverconfig.ServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderHelperTest {

    @Test
    public void anItemGetsTheIconOfItsExtensionOnceDecoded() {
        FileItem item = new FileItem();
        item.name = "report.PDF";
        // Dropping the shared instance before getInstance gives this test its own helper rather
        // than one left by an earlier test.
        ImageLoaderHelper.clearInstance();
        ImageLoaderHelper helper = ImageLoaderHelper.getInstance(RuntimeEnvironment.getApplication());
        Bitmap icon = helper.getFileTypeBitmap(FileIconUtils.getItemType(item), 64, 64);
        assertNotNull(icon);
        // assertSame checks identity, not equality: the second call with the same type and 64x64
        // size must return the very bitmap object from the first call.
        assertSame(icon, helper.getFileTypeBitmap(FileIconUtils.getItemType(item), 64, 64));
    }

    @Test
    public void anAvatarIsFetchedWithTheUsersToken() throws Exception {
        StandInServer server = StandInServer.start(0, "alice:secret:Alice");
        try {
            ServiceConfig.defaultServerUrl = server.url();
            BaseHttpCall.setAuthToken(server.store().tokenFor("alice"));
            // An 8x8 solid green PNG is stored as alice's picture, so the shown drawable can be
            // recognised by a single pixel.
            Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            green.eraseColor(Color.GREEN);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            green.compress(Bitmap.CompressFormat.PNG, 100, png);
            long id = server.store().userByLogin("alice").id;
            server.store().setProfilePicture(id, png.toByteArray());

            final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            ImageLoaderHelper.getInstance(RuntimeEnvironment.getApplication())
                    .displayProfilePic(view, server.store().userByLogin("alice").picKey, id);
            // Polls until the view holds a BitmapDrawable whose pixel at (0,0) is green, which
            // only the stored picture gives.
            TestWait.until(() -> {
                Drawable d = view.getDrawable();
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == Color.GREEN;
            });
        } finally {
            // The server is stopped in finally, so it shuts down even when the wait times out or
            // an assertion fails.
            server.stop();
        }
    }
}
