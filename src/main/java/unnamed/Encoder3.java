/*
 * One-method callback that writes a value into a context and may fail.
 */
package unnamed;

import java.io.IOException;

import com.google.firebase.encoders.EncodingException;

public interface Encoder3 {
	void encode(Object value, Object context) throws EncodingException, IOException;
}
