/*
 * Process-wide event bus: post pushes any object into one shared Subject, and toObservable returns
 * only events of the requested class; being a PublishSubject, it delivers only events posted after
 * subscription.
 */
package com.brinedor.applock.constants;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {


    private final Subject<Object, Object> subject;


    private RxBus() {
        // Wrapping in SerializedSubject lets post run from several threads at once.
        subject = new SerializedSubject<>(PublishSubject.create());
    }



    private static volatile RxBus instance;

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }




    public void post(Object event) {
        subject.onNext(event);
    }

    /**
     * 提供一个新的事件观察者
     */
    public <T> Observable<T> toObservable(final Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
