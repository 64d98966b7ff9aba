package app.handlers;

import android.view.View;

public final class FilterAllClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // Passes RECENTS, USERS and CHANNELS together in one array.
        m7.v.d().e(new m7.t[]{m7.t.RECENTS, m7.t.USERS, m7.t.CHANNELS});
    }
}
