/*
 * Stand-in for RunOn of the cn.wandersnail.commons library (the app maker's own library, which
 * cannot be used here); written from this app's calls.
 */
package cn.wandersnail.commons.poster;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an observer method (e.g. of cn.wandersnail.ble.EventObserver) that must be called on the
 * given thread; the event is posted there when it arrives on another thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RunOn {
    ThreadMode value();
}
