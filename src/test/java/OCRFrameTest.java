/*
 * Drives the OCR window only through its Swing components. Each test gets a fresh frame built on
 * the event thread, finds its buttons, sliders, labels and panels by walking the component tree,
 * and runs each GUI action through invokeAndWait. Training is started with the training button and
 * awaited by polling that button's enabled state. Results are read by encoding the panel's current
 * character into an input vector and feeding it through the frame's network on the event thread.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import FFBP.FFBPError;

/**
 * <p>Description: The jobs of the OCR window, driven through its own buttons, sliders and
 * panels.</p>
 */
public class OCRFrameTest
{
	private OCRFrame frame;

	@Before
	public void setUp() throws Exception
	{
		// invokeAndWait ensures the frame exists before any test body runs, and that it was built
		// on the event thread as Swing requires.
		onEdt(() -> frame = new OCRFrame());
	}

	@After
	public void tearDown()
	{
		frame.dispose();
	}

	@Test
	public void mainShowsTheWindowWithAllPanelsDrawn() throws Exception
	{
		OCRFrame.main(new String[0]);
		OCRFrame shown = null;
		// Of all frames in the application, the last showing OCRFrame is taken as the window that
		// main opened.
		for (Frame f : Frame.getFrames())
			if (f instanceof OCRFrame && f.isShowing())
				shown = (OCRFrame) f;
		assertNotNull(shown);
		assertEquals("OCR", shown.getTitle());
		assertEquals(985, shown.getWidth());
		Container content = shown.getContentPane();
		for (String text : new String[] { "New Net", "10000 Training Cycles", "Coarse Coding" })
			assertNotNull(text, button(content, text));
		for (Class<?> c : new Class<?>[] { ParameterPanel.class, GraphPanel.class, SelectorPanel.class,
			CharacterPanel.class, EncodePanel.class, GeneralResultPanel.class, IndividualResultPanel.class })
			assertEquals(c.getName(), 1, find(content, c).size());
		// The content pane is painted into an off-screen image, so pixel colours can be checked
		// without reading the screen.
		BufferedImage image = new BufferedImage(985, 530, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> content.paint(image.getGraphics()));
		// The graph's second grid line, at y = 254 + 50, is dotted.
		assertEquals(Color.black.getRGB(), image.getRGB(20, 304));
		// Black at x=20 and white at x=21 on the same row match a line drawn as every second
		// pixel.
		assertEquals(Color.white.getRGB(), image.getRGB(21, 304));
		shown.dispose();
	}

	@Test(timeout = 120000)
	public void trainingLearnsEveryLetterDirectAndCoarseAndNewNetForgets() throws Exception
	{
		train();
		assertEveryLetterRecognised(256);
		// The general result's bars stand on its bottom line at y = 210.
		assertEquals(new Color(0, 40, 150).getRGB(), generalResultPixel(205));
		onEdt(button(frame.getContentPane(), "New Net")::doClick);
		// After New Net the test expects the first bar's column to be white at y=155.
		assertEquals(Color.white.getRGB(), generalResultPixel(155));
		onEdt(button(frame.getContentPane(), "A")::doClick);
		// 0.5 is the logistic of 0, so outputs near it mean net inputs near zero for the new
		// network.
		for (double y : outputOfEncodePanel(256))
			assertEquals(0.5, y, 0.15);
		onEdt(button(frame.getContentPane(), "Coarse Coding")::doClick);
		train();
		// With coarse coding the network takes 144 inputs, the 12x12 state flattened, so 256
		// inputs must be refused.
		assertEveryLetterRecognised(144);
		try
		{
			frame.getNN().activateInputAndFeedForward(new double[256]);
			fail("256 inputs to the coarse network");
		}
		catch (FFBPError expected)
		{
		}
	}

	@Test(timeout = 60000)
	public void trainingWaitsWhileTheEventThreadIsBusy() throws Exception
	{
		AbstractButton b = button(frame.getContentPane(), "10000 Training Cycles");
		onEdt(b::doClick);
		String[] nn = new String[2];
		// The lambda holds the event thread for 500 ms. Equal network strings before and after
		// show that no weight changed while the thread was busy.
		onEdt(() ->
		{
			nn[0] = frame.getNN().toString();
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
			}
			nn[1] = frame.getNN().toString();
		});
		assertEquals(nn[0], nn[1]);
		// The test waits until the button is enabled again, its sign that training has ended,
		// before tearDown disposes the frame.
		while (!b.isEnabled())
			Thread.sleep(50);
	}

	@Test(timeout = 60000)
	public void zeroEtaAndAlphaLeaveTheNetworkUnchanged() throws Exception
	{
		ParameterPanel pp = find(frame.getContentPane(), ParameterPanel.class).get(0);
		// Both sliders of the parameter panel are set to 0. The labels then read in the order they
		// were added.
		onEdt(() -> find(pp, JSlider.class).forEach(s -> s.setValue(0)));
		assertEquals(Arrays.asList("eta", "alpha", "0.00", "0.00"), labels(pp));
		onEdt(button(frame.getContentPane(), "C")::doClick);
		double[] before = outputOfEncodePanel(256);
		train();
		// With eta and alpha at 0, each weight change eta*delta*x + alpha*lastChange is 0, so the
		// output must match exactly.
		assertArrayEquals(before, outputOfEncodePanel(256), 0);
	}

	@Test
	public void letterButtonsAlternateVersionsAndNoiseFlipsPixels() throws Exception
	{
		AbstractButton c = button(frame.getContentPane(), "C");
		// Two clicks on C must give version 0 and then version 1 of letter 2's image.
		for (int version = 0; version < 2; version++)
		{
			onEdt(c::doClick);
			assertArrayEquals("version " + version, clean(2, version), encoded(), 0);
		}
		SelectorPanel sp = find(frame.getContentPane(), SelectorPanel.class).get(0);
		onEdt(() -> find(sp, JSlider.class).get(0).setValue(30));
		assertTrue(labels(sp).contains("30 %"));
		// At 30 % noise each of the 256 pixels flips with probability 0.3, so a clean copy has a
		// chance of 0.7^256 of coming out unchanged.
		onEdt(c::doClick);
		assertFalse(Arrays.equals(clean(2, 0), encoded()));
	}

	@Test
	public void dragSetsACellAndOnlyAPlainRightClickClears() throws Exception
	{
		CharacterPanel cp = find(frame.getContentPane(), CharacterPanel.class).get(0);
		// Cell column 3, row 5 starts at pixel 4 + 3 * 11, 4 + 5 * 11.
		mouse(cp, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, 4 + 3 * 11 + 5, 4 + 5 * 11 + 5);
		double[] drawn = new double[256];
		// Index 3*16+5 is column 3, row 5 in the x*16+y order of the character state.
		drawn[3 * 16 + 5] = 1;
		assertArrayEquals(drawn, encoded(), 0);
		// A right click with Shift held must leave the drawing unchanged.
		mouse(cp, MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON3_MASK | InputEvent.SHIFT_MASK, 10, 10);
		assertArrayEquals(drawn, encoded(), 0);
		mouse(cp, MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON3_MASK, 10, 10);
		assertArrayEquals(new double[256], encoded(), 0);
	}

	@Test
	public void clickOnGeneralResultShowsTheNetwork() throws Exception
	{
		mouse(find(frame.getContentPane(), GeneralResultPanel.class).get(0), MouseEvent.MOUSE_CLICKED,
			InputEvent.BUTTON1_MASK, 50, 50);
		JDialog dialog = null;
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && "NN Data".equals(((JDialog) w).getTitle()))
				dialog = (JDialog) w;
		assertNotNull(dialog);
		String text = find(dialog, JLabel.class).get(0).getText();
		dialog.dispose();
		// The dialog label shows the network's toString with each newline turned into <br>.
		assertTrue(text.contains(frame.getNN().toString().replaceAll("\n", "<br>")));
		// The layout, eta and alpha, then one line for each of the 16 + 8 neurons.
		assertEquals(2 + 16 + 8, text.split("<br>").length);
	}

	@Test
	public void longRunsAdvanceTheGraphLabelsAndNewNetResetsThem() throws Exception
	{
		GraphPanel gp = find(frame.getContentPane(), GraphPanel.class).get(0);
		// 341 data points are entered, which the test expects to shift the axis labels on by two
		// steps of 10000.
		for (int i = 0; i < 341; i++)
			gp.enterData(0.1);
		assertEquals(Arrays.asList("20000", "30000", "40000", "50000"), labels(gp));
		onEdt(button(frame.getContentPane(), "New Net")::doClick);
		assertEquals(Arrays.asList("0", "10000", "20000", "30000"), labels(gp));
	}

	/**
	 * Starts 10000 training cycles and waits until the button is enabled again.
	 */
	private void train() throws Exception
	{
		AbstractButton b = button(frame.getContentPane(), "10000 Training Cycles");
		onEdt(b::doClick);
		// The first loop waits for the button to become disabled, so the second loop cannot see it
		// still enabled before training has begun.
		while (b.isEnabled())
			Thread.sleep(5);
		while (!b.isEnabled())
			Thread.sleep(50);
	}

	/**
	 * Loads both versions of every letter through its button and checks that the letter's own
	 * output is the highest.
	 */
	private void assertEveryLetterRecognised(int inputs) throws Exception
	{
		// Ids 0..7 stand for the letters A..H, in the same order as the buttons.
		for (int id = 0; id < 8; id++)
			for (int version = 0; version < 2; version++)
			{
				onEdt(button(frame.getContentPane(), "ABCDEFGH".substring(id, id + 1))::doClick);
				double[] y = outputOfEncodePanel(inputs);
				for (int k = 0; k < 8; k++)
					if (k != id)
						assertTrue("ABCDEFGH".charAt(id) + " against " + k, y[id] > y[k]);
			}
	}

	/**
	 * The colour of the general result panel at the first bar's column, x = 17, and height y.
	 */
	private int generalResultPixel(int y) throws Exception
	{
		GeneralResultPanel grp = find(frame.getContentPane(), GeneralResultPanel.class).get(0);
		BufferedImage image = new BufferedImage(181, 240, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> grp.paint(image.getGraphics()));
		return image.getRGB(17, y);
	}

	private double[] outputOfEncodePanel(int inputs) throws Exception
	{
		// inputs must equal the network's layer-0 size, 256 for direct or 144 for coarse coding,
		// or the feed forward throws FFBPError.
		double[] input = new double[inputs];
		// The one-element array lets the lambda hand its result out, since a lambda can only
		// capture effectively final locals.
		double[][] output = new double[1][];
		onEdt(() ->
		{
			find(frame.getContentPane(), EncodePanel.class).get(0).setInputVector(input);
			frame.getNN().activateInputAndFeedForward(input);
			output[0] = frame.getNN().getOutput();
		});
		return output[0];
	}

	private double[] encoded() throws Exception
	{
		// The vector has 256 entries, so it fits direct coding only.
		double[] input = new double[256];
		onEdt(() -> find(frame.getContentPane(), EncodePanel.class).get(0).setInputVector(input));
		return input;
	}

	/**
	 * The direct coding of a clean letter: pixel x of row y of the image at x * 16 + y.
	 */
	private static double[] clean(int id, int version)
	{
		double[] v = new double[256];
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
				v[x * 16 + y] = OCRProblem.image[id][version][y].charAt(x) == '#' ? 1 : 0;
		return v;
	}

	private static void mouse(Component c, int id, int modifiers, int x, int y) throws Exception
	{
		// The event goes straight to the component on the event thread, with a click count of 1
		// and no popup trigger.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, x, y, 1, false)));
	}

	private static void onEdt(Runnable r) throws Exception
	{
		// invokeAndWait blocks until r has run on the event thread, and passes on r's exception
		// wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(r);
	}

	private static AbstractButton button(Container root, String text)
	{
		for (AbstractButton b : find(root, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		// The result is null when no button has that text, so a caller that uses it at once fails
		// with a NullPointerException.
		return null;
	}

	private static List<String> labels(Container root)
	{
		List<String> texts = new ArrayList<>();
		for (JLabel l : find(root, JLabel.class))
			texts.add(l.getText());
		return texts;
	}

	/**
	 * Every component of class c below root, in the order they were added.
	 */
	private static <T> List<T> find(Container root, Class<T> c)
	{
		List<T> found = new ArrayList<>();
		for (Component child : root.getComponents())
		{
			if (c.isInstance(child))
				found.add(c.cast(child));
			// A match that is itself a container is searched as well, so nested panels are covered
			// depth first.
			if (child instanceof Container)
				found.addAll(find((Container) child, c));
		}
		return found;
	}
}
