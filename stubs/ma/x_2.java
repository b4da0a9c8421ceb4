// Stand-in for Guava's ImmutableList under its obfuscated name (A = of(element)): an unmodifiable one-element list.
package ma;

import java.util.AbstractList;
import java.util.Objects;

public class x_2<E> extends AbstractList<E> {
    private final E element;

    private x_2(E element) {
        this.element = Objects.requireNonNull(element);
    }

    public static <E> x_2<E> A(E element) {
        return new x_2<>(element);
    }

    @Override
    public E get(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: 1");
        }
        return element;
    }

    @Override
    public int size() {
        return 1;
    }
}
