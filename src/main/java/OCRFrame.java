/*
 * Builds the main window, creates the network and every panel, and wires the panels so that
 * drawing in the CharacterPanel flows through the EncodePanel to the IndividualResultPanel.
 * Training runs in batches: a worker thread schedules twenty batches of 500 cycles on the event
 * thread. Each cycle encodes a random noisy character, feeds it forward and propagates back its
 * desired coding, and every 100th cycle logs the largest output deviation to the GraphPanel. The
 * coarse coding toggle rebuilds the network with a 144- or 256-wide input layer, and the state and
 * input fields here must switch along with each panel's arrays.
 */
import FFBP.FFBP_2;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * <p>Title: OCRFrame</p>
 *
 * <p>Description: This program presents a solution to simple character recognition problems. OCRFrame is the frame window of the OCR application.</p>
 */
public class OCRFrame extends JFrame
{
	/**
	 * Objekt Neuronales Netzwerk in der Form der Klasse FFBP_2 wird fuer den Anwendungsgebrauch
	 * dieser Software genutzt.
	 */
	private FFBP_2 nn;
	/**
	 * Zurueckgelegt wird die Information zu einem Zeichen.
	 */
	private double[][] image = new double[16][16];
	/**
	 * Stellt die Zeichenfläche dar.
	 */
	private double[][] stateDirect = new double[16][16];
	/**
	 * Stellt die grob kodierte Zeichenfläche dar.
	 */
	private double[][] stateCoarse = new double[12][12];
	/**
	 * Stellt den Eingabevektor dar.
	 */
	private double[] inputDirect = new double[16 * 16];
	/**
	 * Stellt den Coarsecodingvektor dar.
	 */
	private double[] inputCoarse = new double[12 * 12];
	/**
	 * Stellt das neue state dar.
	 */
	private double[][] state = stateDirect;
	/**
	 * Stellt den Vektor dar.
	 */
	private double[] input = inputDirect;
	private JButton newNetButton = null;
	private JButton trainingCyclesButton = null;
	private JToggleButton coarseCodingButton = null;

	/**
	 * Liefert die Lernparameter eta und alpha fuer das Training.
	 * @see ParameterPanel
	 */
	private ParameterPanel pp = null;
	private GraphPanel gp = null;
	private SelectorPanel sp = null;
	private CharacterPanel cp = null;
	private EncodePanel ep = null;
	private IndividualResultPanel irp = null;
	private GeneralResultPanel grp = null;

	public OCRFrame()
	{
		this.setResizable(false);
		this.setSize(new Dimension(985, 530));
		this.setTitle("OCR");
		Container contentPane = this.getContentPane();
		contentPane.setLayout(null);
		contentPane.add(newNetButton = getNewNetButton(), null);
		contentPane.add(trainingCyclesButton = getTrainingCyclesButton(), null);
		contentPane.add(coarseCodingButton = getCoarseCodingButton(), null);
		// Runs after the toggle button exists, because isCoarseCoding reads it, and before the
		// panels exist, so its null checks skip them; the network must exist before the result
		// panels paint.
		newNetButton_actionPerformed(null);
		contentPane.add(pp = new ParameterPanel(0.5, 0.5, 10, 100), null);
		contentPane.add(gp = new GraphPanel(10, 254), null);
		contentPane.add(sp = new SelectorPanel(410, 0), null);
		contentPane.add(cp = new CharacterPanel(410, 62), null);
		contentPane.add(ep = new EncodePanel(788, 62, this), null);
		contentPane.add(grp = new GeneralResultPanel(410, 254, this), null);
		contentPane.add(irp = new IndividualResultPanel(788, 254, this), null);
		// CharacterPanel uses its SelectorPanel and EncodePanel without null checks when a
		// character arrives or the mouse is dragged, so these links must be in place before user
		// input.
		sp.registerCharacterPanel(cp);
		cp.registerSelectorPanel(sp);
		cp.registerEncodePanel(ep);
		irp.registerEncodePanel(ep);
		ep.registerIndividualResultPanel(irp);
	}

	private JButton getNewNetButton()
	{
		JButton b = new JButton();
		b.setRequestFocusEnabled(false);
		b.setFocusPainted(false);
		b.setText("New Net");
		b.setBounds(new Rectangle(10, 10, 200, 35));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				newNetButton_actionPerformed(e);
			}
		});
		return b;
	}

	private JButton getTrainingCyclesButton()
	{
		JButton b = new JButton();
		b.setRequestFocusEnabled(false);
		b.setFocusPainted(false);
		b.setText("10000 Training Cycles");
		b.setBounds(new Rectangle(10, 55, 200, 35));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				trainingCyclesButton_actionPerformed(e);
			}
		});
		return b;
	}

	private JToggleButton getCoarseCodingButton()
	{
		JToggleButton b = new JToggleButton();
		b.setRequestFocusEnabled(false);
		b.setFocusPainted(false);
		b.setText("Coarse Coding");
		b.setBounds(new Rectangle(616, 100, 150, 35));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				coarseCodingButton_actionPerformed(e);
			}
		});
		return b;
	}

	private void newNetButton_actionPerformed(ActionEvent e)
	{
		// Layer sizes: input matches the coding (144 or 256), 16 hidden units and 8 outputs, one
		// per character A to H.
		int[] layout = new int[3];
		layout[0] = this.isCoarseCoding() ? 12 * 12 : 16 * 16;
		layout[1] = 16;
		layout[2] = 8;
		nn = new FFBP_2(layout);
		nn.randomize(-0.05, 0.05);
		if (gp != null)
		{
			gp.resetData();
			gp.repaint();
		}
		if (cp != null)
		{
			cp.resetState();
		}
		if (grp != null)
		{
			grp.repaint();
		}
	}

	private void do500Cycles()
	{
		// Eta and alpha are read once per batch, so parameter changes take effect at the next
		// batch.
		nn.setEta(pp.getEta());
		nn.setAlpha(pp.getAlpha());
		Random r = new Random();
		for (int i = 0; i < 500; i++)
		{
			int id = r.nextInt(8);
			int version = r.nextInt(2);
			Coder.setCharacterState(image, OCRProblem.image[id][version], sp.getNoise());
			Coder.setEncoding(state, image);
			Coder.setInputVector(input, state);
			nn.activateInputAndFeedForward(input);
			double[] y = nn.getOutput();
			double[] desired = OCRProblem.desiredCoding[id];
			// Five points per batch, 100 per button press of 10000 cycles, which fits GraphPanel's
			// labels of 10000 iterations per 100 points.
			if (i % 100 == 0)
			{
				double maxDeviation = 0;
				for (int j = 0; j < 8; j++)
				{
					double deviation = Math.abs(y[j] - desired[j]);
					if (deviation > maxDeviation)
					{
						maxDeviation = deviation;
					}
				}
				gp.enterData(maxDeviation);
			}
			// Learning happens after the deviation check, so the logged value reflects the network
			// before it learned from this sample.
			nn.applyDesiredOutputAndPropagateBack(desired);
		}
		grp.repaint(1);
		irp.repaint(1);
		gp.repaint(1);
	}

	private void trainingCyclesButton_actionPerformed(ActionEvent e)
	{
		// The hidden button's doClick calls its listener synchronously, so each invokeAndWait
		// below returns only after a whole batch of 500 cycles has finished.
		final JButton restart = new JButton();
		restart.setVisible(false);
		restart.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do500Cycles();
			}
		});
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				// Disabling the button prevents a second worker thread from being started while
				// the twenty batches run.
				trainingCyclesButton.setEnabled(false);
				for (int i = 0; i < 20; i++)
				{
					try
					{
						// The pause between batches leaves the event thread free to handle queued
						// repaints and input.
						Thread.sleep(5);
					}
					catch (InterruptedException interrupted)
					{
					}
					try
					{
						// The batch runs on the event thread, so it never overlaps a repaint or a
						// coding toggle that uses the same network and arrays.
						SwingUtilities.invokeAndWait(new Runnable()
						{
							public void run()
							{
								restart.doClick();
							}
						});
					}
					catch (Exception failed)
					{
						// invokeAndWait throws checked exceptions, which are wrapped here because
						// run cannot declare them.
						throw new RuntimeException(failed);
					}
				}
				trainingCyclesButton.setEnabled(true);
			}
		});
		t.start();
	}

	private void coarseCodingButton_actionPerformed(ActionEvent e)
	{
		// The toggle's selection has already changed when this action fires, so the new network
		// gets the input size of the new mode before the panels switch their arrays.
		this.newNetButton_actionPerformed(null);
		ep.setState();
		grp.setState();
		irp.setInput();
		state = isCoarseCoding() ? stateCoarse : stateDirect;
		input = isCoarseCoding() ? inputCoarse : inputDirect;
	}

	public FFBP_2 getNN()
	{
		return nn;
	}

	public boolean isCoarseCoding()
	{
		// The toggle's selection is the only record of the coding mode; every panel asks here.
		return coarseCodingButton.isSelected();
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		// Draws a thick right-pointing arrow between the CharacterPanel and EncodePanel: five
		// shaft lines at y 170 to 174, then two doubled head strokes meeting at x 780 and 779.
		g.drawLine(606, 170, 606 + 170, 170);
		g.drawLine(606, 171, 606 + 172, 171);
		g.drawLine(606, 172, 606 + 174, 172);
		g.drawLine(606, 173, 606 + 172, 173);
		g.drawLine(606, 174, 606 + 170, 174);
		g.drawLine(606 + 174, 172, 606 + 164, 167);
		g.drawLine(606 + 174, 172, 606 + 164, 177);
		g.drawLine(606 + 173, 172, 606 + 163, 167);
		g.drawLine(606 + 173, 172, 606 + 163, 177);
	}

	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			// Ends the JVM on closing, including any training thread that is still running.
			System.exit(0);
		}
	}

	public static void main(String[] args)
	{
		try
		{
			// If Metal cannot be set, the empty catch keeps the default look and feel.
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		}
		catch (Exception e)
		{}
		OCRFrame f = new OCRFrame();
		f.validate();
		Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension fSize = f.getSize();
		// Centers the window: for example, a 1920 by 1080 screen puts the 985 by 530 frame at 467,
		// 275.
		f.setLocation((sSize.width - fSize.width) / 2, (sSize.height - fSize.height) / 2);
		f.setVisible(true);
	}
}
