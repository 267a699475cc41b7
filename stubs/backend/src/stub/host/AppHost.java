package stub.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorvivex.yh.ui.splash.SplashActicity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.backend.Backend;

/**
 * Stand-in for a device: the app's host here, not a test. Starts the stand-in backend and, in Robolectric, the launcher
 * activity, twice (first start, then a later one); follows each activity that the app starts, writes a PNG of each screen under
 * target/screens and prints its name. The technician app: -Dyh.jishi=true.
 */
public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            Backend backend = Backend.start(0);
            System.setProperty("yh.address.one", backend.url());
            System.setProperty("yh.address.two", backend.url());
            File dir = new File("target/screens");
            dir.mkdirs();
            int screen = 1;
            // The first start (guide) and a later one (home).
            for (int start = 0; start < 2; start++) {
                Activity activity = Robolectric.buildActivity(SplashActicity.class).setup().get();
                for (; activity != null; screen++) {
                    settle(3000);
                    save(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
                    Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                    activity = null;
                    if (next != null && next.getComponent() != null) {
                        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                        activity = Robolectric.buildActivity(cls, next).setup().get();
                    }
                }
            }
            backend.stop();
        }

        /** Runs the main looper until the app's background work has come back, or the time is up. */
        private static void settle(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                // The clock moves too: Picasso hands its images over after a delay.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
        }

        private static void save(Activity activity, File file) throws Exception {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file.getPath());
        }
    }
}
