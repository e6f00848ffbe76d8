// Stand-in for the permission library's chained task: next is the task after it.
package com.permissionx.guolindev.request;

import java.util.List;

public abstract class BaseTask {
    public BaseTask next;

    public abstract void request();

    public abstract void finish();

    public abstract void requestAgain(List permissions);
}
