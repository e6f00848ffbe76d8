// Stand-in for AndroidX SavedStateProvider.
package state;

import android.os.Bundle;

public interface StateProvider {
    Bundle saveState();
}
