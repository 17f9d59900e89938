/*
 * Wraps another SSLSocketFactory so that every socket it creates has only TLS 1.2 enabled. Each
 * createSocket overload forwards its arguments unchanged to the delegate and runs the result
 * through patch. The cipher suite queries return the delegate's answers directly.
 */
package tw.com.lanvotix.android.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLS12SocketFactory extends SSLSocketFactory {
    public static final String TLS_1_2 = "TLSv1.2";
    /**
     * This single-element array is what setEnabledProtocols receives, limiting handshakes to TLS
     * 1.2.
     */
    private static final String[] TLS_1_2_ONLY = new String[] {TLS_1_2};

    private final SSLSocketFactory delegate;

    public TLS12SocketFactory(SSLSocketFactory baseFactory) {
        this.delegate = baseFactory;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already connected socket. autoClose decides whether
        // closing the TLS socket also closes s.
        return patch(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return patch(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return patch(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket patch(Socket s) {
        // Sockets that are not SSLSocket are returned unchanged, because setEnabledProtocols
        // exists only on SSLSocket.
        if (s instanceof SSLSocket) {
            ((SSLSocket) s).setEnabledProtocols(TLS_1_2_ONLY);
        }
        return s;
    }
}
