package bundled.libs.anko.generated.coroutines;

/**
 * Empty marker class.
 */
public final class CoroutinesMarker {
}
