/*
 * Singleton that returns a StreamOutput for a stream. An output passed in whose class is exactly
 * StreamOutput is repointed instead of a new one being made; subclasses and other outputs are
 * never reused.
 */
package wire;

import java.io.OutputStream;

public class OutputFactory {
    private static final OutputFactory INSTANCE = new OutputFactory();

    public static OutputFactory getInstance() {
        return INSTANCE;
    }

    public BaseCodedOutput create(OutputStream out, BaseCodedOutput output) {
        if (output != null && output.getClass().equals(StreamOutput.class)) {
            StreamOutput op = (StreamOutput) output;
            return op.setStream(out);
        }
        return new StreamOutput(out);
    }
}
