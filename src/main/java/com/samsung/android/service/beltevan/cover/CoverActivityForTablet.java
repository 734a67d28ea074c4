/*
 * Subclass of CoverActivity that adds nothing and inherits all its behavior.
 */
package com.samsung.android.service.beltevan.cover;

public class CoverActivityForTablet extends CoverActivity {
}
