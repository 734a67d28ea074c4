import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;

import com.samsung.android.service.beltevan.OlderPadHost;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start on its host, Robolectric: starts the manifest's launcher activity, or the
 * activity that -Dstart.activity=CLASS names, runs the main looper for a moment and prints the view
 * tree. -Dstart.png=FILE also writes the window as a PNG (Robolectric's native graphics, x86_64
 * only). The permissions the manifest asks for are
 * granted first, as a user does on the first start. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    public static void main(String[] args) {
        String png = System.getProperty("start.png", "");
        if (!png.isEmpty()) System.setProperty("robolectric.graphicsMode", "NATIVE");
        Result result = new JUnitCore().run(ProgramStart.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Takes the served "persona" service away again, as the tests do, before Robolectric's reset. */
    @After
    public void release() {
        OlderPadHost.release();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(System.getProperty("start.activity", ""));
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(root, "");
        String png = System.getProperty("start.png", "");
        if (!png.isEmpty() && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + png);
        }
    }

    /**
     * Starts the named activity as another app's plain intent with no extras does (the older pad,
     * activity.BelteVanActivity, is started so by the maker's stylus menu), or the launcher
     * activity when the name is empty, and runs the main looper for two seconds.
     */
    static Activity launch(String name) throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent();
        if (name.isEmpty()) {
            main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
            if (launcher == null) {
                System.out.println("The manifest has no launcher activity in the build yet: nothing to start.");
                throw new AssertionError("no launcher activity");
            }
            name = launcher.activityInfo.name;
        }
        // The user grants the permissions the app asks for, as on a first start.
        String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(requested);
        // The device's part: free storage and the maker's "persona" service, which the pad asks.
        OlderPadHost.prepare();
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        main.setClassName(context, cls.getName()).setPackage(null);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" id=").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
