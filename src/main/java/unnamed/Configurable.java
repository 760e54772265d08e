/*
 * Declares one hook that receives an encoder configuration to set up.
 */
package unnamed;

import com.google.firebase.encoders.config.EncoderConfig;

public interface Configurable {

    void configure(EncoderConfig<?> configuration);


}
