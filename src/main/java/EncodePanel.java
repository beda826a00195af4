import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * <p>Klasse EncodePanel</p>
 */
public class EncodePanel extends JPanel {

/**
 * Enthält die Information ob besagtes Pixel aktiv geschaltet wurde für eine Ausgabe auf die
 * Zeichenfläche innerhalb der paint() - Prozedur der Klasse EncodePanel.
 * @see #paint(Graphics)
 */
    private double[][] stateDirect = new double[16][16];
    /**
     * The coarse grid is 12x12. paint draws it shifted by two cells so it sits centred in the
     * 16-cell area.
     */
    private double[][] stateCoarse = new double[12][12];
    /**
     * state always aliases one of the two arrays and is never a copy. setState selects which one,
     * and enterState, resetState and paint all work on whichever is current.
     */
    private double[][]            state = stateDirect;


/**
 * Enthält den Farbwert der zur Ausgabe herangezogen wird in der Prozedur paint().
 * @see #paint(Graphics)
 */
    private static final Color graphColor = Color.black;

/**
 * Hier wird die Referenz auf das Objekt IndividualResultPanel gespeichert
 */
    private IndividualResultPanel irp = null;

private OCRFrame ocrf = null;

/**
 * Der Konstruktor hierbei wird lediglich der Größe des Objekts wieder Rechnung getragen.
 * @param x Stellt den Abstand von der linken Gui des Objekts dar
 * @param y Stellt den Abstand von der oberen Gui des Objekts dar
 */
    public EncodePanel(int x, int y, OCRFrame o_ocrf) {
    this.ocrf = o_ocrf;
    this.setBounds(new Rectangle(x, y, 181, 181));
    this.setLayout(null);
    this.setBackground(Color.white);
    this.setRequestFocusEnabled(false);
    this.setBorder(BorderFactory.createLoweredBevelBorder());
    // At construction irp is still null, which is why resetState guards that call.
    resetState();

  }

  /**
   * Dies Prozedur wird zum Zeichnern der internal representation auf die Zeichenfläche
   * des Objekts besagter Vorlagen verwendet. Geerbte voherige Eigenschaften werden zur
   * Sicherheit zurückgesetzt, die Farbe wird schwarz und dann die Pixel entsprechend als
   * Kasten gezeichnet.
   * @param g Dient der Ausgabe der Pixel und Objekts auf die Zeichenfläche
   */
  public void paint(Graphics g) {
// ocrf is dereferenced on every paint, so the constructor argument must not be null.
if(ocrf.isCoarseCoding()){
        super.paint(g);
        // Both loops use state.length, which relies on the grid being square, as it is for 16x16
        // and 12x12.
        for (int i = 0; i < state.length; i++)
          for (int j = 0; j < state.length; j++) {
              // Values above 1 are clamped to 1 so they cannot produce a negative grey level. For
              // example, 0.5 gives 255 - 127 = 128, a mid grey.
              double paintValue = state[i][j] > 1 ? 1 : state[i][j];
              int level = 255 - (int)(paintValue*255);
              g.setColor(new Color(level, level, level));
              // The offset (i+2) centres the 12 cells: the first cell starts at 4 + 2*11 = 26.
              g.fillRect(
                4 + (i+2) * 11,
                4 + (j+2) * 11,
            10, 10);

          }
  }
else
{
        super.paint(g);
        g.setColor(graphColor);
        for (int i = 0; i < state.length; i++)
          for (int j = 0; j < state.length; j++) {
              if (state[i][j] != 0) g.fillRect(
                  4 + i * 11,
                  4 + j * 11,
              10, 10);
          }
}
  }


  /**
   * Bekommt den internal state des Übertragungsvektors vorliegen und gibt diesen UNVERÄNDERT
   * an das Objekt vom Typ Coder weiter.
   * @param newValue Bekommt das von außen stammende double Array von der Größe 16x16 übergeben
   */
  public void enterState(double newValue[][]) {
    // irp must be registered before the first call, or the repaint request below fails.
    Coder.setEncoding(state, newValue);
    repaint();
    irp.repaint();
  }


  /**
   * Diese Prozedur erschlägt praktisch alle aktiven Pixel und deren Darstellung wieder.
   */
  public void resetState() {
    for (int i = 0; i < state.length; i++)
      for (int j = 0; j < state.length; j++) {
        state[i][j] = 0;
      }
    repaint();
    if (irp != null) irp.repaint();
  }

/**
 * Diese Prozedur speist die Eingabe des Vektors fuer die Übertragung an das NN. Erzeugt wird es
 * durch die setInputVector Methode der Klasse Coder.
 * @param input Bekommt das internal state array uebergeben
 * @see Coder
 */
  public void setInputVector(double[] input) {
    Coder.setInputVector(input, state);
  }

  /**
   * Implementiert die Referenz auf Objekt vom Typ IndividualResultPanel
   * @param irp Ist eine Referenz
   * @see IndividualResultPanel
   */
  public void registerIndividualResultPanel(IndividualResultPanel irp) {
    this.irp = irp;
  }

/**
 * Nimmt den Wert von der Referenz OCRFrame und synchronisiert sich dann mit der Verwendung
 * von Coarse Coding.
 * @see OCRFrame
 */
public void setState() {
    // Switching arrays copies nothing. The newly selected array keeps its old contents until the
    // next enterState or resetState.
    state = ocrf.isCoarseCoding() ? stateCoarse : stateDirect;
}

}
