package bundled.libs.anko.generated.sqlite;

/**
 * Empty marker class.
 */
public final class GeneratedSqliteMarker {
}
