package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.teltaro.icamera.PdfActivity;

public final class DateFormatTextWatcher implements TextWatcher {
    public final PdfActivity activity;

    public DateFormatTextWatcher(PdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // The watcher is detached during setText so its own edit cannot trigger afterTextChanged
        // again. It is re-attached afterwards.
        activity.dateInput.removeTextChangedListener(activity.dateTextWatcher);
        // Exactly 8 characters without a dash are split 4-2-2; for example "12345678" becomes
        // "1234-56-78". Anything else, such as "1234-56-" left by deleting, is written back
        // unchanged, with the cursor moved to the end.
        if (text.length() == 8 && !text.contains("-")) {
            text = text.substring(0, 4) + "-" + text.substring(4, 6) + "-" + text.substring(6);
        }
        activity.dateInput.setText(text);
        activity.dateInput.setSelection(text.length());
        activity.dateInput.addTextChangedListener(activity.dateTextWatcher);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
}
