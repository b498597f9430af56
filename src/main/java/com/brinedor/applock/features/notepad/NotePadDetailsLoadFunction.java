/*
 * RxJava Func1 that casts each incoming item to Long and returns whatever
 * NotePadDetailsActivity.handleTick gives back; an item of any other type throws
 * ClassCastException at the cast.
 */
package com.brinedor.applock.features.notepad;

final class NotePadDetailsLoadFunction implements rx.functions.Func1 {
    private final NotePadDetailsActivity activity;

    private NotePadDetailsLoadFunction(NotePadDetailsActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Func1 of(NotePadDetailsActivity activity) {
        return new NotePadDetailsLoadFunction(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.handleTick((Long) o);
    }
}
