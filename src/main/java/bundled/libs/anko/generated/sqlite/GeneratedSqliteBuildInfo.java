/*
 * Holds build details as inlined compile-time constants with no behavior.
 */
package bundled.libs.anko.generated.sqlite;

public final class GeneratedSqliteBuildInfo {
  public static final int VERSION_CODE = 106;

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "0.10.8";

  public static final String BUILD_TYPE = "release";

  /**
   * Differs from the package this class is declared in.
   */
  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.sqlite";

  public static final String FLAVOR = "";
}
