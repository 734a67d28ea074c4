/*
 * Runs one of many unrelated deferred jobs, chosen by the integer kind given at construction,
 * against a target object whose type depends on that kind. run casts the target to the type its
 * branch expects, so pairing a kind with the wrong target fails with a ClassCastException when the
 * task executes. The branches cover finishing an export, stepping an edge auto-scroll, starting
 * and dispatching the background service, fade and item animations, reflective calls into
 * RecyclerView, ViewPager, Lottie and Glide internals, dialog padding on rotation, pen menu
 * selections, and cover and camera actions. Kind 1 reposts itself each animation frame until
 * scrolling stops, and kind 18 blocks until its thread is interrupted, so it needs a thread of its
 * own.
 */
package app.handler;

import recycler.AnimationStarter;
import recycler.AnimationState;
import recycler.ChangeInfo;
import recycler.MoveInfo;

import requests.ActiveResourceCleaner;

import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;
import com.samsung.android.service.beltevan.BelteVanService;
import com.samsung.android.service.beltevan.LiveMessageActivity;
import com.samsung.android.service.beltevan.cover.CoverActivity;
import com.samsung.android.service.beltevan.cover.CoverActivityForTablet;
import com.samsung.android.service.beltevan.cover.picker.GalleryPicker;
import com.samsung.android.service.beltevan.preview.PreviewActivity;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;

import app.camera.CameraController;
import app.camera.KeyListener;
import app.collection.PickerBackground;
import app.cover.CoverLayout;
import app.cover.CoverPresenter;
import app.crop.CropContainer;
import app.dialog.LayoutListener;
import message.ToolbarController;
import app.drawing.slider.EffectChooser;
import app.drawing.slider.PanelThree;
import app.drawing.slider.PenColorChooser;
import app.effect.EffectManager;
import app.beltevan.message.MessageSender;
import app.media.DeviceUtil;
import app.media.MediaUtils;
import app.scroll.EdgeScrollListener;
import app.scroll.ScrollAnimation;
import app.selection.ItemController;
import sample.PickerFactory;
import app.state.AppStateHolder;
import app.common.ComponentConstants;
import app.task.DeferredTask;

import resource.ReferenceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run; values 0 through 23 have their own case and every other value
     * falls to the default branch, which takes a picture through a KeyListener's controller.
     */
    public final int kind;
    /**
     * The object the chosen branch works on; it is cast in run, not in the constructor, so a
     * mismatch shows up only when the task executes.
     */
    public final Object target;


    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each case ends the call when its work is done, so one branch runs per invocation and nothing
     * falls through to the next case.
     */
    @Override public final void run() {
        switch (kind) {
            case 0:
                Exporter.finishExport((Exporter) target);
                return;
            case 1: {
                EdgeScrollListener scrollListener = (EdgeScrollListener) target;
                // Acts only while the listener is still scrolling; once isScrolling is cleared, a
                // frame does nothing and is not reposted, which ends the loop.
                if (scrollListener.isScrolling) {
                    boolean edgeActive = scrollListener.edgeActive;
                    ScrollAnimation scrollState = scrollListener.scrollState;
                    // On the first frame after the edge became active the ramp restarts: start and
                    // last-event times are set to now, releaseTime -1 keeps the timeout test below
                    // false until a positive release time is set, and releaseScale starts at 0.5.
                    if (edgeActive) {
                        scrollListener.edgeActive = false;
                        long startTime = scrollState.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.releaseTime = -1L;
                        scrollState.lastEventTime = startTime;
                        scrollState.releaseScale = 0.5F;
                    }
                    // Stops when a release time has been recorded and its releaseDuration has
                    // passed, or when the list cannot scroll further; && binds tighter than ||, so
                    // the can-scroll test alone is enough to stop.
                    if (scrollState.releaseTime > 0L
                            && AnimationUtils.currentAnimationTimeMillis() > scrollState.releaseTime + scrollState.releaseDuration
                            || !scrollListener.canScrollFurther()) {
                        scrollListener.isScrolling = false;
                    } else {
                        boolean cancelPending = scrollListener.cancelPending;
                        View targetView = scrollListener.view;
                        if (cancelPending) {
                            // Cancel any touch gesture still in progress on the target view
                            scrollListener.cancelPending = false;
                            // The cancel event uses the same down and event time, is recycled
                            // straight after delivery, and cancelPending is cleared first so later
                            // frames skip this unless the flag is set again.
                            long now = SystemClock.uptimeMillis();
                            MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                            targetView.onTouchEvent(event);
                            event.recycle();
                        }
                        // lastEventTime is set when the edge activates, so zero means the ramp
                        // never started and the elapsed time below would be measured from zero.
                        if (scrollState.lastEventTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        float value = scrollState.getValueAt(currentTime);
                        long elapsed = currentTime - scrollState.lastEventTime;
                        scrollState.lastEventTime = currentTime;
                        // The factor 4v - 4v² peaks at 1 when v is 0.5 and is 0 at v 0 and 1; for
                        // example 16 ms elapsed, v 0.5 and deltaY 2 give 16 * 1 * 2 = 32,
                        // truncated toward zero by the int cast.
                        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scrollState.deltaY);
                        scrollListener.listView.scrollListBy(delta);
                        WeakHashMap animatorMap = (WeakHashMap) ClassReflectorUtils.getFieldValue(ViewCompat.class, null, "sViewPropertyAnimatorMap");
                        // Posting itself for the next animation frame keeps the scroll going; the
                        // loop ends only through the isScrolling checks above.
                        targetView.postOnAnimation(this);
                    }
                }
                return;
            }
            case 2: {
                // Starts the service through an explicit component with the START action,
                // forwarding the caller, edge image path and sample name extras, the data and type
                // of the intent that opened the permission activity, and whether every permission
                // was granted.
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.service.beltevan.service.START");
                intent.setClassName("com.samsung.android.service.beltevan",
                        "com.samsung.android.service.beltevan.BelteVanService");
                RuntimePermissionActivity activity = (RuntimePermissionActivity) target;
                intent.putExtra("caller", activity.getIntent().getStringExtra("caller"));
                intent.putExtra("edge_image_path", activity.getIntent().getStringExtra("edge_image_path"));
                intent.putExtra("sample_name", activity.getIntent().getStringExtra("sample_name"));
                String[] permissions = RuntimePermissionActivity.PERMISSIONS;
                intent.putExtra("after_all_permissions_granted", activity.allPermissionsGranted());
                intent.setDataAndType(activity.getIntent().getData(), activity.getIntent().getType());
                activity.startService(intent);
                return;
            }
            case 3:
                ((ItemController) target).updateSelection(0);
                return;
            case 4: {
                // State 1 cancels the running animator before fading, state 2 fades without
                // cancelling, and any other state is left untouched; both handled states end in
                // state 3.
                AnimationState animationState = (AnimationState) target;
                int state = animationState.state;
                ValueAnimator animator = animationState.animator;
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    animator.cancel();
                }
                animationState.state = 3;
                // Animates from the current animated value down to 0 over 500 ms, so a fade begun
                // at 0.6 runs from 0.6 to 0 instead of jumping; the animated value must be a Float
                // or the cast fails.
                animator.setFloatValues(new float[]{((Float) animator.getAnimatedValue()).floatValue(), 0.0f});
                animator.setDuration(500L);
                animator.start();
                return;
            }
            case 5: {
                // Runs the RecyclerView's pending item animations by reading the
                // DefaultItemAnimator's private pending lists through reflection; the item
                // animator must be a DefaultItemAnimator or the cast fails, and a null animator
                // skips straight to the flag reset.
                RecyclerView recyclerView = (RecyclerView) target;
                RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                if (itemAnimator != null) {
                    DefaultItemAnimator animations = (DefaultItemAnimator) itemAnimator;
                    ArrayList pendingRemovals = (ArrayList) ClassReflectorUtils.getFieldValue(DefaultItemAnimator.class, animations, "mPendingRemovals");
                    boolean removalsPending = !pendingRemovals.isEmpty();
                    ArrayList pendingMoves = (ArrayList) ClassReflectorUtils.getFieldValue(DefaultItemAnimator.class, animations, "mPendingMoves");
                    boolean movesPending = !pendingMoves.isEmpty();
                    ArrayList pendingChanges = (ArrayList) ClassReflectorUtils.getFieldValue(DefaultItemAnimator.class, animations, "mPendingChanges");
                    boolean changesPending = !pendingChanges.isEmpty();
                    ArrayList pendingAdditions = (ArrayList) ClassReflectorUtils.getFieldValue(DefaultItemAnimator.class, animations, "mPendingAdditions");
                    boolean additionsPending = !pendingAdditions.isEmpty();
                    if (removalsPending || movesPending || additionsPending || changesPending) {
                        Iterator iterator = pendingRemovals.iterator();
                        boolean hasNext = iterator.hasNext();
                        long removeDuration = animations.getRemoveDuration();
                        if (hasNext) {
                            ((RecyclerView.ViewHolder) iterator.next()).getClass();
                            throw null;
                        }
                        pendingRemovals.clear();
                        if (movesPending) {
                            // Each pending batch is copied into a new list, recorded in the
                            // animator's matching running-list field, and the pending list cleared
                            // before the starter runs, so the same entries are not picked up again
                            // by a later pass.
                            ArrayList moves = new ArrayList<>();
                            moves.addAll(pendingMoves);
                            ((ArrayList) ClassReflectorUtils.getFieldValue(DefaultItemAnimator.class, animations, "mMovesList")).add(moves);
                            pendingMoves.clear();
                            // The third AnimationStarter argument gives the batch type as used
                            // here: 0 for moves, 1 for changes, 2 for additions.
                            AnimationStarter mover = new AnimationStarter(animations, moves, 0);
                            if (removalsPending) {
                                ((MoveInfo) moves.get(0)).getClass();
                                throw null;
                            }
                            mover.run();
                        }
                        if (changesPending) {
                            ArrayList changes = new ArrayList<>();
                            changes.addAll(pendingChanges);
                            ((ArrayList) ClassReflectorUtils.getFieldValue(DefaultItemAnimator.class, animations, "mChangesList")).add(changes);
                            pendingChanges.clear();
                            AnimationStarter changer = new AnimationStarter(animations, changes, 1);
                            if (removalsPending) {
                                ((ChangeInfo) changes.get(0)).getClass();
                                throw null;
                            }
                            changer.run();
                        }
                        if (additionsPending) {
                            ArrayList additions = new ArrayList<>();
                            additions.addAll(pendingAdditions);
                            ((ArrayList) ClassReflectorUtils.getFieldValue(DefaultItemAnimator.class, animations, "mAdditionsList")).add(additions);
                            pendingAdditions.clear();
                            AnimationStarter adder = new AnimationStarter(animations, additions, 2);
                            if (removalsPending || movesPending || changesPending) {
                                Math.max(movesPending ? animations.getMoveDuration() : 0L,
                                        changesPending ? animations.getChangeDuration() : 0L);
                                ((RecyclerView.ViewHolder) additions.get(0)).getClass();
                                WeakHashMap animatorMap = (WeakHashMap) ClassReflectorUtils.getFieldValue(ViewCompat.class, null, "sViewPropertyAnimatorMap");
                                throw null;
                            }
                            adder.run();
                        }
                    }
                }
                // mPostedAnimatorRunner is cleared last so the RecyclerView can post this runner
                // again for the next set of pending animations.
                ClassReflectorUtils.setFieldValue(RecyclerView.class, recyclerView, "mPostedAnimatorRunner", false);
                return;
            }
            case 6: {
                // Calls the layout manager's non-public checkForGaps through reflection.
                ClassReflectorUtils.invoke((StaggeredGridLayoutManager) target, "checkForGaps");
                return;
            }
            case 7: {
                ViewPager viewPager = (ViewPager) target;
                // Sets the pager's scroll state to 0 through its private setScrollState and only
                // then rebuilds its pages with populate, both invoked reflectively.
                ClassReflectorUtils.invoke(viewPager, "setScrollState", new Class[]{int.class}, 0);
                ClassReflectorUtils.invoke(viewPager, "populate");
                return;
            }
            case 8:
                // Delivers a finished Lottie result: with no result yet nothing happens, a
                // non-null value goes to each success listener, and otherwise the result's
                // exception goes to each failure listener.
                if (ClassReflectorUtils.getFieldValue(LottieTask.class, target, "result") != null) {
                    LottieResult result = (LottieResult) ClassReflectorUtils.getFieldValue(LottieTask.class, target, "result");
                    Object value = result.getValue();
                    if (value != null) {
                        LottieTask task = (LottieTask) target;
                        synchronized (task) {
                            // Listeners are copied into a new list while holding the task's
                            // monitor, so a listener that adds or removes listeners during
                            // onResult does not disturb this iteration.
                            for (Iterator iterator = new ArrayList<>((java.util.Collection) ClassReflectorUtils.getFieldValue(LottieTask.class, task, "successListeners")).iterator(); iterator.hasNext();) {
                                LottieListener listener = (LottieListener) iterator.next();
                                listener.onResult(value);
                            }
                        }
                    } else {
                        LottieTask task = (LottieTask) target;
                        Throwable throwable = result.getException();
                        synchronized (task) {
                            ArrayList listeners = new ArrayList<>((java.util.Collection) ClassReflectorUtils.getFieldValue(LottieTask.class, task, "failureListeners"));
                            // With no failure listener registered the error is logged as a
                            // warning, so it is still visible.
                            if (listeners.isEmpty()) {
                                Log.w("LOTTIE", "Lottie encountered an error but no failure listener was added.", throwable);
                            } else {
                                for (LottieListener listener : (ArrayList<LottieListener>) listeners) {
                                    listener.onResult(throwable);
                                }
                            }
                        }
                    }
                }
                return;
            case 9: {
                DialogFragment dialogFragment = (DialogFragment) target;
                // Calls onDismiss with the fragment's current dialog, which DialogFragment returns
                // as null when no dialog exists.
                dialogFragment.onDismiss(dialogFragment.getDialog());
                return;
            }
            case 10:
                ((androidx.fragment.app.f) target).a();
                throw null;
            case 11: {
                RequestManager request = (RequestManager) target;
                ((com.bumptech.glide.manager.Lifecycle) ClassReflectorUtils.getFieldValue(RequestManager.class, request, "lifecycle")).addListener(request);
                return;
            }
            case 12: {
                // Paddings are re-applied only when the orientation differs from the last one
                // seen, and the current orientation is recorded afterwards either way so the next
                // call compares against it.
                LayoutListener layoutListener = (LayoutListener) target;
                int orientation = layoutListener.toolbar.context.getResources().getConfiguration().orientation;
                ToolbarController controller = layoutListener.toolbar;
                if (orientation != controller.lastOrientation) {
                    // Re-apply paddings for the new orientation
                    View panel = controller.rootView.findViewById(2131231182);
                    View topPanel = panel.findViewById(2131231410);
                    View contentPanel = panel.findViewById(2131231230);
                    View messageView = panel.findViewById(2131231414);
                    View buttonPanel = panel.findViewById(2131230844);
                    View primaryView = panel.findViewById(2131230935);
                    View secondaryView = panel.findViewById(2131230912);
                    boolean primaryVisible = primaryView != null && primaryView.getVisibility() != View.GONE;
                    boolean messageVisible = messageView != null && messageView.getVisibility() != View.GONE;
                    boolean secondaryVisible = secondaryView != null && secondaryView.getVisibility() != View.GONE;
                    View extraView = controller.extraView;
                    boolean extraVisible = extraView != null && extraView.getVisibility() != View.GONE;
                    Resources resources = controller.context.getResources();
                    // The panel gets no padding when the primary view is the only visible one of
                    // primary, message and secondary, or whenever the extra view is shown; for
                    // example primary and message visible with secondary hidden gives it a top
                    // padding.
                    if (primaryVisible && !messageVisible && !secondaryVisible || extraVisible) {
                        panel.setPadding(0, 0, 0, 0);
                    } else {
                        panel.setPadding(0, resources.getDimensionPixelSize(2131100238), 0, 0);
                    }
                    // Each sub-panel is optional and skipped when the lookup finds nothing, while
                    // the panel itself must exist or the lookups on it fail.
                    if (topPanel != null) {
                        int padding = resources.getDimensionPixelSize(2131100234);
                        // The top panel drops its bottom padding when primary and message are
                        // visible and secondary is not; every other combination keeps a bottom
                        // padding.
                        if (primaryVisible && messageVisible && !secondaryVisible) {
                            topPanel.setPadding(padding, 0, padding, 0);
                        } else {
                            topPanel.setPadding(padding, 0, padding, resources.getDimensionPixelSize(2131100237));
                        }
                    }
                    if (contentPanel != null) {
                        contentPanel.setPadding(resources.getDimensionPixelSize(2131100208), 0,
                                resources.getDimensionPixelSize(2131100207),
                                resources.getDimensionPixelSize(2131100203));
                    }
                    if (buttonPanel != null) {
                        int padding = resources.getDimensionPixelSize(2131100211);
                        buttonPanel.setPadding(padding, 0, padding, resources.getDimensionPixelSize(2131100210));
                    }
                    // requestLayout on the container makes the new paddings take effect in the
                    // next measure and layout pass.
                    layoutListener.container.requestLayout();
                }
                ToolbarController current = layoutListener.toolbar;
                current.lastOrientation = current.context.getResources().getConfiguration().orientation;
                return;
            }
            case 13: {
                DeferredTask task = (DeferredTask) target;
                // The body runs before complete is called, so completion is signalled only after
                // the work has finished.
                task.run();
                task.complete();
                return;
            }
            case 14: {
                int defaultValue = BelteVanService.DEFAULT_VALUE;
                // Decides what the service launches from the extras of its last start intent, then
                // stops the service whichever branch was taken; the labelled blocks let each
                // launch branch break out to that shared shutdown.
                BelteVanService service = (BelteVanService) target;
                service.sendBroadcast(new Intent("com.android.server.smartclip.GAC_SELECTED"));
                service.sendBroadcast(new Intent("com.samsung.android.bixby.intent.action.CLOSE_BIXBY_VOICE"));
                String caller = service.lastIntent.getStringExtra("caller");
                Uri data = service.lastIntent.getData();
                String edgeImagePath = service.lastIntent.getStringExtra("edge_image_path");
                String sampleName = service.lastIntent.getStringExtra("sample_name");
                boolean isActivity = service.lastIntent.getBooleanExtra("isActivity", false);
                com.bumptech.glide.CommonHelpers.logDebug("BelteVanService",
                        "onStartCommand() : " + caller + " , " + data + ", " + edgeImagePath);
                launch: {
                    // A non-empty path that MediaUtils.isGifFile accepts goes straight to the
                    // preview below; any other path is probed for a video track first.
                    if (TextUtils.isEmpty(edgeImagePath) || !MediaUtils.isGifFile(edgeImagePath)) {
                        boolean hasVideo;
                        checkVideo: {
                            // A null path counts as no video, a path the retriever cannot open
                            // also counts as no video after the error is logged, and the retriever
                            // is released in both probing paths with release errors ignored.
                            if (edgeImagePath != null) {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                try {
                                    retriever.setDataSource(service, Uri.parse(edgeImagePath));
                                } catch (Exception e) {
                                    com.bumptech.glide.CommonHelpers.logError("BelteVanService",
                                            "Check is valid video file retriever data source set error : " + e.toString());
                                    hasVideo = false;
                                    try { retriever.release(); } catch (Exception ignored) { }
                                    break checkVideo;
                                }
                                // Only the exact metadata string "yes" marks the file as having
                                // video; null or any other value means no video.
                                hasVideo = "yes".equals(retriever.extractMetadata(17));
                                try { retriever.release(); } catch (Exception ignored) { }
                                break checkVideo;
                            }
                            hasVideo = false;
                        }
                        // Without video the launch is picked in priority order: a sample name,
                        // then a gallery caller with data, then app state 8, and finally the cover
                        // screen; the first match launches and breaks out.
                        if (!hasVideo) {
                            if (sampleName != null) {
                                com.bumptech.glide.CommonHelpers.logInfo("BelteVanService", "startLiveMessageComposer() : ".concat(sampleName));
                                Intent intent = new Intent();
                                intent.setComponent(ComponentConstants.MESSAGE_COMPONENT);
                                intent.addFlags(268500992);
                                intent.addFlags(32768);
                                intent.putExtra("sample_name", sampleName);
                                service.startActivity(intent);
                                break launch;
                            }
                            // Gallery data whose path contains "video" goes to the picker for
                            // trimming; any other gallery data is treated as an image to crop.
                            if (caller != null && caller.equals("gallery") && data != null) {
                                if (data.getPath().contains("video")) {
                                    com.bumptech.glide.CommonHelpers.logDebug("BelteVanService",
                                            "startLiveMessageActivityForTrim : direct gallery mode : " + data);
                                    Intent intent = new Intent(service, GalleryPicker.class);
                                    intent.addFlags(268500992);
                                    intent.setData(data);
                                    intent.putExtra("fromGallery", true);
                                    service.startActivity(intent);
                                    break launch;
                                }
                                com.bumptech.glide.CommonHelpers.logDebug("BelteVanService",
                                        "startLiveMessageActivityForCrop : direct gallery mode : " + data);
                                Intent intent = new Intent();
                                intent.setComponent(ComponentConstants.MESSAGE_COMPONENT);
                                intent.addFlags(268500992);
                                String path = MediaUtils.getFilePath(service.getApplicationContext(), data);
                                // The file path is matched by its lowercased ending against jpg,
                                // jpeg, heic, png, bmp and gif; a null path or any other ending
                                // shows an error toast instead of launching.
                                if (path != null && (path.toLowerCase().endsWith("jpg")
                                        || path.toLowerCase().endsWith("jpeg") || path.toLowerCase().endsWith("heic")
                                        || path.toLowerCase().endsWith("png") || path.toLowerCase().endsWith("bmp")
                                        || path.toLowerCase().endsWith("gif"))) {
                                    Bundle bundle = new Bundle();
                                    // The image path travels in the PickerBackground's subtitle
                                    // with kind 2 and title "gallery", wrapped in a bundle under
                                    // bg_image, and isCoverSkip is set to true.
                                    PickerBackground background = new PickerBackground();
                                    background.kind = 2;
                                    background.title = "gallery";
                                    background.offsets = null;
                                    background.subtitle = path;
                                    background.imageUri = null;
                                    background.flags = 0;
                                    bundle.putParcelable("PickerBackground", background);
                                    intent.putExtra("bg_image", bundle);
                                    intent.putExtra("isCoverSkip", true);
                                    intent.addFlags(1);
                                    service.startActivity(intent);
                                    break launch;
                                }
                                com.bumptech.glide.CommonHelpers.logError("BelteVanService",
                                        "startLiveMessageActivityForCrop() : Unsupported image foramt." + path);
                                Toast.makeText(service, 2131755285, 1).show();
                                break launch;
                            }
                            // When the shared app state is 8 the message screen is restarted with
                            // no extras instead of opening the cover.
                            if (AppStateHolder.instance.state == 8) {
                                com.bumptech.glide.CommonHelpers.logInfo("BelteVanService", "restartLiveMessage()");
                                Intent intent = new Intent();
                                intent.setComponent(ComponentConstants.MESSAGE_COMPONENT);
                                intent.addFlags(805371904);
                                service.startActivity(intent);
                                break launch;
                            }
                            MediaUtils.sendScreenView("150");
                            // Launches from an activity also hide the edge panel help through the
                            // "BelteVanPreference" preferences.
                            if (isActivity) {
                                SharedPreferences.Editor editor = ((PickerFactory) EffectManager
                                        .getInstance(service.getApplicationContext()).source).context
                                        .getSharedPreferences("BelteVanPreference", 0).edit();
                                editor.putBoolean("edge_panel_help_visibility", false);
                                editor.apply();
                                MediaUtils.sendEventLog("1501", "e", null);
                            } else {
                                MediaUtils.sendEventLog("1501", "d", null);
                            }
                            Context applicationContext = service.getApplicationContext();
                            // The package of the top task's base activity is logged as event 1502,
                            // and a single space is logged when there is no top task or its
                            // package cannot be resolved.
                            ActivityManager.RunningTaskInfo topTask = DeviceUtil.getTopTask(applicationContext);
                            ApplicationInfo applicationInfo;
                            if (topTask != null) {
                                PackageManager packageManager = applicationContext.getApplicationContext()
                                        .getPackageManager();
                                try {
                                    applicationInfo = packageManager.getApplicationInfo(
                                            topTask.baseActivity.getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    applicationInfo = null;
                                }
                            } else {
                                applicationInfo = null;
                            }
                            MediaUtils.sendEventLog("1502", applicationInfo == null ? " " : applicationInfo.packageName, null);
                            com.bumptech.glide.CommonHelpers.logInfo("BelteVanService", "startLiveMessageCover() : bgImagePath = null");
                            Intent intent;
                            // A boolean resource picks the tablet or the phone cover activity.
                            if (service.getResources().getBoolean(2130968576)) {
                                intent = new Intent(service, CoverActivityForTablet.class);
                            } else {
                                intent = new Intent(service, CoverActivity.class);
                            }
                            intent.addFlags(268533760);
                            // Launches from an activity are posted through a new Handler with a
                            // 200 ms delay, which needs a Looper on the running thread; other
                            // launches start at once, with empty launch bounds when DeviceUtil
                            // reports split screen.
                            if (isActivity) {
                                new Handler().postDelayed(new MessageSender(service, intent, 0), 200L);
                                break launch;
                            }
                            if (DeviceUtil.isSplitScreen(service)) {
                                ActivityOptions options = ActivityOptions.makeBasic();
                                options.setLaunchBounds(new Rect(0, 0, 0, 0));
                                service.startActivity(intent, options.toBundle());
                                break launch;
                            }
                            service.startActivity(intent);
                            break launch;
                        }
                    }
                    com.bumptech.glide.CommonHelpers.logInfo("BelteVanService", "startPreviewActivity() : path = " + edgeImagePath);
                    // Reached with a GIF path or a path whose file has a video track, which is
                    // wrapped as a one-element file list for the preview.
                    ArrayList<File> fileList = new ArrayList<>(1);
                    fileList.add(new File(edgeImagePath));
                    Intent intent = new Intent(service, PreviewActivity.class);
                    intent.putExtra("fileList", fileList);
                    intent.addFlags(276922368);
                    if (!isActivity && edgeImagePath == null) {
                        service.startActivity(intent);
                    } else {
                        new Handler().postDelayed(new MessageSender(service, intent, 1), 200L);
                    }
                    MediaUtils.sendEventLog("1711", "b", null);
                }
                // Each branch, including the delayed launches and the unsupported-format toast,
                // ends here, so the service stops itself right after dispatching while already
                // posted launches stay queued on their Handler.
                service.stopForegroundMode();
                service.stopSelf();
                return;
            }
            case 15:
                ((LiveMessageActivity) target).controller.handleBackPress();
                return;
            case 16:
                ((CropContainer) ((EffectManager) target).source).setVisibility(View.GONE);
                return;
            case 17:
                // Priority 10 is set on whichever thread runs this and stays set after the wrapped
                // runnable returns, since nothing restores it.
                android.os.Process.setThreadPriority(10);
                ((Runnable) target).run();
                return;
            case 18: {
                ActiveResourceCleaner cleaner = (ActiveResourceCleaner) target;
                // Drains the reference queue until interrupted
                while (true) {
                    try {
                        while (true) {
                            // remove blocks until a reference is enqueued, so each holder is
                            // cleaned as soon as it arrives and the thread waits here between
                            // arrivals.
                            cleaner.clean((ReferenceHolder) cleaner.queue.remove());
                        }
                    } catch (InterruptedException interruptedException) {
                        // Interruption is recorded again on the thread and draining stops.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 19: {
                EffectChooser chooser = (EffectChooser) target;
                // Each pen menu action logs its selection code, 101 for effect, 103 for colour and
                // 102 for size, before applying the choice.
                chooser.effectTypeChangedListener.menu.composer.logPenSelection(101);
                chooser.onEffectSelected(chooser.selectedEffect);
                return;
            }
            case 20: {
                PenColorChooser chooser = (PenColorChooser) target;
                chooser.strokeColorSelectedListener.menu.composer.logPenSelection(103);
                // The colour applied is the one at the chooser's dragIndex.
                PenColorChooser.onColorSelected(chooser, chooser.dragIndex);
                return;
            }
            case 21: {
                PanelThree panel = (PanelThree) target;
                panel.listener.menu.composer.logPenSelection(102);
                panel.listener.onPenSizeSelected(panel.effect, true);
                return;
            }
            case 22: {
                MediaUtils.sendScreenView("150");
                CoverActivity coverActivity = (CoverActivity) target;
                // A pending recreate takes priority and restarts the activity; otherwise the
                // camera picker is closed and, unless the camera thread is active, the current
                // page's title is shown again.
                if (coverActivity.pendingRecreate) {
                    coverActivity.recreate();
                } else {
                    coverActivity.presenter.closeCameraPicker(true);
                    CoverPresenter presenter = coverActivity.presenter;
                    if (!presenter.cameraThread.isActive) {
                        CoverLayout coverView = presenter.coverView;
                        coverView.showPageTitle(coverView.currentPage);
                    }
                }
                return;
            }
            case 23: {
                CameraController camera = (CameraController) target;
                // Grabs the current texture frame, rotates it to match the display and sends it as
                // JPEG bytes in a message with what 4 to the main handler.
                Bitmap bitmap = camera.textureView.getBitmap();
                int rotation = DeviceUtil.getDisplayRotation(camera.context);
                Message message = new Message();
                message.what = 4;
                Matrix matrix = new Matrix();
                // Rotation 1 gives (1 - 2) * 90 = -90 degrees, 3 gives 90, 2 gives 180, and 0
                // leaves the matrix as identity.
                if (1 == rotation || 3 == rotation) {
                    matrix.postRotate((float) ((rotation - 2) * 90));
                } else if (2 == rotation) {
                    matrix.postRotate(180.0f);
                }
                // createBitmap with the matrix yields a new bitmap sized for the rotated frame, so
                // a 1080 by 1920 frame rotated by 90 comes out 1920 by 1080.
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG quality, and the whole encoded image is held in
                // memory as a byte array for the message.
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                message.obj = stream.toByteArray();
                camera.mainHandler.sendMessage(message);
                return;
            }
            default: {
                // Any kind not listed above lands here and needs a KeyListener target.
                CameraController.takePicture(((KeyListener) target).controller);
                return;
            }
        }
    }
}
