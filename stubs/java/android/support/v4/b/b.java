// Stand-in for a support-library interface (see README.md, Stand-ins).
package android.support.v4.b;

/**
 * Stand-in for a support-library interface (not served under this name) that the
 * com.lib.loader classes implement and never call into.
 */
public interface b {
}
