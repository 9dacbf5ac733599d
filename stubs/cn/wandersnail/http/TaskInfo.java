/*
 * Stand-in for TaskInfo of the cn.wandersnail.http library (the app maker's own library, which
 * cannot be used here); written from this app's calls.
 */
package cn.wandersnail.http;

import androidx.annotation.NonNull;

public class TaskInfo {
    public enum State {
        START, ONGOING, COMPLETED, CANCEL, ERROR
    }

    @NonNull
    protected State state = State.START;

    @NonNull
    public State getState() {
        return state;
    }
}
