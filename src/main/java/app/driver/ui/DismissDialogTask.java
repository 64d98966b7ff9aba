package app.driver.ui;

import app.autostart.ConfirmDialog;

//Runnable to dismiss the current dialog if it is showing
public final class DismissDialogTask implements Runnable
{
    public final ConfirmDialog dialogHolder;

    public DismissDialogTask(ConfirmDialog dialogHolder)
    {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void run()
    {
        // Only a showing dialog is dismissed, so running this after it was closed does nothing.
        if(dialogHolder.dialog.isShowing())
            dialogHolder.dialog.dismiss();
    }
}
