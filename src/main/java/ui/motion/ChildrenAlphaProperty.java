/*
 * Exposes a float "childrenAlpha" animation property on a ViewGroup. Setting it stores the value
 * in a view tag and pushes it onto the children, and reading it returns that tag, so an animator
 * can start from the last value set.
 */
package ui.motion;

import android.util.Property;
import android.view.ViewGroup;

import com.pelritro.driver.R;

public final class ChildrenAlphaProperty extends Property {

    public static final ChildrenAlphaProperty INSTANCE = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public final Object get(Object object) {
        ViewGroup viewGroup = (ViewGroup) object;
        Float childrenAlpha = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
        // A group whose alpha was never set through this property reports 1.0, fully opaque.
        return childrenAlpha == null ? 1.0F : childrenAlpha;
    }

    // Keeps the alpha in a view tag and applies it to every direct child.
    @Override
    public final void set(Object object, Object value) {
        ViewGroup viewGroup = (ViewGroup) object;
        float floatValue = (Float) value;
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(floatValue));
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only children present at this call are changed.
            viewGroup.getChildAt(i).setAlpha(floatValue);
        }
    }
}
