/*
 * Wraps a list of PaidBundle under the field response, which stays null until setResponse is
 * called.
 */
package ru.melritra.pandora.model.domains.types;

import java.util.List;

public class PaidBundleResponse {

	private List<PaidBundle> response;

	public List<PaidBundle> getResponse() {
		return response;
	}

	public void setResponse(List<PaidBundle> response) {
		this.response = response;
	}
	
	
}
