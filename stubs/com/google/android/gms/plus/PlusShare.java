/*
 * Stand-in for Google+ sharing (com.google.android.gms.plus, a retired Play services library that
 * no registry serves): the builder makes a plain ACTION_SEND intent of the text, stream and link.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

    public static class Builder {

        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setStream(Uri stream) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Intent getIntent() {
            String body = text == null ? "" : text.toString();
            if (contentUrl != null && !body.contains(contentUrl.toString())) {
                body = body.isEmpty() ? contentUrl.toString() : body + " " + contentUrl;
            }
            intent.putExtra(Intent.EXTRA_TEXT, body);
            return intent;
        }
    }
}
