package com.quarero.girlknow.ui.dialog;

import android.app.AlertDialog;
import android.content.*;

public class DialogUpdateVersion {
    public static class Builder {
        private final AlertDialog.Builder mBuilder;
        private String mVersion = "";
        private String mMessage = "";

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(int title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setVersion(String version) {
            mVersion = version;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            return mBuilder.setMessage(mVersion + "\n" + mMessage).setCancelable(false).create();
        }
    }
}
