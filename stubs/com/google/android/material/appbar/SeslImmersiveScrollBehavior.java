// Stand-in for the immersive-scroll app-bar behaviour of the phone maker's Material fork, which
// this host lacks. The app only names the type (as the target of a handler message) and calls
// nothing on it, so the stand-in has no members.
package com.google.android.material.appbar;

public class SeslImmersiveScrollBehavior {
}
