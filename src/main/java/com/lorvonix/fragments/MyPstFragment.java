/*
 * Settings screen for font, font size, theme and notifications. init fills the controls from the
 * session's SettingData, and Apply writes the choices back into that same object. When the
 * notification switch has changed, Apply also changes the OneSignal subscription. It then always
 * calls ThemeUtils.changeToTheme so the host activity reapplies the look. The theme is stored as
 * the position of the checked radio button among the RadioGroup's children.
 */
package com.lorvonix.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import com.quaterex.appSpecificUtils.CurrentSession;
import com.onesignal.OneSignal;
import com.lorvonix.R;
import com.lorvonix.model.SettingData;
import com.lorvonix.utils.ThemeUtils;

public class MyPstFragment extends Fragment {

    private View view;
    private Button btnApply;
    private Switch notification;
    private RadioGroup theme;
    private Spinner fonts, fontSize;

    /**
     * Both flags are reset to false each time this screen resumes.
     */
    public static boolean isDark;
    public static boolean isWhite;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_mypst, container, false);
        init();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        isDark = false;
        isWhite = false;
    }

    private void init() {
        ThemeUtils.applyFonts(view);
        theme = view.findViewById(R.id.theme);
        fonts = view.findViewById(R.id.font);
        fontSize = view.findViewById(R.id.font_size);
        notification = view.findViewById(R.id.notification);
        // Checking the first button is a fallback; the saved theme replaces it a few steps later.
        RadioButton defaultTheme = (RadioButton) theme.getChildAt(0); //Get the first child button
        defaultTheme.setChecked(true);
        SettingData settingData = CurrentSession.getCI().getSettingData();
        ArrayAdapter<String> fontsAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.fonts));
        fonts.setAdapter(fontsAdapter);
        // The saved font and size are stored as positions, so the order of the R.array.fonts and
        // R.array.font_size entries has to match the stored values.
        fonts.setSelection(settingData.font);
        ArrayAdapter<String> fontSizeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.font_size));
        fontSize.setAdapter(fontSizeAdapter);
        fontSize.setSelection(settingData.fontSize);
        // settingData.theme has to be the index of a RadioButton child of the group, because the
        // child found at that position is cast and checked.
        RadioButton selectedThemeButton = (RadioButton) theme.getChildAt(settingData.theme);
        selectedThemeButton.setChecked(true);
        notification.setChecked(settingData.isNotification);
        btnApply = view.findViewById(R.id.apply);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySetting();
            }
        });
    }

    public void applySetting() {
        SettingData settingData = CurrentSession.getCI().getSettingData();
        int selected = fonts.getSelectedItemPosition();
        if (selected != settingData.font) {
            CurrentSession.getCI().getSettingData().font = selected;
        }
        // Font size is written every time, while font, theme and notification are written only
        // when they differ from the stored value.
        CurrentSession.getCI().getSettingData().fontSize = fontSize.getSelectedItemPosition();
        if (notification.isChecked() != settingData.isNotification) {
            settingData.isNotification = notification.isChecked();
            CurrentSession.getCI().getSettingData().isNotification = notification.isChecked();
            // The push subscription is changed only when the switch differs from the saved value,
            // so pressing Apply with it unchanged makes no OneSignal call.
            OneSignal.setSubscription(notification.isChecked());
        }
        // The checked button's id is turned back into a child position so that it matches how init
        // reads settingData.theme.
        int selected_theme = theme.indexOfChild(theme.findViewById(theme.getCheckedRadioButtonId()));
        if (selected_theme != settingData.theme) {
            CurrentSession.getCI().getSettingData().theme = selected_theme;
        }
        // Runs even when nothing changed, so every Apply reapplies the theme to the activity.
        ThemeUtils.changeToTheme(getActivity());

    }
}
