/*
 * Draws the network's eight outputs as bars for the pattern currently shown in the registered
 * EncodePanel. Each paint draws the grid, has the EncodePanel fill the input vector from its
 * state, feeds that vector forward through the network held by OCRFrame and draws one bar per
 * output. The input field must match the current coding mode, so setInput has to be called
 * whenever coarse coding is toggled.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>Description: Zeigt die Ausgaben des Netzes für das aktuell gezeichnete Zeichen als Säulen an.</p>
 */
public class IndividualResultPanel extends JPanel {

   private static final Color graphColor = new Color(0, 40,  150);

    /**
     * One input buffer per coding mode, sized to the matching network input layer (256 direct, 144
     * coarse).
     */
    private double[]    inputDirect = new double[16*16];
    private double[]    inputCoarse = new double[12*12];
    private double[]            input = inputDirect;
    private OCRFrame ocrf = null;
    private EncodePanel ep = null;

  public IndividualResultPanel(int x, int y, OCRFrame ocrf) {
      this.ocrf = ocrf;
      this.setBounds(new Rectangle(x, y, 181, 240));
      this.setLayout(null);
      this.setBackground(Color.white);
      this.setRequestFocusEnabled(false);
      this.setBorder(BorderFactory.createLoweredBevelBorder());

/* Beschriftung der Säulen */
    for (int i = 0; i < 8; i++) {
        JLabel l = new JLabel();
        l.setHorizontalAlignment(SwingConstants.CENTER);
        l.setText("ABCDEFGH".substring(i,i+1));
        l.setBounds(new Rectangle(13 + i*21,211,10,25));
        this.add(l, null);
    }
  }


  public void paint(Graphics g)
  {
    super.paint(g);

      g.setColor(Color.black);
      for (int i = 0; i <= 10; i++)
          if (i>0 && i<10) GraphicsFactory.drawDottedLine(g,10, 10 + i*20, 10 + 161, 10 + i*20);
          else             g              .drawLine      (10, 10 + i*20, 10 + 161, 10 + i*20);

    /* Wenn ein NULL Pointer vorkommt, passiert exakt nichts und return */
      if (ep == null) return;

      // Without a registered EncodePanel the early return above leaves only the grid, since there
      // is nothing to encode.
      ep.setInputVector(input);
      ocrf.getNN().activateInputAndFeedForward(input);
      for (int i = 0; i < 8; i++) {
          double result = ocrf.getNN().getOutput()[i];
          // One output unit equals 200 pixels above the baseline at 210: output 1.0 reaches the
          // top line at 10, and output 0.5 gives top 110 and a bar 100 pixels high.
          int top = 210 - (int)(200 * result);
          g.setColor(graphColor);
          g.fillRect(10 + i*21, top, 15, 210-top);
      }
  }

  /**
   * Must be called before bars can appear, because paint returns early while this is null.
   */
  public void registerEncodePanel(EncodePanel ep) {
    this.ep = ep;
  }

public void setInput() {
    input = ocrf.isCoarseCoding() ? inputCoarse : inputDirect;
}

}
