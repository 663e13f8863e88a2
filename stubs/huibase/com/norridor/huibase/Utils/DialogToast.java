/*
 * Stand-in for the maker's base library (com.norridor.huibase), which no registry serves: its toasts
 * and dialogs. The toasts are plain Toasts whose text view is coloured by kind; the dialogs show their
 * message and their labelled buttons and report taps to their listeners.
 */
package com.norridor.huibase.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class DialogToast {

    public static class T {

        public static void showAnimToast(Context context, String message) {
            new TPrompt(context).showToast(message);
        }

        public static void showAnimErrorToast(Context context, String message) {
            new TPromptError(context).showToast(message);
        }
    }

    public static class TPrompt extends Toast {

        private final TextView textView;

        public TPrompt(Context context) {
            this(context, Color.parseColor("#CC333333"));
        }

        TPrompt(Context context, int background) {
            super(context);
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(background);
            textView.setPadding(40, 24, 40, 24);
            setView(textView);
            setGravity(Gravity.CENTER, 0, 0);
        }

        public void showToast(String message) {
            textView.setText(message);
            setDuration(Toast.LENGTH_SHORT);
            show();
        }
    }

    public static class TPromptSuccess extends TPrompt {

        public TPromptSuccess(Context context) {
            super(context, Color.parseColor("#CC2E7D32"));
        }
    }

    public static class TPromptError extends TPrompt {

        public TPromptError(Context context) {
            super(context, Color.parseColor("#CCC62828"));
        }
    }

    /** The waiting dialog: a spinner and a title. */
    public static class SweetAlertDialog extends Dialog {

        private final TextView titleView;

        public SweetAlertDialog(Activity activity) {
            super(activity);
            LinearLayout layout = new LinearLayout(activity);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(48, 48, 48, 48);
            layout.addView(new ProgressBar(activity));
            titleView = new TextView(activity);
            titleView.setPadding(24, 0, 0, 0);
            layout.addView(titleView);
            setContentView(layout);
        }

        public void setTitleText(String title) {
            titleView.setText(title);
        }
    }

    /** A message with buttons under it, the base of the two button dialogs. */
    static class ButtonDialog extends Dialog {

        final TextView messageView;
        final LinearLayout buttons;

        ButtonDialog(Context context) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(48, 48, 48, 24);
            messageView = new TextView(context);
            messageView.setTextSize(16);
            messageView.setTextColor(Color.parseColor("#333333"));
            layout.addView(messageView);
            buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            layout.addView(buttons);
            setContentView(layout);
        }

        Button addButton(String label, Runnable onClick) {
            Button button = new Button(getContext());
            button.setText(label);
            button.setOnClickListener(v -> onClick.run());
            buttons.addView(button);
            return button;
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }
    }

    public static class SelfOneButtonDialog extends ButtonDialog {

        private final Button yesButton;
        private onYesOnclickListener yesListener;

        public SelfOneButtonDialog(Context context) {
            super(context);
            yesButton = addButton("确定", () -> {
                if (yesListener != null) {
                    yesListener.onYesClick();
                }
            });
        }

        public void setYesOnclickListener(String label, onYesOnclickListener listener) {
            yesButton.setText(label);
            yesListener = listener;
        }

        public interface onYesOnclickListener {
            void onYesClick();
        }
    }

    public static class SelfTwoButtonDialog extends ButtonDialog {

        private final Button noButton;
        private final Button yesButton;
        private onNoOnclickListener noListener;
        private onYesOnclickListener yesListener;

        public SelfTwoButtonDialog(Context context) {
            super(context);
            noButton = addButton("取消", () -> {
                if (noListener != null) {
                    noListener.onNoClick();
                }
            });
            yesButton = addButton("确定", () -> {
                if (yesListener != null) {
                    yesListener.onYesClick();
                }
            });
        }

        public void setMessageStr(String message) {
            setMessage(message);
        }

        public void setYesOnclickListener(String label, onYesOnclickListener listener) {
            yesButton.setText(label);
            yesListener = listener;
        }

        public void setNoOnclickListener(String label, onNoOnclickListener listener) {
            noButton.setText(label);
            noListener = listener;
        }

        public interface onYesOnclickListener {
            void onYesClick();
        }

        public interface onNoOnclickListener {
            void onNoClick();
        }
    }
}
