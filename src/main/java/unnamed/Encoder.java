package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * A message encoder interface.
 */
public interface Encoder {

    /**
     * Encode an object into a String.
     *
     * @param object the object to be encoded.
     * @return the encoded object.
     * @throws EncodeException
     */
    String encode(Object object) throws EncodeException;

    /**
     * Encode an object into a Writer.
     *
     * @param object the object to be encoded.
     * @param writer the Writer receiving the encoded message.
     * @throws IOException
     * @throws EncodeException
     */
    void encode(Object object, Writer writer) throws IOException, EncodeException;
}
