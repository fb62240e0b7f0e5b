package com.branovel.ProNetwork.vollyhelper;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one RequestQueue that every client adds its requests to. It is made from the application
 * context on first use, so its cache and dispatcher threads start once and are not left behind by
 * each request.
 */
public class VolleyQueue {

    private static RequestQueue queue;

    public static synchronized RequestQueue get(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
