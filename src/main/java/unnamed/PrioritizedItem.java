/*
 * A TypedItem whose priority is set to 1 after construction.
 */
package unnamed;

public class PrioritizedItem extends TypedItem {
	public PrioritizedItem(String requestCode, String requestName, int requestType) {
		super(requestCode, requestName, requestType);
		this.priority = 1;
	}
}
