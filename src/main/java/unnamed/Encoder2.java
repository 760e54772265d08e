package unnamed;

import java.io.IOException;

import com.google.firebase.encoders.EncodingException;

/**
 * An encoder interface that writes the given data into the given target.
 */
public interface Encoder2 {
    /**
     * Writes the given data into the given target.
     *
     * @param data The data to write.
     * @param os   The target to write the data to.
     */
    void encode(Object data, Object os) throws EncodingException, IOException;
}
