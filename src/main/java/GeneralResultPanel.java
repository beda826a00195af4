import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * <p>Description: This program presents a solution to simple character recognition problems.</p>
 */
public class GeneralResultPanel extends JPanel {

/**
 * Zwischenspeicher für das verrauschte Zeichen, das anschließend kodiert und dem Netz
 * vorgelegt wird.
 * @see CharacterPanel
 */
private double[][] image = new double[16][16];


private double[][] stateDirect  = new double[16][16];
private double[][] stateCoarse  = new double[12][12];
private double[]    inputDirect = new double[16*16];
private double[]    inputCoarse = new double[12*12];
/**
 * state and input are aliases that setState switches together. Their sizes must match the input
 * layer of the current network, 16*16 or 12*12.
 */
private double[][]            state = stateDirect;
private double[]            input = inputDirect;


/**
 * Dies ist eine Konstante die den Farbwert der Ausgabe bestimmt: rgb 0/40/150.
 */
  private static final Color graphColor = new Color(0, 40, 150);

private OCRFrame ocrf = null;


public GeneralResultPanel(int x, int y, OCRFrame o_ocrf) {

    this.ocrf = o_ocrf;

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

    this.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt)
      {
        JDialog dia=new JDialog();
        dia.setTitle("NN Data");
        dia.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dia.setSize(600,250);
        dia.setLocationRelativeTo(null);
        // The network's text uses newlines, which a JLabel in HTML mode ignores, so they are
        // converted to <br>.
        JLabel label=new JLabel("<html>"+ocrf.getNN().toString().replaceAll("\n","<br>"));
        label.setFont(new Font("Courier New",Font.BOLD,18));
        JPanel panel=new JPanel();
        panel.add(label);
        JScrollPane scrollPane = new JScrollPane(panel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        dia.add(scrollPane);
        dia.setVisible(true);

      }
    });


}


/**
 * Für jedes mögliche Zeichen wird graphisch ausgegeben, wie oft es bei 100 verrauschten
 * Vorlagen eindeutig erkannt wird.
 * @param g Stellt die Grafikobjektreferenz dar, mit deren Hilfe ausgegeben wird
 * @see CharacterPanel#paint(java.awt.Graphics)
 */
public void paint(Graphics g)
{
super.paint(g);


/* Koordinatensystem sichtbar machen */
    g.setColor(Color.black);
    for (int i = 0; i <= 20; i++)
        if (i!=0 && i!=10 && i!=20) GraphicsFactory.drawDottedLine(g,10, 10 + i*10, 10 + 161, 10 + i*10);
        else                        g              .drawLine      (10, 10 + i*10, 10 + 161, 10 + i*10);

/* Berechneten Wert darstellen */

    for (int i = 0; i < 8; i++) {
        // For each character, result counts how many of 100 noisy samples leave exactly one output
        // above half of output i. Twice this value becomes the bar height in pixels.
        int result = 0;
        for (int j = 0; j < 100; j++) {
            // j % 2 alternates the two stored versions of the character. The noise is fixed at
            // 0.15 here, independent of the SelectorPanel setting.
            Coder.setCharacterState(image, OCRProblem.image[i][j % 2], 0.15);
            Coder.setEncoding(state, image);
            Coder.setInputVector(input, state);
            // Each paint runs 800 forward passes on the shared network and overwrites its current
            // activations.
            ocrf.getNN().activateInputAndFeedForward(input);
            double[] y = ocrf.getNN().getOutput();
            int highcount = 0;
            for (int k = 0; k < 8; k++)
                if (y[k] > y[i] / 2) highcount++;
            if (highcount == 1) result++;
        }
        // The bar stands on the bottom line at 210, two pixels per sample: result 100 reaches the
        // top line at 10 and result 0 draws no bar.
        int top = 210 - 2*result;
        g.setColor(graphColor);
        g.fillRect(10 + i*21, top, 15, 210-top);
    }

}


public void setState() {
    // Both arrays are switched together so the encoding size and input vector size stay
    // consistent.
    state = ocrf.isCoarseCoding() ? stateCoarse  : stateDirect ;
    input = ocrf.isCoarseCoding() ? inputCoarse  : inputDirect ;
}

}
