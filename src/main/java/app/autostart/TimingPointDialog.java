/*
 * Builds a dialog from the timing point layout and keeps its timer text view. show creates and
 * displays the dialog with a transparent window and touch-outside cancelling, plus listeners that
 * log cancel and dismiss. If a callback was set beforehand, show posts it on the handler after
 * delayMs. setCallback must therefore come before show for the callback to run.
 */
package app.autostart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

public final class TimingPointDialog {
	public Handler handler;
	public int delayMs;
	public TextView timerText;
	public Runnable callback;
	public View view;
	public AlertDialog.Builder builder;
	public AlertDialog dialog;

	public TimingPointDialog(TripActivity activity) {
		// A Handler built with no arguments uses the constructing thread's looper, so the callback
		// runs on that thread.
		handler = new Handler();
		delayMs = 1000;
		builder = new AlertDialog.Builder(activity);

		View dlgView = ((LayoutInflater) activity.getSystemService("layout_inflater"))
				.inflate(R.layout.dialog_timing_point, null);
		view = dlgView;
		builder.setView(dlgView);

		timerText = (TextView) view.findViewById(R.id.txtViewTimer);
	}

	/**
	 * The CountdownTicker is kept as a plain Runnable, and the delay is reset to 1000 ms.
	 */
	public final void setCallback(CountdownTicker task) {
		callback = task;
		delayMs = 1000;
	}

	public final void show() {
		// Each call creates a new AlertDialog from the same builder and inflated view, and
		// replaces the dialog field.
		dialog = builder.create();
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		// These flags are set after show but still apply to the dialog already showing.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public final void onCancel(DialogInterface dialog) {
				Globals.logCustomAction(116, -1,
						"TimingPoint Alert Dialog OnCanceled");
			}
		};
		dialog.setOnCancelListener(cancelListener);
		// Cancelling a dialog also dismisses it, so a cancel logs both messages.
		DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public final void onDismiss(DialogInterface dialog) {
				Globals.logCustomAction(116, -1,
						"TimingPoint Alert Dialog OnDismissed");
			}
		};
		dialog.setOnDismissListener(dismissListener);
		// Run the callback after the delay once the dialog is shown
		if (callback != null) {
			Handler handler = this.handler;
			Runnable callback = this.callback;
			int delayMs = this.delayMs;
			handler.postDelayed(callback, (long) delayMs);
		}

	}
}
