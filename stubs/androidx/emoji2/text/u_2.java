// Stand-in merging two AndroidX helpers: the popup-menu holder ((int) ctor: menu d, anchor e, popup f) and
// ViewModelProvider (store, factory, extras) whose A(Class) gets or creates the model.
package androidx.emoji2.text;

import android.view.View;

import androidx.lifecycle.SavedStateViewModelFactory;

import java.util.HashMap;
import java.util.Map;

import app.menu.MenuModel;
import app.menu.PopupMenuController;

public final class u_2 {
    public MenuModel d;
    public View e;
    public PopupMenuController f;
    public final HashMap store;
    public final SavedStateViewModelFactory factory;
    public final Map extras;

    public u_2(int kind) {
        this(null, null, null);
    }

    public u_2(HashMap store, SavedStateViewModelFactory factory, Map extras) {
        this.store = store;
        this.factory = factory;
        this.extras = extras;
    }

    public final Object A(Class modelClass) {
        // No check for a null canonical name; AndroidX ViewModelProvider.get throws for local or
        // anonymous classes.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getCanonicalName();
        Object model = this.store.get(key);
        if (!modelClass.isInstance(model)) {
            model = this.factory.create(modelClass, this.extras);
            this.store.put(key, model);
        }
        return model;
    }
}
