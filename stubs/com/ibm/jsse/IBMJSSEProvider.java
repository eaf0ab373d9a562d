/*
 * Stand-in for IBM's JSSE provider, which ships only inside IBM's JDK: a security provider
 * with no services of its own, under the name that URLinvokerBean.httpsPost looks up, so
 * that the JDK's own TLS serves its connections.
 */
package com.ibm.jsse;

import java.security.Provider;

public class IBMJSSEProvider extends Provider {

	public IBMJSSEProvider() {
		super("com.ibm.jsse.IBMJSSEProvider", "1.0", "stand-in: TLS comes from the JDK's own providers");
	}
}
