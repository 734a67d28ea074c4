/*
 * Builds and pushes the edge panel's two RemoteViews each time the panel updates or changes
 * visibility. updatePanelViews picks one of two layout sets from a platform version read by
 * reflection. It then sets text sizes scaled for the user's font setting and wires the header or
 * button and the list template to the same service PendingIntent. updateCocktails then binds every
 * panel instance of this provider to EdgePanelListService and pushes both views to it. The second
 * view's help element is shown or hidden from a stored preference.
 */
package com.samsung.android.service.beltevan.edgepanel;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import app.effect.EffectManager;

import sample.PickerFactory;

import app.media.FontScaleUtils;
import app.media.MediaUtils;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.cocktailbar.SemCocktailBarManager;
import com.samsung.android.cocktailbar.SemCocktailProvider;

public class EdgePanelProvider extends SemCocktailProvider {
    // Converts a size in sp (COMPLEX_UNIT_SP) to pixels.
    public static int dpToPx(float f, Context context) {
        return (int) TypedValue.applyDimension(2, f, context.getResources().getDisplayMetrics());
    }

    /**
     * Starts BelteVanService with isActivity set; it serves as both the click intent and the
     * list item template. The request code is always 0, so repeated calls address the same
     * PendingIntent.
     */
    public static PendingIntent createServicePendingIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("isActivity", true);
        intent.setAction("com.samsung.android.service.beltevan.service.START");
        intent.setComponent(new ComponentName("com.samsung.android.service.beltevan", "com.samsung.android.service.beltevan.BelteVanService"));
        intent.setFlags(335544320);
        return PendingIntent.getService(context, 0, intent, 167772160);
    }

    public final void updatePanelViews(Context context) {
        // The version field is read by reflection; the value decides which layouts are built
        // below.
        int i = (int) ClassReflectorUtils.getInt("android.os.Build$VERSION", null, "SEM_PLATFORM_INT");
        CommonHelpers.logInfo("EdgePanelProvider", "panelUpdate() : " + i + " , " + ClassReflectorUtils.getInt("android.os.Build$VERSION", null, "SEM_INT"));
        RemoteViews remoteViews;
        RemoteViews remoteViews2;
        // Below 110500 the older base and standby layouts are used, and the click intent goes on
        // edge_panel_button. Otherwise the normal and list layouts are used, and the click intent
        // goes on the header.
        if (i < 110500) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.preview_panel_base_layout);
            remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.preview_panel_plus_standby_layout);
            // The size unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value that
            // dpToPx returns. For example, 15 sp at a scaled density of 2 gives 30 px before font
            // scaling.
            remoteViews.setTextViewTextSize(R.id.empty_view, 0, FontScaleUtils.scaleForFontSize(dpToPx(15.0f, context), context));
            remoteViews2.setTextViewTextSize(R.id.edge_panel_setting, 0, FontScaleUtils.scaleForFontSize(dpToPx(15.0f, context), context));
            remoteViews2.setTextViewTextSize(R.id.edge_panel_header, 0, FontScaleUtils.scaleForFontSize(dpToPx(13.0f, context), context));
            remoteViews2.setOnClickPendingIntent(R.id.edge_panel_button, createServicePendingIntent(context));
            // List rows fill in this template, so tapping a row also starts the service.
            remoteViews.setPendingIntentTemplate(R.id.edge_panel_list, createServicePendingIntent(context));
            updateCocktails(context, remoteViews, remoteViews2);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.preview_panel_normal_base_layout);
            remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.preview_panel_plus_list_layout);
            remoteViews.setTextViewTextSize(R.id.empty_view, 0, FontScaleUtils.scaleForFontSize(dpToPx(15.0f, context), context));
            remoteViews.setTextViewTextSize(R.id.edge_panel_header, 0, FontScaleUtils.scaleForFontSize(dpToPx(13.0f, context), context));
            remoteViews2.setTextViewTextSize(R.id.error_message, 0, FontScaleUtils.scaleForFontSize(dpToPx(19.0f, context), context));
            remoteViews2.setTextViewTextSize(R.id.edge_panel_setting, 0, FontScaleUtils.scaleForFontSize(dpToPx(14.0f, context), context));
            remoteViews.setOnClickPendingIntent(R.id.edge_panel_header, createServicePendingIntent(context));
            remoteViews.setPendingIntentTemplate(R.id.edge_panel_list, createServicePendingIntent(context));
            // The preference defaults to true, so the help view gets visibility 0 unless the user
            // has stored false.
            if (!MediaUtils.getPrefBoolean(((PickerFactory) EffectManager.getInstance(context).source).context, "BelteVanPreference", "edge_panel_help_visibility", true)) {
                remoteViews2.setViewVisibility(R.id.preview_edge_help, 4);
            } else {
                remoteViews2.setViewVisibility(R.id.preview_edge_help, 0);
            }
            updateCocktails(context, remoteViews, remoteViews2);
        }
    }

    /**
     * Panel ids come from the cocktail bar manager for this provider's component. A null array
     * skips the update entirely, so nothing is sent when no panel is placed.
     */
    public final void updateCocktails(Context context, RemoteViews remoteViews, RemoteViews remoteViews2) {
        SemCocktailBarManager instance = SemCocktailBarManager.getInstance(context);
        int[] cocktailIds = instance.getCocktailIds(new ComponentName(context, EdgePanelProvider.class));
        if (cocktailIds != null) {
            for (int i : cocktailIds) {
                Intent intent = new Intent(context, EdgePanelListService.class);
                intent.putExtra("appWidgetId", i);
                // Putting the intent's own URI in its data field makes the intents differ for each
                // panel id. Without it, Intent.filterEquals would treat them as one, and the same
                // list factory could be reused across panels.
                intent.setData(Uri.parse(intent.toUri(1)));
                remoteViews.setRemoteAdapter(R.id.edge_panel_list, intent);
                remoteViews.setEmptyView(R.id.edge_panel_list, R.id.empty_view);
                // The list data is marked changed before the views are pushed, so the service is
                // asked to reload the rows.
                instance.notifyCocktailViewDataChanged(i, R.id.edge_panel_list);
                instance.updateCocktail(i, 1, 17, remoteViews, remoteViews2);
            }
        }
    }

    @Override
    public final void onCocktailDisabled(Context context) {
        CommonHelpers.logInfo("EdgePanelProvider", "onDisabled()");
        super.onCocktailDisabled(context);
    }

    @Override
    public final void onCocktailEnabled(Context context) {
        CommonHelpers.logInfo("EdgePanelProvider", "onEnabled()");
        super.onCocktailEnabled(context);
    }

    @Override
    public final void onCocktailUpdate(Context context, SemCocktailBarManager semCocktailBarManager, int[] iArr) {
        CommonHelpers.logInfo("EdgePanelProvider", "onUpdate()");
        // The views are rebuilt and sent before the superclass handles the update.
        updatePanelViews(context);
        super.onCocktailUpdate(context, semCocktailBarManager, iArr);
    }

    @Override
    public final void onCocktailVisibilityChanged(Context context, int i, int i2) {
        CommonHelpers.logInfo("EdgePanelProvider", "onVisibilityChanged() : " + i2);
        // Visibility changes rebuild the views as well, so text sizes and the help view's
        // visibility follow the current settings.
        updatePanelViews(context);
        super.onCocktailVisibilityChanged(context, i, i2);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        CommonHelpers.logInfo("EdgePanelProvider", "onReceive() : " + intent.getAction());
    }
}
