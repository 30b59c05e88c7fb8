package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the Google+ +1 button, a social service that is not rebuilt here. It shows "+1"
 * and, on a click, hands its listener an intent that views the URL it was initialized with.
 */
public class PlusOneButton extends Button {
    public static final int ANNOTATION_INLINE = 2;

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    public PlusOneButton(Context context) {
        super(context);
        setText("+1");
    }

    /**
     * Ignored in this stub; the real button changes its annotation.
     */
    public void setAnnotation(int annotation) {
    }

    public void setSize(int size) {
    }

    public void initialize(final String url, final OnPlusOneClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
