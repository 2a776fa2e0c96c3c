package androidx.databinding;

/**
 * The app's data-binding component. Every binding adapter of the app is static
 * (com.mibetro.common.widget.databinding.Adapters), so the component declares no adapter getters.
 */
public interface DataBindingComponent {
}
