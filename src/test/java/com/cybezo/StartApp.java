/*
 * Runs the app once under Robolectric with native graphics: starts a StandInServer with a user
 * made from the login and password properties, points ServiceConfig at it, signs in and builds
 * MainActivity. It then pumps the main looper until the file list has items, draws the window into
 * a bitmap saved as PNG, and prints each visible non-empty text. The server is stopped in a
 * finally block whichever step fails.
 */
package com.cybezo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.StandInServer;
import com.serverconfig.ServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app against the stand-in server: mvn -q test -Dtest=StartApp -Dlogin=alice -Dpassword=secret
 * (alice/secret when not given). Signs in, opens the main screen, saves target/screen.png and
 * prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String login = System.getProperty("login", "alice");
        String password = System.getProperty("password", "secret");
        StandInServer server = StandInServer.start(0, login + ":" + password + ":" + login);
        try {
            ServiceConfig.defaultServerUrl = server.url();
            // Any error reported during sign-in throws at once instead of letting login return.
            Boolean signedIn = NetworkManager.initInstance(RuntimeEnvironment.getApplication()).login(login, password, new ExceptionHandleCallBack() {
                @Override
                public boolean handleException(NetworkException e) {
                    throw new AssertionError("sign-in failed: " + e.getExceptionType());
                }
            });
            // assertTrue unboxes the Boolean, so a null result throws rather than failing the
            // assertion.
            assertTrue(signedIn);
            System.out.println("Signed in to " + server.url() + " as " + login);
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView list = null;
            // Up to 100 rounds of idling plus 50 ms, about five seconds, finding the list again
            // each round since it may not exist yet.
            for (int i = 0; i < 100 && (list == null || list.getCount() == 0); i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
                list = (ListView) activity.findViewById(R.id.file_list);
            }
            assertTrue("the files tab shows items", list != null && list.getCount() > 0);
            View decor = activity.getWindow().getDecorView();
            // Sized from the decor view as laid out by setup; a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Written relative to the working directory; the target folder must already exist or
            // the stream throws.
            FileOutputStream out = new FileOutputStream("target/screen.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            printTexts(decor);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Hidden views and their whole subtrees are skipped, since isShown is false for any view
        // with a hidden ancestor.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first, so the texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
