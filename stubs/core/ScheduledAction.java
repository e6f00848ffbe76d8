// Stand-in for a merged library action run by androidx.activity.i_2 kind 11 (compile-only: nothing creates one).
package core;

public interface ScheduledAction {
    void perform();
}
