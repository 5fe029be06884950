/*
 * Static helpers that build and at once show Android UI feedback: progress dialogs, toasts, alert
 * boxes, single- and multi-choice list dialogs, plain item lists and status-bar notifications.
 * Each family of overloads turns any int resource ids into strings through Context.getString and
 * fills in defaults, then hands off to one full-argument method that does the Builder or
 * constructor work, so behaviour changes belong in that last overload. The only shared state is
 * the static notification counter, which notify increments and uses both as the PendingIntent
 * request code and as the notification id. closeDialog is the common way to dismiss what these
 * methods return, and the default alert button uses it too.
 */
package com.drarenix.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

/**
 * Holds only static methods plus the counter below; nothing here keeps per-instance state.
 */
public final class Dialogs {
    /**
     * Counts notify calls for the life of the process. It starts at 0 and is pre-incremented, so
     * the first notification gets id and request code 1, the second 2, and so on; it goes back to
     * 0 when a new process loads the class.
     */
    private static int notificationCount = 0;
    
    /**
     * Resolves both resource ids to strings and falls through to the indeterminate, non-cancelable
     * spinner form.
     */
    public static final ProgressDialog showLoading(Context c, int dialogDefaultTitleId, int messageId) {
        return Dialogs.showLoading(c, c.getString(dialogDefaultTitleId), c.getString(messageId));
    }
    public static final ProgressDialog showLoading(Context c, String dialogDefaultTitle, int messageId) {
        return Dialogs.showLoading(c, dialogDefaultTitle, c.getString(messageId));
    }
    public static final ProgressDialog showLoading(Context c, int dialogDefaultTitleId, String message) {
        return Dialogs.showLoading(c, c.getString(dialogDefaultTitleId), message);
    }
    /**
     * Defaults indeterminate to true, so the dialog shows a spinner with no percentage.
     */
    public static final ProgressDialog showLoading(Context c, String title, String message) {
        return Dialogs.showLoading(c, title, message, true);
    }
    public static final ProgressDialog showLoading(Context c, int dialogDefaultTitleId, String message, boolean indeterminate) {
        return Dialogs.showLoading(c, c.getString(dialogDefaultTitleId), message, indeterminate);
    }
    public static final ProgressDialog showLoading(Context c, String title, int messageId, boolean indeterminate) {
        return Dialogs.showLoading(c, title, c.getString(messageId), indeterminate);
    }
    public static final ProgressDialog showLoading(Context c, int dialogDefaultTitleId, int messageId, boolean indeterminate) {
        return Dialogs.showLoading(c, c.getString(dialogDefaultTitleId), c.getString(messageId), indeterminate);
    }
    /**
     * Full form that every showLoading overload above reaches. The dialog is non-cancelable, so
     * the back key does not close it; the caller keeps the returned reference and must dismiss it,
     * for example with closeDialog.
     */
    public static final ProgressDialog showLoading(Context c, String title, String message, boolean indeterminate) {
        ProgressDialog progressDialog = new ProgressDialog(c);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(indeterminate);
        
        // For determinate progress the bar is horizontal and runs from 0 to 100, so callers pass
        // percentages to setProgress: 37 units done out of 100 shows as 37.
        if (!indeterminate) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
        }
        progressDialog.show();
        return progressDialog;
    }
    
    /**
     * Unlike the other showLoading forms, this one takes its own maximum, leaves the dialog
     * cancelable, and returns it without calling show(), so the caller must show it. With max 250,
     * setProgress(125) fills half the bar.
     */
    public static final ProgressDialog showLoading(Context c, String title, String message, int max) {
        ProgressDialog progressDialog = new ProgressDialog(c);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(max);
        return progressDialog;
    }
    
    /**
     * Short-duration toast whose text comes from a string resource.
     */
    public static final void showToast(Context c, int messageId) {
        Toast.makeText(c, c.getString(messageId), Toast.LENGTH_SHORT).show();
    }
    public static final void showToast(Context c, String message) {
        Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * duration goes straight to Toast, so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static final void showToast(Context c, int messageId, int duration) {
        Toast.makeText(c, c.getString(messageId), duration).show();
    }
    public static final void showToast(Context c, String message, int duration) {
        Toast.makeText(c, message, duration).show();
    }
    
    /**
     * These overloads resolve title, message and button-label resource ids. Those without a
     * listener pass null, which the full form replaces with a listener that only dismisses.
     */
    public static final AlertDialog showAlert(Context c, int titleId, int messageId, int dialogOk) {
        return Dialogs.showAlert(c, c.getString(titleId), c.getString(messageId), c.getString(dialogOk), null);
    }
    public static final AlertDialog showAlert(Context c, String title, String message, int dialogOk) {
        return Dialogs.showAlert(c, title, message, c.getString(dialogOk), null);
    }
    public static final AlertDialog showAlert(Context c, String title, int messageId, int dialogOk) {
        return Dialogs.showAlert(c, title, c.getString(messageId), c.getString(dialogOk), null);
    }
    public static final AlertDialog showAlert(Context c, int titleId, String message, int dialogOk, DialogInterface.OnClickListener listener) {
        return Dialogs.showAlert(c, c.getString(titleId), message, c.getString(dialogOk), listener);
    }
    public static final AlertDialog showAlert(Context c, int titleId, int messageId, int dialogOk, DialogInterface.OnClickListener listener) {
        return Dialogs.showAlert(c, c.getString(titleId), c.getString(messageId), c.getString(dialogOk), listener);
    }
    public static final AlertDialog showAlert(Context c, String title, String message, int dialogOk, DialogInterface.OnClickListener listener) {
        return Dialogs.showAlert(c, title, message, c.getString(dialogOk), listener);
    }
    public static final AlertDialog showAlert(Context c, String title, int messageId, int dialogOk, DialogInterface.OnClickListener listener) {
        return Dialogs.showAlert(c, title, c.getString(messageId), c.getString(dialogOk), listener);
    }
    /**
     * Full alert form reached by every showAlert overload; it offers a single positive button.
     */
    public static final AlertDialog showAlert(Context c, String title, String message, String dialogOk, DialogInterface.OnClickListener listener) {
        // A null listener becomes one that just closes the dialog, so in that case the OK button
        // only dismisses the alert.
        if (listener == null) {
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Dialogs.closeDialog(dialog);
                }
            };
        }
        
        AlertDialog d = new AlertDialog.Builder(c)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(dialogOk, listener)
            .create();
        // Touches outside the alert do not close it, so the user has to press the button; this
        // call does not affect the back key.
        d.setCanceledOnTouchOutside(false);
        d.show();
        return d;
    }
    
    /**
     * Overloads without a selected array pass null, which leaves every item unchecked. Omitted
     * titles and button labels become empty strings, and omitted button listeners become null.
     */
    public static final AlertDialog showMultipleChoiceList(Context c, CharSequence[] items, DialogInterface.OnMultiChoiceClickListener listener) {
        boolean[] selected = null;
        return Dialogs.showMultipleChoiceList(c, items, selected, listener, "", "", "", null, null);
    }
    public static final AlertDialog showMultipleChoiceList(Context c, CharSequence[] items, boolean[] selected, DialogInterface.OnMultiChoiceClickListener listener) {
        return Dialogs.showMultipleChoiceList(c, items, selected, listener, "", "", "", null, null);
    }
    public static final AlertDialog showMultipleChoiceList(Context c, CharSequence[] items, DialogInterface.OnMultiChoiceClickListener listener, String title) {
        boolean[] selected = null;
        return Dialogs.showMultipleChoiceList(c, items, selected, listener, title, "", "", null, null);
    }
    public static final AlertDialog showMultipleChoiceList(Context c, CharSequence[] items, boolean[] selected, DialogInterface.OnMultiChoiceClickListener listener, String title) {
        return Dialogs.showMultipleChoiceList(c, items, selected, listener, title, "", "", null, null);
    }
    public static final AlertDialog showMultipleChoiceList(Context c, CharSequence[] items, DialogInterface.OnMultiChoiceClickListener listener, String title, String positiveButton) {
        boolean[] selected = null;
        return Dialogs.showMultipleChoiceList(c, items, selected, listener, title, positiveButton, "", null, null);
    }
    public static final AlertDialog showMultipleChoiceList(Context c, CharSequence[] items, boolean[] selected, DialogInterface.OnMultiChoiceClickListener listener, String title, String positiveButton) {
        return Dialogs.showMultipleChoiceList(c, items, selected, listener, title, positiveButton, "", null, null);
    }
    public static final AlertDialog showMultipleChoiceList(Context c, CharSequence[] items, DialogInterface.OnMultiChoiceClickListener listener, String title, String positiveButton, String negativeButton) {
        boolean[] selected = null;
        return Dialogs.showMultipleChoiceList(c, items, selected, listener, title, positiveButton, negativeButton, null, null);
    }
    public static final AlertDialog showMultipleChoiceList(Context c, CharSequence[] items, boolean[] selected, DialogInterface.OnMultiChoiceClickListener listener, String title, String positiveButton, String negativeButton) {
        return Dialogs.showMultipleChoiceList(c, items, selected, listener, title, positiveButton, negativeButton, null, null);
    }                                                                                 
    public static final AlertDialog showMultipleChoiceList(Context c, CharSequence[] items, DialogInterface.OnMultiChoiceClickListener listener, String title, String positiveButton, String negativeButton, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
        boolean[] selected = null;
        return Dialogs.showMultipleChoiceList(c, items, selected, listener, title, positiveButton, negativeButton, positiveButtonListener, negativeButtonListener);
    }
    /**
     * Full multi-choice form. When selected is not null it gives the starting check state per
     * item, so it should match items in length. An empty button label leaves that button out, and
     * positiveButton and negativeButton must not be null because they are compared with equals. A
     * null button listener still adds the button, which then only closes the dialog when clicked.
     */
    public static final AlertDialog showMultipleChoiceList(Context c, CharSequence[] items, boolean[] selected, DialogInterface.OnMultiChoiceClickListener listener, String title, String positiveButton, String negativeButton, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title);
        // listener is called on each check or uncheck with the item's index and its new state.
        builder.setMultiChoiceItems(items, selected, listener);
        if(!positiveButton.equals(""))builder.setPositiveButton(positiveButton, positiveButtonListener);
        if(!negativeButton.equals(""))builder.setNegativeButton(negativeButton, negativeButtonListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
    
    
    /**
     * Overloads without a selected index pass -1, which leaves no item checked at first.
     */
    public static final AlertDialog showSingleItemList(Context c, CharSequence[] items, int selected, DialogInterface.OnClickListener listener) {
        return Dialogs.showSingleItemList(c, items, selected, listener, "", "", "", null, null);
    }
    public static final AlertDialog showSingleItemList(Context c, CharSequence[] items, DialogInterface.OnClickListener listener) {
        return Dialogs.showSingleItemList(c, items, -1, listener, "", "", "", null, null);
    }
    public static final AlertDialog showSingleItemList(Context c, CharSequence[] items, int selected, DialogInterface.OnClickListener listener, String title) {
        return Dialogs.showSingleItemList(c, items, selected, listener, title, "", "", null, null);
    }
    public static final AlertDialog showSingleItemList(Context c, CharSequence[] items, DialogInterface.OnClickListener listener, String title) {
        return Dialogs.showSingleItemList(c, items, -1, listener, title, "", "", null, null);
    }
    public static final AlertDialog showSingleItemList(Context c, CharSequence[] items, int selected, DialogInterface.OnClickListener listener, String title, String positiveButton) {
        return Dialogs.showSingleItemList(c, items, selected, listener, title, positiveButton, "", null, null);
    }
    public static final AlertDialog showSingleItemList(Context c, CharSequence[] items, DialogInterface.OnClickListener listener, String title, String positiveButton) {
        return Dialogs.showSingleItemList(c, items, -1, listener, title, positiveButton, "", null, null);
    }
    public static final AlertDialog showSingleItemList(Context c, CharSequence[] items, int selected, DialogInterface.OnClickListener listener, String title, String positiveButton, String negativeButton) {
        return Dialogs.showSingleItemList(c, items, selected, listener, title, positiveButton, negativeButton, null, null);
    }
    public static final AlertDialog showSingleItemList(Context c, CharSequence[] items, DialogInterface.OnClickListener listener, String title, String positiveButton, String negativeButton) {
        return Dialogs.showSingleItemList(c, items, -1, listener, title, positiveButton, negativeButton, null, null);
    }
    public static final AlertDialog showSingleItemList(Context c, CharSequence[] items, DialogInterface.OnClickListener listener, String title, String positiveButton, String negativeButton, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
        return Dialogs.showSingleItemList(c, items, -1, listener, title, positiveButton, negativeButton, positiveButtonListener, negativeButtonListener);
    }
    /**
     * Full single-choice form, with the same empty-label and non-null rules for buttons as the
     * multi-choice list. Tapping an item calls listener with its index but does not close the
     * dialog, so a caller who wants that dismisses it in listener or in a button listener.
     */
    public static final AlertDialog showSingleItemList(Context c, CharSequence[] items, int selected, DialogInterface.OnClickListener listener, String title, String positiveButton, String negativeButton, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, selected, listener);
        if(!positiveButton.equals(""))builder.setPositiveButton(positiveButton, positiveButtonListener);
        if(!negativeButton.equals(""))builder.setNegativeButton(negativeButton, negativeButtonListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }                                           
    
    /**
     * Resolves the title resource id and forwards to the titled form.
     */
    public static final AlertDialog showList(Context c, int titleId, CharSequence[] items, DialogInterface.OnClickListener listener) {
        return Dialogs.showList(c, items, listener, c.getString(titleId));
    }
    /**
     * An empty title is passed when none is given.
     */
    public static final AlertDialog showList(Context c, CharSequence[] items, DialogInterface.OnClickListener listener) {
        return Dialogs.showList(c, items, listener, "");
    }
    /**
     * Plain list with no radio buttons or check boxes; tapping an item calls listener with its
     * index and closes the dialog.
     */
    public static final AlertDialog showList(Context c, CharSequence[] items, DialogInterface.OnClickListener listener, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title);
        builder.setItems(items, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
        return null;
    }
    
    /**
     * Wraps an empty Intent with no target, and showNumber defaults to false.
     */
    public static final void notify(Context c, String notification, String title, String message, long when, int resourceId) {
        Dialogs.notify(c, notification, title, message, when, resourceId, new Intent(), false);
    }
    public static final void notify(Context c, String notification, String title, String message, long when, int resourceId, Intent intent) {
        Dialogs.notify(c, notification, title, message, when, resourceId, intent, false);
    }
    /**
     * Posts one status-bar notification. The shared counter is incremented before use, so
     * successive calls get distinct request codes and ids and stack instead of replacing each
     * other; clearNotification with that number removes one.
     */
    public static final void notify(Context c, String notification, String title, String message, long when, int resourceId, Intent intent, boolean showNumber) {
        NotificationManager notificationManager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // resourceId is the small icon and title doubles as ticker text; the timestamp given here
        // is overwritten by when below.
        Notification note = new Notification(resourceId, title, System.currentTimeMillis());
        // Distinct request codes stop PendingIntents for matching intents from being merged into
        // one, so each notification opens its own intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(c, ++Dialogs.notificationCount, intent, 0);
        note.setLatestEventInfo(c, title, message, pendingIntent);
        
        // The badge shows the running count rather than a per-notification count, e.g. the third
        // call shows 3.
        if (showNumber) {
            note.number = Dialogs.notificationCount;
        }
        
        note.when = when;
        // Auto-cancel removes the notification when the user taps it.
        note.flags |= Notification.FLAG_AUTO_CANCEL;
        note.flags |= Notification.FLAG_SHOW_LIGHTS;
        
        notificationManager.notify(Dialogs.notificationCount, note);
    }
    
    /**
     * requestCode must be the id notify used, which is the counter value at that call; 1 clears
     * the first notification posted.
     */
    public static final void clearNotification(Context c, int requestCode) {
        NotificationManager notificationManager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(requestCode);
    }

    /**
     * Removes every notification this app has posted, including any that this class did not
     * create.
     */
    public static final void clearNotifications(Context c) {
        NotificationManager notificationManager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
    
    /**
     * Dismisses any DialogInterface and ignores null. Any exception from dismiss is caught and
     * dropped, so callers need no checks. The default alert listener uses this form.
     */
    public static final void closeDialog(DialogInterface dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
    /**
     * A Dialog argument selects this more specific overload, which also skips dialogs that are not
     * showing.
     */
    public static final void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
