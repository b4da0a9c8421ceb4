// Stand-in for Glide's RequestListener under its obfuscated name: b = onLoadFailed, a = onResourceReady.
package com.bumptech.glide.q;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.o.q;
import com.bumptech.glide.q.j.j;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public interface e_2<R> extends RequestListener<R> {
    boolean b(q e, Object model, j<R> target, boolean isFirstResource);

    boolean a(R resource, Object model, j<R> target, a_2 dataSource, boolean isFirstResource);

    @Override
    default boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return b(e, model, target, isFirstResource);
    }

    @Override
    default boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return a(resource, model, target, dataSource, isFirstResource);
    }
}
