/*
 * Stand-in for ThreadMode of the cn.wandersnail.commons library (the app maker's own library, which
 * cannot be used here); written from this app's calls.
 */
package cn.wandersnail.commons.poster;

/** The thread a {@link RunOn}-annotated callback is called on. */
public enum ThreadMode {
    /** The main (UI) thread. */
    MAIN
}
