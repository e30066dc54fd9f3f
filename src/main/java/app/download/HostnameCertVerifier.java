/*
 * Checks that a TLS peer certificate matches the host name being connected to. verify takes the
 * first peer certificate and passes it to verifyHostname. That method sends IP literals to an
 * exact match against IP subject-alternative-name entries, and other names to verifyDnsName. DNS
 * names are matched against DNS subject-alternative-names, falling back to the subject CN only
 * when the certificate lists none. matchDomainName handles trailing dots and a single leading
 * wildcard label.
 */
package app.download;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class HostnameCertVerifier implements HostnameVerifier {
	public static final HostnameCertVerifier INSTANCE = new HostnameCertVerifier();
	private static final Pattern IP_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

	private HostnameCertVerifier() {
	}
	
	static boolean isIpAddress(String hostname) {
		return IP_PATTERN.matcher(hostname).matches();//Checks whether the host name is an IP address.
    }

	/**
	 * IP entries (type 7) come first, then DNS entries (type 2).
	 */
	public static List<String> getSubjectAltNames(X509Certificate certificate) {
		List<String> ipSubjectAltNames = getSubjectAltNamesOfType(certificate, 7);
		List<String> dnsSubjectAltNames = getSubjectAltNamesOfType(certificate, 2);
		List<String> subjectAltNames = new ArrayList(ipSubjectAltNames.size() + dnsSubjectAltNames.size());
		subjectAltNames.addAll(ipSubjectAltNames);
		subjectAltNames.addAll(dnsSubjectAltNames);
		return subjectAltNames;
	}
	
	/**
	 * Each entry is a list of the type number followed by its value. Entries shorter than two, of
	 * another type, or with a null value are skipped. A parsing failure gives an empty list.
	 */
	private static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
		List<String> result = new ArrayList();
		try {
			Collection subjectAltNames = certificate.getSubjectAlternativeNames();
			if(subjectAltNames == null) {
				return Collections.emptyList();
			} else {
				Iterator iterator = subjectAltNames.iterator();
				while(iterator.hasNext()) {
					List<?> subjectAltName = (List) iterator.next();
					if(subjectAltName != null && subjectAltName.size() >= 2) {
						Integer altNameType = (Integer) subjectAltName.get(0);
						if(altNameType != null && altNameType.intValue() == type) {
							String altName = (String) subjectAltName.get(1);
							if(altName != null) {
								result.add(altName);
							}
						}
					}
				}
			}
		} catch (CertificateParsingException e) {
			return Collections.emptyList();
		}
		return result;
	}
	
	@Override
	public boolean verify(String host, SSLSession session) {
		boolean result = false;
		try {
			// Any SSLException, including an unverified peer, makes verification fail.
			X509Certificate x509Certificate = (X509Certificate) session.getPeerCertificates()[0];
			result = this.verifyHostname(host, x509Certificate);
		} catch (SSLException e) {
		}
		return result;
	}

	public boolean verifyHostname(String hostname, X509Certificate certificate) {
		return isIpAddress(hostname) ? this.verifyIpAddress(hostname, certificate) : this.verifyDnsName(hostname, certificate);
	}

	private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
		List<String> subjectAltNames = getSubjectAltNamesOfType(certificate, 7);
		int i = 0;
		for(int size = subjectAltNames.size(); i < size; ++i) {
			if(ipAddress.equalsIgnoreCase((String) subjectAltNames.get(i))) {
				return true;
			}
		}
		return false;
	}

	private boolean verifyDnsName(String hostname, X509Certificate certificate) {
		String hostnameAscii = hostname.toLowerCase(Locale.US);
		boolean hadDnsName = false;
		
		List<String> subjectAltNames = getSubjectAltNamesOfType(certificate, 2);
		int i = 0;
		for(int size = subjectAltNames.size(); i < size; ++i) {
			hadDnsName = true;
			if(this.matchDomainName(hostnameAscii, (String) subjectAltNames.get(i))) {
				return true;
			}
		}
		// The CN is used only when the certificate lists no DNS names at all. A DNS list with no
		// match gives false.
		if(!hadDnsName) {
			X500Principal principal = certificate.getSubjectX500Principal();
			String cn = (new X500PrincipalParser(principal)).getRdnValue("cn");
			if(cn != null) {
				return this.matchDomainName(hostnameAscii, cn);
			}
		}
		return false;
	}
	
	private boolean matchDomainName(String hostName, String pattern) {
		// An empty name, a leading dot or a trailing ".." on either side rejects the match.
		if(hostName != null && hostName.length() != 0 && !hostName.startsWith(".") && !hostName.endsWith("..")) {
			if(pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
				// A trailing dot is added to both sides, so "a.b" and "a.b." compare equal.
				if(!hostName.endsWith(".")) {
					hostName = hostName + '.';
				}
				if(!pattern.endsWith(".")) {
					pattern = pattern + '.';
				}
				pattern = pattern.toLowerCase(Locale.US);
				if(pattern.contains("*")) {
					// A wildcard is accepted only as a leading "*." with no second asterisk (char
					// 42), for a host at least as long as the pattern, and not as the bare "*.".
					if(!pattern.startsWith("*.") || pattern.indexOf(42, 1) != -1 || hostName.length() < pattern.length() || "*.".equals(pattern)) {
						return false;
					}
					pattern = pattern.substring(1);
					if(!hostName.endsWith(pattern)) {
						return false;
					}
					// The host part left of the suffix must contain no dot (char 46), so the
					// wildcard stands for exactly one label: "x.b.c." matches "*.b.c." but
					// "y.x.b.c." does not.
					int length = hostName.length() - pattern.length();
					if(length > 0) {
						boolean hasPrevDot = hostName.lastIndexOf(46, length - 1) != -1;
						return !hasPrevDot;
					}
					return true;
				}
				return hostName.equals(pattern);
			}
			return false;
		} else {
			return false;
		}
	}
}
