package unnamed;

import java.util.List;

/**
 * 提供一个 {@link List} 的抽象类。
 */
public abstract class ListProvider {

    /**
     * 获取列表。
     *
     * @return 列表。
     */
    public abstract List getItems();
}
