/*
 * Declares an empty class with no fields or methods.
 */
package com.samsung.android.service.beltevan.sample;

public class PreferenceSampleStorage {
}
