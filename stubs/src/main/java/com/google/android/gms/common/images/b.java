package com.google.android.gms.common.images;

/*
 * Stand-in for Google Play services' obfuscated class com.google.android.gms.common.images.b,
 * which can't be had here. ImageManager only declares a field of this type and nothing calls
 * ImageManager, so the class is empty.
 */
public class b {
}
