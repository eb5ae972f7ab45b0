/*
 * Holds only state with no methods: two static fields shared by all instances, plus a context,
 * handler, executor and three maps.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.b.bq;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {
    static final Object a= new Object();
    /**
     * Raw HashSet, so its elements are untyped and unchecked at compile time.
     */
    static HashSet b= new HashSet();
    Context c;
    Handler d;
    ExecutorService e;
    b f;
    bq g;
    Map h;
    Map i;
    Map j;
}
