/*
 * Passes the hostname and session to Smack's TLSUtils.a and returns its boolean unchanged as the
 * verification result.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.jivesoftware.smack.util.TLSUtils;

public final class TlsHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(final String hostname, final SSLSession session) {
        return TLSUtils.a(hostname, session);
    }
}
