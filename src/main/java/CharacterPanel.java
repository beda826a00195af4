import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * <p>Diese Klasse entspricht dem Objekt Zeichenfläche in der Gui der Anwendung. Diese
 * besteht aus einem 16x16 Keypad auf dem mit der Maus eine Zeichnung ähnlich wie im
 * MS Paint mit dem Bleistiftwerkzeug vorgenommen werden kann.</p>
 * <p>Durch einen Rechtsklick in das Keypad wird dieses Zurückgesetzt also alle Pixel ausgeschaltet.
 * Es können immer nur einzelne Pixel aktiviert werden und sie bleiben solange aktiv bis sie
 * mit den reset oder von dem Datensatz der abgespeichert wurde überschrieben werden...</p>
 */
public class CharacterPanel extends JPanel {

/**
 * Enthält die Information ob besagtes Pixel aktiv geschaltet wurde für eine Ausgabe auf die
 * Zeichenfläche innerhalb der paint() - Prozedur der Klasse CharacterPanel.
 * @see #paint(Graphics)
 */
    private double[][] state = new double[16][16];

/**
 * Enthält den Farbwert der zur Ausgabe herangezogen wird in der Prozedur paint().
 * @see #paint(Graphics)
 */
    private static final Color graphColor = Color.black;


// Referenz auf das SelectorPanel...
private SelectorPanel sp = null;
// Referenz auf das EncodePanel...
private EncodePanel ep = null;



/**
 * Dies ist der Konstruktor dieser Klasse. Hier werden alle grundsätzlichen Dinge für das Objekt
 * Zeichenfläche gesetzt und deren Backgroundproperties siehe setBackground, RequestFocus, setRequestFocusEnabled,
 * setBorder definiert.
 * Außerdem wird hier das Kontrolverhalten definiert siehe this_mouseClicked, this_mouseDragged
 * @param x Stellt den Abstand von der linken Gui des Objekts dar
 * @param y Stellt den Abstand von der oberen Gui des Objekts dar
 * @see #this_mouseClicked(MouseEvent)
 * @see #this_mouseDragged(MouseEvent)
 */
    public CharacterPanel(int x, int y) {
        // The 181-pixel size fits the 16x16 grid: 4 pixels of border offset plus 16 cells on an
        // 11-pixel pitch, so the last cell ends at 4 + 15*11 + 10 = 179.
        setBounds(new Rectangle(x, y, 181, 181));
        setLayout(null);
        setBackground(Color.white);
        setRequestFocusEnabled(false);
        setBorder(BorderFactory.createLoweredBevelBorder());
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                this_mouseClicked(e);
            }
        });
        this.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                this_mouseDragged(e);
            }
        });
        resetState(); // "Tabelle wird in 0-orientierter state array initialisiert"
    }

/**
 * Diese Prozedur dient der Ausgabe der Zeichen auf die Zeichenfläche. Aktive Pixel
 * werden schwarz gezeichnet.
 * @param g Hier werden die schon angesprochen Werkzeuge des Graphics Objekts bereitgestellt
 * @see #graphColor
 */
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(graphColor);
        for (int i = 0; i < 16; i++)
            for (int j = 0; j < 16; j++) {
                // The first index is the column (x) and the second is the row (y), matching how
                // this_mouseDragged fills the array.
                if (state[i][j] != 0) g.fillRect(
                    4 + i * 11,
                    4 + j * 11,
                10, 10);
      }
    }


/**
 * Übernimmt ein Zeichen, versieht es mit dem im SelectorPanel eingestellten Rauschen
 * und gibt das Ergebnis an das EncodePanel weiter.
 * @param newValue Hierbei handelt es sich um die Zeilen des Zeichens für das CharacterPanel...
 */
public void enterState(String[] newValue) {
    // The SelectorPanel must be registered before this call, because its noise value is read here.
    // The noisy result overwrites every earlier drawing in state.
    Coder.setCharacterState(state, newValue, sp.getNoise());
    ep.enterState(state);
    repaint();
}

/**
 * Diese Prozedur erschlägt alle aktiven Zeichenstifte wieder.
 */
    public void resetState() {
        for (int i = 0; i < 16; i++)
            for (int j = 0; j < 16; j++) {
                state[i][j] = 0;
            }
        repaint();
        // This is null while the constructor runs, because registration happens afterwards. Once
        // registered, a reset also clears the encoded view.
        if (ep != null) ep.enterState(state);
    }


/**
 * Nimmt eine Referenz auf ein Objekt vom Typ EncodePanel entgegen.
 * Dies erspart das andauernde Netzwerken über die Gui.
 * @param ep Stellt eine Referenz auf das Objekt EncodePanel dar.
 */
public void registerEncodePanel(EncodePanel ep) {
    this.ep = ep;
}



/**
 * Nimmt eine Referenz auf ein Objekt vom Typ SelectorPanel entgegen.
 * Dies erspart das andauernde Netzwerken über die Gui.
 * @param sp Stellt eine Referenz auf das Objekt SelectorPanel dar.
 */
public void registerSelectorPanel(SelectorPanel sp) {
    this.sp = sp;
}


 /* Eventprocedures: */

private void this_mouseClicked(MouseEvent e) {
    // This compares for equality with the modifier mask, so only a plain right click resets. A
    // right click with Shift or Ctrl held does nothing.
    if (e.getModifiers() == InputEvent.BUTTON3_MASK)
        resetState();
}


private void this_mouseDragged(MouseEvent e) {
    // Only a drag with the left button and no modifier keys draws. A single click without movement
    // never sets a pixel.
    if (e.getModifiers() != InputEvent.BUTTON1_MASK) return;
    // Integer division truncates toward zero. For example, x = 15 gives 11/11 = 1 and x = 14 gives
    // column 0, while x = 0..3 give -4/11 = 0 and so also land in column 0.
    int xPixel = (e.getX() - 4) / 11;
    int yPixel = (e.getY() - 4) / 11;
    if (xPixel < 0 || xPixel >= 16) return;
    if (yPixel < 0 || yPixel >= 16) return;
    // Pixels are only ever switched on here. They are cleared only by resetState or overwritten by
    // enterState.
    state[xPixel][yPixel] = 1;
    repaint();
    // This needs a registered EncodePanel, so drawing before registerEncodePanel would fail.
    ep.enterState(state);
}


}
