// Stand-in for AndroidX CardView: a FrameLayout on a rounded background of the card colour.
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.inspectorcampro.app.R;

public class CardView extends FrameLayout {
    final GradientDrawable background = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardView);
        // Unset colour gives white and unset elevation 0, unlike AndroidX's theme-based and 2dp
        // defaults.
        background.setColor(a.getColor(R.styleable.CardView_cardBackgroundColor, Color.WHITE));
        background.setCornerRadius(a.getDimension(R.styleable.CardView_cardCornerRadius, 0));
        setElevation(a.getDimension(R.styleable.CardView_cardElevation, 0));
        a.recycle();
        setBackground(background);
        setClipToOutline(true);
    }

    public void setCardBackgroundColor(int color) {
        background.setColor(color);
    }
}
