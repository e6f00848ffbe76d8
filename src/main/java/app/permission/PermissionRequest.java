package app.permission;

import c3.d_2;
import i5.j_2;

/**
 * The permission request a rationale dialog works on: the request's builder and the task to go on with.
 */
public final class PermissionRequest {
    public final j_2 builder;
    public final d_2 task;

    public PermissionRequest(j_2 builder, d_2 task) {
        this.builder = builder;
        this.task = task;
    }
}
