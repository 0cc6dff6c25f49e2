package android.databinding;

/**
 * The binding component that a Gradle build generates; the app has no binding adapters, so it is
 * empty.
 */
public interface DataBindingComponent {
}
