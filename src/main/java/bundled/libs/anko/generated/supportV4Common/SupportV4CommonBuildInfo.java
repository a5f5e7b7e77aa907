/*
 * Gathers build details into constants only, with no methods or state that changes; readers inline
 * these values when they compile.
 */
package bundled.libs.anko.generated.supportV4Common;

public final class SupportV4CommonBuildInfo {
  public static final int VERSION_CODE = 106;

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "0.10.8";

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.supportV4Common";

  public static final String FLAVOR = "";
}
