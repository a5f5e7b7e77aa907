package bundled.libs.anko.sqlite;

/**
 * Empty marker class.
 */
public final class SqliteMarker {
}
