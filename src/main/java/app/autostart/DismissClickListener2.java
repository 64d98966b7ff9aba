/*
 * Click listener that passes every click to the owner's dismiss method and does nothing else.
 */
package app.autostart;

import android.view.View;

public class DismissClickListener2 implements View.OnClickListener {

    private final DialogOwner owner;

    public DismissClickListener2(DialogOwner owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
