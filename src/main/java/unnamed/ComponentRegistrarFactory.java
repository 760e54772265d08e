package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Shared {@link ComponentFactory} that delegates to {@link HeartBeatController#createController}.
 */
final class ComponentRegistrarFactory implements ComponentFactory {

  /**
   * Holds no state, so one shared instance serves all callers.
   */
  private static final ComponentRegistrarFactory instance = new ComponentRegistrarFactory();

  private ComponentRegistrarFactory() {}

  public static ComponentFactory getInstance() {
    return instance;
  }

  /**
   * Every call delegates to HeartBeatController.createController with the given container.
   */
  @Override
  public Object create(ComponentContainer container) {
    return HeartBeatController.createController(container);
  }
}
