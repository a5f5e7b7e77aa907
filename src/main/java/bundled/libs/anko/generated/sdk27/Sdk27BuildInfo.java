/*
 * Holds build details as inlined compile-time constants.
 */
package bundled.libs.anko.generated.sdk27;

public final class Sdk27BuildInfo {
  public static final int VERSION_CODE = 106;

  /**
   * A constant false lets the compiler drop code guarded by it.
   */
  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "0.10.8";

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.sdk27";

  public static final String FLAVOR = "";
}
