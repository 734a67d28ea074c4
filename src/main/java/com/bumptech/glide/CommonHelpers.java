/*
 * Collects static helpers used from unrelated places: a permission-plus-app-op check, GL shader
 * compilation, scroll metrics for a RecyclerView computed from two child views, reflective calls
 * into InputMethodManager, logging under one fixed tag, and keyframe list parsing. The three
 * scroll methods share the same guard and treat the two views as the ends of a range, measured
 * either in item positions or in decorated pixel edges. parseKeyframes reads a JSON value into
 * Keyframe objects through KeyframeParser and then hands the list to linkKeyframes, which chains
 * each keyframe's end to the next one's start. Subclasses supply two abstract callbacks.
 */
package com.bumptech.glide;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import composition.AnimationComposition;
import app.animation2.Keyframe;
import keyframedata.KeyframeDataSet;
import parsing.KeyframeParser;
import parsing.ValueParser;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class CommonHelpers {
  private static final String LIVE_MESSAGE = "LiveMessage";

  /**
   * Returns 0 when the permission is granted and any app op tied to it is allowed, -1 when the
   * permission check fails or no package can be found for the calling uid, and -2 when the app op
   * is not allowed; the calling process's own pid and uid are checked.
   */
  public static int checkPermissionOp(Context context, String str) {
    int myPid = android.os.Process.myPid();
    int myUid = android.os.Process.myUid();
    String packageName = context.getPackageName();
    // checkPermission returns PackageManager.PERMISSION_DENIED (-1) when not granted, so no app op
    // is consulted in that case.
    if (context.checkPermission(str, myPid, myUid) == -1) {
      return -1;
    }
    String permissionToOp = AppOpsManager.permissionToOp(str);
    // A permission with no app op is decided by checkPermission alone.
    if (permissionToOp == null) {
      return 0;
    }
    // noteProxyOpNoThrow needs a package name; when the context has none, the first package for
    // this uid is used.
    if (packageName == null) {
      String[] packages = context.getPackageManager().getPackagesForUid(myUid);
      if (packages == null || packages.length <= 0) {
        return -1;
      }
      packageName = packages[0];
    }
    // Any mode other than AppOpsManager.MODE_ALLOWED (0), such as ignored or errored, maps to -2.
    return context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(permissionToOp, packageName) != 0 ? -2 : 0;
  }

  /**
   * Compiles source str as a shader of type i, for example GLES20.GL_VERTEX_SHADER, and returns
   * its handle, or 0 when creation or compilation fails, so callers must treat 0 as failure; a
   * current GL context is needed on the calling thread.
   */
  public static int compileShader(String str, int i) {
    int glCreateShader = GLES20.glCreateShader(i);
    if (glCreateShader == 0) {
      return 0;
    }
    GLES20.glShaderSource(glCreateShader, str);
    GLES20.glCompileShader(glCreateShader);
    int[] iArr = new int[1];
    GLES20.glGetShaderiv(glCreateShader, GLES20.GL_COMPILE_STATUS, iArr, 0);
    // A non-zero GL_COMPILE_STATUS means success; on failure the shader object is deleted so no
    // handle is left behind.
    if (iArr[0] != 0) {
      return glCreateShader;
    }
    GLES20.glDeleteShader(glCreateShader);
    return 0;
  }

  /**
   * With z false, returns the count of adapter positions from view to view2 inclusive, so
   * positions 3 and 7 give 5; with z true, returns the pixel span from view's decorated start to
   * view2's decorated end capped at the total space, so start 100, end 900 and total 600 give 600;
   * returns 0 when there are no children, no items or a null view.
   */
  public static int countItemsBetween(RecyclerView.State recyclerState, OrientationHelper orientationHelper, View view, View view2, LayoutManager layoutManager, boolean z) {
    if (layoutManager.getChildCount() == 0 || recyclerState.getItemCount() == 0 || view == null || view2 == null) {
      return 0;
    }
    if (!z) {
      return Math.abs(layoutManager.getPosition(view) - layoutManager.getPosition(view2)) + 1;
    }
    int decoratedEnd = orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view);
    return Math.min(orientationHelper.getTotalSpace(), decoratedEnd);
  }

  /**
   * The number of items outside the two views is counted before the lower position, or after the
   * higher position when z2 is set; with z false that count is the result.
   */
  public static int getScrollOffsetBetween(RecyclerView.State recyclerState, OrientationHelper orientationHelper, View view, View view2, LayoutManager layoutManager, boolean z, boolean z2) {
    if (layoutManager.getChildCount() == 0 || recyclerState.getItemCount() == 0 || view == null || view2 == null) {
      return 0;
    }
    int min = Math.min(layoutManager.getPosition(view), layoutManager.getPosition(view2));
    int max = Math.max(layoutManager.getPosition(view), layoutManager.getPosition(view2));
    // Example: 50 items and positions 12 and 16 give 50 - 16 - 1 = 33 items after with z2 true,
    // otherwise 12 before; Math.max keeps the count at zero or above.
    int max2 = z2 ? Math.max(0, (recyclerState.getItemCount() - max) - 1) : Math.max(0, min);
    if (!z) {
      return max2;
    }
    // With z true the count becomes pixels through the average item size of the range, then is
    // corrected by how far view sits before the padded start: 12 items, a 500 px span over 5 items
    // gives 100 px each, and view starting at -30 with padding start 0 adds 30, giving 1230.
    return Math.round((max2 * ((float) Math.abs(orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view)) / (Math.abs(layoutManager.getPosition(view) - layoutManager.getPosition(view2)) + 1))) + (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(view)));
  }

  /**
   * Returns the item count with z false, or the average item size of the range times the item
   * count with z true, truncated to int: 500 px over 5 items with 50 items gives 5000.
   */
  public static int getScrollExtentBetween(RecyclerView.State recyclerState, OrientationHelper orientationHelper, View view, View view2, LayoutManager layoutManager, boolean z) {
    if (layoutManager.getChildCount() == 0 || recyclerState.getItemCount() == 0 || view == null || view2 == null) {
      return 0;
    }
    if (!z) {
      return recyclerState.getItemCount();
    }
    return (int) (((float) (orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view)) / (Math.abs(layoutManager.getPosition(view) - layoutManager.getPosition(view2)) + 1)) * recyclerState.getItemCount());
  }

  public static SharedPreferences getAnalyticsPrefs(Context context) {
    // Mode 0 is Context.MODE_PRIVATE, so the preferences file is private to this app.
    return context.getSharedPreferences("SamsungAnalyticsPrefs", 0);
  }

  /**
   * Each log helper writes under the single LIVE_MESSAGE tag and puts the caller's label in
   * brackets before the text, so label Foo and text bar log "[Foo] bar".
   */
  public static void logDebug(String str, String str2) {
    Log.d(LIVE_MESSAGE, "[" + str + "] " + str2);
  }

  /**
   * Looks up isAccessoryKeyboardState on InputMethodManager by reflection and calls it on
   * inputManager; returns 0 when the method is absent or its result is not an Integer.
   */
  public static int isAccessoryKeyboardState(InputMethodManager inputManager) {
    Method findMethod = ReflectionUtils.findMethod(InputMethodManager.class, "isAccessoryKeyboardState");
    if (findMethod != null) {
      Object invokeMethod = ReflectionUtils.invokeMethod(inputManager, findMethod);
      if (invokeMethod instanceof Integer) {
        return (Integer) invokeMethod;
      }
    }
    return 0;
  }

  public static void clearHintParents(InputConnection inputConnection, EditorInfo editorInfo, View rootView) {
    if (inputConnection != null && editorInfo.hintText == null) {
      // Walks up the parent chain without acting on any parent.
      for (ViewParent parent = rootView.getParent(); parent instanceof View; parent = parent.getParent()) {
      }
    }
  }

  /**
   * Reads one property value; a string yields an empty list plus an expression warning, otherwise
   * only the object's k entry is read and every other key is skipped.
   */
  public static ArrayList parseKeyframes(JsonReader jsonReader, AnimationComposition composition, float scale, ValueParser valueParser) throws IOException {
    ArrayList arrayList = new ArrayList();
    if (jsonReader.peek() == JsonToken.STRING) {
      composition.addWarning("Lottie doesn't support expressions.");
      return arrayList;
    }
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String name = jsonReader.nextName();
      if (!name.equals("k")) {
        jsonReader.skipValue();
        continue;
      }
      // An array whose first element is a number is one static value, parsed as a single keyframe
      // with the flag false; an array of objects holds one keyframe per element, each parsed with
      // the flag true; a k value that is not an array is also a single keyframe.
      if (jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
        jsonReader.beginArray();
        if (jsonReader.peek() == JsonToken.NUMBER) {
          arrayList.add(KeyframeParser.parse(jsonReader, composition, scale, valueParser, false));
        } else {
          while (jsonReader.hasNext()) {
            arrayList.add(KeyframeParser.parse(jsonReader, composition, scale, valueParser, true));
          }
        }
        jsonReader.endArray();
        continue;
      }
      arrayList.add(KeyframeParser.parse(jsonReader, composition, scale, valueParser, false));
    }
    jsonReader.endObject();
    // Linking is skipped when no keyframe was read, as linkKeyframes needs at least one keyframe.
    if (!arrayList.isEmpty()) {
      linkKeyframes(arrayList);
    }
    return arrayList;
  }

  /**
   * Links each keyframe to the start of the next one and drops a trailing
   * keyframe that lacks a start or end value.
   */
  public static void linkKeyframes(ArrayList arrayList) {
    for (int i = 0; i < arrayList.size() - 1; i++) {
      Keyframe keyframe = (Keyframe) arrayList.get(i);
      Keyframe keyframe2 = (Keyframe) arrayList.get(i + 1);
      // Example: keyframes starting at frames 0, 10 and 25 get end frames 10 and 25, and the last
      // keeps its own end frame.
      keyframe.endFrame = keyframe2.startFrame;
      // A missing end value is taken from the next keyframe's start, and a KeyframeDataSet is
      // refreshed after its end value changes.
      if (keyframe.endValue == null && keyframe2.startValue != null) {
        keyframe.endValue = keyframe2.startValue;
        if (keyframe instanceof KeyframeDataSet) {
          ((KeyframeDataSet) keyframe).refresh();
        }
      }
    }
    Keyframe keyframe3 = (Keyframe) arrayList.get(arrayList.size() - 1);
    // A last keyframe lacking either value is dropped only when others remain, so a one-keyframe
    // list is never emptied.
    if ((keyframe3.startValue == null || keyframe3.endValue == null) && arrayList.size() > 1) {
      arrayList.remove(keyframe3);
    }
  }

  public static void logInfo(String str, String str2) {
    Log.i(LIVE_MESSAGE, "[" + str + "] " + str2);
  }

  public static void logError(String str, String str2) {
    Log.e(LIVE_MESSAGE, "[" + str + "] " + str2);
  }

  public static void logErrorWithException(String str, String str2, Exception exception) {
    // Same format as logError, with the exception's stack trace added by Log.e.
    Log.e(LIVE_MESSAGE, "[" + str + "] " + str2, exception);
  }

  public static void logVerbose(String str, String str2) {
    Log.v(LIVE_MESSAGE, "[" + str + "] " + str2);
  }

  public static void logWarning(String str, String str2) {
    Log.w(LIVE_MESSAGE, "[" + str + "] " + str2);
  }

  public abstract void applyTypeface(Typeface typeface, boolean bold);

  public abstract void onIndexChanged(int i);
}
