import java.awt.Graphics;

/**
 * <p>Title: GraphicsFactory</p>
 *
 * <p>Description: Drawing helpers shared by the panels.</p>
 */
public class GraphicsFactory
{
	/**
	 * Draws the line from (x1,y1) to (x2,y2) as every second pixel in g's current colour.
	 */
	public static void drawDottedLine(Graphics g, int x1, int y1, int x2, int y2)
	{
		// steps is the longer axis distance. A zero-length line still draws its single pixel.
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
		for (int i = 0; i <= steps; i += 2)
		{
			int x = steps == 0 ? x1 : x1 + (x2 - x1) * i / steps;
			int y = steps == 0 ? y1 : y1 + (y2 - y1) * i / steps;
			// A line with equal end points draws exactly one pixel.
			g.drawLine(x, y, x, y);
		}
	}
}
