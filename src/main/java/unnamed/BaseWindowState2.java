/*
 * A final subclass of BaseWindowState that declares no members of its own.
 */
package unnamed;

public final class BaseWindowState2 extends BaseWindowState {
}
