package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/**
 * 加密引擎基础接口。
 */
public interface CipherEngine {

    /**
     * 获取这个密码引擎所使用的算法名称。
     *
     * @return 此算法的名称。
     */
    String getAlgorithmName();

    /**
     * 初始化。
     *
     * @param forEncryption 是否为加密行为，如果为{@code true}则专用于加密请求，否则就是解密请求。
     * @param params        密钥参数。
     */
    void init(boolean forEncryption, CipherParameters params);

    /**
     * 加密或解密指定字节。
     *
     * @param in    待处理字节缓冲区。
     * @param inOff 偏移量。
     * @param len   读取长度。
     * @param out   目标字节缓冲区。
     */
    int processBlock(byte[] in, int inOff, int len, byte[] out);

    /**
     * 获取数据块大小。
     *
     * @return size 数据块大小。
     */
    int getBlockSize();

    /**
     * 重置引擎。
     */
    void reset();
}
