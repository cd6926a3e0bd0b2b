/*
 * Alert builder for update prompts that back and outside taps can't dismiss, showing the version
 * on a line above the message.
 */
package com.quarero.girlknow.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUpdateVersion {
    public static class Builder extends AlertDialog.Builder {
        private String mVersion;
        private CharSequence mMessage;

        public Builder(Context context) {
            super(context);
            setCancelable(false);
        }

        public Builder setVersion(String version) {
            mVersion = version;
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            // Kept rather than passed on, so create can prefix the version; either setter may be
            // called first.
            mMessage = message;
            return this;
        }

        @Override
        public AlertDialog create() {
            // E.g. version "2.0" and message "fixes" give "2.0\nfixes"; an unset part prints as
            // "null".
            super.setMessage(mVersion + "\n" + mMessage);
            return super.create();
        }
    }
}
