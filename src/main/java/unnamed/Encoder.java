package unnamed;

import java.io.IOException;
import java.io.Writer;

import com.google.firebase.encoders.EncodingException;

/**
 * A message encoder interface.
 */
public interface Encoder {

    /**
     * Encode an object into a String.
     *
     * @param object the object to be encoded.
     * @return the encoded object.
     * @throws EncodingException
     */
    String encode(Object object) throws EncodingException;

    /**
     * Encode an object into a Writer.
     *
     * @param object the object to be encoded.
     * @param writer the Writer receiving the encoded message.
     * @throws IOException
     * @throws EncodingException
     */
    void encode(Object object, Writer writer) throws IOException, EncodingException;
}
