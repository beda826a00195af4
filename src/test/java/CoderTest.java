/*
 * Checks Coder's three steps on small hand-made inputs: the character state read from text rows,
 * the 5x5 averaging and plain copy done by setEncoding, and the row-by-row flattening done by
 * setInputVector.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * <p>Description: The character state, its encodings and the input vector.</p>
 */
public class CoderTest
{
	@Test
	public void characterStateIsIndexedByColumnThenRowAndNoiseInverts()
	{
		// One pixel at column 3 of row 1: a mirrored or transposed state puts it elsewhere.
		String[] image = new String[16];
		Arrays.fill(image, "................");
		image[1] = "...#............";
		double[][] state = new double[16][16];
		// Noise 0 never inverts a pixel, because nextDouble is never below 0.
		Coder.setCharacterState(state, image, 0);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
				assertEquals(x == 3 && y == 1 ? 1 : 0, state[x][y], 0);
		// Noise 1 inverts every pixel, because nextDouble always returns less than 1.
		Coder.setCharacterState(state, image, 1);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
				assertEquals(x == 3 && y == 1 ? 0 : 1, state[x][y], 0);
	}

	@Test
	public void coarseCodingAveragesFiveByFiveWindowsAndDirectCodingCopies()
	{
		double[][] image = new double[16][16];
		image[6][9] = 1;
		double[][] coarse = new double[12][12];
		Coder.setEncoding(coarse, image);
		for (int i = 0; i < 12; i++)
			for (int j = 0; j < 12; j++)
			{
				// The window at (i,j) covers rows i..i+4 and columns j..j+4, so the pixel at (6,9)
				// falls in it for i 2..6 and j 5..9. Those 25 cells each get 1/25.
				boolean holdsPixel = i <= 6 && 6 <= i + 4 && j <= 9 && 9 <= j + 4;
				assertEquals(holdsPixel ? 1.0 / 25 : 0, coarse[i][j], 1e-12);
			}
		double[] input = new double[12 * 12];
		Coder.setInputVector(input, coarse);
		assertEquals(coarse[2][7], input[2 * 12 + 7], 0);
		assertEquals(coarse[7][2], input[7 * 12 + 2], 0);
		// A 16x16 target gives a window of 16-16+1 = 1, so each cell takes exactly its own pixel.
		double[][] direct = new double[16][16];
		Coder.setEncoding(direct, image);
		assertTrue(Arrays.deepEquals(image, direct));
	}
}
