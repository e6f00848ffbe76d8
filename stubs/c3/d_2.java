// Stand-in for the permission library's chained task: b is the next task.
package c3;

import java.util.List;

public abstract class d_2 {
    public d_2 b;

    public abstract void n();

    public abstract void finish();

    public abstract void requestAgain(List permissions);
}
