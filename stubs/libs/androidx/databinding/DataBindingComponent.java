// Stands in for androidx.databinding.DataBindingComponent of the data binding runtime.
package androidx.databinding;

/**
 * Holds the instances that non-static binding adapters need. The app's only binding adapter
 * (ADDataBinder.setImageUrl) is static, so the component has nothing to hand out.
 */
public interface DataBindingComponent {
}
