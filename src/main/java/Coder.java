import java.util.Random;

/**
 * <p>Title: Coder</p>
 *
 * <p>Description: Turns a character image into the network's input: the noisy 16x16 character
 * state, its direct or coarse encoding and the flat input vector. Each method fills the array it
 * takes first.</p>
 */
public class Coder
{
	/**
	 * One generator serves every call, so successive calls with the same noise flip different
	 * pixels.
	 */
	private static final Random random = new Random();

	/**
	 * Fills state[x][y] from image[y].charAt(x), '#' as 1 and '.' as 0, then inverts each pixel
	 * with probability noise.
	 */
	public static void setCharacterState(double[][] state, String[] image, double noise)
	{
		// x walks the columns and y the rows, so state is transposed against the image strings.
		// The image needs at least 16 rows of at least 16 characters.
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
			{
				double value = image[y].charAt(x) == '#' ? 1 : 0;
				// nextDouble lies in [0, 1), so a noise of 0 never flips a pixel and a noise of 1
				// always does.
				if (random.nextDouble() < noise)
					value = 1 - value;
				state[x][y] = value;
			}
	}

	/**
	 * Each cell of state is the mean of the window of image pixels that starts at the same index.
	 * A 16x16 state takes a 1x1 window, a plain copy; a 12x12 state (coarse coding) takes 5x5.
	 */
	public static void setEncoding(double[][] state, double[][] image)
	{
		// For example, 16 - 12 + 1 = 5 and 16 - 16 + 1 = 1. Both arrays must be square, and state
		// no larger than image.
		int window = image.length - state.length + 1;
		for (int i = 0; i < state.length; i++)
			for (int j = 0; j < state.length; j++)
			{
				double sum = 0;
				for (int a = 0; a < window; a++)
					for (int b = 0; b < window; b++)
						sum += image[i + a][j + b];
				// One lit pixel in a 5x5 window gives 1/25 = 0.04.
				state[i][j] = sum / (window * window);
			}
	}

	/**
	 * Flattens the square state row by row: input[i * n + j] = state[i][j].
	 */
	public static void setInputVector(double[] input, double[][] state)
	{
		int n = state.length;
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				input[i * n + j] = state[i][j];
	}
}
