// Stand-in for androidx.databinding.DataBindingComponent (generated into an app by the data-binding
// compiler, which does not run here): this app declares no instance binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
