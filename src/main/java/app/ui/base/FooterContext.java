/*
 * Mutable holder pairing a Context with a ViewGroup container.
 */
package app.ui.base;

import android.content.Context;
import android.view.ViewGroup;

public final class FooterContext {
    public ViewGroup container;
    public Context context;
}
