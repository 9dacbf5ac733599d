/*
 * Stand-in for ARouter's Postcard (see launcher/ARouter.java for why ARouter is replaced): the
 * path asked for, handed back to ARouter on navigation.
 */
package com.alibaba.android.arouter.facade;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Only the path; ARouter's Postcard also carries group, extras and flags.
 */
public final class Postcard {
    private final String path;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the object registered for the path (created and initialised on first use), or null
     * when no class carries that path.
     */
    public Object navigation(Context context) {
        return ARouter.getInstance().navigation(context, this);
    }
}
