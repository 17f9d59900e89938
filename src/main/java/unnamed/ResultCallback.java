/*
 * Single-method callback that receives a result payload together with an extra argument.
 */
package unnamed;

public interface ResultCallback {

    void deliver(ResultPayload status, ResultCallbackArg extraData);
}
