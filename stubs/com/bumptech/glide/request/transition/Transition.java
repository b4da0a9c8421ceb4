// Stand-in for Glide's Transition: the animation handed along with a resource (loads here run none).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
