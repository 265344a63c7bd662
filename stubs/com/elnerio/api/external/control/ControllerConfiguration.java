// Stand-in for the payment SDK's ControllerConfiguration (com.elnerio, the part missing from the first commit), not the
// real library: what Controller needs to post a request: the server's scheme and host, the app's unique id
// (ZooZ-Unique-ID header), the token that authorises the call (ZooZ-Token header) and a Context.
package com.elnerio.api.external.control;

import android.content.Context;

public class ControllerConfiguration {
	private final String	zoozServer;
	private final String	zoozUniqueID;
	private final String	paymentToken;
	private final Context	context;

	public ControllerConfiguration(String zoozServer, String zoozUniqueID, String paymentToken, Context context) {
		this.zoozServer = zoozServer;
		this.zoozUniqueID = zoozUniqueID;
		this.paymentToken = paymentToken;
		this.context = context;
	}

	public String getZoozServer() {
		return zoozServer;
	}

	public String getZoozUniqueID() {
		return zoozUniqueID;
	}

	public String getPaymentToken() {
		return paymentToken;
	}

	public Context getContext() {
		return context;
	}
}
