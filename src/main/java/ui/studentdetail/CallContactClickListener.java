/*
 * Call button handler for one contact cell. When the call permission is held, it dials the
 * contact's phone number directly; otherwise it stores the number on the activity and asks for the
 * permission.
 */
package ui.studentdetail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import pelritro.busminderdriver.PelriTro_API.Responses.StudentAccess;

public final class CallContactClickListener implements View.OnClickListener {

    public final ContactViewHolder holder;
    public final StudentAccess access;

    public CallContactClickListener(ContactViewHolder holder, StudentAccess access) {
        this.holder = holder;
        this.access = access;
    }

    @Override
    public final void onClick(View view) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(this.holder.activity, "android.permission.CALL_PHONE") == 0) {
            // ACTION_CALL places the call without a dialer step, which is why CALL_PHONE is
            // checked first; a number such as 5551234 becomes the URI "tel:5551234".
            Intent intent = new Intent("android.intent.action.CALL");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("tel:");
            stringBuilder.append(this.access.getPhoneNumber());
            intent.setData(Uri.parse(stringBuilder.toString()));
            this.holder.activity.startActivity(intent);
            return;
        }
        // Remember the number so the call can be placed once the permission is granted.
        ContactViewHolder contactViewHolder = this.holder;
        contactViewHolder.activity.Phone_number = this.access.getPhoneNumber();
        // Request code 2 identifies this request when the permission result comes back to the
        // activity.
        ActivityCompat.requestPermissions(this.holder.activity, new String[]{"android.permission.CALL_PHONE"}, 2);
    }
}
