package ui.studentdetail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import pelritro.busminderdriver.PelriTro_API.Responses.StudentAccess;

/**
 * Calls the contact's number directly, or first requests CALL_PHONE.
 */
public final class CallContactClickListener implements View.OnClickListener {

    public final ContactViewHolder holder;
    public final StudentAccess access;

    public CallContactClickListener(ContactViewHolder holder, StudentAccess access) {
        this.holder = holder;
        this.access = access;
    }

    @Override
    public final void onClick(View view) {
        // Only a result of 0 places the call now. The number is appended after "tel:" without
        // escaping.
        if (x.a_2.a(this.holder.activity, "android.permission.CALL_PHONE") == 0) {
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
        contactViewHolder.activity.phoneNumber = this.access.getPhoneNumber();
        w.a_2.d(this.holder.activity, new String[]{"android.permission.CALL_PHONE"}, 2);
    }
}
