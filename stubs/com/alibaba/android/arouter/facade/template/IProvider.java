/*
 * Stand-in for ARouter's IProvider (see launcher/ARouter.java for why ARouter is replaced): a
 * service found by path, initialised once when it is first navigated to.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
