package com.google.android.gms.b;

/*
 * Stand-in for Google Play services' obfuscated class com.google.android.gms.b.bq, which can't be
 * had here. com.google.android.gms.common.images.ImageManager only declares a field of this type
 * and nothing calls ImageManager, so the class is empty.
 */
public class bq {
}
