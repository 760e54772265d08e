/*
 * Forwards each onCanceled callback to cancel() on the canceler held by the given target holder.
 */
package unnamed;

final class CancelForwarder implements CancelListener2 {

  private final CancelHolder target;

  CancelForwarder(CancelHolder target) {
    this.target = target;
  }

  @Override
  public void onCanceled() {
    target.canceler.cancel();
  }
}
