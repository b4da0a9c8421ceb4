// Stand-in for TagView's DataTransform: the text shown for an item.
package com.github.tommykw.tagview;

public interface DataTransform<T> {
    String transfer(T item);
}
