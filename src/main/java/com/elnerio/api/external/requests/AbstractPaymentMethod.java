/*
 * Base for payment requests: the constructor stores the configuration and builds a Controller from
 * it, and each subclass implements postToZooz to build its request, send it through that
 * controller and parse the reply. Replacing the configuration with setConfiguration does not
 * rebuild the controller, which keeps the configuration it was created with.
 */
package com.elnerio.api.external.requests;

import com.elnerio.api.external.control.ControllerConfiguration;
import com.elnerio.api.internal.control.Controller;
import com.elnerio.common.client.ecomm.beans.responses.ZoozResponseObject;
import com.elnerio.common.client.ecomm.beans.server.response.ZoozServerResponse;

public abstract class AbstractPaymentMethod {

	protected ControllerConfiguration configuration;
	protected Controller				controller;

	protected AbstractPaymentMethod(ControllerConfiguration configuration) {
		this.configuration = configuration;
		this.controller = new Controller(configuration);
	}

	public ControllerConfiguration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(ControllerConfiguration configuration) {
		this.configuration = configuration;
	}

	public Controller getController() {
		return controller;
	}

	public void setController(Controller controller) {
		this.controller = controller;
	}

	public abstract ZoozServerResponse<? extends ZoozResponseObject> postToZooz();

}
