/*
 * Adds nothing to ObjectOutputStream; the super constructor writes the stream header to os.
 */
package learner;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class LearnerOutputStream extends ObjectOutputStream implements
		Serializable {

	public LearnerOutputStream(OutputStream os) throws IOException {
		super(os);
	}
}
