package androidx.databinding;

/**
 * The binding component that the data binding compiler generates for this app. All of the app's
 * binding adapters are static, so it hands out no adapter instances and has no methods.
 */
public interface DataBindingComponent {
}
