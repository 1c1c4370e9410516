// Stand-in for an obfuscated support-library interface (see README.md, Stand-ins).
package android.support.v4.b;

/**
 * Stand-in for an obfuscated support-library interface (not served under this name) that the
 * com.lib.loader classes implement and never call into.
 */
public interface b {
}
