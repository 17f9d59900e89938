/*
 * Defines fixed configurations for levels 5 through 9, built once at class load and kept in a map
 * keyed by level. Each capacity is five times (level minus 4); for example, level 7 gives 15.
 * Every entry shares the same default curve parameters.
 */
package unnamed;

public final class LevelConfig {
    public static final StringHashMap CONFIGS_BY_LEVEL;
    public final int capacity;
    public final int level;
    public final CurveParams policy;

    static {
        CurveParams curveParams = CurveParamsConstants.DEFAULT_PARAMS;
        LevelConfig levelConfig = new LevelConfig(5, 5, curveParams);
        LevelConfig levelConfig2 = new LevelConfig(6, 10, curveParams);
        LevelConfig levelConfig3 = new LevelConfig(7, 15, curveParams);
        LevelConfig levelConfig4 = new LevelConfig(8, 20, curveParams);
        LevelConfig levelConfig5 = new LevelConfig(9, 25, curveParams);
        // Only levels 5 to 9 are put in the map.
        StringHashMap stringHashMap = new StringHashMap();
        stringHashMap.put(5, levelConfig);
        stringHashMap.put(6, levelConfig2);
        stringHashMap.put(7, levelConfig3);
        stringHashMap.put(8, levelConfig4);
        stringHashMap.put(9, levelConfig5);
        CONFIGS_BY_LEVEL = stringHashMap;
    }

    public LevelConfig(int i, int i2, CurveParams curveParams) {
        this.level = i;
        this.capacity = i2;
        this.policy = curveParams;
    }
}
