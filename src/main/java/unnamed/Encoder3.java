package unnamed;

import java.io.IOException;

/**
 * Writes value using context. Failures surface as EncodeException or IOException.
 */
public interface Encoder3 {
	void encode(Object value, Object context) throws EncodeException, IOException;
}
