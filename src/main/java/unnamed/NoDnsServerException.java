/*
 * Exception raised with a fixed message that holds the DnsQuery for which no DNS server could be
 * queried.
 */
package unnamed;

public final class NoDnsServerException extends MessageException {
    private static final long serialVersionUID = 1;
    private final DnsQuery request;

    public NoDnsServerException(DnsQuery request) {
        super("No DNS server could be queried");
        this.request = request;
    }
}
