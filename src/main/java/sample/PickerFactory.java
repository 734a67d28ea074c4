/*
 * Holds a Context and offers several separate helpers built on it. It builds a MediaStoreLoader
 * for the model loader registry, maps picker names to launch intents, reads and writes integers in
 * one shared preferences file, and reads the bundled sample.json asset as text. The context field
 * must be set before any method is used, because each one reads it without a null check.
 */
package sample;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.service.beltevan.cover.picker.CollectionPicker;
import com.samsung.android.service.beltevan.cover.picker.ColorPicker;
import com.samsung.android.service.beltevan.cover.picker.GalleryPicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import v0.MediaStoreLoader;
import v0.ModelLoader;
import v0.ModelLoaderFactory;
import v0.MultiModelLoaderFactory;

public final class PickerFactory implements ModelLoaderFactory {
    public Context context;

    @Override
    public ModelLoader build(MultiModelLoaderFactory factory) {
        // Each call creates a new loader over the stored context.
        return new MediaStoreLoader(this.context, 2);
    }

    public Intent createPickerIntent(String str) {
        CommonHelpers.logInfo("PickerFactory", "createPickerIntent() : " + str);
        int pickerType = -1;
        Intent intent = null;
        // The string is first mapped to a picker number, and the number then picks the activity
        // class; a string that matches no case leaves pickerType at -1, and the method returns
        // null.
        switch (str) {
            case "collection":
                pickerType = 0;
                break;
            case "camera":
                pickerType = 1;
                break;
            case "gallery":
                pickerType = 2;
                break;
            case "color":
                pickerType = 3;
                break;
            default:
                break;
        }
        switch (pickerType) {
            case 0:
                // Each built intent gets the same flag pair: setFlags replaces any existing flags,
                // then addFlags ORs in the second value.
                intent = new Intent(this.context, CollectionPicker.class);
                intent.setFlags(536870912);
                intent.addFlags(65536);
                break;
            case 2:
                intent = new Intent(this.context, GalleryPicker.class);
                intent.setFlags(536870912);
                intent.addFlags(65536);
                break;
            case 3:
                intent = new Intent(this.context, ColorPicker.class);
                intent.setFlags(536870912);
                intent.addFlags(65536);
                break;
        }
        return intent;
    }

    public int getPreferenceInt(String str, int i) {
        // Both preference methods use the "BelteVanPreference" file in mode 0, MODE_PRIVATE.
        // The default is returned when the key is absent.
        return this.context.getSharedPreferences("BelteVanPreference", 0).getInt(str, i);
    }

    public void putPreferenceInt(String str, int i) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("BelteVanPreference", 0).edit();
        edit.putInt(str, i);
        // apply updates the in-memory preferences at once and writes them to disk asynchronously,
        // so an immediate getPreferenceInt already sees the new value.
        edit.apply();
    }

    public String readSampleJson() {
        AssetManager assets = this.context.getAssets();
        StringWriter stringWriter = new StringWriter();
        // The asset is copied through a 1024-char buffer until read returns -1.
        char[] buffer = new char[1024];
        try {
            try (InputStream open = assets.open("sample.json")) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open, StandardCharsets.UTF_8));
                while (true) {
                    int read = bufferedReader.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    stringWriter.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is logged, and whatever was read so far is returned;
            // that is the empty string when the open itself fails.
            CommonHelpers.logError("SampleLoader", e.toString());
        }
        return stringWriter.toString();
    }
}
