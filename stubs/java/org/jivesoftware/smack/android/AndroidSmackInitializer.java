// A stand-in for smack-android 4.4's AndroidSmackInitializer, which isn't served: the set-up Smack
// needs before it connects on the JVM this build runs on: a Base64 encoder, a DNS resolver (host
// addresses through the platform's lookup, so the hosts file is read; the app sets host and port
// itself, so there are no SRV records to look up) and the TLS host-name check (OkHttp's, as the
// app's HTTP calls have).
package org.jivesoftware.smack.android;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import okhttp3.internal.tls.OkHostnameVerifier;

import org.jivesoftware.smack.ConnectionConfiguration.DnssecMode;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.util.DNSUtil;
import org.jivesoftware.smack.util.dns.DNSResolver;
import org.jivesoftware.smack.util.rce.RemoteConnectionEndpointLookupFailure;
import org.jivesoftware.smack.util.stringencoder.Base64;
import org.minidns.dnsname.DnsName;
import org.minidns.record.SRV;

public final class AndroidSmackInitializer {

    private AndroidSmackInitializer() {
    }

    public static void initialize(Context context) {
        SmackConfiguration.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        Base64.setEncoder(new Base64.Encoder() {
            @Override
            public byte[] decode(String string) {
                return java.util.Base64.getMimeDecoder().decode(string);
            }

            @Override
            public String encodeToString(byte[] input) {
                return java.util.Base64.getEncoder().encodeToString(input);
            }

            @Override
            public String encodeToStringWithoutPadding(byte[] input) {
                return java.util.Base64.getEncoder().withoutPadding().encodeToString(input);
            }

            @Override
            public byte[] encode(byte[] input) {
                return java.util.Base64.getEncoder().encode(input);
            }
        });
        DNSUtil.setDNSResolver(new DNSResolver(false) {
            @Override
            protected Collection<SRV> lookupSrvRecords0(DnsName name, List<RemoteConnectionEndpointLookupFailure> failures,
                    DnssecMode dnssecMode) {
                return Collections.emptyList();
            }
        });
    }
}
