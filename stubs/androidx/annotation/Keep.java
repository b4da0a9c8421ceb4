// Stand-in for AndroidX annotation @Keep: marks code that shrinkers must keep (documentation only).
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
