package FFBP;

import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * <p>Title: FFBP_2</p>
 *
 * <p>Description: A fully connected feed-forward network of logistic neurons, trained online by
 * back-propagation with momentum.</p>
 */
public class FFBP_2
{
	/**
	 * layout[k] is the number of neurons in layer k; layer 0 takes the input.
	 */
	private int[] layout;
	/**
	 * activation[k][i] is the output of neuron i in layer k after the last feed forward.
	 */
	private double[][] activation;
	/**
	 * delta[k][i] is the error term of neuron i in layer k in the last back-propagation.
	 */
	private double[][] delta;
	/**
	 * weight[k][i][j] leads from neuron j of layer k-1 to neuron i of layer k. The last index,
	 * layout[k-1], holds the bias.
	 */
	private double[][][] weight;
	/**
	 * The previous change of each weight, which alpha carries into the next one.
	 */
	private double[][][] lastChange;
	/**
	 * eta and alpha stay 0 until they are set, and with both at 0 no weight ever changes.
	 */
	private double eta;
	private double alpha;

	public FFBP_2(int[] layout)
	{
		// The layout is cloned, so a later change to the caller's array cannot desize the network.
		this.layout = layout.clone();
		activation = new double[layout.length][];
		delta = new double[layout.length][];
		weight = new double[layout.length][][];
		lastChange = new double[layout.length][][];
		for (int k = 0; k < layout.length; k++)
		{
			activation[k] = new double[layout[k]];
			delta[k] = new double[layout[k]];
			// Layer 0 has no incoming weights, so weight[0] and lastChange[0] stay null.
			if (k > 0)
			{
				// The extra column holds the bias.
				weight[k] = new double[layout[k]][layout[k - 1] + 1];
				lastChange[k] = new double[layout[k]][layout[k - 1] + 1];
			}
		}
	}

	/**
	 * Sets every weight and bias uniformly in min..max and clears the momentum memory.
	 */
	public void randomize(double min, double max)
	{
		// A new unseeded generator is made on each call, so two networks start from different
		// weights.
		Random r = new Random();
		for (int k = 1; k < layout.length; k++)
			for (int i = 0; i < layout[k]; i++)
				for (int j = 0; j <= layout[k - 1]; j++)
				{
					// j runs up to layout[k-1] inclusive, which covers the bias column.
					weight[k][i][j] = min + (max - min) * r.nextDouble();
					lastChange[k][i][j] = 0;
				}
	}

	public void setEta(double eta)
	{
		this.eta = eta;
	}

	public void setAlpha(double alpha)
	{
		this.alpha = alpha;
	}

	public void activateInputAndFeedForward(double[] input)
	{
		// A length mismatch throws before any activation is overwritten.
		if (input.length != layout[0])
			throw new FFBPError();
		System.arraycopy(input, 0, activation[0], 0, input.length);
		for (int k = 1; k < layout.length; k++)
			for (int i = 0; i < layout[k]; i++)
			{
				// The sum starts from the bias, which acts as a weight on a constant input of 1.
				double net = weight[k][i][layout[k - 1]];
				for (int j = 0; j < layout[k - 1]; j++)
					net += weight[k][i][j] * activation[k - 1][j];
				// This is the logistic function, so outputs lie in (0, 1). A net of 0 gives 0.5.
				activation[k][i] = 1 / (1 + Math.exp(-net));
			}
	}

	public double[] getOutput()
	{
		// The output is returned as a copy, so callers cannot alter the stored activations.
		return activation[layout.length - 1].clone();
	}

	/**
	 * One online step for the pattern last fed forward. All deltas are computed before any weight
	 * changes, so the hidden deltas use the weights that produced the output.
	 */
	public void applyDesiredOutputAndPropagateBack(double[] desired)
	{
		// This reads the activations of the last feed forward, which must have been for the same
		// pattern.
		int last = layout.length - 1;
		if (desired.length != layout[last])
			throw new FFBPError();
		for (int i = 0; i < layout[last]; i++)
		{
			double y = activation[last][i];
			// y(1 - y) is the logistic slope. For example, desired 1 and y 0.5 give 0.5 * 0.25 =
			// 0.125.
			delta[last][i] = (desired[i] - y) * y * (1 - y);
		}
		// This stops at k = 1, since the input layer needs no delta.
		for (int k = last - 1; k > 0; k--)
			for (int i = 0; i < layout[k]; i++)
			{
				double sum = 0;
				// weight[k+1][n][i] leads from neuron i to neuron n. The bias column is never read
				// here.
				for (int n = 0; n < layout[k + 1]; n++)
					sum += delta[k + 1][n] * weight[k + 1][n][i];
				double y = activation[k][i];
				delta[k][i] = sum * y * (1 - y);
			}
		for (int k = 1; k <= last; k++)
			for (int i = 0; i < layout[k]; i++)
				for (int j = 0; j <= layout[k - 1]; j++)
				{
					// The bias column sees an input of 1.
					double carried = j < layout[k - 1] ? activation[k - 1][j] : 1;
					// The momentum term repeats alpha times the previous change of this same
					// weight.
					double change = eta * delta[k][i] * carried + alpha * lastChange[k][i][j];
					weight[k][i][j] += change;
					lastChange[k][i][j] = change;
				}
	}

	/**
	 * The layout, eta and alpha, then a line per neuron after the input layer with its bias and
	 * its incoming weights.
	 */
	public String toString()
	{
		StringBuilder s = new StringBuilder();
		s.append("layout ").append(Arrays.toString(layout)).append("\n");
		s.append("eta ").append(eta).append("  alpha ").append(alpha).append("\n");
		for (int k = 1; k < layout.length; k++)
			for (int i = 0; i < layout[k]; i++)
			{
				s.append("layer ").append(k).append(" neuron ").append(i);
				// Locale.ROOT keeps '.' as the decimal separator whatever the default locale is.
				s.append(String.format(Locale.ROOT, ": bias %.4f weights", weight[k][i][layout[k - 1]]));
				for (int j = 0; j < layout[k - 1]; j++)
					s.append(String.format(Locale.ROOT, " %.4f", weight[k][i][j]));
				s.append("\n");
			}
		return s.toString();
	}
}
