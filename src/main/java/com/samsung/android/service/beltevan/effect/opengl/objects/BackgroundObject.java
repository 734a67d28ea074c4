/*
 * Contract for full-screen background shapes: an aspect-ratio update and a draw call.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

public interface BackgroundObject {
    public void draw();

    public void applyAspectRatio(float aspectRatio);
}
