/*
 * Holds a process-wide Context and LayoutInflater in static fields, which start out null until
 * assigned.
 */
package com.wellaro.wobai.util;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * 全局Context与LayoutInflater
 */
public class Static {

    public static Context CONTEXT;
    public static LayoutInflater INFLATER;
}
