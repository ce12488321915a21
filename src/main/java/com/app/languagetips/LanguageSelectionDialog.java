package com.app.languagetips;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.Locale;

import app.support2.Preferences;

// Lists the languages the app's resources carry, each under its own name; the one picked is kept in
// the app's preferences and checked when the dialog opens again.
public class LanguageSelectionDialog extends LMDialogFragmentProxy implements AdapterView.OnItemClickListener {
    public static final String KEY_LANGUAGE = "language_selection";

    public final ArrayList<String> languageTags = new ArrayList<>();
    public ListView languageList;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.name = getClass().getSimpleName();
        builder.setLayoutRes(R.layout.language_selection_dialog);
        builder.gravity = Gravity.BOTTOM;
        return builder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        languageList = findView(R.id.language_list);
        Context context = languageList.getContext();
        ArrayList<String> names = new ArrayList<>();
        languageTags.clear();
        for (String tag : context.getAssets().getLocales()) {
            Locale locale = Locale.forLanguageTag(tag);
            if (TextUtils.isEmpty(locale.getLanguage()) || languageTags.contains(locale.getLanguage())) {
                continue;
            }
            languageTags.add(locale.getLanguage());
            names.add(locale.getDisplayLanguage(locale));
        }
        languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        languageList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        int selected = languageTags.indexOf(Preferences.getInstance(context).getString(KEY_LANGUAGE, ""));
        if (selected >= 0) {
            languageList.setItemChecked(selected, true);
        }
        languageList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Preferences.getInstance(view.getContext()).putString(KEY_LANGUAGE, languageTags.get(position));
        languageList.setItemChecked(position, true);
        dismiss();
    }
}
