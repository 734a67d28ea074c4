/*
 * Text view that passes itself to ViewUtils.applyFormat once the standard inflation constructor
 * has run.
 */
package com.samsung.android.service.beltevan.composer.menu.header;

import app.ui.util.ViewUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FormatTextView extends TextView {
    public FormatTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewUtils.applyFormat(this);
    }
}
