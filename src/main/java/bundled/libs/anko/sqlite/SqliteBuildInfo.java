/*
 * Holds build details as compile-time constants alone, which referencing code inlines.
 */
package bundled.libs.anko.sqlite;

public final class SqliteBuildInfo {
  public static final int VERSION_CODE = 106;

  /**
   * Constant false, so guarded code can be compiled away.
   */
  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "0.10.8";

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.sqlite";

  public static final String FLAVOR = "";
}
