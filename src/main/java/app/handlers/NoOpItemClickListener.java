/*
 * Item click listener that ignores every click; attaching it gives a list a handler that does
 * nothing.
 */
package app.handlers;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    public NoOpItemClickListener()
    {
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
    }
}
