/*
 * Trains a 2-4-1 network online on XOR, and checks that an input or a desired output of the wrong
 * length raises FFBPError.
 */
package FFBP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * <p>Description: Training and the length checks of the network.</p>
 */
public class FFBP_2Test
{
	@Test
	public void learnsXor()
	{
		double[][] input = { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 1, 1 } };
		double[] desired = { 0, 1, 1, 0 };
		FFBP_2 nn = new FFBP_2(new int[] { 2, 4, 1 });
		nn.randomize(-1, 1);
		nn.setEta(0.5);
		nn.setAlpha(0.9);
		for (int epoch = 0; epoch < 5000; epoch++)
			for (int p = 0; p < 4; p++)
			{
				// Each pattern is fed forward right before its back-propagation step, because that
				// step uses the activations left by the last feed forward.
				nn.activateInputAndFeedForward(input[p]);
				nn.applyDesiredOutputAndPropagateBack(new double[] { desired[p] });
			}
		for (int p = 0; p < 4; p++)
		{
			nn.activateInputAndFeedForward(input[p]);
			// The run is judged only within 0.2 of each target bit, since a logistic output never
			// reaches 0 or 1.
			assertEquals("pattern " + p, desired[p], nn.getOutput()[0], 0.2);
		}
	}

	@Test
	public void wrongLengthsThrowFFBPError()
	{
		FFBP_2 nn = new FFBP_2(new int[] { 2, 3, 1 });
		try
		{
			nn.activateInputAndFeedForward(new double[3]);
			fail("input of length 3");
		}
		catch (FFBPError expected)
		{
		}
		// A valid input is fed forward first, so only the length of the desired output can raise
		// the error.
		nn.activateInputAndFeedForward(new double[2]);
		try
		{
			nn.applyDesiredOutputAndPropagateBack(new double[2]);
			fail("desired output of length 2");
		}
		catch (FFBPError expected)
		{
		}
	}
}
