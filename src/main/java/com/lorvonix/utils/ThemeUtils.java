package com.lorvonix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvonix.R;
import com.quaterex.appSpecificUtils.CurrentSession;

/**
 * Applies the theme, font and font size chosen in the settings (SettingData.theme, font and
 * fontSize, in the order of the theme radio buttons, R.array.fonts and R.array.font_size).
 */
public class ThemeUtils {
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};
    private static final float[] FONT_SCALES = {0.85f, 1.0f, 1.15f};
    private static final int[] THEMES = {R.style.AppTheme, R.style.AppTheme_Dark};

    /**
     * Must run before the activity's super.onCreate.
     */
    public static void setTheme(Activity activity) {
        activity.setTheme(THEMES[CurrentSession.getCI().getSettingData().theme]);
    }

    /**
     * Saves the settings and recreates the activity so the chosen theme and fonts show.
     */
    public static void changeToTheme(Activity activity) {
        CurrentSession.getCI().saveSettingData();
        activity.recreate();
    }

    public static Typeface getTypeFace(Context context) {
        return FONTS[CurrentSession.getCI().getSettingData().font];
    }

    public static void applyFonts(View view) {
        applyFonts(view, getTypeFace(view.getContext()));
    }

    /**
     * Sets the typeface on the view, or on every TextView inside it, keeping bold and italic.
     */
    public static void applyFonts(View view, Typeface typeface) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFonts(group.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Sets sp, scaled by the chosen font size, on each TextView given or inside each group given.
     */
    public static void setFontSize(int sp, View... views) {
        float size = sp * FONT_SCALES[CurrentSession.getCI().getSettingData().fontSize];
        for (View view : views) {
            setTextSize(view, size);
        }
    }

    private static void setTextSize(View view, float size) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextSize(group.getChildAt(i), size);
            }
        }
    }
}
