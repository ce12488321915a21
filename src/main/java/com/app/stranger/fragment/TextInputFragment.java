package com.app.stranger.fragment;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldetia.user.fra.BaseFra;

/** The text tab of the bubble input: an editor that starts with the given text and reports each edit to the watcher. */
public class TextInputFragment extends BaseFra {

    public static final String ARG_CONTENT = "content";
    public static final String ARG_TYPE = "type";

    public EditText inputView;
    public TextWatcher watcher;
    public TextInputListener listener;
    public String content = "";
    public int mode;

    public static TextInputFragment newInstance(int mode, String content, TextWatcher watcher, TextInputListener listener) {
        TextInputFragment fragment = new TextInputFragment();
        fragment.watcher = watcher;
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, content);
        args.putInt(ARG_TYPE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            content = args.getString(ARG_CONTENT, "");
            mode = args.getInt(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inputView = new EditText(inflater.getContext());
        inputView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputView.setText(content);
        inputView.setSelection(inputView.length());
        if (watcher != null) {
            inputView.addTextChangedListener(watcher);
        }
        return inputView;
    }

    @Override
    public void onDestroyView() {
        if (inputView != null) {
            content = inputView.getText().toString();
            if (watcher != null) {
                inputView.removeTextChangedListener(watcher);
            }
            inputView = null;
        }
        super.onDestroyView();
    }

    public String getInputText() {
        if (inputView != null) {
            return inputView.getText().toString();
        }
        return content;
    }

    public interface TextInputListener {
    }
}
