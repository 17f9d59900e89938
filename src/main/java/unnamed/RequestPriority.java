package unnamed;

/**
 * Declaration order fixes the ordinals, from DEFAULT as 0 to HIGHEST as 2.
 */
public enum RequestPriority {

    /**
     * 默认级别。
     */
    DEFAULT,

    VERY_LOW,

    /**
     * 最高优先级。
     */
    HIGHEST

}
