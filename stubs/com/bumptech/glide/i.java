// Stand-in for Glide's RequestBuilder under its obfuscated name (the builder that RequestManager.t and .l hand out).
package com.bumptech.glide;

import android.content.Context;

public class i<T> extends RequestBuilder<T> {
    i(Context context, Class<T> resourceClass) {
        super(context, resourceClass);
    }
}
