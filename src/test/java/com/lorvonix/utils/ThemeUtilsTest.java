/*
 * Checks ThemeUtils.setFontSize, both on a whole view tree and on views passed one by one, with
 * the size step taken from the session's font size setting.
 */
package com.lorvonix.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.AppTest;
import com.quaterex.appSpecificUtils.CurrentSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ThemeUtilsTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Converts sp to pixels with the same display metrics, since getTextSize returns pixels.
     */
    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    private TextView text(LinearLayout parent) {
        TextView view = new TextView(context);
        // Every view starts at 30 sp, so a view the call skipped keeps a size that stands out.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        if (parent != null) parent.addView(view);
        return view;
    }

    @Test
    public void setFontSizeScalesEveryNestedTextByTheChosenSize() {
        LinearLayout root = new LinearLayout(context);
        LinearLayout inner = new LinearLayout(context);
        TextView top = text(root);
        root.addView(inner);
        TextView nested = text(inner);
        // A plain View inside the tree, which the walk must pass over.
        inner.addView(new View(context));
        TextView outside = text(null);

        CurrentSession.getCI().getSettingData().fontSize = 0;
        ThemeUtils.setFontSize(20, root);
        // With base 20, setting 0 gives 17 sp and setting 2 gives 23 sp. The view outside has no
        // parent and keeps 30 sp.
        assertEquals(sp(17), top.getTextSize(), 0.01);
        assertEquals(sp(17), nested.getTextSize(), 0.01);
        assertEquals(sp(30), outside.getTextSize(), 0.01);

        CurrentSession.getCI().getSettingData().fontSize = 2;
        ThemeUtils.setFontSize(20, outside, nested);
        assertEquals(sp(23), outside.getTextSize(), 0.01);
        assertEquals(sp(23), nested.getTextSize(), 0.01);
        // top was not passed to the second call, so it keeps the 17 sp from the first.
        assertEquals(sp(17), top.getTextSize(), 0.01);
    }
}
