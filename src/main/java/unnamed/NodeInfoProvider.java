/*
 * Per-index source of SecondaryCertificate objects; getNodeInfo just delegates to the abstract
 * onCreateNodeInfo.
 */
package unnamed;

public abstract class NodeInfoProvider {
    public SecondaryCertificate getNodeInfo(int i) {
        return onCreateNodeInfo(i);
    }

    public abstract int getItemCount();

    public abstract SecondaryCertificate onCreateNodeInfo(int i);
}
