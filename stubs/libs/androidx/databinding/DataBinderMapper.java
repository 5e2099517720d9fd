// Stands in for androidx.databinding.DataBinderMapper of the data binding runtime.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into its binding. Each module with data-binding layouts has one, and a
 * mapper names the mappers of the modules it depends on in collectDependencies.
 */
public abstract class DataBinderMapper {

    /**
     * Returns the binding of the layout whose root is view, or null when layoutId is not one of
     * this mapper's layouts.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * The same for a layout with several roots (a merge layout).
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /**
     * Returns the layout id named by a root tag such as "layout/item_list_add_0", or 0.
     */
    public abstract int getLayoutId(String tag);

    /**
     * Returns the name of a binding variable id (a BR field), or null.
     */
    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
