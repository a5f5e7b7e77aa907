package bundled.libs.anko.generated.sdk27;

/**
 * Empty marker class.
 */
public final class Sdk27Marker {
}
