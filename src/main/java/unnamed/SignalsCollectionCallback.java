package unnamed;

/**
 * 信号收集回调接口，用于处理信号收集的结果
 */
public interface SignalsCollectionCallback {
    /**
     * 信号收集成功时被调用
     * @param signalsData 收集到的信号数据
     */
    void onSignalsCollected(String signalsData);

    /**
     * 信号收集失败时被调用
     * @param errorMessage 错误信息
     */
    void onSignalsCollectionFailed(String errorMessage);
}
