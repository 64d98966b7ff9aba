package app.handlers;

import android.view.View;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.Activity_Classes.SupportActivity;

public final class SuCheckClickListener implements View.OnClickListener {

    public final SupportActivity activity;

    public SuCheckClickListener(SupportActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onClick(View view)
    {
        // su can wait on the root manager's grant prompt, so it runs off the main thread and the
        // answer is shown on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int code=Runtime.getRuntime().exec(new String[]{"su", "-c", "id"}).waitFor();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code!=0) {
                                ConfirmDialog dialog=new ConfirmDialog(activity, "SU Failure", "SuperSU returned: " + code);
                                dialog.showCancel();
                                dialog.create().show();
                            }
                            else {
                                ConfirmDialog dialog=new ConfirmDialog(activity, "SU Success", "You have SU Access");
                                dialog.showCancel();
                                dialog.create().show();
                            }
                        }
                    });
                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ConfirmDialog dialog=new ConfirmDialog(activity, "SU Failure", "Super SU Not Available");
                            dialog.showCancel();
                            dialog.create().show();
                        }
                    });
                }
            }
        }).start();
    }

}
