/*
 * Builds a two-tab panel, Hearts and Snow, of numeric text fields for tuning particle effects, and
 * moves values between those fields and a shared EffectCustomizeData object. Picking a group in a
 * tab's spinner copies that group's stored values into the fields. getCustomizeData reads the
 * fields of the tab now showing back into the arrays at the selected group index, and swaps
 * out-of-range or unparsable text for a default. Each field's text watcher only shows a range
 * toast and never changes what was typed. initEffectCustomizeView must run once the child views
 * exist, and button clicks are forwarded to the registered listener.
 */
package com.samsung.android.service.beltevan.EffectCustomizePanel;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.Utils;

public class EffectCustomizeView extends FrameLayout {
    private static final String TAG = EffectCustomizeView.class.getSimpleName();

    /**
     * Warns about out-of-range input as the user types, using inclusive bounds fixed when the
     * watcher is built; one instance is attached to each field.
     */
    private class ExceedCheckableTextWatcher implements TextWatcher {
        private float min, max;
        ExceedCheckableTextWatcher(float min, float max) {
            this.min = min;
            this.max = max;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text that cannot be parsed, including an empty field, throws in Float.valueOf and
            // leaves value at 0.0, so clearing a field is checked as 0. With bounds 1.0 to 10.0
            // that shows the toast, while with bounds 0.0 to 10.0 it does not.
            float value = 0.0f;
            try {
                value = Float.valueOf(s.toString());
            } catch (Exception e) {
            }
            // Bounds are inclusive: with 0.0 to 10.0, typing "10" is silent and "10.5" shows "set
            // value range [0.0 ~ 10.0]". The text itself is left as typed.
            if (value < min || value > max) {
                Utils.showToastMessage(mContext, "set value range [" + min + " ~ " + max + "]", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Both tab set buttons call onSetButtonClick, so the listener cannot tell which tab was used;
     * getCustomizeData works that out from the current tab instead.
     */
    public interface EffectCustomizeViewEventListener {
        void onSetButtonClick();
        void onSaveStrokeButtonClick();
        void onLoadStrokeButtonClick();
    }

    private Context mContext;
    /**
     * These indices follow the order in which initTab adds the tabs, Hearts first and Snow second,
     * and getCustomizeData compares them with TabHost.getCurrentTab.
     */
    private final int HEART_TAB_INDEX = 0;
    private final int SNOW_TAB_INDEX = 1;
    private Button mHeartSetButton;
    private Button mSnowSetButton;
    private Button mSaveStrokeButton;
    private Button mLoadStrokeButton;
    private EditText heartCountValue, heartVelocityValue, heartSizeValue, heartGravityValue;
    private EditText heartSizeVarianceValue;
    private Spinner mHeartsGroupSpinner;
    private EffectCustomizeViewEventListener mListener;
    private EditText heartTextureOneValue, heartTextureTwoValue, heartTextureThreeValue;
    private EffectCustomizeData mEffectCustomizeData;
    private EditText snowCountValue;
    private EditText snowVelocityValue;
    private EditText snowSizeValue;
    private EditText snowSizeVarianceValue;
    private EditText snowGravityValue;
    private EditText snowTextureOneValue;
    private EditText snowTextureTwoValue;
    private EditText snowTextureThreeValue;
    private EditText snowTextureFourValue;
    private EditText snowSpeedValue;
    private EditText snowSpeedVarianceValue;
    private Spinner mSnowGroupSpinner;
    private static final float HEART_COUNT_MIN = 1.0f;
    private static final float HEART_COUNT_MAX = 10.0f;
    private static final float HEART_VELOCITY_MIN = 0.0f;
    private static final float HEART_VELOCITY_MAX  = 100.0f;
    /**
     * Both defaults are 1.0. They serve as the initial text of every heart field and as fallbacks
     * when getCustomizeData finds heart text it cannot use.
     */
    private float mHeartDefaultCount = HEART_COUNT_MIN;
    private float mHeartDefaultVelocity = HEART_COUNT_MIN;
    private EditText snowRgbTimeValue;
    private EditText snowOpacityTimeValue;

    /**
     * Only the reference is stored, so later getCustomizeData calls write into this same object.
     * The fields are not refreshed here; they change only when a spinner selection loads a group.
     */
    public void setCustomData(EffectCustomizeData customData) {
        mEffectCustomizeData = customData;
    }


    public EffectCustomizeView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public EffectCustomizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public EffectCustomizeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public EffectCustomizeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public void setEffectCustomizeViewEventListener(EffectCustomizeViewEventListener listener) {
        mListener = listener;
    }

    /**
     * Looks up children by id, so it must run after the panel's layout has been inflated into this
     * view. Each call attaches new click listeners and another text watcher to every field, so
     * calling it twice would show each range toast twice.
     */
    public void initEffectCustomizeView() {
        mHeartSetButton = (Button) findViewById(R.id.heart_set_button);
        mHeartSetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when a listener is registered, and only after the
                // listener has run.
                if (mListener != null) {
                    mListener.onSetButtonClick();
                    // getFocusedChild returns the direct child that holds or contains focus. Its
                    // window token is enough to close the soft keyboard opened for any field
                    // inside it.
                    View view =  EffectCustomizeView.this.getFocusedChild();

                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });
        // Behaves exactly like the heart set button, including the same listener callback.
        mSnowSetButton = (Button) findViewById(R.id.snow_set_button);
        mSnowSetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSetButtonClick();
                    View view =  EffectCustomizeView.this.getFocusedChild();

                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });

        // The save and load buttons only forward the click and do not read or change any field.
        mSaveStrokeButton = (Button) findViewById(R.id.save_stroke);
        mSaveStrokeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSaveStrokeButtonClick();
                }
            }
        });

        mLoadStrokeButton = (Button) findViewById(R.id.load_stroke);
        mLoadStrokeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLoadStrokeButtonClick();
                }
            }
        });

        initTab();

        initHeartView();

        initSnowView();

    }

    /**
     * setup() must come before addTab when the TabHost is found by id rather than hosted by a
     * TabActivity. Each tab's content is an existing child layout, tab1 for Hearts and tab2 for
     * Snow.
     */
    private void initTab() {
        TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
        tabHost.setup();
        TabHost.TabSpec tab = tabHost.newTabSpec("Hearts");
        tab.setContent(R.id.tab1);
        tab.setIndicator("Hearts");
        tabHost.addTab(tab);

        tab = tabHost.newTabSpec("Snow");
        tab.setContent(R.id.tab2);
        tab.setIndicator("Snow");
        tabHost.addTab(tab);
    }

    /**
     * Each field gets its default text before its watcher is attached, so filling in the defaults
     * never triggers a range toast.
     */
    private void initSnowView() {

        snowCountValue = (EditText) findViewById(R.id.snow_count_picker);
        snowCountValue.setText("1.0");
        snowCountValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 10.0f));
        snowVelocityValue = (EditText) findViewById(R.id.snow_velocity_picker);
        snowVelocityValue.setText("0.0");
        snowVelocityValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 100.0f));
        snowSizeValue = (EditText) findViewById(R.id.snow_size_picker);
        snowSizeValue.setText("1.0");
        snowSizeValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 100.0f));
        snowSizeVarianceValue = (EditText) findViewById(R.id.snow_size_variance_picker);
        snowSizeVarianceValue.setText("0.0");
        snowSizeVarianceValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 100.0f));
        snowGravityValue = (EditText) findViewById(R.id.snow_gravity_picker);
        snowGravityValue.setText("0.0");
        // Gravity is the only snow field whose accepted range includes negative values, from -100
        // to 100.
        snowGravityValue.addTextChangedListener(new ExceedCheckableTextWatcher(-100.0f, 100.0f));

        snowTextureOneValue = (EditText) findViewById(R.id.snow_texture_one);
        // Texture one starts at 10.0 and the other three at 0.0, which adds up to the total of 10
        // that getCustomizeData requires for the snow ratios.
        snowTextureOneValue.setText("10.0");
        snowTextureOneValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 10.0f));
        snowTextureTwoValue = (EditText) findViewById(R.id.snow_texture_two);
        snowTextureTwoValue.setText("0.0");
        snowTextureTwoValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 10.0f));
        snowTextureThreeValue = (EditText) findViewById(R.id.snow_texture_three);
        snowTextureThreeValue.setText("0.0");
        snowTextureThreeValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 10.0f));
        snowTextureFourValue = (EditText) findViewById(R.id.snow_texture_four);
        snowTextureFourValue.setText("0.0");
        snowTextureFourValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 10.0f));

        snowSpeedValue = (EditText) findViewById(R.id.snow_speed_edit);
        snowSpeedValue.setText("0.0");
        snowSpeedValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 100.0f));
        snowSpeedVarianceValue = (EditText)findViewById(R.id.snow_speed_variance_edit);
        snowSpeedVarianceValue.setText("0.0");
        snowSpeedVarianceValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 100.0f));
        snowRgbTimeValue = (EditText)findViewById(R.id.snow_rgb_time_edit);
        snowRgbTimeValue.setText("1.0");
        // The watcher here warns below 1.0, but getCustomizeData accepts anything from 0.0 to 10.0
        // for this field.
        snowRgbTimeValue.addTextChangedListener(new ExceedCheckableTextWatcher(1.0f, 10.0f));
        snowOpacityTimeValue = (EditText)findViewById(R.id.snow_opacity_flicker_time_edit);
        snowOpacityTimeValue.setText("1.0");
        snowOpacityTimeValue.addTextChangedListener(new ExceedCheckableTextWatcher(1.0f, 100.0f));


        mSnowGroupSpinner = (Spinner) findViewById(R.id.snow_group_spinner);
        mSnowGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is used directly as the index into the snow arrays of
                // EffectCustomizeData, so every array must have at least as many entries as the
                // spinner has items.
                loadSnowGroupDate(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    /**
     * With no data set, this only creates an empty EffectCustomizeData and leaves the fields
     * showing their current text. Otherwise it copies each value of the chosen group into its
     * field, and each setText runs that field's watcher, so a stored value outside a field's range
     * shows a toast.
     */
    private void loadSnowGroupDate(int selectedItemPosition) {
        if (mEffectCustomizeData == null) {
            mEffectCustomizeData = new EffectCustomizeData();
        } else {
            snowCountValue.setText("" + mEffectCustomizeData.snowCount[selectedItemPosition]);
            snowVelocityValue.setText("" + mEffectCustomizeData.snowSwayFactor[selectedItemPosition]);
            snowSizeValue.setText("" + mEffectCustomizeData.snowSize[selectedItemPosition]);
            snowSizeVarianceValue.setText("" + mEffectCustomizeData.snowSizeVariance[selectedItemPosition]);
            snowGravityValue.setText("" + mEffectCustomizeData.snowGravity[selectedItemPosition]);
            snowTextureOneValue.setText("" + mEffectCustomizeData.snowRatioOne[selectedItemPosition]);
            snowTextureTwoValue.setText("" + mEffectCustomizeData.snowRatioTwo[selectedItemPosition]);
            snowTextureThreeValue.setText("" + mEffectCustomizeData.snowRatioThree[selectedItemPosition]);
            snowTextureFourValue.setText("" + mEffectCustomizeData.snowRatioFour[selectedItemPosition]);
            snowSpeedValue.setText("" + mEffectCustomizeData.snowSpeed[selectedItemPosition]);
            snowSpeedVarianceValue.setText("" + mEffectCustomizeData.snowSpeedVariance[selectedItemPosition]);
            // snowRgbTime is a single value rather than a per-group array, so every snow group
            // shows the same RGB time.
            snowRgbTimeValue.setText(""+mEffectCustomizeData.snowRgbTime);
            snowOpacityTimeValue.setText(""+mEffectCustomizeData.snowOpacityTime[selectedItemPosition]);
        }
    }

    private void initHeartView() {
        heartCountValue = (EditText) findViewById(R.id.heart_count_picker);
        // Every heart field starts as "1.0" because both default fields hold 1.0, including the
        // gravity and texture fields.
        heartCountValue.setText("" + mHeartDefaultCount);
        heartCountValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 10.0f));
        heartVelocityValue = (EditText) findViewById(R.id.heart_velocity_picker);
        heartVelocityValue.setText("" + mHeartDefaultVelocity);
        heartVelocityValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 100.0f));
        heartSizeValue = (EditText) findViewById(R.id.heart_size_picker);
        heartSizeValue.setText("" + mHeartDefaultVelocity);
        heartSizeValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 100.0f));
        heartSizeVarianceValue = (EditText) findViewById(R.id.heart_size_variance_picker);
        heartSizeVarianceValue.setText("" + mHeartDefaultVelocity);
        heartSizeVarianceValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 100.0f));
        heartGravityValue = (EditText) findViewById(R.id.heart_gravity_picker);
        heartGravityValue.setText("" + mHeartDefaultVelocity);
        // Heart gravity, like snow gravity, accepts -100 to 100.
        heartGravityValue.addTextChangedListener(new ExceedCheckableTextWatcher(-100.0f, 100.0f));

        heartTextureOneValue = (EditText) findViewById(R.id.heart_texture_one);
        heartTextureOneValue.setText("" + mHeartDefaultVelocity);
        // With all three heart textures starting at 1.0 their sum is 3.0, so saving without
        // editing them makes getCustomizeData reset the heart ratios to 10, 0, 0.
        heartTextureOneValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 10.0f));
        heartTextureTwoValue = (EditText) findViewById(R.id.heart_texture_two);
        heartTextureTwoValue.setText("" + mHeartDefaultVelocity);
        heartTextureTwoValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 10.0f));
        heartTextureThreeValue = (EditText) findViewById(R.id.heart_texture_three);
        heartTextureThreeValue.setText("" + mHeartDefaultVelocity);
        heartTextureThreeValue.addTextChangedListener(new ExceedCheckableTextWatcher(0.0f, 10.0f));

        mHeartsGroupSpinner = (Spinner) findViewById(R.id.hearts_group_spinner);
        mHeartsGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the heart arrays of EffectCustomizeData directly, so those
                // arrays must be at least as long as the spinner's item list.
                loadHeartGroupDate(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each plus or minus button changes its field by exactly 1.0. Text that cannot be parsed
        // makes the click do nothing, leaving the field unchanged.
        Button countPlusButton = (Button) findViewById(R.id.heart_count_plus_button);
        countPlusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float number;
                try {
                    number = Float.parseFloat(heartCountValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // No clamping happens here. Pressing plus on "10.0" writes "11.0", and the setText
                // runs the field's watcher, which shows the 0.0 to 10.0 toast.
                number += 1.0f;
                heartCountValue.setText("" + number);
            }
        });

        Button countMinusButton = (Button) findViewById(R.id.heart_count_minus_button);
        countMinusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float number;
                try {
                    number = Float.parseFloat(heartCountValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Going below zero is allowed here: "0.0" becomes "-1.0", and the watcher only
                // warns.
                number -= 1.0f;
                heartCountValue.setText("" + number);
            }
        });

        Button velocityPlusButton = (Button) findViewById(R.id.heart_velocity_plus_button);
        velocityPlusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float number;
                try {
                    number = Float.parseFloat(heartVelocityValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                number += 1.0f;
                heartVelocityValue.setText("" + number);
            }
        });

        Button velocityMinusButton = (Button) findViewById(R.id.heart_velocity_minus_button);
        velocityMinusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float number;
                try {
                    number = Float.parseFloat(heartVelocityValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                number -= 1.0f;
                // The result is written back through string concatenation, so it always shows a
                // decimal point, such as "5.0".
                heartVelocityValue.setText("" + number);
            }
        });

        Button sizePlusButton = (Button) findViewById(R.id.heart_size_plus_button);
        sizePlusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float number;
                try {
                    number = Float.parseFloat(heartSizeValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                number += 1.0f;
                heartSizeValue.setText("" + number);
            }
        });

        Button sizeMinusButton = (Button) findViewById(R.id.heart_size_minus_button);
        sizeMinusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float number;
                try {
                    number = Float.parseFloat(heartSizeValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                number -= 1.0f;
                heartSizeValue.setText("" + number);
            }
        });

        Button sizeVariancePlusButton = (Button) findViewById(R.id.heart_size_variance_plus_button);
        sizeVariancePlusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float number;
                try {
                    number = Float.parseFloat(heartSizeVarianceValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                number += 1.0f;
                heartSizeVarianceValue.setText("" + number);
            }
        });

        Button sizeVarianceMinusButton = (Button) findViewById(R.id.heart_size_variance_minus_button);
        sizeVarianceMinusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float number;
                try {
                    number = Float.parseFloat(heartSizeVarianceValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                number -= 1.0f;
                heartSizeVarianceValue.setText("" + number);
            }
        });

        Button gravityPlusButton = (Button) findViewById(R.id.heart_gravity_plus_button);
        gravityPlusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float number;
                try {
                    number = Float.parseFloat(heartGravityValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                number += 1.0f;
                heartGravityValue.setText("" + number);
            }
        });

        Button gravityMinusButton = (Button) findViewById(R.id.heart_gravity_minus_button);
        gravityMinusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float number;
                try {
                    number = Float.parseFloat(heartGravityValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                number -= 1.0f;
                heartGravityValue.setText("" + number);
            }
        });
    }

    /**
     * Mirrors loadSnowGroupDate for the heart fields. It needs the heart arrays to hold an entry
     * at position, and it leaves the fields untouched when no data object has been set yet.
     */
    private void loadHeartGroupDate(int position) {
        if (mEffectCustomizeData == null) {
            mEffectCustomizeData = new EffectCustomizeData();
        } else {
            heartCountValue.setText("" + mEffectCustomizeData.heartCount[position]);
            heartVelocityValue.setText("" + mEffectCustomizeData.heartSwayFactor[position]);
            heartSizeValue.setText("" + mEffectCustomizeData.heartSize[position]);
            heartSizeVarianceValue.setText("" + mEffectCustomizeData.heartSizeVariance[position]);
            heartGravityValue.setText("" + mEffectCustomizeData.heartGravity[position]);
            heartTextureOneValue.setText("" + mEffectCustomizeData.heartRatioOne[position]);
            heartTextureTwoValue.setText("" + mEffectCustomizeData.heartRatioTwo[position]);
            heartTextureThreeValue.setText("" + mEffectCustomizeData.heartRatioThree[position]);
        }
    }

    /**
     * Returns only the heart tab's set button; the snow button is not exposed.
     */
    public TextView getSetButton() {
        return mHeartSetButton;
    }

    /**
     * Only the tab now showing is written back; the arrays for the other tab keep whatever they
     * held. The same object is returned each time, either the one from setCustomData or one
     * created here on first use.
     */
    public EffectCustomizeData getCustomizeData() {
        if (mEffectCustomizeData == null) {
            mEffectCustomizeData = new EffectCustomizeData();
        }
        TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
        // The tab is looked up by id on every call, so this needs initEffectCustomizeView to have
        // run and set up the tabs.
        int tabIndex = tabHost.getCurrentTab();

        if (tabIndex == HEART_TAB_INDEX) {
            int position = getHeartGroup();
            // Each field goes through getFloatFromEditText with its own bounds and fallback. Heart
            // count "12" is out of 0 to 10 and so is stored as mHeartDefaultCount, which is 1.0.
            mEffectCustomizeData.heartCount[position] = getFloatFromEditText(heartCountValue, 0.0f, 10.0f, mHeartDefaultCount);
            mEffectCustomizeData.heartSwayFactor[position] = getFloatFromEditText(heartVelocityValue, 0.0f, 100.0f, mHeartDefaultVelocity);
            // Heart size has a lower bound of 1.0, so "0.5" is stored as the 1.0 default, while
            // the watcher on this field only warns below 0.0.
            mEffectCustomizeData.heartSize[position] = getFloatFromEditText(heartSizeValue, 1.0f, 100.0f, mHeartDefaultCount);
            mEffectCustomizeData.heartSizeVariance[position] = getFloatFromEditText(heartSizeVarianceValue, 0.0f, 100.0f, mHeartDefaultVelocity);
            mEffectCustomizeData.heartGravity[position] = getFloatFromEditText(heartGravityValue, -100.0f, 100.0f, mHeartDefaultCount);

            float textureOne = getFloatFromEditText(heartTextureOneValue, 0.0f, 10.0f, 0.0f);
            float textureTwo = getFloatFromEditText(heartTextureTwoValue, 0.0f, 10.0f, 0.0f);
            float textureThree = getFloatFromEditText(heartTextureThreeValue, 0.0f, 10.0f, 0.0f);
            // The three ratios must add up to exactly 10. For example, 3 + 3 + 4 is kept, while 5
            // + 5 + 5 = 15 becomes 10, 0, 0. A field over 10 first falls back to 0 and then
            // usually breaks the sum.
            if ((textureOne + textureTwo + textureThree) != 10.0f) {
                textureOne = 10.0f;
                textureTwo = 0.0f;
                textureThree = 0.0f;
            }
            mEffectCustomizeData.heartRatioOne[position] = textureOne;
            mEffectCustomizeData.heartRatioTwo[position] = textureTwo;
            mEffectCustomizeData.heartRatioThree[position] = textureThree;
        } else if (tabIndex == SNOW_TAB_INDEX) {
            // This uses the snow spinner's current position; with no selection,
            // getSelectedItemPosition returns -1 and the array writes below would throw.
            int position = getSnowGroup();
            mEffectCustomizeData.snowCount[position] = getFloatFromEditText(snowCountValue, 0.0f, 10.0f, 0.0f);
            mEffectCustomizeData.snowSwayFactor[position] = getFloatFromEditText(snowVelocityValue, 0.0f, 100.0f, 0.0f);
            mEffectCustomizeData.snowSize[position] = getFloatFromEditText(snowSizeValue, 0.0f, 100.0f, 0.0f);
            mEffectCustomizeData.snowSizeVariance[position] = getFloatFromEditText(snowSizeVarianceValue, 0.0f, 100.0f, 0.0f);
            mEffectCustomizeData.snowGravity[position] = getFloatFromEditText(snowGravityValue, -100.0f, 100.0f, 0.0f);

            // Snow speed falls back to 1.0 rather than the 0.0 used by the other snow fields.
            mEffectCustomizeData.snowSpeed[position] = getFloatFromEditText(snowSpeedValue, 0.f, 100.0f, 1.0f);
            mEffectCustomizeData.snowSpeedVariance[position] = getFloatFromEditText(snowSpeedVarianceValue, 0.0f, 100.f, 0.0f);

            // snowRgbTime is written regardless of the selected group, so saving any snow group
            // changes the single shared RGB time.
            mEffectCustomizeData.snowRgbTime = getFloatFromEditText(snowRgbTimeValue, 0.0f, 10.0f, 0.0f);
            mEffectCustomizeData.snowOpacityTime[position] = getFloatFromEditText(snowOpacityTimeValue, 0.0f, 100.0f, 0.0f);

            // Texture one falls back to 10.0, so a blank texture one with the other three at 0
            // still adds up to 10 and is kept.
            float textureOne = getFloatFromEditText(snowTextureOneValue, 0.0f, 10.0f, 10.0f);
            float textureTwo = getFloatFromEditText(snowTextureTwoValue, 0.0f, 10.0f, 0.0f);
            float textureThree = getFloatFromEditText(snowTextureThreeValue, 0.0f, 10.0f, 0.0f);
            float textureFour = getFloatFromEditText(snowTextureFourValue, 0.0f, 10.0f, 0.0f);
            // The same exact-10 rule as for hearts, over four ratios. For example, 2.5 + 2.5 + 2.5
            // + 2.5 is kept, while 4 + 4 + 4 + 0 = 12 becomes 10, 0, 0, 0.
            if ((textureOne + textureTwo + textureThree + textureFour) != 10.0f) {
                textureOne = 10.0f;
                textureTwo = 0.0f;
                textureThree = 0.0f;
                textureFour = 0.0f;
            }

            mEffectCustomizeData.snowRatioOne[position] = textureOne;
            mEffectCustomizeData.snowRatioTwo[position] = textureTwo;
            mEffectCustomizeData.snowRatioThree[position] = textureThree;
            mEffectCustomizeData.snowRatioFour[position] = textureFour;
        }
        return mEffectCustomizeData;
    }
    /**
     * Returns the snow spinner's selected index, or -1 when nothing is selected.
     */
    private int getSnowGroup() {
        int position = mSnowGroupSpinner.getSelectedItemPosition();
        return position;
    }
    private int getHeartGroup() {
        int position = mHeartsGroupSpinner.getSelectedItemPosition();
        return position;
    }

    /**
     * Parses the text as an int. Text that fails to parse and values outside the inclusive range
     * min to max both give defaultValue; for example, "3.5" fails to parse and yields the default.
     */
    private static int getIntFromEditText(EditText editText, int min, int max, int defaultValue) {
        int retValue = defaultValue;
        try {
            retValue = Integer.valueOf(editText.getText().toString());
        } catch (Exception e) {

        }

        if (min > retValue || max < retValue) {
            retValue = defaultValue;
        }

        return retValue;
    }

    /**
     * Reads a field as a float within the inclusive range min to max. Empty or unparsable text
     * keeps defaultValue, and a parsed value outside the range is also replaced by it. For
     * example, with 0 to 100 and default 0, "150" gives 0 and "42" gives 42.0.
     */
    private static float getFloatFromEditText(EditText editText, float min, float max, float defaultValue) {
        float retValue = defaultValue;
        try {
            retValue = Float.valueOf(editText.getText().toString());
        } catch (Exception e) {

        }

        if (min > retValue || max < retValue) {
            retValue = defaultValue;
        }

        return retValue;
    }

    public void setDrawingEventCount(float count) {
    }
}
