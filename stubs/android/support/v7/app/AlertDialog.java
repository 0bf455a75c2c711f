/*
 * Stand-in for appcompat's AlertDialog, which no registry these machines reach serves. Its
 * Builder keeps the short method names the app calls: b(CharSequence) the message, a(listener)
 * the positive button, b(listener) the neutral button, a() the dialog. It hands on to
 * android.app.AlertDialog.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder a(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        public Builder b(DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(android.R.string.cancel, listener);
            return this;
        }

        public android.app.AlertDialog a() {
            return builder.create();
        }
    }
}
