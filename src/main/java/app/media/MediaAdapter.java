/*
 * Adapts a list of file paths to checkable text rows that show only the file name. Owners may
 * replace currentList while the selection keeps its paths across lists. Every read of the
 * selection in this class goes through contains or pathsFor on the current list, so leftover keys
 * from another list are not shown or acted on here. Changes reach the screen only after
 * notifyDataSetChanged.
 */
package app.media;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The media list: one row per file name, with a check mark per row in selection mode. The
 * selection holds paths, so it is filtered per list.
 */
public final class MediaAdapter extends BaseAdapter {
    public ArrayList currentList;
    public boolean selectionMode;
    public final Selection selection = new Selection();

    public MediaAdapter(ArrayList items, ListView listView) {
        // listView is not kept, and the list is held rather than copied, so changes made elsewhere
        // appear after notifyDataSetChanged.
        this.currentList = items;
    }

    @Override
    public int getCount() {
        return currentList.size();
    }

    @Override
    public Object getItem(int position) {
        return currentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        // A new row is styled once here, and a recycled row keeps its padding, gravity and text
        // size.
        if (row == null) {
            row = new CheckedTextView(parent.getContext());
            // 16 dp converted to pixels for this display, which is 48 px at density 3.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        String path = (String) currentList.get(position);
        // Outside selection mode no row is checked, even if its path is still among the keys.
        boolean checked = selectionMode && selection.keys.contains(path);
        row.setText(new File(path).getName());
        row.setChecked(checked);
        // Resource 0 removes the check mark image outside selection mode.
        row.setCheckMarkDrawable(!selectionMode ? 0 : checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        return row;
    }

    public void toggle(int position) {
        Object path = currentList.get(position);
        // remove returns false when the path was absent, so one call flips the state either way.
        if (!selection.keys.remove(path)) selection.keys.add(path);
        notifyDataSetChanged();
    }

    public static final class Selection {
        /**
         * Paths are compared by equals, so the same path selected in two lists is a single key.
         */
        public final HashSet keys = new HashSet();

        /** The selected paths of list, in list order. */
        public ArrayList pathsFor(List list) {
            ArrayList paths = new ArrayList();
            // Walks list rather than keys, so the result keeps list order and repeats a path only
            // if the list does.
            for (Object path : list) if (keys.contains(path)) paths.add(path);
            return paths;
        }
    }
}
