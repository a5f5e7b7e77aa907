package bundled.libs.anko.generated.sdk27.coroutines;

/**
 * Empty marker class.
 */
public final class Sdk27CoroutinesMarker {
}
