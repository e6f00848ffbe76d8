// Stand-in for a no-argument function type (Kotlin Function0).
package functions;

public interface Callback {
    Object invoke();
}
