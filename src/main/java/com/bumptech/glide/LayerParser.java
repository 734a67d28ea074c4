/*
 * Mostly parses the JSON of an animation into an AnimationComposition, with a few UI helpers
 * alongside. parseComposition walks the top-level object once, gathering layers, precomposition
 * and image assets, fonts, glyphs and markers into local collections, and assigns them to the
 * composition only after the whole object is read. parseTransform and parseKeyframeProperty read
 * nested property objects, and keyframe arrays are chained with CommonHelpers.linkKeyframes. The
 * remaining static helpers add a permission row to a layout, call TextUtils and TextView methods
 * by reflection under a name chosen by SDK level, and test drawable state sets, while
 * postOnMainThread posts a DelayedCall built from this instance to the main looper.
 */
package com.bumptech.glide;

import task.DelayedCall;
import parser.AnimatableValueParser;
import app.util.CompatUtils;
import composition.AnimationComposition;
import composition.ImageAsset;
import composition.AnimationLog;
import app.animation2.Keyframe;
import androidx.collection.LongSparseArray;
import app.collections.SparseObjectArray;
import app.collection.MultiTypeHolder;
import keyframedata.KeyframeDataSet;
import font.Font;
import font.FontCharacter;
import font.Marker;
import animatable.AnimatableFloatValue;
import animatable.DefaultTransform;
import animatable.Transform;
import shape.ShapeGroup;
import layer.Layer;
import parsing.KeyframeParser;
import parsing.ValueFactory;
import com.airbnb.lottie.utils.Utils;
import permission.PermissionGroups;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import com.airbnb.lottie.parser.PathParser;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class LayerParser {
  /**
   * Inflates one row view, fills its icon and label from the permission group of the permission
   * named str, and appends it to linearLayout at wrap-content size; the group is the one
   * PermissionGroups.permissionGroups maps str to when that name is non-empty, else the
   * permission's own group, and any lookup failure is logged and leaves the icon or label null
   * instead of throwing.
   */
  public static void addPermissionRow(Context context, LinearLayout linearLayout, String str) {
    Drawable defaultPermissionGroupIcon;
    String permissionLabel = null;
    View viewInflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131427429, null);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(-2, -2);
    ImageView imageView = (ImageView) viewInflate.findViewById(2131231062);
    TextView textView = (TextView) viewInflate.findViewById(2131231157);
    try {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager != null) {
        PermissionInfo permissionInfo =
            packageManager.getPermissionInfo(str, 4096);
        String str2 = (String) PermissionGroups.permissionGroups.get(str);
        PermissionGroupInfo permissionGroupInfo =
            packageManager.getPermissionGroupInfo(
                TextUtils.isEmpty(str2) ? permissionInfo.group : str2, 4096);
        defaultPermissionGroupIcon = context.getResources().getDrawable(permissionGroupInfo.icon, null);
      } else {
        defaultPermissionGroupIcon = null;
      }
    } catch (PackageManager.NameNotFoundException e) {
      CommonHelpers.logError("SmartClipPermissionsUtils", e.toString());
      defaultPermissionGroupIcon = null;
    } catch (Exception e2) {
      CommonHelpers.logError("SmartClipPermissionsUtils", e2.toString());
      defaultPermissionGroupIcon = null;
    }
    imageView.setImageDrawable(defaultPermissionGroupIcon);
    // The label lookup repeats the group resolution in its own try block, so a failure here does
    // not undo an icon already set, and an icon failure does not stop the label.
    try {
      PackageManager packageManager2 = context.getPackageManager();
      if (packageManager2 != null) {
        PermissionInfo permissionInfo2 = packageManager2.getPermissionInfo(str, 4096);
        String str3 = (String) PermissionGroups.permissionGroups.get(str);
        PermissionGroupInfo permissionGroupInfo2 =
            packageManager2.getPermissionGroupInfo(
                TextUtils.isEmpty(str3) ? permissionInfo2.group : str3, 4096);
        permissionLabel = context.getResources().getString(permissionGroupInfo2.labelRes);
      }
    } catch (PackageManager.NameNotFoundException e3) {
      CommonHelpers.logError("SmartClipPermissionsUtils", e3.toString());
    } catch (Exception e4) {
      CommonHelpers.logError("SmartClipPermissionsUtils", e4.toString());
    }
    textView.setText(permissionLabel);
    linearLayout.addView(viewInflate, layoutParams);
  }

  /**
   * Throws IllegalArgumentException for negative values; zero passes.
   */
  public static void checkNonNegative(int i) {
    if (i < 0) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Calls semGetPrefixCharForSpan on TextUtils by reflection, found on SDK 29 and above through
   * findHiddenMethod under a hidden_-prefixed name and below that by its plain name; returns an
   * empty array when no method is found and null when the call does not yield a char array.
   */
  public static char[] getPrefixCharForSpan(TextPaint textPaint, String text, char[] cArr) {
    Method methodFindHiddenMethod;
    if (Build.VERSION.SDK_INT >= 29) {
      methodFindHiddenMethod = ReflectionUtils.findHiddenMethod(TextUtils.class, "hidden_semGetPrefixCharForSpan", TextPaint.class, CharSequence.class, char[].class);
    } else {
      methodFindHiddenMethod = ReflectionUtils.findMethod(TextUtils.class, "semGetPrefixCharForSpan", TextPaint.class, CharSequence.class, char[].class);
    }
    if (methodFindHiddenMethod == null) {
      return new char[0];
    }
    // The receiver is null because the method is invoked as a static method of TextUtils.
    Object objInvokeMethod = ReflectionUtils.invokeMethod(null, methodFindHiddenMethod, textPaint, text, cArr);
    if (objInvokeMethod instanceof char[]) {
      return (char[]) objInvokeMethod;
    }
    return null;
  }

  /**
   * Uses the same SDK-dependent lookup for the two-argument button-shape setter on TextView and
   * does nothing when no method is found.
   */
  public static void setButtonShape(Button button, boolean z, int i) {
    Method methodFindHiddenMethod;
    if (Build.VERSION.SDK_INT >= 29) {
      methodFindHiddenMethod = ReflectionUtils.findHiddenMethod(TextView.class, "hidden_semSetButtonShapeEnabled", Boolean.TYPE, Integer.TYPE);
    } else {
      methodFindHiddenMethod = ReflectionUtils.findMethod(TextView.class, "semSetButtonShapeEnabled", Boolean.TYPE, Integer.TYPE);
    }
    if (methodFindHiddenMethod != null) {
      ReflectionUtils.invokeMethod(button, methodFindHiddenMethod, Boolean.valueOf(z), Integer.valueOf(i));
    }
  }

  /**
   * One-argument form of setButtonShape, also a no-op when no method is found.
   */
  public static void setButtonShapeEnabled(TextView textView, boolean z) {
    Method methodFindHiddenMethod;
    if (Build.VERSION.SDK_INT >= 29) {
      methodFindHiddenMethod = ReflectionUtils.findHiddenMethod(TextView.class, "hidden_semSetButtonShapeEnabled", Boolean.TYPE);
    } else {
      methodFindHiddenMethod = ReflectionUtils.findMethod(TextView.class, "semSetButtonShapeEnabled", Boolean.TYPE);
    }
    if (methodFindHiddenMethod != null) {
      ReflectionUtils.invokeMethod(textView, methodFindHiddenMethod, Boolean.valueOf(z));
    }
  }

  /** Returns true when the states hold the enabled state and one of focused, pressed or hovered. */
  public static boolean isEnabledAndActive(int[] iArr) {
    boolean z = false;
    boolean z2 = false;
    boolean z3 = false;
    // Example: {state_enabled, state_pressed} gives true, while {state_pressed} alone gives false
    // because the enabled state is required; order and repeats do not matter.
    for (int i : iArr) {
      if (i == android.R.attr.state_enabled) {
        z2 = true;
      } else if (i == android.R.attr.state_focused || i == android.R.attr.state_pressed || i == android.R.attr.state_hovered) {
        z3 = true;
      }
    }
    if (z2 && z3) {
      return true;
    }
    return z;
  }

  /**
   * Reads the whole top-level composition object and skips unknown keys; values missing from the
   * JSON keep their defaults of 0, so a file without w and h gets empty bounds.
   */
  public static AnimationComposition parseComposition(JsonReader jsonReader) throws IOException {
    float fD = Utils.dpScale();
    LongSparseArray longSparseArray = new LongSparseArray();
    ArrayList arrayList = new ArrayList();
    HashMap map = new HashMap();
    HashMap map2 = new HashMap();
    HashMap map3 = new HashMap();
    ArrayList arrayList4 = new ArrayList();
    SparseObjectArray sparseArray = new SparseObjectArray();
    AnimationComposition animationComposition = new AnimationComposition();
    jsonReader.beginObject();
    int i3 = 0;
    float f7 = 0.0f;
    float f8 = 0.0f;
    int i2 = 0;
    float f9 = 0.0f;
    while (jsonReader.hasNext()) {
      String strNextName = jsonReader.nextName();
      switch (strNextName) {
        case "w":
          i2 = jsonReader.nextInt();
          break;
        case "h":
          i3 = jsonReader.nextInt();
          break;
        case "ip":
          f7 = (float) jsonReader.nextDouble();
          break;
        case "op":
          // The end frame is stored 0.01 below the given op value, so op 60 becomes 59.99.
          f8 = ((float) jsonReader.nextDouble()) - 0.01f;
          break;
        case "fr":
          f9 = (float) jsonReader.nextDouble();
          break;
        case "v":
          // The version must have at least three dot-separated integer parts or parsing throws;
          // anything below 4.4.0 adds a warning, so 4.3.9 warns because its minor part 3 is below
          // 4, while 4.4.0 and 5.0.0 do not.
          String[] strArrSplit = jsonReader.nextString().split("\\.");
          int i4 = Integer.parseInt(strArrSplit[0]);
          int i5 = Integer.parseInt(strArrSplit[1]);
          int i6 = Integer.parseInt(strArrSplit[2]);
          if (i4 < 4 || (i4 <= 4 && (i5 < 4 || (i5 <= 4 && i6 < 0)))) {
            animationComposition.addWarning("Lottie only supports bodymovin >= 4.4.0");
          }
          break;
        case "layers":
          jsonReader.beginArray();
          int i7 = 0;
          while (jsonReader.hasNext()) {
            Layer layer = ReflectionUtils.parseLayer(jsonReader, animationComposition);
            // Layers of type 3 are counted; once more than four have been seen, the warning is
            // logged again after each later layer in the array.
            if (layer.layerType == 3) {
              i7++;
            }
            arrayList.add(layer);
            // layerMap indexes the same Layer objects by id, so a repeated id replaces the earlier
            // map entry while both layers stay in the list.
            longSparseArray.put(layer.id, layer);
            if (i7 > 4) {
              AnimationLog.warning("You have " + i7 + " images. Lottie should primarily be used with shapes. If you are using Adobe Illustrator, convert the Illustrator layers to shape layers.");
            }
          }
          jsonReader.endArray();
          break;
        case "assets":
          jsonReader.beginArray();
          while (jsonReader.hasNext()) {
            ArrayList arrayList2 = new ArrayList();
            LongSparseArray longSparseArray2 = new LongSparseArray();
            jsonReader.beginObject();
            String strNextString = null;
            String strNextString2 = null;
            while (jsonReader.hasNext()) {
              String strNextName2 = jsonReader.nextName();
              switch (strNextName2) {
                case "id":
                  strNextString = jsonReader.nextString();
                  break;
                case "layers":
                  jsonReader.beginArray();
                  while (jsonReader.hasNext()) {
                    Layer layer2 = ReflectionUtils.parseLayer(jsonReader, animationComposition);
                    longSparseArray2.put(layer2.id, layer2);
                    arrayList2.add(layer2);
                  }
                  jsonReader.endArray();
                  break;
                case "p":
                  strNextString2 = jsonReader.nextString();
                  break;
                case "u":
                  // u, w and h are read and discarded.
                  jsonReader.nextString();
                  break;
                case "w":
                  jsonReader.nextInt();
                  break;
                case "h":
                  jsonReader.nextInt();
                  break;
                default:
                  jsonReader.skipValue();
                  break;
              }
            }
            jsonReader.endObject();
            // An asset with a p entry becomes an ImageAsset keyed by its id; any other asset is a
            // precomposition whose layer list is keyed by id, and a repeated id overwrites the
            // earlier entry.
            if (strNextString2 != null) {
              map2.put(strNextString, new ImageAsset(strNextString, strNextString2));
            } else {
              map.put(strNextString, arrayList2);
            }
          }
          jsonReader.endArray();
          break;
        case "fonts":
          jsonReader.beginObject();
          while (jsonReader.hasNext()) {
            String strNextName3 = jsonReader.nextName();
            if (!strNextName3.equals("list")) {
              jsonReader.skipValue();
            } else {
              jsonReader.beginArray();
              while (jsonReader.hasNext()) {
                jsonReader.beginObject();
                String strNextString3 = null;
                String strNextString4 = null;
                String strNextString5 = null;
                while (jsonReader.hasNext()) {
                  String strNextName4 = jsonReader.nextName();
                  switch (strNextName4) {
                    case "fName":
                      strNextString4 = jsonReader.nextString();
                      break;
                    case "fFamily":
                      strNextString3 = jsonReader.nextString();
                      break;
                    case "ascent":
                      jsonReader.nextDouble();
                      break;
                    case "fStyle":
                      strNextString5 = jsonReader.nextString();
                      break;
                    default:
                      jsonReader.skipValue();
                      break;
                  }
                }
                jsonReader.endObject();
                // Fonts are keyed by fName, so a later font with the same fName replaces the
                // earlier one.
                map3.put(strNextString4, new Font(strNextString3, strNextString4, strNextString5));
              }
              jsonReader.endArray();
            }
          }
          jsonReader.endObject();
          break;
        case "chars":
          jsonReader.beginArray();
          while (jsonReader.hasNext()) {
            ArrayList arrayList3 = new ArrayList();
            jsonReader.beginObject();
            char cCharAt = 0;
            String strNextString6 = null;
            String strNextString7 = null;
            double dNextDouble = 0.0d;
            while (jsonReader.hasNext()) {
              String strNextName5 = jsonReader.nextName();
              switch (strNextName5) {
                case "style":
                  strNextString7 = jsonReader.nextString();
                  break;
                case "w":
                  dNextDouble = jsonReader.nextDouble();
                  break;
                case "size":
                  jsonReader.nextDouble();
                  break;
                case "fFamily":
                  strNextString6 = jsonReader.nextString();
                  break;
                case "ch":
                  // Only the first char of ch is kept, and an empty string throws
                  // StringIndexOutOfBoundsException.
                  cCharAt = jsonReader.nextString().charAt(0);
                  break;
                case "data":
                  jsonReader.beginObject();
                  while (jsonReader.hasNext()) {
                    if ("shapes".equals(jsonReader.nextName())) {
                      jsonReader.beginArray();
                      while (jsonReader.hasNext()) {
                        // Each item under data.shapes must be a ShapeGroup for the cast to
                        // succeed.
                        arrayList3.add((ShapeGroup) CompatUtils.parseShapeItem(jsonReader, animationComposition));
                      }
                      jsonReader.endArray();
                    } else {
                      jsonReader.skipValue();
                    }
                  }
                  jsonReader.endObject();
                  break;
                default:
                  jsonReader.skipValue();
                  break;
              }
            }
            jsonReader.endObject();
            FontCharacter character = new FontCharacter(arrayList3, cCharAt, dNextDouble, strNextString7, strNextString6);
            // Glyphs are stored under FontCharacter.hashCode(), so two glyphs with equal hash
            // codes share one slot and the later one wins.
            sparseArray.put(character.hashCode(), character);
          }
          jsonReader.endArray();
          break;
        case "markers":
          jsonReader.beginArray();
          while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            float f11 = 0.0f;
            String strNextString8 = null;
            float f12 = 0.0f;
            while (jsonReader.hasNext()) {
              String strNextName6 = jsonReader.nextName();
              switch (strNextName6) {
                case "dr":
                  f12 = (float) jsonReader.nextDouble();
                  break;
                case "cm":
                  strNextString8 = jsonReader.nextString();
                  break;
                case "tm":
                  f11 = (float) jsonReader.nextDouble();
                  break;
                default:
                  jsonReader.skipValue();
                  break;
              }
            }
            jsonReader.endObject();
            // Each marker is built from cm, tm and dr, with null or 0 for any absent key.
            arrayList4.add(new Marker(strNextString8, f11, f12));
          }
          jsonReader.endArray();
          break;
        default:
          jsonReader.skipValue();
          break;
      }
    }
    jsonReader.endObject();
    // Width and height are scaled by the dp scale and truncated: w 100 at scale 2.5 gives a right
    // edge of 250, and w 101 at scale 1.5 gives 151.
    animationComposition.bounds = new Rect(0, 0, (int) (i2 * fD), (int) (i3 * fD));
    animationComposition.startFrame = f7;
    animationComposition.endFrame = f8;
    animationComposition.frameRate = f9;
    animationComposition.layers = arrayList;
    animationComposition.layerMap = longSparseArray;
    animationComposition.precomps = map;
    animationComposition.images = map2;
    animationComposition.characters = sparseArray;
    animationComposition.fonts = map3;
    animationComposition.markers = arrayList4;
    return animationComposition;
  }

  /**
   * An array is read as animated keyframes, each wrapped in a KeyframeDataSet with the composition
   * and linked afterwards, with the flag passed to KeyframeParser true when the element is an
   * object; any other value is read by PathParser as one static keyframe; the list is returned in
   * a MultiTypeHolder tagged 16.
   */
  public static MultiTypeHolder parseKeyframeProperty(JsonReader jsonReader, AnimationComposition animationComposition) throws IOException {
    ArrayList arrayList = new ArrayList();
    if (jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
      jsonReader.beginArray();
      while (jsonReader.hasNext()) {
        KeyframeDataSet dataSet = new KeyframeDataSet(animationComposition, KeyframeParser.parse(jsonReader, animationComposition, Utils.dpScale(), ValueFactory.INSTANCE, jsonReader.peek() == JsonToken.BEGIN_OBJECT));
        arrayList.add(dataSet);
      }
      jsonReader.endArray();
      if (!arrayList.isEmpty()) {
        CommonHelpers.linkKeyframes(arrayList);
      }
    } else {
      arrayList.add(new Keyframe(PathParser.INSTANCE.parse(jsonReader, Utils.dpScale())));
    }
    return new MultiTypeHolder(16, arrayList);
  }

  /**
   * String x or y values are skipped and produce one expression warning after the object is read;
   * a k entry takes priority, so its keyframe holder is returned and any x and y values are
   * dropped, and without k a DefaultTransform is built from x and y, either of which may be null
   * when absent or skipped.
   */
  public static Transform parseTransform(JsonReader jsonReader, AnimationComposition animationComposition) throws IOException {
    jsonReader.beginObject();
    MultiTypeHolder multiTypeHolder = null;
    AnimatableFloatValue animatableValueParser = null;
    AnimatableFloatValue animatableValueParser2 = null;
    boolean z = false;
    while (jsonReader.peek() != JsonToken.END_OBJECT) {
      String strNextName = jsonReader.nextName();
      switch (strNextName) {
        case "x":
          if (jsonReader.peek() == JsonToken.STRING) {
            jsonReader.skipValue();
            z = true;
            break;
          } else {
            animatableValueParser = AnimatableValueParser.parseFloat(jsonReader, animationComposition, true);
            break;
          }
        case "y":
          if (jsonReader.peek() == JsonToken.STRING) {
            jsonReader.skipValue();
            z = true;
            break;
          } else {
            animatableValueParser2 = AnimatableValueParser.parseFloat(jsonReader, animationComposition, true);
            break;
          }
        case "k":
          multiTypeHolder = parseKeyframeProperty(jsonReader, animationComposition);
          break;
        default:
          jsonReader.skipValue();
          break;
      }
    }
    jsonReader.endObject();
    if (z) {
      animationComposition.addWarning("Lottie doesn't support expressions.");
    }
    if (multiTypeHolder != null) {
      return multiTypeHolder;
    }
    return new DefaultTransform(animatableValueParser, animatableValueParser2);
  }

  public void postOnMainThread(int i) {
    // Each call creates a Handler on the main looper and posts a DelayedCall carrying i, the
    // constant 1 and this instance, so it runs later on the main thread rather than within this
    // call.
    new Handler(Looper.getMainLooper()).post(new DelayedCall(i, 1, this));
  }

  public abstract void onProgressChanged(int i);

  public abstract void onTypefaceSet(Typeface typeface);
}
