/*
 * Shows a long toast with a custom layout whose background and icon depend on a status type. Each
 * call to a static show method builds a fresh StatusToast, sets the message text and displays it.
 */
package coda.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import coda.R;

public final class StatusToast {

    private static final String TAG = StatusToast.class.getSimpleName();

    private final View view;
    private final TextView messageView;
    private final ImageView icon;
    private final Toast toast;

    /**
     * Private, so instances only come from show, which fills messageView right after construction.
     */
    private StatusToast(Context context, int type) {
        this.toast = new Toast(context);

        // Save references to views
        view = LayoutInflater.from(context).inflate(R.layout.status_toast, null);
        icon = (ImageView) view.findViewById(R.id.statusAvatar);
        messageView = (TextView) view.findViewById(R.id.statusMessage);

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);


        // Error styling is applied up front, so a type that matches none of the cases below still
        // gets the error look.
        view.setBackgroundResource(R.drawable.status_toast_background_error);
        icon.setImageResource(R.drawable.ic_highlight_off_white_24dp);

        switch (type) {
            case StatusType.ERROR:
                view.setBackgroundResource(R.drawable.status_toast_background_error);
                icon.setImageResource(R.drawable.ic_highlight_off_white_24dp);
                break;

            case StatusType.SUCCESS:
                view.setBackgroundResource(R.drawable.status_toast_background_success);
                icon.setImageResource(R.drawable.ic_done_white_24dp);
                break;

            case StatusType.WARNING:
                view.setBackgroundResource(R.drawable.status_toast_background_warning);
                icon.setImageResource(R.drawable.ic_warning_white_24dp);
                break;
        }

    }

    /**
     * Each call creates and shows a new toast; nothing is kept between calls.
     */
    public static void show(Context context, String message, int type) {
        StatusToast statusToast = new StatusToast(context, type);
        statusToast.messageView.setText(message);
        statusToast.toast.show();
    }

    public static void show(Context context, int messageResourceId, int type) {
        // The resource id is turned into text with the given context before delegating.
        show(context, context.getString(messageResourceId), type);
    }

}
