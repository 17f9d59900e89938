/*
 * BaseSubscriber subclass that only forwards its SignerName to the base constructor.
 */
package unnamed;

public final class ResultSubscriber2 extends BaseSubscriber {
    public ResultSubscriber2(SignerName flowName) {
        super(flowName);
    }
}
