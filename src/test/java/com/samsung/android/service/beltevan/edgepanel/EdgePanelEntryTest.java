/*
 * Exercises the edge panel under Robolectric: adding it through the cocktail-bar manager, reading
 * rows from its list service's factory, and replaying a panel tap as a start command to
 * BelteVanService. setUp clears the media rows, registers FakeMediaStore, makes AsyncTask work run
 * inline, grants the media, camera and audio permissions, and registers storage stats. saveMessage
 * writes GIF files into PickerCallback's base directory and scans them into the store. listFactory
 * and rowAt obtain rows, and fillInIntent pulls a row's click intent out by reflection. The tap
 * tests build the service intent from EdgePanelProvider's pending intent and start the service
 * with it.
 */
package com.samsung.android.service.beltevan.edgepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.samsung.android.service.beltevan.BelteVanService;
import com.samsung.android.service.beltevan.FakeMediaStore;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.cover.CoverActivity;
import com.samsung.android.service.beltevan.preview.PreviewActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import app.media.PickerCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** The edge panel's update builds its views and list rows from the collection; its taps reach the service's routes. */
@RunWith(RobolectricTestRunner.class)
public class EdgePanelEntryTest {
    // A 1x1 GIF.
    private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33,
            -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FakeMediaStore.rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Runs AsyncTask work on the calling thread, so loaders finish during the looper idles
        // instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(context).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // Registers block counts, as total, free and available, for the parent of the external
        // storage directory, so StatFs queries on that path return values.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getParent(), 100000, 100000, 100000);
    }

    /** Saves a message into the collection folder; the media scanner adds its row. */
    private static File saveMessage(String name) throws Exception {
        // Files go straight into the directory that PickerCallback names as the base.
        File file = new File(PickerCallback.getBaseDirectory(), name);
        Files.write(file.toPath(), GIF);
        // Adds the file's row to the static rows that the registered provider serves.
        FakeMediaStore.scan(file.getPath());
        return file;
    }

    /** The list factory the panel's list service hands out, once its loader has run. */
    private RemoteViewsService.RemoteViewsFactory listFactory() {
        // Each call builds a new service and factory. onCreate is called directly, and the main
        // looper is then idled so the loader's results are in place before getCount.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(EdgePanelListService.class)
                .onGetViewFactory(new Intent(context, EdgePanelListService.class));
        factory.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        return factory;
    }

    /** The host asks for rows on its binder thread; the thumbnail load finishes on the main looper. */
    private static RemoteViews rowAt(RemoteViewsService.RemoteViewsFactory factory, int position) throws Exception {
        // getViewAt waits for a thumbnail that loads on the main looper, so it runs on its own
        // thread. The test thread keeps advancing the looper in 10 ms steps until it finishes.
        FutureTask<RemoteViews> task = new FutureTask<>(() -> factory.getViewAt(position));
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // get rethrows any exception from getViewAt, wrapped in an ExecutionException.
        return task.get();
    }

    /** The fill-in intent the row sets on its image. */
    private static Intent fillInIntent(RemoteViews row) {
        // Walks the RemoteViews' private action list and returns the fill-in intent of the first
        // SetOnClickResponse action. It returns null when the row set no click response.
        for (Object action : (List<?>) ReflectionHelpers.getField(row, "mActions")) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                return ReflectionHelpers.getField(ReflectionHelpers.getField(action, "mResponse"), "mFillIntent");
            }
        }
        return null;
    }

    @Test
    public void panelUpdateBuildsViewsAndListRows() throws Exception {
        saveMessage("LiveMessage_1.gif");
        File newer = saveMessage("LiveMessage_2.gif");
        SemCocktailBarManager manager = SemCocktailBarManager.getInstance(context);
        int id = manager.addCocktail(new ComponentName(context, EdgePanelProvider.class));
        // Runs the panel update that addCocktail posted, so the content and help views are set
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // This host has no SEM_PLATFORM_INT, so the panel takes the standby layouts.
        assertEquals(R.layout.preview_panel_base_layout, manager.getContentView(id).getLayoutId());
        assertEquals(R.layout.preview_panel_plus_standby_layout, manager.getHelpView(id).getLayoutId());

        RemoteViewsService.RemoteViewsFactory factory = listFactory();
        // Two saved messages give two rows.
        assertEquals(2, factory.getCount());
        RemoteViews row = rowAt(factory, 0);
        assertEquals(R.layout.edge_panel_item, row.getLayoutId());
        // Row 0 is the second file saved, so the newer message is listed first.
        assertEquals(newer.getAbsolutePath(), fillInIntent(row).getStringExtra("edge_image_path"));
    }

    @Test
    public void rowTapOpensItsPreview() throws Exception {
        File file = saveMessage("LiveMessage_1.gif");
        // The host fills the row's intent into the list's template, the panel's service intent.
        Intent start = new Intent(shadowOf(EdgePanelProvider.createServicePendingIntent(context)).getSavedIntent());
        // With flags 0, fillIn merges the row's extras and sets only the fields the template
        // leaves empty.
        start.fillIn(fillInIntent(rowAt(listFactory(), 0)), 0);

        // startCommand passes no flags and start id 1.
        Robolectric.buildService(BelteVanService.class, start).create().startCommand(0, 1);
        // Advances the main looper's clock by 300 ms, running anything the service posted within
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        // fileList holds just the tapped file.
        assertEquals(Collections.singletonList(file), started.getSerializableExtra("fileList"));
    }

    @Test
    public void headerTapOpensTheHubAndHidesTheHelp() {
        SharedPreferences prefs = context.getSharedPreferences("BelteVanPreference", 0);
        // Help starts visible, so the assertion at the end shows that the tap turned it off.
        prefs.edit().putBoolean("edge_panel_help_visibility", true).apply();
        // The bare template, with no row's fill-in applied, is sent as the header tap.
        Intent start = shadowOf(EdgePanelProvider.createServicePendingIntent(context)).getSavedIntent();

        Robolectric.buildService(BelteVanService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(CoverActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.getBoolean("edge_panel_help_visibility", true));
    }
}
