// Stand-in for TagView's data transform (obfuscated a_2): the text shown for an item.
package com.github.tommykw.tagview;

public interface a_2<T> {
    String a(T item);
}
