package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Google+ share builder, a social service that is not rebuilt here. It builds a
 * plain ACTION_SEND intent from the type, text and content URL set on it.
 */
public class PlusShare {

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private String type;

        /**
         * Ignores the activity, which the real builder uses.
         */
        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            intent.setData(uri);
            return this;
        }

        public Intent getIntent() {
            return intent.setDataAndType(intent.getData(), type);
        }
    }
}
