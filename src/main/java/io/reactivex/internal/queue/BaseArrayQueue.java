/*
 * Base for fixed-size queues stored in an AtomicReferenceArray. Capacity is rounded up to a power
 * of two, so a running long index maps to a slot with a bitwise AND against mask. Subclasses
 * supply poll and the offer logic and access slots through the helpers, where set is a volatile
 * write and lazySet an ordered write.
 */
package io.reactivex.internal.queue;

import java.util.concurrent.atomic.AtomicReferenceArray;

abstract class BaseArrayQueue<E> extends AtomicReferenceArray<E> implements io.reactivex.internal.fuseable.SimplePlainQueue<E> {


    private static final long serialVersionUID = 5238363267841964068L;

    protected final int mask;

    public BaseArrayQueue(int capacity) {
        super(io.reactivex.internal.util.Pow2.roundToPowerOfTwo(capacity));

        // Example: capacity 10 rounds to 16, so mask is 15 and index 17 maps to slot 1.
        mask = length() - 1;
    }

    @Override
    public void clear() {
        // Keeps polling while poll returns an element or isEmpty still reports items, so a null
        // poll alone does not end the loop.
        while (poll() != null || !isEmpty()) {

        }
    }


    protected final int calcElementOffset(long index, int mask) {
        // Mask is non-negative and below the array length, so the result is always a valid slot.
        return (int) index & mask;
    }

    protected final int calcElementOffset(long index) {
        return (int) index & this.mask;
    }

    protected final E lvElement(AtomicReferenceArray<E> array, int index) {
        return array.get(index);
    }

    protected final E lpElement(AtomicReferenceArray<E> array, int index) {
        return array.get(index);
    }

    protected final E lpElement(int index) {
        return get(index);
    }

    protected final void spElement(AtomicReferenceArray<E> array, int index, E value) {
        array.lazySet(index, value);
    }

    protected final void spElement(int index, E value) {
        lazySet(index, value);
    }

    protected final void soElement(AtomicReferenceArray<E> array, int index, E value) {
        array.lazySet(index, value);
    }

    protected final void soElement(int index, E value) {
        lazySet(index, value);
    }

    protected final void svElement(AtomicReferenceArray<E> array, int index, E value) {
        array.set(index, value);
    }

    protected final E lvElement(int index) {
        return get(index);
    }

    @Override
    public abstract E poll();

}
