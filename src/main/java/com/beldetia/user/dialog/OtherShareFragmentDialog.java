package com.beldetia.user.dialog;

import app.widget.TrackedDialogFragment;

/** The share sheet shown on another user's page; its close view dismisses it. */
public class OtherShareFragmentDialog extends TrackedDialogFragment {
}
