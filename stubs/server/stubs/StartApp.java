/*
 * Stands in for the device in the README's start command: starts the stand-in content server,
 * launches ActivitySplash, the launcher, under Robolectric, lets the 2-second splash pass, then
 * prints which screen opened and the texts on it.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenlatra.guide.ActivitySplash;
import com.fenlatra.guide.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen opened: " + screen.getClass().getSimpleName());
            for (String text : AppTest.screenText(screen.getWindow().getDecorView()).split("\n")) {
                if (!text.isEmpty()) {
                    System.out.println("  " + text);
                }
            }
        } finally {
            server.stop();
        }
    }
}
