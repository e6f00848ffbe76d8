/*
 * Pairs a permission request builder with the task that continues the request, so a dialog can
 * pass both on as one value; both are fixed at construction.
 */
package app.permission;

import com.permissionx.guolindev.request.BaseTask;
import com.permissionx.guolindev.request.PermissionBuilder;

/**
 * The permission request a rationale dialog works on: the request's builder and the task to go on with.
 */
public final class PermissionRequest {
    public final PermissionBuilder builder;
    public final BaseTask task;

    public PermissionRequest(PermissionBuilder builder, BaseTask task) {
        this.builder = builder;
        this.task = task;
    }
}
