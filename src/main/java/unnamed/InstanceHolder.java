/*
 * A single static slot, null until some code assigns it.
 */
package unnamed;

/**
 * 实例持有者容器。
 */
public class InstanceHolder {

    public static InstanceHolder instance;
}
